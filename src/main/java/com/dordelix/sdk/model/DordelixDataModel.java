package com.dordelix.sdk.model;

import java.util.List;

/**
 * Pairs the parsed records with the raw JSON; the wildcard type accepts lists of any DordelixData
 * subtype.
 */
public class DordelixDataModel {

    private List<? extends DordelixData> data;
    private String jsonData;

    /**
     * The list is kept as given, not copied.
     */
    public DordelixDataModel(List<? extends DordelixData> data, String jsonData) {
        this.data = data;
        this.jsonData = jsonData;
    }

    /**
     * An empty list counts as failure as well as null; a list with one element counts as success.
     */
    public boolean isSuccess() {
        return data != null && data.size() > 0;
    }

    public List<? extends DordelixData> getData() {
        return data;
    }

    public String getJsonData() {
        return jsonData;
    }
}

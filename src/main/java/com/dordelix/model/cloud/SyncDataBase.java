/*
 * Holds a list of DordelixData items, which Jackson serializes under the key "Data", together with
 * a controller and a PayloadReadable fixed at construction; only the list can be replaced
 * afterwards.
 */
package com.dordelix.model.cloud;

import com.dordelix.sdk.model.DordelixData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to transfer different types of data.
 */
public class SyncDataBase {

    private DordelixController mDordelixController;

    private final PayloadReadable mPayload;

    /**
     * The wildcard type lets setData take a list of any DordelixData subtype, but callers cannot
     * add items through getData except null.
     */
    @JsonProperty("Data")
    private List<? extends DordelixData> data;

    @JsonIgnore
    public SyncDataBase(DordelixController dordelixController){
        mDordelixController = dordelixController;
        mPayload = new PayloadReadable();
        data = new ArrayList<>();
    }

    public DordelixController getDordelixController() {
        return mDordelixController;
    }

    public PayloadReadable getPayload() {
        return mPayload;
    }

    public List<? extends DordelixData> getData() {
        return data;
    }

    public void setData(List<? extends DordelixData> data) {
        this.data = data;
    }

}

/*
 * Pairs a parsed alarm with the raw JSON it came from, where success means only that the parsed
 * alarm is present.
 */
package com.dordelix.sdk.model;

public class DordelixAlarmDataModel {

    private DordelixAlarmData data;
    private String jsonData;

    public DordelixAlarmDataModel(DordelixAlarmData data, String jsonData) {
        this.data = data;
        this.jsonData = jsonData;
    }

    /**
     * jsonData may still be set when this returns false.
     */
    public boolean isSuccess() {
        return data != null;
    }

    public DordelixAlarmData getData() {
        return data;
    }

    public String getJsonData() {
        return jsonData;
    }
}

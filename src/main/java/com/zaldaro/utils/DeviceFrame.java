/*
 * Gives a common view of parsed frames: descriptor-backed identity, JSON export of cooler
 * readings, and a 16-byte payload.
 */
package com.zaldaro.utils;

import org.json.JSONException;
import org.json.JSONObject;

public interface DeviceFrame {
    String getInstanceId();

    int getFirmwareVersion();

    boolean isHistoryRead();

    void putInsCoolerInfo(JSONObject obj) throws JSONException;

    SyosDescriptor getDescriptor();

    byte[] getPayload();

}

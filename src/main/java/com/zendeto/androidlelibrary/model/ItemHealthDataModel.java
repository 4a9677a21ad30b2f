/*
 * Holds one health reading for a device and asset at a timestamp: door state, plus sound,
 * humidity, temperature and light as floats.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

public final class ItemHealthDataModel {

    public String SerialNumber;
    public int SmartDeviceHealthRecordId;
    public Date Timestamp;
    public int AssetId;
    public Boolean IsDoorOpen;
    public float SoundLevel;
    public float Humidity;
    public float Temperature;
    public float LightIntensity;
}

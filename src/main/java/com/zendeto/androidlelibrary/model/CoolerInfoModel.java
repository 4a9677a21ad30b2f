/*
 * Holds one cooler reading: door open and close times with the open duration, stock counts,
 * temperature, humidity, light, sound and stock details.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

public final class CoolerInfoModel {

    public int CoolerInfoId;
    public int PurityIssue;
    public int DoorOpenDuration;
    public int Stock;
    public int StockRemoved;
    public float Temperature;
    public int Humidity;
    public int LightIntensity;
    public int SoundLevel;
    public Date DoorOpen;
    public Date DoorClose;
    public String StockDetails;
}

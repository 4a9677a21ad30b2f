/*
 * Holds one door event for a device and asset: the open and close times and the open duration.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

public final class ItemDoorDataModel {
    public int SmartDeviceDoorStatusId;
    public String SerialNumber;
    public int AssetId;
    public Date DoorOpen;
    public Date DoorClose;
    public int DoorOpenDuration;
}

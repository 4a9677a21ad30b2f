/*
 * Holds one movement record for a device and asset, with its timestamp, door state, and longitude
 * and latitude stored as strings.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

public final class ItemMovementDataModel {
    public String SerialNumber;
    public int SmartDeviceMovementId;
    public String Movement;
    public Date Timestamp;
    public int AssetId;
    public Boolean IsDoorOpen;
    public String Longitude;
    public String Latitude;
}

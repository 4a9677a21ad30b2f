/*
 * Plain holder for an asset's identity, its gateway and smart device, and its address and
 * coordinates; every field is public and mutable, and there is no logic.
 */
package com.zendeto.androidlelibrary.model;

public final class AssetDeviceInfoModel {
    public String AssetType;
    public int AssetId;
    public String SerialNumber;
    public String GatewayType;
    public String GatewaySerialNumber;
    public String TagNumber;
    public String Location;
    public String Street3;
    public String Street2;
    public String Street;
    public String City;
    public String State;
    public String Country;
    public double Latitude;
    public double Longitude;
    public String SmartDeviceSerialNumber;
    public String SmartDeviceType;
}

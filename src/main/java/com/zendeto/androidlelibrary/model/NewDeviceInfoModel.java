/*
 * Identifies a new device by serial, MAC and model, with hardware major and minor numbers that may
 * be null.
 */
package com.zendeto.androidlelibrary.model;

public final class NewDeviceInfoModel {
    public String SerialNumber;
    public String MacAddress;
    public Integer HwMajor;
    public Integer HwMinor;
    public String Model;
}

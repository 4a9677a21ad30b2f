/*
 * Maps a command for one smart device to JSON: device and command-type ids, target MAC, value,
 * command id and result. Every JSON key starts uppercase except macAddress, which is lower camel
 * case.
 */
package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SmartDeviceCommand {
    @Expose
    @SerializedName("SmartDeviceId")
    public int SmartDeviceId;
    @Expose
    @SerializedName("SmartDeviceTypeCommandId")
    public int SmartDeviceTypeCommandId;
    @Expose
    @SerializedName("macAddress")
    public String macAddress;
    @Expose
    @SerializedName("Value")
    public String Value;
    @Expose
    @SerializedName("Id")
    public int Id;
    @Expose
    @SerializedName("Result")
    public String Result;
}

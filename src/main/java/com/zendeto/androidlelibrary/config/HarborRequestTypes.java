/*
 * Defines byte codes for request types; the values skip numbers, for example 4 is followed by 7
 * and 18 by 30, so no code follows from position.
 */
package com.zendeto.androidlelibrary.config;

public class HarborRequestTypes {
    public final static byte Data = 1;
    public final static byte Image = 2;
    public final static byte CommandResponse = 3;
    public final static byte WhitelistDevices = 4;
    public final static byte DeviceAssetData = 7;
    public final static byte ListRemoteCommands = 11;
    public final static byte HubInfo = 12;
    public final static byte GetAndroidVersion = 18;
    public final static byte SmartDevicePing = 30;
}

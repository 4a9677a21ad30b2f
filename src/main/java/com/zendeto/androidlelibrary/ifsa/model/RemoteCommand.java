/*
 * Data holder that pairs a numeric command id with a MAC address string and raw command bytes. The
 * byte array is stored and returned by reference, so the setter's caller and every getter caller
 * share one array.
 */
package com.zendeto.androidlelibrary.ifsa.model;

public class RemoteCommand {
    private int smartDeviceCommandId;
    private String macAddress;
    private byte[] commandBytes;

    public int getSmartDeviceCommandId() {
        return smartDeviceCommandId;
    }

    public void setSmartDeviceCommandId(int smartDeviceCommandId) {
        this.smartDeviceCommandId = smartDeviceCommandId;
    }

    public void setCommandBytes(byte[] commandBytes) {
        this.commandBytes = commandBytes;
    }

    public byte[] getCommandBytes() {
        return commandBytes;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}

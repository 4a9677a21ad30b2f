/*
 * Mutable holder for one nearby Bluetooth device: its name, MAC address, manufacturer UUID and
 * BluetoothDevice handle, major and minor numbers, signal strength, an asset id and a set of
 * int-coded feature and status flags. Each field has a getter and a setter that only read or write
 * it, with no checks or conversion. A field left unset stays at 0 or null.
 */
package com.zendeto.androidlelibrary.model;

import android.bluetooth.BluetoothDevice;

public final class DeviceInfoModel {

    /**
     * These fields have package access, so classes in this package can read or write them directly
     * and skip the accessors below.
     */
    String deviceName;
    String macAddress;
    String password;
    String manufacturerUUID;
    /**
     * This is a single byte, so only 8 bits are kept, and values from 128 upward set by a cast
     * read back as negative once widened to int.
     */
    byte advertisementInfo;

    /**
     * The feature and status flags are ints, not booleans. Nothing here limits their range, and
     * each starts at 0.
     */
    int pictureAvailable;
    int motionEventAvailable;
    int healthEventAvailable;
    int takePictureEnable;
    int doorStatus;
    int standByControlStatus;
    int minor;
    int major;
    /**
     * This stays null until setDevice is called. The setter stores the reference it is given and
     * does not copy it.
     */
    BluetoothDevice device;
    int assetId;
    /**
     * Signal strength is exposed through getRSSI and setRSSI rather than accessor names that match
     * the field, and it starts at 0.
     */
    int rssi;

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getManufacturerUUID() {
        return manufacturerUUID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRSSI() {
        return rssi;
    }

    public void setRSSI(int rssi) {
        this.rssi = rssi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacturerUUID(String  manufacturerUUID) {
        this.manufacturerUUID = manufacturerUUID;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setHealthEventAvailable(int healthEventAvailable) {
        this.healthEventAvailable = healthEventAvailable;
    }

    public int getHealthEventAvailable() {
        return healthEventAvailable;
    }

    public void setPictureAvailable(int pictureAvailable) {
        this.pictureAvailable = pictureAvailable;
    }

    public int getPictureAvailable() {
        return pictureAvailable;
    }

    public void setMotionEventAvailable(int motionEventAvailable) {
        this.motionEventAvailable = motionEventAvailable;
    }

    public int getMotionEventAvailable() {
        return motionEventAvailable;
    }

    public void setTakePictureEnable(int takePictureEnable) {
        this.takePictureEnable = takePictureEnable;
    }

    public int getTakePictureEnable() {
        return takePictureEnable;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public void setStandByControlStatus(int standByControlStatus) {
        this.standByControlStatus = standByControlStatus;
    }

    public int getStandByControlStatus() {
        return standByControlStatus;
    }

    public void setAdvertisementInfo(byte advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public byte getAdvertisementInfo() {
        return advertisementInfo;
    }

}

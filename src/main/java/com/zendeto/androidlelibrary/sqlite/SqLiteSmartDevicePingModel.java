/*
 * Maps one ping record of a smart device to the SmartDevicePing table: raw bytes, MAC address,
 * rssi, battery level, first and last seen times and a position. GetColumnValues writes every
 * field declared here into a ContentValues. fetch reads each column back by name into an instance
 * from create. Only FirmwareVersion is nullable on both sides; the other numeric fields are
 * primitives.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteSmartDevicePingModel extends SQLiteModel<SqLiteSmartDevicePingModel> {

    /**
     * setData and getData hand over the array itself, so any change the caller makes to it after
     * setting shows up in this object.
     */
    private byte[] data;
    private String deviceMacAddress;
    /**
     * FirmwareVersion is a boxed Double, so it can be null when written. fetch checks for a
     * stored NULL, so it comes back as null, not 0.0.
     */
    private Double firmwareVersion;
    private int rssi;
    /**
     * firstSeen and lastSeen are written to FirstSeen and LastSeen as 64-bit integers and read
     * back with getLong, so the full long range survives.
     */
    private long firstSeen;
    private long lastSeen;
    private int batteryLevel;
    private int advertisementInfo;
    /**
     * The location fields start at 0.0, so an instance saved without a position stores 0.0 in
     * Latitude, Longitude and Accuracy.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private double accuracy = 0.0;

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public Double getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Double firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(long firstSeen) {
        this.firstSeen = firstSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public int getRSSI() {
        return rssi;
    }

    public void setRSSI(int rssi) {
        this.rssi = rssi;
    }

    public int getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(int advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not among these values, so writes built from this map never set the key; fetch
        // still reads it.
        ContentValues contentValues = new ContentValues();
        contentValues.put("Data", data);
        contentValues.put("DeviceMacAddress", deviceMacAddress);
        contentValues.put("FirmwareVersion", firmwareVersion);
        contentValues.put("Rssi", rssi);
        contentValues.put("AdvertisementInfo", advertisementInfo);
        contentValues.put("FirstSeen", firstSeen);
        contentValues.put("LastSeen", lastSeen);
        contentValues.put("Latitude", latitude);
        contentValues.put("Longitude", longitude);
        contentValues.put("BatteryLevel", batteryLevel);
        contentValues.put("Accuracy", accuracy);
        return contentValues;
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDevicePingModel create() {
        return new SqLiteSmartDevicePingModel();
    }

    @Override
    protected void fetch(SqLiteSmartDevicePingModel returnItem, Cursor cursor) {

        // Columns are found by name, so a cursor missing any of these columns throws
        // IllegalArgumentException from getColumnIndexOrThrow.
        returnItem.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        returnItem.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("Data")));
        returnItem.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        // The conditional has type Double because one branch is null, so the null branch is passed
        // on without unboxing. The column index is looked up twice, once for isNull and once for
        // getDouble.
        returnItem.setFirmwareVersion(cursor.isNull(cursor.getColumnIndexOrThrow("FirmwareVersion")) ? null : cursor.getDouble(cursor.getColumnIndexOrThrow("FirmwareVersion")));
        returnItem.setRSSI(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        returnItem.setAdvertisementInfo(cursor.getInt(cursor.getColumnIndexOrThrow("AdvertisementInfo")));
        returnItem.setFirstSeen(cursor.getLong(cursor.getColumnIndexOrThrow("FirstSeen")));
        returnItem.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        // Latitude, Longitude and Accuracy get no NULL check, unlike FirmwareVersion.
        returnItem.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        returnItem.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        returnItem.setBatteryLevel(cursor.getInt(cursor.getColumnIndexOrThrow("BatteryLevel")));
        returnItem.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));

    }

    @Override
    protected String getTableName() {
        // Table that every column in GetColumnValues and fetch belongs to.
        return "SmartDevicePing";
    }
}

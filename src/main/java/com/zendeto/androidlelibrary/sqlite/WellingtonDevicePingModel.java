/*
 * Maps one row of the WellingtonDevicePing table to an object through the SQLiteModel base.
 * GetColumnValues supplies the column values for writes. On reads, create makes an empty instance
 * and fetch fills it from a cursor row. The key column is Id; fetch reads it, but GetColumnValues
 * does not include it.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class WellingtonDevicePingModel extends SQLiteModel<WellingtonDevicePingModel> {
    private String dataFilePath = null;
    private String deviceMacAddress = null;
    private String deviceSerialNumber = null;
    /**
     * Stored in the Rssi integer column; it stays 0 until set.
     */
    private int rssi = 0;
    /**
     * Both seen times are kept as plain strings, exactly as given, with no parsing or ordering, so
     * their format is set by whoever fills them.
     */
    private String lastSeen = null;
    private String firstSeen = null;

    /**
     * The location fields default to 0.0 and are written as 0.0 when never set, so a stored 0.0
     * cannot be told apart from a missing value.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private double accuracy = 0.0d;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(String firstSeen) {
        this.firstSeen = firstSeen;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    protected String getTableName() {
        return "WellingtonDevicePing";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("DataFilePath", dataFilePath);
        contentValues.put("DeviceMacAddress", deviceMacAddress);
        contentValues.put("DeviceSerialNumber", deviceSerialNumber);
        contentValues.put("Rssi", rssi);
        contentValues.put("LastSeen", lastSeen);
        contentValues.put("FirstSeen", firstSeen);
        contentValues.put("Latitude", latitude);
        contentValues.put("Longitude", longitude);
        contentValues.put("Accuracy", accuracy);
        return contentValues;
    }

    @Override
    protected WellingtonDevicePingModel create() {
        return new WellingtonDevicePingModel();
    }

    @Override
    protected void fetch(WellingtonDevicePingModel t, Cursor cursor) {
        t.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        t.setDataFilePath(cursor.getString(cursor.getColumnIndexOrThrow("DataFilePath")));
        t.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        t.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        t.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        t.setFirstSeen(cursor.getString(cursor.getColumnIndexOrThrow("FirstSeen")));
        t.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("LastSeen")));
        t.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        t.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        t.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));
    }
}

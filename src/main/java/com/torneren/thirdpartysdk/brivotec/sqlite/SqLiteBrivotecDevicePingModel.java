/*
 * Maps one row of the BrivotecDevicePing table to a plain object and back for the SQLiteModel base
 * class. create, getKeyColumn and getTableName give the base class the instance factory, key
 * column and table name. fetch copies the current Cursor row into a model, and GetColumnValues
 * turns the fields into ContentValues for writing. Both directions must use the same column names,
 * and those names must match the table's schema.
 */
package com.torneren.thirdpartysdk.brivotec.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Sql lite model for the "BrivotecDevicePing" table, which maps its column names to the model fields.
 */

public class SqLiteBrivotecDevicePingModel  extends SQLiteModel<SqLiteBrivotecDevicePingModel> {

    /**
     * First and last seen are kept as text, so they are stored and read back as strings with no
     * conversion.
     */
    private String dataFilePath , deviceMacAddress,deviceSerialNumber , firstSeen, lastSeen ;
    /**
     * Location values start at 0, as rssi does by default, so a ping saved without them writes 0
     * rather than null to these columns.
     */
    private double latitude = 0 , longitude = 0 , accuracy = 0;
    private int rssi;

    @Override
    protected SqLiteBrivotecDevicePingModel create() {
        return new SqLiteBrivotecDevicePingModel();
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "BrivotecDevicePing";
    }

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

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public double getAccuracy() { return accuracy; }

    public void setAccuracy(double accuracy) { this.accuracy = accuracy; }

    public int getRssi() { return rssi; }

    public void setRssi(int rssi) { this.rssi = rssi; }

    @Override
    protected void fetch(SqLiteBrivotecDevicePingModel model, Cursor cursorCreation) {
        // Fills the given model from the cursor's current row. getColumnIndexOrThrow throws
        // IllegalArgumentException if any named column is missing from the query, so the cursor
        // must include all ten columns.
        model.setId(cursorCreation.getLong(cursorCreation.getColumnIndexOrThrow("Id")));

        model.setDataFilePath(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("DataFilePath")));
        model.setDeviceMacAddress(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setDeviceSerialNumber(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("DeviceSerialNumber")));
        model.setRssi(cursorCreation.getInt(cursorCreation.getColumnIndexOrThrow("Rssi")));
        model.setFirstSeen(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("FirstSeen")));
        model.setLastSeen(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("LastSeen")));
        model.setLatitude(cursorCreation.getDouble(cursorCreation.getColumnIndexOrThrow("Latitude")));
        model.setLongitude(cursorCreation.getDouble(cursorCreation.getColumnIndexOrThrow("Longitude")));
        model.setAccuracy(cursorCreation.getDouble(cursorCreation.getColumnIndexOrThrow("Accuracy")));
    }


    @Override
    protected ContentValues GetColumnValues() {
        // Id is not put, so only the nine data columns are written; each key must match the name
        // fetch reads, and the order of puts does not matter because ContentValues is keyed by
        // name.
        ContentValues values = new ContentValues();
        values.put("DataFilePath", dataFilePath);
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("DeviceSerialNumber", deviceSerialNumber);
        values.put("Rssi", rssi);
        values.put("LastSeen", lastSeen);
        values.put("FirstSeen", firstSeen);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Accuracy", accuracy);
        return values;
    }
}

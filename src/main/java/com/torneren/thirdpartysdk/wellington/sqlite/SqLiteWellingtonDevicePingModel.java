/*
 * Maps one ping record of a device, with its MAC address, serial number, data file path, first and
 * last seen text, location and RSSI, to a row of the WellingtonDevicePing table. The overrides
 * give the SQLiteModel base four things: the column values to write, an empty instance, the
 * cursor-to-field mapping, and the key column and table name. GetColumnValues and fetch use the
 * same column names, so a column renamed in one must be renamed in the other.
 */
package com.torneren.thirdpartysdk.wellington.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

public class SqLiteWellingtonDevicePingModel extends SQLiteModel<SqLiteWellingtonDevicePingModel> {

    private String dataFilePath;
    private String deviceMacAddress;
    private String deviceSerialNumber;
    /**
     * First and last seen times are held and stored as strings, so whatever format the caller sets
     * is written and read back unchanged.
     */
    private String firstSeen;
    private String lastSeen;
    /**
     * Location fields start at 0.0, so a ping saved without a location fix writes zeros, not
     * nulls, to Latitude, Longitude and Accuracy.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private double accuracy = 0.0;
    private int rssi;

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
    protected ContentValues GetColumnValues() {
        // Id is left out of these values, so the row key is not written from this map. Every other
        // field goes in under the column name that fetch reads back.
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

    @Override
    protected SqLiteWellingtonDevicePingModel create() {
        // Returns an empty instance; fetch fills a given model from a cursor row.
        return new SqLiteWellingtonDevicePingModel();
    }

    @Override
    protected void fetch(SqLiteWellingtonDevicePingModel model, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // query behind this cursor must select Id and all nine data columns.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDataFilePath(cursor.getString(cursor.getColumnIndexOrThrow("DataFilePath")));
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        model.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        model.setFirstSeen(cursor.getString(cursor.getColumnIndexOrThrow("FirstSeen")));
        model.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        model.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        model.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));
    }

    @Override
    protected String getKeyColumn() {
        // Id is also the column that fetch reads into setId and that GetColumnValues omits.
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "WellingtonDevicePing";
    }
}

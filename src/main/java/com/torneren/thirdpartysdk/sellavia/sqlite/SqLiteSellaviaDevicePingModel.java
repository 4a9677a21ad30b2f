/*
 * Maps one row of table SellaviaDevicePing, keyed by Id, onto fields that hold a device's address,
 * serial number, data file path, signal strength, first and last sighting, and location. fetch
 * fills a given model from a Cursor by column name, and GetColumnValues returns the same nine
 * non-key columns for SQLiteModel to write. Id comes back through setId in fetch but is never put
 * into the values.
 */
package com.torneren.thirdpartysdk.sellavia.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Database row for one observation of a Sellavia device, stored in table SellaviaDevicePing and keyed by
 * Id.
 */
public class SqLiteSellaviaDevicePingModel extends SQLiteModel<SqLiteSellaviaDevicePingModel> {

    @Override
    protected String getTableName() { return "SellaviaDevicePing"; }

    @Override
    protected String getKeyColumn() { return "Id"; }

    @Override
    protected SqLiteSellaviaDevicePingModel create() {
        return new SqLiteSellaviaDevicePingModel();
    }

    /**
     * Fills the model passed in, not this one, and getColumnIndexOrThrow throws
     * IllegalArgumentException if any named column is missing from the cursor.
     */
    @Override
    protected void fetch(SqLiteSellaviaDevicePingModel model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDataFilePath(cursor.getString(cursor.getColumnIndexOrThrow("DataFilePath")));
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        model.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        // First and last seen are stored as strings here, unlike the long values used by
        // SqLiteSellaviaModel.
        model.setFirstSeen(cursor.getString(cursor.getColumnIndexOrThrow("FirstSeen")));
        model.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        model.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        model.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));
    }

    private String deviceMacAddress;
    private String dataFilePath;
    private String deviceSerialNumber;
    private String lastSeen;
    private String firstSeen;
    /**
     * A primitive int, so an unset RSSI is stored as 0.
     */
    private int rssi;
    /**
     * Location fields start at 0.0, so a row saved without setting them stores 0, 0 with accuracy
     * 0 rather than null.
     */
    private double latitude=0.00;
    private double longitude=0.00;
    private double accuracy=0.00;

    public String getDeviceMacAddress() { return (deviceMacAddress); }
    public void setDeviceMacAddress(String value) { deviceMacAddress = value; }
    public String getDataFilePath() {
        return (dataFilePath);
    }
    public void setDataFilePath(String value) {
        dataFilePath = value;
    }
    public String getDeviceSerialNumber() {
        return (deviceSerialNumber);
    }
    public void setDeviceSerialNumber(String value) {
        deviceSerialNumber = value;
    }
    public String getFirstSeen() {
        return (firstSeen);
    }
    public void setFirstSeen(String value) { firstSeen = value; }
    public String getLastSeen() {
        return (lastSeen);
    }
    public void setLastSeen(String value) { lastSeen = value; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getAccuracy() { return accuracy; }
    public void setAccuracy(double accuracy) { this.accuracy = accuracy; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }

    /**
     * The column names here must match those in fetch for a saved row to read back; Id is left
     * out, so the key is handled by the base class.
     */
    @Override
    protected ContentValues GetColumnValues() {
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

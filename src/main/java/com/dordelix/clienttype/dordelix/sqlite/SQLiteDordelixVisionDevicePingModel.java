/*
 * Carries one device sighting (MAC address, serial number, first and last seen times, position,
 * accuracy and signal strength) between Java fields and a database row. GetColumnValues turns the
 * fields into ContentValues keyed by column name. fetch reads the same columns, plus the Id key,
 * from a cursor into a model. The two formatted getters render the stored millisecond times as UTC
 * text.
 */
package com.dordelix.clienttype.dordelix.sqlite;

import android.content.ContentValues;

import com.dordelix.sqlite.SQLiteModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.sqlcipher.Cursor;

/**
 * One row of the DordelixVisionDevicePing table per device sighting. The column names written in
 * GetColumnValues must match the ones read back in fetch.
 */
public class SQLiteDordelixVisionDevicePingModel extends SQLiteModel<SQLiteDordelixVisionDevicePingModel> {

    private static final String TAG = "SqLiteDordelixVisionDevic";
    /**
     * Uses a 12-hour clock with an AM/PM marker, so epoch millisecond 0 renders as "1970-01-01
     * 12:00:00 AM".
     */
    private String FORMAT = "yyyy-MM-dd hh:mm:ss a";

    private String macAddress;
    private String  serialNumber;

    /**
     * Milliseconds since the epoch, because getDateInFormat hands them straight to new Date; both
     * stay 0 until set.
     */
    private long firstSeen;
    private long lastSeen;

    private double latitude;    //Current location latitude
    private double longitude;   //Current location longitude
    private double accuracy;
    private int rssi;

    /**
     * Position and signal start at zero; the strings stay null and the times 0 by Java defaults
     * until the setters run.
     */
    public SQLiteDordelixVisionDevicePingModel(){

        this.latitude = 0.0;
        this.longitude = 0.0;
        this.accuracy = 0.0;
        this.rssi = 0;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getFirstSeen() {
        return firstSeen;
    }

    public String getFirstSeenFormatted(){

        return getDateInFormat(firstSeen);
    }

    public void setFirstSeen(long firstSeen) {
        this.firstSeen = firstSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public String getLastSeenFormatted(){

        return getDateInFormat(lastSeen);
    }

    public void setLastSeen(long lastSeen) {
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
        return "DordelixVisionDevicePing";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {

        ContentValues values = new ContentValues();
        // macAddress and serialNumber may still be null here, and ContentValues keeps that as a
        // NULL column value.
        values.put("DeviceMacAddress", this.macAddress);
        values.put("DeviceSerialNumber", this.serialNumber);
        values.put("Rssi", this.rssi);
        values.put("LastSeen", this.lastSeen);
        values.put("FirstSeen", this.firstSeen);
        values.put("Latitude", this.latitude);
        values.put("Longitude", this.longitude);
        values.put("Accuracy", this.accuracy);

        return values;
    }

    @Override
    protected SQLiteDordelixVisionDevicePingModel create() {
        return new SQLiteDordelixVisionDevicePingModel();
    }

    @Override
    protected void fetch(SQLiteDordelixVisionDevicePingModel model, Cursor cursor) {

        // Each column is found by name, so the order of columns in the query does not matter.
        model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        model.setMacAddress(cursor.getString(cursor.getColumnIndex("DeviceMacAddress")));
        model.setSerialNumber(cursor.getString(cursor.getColumnIndex("DeviceSerialNumber")));
        model.setFirstSeen(cursor.getLong(cursor.getColumnIndex("FirstSeen")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndex("LastSeen")));
        model.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
        model.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
        model.setAccuracy(cursor.getDouble(cursor.getColumnIndex("Accuracy")));
        model.setRssi(cursor.getInt(cursor.getColumnIndex("Rssi")));

    }

    /**
     * A new formatter is built per call, since SimpleDateFormat keeps internal state between uses.
     * ENGLISH fixes the AM/PM text, and UTC makes the output independent of the device time zone.
     * For example, 90061000 ms is one day plus 3661 s and gives "1970-01-02 01:01:01 AM".
     */
    private String getDateInFormat(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

}

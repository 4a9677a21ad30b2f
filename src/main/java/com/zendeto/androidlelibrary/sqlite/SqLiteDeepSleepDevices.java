/*
 * Maps rows of the DeepSleepDevices table, one per device with its identifiers, a status code, a
 * timestamp, a signal reading, firmware fields and an uploaded flag. GetColumnValues writes the
 * fields as columns, and fetch reads a cursor row back into a model through the setters. The
 * nested TableKeys names are the only link between field and column, and two of them differ from
 * their field names.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteDeepSleepDevices extends SQLiteModel<SqLiteDeepSleepDevices> {

    private String deviceMac;
    private String deviceSN;
    private String staticMac;
    private String FWSuccess;
    private int status;
    private long timestamp;
    private int rssi;
    private String fwVersion;
    /**
     * Stored as the integer 1 or 0 and read back by comparing the column text with "1".
     */
    private boolean isUploaded;

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFWSuccess() {
        return FWSuccess;
    }

    public void setFWSuccess(String FWSuccess) {
        this.FWSuccess = FWSuccess;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * Returns the int status widened to long, so callers get the same number in a wider type.
     */
    public long getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStaticMac() {
        return staticMac;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }




    /**
     * Writes every field as-is, nulls included, so a device without a serial or firmware version
     * is stored with SQL NULL in that column.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues values = new ContentValues();
        values.put(TableKeys.DeviceMac, deviceMac);
        values.put(TableKeys.StaticMac, staticMac);
        values.put(TableKeys.DeviceSN, deviceSN);
        values.put(TableKeys.Status, status);
        values.put(TableKeys.Timestamp, timestamp);
        values.put(TableKeys.Rssi, rssi);
        values.put(TableKeys.FWSuccess, FWSuccess);
        values.put(TableKeys.FwVersion, fwVersion);
        // The boolean becomes 1 or 0 so fetch can recognise true by the text "1".
        values.put(TableKeys.IsUploaded, isUploaded ? 1:0 );
        return values;
    }

    @Override
    protected SqLiteDeepSleepDevices create() {
        return new SqLiteDeepSleepDevices();
    }

    /**
     * Fills the given model from the current cursor row; columns are looked up by name with
     * getColumnIndex on every call.
     */
    @Override
    protected void fetch(SqLiteDeepSleepDevices model, Cursor cursor) {
        // The id is read with getInt, so it passes through the int range before setId receives it.
        model.setId(cursor.getInt(cursor.getColumnIndex(TableKeys.Id)));
        model.setDeviceMac(cursor.getString(cursor.getColumnIndex(TableKeys.DeviceMac)));
        model.setStaticMac(cursor.getString(cursor.getColumnIndex(TableKeys.StaticMac)));
        model.setDeviceSN(cursor.getString(cursor.getColumnIndex(TableKeys.DeviceSN)));
        model.setStatus(cursor.getInt(cursor.getColumnIndex(TableKeys.Status)));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex(TableKeys.Timestamp)));
        model.setRssi(cursor.getInt(cursor.getColumnIndex(TableKeys.Rssi)));
        model.setFwVersion(cursor.getString(cursor.getColumnIndex(TableKeys.FwVersion)));
        model.setFWSuccess(cursor.getString(cursor.getColumnIndex(TableKeys.FWSuccess)));
        // The IsUploaded column is read as text: a stored 1 gives "1" and true; a stored 0 gives
        // "0" and false.
        model.setUploaded(cursor.getString(cursor.getColumnIndex(TableKeys.IsUploaded)).equals("1"));
    }

    @Override
    protected String getKeyColumn() {
        return TableKeys.Id;
    }


    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Column names used by both directions. The FWSuccess field is stored in the column named
     * "FWStatus", and fwVersion in "FWVersion".
     */
    protected final static class TableKeys {
        public final static String Id = "Id";
        public final static String DeviceMac = "DeviceMAC";
        public final static String StaticMac = "StaticMac";
        public final static String DeviceSN = "DeviceSN";
        public final static String Status = "Status";
        public final static String Timestamp = "Timestamp";
        public final static String Rssi = "Rssi";
        public final static String FWSuccess = "FWStatus";
        public final static String FwVersion = "FWVersion";
        public final static String IsUploaded = "IsUploaded";


    }

    /**
     * Table name returned by getTableName.
     */
    public final static String TABLE_NAME = "DeepSleepDevices";
}

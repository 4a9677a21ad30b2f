/*
 * Maps rows of the DefaultSerialNumberStatus table to objects holding a device MAC, a static MAC,
 * a serial number and a retry count, for the SQLiteModel base class. GetColumnValues writes the
 * four fields without the Id, and fetch reads them back together with the Id found through
 * getKeyColumn.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteDefaultSerialStatus extends SQLiteModel<SqliteDefaultSerialStatus> {

    private String deviceMac;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    private String deviceSN;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    private String staticMac;

    public String getStaticMac() {
        return staticMac;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    private int retryAttempts;

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("deviceMAC", deviceMac);
        values.put("staticMAC", staticMac);
        values.put("deviceSN", deviceSN);
        values.put("retryAttempts", retryAttempts);

        return values;
    }

    @Override
    protected SqliteDefaultSerialStatus create() {
        return new SqliteDefaultSerialStatus();
    }

    @Override
    protected void fetch(SqliteDefaultSerialStatus instance, Cursor cursor) {
        // Columns are looked up with getColumnIndex, which returns -1 for a missing name instead
        // of throwing, so a wrong column name is not caught at the lookup. The Id column comes
        // from getKeyColumn, so changing the key name there also changes this read, and the value
        // is read as an int.
        instance.setId(cursor.getInt(cursor.getColumnIndex(getKeyColumn())));
        instance.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMAC")));
        instance.setStaticMac(cursor.getString(cursor.getColumnIndex("staticMAC")));
        instance.setDeviceSN(cursor.getString(cursor.getColumnIndex("deviceSN")));
        instance.setRetryAttempts(cursor.getInt(cursor.getColumnIndex("retryAttempts")));
    }

    @Override
    protected String getTableName() {
        return "DefaultSerialNumberStatus";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

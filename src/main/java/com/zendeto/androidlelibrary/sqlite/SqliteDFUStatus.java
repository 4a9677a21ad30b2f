/*
 * Maps rows of the DFUStatus table to objects for the SQLiteModel base class; each holds a serial
 * number, two MAC strings, a retry count and a success flag. The boolean flag is stored as an
 * integer and converted in both directions. The Id key is read by fetch but not put by
 * GetColumnValues.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteDFUStatus extends SQLiteModel<SqliteDFUStatus> {
    private String deviceSN;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    private String deviceMac;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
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

    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("deviceSN", deviceSN);
        values.put("deviceMAC", deviceMac);
        values.put("staticMAC", staticMac);
        values.put("retryAttempts", retryAttempts);
        // SQLite has no separate boolean storage class, so true is stored as 1 and false as 0.
        values.put("isSuccess", (isSuccess ? 1 : 0));

        return values;
    }

    @Override
    protected SqliteDFUStatus create() {
        return new SqliteDFUStatus();
    }

    @Override
    protected void fetch(SqliteDFUStatus instance, Cursor cursor) {
        instance.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        instance.setDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("deviceSN")));
        instance.setDeviceMac(cursor.getString(cursor.getColumnIndexOrThrow("deviceMAC")));
        instance.setStaticMac(cursor.getString(cursor.getColumnIndexOrThrow("staticMAC")));
        instance.setRetryAttempts(cursor.getInt(cursor.getColumnIndexOrThrow("retryAttempts")));
        // Only a stored value of exactly 1 reads back as true. A stored 0, 2 or -1 all become
        // false, so any other writer to this column must use 1 for success.
        instance.setSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("isSuccess")) == 1);
    }

    @Override
    protected String getTableName() {
        return "DFUStatus";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

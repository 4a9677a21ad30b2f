/*
 * Maps one row of the DeviceDataDownloadStatus table to and from a plain object for the
 * SQLiteModel base class. GetColumnValues writes the four data columns, and fetch reads them back,
 * plus the Id key column, into an instance made by create. Both methods must use the same column
 * names, because fetch looks each column up by name.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteDeviceDataDownloadStatus extends SQLiteModel<com.zendeto.androidlelibrary.sqlite.SqliteDeviceDataDownloadStatus> {
    private String deviceSN;
    private String deviceMac;
    /**
     * Kept as a boolean here but stored as an integer: 1 for true, 0 for false.
     */
    private boolean isDownloaded;
    private int retryAttempts;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("deviceSN", deviceSN);
        // The field deviceMac is stored under the column name deviceMAC, and fetch reads that same
        // spelling.
        values.put("deviceMAC", deviceMac);
        values.put("isDownloaded", isDownloaded ? 1:0);
        values.put("retryAttempts", retryAttempts);
        return values;
    }

    @Override
    protected SqliteDeviceDataDownloadStatus create() {
        return new com.zendeto.androidlelibrary.sqlite.SqliteDeviceDataDownloadStatus();
    }

    @Override
    protected void fetch(SqliteDeviceDataDownloadStatus deviceDataDownloadStatus, Cursor cursor) {
        // Id is not written by GetColumnValues and is only read here. Its name matches the one
        // getKeyColumn returns.
        deviceDataDownloadStatus.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        deviceDataDownloadStatus.setDeviceSN(cursor.getString(cursor.getColumnIndex("deviceSN")));
        deviceDataDownloadStatus.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMAC")));
        // Only a stored 1 gives true; 0, or any other integer such as 2, reads back as false.
        deviceDataDownloadStatus.setDownloaded(cursor.getInt(cursor.getColumnIndex("isDownloaded")) == 1);
        deviceDataDownloadStatus.setRetryAttempts(cursor.getInt(cursor.getColumnIndex("retryAttempts")));
    }

    @Override
    protected String getTableName() {
        return "DeviceDataDownloadStatus";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

/*
 * Maps rows of the DeepSleepGBROne table, each holding a device MAC, a serial number and an
 * integer status, plus the Id key. GetColumnValues writes the three fields, fetch reads them back
 * together with the id, and TableKeys supplies the column names for both directions.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteDeepSleepGBROne extends SQLiteModel<SqLiteDeepSleepGBROne> {

    private String deviceMac;
    private String deviceSN;
    private int status;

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
     * Returns the int status widened to long.
     */
    public long getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only the three data columns are written; Id is left to the database or the base class.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues values = new ContentValues();
        values.put(TableKeys.DeviceMac, deviceMac);
        values.put(TableKeys.DeviceSN, deviceSN);
        values.put(TableKeys.Status, status);
        return values;
    }

    @Override
    protected SqLiteDeepSleepGBROne create() {
        return new SqLiteDeepSleepGBROne();
    }

    /**
     * Copies the current cursor row into the given model, reading the id with getInt.
     */
    @Override
    protected void fetch(SqLiteDeepSleepGBROne model, Cursor cursor) {
        model.setId(cursor.getInt(cursor.getColumnIndex(TableKeys.Id)));
        model.setDeviceMac(cursor.getString(cursor.getColumnIndex(TableKeys.DeviceMac)));
        model.setDeviceSN(cursor.getString(cursor.getColumnIndex(TableKeys.DeviceSN)));
        model.setStatus(cursor.getInt(cursor.getColumnIndex(TableKeys.Status)));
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
     * Column names for this table; DeviceMac maps to the column spelled "DeviceMAC".
     */
    protected final static class TableKeys {
        public final static String Id = "Id";
        public final static String DeviceMac = "DeviceMAC";
        public final static String DeviceSN = "DeviceSN";
        public final static String Status = "Status";
    }

    public final static String TABLE_NAME = "DeepSleepGBROne";

}

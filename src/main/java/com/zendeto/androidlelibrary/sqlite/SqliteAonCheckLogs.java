/*
 * Maps one row of the FactoryAonCheckLog table to and from an object with ten string fields for
 * the SQLiteModel base class. GetColumnValues and fetch translate between the aon-prefixed field
 * names and differently named columns, for example aonDoorStatus to FactoryDoorStatus and
 * aonPingDateTime to FactoryAonCheckPingDateTime. The Id key column is read back by fetch but
 * never put by GetColumnValues, so this object supplies no Id of its own when written.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteAonCheckLogs extends SQLiteModel<SqliteAonCheckLogs> {

    private String aonDeviceSN;

    public String getAonDeviceSN() {
        return aonDeviceSN;
    }

    public void setAonDeviceSN(String aonDeviceSN) {
        this.aonDeviceSN = aonDeviceSN;
    }

    private String aonDeviceType;

    public String getAonDeviceType() {
        return aonDeviceType;
    }

    public void setAonDeviceType(String aonDeviceType) {
        this.aonDeviceType = aonDeviceType;
    }

    private String aonPingStatus;

    public String getAonPingStatus() {
        return aonPingStatus;
    }

    public void setAonPingStatus(String aonPingStatus) {
        this.aonPingStatus = aonPingStatus;
    }

    /**
     * Held and stored as plain text like every other field here; no parsing or format check of the
     * date and time happens in this class.
     */
    private String aonPingDateTime;

    public String getAonPingDateTime() {
        return aonPingDateTime;
    }

    public void setAonPingDateTime(String aonPingDateTime) {
        this.aonPingDateTime = aonPingDateTime;
    }

    private String aonGprsStatus;

    public String getAonGprsStatus() {
        return aonGprsStatus;
    }

    public void setAonGprsStatus(String aonGprsStatus) {
        this.aonGprsStatus = aonGprsStatus;
    }

    private String aonDoorStatus;

    public String getAonDoorStatus() {
        return aonDoorStatus;
    }

    public void setAonDoorStatus(String aonDoorStatus) {
        this.aonDoorStatus = aonDoorStatus;
    }

    private String aonTempStatus;

    public String getAonTempStatus() {
        return aonTempStatus;
    }

    public void setAonTempStatus(String aonTempStatus) {
        this.aonTempStatus = aonTempStatus;
    }

    private String aonBatteryStatus;

    public String getAonBatteryStatus() {
        return aonBatteryStatus;
    }

    public void setAonBatteryStatus(String aonBatteryStatus) {
        this.aonBatteryStatus = aonBatteryStatus;
    }

    private String aonPowerStatus;

    public String getAonPowerStatus() {
        return aonPowerStatus;
    }

    public void setAonPowerStatus(String aonPowerStatus) {
        this.aonPowerStatus = aonPowerStatus;
    }

    private String aonCommunicationStatus;

    public String getAonCommunicationStatus() {
        return aonCommunicationStatus;
    }

    public void setAonCommunicationStatus(String aonCommunicationStatus) {
        this.aonCommunicationStatus = aonCommunicationStatus;
    }

    /**
     * Puts the ten fields under their table column names and leaves Id out. The order of the puts
     * does not matter because ContentValues is keyed by name, and a null field is put as an SQL
     * NULL.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceSerialNumber", aonDeviceSN);
        values.put("DeviceType", aonDeviceType);
        values.put("FactoryDoorStatus", aonDoorStatus);
        values.put("FactoryTempStatus", aonTempStatus);
        values.put("FactoryBatteryStatus", aonBatteryStatus);
        values.put("FactoryPowerStatus", aonPowerStatus);
        values.put("FactoryCommunicationStatus", aonCommunicationStatus);
        values.put("FactoryPingStatus", aonPingStatus);
        values.put("FactoryAonCheckPingDateTime", aonPingDateTime);
        values.put("FactoryAonCheckGprsStatus", aonGprsStatus);

        return values;
    }

    @Override
    protected SqliteAonCheckLogs create() {
        return new SqliteAonCheckLogs();
    }

    /**
     * Fills the instance from the cursor's current row, including the Id taken from the key column
     * through setId. getColumnIndexOrThrow makes a missing or misspelled column raise an
     * IllegalArgumentException instead of reading from a wrong index. Setters that ran before the
     * failure stay applied.
     */
    @Override
    protected void fetch(SqliteAonCheckLogs instance, Cursor cursor) {
        instance.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        instance.setAonDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        instance.setAonDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("DeviceType")));
        instance.setAonDoorStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryDoorStatus")));
        instance.setAonTempStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryTempStatus")));
        instance.setAonBatteryStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryBatteryStatus")));
        instance.setAonPowerStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryPowerStatus")));
        instance.setAonCommunicationStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryCommunicationStatus")));
        instance.setAonPingStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryPingStatus")));
        instance.setAonPingDateTime(cursor.getString(cursor.getColumnIndexOrThrow("FactoryAonCheckPingDateTime")));
        instance.setAonGprsStatus(cursor.getString(cursor.getColumnIndexOrThrow("FactoryAonCheckGprsStatus")));
    }

    @Override
    protected String getTableName() {
        return "FactoryAonCheckLog";
    }

    /**
     * The key column name must match the Id column that fetch reads by name.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

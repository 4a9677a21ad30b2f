/*
 * Holds one row of the iCoolSmartDevice table describing a device: numeric UUID, name, MAC
 * address, RSSI, two capability flags, two door flags and a scan start timestamp. GetColumnValues
 * writes the four booleans as 1 or 0 and fetch turns them back into booleans, so both methods must
 * be changed together when a column is added or renamed. fetch reads every column with
 * getColumnIndexOrThrow, so a cursor missing one of the ten columns throws rather than filling a
 * wrong field.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteICoolSmartDeviceModel extends SQLiteModel<SqLiteICoolSmartDeviceModel> {

    /**
     * Held as a long and stored in a numeric column, whereas SqLiteICoolUUIDModel keeps its UUID
     * as a string.
     */
    private long UUID;
    private String DeviceName;
    private String MACAddress;
    /**
     * Stored exactly as given; no range is checked.
     */
    private int RSSI;
    private boolean DeepSleepEnable;
    private boolean MultiDoorSupported;
    private boolean Door1Open;
    private boolean Door2Open;
    /**
     * Until set it stays 0, and 0 is what GetColumnValues writes.
     */
    private long ScanStartTimeStamp = 0;

    public long getUUID() {
        return UUID;
    }

    public void setUUID(final long UUID) {
        this.UUID = UUID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(final String deviceName) {
        DeviceName = deviceName;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(final String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(final int RSSI) {
        this.RSSI = RSSI;
    }

    public boolean isDeepSleepEnable() {
        return DeepSleepEnable;
    }

    public void setDeepSleepEnable(final boolean deepSleepEnable) {
        DeepSleepEnable = deepSleepEnable;
    }

    public boolean isMultiDoorSupported() {
        return MultiDoorSupported;
    }

    public void setMultiDoorSupported(final boolean multiDoorSupported) {
        MultiDoorSupported = multiDoorSupported;
    }

    public boolean isDoor1Open() {
        return Door1Open;
    }

    public void setDoor1Open(final boolean door1Open) {
        Door1Open = door1Open;
    }

    public boolean isDoor2Open() {
        return Door2Open;
    }

    public void setDoor2Open(final boolean door2Open) {
        Door2Open = door2Open;
    }

    public long getScanStartTimeStamp() {
        return ScanStartTimeStamp;
    }

    public void setScanStartTimeStamp(final long scanStartTimeStamp) {
        ScanStartTimeStamp = scanStartTimeStamp;
    }

    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("UUID", UUID);
        contentValues.put("DeviceName", DeviceName);
        contentValues.put("MACAddress", MACAddress);
        contentValues.put("RSSI", RSSI);
        // SQLite has no boolean type, so each flag is stored as the integer 1 for true and 0 for
        // false.
        contentValues.put("DeepSleepEnable", DeepSleepEnable ? 1 : 0);
        contentValues.put("MultiDoorSupported", MultiDoorSupported ? 1 : 0);
        contentValues.put("Door1Open", Door1Open ? 1 : 0);
        contentValues.put("Door2Open", Door2Open ? 1 : 0);
        contentValues.put("ScanStartTimeStamp", ScanStartTimeStamp);

        return contentValues;
    }

    @Override
    protected SqLiteICoolSmartDeviceModel create() {
        return new SqLiteICoolSmartDeviceModel();
    }

    @Override
    protected String getTableName() {
        return "iCoolSmartDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected void fetch(final SqLiteICoolSmartDeviceModel model, final Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setUUID(cursor.getLong(cursor.getColumnIndexOrThrow("UUID")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        model.setMACAddress(cursor.getString(cursor.getColumnIndexOrThrow("MACAddress")));
        model.setRSSI(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")));
        // Only an exact 1 reads back as true, so any other stored integer, such as 2 or -1,
        // becomes false.
        model.setDeepSleepEnable(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepEnable")) == 1);
        model.setMultiDoorSupported(cursor.getInt(cursor.getColumnIndexOrThrow("MultiDoorSupported")) == 1);
        model.setDoor1Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door1Open")) == 1);
        model.setDoor2Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door2Open")) == 1);
        model.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
    }
}

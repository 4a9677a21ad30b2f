/*
 * Holds one row of the CCJWarehouseSmartDevice table and converts it to and from the database.
 * GetColumnValues writes every field except Id into ContentValues, and fetch reads a cursor row
 * back, including Id. The four boolean flags are stored as the integers 1 or 0, so GetColumnValues
 * and fetch must keep to the same encoding. The UUID is kept as a long here and stored as an
 * integer value.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteCCJWarehouseSmartDeviceModel extends SQLiteModel<SqLiteCCJWarehouseSmartDeviceModel> {

    private long UUID;
    private String DeviceName;
    private String MACAddress;
    private int RSSI;
    /**
     * The four flags start as false, so an unset model writes 0 for each of them.
     */
    private boolean DeepSleepEnable;
    private boolean MultiDoorSupported;
    private boolean Door1Open;
    private boolean Door2Open;
    /**
     * Starts at 0 and stays 0 until a value is set or fetched.
     */
    private long ScanDeviceFoundTimeStamp = 0;


    public long getUUID() {
        return UUID;
    }

    public void setUUID(long UUID) {
        this.UUID = UUID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public boolean isDeepSleepEnable() {
        return DeepSleepEnable;
    }

    public void setDeepSleepEnable(boolean deepSleepEnable) {
        DeepSleepEnable = deepSleepEnable;
    }

    public boolean isMultiDoorSupported() {
        return MultiDoorSupported;
    }

    public void setMultiDoorSupported(boolean multiDoorSupported) {
        MultiDoorSupported = multiDoorSupported;
    }

    public boolean isDoor1Open() {
        return Door1Open;
    }

    public void setDoor1Open(boolean door1Open) {
        Door1Open = door1Open;
    }

    public boolean isDoor2Open() {
        return Door2Open;
    }

    public void setDoor2Open(boolean door2Open) {
        Door2Open = door2Open;
    }

    public long getScanDeviceFoundTimeStamp() {
        return ScanDeviceFoundTimeStamp;
    }

    public void setScanDeviceFoundTimeStamp(long scanDeviceFoundTimeStamp) {
        ScanDeviceFoundTimeStamp = scanDeviceFoundTimeStamp;
    }

    /**
     * Builds the column map for every field but Id. Each flag is turned into an integer: for
     * example Door1Open true and Door2Open false give Door1Open 1 and Door2Open 0.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("UUID", UUID);
        contentValues.put("DeviceName", DeviceName);
        contentValues.put("MACAddress", MACAddress);
        contentValues.put("RSSI", RSSI);
        contentValues.put("DeepSleepEnable", DeepSleepEnable ? 1 : 0);
        contentValues.put("MultiDoorSupported", MultiDoorSupported ? 1 : 0);
        contentValues.put("Door1Open", Door1Open ? 1 : 0);
        contentValues.put("Door2Open", Door2Open ? 1 : 0);
        contentValues.put("ScanDeviceFoundTimeStamp", ScanDeviceFoundTimeStamp);
        return contentValues;
    }

    @Override
    protected SqLiteCCJWarehouseSmartDeviceModel create() {
        return new SqLiteCCJWarehouseSmartDeviceModel();
    }

    /**
     * Reads the current cursor row into model; getColumnIndexOrThrow throws
     * IllegalArgumentException if any listed column is missing from the result.
     */
    @Override
    protected void fetch(SqLiteCCJWarehouseSmartDeviceModel model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setUUID(cursor.getLong(cursor.getColumnIndexOrThrow("UUID")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        model.setMACAddress(cursor.getString(cursor.getColumnIndexOrThrow("MACAddress")));
        model.setRSSI(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")));
        // Only a stored 1 reads back as true, so any other integer, such as 2, comes back as false
        // and is then written as 0 on the next save.
        model.setDeepSleepEnable(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepEnable")) == 1);
        model.setMultiDoorSupported(cursor.getInt(cursor.getColumnIndexOrThrow("MultiDoorSupported")) == 1);
        model.setDoor1Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door1Open")) == 1);
        model.setDoor2Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door2Open")) == 1);
        model.setScanDeviceFoundTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanDeviceFoundTimeStamp")));
    }

    @Override
    protected String getTableName() {
        return "CCJWarehouseSmartDevice";
    }

    /**
     * Id is the key column: fetch reads it, but GetColumnValues never writes it.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

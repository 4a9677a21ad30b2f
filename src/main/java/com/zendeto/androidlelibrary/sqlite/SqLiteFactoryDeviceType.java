/*
 * Maps rows of the FactorySmartDeviceType table, each a device id, manufacturer id and device
 * name, to objects and back through the GetColumnValues, create and fetch overrides, keyed on Id.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteFactoryDeviceType extends SQLiteModel<SqLiteFactoryDeviceType> {

    private final static String TAG = "SqLiteFactoryDeviceType";

    private int deviceId;
    private int manufactureId;
    private String deviceName;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        // Id is not written here; only the three data columns are put.
        values.put("DeviceId", this.deviceId);
        // The ManufacturerId column name matches the one SqLiteDeviceManufacturer uses, and the
        // field is spelled manufactureId there too.
        values.put("ManufacturerId", this.manufactureId);
        values.put("DeviceName", this.deviceName);

        return values;
    }

    @Override
    protected SqLiteFactoryDeviceType create() {
        return new SqLiteFactoryDeviceType();
    }

    @Override
    protected void fetch(SqLiteFactoryDeviceType entity, Cursor cursor) {
        // Reads by column name with getColumnIndexOrThrow, which throws if the cursor lacks any of
        // Id, DeviceId, ManufacturerId or DeviceName.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        entity.setDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("DeviceId")));
        entity.setManufactureId(cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerId")));
        entity.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
    }

    @Override
    protected String getTableName() {
        return "FactorySmartDeviceType";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

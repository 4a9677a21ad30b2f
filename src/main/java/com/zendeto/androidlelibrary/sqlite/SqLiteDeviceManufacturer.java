/*
 * Maps rows of the DeviceManufacturer table, each a manufacturer id and name, to objects and back:
 * GetColumnValues writes the two fields, and fetch reads them plus the Id key from a cursor.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteDeviceManufacturer extends SQLiteModel<SqLiteDeviceManufacturer> {

    private int manufactureId;
    private String manufacturerName;

    public int getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        // The field is manufactureId but the column is ManufacturerId; fetch reads the same column
        // name, so both places must change together.
        values.put("ManufacturerId", this.manufactureId);
        values.put("ManufacturerName", this.manufacturerName);

        return values;
    }

    @Override
    protected SqLiteDeviceManufacturer create() {
        return new SqLiteDeviceManufacturer();
    }

    @Override
    protected void fetch(SqLiteDeviceManufacturer entity, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks a column, so queries must return Id,
        // ManufacturerId and ManufacturerName.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        entity.setManufactureId(cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerId")));
        entity.setManufacturerName(cursor.getString(cursor.getColumnIndexOrThrow("ManufacturerName")));
    }

    @Override
    protected String getTableName() {
        return "DeviceManufacturer";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

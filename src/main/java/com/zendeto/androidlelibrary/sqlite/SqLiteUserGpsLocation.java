/*
 * Maps one row of the UserGpsLocation table to a byte array for the SQLiteModel base class, whose
 * hooks this class fills in: the table name, the key column "Id", a factory for empty instances,
 * the values to write and a reader for cursor rows.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteUserGpsLocation extends SQLiteModel<SqLiteUserGpsLocation> {

    private byte[] UserGPSLocationData;

    public byte[] getData() {
        return UserGPSLocationData;
    }

    public void setData(byte[] data) {
        this.UserGPSLocationData = data;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues cv = new ContentValues();
        // Only Data goes into the values; Id is not among them, though fetch reads it back from
        // the cursor through setId.
        cv.put("Data", UserGPSLocationData);
        return cv;
    }

    @Override
    protected String getTableName() {
        return "UserGpsLocation";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteUserGpsLocation create() {
        return new SqLiteUserGpsLocation();
    }

    @Override
    protected void fetch(SqLiteUserGpsLocation model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("Data")));
    }

}

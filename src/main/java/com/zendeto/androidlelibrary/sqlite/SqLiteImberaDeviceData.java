/*
 * Holds one row of the ImberaHubData table, a MAC address and a raw byte array keyed by Id, which
 * GetColumnValues writes and fetch reads back.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteImberaDeviceData  extends SQLiteModel<SqLiteImberaDeviceData>{

    private byte[] Data;
    private String MacAddress;

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(final String macAddress) {
        this.MacAddress = macAddress;
    }

    /*
        The data will be returned as an byte array
     */
    public byte[] getData() {
        return Data;
    }

    /*
        The data is expected to be an byte array
     */
    public void setData(final byte[] data) {
        // Keeps the caller's array itself, not a copy, so changing that array afterwards also
        // changes what this model holds and later stores.
        this.Data = data;
    }

    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues contentValues = new ContentValues();

        // A byte array put into ContentValues is stored as a BLOB, which fetch reads back with
        // getBlob.
        contentValues.put("Data", Data);
        contentValues.put("MacAddress", MacAddress);

        return contentValues;
    }

    @Override
    protected SqLiteImberaDeviceData create() {
        return new SqLiteImberaDeviceData();
    }

    @Override
    protected String getTableName() {
        return "ImberaHubData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected void fetch(final SqLiteImberaDeviceData data, final Cursor cursor) {
        data.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        data.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("Data")));
        data.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
    }
}

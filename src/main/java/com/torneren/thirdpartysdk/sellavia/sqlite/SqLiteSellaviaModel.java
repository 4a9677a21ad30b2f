/*
 * Maps one row of table SellaviaDeviceData, written by SellaviaUtils after each saved download:
 * the device address, the path of its encrypted file, and two save times. fetch and
 * GetColumnValues use the same four non-key columns, and Id is only read back through setId.
 */
package com.torneren.thirdpartysdk.sellavia.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Database row pointing to one encrypted history file per completed download, stored in table
 * SellaviaDeviceData.
 */
public final class SqLiteSellaviaModel extends SQLiteModel<SqLiteSellaviaModel> {

    @Override
    protected String getTableName() { return "SellaviaDeviceData"; }

    @Override
    protected String getKeyColumn() { return "Id"; }

    @Override
    protected SqLiteSellaviaModel create() {
        return new SqLiteSellaviaModel();
    }

    @Override
    protected void fetch(SqLiteSellaviaModel model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        // LastSeen is stored in seconds and TimeStamp in milliseconds, as written by SellaviaUtils.
        model.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
    }

    private String deviceMacAddress;
    private long lastSeen;
    private String jSONFilePath;

    /**
     * Milliseconds when the row was built, taken from a clock read separate from lastSeen's.
     */
    private long timeStamp;

    public String getDeviceMacAddress() { return (deviceMacAddress); }
    public void setDeviceMacAddress(String value) { deviceMacAddress = value; }
    public String getJSONFilePath() {
        return (jSONFilePath);
    }
    public void setJSONFilePath(String value) {
        jSONFilePath = value;
    }
    public long getLastSeen() {
        return (lastSeen);
    }
    public void setLastSeen(long value) { lastSeen = value; }
    public long getTimeStamp() { return (timeStamp); }
    public void setTimeStamp(long value) {
        timeStamp = value;
    }

    /**
     * Id is not included, so a row's key is left to the base class; the names must match those
     * read in fetch.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);
        return values;
    }


}

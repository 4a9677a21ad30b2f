/*
 * Maps one row of the BrivotecDeviceData table to a plain object and back for the SQLiteModel base
 * class. create, getKeyColumn and getTableName tell the base class which instance, key column and
 * table to use. fetch copies a cursor row into a model, and GetColumnValues returns the fields as
 * ContentValues under the same column names.
 */
package com.torneren.thirdpartysdk.brivotec.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Entity of the "BrivotecDeviceData" table
 */

@SuppressWarnings("WeakerAccess")
public final class SqLiteBrivotecModel extends SQLiteModel<SqLiteBrivotecModel> {

    /**
     * lastRecordEventTime is kept as text, while the two times below are numbers.
     */
    private String deviceMacAddress, jSONFilePath , lastRecordEventTime;
    /**
     * Both are stored as long integer columns and start at 0 until set.
     */
    private long lastSeen , timeStamp;


    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getJSONFilePath() {
        return jSONFilePath;
    }

    public void setJSONFilePath(String jSONFilePath) {
        this.jSONFilePath = jSONFilePath;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLastRecordEventTime() {
        return lastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime) {
        this.lastRecordEventTime = lastRecordEventTime;
    }

    @Override
    protected SqLiteBrivotecModel create() {
        return new SqLiteBrivotecModel();
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "BrivotecDeviceData";
    }

    @Override
    protected void fetch(SqLiteBrivotecModel model, Cursor cursorCreation) {
        // Reads into the model argument; a column missing from the cursor makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        model.setId(cursorCreation.getLong(cursorCreation.getColumnIndexOrThrow("Id")));
        model.setDeviceMacAddress(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setJSONFilePath(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("JSONFilePath")));
        model.setLastSeen(cursorCreation.getLong(cursorCreation.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursorCreation.getLong(cursorCreation.getColumnIndexOrThrow("TimeStamp")));
        model.setLastRecordEventTime(cursorCreation.getString(cursorCreation.getColumnIndexOrThrow("LastRecordEventTime")));
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is left out, so only the five data columns are written, under the names fetch reads
        // back.
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);
        values.put("LastRecordEventTime", lastRecordEventTime);
        return values;
    }
}

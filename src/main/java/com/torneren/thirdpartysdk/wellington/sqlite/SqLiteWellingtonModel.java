/*
 * Maps a device's MAC address, JSON file path and two long time values to a row of the
 * WellingtonDeviceData table through the SQLiteModel base, using matching column names in
 * GetColumnValues and fetch.
 */
package com.torneren.thirdpartysdk.wellington.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Wellington device data table model
 */

public final class SqLiteWellingtonModel extends SQLiteModel<SqLiteWellingtonModel> {

    private String deviceMacAddress;
    private String jSONFilePath;
    /**
     * LastSeen and TimeStamp are stored as longs here, whereas the ping model keeps its seen times
     * as strings. The units are whatever the caller sets.
     */
    private long lastSeen;
    private long timeStamp;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getJSONFilePath() {
        return jSONFilePath;
    }

    /**
     * The parameter name differs in case from the field. The value lands in jSONFilePath, which
     * GetColumnValues writes under JSONFilePath.
     */
    public void setJSONFilePath(String JSONFilePath) {
        this.jSONFilePath = JSONFilePath;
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

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);

        return values;
    }

    @Override
    protected SqLiteWellingtonModel create() {
        return new SqLiteWellingtonModel();
    }

    @Override
    protected void fetch(SqLiteWellingtonModel model, Cursor cursor) {
        // Every column read here must be in the cursor's projection, since getColumnIndexOrThrow
        // throws IllegalArgumentException for a missing one.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));

        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "WellingtonDeviceData";
    }
}

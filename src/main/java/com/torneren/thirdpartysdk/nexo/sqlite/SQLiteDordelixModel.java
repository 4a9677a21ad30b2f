/*
 * Maps one DordelixDeviceData row to fields and back for the SQLiteModel base class.
 * GetColumnValues builds the ContentValues to write, create supplies a blank instance, and fetch
 * fills a model from the current Cursor row. Column names in GetColumnValues and fetch must match
 * the table schema exactly. Id is read in fetch but is not among the written values.
 */
package com.torneren.thirdpartysdk.nexo.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Row model for the DordelixDeviceData table, keyed by the Id column.
 */
public class SQLiteDordelixModel extends SQLiteModel<SQLiteDordelixModel> {
    /**
     * This is the value of isUnEncrypted that marks a row as unencrypted; any other value,
     * including the default 0, does not.
     */
    public static final int YES_ISUNENCRYPTED = 1;

    private String      deviceName      = null;
    private String      jsonFilePath    = null;
    /**
     * lastSeen and timeStamp are 0 until set and are stored unchanged.
     */
    private long        lastSeen;
    private long        timeStamp;
    private int         isUnEncrypted = 0;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getJsonFilePath() {
        return jsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        this.jsonFilePath = jsonFilePath;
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

    public int getIsUnEncrypted() {
        return isUnEncrypted;
    }

    public void setIsUnEncrypted(int isUnEncrypted) {
        this.isUnEncrypted = isUnEncrypted;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceName", deviceName);
        values.put("JSONFilePath", jsonFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);
        // The flag is stored as an int, not a boolean, so readers compare it with
        // YES_ISUNENCRYPTED.
        values.put("isUnEncrypted", isUnEncrypted);
        return values;
    }

    @Override
    protected SQLiteDordelixModel create() {
        return new SQLiteDordelixModel();
    }

    @Override
    protected void fetch(SQLiteDordelixModel model, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the query must select all six columns: Id, DeviceName, JSONFilePath, LastSeen, TimeStamp
        // and isUnEncrypted.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        model.setJsonFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
        model.setIsUnEncrypted(cursor.getInt(cursor.getColumnIndexOrThrow("isUnEncrypted")));
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "DordelixDeviceData";
    }
}

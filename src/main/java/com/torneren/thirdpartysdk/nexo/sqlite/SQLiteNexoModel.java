/*
 * Maps one NexoDeviceData row to fields and back for the SQLiteModel base class, with the same
 * create, fetch and GetColumnValues roles as the Dordelix row model.
 */
package com.torneren.thirdpartysdk.nexo.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Row model for the NexoDeviceData table, keyed by Id; same layout as the Dordelix model without the
 * isUnEncrypted column.
 */
public class SQLiteNexoModel extends SQLiteModel<SQLiteNexoModel> {
    private String      deviceName      = null;
    private String      jsonFilePath    = null;
    private long        lastSeen;
    /**
     * Both long fields are 0 until set.
     */
    private long        timeStamp;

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

    @Override
    protected ContentValues GetColumnValues() {
        // Only four columns go into the values; Id is not set here.
        ContentValues values = new ContentValues();
        values.put("DeviceName", deviceName);
        values.put("JSONFilePath", jsonFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);
        return values;
    }

    @Override
    protected SQLiteNexoModel create() {
        // Returns an instance with every field at its default.
        return new SQLiteNexoModel();
    }

    @Override
    protected void fetch(SQLiteNexoModel model, Cursor cursor) {
        // getColumnIndex returns -1 instead of throwing when a column is absent, so the cursor
        // must include Id, DeviceName, JSONFilePath, LastSeen and TimeStamp.
        model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
        model.setJsonFilePath(cursor.getString(cursor.getColumnIndex("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndex("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndex("TimeStamp")));
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "NexoDeviceData";
    }
}

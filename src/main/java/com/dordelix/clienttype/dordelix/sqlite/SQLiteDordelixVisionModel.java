/*
 * Maps one device-data record to and from a table row. GetColumnValues writes the device name, the
 * file path and the two times under their column names, and fetch reads them back, with the Id
 * key, from a cursor into a given model. Both methods spell the column names by hand, so a rename
 * in one must be made in the other.
 */
package com.dordelix.clienttype.dordelix.sqlite;

import android.content.ContentValues;

import com.dordelix.sqlite.SQLiteModel;

import net.sqlcipher.Cursor;

/**
 * One row of the DordelixVisionDeviceData table, holding a device name and the path of a JSON file
 * rather than the JSON itself.
 */
public class SQLiteDordelixVisionModel extends SQLiteModel<SQLiteDordelixVisionModel> {

    /**
     * Both strings start null and are written as NULL columns unless a setter has run first.
     */
    private String deviceName = null;
    private String jsonFilePath = null;
    /**
     * lastSeen and timeStamp default to 0 and are stored as plain longs, with no conversion in
     * either direction.
     */
    private long lastSeen;
    private long timeStamp;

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
    protected String getTableName() {
        return "DordelixVisionDeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {

        ContentValues values = new ContentValues();
        values.put("DeviceName", this.deviceName);
        values.put("JSONFilePath", this.jsonFilePath);
        values.put("LastSeen", this.lastSeen);
        values.put("TimeStamp", this.timeStamp);
        return values;
    }

    @Override
    protected SQLiteDordelixVisionModel create() {
        return new SQLiteDordelixVisionModel();
    }

    @Override
    protected void fetch(SQLiteDordelixVisionModel model, Cursor cursor) {

        // Columns are looked up by name, so the query may return them in any order.
        model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
        model.setJsonFilePath(cursor.getString(cursor.getColumnIndex("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndex("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndex("TimeStamp")));
    }
}

package com.torneren.wellington;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * The type Sq lite wellington model.
 *
 * @Description : Storing data of Wellington device. DB table : "WellingtonDeviceData"
 */
public final class SqLiteWellingtonModel extends SQLiteModel<SqLiteWellingtonModel> {

    private String deviceMacAddress;

    private String jSONFilePath;

    private long lastSeen;

    private long timeStamp;

    /**
     * Gets device mac address.
     *
     * @return the device mac address
     */
    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    /**
     * Sets device mac address.
     *
     * @param deviceMacAddress the device mac address
     */
    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    /**
     * Gets json file path.
     *
     * @return the json file path
     */
    public String getJSONFilePath() {
        return jSONFilePath;
    }

    /**
     * Sets json file path.
     *
     * @param jSONFilePath the json file path
     */
    public void setJSONFilePath(String jSONFilePath) {
        this.jSONFilePath = jSONFilePath;
    }

    /**
     * Gets last seen.
     *
     * @return the last seen
     */
    public long getLastSeen() {
        return lastSeen;
    }

    /**
     * Sets last seen.
     *
     * @param lastSeen the last seen
     */
    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Gets time stamp.
     *
     * @return the time stamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets time stamp.
     *
     * @param timeStamp the time stamp
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    protected ContentValues GetColumnValues() {

        // Get key value pairs of all model objects (Id not included)
        ContentValues values = new ContentValues();

        // Column names here must match those read in fetch and the table schema, or values are
        // written to the wrong or a missing column.
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        // Long fields are stored as integers, so an unset value is written as 0 rather than null.
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);

        return values;
    }

    @Override
    protected SqLiteWellingtonModel create() {

        return new SqLiteWellingtonModel();
    }

    /**
     * Reads each column by name and throws if a column is absent, so a schema without any of these
     * names fails loudly here.
     */
    @Override
    protected void fetch(SqLiteWellingtonModel model, Cursor cursor) {

        // Map cursor to model object
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        // String columns may come back null when the stored value was null.
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));

    }

    /**
     * Id is excluded from GetColumnValues, so the row key is never overwritten by an update.
     */
    @Override
    protected String getKeyColumn() {

        // Key column
        return "Id";
    }

    /**
     * Must name the same table the column names above belong to.
     */
    @Override
    protected String getTableName() {

        // Table name
        return "WellingtonDeviceData";
    }

}

/*
 * Maps one alarm record between a Java object and a row of a SQLCipher table. GetColumnValues
 * turns the fields into pairs of column name and value, and fetch copies the same columns from a
 * cursor back into an object. getDordelixAlarmData runs a query the caller supplies and builds one
 * object per result row through fetch. The overridden hooks give the generic SQLiteModel base the
 * table name, the key column and a new instance. Field defaults apply to any object written before
 * every setter is called, and fetch overwrites each of them from the row.
 */
package com.dordelix.clienttype.dordelix.sqlite;

import android.content.ContentValues;
import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.sqlite.SQLiteHelper;
import com.dordelix.sqlite.SQLiteModel;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * One row of the DordelixDeviceAlarmData table. The setters return this, so a row can be built in
 * one chained expression before it is saved.
 */
public class SQLiteAlarmModel extends SQLiteModel<SQLiteAlarmModel> {

    /**
     * Tag sent with every exception that getDordelixAlarmData logs.
     */
    private static final String TAG = "SQLiteAlarmModel";

    /**
     * String fields start as the empty string, so an object written before its setters are called
     * stores empty text rather than NULL.
     */
    private String devicename = "";
    private int devicetype = 0;
    /**
     * Integer defaults like this one are stored unchanged when no setter replaces them; a fetched
     * object carries the row's value instead.
     */
    private int event_enum = 642;
    private int event_priority_enum = 1;
    private String factory_reset_timestamp = "";
    /**
     * The three timestamp columns are separate text values; this class stores them as given and
     * never parses or compares them.
     */
    private String timestamp = "";
    private String dordelix_asset_id = "";
    private String dordelix_client_id = "";
    private String dordelix_device_id = "";
    /**
     * The device-data model starts its column of the same name at a different value; each model
     * uses its own default for new rows.
     */
    private int dordelix_event_enum = 18;
    private String dordelix_firmware_version = "";
    private String alarm_timestamp = "";
    private int event_bitmap = 0;
    /**
     * Position values are put and read as doubles, matching the getDouble calls in fetch.
     */
    private double position_latitude = 0.0;
    private double position_longitude = 0.0;
    private double position_accuracy = 0.0;

    public String getDeviceName() {
        return devicename;
    }
    public SQLiteAlarmModel setDeviceName(String devicename) {
        this.devicename = devicename;
        return this;
    }
    public int getDeviceType() {
        return devicetype;
    }
    public SQLiteAlarmModel setDeviceType(int devicetype) {
        this.devicetype = devicetype;
        return this;
    }
    public int getEventEnum() {
        return event_enum;
    }
    public SQLiteAlarmModel setEventEnum(int event_enum) {
        this.event_enum = event_enum;
        return this;
    }
    public int getEventPriorityEnum() {
        return event_priority_enum;
    }
    public SQLiteAlarmModel setEventPriorityEnum(int event_priority_enum) {
        this.event_priority_enum = event_priority_enum;
        return this;
    }
    public String getFactoryResetTimestamp() {
        return factory_reset_timestamp;
    }
    public SQLiteAlarmModel setFactoryResetTimestamp(String factory_reset_timestamp) {
        this.factory_reset_timestamp = factory_reset_timestamp;
        return this;
    }
    public String getTimeStamp() {
        return timestamp;
    }
    public SQLiteAlarmModel setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public String getDordelixAssetid() {
        return dordelix_asset_id;
    }
    public SQLiteAlarmModel setDordelixAssetId(String dordelix_asset_id) {
        this.dordelix_asset_id = dordelix_asset_id;
        return this;
    }
    public String getDordelixClientId() {
        return dordelix_client_id;
    }
    public SQLiteAlarmModel setDordelixClientId(String dordelix_client_id) {
        this.dordelix_client_id = dordelix_client_id;
        return this;
    }
    public String getDordelixDeviceId() {
        return dordelix_device_id;
    }
    public SQLiteAlarmModel setDordelixDeviceId(String dordelix_device_id) {
        this.dordelix_device_id = dordelix_device_id;
        return this;
    }
    public int getDordelixEventEnum() {
        return dordelix_event_enum;
    }
    public SQLiteAlarmModel setDordelixEventEnum(int dordelix_event_enum) {
        this.dordelix_event_enum = dordelix_event_enum;
        return this;
    }
    public String getDordelixFirmwareVersion() {
        return dordelix_firmware_version;
    }
    public SQLiteAlarmModel setDordelixFirmwareVersion(String dordelix_firmware_version) {
        this.dordelix_firmware_version = dordelix_firmware_version;
        return this;
    }
    public String getAlarmTimestamp() {
        return alarm_timestamp;
    }
    public SQLiteAlarmModel setAlarmTimestamp(String alarm_timestamp) {
        this.alarm_timestamp = alarm_timestamp;
        return this;
    }
    public int getEventBitmap() {
        return event_bitmap;
    }
    public SQLiteAlarmModel setEventBitmap(int event_bitmap) {
        this.event_bitmap = event_bitmap;
        return this;
    }
    public double getPositionLatitude() {
        return position_latitude;
    }
    public SQLiteAlarmModel setPositionLatitude(double position_latitude) {
        this.position_latitude = position_latitude;
        return this;
    }
    public double getPositionLongitude() {
        return position_longitude;
    }
    public SQLiteAlarmModel setPositionLongitude(double position_longitude) {
        this.position_longitude = position_longitude;
        return this;
    }
    public double getPositionAccuracy() {
        return position_accuracy;
    }
    public SQLiteAlarmModel setPositionAccuracy(double position_accuracy) {
        this.position_accuracy = position_accuracy;
        return this;
    }

    /**
     * Table that both the write map and fetch refer to; the sql passed to getDordelixAlarmData
     * must return rows that carry these columns.
     */
    @Override
    protected String getTableName() {
        return "DordelixDeviceAlarmData";
    }

    /**
     * Builds the write map with sixteen entries, one per field, keyed by the exact names fetch
     * reads. Id is left out: it is the key column named by getKeyColumn and reaches an object only
     * through fetch.
     */
    protected ContentValues GetColumnValues() {

        ContentValues cv = new ContentValues();

        cv.put("devicename", devicename);
        cv.put("devicetype", devicetype);
        cv.put("event_enum", event_enum);
        cv.put("event_priority_enum", event_priority_enum);
        cv.put("factory_reset_timestamp", factory_reset_timestamp);
        cv.put("timestamp", timestamp);
        cv.put("dordelix_asset_id", dordelix_asset_id);
        cv.put("dordelix_client_id", dordelix_client_id);
        cv.put("dordelix_device_id", dordelix_device_id);
        cv.put("dordelix_event_enum", dordelix_event_enum);
        cv.put("dordelix_firmware_version", dordelix_firmware_version);
        cv.put("alarm_timestamp", alarm_timestamp);
        cv.put("event_bitmap", event_bitmap);
        cv.put("position_latitude", position_latitude);
        cv.put("position_longitude", position_longitude);
        cv.put("position_accuracy", position_accuracy);

        return cv;
    }

    /**
     * Key column name; fetch reads it as a long and stores it through the inherited setId.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Returns a new object with the defaults above, typed as this subclass for the generic base's
     * hook.
     */
    @Override
    protected SQLiteAlarmModel create () {
        return new SQLiteAlarmModel();
    }

    /**
     * Copies the row the cursor is on into o, one getter per column, seventeen in all with Id.
     * Each index is looked up by name, so the column order in the query does not matter, but every
     * name must be present in its result. A NULL text column comes back as null and replaces the
     * empty-string default.
     */
    @Override
    protected void fetch (SQLiteAlarmModel o, Cursor cursor) {

        o.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        o.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
        o.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
        o.setEventEnum(cursor.getInt(cursor.getColumnIndex("event_enum")));
        o.setEventPriorityEnum(cursor.getInt(cursor.getColumnIndex("event_priority_enum")));
        o.setFactoryResetTimestamp(cursor.getString(cursor.getColumnIndex("factory_reset_timestamp")));
        o.setTimeStamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        o.setDordelixAssetId(cursor.getString(cursor.getColumnIndex("dordelix_asset_id")));
        o.setDordelixClientId(cursor.getString(cursor.getColumnIndex("dordelix_client_id")));
        o.setDordelixDeviceId(cursor.getString(cursor.getColumnIndex("dordelix_device_id")));
        o.setDordelixEventEnum(cursor.getInt(cursor.getColumnIndex("dordelix_event_enum")));
        o.setDordelixFirmwareVersion(cursor.getString(cursor.getColumnIndex("dordelix_firmware_version")));
        o.setAlarmTimestamp(cursor.getString(cursor.getColumnIndex("alarm_timestamp")));
        o.setEventBitmap(cursor.getInt(cursor.getColumnIndex("event_bitmap")));
        o.setPositionLatitude(cursor.getDouble(cursor.getColumnIndex("position_latitude")));
        o.setPositionLongitude(cursor.getDouble(cursor.getColumnIndex("position_longitude")));
        o.setPositionAccuracy(cursor.getDouble(cursor.getColumnIndex("position_accuracy")));
    }

    /**
     * Runs sql through rawQuery with no bound arguments and returns a new list with one object per
     * row, in cursor order. The list is never null. A null context or a failure to open the
     * database gives an empty list. An exception or out-of-memory error during the loop is logged,
     * and the rows read before it are returned. The lock is on this instance, so only calls
     * through the same object are serialized.
     */
    public synchronized List<SQLiteAlarmModel> getDordelixAlarmData(Context context, String sql) {
        List<SQLiteAlarmModel> objects = new ArrayList<SQLiteAlarmModel>();

        // With no context there is no database to open, so the empty list is returned at once.
        if (context == null) {
            return objects;
        }

        try {

            // Get readable database
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);

            // Declared outside the inner try so the finally block can close it; it stays null if
            // rawQuery itself throws.
            Cursor cursor = null;
            try {
                // Run the given query and read every row
                cursor = database.rawQuery(sql, null);

                // On an empty result moveToFirst leaves isAfterLast true, so the body never runs
                // and the list stays empty. With three rows, fetch runs three times and the list
                // has three entries.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Each row needs its own object, because fetch writes fields in place; sharing
                    // one would leave every entry holding the last row.
                    SQLiteAlarmModel o = new SQLiteAlarmModel();
                    fetch(o, cursor);
                    objects.add(o);
                }

            }
            catch (OutOfMemoryError e) {
                // OutOfMemoryError is not an Exception, so it needs its own catch; the partly
                // filled list is kept and returned.
                MyLog.Log.e(TAG, e);
            }
            catch (Exception e) {
                // Covers failures from rawQuery, cursor movement or fetch; the loop stops at the
                // row that failed.
                MyLog.Log.e(TAG, e);
            }
            finally {
                // Runs on success and after either catch, so the cursor is released before the
                // list is returned.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        catch (Exception e) {
            // Catches what escapes the inner block, such as getReadableDatabaseInstance throwing;
            // in that case nothing has been added and an empty list is returned.
            MyLog.Log.e(TAG, e);
        }

        return objects;
    }

}

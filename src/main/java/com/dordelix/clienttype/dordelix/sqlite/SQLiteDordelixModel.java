/*
 * Maps one device data record to and from a row of a SQLCipher table, using the same pattern as
 * the alarm model with a wider set of columns. GetColumnValues packs the 26 fields into pairs of
 * name and value, and fetch reads the same names plus Id back from a positioned cursor.
 * getDordelixData runs a query the caller supplies and builds one object per row through fetch.
 * The overridden hooks give the generic SQLiteModel base the table name, the key column and a new
 * instance. The setters return void, so a row is filled with separate statements before it is
 * written.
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
 * One row of the DordelixDeviceData table. Unlike the alarm model, the setters return void, so they
 * cannot be chained.
 */
public class SQLiteDordelixModel extends SQLiteModel<SQLiteDordelixModel> {

    /**
     * Tag sent with every exception that getDordelixData logs.
     */
    private static final String TAG = "SQLiteDordelixModel";

    /**
     * String fields start as the empty string, so an object written before its setters are called
     * stores empty text rather than NULL in these columns.
     */
    private String devicename = "";
    private int devicetype = 0;
    /**
     * Integer defaults like this one are stored unchanged when no setter replaces them; a fetched
     * object carries the row's value instead.
     */
    private int event_enum = 642;
    private int event_priority_enum = 1;
    /**
     * Latitude, longitude and accuracy are put and read as doubles, matching the getDouble calls
     * in fetch.
     */
    private double position_latitude = 0.0;
    private double position_longitude = 0.0;
    private double position_accuracy = 0.0;
    private String timestamp = "";
    /**
     * This field starts at 1 while the other count and time fields start at 0, so an object that
     * never calls setDordelixUserId is stored with 1.
     */
    private int dordelix_user_id = 1;
    /**
     * The three temperature fields are kept as text rather than numbers. They are put as strings
     * and read back with getString, so the caller's text comes back unchanged and this class does
     * no parsing.
     */
    private String dordelix_appliance_temperature = "";
    private String dordelix_asset_id = "";
    /**
     * The power, voltage, on-time, count and state fields are plain ints, stored and read back
     * with no scaling or range checks.
     */
    private int dordelix_average_mains_power = 0;
    private int dordelix_average_mains_voltage = 0;
    private String dordelix_client_id = "";
    private int dordelix_compressor_on_time = 0;
    /**
     * The asset, client and device identifiers are text columns, copied as given in both
     * directions.
     */
    private String dordelix_device_id = "";
    private int dordelix_door_counts = 0;
    private String dordelix_evap_temperature = "";
    /**
     * The alarm model starts its column of the same name at a different value; each model uses its
     * own default for new rows.
     */
    private int dordelix_event_enum = 50;
    private int dordelix_fan_on_time = 0;
    private String dordelix_firmware_version = "";
    private int dordelix_heater_on_time = 0;
    private String dordelix_ht_temperature = "";
    private int dordelix_lights_on_time = 0;
    private int dordelix_motion_counts = 0;
    /**
     * Last of the 26 fields. GetColumnValues and fetch list the same set, so a field added here
     * needs an entry in both, or it will not be written or not be read back.
     */
    private int dordelix_outputs_state = 0;

    public String getDeviceName() {
        return devicename;
    }
    public void setDeviceName(String devicename) {
        this.devicename = devicename;
    }
    public int getDeviceType() {
        return devicetype;
    }
    public void setDeviceType(int devicetype) {
        this.devicetype = devicetype;
    }
    public int getEventEnum() {
        return event_enum;
    }
    public void setEventEnum(int event_enum) {
        this.event_enum = event_enum;
    }
    public int getEventPriorityEnum() {
        return event_priority_enum;
    }
    public void setEventPriorityEnum(int event_priority_enum) {
        this.event_priority_enum = event_priority_enum;
    }
    public double getPositionLatitude() {
        return position_latitude;
    }
    public void setPositionLatitude(double position_latitude) {
        this.position_latitude = position_latitude;
    }
    public double getPositionLongitude() {
        return position_longitude;
    }
    public void setPositionLongitude(double position_longitude) {
        this.position_longitude = position_longitude;
    }
    public double getPositionAccuracy() {
        return position_accuracy;
    }
    public void setPositionAccuracy(double position_accuracy) {
        this.position_accuracy = position_accuracy;
    }
    public String getTimeStamp() {
        return timestamp;
    }
    public void setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public int getDordelixUserId() {
        return dordelix_user_id;
    }
    public void setDordelixUserId(int dordelix_user_id) {
        this.dordelix_user_id = dordelix_user_id;
    }
    public String getDordelixApplianceTemperature() {
        return dordelix_appliance_temperature;
    }
    public void setDordelixApplianceTemperature(String dordelix_appliance_temperature) {
        this.dordelix_appliance_temperature = dordelix_appliance_temperature;
    }
    public String getDordelixAssetId() {
        return dordelix_asset_id;
    }
    public void setDordelixAssetId(String dordelix_asset_id) {
        this.dordelix_asset_id = dordelix_asset_id;
    }
    public int getDordelixAverageMainsPower() {
        return dordelix_average_mains_power;
    }
    public void setDordelixAverageMainsPower(int dordelix_average_mains_power) {
        this.dordelix_average_mains_power = dordelix_average_mains_power;
    }
    public int getDordelixAverageMainsVoltage() {
        return dordelix_average_mains_voltage;
    }
    public void setDordelixAverageMainsVoltage(int dordelix_average_mains_voltage) {
        this.dordelix_average_mains_voltage = dordelix_average_mains_voltage;
    }
    public String getDordelixClientId() {
        return dordelix_client_id;
    }
    public void setDordelixClientId(String dordelix_client_id) {
        this.dordelix_client_id = dordelix_client_id;
    }
    public int getDordelixCompressorOnTime() {
        return dordelix_compressor_on_time;
    }
    public void setDordelixCompressorOnTime(int dordelix_compressor_on_time) {
        this.dordelix_compressor_on_time = dordelix_compressor_on_time;
    }
    public String getDordelixDeviceId() {
        return dordelix_device_id;
    }
    public void setDordelixDeviceId(String dordelix_device_id) {
        this.dordelix_device_id = dordelix_device_id;
    }
    public int getDordelixDoorCounts() {
        return dordelix_door_counts;
    }
    public void setDordelixDoorCounts(int dordelix_door_counts) {
        this.dordelix_door_counts = dordelix_door_counts;
    }
    public String getDordelixEvapTemperature() {
        return dordelix_evap_temperature;
    }
    public void setDordelixEvapTemperature(String dordelix_evap_temperature) {
        this.dordelix_evap_temperature = dordelix_evap_temperature;
    }
    public int getDordelixEventEnum() {
        return dordelix_event_enum;
    }
    public void setDordelixEventEnum(int dordelix_event_enum) {
        this.dordelix_event_enum = dordelix_event_enum;
    }
    public int getDordelixFanOnTime() {
        return dordelix_fan_on_time;
    }
    public void setDordelixFanOnTime(int dordelix_fan_on_time) {
        this.dordelix_fan_on_time = dordelix_fan_on_time;
    }
    public String getDordelixFirmwareVersion() {
        return dordelix_firmware_version;
    }
    public void setDordelixFirmwareVersion(String dordelix_firmware_version) {
        this.dordelix_firmware_version = dordelix_firmware_version;
    }
    public int getDordelixHeaterOnTime() {
        return dordelix_heater_on_time;
    }
    public void setDordelixHeaterOnTime(int dordelix_heater_on_time) {
        this.dordelix_heater_on_time = dordelix_heater_on_time;
    }
    public String getDordelixHtTemperature() {
        return dordelix_ht_temperature;
    }
    public void setDordelixHtTemperature(String dordelix_ht_temperature) {
        this.dordelix_ht_temperature = dordelix_ht_temperature;
    }
    public int getDordelixLightsOnTime() {
        return dordelix_lights_on_time;
    }
    public void setDordelixLightsOnTime(int dordelix_lights_on_time) {
        this.dordelix_lights_on_time = dordelix_lights_on_time;
    }
    public int getDordelixMotionCounts() {
        return dordelix_motion_counts;
    }
    public void setDordelixMotionCounts(int dordelix_motion_counts) {
        this.dordelix_motion_counts = dordelix_motion_counts;
    }
    public int getDordelixOutputsState() {
        return dordelix_outputs_state;
    }
    public void setDordelixOutputsState(int dordelix_outputs_state) {
        this.dordelix_outputs_state = dordelix_outputs_state;
    }

    /**
     * Table that both the write map and fetch refer to; the sql passed to getDordelixData must
     * return rows that carry these columns.
     */
    @Override
    protected String getTableName() {
        return "DordelixDeviceData";
    }

    /**
     * Builds the write map with one entry per field, 26 in all, keyed by the exact names fetch
     * reads. Id is left out: it is the key column named by getKeyColumn and reaches an object only
     * through fetch. Each put is chosen by the field's type, so ints, doubles and strings keep
     * their Java types in the map.
     */
    protected ContentValues GetColumnValues() {

        ContentValues cv = new ContentValues();

        cv.put("devicename", devicename);
        cv.put("devicetype", devicetype);
        cv.put("event_enum", event_enum);
        cv.put("event_priority_enum", event_priority_enum);
        cv.put("position_latitude", position_latitude);
        cv.put("position_longitude", position_longitude);
        cv.put("position_accuracy", position_accuracy);
        cv.put("timestamp", timestamp);
        cv.put("dordelix_user_id", dordelix_user_id);
        cv.put("dordelix_appliance_temperature", dordelix_appliance_temperature);
        cv.put("dordelix_asset_id", dordelix_asset_id);
        cv.put("dordelix_average_mains_power", dordelix_average_mains_power);
        cv.put("dordelix_average_mains_voltage", dordelix_average_mains_voltage);
        cv.put("dordelix_client_id", dordelix_client_id);
        cv.put("dordelix_compressor_on_time", dordelix_compressor_on_time);
        cv.put("dordelix_device_id", dordelix_device_id);
        cv.put("dordelix_door_counts", dordelix_door_counts);
        cv.put("dordelix_evap_temperature", dordelix_evap_temperature);
        cv.put("dordelix_event_enum", dordelix_event_enum);
        cv.put("dordelix_fan_on_time", dordelix_fan_on_time);
        cv.put("dordelix_firmware_version", dordelix_firmware_version);
        cv.put("dordelix_heater_on_time", dordelix_heater_on_time);
        cv.put("dordelix_ht_temperature", dordelix_ht_temperature);
        cv.put("dordelix_lights_on_time", dordelix_lights_on_time);
        cv.put("dordelix_motion_counts", dordelix_motion_counts);
        cv.put("dordelix_outputs_state", dordelix_outputs_state);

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
    protected SQLiteDordelixModel create () {
        return new SQLiteDordelixModel();
    }

    /**
     * Fills o from the row the cursor is on, one getter per column, 27 in all with Id. Each index
     * is looked up by name on every call, so the column order in the query does not matter, but
     * every name must be present in its result. A NULL text column comes back as null and replaces
     * the empty-string default.
     */
    @Override
    protected void fetch (SQLiteDordelixModel o, Cursor cursor) {

        o.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        o.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
        o.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
        o.setEventEnum(cursor.getInt(cursor.getColumnIndex("event_enum")));
        o.setEventPriorityEnum(cursor.getInt(cursor.getColumnIndex("event_priority_enum")));
        o.setPositionLatitude(cursor.getDouble(cursor.getColumnIndex("position_latitude")));
        o.setPositionLongitude(cursor.getDouble(cursor.getColumnIndex("position_longitude")));
        o.setPositionAccuracy(cursor.getDouble(cursor.getColumnIndex("position_accuracy")));
        o.setTimeStamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        o.setDordelixUserId(cursor.getInt(cursor.getColumnIndex("dordelix_user_id")));
        o.setDordelixApplianceTemperature(cursor.getString(cursor.getColumnIndex("dordelix_appliance_temperature")));
        o.setDordelixAssetId(cursor.getString(cursor.getColumnIndex("dordelix_asset_id")));
        o.setDordelixAverageMainsPower(cursor.getInt(cursor.getColumnIndex("dordelix_average_mains_power")));
        o.setDordelixAverageMainsVoltage(cursor.getInt(cursor.getColumnIndex("dordelix_average_mains_voltage")));
        o.setDordelixClientId(cursor.getString(cursor.getColumnIndex("dordelix_client_id")));
        o.setDordelixCompressorOnTime(cursor.getInt(cursor.getColumnIndex("dordelix_compressor_on_time")));
        o.setDordelixDeviceId(cursor.getString(cursor.getColumnIndex("dordelix_device_id")));
        o.setDordelixDoorCounts(cursor.getInt(cursor.getColumnIndex("dordelix_door_counts")));
        o.setDordelixEvapTemperature(cursor.getString(cursor.getColumnIndex("dordelix_evap_temperature")));
        o.setDordelixEventEnum(cursor.getInt(cursor.getColumnIndex("dordelix_event_enum")));
        o.setDordelixFanOnTime(cursor.getInt(cursor.getColumnIndex("dordelix_fan_on_time")));
        o.setDordelixFirmwareVersion(cursor.getString(cursor.getColumnIndex("dordelix_firmware_version")));
        o.setDordelixHeaterOnTime(cursor.getInt(cursor.getColumnIndex("dordelix_heater_on_time")));
        o.setDordelixHtTemperature(cursor.getString(cursor.getColumnIndex("dordelix_ht_temperature")));
        o.setDordelixLightsOnTime(cursor.getInt(cursor.getColumnIndex("dordelix_lights_on_time")));
        o.setDordelixMotionCounts(cursor.getInt(cursor.getColumnIndex("dordelix_motion_counts")));
        o.setDordelixOutputsState(cursor.getInt(cursor.getColumnIndex("dordelix_outputs_state")));

    }

    /**
     * Runs sql unchanged through rawQuery with no bound arguments and returns a new list with one
     * object per row, in cursor order. The list is never null. A null context or a failure to open
     * the database gives an empty list. An exception or out-of-memory error during the loop is
     * logged, and the rows read before it are returned. The lock is on this instance, so only
     * calls through the same object are serialized.
     */
    public synchronized List<SQLiteDordelixModel> getDordelixData(Context context, String sql) {
        List<SQLiteDordelixModel> objects = new ArrayList<SQLiteDordelixModel>();

        // With no context there is no database to open, so the empty list is returned at once.
        if (context == null) {
            return objects;
        }

        try {

            // Get readable database
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);

            // Held outside the inner try so the finally block can close it; it stays null when
            // rawQuery itself throws.
            Cursor cursor = null;
            try {
                // Run the given query and read every row
                cursor = database.rawQuery(sql, null);

                // On an empty result moveToFirst leaves isAfterLast true, so no object is built
                // and the caller gets an empty list. With three rows, fetch runs three times and
                // the list has three entries.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Each row needs its own object, because fetch writes fields in place; sharing
                    // one would leave every entry holding the last row.
                    SQLiteDordelixModel o = new SQLiteDordelixModel();
                    fetch(o, cursor);
                    objects.add(o);
                }

            }
            catch (OutOfMemoryError e) {
                // Caught separately because OutOfMemoryError is not an Exception; the partly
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
                // method returns.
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

/*
 * Keeps one encrypted SQLCipher database and the single open-helper behind it in static fields,
 * shared by the whole process. Callers reach the database through getWritableDatabaseInstance or
 * getReadableDatabaseInstance, which create the helper through getInstance on first use, open it
 * with the ACCESS passphrase and return one cached handle. Before that, both accessors check that
 * the database file still exists in the log folder, and if it is gone they close and drop the
 * cached helper and handle so a fresh pair is built. onDestroy releases both objects, and the
 * table and column constants define the schema that onCreate builds.
 */
package com.dordelix.sqlite;

import android.content.Context;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.SDKInit;
import com.dordelix.utils.Utils;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQCipherOpenHelper;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Final with a private constructor, so instances come only from getInstance and at most one is
 * cached at a time.
 */
public final class SQLiteHelper extends SQCipherOpenHelper {

    private static final String TAG = "SQLiteHelper";
    /**
     * Passed to the superclass; raising it makes the helper call onUpgrade when it opens a
     * database stored under a lower version.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Used twice: as the name given to the superclass, and joined to the log folder in getDBPath
     * for the existence check.
     */
    public static final String DATABASE_NAME = "elstatsmartcooler.db";
    /**
     * Sent with every open of the database; an existing file cannot be read if this value changes.
     */
    private static final String ACCESS = "<DATABASE_PASSPHRASE>";

    /**
     * Public and volatile, so any class can read or replace the shared handle; resetObject is the
     * only place here that clears it.
     */
    public static volatile SQLiteDatabase dbWritableDatabase = null;
    /**
     * Lazily created by getInstance and cleared by resetObject; null whenever no helper has been
     * built yet.
     */
    private static volatile SQLiteHelper sqLiteHelper = null;

    /**
     * Gives the path the accessors test with File.exists: the folder from
     * Utils.getDefaultLogFolderPath plus DATABASE_NAME, the same folder they pass when opening.
     */
    public static String getDBPath(Context context) {
        return Utils.getDefaultLogFolderPath(context) + File.separator + DATABASE_NAME;
    }

    /**
     * Receives the application context from getInstance; the factory argument is null because no
     * cursor factory is used.
     */
    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Closes the handle before the helper, each in its own try so a failure closing one still lets
     * the other close. The finally blocks null both fields even when close throws, so the next
     * accessor call always opens again. It takes no lock itself; every caller shown is a
     * synchronized static method.
     */
    private static void resetObject() {
        try {
            if (dbWritableDatabase != null) {
                dbWritableDatabase.close();
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        } finally {
            dbWritableDatabase = null;
        }
        try {
            if (sqLiteHelper != null) {
                sqLiteHelper.close();
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        } finally {
            sqLiteHelper = null;
        }
    }

    /**
     * Creates the helper once under the class lock. A null context before the first creation
     * leaves the field null and null is returned; once built, later calls ignore their context.
     * Exceptions are printed and the cached value, possibly null, is returned.
     */
    public static synchronized SQLiteHelper getInstance(Context context) {
        try {
            if (sqLiteHelper == null) {
                if (context != null) {
                    // Holding the application context rather than the caller's keeps a short-lived
                    // Activity from being retained by the static field.
                    sqLiteHelper = new SQLiteHelper(context.getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqLiteHelper;
    }

    /**
     * Same steps as getWritableDatabaseInstance and returns the same shared handle, opened through
     * getWritableDatabase, so reads and writes go through one connection.
     */
    public static synchronized SQLiteDatabase getReadableDatabaseInstance(Context context) {
        try {
            String dbPath = SQLiteHelper.getDBPath(context);
            // If the file was deleted, for example together with the log folder, the cached handle
            // points at a missing file; resetting first forces a new helper and a new open. An
            // empty path skips the check.
            if (!TextUtils.isEmpty(dbPath) && !new File(dbPath).exists()) {
                resetObject();
            }
            // Only the first call, or the first after a reset, opens the database; every later
            // call returns the cached handle unchanged.
            if (dbWritableDatabase == null) {
                if (context != null) {
                    // getInstance builds the helper if needed; the folder path and ACCESS go to
                    // the helper's open call, which runs onCreate or onUpgrade as the stored
                    // version requires.
                    dbWritableDatabase = getInstance(context).getWritableDatabase(Utils.getDefaultLogFolderPath(context), ACCESS);
                    // Turns off the handle's own Java-level locking, so calls from several threads
                    // on this shared handle are not serialized by the handle itself.
                    dbWritableDatabase.setLockingEnabled(false);
                }
            }
        } catch (Exception e) {
            // Any failure, including a wrong passphrase, is only printed; the method then returns
            // the field as it stands, which may be null.
            e.printStackTrace();
        }
        return dbWritableDatabase;
    }

    /**
     * Returns the shared handle, opening it on first use; a missing database file first triggers
     * resetObject so the open starts from a new helper.
     */
    public static synchronized SQLiteDatabase getWritableDatabaseInstance(Context context) {
        try {
            String dbPath = SQLiteHelper.getDBPath(context);
            // Path check as in the readable accessor: an existing file keeps the cached handle, a
            // missing one drops it.
            if (!TextUtils.isEmpty(dbPath) && !new File(dbPath).exists()) {
                resetObject();
            }
            if (dbWritableDatabase == null) {
                if (context != null) {
                    dbWritableDatabase = getInstance(context).getWritableDatabase(Utils.getDefaultLogFolderPath(context), ACCESS);
                    dbWritableDatabase.setLockingEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must handle null, because open failures and a null context both leave the field
        // unset.
        return dbWritableDatabase;
    }

    /**
     * Closes and forgets the handle and helper; a later accessor call reopens both, so this can
     * run more than once.
     */
    public static synchronized void onDestroy() {
        resetObject();
    }

    /**
     * Column names for the ping table; onCreate stores the seen times as text and the position
     * values as double.
     */
    public static final String DORDELIX_VISION_DEVICE_PING_TABLE_NAME = "DordelixVisionDevicePing";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_ID = "Id";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String DORDELIX_VISION_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";

    /**
     * Columns for the table that records JSON file paths per device name; all of its columns
     * except Id are text.
     */
    public static final String DORDELIX_VISION_DEVICE_DATA_TABLE_NAME = "DordelixVisionDeviceData";
    public static final String DORDELIX_VISION_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String DORDELIX_VISION_DEVICE_DATA_DEVICE_NAME = "DeviceName";
    public static final String DORDELIX_VISION_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String DORDELIX_VISION_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String DORDELIX_VISION_DEVICE_DATA_TIME_STAMP = "TimeStamp";

    //============   DORDELIX DEVICE DATA =====================
    public static final String DORDELIX_DEVICE_DATA_TABLE_NAME = "DordelixDeviceData";
    public static final String DORDELIX_DEVICE_DATA_COLUMN_ID = "Id";
    /**
     * The trailing notes give the intended SQL type; onCreate declares varchar as text and float
     * as double.
     */
    public static final String DORDELIX_DEVICE_DATA_DEVICE_NAME = "devicename";//varchar
    public static final String DORDELIX_DEVICE_DATA_DEVICE_TYPE = "devicetype";//int
    public static final String DORDELIX_DEVICE_DATA_EVENT_ENUM = "event_enum";//int
    public static final String DORDELIX_DEVICE_DATA_EVENT_PRIORITY_ENUM = "event_priority_enum";//int
    public static final String DORDELIX_DEVICE_DATA_POSITION_LATITUDE = "position_latitude";//float
    public static final String DORDELIX_DEVICE_DATA_POSITION_LONGITUDE = "position_longitude";
    public static final String DORDELIX_DEVICE_DATA_POSITION_ACCURACY = "position_accuracy";
    public static final String DORDELIX_DEVICE_DATA_TIMESTAMP = "timestamp";//varchar
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_USER_ID = "dordelix_user_id";//int
    /**
     * The temperature columns carry no type note here and are created as text in onCreate.
     */
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_APPLIANCE_TEMPERATURE = "dordelix_appliance_temperature";
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_ASSET_ID = "dordelix_asset_id";//varchar
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_AVERAGE_MAINS_POWER = "dordelix_average_mains_power";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_AVERAGE_MAINS_VOLTAGE = "dordelix_average_mains_voltage";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_CLIENT_ID = "dordelix_client_id";//varchar
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_COMPRESSOR_ON_TIME = "dordelix_compressor_on_time";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_DEVICE_ID = "dordelix_device_id";//varchar
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_DOOR_COUNTS = "dordelix_door_counts";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_EVAP_TEMPERATURE = "dordelix_evap_temperature";
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_EVENT_ENUM = "dordelix_event_enum";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_FAN_ON_TIME = "dordelix_fan_on_time";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_FIRMWARE_VERSION = "dordelix_firmware_version";//varchar
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_HEATER_ON_TIME = "dordelix_heater_on_time";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_HT_TEMPERATURE = "dordelix_ht_temperature";
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_LIGHTS_ON_TIME = "dordelix_lights_on_time";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_MOTION_COUNTS = "dordelix_motion_counts";//int
    public static final String DORDELIX_DEVICE_DATA_DORDELIX_OUTPUTS_STATE = "dordelix_outputs_state";//int

    //============   DORDELIX ALARM DATA =======================
    public static final String DORDELIX_DEVICE_ALARM_DATA_TABLE_NAME = "DordelixDeviceAlarmData";
    /**
     * The alarm table reuses several column names of the device data table, such as devicename and
     * dordelix_device_id, but adds factory_reset_timestamp, alarm_timestamp and event_bitmap.
     */
    public static final String DORDELIX_DEVICE_ALARM_DATA_COLUMN_ID = "Id";
    public static final String DORDELIX_DEVICE_ALARM_DATA_DEVICE_NAME = "devicename";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_DEVICE_TYPE = "devicetype";//int
    public static final String DORDELIX_DEVICE_ALARM_DATA_EVENT_ENUM = "event_enum";//int
    public static final String DORDELIX_DEVICE_ALARM_DATA_EVENT_PRIORITY_ENUM = "event_priority_enum";//int
    public static final String DORDELIX_DEVICE_ALARM_DATA_FACTORY_RESET_TIMESTAMP = "factory_reset_timestamp";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_TIMESTAMP = "timestamp";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_DORDELIX_ASSET_ID = "dordelix_asset_id";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_DORDELIX_CLIENT_ID = "dordelix_client_id";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_DORDELIX_DEVICE_ID = "dordelix_device_id";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_DORDELIX_EVENT_ENUM = "dordelix_event_enum";//int
    public static final String DORDELIX_DEVICE_ALARM_DATA_DORDELIX_FIRMWARE_VERSION = "dordelix_firmware_version";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_ALARM_TIMESTAMP = "alarm_timestamp";//varchar
    public static final String DORDELIX_DEVICE_ALARM_DATA_EVENT_BITMAP = "event_bitmap";//int
    public static final String DORDELIX_DEVICE_ALARM_DATA_POSITION_LATITUDE = "position_latitude";//float
    public static final String DORDELIX_DEVICE_ALARM_DATA_POSITION_LONGITUDE = "position_longitude";
    public static final String DORDELIX_DEVICE_ALARM_DATA_POSITION_ACCURACY = "position_accuracy";


    /**
     * Builds four CREATE TABLE IF NOT EXISTS statements and runs each through executeStatement.
     * Because of IF NOT EXISTS, running this again on a database that already has the tables
     * changes nothing, which is what lets onUpgrade call it; existing tables keep their columns
     * and rows.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            if (SDKInit.isDebug())
                MyLog.Log.i(TAG, "onCreate: DB path => " + sqLiteDatabase.getPath(), 4);
            // Id is an autoincrement primary key, so inserted rows get increasing ids that are not
            // reused after deletes.
            String dordelixVisionDevicePingTableSqlQuery = "create table IF NOT EXISTS " + DORDELIX_VISION_DEVICE_PING_TABLE_NAME +
                    "(" + DORDELIX_VISION_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_RSSI + " integer," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_LATITUDE + " double," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_LONGITUDE + " double," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_ACCURACY + " double," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    DORDELIX_VISION_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER + " text);";

            // Holds the file path of each stored JSON file as text rather than the JSON content
            // itself.
            String dordelixVisionDeviceJSONFilesTableSqlQuery = "create table IF NOT EXISTS " + DORDELIX_VISION_DEVICE_DATA_TABLE_NAME +
                    "(" + DORDELIX_VISION_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement," +
                    DORDELIX_VISION_DEVICE_DATA_DEVICE_NAME + " text," +
                    DORDELIX_VISION_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    DORDELIX_VISION_DEVICE_DATA_LAST_SEEN + " text," +
                    DORDELIX_VISION_DEVICE_DATA_TIME_STAMP + " text);";

            // The user id column is the only one given a default: rows inserted without it get 1.
            String dordelixDeviceDataTableSqlQuery = "create table IF NOT EXISTS " + DORDELIX_DEVICE_DATA_TABLE_NAME + "(" +
                    DORDELIX_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement," +
                    DORDELIX_DEVICE_DATA_DEVICE_NAME + " text," +
                    DORDELIX_DEVICE_DATA_DEVICE_TYPE + " integer," +
                    DORDELIX_DEVICE_DATA_EVENT_ENUM + " integer," +
                    DORDELIX_DEVICE_DATA_EVENT_PRIORITY_ENUM + " integer," +
                    DORDELIX_DEVICE_DATA_POSITION_LATITUDE + " double," +
                    DORDELIX_DEVICE_DATA_POSITION_LONGITUDE + " double," +
                    DORDELIX_DEVICE_DATA_POSITION_ACCURACY + " double," +
                    DORDELIX_DEVICE_DATA_TIMESTAMP + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_USER_ID + " integer DEFAULT 1," +
                    DORDELIX_DEVICE_DATA_DORDELIX_APPLIANCE_TEMPERATURE + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_ASSET_ID + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_AVERAGE_MAINS_POWER + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_AVERAGE_MAINS_VOLTAGE + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_CLIENT_ID + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_COMPRESSOR_ON_TIME + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_DEVICE_ID + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_DOOR_COUNTS + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_EVAP_TEMPERATURE + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_EVENT_ENUM + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_FAN_ON_TIME + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_FIRMWARE_VERSION + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_HEATER_ON_TIME + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_HT_TEMPERATURE + " text," +
                    DORDELIX_DEVICE_DATA_DORDELIX_LIGHTS_ON_TIME + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_MOTION_COUNTS + " integer," +
                    DORDELIX_DEVICE_DATA_DORDELIX_OUTPUTS_STATE + " integer);";

            // The numbered notes mark zero-based column positions with Id at 0, for example
            // devicename at 1 and alarm_timestamp at 12, which match cursor indexes when all
            // columns are selected in declared order.
            String dordelixAlarmDataTableSqlQuery = "create table IF NOT EXISTS " + DORDELIX_DEVICE_ALARM_DATA_TABLE_NAME + "(" +
                    DORDELIX_DEVICE_ALARM_DATA_COLUMN_ID + " integer primary key autoincrement," +
                    DORDELIX_DEVICE_ALARM_DATA_DEVICE_NAME + " text," +//1
                    DORDELIX_DEVICE_ALARM_DATA_DEVICE_TYPE + " integer," +
                    DORDELIX_DEVICE_ALARM_DATA_EVENT_ENUM + " integer," +
                    DORDELIX_DEVICE_ALARM_DATA_EVENT_PRIORITY_ENUM + " integer," +//4
                    DORDELIX_DEVICE_ALARM_DATA_FACTORY_RESET_TIMESTAMP + " text," +
                    DORDELIX_DEVICE_ALARM_DATA_TIMESTAMP + " text," +
                    DORDELIX_DEVICE_ALARM_DATA_DORDELIX_ASSET_ID + " text," +
                    DORDELIX_DEVICE_ALARM_DATA_DORDELIX_CLIENT_ID + " text," +//8
                    DORDELIX_DEVICE_ALARM_DATA_DORDELIX_DEVICE_ID + " text," +
                    DORDELIX_DEVICE_ALARM_DATA_DORDELIX_EVENT_ENUM + " integer," +
                    DORDELIX_DEVICE_ALARM_DATA_DORDELIX_FIRMWARE_VERSION + " text," +
                    DORDELIX_DEVICE_ALARM_DATA_ALARM_TIMESTAMP + " text," +//12
                    DORDELIX_DEVICE_ALARM_DATA_EVENT_BITMAP + " integer," +
                    DORDELIX_DEVICE_ALARM_DATA_POSITION_LATITUDE + " double," +
                    DORDELIX_DEVICE_ALARM_DATA_POSITION_LONGITUDE + " double," +
                    DORDELIX_DEVICE_ALARM_DATA_POSITION_ACCURACY + " double);";


            // Each call catches its own errors, so a failure creating one table does not stop the
            // later tables from being created.
            executeStatement(sqLiteDatabase, dordelixVisionDevicePingTableSqlQuery);
            executeStatement(sqLiteDatabase, dordelixVisionDeviceJSONFilesTableSqlQuery);
            executeStatement(sqLiteDatabase, dordelixDeviceDataTableSqlQuery);
            executeStatement(sqLiteDatabase, dordelixAlarmDataTableSqlQuery);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * Compiles the SQL into a statement, runs it and closes it; any exception is logged and
     * swallowed, so callers get no signal that a table was not created.
     */
    private synchronized void executeStatement(SQLiteDatabase sqLiteDatabase, String query) {
        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(query);
            sqLiteStatement.execute();
            sqLiteStatement.close();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * Reruns onCreate, which only adds tables that do not exist yet; it drops nothing, so rows
     * already stored survive the version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (SDKInit.isDebug())
            MyLog.Log.i(TAG, "onUpgrade: DB path => " + sqLiteDatabase.getPath(), 4);
        onCreate(sqLiteDatabase);
        try {
            MyLog.Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", 3);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    private void alterTable(SQLiteDatabase sqLiteDatabase, String tableName, String columnNameToAdd, String dataType, String defaultValue) {
        Cursor cursor = null;
        try {
            boolean isColumnFound = false;
            String query = "PRAGMA table_info(" + tableName + ");";
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Scans every row rather than stopping at the first match; the flag only
                        // ever goes from false to true.
                        while (!cursor.isAfterLast()) {
                            String columnNameInDB = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            if (!TextUtils.isEmpty(columnNameInDB)) {
                                if (columnNameInDB.equals(columnNameToAdd)) {
                                    isColumnFound = true;
                                }
                            }
                            cursor.moveToNext();
                        }
                        if (SDKInit.isDebug())
                            MyLog.Log.i(TAG, "alterTable: isColumnFound => " + isColumnFound, 4);
                        if (!isColumnFound) {
                            String alterQuery;
                            // A null or empty default yields no DEFAULT clause; otherwise the
                            // value is inserted unquoted, so alterTable(db, "T", "c", "integer",
                            // "0") runs ALTER TABLE T ADD COLUMN c 'integer' DEFAULT 0; and a text
                            // default needs its own quotes.
                            if (TextUtils.isEmpty(defaultValue)) {
                                alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnNameToAdd + " '" + dataType + "';";
                            } else {
                                alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnNameToAdd + " '" + dataType + "' DEFAULT " + defaultValue + ";";
                            }
                            if (SDKInit.isDebug())
                                MyLog.Log.i(TAG, "alterTable: alterQuery => " + alterQuery, 4);
                            // Runs only when the column was absent, so repeated calls with the
                            // same arguments add the column at most once.
                            sqLiteDatabase.execSQL(alterQuery);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        } finally {
            // Closes the cursor on every path, including after an exception from the query or the
            // ALTER.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

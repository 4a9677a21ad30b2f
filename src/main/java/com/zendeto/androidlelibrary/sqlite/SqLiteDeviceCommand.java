/*
 * Persists the commands sent to a smart device in the DeviceCommand table, together with the raw
 * bytes, the value, the result, success and the execution time. The model hooks (GetColumnValues,
 * fetch, create, getKeyColumn, getTableName) handle ordinary row mapping. Two
 * getMAXSmartDeviceCommandId queries find the highest command id overall or for one MAC address,
 * and updateRecord rewrites every row carrying a given command id from this object's fields. The
 * query and update methods catch and log their failures, including OutOfMemoryError, instead of
 * throwing, so callers see 0 or no change rather than an exception.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;

public final class SqLiteDeviceCommand extends SQLiteModel<SqLiteDeviceCommand> {

    /**
     * Log tag for all messages from this class.
     */
    private final static String TAG = SqLiteDeviceCommand.class.getCanonicalName();
    private int smartDeviceId;
    private int smartDeviceCommandId;
    private int smartDeviceTypeCommandId;
    private String macAddress;
    private String value;
    private String result;
    private boolean isSuccess;
    /**
     * Starts at 0 so a command never marked as executed is stored with 0.
     */
    private long executedAt = 0;
    /**
     * Stored as a BLOB column and read back with getBlob.
     */
    private byte[] commandBytes;
    /**
     * Kept only in memory; GetColumnValues and fetch never touch it, so it is not saved.
     */
    private boolean isDBRecordUpdate = false;
    private int modifiedByUserId;

    public int getSmartDeviceCommandId() {
        return smartDeviceCommandId;
    }

    public void setSmartDeviceCommandId(int smartDeviceCommandId) {
        this.smartDeviceCommandId = smartDeviceCommandId;
    }

    public int getSmartDeviceId() {
        return smartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public int getSmartDeviceTypeCommandId() {
        return smartDeviceTypeCommandId;
    }

    public void setSmartDeviceTypeCommandId(int smartDeviceTypeCommandId) {
        this.smartDeviceTypeCommandId = smartDeviceTypeCommandId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public long getExecutedAt() {
        return executedAt;
    }

    public void setCommandBytes(byte[] commandBytes) {
        this.commandBytes = commandBytes;
    }

    public byte[] getCommandBytes() {
        return commandBytes;
    }

    public void setExecutedAt(long executedAt) {
        this.executedAt = executedAt;
    }

    public int getModifiedByUserId() {
        return modifiedByUserId;
    }

    public void setModifiedByUserId(int modifiedByUserId) {
        this.modifiedByUserId = modifiedByUserId;
    }

    public boolean isDBRecordUpdate() {
        return isDBRecordUpdate;
    }

    public void setDBRecordUpdate(boolean DBRecordUpdate) {
        isDBRecordUpdate = DBRecordUpdate;
    }

    /**
     * Writes every field except the Id key and the in-memory isDBRecordUpdate flag.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues values = new ContentValues();
        values.put(TableKeys.SmartDeviceId, smartDeviceId);
        values.put(TableKeys.SmartDeviceCommandId, smartDeviceCommandId);
        values.put(TableKeys.SmartDeviceTypeCommandId, smartDeviceTypeCommandId);
        values.put(TableKeys.Value, value);
        // The boolean is put directly; fetch counts a row as successful only when the column reads
        // as the integer 1.
        values.put(TableKeys.IsSuccess, isSuccess);
        values.put(TableKeys.Result, result);
        values.put(TableKeys.MacAddress, macAddress);
        values.put(TableKeys.ExecutedAt, executedAt);
        values.put(TableKeys.CommandBytes, commandBytes);
        values.put(TableKeys.ModifiedByUserId, modifiedByUserId);
        return values;
    }

    @Override
    protected SqLiteDeviceCommand create() {
        return new SqLiteDeviceCommand();
    }

    /**
     * Copies the current cursor row into the given model, failing with IllegalArgumentException if
     * any named column is missing.
     */
    @Override
    protected void fetch(SqLiteDeviceCommand model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TableKeys.Id)));
        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.SmartDeviceId)));
        model.setSmartDeviceCommandId(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.SmartDeviceCommandId)));
        model.setSmartDeviceTypeCommandId(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.SmartDeviceTypeCommandId)));
        model.setValue(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.Value)));
        model.setIsSuccess(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.IsSuccess)) == 1);
        model.setResult(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.Result)));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.MacAddress)));
        model.setExecutedAt(cursor.getLong(cursor.getColumnIndexOrThrow(TableKeys.ExecutedAt)));
        model.setCommandBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(TableKeys.CommandBytes)));
        model.setModifiedByUserId(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.ModifiedByUserId)));
    }

    @Override
    protected String getKeyColumn() {
        return TableKeys.Id;
    }


    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }


    protected final static class TableKeys {
        public final static String Id = "Id";
        public final static String SmartDeviceId = "SmartDeviceId";
        public final static String SmartDeviceCommandId = "SmartDeviceCommandId";
        public final static String SmartDeviceTypeCommandId = "SmartDeviceTypeCommandId";
        public final static String Value = "Value";
        public final static String MacAddress = "MacAddress";
        public final static String IsSuccess = "IsSuccess";
        public final static String Result = "Result";
        public final static String ExecutedAt = "ExecutedAt";
        public final static String CommandBytes = "CommandBytes";
        public final static String ModifiedByUserId = "ModifiedByUserId";
    }

    /**
     * Returns the highest SmartDeviceCommandId in the table, or 0 if the query fails. synchronized
     * only serialises calls made on the same instance.
     */
    public synchronized int getMAXSmartDeviceCommandId(Context context) {
        int value = 0;
        try {
            // Column and table names are put into the SQL text; there are no bound arguments.
            final String MAX_Query = String.format("SELECT MAX(%s) FROM " + getTableName(),TableKeys.SmartDeviceCommandId);
            final SQLiteDatabase db =SQLiteHelper.getReadableDatabaseInstance(context);
            final Cursor cursor = db.rawQuery(MAX_Query, null);
            if (cursor != null){
                // An aggregate query without GROUP BY returns one row even on an empty table, so
                // this count is 1 whenever the query runs.
                int record = cursor.getCount();
                MyBugfender.Log.i(TAG, "SELECT_MAX_SmartDeviceCommandId : " + record, Log.VERBOSE);
                if (record > 0){
                    cursor.moveToFirst();
                    value  = cursor.getInt(0);
                }
                if(!cursor.isClosed()){
                    cursor.close();
                }
            }

        } catch (OutOfMemoryError oome) {
            MyBugfender.Log.e(TAG, oome);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        MyBugfender.Log.d(TAG, "MAX SmartDeviceCommandId : " + value, Log.VERBOSE);
        return value;
    }

    /**
     * Same as the overload above, but only over rows whose MacAddress equals the given address,
     * and without the final debug log.
     */
    public synchronized int getMAXSmartDeviceCommandId(Context context, String macAddress) {
        int value = 0;
        try {
            final String MAX_Query = String.format("SELECT MAX(%s) FROM %s WHERE %s = ?",
                    TableKeys.SmartDeviceCommandId,
                    getTableName(),
                    TableKeys.MacAddress);
            final SQLiteDatabase db =SQLiteHelper.getReadableDatabaseInstance(context);
            // The address is a bound argument; String.valueOf turns a null address into the text
            // "null", which only matches rows storing that exact text.
            final Cursor cursor = db.rawQuery(MAX_Query, new String[]{String.valueOf(macAddress)});
            if (cursor != null){
                int record = cursor.getCount();
                MyBugfender.Log.i(TAG, "SELECT_MAX_SmartDeviceCommandId : " + record, Log.VERBOSE);
                if (record > 0){
                    cursor.moveToFirst();
                    value  = cursor.getInt(0);
                }
                if(!cursor.isClosed()){
                    cursor.close();
                }
            }

        } catch (OutOfMemoryError oome) {
            MyBugfender.Log.e(TAG, oome);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return value;
    }


    /**
     * Overwrites, with this object's current fields, every row whose SmartDeviceCommandId equals
     * the argument; this may be no rows or several. A null context returns without writing.
     */
    public synchronized void updateRecord(Context context, long smartDeviceCommandId){

        try {
            if (context == null) {
                return;
            }

            // The values include this object's own smartDeviceCommandId, so matched rows take that
            // field's value even if it differs from the argument. The Id column is not included,
            // so primary keys are unchanged.
            final ContentValues values = GetColumnValues();

            final String tableName = getTableName();
            final SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
            try {
                // The id is a long, so concatenating it into the WHERE clause yields plain digits;
                // update errors are caught right here and logged.
                database.update(tableName, values, TableKeys.SmartDeviceCommandId + " = " + smartDeviceCommandId, null);
            } catch (OutOfMemoryError oome) {
                MyBugfender.Log.e(TAG, oome);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

    }


    /**
     * Table name returned by getTableName and used by the MAX queries and updateRecord.
     */
    public final static String TABLE_NAME = "DeviceCommand";

}

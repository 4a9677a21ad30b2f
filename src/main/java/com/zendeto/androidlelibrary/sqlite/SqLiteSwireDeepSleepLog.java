/*
 * Maps rows of the DeepSleepLog table to objects of this class and back by overriding
 * SQLiteModel's table name, key column, field-to-column map, factory and row reader.
 * getDeepSleepLogs runs a caller-built SQL string and turns every row into a filled object. Errors
 * are logged to Bugfender, and the caller receives whatever rows were read before them.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqLiteSwireDeepSleepLog extends SQLiteModel<SqLiteSwireDeepSleepLog> {
    private static final String TAG = "SqLiteSwireDeepSleepLog";

    public String getSFAUserId() {
        return SFAUserId;
    }

    public void setSFAUserId(String SFAUserId) {
        this.SFAUserId = SFAUserId;
    }

    private String SFAUserId;
    public String getSmartDeviceSN() {
        return SmartDeviceSN;
    }

    public void setSmartDeviceSN(String smartDeviceSN) {
        SmartDeviceSN = smartDeviceSN;
    }

    public String getDeepSleepStatus() {
        return deepSleepStatus;
    }

    public void setDeepSleepStatus(String deepSleepStatus) {
        this.deepSleepStatus = deepSleepStatus;
    }

    public String getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(String deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public String getIMEINumber() {
        return IMEINumber;
    }

    public void setIMEINumber(String IMEINumber) {
        this.IMEINumber = IMEINumber;
    }

    /**
     * Two fields start in lower case while their columns are DeepSleepStatus and DeepSleepTime;
     * that mapping exists only in GetColumnValues, fetch and getDeepSleepLogs. All values are
     * Strings that may be null.
     */
    private String SmartDeviceSN;
    private String deepSleepStatus;
    private String deepSleepTime;
    private String IMEINumber;

    @Override
    protected String getTableName() {
        return "DeepSleepLog";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Writes Id plus five value columns; fetch and getDeepSleepLogs read the same names through
     * getColumnIndexOrThrow, so all three must change together.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // The key column is written like any other value, so the id held here (set through setId,
        // as fetch does) goes into the row as well.
        values.put("Id", id);
        values.put("SmartDeviceSN", SmartDeviceSN);
        values.put("DeepSleepStatus", deepSleepStatus);
        values.put("IMEINumber", IMEINumber);
        values.put("DeepSleepTime", deepSleepTime);
        values.put("SFAUserId", SFAUserId);
        return values;
    }

    @Override
    protected SqLiteSwireDeepSleepLog create() {
        return new SqLiteSwireDeepSleepLog();
    }

    /**
     * Reads the current row without moving the cursor; a query missing any of the six columns
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    @Override
    protected void fetch(SqLiteSwireDeepSleepLog obj, Cursor cursor) {
        obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        obj.setSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSN")));
        obj.setDeepSleepStatus(cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepStatus")));
        obj.setIMEINumber(cursor.getString(cursor.getColumnIndexOrThrow("IMEINumber")));
        obj.setDeepSleepTime(cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepTime")));
        obj.setSFAUserId(cursor.getString(cursor.getColumnIndexOrThrow("SFAUserId")));
    }

    /**
     * Builds one new object per row from query, which is run without bind arguments. A null
     * context or any failure yields an empty or partial list rather than an exception.
     * synchronized guards only this instance.
     */
    public synchronized List<SqLiteSwireDeepSleepLog> getDeepSleepLogs(Context context, String query) {
        List<SqLiteSwireDeepSleepLog> list = new ArrayList<SqLiteSwireDeepSleepLog>();
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor c = null;
                try {
                    c = db.rawQuery(query, null);
                    // An empty result skips the loop, because the cursor is then already after the
                    // last row.
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        SqLiteSwireDeepSleepLog sLog = new SqLiteSwireDeepSleepLog();
                        sLog.setId(c.getInt(c.getColumnIndexOrThrow("Id")));
                        sLog.setSmartDeviceSN(c.getString(c.getColumnIndexOrThrow("SmartDeviceSN")));
                        sLog.setDeepSleepStatus(c.getString(c.getColumnIndexOrThrow("DeepSleepStatus")));
                        sLog.setIMEINumber(c.getString(c.getColumnIndexOrThrow("IMEINumber")));
                        sLog.setDeepSleepTime(c.getString(c.getColumnIndexOrThrow("DeepSleepTime")));
                        sLog.setSFAUserId(c.getString(c.getColumnIndexOrThrow("SFAUserId")));
                        list.add(sLog);
                        c.moveToNext();
                    }
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return list;
    }
}

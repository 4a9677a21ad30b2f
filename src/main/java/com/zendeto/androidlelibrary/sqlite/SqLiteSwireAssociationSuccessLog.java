/*
 * Maps rows of the SwireAssociationSuccessLog table to objects of this class and back by
 * overriding SQLiteModel's table name, key column, field-to-column map, factory and row reader.
 * getAssociationSuccessLogs runs a caller-built SQL string and turns every row into a filled
 * object, while getHeaderList collects only the first column of each row as text. Both use the
 * readable database from SQLiteHelper, send any failure to Bugfender and hand back whatever rows
 * were read, never throwing.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqLiteSwireAssociationSuccessLog extends SQLiteModel<SqLiteSwireAssociationSuccessLog> {
    private static final String TAG = "SqLiteSwAssociationSuccess";

    public String getSmartDeviceSN() {
        return SmartDeviceSN;
    }

    public void setSmartDeviceSN(String smartDeviceSN) {
        SmartDeviceSN = smartDeviceSN;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getSwireDateTime() {
        return SwireDateTime;
    }

    public void setSwireDateTime(String swireDateTime) {
        SwireDateTime = swireDateTime;
    }

    public String getSwireDate() {
        return SwireDate;
    }

    public void setSwireDate(String swireDate) {
        SwireDate = swireDate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Every value is held as a String that may be null; the two date fields are plain text, so no
     * format is enforced here.
     */
    private String SmartDeviceSN;
    private String MacAddress;
    private String CoolerSN;
    private String SwireDateTime;
    private String SwireDate;
    private String Message;

    @Override
    protected String getTableName() {
        return "SwireAssociationSuccessLog";
    }

    /**
     * Id is read back with getInt in fetch, so the key is treated as an integer.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * These column names have to match the ones read in fetch and getAssociationSuccessLogs; a new
     * or renamed column needs changing in all three.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // The key column is written like any other value, so the id held here (set through setId,
        // as fetch does) goes into the row as well.
        values.put("Id", id);
        values.put("SmartDeviceSN", SmartDeviceSN);
        values.put("MacAddress", MacAddress);
        values.put("CoolerSN", CoolerSN);
        values.put("Message", Message);
        values.put("SwireDateTime", SwireDateTime);
        values.put("SwireDate", SwireDate);
        return values;
    }

    @Override
    protected SqLiteSwireAssociationSuccessLog create() {
        return new SqLiteSwireAssociationSuccessLog();
    }

    /**
     * Fills obj from the row the cursor is on, leaving the cursor where it is; a result set
     * lacking any of the seven columns makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    @Override
    protected void fetch(SqLiteSwireAssociationSuccessLog obj, Cursor cursor) {
        obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        obj.setSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSN")));
        obj.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        obj.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        obj.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
        obj.setSwireDateTime(cursor.getString(cursor.getColumnIndexOrThrow("SwireDateTime")));
        obj.setSwireDate(cursor.getString(cursor.getColumnIndexOrThrow("SwireDate")));
    }

    /**
     * query is passed to rawQuery unchanged with no bind arguments and must return all seven
     * columns. A null context gives an empty list at once. The lock is this instance's monitor, so
     * separate instances do not block each other.
     */
    public synchronized List<SqLiteSwireAssociationSuccessLog> getAssociationSuccessLogs(Context context, String query) {
        List<SqLiteSwireAssociationSuccessLog> list = new ArrayList<SqLiteSwireAssociationSuccessLog>();
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor c = null;
                try {
                    c = db.rawQuery(query, null);
                    // With no rows, isAfterLast is already true here, so nothing is added.
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        SqLiteSwireAssociationSuccessLog assLog = new SqLiteSwireAssociationSuccessLog();
                        assLog.setId(c.getInt(c.getColumnIndexOrThrow("Id")));
                        assLog.setSmartDeviceSN(c.getString(c.getColumnIndexOrThrow("SmartDeviceSN")));
                        assLog.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
                        assLog.setCoolerSN(c.getString(c.getColumnIndexOrThrow("CoolerSN")));
                        assLog.setMessage(c.getString(c.getColumnIndexOrThrow("Message")));
                        assLog.setSwireDateTime(c.getString(c.getColumnIndexOrThrow("SwireDateTime")));
                        assLog.setSwireDate(c.getString(c.getColumnIndexOrThrow("SwireDate")));
                        list.add(assLog);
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

    /**
     * Gathers the first column of every row as a String, in the order the cursor returns them,
     * duplicates included and other columns ignored: rows (X), (Y), (X) give [X, Y, X]. Context,
     * lock and error rules are those of getAssociationSuccessLogs.
     */
    public synchronized List<String> getHeaderList(Context context, String query) {
        List<String> list = new ArrayList<String>();
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor c = null;
                try {
                    c = db.rawQuery(query, null);
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        list.add(c.getString(0));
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

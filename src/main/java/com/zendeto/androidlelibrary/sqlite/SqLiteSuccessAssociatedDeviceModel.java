/*
 * Records one device association result (device, cooler, store, MAC address, response text and
 * success time) as a row of the SuccessAssociatedDevice table, and offers three read queries over
 * that database. GetColumnValues and fetch map the fields to and from columns; the Id key column
 * is read back but never written. getChildDataList selects rows whose SuccessDateTime contains a
 * given text, while readFirstColumnList and getTotalSuccessAndFailCount run SQL built by the
 * caller. All three queries open the readable database through SQLiteHelper, log caught failures
 * to MyBugfender, and return what they gathered instead of rethrowing.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SqLiteSuccessAssociatedDeviceModel extends SQLiteModel<SqLiteSuccessAssociatedDeviceModel> {
    private static final String TAG = "SqLiteSuccessAssociated";
    /**
     * Column names that the query given to getTotalSuccessAndFailCount must produce, for example
     * by aliasing counts AS SuccessCount and AS FailCount. They are also the keys of the map it
     * returns.
     */
    public static final String FAIL_COUNT = "FailCount";
    public static final String SUCCESS_COUNT = "SuccessCount";
    public static final String DATE_TIME = "DateTime";
    /**
     * Plain fields without Gson annotations. SmartDeviceId and StoreId are ints, so they read 0
     * when unset.
     */
    private int SmartDeviceId;
    private String CoolerId;
    private String TechnicalId;
    private String MacAddress;
    private int StoreId;
    private String AssociatedOn;
    private String Response;
    private String SuccessDateTime;

    public String getTechnicalId() {
        return TechnicalId;
    }

    public void setTechnicalId(String technicalId) {
        TechnicalId = technicalId;
    }

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getAssociatedOn() {
        return AssociatedOn;
    }

    public void setAssociatedOn(String associatedOn) {
        AssociatedOn = associatedOn;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getSuccessDateTime() {
        return SuccessDateTime;
    }

    public void setSuccessDateTime(String successDateTime) {
        SuccessDateTime = successDateTime;
    }

    /**
     * Maps the eight data fields to their columns. Id is left out, so its value on insert is
     * decided by the table, and fetch reads it back through setId.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        values.put("SmartDeviceId", SmartDeviceId);
        values.put("CoolerId", CoolerId);
        values.put("TechnicalId", TechnicalId);
        values.put("MacAddress", MacAddress);
        values.put("StoreId", StoreId);
        values.put("AssociatedOn", AssociatedOn);
        values.put("Response", Response);
        values.put("SuccessDateTime", SuccessDateTime);

        return values;
    }

    @Override
    protected SqLiteSuccessAssociatedDeviceModel create() {
        return new SqLiteSuccessAssociatedDeviceModel();
    }

    /**
     * Fills item from the cursor's current row, including the Id key that GetColumnValues never
     * writes. A missing column throws IllegalArgumentException from getColumnIndexOrThrow.
     */
    @Override
    protected void fetch(SqLiteSuccessAssociatedDeviceModel item, Cursor cursor) {
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        item.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        item.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
        item.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        item.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
        item.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
        item.setResponse(cursor.getString(cursor.getColumnIndexOrThrow("Response")));
        item.setSuccessDateTime(cursor.getString(cursor.getColumnIndexOrThrow("SuccessDateTime")));
    }

    /**
     * Returns distinct rows whose SuccessDateTime contains selectedDate anywhere as a substring.
     * For example, "05" matches any stored text with 05 in any position, and a null selectedDate
     * becomes the pattern %null%. The method locks only this instance, and it returns an empty
     * list when context is null.
     */
    public synchronized List<SqLiteSuccessAssociatedDeviceModel> getChildDataList(Context context, String selectedDate) {
        List<SqLiteSuccessAssociatedDeviceModel> list = new ArrayList<>();
        SqLiteSuccessAssociatedDeviceModel child_data;
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                // Declared outside the inner try so the finally block can close the cursor even
                // when the query or row reading fails.
                Cursor cursor = null;
                try {
                    String tableName = "SuccessAssociatedDevice";
                    String whereClause = "SuccessDateTime LIKE ?";
                    // The text goes in as a bound argument, and the % wildcards are added here
                    // rather than by the caller.
                    String[] whereArgs = new String[]{"%" + selectedDate + "%"};
                    // Passing true first makes the query DISTINCT, and null for the columns
                    // selects every column.
                    cursor = db.query(
                            true,
                            tableName,
                            null,
                            whereClause,
                            whereArgs,
                            null, //Group By
                            null, //Having
                            null, //OrderBy
                            null  //limit
                    );
                    // On an empty result, moveToFirst returns false and isAfterLast is true, so
                    // the loop body never runs and the list stays empty.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Rows are built here directly instead of through fetch, so Id is not
                        // copied into these objects. getColumnIndex returns -1 rather than
                        // throwing for a missing column.
                        child_data = new SqLiteSuccessAssociatedDeviceModel();
                        child_data.setSmartDeviceId(cursor.getInt(cursor.getColumnIndex("SmartDeviceId")));
                        child_data.setCoolerId(cursor.getString(cursor.getColumnIndex("CoolerId")));
                        child_data.setTechnicalId(cursor.getString(cursor.getColumnIndex("TechnicalId")));
                        child_data.setMacAddress(cursor.getString(cursor.getColumnIndex("MacAddress")));
                        child_data.setStoreId(cursor.getInt(cursor.getColumnIndex("StoreId")));
                        child_data.setAssociatedOn(cursor.getString(cursor.getColumnIndex("AssociatedOn")));
                        child_data.setResponse(cursor.getString(cursor.getColumnIndex("Response")));
                        child_data.setSuccessDateTime(cursor.getString(cursor.getColumnIndex("SuccessDateTime")));
                        list.add(child_data);
                        cursor.moveToNext();
                    }
                } catch (Exception objExecption) {
                    MyBugfender.Log.e(TAG, objExecption);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception exception) {
            // Catches failures raised outside the inner try, such as from opening the database.
            MyBugfender.Log.e(TAG, exception);
        }
        return list;
    }

    /**
     * Runs caller-supplied SQL with no bound arguments and collects column 0 of each row as text,
     * dropping null and empty values. For example, rows "A", "", NULL and "B" yield [A, B].
     */
    public synchronized List<String> readFirstColumnList(Context context, String query) {
        List<String> list = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(query, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String value = cursor.getString(0);
                        if (!TextUtils.isEmpty(value)) list.add(value);
                        cursor.moveToNext();
                    }
                } catch (OutOfMemoryError err) {
                    MyBugfender.Log.e(TAG, err);
                } catch (Exception exception) {
                    MyBugfender.Log.e(TAG, exception);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return list;
    }

    /**
     * Runs caller-supplied SQL whose result must contain columns named SuccessCount and FailCount,
     * and maps their text under those names. Each row overwrites the previous entries, so with
     * several rows only the last row's values remain, and an empty result gives an empty map.
     */
    public synchronized HashMap<String, String> getTotalSuccessAndFailCount(Context context, String query) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(query, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        hashMap.put(SUCCESS_COUNT, cursor.getString(cursor.getColumnIndex(SUCCESS_COUNT)));
                        hashMap.put(FAIL_COUNT, cursor.getString(cursor.getColumnIndex(FAIL_COUNT)));
                        cursor.moveToNext();
                    }
                } catch (OutOfMemoryError err) {
                    MyBugfender.Log.e(TAG, err);
                } catch (Exception exception) {
                    MyBugfender.Log.e(TAG, exception);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return hashMap;
    }

    /**
     * Same table name that getChildDataList uses directly, so renaming the table means changing
     * both places.
     */
    @Override
    protected String getTableName() {
        return "SuccessAssociatedDevice";
    }

    /**
     * Rows are keyed by the Id column, not SmartDeviceId, and only fetch reads that column back.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

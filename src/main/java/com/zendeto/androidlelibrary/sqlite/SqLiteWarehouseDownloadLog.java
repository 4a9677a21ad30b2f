/*
 * Holds one row of the WarehouseDownloadLog table and lets the SQLiteModel base class store and
 * load it through the overridden hooks: GetColumnValues turns the fields into column values, fetch
 * copies a cursor row back, and getId exposes WarehouseId as the key. Two synchronized helpers run
 * a caller-supplied raw SQL query on the readable database. getDownloadLogs builds a full object
 * per row, while getHeaderList collects only the first column as strings. Both return an empty or
 * partial list instead of throwing when the context is null or the query fails, and they log the
 * error.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqLiteWarehouseDownloadLog extends SQLiteModel<SqLiteWarehouseDownloadLog> {
    private static final String TAG = "SqLiteWarehouseDownload";

    /**
     * Key value; it is written to the Id column and returned, widened to long, by getId.
     */
    private int WarehouseId;
    private String WarehouseDownloadLogTechId;
    private String WarehouseDownloadLogSmartDeviceSN;
    private String WarehouseDownloadLogMacAddress;
    private String WarehouseDownloadLogSmartDeviceType;
    private String WarehouseDownloadLogCoolerSN;
    private int WarehouseDownloadLogIsDataDownload;
    private String WarehouseDownloadLogDateTime;
    private String WarehouseDownloadLogDate;

    public String getWarehouseDownloadLogDate() {
        return WarehouseDownloadLogDate;
    }

    public void setWarehouseDownloadLogDate(String warehouseDownloadLogDate) {
        WarehouseDownloadLogDate = warehouseDownloadLogDate;
    }

    public int getWarehouseId() {
        return WarehouseId;
    }
    public void setWarehouseId(int warehouseId) {
        WarehouseId = warehouseId;
    }
    public String getWarehouseDownloadLogTechId() {
        return WarehouseDownloadLogTechId;
    }

    public void setWarehouseDownloadLogTechId(String warehouseTechId) {
        WarehouseDownloadLogTechId = warehouseTechId;
    }

    public String getWarehouseDownloadLogSmartDeviceSN() {
        return WarehouseDownloadLogSmartDeviceSN;
    }

    public void setWarehouseDownloadLogSmartDeviceSN(String warehouseDownloadLogSmartDeviceSN) {
        WarehouseDownloadLogSmartDeviceSN = warehouseDownloadLogSmartDeviceSN;
    }

    public String getWarehouseDownloadLogMacAddress() {
        return WarehouseDownloadLogMacAddress;
    }

    public void setWarehouseDownloadLogMacAddress(String warehouseDownloadLogMacAddress) {
        WarehouseDownloadLogMacAddress = warehouseDownloadLogMacAddress;
    }

    public String getWarehouseDownloadLogSmartDeviceType() {
        return WarehouseDownloadLogSmartDeviceType;
    }

    public void setWarehouseDownloadLogSmartDeviceType(String warehouseDownloadLogSmartDeviceType) {
        WarehouseDownloadLogSmartDeviceType = warehouseDownloadLogSmartDeviceType;
    }

    public String getWarehouseDownloadLogCoolerSN() {
        return WarehouseDownloadLogCoolerSN;
    }

    public void setWarehouseDownloadLogCoolerSN(String warehouseDownloadLogCoolerSN) {
        WarehouseDownloadLogCoolerSN = warehouseDownloadLogCoolerSN;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getWarehouseDownloadLogIsDataDownload() {
        return WarehouseDownloadLogIsDataDownload;
    }

    public void setWarehouseDownloadLogIsDataDownload(Integer warehouseDownloadLogIsDataDownload) {
        // Unboxes the argument into the int field, so passing null throws NullPointerException.
        WarehouseDownloadLogIsDataDownload = warehouseDownloadLogIsDataDownload;
    }

    public String getWarehouseDownloadLogDateTime() {
        return WarehouseDownloadLogDateTime;
    }

    public void setWarehouseDownloadLogDateTime(String warehouseDownloadLogDateTime) {
        WarehouseDownloadLogDateTime = warehouseDownloadLogDateTime;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues cv = new ContentValues();
        // The key goes into the values as well, taken from WarehouseId; every column name here
        // must match the names read in fetch and in getDownloadLogs.
        cv.put("Id", WarehouseId);
        cv.put("WHTechId", WarehouseDownloadLogTechId);
        cv.put("WHSmartDeviceSN", WarehouseDownloadLogSmartDeviceSN);
        cv.put("WHMacAddress", WarehouseDownloadLogMacAddress);
        cv.put("WHSmartDeviceType", WarehouseDownloadLogSmartDeviceType);
        cv.put("WHCoolerSN", WarehouseDownloadLogCoolerSN);
        cv.put("WHIsDataDownload", WarehouseDownloadLogIsDataDownload);
        cv.put("WHDateTime", WarehouseDownloadLogDateTime);
        cv.put("WHDate", WarehouseDownloadLogDate);

        return cv;
    }

    @Override
    protected String getTableName() {
        return "WarehouseDownloadLog";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    public long getId() {
        return getWarehouseId();
    }

    @Override
    protected SqLiteWarehouseDownloadLog create() {
        return new SqLiteWarehouseDownloadLog();
    }

    @Override
    protected void fetch(SqLiteWarehouseDownloadLog model, Cursor cursor) {
        model.setWarehouseId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        model.setWarehouseDownloadLogTechId(cursor.getString(cursor.getColumnIndexOrThrow("WHTechId")));
        model.setWarehouseDownloadLogSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceSN")));
        model.setWarehouseDownloadLogMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("WHMacAddress")));
        model.setWarehouseDownloadLogSmartDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceType")));
        model.setWarehouseDownloadLogCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("WHCoolerSN")));
        model.setWarehouseDownloadLogIsDataDownload(cursor.getInt(cursor.getColumnIndexOrThrow("WHIsDataDownload")));
        model.setWarehouseDownloadLogDateTime(cursor.getString(cursor.getColumnIndexOrThrow("WHDateTime")));
        model.setWarehouseDownloadLogDate(cursor.getString(cursor.getColumnIndexOrThrow("WHDate")));

    }

    /**
     * Runs query unchanged with no bind arguments and maps each row with the same column reads as
     * fetch, so a column change must be made in both places. Synchronized on this instance, so
     * calls through one object never overlap, but calls on separate instances are not serialized
     * against each other.
     */
    public synchronized List<SqLiteWarehouseDownloadLog> getDownloadLogs(Context applicationContext, String query) {
        List<SqLiteWarehouseDownloadLog> warehouseLog = new ArrayList<>();
        // A null context skips all work and returns the empty list.
        if (applicationContext != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(applicationContext);
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(query, null);
                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop body never runs and an empty list comes back.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        SqLiteWarehouseDownloadLog model = new SqLiteWarehouseDownloadLog();
                        model.setWarehouseId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
                        model.setWarehouseDownloadLogTechId(cursor.getString(cursor.getColumnIndexOrThrow("WHTechId")));
                        model.setWarehouseDownloadLogSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceSN")));
                        model.setWarehouseDownloadLogMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("WHMacAddress")));
                        model.setWarehouseDownloadLogSmartDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceType")));
                        model.setWarehouseDownloadLogCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("WHCoolerSN")));
                        model.setWarehouseDownloadLogIsDataDownload(cursor.getInt(cursor.getColumnIndexOrThrow("WHIsDataDownload")));
                        model.setWarehouseDownloadLogDateTime(cursor.getString(cursor.getColumnIndexOrThrow("WHDateTime")));
                        model.setWarehouseDownloadLogDate(cursor.getString(cursor.getColumnIndexOrThrow("WHDate")));
                        // Rows added before a failing row stay in the list; if the third row
                        // throws, for example, the caller gets two objects and no error.
                        warehouseLog.add(model);
                        cursor.moveToNext();
                    }
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
                } finally {
                    // cursor stays null when rawQuery itself throws, hence the check before close.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
            }
        }
        return warehouseLog;
    }


    /**
     * Returns the first column of each result row as a string, whatever its name, so the query
     * must select the wanted value first; duplicate values are kept in row order. Null context,
     * empty results and failures behave as in getDownloadLogs.
     */
    public synchronized List<String> getHeaderList( Context applicationContext, String query) {

        List<String> warehouseLog = new ArrayList<>();
        if (applicationContext != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(applicationContext);
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(query, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Reading by index 0 rather than by name lets any query shape work; a
                        // result with no columns makes this read throw, which is logged and ends
                        // the list early.
                        String WHDateTime = cursor.getString(0);
                        warehouseLog.add(WHDateTime);
                        cursor.moveToNext();
                    }
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(SqLiteWarehouseDownloadLog.TAG, e);
            }
        }
        return warehouseLog;
    }
}

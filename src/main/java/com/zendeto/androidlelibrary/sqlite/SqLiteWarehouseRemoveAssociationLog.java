/*
 * Holds one row of the WarehouseRemoveAssociationLog table for the SQLiteModel base class:
 * GetColumnValues writes the ten fields as columns, fetch reads them back from a cursor row, and
 * getId exposes WarehouseId as the key. getHeaderList runs a caller-given raw query on the
 * readable database and returns the first column of each row as strings. It logs any failure and
 * returns the rows read so far, or an empty list for a null context.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqLiteWarehouseRemoveAssociationLog extends SQLiteModel<SqLiteWarehouseRemoveAssociationLog> {
    private static final String TAG = "SqLiteWHRemoveAssociationLog";

    /**
     * Key value; it is written to the Id column and returned as a long by getId.
     */
    private int WarehouseId;
    private String WarehouseTechId;
    private String WarehouseSmartDeviceSN;
    private String WarehouseMacAddress;
    private String WarehouseSmartDeviceType;
    private String WarehouseCoolerSN;
    /**
     * Primitive int; the Integer accessors box and unbox it, so setWarehouseStatus(null) throws
     * NullPointerException.
     */
    private int WarehouseStatus;
    private String WarehouseDateTime;
    private String WarehouseResponse;
    private String WarehouseDate;

    public String getWarehouseResponse() {
        return WarehouseResponse;
    }
    public void setWarehouseResponse(String warehouseResponse) {
        WarehouseResponse = warehouseResponse;
    }
    public String getWarehouseDate() {
        return WarehouseDate;
    }
    public void setWarehouseDate(String warehouseDate) {
        WarehouseDate = warehouseDate;
    }


    public int getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(int warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getWarehouseTechId() {
        return WarehouseTechId;
    }

    public void setWarehouseTechId(String warehouseTechId) {
        WarehouseTechId = warehouseTechId;
    }

    public String getWarehouseSmartDeviceSN() {
        return WarehouseSmartDeviceSN;
    }

    public void setWarehouseSmartDeviceSN(String warehouseSmartDeviceSN) {
        WarehouseSmartDeviceSN = warehouseSmartDeviceSN;
    }

    public String getWarehouseMacAddress() {
        return WarehouseMacAddress;
    }

    public void setWarehouseMacAddress(String warehouseMacAddress) {
        WarehouseMacAddress = warehouseMacAddress;
    }

    public String getWarehouseSmartDeviceType() {
        return WarehouseSmartDeviceType;
    }

    public void setWarehouseSmartDeviceType(String warehouseSmartDeviceType) {
        WarehouseSmartDeviceType = warehouseSmartDeviceType;
    }

    public String getWarehouseCoolerSN() {
        return WarehouseCoolerSN;
    }

    public void setWarehouseCoolerSN(String warehouseCoolerSN) {
        WarehouseCoolerSN = warehouseCoolerSN;
    }

    public Integer getWarehouseStatus() {
        return WarehouseStatus;
    }

    public void setWarehouseStatus(Integer warehouseStatus) {
        WarehouseStatus = warehouseStatus;
    }

    public String getWarehouseDateTime() {
        return WarehouseDateTime;
    }

    public void setWarehouseDateTime(String warehouseDateTime) {
        WarehouseDateTime = warehouseDateTime;
    }


    @Override
    protected ContentValues GetColumnValues() {
        ContentValues cv = new ContentValues();
        // Column names here must match those read in fetch; WHStatus and WHResponse are the
        // columns in which this table differs from the download log.
        cv.put("Id", WarehouseId);
        cv.put("WHTechId", WarehouseTechId);
        cv.put("WHSmartDeviceSN", WarehouseSmartDeviceSN);
        cv.put("WHMacAddress", WarehouseMacAddress);
        cv.put("WHSmartDeviceType", WarehouseSmartDeviceType);
        cv.put("WHCoolerSN", WarehouseCoolerSN);
        cv.put("WHStatus", WarehouseStatus);
        cv.put("WHDateTime", WarehouseDateTime);
        cv.put("WHResponse", WarehouseResponse);
        cv.put("WHDate", WarehouseDate);
        return cv;
    }

    @Override
    protected String getTableName() {
        return "WarehouseRemoveAssociationLog";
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
    protected SqLiteWarehouseRemoveAssociationLog create() {
        return new SqLiteWarehouseRemoveAssociationLog();
    }

    @Override
    protected void fetch(SqLiteWarehouseRemoveAssociationLog model, Cursor cursor) {
        model.setWarehouseId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        model.setWarehouseTechId(cursor.getString(cursor.getColumnIndexOrThrow("WHTechId")));
        model.setWarehouseSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceSN")));
        model.setWarehouseMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("WHMacAddress")));
        model.setWarehouseSmartDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("WHSmartDeviceType")));
        model.setWarehouseCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("WHCoolerSN")));
        model.setWarehouseStatus(cursor.getInt(cursor.getColumnIndexOrThrow("WHStatus")));
        model.setWarehouseDateTime(cursor.getString(cursor.getColumnIndexOrThrow("WHDateTime")));
        model.setWarehouseResponse(cursor.getString(cursor.getColumnIndexOrThrow("WHResponse")));
        model.setWarehouseDate(cursor.getString(cursor.getColumnIndexOrThrow("WHDate")));
    }

    /**
     * Synchronized on this instance; a null context returns an empty list without touching the
     * database.
     */
    public synchronized List<String> getHeaderList(Context applicationContext, String query) {

        List<String> warehouseLog = new ArrayList<>();
        if (applicationContext != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(applicationContext);
                try {
                    // The cursor is declared inside this try, so if rawQuery throws there is
                    // nothing to close and control goes straight to the catches below.
                    Cursor cursor = db.rawQuery(query, null);
                    try {
                        // For an empty result moveToFirst leaves the cursor after the last row,
                        // and the loop adds nothing.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Only column 0 is read, so the query must select the wanted value
                            // first; a query selecting WHTechId first, for example, gives one
                            // string per row with duplicates included.
                            String WHTechId = cursor.getString(0);
                            warehouseLog.add(WHTechId);
                            cursor.moveToNext();
                        }
                    } finally {
                        // Closed whether or not reading throws.
                        cursor.close();
                    }
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(SqLiteWarehouseRemoveAssociationLog.TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(SqLiteWarehouseRemoveAssociationLog.TAG, e);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(SqLiteWarehouseRemoveAssociationLog.TAG, e);
            }
        }
        return warehouseLog;
    }
}

/*
 * Maps one device's firmware record, holding a MAC address, two version strings and an uploaded
 * flag, to the SmartDeviceFirmwareDetails table. GetColumnValues and fetch convert between the
 * fields and the columns. update writes all of those values onto every row whose DeviceMacAddress
 * matches a given address.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

public final class SqLiteSmartDeviceFirmwareDetailsModel extends SQLiteModel<SqLiteSmartDeviceFirmwareDetailsModel> {

    /**
     * Tag, 23 characters long, passed with the errors logged from update.
     */
    private static final String TAG = "SqLiteSmartDeviceFirmwa";

    private String deviceMacAddress;
    private String firmwareVersion;
    //STM version
    private String stmFirmwareVersion;
    /**
     * Stored and read back as a plain int; no values are checked here.
     */
    private int isFwUploaded;

    public int getIsFwUploaded() {
        return isFwUploaded;
    }

    public void setIsFwUploaded(int isFwUploaded) {
        this.isFwUploaded = isFwUploaded;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getStmFirmwareVersion() {
        return stmFirmwareVersion;
    }

    public void setStmFirmwareVersion(String stmFirmwareVersion) {
        this.stmFirmwareVersion = stmFirmwareVersion;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        // Id comes from the inherited id field and is written with the rest. As a result, update
        // also sets the Id column of each matched row to this object's id.
        contentValues.put("Id", id);
        contentValues.put("DeviceMacAddress", deviceMacAddress);
        contentValues.put("FirmwareVersion", firmwareVersion);
        contentValues.put("STMFirmwareVersion", stmFirmwareVersion);
        contentValues.put("isFWUploaded", isFwUploaded);

        return contentValues;
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceFirmwareDetailsModel create() {
        return new SqLiteSmartDeviceFirmwareDetailsModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceFirmwareDetailsModel returnItem, Cursor cursor) {
        returnItem.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        returnItem.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        returnItem.setFirmwareVersion(cursor.getString(cursor.getColumnIndexOrThrow("FirmwareVersion")));
        returnItem.setStmFirmwareVersion(cursor.getString(cursor.getColumnIndexOrThrow("STMFirmwareVersion")));
        returnItem.setIsFwUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isFWUploaded")));
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceFirmwareDetails";
    }

    /**
     * Writes this object's current field values, Id included, onto every row whose
     * DeviceMacAddress equals macAddress; if none match, nothing changes. The affected row count
     * is discarded and errors are only logged, so callers cannot tell whether a row was updated.
     */
    public synchronized void update(Context context, String macAddress) {
        if (context != null) {
            try {
                ContentValues values = GetColumnValues();
                String tableName = getTableName();
                SQLiteDatabase writable = SQLiteHelper.getWritableDatabaseInstance(context);
                try {
                    // String.valueOf turns a null macAddress into the text "null", so the WHERE
                    // clause then matches only rows that store that text.
                    writable.update(tableName,
                            values,
                            "DeviceMacAddress = ?",
                            new String[]{String.valueOf(macAddress)});
                } catch (OutOfMemoryError out) {
                    MyBugfender.Log.e(TAG, out);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

}

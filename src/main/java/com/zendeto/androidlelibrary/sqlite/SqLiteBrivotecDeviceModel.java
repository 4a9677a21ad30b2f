/*
 * Maps one row of the "BrivotecAssignedDevice" table to and from plain fields. The overrides give
 * SQLiteModel the table, the key column, the column values and the row construction it works with.
 * getAssociationData reads every row itself through its own copy of the column mapping.
 * updatePoolPairStatus writes to a different table, PoolData. Both public methods are synchronized
 * on the instance, log failures instead of throwing, and report the outcome only through what they
 * return.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.util.ArrayList;
import java.util.List;

/**
 * Row model for the "BrivotecAssignedDevice" table; column names used in GetColumnValues and fetch
 * must match that table's schema exactly.
 */
public final class SqLiteBrivotecDeviceModel extends SQLiteModel<SqLiteBrivotecDeviceModel> {

    /**
     * Label passed to every log call in this class.
     */
    private static final String TAG = "SqLiteBrivotecDeviceModel";

    private int SmartDeviceId;
    private String CoolerId;
    private String MacAddress;
    private String SerialNumber;
    private String AssociatedOn;
    private String ClientId;
    private String IBeaconMajor;
    private String IBeaconMinor;
    private String IBeaconUUID;
    private String EddystoneUID;
    private String EddystoneNameSpace;
    private String PoolId;
    private String ProductionDate;
    private String Revision;
    private String Password;
    /**
     * Stored as integer 1 or 0; on read only exactly 1 gives true, so any other stored value, 2
     * for example, reads back as false.
     */
    private boolean isUploaded;

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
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

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getAssociatedOn() {
        return AssociatedOn;
    }

    public void setAssociatedOn(String associatedOn) {
        AssociatedOn = associatedOn;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(String IBeaconMajor) {
        this.IBeaconMajor = IBeaconMajor;
    }

    public String getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(String IBeaconMinor) {
        this.IBeaconMinor = IBeaconMinor;
    }

    public String getIBeaconUUID() {
        return IBeaconUUID;
    }

    public void setIBeaconUUID(String IBeaconUUID) {
        this.IBeaconUUID = IBeaconUUID;
    }

    public String getEddystoneUID() {
        return EddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        EddystoneUID = eddystoneUID;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public String getPoolId() {
        return PoolId;
    }

    public void setPoolId(String poolId) {
        PoolId = poolId;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public String getRevision() {
        return Revision;
    }

    public void setRevision(String revision) {
        Revision = revision;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * Writes through the base class and reads by getAssociationData both go to
     * "BrivotecAssignedDevice".
     */
    @Override
    protected String getTableName() {
        return "BrivotecAssignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        // The key column "Id" is never put by GetColumnValues; fetch reads it back into the base
        // id with getLong.
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is left out, so the row key is never written from this model's fields; every other
        // field maps to a column of the same spelling.
        ContentValues contentValues = new ContentValues();
        contentValues.put("SmartDeviceId", SmartDeviceId);
        contentValues.put("CoolerId", CoolerId);
        contentValues.put("MacAddress", MacAddress);
        contentValues.put("SerialNumber", SerialNumber);
        contentValues.put("AssociatedOn", AssociatedOn);
        contentValues.put("ClientId", ClientId);
        contentValues.put("PoolId", PoolId);
        contentValues.put("IBeaconMajor", IBeaconMajor);
        contentValues.put("IBeaconMinor", IBeaconMinor);
        contentValues.put("IBeaconUUID", IBeaconUUID);
        contentValues.put("EddystoneUID", EddystoneUID);
        contentValues.put("EddystoneNameSpace", EddystoneNameSpace);
        contentValues.put("ProductionDate", ProductionDate);
        contentValues.put("Revision", Revision);
        contentValues.put("Password", Password);
        // ContentValues gets an int here because the table stores the flag as a number, which
        // fetch and getAssociationData test with == 1.
        contentValues.put("isUploaded", isUploaded ? 1 : 0);
        return contentValues;
    }

    @Override
    protected SqLiteBrivotecDeviceModel create() {
        // A blank instance that fetch then fills from the current cursor row.
        return new SqLiteBrivotecDeviceModel();
    }

    @Override
    protected void fetch(SqLiteBrivotecDeviceModel sq, Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a renamed
        // or dropped column fails on the first read instead of yielding a wrong value.
        sq.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        sq.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
        sq.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        sq.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        sq.setSerialNumber(c.getString(c.getColumnIndexOrThrow("SerialNumber")));
        sq.setAssociatedOn(c.getString(c.getColumnIndexOrThrow("AssociatedOn")));
        sq.setClientId(c.getString(c.getColumnIndexOrThrow("ClientId")));
        sq.setPoolId(c.getString(c.getColumnIndexOrThrow("PoolId")));
        sq.setIBeaconMajor(c.getString(c.getColumnIndexOrThrow("IBeaconMajor")));
        sq.setIBeaconMinor(c.getString(c.getColumnIndexOrThrow("IBeaconMinor")));
        sq.setIBeaconUUID(c.getString(c.getColumnIndexOrThrow("IBeaconUUID")));
        sq.setEddystoneUID(c.getString(c.getColumnIndexOrThrow("EddystoneUID")));
        sq.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
        sq.setProductionDate(c.getString(c.getColumnIndexOrThrow("ProductionDate")));
        sq.setRevision(c.getString(c.getColumnIndexOrThrow("Revision")));
        sq.setPassword(c.getString(c.getColumnIndexOrThrow("Password")));
        sq.setUploaded(c.getInt(c.getColumnIndexOrThrow("isUploaded")) == 1);
    }

    /**
     * Returns every "BrivotecAssignedDevice" row, newest AssociatedOn first. A null context or any
     * failure yields an empty or partly filled list rather than an exception.
     */
    public synchronized List<SqLiteBrivotecDeviceModel> getAssociationData(Context ctx) {

        // The list is created before the context check, so a null context returns an empty list,
        // never null.
        List<SqLiteBrivotecDeviceModel> associationList = new ArrayList<>();
        if (ctx != null) {
            try {
                SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(ctx);
                Cursor cursor = null;
                try {
                    // strftime turns AssociatedOn into 'YYYY-MM-DD HH:MM:SS' text before DESC
                    // sorts it, so values SQLite can parse order by time. A value it cannot parse
                    // becomes NULL, and SQLite places NULLs last in descending order.
                    cursor = database.query(
                            getTableName(), null, null,
                            null, null, null, "strftime('%Y-%m-%d %H:%M:%S',"
                                    + "AssociatedOn" + ") DESC");
                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop body never runs and the list stays empty.
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {

                        SqLiteBrivotecDeviceModel row = new SqLiteBrivotecDeviceModel();
                        // This loop repeats fetch's column-to-setter mapping field by field, so a
                        // column added to or renamed in fetch must be changed here as well.
                        row.setId(cursor.getInt(cursor
                                .getColumnIndex("Id")));
                        row.setSmartDeviceId(cursor.getInt(cursor
                                .getColumnIndex("SmartDeviceId")));
                        row.setCoolerId(cursor.getString(cursor
                                .getColumnIndex("CoolerId")));
                        row.setMacAddress(cursor.getString(cursor
                                .getColumnIndex("MacAddress")));
                        row.setSerialNumber(cursor.getString(cursor
                                .getColumnIndex("SerialNumber")));
                        row.setAssociatedOn(cursor.getString(cursor
                                .getColumnIndex("AssociatedOn")));
                        row.setClientId(cursor.getString(cursor
                                .getColumnIndexOrThrow("ClientId")));
                        row.setPoolId(cursor.getString(cursor
                                .getColumnIndexOrThrow("PoolId")));
                        row.setIBeaconMajor(cursor.getString(cursor
                                .getColumnIndexOrThrow("IBeaconMajor")));
                        row.setIBeaconMinor(cursor.getString(cursor
                                .getColumnIndexOrThrow("IBeaconMinor")));
                        row.setIBeaconUUID(cursor.getString(cursor
                                .getColumnIndexOrThrow("IBeaconUUID")));
                        row.setEddystoneUID(cursor.getString(cursor
                                .getColumnIndexOrThrow("EddystoneUID")));
                        row.setEddystoneNameSpace(cursor.getString(cursor
                                .getColumnIndexOrThrow("EddystoneNameSpace")));
                        row.setProductionDate(cursor.getString(cursor
                                .getColumnIndexOrThrow("ProductionDate")));
                        row.setRevision(cursor.getString(cursor
                                .getColumnIndexOrThrow("Revision")));
                        row.setPassword(cursor.getString(cursor
                                .getColumnIndexOrThrow("Password")));
                        row.setUploaded(cursor.getInt(cursor
                                .getColumnIndexOrThrow("isUploaded")) == 1);

                        associationList.add(row);
                        // Advancing must stay the last step of the loop; without it isAfterLast
                        // never turns true and the same row is added forever.
                        cursor.moveToNext();
                    }

                } catch (Exception ex) {
                    // An exception partway through ends the loop, and the rows already added are
                    // still returned.
                    MyBugfender.Log.e(TAG, ex);
                } finally {
                    // The cursor is null only when query itself threw; otherwise it is closed on
                    // both the normal and the failing path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Catches failures in getting the readable database, which happen before any
                // cursor exists.
                MyBugfender.Log.e(TAG, e);
            }
        }

        return associationList;
    }

    /**
     * Sets IsUsed to status on the PoolData rows whose ClientBeaconId matches. It returns true
     * once the statement ran without an exception, even when no row matched. For example,
     * clientBeaconId 7 and status 1 give "update PoolData SET IsUsed = '1' where ClientBeaconId =
     * 7".
     */
    public synchronized boolean updatePoolPairStatus(Context ctx, int clientBeaconId, int status) {
        boolean isStatusUpdated = false;
        if (ctx != null) {
            try {
                SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(ctx);
                String updateStatusQuery = "update PoolData SET " + "IsUsed"
                        + " = '" + status + "' where " + "ClientBeaconId"
                        + " = " + clientBeaconId;
                // The full query text goes to the log only when SDKInsigma reports a debug build.
                if (SDKInsigma.isDebug())
                    MyBugfender.Log.e(TAG, "updatePoolPairStatus: query => " + updateStatusQuery, MyBugfender.LogType.NONE);
                SQLiteStatement statement = database.compileStatement(updateStatusQuery);
                // The statement is closed in finally even if the update throws. The exception then
                // reaches the outer catch, and the method returns false.
                try {
                    statement.executeUpdateDelete();
                } finally {
                    statement.close();
                }
                // Reached only when compile and execute both succeeded, so a false result means a
                // null context or a logged exception.
                isStatusUpdated = true;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return isStatusUpdated;
    }
}

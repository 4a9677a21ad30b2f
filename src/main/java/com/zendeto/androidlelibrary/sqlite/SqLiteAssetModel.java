/*
 * Maps rows of the Asset table to objects holding an asset id, MAC address, password and last-seen
 * date, and plugs them into SQLiteModel's CRUD methods through the table name, key column,
 * GetColumnValues and fetch. fetch reads back the Id column plus the four columns that
 * GetColumnValues writes. When id is 0, the inherited save and delete find the row by MAC address
 * through getOtherUpdateCondition. The Gson annotations map each field to a JSON name equal to the
 * field's own name. clearPasswords is static and changes the table directly, without loading any
 * records.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * ZendeTo Asset model
 */

public final class SqLiteAssetModel
        extends SQLiteModel<SqLiteAssetModel> {

    private static final String TAG = SqLiteAssetModel.class.getName();

    /**
     * Returns the assetId
     * @return the assetId value
     */
    public int getAssetId() {
        return assetId;
    }

    /**
     * Sets the assetId
     * @param assetId the assetId value
     */
    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    @Expose
    @SerializedName("assetId")
    private
    int assetId;

    /**
     * Returns the macAddress
     * @return the MacAddress value
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Sets the macAddress
     * @param macAddress the macAddress value
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Expose
    @SerializedName("macAddress")
    private
    String macAddress;

    /**
     * Returns the LastSeen
     * @return the LastSeen value
     */
    public Date getLastSeen() {
        return lastSeen;
    }

    /**
     * Sets the lastSeen
     * @param lastSeen the lastSeen value
     */
    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    @Expose
    @SerializedName("lastSeen")
    private
    Date lastSeen;

    /**
     * Sets the password
     * @param password the password value
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the password
     * @return the password value
     */
    public String getPassword() {
        return password;
    }

    @Expose
    @SerializedName("password")
    private
    String password;

    @Override
    protected String getTableName() {
        return "Asset";
    }

    @Override
    protected
    String getKeyColumn() {
        return "Id";
    }

    @Override
    protected
    ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("AssetId", this.assetId);
        values.put("MacAddress", this.macAddress);
        values.put("Password", this.password);
        // The date is stored through SQLiteHelper.persistDate and read back in fetch with
        // SQLiteHelper.loadDate, so the two must agree on the stored form.
        values.put("LastSeen",
                SQLiteHelper.persistDate(this.lastSeen));
        return values;
    }

    @Override
    protected
    void fetch(SqLiteAssetModel record, Cursor c) {
        // The key is read as an int and widened to long by setId.
        record.setId(
                c.getInt(
                        c.getColumnIndexOrThrow("Id")));
        record.setAssetId(
                c.getInt(
                        c.getColumnIndexOrThrow("AssetId")));
        record.setMacAddress(
                c.getString(
                        c.getColumnIndexOrThrow("MacAddress")));
        record.setPassword(
                c.getString(
                        c.getColumnIndexOrThrow("Password")));
        record.setLastSeen(
                SQLiteHelper.loadDate(
                        c,
                        c.getColumnIndexOrThrow("LastSeen"))
        );
    }

    @Override
    protected
    SqLiteAssetModel create() {
        return new SqLiteAssetModel();
    }

    @Override
    protected
    String getOtherUpdateCondition() {
        // A MAC such as AB:CD gives the condition macAddress = 'AB:CD', with sqlEscapeString
        // quoting the value. A null or empty MAC gives null, so save always inserts and delete
        // uses a null filter.
        return (this.macAddress != null) &&
            !this.macAddress.isEmpty()
                ? "macAddress = " +
                    DatabaseUtils.sqlEscapeString(this.macAddress)
                : null;
    }

    /**
     * Removes all passwords from asset records
     * @param context The current application context
     */
    public
    static
    void clearPasswords(Context context) {
        try {
            // The throwaway instance exists only to reach getTableName, which is an instance
            // method, from this static method.
            SqLiteAssetModel modelObjectInstance =
                new SqLiteAssetModel();
            SQLiteDatabase sqliteDb =
                SQLiteHelper.getWritableDatabaseInstance(context);

            ContentValues values = new ContentValues();
            values.put("Password", "");
            try {
                // The where clause is an empty string, so no WHERE is added and the Password
                // column is blanked in every row.
                sqliteDb.update(
                    modelObjectInstance.getTableName(),
                        values, "", null);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

}

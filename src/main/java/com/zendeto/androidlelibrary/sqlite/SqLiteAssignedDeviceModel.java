/*
 * Maps one row of the AssignedDevice table to a Java object and back. Gson annotations let the
 * same object be read from or written to JSON under the listed keys. GetColumnValues turns the
 * fields into ContentValues keyed by column name, and fetch fills a model from the current cursor
 * row, so the two must list the same columns. getAssociationData reads the whole table into a list
 * of models, newest association first. updatePoolPairStatus writes the IsUsed flag in the separate
 * PoolData table; a null context makes it return false and getAssociationData return an empty
 * list, and both log database errors instead of throwing them.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteAssignedDeviceModel extends SQLiteModel<SqLiteAssignedDeviceModel> {
    private static final String TAG = "SqLiteAssignedDevice";
    @Expose
    @SerializedName("IsPluginConncted")
    private String pluginInfo;
    @Expose
    @SerializedName("TechnicalId")
    private String TechnicalId;
    @Expose
    @SerializedName("SmartDeviceId")
    private int SmartDeviceId;
    @Expose
    @SerializedName("CoolerId")
    private String CoolerId;
    @Expose
    @SerializedName("MacAddress")
    private String MacAddress;
    @Expose
    @SerializedName("StoreId")
    private int StoreId;

    @Expose
    @SerializedName("AssociatedOn")
    private String AssociatedOn;
    /**
     * ClientId and PoolId start at -1, not 0, so a model that is never set or fetched writes -1 to
     * those columns.
     */
    @Expose
    @SerializedName("ClientId")
    private int ClientId = -1;
    @Expose
    @SerializedName("PoolId")
    private int PoolId = -1;

    /**
     * The beacon fields start as empty strings rather than null, so an unset model writes empty
     * text, not NULL, into these columns.
     */
    @Expose
    @SerializedName("IBeaconMajor")
    private String IBeaconMajor = "";
    @Expose
    @SerializedName("IBeaconMinor")
    private String IBeaconMinor = "";
    @Expose
    @SerializedName("IBeaconUUID")
    private String IBeaconUUID = "";
    @Expose
    @SerializedName("EddystoneUID")
    private String EddystoneUID = "";
    @Expose
    @SerializedName("EddystoneNameSpace")
    private String EddystoneNameSpace = "";

    public String getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(String pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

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
        this.AssociatedOn = associatedOn;
    }

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public int getPoolId() {
        return PoolId;
    }

    public void setPoolId(int poolId) {
        PoolId = poolId;
    }

    public String getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(String iBeaconMajor) {
        this.IBeaconMajor = iBeaconMajor;
    }

    public String getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(String iBeaconMinor) {
        this.IBeaconMinor = iBeaconMinor;
    }

    public String getIBeaconUUID() {
        return IBeaconUUID;
    }

    public void setIBeaconUUID(String iBeaconUUID) {
        this.IBeaconUUID = iBeaconUUID;
    }

    public String getEddystoneUID() {
        return EddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        this.EddystoneUID = eddystoneUID;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        this.EddystoneNameSpace = eddystoneNameSpace;
    }


    /**
     * Builds the column-to-value map from every stored field except Id; pluginInfo goes to the
     * IsPluginConncted column, matching its JSON key.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("SmartDeviceId", SmartDeviceId);
        contentValues.put("CoolerId", CoolerId);
        contentValues.put("TechnicalId", TechnicalId);
        contentValues.put("MacAddress", MacAddress);
        contentValues.put("StoreId", StoreId);
        contentValues.put("AssociatedOn", AssociatedOn);
        contentValues.put("ClientId", ClientId);
        contentValues.put("PoolId", PoolId);
        contentValues.put("IBeaconMajor", IBeaconMajor);
        contentValues.put("IBeaconMinor", IBeaconMinor);
        contentValues.put("IBeaconUUID", IBeaconUUID);
        contentValues.put("EddystoneUID", EddystoneUID);
        contentValues.put("EddystoneNameSpace", EddystoneNameSpace);
        contentValues.put("IsPluginConncted", pluginInfo);
        return contentValues;
    }

    @Override
    protected SqLiteAssignedDeviceModel create() {
        return new SqLiteAssignedDeviceModel();
    }

    /**
     * Copies the cursor's current row into model, including Id. getColumnIndexOrThrow throws
     * IllegalArgumentException if the result lacks any of these columns, so the cursor must come
     * from a query that returns all of them.
     */
    @Override
    protected void fetch(SqLiteAssignedDeviceModel model, Cursor cursor) {

        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        model.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        model.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        model.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
        model.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));

        model.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
        model.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
        model.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
        model.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
        model.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
        model.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        model.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
    }


    @Override
    protected String getTableName() {
        return "AssignedDevice";
    }


    /**
     * Reads every AssignedDevice row into new models. synchronized locks only this instance, so
     * calls through different instances can still overlap. An exception while reading is logged
     * and the rows already added are returned; a null context or an empty table gives an empty
     * list.
     */
    public synchronized List<SqLiteAssignedDeviceModel> getAssociationData(Context context) {

        List<SqLiteAssignedDeviceModel> modelList = new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase myDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    // Sorting goes through strftime so the AssociatedOn text is compared as a
                    // normalized date-time. In SQLite a value strftime cannot parse becomes NULL,
                    // and NULLs sort last under DESC.
                    cursor = myDatabase.query(getTableName(), null, null, null, null, null, "strftime('%Y-%m-%d %H:%M:%S',AssociatedOn) DESC");
                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop below never runs.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Fills the model here instead of through fetch, reading the same set of
                        // columns, so a column added to the table must be added in both places.
                        SqLiteAssignedDeviceModel model = new SqLiteAssignedDeviceModel();
                        model.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndex("SmartDeviceId")));
                        model.setStoreId(cursor.getInt(cursor.getColumnIndex("StoreId")));
                        model.setMacAddress(cursor.getString(cursor.getColumnIndex("MacAddress")));
                        model.setCoolerId(cursor.getString(cursor.getColumnIndex("CoolerId")));
                        model.setTechnicalId(cursor.getString(cursor.getColumnIndex("TechnicalId")));
                        model.setAssociatedOn(cursor.getString(cursor.getColumnIndex("AssociatedOn")));
                        model.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
                        model.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
                        model.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
                        model.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
                        model.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
                        model.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
                        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
                        model.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
                        modelList.add(model);
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    // Runs after both a normal exit and a logged exception, so the cursor is
                    // always closed once it was opened.
                    if (cursor != null) cursor.close();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return modelList;
    }

    /**
     * Sets IsUsed on the PoolData rows whose ClientBeaconId equals clientBeaconId. Returns true
     * once the statement runs without an exception, whatever the number of rows changed, including
     * none. Returns false for a null context or any exception.
     */
    public boolean updatePoolPairStatus(Context context, int clientBeaconId, int isUsed) {
        boolean isUpdated = false;
        if (context != null) {
            try {
                SQLiteDatabase contextDb = SQLiteHelper.getWritableDatabaseInstance(context);
                // For example, clientBeaconId 12 and isUsed 1 give: update PoolData SET IsUsed =
                // '1' where ClientBeaconId = 12.
                String query = "update PoolData SET IsUsed = '" + isUsed + "' where ClientBeaconId = " + clientBeaconId;
                if (SDKInsigma.isDebug())
                    MyBugfender.Log.e(TAG, "updatePoolPairStatus: query => " + query, MyBugfender.LogType.NONE);
                // The compiled statement is closed in finally so it is released even when
                // execution throws. That exception still reaches the outer catch, which sets the
                // result to false.
                SQLiteStatement statement = contextDb.compileStatement(query);
                try {
                    statement.executeUpdateDelete();
                } finally {
                    statement.close();
                }
                isUpdated = true;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                isUpdated = false;
            }
        }
        return isUpdated;
    }

    /**
     * Id is the key column: fetch reads it, but GetColumnValues never writes it.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}

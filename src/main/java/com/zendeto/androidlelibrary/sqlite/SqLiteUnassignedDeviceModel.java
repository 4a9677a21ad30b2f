/*
 * Holds one UnassignedDevice row, keyed on SmartDeviceId, and offers two write paths.
 * GetColumnValues gives a ContentValues map for the generic model machinery. saveStatement binds
 * all 23 fields into a caller-compiled SQL_QUERY statement and executes it. The column order in
 * SQL_QUERY, the bind indexes in getSQLiteStatementValues and the names in GetColumnValues and
 * fetch must all agree. getId is redirected to SmartDeviceId, so the key column and the reported
 * id are the same value.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

public final class SqLiteUnassignedDeviceModel extends SQLiteModel<SqLiteUnassignedDeviceModel> {
    private int SmartDeviceId;
    private int SmartDeviceTypeId;
    private String SerialNumber;
    private String MacAddress;
    private String IBeaconUuid;
    private int IBeaconMajor;
    private int IBeaconMinor;
    private String EddystoneUid;
    private String EddystoneNameSpace;
    private String EddystoneURL;
    private String PrimarySASToken;
    /**
     * Spelled SecondrySAS in the field and accessors but written to, and read from, the column
     * SecondarySASToken.
     */
    private String SecondrySASToken;
    private int UserId;
    private String DefaultPassword;
    private String PasswordGroup1;
    private String PasswordGroup2;
    private String PasswordGroup3;
    private String PasswordGroup4;
    private String PasswordGroup5;
    /**
     * These four start as empty strings, so a model built without setting them still gives
     * bindString a non-null value; the other String fields start null.
     */
    private String LastRecordEventTime = "";
    private String ShippingId = "";
    private String AccessToken = "";
    private String StaticMac = "";


    private static final String TAG = "SqLiteUnassignedDeviceM";

    /**
     * Insert statement meant to be compiled once and passed to saveStatement. It lists 23 columns
     * and 23 placeholders; placeholder n receives the value bound at index n in
     * getSQLiteStatementValues, so the order here and there must match. OR REPLACE removes an
     * existing row only when the insert would break a uniqueness constraint of the table's schema.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into "
            + "UnassignedDevice" + " (" + "SmartDeviceId"
            + "," + "SmartDeviceTypeId" + "," + "SerialNumber"
            + "," + "MacAddress" + "," + "IBeaconUuid"
            + "," + "IBeaconMajor" + "," + "IBeaconMinor"
            + "," + "EddystoneUid" + "," + "EddystoneNameSpace"
            + "," + "EddystoneURL" + "," + "PrimarySASToken"
            + "," + "SecondarySASToken" + "," + "UserId"
            + "," + "DefaultPassword" + "," + "PasswordGroup1"
            + "," + "PasswordGroup2" + "," + "PasswordGroup3"
            + "," + "PasswordGroup4" + "," + "PasswordGroup5"
            + "," + "LastRecordEventTime" + "," + "ShippingId"
            + "," + "AccessToken"
            + "," + "StaticMac" + ") " +
            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);";


    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        SmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public String getIBeaconUuid() {
        return IBeaconUuid;
    }

    public void setIBeaconUuid(String IBeaconUuid) {
        this.IBeaconUuid = IBeaconUuid;
    }

    public int getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(int IBeaconMajor) {
        this.IBeaconMajor = IBeaconMajor;
    }

    public int getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(int IBeaconMinor) {
        this.IBeaconMinor = IBeaconMinor;
    }

    public String getEddystoneUid() {
        return EddystoneUid;
    }

    public void setEddystoneUid(String eddystoneUid) {
        EddystoneUid = eddystoneUid;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public String getEddystoneURL() {
        return EddystoneURL;
    }

    public void setEddystoneURL(String eddystoneURL) {
        EddystoneURL = eddystoneURL;
    }

    public String getPrimarySASToken() {
        return PrimarySASToken;
    }

    public void setPrimarySASToken(String primarySASToken) {
        PrimarySASToken = primarySASToken;
    }

    public String getSecondrySASToken() {
        return SecondrySASToken;
    }

    public void setSecondrySASToken(String secondrySasToken) {
        SecondrySASToken = secondrySasToken;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getDefaultPassword() {
        return DefaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        DefaultPassword = defaultPassword;
    }

    public String getPasswordGroup1() {
        return PasswordGroup1;
    }

    public void setPasswordGroup1(String passwordGroup1) {
        PasswordGroup1 = passwordGroup1;
    }

    public String getPasswordGroup2() {
        return PasswordGroup2;
    }

    public void setPasswordGroup2(String passwordGroup2) {
        PasswordGroup2 = passwordGroup2;
    }

    public String getPasswordGroup3() {
        return PasswordGroup3;
    }

    public void setPasswordGroup3(String passwordGroup3) {
        PasswordGroup3 = passwordGroup3;
    }

    public String getPasswordGroup4() {
        return PasswordGroup4;
    }

    public void setPasswordGroup4(String passwordGroup4) {
        PasswordGroup4 = passwordGroup4;
    }

    public String getPasswordGroup5() {
        return PasswordGroup5;
    }

    public void setPasswordGroup5(String passwordGroup5) {
        PasswordGroup5 = passwordGroup5;
    }

    public String getLastRecordEventTime() {
        return LastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime) {
        LastRecordEventTime = lastRecordEventTime;
    }

    public String getShippingId() {
        return ShippingId;
    }

    public void setShippingId(String shippingId) {
        ShippingId = shippingId;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    /**
     * Returns an empty string when StaticMac is null, which fetch can set from a NULL column.
     */
    public String getStaticMac() {
        if (StaticMac == null)
            return "";
        return StaticMac;
    }

    public void setStaticMac(String staticMac) {
        StaticMac = staticMac;
    }

    /**
     * Write map for the generic path. Unlike SQL_QUERY, it has no separate Id entry because the
     * key is SmartDeviceId. The int fields are stored as integers, and null Strings become SQL
     * NULL.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues map = new ContentValues();
        map.put("SmartDeviceId", SmartDeviceId);
        map.put("SmartDeviceTypeId", SmartDeviceTypeId);
        map.put("SerialNumber", SerialNumber);
        map.put("MacAddress", MacAddress);
        map.put("IBeaconUuid", IBeaconUuid);
        map.put("IBeaconMajor", IBeaconMajor);
        map.put("IBeaconMinor", IBeaconMinor);
        map.put("EddystoneUid", EddystoneUid);
        map.put("EddystoneNameSpace", EddystoneNameSpace);
        map.put("EddystoneURL", EddystoneURL);
        map.put("PrimarySASToken", PrimarySASToken);
        // Field SecondrySASToken maps to column SecondarySASToken here, in SQL_QUERY and in fetch.
        map.put("SecondarySASToken", SecondrySASToken);
        map.put("UserId", UserId);
        map.put("DefaultPassword", DefaultPassword);
        map.put("PasswordGroup1", PasswordGroup1);
        map.put("PasswordGroup2", PasswordGroup2);
        map.put("PasswordGroup3", PasswordGroup3);
        map.put("PasswordGroup4", PasswordGroup4);
        map.put("PasswordGroup5", PasswordGroup5);
        map.put("LastRecordEventTime", LastRecordEventTime);
        map.put("ShippingId", ShippingId);
        map.put("AccessToken", AccessToken);
        map.put("StaticMac", StaticMac);
        return map;
    }


    /**
     * Reports SmartDeviceId as this model's id, so the id matches the key column named by
     * getKeyColumn.
     */
    @Override
    public long getId() {
        return getSmartDeviceId();
    }

    @Override
    protected String getKeyColumn() {
        return "SmartDeviceId";
    }

    @Override
    protected String getTableName() {
        return "UnassignedDevice";
    }

    @Override
    protected SqLiteUnassignedDeviceModel create() {
        return new SqLiteUnassignedDeviceModel();
    }

    /**
     * Fills the model from the cursor's current row. Every column is looked up with
     * getColumnIndexOrThrow, so a result missing any of the 23 columns throws. A NULL text column
     * sets the field to null, replacing any empty-string default.
     */
    @Override
    protected void fetch(SqLiteUnassignedDeviceModel model, Cursor cursor) {

        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        model.setSmartDeviceTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId")));
        model.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber")));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        model.setIBeaconUuid(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUuid")));
        model.setIBeaconMajor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMajor")));
        model.setIBeaconMinor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMinor")));
        model.setEddystoneUid(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUid")));
        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        model.setEddystoneURL(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneURL")));
        model.setPrimarySASToken(cursor.getString(cursor.getColumnIndexOrThrow("PrimarySASToken")));
        model.setSecondrySASToken(cursor.getString(cursor.getColumnIndexOrThrow("SecondarySASToken")));
        model.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("UserId")));
        model.setDefaultPassword(cursor.getString(cursor.getColumnIndexOrThrow("DefaultPassword")));
        model.setPasswordGroup1(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup1")));
        model.setPasswordGroup2(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup2")));
        model.setPasswordGroup3(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup3")));
        model.setPasswordGroup4(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup4")));
        model.setPasswordGroup5(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup5")));
        model.setLastRecordEventTime(cursor.getString(cursor.getColumnIndexOrThrow("LastRecordEventTime")));
        model.setShippingId(cursor.getString(cursor.getColumnIndexOrThrow("ShippingId")));
        model.setAccessToken(cursor.getString(cursor.getColumnIndexOrThrow("AccessToken")));
        model.setStaticMac(cursor.getString(cursor.getColumnIndexOrThrow("StaticMac")));
    }

    /**
     * Binds every field by position to match SQL_QUERY: ints go through bindLong, widened to long,
     * and Strings through bindString. The platform's bindString throws IllegalArgumentException on
     * null, so every String field must be non-null before saving. The same statement object is
     * returned so the call can be chained.
     */
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement statement) {
        statement.bindLong(1, SmartDeviceId);
        statement.bindLong(2, SmartDeviceTypeId);
        statement.bindString(3, SerialNumber);
        statement.bindString(4, MacAddress);
        statement.bindString(5, IBeaconUuid);
        statement.bindLong(6, IBeaconMajor);
        statement.bindLong(7, IBeaconMinor);
        statement.bindString(8, EddystoneUid);
        statement.bindString(9, EddystoneNameSpace);
        statement.bindString(10, EddystoneURL);
        statement.bindString(11, PrimarySASToken);
        statement.bindString(12, SecondrySASToken);
        statement.bindLong(13, UserId);
        statement.bindString(14, DefaultPassword);
        statement.bindString(15, PasswordGroup1);
        statement.bindString(16, PasswordGroup2);
        statement.bindString(17, PasswordGroup3);
        statement.bindString(18, PasswordGroup4);
        statement.bindString(19, PasswordGroup5);
        statement.bindString(20, LastRecordEventTime);
        statement.bindString(21, ShippingId);
        statement.bindString(22, AccessToken);
        statement.bindString(23, StaticMac);

        return statement;

    }

    /**
     * Executes the bound insert, then clears the bindings so the shared statement starts empty for
     * the next model. executeInsert returns the new row ID, or -1 if the insert fails without
     * throwing; either value goes to setId. If binding or executing throws, the error is logged,
     * setId is skipped and nothing is rethrown.
     */
    public synchronized void saveStatement(SQLiteStatement statement) {
        try {
            long id = getSQLiteStatementValues(statement).executeInsert();
            // Runs only after executeInsert returns; a thrown exception skips it, so bindings from
            // the failed attempt remain on the statement.
            statement.clearBindings();
            setId(id);
        } catch (OutOfMemoryError ex) {
            MyBugfender.Log.e(TAG, ex);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
}

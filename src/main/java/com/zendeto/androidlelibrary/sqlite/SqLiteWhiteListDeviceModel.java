/*
 * Maps one row of the WhiteListDevice table to and from a plain Java object for the SQLiteModel
 * base class. Its overrides give the base the table name, the key column SmartDeviceId, a fresh
 * instance, a ContentValues snapshot of every field, and a way to fill an instance from the
 * current cursor row. Next to that, SQL_QUERY and saveStatement form a second write path. A caller
 * compiles SQL_QUERY into an SQLiteStatement and passes it to saveStatement. saveStatement binds
 * all 25 fields by position, runs the insert and then clears the bindings, so the statement can be
 * bound again for another model.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

public final class SqLiteWhiteListDeviceModel extends SQLiteModel<SqLiteWhiteListDeviceModel> {
    /**
     * Tag under which saveStatement reports its failures to MyBugfender.
     */
    private static final String TAG = "SqLiteWhiteListDeviceMo";
    /**
     * INSERT OR REPLACE means that a row which clashes with an existing one on a primary key or
     * unique column replaces that row instead of failing. The 25 placeholders are filled by
     * position in getSQLiteStatementValues, so the column list here and the bind indexes there
     * must stay in the same order. For example, DoubleDoorStatus is the 25th column and is bound
     * at index 25, while CoolerId is the 20th and is bound at 20.
     */
    public static final String SQL_QUERY =
            "INSERT OR REPLACE into WhiteListDevice " +
                    "(SmartDeviceId," +
                    "SmartDeviceTypeId," +
                    "SerialNumber," +
                    "MacAddress," +
                    "IBeaconUuid," +
                    "IBeaconMajor," +
                    "IBeaconMinor," +
                    "EddystoneUid," +
                    "EddystoneNameSpace," +
                    "EddystoneURL," +
                    "PrimarySASToken," +
                    "SecondarySASToken," +
                    "PasswordFlag," +
                    "DefaultPassword," +
                    "PasswordGroup1," +
                    "PasswordGroup2," +
                    "PasswordGroup3," +
                    "PasswordGroup4," +
                    "PasswordGroup5," +
                    "CoolerId," +
                    "LastRecordEventTime," +
                    "ShippingId," +
                    "AccessToken," +
                    "StaticMac," +
                    "DoubleDoorStatus) " +
                    "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

    /**
     * Key of the row: getKeyColumn names SmartDeviceId, getId returns this value, and it is the
     * first value bound in the insert statement.
     */
    private int SmartDeviceId;

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    private int SmartDeviceTypeId = 0;

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        SmartDeviceTypeId = smartDeviceTypeId;
    }

    private String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    private String MacAddress;

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    private String IBeaconUuid;

    public String getIBeaconUuid() {
        return IBeaconUuid;
    }

    public void setIBeaconUuid(String IBeaconUuid) {
        this.IBeaconUuid = IBeaconUuid;
    }

    private int IBeaconMajor;

    public int getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(int IBeaconMajor) {
        this.IBeaconMajor = IBeaconMajor;
    }

    private int IBeaconMinor;

    public int getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(int IBeaconMinor) {
        this.IBeaconMinor = IBeaconMinor;
    }

    private String EddystoneUid;

    public String getEddystoneUid() {
        return EddystoneUid;
    }

    public void setEddystoneUid(String eddystoneUid) {
        EddystoneUid = eddystoneUid;
    }

    private String EddystoneNameSpace;

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    private String EddystoneURL;

    public String getEddystoneURL() {
        return EddystoneURL;
    }

    public void setEddystoneURL(String eddystoneURL) {
        EddystoneURL = eddystoneURL;
    }

    private String PrimarySASToken;

    public String getPrimarySASToken() {
        return PrimarySASToken;
    }

    public void setPrimarySASToken(String primarySASToken) {
        PrimarySASToken = primarySASToken;
    }

    /**
     * The field is named SecondrySASToken but lives in the SecondarySASToken column.
     * GetColumnValues, fetch and the bind at index 12 all map between the two names, so a rename
     * must touch all three.
     */
    private String SecondrySASToken;

    public String getSecondrySASToken() {
        return SecondrySASToken;
    }

    public void setSecondrySASToken(String secondrySASToken) {
        SecondrySASToken = secondrySASToken;
    }

    /**
     * Kept as a primitive int even though its accessors use Integer. The getter boxes the value,
     * and the setter unboxes its argument, so passing null to setPasswordFlag throws a
     * NullPointerException.
     */
    private int PasswordFlag;

    public Integer getPasswordFlag() {
        return PasswordFlag;
    }

    public void setPasswordFlag(Integer passwordFlag) {
        PasswordFlag = passwordFlag;
    }

    private String DefaultPassword;

    public String getDefaultPassword() {
        return DefaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        DefaultPassword = defaultPassword;
    }

    private String PasswordGroup1;

    public String getPasswordGroup1() {
        return PasswordGroup1;
    }

    public void setPasswordGroup1(String passwordGroup1) {
        PasswordGroup1 = passwordGroup1;
    }

    private String PasswordGroup2;

    public String getPasswordGroup2() {
        return PasswordGroup2;
    }

    public void setPasswordGroup2(String passwordGroup2) {
        PasswordGroup2 = passwordGroup2;
    }

    private String PasswordGroup3;

    public String getPasswordGroup3() {
        return PasswordGroup3;
    }

    public void setPasswordGroup3(String passwordGroup3) {
        PasswordGroup3 = passwordGroup3;
    }

    private String PasswordGroup4;

    public String getPasswordGroup4() {
        return PasswordGroup4;
    }

    public void setPasswordGroup4(String passwordGroup4) {
        PasswordGroup4 = passwordGroup4;
    }

    private String PasswordGroup5;

    public String getPasswordGroup5() {
        return PasswordGroup5;
    }

    public void setPasswordGroup5(String passwordGroup5) {
        PasswordGroup5 = passwordGroup5;
    }

    /**
     * CoolerId, ShippingId, LastRecordEventTime, AccessToken and StaticMac start as empty strings
     * rather than null. A model that never sets them can therefore still be bound with bindString
     * in getSQLiteStatementValues, which rejects null.
     */
    private String CoolerId = "";

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    private String ShippingId = "";

    public String getShippingId() {
        return ShippingId;
    }

    public void setShippingId(String shippingId) {
        ShippingId = shippingId;
    }

    private String LastRecordEventTime = "";

    public String getLastRecordEventTime() {
        return LastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime) {
        LastRecordEventTime = lastRecordEventTime;
    }

    private String AccessToken = "";

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    private String StaticMac = "";

    public String getStaticMac() {
        return StaticMac;
    }

    public void setStaticMac(String staticMac) {
        StaticMac = staticMac;
    }

    private int doubleDoorStatus = 0;

    public int getDoubleDoorStatus() {
        return doubleDoorStatus;
    }

    public void setDoubleDoorStatus(int doubleDoorStatus) {
        this.doubleDoorStatus = doubleDoorStatus;
    }

    /**
     * Builds a column-name-to-value map of all 25 fields, including the SmartDeviceId key, for the
     * base class. Entries are keyed by column name, so the order of the puts does not matter,
     * unlike the positional binds in getSQLiteStatementValues. A String field that is null is put
     * as an SQL NULL here rather than failing.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("SerialNumber", SerialNumber);
        values.put("MacAddress", MacAddress);
        values.put("IBeaconUuid", IBeaconUuid);
        values.put("IBeaconMajor", IBeaconMajor);
        values.put("IBeaconMinor", IBeaconMinor);
        values.put("EddystoneUid", EddystoneUid);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("EddystoneURL", EddystoneURL);
        values.put("PrimarySASToken", PrimarySASToken);
        values.put("SecondarySASToken", SecondrySASToken);
        values.put("PasswordFlag", PasswordFlag);
        values.put("DefaultPassword", DefaultPassword);
        values.put("PasswordGroup1", PasswordGroup1);
        values.put("PasswordGroup2", PasswordGroup2);
        values.put("PasswordGroup3", PasswordGroup3);
        values.put("PasswordGroup4", PasswordGroup4);
        values.put("PasswordGroup5", PasswordGroup5);
        values.put("CoolerId", CoolerId);
        values.put("LastRecordEventTime", LastRecordEventTime);
        values.put("ShippingId", ShippingId);
        values.put("AccessToken", AccessToken);
        values.put("StaticMac", StaticMac);
        values.put("DoubleDoorStatus", doubleDoorStatus);

        return values;
    }

    /**
     * Identifies the model by its SmartDeviceId, the same column that getKeyColumn names, instead
     * of by a separate row id.
     */
    @Override
    public long getId() {
        return getSmartDeviceId();
    }

    @Override
    protected SqLiteWhiteListDeviceModel create() {
        return new SqLiteWhiteListDeviceModel();
    }

    /**
     * Copies the cursor's current row into the given instance, so the caller must position the
     * cursor on a row first. Each column is found by name with getColumnIndexOrThrow. A missing
     * column therefore stops the read with an IllegalArgumentException, and the setters that
     * already ran leave the instance partly filled.
     */
    @Override
    protected void fetch(SqLiteWhiteListDeviceModel instance, Cursor cursor) {
        instance.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        instance.setSmartDeviceTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId")));
        instance.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber")));
        instance.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        instance.setIBeaconUuid(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUuid")));
        instance.setIBeaconMajor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMajor")));
        instance.setIBeaconMinor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMinor")));
        instance.setEddystoneUid(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUid")));
        instance.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        instance.setEddystoneURL(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneURL")));
        instance.setPrimarySASToken(cursor.getString(cursor.getColumnIndexOrThrow("PrimarySASToken")));
        instance.setSecondrySASToken(cursor.getString(cursor.getColumnIndexOrThrow("SecondarySASToken")));
        instance.setPasswordFlag(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordFlag")));
        instance.setDefaultPassword(cursor.getString(cursor.getColumnIndexOrThrow("DefaultPassword")));
        instance.setPasswordGroup1(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup1")));
        instance.setPasswordGroup2(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup2")));
        instance.setPasswordGroup3(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup3")));
        instance.setPasswordGroup4(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup4")));
        instance.setPasswordGroup5(cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup5")));
        instance.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        instance.setLastRecordEventTime(cursor.getString(cursor.getColumnIndexOrThrow("LastRecordEventTime")));
        instance.setShippingId(cursor.getString(cursor.getColumnIndexOrThrow("ShippingId")));
        instance.setAccessToken(cursor.getString(cursor.getColumnIndexOrThrow("AccessToken")));
        instance.setStaticMac(cursor.getString(cursor.getColumnIndexOrThrow("StaticMac")));
        instance.setDoubleDoorStatus(cursor.getInt(cursor.getColumnIndexOrThrow("DoubleDoorStatus")));
    }

    @Override
    protected String getTableName() {
        // The table name must match the one in SQL_QUERY, because saveStatement writes through
        // that statement while the base class is given this name.
        return "WhiteListDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "SmartDeviceId";
    }

    //Save Statements
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement stmt) {
        // Binds every field to its placeholder in SQL_QUERY by 1-based index, using bindLong for
        // ints and bindString for text. It returns the same statement so that saveStatement can
        // call executeInsert on the result. bindString throws IllegalArgumentException for null.
        // Any String field still null at this point, such as SerialNumber on a freshly created
        // model, ends the save in saveStatement's catch, and nothing is inserted.
        stmt.bindLong(1, SmartDeviceId);
        stmt.bindLong(2, SmartDeviceTypeId);
        stmt.bindString(3, SerialNumber);
        stmt.bindString(4, MacAddress);
        stmt.bindString(5, IBeaconUuid);
        stmt.bindLong(6, IBeaconMajor);
        stmt.bindLong(7, IBeaconMinor);
        stmt.bindString(8, EddystoneUid);
        stmt.bindString(9, EddystoneNameSpace);
        stmt.bindString(10, EddystoneURL);
        stmt.bindString(11, PrimarySASToken);
        stmt.bindString(12, SecondrySASToken);
        stmt.bindLong(13, PasswordFlag);
        stmt.bindString(14, DefaultPassword);
        stmt.bindString(15, PasswordGroup1);
        stmt.bindString(16, PasswordGroup2);
        stmt.bindString(17, PasswordGroup3);
        stmt.bindString(18, PasswordGroup4);
        stmt.bindString(19, PasswordGroup5);
        stmt.bindString(20, CoolerId);
        stmt.bindString(21, LastRecordEventTime);
        stmt.bindString(22, ShippingId);
        stmt.bindString(23, AccessToken);
        stmt.bindString(24, StaticMac);
        stmt.bindLong(25, doubleDoorStatus);

        return stmt;
    }

    /**
     * Synchronized on this model, so two threads calling it on the same instance cannot interleave
     * binding and executing. executeInsert returns the rowid of the inserted row, or -1 if no row
     * was inserted, and that value goes to setId. The bindings are cleared only after a successful
     * run, which leaves the statement ready for the next model's values.
     */
    public synchronized void saveStatement(SQLiteStatement stmt) {
        try {
            long returnId = getSQLiteStatementValues(stmt).executeInsert();
            stmt.clearBindings();
            setId(returnId);
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}

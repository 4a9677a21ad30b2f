/*
 * Maps one record to a row of the CommandStatus table: a device's serial number, static and actual
 * MAC strings, and RSSI, plus integer fields covering passwords, clock, beacon frames, door, deep
 * sleep and restart status. The SQLiteModel overrides give the base the values to write, an empty
 * instance, the cursor mapping, the Id key column and the table name. Several column names differ
 * from the field names, so GetColumnValues and fetch must use identical strings for each field.
 * toString renders the inherited id and every field on one line.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteCommandStatus extends SQLiteModel<SqliteCommandStatus> {


    /**
     * Only the serial number and the two MAC values are strings. Every other field is an int that
     * starts at 0 until it is set or fetched.
     */
    private String deviceSN;
    private String staticMAC;
    private String actualMAC;
    /**
     * The integer values are stored exactly as given, and this class does no range checking on
     * them.
     */
    private int defaultPassword;
    private int passwordGroup1;
    private int passwordGroup2;
    private int passwordGroup3;
    private int passwordGroup4;
    private int passwordGroup5;
    private int clockSet;
    private int iBeaconFrame;
    private int iBeaconUUID;
    private int majorMinor;
    private int uidFrame;
    private int uidNamespaceInstance;
    private int urlFrame;
    private int eddystoneURL;
    private int doubleDoorStatus;
    private int deepSleepStatus;
    private int deviceRestartStatus;
    private int rssi;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getStaticMAC() {
        return staticMAC;
    }

    public void setStaticMAC(String staticMAC) {
        this.staticMAC = staticMAC;
    }

    public String getActualMAC() {
        return actualMAC;
    }

    public void setActualMAC(String actualMAC) {
        this.actualMAC = actualMAC;
    }

    public int getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(int defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public int getPasswordGroup1() {
        return passwordGroup1;
    }

    public void setPasswordGroup1(int passwordGroup1) {
        this.passwordGroup1 = passwordGroup1;
    }

    public int getPasswordGroup2() {
        return passwordGroup2;
    }

    public void setPasswordGroup2(int passwordGroup2) {
        this.passwordGroup2 = passwordGroup2;
    }

    public int getPasswordGroup3() {
        return passwordGroup3;
    }

    public void setPasswordGroup3(int passwordGroup3) {
        this.passwordGroup3 = passwordGroup3;
    }

    public int getPasswordGroup4() {
        return passwordGroup4;
    }

    public void setPasswordGroup4(int passwordGroup4) {
        this.passwordGroup4 = passwordGroup4;
    }

    public int getPasswordGroup5() {
        return passwordGroup5;
    }

    public void setPasswordGroup5(int passwordGroup5) {
        this.passwordGroup5 = passwordGroup5;
    }

    public int getClockSet() {
        return clockSet;
    }

    public void setClockSet(int clockSet) {
        this.clockSet = clockSet;
    }

    public int getiBeaconFrame() {
        return iBeaconFrame;
    }

    public void setiBeaconFrame(int iBeaconFrame) {
        this.iBeaconFrame = iBeaconFrame;
    }

    public int getiBeaconUUID() {
        return iBeaconUUID;
    }

    public void setiBeaconUUID(int iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public int getMajorMinor() {
        return majorMinor;
    }

    public void setMajorMinor(int majorMinor) {
        this.majorMinor = majorMinor;
    }

    public int getUidFrame() {
        return uidFrame;
    }

    public void setUidFrame(int uidFrame) {
        this.uidFrame = uidFrame;
    }

    public int getUidNamespaceInstance() {
        return uidNamespaceInstance;
    }

    public void setUidNamespaceInstance(int uidNamespaceInstance) {
        this.uidNamespaceInstance = uidNamespaceInstance;
    }

    public int getUrlFrame() {
        return urlFrame;
    }

    public void setUrlFrame(int urlFrame) {
        this.urlFrame = urlFrame;
    }

    public int getEddystoneURL() {
        return eddystoneURL;
    }

    public void setEddystoneURL(int eddystoneURL) {
        this.eddystoneURL = eddystoneURL;
    }

    public int getDoubleDoorStatus() {
        return doubleDoorStatus;
    }

    public void setDoubleDoorStatus(int doubleDoorStatus) {
        this.doubleDoorStatus = doubleDoorStatus;
    }

    public int getDeepSleepStatus() {
        return deepSleepStatus;
    }

    public void setDeepSleepStatus(int deepSleepStatus) {
        this.deepSleepStatus = deepSleepStatus;
    }

    public int getDeviceRestartStatus() {
        return deviceRestartStatus;
    }

    public void setDeviceRestartStatus(int deviceRestartStatus) {
        this.deviceRestartStatus = deviceRestartStatus;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not among these values, so this map carries only the twenty-one data columns, one
        // for each field.
        ContentValues values = new ContentValues();
        values.put("DeviceSN", deviceSN);
        // actualMAC is written to the column named ActualMap and staticMAC to StaticMac. fetch
        // reads the same two names, so the strings must stay paired.
        values.put("ActualMap", actualMAC);
        values.put("StaticMac", staticMAC);
        values.put("ClockSet", clockSet);
        values.put("IBeaconFrame", iBeaconFrame);
        values.put("IBeaconUUID", iBeaconUUID);
        // majorMinor goes to IBeaconMajorMinor, deepSleepStatus to DeepSleep and
        // deviceRestartStatus to ResetDeviceStatus, so these columns cannot be found from the
        // field names alone.
        values.put("IBeaconMajorMinor", majorMinor);
        values.put("UIDFrame", uidFrame);
        values.put("UIDNamespaceInstance", uidNamespaceInstance);
        values.put("URLFrame", urlFrame);
        values.put("EddystoneURL", eddystoneURL);
        values.put("DefaultPassword", defaultPassword);
        values.put("PasswordGroup1", passwordGroup1);
        values.put("PasswordGroup2", passwordGroup2);
        values.put("PasswordGroup3", passwordGroup3);
        values.put("PasswordGroup4", passwordGroup4);
        values.put("PasswordGroup5", passwordGroup5);
        values.put("DoubleDoorStatus", doubleDoorStatus);
        values.put("DeepSleep", deepSleepStatus);
        values.put("ResetDeviceStatus", deviceRestartStatus);
        values.put("Rssi", rssi);

        return values;
    }

    @Override
    protected SqliteCommandStatus create() {
        // Returns an empty instance with every int field at 0 and every string null; fetch then
        // fills a given model from a cursor row.
        return new SqliteCommandStatus();
    }

    @Override
    protected void fetch(SqliteCommandStatus model, Cursor cursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException if its column is missing. The
        // cursor must therefore project Id plus all twenty-one data columns, including ActualMap,
        // DeepSleep and ResetDeviceStatus under those exact names.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSN")));
        model.setActualMAC(cursor.getString(cursor.getColumnIndexOrThrow("ActualMap")));
        model.setStaticMAC(cursor.getString(cursor.getColumnIndexOrThrow("StaticMac")));

        // The reading order differs from the order GetColumnValues writes in, which is harmless
        // because each value is located by column name, not by position.
        model.setClockSet(cursor.getInt(cursor.getColumnIndexOrThrow("ClockSet")));

        model.setDefaultPassword(cursor.getInt(cursor.getColumnIndexOrThrow("DefaultPassword")));
        model.setPasswordGroup1(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordGroup1")));
        model.setPasswordGroup2(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordGroup2")));
        model.setPasswordGroup3(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordGroup3")));
        model.setPasswordGroup4(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordGroup4")));
        model.setPasswordGroup5(cursor.getInt(cursor.getColumnIndexOrThrow("PasswordGroup5")));

        model.setiBeaconFrame(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconFrame")));
        model.setiBeaconUUID(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconUUID")));
        model.setMajorMinor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMajorMinor")));

        model.setUidFrame(cursor.getInt(cursor.getColumnIndexOrThrow("UIDFrame")));
        model.setUidNamespaceInstance(cursor.getInt(cursor.getColumnIndexOrThrow("UIDNamespaceInstance")));

        model.setUrlFrame(cursor.getInt(cursor.getColumnIndexOrThrow("URLFrame")));
        model.setEddystoneURL(cursor.getInt(cursor.getColumnIndexOrThrow("EddystoneURL")));

        model.setDoubleDoorStatus(cursor.getInt(cursor.getColumnIndexOrThrow("DoubleDoorStatus")));

        model.setDeepSleepStatus(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleep")));
        model.setDeviceRestartStatus(cursor.getInt(cursor.getColumnIndexOrThrow("ResetDeviceStatus")));
        model.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));


    }

    @Override
    public String toString() {
        // id is the inherited key field that fetch sets through setId. It and every field appear
        // in declaration order, with string values in single quotes, so a null string shows as
        // 'null'.
        return "SqliteCommandStatus{" +
                "id=" + id +
                ", deviceSN='" + deviceSN + '\'' +
                ", staticMAC='" + staticMAC + '\'' +
                ", actualMAC='" + actualMAC + '\'' +
                ", defaultPassword=" + defaultPassword +
                ", passwordGroup1=" + passwordGroup1 +
                ", passwordGroup2=" + passwordGroup2 +
                ", passwordGroup3=" + passwordGroup3 +
                ", passwordGroup4=" + passwordGroup4 +
                ", passwordGroup5=" + passwordGroup5 +
                ", clockSet=" + clockSet +
                ", iBeaconFrame=" + iBeaconFrame +
                ", iBeaconUUID=" + iBeaconUUID +
                ", majorMinor=" + majorMinor +
                ", uidFrame=" + uidFrame +
                ", uidNamespaceInstance=" + uidNamespaceInstance +
                ", urlFrame=" + urlFrame +
                ", eddystoneURL=" + eddystoneURL +
                ", doubleDoorStatus=" + doubleDoorStatus +
                ", deepSleepStatus=" + deepSleepStatus +
                ", deviceRestartStatus=" + deviceRestartStatus +
                ", Rssi=" + rssi +
                '}';
    }

    @Override
    protected String getKeyColumn() {
        // Id is the column that fetch reads for setId and the one that GetColumnValues leaves out.
        return "Id";
    }

    @Override
    protected String getTableName() {
        // CommandStatus is the table that every read and write of this model targets.
        return "CommandStatus";
    }
}

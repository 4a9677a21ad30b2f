/*
 * Maps each ValidationLog row to and from a model object: GetColumnValues turns the fields into a
 * ContentValues map for writing, while fetch and getValidationLogs copy cursor rows back into
 * models. The overridden table name, key column and create factory tie the class to the
 * ValidationLog table, with the key in the Id column. The column names used by the write map and
 * by both readers must stay identical, and several differ from the field names. getValidationLogs
 * runs a caller-supplied query, copies each row by hand rather than through fetch, and logs
 * failures to MyBugfender instead of throwing them.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

/**
 * Row model for the ValidationLog table, keyed on the Id column. Every field is kept as a String,
 * apart from the inherited id, so values reach SQLite as text.
 */
public class SqLiteSwireValidationLog extends SQLiteModel<SqLiteSwireValidationLog> {

    private String SmartDeviceSN;
    private String CoolerSN;
    private String OutletName;
    /**
     * Stored in, and read from, the column named AdtStatus rather than a column named after this
     * field.
     */
    private String Advertisement;
    private String DeepSleepStatus;
    private String temperature;
    private String lightStatus;
    private String Battery;
    private String Rssi;
    private String DoorStatus;
    private String errorCode;
    private String ValidationOn;
    private String BluetoothStatus;
    private String IMEINumber;
    private String SmartDeviceType;
    private String OutletCode;
    private String SFAUserId;
    private String FWVersion;
    private String AppVersion;
    private String BatteryVoltage;
    /**
     * Stored in, and read from, the column SDBatteryPercentage; the accessor names and the column
     * name differ, so search for both when changing it.
     */
    private String SmartDeviceBatteryPercentageEventTime;
    private String GatewayMac;

    /**
     * Tag passed to every MyBugfender error log written by getValidationLogs.
     */
    private static final String TAG = "SqLiteSwAssociationFail";

    public String getFWVersion() {
        return FWVersion;
    }

    public void setFWVersion(String FWVersion) {
        this.FWVersion = FWVersion;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getBatteryVoltage() {
        return BatteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        BatteryVoltage = batteryVoltage;
    }

    public String getSmartDeviceBatteryPercentageEventTime() {
        return SmartDeviceBatteryPercentageEventTime;
    }

    public void setSmartDeviceBatteryPercentageEventTime(String smartDeviceBatteryPercentageEventTime) {
        SmartDeviceBatteryPercentageEventTime = smartDeviceBatteryPercentageEventTime;
    }

    public String getSFAUserId() {
        return SFAUserId;
    }

    public void setSFAUserId(String SFAUserId) {
        this.SFAUserId = SFAUserId;
    }

    public String getOutletCode() {
        return OutletCode;
    }

    public void setOutletCode(String outletCode) {
        OutletCode = outletCode;
    }

    public String getBluetoothStatus() {
        return BluetoothStatus;
    }

    public void setBluetoothStatus(String bluetoothStatus) {
        BluetoothStatus = bluetoothStatus;
    }

    public String getIMEINumber() {
        return IMEINumber;
    }

    public void setIMEINumber(String IMEINumber) {
        this.IMEINumber = IMEINumber;
    }

    public String getSmartDeviceSN() {
        return SmartDeviceSN;
    }

    public void setSmartDeviceSN(String smartDeviceSN) {
        SmartDeviceSN = smartDeviceSN;
    }

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public String getAdvertisement() {
        return Advertisement;
    }

    public void setAdvertisement(String advertisement) {
        Advertisement = advertisement;
    }

    public String getDeepSleepStatus() {
        return DeepSleepStatus;
    }

    public void setDeepSleepStatus(String deepSleepStatus) {
        DeepSleepStatus = deepSleepStatus;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(String lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getBattery() {
        return Battery;
    }

    public void setBattery(String battery) {
        Battery = battery;
    }

    public String getRssi() {
        return Rssi;
    }

    public void setRssi(String rssi) {
        Rssi = rssi;
    }

    public String getDoorStatus() {
        return DoorStatus;
    }

    public void setDoorStatus(String doorStatus) {
        DoorStatus = doorStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getValidationOn() {
        return ValidationOn;
    }

    public void setValidationOn(String validationOn) {
        ValidationOn = validationOn;
    }

    public String getSmartDeviceType() {
        return SmartDeviceType;
    }

    public void setSmartDeviceType(String smartDeviceType) {
        SmartDeviceType = smartDeviceType;
    }

    public String getGatewayMac() {
        return GatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        GatewayMac = gatewayMac;
    }

    /**
     * Builds the write map from the fields. A null field is put as a SQL NULL value, not skipped.
     * Column names are fixed here and must match fetch and getValidationLogs exactly; for example,
     * Advertisement goes to AdtStatus and temperature goes to Temperature.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues map = new ContentValues();
        map.put("SmartDeviceSN", SmartDeviceSN);
        map.put("CoolerSN", CoolerSN);
        map.put("OutletName", OutletName);
        map.put("AdtStatus", Advertisement);
        map.put("DeepSleepStatus", DeepSleepStatus);
        map.put("Temperature", temperature);
        map.put("LightStatus", lightStatus);
        map.put("Battery", Battery);
        map.put("Rssi", Rssi);
        map.put("DoorStatus", DoorStatus);
        map.put("ErrorCode", errorCode);
        map.put("ValidationOn", ValidationOn);
        map.put("BluetoothStatus", BluetoothStatus);
        map.put("IMEINumber", IMEINumber);
        map.put("SmartDeviceType", SmartDeviceType);
        map.put("OutletCode", OutletCode);
        map.put("SFAUserId", SFAUserId);
        map.put("FWVersion", FWVersion);
        map.put("AppVersion", AppVersion);
        map.put("BatteryVoltage", BatteryVoltage);
        map.put("SDBatteryPercentage", SmartDeviceBatteryPercentageEventTime);
        map.put("GatewayMac", GatewayMac);
        // The inherited id is written under the same Id column that getKeyColumn names and both
        // readers read back with getInt.
        map.put("Id", id);
        return map;
    }


    /**
     * Must name the same column that GetColumnValues fills from id and that fetch reads into
     * setId.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected String getTableName() {
        return "ValidationLog";
    }

    /**
     * Returns an empty instance, with every String field null, for fetch to fill.
     */
    @Override
    protected SqLiteSwireValidationLog create() {
        return new SqLiteSwireValidationLog();
    }

    /**
     * Copies the cursor's current row into the given model and does not move the cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException if the query result lacks any of these
     * 23 columns, so a projection that omits one fails the whole read.
     */
    @Override
    protected void fetch(SqLiteSwireValidationLog model, Cursor cursor) {

        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        model.setSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSN")));
        model.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        model.setOutletName(cursor.getString(cursor.getColumnIndexOrThrow("OutletName")));
        // The AdtStatus column feeds the Advertisement field, mirroring the write map.
        model.setAdvertisement(cursor.getString(cursor.getColumnIndexOrThrow("AdtStatus")));
        model.setDeepSleepStatus(cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepStatus")));

        model.setTemperature(cursor.getString(cursor.getColumnIndexOrThrow("Temperature")));

        model.setLightStatus(cursor.getString(cursor.getColumnIndexOrThrow("LightStatus")));
        model.setBattery(cursor.getString(cursor.getColumnIndexOrThrow("Battery")));
        model.setRssi(cursor.getString(cursor.getColumnIndexOrThrow("Rssi")));
        model.setDoorStatus(cursor.getString(cursor.getColumnIndexOrThrow("DoorStatus")));
        model.setErrorCode(cursor.getString(cursor.getColumnIndexOrThrow("ErrorCode")));
        model.setValidationOn(cursor.getString(cursor.getColumnIndexOrThrow("ValidationOn")));
        model.setBluetoothStatus(cursor.getString(cursor.getColumnIndexOrThrow("BluetoothStatus")));
        model.setIMEINumber(cursor.getString(cursor.getColumnIndexOrThrow("IMEINumber")));
        model.setSmartDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceType")));
        model.setOutletCode(cursor.getString(cursor.getColumnIndexOrThrow("OutletCode")));
        model.setSFAUserId(cursor.getString(cursor.getColumnIndexOrThrow("SFAUserId")));
        model.setFWVersion(cursor.getString(cursor.getColumnIndexOrThrow("FWVersion")));
        model.setAppVersion(cursor.getString(cursor.getColumnIndexOrThrow("AppVersion")));
        model.setBatteryVoltage(cursor.getString(cursor.getColumnIndexOrThrow("BatteryVoltage")));
        // SDBatteryPercentage feeds the event-time field, mirroring the write map.
        model.setSmartDeviceBatteryPercentageEventTime(cursor.getString(cursor.getColumnIndexOrThrow("SDBatteryPercentage")));
        model.setGatewayMac(cursor.getString(cursor.getColumnIndexOrThrow("GatewayMac")));
    }

    /**
     * Runs the given SQL against the readable database and returns one model per result row. A
     * null context skips all work and returns an empty list. Any Exception, and an
     * OutOfMemoryError thrown while reading rows, is logged rather than rethrown, so the caller
     * receives whatever rows were added before the failure. The method is synchronized on this
     * instance, so concurrent calls through the same object run one at a time.
     */
    public synchronized List<SqLiteSwireValidationLog> getValidationLogs(Context context, String query) {
        List<SqLiteSwireValidationLog> logsList = new ArrayList<>();
        if (context != null) {
            SQLiteDatabase db;
            SqLiteSwireValidationLog sqLiteSwireValidationLog;
            try {
                // If opening the database throws, the outer catch logs it and the empty list is
                // returned.
                db = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    // The query is run with no bind arguments, so it must be complete SQL. It must
                    // return every column read below, for example a SELECT * on ValidationLog, or
                    // getColumnIndexOrThrow throws on the first row.
                    cursor = db.rawQuery(query, null);
                    // On an empty result moveToFirst fails and isAfterLast is already true, so the
                    // body never runs and the list stays empty.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        // This row mapping repeats fetch line for line; a column added to the
                        // table must be added in both places and in GetColumnValues.
                        sqLiteSwireValidationLog = new SqLiteSwireValidationLog();
                        sqLiteSwireValidationLog.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
                        sqLiteSwireValidationLog.setSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSN")));
                        sqLiteSwireValidationLog.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
                        sqLiteSwireValidationLog.setOutletName(cursor.getString(cursor.getColumnIndexOrThrow("OutletName")));
                        sqLiteSwireValidationLog.setAdvertisement(cursor.getString(cursor.getColumnIndexOrThrow("AdtStatus")));
                        sqLiteSwireValidationLog.setDeepSleepStatus(cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepStatus")));
                        sqLiteSwireValidationLog.setTemperature(cursor.getString(cursor.getColumnIndexOrThrow("Temperature")));
                        sqLiteSwireValidationLog.setLightStatus(cursor.getString(cursor.getColumnIndexOrThrow("LightStatus")));
                        sqLiteSwireValidationLog.setBattery(cursor.getString(cursor.getColumnIndexOrThrow("Battery")));
                        sqLiteSwireValidationLog.setRssi(cursor.getString(cursor.getColumnIndexOrThrow("Rssi")));
                        sqLiteSwireValidationLog.setDoorStatus(cursor.getString(cursor.getColumnIndexOrThrow("DoorStatus")));
                        sqLiteSwireValidationLog.setErrorCode(cursor.getString(cursor.getColumnIndexOrThrow("ErrorCode")));
                        sqLiteSwireValidationLog.setValidationOn(cursor.getString(cursor.getColumnIndexOrThrow("ValidationOn")));
                        sqLiteSwireValidationLog.setBluetoothStatus(cursor.getString(cursor.getColumnIndexOrThrow("BluetoothStatus")));
                        sqLiteSwireValidationLog.setIMEINumber(cursor.getString(cursor.getColumnIndexOrThrow("IMEINumber")));
                        sqLiteSwireValidationLog.setSmartDeviceType(cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceType")));
                        sqLiteSwireValidationLog.setOutletCode(cursor.getString(cursor.getColumnIndexOrThrow("OutletCode")));
                        sqLiteSwireValidationLog.setSFAUserId(cursor.getString(cursor.getColumnIndexOrThrow("SFAUserId")));
                        sqLiteSwireValidationLog.setFWVersion(cursor.getString(cursor.getColumnIndexOrThrow("FWVersion")));
                        sqLiteSwireValidationLog.setAppVersion(cursor.getString(cursor.getColumnIndexOrThrow("AppVersion")));
                        sqLiteSwireValidationLog.setBatteryVoltage(cursor.getString(cursor.getColumnIndexOrThrow("BatteryVoltage")));
                        sqLiteSwireValidationLog.setSmartDeviceBatteryPercentageEventTime(cursor.getString(cursor.getColumnIndexOrThrow("SDBatteryPercentage")));
                        sqLiteSwireValidationLog.setGatewayMac(cursor.getString(cursor.getColumnIndexOrThrow("GatewayMac")));
                        // Each model is added only after all its columns are read, so a failure
                        // mid-row leaves that row out.
                        logsList.add(sqLiteSwireValidationLog);
                    }
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception e2) {
                    MyBugfender.Log.e(TAG, e2);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e3) {
                // Catches failures outside the cursor block, mainly from obtaining the database.
                MyBugfender.Log.e(TAG, e3);
            }
        }
        // Empty for a null context, a database failure or a query with no rows; possibly partial
        // after a logged failure.
        return logsList;
    }
}

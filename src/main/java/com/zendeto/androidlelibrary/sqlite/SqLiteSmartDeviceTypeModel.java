/*
 * Holds one smart device type's description (capability flags, hardware version numbers, firmware
 * versions and firmware file names) and moves it between JSON and the SQLite table
 * SmartDeviceType. Gson fills the fields by their @SerializedName keys. GetColumnValues turns the
 * fields into a column map, and fetch copies a cursor row back into a given instance, so the
 * column names in those two methods must stay in step. The four Boolean flags are stored as 1 or
 * 0. The row key is SmartDeviceTypeId itself rather than a separate generated id.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Passing its own type to SQLiteModel lets create and fetch work with this concrete class instead
 * of the base type.
 */
public final class SqLiteSmartDeviceTypeModel extends SQLiteModel<SqLiteSmartDeviceTypeModel> {
    @SerializedName("SmartDeviceTypeId")
    @Expose
    private int SmartDeviceTypeId;
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * Boxed Boolean, so it stays null when a JSON object lacks the key. GetColumnValues unboxes
     * it, so it must be set before saving, and the same holds for HasPowerSensor, HasGPS and
     * HasVision.
     */
    @SerializedName("HasCabinetHealth")
    @Expose
    private Boolean HasCabinetHealth;
    @SerializedName("HasPowerSensor")
    @Expose
    private Boolean HasPowerSensor;
    @SerializedName("HasGPS")
    @Expose
    private Boolean HasGPS;
    @SerializedName("HasVision")
    @Expose
    private Boolean HasVision;
    @SerializedName("Reference")
    @Expose
    private String Reference;
    @SerializedName("SerialNumberPrefix")
    @Expose
    private String SerialNumberPrefix;
    /**
     * Primitive int, so it is 0 whenever JSON or code never sets it. The same holds for HwMinor
     * and the float firmware versions.
     */
    @SerializedName("HwMajor")
    @Expose
    private int HwMajor = 0;
    @SerializedName("HwMinor")
    @Expose
    private int HwMinor = 0;
    @SerializedName("LatestFirmware")
    @Expose
    private float LatestFirmware = 0;
    @SerializedName("CreatedOn")
    @Expose
    private String CreatedOn;
    @SerializedName("ModifiedOn")
    @Expose
    private String ModifiedOn;
    @SerializedName("FileName")
    @Expose
    private String FileName;
    @SerializedName("STMFileName")
    @Expose
    private String STMFileName;
    @SerializedName("LatestSTMFirmware")
    @Expose
    private float LatestSTMFirmware = 0;
    @SerializedName("MacAddressFrom")
    @Expose
    private String MacAddressFrom;
    @SerializedName("MacAddressTo")
    @Expose
    private String MacAddressTo;
    @SerializedName("BINFileName")
    @Expose
    private String BINFileName;
    @SerializedName("ZIPFileName")
    @Expose
    private String ZIPFileName;
    @SerializedName("HEXFileName")
    @Expose
    private String HEXFileName;
    //Boot code file name, with Json name BootCodeZipFileName
    @SerializedName("BootCodeZipFileName")
    @Expose
    private String bootCodeFileName;

    @SerializedName("STM2FileName")
    @Expose
    private String STM2FileName;

    /**
     * Declared without an initializer, but as a float field it still starts at 0, like
     * LatestFirmware and LatestSTMFirmware.
     */
    @SerializedName("LatestSTM2Firmware")
    @Expose
    private float LatestSTM2Firmware;


    public int getSmartDeviceTypeId() { return SmartDeviceTypeId; }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) { SmartDeviceTypeId = smartDeviceTypeId; }

    public String getName() { return Name; }

    public void setName(String name) { Name = name; }

    /**
     * May return null when the flag was never set. After fetch it is always true or false, because
     * fetch sets it from a comparison.
     */
    public Boolean getHasCabinetHealth() { return HasCabinetHealth; }

    public void setHasCabinetHealth(Boolean hasCabinetHealth) { HasCabinetHealth = hasCabinetHealth; }

    public Boolean getHasPowerSensor() { return HasPowerSensor; }

    public void setHasPowerSensor(Boolean hasPowerSensor) { HasPowerSensor = hasPowerSensor; }

    public Boolean getHasGPS() { return HasGPS; }

    public void setHasGPS(Boolean hasGPS) { HasGPS = hasGPS; }

    public Boolean getHasVision() { return HasVision; }

    public void setHasVision(Boolean hasVision) { HasVision = hasVision; }

    public String getReference() { return Reference; }

    public void setReference(String reference) { Reference = reference; }

    public String getSerialNumberPrefix() { return SerialNumberPrefix; }

    public void setSerialNumberPrefix(String serialNumberPrefix) { SerialNumberPrefix = serialNumberPrefix; }

    public int getHwMajor() { return HwMajor; }

    public void setHwMajor(int hwMajor) { HwMajor = hwMajor; }

    public int getHwMinor() { return HwMinor; }

    public void setHwMinor(int hwMinor) { HwMinor = hwMinor; }

    public float getLatestFirmware() { return LatestFirmware; }

    public void setLatestFirmware(float latestFirmware) { LatestFirmware = latestFirmware; }

    public String getCreatedOn() { return CreatedOn; }

    public void setCreatedOn(String createdOn) { CreatedOn = createdOn; }

    public String getModifiedOn() { return ModifiedOn; }

    public void setModifiedOn(String modifiedOn) { ModifiedOn = modifiedOn; }

    public String getFileName() { return FileName; }

    public void setFileName(String fileName) { FileName = fileName; }

    public String getSTMFileName() { return STMFileName; }

    public void setSTMFileName(String STMFileName) { this.STMFileName = STMFileName; }

    public float getLatestSTMFirmware() { return LatestSTMFirmware; }

    public void setLatestSTMFirmware(float latestSTMFirmware) { LatestSTMFirmware = latestSTMFirmware; }

    public String getMacAddressFrom() { return MacAddressFrom; }

    public void setMacAddressFrom(String macAddressFrom) { MacAddressFrom = macAddressFrom; }

    public String getMacAddressTo() { return MacAddressTo; }

    public void setMacAddressTo(String macAddressTo) { MacAddressTo = macAddressTo; }

    public String getBINFileName() { return BINFileName; }

    public void setBINFileName(String BINFileName) { this.BINFileName = BINFileName; }

    public String getZIPFileName() { return ZIPFileName; }

    public void setZIPFileName(String ZIPFileName) { this.ZIPFileName = ZIPFileName; }

    public String getHEXFileName() {
        return HEXFileName;
    }

    public void setHEXFileName(String HEXFileName) {
        this.HEXFileName = HEXFileName;
    }

    public String getBootCodeFileName() {
        return bootCodeFileName;
    }

    public void setBootCodeFileName(String bootCodeFileName) {
        this.bootCodeFileName = bootCodeFileName;
    }

    public String getSTM2FileName() {
        return STM2FileName;
    }

    public void setSTM2FileName(String STM2FileName) {
        this.STM2FileName = STM2FileName;
    }

    public float getLatestSTM2Firmware() {
        return LatestSTM2Firmware;
    }

    public void setLatestSTM2Firmware(float latestSTM2Firmware) {
        LatestSTM2Firmware = latestSTM2Firmware;
    }

    /**
     * Builds the column-to-value map for this row with one put per column. It uses the table's
     * column names, which differ from the JSON keys for bootCodeFileName. SmartDeviceTypeId is
     * included, so the stored key is the value the object already carries, not one chosen by the
     * database.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        // Each flag is written as 1 for true and 0 for false, and fetch reads it back with == 1. A
        // null flag throws NullPointerException here when the ternary unboxes it, so all four
        // flags must be non-null before this runs.
        int hasCabinetHealth = HasCabinetHealth ? 1 : 0;
        int hasPowerSensor = HasPowerSensor ? 1 : 0;
        int hasVision = HasVision ? 1 : 0;
        int hasGps = HasGPS ? 1 : 0;

        // The key column is written like any other column, so saving two objects with the same
        // SmartDeviceTypeId targets the same key value.
        values.put("SmartDeviceTypeId", this.SmartDeviceTypeId);
        values.put("Name", Name);
        values.put("HasCabinetHealth", hasCabinetHealth);
        values.put("HasPowerSensor", hasPowerSensor);
        values.put("HasGPS", hasGps);
        values.put("HasVision", hasVision);
        values.put("Reference", Reference);
        values.put("SerialNumberPrefix", SerialNumberPrefix);
        values.put("HwMajor", HwMajor);
        values.put("HwMinor", HwMinor);
        values.put("LatestFirmware", LatestFirmware);
        values.put("CreatedOn", CreatedOn);
        values.put("ModifiedOn", ModifiedOn);
        values.put("FileName", FileName);
        values.put("STMFileName", STMFileName);
        values.put("LatestSTMFirmware", LatestSTMFirmware);
        values.put("MacAddressFrom", MacAddressFrom);
        values.put("MacAddressTo", MacAddressTo);
        values.put("BINFileName", BINFileName);
        values.put("ZIPFileName", ZIPFileName);
        values.put("HEXFileName", HEXFileName);
        // The column name BootCodeFileName differs from the JSON key BootCodeZipFileName; fetch
        // reads the same BootCodeFileName column.
        values.put("BootCodeFileName", bootCodeFileName);
        values.put("STM2FileName", STM2FileName);
        values.put("LatestSTM2Firmware", LatestSTM2Firmware);

        return values;
    }

    /**
     * The row identity is the SmartDeviceTypeId value widened to long; for example, an id of 7
     * returns 7L. It matches the column named by getKeyColumn.
     */
    @Override
    public long getId() {
        return getSmartDeviceTypeId();
    }

    /**
     * Returns a new empty instance of the concrete type. fetch fills a given item rather than this
     * object, so the two are used together when turning cursor rows into objects.
     */
    @Override
    protected SqLiteSmartDeviceTypeModel create() {
        return new SqLiteSmartDeviceTypeModel();
    }

    /**
     * Copies the cursor's current row into item, not into this, so the cursor must already be
     * positioned on a row. getColumnIndexOrThrow throws IllegalArgumentException when a named
     * column is absent from the result, so a query that selects only some columns fails here
     * rather than leaving fields unset.
     */
    @Override
    protected void fetch(SqLiteSmartDeviceTypeModel item, Cursor cursor) {
        item.setSmartDeviceTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId")));
        item.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
        // Reverses the 1/0 encoding: only a stored 1 gives true, so 0 or any other number, such as
        // 2, gives false.
        item.setHasCabinetHealth((cursor.getInt(cursor.getColumnIndexOrThrow("HasCabinetHealth"))) == 1);
        item.setHasPowerSensor((cursor.getInt(cursor.getColumnIndexOrThrow("HasPowerSensor"))) == 1);
        item.setHasGPS((cursor.getInt(cursor.getColumnIndexOrThrow("HasGPS"))) == 1);
        item.setHasVision((cursor.getInt(cursor.getColumnIndexOrThrow("HasVision"))) == 1);
        item.setReference(cursor.getString(cursor.getColumnIndexOrThrow("Reference")));
        item.setSerialNumberPrefix(cursor.getString(cursor.getColumnIndexOrThrow("SerialNumberPrefix")));
        item.setHwMajor(cursor.getInt(cursor.getColumnIndexOrThrow("HwMajor")));
        item.setHwMinor(cursor.getInt(cursor.getColumnIndexOrThrow("HwMinor")));
        // Firmware versions are read with getFloat to match the float fields they were written
        // from.
        item.setLatestFirmware(cursor.getFloat(cursor.getColumnIndexOrThrow("LatestFirmware")));
        item.setCreatedOn(cursor.getString(cursor.getColumnIndexOrThrow("CreatedOn")));
        item.setModifiedOn(cursor.getString(cursor.getColumnIndexOrThrow("ModifiedOn")));
        item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("FileName")));
        item.setSTMFileName(cursor.getString(cursor.getColumnIndexOrThrow("STMFileName")));
        item.setLatestSTMFirmware(cursor.getFloat(cursor.getColumnIndexOrThrow("LatestSTMFirmware")));
        item.setMacAddressFrom(cursor.getString(cursor.getColumnIndexOrThrow("MacAddressFrom")));
        item.setMacAddressTo(cursor.getString(cursor.getColumnIndexOrThrow("MacAddressTo")));
        item.setBINFileName(cursor.getString(cursor.getColumnIndexOrThrow("BINFileName")));
        item.setZIPFileName(cursor.getString(cursor.getColumnIndexOrThrow("ZIPFileName")));
        item.setHEXFileName(cursor.getString(cursor.getColumnIndexOrThrow("HEXFileName")));
        // Unlike every other column here, this uses getColumnIndex, which returns -1 instead of
        // throwing when the result lacks a BootCodeFileName column.
        item.setBootCodeFileName(cursor.getString(cursor.getColumnIndex("BootCodeFileName")));
        item.setSTM2FileName(cursor.getString(cursor.getColumnIndexOrThrow("STM2FileName")));
        item.setLatestSTM2Firmware(cursor.getFloat(cursor.getColumnIndexOrThrow("LatestSTM2Firmware")));

    }

    /**
     * Names the table for this model's rows. This name, getKeyColumn and the column names in
     * GetColumnValues and fetch must all agree with the table's schema.
     */
    @Override
    protected String getTableName() {
        return "SmartDeviceType";
    }

    /**
     * The key column is the same SmartDeviceTypeId that GetColumnValues writes and getId returns.
     */
    @Override
    protected String getKeyColumn() {
        return "SmartDeviceTypeId";
    }
}

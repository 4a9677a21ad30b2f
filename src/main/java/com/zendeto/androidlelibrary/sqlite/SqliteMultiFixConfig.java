/*
 * Maps one row of the MultiFixConfigurationUpdate table, keyed by MultiFixConfigurationId, to an
 * object for the SQLiteModel base class. GetColumnValues turns the fields into column values, and
 * fetch copies a cursor row back into an instance made by create. The two methods must use the
 * same column names, several of which differ from the field names. Apart from isUploaded and the
 * key, every value is held and stored as text, including numeric-looking ones such as rssi and
 * battery, so nothing here parses or range-checks them. Fields start as null, and null values are
 * written to their columns as they are.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteMultiFixConfig extends SQLiteModel<SqliteMultiFixConfig> {

	/**
	 * Fields default to null. fetch overwrites each one from the cursor, so a fetched object
	 * carries exactly what the row held, nulls included.
	 */
	private String macAddress;
	private String serialNumber;
	private String staticMac;
	/**
	 * Kept as a String, unlike the int rssi of SqliteFWUpdate; whatever text is set is stored
	 * unchanged.
	 */
	private String rssi;
	private String gwMac;
	private String deviceModel;
	private String deviceManufacturer;
	private String deviceFound;
	private String multiPasswordEnable;
	private String deepSleepStatus;
	private String appVersion;
	private String osName;
	private String afterDFUVersion;
    private String beforeDFUVersion;
	private String dfuSuccess;
	private String battery;
	private String iBeaconUUID;
	private String iBeaconMajor;
	private String iBeaconMinor;
	private String eddystoneUID;
	private String eddystoneInstanceName;
	private String eddystoneURL;
	private String defaultSerialCorrectionStatus;
	private String configSuccess;
	private String description;
	/**
	 * A plain int rather than a boolean, stored and read back without conversion, so a value such
	 * as 2 survives a round trip unchanged.
	 */
	private int isUploaded;

	@Override
	protected ContentValues GetColumnValues() {
		ContentValues values = new ContentValues();
		// fetch reads these same literal names, so renaming a column here means changing fetch as
		// well.
		values.put("MacAddress", macAddress);
		values.put("SerialNumber", serialNumber);
		values.put("RandomStaticMac", staticMac);
		values.put("Rssi",rssi);
		values.put("GwMac", gwMac);
		values.put("DeviceModel", deviceModel);
		values.put("DeviceManufacturer",deviceManufacturer);
		values.put("DeviceFound", deviceFound);
		// multiPasswordEnable is stored under MultiPassEnable, a shorter name than the field.
		values.put("MultiPassEnable",multiPasswordEnable);
		values.put("DeepSleepStatus",deepSleepStatus);
		values.put("AppVersion",appVersion);
		values.put("OSName",osName);
		values.put("AfterDFUVersion",afterDFUVersion);
		values.put("BeforeDFUVersion",beforeDFUVersion);
		// dfuSuccess is stored under DFUStatus, not under a name matching the field.
		values.put("DFUStatus",dfuSuccess);
		values.put("Battery",battery);
		values.put("IbeaconUUID", iBeaconUUID);
		values.put("IbeaconMajor",iBeaconMajor);
		values.put("IbeaconMinor", iBeaconMinor);
		values.put("EddystoneUID",eddystoneUID);
		values.put("EddystoneInstanceName",eddystoneInstanceName);
		values.put("EddystoneURL",eddystoneURL);
		values.put("DefaultSuccess",defaultSerialCorrectionStatus);
		values.put("ConfigSuccess",configSuccess);
		values.put("Description",description);
		// Written as the raw int, unlike the 1/0 flags written by SqliteFWUpdate and
		// SqliteDeviceDataDownloadStatus.
		values.put("isUploaded", isUploaded);
		return values;
	}

	@Override
	protected SqliteMultiFixConfig create() {
		return new SqliteMultiFixConfig();
	}

	@Override
	protected void fetch(SqliteMultiFixConfig sqliteMultiFixConfig, Cursor cursor) {
		// The key is read into id here but never written by GetColumnValues, and its name must
		// match getKeyColumn. getColumnIndexOrThrow throws IllegalArgumentException if the cursor
		// lacks any of the 27 columns read in this method, so the query must select every one of
		// them.
		sqliteMultiFixConfig.setId(cursor.getLong(cursor.getColumnIndexOrThrow("MultiFixConfigurationId")));
		sqliteMultiFixConfig.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
		sqliteMultiFixConfig.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber")));
		// RandomStaticMac and DefaultSuccess are written by GetColumnValues and read back here
		// into staticMac and defaultSerialCorrectionStatus.
		sqliteMultiFixConfig.setStaticMac(cursor.getString(cursor.getColumnIndexOrThrow("RandomStaticMac")));
		sqliteMultiFixConfig.setDefaultSerialCorrectionStatus(cursor.getString(cursor.getColumnIndexOrThrow("DefaultSuccess")));
		sqliteMultiFixConfig.setRssi(cursor.getString(cursor.getColumnIndexOrThrow("Rssi")));
		sqliteMultiFixConfig.setGwMac(cursor.getString(cursor.getColumnIndexOrThrow("GwMac")));
		sqliteMultiFixConfig.setDeviceModel(cursor.getString(cursor.getColumnIndexOrThrow("DeviceModel")));
		sqliteMultiFixConfig.setDeviceManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("DeviceManufacturer")));
		sqliteMultiFixConfig.setDeviceFound(cursor.getString(cursor.getColumnIndexOrThrow("DeviceFound")));
		// Reads MultiPassEnable into multiPasswordEnable, matching the name GetColumnValues
		// writes.
		sqliteMultiFixConfig.setMultiPasswordEnable(cursor.getString(cursor.getColumnIndexOrThrow("MultiPassEnable")));
		sqliteMultiFixConfig.setDeepSleepStatus(cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepStatus")));
		sqliteMultiFixConfig.setAppVersion(cursor.getString(cursor.getColumnIndexOrThrow("AppVersion")));
		sqliteMultiFixConfig.setOsName(cursor.getString(cursor.getColumnIndexOrThrow("OSName")));
		sqliteMultiFixConfig.setAfterDFUVersion(cursor.getString(cursor.getColumnIndexOrThrow("AfterDFUVersion")));
		sqliteMultiFixConfig.setBeforeDFUVersion(cursor.getString(cursor.getColumnIndexOrThrow("BeforeDFUVersion")));
		sqliteMultiFixConfig.setBeforeDFUVersion(cursor.getString(cursor.getColumnIndexOrThrow("BeforeDFUVersion")));
		// Reads DFUStatus into dfuSuccess, the same pair GetColumnValues uses.
		sqliteMultiFixConfig.setDfuSuccess(cursor.getString(cursor.getColumnIndexOrThrow("DFUStatus")));
		sqliteMultiFixConfig.setBattery(cursor.getString(cursor.getColumnIndexOrThrow("Battery")));
		sqliteMultiFixConfig.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IbeaconUUID")));
		sqliteMultiFixConfig.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IbeaconMajor")));
		sqliteMultiFixConfig.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IbeaconMinor")));
		sqliteMultiFixConfig.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
		sqliteMultiFixConfig.setEddystoneInstanceName(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneInstanceName")));
		sqliteMultiFixConfig.setEddystoneURL(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneURL")));
		sqliteMultiFixConfig.setConfigSuccess(cursor.getString(cursor.getColumnIndexOrThrow("ConfigSuccess")));
		sqliteMultiFixConfig.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
		// Read as an int with no mapping to true or false, so setIsUploaded receives the stored
		// number as is.
		sqliteMultiFixConfig.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")));
	}

	@Override
	protected String getKeyColumn() {
		// Differs from the Id key used by SqliteFWUpdate and SqliteDeviceDataDownloadStatus, and
		// fetch reads the key under this same name.
		return "MultiFixConfigurationId";
	}

	@Override
	protected String getTableName() {

		// The table name differs from the class name, so queries must use
		// MultiFixConfigurationUpdate.
		return "MultiFixConfigurationUpdate";
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStaticMac() {
		return staticMac;
	}

	public void setStaticMac(String staticMac) {
		this.staticMac = staticMac;
	}

	public String getRssi() {
		return rssi;
	}

	/**
	 * No check is made that the text is numeric; it is stored as given.
	 */
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}

	public String getGwMac() {
		return gwMac;
	}

	public void setGwMac(String gwMac) {
		this.gwMac = gwMac;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}

	public void setDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
	}

	public String getDeviceFound() {
		return deviceFound;
	}

	public void setDeviceFound(String deviceFound) {
		this.deviceFound = deviceFound;
	}

	public String getMultiPasswordEnable() {
		return multiPasswordEnable;
	}

	public void setMultiPasswordEnable(String multiPasswordEnable) {
		this.multiPasswordEnable = multiPasswordEnable;
	}

	public String getDeepSleepStatus() {
		return deepSleepStatus;
	}

	public void setDeepSleepStatus(String deepSleepStatus) {
		this.deepSleepStatus = deepSleepStatus;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getAfterDFUVersion() {
		return afterDFUVersion;
	}

	public void setAfterDFUVersion(String afterDFUVersion) {
		this.afterDFUVersion = afterDFUVersion;
	}

	public String getBeforeDFUVersion() {
		return beforeDFUVersion;
	}

	public void setBeforeDFUVersion(String beforeDFUVersion) {
		this.beforeDFUVersion = beforeDFUVersion;
	}

	public String getDfuSuccess() {
		return dfuSuccess;
	}

	public void setDfuSuccess(String dfuSuccess) {
		this.dfuSuccess = dfuSuccess;
	}

	public String getBattery() {
		return battery;
	}

	/**
	 * Battery is text as well; any string passed here is written unchanged to the Battery column.
	 */
	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getIBeaconUUID() {
		return iBeaconUUID;
	}

	public void setIBeaconUUID(String iBeaconUUID) {
		this.iBeaconUUID = iBeaconUUID;
	}

	public String getIBeaconMajor() {
		return iBeaconMajor;
	}

	public void setIBeaconMajor(String iBeaconMajor) {
		this.iBeaconMajor = iBeaconMajor;
	}

	public String getIBeaconMinor() {
		return iBeaconMinor;
	}

	public void setIBeaconMinor(String iBeaconMinor) {
		this.iBeaconMinor = iBeaconMinor;
	}

	public String getEddystoneUID() {
		return eddystoneUID;
	}

	public void setEddystoneUID(String eddystoneUID) {
		this.eddystoneUID = eddystoneUID;
	}

	public String getEddystoneInstanceName() {
		return eddystoneInstanceName;
	}

	public void setEddystoneInstanceName(String eddystoneInstanceName) {
		this.eddystoneInstanceName = eddystoneInstanceName;
	}

	public String getEddystoneURL() {
		return eddystoneURL;
	}

	public void setEddystoneURL(String eddystoneURL) {
		this.eddystoneURL = eddystoneURL;
	}

	public String getDefaultSerialCorrectionStatus() {
		return defaultSerialCorrectionStatus;
	}

	public void setDefaultSerialCorrectionStatus(String defaultSerialCorrectionStatus) {
		this.defaultSerialCorrectionStatus = defaultSerialCorrectionStatus;
	}

	public String getConfigSuccess() {
		return configSuccess;
	}

	public void setConfigSuccess(String configSuccess) {
		this.configSuccess = configSuccess;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored number, which is 0 after construction because int fields default to zero.
	 */
	public int getIsUploaded() {
		return isUploaded;
	}

	/**
	 * Takes any int; nothing here limits it to 0 or 1.
	 */
	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}
}

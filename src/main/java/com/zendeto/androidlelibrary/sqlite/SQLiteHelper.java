/*
 * Owns the app's single SQLite database file: it defines table and column names as public
 * constants, builds the tables when the file is new, and migrates older files in place. Callers
 * get the shared helper from getInstance and one cached SQLiteDatabase handle from
 * getReadableDatabaseInstance or getWritableDatabaseInstance, which both store into the same
 * static field under the class lock. Opening that handle is what makes SQLiteOpenHelper call
 * onCreate for a new file, or onUpgrade when the stored version is below DATABASE_VERSION.
 * onUpgrade runs version-gated steps in ascending order, then adds missing columns through
 * alterTable, and ends by calling onCreate so that tables introduced later also get created. All
 * schema statements go through executeStatement, which logs and swallows failures, and onDestroy
 * drops both cached references so the next getter call starts over.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.stock.sqlite.RetailBoxSQLite;

import java.util.Date;

import org.apache.commons.codec.binary.Base64;

/**
 * Final, and built only through the private constructor, so getInstance is the only way to get a
 * helper. The class-wide LongLogTag suppression covers TAG, which is the full class name and so
 * longer than the log-tag length Android lint checks for.
 */
@SuppressLint("LongLogTag")
public final class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper keeps the Context it was built with. getInstance passes
     * context.getApplicationContext(), so the static reference keeps the application context alive
     * rather than an Activity, which is why the static-leak lint warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SQLiteHelper sqLiteHelper;
    /**
     * Fully qualified class name, used as the tag for every MyBugfender log call in this class.
     */
    private static final String TAG = SQLiteHelper.class.getName();
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A new file gets
     * onCreate, and a lower stored version gets onUpgrade with that old number. A higher stored
     * version goes to onDowngrade, which this class does not override, so SQLiteOpenHelper's
     * default of throwing applies. Raising this number is what makes existing installs run
     * onUpgrade. The version-gated steps there stop at 33, so later schema changes rely on the
     * unconditional alterTable calls and the closing onCreate.
     */
    public static final int DATABASE_VERSION = 76;
    /**
     * Bare file name passed to SQLiteOpenHelper, so the file lives in the app's default database
     * directory; onCreate logs its full path in debug builds.
     */
    public static final String DATABASE_NAME = "smartcooler.db";

    /**
     * Table of downloaded device payloads. onCreate declares both RawData and Data as not null.
     * The version-14 upgrade, however, adds Data as a nullable BLOB and fills it from RawData, so
     * upgraded files can hold rows whose Data is null.
     */
    public static final String DEVICE_DATA_TABLE_NAME = "DeviceData";
    public static final String DEVICE_DATA_COLUMN_ID = "Id";
    public static final String DEVICE_DATA_COLUMN_ASSET_ID = "AssetId";
    public static final String DEVICE_DATA_COLUMN_MAC_ADDRESS = "MacAddress";
    /**
     * Text column that the version-14 upgrade treats as Base64: each non-empty value is decoded
     * into Data, and the column is then set to the empty string.
     */
    public static final String DEVICE_DATA_COLUMN_RAWDATA = "RawData";
    public static final String DEVICE_DATA_COLUMN_DATA = "Data";
    /**
     * These five download-tracking columns are in onCreate's definition and are also added as
     * text, only when missing, by the unconditional part of onUpgrade. The same five names are
     * reused for the Image table.
     */
    public static final String DEVICE_DATA_COLUMN_DOWNLOAD_START_TIME = "downloadStartTime";
    public static final String DEVICE_DATA_COLUMN_DOWNLOAD_FINISH_TIME = "downloadFinishTime";
    public static final String DEVICE_DATA_COLUMN_DOWNLOAD_FAILURE_REASON = "downloadFailureReason";
    public static final String DEVICE_DATA_COLUMN_DOWNLOAD_DATA_LENGTH = "downloadDataLength";
    public static final String DEVICE_DATA_COLUMN_DOWNLOAD_RECORD_COUNT = "downloadRecordCount";

    /**
     * Combined download and upload log per MAC address. Apart from the autoincrement Id and the
     * integer dataType, onCreate declares every column here as text, so lengths, counts and times
     * come back as strings.
     */
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_TABLE_NAME = "DataUploadDownloadLog";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_ID = "Id";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DATA_TYPE = "dataType";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_START_TIME = "downloadStartTime";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_FINISH_TIME = "downloadFinishTime";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_FAILURE_REASON = "downloadFailureReason";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_DATA_LENGTH = "downloadDataLength";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_RECORD_COUNT = "downloadRecordCount";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_START_TIME = "uploadStartTime";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_FINISH_TIME = "uploadFinishTime";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_FAILURE_REASON = "uploadFailureReason";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_DATA_LENGTH = "uploadDataLength";
    public static final String DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_RECORD_COUNT = "uploadRecordCount";

    /**
     * The table and its blob column share the name Image. SQL tells them apart by their position
     * in a statement, so a query reads as SELECT Image FROM Image.
     */
    public static final String DEVICE_IMAGE_TABLE_NAME = "Image";
    public static final String DEVICE_IMAGE_COLUMN_ID = "Id";
    public static final String DEVICE_IMAGE_COLUMN_ASSET_ID = "AssetId";
    public static final String DEVICE_IMAGE_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String DEVICE_IMAGE_COLUMN_IMAGE = "Image";
    public static final String DEVICE_IMAGE_COLUMN_DOWNLOAD_START_TIME = "downloadStartTime";
    public static final String DEVICE_IMAGE_COLUMN_DOWNLOAD_FINISH_TIME = "downloadFinishTime";
    public static final String DEVICE_IMAGE_COLUMN_DOWNLOAD_FAILURE_REASON = "downloadFailureReason";
    public static final String DEVICE_IMAGE_COLUMN_DOWNLOAD_DATA_LENGTH = "downloadDataLength";
    public static final String DEVICE_IMAGE_COLUMN_DOWNLOAD_RECORD_COUNT = "downloadRecordCount";

    /**
     * Hub payload table. The version-30 upgrade drops and recreates it, so any rows held before
     * that step are lost. Data is a non-null blob, so every insert must supply it.
     */
    public static final String IMBERA_HUB_DATA_TABLE_NAME = "ImberaHubData";
    public static final String IMBERA_HUB_DATA_COLUMN_ID = "Id";
    public static final String IMBERA_HUB_DATA_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String IMBERA_HUB_DATA_COLUMN_DATA = "Data";

    /**
     * Command log. ExecutedOn came in the version-11 step, ExecutedAt in version 15, CommandBytes
     * in 18 and ModifiedByUserId in 22. onCreate declares ExecutedAt as integer while the
     * version-15 step adds it as text, so its declared type depends on whether the file was
     * created new or upgraded.
     */
    public static final String DEVICE_COMMAND_TABLE_NAME = "DeviceCommand";
    public static final String DEVICE_COMMAND_COLUMN_ID = "Id";
    public static final String DEVICE_COMMAND_COLUMN_DEVICE_ID = "SmartDeviceId";
    public static final String DEVICE_COMMAND_COLUMN_DEVICE_COMMAND_ID = "SmartDeviceCommandId";
    public static final String DEVICE_COMMAND_COLUMN_DEVICE_TYPE_COMMAND_ID = "SmartDeviceTypeCommandId";
    public static final String DEVICE_COMMAND_COLUMN_VALUE = "Value";
    public static final String DEVICE_COMMAND_COLUMN_ISSUCCESS = "IsSuccess";
    public static final String DEVICE_COMMAND_COLUMN_RESULT = "Result";
    public static final String DEVICE_COMMAND_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String DEVICE_COMMAND_COLUMN_MODIFIED_BY_USER_ID = "ModifiedByUserId";
    public static final String DEVICE_COMMAND_COLUMN_EXECUTEDON = "ExecutedOn";
    public static final String DEVICE_COMMAND_COLUMN_EXECUTEDAT = "ExecutedAt";
    public static final String DEVICE_COMMAND_COLUMN_COMMAND_BYTES = "CommandBytes";

    /**
     * In this class it is used only by a DROP TABLE IF EXISTS in onCreate. Because onUpgrade ends
     * by calling onCreate, every creation and every upgrade removes this table if it is present.
     */
    public static final String DEVICE_COMMAND_RESPONSE_TABLE_NAME = "DeviceCommandResponse";

    /**
     * Maps an asset serial to a smart-device serial, with AssetSerialNo as the text primary key,
     * so inserting an existing asset serial fails unless a conflict strategy is given. The
     * version-12 step drops this table, and the onCreate call that closes onUpgrade recreates it
     * empty.
     */
    public static final String DEVICE_ASSET_TABLE_NAME = "DeviceAssetData";
    public static final String DEVICE_ASSET_COLUMN_ASSET_SERIAL_NO = "AssetSerialNo";
    public static final String DEVICE_ASSET_COLUMN_SMART_SERIAL_NO = "SmartDeviceSerialNo";

    /**
     * The literal value is the table name stored in the database file. Changing the string would
     * make onCreate create a second, empty table under the new name and leave existing rows under
     * this one.
     */
    public static final String DEVICE_FACTORY_SETUP_TABLE_NAME = "FactoySetup";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_ID = "Id";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_SERIAL_NUMBER = "SerialNumber";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_ROOM_TEMPERATURE = "RoomTemperature";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_ROOM_HUMIDITY = "RoomHumidity";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_ROOM_LIGHT = "RoomLight";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_TEMPERATURE = "RetrievedTemperature";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_HUMIDITY = "RetrievedHumidity";
    public static final String DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_LIGHT = "RetrievedLight";


    /**
     * Ping table whose rows carry a non-null Data blob. Most other columns arrived through upgrade
     * steps: the MAC and firmware columns at 18, Rssi through Longitude at 20, BatteryLevel at 32,
     * and Accuracy in the unconditional block. An upgraded file therefore ends with the same
     * column names as a new one.
     */
    public static final String SMART_DEVICE_PING_TABLE_NAME = "SmartDevicePing";
    public static final String SMART_DEVICE_PING_COLUMN_ID = "Id";
    public static final String SMART_DEVICE_PING_COLUMN_DATA = "Data";
    public static final String SMART_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String SMART_DEVICE_PING_COLUMN_FIRMWARE_VERSION = "FirmwareVersion";
    public static final String SMART_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String SMART_DEVICE_PING_COLUMN_ADVERTISEMENT_INFO = "AdvertisementInfo";
    public static final String SMART_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String SMART_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String SMART_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String SMART_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String SMART_DEVICE_PING_COLUMN_BATTERY_LEVEL = "BatteryLevel";
    public static final String SMART_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";

    /**
     * Ping table that stores a DataFilePath text value instead of a Data blob. The three ping
     * tables declared after it use exactly the same column names and types; only the table name
     * differs.
     */
    public static final String WELLINGTON_DEVICE_PING_TABLE_NAME = "WellingtonDevicePing";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_ID = "Id";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_DATA_FILE_PATH = "DataFilePath";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String WELLINGTON_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";

    public static final String SELLAVIA_DEVICE_PING_TABLE_NAME = "SellaviaDevicePing";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_ID = "Id";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_DATA_FILE_PATH = "DataFilePath";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String SELLAVIA_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";

    public static final String BRIVOTEC_DEVICE_PING_TABLE_NAME = "BrivotecDevicePing";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_ID = "Id";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_DATA_FILE_PATH = "DataFilePath";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String BRIVOTEC_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";

    public static final String NEXO_DEVICE_PING_TABLE_NAME = "NexoDevicePing";
    public static final String NEXO_DEVICE_PING_COLUMN_ID = "Id";
    public static final String NEXO_DEVICE_PING_COLUMN_RSSI = "Rssi";
    public static final String NEXO_DEVICE_PING_COLUMN_FIRST_SEEN = "FirstSeen";
    public static final String NEXO_DEVICE_PING_COLUMN_LAST_SEEN = "LastSeen";
    public static final String NEXO_DEVICE_PING_COLUMN_LATITUDE = "Latitude";
    public static final String NEXO_DEVICE_PING_COLUMN_LONGITUDE = "Longitude";
    public static final String NEXO_DEVICE_PING_COLUMN_ACCURACY = "Accuracy";
    public static final String NEXO_DEVICE_PING_COLUMN_DATA_FILE_PATH = "DataFilePath";
    public static final String NEXO_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String NEXO_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";

    /**
     * Device data index with a JSONFilePath text column. Id is the only key, so repeated inserts
     * for the same DeviceMacAddress add new rows rather than replacing one. Among the *DeviceData
     * tables, only this one has LastRecordEventTime.
     */
    public static final String BRIVOTEC_DEVICE_DATA_TABLE_NAME = "BrivotecDeviceData";
    public static final String BRIVOTEC_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String BRIVOTEC_DEVICE_DATA_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String BRIVOTEC_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String BRIVOTEC_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String BRIVOTEC_DEVICE_DATA_TIME_STAMP = "TimeStamp";
    public static final String BRIVOTEC_DEVICE_DATA_LASTRECORDEVENTTIME = "LastRecordEventTime";

    /**
     * Keyed by an autoincrement Id and identified by DeviceName rather than a MAC. isUnEncrypted
     * has DEFAULT 0 in onCreate, and onUpgrade adds it with DEFAULT 0 when missing, so rows that
     * predate the column, or that were written without it, read 0.
     */
    public static final String DORDELIX_DEVICE_DATA_TABLE_NAME = "DordelixDeviceData";
    public static final String DORDELIX_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String DORDELIX_DEVICE_DATA_DEVICE_NAME = "DeviceName";
    public static final String DORDELIX_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String DORDELIX_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String DORDELIX_DEVICE_DATA_TIME_STAMP = "TimeStamp";
    public static final String DORDELIX_DEVICE_DATA_COLUMN_ISUNENCRYPTED = "isUnEncrypted";

    /**
     * Same four data columns as the Dordelix table, without the isUnEncrypted flag; devices are
     * identified by DeviceName.
     */
    public static final String NEXO_DEVICE_DATA_TABLE_NAME = "NexoDeviceData";
    public static final String NEXO_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String NEXO_DEVICE_DATA_DEVICE_NAME = "DeviceName";
    public static final String NEXO_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String NEXO_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String NEXO_DEVICE_DATA_TIME_STAMP = "TimeStamp";

    /**
     * MAC-identified device data table; SELLAVIA_DEVICE_DATA_TABLE_NAME has the same columns and
     * types.
     */
    public static final String WELLINGTON_DEVICE_DATA_TABLE_NAME = "WellingtonDeviceData";
    public static final String WELLINGTON_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String WELLINGTON_DEVICE_DATA_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String WELLINGTON_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String WELLINGTON_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String WELLINGTON_DEVICE_DATA_TIME_STAMP = "TimeStamp";

    public static final String SELLAVIA_DEVICE_DATA_TABLE_NAME = "SellaviaDeviceData";
    public static final String SELLAVIA_DEVICE_DATA_COLUMN_ID = "Id";
    public static final String SELLAVIA_DEVICE_DATA_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String SELLAVIA_DEVICE_DATA_JSON_FILE_PATH = "JSONFilePath";
    public static final String SELLAVIA_DEVICE_DATA_LAST_SEEN = "LastSeen";
    public static final String SELLAVIA_DEVICE_DATA_TIME_STAMP = "TimeStamp";

    /**
     * Stores one non-null blob per row. The constant's name is spelled CLOUMN, but its value,
     * Data, is the column name SQL sees.
     */
    public static final String USER_GPS_LOCATION_TABLE_NAME = "UserGpsLocation";
    public static final String USER_GPS_LOCATION_COLUMN_ID = "Id";
    public static final String USER_GPS_LOCATION_CLOUMN_DATA = "Data";

    /**
     * No primary key or unique constraint, so inserting the same SmartDeviceTypeId twice yields
     * two rows. The firmware and file-name columns that arrived over several upgrade steps are all
     * in onCreate's definition, so a new file has them from the start.
     */
    public static final String SMART_DEVICE_TYPE_TABLE_NAME = "SmartDeviceType";
    public static final String SMART_DEVICE_TYPE_COLUMN_SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
    public static final String SMART_DEVICE_TYPE_COLUMN_NAME = "Name";
    public static final String SMART_DEVICE_TYPE_COLUMN_HAS_CABINAT_HEALTH = "HasCabinetHealth";
    public static final String SMART_DEVICE_TYPE_COLUMN_HAS_POWER_SENSOR = "HasPowerSensor";
    public static final String SMART_DEVICE_TYPE_COLUMN_HAS_GPS = "HasGPS";
    public static final String SMART_DEVICE_TYPE_COLUMN_HAS_VISION = "HasVision";
    public static final String SMART_DEVICE_TYPE_COLUMN_REFERENCE = "Reference";
    public static final String SMART_DEVICE_TYPE_COLUMN_SERIAL_NUMBER_PREFIX = "SerialNumberPrefix";
    public static final String SMART_DEVICE_TYPE_COLUMN_HW_MAJOR = "HwMajor";
    public static final String SMART_DEVICE_TYPE_COLUMN_HW_MINOR = "HwMinor";
    public static final String SMART_DEVICE_TYPE_COLUMN_LATEST_FIRMWARE = "LatestFirmware";
    public static final String SMART_DEVICE_TYPE_COLUMN_CREATED_ON = "CreatedOn";
    public static final String SMART_DEVICE_TYPE_COLUMN_MODIFIED_ON = "ModifiedOn";
    public static final String SMART_DEVICE_TYPE_COLUMN_FILE_NAME = "FileName";
    public static final String SMART_DEVICE_TYPE_COLUMN_STM_FILE_NAME = "STMFileName";
    public static final String SMART_DEVICE_TYPE_BIN_FILENAME = "BINFileName";
    public static final String SMART_DEVICE_TYPE_HEX_FILENAME = "HEXFileName";
    public static final String SMART_DEVICE_TYPE_ZIP_FILENAME = "ZIPFileName";
    public static final String SMART_DEVICE_TYPE_BOOT_CODE_FILENAME = "BootCodeFileName";
    public static final String SMART_DEVICE_TYPE_COLUMN_STM2_FILE_NAME = "STM2FileName";
    public static final String SMART_DEVICE_TYPE_COLUMN_LATEST_STM_FIRMWARE = "LatestSTMFirmware";
    public static final String SMART_DEVICE_TYPE_COLUMN_LATEST_STM2_FIRMWARE = "LatestSTM2Firmware";
    public static final String SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_FROM = "MacAddressFrom";
    public static final String SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_TO = "MacAddressTo";

    /**
     * onCreate and the version-23 step build this table with identical columns. Like
     * SmartDeviceType it has no key, so repeated inserts for a type and client add rows.
     */
    public static final String SMART_DEVICE_TYPE_CONFIG_TABLE_NAME = "SmartDeviceTypeConfig";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE = "SmartDeviceType";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT_ID = "ClientId";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT = "Client";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_REFERENCE = "Reference";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_SERIAL_NUMBER_PREFIX = "SerialNumberPrefix";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MAJOR = "HwMajor";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MINOR = "HwMinor";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_LATEST_FIRMWARE = "LatestFirmware";
    public static final String SMART_DEVICE_TYPE_CONFIG_COLUMN_CONFIGURATION = "Configuration";

    /**
     * A file that first got this table from the version-23 step has only the identity, beacon,
     * token, flag and StaticMac columns. Step 31 then adds DefaultPassword and step 33 adds
     * PasswordGroup1 to 5. The unconditional block adds CoolerId, LastRecordEventTime, ShippingId,
     * AccessToken and DoubleDoorStatus, and skips StaticMac because it is already there. The
     * upgraded table ends with the same column names as onCreate's.
     */
    public static final String WHITELIST_DEVICES_TABLE_NAME = "WhiteListDevice";
    public static final String WHITELIST_DEVICES_COLUMN_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String WHITELIST_DEVICES_COLUMN_SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
    public static final String WHITELIST_DEVICES_COLUMN_SERIAL_NUMBER = "SerialNumber";
    public static final String WHITELIST_DEVICES_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String WHITELIST_DEVICES_COLUMN_IBEACON_UUID = "IBeaconUuid";
    public static final String WHITELIST_DEVICES_COLUMN_IBEACON_MAJOR = "IBeaconMajor";
    public static final String WHITELIST_DEVICES_COLUMN_IBEACON_MINOR = "IBeaconMinor";
    public static final String WHITELIST_DEVICES_COLUMN_EDDYSTONE_UID = "EddystoneUid";
    public static final String WHITELIST_DEVICES_COLUMN_EDDYSTONE_NAMESPACE = "EddystoneNameSpace";
    public static final String WHITELIST_DEVICES_COLUMN_EDDYSTONE_URL = "EddystoneURL";
    public static final String WHITELIST_DEVICES_COLUMN_PRIMARY_SAS_TOKEN = "PrimarySASToken";
    public static final String WHITELIST_DEVICES_COLUMN_SECONDRY_SAS_TOKEN = "SecondarySASToken";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_FLAG = "PasswordFlag";
    public static final String WHITELIST_DEVICES_COLUMN_DEFAULT_PASSWORD = "DefaultPassword";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP1 = "PasswordGroup1";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP2 = "PasswordGroup2";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP3 = "PasswordGroup3";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP4 = "PasswordGroup4";
    public static final String WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP5 = "PasswordGroup5";
    public static final String WHITELIST_DEVICES_COLUMN_COOLERID = "CoolerId";

    public static final String WHITELIST_DEVICES_COLUMN_LASTRECORDEVENTTIME = "LastRecordEventTime";

    public static final String WHITELIST_DEVICES_COLUMN_SHIPPINGID = "ShippingId";
    public static final String WHITELIST_DEVICES_COLUMN_ACCESSTOKEN = "AccessToken";
    public static final String WHITELIST_DEVICES_COLUMN_STATIC_MAC = "StaticMac";

    public static final String WHITELIST_DEVICES_COLUMN_DOUBLE_DOOR_STATUS = "DoubleDoorStatus";

    /**
     * Latitude and Longitude are declared text here, unlike the real columns of the ping and
     * AssetDevice tables. Under SQLite's text affinity, numbers written to them are stored and
     * returned as strings.
     */
    public static final String LOCATION_TABLE_NAME = "Location";
    public static final String LOCATION_COLUMN_STORE_ID = "StoreId";
    public static final String LOCATION_COLUMN_STORE_NAME = "StoreName";
    public static final String LOCATION_COLUMN_LATITUDE = "Latitude";
    public static final String LOCATION_COLUMN_LONGITUDE = "Longitude";
    public static final String LOCATION_COLUMN_ADDRESS = "Address";
    public static final String LOCATION_COLUMN_COUNTRY = "Country";
    public static final String LOCATION_COLUMN_EMAIL = "Email";
    public static final String LOCATION_COLUMN_PHONE = "Phone";
    public static final String LOCATION_COLUMN_MOBILE = "Mobile";
    public static final String LOCATION_COLUMN_OUTLET_CODE = "OutletCode";

    /**
     * Cooler records. The unconditional upgrade block adds TypeOfCooler, DoorNumber and
     * ParentAssetId with DEFAULT 0 only when missing, so rows that existed before those columns
     * read 0 in them.
     */
    public static final String COOLERS_TABLE_NAME = "Coolers";
    public static final String COOLERS_COLUMN_ASSET_ID = "AssetId";
    public static final String COOLERS_COLUMN_STORE_ID = "StoreId";
    public static final String COOLERS_COLUMN_COOLER_ID = "CoolerId";
    public static final String COOLERS_COLUMN_COOLER_TYPE = "CoolerType";
    public static final String COOLERS_COLUMN_CONTROLLER_ID = "ControllerId";
    public static final String COOLERS_COLUMN_CONTROLLER_TYPE = "ControllerType";
    public static final String COOLERS_COLUMN_TAG_ID = "TagId";
    public static final String COOLERS_COLUMN_TAG_TYPE = "TagType";
    public static final String COOLERS_COLUMN_TECHNICAL_ID = "TechnicalId";
    public static final String COOLERS_COLUMN_SMART_DEVICE_MAC_ADDRESS = "SmartDeviceMac";
    public static final String COOLERS_COLUMN_SMART_DEVICE_SERIAL = "SmartDeviceSerial";
    public static final String COOLERS_COLUMN_STATUS = "Status";
    public static final String COOLERS_COLUMN_EQUIPMENT_NUMBER = "equipmentNumber";
    public static final String COOLERS_COLUMN_TYPE_OF_COOLER = "TypeOfCooler";
    public static final String COOLERS_COLUMN_DOOR_NUMBER = "DoorNumber";
    public static final String COOLERS_COLUMN_PARENT_ASSET_ID = "ParentAssetId";


    /**
     * The version-23 step creates this table without UserId, the passwords and the last four
     * columns. Steps 26, 31 and 33 and the unconditional block add them in turn, each through
     * alterTable, so a table that already has a column is left alone.
     */
    public static final String UNASSIGNED_DEVICE_TABLE_NAME = "UnassignedDevice";
    public static final String UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
    public static final String UNASSIGNED_DEVICE_COLUMN_SERIAL_NUMBER = "SerialNumber";
    public static final String UNASSIGNED_DEVICE_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String UNASSIGNED_DEVICE_COLUMN_IBEACON_UUID = "IBeaconUuid";
    public static final String UNASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR = "IBeaconMajor";
    public static final String UNASSIGNED_DEVICE_COLUMN_IBEACON_MINOR = "IBeaconMinor";
    public static final String UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID = "EddystoneUid";
    public static final String UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAMESPACE = "EddystoneNameSpace";
    public static final String UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_URL = "EddystoneURL";
    public static final String UNASSIGNED_DEVICE_COLUMN_PRIMARY_SAS_TOKEN = "PrimarySASToken";
    public static final String UNASSIGNED_DEVICE_COLUMN_SECONDRY_SAS_TOKEN = "SecondarySASToken";
    public static final String UNASSIGNED_DEVICE_COLUMN_USER_ID = "UserId";
    public static final String UNASSIGNED_DEVICE_COLUMN_DEFAULT_PASSWORD = "DefaultPassword";
    public static final String UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP1 = "PasswordGroup1";
    public static final String UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP2 = "PasswordGroup2";
    public static final String UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP3 = "PasswordGroup3";
    public static final String UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP4 = "PasswordGroup4";
    public static final String UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP5 = "PasswordGroup5";

    public static final String UNASSIGNED_DEVICE_COLUMN_LASTRECORDEVENTTIME = "LastRecordEventTime";
    public static final String UNASSIGNED_DEVICE_COLUMN_SHIPPINGID = "ShippingId";
    public static final String UNASSIGNED_DEVICE_COLUMN_ACCESSTOKEN = "AccessToken";
    public static final String UNASSIGNED_DEVICE_COLUMN_STATIC_MAC = "StaticMac";

    /**
     * Id is declared last and is the autoincrement primary key. TechnicalId and IsPluginConncted
     * are absent from the version-27 definition and come from the unconditional block when a file
     * is upgraded.
     */
    public static final String ASSIGNED_DEVICE_TABLE_NAME = "AssignedDevice";
    public static final String ASSIGNED_DEVICE_COLUMN_ID = "Id";
    public static final String ASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String ASSIGNED_DEVICE_COLUMN_COOLER_ID = "CoolerId";
    public static final String ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID = "TechnicalId";
    public static final String ASSIGNED_DEVICE_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String ASSIGNED_DEVICE_COLUMN_STORE_ID = "StoreId";
    public static final String ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON = "AssociatedOn";
    public static final String ASSIGNED_DEVICE_COLUMN_CLIENT_ID = "ClientId";
    public static final String ASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR = "IBeaconMajor";
    public static final String ASSIGNED_DEVICE_COLUMN_IBEACON_MINOR = "IBeaconMinor";
    public static final String ASSIGNED_DEVICE_COLUMN_IBEACON_UUID = "IBeaconUUID";
    public static final String ASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID = "EddystoneUID";
    public static final String ASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAME_SPACE = "EddystoneNameSpace";
    public static final String ASSIGNED_DEVICE_COLUMN_POOL_ID = "PoolId";
    /**
     * The stored column name is the literal string IsPluginConncted, and SQL must use that exact
     * string.
     */
    public static final String ASSIGNED_DEVICE_COLUMN_PLUGIN_INFO = "IsPluginConncted";

    /**
     * Successful association log. TechnicalId is in onCreate's definition and is also added when
     * missing by the unconditional upgrade block, as it is for AssignedDevice and
     * FailAssignedDevice.
     */
    public static final String SUCCESS_ASSOCIATED_DEVICE_TABLE_NAME = "SuccessAssociatedDevice";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_ID = "Id";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_COOLER_ID = "CoolerId";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_STORE_ID = "StoreId";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_ASSOCIATED_ON = "AssociatedOn";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_RESPONSE = "Response";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_SUCCESS_DATETIME = "SuccessDateTime";
    public static final String SUCCESS_ASSOCIATED_DEVICE_COLUMN_TECHNICAL_ID = "TechnicalId";

    /**
     * AssociatedOn is declared integer here, while AssignedDevice declares it text. The
     * unconditional upgrade block adds isUploaded as integer when the table lacks it.
     */
    public static final String BRIVOTEC_ASSIGNED_DEVICE_TABLE_NAME = "BrivotecAssignedDevice";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_ID = "Id";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_COOLER_ID = "CoolerId";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_MAC_ADDRESS = "MacAddress";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_SN = "SerialNumber";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_ASSOCIATED_ON = "AssociatedOn";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_CLIENT_ID = "ClientId";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_IBEACON_MAJOR = "IBeaconMajor";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_IBEACON_MINOR = "IBeaconMinor";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_IBEACON_UUID = "IBeaconUUID";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_EDDYSTONE_UID = "EddystoneUID";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_EDDYSTONE_NAME_SPACE = "EddystoneNameSpace";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_POOL_ID = "PoolId";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_PROD_DATE = "ProductionDate";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_REVISION = "Revision";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_PASSWORD = "Password";
    public static final String BRIVOTEC_ASSIGNED_DEVICE_IS_UPLOADED = "isUploaded";

    /**
     * Failed association log with the same identity columns as SuccessAssociatedDevice;
     * FailDateTime takes the place of SuccessDateTime.
     */
    public static final String FAIL_ASSIGNED_DEVICE_TABLE_NAME = "FailAssignedDevice";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_ID = "Id";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID = "SmartDeviceId";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_COOLER_ID = "CoolerId";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID = "TechnicalId";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_STORE_ID = "StoreId";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON = "AssociatedOn";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_RESPONSE = "Response";
    public static final String FAIL_ASSIGNED_DEVICE_COLUMN_FAIL_DATETIME = "FailDateTime";

    /**
     * QC result table with integer ErrorType and QCType and text check flags. The four Is...Check
     * columns are also added when missing during any upgrade. onUpgrade also adds a TypeOfCooler
     * text column that onCreate does not declare, so only upgraded files carry it.
     */
    public static final String QC_INFORMATION_TABLE_NAME = "QCInformation";
    public static final String QC_INFORMATION_COLUMN_ID = "Id";
    public static final String QC_INFORMATION_COLUMN_COOLER_SN = "CoolerSN";
    public static final String QC_INFORMATION_COLUMN_BT_SN = "BTSN";
    public static final String QC_INFORMATION_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String QC_INFORMATION_COLUMN_ERROR_TYPE = "ErrorType";
    public static final String QC_INFORMATION_COLUMN_QC_TYPE = "QCType";
    public static final String QC_INFORMATION_COLUMN_DATE = "QCDate";
    public static final String QC_INFORMATION_COLUMN_DATETIME = "QCDateTime";
    public static final String QC_INFORMATION_COLUMN_MESSAGE = "Message";
    public static final String QC_INFORMATION_COLUMN_ASSOCIATED_COOLER_SERIAL_NUMBER = "AssociatedCoolerSN";
    public static final String QC_INFORMATION_COLUMN_ASSOCIATED_SMART_DEVICE_SERIAL_NUMBER = "AssociatedSmartDeviceSN";
    public static final String QC_INFORMATION_COLUMN_ASSOCIATED_CLIENT = "AssociatedClient";
    public static final String QC_INFORMATION_COLUMN_SELECTED_CLIENT = "SelectedClient";
    public static final String QC_INFORMATION_COLUMN_IS_SD_CHECK = "IsSmartDeviceCheck";
    public static final String QC_INFORMATION_COLUMN_IS_COOLER_CHECK = "IsCoolerCheckCheck";
    public static final String QC_INFORMATION_COLUMN_IS_BRIVOTEC_CHECK = "IsBrivotecCheckCheck";
    public static final String QC_INFORMATION_COLUMN_IS_GMC5_CHECK = "IsGMC5CheckCheck";

    public static final String QC_INFO_HISTORY_TABLE_NAME = "QCInfoHistory";
    public static final String QC_INFO_HISTORY_COLUMN_ID = "Id";
    public static final String QC_INFO_HISTORY_COLUMN_COOLER_SN = "CoolerSN";
    public static final String QC_INFO_HISTORY_COLUMN_BT_SN = "BTSN";
    public static final String QC_INFO_HISTORY_COLUMN_ERROR_TYPE = "ErrorType";
    public static final String QC_INFO_HISTORY_COLUMN_QC_TYPE = "QCType";
    public static final String QC_INFO_HISTORY_COLUMN_DATETIME = "QCDateTime";
    public static final String QC_INFO_HISTORY_COLUMN_MESSAGE = "Message";


    /**
     * Parameter list with no key. ffaId is a plain integer, so the same parameter can appear in
     * several rows. Min, Max and Value are text, so callers get strings back and must convert them
     * to compare them as numbers.
     */
    public static final String FFA_PARAMETER_DATA_TABLE_NAME = "FFAParameterData";
    public static final String FFA_PARAMETER_COLUMN_NAME = "ffaName";
    public static final String FFA_PARAMETER_COLUMN_KEY = "ffaKey";
    public static final String FFA_PARAMETER_COLUMN_UNIT = "ffaUnit";
    public static final String FFA_PARAMETER_COLUMN_MIN = "ffaMin";
    public static final String FFA_PARAMETER_COLUMN_MAX = "ffaMax";
    public static final String FFA_PARAMETER_COLUMN_GROUP = "ffaGroup";
    public static final String FFA_PARAMETER_COLUMN_VALUE = "ffaValue";
    public static final String FFA_PARAMETER_COLUMN_FILTER = "ffaFilter";
    public static final String FFA_PARAMETER_COLUMN_ID = "ffaId";

    /**
     * Same layout as FFAParameterData without the filter column, under fde-prefixed names.
     */
    public static final String FDE_PARAMETER_DATA_TABLE_NAME = "FDEParameterData";
    public static final String FDE_PARAMETER_COLUMN_NAME = "fdeName";
    public static final String FDE_PARAMETER_COLUMN_KEY = "fdeKey";
    public static final String FDE_PARAMETER_COLUMN_UNIT = "fdeUnit";
    public static final String FDE_PARAMETER_COLUMN_MIN = "fdeMin";
    public static final String FDE_PARAMETER_COLUMN_MAX = "fdeMax";
    public static final String FDE_PARAMETER_COLUMN_GROUP = "fdeGroup";
    public static final String FDE_PARAMETER_COLUMN_VALUE = "fdeValue";
    public static final String FDE_PARAMETER_COLUMN_ID = "fdeId";

    /**
     * Same layout as FDEParameterData under gmc4v2-prefixed names.
     */
    public static final String GMC4V2_PARAMETER_DATA_TABLE_NAME = "GMC4V2ParameterData";
    public static final String GMC4V2_PARAMETER_COLUMN_NAME = "gmc4v2Name";
    public static final String GMC4V2_PARAMETER_COLUMN_KEY = "gmc4v2Key";
    public static final String GMC4V2_PARAMETER_COLUMN_UNIT = "gmc4v2Unit";
    public static final String GMC4V2_PARAMETER_COLUMN_MIN = "gmc4v2Min";
    public static final String GMC4V2_PARAMETER_COLUMN_MAX = "gmc4v2Max";
    public static final String GMC4V2_PARAMETER_COLUMN_GROUP = "gmc4v2Group";
    public static final String GMC4V2_PARAMETER_COLUMN_VALUE = "gmc4v2Value";
    public static final String GMC4V2_PARAMETER_COLUMN_ID = "gmc4v2Id";

    /**
     * Unlike the FFA, FDE and GMC4V2 tables, byte, min and max are integers here. Id is a plain
     * integer with no key, so duplicate ids are kept.
     */
    public static final String SMART_DEVICE_EMD_PARAMETER_TABLE_NAME = "SmartDeviceEMDParameters";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_ID = "Id";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_NAME = "EmdName";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_BYTE = "EmdByte";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_MIN = "EmdMin";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_MAX = "EmdMax";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_UNIT = "EmdUnit";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_DATA_TYPE = "EmdDataType";
    public static final String SMART_DEVICE_EMD_PARAMETER_COLUMN_VALUE = "EmdValue";

    /**
     * Id is a plain integer column, not an autoincrement key, so a row has an Id only if the
     * caller supplies one. WHIsDataDownload is integer, and the date and time columns are text.
     */
    public static final String WARE_HOUSE_DOWNLOAD_LOG_TABLE_NAME = "WarehouseDownloadLog";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_ID_COLUMN = "Id";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_TECH_ID_COLUMN = "WHTechId";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_SMART_DEVICE_SN_COLUMN = "WHSmartDeviceSN";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_MAC_ADDRESS_COLUMN = "WHMacAddress";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_SMART_DEVICE_TYPE_COLUMN = "WHSmartDeviceType";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_COOLER_SN_COLUMN = "WHCoolerSN";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_IS_DATA_DOWNLOAD_COLUMN = "WHIsDataDownload";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_DATE_TIME_COLUMN = "WHDateTime";
    public static final String WARE_HOUSE_DOWNLOAD_LOG_DATE_COLUMN = "WHDate";

    /**
     * Same identity columns as the download log, plus an integer WHStatus and a text WHResponse;
     * Id again has no key.
     */
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_LOG_TABLE_NAME = "WarehouseRemoveAssociationLog";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_ID_COLUMN = "Id";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_RESPONSE_COLUMN = "WHResponse";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_STATUS_COLUMN = "WHStatus";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_SMART_DEVICE_SN_COLUMN = "WHSmartDeviceSN";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_MAC_ADDRESS_COLUMN = "WHMacAddress";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_SMART_DEVICE_TYPE_COLUMN = "WHSmartDeviceType";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_COOLER_SN_COLUMN = "WHCoolerSN";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_DATE_TIME_COLUMN = "WHDateTime";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_DATE_COLUMN = "WHDate";
    public static final String WARE_HOUSE_REMOVE_ASSOCIATION_TECH_ID_COLUMN = "WHTechId";

    /**
     * Success log whose Id is a plain integer without a key; the fail log declared next has the
     * same columns and types.
     */
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_TABLE_NAME = "SwireAssociationSuccessLog";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_ID_COLUMN = "Id";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_SMART_DEVICE_SN_COLUMN = "SmartDeviceSN";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_MAC_ADDRESS_COLUMN = "MacAddress";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_COOLER_SN_COLUMN = "CoolerSN";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_MESSAGE_COLUMN = "Message";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_DATE_TIME_COLUMN = "SwireDateTime";
    public static final String SWIRE_ASSOCIATION_SUCCESS_LOG_DATE_COLUMN = "SwireDate";


    public static final String SWIRE_ASSOCIATION_FAIL_LOG_TABLE_NAME = "SwireAssociationFailLog";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_ID_COLUMN = "Id";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_SMART_DEVICE_SN_COLUMN = "SmartDeviceSN";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_MAC_ADDRESS_COLUMN = "MacAddress";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_COOLER_SN_COLUMN = "CoolerSN";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_MESSAGE_COLUMN = "Message";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_DATE_TIME_COLUMN = "SwireDateTime";
    public static final String SWIRE_ASSOCIATION_FAIL_LOG_DATE_COLUMN = "SwireDate";


    /**
     * Firmware versions per MAC, stored as text. isFWUploaded is added when missing with DEFAULT
     * 0, so rows that existed before the column read 0.
     */
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_TABLE_NAME = "SmartDeviceFirmwareDetails";
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_ID = "Id";
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_DEVICE_MAC_ADDRESS = "DeviceMacAddress";
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_FIRMWARE_VERSION = "FirmwareVersion";
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_STM_FIRMWARE_VERSION = "STMFirmwareVersion";
    public static final String SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_FW_UPLOADED = "isFWUploaded";

    /**
     * Every column except Id is text, so battery, RSSI and temperature values are kept as strings.
     * BluetoothStatus, IMEINumber, OutletCode, SFAUserId, FWVersion, AppVersion, BatteryVoltage,
     * SDBatteryPercentage and GatewayMac are also added when missing on every upgrade.
     */
    public static final String VALIDATION_LOG_TABLE = "ValidationLog";
    public static final String VALIDATION_LOG_COLUMN_ID = "Id";
    public static final String VALIDATION_LOG_SMART_DEVICE_SN = "SmartDeviceSN";
    public static final String VALIDATION_LOG_COOLER_SN = "CoolerSN";
    public static final String VALIDATION_LOG_OUTLET_NAME = "OutletName";
    public static final String VALIDATION_LOG_ADVERTISEMENT_STATUS = "AdtStatus";
    public static final String VALIDATION_LOG_DEEP_SLEEP_STATUS = "DeepSleepStatus";
    public static final String VALIDATION_LOG_TEMPERATURE = "Temperature";
    public static final String VALIDATION_LOG_LIGHT_STATUS = "LightStatus";
    public static final String VALIDATION_LOG_BATTERY = "Battery";
    public static final String VALIDATION_LOG_RSSI = "Rssi";
    public static final String VALIDATION_LOG_DOOR_STATUS = "DoorStatus";
    public static final String VALIDATION_LOG_ERROR_CODE = "ErrorCode";
    public static final String VALIDATION_LOG_VALIDATION_ON = "ValidationOn";
    public static final String VALIDATION_LOG_BLUETOOTH_STATUS = "BluetoothStatus";
    public static final String VALIDATION_LOG_IMEI_NUMBER = "IMEINumber";
    public static final String VALIDATION_LOG_SMART_DEVICE_TYPE = "SmartDeviceType";
    public static final String VALIDATION_LOG_OUTLET_CODE = "OutletCode";
    public static final String VALIDATION_LOG_SFA_USER_ID = "SFAUserId";
    public static final String VALIDATION_LOG_FW_VERSION = "FWVersion";
    public static final String VALIDATION_LOG_APP_VERSION = "AppVersion";
    public static final String VALIDATION_LOG_BATTERY_VOLTAGE = "BatteryVoltage";
    public static final String VALIDATION_LOG_SD_BATTERY_PERCENTAGE = "SDBatteryPercentage";
    public static final String VALIDATION_LOG_GATEWAY_MAC = "GatewayMac";

    /**
     * All text apart from the plain integer Id; SFAUserId is also added when missing during
     * upgrades.
     */
    public static final String DEEP_SLEEP_LOG_TABLE = "DeepSleepLog";
    public static final String DEEP_SLEEP_LOG_COLUMN_ID = "Id";
    public static final String DEEP_SLEEP_LOG_SMART_DEVICE_SN = "SmartDeviceSN";
    public static final String DEEP_SLEEP_LOG_STATUS = "DeepSleepStatus";
    public static final String DEEP_SLEEP_LOG_IMEI_NUMBER = "IMEINumber";
    public static final String DEEP_SLEEP_LOG_TIME = "DeepSleepTime";
    public static final String DEEP_SLEEP_LOG_SFA_USER_ID = "SFAUserId";

    /**
     * The key column here is MultiFixConfigurationId, an autoincrement integer. Every other column
     * is text except isUploaded, which is integer. No alterTable call touches this table, so its
     * columns come only from onCreate's definition.
     */
    public static final String MULTIFIX_CONFIGURATION_UPDATE_TABLE_NAME = "MultiFixConfigurationUpdate";
    public static final String MULTIFIX_CONFIGURATION_ID = "MultiFixConfigurationId";
    public static final String MULTIFIX_MAC_ADDRESS = "MacAddress";

    public static final String MULTIFIX_SERIAL_NUMBER = "SerialNumber";
    public static final String MULTIFIX_STATIC_MAC = "RandomStaticMac";
    public static final String MULTIFIX_GW_MAC = "GwMac";
    public static final String MULTIFIX_DEVICE_MODEL = "DeviceModel";
    public static final String MULTIFIX_DEVICE_MANUFACTURER = "DeviceManufacturer";
    public static final String MULTIFIX_DEVICE_FOUND = "DeviceFound";
    public static final String MULTIFIX_MULTI_PASS_ENABLED = "MultiPassEnable";
    public static final String MULTIFIX_DEEP_SLEEP_STATUS = "DeepSleepStatus";
    public static final String MULTIFIX_APP_VERSION = "AppVersion";
    public static final String MULTIFIX_OS_NAME = "OSName";

    public static final String MULTIFIX_AFTER_DFU_VERSION = "AfterDFUVersion";
    public static final String MULTIFIX_BEFORE_DFU_VERSION = "BeforeDFUVersion";
    public static final String MULTIFIX_DFU_STATUS = "DFUStatus";
    public static final String MULTIFIX_BATTERY = "Battery";
    public static final String MULTIFIX_RSSI = "Rssi";
    public static final String MULTIFIX_IBEACON_UUID = "IbeaconUUID";
    public static final String MULTIFIX_IBEACON_MAJOR = "IbeaconMajor";
    public static final String MULTIFIX_IBEACON_MINOR = "IbeaconMinor";

    public static final String MULTIFIX_EDDYSTONE_UID = "EddystoneUID";
    public static final String MULTIFIX_EDDYSTONE_NAME = "EddystoneInstanceName";
    public static final String MULTIFIX_EDDYSTONE_URL = "EddystoneURL";
    public static final String MULTIFIX_DESCRIPTION = "Description";
    public static final String MULTIFIX_DEFAULT_SUCCESS = "DefaultSuccess";
    public static final String MULTIFIX_CONFIG_SUCCESS = "ConfigSuccess";

    public static final String MULTIFIX_IS_UPLOADED = "isUploaded";

    /**
     * Status and Timestamp are integers. onCreate declares Rssi integer, while the upgrade adds it
     * as text when missing. FWStatus, FWVersion and IsUploaded are text in both paths.
     */
    public static final String DEEP_SLEEP_DEVICES_TABLE = "DeepSleepDevices";
    public static final String DEEP_SLEEP_DEVICES_ID = "Id";
    public static final String DEEP_SLEEP_DEVICES_DEVICE_SN = "DeviceSN";
    public static final String DEEP_SLEEP_DEVICES_DEVICE_MAC = "DeviceMAC";
    public static final String DEEP_SLEEP_DEVICES_STATIC_MAC = "StaticMac";
    public static final String DEEP_SLEEP_DEVICES_STATUS = "Status";
    public static final String DEEP_SLEEP_DEVICES_TIMESTAMP = "Timestamp";
    public static final String DEEP_SLEEP_DEVICES_RSSI = "Rssi";
    public static final String DEEP_SLEEP_DEVICES_FW_STATUS = "FWStatus";
    public static final String DEEP_SLEEP_DEVICES_FW = "FWVersion";
    public static final String DEEP_SLEEP_IS_UPLOADED = "IsUploaded";

    /**
     * Holds a MAC, a serial and an integer status per autoincrement Id. onCreate declares
     * DeviceMAC before DeviceSN, so positional reads such as getString(1) return the MAC.
     */
    public static final String DEEP_SLEEP_GBR_TABLE = "DeepSleepGBROne";
    public static final String DEEP_SLEEP_GBR_ID = "Id";
    public static final String DEEP_SLEEP_GBR_DEVICE_SN = "DeviceSN";
    public static final String DEEP_SLEEP_GBR_DEVICE_MAC = "DeviceMAC";
    public static final String DEEP_SLEEP_GBR_STATUS = "Status";

    /**
     * One row per device, with an integer column per command. The actual-MAC constant holds the
     * literal column name ActualMap, which is what SQL must use. Rssi is integer in onCreate and
     * is added as text by the upgrade when missing.
     */
    public static final String COMMAND_STATUS_TABLE = "CommandStatus";
    public static final String COMMAND_STATUS_ID = "Id";
    public static final String COMMAND_STATUS_DEVICE_SN = "DeviceSN";
    public static final String COMMAND_STATUS_ACTUAL_MAC = "ActualMap";
    public static final String COMMAND_STATUS_STATIC_MAC = "StaticMac";
    public static final String COMMAND_STATUS_DEFAULT_PASSWORD = "DefaultPassword";
    public static final String COMMAND_STATUS_PASSWORD_GROUP1 = "PasswordGroup1";
    public static final String COMMAND_STATUS_PASSWORD_GROUP2 = "PasswordGroup2";
    public static final String COMMAND_STATUS_PASSWORD_GROUP3 = "PasswordGroup3";
    public static final String COMMAND_STATUS_PASSWORD_GROUP4 = "PasswordGroup4";
    public static final String COMMAND_STATUS_PASSWORD_GROUP5 = "PasswordGroup5";
    public static final String COMMAND_STATUS_CLOCK_SET = "ClockSet";
    public static final String COMMAND_STATUS_IBEACON_FRAME = "IBeaconFrame";
    public static final String COMMAND_STATUS_IBEACON_UUID = "IBeaconUUID";
    public static final String COMMAND_STATUS_IBEACON_MAJOR_MINOR = "IBeaconMajorMinor";
    public static final String COMMAND_STATUS_UID_FRAME = "UIDFrame";
    public static final String COMMAND_STATUS_UID_NAMESPACE_INSTANCE = "UIDNamespaceInstance";
    public static final String COMMAND_STATUS_URL_FRAME = "URLFrame";
    public static final String COMMAND_STATUS_EDDYSTONE_URL = "EddystoneURL";
    public static final String COMMAND_STATUS_DOUBLE_DOOR_STATUS = "DoubleDoorStatus";
    public static final String COMMAND_STATUS_DEEP_SLEEP = "DeepSleep";
    public static final String COMMAND_STATUS_RESET_DEVICE_STATUS = "ResetDeviceStatus";
    public static final String COMMAND_STATUS_RSSI = "Rssi";

    public static final String DEFAULT_SERIAL_STATUS_TABLE = "DefaultSerialNumberStatus";
    public static final String DEFAULT_SERIAL_STATUS_ID = "Id";
    public static final String DEFAULT_SERIAL_STATUS_DEVICE_SN = "deviceSN";
    public static final String DEFAULT_SERIAL_STATUS_DEVICE_MAC = "deviceMAC";
    public static final String DEFAULT_SERIAL_STATUS_STATIC_MAC = "staticMAC";
    public static final String DEFAULT_SERIAL_STATUS_RETRY_ATTEMPTS = "retryAttempts";

    /**
     * Tracks download retries per device. isDownloaded and retryAttempts are integers with no
     * defaults, so a row inserted without them holds NULL.
     */
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_TABLE = "DeviceDataDownloadStatus";
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_ID = "Id";
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_DEVICE_SN = "deviceSN";
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_DEVICE_MAC = "deviceMAC";
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_RETRY_ATTEMPTS = "retryAttempts";
    public static final String DEVICE_DATA_DOWNLOAD_STATUS_IS_DOWNLOADED = "isDownloaded";

    public static final String FACTORY_AON_CHECK = "FactoryAonCheckLog";
    public static final String FACTORY_AON_CHECK_COLUMN_ID = "Id";
    public static final String FACTORY_AON_CHECK_DEVICE_SN = "DeviceSerialNumber";
    public static final String FACTORY_AON_CHECK_DEVICE_TYPE = "DeviceType";
    public static final String FACTORY_AON_CHECK_PING_STATUS = "FactoryPingStatus";
    public static final String FACTORY_AON_CHECK_DOOR_STATUS = "FactoryDoorStatus";
    public static final String FACTORY_AON_CHECK_TEMP_STATUS = "FactoryTempStatus";
    public static final String FACTORY_AON_CHECK_BATTERY_STATUS = "FactoryBatteryStatus";
    public static final String FACTORY_AON_CHECK_POWER_STATUS = "FactoryPowerStatus";
    public static final String FACTORY_AON_CHECK_COMMUNICATION_STATUS = "FactoryCommunicationStatus";
    public static final String FACTORY_AON_CHECK_PING_DATE_TIME = "FactoryAonCheckPingDateTime";
    public static final String FACTORY_AON_CHECK_GPRS_STATUS = "FactoryAonCheckGprsStatus";

    /**
     * retryAttempts and isSuccess are integers; isSuccess is also added during upgrades when
     * missing, without a default.
     */
    public static final String DFU_STATUS_TABLE = "DFUStatus";
    public static final String DFU_STATUS_ID = "Id";
    public static final String DFU_DEVICE_SN = "deviceSN";
    public static final String DFU_DEVICE_MAC = "deviceMAC";
    public static final String DFU_STATIC_MAC = "staticMAC";
    public static final String DFU_SUCCESS = "isSuccess";
    public static final String DFU_RETRY_ATTEMPTS = "retryAttempts";

    /**
     * onCreate gives retryAttempts DEFAULT 1, status DEFAULT 0 and isUploaded DEFAULT 0. A row
     * inserted with only the device fields therefore starts with retryAttempts 1, status 0 and
     * isUploaded 0. oldFW and newFW are real.
     */
    public static final String FW_UPDATE_TABLE = "FWUpdate";
    public static final String FW_UPDATE_ID = "Id";
    public static final String FW_UPDATE_DEVICE_SN = "deviceSN";
    public static final String FW_UPDATE_DEVICE_MAC = "deviceMAC";
    public static final String FW_UPDATE_STATIC_MAC = "staticMAC";
    public static final String FW_UPDATE_RETRY_ATTEMPTS = "retryAttempts";
    public static final String FW_UPDATE_RSSI = "rssi";
    public static final String FW_UPDATE_OLDFW = "oldFW";
    public static final String FW_UPDATE_NEWFW = "newFW";
    public static final String FW_UPDATE_STATUS = "status";
    public static final String FW_UPDATE_MESSAGE = "message";
    public static final String FW_UPDATE_DATETIME = "updateDateTime";
    public static final String FW_UPDATE_IS_UPLOADED = "isUploaded";

    /**
     * Beacon pool entries with an autoincrement Id. IsUsed is integer with no default, and major
     * and minor are text here, though WhiteListDevice stores them as integers.
     */
    public static final String POOL_DATA_TABLE = "PoolData";
    public static final String POOL_DATA_COLUMN_ID = "Id";
    public static final String POOL_DATA_COLUMN_BATCH_ID = "BatchId";
    public static final String POOL_DATA_CLIENT_BEACON_ID = "ClientBeaconId";
    public static final String POOL_DATA_IBEACON_MAJOR = "IBeaconMajor";
    public static final String POOL_DATA_IBEACON_MINOR = "IBeaconMinor";
    public static final String POOL_DATA_IBEACON_UUID = "IBeaconUUID";
    public static final String POOL_DATA_EDDYSTONE_UID = "EddystoneUID";
    public static final String POOL_DATA_EDDYSTONE_NAME_SPACE = "EddystoneNameSpace";
    public static final String POOL_DATA_USED = "IsUsed";

    /**
     * ManufacturerList and the DeviceManufacturer table declared later have the same three
     * columns: an autoincrement Id, an integer ManufacturerId and a text name.
     */
    public static final String MANUFACTURER_TABLE_NAME = "ManufacturerList";
    public static final String MANUFACTURER_COLUMN_DB_ID = "Id";
    public static final String MANUFACTURER_COLUMN_ID = "ManufacturerId";
    public static final String MANUFACTURER_COLUMN_NAME = "ManufacturerName";

    /**
     * UUID is text here, while the iCoolSmartDevice table declares its UUID column integer.
     */
    public static final String ICOOL_UUID_TABLE_NAME = "iCoolUUID";
    public static final String ICOOL_UUID_COLUMN_ID = "Id";
    public static final String ICOOL_UUID_COLUMN_UUID = "UUID";
    public static final String ICOOL_UUID_COLUMN_SCAN_START_TIMESTAMP = "ScanStartTimeStamp";

    /**
     * Door, deep-sleep and multi-door flags are integers; ScanStartTimeStamp is text.
     */
    public static final String ICOOL_SMARTDEVICE_TABLE_NAME = "iCoolSmartDevice";
    public static final String ICOOL_SMARTDEVICE_COLUMN_ID = "Id";
    public static final String ICOOL_SMARTDEVICE_COLUMN_UUID = "UUID";
    public static final String ICOOL_SMARTDEVICE_COLUMN_DEVICENAME = "DeviceName";
    public static final String ICOOL_SMARTDEVICE_COLUMN_MACADDRESS = "MACAddress";
    public static final String ICOOL_SMARTDEVICE_COLUMN_RSSI = "RSSI";
    public static final String ICOOL_SMARTDEVICE_COLUMN_DEEPSLEEP_ENABLE = "DeepSleepEnable";
    public static final String ICOOL_SMARTDEVICE_COLUMN_MULTIDOOR_SUPPORTED = "MultiDoorSupported";
    public static final String ICOOL_SMARTDEVICE_COLUMN_DOOR1OPEN = "Door1Open";
    public static final String ICOOL_SMARTDEVICE_COLUMN_DOOR2OPEN = "Door2Open";
    public static final String ICOOL_SMARTDEVICE_COLUMN_SCAN_START_TIMESTAMP = "ScanStartTimeStamp";

    /**
     * Same columns as iCoolSmartDevice, except that the timestamp is named
     * ScanDeviceFoundTimeStamp.
     */
    public static final String CCJWAREHOUSE_SMARTDEVICE_TABLE_NAME = "CCJWarehouseSmartDevice";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_ID = "Id";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_UUID = "UUID";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_DEVICENAME = "DeviceName";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_MACADDRESS = "MACAddress";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_RSSI = "RSSI";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_DEEPSLEEP_ENABLE = "DeepSleepEnable";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_MULTIDOOR_SUPPORTED = "MultiDoorSupported";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_DOOR1OPEN = "Door1Open";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_DOOR2OPEN = "Door2Open";
    public static final String CCJWAREHOUSE_SMARTDEVICE_COLUMN_SCAN_DEVICE_FOUND_TIMESTAMP = "ScanDeviceFoundTimeStamp";

    /**
     * Like iCoolUUID plus isUploaded, which defaults to 0 in onCreate.
     */
    public static final String CCJWAREHOUSE_UUID_TABLE_NAME = "CCJWarehouseUUID";
    public static final String CCJWAREHOUSE_UUID_COLUMN_ID = "Id";
    public static final String CCJWAREHOUSE_UUID_COLUMN_UUID = "UUID";
    public static final String CCJWAREHOUSE_UUID_COLUMN_SCAN_START_TIMESTAMP = "ScanStartTimeStamp";
    public static final String CCJWAREHOUSE_UUID_COLUMN_IS_UPLOADED = "isUploaded";

    public static final String DEVICE_MANUFACTURER_TABLE_NAME = "DeviceManufacturer";
    public static final String DEVICE_MANUFACTURER_COLUMN_ID = "Id";
    public static final String DEVICE_MANUFACTURER_ID_COLUMN = "ManufacturerId";
    public static final String DEVICE_MANUFACTURER_NAME_COLUMN = "ManufacturerName";

    /**
     * Maps a device id to a manufacturer id and a device name, keyed by an autoincrement Id.
     */
    public static final String FACTORY_DEVICE_TYPE_TABLE_NAME = "FactorySmartDeviceType";
    public static final String FACTORY_DEVICE_TYPE_COLUMN_ID = "Id";
    public static final String FACTORY_DEVICE_TYPE_COLUMN_DEVICE_ID = "DeviceId";
    public static final String FACTORY_DEVICE_TYPE_COLUMN_MANUFACTURER_ID = "ManufacturerId";
    public static final String FACTORY_DEVICE_TYPE_COLUMN_DEVICE_NAME = "DeviceName";

    /**
     * Client id and name pairs keyed by an autoincrement Id; nothing stops the same ClientId from
     * appearing twice.
     */
    public static final String CLIENT_CONFIG = "ClientConfig";
    public static final String CLIENT_CONFIG_COLUMN_ID = "Id";
    public static final String CLIENT_CONFIG_CLIENT_ID = "ClientId";
    public static final String CLIENT_CONFIG_CLIENT_NAME = "ClientName";

    /**
     * MacAddress and Password are declared not null, so inserts without either fail. LastSeen is
     * integer, unlike the text LastSeen columns of the ping tables.
     */
    public static final String ASSET_TABLE_NAME = "Asset";
    public static final String ASSET_COLUMN_ID = "Id";
    public static final String ASSET_COLUMN_ASSET_ID = "AssetId";
    public static final String ASSET_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String ASSET_COLUMN_LAST_SEEN = "LastSeen";
    public static final String ASSET_COLUMN_PASSWORD = "Password";

    /**
     * Dropped by the version-17 step and rebuilt with the same columns as onCreate's definition,
     * so any rows stored before that step are gone. The two MacAddressId columns are numeric.
     */
    public static final String ASSETS_TABLE_NAME = "AssetDevice";
    public static final String ASSETS_COLUMN_ID = "Id";
    public static final String ASSETS_COLUMN_ASSET_ID = "AssetId";
    public static final String ASSETS_COLUMN_ASSET_TYPE = "AssetType";
    public static final String ASSETS_COLUMN_SERIAL_NUMBER = "SerialNumber";
    public static final String ASSETS_COLUMN_TAG_NUMBER = "TagNumber";
    public static final String ASSETS_COLUMN_LATITUDE = "Latitude";
    public static final String ASSETS_COLUMN_LONGITUDE = "Longitude";
    public static final String ASSETS_COLUMN_LOCATION = "Location";
    public static final String ASSETS_COLUMN_STREET = "Street";
    public static final String ASSETS_COLUMN_STREET2 = "Street2";
    public static final String ASSETS_COLUMN_STREET3 = "Street3";
    public static final String ASSETS_COLUMN_CITY = "City";
    public static final String ASSETS_COLUMN_STATE = "State";
    public static final String ASSETS_COLUMN_COUNTRY = "Country";
    public static final String ASSETS_COLUMN_SMART_DEVICE_TYPE = "SmartDeviceType";
    public static final String ASSETS_COLUMN_SMART_DEVICE_SERIAL = "SmartDeviceSerialNumber";
    public static final String ASSETS_COLUMN_GATEWAY_TYPE = "GatewayType";
    public static final String ASSETS_COLUMN_GATEWAY_SERIAL = "GatewaySerialNumber";
    public static final String ASSETS_COLUMN_SMART_DEVICE_MAC_ID = "SmartDeviceMacAddressId";
    public static final String ASSETS_COLUMN_GATEWAY_MAC_ID = "GatewayMacAddressId";

    /**
     * Private so that only getInstance builds a helper. The null factory selects the default
     * cursor factory. SQLiteOpenHelper does not open the file here, only on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    private SQLiteHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the shared helper, built from the application context on the first call that passes
     * a non-null context. Later calls ignore their argument, so the context given first decides
     * which Context the helper keeps until onDestroy. A call with null before any helper exists
     * returns null, and callers must check for that.
     */
    @Nullable
    public static synchronized SQLiteHelper getInstance(@Nullable Context context) {
        try {
            // Both conditions are needed: building again would create a second helper for the same
            // file, and a null context cannot supply an application context.
            if (sqLiteHelper == null && context != null) {
                sqLiteHelper = new SQLiteHelper(context.getApplicationContext());
            }
        } catch (Exception e) {
            // If building the helper throws, the stack trace is printed and the field stays null,
            // so this call returns null and the next call tries again.
            e.printStackTrace();
        }
        return sqLiteHelper;
    }

    /**
     * Handle shared by getReadableDatabaseInstance and getWritableDatabaseInstance. Both assign
     * and return this same field, so readers and writers use one SQLiteDatabase object; onDestroy
     * sets it back to null.
     */
    @Nullable
    public volatile static SQLiteDatabase dbWritableDatabase;

    @SuppressLint("LongLogTag")
    @Nullable
    public static synchronized SQLiteDatabase getReadableDatabaseInstance(@Nullable Context context) {
        try {
            // The null check and the assignment sit under the class lock, so two threads calling
            // at once open the database only once.
            if (dbWritableDatabase == null && context != null) {
                // If getInstance returns null here, the resulting NullPointerException lands in
                // the catch below and the field stays null. If getWritableDatabase throws, the
                // field also stays null and a later call tries again.
                dbWritableDatabase = getInstance(context).getWritableDatabase();
                // The field is already assigned at this point, so an exception from either setter
                // still leaves the handle cached and returned.
                dbWritableDatabase.setLockingEnabled(false);
                // Lets the connection keep up to 50 compiled SQL statements for reuse.
                dbWritableDatabase.setMaxSqlCacheSize(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbWritableDatabase;
    }

    @SuppressLint("LongLogTag")
    @Nullable
    public static synchronized SQLiteDatabase getWritableDatabaseInstance(@Nullable Context context) {
        try {
            if (dbWritableDatabase == null && context != null) {
                dbWritableDatabase = getInstance(context).getWritableDatabase();
                // The setting applies to the one shared handle, so it affects every caller of both
                // getters.
                dbWritableDatabase.setLockingEnabled(false);
                dbWritableDatabase.setMaxSqlCacheSize(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbWritableDatabase;
    }


    /**
     * Clears both cached references so that the next get call builds a new helper and a new
     * handle. The helper is closed first, which also closes the handle it opened.
     */
    public static synchronized void onDestroy() {
        try {
            // Clearing the field does not by itself close anything; the close comes from the
            // helper below.
            dbWritableDatabase = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (sqLiteHelper != null) {
                // A caller that kept the SQLiteDatabase from a getter now holds a closed object
                // and must call a getter again to get a fresh one.
                sqLiteHelper.close();
            }
            // If close throws, this assignment is skipped and the old helper stays cached, so
            // getInstance keeps returning it.
            sqLiteHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // The path is logged only when SDKInsigma.isDebug() returns true.
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.e(TAG, "onCreate: DB path => " + database.getPath(), Log.INFO);
            }
            // Each create string is built from the constants. Changing a constant's value changes
            // the SQL name a table or column gets in new files, but not in existing ones.
            String createQuery = "create table IF NOT EXISTS " + DEVICE_DATA_TABLE_NAME + "(" +
                    DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    DEVICE_DATA_COLUMN_ASSET_ID + " integer," +
                    DEVICE_DATA_COLUMN_MAC_ADDRESS + " text not null," +
                    DEVICE_DATA_COLUMN_RAWDATA + " text not null," +
                    DEVICE_DATA_COLUMN_DATA + " blob not null," +
                    DEVICE_DATA_COLUMN_DOWNLOAD_START_TIME + " text," +
                    DEVICE_DATA_COLUMN_DOWNLOAD_FINISH_TIME + " text," +
                    DEVICE_DATA_COLUMN_DOWNLOAD_FAILURE_REASON + " text," +
                    DEVICE_DATA_COLUMN_DOWNLOAD_DATA_LENGTH + " text," +
                    DEVICE_DATA_COLUMN_DOWNLOAD_RECORD_COUNT + " text);";
            // executeStatement logs and swallows its own errors, so a failure in one CREATE does
            // not stop the statements after it.
            executeStatement(database, createQuery);

            // MacAddress is the only not-null column besides the key, so a row can record a
            // download with every upload field left NULL.
            createQuery = "create table IF NOT EXISTS " + DATA_UPLOAD_DOWNLOAD_LOG_TABLE_NAME + "(" +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_ID + " integer primary key autoincrement, " +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_MAC_ADDRESS + " text not null," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DATA_TYPE + " integer," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_START_TIME + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_FINISH_TIME + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_FAILURE_REASON + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_DATA_LENGTH + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_DOWNLOAD_RECORD_COUNT + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_START_TIME + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_FINISH_TIME + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_FAILURE_REASON + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_DATA_LENGTH + " text," +
                    DATA_UPLOAD_DOWNLOAD_LOG_COLUMN_UPLOAD_RECORD_COUNT + " text);";
            executeStatement(database, createQuery);

            // Image is a non-null blob and MacAddress non-null text; the five download columns
            // match those of DeviceData.
            createQuery = "create table IF NOT EXISTS " + DEVICE_IMAGE_TABLE_NAME + "(" +
                    DEVICE_IMAGE_COLUMN_ID + " integer primary key autoincrement, " +
                    DEVICE_IMAGE_COLUMN_ASSET_ID + " integer," +
                    DEVICE_IMAGE_COLUMN_MAC_ADDRESS + " text not null," +
                    DEVICE_IMAGE_COLUMN_IMAGE + " blob not null," +
                    DEVICE_IMAGE_COLUMN_DOWNLOAD_START_TIME + " text," +
                    DEVICE_IMAGE_COLUMN_DOWNLOAD_FINISH_TIME + " text," +
                    DEVICE_IMAGE_COLUMN_DOWNLOAD_FAILURE_REASON + " text," +
                    DEVICE_IMAGE_COLUMN_DOWNLOAD_DATA_LENGTH + " text," +
                    DEVICE_IMAGE_COLUMN_DOWNLOAD_RECORD_COUNT + " text);";
            executeStatement(database, createQuery);

            // IsSuccess is declared numeric, so SQLite stores a 0 or 1 written to it as an
            // integer. ExecutedAt is integer in this definition.
            createQuery = "create table IF NOT EXISTS " + DEVICE_COMMAND_TABLE_NAME + "(" +
                    DEVICE_COMMAND_COLUMN_ID + " integer primary key autoincrement, " +
                    DEVICE_COMMAND_COLUMN_DEVICE_ID + " integer," +
                    DEVICE_COMMAND_COLUMN_DEVICE_COMMAND_ID + " integer," +
                    DEVICE_COMMAND_COLUMN_DEVICE_TYPE_COMMAND_ID + " integer," +
                    DEVICE_COMMAND_COLUMN_VALUE + " text," +
                    DEVICE_COMMAND_COLUMN_ISSUCCESS + " numeric," +
                    DEVICE_COMMAND_COLUMN_RESULT + " text," +
                    DEVICE_COMMAND_COLUMN_MAC_ADDRESS + " text," +
                    DEVICE_COMMAND_COLUMN_EXECUTEDON + " text," +
                    DEVICE_COMMAND_COLUMN_EXECUTEDAT + " integer," +
                    DEVICE_COMMAND_COLUMN_COMMAND_BYTES + " blob," +
                    DEVICE_COMMAND_COLUMN_MODIFIED_BY_USER_ID + " integer);";
            executeStatement(database, createQuery);

            // This DROP runs every time onCreate runs, including the run at the end of each
            // upgrade.
            String deleteQuery = "DROP TABLE IF EXISTS " + DEVICE_COMMAND_RESPONSE_TABLE_NAME;
            executeStatement(database, deleteQuery);

            // AssetSerialNo is the primary key, which makes this the only table written out in
            // this method with a text key rather than an integer Id or no key.
            createQuery = "create table IF NOT EXISTS " + DEVICE_ASSET_TABLE_NAME + "(" +
                    DEVICE_ASSET_COLUMN_ASSET_SERIAL_NO + " text primary key," +
                    DEVICE_ASSET_COLUMN_SMART_SERIAL_NO + " text);";
            executeStatement(database, createQuery);

            // Readings are real. SerialNumber is declared integer, so SQLite's affinity rules
            // store a purely numeric serial as an integer and keep any other value as text.
            createQuery = "create table IF NOT EXISTS " + DEVICE_FACTORY_SETUP_TABLE_NAME + "(" +
                    DEVICE_FACTORY_SETUP_COLUMN_ID + " integer primary key autoincrement, " +
                    DEVICE_FACTORY_SETUP_COLUMN_SERIAL_NUMBER + " integer," +
                    DEVICE_FACTORY_SETUP_COLUMN_ROOM_TEMPERATURE + " real," +
                    DEVICE_FACTORY_SETUP_COLUMN_ROOM_HUMIDITY + " real," +
                    DEVICE_FACTORY_SETUP_COLUMN_ROOM_LIGHT + " real," +
                    DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_TEMPERATURE + " real, " +
                    DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_HUMIDITY + " real," +
                    DEVICE_FACTORY_SETUP_COLUMN_RETRIEVED_LIGHT + " real);";
            executeStatement(database, createQuery);

            // Data is a non-null blob, so every insert must carry it. Accuracy is declared double,
            // which SQLite treats as real.
            createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_PING_TABLE_NAME + "(" +
                    SMART_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement, " +
                    SMART_DEVICE_PING_COLUMN_DATA + " blob not null," +
                    SMART_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    SMART_DEVICE_PING_COLUMN_FIRMWARE_VERSION + " real," +
                    SMART_DEVICE_PING_COLUMN_RSSI + " integer," +
                    SMART_DEVICE_PING_COLUMN_ADVERTISEMENT_INFO + " integer," +
                    SMART_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    SMART_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    SMART_DEVICE_PING_COLUMN_LATITUDE + " real," +
                    SMART_DEVICE_PING_COLUMN_LONGITUDE + " real," +
                    SMART_DEVICE_PING_COLUMN_BATTERY_LEVEL + " integer," +
                    SMART_DEVICE_PING_COLUMN_ACCURACY + " double);";
            executeStatement(database, createQuery);

            // DataFilePath, the MAC and the serial are text; the location fields are real and
            // Accuracy is double.
            createQuery = "create table IF NOT EXISTS " + WELLINGTON_DEVICE_PING_TABLE_NAME + "(" +
                    WELLINGTON_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement, " +
                    WELLINGTON_DEVICE_PING_COLUMN_RSSI + " integer," +
                    WELLINGTON_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    WELLINGTON_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    WELLINGTON_DEVICE_PING_COLUMN_LATITUDE + " real," +
                    WELLINGTON_DEVICE_PING_COLUMN_LONGITUDE + " real," +
                    WELLINGTON_DEVICE_PING_COLUMN_ACCURACY + " double," +
                    WELLINGTON_DEVICE_PING_COLUMN_DATA_FILE_PATH + " text," +
                    WELLINGTON_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    WELLINGTON_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SELLAVIA_DEVICE_PING_TABLE_NAME + "(" +
                    SELLAVIA_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement, " +
                    SELLAVIA_DEVICE_PING_COLUMN_RSSI + " integer," +
                    SELLAVIA_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    SELLAVIA_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    SELLAVIA_DEVICE_PING_COLUMN_LATITUDE + " real," +
                    SELLAVIA_DEVICE_PING_COLUMN_LONGITUDE + " real," +
                    SELLAVIA_DEVICE_PING_COLUMN_ACCURACY + " double," +
                    SELLAVIA_DEVICE_PING_COLUMN_DATA_FILE_PATH + " text," +
                    SELLAVIA_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    SELLAVIA_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + BRIVOTEC_DEVICE_PING_TABLE_NAME + "(" +
                    BRIVOTEC_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement, " +
                    BRIVOTEC_DEVICE_PING_COLUMN_RSSI + " integer," +
                    BRIVOTEC_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    BRIVOTEC_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    BRIVOTEC_DEVICE_PING_COLUMN_LATITUDE + " real," +
                    BRIVOTEC_DEVICE_PING_COLUMN_LONGITUDE + " real," +
                    BRIVOTEC_DEVICE_PING_COLUMN_ACCURACY + " double," +
                    BRIVOTEC_DEVICE_PING_COLUMN_DATA_FILE_PATH + " text," +
                    BRIVOTEC_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    BRIVOTEC_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + NEXO_DEVICE_PING_TABLE_NAME + "(" +
                    NEXO_DEVICE_PING_COLUMN_ID + " integer primary key autoincrement, " +
                    NEXO_DEVICE_PING_COLUMN_RSSI + " integer," +
                    NEXO_DEVICE_PING_COLUMN_FIRST_SEEN + " text," +
                    NEXO_DEVICE_PING_COLUMN_LAST_SEEN + " text," +
                    NEXO_DEVICE_PING_COLUMN_LATITUDE + " real," +
                    NEXO_DEVICE_PING_COLUMN_LONGITUDE + " real," +
                    NEXO_DEVICE_PING_COLUMN_ACCURACY + " double," +
                    NEXO_DEVICE_PING_COLUMN_DATA_FILE_PATH + " text," +
                    NEXO_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    NEXO_DEVICE_PING_COLUMN_DEVICE_SERIAL_NUMBER + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + USER_GPS_LOCATION_TABLE_NAME + "(" +
                    USER_GPS_LOCATION_COLUMN_ID + " integer primary key autoincrement, " +
                    USER_GPS_LOCATION_CLOUMN_DATA + " blob not null);";
            executeStatement(database, createQuery);

            // No primary key is declared, so SQLite's hidden rowid is the only row identity. The
            // column order here differs from the constant order, which matters only for positional
            // reads such as SELECT *.
            createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_TYPE_TABLE_NAME + "(" +
                    SMART_DEVICE_TYPE_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_NAME + " text," +
                    SMART_DEVICE_TYPE_COLUMN_HAS_CABINAT_HEALTH + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_HAS_POWER_SENSOR + " integer, " +
                    SMART_DEVICE_TYPE_COLUMN_HAS_GPS + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_HAS_VISION + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_REFERENCE + " text," +
                    SMART_DEVICE_TYPE_COLUMN_SERIAL_NUMBER_PREFIX + " text," +
                    SMART_DEVICE_TYPE_COLUMN_HW_MAJOR + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_HW_MINOR + " integer," +
                    SMART_DEVICE_TYPE_COLUMN_LATEST_FIRMWARE + " real," +
                    SMART_DEVICE_TYPE_COLUMN_CREATED_ON + " text," +
                    SMART_DEVICE_TYPE_COLUMN_MODIFIED_ON + " text," +
                    SMART_DEVICE_TYPE_COLUMN_FILE_NAME + " text," +
                    SMART_DEVICE_TYPE_COLUMN_STM_FILE_NAME + " text," +
                    SMART_DEVICE_TYPE_COLUMN_LATEST_STM_FIRMWARE + " real," +
                    SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_FROM + " text," +
                    SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_TO + " text," +
                    SMART_DEVICE_TYPE_BIN_FILENAME + " text," +
                    SMART_DEVICE_TYPE_ZIP_FILENAME + " text," +
                    SMART_DEVICE_TYPE_HEX_FILENAME + " text," +
                    SMART_DEVICE_TYPE_BOOT_CODE_FILENAME + " text," +
                    SMART_DEVICE_TYPE_COLUMN_STM2_FILE_NAME + " text," +
                    SMART_DEVICE_TYPE_COLUMN_LATEST_STM2_FIRMWARE + " real);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_TYPE_CONFIG_TABLE_NAME + "(" +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE + " text," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT_ID + " integer," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT + " text, " +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_REFERENCE + " text," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_SERIAL_NUMBER_PREFIX + " text," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MAJOR + " integer," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MINOR + " integer," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_LATEST_FIRMWARE + " real," +
                    SMART_DEVICE_TYPE_CONFIG_COLUMN_CONFIGURATION + " text);";
            executeStatement(database, createQuery);

            // StaticMac sits near the end here, while the version-23 definition places it right
            // after MacAddress. SELECT * therefore returns columns in different positions on new
            // and upgraded files, and reading by column name avoids that.
            createQuery = "create table IF NOT EXISTS " + WHITELIST_DEVICES_TABLE_NAME + "(" +
                    WHITELIST_DEVICES_COLUMN_SMART_DEVICE_ID + " integer," +
                    WHITELIST_DEVICES_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                    WHITELIST_DEVICES_COLUMN_SERIAL_NUMBER + " text," +
                    WHITELIST_DEVICES_COLUMN_MAC_ADDRESS + " text, " +
                    WHITELIST_DEVICES_COLUMN_IBEACON_UUID + " text," +
                    WHITELIST_DEVICES_COLUMN_IBEACON_MAJOR + " integer," +
                    WHITELIST_DEVICES_COLUMN_IBEACON_MINOR + " integer," +
                    WHITELIST_DEVICES_COLUMN_EDDYSTONE_UID + " text," +
                    WHITELIST_DEVICES_COLUMN_EDDYSTONE_NAMESPACE + " text," +
                    WHITELIST_DEVICES_COLUMN_EDDYSTONE_URL + " text," +
                    WHITELIST_DEVICES_COLUMN_PRIMARY_SAS_TOKEN + " text," +
                    WHITELIST_DEVICES_COLUMN_SECONDRY_SAS_TOKEN + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_FLAG + " integer," +
                    WHITELIST_DEVICES_COLUMN_DEFAULT_PASSWORD + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP1 + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP2 + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP3 + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP4 + " text," +
                    WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP5 + " text," +
                    WHITELIST_DEVICES_COLUMN_COOLERID + " text," +
                    WHITELIST_DEVICES_COLUMN_LASTRECORDEVENTTIME + " text, " +
                    WHITELIST_DEVICES_COLUMN_SHIPPINGID + " text, " +
                    WHITELIST_DEVICES_COLUMN_ACCESSTOKEN + " text, " +
                    WHITELIST_DEVICES_COLUMN_STATIC_MAC + " text, " +
                    WHITELIST_DEVICES_COLUMN_DOUBLE_DOOR_STATUS + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + LOCATION_TABLE_NAME + "(" +
                    LOCATION_COLUMN_STORE_ID + " integer," +
                    LOCATION_COLUMN_STORE_NAME + " text," +
                    LOCATION_COLUMN_LATITUDE + " text," +
                    LOCATION_COLUMN_LONGITUDE + " text," +
                    LOCATION_COLUMN_ADDRESS + " text, " +
                    LOCATION_COLUMN_COUNTRY + " text," +
                    LOCATION_COLUMN_EMAIL + " text," +
                    LOCATION_COLUMN_PHONE + " text," +
                    LOCATION_COLUMN_MOBILE + " text," +
                    LOCATION_COLUMN_OUTLET_CODE + " text);";

            executeStatement(database, createQuery);

            // ParentAssetId has no DEFAULT here, while the version-23 step and the upgrade ALTER
            // give it DEFAULT 0. On new files, a row inserted without it reads NULL rather than 0.
            createQuery = "create table IF NOT EXISTS " + COOLERS_TABLE_NAME + "(" +
                    COOLERS_COLUMN_ASSET_ID + " integer," +
                    COOLERS_COLUMN_STORE_ID + " integer," +
                    COOLERS_COLUMN_COOLER_ID + " text," +
                    COOLERS_COLUMN_COOLER_TYPE + " text," +
                    COOLERS_COLUMN_CONTROLLER_ID + " text," +
                    COOLERS_COLUMN_CONTROLLER_TYPE + " text, " +
                    COOLERS_COLUMN_TAG_ID + " text," +
                    COOLERS_COLUMN_TAG_TYPE + " text," +
                    COOLERS_COLUMN_TECHNICAL_ID + " text," +
                    COOLERS_COLUMN_SMART_DEVICE_MAC_ADDRESS + " text," +
                    COOLERS_COLUMN_SMART_DEVICE_SERIAL + " text," +
                    COOLERS_COLUMN_STATUS + " text," +
                    COOLERS_COLUMN_EQUIPMENT_NUMBER + " text," +
                    COOLERS_COLUMN_TYPE_OF_COOLER + " integer," +
                    COOLERS_COLUMN_DOOR_NUMBER + " integer," +
                    COOLERS_COLUMN_PARENT_ASSET_ID + " integer);";

            executeStatement(database, createQuery);

            // Declares all columns at once; upgraded files reach the same names step by step, with
            // LastRecordEventTime, ShippingId, AccessToken and StaticMac added last.
            createQuery = "create table IF NOT EXISTS " + UNASSIGNED_DEVICE_TABLE_NAME + "(" +
                    UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                    UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                    UNASSIGNED_DEVICE_COLUMN_SERIAL_NUMBER + " text," +
                    UNASSIGNED_DEVICE_COLUMN_MAC_ADDRESS + " text, " +
                    UNASSIGNED_DEVICE_COLUMN_IBEACON_UUID + " text," +
                    UNASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR + " integer," +
                    UNASSIGNED_DEVICE_COLUMN_IBEACON_MINOR + " integer," +
                    UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID + " text," +
                    UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAMESPACE + " text," +
                    UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_URL + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PRIMARY_SAS_TOKEN + " text," +
                    UNASSIGNED_DEVICE_COLUMN_SECONDRY_SAS_TOKEN + " text," +
                    UNASSIGNED_DEVICE_COLUMN_USER_ID + " integer," +
                    UNASSIGNED_DEVICE_COLUMN_DEFAULT_PASSWORD + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP1 + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP2 + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP3 + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP4 + " text," +
                    UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP5 + " text," +
                    UNASSIGNED_DEVICE_COLUMN_LASTRECORDEVENTTIME + " text," +
                    UNASSIGNED_DEVICE_COLUMN_SHIPPINGID + " text, " +
                    UNASSIGNED_DEVICE_COLUMN_ACCESSTOKEN + " text, " +
                    UNASSIGNED_DEVICE_COLUMN_STATIC_MAC + " text);";

            executeStatement(database, createQuery);

            // Id is declared at the end, so positional reads see it as the last column.
            // TechnicalId and IsPluginConncted are part of this definition from the start.
            createQuery = "create table IF NOT EXISTS " + ASSIGNED_DEVICE_TABLE_NAME + "(" +
                    ASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                    ASSIGNED_DEVICE_COLUMN_COOLER_ID + " text," +
                    ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID + " text," +
                    ASSIGNED_DEVICE_COLUMN_MAC_ADDRESS + " text," +
                    ASSIGNED_DEVICE_COLUMN_STORE_ID + " integer," +
                    ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON + " text," +
                    ASSIGNED_DEVICE_COLUMN_CLIENT_ID + " integer," +
                    ASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR + " text," +
                    ASSIGNED_DEVICE_COLUMN_IBEACON_MINOR + " text," +
                    ASSIGNED_DEVICE_COLUMN_IBEACON_UUID + " text," +
                    ASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID + " text," +
                    ASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAME_SPACE + " text," +
                    ASSIGNED_DEVICE_COLUMN_POOL_ID + " integer," +
                    ASSIGNED_DEVICE_COLUMN_PLUGIN_INFO + " text," +
                    ASSIGNED_DEVICE_COLUMN_ID + " integer primary key autoincrement);";

            executeStatement(database, createQuery);

            // isUploaded has no DEFAULT, so rows inserted without it read NULL; the upgrade path
            // adds it as integer when missing.
            createQuery = "create table IF NOT EXISTS " + BRIVOTEC_ASSIGNED_DEVICE_TABLE_NAME + "(" +
                    BRIVOTEC_ASSIGNED_DEVICE_SMART_DEVICE_ID + " integer," +
                    BRIVOTEC_ASSIGNED_DEVICE_COOLER_ID + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_MAC_ADDRESS + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_SN + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_ASSOCIATED_ON + " integer," +
                    BRIVOTEC_ASSIGNED_DEVICE_CLIENT_ID + " text, " +
                    BRIVOTEC_ASSIGNED_DEVICE_IBEACON_MAJOR + " integer," +
                    BRIVOTEC_ASSIGNED_DEVICE_IBEACON_MINOR + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_IBEACON_UUID + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_EDDYSTONE_UID + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_EDDYSTONE_NAME_SPACE + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_POOL_ID + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_PROD_DATE + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_REVISION + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_PASSWORD + " text," +
                    BRIVOTEC_ASSIGNED_DEVICE_IS_UPLOADED + " interger," +
                    BRIVOTEC_ASSIGNED_DEVICE_ID + " integer primary key autoincrement);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + FAIL_ASSIGNED_DEVICE_TABLE_NAME + "(" +
                    FAIL_ASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_COOLER_ID + " text," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID + " text," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_MAC_ADDRESS + " text," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_STORE_ID + " integer," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON + " text," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_RESPONSE + " text," +
                    FAIL_ASSIGNED_DEVICE_COLUMN_FAIL_DATETIME + " text," +

                    FAIL_ASSIGNED_DEVICE_COLUMN_ID + " integer primary key autoincrement);";

            executeStatement(database, createQuery);

            // Id is the last column and the autoincrement key. The check columns are text, so each
            // flag holds whatever string the caller writes.
            createQuery = "create table IF NOT EXISTS " + QC_INFORMATION_TABLE_NAME + "(" +
                    QC_INFORMATION_COLUMN_COOLER_SN + " text," +
                    QC_INFORMATION_COLUMN_BT_SN + " text," +
                    QC_INFORMATION_COLUMN_MAC_ADDRESS + " text," +
                    QC_INFORMATION_COLUMN_ERROR_TYPE + " integer," +
                    QC_INFORMATION_COLUMN_QC_TYPE + " integer," +
                    QC_INFORMATION_COLUMN_DATE + " text," +
                    QC_INFORMATION_COLUMN_DATETIME + " text," +
                    QC_INFORMATION_COLUMN_MESSAGE + " text," +
                    QC_INFORMATION_COLUMN_ASSOCIATED_COOLER_SERIAL_NUMBER + " text," +
                    QC_INFORMATION_COLUMN_ASSOCIATED_SMART_DEVICE_SERIAL_NUMBER + " text," +
                    QC_INFORMATION_COLUMN_ASSOCIATED_CLIENT + " text," +
                    QC_INFORMATION_COLUMN_SELECTED_CLIENT + " text," +
                    QC_INFORMATION_COLUMN_IS_SD_CHECK + " text," +
                    QC_INFORMATION_COLUMN_IS_COOLER_CHECK + " text," +
                    QC_INFORMATION_COLUMN_IS_BRIVOTEC_CHECK + " text," +
                    QC_INFORMATION_COLUMN_IS_GMC5_CHECK + " text," +
                    QC_INFORMATION_COLUMN_ID + " integer primary key autoincrement);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SUCCESS_ASSOCIATED_DEVICE_TABLE_NAME + "(" +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_COOLER_ID + " text," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_TECHNICAL_ID + " text," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_MAC_ADDRESS + " text," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_STORE_ID + " integer," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_ASSOCIATED_ON + " text," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_RESPONSE + " text," +
                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_SUCCESS_DATETIME + " text," +

                    SUCCESS_ASSOCIATED_DEVICE_COLUMN_ID + " integer primary key autoincrement);";

            executeStatement(database, createQuery);

            // Each *DeviceData table is keyed only by Id; JSONFilePath, LastSeen and TimeStamp are
            // all text.
            createQuery = "create table IF NOT EXISTS " + WELLINGTON_DEVICE_DATA_TABLE_NAME + "(" +
                    WELLINGTON_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    WELLINGTON_DEVICE_DATA_DEVICE_MAC_ADDRESS + " text," +
                    WELLINGTON_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    WELLINGTON_DEVICE_DATA_LAST_SEEN + " text," +
                    WELLINGTON_DEVICE_DATA_TIME_STAMP + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SELLAVIA_DEVICE_DATA_TABLE_NAME + "(" +
                    SELLAVIA_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    SELLAVIA_DEVICE_DATA_DEVICE_MAC_ADDRESS + " text," +
                    SELLAVIA_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    SELLAVIA_DEVICE_DATA_LAST_SEEN + " text," +
                    SELLAVIA_DEVICE_DATA_TIME_STAMP + " text);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + NEXO_DEVICE_DATA_TABLE_NAME + "(" +
                    NEXO_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    NEXO_DEVICE_DATA_DEVICE_NAME + " text," +
                    NEXO_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    NEXO_DEVICE_DATA_LAST_SEEN + " text," +
                    NEXO_DEVICE_DATA_TIME_STAMP + " text);";
            executeStatement(database, createQuery);

            // The DEFAULT 0 on isUnEncrypted applies to any insert that leaves that column out.
            createQuery = "create table IF NOT EXISTS " + DORDELIX_DEVICE_DATA_TABLE_NAME + "(" +
                    DORDELIX_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    DORDELIX_DEVICE_DATA_DEVICE_NAME + " text," +
                    DORDELIX_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    DORDELIX_DEVICE_DATA_LAST_SEEN + " text," +
                    DORDELIX_DEVICE_DATA_TIME_STAMP + " text," +
                    DORDELIX_DEVICE_DATA_COLUMN_ISUNENCRYPTED + " integer DEFAULT 0);";
            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + BRIVOTEC_DEVICE_DATA_TABLE_NAME + "(" +
                    BRIVOTEC_DEVICE_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    BRIVOTEC_DEVICE_DATA_DEVICE_MAC_ADDRESS + " text," +
                    BRIVOTEC_DEVICE_DATA_JSON_FILE_PATH + " text," +
                    BRIVOTEC_DEVICE_DATA_LAST_SEEN + " text," +
                    BRIVOTEC_DEVICE_DATA_TIME_STAMP + " text," +
                    BRIVOTEC_DEVICE_DATA_LASTRECORDEVENTTIME + " text);";

            executeStatement(database, createQuery);

            // Same definition the version-30 upgrade step uses when it rebuilds this table.
            createQuery = "create table IF NOT EXISTS " + IMBERA_HUB_DATA_TABLE_NAME + "(" +
                    IMBERA_HUB_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    IMBERA_HUB_DATA_COLUMN_DATA + " blob not null," +
                    IMBERA_HUB_DATA_COLUMN_MAC_ADDRESS + " text);";
            executeStatement(database, createQuery);

            // The FFA, FDE and GMC4V2 parameter tables have no key, so repeated inserts of a
            // parameter set add rows rather than replacing earlier ones.
            createQuery = "create table IF NOT EXISTS " + FFA_PARAMETER_DATA_TABLE_NAME + "(" +
                    FFA_PARAMETER_COLUMN_NAME + " text," +
                    FFA_PARAMETER_COLUMN_KEY + " text," +
                    FFA_PARAMETER_COLUMN_UNIT + " text," +
                    FFA_PARAMETER_COLUMN_MIN + " text," +
                    FFA_PARAMETER_COLUMN_MAX + " text," +
                    FFA_PARAMETER_COLUMN_GROUP + " text," +
                    FFA_PARAMETER_COLUMN_VALUE + " text," +
                    FFA_PARAMETER_COLUMN_FILTER + " text," +
                    FFA_PARAMETER_COLUMN_ID + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + FDE_PARAMETER_DATA_TABLE_NAME + "(" +
                    FDE_PARAMETER_COLUMN_NAME + " text," +
                    FDE_PARAMETER_COLUMN_KEY + " text," +
                    FDE_PARAMETER_COLUMN_UNIT + " text," +
                    FDE_PARAMETER_COLUMN_MIN + " text," +
                    FDE_PARAMETER_COLUMN_MAX + " text," +
                    FDE_PARAMETER_COLUMN_GROUP + " text," +
                    FDE_PARAMETER_COLUMN_VALUE + " text," +
                    FDE_PARAMETER_COLUMN_ID + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + GMC4V2_PARAMETER_DATA_TABLE_NAME + "(" +
                    GMC4V2_PARAMETER_COLUMN_NAME + " text," +
                    GMC4V2_PARAMETER_COLUMN_KEY + " text," +
                    GMC4V2_PARAMETER_COLUMN_UNIT + " text," +
                    GMC4V2_PARAMETER_COLUMN_MIN + " text," +
                    GMC4V2_PARAMETER_COLUMN_MAX + " text," +
                    GMC4V2_PARAMETER_COLUMN_GROUP + " text," +
                    GMC4V2_PARAMETER_COLUMN_VALUE + " text," +
                    GMC4V2_PARAMETER_COLUMN_ID + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_EMD_PARAMETER_TABLE_NAME + "(" +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_ID + " integer," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_NAME + " text," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_BYTE + " integer," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_MIN + " integer," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_MAX + " integer," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_UNIT + " text," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_DATA_TYPE + " text," +
                    SMART_DEVICE_EMD_PARAMETER_COLUMN_VALUE + " text);";

            executeStatement(database, createQuery);

            // Id here is a plain integer. The remove-association log, both association logs,
            // firmware details, validation log and deep sleep log created next also use a plain
            // integer Id with no key.
            createQuery = "create table IF NOT EXISTS " + WARE_HOUSE_DOWNLOAD_LOG_TABLE_NAME + "(" +
                    WARE_HOUSE_DOWNLOAD_LOG_ID_COLUMN + " integer," +
                    WARE_HOUSE_DOWNLOAD_LOG_TECH_ID_COLUMN + " text," +
                    WARE_HOUSE_DOWNLOAD_LOG_SMART_DEVICE_SN_COLUMN + " text," +
                    WARE_HOUSE_DOWNLOAD_LOG_MAC_ADDRESS_COLUMN + " text," +
                    WARE_HOUSE_DOWNLOAD_LOG_SMART_DEVICE_TYPE_COLUMN + " text," +
                    WARE_HOUSE_DOWNLOAD_LOG_COOLER_SN_COLUMN + " text, " +
                    WARE_HOUSE_DOWNLOAD_LOG_IS_DATA_DOWNLOAD_COLUMN + " integer, " +
                    WARE_HOUSE_DOWNLOAD_LOG_DATE_TIME_COLUMN + " text, " +
                    WARE_HOUSE_DOWNLOAD_LOG_DATE_COLUMN + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + WARE_HOUSE_REMOVE_ASSOCIATION_LOG_TABLE_NAME + "(" +
                    WARE_HOUSE_REMOVE_ASSOCIATION_ID_COLUMN + " integer," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_TECH_ID_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_SMART_DEVICE_SN_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_MAC_ADDRESS_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_SMART_DEVICE_TYPE_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_COOLER_SN_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_STATUS_COLUMN + " integer," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_DATE_TIME_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_RESPONSE_COLUMN + " text," +
                    WARE_HOUSE_REMOVE_ASSOCIATION_DATE_COLUMN + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SWIRE_ASSOCIATION_SUCCESS_LOG_TABLE_NAME + "(" +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_ID_COLUMN + " integer," +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_SMART_DEVICE_SN_COLUMN + " text," +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_MAC_ADDRESS_COLUMN + " text," +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_COOLER_SN_COLUMN + " text," +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_MESSAGE_COLUMN + " text," +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_DATE_TIME_COLUMN + " text, " +
                    SWIRE_ASSOCIATION_SUCCESS_LOG_DATE_COLUMN + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SWIRE_ASSOCIATION_FAIL_LOG_TABLE_NAME + "(" +
                    SWIRE_ASSOCIATION_FAIL_LOG_ID_COLUMN + " integer," +
                    SWIRE_ASSOCIATION_FAIL_LOG_SMART_DEVICE_SN_COLUMN + " text," +
                    SWIRE_ASSOCIATION_FAIL_LOG_MAC_ADDRESS_COLUMN + " text," +
                    SWIRE_ASSOCIATION_FAIL_LOG_COOLER_SN_COLUMN + " text," +
                    SWIRE_ASSOCIATION_FAIL_LOG_MESSAGE_COLUMN + " text," +
                    SWIRE_ASSOCIATION_FAIL_LOG_DATE_TIME_COLUMN + " text, " +
                    SWIRE_ASSOCIATION_FAIL_LOG_DATE_COLUMN + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_FIRMWARE_DETAILS_TABLE_NAME + "(" +
                    SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_ID + " integer," +
                    SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_DEVICE_MAC_ADDRESS + " text," +
                    SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_FIRMWARE_VERSION + " text," +
                    SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_STM_FIRMWARE_VERSION + " text," +
                    SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_FW_UPLOADED + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + VALIDATION_LOG_TABLE + "(" +
                    VALIDATION_LOG_COLUMN_ID + " integer," +
                    VALIDATION_LOG_SMART_DEVICE_SN + " text," +
                    VALIDATION_LOG_COOLER_SN + " text," +
                    VALIDATION_LOG_OUTLET_NAME + " text," +
                    VALIDATION_LOG_ADVERTISEMENT_STATUS + " text," +
                    VALIDATION_LOG_DEEP_SLEEP_STATUS + " text, " +
                    VALIDATION_LOG_TEMPERATURE + " text," +
                    VALIDATION_LOG_LIGHT_STATUS + " text," +
                    VALIDATION_LOG_BATTERY + " text," +
                    VALIDATION_LOG_RSSI + " text," +
                    VALIDATION_LOG_DOOR_STATUS + " text," +
                    VALIDATION_LOG_ERROR_CODE + " text," +
                    VALIDATION_LOG_VALIDATION_ON + " text," +
                    VALIDATION_LOG_BLUETOOTH_STATUS + " text, " +
                    VALIDATION_LOG_IMEI_NUMBER + " text, " +
                    VALIDATION_LOG_SMART_DEVICE_TYPE + " text, " +
                    VALIDATION_LOG_OUTLET_CODE + " text, " +
                    VALIDATION_LOG_SFA_USER_ID + " text, " +
                    VALIDATION_LOG_FW_VERSION + " text, " +
                    VALIDATION_LOG_APP_VERSION + " text, " +
                    VALIDATION_LOG_BATTERY_VOLTAGE + " text, " +
                    VALIDATION_LOG_SD_BATTERY_PERCENTAGE + " text, " +
                    VALIDATION_LOG_GATEWAY_MAC + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DEEP_SLEEP_LOG_TABLE + "(" +
                    DEEP_SLEEP_LOG_COLUMN_ID + " integer," +
                    DEEP_SLEEP_LOG_SMART_DEVICE_SN + " text," +
                    DEEP_SLEEP_LOG_STATUS + " text," +
                    DEEP_SLEEP_LOG_IMEI_NUMBER + " text," +
                    DEEP_SLEEP_LOG_TIME + " text," +
                    DEEP_SLEEP_LOG_SFA_USER_ID + " text);";

            executeStatement(database, createQuery);

            // IsUsed has no default, so a new pool row reads NULL there until a caller sets it.
            createQuery = "create table IF NOT EXISTS " + POOL_DATA_TABLE + "(" +
                    POOL_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                    POOL_DATA_COLUMN_BATCH_ID + " text," +
                    POOL_DATA_CLIENT_BEACON_ID + " integer," +
                    POOL_DATA_IBEACON_MAJOR + " text," +
                    POOL_DATA_IBEACON_MINOR + " text," +
                    POOL_DATA_IBEACON_UUID + " text," +
                    POOL_DATA_EDDYSTONE_UID + " text," +
                    POOL_DATA_EDDYSTONE_NAME_SPACE + " text," +
                    POOL_DATA_USED + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + CLIENT_CONFIG + "(" +
                    CLIENT_CONFIG_COLUMN_ID + " integer primary key autoincrement, " +
                    CLIENT_CONFIG_CLIENT_ID + " integer," +
                    CLIENT_CONFIG_CLIENT_NAME + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + MANUFACTURER_TABLE_NAME + "(" +
                    MANUFACTURER_COLUMN_DB_ID + " integer primary key autoincrement, " +
                    MANUFACTURER_COLUMN_ID + " integer," +
                    MANUFACTURER_COLUMN_NAME + " text);";

            executeStatement(database, createQuery);

            // Each command column holds an integer. DefaultPassword is integer here, even though
            // the whitelist tables store DefaultPassword as text.
            createQuery = "create table IF NOT EXISTS " + COMMAND_STATUS_TABLE + "(" +
                    COMMAND_STATUS_ID + " integer primary key autoincrement, " +
                    COMMAND_STATUS_DEVICE_SN + " text," +
                    COMMAND_STATUS_ACTUAL_MAC + " text," +
                    COMMAND_STATUS_STATIC_MAC + " text, " +
                    COMMAND_STATUS_DEFAULT_PASSWORD + " integer," +
                    COMMAND_STATUS_PASSWORD_GROUP1 + " integer," +
                    COMMAND_STATUS_PASSWORD_GROUP2 + " integer," +
                    COMMAND_STATUS_PASSWORD_GROUP3 + " integer," +
                    COMMAND_STATUS_PASSWORD_GROUP4 + " integer," +
                    COMMAND_STATUS_PASSWORD_GROUP5 + " integer," +
                    COMMAND_STATUS_CLOCK_SET + " integer," +
                    COMMAND_STATUS_IBEACON_FRAME + " integer," +
                    COMMAND_STATUS_IBEACON_UUID + " integer," +
                    COMMAND_STATUS_IBEACON_MAJOR_MINOR + " integer," +
                    COMMAND_STATUS_UID_FRAME + " integer," +
                    COMMAND_STATUS_UID_NAMESPACE_INSTANCE + " integer," +
                    COMMAND_STATUS_URL_FRAME + " integer," +
                    COMMAND_STATUS_EDDYSTONE_URL + " integer," +
                    COMMAND_STATUS_DOUBLE_DOOR_STATUS + " integer," +
                    COMMAND_STATUS_DEEP_SLEEP + " integer," +
                    COMMAND_STATUS_RESET_DEVICE_STATUS + " integer," +
                    COMMAND_STATUS_RSSI + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DEVICE_DATA_DOWNLOAD_STATUS_TABLE + "(" +
                    DEVICE_DATA_DOWNLOAD_STATUS_ID + " integer primary key autoincrement, " +
                    DEVICE_DATA_DOWNLOAD_STATUS_DEVICE_SN + " text," +
                    DEVICE_DATA_DOWNLOAD_STATUS_DEVICE_MAC + " text," +
                    DEVICE_DATA_DOWNLOAD_STATUS_IS_DOWNLOADED + " integer," +
                    DEVICE_DATA_DOWNLOAD_STATUS_RETRY_ATTEMPTS + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DEEP_SLEEP_DEVICES_TABLE + "(" +
                    DEEP_SLEEP_DEVICES_ID + " integer primary key autoincrement, " +
                    DEEP_SLEEP_DEVICES_DEVICE_SN + " text," +
                    DEEP_SLEEP_DEVICES_DEVICE_MAC + " text," +
                    DEEP_SLEEP_DEVICES_STATIC_MAC + " text," +
                    DEEP_SLEEP_DEVICES_STATUS + " integer, " +
                    DEEP_SLEEP_DEVICES_TIMESTAMP + " integer, " +
                    DEEP_SLEEP_DEVICES_RSSI + " integer, " +
                    DEEP_SLEEP_DEVICES_FW_STATUS + " text, " +
                    DEEP_SLEEP_DEVICES_FW + " text, " +
                    DEEP_SLEEP_IS_UPLOADED + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DEEP_SLEEP_GBR_TABLE + "(" +
                    DEEP_SLEEP_GBR_ID + " integer primary key autoincrement, " +
                    DEEP_SLEEP_GBR_DEVICE_MAC + " text," +
                    DEEP_SLEEP_GBR_DEVICE_SN + " text," +
                    DEEP_SLEEP_GBR_STATUS + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DFU_STATUS_TABLE + "(" +
                    DFU_STATUS_ID + " integer primary key autoincrement, " +
                    DFU_DEVICE_SN + " text," +
                    DFU_DEVICE_MAC + " text," +
                    DFU_STATIC_MAC + " text," +
                    DFU_RETRY_ATTEMPTS + " integer," +
                    DFU_SUCCESS + " integer);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + ICOOL_UUID_TABLE_NAME + "(" +
                    ICOOL_UUID_COLUMN_ID + " integer primary key autoincrement, " +
                    ICOOL_UUID_COLUMN_UUID + " text," +
                    ICOOL_UUID_COLUMN_SCAN_START_TIMESTAMP + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + ICOOL_SMARTDEVICE_TABLE_NAME + "(" +
                    ICOOL_SMARTDEVICE_COLUMN_ID + " integer primary key autoincrement, " +
                    ICOOL_SMARTDEVICE_COLUMN_UUID + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_DEVICENAME + " text," +
                    ICOOL_SMARTDEVICE_COLUMN_MACADDRESS + " text," +
                    ICOOL_SMARTDEVICE_COLUMN_RSSI + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_DEEPSLEEP_ENABLE + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_MULTIDOOR_SUPPORTED + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_DOOR1OPEN + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_DOOR2OPEN + " integer," +
                    ICOOL_SMARTDEVICE_COLUMN_SCAN_START_TIMESTAMP + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + CCJWAREHOUSE_SMARTDEVICE_TABLE_NAME + "(" +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_ID + " integer primary key autoincrement, " +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_UUID + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_DEVICENAME + " text," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_MACADDRESS + " text," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_RSSI + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_DEEPSLEEP_ENABLE + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_MULTIDOOR_SUPPORTED + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_DOOR1OPEN + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_DOOR2OPEN + " integer," +
                    CCJWAREHOUSE_SMARTDEVICE_COLUMN_SCAN_DEVICE_FOUND_TIMESTAMP + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + DEVICE_MANUFACTURER_TABLE_NAME + "(" +
                    DEVICE_MANUFACTURER_COLUMN_ID + " integer primary key autoincrement, " +
                    DEVICE_MANUFACTURER_ID_COLUMN + " integer," +
                    DEVICE_MANUFACTURER_NAME_COLUMN + " text);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + FACTORY_DEVICE_TYPE_TABLE_NAME + "(" +
                    FACTORY_DEVICE_TYPE_COLUMN_ID + " integer primary key autoincrement, " +
                    FACTORY_DEVICE_TYPE_COLUMN_DEVICE_ID + " integer," +
                    FACTORY_DEVICE_TYPE_COLUMN_MANUFACTURER_ID + " integer," +
                    FACTORY_DEVICE_TYPE_COLUMN_DEVICE_NAME + " text);";

            executeStatement(database, createQuery);

            // The DEFAULT 0 on isUploaded applies whenever an insert leaves it out.
            createQuery = "create table IF NOT EXISTS " + CCJWAREHOUSE_UUID_TABLE_NAME + "(" +
                    CCJWAREHOUSE_UUID_COLUMN_ID + " integer primary key autoincrement, " +
                    CCJWAREHOUSE_UUID_COLUMN_UUID + " text," +
                    CCJWAREHOUSE_UUID_COLUMN_SCAN_START_TIMESTAMP + " text," +
                    CCJWAREHOUSE_UUID_COLUMN_IS_UPLOADED + " integer DEFAULT 0);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + ASSET_TABLE_NAME + "(" +
                    ASSET_COLUMN_ID + " integer primary key autoincrement, " +
                    ASSET_COLUMN_ASSET_ID + " integer," +
                    ASSET_COLUMN_LAST_SEEN + " integer," +
                    ASSET_COLUMN_MAC_ADDRESS + " text not null," +
                    ASSET_COLUMN_PASSWORD + " text not null);";
            executeStatement(database, createQuery);

            // Same definition the version-17 step rebuilds, including the two numeric MAC id
            // columns.
            createQuery = "create table IF NOT EXISTS " + ASSETS_TABLE_NAME + "(" +
                    ASSETS_COLUMN_ID + " integer primary key autoincrement, " +
                    ASSETS_COLUMN_ASSET_ID + " integer," +
                    ASSETS_COLUMN_ASSET_TYPE + " text," +
                    ASSETS_COLUMN_SERIAL_NUMBER + " text," +
                    ASSETS_COLUMN_TAG_NUMBER + " text," +
                    ASSETS_COLUMN_LATITUDE + " real," +
                    ASSETS_COLUMN_LONGITUDE + " real," +
                    ASSETS_COLUMN_LOCATION + " text," +
                    ASSETS_COLUMN_STREET + " text," +
                    ASSETS_COLUMN_STREET2 + " text," +
                    ASSETS_COLUMN_STREET3 + " text," +
                    ASSETS_COLUMN_CITY + " text," +
                    ASSETS_COLUMN_STATE + " text," +
                    ASSETS_COLUMN_COUNTRY + " text," +
                    ASSETS_COLUMN_SMART_DEVICE_TYPE + " text," +
                    ASSETS_COLUMN_SMART_DEVICE_SERIAL + " text," +
                    ASSETS_COLUMN_GATEWAY_TYPE + " text," +
                    ASSETS_COLUMN_GATEWAY_SERIAL + " text," +
                    ASSETS_COLUMN_SMART_DEVICE_MAC_ID + " numeric," +
                    ASSETS_COLUMN_GATEWAY_MAC_ID + " numeric);";
            executeStatement(database, createQuery);

            // The statement text comes from RetailBoxSQLite and runs through executeStatement like
            // the rest. If getPurchaseHistoryTable itself throws, control jumps to the outer
            // catch, and FWUpdate, FactoryAonCheckLog and MultiFixConfigurationUpdate are not
            // created in this run.
            createQuery = RetailBoxSQLite.getPurchaseHistoryTable();
            executeStatement(database, createQuery);

            // Because of the DEFAULT values, an insert that sets only the device fields records
            // retryAttempts 1, status 0 and isUploaded 0.
            createQuery = "create table IF NOT EXISTS " + FW_UPDATE_TABLE + "(" +
                    FW_UPDATE_ID + " integer primary key autoincrement, " +
                    FW_UPDATE_DEVICE_SN + " text," +
                    FW_UPDATE_DEVICE_MAC + " text," +
                    FW_UPDATE_STATIC_MAC + " text," +
                    FW_UPDATE_RETRY_ATTEMPTS + " integer DEFAULT 1," +
                    FW_UPDATE_RSSI + " integer," +
                    FW_UPDATE_OLDFW + " real," +
                    FW_UPDATE_NEWFW + " real," +
                    FW_UPDATE_STATUS + " integer DEFAULT 0," +
                    FW_UPDATE_MESSAGE + " text," +
                    FW_UPDATE_DATETIME + " text," +
                    FW_UPDATE_IS_UPLOADED + " integer DEFAULT 0);";

            executeStatement(database, createQuery);

            createQuery = "create table IF NOT EXISTS " + FACTORY_AON_CHECK + "(" +
                    FACTORY_AON_CHECK_COLUMN_ID + " integer primary key autoincrement," +
                    FACTORY_AON_CHECK_DEVICE_SN + " text," +
                    FACTORY_AON_CHECK_DEVICE_TYPE + " text," +
                    FACTORY_AON_CHECK_PING_STATUS + " text," +
                    FACTORY_AON_CHECK_DOOR_STATUS + " text," +
                    FACTORY_AON_CHECK_TEMP_STATUS + " text," +
                    FACTORY_AON_CHECK_BATTERY_STATUS + " text," +
                    FACTORY_AON_CHECK_POWER_STATUS + " text," +
                    FACTORY_AON_CHECK_COMMUNICATION_STATUS + " text," +
                    FACTORY_AON_CHECK_PING_DATE_TIME + " text," +
                    FACTORY_AON_CHECK_GPRS_STATUS + " text);";

            executeStatement(database, createQuery);


            // MultiFixConfigurationId is the key column; RSSI, battery and versions are text here.
            createQuery = "create table IF NOT EXISTS " + MULTIFIX_CONFIGURATION_UPDATE_TABLE_NAME + "(" +
                    MULTIFIX_CONFIGURATION_ID + " integer primary key autoincrement," +
                    MULTIFIX_MAC_ADDRESS + " text," +
                    MULTIFIX_SERIAL_NUMBER + " text," +
                    MULTIFIX_STATIC_MAC + " text," +
                    MULTIFIX_RSSI + " text," +
                    MULTIFIX_GW_MAC + " text," +
                    MULTIFIX_DEVICE_MODEL + " text," +
                    MULTIFIX_DEVICE_MANUFACTURER + " text," +
                    MULTIFIX_DEVICE_FOUND + " text," +
                    MULTIFIX_MULTI_PASS_ENABLED + " text," +
                    MULTIFIX_DEEP_SLEEP_STATUS + " text," +
                    MULTIFIX_APP_VERSION + " text," +
                    MULTIFIX_OS_NAME + " text," +
                    MULTIFIX_AFTER_DFU_VERSION + " text," +
                    MULTIFIX_BEFORE_DFU_VERSION + " text," +
                    MULTIFIX_DFU_STATUS + " text," +
                    MULTIFIX_BATTERY + " text," +
                    MULTIFIX_IBEACON_UUID + " text," +
                    MULTIFIX_IBEACON_MAJOR + " text," +
                    MULTIFIX_IBEACON_MINOR + " text," +
                    MULTIFIX_EDDYSTONE_UID + " text," +
                    MULTIFIX_EDDYSTONE_NAME + " text," +
                    MULTIFIX_EDDYSTONE_URL + " text," +
                    MULTIFIX_DEFAULT_SUCCESS + " text," +
                    MULTIFIX_CONFIG_SUCCESS + " text," +
                    MULTIFIX_DESCRIPTION + " text," +
                    MULTIFIX_IS_UPLOADED + " integer);";

            executeStatement(database, createQuery);


        } catch (Exception e) {
            // Reached only by exceptions thrown outside executeStatement, such as from getPath,
            // isDebug or the RetailBoxSQLite call, because executeStatement catches its own.
            MyBugfender.Log.e(TAG, e);
        }
    }

    @SuppressLint("LongLogTag")
    private synchronized void executeStatement(SQLiteDatabase database, String query) {
        try {
            // compileStatement needs an open database; a closed handle throws here, and the
            // exception ends up in the catch below.
            SQLiteStatement statement = database.compileStatement(query);
            try {
                statement.execute();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, final int newVersion) {
        if (SDKInsigma.isDebug()) {
            MyBugfender.Log.e(TAG, "onUpgrade: DB path => " + database.getPath(), Log.INFO);
        }
        try {
            // Rows are lost only where a step drops a table: DeviceAssetData at 12, AssetDevice at
            // 17 and ImberaHubData at 30, plus the DeviceCommandResponse drop inside onCreate.
            MyBugfender.Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", Log.DEBUG);
            // Reused for each raw SQL string that a step runs directly through executeStatement.
            String upgradeQuery = null;
            // This ALTER is not checked against the existing columns. If ExecutedOn already
            // exists, SQLite rejects it as a duplicate and executeStatement swallows the error.
            if (oldVersion < 11) {
                // Add new column
                upgradeQuery = "ALTER TABLE " + DEVICE_COMMAND_TABLE_NAME + " ADD COLUMN " + DEVICE_COMMAND_COLUMN_EXECUTEDON + " TEXT;";
                executeStatement(database, upgradeQuery);
            }
            if (oldVersion < 12) {
                // The table comes back empty from the onCreate call at the end of this method,
                // with AssetSerialNo as its text primary key.
                upgradeQuery = "DROP TABLE IF EXISTS " + DEVICE_ASSET_TABLE_NAME;
                executeStatement(database, upgradeQuery);
            }
            if (oldVersion < 14) {
                // SQLiteOpenHelper already holds a transaction open around onUpgrade, so this
                // begin starts a nested one. If the nested transaction ends without
                // setTransactionSuccessful, the enclosing transaction fails too, and the whole
                // upgrade transaction is rolled back.
                try {
                    database.beginTransaction();

                    // Added as a nullable BLOB, unlike onCreate's not-null Data column. The ALTER
                    // runs inside the nested transaction, so a failed conversion also undoes this
                    // column.
                    upgradeQuery = "ALTER TABLE " + DEVICE_DATA_TABLE_NAME + " ADD COLUMN " + DEVICE_DATA_COLUMN_DATA + " BLOB";
                    executeStatement(database, upgradeQuery);

                    // Each pass of this loop reads one row that still has RawData, clears that
                    // RawData, and stores its decoded bytes in Data. Clearing RawData is what ends
                    // the loop: the next SELECT no longer matches that row. If the row's update
                    // failed without an exception, the same row would be picked again forever. The
                    // loop stops only when no row with non-null, non-empty RawData is left.
                    while (true) {
                        // LIMIT 1 reads one row per pass. Example: a RawData of AQID decodes to
                        // the three bytes 1, 2 and 3, which go into Data while RawData becomes the
                        // empty string, so the next SELECT skips that row.
                        String query = "SELECT " + DEVICE_DATA_COLUMN_ID + ", " + DEVICE_DATA_COLUMN_RAWDATA + " FROM " + DEVICE_DATA_TABLE_NAME + " WHERE " + DEVICE_DATA_COLUMN_RAWDATA + " IS NOT NULL AND " + DEVICE_DATA_COLUMN_RAWDATA + " <> '' LIMIT 1";
                        Cursor cursor = database.rawQuery(query, null);
                        if (cursor.moveToFirst()) {
                            int rowId = cursor.getInt(0);
                            String value = cursor.getString(1);
                            // The cursor is closed before the update, so no read cursor stays open
                            // on the table while it is written.
                            cursor.close();
                            // A fresh ContentValues per row, so a Data value from one row is never
                            // carried into the next row's update.
                            ContentValues contentValues = new ContentValues();
                            // RawData is set to an empty string even when the value cannot be
                            // decoded. This makes sure the row leaves the loop's WHERE clause in
                            // every case.
                            contentValues.put(DEVICE_DATA_COLUMN_RAWDATA, "");
                            // An empty or null string leaves Data untouched, so that row keeps
                            // whatever Data held before (null after the ADD COLUMN above).
                            // Example: a RawData of "" is never selected, so no Data is put.
                            if (!TextUtils.isEmpty(value)) {
                                byte[] byteValue = value.getBytes("UTF-8");
                                if (byteValue != null) {
                                    // Commons Codec decodeBase64 skips bytes outside the Base64
                                    // alphabet rather than failing, so malformed text gives
                                    // shorter or empty output instead of an exception.
                                    byte[] byteData = Base64.decodeBase64(byteValue);
                                    if (byteData != null) {
                                        contentValues.put(DEVICE_DATA_COLUMN_DATA, byteData);
                                    }
                                }
                            }
                            // The row id is an int read from the cursor and concatenated into the
                            // WHERE clause, so no argument binding is needed.
                            database.update(DEVICE_DATA_TABLE_NAME, contentValues, DEVICE_DATA_COLUMN_ID + " = " + rowId, null);
                        } else {
                            cursor.close();
                            // setTransactionSuccessful is called only on this path, so the
                            // converted rows and the new Data column commit only after the whole
                            // table has been processed.
                            database.setTransactionSuccessful();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the loop arrives here without setTransactionSuccessful, so
                    // endTransaction rolls the nested work back.
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    // endTransaction must run on every path to match beginTransaction; finally
                    // ensures that even after an exception.
                    database.endTransaction();
                }
            }
            if (oldVersion < 15) {
                alterTable(database, DEVICE_COMMAND_TABLE_NAME, DEVICE_COMMAND_COLUMN_EXECUTEDAT, "text", null);
            }
            if (oldVersion < 17) {
                // Rows in AssetDevice are discarded here; nothing copies them into the rebuilt
                // table.
                upgradeQuery = "DROP TABLE IF EXISTS " + ASSETS_TABLE_NAME;
                executeStatement(database, upgradeQuery);

                // This rebuild has the same columns as the one in onCreate.
                // Because the table now exists, the "create table IF NOT EXISTS" in the onCreate
                // call at the end leaves it as it is.
                upgradeQuery = "create table IF NOT EXISTS " + ASSETS_TABLE_NAME + "(" +
                        ASSETS_COLUMN_ID + " integer primary key autoincrement, " +
                        ASSETS_COLUMN_ASSET_ID + " integer," +
                        ASSETS_COLUMN_ASSET_TYPE + " text," +
                        ASSETS_COLUMN_SERIAL_NUMBER + " text," +
                        ASSETS_COLUMN_TAG_NUMBER + " text," +
                        ASSETS_COLUMN_LATITUDE + " real," +
                        ASSETS_COLUMN_LONGITUDE + " real," +
                        ASSETS_COLUMN_LOCATION + " text," +
                        ASSETS_COLUMN_STREET + " text," +
                        ASSETS_COLUMN_STREET2 + " text," +
                        ASSETS_COLUMN_STREET3 + " text," +
                        ASSETS_COLUMN_CITY + " text," +
                        ASSETS_COLUMN_STATE + " text," +
                        ASSETS_COLUMN_COUNTRY + " text," +
                        ASSETS_COLUMN_SMART_DEVICE_TYPE + " text," +
                        ASSETS_COLUMN_SMART_DEVICE_SERIAL + " text," +
                        ASSETS_COLUMN_GATEWAY_TYPE + " text," +
                        ASSETS_COLUMN_GATEWAY_SERIAL + " text," +
                        ASSETS_COLUMN_SMART_DEVICE_MAC_ID + " numeric," +
                        ASSETS_COLUMN_GATEWAY_MAC_ID + " numeric);";
                executeStatement(database, upgradeQuery);
            }
            if (oldVersion < 18) {
                // The steps for versions 18 through 22 only add columns through alterTable, so
                // running any of them again leaves a table that already has the column unchanged.
                alterTable(database, DEVICE_COMMAND_TABLE_NAME, DEVICE_COMMAND_COLUMN_COMMAND_BYTES, "BLOB", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_DEVICE_MAC_ADDRESS, "text", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_FIRMWARE_VERSION, "real", null);
            }
            if (oldVersion < 19) {
                alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_STM_FILE_NAME, "text", null);
                alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_LATEST_STM_FIRMWARE, "real", null);
            }
            if (oldVersion < 20) {
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_RSSI, "integer", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_ADVERTISEMENT_INFO, "integer", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_FIRST_SEEN, "text", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_LAST_SEEN, "text", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_LATITUDE, "real", null);
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_LONGITUDE, "real", null);
            }
            if (oldVersion < 21) {
                // Both column names are given as the constants above.
                alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_FROM, "text", null);
                alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_MAC_ADDRESS_TO, "text", null);
            }
            if (oldVersion < 22) {
                alterTable(database, DEVICE_COMMAND_TABLE_NAME, DEVICE_COMMAND_COLUMN_MODIFIED_BY_USER_ID, "integer", null);
            }
            if (oldVersion < 23) {
                // Each create in this step uses IF NOT EXISTS, so on a file that already has one
                // of these tables it does nothing, and missing columns are left to later steps and
                // the unconditional block.
                String createQuery = "create table IF NOT EXISTS " + SMART_DEVICE_TYPE_CONFIG_TABLE_NAME + "(" +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_SMART_DEVICE_TYPE + " text," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT_ID + " integer," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_CLIENT + " text, " +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_REFERENCE + " text," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_SERIAL_NUMBER_PREFIX + " text," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MAJOR + " integer," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_HW_MINOR + " integer," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_LATEST_FIRMWARE + " real," +
                        SMART_DEVICE_TYPE_CONFIG_COLUMN_CONFIGURATION + " text);";
                executeStatement(database, createQuery);

                // Built with a subset of onCreate's columns; steps 31 and 33 and the unconditional
                // block add the rest.
                createQuery = "create table IF NOT EXISTS " + WHITELIST_DEVICES_TABLE_NAME + "(" +
                        WHITELIST_DEVICES_COLUMN_SMART_DEVICE_ID + " integer," +
                        WHITELIST_DEVICES_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                        WHITELIST_DEVICES_COLUMN_SERIAL_NUMBER + " text," +
                        WHITELIST_DEVICES_COLUMN_MAC_ADDRESS + " text, " +
                        WHITELIST_DEVICES_COLUMN_STATIC_MAC + " text, " +
                        WHITELIST_DEVICES_COLUMN_IBEACON_UUID + " text," +
                        WHITELIST_DEVICES_COLUMN_IBEACON_MAJOR + " integer," +
                        WHITELIST_DEVICES_COLUMN_IBEACON_MINOR + " integer," +
                        WHITELIST_DEVICES_COLUMN_EDDYSTONE_UID + " text," +
                        WHITELIST_DEVICES_COLUMN_EDDYSTONE_NAMESPACE + " text," +
                        WHITELIST_DEVICES_COLUMN_EDDYSTONE_URL + " text," +
                        WHITELIST_DEVICES_COLUMN_PRIMARY_SAS_TOKEN + " text," +
                        WHITELIST_DEVICES_COLUMN_SECONDRY_SAS_TOKEN + " text," +
                        WHITELIST_DEVICES_COLUMN_PASSWORD_FLAG + " integer);";
                executeStatement(database, createQuery);

                // Identical to onCreate's Location definition.
                createQuery = "create table IF NOT EXISTS " + LOCATION_TABLE_NAME + "(" +
                        LOCATION_COLUMN_STORE_ID + " integer," +
                        LOCATION_COLUMN_STORE_NAME + " text," +
                        LOCATION_COLUMN_LATITUDE + " text," +
                        LOCATION_COLUMN_LONGITUDE + " text," +
                        LOCATION_COLUMN_ADDRESS + " text, " +
                        LOCATION_COLUMN_COUNTRY + " text," +
                        LOCATION_COLUMN_EMAIL + " text," +
                        LOCATION_COLUMN_PHONE + " text," +
                        LOCATION_COLUMN_MOBILE + " text," +
                        LOCATION_COLUMN_OUTLET_CODE + " text);";

                executeStatement(database, createQuery);

                createQuery = "create table IF NOT EXISTS " + COOLERS_TABLE_NAME + "(" +
                        COOLERS_COLUMN_ASSET_ID + " integer," +
                        COOLERS_COLUMN_STORE_ID + " integer," +
                        COOLERS_COLUMN_COOLER_ID + " text," +
                        COOLERS_COLUMN_COOLER_TYPE + " text," +
                        COOLERS_COLUMN_CONTROLLER_ID + " text," +
                        COOLERS_COLUMN_CONTROLLER_TYPE + " text, " +
                        COOLERS_COLUMN_TAG_ID + " text," +
                        COOLERS_COLUMN_TAG_TYPE + " text," +
                        COOLERS_COLUMN_TECHNICAL_ID + " text," +
                        COOLERS_COLUMN_SMART_DEVICE_MAC_ADDRESS + " text," +
                        COOLERS_COLUMN_SMART_DEVICE_SERIAL + " text," +
                        COOLERS_COLUMN_STATUS + " text," +
                        COOLERS_COLUMN_EQUIPMENT_NUMBER + " text," +
                        COOLERS_COLUMN_TYPE_OF_COOLER + " integer," +
                        COOLERS_COLUMN_DOOR_NUMBER + " integer," +
                        COOLERS_COLUMN_PARENT_ASSET_ID + " integer DEFAULT 0);";

                executeStatement(database, createQuery);

                createQuery = "create table IF NOT EXISTS " + UNASSIGNED_DEVICE_TABLE_NAME + "(" +
                        UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                        UNASSIGNED_DEVICE_COLUMN_SMART_DEVICE_TYPE_ID + " integer," +
                        UNASSIGNED_DEVICE_COLUMN_SERIAL_NUMBER + " text," +
                        UNASSIGNED_DEVICE_COLUMN_MAC_ADDRESS + " text, " +
                        UNASSIGNED_DEVICE_COLUMN_IBEACON_UUID + " text," +
                        UNASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR + " integer," +
                        UNASSIGNED_DEVICE_COLUMN_IBEACON_MINOR + " integer," +
                        UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID + " text," +
                        UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAMESPACE + " text," +
                        UNASSIGNED_DEVICE_COLUMN_EDDYSTONE_URL + " text," +
                        UNASSIGNED_DEVICE_COLUMN_PRIMARY_SAS_TOKEN + " text," +
                        UNASSIGNED_DEVICE_COLUMN_SECONDRY_SAS_TOKEN + " text);";

                executeStatement(database, createQuery);
            }
            if (oldVersion < 26) {
                // UserId is the first column added to the version-23 form of UnassignedDevice.
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_USER_ID, "integer", null);
            }
            if (oldVersion < 27) {
                // This form of AssignedDevice already has the Id key, so the version-29 step
                // adds nothing to it.
                String createQuery = "create table IF NOT EXISTS " + ASSIGNED_DEVICE_TABLE_NAME + "(" +
                        ASSIGNED_DEVICE_COLUMN_SMART_DEVICE_ID + " integer," +
                        ASSIGNED_DEVICE_COLUMN_COOLER_ID + " text," +
                        ASSIGNED_DEVICE_COLUMN_MAC_ADDRESS + " text," +
                        ASSIGNED_DEVICE_COLUMN_STORE_ID + " integer," +
                        ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON + " text," +
                        ASSIGNED_DEVICE_COLUMN_CLIENT_ID + " integer," +
                        ASSIGNED_DEVICE_COLUMN_IBEACON_MAJOR + " text," +
                        ASSIGNED_DEVICE_COLUMN_IBEACON_MINOR + " text," +
                        ASSIGNED_DEVICE_COLUMN_IBEACON_UUID + " text," +
                        ASSIGNED_DEVICE_COLUMN_EDDYSTONE_UID + " text," +
                        ASSIGNED_DEVICE_COLUMN_EDDYSTONE_NAME_SPACE + " text," +
                        ASSIGNED_DEVICE_COLUMN_POOL_ID + " integer," +
                        ASSIGNED_DEVICE_COLUMN_ID + " integer primary key autoincrement);";

                executeStatement(database, createQuery);
            }
            if (oldVersion < 28) {
                // alterTable finds AssociatedOn in any AssignedDevice built by the version-27
                // step, so this step changes only an older form of the table.
                alterTable(database, ASSIGNED_DEVICE_TABLE_NAME, ASSIGNED_DEVICE_COLUMN_ASSOCIATED_ON, "text", null);
            }
            if (oldVersion < 29) {
                alterTable(database, ASSIGNED_DEVICE_TABLE_NAME, ASSIGNED_DEVICE_COLUMN_ID, " integer primary key autoincrement", null);
            }
            if (oldVersion < 30) {
                // Dropping first and then creating means the table always leaves this step empty
                // and in the definition below, whatever columns it had before.
                upgradeQuery = "DROP TABLE IF EXISTS " + IMBERA_HUB_DATA_TABLE_NAME;
                executeStatement(database, upgradeQuery);

                String createQuery = "create table IF NOT EXISTS " + IMBERA_HUB_DATA_TABLE_NAME + "(" +
                        IMBERA_HUB_DATA_COLUMN_ID + " integer primary key autoincrement, " +
                        IMBERA_HUB_DATA_COLUMN_DATA + " blob not null," +
                        IMBERA_HUB_DATA_COLUMN_MAC_ADDRESS + " text);";
                executeStatement(database, createQuery);
            }
            if (oldVersion < 31) {
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_DEFAULT_PASSWORD, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_DEFAULT_PASSWORD, "text", null);
            }
            if (oldVersion < 32) {
                alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_BATTERY_LEVEL, "integer", null);
            }
            if (oldVersion < 33) {
                // Password groups 1 to 5 are added to both device tables, each only if missing.
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP1, "text", null);
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP2, "text", null);
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP3, "text", null);
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP4, "text", null);
                alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_PASSWORD_GROUP5, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP1, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP2, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP3, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP4, "text", null);
                alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_PASSWORD_GROUP5, "text", null);
            }
            alterTable(database, BRIVOTEC_ASSIGNED_DEVICE_TABLE_NAME, BRIVOTEC_ASSIGNED_DEVICE_IS_UPLOADED, "integer", null);
            alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_LASTRECORDEVENTTIME, "text", null);
            alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_SHIPPINGID, "text", null);
            alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_ACCESSTOKEN, "text", null);
            alterTable(database, UNASSIGNED_DEVICE_TABLE_NAME, UNASSIGNED_DEVICE_COLUMN_STATIC_MAC, "text", null);
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_COOLERID, "text", null);
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_LASTRECORDEVENTTIME, "text", null);
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_SHIPPINGID, "text", null);
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_ACCESSTOKEN, "text", null);
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_STATIC_MAC, "text", null);
            // DoubleDoorStatus is the only whitelist column in this block added as integer; the
            // others are text.
            alterTable(database, WHITELIST_DEVICES_TABLE_NAME, WHITELIST_DEVICES_COLUMN_DOUBLE_DOOR_STATUS, "integer", null);
            // Accuracy is added as double, matching onCreate.
            alterTable(database, SMART_DEVICE_PING_TABLE_NAME, SMART_DEVICE_PING_COLUMN_ACCURACY, "double", null);
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_BIN_FILENAME, "text", null);
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_ZIP_FILENAME, "text", null);
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_HEX_FILENAME, "text", null);
            // The five download columns are added to DeviceData and then to Image, in the same
            // order as in onCreate.
            alterTable(database, DEVICE_DATA_TABLE_NAME, DEVICE_DATA_COLUMN_DOWNLOAD_START_TIME, "text", null);
            alterTable(database, DEVICE_DATA_TABLE_NAME, DEVICE_DATA_COLUMN_DOWNLOAD_FINISH_TIME, "text", null);
            alterTable(database, DEVICE_DATA_TABLE_NAME, DEVICE_DATA_COLUMN_DOWNLOAD_FAILURE_REASON, "text", null);
            alterTable(database, DEVICE_DATA_TABLE_NAME, DEVICE_DATA_COLUMN_DOWNLOAD_DATA_LENGTH, "text", null);
            alterTable(database, DEVICE_DATA_TABLE_NAME, DEVICE_DATA_COLUMN_DOWNLOAD_RECORD_COUNT, "text", null);
            alterTable(database, DEVICE_IMAGE_TABLE_NAME, DEVICE_IMAGE_COLUMN_DOWNLOAD_START_TIME, "text", null);
            alterTable(database, DEVICE_IMAGE_TABLE_NAME, DEVICE_IMAGE_COLUMN_DOWNLOAD_FINISH_TIME, "text", null);
            alterTable(database, DEVICE_IMAGE_TABLE_NAME, DEVICE_IMAGE_COLUMN_DOWNLOAD_FAILURE_REASON, "text", null);
            alterTable(database, DEVICE_IMAGE_TABLE_NAME, DEVICE_IMAGE_COLUMN_DOWNLOAD_DATA_LENGTH, "text", null);
            alterTable(database, DEVICE_IMAGE_TABLE_NAME, DEVICE_IMAGE_COLUMN_DOWNLOAD_RECORD_COUNT, "text", null);

            // The nine ValidationLog columns added here are all text, matching onCreate.
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_BLUETOOTH_STATUS, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_IMEI_NUMBER, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_OUTLET_CODE, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_SFA_USER_ID, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_GATEWAY_MAC, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_FW_VERSION, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_APP_VERSION, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_BATTERY_VOLTAGE, "text", null);
            alterTable(database, VALIDATION_LOG_TABLE, VALIDATION_LOG_SD_BATTERY_PERCENTAGE, "text", null);

            // FWStatus, FWVersion and IsUploaded are added as text; Rssi for this table is added
            // separately a few calls later.
            alterTable(database, DEEP_SLEEP_DEVICES_TABLE, DEEP_SLEEP_DEVICES_FW_STATUS, "text", null);
            alterTable(database, DEEP_SLEEP_DEVICES_TABLE, DEEP_SLEEP_DEVICES_FW, "text", null);
            alterTable(database, DEEP_SLEEP_DEVICES_TABLE, DEEP_SLEEP_IS_UPLOADED, "text", null);

            // isSuccess gets no default, so existing DFUStatus rows read NULL in it.
            alterTable(database, DFU_STATUS_TABLE, DFU_SUCCESS, "integer", null);

            alterTable(database, DEEP_SLEEP_LOG_TABLE, DEEP_SLEEP_LOG_SFA_USER_ID, "text", null);

            alterTable(database, DEEP_SLEEP_DEVICES_TABLE, DEEP_SLEEP_DEVICES_RSSI, "text", null);
            alterTable(database, COMMAND_STATUS_TABLE, COMMAND_STATUS_RSSI, "text", null);

            alterTable(database, ASSIGNED_DEVICE_TABLE_NAME, ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID, "text", null);
            alterTable(database, FAIL_ASSIGNED_DEVICE_TABLE_NAME, FAIL_ASSIGNED_DEVICE_COLUMN_TECHNICAL_ID, "text", null);
            alterTable(database, SUCCESS_ASSOCIATED_DEVICE_TABLE_NAME, SUCCESS_ASSOCIATED_DEVICE_COLUMN_TECHNICAL_ID, "text", null);
            // The boot-code file, STM2 file and STM2 firmware columns complete SmartDeviceType for
            // older files.
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_BOOT_CODE_FILENAME, "text", null);
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_STM2_FILE_NAME, "text", null);
            alterTable(database, SMART_DEVICE_TYPE_TABLE_NAME, SMART_DEVICE_TYPE_COLUMN_LATEST_STM2_FIRMWARE, "real", null);
            alterTable(database, QC_INFORMATION_TABLE_NAME, QC_INFORMATION_COLUMN_IS_SD_CHECK, "text", null);
            alterTable(database, QC_INFORMATION_TABLE_NAME, QC_INFORMATION_COLUMN_IS_COOLER_CHECK, "text", null);
            alterTable(database, QC_INFORMATION_TABLE_NAME, QC_INFORMATION_COLUMN_IS_BRIVOTEC_CHECK, "text", null);
            alterTable(database, QC_INFORMATION_TABLE_NAME, QC_INFORMATION_COLUMN_IS_GMC5_CHECK, "text", null);
            // With default 0, alterTable builds ALTER TABLE DordelixDeviceData ADD COLUMN
            // isUnEncrypted 'integer' DEFAULT 0; and SQLite fills the new column with 0 in every
            // existing row.
            alterTable(database, DORDELIX_DEVICE_DATA_TABLE_NAME, DORDELIX_DEVICE_DATA_COLUMN_ISUNENCRYPTED, "integer", "0");
            // The column name is a literal here; no QC_INFORMATION constant names it, and
            // onCreate's QCInformation definition does not include it.
            alterTable(database, QC_INFORMATION_TABLE_NAME, "TypeOfCooler", "text", null);
            alterTable(database, COOLERS_TABLE_NAME, COOLERS_COLUMN_TYPE_OF_COOLER, "integer", "0");
            alterTable(database, COOLERS_TABLE_NAME, COOLERS_COLUMN_DOOR_NUMBER, "integer", "0");
            // The type string already contains DEFAULT 0 and the default is also 0, so the built
            // text is ALTER TABLE Coolers ADD COLUMN ParentAssetId 'integer DEFAULT 0' DEFAULT 0;
            alterTable(database, COOLERS_TABLE_NAME, COOLERS_COLUMN_PARENT_ASSET_ID, "integer DEFAULT 0", "0");
            // alterTable treats an empty default as absent, so the ALTER has no DEFAULT clause and
            // existing rows read NULL in IsPluginConncted.
            alterTable(database, ASSIGNED_DEVICE_TABLE_NAME, ASSIGNED_DEVICE_COLUMN_PLUGIN_INFO, "text", "");
            // Same empty-default case, here for FactoryAonCheckLog's DeviceType.
            alterTable(database, FACTORY_AON_CHECK, FACTORY_AON_CHECK_DEVICE_TYPE, "text", "");
            // Type and default both carry 0, as in the ParentAssetId call.
            alterTable(database, SMART_DEVICE_FIRMWARE_DETAILS_TABLE_NAME, SMART_DEVICE_FIRMWARE_DETAILS_COLUMN_FW_UPLOADED, "integer DEFAULT 0", "0");

        } catch (Exception e) {
            // Catches exceptions from code in this try that runs outside executeStatement and
            // alterTable, which catch their own. Steps after the throwing one are skipped for this
            // run, but onCreate below still runs.
            MyBugfender.Log.e(TAG, e);
        }

        // Creates every table introduced after the stored version. Tables that already exist are
        // left as they are by IF NOT EXISTS, so column changes depend on the alterTable calls
        // above.
        onCreate(database);
    }

    private void alterTable(SQLiteDatabase db, String tableName, String columnName, String colType, String defaultValue) {
        try {
            String query = "PRAGMA table_info(" + tableName + ");";
            Cursor c = db.rawQuery(query, null);
            if (c != null) {
                // A missing table gives zero rows, so no ALTER is attempted and the table is left
                // for onCreate to build.
                if ((c.getCount() > 0) && c.moveToFirst()) {
                    boolean isColumnFound = false;
                    // The loop does not stop at a match; it reads every column row before
                    // deciding.
                    while (!c.isAfterLast()) {
                        String existingColumn = c.getString(c.getColumnIndexOrThrow("name"));
                        // equals is case-sensitive, while SQLite column names are not. A column
                        // that differs only in case therefore counts as missing here, and the
                        // resulting ALTER is rejected by SQLite as a duplicate and swallowed by
                        // executeStatement.
                        if (!TextUtils.isEmpty(existingColumn) && existingColumn.equals(columnName)) {
                            isColumnFound = true;
                        }
                        c.moveToNext();
                    }
                    if (SDKInsigma.isDebug()) {
                        MyBugfender.Log.e(TAG, "alterTable: isColumnFound => " + isColumnFound, Log.INFO);
                    }
                    if (!isColumnFound) {
                        String alterQuery;
                        // Example: alterTable(db, "DFUStatus", "isSuccess", "integer", null)
                        // builds ALTER TABLE DFUStatus ADD COLUMN isSuccess 'integer'; an
                        // empty-string default also takes this branch.
                        if (TextUtils.isEmpty(defaultValue)) {
                            alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " '" + colType + "';";
                        } else {
                            // With defaultValue 0 the text ends in 'integer' DEFAULT 0; the value
                            // is concatenated without quotes.
                            alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " '" + colType + "' DEFAULT " + defaultValue + ";";
                        }
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "alterTable: alterQuery => " + alterQuery, Log.INFO);
                        }
                        // A failed ALTER is logged inside executeStatement and does not reach the
                        // catch below.
                        executeStatement(db, alterQuery);
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Converts a Date to the millisecond count from Date.getTime for an integer column, and null
     * to null so the column gets SQL NULL. Example: new Date(5000) persists as 5000, and loadDate
     * turns 5000 back into an equal Date.
     */
    public static Long persistDate(Date date) {
        if (date != null) {
            return date.getTime();
        } else {
            return null;
        }
    }

    public static Date loadDate(Cursor cursor, int index) {
        // Reverses persistDate: SQL NULL at index gives null, and any other value is read as a
        // long and becomes a Date with that millisecond count. The caller must have positioned the
        // cursor on a row, and index must be valid for it.
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }
}

/*
 * Keeps the app's settings and session values in the default SharedPreferences of the given
 * Context, exposing each one as a static getter and setter pair tied to a private key string.
 * Every public accessor funnels into one of four typed helper pairs (String, long, int, boolean)
 * at the end of the class. Those helpers look the preferences up afresh on each call and write
 * with a synchronous commit. Getters return the supplied or hard-coded default when the Context is
 * null or the key was never written, while the typed setters catch and log exceptions rather than
 * throwing them. A few accessors add behaviour: the prefix index also updates RetailEyeUtils, the
 * notification flag is stored inverted as an int, the user name can be decrypted, and the storage
 * path falls back to a created folder.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;

import java.io.File;
import java.util.Objects;

/**
 * Every member is static and nothing is cached, so each call passes a Context and the default
 * preferences are resolved again from it; the class holds no state of its own besides the key
 * constants.
 */
public final class SPreferences {

    /**
     * Private and empty so the class cannot be instantiated from outside, and nothing inside the
     * class creates an instance either.
     */
    private SPreferences() {

    }

    /**
     * Log tag passed to MyBugfender.Log.e by each typed setter when a write throws; the getters do
     * not log.
     */
    private static final String TAG = "SPreferences";
    /**
     * The string values below, not the constant names, are the keys persisted on the device:
     * changing a string leaves anything saved under the old string unread, and two constants
     * sharing one string would read and overwrite the same entry. Each key must also always be
     * written and read with the same type.
     */
    private static final String REMEMBER_ME = "REMEMBER_ME";
    private static final String BLE_DISABLE_IN_CASE_FAIL = "BLEDisableInCaseFail";
    private static final String DATA_DOWNLOAD_PERMISSION_OR_NOT = "DataDownloadPermissionOrNot";
    private static final String RUN_AS_SERVICE = "RunAsService";
    private static final String SCANNING_TIMEOUT_INTERVAL = "ScanningTimeoutInterval";
    private static final String DFU_TIMEOUT_TIME_INTERVAL = "DFUTimeoutTimeInterval";
    private static final String RUN_CONTINUOUSLY = "RunContinuously";
    private static final String SCAN_WAKE_WHILE_VH_SESSION = "ScanWakeWhileVHSession";
    private static final String BYPASS_DOZE_MODE = "BypassDozeMode";
    private static final String SMARTDEVICE_CONNECTION_RETRY_ENABLE = "SmartDeviceConnectionRetryEnable";
    private static final String WELLINGTON_CONNECTION_RETRY_ENABLE = "WellingtonConnectionRetryEnable";
    private static final String USE_NOTIFICATION_VIBRATION = "UseNotificationVibration";
    private static final String USE_NOTIFICATION_SOUND = "UseNotificationSound";
    private static final String RUN_ONLY_IN_WORKING_HOURS = "RunOnlyInWorkingHours";
    private static final String WORKING_CLOCK_IN_TIME = "WorkingClockInTime";
    private static final String WORKING_CLOCK_OUT_TIME = "WorkingClockOutTime";
    private static final String IMAGE_DOWNLOAD_MODE = "ImageDownloadMode";
    private static final String LOCATION_ACCURACY_MODE = "LocationAccuracyMode";
    /**
     * Holds an int rather than a boolean, with 0 meaning enabled and 1 meaning disabled;
     * getEnableNotification and setEnableNotification do the translation.
     */
    private static final String ENABLE_NOTIFICATION = "EnableNotification";
    private static final String TESTING_STAGE_INDEX = "Testing_Stage_Index";
    private static final String PREFIX_INDEX = "Prefix_Index";
    private static final String SERVERNAME = "ServerName";
    private static final String INFO_SERVER_RESPONSE = "InfoServerResponse";
    private static final String SERVERURL = "ServerURL";
    private static final String USERNAME = "UserName";
    private static final String SFA_USER_ID = "SFAUserId";
    private static final String ROLE_NAME = "RoleName";
    private static final String CLIENT_CODE = "CLIENT_CODE";
    private static final String CABINET_TYPE = "CABINET_TYPE";
    private static final String PLUGIN_INFO = "PLUGIN_INFO";
    private static final String PASSWORD = "Password";
    private static final String SERVER_IP_ADDRESS = "SERVER_IP_ADDRESS";
    private static final String SERVER_PORT = "SERVER_PORT";
    private static final String TCP_TIMEOUT_INTERVAL = "TCP_TIMEOUT_INTERVAL";
    private static final String USER_ID = "UserId";
    private static final String UPGRADEFILERESPONSE = "UpgradeFileResponse";
    private static final String DFU_APN = "dfu_apn";
    private static final String IS_OVER_WRITE_APN = "is_over_write_apn";
    private static final String BD_TOKEN = "BdToken";
    private static final String LAST_SENT_ON = "LastSentOn";
    private static final String WH_LAST_SENT_ON = "WHLastSentOn";
    private static final String LAST_LOGIN = "LastLogin";
    private static final String LAST_BLOCK = "LastBlock";
    private static final String BLOCKING_COUNTER = "BlockingCounter";
    /**
     * Persisted as "Logout" and read as a boolean defaulting to true, so a device with nothing
     * stored reports the logged-out state.
     */
    private static final String IS_LOGOUT = "Logout";

    /**
     * Read and written through hasHabInfoSentEnable and setHabInfoSentEnable, whose names differ
     * from this constant.
     */
    private static final String HUBINFO_SENT_ENABLE = "HubInfoSentEnable";
    private static final String COOLER_STATUS_CODE = "coolerStatusCode";
    private static final String FACTORY_SETUP_MODULE_ACCESS = "FactorySetupModuleAccess";
    private static final String PROVISION_DEVICE_MODULE_ACCESS = "ProvisionDeviceModuleAccess";
    private static final String DEVICE_DIAGNOSTICS_MODULE_ACCESS = "DeviceDiagnosticsModuleAccess";
    private static final String HAS_DEEP_SLEEP_MODE_BUTTON = "HasDeepSleepModeButton";
    private static final String IS_LIMIT_REMOVE_ASSOCIATION = "isLimitRemoveAssociation";
    private static final String SOLLATEK_APP_UPDATE_LINK = "SollatekAndroidAppUpdateLink";
    private static final String SOLLATEK_APP_VERSION_CODE = "sollatekAppVersionCode";
    private static final String SOLLATEK_APP_MUST_UPDATE = "sollatekAppMustUpdate";
    private static final String IS_UNAUTHORIZED_LOGIN_REQUIRED = "UnauthorizedLoginRequired";
    /**
     * Backs getStoragePath and setImageFolder, so the getter and setter for this key do not share
     * a name.
     */
    private static final String IMAGE_FOLDER = "ImageFolder";
    private static final String SERVICE_FREQUENCY = "ServiceFrequency";
    private static final String FETCH_DATA_RECORD_COUNT = "FetchDataRecordCount";
    private static final String INFO_BD_PAGE_NUMBER = "InfoBDPageNumber";
    private static final String IS_STOP = "Stop";
    private static final String IS_SESSION_EXPIRED = "SessionExpired";
    private static final String IS_LIMIT_LOCATION = "IsLimitLocation";
    private static final String RSSI_RANGE = "RSSIRange";
    private static final String CALIBRATED_TX_POWER = "CalibratedTXPower";
    private static final String OUTLET_RECORD_COUNT = "OutletRecordCount";
    private static final String DEVICE_CONNECTION_TIMEOUT = "DeviceConnectionTimeout";
    private static final String SERVER_CONNECTION_TIMEOUT = "ServerConnectionTimeout";
    private static final String CLIENT_CONFIG_DEVICE_PASSWORD = "ClientConfigDevicePassword";
    private static final String WIFI_MAC_ADDRESS = "WIFIMACAddress";
    private static final String ASSOCIATION_PLACE = "AssociationPlace";
    /**
     * Stored as a boolean where true selects Celsius, through setCelsius and isCelsius; the
     * default when unset is true.
     */
    private static final String TEMPERATURE_UNIT = "TempUnit";
    /**
     * Latitude, longitude and accuracy are kept as strings rather than numbers, each read back
     * with "0" when never written.
     */
    private static final String LATITUDE = "sp_latitude";
    private static final String LONGITUDE = "sp_longitude";
    private static final String ACCURACY = "sp_accuracy";
    private static final String LANGUAGE_VERSION = "LanguageVersion";
    private static final String LANGUAGE_NAME = "LanguageName";
    private static final String LANGUAGE_PATH = "LanguagePath";
    private static final String HAS_SCANNING_ENABLE = "HAS_SCANNING_ENABLE";
    private static final String HAS_DATA_DOWNLOAD_ENABLE = "HAS_DATA_DOWNLOAD_ENABLE";
    private static final String HAS_REMOVE_ASSOCIATION_ENABLE = "HAS_REMOVE_ASSOCIATION_ENABLE";
    private static final String HAS_VALIDATION_ENABLE = "HAS_VALIDATION_ENABLE";
    private static final String HAS_CONNECTION_ENABLE = "HAS_CONNECTION_ENABLE";
    private static final String HAS_DFU_ENABLE = "HAS_DFU_ENABLE";
    private static final String HAS_DFU_MANDATORY = "HAS_DFU_MANDATORY";
    private static final String DEFAULT_SERIAL_NUMBER_CHECK = "default_serial_number_check";
    private static final String HAS_CHANGE_PASSWORD_ENABLE = "HAS_CHANGE_PASSWORD";
    private static final String VALIDATION_SCAN_TIME = "VALIDATION_SCAN_TIME";
    private static final String FACTORY_CLIENT_ID = "FACTORY_CLIENT_ID";
    private static final String FACTORY_CLIENT_NAME = "FACTORY_CLIENT_NAME";
    private static final String SELECTED_FACTORY_CLIENT_NAME = "SELECTED_FACTORY_CLIENT_NAME";
    private static final String SELECTED_FACTORY_CLIENT_ID = "SELECTED_FACTORY_CLIENT_ID";

    private static final String APIVERSION_RESPONSE = "apiVersionResponse";
    private static final String APP_DOWNLOAD_LINK = "appDownloadLink";
    private static final String APP_UPDATE_TEXT = "appUpdateText";
    private static final String FACTORY_ID = "FACTORY_ID";
    private static final String FACTORY_NAME = "FACTORY_NAME";
    private static final String MANUFACTURER_ID = "MANUFACTURER_ID";
    private static final String MANUFACTURER_NAME = "MANUFACTURER_NAME";
    private static final String WORK_ORDER = "WORK_ORDER";
    private static final String LATEST_VERSION_PATH = "latestVersionPath";
    private static final String LATEST_VERSION = "latestVersion";
    private static final String FACTORY_MANUFACTURER = "FACTORY_MANUFACTURER";
    private static final String DAY_CHANGE_CHECK = "DayChangeCheck";
    private static final String THREEG_FILE = "threeg_file";
    private static final String FOURG_FILE = "fourg_file";
    private static final String GBR_ONE_FILE = "gbr_one_file";
    private static final String TG_FILE = "tg_file";
    private static final String THREEG_FW_VERSION = "threeg_fw_version";
    private static final String FOURG_FW_VERSION = "fourg_fw_version";
    private static final String GBR_ONE_FW_VERSION = "gbr_one_fw_version";
    private static final String TG_FW_VERSION = "tg_fw_version";
    private static final String FAULTY_CCH_3G = "FAULTY_CCH_3G";
    private static final String FAULTY_CCH_4GV2 = "FAULTY_CCH_4GV2";
    private static final String FAULTY_CCH_5GV3 = "FAULTY_CCH_5GV3";
    private static final String FAULTY_CCH_TG = "FAULTY_CCH_TG";
    private static final String IS_EXCEL_INSERTED = "IS_EXCEL_INSERTED";
    private static final String IS_SSO_LOGIN = "IS_SSO_LOGIN";
    private static final String CONFIG_RSSI = "config_rssi";
    /**
     * The only public key constant, so code outside this class can use the same key string for the
     * app type; the rest are private.
     */
    public static final String APP_TYPE = "appType";
    private static final String IS_INTRO_SKIPPED = "isIntroSkipped";
    private static final String FAULTY_SH_4G = "FAULTY_SH_4G";
    private static final String SH_4G_FILE = "sh_4g_file";
    private static final String SH_4G_FW_VERSION = "sh_4g_fw_version";
    private static final String DOOR_ONE_MAC = "DOOR_ONE_MAC";
    private static final String DOOR_TWO_MAC = "DOOR_TWO_MAC";
    private static final String DOOR_ONE_SERIAL = "DOOR_ONE_SERIAL";
    private static final String DOOR_TWO_SERIAL = "DOOR_TWO_SERIAL";
    private static final String IS_INSTALL_FIRST_TIME = "isInstallFirstTime";
    private static final String DFU_ENABLE = "dfu_enable";
    private static final String DEVICE_COUNTER = "deviceCounter";
    private static final String SESSION_DEVICE_COUNTER = "sessionDeviceCounter";
    private static final String SERVER_STAGE_0 = "serverStage0";
    private static final String VISION_IOT_TOKEN = "vision_iot_token";
    private static final String LOCAL_LOGS = "localLogs";
    private static final String DEFAULT_SERIAL_TIME_STAMP = "default_serial_time_stamp";
    private static final String GATT_ERROR_COUNT = "gatt_error_count";
    private static final String IS_VERSION_SHOW = "IS_VERSION_SHOW";
    private static final String CONNECTION_INTERVAL = "CONNECTION_INTERVAL";
    private static final String DFU_SCANNING_INTERVAL = "DFU_SCANNING_INTERVAL";
    private static final String DEEP_SLEEP_SCANNING_INTERVAL = "DEEP_SLEEP_SCANNING_INTERVAL";
    private static final String SCANNING_INTERVAL = "SCANNING_INTERVAL";
    private static final String BLE_RESET = "BLE_RESET";
    private static final String ENABLE_DEEP_SLEEP = "ENABLE_DEEP_SLEEP";
    private static final String IS_ENCRYPTED = "IS_ENCRYPTED";

    /**
     * The caller supplies the fallback, so two callers can see different results for the same
     * unset key.
     */
    public static boolean isRememberMe(Context context, boolean isRememberMeDefault) {
        return getBoolean(context, REMEMBER_ME, isRememberMeDefault);
    }

    public static void setRememberMe(Context context, boolean isRememberMe) {
        setBoolean(context, REMEMBER_ME, isRememberMe);
    }

    /**
     * Returns true until something stores false under this key.
     */
    public static boolean getBLEDisableInCaseFail(Context context) {
        return getBoolean(context, BLE_DISABLE_IN_CASE_FAIL, true);
    }

    public static void setBLEDisableInCaseFail(Context context, boolean value) {
        setBoolean(context, BLE_DISABLE_IN_CASE_FAIL, value);
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getDataDownloadPermissionOrNot(Context context) {
        return getBoolean(context, DATA_DOWNLOAD_PERMISSION_OR_NOT, true);
    }

    public static void setDataDownloadPermissionOrNot(Context context, boolean value) {
        setBoolean(context, DATA_DOWNLOAD_PERMISSION_OR_NOT, value);
    }

    /**
     * Stored as an int exactly as given; no range check or unit conversion happens here.
     */
    public static void setScanningTimeoutInterval(Context context, int scanningTimeoutInterval) {
        setInteger(context, SCANNING_TIMEOUT_INTERVAL, scanningTimeoutInterval);
    }

    /**
     * Returns 60 when nothing is stored; the stored int is handed back unchanged otherwise.
     */
    public static int getScanningTimeoutInterval(Context context) {
        return getInteger(context, SCANNING_TIMEOUT_INTERVAL, 60);
    }

    public static void setDFUTimeoutTimeInterval(Context context, int value) {
        setInteger(context, DFU_TIMEOUT_TIME_INTERVAL, value);
    }

    /**
     * Returns 60 when unset, the same fallback used for the scanning timeout.
     */
    public static int getDFUTimeoutTimeInterval(Context context) {
        return getInteger(context, DFU_TIMEOUT_TIME_INTERVAL, 60);
    }

    /**
     * Defaults to true, so with nothing stored the flag reads as on.
     */
    public static boolean getRunAsService(Context context) {
        return getBoolean(context, RUN_AS_SERVICE, true);
    }

    public static void setRunAsService(Context context, boolean runAsService) {
        setBoolean(context, RUN_AS_SERVICE, runAsService);
    }

    /**
     * Defaults to false, the opposite fallback from getRunAsService.
     */
    public static boolean getRunContinuously(Context context) {
        return getBoolean(context, RUN_CONTINUOUSLY, false);
    }

    public static void setRunContinuously(Context context, boolean runContinuously) {
        setBoolean(context, RUN_CONTINUOUSLY, runContinuously);
    }

    /**
     * Defaults to false when the key is absent.
     */
    public static boolean getScanWakeWhileVHSession(Context context) {
        return getBoolean(context, SCAN_WAKE_WHILE_VH_SESSION, false);
    }

    public static void setScanWakeWhileVHSession(Context context, boolean scanWakeWhileVHSession) {
        setBoolean(context, SCAN_WAKE_WHILE_VH_SESSION, scanWakeWhileVHSession);
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getBypassDozeMode(Context context) {
        return getBoolean(context, BYPASS_DOZE_MODE, true);
    }

    public static void setBypassDozeMode(Context context, boolean bypassDozeMode) {
        setBoolean(context, BYPASS_DOZE_MODE, bypassDozeMode);
    }

    /**
     * Defaults to true; the Wellington flag below defaults to false instead.
     */
    public static boolean getSmartDeviceConnectionRetryEnable(Context context) {
        return getBoolean(context, SMARTDEVICE_CONNECTION_RETRY_ENABLE, true);
    }

    public static void setSmartDeviceConnectionRetryEnable(Context context, boolean smartDeviceConnectionRetryEnable) {
        setBoolean(context, SMARTDEVICE_CONNECTION_RETRY_ENABLE, smartDeviceConnectionRetryEnable);
    }

    /**
     * Defaults to false, unlike the SmartDevice retry flag above.
     */
    public static boolean getWellingtonConnectionRetryEnable(Context context) {
        return getBoolean(context, WELLINGTON_CONNECTION_RETRY_ENABLE, false);
    }

    public static void setWellingtonConnectionRetryEnable(Context context, boolean wellingtonConnectionRetryEnable) {
        setBoolean(context, WELLINGTON_CONNECTION_RETRY_ENABLE, wellingtonConnectionRetryEnable);
    }

    /**
     * Vibration and sound flags both default to true when unset.
     */
    public static boolean getUseNotificationVibration(Context context) {
        return getBoolean(context, USE_NOTIFICATION_VIBRATION, true);
    }

    public static void setUseNotificationVibration(Context context, boolean useNotificationVibration) {
        setBoolean(context, USE_NOTIFICATION_VIBRATION, useNotificationVibration);
    }

    public static boolean getUseNotificationSound(Context context) {
        return getBoolean(context, USE_NOTIFICATION_SOUND, true);
    }

    public static void setUseNotificationSound(Context context, boolean useNotificationSound) {
        setBoolean(context, USE_NOTIFICATION_SOUND, useNotificationSound);
    }

    /**
     * Defaults to true, so with no stored preference the flag reads as on.
     */
    public static boolean getRunOnlyInWorkingHours(Context context) {
        return getBoolean(context, RUN_ONLY_IN_WORKING_HOURS, true);
    }

    public static void setRunOnlyInWorkingHours(Context context, boolean runOnlyInWorkingHours) {
        setBoolean(context, RUN_ONLY_IN_WORKING_HOURS, runOnlyInWorkingHours);
    }

    /**
     * Stored as a long in milliseconds. The fallback is computed from DateUtils.getCalendarTime(8,
     * 0) on every call, even when a value is stored, because Java evaluates the argument before
     * getLong runs.
     */
    public static long getWorkingClockInTime(Context context) {
        return getLong(context, WORKING_CLOCK_IN_TIME, DateUtils.getCalendarTime(8, 0).getTimeInMillis());
    }

    public static void setWorkingClockInTime(Context context, long workingClockInTime) {
        setLong(context, WORKING_CLOCK_IN_TIME, workingClockInTime);
    }

    /**
     * Same pattern as the clock-in time, with DateUtils.getCalendarTime(20, 0) evaluated on each
     * call as the fallback.
     */
    public static long getWorkingClockOutTime(Context context) {
        return getLong(context, WORKING_CLOCK_OUT_TIME, DateUtils.getCalendarTime(20, 0).getTimeInMillis());
    }

    public static void setWorkingClockOutTime(Context context, long workingClockOutTime) {
        setLong(context, WORKING_CLOCK_OUT_TIME, workingClockOutTime);
    }

    /**
     * Returns 1 when unset; the matching setter sits further down at setImageDownloadMode.
     */
    public static int getImageDownloadMode(Context context) {
        return getInteger(context, IMAGE_DOWNLOAD_MODE, 1);
    }

    /**
     * The caller passes the fallback, so there is no class-wide default for this key.
     */
    public static int getLocationAccuracyMode(Context context, int defaultValue) {
        return getInteger(context, LOCATION_ACCURACY_MODE, defaultValue);
    }

    public static void setLocationAccuracyMode(Context context, int accuracyMode) {
        setInteger(context, LOCATION_ACCURACY_MODE, accuracyMode);
    }


    public static void setImageDownloadMode(Context context, int downloadMode) {
        setInteger(context, IMAGE_DOWNLOAD_MODE, downloadMode);
    }

    /**
     * Inverts the stored int: 0 reads as true and anything else as false. Example: stored 1 gives
     * 1 == 0, which is false; with nothing stored the default 0 gives true, so notifications read
     * as enabled on a fresh install.
     */
    public static boolean getEnableNotification(Context context) {
        return getInteger(context, ENABLE_NOTIFICATION, 0) == 0;
    }

    /**
     * Writes 0 for true and 1 for false, which getEnableNotification turns back into the same
     * boolean.
     */
    public static void setEnableNotification(Context context, boolean isEnableNotification) {
        setInteger(context, ENABLE_NOTIFICATION, isEnableNotification ? 0 : 1);
    }

    public static void setTestingStage_Index(Context context, int index) {
        setInteger(context, TESTING_STAGE_INDEX, index);
    }

    /**
     * Returns 0 when no index has been stored.
     */
    public static int getTestingStage_Index(Context context) {
        return getInteger(context, TESTING_STAGE_INDEX, 0);
    }

    public static void setPrefix_Index(Context context, int index) {
        // The index is written before RetailEyeUtils is updated; because setInteger catches and
        // logs write failures, the environment is still switched even if the value did not
        // persist.
        setInteger(context, PREFIX_INDEX, index);
        //Keep the RetailEye environment in step with the prefix index
        RetailEyeUtils.setEnvironment(index);
    }

    /**
     * Returns 0 when unset; reading does not touch RetailEyeUtils, only setPrefix_Index does.
     */
    public static int getPrefix_Index(Context context) {
        return getInteger(context, PREFIX_INDEX, 0);
    }

    public static void setServerName(Context context, String serverName) {
        setString(context, SERVERNAME, serverName);
    }

    /**
     * Returns "" when no server name is stored.
     */
    public static String getServerName(Context context) {
        return getString(context, SERVERNAME, "");
    }

    public static void setInfoServerResponse(Context context, String infoServerResponse) {
        setString(context, INFO_SERVER_RESPONSE, infoServerResponse);
    }

    /**
     * Stores a whole response as one string; this class does not parse it, and the getter returns
     * "" when unset.
     */
    public static String getInfoServerResponse(Context context) {
        return getString(context, INFO_SERVER_RESPONSE, "");
    }

    public static void setServerURL(Context context, String serverUrl) {
        setString(context, SERVERURL, serverUrl);
    }

    public static String getServerURL(Context context) {
        return getString(context, SERVERURL, "");
    }

    /**
     * A null context yields ""; the same result comes from getString, which also checks for null.
     */
    public static String getUserName(Context context) {
        String username = "";
        if (context != null) {
            username = getString(context, USERNAME, "");
        }
        return username;
    }

    /**
     * With isDecryptUserName true, the stored value is passed through decryptWithKey of a freshly
     * built AdvancedEncryptionStandard; with it false, or with a null context, no decryption
     * happens.
     */
    public static String getUserName(Context context, boolean isDecryptUserName) {
        String userName = "";
        if (context != null) {
            if (isDecryptUserName) {
                AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(context);
                try {
                    // An empty string is passed in when the key is unset, since getString supplies
                    // "" as the default.
                    userName = advancedEncryptionStandard.decryptWithKey(getString(context, USERNAME, ""));
                } catch (Exception e) {
                    // Any exception from construction-free decryption is printed and then
                    // swallowed, so the caller receives the raw stored string instead of a
                    // decrypted one.
                    e.printStackTrace();
                    userName = getString(context, USERNAME, "");
                }
            } else {
                userName = getString(context, USERNAME, "");
            }
        }
        return userName;
    }

    /**
     * Stores the string exactly as passed; this class performs no encryption step, so whether
     * getUserName(context, true) decrypts depends on what the caller stored.
     */
    public static void setUserName(Context context, String userName) {
        setString(context, USERNAME, userName);
    }

    /**
     * Returns "" for a null context instead of reaching the preferences.
     */
    public static String getSFAUserId(Context context) {
        if (context != null)
            return getString(context, SFA_USER_ID, "");
        else
            return "";
    }

    public static void setSFAUserId(Context context, String sfaUserId) {
        setString(context, SFA_USER_ID, sfaUserId);
    }

    public static void setRoleName(Context context, String roleName) {
        setString(context, ROLE_NAME, roleName);
    }

    /**
     * Returns "" when no role name is stored.
     */
    public static String getRoleName(Context context) {
        return getString(context, ROLE_NAME, "");
    }

    /**
     * Returns "" when unset.
     */
    public static String getClientCode(Context context) {
        return getString(context, CLIENT_CODE, "");
    }


    public static void setClientCode(Context context, String clientCode) {
        setString(context, CLIENT_CODE, clientCode);
    }

    /**
     * Stored as an int and returned as 0 when unset.
     */
    public static int getCabinetType(Context context) {
        return getInteger(context, CABINET_TYPE, 0);
    }

    public static void setCabinetType(Context context, int cabinetType) {
        setInteger(context, CABINET_TYPE, cabinetType);
    }

    /**
     * Returns -1 when unset, unlike the 0 fallback used by getCabinetType and getServerPort.
     */
    public static int getPluginInfo(Context context) {
        return getInteger(context, PLUGIN_INFO, -1);
    }

    public static void setPluginInfo(Context context, int pluginInfo) {
        setInteger(context, PLUGIN_INFO, pluginInfo);
    }

    /**
     * Returns the stored string as written by setPassword, or "" when unset; no transformation is
     * applied in either direction here.
     */
    public static String getPassword(Context context) {
        return getString(context, PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        setString(context, PASSWORD, password);
    }

    public static String getServerIPAddress(Context context) {
        return getString(context, SERVER_IP_ADDRESS, "");
    }

    public static void setServerIPAddress(Context context, String serverIPAddress) {
        setString(context, SERVER_IP_ADDRESS, serverIPAddress);
    }

    /**
     * Returns 0 when no port has been stored.
     */
    public static int getServerPort(Context context) {
        return getInteger(context, SERVER_PORT, 0);
    }

    public static void setServerPort(Context context, int serverPort) {
        setInteger(context, SERVER_PORT, serverPort);
    }

    /**
     * Returns 40 when unset; the value is stored and returned as a plain int.
     */
    public static int getTCPTimeout(Context context) {
        return getInteger(context, TCP_TIMEOUT_INTERVAL, 40);
    }

    public static void setTCPTimeout(Context context, int tcpTimeout) {
        setInteger(context, TCP_TIMEOUT_INTERVAL, tcpTimeout);
    }

    /**
     * Returns 0 when no user id has been stored.
     */
    public static int getUserId(Context context) {
        return getInteger(context, USER_ID, 0);
    }

    public static void setUserId(Context context, int userId) {
        setInteger(context, USER_ID, userId);
    }

    /**
     * Kept as a single string, returned as "" when unset.
     */
    public static String getUpgradeFileResponse(Context context) {
        return getString(context, UPGRADEFILERESPONSE, "");
    }

    public static void setUpgradeFileResponse(Context context, String upgradeFileResponse) {
        setString(context, UPGRADEFILERESPONSE, upgradeFileResponse);
    }

    public static String getDfuAPN(Context context) {
        return getString(context, DFU_APN, "");
    }

    public static void setDfuAPN(Context context, String apn) {
        setString(context, DFU_APN, apn);
    }

    /**
     * Defaults to false when nothing has been stored.
     */
    public static boolean isOverwriteAPN(Context context) {
        return getBoolean(context, IS_OVER_WRITE_APN, false);
    }

    public static void setIsOverwriteAPN(Context context, boolean isOverWriteAPN) {
        setBoolean(context, IS_OVER_WRITE_APN, isOverWriteAPN);
    }

    /**
     * Returns "" when no token is stored.
     */
    public static String getBdToken(Context context) {
        return getString(context, BD_TOKEN, "");
    }

    public static void setBdToken(Context context, String bdToken) {
        setString(context, BD_TOKEN, bdToken);
    }

    /**
     * Stored as a string, not a long, so callers format and parse it themselves; "" when unset.
     */
    public static String getLastSentOn(Context context) {
        return getString(context, LAST_SENT_ON, "");
    }

    public static void setLastSentOn(Context context, String lastSentOn) {
        setString(context, LAST_SENT_ON, lastSentOn);
    }

    /**
     * Same string storage and "" fallback as getLastSentOn, under a separate key.
     */
    public static String getWhLastSentOn(Context context) {
        return getString(context, WH_LAST_SENT_ON, "");
    }

    public static void setWhLastSentOn(Context context, String whLastSentOn) {
        setString(context, WH_LAST_SENT_ON, whLastSentOn);
    }

    /**
     * The three module access flags all default to false, so access reads as off until a setter
     * stores true.
     */
    public static boolean getFactorySetupModuleAccess(Context context) {
        return getBoolean(context, FACTORY_SETUP_MODULE_ACCESS, false);
    }

    public static void setFactorySetupModuleAccess(Context context, boolean factorySetupModuleAccess) {
        setBoolean(context, FACTORY_SETUP_MODULE_ACCESS, factorySetupModuleAccess);
    }

    public static boolean getProvisionDeviceModuleAccess(Context context) {
        return getBoolean(context, PROVISION_DEVICE_MODULE_ACCESS, false);
    }

    public static void setProvisionDeviceModuleAccess(Context context, boolean provisionDeviceModuleAccess) {
        setBoolean(context, PROVISION_DEVICE_MODULE_ACCESS, provisionDeviceModuleAccess);
    }

    public static boolean getDeviceDiagnosticsModuleAccess(Context context) {
        return getBoolean(context, DEVICE_DIAGNOSTICS_MODULE_ACCESS, false);
    }

    public static void setDeviceDiagnosticsModuleAccess(Context context, boolean deviceDiagnosticsModuleAccess) {
        setBoolean(context, DEVICE_DIAGNOSTICS_MODULE_ACCESS, deviceDiagnosticsModuleAccess);
    }

    /**
     * Falls back to the current time, so with no stored login a caller computing now minus this
     * value gets about 0 instead of a large interval.
     */
    public static long getLastLogin(Context context) {
        return getLong(context, LAST_LOGIN, System.currentTimeMillis());
    }

    /**
     * Takes no value: it records System.currentTimeMillis() at the moment of the call.
     */
    public static void setLastLogin(Context context) {
        setLong(context, LAST_LOGIN, System.currentTimeMillis());
    }

    /**
     * Like getLastLogin, an unset key yields the current time, making elapsed time since the last
     * block about 0.
     */
    public static long getLastBlockingMillis(Context context) {
        return getLong(context, LAST_BLOCK, System.currentTimeMillis());
    }

    /**
     * Records the current time in milliseconds; the caller cannot pass another timestamp.
     */
    public static void setLastBlockingMillis(Context context) {
        setLong(context, LAST_BLOCK, System.currentTimeMillis());
    }

    /**
     * Returns 0 when unset. Changing the count takes a read here followed by setLastBlockingCount;
     * this class offers no combined update.
     */
    public static int getLastBlockingCount(Context context) {
        return getInteger(context, BLOCKING_COUNTER, 0);
    }

    public static void setLastBlockingCount(Context context, int last) {
        setInteger(context, BLOCKING_COUNTER, last);
    }

    /**
     * Defaults to true, so a device with nothing stored reads as logged out.
     */
    public static boolean getIsLogout(Context context) {
        return getBoolean(context, IS_LOGOUT, true);
    }

    public static void setIsLogout(Context context, boolean isLogout) {
        setBoolean(context, IS_LOGOUT, isLogout);
    }

    /**
     * Returns "" when no status code is stored.
     */
    public static String getCoolerStatusCode(Context context) {
        return getString(context, COOLER_STATUS_CODE, "");
    }

    public static void setCoolerStatusCode(Context context, String coolerStatusCode) {
        setString(context, COOLER_STATUS_CODE, coolerStatusCode);
    }

    /**
     * The boolean from getBoolean is boxed, so the returned Boolean is never null.
     */
    public static Boolean hasDeepSleepModeButton(Context context) {
        return getBoolean(context, HAS_DEEP_SLEEP_MODE_BUTTON, false);
    }

    /**
     * The Boolean argument is unboxed when passed to setBoolean, outside its try block, so null
     * throws NullPointerException to the caller.
     */
    public static void setHasDeepSleepModeButton(Context context, Boolean hasDeepSleepModeButton) {
        setBoolean(context, HAS_DEEP_SLEEP_MODE_BUTTON, hasDeepSleepModeButton);
    }

    /**
     * Returns a non-null Boolean, false when unset.
     */
    public static Boolean isLimitRemoveAssociation(Context context) {
        return getBoolean(context, IS_LIMIT_REMOVE_ASSOCIATION, false);
    }

    /**
     * Passing null throws NullPointerException during unboxing, before any write is attempted.
     */
    public static void setLimitRemoveAssociation(Context context, Boolean isLimitRemoveAssociation) {
        setBoolean(context, IS_LIMIT_REMOVE_ASSOCIATION, isLimitRemoveAssociation);
    }


    /**
     * Returns "" when no link is stored.
     */
    public static String getSollatekAppUpdateLink(Context context) {
        return getString(context, SOLLATEK_APP_UPDATE_LINK, "");
    }

    public static void setSollatekAppUpdateLink(Context context, String sollatekAppUpdateLink) {
        setString(context, SOLLATEK_APP_UPDATE_LINK, sollatekAppUpdateLink);
    }

    /**
     * Boxes the int result, so the returned Integer is never null; 0 when unset.
     */
    public static Integer getSollatekAppVersionCode(Context context) {
        return getInteger(context, SOLLATEK_APP_VERSION_CODE, 0);
    }


    /**
     * A null argument fails with NullPointerException on unboxing before setInteger runs.
     */
    public static void setSollatekAppVersionCode(Context context, Integer sollatekAppVersionCode) {
        setInteger(context, SOLLATEK_APP_VERSION_CODE, sollatekAppVersionCode);
    }

    /**
     * Defaults to false when unset; the result is a boxed, never-null Boolean.
     */
    public static Boolean isSollatekAppMustUpdate(Context context) {
        return getBoolean(context, SOLLATEK_APP_MUST_UPDATE, false);
    }

    public static void setSollatekAppMustUpdate(Context context, Boolean isSollatekAppMustUpdate) {
        setBoolean(context, SOLLATEK_APP_MUST_UPDATE, isSollatekAppMustUpdate);
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public static boolean getIsUnauthorizedLoginRequired(Context context) {
        return getBoolean(context, IS_UNAUTHORIZED_LOGIN_REQUIRED, false);
    }

    public static void setIsUnauthorizedLoginRequired(Context context, boolean isUnauthorizedLoginRequired) {
        setBoolean(context, IS_UNAUTHORIZED_LOGIN_REQUIRED, isUnauthorizedLoginRequired);
    }

    /**
     * Resolves a usable folder path from the stored one, falling back to
     * Utils.createDefaultLogFolder when the stored path is too short or missing on disk.
     */
    public static String getStoragePath(Context context) {
        String path = getString(context, IMAGE_FOLDER, "");

        // Paths of two characters or fewer are treated as unset. Example: a stored "" (length 0)
        // or "/a" (length 2) takes this branch, while "/sd/x" goes on to the existence check.
        if (path.length() <= 2) {
            path = Utils.createDefaultLogFolder(context);
        } else if (!new File(path).exists()) {
            path = Utils.createDefaultLogFolder(context);
        }

        return path;
    }

    public static void setImageFolder(Context context, String imageFolder) {
        setString(context, IMAGE_FOLDER, imageFolder);
    }

    /**
     * Returns 1 when unset.
     */
    public static int getServiceFrequency(Context context) {
        return getInteger(context, SERVICE_FREQUENCY, 1);
    }

    public static void setServiceFrequency(Context context, int serviceFrequency) {
        setInteger(context, SERVICE_FREQUENCY, serviceFrequency);
    }

    /**
     * Returns 2000 when no record count has been stored.
     */
    public static int getFetchDataRecordCount(Context context) {
        return getInteger(context, FETCH_DATA_RECORD_COUNT, 2000);
    }

    public static void setFetchDataRecordCount(Context context, int recordCount) {
        setInteger(context, FETCH_DATA_RECORD_COUNT, recordCount);
    }

    /**
     * Returns 1 when unset, so counting starts at 1 rather than 0.
     */
    public static int getInfoBDPageNumber(Context context) {
        return getInteger(context, INFO_BD_PAGE_NUMBER, 1);
    }

    public static void setInfoBDPageNumber(Context context, int infoBD) {
        setInteger(context, INFO_BD_PAGE_NUMBER, infoBD);
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public static boolean getIsStop(Context context) {
        return getBoolean(context, IS_STOP, false);
    }

    public static void setIsStop(Context context, boolean isStop) {
        setBoolean(context, IS_STOP, isStop);
    }

    /**
     * Defaults to false, so a fresh install does not report an expired session.
     */
    public static boolean getIsSessionExpired(Context context) {
        return getBoolean(context, IS_SESSION_EXPIRED, false);
    }

    public static void setIsSessionExpired(Context context, boolean isSessionExpired) {
        setBoolean(context, IS_SESSION_EXPIRED, isSessionExpired);
    }

    /**
     * Defaults to false when the key is absent.
     */
    public static boolean getIsLimitLocation(Context context) {
        return getBoolean(context, IS_LIMIT_LOCATION, false);
    }

    public static void setIsLimitLocation(Context context, boolean isLimitLocation) {
        setBoolean(context, IS_LIMIT_LOCATION, isLimitLocation);
    }

    public static void setRSSIRange(Context context, int rssiRange) {
        setInteger(context, RSSI_RANGE, rssiRange);
    }

    /**
     * Returns -90 when no value has been stored.
     */
    public static int getRSSIRange(Context context) {
        return getInteger(context, RSSI_RANGE, -90);
    }

    public static void setCalibratedTXPower(Context context, int txPower) {
        setInteger(context, CALIBRATED_TX_POWER, txPower);
    }

    /**
     * Returns -59 when no value has been stored.
     */
    public static int getCalibratedTXPower(Context context) {
        return getInteger(context, CALIBRATED_TX_POWER, -59);
    }

    public static void setOutletRecordCount(Context context, int recordCount) {
        setInteger(context, OUTLET_RECORD_COUNT, recordCount);
    }

    /**
     * Returns 0 when unset.
     */
    public static int getOutletRecordCount(Context context) {
        return getInteger(context, OUTLET_RECORD_COUNT, 0);
    }

    public static void setDeviceConnectionTimeout(Context context, long timeout) {
        setLong(context, DEVICE_CONNECTION_TIMEOUT, timeout);
    }

    /**
     * Stored as a long; returns 35 when unset, with no unit conversion in this class.
     */
    public static long getDeviceConnectionTimeout(Context context) {
        return getLong(context, DEVICE_CONNECTION_TIMEOUT, 35);
    }

    public static void setServerConnectionTimeout(Context context, long timeout) {
        setLong(context, SERVER_CONNECTION_TIMEOUT, timeout);
    }

    /**
     * Returns 180 when unset, stored and read as a long like the device timeout.
     */
    public static long getServerConnectionTimeout(Context context) {
        return getLong(context, SERVER_CONNECTION_TIMEOUT, 180);
    }

    public static void setClientConfigDevicePassword(Context context, String clientConfigDevicePassword) {
        setString(context, CLIENT_CONFIG_DEVICE_PASSWORD, clientConfigDevicePassword);
    }

    /**
     * Returns "" when no device password is stored.
     */
    public static String getClientConfigDevicePassword(Context context) {
        return getString(context, CLIENT_CONFIG_DEVICE_PASSWORD, "");
    }

    public static void setWifiMacAddress(Context context, String wifiMacAddress) {
        setString(context, WIFI_MAC_ADDRESS, wifiMacAddress);
    }

    /**
     * Returns "" when unset; the value is kept exactly as the caller passed it.
     */
    public static String getWifiMacAddress(Context context) {
        return getString(context, WIFI_MAC_ADDRESS, "");
    }

    public static void setAssociationPlace(Context context, int associationPlace) {
        setInteger(context, ASSOCIATION_PLACE, associationPlace);
    }

    /**
     * Returns 0 when no place has been stored.
     */
    public static int getAssociationPlace(Context context) {
        return getInteger(context, ASSOCIATION_PLACE, 0);
    }

    public static void setLatitude(Context context, String latitude) {
        setString(context, LATITUDE, latitude);
    }

    /**
     * Returns the string "0" when unset, so callers parsing it as a number get zero rather than an
     * empty string.
     */
    public static String getLatitude(Context context) {
        return getString(context, LATITUDE, "0");
    }

    public static void setLongitude(Context context, String longitude) {
        setString(context, LONGITUDE, longitude);
    }

    /**
     * Returns "0" when unset, matching getLatitude.
     */
    public static String getLongitude(Context context) {
        return getString(context, LONGITUDE, "0");
    }

    /**
     * Returns "0" when unset, matching the coordinate getters.
     */
    public static String getAccuracy(Context context) {
        return getString(context, ACCURACY, "0");
    }

    public static void setAccuracy(Context context, String accuracy) {
        setString(context, ACCURACY, accuracy);
    }

    /**
     * Returns 0 when no language version has been stored.
     */
    public static int getLanguageVersion(Context context) {
        return getInteger(context, LANGUAGE_VERSION, 0);
    }

    public static void setLanguageVersion(Context context, int languageVersion) {
        setInteger(context, LANGUAGE_VERSION, languageVersion);
    }

    /**
     * Returns "" when unset.
     */
    public static String getLanguageName(Context context) {
        return getString(context, LANGUAGE_NAME, "");
    }

    public static void setLanguageName(Context context, String languageName) {
        setString(context, LANGUAGE_NAME, languageName);
    }

    /**
     * Returns "" when no path has been stored.
     */
    public static String getLanguagePath(Context context) {
        return getString(context, LANGUAGE_PATH, "");
    }

    public static void setLanguagePath(Context context, String languagePath) {
        setString(context, LANGUAGE_PATH, languagePath);
    }

    /**
     * The caller's Boolean fallback is unboxed on the way into getBoolean, so passing null throws
     * NullPointerException even when a value is stored.
     */
    public static Boolean hasScanningEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_SCANNING_ENABLE, isVisible);
    }

    public static void setHasScanningEnable(Context context, Boolean isScanning) {
        setBoolean(context, HAS_SCANNING_ENABLE, isScanning);
    }

    /**
     * Same unboxing rule as hasScanningEnable: the fallback must not be null.
     */
    public static Boolean hasDataDownloadEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_DATA_DOWNLOAD_ENABLE, isVisible);
    }

    public static void setHasDataDownloadEnable(Context context, Boolean isDataDownloadEnable) {
        setBoolean(context, HAS_DATA_DOWNLOAD_ENABLE, isDataDownloadEnable);
    }

    /**
     * Non-null fallback required; the result is boxed and never null.
     */
    public static Boolean hasRemoveAssociationEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_REMOVE_ASSOCIATION_ENABLE, isVisible);
    }

    public static void setHasRemoveAssociationEnable(Context context, Boolean isRemoveAssociation) {
        setBoolean(context, HAS_REMOVE_ASSOCIATION_ENABLE, isRemoveAssociation);
    }

    /**
     * Non-null fallback required, for the same unboxing reason.
     */
    public static Boolean hasValidationEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_VALIDATION_ENABLE, isVisible);
    }

    public static void setHasValidationEnable(Context context, Boolean isValidation) {
        setBoolean(context, HAS_VALIDATION_ENABLE, isValidation);
    }

    /**
     * The caller's fallback applies only when HAS_DFU_ENABLE is unset; this key is separate from
     * the one behind isDFUEnable.
     */
    public static Boolean hasDFUEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_DFU_ENABLE, isVisible);
    }

    /**
     * Writes HAS_DFU_ENABLE; setDFUEnable further down writes a different key, so the two flags
     * are independent.
     */
    public static void setHasDFUEnable(Context context, Boolean isDFUEnable) {
        setBoolean(context, HAS_DFU_ENABLE, isDFUEnable);
    }

    /**
     * Non-null fallback required, since it is unboxed before the lookup.
     */
    public static Boolean hasDFUMandatory(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_DFU_MANDATORY, isVisible);
    }

    public static void setHasDFUMandatory(Context context, Boolean isDFUMandatory) {
        setBoolean(context, HAS_DFU_MANDATORY, isDFUMandatory);
    }

    /**
     * The caller's fallback is used when the key is unset.
     */
    public static Boolean isCheckDefaultSerialNumber(Context context, Boolean defaultValue) {
        // A null defaultValue throws NullPointerException on unboxing, whether or not the key is
        // set.
        return getBoolean(context, DEFAULT_SERIAL_NUMBER_CHECK, defaultValue);
    }

    public static void setDefaultSerialNumberCheck(Context context, Boolean isEnable) {
        setBoolean(context, DEFAULT_SERIAL_NUMBER_CHECK, isEnable);
    }

    /**
     * The int result is boxed into the returned Integer, so it is never null.
     */
    public static Integer getValidationScanTimeInterval(Context context, int scanTime) {
        return getInteger(context, VALIDATION_SCAN_TIME, scanTime);
    }

    public static void setValidationScanTimeInterval(Context context, int scanTime) {
        setInteger(context, VALIDATION_SCAN_TIME, scanTime);
    }


    /**
     * Non-null fallback required, since it is unboxed before the lookup.
     */
    public static Boolean hasConnectionEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_CONNECTION_ENABLE, isVisible);
    }

    public static void setHasConnectionEnable(Context context, Boolean isConnectionEnable) {
        setBoolean(context, HAS_CONNECTION_ENABLE, isConnectionEnable);
    }

    /**
     * Non-null fallback required; the key string is "HAS_CHANGE_PASSWORD", without the _ENABLE
     * suffix the constant has.
     */
    public static Boolean hasChangePasswordEnable(Context context, Boolean isVisible) {
        return getBoolean(context, HAS_CHANGE_PASSWORD_ENABLE, isVisible);
    }

    public static void setHasChangePasswordEnable(Context context, Boolean isChangePasswordEnable) {
        setBoolean(context, HAS_CHANGE_PASSWORD_ENABLE, isChangePasswordEnable);
    }

    /**
     * Defaults to false; the result is a boxed, never-null Boolean.
     */
    public static Boolean hasHabInfoSentEnable(Context context) {
        return getBoolean(context, HUBINFO_SENT_ENABLE, false);
    }

    public static void setHabInfoSentEnable(Context context, Boolean habInfoSentEnable) {
        setBoolean(context, HUBINFO_SENT_ENABLE, habInfoSentEnable);
    }

    /**
     * The Integer fallback is unboxed before getInteger runs, so null throws NullPointerException
     * even if a value is stored.
     */
    public static int getFactoryClientId(Context context, Integer factoryClientId) {
        return getInteger(context, FACTORY_CLIENT_ID, factoryClientId);
    }

    public static void setFactoryClientId(Context context, Integer factoryClientId) {
        setInteger(context, FACTORY_CLIENT_ID, factoryClientId);
    }

    /**
     * A null fallback is allowed here and is returned as is when the key is unset.
     */
    public static String getFactoryClientName(Context context, String factoryClientName) {
        return getString(context, FACTORY_CLIENT_NAME, factoryClientName);
    }

    public static void setFactoryClientName(Context context, String setFactoryClientName) {
        setString(context, FACTORY_CLIENT_NAME, setFactoryClientName);
    }

    /**
     * The selected client name is stored under its own key, separate from FACTORY_CLIENT_NAME.
     */
    public static String getSelectedFactoryClientName(Context context, String selectedFactoryClientName) {
        return getString(context, SELECTED_FACTORY_CLIENT_NAME, selectedFactoryClientName);
    }

    public static void setSelectedFactoryClientName(Context context, String setSelectedFactoryClientName) {
        setString(context, SELECTED_FACTORY_CLIENT_NAME, setSelectedFactoryClientName);
    }

    /**
     * Same unboxing rule as getFactoryClientId: the Integer fallback must not be null.
     */
    public static int getSelectedFactoryClientId(Context context, Integer selectedFactoryClientId) {
        return getInteger(context, SELECTED_FACTORY_CLIENT_ID, selectedFactoryClientId);
    }

    public static void setSelectedFactoryClientId(Context context, Integer setSelectedFactoryClientId) {
        setInteger(context, SELECTED_FACTORY_CLIENT_ID, setSelectedFactoryClientId);
    }

    /**
     * A null Integer fallback throws NullPointerException on unboxing.
     */
    public static int getFactoryId(Context context, Integer factoryId) {
        return getInteger(context, FACTORY_ID, factoryId);
    }

    public static void setFactoryId(Context context, Integer factoryId) {
        setInteger(context, FACTORY_ID, factoryId);
    }

    /**
     * Returns the caller's fallback, which may be null, when unset.
     */
    public static String getFactoryName(Context context, String factoryName) {
        return getString(context, FACTORY_NAME, factoryName);
    }

    public static void setFactoryName(Context context, String setFactoryName) {
        setString(context, FACTORY_NAME, setFactoryName);
    }

    /**
     * Returns "" when no work order is stored.
     */
    public static String getWorkOrder(Context context) {
        return getString(context, WORK_ORDER, "");
    }

    public static void setWorkOrder(Context context, String workOrder) {
        setString(context, WORK_ORDER, workOrder);
    }

    /**
     * A null Integer fallback throws NullPointerException on unboxing.
     */
    public static int getManufacturerId(Context context, Integer manufacturerId) {
        return getInteger(context, MANUFACTURER_ID, manufacturerId);
    }

    public static void setManufacturerId(Context context, Integer manufacturerId) {
        setInteger(context, MANUFACTURER_ID, manufacturerId);
    }

    /**
     * Returns the caller's fallback, possibly null, when unset.
     */
    public static String getManufacturerName(Context context, String manufacturerName) {
        return getString(context, MANUFACTURER_NAME, manufacturerName);
    }

    public static void setManufacturerName(Context context, String manufacturerName) {
        setString(context, MANUFACTURER_NAME, manufacturerName);
    }


    /**
     * true records Celsius and false the other unit; the flag is a boolean under the "TempUnit"
     * key.
     */
    public static void setCelsius(Context context, boolean isCelsius) {
        setBoolean(context, TEMPERATURE_UNIT, isCelsius);
    }

    /**
     * Defaults to true, so Celsius is reported until something stores false.
     */
    public static boolean isCelsius(Context context) {
        return getBoolean(context, TEMPERATURE_UNIT, true);
    }

    public static void setLatestVersionPath(Context context, String latestVersionPath) {
        setString(context, LATEST_VERSION_PATH, latestVersionPath);
    }

    /**
     * Returns "" when unset.
     */
    public static String getLatestVersionPath(Context context) {
        return getString(context, LATEST_VERSION_PATH, "");
    }

    public static void setLatestVersion(Context context, int latestVersion) {
        setInteger(context, LATEST_VERSION, latestVersion);
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public static int getLatestVersion(Context context) {
        return getInteger(context, LATEST_VERSION, 0);
    }

    /**
     * The caller's int fallback is used when the key is unset.
     */
    public static int getFactoryManufacturer(Context context, int factoryManufacturer) {
        return getInteger(context, FACTORY_MANUFACTURER, factoryManufacturer);
    }

    public static void setFactoryManufacturer(Context context, int factoryManufacturer) {
        setInteger(context, FACTORY_MANUFACTURER, factoryManufacturer);
    }

    /**
     * Returns 1 when unset, not 0.
     */
    public static long getDayChangeCheck(Context context) {
        return getLong(context, DAY_CHANGE_CHECK, 1);
    }

    public static void setDayChangeCheck(Context context, long dayChangeCheck) {
        setLong(context, DAY_CHANGE_CHECK, dayChangeCheck);
    }

    /**
     * Declared static synchronized, so it locks SPreferences.class; only this getter and its
     * setter take that lock, so they exclude each other but not the other accessors.
     */
    public static synchronized int getAPIVersionResponse(Context context) {
        return getInteger(context, APIVERSION_RESPONSE, 0);
    }

    /**
     * Holds the class lock during the synchronous commit, so a concurrent getAPIVersionResponse
     * waits for the write to finish.
     */
    public static synchronized void setAPIVersionResponse(Context context, int apiVersionResponse) {
        setInteger(context, APIVERSION_RESPONSE, apiVersionResponse);
    }

    public static void setAppDownloadLink(Context context, String appDownloadLink) {
        setString(context, APP_DOWNLOAD_LINK, appDownloadLink);
    }

    /**
     * Returns "" when no link is stored.
     */
    public static String getAppDownloadLink(Context context) {
        return getString(context, APP_DOWNLOAD_LINK, "");
    }

    public static void setAppUpdateText(Context context, String appUpdateText) {
        setString(context, APP_UPDATE_TEXT, appUpdateText);
    }

    /**
     * Returns "" when unset.
     */
    public static String getAppUpdateText(Context context) {
        return getString(context, APP_UPDATE_TEXT, "");
    }


    public static void set3GFilePath(Context context, String threeGFilePath) {
        setString(context, THREEG_FILE, threeGFilePath);
    }

    /**
     * The firmware file paths all return "" when unset.
     */
    public static String get3GFilePath(Context context) {
        return getString(context, THREEG_FILE, "");
    }

    public static void set4GFilePath(Context context, String fourGFilePath) {
        setString(context, FOURG_FILE, fourGFilePath);
    }

    public static String get4GFilePath(Context context) {
        return getString(context, FOURG_FILE, "");
    }

    public static void setGBR1FilePath(Context context, String gbr1FilePath) {
        setString(context, GBR_ONE_FILE, gbr1FilePath);
    }

    public static String getGBR1FilePath(Context context) {
        return getString(context, GBR_ONE_FILE, "");
    }

    public static void setTGFilePath(Context context, String tgFilePath) {
        setString(context, TG_FILE, tgFilePath);
    }

    public static String getTGFilePath(Context context) {
        return getString(context, TG_FILE, "");
    }

    public static void set3GFWVersion(Context context, String threeGFWVersion) {
        setString(context, THREEG_FW_VERSION, threeGFWVersion);
    }

    /**
     * The firmware version getters return "0.0" rather than "" when unset, so they always yield a
     * non-empty version string.
     */
    public static String get3GFWVersion(Context context) {
        return getString(context, THREEG_FW_VERSION, "0.0");
    }

    public static void set4GFWVersion(Context context, String fourGFWVersion) {
        setString(context, FOURG_FW_VERSION, fourGFWVersion);
    }

    public static String get4GFWVersion(Context context) {
        return getString(context, FOURG_FW_VERSION, "0.0");
    }

    public static void setGBR1FWVersion(Context context, String gbr1FWVersion) {
        setString(context, GBR_ONE_FW_VERSION, gbr1FWVersion);
    }

    public static String getGBR1FWVersion(Context context) {
        return getString(context, GBR_ONE_FW_VERSION, "0.0");
    }

    public static void setTGFWVersion(Context context, String tgFWVersion) {
        setString(context, TG_FW_VERSION, tgFWVersion);
    }

    public static String getTGFWVersion(Context context) {
        return getString(context, TG_FW_VERSION, "0.0");
    }

    public static void setFaultyCCH3G(Context context, boolean faulty) {
        setBoolean(context, FAULTY_CCH_3G, faulty);
    }

    /**
     * The faulty flags all default to false when unset.
     */
    public static boolean isFaultyCCH3G(Context context) {
        return getBoolean(context, FAULTY_CCH_3G, false);
    }

    public static void setFaultyCCH4GV2(Context context, boolean faulty) {
        setBoolean(context, FAULTY_CCH_4GV2, faulty);
    }

    public static boolean isFaultyCCH4GV2(Context context) {
        return getBoolean(context, FAULTY_CCH_4GV2, false);
    }

    public static void setFaultyCCH5GV3(Context context, boolean faulty) {
        setBoolean(context, FAULTY_CCH_5GV3, faulty);
    }

    public static boolean isFaultyCCH5GV3(Context context) {
        return getBoolean(context, FAULTY_CCH_5GV3, false);
    }

    public static void setFaultyCCHTG(Context context, boolean faulty) {
        setBoolean(context, FAULTY_CCH_TG, faulty);
    }

    public static boolean isFaultyCCHTG(Context context) {
        return getBoolean(context, FAULTY_CCH_TG, false);
    }

    public static void setIsSSOLogin(Context context, boolean isSSOLogin) {
        setBoolean(context, IS_SSO_LOGIN, isSSOLogin);
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean isSSOLogin(Context context) {
        return getBoolean(context, IS_SSO_LOGIN, false);
    }

    public static void setIsExcelInserted(Context context, boolean isInsertes) {
        setBoolean(context, IS_EXCEL_INSERTED, isInsertes);
    }

    /**
     * Defaults to true, so it reads as inserted until false is stored.
     */
    public static boolean isExcelInserted(Context context) {
        return getBoolean(context, IS_EXCEL_INSERTED, true);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public static boolean isVersionShowInTitle(Context context) {
        return getBoolean(context, IS_VERSION_SHOW, true);
    }

    public static void setIsVersionShowInTitle(Context context, boolean isShow) {
        setBoolean(context, IS_VERSION_SHOW, isShow);
    }

    /**
     * The door MAC and serial getters all return "" when unset.
     */
    public static String getDoorOneMac(Context context) {
        return getString(context, DOOR_ONE_MAC, "");
    }

    public static void setDoorOneMac(Context context, String macAddress) {
        setString(context, DOOR_ONE_MAC, macAddress);
    }

    public static String getDoorTwoMac(Context context) {
        return getString(context, DOOR_TWO_MAC, "");
    }

    public static void setDoorTwoMac(Context context, String doorMac) {
        setString(context, DOOR_TWO_MAC, doorMac);
    }

    public static String getDoorOneSerial(Context context) {
        return getString(context, DOOR_ONE_SERIAL, "");
    }

    public static void setDoorOneSerial(Context context, String doorOneSerial) {
        setString(context, DOOR_ONE_SERIAL, doorOneSerial);
    }

    public static String getDoorTwoSerial(Context context) {
        return getString(context, DOOR_TWO_SERIAL, "");
    }

    public static void setDoorTwoSerial(Context context, String doorTwoSerial) {
        setString(context, DOOR_TWO_SERIAL, doorTwoSerial);
    }


    public static void setFaultySH4G(Context context, boolean faulty) {
        setBoolean(context, FAULTY_SH_4G, faulty);
    }

    /**
     * Defaults to false, like the other faulty flags.
     */
    public static boolean isFaultySH4G(Context context) {
        return getBoolean(context, FAULTY_SH_4G, false);
    }

    public static void setSH4GFilePath(Context context, String shFilePath) {
        setString(context, SH_4G_FILE, shFilePath);
    }

    public static String getSH4GFilePath(Context context) {
        return getString(context, SH_4G_FILE, "");
    }

    public static void setSH4GFWVersion(Context context, String sh4GFWVersion) {
        setString(context, SH_4G_FW_VERSION, sh4GFWVersion);
    }

    public static String getSH4GFWVersion(Context context) {
        // Returns "0.0" when unset, matching the other firmware version getters.
        return getString(context, SH_4G_FW_VERSION, "0.0");
    }

    //Common setters and getters
    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences preferences = null;
        try {
            // Each call asks PreferenceManager for the default preferences again; no reference is
            // kept in this class.
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception ex) {
            // The failure is only printed; callers learn of it through the null that is returned.
            ex.printStackTrace();
        }
        return preferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // If getPreferences returned null, edit() throws NullPointerException here; the typed
        // setters call this inside their try, so that case ends up logged rather than thrown.
        return getPreferences(context).edit();
    }

    /**
     * Writes one string and commits; there is no null check on context, so any exception from the
     * lookup, the edit or the commit is caught and logged under TAG.
     */
    private static void setString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(key, value);
            // commit writes synchronously on the calling thread; its boolean result is not
            // checked.
            editor.commit();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Returns defaultValue for a null context without touching preferences; with a valid context,
     * a stored value of another type makes SharedPreferences throw ClassCastException, which is
     * not caught here.
     */
    private static String getString(Context context, String key, String defaultValue) {
        String value = defaultValue;
        if (context != null) {
            SharedPreferences preferences = getPreferences(context);
            // Unlike getInteger and getBoolean there is no requireNonNull, so a null from
            // getPreferences surfaces as a plain NullPointerException at this call.
            value = preferences.getString(key, defaultValue);
        }

        return value;
    }

    /**
     * Same catch-and-log pattern as setString, using putLong.
     */
    private static void setLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * A null context returns defaultValue unchanged; reading a key that holds a non-long value
     * throws ClassCastException to the caller.
     */
    private static long getLong(Context context, String key, long defaultValue) {
        long value = defaultValue;
        if (context != null) {
            SharedPreferences preferences = getPreferences(context);
            value = preferences.getLong(key, defaultValue);
        }
        return value;
    }

    /**
     * Same catch-and-log pattern as setString, using putInt; int-typed keys must be read back
     * through getInteger.
     */
    private static void setInteger(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * A null context returns defaultValue; a key stored as another type throws ClassCastException
     * from getInt.
     */
    private static int getInteger(Context context, String key, int defaultValue) {
        int value = defaultValue;
        if (context != null) {
            SharedPreferences preferences = getPreferences(context);
            // requireNonNull turns a null preferences object into an explicit
            // NullPointerException, which propagates because this getter has no try.
            value = Objects.requireNonNull(preferences).getInt(key, defaultValue);
        }
        return value;
    }

    /**
     * Same catch-and-log pattern as setString, using putBoolean.
     */
    private static void setBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * A null context returns defaultValue; otherwise a stored non-boolean under the key throws
     * ClassCastException.
     */
    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (context != null) {
            SharedPreferences preferences = getPreferences(context);
            // A null preferences object throws NullPointerException from requireNonNull, uncaught
            // here.
            value = Objects.requireNonNull(preferences).getBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * Writes under the public APP_TYPE key, the one constant other classes can name directly.
     */
    public static void setAppType(Context context, int appType) {
        setInteger(context, APP_TYPE, appType);
    }

    /**
     * The caller passes the fallback, so the result for an unset key depends on the call site.
     */
    public static int getAppType(Context context, int appType) {
        return getInteger(context, APP_TYPE, appType);
    }

    public static void setIntroSkipped(Context context, boolean isIntroSkipped) {
        setBoolean(context, IS_INTRO_SKIPPED, isIntroSkipped);
    }

    /**
     * Defaults to false, so the intro counts as not skipped until stored.
     */
    public static boolean isIntroSkipped(Context context) {
        return getBoolean(context, IS_INTRO_SKIPPED, false);
    }

    public static void setInstallFirstTime(Context context, boolean isInstalledFistTime) {
        setBoolean(context, IS_INSTALL_FIRST_TIME, isInstalledFistTime);
    }

    /**
     * Defaults to false when the key is absent, so a device with nothing stored does not read as a
     * first install.
     */
    public static boolean isInstalledFistTime(Context context) {
        return getBoolean(context, IS_INSTALL_FIRST_TIME, false);
    }

    /**
     * Stored as an int with no range check.
     */
    public static void setConfigRSSI(Context context, int rssi) {
        setInteger(context, CONFIG_RSSI, rssi);
    }

    public static int getConfigRSSI(Context context) {
        //returns default RSSI -65
        return getInteger(context, CONFIG_RSSI, -65);
    }

    public static void setDFUEnable(Context context, boolean isDFUEnabled) {
        setBoolean(context, DFU_ENABLE, isDFUEnabled);
    }

    /**
     * Reads DFU_ENABLE, a key separate from HAS_DFU_ENABLE behind hasDFUEnable; defaults to false.
     */
    public static boolean isDFUEnable(Context context) {
        return getBoolean(context, DFU_ENABLE, false);
    }

    public static void setDeviceCounter(Context context, int deviceCounter) {
        setInteger(context, DEVICE_COUNTER, deviceCounter);
    }

    /**
     * Returns 0 when unset; incrementing needs a get followed by setDeviceCounter.
     */
    public static int getDeviceCounter(Context context) {
        return getInteger(context, DEVICE_COUNTER, 0);
    }

    public static void setSessionDeviceCounter(Context context, int deviceCounter) {
        setInteger(context, SESSION_DEVICE_COUNTER, deviceCounter);
    }

    /**
     * Independent of getDeviceCounter: it has its own key and also starts from 0.
     */
    public static int getSessionDeviceCounter(Context context) {
        return getInteger(context, SESSION_DEVICE_COUNTER, 0);
    }

    public static void setServerStage0(Context context, int status) {
        setInteger(context, SERVER_STAGE_0, status);
    }

    public static int getServerStage0(Context context) {
        // Returns 1 when unset rather than 0.
        return getInteger(context, SERVER_STAGE_0, 1);
    }

    public static void setVisionIoTToken(Context context, String token) {
        setString(context, VISION_IOT_TOKEN, token);
    }

    public static String getVisionIoTToken(Context context) {
        // Returns "" when no token is stored.
        return getString(context, VISION_IOT_TOKEN, "");
    }

    public static void setLocalLogEnable(Context context, boolean isLocalLogs) {
        setBoolean(context, LOCAL_LOGS, isLocalLogs);
    }

    public static boolean isLocalLogsEnable(Context context) {
        // Defaults to false when nothing is stored.
        return getBoolean(context, LOCAL_LOGS, false);
    }

    public static void setDefaultSerialTimeStamp(Context context, long dateTimeStamp) {
        setLong(context, DEFAULT_SERIAL_TIME_STAMP, dateTimeStamp);
    }

    public static long getDefaultSerialTimeStamp(Context context) {
        // Returns 0 when unset, stored as a long.
        return getLong(context, DEFAULT_SERIAL_TIME_STAMP, 0);
    }

    public static void setGattErrorCount(Context context, int gattErrorCount) {
        setInteger(context, GATT_ERROR_COUNT, gattErrorCount);
    }

    public static int getGattErrorCount(Context context) {
        // Returns 0 when no count is stored.
        return getInteger(context, GATT_ERROR_COUNT, 0);
    }

    public static void setConnectionInterval(Context context, int connectionInterval) {
        setInteger(context, CONNECTION_INTERVAL, connectionInterval);
    }

    public static int getConnectionInterval(Context context) {
        // The interval getters here all return 0 when unset.
        return getInteger(context, CONNECTION_INTERVAL, 0);
    }

    public static void setDfuScanningInterval(Context context, int dfuScanningInterval) {
        setInteger(context, DFU_SCANNING_INTERVAL, dfuScanningInterval);
    }

    public static int getDfuScanningInterval(Context context) {
        return getInteger(context, DFU_SCANNING_INTERVAL, 0);
    }


    public static void setDeepSleepScanningInterval(Context context, int value) {
        setInteger(context, DEEP_SLEEP_SCANNING_INTERVAL, value);
    }

    public static int getDeepSleepScanningInterval(Context context) {
        return getInteger(context, DEEP_SLEEP_SCANNING_INTERVAL, 0);
    }

    public static void setScanningInterval(Context context, int scanningInterval) {
        setInteger(context, SCANNING_INTERVAL, scanningInterval);
    }

    public static int getScanningInterval(Context context) {
        return getInteger(context, SCANNING_INTERVAL, 0);
    }

    public static void setIsBleReset(Context context, boolean isBleReset) {
        setBoolean(context, BLE_RESET, isBleReset);
    }

    public static boolean isBleReset(Context context) {
        // Defaults to false when the key is absent.
        return getBoolean(context, BLE_RESET, false);
    }

    public static void setIsEnableDeepSleep(Context context, boolean isEnableDeepSleep) {
        setBoolean(context, ENABLE_DEEP_SLEEP, isEnableDeepSleep);
    }

    public static boolean isEnableDeepSleep(Context context) {
        // Defaults to false when nothing is stored.
        return getBoolean(context, ENABLE_DEEP_SLEEP, false);
    }

    public static void setIsEncrypted(Context context, boolean isEncrypted) {
        setBoolean(context, IS_ENCRYPTED, isEncrypted);
    }

    public static boolean isEncrypted(Context context) {
        // Defaults to false, so nothing reads as encrypted until true is stored.
        return getBoolean(context, IS_ENCRYPTED, false);
    }
}

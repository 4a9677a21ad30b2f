/*
 * Holds the fixed strings the networking code uses to reach the backend. URL holds relative
 * endpoint paths. RQ_KEY and the per-request groups hold parameter names to send, and RS_KEY holds
 * field names grouped by response type. ApiInterface puts URL entries straight into Retrofit
 * annotations, and annotation values must be compile-time constants, so each path has to stay a
 * static final String set from a literal. Look-alike keys often differ only in case or spelling,
 * so take a key from the group that belongs to the call being built.
 */
package com.zendeto.androidlelibrary.networkUtils;

/**
 * Holds only constants and nested holder classes. The nesting is part of every reference, for
 * example ApiConstants.RQ_KEY.FW_UPDATE.RSSI as opposed to ApiConstants.RQ_KEY.RSSI, and the two
 * hold different strings.
 */
public class ApiConstants {

    /**
     * Negative, so it can never equal a count or index of zero or more.
     */
    public static final int INTERNAL_FILE_MISSING = -1;

    /**
     * Paths have no host and no leading slash, so Retrofit resolves each against the base URL of
     * its Retrofit instance and appends it under that base's path. Case differs between entries
     * (Controllers vs controllers, mobileV2 vs mobilev2) and each path is sent exactly as written.
     */
    public static final class URL {
        /**
         * Target of ApiInterface.callFirmwareUpload, which sends its parameters form-encoded in
         * the POST body.
         */
        public static final String FIRMWARE_UPLOAD = "Controllers/mobileV2/device/updateFirmware";
        public static final String UPLOAD_VALIDATION_LOG = "Controllers/mobilev2/upload/validationLogs";
        public static final String DEVICE_DEEP_SLEEP_MODE_LOG = "Controllers/mobilev2/info/DeviceDeepSleepMode";
        public static final String RE_ASSOCIATION_LOG = "Controllers/RESingleCamAON/re/associationlog";

        /**
         * Each association entry is a separate server path (deleteV2, add, addv2, addv5,
         * replaceUpdate), so choosing a constant chooses exactly that path.
         */
        public static final String DELETE_ASSOCIATION = "Controllers/mobilev2/association/deleteV2";
        public static final String ADD_ASSOCIATION = "Controllers/mobilev2/association/add";
        public static final String ADD_ASSOCIATION_V2 = "Controllers/mobilev2/association/addv2";
        public static final String ADD_ASSOCIATION_V5 = "Controllers/mobilev2/association/addv5";
        public static final String REPLACE_UPDATE = "Controllers/mobilev2/association/replaceUpdate";
        /**
         * unassignedDevice2 here and unassignedDevice3 on the next line are different paths, not
         * aliases of one another.
         */
        public static final String GET_UNASSIGNDEVICE_LIST = "Controllers/mobilev2/info/unassignedDevice2";
        public static final String GET_UNASSIGN_DEVICE_LIST_V3 = "Controllers/mobilev2/info/unassignedDevice3";
        public static final String SERVER_INFO = "controllers/mobileV2/info/server";
        public static final String GET_COOLER_DETAILS = "Controllers/mobilev2/get/coolerDetails";
        public static final String INFO_BD_URL = "controllers/mobilev2/infoV2/bd";
        public static final String OUTLET_ASSETS_URL = "Controllers/mobilev2/outlet/assets";
        public static final String WHITE_LIST_DEVICE_URL = "controllers/mobilev2/info/whiteListDevice";
        public static final String LOGIN_URL = "Controllers/mobilev2/bd/login2";
        public static final String GET_LOCALIZATION_FILE = "Controllers/mobilev2/get/localization";
        /**
         * Different from VERSIONCHECK_URL further down, whose path starts with irHandler. The two
         * names reach different endpoints.
         */
        public static final String VERSION_CHECK = "controllers/consumer/info/versionCheck";
        /**
         * COOLER_CHECK_URL and GET_DEVICE_DETAILS hold the identical path, so either name reaches
         * the same endpoint, but editing one leaves the other unchanged.
         */
        public static final String COOLER_CHECK_URL = "Controllers/mobileV2/info/getDeviceInfo";
        public static final String GET_DEVICE_DETAILS = "Controllers/mobileV2/info/getDeviceInfo";

        /**
         * This entry, DATA_UPLOAD and DATA_UPLOAD_THIRDPARTYDEVICE end in '?', so any text joined
         * onto them lands in the query string. The other paths have no '?'.
         */
        public static final String SMART_DEVICE_TYPE = "Controllers/SmartDeviceType.ashx?";
        public static final String DATA_UPLOAD = "Controllers/DataUploader.ashx?";
        public static final String GET_DEVICE_SERIAL_NUMBER = "Controllers/SetupDevice.ashx";
        public static final String GET_RAW_LOGS = "Controllers/RawLogs.ashx";
        public static final String FORGOT_PASSWORD = "Controllers/LoginController.ashx";
        public static final String DEVICE_RAW_DATA = "Controllers/DeviceRawData.ashx";
        public static final String DATA_UPLOAD_THIRDPARTYDEVICE = "controllers/DataUploadWellington.ashx?";

        public static final String FWUPDATE = "Controllers/mobilev2/update/firmwareVersion";
        public static final String LOGOUT = "controllers/mobileV2/bd/logout";
        public static final String CHANGE_PASSWORD = "controllers/mobileV2/update/userPassword";
        /**
         * Starts with irHandler rather than controllers, unlike every other path in this class.
         */
        public static final String VERSIONCHECK_URL = "irHandler/versionCheck";
        public static final String GET_DEVICE_SMART_DEVICE_INFO = "controllers/mobileV2/info/getAllSmartDeviceInfo";
        public static final String SOLLATEK_FFMB_WHITE_LIST_URL = "controllers/mobilev2/info/SollatekFFMB_whiteListDevice";

    }

    /**
     * Parameter names shared across requests. Several ideas appear more than once with different
     * spelling: MAC_ADDRESS "MacAddress" vs MAC_ADDRESS_FW "MACAddress", USER_NAME "Username" vs
     * USERNAME "userName", SERIAL_NUMBER "SerialNumber" vs REMOTE_DEVICE_SERIAL_NUMBER
     * "serialNumber". Each yields a different key, so using one in place of another changes what
     * is sent.
     */
    public static final class RQ_KEY {
        public static final String ACTION = "action";

        public static final String CLIENT_CODE = "ClientCode";
        public static final String OUTLET_CODE = "OutletCode";
        public static final String OUTLET_NAME = "OutletName";
        public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
        public static final String SMART_DEVICE_TYPE = "SmartDeviceType";
        public static final String VALIDATION_ON = "ValidationOn";
        public static final String SFA_USER_ID = "SFAUserId";
        public static final String USER_NAME = "Username";
        public static final String APP_VERSION = "AppVersion";
        public static final String SERIAL_NUMBER = "SerialNumber";
        public static final String MAC_ADDRESS = "MacAddress";
        public static final String TYPE_OF_COOLER = "typeofCooler";
        public static final String COOLER_SERIAL_NUMBER = "CoolerSerialNumber";
        public static final String ERROR_CODE = "ErrorCode";

        public static final String ASSOCIATED_ON = "associatedOn";
        public static final String AS_ARRAY = "AsArray";
        public static final String IS_FOR_FACTORY_SETUP = "isForNewFactorySetup";
        public static final String ROLE_NAME = "roleName";
        public static final String APP_IDENTIFIER = "appIdentifier";
        public static final String IS_ENCRYPTED = "isEncrypted";
        public static final String BATTERY_VOLTAGE = "BatteryVoltage";
        public static final String BATTERY = "Battery";
        public static final String BLUETOOTH_STATUS = "BluetoothStatus";
        public static final String MAC_ADDRESS_FW = "MACAddress";
        public static final String DEEP_SLEEP_STATUS = "DeepSleepStatus";
        public static final String REASON = "Reason";
        public static final String LAST_EVENTS_AND_STATS_TIMESTAMP = "LastEventsAndStatsTimestamp";
        public static final String DEEP_SLEEP_MODE_TIME = "DeepSleepModeTime";

        public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
        public static final String ACCURACY = "Accuracy";
        public static final String DOOR_NO = "DoorNo";

        public static final String REMOTE_DEVICE_SERIAL_NUMBER = "serialNumber";

        public static final String PASSWORD = "password";
        public static final String BD_TOKEN = "bdToken";
        public static final String STORE_ID = "storeId";
        public static final String NEW_PASSWORD = "newPassword";
        public static final String LIMIT = "limit";
        public static final String PERIOD = "period";
        public static final String APP_ID = "appId";
        public static final String APP_NAME = "appName";
        public static final String VERSION = "version";
        public static final String USERNAME = "userName";
        public static final String EMAIL = "Email";
        /**
         * IMEI_NUMBER "IMEINumber" and IMEI "Imei" further down are separate keys.
         */
        public static final String IMEI_NUMBER = "IMEINumber";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String APPLICATION_VERSION = "applicationVersion";
        public static final String GATEWAY_SERIAL = "GatewaySerial";
        public static final String LONGITUDE = "Longitude";
        public static final String LATITUDE = "Latitude";
        public static final String COOLER_DETAILS = "coolerDetail";
        public static final String IS_DORDELIX_DATA = "isDordelixData";
        public static final String IS_BRIVOTEC_DATA = "isBrivotecData";
        public static final String IS_NEXO_DATA = "isNexoData";
        public static final String IS_DORDELIX_DATA_AON = "isDordelixDataAON";
        public static final String IS_PING_DATA = "isPingData";
        /**
         * Begins with a capital I, unlike the other is-prefixed keys in this class.
         */
        public static final String IS_SELLAVIA_DATA = "IsSellaviaData";
        public static final String ISREDEVICE = "isREDevice";
        public static final String IS_FIRMWARE_AVAILABLE = "isFirmwareAvailable";
        public static final String IMEI = "Imei";
        public static final String COOLER_ID = "CoolerId";
        public static final String BD_ID = "bdId";
        public static final String SMART_DEVICE_SERIAL_NUMBER = "SmartDeviceSerialNumber";
        public static final String DATA = "Data";
        public static final String AUTH_TOKEN = "authToken";
        public static final String START = "start";
        public static final String SMART_DEVICE_BATTERY_TIME = "SmartDeviceBatteryPercentageEventTime";

        public static final String ADVERTISEMENT = "Advertisement";
        public static final String APP_INFO = "AppInfo";
        public static final String DOOR_STATUS = "DoorStatus";
        public static final String EPOCH_DATE_TIME = "EpochDateTime";
        public static final String FACTORY_SETUP_DATA = "FactorySetupData";
        public static final String FIRMWARE = "Firmware";
        public static final String FIRST_SEEN = "FirstSeen";
        public static final String FW_VERSION = "FWVersion";
        public static final String GATEWAY_MAC = "GatewayMac";
        public static final String GW_MAC = "gwMAC";
        public static final String GW_REG_FLAG = "gwRegFlag";
        /**
         * Holds the same string as IS_FIRMWARE_AVAILABLE, so both names produce one identical key.
         */
        public static final String IS_FW_FILE_AVAILABLE = "isFirmwareAvailable";
        public static final String IS_OPTIMIZED_REMOTE_COMMAND = "isOptimizedRemoteCommand";
        public static final String LAST_SEEN = "LastSeen";
        public static final String LAST_SENT_ON = "lastSentOn";
        public static final String LIGHT = "Light";
        /**
         * Differs from SMALL_PAGE_NUMBER only in the case of its first letter.
         */
        public static final String PAGE_NUMBER = "PageNumber";
        public static final String PING = "Ping";
        public static final String PLUGIN_INFO = "pluginconnected";
        public static final String RSSI = "Rssi";
        public static final String SERIAL = "Serial";
        public static final String SERIAL_NUMBER_PREFIX = "serialNumberPrefix";
        public static final String SMALL_PAGE_NUMBER = "pageNumber";
        public static final String TEMPERATURE = "Temperature";

        /**
         * Key group for the password change request. It shares its simple name with the String
         * URL.CHANGE_PASSWORD but sits inside RQ_KEY, so the two do not clash. Its PASSWORD is
         * "Password", capitalised unlike RQ_KEY.PASSWORD "password".
         */
        public static final class CHANGE_PASSWORD {
            public static final String BD_TOKEN = "bdToken";
            public static final String PASSWORD = "Password";
            public static final String NEW_PASSWORD = "newPassword";
        }

        /**
         * Keys for the firmware update request. Spellings here differ from the outer look-alikes:
         * RSSI is "RSSI" where RQ_KEY.RSSI is "Rssi", and GWMAC is "GWMAC" where RQ_KEY.GW_MAC is
         * "gwMAC".
         */
        public static final class FW_UPDATE {
            public static final String BD_TOKEN = "bdToken";
            public static final String DEVICE_SERIAL = "DeviceSerial";
            public static final String DEVICE_MAC = "DeviceMAC";
            public static final String GWMAC = "GWMAC";
            public static final String OLDFW = "OLDFW";
            public static final String NEWFW = "NEWFW";
            public static final String STATUS = "Status";
            public static final String MESSAGE = "Message";
            public static final String DATETIME = "DateTime";
            public static final String RSSI = "RSSI";
        }

        /**
         * DATA and APP_VERSION hold the same strings as RQ_KEY.DATA and RQ_KEY.APP_VERSION, so
         * either reference gives the same key.
         */
        public static final class RE_DATA {
            public static final String DATA = "Data";
            public static final String APP_VERSION = "AppVersion";
            public static final String DESCRIPTION = "Description";
            public static final String STATUS = "Status";
            public static final String GWMAC = "GWMAC";
            public static final String DEVICESERIAL = "DeviceSerial";
            public static final String API_KEY = "apiKey";
            public static final String COOLER_INSTALLATION_IMAGE = "CoolerInstallationImage";
            public static final String IMAGE_UPLOADED = "ImageUploaded";
        }
    }

    /**
     * Two key sets under one class. Within this class the simple name RQ_KEY resolves to the
     * nested one below, not to ApiConstants.RQ_KEY, so the outer one has to be fully qualified
     * here.
     */
    public static final class UPLOAD_DEVICE_FOUNG_LOG {
        public static final class J_KEY {
            public static final String DATETIME = "DateTime";
            /**
             * Same string as RQ_KEY.MAC_ADDRESS, while FW_UPDATE.DEVICE_MAC uses "DeviceMAC" for a
             * similar value.
             */
            public static final String MACADDRESS = "MacAddress";
            public static final String RSSI = "RSSI";
            public static final String SERIALNUMBER = "SerialNumber";
        }

        public static final class RQ_KEY {
            public static final String BD_TOKEN = "bdToken";
            public static final String DEVICELIST = "deviceList";
            /**
             * "gwMac" differs in case from RQ_KEY.GW_MAC "gwMAC" and FW_UPDATE.GWMAC "GWMAC", so
             * each produces a distinct key.
             */
            public static final String GWMAC = "gwMac";
            public static final String OSUUID = "OSUUID";
            public static final String SESSION_UUID = "sessionUUID";
            public static final String USERNAME = "userName";
        }
    }

    /**
     * Shares its simple name with the String URL.VERSION_CHECK. Its three keys hold exactly the
     * strings of RQ_KEY.APPLICATION_VERSION, RQ_KEY.APP_IDENTIFIER and RQ_KEY.AUTH_TOKEN.
     */
    public static final class VERSION_CHECK {
        public static final class RQ_KEY {
            public static final String APPLICATION_VERSION = "applicationVersion";
            public static final String APP_IDENTIFIER = "appIdentifier";
            public static final String AUTH_TOKEN = "authToken";
        }
    }

    /**
     * Field names grouped by response type. The top-level SUCCESS and MESSAGE hold the same
     * strings as Login.SUCCESS and Login.MESSAGE, so either form names the same field.
     */
    public static final class RS_KEY {
        public static final String SUCCESS = "success";
        public static final String API_VERSION_RESPONSE = "apiVersionResponse";
        public static final String MESSAGE = "message";
        public static final String DOWNLOAD_LINK = "downloadLink";
        public static final String INFO = "info";
        public static final String RECORDS = "records";

        public static final String TEXT = "text";

        /**
         * Public, but its constructor is package-private, so only classes in this package can
         * create or subclass it. Its fields are reached statically. Keys mix lower camel case
         * (success, bdToken) with upper camel case (FactoryName, ClientId).
         */
        public static class Login {
            public static final String SUCCESS = "success";
            public static final String MESSAGE = "message";
            public static final String USER_ID = "userId";
            public static final String BD_TOKEN = "bdToken";
            public static final String FACTORY_NAME = "FactoryName";
            public static final String FACTORY_ID = "FactoryId";
            public static final String MANUFACTURER_NAME = "ManufacturerName";
            public static final String MANUFACTURER_ID = "ManufacturerId";
            public static final String CLIENT_NAME = "ClientName";
            public static final String CLIENT_ID = "ClientId";
            public static final String IS_LIMIT_LOCATION = "isLimitLocation";
            public static final String HAS_CONFIGURATION_MODULE = "HasConfigurationModule";

            public static final String MANUFACTURER_LIST = "ManufacturerList";
            public static final String CLIENT_CONFIG = "ClientConfig";
            public static final String SMART_DEVICE_TYPE_CONFIG = "smartDeviceTypeConfig";

            Login() {}
        }

        /**
         * Shares coolers, technicalId, coolerId, tagId, tagType, status, serialNumber, macAddress,
         * storeId, assetId, recordCount and pageCount with Asset, using identical strings.
         */
        public static class InfoBD {

            public static final String COOLERS = "coolers";
            public static final String TECHNICAL_ID = "technicalId";
            public static final String COOLER_ID = "coolerId";
            public static final String TAG_ID = "tagId";
            public static final String COUNTRY = "country";
            public static final String ADDRESS = "address";
            public static final String PHONE = "phone";
            public static final String MOBILE = "mobile";
            public static final String EMAIL = "email";
            public static final String TAG_TYPE = "tagType";
            public static final String STATUS = "status";
            public static final String SERIAL_NUMBER = "serialNumber";
            public static final String MAC_ADDRESS = "macAddress";
            public static final String LATITUDE = "latitude";
            public static final String LONGITUDE = "longitude";
            public static final String STORE_ID = "storeId";
            public static final String ASSET_ID = "assetId";
            public static final String STORE_OUTLET_CODE = "storeOutletCode";
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";
            public static final String STORE_NAME = "storeName";
            public static final String STORES = "stores";

            InfoBD() {}
        }

        /**
         * Adds cooler and controller fields on top of the keys it shares with InfoBD.
         */
        public static class Asset {
            public static final String COOLERS = "coolers";
            public static final String TECHNICAL_ID = "technicalId";
            public static final String COOLER_ID = "coolerId";
            public static final String TAG_ID = "tagId";
            /**
             * "doorNo" in lower camel case, whereas RQ_KEY.DOOR_NO sends "DoorNo".
             */
            public static final String DOOR_NUMBER = "doorNo";
            public static final String STATUS = "status";
            public static final String SERIAL_NUMBER = "serialNumber";
            public static final String MAC_ADDRESS = "macAddress";
            public static final String STORE_ID = "storeId";
            public static final String ASSET_ID = "assetId";
            public static final String PARENT_ASSET_ID = "parentAssetId";
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";
            /**
             * Same string as RQ_KEY.TYPE_OF_COOLER, with the lower-case "of" kept as written.
             */
            public static final String TYPE_OF_COOLER = "typeofCooler";
            public static final String CONTROLLER_ID = "controllerId";
            public static final String EQUIPMENT_NUMBER = "equipmentNumber";
            public static final String CONTROLLER_TYPE = "controllerType";
            public static final String COOLER_TYPE = "coolerType";
            public static final String TAG_TYPE = "tagType";

            Asset() {}
        }

        /**
         * PAGE_COUNT and RECORD_COUNT hold the same strings as in InfoBD and Asset.
         */
        public static class UnassignedDevice {

            public static final String LINKED_DEVICES = "linkedDevices";
            public static final String SENT_ON = "sentOn";
            public static final String DEVICES = "devices";
            public static final String PAGE_COUNT = "pageCount";
            public static final String RECORD_COUNT = "recordCount";

            UnassignedDevice() {}
        }

        public static class WhiteListDevice {
            public static final String WHITELIST = "whitelist";
            /**
             * "pageCount" again, the same string as in the other groups.
             */
            public static final String PAGE_COUNT = "pageCount";

            WhiteListDevice() {}
        }
    }

}

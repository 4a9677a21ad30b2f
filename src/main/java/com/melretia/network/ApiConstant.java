/*
 * Holds compile-time string constants for a network client: relative endpoint paths in URL, and
 * key names grouped per feature in RS and RQ. FGApiCallbackImpl appends URL paths to a caller's
 * base URL to fill HttpModel.setUrl. The paths carry no leading slash, so the base URL must supply
 * the separator. Key strings differ in case between groups that share a constant name. A constant
 * from one nested class therefore cannot stand in for the same-named one in another. Nothing here
 * holds state.
 */
package com.melretia.network;

public class ApiConstant {

    /**
     * Most paths here are package-private, so only classes in com.melretia.network can read them,
     * and SMART_DEVICE_FIRMWARE is the single public one. For a base "X/", baseUrl + LOGIN gives
     * "X/Controllers/mobilev2/bd/login2".
     */
    public static final class URL {
        /**
         * Ends in '?', so a query string can be appended straight after it; no other path here
         * carries a query separator.
         */
        public static final String SMART_DEVICE_FIRMWARE = "Controllers/SmartDeviceType.ashx?";

        /**
         * Recorded as the URL of callLogin's result.
         */
        static final String LOGIN = "Controllers/mobilev2/bd/login2";

        /**
         * Shared by callAddAssociation and callUploadAssociation, which both record this same
         * path.
         */
        static final String ADD_ASSOCIATION = "Controllers/mobilev2/association/add";
        /**
         * Recorded by callAddAssociationV5; it differs from ADD_ASSOCIATION only in its last
         * segment.
         */
        static final String ADD_ASSOCIATION_V5 = "Controllers/mobilev2/association/addv5";
        /**
         * Recorded by isBrivotecDeviceAssociated.
         */
        static final String BRIVOTEC_ASSOCIATION_CHECK = "Controllers/mobilev2/association/check";

        /**
         * Recorded by getQCData; the path ends in infoV2 rather than anything matching the
         * constant's name, so search for both when tracing this endpoint.
         */
        static final String QC_CHECK = "Controllers/mobilev2/association/infoV2";

        /**
         * Unlike the mobilev2 paths, this one names an .ashx handler directly; callForgotPassword
         * records it.
         */
        static final String FORGOT_PASSWORD = "Controllers/LoginController.ashx";

        /**
         * Recorded by downloadPoolData.
         */
        static final String POOL_DOWNLOAD = "Controllers/mobilev2/info/pool";

        /**
         * Recorded by downloadSmartDeviceConfig.
         */
        static final String SMART_DEVICE_CONFIG = "Controllers/mobilev2/info/smartDeviceConfig";

        /**
         * Recorded by callBatchStatusUpdate, whose keys are grouped in RQ.BatchStatusUpdate.
         */
        static final String POOL_STATUS_UPDATE = "Controllers/mobilev2/info/poolBatchComplete";
        /**
         * callWhiteListDeviceDownload and callUnassignedDeviceDownload take a complete URL
         * argument rather than a base, so whoever calls them builds that URL from a base and one
         * of these paths.
         */
        static final String WHITE_LIST_DEVICE = "Controllers/mobilev2/info/whiteListDevice";
        static final String UNASSIGNED_DEVICE = "Controllers/mobilev2/info/unassignedDevice3";

    }

    /**
     * Key names grouped per feature, one nested class each; several groups repeat the same string
     * under the same constant name, as SUCCESS holds "success" in six of them.
     */
    public static final class RS {

        public static class Login {
            public static final String SUCCESS = "success";
            public static final String MESSAGE = "message";
            public static final String BD_TOKEN = "bdToken";
            public static final String MANUFACTURER_LIST = "ManufacturerList";
            public static final String MANUFACTURER_ID = "ManufacturerId";
            public static final String MANUFACTURER_NAME = "ManufacturerName";
            public static final String FACTORY_ID = "FactoryId";
            public static final String FACTORY_NAME = "FactoryName";
            public static final String CLIENT_NAME = "ClientName";
            public static final String USER_ID = "userId";
            public static final String CLIENT_CONFIG = "ClientConfig";
            public static final String CLIENT_ID = "ClientId";
            /**
             * Lower-camel "smartDeviceTypeConfig", while
             * SmartDeviceConfig.SUB_SMART_DEVICE_TYPE_CONFIG holds "SmartDeviceTypeConfig"; the
             * strings differ in case, so the two constants are not interchangeable.
             */
            public static final String SMART_DEVICE_TYPE_CONFIG = "smartDeviceTypeConfig";
            public static final String HAS_CONFIGURATION_MODULE = "HasConfigurationModule";
            public static final String IS_LIMIT_LOCATION = "isLimitLocation";
        }

        public static class ForgotPassword {
            public static final String SUCCESS = "success";
            public static final String INFO = "info";

        }

        /**
         * SENT_ON holds "sentOn" while RQ.UnassignedDevice.LAST_SENT_ON holds "lastSentOn"; each
         * group spells its own time and paging keys.
         */
        public static class UnassignedDevice {
            public static final String SENT_ON = "sentOn";
            public static final String DEVICES = "devices";
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";
            public static final String LINKED_DEVICES = "linkedDevices";
        }

        public static class UploadAssociation {
            public static final String SUCCESS = "success";
        }

        /**
         * Keys here are PascalCase, e.g. "ClientId", whereas QC.CLIENT_ID is "clientId"; use the
         * group that matches the endpoint being handled.
         */
        public static class SmartDeviceConfig {

            public static final String SUB_SMART_DEVICE_TYPE_CONFIG = "SmartDeviceTypeConfig";
            public static final String REFERENCE = "Reference";
            public static final String SERIAL_NUMBER_PREFIX = "SerialNumberPrefix";
            public static final String HW_MINOR = "HwMinor";
            public static final String HW_MAJOR = "HwMajor";
            public static final String CLIENT_ID = "ClientId";
            public static final String CLIENT = "Client";
            public static final String SMART_DEVICE_TYPE = "SmartDeviceType";
            public static final String SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
            public static final String LATEST_FIRMWARE = "LatestFirmware";
        }

        /**
         * Shares the "pageCount" string with UnassignedDevice.PAGE_COUNT; each group keeps its own
         * copy, so a change to one does not reach the other.
         */
        public static class WhiteListDevice {
            public static final String WHITELIST = "whitelist";
            public static final String PAGE_COUNT = "pageCount";

        }

        public static class SmartDeviceType {
            public static final String RECORDS = "records";
        }

        public static class GMC5 {
            public static final String IS_ASSOCIATED = "isAssociated";
            public static final String SUCCESS = "success";
        }

        /**
         * Same "isAssociated" and "success" strings as GMC5, plus "Password".
         */
        public static class Brivotec {
            public static final String IS_ASSOCIATED = "isAssociated";
            public static final String PASSWORD = "Password";
            public static final String SUCCESS = "success";
        }

        /**
         * Six keys repeat strings from RQ.QC (bdToken, clientId, data, DeviceSerialNumber,
         * AssetSerialNumber, ForScan); the associated-serial-number keys and ColorCode and
         * ErrorType appear only here.
         */
        public static class QC {
            public static final String BD_TOKEN = "bdToken";
            public static final String SUCCESS = "success";
            public static final String COLOR_CODE = "ColorCode";
            public static final String ERROR_TYPE = "ErrorType";
            public static final String CLIENT_ID = "clientId";
            public static final String DATA = "data";
            public static final String ASSOCIATED_SMART_DEVICE_SERIAL_NUMBER = "AssociatedSmartDeviceSerialNumber";
            public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
            public static final String FOR_SCAN = "ForScan";
            public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
            public static final String ASSOCIATED_COOLER_SERIAL_NUMBER = "AssociatedCoolerSerialNumber";

        }

    }

    /**
     * Second set of key groups, again one nested class per feature; every group except Login and
     * ForgotPassword carries "bdToken" under BD_TOKEN.
     */
    public static final class RQ {
        public static class Login {
            public static final String BD_ID = "bdId";
            public static final String PASSWORD = "password";
            public static final String GW_REG_FLAG = "gwRegFlag";
            public static final String APP_INFO = "AppInfo";
            public static final String LIMIT = "limit";
            public static final String GW_MAC = "gwMAC";
        }

        public static class ForgotPassword {
            public static final String ACTION = "action";
            public static final String USERNAME = "Username";
            public static final String EMAIL = "Email";
            /**
             * USERNAME and USER_NAME both hold "Username", so either constant yields the same key,
             * while the other RQ groups use the lower-u "userName".
             */
            public static final String USER_NAME = "Username";

        }

        public static class WhiteListDevice {
            public static final String PAGE_COUNT = "pageCount";
            public static final String BD_TOKEN = "bdToken";
            /**
             * "PageNumber" is PascalCase while its sibling "pageCount" is camelCase; changing the
             * case of either string changes the key.
             */
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String GW_MAC = "gwMAC";
            public static final String USERNAME = "userName";

        }

        public static class UnassignedDevice {
            public static final String PAGE_COUNT = "pageCount";
            public static final String BD_TOKEN = "bdToken";
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String GW_MAC = "gwMAC";
            public static final String USERNAME = "userName";
            /**
             * Only this group carries "lastSentOn"; otherwise it repeats WhiteListDevice's five
             * keys.
             */
            public static final String LAST_SENT_ON = "lastSentOn";
        }

        /**
         * Same five strings as Association apart from "pluginconnected", which only Association
         * carries.
         */
        public static class UploadAssociation {
            public static final String BD_TOKEN = "bdToken";
            public static final String COOLER_ID = "CoolerId";
            public static final String USERNAME = "userName";
            public static final String ASSOCIATED_ON = "associatedOn";
            public static final String MAC_ADDRESS = "MacAddress";
        }

        public static class BatchStatusUpdate {
            public static final String BD_TOKEN = "bdToken";
            public static final String BATCH_ID = "batchId";
            public static final String CLIENT_ID = "clientId";
        }

        public static class Association {
            public static final String BD_TOKEN = "bdToken";
            public static final String COOLER_ID = "CoolerId";
            public static final String MAC_ADDRESS = "MacAddress";
            public static final String ASSOCIATED_ON = "associatedOn";
            public static final String USERNAME = "userName";
            /**
             * The value is all lowercase, "pluginconnected", unlike the camelCase keys beside it.
             */
            public static final String IS_PLUGIN_CONNETED = "pluginconnected";
        }

        public static class QC {
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "clientId";
            public static final String DATA = "data";
            public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
            public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
            public static final String FOR_SCAN = "ForScan";
        }

        public static class SmartDeviceType {
            public static final String BD_TOKEN = "bdToken";
            public static final String USERNAME = "userName";
            public static final String IS_FIRMWARE_AVAILABLE = "isFirmwareAvailable";
            public static final String LIMIT = "limit";
            /**
             * "AsArray" is PascalCase while the other keys in this group are camelCase.
             */
            public static final String AS_ARRAY = "AsArray";
            public static final String START = "start";
            public static final String ACTION = "action";
            public static final String LIST = "list";
        }

        public static final class Brivotec {
            public static final String BD_TOKEN = "bdToken";
            public static final String MAC_ADDRESS = "MacAddress";
        }

        /**
         * "GMC5ImeiNumber", "CoolerId", "ClientId" and "AssociatedOn" are PascalCase here, whereas
         * Association.ASSOCIATED_ON is "associatedOn"; the groups are not interchangeable.
         */
        public static final class GMC5 {
            public static final String IMEI_NUMBER = "GMC5ImeiNumber";
            public static final String BD_TOKEN = "bdToken";
            public static final String COOLER_ID = "CoolerId";
            public static final String CLIENT_ID = "ClientId";
            public static final String ASSOCIATED_ON = "AssociatedOn";
        }

        /**
         * ChooseBatch and ChooseBottler share bdToken and clientId; only ChooseBatch adds
         * deviceCount.
         */
        public static final class ChooseBatch {
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "clientId";
            public static final String DEVICE_COUNT = "deviceCount";
        }

        public static final class ChooseBottler {
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "clientId";
        }
    }
}

/*
 * Collects the strings shared by the web-service code: relative endpoint paths, request keys,
 * response keys and an expected response value, plus one integer code. The nested classes only
 * group the constants by use and hold no state.
 */
package com.dordelix.sdk.webservice;

public class ApiConstants {
    /**
     * Negative, so it cannot clash with an HTTP status code.
     */
    public static final int INTERNAL_FILE_MISSING = -1;

    /**
     * Paths relative to the Retrofit base URL; with no leading slash Retrofit appends them to the
     * base URL's own path. The upload path ends in a question mark, so a query string follows it
     * directly.
     */
    public static final class URL {

        public static final String DORDELIX_PING = "ping";
        public static final String DATA_UPLOAD_THIRDPARTYDEVICE = "controllers/DataUploadWellington.ashx?";
    }


    /**
     * Request field names, matched as exact case-sensitive strings. The capitalised and camel-case
     * keys form one naming group, and the dotted lower-case keys from device.version on form
     * another.
     */
    public static final class RQ_KEY {
        public static final String DATA = "Data";
        public static final String GW_MAC = "gwMAC";
        public static final String RSSI = "Rssi";
        public static final String LATITUDE = "Latitude";
        public static final String LONGITUDE = "Longitude";
        public static final String ACCURACY = "Accuracy";
        public static final String TIMESTAMP = "timestamp";
        public static final String FIRST_SEEN = "FirstSeen";
        public static final String LAST_SEEN = "LastSeen";
        /**
         * IDENT and DORDELIX_IDENT both hold "ident".
         */
        public static final String IDENT = "ident";
        public static final String SERIAL_NUMBER = "SerialNumber";
        public static final String PING = "Ping";

        public static final String DEVICE_VERSION = "device.version";
        public static final String DORDELIX_HEATER_ON_TIME = "dordelix.heater.on.time";
        public static final String DORDELIX_DOOR_COUNTS = "dordelix.door.counts";
        public static final String DORDELIX_AVERAGE_MAINS_VOLTAGE = "dordelix.average.mains.voltage";
        public static final String DORDELIX_AVERAGE_MAINS_POWER = "dordelix.average.mains.power";
        public static final String DORDELIX_COMPRESSOR_ON_TIME = "dordelix.compressor.on.time";
        public static final String DORDELIX_FIRMWARE_VERSION = "dordelix.firmware.version";
        public static final String DORDELIX_EVAP_TEMPERATURE = "dordelix.evap.temperature";
        public static final String DORDELIX_FAN_ON_TIME = "dordelix.fan.on.time";
        public static final String DORDELIX_MOTION_COUNTS = "dordelix.motion.counts";
        public static final String DORDELIX_LIGHTS_ON_TIME = "dordelix.lights.on.time";
        public static final String DORDELIX_APPLIANCE_TEMPERATURE = "dordelix.appliance.temperature";
        public static final String DORDELIX_HT_TEMPERATURE = "dordelix.ht.temperature";
        public static final String POSITION_LATITUDE = "position.latitude";
        public static final String POSITION_LONGITUDE = "position.longitude";
        public static final String CHANNEL_ID = "channel.id";
        public static final String EVENT_ENUM = "event.enum";
        public static final String EVENT_PRIORITY_ENUM = "event.priority.enum";
        public static final String EVENT_BITMAP = "event.bitmap";
        public static final String DORDELIX_EVENT_ENUM = "dordelix.event.enum";
        public static final String DORDELIX_OUTPUTS_STATE = "dordelix.outputs.state";
        public static final String DORDELIX_ASSET_ID = "dordelix.asset.id";
        public static final String DORDELIX_CLIENT_ID = "dordelix.client.id";
        public static final String DORDELIX_DEVICE_ID = "dordelix.device.id";
        public static final String BD_TOKEN = "bdToken";
        public static final String USERNAME = "userName";
        public static final String IS_ENCRYPTED = "isEncrypted";
        public static final String IS_DORDELIX_DATA_AON = "isDordelixDataAON";
        public static final String IS_PING_DATA = "isPingData";
        public static final String DORDELIX_DATA = "data";
        public static final String DORDELIX_PINGS = "pings";
        public static final String DORDELIX_IDENT = "ident";
        public static final String DORDELIX_USER_ID = "dordelix.user.id";
        /**
         * Authorization is the standard HTTP header name for credentials.
         */
        public static final String DORDELIX_AUTHORIZATION = "Authorization";
        /**
         * Keys naming the SDK version, app name and app version.
         */
        public static final String SDKVERSION = "sdkVersion";
        public static final String APPNAME = "appName";
        public static final String APPVERSION = "appVersion";
    }

    /**
     * Keys looked up in response bodies, again case-sensitive.
     */
    public static final class RS_KEY {
        public static final String SUCCESS = "success";
        public static final String STATUS = "status";
        public static final String MESSAGE = "message";
        public static final String ERRORS = "errors";
        public static final String REASON = "reason";
    }

    /**
     * Expected value for a response field, written in upper case and compared exactly.
     */
    public static final class RS_VALUE {
        public static final String OK = "OK";
    }



}

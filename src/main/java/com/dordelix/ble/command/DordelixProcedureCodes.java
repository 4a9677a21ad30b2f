/*
 * Gathers integer procedure codes in two nested groups, Gen2 and Gen1, together with a few
 * parameter ids, lengths and sensor ids. The same number can mean different things across groups,
 * for example 0x61 is SET_TIMESTAMP in Gen2 but FIRMWARE_GET_PAGE_STATUS_CODE in Gen1, so a code
 * only has meaning together with its group. The nested classes are inner rather than static, but
 * every field is a compile-time constant, so callers read them as DordelixProcedureCodes.Gen2.NAME
 * with no instance.
 */
package com.dordelix.ble.command;

public class DordelixProcedureCodes {

    /**
     * Many numbers here match Gen1: the firmware and hardware reads, events, relays, matrix,
     * sensor info, service mode, and GET_PARAMETER and SET_PARAMETER at 0x1A and 0x1B.
     */
    public class Gen2 {
        public static final int GET_BT_FIRMWARE_VERSION = 0x10;
        public static final int GET_FIRMWARE_VERSION = 0x02;
        public static final int GET_HARDWARE_VERSION = 0x03;
        /**
         * 0x05 appears in Gen1 as GET_NOTES_PROCEDURE_CODE, under a different name.
         */
        public static final int GET_CONFIGURATION = 0x05;
        public static final int HEARTBEAT_CHECK = 0x06;
        public static final int SET_PARAMETER = 0x1B;
        public static final int GET_EVENTS = 0x12;
        /**
         * Held as text rather than an int, so it can only be compared with a text value such as a
         * hex-encoded response, never with the int codes.
         */
        public static final String GET_EVENTS_INVALID_RESPONSE = "001201";

        // relays
        public static final int GET_RELAY_COMPRESSOR = 0x13;
        /**
         * For compressor, fan and light, each set code is its get code plus 3 (0x13 to 0x16, 0x14
         * to 0x17, 0x15 to 0x18), while the heater uses the adjacent pair 0x1E and 0x1F.
         */
        public static final int SET_RELAY_COMPRESSOR = 0x16;
        public static final int GET_RELAY_HEATER = 0x1E;
        public static final int SET_RELAY_HEATER = 0x1F;
        public static final int GET_RELAY_FAN = 0x14;
        public static final int SET_RELAY_FAN = 0x17;
        public static final int GET_RELAY_LIGHT = 0x15;
        public static final int SET_RELAY_LIGHT = 0x18;

        public static final int GET_MATRIX = 0x19;
        public static final int SET_MATRIX = 0x22;
        public static final int GET_PARAMETER = 0x1A;
        public static final int ENTER_EXIT_SERVICE_MODE = 0x26;
        public static final int GET_SENSOR_INFO = 0x27;
        /**
         * Private, so only code inside DordelixProcedureCodes can read it; Gen1 keeps a public
         * temperature unit id of 12, so parameter ids differ between the groups.
         */
        private static final int TEMPERATURE_UNIT_PARAMETER_ID = 9;

        //QUERY INFORMATION GEN2
        public static final int GET_24_H_DATA = 0x31; //49
        public static final int GET_60_M_DATA = 0x32; //50
        public static final int GET_30_M_DATA = 0x33; //51
        public static final int GET_2_M_PRIORITY_DATA = 0x34; //52
        public static final int GET_2_M_DATA = 0x35; //53
        public static final int GET_PACKETS = 0x36; //54
        public static final int GET_INFO = 0x49; //73
        public static final int BLE_FACTORY_RESET = 0x98;


        public static final int DFU_COMMAND = 0x99;
        // CODES FROM BLUETOOTH MODUL COMMANDS
        public static final int GET_ASSET_ID = 0x41; //65
        public static final int GET_CLIENT_ID = 0x42; //66
        public static final int GET_COMMISSIONING_TYPE = 0x43; //67
        public static final int GET_BEACON_UUID = 0x44; //68
        public static final int GET_BEACON_MAJOR_NUMBER = 0x45; //69
        public static final int GET_BEACON_MINOR_NUMBER = 0x46; //70
        public static final int GET_BT_SERVICES = 0x47; ///71
        public static final int GET_BT_EXPIRE_DAYS_NUMBER = 0x48; //72

        /**
         * Each setter in this block is its getter plus 0x10, from GET_ASSET_ID 0x41 and
         * SET_ASSET_ID 0x51 through GET_INFO 0x49 and SET_INFO 0x59.
         */
        public static final int SET_ASSET_ID = 0x51; //81
        public static final int SET_CLIENT_ID = 0x52; //82
        public static final int SET_COMMISSIONING_TYPE = 0x53; // 83
        public static final int SET_BEACON_UUID = 0x54; // 84
        public static final int SET_BEACON_MAJOR_NUMBER = 0x55; //85
        public static final int SET_BEACON_MINOR_NUMBER = 0x56; //86

        public static final int SET_BT_SERVICES = 0x57; //87
        public static final int SET_BT_EXPIRE_DAYS_NUMBER = 0x58; //88
        public static final int SET_INFO = 0x59; //89
        /**
         * Outside that pairing: 0x61 minus 0x10 is 0x51, which is already SET_ASSET_ID.
         */
        public static final int SET_TIMESTAMP = 0x61; //97

        /**
         * Plain lengths rather than procedure codes; this class states no unit for them.
         */
        public static final int SYNC_DATA_PREAMBLE_LENGTH = 3;
        public static final int SYNC_DATA_PERIOD_LENGTH = 21;

        public static final int SYNC_2_MIN_DATA_PERIOD_LENGTH = 12;
        public static final int SYNC_PRIORITY_DATA_PERIOD_LENGTH = 3;

        // Gen2 alarms
        public static final int EVENT_ALARM_DATA_LENGTH = 6;
        public static final int EVENT_ALARM_HEADER_DATA_LENGTH = 4;
        public static final int EVENT_ALARM_MIN_DATA_LENGTH = 5;
        /**
         * Sensor ids spaced by ten from 10 to 50; they overlap procedure codes by value, for
         * example 50 is also GET_60_M_DATA, so they must not be mixed with codes.
         */
        public class SENSOR_IDENTIFICATORS {
            public static final int DOOR_SENSOR = 10;
            public static final int MOTION_SENSOR = 20;
            public static final int APP_TEMP_SENSOR = 30;
            public static final int HT_TEMP_SENSOR = 40;
            public static final int EVAP_TEMP_SENSOR = 50;
        }
    }

    /**
     * Gen1 group, whose procedure code names end in _PROCEDURE_CODE and which also holds several
     * parameter ids.
     */
    public class Gen1 {
        public static final int GET_BT_FIRMWARE_VERSION_PROCEDURE_CODE = 0x10;
        public static final int GET_FIRMWARE_VERSION_PROCEDURE_CODE = 0x02;
        public static final int GET_HARDWARE_VERSION_PROCEDURE_CODE = 0x03;
        public static final int GET_NOTES_PROCEDURE_CODE = 0x05;
        public static final int GET_PERIOD_PROCEDURE_CODE = 0x04;
        public static final int GET_EVENTS_PROCEDURE_CODE = 0x12;
        public static final int GET_RELAY_COMPRESSOR_PROCEDURE_CODE = 0x13;
        public static final int SET_RELAY_COMPRESSOR_PROCEDURE_CODE = 0x16;
        public static final int GET_RELAY_HEATER_PROCEDURE_CODE = 0x1E;
        public static final int SET_RELAY_HEATER_PROCEDURE_CODE = 0x1F;
        public static final int GET_RELAY_FAN_PROCEDURE_CODE = 0x14;
        public static final int SET_RELAY_FAN_PROCEDURE_CODE = 0x17;
        public static final int GET_RELAY_LIGHT_PROCEDURE_CODE = 0x15;
        public static final int SET_RELAY_LIGHT_PROCEDURE_CODE = 0x18;
        public static final int GET_MATRIX_PROCEDURE_CODE = 0x19;
        public static final int SET_MATRIX_PROCEDURE_CODE = 0x22;
        public static final int GET_MARKER_PROCEDURE_CODE = 0x28;
        public static final int SET_MARKER_PROCEDURE_CODE = 0x29;
        public static final int GET_SENSOR_INFO_PROCEDURE_CODE = 0x27;

        /**
         * One code each covers get and set here, while Gen2 gives asset, beacon, services and
         * expiry separate get and set codes.
         */
        public static final int GET_SET_IBEACON_ID_PROCEDURE_CODE = 0x2C;
        public static final int GET_SET_BLUETOOTH_SERVICES_PROCEDURE_CODE = 0x2D;
        public static final int GET_SET_BLUETOOTH_EXPIRE_PROCEDURE_CODE = 0x2E;
        public static final int GET_SET_ASSET_PROCEDURE_CODE = 0x23;
        /**
         * Parameter ids, not procedure codes, though they can match them by value: 13 equals
         * GET_STOCK_READING_PROCEDURE_CODE (0x0D) and 12 equals GET_MOTION_COUNT_PROCEDURE_CODE
         * (0x0C).
         */
        public static final int TEMPERATURE_UNIT_PARAMETER_ID = 12;
        public static final int PER_PARAMETER_ID = 39;
        public static final int SD_PARAMETER_ID = 13;
        public static final int SSP_PARAMETER_ID = 14;

        public static final int GET_APP_TEMP_PROCEDURE_CODE = 0x07;
        public static final int GET_HT_TEMP_MAX_PROCEDURE_CODE = 0x08;
        public static final int GET_HT_TEMP_MIN_PROCEDURE_CODE = 0x09;
        public static final int GET_DOOR_COUNT_PROCEDURE_CODE = 0x0B;
        public static final int GET_MOTION_COUNT_PROCEDURE_CODE = 0x0C;
        public static final int GET_STOCK_READING_PROCEDURE_CODE = 0x0D;
        public static final int GET_PARAM_V1_PROCEDURE_CODE = 0x1A;
        public static final int SET_PARAM_V1_PROCEDURE_CODE = 0x1B;
        /**
         * Reversed against the other relay pairs: the buzzer's set code 0x2A sits below its get
         * code 0x2B.
         */
        public static final int GET_RELAY_BUZZER_PROCEDURE_CODE = 0x2B;
        public static final int SET_RELAY_BUZZER_PROCEDURE_CODE = 0x2A;
        public static final int CLEAR_PERIOD_PROCEDURE_CODE = 0x0F;

        // Firmware upgrade procedures
        public static final int FIRMWARE_GET_PAGE_STATUS_CODE = 0x61;   //97
        public static final int FIRMWARE_APPLY_PROCEDURE_CODE = 0x62;
        public static final int UPLOAD_FIRMWARE_PAGE_0_PROCEDURE_CODE = 0x64;
        public static final int ENTER_EXIT_SERVICE_MODE_PROCEDURE_CODE = 0x26;

        public static final int GET_NODE_STATUS_PROCEDURE_CODE = 0x5F;

        /**
         * The XY codes do not follow the plain reads' order: HT min comes before max here (0x51,
         * 0x52), whereas above max is 0x08 and min 0x09, and evap has an XY code but no plain one.
         */
        public static final int GET_APP_TEMP_XY_PROCEDURE_CODE = 0x50;      //80
        public static final int GET_HT_TEMP_MIN_XY_PROCEDURE_CODE = 0x51;   //81
        public static final int GET_HT_TEMP_MAX_XY_PROCEDURE_CODE = 0x52;   //82
        public static final int GET_EVAP_XY_PROCEDURE_CODE = 0x53;   //83
        public static final int GET_DOOR_COUNT_XY_PROCEDURE_CODE = 0x54;    //84
        public static final int GET_MOTION_COUNT_XY_PROCEDURE_CODE = 0x55;  //85
        public static final int GET_STOCK_READING_XY_PROCEDURE_CODE = 0x56; //86

    }


}

/*
 * Integer constant tables for the device protocol, grouped by device generation. Gen2 and Gen1
 * keep separate namespaces, and several codes have the same value in both (for example 38, 16 and
 * 18 through 27). The nested classes are non-static inner classes, but because their members are
 * compile-time static constants, they can be read as DordelixProcedureCodes.Gen2.X without an
 * enclosing instance. Values are only labels compared or sent as-is, so changing a number changes
 * what the device receives.
 */
package com.dordelix.sdk.ble.command;

public class DordelixProcedureCodes {
    public class Gen2 {
        /**
         * The four SYNC_ values are lengths rather than procedure codes, so they must not be mixed
         * into the code space below.
         */
        public static final int SYNC_DATA_PREAMBLE_LENGTH = 3;
        public static final int SYNC_DATA_PERIOD_LENGTH = 21;
        public static final int SYNC_2_MIN_DATA_PERIOD_LENGTH = 12;
        public static final int SYNC_PRIORITY_DATA_PERIOD_LENGTH = 3;

        /**
         * The same value 38 is used as Gen1 ENTER_EXIT_SERVICE_MODE_PROCEDURE_CODE.
         */
        public static final int ENTER_EXIT_SERVICE_MODE = 38;
        public static final int HEARTBEAT_CHECK = 6;
        public static final int GET_FIRMWARE_VERSION = 2;
        public static final int GET_HARDWARE_VERSION = 3;
        public static final int GET_BT_FIRMWARE_VERSION = 16;

        /**
         * The value 5 is the same as Gen1 GET_NOTES_PROCEDURE_CODE, so a code alone does not show
         * which command is meant unless the generation is known.
         */
        public static final int GET_CONFIGURATION = 5;
        /**
         * Private, so it can be seen only inside DordelixProcedureCodes, and it differs from
         * Gen1's public value of 12.
         */
        private static final int TEMPERATURE_UNIT_PARAMETER_ID = 9;

        public static final int GET_EVENTS = 18;
        /**
         * The three relay getters 19 to 21 line up with the setters 22 to 24 in the same order:
         * compressor, fan, light.
         */
        public static final int GET_RELAY_COMPRESSOR = 19;
        public static final int GET_RELAY_FAN = 20;
        public static final int GET_RELAY_LIGHT = 21;

        /**
         * SET_MATRIX (34) is not next to GET_MATRIX (25), so do not derive one of these codes from
         * the other.
         */
        public static final int SET_MATRIX = 34;
        public static final int GET_MATRIX = 25;
        public static final int GET_PARAMETER = 26;
        public static final int SET_PARAMETER = 27;

        public static final int SET_RELAY_COMPRESSOR = 22;
        public static final int SET_RELAY_FAN = 23;
        public static final int SET_RELAY_LIGHT = 24;
        /**
         * The heater pair breaks the relay block: get is 30 and set is 31.
         */
        public static final int SET_RELAY_HEATER = 31;
        public static final int GET_RELAY_HEATER = 30;

        public static final int GET_SENSOR_INFO = 39;

        /**
         * The data-download codes fill the range 49 to 54 but are not in the order their names
         * suggest, for example 24 h is 49 and 60 m is 50.
         */
        public static final int GET_60_M_DATA = 50;
        public static final int GET_24_H_DATA = 49;

        public static final int GET_30_M_DATA = 51;
        public static final int GET_2_M_DATA = 53;

        public static final int GET_2_M_PRIORITY_DATA = 52;
        public static final int GET_PACKETS = 54;

        /**
         * These hex codes are written as ints; 0x98 and 0x99 are above 127, so they turn negative
         * if cast to a signed Java byte.
         */
        public static final int BLE_FACTORY_RESET = 0x98;
        public static final int DFU_COMMAND = 0x99;

        /**
         * Each getter from 0x41 to 0x49 has a setter exactly 0x10 higher, for example GET_ASSET_ID
         * 0x41 and SET_ASSET_ID 0x51.
         */
        public static final int GET_ASSET_ID = 0x41;
        public static final int GET_CLIENT_ID = 0x42;
        public static final int GET_COMMISSIONING_TYPE = 0x43;
        public static final int GET_BEACON_UUID = 0x44;
        public static final int GET_BEACON_MAJOR_NUMBER = 0x45;
        public static final int GET_BEACON_MINOR_NUMBER = 0x46;
        public static final int GET_BT_SERVICES = 0x47;
        public static final int GET_BT_EXPIRE_DAYS_NUMBER = 0x48;
        public static final int GET_INFO = 0x49;
        public static final int SET_ASSET_ID = 0x51;
        public static final int SET_CLIENT_ID = 0x52;
        public static final int SET_COMMISSIONING_TYPE = 0x53;
        public static final int SET_BEACON_UUID = 0x54;
        public static final int SET_BEACON_MAJOR_NUMBER = 0x55;
        public static final int SET_BEACON_MINOR_NUMBER = 0x56;
        public static final int SET_BT_SERVICES = 0x57;
        public static final int SET_BT_EXPIRE_DAYS_NUMBER = 0x58;
        public static final int SET_INFO = 0x59;
        /**
         * SET_TIMESTAMP (0x61) has no matching getter in this table.
         */
        public static final int SET_TIMESTAMP = 0x61;

        /**
         * Sensor identifiers step by 10, from 10 (door) to 50 (evaporator). They form their own
         * namespace, separate from the procedure codes.
         */
        public class SENSOR_IDENTIFICATORS {
            /**
             * Door sensor identificator.
             */
            public static final int DOOR_SENSOR = 10;

            /**
             * Motion sensor identificator.
             */
            public static final int MOTION_SENSOR = 20;

            /**
             * Application temperature sensor identificator.
             */
            public static final int APP_TEMP_SENSOR = 30;

            /**
             * HT temperature sensor identificator.
             */
            public static final int HT_TEMP_SENSOR = 40;


            public static final int EVAP_TEMP_SENSOR = 50;
        }

    }

    /**
     * Gen1 mixes procedure codes (suffix _PROCEDURE_CODE) with parameter identifiers (suffix
     * _PARAMETER_ID). The two share a number space only by coincidence, for example
     * PER_PARAMETER_ID and GET_SENSOR_INFO_PROCEDURE_CODE are both 39.
     */
    public class Gen1 {
        public static final int ENTER_EXIT_SERVICE_MODE_PROCEDURE_CODE = 38;


        /**
         * Motions sensor period identifier.
         */
        public static final int PER_PARAMETER_ID = 39;

        /**
         * Stock drawer reading period identifier.
         */
        public static final int SD_PARAMETER_ID = 13;

        /**
         * Stock scale reading period identifier.
         */
        public static final int SSP_PARAMETER_ID = 14;
        public static final int GET_BT_FIRMWARE_VERSION_PROCEDURE_CODE = 16;
        public static final int GET_EVENTS_PROCEDURE_CODE = 18;
        public static final int GET_RELAY_COMPRESSOR_PROCEDURE_CODE = 19;
        public static final int GET_RELAY_FAN_PROCEDURE_CODE = 20;
        public static final int GET_RELAY_LIGHT_PROCEDURE_CODE = 21;
        public static final int SET_RELAY_COMPRESSOR_PROCEDURE_CODE = 22;
        public static final int SET_RELAY_FAN_PROCEDURE_CODE = 23;
        public static final int SET_RELAY_LIGHT_PROCEDURE_CODE = 24;
        public static final int GET_MATRIX_PROCEDURE_CODE = 25;
        public static final int GET_PARAM_V1_PROCEDURE_CODE = 26;
        public static final int SET_PARAM_V1_PROCEDURE_CODE = 27;
        public static final int GET_RELAY_HEATER_PROCEDURE_CODE = 30;
        public static final int SET_RELAY_HEATER_PROCEDURE_CODE = 31;
        public static final int GET_SENSOR_INFO_PROCEDURE_CODE = 39;

        public static final int CLEAR_PERIOD_PROCEDURE_CODE = 15;
        /**
         * Temperature unit parameter identifier.
         */
        public static final int TEMPERATURE_UNIT_PARAMETER_ID = 12;

        /**
         * The firmware-transfer codes are 95, 97, 98 and 100, which are not in the order the
         * constants are listed.
         */
        public static final int GET_NODE_STATUS_PROCEDURE_CODE = 95;
        public static final int FIRMWARE_GET_PAGE_STATUS_CODE = 97;
        public static final int UPLOAD_FIRMWARE_PAGE_0_PROCEDURE_CODE = 100;
        public static final int FIRMWARE_APPLY_PROCEDURE_CODE = 98;
        public static final int SET_MATRIX_PROCEDURE_CODE = 34;
        public static final int GET_HARDWARE_VERSION_PROCEDURE_CODE = 3;
        public static final int GET_FIRMWARE_VERSION_PROCEDURE_CODE = 2;
        public static final int GET_NOTES_PROCEDURE_CODE = 5;
        public static final int GET_PERIOD_PROCEDURE_CODE = 4;
        public static final int GET_APP_TEMP_PROCEDURE_CODE = 7;
        public static final int GET_HT_TEMP_MAX_PROCEDURE_CODE = 8;
        public static final int GET_HT_TEMP_MIN_PROCEDURE_CODE = 9;
        public static final int GET_DOOR_COUNT_PROCEDURE_CODE = 11;
        public static final int GET_MOTION_COUNT_PROCEDURE_CODE = 12;
        public static final int GET_STOCK_READING_PROCEDURE_CODE = 13;
        public static final int GET_RELAY_STATES_PROCEDURE_CODE = 14;

        public static final int GET_MARKER_PROCEDURE_CODE = 40;
        public static final int SET_MARKER_PROCEDURE_CODE = 41;
        /**
         * The XY readings take seven consecutive codes, from 80 to 86.
         */
        public static final int GET_APP_TEMP_XY_PROCEDURE_CODE = 80;
        public static final int GET_HT_TEMP_MIN_XY_PROCEDURE_CODE = 81;
        public static final int GET_HT_TEMP_MAX_XY_PROCEDURE_CODE = 82;
        public static final int GET_EVAP_XY_PROCEDURE_CODE = 83;
        public static final int GET_DOOR_COUNT_XY_PROCEDURE_CODE = 84;
        public static final int GET_MOTION_COUNT_XY_PROCEDURE_CODE = 85;
        public static final int GET_STOCK_READING_XY_PROCEDURE_CODE = 86;
        /**
         * Here the buzzer setter (42) comes before the getter (43), the reverse of the relay pairs
         * above.
         */
        public static final int GET_RELAY_BUZZER_PROCEDURE_CODE = 43;
        public static final int SET_RELAY_BUZZER_PROCEDURE_CODE = 42;
        /**
         * Each GET_SET_ code stands for both the read and the write of its value, so the direction
         * must be encoded somewhere other than the code.
         */
        public static final int GET_SET_IBEACON_ID_PROCEDURE_CODE = 44;
        public static final int GET_SET_BLUETOOTH_EXPIRE_PROCEDURE_CODE = 46;
        public static final int GET_SET_BLUETOOTH_SERVICES_PROCEDURE_CODE = 45;
        public static final int GET_SET_ASSET_PROCEDURE_CODE = 35;

    }

}

/*
 * Gathers the library's fixed display labels for diagnostics, refrigeration modes, hub, GPRS and
 * cloud events, per-controller no-communication messages and faults, along with light-level
 * thresholds, temperature unit codes, command timeouts and the name of its external data folder.
 * The labels are plain strings, so any matching against them depends on exact text and case.
 * getBaseFolder is the one method and only joins the app's external files directory with
 * BASE_FOLDER_NAME.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;

import java.io.File;

public class Constants {

    public static final String CONNECTION_FAILED = "Connection failed";
    public static final String NO_ACTIVITY = "No Activity";
    /**
     * Diagnostic and distance labels are numbered 1 to 5; the distance labels carry their unit,
     * millimetres, in the text itself.
     */
    public static final String DIAGNOSTIC_DATA_ONE = "Diagnostic Data1";
    public static final String DIAGNOSTIC_DATA_TWO = "Diagnostic Data2";
    public static final String DIAGNOSTIC_DATA_THREE = "Diagnostic Data3";
    public static final String DIAGNOSTIC_DATA_FOUR = "Diagnostic Data4";
    public static final String DIAGNOSTIC_DATA_FIVE = "Diagnostic Data5";
    public static final String DISTANCE_ONE = "Distance1 (in mm)";
    public static final String DISTANCE_TWO = "Distance2 (in mm)";
    public static final String DISTANCE_THREE = "Distance3 (in mm)";
    public static final String DISTANCE_FOUR = "Distance4 (in mm)";
    public static final String DISTANCE_FIVE = "Distance5 (in mm)";
    /**
     * PROBE_TWO_FAULTY and PROBE_ONE_FAULTY are worded differently from the PROBE_*_FAULTY_MODE
     * labels below, e.g. "Probe1 Faulty" against "Probe#1 faulty Mode", so the two sets aren't
     * interchangeable.
     */
    public static final String EVAPORATOR_ON_RUN_HOURS = "Evaporator Fan ON Run Hours";
    public static final String PROBE_TWO_FAULTY = "Probe2 Faulty";
    public static final String PROBE_ONE_FAULTY = "Probe1 Faulty";
    public static final String COMPRESSOR_ON_RUN_HOURS = "Compressor ON Run Hours";
    public static final String HEATER_ON_RUN_HOURS = "Heater ON Run Hours";
    public static final String CONDENSER_ON_RUN_HOURS = "Condenser Fan ON Run Hours";
    public static final String LIGHT_ON_RUN_HOURS = "Light ON Run Hours";
    public static final String POWER_ON_RUN_HOURS = "Power ON Run Hours";
    //definition of the MODE
    public static final String ON_MODE = "On Mode";
    public static final String OFF_MODE = "Off Mode";
    public static final String DAY_MODE = "Day Mode";
    public static final String NIGHT_MODE = "Night Mode";
    public static final String DEFROST_MODE = "Defrost Mode";
    public static final String POST_DEFROST_MODE = "Post Defrost Mode";
    public static final String WAIT_MODE = "Wait Mode";
    public static final String SUPER_FROST = "SuperFrost";
    public static final String AMBIENT_EXTREME_TEMPERATURE_MODE = "Ambient Extreme Temperature Mode";
    public static final String TEST_MODE = "Test Mode";
    public static final String HEATER_CONTROL_MODE = "Heater Control Mode";
    public static final String DOOR_OPEN_MODE = "Door Open Mode";
    public static final String REFRIGERATION_FAULT_MODE = "Refrigeration Fault Mode";
    public static final String OFF_POSITION_MODE = "Off Position Mode";
    public static final String PRE_DEFROST_MODE = "Pre Defrost Mode";
    public static final String SHUT_DOWN_MODE = "Shut Down Mode";
    public static final String PROBE_ONE_FAULTY_MODE = "Probe#1 faulty Mode";
    public static final String PROBE_TWO_FAULTY_MODE = "Probe#2 faulty Mode";
    public static final String DOOR_SWITCH_MALFUNCTION_MODE = "Door Switch Malfunction Mode";
    public static final String PROBE_THREE_FAULTY_MODE = "Probe#3 faulty Mode";
    public static final String PROBE_FOUR_FAULTY_MODE = "Probe#4 faulty Mode";
    public static final String LOOK_OUT_MODE = "Look Out Mode";
    public static final String WAIT_MODE_HIGH_TEMPERATURE_MODE = "Wait Mode High Temperature Mode";
    public static final String WAIT_MODE_LOW_TEMPERATURE_MODE = "Wait Mode Low Temperature Mode";
    /**
     * "Post Defrost Recover Mode" and "Post-Defrost Recovery Mode" are separate values, and
     * matching one will not match the other.
     */
    public static final String POST_DEFROST_RECOVER_MODE = "Post Defrost Recover Mode";
    public static final String POST_DEFROST_RECOVERY_MODE = "Post-Defrost Recovery Mode";
    public static final String NORMAL_STATE = "Normal State";
    public static final String CONDENSER_MODE = "Condenser Mode";
    public static final String OK = "OK";
    public static final String ECO = "ECO";
    /**
     * Each timeout is the number of seconds in its comment times 1000, e.g. 120 seconds gives
     * 120000; eraseDataTimeout and defaultCommandTimeout both hold 5000 but are separate
     * constants, so changing one leaves the other as it is.
     */
    public static final int eraseDataTimeout = 5000; //5 Second

    public static final int commandTimeoutDuration = 3000; //3 Second
    public static final int fetchDataTimeout = 120000; //120 Second
    public static final int connectionTimeoutDuration = 45000; //45 Second
    public static final int imageDownloadTimeout = 7000; //7 Second

    /**
     * At 100000 this is the longest timeout after fetchDataTimeout's 120000.
     */
    public static final int ffaParameterCommandTimeout = 100000; //100 Second

    /**
     * The EMD and medicine-box timeouts share the value 20000 but are independent constants.
     */
    public static final int emdParameterCommandTimeout = 20000; //20 Second
    public static final int medicineBoxCommandTimeout = 20000; //20 Second

    public static final int defaultCommandTimeout = 5000; //5 Second
    /**
     * HUB_EVENT_DATA is all upper case while SH_EVENT_DATA is "SH Event Data", so each must be
     * matched with its own casing.
     */
    public static final String HUB_IMAGE_DATA = "HUB IMAGE DATA";
    public static final String HUB_EVENT_DATA = "HUB EVENT DATA";
    public static final String SH_EVENT_DATA = "SH Event Data";
    public static final String COMMAND_SUCCESS = "Success";
    public static final String COMMAND_FAIL = "Failed";
    /**
     * LOCAL_IP_FAILED and FAIL_IN_GETTING_LOCAL_IP, NETWORK_REG_FAILED and
     * FAIL_IN_NETWORK_REGISTRATION, and BAD_CLOUD_RESPONSE and BAD_CLOUD_RESP are differently
     * worded strings for similar cases; each compares unequal to its counterpart.
     */
    public static final String LOCAL_IP_FAILED = "Local IP failed";
    public static final String NETWORK_REG_FAILED = "Network Reg Failed";
    public static final String SSL_CERTIFICATE_INFO = "SSL Certificate Info";
    public static final String NO_RESPONSE_FROM_GPRS_MODULE = "No Response from GPRS module";
    public static final String SIM_NOT_WORKING = "Sim not working";
    public static final String FAIL_IN_NETWORK_REGISTRATION = "Fail in Network registration";
    public static final String FAIL_IN_GETTING_LOCAL_IP = "Fail in getting Local IP";
    public static final String FAIL_IN_URL_CONNECTION = "Fail in URL connection";
    public static final String BAD_CLOUD_RESPONSE = "Bad cloud response";
    /**
     * Outcome labels run Case1, 31A, 31B, Case2, 32A, 32B, and the text in parentheses is part of
     * each value.
     */
    public static final String SUCCESS_CASE_ONE = "Success(Case1)";
    public static final String FAIL_CASE_31A = "Fail(Case31A)";
    public static final String FAIL_CASE_31B = "Fail(Case31B)";
    public static final String SUCCESS_CASE_TWO = "Success(Case2)";
    public static final String FAIL_CASE_32A = "Fail(Case32A)";
    public static final String FAIL_CASE_32B = "Fail(Case32B)";
    public static final String BAD_CLOUD_RESP = "Bad cloud Resp";
    public static final String SIM_NOT_DETECTED_OR_NOT_WORKING = "SIM not detected or Not working";
    public static final String FAIL_IN_GPRS_COMMUNICATION = "Fail in GPRS communication";
    public static final String DATA_SENDING = "Data sending";
    public static final String FAIL_IN_DATA_GPRS_DATA_SEND = "Fail in Data GPRS data send";
    public static final String GPRS_NOT_WORKING = "GPRS not working";
    public static final String DEVICE_RECOVER = "Device Recover";
    public static final String DEVICE_POWERED_CYCLE = "Device Powered Cycle";
    public static final String SUCCESSFUL_GPRS_CONNECTION = "Successful GPRS Connection";
    public static final String MODULE_NOT_WORKING = "Module not working";
    public static final String SSL_CERTIFICATE_DATA = "SSL Certificate Data";
    /**
     * One no-communication label per controller model, each a full sentence that names the model.
     */
    public static final String NO_COMM_GBR1 = "No Communication for Sollatek GBR1";
    public static final String NO_COMM_IMBERA = "No Communication for Imbera";
    public static final String NO_COMM_GBR3 = "No Communication for Sollatek GBR3";
    public static final String NO_COMM_GBR4 = "No Communication for Sollatek GBR4";
    public static final String NO_COMM_FDE = "No Communication for Sollatek FDE";
    public static final String NO_COMM_FFMB = "No Communication for Sollatek FFM-B";
    public static final String STOCK_ONE = "Stock1";
    public static final String STOCK_TWO = "Stock2";
    public static final String STOCK_THREE = "Stock3";
    public static final String PIR_COUNTS = "PIR Counts";
    public static final String WIFI_CELL_LOCATION_DATA = "WiFi/Cell LocationData";
    public static final String WHITELIST_INFO_SMART_DEVICES = "WhiteList info Smart Devices";
    public static final String SD_VERSION_INFO = "SD Version Info";
    public static final String SD_CMND_LIST = "SD CMND List";
    public static final String REMOTE_COMMAND = "Remote Command";
    public static final String GET_DFU_INFO_FROM_CLOUD = "Get DFU info from cloud";
    public static final String RESET_FOR_DFU = "Reset for DFU";
    public static final String SD_CMND_LIST_RESP = "SD CMND list RESP";
    public static final String CELL_ID_EVENT = "Cell ID event";
    /**
     * The registration label and GET_HUB_MAC_SERIAL differ in case and suffix, so they are
     * distinct values.
     */
    public static final String GET_HUB_MAC_SERIAL_REGISTRATION = "GET HUB MAC SERIAL(Registration)";
    public static final String SMART_DEVICE_PING_LIST = "Smart Device PING LIST";
    public static final String SMART_DEVICE_REMOTE_COMMAND_LIST = "Smart Device Remote Command List";
    public static final String SMART_DEVICE_VERSION_INFO = "Smart Device Version Info";
    public static final String SMART_DEVICE_COMMAND_LIST_RESPONSE = "Smart Device Command List Response";
    public static final String GET_HUB_MAC_SERIAL = "Get Hub Mac Serial";
    /**
     * getBaseFolder appends this name to the external files path, so renaming it points every
     * caller of that method at a different folder.
     */
    public static final String BASE_FOLDER_NAME = "SmartCooler";
    /**
     * Upper-case OPEN, CLOSE, ON and OFF differ from CommonText's "Open" and "Close", and equals
     * between them is false.
     */
    public static final String OPEN = "OPEN";
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    public static final String CLOSE = "CLOSE";
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String IS1 = "IS1";
    public static final String IS2 = "IS2";
    /**
     * NA is the literal text "N/A", not null and not an empty string.
     */
    public static final String NA = "N/A";
    public static final String NIGHT = "Night";
    /**
     * SMS_COMMAND, CELL_ID_DATA and LOCATION_INFO are separate strings from CELL_ID_EVENT and
     * WIFI_CELL_LOCATION_DATA above, despite covering similar subjects.
     */
    public static final String SMS_COMMAND = "SMS command";
    public static final String CELL_ID_DATA = "Cell ID Data";
    public static final String LOCATION_INFO = "Location Info";
    public static final String NORMAL = "Normal";
    /**
     * Light thresholds per generation: first-gen tag 0, 20, 30 and 450 for none, low, medium and
     * bright; second-gen tag 10, 10, 100 and 161, where none and low share 10; vision 0, 4, 6 and
     * 23.
     */
    public static final int LOW_LIGHT_FIRST_GEN_TAG = 20;
    public static final int MEDIUM_LIGHT_FIRST_GEN_TAG = 30;
    public static final int BRIGHT_LIGHT_FIRST_GEN_TAG = 450;
    public static final int NO_LIGHT_SECOND_GEN_TAG = 10;
    public static final int LOW_LIGHT_SECOND_GEN_TAG = 10;
    public static final int MEDIUM_LIGHT_SECOND_GEN_TAG = 100;
    public static final int BRIGHT_LIGHT_SECOND_GEN_TAG = 161;
    /**
     * Declared after the second-gen values; its value 0 equals
     * NO_LIGHT_FIRST_AND_SECOND_GEN_VISION.
     */
    public static final int NO_LIGHT_FIRST_GEN_TAG = 0;
    public static final int LOW_LIGHT_FIRST_AND_SECOND_GEN_VISION = 4;
    public static final int MEDIUM_LIGHT_FIRST_AND_SECOND_GEN_VISION = 6;
    public static final int BRIGHT_LIGHT_FIRST_AND_SECOND_GEN_VISION = 23;
    public static final int NO_LIGHT_FIRST_AND_SECOND_GEN_VISION = 0;
    /**
     * Unit codes 0 and 1; the CELSIUS code 0 is also the default value of any int field that was
     * never assigned.
     */
    public static final int CELSIUS = 0;
    public static final int FAHRENHEIT = 1;

    public static final String NOT_DEFINED = "Not Defined";
    public static final String FAULTY = "Faulty";

    public static final String EXTERNAL_FLASH_CORRUPTION = "External Flash Corruption";
    public static final String INTERNAL_FLASH_CORRUPTION = "Internal Flash Corruption";
    public static final String ALARM = "Alarm";

    // App-specific external files folder that holds the library's data
    public static File getBaseFolder(Context context) {
        // Joins the directory, File.separator and BASE_FOLDER_NAME into one path string;
        // constructing the File does not create the folder on disk, so callers that write into it
        // must create it first.
        return new File(context.getExternalFilesDir(null) + File.separator + BASE_FOLDER_NAME);
    }
}

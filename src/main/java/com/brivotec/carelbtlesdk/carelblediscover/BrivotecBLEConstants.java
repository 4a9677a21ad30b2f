package com.brivotec.carelbtlesdk.carelblediscover;

import android.text.TextUtils;

import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** List of useful constants for the BLE communication */
public abstract class BrivotecBLEConstants {
    /** TAG to be used with Log calls in dbg */
    public final static String BRIVOTEC_BLE_TAG = "BRIVOTEC_BLE_DEMO";  // generic TAG

    /**
     * Tag for a wake lock. It uses the "prefix:name" form and shares the prefix with the log TAG.
     */
    public static final String BRIVOTEC_WAKE_LOCK_TAG = "BRIVOTEC_BLE_DEMO:wakelock";

    /** Correct default service list */
    public final static UUID BRIVOTEC_SERVICE_UUID_1 = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public final static UUID BRIVOTEC_SERVICE_UUID_2 = UUID.fromString("EFAD0001-1BDF-4559-872E-B7947C44EBD8");

    /**
     * The TX and RX UUIDs share a base with service UUID 1 and belong to that service in the map
     * below.
     */
    public final static UUID BRIVOTEC_CHARACTERISTIC_TX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public final static UUID BRIVOTEC_CHARACTERISTIC_RX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    public final static UUID BRIVOTEC_CHARACTERISTIC_SET_NAME = UUID.fromString("EFAD0004-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY = UUID.fromString("EFAD0005-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_READ_FEEDBACK_KEY = UUID.fromString("EFAD0006-1BDF-4559-872E-B7947C44EBD8");
    /**
     * This is the standard GATT Client Characteristic Configuration descriptor, written to turn
     * notifications or indications on or off.
     */
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD = UUID.fromString("EFAD0007-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD = UUID.fromString("EFAD0008-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD = UUID.fromString("EFAD0009-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD = UUID.fromString("EFAD000A-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN = UUID.fromString("EFAD000B-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE = UUID.fromString("EFAD000C-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE = UUID.fromString("EFAD000D-1BDF-4559-872E-B7947C44EBD8");
    public final static UUID BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID = UUID.fromString("EFAD000E-1BDF-4559-872E-B7947C44EBD8");

    /**
     * This is the list of the expected Service UUIDs for the connected device.
     * A modifiable list of UUIDs can be instantiated by removing the unmodifiableList method wrapping.
     */
    final static List<UUID> BRIVOTEC_SERVICE_LIST =
            Collections.unmodifiableList(Arrays.asList(BRIVOTEC_SERVICE_UUID_1, BRIVOTEC_SERVICE_UUID_2));

    /**
     * This is a more extensive list of the subset of Services and Characteristics that can be expected on one device.
     * It can be used to perform a discovery for a specific service and to check whether a device
     * has the desired characteristic or not.
     * A modifiable list can be instantiated by removing the unmodifiableMap method wrapping.
     */
    final static Map<UUID, List<UUID>> BRIVOTEC_CHARACTERISTIC_LIST =
            Collections.unmodifiableMap(new HashMap<UUID, List<UUID>>(){{
                // Service 1 pairs a TX and an RX characteristic. Both share its base UUID and
                // differ only in the leading counter (0002 and 0003).
                put(BRIVOTEC_SERVICE_UUID_1, Arrays.asList(
                        BRIVOTEC_CHARACTERISTIC_TX,
                        BRIVOTEC_CHARACTERISTIC_RX));
                // Service 2 lists every management characteristic on its own base UUID. The client
                // config descriptor is left out because it is a descriptor, not a characteristic.
                put(BRIVOTEC_SERVICE_UUID_2, Arrays.asList(
                        BRIVOTEC_CHARACTERISTIC_SET_NAME,
                        BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY,
                        BRIVOTEC_CHARACTERISTIC_READ_FEEDBACK_KEY,
                        BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD,
                        BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD,
                        BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD,
                        BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD,
                        BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN,
                        BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE,
                        BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE,
                        BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID
                ));
            }});

    /**
     * Same keys as the full map, but service 2 keeps only the name, local key and feedback key
     * characteristics, a smaller set than the full list.
     */
    final static Map<UUID, List<UUID>> BRIVOTEC_STD_CHARACTERISTIC_LIST =
            Collections.unmodifiableMap(new HashMap<UUID, List<UUID>>(){{
                put(BRIVOTEC_SERVICE_UUID_1, Arrays.asList(
                        BRIVOTEC_CHARACTERISTIC_TX,
                        BRIVOTEC_CHARACTERISTIC_RX));
                put(BRIVOTEC_SERVICE_UUID_2, Arrays.asList(
                        BRIVOTEC_CHARACTERISTIC_SET_NAME,
                        BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY,
                        BRIVOTEC_CHARACTERISTIC_READ_FEEDBACK_KEY));
            }});

    /**maximum log chunk size*/
    public final static int BRIVOTEC_BLE_MAX_LOG_CHUNK_SIZE = 50;

    /** Sizes of the packet fields on BLE. */
    static final int BRIVOTEC_BLE_FUNC_SIZE = 1;           // [1 byte]

    /**
     * Field sizes are in bytes and add up to frame lengths. For example function, address and CRC
     * give 1 + 1 + 2 = 4 bytes of framing.
     */
    static final int BRIVOTEC_BLE_ADDR_SIZE = 1;           // [1 byte]

    static final int BRIVOTEC_BLE_OP_SIZE = 1;             // [1 byte]

    static final int BRIVOTEC_BLE_ERRCODE_SIZE = 1;        // [1 byte]

    static final int BRIVOTEC_BLE_ERREXCEPTION_SIZE = 1;   // [1 byte]

    /**
     * Fields marked (+) take two bytes on the wire.
     */
    static final int BRIVOTEC_BLE_AREA_SIZE = 2;           // [2 bytes] (+)

    static final int BRIVOTEC_BLE_N_BYTE_SIZE = 1;         // [1 byte]

    /**
     * Two bytes, so the advertised maximum receive length can go above 255.
     */
    static final int BRIVOTEC_BLE_MAX_N_BYTE_IN_RX_SIZE = 2;   // [2 bytes]

    static final int BRIVOTEC_BLE_RELEASE_SIZE = 4;        // [4 bytes]

    static final int BRIVOTEC_BLE_TIME_SIZE = 4;           // [4 bytes]

    static final int BRIVOTEC_BLE_NEW_BAUD_SIZE = 2;       // [2 bytes] (+)

    static final int BRIVOTEC_BLE_NEW_DATA_LENGTH_SIZE = 1;    // [1 byte]

    static final int BRIVOTEC_BLE_NEW_PARITY_SIZE = 1;         // [1 byte]

    static final int BRIVOTEC_BLE_NEW_N_STOPBIT_SIZE = 1;      // [1 byte]

    static final int BRIVOTEC_BLE_STATUS_BOOT_SIZE = 1;        // [1 byte]

    static final int BRIVOTEC_BLE_STARTING_ADDRESS_SIZE = 4;   // [4 bytes]

    static final int BRIVOTEC_BLE_REBOOT_AT_END_SIZE = 1;      // [1 byte]

    /**
     * The CRC takes the last two bytes of every frame, so a frame shorter than the minimum cannot
     * carry a valid CRC.
     */
    static final int BRIVOTEC_BLE_CRC_SIZE = 2;                // [2 bytes] (+)

    /** Minimal packet size on BLE. */
    static final int BRIVOTEC_BLE_MINIMUM_PACKET_SIZE = 3;

    /** Buffer's data size on RX and TX (in bytes). */
    public final static int BRIVOTEC_BLE_BUFFER_SIZE = 600;

    /**
     * This MTU is smaller than the 600-byte buffer, so a full buffer needs at least two BLE
     * transfers.
     */
    public final static int BRIVOTEC_BLE_DEVICE_MTU = 300;
    /* SYSTEM PARAMETERS*/
    public final static int BRIVOTEC_BLE_BOOTLOADER_SLAVE_ID = 0x01E9; //slave ID for bootloader device
    /**
     * Boot wait in milliseconds: 10000 ms is 10 s.
     */
    public final static int BRIVOTEC_BLE_BOOT_TIME_MILLIS = 10000;

    /** Modbus function codes */
    public final static byte BRIVOTEC_FUNC_READCOILS = 0x01;
    public final static byte BRIVOTEC_FUNC_READDISCRETEINPUTS = 0x02;
    public final static byte BRIVOTEC_FUNC_READHOLDINGREGISTERS = 0x03;
    public final static byte BRIVOTEC_FUNC_READINPUTREGISTERS = 0x04;
    public final static byte BRIVOTEC_FUNC_WRITESINGLECOIL = 0x05;
    public final static byte BRIVOTEC_FUNC_WRITESINGLEREGISTER = 0x06;
    public final static byte BRIVOTEC_FUNC_READEXCEPTIONSTATUS = 0x07;
    /**
     * Listed out of numeric order: 0x11 comes before 0x10.
     */
    public final static byte BRIVOTEC_FUNC_REPORTSERVERID = 0x11;
    public final static byte BRIVOTEC_FUNC_WRITEMULTIPLEREGISTERS = 0x10;
    public final static byte BRIVOTEC_FUNC_READFILERECORD = 0x14;
    /**
     * 0x47 is 71 in decimal, which is where the WRITE71 names come from. Its sub-codes below go in
     * the operation byte.
     */
    public final static byte BRIVOTEC_FUNC_WRITE71 = 0x47;
    /**Write 71 operation locale: sub function code */
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_REMAIN_IN_BOOTLOADER = 0x00;  //FC for remain in bootloader
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_CONFIGURATION_OF_PROTOCOL = 0x01;  //FC for configuration of protocol
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_SELECT_AREA = 0x02;  //FC for select area to program
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_PROTOCOL_CAPABILITY = 0x03;  //FC for check protocol capability
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_REQUEST_TO_SEND = 0x04;  //FC for request to send [me a segment of data]
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_GET_CRC_DEFINED_AREA = 0x05;  //FC for get CRC for defined area
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_SEND_DATA_SEGMENT = 0x06;  //FC for send data for defined area
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_CONTROL_CHECK = 0x07;  //FC for control check of reprogrammed bytes
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_READ_BACK = 0x08;  //FC for read back of data for defined area
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_CRYPT_KEY_DEFINITION = 0x09;  //FC for crypt key definition
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_BOOT_MODE_MANAGEMENT = 0x0A;  //FC for mode management
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_RELEASE_FOR_DEFINED_AREA = 0x0B;  //FC for release for defined area
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_RESET_ID = 0x0C;  //FC for reset ID
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_DATA_LENGTH = 0x0D;  //FC for data length
    /**
     * Sub-code 0x0E is not defined, so 0x0D jumps straight to 0x0F.
     */
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_STOP_DATA = 0x0F; //FC for stop data in bootloader
    public final static byte BRIVOTEC_FUNC_WRITE71_OP_SIGNATURE_ID = 0x11; //FC for get signature ID

    /** Boot Modes Management operation  */
    public final static byte BRIVOTEC_BLE_BOOTLOADER_MODE_OFF = 0x00; //mode change to Firmware
    /**
     * Value for the boot mode management sub-operation (0x0A).
     */
    public final static byte BRIVOTEC_BLE_BOOTLOADER_MODE_ON = 0x01; //mode change to softBOOTLoader

    /** Modbus slave address. */
    public final static byte BRIVOTEC_MODBUS_ADDRESS = 0x01;

    /** Values for local_key */
    private static final byte[] BRIVOTEC_BLE_OPERATION_ENABLE_VALUE_BRIVOTEC = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * This array has the same length (16 bytes) as the BRIVOTEC array, so either one fits the local
     * key write.
     */
    private static final byte[] BRIVOTEC_BLE_OPERATION_ENABLE_VALUE_CCH = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /** Maximum interval supported by the time stamp update. Must be in sec */
    public final static int LOG_SAMPLE_INTERVAL = 3600;

    // Start of periodic logs: start log with machine serial number
    public static final String PLOG_START = "PLOG_START_";

    // Last index of periodic logs: last log for machine serial number
    public static final String PLOG_LAST = "PLOG_LAST_";

    // Number of that log for machine serial number
    public static final String PLOG_ID = "PLOG_ID_";

    // All the logs for machine serial number
    public static final String PLOG = "PLOG_";

    /** BLE state machine states list */
    public static final int BRIVOTEC_BLE_OBJ_STATUS_UNINITIALIZED = 0;

    /**
     * Connection states count up 0, 1, 2. Failure codes 7 to 9 share the same int space, so a
     * listener must tell the two apart by context.
     */
    public static final int BRIVOTEC_BLE_OBJ_STATUS_INITIALIZED = 1;

    public static final int BRIVOTEC_BLE_OBJ_STATUS_CONNECTED = 2;

    public static final int BRIVOTEC_BLE_NOTIF_FAILED = 8;

    public static final int BRIVOTEC_BLE_TIMEOUT_REACHED = 9;

    public static final int BRIVOTEC_BLE_WRITE_FAILED = 7;
    /**
     * Result codes follow the pattern function number, then 1 for OK and 2 for KO. For example
     * read 0x03 gives 31 and 32, and write 0x10 (16) gives 161 and 162.
     */
    public static final int BRIVOTEC_BLE_READ01_OK = 11;
    public static final int BRIVOTEC_BLE_READ01_KO = 12;
    public static final int BRIVOTEC_BLE_READ03_OK = 31;
    public static final int BRIVOTEC_BLE_READ03_KO = 32;
    public static final int BRIVOTEC_BLE_READ04_OK = 41;
    public static final int BRIVOTEC_BLE_READ04_KO = 42;
    public static final int BRIVOTEC_BLE_READ14_OK = 141;
    public static final int BRIVOTEC_BLE_READ14_KO = 142;
    public static final int BRIVOTEC_BLE_WRITE05_OK = 51;
    public static final int BRIVOTEC_BLE_WRITE05_KO = 52;
    public static final int BRIVOTEC_BLE_WRITE06_OK = 61;
    public static final int BRIVOTEC_BLE_WRITE06_KO = 62;
    public static final int BRIVOTEC_BLE_WRITE16_OK = 161;
    public static final int BRIVOTEC_BLE_WRITE16_KO = 162;
    public static final int BRIVOTEC_BLE_WRITE71_OK = 711;
    public static final int BRIVOTEC_BLE_WRITE71_KO = 712;
    /**
     * WRITE71 adds a third outcome, 713, for a timeout.
     */
    public static final int BRIVOTEC_BLE_WRITE71_TIMEOUT = 713;

    /**
     * Each high-level operation gets an OK code and a KO code equal to OK + 1.
     */
    public static final int BRIVOTEC_BLE_SETTIMEZONE_OK = 100;
    public static final int BRIVOTEC_BLE_SETTIMEZONE_KO = 101;

    public static final int BRIVOTEC_BLE_GETTIMEZONE_OK = 200;
    public static final int BRIVOTEC_BLE_GETTIMEZONE_KO = 201;

    public static final int BRIVOTEC_BLE_SETNAME_OK = 300;
    public static final int BRIVOTEC_BLE_SETNAME_KO = 301;

    public static final int BRIVOTEC_BLE_SETTIMESTAMP_OK = 400;
    public static final int BRIVOTEC_BLE_SETTIMESTAMP_KO = 401;

    public static final int BRIVOTEC_BLE_GETTIMESTAMP_OK = 500;
    public static final int BRIVOTEC_BLE_GETTIMESTAMP_KO = 501;

    public static final int BRIVOTEC_BLE_GETRTCFAIL_OK = 550;
    public static final int BRIVOTEC_BLE_GETRTCFAIL_KO = 551;

    public static final int BRIVOTEC_BLE_SETSETPOINT_OK = 600;
    public static final int BRIVOTEC_BLE_SETSETPOINT_KO = 601;

    public static final int BRIVOTEC_BLE_GETSETPOINT_OK = 700;
    public static final int BRIVOTEC_BLE_GETSETPOINT_KO = 701;

    public static final int BRIVOTEC_BLE_GETTEMPERATURE_OK = 800;
    public static final int BRIVOTEC_BLE_GETTEMPERATURE_KO = 801;

    // Get logs result
    public static final int BRIVOTEC_BLE_GETLOGS_OK = 900;
    /**
     * GETLOGS and SETMODE share the values 900 and 901, so a bare code cannot tell these two
     * results apart.
     */
    public static final int BRIVOTEC_BLE_GETLOGS_KO = 901;

    // Set mode result
    public static final int BRIVOTEC_BLE_SETMODE_OK = 900;
    /**
     * Same numbers as the get-logs result codes.
     */
    public static final int BRIVOTEC_BLE_SETMODE_KO = 901;

    public static final int BRIVOTEC_BLE_HANDSHAKE_OK = 1010;
    public static final int BRIVOTEC_BLE_HANDSHAKE_KO = 1011;

    public static final int BRIVOTEC_BLE_SETENABLEOP_OK = 1000;
    public static final int BRIVOTEC_BLE_SETENABLEOP_KO = 1001;

    public static final int BRIVOTEC_BLE_REFRESHEEPROM_OK = 1020;
    public static final int BRIVOTEC_BLE_REFRESHEEPROM_KO = 1021;

    public static final int BRIVOTEC_BLE_RESETLOGS_OK = 1030;
    public static final int BRIVOTEC_BLE_RESETLOGS_KO = 1031;

    public static final int BRIVOTEC_BLE_SETPASSWORD_OK = 1040;
    public static final int BRIVOTEC_BLE_SETPASSWORD_KO = 1041;

    public static final int BRIVOTEC_BLE_SETNEWPASSWORD_OK = 1050;
    public static final int BRIVOTEC_BLE_SETNEWPASSWORD_KO = 1051;

    public static final int BRIVOTEC_BLE_SETINSTANCE_OK = 1060;
    public static final int BRIVOTEC_BLE_SETINSTANCE_KO = 1061;

    public static final int BRIVOTEC_BLE_SETMAJMIN_OK = 1070;
    public static final int BRIVOTEC_BLE_SETMAJMIN_KO = 1071;

    /**
     * Same values as SETMAJMIN (1070 and 1071).
     */
    public static final int BRIVOTEC_BLE_GETPERIODICHEADER_OK = 1070;
    public static final int BRIVOTEC_BLE_GETPERIODICHEADER_KO = 1071;

    public static final int BRIVOTEC_BLE_GETDEVICEINFO_OK = 1072;
    public static final int BRIVOTEC_BLE_GETDEVICEINFO_KO = 1073;

    public static final int BRIVOTEC_BLE_GETPJVERSION_OK = 1080;
    public static final int BRIVOTEC_BLE_GETPJVERSION_KO = 1081;
    /**
     * Return status for the "parsePacket" function
     */
    public static final int BRIVOTEC_BLE_PARSE_NO_RESULT = 0;
    /**
     * Parser result values. INCOMPLETE means more bytes are expected before a frame can be
     * checked.
     */
    public static final int BRIVOTEC_BLE_PARSE_OK = 1;
    public static final int BRIVOTEC_BLE_PARSE_INCOMPLETE = 2;
    public static final int BRIVOTEC_BLE_PARSE_WRONG_CRC = 3;

    /**
     * Event log header size (in bytes)
     */
    public static final int BRIVOTEC_BLE_EVENT_LOG_HEADER_SIZE = 36;


    /**
     * Periodic log header size (in bytes)
     */
    public static final int BRIVOTEC_BLE_PERIODIC_LOG_HEADER_SIZE = 48;

    /**
     * BRIVOTEC_BLE_ACTION
     * Tells what action is requested when a file is chosen.
     */
    public static final int INVOKE_FILE_PICKER = 1;

    /**
     * Log type selector: 0 is periodic and 1 is event. The header sizes above are 48 and 36 bytes.
     */
    public static final int BRIVOTEC_BLE_LOGTYPE_PERIODIC = 0;
    public static final int BRIVOTEC_BLE_LOGTYPE_EVENT = 1;

    /**
     * Picks the bytes written as the local key. An empty or null access token falls back to a
     * built-in value chosen by device type: types 1 and 3 get the CCH value and every other type
     * gets the BRIVOTEC value. A non-empty token is parsed as hex, for example "0A1B" gives the two
     * bytes 0x0A and 0x1B.
     */
    public static byte [] getAccessToken(BrivotecDeviceAccess deviceAccess) {


        byte [] accessTokenBytes;
        if (TextUtils.isEmpty(deviceAccess.getAccessToken())) {
            // Only device types 1 and 3 count as the CCH platform here. Any other type, including
            // unknown ones, takes the BRIVOTEC value.
            boolean isCCHPlatform = deviceAccess.getDeviceType() == 1 || deviceAccess.getDeviceType() == 3;
            accessTokenBytes = isCCHPlatform ? BRIVOTEC_BLE_OPERATION_ENABLE_VALUE_CCH : BRIVOTEC_BLE_OPERATION_ENABLE_VALUE_BRIVOTEC;
        } else {
            // If hex parsing throws for any reason, the token is dropped and the BRIVOTEC value is
            // used, even for CCH device types. The caller never sees the exception.
            try {
                accessTokenBytes = Utils.hexToBytes(deviceAccess.getAccessToken());
            } catch (Exception e) {
                e.printStackTrace();
                accessTokenBytes = BRIVOTEC_BLE_OPERATION_ENABLE_VALUE_BRIVOTEC;
            }
        }

        // The returned array is the shared static field itself when a built-in value is chosen.
        // Writing into it changes the value for every later call.
        return accessTokenBytes;


    }
}

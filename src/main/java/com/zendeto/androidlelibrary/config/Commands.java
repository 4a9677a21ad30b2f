/*
 * Each command constant pairs an integer index with a boolean flag, both set in its constructor,
 * and getByte, getCommandsIndex and getCommandsSequence only hand these back. Indices are written
 * in a mix of decimal and hex and are not unique, so several constants share one value and an
 * index cannot be mapped back to a single constant. getByte keeps only the low 8 bits, so every
 * index from 128 upward, and each negative index, comes out as a negative signed byte.
 */
package com.zendeto.androidlelibrary.config;

public enum Commands {

    /**
     * Decimal 1 to 16 here run on into hex at SET_DEEP_SLEEP, whose 0x11 is 17, with
     * READ_CALIBRATE_GYRO_AON's 0x35 (53) placed between them.
     */
    SET_CHANGE_PASSWORD(1, true),
    SET_INTERVAL(2, true),
    SET_REAL_TIME_CLOCK(3, true),
    SET_GPS_LOCATION(4, true),
    SET_MAJOR_MINOR_VERSION(5, true),
    SET_IBEACON_UUID(6, true),
    SET_SERIAL_NUMBER(7, false),
    SET_ADVERTISING_PERIOD(8, true),
    SET_SENSOR_THRESHOLD(9, true),
    SET_STANDBY_MODE(10, true),
    SET_DOOR_OPEN_ANGLE(11, true),
    SET_CAMERA_SETTING(12, true),
    ENABLE_TAKE_PICTURE(13, true),
    SET_CAMERA_FACTORY_DEFAULT_SETTING(14, true),
    SET_MAC_ADDRESS(15, true),
    READ_CALIBRATE_GYRO(16, true),
    READ_CALIBRATE_GYRO_AON(0x35, true),
    SET_DEEP_SLEEP(0x11, true),
    SET_CAMERA2_SETTING(0x12, true),
    DELETE_IMAGE(0x13, true),
    SET_ENERGY_METER_CALIBRATION(0x14, true),
    SET_RELAY_STATUS(0x15, true),
    SET_PROGRAMMING_PARAMETERS(0x16, true),
    /**
     * These three, and SET_SMART_HUB_WIFI_SSID_AND_PASSWORD further down, all carry 0x17 (23).
     */
    SET_WIFI_SSID_PASSWORD(0x17, true),
    SET_SH_APN(0x17, true),
    SET_NB_IOT_CONFIG(0x17, true),
    SET_BOTTLE_DIAMETER(0x18, true),
    SET_EDDYSTONE(25, false),
    SET_LORA_TAG_CONFIGURATION(26, false),
    SET_GLOBAL_TX_POWER(27, false),
    SET_DOOR_OPEN_COUNT(28, true),
    SET_ENERGY_SAVING_MODE(29, true),
    SET_WATER_METER_CONFIG(0x20, true),
    CONTROL_EVENT(0x23, true),
    /**
     * Decimal 36 is shared with the next two lines and with SET_DATA_PACKET_SIZE and
     * SET_DOOR_CLOSE_OPEN_CAMERA_SETTING at the end.
     */
    SET_ASSOSIATION_PARAMETERS(36, false),
    SET_CABINET_TYPE(36, false),
    SET_CAMERA_SLOT_CONFIG(36, false),
    CHANGE_LEVEL_PASSWORD(0x25, false),
    DEVICE_FW_UPGRADE_USING_HUB(38, false),
    SET_SOCIAL_DISTANCING(44, false),
    GET_SOCIAL_DISTANCING(0xb1, false),
    GET_IMAGE_CAPTURE_COUNT(0xb2, false),
    SET_IMAGE_CAPTURE_COUNT(44, false),
    /**
     * From 128 on, getByte yields negatives: 128 casts to -128, and 0x85 (133) to -123.
     */
    FETCH_DATA(128, true),
    FIRMWARE_DETAIL(129, true),
    CURRENT_TIME(0x82, true),
    RESTART_DEVICE(0x83, true),
    RESET_DEVICE(0x84, true),
    CURRENT_SENSOR_DATA(0x85, true),
    EVENT_COUNT(0x86, true),
    LATEST_N_EVENTS(0x87, true),
    ERASE_EVENT_DATA(0x88, true),
    SOUND_BUZZER(0x89, true),
    SET_VALIDATE_PASSWORD(0x8a, true),
    READ_CONFIGURATION_PARAMETER(0x8b, true),
    READ_IMAGE_DATA(0x8c, true),
    READ_IMAGE_SPECIFIC_SEQUENCE(0x8d, true),
    SET_DEVICE_IN_DFU(0x8E, true),
    TAKE_PICTURE(0x8F, true),
    READ_GYROSCOPE_DATA(0x90, true),
    READ_CAMERA_SETTING(0x91, true),
    READ_AVAILABLE_UNREAD_EVENT(0x92, true),
    MODIFY_LAST_READ_EVENT_INDEX(0x93, true),
    READ_LATITUDE_LONGITUDE(0x94, true),
    READ_OLDEST_N_EVENT(0x95, true),
    /**
     * 150 and 151 are 0x96 and 0x97, filling the gap between 0x95 and 0x98.
     */
    READ_CAMERA2_SETTING(150, true),
    READ_ENERGY_METER_ALL_PARAMETER(151, true),
    READ_IMAGE_FILE_TABLE(0x98, true),
    /**
     * Negative indices here and at READ_STANDBY_STATUS and READ_TAKE_PICTURE_STATUS lie outside 0
     * to 255; getByte turns -1 into byte 0xFF and -2 into 0xFE.
     */
    DFU(-1, true),
    STM_DFU(0x99, true),
    READ_ALL_PROGRAMMING_PARAMETERS(0x9a, true),
    GET_DISTANCE(0x9b, true),
    /**
     * 0x9c (156) is shared by four constants, the last being GET_SMART_HUB_WIFI_SSID_AND_PASSWORD
     * further down.
     */
    GET_SH_APN(0x9c, true),
    GET_SMART_HUB_WIFI_BLE_MAC(0x9c, false),
    GET_WIFI_SSID_PASSWORD(0x9c, true),
    SET_SMART_HUB_WIFI_SSID_AND_PASSWORD(0x17, false),
    READ_EDDYSTONE(157, false),
    READ_GLOBAL_TX_POWER(158, false),
    GET_LORA_TAG_CONFIGURATION(159, false),
    READ_STANDBY_STATUS(-2, true),
    READ_TAKE_PICTURE_STATUS(-3, true),
    READ_ENERGY_SAVING_VALUE(0xa1, true),
    READ_DIAGNOSTIC_PARAMETER(0xa0, true),
    GET_SERIAL_NUMBER_OF_DEVICE(162, true),
    READ_WATER_METER_CONFIG(0xa6, true),
    READ_FFA_PARAMETER(0xa8, true),
    READ_ASSOCIATION_PARAMETER(0xa9, false),
    GET_CABINET_TYPE(0xa9, false),
    READ_CAMERA_SLOT_CONFIG(0xa9, false),
    PROVIDE_MULTIPLE_PASSWORD(0xaa, true),
    GET_DFU_MACADDRESS(0xac, true),
    ENABLE_MULTI_PASSWORD(39, false),
    DISABLE_MULTI_PASSWORD(39, false),
    READ_DIAGNOSTIC_EVENT_INTERVAL(0xae, false),
    WRITE_DIAGNOSTIC_EVENT_INTERVAL(41, false),
    READ_BATTERY_MODE_TIMEOUT(174, false),
    WRITE_BATTERY_MODE_TIMEOUT(41, false),
    READ_FCR_PARAMETERS(165, false),
    GUIDE_BOX_LENGTH_AND_WIDTH(0xaf, false),
    SET_GUIDE_BOX_LENGTH_AND_WIDTH(42, false),
    SET_CALIBRATE_DEVICE(42, false),
    CHANGE_FFMB_PARAMETER_VALUE(0x22, false),
    GET_INSIGMA_FRAME_POWER_SAVING_PARA(0xad, false),
    READ_EMD_PARAMETERS(0xa3, false),
    /**
     * 0xae (174) is also the index of READ_DIAGNOSTIC_EVENT_INTERVAL, READ_BATTERY_MODE_TIMEOUT
     * (written as 174), GET_PIR_COUNTS and GET_COOLER_LOCK_DAYS, while SET_CHANGE_LOG,
     * SET_PIR_COUNTS, SET_COOLER_LOCK_DAYS and both WRITE_ constants share 41.
     */
    GET_CHANGE_LOG(0xae, false),
    SET_CHANGE_LOG(41, false),
    READ_EVENT_X_TO_Y(0xab, false),
    SET_INSIGMA_FRAME_POWER_SAVING_PARA(40, false),
    GET_SMART_HUB_WIFI_SSID_AND_PASSWORD(0x9c, false),
    GET_PIR_COUNTS(0xae, false),
    SET_PIR_COUNTS(41, false),
    GET_COOLER_LOCK_DAYS(0xae, false),
    SET_COOLER_LOCK_DAYS(41, false),
    SET_COOLER_VENDING_PARA(43, true),
    GET_COOLER_VENDING_STATUS(0xb0, false),
    READ_FDE_PARAMETER(165, false),
    SET_DATA_PACKET_SIZE(36, false),
    SET_DOOR_CLOSE_OPEN_CAMERA_SETTING(36, false),
    SET_FDE_PARAMETERS(31, false);


    /**
     * Assigned only in the constructor, and private, so nothing outside the enum can change a
     * constant's values.
     */
    private int CommandsIndex;
    private boolean CommandsSequence;

    Commands(int commandsIndex, boolean commandSequence) {
        this.CommandsIndex = commandsIndex;
        this.CommandsSequence = commandSequence;
    }


    /**
     * The narrowing cast keeps the low 8 bits: 0x9c becomes -100, while getCommandsIndex still
     * returns 156.
     */
    public byte getByte() {
        return (byte) CommandsIndex;

    }

    public int getCommandsIndex() {
        return CommandsIndex;
    }

    public boolean getCommandsSequence() {
        return CommandsSequence;
    }

}

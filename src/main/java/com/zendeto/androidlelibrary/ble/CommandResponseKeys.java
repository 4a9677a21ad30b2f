/*
 * Defines a flat table of public static final String constants, split by block comments into
 * general, cooler hopper, cooler vending, HMT, EMS, GAGE, bridge and BLE command groups, so other
 * code can name these strings instead of repeating the literals. The class has no methods and no
 * mutable state. Every field is a compile-time constant initialized from a literal, so the Java
 * compiler copies each value into any class that references it, and a changed value reaches that
 * class only after it is recompiled. Values mix spaced, capitalized labels with snake_case
 * identifiers, and a few different names share one value, so the string, not the constant's name,
 * decides which entry a lookup reaches.
 */
package com.zendeto.androidlelibrary.ble;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * no state because every member is static, and the constants are read through the class name.
 */
public class CommandResponseKeys {

    /*
     * General Keys
     * */
    public static final String KEY_LORA_DEVICE_EUI = "Device EUI";
    /**
     * Keys at the top of this block are spaced, title-case labels, while later ones such as
     * KEY_TIME_OF_DEVICE are lowercase snake_case; when these strings are compared with
     * String.equals or used as HashMap keys, case, spaces and punctuation all count, so
     * "Application EUI" and "application_eui" are different keys.
     */
    public static final String KEY_LORA_APPLICATION_EUI = "Application EUI";
    public static final String KEY_LORA_APPLICATION_KEY = "Application Key";
    public static final String KEY_LORA_NETWORK_ID = "LoRa Network ID";
    public static final String KEY_LORA_DEVICE_ADDRESS = "LoRa Device Address";
    public static final String KEY_LORA_NETWORK_SESSION_KEY = "Network Session Key";
    public static final String KEY_LORA_APPLICATION_SESSION_KEY = "Application Session Key";
    public static final String KEY_LORA_PACKET_SEND_INTERVAL = "LoRa Packet Sending Interval";
    public static final String KEY_ADR_SETTING = "ADR";
    public static final String KEY_BATTERY_VOLTAGE = "Battery Voltage";
    public static final String KEY_SERIAL_HEX = "Serial Hex";
    public static final String KEY_EVENT_ID = "Event Id";
    public static final String KEY_STATUS = "Status";
    /**
     * The parentheses and the percent sign are part of the key, so an entry stored under "Battery
     * (%)" is not found by "Battery %" or "Battery"; KEY_BATTERY_MILIVOLT below likewise holds
     * "Battery (V)" exactly as written.
     */
    public static final String KEY_BATTERY_PERCENT = "Battery (%)";
    public static final String KEY_BATTERY_MILIVOLT = "Battery (V)";
    public static final String KEY_TIME_OF_DEVICE = "time_of_device";
    public static final String KEY_NO_SENSOR_USED = "no_sensor_used";
    public static final String KEY_THRESHOLD_LOW = "threshold_low";
    public static final String KEY_THRESHOLD_HIGH = "threshold_high";
    public static final String KEY_SENSOR_READ_TIME = "sensor_read_time";
    public static final String KEY_BLE_SCAN_INTERVAL = "BLE Scan Interval";
    public static final String KEY_SET_GUIDE_BOX_PARAMETER = "set_guide_box_parameter";
    public static final String KEY_SHUTTER_SPEED = "shutter_speed";
    public static final String KEY_FREQUENCY = "frequency";
    public static final String KEY_EFFECT = "effect";
    public static final String KEY_CONTRAST = "contrast";
    public static final String KEY_BRIGHTNESS = "brightness";
    public static final String KEY_SATURATION = "saturation";
    public static final String KEY_CDLY = "cdly";
    public static final String KEY_LIGHT_MODE = "light_mode";
    public static final String KEY_DRIVE = "Drive";
    public static final String KEY_DOOR_STATUS = "Door Status";
    public static final String KEY_LIGHT = "Light";
    public static final String KEY_TEMPERATURE = "Temperature";
    public static final String KEY_IMAGE_NUMBER = "image_number";
    public static final String KEY_IMAGE_FILE_SIZE = "image_file_size";
    public static final String KEY_FIRMWARE = "firmware";
    public static final String KEY_STM_FIRMWARE = "stm_firmware";
    public static final String KEY_DIAGNOSTIC_EVENT_INTERVAL = "diagnostic_event_interval";
    public static final String KEY_BATTERY_POWERED = "battery_powered";
    public static final String KEY_SYSTEM_ERROR = "system_error";
    public static final String KEY_CAMERA_QUALITY = "camera_quality";
    public static final String KEY_EVENT_CHUNK_SIZE = "event_chunk_size";
    public static final String KEY_NUMBER_OF_EVENT_THAT_WILL_BE_SENT = "number_of_event_that_will_be_sent";
    public static final String KEY_IMAGE_SEQUENCE_NUMBER = "image_sequence_number";
    public static final String KEY_RANGE_OF_EVENT_ID = "range_of_event_id";
    public static final String KEY_RSSI = "rssi";
    public static final String KEY_GUIDE_BOX_LENGTH = "guide_box_length";
    public static final String KEY_GUIDE_BOX_WIDTH = "guide_box_width";
    /**
     * The width series begins with KEY_GUIDE_BOX_WIDTH, whose value has no "_one" suffix, and then
     * runs _two through _five; a first-width key built by appending a word suffix,
     * "guide_box_width_one", matches none of these constants.
     */
    public static final String KEY_GUIDE_BOX_WIDTH_TWO = "guide_box_width_two";
    public static final String KEY_GUIDE_BOX_WIDTH_THREE = "guide_box_width_three";
    public static final String KEY_GUIDE_BOX_WIDTH_FOUR = "guide_box_width_four";
    public static final String KEY_GUIDE_BOX_WIDTH_FIVE = "guide_box_width_five";
    public static final String KEY_ANGLE_1_DOOR_OPEN_IMAGE_TRIGGER = "angle_1_door_open_image_trigger";
    public static final String KEY_ANGLE_2_DOOR_OPEN_IMAGE_TRIGGER = "angle_2_door_open_image_trigger";
    public static final String KEY_CAM_SEQUENCE = "cam_sequence";
    public static final String KEY_ENERGY_SAVING_ADVERTISING_INTERVAL = "energy_saving_advertising_interval";
    public static final String KEY_ENERGY_SAVING_POWER_TX = "energy_saving_power_tx";
    public static final String KEY_DEVICE_RESET_COUNT = "device_reset_count";
    /**
     * For the image-count slot, door slot, weekday and GPRS upload-time keys, the "key_" prefix is
     * part of the string itself, unlike most snake_case values here, so "image_count_slot_one"
     * without the prefix would not match.
     */
    public static final String KEY_IMAGE_COUNT_SLOT_ONE = "key_image_count_slot_one";
    public static final String KEY_IMAGE_COUNT_SLOT_TWO = "key_image_count_slot_two";
    public static final String KEY_IMAGE_COUNT_SLOT_THREE = "key_image_count_slot_three";
    public static final String KEY_DOOR_OPEN_SLOT_ONE_START_HOUR_MINUTE = "key_door_open_slot_one_start_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_TWO_START_HOUR_MINUTE = "key_door_open_slot_two_start_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_THREE_START_HOUR_MINUTE = "key_door_open_slot_three_start_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_ONE_STOP_HOUR_MINUTE = "key_door_open_slot_one_stop_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_TWO_STOP_HOUR_MINUTE = "key_door_open_slot_two_stop_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_THREE_STOP_HOUR_MINUTE = "key_door_open_slot_three_stop_hour_minute";
    public static final String KEY_DOOR_OPEN_SLOT_ONE_STATUS = "key_door_open_slot_one_status";
    public static final String KEY_DOOR_OPEN_SLOT_TWO_STATUS = "key_door_open_slot_two_status";
    public static final String KEY_DOOR_OPEN_SLOT_THREE_STATUS = "key_door_open_slot_three_status";
    /**
     * Close slots carry start-time and status keys, while the open slots above also carry
     * stop-time keys; the two sets are not parallel, so code walking both cannot take the same
     * fields from this class for each.
     */
    public static final String KEY_DOOR_CLOSE_SLOT_ONE_START_HOUR_MINUTE = "key_door_close_slot_one_start_hour_minute";
    public static final String KEY_DOOR_CLOSE_SLOT_TWO_START_HOUR_MINUTE = "key_door_close_slot_two_start_hour_minute";
    public static final String KEY_DOOR_CLOSE_SLOT_THREE_START_HOUR_MINUTE = "key_door_close_slot_three_start_hour_minute";
    public static final String KEY_DOOR_CLOSE_SLOT_ONE_STATUS = "key_door_close_slot_one_status";
    public static final String KEY_DOOR_CLOSE_SLOT_TWO_STATUS = "key_door_close_slot_two_status";
    public static final String KEY_DOOR_CLOSE_SLOT_THREE_STATUS = "key_door_close_slot_three_status";
    public static final String KEY_OPEN_SUNDAY = "key_open_sunday";
    public static final String KEY_OPEN_MONDAY = "key_open_monday";
    public static final String KEY_OPEN_TUESDAY = "key_open_tuesday";
    public static final String KEY_OPEN_WEDNESDAY = "key_open_wednesday";
    public static final String KEY_OPEN_THURSDAY = "key_open_thursday";
    public static final String KEY_OPEN_FRIDAY = "key_open_friday";
    public static final String KEY_OPEN_SATURDAY = "key_open_saturday";
    /**
     * The all-day key is its own string, distinct from the seven weekday keys beside it; a map
     * holding it does not thereby hold any per-day key.
     */
    public static final String KEY_OPEN_ALL_DAY = "key_open_all_day";
    public static final String KEY_CLOSE_SUNDAY = "key_close_sunday";
    public static final String KEY_CLOSE_MONDAY = "key_close_monday";
    public static final String KEY_CLOSE_TUESDAY = "key_close_tuesday";
    public static final String KEY_CLOSE_WEDNESDAY = "key_close_wednesday";
    public static final String KEY_CLOSE_THURSDAY = "key_close_thursday";
    public static final String KEY_CLOSE_FRIDAY = "key_close_friday";
    public static final String KEY_CLOSE_SATURDAY = "key_close_saturday";
    public static final String KEY_CLOSE_ALL_DAY = "key_close_all_day";
    /**
     * Upload times end in digit suffixes _1 to _4, while the slot keys above spell their numbers
     * as words; a key built by appending "_" and an int, e.g. 2 giving "key_gprs_upload_time_2",
     * matches this series but not the slot series.
     */
    public static final String KEY_GPRS_UPLOAD_TIME_1 = "key_gprs_upload_time_1";
    public static final String KEY_GPRS_UPLOAD_TIME_2 = "key_gprs_upload_time_2";
    public static final String KEY_GPRS_UPLOAD_TIME_3 = "key_gprs_upload_time_3";
    public static final String KEY_GPRS_UPLOAD_TIME_4 = "key_gprs_upload_time_4";
    public static final String KEY_NUMBER_OF_DAYS = "key_number_of_days";
    public static final String KEY_DOOR_OPEN_ANGLE_1 = "door_open_angle_1";
    public static final String KEY_DOOR_OPEN_ANGLE_2 = "door_open_angle_2";
    public static final String KEY_FCR_DEVICE_TYPE = "fcr_device_type";
    public static final String KEY_FCR_FIRMWARE_VERSION = "fcr_firmware_version";
    public static final String KEY_FCR_FIRMWARE_DATE="fcr_firmware_date";
    public static final String KEY_FCR_FIRMWARE_TIME="fcr_firmware_time";
    public static final String KEY_FCR_GUI_VERSION="fcr_gui_version";
    public static final String KEY_FCR_CURRENT_CUT_OUT_VALUE = "fcr_current_cut_out_value";
    public static final String KEY_FCR_CURRENT_CUT_IN_VALUE = "fcr_current_cut_in_value";
    public static final String KEY_FCR_DOOR_OPENING_COUNT = "fcr_door_opening_count";
    public static final String KEY_FCR_DOOR_OPENING_LSB = "fcr_door_opening_lsb";
    public static final String KEY_FCR_DOOR_OPENING_MSB = "fcr_door_opening_msb";
    public static final String KEY_FCR_CUSTOMER_ID = "fcr_customer_id";
    public static final String KEY_FCR_OFFSET_VALUE = "fcr_offset_value";
    public static final String KEY_FCR_DOOR_CLOSURE = "fcr_door_closure";
    public static final String KEY_COMPRESSOR_STATE = "compressor_state";
    public static final String KEY_EVENT_TIME = "Event Time";
    /**
     * Here, and in KEY_DIRECT_DFU_DATA_VALIDATAION and KEY_INGORE_MAC, the letters of the value
     * follow the constant name exactly; altering any letter yields a different string, so every
     * side that reads or writes the key must use the same spelling.
     */
    public static final String KEY_REFERANCE_RSSI = "Referance RSSI";
    public static final String KEY_IBEACON_UUID = "ibeacon_uuid";
    public static final String KEY_MAJOR = "major";
    public static final String KEY_MINOR = "minor";
    public static final String KEY_UID_NAMESPACE = "uid_namespace";
    public static final String KEY_UID_INSTANCE = "uid_instance";
    public static final String KEY_EDDYSTONE_URL = "eddystone_url";
    public static final String KEY_RECORD_TYPE = "Record Type";
    public static final String KEY_CHIP_ROLE = "Chip Role";
    /**
     * The short lowercase keys "pf", "voltage", "current" and "kwh" are separate strings from the
     * calibrated_ keys declared later, and "current" differs from the "current camera" key in the
     * BLE command block.
     */
    public static final String KEY_PF = "pf";
    public static final String KEY_VOLTAGE = "voltage";
    public static final String KEY_CURRENT = "current";
    public static final String KEY_KWH = "kwh";
    public static final String KEY_RESULT_STATUS = "result_status";
    public static final String KEY_MESSAGE_TYPE = "Message Type";
    public static final String KEY_ERRORCODE = "ErrorCode";
    public static final String KEY_COOLER_LOCK_DAYS = "Cooler Lock Days";
    public static final String KEY_SWITCH_STATUS = "Switch Status";
    public static final String KEY_IMAGE_STATUS = "image_status";
    public static final String KEY_ENVIRONMENT_INTERVAL_IN_MINUTES = "environment_interval_in_minutes";
    public static final String KEY_PERIODIC_INTERVAL_IN_MINUTES = "periodic_interval_in_minutes";
    public static final String KEY_TEMPERATURE_OUT_OF_THRESHOLD = "temperature_out_of_threshold";
    public static final String KEY_HUMIDITY_OUT_OF_THRESHOLD = "humidity_out_of_threshold";
    public static final String KEY_LIGHT_OUT_OF_THRESHOLD = "light_out_of_threshold";
    public static final String KEY_TRIGGER_DELTA = "trigger_delta";
    public static final String KEY_PRODUCTION_TIME_SECONDS = "production_time_seconds";
    public static final String KEY_POWER_ON_TIME_MINUTES = "power_on_time_minutes";
    public static final String KEY_LAST_PARTIAL_EVENT_COUNT = "last_partial_event_count";
    public static final String KEY_START_PARTIAL_EVENT_COUNT = "start_partial_event_count";
    public static final String KEY_TOTAL_PARTIAL_EVENT_COUNT = "total_partial_event_count";
    public static final String KEY_MOVEMENT_THRESHOLD_G_VALUE = "movement_threshold_g_value";
    public static final String KEY_MOVEMENT_THRESHOLD_TIME = "movement_threshold_time";
    public static final String KEY_ADVERTISING_INTERVAL = "advertising_interval";
    public static final String KEY_BROADCAST_TX_POWER = "broadcast_tx_power";
    /**
     * KEY_EMD_TIMEOUT and EMD_TIMEOUT, declared further down, hold the same "emd_timeout" string,
     * so both names address one and the same entry in any map keyed by these values.
     */
    public static final String KEY_EMD_TIMEOUT = "emd_timeout";
    public static final String KEY_BATTERY_MODE_TIMEOUT = "battery_mode_timeout";
    public static final String KEY_EMD_PARAMETER_VALUE = "emd_parameter_value";
    public static final String KEY_PING_CLEAR_TIME = "ping_clear_time";
    public static final String KEY_CAMERA_CLOCK = "camera_clock";
    public static final String KEY_IMAGE_CAPTURE_MODE = "image_capture_mode";
    /**
     * Slot two and three camera keys append _slot_two or _slot_three to a lowercase base, whereas
     * the general base keys carry no slot suffix; the base drive key is the capitalized "Drive",
     * yet its slot variants are lowercase "drive_slot_two" and "drive_slot_three".
     */
    public static final String KEY_LIGHT_MODE_SLOT_TWO = "light_mode_slot_two";
    public static final String KEY_CONTRAST_SLOT_TWO = "contrast_slot_two";
    public static final String KEY_BRIGHTNESS_SLOT_TWO = "brightness_slot_two";
    public static final String KEY_SATURATION_SLOT_TWO = "saturation_slot_two";
    public static final String KEY_EFFECT_SLOT_TWO = "effect_slot_two";
    public static final String KEY_CDLY_SLOT_TWO = "cdly_slot_two";
    public static final String KEY_CAMERA_QUALITY_SLOT_TWO = "camera_quality_slot_two";
    public static final String KEY_CAMERA_CLOCK_SLOT_TWO = "camera_clock_slot_two";
    public static final String KEY_SHUTTER_SPEED_SLOT_TWO = "shutter_speed_slot_two";
    public static final String KEY_DRIVE_SLOT_TWO = "drive_slot_two";
    public static final String KEY_LIGHT_MODE_SLOT_THREE = "light_mode_slot_three";
    public static final String KEY_CONTRAST_SLOT_THREE = "contrast_slot_three";
    public static final String KEY_BRIGHTNESS_SLOT_THREE = "brightness_slot_three";
    public static final String KEY_SATURATION_SLOT_THREE = "saturation_slot_three";
    public static final String KEY_EFFECT_SLOT_THREE = "effect_slot_three";
    public static final String KEY_CDLY_SLOT_THREE = "cdly_slot_three";
    public static final String KEY_CAMERA_QUALITY_SLOT_THREE = "camera_quality_slot_three";
    public static final String KEY_CAMERA_CLOCK_SLOT_THREE = "camera_clock_slot_three";
    public static final String KEY_SHUTTER_SPEED_SLOT_THREE = "shutter_speed_slot_three";
    public static final String KEY_DRIVE_SLOT_THREE = "drive_slot_three";
    public static final String KEY_GLOBAL_TX_POWER = "global_tx_power";
    public static final String KEY_GLOBAL_TX_POWER_SAVING = "global_tx_power_saving";
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_UID = "enable_eddystone_beacon_uid";
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_URL = "enable_eddystone_beacon_url";
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_TLM = "enable_eddystone_beacon_tlm";
    public static final String KEY_ENABLE_IBEACON = "enable_ibeacon";
    /**
     * Each beacon enable key has a _power_saving_mode twin with its own value, while the interval
     * twin ends in _power_saving without _mode and is spelled "advertisement", unlike the normal
     * "advertising_interval" key.
     */
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_UID_POWER_SAVING_MODE = "enable_eddystone_beacon_uid_power_saving_mode";
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_URL_POWER_SAVING_MODE = "enable_eddystone_beacon_url_power_saving_mode";
    public static final String KEY_ENABLE_EDDYSTONE_BEACON_TLM_POWER_SAVING_MODE = "enable_eddystone_beacon_tlm_power_saving_mode";
    public static final String KEY_ENABLE_IBEACON_POWER_SAVING_MODE = "enable_ibeacon_power_saving_mode";
    public static final String KEY_ADVERTISEMENT_INTERVAL_POWER_SAVING = "advertisement_interval_power_saving";
    public static final String KEY_ADVERTISING_PERIOD_MILLISECONDS = "advertising_period_milliseconds";
    public static final String KEY_NUMBER_OF_STORED_EVENTS = "Numbers of stored events";
    /**
     * The unsuffixed key and the _1, _2 and _3 keys after it are four distinct strings; the
     * unsuffixed one is not an alias for slot 1.
     */
    public static final String KEY_IMAGE_CAPTURE_PER_TIME_SLOT = "image_capture_per_time_slot";
    public static final String KEY_IMAGE_CAPTURE_PER_TIME_SLOT_1 = "image_capture_per_time_slot_1";
    public static final String KEY_IMAGE_CAPTURE_PER_TIME_SLOT_2 = "image_capture_per_time_slot_2";
    public static final String KEY_IMAGE_CAPTURE_PER_TIME_SLOT_3 = "image_capture_per_time_slot_3";
    public static final String KEY_IMAGE_1_ENABLE_DATE = "image_1_enable_date";
    public static final String KEY_IMAGE_2_ENABLE_DATE = "image_2_enable_date";
    public static final String KEY_IMAGE_3_ENABLE_DATE = "image_3_enable_date";
    /**
     * The GAGE block defines a longer variant, "image_capture_enable_option_ice_cam_aon"; because
     * the two strings differ, a value stored under one is not seen under the other.
     */
    public static final String KEY_IMAGE_CAPTURE_ENABLE_OPTION = "image_capture_enable_option";
    public static final String KEY_DEVICE_SERIAL = "device_serial";
    public static final String KEY_HUMIDITY = "Humidity";
    public static final String KEY_DIRECT_DFU_INITIALIZATION = "direct_dfu_initialization";
    public static final String KEY_DIRECT_DFU_DATA_PACKET = "direct_dfu_data_packet";
    public static final String KEY_DIRECT_DFU_DATA_VALIDATAION = "direct_dfu_data_validataion";
    public static final String KEY_CURRENT_EVENT_INDEX = "current_event_index";
    /**
     * The calibrated keys are separate strings from the plain "voltage" and "pf" keys, so a
     * calibrated reading and a plain one can sit in the same map without replacing each other.
     */
    public static final String KEY_CALIBRATED_VOLTAGE = "calibrated_voltage";
    public static final String KEY_CALIBRATED_PF = "calibrated_pf";
    public static final String KEY_SET_CALIBRATE = "set_calibrate";
    public static final String KEY_WIFI_SSID = "Wifi ssid";
    public static final String KEY_WIFI_PASSWORD = "Wifi Password";
    public static final String KEY_BLE_MACADDRESS = "BLE MACAddress";

    /**
     * The numbered door values are "Door 1" to "Door 4" with no "Status" word, so none of them
     * equals the general KEY_DOOR_STATUS value "Door Status".
     */
    public static final String KEY_DOOR1_STATUS = "Door 1";
    public static final String KEY_DOOR2_STATUS = "Door 2";
    public static final String KEY_DOOR3_STATUS = "Door 3";
    public static final String KEY_DOOR4_STATUS = "Door 4";
    public static final String KEY_ONLY_HUB_EVENT = "Only Hub Event";
    public static final String KEY_TOTAL_EVENT = "Total event";
    public static final String KEY_UPLOAD_EVENT = "Upload Event";
    public static final String KEY_UPLOAD_IMAGE = "Upload Image";
    public static final String KEY_STORE_IMAGE = "Store Image";
    public static final String KEY_HEALTH_INTERVAL = "Health Interval";
    public static final String KEY_GPS_INTERVAL = "GPS Interval";
    public static final String KEY_GPS_WITH_MOTION_INTERVAL = "GPS with motion Interval";
    public static final String KEY_GPS_WITHOUT_MOTION_INTERVAL = "GPS without motion Interval";
    public static final String KEY_SCAN_WINDOW = "Scan Window";
    public static final String KEY_KVAH = "kvah";
    public static final String KEY_KVARH = "kvarh";
    public static final String KEY_KW_ACTIVE_POWER = "kw_active_power";
    public static final String KEY_KVA_APPARENT_POWER = "kva_apparent_power";
    public static final String KEY_KVAR_REACTIVE_POWER = "kvar_reactive_power";
    public static final String KEY_TRANSACTION_DETAIL = "transaction_detail";
    public static final String KEY_COMPLETION_STATUS = "completion_status";
    public static final String KEY_SLOT = "Slot";
    public static final String KEY_RELAY_CHANGE_LOG_VALUE = "relay_change_log_value";
    public static final String KEY_OPERATION_CHANGE_LOG_VALUE = "operation_change_log_value";
    public static final String KEY_IMAGE_CAPTURE_COUNT = "Image Capture Count";
    public static final String KEY_NODE_ACTIVATION = "Node Activation";
    public static final String KEY_IMAGE_CAPTURE_INTERVAL = "Image Capture Interval";
    public static final String KEY_CAMERA = "Camera";
    /**
     * KEY_SMARTHUB_APN and KEY_SMARTHUB_URL hold the same strings as SMART_GATEWAY_APN and
     * SMART_GATEWAY_URL at the end of this block, so each pair names one entry; the count keys
     * that follow say "Smarthub" instead, so an APN key and its count key share no common prefix.
     */
    public static final String KEY_SMARTHUB_APN = "Smart Gateway APN";
    public static final String KEY_SMARTHUB_URL = "Smart Gateway URL";
    public static final String KEY_SMART_APN_COUNT = "Smarthub APN Count";
    public static final String KEY_SMART_URL_COUNT = "Smarthub URL Count";
    public static final String KEY_SH_POWER_STATUS = "SH Power Status";
    public static final String KEY_TOTAL_HUB_EVENT = "Total Hub Event";
    public static final String KEY_SOCIAL_DISTANCE = "Social Distance";
    public static final String KEY_PIR_COUNTS_KEY = "PIR Counts";
    public static final String KEY_SOUND_LEVEL = "Sound Level";
    public static final String KEY_MOTION_STOP_INTERVAL = "Motion Stop Interval";
    public static final String KEY_INGORE_MAC = "Ingore MAC";
    /**
     * From here several constants drop the KEY_ prefix; the prefix is only part of the Java name
     * and has no effect on the string value or on how it compares.
     */
    public static final String PASSWORD_FOR_APN = "Password for APN";
    public static final String CABINET_TYPE = "cabinet_type";
    /**
     * The RL2 and RL3 constants carry values equal to their names, and short ones such as DBC, DTT
     * and MDD carry their names in lowercase; since strings are case-sensitive, "RL2OpCmpOn" and
     * "rl2opcmpon" are different keys.
     */
    public static final String RL2OpCmpOn = "RL2OpCmpOn";
    public static final String DBC = "dbc";
    public static final String RL2OpCmpOf = "RL2OpCmpOf";
    public static final String DTT = "dtt";
    public static final String RL2OpDef = "RL2OpDef";
    public static final String RL2OnTmCmpOn = "RL2OnTmCmpOn";
    public static final String RL2OnTmCmpOf = "RL2OnTmCmpOf";
    /**
     * The defrost start and end keys are spaced, title-case labels set among the compact codes, so
     * their form follows neither the RL naming nor the lowercase short codes.
     */
    public static final String DEFROST_START_TIME = "Defrost Start Time";
    public static final String RL2OnTmDef = "RL2OnTmDef";
    public static final String RL2OfTmCmpOn = "RL2OfTmCmpOn";
    public static final String RL2OfTmCmpOf = "RL2OfTmCmpOf";
    public static final String DEFROST_END_TIME = "Defrost End Time";
    public static final String MDD = "mdd";
    public static final String RL2OfTmDef = "RL2OfTmDef";
    /**
     * Same string as KEY_EMD_TIMEOUT in the general list; at run time the two constants cannot be
     * told apart, and either can be used for the one entry they share.
     */
    public static final String EMD_TIMEOUT = "emd_timeout";
    public static final String NRN = "nrn";
    public static final String RL3OpCmpOn = "RL3OpCmpOn";
    public static final String RL3OpCmpOf = "RL3OpCmpOf";
    public static final String RL3OpDef = "RL3OpDef";
    public static final String RL3OnTmCmpOn = "RL3OnTmCmpOn";
    public static final String RL3OnTmCmpOf = "RL3OnTmCmpOf";
    public static final String RL3OnTmDef = "RL3OnTmDef";
    public static final String DEP = "dep";
    public static final String RL3OfTmCmpOn = "RL3OfTmCmpOn";
    public static final String RL3OfTmCmpOf = "RL3OfTmCmpOf";
    public static final String DSP = "dsp";
    public static final String RL3OfTmDef = "RL3OfTmDef";
    /**
     * DRO, ESA and ESN keep mixed-case values, "DrO", "ESa" and "ESn", rather than the
     * all-lowercase form used by DBC, DTT and the like, so lowercasing these names would not
     * reproduce their values.
     */
    public static final String DRO = "DrO";
    public static final String EPD = "epd";
    public static final String ESA = "ESa";
    public static final String ESN = "ESn";
    /**
     * The normal and eco pairs spell "Cut-Out" with a capital O but "Cut-in" with a lowercase i;
     * the hyphen and this casing are part of each key.
     */
    public static final String CUT_OUT_VALUE_IN_NORMAL_MODE = "Cut-Out Value in Normal Mode";
    public static final String CUT_IN_VALUE_IN_NORMAL_MODE = "Cut-in Value in Normal Mode";
    public static final String CUT_OUT_VALUE_IN_ECO_MODE = "Cut-Out Value in ECO Mode";
    public static final String CUT_IN_VALUE_IN_ECO_MODE = "Cut-in Value in ECO Mode";
    public static final String USERNAME_FOR_APN = "Username for APN";
    /**
     * The names spell ONE, TWO and THREE, but the values end in a space and the digits 1, 2 and 3,
     * so a priority key can be built as "Network Priority " plus the number.
     */
    public static final String NETWORK_PRIORITY_ONE = "Network Priority 1";
    public static final String NETWORK_PRIORITY_TWO = "Network Priority 2";
    public static final String NETWORK_PRIORITY_THREE = "Network Priority 3";
    public static final String SMART_GATEWAY_URL = "Smart Gateway URL";
    public static final String SMART_GATEWAY_APN = "Smart Gateway APN";

    /*
     * COOLER HOPPER KEY LABEL
     * */
    public static final String KEY_STOCK_GATEWAY_SCAN_INTERVAL = "stock_gateway_scan_interval";
    /**
     * The _success keys are separate strings from the interval and start-time keys they follow, so
     * an entry under a _success key never overwrites the entry under the plain interval or
     * start-time key.
     */
    public static final String KEY_STOCK_GATEWAY_SCAN_INTERVAL_SUCCESS = "stock_gateway_scan_interval_success";
    public static final String KEY_STOCK_GATEWAY_SCAN_ON_TIME = "stock_gateway_scan_on_time";
    /**
     * Start times 1 to 4 use digit suffixes, like the GPRS upload times, and share a single
     * start-time _success key rather than having one per time.
     */
    public static final String KEY_STOCK_GATEWAY_SCAN_START_TIME_1 = "stock_gateway_scan_start_time_1";
    public static final String KEY_STOCK_GATEWAY_SCAN_START_TIME_2 = "stock_gateway_scan_start_time_2";
    public static final String KEY_STOCK_GATEWAY_SCAN_START_TIME_3 = "stock_gateway_scan_start_time_3";
    public static final String KEY_STOCK_GATEWAY_SCAN_START_TIME_4 = "stock_gateway_scan_start_time_4";
    public static final String KEY_STOCK_GATEWAY_SCAN_START_TIME_SUCCESS = "stock_gateway_scan_start_time_success";
    /**
     * Both values are one run of camel case with a capitalized "ALL", unlike the snake_case keys
     * elsewhere in this block, so "door_all_status" would not match.
     */
    public static final String KEY_DOOR_ALL_STATUS = "DoorALLStatus";
    public static final String KEY_DOOR_ALL_STOCK = "DoorALLStock";

    /*
     * Coolor Vending
     * */
    public static final String KEY_COOLER_VENDING_SET_USER_ID = "cooler_vending_set_user_id";
    /**
     * Every cooler vending value starts with "cooler_vending_", and no general key starts that
     * way, so none of these strings equals a general key.
     */
    public static final String KEY_COOLER_VENDING_LOCK_UNLOCK_SUCCESS = "cooler_vending_lock_unlock_success";
    public static final String KEY_COOLER_VENDING_TIMEOUT = "cooler_vending_timeout";
    public static final String KEY_COOLER_VENDING_SET_ADMIN_CONTROL = "cooler_vending_set_admin_control";
    public static final String KEY_COOLER_VENDING_DOOR_OPEN_CLOSE_STATUS = "cooler_vending_door_open_close_status";

    /*
     * HMT KEYS
     * */
    public static final String KEY_FTB_DIFFERENTIAL_ECO_MODE = "ftb_differential_eco_mode";
    /**
     * Differential and set point each have separate eco and normal strings, while the offset has a
     * single ftb_ value that differs from KEY_FCR_OFFSET_VALUE in the general block.
     */
    public static final String KEY_FTB_DIFFERENTIAL_NORMAL_MODE = "ftb_differential_normal_mode";
    public static final String KEY_FTB_OFFSET_VALUE = "ftb_offset_value";
    public static final String KEY_FTB_SET_POINT_ECO_MODE = "ftb_set_point_eco_mode";
    public static final String KEY_FTB_SET_POINT_NORMAL_MODE = "ftb_set_point_normal_mode";
    public static final String KEY_FTB_DOOR_CLOSURE_DURATION_ENABLE_ECO_MODE = "ftb_door_closure_duration_enable_eco_mode";
    public static final String KEY_FTB_TITLE_SUMMARY_DESCRIPTION = "ftb_title_summary_description";

    /*
     * EMS KEYS
     * */
    public static final String KEY_CURRENT_DOOR_OPEN_COUNT = "current_door_open_count";
    /**
     * The SET SH keys are spaced labels that differ from the "Smart Gateway" and "Username for
     * APN" strings above, so an APN stored under KEY_SET_SH_APN is not found under
     * KEY_SMARTHUB_APN.
     */
    public static final String KEY_SET_SH_APN = "SET SH APN";
    public static final String KEY_SET_SH_PASSWORD = "SET SH Password";
    public static final String KEY_SET_SH_USERNAME = "SET SH Username";
    public static final String KEY_SET_SH_URL = "SET SH URL";
    public static final String KEY_GPRS_INTERVAL = "GPRS Interval";
    /**
     * Three door-opening counters exist as separate strings, "door_open_count",
     * "current_door_open_count" and "fcr_door_opening_count", and each addresses its own entry.
     */
    public static final String KEY_DOOR_OPEN_COUNT = "door_open_count";
    public static final String KEY_FDE_PARAM_VALUE = "FDE param";

    /*
     * GAGE KEYS
     * */
    public static final String KEY_IMAGE_CAPTURE_ENABLE_OPTION_AON = "image_capture_enable_option_ice_cam_aon";

    /*
     * OTH / BRIDGE PARAMS
     * */
    public static final String KEY_TOTAL_PING_DATA_PACKET = "Total ping data packet";
    public static final String KEY_TOTAL_SD_VERSION_DATA_PACKET = "Total SD version data packet";
    public static final String KEY_FFA_PARAMETER_RAW_DATA = "ffa_parameter_raw_data";

    /*
     * BLE Commands
     * */
    public static final String KEY_PARAMETER_ID = "parameter_id";
    public static final String KEY_SUB_COMMAND_ID = "sub_command_id";
    public static final String PARAMETER_NOT_SUPPORTED = "parameter_not_supported";
    /**
     * Unlike the snake_case keys around it, this value has a space and no underscore, so code that
     * builds keys by joining words with underscores will not produce it.
     */
    public static final String KEY_CURRENT_CAMERA = "current camera";
    /**
     * The set_ keys in this block differ from their plain counterparts in the general block,
     * "sensor_read_time", "guide_box_width" and "guide_box_length", and from
     * KEY_SET_GUIDE_BOX_PARAMETER, so each command key and each value key is a separate lookup.
     */
    public static final String KEY_SET_SENSOR_READ_TIME = "set_sensor_read_time";
    public static final String KEY_SET_GUIDE_BOX_WIDTH_AND_LENGTH = "set_guide_box_width_and_length";
    public static final String KEY_SET_STAND_BY_MODE = "set_stand_by_mode";
    /**
     * Both standby values write "stand_by" with an underscore between the words; a key written as
     * "standby_status" or "standby_mode" would not match either constant.
     */
    public static final String KEY_STAND_BY_STATUS = "stand_by_status";

}

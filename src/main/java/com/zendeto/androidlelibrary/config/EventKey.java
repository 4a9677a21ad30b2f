/*
 * Defines public string constants, nearly all prefixed KEY_, that name fields of device events:
 * proximity, errors, door and cooler readings, probe temperatures, signal diagnostics, equipment
 * status, alarm flags and module diagnostics. The class has no methods and no mutable state. Each
 * constant is a compile-time string, so other classes that use one get the literal inlined and
 * must be recompiled when a value changes. Matching on these strings is exact and case-sensitive,
 * so the text of each value, not the field name, decides which entry is found.
 */
package com.zendeto.androidlelibrary.config;

public class EventKey {
    /**
     * The two proximity constants are the only ones whose names lack the KEY_ prefix; their values
     * still follow the PascalCase style of the first groups.
     */
    public final static String PROXIMITY_DEVICE_ID = "ProximityDeviceId";
    public final static String PROXIMITY_TOTAL_TIME = "ProximityTotalTime";

    /**
     * Error keys; only the PascalCase values such as "ErrorCode" are seen by any comparison, never
     * the constant names.
     */
    public final static String KEY_LAST_ERROR_OCCUR_TIME = "LastErrorOccurTime";
    public final static String KEY_ERROR_CODE = "ErrorCode";
    public final static String KEY_ERROR_DETAIL = "ErrorDetail";
    public final static String KEY_RESET_REASON_CODE = "ResetReasonCode";

    /**
     * "DoorStatus" differs only in letter case from the "doorStatus" used by two alarm groups
     * further down; String.equals, HashMap and org.json all treat them as distinct keys.
     */
    public final static String KEY_DOOR_STATUS = "DoorStatus";
    public final static String KEY_DOOR_OPEN_TEMPERATURE = "DoorOpenTemp";
    public final static String KEY_DOOR_CLOSE_TEMPERATURE = "DoorCloseTemp";
    public final static String KEY_DOOR_TIMEOUT = "DoorTimeout";
    /**
     * Unlike the PascalCase values around them, these two cooler values begin with a lowercase
     * letter, so "CoolerVoltage" would not match "coolerVoltage".
     */
    public final static String KEY_COOLER_VOLTAGE = "coolerVoltage";
    public final static String KEY_COOLER_TEMPERATURE = "coolerTemperature";
    public final static String KEY_POWER_STATUS="PowerStatus";

    public final static String KEY_GBR1_DEFROST_PROBE_FAULTY = "DefrostProbeFaulty";
    public final static String KEY_GBR1_REGULATION_PROBE_FAULTY = "RegulationProbeFaulty";
    public final static String KEY_GBR1_REGULATION_PROBE_TEMPERATURE = "RegulationProbeTemp";
    public final static String KEY_GBR1_DEFROST_PROBE_TEMPERATURE = "DefrostProbeTemp";
    /**
     * The value embeds "GBR1" as a prefix, which keeps it apart from the plain "doorStatus" and
     * "DoorStatus" keys.
     */
    public final static String KEY_ALARM_GBR1_DOOR_STATUS = "GBR1AlarmDoorStatus";
    public final static String KEY_CABINET_TYPE = "CabinetType";
    public final static String KEY_MOVEMENT_START_TIME = "MovementStartTime";
    public final static String KEY_MOVEMENT_DURATION = "DurationOfMovement";

    /**
     * Signal diagnostic keys; each value wraps the measure's letters in "Diagnostic" and "Data",
     * while the constant names keep only the middle part.
     */
    public final static String KEY_RSRP_DATA = "DiagnosticRSRPData";
    public final static String KEY_RSSI_DATA = "DiagnosticRSSIData";
    public final static String KEY_RSRQ_DATA = "DiagnosticRSRQData";
    public final static String KEY_SINR_DATA = "DiagnosticSINRData";


    //IMBERA STATUS
    public final static String KEY_EVENT_IMBERA_COMPRESSOR = "Compressor";
    /**
     * Short single-word status values; "Fan" and "CDFan" are separate keys, and none of these
     * equals the lowercase "fanStatus" or "compressorStatus" values of the later status group.
     */
    public final static String KEY_EVENT_IMBERA_FAN = "Fan";
    public final static String KEY_EVENT_IMBERA_CD_FAN = "CDFan";
    public final static String KEY_EVENT_IMBERA_DEICING = "Deicing";
    public final static String KEY_EVENT_IMBERA_LIGHT = "Light";
    public final static String KEY_EVENT_IMBERA_STATE_LOCK = "StateLock";
    public final static String KEY_EVENT_IMBERA_STATE_BATTERY = "StateBattery";
    public final static String KEY_EVENT_IMBERA_BUZZER = "Buzzer";
    public final static String KEY_EVENT_IMBERA_STATE_OF_OPERATION = "StateOfOperation";


    /**
     * Values in this run start with lowercase "alarm" up to alarmDoor; the entries after it drop
     * that prefix.
     */
    public final static String KEY_ALARM_IMBERA_ALARM_BATTERY_ACTIVATE = "alarmBatteryActivate";
    public final static String KEY_ALARM_IMBERA_ALARM_REFRIGERATOR ="alarmRefrigerator";
    public final static String KEY_ALARM_IMBERA_ALARM_COMPRESSOR ="alarmCompressor";
    public final static String KEY_ALARM_IMBERA_ALARM_CONDENSER ="alarmCondenser";
    public final static String KEY_ALARM_IMBERA_ALARM_DEFICIENCY="alarmDeficiency";
    public final static String KEY_ALARM_IMBERA_ALARM_EVAPORATOR="alarmEvaporator";
    public final static String KEY_ALARM_IMBERA_ALARM_ENVIRONMENT="alarmEnvironment";
    public final static String KEY_ALARM_IMBERA_ALARM_FREEZING="alarmFreezing";
    /**
     * The value mixes camelCase with an underscore, "alarmTemperature_decing", so lookups must use
     * it character for character.
     */
    public final static String KEY_ALARM_IMBERA_ALARM_TEMPERATURE_DECING="alarmTemperature_decing";
    public final static String KEY_ALARM_IMBERA_ALARM_RECHARGING="alarmRecharging";
    public final static String KEY_ALARM_IMBERA_ALARM_TEMPERATURE_COMPRESSOR="alarmTemperatureCompressor";
    public final static String KEY_ALARM_IMBERA_ALARM_COUNT="alarmCount";
    public final static String KEY_ALARM_IMBERA_ALARM_DOOR="alarmDoor";
    /**
     * These three values are snake_case, unlike the camelCase of the rest of the group.
     */
    public final static String KEY_ALARM_IMBERA_T_HIGH_TEMPERATURE="t_high_temperature";
    public final static String KEY_ALARM_IMBERA_TC_HOT_TEMPERATURE="tc_hot_temperature";
    public final static String KEY_ALARM_IMBERA_TB_LOW_TEMPERATURE="tb_low_temperature";
    public final static String KEY_ALARM_IMBERA_CIRCULATION_CONDENSER="circulationCondenser";
    /**
     * This value and the next two repeat the strings of KEY_ALARM_GBR_DOOR_STATUS,
     * KEY_ALARM_GBR_HIGH_VOLTAGE and KEY_ALARM_GBR_LOW_VOLTAGE; written into one map or JSON
     * object, the later put replaces the earlier value.
     */
    public final static String KEY_ALARM_IMBERA_DOOR_STATUS ="doorStatus";
    public final static String KEY_ALARM_IMBERA_HIGH_VOLTAGE ="highVoltage";
    public final static String KEY_ALARM_IMBERA_LOW_VOLTAGE ="lowVoltage";
    public final static String KEY_ALARM_IMBERA_COMPRESSOR_CURRENT ="compressorCurrent";
    public final static String KEY_ALARM_IMBERA_FAN_CURRENT ="fanCurrent";
    public final static String KEY_ALARM_IMBERA_TEMPERATURE_OUTSIDE_EXTREME ="temperatureOutsideExtreme";



    public final static String KEY_RECORD_TYPE = "recordType";
    /**
     * Both door-opening values share the prefix "lastDoorOpenTime", so a startsWith test on the
     * first would also match the second.
     */
    public final static String KEY_LAST_DOOR_OPEN_TIME = "lastDoorOpenTime";
    public final static String KEY_LAST_DOOR_OPEN_TIME_IN_SECONDS = "lastDoorOpenTimeInSeconds";

    /**
     * Module activity keys: the first three are plain names and the later three add "Integer" or
     * "Text" suffixes, each its own field.
     */
    public final static String KEY_DIAGNOSTIC_EVENT_MODULE_DATA = "ModuleActivityData";
    public  final static String KEY_DIAGNOSTIC_EVENT_MODULE_ACTIVITY="ModuleActivity";
    public  final static String KEY_DIAGNOSTIC_EVENT_MODULE_TYPE="ModuleType";

    public  final static String KEY_DIAGNOSTIC_EVENT_MODULE_ACTIVITY_INTERGER="ModuleActivityInteger";
    public  final static String KEY_DIAGNOSTIC_EVENT_MODULE_TYPE_TEXT="ModuleTypeText";
    public  final static String KEY_DIAGNOSTIC_EVENT_MODULE_ACTIVITY_TEXT="ModuleActivityText";

    public  final static String KEY_DIAGNOSTIC_EVENT_ACTIVITY_STATUS="ActivityStatus";




    /**
     * The FFM set prefixes "Diagnostic" to the module data, activity and type values, so they
     * never equal "ModuleActivityData", "ModuleActivity" and "ModuleType" above, and it adds a
     * distance field.
     */
    public final static String KEY_DIAGNOSTIC_FFM_MODULE_DATA="DiagnosticModuleData";
    public final static String KEY_DIAGNOSTIC_FFM_MODULE_ACTIVITY="DiagnosticModuleActivity";
    public final static String KEY_DIAGNOSTIC_FFM_MODULE_TYPE="DiagnosticModuleType";
    public final static String KEY_DIAGNOSTIC_FFM_MODULE_DISTANCE="DiagnosticModuleDistance";

    /* ***************   start New Keys for ffm_b   ************** */
    //   power consumption entities
    public final static String KEY_GBR_PROB_ONE_TEMPERATURE = "probOneTemperature";
    public final static String KEY_GBR_PROB_TWO_TEMPERATURE = "probTwoTemperature";
    public final static String KEY_CONDENSER_TEMPERATURE = "condenserTemperature";
    public final static String KEY_ENVIRONMENT_TEMPERATURE = "environmentTemperature";
    public final static String KEY_EVAPORATOR_TEMPERATURE = "evaporatorTemperature";


    //Operation status entity keys
    public final static String KEY_OP_STATUS_FFM_B_OPERATION_STATUS_ONE="operationStatusOne";
    public final static String KEY_OP_STATUS_FFM_B_OPERATION_STATUS_TWO="operationStatusTwo";
    public final static String KEY_OP_STATUS_FFM_B_OPERATION_STATUS_THREE="operationStatusThree";

    //Relay status entity keys
    public final static String KEY_RELAY_FFM_B_IS_EVAPORATOR_IS_ON="isEvaporatorIsOn";
    /**
     * Relay values all take the form is<Part>IsOn, mirroring the constant names.
     */
    public final static String KEY_RELAY_FFM_B_IS_CONDENSER_IS_ON="isCondenserIsOn";
    public final static String KEY_RELAY_FFM_B_IS_LIGHTS_IS_ON="isLightsIsOn";
    public final static String KEY_RELAY_FFM_B_IS_HEATER_IS_ON="isHeaterIsOn";
    public final static String KEY_RELAY_FFM_B_IS_COMPRESSOR_IS_ON="isCompressorIsOn";

    //Alarm status entity keys
    public final static String KEY_ALARM_FFM_B_DOOR_OPEN="isDoorOpen";
    /**
     * Every value in this alarm run begins with "is", so none collides with the unprefixed alarm
     * values of the other groups.
     */
    public final static String KEY_ALARM_FFM_B_COOLER_DISABLED="isCoolerDisabled";
    public final static String KEY_ALARM_FFM_B_POWER_CUT="isPowerCut";
    public final static String KEY_ALARM_FFM_B_VOLTAGE_LOW="isVoltageLow";
    public final static String KEY_ALARM_FFM_B_VOLTAGE_HIGH="isVoltageHigh";
    public final static String KEY_ALARM_FFM_B_CONDENSER_TEMP_LOW="isCondenserTempLow";
    public final static String KEY_ALARM_FFM_B_CONDENSER_TEMP_HIGH="isCondenserTempHigh";
    public final static String KEY_ALARM_FFM_B_DEFROST="isDefrost";
    public final static String KEY_ALARM_FFM_B_CONDENSER_FAULTY="isCondenserFaulty";
    public final static String KEY_ALARM_FFM_B_DEFROST_FAULTY="isDefrostFaulty";
    public final static String KEY_ALARM_FFM_B_AMBIENT_FAULTY="isAmbientFaulty";
    public final static String KEY_ALARM_FFM_B_REFRIGERATION_FAULTY="isRefrigerationFaulty";
    public final static String KEY_ALARM_FFM_B_DOOR_MALFUNCTION="isDoorMalfunction";
    public final static String KEY_ALARM_FFM_B_DOOR_ALARM="isDoorAlarm";
    public final static String KEY_ALARM_FFM_B_REGULATION_FAULTY="isRegulationFaulty";
    public final static String KEY_ALARM_FFM_B_MOVED_OR_TILTED="isMovedOrTilted";
    /* ***************   end New Keys for ffm_b   ************** */

     /* ***************   start New Keys for Smart_Vision   ************** */

    public final static String KEY_SMART_VISION_ERROR_STATUS = "SmartVisionErrorStatus";
    /**
     * The own prefix keeps "SmartVisionErrorCode" separate from the general "ErrorCode" key.
     */
    public final static String KEY_SMART_VISION_ERROR_CODE = "SmartVisionErrorCode";
     /* ***************   End New Keys for Smart_Vision   ************** */

    public final static String KEY_SMART_TAG_M_DATA = "SmartTagMData";

    public final static String KEY_STATUS_GBR_OPERATION_MODE="operationMode";
    public final static String KEY_STATUS_GBR_COMPRESSOR_STATUS="compressorStatus";
    public final static String KEY_STATUS_GBR_FAN_STATUS="fanStatus";
    public final static String KEY_STATUS_GBR_LIGHT_STATUS="lightStatus";
    public final static String KEY_STATUS_GBR_HEATER_STATUS="heaterStatus";

    /**
     * This string, "highVoltage" on the next line and "doorStatus" below repeat values of the
     * earlier camelCase alarm group, so each pair addresses the same field.
     */
    public final static String KEY_ALARM_GBR_LOW_VOLTAGE="lowVoltage";
    public final static String KEY_ALARM_GBR_HIGH_VOLTAGE="highVoltage";
    public final static String KEY_ALARM_GBR_PROBE_ONE_STATUS="probe1Status";
    public final static String KEY_ALARM_GBR_PROBE_TWO_STATUS="probe2Status";
    public final static String KEY_ALARM_GBR_TEMP_BELOW_ZERO="tempBelowZero";
    public final static String KEY_ALARM_GBR_TEMP_ABOVE_TEN="tempAboveTen";
    public final static String KEY_ALARA_REMOTE_SHUTDOWN="isRemoteShutDown";
    public final static String KEY_ALARM_GBR_DOOR_STATUS="doorStatus";
    public final static String KEY_ALARM_GBR_ECO_MODE="ecoMode";
    public final static String KEY_ALARM_GBR_COMPRESSOR_RUNNING="compressorRunning";
}

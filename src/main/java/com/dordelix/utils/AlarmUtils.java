/*
 * Expands a 16-bit alarm bitmap into a map of short alarm keys. Each set bit i, from 0 to 15, adds
 * its key mapped to true. Clear bits add nothing, so a missing key means that alarm is inactive.
 * The raw bitmap and the supplied timestamp are stored under fixed keys as well.
 */
package com.dordelix.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the bits of an alarm bitmap to alarm keys.
 */
public class AlarmUtils {

    /**
     * Key for bit 0. The following constants map in order to bits 1 through 15, as fixed by the
     * switch in getAlarmKeyName.
     */
    private static final String REFRIGERATION_SYSTEM_FAILURE = "rsf";
    private static final String PROBE_FAILURE_1 = "pf1";
    private static final String PROBE_FAILURE_2 = "pf2";
    private static final String PROBE_FAILURE_3 = "pf3";
    private static final String VOLTAGE_HIGH = "vhi";
    private static final String VOLTAGE_LOW = "vlo";
    private static final String FREEZE_UP = "frz";
    private static final String PARAMETER_CHECKSUM_ERROR = "pce";
    private static final String POWER_ON = "pwr";
    private static final String WATCHDOG_ALARM = "wdt";
    private static final String BROWN_OUT = "brw";
    private static final String SOFTWARE_RESET = "res";
    private static final String DOOR_BROKEN = "dor";
    private static final String DOOR_SWITCH = "swt";
    private static final String GENERAL = "gen";
    private static final String HT_HIGH = "hth";

    public AlarmUtils() {
    }

    /**
     * Example: alarmMap 0x0011 has bits 0 and 4 set, giving {"event.bitmap"=17, "rsf"=true,
     * "vhi"=true, "timestamp"=timeStamp}. A negative short such as 0x8000 (-32768) still decodes,
     * because the bit test masks the value, so bit 15 yields "hth".
     */
    public synchronized Map<String, Object> getAlarmEventParsed(short alarmMap, long timeStamp) {
        Map<String, Object> alarms = new HashMap<>();
        // The bitmap is autoboxed as a Short, not an Integer, so readers that cast this value must
        // expect Short.
        alarms.put("event.bitmap", alarmMap);

        // The loop bound matches the switch cases exactly, so the default branch of
        // getAlarmKeyName is never reached from here.
        for (int i = 0; i <= 15; i++) {
            if (ByteUtils.checkShortBitStatus(alarmMap, i)) {
                alarms.put(getAlarmKeyName(i), true);
            }
        }

        alarms.put("timestamp", timeStamp);

        return alarms;
    }

    /**
     * Maps a bit index to its key. Any index outside 0 to 15 throws IllegalStateException.
     */
    private synchronized String getAlarmKeyName(int alarm) {
        String result ;

        switch (alarm) {
            case 0:
                result = REFRIGERATION_SYSTEM_FAILURE;
                break;
            case 1:
                result = PROBE_FAILURE_1;
                break;
            case 2:
                result = PROBE_FAILURE_2;
                break;
            case 3:
                result = PROBE_FAILURE_3;
                break;
            case 4:
                result = VOLTAGE_HIGH;
                break;
            case 5:
                result = VOLTAGE_LOW;
                break;
            case 6:
                result = FREEZE_UP;
                break;
            case 7:
                result = PARAMETER_CHECKSUM_ERROR;
                break;
            case 8:
                result = POWER_ON;
                break;
            case 9:
                result = WATCHDOG_ALARM;
                break;
            case 10:
                result = BROWN_OUT;
                break;
            case 11:
                result = SOFTWARE_RESET;
                break;
            case 12:
                result = DOOR_BROKEN;
                break;
            case 13:
                result = DOOR_SWITCH;
                break;
            case 14:
                result = GENERAL;
                break;
            case 15:
                result = HT_HIGH;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + alarm);
        }
        
        return result;
    }

}

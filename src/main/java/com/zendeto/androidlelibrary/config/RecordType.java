/*
 * Maps each record kind to a fixed int code, 0 to 17 plus 26, 36 and UNDEFINED at -1, and tests
 * whether an int is one of them.
 */
package com.zendeto.androidlelibrary.config;

public enum RecordType {
    HELTHY_EVENT(0), LINEAR_MOTION(1), POWER_MONITOR(2), MAGNET_MOTION(3),
    DOOR_EVENT(4), IMAGE_EVENT(5), GPS_EVENT(6),

    MOTION_TIME(7), PING(8), COMMAND_EXECUTED(9), ENVIRONMENT(10),

    MOVEMENT_EVENT(11), POWER_EVENT(12), ALARM_ERROR_EVENT(13),
    DEFAULT1(14), DIAGONSTIC_EVENT(15),UNDEFINED(-1), GPS_EVENT_ONE(16),
    GPS_EVENT_TWO(26),GPS_EVENT_THREE(36),DEFAULT(17);


    private int value;

    RecordType(int value) {
        this.value = value;
    }

    public int getRecordType() {
        return value;
    }

    /**
     * Negative input is always false, so contains(-1) is false although UNDEFINED holds -1;
     * contains(26) is true, contains(18) false.
     */
    public static Boolean contains(int request) {
        for (RecordType type : RecordType.values()) {
            if (request >= 0 && type.value == request) {
                return true;
            }
        }
        return false;
    }

}

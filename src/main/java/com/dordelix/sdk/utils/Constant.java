/*
 * Float sentinel readings that mark power off or sensor off, one pair per value encoding, plus a
 * default date-time pattern.
 */
package com.dordelix.sdk.utils;

public class Constant {

    // Power off value for unsign byte
    public static final float POWER_OFF_BYTE_UNSIGN = 0xFF;

    // Sensor off value for unsign byte
    public static final float SENSOR_OFF_BYTE_UNSIGN = 0xFF;

    // Power off value for sign short
    public static final float POWER_OFF_SIGN = -1.0f;

    // Sensor off value for sign short
    public static final float SENSOR_OFF_SIGN = -2.0f;

    // Power off value for unsign short
    public static final float POWER_OFF_SHORT_UNSIGN = 65535.0f;

    // Sensor off value for unsign short
    public static final float SENSOR_OFF_SHORT_UNSIGN = 65534.0f;

    /**
     * Same pattern DateUtils uses in getDate and getSeconds; hh is the 12-hour clock, so the a
     * marker is needed to read it back.
     */
    public static final String defaultDateTimeFormat = "MM/dd/yyyy hh:mm:ss a";
}

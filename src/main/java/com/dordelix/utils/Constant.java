/*
 * Holds shared numeric constants, including marker values for sensor states. The disabled,
 * disconnected and power-off states each have a signed marker, a data marker, and 16-bit and 8-bit
 * unsigned markers. For example, the disconnected sign -2 appears as 0xfffe in a short and 0xfe in
 * a byte, which is -2 read as two's complement in those widths.
 */
package com.dordelix.utils;

public class Constant {

    // -------------------------------------------- New Dordelix ENUM ---------------------------------------------------- //

    public static final int EVENT_PRIORITY_ENUM = 1;
    public static final int EVENT_ENUM = 642;
    public static final int ALARM_DORDELIX_EVENT_ENUM = 18;

    // -------------------------------------------- End of New Dordelix ENUM ---------------------------------------------------- //

    public static final String defaultDateTimeFormat = "MM/dd/yyyy hh:mm:ss a";
    public static final int ANDROID_USER_ID = 1;
    public static final int GET_60_MINUTE_DATA = 50;


    public static final float SENSOR_DISABLED_SIGN = -3;
    public static final int SENSOR_DISABLED_DATA = -48;
    /**
     * The unsigned markers are floats, so 0xfffd is 65533.0, and comparing an int reading against
     * them converts the reading to float.
     */
    public static final float SENSOR_DISABLED_SHORT_UNSIGN = 0xfffd;
    public static final float SENSOR_DISABLED_BYTE_UNSIGN = 0xfd;

    public static final float SENSOR_DISCONNECTED_SIGN = -2;
    public static final int SENSOR_DISCONNECTED_DATA = -49;
    public static final float SENSOR_DISCONNECTED_SHORT_UNSIGN = 0xfffe;
    public static final float SENSOR_DISCONNECTED_BYTE_UNSIGN = 0xfe;

    public static final float POWER_OFF_SIGN = -1;
    public static final int POWER_OFF_DATA = -50;
    public static final float POWER_OFF_SHORT_UNSIGN = 0xffff;
    public static final float POWER_OFF_BYTE_UNSIGN = 0xff;

}

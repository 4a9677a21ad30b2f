package com.torneren.thirdpartysdk.retaileye;

import android.text.TextUtils;

/**
 * RetailEye gateways advertise as "LM-GW-" followed by the last six characters of their serial
 * number.
 */
public class RetailEyeUtils {
    public static final String DEVICE_NAME_PREFIX = "LM-GW-";
    private static final int SERIAL_SUFFIX_LENGTH = 6;

    /** The server (prefix index) the RetailEye calls go to, kept in step with the login. */
    private static int environment = 0;

    public static void setEnvironment(int prefixIndex) {
        environment = prefixIndex;
    }

    public static boolean isValidDevice(String deviceName) {
        return !TextUtils.isEmpty(deviceName) && deviceName.startsWith(DEVICE_NAME_PREFIX);
    }

    /** The last six characters of the advertised name, "" for a null or shorter name. */
    public static String getDeviceNameToSerial(String deviceName) {
        if (deviceName == null || deviceName.length() < SERIAL_SUFFIX_LENGTH) {
            return "";
        }
        return deviceName.substring(deviceName.length() - SERIAL_SUFFIX_LENGTH);
    }
}

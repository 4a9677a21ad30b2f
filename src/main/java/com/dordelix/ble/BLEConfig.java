/*
 * Constants for device data download timing, connection timeout and GATT UUID prefixes.
 */
package com.dordelix.ble;

public class BLEConfig {

    /**
     * Evaluates to 21600; the hourly threshold below evaluates to 720.
     */
    public static final int BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_2_MINUTES = 60 * 60 * 6;
    public static final int BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_HOURLY = 60 * 12;
    public static final int CONNEXTION_TIMEOUT  = 35;
    public static final String DATA_SERVICE_UUID_PREFIX = "00002222";
    public static final String READ_CHARACTERISTIC_UUID_PREFIX = "00000012";
    public static final String WRITE_CHARACTERISTIC_UUID_PREFIX = "00000011";

}

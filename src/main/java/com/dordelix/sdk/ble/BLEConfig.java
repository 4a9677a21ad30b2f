/*
 * Holds shared Bluetooth LE constants: two data-download roll-over thresholds, a connection
 * timeout, and the leading parts of the data service and read and write characteristic UUIDs.
 */
package com.dordelix.sdk.ble;

public class BLEConfig {

    public static final int BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_HOURLY = 720;
    public static final int BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_2_MINUTES = 21600;
    public static final int CONNEXTION_TIMEOUT = 35;

    public static final String DATA_SERVICE_UUID_PREFIX = "00002222";
    public static final String WRITE_CHARACTERISTIC_UUID_PREFIX = "00000011";
    public static final String READ_CHARACTERISTIC_UUID_PREFIX = "00000012";
}

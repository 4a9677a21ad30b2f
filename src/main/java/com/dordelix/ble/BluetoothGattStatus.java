package com.dordelix.ble;

/**
 * The type Bluetooth gatt status.
 */
final class BluetoothGattStatus {
    /**
     * The constant CONNECTED_AND_DISCONNECTED.
     */
    public static final int CONNECTED_AND_DISCONNECTED = 0x13;
    /**
     * The constant CONNECTION_FAIL.
     */
    public static final int CONNECTION_FAIL = 0x85;

}

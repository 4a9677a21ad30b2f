package com.dordelix.sdk.ble;

/**
 * Bluetooth status definitions,
 * status codes not found in BluetoothGatt.class
 */
final class BluetoothGattStatus {
    /**
     * Raw GATT status values reported in callbacks that have no named constant in BluetoothGatt.
     */
    public static final int CONNECTION_FAIL = 133;
    public static final int CONNECTED_AND_DISCONNECTED = 19;
}

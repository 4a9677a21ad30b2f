/*
 * Names two integer GATT status codes as package-private constants.
 */
package com.zendeto.androidlelibrary.ble;

final class BluetoothGattStatus {
	public static final int CONNECTED_AND_DISCONNECTED = 19;
	public static final int CONNECTION_FAIL = 133;
}

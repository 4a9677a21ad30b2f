package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * Opens the GATT connection over LE, so dual-mode devices are not reached over BR/EDR.
 */
public class BleConnectionCompat {

    public BluetoothGatt connectGatt(Context context, BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        if (device == null) {
            return null;
        }
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
    }
}

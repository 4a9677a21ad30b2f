/*
 * Contract between the BLE connection layer and a device protocol: GATT notification and write
 * events, teardown, disconnect handling and starting a data download.
 */
package com.dordelix.sdk.ble.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface ProtocolManager {

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onDestroy();

    boolean onDisconnect();

    void requestDataDownload();
}

/*
 * Contract for a protocol handler that takes GATT write and change events and procedure command
 * responses, starts a data download, and handles disconnect and teardown.
 */
package com.dordelix.ble.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dordelix.ble.command.DordelixProcedureCommand;

public interface ProtocolManager {
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic);
    void onGetResponse(DordelixProcedureCommand procedureCommand, boolean isCurrentValue);
    void requestDataDownload();
    boolean onDisconnect();
    void onDestroy();
}

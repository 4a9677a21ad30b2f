/*
 * Contract for one unit of work run on an open connection, which also receives that connection's
 * notifications.
 */
package com.sellavia.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zaldaro.utils.SyncGatt;

interface DownloadTask {
    void downloadData(SyncGatt mGatt) throws Exception;
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}

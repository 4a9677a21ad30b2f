/*
 * Listener contract for a lower-level device connection that reports connection state, data and
 * signal updates by DordelixIdentifier, and also passes raw Android GATT characteristic and
 * descriptor callbacks through unchanged. Error reporting comes from DordelixErrorListener, so
 * implementers must also provide that interface's methods.
 */
package com.dordelix.sdk.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dordelix.sdk.api.DordelixErrorListener;
import com.dordelix.sdk.model.device.DordelixIdentifier;

/**
 * Lower-level listener that also exposes raw GATT characteristic and descriptor events; error
 * reporting is inherited from DordelixErrorListener.
 */
public interface DordelixSmartDeviceCallback extends DordelixErrorListener {
    /**
     * isRequested is a boxed Boolean, so implementations must allow for a null value.
     */
    void onConnectStateChange(DordelixIdentifier id, String state, Boolean isRequested);

    void onConnected(DordelixIdentifier id);

    void onDisconnect(DordelixIdentifier id);

    void onUpdate(DordelixIdentifier id, String data);

    void onUpdateRssi(DordelixIdentifier id, int txPower, int rssi, double distance, String proximity);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    /**
     * status is the raw GATT status code from the Android stack, passed on as received.
     */
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

}

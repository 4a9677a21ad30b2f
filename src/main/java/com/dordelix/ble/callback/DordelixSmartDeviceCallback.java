/*
 * Declares the events a listener receives, plus errors through DordelixErrorListener: device-level
 * updates keyed by DordelixIdentifier, and raw GATT characteristic and descriptor events that
 * carry the BluetoothGatt instead of an identifier.
 */
package com.dordelix.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dordelix.api.DordelixErrorListener;
import com.dordelix.sdk.model.DordelixIdentifier;

/**
 * Receives connection, RSSI and GATT events for a device, plus errors through DordelixErrorListener.
 */
public interface DordelixSmartDeviceCallback extends DordelixErrorListener {

    void onUpdate(DordelixIdentifier identifier, final String message);

    /**
     * isConnected is a boxed Boolean, so implementations should allow for null.
     */
    void onConnectStateChange(DordelixIdentifier identifier, String status, final Boolean isConnected);

    /**
     * Delivers the transmit power and a calibrated distance alongside the raw RSSI, with a text
     * message.
     */
    void onUpdateRssi(final DordelixIdentifier identifier, final int rssi, final int txpower, final double calibratedDistance, final String message);


    void onConnected(DordelixIdentifier identifier);

    void onDisconnect(DordelixIdentifier identifier);

    void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, final int status);


    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
}

/*
 * Contract for turning a Bluetooth device name into a DordelixIdentifier and reading commissioning
 * details from it; DordelixBleDeviceParserProvider hands out the default implementation unless a
 * custom parser has been set.
 */
package com.dordelix.sdk.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.sdk.model.commissioning.CommissioningType;
import com.dordelix.sdk.model.device.DordelixIdentifier;

public interface DordelixBleDeviceParser {

    DordelixIdentifier parseBluetoothName(Context context, byte[] scanRecord, int rssi, BluetoothDevice device, String bluetoothDeviceName);

    DordelixIdentifier parseBluetoothName(String bluetoothDeviceName);

    boolean matchSerialNumbers(DordelixIdentifier deviceId, BluetoothDevice bluetoothDevice);

    boolean isCommissioned(DordelixIdentifier deviceId);

    int getCustomerId(String nexoDeviceName);

    CommissioningType getCommissioningType(String nexoDeviceName);

}

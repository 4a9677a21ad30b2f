/*
 * The SDK's Closeable entry point. It lists bottlers and updates which are enabled, wraps a raw
 * Bluetooth scan result as an SCSScannedBluetoothDevice, and turns such a device into an SCSCooler
 * for further requests.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;

import java.io.Closeable;
import java.util.List;

public interface SCSCommunication extends Closeable {

    List<SCSBottler> getBottlerList();

    void updateBottlersEnabledStatus(List<SCSBottler> bottlerList) throws SCSException;

    /**
     * Combines the Android device with the advertised name, the signal strength and a Unix
     * timestamp supplied by the caller.
     */
    SCSScannedBluetoothDevice getSCSScannedBluetoothDevice(BluetoothDevice bluetoothDevice,
                                                           String deviceName,
                                                           int deviceRssi,
                                                           long unixTimestamp);

    String getSCSVersionInfo();

    SCSCooler getSCSCooler(SCSScannedBluetoothDevice scannedBluetoothDevice);
}

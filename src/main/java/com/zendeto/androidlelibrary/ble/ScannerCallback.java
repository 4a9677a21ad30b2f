package com.zendeto.androidlelibrary.ble;

import android.content.Context;

/**
 * Receives the results of a BluetoothLeScanner: each accepted device, the end of the scan and a
 * failed start.
 */
public interface ScannerCallback {

    void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice smartDevice,
                       Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel);

    void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context,
                        boolean thirdPartyScanEnable);

    void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context,
                      boolean thirdPartyScanEnable, int errorCode);

    /**
     * The earlier form of the failure callback, still implemented by older screens.
     */
    default void onScanFailed(int errorCode) {
    }
}

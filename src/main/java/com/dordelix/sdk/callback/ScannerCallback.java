package com.dordelix.sdk.callback;

import android.content.Context;

import com.dordelix.ble.BluetoothLeDeviceStore;
import com.dordelix.ble.BluetoothLeScanner;
import com.dordelix.sdk.DordelixDevice;

/**
 * Scan listener; every call passes the scanner, device store and context so handlers need no
 * fields of their own.
 */
public interface ScannerCallback {
    /*
    Called when a new device is found
     */
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore deviceStore, final DordelixDevice device, final Context context);

    /*
    Called when the scanning is finished.
     */
    public void onScanFinished(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore deviceStore, final Context context);

    /*
    Called when the scanning failed.
     */
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, int errorCode, String errMessage);

}

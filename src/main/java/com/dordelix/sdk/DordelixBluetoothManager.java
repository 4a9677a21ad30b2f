/*
 * Wraps a BluetoothLeScanner and the app Context behind a synchronized facade for scanning,
 * Bluetooth state checks and stored connection settings. The constructor builds the scanner with
 * the caller's ScannerCallback. startScan, stopScan and getDeviceStore delegate to that scanner,
 * while the timeout and TX power accessors go through SPreferences with the stored context.
 * onDestroy releases the scanner and clears both fields, after which the guarded methods do
 * nothing or return null or false.
 */
package com.dordelix.sdk;

import android.app.Activity;
import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.ble.BluetoothLeDeviceStore;
import com.dordelix.ble.BluetoothLeScanner;
import com.dordelix.ble.BluetoothUtils;
import com.dordelix.ble.ScanType;
import com.dordelix.sdk.callback.ScannerCallback;
import com.dordelix.utils.SPreferences;

public final class DordelixBluetoothManager {

    private static final String TAG = "DordelixBluetoothManager";
    private BluetoothLeScanner bluetoothLeScanner = null;
    private Context context;


    public DordelixBluetoothManager(Context context, final ScannerCallback scannerCallback) {

        this.context = context;
        // The scanner reports its results through scannerCallback; the three trailing boolean
        // flags are passed as true, false, false.
        bluetoothLeScanner = new BluetoothLeScanner("BluetoothManager", scannerCallback, context, true, false, false);
    }

    public synchronized void startScan() {
        if ((bluetoothLeScanner != null) && (context != null)) {
            bluetoothLeScanner.startScanDevice(-1, true, ScanType.Dordelix);
        }
    }

    public synchronized void stopScan() {
        if ((bluetoothLeScanner != null) && (context != null)) {
            bluetoothLeScanner.stopScanDevice();
        }
    }

    public synchronized BluetoothLeDeviceStore getDeviceStore() {
        if ((bluetoothLeScanner != null) && (context != null)) {
            return bluetoothLeScanner.getDeviceStore();
        } else {
            return null;
        }
    }

    public synchronized boolean isBluetoothON() {
        if (context != null) {
            return BluetoothUtils.isBluetoothOn(context);
        }
        return false;
    }

    public synchronized boolean isBluetoothLeSupported() {
        if (context != null) {
            return BluetoothUtils.isBluetoothLeSupported(context);
        }
        return false;
    }

    public synchronized void askUserToEnableBluetoothIfNeeded(Activity bActivity) {
        if (bActivity != null) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(bActivity);
        }
    }

    public synchronized void setTimeoutInterval(long DeviceConnectionTimeout) {
      if(context != null) {
            SPreferences.setDeviceConnectionTimeout(context, DeviceConnectionTimeout);
        }
    }

    /**
     * Unlike the setter, this has no null check and reads preferences even after onDestroy has
     * cleared context.
     */
    public synchronized long getTimeoutInterval() {
        return SPreferences.getDeviceConnectionTimeout(context);
    }

    public synchronized void setCalibratedTXPower(int CalibratedTXPower) {
        if (context != null) {
            SPreferences.setCalibratedTXPower(context, CalibratedTXPower);
        }
    }

    public synchronized int getCalibratedTXPower() {
        return SPreferences.getCalibratedTXPower(context);
    }

    /**
     * If the scanner's own onDestroy throws, the exception is logged and both fields keep their
     * values, because the assignments after the call are skipped.
     */
    public synchronized void onDestroy() {
        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.onDestroy();
            }
            bluetoothLeScanner = null;
            context = null;
        } catch (Exception e) {
            MyLog.Log.e(TAG,e);
        }
    }
}

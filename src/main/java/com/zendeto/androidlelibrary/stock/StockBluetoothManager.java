/*
 * Wraps one BluetoothLeScanner and the Context given at construction, so callers can scan for
 * devices of ScanType.SmartDevices, read the found devices, check Bluetooth state, convert between
 * serials and MAC addresses, and keep the connection timeout and calibrated TX power in
 * SPreferences. Every public method except the constructor and isScanning is synchronized on the
 * instance. onDestroy releases the scanner and clears both fields. After that, the methods that
 * check the fields return null or false, or do nothing.
 */
package com.zendeto.androidlelibrary.stock;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

public final class StockBluetoothManager {

    private static final String TAG = "StockBluetoothManager";

    private Context context = null;
    private BluetoothLeScanner bluetoothLeScanner = null;

    public StockBluetoothManager(Context context, ScannerCallback scannerCallback) {
        this.context = context;
        // The caller's ScannerCallback is handed straight to the scanner, and this class keeps no
        // reference of its own to it.
        bluetoothLeScanner = new BluetoothLeScanner("BluetoothManager", scannerCallback, context, false, false, true, false);
    }

    public boolean isScanning() {
        return bluetoothLeScanner.isScanning();
    }

    public synchronized void startScan() {
        if ((bluetoothLeScanner != null)
                &&
                (context != null)) {
            // Requests only ScanType.SmartDevices. The null checks make the call a no-op once
            // onDestroy has cleared the fields.
            bluetoothLeScanner.startScanDevice(-1, true, ScanType.SmartDevices);
        }
    }

    public synchronized void stopScan() {
        if ((bluetoothLeScanner != null)
                &&
                (context != null)) {
            bluetoothLeScanner.stopScanDevice();
        }
    }

    public synchronized BluetoothLeDeviceStore getDeviceStore() {
        if ((bluetoothLeScanner != null)
                &&
                (context != null)) {
            return bluetoothLeScanner.getDeviceStore();
        }
        // Returned after onDestroy, when the scanner and context have been cleared.
        return null;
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

    public synchronized void askUserToEnableBluetoothIfNeeded(Activity targetActivity) {
        if (targetActivity != null) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(targetActivity);
        }
    }

    /**
     * Parses the serial as a decimal long, maps it to a MAC through Utils, formats it and
     * upper-cases the result.
     */
    public synchronized String getDeviceSerialToMACAddress(String serial) {
        try {
            if (!TextUtils.isEmpty(serial)) {
                return Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(serial))).toUpperCase();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        // Reached for a null or empty serial, since TextUtils.isEmpty covers both, and after a
        // logged exception such as the NumberFormatException that Long.valueOf throws on non-digit
        // text.
        return "0";
    }

    public synchronized String getMACAddressToDeviceSerial(String macAddress) {
        return Utils.getMacToSerial(macAddress);
    }

    /**
     * The value is persisted in SPreferences, so it outlives this instance; the call is ignored
     * after onDestroy.
     */
    public synchronized void setTimeoutInterval(long timeout) {
        if (context != null) {
            SPreferences.setDeviceConnectionTimeout(context, timeout);
        }
    }

    public synchronized long getTimeoutInterval() {
        return SPreferences.getDeviceConnectionTimeout(context);
    }

    public synchronized void setCalibratedTXPower(int txPower) {
        if (context != null) {
            SPreferences.setCalibratedTXPower(context, txPower);
        }
    }

    public synchronized int getCalibratedTXPower() {
        return SPreferences.getCalibratedTXPower(context);
    }

    /**
     * Synchronized like the other calls, so it waits for a call still in progress.
     */
    public synchronized void onDestroy() {
        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.onDestroy();
            }
            // Skipped if the scanner's onDestroy throws, because the catch bypasses it; in that
            // case both fields stay set.
            bluetoothLeScanner = null;
            context = null;
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
}

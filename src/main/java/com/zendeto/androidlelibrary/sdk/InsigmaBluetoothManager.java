/*
 * Wraps one BluetoothLeScanner, built in the constructor around the caller's ScannerCallback:
 * startScan and stopScan drive it, and getDeviceStore hands back the store it fills. Other methods
 * check Bluetooth state, convert between device serial numbers and MAC addresses, and keep the
 * connection timeout and calibrated TX power in SPreferences. Every public method is synchronized
 * on the instance, so onDestroy cannot run in the middle of another call. After onDestroy clears
 * the scanner and context, the methods that check them do nothing or return null or false.
 */
package com.zendeto.androidlelibrary.sdk;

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

public final class InsigmaBluetoothManager {

    private static final String TAG = "InsigmaBluetoothManager";

    /**
     * Set by the constructor and cleared only by onDestroy; the null checks below treat null here
     * as a destroyed manager.
     */
    private Context context = null;
    private BluetoothLeScanner bluetoothLeScanner = null;

    public InsigmaBluetoothManager(Context mContext, ScannerCallback mScannerCallback){
        context = mContext;
        bluetoothLeScanner = new BluetoothLeScanner("BluetoothManager", mScannerCallback, mContext, false, false);
    }

    public synchronized void startScan(){
        if (bluetoothLeScanner != null && context != null){
            bluetoothLeScanner.startScanDevice(-1, true, ScanType.SmartDevices);
        }
    }

    public synchronized void stopScan(){
        if (bluetoothLeScanner != null && context != null){
            bluetoothLeScanner.stopScanDevice();
        }
    }

    /**
     * Return BluetoothLeDeviceStore for you, like to list them for example.
     * @return BluetoothLeDeviceStore object
     */
    public synchronized BluetoothLeDeviceStore getDeviceStore(){
        if (bluetoothLeScanner != null && context != null){
            return bluetoothLeScanner.getDeviceStore();
        } else{
            return null;
        }
    }

    /**
     * Use this utility method to check if bluetooth is on or not .
     * @return true if on, false if else
     */
    public synchronized boolean isBluetoothON(){
        if (context != null){
            return BluetoothUtils.isBluetoothOn(context);
        } else{
            return false;
        }
    }

    /**
     * Checks the phone's BLE hardware support
     */
    public synchronized boolean isBluetoothLeSupported(){
        if (context != null){
            return BluetoothUtils.isBluetoothLeSupported(context);
        } else{
            return false;
        }
    }

    /**
     * Prompts if Bluetooth is not enabled
     */
    public synchronized void askUserToEnableBluetoothIfNeeded(Activity mActivity){
        if (mActivity != null){
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(mActivity);
        }
    }

    /**
     * For device serial to macaddress convert
     */
    public synchronized String getDeviceSerialToMACAddress(String DeviceSerialNumber) {
        try {
            if (!TextUtils.isEmpty(DeviceSerialNumber)) {
                // For example "12345" is parsed as a long, converted to a MAC value, formatted and
                // upper-cased; a non-numeric or out-of-range serial throws NumberFormatException,
                // which is logged, and the method then returns "0".
                String macAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(DeviceSerialNumber)));
                return macAddress.toUpperCase();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Also the result for null or empty input.
        return "0";
    }

    /**
     * For macaddress to device serial convert
     */
    public synchronized String getMACAddressToDeviceSerial(String MACAddress) {
        // No empty check or catch here, so whatever Utils throws reaches the caller.
        return Utils.getMacToSerial(MACAddress);
    }

    /**
     * Stores the device connection timeout
     */
    public synchronized void setTimeoutInterval(long DeviceConnectionTimeout) {
        if (context != null) {
            SPreferences.setDeviceConnectionTimeout(context, DeviceConnectionTimeout);
        }
    }

    /**
     * Returns the stored device connection timeout
     */
    public synchronized long getTimeoutInterval() {
        return SPreferences.getDeviceConnectionTimeout(context);
    }

    public synchronized void setCalibratedTXPower(int TXPower) {
        if (context != null) {
            SPreferences.setCalibratedTXPower(context, TXPower);
        }
    }

    public synchronized int getCalibratedTXPower() {
        return SPreferences.getCalibratedTXPower(context);
    }

    /**
     * The scanner is shut down before the references are dropped; if its onDestroy throws, the
     * exception is logged and both fields keep their values.
     */
    public synchronized void onDestroy(){
        try {
            if(bluetoothLeScanner != null){
                bluetoothLeScanner.onDestroy();
            }
            bluetoothLeScanner = null;
            context = null;
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }
    }

}

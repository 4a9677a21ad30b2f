/*
 * Wraps a BLE scanner for smart devices and, while scanning, periodically turns stored device
 * sightings into one binary ping packet handed to a PingCallback. StartScan starts the scanner and
 * schedules pingRunnable on a main-looper Handler; each run reads stored rows, encodes them,
 * passes the bytes to the callback, deletes the sent rows and reschedules itself. stopScan and
 * onDestroy remove the pending run. Timeout and TX power settings are kept in SPreferences through
 * the context, and onDestroy clears scanner and context so most checked methods then do nothing.
 */
package com.zendeto.androidlelibrary.ifsa;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.ifsa.callback.PingCallback;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class InsigmaBluetoothManager {

    private static final String TAG = "InsigmaBluetoothManager";

    /**
     * Delay between ping runs in milliseconds, so 10000 gives one run every ten seconds.
     */
    private static final long PING_GENERATE_INTERVAL = 10000;

    private Context context = null;
    private BluetoothLeScanner bluetoothLeScanner = null;
    private Handler handler;
    private PingCallback pingCallback = null;

    public InsigmaBluetoothManager(Context context, ScannerCallback scannerCallback, PingCallback pingCallback) {
        this.context = context;
        this.pingCallback = pingCallback;
        // Bound to the main looper, so pingRunnable runs on the main thread whichever thread calls
        // StartScan.
        handler = new Handler(Looper.getMainLooper());
        bluetoothLeScanner = new BluetoothLeScanner("BluetoothManager", scannerCallback, context, false, false);
    }

    public synchronized void StartScan() {
        if (bluetoothLeScanner != null && context != null) {
            bluetoothLeScanner.startScanDevice(-1, true, ScanType.SmartDevices);
        }

        // Schedules the first ping run even when the scanner or context is null, since it sits
        // outside that check.
        getPingsIfAvailable();
    }

    public synchronized void stopScan() {
        if (bluetoothLeScanner != null && context != null) {
            bluetoothLeScanner.stopScanDevice();
            handler.removeCallbacks(pingRunnable);
        }
    }

    public synchronized BluetoothLeDeviceStore getDeviceStore() {
        if (bluetoothLeScanner != null && context != null) {
            return bluetoothLeScanner.getDeviceStore();
        }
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

    public synchronized void askUserToEnableBluetoothIfNeeded(Activity activity) {
        if (activity != null) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity);
        }
    }

    /**
     * Returns "0" when the serial is null, empty or not a valid long, because Long.parseLong
     * throws and the catch only logs; otherwise the MAC text from Utils is formatted and
     * upper-cased.
     */
    public synchronized String getDeviceSerialToMACAddress(String deviceSerial) {
        String macAddress = "0";

        try {
            if (!TextUtils.isEmpty(deviceSerial)) {
                long serial = Long.parseLong(deviceSerial);
                String mac = Utils.getSerialToMac(serial);
                String macFormated = Utils.getMacFormat(mac);
                macAddress = macFormated.toUpperCase();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return macAddress;
    }

    public synchronized void setTimeoutInterval(long timeOut) {

        if (context != null) {
            SPreferences.setDeviceConnectionTimeout(context, timeOut);
        }
    }

    public synchronized long getTimeoutInterval() {

        return SPreferences.getDeviceConnectionTimeout(context);
    }

    public synchronized void setCalibratedTXPower(int txPowerCalibrationValue) {
        if (context != null) {
            SPreferences.setCalibratedTXPower(context, txPowerCalibrationValue);
        }
    }

    public synchronized int getCalibratedTXPower() {
        return SPreferences.getCalibratedTXPower(context);
    }

    //-----------------------------------------------------------------------------
    //
    //  METHOD
    //
    //-----------------------------------------------------------------------------

    private void getPingsIfAvailable() {
        // Only the first run is posted here; each later run is posted by pingRunnable itself.
        handler.postDelayed(pingRunnable, PING_GENERATE_INTERVAL);
    }


    public synchronized void onDestroy() {
        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.onDestroy();
            }

            bluetoothLeScanner = null;
            context = null;
            // Removing the pending run means no ping run fires after teardown.
            handler.removeCallbacks(pingRunnable);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    //-----------------------------------------------------------------------------
    //
    //  THREAD PING CALLBACK
    //
    //-----------------------------------------------------------------------------

    Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                SqLiteSmartDevicePingModel pingModelClass = new SqLiteSmartDevicePingModel();
                // When no stored rows come back, nothing is sent and the run just reschedules.
                List<SqLiteSmartDevicePingModel> pingModels = pingModelClass.list(context, 20);
                if (pingModels.size() > 0) {


                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Packet header is this device's Wi-Fi MAC as raw bytes, then the command byte
                    // below.
                    byteArrayOutputStream.write(Utils.hexToBytes(Utils.getWIFIMacAddress(context)));
                    // ping packet command byte
                    byteArrayOutputStream.write(30);

                    // Each record appends MAC bytes, RSSI, advertisement info, last-seen and
                    // first-seen as UInt32, then latitude, longitude, accuracy and firmware as
                    // doubles, then battery, in the order the receiver must parse.
                    for (SqLiteSmartDevicePingModel item : pingModels) {

                        byteArrayOutputStream.write(Utils.hexToBytes(item.getDeviceMacAddress()));
                        // The cast keeps the low 8 bits, so an RSSI of -70 goes out as 0xBA.
                        byteArrayOutputStream.write((byte) item.getRSSI());
                        byteArrayOutputStream.write((byte) item.getAdvertisementInfo());

                        BinaryReader.writeUInt32(byteArrayOutputStream, item.getLastSeen());
                        BinaryReader.writeUInt32(byteArrayOutputStream, item.getFirstSeen());
                        BinaryReader.writeDouble(byteArrayOutputStream, item.getLatitude());
                        BinaryReader.writeDouble(byteArrayOutputStream, item.getLongitude());
                        BinaryReader.writeDouble(byteArrayOutputStream, item.getAccuracy());
                        // A missing firmware version is encoded as 0.0 so every record keeps the
                        // same layout.
                        BinaryReader.writeDouble(byteArrayOutputStream, item.getFirmwareVersion() != null ? item.getFirmwareVersion() : 0.0);
                        byteArrayOutputStream.write((byte) item.getBatteryLevel());
                    }

                    Log.e(TAG, "PingCallback: SmartDevicePing Data => " + Utils.bytesToHex(byteArrayOutputStream.toByteArray()));

                    // Rows are deleted only after the callback receives the packet; with no
                    // callback they stay and are sent on a later run.
                    if (pingCallback != null) {
                        pingCallback.onPingGenerated(byteArrayOutputStream.toByteArray());

                        // After the ping is send, the data should be deleted from the SQLite DB
                        for (SqLiteSmartDevicePingModel item : pingModels) {
                            item.delete(context);
                        }
                        MyBugfender.Log.w(TAG, "Ping send to client.");
                    }

                }

            } catch (Exception e) {
                // Errors are only logged, so one bad row or write does not stop the cycle.
                MyBugfender.Log.e(TAG, e);
            }

            // Reposting in all cases keeps the ten-second cycle going until stopScan or onDestroy
            // removes it.
            handler.postDelayed(pingRunnable, PING_GENERATE_INTERVAL);
        }
    };
}

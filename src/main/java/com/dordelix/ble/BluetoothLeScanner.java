/*
 * Runs a Bluetooth LE scan through the platform scanner, hands each advertisement to a
 * LeScanParser task on a thread pool, and reports results, completion and failures to a
 * ScannerCallback. startScanDevice clears the device store, registers an adapter-state receiver,
 * builds address filters and settings, and starts the scan. It then arms two main-looper timers: a
 * 5-second timer that restarts the scan when no address filter is set and nothing has arrived, and
 * an optional stop timer at a fixed uptime. stopScanDevice cancels both timers, stops the platform
 * scan, shuts the pool down and, unless suppressed, calls onScanFinished. The mScanning flag gates
 * start, stop and result handling.
 */
package com.dordelix.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.callback.ScannerCallback;
import com.dordelix.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Also receives legacy onLeScan callbacks, which reach the parser without a ScanResult; the parser
 * only dispatches tasks when a ScanResult is present.
 */
public final class BluetoothLeScanner implements BluetoothAdapter.LeScanCallback {

    /**
     * Fired once, after the fourth result accepted by onLeScanParser, and then dropped.
     */
    public interface ScanStatus {
        void scanStarted();
    }

    private static final String TAG = "BluetoothLeScanner";

    /**
     * Passed unchanged into every LeScanParser task.
     */
    private String FROM_TAG = null;

    /**
     * Custom failure codes are negative so they stay apart from the platform's positive
     * ScanCallback codes, and scanFailureToString can name both.
     */
    private static final int SCAN_FAILED_BELOW_LOLLIPOP_OS = -1;


    /**
     * BLE OFF
     */
    private static final int SCAN_FAILED_BLUETOOTH_OFF = -2;

    /*
     * Gets the number of available cores
     * (not always the same as the maximum number of cores)
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One core is left free and the pool is capped at three: with 8 cores, min(7, 3) = 3; with 1
     * core, min(0, 3) = 0, raised to 1 by max.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));

    /*
     * Keep-alive time of idle threads, in seconds
     */
    private static final int KEEP_ALIVE_TIME = 5;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * The queue in getExecutorService is unbounded, so ThreadPoolExecutor never needs threads
     * beyond the core size; extra parser tasks wait in the queue instead.
     */
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;

    /**
     * Gates start, stop and result handling: a start while true is ignored, a stop while false
     * does nothing, and results arriving while false are dropped.
     */
    private boolean mScanning = false;
    /**
     * Cleared at each start and shared with every parser task and callback; it is null after
     * onDestroy.
     */
    private BluetoothLeDeviceStore mDeviceStore = new BluetoothLeDeviceStore();

    private ScanType mScanType = ScanType.Dordelix;

    private boolean thirdparty_scan_enable = false;
    private boolean isLimitLocation = false;
    private boolean isBackgroundScanEnable = false;

    /**
     * Both public entry points end up with SCAN_MODE_LOW_LATENCY, because the public constructor
     * passes it in.
     */
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

    private BluetoothAdapter mBluetoothAdapter = null;
    private android.bluetooth.le.BluetoothLeScanner mBluetoothLeScanner = null;
    private ScanSettings.Builder settingsBuilder = null;
    private List<ScanFilter> filters = null;
    /**
     * A new instance is made for each start; stopScan must receive this same instance to stop that
     * scan.
     */
    private GetScanCallback getScanCallback = null;

    private Context context = null;
    /**
     * Bound to the main looper, so both timer runnables run on the main thread.
     */
    private Handler mHandler;
    private ScannerCallback mScanInterface;
    /**
     * Created anew for each start and shut down on each stop, so tasks from an earlier scan cannot
     * run into a later one.
     */
    private ExecutorService executorService = null;

    private static final int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
    private static final int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    /**
     * Counts accepted results until the ScanStatus listener fires.
     */
    private int scanStatusIncrement = 0;
    private ScanStatus scanStatus = null;

    /**
     * Resetting the count means a newly set listener waits for four fresh results.
     */
    public void setScanStatus(ScanStatus scanStatusListener) {
        scanStatusIncrement = 0;
        scanStatus = scanStatusListener;
    }


    /**
     * Kept so the not-found retry can restart the scan with the same duration and type.
     */
    private int mDuration = 0;
    private boolean mEnable = true;
    /**
     * Reset at each start and set on any callback; the retry timer only restarts while it is still
     * false.
     */
    private boolean isDeviceFoundWhileScanning = false;
    /**
     * 5000 ms between the start of a scan and the first not-found check.
     */
    private long bleScanDeviceNotFoundTimeoutTime = 5 * 1000;//5 Sec
    /**
     * Stops the state receiver from being registered twice or unregistered when not registered.
     */
    private boolean isReceiverRegister = false;

    private boolean isErrorOccurWhileScanning = false;

    /**
     * Scan Retry on Device Not find
     */
    private int scanRetry = 0;

    /**
     * Uptime at which a timed scan stops, kept across internal retries.
     */
    private long scanStopAtTime = 0;

    /**
     * Delegates with low-latency scan mode; nothing is scanned until startScanDevice is called.
     */
    public BluetoothLeScanner(String from_tag, ScannerCallback scanInterface, Context context, boolean thirdparty_scan_enable, boolean isLimitLocation, boolean isBackgroundScanEnable) {
        this(from_tag, scanInterface, context, thirdparty_scan_enable, isLimitLocation, isBackgroundScanEnable, ScanSettings.SCAN_MODE_LOW_LATENCY);

    }

    private BluetoothLeScanner(String from_tag, ScannerCallback scanInterface, Context context, boolean thirdparty_scan_enable, boolean isLimitLocation, boolean isBackgroundScanEnable, int scanMode) {
        this.FROM_TAG = from_tag;
        // getMainLooper is called on context right away, so a null context fails here.
        mHandler = new Handler(context.getMainLooper());
        mScanInterface = scanInterface;
        this.context = context;
        this.thirdparty_scan_enable = thirdparty_scan_enable;
        this.isLimitLocation = isLimitLocation;
        this.isBackgroundScanEnable = isBackgroundScanEnable;
        this.scanMode = scanMode;
    }

    /**
     * Builds a fresh pool on every call, using the core size, cap and keep-alive above.
     */
    private ExecutorService getExecutorService() {
        return new ThreadPoolExecutor(
                CORE_POOL_SIZE,       // Initial pool size
                MAXIMUM_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>());
    }

    public ScanType getScanType() {
        return mScanType;
    }

    public void setScanType(ScanType scanType) {
        mScanType = scanType;
    }

    public BluetoothLeDeviceStore getDeviceStore() {
        return mDeviceStore;
    }

    public boolean isScanning() {
        return mScanning;
    }

    public void setScanning(boolean scanning) {
        mScanning = scanning;
    }


    /**
     * Unregisters the adapter-state receiver first, then stops and reports onScanFinished.
     */
    public void stopScanDevice() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(true);
    }

    /**
     * Same as stopScanDevice but skips onScanFinished; used by onDestroy.
     */
    public void stopScanDeviceWithoutCallback() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(false);
    }

    /**
     * Timers are removed first so neither fires after the stop. The flag is cleared before
     * stopScan so late results are rejected by onLeScanParser, and the finish callback comes last.
     * The internal retry calls this with false, so a retry never reports a finish.
     */
    private void stopScanDevice(boolean canCallStopCallBack) {
        try {
            if (context == null) {
                return;
            }
            // Returning when idle keeps onScanFinished from being sent twice for one scan.
            if (!isScanning()) {
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                mHandler.removeCallbacks(bleScanStopTimeout);
            }
            MyLog.Log.d(TAG, "~ Stopping Scan Android Id : " + AppInfoUtils.getAndroidId(context), 2);
            setScanning(false); // scanning false
            try {
                if ((mBluetoothAdapter != null) && (mBluetoothLeScanner != null)) {
                    if (getScanCallback != null) {
                        mBluetoothLeScanner.stopScan(getScanCallback);
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
            try {
                if (executorService != null) {
                    if (!executorService.isShutdown()) {
                        // shutdownNow drops queued parser tasks and interrupts running ones.
                        executorService.shutdownNow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mScanInterface != null && canCallStopCallBack) {
                mScanInterface.onScanFinished(this, mDeviceStore, context);
            }
        } catch (OutOfMemoryError e) {
            MyLog.Log.e(TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start Scan device
     *
     * @param duration         duration in milliseconds
     * @param enable           start(true) or stop scan(false)
     * @param scanType         type of scan
     */
    public void startScanDevice(final int duration, final boolean enable, ScanType scanType) {
        // Marks the call as external, which resets the retry count and fixes a new stop time.
        startScanDevice(duration, enable, scanType, true);
    }

    /**
     * Accepts one address or a comma-separated list; while set, the not-found retry never restarts
     * the scan.
     */
    public void setSpecificMacAddressForScanning(String mSpecificMacAddressForScanning) {
        this.mSpecificMacAddressForScanning = mSpecificMacAddressForScanning;
    }

    public String getSpecificMacAddressForScanning() {
        return mSpecificMacAddressForScanning;
    }

    private String mSpecificMacAddressForScanning = null;

    /**
     * The internal form is also used by the not-found retry with callFromOutSide false, which
     * keeps the retry count and the original stop time.
     */
    private void startScanDevice(final int duration, final boolean enable, ScanType scanType, boolean callFromOutSide) {
        try {
            if (context == null) {
                return;
            }
            if (enable) {
                // A start while already scanning is ignored rather than restarted.
                if (isScanning()) {
                    return;
                }
                if (mDeviceStore != null) {
                    // Cleared before the Bluetooth check, so even a failed start leaves an empty
                    // store.
                    mDeviceStore.clear();
                }
                // The flag is set before onScanFail so that the stopScanDevice inside it passes
                // the isScanning check: the caller gets onScanFailed and then onScanFinished.
                if (!BluetoothUtils.isBluetoothOn(context)) {
                    setScanning(true);
                    onScanFail(SCAN_FAILED_BLUETOOTH_OFF);
                    return;
                }
                //Register Bluetooth turn on/off Receiver before do any action.
                RegisterBoradCastReceiver();

                mDuration = duration;
                mEnable = enable;
                mScanType = scanType;
                isDeviceFoundWhileScanning = false;
                if (callFromOutSide) {
                    scanRetry = 0;
                }

                MyLog.Log.d(TAG, "~ Starting Scan Android Id : " + AppInfoUtils.getAndroidId(context), 3);
                setScanning(true); // scanning true
                executorService = getExecutorService();

                // restart true fetches the adapter again instead of using the shared cache.
                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);
                if (mBluetoothAdapter != null) {
                    mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    filters = new ArrayList<>();

                    if (!TextUtils.isEmpty(getSpecificMacAddressForScanning())) {
                        // A comma-separated list gives one filter per address. Entries are
                        // trimmed after the split, so spaces around commas are dropped. An
                        // empty filter list scans with no filtering.
                        if (getSpecificMacAddressForScanning().trim().contains(",")) {
                            String[] macs = getSpecificMacAddressForScanning().trim().split(",");
                            for (String mac : macs) {
                                ScanFilter filter = getMacAddressScanFilter(mac.trim());
                                filters.add(filter);
                            }
                        } else {
                            // Unlike the list case, the single address is passed as given, without
                            // trimming.
                            ScanFilter filter = getMacAddressScanFilter(getSpecificMacAddressForScanning());
                            filters.add(filter);
                        }
                    }

                    if ((mBluetoothLeScanner != null) && (filters != null)) {
                        settingsBuilder = new ScanSettings.Builder();
                        settingsBuilder.setScanMode(scanMode);
                        settingsBuilder.setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                        // If either PHY is supported, the legacy-only mode is turned off and all
                        // supported PHYs are scanned, so extended advertisements are reported too.
                        if (mBluetoothAdapter.isLeCodedPhySupported() || mBluetoothAdapter.isLe2MPhySupported()) {// check for le coded or le 2m phy support
                            settingsBuilder.setLegacy(false);
                            settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                        }
                        settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                        getScanCallback = new GetScanCallback();
                        mBluetoothLeScanner.startScan(filters, settingsBuilder.build(), getScanCallback);
                    }
                    // The not-found timer is only armed when an adapter was obtained.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                        mHandler.postDelayed(bleScanDeviceNotFoundTimeout, bleScanDeviceNotFoundTimeoutTime);
                    }
                }
                // A duration of zero or less arms no stop timer, so the scan runs until it is
                // stopped.
                if (duration > 0) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(bleScanStopTimeout);
                        // Only an external start fixes the stop time. With a start at uptime
                        // 10,000 ms and a duration of 30,000 ms, the stop is at 40,000; a retry at
                        // 15,000 still posts for 40,000, not 45,000.
                        if (callFromOutSide) {
                            scanStopAtTime = SystemClock.uptimeMillis() + duration;
                        }
                        mHandler.postAtTime(bleScanStopTimeout, scanStopAtTime);
                    }
                }
            } else {
                // enable false stops the scan and reports onScanFinished.
                stopScanDevice();
            }
        } catch (OutOfMemoryError e) {
            MyLog.Log.e(TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the start ends the scan through the normal stop path.
            stopScanDevice();
        }
    }

    /**
     * ScanFilter.Builder rejects an address that is not a valid Bluetooth address with
     * IllegalArgumentException, which the catch in startScanDevice turns into a stop.
     */
    private ScanFilter getMacAddressScanFilter(String MAC) {
        return new ScanFilter.Builder()
                .setDeviceAddress(MAC)
                .build();
    }

    /**
     * Posted at scanStopAtTime; every failure path still ends in stopScanDevice, so the caller
     * gets onScanFinished.
     */
    private final Runnable bleScanStopTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                MyLog.Log.e(TAG, "BLE Scan Stop Timeout.", 2);
                stopScanDevice();
            } catch (OutOfMemoryError e) {
                MyLog.Log.e(TAG, e);
                stopScanDevice();
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
                stopScanDevice();
            }
        }
    };

    /**
     * Restarts only when no address filter is set and no callback arrived. It stops without
     * reporting a finish, then starts again as an internal call. Each restart re-arms this timer,
     * so the retry repeats every 5 seconds while nothing arrives.
     */
    private final Runnable bleScanDeviceNotFoundTimeout = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(getSpecificMacAddressForScanning()) && !isDeviceFoundWhileScanning) {
                scanRetry++;
                MyLog.Log.w(TAG, "BLE Scan Device Not Found Timeout. So BLE Scanning Retry " + scanRetry, 2);
                stopScanDevice(false);
                startScanDevice(mDuration, mEnable, mScanType, false);
            }
        }
    };


    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            onLeScanParser(null, device, rssi, scanRecord);
        } catch (OutOfMemoryError e) {
            MyLog.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
            stopScanDevice();
        }
    }

    /**
     * Sends platform results into onLeScanParser and platform failures into onScanFail.
     */
    private class GetScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {
            try {
                // getScanRecord() may return null. Such a result is passed on with no record
                // bytes and dropped by the parser.
                BluetoothLeScanner.this.onLeScanParser(scanResult, scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : null);
            } catch (OutOfMemoryError e) {
                MyLog.Log.e(TAG, e);
                BluetoothLeScanner.this.stopScanDevice();
            } catch (Exception ignore) {
                BluetoothLeScanner.this.stopScanDevice();
            }
        }

        /**
         * Results are delivered one at a time through onScanResult, since no report delay is set;
         * batches are not handled.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> scanResults) {
        }

        @Override
        public void onScanFailed(int errorCode) {
            onScanFail(errorCode);
        }
    }

    /**
     * Reports the failure first, then stops; the stop also sends onScanFinished if a scan was
     * running.
     */
    private void onScanFail(int errorCode) {
        MyLog.Log.d(TAG, "isStartScan Status " + "onScanFailed ErrorCode: " + scanFailureToString(errorCode), 3);
        if (mScanInterface != null) {
            mScanInterface.onScanFailed(this, mDeviceStore, context, errorCode, scanFailureToString(errorCode));
        }
        stopScanDevice();
    }

    /**
     * Maps a code to its name plus the number, such as 6 to "SCAN_FAILED_SCANNING_TOO_FREQUENTLY
     * :6"; a code not listed, such as 99, gives "UNKNOWN: 99".
     */
    public static String scanFailureToString(int scanFailureError) {

        switch (scanFailureError) {
            case SCAN_FAILED_BLUETOOTH_OFF:
                return "SCAN_FAILED_BLUETOOTH_OFF :" + scanFailureError;
            case SCAN_FAILED_BELOW_LOLLIPOP_OS:
                return "SCAN_FAILED_BELOW_LOLLIPOP_OS :" + scanFailureError;
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED :" + scanFailureError;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED :" + scanFailureError;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED :" + scanFailureError;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR :" + scanFailureError;
            case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES :" + scanFailureError;
            case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY :" + scanFailureError;
            default:
                return "UNKNOWN: " + scanFailureError;
        }
    }

    /* Listens for Bluetooth adapter state changes */
    private BroadcastReceiver bleStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive", 2);
            if (intent != null) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra yields BluetoothAdapter.ERROR, which falls to the default
                    // branch and is only logged.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth off", 2);
                            // Turning Bluetooth off ends the scan with a failure; the stop this
                            // triggers also unregisters this receiver.
                            onScanFail(SCAN_FAILED_BLUETOOTH_OFF);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth off...", 4);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth on...", 4);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth on...", 2);
                            break;
                        default:
                            MyLog.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Error : " + state, 3);
                            break;
                    }
                }
            }

        }
    };

    /**
     * Called on every start, including retries; the flag keeps it to a single registration.
     */
    private void RegisterBoradCastReceiver() {
        if (context != null && !isReceiverRegister) {
            try {
                isReceiverRegister = true;
                context.registerReceiver(bleStateBroadCastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
    }

    /**
     * The flag is cleared before the call, and any exception from unregisterReceiver is logged.
     */
    private void UnRegisterBoradCastReceiver() {
        if (context != null && isReceiverRegister) {
            try {
                isReceiverRegister = false;
                context.unregisterReceiver(bleStateBroadCastReceiver);
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
    }


    /**
     * Synchronized, so results from several callback threads update the found flag and the
     * ScanStatus count one at a time. The found flag is set before any check, so even a dropped or
     * legacy callback stops the not-found retry.
     */
    private synchronized void onLeScanParser(ScanResult scanResult, BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        try {
            isDeviceFoundWhileScanning = true;
            if (!isScanning()) {
                return;
            }
            if (scanResult != null) {
                if (bluetoothDevice == null) {
                    return;
                }
                if (scanRecord == null) {
                    return;
                }
                if (executorService == null) {
                    return;
                }
                if (mScanInterface == null) {
                    return;
                }
                if (context == null) {
                    return;
                }
                // Results 1 to 3 raise the count to 3; the fourth raises it to 4, passes the test,
                // fires scanStarted and clears the listener, so it fires only once.
                if (scanStatus != null && ++scanStatusIncrement > 3) {
                    scanStatus.scanStarted();
                    scanStatus = null;
                    scanStatusIncrement = 4;
                }
                LeScanParser leScanParser = new LeScanParser(FROM_TAG, this, mDeviceStore, mScanInterface, context, mScanType, isLimitLocation, thirdparty_scan_enable, scanResult, bluetoothDevice, rssi, scanRecord);
                // If the pool has already been shut down, execute throws
                // RejectedExecutionException, which the catch below swallows.
                executorService.execute(leScanParser);
            }
        } catch (OutOfMemoryError e) {
            MyLog.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception ignored) {
        }
    }

    /**
     * Clear data
     */
    public void onDestroy() {
        try {
            UnRegisterBoradCastReceiver();
            // Stopping comes before the fields are nulled, because stopScanDevice returns early
            // once context is null. Afterwards a new start returns right away for the same reason.
            stopScanDeviceWithoutCallback();
            mScanInterface = null;
            mHandler = null;
            context = null;
            executorService = null;
            mBluetoothLeScanner = null;
            mBluetoothAdapter = null;
            // Clears the shared static adapter cache for every caller, not only this scanner.
            BluetoothUtils.onDestroy();
            getScanCallback = null;
            if (settingsBuilder != null) {
                settingsBuilder = null;
            }
            if (filters != null) {
                filters = null;
            }
            mDeviceStore = null;
            isErrorOccurWhileScanning = false;
            mSpecificMacAddressForScanning = null;
        } catch (OutOfMemoryError e) {
            MyLog.Log.e(TAG, e);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }
}

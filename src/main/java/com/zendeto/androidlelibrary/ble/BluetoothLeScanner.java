/*
 * Runs Android BLE scans and hands each usable advertisement to a LeScanParser task on a thread
 * pool, reporting completion and failure through ScannerCallback. A start builds scan filters
 * (either a fixed background set of service UUIDs, manufacturer IDs and whitelisted names, or the
 * given addresses and names), creates a fresh executor, starts the platform scanner and posts
 * timers on a main-looper Handler. Three Runnables drive the lifecycle: one ends the scan after
 * the requested duration, one retries when nothing was reported within 5 or 10 seconds, and one
 * restarts every 5 minutes once something has been seen. The mScanning flag gates start, stop and
 * parsing, so a second start or stop does nothing, and a Bluetooth-state receiver fails the scan
 * when the adapter turns off. onDestroy is the last call; it stops quietly and clears the context,
 * after which start and stop return at once.
 */
package com.zendeto.androidlelibrary.ble;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherUtils;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements the legacy LeScanCallback, but scans here are started only through the
 * android.bluetooth.le scanner with GetScanCallback.
 */
public final class BluetoothLeScanner implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = BluetoothLeScanner.class.getName();

    /**
     * Negative local codes cannot clash with the platform's positive ScanCallback failure codes;
     * -2 is reported when Bluetooth is off at start or turns off mid-scan.
     */
    private final static int SCAN_FAILED_BELOW_LOLLIPOP_OS = -1;
    private final static int SCAN_FAILED_BLUETOOTH_OFF = -2;
    private final static int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
    private final static int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One thread fewer than the CPU count, capped at 3 and floored at 1: 8 CPUs give min(7,3)=3, 2
     * CPUs give 1, a single CPU gives max(1,0)=1.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    /**
     * Because the work queue is unbounded, ThreadPoolExecutor never adds threads beyond the core
     * size, so at most CORE_POOL_SIZE parser tasks run at once and the rest wait in the queue.
     */
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_TIME = 5;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private ScannerCallback mScanInterface;
    private Context context;
    private Handler mHandler;
    /**
     * Set true at the start of a scan (also when Bluetooth is off, so the failure path can run
     * stopScanDevice) and false in stopScanDevice; start, stop and parsing all check it.
     */
    private boolean mScanning = false;
    /**
     * Cleared at each start and passed to every parser task and to the finish and failure
     * callbacks; nulled by onDestroy.
     */
    private BluetoothLeDeviceStore mDeviceStore = new BluetoothLeDeviceStore();
    private ScanType mScanType = ScanType.SmartDevices;
    /**
     * Passed unchanged into each LeScanParser.
     */
    private String FROM_TAG = null;

    private boolean thirdparty_scan_enable = false;
    private boolean isLimitLocation = false;
    /**
     * Every public constructor keeps this low-latency default; only the private constructor takes
     * another mode.
     */
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
    private BluetoothAdapter mBluetoothAdapter = null;
    private android.bluetooth.le.BluetoothLeScanner mBluetoothLeScanner = null;
    private ScanSettings.Builder settingsBuilder = null;
    private List<ScanFilter> filters = null;
    /**
     * Held so stopScanDevice can hand the same instance to stopScan; a new one is made at each
     * start.
     */
    private GetScanCallback getScanCallback = null;
    /**
     * A new pool per start, shut down with shutdownNow at each stop, so tasks still queued when a
     * scan stops are dropped.
     */
    private ExecutorService executorService = null;

    /**
     * With API 27+ and no specific address or name, enables the fixed filter set; otherwise,
     * without a target, the filter list stays empty and the platform reports every advertiser.
     */
    private boolean backgroundScan = false;
    private boolean bleListener = false;

    /**
     * Counts qualifying results after setScanStatus; scanStarted fires on the fourth.
     */
    private int scanStatusIncrement = 0;
    private ScanStatus scanStatus = null;
    private SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = null;
    private SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = null;

    /**
     * Resets the counter so the new listener is notified once, after four more qualifying results;
     * onLeScanParser then drops the listener.
     */
    public void setScanStatus(ScanStatus scanStatus) {
        this.scanStatusIncrement = 0;
        this.scanStatus = scanStatus;
    }

    @SuppressLint("NewApi")
    private ExecutorService getExecutorService() {
        // Built fresh on each call; startScanDevice assigns the result to executorService.
        return new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<>()
        );
    }

    /**
     * All construction goes through here; context must be non-null, and the Handler is bound to
     * the main looper, so the timeout Runnables and the stops and restarts they trigger run on the
     * main thread.
     */
    private BluetoothLeScanner(String FROM_TAG, ScannerCallback scanInterface, Context context, boolean thirdparty_scan_enable, boolean isLimitLocation, int scanMode, boolean backgroundScan, boolean bleListener) {
        this.FROM_TAG = FROM_TAG;
        mHandler = new Handler(context.getMainLooper());
        mScanInterface = scanInterface;
        this.context = context;
        this.thirdparty_scan_enable = thirdparty_scan_enable;
        this.isLimitLocation = isLimitLocation;
        this.scanMode = scanMode;
        this.backgroundScan = backgroundScan;
        this.bleListener = bleListener;
        // One pair of SQLite models is shared by every parser task of this scanner.
        this.sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        this.sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
    }

    /**
     * Foreground defaults: low-latency mode, no background filter set, bleListener off.
     */
    public BluetoothLeScanner(String FROM_TAG, ScannerCallback scanInterface, Context context, boolean thirdparty_scan_enable, boolean isLimitLocation) {
        this(FROM_TAG, scanInterface, context, thirdparty_scan_enable, isLimitLocation, ScanSettings.SCAN_MODE_LOW_LATENCY, false, false);
    }

    public BluetoothLeScanner(String FROM_TAG, ScannerCallback scanInterface, Context context, boolean thirdparty_scan_enable, boolean isLimitLocation, boolean backgroundScan, boolean bleListener) {
        this(FROM_TAG, scanInterface, context, thirdparty_scan_enable, isLimitLocation, ScanSettings.SCAN_MODE_LOW_LATENCY, backgroundScan, bleListener);
    }

    public ScanType getScanType() {
        return mScanType;
    }

    /**
     * Only lasts until the next start, since startScanDevice overwrites it with its own scanType
     * argument.
     */
    public void setScanType(ScanType mScanType) {
        this.mScanType = mScanType;
        return;
    }

    public BluetoothLeDeviceStore getDeviceStore() {
        return mDeviceStore;
    }

    public interface ScanStatus {
        void scanStarted();
    }

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * Changes only the flag: the platform scan, timers and executor are untouched, but
     * onLeScanParser drops results while it is false, and start and stop decide on it.
     */
    public void setScanning(boolean scanning) {
        mScanning = scanning;
    }

    /**
     * Unregisters the Bluetooth-state receiver first, then stops and reports onScanFinished if a
     * scan was running.
     */
    public void stopScanDevice() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(true);
    }

    /**
     * Same as stopScanDevice but without onScanFinished; onDestroy uses it.
     */
    public void stopScanDeviceWithoutCallback() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(false);
    }

    /**
     * Internal stop shared by the public stops and the restart timers; the restart path passes
     * false so listeners see no finish between retries, and it leaves the receiver registered.
     */
    private void stopScanDevice(boolean callCallback) {
        try {
            if (context == null)
                return;
            // This guard makes a repeated stop do nothing, so onScanFinished is not reported
            // twice.
            if (!isScanning()) {
                return;
            }

            // All three timers are cancelled so none can stop or restart a scan that is already
            // over; a restart posts fresh ones.
            if (mHandler != null) {
                mHandler.removeCallbacks(bleScanRestartFoundTimeout);
                mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                mHandler.removeCallbacks(bleScanStopTimeout);
            }
            MyBugfender.Log.d(TAG, "~ Stopping Scan", MyBugfender.LogType.QA);
            // Cleared before the platform stop, so results still arriving are dropped in
            // onLeScanParser.
            setScanning(false);

            try {
                // Each reference is checked because a scan can be marked running without startScan
                // having been called, as on the Bluetooth-off path.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothLeScanner != null) {
                        if (getScanCallback != null) {
                            mBluetoothLeScanner.stopScan(getScanCallback);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            try {
                if (executorService != null && !executorService.isShutdown()) {
                    // shutdownNow interrupts running parser tasks and discards queued ones; the
                    // pool is not reused.
                    executorService.shutdownNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The finish callback gets the same store the parsers filled; it is cleared again only
            // at the next start.
            if (mScanInterface != null && callCallback) {
                mScanInterface.onScanFinished(this, mDeviceStore, context, thirdparty_scan_enable);
            }
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry: registers the Bluetooth-state receiver, then starts as a first start, which
     * resets the retry count and fixes the stop time from now.
     */
    public void startScanDevice(int duration, boolean enable, ScanType scanType) {
        RegisterBoradCastReceiver();
        startScanDevice(duration, enable, scanType, true);
    }

    /**
     * mDuration, mEnable and mScanType are set at start and replayed by the restart timers.
     */
    private int mDuration = -1;
    private boolean mEnable = true;
    /**
     * Set by any scan callback reaching onLeScanParser, even one then dropped; the not-found timer
     * reads it to choose between retrying and arming the periodic restart.
     */
    private boolean isDeviceFoundWhileScanning = false;
    /**
     * 5 s without a specific address or name, 10 s with one; set on each start before the
     * not-found timer is posted.
     */
    private long bleScanDeviceNotFoundTimeoutTime = 5 * 1000;
    /**
     * Periodic restart interval once a device has been seen: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long bleScanRestartTimeoutTime = 5 * 60 * 1000;
    private boolean isReceiverRegister = false;


    private boolean isErrorOccurWhileScanning = false;
    /**
     * Only logged; reset on a first start and by the periodic restart, incremented on each
     * not-found retry.
     */
    private int scanRetry = 0;
    /**
     * Absolute SystemClock.uptimeMillis time at which the duration timer fires; kept across
     * restarts.
     */
    private long mScanStopAtTime = 0;

    private String mSpecificMacAddressForScanning = null;

    /**
     * A non-empty value switches start to address filters and a 10 s not-found timeout, and turns
     * the not-found timer into a no-op; a comma-separated list gives one filter per address.
     */
    public void setSpecificMacAddressForScanning(String specificMacAddress) {
        this.mSpecificMacAddressForScanning = specificMacAddress;
    }

    public String getSpecificMacAddressForScanning() {
        return this.mSpecificMacAddressForScanning;
    }

    private String mSpecificDeviceNameForScanning = null;

    /**
     * A non-empty value switches start to name filters and a 10 s not-found timeout; unlike an
     * address, it leaves the not-found retry active. Commas split it into several names.
     */
    public void setSpecificDeviceNameForScanning(String specificDeviceName) {
        this.mSpecificDeviceNameForScanning = specificDeviceName;
    }

    public String getSpecificDeviceNameForScanning() {
        return this.mSpecificDeviceNameForScanning;
    }

    /**
     * bleScanRestartFirstTime is true only from the public start; timer restarts pass false so the
     * retry count and the original stop time survive the restart.
     */
    private void startScanDevice(int duration, boolean enable, ScanType scanType, boolean bleScanRestartFirstTime) {
        try {
            if (context == null)
                return;

            if (enable) {
                // A scan already running is left as it is, including its timers and filters.
                if (isScanning()) {
                    return;
                }
                // The store is cleared before the Bluetooth check, so even a failed start reports
                // an empty store.
                if (mDeviceStore != null) {
                    mDeviceStore.clear();
                }

                // The flag is set so that onScanFail's stopScanDevice passes its isScanning guard:
                // the listener gets onScanFailed(-2), then onScanFinished, and the receiver is
                // unregistered.
                if (!BluetoothUtils.isBluetoothOn(context)) {
                    setScanning(true);
                    onScanFail(SCAN_FAILED_BLUETOOTH_OFF);
                    return;
                }
                // Registered here too because timer restarts do not go through the public start;
                // the isReceiverRegister flag keeps it to one registration.
                RegisterBoradCastReceiver();
                mDuration = duration;
                mEnable = enable;
                mScanType = scanType;
                isDeviceFoundWhileScanning = false;

                if (bleScanRestartFirstTime) {
                    scanRetry = 0;
                }

                MyBugfender.Log.d(TAG, "~ Starting Scan", MyBugfender.LogType.ALL);
                setScanning(true);

                // A pool shut down by an earlier stop cannot take tasks, so each start builds a
                // new one.
                executorService = getExecutorService();

                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);

                if (mBluetoothAdapter != null) {
                    OtherUtils.removeBondedDevices(mBluetoothAdapter.getBondedDevices());

                    mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    // A new list each start; if it stays empty, startScan applies no filter.
                    filters = new ArrayList<>();

                    //If multiple mac addresses and/or names are given, the filters are matched as OR by the android communication stack.

                    if (TextUtils.isEmpty(getSpecificMacAddressForScanning()) && TextUtils.isEmpty(getSpecificDeviceNameForScanning())) {
                        bleScanDeviceNotFoundTimeoutTime = 5 * 1000;
                        // Background filters need API 27 (O_MR1) or later and backgroundScan.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && backgroundScan) {
                            filters.add(new ScanFilter.Builder()
                                    .setServiceUuid(SmartDeviceConfig.DFU_SERVICE_1530, SmartDeviceConfig.MASK_SERVICE)
                                    .build());

                            filters.add(new ScanFilter.Builder()
                                    .setServiceUuid(SmartDeviceConfig.DFU_SERVICE_FE59, SmartDeviceConfig.MASK_SERVICE)
                                    .build());

                            try {
                                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                                // Whitelisted devices of three smart-device types are matched by
                                // advertised name, using each stored serial number as the name;
                                // entries with an empty serial are skipped.
                                List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList = sqLiteWhiteListDeviceModel.load(context.getApplicationContext(), String.format("SmartDeviceTypeId = %s OR SmartDeviceTypeId = %s OR SmartDeviceTypeId = %s ", SmartDeviceType.NexoEMS100.getSmartDeviceTypeId(), SmartDeviceType.NexoEMS3000.getSmartDeviceTypeId(), SmartDeviceType.PR23BT.getSmartDeviceTypeId()));
                                if (whiteListDeviceModelList != null) {
                                    for (SqLiteWhiteListDeviceModel whiteListDeviceModel : whiteListDeviceModelList) {
                                        if (!TextUtils.isEmpty(whiteListDeviceModel.getSerialNumber())) {
                                            ScanFilter scanFilter = new ScanFilter.Builder().setDeviceName(whiteListDeviceModel.getSerialNumber()).build();
                                            filters.add(scanFilter);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A database failure only drops the name filters; the other
                                // filters are still added and the scan starts.
                                MyBugfender.Log.e(TAG, e);
                            }

                            try {
                                filters.add(new ScanFilter.Builder()
                                        .setServiceUuid(ParcelUuid.fromString("00000000-0000-0000-0000-000000000000"))
                                        .build());
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            // An empty data array with no mask matches any advertisement carrying
                            // this manufacturer ID, whatever its payload.
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.DORDELIX_MANUFACTURER_ID_0AB5, new byte[]{})
                                    .build());

                            filters.add(new ScanFilter.Builder()
                                    .setServiceUuid(SmartDeviceConfig.RE_SINGLECAMAON_UID_SERVICE, SmartDeviceConfig.MASK_SERVICE)
                                    .build());

                            filters.add(new ScanFilter.Builder()
                                    .setServiceUuid(SmartDeviceConfig.EDDYSTONE_UID_SERVICE, SmartDeviceConfig.MASK_SERVICE)
                                    .build());

                            filters.add(new ScanFilter.Builder()
                                    .setServiceUuid(SmartDeviceConfig.WELLINGTON_SERVICE, SmartDeviceConfig.MASK_SERVICE)
                                    .build());

                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.IBEACON_APPLE_MANUFACTURER_ID_004C, new byte[]{})
                                    .build());
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.EBEST_MANUFACTURER_ID_0437, new byte[]{})
                                    .build());
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.SOLLATEK_MANUFACTURER_ID_5678, new byte[]{})
                                    .build());
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.INSIGMA_MANUFACTURER_ID_046A, new byte[]{})
                                    .build());
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.BRIVOTEC_MANUFACTURER_ID_05B2, new byte[]{})
                                    .build());
                            filters.add(new ScanFilter.Builder()
                                    .setManufacturerData(SmartDeviceConfig.NORDIC_ASA_MANUFACTURER_ID_0059, new byte[]{})
                                    .build());
                        }
                    } else {
                        if (!TextUtils.isEmpty(getSpecificMacAddressForScanning())) {
                            // A comma anywhere selects the list form; addresses are uppercased
                            // because the platform accepts only upper-case hex addresses.
                            if (getSpecificMacAddressForScanning().trim().contains(",")) {
                                // Each entry is trimmed, so spaces after commas are dropped.
                                String[] macAddresses = getSpecificMacAddressForScanning().trim().split(",");
                                for (String macAddress : macAddresses) {
                                    macAddress = macAddress.trim();
                                    if (!TextUtils.isEmpty(macAddress)) {
                                        filters.add(getMacAddressScanFilter(macAddress.toUpperCase()));
                                    }
                                }
                            } else {
                                filters.add(getMacAddressScanFilter(getSpecificMacAddressForScanning().toUpperCase()));
                            }
                        }

                        if (!TextUtils.isEmpty(getSpecificDeviceNameForScanning())) {
                            if (getSpecificDeviceNameForScanning().trim().contains(",")) {
                                // Names are split on commas but not trimmed or checked for
                                // emptiness, so "A, B" gives the names "A" and " B".
                                String[] deviceNames = getSpecificDeviceNameForScanning().trim().split(",");
                                for (String deviceName : deviceNames) {
                                    filters.add(getDeviceNameScanFilter(deviceName));
                                }
                            } else {
                                filters.add(getDeviceNameScanFilter(getSpecificDeviceNameForScanning()));
                            }
                        }

                        bleScanDeviceNotFoundTimeoutTime = 10 * 1000;
                    }

                    // If the adapter gave no LE scanner, no scan starts, but the running flag, the
                    // not-found timer and the duration stop are still set.
                    if (mBluetoothLeScanner != null && filters != null) {
                        settingsBuilder = new ScanSettings.Builder();
                        settingsBuilder.setScanMode(scanMode);

                        // Production scans always ask for extended advertisements on all supported
                        // PHYs and need only one advertisement per filter for a match; other scans
                        // widen the PHY only if the adapter supports the coded or 2M PHY.
                        if (mScanType == ScanType.Production) {
                            settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                            settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                            settingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
                            settingsBuilder.setLegacy(false);
                            settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                        } else {
                            settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                            settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                            if (mBluetoothAdapter.isLeCodedPhySupported() || mBluetoothAdapter.isLe2MPhySupported()) {
                                settingsBuilder.setLegacy(false);
                                settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                            }
                        }

                        // A fresh callback instance per start, kept in getScanCallback so
                        // stopScanDevice stops exactly this registration.
                        getScanCallback = new GetScanCallback();
                        mBluetoothLeScanner.startScan(filters, settingsBuilder.build(), getScanCallback);
                    }

                    // Posted even when startScan was skipped; after 5 or 10 s it either retries or
                    // arms the periodic restart.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                        mHandler.postDelayed(bleScanDeviceNotFoundTimeout, bleScanDeviceNotFoundTimeoutTime);
                    }
                }
                // Only a positive duration arms the stop timer; 0 or -1 leaves the scan running
                // until stopped. Example: duration 30000 started at uptime 1000 stops at 31000; a
                // retry at 6000 re-posts the same 31000 rather than 36000.
                if (duration > 0 && mHandler != null) {
                    if (bleScanRestartFirstTime) {
                        mScanStopAtTime = SystemClock.uptimeMillis() + duration;
                    }
                    mHandler.removeCallbacks(bleScanStopTimeout);
                    mHandler.postAtTime(bleScanStopTimeout, mScanStopAtTime);
                }
            } else {
                // enable false acts as the public stop, unregistering the receiver and reporting
                // onScanFinished if a scan was running.
                stopScanDevice();
            }
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires at mScanStopAtTime and ends the scan with onScanFinished; both catch branches call
     * stopScanDevice again, so an error in the first attempt still leads to another stop attempt.
     */
    private final Runnable bleScanStopTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "BLE Scan Stop Timeout.", MyBugfender.LogType.QA);
                stopScanDevice();
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            }
        }
    };

    // Restarts the scan if nothing was found in time, otherwise schedules a periodic restart.
    private final Runnable bleScanDeviceNotFoundTimeout = new Runnable() {
        @Override
        public void run() {
            // Only scans without a specific address take part in the retry cycle; with an address
            // set, this timer does nothing when it fires.
            if (TextUtils.isEmpty(getSpecificMacAddressForScanning())) {
                if (!isDeviceFoundWhileScanning) {
                    scanRetry = scanRetry + 1;
                    MyBugfender.Log.w(TAG, "BLE Scan Device Not Found Timeout. So BLE Scanning Retry " + scanRetry, MyBugfender.LogType.QA);
                    // Stops without callback or unregistering, then restarts with false so the
                    // stop time and retry count are kept; the restart posts this timer again, so
                    // an empty area retries every 5 or 10 s until the scan is stopped.
                    stopScanDevice(false);
                    startScanDevice(mDuration, mEnable, mScanType, false);
                } else {
                    // Once something was seen, a full restart is scheduled 300000 ms later instead
                    // of a retry.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(bleScanRestartFoundTimeout);
                        mHandler.postDelayed(bleScanRestartFoundTimeout, bleScanRestartTimeoutTime);
                    }
                }
            }
        }
    };

    /**
     * Periodic restart: resets the retry count, then stops and restarts like a retry, which posts
     * the not-found timer again and so keeps the cycle going.
     */
    private final Runnable bleScanRestartFoundTimeout = new Runnable() {
        @Override
        public void run() {
            scanRetry = 0;
            MyBugfender.Log.w(TAG, "BLE Scan Restart Not Found Timeout. So BLE Scanning Retry " + scanRetry, MyBugfender.LogType.QA);
            stopScanDevice(false);
            startScanDevice(mDuration, mEnable, mScanType, false);
        }
    };

    /**
     * setDeviceAddress throws IllegalArgumentException for a string that is not a valid upper-case
     * MAC address, so callers uppercase first.
     */
    private ScanFilter getMacAddressScanFilter(String macAddress) {
        return new ScanFilter.Builder().setDeviceAddress(macAddress).build();
    }

    /**
     * Name filters match the advertised device name exactly.
     */
    private ScanFilter getDeviceNameScanFilter(String deviceName) {
        return new ScanFilter.Builder().setDeviceName(deviceName).build();
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            // The legacy path has no ScanResult, so onLeScanParser only marks a device as seen and
            // starts no parser task.
            onLeScanParser(null, device, rssi, scanRecord);
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
            stopScanDevice();
        }
    }

    /**
     * Receives results from the platform scanner started in startScanDevice; each single result
     * goes to onLeScanParser.
     */
    private class GetScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            try {
                // getScanRecord can be null for some results; such a result is passed on with no
                // record bytes and dropped by the parser.
                onLeScanParser(result, result.getDevice(), result.getRssi(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult result : results) {
                    try {
                        Log.d(TAG, "onBatchScanResults: ->> DeviceName : " + result.getDevice().getName());
                    } catch (OutOfMemoryError e) {
                        MyBugfender.Log.e(TAG, e);
                        stopScanDevice();
                    } catch (Exception e) {
                        stopScanDevice();
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            MyBugfender.Log.d(TAG, "isStartScan Status onScanFailed ErrorCode: " + scanFailureToString(errorCode), MyBugfender.LogType.ALL);
            if (mScanInterface != null)
                mScanInterface.onScanFailed(BluetoothLeScanner.this, mDeviceStore, context, thirdparty_scan_enable, errorCode);
            stopScanDevice();
        }
    }

    /**
     * Labels a failure code with its name and value, e.g. -2 gives "SCAN_FAILED_BLUETOOTH_OFF :-2"
     * and 99 gives "UNKNOWN: 99"; local and platform codes share one switch, so their values must
     * stay distinct.
     */
    public static String scanFailureToString(int value) {
        switch (value) {
            case SCAN_FAILED_BLUETOOTH_OFF:
                return "SCAN_FAILED_BLUETOOTH_OFF" + " :" + value;
            case SCAN_FAILED_BELOW_LOLLIPOP_OS:
                return "SCAN_FAILED_BELOW_LOLLIPOP_OS" + " :" + value;
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED" + " :" + value;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED" + " :" + value;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR" + " :" + value;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED" + " :" + value;
            case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES" + " :" + value;
            case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY" + " :" + value;
            default:
                return "UNKNOWN: " + value;
        }
    }

    /**
     * Used for failures found locally: Bluetooth off at start and the state receiver's STATE_OFF.
     * The public stop it calls unregisters the receiver, so only the next start registers it
     * again.
     */
    private void onScanFail(int scanFailedBluetoothOff) {
        MyBugfender.Log.d(TAG, "isStartScan Status onScanFailed ErrorCode: " + scanFailureToString(scanFailedBluetoothOff), MyBugfender.LogType.ALL);
        if (mScanInterface != null)
            mScanInterface.onScanFailed(BluetoothLeScanner.this, mDeviceStore, context, thirdparty_scan_enable, scanFailedBluetoothOff);
        stopScanDevice();
    }

    @SuppressLint("NewApi")
    private void RegisterBoradCastReceiver() {
        if (context != null) {
            if (!isReceiverRegister) {
                try {
                    isReceiverRegister = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(bleStateBroadCastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(bleStateBroadCastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Clears the flag before unregistering, so a failed unregister is not retried.
     */
    private void UnRegisterBoradCastReceiver() {
        if (context != null) {
            if (isReceiverRegister) {
                try {
                    isReceiverRegister = false;
                    if (bleStateBroadCastReceiver != null) {
                        context.unregisterReceiver(bleStateBroadCastReceiver);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Only STATE_OFF acts: it fails the scan with -2 (onScanFailed, onScanFinished, unregister).
     * Other states are only logged, so turning Bluetooth back on does not resume a scan.
     */
    private BroadcastReceiver bleStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive", MyBugfender.LogType.NONE);
            if (intent != null) {
                if ((BluetoothAdapter.ACTION_STATE_CHANGED).equals(intent.getAction())) {
                    // A missing extra gives BluetoothAdapter.ERROR, which falls to the default
                    // branch.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth off", MyBugfender.LogType.QA);
                            onScanFail(BluetoothLeScanner.SCAN_FAILED_BLUETOOTH_OFF);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth off...", MyBugfender.LogType.ALL);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth on...", MyBugfender.LogType.ALL);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth on...", MyBugfender.LogType.ALL);
                            break;
                        default:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Error : " + state, MyBugfender.LogType.ALL);
                    }
                }
            }
        }
    };

    /**
     * Synchronized, so callbacks from scanner threads update the found flag and counter one at a
     * time; the parsing itself runs on the pool.
     */
    private synchronized void onLeScanParser(ScanResult result, final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        try {

            // Set before any check, so even a result that is then dropped counts as found for the
            // not-found timer.
            isDeviceFoundWhileScanning = true;

            if (!isScanning()) {
                return;
            }
            // A result is parsed only with a ScanResult, device, record bytes, executor, listener
            // and context present; if any is missing it is dropped without a log.
            if (result != null && device != null && scanRecord != null && executorService != null && mScanInterface != null && context != null) {
                if (scanStatus != null) {
                    scanStatusIncrement++;
                    // Fires on the fourth qualifying result: counts 1, 2, 3 pass, 4 > 3 calls
                    // scanStarted, then the listener is dropped so it is called once.
                    if (scanStatusIncrement > 3) {
                        scanStatus.scanStarted();
                        scanStatus = null;
                        scanStatusIncrement = 4;
                    }
                }

                // Each result becomes its own task holding this scanner, the shared store and the
                // shared SQLite models; with several pool threads, tasks may finish out of order.
                LeScanParser leScanParser = new LeScanParser(FROM_TAG, this, mDeviceStore, mScanInterface, context, mScanType, isLimitLocation, thirdparty_scan_enable, result, device, rssi, scanRecord, sqLiteUnassignedDeviceModel, sqLiteWhiteListDeviceModel);
                executorService.execute(leScanParser);
            }
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
        }
    }

    /**
     * Final teardown: stops without onScanFinished, then drops references. With context null, any
     * later start or stop returns at once, and getDeviceStore returns null afterwards.
     */
    public void onDestroy() {
        try {
            // stopScanDeviceWithoutCallback unregisters too; the cleared flag makes that second
            // call do nothing.
            UnRegisterBoradCastReceiver();
            stopScanDeviceWithoutCallback();
            mScanInterface = null;
            mHandler = null;
            context = null;
            executorService = null;
            mBluetoothLeScanner = null;
            mBluetoothAdapter = null;

            BluetoothUtils.onDestroy();

            getScanCallback = null;
            settingsBuilder = null;
            filters = null;
            mDeviceStore = null;
            isErrorOccurWhileScanning = false;
            mSpecificMacAddressForScanning = null;
            mSpecificDeviceNameForScanning = null;
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


}

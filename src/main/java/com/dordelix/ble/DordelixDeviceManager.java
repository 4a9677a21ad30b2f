/*
 * Manages one BLE connection to a device described by a DordelixIdentifier. It opens a GATT
 * client, discovers services, finds a read and a write characteristic, enables notifications on
 * the read one and reports each step to a DordelixSmartDeviceCallback. Control starts at
 * connect(DordelixIdentifier), passes through connect(String) and connectGatt, then continues
 * inside mGattCallback through service discovery, enableNotification and onDescriptorWrite, where
 * the link is marked ready. Most steps are posted or delayed on a main-looper Handler, and the
 * connection and discovery timeouts together with Reconnect decide between retrying and closing,
 * based on the shared ReconnectAttempts and MAX_ATTEMPTS. Once ready, sendCommand writes request
 * bytes, incoming notifications are forwarded through onCharacteristicChanged, and a Handler loop
 * turns RSSI into an estimated distance.
 */
package com.dordelix.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import bugfender.sdk.MyLog;

import com.dordelix.ble.callback.DordelixSmartDeviceCallback;
import com.dordelix.ble.command.DordelixProcedureCommand;
import com.dordelix.scanner.DordelixBleDeviceParserProvider;
import com.dordelix.sdk.SDKInit;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.EncodingUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public final class DordelixDeviceManager {
    private static final String TAG = "DordelixDeviceManager";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads for the hex-logging executor: the CPU count minus one, capped at 3 and at least
     * 1, so 8 cores give 3 and a single core gives 1.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Distance bands for getDistanceDescriptor, in the units calculateAccuracy returns: below 0.5
     * is IMMEDIATE, below 3 is NEAR, and anything else is FAR.
     */
    private static final double DISTANCE_THRESHOLD_IMMEDIATE = 0.5;
    private static final double DISTANCE_THRESHOLD_NEAR = 3;
    /**
     * Only negative estimates fall under this bound; calculateAccuracy returns -1.0 for an RSSI of
     * 0, which maps to UNKNOWN.
     */
    private static final double DISTANCE_THRESHOLD_WTF = 0;
    /**
     * The values 0 and 2 match the newState codes Android passes to onConnectionStateChange, which
     * is why the callback compares newState against these constants directly.
     */
    public static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final String ON_LOG_UPDATE = "onLogUpdate";
    /**
     * 13000 ms allowed between the call to discoverServices and onServicesDiscovered before
     * bleDiscoverServicesTimeout fires.
     */
    private final long bleDiscoverServicesTimeOutValue = 1000L * 13;
    /**
     * Delay in ms before each connectGatt attempt that connect(String) schedules, retries
     * included.
     */
    private long NextRetryDelay = 100;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Written from GATT callbacks and from Handler runnables. Reconnect acts only while this is
     * not STATE_CONNECTED, and only onServicesDiscovered sets it to that value.
     */
    private int mConnectionState = STATE_DISCONNECTED;
    private BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic;
    private BluetoothAdapter mBluetoothAdapter;
    private DordelixBleConnectionCompat bleConnectionCompat = null;
    private DordelixSmartDeviceCallback mSmartDeviceCallback = null;
    private Context context;
    private Handler mHandler;
    private DordelixIdentifier mDevice;
    /**
     * mConnected becomes true in onServicesDiscovered and mReady after the verified descriptor
     * write; connect(DordelixIdentifier) resets both, and isReady needs both.
     */
    private boolean mConnected = false;
    private boolean mReady = false;
    private boolean isBLE5 = false;
    private boolean isDataPacketSize = false;

    /**
     * Set true each time a connect attempt starts, and cleared by refreshRemoteRssi after it
     * issues one readRemoteRssi, so one RSSI read is made per attempt while later ticks only
     * reschedule.
     */
    private boolean isRSSIRefreshEnable = false;
    private DordelixProcedureCommand dordelixProcedureCommand = null;
    /**
     * Self-rescheduling loop on mHandler that runs every 1000 ms while the state is not
     * disconnected and Bluetooth is on. Otherwise it calls disconnectCallback, which also removes
     * any pending copy of this runnable and so ends the loop.
     */
    private final Runnable refreshRemoteRssi = new Runnable() {
        @Override
        public void run() {
            if (canStopExecution("refreshRemoteRssi")) {
                return;
            }
            try {
                if (!isDisconnected() && BluetoothUtils.isBluetoothOn(context)) {
                    if (mHandler != null) {
                        if (mBluetoothGatt != null && isRSSIRefreshEnable) {
                            isRSSIRefreshEnable = false;
                            mBluetoothGatt.readRemoteRssi();
                        }
                        // The loop reschedules even when no read was issued, and it keeps running
                        // until disconnectCallback or a re-discovery removes it.
                        mHandler.postDelayed(refreshRemoteRssi, 1000);
                    }
                } else {
                    disconnectCallback();
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

        }
    };
    private String mFirmwareNumber = "0.0", mSTMFirmwareNumber = "0.0";
    private boolean isConnectionRetryEnable = false;
    private boolean autoConnect = false;
    /**
     * ReconnectAttempts counts retries made by Reconnect, and MAX_ATTEMPTS is the budget it is
     * compared against. Several paths set the count to MAX_ATTEMPTS, so the next drop closes the
     * link instead of retrying.
     */
    private int ReconnectAttempts = 0;
    private int MAX_ATTEMPTS = 2;
    /**
     * This delay is applied three times in a row after service discovery: before recognizing
     * services, before registering the notification and before writing the descriptor. With 120
     * ms, the descriptor write starts about 360 ms after onServicesDiscovered.
     */
    private int notificationEnableDelay = 120;
    /**
     * Reference RSSI for calculateAccuracy: an RSSI equal to it gives a ratio of 1.0 and an
     * estimate of 0.89976 + 0.111 = 1.01076.
     */
    private final int CALIBRATED_TXPOWER = -59;
    /**
     * Receives every GATT event for the client created in connectRemoveBound. Its synchronized
     * methods lock this callback object rather than the manager, so they do not exclude the
     * manager's own synchronized methods.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Handles three cases. A success status with newState connected starts discovery; a
        // success status with newState disconnected, or any non-success status with newState
        // disconnected, goes to Reconnect; status 19 reports a forced disconnect and ends without
        // a retry. Other combinations, such as a failing status with a connected newState, take no
        // action.
        @Override
        public synchronized void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            MyLog.Log.d(TAG, getDeviceSerialText() + " onConnectionStateChange => Status : " + status + " newState : " + newState, 2);
            if (canStopExecution("mGattCallback")) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    if (newState == STATE_CONNECTED) {
                        if (getDevice() != null) {
                            bind(getDevice().getBluetoothDevice());
                        }
                        // The connect-phase disconnectTimeout is cancelled now that the link is
                        // up; service discovery gets its own timeout below.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(disconnectTimeout);
                                    }
                                }
                            });
                        }
                        updateConnectionState(gatt, getDeviceSerialText() + " Attempting to start service discovery", false);
                        // discoverServices is called 600 ms after the link comes up.
                        // bleDiscoverServicesTimeout is re-armed just before that call, so a
                        // missing onServicesDiscovered leads to Reconnect after 13 s.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (canStopExecution("STATE_CONNECTED")) {
                                    return;
                                }
                                if (mBluetoothGatt != null) {
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                        mHandler.postDelayed(bleDiscoverServicesTimeout, bleDiscoverServicesTimeOutValue);
                                    }
                                    boolean result = mBluetoothGatt.discoverServices();
                                    MyLog.Log.d(TAG, getDeviceSerialText() + " DiscoverServices Status : " + result, 2);
                                }
                            }
                        }, 600);
                    } else if (newState == STATE_DISCONNECTED) {
                        // The state is set before Reconnect is called, because Reconnect does
                        // nothing while the state is STATE_CONNECTED.
                        mConnectionState = STATE_DISCONNECTED;
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                        mHandler.removeCallbacks(disconnectTimeout);
                                    }
                                }
                            });
                        }
                        // Whether this retries or closes depends on ReconnectAttempts. After
                        // services were discovered the count is already at MAX_ATTEMPTS, so a drop
                        // of a working link closes it.
                        Reconnect(gatt, false);
                    }
                } catch (Exception e) {
                    MyLog.Log.e(TAG, e);
                    // Any exception while handling the change closes the client and reports
                    // onDisconnect.
                    close("onConnectionStateChange", true);
                }
            } else if (status == 19) {
                try {
                    mConnectionState = DordelixDeviceManager.STATE_DISCONNECTED;
                    if (mSmartDeviceCallback != null) {
                        mSmartDeviceCallback.onUpdate(getDevice(), "Forced To Disconnect");
                    }
                    disconnectCallback();
                } catch (Exception e) {
                    MyLog.Log.e(TAG, e);
                    close("onConnectionStateChange", true);
                }
            } else if (newState == STATE_DISCONNECTED) {
                try {
                    mConnectionState = DordelixDeviceManager.STATE_DISCONNECTED;
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                    mHandler.removeCallbacks(disconnectTimeout);
                                }
                            }
                        });
                    }
                    Reconnect(gatt, false);
                } catch (Exception e) {
                    MyLog.Log.e(TAG, e);
                    close("onConnectionStateChange", true);
                }
            }
        }

        // The link is marked connected and the retry budget is spent before status is checked. A
        // failed discovery therefore goes through updateConnectionState with isError, which calls
        // disconnect(true); the drop that follows reaches Reconnect, which closes instead of
        // retrying.
        @Override
        public synchronized void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            if (canStopExecution("onServicesDiscovered")) {
                return;
            }
            try {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler != null) {
                                mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                            }
                        }
                    });
                }
                MyLog.Log.w(TAG, getDeviceSerialText() + " onServicesDiscovered received: " + status, 2);
                // Spending the budget here means any later drop of this link closes it rather than
                // retrying.
                DordelixDeviceManager.this.ReconnectAttempts = MAX_ATTEMPTS;
                mConnectionState = STATE_CONNECTED;
                mConnected = true;
                mReady = false;
                updateConnectionState(gatt, "Connected", false);

                MyLog.Log.d(TAG, getDeviceSerialText() + " Connected to GATT server.", 2);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mHandler != null) {
                        // Removing first keeps a single RSSI loop running even if services are
                        // discovered again.
                        mHandler.removeCallbacks(refreshRemoteRssi);
                        mHandler.post(refreshRemoteRssi);
                    }
                    updateConnectionState(gatt, "Services discovered", false);
                    if (mHandler != null) {
                        // Both characteristics must be found before notifications are enabled;
                        // without them the link is torn down through updateConnectionState with
                        // isError.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recognizeDeviceServices()) {
                                    enableNotification(gatt);
                                } else {
                                    updateConnectionState(gatt, "recognizeDeviceServices could not be", true);
                                }
                            }
                        }, notificationEnableDelay);
                    }
                } else {
                    updateConnectionState(gatt, "Services discovery failed", true);
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }

        // Completes a write started by sendCommand. A non-success status is reported as
        // "Connection Failed", and disconnect(true) ends the link; because disconnect spends the
        // retry budget, the link then closes instead of retrying.
        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            MyLog.Log.d(TAG, getDeviceSerialText() + " onCharacteristicWrite => Status : " + status, 2);
            if (canStopExecution("onCharacteristicWrite")) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (mSmartDeviceCallback != null) {
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                }
                disconnect(true);
            }
        }

        // Outside debug mode, as SDKInit.isDebug reports it, the value is logged as hex on
        // executorService, away from the callback thread. The characteristic is then handed to the
        // callback as it arrived.
        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!SDKInit.isDebug()) {
                if (executorService != null) {
                    executorService.execute(new MyThread("onCharacteristicChanged HEX : ", characteristic.getValue()));
                }
            }
            if (mSmartDeviceCallback != null) {
                mSmartDeviceCallback.onCharacteristicChanged(gatt, characteristic);
            }
        }

        // Last step of setup. A successful descriptor write is accepted only if the parser
        // provider matches the connected device's name to mDevice and the descriptor is the read
        // characteristic's first one; only then is mReady set and onConnected sent. A mismatch or
        // a failed write ends the link, while an exception from the checks is only logged, leaving
        // the link connected but not ready.
        @Override
        public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            MyLog.Log.w(TAG, getDeviceSerialText() + " onDescriptorWrite: " + descriptor.getUuid() + " Status: " + status, 2);
            if (canStopExecution("onDescriptorWrite")) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                updateConnectionState(gatt, "Notification enabled", false);
                try {
                    if (verifyDordelixIdentifier(getDevice(), gatt) && verifyEnableReadNotifications(descriptor.getUuid())) {
                        updateConnectionState(gatt, "onDescriptorWrite verify Dordelix Success", false);
                        mReady = true;
                        if (mSmartDeviceCallback != null) {
                            mSmartDeviceCallback.onConnected(getDevice());
                        }
                    } else {
                        updateConnectionState(gatt, "onDescriptorWrite verify Dordelix Fail", true);
                    }
                } catch (Exception e) {
                    MyLog.Log.e(TAG, e);
                }
            } else {
                updateConnectionState(gatt, "Descriptor write failure", true);
            }
        }

        // Only readings with status 0 (GATT_SUCCESS) are used, and the estimate is computed and
        // reported on the main looper. Example: an RSSI of -70 gives a ratio of 70/59 ≈ 1.186, so
        // 0.89976 × 1.186^7.7095 + 0.111 ≈ 3.47, which is reported as FAR.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (context != null && status == 0 && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSmartDeviceCallback != null && getDevice() != null) {
                            double accuracy = calculateAccuracy(CALIBRATED_TXPOWER, (double) rssi);
                            mSmartDeviceCallback.onUpdateRssi(getDevice(), rssi, status, accuracy, getDistanceDescriptor(accuracy));
                        }
                    }
                });
            }
        }
    };
    // Disconnect Timeout
    private final Runnable disconnectTimeout = new Runnable() {
        // Armed for 35 s by each connect attempt, and cancelled when the link comes up, drops or
        // is disconnected. If it fires before the state reaches STATE_CONNECTED, Reconnect retries
        // or closes; if the state is connected, it only spends the retry budget.
        @Override
        public void run() {
            MyLog.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout.", 2);
            if (canStopExecution("disconnectTimeout")) {
                return;
            }
            if (mConnectionState != STATE_CONNECTED) {
                Reconnect(mBluetoothGatt, true);
            } else {
                DordelixDeviceManager.this.ReconnectAttempts = MAX_ATTEMPTS;
                MyLog.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout but State Connected.", 3);
            }
        }
    };
    // bleDiscoverServices Timeout
    private final Runnable bleDiscoverServicesTimeout = new Runnable() {
        // Armed when discoverServices is called and cancelled in onServicesDiscovered. Firing
        // marks the state disconnected so that Reconnect acts, and it also cancels
        // disconnectTimeout, leaving Reconnect as the only follow-up. A retry through
        // connect(String) closes the old client first.
        @Override
        public synchronized void run() {
            MyLog.Log.w(TAG, getDeviceSerialText() + " BLE DiscoverServices Timeout.", 2);
            if (canStopExecution("bleDiscoverServicesTimeout")) {
                return;
            }
            mConnectionState = DordelixDeviceManager.STATE_DISCONNECTED;
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(disconnectTimeout);
                        }
                    }
                });
            }
            Reconnect(mBluetoothGatt, false);
        }
    };
    private ExecutorService executorService = null;

    /**
     * Binds mHandler to the context's main looper, so every posted step and timeout runs on the
     * main thread; autoConnect stays false with this constructor.
     */
    public DordelixDeviceManager(Context context, DordelixSmartDeviceCallback mSmartDeviceCallback, boolean isConnectionRetryEnable) {
        this.mSmartDeviceCallback = mSmartDeviceCallback;
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
        this.bleConnectionCompat = new DordelixBleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
        executorService = getExecutorService();
    }

    /**
     * Same as the three-argument constructor, plus autoConnect, which connectRemoveBound passes to
     * connectGatt.
     */
    public DordelixDeviceManager(Context context, DordelixSmartDeviceCallback mSmartDeviceCallback, boolean isConnectionRetryEnable,
            boolean autoConnect) {
        this.mSmartDeviceCallback = mSmartDeviceCallback;
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
        this.bleConnectionCompat = new DordelixBleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
        this.autoConnect = autoConnect;
        executorService = getExecutorService();
    }

    /**
     * Estimates distance from the ratio of RSSI to txPower. A ratio below 1 (a signal stronger
     * than txPower) gives ratio^10; otherwise a power curve is used. Example with txPower -59: an
     * RSSI of -50 gives a ratio of 0.847 and 0.847^10 ≈ 0.19 (IMMEDIATE), while -59 gives 1.0 and
     * 1.011 (NEAR).
     */
    private synchronized double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

    /**
     * mHandler is assigned only in the constructors, and context is cleared in onDestroy. In the
     * shown code this therefore returns true only after onDestroy, and every guarded method then
     * returns early without touching Bluetooth.
     */
    private boolean canStopExecution(String callingMethod) {
        if (context == null || mHandler == null) {
            MyLog.Log.d(TAG, getDeviceSerialText() + " " + callingMethod + " Stop Execution Because May Be Context OR Handler NULL", 2);
            return true;
        }
        return false;
    }

    /**
     * Used as a log prefix. Returns an empty string when no device is set or when reading the
     * serial number throws.
     */
    public String getDeviceSerialText() {
        try {
            if (getDevice() != null) {
                return getDevice().getSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stops further reports to the callback and leaves the connection as it is. Reconnect also
     * stops retrying once the callback is gone.
     */
    public synchronized void onRemoveCallback() {
        mSmartDeviceCallback = null;
    }

    /**
     * The order matters. The callback is cleared first, so the disconnect reports nothing.
     * disconnect(false) runs while context is still set, because close is skipped by
     * canStopExecution once context is null. Clearing context afterwards turns later handler
     * runnables and most GATT events into no-ops.
     */
    public synchronized void onDestroy() {
        MyLog.Log.d(TAG, getDeviceSerialText() + " onDestroy",4);
        mSmartDeviceCallback = null;
        disconnect(false);
        // shutdownNow drops queued hex-logging tasks and interrupts any that are running.
        try {
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        context = null;
        mBluetoothAdapter = null;
        mReadCharacteristic = null;
        mWriteCharacteristic = null;
        mBluetoothGatt = null;
        bleConnectionCompat = null;
        executorService = null;
    }

    public DordelixIdentifier getDevice() {
        return mDevice;
    }

    public DordelixProcedureCommand getDordelixProcedureCommand() {
        return dordelixProcedureCommand;
    }

    public void setDordelixProcedureCommand(DordelixProcedureCommand dordelixProcedureCommand) {
        this.dordelixProcedureCommand = dordelixProcedureCommand;
    }

    /**
     * True only for STATE_DISCONNECTED; STATE_CONNECTING counts as not disconnected.
     */
    public boolean isDisconnected() {
        return mConnectionState == STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Entry point after a drop or a timeout. The decision runs in a runnable posted to the main
     * looper, and nothing happens while the state is STATE_CONNECTED. With retries disabled, or
     * once the budget is spent, the client is closed and onDisconnect is sent, preceded by
     * "Connection Failed" if the link never became ready.
     */
    private synchronized void Reconnect(final BluetoothGatt gatt, final boolean disconnectEnable) {
        MyLog.Log.d(TAG, getDeviceSerialText() + " Reconnect  disconnectEnable : " + disconnectEnable, 2);
        if (canStopExecution("Reconnect")) {
            return;
        }
        if (mHandler != null && mConnectionState != STATE_CONNECTED) {
            updateConnectionState(gatt, "Disconnected", false);
            MyLog.Log.d(TAG, getDeviceSerialText() + " Disconnected from GATT server.", 2);
            // mConnected drops here, so isConnected and isReady turn false at once, before the
            // posted decision runs.
            mConnected = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        if (isConnectionRetryEnable) {
                            try {
                                // A getSmartDeviceTypeId of DordelixEMS100 lowers the budget to 1
                                // retry, any other type to 2. A null device leaves MAX_ATTEMPTS at
                                // its last value.
                                if (getDevice().getSmartDeviceTypeId() == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
                                    MAX_ATTEMPTS = 1;
                                } else {
                                    MAX_ATTEMPTS = 2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // ReconnectAttempts counts up from 0, a value set by
                            // connect(DordelixIdentifier). Any path that sets it to MAX_ATTEMPTS
                            // makes this branch close rather than retry.
                            if (ReconnectAttempts < MAX_ATTEMPTS) {
                                // Example for a device that is not an EMS100: the count goes from
                                // 0 to 1 ("Connection Retry 1 Time") and from 1 to 2 ("Connection
                                // Retry 2 Time"); the third drop finds 2 >= 2 and closes. Each
                                // retry reuses the saved address.
                                ReconnectAttempts++;
                                if (mSmartDeviceCallback != null && mBluetoothDeviceAddress != null) {
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onUpdate(getDevice(), "Connection Retry " + ReconnectAttempts + " Time");
                                    }
                                    mConnectionState = STATE_CONNECTING;
                                    MyLog.Log.d(TAG, getDeviceSerialText() + " Connect ReconnectAttempts => " + ReconnectAttempts, 3);
                                    // Retries through connect(String), which leaves
                                    // ReconnectAttempts and mReady untouched, unlike
                                    // connect(DordelixIdentifier).
                                    connect(mBluetoothDeviceAddress);
                                } else {
                                    // Without a callback or a saved address, no retry is attempted
                                    // and the client is closed.
                                    close("Reconnect 1", true);
                                }
                            } else {
                                // "Connection Failed" is reported only when the link never became
                                // ready. mReady is set true once the notification descriptor
                                // write succeeds and the device verifies.
                                if (ReconnectAttempts >= MAX_ATTEMPTS && !mReady) {
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                                    }
                                }
                                close("Reconnect 2", true);
                            }
                        } else {
                            if (!mReady) {
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                                }
                            }
                            close("Reconnect 3", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports each setup step to onConnectStateChange. An error also calls disconnect(true), which
     * spends the retry budget, so error paths end the link instead of retrying.
     */
    private void updateConnectionState(BluetoothGatt gatt, String stateDescription, Boolean isError) {
        if (canStopExecution("updateConnectionState")) {
            return;
        }
        if (mSmartDeviceCallback != null) {
            mSmartDeviceCallback.onConnectStateChange(getDevice(), stateDescription, isError);
        }
        if (isError) {
            disconnect(true);
        }
    }

    public String getDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    /**
     * Delegates to the parser provider's matchDeviceName with the GATT's remote device; any
     * exception propagates to onDescriptorWrite.
     */
    @SuppressWarnings("IfCanBeSwitch")
    private synchronized boolean verifyDordelixIdentifier(DordelixIdentifier dordelixIdentifier, BluetoothGatt gatt) throws Exception {
        return DordelixBleDeviceParserProvider.getInstance().matchDeviceName(dordelixIdentifier, gatt.getDevice());
    }

    /**
     * enableNotification always writes descriptor 0 of mReadCharacteristic, so this confirms that
     * the acknowledged write was that descriptor. Returns false when no read characteristic is
     * set.
     */
    private synchronized boolean verifyEnableReadNotifications(UUID UUID) {
        return mReadCharacteristic != null && mReadCharacteristic.getDescriptors().get(0).getUuid().equals(UUID);
    }

    /**
     * Runs two delayed steps of notificationEnableDelay each. setCharacteristicNotification first
     * registers the read characteristic locally, then ENABLE_NOTIFICATION_VALUE is written to its
     * first descriptor; Android needs both before onCharacteristicChanged fires. Success is
     * confirmed later in onDescriptorWrite, and any failure here ends the link through
     * updateConnectionState.
     */
    private synchronized void enableNotification(final BluetoothGatt gatt) {
        MyLog.Log.d(TAG, getDeviceSerialText() + " enableNotification", 2);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fields are read again inside each runnable, because connect(String),
                    // recognizeDeviceServices or onDestroy may have replaced or cleared them
                    // during the delay.
                    if (mBluetoothGatt != null && mReadCharacteristic != null && mReadCharacteristic.getDescriptors() != null
                            && mReadCharacteristic.getDescriptors().size() != 0) {
                        if (mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true)) {
                            if (mHandler != null) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mReadCharacteristic != null && mBluetoothGatt != null) {
                                            List<BluetoothGattDescriptor> list = mReadCharacteristic.getDescriptors();
                                            if (list.size() > 0) {
                                                BluetoothGattDescriptor descriptor = list.get(0);
                                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                boolean status = mBluetoothGatt.writeDescriptor(descriptor);
                                                if (!status) {
                                                    updateConnectionState(gatt, "Notification could not be enabled with writeDescriptor", true);
                                                }
                                            } else {
                                                updateConnectionState(gatt, "Notification could not be enabled because descriptors not available", true);
                                            }
                                        } else {
                                            updateConnectionState(gatt, "Notification could not be enabled", true);
                                        }
                                    }
                                }, notificationEnableDelay);
                            } else {
                                updateConnectionState(gatt, "Notification could not be enabled", true);
                            }
                        } else {
                            updateConnectionState(gatt, "Notification could not be enabled", true);
                        }
                    } else {
                        updateConnectionState(gatt, "Notification could not be enabled due to object NULL", true);
                    }
                }
            }, notificationEnableDelay);
        }
    }

    /**
     * Both fields are cleared first, so characteristics from an earlier connection never survive.
     * Every service whose UUID text starts with "00002222" is scanned: a characteristic starting
     * with "00000012" becomes the read one and one starting with "00000011" the write one, with a
     * later match replacing an earlier one. Returns true only when both are found.
     */
    private synchronized boolean recognizeDeviceServices() {
        MyLog.Log.d(TAG, getDeviceSerialText() + " recognizeDeviceServices", 2);
        if (canStopExecution("enableNotification")) {
            return false;
        }
        mWriteCharacteristic = null;
        mReadCharacteristic = null;
        boolean status = false;
        if (mBluetoothGatt != null && mBluetoothGatt.getServices() != null) {
            for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {

                if (gattService.getUuid().toString().startsWith("00002222")) {

                        for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                            if (characteristic.getUuid().toString().startsWith("00000012")) {
                                mReadCharacteristic = characteristic;
                            } else if (characteristic.getUuid().toString().startsWith("00000011")) {
                                mWriteCharacteristic = characteristic;
                            }
                        }

                }
            }

            if (mWriteCharacteristic != null && mReadCharacteristic != null) {
                status = true;
            }
        }
        return status;
    }

    public int getNotificationEnableDelay() {
        return notificationEnableDelay;
    }

    public void setNotificationEnableDelay(int notificationEnableDelay) {
        this.notificationEnableDelay = notificationEnableDelay;
    }

    /**
     * True from onDescriptorWrite's verified success until a disconnect path clears mConnected or
     * connect(DordelixIdentifier) resets both flags.
     */
    public Boolean isReady() {
        return mConnected && mReady;
    }

    /**
     * True from onServicesDiscovered onward, even before notifications are enabled.
     */
    public Boolean isConnected() {
        return mConnected;
    }

    /**
     * The queue is an unbounded LinkedBlockingQueue, and ThreadPoolExecutor adds threads beyond
     * the core size only when the queue refuses a task. At most CORE_POOL_SIZE log tasks therefore
     * run at once, and the rest wait in order.
     */
    private ExecutorService getExecutorService() {
        return new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>());
    }


    /**
     * Stores the command even when the write is not issued, so getDordelixProcedureCommand shows the
     * last command tried. Returns false when the handler or context is gone, the command or its
     * request is null, or the characteristic is not found yet.
     */
    synchronized public boolean sendCommand(DordelixProcedureCommand dordelixProcedureCommand) {
        try {
            if (canStopExecution("sendCommand")) {
                return false;
            }
            if (dordelixProcedureCommand == null) {
                return false;
            }
            // Hex logging follows the same SDKInit.isDebug rule as onCharacteristicChanged.
            if (!SDKInit.isDebug()) {
                if (executorService != null) {
                    executorService.execute(new MyThread("sendCommand DataHex : ", dordelixProcedureCommand.getRequest()));
                }
            }
            setDordelixProcedureCommand(dordelixProcedureCommand);
            // writeCharacteristic only starts the write and returns whether it was started. The
            // outcome arrives in onCharacteristicWrite, where a failure disconnects; a false
            // returned here does not disconnect.
            if (mWriteCharacteristic != null && mBluetoothGatt != null && dordelixProcedureCommand.getRequest() != null) {
                mWriteCharacteristic.setValue(dordelixProcedureCommand.getRequest());
                return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return false;
    }

    /**
     * Stores the adapter in mBluetoothAdapter. connect(String) checks mBluetoothAdapter afterwards
     * rather than this boolean result.
     */
    private synchronized boolean initialize() {
        if (canStopExecution("initialize")) {
            return false;
        }
        if (context != null) {
            try {
                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);
                if (mBluetoothAdapter == null) {
                    MyLog.Log.d(TAG, getDeviceSerialText() + " Unable to obtain a BluetoothAdapter.", 2);
                    return false;
                }
                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
        return false;
    }

    /**
     * Public start of a connection. A link that is not yet disconnected is torn down with
     * disconnect(false), which reports nothing. The device, readiness flags and retry counter are
     * then reset, giving the new device a full retry budget. A null identifier, or one without a
     * BluetoothDevice, throws here, because the address is read directly.
     */
    public void connect(DordelixIdentifier dordelixIdentifier) {
        if (canStopExecution("connect device")) {
            return;
        }
        if (!isDisconnected()) {
            disconnect(false);
        }
        mDevice = dordelixIdentifier;
        mConnected = false;
        mReady = false;
        ReconnectAttempts = 0;
        if (mSmartDeviceCallback != null) {
            mSmartDeviceCallback.onUpdate(getDevice(), "Connecting...");
        }
        connect(mDevice.getBluetoothDevice().getAddress());
    }

    /**
     * Returns true once an attempt is scheduled, not when the device is connected. A missing
     * adapter, a null address or a null remote device reports "Connection Failed" and closes with
     * onDisconnect. connectGatt runs NextRetryDelay ms later.
     */
    private boolean connect(final String address) {
        if (canStopExecution("connect address")) {
            return false;
        }
        try {
            initialize();
            if (mBluetoothAdapter == null || address == null) {
                MyLog.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized or unspecified address.", 2);
                if (mSmartDeviceCallback != null) {
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                }
                close("connect 1", true);
                return false;
            }

            // Only one GATT client is kept: any previous one is closed and dropped before a new
            // one is created.
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }

            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

            if (device == null) {
                MyLog.Log.w(TAG, getDeviceSerialText() + " Device not found.  Unable to connect.", 2);
                if (mSmartDeviceCallback != null) {
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                }
                close("connect 2", true);
                return false;
            }
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null && bleConnectionCompat != null) {
                            MyLog.Log.d(TAG, getDeviceSerialText() + " Trying to create a new connection.", 2);
                            // The address is saved only here, when the attempt actually starts;
                            // Reconnect retries with it. The same runnable arms the 35 s
                            // disconnectTimeout and allows one RSSI read.
                            mBluetoothDeviceAddress = address;
                            mConnectionState = STATE_CONNECTING;
                            isRSSIRefreshEnable = true;
                            mHandler.removeCallbacks(disconnectTimeout);
                            mHandler.postDelayed(disconnectTimeout, getDeviceConnectionTimeout(ReconnectAttempts));
                            connectRemoveBound(device, 1000);
                        }
                    }
                }, NextRetryDelay);
            }

            return true;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            mConnectionState = STATE_DISCONNECTED;
            if (mSmartDeviceCallback != null && !mReady) {
                mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
            }
            close("connect 3", true);
        }
        return false;
    }

    public void bind(BluetoothDevice device) {

	}

	/**
	 * Calls removeBond on the device, looked up by name through reflection; any lookup or
	 * invocation failure is only logged.
	 */
	public void unbind(BluetoothDevice device) {
        if (device != null) {
            try {
                Method removeBond = device.getClass().getMethod("removeBond");
                removeBond.invoke(device);
                MyLog.Log.e(TAG, "removeBond (Pair) : " + device.getAddress());
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
    }

    /**
     * Replaces mBluetoothGatt with the client that bleConnectionCompat.connectGatt returns, wired
     * to mGattCallback and autoConnect; all further progress arrives through that callback.
     */
    public boolean connectRemoveBound(BluetoothDevice device, int timeout) {
        mBluetoothGatt = bleConnectionCompat.connectGatt(context, device, autoConnect, mGattCallback);
        return true;
    }

    /**
     * The attempt count does not change the result: 35000 ms is returned, or 15 once
     * canStopExecution is true.
     */
    private long getDeviceConnectionTimeout(int reconnectAttemptsCount) {
        if (canStopExecution("getDeviceConnectionTimeout")) {
            return 15;
        }
        return 35000;
    }

    /**
     * Tears down state without touching the GATT client. It spends the retry budget, marks the
     * state disconnected, cancels both timeouts and the RSSI loop on the main looper, then reports
     * onDisconnect. Exceptions from the callback are logged so they do not escape into GATT
     * callbacks.
     */
    private synchronized void disconnectCallback() {
        mConnected = false;
        ReconnectAttempts = MAX_ATTEMPTS;
        mConnectionState = STATE_DISCONNECTED;
        try {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(disconnectTimeout);
                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                            mHandler.removeCallbacks(refreshRemoteRssi);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        try {
            if (mSmartDeviceCallback != null) {
                mSmartDeviceCallback.onDisconnect(getDevice());
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * With the callback enabled and a link not already disconnected, only gatt.disconnect() is
     * called; teardown finishes when onConnectionStateChange reports the drop and Reconnect
     * closes. Otherwise the client is closed at once, and onDisconnect is sent only when the flag
     * is true.
     */
    synchronized public void disconnect(boolean disconnect_callback_enable) {
        mConnected = false;
        // Spending the retry budget makes the disconnect final instead of starting a retry.
        // Without the callback the GATT is closed below and no state change follows, so the
        // pending timeouts are cancelled as well.
        ReconnectAttempts = MAX_ATTEMPTS;
        if (!disconnect_callback_enable && mHandler != null) {
            mHandler.removeCallbacks(disconnectTimeout);
            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
        }
        // The previous state is read before being overwritten. It decides whether a live link
        // needs gatt.disconnect() or can be closed now.
        boolean connectionState = isDisconnected();
        mConnectionState = STATE_DISCONNECTED;

        try {
            if (mBluetoothGatt != null) {
                if (!disconnect_callback_enable || connectionState) {
                    close("disconnect", disconnect_callback_enable);
                } else {
                    mBluetoothGatt.disconnect();
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * When the flag is set, invokes a method named refresh on the GATT object through reflection
     * and logs its boolean result; lookup or call failures are logged, not thrown.
     */
    private void refreshBLEDeviceCache(final BluetoothGatt gatt, boolean refreshBLEDeviceCache) {
        if (canStopExecution("refreshBLEDeviceCache")) {
            return;
        }
        if (refreshBLEDeviceCache && gatt != null) {
            try {
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    boolean result = (Boolean) localMethod.invoke(gatt);
                    MyLog.Log.d(TAG, getDeviceSerialText() + " BLEDeviceCache Refreshing result: " + result, 2);
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, getDeviceSerialText() + " Refreshing failed", e);
            }
        }
    }

    /**
     * Closes the GATT client but keeps the reference in mBluetoothGatt; connect(String) closes it
     * again and clears it before creating the next client. With the flag set, disconnectCallback
     * then spends the retry budget and reports onDisconnect.
     */
    synchronized public void close(final String method, final boolean disconnect_callback_enable) {
        if (canStopExecution("close()")) {
            return;
        }
        try {
            // ensure closed
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        if (disconnect_callback_enable) {
            disconnectCallback();
        }
    }

    /**
     * Returns null before any client exists; otherwise returns the services of the current client.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getServices();
    }

    /**
     * Returns null before any client exists; otherwise returns the current client's service with
     * that UUID.
     */
    public BluetoothGattService getGattService(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getService(uuid);
    }

    /**
     * Get a distance description from a double distance calculation.
     */
    private String getDistanceDescriptor(final double distance) {
        // The bounds are checked from the smallest up: 0.19 gives IMMEDIATE, 1.01 gives NEAR, 3.47
        // gives FAR and -1.0 gives UNKNOWN.
        if (distance < DISTANCE_THRESHOLD_WTF) {
            return "UNKNOWN";
        } else if (distance < DISTANCE_THRESHOLD_IMMEDIATE) {
            return "IMMEDIATE";
        } else if (distance < DISTANCE_THRESHOLD_NEAR) {
            return "NEAR";
        } else {
            return "FAR";
        }
    }

    private void onData(final BluetoothGatt gatt, final String serviceUUID, final byte[] data) {
    }

    /**
     * Logging task for executorService. It formats the bytes as hex after the device serial and
     * the prefix, and catches formatting errors so run never throws.
     */
    private class MyThread implements Runnable {
        private String prefixTitle;
        private byte[] Value;

        MyThread(String prefixTitle, byte[] Value) {
            this.prefixTitle = prefixTitle;
            this.Value = Value;
        }

        @Override
        synchronized public void run() {
            try {
                MyLog.Log.d(TAG, getDeviceSerialText() + prefixTitle + EncodingUtils.byteArrayToHexString(Value));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

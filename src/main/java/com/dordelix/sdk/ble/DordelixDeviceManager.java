/*
 * Manages one BLE GATT connection on Android. It opens the link, discovers services, picks a read
 * and a write characteristic, turns on notifications for the read one, and then reports readiness,
 * incoming data, RSSI-based distance and disconnection through a DordelixSmartDeviceCallback.
 * Control runs from connect(device) through connect(address) to connectGatt, then through
 * mGattCallback's onConnectionStateChange, onServicesDiscovered and onDescriptorWrite. Each stage
 * is guarded by timeouts posted on a main-looper Handler. Failures go through Reconnect, which
 * retries up to MAX_ATTEMPTS times when retry is enabled and otherwise closes and reports. The
 * GATT callback thread and the main thread share mConnectionState, mConnected, mReady and
 * ReconnectAttempts, and once onDestroy clears the context, canStopExecution makes the guarded
 * methods return early.
 */
package com.dordelix.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dordelix.sdk.ble.callback.DordelixSmartDeviceCallback;
import com.dordelix.sdk.ble.command.DordelixProcedureCommand;
import com.dordelix.sdk.log.MyLog;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.scanner.DordelixBleDeviceParserProvider;
import com.dordelix.sdk.utils.EncodingUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class DordelixDeviceManager {
    public static final String ON_LOG_UPDATE = "onLogUpdate";
    /**
     * Public values of the manager's own state, returned by getConnectionState; the connecting
     * value 1 is private, so callers see it only as a number.
     */
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 0;
    private static final String TAG = "DordelixDeviceManager";
    private static final int STATE_CONNECTING = 1;
    /**
     * Distance bands in the unit calculateAccuracy returns: below 0.0 is UNKNOWN, below 0.5
     * IMMEDIATE, below 3.0 NEAR, otherwise FAR.
     */
    private static final double DISTANCE_THRESHOLD_IMMEDIATE = 0.5;
    private static final double DISTANCE_THRESHOLD_NEAR = 3.0;
    private static final double DISTANCE_THRESHOLD_WTF = 0.0;
    /**
     * Service discovery must call back within 13 000 ms of being started, or
     * bleDiscoverServicesTimeout marks the link down and hands it to Reconnect.
     */
    private final long bleDiscoverServicesTimeOutValue = 13 * 1000;
    private boolean isBLE5 = false;
    /**
     * Delay in milliseconds before the attempt that connect(address) schedules, applied to first
     * attempts and retries alike.
     */
    private long NextRetryDelay = 100;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Kept apart from the platform state: it becomes STATE_CONNECTING when an attempt is scheduled
     * and STATE_CONNECTED only after a successful service discovery, not when the link first comes
     * up.
     */
    private int mConnectionState = STATE_DISCONNECTED;
    private Handler mHandler;
    private String mBluetoothDeviceAddress;
    private DordelixBleConnectionCompat bleConnectionCompat = null;
    private DordelixSmartDeviceCallback mSmartDeviceCallback = null;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;
    /**
     * mConnected is true from a successful discovery until the next disconnect; mReady is set only
     * after the notification descriptor write is verified, and isReady needs both.
     */
    private boolean mConnected = false;
    private boolean mReady = false;
    private boolean isDataPacketSize = false;
    /**
     * Last command given to sendCommand, readable through getNexoProcedureCommand; it is stored
     * even when no write is started.
     */
    private DordelixProcedureCommand nexoProcedureCommand = null;
    /**
     * Requests a remote RSSI reading while the device is connected.
     */
    private final Runnable refreshRemoteRssi = new Runnable() {
        /**
         * {@inheritDoc}
         * Read RSSI from the Remote Device
         */
        @Override
        public void run() {
            // Posted once after each successful discovery and never reposts itself, so each post
            // yields at most one readRemoteRssi call.
            if (canStopExecution("refreshRemoteRssi")) {
                return;
            }

            try {
                if (!isDisconnected()) {
                    if (mHandler != null && mBluetoothGatt != null) {
                        // The reading arrives later in mGattCallback.onReadRemoteRssi, which turns
                        // it into a distance.
                        mBluetoothGatt.readRemoteRssi();
                    }
                }

            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
    };
    private String mFirmwareNumber = "0.0";
    private String mSTMFirmwareNumber = "0.0";
    private DordelixIdentifier mDevice;
    private Context context;
    private boolean isConnectionRetryEnable = false;
    private boolean autoConnect = false;
    /**
     * Retry counter for Reconnect. connect(device) resets it to 0. disconnect, disconnectCallback,
     * a successful discovery and a late connection timeout set it to MAX_ATTEMPTS, so a later drop
     * closes instead of retrying.
     */
    private int ReconnectAttempts = 0;
    private int MAX_ATTEMPTS = 5;
    /**
     * Milliseconds waited twice in setup: once before the characteristics are looked up after
     * discovery and once more before notifications are enabled. With the default, 200 ms pass
     * between discovery and the descriptor write.
     */
    private int notificationEnableDelay = 100;
    /**
     * Reference power for calculateAccuracy; an RSSI equal to it gives a ratio of 1.0 and a
     * distance of about 1.01.
     */
    private final int CALIBRATED_TXPOWER = -59;


    /**
     * The handler is bound to the main looper, so every posted timeout, retry and RSSI task runs
     * on the main thread, while GATT callbacks arrive on a binder thread.
     */
    public DordelixDeviceManager(Context context, DordelixSmartDeviceCallback callback, boolean isConnectionRetryEnable) {
        this.mSmartDeviceCallback = callback;
        this.context = context;
        this.mHandler = new Handler(context.getMainLooper());
        bleConnectionCompat = new DordelixBleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
    }

    /**
     * Same as the three-argument constructor, plus the autoConnect flag that connectRemoveBound
     * passes to connectGatt.
     */
    public DordelixDeviceManager(Context context, DordelixSmartDeviceCallback callback, boolean isConnectionRetryEnable, boolean autoConnect) {
        this.mSmartDeviceCallback = callback;
        this.context = context;
        this.mHandler = new Handler(context.getMainLooper());
        bleConnectionCompat = new DordelixBleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
        this.autoConnect = autoConnect;

    }

    /**
     * Turns an RSSI into a distance estimate from ratio = rssi / txPower; both are negative dBm,
     * so the ratio grows as the signal weakens. With txPower -59, rssi -40 gives ratio 0.678 and
     * 0.678^10 ≈ 0.021. Rssi -59 gives ratio 1.0 and 0.89976 + 0.111 ≈ 1.01. Rssi -70 gives ratio
     * 1.186 and 0.89976·1.186^7.7095 + 0.111 ≈ 3.47.
     */
    private synchronized double calculateAccuracy(final int txPower, final double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        double ratio = rssi * 1.0 / txPower;
        // Ratios under 1 mean a signal stronger than the reference, so the steep tenth power keeps
        // those distances small.
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

    /**
     * Guard at the top of most entry points: once onDestroy has cleared the context, or if there
     * is no handler, the caller returns without touching Bluetooth.
     */
    private boolean canStopExecution(String callingMethod) {
        if (context == null || mHandler == null) {
            MyLog.Log.d(TAG, getDeviceSerialText() + " " + callingMethod + " Stop Execution Because May Be Context OR Handler NULL", 2);
            return true;
        }

        return false;

    }

    /**
     * Serial number used as a log prefix. It returns an empty string when no device is set or the
     * lookup throws.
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
     * After this, every report is skipped, because each one checks mSmartDeviceCallback for null
     * first.
     */
    public synchronized void onRemoveCallback() {
        this.mSmartDeviceCallback = null;

    }

    /**
     * Order matters here. The callback is dropped first so the teardown reports nothing.
     * disconnect(false) runs while the context is still set, because close() returns early through
     * canStopExecution once the context is null and would then leave the GATT open.
     */
    public synchronized void onDestroy() {
        MyLog.Log.d(TAG, getDeviceSerialText() + " onDestroy", 4);
        this.onRemoveCallback();
        this.disconnect(false);
        this.context = null;
        this.mBluetoothAdapter = null;
        this.mReadCharacteristic = null;
        this.mWriteCharacteristic = null;
        this.mBluetoothGatt = null;
        this.bleConnectionCompat = null;
    }

    public DordelixIdentifier getDevice() {
        return mDevice;
    }

    public DordelixProcedureCommand getNexoProcedureCommand() {
        return this.nexoProcedureCommand;
    }

    public void setNexoProcedureCommand(DordelixProcedureCommand nexoProcedureCommand) {
        this.nexoProcedureCommand = nexoProcedureCommand;
    }

    /**
     * True only for the manager's own disconnected state; a scheduled or running attempt counts as
     * not disconnected.
     */
    public boolean isDisconnected() {
        return mConnectionState == STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Acts only when the state is not STATE_CONNECTED, so callers set STATE_DISCONNECTED first.
     * The retry decision runs later on the main thread and reads ReconnectAttempts at that moment.
     * A disconnect in between sets the counter to MAX_ATTEMPTS, which turns the pending retry into
     * a close.
     */
    private synchronized void Reconnect(BluetoothGatt gatt, boolean disconnectEnable) {
        MyLog.Log.d(TAG, getDeviceSerialText() + " Reconnect  disconnectEnable : " + disconnectEnable, 2);
        if (canStopExecution("Reconnect")) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        if (mConnectionState != STATE_CONNECTED) {
            // Reported without the error flag, so updateConnectionState does not call disconnect
            // from here.
            updateConnectionState(gatt, "Disconnected", false);
            MyLog.Log.d(TAG, getDeviceSerialText() + " Disconnected from GATT server.", 2);

            mConnected = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        if (isConnectionRetryEnable) {
                            // With MAX_ATTEMPTS at 5 and the counter reset to 0 by
                            // connect(device), retries are numbered 1 to 5, and the sixth failure
                            // takes the close branch.
                            if (ReconnectAttempts < MAX_ATTEMPTS) {
                                ReconnectAttempts++;
                                if (mSmartDeviceCallback != null && mBluetoothDeviceAddress != null) {

                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onUpdate(getDevice(), "Connection Retry " + ReconnectAttempts + " Time");
                                    }
                                    // Marked connecting at once; connect(address) sets it again
                                    // when its delayed runnable actually starts the attempt.
                                    mConnectionState = STATE_CONNECTING;
                                    MyLog.Log.d(TAG, getDeviceSerialText() + " Connect ReconnectAttempts => " + ReconnectAttempts, 3);
                                    connect(mBluetoothDeviceAddress);
                                } else {
                                    // Without a callback or a stored address there is nothing to
                                    // retry against, so the GATT is closed and onDisconnect is
                                    // reported.
                                    close("Reconnect 1", true);
                                }
                            } else {
                                if (ReconnectAttempts >= MAX_ATTEMPTS) {
                                    // Connection Failed is reported only if the device never
                                    // became ready; a ready device that drops gets just the
                                    // onDisconnect from close.
                                    if (!mReady) {
                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                                        }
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
     * Every status change is forwarded with its message, and the error flag decides whether the
     * link is torn down.
     */
    private void updateConnectionState(BluetoothGatt gatt, String message, Boolean error) {
        if (canStopExecution("updateConnectionState")) {
            return;
        }
        if (mSmartDeviceCallback != null) {
            mSmartDeviceCallback.onConnectStateChange(getDevice(), message, error);

        }
        if (error) {
            // This is disconnect(false), which also uses up ReconnectAttempts. If the state was
            // already disconnected, the GATT is closed without the onDisconnect callback.
            disconnect(false);

        }

    }

    public String getDeviceAddress() {
        return mBluetoothDeviceAddress;

    }

    /**
     * Matches the identifier's serial number against the connected peer through the scanner's
     * parser. onDescriptorWrite requires this match before marking the device ready.
     */
    private boolean verifyNexoIdentifier(DordelixIdentifier nexoIdentifier, BluetoothGatt gatt) {
        return DordelixBleDeviceParserProvider.getInstance().matchSerialNumbers(nexoIdentifier, gatt.getDevice());
    }

    /**
     * Looks only at the first descriptor of the read characteristic, the one enableNotification
     * writes, and compares it with the descriptor reported back in onDescriptorWrite.
     */
    synchronized boolean verifyEnableReadNotifications(UUID descriptorUuid) {
        if (mReadCharacteristic != null) {
            BluetoothGattDescriptor mBluetoothGattDescriptor = mReadCharacteristic.getDescriptors().get(0);
            UUID enableReadNotificationsUUID;
            enableReadNotificationsUUID = mBluetoothGattDescriptor.getUuid();
            if (enableReadNotificationsUUID.equals(descriptorUuid)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Runs after notificationEnableDelay on the main thread. setCharacteristicNotification only
     * enables local delivery; writing ENABLE_NOTIFICATION_VALUE to the first descriptor asks the
     * device to send notifications. The outcome arrives in onDescriptorWrite, and every failed
     * step reports with the error flag, which disconnects.
     */
    private synchronized void enableNotification(final BluetoothGatt gatt) {
        MyLog.Log.d(TAG, getDeviceSerialText() + " enableNotification", 2);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothGatt != null && mReadCharacteristic != null) {
                        if (mReadCharacteristic.getDescriptors() != null && mReadCharacteristic.getDescriptors().size() != 0) {
                            if (mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true)) {
                                List<BluetoothGattDescriptor> mDescriptorList = mReadCharacteristic.getDescriptors();
                                if (mDescriptorList.size() > 0) {
                                    BluetoothGattDescriptor mBluetoothGattDescriptor = mDescriptorList.get(0);
                                    mBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    if (!mBluetoothGatt.writeDescriptor(mBluetoothGattDescriptor)) {
                                        updateConnectionState(gatt, "Notification could not be enabled with writeDescriptor", true);
                                    }
                                } else {
                                    updateConnectionState(gatt, "Notification could not be enabled because descriptors not available", true);
                                }
                            } else {
                                updateConnectionState(gatt, "Notification could not be enabled", true);
                            }
                        } else {
                            updateConnectionState(gatt, "Notification could not be enabled due to object NULL", true);
                        }
                    } else {
                        updateConnectionState(gatt, "Notification could not be enabled due to object NULL", true);

                    }
                }
            }, notificationEnableDelay);
        }
    }

    /**
     * Scans every discovered service whose UUID string starts with 00002222. Within it, the
     * characteristic starting 00000012 becomes the read side and the one starting 00000011 the
     * write side, and the last match seen wins. It returns true only when both were found.
     */
    private synchronized boolean recognizeDeviceServices() {
        MyLog.Log.d(TAG, getDeviceSerialText() + " recognizeDeviceServices", 2);
        if (canStopExecution("enableNotification")) {
            return false;
        }

        if (mBluetoothGatt != null && mBluetoothGatt.getServices() != null) {
            mReadCharacteristic = null;
            mWriteCharacteristic = null;
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            for (BluetoothGattService service : services) {
                String serviceUUID = service.getUuid().toString();
                // UUID.toString gives lower-case hex, and these prefixes are digits only, so
                // letter case does not affect the match.
                if (serviceUUID.startsWith("00002222")) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String characteristicUUID = characteristic.getUuid().toString();
                        if (characteristicUUID.startsWith("00000012")) {
                            mReadCharacteristic = characteristic;
                        } else if (characteristicUUID.startsWith("00000011")) {
                            mWriteCharacteristic = characteristic;
                        }
                    }
                }
            }
            // Both characteristics are cleared above, so neither can hold a value from an earlier
            // connection.
            if (mWriteCharacteristic != null && mReadCharacteristic != null) {
                return true;
            } else {
                return false;

            }

        } else {
            return false;

        }
    }

    /**
     * Implements callback methods for GATT events that the app cares about.  For example,
     * connection change and services discovered.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Runs on the GATT binder thread. Its synchronized locks the callback object, not the
        // manager, so it does not exclude the manager's synchronized methods.
        @Override
        public synchronized void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            MyLog.Log.d(TAG, getDeviceSerialText() + " onConnectionStateChange => Status : " + status + " newState : " + newState, 2);
            if (canStopExecution("mGattCallback")) {
                return;
            }
            // The status picks the branch: success, status 19, or any other value. In the first
            // and last branches, newState then decides what happens.
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS: {
                    try {
                        // Link up: the connection timeout is cancelled, and discovery starts 600
                        // ms later with its own 13 s timeout armed.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            if (getDevice() != null) {
                                bind(getDevice().getBluetoothDevice());
                            }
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

                            // Sent with the error flag false, so nothing is torn down.
                            updateConnectionState(gatt, getDeviceSerialText() + " Attempting to start service discovery", false);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (canStopExecution("STATE_CONNECTED")) {
                                        return;
                                    }

                                    if (mBluetoothGatt != null) {
                                        if (mHandler != null) {
                                            // Removed before reposting, so only one discovery
                                            // timeout is pending at a time.
                                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                            mHandler.postDelayed(bleDiscoverServicesTimeout, bleDiscoverServicesTimeOutValue);
                                        }
                                        // A false result is only logged; the armed timeout then
                                        // leads to Reconnect.
                                        boolean status = mBluetoothGatt.discoverServices();
                                        MyLog.Log.d(TAG, getDeviceSerialText() + " DiscoverServices Status : " + status, 2);
                                    }
                                }
                            }, 600);


                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            // Set before Reconnect, because Reconnect ignores the call while the
                            // state is STATE_CONNECTED.
                            mConnectionState = STATE_DISCONNECTED;
                            {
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
                            }
                        }
                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                }
                break;
                case 19: {
                    // Connection was terminated because the remote user terminated the connection.
                    try {
                        mConnectionState = STATE_DISCONNECTED;
                        {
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
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onUpdate(getDevice(), "Forced To Disconnect");
                            }
                            // Reports onDisconnect directly, without closing the GATT and without
                            // a retry; disconnectCallback also sets the counter to MAX_ATTEMPTS.
                            disconnectCallback();
                        }
                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                }
                break;
                default:
                    // Any other failure status: retry once the link is down
                    try {
                        // A failure status while the link is still up is not acted on here; only a
                        // disconnected state leads to Reconnect.
                        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            mConnectionState = STATE_DISCONNECTED;
                            {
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
                            }
                        }
                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                    break;
            }
        }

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
                                // Discovery has answered, so its timeout is cancelled whether or
                                // not it succeeded.
                                mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                            }
                        }
                    });

                }
                MyLog.Log.w(TAG, getDeviceSerialText() + " onServicesDiscovered received: " + status, 2);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Reconnect(gatt, false);
                    return;
                }
                // Uses up the retry budget: from now on a drop closes and reports instead of
                // reconnecting.
                ReconnectAttempts = MAX_ATTEMPTS;
                mConnectionState = STATE_CONNECTED;
                mConnected = true;
                // Stays false until onDescriptorWrite verifies the device.
                mReady = false;
                updateConnectionState(gatt, "Connected", false);

                MyLog.Log.d(TAG, getDeviceSerialText() + " Connected to GATT server.", 2);
                // RSSI reads, characteristic lookup and notification setup happen only after a
                // successful discovery. Any other status has already been handed to Reconnect
                // above.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mHandler != null) {
                        // Removed first so that only one RSSI request is queued.
                        mHandler.removeCallbacks(refreshRemoteRssi);
                        mHandler.post(refreshRemoteRssi);
                    }
                    updateConnectionState(gatt, "Services discovered", false);
                    if (mHandler != null) {
                        // Lookup and notification setup wait notificationEnableDelay. A missing
                        // read or write characteristic reports with the error flag, which
                        // disconnects.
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
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }

        // Only failures are handled. The write that sendCommand started did not complete, so
        // Connection Failed is reported and disconnect(false) closes the GATT without
        // onDisconnect.
        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            MyLog.Log.d(TAG, getDeviceSerialText() + " onCharacteristicWrite => Status : " + status, 4);
            if (canStopExecution("onCharacteristicWrite")) {
                return;
            }

            // data send process complete;
            if (status != BluetoothGatt.GATT_SUCCESS) {

                if (mSmartDeviceCallback != null) {
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                }
                disconnect(false);
            }
        }

        // Forwards on the GATT binder thread without posting to the handler. The hex dump is
        // logged on the AsyncTask pool so that logging does not run on this thread.
        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            (new MyThread("onCharacteristicChanged HEX : ", characteristic.getValue())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            if (mSmartDeviceCallback != null) {
                mSmartDeviceCallback.onCharacteristicChanged(gatt, characteristic);
            }

        }

        // Last step of setup. A successful write is accepted only if the serial matches the peer
        // and the descriptor written is the read characteristic's first one; then mReady is set
        // and onConnected fires. Any other outcome reports with the error flag, which disconnects.
        @Override
        public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            MyLog.Log.w(TAG, getDeviceSerialText() + " onDescriptorWrite: " + descriptor.getUuid() + " Status: " + status, 2);
            if (canStopExecution("onDescriptorWrite")) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                updateConnectionState(gatt, "Notification enabled", false);
                if (verifyNexoIdentifier(getDevice(), gatt) && verifyEnableReadNotifications(descriptor.getUuid())) {
                    updateConnectionState(gatt, "onDescriptorWrite verify Nexo Success", false);
                    mReady = true;
                    if (mSmartDeviceCallback != null) {
                        mSmartDeviceCallback.onConnected(getDevice());
                    }
                } else {
                    updateConnectionState(gatt, "onDescriptorWrite verify Nexo Fail", true);
                }
            } else {
                updateConnectionState(gatt, "Descriptor write failure", true);
            }
        }

        /*
         * Use onReadRemoteRssi callback to retrieve RSSI value when connected.
         * As it requires active connection, it may not be called
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
            // Not synchronized, unlike the other callbacks here. Successful readings are converted
            // on the main thread; for example, rssi -70 gives about 3.47, reported as FAR.
            super.onReadRemoteRssi(gatt, rssi, status);
            if (context != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSmartDeviceCallback != null) {
                                    if (getDevice() != null) {
                                        double accuracy = calculateAccuracy(CALIBRATED_TXPOWER, rssi);
                                        mSmartDeviceCallback.onUpdateRssi(getDevice(), rssi, status, accuracy, getDistanceDescriptor(accuracy));
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }
    };

    /**
     * Calls the hidden BluetoothDevice.removeBond through reflection. Any failure, including the
     * method being absent, is caught and logged.
     */
    public void unbind(BluetoothDevice device) {
        try {
            if (device != null) {
                Method method = device.getClass().getMethod("removeBond", (Class[]) null);
                method.invoke(device, (Object[]) null);
                MyLog.Log.e(TAG, "removeBond (Pair) : " + device.getAddress());
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);

        }
    }

    public void bind(BluetoothDevice device) {
    }

    /**
     * Stores the GATT object returned by connectGatt so every later call works on it. Events go to
     * mGattCallback, autoConnect comes from the constructor, and the method always returns true.
     */
    public boolean connectRemoveBound(final BluetoothDevice device, int timeout) {

        mBluetoothGatt = bleConnectionCompat.connectGatt(context, device, autoConnect, mGattCallback);

        return true;

    }


    /**
     * Returns the timeout for one connection attempt: 35 000 ms, after which disconnectTimeout
     * fires.
     */
    private long getDeviceConnectionTimeout(int currentRetry) {
        if (canStopExecution("getDeviceConnectionTimeout")) {
            return 15;
        }
        return 35 * 1000;
    }

    /**
     * Public entry point. It tears down any existing link, builds the identifier from the device
     * name, clears readiness and the retry counter, then delegates to connect(address).
     */
    public void connect(final BluetoothDevice device) {
        {
            if (canStopExecution("connect device")) {
                return;
            }
            if (!isDisconnected()) {
                // disconnect sets the counter to MAX_ATTEMPTS, which is why the counter is reset
                // to 0 below, after this call.
                disconnect(false);
            }
            mDevice = new DordelixIdentifier(device.getName());
            mDevice.setBluetoothDevice(device);
            mConnected = false;
            mReady = false;
            ReconnectAttempts = 0;
            if (mSmartDeviceCallback != null) {
                mSmartDeviceCallback.onUpdate(getDevice(), "Connecting...");
            }
            connect(device.getAddress());
        }
    }

    /**
     * Fetches the adapter through BluetoothUtils and stores it in mBluetoothAdapter. It returns
     * false on a missing context, a null adapter or an exception.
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
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
                return false;

            }
        } else {
            return false;
        }

        return true;
    }

    private boolean connect(final String address) {

        if (canStopExecution("connect address")) {
            return false;
        }

        try {
            // The return value is not read here; the null check on the adapter field that follows
            // decides.
            initialize();
            if (mBluetoothAdapter == null || address == null) {
                MyLog.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized or unspecified address.", 2);
                if (mSmartDeviceCallback != null) {
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                }
                close("connect 1", true);
                return false;
            }

            // The previous GATT client is closed before a new one is created, so at most one is
            // held.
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


            // The attempt is deferred by NextRetryDelay. The true returned below means only that
            // it was scheduled, not that the link is up.
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null && bleConnectionCompat != null) {
                            MyLog.Log.d(TAG, getDeviceSerialText() + " Trying to create a new connection.", 2);
                            mBluetoothDeviceAddress = address;
                            mConnectionState = STATE_CONNECTING;
                            mHandler.removeCallbacks(disconnectTimeout);
                            // Armed before connectGatt, so a peer that never answers still ends in
                            // Reconnect after 35 s.
                            mHandler.postDelayed(disconnectTimeout, getDeviceConnectionTimeout(ReconnectAttempts));
                            connectRemoveBound(device, 1000);
                        }
                    }
                }, NextRetryDelay);
            }

            return true;

        } catch (Exception e) {
            // Any exception aborts the attempt. Unless the device was ready, Connection Failed is
            // reported before close sends onDisconnect.
            MyLog.Log.e(TAG, e);
            mConnectionState = STATE_DISCONNECTED;
            if (mSmartDeviceCallback != null && !mReady) {
                mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
            }
            close("connect 3", true);
            return false;
        }

    }

    /**
     * Marks the connection as closed, cancels the pending timeouts and RSSI reads and
     * reports the disconnection to the callback.
     */
    private synchronized void disconnectCallback() {
        // Setting the counter to MAX_ATTEMPTS makes any retry Reconnect has already posted close
        // instead of reconnecting.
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
     * The retry budget is exhausted; with false, pending timeouts are cancelled too. With true,
     * if the link was up, only gatt.disconnect() is
     * called, so onConnectionStateChange later drives Reconnect, which closes and reports.
     * Otherwise, or with false, the GATT is closed right away. In that case onDisconnect fires
     * only when the flag is true.
     */
    public synchronized void disconnect(boolean disconnect_callback_enable) {
        // With false, the pending connection and discovery timeouts are removed directly; with
        // true, they stay armed.
        mConnected = false;

        ReconnectAttempts = MAX_ATTEMPTS;
        if (!disconnect_callback_enable && mHandler != null) {
            mHandler.removeCallbacks(disconnectTimeout);
            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
        }
        // Captured before the state is overwritten, because the branch below depends on whether
        // the link was up.
        boolean isDisconnect = isDisconnected();
        mConnectionState = STATE_DISCONNECTED;

        try {
            if (mBluetoothGatt != null) {
                if (disconnect_callback_enable && !isDisconnect) {
                    mBluetoothGatt.disconnect();
                } else {
                    close("disconnect", disconnect_callback_enable);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);

        }
    }

    /**
     * Clears the device cache through the hidden {@code BluetoothGatt#refresh()} method.
     */
    private void refreshBLEDeviceCache(final BluetoothGatt gatt, boolean refresh) {
        if (canStopExecution("refreshBLEDeviceCache")) {
            return;
        }

        if (refresh && gatt != null) {
            try {
                // getMethod throws when the hidden method is absent, and that exception is caught
                // and logged below.
                final Method refreshMethod = gatt.getClass().getMethod("refresh");
                if (refreshMethod != null) {
                    final boolean success = (Boolean) refreshMethod.invoke(gatt);
                    MyLog.Log.d(TAG, getDeviceSerialText() + " BLEDeviceCache Refreshing result: " + success, 2);
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, getDeviceSerialText() + " Refreshing failed", e);

            }
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public synchronized void close(String method, boolean disconnect_callback_enable) {
        // Does nothing once onDestroy has cleared the context, which is why onDestroy disconnects
        // before clearing it.
        if (canStopExecution("close()")) {
            return;
        }

        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        // With true, onDisconnect is reported and the retry budget is used up through
        // disconnectCallback.
        if (disconnect_callback_enable) {
            disconnectCallback();
        }

    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null when no GATT client exists yet.
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }


    /**
     * Looks up one service by UUID on the current GATT client, or returns null when there is no
     * client.
     */
    public BluetoothGattService getGattService(UUID name) {
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getService(name);
    }

    /**
     * Maps calculateAccuracy's result onto the bands: -1 from a zero RSSI is UNKNOWN, 0.021 is
     * IMMEDIATE, 1.01 is NEAR and 3.47 is FAR.
     */
    private String getDistanceDescriptor(final double accuracy) {

        if (accuracy < DISTANCE_THRESHOLD_WTF) {
            return "UNKNOWN";
        } else if (accuracy < DISTANCE_THRESHOLD_IMMEDIATE) {
            return "IMMEDIATE";
        } else if (accuracy < DISTANCE_THRESHOLD_NEAR) {
            return "NEAR";
        } else {
            return "FAR";
        }

    }

    /**
     * True only between a verified descriptor write and the next disconnect.
     */
    public Boolean isReady() {
        return mConnected && mReady;

    }

    public Boolean isConnected() {
        return mConnected;
    }


    private void onData(final BluetoothGatt gatt, final String characteristicUuid, final byte[] byteArray) {
    }

    /**
     * Logs the request bytes in the background, stores the command, then writes the bytes to the
     * write characteristic. The result says only whether the write was started; completion arrives
     * in onCharacteristicWrite. It returns false when stopped, when the command or its request is
     * null, when there is no write characteristic or GATT, or on an exception.
     */
    public synchronized boolean sendCommand(DordelixProcedureCommand nexoProcedureCommand) {
        boolean status = false;
        try {
            if (canStopExecution("sendCommand")) {
                return false;
            }

            if (nexoProcedureCommand != null) {
                (new MyThread("sendCommand DataHex : ", nexoProcedureCommand.getRequest())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Stored before the checks below, so it is kept even when nothing is written.
                setNexoProcedureCommand(nexoProcedureCommand);
                if (mWriteCharacteristic != null && mBluetoothGatt != null) {
                    if (nexoProcedureCommand.getRequest() != null) {
                        mWriteCharacteristic.setValue(nexoProcedureCommand.getRequest());
                        status = mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
                        return status;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }


            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            return false;
        }
        return status;
    }

    public int getNotificationEnableDelay() {
        return notificationEnableDelay;
    }

    /**
     * Both setup waits read this field when they are posted, so a change applies from the next
     * discovery on.
     */
    public void setNotificationEnableDelay(int notificationEnableDelay) {
        this.notificationEnableDelay = notificationEnableDelay;
    }

    /**
     * AsyncTask that hex-logs a byte array off the calling thread. It runs on
     * THREAD_POOL_EXECUTOR, so several dumps can run at once instead of queuing on the default
     * serial executor.
     */
    private class MyThread extends AsyncTask<Void, Void, Void> {
        private String prefixTitle;
        private byte[] value = null;

        MyThread(String prefixTitle, byte[] value) {
            this.prefixTitle = prefixTitle;
            this.value = value;
        }

        @Override
        protected synchronized Void doInBackground(Void... params) {
            try {
                MyLog.Log.d(TAG, getDeviceSerialText() + prefixTitle + EncodingUtils.byteArrayToHexString(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs when the connection attempt times out.
     */
    private final Runnable disconnectTimeout = new Runnable() {
        /**
         * {@inheritDoc}
         * Retries the connection unless the device is already connected.
         */
        @Override
        public void run() {
            MyLog.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout.", 2);
            if (canStopExecution("disconnectTimeout")) {
                return;
            }

            // STATE_CONNECTED is set only after discovery. Otherwise the attempt has not finished,
            // and Reconnect decides between retrying and closing.
            if (mConnectionState != STATE_CONNECTED) {
                Reconnect(mBluetoothGatt, true);
            } else {
                // Already connected, so the budget is used up and a later drop closes rather than
                // retries.
                ReconnectAttempts = MAX_ATTEMPTS;

                MyLog.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout but State Connected.", 3);

            }
        }
    };

    /**
     * Runs when service discovery does not finish in time.
     */
    private final Runnable bleDiscoverServicesTimeout = new Runnable() {
        /**
         * {@inheritDoc}
         * Marks the device as disconnected and restarts the connection.
         */
        @Override
        public synchronized void run() {
            // Its synchronized locks this Runnable, not the manager.
            MyLog.Log.w(TAG, getDeviceSerialText() + " BLE DiscoverServices Timeout.", 2);
            if (canStopExecution("bleDiscoverServicesTimeout")) {
                return;
            }
            // Set first, because Reconnect ignores the call while the state is STATE_CONNECTED.
            mConnectionState = STATE_DISCONNECTED;
            {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler != null) {
                                // The connection timeout is cancelled as well, so it cannot start
                                // a second Reconnect for the same failure.
                                mHandler.removeCallbacks(disconnectTimeout);
                            }
                        }
                    });

                }

                // Uses the stored GATT, since this runnable has no callback argument to pass.
                Reconnect(mBluetoothGatt, false);
            }

        }
    };
}

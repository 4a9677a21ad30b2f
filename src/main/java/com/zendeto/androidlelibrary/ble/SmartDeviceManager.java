/*
 * Manages one BLE link to a smart device: it opens a GATT connection, discovers the command
 * service, turns on notifications, validates the device password and any group passwords, and then
 * reports the device as ready. Commands leave through sendCommand, which stores a CommandData as
 * the single pending command. Each notification goes to onData, which uses that record's command
 * and response index to treat the packet as a header or as a data packet, and to decide when the
 * assembled result goes to the SmartDeviceCallback. Timeouts, write failures and drops run as
 * Runnables on a main-looper Handler and lead into Reconnect, disconnect and close. After
 * onDestroy clears the context, canStopExecution makes most entry points return at once.
 */
package com.zendeto.androidlelibrary.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.callback.NotificationCallback;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.PasswordModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.reader.CommandResponds;
import com.zendeto.androidlelibrary.reader.DataParserV2;
import com.zendeto.androidlelibrary.reader.IDataParser;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

public final class SmartDeviceManager {
    public static final int STM2 = 1;
    /**
     * Values of mConnectionState. The connecting value 1 is declared privately below, so
     * getConnectionState can return 1 even though no public constant names it.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    private static final String TAG = "SmartDeviceManager";
    public static final int BLE_DEVICE_MTU_23 = 23; // bytes
    public static final int BLE_DEVICE_MTU_243 = 243; // bytes
    /**
     * Sent as onUpdate text when the password check or a group password check fails, so callers
     * can match the update string against this constant.
     */
    public static final String PASSWORD_WRONG = "Password Wrong";
    /**
     * Prefix for onUpdate messages that carry log-style text, such as the password failure reason
     * built by Utils.ShowPasswordFailedAction.
     */
    public static final String ON_LOG_UPDATE = "onLogUpdate";

    private static final int STATE_CONNECTING = 1;

    public static final int MAX_MTU_REQUEST = 300;

    /**
     * 13 seconds in milliseconds. bleDiscoverServicesTimeout is posted with this delay when
     * discovery starts; if onServicesDiscovered does not cancel it first, the link is treated as
     * dropped and Reconnect runs.
     */
    private final long bleDiscoverServicesTimeOutValue = 13 * 1_000;

    /**
     * Moves to 1 just before connectGatt, and to 2 only in onServicesDiscovered, not when the link
     * itself connects. Disconnect paths and timeouts set it back to 0. Reconnect and
     * disconnectTimeout act only while it is not 2.
     */
    private int mConnectionState;
    /**
     * Taken from byte 14 of the password validation response, read as unsigned.
     */
    private int STMType;
    /**
     * Set when the password validation response is longer than 20 bytes. It decides whether
     * SET_DATA_PACKET_SIZE is sent before onConnect is reported.
     */
    private boolean isBLE5;
    /**
     * Result of the SET_DATA_PACKET_SIZE command. Together with isBLE5 it turns on the
     * 15-records-per-notification parsing in onData.
     */
    private boolean isDataPacketSize;
    /**
     * Read only in onServicesDiscovered, so it must be set before discovery finishes for the
     * one-second RSSI polling to start on that connection.
     */
    private boolean refreshRSSIEnable;
    private BleConnectionCompat bleConnectionCompat = null;

    /**
     * When set, group passwords are sent in the order 0, 2, then 3 or 4 depending on device type,
     * instead of stepping through every index in turn.
     */
    private boolean isGroupFourPasswordEnabled;
    /**
     * Forces the group password sequence even when the device does not report multi-password
     * support.
     */
    private boolean isAllGroupPasswordNecessary;
    private PasswordModel passwordModel;

    private SmartDeviceCallback mSmartDeviceCallback = null;
    /**
     * mConnected becomes true once services are discovered, and mReady once every password step
     * has passed. isReady needs both.
     */
    private boolean mConnected = false, mReady = false;
    /**
     * The "0.0" defaults let Float.parseFloat in the firmware getters succeed before any
     * validation or firmware-detail response has filled these in.
     */
    private String mFirmwareNumber = "0.0";
    private String mSTMFirmwareNumber = "0.0";
    private SmartDevice mDevice;
    private SqLiteSmartDeviceTypeModel mHardwareRevisionInfo;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Assigned in onDescriptorWrite from the command service. sendCommand refuses to send while it
     * is null, so no command can be sent until notifications are enabled.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    /**
     * Bound to the context's main looper. Timeouts, delayed writes and retries are posted here, so
     * they run one after another on the main thread, while GATT callbacks run elsewhere.
     */
    private Handler mHandler;

    /**
     * These two indices come from the password validation response. currentCommandSequence below
     * is built from a word plus a third byte.
     */
    private int currentEventIndex;
    private int lastReadEventIndex;
    private long currentCommandSequence;
    /**
     * Counts READ_ENERGY_METER_ALL_PARAMETER responses. The fifth response delivers the joined
     * data and resets the count to zero.
     */
    private int responseCount;
    /**
     * imageFileCount counts READ_IMAGE_FILE_TABLE responses, and totalImageFileCount holds the
     * file total from the first one. Both are reset only when the table is complete.
     */
    private int imageFileCount;
    private int totalImageFileCount;
    private String mBluetoothDeviceAddress;
    /**
     * When false, any drop or failed connect goes straight to close and onDisconnect, with no
     * retry.
     */
    private boolean isConnectionRetryEnable;
    /**
     * Passed through to connectGatt on every attempt.
     */
    private boolean autoConnect;
    /**
     * Retry counter. It is reset to 0 by connect(SmartDevice) and pushed to MAX_ATTEMPTS once
     * services are discovered or an explicit disconnect happens, so a link that was fully
     * connected is never retried after it drops.
     */
    private int ReconnectAttempts;
    /**
     * Upper bound on retries checked in Reconnect. The default of 5 allows five reconnect attempts
     * after the first failure before the manager gives up.
     */
    private int MAX_ATTEMPTS = 5;
    /**
     * Milliseconds waited in connect(address) before connectGatt is called, on both the first
     * attempt and each retry.
     */
    private long NextRetryDelay = 100;
    private final long mtuRequestDelay = 1000L;
    /**
     * Milliseconds waited before each notification descriptor write and each posted
     * setCharacteristicNotification call.
     */
    private int notificationEnableDelay = 100;
    private Context context;
    /**
     * The one pending command whose replies onData is assembling. sendCommand replaces it, so
     * sending a new command while a multi-packet reply is still arriving sends the remaining
     * packets to the new record.
     */
    private CommandData lastCommandData = null;
    /**
     * Used only to parse smart-hub list packets in the GET_SH_APN data path.
     */
    private IDataParser mDataParser = new DataParserV2();
    /**
     * Keeps the parsed password validation result so that, in sequential group mode, it can be
     * reported once the last group password has been accepted.
     */
    private ValidPasswordCommandData validPasswordCommandData = new ValidPasswordCommandData();
    /**
     * Index of the password group just sent with PROVIDE_MULTIPLE_PASSWORD. It is reset to 0 each
     * time a validation response arrives.
     */
    private int GroupPasswordIndex;

    /**
     * The context must not be null, because its main looper backs the Handler. autoConnect stays
     * false with this constructor.
     */
    public SmartDeviceManager(Context context, SmartDeviceCallback mSmartDeviceCallback, boolean isConnectionRetryEnable) {
        this.mSmartDeviceCallback = mSmartDeviceCallback;
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
        bleConnectionCompat = new BleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
    }

    /**
     * Same as the three-argument constructor, but also sets the autoConnect flag used for every
     * connectGatt call.
     */
    public SmartDeviceManager(Context context, SmartDeviceCallback mSmartDeviceCallback, boolean isConnectionRetryEnable, boolean autoConnect) {
        this.mSmartDeviceCallback = mSmartDeviceCallback;
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
        bleConnectionCompat = new BleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
        this.autoConnect = autoConnect;
    }

    /**
     * When a model is set, group passwords come from it by index. When it is null,
     * sendCommand(int) looks them up through Utils by the device address.
     */
    public void setPasswordModel(PasswordModel passwordModel) {
        this.passwordModel = passwordModel;
    }

    /**
     * Takes effect only if set before onServicesDiscovered runs for the connection.
     */
    public void setRefreshRSSIEnable(boolean refreshRSSIEnable) {
        this.refreshRSSIEnable = refreshRSSIEnable;
    }

    public void setGroupFourPasswordEnabled(boolean groupFourPasswordEnabled) {
        isGroupFourPasswordEnabled = groupFourPasswordEnabled;
    }

    public void setAllGroupPasswordNecessary(boolean allGroupPasswordNecessary) {
        this.isAllGroupPasswordNecessary = allGroupPasswordNecessary;
    }

    public Context getContext() {
        return context;
    }

    public void setSmartDeviceCallback(SmartDeviceCallback mSmartDeviceCallback) {
        this.mSmartDeviceCallback = mSmartDeviceCallback;
    }

    public boolean isSmartDeviceCallbackNull() {
        return mSmartDeviceCallback == null;
    }

    /**
     * Joins four ASCII fields with no separators: the prefix padded right and the date padded left
     * by the Utils helpers, with the two ids written as plain decimal text. Because the ids are
     * not padded, the length varies: with 8-character prefix and date fields, orderId 12 and
     * productId 7 give 8 + 2 + 1 + 8 = 19 bytes. getBytes uses the platform default charset.
     */
    public static byte[] toSerialNumber(String prefix, int orderId, int productId, String date) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(Utils.padRight(prefix, 8).getBytes());
        outputStream.write(Integer.toString(orderId).getBytes());
        outputStream.write(Integer.toString(productId).getBytes());
        outputStream.write(Utils.padLeft(date, 8).getBytes());
        return outputStream.toByteArray();
    }

    /**
     * Returns true once onDestroy has cleared the context, or if the handler is missing. Posted
     * Runnables and callbacks check it first so they stop instead of touching released state, and
     * the function name is logged.
     */
    private boolean canStopExecution(String functionName) {
        if (context == null || mHandler == null) {
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " " + functionName + " Stop Execution Because May Be Context OR Handler NULL", MyBugfender.LogType.QA);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used only to prefix log lines. It returns an empty string when there is no device or reading
     * the serial throws.
     */
    private String getDeviceSerialText() {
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
     * Callback calls in this class are wrapped in null checks, so after this they are skipped
     * while the connection keeps running.
     */
    public void onRemoveCallback() {
        mSmartDeviceCallback = null;
    }

    /**
     * The order matters. The callback is cleared first so the disconnect and close that follow
     * report nothing. close runs with callDelay false so disconnectCallback does not fire. The
     * context is cleared only after close, because close itself returns early through
     * canStopExecution once the context is null.
     */
    public void onDestroy() {
        MyBugfender.Log.d(TAG, getDeviceSerialText() + " onDestroy", MyBugfender.LogType.NONE);
        mSmartDeviceCallback = null;
        disconnect(false);
        close("onDestroy", false);
        context = null;
        mBluetoothAdapter = null;
        mWriteCharacteristic = null;
        mHardwareRevisionInfo = null;
        mBluetoothGatt = null;
        bleConnectionCompat = null;
    }

    public SmartDevice getDevice() {
        return mDevice;
    }

    /**
     * Only state 0 counts, so a connection still being attempted is not disconnected.
     */
    public boolean isDisconnected() {
        return mConnectionState == STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Armed in connect(address) with the configured timeout and cancelled when the link connects.
     * If it fires before services are discovered, it starts the retry path. If the state is
     * already connected, it blocks any further retries.
     */
    private final Runnable disconnectTimeout = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout.", MyBugfender.LogType.QA);
            if (canStopExecution("disconnectTimeout")) return;
            // The second argument to Reconnect is only logged there.
            if (mConnectionState != STATE_CONNECTED) {
                Reconnect(mBluetoothGatt, true);
            } else {
                ReconnectAttempts = MAX_ATTEMPTS;
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout but State Connected.", MyBugfender.LogType.ALL);
            }
        }
    };

    /**
     * Runs only while the state is not connected. It first reports "Disconnected" without tearing
     * down the link, then decides on the handler thread. If retries are enabled, attempts remain
     * and an address is known, it counts an attempt and reconnects. Otherwise it closes with
     * callDelay true, so onDisconnect fires. Example with MAX_ATTEMPTS 5: failures one to five
     * each cause a reconnect, and the sixth leads to "Connection Failed" and close.
     */
    private synchronized void Reconnect(BluetoothGatt mBluetoothGatt, boolean disconnectEnable) {
        MyBugfender.Log.d(TAG, getDeviceSerialText() + " Reconnect  disconnectEnable : " + disconnectEnable, MyBugfender.LogType.QA);
        if (canStopExecution("Reconnect")) return;
        if (mHandler != null && mConnectionState != STATE_CONNECTED) {
            updateConnectionState(mBluetoothGatt, "Disconnected", false);
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " Disconnected from GATT server.", MyBugfender.LogType.QA);
            mConnected = false;
            // The retry decision is posted instead of run inline, because Reconnect is often
            // reached from a GATT callback thread, and connect and close expect the handler
            // thread.
            mHandler.post(() -> {
                if (mHandler != null) {
                    if (isConnectionRetryEnable) {
                        if (ReconnectAttempts < MAX_ATTEMPTS) {
                            ReconnectAttempts = ReconnectAttempts + 1;
                            if (mSmartDeviceCallback != null && mBluetoothDeviceAddress != null) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Retry " + ReconnectAttempts + " Time");
                                mConnectionState = SmartDeviceManager.STATE_CONNECTING;
                                MyBugfender.Log.d(TAG, getDeviceSerialText() + " Connect ReconnectAttempts => " + ReconnectAttempts, MyBugfender.LogType.ALL);
                                connect(mBluetoothDeviceAddress);
                            } else {
                                close("Reconnect 1", true);
                            }
                        } else {
                            // "Connection Failed" is reported only if the password steps never
                            // finished, so a link that was ready and then dropped shows only
                            // onDisconnect.
                            if (ReconnectAttempts >= MAX_ATTEMPTS && !mReady) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                            }
                            close("Reconnect 2", true);
                        }
                    } else {
                        if (!mReady) {
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                        }
                        close("Reconnect 3", true);
                    }
                }
            });
        }
    }

    /**
     * Forwards a status text to the callback. With disconnect true it also calls
     * disconnect(false), which leaves the retry counter unchanged.
     */
    private void updateConnectionState(final BluetoothGatt mBluetoothGatt, final String status, Boolean disconnect) {
        if (canStopExecution("updateConnectionState")) return;

        if (mSmartDeviceCallback != null)
            mSmartDeviceCallback.onConnectStateChange(getDevice(), status, disconnect);

        if (disconnect) {
            disconnect(false);
        }
    }

    public String getDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    public void bind(BluetoothDevice device) {
    }

    /**
     * removeBond is a hidden BluetoothDevice method, so it is reached through reflection. Any
     * reflection or invocation failure is caught and logged.
     */
    public void unbind(BluetoothDevice device) {
        if (device != null) {
            try {
                Method removeBondMethod = device.getClass().getMethod("removeBond", (Class[]) null);
                removeBondMethod.invoke(device, (Object[]) null);
                MyBugfender.Log.e(TAG, "removeBond (Pair) : " + device.getAddress());
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

    /**
     * Finds the command service and, for each of its characteristics, turns on local notification.
     * When that succeeds, it schedules a write of the enable value to the characteristic's first
     * descriptor. On Android 12 and later, if BLUETOOTH_CONNECT is not granted, it returns at the
     * first characteristic and sets nothing up.
     */
    private synchronized boolean getServiceCharacteristic(BluetoothGatt mBluetoothGatt) {
        if (canStopExecution("getServiceCharacteristic")) return false;
        if (mBluetoothGatt.getServices() != null) {
            BluetoothGattService mGattService = mBluetoothGatt.getService(SmartDeviceUtils.CommandService);
            if (mGattService != null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothGattService : " + mGattService.getUuid().toString(), MyBugfender.LogType.QA);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "BluetoothGattService : " + mGattService.getUuid().toString());
                if (mGattService.getCharacteristics() != null) {
                    for (BluetoothGattCharacteristic characteristic : mGattService.getCharacteristics()) {
                        if (characteristic != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return false;
                                }
                            }
                            boolean characteristicNotifySuccess = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " setCharacteristicNotification Result : " + characteristicNotifySuccess + " " + characteristic.getUuid().toString(), MyBugfender.LogType.QA);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onUpdate(getDevice(), "setCharacteristicNotification Result : " + characteristicNotifySuccess + " " + characteristic.getUuid().toString());
                            // A descriptor write is scheduled only after local notification is
                            // accepted. Each successful write later triggers onDescriptorWrite,
                            // which starts the password check.
                            if (characteristicNotifySuccess) {
                                if (characteristic.getDescriptors() != null && characteristic.getDescriptors().size() > 0) {
                                    DescriptorNotificationEnable(characteristic.getDescriptors().get(0));
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public int getNotificationEnableDelay() {
        return notificationEnableDelay;
    }

    public void setNotificationEnableDelay(int notificationEnableDelay) {
        this.notificationEnableDelay = notificationEnableDelay;
    }

    /**
     * The write is delayed by notificationEnableDelay. When several characteristics qualify, they
     * share the same delay and their writes run one after another on the handler. writeDescriptor
     * feeds each result into the write-failure watchdog.
     */
    private void DescriptorNotificationEnable(final BluetoothGattDescriptor bluetoothGattDescriptor) {
        if (canStopExecution("DescriptorNotificationEnable")) return;
        if (mHandler != null)
            mHandler.postDelayed(() -> {
                boolean isNotifyDescriptor = bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "BluetoothGattDescriptor Notification Enable : " + isNotifyDescriptor);
                writeDescriptor(bluetoothGattDescriptor);
            }, notificationEnableDelay);
    }

    /**
     * Returns a boxed Boolean built from two primitive fields, so it is never null.
     */
    public Boolean isReady() {
        return mConnected && mReady;
    }

    public Boolean isConnected() {
        return mConnected;
    }

    public CommandData getLastCommandData() {
        return lastCommandData;
    }

    private void setLastCommandData(CommandData data) {
        lastCommandData = data;
    }

    /**
     * Every notification is routed here. Only packets from NotifyCharacteristic with a non-empty
     * payload and a pending command are handled. Response index 0 marks the first, header packet;
     * header handlers raise the index when data packets follow. With an index above 0 and success,
     * each packet adds to count until count equals totalCount. At that point the pending command
     * is cleared and the result is delivered. Any exception, such as a packet shorter than a fixed
     * copy length, is logged and the packet is dropped.
     */
    private void onData(BluetoothGatt gatt, String uuid, byte[] response) {
        try {
            if (canStopExecution("onData")) return;

            // Without a pending command there is no context to read the packet in, so it is
            // ignored.
            if (getLastCommandData() != null) {
                if (uuid.equals(SmartDeviceUtils.NotifyCharacteristic.toString())) {
                    if (response == null || response.length == 0) return;

                    CommandData mLastCommandData = getLastCommandData();
                    // Only header packets are logged with their hex, which keeps long multi-packet
                    // transfers from flooding the log.
                    if (mLastCommandData.getResponseIndex() <= 0)
                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + mLastCommandData.getCommand().name() + " ResponseIndex : " + mLastCommandData.getResponseIndex() + " Count " + (mLastCommandData.getCount() + 1) + " / TotalCount : " + mLastCommandData.getTotalCount() + " CommandStatus : " + Utils.bytesToHex(response), MyBugfender.LogType.QA);

                    // Data-packet path. count is raised before any use, so it is the 1-based
                    // number of the packet being handled.
                    if (mLastCommandData.getResponseIndex() > 0 && mLastCommandData.getSuccess()) {
                        mLastCommandData.setCount(mLastCommandData.getCount() + 1);

                        // The header branch has already placed 7 header bytes in the raw buffer,
                        // and each data packet adds 16 more. With totalCount 3, the delivered
                        // buffer holds 7 + 48 = 55 bytes.
                        if (mLastCommandData.getCommand() == Commands.GET_COOLER_VENDING_STATUS) {
                            try {
                                // Only the first 16 bytes are kept
                                mLastCommandData.getRawData().write(response, 0, 16);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                                if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                    // The pending command is cleared before the callback runs, so
                                    // a command sent from inside the callback starts fresh. The
                                    // local reference still holds the finished data.
                                    setLastCommandData(null);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                    }
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GET_WIFI_SSID_PASSWORD) {
                            try {
                                // remainTotalBytes starts at the byte total from the header. Each
                                // packet carries a 3-byte prefix that is kept only for the first
                                // packet. Example with 40 bytes: packet 1 writes 20 bytes and 23
                                // remain, packet 2 writes bytes 3 to 19 and 6 remain, packet 3
                                // writes 6 bytes from offset 3, for 43 bytes in all.
                                int totalReadBytes = mLastCommandData.getRemainTotalBytes();
                                if (totalReadBytes >= 17) {
                                    if (mLastCommandData.getCount() == 1) {
                                        mLastCommandData.getRawData().write(response, 0, 20);
                                        mLastCommandData.setRemainTotalBytes(totalReadBytes - 17);
                                    } else {
                                        mLastCommandData.getRawData().write(response, 3, 17);
                                        mLastCommandData.setRemainTotalBytes(totalReadBytes - 17);
                                    }
                                } else {
                                    // If the whole payload fits in the first packet, its prefix
                                    // plus totalReadBytes are kept. For 10 bytes that is 13 bytes
                                    // from offset 0.
                                    if (mLastCommandData.getCount() == 1) {
                                        mLastCommandData.getRawData().write(response, 0, totalReadBytes + 3);
                                        mLastCommandData.setRemainTotalBytes(0);
                                    } else {
                                        if (totalReadBytes != 0) {
                                            mLastCommandData.getRawData().write(response, 3, totalReadBytes);
                                            mLastCommandData.setRemainTotalBytes(0);
                                        }
                                    }
                                }
                                if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                    setLastCommandData(null);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                    }
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.CURRENT_SENSOR_DATA) {
                            try {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                                // StockGateway packets give 17 bytes each, and other types 16. For
                                // StockGateway the header branch has already kept a 3-byte header.
                                if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                    mLastCommandData.getRawData().write(response, 0, 17);
                                } else {
                                    mLastCommandData.getRawData().write(response, 0, 16);
                                }
                                if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                    setLastCommandData(null);
                                    // StockGateway results are parsed through CommandResponds into
                                    // onCommandData. Other device types get the command's data
                                    // list through onData.
                                    if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                        }
                                    } else {
                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onData(getDevice(), mLastCommandData.getCommand(), mLastCommandData.getDataList(), mLastCommandData.getRawData());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_FFA_PARAMETER || mLastCommandData.getCommand() == Commands.READ_FDE_PARAMETER) {
                            try {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                                // Middle packets are appended whole at the line after the else.
                                // The final packet is appended only at completion, and only while
                                // a callback is set.
                                if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                    setLastCommandData(null);
                                    if (mSmartDeviceCallback != null) {
                                        // These device types end their data with a carriage return
                                        if (getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDE || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2) {
                                            // For these types, bytes from the first 13 onward in
                                            // the final packet are discarded. With no 13 present,
                                            // the whole packet is kept.
                                            for (byte data : response) {
                                                if (data == 13) {
                                                    break;
                                                } else {
                                                    mLastCommandData.getRawData().write(data);
                                                }
                                            }
                                        } else {
                                            mLastCommandData.getRawData().write(response);
                                        }
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                    }
                                } else {
                                    mLastCommandData.getRawData().write(response);
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_EVENT_X_TO_Y) {
                            // Records from devices other than hubs and gateways have the serial
                            // bytes patched in place before they are stored.
                            if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                                replaceDefaultWithOriginalSerialNumber(response);
                            }
                            // One 16-byte event record is kept per notification, and progress is
                            // counted in records.
                            mLastCommandData.getRawData().write(response, 0, 16);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                            if (mLastCommandData.getTotalCount() == mLastCommandData.getCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onData(getDevice(), mLastCommandData.getCommand(), mLastCommandData.getDataList(), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_IMAGE_DATA || mLastCommandData.getCommand() == Commands.READ_IMAGE_SPECIFIC_SEQUENCE) {
                            // packetId counts data packets, and packetCount comes from the image
                            // header. Completion is reported when they match, so a reply with more
                            // packets than announced never reaches the completion check again.
                            mLastCommandData.setPacketId(mLastCommandData.getPacketId() + 1);
                            mLastCommandData.getRawData().write(response, 0, response.length);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onImageDownloadProgress(getDevice(), mLastCommandData.getPacketId(), mLastCommandData.getPacketCount());
                            if (mLastCommandData.getPacketId() == mLastCommandData.getPacketCount()) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onImageDownloadCompleted(getDevice(), true, mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GET_SH_APN) {
                            // The second byte of the packet is a status that chooses between
                            // smart-hub list data (8 or 9) and APN text (1, 2, 23, 24). The first
                            // 16 bytes are kept in raw data in either case.
                            mLastCommandData.getRawData().write(response, 0, 16);
                            BinaryReader binaryReader = new BinaryReader(response);
                            binaryReader.read(); // success
                            int status = binaryReader.read();
                            Log.d(TAG, "onData: Commands.GET_SH_APN => " + status);
                            // Status 8 also marks the list as ping data through
                            // Utils.smartHubPingListDataResponse. Both Utils flags are static, so
                            // they are shared by every manager instance.
                            if (status == 8 || status == 9) { // Smart Hub data
                                SmartDevice.processSmartHubListData(response, mLastCommandData.getDataList(), mDataParser, status == 8);
                                Utils.smartHubListResponse = true;
                                Utils.smartHubPingListDataResponse = status == 8;
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                                if (mLastCommandData.getTotalCount() == mLastCommandData.getCount()) {
                                    setLastCommandData(null);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onData(getDevice(), mLastCommandData.getCommand(), mLastCommandData.getDataList(), mLastCommandData.getRawData());
                                }
                            } else if (status == 1 || status == 2 || status == 23 || status == 24) {// APN data
                                // Skips the third byte so the text starts at offset 3.
                                binaryReader.read();
                                String data = "";
                                try {
                                    // totalBytes is the text length still unread. Up to 17
                                    // characters come from each packet and the counter drops by 17
                                    // per full chunk. Example with 30 bytes: the first packet
                                    // reads 17 characters and leaves 13, and the second reads 13.
                                    if (mLastCommandData.getTotalBytes() <= 17) {
                                        try {
                                            data = binaryReader.readString(mLastCommandData.getTotalBytes());
                                        } catch (Exception ex) {
                                            MyBugfender.Log.e(TAG, ex);
                                        }
                                    } else {
                                        if (mLastCommandData.getTotalBytes() >= 17) {
                                            data = binaryReader.readString(17);
                                        } else {
                                            data = binaryReader.readString(mLastCommandData.getTotalBytes());
                                        }
                                        mLastCommandData.setTotalBytes(mLastCommandData.getTotalBytes() - 17);
                                    }
                                    Log.d(TAG, data + "");
                                    // The text builds up in a static Utils field across packets
                                    // and across commands. Nothing in this class resets it.
                                    Utils.shApnResponseString = Utils.shApnResponseString + data;
                                    Log.d(TAG, "onData: Commands.GET_SH_APN => shApnResponseString " + Utils.shApnResponseString);
                                    // In this path the pending command is not cleared at
                                    // completion, and the callback gets only the last packet to
                                    // parse.
                                    if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                        if (mSmartDeviceCallback != null) {
                                            Log.d(TAG, "onData: Utils.shApnResponseString => " + Utils.shApnResponseString);
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                        }
                                    }
                                } catch (IOException ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        } else if (is240BytesSupported()) {
                            // In 240-byte mode, totalCount is a record count and each notification
                            // holds up to 15 records of 16 bytes. Example with 40 records: 40 / 15
                            // = 2 remainder 10, so 3 packets. Progress reads 15, 30, then (3 - 1)
                            // × 15 + 10 = 40, and the last packet gives 10 records.
                            int totalRead = mLastCommandData.getTotalCount() / 15;
                            int modulo = mLastCommandData.getTotalCount() % 15;
                            if (modulo != 0) totalRead++;
                            MyBugfender.Log.d(TAG, "Count :" + mLastCommandData.getCount() + " divide : " + totalRead + " modulo : " + modulo, MyBugfender.LogType.NONE);
                            // On the last packet with no remainder, for example 30 records in 2
                            // packets, a full 15 records are copied and progress reads 30.
                            if (totalRead == mLastCommandData.getCount()) {
                                if (modulo != 0) {
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onDataProgress(getDevice(), ((mLastCommandData.getCount() - 1) * 15) + modulo, mLastCommandData.getTotalCount());
                                } else {
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount() * 15, mLastCommandData.getTotalCount());
                                    modulo = 15;
                                }
                            } else {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount() * 15, mLastCommandData.getTotalCount());
                                modulo = 15;
                            }

                            if (mSmartDeviceCallback != null) {

                                int startIndex = 0;
                                // The notification must hold modulo × 16 bytes, or arraycopy
                                // throws and the outer catch drops the whole packet.
                                for (int i = 0; i < modulo; i++) {
                                    byte[] bytes = new byte[16];
                                    System.arraycopy(response, startIndex, bytes, 0, 16);
                                    startIndex = startIndex + 16;

                                    if (!(SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) || SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType()))) {
                                        replaceDefaultWithOriginalSerialNumber(bytes);
                                    }
                                    mLastCommandData.getRawData().write(bytes);
                                }
                            }

                            // Completion is judged by packets received, not by records, using the
                            // packet count computed above.
                            if (totalRead == mLastCommandData.getCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onData(getDevice(), mLastCommandData.getCommand(), mLastCommandData.getDataList(), mLastCommandData.getRawData());
                            }
                        } else {
                            // Default mode without 240-byte support: one 16-byte record per
                            // notification, patched with the serial unless the device is a hub or
                            // gateway.
                            if (!(SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) || SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType()))) {
                                replaceDefaultWithOriginalSerialNumber(response);
                            }
                            mLastCommandData.getRawData().write(response, 0, 16);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), mLastCommandData.getCount(), mLastCommandData.getTotalCount());
                            if (mLastCommandData.getTotalCount() == mLastCommandData.getCount()) {
                                // The logged count is count + 1, while the completion check above
                                // uses count itself.
                                Log.d(TAG, getDeviceSerialText() + " CommandData : " + mLastCommandData.getCommand().name() + " ResponseIndex : " + mLastCommandData.getResponseIndex() + " Count " + (mLastCommandData.getCount() + 1) + " / TotalCount : " + mLastCommandData.getTotalCount());
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onData(getDevice(), mLastCommandData.getCommand(), mLastCommandData.getDataList(), mLastCommandData.getRawData());
                            }
                        }
                    } else {
                        // Header for vending status. Type 2 is a complete status and is delivered
                        // at once. Type 3 announces a multi-packet transfer whose packet count
                        // follows a UInt field.
                        if (mLastCommandData.getCommand() == Commands.GET_COOLER_VENDING_STATUS) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            int cp = binaryReader.read();
                            if (cp == 2) {
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            } else if (cp == 3) {
                                // The first 7 bytes of the header go into raw data so the final
                                // result starts with them. Data packets follow only when the
                                // header reports success and a count above zero; otherwise the
                                // header alone is delivered.
                                binaryReader.readUInt();
                                mLastCommandData.setTotalCount(binaryReader.read());
                                mLastCommandData.getRawData().write(response, 0, 7);
                                if (mLastCommandData.getSuccess() && mLastCommandData.getTotalCount() > 0) {
                                    mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                } else {
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                    }
                                }
                            }
                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_IMAGE_FILE_TABLE) {
                            // Each response is counted while the response index stays 0, so every
                            // table response passes through this header branch.
                            imageFileCount++;
                            if (imageFileCount == 1) {
                                BinaryReader binaryReader = new BinaryReader(response);
                                binaryReader.read();
                                // The file total is read only from the first response, as a word
                                // with its bytes reversed.
                                totalImageFileCount = binaryReader.readWordReverse(); // total number of files
                                try {
                                    binaryReader.close();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }

                            mLastCommandData.getRawData().write(response, 0, response.length);
                            // The first response plus one per file: with 3 files, the result is
                            // delivered on the fourth response, and the counters reset for the
                            // next table read.
                            if (imageFileCount == (totalImageFileCount + 1)) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                imageFileCount = 0;
                                totalImageFileCount = 0;
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_IMAGE_DATA || mLastCommandData.getCommand() == Commands.READ_IMAGE_SPECIFIC_SEQUENCE) {
                            // A successful image header moves the command into the data-packet
                            // path and records how many packets will follow. A failure delivers
                            // the header as a failed completion.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            if (mLastCommandData.getSuccess()) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                mLastCommandData.setPacketCount(binaryReader.readWordReverse());
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onImageDownloadProgress(getDevice(), mLastCommandData.getPacketId(), mLastCommandData.getPacketCount());
                            } else {
                                if (mSmartDeviceCallback != null) {
                                    mLastCommandData.getRawData().write(response, 0, response.length);
                                    mSmartDeviceCallback.onImageDownloadCompleted(getDevice(), mLastCommandData.getSuccess(), mLastCommandData.getRawData());
                                }
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_FFA_PARAMETER || mLastCommandData.getCommand() == Commands.READ_FDE_PARAMETER) {
                            // The response index rises before the success check, so even an error
                            // header moves later packets into the data path.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            if (mLastCommandData.getSuccess()) {
                                // This word is the total parameter length in bytes. The packet
                                // size depends on whether 240-byte mode is active.
                                int totalCount = binaryReader.readWord();
                                int packetSize; // Packet size

                                if (is240BytesSupported()) {
                                    packetSize = SmartDevice.MTU_RECORD_SIZE;
                                } else {
                                    packetSize = SmartDevice.FFA_PARAMETER_RECORD_SIZE;
                                }

                                if (totalCount > 0) {
                                    // Total size does not fit into a single packet (3 header bytes)
                                    if (totalCount > packetSize - 3) {
                                        // Packet count is the byte total divided by packet size,
                                        // rounded up. If packetSize were 20 and totalCount 50, 50
                                        // / 20 = 2 remainder 10 gives 3 packets. count starts at 1
                                        // because the header is the first packet, so two more
                                        // notifications complete it.
                                        int modulo = totalCount % packetSize;
                                        int total = totalCount / packetSize;
                                        if (modulo > 0) {
                                            mLastCommandData.setTotalCount(total + 1);
                                        } else {
                                            mLastCommandData.setTotalCount(total);
                                        }
                                        mLastCommandData.setCount(1);
                                        try {
                                            // Single Response Header(Success Byte + Total Packet Size)
                                            mLastCommandData.getRawData().write(response);
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }
                                    } else {  // Total size fits into a single packet
                                        // Here totalCount is set to the byte total, not a packet
                                        // count, and the single packet is delivered at once.
                                        mLastCommandData.setTotalCount(totalCount);
                                        try {
                                            mLastCommandData.getRawData().write(response);
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                    }
                                } else {
                                    // If Total Packet Size Is Zero(0)
                                    // Single Response Header(Success Byte + Total Packet Size)
                                    mLastCommandData.getRawData().write(response);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            } else {
                                // Error Packet(Success Byte + ErrorCode)
                                mLastCommandData.getRawData().write(response);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.PROVIDE_MULTIPLE_PASSWORD) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " onData PROVIDE_MULTIPLE_PASSWORD : response[0] " + response[0] + " response[1] " + response[1] + "\n" + getLastCommandData().getCommand().name(), MyBugfender.LogType.QA);
                            // The success byte decides whether the next group password is sent or
                            // the connection is dropped.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mLastCommandData.getSuccess()) {
                                // Group-four order: group 0, then group 2, then group 3 for
                                // SmartTag and SmartVision types or group 4 for others. Each
                                // return leaves the rest to the next response.
                                if (isGroupFourPasswordEnabled) {
                                    if (GroupPasswordIndex == 0) {
                                        GroupPasswordIndex = 2;
                                        sendCommand(GroupPasswordIndex);
                                        return;
                                    } else if (GroupPasswordIndex == 2) {
                                        if (SmartDeviceType.isSmartTag(getDevice().getSmartDeviceType()) || SmartDeviceType.isSmartVision(getDevice().getSmartDeviceType())) {
                                            GroupPasswordIndex = 3;
                                        } else {
                                            GroupPasswordIndex = 4;
                                        }
                                        sendCommand(GroupPasswordIndex);
                                        return;
                                    } else {
                                        // Last group accepted. The device becomes ready, and for
                                        // BLE5 devices onConnect waits for the packet-size
                                        // response.
                                        if (mSmartDeviceCallback != null) {
                                            mReady = true;
                                            if (isBLE5) {
                                                sendCommand(Commands.SET_DATA_PACKET_SIZE, new byte[]{});
                                            } else {
                                                mSmartDeviceCallback.onConnect(getDevice());
                                            }
                                        }
                                    }
                                } else {
                                    // Sequential mode sends the next index. sendCommand(int)
                                    // returns false once the index passes the device's group count
                                    // (4 or 5), which ends the sequence: the saved validation
                                    // result is reported, the device becomes ready, and the
                                    // connection completes.
                                    if (!sendCommand(++GroupPasswordIndex)) {
                                        if (mSmartDeviceCallback != null && validPasswordCommandData != null) {
                                            mSmartDeviceCallback.onCommandData(getDevice(), validPasswordCommandData.getListData(), validPasswordCommandData.getRawData());
                                        }
                                        mReady = true;
                                        if (mSmartDeviceCallback != null) {
                                            if (isBLE5) {
                                                sendCommand(Commands.SET_DATA_PACKET_SIZE, new byte[]{});
                                            } else {
                                                mSmartDeviceCallback.onConnect(getDevice());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The second byte is passed to Utils to describe the failure
                                // reason.
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), ON_LOG_UPDATE + " " + Utils.ShowPasswordFailedAction("SmartDeviceManager", binaryReader.read()));
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), PASSWORD_WRONG);
                                // Services have been discovered by now, so the retry counter is
                                // already at its maximum and the drop that follows closes without
                                // reconnecting.
                                disconnect(false);
                            }
                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.ENABLE_MULTI_PASSWORD) {
                            if (SDKInsigma.isDebug())
                                MyBugfender.Log.d(TAG, "onData: ENABLE_MULTI_PASSWORD", MyBugfender.LogType.NONE);
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.DISABLE_MULTI_PASSWORD) {
                            // No response handling
                        } else if (mLastCommandData.getCommand() == Commands.SET_WIFI_SSID_PASSWORD) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GET_SMART_HUB_WIFI_BLE_MAC) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.CHANGE_FFMB_PARAMETER_VALUE) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.SET_VALIDATE_PASSWORD) {
                            // Validation response layout as read: success byte, firmware major and
                            // minor, external major and minor, two event-index words, then a word
                            // and a byte for the command sequence. Byte 14 and the total length
                            // are read directly.
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " SET_VALIDATE_PASSWORD Response Hex : " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            // This is an absolute offset and does not depend on where the reader
                            // is.
                            STMType = response[14] & 0xFF;
                            // A response longer than 20 bytes can only arrive over a larger MTU,
                            // so length is used to mark the device as BLE5.
                            isBLE5 = response.length > 20;

                            // A failed check is only reported here. The parsing and the next steps
                            // below still run.
                            if (!mLastCommandData.getSuccess()) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), ON_LOG_UPDATE + " Password Invalid");
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), PASSWORD_WRONG);
                            }

                            // Only SmartVision devices take the external pair as their STM
                            // firmware. Others keep the previous value, which is "0.0" on a new
                            // manager.
                            int major = binaryReader.read();
                            int minor = binaryReader.read();
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware Major : " + major + " Firmware Minor : " + minor, MyBugfender.LogType.QA);
                            int externalMajor = binaryReader.read();
                            int externalMinor = binaryReader.read();
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " STMFirmware Major : " + externalMajor + " STMFirmware Minor : " + externalMinor, MyBugfender.LogType.QA);
                            if (getDevice() != null) {
                                mFirmwareNumber = Utils.getDeviceFirmware(major, minor);
                                if (SmartDeviceType.isSmartVision(getDevice().getName())) {
                                    mSTMFirmwareNumber = Utils.getDeviceFirmware(externalMajor, externalMinor);
                                }
                            }
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware : " + mFirmwareNumber + " STMFirmware : " + mSTMFirmwareNumber, MyBugfender.LogType.QA);

                            currentEventIndex = binaryReader.readWord();
                            lastReadEventIndex = binaryReader.readWord();
                            // The third byte forms bits 16 to 23. Example: word 515 and byte 1
                            // give 515 + 65536 = 66051.
                            currentCommandSequence = binaryReader.readWord() + (binaryReader.read() * 256 * 256);

                            // Saves the firmware before the callback runs, then broadcasts the
                            // upload action.
                            saveFirmware();
                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                            // The validation result is reported here in every mode. In sequential
                            // group mode it is sent a second time once the chain finishes.
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }

                            if (getDevice() != null) {
                                // The group index restarts at 0 on each validation, so the
                                // password sequence always begins at group 0.
                                GroupPasswordIndex = 0;
                                MyBugfender.Log.d(TAG, getDeviceSerialText() + " isMultiPasswordEnable : " + getDevice().isMultiPasswordEnable(), MyBugfender.LogType.QA);
                                // Group-four mode begins with group 0 and continues in the
                                // PROVIDE_MULTIPLE_PASSWORD handler.
                                if (isGroupFourPasswordEnabled) {
                                    GroupPasswordIndex = 0;
                                    sendCommand(GroupPasswordIndex);
                                } else if (getDevice().isMultiPasswordEnable() || isAllGroupPasswordNecessary) {
                                    // The result is saved before the sequence starts, because the
                                    // pending command will be replaced by the first password
                                    // command.
                                    validPasswordCommandData = new ValidPasswordCommandData();
                                    validPasswordCommandData.setListData(CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()));
                                    validPasswordCommandData.setRawData(mLastCommandData.getRawData());
                                    sendCommand(GroupPasswordIndex);
                                } else {
                                    // Without group passwords, a BLE5 device moves to the
                                    // packet-size step, and readiness waits for that response.
                                    if (isBLE5) {
                                        sendCommand(Commands.SET_DATA_PACKET_SIZE, new byte[]{});
                                    }

                                    // Non-BLE5 devices become ready here. onConnect is delayed 500
                                    // ms and checks the callback again, since it may have been
                                    // removed in the meantime.
                                    if (mLastCommandData.getSuccess() && !isBLE5) {
                                        mReady = true;
                                        if (mSmartDeviceCallback != null) {
                                            mHandler.postDelayed(() -> {
                                                if (mSmartDeviceCallback != null)
                                                    mSmartDeviceCallback.onConnect(getDevice());
                                            }, 500);
                                        }
                                    }
                                }
                            }
                        } else if (mLastCommandData.getCommand() == Commands.SET_DATA_PACKET_SIZE) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            // Success here enables 240-byte parsing for later commands through
                            // is240BytesSupported.
                            isDataPacketSize = mLastCommandData.getSuccess();
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }

                            // On failure, mReady stays false and this branch posts no onConnect.
                            if (mLastCommandData.getSuccess()) {
                                mReady = true;
                                if (mSmartDeviceCallback != null) {
                                    mHandler.postDelayed(() -> {
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onConnect(getDevice());
                                    }, 500);
                                }
                            }
                        } else if (mLastCommandData.getCommand() == Commands.FIRMWARE_DETAIL) {
                            // Parses the same firmware fields as the validation response, but
                            // saves nothing to the database.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            int major = binaryReader.read();
                            int minor = binaryReader.read();
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware Major : " + major + " Firmware Minor : " + minor, MyBugfender.LogType.QA);
                            int externalMajor = binaryReader.read();
                            int externalMinor = binaryReader.read();
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " STMFirmware Major : " + externalMajor + " STMFirmware Minor : " + externalMinor, MyBugfender.LogType.QA);
                            if (getDevice() != null) {
                                mFirmwareNumber = Utils.getDeviceFirmware(major, minor);
                                if (SmartDeviceType.isSmartVision(getDevice().getName())) {
                                    mSTMFirmwareNumber = Utils.getDeviceFirmware(externalMajor, externalMinor);
                                }
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware : " + mFirmwareNumber + " STMFirmware : " + mSTMFirmwareNumber, MyBugfender.LogType.QA);
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_CONFIGURATION_PARAMETER) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_CONFIGURATION_PARAMETER => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_ENERGY_METER_ALL_PARAMETER) {
                            // The counter is a field, not part of the command, so it counts across
                            // all responses until the fifth one resets it.
                            responseCount++;
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            // The first 20 bytes of each response are kept, so the fifth response
                            // delivers 100 bytes, parsed with the count 5 passed to
                            // CommandResponds.
                            mLastCommandData.getRawData().write(response, 0, 20);
                            if (responseCount == 5) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), mLastCommandData.getRawData().toByteArray(), mLastCommandData.getCommand(), mLastCommandData, responseCount, is240BytesSupported()), mLastCommandData.getRawData());
                                responseCount = 0;
                            }
                        } else if (mLastCommandData.getCommand() == Commands.SET_ENERGY_METER_CALIBRATION) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            int index = binaryReader.read();

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            // The second byte decides whether the response index advances. With a
                            // nonzero index, the next notification for this command takes the
                            // data-packet path.
                            if (index == 0) {
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            } else {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);

                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GET_WIFI_SSID_PASSWORD) {
                            // WiFi header: types 15 and 16 announce a multi-packet reply, with a
                            // packet count and a byte total that seeds remainTotalBytes.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            int cp = binaryReader.read();
                            if (cp == 15 || cp == 16) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                mLastCommandData.setTotalCount(binaryReader.read());
                                mLastCommandData.setTotalBytes(binaryReader.read());
                                mLastCommandData.setRemainTotalBytes(mLastCommandData.getTotalBytes());
                            }
                            // The header alone is delivered only when the command failed or no
                            // packets follow. Otherwise the data-packet branch delivers the
                            // result.
                            if (mSmartDeviceCallback != null && (!mLastCommandData.getSuccess() || mLastCommandData.getTotalCount() == 0)) {
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GET_SH_APN) {
                            // Header for GET_SH_APN. Types 8 and 9 start list data, and the APN
                            // types record a packet count and byte total for the text reads.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            int cp = binaryReader.read();
                            if (cp == 8 || cp == 9) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                mLastCommandData.setTotalCount(binaryReader.read());
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            } else if (cp == 1 || cp == 2 || cp == 23 || cp == 24) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                mLastCommandData.setTotalCount(binaryReader.read());
                                mLastCommandData.setTotalBytes(binaryReader.read());
                                if (mLastCommandData.getCount() == mLastCommandData.getTotalCount()) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                                // This early return skips closing the reader.
                                return;
                            } else {
                                // For other types, the byte after the type is read as a second
                                // success flag, and the packet count is read as a word.
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                                mLastCommandData.setSuccess(binaryReader.read() == 1);
                                mLastCommandData.setTotalCount(binaryReader.readWord());
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_ASSOCIATION_PARAMETER) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_ASSOCIATION_PARAMETER response => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            int cp = binaryReader.read();
                            // Only type 3 is delivered, so other association packets pass without
                            // a callback.
                            if (cp == 3) {  //Association Data Packet in this block
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.SET_STANDBY_MODE) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " SET_STANDBY_MODE response => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_DIAGNOSTIC_EVENT_INTERVAL) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " DIAGNOSTIC_EVENT_INTERVAL response => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_FCR_PARAMETERS) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_FCR_PARAMETERS response => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.GUIDE_BOX_LENGTH_AND_WIDTH) {
                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " GUIDE_BOX_LENGTH_AND_WIDTH response => " + Utils.bytesToHex(response), MyBugfender.LogType.QA);
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.SET_CALIBRATE_DEVICE) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());

                            try {
                                binaryReader.close();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        } else if (mLastCommandData.getCommand() == Commands.READ_EVENT_X_TO_Y) {
                            // Records the event count as a word. On success, later notifications
                            // are read as 16-byte event records.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            mLastCommandData.setTotalCount(binaryReader.readWord());
                            if (mLastCommandData.getSuccess()) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                            }
                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                        } else if (mLastCommandData.getCommand() == Commands.SET_FDE_PARAMETERS) {
                            // These two commands keep the whole response in raw data before it is
                            // parsed.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            mLastCommandData.getRawData().write(response);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                        } else if (mLastCommandData.getCommand() == Commands.GET_CABINET_TYPE) {
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            mLastCommandData.getRawData().write(response);

                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                        } else {
                            // Default header: success byte, then a word that becomes totalCount
                            // for any data packets that follow.
                            BinaryReader binaryReader = new BinaryReader(response);
                            mLastCommandData.setSuccess(binaryReader.read() == 1);
                            mLastCommandData.setTotalCount(binaryReader.readWord());

                            // STM_DFU never advances, so every STM_DFU reply is read as a header
                            // and reported on its own.
                            if (mLastCommandData.getSuccess() && mLastCommandData.getCommand() != Commands.STM_DFU) {
                                mLastCommandData.setResponseIndex(mLastCommandData.getResponseIndex() + 1);
                            }

                            try {
                                binaryReader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            if (mSmartDeviceCallback != null) {
                                // Firmware-upgrade-via-hub replies also keep the whole header in
                                // raw data.
                                if (mLastCommandData.getCommand() == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                                    mLastCommandData.getRawData().write(response);
                                }

                                // CURRENT_SENSOR_DATA headers are not delivered. StockGateway
                                // keeps the first 3 bytes so the final buffer starts with them.
                                if (mLastCommandData.getCommand() == Commands.CURRENT_SENSOR_DATA) {
                                    if (mLastCommandData.getSuccess()) {
                                        if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                            mLastCommandData.getRawData().write(response, 0, 3);
                                        }
                                    }
                                } else {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, mLastCommandData.getCommand(), mLastCommandData, 0, is240BytesSupported()), mLastCommandData.getRawData());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Overwrites bytes 7 to 9 of a 16-byte or longer record, in place, with the low three bytes of
     * the device's decimal serial in little-endian order. Example: serial 1193046, which is
     * 0x123456, writes 0x56, 0x34, 0x12. Non-digit or empty serials leave the record unchanged,
     * and a serial too large for an int fails to parse and is logged.
     */
    private void replaceDefaultWithOriginalSerialNumber(byte[] response) {
        try {
            if (response != null && response.length >= 16 && !TextUtils.isEmpty(getDevice().getSerialNumber()) && TextUtils.isDigitsOnly(getDevice().getSerialNumber())) {
                ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE / 8);
                buff.order(ByteOrder.LITTLE_ENDIAN);
                int serialNo = Integer.parseInt(getDevice().getSerialNumber());
                buff.putInt(serialNo);
                ByteBuffer wrapped = ByteBuffer.wrap(response); // big-endian by default
                // Only raw bytes are put into the wrapped buffer, so its big-endian default has no
                // effect. The byte order comes from buff.
                wrapped.position(7);
                wrapped.put(Arrays.copyOfRange(buff.array(), 0, 3));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
    /**
     * Keeps one firmware row per trimmed MAC address. If the stored firmware string differs from
     * the one just read, the uploaded flag goes back to 0. If it matches, the flag is kept. The
     * STM version is always overwritten.
     */
    private void saveFirmware() {
        if (context != null) {
            if (getDevice() != null) {
                SqLiteSmartDeviceFirmwareDetailsModel smartDeviceFirmwareUploadModel = new SqLiteSmartDeviceFirmwareDetailsModel();

                // The lookup uses the trimmed address, while update below is given the address as
                // stored on the device.
                List<SqLiteSmartDeviceFirmwareDetailsModel> list = smartDeviceFirmwareUploadModel.load(context, "DeviceMacAddress = ?", new String[]{getDevice().getAddress().trim()});
                if (list.size() > 0) {
                    SqLiteSmartDeviceFirmwareDetailsModel smartDeviceFirmwareUploadModelElement = list.get(0);
                    smartDeviceFirmwareUploadModelElement.setStmFirmwareVersion(getSTMFirmwareNumber());
                    if (!smartDeviceFirmwareUploadModelElement.getFirmwareVersion().equalsIgnoreCase(getFirmwareNumber())) {
                        smartDeviceFirmwareUploadModelElement.setIsFwUploaded(0);
                    } else {
                        smartDeviceFirmwareUploadModelElement.setIsFwUploaded(smartDeviceFirmwareUploadModelElement.getIsFwUploaded());
                    }
                    smartDeviceFirmwareUploadModelElement.setFirmwareVersion(getFirmwareNumber());
                    smartDeviceFirmwareUploadModelElement.update(context, getDevice().getAddress());
                } else {
                    // No row yet, so a new one is inserted with the uploaded flag at 0.
                    SqLiteSmartDeviceFirmwareDetailsModel smartDeviceFirmwareUploadModelElement = new SqLiteSmartDeviceFirmwareDetailsModel();
                    smartDeviceFirmwareUploadModelElement.setDeviceMacAddress(getDevice().getAddress());
                    smartDeviceFirmwareUploadModelElement.setFirmwareVersion(getFirmwareNumber());
                    smartDeviceFirmwareUploadModelElement.setStmFirmwareVersion(getSTMFirmwareNumber());
                    smartDeviceFirmwareUploadModelElement.setIsFwUploaded(0);
                    smartDeviceFirmwareUploadModelElement.insert(context);
                }
            }
        }

        // The local broadcast is sent even when no device is set and nothing was saved.
        Intent myIntent = new Intent();
        myIntent.setAction(Utils.UPLOAD_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(myIntent);
    }

    /**
     * Sends one group password. Indices run from 0 to 3 or from 0 to 4, depending on device type.
     * It returns false for any index outside that range, which is how the sequential chain knows
     * it has finished. It also returns false if the lookup or encoding throws.
     */
    private synchronized boolean sendCommand(int index) {
        try {
            if (canStopExecution("sendCommand")) return false;
            if (context != null && getDevice() != null) {
                // Some device types support only four password groups, the others five
                int max = 5;
                if (SmartDeviceType.isPasswordCount4Supported(getDevice().getSmartDeviceType())) {
                    max = 4;
                }
                // Example: on a device with four groups, index 4 fails this test, so the call
                // returns false without sending anything.
                if (index >= 0 && max > index) {
                    String password;
                    // The model is used whenever it is set. Otherwise Utils looks up the password
                    // by the trimmed device address.
                    if (passwordModel != null) {
                        password = getMultiBLEPassword(index);
                    } else {
                        MyBugfender.Log.d(TAG, "Password Model is null");
                        password = Utils.getMultiBLEPassword(context, getDevice().getAddress().trim(), index);
                    }
                    byte[] data = password.getBytes();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Payload is the index byte followed by the password bytes in the default
                    // charset. For index 2 and "abc": 0x02, 'a', 'b', 'c'. sendCommand then puts
                    // the command byte in front.
                    byteArrayOutputStream.write(index);
                    byteArrayOutputStream.write(data);
                    sendCommand(Commands.PROVIDE_MULTIPLE_PASSWORD, byteArrayOutputStream.toByteArray());
                    return true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Maps indices 0 to 4 to the model's five groups. Any other index, or a missing model, gives
     * the literal "WrongPassword". A null group from the model makes the getBytes call in the
     * caller throw, and that catch returns false.
     */
    private String getMultiBLEPassword(int index) {
        String password = "WrongPassword";
        if (passwordModel != null) {
            if (index == 0) password = passwordModel.getPasswordGroupOne();
            else if (index == 1) password = passwordModel.getPasswordGroupTwo();
            else if (index == 2) password = passwordModel.getPasswordGroupThree();
            else if (index == 3) password = passwordModel.getPasswordGroupFour();
            else if (index == 4) password = passwordModel.getPasswordGroupFive();
        }
        return password;

    }

    /**
     * Frames a command as its command byte followed by the data and records it as the pending
     * command, then posts the write. It returns true once the write is scheduled, not once it
     * succeeds. It returns false when the link is not connected, the command is null, or no write
     * characteristic has been found yet.
     */
    public boolean sendCommand(Commands command, byte[] data) {
        try {
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " sendCommand " + (command == null ? "" : command.name() + " | DataHex : " + Utils.bytesToHex(data)), MyBugfender.LogType.QA);
            if (canStopExecution("sendCommand")) return false;
            // mConnected is set in onServicesDiscovered and mWriteCharacteristic in
            // onDescriptorWrite, so both steps must have finished before anything can be sent.
            if (mConnected && command != null && mWriteCharacteristic != null) {
                if (data == null)
                    data = new byte[0];

                // The password is padded to at least 16 bytes
                if (command == Commands.SET_VALIDATE_PASSWORD) {
                    // Shorter passwords are padded with zero bytes to 16. Example: "1234" becomes
                    // 16 data bytes and a 17-byte frame. Longer passwords are sent as they are.
                    if (data.length < 16) {
                        byte[] passwordBytes = new byte[16];
                        System.arraycopy(data, 0, passwordBytes, 0, data.length);
                        data = passwordBytes;
                    }
                }

                // The frame is data length plus one. Empty data produces a one-byte frame holding
                // only the command byte.
                byte[] bytes = new byte[data.length + 1];
                bytes[0] = command.getByte();
                if (data.length > 0) {
                    System.arraycopy(data, 0, bytes, 1, data.length);
                }
                // The pending command is replaced before the write is even posted, so any reply
                // still arriving for the previous command is parsed against this one.
                setLastCommandData(new CommandData(command, bytes));

                // STM_DFU with more than one data byte sends the data without the command byte,
                // while the pending record still holds the framed bytes.
                if (command == Commands.STM_DFU && data.length > 1) {
                    writeCharacteristic(mWriteCharacteristic, data);
                } else {
                    writeCharacteristic(mWriteCharacteristic, bytes);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return false;
        }
    }

    /**
     * Refreshes the adapter on every connect attempt. A null adapter leaves mBluetoothAdapter
     * null, and connect(address) then fails.
     */
    private synchronized boolean initialize() {
        if (canStopExecution("initialize")) return false;
        if (context != null) {
            try {
                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);
                if (mBluetoothAdapter == null) {
                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " Unable to obtain a BluetoothAdapter.", MyBugfender.LogType.QA);
                    return false;
                }
                return true;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Public entry point for a fresh connection. Any existing link is dropped first, the
     * per-connection state is reset, and the retry counter goes back to 0 so a full set of retries
     * is available.
     */
    public void connect(SmartDevice device) {
        if (canStopExecution("connect device")) return;
        if (!isDisconnected()) {
            disconnect(false);
        }

        // Clearing the cached hardware info makes getHardwareRevisionInfo look it up again for the
        // new device.
        mDevice = device;
        mConnected = false;
        mReady = false;
        lastCommandData = null;
        mHardwareRevisionInfo = null;
        ReconnectAttempts = 0;
        if (mSmartDeviceCallback != null)
            mSmartDeviceCallback.onUpdate(getDevice(), "Connecting...");

        connect(device.getAddress());
    }

    /**
     * Used both for the first attempt and for retries from Reconnect. It closes any previous GATT
     * object, then after NextRetryDelay records the address, marks the state as connecting,
     * re-arms the connection timeout and opens the GATT connection. Failures before that point
     * report "Connection Failed" and close with onDisconnect.
     */
    private boolean connect(final String address) {
        if (canStopExecution("connect address")) return false;
        try {
            // The return value is ignored. A missing adapter is caught by the null check just
            // below.
            initialize();

            if (mBluetoothAdapter == null || address == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized or unspecified address.", MyBugfender.LogType.QA);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                close("connect 1", true);
                return false;
            }

            // The old GATT object is closed so that two connections are never held at once.
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }

            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " Device not found.  Unable to connect.", MyBugfender.LogType.QA);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                close("connect 2", true);
                return false;
            }

            if (mHandler != null) {
                // Inside the posted block both the handler and the connector are checked again,
                // since onDestroy may have cleared them during the delay.
                mHandler.postDelayed(() -> {
                    if (mHandler != null && bleConnectionCompat != null) {
                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " Trying to create a new connection.", MyBugfender.LogType.QA);
                        mBluetoothDeviceAddress = address;
                        mConnectionState = STATE_CONNECTING;
                        mHandler.removeCallbacks(disconnectTimeout);
                        // The timeout is in milliseconds, taken from a preference in seconds. If
                        // it passes without a link, disconnectTimeout starts the retry path.
                        mHandler.postDelayed(disconnectTimeout, getDeviceConnectionTimeout(ReconnectAttempts));
                        connectRemoveBound(device, 1_000);
                    }
                }, NextRetryDelay);
            }
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mConnectionState = STATE_DISCONNECTED;
            if (mSmartDeviceCallback != null && !mReady)
                mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
            close("connect 3", true);
            return false;
        }
    }

    /**
     * Replaces mBluetoothGatt with a new connection whose events go to mGattCallback, using the
     * autoConnect flag. The delay parameter is not read.
     */
    public boolean connectRemoveBound(BluetoothDevice device, int delay) {
        mBluetoothGatt = bleConnectionCompat.connectGatt(context, device, autoConnect, mGattCallback);
        return true;
    }

    /**
     * The preference holds seconds: a value of 10 gives a timeout of 10000 ms.
     */
    private long getDeviceConnectionTimeout(int connectionAttempts) {
        if (canStopExecution("getDeviceConnectionTimeout")) return 15;
        // Calculate connection timeout Seconds to millisecond
        return (SPreferences.getDeviceConnectionTimeout(context) * 1_000L);
    }

    /**
     * Final step of a teardown. It blocks further retries, marks the state as disconnected,
     * cancels the connection timeout, the discovery timeout and RSSI polling on the handler, then
     * reports onDisconnect.
     */
    private synchronized void disconnectCallback() {
        mConnected = false;
        ReconnectAttempts = MAX_ATTEMPTS;
        mConnectionState = STATE_DISCONNECTED;
        try {
            if (mHandler != null) {
                // The cancellation is posted, so any Runnable already queued ahead of it can still
                // run once.
                mHandler.post(() -> {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(disconnectTimeout);
                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                        mHandler.removeCallbacks(refreshRemoteRssi);
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }


        // onDisconnect is called directly on the calling thread, which may be a GATT callback
        // thread rather than the main thread.
        try {
            if (mSmartDeviceCallback != null)
                mSmartDeviceCallback.onDisconnect(getDevice());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the Callback.
     */
    public synchronized void disconnect(boolean callDelay) {
        // callDelay true sets the retry counter to its maximum, so the drop that follows is not
        // retried and close reports onDisconnect.
        mConnected = false;
        if (callDelay)
            ReconnectAttempts = MAX_ATTEMPTS;
        // The previous state is taken before it is overwritten, because it decides between closing
        // now and asking the stack to disconnect.
        boolean isDisconnected = isDisconnected();
        mConnectionState = STATE_DISCONNECTED;
        try {
            if (mBluetoothGatt != null) {
                // Already disconnected means no state callback is coming, so the GATT object is
                // closed here.
                if (isDisconnected) {
                    close("disconnect", callDelay);
                } else {
                    // A live link is asked to disconnect. The outcome arrives in
                    // onConnectionStateChange, which then goes through Reconnect.
                    mBluetoothGatt.disconnect();
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * BluetoothGatt.refresh is hidden, so it is reached through reflection to clear the stack's
     * cached services. Failures are only logged. The local upload broadcast is sent either way.
     */
    private void refreshBLEDeviceCache(final BluetoothGatt gatt, boolean refreshBleCache) {
        if (canStopExecution("refreshBLEDeviceCache")) return;
        boolean result = false;
        /*  When successfully connected with the device, refresh the device cached services and characteristics for new changes
         */
        if (refreshBleCache && gatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = gatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);

                if (localMethod != null) {
                    result = (Boolean) localMethod.invoke(localBluetoothGatt, new Object[0]);
                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " BLEDeviceCache Refreshing result: " + result, MyBugfender.LogType.QA);
                }
            } catch (Exception localException) {
                MyBugfender.Log.e(TAG, getDeviceSerialText() + " Refreshing failed", localException);
            }
        }
        Intent myIntent = new Intent();
        myIntent.setAction(Utils.UPLOAD_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(myIntent);
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public synchronized void close(String method, boolean callDelay) {
        // Closes the GATT object but keeps the reference, so later null checks still see it. With
        // callDelay true the teardown is reported through disconnectCallback.
        if (canStopExecution("close()")) return;
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }


        if (callDelay) {
            disconnectCallback();
        }
    }

    /**
     * Writes synchronously on the calling thread. The result goes to the write-failure watchdog,
     * so a refused write leads to a disconnect after 3 seconds unless a later write succeeds
     * first.
     */
    public void writeDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor) {
        try {
            if (canStopExecution("writeDescriptor")) return;

            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized (writeDescriptor)", MyBugfender.LogType.QA);
                return;
            }

            if (mBluetoothGatt != null) {
                boolean writeDescriptorSuccess = mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " writeDescriptor result : " + writeDescriptorSuccess, MyBugfender.LogType.QA);

                writeFailDisconnect(writeDescriptorSuccess);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Each write result first cancels any pending watchdog. Only a failed write arms a new one, 3
     * seconds out. So a failure followed by a success within 3 seconds does not disconnect.
     */
    private void writeFailDisconnect(boolean writeSuccess) {
        if (canStopExecution("writeFailDisconnect")) return;
        if (mHandler != null) {
            mHandler.removeCallbacks(writeFailDisconnect);

            if (!writeSuccess) {
                mHandler.postDelayed(writeFailDisconnect, 3_000);
            }
        }
    }

    /**
     * Fires 3 seconds after an unrecovered write failure. If the link is still up, it reports
     * "Connection Failed" and disconnects without changing the retry counter.
     */
    private final Runnable writeFailDisconnect = new Runnable() {
        @Override
        public void run() {
            if (canStopExecution("writeFailDisconnect Runnable")) return;
            if (mHandler != null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " write Fail Disconnect.", MyBugfender.LogType.QA);
                if (!isDisconnected()) {
                    if (mSmartDeviceCallback != null)
                        mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                    disconnect(false);
                }
            }
        }
    };

    /**
     * The value is set and the write made on the handler after 100 ms, so writes issued close
     * together go out in order on the main thread. Each result feeds the write-failure watchdog.
     */
    private void writeCharacteristic(final BluetoothGattCharacteristic bluetoothGattCharacteristic, final byte[] writeBuff) {
        try {
            if (canStopExecution("writeCharacteristic")) return;
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                return;
            }

            if (mHandler != null) {

                // Writes are posted with a small delay
                mHandler.postDelayed(() -> {
                    // A null characteristic skips setValue, but writeCharacteristic is still
                    // called with it.
                    if (bluetoothGattCharacteristic != null) {
                        bluetoothGattCharacteristic.setValue(writeBuff);
                    }

                    if (mBluetoothGatt != null) {
                        boolean writeSuccess = mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " | writeCharacteristic result : " + writeSuccess + " | isConnected : " + isReady() + " | DataHex : " + Utils.bytesToHex(writeBuff), MyBugfender.LogType.QA);

                        writeFailDisconnect(writeSuccess);
                    }
                }, 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Posts a notification change after notificationEnableDelay. It reports success or failure
     * through the given callback and feeds the result to the write-failure watchdog. Nothing
     * happens when the callback is null.
     */
    private void setCharacteristicNotification(final BluetoothGattCharacteristic bluetoothGattCharacteristic, final boolean status, NotificationCallback callback) {
        try {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized (setCharacteristicNotification)", MyBugfender.LogType.QA);
                return;
            }

            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mBluetoothGatt != null && callback != null) {
                        boolean statusResult = mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, status);
                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " setCharacteristicNotification result : " + statusResult, MyBugfender.LogType.QA);
                        if (mSmartDeviceCallback != null)
                            mSmartDeviceCallback.onUpdate(getDevice(), "setCharacteristicNotification result : " + statusResult);
                        if (statusResult) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                        writeFailDisconnect(statusResult);
                    }

                }, notificationEnableDelay);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null before any connection has been opened.
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices();
    }


    /**
     * @param UUID Unique UUID for the service
     * @return BluetoothGattService
     */
    public BluetoothGattService getGattService(UUID UUID) {
        // Returns null before any connection has been opened, and also when the service was not
        // discovered.
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getService(UUID);
    }

    /**
     * Sends a single byte: 1 to enable standby, 0 to disable it.
     */
    public void setStandByMode(boolean enable) {
        byte[] array = new byte[]{(byte) (1)};
        if (!enable)
            array = new byte[]{(byte) (0)};
        sendCommand(Commands.SET_STANDBY_MODE, array);
    }

    /**
     * Does nothing without a device, because the time payload is built for that device.
     */
    public void setRealTimeClock() {
        if (getDevice() != null)
            sendCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(getDevice()));
    }

    /**
     * Fills exactly 5 bytes: the converted major, the converted minor, then value. The buffer's
     * little-endian setting has no effect because only byte arrays and a single byte are put. The
     * converted arrays must total 4 bytes, or the buffer overflows or leaves trailing zeros.
     */
    public byte[] setMajorMinor(short major, short minor, byte value) {
        ByteBuffer buff = ByteBuffer.allocate(5);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(BinaryReader.toUshortLe(major));
        buff.put(BinaryReader.toUshortLe(minor));
        buff.put(value);
        return buff.array();
    }

    public int getCurrentEventIndex() {
        return currentEventIndex;
    }

    public int getLastReadEventIndex() {
        return lastReadEventIndex;
    }

    public long getCurrentCommandSequence() {
        return currentCommandSequence;
    }

    /**
     * Versions compare as floats, so "1.10" and "1.1" parse to the same number.
     */
    public float getFirmwareNumberFloat() {
        return Float.parseFloat(mFirmwareNumber);
    }

    public float getSTMFirmwareNumberFloat() {
        return Float.parseFloat(mSTMFirmwareNumber);
    }

    /**
     * Compares against a version the caller supplies instead of the stored hardware record.
     */
    public boolean isSTMFirmwareUpgradeAvailable(float latestSTMFirmware) {
        Float stmFirmwareNo = Float.parseFloat(mSTMFirmwareNumber);
        return (stmFirmwareNo < latestSTMFirmware);
    }

    /**
     * Takes the latest STM version from the cached hardware revision record for the current
     * device.
     */
    public boolean isSTMFirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel mHardwareRevisionInfo = getHardwareRevisionInfo();
        Float stmFirmwareNo = Float.parseFloat(mSTMFirmwareNumber);
        float latestSTMFirmware = mHardwareRevisionInfo.getLatestSTMFirmware();
        return (stmFirmwareNo < latestSTMFirmware);
    }

    /**
     * Same comparison as isSTMFirmwareUpgradeAvailable, but against the record's STM2 version.
     */
    public boolean isSTM2FirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel mHardwareRevisionInfo = getHardwareRevisionInfo();
        Float stmFirmwareNo = Float.parseFloat(mSTMFirmwareNumber);
        float latestSTM2Firmware = mHardwareRevisionInfo.getLatestSTM2Firmware();
        return (stmFirmwareNo < latestSTM2Firmware);
    }

    /**
     * Compares the main firmware against the latest version in the cached hardware record.
     */
    public boolean isFirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel mHardwareRevisionInfo = getHardwareRevisionInfo();
        Float firmwareNo = Float.parseFloat(mFirmwareNumber);
        float latestFirmware = mHardwareRevisionInfo.getLatestFirmware();
        return (firmwareNo < latestFirmware);
    }

    public boolean isFirmwareUpgradeAvailable(float latestFirmware) {
        Float firmwareNo = Float.parseFloat(mFirmwareNumber);
        return (firmwareNo < latestFirmware);
    }

    public String getFirmwareNumber() {
        return mFirmwareNumber;
    }

    public String getSTMFirmwareNumber() {
        return mSTMFirmwareNumber;
    }

    /**
     * Looked up once per connection through AppConfig and cached. connect(SmartDevice) clears the
     * cache.
     */
    public SqLiteSmartDeviceTypeModel getHardwareRevisionInfo() {
        if (mHardwareRevisionInfo == null) {
            AppConfig mConfig = new AppConfig();
            mHardwareRevisionInfo = mConfig.getHardwareRevisionInfo(context, getDevice());
        }
        return mHardwareRevisionInfo;
    }

    /**
     * Read by Reconnect on the next failure, so it can change the retry budget while a connection
     * attempt is under way.
     */
    public void setMaxAttempts(int maxAttempts) {
        this.MAX_ATTEMPTS = maxAttempts;
        if (SDKInsigma.isDebug())
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " setMaxAttempts: => " + MAX_ATTEMPTS, MyBugfender.LogType.NONE);
    }

    public void setDefaultMaxAttempts() {
        this.MAX_ATTEMPTS = 5;
    }

    public void setConnectionRetryEnable(boolean isConnectionRetryEnable) {
        this.isConnectionRetryEnable = isConnectionRetryEnable;
    }

    /**
     * Polls RSSI once a second while the link is up and Bluetooth is on. When either stops being
     * true, it disconnects with retries blocked. disconnectCallback also cancels it.
     */
    private final Runnable refreshRemoteRssi = new Runnable() {
        @Override
        public void run() {
            if (canStopExecution("refreshRemoteRssi")) return;
            try {
                if (!isDisconnected() && BluetoothUtils.isBluetoothOn(context)) {
                    if (mHandler != null) {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.readRemoteRssi();
                        }
                        // It reposts itself after each read, so exactly one polling loop runs
                        // while onServicesDiscovered removes any old one before posting.
                        mHandler.postDelayed(refreshRemoteRssi, 1000);
                    }
                } else {
                    disconnect(true);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /*Implements callback methods for GATT events that the app cares about.  For example,
     *connection change and services discovered.*/
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // GATT callbacks arrive on a Bluetooth binder thread, not on mHandler's main looper, which
        // is why timeout cancellations are posted. Link loss with a success status or a generic
        // error status goes to Reconnect and may retry. CONNECTED_AND_DISCONNECTED is treated as a
        // forced disconnect and never retried.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " onConnectionStateChange => Status : " + status + " newState : " + newState, MyBugfender.LogType.QA);
            if (canStopExecution("mGattCallback")) return;

            // Connection failures are counted in preferences across sessions. The count goes back
            // to 0 on the next successful link.
            if (status == BluetoothGattStatus.CONNECTION_FAIL) {
                int gattErrorCount = SPreferences.getGattErrorCount(context);
                SPreferences.setGattErrorCount(context, gattErrorCount + 1);
            }
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    try {
                        switch (newState) {
                            case BluetoothProfile.STATE_CONNECTED:
                                // bind is given the device's BluetoothDevice but has no body.
                                SPreferences.setGattErrorCount(context, 0);
                                if (getDevice() != null) {
                                    bind(getDevice().getDevice());
                                }

                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(disconnectTimeout);
                                        }
                                    });
                                }

                                updateConnectionState(gatt, getDeviceSerialText() + " Attempting to start service discovery", false);

                                // Service discovery starts 1 second after the link connects, with
                                // its own 13-second timeout armed just before.
                                mHandler.postDelayed(() -> {
                                    if (canStopExecution("STATE_CONNECTED")) {
                                        return;
                                    }

                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                        mHandler.postDelayed(bleDiscoverServicesTimeout, bleDiscoverServicesTimeOutValue);
                                    }

                                    if (mBluetoothGatt != null) {
                                        boolean discoverServicesResult = mBluetoothGatt.discoverServices();
                                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " mBluetoothGatt.discoverServices() Result : " + discoverServicesResult, MyBugfender.LogType.QA);
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onUpdate(getDevice(), "mBluetoothGatt.discoverServices() Result : " + discoverServicesResult);
                                    }
                                }, 1_000);

                                break;
                            case BluetoothProfile.STATE_DISCONNECTED:
                                // A drop after a clean status, including one after a requested
                                // disconnect, goes to Reconnect. Whether it retries depends on the
                                // retry counter.
                                mConnectionState = STATE_DISCONNECTED;
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                            mHandler.removeCallbacks(disconnectTimeout);
                                        }
                                    });
                                }
                                Reconnect(gatt, false);
                                break;
                            default:
                                //Do nothing
                                break;
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                    break;

                // Drops with this status skip Reconnect entirely and go straight to onDisconnect,
                // with retries blocked.
                case BluetoothGattStatus.CONNECTED_AND_DISCONNECTED:
                    try {
                        mConnectionState = STATE_DISCONNECTED;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                    mHandler.removeCallbacks(disconnectTimeout);
                                }
                            });
                        }
                        if (mSmartDeviceCallback != null)
                            mSmartDeviceCallback.onUpdate(getDevice(), "Forced To Disconnect");
                        disconnectCallback();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                    break;

                // Any other error status is handled like a dropped link when the new state is
                // disconnected.
                default:
                    try {
                        switch (newState) {
                            case BluetoothProfile.STATE_DISCONNECTED:
                                mConnectionState = STATE_DISCONNECTED;
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                            mHandler.removeCallbacks(disconnectTimeout);
                                        }
                                    });
                                }
                                Reconnect(gatt, false);
                                break;
                            default:
                                //Do nothing
                                break;
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        close("onConnectionStateChange", true);
                    }
                    break;
            }
        }

        // Marks the link as connected whatever the status, and blocks further retries. Only a
        // successful discovery then starts RSSI polling and turns on notifications, which leads on
        // to the password check.
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (canStopExecution("onServicesDiscovered")) return;
            try {
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (mHandler != null)
                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                    });
                }

                MyBugfender.Log.w(TAG, getDeviceSerialText() + " onServicesDiscovered received: " + status, MyBugfender.LogType.QA);
                ReconnectAttempts = MAX_ATTEMPTS;
                // The state becomes connected here, not at link level, so a drop before this point
                // can still be retried.
                mConnectionState = STATE_CONNECTED;
                mConnected = true;
                mReady = false;
                updateConnectionState(gatt, "Connected", false);
                MyBugfender.Log.d(TAG, getDeviceSerialText() + " Connected to GATT server.", MyBugfender.LogType.QA);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (refreshRSSIEnable && mHandler != null) {
                        mHandler.removeCallbacks(refreshRemoteRssi);
                        mHandler.post(refreshRemoteRssi);   // starts next run
                    }
                    updateConnectionState(gatt, "Services discovered", false);
                    // Keeps the GATT object reported by the callback, so later writes go through
                    // it.
                    mBluetoothGatt = gatt;
                    boolean isGattService = getServiceCharacteristic(mBluetoothGatt);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        // A failed read is treated as a broken link: "Connection Failed" is reported and the link
        // is dropped, keeping the retry counter.
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (canStopExecution("onCharacteristicRead")) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onData(gatt, characteristic.getUuid().toString(), characteristic.getValue());
            } else {
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                disconnect(false);
            }
        }

        // Notification values go straight to onData, which makes its own canStopExecution check.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            onData(gatt, characteristic.getUuid().toString(), characteristic.getValue());
        }

        // Runs for each notification descriptor written. On success it finds the command
        // characteristic and sends the device's password for validation, so each successful
        // descriptor write sends the validation again.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " onDescriptorWrite: " + descriptor.getUuid() + " Status: " + status, MyBugfender.LogType.QA);
            if (canStopExecution("onDescriptorWrite")) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                updateConnectionState(gatt, "Notification enabled", false);

                // A missing command service or characteristic ends the connection through
                // updateConnectionState with disconnect true.
                BluetoothGattService mGattService = getGattService(SmartDeviceUtils.CommandService);
                if (mGattService == null) {
                    updateConnectionState(gatt, "Command service not found", true);
                    return;
                } else {
                    mWriteCharacteristic = mGattService.getCharacteristic(SmartDeviceUtils.CommandCharacteristic);
                    if (mWriteCharacteristic == null) {
                        updateConnectionState(gatt, "Command service not found", true);
                        return;
                    }
                }
                updateConnectionState(gatt, "Validating password", false);
                // The device's password is sent as platform-default bytes and padded to 16 bytes
                // by sendCommand.
                sendCommand(Commands.SET_VALIDATE_PASSWORD, getDevice().getPassword().getBytes());
            } else {
                // A failed descriptor write drops the link, and the retry counter decides what
                // follows.
                updateConnectionState(gatt, "Descriptor write failure", true);
            }
        }

        // Reported only while a context, callback and device are all present, and only for
        // successful reads.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (context != null) {
                if (mSmartDeviceCallback != null && getDevice() != null) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        getDevice().updateRssiReading(System.currentTimeMillis(), rssi);
                        // Distance is estimated from the RSSI and the calibrated TX power stored
                        // in preferences, then turned into a descriptor text for the callback.
                        double accuracy = IBeaconUtils.calculateAccuracy(SPreferences.getCalibratedTXPower(context), rssi);
                        mSmartDeviceCallback.onUpdateRssi(getDevice(), rssi, status, accuracy, IBeaconUtils.getDistanceDescriptor(accuracy).toString());
                    }
                }
            }
        }
    };

    /**
     * Fires if discovery has not finished within 13 seconds. Because the retry counter is raised
     * only when discovery succeeds, this path can still retry the connection.
     */
    private final Runnable bleDiscoverServicesTimeout = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE DiscoverServices Timeout.", MyBugfender.LogType.QA);
            if (canStopExecution("bleDiscoverServicesTimeout")) return;
            // The state is set to disconnected first so Reconnect, which acts only when not
            // connected, goes ahead.
            mConnectionState = STATE_DISCONNECTED;
            if (mHandler != null) {
                mHandler.post(() -> {
                    if (mHandler != null)
                        mHandler.removeCallbacks(disconnectTimeout);
                });
            }
            Reconnect(mBluetoothGatt, false);
        }
    };

    /**
     * Only meaningful after a password validation response has been parsed. It is false until
     * then.
     */
    public boolean isBLE5() {
        return isBLE5;
    }

    /**
     * Raw unsigned byte from the validation response, 0 until one arrives.
     */
    public int getSTMType() {
        return STMType;
    }

    /**
     * Both conditions must hold: a BLE5-sized validation reply and a successful
     * SET_DATA_PACKET_SIZE. Until then, onData reads one 16-byte record per notification.
     */
    public boolean is240BytesSupported() {
        return isBLE5() && isDataPacketSize;
    }
}

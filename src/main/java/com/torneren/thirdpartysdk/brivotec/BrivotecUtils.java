/*
 * Runs one Bluetooth LE session with a supported device through the vendor SDK. A Connect call
 * builds the access data and starts the link, and the SDK's listener callbacks then drive a chain
 * of delayed steps on the main thread. The chain enables local and remote RX notifications, then
 * enables operations, then writes the password for models that have one, and then either downloads
 * the log or reports the link as ready. A successful download is saved to SQLite and to the
 * whitelist record, and the device clock is written; in auto mode the device is then disconnected.
 * Callers must call onCreate before Connect and onDestroy at the end, and they get results only
 * through BrivotecCallback.
 */
package com.torneren.thirdpartysdk.brivotec;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEManager;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEFirmware;
import com.brivotec.carelbtlesdk.carelblediscover.carelexceptions.UnsupportedDeviceException;
import com.brivotec.carelbtlesdk.tasks.ReadLogTask;
import com.brivotec.carelbtlesdk.tasks.WriteNewPasswordTask;
import com.brivotec.carelbtlesdk.tasks.WritePasswordTask;
import com.brivotec.carelbtlesdk.tasks.WriteTimestampTask;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Each instance keeps its own session state, but the device reference is static, so a second
 * instance shares and replaces it.
 */
public class BrivotecUtils {

    /**
     * Built anew by each Connect and handed to the SDK tasks through getBrivotecDeviceAccess; it
     * holds the device type, the password and, for whitelisted devices, the access token.
     */
    private BrivotecDeviceAccess brivotecDeviceAccess = null;
    /**
     * Passed to ReadLogTask so the download can resume after the last saved record; it is null for
     * the model-and-password Connect or when the whitelist record has none.
     */
    private String lastEventsAndStatsTimestamp = null;
    /**
     * Static, so every BrivotecUtils instance reads and replaces the same device object;
     * onSupportedDeviceConnected swaps in the instance the SDK reports.
     */
    private static BrivotecBLEDevice brivotecBLEDevice;
    private BrivotecBLEManager brivotecBLEManager = null;

    /**
     * Model codes matched case-insensitively by getSmartDeviceType and isPasswordSupport; IJM is
     * matched only as a case-sensitive prefix.
     */
    public static final String PZHBC0500V = "PZHBC0500V";
    public static final String PZHBC0510V = "PZHBC0510V";
    public static final String PJP4C05B00 = "PJP4C05B00";
    public static final String PJP4C05500 = "PJP4C05500";
    public static final String PJS4C0510V = "PJS4C0510V";
    public static final String PJS4C0500V = "PJS4C0500V";
    public static final String PZT1C05001 = "PZT1C05001";
    public static final String IJMPSA4B00S0027 = "IJMPSA4B00S0027";
    public static final String IJM = "IJM";

    /**
     * ConnectionRequestInProcess blocks a second Connect until the session ends through
     * onDeviceDisconnected, an early failure, or onDestroy.
     */
    private boolean isDataDownloaded = false, ConnectionRequestInProcess = false;
    private boolean isConnected = false;
    private boolean isConnectionFailed = false;
    private Context context = null;
    private BrivotecCallback brivotecCallback = null;
    private SmartDevice smartDevice = null;
    private boolean autoLogDownload = false, isPasswordFailedCallbackEnabled = false;
    private Handler mHandler;
    /**
     * ENABLE_NOTIF_DELAY (800 ms) spaces most chain steps and each notification retry, and
     * START_OPERATIONS_DELAY (1200 ms) comes before enabling operations. At best, the read log
     * step starts 800 + 800 + 1200 + 800 = 3600 ms after connection.
     */
    private final int REMOVE_BOND_TIMEOUT = 5 * 1000, ENABLE_NOTIF_DELAY = 800, START_OPERATIONS_DELAY = 1200;

    public BrivotecUtils() {
    }

    private Context getContext() {
        return context;
    }

    public void onCreate(Context context, boolean autoLogDownload, BrivotecCallback brivotecCallback) {
        onCreate(context, autoLogDownload, false, brivotecCallback);
    }

    /**
     * The Handler is bound to the main looper, so every posted chain step runs on the main thread.
     * If context is null, the exception is swallowed and mHandler stays null, so no step after
     * connection is ever posted.
     */
    public void onCreate(Context context, boolean autoLogDownload, boolean isPasswordFailedCallbackEnabled, BrivotecCallback brivotecCallback) {
        try {
            MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "onCreate", MyBugfender.LogType.QA);
            this.context = context;
            this.autoLogDownload = autoLogDownload;
            this.isPasswordFailedCallbackEnabled = isPasswordFailedCallbackEnabled;
            mHandler = new Handler(context.getApplicationContext().getMainLooper());
            this.brivotecCallback = brivotecCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the callback first makes the guard in each pending runnable return early whenever a
     * device exists, which ends the chain. Posted runnables are not removed from the handler.
     */
    public void onDestroy() {
        ConnectionRequestInProcess = false;
        MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "onDestroy", MyBugfender.LogType.QA);
        brivotecCallback = null;
        stopWritePasswordTask();
        stopReadLogTask();
        stopWriteTimestampTask();
        stopNewPassword();
        // The device object is static, so this also resets the status that other instances see to
        // INITIALIZED.
        if (brivotecBLEDevice != null) {
            brivotecBLEDevice.closeConnection();
            brivotecBLEDevice.setStatus(BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_INITIALIZED);
        }
        brivotecBLEManager = null;
    }

    /**
     * Matching goes by equalsIgnoreCase on the listed codes, then by a case-sensitive prefix. For
     * example, "pzt1c05001" gives BrivotecPJBT and "IJMX1" gives BrivotecIJBT, but "ijmx1" gives
     * INVALID. A null model fails every equalsIgnoreCase test and then throws on startsWith.
     */
    public static SmartDeviceType getSmartDeviceType(String deviceModel) {
        SmartDeviceType smartDeviceType;
        if (PZHBC0500V.equalsIgnoreCase(deviceModel) || PZHBC0510V.equalsIgnoreCase(deviceModel) || PJP4C05B00.equalsIgnoreCase(deviceModel) || PJP4C05500.equalsIgnoreCase(deviceModel)) {
            smartDeviceType = SmartDeviceType.BrivotecPJBTM2;
        } else if (PJS4C0510V.equalsIgnoreCase(deviceModel) || PJS4C0500V.equalsIgnoreCase(deviceModel) || PZT1C05001.equalsIgnoreCase(deviceModel)) {
            smartDeviceType = SmartDeviceType.BrivotecPJBT;
        } else if (IJMPSA4B00S0027.equalsIgnoreCase(deviceModel) || deviceModel.startsWith(IJM)) {
            smartDeviceType = SmartDeviceType.BrivotecIJBT;
        } else {
            smartDeviceType = SmartDeviceType.INVALID;
        }
        return smartDeviceType;
    }

    public static boolean isPasswordSupport(String deviceModel) {
        // Every model that maps to BrivotecPJBTM2 or BrivotecIJBT is listed here; BrivotecPJBT models have
        // no password. A null model throws on startsWith.
        return PZHBC0500V.equalsIgnoreCase(deviceModel) || PZHBC0510V.equalsIgnoreCase(deviceModel) || PJP4C05500.equalsIgnoreCase(deviceModel) || PJP4C05B00.equalsIgnoreCase(deviceModel) || IJMPSA4B00S0027.equalsIgnoreCase(deviceModel) || deviceModel.startsWith(IJM);
    }

    /**
     * Precondition: smartDevice and whiteListedDeviceData must be non-null, because both are
     * dereferenced before the later device null check. Each failure path below reports (false,
     * false, true) through onBrivotecConnectionStateChanged.
     */
    public void Connect(SmartDevice smartDevice, SqLiteWhiteListDeviceModel whiteListedDeviceData) {
        if (ConnectionRequestInProcess) {
            MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "Connect Request inProcess", MyBugfender.LogType.ALL);
            return;
        }
        MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "Connect", MyBugfender.LogType.ALL);
        // An empty or null stored time becomes null, so the read starts with no resume point.
        if (!TextUtils.isEmpty(whiteListedDeviceData.getLastRecordEventTime())) {
            lastEventsAndStatsTimestamp = whiteListedDeviceData.getLastRecordEventTime();
        } else {
            lastEventsAndStatsTimestamp = null;
        }

        ConnectionRequestInProcess = true;
        brivotecDeviceAccess = new BrivotecDeviceAccess();
        brivotecDeviceAccess.setAccessToken(whiteListedDeviceData.getAccessToken());
        // Device type codes 0 to 3 follow the SmartDeviceType order. Only type 0 (BrivotecPJBT) gets
        // no password, so writeEnableOpBT skips the password step for it. Any other type leaves
        // the access object without a device type.
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecPJBT) {
            brivotecDeviceAccess.setDeviceType(0);
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecPJBTM2) {
            brivotecDeviceAccess.setDeviceType(1);
            brivotecDeviceAccess.setPassword(whiteListedDeviceData.getDefaultPassword());
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecIJBT) {
            brivotecDeviceAccess.setDeviceType(2);
            brivotecDeviceAccess.setPassword(whiteListedDeviceData.getDefaultPassword());
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecIJBTM2) {
            brivotecDeviceAccess.setDeviceType(3);
            brivotecDeviceAccess.setPassword(whiteListedDeviceData.getDefaultPassword());
        }

        this.smartDevice = smartDevice;
        // The flags start pessimistic. isConnectionFailed stays true unless the non-auto ready
        // report or a successful download clears it, so any earlier disconnect is reported as a
        // failure.
        isDataDownloaded = false;
        isConnected = false;
        isConnectionFailed = true;
        try {
            // The manager is created per attempt with both listeners, and every later SDK event
            // for this session arrives through them.
            brivotecBLEManager = new BrivotecBLEManager(context, brivotecBLEListener, brivotecBLEStatusListener);
        } catch (UnsupportedDeviceException e) {
            MyBugfender.Log.w("BRIVOTEC_BLE_DEMO", "This device does not support BT protocol", MyBugfender.LogType.ALL);
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            ConnectionRequestInProcess = false;
            return;
        }
        // With a null device or no Bluetooth device, the failure is reported and
        // ConnectionRequestInProcess is cleared, so later Connect calls are accepted.
        if (smartDevice != null && smartDevice.getDevice() != null) {
            brivotecBLEDevice = new BrivotecBLEDevice();
            brivotecBLEDevice.setDevice(smartDevice.getDevice());
            brivotecBLEDevice.setBrivotecBLEManager(brivotecBLEManager);

            // REMOVE_BOND_TIMEOUT is 5 * 1000 = 5000 ms. A true result only means the attempt
            // started; the outcome arrives through brivotecBLEListener, so ConnectionRequestInProcess
            // stays set until onDeviceDisconnected or onDestroy clears it.
            boolean connectionValue = brivotecBLEDevice.connect(REMOVE_BOND_TIMEOUT);
            if (!connectionValue) {
                MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "Connection Fail", MyBugfender.LogType.ALL);
                if (brivotecCallback != null)
                    brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                ConnectionRequestInProcess = false;
            }
        } else {
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            ConnectionRequestInProcess = false;
        }
    }

    /**
     * Connect for callers without a whitelist record. No access token is set and no resume
     * timestamp is used, and an empty password is replaced with the default that
     * setWritePasswordTaskResponse compares against.
     */
    public void Connect(SmartDevice smartDevice, String deviceModel, String password) {
        if (ConnectionRequestInProcess) {
            MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "Connect Request inProcess", MyBugfender.LogType.ALL);
            return;
        }
        MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "Connect", MyBugfender.LogType.ALL);
        lastEventsAndStatsTimestamp = null;
        if (TextUtils.isEmpty(password)) {
            password = "12345678";
        }

        ConnectionRequestInProcess = true;
        brivotecDeviceAccess = new BrivotecDeviceAccess();

        // The type comes from the model string rather than from smartDevice. An INVALID model sets
        // neither a type nor a password, and a null model throws inside getSmartDeviceType.
        SmartDeviceType smartDeviceType = getSmartDeviceType(deviceModel);
        if (smartDeviceType == SmartDeviceType.BrivotecPJBT) {
            brivotecDeviceAccess.setDeviceType(0);
        } else if (smartDeviceType == SmartDeviceType.BrivotecPJBTM2) {
            brivotecDeviceAccess.setDeviceType(1);
            brivotecDeviceAccess.setPassword(password);
        } else if (smartDeviceType == SmartDeviceType.BrivotecIJBT) {
            brivotecDeviceAccess.setDeviceType(2);
            brivotecDeviceAccess.setPassword(password);
        } else if (smartDeviceType == SmartDeviceType.BrivotecIJBTM2) {
            brivotecDeviceAccess.setDeviceType(3);
            brivotecDeviceAccess.setPassword(password);
        }

        this.smartDevice = smartDevice;
        isDataDownloaded = false;
        isConnected = false;
        isConnectionFailed = true;
        try {
            brivotecBLEManager = new BrivotecBLEManager(context, brivotecBLEListener, brivotecBLEStatusListener);
        } catch (UnsupportedDeviceException e) {
            MyBugfender.Log.w("BRIVOTEC_BLE_DEMO", "This device does not support BT protocol", MyBugfender.LogType.ALL);
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            ConnectionRequestInProcess = false;
            return;
        }
        if (smartDevice != null && smartDevice.getDevice() != null) {
            brivotecBLEDevice = new BrivotecBLEDevice();
            brivotecBLEDevice.setDevice(smartDevice.getDevice());
            brivotecBLEDevice.setBrivotecBLEManager(brivotecBLEManager);

            boolean connectionValue = brivotecBLEDevice.connect(REMOVE_BOND_TIMEOUT);
            if (!connectionValue) {
                MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "Connection Fail", MyBugfender.LogType.ALL);
                if (brivotecCallback != null)
                    brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                ConnectionRequestInProcess = false;
            }
        } else {
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            ConnectionRequestInProcess = false;
        }
    }

    /**
     * The result arrives asynchronously through onDeviceDisconnected, which stops the tasks and
     * reports the final flags.
     */
    public void disconnect() {
        if (brivotecBLEDevice != null)
            brivotecBLEDevice.disconnect();
    }

    private final BrivotecBLEListener brivotecBLEListener = new BrivotecBLEListener() {
        @Override
        public void onSupportedDeviceConnected(BrivotecBLEDevice device) {
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "onSupportedDeviceConnected", MyBugfender.LogType.ALL);
            device.setStatus(BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED);
            brivotecBLEDevice = device;

            if (mHandler != null) {
                mHandler.postDelayed(enableLocalRXNotifRunnable, ENABLE_NOTIF_DELAY);
            }
        }

        @Override
        public void onDeviceDisconnected(BrivotecBLEDevice device) {
            // Ends the session. Clearing the in-process flag lets a new Connect through, and
            // stopping all four tasks also clears their flags.
            ConnectionRequestInProcess = false;
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "onDeviceDisconnected", MyBugfender.LogType.ALL);
            device.setStatus(BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_INITIALIZED);
            if (brivotecBLEDevice != null)
                brivotecBLEDevice.setStatus(BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_INITIALIZED);

            stopWritePasswordTask();
            stopReadLogTask();
            stopWriteTimestampTask();
            stopNewPassword();

            // Only isConnected is reset here. isDataDownloaded and isConnectionFailed keep the
            // values from this session, so an auto download that succeeded reports (true, false,
            // false) and a failed one reports (false, false, true).
            isConnected = false;
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
        }
    };

    /**
     * Retries every 800 ms until the SDK enables local RX notification, and stops only once the
     * guard sees a status other than CONNECTED or a null callback. On success it moves on to the
     * remote step.
     */
    private final Runnable enableLocalRXNotifRunnable = new Runnable() {
        public void run() {
            // This guard is shared across the class. It returns only when a device exists and is
            // either not connected or has no callback. With a null device, the code goes on.
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
                return;

            boolean notifiedLocalRX = brivotecBLEDevice != null && brivotecBLEDevice.enableLocalRXNotif();
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "enableLocalRXNotif Success : " + notifiedLocalRX, MyBugfender.LogType.ALL);

            if (notifiedLocalRX) {
                if (mHandler != null) {
                    mHandler.postDelayed(enableRemoteRXNotifRunnable, ENABLE_NOTIF_DELAY);
                }
            } else {
                if (mHandler != null) {
                    mHandler.postDelayed(enableLocalRXNotifRunnable, ENABLE_NOTIF_DELAY);
                }
            }
        }
    };

    /**
     * Same retry pattern as the local step. On success it waits the longer 1200 ms before enabling
     * operations.
     */
    private final Runnable enableRemoteRXNotifRunnable = new Runnable() {
        public void run() {
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
                return;

            boolean notifiedRemoteRX = brivotecBLEDevice != null && brivotecBLEDevice.enableRemoteRXNotif();
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "enableRemoteRXNotif Success : " + notifiedRemoteRX, MyBugfender.LogType.ALL);

            if (notifiedRemoteRX) {
                if (mHandler != null) {
                    mHandler.postDelayed(writeEnableOpBTRunnable, START_OPERATIONS_DELAY);
                }
            } else {
                if (mHandler != null) {
                    mHandler.postDelayed(enableRemoteRXNotifRunnable, ENABLE_NOTIF_DELAY);
                }
            }
        }
    };

    private final Runnable writeEnableOpBTRunnable = new Runnable() {
        public void run() {
            writeEnableOpBT();
        }
    };

    /**
     * Sends the access data to the device. Only the first element of the returned pair is checked
     * against SETENABLEOP_OK. On failure the session is marked failed and disconnected, and
     * onDeviceDisconnected then reports it.
     */
    private void writeEnableOpBT() {
        MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "writeEnableOpBT", MyBugfender.LogType.ALL);
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
            return;

        if (brivotecBLEDevice != null && brivotecBLEDevice.enableOperations(brivotecDeviceAccess).first == BrivotecBLEConstants.BRIVOTEC_BLE_SETENABLEOP_OK) {
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "Read/Write Operations enabled successful", MyBugfender.LogType.ALL);
            if (mHandler != null) {
                // Device type 0 reads the log directly, the others write the password first
                int deviceType = brivotecDeviceAccess.getDeviceType();
                if (deviceType == 0) {
                    mHandler.postDelayed(startReadLogTaskRunnable, ENABLE_NOTIF_DELAY);
                } else {
                    mHandler.postDelayed(startWritePasswordTaskRunnable, ENABLE_NOTIF_DELAY);
                }
            }
        } else {
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "Read/Write Operations enabled failed", MyBugfender.LogType.ALL);
            isConnectionFailed = true;
            if (brivotecBLEDevice != null) {
                brivotecBLEDevice.disconnect();
            }
        }
    }

    /**
     * Writes the password that Connect stored. Type 0 never reaches this step, because
     * writeEnableOpBT branches on the type first.
     */
    private final Runnable startWritePasswordTaskRunnable = new Runnable() {
        public void run() {
            writePasswordBT(brivotecDeviceAccess.getPassword());
        }
    };

    // Reported to the SDK while the write password task is running
    private boolean isWritePassword = false;
    private WritePasswordTask writePasswordTask = null;

    /**
     * Public so a caller can retry with another password after isPasswordFailed. The password is
     * stored back into the access object first, so the default-password check in the response sees
     * the value actually written. The call is ignored while a write is already running.
     */
    public void writePasswordBT(String passwd) {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
            return;
        if (writePasswordTask == null) {
            isWritePassword = true;
            brivotecDeviceAccess.setPassword(passwd);
            writePasswordTask = new WritePasswordTask(brivotecBLEStatusListener, passwd);
            writePasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Cancels with interruption and clears the flag and reference, so a new write can start. An
     * already-cancelled task is left in place.
     */
    private void stopWritePasswordTask() {
        if (writePasswordTask != null && !writePasswordTask.isCancelled()) {
            isWritePassword = false;
            writePasswordTask.cancel(true);
            writePasswordTask = null;
        }
    }

    /**
     * The SDK tasks call back through this listener. They get the context, the device and the
     * access data, and they learn which operation is active from the is* queries.
     */
    private final BrivotecBLEStatusListener brivotecBLEStatusListener = new BrivotecBLEStatusListener() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void debugLog(String tag, int type, String msg, Exception e) {
            // Maps the SDK's level codes to log levels: 1 debug, 2 info, 3 warn, 4 error, and any
            // other value debug. Level 4 prefers the exception, and it logs nothing when the
            // exception is null and the message is empty.
            switch (type) {
                case 1:
                    MyBugfender.Log.d(tag, msg, MyBugfender.LogType.ALL);
                    break;
                case 2:
                    MyBugfender.Log.i(tag, msg, MyBugfender.LogType.ALL);
                    break;
                case 3:
                    MyBugfender.Log.w(tag, msg, MyBugfender.LogType.ALL);
                    break;
                case 4:
                    if (e != null) {
                        MyBugfender.Log.e(tag, e, MyBugfender.LogType.ALL);
                    } else if (!TextUtils.isEmpty(msg)) {
                        MyBugfender.Log.e(tag, msg, MyBugfender.LogType.ALL);
                    }
                    break;
                default:
                    MyBugfender.Log.d(tag, msg, MyBugfender.LogType.ALL);
                    break;
            }
        }

        @Override
        public BrivotecBLEDevice getDevice() {
            return brivotecBLEDevice;
        }

        // Only read log, write password, write new password and write timestamp return the flags
        // set while their tasks run; each other operation always reports false.
        @Override
        public boolean isReadTemp() {
            return false;
        }

        @Override
        public boolean isReadSetpoint() {
            return false;
        }

        @Override
        public boolean isResetLogs() {
            return false;
        }

        @Override
        public boolean isWriteSetpoint() {
            return false;
        }

        @Override
        public boolean isReadRTCFail() {
            return false;
        }

        @Override
        public boolean isReadTimestamp() {
            return false;
        }

        @Override
        public boolean isReadTimezone() {
            return false;
        }

        @Override
        public boolean isWriteTimezone() {
            return false;
        }

        @Override
        public boolean isReadLog() {
            return isReadLog;
        }

        @Override
        public boolean isWritePassword() {
            return isWritePassword;
        }

        @Override
        public boolean isRefreshEEPROM() {
            return false;
        }

        @Override
        public boolean isWriteNewPassword() {
            return isWriteNewPassword;
        }

        @Override
        public boolean isWriteTimestamp() {
            return isWriteTimestamp;
        }

        // Responses for operations this class never starts are ignored.
        @Override
        public void setResetLogsTaskResponse(boolean success) {

        }

        @Override
        public void setReadRTCFailTaskResponse(boolean success, byte[] bytes) {

        }

        @Override
        public void setReadTempTaskResponse(boolean success, String readTemp) {

        }

        @Override
        public void setReadSetpointTaskResponse(boolean success, String readSetpoint) {

        }

        @Override
        public void setWriteSetpointTaskResponse(boolean success) {

        }

        @Override
        public void setReadTimestampTaskResponse(boolean success, long readTimestamp) {

        }

        @Override
        public void setReadTimezoneTaskResponse(boolean success, String readTimezone) {

        }

        @Override
        public void setWriteTimezoneTaskResponse(boolean success) {

        }

        @Override
        public void setRefreshEEPROMTaskResponse(boolean success) {

        }

        @Override
        public void setReadLogTaskResponse(boolean success, long startTime, long finishTime, String fileName, String LastEventsAndStatsTimestamp) {
            // The flag and reference are cleared before saving, so the single-task check in
            // startReadLogTask allows a later read.
            isReadLog = false;
            readLogTask = null;
            saveFinalDownload(success, startTime, finishTime, fileName, LastEventsAndStatsTimestamp);
        }

        @Override
        public synchronized void setWritePasswordTaskResponse(boolean success) {
            MyBugfender.Log.e("BRIVOTEC_BLE_DEMO", "Write Password success : " + success, MyBugfender.LogType.ALL);
            isWritePassword = false;
            writePasswordTask = null;
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
                return;

            if (mHandler != null) {
                if (success) {
                    mHandler.postDelayed(startReadLogTaskRunnable, ENABLE_NOTIF_DELAY);
                } else {
                    // If the caller enabled this callback and the default password was rejected,
                    // the caller is told and no disconnect is issued, so writePasswordBT can be
                    // tried again on the open link. Any other rejection marks the session failed
                    // and disconnects.
                    if (isPasswordFailedCallbackEnabled && brivotecDeviceAccess.getPassword().equalsIgnoreCase("12345678")) {
                        brivotecCallback.isPasswordFailed(smartDevice);
                    } else {
                        isDataDownloaded = false;
                        isConnectionFailed = true;
                        if (brivotecBLEDevice != null) {
                            brivotecBLEDevice.disconnect();
                        }
                    }
                }
            }
        }

        @Override
        public void setWriteNewPasswordTaskResponse(boolean success) {
            // The result is reported whether or not a device is still connected, since this has no
            // status guard.
            writeNewPasswordTask = null;
            isWriteNewPassword = false;
            if (brivotecCallback != null)
                brivotecCallback.onNewPasswordSet(smartDevice, success);
        }

        @Override
        public void setWriteTimestampTaskResponse(boolean success) {
            isWriteTimestamp = false;
            writeTimestampTask = null;
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
                return;
            // In auto mode, writing the clock is the last step, and the disconnect leads to the
            // final report from onDeviceDisconnected. Otherwise the result is reported directly,
            // because the caller started the write.
            if (brivotecBLEDevice != null && autoLogDownload) {
                brivotecBLEDevice.disconnect();
            } else if (brivotecCallback != null) {
                brivotecCallback.onTimeStampChanged(smartDevice, success);
            }
        }

        @Override
        public void updateLog(String msg) {

        }

        @Override
        public void updateStatus(String fw) {

        }

        @Override
        public void clearLog() {

        }

        @Override
        public void setFWFlashStatus(boolean success) {

        }

        @Override
        public void onProgressUpdate(boolean isDebugMsg, String statusMessage) {
            // Forwards SDK progress text to the caller. The isDebugMsg flag is not used.
            if (brivotecCallback != null)
                brivotecCallback.onBrivotecCoolerMessage(smartDevice, statusMessage);
        }

        // Appends each chunk to actualLog.txt in the app's external files directory. The file is
        // opened in append mode, so output from repeated downloads builds up in one file.
        // try-with-resources closes the writer and the underlying stream, and failures are only
        // printed.
        @Override
        public void saveDownload(String output) {
            if (context != null) {
                File actualFile = null;
                FileOutputStream actualFileOutputStream;
                try {
                    actualFile = new File(context.getExternalFilesDir(null), "actualLog.txt");
                    if (!actualFile.exists()) {
                        actualFile.createNewFile();
                        actualFile.setReadable(true);
                        actualFile.setWritable(true);
                    }
                    actualFileOutputStream = new FileOutputStream(actualFile, true);
                    try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(actualFileOutputStream)) {
                        outputStreamWriter.write(output);
                        outputStreamWriter.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public BrivotecBLEFirmware getSelectedFirmware() {
            return null;
        }

        @Override
        public BrivotecDeviceAccess getBrivotecDeviceAccess() {
            return brivotecDeviceAccess;
        }
    };

    // Reported to the SDK while the write new password task is running
    private boolean isWriteNewPassword = false;
    private WriteNewPasswordTask writeNewPasswordTask = null;

    /**
     * If the guard fails, false is reported at once through the listener, so the caller still gets
     * onNewPasswordSet. If a write is already running, the call is dropped without a callback.
     */
    public void setNewPassword(String newPasswd) {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null)) {
            brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
            return;
        }
        if (writeNewPasswordTask == null) {
            isWriteNewPassword = true;
            writeNewPasswordTask = new WriteNewPasswordTask(brivotecBLEStatusListener, newPasswd);
            writeNewPasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void stopNewPassword() {
        if (writeNewPasswordTask != null && !writeNewPasswordTask.isCancelled()) {
            isWriteNewPassword = false;
            writeNewPasswordTask.cancel(true);
            writeNewPasswordTask = null;
        }
    }

    // Reported to the SDK while the read log task is running
    private boolean isReadLog = false;
    private ReadLogTask readLogTask = null;

    /**
     * Reached after the password write or directly for type 0. In auto mode it downloads the log.
     * Otherwise it is the only place that sets isConnected to true, and it reports the link as
     * ready and leaves it open.
     */
    private final Runnable startReadLogTaskRunnable = new Runnable() {
        public void run() {
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
                return;
            if (autoLogDownload) {
                startReadLogTask();
            } else {
                if (brivotecCallback != null) {
                    isDataDownloaded = false;
                    isConnected = true;
                    isConnectionFailed = false;
                    brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                }
            }
        }
    };

    /**
     * Runs at most one read at a time. forceFullDownload is false, so the stored timestamp decides
     * where the read resumes.
     */
    private void startReadLogTask() {
        if (readLogTask == null) {
            isReadLog = true;
            boolean forceFullDownload = false;
            readLogTask = new ReadLogTask(brivotecBLEStatusListener, brivotecDeviceAccess, true, true, forceFullDownload, lastEventsAndStatsTimestamp);
            readLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void stopReadLogTask() {
        if (readLogTask != null && !readLogTask.isCancelled()) {
            isReadLog = false;
            readLogTask.cancel(true);
            readLogTask = null;
        }
    }

    /**
     * Reported to the SDK while the write timestamp task is running.
     */
    private boolean isWriteTimestamp = false;
    private WriteTimestampTask writeTimestampTask = null;

    /**
     * Sends the current time as whole seconds since the epoch, cut down to an int, so 3999 ms
     * becomes 3. The guard failure path calls setWriteTimestampTaskResponse, whose own guard is
     * the same and also returns, so no onTimeStampChanged is sent.
     */
    public void startWriteTimestampTask() {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null)) {
            brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
            return;
        }
        if (writeTimestampTask == null) {
            isWriteTimestamp = true;
            writeTimestampTask = new WriteTimestampTask(brivotecBLEStatusListener, (int) (System.currentTimeMillis() / 1000L));
            writeTimestampTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void stopWriteTimestampTask() {
        if (writeTimestampTask != null && !writeTimestampTask.isCancelled()) {
            isWriteTimestamp = false;
            writeTimestampTask.cancel(true);
            writeTimestampTask = null;
        }
    }

    /**
     * The parameter shadows the field of the same name, so the field keeps its old value. The new
     * time is saved to SQLite and to the whitelist, and the next whitelist Connect picks it up. On
     * success the method returns early to write the clock. A failure, a missing context or
     * address, or an exception all fall through to disconnect.
     */
    private synchronized void saveFinalDownload(boolean success, long startTime, long finishTime, String fileName, String lastEventsAndStatsTimestamp) {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_CONNECTED || brivotecCallback == null))
            return;
        try {
            if (context != null && smartDevice != null && smartDevice.getAddress() != null) {
                if (success) {
                    SqLiteBrivotecModel cpm = new SqLiteBrivotecModel();
                    cpm.setDeviceMacAddress(smartDevice.getAddress());
                    cpm.setJSONFilePath(fileName);
                    // LastSeen is stored in seconds, and TimeStamp keeps milliseconds.
                    cpm.setLastSeen(System.currentTimeMillis() / 1000);
                    cpm.setTimeStamp(System.currentTimeMillis());
                    cpm.setLastRecordEventTime(lastEventsAndStatsTimestamp);
                    cpm.save(context);

                    File file = new File(fileName);
                    long fileByte = 0;
                    if (file.exists()) {
                        fileByte = file.length();
                    }
                    // Save last record time for the whitelisted device
                    Utils.setWhitelistLastRecordEventTime(context, smartDevice.getAddress().trim(), lastEventsAndStatsTimestamp);

                    MyBugfender.Log.d("BRIVOTEC_BLE_DEMO", "BrivotecPJBT Save File Byte : " + fileByte + " LastEventsAndStatsTimestamp : " + lastEventsAndStatsTimestamp + " Elapsed Time : " + (finishTime - startTime) + " ms", MyBugfender.LogType.ALL);
                    isDataDownloaded = true;
                    isConnectionFailed = false;
                    startWriteTimestampTask();
                    return;
                } else {
                    isDataDownloaded = false;
                    isConnectionFailed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (brivotecBLEDevice != null) {
            brivotecBLEDevice.disconnect();
        }
    }

    /**
     * True only after the non-auto ready report and until the next disconnect or Connect;
     * auto-download sessions never set it.
     */
    public boolean isDeviceConnected() {
        return isConnected;
    }

    /**
     * Returns the shared static device, which is null until the first Connect reaches a Bluetooth
     * device.
     */
    public BrivotecBLEDevice getBrivotecBLEDevice() {
        return brivotecBLEDevice;
    }
}

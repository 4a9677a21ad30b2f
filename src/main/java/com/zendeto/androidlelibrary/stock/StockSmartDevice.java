/*
 * Manages one Bluetooth LE smart device. Public methods queue device commands through
 * executeCommand, which posts them to a main-looper Handler, arms the cancelCommand timeout and
 * hands them to SmartDeviceManager. Replies come back through the SmartDeviceCallback methods,
 * which cancel the timeout, store downloads in local SQLite tables and forward results to the
 * SmartCallback on the main thread. Remote commands are read from the local command table one at a
 * time, and updateCommandStatus records each result and then starts the next one. Firmware updates
 * go either through SET_DEVICE_IN_DFU, a scan and the DFU library service, or as 16-byte
 * DEVICE_FW_UPGRADE_USING_HUB packets. Shared fields such as commandId, dfuType, isRemoteDFU and
 * dataState carry state between callbacks, so the order in which those callbacks arrive matters.
 */
package com.zendeto.androidlelibrary.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Constants;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteDataUploadDownloadLog;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.stock.callback.SmartCallback;
import com.zendeto.androidlelibrary.stock.model.DFUModel;
import com.zendeto.androidlelibrary.stock.model.DoorStatus;
import com.zendeto.androidlelibrary.stock.model.DoorStock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides methods to interact with smart devices
 */
public final class StockSmartDevice implements SmartDeviceCallback, ScannerCallback {

    private static final String TAG = "StockSmartDevice";

    /**
     * The constructor writes this value to shared preferences as the device connection timeout
     * each time an instance is built, so the latest instance's value is the stored one.
     */
    public static final long CONNECTION_TIMEOUT = 20;

    /**
     * Maximum connection attempts used before each reconnect that follows a DFU completion, abort
     * or error, or a failed DFU scan. onConnect puts the manager back to its default attempts as
     * soon as any connection succeeds.
     */
    private static final int DFU_CONNECTION_RETRY = 3;

    private Context context = null;
    private SmartDevice smartDevice = null;
    private SmartCallback smartCallback = null;
    private SmartDeviceManager smartDeviceManager = null;
    /**
     * Main-looper handler used to send every command and to deliver every SmartCallback call on
     * the UI thread. onDestroy sets it to null, which is why nearly every use is guarded by a null
     * check.
     */
    private Handler mHandler;

    /**
     * Delay in milliseconds that executeCommand waits before it sends a command. At 0 the command
     * still goes out asynchronously, on the next pass of the main loop rather than inside the
     * caller.
     */
    private int commandDelay = 0;
    /**
     * Timeout in milliseconds that onImageDownloadProgress re-arms on every image chunk. The image
     * transfer is cancelled only if the gap between two chunks exceeds it, not if the whole image
     * takes longer.
     */
    private int imageDownloadTimeout = 5000;
    private int eraseDataTimeout = 5000;
    /**
     * Timeout for SET_DEVICE_IN_DFU, the only command sent with it. The other timeouts below apply
     * to fetch, image, erase and remote commands.
     */
    private int defaultCommandTimeout = 35000;
    /**
     * Timeout for the first reply of fetch, image table, door and delete commands. onDataProgress
     * also re-arms it after each event while more events remain, so it bounds the gap between
     * events.
     */
    private int fetchDataTimeout = 20000;
    private int remoteCommandTimeout = 35000;
    /**
     * Set when an erase reply follows an automatic download (not eraseAllEvents). The next
     * SET_REAL_TIME_CLOCK reply then restarts the device and clears it. resetFlag also clears it
     * on every connect and disconnect.
     */
    private boolean canRestartEnable = false;
    /**
     * Set by restartDevice. Each delayed download or image callback then also reports
     * onDeviceDisconnected and clears the flag. onDisconnect skips its own disconnect report while
     * the flag is still true, so the disconnect is reported once.
     */
    private boolean disconnectAfterDataDownloadCallbak = false;
    /**
     * True while a firmware update started by a remote command, so outcomes go to
     * updateCommandStatus instead of onDFUSuccess or onDFUFailed. resetFlag leaves it set while
     * dfuType names a stage, so it survives the reconnects between DFU stages.
     */
    private boolean isRemoteDFU = false;
    /**
     * Start information for the download in progress. Whichever of saveDataInLocalDb,
     * onImageDownloadCompleted or saveDataUploadDownloadLog stores the download first copies its
     * start time and sets it to null, so only one row gets it.
     */
    private DataState dataState = null;
    /**
     * Marks an erase requested through eraseAllEvents. Its reply reports onEraseAllEvents and does
     * not arm the restart. An erase started automatically after a download leaves this false and
     * arms canRestartEnable instead.
     */
    private boolean isEraseAllEventsClick = false;
    /**
     * Scanner created only when the device disconnects while dfuMode is SmartDevice. It looks for
     * ScanType.DfuDevices, and its first result starts the DFU service in onDeviceFound.
     */
    private BluetoothLeScanner mScanner = null;
    /**
     * SmartDevice while the device is being switched into DFU mode. In that state onDisconnect
     * starts a DFU scan instead of reporting a disconnect. onTransferCompleted and onScanFailed
     * set it back to None.
     */
    private DfuMode dfuMode = DfuMode.None;
    /**
     * Guard so that only the first scan result starts a DFU transfer. startDfuUpdate clears it
     * again after starting the service or after failing, ready for the next stage's scan.
     */
    private boolean isDFUDeviceFound;
    /**
     * Set when the last loaded remote command is taken from the list. The next updateCommandStatus
     * then reports REMOTECOMMAND_EXECUTION_FINISH instead of loading more commands, and clears the
     * flag.
     */
    private boolean isDeviceConfigurationChangeEnable = false;

    /**
     * Unexecuted remote commands for this device. executeRemoteCommands reloads the list from the
     * database on every call and runs only its first entry.
     */
    private List<SqLiteDeviceCommand> remoteCommands = new ArrayList<>();
    /**
     * Command index of the remote command in flight, with 0 meaning none. isCancelRemoteCommand
     * and updateCommandStatus ignore calls while it is 0. onData and onCommandData compare each
     * reply's command index with it to recognise a remote reply.
     */
    private int commandId = 0;
    /**
     * Database identifiers of the remote command in flight. updateCommandStatus copies them into
     * the result row and the callback JSON, then clears them with commandId.
     */
    private int smartDeviceCommandId = 0;
    private int deviceCommandId = 0;
    /**
     * Progress counters reported through onRemoteCommandsExecutionProcess. RCCount is fixed to the
     * number loaded by the first call of a run. RCIndex grows by one for every recorded result,
     * including skipped and failed commands.
     */
    private int RCIndex = 0;
    private int RCCount = 0;
    /**
     * Set by the runnable in executeCommand when a command is actually sent. The timeout and
     * onDisconnect use it to name the failed command when recording a remote result.
     */
    private Commands mCurrentCommand = null;

    /**
     * executeCommand posts this with each command's timeout, and any reply, progress event or
     * newer command removes it. For a remote command the failure is recorded and the next command
     * starts. For a local command it drops the connection, which onDisconnect then reports.
     */
    private Runnable cancelCommand = new Runnable() {

        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "cancelCommand");
            if (!isCancelRemoteCommand(mCurrentCommand, "Command Timed out")) {
                disconnect();
            }
        }
    };

    // #################################################################################################################################################
    // region DFU

    private int DFU_TYPE_NONE = -1;

    /**
     * Current DFU library stage: DFU_TYPE_NONE, DFU_TYPE_BOOTLOADER or DFU_TYPE_APPLICATION.
     * startDfuUpdate sets it, and onConnect reads it to decide what a reconnect after a transfer
     * means. It is also passed to onDFUProgress as the stage.
     */
    private int dfuType;

    private int DFU_TYPE_APPLICATION = 4;
    private int DFU_TYPE_BOOTLOADER = 2;

    /**
     * Timeout in milliseconds for each DEVICE_FW_UPGRADE_USING_HUB request: the header, each page
     * and the checksum request.
     */
    private int DFUTimeout = 5000;

    /**
     * State of the packet-based update. totalRequests is the number of 16-byte pages,
     * initDFUPageNo is the page number last sent (starting at 1) and firmwareDataToSend holds the
     * image. For example, a 40-byte image gives 3 pages, the last one padded with 8 zero bytes.
     */
    private int totalRequests = 0;
    private int initDFUPageNo = 0;
    private byte[] firmwareDataToSend = null;

    /**
     * Door number remembered by setCurrentDoorStatus so that onCommandData can name the door in
     * onDoorStatusSet. The reply itself is not read for it.
     */
    private int doorNumber = 0;

    /**
     * Set when the DFU library aborts or errors during a remote update. The following reconnect in
     * onConnect then records a failure instead of moving on to the next stage or recording
     * success.
     */
    private boolean isRemoteDfuFailed = false;

    /**
     * Progress listener registered by startDfuUpdate and unregistered by onTransferCompleted. Its
     * callbacks come from the DFU service, so any callback that touches the UI posts through
     * mHandler.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onDeviceConnecting", Log.INFO);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onDfuProcessStarting", Log.INFO);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onEnablingDfuMode", Log.INFO);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onFirmwareValidating", Log.INFO);
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onDeviceDisconnecting", Log.INFO);
        }

        // After the application stage, the listener is released 200 ms later. A remote update
        // reconnects so that onConnect records the outcome, while a local update reports success
        // and disconnect at once. After the bootloader stage it reconnects, and onConnect then
        // starts the switch into DFU mode again for the application stage.
        @Override
        public void onDfuCompleted(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onDfuCompleted => " + deviceAddress + " | dfuType --> " + dfuType, Log.INFO);
            if (dfuType == DFU_TYPE_APPLICATION) {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTransferCompleted();
                        }
                    }, 200);
                }

                if (isRemoteDFU) {
                    smartDeviceManager.setConnectionRetryEnable(true);
                    smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                    connectDevice();
                } else {
                    smartCallback.onDFUSuccess(smartDevice);
                    smartCallback.onDeviceDisconnected(smartDevice);
                }
            } else if (dfuType == DFU_TYPE_BOOTLOADER) {
                smartDeviceManager.setConnectionRetryEnable(true);
                smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                connectDevice();
            }
        }

        // onTransferCompleted runs 200 ms later in every case. A remote update is marked failed
        // and reconnected so onConnect can record the failure. A local update posts onDFUFailed
        // and onDeviceDisconnected after 200 ms.
        @Override
        public void onDfuAborted(String deviceAddress) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onDfuAborted", Log.INFO);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                    }
                }, 200);
            }
            if (isRemoteDFU) {
                isRemoteDfuFailed = true;
                smartDeviceManager.setConnectionRetryEnable(true);
                smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                connectDevice();
            } else {
                if (smartCallback != null && mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smartCallback.onDFUFailed(smartDevice, "DFU Initialization failed.");
                            smartCallback.onDeviceDisconnected(smartDevice);
                        }
                    }, 200);

                }
            }
        }

        // Forwards library progress to SmartCallback on the main thread. speed and avgSpeed are
        // passed through unchanged, while currentPart and partsTotal are only logged.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (smartCallback != null) {
                            if (SDKInsigma.isDebug())
                                MyBugfender.Log.e(TAG, "onDFUProgress : " + smartDevice.getAddress().trim() + " totalRequests : " + partsTotal + " current : " + currentPart + " percent : " + percent, Log.INFO);
                            smartCallback.onDFUProgress(smartDevice, dfuType, percent, speed, avgSpeed);
                        }
                    }
                });
            }
        }

        // Same recovery as an abort. The difference is that a local update reports the library's
        // error message directly, without the 200 ms delay.
        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            if (SDKInsigma.isDebug())
                MyBugfender.Log.d(TAG, "onError => " + message + " error => " + error + " errorType => " + errorType, Log.DEBUG);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                    }
                }, 200);
            }
            if (isRemoteDFU) {
                isRemoteDfuFailed = true;
                smartDeviceManager.setConnectionRetryEnable(true);
                smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                connectDevice();
            } else {
                if (smartCallback != null) {
                    smartCallback.onDFUFailed(smartDevice, message);
                    smartCallback.onDeviceDisconnected(smartDevice);
                }
            }
        }
    };

    // endregion
    // #################################################################################################################################################

    public StockSmartDevice(Context context, SmartDevice device, SmartCallback callback) {

        // Handler on the context's main looper, so all SmartCallback calls and command sends run
        // on the UI thread whichever thread delivers the device callbacks.
        mHandler = new Handler(context.getMainLooper());
        this.context = context;
        this.smartDevice = device;
        this.smartCallback = callback;

        // The manager reports connection events and replies back to this object through the
        // SmartDeviceCallback methods below.
        smartDeviceManager = new SmartDeviceManager(this.context, this, true);
        SPreferences.setDeviceConnectionTimeout(context, CONNECTION_TIMEOUT);

        smartDeviceManager.setConnectionRetryEnable(true);
        smartDeviceManager.setRefreshRSSIEnable(true);
        // Two attempts are allowed for ordinary connects. DFU reconnects raise this to
        // DFU_CONNECTION_RETRY, and onConnect sets the default attempts once connected.
        smartDeviceManager.setMaxAttempts(2);
        disconnectAfterDataDownloadCallbak = false;
        resetFlag();

        // No DFU stage at start. From here on, resetFlag can clear isRemoteDFU whenever no stage
        // is active.
        dfuType = DFU_TYPE_NONE;
        isDFUDeviceFound = false;
    }

    /**
     * Clears the state that belongs to one connection or download. isRemoteDFU is kept while a DFU
     * stage is set, so the reconnects between stages still record their outcome against the remote
     * DFU command.
     */
    private void resetFlag() {
        canRestartEnable = false;
        if (dfuType == DFU_TYPE_NONE) {
            isRemoteDFU = false;
        }
        dataState = null;
    }

    /**
     * Connect to smart device
     */
    public synchronized void connectDevice() {

        MyBugfender.Log.d(TAG, "connectDevice", Log.VERBOSE);
        disconnectAfterDataDownloadCallbak = false;
        resetFlag();

        if (smartDevice != null && context != null) {

            smartDevice.setPassword(Utils.getBLEPassword(context, smartDevice.getAddress().trim(), null));

            MyBugfender.Log.d(TAG, "Connecting to:" + smartDevice.getSerialNumber(), Log.VERBOSE);

            if (smartDeviceManager != null) {
                smartDeviceManager.connect(smartDevice);
            }
        }
    }

    /**
     * Check whether current smart device is disconnected or not
     *
     * @return true = Device is disconnected, else false
     */
    public synchronized boolean isDisconnected() {

        if (smartDeviceManager != null) {
            return smartDeviceManager.isDisconnected();
        } else {
            return false;
        }
    }

    /**
     * Check whether smart device has event data or not
     *
     * @return true = Event data available, else false
     */
    public synchronized boolean isEventDataAvailable() {

        MyBugfender.Log.d(TAG, "isEventDataAvailable", Log.VERBOSE);

        if (smartDevice != null) {
            return smartDevice.isEventDataAvailable();
        } else {
            return false;
        }
    }

    /**
     * Download unread available data
     */
    public synchronized void downloadData() {

        MyBugfender.Log.d(TAG, "downloadData", Log.VERBOSE);

        dataState = new DataState();
        dataState.dataType = 1; // 1 - Device Unread Event Type
        dataState.downloadStartTime = System.currentTimeMillis();

        executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
    }

    /**
     * Cancel downloading data
     */
    public synchronized void cancelDownloadData() {
        MyBugfender.Log.d(TAG, "cancelDownloadData", Log.VERBOSE);
        disconnect();
    }

    /**
     * Erase all events
     */
    public synchronized void eraseAllEvents() {

        MyBugfender.Log.d(TAG, "eraseAllEvents", Log.VERBOSE);

        isEraseAllEventsClick = true;

        executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);
    }

    /**
     * Check whether current smart device has image data or not
     *
     * @return true = If device has image data, else false
     */
    public synchronized boolean isImageDataAvailable() {

        MyBugfender.Log.d(TAG, "isImageDataAvailable", Log.VERBOSE);

        if (smartDevice != null) {
            return smartDevice.isImageDataAvailable();
        } else {
            return false;
        }
    }

    /**
     * Get sequence number from image data
     */
    public synchronized void getImageSequenceTable() {

        MyBugfender.Log.d(TAG, "getImageSequenceTable", Log.VERBOSE);

        executeCommand(Commands.READ_IMAGE_FILE_TABLE, null, fetchDataTimeout);
    }

    /**
     * Download linked image from smart device
     *
     * @param imageSequenceNumber image sequence number
     */
    public synchronized void downloadImageDataForSequence(int imageSequenceNumber) {

        dataState = new DataState();
        dataState.dataType = 2; // 2 - Image Type
        dataState.downloadStartTime = System.currentTimeMillis();

        executeCommand(Commands.READ_IMAGE_SPECIFIC_SEQUENCE, Utils.getIntBytes(imageSequenceNumber), fetchDataTimeout);
    }

    /**
     * Delete image data from smart device
     *
     * @param imageSequenceNumber image SequenceNumber
     */
    public synchronized void deleteImageDataForSequence(int imageSequenceNumber) {

        executeCommand(Commands.DELETE_IMAGE, Utils.getIntBytes(imageSequenceNumber), fetchDataTimeout);
    }

    /**
     * Request the current stock of all doors
     */
    public synchronized void getCurrentStock() {

        executeCommand(Commands.GUIDE_BOX_LENGTH_AND_WIDTH, new byte[]{(byte) 0x04}, fetchDataTimeout);
    }

    /**
     * Request the current status of all doors
     */
    public synchronized void getCurrentALLDoorStatus() {

        executeCommand(Commands.CURRENT_SENSOR_DATA, null, fetchDataTimeout);
    }

    /**
     * Set the status of a door
     *
     * @param doorNumber door number
     * @param status     door status, sent as 1 for true and 0 for false
     */
    public synchronized void setCurrentDoorStatus(int doorNumber, boolean status) {
        try {
            this.doorNumber = doorNumber;

            ByteArrayOutputStream osData = new ByteArrayOutputStream();
            osData.write(0x1B);
            osData.write(doorNumber);
            osData.write(status ? 1 : 0);
            executeCommand(Commands.SET_WIFI_SSID_PASSWORD, osData.toByteArray(), fetchDataTimeout);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Cancel image data downloading
     */
    public synchronized void cancelImageDownloadData() {
        MyBugfender.Log.d(TAG, "cancelImageDownloadData", Log.VERBOSE);
        disconnect();
    }

    /**
     * Disconnect current smart device
     */
    public synchronized void disconnectDevice() {
        MyBugfender.Log.d(TAG, "disconnectDevice", Log.VERBOSE);
        disconnect();
    }

    /**
     * Check whether remote commands are available or not.
     *
     * @return true = Commands are available, else false
     */
    public synchronized boolean isRemoteCommandsAvailable() {

        if (smartDevice != null && context != null) {
            return smartDevice.isRemoteCommandsAvailable(context);
        } else {
            return false;
        }
    }

    /**
     * Get smart device instance
     *
     * @return object instance of SmartDevice class
     */
    public SmartDevice getSmartDevice() {
        return smartDevice;
    }

    /**
     * Returns 0 when the list is null, so callers need no null check.
     */
    private synchronized int getRemoteCommandsCount() {
        return (remoteCommands == null) ? 0 : remoteCommands.size();
    }

    /**
     * Executing remote command from local database
     */
    public synchronized void executeRemoteCommands() {
        executeRemoteCommands(true);
    }

    @SuppressLint({"DefaultLocale", "NewApi"})
    private synchronized void executeRemoteCommands(boolean resetCount) {

        if (context != null && smartDevice != null) {

            if (smartDeviceManager != null && smartCallback != null) {

                try {
                    // Ids are cleared before selection, so a run that stops early is never
                    // recorded against the previous command.
                    smartDeviceCommandId = 0;
                    deviceCommandId = 0;
                    commandId = 0;

                    byte[] commandData = null;

                    // With no connection nothing is loaded. The run ends at once with
                    // DEVICE_DISCONNECTED.
                    if (smartDeviceManager != null && smartDeviceManager.isDisconnected()) {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (smartCallback != null) {
                                    smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.DEVICE_DISCONNECTED, "Device Disconnected");
                                }
                            });
                        }
                        return;
                    }

                    remoteCommands = new SqLiteDeviceCommand().load(context,
                            "ExecutedAt = 0 and MacAddress = ?",
                            new String[]{Utils.getRemoveColonMacFormat(smartDevice.getAddress())});

                    if (getRemoteCommandsCount() > 0) {

                        // Only the first call of a run fixes RCCount. Later recursive calls keep
                        // it, so progress reads RCIndex of the original total.
                        if (resetCount) {
                            RCIndex = 0;
                            RCCount = getRemoteCommandsCount();
                        }

                        SqLiteDeviceCommand deviceCommand = remoteCommands.get(0);

                        commandData = deviceCommand.getCommandBytes();

                        // The first stored byte is the command index. Java bytes are signed, so it
                        // is masked to 0..255; for example, 0x9A reads as -102 and becomes 154. A
                        // stored 0xFF is left as -1.
                        commandId = commandData[0];
                        if (commandId != -1) {
                            commandId &= 0xFF;
                        }
                        MyBugfender.Log.d(TAG, "Remote CommandId : " + commandId, Log.VERBOSE);
                        // The remaining bytes are the command payload. For a one-byte record the
                        // copy is skipped, and commandData still holds that single byte.
                        if (commandData.length > 1) {
                            commandData = Arrays.copyOfRange(commandData, 1, commandData.length);
                        }
                        MyBugfender.Log.d(TAG, "RemoteCommand Data Hex : " + Utils.bytesToHex(commandData), Log.VERBOSE);
                        Commands command = null;
                        // Linear search over all Commands values. The first value whose index
                        // matches is used, and command stays null when none matches.
                        for (int i = 0; i < Commands.values().length; i++) {

                            Commands tempCommands = Commands.values()[i];
                            if (tempCommands.getCommandsIndex() == commandId) {
                                command = tempCommands;
                                if (command != null) {
                                    MyBugfender.Log.d(TAG, "Remote CommandsSequence : " + command.getCommandsSequence(), Log.VERBOSE);
                                    break;
                                }
                            }
                        }

                        deviceCommandId = (int) deviceCommand.getId();
                        smartDeviceCommandId = deviceCommand.getSmartDeviceCommandId();

                        // The entry leaves only the in-memory list here. The database row remains
                        // unexecuted until updateCommandStatus writes its ExecutedAt.
                        if (command != null) {

                            remoteCommands.remove(0);
                            if (remoteCommands.size() == 0) {
                                MyBugfender.Log.d(TAG, "RemoteCommands Size 0 , So isDeviceConfigurationChangeEnable Enable", Log.VERBOSE);
                                isDeviceConfigurationChangeEnable = true;
                            }

                            if (command == Commands.MODIFY_LAST_READ_EVENT_INDEX) {

                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (smartCallback != null) {
                                            smartCallback.onUpdate(getSmartDevice(), "Modifying last read event index");
                                        }
                                    });
                                }

                                // The two payload bytes are read big-endian as a signed 16-bit
                                // value; commandData keeps its original byte order when the
                                // branch below is skipped.
                                int buffer;
                                buffer = commandData[0] & 0xFF;
                                buffer <<= 8;
                                buffer |= commandData[1] & 0xFF;
                                buffer = (short) buffer;

                                // A negative value is relative to the current event index
                                if (buffer < 0) {

                                    // Worked example: payload 0xFF, 0xF6 reads as -10, and with a
                                    // current event index of 500 this gives 490. If the saved last
                                    // read index is 495, nothing is sent. If it is 480, the
                                    // payload becomes {0xEA, 0x01}, since 490 is 0x01EA. Payloads
                                    // shorter than two bytes throw, and the outer catch only logs.
                                    int lastEventIndex = smartDeviceManager.getCurrentEventIndex() + buffer;

                                    // Skip when the resulting index is not after the already saved last read index
                                    if (lastEventIndex <= smartDeviceManager.getLastReadEventIndex()) {
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (smartCallback != null) {
                                                    smartCallback.onLogUpdate(getSmartDevice(), "Invalid Event Index");
                                                }
                                            });
                                        }
                                        final String message = "Success : Dynamic Last Read Event Index " + lastEventIndex + " is less than current Last Read Event Index " + smartDeviceManager.getLastReadEventIndex();
                                        // Recorded as success with status 1, and the next command
                                        // starts. The return keeps the command from being sent to
                                        // the device.
                                        updateCommandStatus(command, command.getCommandsIndex(), null, 1, true, message);
                                        return;

                                    } else {
                                        // The resolved index is written back low byte first, the
                                        // reverse of how it was read: 0x0102 would be sent as
                                        // 0x02, 0x01.
                                        commandData = new byte[]{(byte) (lastEventIndex & 0xFF), (byte) ((lastEventIndex >> 8) & 0xFF)};
                                    }
                                }
                            }

                            MyBugfender.Log.d(TAG, "Preparing data", Log.VERBOSE);

                            // DFU hands control to doDFURemote, and its result is recorded later
                            // by the DFU callbacks or onConnect. STM_DFU is always recorded as a
                            // failure without contacting the device.
                            if (command == Commands.DFU) {  // For Remote DFU
                                doDFURemote(command, command.getCommandsIndex());
                                return;
                            } else if (command == Commands.STM_DFU) {   // For Remote DFU (STM DFU)
                                final String message = "Fail: SDK not supported STM DFU Remote Command.";
                                updateCommandStatus(command, command.getCommandsIndex(), null, 0, true, message);
                                return;
                            } else if (command == Commands.FETCH_DATA) {
                                // FETCH_DATA gets a DataState so that saving or logging the
                                // download can record its start time.
                                dataState = new DataState();
                                dataState.dataType = 1; // 1 - Device Unread Event Type
                                dataState.downloadStartTime = System.currentTimeMillis();
                            }

                            final String commandNameFormatted = command.toString().replace("_", " ");
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onUpdate(getSmartDevice(), "Executing command:" + commandNameFormatted);
                                        }
                                    }
                                });
                            }

                            executeCommand(command, commandData, remoteCommandTimeout);    // We are calling CancelRemoteCommand (cancelCommand) command inside executeCommand,
                            // If current command timed out
                        } else {

                            MyBugfender.Log.d(TAG, "executeRemoteCommands RemoteCommand not supported in SDK", Log.VERBOSE);
                            remoteCommands.remove(0);
                            if (remoteCommands.size() == 0) {
                                MyBugfender.Log.d(TAG, "RemoteCommands Size 0 , So isDeviceConfigurationChangeEnable Enable", Log.VERBOSE);
                                isDeviceConfigurationChangeEnable = true;
                            }
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onLogUpdate(getSmartDevice(), "Invalid Remote Command, Not supported by SDK");
                                        }
                                    }
                                });
                            }
                            final String message = "Fail: Invalid Remote command, Not supported by SDK";
                            updateCommandStatus(null, commandId, null, 0, true, message);
                        }
                    } else {

                        // Reached only when the database holds no unexecuted rows for this device.
                        // The run then ends with REMOTECOMMAND_NOT_AVAILABLE.
                        MyBugfender.Log.d(TAG, "executeRemoteCommands RemoteCommand not available", Log.VERBOSE);

                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (smartCallback != null) {
                                        smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.REMOTECOMMAND_NOT_AVAILABLE, "Remote Command not available");
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // Any exception here, such as empty command bytes, is only logged. Nothing is
                    // recorded and no next command is started.
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        }
    }

    /**
     * Cancel remote command and continue for rest of the commands.
     */
    private synchronized boolean isCancelRemoteCommand(Commands currentCommand, String message) {

        // A command counts as remote only while commandId is set; local commands such as
        // downloadData leave it at 0, so a timeout disconnects instead of logging a result.
        if (commandId != 0) {
            if (currentCommand != null) {
                if (currentCommand == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                    message = "Fail: " + (currentCommand == null ? "Current Command Null : " + message : Commands.DFU.toString() + " : " + message);
                    updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, message);
                } else {
                    message = "Fail: " + (currentCommand == null ? "Current Command Null : " + message : currentCommand.toString() + " : " + message);
                    updateCommandStatus(currentCommand, currentCommand.getCommandsIndex(), null, 0, true, message);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Save the result of the current remote command and optionally continue with the next one
     */
    @SuppressLint("NewApi")
    private synchronized boolean updateCommandStatus(Commands command, int commandIndex, ArrayList<CommandDataModel> data, int statusId, boolean executeNextCommand, String message) {

        MyBugfender.Log.d(TAG, "updateCommandStatus > Message : " + message, Log.VERBOSE);

        try {

            if (context != null && mHandler != null && smartDevice != null && smartCallback != null) {

                // The pending timeout is removed first, so it cannot record a second failure for a
                // command that already has a result.
                mHandler.removeCallbacks(cancelCommand);

                // With no remote command in flight, nothing is stored and false is returned. This
                // is how replies to local commands pass through onCommandData untouched.
                if (commandId == 0) {
                    MyBugfender.Log.d(TAG, "Invalid CommandId", Log.VERBOSE);
                    return false;
                }

                // With a command, the stored result is JSON built by Gson. The reply's own entries
                // are used when present; otherwise the message is wrapped in a one-element array
                // whose entry has Title "Status", the command, its index, the status id and the
                // message as Data.
                if (command != null) {

                    if (data != null) {

                        if (data.size() > 0) {

                            message = new Gson().toJson(data);

                            if (this.commandId == 0) {
                                this.commandId = commandIndex;
                            }

                        } else if (message != null) {

                            data = new ArrayList<CommandDataModel>();
                            CommandDataModel commandDataModel = new CommandDataModel();
                            commandDataModel.Command = command;
                            commandDataModel.CommandId = commandIndex;
                            commandDataModel.StatusId = statusId;
                            commandDataModel.Data = message;
                            commandDataModel.Title = "Status";
                            data.add(commandDataModel);
                            message = new Gson().toJson(data);

                            if (this.commandId == 0) {
                                this.commandId = commandIndex;
                            }

                        } else {
                            // With neither entries nor a message, message becomes null, and "" +
                            // message below then stores the text "null".
                            message = null;
                        }

                    } else if (message != null) {

                        data = new ArrayList<CommandDataModel>();
                        CommandDataModel commandDataModel = new CommandDataModel();
                        commandDataModel.Command = command;
                        commandDataModel.CommandId = commandIndex;
                        commandDataModel.StatusId = statusId;
                        commandDataModel.Data = message;
                        commandDataModel.Title = "Status";
                        data.add(commandDataModel);
                        message = new Gson().toJson(data);

                        if (this.commandId == 0) {
                            this.commandId = commandIndex;
                        }

                    } else {
                        message = null;
                    }
                }

                // Updating the row by its smartDeviceCommandId with ExecutedAt set to now is what
                // removes it from the next load query in executeRemoteCommands.
                SqLiteDeviceCommand deviceCommand = new SqLiteDeviceCommand();
                deviceCommand.setId(deviceCommandId);
                deviceCommand.setSmartDeviceCommandId(smartDeviceCommandId);
                deviceCommand.setIsSuccess(statusId == 1 ? true : false);
                deviceCommand.setResult("" + message);
                deviceCommand.setExecutedAt(Utils.getUnixTime());
                deviceCommand.setMacAddress(Utils.getRemoveColonMacFormat(smartDevice.getAddress()));
                // Rows without a SmartDeviceCommandId are identified by the command index instead,
                // both in the database and in the JSON.
                if (smartDeviceCommandId == 0) {
                    deviceCommand.setSmartDeviceTypeCommandId(commandId);
                }
                deviceCommand.setModifiedByUserId(0);
                deviceCommand.updateRecord(context, smartDeviceCommandId);

                // The same fields go to onRemoteCommandsExecutionProcess. Unlike most callbacks
                // here, this call runs on the current thread rather than being posted to the
                // handler.
                JSONObject jsonCommandResponse = new JSONObject();
                jsonCommandResponse.put("Id", deviceCommandId);
                jsonCommandResponse.put("SmartDeviceCommandId", smartDeviceCommandId);
                jsonCommandResponse.put("isSuccess", statusId == 1 ? true : false);
                jsonCommandResponse.put("Result", message);
                jsonCommandResponse.put("MacAddress", smartDevice.getAddress());
                if (smartDeviceCommandId == 0) {
                    jsonCommandResponse.put("SmartDeviceTypeCommandId", commandId);
                }

                RCIndex++;

                smartCallback.onRemoteCommandsExecutionProcess(getSmartDevice(), jsonCommandResponse, RCIndex, RCCount);

                if (smartDeviceCommandId == 0) {
                    smartCallback.onUpdate(getSmartDevice(), "Command Log Success : " + (statusId == 1 ? "true" : "false") + " ....Updating CommandId - " + commandId);
                } else {
                    smartCallback.onUpdate(getSmartDevice(), "Command Log Success : " + (statusId == 1 ? "true" : "false") + " ....Updating SmartDeviceCommandId - " + smartDeviceCommandId);
                }

                // Ids are cleared before the next command loads, so a late reply or timeout is not
                // matched to the finished command.
                smartDeviceCommandId = 0;
                deviceCommandId = 0;
                commandId = 0;

                if (executeNextCommand) {

                    // The flag was set when the last loaded command was taken. Ending here keeps
                    // the run from reloading and reporting REMOTECOMMAND_NOT_AVAILABLE.
                    if (isDeviceConfigurationChangeEnable) {
                        isDeviceConfigurationChangeEnable = false;
                        smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.REMOTECOMMAND_EXECUTION_FINISH, "Remote Command Execution Finish");
                        return true;
                    }
                    executeRemoteCommands(false);
                }

            } else {
                return false;
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            return false;
        }
        return false;
    }

    // #################################################################################################################################################
    // region Override Implementation

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onConnect(final SmartDevice stockSmartDevice) {

        MyBugfender.Log.d(TAG, "onConnect : DFU_TYPE --> " + dfuType, Log.VERBOSE);
        smartDeviceManager.setConnectionRetryEnable(false);
        smartDeviceManager.setDefaultMaxAttempts();

        if (dfuType == DFU_TYPE_NONE) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (smartCallback != null && smartDeviceManager != null) {
                            smartCallback.onUpdateFirmwareNumber(getSmartDevice(), smartDeviceManager.getFirmwareNumber());
                        }
                        if (smartCallback != null) {
                            smartCallback.onDeviceConnected(stockSmartDevice);
                        }
                    }
                });
            }

        } else if (dfuType == DFU_TYPE_BOOTLOADER) {

            if (isRemoteDFU && isRemoteDfuFailed) {
                isRemoteDFU = false;
                isRemoteDfuFailed = false;
                final String message = "Fail: Bootloader DFU Initialization failed.";
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, message);
            } else {
                // Sends SET_DEVICE_IN_DFU again. The next scan result sees dfuType as bootloader,
                // so onDeviceFound starts the application stage.
                performFirmwareUpgrade();
            }

        } else if (dfuType == DFU_TYPE_APPLICATION) {
            dfuType = DFU_TYPE_NONE;
            if (isRemoteDFU && commandId == Commands.DFU.getCommandsIndex()) {
                isRemoteDFU = false;

                if (isRemoteDfuFailed) {
                    isRemoteDfuFailed = false;
                    final String message = "Fail: Application DFU Initialization failed.";
                    updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, message);
                } else {
                    final String message = "Success: DFU firmware update process successful.";
                    updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 1, true, message);
                }
            }
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean disconnect) {

        MyBugfender.Log.d(TAG, "onConnectStateChange", Log.INFO);
    }

    @Override
    public void onDisconnect(final SmartDevice stockSmartDevice) {
        MyBugfender.Log.d(TAG, "onDisconnect -> dfuMode -> " + dfuMode + " isRemoteDFU -> " + isRemoteDFU + " dfuType -> " + dfuType, Log.INFO);
        if (dfuMode == DfuMode.SmartDevice) {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }
            if (mScanner != null) {
                mScanner = null;
            }
            mScanner = new BluetoothLeScanner(TAG, this, context.getApplicationContext(), false, true);
            mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
        } else {
            if (isRemoteDFU) {
                isRemoteDFU = false;
                isRemoteDfuFailed = false;
                // Any stage other than application, including none, is reported as Bootloader.
                String dfuTypeName = dfuType == DFU_TYPE_APPLICATION ? "Application" : "Bootloader";
                String message = "Fail: " + dfuTypeName + " DFU Initialization failed.";
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, message);
            }
            dfuType = DFU_TYPE_NONE;
            dataStateSaved();

            resetFlag();
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);

                isCancelRemoteCommand(mCurrentCommand, "Disconnect Device");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when restartDevice caused this disconnect, because the delayed
                        // download callback reports it instead.
                        if (disconnectAfterDataDownloadCallbak == false) {
                            if (smartCallback != null) {
                                smartCallback.onDeviceDisconnected(stockSmartDevice);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Logs only downloads whose dataState was never consumed by a successful save. Type 1 and
     * unknown types share the data message.
     */
    private void dataStateSaved() {
        if (dataState != null) {
            if (dataState.dataType == 1) // 1 - Device Unread Event Type
            {
                saveDataUploadDownloadLog("Device Disconnected While Data Downloading");//Command failed
            } else if (dataState.dataType == 2)  // 2 - Image Type
            {
                saveDataUploadDownloadLog("Device Disconnected While Image Downloading");//Image download failed
            } else {
                saveDataUploadDownloadLog("Device Disconnected While Data Downloading");//Command failed
            }
        }
    }

    /**
     * Handles event records. Records for the remote FETCH_DATA in flight are saved, and success is
     * recorded whether or not any arrived. Local unread-event records are saved and followed by an
     * erase, while an empty local download sets the clock and reports false. Both local results
     * are reported 2 s later.
     */
    @Override
    public void onData(final SmartDevice stockSmartDevice, final Commands commands, final ArrayList<BLETagModel> logDataList, final ByteArrayOutputStream rawHexData) {

        MyBugfender.Log.d(TAG, "onData", Log.INFO);

        if (mHandler != null && smartCallback != null) {

            mHandler.removeCallbacks(cancelCommand);

            MyBugfender.Log.d(TAG, "onData Command Value : " + commands.getCommandsIndex() + " CommandId : " + commandId, Log.VERBOSE);

            if (commands.getCommandsIndex() == commandId) {

                if (commands == Commands.FETCH_DATA) {

                    final int recordCount = logDataList.size();

                    if (recordCount > 0) {

                        saveDataInLocalDb(logDataList, rawHexData, recordCount);
                        updateCommandStatus(commands, commands.getCommandsIndex(), null, 1, true, "Success: FETCH_DATA successfully Downloaded");
                    } else {
                        saveDataUploadDownloadLog("Record Count 0");
                        smartCallback.onUpdate(getSmartDevice(), "No data found.");
                        updateCommandStatus(commands, commands.getCommandsIndex(), null, 1, true, "Success: FETCH_DATA successfully But Data Not Found");
                    }
                }

            } else if (commands == Commands.READ_AVAILABLE_UNREAD_EVENT) {

                final int recordCount = logDataList.size();

                if (recordCount > 0) {

                    saveDataInLocalDb(logDataList, rawHexData, recordCount);

                    MyBugfender.Log.d(TAG, "Executing erase data command", Log.VERBOSE);

                    // The erase is queued only after the records are saved locally. Its reply in
                    // onCommandData continues with the clock set and, for this automatic erase,
                    // the restart.
                    executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);

                    // Posted 2000 ms later. If restartDevice has set
                    // disconnectAfterDataDownloadCallbak by then, this callback also reports the
                    // disconnect that onDisconnect skipped.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (smartCallback != null) {
                                smartCallback.onDataDownloaded(getSmartDevice(), true, logDataList);

                                if (disconnectAfterDataDownloadCallbak) {
                                    disconnectAfterDataDownloadCallbak = false;
                                    smartCallback.onDeviceDisconnected(getSmartDevice());
                                }
                            }
                        }
                    }, 2000);

                } else {
                    saveDataUploadDownloadLog("Record Count 0");//No data found

                    MyBugfender.Log.d(TAG, "No data found.", Log.VERBOSE);

                    setDeviceTime();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (smartCallback != null) {
                                smartCallback.onDataDownloaded(getSmartDevice(), false, logDataList);

                                if (disconnectAfterDataDownloadCallbak) {
                                    disconnectAfterDataDownloadCallbak = false;
                                    smartCallback.onDeviceDisconnected(getSmartDevice());
                                }
                            }
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public synchronized void onDataProgress(final SmartDevice stockSmartDevice, final int eventIndex, final int totalEvents) {

        if (mHandler != null && smartCallback != null) {

            mHandler.removeCallbacks(cancelCommand);

            if (eventIndex < totalEvents) {

                mHandler.postDelayed(cancelCommand, fetchDataTimeout);
            }

            if (eventIndex == totalEvents) {
                mHandler.removeCallbacks(cancelCommand);
            }
            smartCallback.onDataProgress(getSmartDevice(), eventIndex, totalEvents);
        }
    }

    @Override
    public void onCommandData(final SmartDevice stockSmartDevice, final ArrayList<CommandDataModel> data, final ByteArrayOutputStream rawHexData) {

        MyBugfender.Log.d(TAG, "onCommandData", Log.INFO);

        mHandler.removeCallbacks(cancelCommand);

        if (data != null && context != null && data.size() > 0) {

            final CommandDataModel commandData = data.get(0);   //  First data contains Command Sequence data

            MyBugfender.Log.d(TAG, "onCommandData Device : " + smartDevice.getSerialNumber() + " Command Value : " + commandData.Command.getCommandsIndex()
                    + " CommandId : " + commandId, Log.VERBOSE);

            if (commandData.Command.getCommandsIndex() == commandId) {

                // For a remote FETCH_DATA with status 1, the count comes from the entry titled
                // "Total event". A count such as "25" returns here and waits for onData to record
                // the result. A count of "0", or a failed status, is logged and recorded here.
                if (commandData.Command == Commands.FETCH_DATA) {

                    if (commandData.StatusId == 1 && data.size() > 1) {

                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " FETCH_DATA StatusId 1", Log.VERBOSE);

                        int recordCount = 0;

                        for (CommandDataModel commandDataModel : data) {
                            if (commandDataModel.Command == Commands.FETCH_DATA && commandDataModel.Title.equalsIgnoreCase("Total event")) {
                                recordCount = Integer.parseInt(commandDataModel.Data);
                            }
                        }

                        MyBugfender.Log.d(TAG, String.format(smartDevice.getSerialNumber() + " : Fetching %d records...", recordCount), Log.VERBOSE);

                        if (recordCount != 0) {

                            return;
                        } else {
                            saveDataUploadDownloadLog("Fetch Data Record 0");//No data found
                        }

                    } else {
                        saveDataUploadDownloadLog("Fetch Data Command Failed");//Command failed
                    }
                }
                // A true result means the remote run just finished, so the reply is not dispatched
                // further.
                if (updateCommandStatus(commandData.Command, commandData.Command.getCommandsIndex(), data, commandData.StatusId, true, null)) {
                    return;
                }
            }

            if (commandData.Command == Commands.READ_IMAGE_FILE_TABLE) {

                if (smartCallback != null) {

                    smartCallback.onImageSequenceTableDownloaded(getSmartDevice(), commandData.StatusId == 1 ? true : false, getImageSequenceTableJsonArray(data));
                }
            } else if (commandData.Command == Commands.DELETE_IMAGE) {

                if (smartCallback != null) {

                    smartCallback.onImageDeleted(getSmartDevice(), commandData.StatusId == 1 ? true : false);
                }
            } else if (commandData.Command == Commands.READ_AVAILABLE_UNREAD_EVENT) {

                // A nonzero count needs nothing here, because the records arrive through onData. A
                // zero count or a failed status skips the erase, sets the clock and reports false
                // 2 s later.
                if (commandData.StatusId == 1 && data.size() > 1) {

                    int recordCount = 0;

                    for (CommandDataModel commandDataModel : data) {
                        if (commandDataModel.Command == Commands.READ_AVAILABLE_UNREAD_EVENT && commandDataModel.Title.equalsIgnoreCase("Total event")) {
                            recordCount = Integer.parseInt(commandDataModel.Data);
                        }
                    }

                    MyBugfender.Log.d(TAG, String.format(smartDevice.getSerialNumber() + " : Fetching %d records...", recordCount), Log.VERBOSE);

                    if (recordCount == 0) {
                        saveDataUploadDownloadLog("Record Count 0");//No data found

                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : No record found.", Log.VERBOSE);

                        setDeviceTime();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (smartCallback != null) {

                                    smartCallback.onDataDownloaded(getSmartDevice(), false, null);

                                    if (disconnectAfterDataDownloadCallbak) {
                                        disconnectAfterDataDownloadCallbak = false;
                                        smartCallback.onDeviceDisconnected(getSmartDevice());
                                    }
                                }
                            }
                        }, 2000);
                    }
                } else {    //  No read event or failed to fetch event ID
                    saveDataUploadDownloadLog("Unread Event Command Failed");//Command failed

                    MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Unread Event Command Failed.", Log.VERBOSE);

                    setDeviceTime();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (smartCallback != null) {

                                smartCallback.onDataDownloaded(getSmartDevice(), false, null);

                                if (disconnectAfterDataDownloadCallbak) {
                                    disconnectAfterDataDownloadCallbak = false;
                                    smartCallback.onDeviceDisconnected(getSmartDevice());
                                }
                            }
                        }
                    }, 2000);
                }
            } else if (commandData.Command == Commands.ERASE_EVENT_DATA) {

                // Handled whatever the status. A user erase reports its result 2 s later. An
                // automatic erase arms canRestartEnable, so the clock reply that follows restarts
                // the device.
                mHandler.removeCallbacks(cancelCommand);

                if (commandData.StatusId == 1) {

                    MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data Erased.", Log.VERBOSE);

                } else {

                    MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data  Not Erased.", Log.VERBOSE);
                }

                if (isEraseAllEventsClick == false) {
                    canRestartEnable = true;
                }

                setDeviceTime();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isEraseAllEventsClick) {

                            isEraseAllEventsClick = false;

                            if (smartCallback != null) {
                                smartCallback.onEraseAllEvents(getSmartDevice(), commandData.StatusId == 1 ? true : false);
                            }
                        }

                    }
                }, 2000);
            } else if (commandData.Command == Commands.SET_REAL_TIME_CLOCK) {

                if (commandData.StatusId == 1) {
                    MyBugfender.Log.d(TAG, "Clock Set", Log.VERBOSE);
                } else {
                    MyBugfender.Log.d(TAG, "Clock Not Set", Log.VERBOSE);
                }

                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (smartCallback != null) {
                            smartCallback.onSetDeviceTime(getSmartDevice(), commandData.StatusId == 1 ? true : false);
                        }
                    });
                }

                if (canRestartEnable) {
                    canRestartEnable = false;
                    restartDevice();
                }
            } else if (commandData.Command == Commands.DEVICE_FW_UPGRADE_USING_HUB) {

                // The raw reply's second byte is the stage being answered, and the first and third
                // bytes are skipped. Stages 1 and 2 ask for the next page, or for the checksum
                // after the last page. Stage 3 ends the update.
                BinaryReader reader = new BinaryReader(rawHexData.toByteArray());

                reader.read();
                final int dfuStage = reader.read();
                reader.read();

                if (dfuStage == 0x01) {

                    // An accepted header sends page 1. A rejected one resets the packet state and
                    // fails the update, reporting a local failure directly instead of through the
                    // handler.
                    if (commandData.StatusId == 1) {

                        requestDFUDataPacket();
                    } else {
                        resetDFUVariables();

                        String message = "DFU Initialization failed.";
                        if (isRemoteDFU) {
                            isRemoteDFU = false;
                            final String remoteMessage = "Fail: " + message;
                            updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, remoteMessage);

                        } else {
                            if (smartCallback != null) {
                                smartCallback.onDFUFailed(getSmartDevice(), message);
                            }
                        }
                    }
                } else if (dfuStage == 0x02) {

                    if (commandData.StatusId == 1) {

                        requestDFUDataPacket();
                    } else {

                        resetDFUVariables();

                        String message = "DFU Packet sending failed.";
                        if (isRemoteDFU) {
                            isRemoteDFU = false;
                            final String remoteMessage = "Fail: " + message;
                            updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, remoteMessage);
                        } else {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUFailed(getSmartDevice(), message);
                                        }
                                    }
                                });
                            }
                        }
                    }

                } else if (dfuStage == 0x03) { //Firmware file validation is done here.

                    if (commandData.StatusId == 1) {

                        resetDFUVariables();

                        if (isRemoteDFU) {
                            isRemoteDFU = false;
                            final String message = "Success: DFU firmware update process successful.";
                            updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 1, true, message);
                        } else {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUSuccess(getSmartDevice());
                                        }
                                    }
                                });
                            }
                        }
                    } else {

                        resetDFUVariables();

                        String message = "DFU Validation failed.";
                        if (isRemoteDFU) {
                            isRemoteDFU = false;
                            final String remoteMessage = "Fail: " + message;
                            updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, remoteMessage);
                        } else {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUFailed(getSmartDevice(), message);
                                        }
                                    }
                                });
                            }
                        }
                    }

                }
            } else if (commandData.Command == Commands.SET_DEVICE_IN_DFU) {

                if (commandData.StatusId == 1) {
                    dfuMode = DfuMode.SmartDevice;
                } else {
                    if (isRemoteDFU) {
                        String message = "Fail: SET_DEVICE_IN_DFU command execution failed.";
                        updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, message);
                    }
                }
            }

            // Walks every entry for door replies, and the first relevant entry decides and breaks.
            // The stock and status branches check each entry's own command, while the door-set
            // branch checks the first entry's command and acts on the entry titled "Door Status".
            for (CommandDataModel model : data) {

                if (model.Command == Commands.GUIDE_BOX_LENGTH_AND_WIDTH) {
                    if (model.StatusId == 1) {
                        if (model.Title.equalsIgnoreCase("DoorALLStock")) {
                            if (!TextUtils.isEmpty(model.Data)) {
                                // The entry's Data holds JSON that Gson maps onto DoorStock, and a
                                // status other than 1 reports null with false.
                                DoorStock doorStock = new Gson().fromJson(model.Data, DoorStock.class);
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (smartCallback != null) {
                                            smartCallback.onAllDoorStock(getSmartDevice(), doorStock, true);
                                        }
                                    });

                                }
                            } else {
                                failDoorStock();
                            }
                            break;
                        }

                    } else {
                        failDoorStock();
                        break;
                    }
                } else if (data.get(0).Command == Commands.SET_WIFI_SSID_PASSWORD) {

                    if (model.Title.equalsIgnoreCase("Door Status")) {

                        if (model.StatusId == 1) {
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (smartCallback != null) {
                                        smartCallback.onDoorStatusSet(getSmartDevice(), doorNumber, true);
                                    }
                                });
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (smartCallback != null) {
                                        smartCallback.onDoorStatusSet(getSmartDevice(), doorNumber, false);
                                    }
                                });
                            }
                        }

                        break;
                    }
                } else if (model.Command == Commands.CURRENT_SENSOR_DATA) {

                    if (model.StatusId == 1) {
                        if (model.Title.equalsIgnoreCase("DoorALLStatus")) {
                            if (!TextUtils.isEmpty(model.Data)) {
                                DoorStatus doorStatus = new Gson().fromJson(model.Data, DoorStatus.class);
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (smartCallback != null) {
                                            smartCallback.onALLDoorStatus(getSmartDevice(), doorStatus, true);
                                        }
                                    });
                                }
                            } else {
                                failDoorStatus();
                                break;
                            }
                            break;
                        }
                    } else {
                        failDoorStatus();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posts a null stock with false on the main thread, for a failed status or empty data.
     */
    private void failDoorStock() {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (smartCallback != null) {
                    smartCallback.onAllDoorStock(getSmartDevice(), null, false);
                }
            });
        }
    }

    /**
     * Posts a null door status with false on the main thread.
     */
    private void failDoorStatus() {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (smartCallback != null) {
                    smartCallback.onALLDoorStatus(getSmartDevice(), null, false);
                }
            });
        }
    }

    /**
     * Stops the scan at the first result. Only in SmartDevice mode does that result start the DFU
     * library. A device reporting firmware 3.12 with no stage yet gets the bootloader first; every
     * other case starts the application stage.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice smartDevice, Context context, boolean isScanFiltered, SmartDeviceModel smartDeviceModel) {

        {   //  Stop scanning, we get device
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }

            if (!isDFUDeviceFound) {
                isDFUDeviceFound = true;
                if (dfuMode == DfuMode.SmartDevice) {

                    if (smartDeviceManager != null && smartDeviceManager.getFirmwareNumberFloat() == 3.12f && dfuType == DFU_TYPE_NONE) {
                        startDfuUpdate(smartDevice, DFU_TYPE_BOOTLOADER);   // Start bootloader update
                    } else {
                        startDfuUpdate(smartDevice, DFU_TYPE_APPLICATION);  // Start application update
                    }
                }
            }
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isScanFiltered) {
        MyBugfender.Log.i(TAG, "onScanFinished");
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isScanFiltered, int errorCode) {
        MyBugfender.Log.i(TAG, "onScanFailed " + errorCode);
        if (smartDeviceManager != null) {
            dfuMode = DfuMode.None;
            if (isRemoteDFU && dfuType == DFU_TYPE_NONE) {
                isRemoteDFU = false;
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: DFU device scan failed.");
            }
            smartDeviceManager.setConnectionRetryEnable(true);
            smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
            connectDevice();
        }
    }

    /**
     * Starts the DFU library service for the device found in DFU mode, using its address and name.
     * The package path comes from the hardware revision info: the ZIP file name for the
     * application stage and the boot code file name for the bootloader. Both are passed to setZip.
     */
    private void startDfuUpdate(final SmartDevice smartDevice, int dfuType) {

        try {
            this.dfuType = dfuType;

            DfuServiceInitiator starter = new DfuServiceInitiator(smartDevice.getAddress())
                    .setDisableNotification(true)
                    .setDeviceName(smartDevice.getName())
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setKeepBond(false)
                    .setNumberOfRetries(3);

            registerDFUProgressListener();

            DfuServiceInitiator.createDfuNotificationChannel(context);

            String path = "";

            SqLiteSmartDeviceTypeModel model = smartDeviceManager.getHardwareRevisionInfo();

            // If dfu type is application then it uses zip file
            if (dfuType == DFU_TYPE_APPLICATION) {
                path = getDFUFilePath(model.getZIPFileName());
                starter.setZip(null, path);

            } else {   // Bootloader
                path = getDFUFilePath(model.getBootCodeFileName());
                starter.setZip(null, path);
            }
            starter.start(context, DFUService.class);
            isDFUDeviceFound = false;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isDFUDeviceFound = false;
        }
    }

    /**
     * Builds the path in the base folder from the name returned by Utils.GetModifiedHexFileName.
     * getDFUFile builds its path the same way.
     */
    private String getDFUFilePath(String filename) {
        filename = Utils.GetModifiedHexFileName(filename, true);
        return Constants.getBaseFolder(context) + File.separator + filename;
    }

    private void registerDFUProgressListener() {
        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
    }

    private void unregisterDFUProgressListener() {
        DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
    }

    /**
     * Posted 200 ms after a completion, abort or error. For a remote update dfuType is kept, so
     * the following onConnect still knows which stage ended.
     */
    private void onTransferCompleted() {
        unregisterDFUProgressListener();
        dfuMode = DfuMode.None;

        if (!isRemoteDFU) {
            dfuType = DFU_TYPE_NONE;
        }
    }

    @Override
    public synchronized void onImageDownloadProgress(SmartDevice stockSmartDevice, int eventIndex, int totalEvents) {

        if (mHandler != null) {

            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, imageDownloadTimeout);
        }

        float currentV = eventIndex;

        if (eventIndex == 0) {
            currentV++;
        }

        float totalV = totalEvents;
        float avg = currentV / totalV;

        int percentage = (int) (avg * 100);

        if (SDKInsigma.isDebug())
            MyBugfender.Log.d(TAG, "Index : " + eventIndex + ", Count : " + totalEvents + ", Percentage : " + percentage, Log.INFO);

        if (smartCallback != null) {
            smartCallback.onImageDownloadProgress(stockSmartDevice, eventIndex, totalEvents, percentage);
        }
    }

    @Override
    public synchronized void onImageDownloadCompleted(SmartDevice stockSmartDevice, boolean isImageSaved,
                                                      ByteArrayOutputStream rawHexData) {
        try {
            if (mHandler != null && getSmartDevice() != null && context != null) {

                mHandler.removeCallbacks(cancelCommand);


                if (isImageSaved) {// Image Success

                    SqLiteLocalImageModel model = new SqLiteLocalImageModel();
                    model.setMacAddress(getSmartDevice().getAddress());
                    model.setImage(rawHexData.toByteArray());

                    if (dataState != null) {
                        model.setDownloadStartTime(String.valueOf(dataState.downloadStartTime));
                        dataState = null;
                    }

                    model.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
                    model.setDownloadFailureReason("");
                    model.setDownloadDataLength(String.valueOf(rawHexData.toByteArray().length));
                    model.setDownloadRecordCount("1");
                    model.save(context);    // Save data in local DB

                    MyBugfender.Log.d(TAG, "Image Saved", Log.VERBOSE);

                    setDeviceTime();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (smartCallback != null) {
                                    smartCallback.onImageDownloadCompleted(stockSmartDevice, isImageSaved, rawHexData);

                                    if (disconnectAfterDataDownloadCallbak) {
                                        disconnectAfterDataDownloadCallbak = false;
                                        smartCallback.onDeviceDisconnected(getSmartDevice());
                                    }
                                }
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    }, 2000);

                } else {    //  Image failed

                    saveDataUploadDownloadLog("Image Downloading Fail");//Image download failed

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (smartCallback != null) {
                                    smartCallback.onImageDownloadCompleted(stockSmartDevice, isImageSaved, rawHexData);
                                }
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    }, 2000);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public synchronized void onUpdate(SmartDevice stockSmartDevice, final String message) {

        MyBugfender.Log.d(TAG, "onUpdate : " + message, Log.VERBOSE);

        if (mHandler != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (!TextUtils.isEmpty(message) && smartCallback != null) {

                            if (message.startsWith("onLogUpdate")) {

                                int indexOf = message.indexOf("onLogUpdate");

                                if (indexOf == 0) {
                                    indexOf = indexOf + "onLogUpdate".length();
                                }

                                smartCallback.onLogUpdate(getSmartDevice(), message.substring(indexOf).trim());
                            } else {
                                smartCallback.onUpdate(getSmartDevice(), message);
                            }
                        }
                    } catch (Exception exception) {
                        MyBugfender.Log.e(TAG, exception);
                    }
                }
            });
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice stockSmartDevice, final int rssiValue, final int status, final double distance, final String rssiObject) {

        if (mHandler != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (smartCallback != null) {
                        smartCallback.onUpdateRssi(getSmartDevice(), rssiValue, status, distance, rssiObject);
                    }
                }
            });
        }
    }
    // endregion
    // #################################################################################################################################################

    /**
     * Execute command on smart device
     *
     * @param command     smart device command item
     * @param byteMessage command data
     */
    @SuppressLint({"DefaultLocale", "NewApi"})
    private synchronized void executeCommand(final Commands command, final byte[] byteMessage, final int timeoutTime) {

        MyBugfender.Log.d(TAG, "executeCommand : " + command.getCommandsIndex(), Log.INFO);

        if (mHandler != null) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mCurrentCommand = command;
                    int timeout = timeoutTime;
                    if (mHandler != null) {

                        mHandler.removeCallbacks(cancelCommand);

                        if (timeout > 0) {
                            mHandler.postDelayed(cancelCommand, timeout); // Cancel the command if the device doesn't respond within the timeout
                        }

                        smartDeviceManager.sendCommand(command, byteMessage);
                    }
                }
            }, commandDelay);

        }
    }

    /**
     * Do disconnect current smart device
     */
    private synchronized void disconnect() {

        MyBugfender.Log.d(TAG, "disconnect", Log.VERBOSE);

        try {

            dataStateSaved();

            resetFlag();

            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }

            if (smartDeviceManager != null) {
                smartDeviceManager.disconnect(false);
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Set current time to the device
     */
    @SuppressLint({"DefaultLocale", "NewApi"})
    public synchronized void setDeviceTime() {

        MyBugfender.Log.d(TAG, "setDeviceTime", Log.VERBOSE);

        if (smartDeviceManager != null) {

            byte[] timeData = SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.getDevice());
            executeCommand(Commands.SET_REAL_TIME_CLOCK, timeData, -1);
        }
    }

    /**
     * Restart current device
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private synchronized void restartDevice() {

        MyBugfender.Log.d(TAG, "restartDevice", Log.VERBOSE);

        disconnectAfterDataDownloadCallbak = true;

        if (getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag3G || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4G || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4GV2 || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5GS || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5G || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3 || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3 || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3 || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3 || getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3) {
            if (smartDeviceManager != null) {
                executeCommand(Commands.RESTART_DEVICE, null, -1);
            }
        } else {
            disconnect();
        }
    }

    /**
     * Save data in local DB
     *
     * @param deviceData Data records array
     * @param rawHexData Data byte array
     * @param recordCount Number of records
     */
    private synchronized void saveDataInLocalDb(ArrayList<BLETagModel> deviceData, ByteArrayOutputStream rawHexData,
                                                int recordCount) {

        MyBugfender.Log.d(TAG, "saveDataInLocalDb", Log.VERBOSE);

        if (smartDevice != null && context != null) {

            MyBugfender.Log.d(TAG, deviceData.size() + " records. Saving in local DB", Log.VERBOSE);

            SqLiteDeviceData data = new SqLiteDeviceData();
            data.setMacAddress(smartDevice.getAddress());
            data.setData(rawHexData.toByteArray());

            if (dataState != null) {
                data.setDownloadStartTime(String.valueOf(dataState.downloadStartTime));
                dataState = null;
            }

            data.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
            data.setDownloadFailureReason("");
            data.setDownloadDataLength(String.valueOf(rawHexData.toByteArray().length));
            data.setDownloadRecordCount(String.valueOf(recordCount));

            data.save(context); // Save data in local DB
            MyBugfender.Log.d(TAG, "Device data saved", Log.INFO);
        }
    }

    /**
     * Save data upload download log in local DB
     */
    @SuppressLint("NewApi")
    private synchronized void saveDataUploadDownloadLog(String reason) {

        MyBugfender.Log.d(TAG, "saveDataUploadDownloadLog", Log.VERBOSE);

        if (smartDevice != null && context != null) {

            SqLiteDataUploadDownloadLog logData = new SqLiteDataUploadDownloadLog();
            logData.setMacAddress(smartDevice.getAddress());

            if (dataState != null) {

                logData.setDataType(dataState.dataType); // 1 - Device Unread Event Type, 2 - Image Type
                logData.setDownloadStartTime(String.valueOf(dataState.downloadStartTime));
                dataState = null;
            }

            logData.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
            logData.setDownloadFailureReason(reason);
            logData.setDownloadDataLength("0");
            logData.setDownloadRecordCount("0");
            logData.save(context); // Save data in local DB
            MyBugfender.Log.d(TAG, "Device data upload download saved", Log.INFO);
        }
    }

    /**
     * Get Json array from image sequence data received from device
     *
     * @param data Image sequence data
     * @return Json array data
     */
    @SuppressLint("NewApi")
    private synchronized JSONArray getImageSequenceTableJsonArray(ArrayList<CommandDataModel> data) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        if (data != null) {

            try {
                for (CommandDataModel commandDataModel : data) {

                    if (commandDataModel.Title.equals("image_number")) {
                        jsonObject = new JSONObject();
                        jsonObject.put("ImageNumber", Integer.parseInt(commandDataModel.Data));
                    } else if (commandDataModel.Title.equals("image_status")) {
                        jsonObject.put("ImageStatus", commandDataModel.Data);
                    } else if (commandDataModel.Title.equals("image_file_size")) {
                        jsonObject.put("ImageFileSize", Integer.parseInt(commandDataModel.Data));
                    } else if (commandDataModel.Title.equals("image_sequence_number")) {
                        jsonObject.put("ImageSequenceNumber", Integer.parseInt(commandDataModel.Data));
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
        return jsonArray;
    }

    /**
     * Get FW version, filepath and HW version details
     *
     * @return Device firmware details
     */
    public synchronized DFUModel getFirmwareDataDetails() {

        DFUModel dfuModel = null;

        if (context != null) {

            SqLiteSmartDeviceTypeModel firmwareModel = null;

            String whereClause = "SmartDeviceTypeId = ?";
            String[] whereArgs = new String[]{String.valueOf(getSmartDevice().getSmartDeviceType().getSmartDeviceTypeId())};

            List<SqLiteSmartDeviceTypeModel> smartDeviceTypeModelList = new SqLiteSmartDeviceTypeModel().load(this.context,
                    whereClause, whereArgs);

            if (smartDeviceTypeModelList != null && smartDeviceTypeModelList.size() > 0) {
                firmwareModel = smartDeviceTypeModelList.get(0);
            }

            if (firmwareModel != null) {
                dfuModel = new DFUModel();

                if (smartDeviceManager != null) {
                    dfuModel.setFirmwareVersion(smartDeviceManager.getFirmwareNumberFloat());
                    dfuModel.setHardwareMajor(firmwareModel.getHwMajor());
                    dfuModel.setHardwareMinor(firmwareModel.getHwMinor());
                } else {
                    dfuModel.setFirmwareVersion(firmwareModel.getLatestFirmware());
                    dfuModel.setHardwareMajor(firmwareModel.getHwMajor());
                    dfuModel.setHardwareMinor(firmwareModel.getHwMinor());
                }

                dfuModel.setChipType(1);

                String filePath = null;

                try {
                    filePath = getDFUFile();


                    if (filePath == null) {
                        MyBugfender.Log.e(TAG, "Fail: Firmware file missing");
                    } else {
                        dfuModel.setFilePath(filePath);
                    }

                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, "No compatible Firmware file found with your device config", ex);
                }

            } else {
                MyBugfender.Log.e(TAG, "Fail: SmartDeviceType data missing");
            }
        }
        return dfuModel;
    }

    /**
     * Get current device firmware version
     *
     * @return Firmware version number (Base 10)
     */
    public float getFirmwareNumber() {
        if (smartDeviceManager != null) {
            return smartDeviceManager.getFirmwareNumberFloat();
        }
        return 0;
    }

    /**
     * Do device firmware upgrade
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private synchronized void doDFU(Commands command, int commandIndex) {

        if (context != null && smartDeviceManager != null) {

            if (isFirmwareUpgradeAvailable()) {

                DFUModel dfuModel = getFirmwareDataDetails();

                if (dfuModel != null) {
                    if (dfuModel.getFirmwareData() == null) {
                        String message = "Fail: Firmware file missing";
                        updateCommandStatus(command, commandIndex, null, 0, true, message);
                    } else {
                        isRemoteDFU = true;
                        performFirmwareUpgrade(dfuModel.getFirmwareData(), dfuModel.getFirmwareVersion(),
                                dfuModel.getHardwareMajor(), dfuModel.getHardwareMinor(), dfuModel.getChipType());
                    }
                } else {
                    String message = "Fail: SmartDeviceType data missing";
                    updateCommandStatus(command, commandIndex, null, 0, true, message);
                }
            } else {

                String message = "Fail: Smart Device Firmware v" + getFirmwareNumber() + " Already Updated";
                updateCommandStatus(command, commandIndex, null, 0, true, message);
            }
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private synchronized void doDFURemote(Commands command, int commandIndex) {

        if (context != null && smartDeviceManager != null) {

            if (isFirmwareUpgradeAvailable()) {

                File file = null;
                if (!Constants.getBaseFolder(context).exists()) {
                    Constants.getBaseFolder(context).mkdirs();
                }

                String filepath = getDFUFile();

                if (filepath != null) {
                    file = new File(filepath);
                }

                if (filepath != null) {
                    if (file.exists()) {
                        isRemoteDFU = true;
                        performFirmwareUpgrade();
                    } else {
                        String message = "Fail: Firmware file missing";
                        updateCommandStatus(command, commandIndex, null, 0, true, message);
                    }
                } else {
                    String message = "Fail: Firmware file missing";
                    updateCommandStatus(command, commandIndex, null, 0, true, message);
                }
            } else {

                String message = "Fail: Smart Device Firmware v" + getFirmwareNumber() + " Already Updated";
                updateCommandStatus(command, commandIndex, null, 0, true, message);
            }

        } else {
            String message = "Fail: SmartDeviceType data missing";
            updateCommandStatus(command, commandIndex, null, 0, true, message);
        }
    }

    /**
     * Get DFU file location from disk
     *
     * @return Path of file
     */
    public String getDFUFile() {

        String filePath = null;

        try {

            if (smartDeviceManager != null) {

                if (smartDeviceManager.getFirmwareNumberFloat() == 3.12f && dfuType == DFU_TYPE_NONE) {
                    String fileName = smartDeviceManager.getHardwareRevisionInfo().getBootCodeFileName();
                    fileName = Utils.GetModifiedHexFileName(fileName, true);
                    filePath = Constants.getBaseFolder(context) + File.separator + fileName;
                } else {
                    String fileName = smartDeviceManager.getHardwareRevisionInfo().getZIPFileName();
                    fileName = Utils.GetModifiedHexFileName(fileName, true);
                    filePath = Constants.getBaseFolder(context) + File.separator + fileName;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return filePath;
    }

    /**
     * Send firmware update packet to device through command
     */
    private synchronized void requestDFUDataPacket() {

        try {

            if (totalRequests <= initDFUPageNo) {   //  Send check sum packet

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(0x03);

                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), DFUTimeout);

            } else {    //  Send firmware packet

                initDFUPageNo++;

                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (smartCallback != null) {
                                // Progress passes totalRequests, the page number and the pages
                                // remaining in the places the library path uses for percent, speed
                                // and average speed.
                                smartCallback.onDFUProgress(getSmartDevice(), dfuType, totalRequests, initDFUPageNo, totalRequests - initDFUPageNo);
                            }
                        }
                    });
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(0x02);

                BinaryReader.writeUInt16(os, (initDFUPageNo)); // Append No Of Frame
                int startIndex = (initDFUPageNo - 1) * 16;   // Start index

                if (firmwareDataToSend.length >= (startIndex + 16)) {
                    os.write(Arrays.copyOfRange(firmwareDataToSend, startIndex, (startIndex + 16)));
                } else {

                    int writeBytes = firmwareDataToSend.length - startIndex;
                    os.write(Arrays.copyOfRange(firmwareDataToSend, startIndex, (startIndex + (writeBytes))));
                    os.write(new byte[(16 - writeBytes)]);
                }
                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), DFUTimeout);
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Reset all temp varibale used for firmware update
     */
    private synchronized void resetDFUVariables() {

        totalRequests = 0;
        initDFUPageNo = 0;
        firmwareDataToSend = null;
    }

    /**
     * Write firmware update data to device using command
     */
    @SuppressLint("NewApi")
    public synchronized void performFirmwareUpgrade(byte[] firmwareData, float version, int hardwareVersionMajor,
                                                    int hardwareVersionMinor, int chipType) {

        try {

            resetDFUVariables();

            int targetDeviceId = getTargetDeviceId();

            if (targetDeviceId > -1) {

                firmwareDataToSend = firmwareData;

                if ((firmwareData.length % 16) == 0) {
                    totalRequests = ((firmwareData.length) / 16);
                } else {
                    totalRequests = (((firmwareData.length) / 16) + 1);
                }

                int crc = Utils.getCRC(firmwareData);
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                os.write(0x01);                 // Firmware Update Command Id
                os.write(0x00);                 // File Type
                os.write(targetDeviceId);       // Target Device Id

                String strFWVersion = String.valueOf(version);

                if (strFWVersion.contains(".")) {

                    int index = strFWVersion.indexOf(46);   //  Here 46 means dot (.)

                    String mrs = strFWVersion.substring(0, index);
                    String lrs = strFWVersion.substring(index + 1);

                    os.write(Integer.parseInt(mrs));    // Append Mrs
                    os.write(Integer.parseInt(lrs));    // Append Lrs
                } else {
                    os.write(0);    // Append Mrs
                    os.write(0);    // Append Lrs
                }

                BinaryReader.writeUInt32(os, firmwareData.length); // Append Length of Data
                BinaryReader.writeUInt16(os, (crc));             // Append CRC of Data
                os.write(hardwareVersionMajor);     // Append Hardware version Major
                os.write(hardwareVersionMinor);     // Append Hardware version Minor
                os.write(chipType);                 // Append Chip Type

                if (SDKInsigma.isDebug())
                    MyBugfender.Log.e(TAG, "performFirmwareUpgrade: request => " + Utils.bytesToHex(os.toByteArray()), Log.INFO);

                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), DFUTimeout);

            } else {

                // A device type with no target id resets the packet state and fails at once,
                // either recorded for a remote update or reported through onDFUFailed.
                resetDFUVariables();

                final String message = "This " + (getSmartDevice().getSmartDeviceType().getDeviceType()) + " not supported for  DFU process";

                if (isRemoteDFU) {
                    isRemoteDFU = false;
                    final String remoteMessage = "Fail: " + message;
                    updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, remoteMessage);
                } else {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onDFUFailed(getSmartDevice(), message);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Performing firmware upgrade
     *
     * @param firmwareFile Input DFU file
     * @throws FileNotFoundException
     */
    public void performFirmwareUpgrade(File firmwareFile) throws FileNotFoundException {

        if (!firmwareFile.exists()) {
            throw new FileNotFoundException("Fail: Firmware file missing");
        }
        performFirmwareUpgrade();
    }

    /**
     * dfuMode is set before the command is queued, so even a disconnect arriving ahead of the
     * reply starts the DFU scan.
     */
    private void performFirmwareUpgrade() {

        resetDFUVariables();

        // SET DEVICE IN DFU MODE
        dfuMode = DfuMode.SmartDevice;
        executeCommand(Commands.SET_DEVICE_IN_DFU, null, defaultCommandTimeout);
    }

    /**
     * Get Device chip and firmware device type Id
     *
     * @return Integer value of device type Id
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private synchronized int getTargetDeviceId() {

        int deviceId = 1;

        if (SmartDeviceType.isSmartTag(smartDevice.getSmartDeviceType())) {

            deviceId = 1;
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G) {
                deviceId = 11;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G
                    || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G) {
                deviceId = 15;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2) {
                deviceId = 21;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS) {
                deviceId = 54;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G) {
                deviceId = 55;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3) {
                deviceId = 63;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3) {
                deviceId = 64;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3) {
                deviceId = 65;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3) {
                deviceId = 67;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3) {
                deviceId = 66;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagM4G) {
                deviceId = 50;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagSwire) {
                deviceId = 16;
            }
        } else if (SmartDeviceType.isSmartBeacon(smartDevice.getSmartDeviceType())) {
            deviceId = 4;
        } else if (SmartDeviceType.isSmartVision(smartDevice.getSmartDeviceType())) {

            deviceId = 2;
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV2R1 ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2) {
                deviceId = 7;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1) {
                deviceId = 13;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision) {
                deviceId = 68;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                deviceId = 84;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                deviceId = 85;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                deviceId = 72;
            }
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD) {
            deviceId = 129;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4) {
            deviceId = 130;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB) {
            deviceId = 131;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1) {
            deviceId = 132;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3) {
            deviceId = 133;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB) {
            deviceId = 135;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX) {
            deviceId = 136;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
            deviceId = 69;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
            deviceId = 59;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA) {
            deviceId = 138;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHub3G) {
            deviceId = 10;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubCATM) {
            deviceId = 46;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor) {
            deviceId = 17;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
            deviceId = 18;
        } else {
            deviceId = -1;
        }

        return deviceId;
    }

    /**
     * Check whether firmware is updated or not
     */
    public synchronized boolean isFirmwareUpgradeAvailable() {
        if (smartDeviceManager != null) {
            return smartDeviceManager.isFirmwareUpgradeAvailable();
        } else {
            return false;
        }
    }

    /**
     * Destroys the manager and drops every reference, so later calls mostly return early through
     * their null checks. resetFlag clears isRemoteDFU only when no DFU stage is set.
     */
    public void onDestroy() {
        try {
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }

            smartCallback = null;
            mHandler = null;
            mCurrentCommand = null;
            smartDevice = null;
            context = null;
            disconnectAfterDataDownloadCallbak = false;
            resetFlag();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * dataType is 1 for unread events and 2 for images. downloadStartTime is
     * System.currentTimeMillis at the start of the request.
     */
    private class DataState {

        private int dataType = 0;
        private long downloadStartTime = 0;
    }

    /**
     * None for normal operation, and SmartDevice while the device is being moved into DFU mode,
     * which makes onDisconnect scan instead of report.
     */
    private enum DfuMode {
        None,
        SmartDevice,

    }
}

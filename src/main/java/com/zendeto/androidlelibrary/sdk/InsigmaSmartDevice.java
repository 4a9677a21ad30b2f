/*
 * Wraps one BLE smart device for an app: it connects through SmartDeviceManager, sends commands
 * under a single main-thread timeout, and turns the manager's callbacks into SmartCallback events
 * posted on the main looper. Event and image downloads are stored in SQLite, and an event download
 * is followed by an erase, a clock set and a restart. Pending remote commands are read from the
 * SQLite command table one at a time; each result is written back and reported before the next row
 * is loaded. Firmware upgrade runs either over BLE or as 16-byte packets through the
 * DEVICE_FW_UPGRADE_USING_HUB command. The BLE path puts the device in DFU mode, scans for it and
 * hands a zip to the DFU service, with a bootloader stage first when needed. Fields such as
 * commandId, dfuMode, dfuType, isRemoteDFU and dataState carry state from one callback to the
 * next, so the order in which the manager and the DFU library call back decides what happens.
 */
package com.zendeto.androidlelibrary.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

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
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sdk.callback.SmartCallback;
import com.zendeto.androidlelibrary.sdk.model.DFUModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDataUploadDownloadLog;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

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
 * Implements both the device-manager callback and the scanner callback, so one object receives
 * connection, data and command results from SmartDeviceManager and DFU scan results from
 * BluetoothLeScanner. An instance stays bound to one SmartDevice until onDestroy clears its main
 * references.
 */
public final class InsigmaSmartDevice implements SmartDeviceCallback, ScannerCallback {

    private static final String TAG = "InsigmaSmartDevice";

    /**
     * Bound to the main looper in the constructor. Every SmartCallback event posted through it
     * runs on the main thread, and it also holds the one pending cancelCommand timeout.
     */
    private Handler mHandler = null;
    private Context context = null;
    private SmartDevice smartDevice = null;
    private SmartCallback smartCallback = null;

    /**
     * Smart Device Value
     */
    private SmartDeviceManager smartDeviceManager = null;
    /**
     * Milliseconds to wait before a queued command is sent. At 0 the send still happens
     * asynchronously, on a later turn of the main looper, not inside the caller's call.
     */
    private int commandDelay = 0;                                  //Command Delay Time
    /**
     * All timeouts here are milliseconds passed to Handler.postDelayed for cancelCommand.
     * imageDownloadTimeout is re-armed on every image packet, so it limits the gap between
     * packets, not the whole download.
     */
    private int imageDownloadTimeout = 5000;                                  //Image Download Timeout
    private int eraseDataTimeout = 5000;                                  //Erase Data Timeout
    private int defaultCommandTimeout = 35000;                               //Default Command Timeout
    /**
     * fetchDataTimeout covers the wait for the first download response. onDataProgress reuses it
     * as the longest gap allowed between two progress reports.
     */
    private int fetchDataTimeout = 20000;                               //Fetch Data Timeout
    /**
     * Applied to every command that executeRemoteCommands sends, whatever its type.
     */
    private int remoteCommandTimeout = 35000;                               //Remote Command Timeout
    /**
     * Set after an erase that eraseAllEvents did not request, which is the erase step of a
     * download. The next SET_REAL_TIME_CLOCK response consumes it and restarts the device, and
     * that restart ends the download session.
     */
    private boolean canRestartEnable = false;
    /**
     * Set by restartDevice. While it is true, onDisconnect does not report onDeviceDisconnected.
     * The delayed data-downloaded or image-completed callback reports it instead, after its own
     * result, and clears the flag, so the app sees the result before the disconnection.
     */
    private boolean disconnectAfterDataDownloadCallbak = false;
    /**
     * True while the running firmware upgrade comes from a remote DFU command. Outcomes are then
     * written with updateCommandStatus instead of onDFUSuccess or onDFUFailed. resetFlag keeps it
     * while a DFU stage is set, so the reconnects made during DFU do not clear it.
     */
    private boolean isRemoteDFU = false;
    /**
     * Used twice: as the retry count handed to the DFU library, and as the manager's maximum
     * connection attempts for reconnects after a DFU stage or a failed scan. onConnect puts the
     * defaults back.
     */
    private static final int DFU_CONNECTION_RETRY = 3;
    /**
     * Non-null only while an event or image download is running. saveDataInLocalDb,
     * saveDataUploadDownloadLog and onImageDownloadCompleted each clear it once they have stored
     * the download, so a later disconnect does not log the same download again.
     */
    private DataState dataState = null;
    /**
     * Tells the ERASE_EVENT_DATA handler that the erase came from eraseAllEvents. That erase is
     * reported to the app and is not followed by a restart.
     */
    private boolean isEraseAllEventsClick = false;
    private BluetoothLeScanner mScanner = null;
    /**
     * SmartDevice means the device was told to enter DFU mode. Its next disconnect then starts a
     * scan for the DFU target instead of being reported as a normal disconnection.
     */
    private enum DfuMode {
        None,
        SmartDevice
    }
    private DfuMode dfuMode = DfuMode.None;

    /**
     * Raised when executeRemoteCommands takes the last pending row. updateCommandStatus then
     * reports REMOTECOMMAND_EXECUTION_FINISH and clears the flag instead of loading another row.
     */
    private boolean isDeviceConfigurationChangeEnable = false;

    /**
     * For remote command
     */
    private List<SqLiteDeviceCommand> remoteCommands = new ArrayList<>();
    /**
     * Commands index of the remote command now running, with 0 meaning none is active.
     * isCancelRemoteCommand, updateCommandStatus and the onData/onCommandData matching all test
     * it. smartDeviceCommandId and deviceCommandId hold the identifiers of that database row so
     * its result can be written back. All three return to 0 after each status update.
     */
    private int commandId = 0;
    private int smartDeviceCommandId = 0;
    private int deviceCommandId = 0;
    /**
     * Progress counters for onRemoteCommandsExecutionProcess. RCCount is the number of pending
     * rows when a run starts from the public entry point, and RCIndex counts the results reported
     * so far. With three pending rows the reports carry 1 of 3, 2 of 3 and 3 of 3.
     */
    private int RCIndex = 0;
    private int RCCount = 0;
    /**
     * The command most recently handed to the manager, set inside the posted runnable in
     * executeCommand. A timeout or disconnect therefore names the command that was actually in
     * flight.
     */
    private Commands mCurrentCommand = null;
    /**
     * The one timeout runnable shared by every command. The same instance is removed and
     * re-posted, so at most one timeout is pending, and arming a new command's timeout replaces
     * the previous one. On expiry an active remote command is recorded as failed and the queue
     * moves on; with no remote command the link is dropped.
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
    /**
     * For Firmware Upgrade Using Hub
     */
    private int DFUTimeout = 5000;
    /**
     * State of the hub-based upgrade. totalRequests is how many 16-byte packets the image needs,
     * initDFUPageNo is how many have been sent (page numbers start at 1), and firmwareDataToSend
     * is the image. resetDFUVariables zeroes all three at the start and at every final outcome.
     */
    private int totalRequests = 0;
    private int initDFUPageNo = 0;
    private byte[] firmwareDataToSend = null;

    /**
     * Stage codes kept in dfuType and passed unchanged to onDFUProgress. DFU_TYPE_NONE means no
     * BLE DFU stage has run. onConnect, onDisconnect and onDfuCompleted use the other two to tell
     * a reconnect after the bootloader image from one after the application image.
     */
    private int DFU_TYPE_NONE = -1;
    private int DFU_TYPE_APPLICATION = 4;
    private int DFU_TYPE_BOOTLOADER = 2;

    /**
     * Builds the manager with this object as its callback and clears the per-session flags.
     * dfuType is still 0 when resetFlag runs, because only the assignment after it sets
     * DFU_TYPE_NONE. isRemoteDFU is already false from its initializer, so the result is the same.
     */
    public InsigmaSmartDevice(Context context, SmartDevice device, SmartCallback callback) {
        mHandler = new Handler(context.getMainLooper());
        this.context = context;
        this.smartDevice = device;
        this.smartCallback = callback;
        smartDeviceManager = new SmartDeviceManager(context, this, true);
        disconnectAfterDataDownloadCallbak = false;
        resetFlag();
        this.dfuType = DFU_TYPE_NONE;
        isDFUDeviceFound = false;
    }

    /**
     * Clears the per-session flags between connections. isRemoteDFU survives while a DFU stage is
     * recorded, because a remote DFU reconnects several times before its result is written.
     */
    private void resetFlag() {
        this.canRestartEnable = false;
        if (this.dfuType == DFU_TYPE_NONE) {
            this.isRemoteDFU = false;
        }
        this.dataState = null;
    }

    /**
     * Connect device
     */
    public synchronized void connectDevice() {
        // Called by the app and also internally, to reconnect after a DFU stage or a failed DFU
        // scan. The BLE password is looked up again from the trimmed device address before each
        // connect. After onDestroy nothing happens.
        MyBugfender.Log.d(TAG, "connectDevice", MyBugfender.LogType.QA);
        disconnectAfterDataDownloadCallbak = false;
        resetFlag();
        if (this.smartDevice != null && this.context != null) {
            smartDevice.setPassword(Utils.getBLEPassword(this.context, smartDevice.getAddress().trim(), null));
            MyBugfender.Log.d(TAG, "Connecting to:" + smartDevice.getSerialNumber(), MyBugfender.LogType.QA);
            if (this.smartDeviceManager != null) {
                this.smartDeviceManager.connect(this.smartDevice);
            }
        }
    }

    /**
     * Get device connection state
     *
     * @return boolean
     */
    public synchronized boolean isDisconnected() {
        // With no manager, as after onDestroy, this answers false, not true.
        if (this.smartDeviceManager != null) {
            return this.smartDeviceManager.isDisconnected();
        } else {
            return false;
        }
    }

    /**
     * Return status of event data available as boolean
     *
     * @return boolean
     */
    public synchronized boolean isEventDataAvailable() {
        MyBugfender.Log.d(TAG, "isEventDataAvailable", MyBugfender.LogType.QA);
        boolean result = false;
        if (this.smartDevice != null) {
            result = smartDevice.isEventDataAvailable();
        }
        return result;
    }

    /**
     * Download data
     */
    public synchronized void downloadData() {
        MyBugfender.Log.d(TAG, "downloadData", MyBugfender.LogType.QA);
        // Starts the local download chain. READ_AVAILABLE_UNREAD_EVENT returns a header in
        // onCommandData and, when the total is not zero, the records in onData. The records are
        // saved, then ERASE_EVENT_DATA, SET_REAL_TIME_CLOCK and restartDevice follow in turn.
        // dataType 1 and the start time go into the saved row or the failure log.
        this.dataState = new DataState();
        this.dataState.dataType = 1;
        this.dataState.downloadStartTime = System.currentTimeMillis();
        executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, this.fetchDataTimeout);
    }

    /**
     * Cancel download data
     */
    public synchronized void cancelDownloadData() {
        MyBugfender.Log.d(TAG, "cancelDownloadData", MyBugfender.LogType.QA);
        // Cancelling is a plain disconnect. disconnect logs the interrupted download from
        // dataState before dropping the link.
        disconnect();
    }

    /**
     * Erase all events
     */
    public synchronized void eraseAllEvents() {
        MyBugfender.Log.d(TAG, "eraseAllEvents", MyBugfender.LogType.QA);
        // The flag makes the ERASE_EVENT_DATA handler report onEraseAllEvents and skip the
        // clock-then-restart step that a download's erase would trigger.
        this.isEraseAllEventsClick = true;
        executeCommand(Commands.ERASE_EVENT_DATA, null, this.eraseDataTimeout);
    }

    /**
     * Return status of Image data available as boolean
     *
     * @return boolean
     */
    public synchronized boolean isImageDataAvailable() {
        MyBugfender.Log.d(TAG, "isImageDataAvailable", MyBugfender.LogType.QA);
        boolean result = false;
        if (this.smartDevice != null) {
            result = smartDevice.isImageDataAvailable();
        }
        return result;
    }

    /**
     * Download Image Sequence
     */
    public synchronized void getImageSequenceTable() {
        MyBugfender.Log.d(TAG, "getImageSequenceTable", MyBugfender.LogType.QA);
        // The answer arrives in onCommandData as READ_IMAGE_FILE_TABLE and is turned into a JSON
        // array by getImageSequenceTableJsonArray.
        executeCommand(Commands.READ_IMAGE_FILE_TABLE, null, this.fetchDataTimeout);
    }

    /**
     * Download Image Data For Sequence
     */
    public synchronized void downloadImageDataForSequence(int sequence) {
        // dataType 2 marks an image download, so an interruption is logged with the image message.
        // The sequence is encoded with Utils.getIntBytes. The fetch timeout only covers the wait
        // for the first packet; after that onImageDownloadProgress re-arms imageDownloadTimeout on
        // every packet, and onImageDownloadCompleted stores the result.
        this.dataState = new DataState();
        this.dataState.dataType = 2;
        this.dataState.downloadStartTime = System.currentTimeMillis();
        executeCommand(Commands.READ_IMAGE_SPECIFIC_SEQUENCE, Utils.getIntBytes(sequence), this.fetchDataTimeout);
    }

    /**
     * Delete Image Data For Sequence
     */
    public synchronized void deleteImageDataForSequence(int sequence) {
        // The outcome comes back through onCommandData as DELETE_IMAGE and is reported with
        // onImageDeleted.
        executeCommand(Commands.DELETE_IMAGE, Utils.getIntBytes(sequence), this.fetchDataTimeout);
    }

    /**
     * Cancel download image data
     */
    public synchronized void cancelImageDownloadData() {
        MyBugfender.Log.d(TAG, "cancelImageDownloadData", MyBugfender.LogType.QA);
        disconnect();
    }

    /**
     * Disconnect Device
     */
    public synchronized void disconnectDevice() {
        MyBugfender.Log.d(TAG, "disconnectDevice", MyBugfender.LogType.QA);
        disconnect();
    }

    /**
     * Return status of remote commands available as boolean
     *
     * @return boolean
     */
    public synchronized boolean isRemoteCommandsAvailable() {
        // Asks the SmartDevice whether it has pending remote commands. Answers false once
        // onDestroy has cleared the device or the context.
        boolean result = false;
        if (this.smartDevice != null && this.context != null) {
            result = smartDevice.isRemoteCommandsAvailable(this.context);
        }
        return result;
    }

    public SmartDevice getSmartDevice() {
        return this.smartDevice;
    }

    private synchronized int getRemoteCommandsCount() {
        // A null list counts as 0 pending rows.
        return this.remoteCommands == null ? 0 : this.remoteCommands.size();
    }

    /**
     * Execute remote command
     */
    public synchronized void executeRemoteCommands() {
        // Passes true so the progress counters start over for a new run.
        executeRemoteCommands(true);
    }

    /**
     * Runs one pending remote command per call. The list is reloaded from the database each time
     * with ExecutedAt = 0, and updateCommandStatus stamps ExecutedAt on the finished row, so the
     * next call picks the following row. Removing the row from the in-memory list only decides
     * whether it was the last one. Continuation calls pass false so the progress counters keep
     * counting.
     */
    private synchronized void executeRemoteCommands(boolean CheckRCCount) {
        if (this.context != null && this.smartDevice != null && this.smartDeviceManager != null && this.smartCallback != null) {
            try {
                // Cleared first, so a disconnected link or an empty queue leaves no remote command
                // marked as active.
                smartDeviceCommandId = 0;
                deviceCommandId = 0;
                commandId = 0;

                // With the link down nothing is loaded. The app is told the run ended with
                // DEVICE_DISCONNECTED.
                if (this.smartDeviceManager != null && this.smartDeviceManager.isDisconnected()) {
                    if (this.mHandler != null) {
                        this.mHandler.post(new Runnable() {
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.DEVICE_DISCONNECTED, "Device Disconnected");
                                }
                            }
                        });
                    }
                    return;
                }

                // The MAC address is matched without colons, which is how the rows store it.
                remoteCommands = new SqLiteDeviceCommand().load(context, "ExecutedAt = 0 and MacAddress = ?", new String[]{Utils.getRemoveColonMacFormat(smartDevice.getAddress())});

                if (getRemoteCommandsCount() > 0) {

                    if (CheckRCCount) {
                        RCIndex = 0;
                        RCCount = getRemoteCommandsCount();
                    }

                    Commands command = null;
                    byte[] data = null;
                    // Only the first pending row is used here. The rest wait for later calls.
                    SqLiteDeviceCommand sqLiteDeviceCommand = remoteCommands.get(0); //Get Command

                    data = sqLiteDeviceCommand.getCommandBytes();
                    // A command byte other than -1 is read as unsigned, so (byte) 0xC8 gives 200
                    // instead of -56. A -1 byte stays -1, which is still non-zero, so the command
                    // counts as active even when no Commands entry matches it.
                    commandId = data[0] != -1 ? data[0] & 0xFF : data[0];           //getCommand ID
                    MyBugfender.Log.d(TAG, "Remote CommandId : " + commandId, MyBugfender.LogType.QA);
                    // A one-byte row has no payload, but data then still holds that single command
                    // byte, and that is what gets sent.
                    if (data.length > 1) {                   //Strip the command id byte
                        data = Arrays.copyOfRange(data, 1, data.length);  //getCommand Data
                    }
                    MyBugfender.Log.d(TAG, "RemoteCommand Data Hex : " + Utils.bytesToHex(data), MyBugfender.LogType.QA);

                    // Linear search over every Commands constant for the one whose index equals
                    // the id. With no match, command stays null and the unsupported branch below
                    // runs.
                    for (Commands command_api : Commands.values()) {
                        Commands sdk_command = command_api;
                        if (sdk_command.getCommandsIndex() == commandId) {
                            command = sdk_command;
                            MyBugfender.Log.d(TAG, "Remote CommandsSequence : " + sdk_command.getCommandsSequence(), MyBugfender.LogType.QA);
                            break;
                        }
                    }

                    // Kept so updateCommandStatus can address this row once the command finishes.
                    deviceCommandId = (int) sqLiteDeviceCommand.getId();
                    smartDeviceCommandId = sqLiteDeviceCommand.getSmartDeviceCommandId();

                    if (command != null) {

                        remoteCommands.remove(0);                            //Remove command from pending list
                        if (remoteCommands.size() == 0) {
                            MyBugfender.Log.d(TAG, "RemoteCommands Size 0 , So isDeviceConfigurationChangeEnable Enable", MyBugfender.LogType.QA);
                            isDeviceConfigurationChangeEnable = true;
                        }

                        if (command == Commands.MODIFY_LAST_READ_EVENT_INDEX) {
                            if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onUpdate(getSmartDevice(), "Modifying last read event index");
                                        }
                                    }
                                });
                            }

                            // The first two payload bytes are read as a signed big-endian 16-bit
                            // value, and a negative value counts back from the device's current
                            // event index. Bytes FF F6 give -10, so with a current index of 500
                            // the target is 490. If the last read index is 495, nothing is sent
                            // and the row is recorded as a success with an explanation. If the
                            // last read index is below 490, the value 490 (0x01EA) is sent as EA
                            // 01. A zero or positive value leaves the payload as received.
                            int dynamicIndex = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
                            if (dynamicIndex < 0) {
                                int updatedEventIndex = this.smartDeviceManager.getCurrentEventIndex() + dynamicIndex;
                                int preEventIndex = this.smartDeviceManager.getLastReadEventIndex();

                                if (updatedEventIndex <= this.smartDeviceManager.getLastReadEventIndex()) {
                                    if (this.mHandler != null) {
                                        this.mHandler.post(new Runnable() {
                                            public void run() {
                                                if (smartCallback != null) {
                                                    smartCallback.onLogUpdate(getSmartDevice(), "Invalid Event Index");
                                                }
                                            }
                                        });
                                    }


                                    String Result = "Success : Dynamic Last Read Event Index " + updatedEventIndex + " is less than current Last Read Event Index " + preEventIndex;
                                    // Recorded with status 1 without sending anything.
                                    // updateCommandStatus then moves the queue on as usual.
                                    updateCommandStatus(command, command.getCommandsIndex(), null, 1, true, Result);
                                    return;
                                } else {
                                    // The resolved index is written back low byte first, which
                                    // is the reverse of how it was read above.
                                    data = new byte[]{(byte) (updatedEventIndex & 0xff), (byte) ((updatedEventIndex >> 8) & 0xff)};
                                }
                            }
                        }

                        MyBugfender.Log.d(TAG, "Preparing data", MyBugfender.LogType.QA);

                        // A DFU row does not go through executeCommand. doDFURemote starts the BLE
                        // upgrade, and the result is written later by the DFU flow in onConnect,
                        // onDisconnect, onScanFailed or the SET_DEVICE_IN_DFU response, which also
                        // moves the queue on.
                        if (command == Commands.DFU) {
                            doDFURemote(command, command.getCommandsIndex());
                            return;
                        } else if (command == Commands.STM_DFU) {
                            // STM_DFU rows are recorded as failed at once, with status 0, and
                            // nothing is sent to the device.
                            String Result = "Fail: SDK not supported STM DFU Remote Command.";
                            updateCommandStatus(command, command.getCommandsIndex(), null, 0, true, Result);
                            return;
                        }

                        // A remote FETCH_DATA gets a dataState like a local download, so the saved
                        // data or failure log carries its start time.
                        if (command == Commands.FETCH_DATA) {
                            dataState = new DataState();
                            this.dataState.dataType = 1;
                            this.dataState.downloadStartTime = System.currentTimeMillis();
                        }

                        // Shown to the app with spaces, so READ_IMAGE_FILE_TABLE appears as READ
                        // IMAGE FILE TABLE.
                        String commandName = command.toString();
                        commandName = commandName.replace("_", " ");
                        final String cmd = commandName;
                        if (this.mHandler != null) {
                            this.mHandler.post(new Runnable() {
                                public void run() {
                                    if (smartCallback != null) {
                                        smartCallback.onUpdate(getSmartDevice(), "Executing command:" + cmd);
                                    }
                                }
                            });
                        }

                        // The response is matched in onData or onCommandData by comparing its
                        // command index with commandId.
                        executeCommand(command, data, this.remoteCommandTimeout);             //Execute Command

                    } else {

                        // The row is still completed, with status 0, so it is not loaded again.
                        // updateCommandStatus gets a null command, so the failure text is stored
                        // as it is instead of being wrapped in a JSON status list.
                        MyBugfender.Log.d(TAG, "executeRemoteCommands RemoteCommand not supported in SDK", MyBugfender.LogType.QA);
                        remoteCommands.remove(0);                            //Remove command from pending list
                        if (remoteCommands.size() == 0) {
                            MyBugfender.Log.d(TAG, "RemoteCommands Size 0 , So isDeviceConfigurationChangeEnable Enable", MyBugfender.LogType.QA);
                            isDeviceConfigurationChangeEnable = true;
                        }

                        if (this.mHandler != null) {
                            this.mHandler.post(new Runnable() {
                                public void run() {
                                    if (smartCallback != null) {
                                        smartCallback.onLogUpdate(getSmartDevice(), "Invalid Remote Command, Not supported by SDK");
                                    }
                                }
                            });
                        }

                        String Result = "Fail: Invalid Remote command, Not supported by SDK";
                        updateCommandStatus(null, commandId, null, 0, true, Result);

                    }
                } else {
                    // An empty queue is reported as REMOTECOMMAND_NOT_AVAILABLE, and no status
                    // update happens.
                    MyBugfender.Log.d(TAG, "executeRemoteCommands RemoteCommand not available", MyBugfender.LogType.QA);
                    if (this.mHandler != null) {
                        this.mHandler.post(new Runnable() {
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.REMOTECOMMAND_NOT_AVAILABLE, "Remote Command not available");
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception is only logged, for example from a row whose command bytes are
                // empty or a MODIFY payload shorter than two bytes. No finish callback is posted,
                // and the run stops there.
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

     /**
      * A timeout or disconnect is reported as a failed remote command only while a remote command
      * is active, that is, when commandId is set and a command is known. It returns false
      * otherwise, and the caller can then fall back to disconnecting.
      */
     private synchronized boolean isCancelRemoteCommand(Commands currentCommand, String msg) {
        if (commandId != 0 && currentCommand != null) {

            // A hub upgrade packet that times out or is cut off is reported as a DFU failure under
            // the DFU command index, not as the packet command itself.
            if (currentCommand == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                currentCommand = Commands.DFU;
                updateCommandStatus(currentCommand, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: " + (currentCommand == null ? "Current Command Null : " + msg : Commands.DFU.toString() + " : " + msg));

            } else {
                updateCommandStatus(currentCommand, currentCommand.getCommandsIndex(), null, 0, true, "Fail: " + (currentCommand == null ? "Current Command Null : " + msg : currentCommand.toString() + " : " + msg));
            }
            return true;
        }
        return false;
    }

    /**
     * Writes the outcome of the active remote command to its row and reports it through
     * onRemoteCommandsExecutionProcess. When IsUpdateWeb is true it then either ends the run or
     * starts the next row. It returns true only when it has just reported the end of the run, and
     * onCommandData uses that to stop handling the response. Callbacks are called directly on the
     * current thread, not posted. The commandId parameter hides the field; only the field marks a
     * command as active.
     */
    private synchronized boolean updateCommandStatus(Commands currentSDKCommand, int commandId, ArrayList<CommandDataModel> listData, int StatusId, final boolean IsUpdateWeb, String Result) {
        MyBugfender.Log.d(TAG, "updateCommandStatus > Message : " + Result, MyBugfender.LogType.QA);
        try {
            if (context != null && mHandler != null && smartDevice != null && smartCallback != null) {
                // The result has arrived, so the pending timeout must not fire for this command.
                mHandler.removeCallbacks(cancelCommand);
                // With no active remote command there is nothing to record. No row is written and
                // the queue does not advance.
                if (this.commandId == 0) {
                    MyBugfender.Log.d(TAG, "Invalid CommandId", MyBugfender.LogType.QA);
                    return false;
                }

                // How Result is stored. A non-empty listData is serialized whole with Gson.
                // Otherwise a non-null Result text is wrapped in a one-element CommandDataModel
                // list titled Status, with the given status, and serialized; a null Result stays
                // null. With no SDK command the text is kept unchanged. For example, "Fail:
                // Command Timed out" with status 0 becomes a JSON array holding one object whose
                // Data is that text.
                if (currentSDKCommand != null) {

                    if (listData != null) {
                        if (listData.size() > 0) {

                            Gson gson = new Gson();
                            Result = gson.toJson(listData);

                            if (this.commandId == 0) {
                                this.commandId = commandId;
                            }

                        } else {
                            if (Result != null) {
                                ArrayList<CommandDataModel> listData_new = new ArrayList<>();
                                CommandDataModel objCommandDataApiModel = new CommandDataModel();
                                objCommandDataApiModel.Command = currentSDKCommand;
                                objCommandDataApiModel.CommandId = commandId;
                                objCommandDataApiModel.StatusId = StatusId;
                                objCommandDataApiModel.Data = Result;
                                objCommandDataApiModel.Title = "Status";
                                listData_new.add(objCommandDataApiModel);

                                Gson gson = new Gson();
                                Result = gson.toJson(listData_new);

                                if (this.commandId == 0) {
                                    this.commandId = commandId;
                                }
                            } else {
                                Result = null;
                            }
                        }
                    } else {
                        if (Result != null) {
                            ArrayList<CommandDataModel> listData_new = new ArrayList<>();
                            CommandDataModel objCommandDataApiModel = new CommandDataModel();
                            objCommandDataApiModel.Command = currentSDKCommand;
                            objCommandDataApiModel.CommandId = commandId;
                            objCommandDataApiModel.StatusId = StatusId;
                            objCommandDataApiModel.Data = Result;
                            objCommandDataApiModel.Title = "Status";
                            listData_new.add(objCommandDataApiModel);

                            Gson gson = new Gson();
                            Result = gson.toJson(listData_new);

                            if (this.commandId == 0) {
                                this.commandId = commandId;
                            }
                        } else {
                            Result = null;
                        }
                    }
                }

                SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
                sqLiteDeviceCommand.setId(deviceCommandId);
                sqLiteDeviceCommand.setSmartDeviceCommandId(smartDeviceCommandId);
                sqLiteDeviceCommand.setIsSuccess(StatusId == 1);
                // String concatenation stores a null Result as the text null.
                sqLiteDeviceCommand.setResult("" + Result);
                // A non-zero ExecutedAt takes the row out of the pending query, which is what lets
                // the next load move on.
                sqLiteDeviceCommand.setExecutedAt(Utils.getUnixTime());
                sqLiteDeviceCommand.setMacAddress(Utils.getRemoveColonMacFormat(smartDevice.getAddress()));

                // A row with no SmartDeviceCommandId is identified by the command type index
                // instead, both in the database and in the JSON report.
                if (smartDeviceCommandId == 0) {
                    sqLiteDeviceCommand.setSmartDeviceTypeCommandId(this.commandId);
                }
                sqLiteDeviceCommand.setModifiedByUserId(0);
                sqLiteDeviceCommand.updateRecord(context, smartDeviceCommandId);


                // The report mirrors the stored row. MacAddress here is the address as the device
                // gives it, while the row stores it without colons.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("Id", deviceCommandId);
                jsonObj.put("SmartDeviceCommandId", smartDeviceCommandId);
                jsonObj.put("isSuccess", StatusId == 1 ? true : false);
                jsonObj.put("Result", Result);
                jsonObj.put("MacAddress", smartDevice.getAddress());

                if (smartDeviceCommandId == 0) {
                    jsonObj.put("SmartDeviceTypeCommandId", this.commandId);
                }

                // Incremented before reporting, so the first result carries index 1.
                RCIndex++;
                smartCallback.onRemoteCommandsExecutionProcess(getSmartDevice(), jsonObj, RCIndex, RCCount);

                if (smartDeviceCommandId == 0) {
                    smartCallback.onUpdate(getSmartDevice(), "Command Log Success : " + (StatusId == 1 ? "true" : "false") + " ....Updating CommandId - " + this.commandId);
                } else {
                    smartCallback.onUpdate(getSmartDevice(), "Command Log Success : " + (StatusId == 1 ? "true" : "false") + " ....Updating SmartDeviceCommandId - " + this.smartDeviceCommandId);
                }

                // Clearing the ids ends the active state, so later timeouts and disconnects are no
                // longer charged to this row.
                this.smartDeviceCommandId = 0;
                this.deviceCommandId = 0;
                this.commandId = 0;

                // Every call in this class passes true, so each status update either finishes the
                // run or continues it.
                if (IsUpdateWeb) {

                    // If the next row finishes inside its own call (an unsupported or STM_DFU row,
                    // or a MODIFY that needs no write), executeRemoteCommands calls back into this
                    // method. A series of such rows is therefore handled recursively within one
                    // call.
                    if (isDeviceConfigurationChangeEnable) {
                        isDeviceConfigurationChangeEnable = false;
                        smartCallback.onRemoteCommandsExecutionFinished(getSmartDevice(), RemoteCommandStatusCode.REMOTECOMMAND_EXECUTION_FINISH, "Remote Command Execution Finish");
                        return true;
                    } else {
                        //Execute Remaining RC's
                        executeRemoteCommands(false);
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Callbacks from SmartDeviceManager
     */

    @Override
    public void onConnect(final SmartDevice device) {
        // Retries switched on for DFU reconnects are switched off as soon as any connection
        // succeeds. dfuType then tells a normal connection apart from a reconnect after a DFU
        // stage.
        MyBugfender.Log.d(TAG, "onConnect : DFU_TYPE --> " + this.dfuType, MyBugfender.LogType.QA);
        smartDeviceManager.setConnectionRetryEnable(false);
        smartDeviceManager.setDefaultMaxAttempts();

        // On a normal connection the firmware number is reported before onDeviceConnected.
        if (dfuType == DFU_TYPE_NONE) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (smartCallback != null) {
                            if (smartDeviceManager != null) {
                                smartCallback.onUpdateFirmwareNumber(getSmartDevice(), smartDeviceManager.getFirmwareNumber());
                            }
                            smartCallback.onDeviceConnected(device);
                        }
                    }
                });
            }
        } else if (dfuType == DFU_TYPE_BOOTLOADER) {
            // Reconnect after the bootloader stage. If that stage failed during a remote DFU, the
            // failure is recorded. Otherwise the device is put into DFU mode again. dfuType is
            // still BOOTLOADER, so onDeviceFound and getDFUFile now pick the application zip.
            if (isRemoteDFU && isRemoteDfuFailed){
                isRemoteDFU = false;
                isRemoteDfuFailed = false;
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true,  "Fail: Bootloader DFU Initialization failed.");
            } else{
                performFirmwareUpgrade();
            }
        } else if (dfuType == DFU_TYPE_APPLICATION) {
            // A reconnect after the application stage ends the BLE DFU. The remote result is
            // recorded only while commandId still holds the DFU index, that is, while the DFU row
            // is still the active remote command.
            dfuType = DFU_TYPE_NONE;
            if (isRemoteDFU){
                if (commandId == Commands.DFU.getCommandsIndex()){
                    isRemoteDFU = false;
                    if (isRemoteDfuFailed) {
                        isRemoteDfuFailed = false;
                        updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true,"Fail: Application DFU Initialization failed.");
                    } else {
                        updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 1, true,"Success: DFU firmware update process successful.");
                    }
                }
            }
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String message, Boolean disconnect) {
        MyBugfender.Log.d(TAG, "onConnectStateChange", MyBugfender.LogType.NONE);
    }

    @Override
    public void onDisconnect(final SmartDevice device) {
        MyBugfender.Log.d(TAG, "onDisconnect -> dfuMode -> " + this.dfuMode + " isRemoteDFU -> "+ isRemoteDFU
                + " dfuType -> " + this.dfuType, MyBugfender.LogType.NONE);

        // In DFU mode this disconnect is expected: the device is leaving to become the DFU target.
        // The command timeout is dropped, a new scan for DFU devices starts, and nothing is
        // reported to the app.
        if (this.dfuMode == DfuMode.SmartDevice) {
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.cancelCommand);
            }

            if (this.mScanner != null){
                this.mScanner = null;
            }

            this.mScanner = new BluetoothLeScanner(TAG, this, context.getApplicationContext(), false, true);
            this.mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
        }
        else {
            // A disconnect during a remote DFU reconnect fails the DFU row. The stage is named
            // from dfuType, and any value other than APPLICATION is called Bootloader.
            if (isRemoteDFU){
                isRemoteDFU = false;
                isRemoteDfuFailed = false;
                String firmwareType = dfuType == DFU_TYPE_APPLICATION ? "Application" : "Bootloader";
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: "+ firmwareType + " DFU Initialization failed.");
            }
            // The session is then torn down: the DFU stage is cleared, an interrupted download is
            // logged, flags are reset, the timeout is dropped, and an active remote command is
            // recorded as failed with the reason Disconnect Device.
            this.dfuType = DFU_TYPE_NONE;
            dataStateSaved();
            resetFlag();
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.cancelCommand);
                isCancelRemoteCommand(this.mCurrentCommand, "Disconnect Device");
                this.mHandler.post(new Runnable() {
                    public void run() {
                        // Skipped while disconnectAfterDataDownloadCallbak is set, because the
                        // delayed data or image callback reports the disconnection itself after
                        // the result.
                        if (!disconnectAfterDataDownloadCallbak && smartCallback != null) {
                            smartCallback.onDeviceDisconnected(device);
                        }
                    }
                });
            }
        }
    }

    /**
     * Logs an interrupted download, using the image message only for dataType 2.
     * saveDataUploadDownloadLog clears dataState, so a download already saved or logged is not
     * logged again.
     */
    private void dataStateSaved(){
        if (this.dataState != null) {
            if (this.dataState.dataType == 1) {
                saveDataUploadDownloadLog("Device Disconnected While Data Downloading"); //Save data download Log
            } else if (this.dataState.dataType == 2) {
                saveDataUploadDownloadLog("Device Disconnected While Image Downloading"); //Save data download Log
            } else {
                saveDataUploadDownloadLog("Device Disconnected While Data Downloading"); //Save data download Log
            }
        }
    }

    @Override
    public void onData(SmartDevice device, Commands command, final ArrayList<BLETagModel> tagData, ByteArrayOutputStream byteArrayOutputStream) {
        // Receives parsed event records. A FETCH_DATA response that matches the active remote
        // command is saved and recorded as that row's result. Otherwise only
        // READ_AVAILABLE_UNREAD_EVENT is handled, as the local download chain, and other commands
        // are ignored here.
        MyBugfender.Log.d(TAG, "onData", MyBugfender.LogType.NONE);
        if (this.mHandler != null && this.smartCallback != null) {
            this.mHandler.removeCallbacks(this.cancelCommand);
            MyBugfender.Log.d(TAG, "onData Command Value : " + command.getCommandsIndex() + " CommandId : " + commandId, MyBugfender.LogType.QA);

            if (command.getCommandsIndex() == commandId) {
                if (command == Commands.FETCH_DATA) {
                    int recordCount = tagData.size();
                    if (recordCount > 0) {
                        // The records are stored before the status is written, so a recorded
                        // success always has its data saved. An empty result is still recorded as
                        // status 1.
                        saveDataInLocalDb(tagData, byteArrayOutputStream, recordCount); //Save all events in local db
                        String data = "Success: FETCH_DATA successfully Downloaded";
                        updateCommandStatus(command, command.getCommandsIndex(), null, 1, true, data);
                    } else {
                        saveDataUploadDownloadLog("Record Count 0"); //Save data download Log
                        smartCallback.onUpdate(getSmartDevice(), "No data found.");

                        String data = "Success: FETCH_DATA successfully But Data Not Found";
                        updateCommandStatus(command, command.getCommandsIndex(), null, 1, true, data);
                    }
                }
            } else if (command == Commands.READ_AVAILABLE_UNREAD_EVENT) {
                // The records are saved first, then the erase is queued. The app callback is
                // posted 2000 ms later, and if restartDevice has set its flag by then,
                // onDataDownloaded is followed by the disconnection report.
                int recordCount = tagData.size();
                if (recordCount > 0) {

                    //Save all events in local db
                    saveDataInLocalDb(tagData, byteArrayOutputStream, recordCount); //Save all events in local db

                    //Erase all events from device
                    MyBugfender.Log.d(TAG, "Executing erase data command", MyBugfender.LogType.QA);
                    executeCommand(Commands.ERASE_EVENT_DATA, null, this.eraseDataTimeout);

                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (smartCallback != null) {
                                smartCallback.onDataDownloaded(getSmartDevice(), true, tagData);
                                if (disconnectAfterDataDownloadCallbak) {
                                    disconnectAfterDataDownloadCallbak = false;
                                    smartCallback.onDeviceDisconnected(getSmartDevice());
                                }
                            }
                        }
                    }, 2000);

                } else {
                    // With no records there is no erase, so canRestartEnable stays false. The
                    // clock is set, but no restart follows.
                    saveDataUploadDownloadLog("Record Count 0"); //Save data download Log
                    MyBugfender.Log.d(TAG, "No data found.", MyBugfender.LogType.QA);
                    setDeviceTime();
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (smartCallback != null) {
                                smartCallback.onDataDownloaded(getSmartDevice(), false, tagData);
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
    public synchronized void onDataProgress(SmartDevice device, int progress, int totalcount) {
        // While progress is below the total, the timeout is re-armed on every report. For example,
        // at 3 of 10 the next report must come within fetchDataTimeout. At 10 of 10 none is armed.
        if (this.mHandler != null && this.smartCallback != null) {
            this.mHandler.removeCallbacks(this.cancelCommand);
            if (progress < totalcount) {
                this.mHandler.postDelayed(this.cancelCommand, this.fetchDataTimeout);
            }
            if (progress == totalcount) {
                this.mHandler.removeCallbacks(this.cancelCommand);
            }
            smartCallback.onDataProgress(getSmartDevice(), progress, totalcount);
        }
    }

    @Override
    public void onCommandData(SmartDevice device, final ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream byteArrayOutputStream) {
        // Handles status responses whose first element is the header for the command. A response
        // that matches the active remote command is first recorded through updateCommandStatus.
        // Unless that ended the run, it then falls through to the handling below, so a remote
        // erase, for example, also sets the clock and restarts the device as a local one does.
        MyBugfender.Log.d(TAG, "onCommandData", MyBugfender.LogType.NONE);
        this.mHandler.removeCallbacks(this.cancelCommand);
        if (commandDataModels != null & context != null) {

            if (commandDataModels.size() > 0) {
                // The first element is the header. Its Command and StatusId decide which branch
                // handles the response.
                final CommandDataModel commandDataModel = commandDataModels.get(0);

                MyBugfender.Log.d(TAG, "onCommandData Device : " + smartDevice.getSerialNumber() + " Command Value : " + commandDataModel.Command.getCommandsIndex() + " CommandId : " + commandId, MyBugfender.LogType.QA);

                if (commandDataModel.Command.getCommandsIndex() == commandId) {
                    if (commandDataModel.Command == Commands.FETCH_DATA) {

                        // Status 1 with more than the header means the count arrived. The Total
                        // event entry is parsed. A non-zero count returns without recording,
                        // because onData will deliver the records and record the result there. A
                        // zero count is logged and recorded as the result now.
                        if (commandDataModel.StatusId == 1 && commandDataModels.size() > 1) {

                            MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " FETCH_DATA StatusId 1", MyBugfender.LogType.QA);

                            int recordCount = 0;
                            for (final CommandDataModel objCommandDataModel : commandDataModels) {
                                if (objCommandDataModel.Command == Commands.FETCH_DATA && objCommandDataModel.Title.equalsIgnoreCase("Total event")) {
                                    recordCount = Integer.parseInt(objCommandDataModel.Data);
                                }
                            }

                            MyBugfender.Log.d(TAG, String.format(smartDevice.getSerialNumber() + " : Fetching %d records...", recordCount), MyBugfender.LogType.QA);

                            if (recordCount != 0) {
                                return;
                            }
                            saveDataUploadDownloadLog("Fetch Data Record 0"); //Save data download Log

                        } else {

                            saveDataUploadDownloadLog("Fetch Data Command Failed"); //Save data download Log
                        }
                    }


                    // Records the response, with the whole model list serialized as the result.
                    if (updateCommandStatus(commandDataModel.Command, commandDataModel.Command.getCommandsIndex(), commandDataModels, commandDataModel.StatusId, true, null)) {
                        return;
                    }
                }

                if (commandDataModel.Command == Commands.READ_IMAGE_FILE_TABLE) {
                    if (this.smartCallback != null) {
                        // Status 1 counts as success. The model list is regrouped into one JSON
                        // object per image.
                        this.smartCallback.onImageSequenceTableDownloaded(getSmartDevice(), (commandDataModel.StatusId == 1) ? true : false, getImageSequenceTableJsonArray(commandDataModels));
                    }
                } else if (commandDataModel.Command == Commands.DELETE_IMAGE) {
                    if (this.smartCallback != null) {
                        this.smartCallback.onImageDeleted(getSmartDevice(), (commandDataModel.StatusId == 1) ? true : false);
                    }
                } else if (commandDataModel.Command == Commands.READ_AVAILABLE_UNREAD_EVENT) {
                    // A non-zero total does nothing here, because the records arrive later in
                    // onData. A zero total or a failed status ends the download: the clock is set,
                    // and after 2000 ms onDataDownloaded(false, null) is reported.
                    if (commandDataModel.StatusId == 1 && commandDataModels.size() > 1) {

                        int recordCount = 0;
                        for (CommandDataModel objCommandDataModel : commandDataModels) {
                            if (objCommandDataModel.Command == Commands.READ_AVAILABLE_UNREAD_EVENT && objCommandDataModel.Title.equalsIgnoreCase("Total event")) {
                                recordCount = Integer.parseInt(objCommandDataModel.Data);
                            }
                        }

                        MyBugfender.Log.d(TAG, String.format(smartDevice.getSerialNumber() + " : Fetching %d records...", recordCount), MyBugfender.LogType.QA);

                        if (recordCount == 0) {
                            saveDataUploadDownloadLog("Record Count 0"); //Save data download Log
                            MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : No record found.", MyBugfender.LogType.QA);
                            setDeviceTime();
                            this.mHandler.postDelayed(new Runnable() {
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
                    } else {
                        saveDataUploadDownloadLog("Unread Event Command Failed"); //Save data download Log
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Unread Event Command Failed.", MyBugfender.LogType.QA);
                        setDeviceTime();
                        this.mHandler.postDelayed(new Runnable() {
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
                } else if (commandDataModel.Command == Commands.ERASE_EVENT_DATA) {
                    this.mHandler.removeCallbacks(this.cancelCommand);
                    if (commandDataModel.StatusId == 1) {
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data Erased.", MyBugfender.LogType.QA);
                    } else {
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data  Not Erased.", MyBugfender.LogType.QA);
                    }

                    // An erase that did not come from eraseAllEvents is the erase step of a
                    // download, so canRestartEnable makes the following clock-set response restart
                    // the device. The eraseAllEvents result is reported after 2000 ms, and its
                    // flag is cleared then.
                    if (!this.isEraseAllEventsClick) {
                        canRestartEnable = true;
                    }


                    setDeviceTime();
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (isEraseAllEventsClick) {
                                isEraseAllEventsClick = false;
                                if (smartCallback != null) {
                                    smartCallback.onEraseAllEvents(getSmartDevice(), (commandDataModel.StatusId == 1) ? true : false);
                                }
                            }
                        }
                    }, 2000);
                } else if (commandDataModel.Command == Commands.SET_REAL_TIME_CLOCK) {
                    if (commandDataModel.StatusId == 1) {
                        MyBugfender.Log.d(TAG, "Clock Set", MyBugfender.LogType.QA);
                    } else {
                        MyBugfender.Log.d(TAG, "Clock Not Set", MyBugfender.LogType.QA);
                    }

                    // A restart happens only after a download's erase. The flag is cleared first,
                    // so one clock-set response restarts the device at most once.
                    if (this.canRestartEnable) {
                        canRestartEnable = false;
                        restartDevice();
                    }
                } else if (commandDataModel.Command == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                    // The raw response is read byte by byte. The second byte names the stage the
                    // device is answering (1 start, 2 data, 3 end, per the branch comments); the
                    // first and third are skipped. A successful start or data answer sends the
                    // next packet, and requestDFUDataPacket switches to the end packet once all
                    // pages are sent.
                    final BinaryReader binaryReader = new BinaryReader(byteArrayOutputStream.toByteArray());
                    binaryReader.read(); //skip first byte
                    final int expectedDfuCommandStatusId = binaryReader.read();
                    binaryReader.read(); //skip third byte

                    if (expectedDfuCommandStatusId == 1) { //DFU_START

                        if (commandDataModel.StatusId == 1) {
                            requestDFUDataPacket();
                        } else { // failed DFU StartData
                            // Any failed stage resets the packet state and is reported once: to
                            // the remote row when the upgrade is remote, otherwise to the app.
                            resetDFUVariables();
                            if (isRemoteDFU) {
                                isRemoteDFU = false;
                                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: DFU Initialization failed.");
                            } else if (this.smartCallback != null) {
                                this.smartCallback.onDFUFailed(getSmartDevice(), "DFU Initialization failed.");
                            }
                        }
                    } else if (expectedDfuCommandStatusId == 2) { //DFU_DATA

                        if (commandDataModel.StatusId == 1) {
                            requestDFUDataPacket();
                        }else {  // failed DFU Data Packet
                            resetDFUVariables();
                            if (isRemoteDFU) {
                                isRemoteDFU = false;
                                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: DFU Packet sending failed.");
                            } else if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUFailed(getSmartDevice(), "DFU Packet sending failed.");
                                        }
                                    }
                                });
                            }
                        }
                    } else if (expectedDfuCommandStatusId == 3) { //DFU_END

                        if (commandDataModel.StatusId == 1) { // success

                            // Only a successful end answer counts as a finished hub upgrade.
                            resetDFUVariables();
                            if (isRemoteDFU) {
                                isRemoteDFU = false;
                                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 1, true, "Success: DFU firmware update process successful.");
                            } else if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUSuccess(getSmartDevice());
                                        }
                                    }
                                });
                            }
                        } else { // failed
                            resetDFUVariables();
                            if (isRemoteDFU) {
                                isRemoteDFU = false;
                                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: DFU Validation failed.");
                            } else if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        if (smartCallback != null) {
                                            smartCallback.onDFUFailed(getSmartDevice(), "DFU Validation failed.");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                else if (commandDataModel.Command == Commands.SET_DEVICE_IN_DFU)
                {
                    // Success keeps dfuMode at SmartDevice, so the coming disconnect starts the
                    // DFU scan. A failure is recorded only for a remote DFU; for an upgrade
                    // started by the app nothing is reported here.
                    if (commandDataModel.StatusId == 1) {
                        this.dfuMode = DfuMode.SmartDevice;
                    } else if (isRemoteDFU) {
                        updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: SET_DEVICE_IN_DFU command execution failed.");
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore LeDeviceStore, SmartDevice scanResult, Context context, boolean thirdparty_scan_enable, SmartDeviceModel info) {
        // The scan is stopped on the first result, and isDFUDeviceFound lets only one result start
        // an update even if more arrive before the stop takes effect. The bootloader image is
        // chosen when the firmware number equals 3.12F and no stage has run yet; in every other
        // case the application image is sent.
        if (this.mScanner != null) {
            this.mScanner.stopScanDevice();
        }
        if (!isDFUDeviceFound) {
            isDFUDeviceFound = true;
            if (this.dfuMode == DfuMode.SmartDevice) {
                if (this.smartDeviceManager != null && ((this.smartDeviceManager.getFirmwareNumberFloat() == 3.12F) && (this.dfuType == DFU_TYPE_NONE))){
                    startDfuUpdate(scanResult, DFU_TYPE_BOOTLOADER);
                }else{
                    startDfuUpdate(scanResult, DFU_TYPE_APPLICATION);
                }
            }
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore LeDeviceStore, Context context, boolean thirdparty_scan_enable) {
        MyBugfender.Log.i(TAG, "onScanFinished");
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore LeDeviceStore, Context context, boolean thirdparty_scan_enable, int result) {
        // A failed DFU scan leaves DFU mode and reconnects with DFU_CONNECTION_RETRY attempts. It
        // is recorded as a failure only for a remote DFU that has not started a stage.
        MyBugfender.Log.i(TAG, "onScanFailed " + result);
        if(this.smartDeviceManager != null) {
            this.dfuMode = DfuMode.None;
            if (this.isRemoteDFU && this.dfuType == DFU_TYPE_NONE) {
                this.isRemoteDFU = false;
                updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: DFU device scan failed.");
            }
            this.smartDeviceManager.setConnectionRetryEnable(true);
            this.smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
            connectDevice();
        }
    }

    /**
     * DFU state
     */
    private boolean isDFUDeviceFound;
    /**
     * Current BLE DFU stage, one of the DFU_TYPE constants. startDfuUpdate sets it, and it is read
     * when the device reconnects.
     */
    private int dfuType;
    /**
     * Set when the DFU library aborts or reports an error during a remote DFU. The reconnect that
     * follows reads it in onConnect, records the failure and clears it.
     */
    private boolean isRemoteDfuFailed = false;
    /**
     * Hands the chosen image to the DFU service for the device found in DFU mode. The path comes
     * from the hardware revision info: the ZIP file for the application stage, the boot code file
     * otherwise. Results arrive through mDfuProgressListener, registered before the start. An
     * exception is only logged, and the found flag is cleared so a later scan result can try
     * again.
     */
    private void startDfuUpdate(SmartDevice scanResult, int dfuType) {
        try {
            this.dfuType = dfuType;
            final DfuServiceInitiator starter = new DfuServiceInitiator(scanResult.getAddress())
                    .setDisableNotification(true)
                    .setDeviceName(scanResult.getName())
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setKeepBond(false)
                    .setNumberOfRetries(DFU_CONNECTION_RETRY);

            registerDFUProgressListener();

            // The DFU library's notification channel is created only on API 26 and above, where
            // channels exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                DfuServiceInitiator.createDfuNotificationChannel(context);

            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = smartDeviceManager.getHardwareRevisionInfo();

            if (dfuType == DFU_TYPE_APPLICATION ){
                // No Uri is given, so the service reads the image from the file path.
                starter.setZip(null, getDFUFilePath(sqLiteSmartDeviceTypeModel.getZIPFileName()));
            } else{
                starter.setZip(null, getDFUFilePath(sqLiteSmartDeviceTypeModel.getBootCodeFileName()));
            }
            starter.start(context, DFUService.class);
            isDFUDeviceFound = false;
        } catch (final Exception e) {
            MyBugfender.Log.e(TAG, e);
            isDFUDeviceFound = false;
        }
    }

    /**
     * Uses the same naming rule as getDFUFile, so the file that doDFURemote checks has the same
     * path this method builds for that name.
     */
    private String getDFUFilePath(String fileName) {
        String currentDFUFileName = Utils.GetModifiedHexFileName(fileName, true);
        return Constants.getBaseFolder(this.context) + File.separator + currentDFUFileName;
    }

    private void registerDFUProgressListener() {
        DfuServiceListenerHelper.registerProgressListener(this.context, mDfuProgressListener);
    }

    private void unregisterDFUProgressListener() {
        DfuServiceListenerHelper.unregisterProgressListener(this.context, mDfuProgressListener);
    }

    /**
     * Receives DFU service events. Most only log in debug builds; completion, abort, error and
     * progress drive the upgrade flow.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onDeviceConnecting", MyBugfender.LogType.NONE);
            }
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onDfuProcessStarting", MyBugfender.LogType.NONE);
            }
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onEnablingDfuMode", MyBugfender.LogType.NONE);
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onFirmwareValidating", MyBugfender.LogType.NONE);
            }
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onDeviceDisconnecting", MyBugfender.LogType.NONE);
            }
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {

            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onDfuCompleted => " + deviceAddress + " | dfuType --> " + dfuType,
                        MyBugfender.LogType.NONE);
            }

            // After the application stage the listener is unregistered 200 ms later. A remote DFU
            // reconnects so onConnect can record success. An upgrade started by the app reports
            // success and disconnection directly.
            if (dfuType == DFU_TYPE_APPLICATION) {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTransferCompleted();
                        }
                    }, 200);
                }
                if (isRemoteDFU){
                    smartDeviceManager.setConnectionRetryEnable(true);
                    smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                    connectDevice();
                }else {
                    smartCallback.onDFUSuccess(smartDevice);
                    smartCallback.onDeviceDisconnected(smartDevice);
                }
            }
            else if (dfuType == DFU_TYPE_BOOTLOADER)
            {
                // After the bootloader stage the listener stays registered and dfuType stays
                // BOOTLOADER. The reconnect leads onConnect to start the application stage.
                smartDeviceManager.setConnectionRetryEnable(true);
                smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                connectDevice();
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onDfuAborted", MyBugfender.LogType.NONE);
            }

            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                    }
                }, 200);
            }

            // During a remote DFU the failure is only marked here, then the device reconnects and
            // onConnect records it. Otherwise the app gets the failure and then the disconnection,
            // 200 ms later.
            if (isRemoteDFU){
                isRemoteDfuFailed = true;
                smartDeviceManager.setConnectionRetryEnable(true);
                smartDeviceManager.setMaxAttempts(DFU_CONNECTION_RETRY);
                connectDevice();
            }else if (smartCallback != null && mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartCallback.onDFUFailed(smartDevice, "DFU Initialization failed.");
                        smartCallback.onDeviceDisconnected(smartDevice);
                    }
                }, 200);
            }
        }

        @Override
        public void onProgressChanged(final String deviceAddress,
                                      final int percent,
                                      final float speed,
                                      final float avgSpeed,
                                      final int currentPart,
                                      final int partsTotal) {
            // Progress goes to the app on the main thread, with dfuType telling which stage the
            // percentage belongs to.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (smartCallback != null) {
                            if (SDKInsigma.isDebug()) {
                                MyBugfender.Log.e(TAG, "onDFUProgress : " + smartDevice.getAddress().trim() + " totalRequests : " + partsTotal + " current : " + currentPart + " percent : " + percent, MyBugfender.LogType.NONE);
                            }
                            smartCallback.onDFUProgress(smartDevice, dfuType, percent, speed, avgSpeed);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final String deviceAddress,
                            final int error,
                            final int errorType,
                            final String message) {
            if (SDKInsigma.isDebug()) {
                MyBugfender.Log.d(TAG, "onError => " + message + " error => " + error + " errorType => " + errorType, MyBugfender.LogType.ALL);
            }

            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                    }
                }, 200);
            }

            // Handled like an abort, except that an upgrade started by the app gets the library's
            // message, and the callbacks are called directly instead of being posted.
            if (isRemoteDFU){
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


    /**
     * Ends the BLE DFU session: the listener is unregistered and DFU mode ends. dfuType is kept
     * during a remote DFU so the reconnect in onConnect can still tell which stage finished.
     */
    private void onTransferCompleted() {
        unregisterDFUProgressListener();
        this.dfuMode = DfuMode.None;
        if (!isRemoteDFU) {
            this.dfuType = DFU_TYPE_NONE;
        }
    }

    @Override
    public synchronized void onImageDownloadProgress(final SmartDevice device, final int currentPackageNo, final int totalPakageCount) {

        // Each packet re-arms the timeout, so the download fails only when packets stop arriving.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.cancelCommand);
            this.mHandler.postDelayed(this.cancelCommand, this.imageDownloadTimeout);
        }

        // Packet index 0 is counted as 1, so the first report is not 0 percent. With 50 packets,
        // index 0 gives 1/50 × 100 = 2 and index 25 gives 50. A total of 0 makes the float
        // quotient infinite, and the int cast turns that into Integer.MAX_VALUE.
        int addOne = currentPackageNo;
        if (currentPackageNo == 0) {
            addOne = currentPackageNo + 1;
        }
        int percentageCal = (int) ((((float) addOne) / totalPakageCount) * 100);

        if (SDKInsigma.isDebug()) {
            MyBugfender.Log.d(TAG, "Index : " + currentPackageNo + ", Count : " + totalPakageCount + ", Percentage : " + percentageCal, MyBugfender.LogType.NONE);
        }


        if (this.smartCallback != null) {
            this.smartCallback.onImageDownloadProgress(device, currentPackageNo, totalPakageCount, percentageCal);
        }
    }

    @Override
    public synchronized void onImageDownloadCompleted(final SmartDevice device, final boolean IsSuccess, final ByteArrayOutputStream byteArrayOutputStream) {
        try {
            if (this.mHandler != null && getSmartDevice() != null && this.context != null) {
                this.mHandler.removeCallbacks(this.cancelCommand);
                // A successful image is stored with its start time from dataState. dataState is
                // then cleared, so a later disconnect does not log it as interrupted.
                if (IsSuccess) {
                    SqLiteLocalImageModel localImageModel = new SqLiteLocalImageModel();
                    localImageModel.setMacAddress(this.getSmartDevice().getAddress());
                    localImageModel.setImage(byteArrayOutputStream.toByteArray());

                    if (this.dataState != null) {
                        localImageModel.setDownloadStartTime(String.valueOf(this.dataState.downloadStartTime));
                        this.dataState = null;
                    }

                    localImageModel.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
                    localImageModel.setDownloadFailureReason("");
                    localImageModel.setDownloadDataLength(String.valueOf(byteArrayOutputStream.toByteArray().length));
                    localImageModel.setDownloadRecordCount("1");
                    localImageModel.save(context);

                    MyBugfender.Log.d(TAG, "Image Saved", MyBugfender.LogType.QA);
                    // The clock is set after an image download as after an event download. Without
                    // a download's erase before it, canRestartEnable stays false and no restart
                    // follows.
                    setDeviceTime();
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (smartCallback != null) {
                                    smartCallback.onImageDownloadCompleted(device, IsSuccess, byteArrayOutputStream);
                                    if (disconnectAfterDataDownloadCallbak) {
                                        disconnectAfterDataDownloadCallbak = false;
                                        smartCallback.onDeviceDisconnected(getSmartDevice());
                                    }
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    }, 2000);
                } else {
                    // The failure log also clears dataState. The app is not told about a
                    // disconnection here.
                    saveDataUploadDownloadLog("Image Downloading Fail"); //Save data download Log
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (smartCallback != null) {
                                    smartCallback.onImageDownloadCompleted(device, IsSuccess, byteArrayOutputStream);
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public synchronized void onUpdate(final SmartDevice device, final String message) {
        MyBugfender.Log.d(TAG, "onUpdate : " + message, MyBugfender.LogType.QA);
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(message) && smartCallback != null) {
                            // Messages that start with onLogUpdate go to onLogUpdate with that
                            // 11-character prefix removed and the rest trimmed. For example,
                            // "onLogUpdate  Battery low" becomes "Battery low". Empty messages are
                            // dropped.
                            if (message.startsWith("onLogUpdate")) {

                                int index = message.indexOf("onLogUpdate");
                                if (index == 0) {
                                    index += 11;
                                }
                                smartCallback.onLogUpdate(getSmartDevice(), message.substring(index).trim());
                            } else {
                                smartCallback.onUpdate(getSmartDevice(), message);
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            });
        }
    }

    @Override
    public void onUpdateRssi(final SmartDevice device, final int RSSI, final int status, final double accuracy, final String distance) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    if (smartCallback != null) {
                        smartCallback.onUpdateRssi(getSmartDevice(), RSSI, status, accuracy, distance);
                    }
                }
            });
        }
    }

    /**
     * Queues a command on the main looper after commandDelay. The timeout is armed inside the
     * runnable, just before sending, so it counts from the send. A timeout of 0 or below, as used
     * for the clock set and the restart, arms none, but it still cancels the previous command's
     * timeout.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final int timeouttime) {
        MyBugfender.Log.d(TAG, "executeCommand : " + command.getCommandsIndex(), MyBugfender.LogType.NONE);
        if (this.mHandler != null) {
            this.mHandler.postDelayed(new Runnable() {
                public void run() {

                    mCurrentCommand = command;
                    int timeout = timeouttime;
                    if (mHandler != null) {
                        mHandler.removeCallbacks(cancelCommand);
                        if (timeout > 0) {
                            mHandler.postDelayed(cancelCommand, timeout);
                        }
                        smartDeviceManager.sendCommand(command, data);
                    }
                }
            }, this.commandDelay);
        }
    }

    /**
     * Closes the session from this side. An interrupted download is logged first, while dataState
     * still exists; then the flags and the timeout are cleared before the manager drops the link.
     * Exceptions are only logged.
     */
    private synchronized void disconnect() {
        MyBugfender.Log.d(TAG, "disconnect", MyBugfender.LogType.QA);
        try {
            dataStateSaved();
            resetFlag(); //Reset value
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.cancelCommand);
            }
            if (this.smartDeviceManager != null) {
                this.smartDeviceManager.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The manager's device decides the time bytes. No timeout is armed, so a clock set that gets
     * no answer leaves nothing pending.
     */
    private synchronized void setDeviceTime() {
        MyBugfender.Log.d(TAG, "setDeviceTime", MyBugfender.LogType.QA);
        if (this.smartDeviceManager != null) {
            executeCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(this.smartDeviceManager.getDevice()), -1);
        }
    }

    /**
     * The flag is set before anything else, so the delayed data or image callback reports the
     * coming disconnection after its result, and onDisconnect stays silent.
     */
    private synchronized void restartDevice() {
        MyBugfender.Log.d(TAG, "restartDevice", MyBugfender.LogType.QA);
        disconnectAfterDataDownloadCallbak = true;
        // These SmartTag types get a RESTART_DEVICE command with no timeout. Every other type is
        // simply disconnected.
        if (this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag3G || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4G || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4GV2 ||
                this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5GS || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5G || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3 || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3 || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3 || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3 || this.getSmartDevice().getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3) {
            if (this.smartDeviceManager != null) {
                executeCommand(Commands.RESTART_DEVICE, null, -1);
            }
        } else {
            disconnect();
        }
    }

    /**
     * Stores the raw download bytes with the record count and the length of those bytes. The start
     * time comes from dataState, which is then cleared; if it is already null the start time stays
     * unset.
     */
    private synchronized void saveDataInLocalDb(ArrayList<BLETagModel> tagData, ByteArrayOutputStream data, int recordCount) {
        MyBugfender.Log.d(TAG, "saveDataInLocalDb", MyBugfender.LogType.QA);
        if (this.smartDevice != null && this.context != null) {
            MyBugfender.Log.d(TAG, tagData.size() + " records. Saving in local DB", MyBugfender.LogType.QA);
            SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
            sqLiteDeviceData.setMacAddress(this.smartDevice.getAddress());
            sqLiteDeviceData.setData(data.toByteArray());

            if (this.dataState != null) {
                sqLiteDeviceData.setDownloadStartTime(String.valueOf(this.dataState.downloadStartTime));
                this.dataState = null;
            }

            sqLiteDeviceData.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
            sqLiteDeviceData.setDownloadFailureReason("");
            sqLiteDeviceData.setDownloadDataLength(String.valueOf(data.toByteArray().length));
            sqLiteDeviceData.setDownloadRecordCount(String.valueOf(recordCount));

            sqLiteDeviceData.save(context);
            MyBugfender.Log.d(TAG, "Device data saved", MyBugfender.LogType.NONE);
        }
    }

    /**
     * Records a download that produced no data: lengths and counts are 0 and msg is the reason.
     * Type and start time come from dataState, which is then cleared; without it they stay unset.
     */
    private synchronized void saveDataUploadDownloadLog(String msg) {
        MyBugfender.Log.d(TAG, "saveDataUploadDownloadLog", MyBugfender.LogType.QA);
        if (this.smartDevice != null && this.context != null) {
            SqLiteDataUploadDownloadLog sqLiteDataUploadDownloadLog = new SqLiteDataUploadDownloadLog();
            sqLiteDataUploadDownloadLog.setMacAddress(this.smartDevice.getAddress());

            if (this.dataState != null) {
                sqLiteDataUploadDownloadLog.setDataType(this.dataState.dataType);
                sqLiteDataUploadDownloadLog.setDownloadStartTime(String.valueOf(this.dataState.downloadStartTime));
                this.dataState = null;
            }

            sqLiteDataUploadDownloadLog.setDownloadFinishTime(String.valueOf(System.currentTimeMillis()));
            sqLiteDataUploadDownloadLog.setDownloadFailureReason(msg);
            sqLiteDataUploadDownloadLog.setDownloadDataLength("0");
            sqLiteDataUploadDownloadLog.setDownloadRecordCount("0");
            sqLiteDataUploadDownloadLog.save(context);
            MyBugfender.Log.d(TAG, "Device data upload download saved", MyBugfender.LogType.NONE);
        }
    }

    /**
     * Groups the flat model list into one object per image. image_number starts a new object,
     * status and size are added to it, and image_sequence_number adds the sequence and appends the
     * object. An entry without a sequence number is not appended. A number that fails to parse
     * stops the loop, and only the objects finished so far are returned.
     */
    private synchronized JSONArray getImageSequenceTableJsonArray(ArrayList<CommandDataModel> commandDataModelArrayList) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (commandDataModelArrayList != null) {
            try {
                for (CommandDataModel objCommandDataModel : commandDataModelArrayList) {
                    if (objCommandDataModel.Title.equals("image_number")) {
                        jsonObject = new JSONObject();
                        jsonObject.put("ImageNumber", Integer.parseInt(objCommandDataModel.Data));
                    } else if (objCommandDataModel.Title.equals("image_status")) {
                        jsonObject.put("ImageStatus", objCommandDataModel.Data);
                    } else if (objCommandDataModel.Title.equals("image_file_size")) {
                        jsonObject.put("ImageFileSize", Integer.parseInt(objCommandDataModel.Data));
                    } else if (objCommandDataModel.Title.equals("image_sequence_number")) {
                        jsonObject.put("ImageSequenceNumber", Integer.parseInt(objCommandDataModel.Data));
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return jsonArray;
    }


    /**
     * Builds the upgrade description for the device type's stored row. The firmware version comes
     * from the connected device when there is a manager, otherwise from the row's latest firmware.
     * Returns null without a context or without a matching row. A missing file path is only
     * logged, so the model can come back without one.
     */
    public synchronized DFUModel getFirmwareDataDetails() {

        DFUModel requirements = null;

        if (this.context != null) {
            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = null;
            List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = new SqLiteSmartDeviceTypeModel().load(this.context, "SmartDeviceTypeId = ?", new String[]{String.valueOf(getSmartDevice().getSmartDeviceType().getSmartDeviceTypeId())});
            if (sqLiteSmartDeviceTypeModels != null && sqLiteSmartDeviceTypeModels.size() > 0) {
                sqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels.get(0);
            }

            if (sqLiteSmartDeviceTypeModel != null) {

                requirements = new DFUModel();

                if (this.smartDeviceManager != null) {
                    requirements.setFirmwareVersion(this.smartDeviceManager.getFirmwareNumberFloat());
                    requirements.setHardwareMajor(sqLiteSmartDeviceTypeModel.getHwMajor());
                    requirements.setHardwareMinor(sqLiteSmartDeviceTypeModel.getHwMinor());
                } else {
                    requirements.setFirmwareVersion(sqLiteSmartDeviceTypeModel.getLatestFirmware());
                    requirements.setHardwareMajor(sqLiteSmartDeviceTypeModel.getHwMajor());
                    requirements.setHardwareMinor(sqLiteSmartDeviceTypeModel.getHwMinor());
                }
                // The chip type is always 1 in this model.
                requirements.setChipType(1);

                try {
                    String dfuFilePath = getDFUFile();
                    if (dfuFilePath == null) {
                        MyBugfender.Log.e(TAG, "Fail: Firmware file missing");
                    } else {
                        requirements.setFilePath(dfuFilePath);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, "No compatible Firmware file found with your device config", e);
                }
            } else {
                MyBugfender.Log.e(TAG, "Fail: SmartDeviceType data missing");
            }
        }
        return requirements;
    }

    public float getFirmwareNumber() {
        if (this.smartDeviceManager != null) {
            return this.smartDeviceManager.getFirmwareNumberFloat();
        }

        return 0;
    }

    /**
     * Hub-based upgrade for a remote row. It needs an available upgrade, a device type row and
     * firmware bytes in the model; each missing step records a failure. Otherwise the row is
     * marked as remote DFU and the start packet is sent.
     */
    private synchronized void doDFU(Commands command, int CommandsIndex) {
        if (this.context != null && this.smartDeviceManager != null) {
            if (isFirmwareUpgradeAvailable()) {
                DFUModel objFirmwareDataApiModel = getFirmwareDataDetails();
                if (objFirmwareDataApiModel != null) {
                    if (objFirmwareDataApiModel.getFirmwareData() == null) {
                        updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: Firmware file missing");
                        return;
                    }
                    this.isRemoteDFU = true;
                    performFirmwareUpgrade(objFirmwareDataApiModel.getFirmwareData(), objFirmwareDataApiModel.getFirmwareVersion(), objFirmwareDataApiModel.getHardwareMajor(), objFirmwareDataApiModel.getHardwareMinor(), objFirmwareDataApiModel.getChipType());
                } else {
                    updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: SmartDeviceType data missing");
                }
            } else {
                updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: Smart Device Firmware v" + getFirmwareNumber() + " Already Updated");
            }
        }
    }

    /**
     * BLE upgrade for a remote row. The base folder is created if needed, and the image path from
     * getDFUFile must exist on disk before the device is put into DFU mode. Every refusal is
     * recorded on the row with status 0, which moves the queue on.
     */
    private synchronized void doDFURemote(Commands command, int CommandsIndex) {
        if (this.context != null && this.smartDeviceManager != null) {
            if (isFirmwareUpgradeAvailable()) {

                if (!Constants.getBaseFolder(this.context).exists()) {
                    Constants.getBaseFolder(this.context).mkdirs();
                }
                String dfuFilePath = getDFUFile();
                if (dfuFilePath != null) {
                    File dfuFile = new File(dfuFilePath);
                    if (dfuFile.exists()) {
                        this.isRemoteDFU = true;
                        performFirmwareUpgrade();
                    } else {
                        updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: Firmware file missing");
                    }
                } else {
                    updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: Firmware file missing");
                }
            } else {
                updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: Smart Device Firmware v" + getFirmwareNumber() + " Already Updated");
            }
        } else {
            updateCommandStatus(command, CommandsIndex, null, 0, true, "Fail: SmartDeviceType data missing");
        }
    }

    /**
     * Picks the image the next BLE stage will send, using the same rule as onDeviceFound: the boot
     * code file when the firmware number equals 3.12F and no stage has run, the ZIP file
     * otherwise. Returns null when there is no manager or building the path throws.
     */
    public String getDFUFile() {
        String dfuFilePath = null;
        try {
            if (this.smartDeviceManager != null) {
                if (this.smartDeviceManager.getFirmwareNumberFloat() == 3.12F && (this.dfuType == DFU_TYPE_NONE)) {
                    String currentBLEFileName = this.smartDeviceManager.getHardwareRevisionInfo().getBootCodeFileName();
                    currentBLEFileName = Utils.GetModifiedHexFileName(currentBLEFileName, true);
                    dfuFilePath = Constants.getBaseFolder(this.context) + File.separator + currentBLEFileName;
                } else {
                    String currentBLEFileName = this.smartDeviceManager.getHardwareRevisionInfo().getZIPFileName();
                    currentBLEFileName = Utils.GetModifiedHexFileName(currentBLEFileName, true);
                    dfuFilePath = Constants.getBaseFolder(this.context) + File.separator + currentBLEFileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dfuFilePath = null;
        }
        return dfuFilePath;
    }

    /**
     * Sends the next 16-byte page or, once every page is sent, the end packet (one byte, 3). Each
     * data packet is the byte 2, the page number written with BinaryReader.writeUInt16, then 16
     * data bytes. For a 40-byte image, pages 1 and 2 carry bytes 0–15 and 16–31, page 3 carries
     * bytes 32–39 plus 8 zero bytes, and the next acknowledgement sends the end packet.
     */
    private synchronized void requestDFUDataPacket() {
        try {
            if (totalRequests <= this.initDFUPageNo) {

                ByteArrayOutputStream byteArrayOutputStream_terminate = new ByteArrayOutputStream();
                int DFUEndIndexId = 3;
                byteArrayOutputStream_terminate.write(DFUEndIndexId);

                byte[] dataBytes_terminate = byteArrayOutputStream_terminate.toByteArray();
                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, dataBytes_terminate, this.DFUTimeout);
                return;
            }

            this.initDFUPageNo++;

            if (this.mHandler != null) {
                this.mHandler.post(new Runnable() {
                    public void run() {
                        if (smartCallback != null) {
                            smartCallback.onDFUProgress(getSmartDevice(), dfuType, totalRequests, initDFUPageNo, (totalRequests - initDFUPageNo));
                        }
                    }
                });
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int DFUDataIndexId = 2;
            byteArrayOutputStream.write(DFUDataIndexId);

            int DFU_CHUNCK_SIZE = 16;

            // The page number is written after it is incremented, so the first packet carries page
            // 1 and its data starts at offset (1 − 1) × 16 = 0.
            BinaryReader.writeUInt16(byteArrayOutputStream, initDFUPageNo);

            int FirmWareCount = (initDFUPageNo - 1) * DFU_CHUNCK_SIZE;
            if (firmwareDataToSend.length >= (FirmWareCount + DFU_CHUNCK_SIZE)) {
                byte[] chunckdata = Arrays.copyOfRange(firmwareDataToSend, FirmWareCount, (FirmWareCount + DFU_CHUNCK_SIZE));
                byteArrayOutputStream.write(chunckdata);
            } else {
                int lastBytes = firmwareDataToSend.length - FirmWareCount;
                byte[] chunckdata = Arrays.copyOfRange(firmwareDataToSend, FirmWareCount, (FirmWareCount + lastBytes));
                byteArrayOutputStream.write(chunckdata);

                // The last page is padded with zero bytes so every packet has the same 16-byte
                // payload.
                byte[] paddingData = new byte[DFU_CHUNCK_SIZE - chunckdata.length];
                byteArrayOutputStream.write(paddingData);
            }

            byte[] dataBytes = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, dataBytes, this.DFUTimeout);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Clears the hub upgrade state, so a finished or failed upgrade leaves no image or page count
     * for the next one.
     */
    private synchronized void resetDFUVariables() {
        totalRequests = 0;
        initDFUPageNo = 0;
        firmwareDataToSend = null;
    }

    /**
     * Starts a hub-based upgrade by sending the start packet: 1, 0, the target id, major and minor
     * version, the image length (BinaryReader.writeUInt32), the CRC from Utils.getCRC
     * (BinaryReader.writeUInt16), hardware major and minor, and the chip type. The device's answer
     * drives requestDFUDataPacket. A device type with no target id fails at once. Exceptions are
     * only printed.
     */
    public synchronized void performFirmwareUpgrade(final byte[] firmwareData, final float firmwareVersion, final int hardwareMajor, final int hardwareMinor, final int chipType) {

        try {
            resetDFUVariables();

            int TargetDeviceId = getTargetDeviceId();

            if (TargetDeviceId > -1) {

                firmwareDataToSend = firmwareData;

                // Packet count rounded up: 40 bytes give 2 full packets plus a remainder, so 3. 32
                // bytes give exactly 2.
                if (firmwareData.length % 16 == 0) {
                    totalRequests = firmwareData.length / 16;
                } else {
                    totalRequests = (firmwareData.length / 16) + 1;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int DFUStartIndexId = 1;
                byteArrayOutputStream.write(DFUStartIndexId);
                byteArrayOutputStream.write(0);

                byteArrayOutputStream.write(TargetDeviceId);

                // The version float is split on its decimal point. 3.12F becomes "3.12" and is
                // sent as 3 and 12, while 3.0F gives 3 and 0. Since the float text drops trailing
                // zeros, 3.10F is sent as 3 and 1.
                String strFirmware = String.valueOf(firmwareVersion);
                if (strFirmware.contains(".")) {
                    String[] parts = strFirmware.split("\\.");
                    byteArrayOutputStream.write(Integer.parseInt(parts[0]));
                    byteArrayOutputStream.write(Integer.parseInt(parts[1]));
                } else {
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(0);
                }

                BinaryReader.writeUInt32(byteArrayOutputStream, firmwareData.length);

                BinaryReader.writeUInt16(byteArrayOutputStream, Utils.getCRC(firmwareData));

                byteArrayOutputStream.write(hardwareMajor);
                byteArrayOutputStream.write(hardwareMinor);

                byteArrayOutputStream.write(chipType);

                byte[] dataBytes = byteArrayOutputStream.toByteArray();

                if (SDKInsigma.isDebug()) {
                    MyBugfender.Log.e(TAG, "performFirmwareUpgrade: request => " + Utils.bytesToHex(dataBytes), MyBugfender.LogType.NONE);
                }

                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, dataBytes, this.DFUTimeout);
            } else {
                // The failure goes to the remote row when the upgrade is remote, otherwise to the
                // app on the main thread.
                resetDFUVariables();
                String message = "This " + this.getSmartDevice().getSmartDeviceType().getDeviceType() + " not supported for  DFU process";
                if (isRemoteDFU) {
                    isRemoteDFU = false;
                    updateCommandStatus(Commands.DFU, Commands.DFU.getCommandsIndex(), null, 0, true, "Fail: " + message);
                } else if (this.mHandler != null) {
                    this.mHandler.post(new Runnable() {
                        public void run() {
                            if (smartCallback != null) {
                                smartCallback.onDFUFailed(getSmartDevice(), message);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the file exists. The BLE path then chooses its image with getDFUFile and
     * does not read this file.
     */
    public void performFirmwareUpgrade(File file) throws FileNotFoundException {
        if (file.exists()) {
            performFirmwareUpgrade();
        } else {
            throw new FileNotFoundException("Fail: Firmware file missing");
        }
    }

    /**
     * Entry to the BLE upgrade. dfuMode is set before the command is sent, so the disconnect that
     * follows a successful SET_DEVICE_IN_DFU starts the DFU scan.
     */
    private void performFirmwareUpgrade(){
        resetDFUVariables();
        this.dfuMode = DfuMode.SmartDevice;
        executeCommand(Commands.SET_DEVICE_IN_DFU, null, this.defaultCommandTimeout);
    }
    /**
     * Maps the device type to the target id byte of the hub start packet, and returns -1 for types
     * that cannot be upgraded. SmartTag types without their own entry get 1, beacons 4, and vision
     * types without their own entry 2.
     */
    private synchronized int getTargetDeviceId() {
        int TargetDeviceId = -1;
        if (SmartDeviceType.isSmartTag(this.smartDevice.getSmartDeviceType())) {
            TargetDeviceId = 1;
            if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G) {
                TargetDeviceId = 11;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G) {
                TargetDeviceId = 15;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2) {
                TargetDeviceId = 21;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS) {
                TargetDeviceId = 54;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G) {
                TargetDeviceId = 55;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3) {
                TargetDeviceId = 63;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3) {
                TargetDeviceId = 64;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3) {
                TargetDeviceId = 65;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3) {
                TargetDeviceId = 67;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3) {
                TargetDeviceId = 66;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagM4G) {
                TargetDeviceId = 50;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagSwire) {
                TargetDeviceId = 16;
            }
        } else if (SmartDeviceType.isSmartBeacon(this.smartDevice.getSmartDeviceType())) {
            TargetDeviceId = 4;
        } else if (SmartDeviceType.isSmartVision(this.smartDevice.getSmartDeviceType())) {
            TargetDeviceId = 2;
            if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV2R1 || this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2) {
                TargetDeviceId = 7;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1) {
                TargetDeviceId = 13;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision) {
                TargetDeviceId = 68;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                TargetDeviceId = 84;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                TargetDeviceId = 85;
            } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVisionAonM95) {
                TargetDeviceId = 72;
            }
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD) {
            TargetDeviceId = 129;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4) {
            TargetDeviceId = 130;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB) {
            TargetDeviceId = 131;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1) {
            TargetDeviceId = 132;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3) {
            TargetDeviceId = 133;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB) {
            TargetDeviceId = 135;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX) {
            TargetDeviceId = 136;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
            TargetDeviceId = 69;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
            TargetDeviceId = 59;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA) {
            TargetDeviceId = 138;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHub3G) {
            TargetDeviceId = 10;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubBAT) {
            TargetDeviceId = 46;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor) {
            TargetDeviceId = 17;
        } else if (this.smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
            TargetDeviceId = 18;
        }
        return TargetDeviceId;
    }

    /**
     * Delegates to the manager, and answers false after onDestroy.
     */
    public synchronized boolean isFirmwareUpgradeAvailable() {
        if (this.smartDeviceManager != null) {
            return this.smartDeviceManager.isFirmwareUpgradeAvailable();
        }
        return false;
    }

    /**
     * Releases the manager and clears the references this object holds. Afterwards executeCommand
     * does nothing, because the handler is null.
     */
    public void onDestroy() {
        try {
            if (this.smartDeviceManager != null) {
                this.smartDeviceManager.onDestroy();
                this.smartDeviceManager = null;
            }
            this.smartCallback = null;
            this.mHandler = null;
            this.mCurrentCommand = null;
            this.smartDevice = null;
            this.context = null;
            this.disconnectAfterDataDownloadCallbak = false;
            resetFlag();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Download in progress. dataType is 1 for events and 2 for an image; downloadStartTime is
     * milliseconds since the epoch, taken when the download was requested.
     */
    private class DataState {
        private int dataType = 0;
        private long downloadStartTime = 0;
    }
}

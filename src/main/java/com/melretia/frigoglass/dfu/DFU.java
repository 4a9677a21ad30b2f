/*
 * Runs a firmware update of a BLE smart device in stages. connect() opens a session, and
 * onConnect() checks whether an upgrade is available and whether the firmware file exists locally.
 * It then sends SET_DEVICE_IN_DFU, sometimes after GET_DFU_MACADDRESS, and disconnects. A scan for
 * DFU-mode advertisers matching dfuMacAddress follows, and the DFU service is started with the zip
 * file. Results reach DFUCallback. dfuMode is the shared state that steers onDisconnect,
 * onDeviceFound and onDfuCompleted. Three timeouts run on one main-looper Handler: 15 s for a
 * command reply, 25 s for the scan and 35 s for DFU connection or progress. Callers construct the
 * object, may set the DFU MAC options, call connect(), and finally call one of the onDestroy
 * methods.
 */
package com.melretia.frigoglass.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.dfu.callback.DFUCallback;
import com.melretia.frigoglass.utils.FGUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Implements both the scanner and the device-session callbacks, so one object receives scan hits
 * and GATT session events. All of these callbacks read and write the same fields below.
 */
public class DFU implements ScannerCallback, SmartDeviceCallback {

    private Context context;

    private SmartDeviceManager smartDeviceManager;
    private BluetoothLeScanner mScanner;
    /**
     * The constructor stores the caller's tag with "-DFU" appended, and every log line uses it.
     */
    private String TAG;
    /**
     * Bound to the main looper. Every timeout Runnable and every delayed command is posted here,
     * so they run one at a time on that thread.
     */
    private Handler mHandler;
    /**
     * Set by connect(), and replaced by the rediscovered device in the NONE branch of
     * connectORDFU. It is the device passed to most DFUCallback reports.
     */
    private SmartDevice device;
    private Language language;
    /**
     * Assigned by startDfuUpdate. abort() and both onDestroy methods use it to stop a running
     * transfer.
     */
    private DfuServiceController controller;

    private DFUCallback dfuCallback;

    /**
     * Which image is planned or in transfer. NONE means no transfer is expected, so a disconnect
     * must not start a DFU scan.
     */
    private DFUMode dfuMode = DFUMode.NONE;

    /**
     * Set in onConnect from isBootCodeUpdate(). onDeviceFound uses it to decide whether a
     * bootloader image goes first.
     */
    private boolean isBootCodeNeeded = false;

    /**
     * Set true when a bootloader transfer completes and false when one aborts or fails.
     * onDeviceFound reads it to move on to the application image.
     */
    private boolean isBootCodeUpdated = false;

    /**
     * Captured in connect() and put back on the rediscovered device before reconnecting in
     * connectORDFU.
     */
    private String defaultPassword = "";

    /**
     * Built by checkBootCodeFirmwareFile, then handed to startDfuUpdate for BOOTLOADER mode.
     */
    private String bootCodeFilePath = "";

    /**
     * Built by checkApplicationFirmwareFile, then handed to startDfuUpdate for APPLICATION mode.
     */
    private String applicationFilePath = "";

    /**
     * The address the device advertises in DFU mode. It comes from setDFUMacAddress or from a
     * GET_DFU_MACADDRESS reply, and onDeviceFound compares it case-insensitively with each trimmed
     * scan result.
     */
    private String dfuMacAddress = "";

    /**
     * Set by the caller. Together with isDfuMacAddressCommandSupported it decides whether
     * GET_DFU_MACADDRESS is sent before SET_DEVICE_IN_DFU.
     */
    private boolean isDFUMacCommandSupported = false;

    /**
     * Recomputed in each onConnect from the device type, and cleared by both onDestroy methods.
     */
    private boolean isDfuMacAddressCommandSupported = false;

    /**
     * False from connect() until onConnect runs. When onDisconnect sees dfuMode NONE, it reports a
     * connection failure only while this is still false.
     */
    private boolean IsConnectedSingleTime = false;

    private boolean isApplicationUpdated = false;

    /**
     * The constructor builds the scanner and the device manager at once and registers this object
     * as the callback for both. The connection-timeout preference is set to the same value that
     * connect() sets again.
     */
    public DFU(Context context, DFUCallback dfuCallback, String TAG) {
        this.TAG = TAG + "-DFU";
        this.dfuCallback = dfuCallback;
        this.context = context;
        language = Language.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        // This instance is usually replaced, because scanDFUDevice and connectORDFU destroy the
        // scanner and create a new one through initScan.
        mScanner = new BluetoothLeScanner(this.TAG, DFU.this, context, false, false, true, false);
        SPreferences.setDeviceConnectionTimeout(context, 30L);

        smartDeviceManager = new SmartDeviceManager(context, DFU.this,false);
    }

    /**
     * Must be set before onConnect reaches checkApplicationFirmwareFile, because that is the only
     * place this flag is read.
     */
    public void setIsDFUMacCommandSupported(boolean is) {
        isDFUMacCommandSupported = is;
    }

    /**
     * Needed when GET_DFU_MACADDRESS will not be sent, because otherwise no DFU-mode scan result
     * can match.
     */
    public void setDFUMacAddress(String macAddress) {
        this.dfuMacAddress = macAddress;
        MyBugfender.Log.d(TAG, "setDFUMacAddress: => " + dfuMacAddress);
    }

    /**
     * Does nothing once dfuCallback is null, for example after onDestroy(String) has cleared it.
     */
    private void updateStatusMessage(String message) {
        if (dfuCallback != null) {
            dfuCallback.onDFUStatusUpdate(device, message);
        }
    }

    /**
     * Watchdog for the DFU transfer. startDfuUpdate arms it for 35 s, and each progress event
     * re-arms it. Connecting, disconnecting, completion, abort and error events cancel it. When it
     * fires, it stops listening, aborts the controller and reports failure with a null device.
     */
    private final Runnable dfuConnectionTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                unregisterDFUProgressListener();
                abort();
                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(null, language.get("FrigoDeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Starts a normal (non-DFU) session. The outcome arrives later through onConnect or
     * onDisconnect. A null device is reported as a failure at once, without any attempt to
     * connect.
     */
    public void connect(SmartDevice smartDevice) {
        try {
            if (smartDevice != null) {
                IsConnectedSingleTime = false;
                defaultPassword = smartDevice.getPassword();
                device = smartDevice;
                updateStatusMessage(String.format("%s: %s", language.get("ConnectingTo", "Connecting To"), device.getAddress()));
                // Reset so that a disconnect before onConnect ends in onDisconnect's failure
                // branch rather than a DFU scan.
                dfuMode = DFUMode.NONE;

                SPreferences.setDeviceConnectionTimeout(context, 30L);

                if (smartDeviceManager != null) {
                    smartDeviceManager.connect(smartDevice);
                } else {
                    Log.d(TAG, "connect: SmartDeviceManager is null");
                }
            } else {
                MyBugfender.Log.d(TAG, "DFU connect: device is null");
                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(smartDevice, language.get("UnableToConnectSmartDevice", "Unable to connect to DFU smart device."));
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Builds the library's DFU request for the DFU-mode device. Packet receipt notifications are
     * off, the bond is not kept, and up to 3 retries are allowed. The progress listener is
     * registered before start() so the earliest events are not missed. The 35 s watchdog is armed
     * before the service begins connecting.
     */
    private void startDfuUpdate(SmartDevice smartDevice, String filePath) {
        MyBugfender.Log.d(TAG, "startDfuUpdate: firmwarePath => " + filePath);
        final DfuServiceInitiator initiator = new DfuServiceInitiator(smartDevice.getAddress())
                .setDeviceName(smartDevice.getName())
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false)
                .setNumberOfRetries(3);

        // Creates the notification channel that the DFU service posts its progress notification
        // on.
        DfuServiceInitiator.createDfuNotificationChannel(context);

        // %S upper-cases its argument, so a name "ab12" is shown as "AB12". The address is trimmed
        // first.
        updateStatusMessage(String.format(language.get("DFUProcessStartDevice", "DFU Process for Serial : %S  MacAddress : %S"), smartDevice.getName(), smartDevice.getAddress().trim()));


        registerDFUProgressListener();

        if (mHandler != null) {
            // Removing before posting keeps only one pending watchdog if this method runs again,
            // for example for the application image after the bootloader.
            mHandler.removeCallbacks(dfuConnectionTimeout);
            mHandler.postDelayed(dfuConnectionTimeout, 35000L);
        }


        // setZip(null, path) selects the image by file path rather than by a resource or URI.
        initiator.setZip(null, filePath);
        // Kept so the transfer can be stopped by abort(), the watchdog or onDestroy.
        controller = initiator.start(context, DfuService.class);
    }

    private void removeDfuConnectionTimeoutCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dfuConnectionTimeout);
        }
    }

    /**
     * Skips a controller that has already been aborted. Any exception from the library is logged
     * and swallowed.
     */
    private void abort() {
        try {
            if (controller != null && !controller.isAborted()) {
                controller.abort();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Registered once per transfer in startDfuUpdate. It is removed again on completion of a
     * planned transfer, on error, on watchdog timeout and on destroy.
     */
    private void registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    public void unregisterDFUProgressListener() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Turns DFU service events into localized status texts, progress callbacks and the final
     * success or failure. It also updates the per-image flags that onDeviceFound reads.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            super.onDeviceConnecting(deviceAddress);
            // The service has found the device, so the wait armed in startDfuUpdate ends here.
            // onProgressChanged arms the next wait.
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("Connecting", "Connecting..."));
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            updateStatusMessage(language.get("DFUDeviceConnected", "DFU device connected"));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            super.onDfuProcessStarting(deviceAddress);
            updateStatusMessage(language.get("DFUStarting", "Starting DFU..."));
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            super.onDfuProcessStarted(deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            super.onEnablingDfuMode(deviceAddress);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);

            // Each progress event pushes the deadline 35 s into the future. A transfer that
            // reports 40% and then stalls fails 35 s after that last report.
            removeDfuConnectionTimeoutCallback();
            mHandler.postDelayed(dfuConnectionTimeout, 35000);

            if (dfuCallback != null) {
                dfuCallback.onDFUProgress(device, percent);
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            super.onFirmwareValidating(deviceAddress);
            updateStatusMessage(language.get("DFUValidating", "Validating..."));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            super.onDeviceDisconnecting(deviceAddress);
            // No watchdog runs while the service disconnects, so a long disconnect is not reported
            // as a missing device.
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("Connecting", "Connecting..."));
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            super.onDeviceDisconnected(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("DFUDisconnecting", "Disconnecting..."));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            super.onDfuCompleted(deviceAddress);
            removeDfuConnectionTimeoutCallback();

            // A completion while dfuMode is NONE is ignored. A completed bootloader image only
            // sets isBootCodeUpdated, so the next match in onDeviceFound starts APPLICATION. A
            // completed application image reports success.
            if (dfuMode != DFUMode.NONE) {
                //reset dfu progress listener.
                unregisterDFUProgressListener();

                if (dfuMode == DFUMode.BOOTLOADER) {
                    isBootCodeUpdated = true;
                    updateStatusMessage(language.get("BootCodeFinish", "Boot code DFU Finish. Starting Application DFU..."));
                } else if (dfuMode == DFUMode.APPLICATION) {
                    isApplicationUpdated = true;
                    if (dfuCallback != null) {
                        dfuCallback.onDFUSuccess(device, language.get("DFUSuccessful", "DFU Successful"));
                    }
                }
            }
        }

        // Clearing the flag for the current image makes a later attempt send that image again.
        // dfuMode returns to NONE so that no disconnect starts another scan.
        @Override
        public void onDfuAborted(String deviceAddress) {
            super.onDfuAborted(deviceAddress);
            MyBugfender.Log.d(TAG, "DFU aborted");
            removeDfuConnectionTimeoutCallback();

            if (dfuMode == DFUMode.BOOTLOADER) {
                isBootCodeUpdated = false;
            } else if (dfuMode == DFUMode.APPLICATION) {
                isApplicationUpdated = false;
            }

            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, language.get("FailedUpdateFirmware", "Failed to update the firmware."));
            }
        }

        // Handled like an abort, but the progress listener is also removed, so a retry has to go
        // through startDfuUpdate again, which registers it anew.
        @Override
        public void onError(String deviceAddress, final int error, final int errorType, final String message) {
            super.onError(deviceAddress, error, errorType, message);
            MyBugfender.Log.d(TAG, "Address => " + deviceAddress + " error => " + error + " errorType => " + errorType + " Message => " + message);
            removeDfuConnectionTimeoutCallback();
            unregisterDFUProgressListener();

            if (dfuMode != DFUMode.NONE) {
                if (dfuMode == DFUMode.BOOTLOADER) {
                    isBootCodeUpdated = false;
                } else if (dfuMode == DFUMode.APPLICATION) {
                    isApplicationUpdated = false;
                }
            }

            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, language.get("FailedUpdateFirmware", "Failed to update the firmware."));
            }
        }
    };


    /**
     * Reacts only to DfuDevices scans, and only to the address equal to dfuMacAddress, ignoring
     * case, after trimming. Only the case of boot code needed and not yet updated chooses
     * BOOTLOADER. Every other combination chooses APPLICATION. For example, needed=true with
     * updated=false gives BOOTLOADER, and once that image completes the same address gives
     * APPLICATION.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        if (smartDevice != null && bluetoothLeDeviceStore != null) {
            try {
                String currentMacAddress = smartDevice.getAddress().trim();

                if (bluetoothLeScanner.getScanType() == ScanType.DfuDevices) {
                    if (dfuMacAddress.equalsIgnoreCase(currentMacAddress)) {
                        if (isBootCodeNeeded) {
                            if (isBootCodeUpdated) {
                                if (isApplicationUpdated) {
                                    connectORDFU(DFUMode.APPLICATION, smartDevice);
                                } else {
                                    connectORDFU(DFUMode.APPLICATION, smartDevice);
                                }
                            } else {
                                connectORDFU(DFUMode.BOOTLOADER, smartDevice);
                            }
                        } else {
                            if (isApplicationUpdated == true) {
                                //It need to connect device again.
                                connectORDFU(DFUMode.APPLICATION, smartDevice);
                            } else {
                                connectORDFU(DFUMode.APPLICATION, smartDevice);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    /**
     * Creates a new scanner with the same arguments as the constructor. Callers destroy the old
     * one first.
     */
    private void initScan() {
        mScanner = new BluetoothLeScanner(this.TAG, DFU.this, context, false, false, true, false);
    }


    /**
     * Destroys the current scanner so the scan stops delivering matches, and leaves a new idle
     * scanner in its place. It cancels the scan timeout and any watchdog, records the mode, then
     * starts DFU with the file for that mode. In the NONE branch it reconnects to the original
     * device.
     */
    private void connectORDFU(DFUMode dfuMode, SmartDevice smartDevice) {
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();

        if (mHandler != null) {
            removeDfuConnectionTimeoutCallback();
            mHandler.removeCallbacks(deviceScanTimeout);
        }

        this.dfuMode = dfuMode;
        if (this.dfuMode == DFUMode.BOOTLOADER) {
            startDfuUpdate(smartDevice, bootCodeFilePath);
        } else if (this.dfuMode == DFUMode.APPLICATION) {
            startDfuUpdate(smartDevice, applicationFilePath);
        } else if (this.dfuMode == DFUMode.NONE) {
            // Unlike onDeviceFound, this is an exact, case-sensitive comparison, and only the
            // stored address is trimmed.
            if (device != null && device.getAddress().trim().equals(smartDevice.getAddress())) {
                String currentMacAddress = smartDevice.getAddress().trim();
                MyBugfender.Log.w(TAG, "After DFU Device Available MACAddress : " + currentMacAddress, Log.INFO);

                device = smartDevice;
                device.setPassword(defaultPassword);
                connect(device);
            }
        }
    }

    /**
     * Called from onDisconnect once the device has been told to enter DFU mode. A new scanner
     * looks for DFU-type advertisers, and the 25 s deviceScanTimeout fails the update unless
     * connectORDFU cancels it on a match.
     */
    synchronized private void scanDFUDevice() {
        Log.d(TAG, "scanDFUDevice");

        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();

        if (mHandler != null) {
            mHandler.postDelayed(deviceScanTimeout, 25000);
        }

        mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
    }

    /**
     * Stops the scan and reports failure with a null device. It does not touch dfuMode or the
     * connection.
     */
    private final Runnable deviceScanTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                if (mScanner != null) {
                    mScanner.onDestroy();
                    mScanner = null;
                }


                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(null, language.get("DfuDeviceNotFound", "Unable to find the DFU device"));
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };


    /**
     * Only logs. The caller learns of a failed search through deviceScanTimeout.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.d(TAG, "DFU Device not found in scanning after 25000 seconds");
    }

    /**
     * Only logs the library's text for the error code. No failure reaches the callback from here.
     */
    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable, int error) {
        MyBugfender.Log.e(TAG, "Scan Failed Error => " + BluetoothLeScanner.scanFailureToString(error));
    }

    /**
     * The session is up. When an upgrade is available, the firmware file check decides what
     * happens next. Otherwise the update counts as a success. dfuMode is set to NONE before the
     * disconnect so that onDisconnect neither scans nor reports a failure, because
     * IsConnectedSingleTime is already true.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        IsConnectedSingleTime = true;
        updateStatusMessage(String.format("%s", language.get("CheckingFirmwareFiles", "Fetching Firmware details...")));

        // True for four device types. For these, checkApplicationFirmwareFile skips
        // GET_DFU_MACADDRESS even when isDFUMacCommandSupported is set, and relies on the address
        // from setDFUMacAddress.
        isDfuMacAddressCommandSupported = smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4;

        MyBugfender.Log.d(TAG, "isFirmwareUpgradeAvailable => " + smartDeviceManager.isFirmwareUpgradeAvailable());

        if (smartDeviceManager.isFirmwareUpgradeAvailable()) {
            //Check current smart device support the boot code update
            isBootCodeNeeded = isBootCodeUpdate();
            if(isBootCodeNeeded) {
                checkBootCodeFirmwareFile();
            } else {
                checkApplicationFirmwareFile();
            }

        } else {
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUSuccess(smartDevice, language.get("DeviceAlreadyUpdatedFirmware", "Device has already updated firmware."));
            }
            restartDisconnect();
        }
    }

    /**
     * Returns false, so onConnect takes the application-file path and isBootCodeNeeded stays
     * false.
     */
    private boolean isBootCodeUpdate() {
        return false;
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String s, Boolean aBoolean) {

    }

    /**
     * With a mode set, the disconnect follows SET_DEVICE_IN_DFU or a command timeout, and a DFU
     * scan starts. With NONE, a failure is reported only when onConnect never ran. A disconnect
     * after a reported result stays silent.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        if (dfuMode == DFUMode.BOOTLOADER) {
            scanDFUDevice();
        } else if (dfuMode == DFUMode.APPLICATION) {
            scanDFUDevice();
        } else if (!IsConnectedSingleTime && dfuCallback != null) {
            dfuCallback.onDFUFailure(smartDevice, language.get("UnableToConnectSmartDevice", "Unable to connect to DFU smart device."));
        }
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {

    }

    /**
     * Replies to the commands sent by executeCommand. Each reply cancels the 15 s timeout. A
     * failed reply sets dfuMode to NONE before disconnecting, so onDisconnect does not scan.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream byteArrayOutputStream) {
        // Remove Timers of a command that was received.
        if (mHandler != null) {
            // The removal is posted to the Handler, so it runs on the main looper, the same thread
            // that runs the delayed send and the timeout.
            mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
        }

        // The manager is null after either onDestroy, so late replies are dropped.
        if (smartDeviceManager == null)
            return;
        if (commandDataModels != null && commandDataModels.size() > 0) {
            for (CommandDataModel model : commandDataModels) {
                if (model.Command == Commands.SET_DEVICE_IN_DFU) {
                    if (model.StatusId == 1) {
                        // dfuMode was set before the command was sent, so this disconnect reaches
                        // onDisconnect's scanning branch.
                        restartDisconnect();
                    } else {
                        dfuMode = DFUMode.NONE;
                        if (dfuCallback != null) {
                            dfuCallback.onDFUFailure(smartDevice, "Failed to Put device into DFU");
                        }
                        restartDisconnect();
                    }
                } else if (model.Command == Commands.GET_DFU_MACADDRESS) {
                    if (model.StatusId == 1) {
                        String title = model.Title;
                        // Only a reply titled "BLE MACAddress" is used. Other titles with status 1
                        // change nothing and leave the command timeout cancelled.
                        if (title.equalsIgnoreCase("BLE MACAddress")) {
                            // Replaces any address from setDFUMacAddress, so the DFU scan matches
                            // the address the device reported.
                            dfuMacAddress = model.Data;
                            dfuMode = DFUMode.APPLICATION;
                            executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                        }
                    } else {
                        dfuMode = DFUMode.NONE;
                        if (dfuCallback != null) {
                            dfuCallback.onDFUFailure(smartDevice, "Failed to get the Static Mac Address");
                        }
                        restartDisconnect();
                    }
                }
            }
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int now, int total) {
        Log.d(TAG, "onImageDownloadProgress: ");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean ifSuccess, ByteArrayOutputStream byteArrayOutputStream) {
        Log.d(TAG, "onImageDownloadCompleted: ");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int now, int total) {

    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String mode) {
        Log.d(TAG, "onUpdate: ");
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssiValue, int status, double accuracy, String distance) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * The file name comes from the hardware revision info, is passed through
     * Utils.GetModifiedHexFileName, and is joined to the base folder. With folder F and modified
     * name N, the path is F/N. Only an existing file leads to SET_DEVICE_IN_DFU with BOOTLOADER
     * mode.
     */
    private void checkBootCodeFirmwareFile() {
        String bootCodeFileName = smartDeviceManager.getHardwareRevisionInfo().getBootCodeFileName();
        if (!TextUtils.isEmpty(bootCodeFileName)) {
            bootCodeFileName = Utils.GetModifiedHexFileName(bootCodeFileName, true);
            bootCodeFilePath = FGUtils.getBaseFolder(context) + File.separator + bootCodeFileName;

            if (!TextUtils.isEmpty(bootCodeFilePath)) {
                File filePath = new File(bootCodeFilePath);
                if (filePath.exists()) {
                    dfuMode = DFUMode.BOOTLOADER;
                    executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                    return;
                }
            }
        }
        // Reached when the name is empty or the file is absent. NONE is set before the disconnect
        // so that onDisconnect does not scan.
        dfuMode = DFUMode.NONE;
        restartDisconnect();
        firmwareFileMissing();
    }

    /**
     * Builds the application path the same way from the zip name. If the file exists, one of three
     * routes follows. Without the caller flag, or for the four listed device types, the command
     * goes straight to SET_DEVICE_IN_DFU with APPLICATION mode. With the flag on any other type,
     * GET_DFU_MACADDRESS is sent first and the mode is set when its reply arrives.
     */
    private void checkApplicationFirmwareFile() {
        String appCodeFilename = smartDeviceManager.getHardwareRevisionInfo().getZIPFileName();
        if (!TextUtils.isEmpty(appCodeFilename)) {
            appCodeFilename = Utils.GetModifiedHexFileName(appCodeFilename, true);
            applicationFilePath = FGUtils.getBaseFolder(context) + File.separator + appCodeFilename;

            if (!TextUtils.isEmpty(applicationFilePath)) {
                File filePath = new File(applicationFilePath);

                if (filePath.exists()) {
                    if (isDFUMacCommandSupported) {
                        if (isDfuMacAddressCommandSupported) {
                            dfuMode = DFUMode.APPLICATION;
                            executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                        } else {
                            executeCommand(Commands.GET_DFU_MACADDRESS, new byte[]{1});
                        }
                    } else {
                        dfuMode = DFUMode.APPLICATION;
                        executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                    }
                    return;
                }
            }
        }

        // Reached when the name is empty or the file is absent. The caller is told the file is
        // missing after the disconnect has been requested.
        dfuMode = DFUMode.NONE;
        restartDisconnect();
        firmwareFileMissing();
    }

    /**
     * Reports with the device stored in connect(), not the device whose session raised the event.
     */
    private void firmwareFileMissing() {
        if (dfuCallback != null) {
            dfuCallback.onDFUFileMissing(device, language.get("FirmwareFileMissing", "Firmware file missing"));
        }
    }

    //region Commands
    private Commands mCurrentCommand = null;

    /**
     * Runs 15 s after a command is sent if no command data has arrived. With dfuMode NONE it
     * reports failure; it then disconnects, and what happens next depends on dfuMode in onDisconnect.
     */
    private final Runnable cancelCommand = () -> {
        try {
            // mCurrentCommand is null only if this runs before any executeCommand has recorded a
            // command.
            Log.d(TAG, mCurrentCommand == null ? "cancelCommand" : mCurrentCommand.toString() + ": Timed out");
            if (dfuMode == DFUMode.NONE && dfuCallback != null) {
                dfuCallback.onDFUFailure(device, "Failed to get the Static Mac Address");
            }
            restartDisconnect();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    };

    /**
     * The send is deferred 500 ms on the main looper. The lock covers only the posting, not the
     * send. When the deferred task runs, it replaces any pending timeout with a new 15 s one and
     * then sends. A call at t=0 sends at 0.5 s and times out at 15.5 s unless onCommandData
     * arrives first.
     */
    synchronized private void executeCommand(final Commands cmd, byte[] dataBytes) {
        mHandler.postDelayed(() -> {
            mHandler.removeCallbacks(cancelCommand);
            mCurrentCommand = cmd;
            mHandler.postDelayed(cancelCommand, 15000L);
            if (smartDeviceManager != null) {
                smartDeviceManager.sendCommand(cmd, dataBytes);
            }
        }, 500);
    }

    /**
     * Cancels the command timeout first so it cannot fire after the disconnect. It disconnects
     * only a connected session, and the result comes back through onDisconnect, where dfuMode
     * decides between scanning and staying idle.
     */
    synchronized public void restartDisconnect() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }

            if (smartDeviceManager != null && smartDeviceManager.isConnected()) {
                MyBugfender.Log.d(TAG, "restartDevice", Log.DEBUG);
                smartDeviceManager.disconnect(true);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
    //endregion

    public void onDestroy(String method) {
        // Full teardown. It stops listening, aborts any transfer, destroys the scanner, removes
        // all three timeouts and destroys the manager. It also drops dfuCallback, so later events
        // report nothing. The method argument is only logged.
        try {
            MyBugfender.Log.d(TAG, "DFU onDestroy Method => " + method);
            unregisterDFUProgressListener();

            isDfuMacAddressCommandSupported = false;
            if (controller != null && !controller.isAborted()) {
                controller.abort();
            }

            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                mHandler.removeCallbacks(dfuConnectionTimeout);
                mHandler.removeCallbacks(deviceScanTimeout);
            }

            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }

            if (dfuCallback != null) {
                dfuCallback = null;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    public void onDestroy() {
        // Same teardown as onDestroy(String), except that dfuCallback is kept and no entry is
        // logged.
        try {
            unregisterDFUProgressListener();
            isDfuMacAddressCommandSupported = false;
            if (controller != null && !controller.isAborted()) {
                controller.abort();
            }

            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                mHandler.removeCallbacks(dfuConnectionTimeout);
                mHandler.removeCallbacks(deviceScanTimeout);
            }

            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
}

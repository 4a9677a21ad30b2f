/*
 * Runs one on-site association of a BLE smart device with a cooler. It scans for the single MAC
 * address taken from the launching intent, connects, writes a fixed sequence of configuration
 * commands, then records the association locally and uploads pending associations. All steps are
 * serialised on a main-looper Handler: executeCurrentStepSetCommands sends the command for
 * currentStepSetCommand, and its answer in onCommandData, the 5-second cancelCommand timeout or a
 * disconnect goes to updateExecutionCommandStatus, which colours that step's icon and posts
 * nextStepSetCommands to pick the following step. Any failed step switches the machine to FAIL,
 * which disconnects and offers a rescan. Device settings come from a per-type JSON configuration
 * in SQLite, overlaid with the beacon identifiers of the matching unassigned-device row, and the
 * found device is shared through the static Utils.smartDeviceForDashboardActivity.
 */
package com.melretia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityJeaAssociationBinding;
import com.melretia.main.databinding.DialogMessageBinding;
import com.melretia.main.databinding.DialogUploadAssociationBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Constants;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both scanner listener and device-connection listener, so every BLE event for this screen
 * arrives through the overrides below; most of them wrap view work in runOnUiThread so they behave
 * the same whichever thread the library calls them on.
 */
public class FGJEAAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private final static String TAG = "FFGJEA";
    /**
     * Value of the Selected_Device extra; it is only handed back unchanged when gotoNextScreen
     * opens FGAssociationCoolerSN.
     */
    private int selectedDevice = 0;
    /**
     * Filled from intent extras and empty by default; an empty macAddress makes onDeviceFound
     * reject every result, so such a scan can only end in the not-found dialog.
     */
    private String coolerSN = "", deviceSerialNumber = "", macAddress = "";
    private BluetoothLeScanner mScanner;
    /**
     * Created in onCreate and set to null in onDestroy; every use checks for null so that
     * runnables still posted after teardown do nothing with it.
     */
    private SmartDeviceManager connectionManager = null;
    /**
     * Main-looper handler that runs the step machine, the command send delays, the 5-second
     * timeout and the scan timer, so all of them execute one at a time on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * isConnectedSingleTime is true once a connection has succeeded or a retry has been offered;
     * onDisconnect shows the retry dialog only while it is false. isConfigurationRunning is true
     * from the first step until a step fails, and decides whether a timeout or disconnect counts
     * as a failed step.
     */
    private boolean isConnectedSingleTime = false, isConfigurationRunning = false;
    /**
     * Last command handed to the connection manager; read only to name it in the timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * Values written to the device, built in initExecuteForAssociation and read by every step
     * builder, so no step may run before that method has filled it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Map each step to its status icon and label; rebuilt by makeCommandList. A step without an
     * entry (START, FAIL, DO_ASSOCIATION, or the advertisement step for the other association
     * place) is ignored by updateExecutionCommandStatus, which then does not advance the machine
     * for it.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private HashMap<ProcessStepInstallationCommand, TextView> installationCommandTextViewKeyList = new HashMap<>();
    private Language language = null;
    private ActivityJeaAssociationBinding binding;
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * Timeout for one command: executeCommand schedules it 5000 ms after each send, and
     * updateExecutionCommandStatus and onDisconnect remove it. During configuration it reports the
     * awaited step as failed, which routes the machine into FAIL; otherwise it clears
     * isConnectedSingleTime before disconnecting, so onDisconnect offers the retry dialog. The
     * step builders also post it directly when they cannot build a payload.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                binding.progressBar.setIndeterminate(false);
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    isConnectedSingleTime = false;
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * currentStepSetCommand is the step to run next and becomes FAIL on a failure;
     * currentStepSetCommandDetail is the step whose answer is awaited and keeps the failing step's
     * name, so a timeout or disconnect is reported against the right icon.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START, currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Transition table of the step machine, run after each step result. It moves
     * currentStepSetCommand to its successor in the fixed order from SET_REAL_TIME_CLOCK to
     * SAVE_ASSOCIATE_STATUS_WITH_TIME, branches on the stored association place, then goes to
     * DO_ASSOCIATION; FAIL and DO_ASSOCIATION map to themselves. Adding a step needs a case here,
     * in the enum, in the executor and in makeCommandList.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                switch (currentStepSetCommand) {
                    case START:
                        currentStepSetCommand = ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        break;
                    case SET_REAL_TIME_CLOCK:
                        currentStepSetCommand = ProcessStepInstallationCommand.HEARTBEAT_INTERVAL;
                        break;
                    case HEARTBEAT_INTERVAL:
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_FREQUENCY;
                        break;
                    case ADVERTISEMENT_FREQUENCY:
                        currentStepSetCommand = ProcessStepInstallationCommand.GLOBAL_TX_POWER;
                        break;
                    case GLOBAL_TX_POWER:
                        currentStepSetCommand = ProcessStepInstallationCommand.FRAME_TYPE;
                        break;
                    case FRAME_TYPE:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_UUID;
                        break;
                    case IBEACON_UUID:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR;
                        break;
                    case IBEACON_MAJOR_MINOR:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_BROADCAST;
                        break;
                    case IBEACON_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID;
                        break;
                    case EDDYSTONE_UID:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST;
                        break;
                    case EDDYSTONE_UID_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL;
                        break;
                    case EDDYSTONE_URL:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST;
                        break;
                    case EDDYSTONE_URL_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST;
                        break;
                    case EDDYSTONE_TLM_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.BATTERY_MODE_TIMEOUT;
                        break;
                    case BATTERY_MODE_TIMEOUT:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;
                        break;
                    case SAVE_SCANNED_COOLER_SN:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                        // Association place 0 selects ADVERTISEMENT_OFF and 1 selects
                        // ADVERTISEMENT_ON, matching the single advertisement row that onCreate
                        // shows and the single entry that makeCommandList maps.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
                            currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                        } else {
                            if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                                currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_ON;
                            }
                        }
                        break;
                    case ADVERTISEMENT_OFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                    case ADVERTISEMENT_ON:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                    // The failed state is kept: updateExecutionCommandStatus sets FAIL on a
                    // failure result, and staying on it makes the executor run fail().
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;
                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                }
                // Copied so that the result, timeout or disconnect of the step about to run is
                // reported against it.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Upload bookkeeping shared by doAssociation, the upload task and the counter helpers;
     * currentUploadingIndex walks listAssignedDeviceModel and is only ever increased in this
     * class.
     */
    private int failedUploadCount = 0, successUploadCount = 0, currentUploadingIndex = 0, offlineAssociatedDeviceCount = 0;
    /**
     * Snapshot of pending associations loaded in doAssociation; rows are deleted from the database
     * as they are handled but stay in this list, and the index, not removal, tracks progress.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload task is running; startUploadOfflineAssociationData uses it to allow
     * only one task at a time.
     */
    private AsyncTaskUploadOfflineAssociationData asyncTaskUploadOfflineAssociationData = null;
    private Dialog uploadAssociationDialog = null;
    /**
     * Dispatcher for the step machine: each case builds the payload for currentStepSetCommand and
     * sends it through fetchData, whose answer later drives nextStepSetCommands. START sends
     * nothing and just advances; DO_ASSOCIATION and FAIL do local work instead of a device
     * command.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        switch (currentStepSetCommand) {
            case START:
                if (mHandler != null) {
                    mHandler.post(nextStepSetCommands);
                }
                break;
            case SET_REAL_TIME_CLOCK:
                setRealTimeClock();
                break;
            case HEARTBEAT_INTERVAL:
                updateHeartbeatInteral();
                break;
            case ADVERTISEMENT_FREQUENCY:
                updateAdvertisementFrequency();
                break;
            case GLOBAL_TX_POWER:
                updateGlobalTXPower();
                break;
            case FRAME_TYPE:
                eddyStoneFrameTypeCommand();
                break;
            case IBEACON_UUID:
                eddyStoneIbeaconUUIDCommand();
                break;
            case IBEACON_MAJOR_MINOR:
                eddyStoneIbeaconMajorMinorCommand();
                break;
            case IBEACON_BROADCAST:
                eddyStoneIbeaconBroadcastCommand();
                break;
            case EDDYSTONE_UID:
                eddyStoneUidCommand();
                break;
            case EDDYSTONE_UID_BROADCAST:
                eddyStoneUidBroadcastCommand();
                break;
            case EDDYSTONE_URL:
                updateEddystoneUrlCommand();
                break;
            case EDDYSTONE_URL_BROADCAST:
                eddyStoneUrlBroadcastCommand();
                break;
            case EDDYSTONE_TLM_BROADCAST:
                eddyStoneTlmBroadcastCommand();
                break;
            case BATTERY_MODE_TIMEOUT:
                setBatteryModeTimeout();
                break;
            case SAVE_SCANNED_COOLER_SN:
                saveScannedCoolerSN();
                break;
            case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                saveAssociateStatusWithTime();
                break;
            case ADVERTISEMENT_OFF:
                setAdvertisementOFF();
                break;
            case ADVERTISEMENT_ON:
                setAdvertisementON();
                break;
            case DO_ASSOCIATION:
                doAssociation();
                break;
            case FAIL:
                fail();
                break;
        }
    };

    /**
     * startTime comes from uptimeMillis in startTimer, a clock that does not jump when the
     * wall-clock time is changed.
     */
    private long startTime = 0, updatedTime = 0;
    /**
     * Scan timer that rewrites the status line every 300 ms with the elapsed time as mm:ss.
     * Example: 75300 ms gives 75 seconds, so minutes 1 and remainder 15, shown as 01:15. It
     * reposts itself until stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int seconds = (int) (updatedTime / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", seconds), false, false);
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the target device from intent extras, sets the labels and the applicable advertisement
     * row, then creates the connection manager, the scanner limited to macAddress and the main
     * handler. The handler must exist before makeCommandList and scanToConnect run, because
     * scanToConnect calls stopTimer and startTimer, which use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(FGJEAAssociation.this, R.layout.activity_jea_association);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Missing extras leave the defaults: device 0 and empty strings for the cooler serial,
            // BT serial and MAC address.
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "JEA Association"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtMACAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(macAddress);

        // Only the advertisement row for the stored place is shown; a place other than 0 or 1
        // leaves both rows as the layout defines them.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            binding.layoutSetAdvertisementOFF.setVisibility(View.VISIBLE);
            binding.layoutSetAdvertisementON.setVisibility(View.GONE);
        } else {
            if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                binding.layoutSetAdvertisementOFF.setVisibility(View.GONE);
                binding.layoutSetAdvertisementON.setVisibility(View.VISIBLE);
            }
        }

        connectionManager = new SmartDeviceManager(FGJEAAssociation.this, FGJEAAssociation.this, true);
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner(TAG, FGJEAAssociation.this, getApplicationContext(), false, false);
        // Limits scanning to the MAC address from the intent; onDeviceFound still compares each
        // reported address itself.
        mScanner.setSpecificMacAddressForScanning(macAddress);

        mHandler = new Handler(getMainLooper());
        // Puts every step icon in the pending state before anything runs; connect repeats this for
        // each new connection.
        makeCommandList();
        scanToConnect();

    }

    /**
     * Back is consumed with a toast, so this screen is left only through its dialogs or the menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Menu titles are replaced with localized strings every time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each item navigates through FGUtils; the superclass is still called and its return value
     * passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGJEAAssociation.this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGJEAAssociation.this);
                break;
            case R.id.action_home:
                FGUtils.goToHome(FGJEAAssociation.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGJEAAssociation.this, true);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGJEAAssociation.this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGJEAAssociation.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGJEAAssociation.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the search for the target device. The found flag is true while the old scan stops,
     * so a finish callback delivered during stopScanDevice shows no not-found dialog; it is then
     * set false before the new scan, so onScanFinished shows the dialog only if onDeviceFound
     * never matched. Also reached from the retry dialogs and from fail().
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();

            binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            // Scans in ScanType.JEAInstallation mode; the timer started above shows progress until
            // stopTimer runs.
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.JEAInstallation);
        }
    }

    /**
     * True once the target is found or while scanning is stopped on purpose; stopScanProcess shows
     * the retry dialog only when it is false.
     */
    private boolean isDeviceFoundInScan = false;

    /**
     * Accepts only the device whose trimmed address equals macAddress ignoring case. On a match it
     * stops the scan and timer, publishes the device in the static
     * Utils.smartDeviceForDashboardActivity, later read by initExecuteForAssociation, fetchData
     * and connectionRetry, and connects; other addresses are only logged.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, final BluetoothLeDeviceStore deviceStore, final SmartDevice smartDevice, final Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && deviceStore != null && !TextUtils.isEmpty(macAddress)) {
                    String macAddressL = smartDevice.getAddress().trim();
                    if (macAddress.equalsIgnoreCase(macAddressL)) {
                        MyBugfender.Log.w(TAG, "Device Available MACAddress : " + macAddressL);

                        // Set before stopping so that a finish callback from stopScanDevice raises
                        // no not-found dialog.
                        isDeviceFoundInScan = true;
                        binding.progressBar.setIndeterminate(false);
                        if (mScanner != null) {
                            stopTimer();
                            mScanner.stopScanDevice();
                        }
                        Utils.smartDeviceForDashboardActivity = smartDevice;
                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        Log.w(TAG, "Device MACAddress Not Match : " + macAddressL);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }

        });
    }

    /**
     * Scan end and scan failure both go through stopScanProcess, so a failed scan also offers a
     * new scan.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {
        stopScanProcess();
    }

    /**
     * Stops the timer and spinner, and unless the activity is finishing or the device was found,
     * shows the error dialog whose dismissal starts a new scan.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);

        if (!isFinishing()) {
            if (!isDeviceFoundInScan) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 61, "FF0000", true, dialog -> {
                    scanToConnect();
                });
            }
        }
    }

    /**
     * Starts a fresh connection: clears both flags so a disconnect before onConnect offers the
     * retry dialog, resets the step icons and the status display, and sets the device password
     * before asking the manager to connect.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);

            if (smartDevice != null) {
                // The password is looked up per MAC address by Utils.getBLEPassword and must be on
                // the device object before connectionManager.connect uses it.
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));

                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true, false);

                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Changes only the status text and icon; it does not query or change the manager's connection.
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
            binding.txtDeviceStatus.setText(language.get("FrigoDeviceStatusConnected", "Device Status : CONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDeviceStatus.setText(language.get("FrigoDeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Marks the connection as having succeeded, so a later disconnect does not prompt again, then
     * shows the firmware number and starts initExecuteForAssociation on the UI thread.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true, true);
        isConnectedSingleTime = true;

        runOnUiThread(() -> {
            try {
                isConnected(true);

                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("FrigoFirmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Loads settings for the connected device: the unassigned-device row by MAC, then the type
     * configuration by its SmartDeviceTypeId. An empty configuration string ends in
     * configurationMissing; a missing type row disconnects and shows an error leading to the next
     * screen; a missing unassigned row returns without starting steps or showing anything. On
     * success the JSON defaults are overlaid with the row's beacon identifiers and, after 500 ms,
     * the steps start from START if the link is still up.
     */
    private void initExecuteForAssociation() {
        try {

            String smartDeviceTypeConfig = null;
            SqLiteSmartDeviceTypeConfigModel configModel = new SqLiteSmartDeviceTypeConfigModel();
            String selectionUn = " MacAddress = ?";
            // Uses the device shared by onDeviceFound, so this method needs that field set.
            String[] selectionArgsUn = {Utils.smartDeviceForDashboardActivity.getAddress().trim()};
            List<SqLiteUnassignedDeviceModel> listUn = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), selectionUn, selectionArgsUn);
            if (!listUn.isEmpty()) {
                SqLiteUnassignedDeviceModel unassignedDeviceModel = listUn.get(0);
                String selection = " SmartDeviceTypeId = ?";
                String[] selectionArgs = {Integer.toString(unassignedDeviceModel.getSmartDeviceTypeId())};
                List<SqLiteSmartDeviceTypeConfigModel> listModel = configModel.load(getApplicationContext(), selection, selectionArgs);
                if (!listModel.isEmpty()) {
                    if (TextUtils.isEmpty(listModel.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                        return;
                    }
                    smartDeviceTypeConfig = listModel.get(0).getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + smartDeviceTypeConfig);
                    JSONObject jsonObject = new JSONObject(smartDeviceTypeConfig);
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);
                    // These assignments replace the type configuration's identifier values with
                    // the device row's own, so each device gets its own beacon identity while
                    // sharing the type's timing and power values.
                    smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();
                    smartDeviceDefaultConfiguration.UIDNameSpace = unassignedDeviceModel.getEddystoneUid();
                    smartDeviceDefaultConfiguration.UIDInstanceId = unassignedDeviceModel.getEddystoneNameSpace();
                    smartDeviceDefaultConfiguration.iBeaconUUID = unassignedDeviceModel.getIBeaconUuid();
                    smartDeviceDefaultConfiguration.MajorVersion = unassignedDeviceModel.getIBeaconMajor();
                    smartDeviceDefaultConfiguration.MinorVersion = unassignedDeviceModel.getIBeaconMinor();

                    // The disconnected check covers a link lost during the 500 ms delay; it clears
                    // isConnectedSingleTime and offers the retry dialog instead of starting the
                    // steps.
                    mHandler.postDelayed(() -> {
                        {
                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;
                                    connectionRetry();
                                } else {
                                    // From here a timeout or disconnect marks the awaited step as
                                    // failed instead of offering a reconnect.
                                    isConfigurationRunning = true;
                                    currentStepSetCommand = ProcessStepInstallationCommand.START;
                                    currentStepSetCommandDetail = currentStepSetCommand;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }
                    }, 500);
                } else {
                    // The disconnect is posted to the UI thread while the error dialog is
                    // requested right away; its dismissal opens the next screen.
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 69, "FF0000", true, dialog -> gotoNextScreen());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isReady) {
        // Connection state text from the library goes to the status line and the log, without a
        // toast.
        sendUpdate(state, false, true);
    }

    /**
     * Removes any pending timeout, then, while configuration runs, reports the awaited step as
     * failed, which leads through FAIL to a rescan offer. The retry dialog appears only if no
     * connection has succeeded since the last connect or timeout; the flag is set first so a
     * second disconnect does not show it again.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        runOnUiThread(() -> {
            try {

                if (mHandler != null) {
                    mHandler.removeCallbacks(cancelCommand);
                }

                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                }
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                binding.progressBar.setIndeterminate(false);
                if (!isConnectedSingleTime) {
                    isConnectedSingleTime = true;
                    connectionRetry();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * The data, progress and image callbacks are required by SmartDeviceCallback but unused on
     * this screen; they only log.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> bleTagModels, ByteArrayOutputStream responseOutputStream) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onDataProgress");
    }

    /**
     * Result of the last sent command: only the first model is read and StatusId 1 counts as
     * success, anything else as failure. Results arriving while configuration is not running are
     * ignored.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream responseOutputStream) {
        Log.w(TAG, "onCommandData");
        if (isConfigurationRunning) {
            if (commandDataModels.get(0).StatusId == 1) {
                updateExecutionCommandStatus(currentStepSetCommandDetail, true);
            } else {
                updateExecutionCommandStatus(currentStepSetCommandDetail, false);
            }
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean status, ByteArrayOutputStream responseOutputStream) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        // Library progress messages are mirrored to the status line and the log.
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Central status output: optionally logs through MyBugfender, then on the UI thread optionally
     * toasts and always rewrites txtMessage. The string concatenation turns a null message into
     * the text null instead of throwing.
     */
    private void sendUpdate(String message, final Boolean toast, boolean logMessage) {

        if (logMessage) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        }

        runOnUiThread(() -> {
            if (toast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            binding.txtMessage.setText("" + message);
        });
    }

    /**
     * Offers a reconnect through the Yes/No button dialog, where Yes rescans and No goes home; it
     * shows nothing when no device has been found yet.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(FGJEAAssociation.this, 64, true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Gate for every step command. Without a shared device or manager it shows an error and sends
     * nothing; if the link is not ready it offers the reconnect dialog and the step is not retried
     * by itself; otherwise it sends the payload. The first two paths schedule no timeout, so the
     * steps wait for the user's choice.
     */
    private void fetchData(Commands command, byte[] payload) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                connectionRetry();
                return;
            } else {
                executeCommand(command, payload, false);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 68, "FF0000", true, null);
        }
    }

    /**
     * Sends one command 600 ms after the call. The delayed block records the command, replaces any
     * earlier timeout with a fresh 5000 ms cancelCommand and then sends, so the timeout is
     * measured from the actual send. fetchData passes false for showCommands, so the command name
     * is logged but not toasted.
     */
    private synchronized void executeCommand(Commands command, byte[] payload, boolean showCommands) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;

            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, Constants.defaultCommandTimeout);
            if (showCommands) {
                sendUpdate("Executing command:" + command.toString(), showCommands, true);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
            }

            if (connectionManager != null) {
                connectionManager.sendCommand(command, payload);
            }

        }, FGConstant.COMMAND_DELAY);
    }

    /**
     * Stops the scan and timer with the found flag set so no not-found dialog is raised, cancels
     * the pending command timeout, and releases the connection manager, leaving the field null for
     * anything that runs later.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Single sink for step results from onCommandData, cancelCommand and onDisconnect. It cancels
     * the timeout, then on the UI thread colours the step's icon and label: green tick for
     * success, red cross for failure, where failure also stops configuration and sets the next
     * step to FAIL. Only a step with both views mapped posts nextStepSetCommands.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand processStepCommand, boolean isSuccess) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {

            if (installationCommandImageViewKeyList != null && installationCommandTextViewKeyList != null) {
                ImageView imgView = installationCommandImageViewKeyList.get(processStepCommand);
                TextView txtView = installationCommandTextViewKeyList.get(processStepCommand);

                if (!(imgView == null || txtView == null)) {
                    if (isSuccess) {
                        imgView.setColorFilter(getResources().getColor(R.color.green, null));
                        txtView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                        imgView.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        imgView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        txtView.setTextColor(getResources().getColor(R.color.textColor, null));
                        // Clearing this means the disconnect made later by fail() does not report
                        // the step a second time.
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Puts every step icon in the orange pending state and rebuilds the step-to-view maps. Both
     * advertisement icons are reset but only the one for the stored association place is mapped,
     * so only that step can report and advance.
     */
    private void makeCommandList() {
        binding.imgSetRTC.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateHealthInterval.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateHealthInterval.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateAdvertisementFrequency.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateAdvertisementFrequency.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateGlobalTXPower.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEnableIBeaconEddystoneFrame.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEnableIBeaconEddystoneFrame.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconUUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconUUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconMajorMinor.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneUIDBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneUIDBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneURL.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneURLBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneURLBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneTLMBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneTLMBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgBatteryModeTimeout.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgBatteryModeTimeout.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementON.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementON.setImageResource(R.drawable.ic_pending_black_24dp);

        installationCommandImageViewKeyList.clear();
        installationCommandTextViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.imgSetRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.HEARTBEAT_INTERVAL, binding.imgUpdateHealthInterval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.FRAME_TYPE, binding.imgEnableIBeaconEddystoneFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.imgConfigureIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.imgConfigureIBeaconMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.imgConfigureIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.imgConfigureEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.imgConfigureEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.imgConfigureEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.imgConfigureEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.imgConfigureEddystoneTLMBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.BATTERY_MODE_TIMEOUT, binding.imgBatteryModeTimeout);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.txtSetRTC);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.HEARTBEAT_INTERVAL, binding.txtUpdateHealthInterval);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_FREQUENCY, binding.txtUpdateAdvertisementFrequency);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.GLOBAL_TX_POWER, binding.txtUpdateGlobalTXPower);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.FRAME_TYPE, binding.txtEnableIBeaconEddystoneFrame);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.txtConfigureIBeaconUUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.txtConfigureIBeaconMajorMinor);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.txtConfigureIBeaconBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.txtConfigureEddystoneUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.txtConfigureEddystoneUIDBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.txtConfigureEddystoneURL);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.txtConfigureEddystoneURLBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.txtConfigureEddystoneTLMBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.BATTERY_MODE_TIMEOUT, binding.txtBatteryModeTimeout);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.txtSaveCoolerSN);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.txtSaveAssociationStatus);

        // Same place rule as onCreate and nextStepSetCommands; all three must agree, or the chosen
        // advertisement step has no views to report to and the run does not continue past it.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
            installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.txtSetAdvertisementOFF);
        } else {
            if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.imgSetAdvertisementON);
                installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.txtSetAdvertisementON);
            }
        }
    }

    /**
     * Steps of the configuration run, START first; ADVERTISEMENT_OFF and ADVERTISEMENT_ON are
     * alternatives, FAIL is the failure sink and DO_ASSOCIATION the end. The declaration order is
     * only a listing; nextStepSetCommands decides the real sequence.
     */
    private enum ProcessStepInstallationCommand {
        START,
        SET_REAL_TIME_CLOCK,
        HEARTBEAT_INTERVAL,
        ADVERTISEMENT_FREQUENCY,
        GLOBAL_TX_POWER,
        FRAME_TYPE,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        IBEACON_BROADCAST,
        EDDYSTONE_UID,
        EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL,
        EDDYSTONE_URL_BROADCAST,
        EDDYSTONE_TLM_BROADCAST,
        BATTERY_MODE_TIMEOUT,
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF,
        ADVERTISEMENT_ON,
        FAIL,
        DO_ASSOCIATION
    }

    /**
     * Payload is a zero byte followed by BatteryModeTimeOut written by BinaryReader.writeUInt16.
     * The setting is held as a string, so a non-numeric value throws NumberFormatException, which
     * is logged; nothing is sent and the step fails through cancelCommand.
     */
    private void setBatteryModeTimeout() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0);
            BinaryReader.writeUInt16(stream, Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut));

            fetchData(Commands.WRITE_BATTERY_MODE_TIMEOUT, stream.toByteArray());

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void setRealTimeClock() {
        // The clock payload is built by SmartDeviceUtils from the connected device at the moment
        // the step runs.
        fetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
    }

    /**
     * Two bytes: HealthInterval then EnvironmentEventInterval. ByteArrayOutputStream.write(int)
     * keeps only the low 8 bits, so each value must be 0 to 255; 300, for example, would be sent
     * as 44.
     */
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(smartDeviceDefaultConfiguration.HealthInterval);
        stream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);

        byte[] bytes = stream.toByteArray();
        fetchData(Commands.SET_INTERVAL, bytes);
    }

    /**
     * Two bytes, low byte first. Example: AdvertisementFrequency 400 (0x0190) is sent as 0x90
     * 0x01. An IOException fails the step through cancelCommand.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteBuffer b2 = ByteBuffer.allocate(2);
            b2.order(ByteOrder.LITTLE_ENDIAN);
            b2.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            stream.write(b2.array());
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three bytes: two fixed header bytes, then GlobalTXPower cut to one byte; byte order does not
     * matter for a single byte. On IOException the error is only logged.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write((byte) 1);
            stream.write((byte) 1);
            ByteBuffer b1 = ByteBuffer.allocate(1);
            b1.order(ByteOrder.LITTLE_ENDIAN);
            b1.put(((byte) smartDeviceDefaultConfiguration.GlobalTXPower));
            stream.write(b1.array());

            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Ten-byte SET_EDDYSTONE payload: two header bytes, the four frame enable values in the order
     * iBeacon, UID, URL, TLM, then the four energy-saving values in the same order, each cast to
     * one byte.
     */
    private void eddyStoneFrameTypeCommand() {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write((byte) 1);
        stream.write((byte) 1);

        stream.write((byte) smartDeviceDefaultConfiguration.iBeaconframe);
        stream.write((byte) smartDeviceDefaultConfiguration.UIDFrame);
        stream.write((byte) smartDeviceDefaultConfiguration.URLframe);
        stream.write((byte) smartDeviceDefaultConfiguration.TLMFrame);

        stream.write((byte) smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        stream.write((byte) smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        stream.write((byte) smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        stream.write((byte) smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);

        byte[] bytes = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, bytes);

    }

    /**
     * Header bytes 2 and 1 followed by the iBeacon UUID as raw bytes. A null UUID becomes empty,
     * and dashes are removed before hex conversion, so a 36-character UUID leaves 32 hex digits.
     * Any exception fails the step.
     */
    private void eddyStoneIbeaconUUIDCommand() {

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write((byte) 2);
            stream.write((byte) 1);

            String uuidString = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            uuidString = uuidString.replace("-", "");
            byte[] uuidByte = Utils.hexToBytes(uuidString);

            stream.write(uuidByte);

            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }

    }

    /**
     * Seven bytes: header 2 and 2, Major and Minor each as two bytes low byte first, then
     * RSSIat1meter as one byte. Example: Major 0x1234 is sent as 0x34 0x12; bits above 16 are
     * dropped by the masks.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write((byte) 2);
        stream.write((byte) 2);

        byte[] bytes = new byte[2];
        bytes[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        bytes[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF);

        try {
            stream.write(bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        bytes = new byte[2];
        bytes[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        bytes[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF);

        try {
            stream.write(bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        stream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        bytes = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, bytes);
    }

    private void eddyStoneIbeaconBroadcastCommand() {
        // iBeacon broadcast settings use frame type 2 in updateEddystoneBroadcast.
        updateEddystoneBroadcast(2);

    }

    /**
     * Builds the eight-byte broadcast payload for frame type 2, 3, 4 or 5, as the iBeacon, UID,
     * URL and TLM callers pass them: frame type, 3, TX power byte, advertisement interval as two
     * bytes low first, energy-saving TX power byte, energy-saving interval as two bytes low first.
     * Example: interval 1000 (0x03E8) becomes 0xE8 0x03. Any other type leaves all four values 0.
     * Errors fail the step.
     */
    private void updateEddystoneBroadcast(int eddystonFrameType) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write((byte) eddystonFrameType);
            stream.write((byte) 3);

            int TXPower = 0, AdvertisementInterval = 0, EnergySavingTXPower = 0, EnergySavingAdvertisementInterval = 0;

            switch (eddystonFrameType) {
                case 2:
                    TXPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            byte[] bytes;
            stream.write((byte) TXPower);
            ByteBuffer b2 = ByteBuffer.allocate(2);
            b2.order(ByteOrder.LITTLE_ENDIAN);
            b2.putShort((short) AdvertisementInterval);
            stream.write(b2.array());
            stream.write((byte) EnergySavingTXPower);
            b2 = ByteBuffer.allocate(2);
            b2.order(ByteOrder.LITTLE_ENDIAN);
            b2.putShort((short) EnergySavingAdvertisementInterval);
            stream.write(b2.array());
            bytes = stream.toByteArray();

            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 19-byte payload: 0x03, 0x01, the namespace as 10 bytes from offset 2 and the
     * instance id as 6 bytes from offset 12, leaving the last byte 0. Arrays.copyOf pads short
     * values with zeros and cuts long ones, so any hex length fits; a null field throws on replace
     * and fails the step.
     */
    private void eddyStoneUidCommand() {

        try {
            String nameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");
            byte[] bytes = new byte[19];
            byte[] nameSpaceByte;
            byte[] instanceIdByte;
            bytes[0] = 0x03;
            bytes[1] = 0x01; // always

            nameSpaceByte = Utils.hexToBytes(nameSpace);
            instanceIdByte = Utils.hexToBytes(instanceId);

            nameSpaceByte = Arrays.copyOf(nameSpaceByte, 10); // Always 10 Byte
            instanceIdByte = Arrays.copyOf(instanceIdByte, 6); // Always 6 Byte

            System.arraycopy(nameSpaceByte, 0, bytes, 2, nameSpaceByte.length);
            System.arraycopy(instanceIdByte, 0, bytes, nameSpaceByte.length + 2, instanceIdByte.length);

            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        // UID broadcast settings use frame type 3.
        updateEddystoneBroadcast(3);
    }

    /**
     * Packs URLstring into a 19-byte SET_EDDYSTONE payload: 0x04, 0x01, the scheme index at byte
     * 2, up to 16 bytes of host text from byte 3, then a domain code byte and any text after the
     * domain, cut at byte 19. A null URL throws on contains and fails the step.
     */
    private void updateEddystoneUrlCommand() {

        try {
            byte[] bytes = new byte[19];
            bytes[0] = 0x04;
            bytes[1] = 0x01;

            String urlString = smartDeviceDefaultConfiguration.URLstring;

            // Encode the URL scheme as its prefix index
            byte schemaIndex = 0x00;
            // The loop does not stop at a match, so every prefix found is removed and the last
            // matching index wins; with no match the index stays 0 and the text is unchanged.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                String scheme = Utils.urlSchemePrefix[i];
                if (urlString.contains(scheme)) {
                    schemaIndex = (byte) i;
                    urlString = urlString.replace(scheme, "");
                }
            }

            // Split the URL at the first known domain code; the rest is appended after the code
            String oddString = "";
            int domain = -1;
            // Example with an arbitrary code X: for the text abcX/p the host becomes abc and
            // oddString /p. The first code in array order that occurs anywhere in the text is
            // used; with none, domain stays -1 and no code byte is written.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                String domainCode = Utils.urlDomainCode[i];
                int domainIndex = urlString.indexOf(domainCode);
                if (domainIndex > -1) {
                    domain = i;
                    oddString = urlString.substring(domainIndex + domainCode.length(), urlString.length());
                    urlString = urlString.substring(0, domainIndex);
                    break;
                }
            }

            bytes[2] = schemaIndex;
            // When the host text contains eiot.co and a slash, the part after the first slash is
            // replaced by its trimmed copy.
            if (urlString.contains("eiot.co") && urlString.indexOf('/') > -1) {
                String extra = urlString.substring(urlString.indexOf('/') + 1);
                if (!extra.equalsIgnoreCase("")) {
                    urlString = urlString.replace(extra, (urlString.substring(urlString.indexOf('/') + 1)).trim());
                }
            }
            // String.getBytes uses the platform charset; the copy is capped at 16 bytes, which
            // fills indexes 3 to 18, or 15 when a code byte follows.
            byte[] byteArray = urlString.getBytes();
            int urlLength = byteArray.length;
            urlLength = urlLength > 16 ? 16 : urlLength;
            if (domain > -1 && urlLength > 15) urlLength = 15;
            System.arraycopy(byteArray, 0, bytes, 3, urlLength);

            // The code byte goes right after the host, at index urlLength + 3.
            if (domain > -1) {
                // Domain index 0 with nothing after it is written as 0x07 instead of 0; every
                // other case writes the index itself.
                if ((oddString.isEmpty() || oddString.equalsIgnoreCase("")
                        || oddString.length() == 0) && domain == 0) {
                    bytes[urlLength + 3] = 0x07;
                } else {
                    bytes[urlLength + 3] = (byte) domain;
                }
            }
            if (!oddString.isEmpty()) {
                byte[] oddBytes = oddString.getBytes();
                int oddLength = oddBytes.length;
                // Copies at most 19 - (urlLength + 4) bytes. Example: a 10-byte host and an 8-byte
                // remainder need 22, so only 5 remainder bytes go into indexes 14 to 18.
                System.arraycopy(oddBytes, 0, bytes, urlLength + 4, oddLength + urlLength + 4 > 19 ? 19 - (urlLength + 4) : oddLength);
            }
            // This step adds its own 100 ms delay on top of the 600 ms that executeCommand waits
            // before sending.
            mHandler.postDelayed(() -> {
                fetchData(Commands.SET_EDDYSTONE, bytes);
            }, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUrlBroadcastCommand() {
        // URL broadcast settings use frame type 4.
        updateEddystoneBroadcast(4);
    }

    private void eddyStoneTlmBroadcastCommand() {
        // TLM broadcast settings use frame type 5.
        updateEddystoneBroadcast(5);
    }

    /**
     * Writes the cooler serial currently in the edit box, after FGUtils.trimV, so an edit made
     * before this step reaches the device. Payload is 0x03 followed by the text bytes in the
     * platform charset, with no length or terminator. The local variable hides the coolerSN field,
     * which saveOfflineAssociation stores instead.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            stream.write((byte) 0x03);

            String coolerSN = FGUtils.trimV(binding.edtCoolerSN.getText().toString());
            byte[] bytes = coolerSN.getBytes();
            stream.write(bytes);

            bytes = stream.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload: 0x01, 0x01, then the current Unix time in seconds as four bytes low first; a time
     * value of 0x01020304, for example, is sent as 04 03 02 01.
     */
    private void saveAssociateStatusWithTime() {
        try {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            stream.write((byte) 0x01);
            stream.write((byte) 0x01);

            // Division by 1000 turns milliseconds into whole seconds before the narrowing cast to
            // int.
            final int time = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer b4 = ByteBuffer.allocate(4);
            b4.order(ByteOrder.LITTLE_ENDIAN);
            b4.putInt(time);
            stream.write(b4.array());

            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Both advertisement steps send SET_DEEP_SLEEP with one byte, 0x00 here and 0x01 in
     * setAdvertisementON; which one runs depends on the association place.
     */
    private void setAdvertisementOFF() {
        byte[] bytes = new byte[1];

        bytes[0] = 0x00;
        fetchData(Commands.SET_DEEP_SLEEP, bytes);
    }

    private void setAdvertisementON() {
        byte[] bytes = new byte[1];

        bytes[0] = 0x01;
        fetchData(Commands.SET_DEEP_SLEEP, bytes);
    }

    /**
     * End of a failed run: resets the steps to START, disconnects and shows the error dialog whose
     * dismissal rescans, which reconnects and restarts from the first step. The disconnect does
     * not prompt again, because isConfigurationRunning was already cleared and
     * isConnectedSingleTime is true after the earlier onConnect.
     */
    private void fail() {

        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 58, "FF0000", true, dialog -> scanToConnect());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Final step after all commands succeed: disconnects, writes the association to local storage
     * and, when online, uploads every pending association. DO_ASSOCIATION has no status views, so
     * the failure report that onDisconnect makes while isConfigurationRunning is still true
     * changes no icon and advances nothing. Online with no pending rows shows nothing; offline
     * shows an error that leads home.
     */
    private void doAssociation() {

        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;

        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        // Saved before the network check, so the association is stored even offline and is picked
        // up by a later upload.
        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(FGJEAAssociation.this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FGJEAAssociation.this);
            // The total is taken once here and used as the denominator of the progress text.
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 63, "FF0000", true, dialog -> FGUtils.goToHome(FGJEAAssociation.this));
        }
    }

    /**
     * Starts the upload task on the thread pool unless one is already running; onPostExecute
     * clears the field again.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (asyncTaskUploadOfflineAssociationData == null) {
            asyncTaskUploadOfflineAssociationData = new AsyncTaskUploadOfflineAssociationData();
            asyncTaskUploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
        }
    }

    /**
     * Runs the whole upload of listAssignedDeviceModel off the UI thread, showing the progress
     * dialog before and choosing the closing dialog after. The result is true only when the index
     * has passed the end of the list.
     */
    private class AsyncTaskUploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... strings) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Failed rows win over the overall result: with failures the error dialog leads to the
            // next screen; with none and a true result the success dialog does; a false result
            // with no failures, such as after 401 or a connection error, adds nothing here because
            // those paths already showed their own dialog.
            boolean isSuccess = (boolean) object;
            dismissUploadAssociationDialog();
            if (failedUploadCount > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 60, "FF0000", true, dialog -> gotoNextScreen());
            } else {
                if (isSuccess) {
                    FGUtils.showCustomSuccessDialog(FGJEAAssociation.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), dialog -> gotoNextScreen());
                }
            }
            // Cleared last, so a new upload can start only after this one has reported.
            asyncTaskUploadOfflineAssociationData = null;
        }
    }

    /**
     * Creates the progress dialog and keeps its binding in dialogBinding, which the counter and
     * message helpers write to; onPreExecute creates it before the background work calls those
     * helpers.
     */
    private void showUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(FGJEAAssociation.this);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FGJEAAssociation.this), R.layout.dialog_upload_association, null, false);
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());
        dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        uploadAssociationDialog.show();
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Uploads the row at currentUploadingIndex and, through
     * setUploadOfflineAssociationDataResponse, recurses to the next one, so one call handles the
     * whole list on the task's thread with two stack frames per row. Returns true once the index
     * passes the last row, false on an empty list, no network or an exception. Each request
     * carries the stored token and user name and the row's CoolerId, MAC address and associatedOn.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {

        if (Utils.isNetworkAvailable(FGJEAAssociation.this)) {
            try {

                if (listAssignedDeviceModel == null || listAssignedDeviceModel.isEmpty()) {
                    return false;
                }

                if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                    // Shows one-based progress, for example 1/3 for the first of three rows.
                    updateCurrentUploadingCount(currentUploadingIndex + 1);
                    // Credentials are rebuilt from preferences into the static
                    // Common.harborCredentials before every request.
                    Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FGJEAAssociation.this), SPreferences.getPassword(FGJEAAssociation.this), SPreferences.getPrefix_Index(FGJEAAssociation.this));
                    String macAddressLocal = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                    Map<String, String> params = new HashMap<>();
                    params.put("bdToken", SPreferences.getBdToken(FGJEAAssociation.this));
                    params.put("userName", SPreferences.getUserName(FGJEAAssociation.this));
                    params.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                    params.put("MacAddress", macAddressLocal);
                    params.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                    updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddressLocal);
                    String baseUrl = Config.getBaseURL(FGJEAAssociation.this, SPreferences.getPrefix_Index(FGJEAAssociation.this));
                    FGApiCallbackImpl impl = new FGApiCallbackImpl(baseUrl, FGJEAAssociation.this);
                    HttpModel httpModel = impl.callAddAssociationV5(baseUrl, params);
                    return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(currentUploadingIndex));
                } else {
                    return true;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
        }
        return false;
    }

    /**
     * Handles one row's response. HTTP 200 with success true moves the row to the success table;
     * 200 with any other body moves it to the fail table and removes its MAC from the white list;
     * both delete the row, advance the index and go on to the next row. 401 marks the session
     * expired and logs out from its dialog; other codes show a connectivity error. Those two end
     * the run with false.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel assignedDeviceModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    if (jsonObject.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();

                        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        sqLiteSuccessAssociatedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteSuccessAssociatedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteSuccessAssociatedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        sqLiteSuccessAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());
                        assignedDeviceModel.delete(getApplicationContext());

                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();

                        MyBugfender.Log.d(TAG, httpModel.getResponse());

                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        sqLiteFailAssignedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        sqLiteFailAssignedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteFailAssignedDeviceModel.save(FGJEAAssociation.this);
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;

                        FGUtils.deleteFromWhiteListData(FGJEAAssociation.this, assignedDeviceModel.getMacAddress());
                    }

                    // Moves on only after the current row was stored and deleted, so rows not yet
                    // reached stay in the pending table if the run ends early.
                    return getUploadOfflineAssociationDataResponse();
                } else if (httpModel.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 62, "FF0000", true, dialog -> {
                        try {
                            FGUtils.logout(FGJEAAssociation.this, false);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    return false;
                } else {
                    // With an exception the message depends on whether the network is still up;
                    // without one it is the generic connectivity message. The response text is
                    // appended to the dialog message.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FGJEAAssociation.this)) {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                        } else {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 65, "FF0000", true, dialog -> gotoNextScreen());
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    }
                    return false;
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        // A null response or an exception in the block above leads here; the run ends with a
        // connectivity error and the row stays pending because the index was not advanced.
        FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
        return false;
    }

    /**
     * Called from the upload thread; the view change is posted to the UI thread, and an empty or
     * null message clears the line.
     */
    private void updateMessage(String message) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(message)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
            }
        });
    }

    /**
     * The denominator is offlineAssociatedDeviceCount, the list size taken in doAssociation.
     */
    private void updateCurrentUploadingCount(int currentUploadingCount) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(language.get("FrigoQCStatus", "Status") + " " + currentUploadingCount + "/" + offlineAssociatedDeviceCount));
    }

    /**
     * The counter changes inside the UI-thread runnable, so onPostExecute, which the task delivers
     * to the same looper afterwards, sees the increments already posted.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + successUploadCount);
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failedUploadCount);
        });
    }

    /**
     * Records the association through Common.CreateOfflineAssociation, then moves every unassigned
     * row for macAddress into the white-list table with CoolerId set to the coolerSN extra and
     * PasswordFlag 0, deleting the unassigned row. Afterwards initExecuteForAssociation no longer
     * finds the device in the unassigned table.
     */
    private void saveOfflineAssociation() {
        Common.CreateOfflineAssociation(macAddress, coolerSN, getApplicationContext());

        List<SqLiteUnassignedDeviceModel> originalUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress});
        for (SqLiteUnassignedDeviceModel UnassignedDeviceModel : originalUnassignedDeviceModelList) {
            SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            whiteListDeviceModel.setSmartDeviceId(UnassignedDeviceModel.getSmartDeviceId());
            whiteListDeviceModel.setSmartDeviceTypeId(UnassignedDeviceModel.getSmartDeviceTypeId());
            whiteListDeviceModel.setSerialNumber(UnassignedDeviceModel.getSerialNumber());
            whiteListDeviceModel.setMacAddress(UnassignedDeviceModel.getMacAddress());
            whiteListDeviceModel.setIBeaconUuid(UnassignedDeviceModel.getIBeaconUuid());
            whiteListDeviceModel.setIBeaconMajor(UnassignedDeviceModel.getIBeaconMajor());
            whiteListDeviceModel.setIBeaconMinor(UnassignedDeviceModel.getIBeaconMinor());
            whiteListDeviceModel.setEddystoneUid(UnassignedDeviceModel.getEddystoneUid());
            whiteListDeviceModel.setEddystoneNameSpace(UnassignedDeviceModel.getEddystoneNameSpace());
            whiteListDeviceModel.setEddystoneURL(UnassignedDeviceModel.getEddystoneURL());
            whiteListDeviceModel.setPrimarySASToken(UnassignedDeviceModel.getPrimarySASToken());
            whiteListDeviceModel.setSecondrySASToken(UnassignedDeviceModel.getSecondrySASToken());
            whiteListDeviceModel.setPasswordFlag(0);
            whiteListDeviceModel.setDefaultPassword(UnassignedDeviceModel.getDefaultPassword());
            whiteListDeviceModel.setPasswordGroup1(UnassignedDeviceModel.getPasswordGroup1());
            whiteListDeviceModel.setPasswordGroup2(UnassignedDeviceModel.getPasswordGroup2());
            whiteListDeviceModel.setPasswordGroup3(UnassignedDeviceModel.getPasswordGroup3());
            whiteListDeviceModel.setPasswordGroup4(UnassignedDeviceModel.getPasswordGroup4());
            whiteListDeviceModel.setPasswordGroup5(UnassignedDeviceModel.getPasswordGroup5());
            whiteListDeviceModel.setCoolerId(coolerSN);
            whiteListDeviceModel.save(FGJEAAssociation.this);
            UnassignedDeviceModel.delete(FGJEAAssociation.this);
        }
    }

    /**
     * Opens FGAssociationCoolerSN with the same Selected_Device and finishes this screen; skipped
     * once the activity is finishing, so several dialogs that lead here start it at most once.
     */
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent intent = new Intent(FGJEAAssociation.this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shown when the type configuration string is empty; its dismissal moves to the next screen
     * without configuring the device.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGJEAAssociation.this, 59, "FF0000", true, dialog -> {
                gotoNextScreen();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Resets the start time and runs the timer at once; it then reposts itself every 300 ms.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Non-cancelable Yes/No dialog built on the given activity's UI thread, titled Error or Alert
     * followed by the code, with the message looked up by FGUtils from that code. Yes rescans
     * through scanToConnect, No stops the spinner and goes home; nothing is shown for a null or
     * finishing activity.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity, int errorOrAlertCode, boolean isError) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                final DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                Dialog dialogLocal = new Dialog(activity);
                dialogLocal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLocal.setContentView(dialogMessageBinding.getRoot());
                dialogLocal.setCanceledOnTouchOutside(false);
                dialogLocal.setCancelable(false);
                if (!isError) {
                    dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                } else {
                    dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
                }

                dialogMessageBinding.btnDialogYes.setText(language.get("YES", "Yes"));
                dialogMessageBinding.btnDialogNo.setText(language.get("NO", "No"));
                String errorString;
                if (isError) {
                    errorString = FGUtils.getErrorMessage(activity, errorOrAlertCode);
                } else {
                    errorString = FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                }
                String dialogTitle;
                if (isError) {
                    dialogTitle = language.get("FrigoQCError", "Error");
                } else {
                    dialogTitle = language.get("FrigoAlert", "Alert");
                }
                dialogMessageBinding.txtDialogTitle.setText(dialogTitle + " " + errorOrAlertCode);
                dialogMessageBinding.txtDialogMessage.setText(errorString);
                dialogMessageBinding.btnDialogYes.setOnClickListener(v -> {
                    try {
                        scanToConnect();
                        dialogLocal.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
                dialogMessageBinding.btnDialogNo.setOnClickListener(v -> {
                    try {
                        FGJEAAssociation.this.binding.progressBar.setIndeterminate(false);
                        dialogLocal.dismiss();
                        FGUtils.goToHome(FGJEAAssociation.this);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
                dialogLocal.show();
            });
        }
    }
}

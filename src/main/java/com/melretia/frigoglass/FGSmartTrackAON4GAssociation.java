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
import com.melretia.main.databinding.ActivitySmartTrackAon4gAssociationBinding;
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
 *   - Smart Track AON 4G Association
 *
 *   The SmartTag association chain without the heartbeat step. The last command turns the
 *   advertisement OFF at a factory or warehouse and ON at an outlet, as the FFM-B screen does.
 *   After the upload the screen returns to the cooler SN screen.
 *   */
public class FGSmartTrackAON4GAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback
{
    //region Variable
    private static final String TAG = "FGSmartTrackAON4G";
    /**
     * Main screen binding; every UI update in this class, including ones from BLE and upload
     * threads, reaches it through runOnUiThread.
     */
    private ActivitySmartTrackAon4gAssociationBinding binding;
    /**
     * Upload dialog binding; it is null until showUploadAssociationDialog runs in
     * UploadTask.onPreExecute, so the upload progress helpers must only run after that.
     */
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * Intent extras. selectedDevice is passed back to FGAssociationCoolerSN. macAddress also limits scanning and picks SQLite rows, and coolerSN
     * becomes the white-list CoolerId.
     */
    private int selectedDevice = 0;
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    private String macAddress = "";

    /**
     * Built in initExecuteForAssociation from the device type JSON plus per-device beacon values;
     * every payload builder reads it, so no step may run before it is set.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    /**
     * Owns the BLE link; onDestroy sets it to null, which makes the many null checks skip work for
     * callbacks that arrive afterwards.
     */
    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    /**
     * Main-looper handler that serialises the step machine, command delays, timeouts and the scan
     * timer on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * Records whether a connect has already happened. onDisconnect offers the retry dialog only
     * while this is false and then sets it to true, so a disconnect before onConnect prompts once.
     * A drop after a good connect or after fail() does not prompt.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * Milliseconds that cancelCommand waits for a reply to each command before treating it as
     * timed out.
     */
    private int defaultCommandTimeout = Constants.defaultCommandTimeout;

    /**
     * Last command handed to the manager; cancelCommand only uses it to name the command in its
     * timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True only between the start of the step sequence and the first failure. While true, timeouts
     * and disconnects mark the current step failed instead of only dropping the link.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Map a step to its status icon and label; makeCommandList refills them. Steps without an
     * entry (START, FAIL, DO_ASSOCIATION) make updateExecutionCommandStatus do nothing, so the
     * sequence does not advance from them through that path.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private HashMap<ProcessStepInstallationCommand, TextView> installationCommandTextViewKeyList = new HashMap<>();

    /**
     * Set to true around stopScanDevice calls and on a MAC match so that stopScanProcess, if it
     * runs then, does not offer another scan.
     */
    private boolean IsDeviceFoundInScan = false;
    private Language language = null;
    //endregion

    private final Runnable cancelCommand = new Runnable()
    {
        @Override
        public void run()
        {
            // Timeout path: during configuration the pending step is reported as failed, which
            // moves the sequence to FAIL. Otherwise the link is dropped with IsConnectedSingleTime
            // cleared so onDisconnect offers the retry dialog. The payload builders also post this
            // directly when building a payload throws.
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                //Time out On UI Part
                binding.progressBar.setIndeterminate(false);

                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    IsConnectedSingleTime = false;
                    if (connectionManager != null)
                        connectionManager.disconnect(false);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * currentStepSetCommand picks what runs next and currentStepSetCommandDetail names the step
     * whose reply is awaited; updateExecutionCommandStatus writes FAIL only into the first, so the
     * second still points at the step being reported.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Advances one step. Each configuration step leads to the next in a fixed order,
     * SET_ADVERTISEMENT_ON leads to DO_ASSOCIATION, and FAIL and DO_ASSOCIATION map to themselves.
     * It then syncs the detail step and posts the executor, so each step runs in its own handler
     * turn.
     */
    private Runnable nextStepSetCommands = new Runnable()
    {
        @Override
        public void run()
        {
            try {
                // Transitions are spelled out case by case, not taken from enum ordinals, so
                // reordering the enum does not change the sequence, but adding a step needs a case
                // here, one in the executor, and its views in makeCommandList.
                switch (currentStepSetCommand) {
                    case START:
                        currentStepSetCommand = ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        break;
                    case SET_REAL_TIME_CLOCK:
                        currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY;
                        break;
                    case UPDATE_ADVERTISEMENT_FREQUENCY:
                        currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER;
                        break;
                    case UPDATE_GLOBAL_TX_POWER:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                        break;
                    case EDDY_STONE_FRAME_TYPE_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_UUID_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_BROADCAST_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_UID_COMMAND;
                        break;
                    case EDDY_STONE_UID_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_UID_BROADCAST_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_EDDYSTONE_URL_COMMAND;
                        break;
                    case UPDATE_EDDYSTONE_URL_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_URL_BROADCAST_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_TLM_BROADCAST_COMMAND:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;
                        break;
                    case SAVE_SCANNED_COOLER_SN:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
                            currentStepSetCommand = ProcessStepInstallationCommand.SET_ADVERTISEMENT_OFF;
                        } else {
                            currentStepSetCommand = ProcessStepInstallationCommand.SET_ADVERTISEMENT_ON;
                        }
                        break;
                    case SET_ADVERTISEMENT_OFF:
                    case SET_ADVERTISEMENT_ON:
                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;
                }
                // The detail step is resynced only here and at the start, so a late reply is
                // reported against the step now in progress.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Runs the action for currentStepSetCommand. Most actions only queue a BLE command, and the
     * sequence continues only when updateExecutionCommandStatus later posts nextStepSetCommands.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        switch (currentStepSetCommand) {
            // START sends nothing and only moves on, so the first real command is the clock
            // setting.
            case START:
                if (mHandler != null)
                    mHandler.post(nextStepSetCommands);
                break;
            case SET_REAL_TIME_CLOCK:
                setRealTimeClock();
                break;
            case UPDATE_ADVERTISEMENT_FREQUENCY:
                updateAdvertisementFrequency();
                break;
            case UPDATE_GLOBAL_TX_POWER:
                updateGlobalTXPower();
                break;
            case EDDY_STONE_FRAME_TYPE_COMMAND:
                eddyStoneFrameTypeCommand();
                break;
            case EDDY_STONE_IBEACON_UUID_COMMAND:
                eddyStoneIbeaconUUIDCommand();
                break;
            case EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND:
                eddyStoneIbeaconMajorMinorCommand();
                break;
            case EDDY_STONE_IBEACON_BROADCAST_COMMAND:
                eddyStoneIbeaconBroadcastCommand();
                break;
            case EDDY_STONE_UID_COMMAND:
                eddyStoneUidCommand();
                break;
            case EDDY_STONE_UID_BROADCAST_COMMAND:
                eddyStoneUidBroadcastCommand();
                break;
            case UPDATE_EDDYSTONE_URL_COMMAND:
                updateEddystoneUrlCommand();
                break;
            case EDDY_STONE_URL_BROADCAST_COMMAND:
                eddyStoneUrlBroadcastCommand();
                break;
            case EDDY_STONE_TLM_BROADCAST_COMMAND:
                eddyStoneTlmBroadcastCommand();
                break;
            case SAVE_SCANNED_COOLER_SN:
                saveScannedCoolerSN();
                break;
            case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                saveAssociateStatusWithTime();
                break;
            case SET_ADVERTISEMENT_OFF:
                setAdvertisementOFF();
                break;
            case SET_ADVERTISEMENT_ON:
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

    //region User Defined Method For Association data uploading
    private int failedUploadCount = 0;
    /**
     * Upload progress counters shown in the upload dialog; failedUploadCount also decides in
     * onPostExecute whether the failure dialog or the success dialog appears.
     */
    private int successUploadCount = 0;
    /**
     * Position in listAssignedDeviceModel; it moves forward only after a 200 reply has been stored
     * in the success or fail table.
     */
    private int currentUploadingIndex = 0;
    /**
     * Total shown as the denominator in the "Status i/n" text, taken from the list size when the
     * upload starts.
     */
    private int offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Only one upload runs at a time: startUploadOfflineAssociationData creates a task only while
     * this is null, and onPostExecute and stopUploadOfflineAssociationData reset it.
     */
    private UploadTask uploadTask = null;
    private Dialog uploadAssociationDialog = null;
    /**
     * Set in onDestroy; setUploadOfflineAssociationDataResponse checks it and stops the upload
     * chain before storing any further result.
     */
    private boolean isCancel = false;

    /**
     * Scan timer state: startTime marks the scan start on the uptime clock, which does not jump
     * when the wall clock changes.
     */
    private long startTime = 0L, updatedTime = 0L;
    /**
     * Refreshes the on-screen scan timer every 300 ms until stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable()
    {
        @Override
        public void run()
        {
            try {
                // Elapsed time in milliseconds since startTimer.
                updatedTime = SystemClock.uptimeMillis() - startTime;

                // Splits elapsed milliseconds into minutes and seconds: 125300 ms gives 125 s,
                // mins = 2 and secs = 125 - 120 = 5, shown as "02:05".
                int secs = (int)(updatedTime / 1000);
                int mins = secs / 60;
                secs = secs - (mins * 60);

                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", mins) + ":"
                        + String.format(Locale.ENGLISH, "%02d", secs), false, false);
                // Reschedules itself; the loop only ends through stopTimer's removeCallbacks.
                mHandler.postDelayed(this, 300);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Wires up the screen, then creates the BLE objects and starts scanning at once, so the
        // screen is useful only with a MACADDRESS extra.
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_smart_track_aon_4g_association);

        // Missing extras leave the field defaults; with an empty macAddress onDeviceFound never
        // matches and the scan simply times out.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtMacAddress.setText(macAddress);
        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Smart Track AON 4G Association"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacAddress.setText(macAddress);
        // Label texts come from Language with English fallbacks, the pattern used for all
        // user-visible strings here.
        binding.txtMacAddressLabel.setText(String.format("%s :", language.get("FrigoMACAddress", "MAC Address")));

        // The activity is both the scanner callback and the device callback, so every BLE event
        // arrives in the overrides below.
        connectionManager = new SmartDeviceManager(this, this, true);
        // The manager is allowed two connection attempts before it reports a disconnect.
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        // Restricts the scanner to the tag chosen earlier; onDeviceFound still compares addresses
        // itself.
        mScanner.setSpecificMacAddressForScanning(macAddress);
        // Must exist before makeCommandList and scanToConnect, because scanToConnect starts the
        // timer through it.
        mHandler = new Handler(getMainLooper());
        // Puts all step icons in the pending state and builds the step-to-view maps before any
        // command can report.
        makeCommandList();
        scanToConnect();
    }

    //region Override Method
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is swallowed with a toast so the user cannot leave while a tag is being configured;
        // navigation goes only through the menu and dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(),
                    language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."),
                    Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Menu titles are localised each time the menu is prepared, overriding the inflated resource
     * text.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each item starts a navigation or feedback helper; the call to super still runs afterwards
     * whatever was picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                FGUtils.logout(this, true);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_home:
                FGUtils.goToHome(this);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 2222: result of the user feedback screen
        if (requestCode == 2222) {
            Toast.makeText(this,
                    resultCode == Activity.RESULT_OK
                            ? language.get("FrigoFeedbackSent", "Feedback sent")
                            : language.get("FrigoFeedbackCancelled", "Feedback cancelled"),
                    Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    //region Scanner Callback Methods

    /**
     * Scan device to connect
     */
    private void scanToConnect() {
        // Does nothing when the scanner was never created.
        if (mScanner != null) {
            stopTimer();
            // Stopping a scan can end in stopScanProcess; marking the device as found first stops
            // that path from opening a second retry dialog.
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            // Cleared again so that a new scan ending without a match does show the retry dialog.
            IsDeviceFoundInScan = false;
            // Scans for up to 60000 ms, which is one minute, in the tag-installation scan mode.
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.SmartTrackAON4GInstallation);
        }
    }

    /**
     * Scanner results may arrive off the main thread, so all work is moved to the UI thread, where
     * the step machine runs.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && bluetoothLeDeviceStore != null) {
                    // With no target MAC every result is ignored, so the scan ends through its
                    // timeout.
                    if (!TextUtils.isEmpty(macAddress)) {
                        String scannedMacAddress = smartDevice.getAddress().trim();
                        // Addresses are compared ignoring case after trimming the scanned one;
                        // only the exact tag from the intent starts a connection.
                        if (macAddress.equalsIgnoreCase(scannedMacAddress)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + scannedMacAddress);
                            IsDeviceFoundInScan = true;
                            binding.progressBar.setIndeterminate(false);
                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }
                            // The device goes into a static field that initExecuteForAssociation,
                            // connectionRetry and fetchData all check; it must be set before
                            // connect.
                            Utils.smartDeviceForDashboardActivity = smartDevice;
                            connect(Utils.smartDeviceForDashboardActivity);
                        } else {
                            Log.w(TAG, "Device MACAddress Not Match : " + scannedMacAddress);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Normal timeout and failure both end in the same clean-up and optional retry prompt.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {
        stopScanProcess();
    }

    /**
     * Stops the timer and spinner. Message 61 with a rescan action appears only if no match was
     * found and the activity is still alive.
     */
    private void stopScanProcess()
    {
        stopTimer();
        binding.progressBar.setIndeterminate(false);
        if (!isFinishing() && !IsDeviceFoundInScan)
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 61, "FF0000", true, dialog -> scanToConnect());
    }

    /**
     * Starts a fresh attempt: clears both flags, resets every step icon to pending and marks the
     * link as down before connecting.
     */
    private void connect(SmartDevice d) {
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            // Rebuilding the command list here means a retry after a failed run starts with all
            // steps pending again.
            makeCommandList();
            isConnected(false);
            if (d != null) {
                // The BLE password is looked up by the device address and set on the device before
                // connecting.
                String password = Utils.getBLEPassword(getApplicationContext(), d.getAddress().trim(), null);
                d.setPassword(password);
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + d.getSerialNumber(), true, false);
                if (connectionManager != null)
                    connectionManager.connect(d);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Shows the link state as text plus a green or red Bluetooth icon.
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
    //endregion

    //region Smart Device Callback Methods
    @Override
    public void onConnect(SmartDevice smartDevice) {
        // Marks the link as having connected once, so a later drop is not turned into the retry
        // prompt by onDisconnect.
        sendUpdate(language.get("Connected", "Connected"), true, false);
        IsConnectedSingleTime = true;
        // Configuration starts from the UI thread because it touches views and the handler-driven
        // step machine.
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(
                            String.format("%s : %s", language.get("FrigoFirmware", "Firmware"), connectionManager.getFirmwareNumber())
                    );
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /*
    *   - Check device is available in unassigned table, then fetch the EddyStoneUID,EddyStoneURL,
    *     EddyStoneNamespace, iBeaconUUID, iBeaconMajor, iBeaconMinor from table
    *   - Build SmartDeviceDefaultConfiguration from the device type configuration and set the
    *     fetched data in it
    *   - Finally start the device configuration like set real time clock for device, update device
    *     advertisement frequency, etc.
    * */
    private void initExecuteForAssociation() {
        // Runs once per connect. An unknown MAC returns at once without any dialog and leaves the
        // link open. A missing type row disconnects and goes to the next screen, and an empty
        // config string ends in configurationMissing.
        try {
            SqLiteSmartDeviceTypeConfigModel _smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();

            SqLiteUnassignedDeviceModel _unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            // Looks the device up by the address of the connected device, not the intent MAC; only
            // the first matching row is used.
            List<SqLiteUnassignedDeviceModel> _unassignedDeviceModelList = _unassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});
            // saveOfflineAssociation deletes these rows after a successful run, so connecting to
            // the same tag again later ends here quietly.
            if (_unassignedDeviceModelList.isEmpty())
                return;
            _unassignedDeviceModel = _unassignedDeviceModelList.get(0);

            // The device's type id selects the shared JSON that supplies intervals, TX powers and
            // frame flags.
            List<SqLiteSmartDeviceTypeConfigModel> sqLiteSmartDeviceTypeConfigModels = _smartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ?", new String[]{Integer.toString(_unassignedDeviceModel.getSmartDeviceTypeId())});
            if (!sqLiteSmartDeviceTypeConfigModels.isEmpty()) {
                // A row that exists but holds an empty config goes to the dialog in
                // configurationMissing.
                if (TextUtils.isEmpty(sqLiteSmartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig())) {
                    configurationMissing();
                } else {
                    String _SmartDeviceTypeConfig = sqLiteSmartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + _SmartDeviceTypeConfig);

                    JSONObject _objSmartDeviceTypeConfig = new JSONObject(_SmartDeviceTypeConfig);
                    // Type-wide defaults come from JSON, then the per-device beacon identifiers
                    // from the unassigned row overwrite the matching fields.
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(_objSmartDeviceTypeConfig);
                    smartDeviceDefaultConfiguration.URLstring = _unassignedDeviceModel.getEddystoneURL();
                    smartDeviceDefaultConfiguration.UIDNameSpace = _unassignedDeviceModel.getEddystoneUid();
                    smartDeviceDefaultConfiguration.UIDInstanceId = _unassignedDeviceModel.getEddystoneNameSpace();
                    smartDeviceDefaultConfiguration.iBeaconUUID = _unassignedDeviceModel.getIBeaconUuid();
                    smartDeviceDefaultConfiguration.MajorVersion = _unassignedDeviceModel.getIBeaconMajor();
                    smartDeviceDefaultConfiguration.MinorVersion = _unassignedDeviceModel.getIBeaconMinor();

                    // Waits 500 ms, then checks the link once more: if it dropped, the retry
                    // dialog is offered; if not, the sequence starts at START with
                    // isConfigurationRunning set.
                    mHandler.postDelayed(() -> {
                        if (connectionManager != null) {
                            if (connectionManager.isDisconnected()) {
                                IsConnectedSingleTime = false;
                                connectionRetry();
                            } else {
                                isConfigurationRunning = true;
                                currentStepSetCommand = ProcessStepInstallationCommand.START;
                                currentStepSetCommandDetail = currentStepSetCommand;
                                mHandler.post(executeCurrentStepSetCommands);
                            }
                        }
                    }, 500);
                }
            } else {
                // The disconnect runs on the UI thread while the dialog is requested at once; its
                // confirm action returns to the cooler SN screen.
                runOnUiThread(() -> {
                    MyBugfender.Log.d(TAG, language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                    if (connectionManager != null)
                        connectionManager.disconnect(false);
                });
                FGUtils.showCustomErrorOrAlertMessageDialog(
                        FGSmartTrackAON4GAssociation.this, 69, "FF0000", true,
                        dialog -> gotoNextScreen());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * State changes reported by the manager are logged and shown without a toast.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean disconnect) {
        sendUpdate(state, false, true);
    }

    /**
     * Mark the running step as failed and offer a reconnect on the first disconnect
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        // The pending timeout is removed first so it cannot report the same step again after the
        // disconnect does.
        runOnUiThread(() -> {
            try {
                if (mHandler != null)
                    mHandler.removeCallbacks(cancelCommand);
                // A drop during configuration fails the current step, which moves the sequence to
                // FAIL and fail().
                if (isConfigurationRunning)
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                binding.progressBar.setIndeterminate(false);
                // Offers the retry dialog only for the first drop since connect; the flag is set
                // before the dialog so repeated drops do not stack dialogs.
                if (!IsConnectedSingleTime) {
                    IsConnectedSingleTime = true;
                    connectionRetry();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Bulk data, progress, image and RSSI callbacks are only logged; this screen drives the tag
     * through command replies alone.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onDataProgress");
    }

    /**
     * Replies outside a configuration run are ignored. Only the first entry is read, and a
     * StatusId of 1 counts as success while any other value fails the step.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onCommandData");
        if (isConfigurationRunning) {
            boolean _isPass = commandData.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommandDetail, _isPass);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isCompleted, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    /**
     * Manager progress text goes to the status line only.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        Log.w(TAG, "onUpdate");
        sendUpdate(message, false, false);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
        Log.d(TAG, "onUpdateRssi: ");
    }
    //endregion

    private void sendUpdate(final String message, final Boolean show, boolean logContent) {
        // logContent sends the message to the remote log, show adds a toast, and the status line
        // is always updated on the UI thread.
        if (logContent)
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(() -> {
            if (show)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            binding.txtMessage.setText(message);
        });
    }

    //region Connection retry
    private synchronized void connectionRetry() {
        // Synchronized so that callbacks racing on different threads cannot post two retry dialogs
        // at the same moment; nothing happens before a device has been found.
        try {
            if (Utils.smartDeviceForDashboardActivity != null)
                showCustomErrorOrAlertMessageWithButtonDialog(FGSmartTrackAON4GAssociation.this, 64, true);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
    //endregion

    private void fetchData(final Commands c, byte[] data) {
        // Both the found device and the manager must exist, otherwise message 68 appears and the
        // sequence stops. A manager that is not ready yet gets the retry dialog instead of a send.
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()){
                connectionRetry();
            }
            else {
                executeCommand(c, data, defaultCommandTimeout, false);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 68, "FF0000", true, null);
        }
    }

    /**
     * Each send waits 600 ms on the handler, then arms a fresh timeout, so no more than one
     * pending timeout exists at a time.
     */
    private synchronized void executeCommand(final Commands command, byte[] data, final Integer timeoutInMs, boolean showToast) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;
            // Clears any timeout still pending from the previous command so it cannot fail the new
            // step.
            mHandler.removeCallbacks(cancelCommand);
            // A timeout of zero or less sends the command without any timeout.
            if (timeoutInMs > 0) {
                mHandler.postDelayed(cancelCommand, timeoutInMs);
            }
            if (showToast)
                sendUpdate("Executing command:" + command.toString(), showToast, true);
            else
                MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
            if (connectionManager != null)
                connectionManager.sendCommand(command, data);
        }, FGConstant.COMMAND_DELAY);
    }

    /**
     * Tear-down stops the upload, scan, timer and timeout before destroying the manager, so late
     * callbacks find null references and skip their work.
     */
    @Override
    protected void onDestroy()
    {
        // Set before the upload is cancelled so a response still being handled in the background
        // stops the chain.
        isCancel = true;
        stopUploadOfflineAssociationData();
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Marks the device as found so stopping the scan here cannot open the retry dialog on
            // a closing activity.
            IsDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);

        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Central reporting point for replies, timeouts and disconnects. It removes the timeout,
     * colours the step icon and label, switches to FAIL and clears isConfigurationRunning on
     * failure, then posts nextStepSetCommands.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand currentStepSetCommandDetail, boolean isOk) {
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(() -> {
            // Only steps that have both an icon and a label advance the sequence, so START, FAIL
            // and DO_ASSOCIATION never trigger another step from here.
            if (installationCommandImageViewKeyList != null && installationCommandTextViewKeyList != null) {
                ImageView iv = installationCommandImageViewKeyList.get(currentStepSetCommandDetail);
                TextView tv = installationCommandTextViewKeyList.get(currentStepSetCommandDetail);
                if (iv != null && tv != null) {
                    if (isOk) {
                        iv.setColorFilter(getResources().getColor(R.color.green, null));
                        tv.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                        iv.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        iv.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        tv.setTextColor(getResources().getColor(R.color.textColor, null));
                        iv.setImageResource(R.drawable.ic_cancel_black_24dp);
                        // Clearing the flag here means the disconnect in fail() is not counted as
                        // a second failure.
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    // On success nextStepSetCommands moves to the following step; after a failure
                    // it keeps FAIL and runs fail().
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Resets all sixteen step icons to pending and rebuilds the maps updateExecutionCommandStatus
     * uses to find a step's views.
     */
    private void makeCommandList() {
        binding.imgSetRTC.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateAdvertisementFrequency.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateAdvertisementFrequency.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateGlobalTXPower.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgBeaconFrame.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgBeaconFrame.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgIBeaconUUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgIBeaconUUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgIBeaconMajorMinor.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgIBeaconMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgIBeaconBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgIBeaconBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneUIDBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneUIDBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneURL.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneURLBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneURLBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneTLMBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneTLMBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementOn.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOn.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementOff.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOff.setImageResource(R.drawable.ic_pending_black_24dp);

        // Maps are cleared before refilling so repeated connects keep one entry per step.
        installationCommandImageViewKeyList.clear();
        installationCommandTextViewKeyList.clear();

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.imgSetRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND, binding.imgBeaconFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND, binding.imgIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND, binding.imgIBeaconMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND, binding.imgIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_UID_COMMAND, binding.imgEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND, binding.imgEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_EDDYSTONE_URL_COMMAND, binding.imgEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND, binding.imgEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND, binding.imgEddystoneTLMBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);

        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.txtSetRtc);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY, binding.txtUpdateAdvertisementFrequency);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER, binding.txtUpdateGlobalTXPower);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND, binding.txtBeaconFrame);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND, binding.txtIBeaconUUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND, binding.txtIBeaconMajorMinor);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND, binding.txtIBeaconBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_UID_COMMAND, binding.txtEddystoneUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND, binding.txtEddystoneUIDBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_EDDYSTONE_URL_COMMAND, binding.txtEddystoneURL);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND, binding.txtEddystoneURLBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND, binding.txtEddystoneTLMBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.txtSaveCoolerSN);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.txtSaveAssociationStatus);
        // Only the advertisement step chosen for this place gets a row, and the other row is hidden.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_ADVERTISEMENT_OFF, binding.imgSetAdvertisementOff);
            installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SET_ADVERTISEMENT_OFF, binding.txtSetAdvertisementOff);
            binding.imgSetAdvertisementOn.setVisibility(View.GONE);
            binding.txtSetAdvertisementOn.setVisibility(View.GONE);
        } else {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_ADVERTISEMENT_ON, binding.imgSetAdvertisementOn);
            installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SET_ADVERTISEMENT_ON, binding.txtSetAdvertisementOn);
            binding.imgSetAdvertisementOff.setVisibility(View.GONE);
            binding.txtSetAdvertisementOff.setVisibility(View.GONE);
        }
    }

    /**
     * The clock payload is built by the BLE library from the current UTC time for the connected
     * device.
     */
    private void setRealTimeClock() {
        fetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
    }

    /**
     * Payload is the advertisement frequency as two little-endian bytes, so 1000 becomes E8 03; an
     * IOException posts the timeout handler, which fails the step.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency); //2 byte advertisement frequency
            command.write(b.array());
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, data);
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Global TX power payload is 01 01 followed by one signed byte, so -4 is sent as 0xFC.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            command.write(1);
            command.write(1);
            ByteBuffer b = ByteBuffer.allocate(1);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower); //1 byte global TX power
            command.write(b.array());
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, data);
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Frame layout payload: header 01 01, then the enable flags for iBeacon, UID, URL and TLM
     * frames, then their four energy-saving flags, one byte each, ten bytes in total.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        command.write(1);
        command.write(1);
        command.write(smartDeviceDefaultConfiguration.iBeaconframe);
        command.write(smartDeviceDefaultConfiguration.UIDFrame);
        command.write(smartDeviceDefaultConfiguration.URLframe);
        command.write(smartDeviceDefaultConfiguration.TLMFrame);
        command.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        command.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        command.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        command.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] data = command.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, data);
    }

    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            // Header 02 01 heads the iBeacon UUID payload; the first header byte is the same 2
            // that updateEddystoneBroadcast uses for iBeacon.
            command.write(2);
            command.write(1);
            // Remove dashes from the UUID so the hex string can be converted to a byte array
            String iBeaconUUID;
            if (smartDeviceDefaultConfiguration.iBeaconUUID == null)
                iBeaconUUID = "";
            else
                iBeaconUUID = smartDeviceDefaultConfiguration.iBeaconUUID;
            String result = iBeaconUUID.replace("-", "");
            // The UUID hex text without dashes becomes raw bytes, so a 36-character UUID gives 16
            // bytes; a missing UUID is turned into an empty string before conversion rather than
            // read as null.
            command.write(Utils.hexToBytes(result));
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, data);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload is 02 02, major and minor each low byte first, then the signed RSSI at one metre:
     * major 258 and minor 1 give 02 02 02 01 01 00 followed by the RSSI byte.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        command.write(2);
        command.write(2);

        byte[] majorBytes = new byte[2];
        int major = smartDeviceDefaultConfiguration.MajorVersion;
        majorBytes[0] = (byte) (major & 0xFF);
        majorBytes[1] = (byte) ((major >> 8) & 0xFF);

        try {
            command.write(majorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        byte[] minorBytes = new byte[2];
        int minor = smartDeviceDefaultConfiguration.MinorVersion;
        minorBytes[0] = (byte) (minor & 0xFF);
        minorBytes[1] = (byte) ((minor >> 8) & 0xFF);

        try {
            command.write(minorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        command.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] data = command.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, data);
    }

    /**
     * iBeacon broadcast settings use frame type 2.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2);
    }

    /**
     * Builds an eight-byte broadcast payload: frame type, 3, TX power byte, interval as two
     * little-endian bytes, energy-saving TX power byte, energy-saving interval as two
     * little-endian bytes.
     */
    private void updateEddystoneBroadcast(int frameType) {
        try {
            int txPower, energySavingTxPower;
            short advInterval, energySavingAdvInterval;
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            command.write(frameType);
            command.write(3);

            // Frame type picks which group of configuration fields is sent: 2 iBeacon, 3 Eddystone
            // UID, 4 Eddystone URL, 5 Eddystone TLM.
            switch (frameType) {
                case 2:
                    txPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
                // Any other frame type sends zeros for all four values.
                default:
                    txPower = 0;
                    advInterval = 0;
                    energySavingTxPower = 0;
                    energySavingAdvInterval = 0;
                    break;
            }

            //Common parameters
            command.write((byte) txPower);
            // An interval of 100 is sent as 64 00.
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(advInterval); //2 bytes advertisement interval
            command.write(b.array());
            command.write((byte) energySavingTxPower);
            ByteBuffer b2 = ByteBuffer.allocate(2);
            b2.order(ByteOrder.LITTLE_ENDIAN);
            b2.putShort(energySavingAdvInterval); //2 bytes energy saving advertisement interval
            command.write(b2.array());
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, data);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * UID payload is a fixed 19-byte frame: 03 01, then ten namespace bytes and six instance bytes
     * from hex text with dashes removed.
     */
    private void eddyStoneUidCommand() {
        try {
            String namespaceforuid = smartDeviceDefaultConfiguration.UIDNameSpace;
            String uidnamespaceforuid = namespaceforuid.replace("-", "");
            String instance = smartDeviceDefaultConfiguration.UIDInstanceId;
            String instanceforuid = instance.replace("-", "");
            byte[] namespace;
            byte[] instanceId;
            // The last byte of the 19 is never written and stays zero, since 2 + 10 + 6 = 18.
            byte[] UIDFrameData = new byte[19];

            UIDFrameData[0] = 3;
            UIDFrameData[1] = 1;

            namespace = Arrays.copyOf(Utils.hexToBytes(uidnamespaceforuid), 10);
            // Arrays.copyOf cuts longer values and pads shorter ones with zeros, so the namespace
            // always fills exactly 10 bytes and the instance exactly 6.
            instanceId = Arrays.copyOf(Utils.hexToBytes(instanceforuid), 6);

            // The instance is placed right after the namespace, at offset 12.
            System.arraycopy(namespace, 0, UIDFrameData, 2, namespace.length);
            System.arraycopy(instanceId, 0, UIDFrameData, 2 + namespace.length, instanceId.length);

            fetchData(Commands.SET_EDDYSTONE, UIDFrameData);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }

    /**
     * URL payload is a 19-byte frame: 04 01, a scheme byte from Utils.urlSchemePrefix, up to 16
     * host bytes, a domain code byte from Utils.urlDomainCode, and as much of the path as fits.
     */
    private void updateEddystoneUrlCommand() {
        int position;
        String urlpath = "";
        try {
            byte[] URLFrameData = new byte[19];
            URLFrameData[0] = 0x04;
            URLFrameData[1] = 0x01;

            String str = smartDeviceDefaultConfiguration.URLstring;
            byte scheme = 0;
            // Every prefix found in the URL is removed, and the index of the last one matched
            // becomes the scheme byte; with none found it stays 0.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (str.contains(Utils.urlSchemePrefix[i])) {
                    scheme = (byte) (i);
                    str = str.replace(Utils.urlSchemePrefix[i], "");
                }
            }
            // The first domain code found splits the text: str keeps the part before it and
            // urlpath the part after it, and position holds the code's index.
            position = -1;
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int indexOf = str.indexOf(Utils.urlDomainCode[i]);
                if (indexOf > -1) {
                    position = i;
                    urlpath = str.substring(indexOf + Utils.urlDomainCode[i].length(), str.length());
                    str = str.substring(0, indexOf);
                    break;
                }
            }
            URLFrameData[2] = scheme;

            // For eiot.co hosts that contain a slash, the text after the first slash is replaced
            // by its trimmed form.
            if (str.contains("eiot.co") && str.indexOf('/') > -1) {
                String afterSlash = str.substring(str.indexOf('/') + 1);
                if (!afterSlash.equalsIgnoreCase("") && str.indexOf('/') > -1) {
                    str = str.replace(afterSlash, String.valueOf(str.substring(str.indexOf('/') + 1).trim()));
                }
            }

            byte[] hostBytes = str.getBytes();
            int Length = hostBytes.length;
            // The host part is cut to 16 bytes, or 15 when a domain code byte follows, so that
            // with the three header bytes it stays inside the 19-byte frame.
            if (Length > 16) Length = 16;
            if (position > -1 && Length > 15) Length = 15;
            System.arraycopy(hostBytes, 0, URLFrameData, 3, Length);

            // The byte after the host holds the domain code index, except that index 0 with an
            // empty path writes 0x07 instead.
            if (position > -1) {
                if ((!urlpath.isEmpty() && !urlpath.equalsIgnoreCase("") && urlpath.length() != 0) || position != 0) {
                    URLFrameData[3 + Length] = (byte) position;
                } else {
                    URLFrameData[3 + Length] = 0x07;
                }
            }

            if (!urlpath.isEmpty() || !urlpath.equalsIgnoreCase("") || urlpath.length() > 0) {
                if (str.contains("eiot.co")) urlpath = String.valueOf(urlpath);
                byte[] encodeddata = urlpath.getBytes();
                int len = encodeddata.length;
                // The path is cut to what still fits: with a 10-byte host it may use 19 - 14 = 5
                // bytes, at offsets 14 to 18.
                if ((len + Length + 4) > 19)
                    len = 19 - (4 + Length);
                System.arraycopy(encodeddata, 0, URLFrameData, 4 + Length, len);
            }
            // Sent 100 ms later through fetchData, which adds its own 600 ms delay.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, URLFrameData), 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * URL and TLM broadcast settings reuse the common builder with frame types 4 and 5.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    /**
     * Payload is 03 followed by the trimmed Cooler SN as typed in the edit field, so a user edit
     * on screen is what gets written to the tag.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            command.write(3);
            command.write(FGUtils.trimV(binding.edtCoolerSN.getText().toString()).getBytes());
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, data);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload is 01 01 and the current Unix time in seconds as four little-endian bytes, so
     * 0x12345678 goes out as 78 56 34 12.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            command.write(1);
            command.write(1);
            int value = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer b = ByteBuffer.allocate(4);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(value);
            command.write(b.array());
            byte[] data = command.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, data);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Last configuration step at a factory or warehouse (association place 0): a single byte 0
     * sent with SET_DEEP_SLEEP, where setAdvertisementON sends 1 at an outlet; its success leads
     * to DO_ASSOCIATION.
     */
    private void setAdvertisementOFF() {
        byte[] data = {0};
        fetchData(Commands.SET_DEEP_SLEEP, data);
    }

    private void setAdvertisementON() {
        byte[] data = {1};
        fetchData(Commands.SET_DEEP_SLEEP, data);
    }

    /**
     * Resets the sequence to START and drops the link, then shows message 58 whose action scans
     * and connects again from the start.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 58, "FF0000", true, dialog -> {
                scanToConnect();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Runs after every step has succeeded: disconnects, stores the association locally, then
     * uploads pending records if a network is available.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        // Local save happens before any network check, so an association survives offline and is
        // uploaded in a later run.
        saveOfflineAssociation();
        // With no network, message 63 is shown and its action returns to the home screen instead
        // of the cooler SN screen.
        if( Utils.isNetworkAvailable(this) ){
            SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
            listAssignedDeviceModel = sqLiteAssignedDeviceModel.getAssociationData(this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();

            // The upload starts only when the assigned table holds at least one record; with none,
            // no dialog or navigation follows here.
            if( offlineAssociatedDeviceCount > 0 )
                startUploadOfflineAssociationData();
        }else {
            MyBugfender.Log.i(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 63, "FF0000", true, dialog ->
            {
                FGUtils.goToHome(FGSmartTrackAON4GAssociation.this);
            });
        }
    }

    //region Upload Association Data
    /**
     * Start upload Offline(Not Commited) Association Data To Server
     * */
    private synchronized void startUploadOfflineAssociationData()
    {
        // Runs on the main thread, as stopUploadOfflineAssociationData does, so a start and a
        // cancel cannot interleave on uploadTask.
        if (uploadTask == null)
        {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
        }
    }

    /**
     * Show upload association dialog for Upload Association Data To Server
     * */
    private void showUploadAssociationDialog()
    {
        // Builds and shows the upload progress dialog and creates dialogBinding, which the
        // progress helpers need.
        uploadAssociationDialog = new Dialog(FGSmartTrackAON4GAssociation.this);
        dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(FGSmartTrackAON4GAssociation.this),
                R.layout.dialog_upload_association, null, false);

        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());

        // Counters are shown as they stand when the dialog opens and are then raised one at a time
        // by the increase helpers.
        dialogBinding.txtAssociationUploadFailedCount.setText(
                String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));

        dialogBinding.txtAssociationUploadSuccessCount.setText(
                String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));

        uploadAssociationDialog.show();
    }

    /**
     * Dismiss upload association dialog
     * */
    private void dismissUploadAssociationDialog()
    {
        // Safe to call when the dialog was never shown or is already closed.
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing())
            uploadAssociationDialog.dismiss();
    }

    /**
     * - Get Offline(Not Commited) Associated data from SQLite table
     * - Send the data as a paramater to the server to upload the data on the server
     * */
    private synchronized boolean getUploadOfflineAssociationDataResponse()
    {
        // Uploads the record at currentUploadingIndex and passes the reply to
        // setUploadOfflineAssociationDataResponse, which calls back here for the next record. It
        // returns true once the index passes the end, and false on no network, an empty list, an
        // error or a stop.
        HttpModel response = null;
        // Without a network it returns false after requesting message 63, whose action opens
        // the cooler SN screen.
        if( Utils.isNetworkAvailable(this) ){
            try {
                if( listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    // Reaching the end of the list is the only success exit of the recursion
                    // between the two upload methods.
                    if( currentUploadingIndex < listAssignedDeviceModel.size() ){

                        MyBugfender.Log.d(TAG, "current_uploading_index => " + currentUploadingIndex);

                        // Shows a one-based position: with three records the first upload reads
                        // "Status 1/3".
                        updateCurrentUploadingCount(currentUploadingIndex + 1);

                        // Credentials are rebuilt from preferences before every request so they
                        // match the stored login.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));

                        String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                        Map<String, String> params = new HashMap<>();
                        params.put("bdToken", SPreferences.getBdToken(this));
                        params.put("userName", SPreferences.getUserName(this));
                        params.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId() );
                        params.put("MacAddress", macAddress );
                        params.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn() );

                        updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress")
                                + " : " + macAddress);

                        String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
                        FGApiCallbackImpl appApiCallback = new FGApiCallbackImpl(baseUrl, this);
                        // A blocking call, which is why this method runs inside
                        // UploadTask.doInBackground.
                        response = appApiCallback.callAddAssociationV5(baseUrl, params);
                        // Each record adds one call to this method and one to the response handler
                        // to the stack until the list is done.
                        return setUploadOfflineAssociationDataResponse(response, listAssignedDeviceModel.get(currentUploadingIndex) );

                    } else {
                        return true;
                    }
                }
            }catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
        }

        return false;
    }

    /**
     * Check the response: store the record in the success or fail table, delete it from the
     * assigned table and continue with the next record
     * */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response, SqLiteAssignedDeviceModel local)
    {
        // After onDestroy the chain stops before anything is saved or deleted, leaving the current
        // record in the assigned table.
        if( isCancel ){
            return false;
        }

        String msg;
        if( response != null ){
            try {
                // Only a 200 reply moves to the next record; its JSON success flag decides whether
                // the record goes to the success or the fail table. Either way it is deleted from
                // the assigned table.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    // optBoolean yields false when the key is missing, so a 200 reply without
                    // "success" counts as a failed upload.
                    if( jsonObject.optBoolean("success") ){
                        increaseUploadedAssociatedDeviceCount();
                        // Store Success Association Detail in SQLite
                        SqLiteSuccessAssociatedDeviceModel model = new SqLiteSuccessAssociatedDeviceModel();
                        model.setCoolerId(local.getCoolerId());
                        model.setMacAddress(local.getMacAddress());
                        model.setStoreId(local.getStoreId());
                        model.setSmartDeviceId(local.getSmartDeviceId());
                        model.setAssociatedOn(local.getAssociatedOn());
                        model.setResponse("" + response.getResponse());
                        model.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        model.save(getApplicationContext());

                        // Delete Association Detail in SQLite
                        local.delete(getApplicationContext());

                        // The index moves forward only after the local row is stored and deleted,
                        // so the next call uploads the following record.
                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();
                        MyBugfender.Log.d(TAG, response.getResponse());

                        // Store Fail Association Detail in SQLite
                        SqLiteFailAssignedDeviceModel model = new SqLiteFailAssignedDeviceModel();
                        model.setCoolerId(local.getCoolerId());
                        model.setMacAddress(local.getMacAddress());
                        model.setStoreId(local.getStoreId());
                        model.setSmartDeviceId(local.getSmartDeviceId());
                        model.setAssociatedOn(local.getAssociatedOn());
                        model.setResponse("" + response.getResponse());
                        model.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        model.save(this);

                        // Delete Association Detail in SQLite
                        local.delete(getApplicationContext());

                        currentUploadingIndex++;

                        // A rejected association also removes the MAC from the white-list data.
                        FGUtils.deleteFromWhiteListData(this, local.getMacAddress());
                    }
                    // Goes on with the next record; its result becomes the result of the whole
                    // upload.
                    return getUploadOfflineAssociationDataResponse();
                } else if( response.getStatusCode() == 401 ) {
                    // 401 flags logout and session expiry, stops the upload, and message 62 logs
                    // the user out once they confirm.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 62, "FF0000", true, dialog -> {
                        try {
                            FGUtils.logout(FGSmartTrackAON4GAssociation.this, false);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                } else {
                    // Other status codes stop the upload. Whether an exception was recorded and
                    // whether a network is up choose between message 63 and message 65 and the
                    // text shown in the dialog; both actions lead to the cooler SN screen.
                    if( response.getException() != null ){
                        if( !Utils.isNetworkAvailable(this) ){
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 63, "FF0000", true, dialog ->
                                    gotoNextScreen());
                            msg = language.get("CheckInternet", "Please check your internet connection and try again.") +
                                    " : " +response.getResponse();
                            updateMessage(msg);
                        } else {
                            FGUtils.showCustomErrorOrAlertMessageDialog(this, 65, "FF0000", true, dialog ->
                                    gotoNextScreen());
                            msg = language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") +
                                    " : " +response.getResponse();
                            updateMessage(msg);
                        }
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 63, "FF0000", true, dialog ->
                                gotoNextScreen());

                        msg = language.get("CheckInternet", "Please check your internet connection and try again.") +
                                " : " +response.getResponse();
                        updateMessage(msg);
                    }
                }
                // Every non-200 outcome returns false, so onPostExecute shows only the failure
                // dialog if earlier records failed.
                return false;
            }catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        }
        // A missing or unreadable reply stops the upload with message 63; the record stays stored.
        FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 63, "FF0000", true, dialog ->
                gotoNextScreen());
        return false;
    }

    /**
     * Update upload association message
     * */
    private void updateMessage(final String msg)
    {
        // Called from the upload thread; the text change is moved to the UI thread and an empty
        // message clears the line.
        runOnUiThread(() ->
        {
            if(TextUtils.isEmpty(msg)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(msg);
            }
        });
    }

    /**
     * Update current uploading Association count
     * */
    private void updateCurrentUploadingCount(final int i)
    {
        // Shows the current position against the total taken when the upload started.
        runOnUiThread(() ->
                dialogBinding.txtUploadAssociationStatus.setText(
                        String.format(Locale.ENGLISH, "%s %d/%d", language.get("FrigoQCStatus", "Status"),
                                i, offlineAssociatedDeviceCount)));
    }

    /**
     * Increase successfully uploaded Association count
     * */
    private void increaseUploadedAssociatedDeviceCount()
    {
        // Counters change only on the UI thread, which is also where onPostExecute reads them.
        runOnUiThread(() -> {
            successUploadCount = successUploadCount + 1;
            dialogBinding.txtAssociationUploadSuccessCount.setText(
                    String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        });
    }

    /**
     * Increase failed Association count
     * */
    private void increaseFailToUploadAssociationDeviceCount()
    {
        runOnUiThread(() ->
        {
            failedUploadCount = failedUploadCount + 1;
            dialogBinding.txtAssociationUploadFailedCount.setText(
                    String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }
    //endregion

    /**
     * Save the scanned and association info to the database
     * */
    private void saveOfflineAssociation()
    {
        // Records the offline association, then moves every unassigned row for this MAC into the
        // white-list table with CoolerId set to the intent's coolerSN and password flag 0,
        // deleting each source row.
        Common.CreateOfflineAssociation(macAddress, coolerSN, getApplicationContext());

        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        // Selects rows by the intent MAC; with none, only the offline association is created.
        List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = unassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress});
        for (SqLiteUnassignedDeviceModel model : unassignedDeviceModelList) {
            SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            whiteListDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
            whiteListDeviceModel.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            whiteListDeviceModel.setSerialNumber(model.getSerialNumber());
            whiteListDeviceModel.setMacAddress(model.getMacAddress());
            whiteListDeviceModel.setIBeaconUuid(model.getIBeaconUuid());
            whiteListDeviceModel.setIBeaconMajor(model.getIBeaconMajor());
            whiteListDeviceModel.setIBeaconMinor(model.getIBeaconMinor());
            whiteListDeviceModel.setEddystoneUid(model.getEddystoneUid());
            whiteListDeviceModel.setEddystoneNameSpace(model.getEddystoneNameSpace());
            whiteListDeviceModel.setEddystoneURL(model.getEddystoneURL());
            whiteListDeviceModel.setPrimarySASToken(model.getPrimarySASToken());
            whiteListDeviceModel.setSecondrySASToken(model.getSecondrySASToken());
            whiteListDeviceModel.setPasswordFlag(0);
            whiteListDeviceModel.setDefaultPassword(model.getDefaultPassword());
            whiteListDeviceModel.setPasswordGroup1(model.getPasswordGroup1());
            whiteListDeviceModel.setPasswordGroup2(model.getPasswordGroup2());
            whiteListDeviceModel.setPasswordGroup3(model.getPasswordGroup3());
            whiteListDeviceModel.setPasswordGroup4(model.getPasswordGroup4());
            whiteListDeviceModel.setPasswordGroup5(model.getPasswordGroup5());
            // The cooler id stored here comes from the intent, not from the edit field that
            // saveScannedCoolerSN wrote to the tag.
            whiteListDeviceModel.setCoolerId(coolerSN);
            whiteListDeviceModel.save(this);
            // The source row is deleted after the copy is saved, so this device no longer appears
            // as unassigned.
            model.delete(this);
        }
    }

    private void gotoNextScreen()
    {
        // Skipped when the activity is already finishing, so several dialogs pointing here cannot
        // open the next screen twice.
        if (!isFinishing())
        {
            Intent intent = new Intent(this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Used when the device type row has an empty configuration: message 59, then
     * the cooler SN screen.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(
                    FGSmartTrackAON4GAssociation.this, 59, "FF0000", true,
                    dialog -> gotoNextScreen());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Records the start time and begins the 300 ms timer loop at once.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Only removes pending timer posts; the last text shown stays on screen.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * stop upload offline association data
     * */
    private void stopUploadOfflineAssociationData()
    {
        // cancel(true) may interrupt the running request; clearing the field lets a later start
        // create a new task.
        if (uploadTask != null && !uploadTask.isCancelled())
        {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    /**
     * Runs the upload chain off the UI thread: shows the dialog before, runs the recursive upload,
     * then closes the dialog and picks the closing dialog.
     */
    private class UploadTask extends AsyncTask<String, Integer, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so dialogBinding exists before any
            // progress update.
            showUploadAssociationDialog();
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // The whole list is processed inside this one call through the recursion between the
            // two upload methods.
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            Log.e(TAG, "onPostExecute: result => " + result);

            // The progress dialog closes in every case before the result dialog.
            dismissUploadAssociationDialog();

            // Any failed record shows message 60 even if the run finished; the success dialog
            // needs no failures and a true result, and a false result without failures shows
            // nothing more here.
            if( failedUploadCount > 0 ) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAON4GAssociation.this, 60, "FF0000",
                        true, dialog -> gotoNextScreen());
            } else if( result ) {
                FGUtils.showCustomSuccessDialog(FGSmartTrackAON4GAssociation.this, "00CC00",
                        language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"),
                        dialog -> gotoNextScreen());
            }
            // Cleared so a later association on this screen can start a new upload.
            uploadTask = null;
        }
    }

    /**
     * Steps of the configuration sequence; their order follows the nextStepSetCommands switch, and
     * FAIL and DO_ASSOCIATION are terminal states rather than BLE commands.
     */
    private enum ProcessStepInstallationCommand {
        START,
        SET_REAL_TIME_CLOCK,
        UPDATE_ADVERTISEMENT_FREQUENCY,
        UPDATE_GLOBAL_TX_POWER,
        EDDY_STONE_FRAME_TYPE_COMMAND,
        EDDY_STONE_IBEACON_UUID_COMMAND,
        EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND,
        EDDY_STONE_IBEACON_BROADCAST_COMMAND,
        EDDY_STONE_UID_COMMAND,
        EDDY_STONE_UID_BROADCAST_COMMAND,
        UPDATE_EDDYSTONE_URL_COMMAND,
        EDDY_STONE_URL_BROADCAST_COMMAND,
        EDDY_STONE_TLM_BROADCAST_COMMAND,
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,
        SET_ADVERTISEMENT_OFF,
        SET_ADVERTISEMENT_ON,
        FAIL,
        DO_ASSOCIATION
    }

    /**
     * Non-cancellable two-button dialog used for connection retries: Yes scans and connects again,
     * No stops the spinner and goes home. Does nothing if the activity is gone.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int messageId, final boolean isError)
    {
        if (activity == null || activity.isFinishing())
            return;

        // Built on the activity's UI thread because callers include BLE callbacks on other
        // threads.
        activity.runOnUiThread(() -> {
            DialogMessageBinding _binding = DataBindingUtil.inflate(
                    LayoutInflater.from(activity), R.layout.dialog_message, null, false);

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(_binding.getRoot());
            dialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it, so the user must choose retry or home.
            dialog.setCancelable(false);

            if (!isError) {
                _binding.txtDialogTitle.setTextColor(activity.getResources()
                        .getColor(R.color.alert_title_color, null));
            } else {
                _binding.txtDialogTitle.setTextColor(activity.getResources()
                        .getColor(R.color.coke_red, null));
            }

            _binding.btnDialogYes.setText(language.get("YES", "Yes"));
            _binding.btnDialogNo.setText(language.get("NO", "No"));

            String msgStr = isError
                    ? FGUtils.getErrorMessage(activity, messageId)
                    : FGUtils.getFrigoglassAlertMessage(activity, messageId);

            String msgType = isError
                    ? language.get("FrigoQCError", "Error")
                    : language.get("FrigoAlert", "Alert");

            // Title is the kind plus the message number, so an error with id 64 reads "Error 64".
            _binding.txtDialogTitle.setText(String.format(Locale.ENGLISH, "%s %d", msgType, messageId));
            _binding.txtDialogMessage.setText(msgStr);

            // scanToConnect restarts from scanning, which calls connect again and resets the flags
            // and step icons.
            _binding.btnDialogYes.setOnClickListener((View v) -> {
                try {
                    scanToConnect();
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });

            // Leaves the screen without rescanning; the link state stays as it was.
            _binding.btnDialogNo.setOnClickListener((View v) -> {
                try {
                    binding.progressBar.setIndeterminate(false);
                    dialog.dismiss();
                    FGUtils.goToHome(FGSmartTrackAON4GAssociation.this);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
            dialog.show();
        });
    }
}

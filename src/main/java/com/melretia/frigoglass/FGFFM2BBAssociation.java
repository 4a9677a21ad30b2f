package com.melretia.frigoglass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.dfu.DFU;
import com.melretia.frigoglass.dfu.callback.DFUCallback;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityFfm2bbAssociationBinding;
import com.melretia.main.databinding.DialogMessageBinding;
import com.melretia.main.databinding.DialogUploadAssociationBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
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
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both the scanner and the device callbacks, so this one activity receives every scan
 * result, connection change and command reply for the device being paired.
 */
public class FGFFM2BBAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback, DFUCallback {
    protected String TAG = "FrigoglassFFM2BB";
    private ActivityFfm2bbAssociationBinding binding;
    /**
     * Parsed from the device type's stored JSON config in initExecuteForAssociation and then
     * overlaid with this device's beacon identifiers and URL. Every payload builder reads it, so
     * no step may run before it is set.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Read from the intent and passed back unchanged to FGAssociationCoolerSN by gotoNextScreen.
     */
    private int Selected_Device = 0;
    /**
     * Cooler serial from the intent extra. This value, not the edit box, is what
     * saveOfflineAssociation stores locally.
     */
    private String CoolerSN = "";
    private String BTSN = "";
    /**
     * Target MAC from the MACADDRESS extra. The scanner is given it, and onDeviceFound ignores
     * every other device, so with an empty value no device is ever accepted.
     */
    protected String MACAddress = "";
    protected EditText edt_CoolerSN = null;
    protected EditText edt_BTSN = null;
    protected TextView txt_macaddress = null;
    protected ImageView img_ble_status = null;
    /**
     * The firmware update that runs before the configuration. isFirmwareUpdated is set once DFU
     * reports success, so later scans connect for the configuration straight away.
     */
    private DFU dfu = null;
    private boolean isFirmwareUpdated = false;
    protected TextView txt_devicestatus = null;
    protected TextView txt_firmware = null;
    protected TextView txt_message = null;
    protected ProgressBar progressBar = null;
    protected BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    /**
     * True once onConnect has fired for the current attempt. onDisconnect shows the retry dialog
     * only while it is false and then sets it, so one failed attempt produces one dialog.
     * connect(), the timeout runnable outside the sequence, and the post-connect link check clear
     * it.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * Replaced by the connected device's reported type in onConnect; the initial value only holds
     * until then.
     */
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    private int fetchDataTimeout = 30000;
    /**
     * Per-command reply timeout in ms. executeCommand schedules cancelCommand this long after
     * sending, unless a reply or a disconnect removes it first.
     */
    private int defaultCommandTimeout = Constants.defaultCommandTimeout;
    /**
     * Last command handed to executeCommand, read only to build the timed-out message in
     * cancelCommand.
     */
    private Commands mCurrentCommand = null;
    /**
     * True while the step sequence is running, and it routes timeouts, disconnects and command
     * replies into updateExecutionCommandStatus. It is set when the sequence starts after
     * connecting, and cleared when a step fails or a new connection begins.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step to its status icon. updateExecutionCommandStatus acts only on steps present
     * here, so a report for start, fail, doAssociation or the advertisement step not chosen by the
     * association place is ignored.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    protected ImageView img_setRTC = null;
    protected ImageView img_updateHeartbeatInteral = null;
    protected ImageView img_updateAdvertisementFrequency = null;
    protected ImageView img_updateGlobalTXPower = null;
    protected ImageView img_Enable_iBeacon_and_Eddystone_frame = null;
    protected ImageView img_Configure_iBeacon_UUID = null;
    protected ImageView img_Configure_iBeacon_MajorMinor = null;
    protected ImageView img_Configure_iBeacon_Broadcast = null;
    protected ImageView img_Configure_Eddystone_UID = null;
    protected ImageView img_Configure_Eddystone_UID_Broadcast = null;
    protected ImageView img_Configure_Eddystone_URL = null;
    protected ImageView img_Configure_Eddystone_URL_Broadcast = null;
    protected ImageView img_Configure_Eddystone_TLM_Broadcast = null;
    protected ImageView img_Configure_Main_Task_Interval = null;
    protected ImageView img_Configure_Battery_Task_Interval = null;
    protected ImageView img_saveCoolerSN = null;
    protected ImageView img_saveAssociationStatus = null;
    protected ImageView img_Set_Advertisment_OFF = null;
    protected ImageView img_Set_Advertisment_ON = null;
    protected ImageView img_DFU = null;
    /**
     * Whether the target MAC was seen during the current scan. onScanFinished shows the not-found
     * dialog only while it is false.
     */
    private boolean IsDeviceFoundInScan = false;
    protected LinearLayout llay_Set_Advertisment_OFF = null;
    protected LinearLayout llay_Set_Advertisment_ON = null;
    protected Language language = null;
    /**
     * Timeout handler posted by executeCommand. During configuration it fails the step whose reply
     * is awaited, which sends the sequence to fail. Otherwise it treats the link as broken and
     * disconnects. Payload builders also post it directly when they cannot build their payload.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false);
                if (progressBar != null)
                    progressBar.setIndeterminate(false);

                if (isConfigurationRunning)
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                else {
                    // Clearing the flag before disconnecting makes the following onDisconnect show
                    // the retry dialog.
                    IsConnectedSingleTime = false;
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Step the sequence is at. nextStepSetCommands advances it and executeCurrentStepSetCommands
     * runs it, and a failed report sets it straight to fail.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;
    /**
     * Passed by onCommandData, onDisconnect and cancelCommand to updateExecutionCommandStatus to
     * choose which icon to mark. nextStepSetCommands keeps it equal to currentStepSetCommand each
     * time it advances.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.start;

    /**
     * Advances currentStepSetCommand along a fixed chain and posts the step to run. It is posted
     * only after a step is reported as passed or failed, so each step runs only after the previous
     * one has an outcome.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
                InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
                // Transitions are hard-coded here rather than taken from enum order, so adding a
                // step means editing this switch, executeCurrentStepSetCommands and
                // makeCommandList together. For example, after a success at updateGlobalTXPower
                // the next step run is eddyStoneFrameTypeCommand.
                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepInstallationCommand.setRealTimeClock;
                        break;
                    case setRealTimeClock:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateHeartbeatInteral;
                        break;
                    case updateHeartbeatInteral:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateAdvertisementFrequency;
                        break;
                    case updateAdvertisementFrequency:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateGlobalTXPower;
                        break;
                    case updateGlobalTXPower:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneFrameTypeCommand;
                        break;
                    case eddyStoneFrameTypeCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIbeaconUUIDCommand;
                        break;
                    case eddyStoneIbeaconUUIDCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand;
                        break;
                    case eddyStoneIbeaconMajorMinorCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIbeaconBroadcastCommand;
                        break;
                    case eddyStoneIbeaconBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUidCommand;
                        break;
                    case eddyStoneUidCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUidBroadcastCommand;
                        break;
                    case eddyStoneUidBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateEddystoneUrlCommand;
                        break;
                    case updateEddystoneUrlCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUrlBroadcastCommand;
                        break;
                    case eddyStoneUrlBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneTlmBroadcastCommand;
                        break;
                    case eddyStoneTlmBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveMainTaskInterval;
                        break;
                    case saveMainTaskInterval:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveBatteryTaskInterval;
                        break;
                    case saveBatteryTaskInterval:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveScannedCoolerSN;
                        break;
                    case saveScannedCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                        break;
                    case saveAssociateStatusWithTime:
                        // The association place preference picks the last device write: 0 goes to
                        // setAdvertismentOFF and 1 goes to setAdvertismentON. Any other value
                        // leaves the step at saveAssociateStatusWithTime, so that step runs again.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0)
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentOFF;
                        else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1)
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentON;
                        break;
                    case setAdvertismentOFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    case setAdvertismentON:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    // fail and doAssociation map to themselves. They end the chain because their
                    // handlers send no command, so nothing posts this runnable again from them.
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    default:
                        break;
                }
                // Keeping the detail step in line here makes the next reply or timeout mark the
                // icon of the step about to run.
                currentStepSetCommandDetail = currentStepSetCommand;
                // Posting instead of calling directly lets the current handler callback return
                // before the next step starts.
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Runs the builder for currentStepSetCommand. Each builder ends in FetchData, whose reply
     * later re-enters the chain through updateExecutionCommandStatus.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
            switch (currentStepSetCommand) {
                // start sends nothing and just advances, so initExecuteForAssociation only has to
                // reset to start and post this runnable.
                case start:
                    if (mHandler != null)
                        mHandler.post(nextStepSetCommands);
                    break;
                case setRealTimeClock:
                    setRealTimeClock();
                    break;
                case updateHeartbeatInteral:
                    updateHeartbeatInteral();
                    break;
                case updateAdvertisementFrequency:
                    updateAdvertisementFrequency();
                    break;
                case updateGlobalTXPower:
                    updateGlobalTXPower();
                    break;
                case eddyStoneFrameTypeCommand:
                    eddyStoneFrameTypeCommand();
                    break;
                case eddyStoneIbeaconUUIDCommand:
                    eddyStoneIbeaconUUIDCommand();
                    break;
                case eddyStoneIbeaconMajorMinorCommand:
                    eddyStoneIbeaconMajorMinorCommand();
                    break;
                case eddyStoneIbeaconBroadcastCommand:
                    eddyStoneIbeaconBroadcastCommand();
                    break;
                case eddyStoneUidCommand:
                    eddyStoneUidCommand();
                    break;
                case eddyStoneUidBroadcastCommand:
                    eddyStoneUidBroadcastCommand();
                    break;
                case updateEddystoneUrlCommand:
                    updateEddystoneUrlCommand();
                    break;
                case eddyStoneUrlBroadcastCommand:
                    eddyStoneUrlBroadcastCommand();
                    break;
                case eddyStoneTlmBroadcastCommand:
                    eddyStoneTlmBroadcastCommand();
                    break;
                case saveMainTaskInterval:
                    saveMainTaskInterval();
                    break;
                case saveBatteryTaskInterval:
                    saveBatteryTaskInterval();
                    break;
                case saveScannedCoolerSN:
                    saveScannedCoolerSN();
                    break;
                case saveAssociateStatusWithTime:
                    saveAssociateStatusWithTime();
                    break;
                case setAdvertismentOFF:
                    setAdvertismentOFF();
                    break;
                case setAdvertismentON:
                    setAdvertismentON();
                    break;
                case fail:
                    fail();
                    break;
                case doAssociation:
                    doAssociation();
                    break;
                default:
                    break;
            }
        }
    };
    private TextView txtFrigoAssociationUploadFailedCount;
    private TextView txtFrigoAssociationUploadSuccessCount;
    private TextView txtFrigoUploadAssociationCurrentMessage;
    private TextView txtFrigoUploadAssociationStatus;
    /**
     * Upload tallies shown in the upload dialog. They change only on the UI thread, and
     * onPostExecute reads failed_upload_count to choose the final dialog.
     */
    private int failed_upload_count = 0;
    private int success_upload_count = 0;
    /**
     * Index in listAssignedDeviceModel of the row being uploaded. It advances after each accepted
     * or rejected row, but not on a null response, which stops the upload at that row.
     */
    private int current_uploading_index = 0;
    /**
     * Number of rows to upload, used as the denominator of the status text, for example Status
     * 2/5.
     */
    private int offline_associated_device_count = 0;
    /**
     * Snapshot of the AssignedDevice table, newest AssociatedOn first. Rows are deleted from the
     * table as they are handled but stay in this list, which is walked by index.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload task is running. StartUploadOfflineAssociationData starts no second
     * task until onPostExecute clears it.
     */
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;
    private Dialog uploadAssociationDialog = null;
    /**
     * Checked before each server reply is handled; when true, the upload stops with a false
     * result.
     */
    private boolean isCancel = false;
    /**
     * Uptime in ms at which the scan timer started; updateTimerThread shows the elapsed time from
     * it.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;
    /**
     * Shows the elapsed scan time as mm:ss in the message line and reschedules itself every 300 ms
     * until stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;

                // Example: 75300 ms elapsed gives secs 75, then mins 1 and secs 15, shown as
                // 01:15.
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                int milliseconds = (int) (updatedTime % 1000);
                String updateTime = String.format("%02d", mins) + ":" + String.format("%02d", secs);
                sendUpdate("Scanning Timer - " + updateTime, false);
                // Posted on mHandler so that stopTimer's removeCallbacks on the same handler ends
                // the loop.
                mHandler.postDelayed(this, 300);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    // Life Cycle Methods
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the target from the intent, binds the views, builds the scanner and the connection
        // manager, then starts scanning at once; there is no separate start action.
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        MyBugfender.Log.w(TAG, "onCreate");
        // Missing extras leave the defaults: device 0, empty serials and an empty MAC, and an
        // empty MAC means no scan result is ever accepted.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
                CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
                BTSN = getIntent().getExtras().getString("BTSN", "");
                MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
            }
        }
        // Window features must be requested before setContentView, or the platform throws.
        bindViews();
        edt_CoolerSN.setText(CoolerSN);
        edt_BTSN.setText(BTSN);
        txt_macaddress.setText(MACAddress);

        // Only the advertisement row that matches the association place is shown. The same
        // preference decides which of the two steps runs and which icon makeCommandList registers.
        // With any other value, both rows keep the visibility set in the layout.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            llay_Set_Advertisment_OFF.setVisibility(View.VISIBLE);
            llay_Set_Advertisment_ON.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            llay_Set_Advertisment_OFF.setVisibility(View.GONE);
            llay_Set_Advertisment_ON.setVisibility(View.VISIBLE);
        }

        // The manager reports back to this activity through SmartDeviceCallback and is allowed two
        // connection attempts.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        // The scanner reports to this activity through ScannerCallback.
        createScanner();
        // Limits scanning to the target device; onDeviceFound checks the same MAC again.
        mScanner.setSpecificMacAddressForScanning(MACAddress);
        // All step, timeout and timer runnables are posted to this main-looper handler, so they
        // run one at a time on the UI thread.
        mHandler = new Handler(getMainLooper());
        // Needs the icon views bound above; it resets them to pending and builds the step-to-icon
        // map.
        makeCommandList();
        scanToConnect();
    }

    /**
     * Sets the layout, the toolbar and the labels, and takes the screen's views from its binding.
     * A screen for another device type with its own layout overrides this.
     */
    protected void bindViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffm2bb_association);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "FFM2BB Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Load Controls in Variable with ID
        final TextView txtCoolerSNLabel = binding.txtCoolerSNLabel;
        final TextView txtBTSNLabel = binding.txtBTSNLabel;
        final TextView txtMACAddressLabel = binding.txtMACAddressLabel;

        // Label texts come from the Language singleton, with the English text given as the
        // fallback argument.
        txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        txtMACAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = binding.edtCoolerSN;
        edt_BTSN = binding.edtBTSN;
        txt_macaddress = binding.txtMacAddress;
        img_ble_status = binding.imgBleStatus;
        txt_devicestatus = binding.txtDeviceStatus;
        txt_firmware = binding.txtFirmware;
        progressBar = binding.progressBar;
        txt_message = binding.txtMessage;

        img_setRTC = binding.imgSetRTC;
        img_updateHeartbeatInteral = binding.imgUpdateHeartbeatInterval;
        img_updateAdvertisementFrequency = binding.imgUpdateAdvertisementFrequency;
        img_updateGlobalTXPower = binding.imgUpdateGlobalTXPower;
        img_Enable_iBeacon_and_Eddystone_frame = binding.imgEnableIBeaconEddystoneFrame;
        img_Configure_iBeacon_UUID = binding.imgConfigureIBeaconUUID;
        img_Configure_iBeacon_MajorMinor = binding.imgConfigureMajorMinor;
        img_Configure_iBeacon_Broadcast = binding.imgConfigureIBeaconBroadcast;
        img_Configure_Eddystone_UID = binding.imgConfigureEddystoneUID;
        img_Configure_Eddystone_UID_Broadcast = binding.imgConfigureEddystoneUIDBroadcast;
        img_Configure_Eddystone_URL = binding.imgConfigureEddystoneURL;
        img_Configure_Eddystone_URL_Broadcast = binding.imgConfigureEddystoneURLBroadcast;
        img_Configure_Eddystone_TLM_Broadcast = binding.imgConfigureEddystoneTLMBroadcast;
        img_Configure_Main_Task_Interval = binding.imgConfigureMainTaskInterval;
        img_Configure_Battery_Task_Interval = binding.imgConfigureBatteryTaskInterval;
        img_saveCoolerSN = binding.imgSaveCoolerSN;
        img_saveAssociationStatus = binding.imgSaveAssociationStatus;
        img_Set_Advertisment_OFF = binding.imgSetAdvertisementOFF;
        img_Set_Advertisment_ON = binding.imgSetAdvertisementON;
        llay_Set_Advertisment_OFF = binding.layoutSetAdvertisementOFF;
        llay_Set_Advertisment_ON = binding.layoutSetAdvertisementON;
        img_DFU = binding.imgDFU;
    }

    /**
     * The scanner, named for the screen.
     */
    protected void createScanner() {
        mScanner = new BluetoothLeScanner("FGFFM2BBAssociation", this, getApplicationContext(), false, false);
    }

    /**
     * Scans for 60000 ms with the screen's scan type.
     */
    protected void startScan() {
        mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.FFM2BBInstallation);
    }

    // Disable BACK Key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so only the menu items and the dialog buttons
        // leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Titles are localized each time the menu is prepared, and the db backup item is hidden
        // whenever the menu contains it.
        MenuItem home = menu.findItem(R.id.action_home);
        home.setTitle(language.get("FrigoMenuHome", "Home"));

        MenuItem uploadAssociationData = menu.findItem(R.id.action_upload_association_data);
        uploadAssociationData.setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));

        MenuItem successAssociationInfo = menu.findItem(R.id.action_success_association_info);
        successAssociationInfo.setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));

        MenuItem failureAssociationInfo = menu.findItem(R.id.action_failure_association_info);
        failureAssociationInfo.setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));

        MenuItem logout = menu.findItem(R.id.action_logout);
        logout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        MenuItem associationOverview = menu.findItem(R.id.action_association_overview);
        associationOverview.setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        MenuItem dbBackup = menu.findItem(R.id.action_db_backup);
        if (dbBackup != null)
            dbBackup.setVisible(false);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item hands navigation to FGUtils. The scan and the connection are released
        // only in onDestroy.
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_home:
                FGUtils.goToHome(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, true);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // BLE Device Scanning Methods
    private void scanToConnect() {
        // Restarts a scan for the target MAC together with the timer. IsDeviceFoundInScan is set
        // true before the old scan stops, so any onScanFinished for that scan skips the not-found
        // dialog. It is cleared just before the new scan, so that scan can report not found.
        if (mScanner != null) {
            stopTimer();
            this.IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (progressBar != null)
                progressBar.setIndeterminate(true);

            startTimer();
            this.IsDeviceFoundInScan = false;
            // The scan runs for 60000 ms with the FFM2BBInstallation scan type. Hits arrive in
            // onDeviceFound and the end of the scan in onScanFinished.
            startScan();
        }
    }

    /**
     * Handles each scan result on the UI thread, because it touches views. Only a device whose
     * address equals MACAddress, ignoring case, is taken: the scan and the timer stop and a
     * connection begins. Every other result is logged and dropped.
     */
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, final Context context, final boolean thirdPartyScanEnable, SmartDeviceModel dbDevice) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smartDevice != null && mDeviceStore != null) {
                        if (!TextUtils.isEmpty(MACAddress)) {
                            String AddressSmartDevice = smartDevice.getAddress();
                            if (MACAddress.equalsIgnoreCase(AddressSmartDevice)) {
                                MyBugfender.Log.w(TAG, "Device Available MACAddress : " + AddressSmartDevice);
                                // Marked found before the scan stops, so the scan-finished
                                // callback does not show the not-found dialog.
                                IsDeviceFoundInScan = true;
                                if (progressBar != null)
                                    progressBar.setIndeterminate(false);
                                if (mScanner != null) {
                                    stopTimer();
                                    mScanner.stopScanDevice();
                                }
                                // Stored in the shared Utils field, which
                                // initExecuteForAssociation, FetchData and ConnectionRetry later
                                // read to know that a device was chosen.
                                Utils.smartDeviceForDashboardActivity = smartDevice;
                                if (isFirmwareUpdated) {
                                    connect(Utils.smartDeviceForDashboardActivity);
                                } else {
                                    startFirmwareUpdate(Utils.smartDeviceForDashboardActivity);
                                }
                            } else {
                                MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + AddressSmartDevice);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }

        });
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdPartyScanEnable, int errorCode) {
    }

    /**
     * When the scan ends without the target and the activity is still open, an error dialog is
     * shown whose dismissal starts a new scan. Scanning therefore repeats until the device is
     * found or the user leaves.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();

        if (progressBar != null)
            progressBar.setIndeterminate(false);
        if (!this.isFinishing()) {
            if (!IsDeviceFoundInScan) {
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 61, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        scanToConnect();
                    }
                });
            }
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
    }

    /**
     * The firmware-update row. DFU connects on its own, updates the firmware when a newer file
     * for the device type is in the base folder, and reports back through DFUCallback.
     */
    private void startFirmwareUpdate(SmartDevice smartDevice) {
        img_DFU.setColorFilter(getResources().getColor(R.color.orange));
        img_DFU.setImageResource(R.drawable.ic_pending_black_24dp);
        if (progressBar != null)
            progressBar.setIndeterminate(true);
        smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress(), null));
        if (dfu != null) {
            dfu.onDestroy();
        }
        dfu = new DFU(this, this, TAG);
        dfu.setIsDFUMacCommandSupported(true);
        // The bootloader advertises at the device's own address; types that answer
        // GET_DFU_MACADDRESS replace it with the address they report.
        dfu.setDFUMacAddress(smartDevice.getAddress());
        dfu.connect(smartDevice);
    }

    private void updateFirmwareUpdateStatus(boolean isSuccess) {
        img_DFU.setColorFilter(getResources().getColor(isSuccess ? R.color.green : R.color.coke_red));
        img_DFU.setImageResource(isSuccess ? R.drawable.ic_ok_black_24dp : R.drawable.ic_cancel_black_24dp);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice smartDevice, String updateMessage) {
        sendUpdate(updateMessage, false);
    }

    @Override
    public void onDFUProgress(SmartDevice smartDevice, int progressPercentage) {
        sendUpdate(language.get("FirmwareUpdate", "Firmware Update") + " : " + progressPercentage + "%", false);
    }

    /**
     * The device restarts after an update, so it is found again by a new scan before the
     * configuration connects.
     */
    @Override
    public void onDFUSuccess(SmartDevice smartDevice, String successMessage) {
        runOnUiThread(() -> {
            sendUpdate(successMessage, true);
            updateFirmwareUpdateStatus(true);
            isFirmwareUpdated = true;
            mHandler.postDelayed(this::scanToConnect, 1000);
        });
    }

    @Override
    public void onDFUFailure(SmartDevice smartDevice, String errorMessage) {
        firmwareUpdateFailed(errorMessage);
    }

    @Override
    public void onDFUFileMissing(SmartDevice smartDevice, String message) {
        firmwareUpdateFailed(message);
    }

    /**
     * Marks the firmware-update row failed; dismissing error 58 scans and tries again.
     */
    private void firmwareUpdateFailed(String message) {
        runOnUiThread(() -> {
            sendUpdate(message, true);
            if (progressBar != null)
                progressBar.setIndeterminate(false);
            updateFirmwareUpdateStatus(false);
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, dialog -> scanToConnect());
        });
    }

    // Connection Methods
    private void connect(SmartDevice smartDevice) {
        // Resets per-connection state before connecting: both flags cleared, all step icons back
        // to pending and the status shown as disconnected. The BLE password is looked up for the
        // device address and set before SmartDeviceManager.connect, whose outcome arrives in
        // onConnect or onDisconnect.
        MyBugfender.Log.w(TAG, "connect");
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            progressBar.setIndeterminate(true);
            // Resetting the icons here lets a retried connection start the step list afresh after
            // an earlier failure.
            makeCommandList();
            IsConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Shows the link state only through the status text and the Bluetooth icon. It touches views,
     * so callers run it on the UI thread.
     */
    private void IsConnected(boolean isConnected) {
        if (isConnected) {
            txt_devicestatus.setText(language.get("FrigoDeviceStatusConnected", "Device Status : CONNECTED"));
            img_ble_status.setColorFilter(getResources().getColor(R.color.green));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txt_devicestatus.setText(language.get("FrigoDeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            img_ble_status.setColorFilter(getResources().getColor(R.color.coke_red));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Records the device type and marks this attempt as connected before posting the UI work, so a
     * later disconnect is not treated as a failed attempt. On the UI thread it shows the firmware
     * number and begins the association setup.
     */
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        this.smartDeviceType = smartDevice.getSmartDeviceType();
        this.IsConnectedSingleTime = true;
        runOnUiThread(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                try {
                    IsConnected(true);
                    if (connectionManager != null) {
                        MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                        txt_firmware.setText(language.get("FrigoFirmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                        initExecuteForAssociation();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Loads the setup data for the connected device and, if it is complete, starts the step
     * sequence 500 ms later. The unassigned device row is found by MAC, then the config JSON of
     * its type. The JSON gives the default settings, and the row supplies the beacon identifiers
     * and the URL. With no matching row nothing further happens. With no config row, the device is
     * disconnected and an error dialog leads to the next screen. An empty config shows the
     * configurationMissing dialog without disconnecting.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            List<SqLiteUnassignedDeviceModel> unassignedDeviceList = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});
            if (unassignedDeviceList.size() > 0) {
                SqLiteUnassignedDeviceModel unassignedDevice = unassignedDeviceList.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> smartDeviceTypeConfigList = sqLiteSmartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ?", new String[]{Integer.toString(unassignedDevice.getSmartDeviceTypeId())});
                if (smartDeviceTypeConfigList.size() > 0) {
                    SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = smartDeviceTypeConfigList.get(0);
                    if (TextUtils.isEmpty(smartDeviceTypeConfigModel.getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String SmartDeviceTypeConfig = smartDeviceTypeConfigModel.getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig);
                        JSONObject json = new JSONObject(SmartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(json);
                        // The per-device values override whatever the type config held for these
                        // fields.
                        smartDeviceDefaultConfiguration.URLstring = unassignedDevice.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = unassignedDevice.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = unassignedDevice.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = unassignedDevice.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = unassignedDevice.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = unassignedDevice.getIBeaconMinor();
                        // After the 500 ms pause the link is checked again. If it has dropped, the
                        // retry dialog is shown instead of starting the sequence.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionManager != null) {
                                    if (connectionManager.isDisconnected()) {
                                        IsConnectedSingleTime = false;
                                        ConnectionRetry();
                                    } else {
                                        // The sequence always restarts from start, which sends
                                        // nothing and advances to setRealTimeClock.
                                        isConfigurationRunning = true;
                                        currentStepSetCommand = ProcessStepInstallationCommand.start;
                                        currentStepSetCommandDetail = currentStepSetCommand;
                                        mHandler.post(executeCurrentStepSetCommands);
                                    }
                                }
                            }
                        }, 500);
                    }
                } else {
                    // The disconnect is posted to the UI thread while the error dialog is shown;
                    // dismissing the dialog opens the next screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                            if (connectionManager != null) {
                                connectionManager.disconnect(false);
                            }
                        }

                    });
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 69, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Status text from the library is shown in the message line without a toast.
     */
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean error) {
        sendUpdate(message, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + message + " Failure : " + error);
    }

    /**
     * Cancels any pending timeout, fails the awaited step if the sequence was running, and shows
     * the disconnected state. The retry dialog appears only when the link dropped before onConnect
     * for this attempt, or after a timeout outside the sequence. The flag is then set, so a second
     * disconnect does not show the dialog again.
     */
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHandler != null)
                        mHandler.removeCallbacks(cancelCommand);
                    // During the sequence, a disconnect counts as failure of the awaited step,
                    // which leads to fail. After doAssociation the awaited step has no icon, so
                    // nothing happens.
                    if (isConfigurationRunning)
                        updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                    sendUpdate(language.get("Disconnected", "Disconnected"), true);

                    IsConnected(false);
                    if (progressBar != null)
                        progressBar.setIndeterminate(false);
                    if (!IsConnectedSingleTime) {
                        IsConnectedSingleTime = true;
                        ConnectionRetry();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Only logged; the sequence reacts to onCommandData, not to data transfers.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> payload, ByteArrayOutputStream byteArrayOutputStream) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    /**
     * Reply to the last command sent. Only the first entry's StatusId is read: 1 means the step
     * passed, and any other value fails it. Replies that arrive while the sequence is not running
     * are ignored.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModelList, ByteArrayOutputStream byteArrayOutputStream) {
        MyBugfender.Log.w(TAG, "onCommandData");
        boolean success = false;
        if (isConfigurationRunning) {
            CommandDataModel commandData = commandDataModelList.get(0);
            if (commandData.StatusId == 1)
                success = true;
            updateExecutionCommandStatus(currentStepSetCommandDetail, success);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    public void onUpdate(SmartDevice smartDevice, String message) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(message, false);
    }

    /**
     * Can be called from any thread. The log line is written at once, while the text view and the
     * optional toast are updated on the UI thread. The message line keeps only the latest text.
     */
    private void sendUpdate(final String text, final Boolean showToast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showToast)
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                if (txt_message != null)
                    txt_message.setText("" + text);
            }
        });
    }

    /**
     * Offers a Yes/No retry only when a device has been chosen; Yes rescans and No goes home. It
     * is synchronized on the activity, as are executeCommand and the upload methods.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {

                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // Execute Command Methods
    private void FetchData(Commands command, final byte[] value, final int delay) {
        // Gate used by every step builder. The third argument is the delay before sending, not a
        // reply timeout; the timeout is always defaultCommandTimeout. So FetchData(cmd, v, 100)
        // sends after 100 ms and fails the step if no reply comes within another 5000 ms. A link
        // that is not ready gets the retry dialog, and with no chosen device or no manager an
        // error dialog with no follow-up action appears. In both cases this method reports no step
        // result.
        MyBugfender.Log.d(TAG, "FetchData command => " + command.name() + " value => " + Utils.bytesToHex(value));
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(command, value, defaultCommandTimeout, false, delay);
            } else {
                ConnectionRetry();
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 68, "FF0000", true, null);
        }
    }

    /**
     * Sends the command after the given delay. Any old timeout is removed and a new one armed
     * before sending, so only the newest command can time out. A timeOutMs of zero or less sends
     * with no timeout. showMessage adds a toast; otherwise the command is only logged.
     */
    synchronized private void executeCommand(final Commands c, final byte[] value, final Integer timeOutMs, final boolean showMessage, final int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = c;
                mHandler.removeCallbacks(cancelCommand);
                if (timeOutMs > 0) {
                    mHandler.postDelayed(cancelCommand, timeOutMs);
                }
                if (showMessage) {
                    sendUpdate("Executing command:" + c.toString(), showMessage);
                } else
                    MyBugfender.Log.w(TAG, "Executing command:" + c.toString());

                if (connectionManager != null) {
                    connectionManager.sendCommand(c, value);
                }
            }
        }, delay);

    }

    @Override
    protected void onDestroy() {
        // Stops the scan and the timer, drops any pending timeout and releases the connection
        // manager. The manager is set to null, so callbacks that check it do nothing afterwards.
        // IsDeviceFoundInScan is set first, so stopping the scan does not raise the not-found
        // dialog on a closing screen.
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            this.IsDeviceFoundInScan = true;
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
            if (dfu != null) {
                dfu.onDestroy();
                dfu = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Central result handler for a step. The timeout is removed before the UI post, so it cannot
     * fire in between. On success the icon turns green and the chain advances. On failure the icon
     * turns red, the sequence is marked stopped, and the step becomes fail, which
     * nextStepSetCommands keeps and then runs. Steps with no icon in the map are ignored entirely,
     * including the advance.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand updateCommandDetail, final boolean CommandStatus) {
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    ImageView imageView = installationCommandImageViewKeyList.get(updateCommandDetail);
                    if (imageView != null) {
                        if (CommandStatus) {
                            imageView.setColorFilter(getResources().getColor(R.color.green));
                            imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                            mHandler.post(nextStepSetCommands);
                        } else {
                            imageView.setColorFilter(getResources().getColor(R.color.coke_red));
                            imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                            isConfigurationRunning = false;
                            currentStepSetCommand = ProcessStepInstallationCommand.fail;
                            mHandler.post(nextStepSetCommands);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets every step icon to the pending look and rebuilds the step-to-icon map. Only the
     * advertisement step chosen by the association place is registered, so only that one can be
     * marked.
     */
    private void makeCommandList() {
        img_setRTC.setColorFilter(getResources().getColor(R.color.orange));
        img_setRTC.setImageResource(R.drawable.ic_pending_black_24dp);
        img_updateHeartbeatInteral.setColorFilter(getResources().getColor(R.color.orange));
        img_updateHeartbeatInteral.setImageResource(R.drawable.ic_pending_black_24dp);
        img_updateAdvertisementFrequency.setColorFilter(getResources().getColor(R.color.orange));
        img_updateAdvertisementFrequency.setImageResource(R.drawable.ic_pending_black_24dp);
        img_updateGlobalTXPower.setColorFilter(getResources().getColor(R.color.orange));
        img_updateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Enable_iBeacon_and_Eddystone_frame.setColorFilter(getResources().getColor(R.color.orange));
        img_Enable_iBeacon_and_Eddystone_frame.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_iBeacon_UUID.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_iBeacon_UUID.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_iBeacon_MajorMinor.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_iBeacon_MajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_iBeacon_Broadcast.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_iBeacon_Broadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Eddystone_UID.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Eddystone_UID.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Eddystone_UID_Broadcast.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Eddystone_UID_Broadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Eddystone_URL.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Eddystone_URL.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Eddystone_URL_Broadcast.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Eddystone_URL_Broadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Eddystone_TLM_Broadcast.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Eddystone_TLM_Broadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Main_Task_Interval.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Main_Task_Interval.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Configure_Battery_Task_Interval.setColorFilter(getResources().getColor(R.color.orange));
        img_Configure_Battery_Task_Interval.setImageResource(R.drawable.ic_pending_black_24dp);
        img_saveCoolerSN.setColorFilter(getResources().getColor(R.color.orange));
        img_saveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);
        img_saveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange));
        img_saveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Set_Advertisment_OFF.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisment_OFF.setImageResource(R.drawable.ic_pending_black_24dp);
        img_Set_Advertisment_ON.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisment_ON.setImageResource(R.drawable.ic_pending_black_24dp);

        // Cleared first because connect calls this again for each new attempt.
        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setRealTimeClock, img_setRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateHeartbeatInteral, img_updateHeartbeatInteral);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateAdvertisementFrequency, img_updateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateGlobalTXPower, img_updateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneFrameTypeCommand, img_Enable_iBeacon_and_Eddystone_frame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconUUIDCommand, img_Configure_iBeacon_UUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand, img_Configure_iBeacon_MajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconBroadcastCommand, img_Configure_iBeacon_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidCommand, img_Configure_Eddystone_UID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidBroadcastCommand, img_Configure_Eddystone_UID_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateEddystoneUrlCommand, img_Configure_Eddystone_URL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUrlBroadcastCommand, img_Configure_Eddystone_URL_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneTlmBroadcastCommand, img_Configure_Eddystone_TLM_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveMainTaskInterval, img_Configure_Main_Task_Interval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveBatteryTaskInterval, img_Configure_Battery_Task_Interval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveScannedCoolerSN, img_saveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveAssociateStatusWithTime, img_saveAssociationStatus);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0)
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentOFF, img_Set_Advertisment_OFF);
        else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1)
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON, img_Set_Advertisment_ON);
    }

    /**
     * The payload is the library's UTC time encoding for the connected device.
     */
    private void setRealTimeClock() {
        byte[] RealTimeClockByteData = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        FetchData(Commands.SET_REAL_TIME_CLOCK, RealTimeClockByteData, 100);
    }

    /**
     * Two bytes: the health interval, then the environment event interval.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a value of 300 would go out
     * as 44 (0x2C); each value must fit in 0–255.
     */
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream heartbeatbyte = new ByteArrayOutputStream();
        heartbeatbyte.write(smartDeviceDefaultConfiguration.HealthInterval);
        heartbeatbyte.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] value = heartbeatbyte.toByteArray();
        FetchData(Commands.SET_INTERVAL, value, 100);
    }

    /**
     * The advertisement frequency is sent as two little-endian bytes; for example 1000 (0x03E8)
     * becomes E8 03. If the payload cannot be built, the timeout handler is posted at once, which
     * fails this step.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream advertisementFrequency = new ByteArrayOutputStream();
            ByteBuffer buf = ByteBuffer.allocate(2);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            advertisementFrequency.write(buf.array());
            byte[] value = advertisementFrequency.toByteArray();
            FetchData(Commands.SET_ADVERTISING_PERIOD, value, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three bytes: 0x01, 0x01, and the global TX power cast to one byte, so -4 is sent as 0xFC.
     * Byte order has no effect on a one-byte buffer.
     */
    private void updateGlobalTXPower() {

        try {
            ByteArrayOutputStream txPower = new ByteArrayOutputStream();

            txPower.write(0x01);
            txPower.write(0x01);

            ByteBuffer buf = ByteBuffer.allocate(1);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            txPower.write(buf.array());

            byte[] value = txPower.toByteArray();
            FetchData(Commands.SET_GLOBAL_TX_POWER, value, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Ten bytes: 0x01, 0x01, four frame enable values (iBeacon, UID, URL, TLM), then the four
     * matching energy-saving values. Each value is cut to its low byte.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream frameType = new ByteArrayOutputStream();
        frameType.write(0x01);
        frameType.write(0x01);
        frameType.write(smartDeviceDefaultConfiguration.iBeaconframe);
        frameType.write(smartDeviceDefaultConfiguration.UIDFrame);
        frameType.write(smartDeviceDefaultConfiguration.URLframe);
        frameType.write(smartDeviceDefaultConfiguration.TLMFrame);
        frameType.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        frameType.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        frameType.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        frameType.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] value = frameType.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, value, 100);
    }

    /**
     * Sends 0x02, 0x01, then the iBeacon UUID decoded from hex after its dashes are removed. A
     * null UUID is treated as an empty string, and a decode error posts the timeout handler, which
     * fails the step.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream UUID = new ByteArrayOutputStream();
            UUID.write(0x02);
            UUID.write(0x01);
            String iBeaconUUIDstring = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            iBeaconUUIDstring = iBeaconUUIDstring.replace("-", "");
            byte[] byteUuid = Utils.hexToBytes(iBeaconUUIDstring);
            UUID.write(byteUuid);
            byte[] value = UUID.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven bytes: 0x02, 0x02, then major and minor as two little-endian bytes each, then the RSSI
     * at one metre as one byte. For major 258 (0x0102) the two bytes are 02 01.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream majorMinor = new ByteArrayOutputStream();
        majorMinor.write(0x02);
        majorMinor.write(0x02);
        byte[] bytesMajor = new byte[2];
        bytesMajor[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        bytesMajor[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF);
        try {
            majorMinor.write(bytesMajor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        byte[] bytesMinor = new byte[2];
        bytesMinor[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        bytesMinor[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF);
        try {
            majorMinor.write(bytesMinor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        // write(int) declares no IOException, unlike the inherited write(byte[]), so this call
        // needs no try block.
        majorMinor.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] value = majorMinor.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, value, 100);
    }

    /**
     * iBeacon broadcast settings: block 0x02 with sub-command 0x03.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(0x02, 0x03);
    }

    /**
     * Builds the 8-byte broadcast settings for one frame type: CC, SC, the TX power byte, the
     * interval as two little-endian bytes, the energy-saving TX power byte, and the energy-saving
     * interval as two little-endian bytes. CC also picks which config fields are used: 0x02
     * iBeacon, 0x03 UID, 0x04 URL, 0x05 TLM; any other CC sends zeros. Example: intervals of 1000
     * and 5000 give E8 03 and 88 13.
     */
    private void updateEddystoneBroadcast(int CC, int SC) {
        try {
            ByteArrayOutputStream broadcast = new ByteArrayOutputStream();
            broadcast.write(CC);
            broadcast.write(SC);

            int TXPower = 0, EnergySavingTXPower = 0;
            short AdvertialInterval = 0, EnergySavingAdvertialInterval = 0;
            switch (CC) {
                case 0x02:
                    TXPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertialInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertialInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 0x03:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 0x04:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 0x05:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertialInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }
            broadcast.write((byte) TXPower);
            ByteBuffer buffer1 = ByteBuffer.allocate(2);
            buffer1.order(ByteOrder.LITTLE_ENDIAN);
            buffer1.putShort(AdvertialInterval);
            broadcast.write(buffer1.array());
            broadcast.write((byte) EnergySavingTXPower);
            ByteBuffer buffer2 = ByteBuffer.allocate(2);
            buffer2.order(ByteOrder.LITTLE_ENDIAN);
            buffer2.putShort(EnergySavingAdvertialInterval);
            broadcast.write(buffer2.array());

            byte[] value = broadcast.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Fixed 19-byte layout: 0x03, 0x01, a 10-byte namespace, a 6-byte instance id, and a last byte
     * that stays 0. Arrays.copyOf pads short decoded values with zeros and cuts long ones, so each
     * field always has its exact size. For example, a 4-byte namespace fills bytes 2–5 and leaves
     * 6–11 zero. A null field throws, and the timeout handler then fails the step.
     */
    private void eddyStoneUidCommand() {

        try {
            String uidNameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String uidInstanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte[] allByteArray = new byte[1 + 1 + 10 + 6 + 1];

            allByteArray[0] = 0x03;
            allByteArray[1] = 0x01;

            byte[] byteUidNameSpace = Arrays.copyOf(Utils.hexToBytes(uidNameSpace), 10);
            byte[] byteuidInstanceId = Arrays.copyOf(Utils.hexToBytes(uidInstanceId), 6);

            System.arraycopy(byteUidNameSpace, 0, allByteArray, 2, byteUidNameSpace.length);
            System.arraycopy(byteuidInstanceId, 0, allByteArray, 2 + byteUidNameSpace.length, byteuidInstanceId.length);

            FetchData(Commands.SET_EDDYSTONE, allByteArray, 100);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * UID frame broadcast settings: block 0x03 with sub-command 0x03.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(0x03, 0x03);
    }

    /**
     * Packs the device's Eddystone URL into 19 bytes: 0x04, 0x01, a scheme code, then 16 bytes of
     * compressed URL. The scheme code is the index in Utils.urlSchemePrefix of a prefix found in
     * the string, and that prefix is removed. The text is then split at the first
     * Utils.urlDomainCode entry found: the part before it is copied, the domain index is written
     * as one byte, and the rest follows. Unused bytes stay zero.
     */
    private void updateEddystoneUrlCommand() {
        byte[] allByteArray = null;
        try {
            allByteArray = new byte[1 + 1 + 1 + 16];
            allByteArray[0] = 0x04;
            allByteArray[1] = 0x01;
            String urlstring = smartDeviceDefaultConfiguration.URLstring;

            byte schemeType = 0x00;
            int schemeStringIndex = 0;
            // The loop does not stop at a match. If several prefixes occur, the last one in array
            // order sets the scheme code, and every prefix found is removed.
            for (int index = 0; index < Utils.urlSchemePrefix.length; index++) {
                schemeStringIndex = urlstring.indexOf(Utils.urlSchemePrefix[index]);
                if (schemeStringIndex > -1) {
                    schemeType = (byte) index;
                    urlstring = urlstring.replace(Utils.urlSchemePrefix[index], "");
                }
            }
            String HTextension = "";
            // Index into Utils.urlDomainCode of the matched domain, -1 when none matched
            int domainCodeIndex = -1;
            // This loop stops at the first match in array order, not at the match that comes
            // earliest in the string.
            for (int index = 0; index < Utils.urlDomainCode.length; index++) {
                int domainStringIndex = urlstring.indexOf(Utils.urlDomainCode[index]);
                if (domainStringIndex > -1) {
                    HTextension = urlstring.substring(domainStringIndex + Utils.urlDomainCode[index].length(), urlstring.length());
                    urlstring = urlstring.substring(0, domainStringIndex);
                    domainCodeIndex = index;
                    break;
                }
            }
            allByteArray[2] = schemeType;

            // For URLs containing eiot.co, the path after the first slash is replaced by its
            // trimmed form.
            if (urlstring.indexOf("eiot.co") > -1) {
                if (urlstring.indexOf('/') > -1) {
                    String urlArgument = urlstring.substring(urlstring.indexOf('/') + 1);
                    if (!urlArgument.equalsIgnoreCase("")) {
                        urlstring = urlstring.replace(urlArgument, String.valueOf(urlstring.substring(urlstring.indexOf('/') + 1).trim()));
                    }
                }
            }

            byte[] urlstringByte = urlstring.getBytes();
            // The text before the domain is capped at 16 bytes, or 15 when a domain code follows.
            // Example: 5 bytes fill indices 3–7, the domain code goes to 8, and up to 10 bytes of
            // the remainder go to 9–18.
            int maxUrlLength = allByteArray.length - 3 - (domainCodeIndex > -1 ? 1 : 0);
            int urlLength = urlstringByte.length > maxUrlLength ? maxUrlLength : urlstringByte.length;
            System.arraycopy(urlstringByte, 0, allByteArray, 3, urlLength);

            if (domainCodeIndex > -1) {
                if (HTextension.isEmpty() || HTextension.equalsIgnoreCase("") || HTextension.length() == 0) {
                    // When nothing follows the matched domain, index 0 is written as 0x07 instead;
                    // every other index is written as it is.
                    if (domainCodeIndex == 0) {
                        allByteArray[3 + urlLength] = (byte) 0x07;
                    } else {
                        allByteArray[3 + urlLength] = (byte) domainCodeIndex;
                    }
                } else {
                    allByteArray[3 + urlLength] = (byte) domainCodeIndex;
                }
            }

            // Runs when text follows the matched domain, and the copy is capped at the space left
            // after the domain byte. When no domain matched, the remainder is empty and nothing is
            // copied.
            if (!HTextension.isEmpty() || !HTextension.equalsIgnoreCase("") || HTextension.length() > 0) {
                if (urlstring.indexOf("eiot.co") > -1)
                    HTextension += "";
                byte[] HTextensionByte = HTextension.getBytes();
                int HTextensionLength = HTextensionByte.length > (allByteArray.length - (3 + urlLength + 1)) ? allByteArray.length - (3 + urlLength + 1) : HTextensionByte.length;
                System.arraycopy(HTextensionByte, 0, allByteArray, 3 + urlLength + 1, HTextensionLength);
            }

            final byte[] allByteArrayfinal = allByteArray;
            // The send is delayed 100 ms here, and FetchData adds another 100 ms before the
            // command goes out.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, allByteArrayfinal, 100);
                }
            }, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * URL frame broadcast settings: block 0x04 with sub-command 0x03.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(0x04, 0x03);
    }

    /**
     * TLM frame broadcast settings: block 0x05 with sub-command 0x03.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(0x05, 0x03);
    }

    /**
     * Main task intervals, sent with SET_SH_APN as the SmartTrack AON screen sends them: type byte 3
     * followed by the GPRS, GPS and health intervals as 16-bit values.
     */
    private void saveMainTaskInterval() {
        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();
            requestDetailStream.write(3);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.GPSInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.SmartTrackAONHealthInterval);
            FetchData(Commands.SET_SH_APN, requestDetailStream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Battery task intervals: type byte 4 followed by the Wi-Fi intervals without and with motion.
     */
    private void saveBatteryTaskInterval() {
        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();
            requestDetailStream.write(4);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            FetchData(Commands.SET_SH_APN, requestDetailStream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Writes 0x03 followed by the edit box text in the platform default charset. The edit box can
     * have been changed since launch, so the serial written to the device may differ from the
     * CoolerSN extra that is stored locally.
     */
    private void saveScannedCoolerSN() {
        try
        {
            ByteArrayOutputStream serialNumber = new ByteArrayOutputStream();
            serialNumber.write(0x03);
            serialNumber.write(edt_CoolerSN.getText().toString().getBytes());
            byte[] value = serialNumber.toByteArray();
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Sends 0x01, 0x01, then the current time in whole seconds since the Unix epoch as a 4-byte
     * little-endian int; for example 0x12345678 is sent as 78 56 34 12.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream associationStatus = new ByteArrayOutputStream();
            associationStatus.write(0x01);
            associationStatus.write(0x01);
            Long tsLong = System.currentTimeMillis() / 1000;
            int ts = tsLong.intValue();
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(ts);
            associationStatus.write(buffer.array());
            byte[] value = associationStatus.toByteArray();
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Single byte 0x00 on SET_DEEP_SLEEP, sent when the association place is 0.
     */
    private void setAdvertismentOFF() {
        byte[] value = new byte[1];
        value[0] = (byte) 0x00;
        FetchData(Commands.SET_DEEP_SLEEP, value, 100);
    }

    /**
     * Single byte 0x01 on SET_DEEP_SLEEP, sent when the association place is 1.
     */
    private void setAdvertismentON() {
        byte[] value = new byte[1];
        value[0] = (byte) 0x01;
        FetchData(Commands.SET_DEEP_SLEEP, value, 100);
    }

    /**
     * Last step after a failure: resets the sequence to start, disconnects, and shows an error
     * whose dismissal rescans. isConfigurationRunning is already false here, so the resulting
     * onDisconnect marks no icon. Because the attempt had connected, it shows no retry dialog
     * either.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanToConnect();
                }
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Final step once every device write has passed. It disconnects, turns the Bluetooth adapter
     * off, and saves the association locally, which turns the adapter back on a second later. When
     * online it then uploads every stored association. Offline, an error dialog leads home and the
     * rows stay stored. Online with no stored rows, nothing further is shown.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGFFM2BBAssociation.this, true);
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(this)) {
            // Rows are ordered by AssociatedOn, parsed through strftime, newest first.
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            if (listAssignedDeviceModel != null) {
                offline_associated_device_count = listAssignedDeviceModel.size();
                if (offline_associated_device_count > 0) {
                    if (offline_associated_device_count > 0) {
                        StartUploadOfflineAssociationData();
                    }
                }
            }
        } else {
            MyBugfender.Log.i(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FGUtils.goToHome(FGFFM2BBAssociation.this);
                }
            });
        }
    }

    /**
     * Starts at most one upload task. On API 11 and later it runs on the shared thread pool
     * executor instead of the serial default.
     */
    private synchronized void StartUploadOfflineAssociationData() {
        if (asyncTask_UploadOfflineAssociationData == null) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask_UploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
            } else {
                asyncTask_UploadOfflineAssociationData.execute("UploadOfflineAssociationData");
            }
        }
    }

    /**
     * Builds the progress dialog and keeps its text views in fields, which the update helpers
     * write to. It must run before any of them, which onPreExecute ensures.
     */
    private void ShowUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(FGFFM2BBAssociation.this);
        DialogUploadAssociationBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FGFFM2BBAssociation.this), R.layout.dialog_upload_association, null, false);
        View v = dialogBinding.getRoot();
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(v);

        txtFrigoAssociationUploadFailedCount = dialogBinding.txtAssociationUploadFailedCount;
        txtFrigoAssociationUploadSuccessCount = dialogBinding.txtAssociationUploadSuccessCount;
        txtFrigoUploadAssociationCurrentMessage = dialogBinding.txtUploadAssociationCurrentMessage;
        txtFrigoUploadAssociationStatus = dialogBinding.txtUploadAssociationStatus;

        txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
        txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
        uploadAssociationDialog.show();
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null) {
            if (uploadAssociationDialog.isShowing())
                uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Runs the whole upload chain on a worker thread and shows the outcome on the UI thread.
     */
    private class AsyncTask_UploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... params) {
            return getUploadOfflineAssociationDataResponse();
        }

        /**
         * Any rejected row shows the failure dialog; otherwise a true result shows the success
         * dialog, and both lead to the next screen. A false result with no rejections shows
         * nothing more here, because the error dialogs were raised during the upload. The counter
         * updates were queued on the UI thread earlier, so failed_upload_count already includes
         * them.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            boolean _result = (Boolean) result;
            dismissUploadAssociationDialog();

            if (failed_upload_count > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFM2BBAssociation.this, 60, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            } else if (_result) {
                FGUtils.showCustomSuccessDialog(FGFFM2BBAssociation.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            }
            // Cleared so that a later call can start a new task.
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    /**
     * Uploads the row at current_uploading_index and, through
     * setUploadOfflineAssociationDataResponse, recurses to the next row, so one call handles the
     * whole list. It returns true once the index passes the last row. It returns false when a
     * request ends in an HTTP or connection error, when the network is down, or when the list is
     * empty. Each request is a POST carrying the token, user name,
     * cooler id, MAC and association time.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null && listAssignedDeviceModel.size() > 0) {
                    if (current_uploading_index < listAssignedDeviceModel.size()) {
                        MyBugfender.Log.d(TAG, "current_uploading_index => " + current_uploading_index);
                        updateCurrentUploadingCount(current_uploading_index + 1);

                        // The shared credentials are rebuilt from preferences before every
                        // request.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));
                        Map<String, String> params = new HashMap<>();
                        params.put("bdToken", SPreferences.getBdToken(this));
                        params.put("userName", SPreferences.getUserName(this));
                        params.put("CoolerId", listAssignedDeviceModel.get(current_uploading_index).getCoolerId());
                        String MacAddress = listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                        params.put("MacAddress", MacAddress);
                        updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + MacAddress);
                        params.put("associatedOn", listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn());
                        putUploadParams(params, listAssignedDeviceModel.get(current_uploading_index));
                        String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
                        return setUploadOfflineAssociationDataResponse(new FGApiCallbackImpl(baseUrl, this).callAddAssociationV5(baseUrl, params), listAssignedDeviceModel.get(current_uploading_index));
                    }
                    return true;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        }
        return false;
    }

    /**
     * Adds the upload fields of a device type that sends more than the ones above; this screen
     * sends none.
     */
    protected void putUploadParams(Map<String, String> params, SqLiteAssignedDeviceModel assignedDevice) {
    }

    /**
     * Files the server answer for one row. HTTP 200 with success true moves the row to the success
     * table. HTTP 200 with success false moves it to the failure table and removes its MAC from
     * the whitelist. In both cases the row is deleted and the next one is sent. 401 marks the
     * session expired and logs out when the dialog is dismissed. An exception or any other status
     * shows a connectivity error and stops. A null response, or an error while parsing, shows the
     * same error and stops without advancing, so the row stays stored.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response, SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel) {
        if (isCancel)
            return false;
        if (response != null) {
            try {
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    if (jsonObject.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();
                        SqLiteSuccessAssociatedDeviceModel successAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        successAssociatedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        successAssociatedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        successAssociatedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        successAssociatedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        successAssociatedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        successAssociatedDeviceModel.setResponse("" + response.getResponse());
                        successAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successAssociatedDeviceModel.save(getApplicationContext());
                        sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        current_uploading_index = current_uploading_index + 1;
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        IncreaseFailToUpload_Association_Device_Count();
                        MyBugfender.Log.d(TAG, response.getResponse());
                        SqLiteFailAssignedDeviceModel failAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        failAssignedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        failAssignedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        failAssignedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        failAssignedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        failAssignedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        failAssignedDeviceModel.setResponse("" + response.getResponse());
                        failAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        failAssignedDeviceModel.save(FGFFM2BBAssociation.this);
                        sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        current_uploading_index = current_uploading_index + 1;
                        // A rejected association also removes the device from the local whitelist.
                        FGUtils.deleteFromWhiteListData(this, sqLiteAssignedDeviceModel.getMacAddress());
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (response.getStatusCode() == 401) {
                    // Both flags are saved before the dialog appears, so the session counts as
                    // expired even if the dialog is never dismissed.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFM2BBAssociation.this, 62, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                FGUtils.logout(FGFFM2BBAssociation.this, false);
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    });
                    return false;
                } else if (response.getException() != null) {
                    // The dialog code depends on whether the network is still up when the failure
                    // is handled.
                    if (!Utils.isNetworkAvailable(this)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + response.getResponse());
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 65, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + response.getResponse());
                    }
                } else {
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + response.getResponse());
                }
                return false;
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
        FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gotoNextScreen();
            }
        });
        return false;
    }

    /**
     * Sets the dialog's current-message line on the UI thread; null or empty text clears it.
     */
    private void updateMessage(final String Message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(Message)) {
                    txtFrigoUploadAssociationCurrentMessage.setText("");
                } else {
                    txtFrigoUploadAssociationCurrentMessage.setText(Message);
                }
            }
        });
    }

    /**
     * Shows progress as Status n/total, for example Status 2/5 while the second of five rows is
     * sent.
     */
    private void updateCurrentUploadingCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtFrigoUploadAssociationStatus.setText(language.get("FrigoQCStatus", "Status") + " " + String.valueOf(count) + "/" + String.valueOf(offline_associated_device_count));
            }
        });
    }

    /**
     * The counter changes on the UI thread, where onPostExecute later reads it.
     */
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success_upload_count = success_upload_count + 1;
                if (txtFrigoAssociationUploadSuccessCount != null)
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
            }
        });
    }

    /**
     * Same pattern as the success counter; a non-zero value makes onPostExecute show the failure
     * dialog.
     */
    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failed_upload_count = failed_upload_count + 1;
                if (txtFrigoAssociationUploadFailedCount != null)
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
            }
        });
    }

    /**
     * Records the association locally. Common.CreateOfflineAssociation is called with the MAC and
     * the CoolerSN extra. Every unassigned row for the MAC is then copied into the whitelist with
     * that cooler id and password flag 0, and deleted from the unassigned table. The Bluetooth
     * adapter that doAssociation just turned off is turned on again one second later on the main
     * looper.
     */
    protected void saveOfflineAssociation() {
        Common.CreateOfflineAssociation(MACAddress, CoolerSN, getApplicationContext());
        List<SqLiteUnassignedDeviceModel> unassignedDeviceList = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});
        for (SqLiteUnassignedDeviceModel unassignedDevice : unassignedDeviceList) {
            SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            whiteListDeviceModel.setSmartDeviceId(unassignedDevice.getSmartDeviceId());
            whiteListDeviceModel.setSmartDeviceTypeId(unassignedDevice.getSmartDeviceTypeId());
            whiteListDeviceModel.setSerialNumber(unassignedDevice.getSerialNumber());
            whiteListDeviceModel.setMacAddress(unassignedDevice.getMacAddress());
            whiteListDeviceModel.setIBeaconUuid(unassignedDevice.getIBeaconUuid());
            whiteListDeviceModel.setIBeaconMajor(unassignedDevice.getIBeaconMajor());
            whiteListDeviceModel.setIBeaconMinor(unassignedDevice.getIBeaconMinor());
            whiteListDeviceModel.setEddystoneUid(unassignedDevice.getEddystoneUid());
            whiteListDeviceModel.setEddystoneNameSpace(unassignedDevice.getEddystoneNameSpace());
            whiteListDeviceModel.setEddystoneURL(unassignedDevice.getEddystoneURL());
            whiteListDeviceModel.setPrimarySASToken(unassignedDevice.getPrimarySASToken());
            whiteListDeviceModel.setSecondrySASToken(unassignedDevice.getSecondrySASToken());
            whiteListDeviceModel.setPasswordFlag(0);
            whiteListDeviceModel.setDefaultPassword(unassignedDevice.getDefaultPassword());
            whiteListDeviceModel.setPasswordGroup1(unassignedDevice.getPasswordGroup1());
            whiteListDeviceModel.setPasswordGroup2(unassignedDevice.getPasswordGroup2());
            whiteListDeviceModel.setPasswordGroup3(unassignedDevice.getPasswordGroup3());
            whiteListDeviceModel.setPasswordGroup4(unassignedDevice.getPasswordGroup4());
            whiteListDeviceModel.setPasswordGroup5(unassignedDevice.getPasswordGroup5());
            whiteListDeviceModel.setCoolerId(CoolerSN);
            whiteListDeviceModel.save(FGFFM2BBAssociation.this);
            unassignedDevice.delete(FGFFM2BBAssociation.this);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGFFM2BBAssociation.this, true);
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.enable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Opens the cooler serial screen with Selected_Device and finishes this one. It is skipped
     * when the activity is already finishing, so several dismissals cannot open the screen twice.
     */
    private void gotoNextScreen() {
        if (!this.isFinishing()) {
            Intent intentNextActivity = new Intent(this, FGAssociationCoolerSN.class);
            intentNextActivity.putExtra("Selected_Device", Selected_Device);
            startActivity(intentNextActivity);
            finish();
        }
    }

    /**
     * Used when the device type has no stored config: the sequence never starts, and dismissing
     * the dialog goes to the next screen.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 59, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Starts the scan timer from now; the runnable runs at once and then every 300 ms.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Stops the timer display, and the last shown value stays in the message line.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Yes/No variant of the FGUtils dialogs, built here because its buttons act on this
     * activity: Yes restarts the scan, and No stops the spinner and goes home. colorCode is a hex
     * colour given without the '#'. Non-error dialogs switch their text to black, and the title
     * and message come from the error or alert table for the code. Nothing is shown when the
     * activity is null or finishing.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode, final String colorCode, final boolean isError) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Language language = Language.getInstance();
                        final Dialog dialog = new Dialog(activity);
                        DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                        View v = dialogMessageBinding.getRoot();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(v);
                        LinearLayout rootDialogLayout = dialogMessageBinding.rootDialogLayout;
                        int color = Color.parseColor("#" + colorCode);
                        rootDialogLayout.setBackgroundColor(color);
                        TextView txtDialogTitle = dialogMessageBinding.txtDialogTitle;
                        TextView txtDialogMessage = dialogMessageBinding.txtDialogMessage;
                        Button btnDialogYes = dialogMessageBinding.btnDialogYes;
                        Button btnDialogNo = dialogMessageBinding.btnDialogNo;

                        if (!isError) {
                            txtDialogTitle.setTextColor(Color.BLACK);
                            txtDialogMessage.setTextColor(Color.BLACK);
                            btnDialogYes.setTextColor(Color.BLACK);
                            btnDialogNo.setTextColor(Color.BLACK);
                        }

                        btnDialogYes.setText(language.get("YES", "Yes"));
                        btnDialogNo.setText(language.get("NO", "No"));

                        String errorOrAlertMessage = "";
                        String errorOrAlertTitle = "";
                        if (isError) {
                            errorOrAlertMessage = FGUtils.getErrorMessage(activity, errorOrAlertCode);
                            errorOrAlertTitle = language.get("FrigoQCError", "Error");
                        } else {
                            errorOrAlertMessage = FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                            errorOrAlertTitle = language.get("FrigoAlert", "Alert");
                        }

                        txtDialogTitle.setText(errorOrAlertTitle + " " + errorOrAlertCode);
                        txtDialogMessage.setText(errorOrAlertMessage);
                        btnDialogYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    scanToConnect();
                                    dialog.dismiss();
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        });
                        btnDialogNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (progressBar != null)
                                        progressBar.setIndeterminate(false);
                                    dialog.dismiss();
                                    FGUtils.goToHome(FGFFM2BBAssociation.this);
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Steps of the setup sequence. Their order here does not drive the run: nextStepSetCommands
     * holds the transitions, and only some steps get icons in makeCommandList.
     */
    private enum ProcessStepInstallationCommand {
        start,
        setRealTimeClock,
        updateHeartbeatInteral,
        updateAdvertisementFrequency,
        updateGlobalTXPower,
        eddyStoneFrameTypeCommand,
        eddyStoneIbeaconUUIDCommand,
        eddyStoneIbeaconMajorMinorCommand,
        eddyStoneIbeaconBroadcastCommand,
        eddyStoneUidCommand,
        eddyStoneUidBroadcastCommand,
        updateEddystoneUrlCommand,
        eddyStoneUrlBroadcastCommand,
        eddyStoneTlmBroadcastCommand,
        saveMainTaskInterval,
        saveBatteryTaskInterval,
        saveScannedCoolerSN,
        saveAssociateStatusWithTime,
        setAdvertismentOFF,
        setAdvertismentON,
        fail,
        doAssociation
    }
}

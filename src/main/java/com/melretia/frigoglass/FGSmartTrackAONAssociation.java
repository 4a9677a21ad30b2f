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
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityTrackAonAssociationBinding;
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
 * Implements both the scanner callback and the smart-device callback, so this one activity
 * receives scan results as well as connection, command and disconnect events. The lint suppression
 * covers the many setText calls built by string concatenation.
 */
@SuppressLint("SetTextI18n")
public class FGSmartTrackAONAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FrigoglassSmartTrackAON";
    private ActivityTrackAonAssociationBinding binding;

    /**
     * Read from the Intent and handed back unchanged to the next screen in gotoNextScreen; it is
     * not otherwise used here.
     */
    private int Selected_Device = 0;
    /**
     * All three come from the Intent extras and default to empty strings. MACAddress limits the
     * scan and is matched in onDeviceFound, CoolerSN is stored with the offline association and
     * the white-list rows, and BTSN is only displayed.
     */
    private String CoolerSN = "", BTSN = "", MACAddress = "";
    /**
     * saveScannedCoolerSN writes this field's current text to the tag, not the CoolerSN field, so
     * an edit made on screen reaches the device but not the locally stored association.
     */
    private EditText edt_CoolerSN = null;
    private ImageView imgBleStatus = null;
    private TextView txtDeviceStatus = null, txtFirmware = null, txtMessage = null;
    private ProgressBar progressBar = null;
    /**
     * Created in onCreate with two connect attempts and set to null in onDestroy; every use checks
     * for null, so calls arriving after teardown do nothing.
     */
    private SmartDeviceManager connectionManager = null;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread in the order
     * it was posted. This covers the step machine, command sends, the command timeout and the scan
     * timer.
     */
    private Handler mHandler = null;
    /**
     * True once a connection has succeeded. onDisconnect offers the retry dialog only while it is
     * false and sets it to true before doing so, so one lost connection gives one dialog.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * Replaced with the connected device's reported type in onConnect; the initial value is only a
     * default.
     */
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    /**
     * Timeout in milliseconds that FetchData passes for every command; if no response arrives
     * within it, cancelCommand runs.
     */
    private int defaultCommandTimeout = Constants.defaultCommandTimeout;
    /**
     * Set when a command is actually sent, so cancelCommand can name the command that timed out.
     */
    private Commands mCurrentCommand = null;
    /**
     * True from the first step until a step fails. It decides whether a timeout or disconnect
     * marks the current step as failed, or whether a timeout simply drops the link and lets the
     * retry dialog appear.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step to its status icon. updateExecutionCommandStatus applies a result only for
     * steps found here, so any new step needs an entry in makeCommandList or its result is ignored
     * and the sequence does not move.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private ImageView img_setRTC = null,
            img_updateHeartbeatInteral = null,
            img_updateAdvertisementFrequency = null,
            img_updateGlobalTXPower = null,
            img_Enable_iBeacon_and_Eddystone_frame = null,
            img_Configure_iBeacon_UUID = null,
            img_Configure_iBeacon_MajorMinor = null,
            img_Configure_iBeacon_Broadcast = null,
            img_Configure_Eddystone_UID = null,
            img_Configure_Eddystone_UID_Broadcast = null,
            img_Configure_Eddystone_URL = null,
            img_Configure_Eddystone_URL_Broadcast = null,
            img_Configure_Eddystone_TLM_Broadcast = null,
            img_Configure_Main_Task_Interval = null,
            img_Configure_Battery_Task_Interval = null,
            img_saveCoolerSN = null,
            img_saveAssociationStatus = null,
            img_Set_Advertisement_OFF = null,
            img_Set_Advertisement_ON = null;
    /**
     * False while a scan runs and the target has not yet been matched. onScanFinished reads it to
     * decide whether to show the not-found dialog.
     */
    private boolean IsDeviceFoundInScan = false;
    private Language language = null;
    private BluetoothLeScanner mScanner;

    private TextView txtFrigoAssociationUploadFailedCount, txtFrigoAssociationUploadSuccessCount, txtFrigoUploadAssociationCurrentMessage, txtFrigoUploadAssociationStatus;
    /**
     * Upload bookkeeping. The two counts feed the dialog text and the final outcome,
     * current_uploading_index walks listAssignedDeviceModel from 0, and
     * offline_associated_device_count is the total shown in the status line.
     */
    private int failed_upload_count = 0, success_upload_count = 0, current_uploading_index = 0, offline_associated_device_count = 0;
    /**
     * Pending association rows, loaded newest first in doAssociation and read by the background
     * upload.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload runs. StartUploadOfflineAssociationData starts a task only when it
     * is null, and onPostExecute sets it back to null.
     */
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;
    private Dialog uploadAssociationDialog = null;
    private boolean isCancel = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //---SET LANGUAGE---
        language = Language.getInstance();

        MyBugfender.Log.w(TAG, "onCreate");

        // Extras are read first because the views, the scan filter and the offline association all
        // depend on them. Missing extras leave 0 or empty strings.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
                CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
                BTSN = getIntent().getExtras().getString("BTSN", "");
                MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
            }
        }



        binding = DataBindingUtil.setContentView(this, R.layout.activity_track_aon_association);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "SmartTrack AON Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtMacAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = binding.edtCoolerSN;
        edt_CoolerSN.setText(CoolerSN);

        binding.edtDeviceSerialNumber.setText(BTSN);
        binding.txtMacaddress.setText(MACAddress);

        imgBleStatus = binding.imgBleStatus;
        txtDeviceStatus = binding.txtDeviceStatus;
        txtFirmware = binding.txtFirmware;
        progressBar = binding.progressBar;
        txtMessage = binding.txtMessage;

        // Each of these icons is set to pending by makeCommandList and later turned green or red
        // by updateExecutionCommandStatus.
        img_setRTC = binding.imgSetRTC;
        img_updateHeartbeatInteral = binding.imgUpdateHeartbeatInteral;
        img_updateAdvertisementFrequency = binding.imgAdvertisementFrequency;
        img_updateGlobalTXPower = binding.imgGlobalTXPower;
        img_Enable_iBeacon_and_Eddystone_frame = binding.imgBeaconframe;
        img_Configure_iBeacon_UUID = binding.imgIBeaconUUID;
        img_Configure_iBeacon_MajorMinor = binding.imgIBeaconMajorMinor;
        img_Configure_iBeacon_Broadcast = binding.imgIBeaconBroadcast;
        img_Configure_Eddystone_UID = binding.imgEddystoneUID;
        img_Configure_Eddystone_UID_Broadcast = binding.imgEddystoneUIDBroadcast;
        img_Configure_Eddystone_URL = binding.imgEddystoneURL;
        img_Configure_Eddystone_URL_Broadcast = binding.imgEddystoneURLBroadcast;
        img_Configure_Eddystone_TLM_Broadcast = binding.imgEddystoneTLMBroadcast;
        img_Configure_Main_Task_Interval = binding.imgMainTaskInterval;
        img_Configure_Battery_Task_Interval = binding.imgBatteryTaskInterval;
        img_saveCoolerSN = binding.imgSaveCoolerSN;
        img_saveAssociationStatus = binding.imgSaveAssociationStatus;
        img_Set_Advertisement_OFF = binding.imgAdvertisementOff;
        img_Set_Advertisement_ON = binding.imgAdvertisementOn;
        
        LinearLayout llay_Set_Advertisment_OFF = binding.advertisementOffLayout;
        LinearLayout llay_Set_Advertisment_ON = binding.advertisementOnLayout;
        
        // Association place 0 shows the advertisement-OFF row and 1 shows the ON row.
        // makeCommandList and nextStepSetCommands branch on the same preference, so the row on
        // screen matches the final step that runs. Any other value changes neither row.
        if(SPreferences.getAssociationPlace(getApplicationContext()) == 0){
        	 llay_Set_Advertisment_OFF.setVisibility(View.VISIBLE);
        	 llay_Set_Advertisment_ON.setVisibility(View.GONE);
        }else if(SPreferences.getAssociationPlace(getApplicationContext()) == 1){
        	llay_Set_Advertisment_OFF.setVisibility(View.GONE);
       	 	llay_Set_Advertisment_ON.setVisibility(View.VISIBLE);
        }

        // The device callbacks come back to this activity, and each connect is tried up to two
        // times.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);

        // Scan results come back to this activity through ScannerCallback, and
        // setSpecificMacAddressForScanning narrows the scan to the MAC taken from the Intent.
        mScanner = new BluetoothLeScanner(FGSmartTrackAONAssociation.class.getName(), this, this.getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(MACAddress);

        mHandler = new Handler(this.getMainLooper());

        // Sets every step icon to pending and builds the step-to-icon map before any command
        // result can arrive.
        makeCommandList();

        // Starts the first scan at once; everything else on this screen follows from its
        // callbacks.
        scanToConnect();
    }

    /**
     * Back is consumed, because returning true stops further handling, and only shows a toast. The
     * screen can be left only through the menu, the dialogs or gotoNextScreen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is intercepted; every other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Titles are localised each time the menu is prepared. The backup item is hidden whenever it
     * exists, and the null check covers menus that lack it.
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

        MenuItem action_db_backup = menu.findItem(R.id.action_db_backup);
        if (action_db_backup != null) {
            action_db_backup.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each action hands off to a navigation or logout helper. The superclass result is returned
     * for every item, including ids not listed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                FGUtils.goToHome(FGSmartTrackAONAssociation.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGSmartTrackAONAssociation.this, true);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGSmartTrackAONAssociation.this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGSmartTrackAONAssociation.this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGSmartTrackAONAssociation.this);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGSmartTrackAONAssociation.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts scanning from a clean state. The timer and any running scan are stopped first, then
     * the elapsed-time display and a new scan start together. IsDeviceFoundInScan is true while
     * the old scan is stopped, so if stopping reports a finished scan, onScanFinished shows no
     * error; it is set back to false before the new scan.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();

            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }

            startTimer();
            IsDeviceFoundInScan = false;
            // The scan runs for up to 60000 ms. If the tag is not matched by then, onScanFinished
            // finds the flag false and offers another scan through error dialog 61.
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.SmartTrackAONInstallation);
        }
    }

    /**
     * All work runs through runOnUiThread because it touches views, the scanner and the timer.
     * Exceptions are logged and dropped, so a bad result never stops the scan.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner ScannerObject, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel SmartModel) {

        MyBugfender.Log.w(TAG, "onDeviceFound");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Nothing happens when MACAddress is empty, so a screen opened without the MAC
                    // extra never connects.
                    if (smartDevice != null && mDeviceStore != null && !TextUtils.isEmpty(MACAddress)) {
                        String DeviceAddress = smartDevice.getAddress();

                        // A case-insensitive match, so upper-case and lower-case hex forms of the
                        // same address both match.
                        if (MACAddress.equalsIgnoreCase(DeviceAddress)) {

                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + DeviceAddress);
                            // Set before stopping the scan, so the finish event that the stop may
                            // trigger does not report the tag as missing.
                            IsDeviceFoundInScan = true;

                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }

                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }

                            // Stored in the shared Utils field because initExecuteForAssociation,
                            // FetchData and ConnectionRetry read the device from there and not
                            // from a parameter.
                            Utils.smartDeviceForDashboardActivity = smartDevice;
                            connect(Utils.smartDeviceForDashboardActivity);
                        } else {
                            MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + DeviceAddress);
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });

    }

    /**
     * Left empty: RSSI updates play no part in this screen.
     */
    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int status, double accuracy, String distance) {

    }

    /**
     * Scan errors are not acted on here.
     */
    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {

    }

    /**
     * Runs when a scan ends or is stopped. The not-found dialog (error 61) appears only if the tag
     * was never matched and the activity is not finishing. Dismissing it calls scanToConnect,
     * which gives a retry loop until the tag is found or the user leaves through the menu.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner ScannerObject, BluetoothLeDeviceStore mDeviceStore, Context context, boolean thirdPartyScanEnable) {

        MyBugfender.Log.w(TAG, "onScanFinished");

        stopTimer();

        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }

        if (!isFinishing()) {
            // A scan that matched the tag has already moved on to connect, so only an unmatched
            // scan reaches the dialog.
            if (!IsDeviceFoundInScan) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 61, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        scanToConnect();
                    }
                });
            }
        }
    }

    /**
     * Clears the connection and step flags, starts the progress bar, resets every step icon and
     * shows disconnected before connecting. A reconnect after a failure therefore starts the
     * sequence from a clean state. The device password is looked up by address through
     * Utils.getBLEPassword just before the connect call.
     */
    private void connect(SmartDevice smartDevice) {

        MyBugfender.Log.w(TAG, "connect");

        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;

            progressBar.setIndeterminate(true);
            makeCommandList();
            IsConnected(false);

            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(this.getApplicationContext(), smartDevice.getAddress(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true);

                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Updates only the status text and the Bluetooth icon colour; it changes no connection state.
     */
    private void IsConnected(boolean Connected) {

        if (Connected) {
            txtDeviceStatus.setText(language.get("FrigoDeviceStatusConnected", "Device Status : CONNECTED"));
            imgBleStatus.setColorFilter(getResources().getColor(R.color.green));
            imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txtDeviceStatus.setText(language.get("FrigoDeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red));
            imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Records the device type and marks that a connection has succeeded before moving to the UI
     * thread. There the firmware number is shown and the association sequence is prepared.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {

        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        smartDeviceType = smartDevice.getSmartDeviceType();

        IsConnectedSingleTime = true;

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    IsConnected(true);

                    if (connectionManager != null) {
                        MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                        txtFirmware.setText(language.get("FrigoFirmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());

                        initExecuteForAssociation();
                    }

                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });

    }

    /**
     * Finds the last scan row for the connected MAC and then the stored configuration for that
     * row's device type. It builds the default configuration from that JSON and replaces the
     * beacon identities with the values stored for this tag. With no scan row nothing happens. An
     * empty configuration leads to configurationMissing (error 59). A missing configuration row
     * disconnects and shows error 69; both errors end on the cooler-SN screen.
     */
    private void initExecuteForAssociation(){

        SqLiteSmartDeviceTypeConfigModel oSmartDeviceTypeConfig;

        try {
            oSmartDeviceTypeConfig = new SqLiteSmartDeviceTypeConfigModel();

            // The device comes from the shared Utils field set in onDeviceFound. If no row matches
            // its address, LastScan is empty and the method ends without starting the steps or
            // showing anything.
            List<SqLiteUnassignedDeviceModel> LastScan = new SqLiteUnassignedDeviceModel().load(getApplicationContext()," MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});

            if (LastScan.size() > 0) {
                SqLiteUnassignedDeviceModel SqLiteLastScan = LastScan.get(0);

                List<SqLiteSmartDeviceTypeConfigModel> smartDeviceTypeConfigList = oSmartDeviceTypeConfig.load(getApplicationContext(), " SmartDeviceTypeId = ?", new String[]{Integer.toString(SqLiteLastScan.getSmartDeviceTypeId())});

                if (smartDeviceTypeConfigList.size() > 0) {
                    if (TextUtils.isEmpty(smartDeviceTypeConfigList.get(0).getSmartDeviceTypeConfig())) {

                        // IS CONFIG IS EMPTY

                        configurationMissing();
                    } else {
                        String defadultConfig = smartDeviceTypeConfigList.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + defadultConfig);

                        JSONObject jsnSConfig = new JSONObject(defadultConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsnSConfig);
                        // These six assignments replace the JSON defaults with the URL, UID parts,
                        // iBeacon UUID, major and minor stored for this tag. The URL, UID and
                        // iBeacon commands later read them.
                        smartDeviceDefaultConfiguration.URLstring = SqLiteLastScan.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = SqLiteLastScan.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = SqLiteLastScan.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = SqLiteLastScan.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = SqLiteLastScan.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = SqLiteLastScan.getIBeaconMinor();

                        // Waits 500 ms, then checks the link again. If the link dropped in the
                        // meantime, the flag is cleared and ConnectionRetry runs. Otherwise the
                        // sequence starts at start, which executeCurrentStepSetCommands only
                        // advances to the first real step.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionManager != null) {
                                    if (connectionManager.isDisconnected()) {
                                        IsConnectedSingleTime = false;
                                        ConnectionRetry();
                                    } else {
                                        // Set before posting, so the first command's reply,
                                        // timeout or disconnect is treated as a step result.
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
                    //Device Configuration not available.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, FGSmartTrackAONAssociation.this.language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));

                            if (connectionManager != null) {
                                connectionManager.disconnect(false);
                            }
                        }
                    });

                    // Shown right after posting the disconnect; dismissing it leads to the
                    // cooler-SN screen.
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 69, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            gotoNextScreen();
                        }
                    });
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Only logs and shows the library's message line. Connection state is handled in onConnect and
     * onDisconnect.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String connectMessage, Boolean connectFailure) {
        sendUpdate(connectMessage, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + connectMessage + " Failure : " + connectFailure);
    }

    /**
     * On the UI thread, removes the pending command timeout, marks a running step as failed (which
     * sends the machine to fail), shows disconnected and stops the progress bar. The retry dialog
     * appears only if IsConnectedSingleTime is still false, that is, no connection has succeeded
     * since it was last cleared.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {

        MyBugfender.Log.w(TAG, "onDisconnect");

        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if (mHandler != null) {
                        mHandler.removeCallbacks(cancelCommand);
                    }

                    // A disconnect in the middle of the sequence counts as the current step
                    // failing. After a failure isConfigurationRunning is false, so the same
                    // failure is not reported twice.
                    if (isConfigurationRunning) {
                        updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                    }

                    sendUpdate(language.get("Disconnected", "Disconnected"), true);

                    IsConnected(false);

                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                    }

                    // Retry
                    if (!IsConnectedSingleTime) {
                        // The flag is set before ConnectionRetry, so a second disconnect event
                        // does not open a second dialog.
                        IsConnectedSingleTime = true;
                        ConnectionRetry();
                    }

                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    /**
     * Tag data and data-progress events are not used on this screen; they are only logged.
     */
    @Override
    public void onData(SmartDevice device, Commands command, ArrayList<BLETagModel> data, ByteArrayOutputStream message) {

        MyBugfender.Log.w(TAG, "onData");

    }

    @Override
    public void onDataProgress(SmartDevice device, int index, int count) {

        MyBugfender.Log.w(TAG, "onDataProgress");

    }

    /**
     * Every command reply is taken as the result of the current step. StatusId 1 in the first
     * entry means success and any other value means failure. Replies that arrive outside the
     * sequence are only logged.
     */
    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> response, ByteArrayOutputStream messageLog) {

        MyBugfender.Log.w(TAG, "onCommandData");

        if (isConfigurationRunning) {
            boolean status = (response.get(0).StatusId == 1);
            updateExecutionCommandStatus(currentStepSetCommandDetail, status);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice device, int index, int count) {

        MyBugfender.Log.w(TAG, "onImageDownload");

    }

    @Override
    public void onImageDownloadCompleted(SmartDevice device, boolean success, ByteArrayOutputStream data) {

        MyBugfender.Log.w(TAG, "onImageDownload");

    }

    @Override
    public void onUpdate(SmartDevice device, String message) {

        MyBugfender.Log.w(TAG, "onUpdate");

        sendUpdate(message, false);

    }

    /**
     * Can be called from any thread: the toast and the message line are both set inside
     * runOnUiThread. viaToast adds a short toast to the text update.
     */
    private void sendUpdate(final String msg, final Boolean viaToast) {

        MyBugfender.Log.w(TAG, "sendUpdate : " + msg);

        this.runOnUiThread(new Runnable() {
            public void run() {

                if (viaToast)
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                if (txtMessage != null)
                    txtMessage.setText("" + msg);
            }
        });
    }

    /**
     * Synchronized and guarded by the shared device. When a device is set, it shows error 64 with
     * Yes, which scans again, and No, which goes home. With no device it does nothing.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                //ERROR
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Check made before every write. A link that is not ready leads to the retry dialog instead of
     * a send, and a missing device or manager shows error 68. In both cases no timeout is armed
     * for the step. delay is the wait in ms before the send, and every caller passes 100.
     */
    private void FetchData(Commands command, byte[] requestDetails, int delay) {

        MyBugfender.Log.d(TAG, "FetchData command => " + command.name() + " value => " + Utils.bytesToHex(requestDetails));

        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                ConnectionRetry();
            } else {
                executeCommand(command, requestDetails, defaultCommandTimeout, false, delay);
            }
        } else {
            //ERROR
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 68, "FF0000", true, null);
        }
    }

    /**
     * After delay ms on the main thread, this records the command, replaces any earlier
     * timeout with a fresh cancelCommand timeout and sends the command. Removing the old timeout
     * first matters, because a leftover one would fire during the next step and fail it. Example:
     * FetchData passes 5000 and 100, so the command leaves 100 ms after the call and fails if no
     * reply comes within 5000 ms after that.
     */
    private synchronized void executeCommand(final Commands command, final byte[] requestDetails, final Integer timeout, final boolean showTost, final int delay) {

        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);

                // A timeout of 0 or less sends the command without any timeout.
                if (timeout > 0)
                    mHandler.postDelayed(cancelCommand, timeout);

                if (showTost)
                    sendUpdate("Executing command:" + command.toString(), showTost);
                else
                    MyBugfender.Log.w(TAG, "Executing command:" + command.toString());

                if (connectionManager != null)
                    connectionManager.sendCommand(command, requestDetails);
            }
        }, delay);


    }

    /**
     * Stops the scan and its timer, drops a pending command timeout and releases the connection
     * manager. IsDeviceFoundInScan is set to true so that a finish event from the stopped scan
     * stays quiet.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");

        if (mScanner != null) {
            IsDeviceFoundInScan = true;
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
        // Always call the superclass
        super.onDestroy();
    }

    /**
     * Timeout handler. executeCommand arms it, and payload builders post it directly when a
     * payload cannot be built. During the sequence it fails the current step. Otherwise it clears
     * IsConnectedSingleTime and disconnects, so the following onDisconnect offers the retry
     * dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");
                sendUpdate(mCurrentCommand.toString() + ": " + "Timed out", false);

                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }

                // The same flag that onDisconnect checks, so the timeout and the disconnect lead
                // to the same failure handling.
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    IsConnectedSingleTime = false;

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
     * The single place where a step result is applied. The timeout is removed first, so a reply
     * that arrives in time cannot also be reported as a timeout. Then, on the UI thread, the
     * step's icon is coloured. Success posts nextStepSetCommands to advance. Failure clears
     * isConfigurationRunning and sets the step to fail, so the next run of the machine calls
     * fail().
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand commandDetail, boolean commandStatus) {

        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    ImageView imageView = installationCommandImageViewKeyList.get(commandDetail);
                    if (imageView != null) {
                        if (commandStatus) {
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
     * Resets all seventeen icons to orange pending and rebuilds the step map from scratch. Only
     * the advertisement step that matches the association place is mapped, so the other one could
     * never report a result.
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
        
        img_Set_Advertisement_OFF.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisement_OFF.setImageResource(R.drawable.ic_pending_black_24dp);
        
        img_Set_Advertisement_ON.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisement_ON.setImageResource(R.drawable.ic_pending_black_24dp);

        // Cleared first because connect calls this method again on every reconnect, and a map left
        // over from an earlier attempt would otherwise stay in place.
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
        
        // Place 0 maps the OFF step and place 1 the ON step, matching the row made visible in
        // onCreate and the choice made in nextStepSetCommands.
        if(SPreferences.getAssociationPlace(getApplicationContext()) == 0){
        	installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentOFF, img_Set_Advertisement_OFF);
        }else if(SPreferences.getAssociationPlace(getApplicationContext()) == 1){
        	installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON, img_Set_Advertisement_ON);
        }
        
    }

    /**
     * The payload is a leading type byte 3 followed by the GPRS, GPS and health intervals from the
     * configuration. Each interval is written as 16 bits by BinaryReader.writeUInt16, giving 7
     * bytes, and the payload is sent with the command named SET_SH_APN.
     */
    private void saveMainTaskInterval() {
        try {
        	ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(3);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.GPSInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.SmartTrackAONHealthInterval);

            byte[] requestDetails = requestDetailStream.toByteArray();
            Log.e(TAG, "updateMainPowerTaskInterval => " + Utils.bytesToHex(requestDetails));
            FetchData(Commands.SET_SH_APN, requestDetails, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent with the same command as saveMainTaskInterval. Only the leading type byte (4) and the
     * values differ: two 16-bit Wi-Fi intervals, without and with motion, giving 5 bytes.
     */
    private void saveBatteryTaskInterval() {
        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(4);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(requestDetailStream, smartDeviceDefaultConfiguration.WifiWithMotionInterval);

            byte[] requestDetails = requestDetailStream.toByteArray();
            Log.e(TAG, "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(requestDetails));
            FetchData(Commands.SET_SH_APN, requestDetails, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clock payload is built by the BLE library from the current UTC time.
     */
    private void setRealTimeClock() {
        FetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), 100);
    }

    /**
     * One byte: the health interval.
     */
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream heartbeatbyte = new ByteArrayOutputStream();
        heartbeatbyte.write(smartDeviceDefaultConfiguration.HealthInterval);
        FetchData(Commands.SET_INTERVAL, heartbeatbyte.toByteArray(), 100);
    }

    /**
     * Two-byte little-endian payload. For example, a frequency of 400 (0x0190) is sent as 0x90
     * 0x01. An IOException from the stream posts cancelCommand, which fails this step.
     */
    private void updateAdvertisementFrequency() {

        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            final ByteBuffer bufFrequency = ByteBuffer.allocate(2);
            bufFrequency.order(ByteOrder.LITTLE_ENDIAN);
            bufFrequency.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            requestDetailStream.write(bufFrequency.array());
            byte[] requestDetails = requestDetailStream.toByteArray();

            FetchData(Commands.SET_ADVERTISING_PERIOD, requestDetails, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three-byte payload: page 1, word 1, then the power cut to one byte by the cast, so a value
     * of -4 is sent as 0xFC. The byte order set on the buffer has no effect on a single byte.
     */
    private void updateGlobalTXPower() {

        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(1); //Page ID
            requestDetailStream.write(1); //word ID

            final ByteBuffer bufTxPower = ByteBuffer.allocate(1);
            bufTxPower.order(ByteOrder.LITTLE_ENDIAN);
            bufTxPower.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            requestDetailStream.write(bufTxPower.array());
            byte[] requestDetails = requestDetailStream.toByteArray();

            FetchData(Commands.SET_GLOBAL_TX_POWER, requestDetails, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Ten bytes: page 1 and word 1, then the enable values for the iBeacon, UID, URL and TLM
     * frames, then their four energy-saving values, all taken from the configuration.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

        requestDetailStream.write(1); //Page ID
        requestDetailStream.write(1); //word ID
        requestDetailStream.write(smartDeviceDefaultConfiguration.iBeaconframe);
        requestDetailStream.write(smartDeviceDefaultConfiguration.UIDFrame);
        requestDetailStream.write(smartDeviceDefaultConfiguration.URLframe);
        requestDetailStream.write(smartDeviceDefaultConfiguration.TLMFrame);
        requestDetailStream.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        requestDetailStream.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        requestDetailStream.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        requestDetailStream.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] requestDetails = requestDetailStream.toByteArray();

        FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);
    }

    /**
     * Page 2 and word 1, followed by the iBeacon UUID as raw bytes. Dashes are removed and the hex
     * is decoded, so a standard 36-character UUID becomes 16 bytes and an 18-byte payload. A
     * decoding exception posts cancelCommand.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(2); //Page ID
            requestDetailStream.write(1); //word ID

            // A null UUID is replaced by an empty string before decoding, so replace is never
            // called on null here.
            String strKey = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            byte[] key = Utils.hexToBytes(strKey.replace("-", ""));
            requestDetailStream.write(key);

            byte[] requestDetails = requestDetailStream.toByteArray();

            FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);

        }
    }

    /**
     * Page 2 and word 2, then major and minor as two bytes each with the low byte first, then the
     * one-byte RSSI at one metre: 7 bytes in all. Example: major 258 (0x0102) is written as 0x02
     * 0x01.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {

        ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

        requestDetailStream.write(2); //Page ID
        requestDetailStream.write(2); //word ID

        byte[] versionBytes = new byte[2];
        versionBytes[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        versionBytes[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF);

        try {
            requestDetailStream.write(versionBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        versionBytes = new byte[2];
        versionBytes[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        versionBytes[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF);

        try {
            requestDetailStream.write(versionBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        // The cast keeps only the low 8 bits, so a negative RSSI such as -59 goes out as 0xC5.
        requestDetailStream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] requestDetails = requestDetailStream.toByteArray();

        FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);
    }

    /**
     * Frame type 2 (iBeacon properties) in slot 3.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2, 3);
    }

    /**
     * Builds an 8-byte payload: frame type, slot number, TX power (1 byte), advertisement interval
     * (2 bytes little-endian), energy-saving TX power (1 byte) and energy-saving interval (2 bytes
     * little-endian). Example: type 3 with an interval of 1000 (0x03E8) puts 0xE8 0x03 in bytes 3
     * and 4. Any exception posts cancelCommand.
     */
    private void updateEddystoneBroadcast(int frameType, int slotNumber) {

        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(frameType);
            requestDetailStream.write(slotNumber);

            int TXPower = 0;
            short AdvertisementInterval = 0;
            int EnergySavingTXPower = 0;
            short EnergySavingAdvertisementInterval = 0;

            // The frame type picks which group of four configuration values is sent. Any type not
            // listed leaves all four at zero.
            switch (frameType) {
                case 2://SET IBEACON PROPERTIES
                    TXPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3://SET EDDYSTONE UID PROPERTIES
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4://SET EDDYSTONE URL PROPERTIES
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5://SET EDDYSTONE TLM PROPERTIES
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            // (byte) TXPower 1 byte
            requestDetailStream.write((byte) TXPower);

            // AdvertisementInterval 2 bytes
            final ByteBuffer bufInterval = ByteBuffer.allocate(2);
            bufInterval.order(ByteOrder.LITTLE_ENDIAN);
            bufInterval.putShort(AdvertisementInterval);

            requestDetailStream.write(bufInterval.array());

            // (byte) EnergySavingTXPower 1 byte
            requestDetailStream.write((byte) EnergySavingTXPower);

            // EnergySavingAdvertisementInterval 2 bytes
            final ByteBuffer bufEnergySavingInterval = ByteBuffer.allocate(2);
            bufEnergySavingInterval.order(ByteOrder.LITTLE_ENDIAN);
            bufEnergySavingInterval.putShort(EnergySavingAdvertisementInterval);

            requestDetailStream.write(bufEnergySavingInterval.array());

            byte[] requestDetails = requestDetailStream.toByteArray();

            FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 19-byte frame: page 3, word 1, a 10-byte namespace at offset 2 and a 6-byte
     * instance at offset 12. The last byte is never written and stays 0. A null namespace or
     * instance throws in replace and posts cancelCommand.
     */
    private void eddyStoneUidCommand() {
        try {
            String nameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instanceID = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            //DATA FRAME LENGTH = 19 bytes
            byte[] requestDetails = new byte[19];
            // The frame is allocated at full size first, so every byte not copied into it is sent
            // as zero.
            requestDetails[0] = 3; //Page ID
            requestDetails[1] = 1; //word ID

            byte[] nameSpaceBytes = Utils.hexToBytes(nameSpace);

            // copyOf pads short values with zeros and cuts long ones. For example, an 8-digit hex
            // namespace gives 4 bytes plus 6 zero bytes, and a 16-digit instance keeps only its
            // first 6 bytes.
            nameSpaceBytes = Arrays.copyOf(nameSpaceBytes, 10);
            byte[] instanceIDBytes = Utils.hexToBytes(instanceID);

            instanceIDBytes = Arrays.copyOf(instanceIDBytes, 6);

            System.arraycopy(nameSpaceBytes, 0, requestDetails, 2, nameSpaceBytes.length);
            System.arraycopy(instanceIDBytes, 0, requestDetails, 2 + nameSpaceBytes.length, instanceIDBytes.length);

            FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);

        }
    }

    /**
     * Frame type 3 (Eddystone UID properties) in slot 3.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3, 3);
    }

    /**
     * Encodes the configured URL into a 19-byte frame. Byte 0 is page 4, byte 1 is word 1 and byte
     * 2 is the scheme index. From byte 3 come the remaining host bytes, one domain-code byte and
     * then the path after the domain, everything cut to fit. Utils.urlSchemePrefix and
     * Utils.urlDomainCode supply the indexes written in place of the scheme text and the domain
     * text.
     */
    private void updateEddystoneUrlCommand() {

        try {
            //DATA FRAME LENGTH = 19 bytes
            final byte[] requestDetails = new byte[19];
            // Unwritten bytes stay zero, so a short URL leaves zero padding at the end of the
            // frame.
            requestDetails[0] = 4; //Page ID
            requestDetails[1] = 1; //word ID

            // A null URLstring throws at the first indexOf, and the catch posts cancelCommand,
            // which fails the step.
            String URL = smartDeviceDefaultConfiguration.URLstring;

            byte urlPrefix = 0;
            int domainWasFoundFlag = -1;
            String pathAfterDomain = "";

            //Retrieve the scheme ID and remove the scheme from the URL.
            for (int iPrefixIndex = 0; iPrefixIndex < Utils.urlSchemePrefix.length; iPrefixIndex++) {
                // Every table entry found in the URL is removed and its index stored, so the last
                // matching index wins. With no match the prefix byte stays 0.
                if (URL.indexOf(Utils.urlSchemePrefix[iPrefixIndex]) > -1) {
                    urlPrefix = (byte) iPrefixIndex;
                    URL = URL.replace(Utils.urlSchemePrefix[iPrefixIndex], "");
                }
            }

            //Retrieve the domain id and remove the domain substring.
            for (int iDomainIndex = 0; iDomainIndex < Utils.urlDomainCode.length; iDomainIndex++) {
                // Stops at the first table entry found anywhere in the remaining text. The text
                // after it becomes pathAfterDomain, the text before it stays in URL, and
                // domainWasFoundFlag becomes that entry's index. With no match the flag ends at -1
                // and no domain byte is written.
                domainWasFoundFlag = URL.indexOf(Utils.urlDomainCode[iDomainIndex]);
                if (domainWasFoundFlag > -1) {

                    pathAfterDomain = URL.substring(domainWasFoundFlag + Utils.urlDomainCode[iDomainIndex].length(), URL.length());
                    URL = URL.substring(0, domainWasFoundFlag);
                    domainWasFoundFlag = iDomainIndex;

                    break;
                }
            }

            // Byte 3 is where the text starts; bytes 0 to 2 already hold page, word and scheme.
            int iCharacterBytePosition = 3;

            requestDetails[2] = urlPrefix;

            /*** if eiot domaine is in URL and trailing / available then consider it */
            if (URL.indexOf("eiot.co") > -1) {
                // Only for hosts containing this one domain string: the text after the first slash
                // is replaced by its trimmed form, so spaces around it are dropped.
                if (URL.indexOf('/') > -1) {
                    String sTempUrl = URL.substring(URL.indexOf('/') + 1);
                    if (!sTempUrl.equalsIgnoreCase("")) {
                        URL = URL.replace(sTempUrl, String.valueOf(URL.substring(URL.indexOf('/') + 1).trim()));
                    }
                }
            }

            //Write the URL to the BLE package. Add the text in its byte representation.
            final byte[] URLByteS = URL.getBytes();
            // The host text is written from byte 3 in the platform default charset and cut to the
            // 16 bytes left in the frame, or 15 when a domain code follows. For example, a 5-byte
            // host fills bytes 3 to 7.
            final int maxLength = requestDetails.length - iCharacterBytePosition - (domainWasFoundFlag > -1 ? 1 : 0);
            final int iUrlByteSLength = URLByteS.length > maxLength ? maxLength : URLByteS.length;
            int iCopyCount = iUrlByteSLength;

            System.arraycopy(URLByteS, 0, requestDetails, iCharacterBytePosition, iCopyCount);

            //Put the domain code where it should be in the packet. End of URL String.
            if (domainWasFoundFlag > -1) {
                // The domain code goes right after the host text, at 3 plus the host length; with
                // a 5-byte host that is byte 8. When no path follows the domain, index 0 is
                // replaced by code 7.
                if (pathAfterDomain.isEmpty() || pathAfterDomain.equalsIgnoreCase("") || pathAfterDomain.length() == 0) {
                    if (domainWasFoundFlag == 0) {
                        domainWasFoundFlag = 7;
                    }
                }

                requestDetails[iCharacterBytePosition + iUrlByteSLength] = (byte) domainWasFoundFlag;
            }

            //Convert the remaining text after the domain substring to byte array.
            if (!pathAfterDomain.isEmpty() || !pathAfterDomain.equalsIgnoreCase("") || pathAfterDomain.length() > 0) {
                if (URL.indexOf("eiot.co") > -1) {
                    pathAfterDomain = String.valueOf(pathAfterDomain);
                }

                final byte[] pathAfterDomainByteS = pathAfterDomain.getBytes();

                final int length = pathAfterDomainByteS.length;
                //Copy the text to the remaining of the byte array.

                iCopyCount = length + iCharacterBytePosition + iUrlByteSLength + 1 > requestDetails.length ? requestDetails.length - (iCharacterBytePosition + iUrlByteSLength + 1) : length;

                System.arraycopy(pathAfterDomainByteS, 0, requestDetails, iCharacterBytePosition + iUrlByteSLength + 1, iCopyCount);

            }

            // Sent through an extra 100 ms post, so with FetchData's own delay the command leaves
            // about 200 ms after this step starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, requestDetails, 100);
                }
            }, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);

        }
    }

    /**
     * Frame type 4 (Eddystone URL properties) in slot 3.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4, 3);
    }

    /**
     * Frame type 5 (Eddystone TLM properties) in slot 3.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5, 3);
    }

    /**
     * Type byte 3 followed by the cooler SN text from the edit field in the platform default
     * charset, with no length byte or terminator. The payload length is 1 plus the byte count of
     * the text.
     */
    private void saveScannedCoolerSN() {

        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(3); //type
            requestDetailStream.write(edt_CoolerSN.getText().toString().getBytes()); //value

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, requestDetailStream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Two leading bytes of 1, then the current Unix time in seconds as a 4-byte little-endian int,
     * 6 bytes in all. Example: currentTimeMillis 5,000,999 gives 5000 seconds, 0x00001388, sent as
     * 0x88 0x13 0x00 0x00.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream requestDetailStream = new ByteArrayOutputStream();

            requestDetailStream.write(1);
            requestDetailStream.write(1);

            long unixTime = System.currentTimeMillis() / 1000L;

            final ByteBuffer bufTimestamp = ByteBuffer.allocate(4);
            bufTimestamp.order(ByteOrder.LITTLE_ENDIAN);
            bufTimestamp.putInt((int) unixTime);
            requestDetailStream.write(bufTimestamp.array());

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, requestDetailStream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }
    
    /**
     * A single data byte 0 with SET_DEEP_SLEEP. It is the last device write when the association
     * place is 0.
     */
    private void setAdvertismentOFF() {
    	byte[] requestDetail = new byte[1];
        requestDetail[0] = 0; // 0 is OFF

        FetchData(Commands.SET_DEEP_SLEEP, requestDetail, 100);
    }
 
    /**
     * The same command with data byte 1, used as the last device write when the association place
     * is 1.
     */
    private void setAdvertismentON() {
    	byte[] requestDetail = new byte[1];
        requestDetail[0] = 1; // 1 is ON

        FetchData(Commands.SET_DEEP_SLEEP, requestDetail, 100);
    }

    /**
     * End state after a failed write. The step goes back to start, the link is dropped and error
     * 58 is shown; dismissing it scans again, and the next connection resets the icons and reruns
     * every step from the first. isConfigurationRunning is already false and IsConnectedSingleTime
     * is true here, so the resulting onDisconnect marks no step and shows no retry dialog.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;

            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }

            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 58, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                	scanToConnect();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Final step once every write has succeeded. It disconnects, turns the Bluetooth adapter off,
     * stores the association and the white-list rows locally, and then uploads all pending
     * association rows if a network is available. Without a network, error 63 is shown, its
     * dismissal goes home, and nothing is uploaded.
     */
    private void doAssociation() {
    	currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;

    	if (connectionManager != null) {
    		connectionManager.disconnect(false);
    	}

        try {
            // The adapter is switched off here and switched back on 1000 ms later by the Runnable
            // posted in saveOfflineAssociation.
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);

            if (mBluetoothAdapter != null) {
                if(mBluetoothAdapter.isEnabled()){
                    mBluetoothAdapter.disable();
                    Log.e(TAG, "run: " + "onDestroy mBluetoothAdapter.disable" );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before the network check, so the association is saved whether or not the upload can
        // happen.
        saveOfflineAssociation();

		if (Utils.isNetworkAvailable(this))
        {
            // Loads every pending row, not only the one just saved, so earlier offline
            // associations are sent in the same run. The ORDER BY puts the newest AssociatedOn
            // first.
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
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    FGUtils.goToHome(FGSmartTrackAONAssociation.this);
                }
            });
		}

	}

    /**
     * Only one task runs at a time; a call made while a task is running does nothing. On Honeycomb
     * and later the task runs on the thread-pool executor instead of the serial default.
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
     * Builds the progress dialog with the current success and fail counts. Its text views are kept
     * in fields so the background upload can update them through runOnUiThread.
     */
    private void ShowUploadAssociationDialog() {

        uploadAssociationDialog = new Dialog(FGSmartTrackAONAssociation.this);
        DialogUploadAssociationBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FGSmartTrackAONAssociation.this), R.layout.dialog_upload_association, null, false);
        View view = dialogBinding.getRoot();
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(view);

        txtFrigoAssociationUploadFailedCount = dialogBinding.txtAssociationUploadFailedCount;
        txtFrigoAssociationUploadSuccessCount = dialogBinding.txtAssociationUploadSuccessCount;
        txtFrigoUploadAssociationCurrentMessage = dialogBinding.txtUploadAssociationCurrentMessage;
        txtFrigoUploadAssociationStatus = dialogBinding.txtUploadAssociationStatus;

        txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
        txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);

        uploadAssociationDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice has no effect.
     */
    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null)
            if (uploadAssociationDialog.isShowing())
                uploadAssociationDialog.dismiss();
    }

    /**
     * Shows the progress dialog on the UI thread, runs the whole upload chain in the background,
     * then dismisses the dialog and shows a failure summary or a success message. Both lead to the
     * cooler-SN screen.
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

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The background method returns a boolean that is boxed, so this cast always holds.
            boolean status = (Boolean) result;
            dismissUploadAssociationDialog();

            // Any failed row takes priority over the overall status. When neither branch applies,
            // for example after a 401 or a connection error, nothing is shown here and the earlier
            // error dialog decides where the user goes.
            if (failed_upload_count > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 60, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        gotoNextScreen();
                    }
                });
            } else if (status) {
                FGUtils.showCustomSuccessDialog(FGSmartTrackAONAssociation.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        gotoNextScreen();
                    }
                });
            }

            // Cleared last, so StartUploadOfflineAssociationData can start a new task afterwards.
            asyncTask_UploadOfflineAssociationData = null;
        }

    }

    /**
     * Uploads the row at current_uploading_index and, through
     * setUploadOfflineAssociationDataResponse, calls itself again for the next row, so n rows nest
     * about 2n calls deep. It returns true once the index passes the end. It returns false on a
     * stopping error, on an exception, or when the list is null or empty. It runs on the AsyncTask
     * thread, and its view updates go through runOnUiThread helpers.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null)
                    if (listAssignedDeviceModel.size() > 0)
                        if (current_uploading_index < listAssignedDeviceModel.size()) {
                        	MyBugfender.Log.d(TAG, "current_uploading_index"+ " => " + current_uploading_index);
                        	updateCurrentUploadingCount(current_uploading_index + 1);
                            // Credentials are rebuilt from preferences for every row and stored in
                            // the shared Common field.
                            Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FGSmartTrackAONAssociation.this), SPreferences.getPassword(FGSmartTrackAONAssociation.this), SPreferences.getPrefix_Index(FGSmartTrackAONAssociation.this));

                            // Each request is a blocking call on this thread. It posts
                            // bdToken, userName, CoolerId, MacAddress and associatedOn to the
                            // association endpoint under the configured base URL.
                            Map<String, String> params = new HashMap<>();
                            params.put("bdToken", SPreferences.getBdToken(this));
                            params.put("userName", SPreferences.getUserName(FGSmartTrackAONAssociation.this));
                            params.put("CoolerId", listAssignedDeviceModel.get(current_uploading_index).getCoolerId());
                            
                            String MacAddress =  listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                            params.put("MacAddress", MacAddress);
                            updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress")+ " : " + MacAddress);
                            params.put("associatedOn", listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn());
                            String baseUrl = Config.getBaseURL(FGSmartTrackAONAssociation.this, SPreferences.getPrefix_Index(FGSmartTrackAONAssociation.this));
                            HttpModel httpModel = new FGApiCallbackImpl(baseUrl, FGSmartTrackAONAssociation.this).callAddAssociationV5(baseUrl, params);

                            return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(current_uploading_index));
                        }else{
                        	// Reached once the index has passed the end, meaning every row has
                        	// been handled. An empty list never gets here, because the size check
                        	// before it fails.
                        	return true; // SUCCESS
                        }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    gotoNextScreen();
                }
            });
        }

        return false;
    }

    /**
     * Interprets one upload result. HTTP 200 with success true moves the row to the success table.
     * HTTP 200 with success false moves it to the failure table and removes its MAC from the white
     * list. Both cases delete the pending row, advance the index and continue with the next row. A
     * 401 marks the session expired and logs out after error 62. Any other status shows error 63
     * or 65 and stops.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel oAssignedDevice) {

        // Checked before the response is looked at; when set, the row stays pending and the chain
        // ends with false.
        if (isCancel) {
            return false;
        }
        if (httpModel != null) {
            try {
                // A null httpModel or an exception in this block reaches the last line without
                // moving the index, so the row stays pending and the upload stops.
                if (httpModel.getStatusCode() == 200) {

                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    if (jsonObject.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();

                        SqLiteSuccessAssociatedDeviceModel oSuccessAssociation = new SqLiteSuccessAssociatedDeviceModel();
                        oSuccessAssociation.setCoolerId(oAssignedDevice.getCoolerId());
                        oSuccessAssociation.setMacAddress(oAssignedDevice.getMacAddress());
                        oSuccessAssociation.setStoreId(oAssignedDevice.getStoreId());
                        oSuccessAssociation.setSmartDeviceId(oAssignedDevice.getSmartDeviceId());
                        oSuccessAssociation.setAssociatedOn(oAssignedDevice.getAssociatedOn());
                        oSuccessAssociation.setResponse("" + httpModel.getResponse());
                        // A local timestamp in yyyy-MM-dd HH:mm:ss.SSS form records when the
                        // server accepted the row.
                        oSuccessAssociation.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        oSuccessAssociation.save(getApplicationContext());

                        //DELETE RECORD FROM AssignedDevice TABLE
                        oAssignedDevice.delete(getApplicationContext());

                        // The index advances only after the row is deleted and before the next
                        // call, so that call uploads the following row.
                        current_uploading_index++;
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        //FAIL ASSOCIATION
                        IncreaseFailToUpload_Association_Device_Count();

                        MyBugfender.Log.d(TAG, httpModel.getResponse());

                        SqLiteFailAssignedDeviceModel oFailAssociation = new SqLiteFailAssignedDeviceModel();
                        oFailAssociation.setCoolerId(oAssignedDevice.getCoolerId());
                        oFailAssociation.setMacAddress(oAssignedDevice.getMacAddress());
                        oFailAssociation.setStoreId(oAssignedDevice.getStoreId());
                        oFailAssociation.setSmartDeviceId(oAssignedDevice.getSmartDeviceId());
                        oFailAssociation.setAssociatedOn(oAssignedDevice.getAssociatedOn());
                        oFailAssociation.setResponse("" + httpModel.getResponse());
                        oFailAssociation.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        oFailAssociation.save(this);

                        //DELETE RECORD FROM AssignedDevice TABLE
                        oAssignedDevice.delete(getApplicationContext());

                        current_uploading_index++;

                        // A rejected association also removes the tag from the white list that
                        // saveOfflineAssociation filled; the deleted model object still holds the
                        // MAC used here.
                        FGUtils.deleteFromWhiteListData(FGSmartTrackAONAssociation.this, oAssignedDevice.getMacAddress());
                        // UPLOAD REMAING DATA
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (httpModel.getStatusCode() == 401) {

                    // Both flags are stored before the dialog, so the logged-out state is kept
                    // even if the dialog is never dismissed.
                    SPreferences.setIsLogout(getApplicationContext(), true);

                    SPreferences.setIsSessionExpired(getApplicationContext(), true);

                    FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 62, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            try {
                                FGUtils.logout(FGSmartTrackAONAssociation.this, false);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });

                    // Returning false ends the chain. This row and every later one stay in the
                    // pending table.
                    return false;
                } else {

                    // A transport exception without a network shows error 63; while a network
                    // is up it shows 65. A status other than 200 or 401 with no exception shows
                    // 63. Each of these leads to the next screen and leaves the remaining rows
                    // pending.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(this)) {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    gotoNextScreen();
                                }
                            });

                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());

                        } else {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 65, "FF0000", true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    gotoNextScreen();
                                }
                            });

                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                gotoNextScreen();
                            }
                        });

                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    }

                    return false;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        // Reached only for a null response or after a caught exception; the upload stops with
        // error 63 and the row stays pending.
        FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gotoNextScreen();
            }
        });
        return false;
    }

    /**
     * Writes to the upload dialog's message line on the UI thread; a null or empty message clears
     * the line.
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
     * Shows progress as Status i/total. For example, the second of five rows gives Status 2/5,
     * because the caller passes index + 1 and the index starts at 0.
     */
    private void updateCurrentUploadingCount(final int StatusCount) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                txtFrigoUploadAssociationStatus.setText(language.get("FrigoQCStatus", "Status") + " " + String.valueOf(StatusCount) + "/" + String.valueOf(offline_associated_device_count));

            }
        });

    }

    /**
     * The count is changed on the UI thread, the same thread that onPostExecute reads it on. The
     * text view is checked because the dialog may not have been built.
     */
    private void IncreaseUploaded_Associated_Device_Count() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success_upload_count++;

                if (txtFrigoAssociationUploadSuccessCount != null)
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
            }
        });
    }

    /**
     * The fail count is kept in the same way as the success count and drives the error-60 branch
     * in onPostExecute.
     */
    private void IncreaseFailToUpload_Association_Device_Count() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failed_upload_count++;

                if (txtFrigoAssociationUploadFailedCount != null)
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
            }
        });
    }

    /**
     * Records the association through Common.CreateOfflineAssociation using the Intent's MAC and
     * cooler SN. It then copies each unassigned row for that MAC into the white list, adding the
     * cooler SN and password flag 0, and deletes the unassigned row, so the tag moves from one
     * table to the other. One second later the Bluetooth adapter is switched back on, reversing
     * the switch-off in doAssociation.
     */
    private void saveOfflineAssociation() {

        Common.CreateOfflineAssociation(MACAddress, CoolerSN, this.getApplicationContext());

        List<SqLiteUnassignedDeviceModel> listUnassignedDevice = new SqLiteUnassignedDeviceModel().load(this.getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});

        for (SqLiteUnassignedDeviceModel model : listUnassignedDevice) {
            SqLiteWhiteListDeviceModel oWhiteListDevice = new SqLiteWhiteListDeviceModel();
            oWhiteListDevice.setSmartDeviceId(model.getSmartDeviceId());
            oWhiteListDevice.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            oWhiteListDevice.setSerialNumber(model.getSerialNumber());
            oWhiteListDevice.setMacAddress(model.getMacAddress());

            oWhiteListDevice.setIBeaconUuid(model.getIBeaconUuid());
            oWhiteListDevice.setIBeaconMajor(model.getIBeaconMajor());
            oWhiteListDevice.setIBeaconMinor(model.getIBeaconMinor());
            oWhiteListDevice.setEddystoneUid(model.getEddystoneUid());
            oWhiteListDevice.setEddystoneNameSpace(model.getEddystoneNameSpace());
            oWhiteListDevice.setEddystoneURL(model.getEddystoneURL());
            oWhiteListDevice.setPrimarySASToken(model.getPrimarySASToken());
            oWhiteListDevice.setSecondrySASToken(model.getSecondrySASToken());
            // Every copied row starts with password flag 0, whatever the unassigned row held.
            oWhiteListDevice.setPasswordFlag(0);

            oWhiteListDevice.setDefaultPassword(model.getDefaultPassword());
            oWhiteListDevice.setPasswordGroup1(model.getPasswordGroup1());
            oWhiteListDevice.setPasswordGroup2(model.getPasswordGroup2());
            oWhiteListDevice.setPasswordGroup3(model.getPasswordGroup3());
            oWhiteListDevice.setPasswordGroup4(model.getPasswordGroup4());
            oWhiteListDevice.setPasswordGroup5(model.getPasswordGroup5());

            oWhiteListDevice.setCoolerId(CoolerSN);

            oWhiteListDevice.save(this);

            // After this delete, a later initExecuteForAssociation for the same MAC finds no scan
            // row and starts no steps.
            model.delete(this);

        }

        // Posted on the main looper with a 1000 ms delay, so the adapter comes back on after the
        // switch-off and the local saves.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGSmartTrackAONAssociation.this, true);

                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.enable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Opens the cooler-SN screen with the same Selected_Device and closes this one.
     */
    private void gotoNextScreen() {

        // After finish, isFinishing is true, so several dismissed dialogs calling this method open
        // the next screen only once.
        if (!isFinishing()) {
            Intent coolerSNIntent = new Intent(FGSmartTrackAONAssociation.this, FGAssociationCoolerSN.class);
            coolerSNIntent.putExtra("Selected_Device", Selected_Device);
            startActivity(coolerSNIntent);
            finish();
        }
    }

    // Timer Thread
    private long startTime = 0L;
    private long updatedTime = 0L;

    /**
     * Refreshes the message line with the minutes and seconds since startTime. For example, 75300
     * ms elapsed gives 75 seconds, which becomes 1 minute and 15 seconds, shown as Scanning Timer
     * - 01:15.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {

            try {

                updatedTime = SystemClock.uptimeMillis() - startTime;

                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                int milliseconds = (int) (updatedTime % 1000);
                secs = secs % 60;

                sendUpdate("Scanning Timer - " + String.format("%02d", mins) + ":" + String.format("%02d", secs), false);

                // Posts itself again every 300 ms, so it keeps running until stopTimer removes it.
                mHandler.postDelayed(this, 300);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * startTime is read from uptimeMillis, the same clock the Runnable subtracts from, and the
     * first refresh runs at once.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removes only pending runs of the timer; if no timer is running it has no effect.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Reached when the stored configuration for the type is empty. It shows error 59 and then the
     * cooler-SN screen, and leaves the link as it is.
     */
    private void configurationMissing() {
        try {

            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");

            FGUtils.showCustomErrorOrAlertMessageDialog(FGSmartTrackAONAssociation.this, 59, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    gotoNextScreen();
                }
            });

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

        }
    }

    /**
     * Builds a Yes/No dialog on the activity's UI thread, and only while the activity is not
     * finishing. The title is Error or Alert followed by the code, for example Error 64, and the
     * body comes from the matching error or alert lookup. Yes scans again; No stops the progress
     * bar and goes home.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode, final String colorCode, final boolean isErrorMessage) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        final Language language = Language.getInstance();
                        final Dialog dialog = new Dialog(activity);
                        DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                        View view = dialogMessageBinding.getRoot();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        final LinearLayout rootDialogLayout = dialogMessageBinding.rootDialogLayout;
                        // The background colour is '#' plus colorCode, so FF0000 becomes #FF0000;
                        // a code that does not parse makes parseColor throw.
                        rootDialogLayout.setBackgroundColor(Color.parseColor("#" + colorCode));
                        TextView txtDialogTitle = dialogMessageBinding.txtDialogTitle;
                        TextView txtDialogMessage = dialogMessageBinding.txtDialogMessage;
                        Button btnDialogYes = dialogMessageBinding.btnDialogYes;
                        Button btnDialogNo = dialogMessageBinding.btnDialogNo;

                        if (!isErrorMessage) {
                            txtDialogTitle.setTextColor(Color.BLACK);
                            txtDialogMessage.setTextColor(Color.BLACK);
                            btnDialogYes.setTextColor(Color.BLACK);
                            btnDialogNo.setTextColor(Color.BLACK);
                        }

                        btnDialogYes.setText(language.get("YES", "Yes"));
                        btnDialogNo.setText(language.get("NO", "No"));

                        // Error dialogs and alert dialogs read their text from different lookups
                        // using the same code number.
                        String strErrorMessage = isErrorMessage ? FGUtils.getErrorMessage(activity, errorOrAlertCode) : FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                        txtDialogTitle.setText((isErrorMessage ? language.get("FrigoQCError", "Error") : language.get("FrigoAlert", "Alert")) + " " + errorOrAlertCode);
                        txtDialogMessage.setText(strErrorMessage);

                        // Yes starts a new scan before closing the dialog; the next match then
                        // reconnects and reruns the whole sequence.
                        btnDialogYes.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                try {
                                    scanToConnect();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }

                            }
                        });

                        // No leaves the sequence altogether: the progress bar stops and the home
                        // screen opens.
                        btnDialogNo.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                try {
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }
                                    dialog.dismiss();
                                    FGUtils.goToHome(FGSmartTrackAONAssociation.this);
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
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
     * Names of the steps. The run order comes from the switch in nextStepSetCommands, not from the
     * order of declaration, and fail and doAssociation map to themselves there.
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
        doAssociation,
    }

    /**
     * currentStepSetCommand is the step the machine runs next, and currentStepSetCommandDetail is
     * the copy that result handlers pass to updateExecutionCommandStatus. Only
     * currentStepSetCommand is changed to fail, so the failed step's icon is still the one marked.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start, currentStepSetCommandDetail = ProcessStepInstallationCommand.start;
    /**
     * Built in initExecuteForAssociation and read by every payload builder; the steps start only
     * after it has been set.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    /**
     * Moves currentStepSetCommand along a fixed chain. The order is advertisement frequency,
     * global TX power, frame types, iBeacon UUID, major and minor, iBeacon broadcast, UID, UID
     * broadcast, URL, URL broadcast, TLM broadcast, main and battery intervals, cooler SN and
     * association time. Then comes advertisement OFF or ON, and finally doAssociation. It then
     * copies the step into the detail field and posts executeCurrentStepSetCommands, so one step
     * runs per result.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());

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
                    	
                    	// Place 0 ends with advertisement OFF and place 1 with advertisement ON,
                    	// the same choice made for the visible row and the icon map.
                    	if(SPreferences.getAssociationPlace(getApplicationContext()) == 0){
                    		currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentOFF;
                    	}else if(SPreferences.getAssociationPlace(getApplicationContext()) == 1){
                    		currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentON;
                    	}
                    	
                    	break;
                    case setAdvertismentOFF:
                    	currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                    	break;
                    case setAdvertismentON:
                    	currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                    	break;
                    // fail and doAssociation map to themselves. Their methods disconnect, and that
                    // ends the chain.
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                }

                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Runs the command for the current step. Each command method sends through FetchData, and the
     * reply, timeout or disconnect then leads back to nextStepSetCommands through
     * updateExecutionCommandStatus.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {

        @Override
        public void run() {

            MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());

            switch (currentStepSetCommand) {

                // start sends nothing and only advances, so the first real command comes one
                // handler post later.
                case start:
                    if (mHandler != null) {
                        mHandler.post(nextStepSetCommands);
                    }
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
            }
        }
    };
}

/*
 * Runs an on-site association for one Bluetooth LE device. It scans for the MAC address given in
 * the launching intent, connects, sends a fixed series of configuration commands, then records the
 * association locally and uploads pending associations to the server. All command steps run as
 * runnables on one main-thread Handler. executeCurrentStepSetCommands sends the command for
 * currentStepSetCommand, and the device reply arrives in onCommandData.
 * updateExecutionCommandStatus then colours that step's icon and posts nextStepSetCommands, which
 * picks the next step and posts the executor again. Every command is guarded by a cancelCommand
 * timeout, and any failure sends the chain to the fail step, which disconnects and rescans.
 */
package com.melreTia.frigoglass;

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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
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
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Receives both the scanner events and the device-connection events for this screen. UI changes
 * made from these callbacks go through runOnUiThread, so they land on the main thread whichever
 * thread the library calls from.
 */
public class FrigoglassFFMBAssociation extends Activity implements ScannerCallback, SmartDeviceCallback {

    /**
     * Also forms the scanner's name, by adding "Association" to it in onCreate.
     */
    private static final String TAG = "FrigoglassFFMB";

    /**
     * Built in initExecuteForAssociation from the device type's JSON config, then overwritten with
     * the beacon identifiers stored for this device. Every step builder dereferences it, so no
     * step may run before that method has filled it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    private BluetoothLeScanner mScanner = null;

    /**
     * Read from the intent extras and only passed on to the cooler serial number screen.
     */
    private int Selected_Device = 0;

    /**
     * The three values come from the intent extras and default to empty. MACAddress limits both
     * scanning and matching. CoolerSN is what saveOfflineAssociation records, while the device
     * itself is sent the edit box text.
     */
    private String CoolerSN = "";
    private String BTSN = "";
    private String MACAddress = "";

    private EditText edt_CoolerSN = null;
    private EditText edt_BTSN = null;
    private TextView txt_macaddress = null;

    private ImageView img_ble_status = null;
    private TextView txt_devicestatus = null;
    private TextView txt_firmware = null;

    private TextView txt_message = null;
    private ProgressBar progressBar = null;

    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;

    /**
     * Set to false when connect() starts an attempt and to true in onConnect. onDisconnect offers
     * the retry dialog only while it is false, and sets it to true so the prompt appears once per
     * attempt.
     */
    private boolean IsConnectedSingleTime = false;
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;

    private int fetchDataTimeout = 30 * 1000;
    /**
     * Timeout in milliseconds that FetchData passes to executeCommand for every step. If no reply
     * clears it, cancelCommand runs after 5000 ms.
     */
    private int defaultCommandTimeout = 5 * 1000;

    /**
     * Set only when a command is actually sent. cancelCommand uses it in its timeout message, so
     * cancelCommand assumes at least one command has gone out.
     */
    private Commands mCurrentCommand = null;

    /**
     * True from the moment the step chain starts until a step fails. While it is true, device
     * replies, disconnects and timeouts are all reported against currentStepSetCommandDetail.
     */
    private boolean isConfigurationRunning = false;

    /**
     * Maps each step that has a status icon to that icon. It is rebuilt by makeCommandList on
     * every connect. Steps without an entry (start, fail, doAssociation) get no icon update and no
     * chain advance from updateExecutionCommandStatus.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<ProcessStepInstallationCommand, ImageView>();

    private ImageView img_setRTC = null;
    private ImageView img_updateHeartbeatInteral = null;
    private ImageView img_updateAdvertisementFrequency = null;
    private ImageView img_updateGlobalTXPower = null;
    private ImageView img_Enable_iBeacon_and_Eddystone_frame = null;
    private ImageView img_Configure_iBeacon_UUID = null;
    private ImageView img_Configure_iBeacon_MajorMinor = null;
    private ImageView img_Configure_iBeacon_Broadcast = null;
    private ImageView img_Configure_Eddystone_UID = null;
    private ImageView img_Configure_Eddystone_UID_Broadcast = null;
    private ImageView img_Configure_Eddystone_URL = null;
    private ImageView img_Configure_Eddystone_URL_Broadcast = null;
    private ImageView img_Configure_Eddystone_TLM_Broadcast = null;
    private ImageView img_saveCoolerSN = null;
    private ImageView img_saveAssociationStatus = null;
    private ImageView img_Set_Advertisment_OFF = null;
    private ImageView img_Set_Advertisment_ON = null;

    /**
     * False while a scan is looking for the device. Set to true once it is found, or on purpose
     * before a scan is stopped, so that onScanFinished shows its not-found dialog only for a real
     * miss.
     */
    private boolean IsDeviceFoundInScan = false;


    /**
     * Only one of these two rows is shown, chosen by the association place preference in onCreate.
     */
    private LinearLayout llay_Set_Advertisment_OFF = null;
    private LinearLayout llay_Set_Advertisment_ON = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before the labels below and every later message, because all user-visible
        // text is looked up through it.
        language = Language.getInstance();

        MyBugfender.Log.w(TAG, "onCreate");

        // Each extra falls back to 0 or empty when absent. An empty MACAddress makes onDeviceFound
        // ignore every device.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {

                Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);

                CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
                BTSN = getIntent().getExtras().getString("BTSN", "");
                MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
            }
        }

        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTitle("Sollatek FFM-B Association");
        setContentView(R.layout.activity_frigoglassffmbassociation);

        ((TextView) findViewById(R.id.txt_CoolerSNLabel)).setText(language.get("FrigoCoolerSN", "Cooler SN"));
        ((TextView) findViewById(R.id.txt_BTSNLabel)).setText(language.get("FrigoBTSN", "BT SN"));
        ((TextView) findViewById(R.id.txt_MACAddressLabel)).setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = findViewById(R.id.edt_CoolerSN);
        edt_CoolerSN.setText(CoolerSN);
        edt_BTSN = findViewById(R.id.edt_BTSN);
        edt_BTSN.setText(BTSN);
        txt_macaddress = findViewById(R.id.txt_macaddress);
        txt_macaddress.setText(MACAddress);

        img_ble_status = findViewById(R.id.img_ble_status);

        txt_devicestatus = findViewById(R.id.txt_devicestatus);
        txt_firmware = findViewById(R.id.txt_firmware);

        progressBar = findViewById(R.id.progressBar);
        txt_message = findViewById(R.id.txt_message);

        img_setRTC = findViewById(R.id.img_setRTC);
        img_updateHeartbeatInteral = findViewById(R.id.img_updateHeartbeatInteral);
        img_updateAdvertisementFrequency = findViewById(R.id.img_updateAdvertisementFrequency);
        img_updateGlobalTXPower = findViewById(R.id.img_updateGlobalTXPower);
        img_Enable_iBeacon_and_Eddystone_frame = findViewById(R.id.img_Enable_iBeacon_and_Eddystone_frame);
        img_Configure_iBeacon_UUID = findViewById(R.id.img_Configure_iBeacon_UUID);

        img_Configure_iBeacon_MajorMinor = findViewById(R.id.img_Configure_iBeacon_MajorMinor);
        img_Configure_iBeacon_Broadcast = findViewById(R.id.img_Configure_iBeacon_Broadcast);
        img_Configure_Eddystone_UID = findViewById(R.id.img_Configure_Eddystone_UID);
        img_Configure_Eddystone_UID_Broadcast = findViewById(R.id.img_Configure_Eddystone_UID_Broadcast);
        img_Configure_Eddystone_URL = findViewById(R.id.img_Configure_Eddystone_URL);
        img_Configure_Eddystone_URL_Broadcast = findViewById(R.id.img_Configure_Eddystone_URL_Broadcast);
        img_Configure_Eddystone_TLM_Broadcast = findViewById(R.id.img_Configure_Eddystone_TLM_Broadcast);
        img_saveCoolerSN = findViewById(R.id.img_saveCoolerSN);
        img_saveAssociationStatus = findViewById(R.id.img_saveAssociationStatus);
        img_Set_Advertisment_OFF = findViewById(R.id.img_Set_Advertisment_OFF);
        img_Set_Advertisment_ON = findViewById(R.id.img_Set_Advertisment_ON);


        llay_Set_Advertisment_OFF = findViewById(R.id.llay_Set_Advertisment_OFF);
        llay_Set_Advertisment_ON = findViewById(R.id.llay_Set_Advertisment_ON);


        // Place 0 shows the advertisement-off row and place 1 the advertisement-on row. Any other
        // value keeps the layout's default visibility. The same preference later selects the final
        // step in nextStepSetCommands and its icon in makeCommandList.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            llay_Set_Advertisment_OFF.setVisibility(View.VISIBLE);
            llay_Set_Advertisment_ON.setVisibility(View.GONE);


        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            llay_Set_Advertisment_OFF.setVisibility(View.GONE);
            llay_Set_Advertisment_ON.setVisibility(View.VISIBLE);


        }
        
        // This activity is passed as the callback, so every connection event comes back to the
        // SmartDeviceCallback methods below.
        connectionManager = new SmartDeviceManager(this, this, true);
        // Limits the manager to two connection attempts before it reports a disconnect.
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner(TAG + "Association", this,
                getApplicationContext(), false, false);
        // Restricts the scan to the one device this screen was opened for.
        mScanner.setSpecificMacAddressForScanning(MACAddress);

        // Bound to the main looper, so the step runnables, command timeouts and scan timer all run
        // on the UI thread, one after another.
        mHandler = new Handler(getMainLooper());

        // Needs the image views found above. It paints every step as pending and fills the
        // step-to-icon map before any reply can arrive.
        makeCommandList();

        // Starts the first 60-second scan as soon as the screen is built.
        scanToConnect();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not closed by it while a scan,
        // connection or step chain is in progress. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            // Disable back button, do nothing
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu items are relabelled through Language each time the menu is prepared.
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));

        MenuItem item_action_db_backup = menu.findItem(R.id.action_db_backup);

        // The backup item is hidden when it exists in the inflated menu.
        if (item_action_db_backup != null) {
            item_action_db_backup.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @SuppressWarnings("static-access")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item delegates to a FrigoglassUtils navigation helper. The selection still falls
        // through to super afterwards.
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(FrigoglassFFMBAssociation.this);
                break;

            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(FrigoglassFFMBAssociation.this);
                break;

            case R.id.action_home:
                FrigoglassUtils.goToHome(FrigoglassFFMBAssociation.this);
                break;

            case R.id.action_logout:
                FrigoglassUtils.Logout(FrigoglassFFMBAssociation.this, true);
                break;

            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(FrigoglassFFMBAssociation.this);
                break;

            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(FrigoglassFFMBAssociation.this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts scanning from a clean state. It is used at start, after a not-found dialog, and
     * after a retry or failure.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            // Setting the flag before stopping the old scan makes any onScanFinished raised by
            // that stop skip the not-found dialog. The flag is cleared again just before the new
            // scan starts.
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            // The timer shows elapsed scan time in txt_message every 300 ms until stopTimer runs.
            startTimer();
            IsDeviceFoundInScan = false;
            // Scans for 60,000 ms, that is one minute, using the FFMBInstallation scan type.
            mScanner.startScanDevice(1000 * 60, true,ScanType.FFMBInstallation);
        }
    }

    /**
     * Compares each reported device's address with MACAddress, case-insensitively. On a match it
     * stops scanning, publishes the device through Utils.smartDeviceForDashboardActivity and
     * connects to it.
     */
    @Override
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore deviceStore,
                              final SmartDevice smartDevice, Context context, boolean isDeviceInWhiteList, SmartDeviceModel SmartDeviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound");

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (smartDevice != null) {
                        if (deviceStore != null) {
                            // With an empty MACAddress no device can ever match, so the scan
                            // simply runs until it finishes.
                            if (!TextUtils.isEmpty(MACAddress)) {
                                String DeviceMacAddress = smartDevice.getAddress();
                                if (MACAddress.equalsIgnoreCase(DeviceMacAddress)) {
                                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + DeviceMacAddress);
                                    // Marks the device as found before the scan is stopped, so the
                                    // following onScanFinished does not show the not-found dialog.
                                    IsDeviceFoundInScan = true;
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }

                                    if (mScanner != null) {
                                        stopTimer();
                                        mScanner.stopScanDevice();
                                    }

                                    // This static field is read later by
                                    // initExecuteForAssociation, FetchData and ConnectionRetry to
                                    // find the current device.
                                    Utils.smartDeviceForDashboardActivity = smartDevice;

                                    connect(Utils.smartDeviceForDashboardActivity);
                                } else {
                                    MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + DeviceMacAddress);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    /**
     * Called when a scan ends, including when this class stops it. Only when the device was not
     * found does it show error dialog 61, and dismissing that dialog rescans, which loops until
     * the device turns up or the activity finishes.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore,
                               Context context, boolean isTimedOut) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();

        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }

        if (!isFinishing()) {
            if (!IsDeviceFoundInScan) {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 61, "FF0000", true, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        scanToConnect();
                    }
                });
            }
        }
    }

    /**
     * Starts a fresh connection attempt. It clears both run flags, repaints every step as pending
     * and marks the device disconnected before calling the manager.
     */
    private void connect(SmartDevice connectDevice) {
        MyBugfender.Log.w(TAG, "connect");
        try {
            // Clearing IsConnectedSingleTime lets onDisconnect offer a retry if this attempt fails
            // before onConnect. Clearing isConfigurationRunning stops stale replies or timeouts
            // from being counted against a step.
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;

            progressBar.setIndeterminate(true);

            makeCommandList();

            IsConnected(false);

            if (connectDevice != null) {
                // The device password is taken from Utils.getBLEPassword for this MAC address
                // before connecting.
                connectDevice.setPassword(Utils.getBLEPassword(this.getApplicationContext(), connectDevice.getAddress(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + connectDevice.getSerialNumber(), true);
                if (connectionManager != null) {
                    connectionManager.connect(connectDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Switches the status text, icon and tint between connected (green) and disconnected (red).
     */
    private void IsConnected(boolean setcolor) {
        if (setcolor) {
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
     * After the link is up it shows the firmware number and, on the UI thread, loads the
     * configuration and starts the step chain.
     */
    @Override
    public void onConnect(SmartDevice device) {

        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        // Stored here but not read anywhere else in this class.
        smartDeviceType = device.getSmartDeviceType();
        // Once this is true, a later disconnect no longer raises the retry prompt from
        // onDisconnect.
        IsConnectedSingleTime = true;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    IsConnected(true);

                    if (connectionManager != null) {
                        MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                        txt_firmware.setText(language.get("FrigoFirmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());

                        initExecuteForAssociation();
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    /**
     * Finds the unassigned-device record for the connected MAC address and the config JSON for its
     * device type. It builds smartDeviceDefaultConfiguration from them and, after 500 ms, starts
     * the step chain. When there is no unassigned record for the MAC address, it returns without
     * starting any step.
     */
    private void initExecuteForAssociation() {
        try {

            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            List<SqLiteUnassignedDeviceModel> listSqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel().load(
                    getApplicationContext(), " MacAddress = ?",
                    new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});

            // Only the first matching record is used, both here and for the type config below.
            if (listSqLiteUnassignedDeviceModel.size() > 0) {

                SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = listSqLiteUnassignedDeviceModel
                        .get(0);
                List<SqLiteSmartDeviceTypeConfigModel> listSqLiteSmartDeviceTypeConfigData = sqLiteSmartDeviceTypeConfigModel
                        .load(getApplicationContext(), " SmartDeviceTypeId = ?",
                                new String[]{Integer.toString(sqLiteUnassignedDeviceModel
                                        .getSmartDeviceTypeId())});

                // A type record with empty config text goes to configurationMissing, which leaves
                // for the cooler serial number screen. A missing type record goes to the else
                // branch further down.
                if (listSqLiteSmartDeviceTypeConfigData.size() > 0) {
                    if (TextUtils.isEmpty(listSqLiteSmartDeviceTypeConfigData.get(0)
                            .getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String SmartDeviceTypeConfig = listSqLiteSmartDeviceTypeConfigData
                                .get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig);

                        // Bad JSON throws into the catch below, which only logs, so no step starts
                        // in that case.
                        JSONObject defaultConfigurationJSONObject = new JSONObject(SmartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(defaultConfigurationJSONObject);

                        // These six values come from the device's own record and replace whatever
                        // the type-level JSON held. The iBeacon, UID and URL steps send these
                        // values.
                        smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel
                                .getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = sqLiteUnassignedDeviceModel
                                .getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = sqLiteUnassignedDeviceModel
                                .getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = sqLiteUnassignedDeviceModel
                                .getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = sqLiteUnassignedDeviceModel
                                .getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = sqLiteUnassignedDeviceModel
                                .getIBeaconMinor();

                        // The 500 ms delay comes before the first command. If the link drops in
                        // that time, the retry dialog is shown instead of starting the chain.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (connectionManager != null) {

                                    if (connectionManager.isDisconnected()) {
                                        IsConnectedSingleTime = false;
                                        ConnectionRetry();
                                    } else {
                                        // Starting at start makes the executor immediately post
                                        // nextStepSetCommands, so the first command actually sent
                                        // is setRealTimeClock.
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
                    // No config exists for this device type. The device is disconnected on the UI
                    // thread, and error dialog 69 leads to the cooler serial number screen once it
                    // is dismissed.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, language.get("DeviceConfigurationNotAvailable",
                                    "Device Configuration not available."));

                            if (connectionManager != null) {

                                connectionManager.disconnect(false);
                            }
                        }
                    });
                    FrigoglassUtils
                            .showCustomErrorOrAlertMessageDialog(
                                    FrigoglassFFMBAssociation.this,
                                    69,
                                    "FF0000", true, new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(
                                                DialogInterface arg0) {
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
     * Only shows the library's connection message in txt_message, without a toast. The Boolean is
     * logged under the label Failure.
     */
    @Override
    public void onConnectStateChange(SmartDevice device, String message, Boolean connect) {
        sendUpdate(message, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + message + " Failure : " + connect);
    }

    /**
     * Runs on the UI thread. It cancels the pending command timeout and, if the chain is running,
     * fails the current step, which diverts the chain to fail. When the link drops before
     * onConnect, it offers the retry dialog once.
     */
    @Override
    public void onDisconnect(SmartDevice device) {
        MyBugfender.Log.w(TAG, "onDisconnect");

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mHandler != null) {
                        // Removing the timeout here stops cancelCommand from reporting the same
                        // step a second time after the disconnect has already failed it.
                        mHandler.removeCallbacks(cancelCommand);
                    }

                    // After doAssociation the flag is still true, but doAssociation has no icon in
                    // the map, so this report does nothing and the planned disconnect does not
                    // turn into a failure.
                    if (isConfigurationRunning) {
                        updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                    }

                    sendUpdate(language.get("Disconnected", "Disconnected"), true);

                    IsConnected(false);

                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                    }

                    // When onConnect already ran, IsConnectedSingleTime is true, so disconnects
                    // caused by fail or doAssociation skip the retry prompt.
                    if (!IsConnectedSingleTime) {
                        IsConnectedSingleTime = true;
                        ConnectionRetry();
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onData(SmartDevice device, Commands command,
                       ArrayList<BLETagModel> DataIn, ByteArrayOutputStream IncomingData) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice device, int current, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onImageDownload(SmartDevice device, ByteArrayOutputStream data, Boolean imageDownloaded,
                                int current, int total) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    /**
     * While the chain runs, treats the first entry's StatusId as the step result: 1 counts as
     * success and any other value as failure. Replies that arrive outside a running chain are only
     * logged.
     */
    @Override
    public void onCommandData(SmartDevice device, final ArrayList<CommandDataModel> commandData, ByteArrayOutputStream writtenCommand) {
        MyBugfender.Log.w(TAG, "onCommandData");

        if (isConfigurationRunning) {

            boolean success = false;

            if (commandData.get(0).StatusId == 1) {

                success = true;

            } else {
                success = false;
            }

            updateExecutionCommandStatus(currentStepSetCommandDetail, success);
        }
    }

    @Override
    public void onUpdate(SmartDevice device, String message) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(message, false);
    }

    /**
     * Writes a status line to txt_message and optionally shows a toast. The parameter named Toast
     * hides the Toast class, which is why the class is written out in full below.
     */
    private void sendUpdate(final String message, final Boolean Toast) {

        MyBugfender.Log.w(TAG, "sendUpdate : " + message);

        // runOnUiThread runs the block at once when already on the main thread and otherwise
        // queues it, so this method may be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (Toast) {
                    android.widget.Toast.makeText(getApplicationContext(), message,
                            android.widget.Toast.LENGTH_SHORT).show();
                }
                if (txt_message != null) {
                    txt_message.setText("" + message);
                }
            }
        });
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int txPower, double distance,	String message) {

    }

    /**
     * Shows the Yes/No retry dialog (error 64), but only when a device was found earlier. Yes
     * rescans and No goes home.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(FrigoglassFFMBAssociation.this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds a custom two-button dialog on the UI thread, unless the activity is finishing. The
     * colour code is used without its leading '#', for example "FF0000" becomes "#FF0000". Error
     * dialogs keep the layout's text colours, while alerts switch to black text.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity context, final int errorOrAlertCode,
                                                              final String backgroundColorCode, final boolean isErrorMessage) {
        if (context != null) {
            if (!context.isFinishing()) {
                context.runOnUiThread(new Runnable() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {

                        Language language = Language.getInstance();
                        final Dialog dialog = new Dialog(context);
                        View dialogView = View.inflate(context, R.layout.dialog_frigoglass_message, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);

                        LinearLayout dialogLayout = dialog.findViewById(R.id.rootDialogLayout);
                        dialogLayout.setBackgroundColor(Color.parseColor("#" + backgroundColorCode));

                        TextView dialogTitleText = dialog.findViewById(R.id.txtDialogTitle);
                        TextView dialogMessageText = dialog.findViewById(R.id.txtDialogMessage);
                        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
                        Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);

                        if (!isErrorMessage) {
                            dialogTitleText.setTextColor(Color.BLACK);
                            dialogMessageText.setTextColor(Color.BLACK);
                            btnDialogYes.setTextColor(Color.BLACK);
                            btnDialogNo.setTextColor(Color.BLACK);
                        }

                        btnDialogYes.setText(language.get("YES", "Yes"));
                        btnDialogNo.setText(language.get("NO", "No"));

                        // The code chooses the message table: getErrorMessage for errors and
                        // getFrigoglassAlertMessage for alerts. The title adds the code to a
                        // localized word, for example "Error 64".
                        String message = isErrorMessage ? FrigoglassUtils.getErrorMessage(context, errorOrAlertCode)
                                : FrigoglassUtils.getFrigoglassAlertMessage(context, errorOrAlertCode);

                        String title = (isErrorMessage ? language.get("FrigoQCError", "Error")
                                : language.get("FrigoAlert", "Alert")) + " " + errorOrAlertCode;

                        dialogTitleText.setText(title);
                        dialogMessageText.setText(message);

                        btnDialogYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                try {
                                    // Yes starts a new scan before closing the dialog, and a match
                                    // then connects again through onDeviceFound.
                                    scanToConnect();

                                    dialog.dismiss();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        });

                        btnDialogNo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                try {
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }

                                    dialog.dismiss();
                                    // No stops the spinner, closes the dialog and leaves this
                                    // screen for home.
                                    FrigoglassUtils.goToHome(FrigoglassFFMBAssociation.this);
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
     * Common gate for every step. It sends the command only when a device is known and the manager
     * reports ready. If the manager is not ready, it shows the retry dialog. If the device or
     * manager is missing, error 68 is shown and the chain stops at this step.
     */
    private void FetchData(Commands command, byte[] data, int delay) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                ConnectionRetry();
            } else {

                // needsUpdate is false, so the command name is only logged and not shown as a
                // toast.
                executeCommand(command, data, defaultCommandTimeout, false, delay);
            }
        } else {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 68, "FF0000",
                    true, null);
        }
    }

    /**
     * Timeout handler posted by executeCommand, and also posted directly when building a payload
     * throws. While the chain runs it fails the current step. Otherwise it clears
     * IsConnectedSingleTime and disconnects, so onDisconnect offers the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {

        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");

                sendUpdate(mCurrentCommand.toString() + ": Timed out", false);

                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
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
     * Sends a command after delay milliseconds on the main handler. When it fires, it records the
     * command, replaces any earlier timeout with a new one of maxTimeout ms (none when maxTimeout
     * is 0 or less) and hands the bytes to the manager.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data,
                                             final Integer maxTimeout, final boolean needsUpdate, int delay) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mCurrentCommand = command;
                // Removing the old timeout first keeps only one cancelCommand pending, always tied
                // to the most recent command.
                mHandler.removeCallbacks(cancelCommand);
                if (maxTimeout > 0) {
                    mHandler.postDelayed(cancelCommand, maxTimeout);
                }
                if (needsUpdate) {
                    sendUpdate("Executing command:" + command.toString(), needsUpdate);
                } else {
                    MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
                }
                if (connectionManager != null) {
                    connectionManager.sendCommand(command, data);
                }
            }
        }, delay);
    }

    /**
     * Stops scanning, the timer and any pending command timeout before releasing the connection
     * manager. This way no runnable or callback touches a destroyed activity through these
     * objects.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Set so that an onScanFinished raised by this stop does not open a dialog on a
            // finishing activity.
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

        super.onDestroy();
    }

    /**
     * Names the steps of the device setup. The order they run in is set by nextStepSetCommands,
     * not by the order they are declared in. fail and doAssociation lead back to themselves, so
     * the chain ends there.
     */
    private enum ProcessStepInstallationCommand {
        start, setRealTimeClock, updateHeartbeatInteral, updateAdvertisementFrequency, updateGlobalTXPower,
        eddyStoneFrameTypeCommand, eddyStoneIbeaconUUIDCommand, eddyStoneIbeaconMajorMinorCommand, eddyStoneIbeaconBroadcastCommand,
        eddyStoneUidCommand, eddyStoneUidBroadcastCommand, updateEddystoneUrlCommand, eddyStoneUrlBroadcastCommand,
        eddyStoneTlmBroadcastCommand, saveScannedCoolerSN,saveAssociateStatusWithTime,setAdvertismentOFF,setAdvertismentON, fail,doAssociation
    }

    /**
     * The step that will be executed next.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;
    /**
     * The step that replies, timeouts and disconnects are reported against. It is copied from
     * currentStepSetCommand each time the chain advances.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.start;

    /**
     * Moves currentStepSetCommand one step along the fixed order, then posts the executor. It runs
     * after every success and, with the state already set to fail, after a failure.
     */
    private Runnable nextStepSetCommands = new Runnable() {

        @Override
        public void run() {
            try {
                InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();

                // Order: start, real-time clock, intervals, advertisement period, TX power, frame
                // enable, iBeacon UUID, major/minor, iBeacon broadcast, UID, UID broadcast, URL,
                // URL broadcast, TLM broadcast, cooler SN, association status with time,
                // advertisement off or on, then doAssociation.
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
                        currentStepSetCommand = ProcessStepInstallationCommand.saveScannedCoolerSN;
                        break;
                    case saveScannedCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                        break;
                    case saveAssociateStatusWithTime:
                        // The association place preference picks the last device command: place 0
                        // turns advertisement off and place 1 turns it on.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0){
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentOFF;
                        }
                        else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1){
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentON;
                        }


                        break;
                    case setAdvertismentOFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;

                    case setAdvertismentON:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    // Both terminal cases keep their state, so posting the executor runs fail() or
                    // doAssociation() again.
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                }

                // Keeps the reporting target in step with the step about to run.
                currentStepSetCommandDetail = currentStepSetCommand;

                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Runs the builder for the current step. Each builder ends in FetchData, and the chain waits
     * for onCommandData, a timeout or a disconnect before it moves on.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {

        @Override
        public void run() {
            switch (currentStepSetCommand) {
                // start sends nothing and only advances to the first real step.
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

    /**
     * Reports a step result on the UI thread. It first cancels the pending timeout, then marks the
     * step's icon green and advances, or marks it red, stops the run and routes the chain to fail.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand statusFor, final boolean success) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    // A step without an icon in the map is ignored completely. That is why results
                    // for start, fail and doAssociation never advance or fail the chain.
                    ImageView imgDetail = installationCommandImageViewKeyList.get(statusFor);

                    if (imgDetail != null) {

                        if (success) {
                            imgDetail.setColorFilter(getResources().getColor(R.color.green));
                            imgDetail.setImageResource(R.drawable.ic_ok_black_24dp);

                            // The next step is posted instead of called directly, so it runs after
                            // this UI update has finished.
                            mHandler.post(nextStepSetCommands);

                        } else {
                            imgDetail.setColorFilter(getResources().getColor(R.color.coke_red));
                            imgDetail.setImageResource(R.drawable.ic_cancel_black_24dp);


                            // The flag is cleared before fail runs, so the disconnect done by
                            // fail() is not reported as a second failure.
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
     * Paints every step icon orange with the pending image and rebuilds the step-to-icon map. It
     * is called from onCreate and at the start of every connect, so a retry begins with a clean
     * list.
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
        img_saveCoolerSN.setColorFilter(getResources().getColor(R.color.orange));
        img_saveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

        img_saveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange));
        img_saveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);

        img_Set_Advertisment_OFF.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisment_OFF.setImageResource(R.drawable.ic_pending_black_24dp);

        img_Set_Advertisment_ON.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisment_ON.setImageResource(R.drawable.ic_pending_black_24dp);


        // Clearing the map first ensures that icons from an earlier association place do not stay
        // in the map.
        installationCommandImageViewKeyList.clear();

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setRealTimeClock, img_setRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateHeartbeatInteral,
                img_updateHeartbeatInteral);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateAdvertisementFrequency,
                img_updateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateGlobalTXPower,
                img_updateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneFrameTypeCommand,
                img_Enable_iBeacon_and_Eddystone_frame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconUUIDCommand,
                img_Configure_iBeacon_UUID);

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand,
                img_Configure_iBeacon_MajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIbeaconBroadcastCommand,
                img_Configure_iBeacon_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidCommand,
                img_Configure_Eddystone_UID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidBroadcastCommand,
                img_Configure_Eddystone_UID_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateEddystoneUrlCommand,
                img_Configure_Eddystone_URL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUrlBroadcastCommand,
                img_Configure_Eddystone_URL_Broadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneTlmBroadcastCommand,
                img_Configure_Eddystone_TLM_Broadcast);

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveScannedCoolerSN,
                img_saveCoolerSN);

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveAssociateStatusWithTime,
                img_saveAssociationStatus);
        // Only the advertisement step that will actually run, chosen by the same preference as in
        // nextStepSetCommands, gets an icon. Place values other than 0 or 1 map neither.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0){
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentOFF,
                    img_Set_Advertisment_OFF);


        }
        else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1){
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON,
                    img_Set_Advertisment_ON);


        }


    }

    // =============== Starting Installation Commands

    private void setRealTimeClock() {
        // The payload is the device's current UTC time as built by
        // SmartDeviceUtils.getCurrentTimeUtc for the connected device.
        byte[] RealTimeClock = SmartDeviceUtils.getCurrentTimeUtc(connectionManager
                .getDevice());

        FetchData(Commands.SET_REAL_TIME_CLOCK, RealTimeClock, 100);
    }

    /**
     * Sends two bytes: the health interval, then the environment event interval.
     * ByteArrayOutputStream.write(int) keeps only the low eight bits of each value, so 300, for
     * example, would go out as 44.
     */
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(smartDeviceDefaultConfiguration.HealthInterval);
        bos.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] intervalArray = bos.toByteArray();
        FetchData(Commands.SET_INTERVAL, intervalArray, 100);
    }

    private void updateAdvertisementFrequency() {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The advertisement period is sent as a two-byte little-endian short. For example,
            // 1000 (0x03E8) becomes the bytes E8 03.
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN); // optional, the initial order of
            // a byte buffer is always // BIG_ENDIAN.
            b.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            byte[] result = b.array();
            bos.write(result);
            byte[] setGlobalAdvertisementArray = bos.toByteArray();
            FetchData(Commands.SET_ADVERTISING_PERIOD,
                    setGlobalAdvertisementArray, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            // Posting cancelCommand turns a failure to build the payload into a failed step, as a
            // timeout would.
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload of three bytes: 1, 1, then the global TX power cast to one byte. A negative value
     * such as -4 is sent as 0xFC.
     */
    private void updateGlobalTXPower() {
        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(1);
            bos.write(1);
            ByteBuffer b = ByteBuffer.allocate(1);
            b.order(ByteOrder.LITTLE_ENDIAN); // optional, the initial order of
            // a byte buffer is always // BIG_ENDIAN.
            b.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            byte[] result = b.array();
            bos.write(result);
            byte[] setGlobalTxpower = bos.toByteArray();
            FetchData(Commands.SET_GLOBAL_TX_POWER,
                    setGlobalTxpower, 100);
        } catch (IOException e1) {
            MyBugfender.Log.e(TAG, e1);
        }
    }

    /**
     * Ten-byte payload: 1 and 1, then one byte each for the iBeacon, UID, URL and TLM frame
     * settings, then one byte each for their four energy-saving settings, in that order.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(1);
        bos.write(1);
        bos.write(smartDeviceDefaultConfiguration.iBeaconframe);
        bos.write(smartDeviceDefaultConfiguration.UIDFrame);
        bos.write(smartDeviceDefaultConfiguration.URLframe);
        bos.write(smartDeviceDefaultConfiguration.TLMFrame);
        bos.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] ibeaconenableArray = bos.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, ibeaconenableArray, 100);
    }

    /**
     * Payload is 2 and 1, followed by the UUID bytes. A standard 36-character UUID loses its four
     * dashes, leaving 32 hex digits that become 16 bytes, for 18 bytes in total.
     */
    private void eddyStoneIbeaconUUIDCommand() {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(2);
            bos.write(1);
            // A null UUID is turned into an empty string so that replace can be called on it.
            String iBeaconUUID = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "": smartDeviceDefaultConfiguration.iBeaconUUID;
            iBeaconUUID = iBeaconUUID.replace("-", "");
            byte[] iBeaconuuid = Utils.hexToBytes(iBeaconUUID);
            bos.write(iBeaconuuid);
            byte[] ibeaconUUIDArrays = bos.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, ibeaconUUIDArrays, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven-byte payload: 2 and 2, major and minor as little-endian two-byte values, and the
     * one-meter RSSI as one byte. For example, major 258 (0x0102) becomes 02 01, and an RSSI of
     * -59 becomes 0xC5.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(2);
        bos.write(2);

        byte major[] = new byte[2];
        // Splits the value by hand into its low and then high byte, which gives the same
        // little-endian order that ByteBuffer produces elsewhere.
        major[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xff);
        major[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xff);
        try {
            bos.write(major);
        } catch (IOException e1) {
            MyBugfender.Log.e(TAG, e1);
        }
        byte minor[] = new byte[2];
        minor[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xff);
        minor[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xff);
        try {
            bos.write(minor);
        } catch (IOException e1) {
            MyBugfender.Log.e(TAG, e1);
        }
        bos.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] ibeaconMajorminorarray = bos.toByteArray();
        FetchData(Commands.SET_EDDYSTONE,
                ibeaconMajorminorarray, 100);
    }

    /**
     * Sends the shared broadcast payload with frame ID 2, which updateEddystoneBroadcast maps to
     * the iBeacon settings.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2, 3);
    }

    /**
     * Builds an eight-byte payload: FrameId, OptionId, TX power (1 byte), advertisement interval
     * (2 bytes, little-endian), energy-saving TX power (1 byte) and energy-saving interval (2
     * bytes, little-endian). FrameId selects the fields: 2 for iBeacon, 3 for UID, 4 for URL and 5
     * for TLM.
     */
    private void updateEddystoneBroadcast(int FrameId, int OptionId) {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(FrameId);
            bos.write(OptionId);

            int txpower = 0;
            short intervel = 0;
            int energysavetxpower = 0;
            short energysaveintervel = 0;

            switch (FrameId) {
                case 2:
                    txpower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    intervel = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energysavetxpower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energysaveintervel = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    txpower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    intervel = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energysavetxpower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energysaveintervel = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    txpower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    intervel = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energysavetxpower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energysaveintervel = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    txpower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    intervel = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energysavetxpower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energysaveintervel = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
                // Any other FrameId leaves all four values at zero, so the payload still has eight
                // bytes but carries zeros.
                default:
                    break;
            }

            bos.write((byte) txpower);
            // For example, an interval of 100 (0x0064) is written as 64 00.
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN); // optional, the initial order of
            // a byte buffer is always // BIG_ENDIAN.
            b.putShort(intervel);
            bos.write(b.array());
            bos.write((byte) energysavetxpower);
            ByteBuffer b1 = ByteBuffer.allocate(2);
            b1.order(ByteOrder.LITTLE_ENDIAN);
            b1.putShort(energysaveintervel);
            bos.write(b1.array());
            byte[] ibeaconantibeaconbroadcast = bos.toByteArray();

            FetchData(Commands.SET_EDDYSTONE,
                    ibeaconantibeaconbroadcast, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a fixed 19-byte payload: 3 and 1, a 10-byte namespace at offset 2, a 6-byte instance
     * ID at offset 12, and a final byte that stays 0. A null namespace or instance string throws
     * here, and the catch fails the step through cancelCommand.
     */
    private void eddyStoneUidCommand() {

        try {

            // Dashes are removed so that only hex digits reach Utils.hexToBytes.
            String DomainName = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String Instanceid = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte eddyStoneuid[] = new byte[19];
            eddyStoneuid[0] = 3;
            eddyStoneuid[1] = 1;

            byte[] DomainNameByte = Utils.hexToBytes(DomainName);
            byte[] InstanceidByte = Utils.hexToBytes(Instanceid);

            // perform copying while resizing
            byte[] _DomainNameByte = Arrays.copyOf(DomainNameByte, 10);
            byte[] _InstanceidByte = Arrays.copyOf(InstanceidByte, 6);
            // copyOf pads with zeros or cuts to the fixed size. For example, a 16-digit namespace
            // gives 8 bytes plus 2 zero bytes, and a 14-digit instance ID gives 7 bytes cut to 6.
            System.arraycopy(_DomainNameByte, 0, eddyStoneuid, 2,
                    _DomainNameByte.length);
            System.arraycopy(_InstanceidByte, 0, eddyStoneuid, 2
                    + _DomainNameByte.length, _InstanceidByte.length);

            FetchData(Commands.SET_EDDYSTONE, eddyStoneuid, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Same broadcast payload as for iBeacon, but with frame ID 3, the UID settings.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3, 3);
    }

    /**
     * Compresses URLstring into a 19-byte payload. It holds 4 and 1, then a scheme code at index
     * 2, then the host bytes from index 3, then a domain suffix code, then the rest of the URL.
     * For example, host "ab", suffix entry k and rest "/x" give 4, 1, scheme, 'a', 'b', k, '/',
     * 'x', followed by zeros.
     */
    private void updateEddystoneUrlCommand() {

        try {
            // The array has a fixed size, so any bytes not written stay zero, and the host and
            // rest are cut to fit.
            byte[] _eddyStoneurlArray = new byte[19];
            _eddyStoneurlArray[0] = 4;
            _eddyStoneurlArray[1] = 1;
            final byte[] eddyStoneurlArray = _eddyStoneurlArray;

            String URL = "";
            String URLstring = smartDeviceDefaultConfiguration.URLstring;

            byte code = (byte) 0;
            int domainCode = -1;
            // Tries every entry of Utils.urlSchemePrefix against the string without stopping
            // early. Each match removes that prefix, and the index of the last match becomes the
            // scheme code, which stays 0 when nothing matches.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (URLstring.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    code = (byte) i;
                    URLstring = URLstring.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // Stops at the first Utils.urlDomainCode entry found. The text after it becomes URL,
            // the text before it stays in URLstring as the host, and its index becomes domainCode. When
            // no entry matches, domainCode stays -1 and URL stays empty.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                if (URLstring.indexOf(Utils.urlDomainCode[i]) > -1) {
                    int startindex = 0;
                    startindex = URLstring.indexOf(Utils.urlDomainCode[i]);
                    URL = URLstring.substring(startindex
                            + Utils.urlDomainCode[i].length(), URLstring.length());
                    URLstring = URLstring.substring(0, startindex);
                    domainCode = i;
                    break;
                }
            }
            // The scheme code always goes in index 2, whether or not a prefix matched.
            eddyStoneurlArray[2] = code;

            // For hosts that contain the fixed host marker, the part after the first slash is
            // replaced by its trimmed form, which removes surrounding whitespace there.
            if (URLstring.indexOf("eiot.co") > -1) {
                if (((URLstring.indexOf("/") > -1))) {
                    String temp = URLstring
                            .substring(URLstring.indexOf("/") + 1);

                    if (!temp.equalsIgnoreCase("")) {
                        URLstring = URLstring.replace(temp, URLstring
                                .substring(URLstring.indexOf("/") + 1).trim());
                    }
                }
            }

            // At most 16 host bytes are copied, which is the array length 19 minus the three
            // header bytes, or 15 when a suffix code follows them.
            byte[] DomainNameByte = URLstring.getBytes();
            int urlLength = DomainNameByte.length;
            if (urlLength > eddyStoneurlArray.length - 3) {
                urlLength = eddyStoneurlArray.length - 3;
            }
            if (domainCode > -1 && urlLength > eddyStoneurlArray.length - 4) {
                urlLength = eddyStoneurlArray.length - 4;
            }
            System.arraycopy(DomainNameByte, 0, eddyStoneurlArray, 3, urlLength);

            // The suffix code is written right after the host, and only when a suffix matched.
            if (domainCode > -1) {
                if (URL.isEmpty() || URL.equalsIgnoreCase("")
                        || URL.length() == 0) {
                    // When suffix entry 0 matched and nothing follows it, 7 is written instead of
                    // 0. In every other case the entry's index is written.
                    if (domainCode == 0) {
                        eddyStoneurlArray[3 + urlLength] = (byte) 7;
                    } else {
                        eddyStoneurlArray[3 + urlLength] = (byte) domainCode;
                    }
                } else {
                    eddyStoneurlArray[3 + urlLength] = (byte) domainCode;
                }
            }

            if (!URL.isEmpty() || !URL.equalsIgnoreCase("") || URL.length() > 0) {
                final byte[] URLByte;
                if (URLstring.indexOf("eiot.co") > -1) {
                    URLByte = URL.getBytes();
                } else {
                    URLByte = URL.getBytes();
                }

                int urlbyteLength = URLByte.length;
                // The rest of the URL starts one byte after the suffix code, at urlLength + 4, and
                // is shortened so that it ends at index 18.
                if ((urlLength + 4 + urlbyteLength) > eddyStoneurlArray.length) {
                    urlbyteLength = eddyStoneurlArray.length
                            - (urlLength + 4);
                }

                System.arraycopy(URLByte, 0, eddyStoneurlArray, urlLength + 4,
                        urlbyteLength);
            }

            // The send is delayed by 100 ms here and by another 100 ms inside executeCommand, so
            // the command goes out about 200 ms after this step starts.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, eddyStoneurlArray, 100);
                }
            }, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Broadcast payload with frame ID 4, the URL frame settings.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4, 3);
    }

    /**
     * Broadcast payload with frame ID 5, the TLM frame settings.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5, 3);
    }

    /**
     * Sends the cooler serial number as association parameters, using the platform default
     * charset.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            bos.write(3); //  for cooler serial number
            // Reads the edit box when the step runs, so a serial number typed on this screen is
            // what the device stores.
            bos.write(edt_CoolerSN.getText().toString().getBytes());
            byte[] SaveCoolerSNArray = bos.toByteArray();

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, SaveCoolerSNArray, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Six-byte payload: 1 and 1, then the current Unix time in seconds as a four-byte
     * little-endian int.
     */
    private void saveAssociateStatusWithTime() {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            bos.write(1);
            bos.write(1);
            //  utc timestamp is in seconds (UNIX timestamps)
            int associationTimestamp = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer b1 = ByteBuffer.allocate(4);
            b1.order(ByteOrder.LITTLE_ENDIAN);
            // For example, a value of 0x12345678 is written as 78 56 34 12.
            b1.putInt(associationTimestamp);
            bos.write(b1.array()); //to write association time
            byte[] SaveAssociateStatusWithTimeArray = bos.toByteArray();

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, SaveAssociateStatusWithTimeArray, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }


    }

    /**
     * Sends SET_DEEP_SLEEP with the single byte 0. This step runs only for association place 0.
     */
    private void setAdvertismentOFF() {
        byte SettAdvOFF[] = {0};
        FetchData(Commands.SET_DEEP_SLEEP, SettAdvOFF, 100);
    }

    /**
     * Sends SET_DEEP_SLEEP with the single byte 1. This step runs only for association place 1.
     */
    private void setAdvertismentON() {
        byte SettAdvON[] = {1};
        FetchData(Commands.SET_DEEP_SLEEP, SettAdvON, 100);
    }

    /**
     * End of a failed chain. It resets the state to start, disconnects, and shows error 58, whose
     * dismissal starts a new scan and so the whole association again.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    scanToConnect();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * End of a successful chain. It disconnects, switches Bluetooth off, saves the association
     * offline (which turns Bluetooth back on after one second), and then uploads the pending
     * associations if the network is up.
     */
    private void doAssociation() {
        // The state stays at doAssociation, so a later post of the executor would run this method
        // again.
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            // getBluetoothAdapter is given this activity and true, and the adapter is disabled
            // only when it is present and enabled.
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FrigoglassFFMBAssociation.this, true);
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // saveOfflineAssociation writes the association rows that the upload below reads, so it
        // must run before the query.
        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(FrigoglassFFMBAssociation.this)) {
            // Loads every AssignedDevice row, newest AssociatedOn first. Each row is uploaded in
            // that order.
            String selectQueryFor_Association = "Select * from AssignedDevice ORDER BY strftime('%Y-%m-%d %H:%M:%S', AssociatedOn) DESC";
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this, selectQueryFor_Association);

            if (listAssignedDeviceModel != null) {
                // set total offline association data count
                offline_associated_device_count = listAssignedDeviceModel.size();

                // if exist then upload it
                if (offline_associated_device_count > 0) {
                    if (offline_associated_device_count > 0) {
                        StartUploadOfflineAssociationData();
                    }
                }
            }

        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            // Without network, error 63 is shown and dismissing it goes home. The saved rows stay
            // in the table until a later upload.
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 63, "FF0000", true,
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            FrigoglassUtils.goToHome(FrigoglassFFMBAssociation.this);
                        }
                    });
        }
    }

    // =============== Ending Installation Commands

    private boolean isCancel = false;

    private Dialog dialog_upload_association = null;
    private TextView txtFrigoAssociationUploadFailedCount = null;
    private TextView txtFrigoAssociationUploadSuccessCount = null;
    private TextView txtFrigoUploadAssociationCurrentMessage = null;
    private TextView txtFrigoUploadAssociationStatus = null;

    /**
     * Upload counters and the row cursor. They are shown in the upload dialog, and
     * failed_upload_count decides which dialog onPostExecute shows.
     */
    private int failed_upload_count = 0;
    private int success_upload_count = 0;
    private int current_uploading_index = 0;

    /**
     * Total number of rows to upload, shown as the denominator of the status line.
     */
    private int offline_associated_device_count = 0;

    /**
     * Non-null while an upload task is active, which stops a second one from starting.
     */
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;

    /**
     * Rows loaded by doAssociation. The upload walks them by current_uploading_index.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;

    /**
     * Opens the cooler serial number screen with Selected_Device and finishes this one. The
     * isFinishing check means only the first of several dismissed dialogs actually navigates.
     */
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent cooler = new Intent(FrigoglassFFMBAssociation.this, FrigoglassCoolerSN.class);
            cooler.putExtra("Selected_Device", Selected_Device);
            startActivity(cooler);
            finish();
        }
    }

    /**
     * Shows error 59 for a device type with no configuration, then moves on to the cooler serial
     * number screen once it is dismissed.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 59, "FF0000", true,
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            gotoNextScreen();
                        }
                    });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Starts the upload task unless one is already running. From API 11 it uses the thread-pool
     * executor, so it does not queue behind other AsyncTasks on the serial executor.
     */
    private synchronized void StartUploadOfflineAssociationData() {
        if (asyncTask_UploadOfflineAssociationData == null) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask_UploadOfflineAssociationData.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
            } else {
                asyncTask_UploadOfflineAssociationData.execute("UploadOfflineAssociationData");
            }
        }
    }

    /**
     * Shows the progress dialog, uploads all rows in the background, then picks the closing dialog
     * from the counters and the result.
     */
    private class AsyncTask_UploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... arg0) {
            // Processes every row in one call, because each row's result handler calls the
            // uploader again for the next index.
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Unboxes the Boolean returned by getUploadOfflineAssociationDataResponse.
            boolean completed = (boolean) result;

            dismissUploadAssociationDialog();

            // The counter increments were queued on the main thread before doInBackground
            // returned, so they have already run by the time this reads failed_upload_count. Any
            // failure shows error 60 and then the next screen.
            if (failed_upload_count > 0) {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 60, "FF0000",
                        true, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                gotoNextScreen();
                            }
                        });
            } else {
                // With no failures, only a completed run shows the success dialog. An unfinished
                // run just closes the progress dialog.
                if (completed) {
                    FrigoglassUtils.showCustomSuccessDialog(FrigoglassFFMBAssociation.this,
                            "00CC00",
                            language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    gotoNextScreen();
                                }
                            });
                }
            }

            // Clearing the reference lets StartUploadOfflineAssociationData start a new task
            // later.
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    /**
     * Creates the progress dialog and keeps its text views in fields, because updateMessage and
     * the counter methods write to them from the upload.
     */
    private void ShowUploadAssociationDialog() {
        dialog_upload_association = new Dialog(FrigoglassFFMBAssociation.this);
        View dialogView = View.inflate(FrigoglassFFMBAssociation.this, R.layout.dialog_frigoglass_upload_association,
                null);
        dialog_upload_association.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_upload_association.setContentView(dialogView);
        txtFrigoAssociationUploadFailedCount = (TextView) dialog_upload_association
                .findViewById(R.id.txtFrigoAssociationUploadFailedCount);
        txtFrigoAssociationUploadSuccessCount = (TextView) dialog_upload_association
                .findViewById(R.id.txtFrigoAssociationUploadSuccessCount);
        txtFrigoUploadAssociationCurrentMessage = (TextView) dialog_upload_association
                .findViewById(R.id.txtFrigoUploadAssociationCurrentMessage);
        txtFrigoUploadAssociationStatus = (TextView) dialog_upload_association
                .findViewById(R.id.txtFrigoUploadAssociationStatus);

        // Shows the counts as they are at this moment, which are zero on the first upload.
        txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
        txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);

        dialog_upload_association.show();
    }

    private void dismissUploadAssociationDialog() {
        if (dialog_upload_association != null) {
            if (dialog_upload_association.isShowing()) {
                dialog_upload_association.dismiss();
            }
        }
    }

    /**
     * Uploads the row at current_uploading_index and passes the reply to
     * setUploadOfflineAssociationDataResponse. That handler increments the index and calls this
     * method again, so one call works through every remaining row, and the stack grows with the
     * number of rows. It returns true once the index passes the last row, and false when stopped
     * early or on an exception.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FrigoglassFFMBAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null) {

                    if (listAssignedDeviceModel.size() > 0) {

                        // The index is 0-based and the status line is 1-based. For example, index
                        // 2 of 5 rows shows "Status 3/5".
                        if (current_uploading_index < listAssignedDeviceModel.size()) {

                            MyBugfender.Log.d(TAG, "current_uploading_index => " + current_uploading_index);
                            updateCurrentUploadingCount(current_uploading_index + 1);

                            // Refreshes the shared credentials from the stored user name, password
                            // and prefix index before each request.
                            Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this),
                                    SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));

                            HttpTaskSynchronized uploadAssociation = new HttpTaskSynchronized(null);
                            // Allows each request up to 120,000 ms, that is two minutes.
                            uploadAssociation.setConnectionTimeout(FrigoglassUtils.FRIGOGLASS_CONNECTION_TIMEOUT);

                            List<NameValuePair> httpParameters = new ArrayList<NameValuePair>();
                            httpParameters.add(new BasicNameValuePair("bdToken", SPreferences.getBdToken(this)));
                            httpParameters.add(new BasicNameValuePair("userName", SPreferences.getUserName(this)));
                            httpParameters.add(new BasicNameValuePair("CoolerId", listAssignedDeviceModel.get(current_uploading_index).getCoolerId()));
                            String MacAddress = listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                            httpParameters.add(new BasicNameValuePair("MacAddress", MacAddress));
                            updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + MacAddress);
                            httpParameters.add(new BasicNameValuePair("associatedOn",
                                    listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn()));

                            // The endpoint is the association add path under the base URL chosen
                            // by the stored prefix index.
                            String url = Config.getBaseURL(this, SPreferences.getPrefix_Index(this)) + "Controllers/mobilev2/association/add";

                            // HttpTaskSynchronized is called directly on this background thread
                            // and returns an HttpModel holding the status code, body or exception.
                            HttpModel uploadAssociationResponse = uploadAssociation.doInBackground(url, httpParameters, "");

                            return setUploadOfflineAssociationDataResponse(uploadAssociationResponse,
                                    listAssignedDeviceModel.get(current_uploading_index));

                        } else {
                            // Every row has been handled, which counts as a completed upload.
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 63, "FF0000",
                    true, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            gotoNextScreen();
                        }
                    });
        }
        return false;
    }

    /**
     * Records the result of one upload and decides whether to continue. Any 200 reply moves the
     * row out of AssignedDevice and continues with the next one. 401, an exception or any other
     * status shows a dialog and stops. A null reply, or an error while handling the reply, tries
     * the same row again.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response,
                                                                         SqLiteAssignedDeviceModel item) {
        if (isCancel) {
            return false;
        }
        if (response != null) {
            try {
                boolean further = false;
                // The body is parsed as JSON, and its "success" flag, false when missing, decides
                // between the success table and the fail table.
                if (response.getStatusCode() == 200) {

                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    boolean successfullyUploaded = jsonObject.optBoolean("success");

                    // On success the row is copied to SuccessAssociatedDevice with the server
                    // response and a millisecond timestamp, then removed from AssignedDevice.
                    if (successfullyUploaded) {

                        IncreaseUploaded_Associated_Device_Count();

                        // SuccessAssociatedDevice entry
                        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();

                        sqLiteSuccessAssociatedDeviceModel.setCoolerId(item.getCoolerId());
                        sqLiteSuccessAssociatedDeviceModel.setMacAddress(item.getMacAddress());
                        sqLiteSuccessAssociatedDeviceModel.setStoreId(item.getStoreId());
                        sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(item.getSmartDeviceId());
                        sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(item.getAssociatedOn());
                        sqLiteSuccessAssociatedDeviceModel.setResponse("" + response.getResponse());
                        sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));

                        sqLiteSuccessAssociatedDeviceModel.save(this.getApplicationContext());

                        // delete item from this AssignedDevice table
                        item.delete(this.getApplicationContext());

                        further = true;

                    } else {

                        // A rejected row is also removed from AssignedDevice. It is copied to
                        // FailAssignedDevice and the MAC address is dropped from the whitelist, so
                        // it is not uploaded again.
                        IncreaseFailToUpload_Association_Device_Count();

                        MyBugfender.Log.d(TAG, response.getResponse());

                        // FailAssignedDevice entry
                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();

                        sqLiteFailAssignedDeviceModel.setCoolerId(item.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(item.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(item.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(item.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(item.getAssociatedOn());
                        sqLiteFailAssignedDeviceModel.setResponse("" + response.getResponse());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));

                        sqLiteFailAssignedDeviceModel.save(FrigoglassFFMBAssociation.this);

                        // delete item from this AssignedDevice table
                        item.delete(this.getApplicationContext());

                        FrigoglassUtils.deleteFromWhiteListData(FrigoglassFFMBAssociation.this, item.getMacAddress());

                        further = true;
                    }

                } else if (response.getStatusCode() == 401) {

                    // An expired session sets the logout and session-expired flags. Error 62 then
                    // logs out without going back to the login prompt flag, and the remaining rows
                    // stay for a later upload.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 62, "FF0000",
                            true, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    try {
                                        FrigoglassUtils.Logout(FrigoglassFFMBAssociation.this, false);
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                }
                            });
                    return false;

                } else if (response.getException() != null) {

                    // Transport errors show error 63 when the device has no network and error 65
                    // when it has one. Both lead to the next screen and add the reply text to the
                    // progress message.
                    if (!Utils.isNetworkAvailable(FrigoglassFFMBAssociation.this)) {

                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this,
                                63, "FF0000", true, new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        gotoNextScreen();
                                    }
                                });

                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + response.getResponse());

                    } else {

                        FrigoglassUtils
                                .showCustomErrorOrAlertMessageDialog(
                                        FrigoglassFFMBAssociation.this,
                                        65, "FF0000", true, new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(DialogInterface arg0) {
                                                gotoNextScreen();
                                            }
                                        });

                        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + response.getResponse());

                    }

                } else {

                    // Any other status code shows error 63 and stops. The row stays in
                    // AssignedDevice.
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 63,
                            "FF0000", true, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    gotoNextScreen();
                                }
                            });
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + response.getResponse());

                }

                if (further) {
                    // set call for next
                    current_uploading_index++;
                    // for next
                    return getUploadOfflineAssociationDataResponse();
                }
                // Returning false stops the upload, so onPostExecute skips the success dialog.
                return false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        // Reached on a null reply or a handling error. The index is not advanced and the upload
        // stops with error 63, so the row stays for a later upload.
        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassFFMBAssociation.this, 63,
                "FF0000", true, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        gotoNextScreen();
                    }
                });
        return false;
    }

    /**
     * Posts the message to the upload dialog's current-message line, because callers run on the
     * upload's background thread. Empty or null text clears the line.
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
     * Posts the status line "Status n/total" built from the 1-based row number and
     * offline_associated_device_count.
     */
    private void updateCurrentUploadingCount(final int uploadingIndex) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                txtFrigoUploadAssociationStatus.setText(language.get("FrigoQCStatus",
                        "Status") + " " + String.valueOf(uploadingIndex) + "/"
                        + String.valueOf(offline_associated_device_count));
            }
        });
    }

    /**
     * The increment happens inside the posted block on the main thread, so the count and the
     * dialog text change together.
     */
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                success_upload_count++;
                if (txtFrigoAssociationUploadSuccessCount != null) {
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success")
                            + " " + success_upload_count);
                }
            }
        });
    }

    /**
     * Same pattern for failures. The count is read by onPostExecute to choose the closing dialog.
     */
    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                failed_upload_count++;
                if (txtFrigoAssociationUploadFailedCount != null) {
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail")
                            + " " + failed_upload_count);
                }
            }
        });
    }

    /**
     * Stores the association locally. Common.CreateOfflineAssociation records MAC address and
     * cooler number, and every unassigned record for this MAC address is moved into the whitelist
     * table.
     */
    private void saveOfflineAssociation() {
        // Uses CoolerSN from the intent extras, not the edit box text that was sent to the device.
        Common.CreateOfflineAssociation(MACAddress, CoolerSN, getApplicationContext());

        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();

        // Usually matches the single record used in initExecuteForAssociation, but every match is
        // moved.
        List<SqLiteUnassignedDeviceModel> listSqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?",
                new String[]{MACAddress});

        for (SqLiteUnassignedDeviceModel model : listSqLiteUnassignedDeviceModel) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();

            sqLiteWhiteListDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(model.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(model.getMacAddress());
            sqLiteWhiteListDeviceModel.setIBeaconUuid(model.getIBeaconUuid());
            sqLiteWhiteListDeviceModel.setIBeaconMajor(model.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(model.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(model.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(model.getEddystoneNameSpace());
            sqLiteWhiteListDeviceModel.setEddystoneURL(model.getEddystoneURL());
            sqLiteWhiteListDeviceModel.setPrimarySASToken(model.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(model.getSecondrySASToken());
            // The password flag is reset to 0, while the default password and the five password
            // groups are copied unchanged.
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(model.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(model.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(model.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(model.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(model.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(model.getPasswordGroup5());
            // The whitelist row stores CoolerSN as its cooler ID.
            sqLiteWhiteListDeviceModel.setCoolerId(CoolerSN);

            sqLiteWhiteListDeviceModel.save(this);

            // Deleting each record after it is saved makes the move final, so a later association
            // does not find it as unassigned.
            model.delete(this);
        }

        // re-enable Bluetooth after it was switched off for the association
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    BluetoothAdapter BT_ADAPTER = BluetoothUtils.getBluetoothAdapter(FrigoglassFFMBAssociation.this, true);

                    if (BT_ADAPTER != null) {
                        BT_ADAPTER.enable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1 * 1000);
    }

    /**
     * Assigned at the very start of onCreate. Every label, message and dialog text is looked up
     * through it.
     */
    private Language language = null;
    /**
     * Uptime in milliseconds when the current scan timer started. SystemClock.uptimeMillis is
     * used, so a change of wall-clock time does not affect it.
     */
    private long startTime = 0L;

    /**
     * Shows elapsed scan time as mm:ss in txt_message and reposts itself every 300 ms until
     * stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            try {

                long timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
                updatedTime = timeInMilliseconds;

                // For example, 75,400 ms gives secs 75, mins 1 and secs 15, which is shown as
                // "01:15".
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                int milliseconds = (int) (updatedTime % 1000);

                sendUpdate("Scanning Timer - " + ("" + String.format("%02d", mins) + ":" + String.format("%02d", secs)), false);

                // The repost is what keeps the timer running. Removing this runnable from mHandler
                // is the only way to stop it.
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Records the start time and runs the first update immediately on the main handler.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Elapsed scan time in milliseconds from the last timer update.
     */
    private long updatedTime = 0L;

    /**
     * Removes every pending post of the timer runnable, so the mm:ss text stops changing.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }


}

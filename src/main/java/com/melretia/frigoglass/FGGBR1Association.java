/*
 * Configures one Bluetooth LE beacon through a fixed sequence of commands, then records and
 * uploads the association between its MAC address and a cooler serial number. The activity scans
 * for the single MAC address passed in the intent and connects through SmartDeviceManager. It then
 * loads a JSON configuration for the device type from SQLite and runs a step machine. In that
 * machine, executeCurrentStepSetCommands sends one command per step, onCommandData or the
 * cancelCommand timeout reports the outcome, and nextStepSetCommands chooses the next step. All
 * timing runs on the main-looper mHandler and shares the step fields, the connection flags and the
 * static Utils.smartDeviceForDashboardActivity. After the last step it disconnects and stores the
 * association offline, and an AsyncTask uploads every pending stored record one by one, moving
 * each into a success or fail table.
 */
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
import com.melretia.main.databinding.ActivityGbr1AssociationBinding;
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
 * Implements both ScannerCallback and SmartDeviceCallback, so the scanner and the connection
 * manager report straight into this activity. Callbacks may arrive off the UI thread, which is why
 * the view work inside them is wrapped in runOnUiThread. The suppressed lint checks cover the
 * String.format call in the timer and the concatenated setText calls below.
 */
@SuppressLint({"DefaultLocale", "SetTextI18n"})
public class FGGBR1Association extends BaseActivity implements ScannerCallback, SmartDeviceCallback {
    private static final String TAG = "FrigoglassGBR1";
    private ActivityGbr1AssociationBinding binding;
    // Timeout for the command in flight. executeCommand arms it, and every response, disconnect or
    // status update removes it. During the step sequence it marks the awaited step failed, which
    // drives the machine into fail. Outside the sequence it clears IsConnectedSingleTime before
    // disconnecting, so onDisconnect then offers the retry dialog. Step builders whose payload
    // construction throws post it directly, so an encoding error ends the sequence the same way a
    // device timeout does.
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");
                // mCurrentCommand is set by executeCommand just before each send, so this message
                // names the command whose response never came.
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false);
                if (progressBar != null) progressBar.setIndeterminate(false);
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    IsConnectedSingleTime = false;
                    if (connectionManager != null) connectionManager.disconnect(false);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    // Passed on unchanged to the next activity in gotoNextScreen; nothing else in this class reads
    // it.
    private int Selected_Device = 0;
    // Filled from the launching intent. MACAddress restricts the scan, filters onDeviceFound and
    // keys the database lookups. CoolerSN is the value stored with the offline association.
    private String CoolerSN = "", BTSN = "", MACAddress = "";
    private EditText edt_CoolerSN = null, edt_BTSN = null;
    private ImageView img_ble_status = null;
    private TextView txt_devicestatus = null, txt_firmware = null, txt_message = null, txt_macaddress = null;
    private ProgressBar progressBar = null;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    // Guards the retry dialog: onDisconnect shows it only while this is false, then sets it, so
    // one disconnect yields one dialog. onConnect sets it true, so the deliberate disconnects in
    // fail and doAssociation do not prompt a retry. connect and cancelCommand clear it again.
    private boolean IsConnectedSingleTime = false;
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    // Milliseconds; defaultCommandTimeout is the response window that FetchData hands to
    // executeCommand for every step.
    private int fetchDataTimeout = 30000, defaultCommandTimeout = Constants.defaultCommandTimeout;
    private Commands mCurrentCommand = null;
    // True only while the step sequence runs. Outside that window onCommandData ignores responses,
    // and cancelCommand and onDisconnect use the flag to choose between failing the current step
    // and plain disconnect handling.
    private boolean isConfigurationRunning = false;
    // currentStepSetCommand is the state of the step machine. currentStepSetCommandDetail is the
    // step whose result is awaited and selects which icon to colour. nextStepSetCommands and the
    // start code keep the two equal.
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start, currentStepSetCommandDetail = ProcessStepInstallationCommand.start;
    // Maps each reportable step to its status icon and is rebuilt by makeCommandList. Steps
    // missing from the map get no status update, and updateExecutionCommandStatus also does not
    // advance for them, because it only acts when an icon is found. These are start, fail,
    // doAssociation and whichever advertising step is not in use.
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
    private ImageView img_Battery_Mode_Timeout = null;
    // False while a scan for the target is running; set true once the MAC matches. It is also set
    // true around stopScanDevice calls, so onScanFinished does not treat a deliberate stop as a
    // failed search.
    private boolean IsDeviceFoundInScan = false;
    private LinearLayout llay_Set_Advertisment_OFF = null;
    private LinearLayout llay_Set_Advertisment_ON = null;
    private Language language = null;
    private BluetoothLeScanner mScanner;
    // Upload progress shared between the background upload and its dialog. current_uploading_index
    // is the next record of listAssignedDeviceModel to send and offline_associated_device_count is
    // the list size. The two counters feed the dialog text and the final result check in
    // onPostExecute.
    private int failed_upload_count = 0, success_upload_count = 0, current_uploading_index = 0, offline_associated_device_count = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    // Non-null while an upload runs; StartUploadOfflineAssociationData refuses to start a second
    // one, and onPostExecute clears it afterwards.
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;
    private TextView txtFrigoAssociationUploadFailedCount;
    private TextView txtFrigoAssociationUploadSuccessCount;
    private TextView txtFrigoUploadAssociationCurrentMessage;
    private TextView txtFrigoUploadAssociationStatus;
    private Dialog uploadAssociationDialog = null;
    // When true, setUploadOfflineAssociationDataResponse stops the upload chain and reports false
    // without recording the reply.
    private boolean isCancel = false;

    // Reads the intent extras, localises the labels and binds the step icons. It shows the one
    // advertising row that matches the stored association place, creates the connection manager
    // and a scanner fixed to MACAddress, and starts scanning. makeCommandList must come after the
    // icons are bound because it colours them. mHandler must exist before scanToConnect because
    // the scan timer posts to it.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        MyBugfender.Log.w(TAG, "onCreate");

        // Missing extras leave the empty-string defaults; with an empty MACAddress onDeviceFound
        // skips every device, so no connection is ever made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
            CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
            BTSN = getIntent().getExtras().getString("BTSN", "");
            MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        // Window features have to be requested before setContentView, which is why this call
        // precedes it.

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gbr1_association);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "GBR1 Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtMACAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = binding.edtCoolerSN;
        edt_CoolerSN.setText(CoolerSN);

        edt_BTSN = binding.edtBTSN;
        edt_BTSN.setText(BTSN);

        txt_macaddress = binding.txtMacaddress;
        txt_macaddress.setText(MACAddress);

        img_ble_status = binding.imgBleStatus;
        txt_devicestatus = binding.txtDeviceStatus;
        txt_firmware = binding.txtFirmware;

        progressBar = binding.progressBar;
        txt_message = binding.txtMessage;

        img_setRTC = binding.imgSetRTC;
        img_updateHeartbeatInteral = binding.imgHeartbeatInterval;

        img_updateAdvertisementFrequency = binding.imgAdvertisementFrequency;
        img_updateGlobalTXPower = binding.imgGlobalTXPower;
        img_Enable_iBeacon_and_Eddystone_frame = binding.imgEnableBeaconFrame;
        img_Configure_iBeacon_UUID = binding.imgIBeaconUUID;
        img_Configure_iBeacon_MajorMinor = binding.imgIBeaconMajorMinor;
        img_Configure_iBeacon_Broadcast = binding.imgIBeaconBroadcast;
        img_Configure_Eddystone_UID = binding.imgEddystoneUID;
        img_Configure_Eddystone_UID_Broadcast = binding.imgEddystoneUIDBroadcast;
        img_Configure_Eddystone_URL = binding.imgEddystoneURL;
        img_Configure_Eddystone_URL_Broadcast = binding.imgEddystoneURLBroadcast;
        img_Configure_Eddystone_TLM_Broadcast = binding.imgEddystoneTLMBroadcast;
        img_saveCoolerSN = binding.imgSaveCoolerSN;
        img_saveAssociationStatus = binding.imgSaveAssociationStatus;

        img_Set_Advertisment_OFF = binding.imgAdvertisementOff;
        img_Set_Advertisment_ON = binding.imgAdvertisementOn;
        img_Battery_Mode_Timeout = binding.imgBatteryModeTimeout;

        llay_Set_Advertisment_OFF = binding.advertisementOffLayout;
        llay_Set_Advertisment_ON = binding.advertisementOnLayout;

        // Association place 0 shows the advertising-off row and 1 the advertising-on row.
        // makeCommandList and nextStepSetCommands branch on the same preference, so for these two
        // values the visible row, the mapped icon and the final step agree. Any other value leaves
        // both rows as the layout defines them.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            llay_Set_Advertisment_OFF.setVisibility(View.VISIBLE);
            llay_Set_Advertisment_ON.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            llay_Set_Advertisment_OFF.setVisibility(View.GONE);
            llay_Set_Advertisment_ON.setVisibility(View.VISIBLE);
        }

        // Allows two connection attempts per connect call. The activity registers itself as the
        // SmartDeviceCallback that receives onConnect, onCommandData and onDisconnect.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);

        // The scanner is told the target MACAddress; onDeviceFound still compares each reported
        // address case-insensitively before connecting.
        mScanner = new BluetoothLeScanner(TAG + "Association", this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(MACAddress);

        // Main-looper handler used for every delayed post: command timeouts, both step-machine
        // runnables, the scan timer and the delayed start of configuration. All of them therefore
        // run on the UI thread, in posting order.
        mHandler = new Handler(getMainLooper());

        makeCommandList();

        scanToConnect();
    }

    // The back key is consumed and only a toast is shown, so it never finishes the activity; every
    // other key falls through to the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
                handled = true;
                break;
        }
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    // Relabels the shared menu with localised titles each time it is prepared. The backup entry is
    // looked up with a null check and hidden when present.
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
        if (action_db_backup != null) action_db_backup.setVisible(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    // Each item hands navigation to the utility class; the superclass result is returned for every
    // item, handled or not.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                FGUtils.goToHome(this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, true);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Restarts scanning from a clean state by stopping the timer and any running scan, then
    // starting both again. IsDeviceFoundInScan is held true while the old scan stops, so
    // onScanFinished for that scan cannot raise the not-found dialog. It is set false just before
    // the new scan, so a scan that ends without a match does raise it. Called from onCreate, the
    // retry dialog's Yes button and the dismissal of the not-found and fail dialogs.
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;

            mScanner.stopScanDevice();
            if (progressBar != null) progressBar.setIndeterminate(true);

            startTimer();

            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.GBR1Installation);
        }
    }

    // Runs its work on the UI thread. On a case-insensitive MAC match it marks the device found,
    // stops the timer and the scan, publishes the device in the static
    // Utils.smartDeviceForDashboardActivity and connects. initExecuteForAssociation, FetchData and
    // ConnectionRetry later read that static field. Non-matching devices are only logged.
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, final BluetoothLeDeviceStore deviceStore, final SmartDevice deviceAdded,
                              Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (deviceAdded != null && deviceStore != null && !TextUtils.isEmpty(MACAddress)) {
                        String macAddress = deviceAdded.getAddress();
                        if (MACAddress.equalsIgnoreCase(macAddress)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + macAddress);

                            IsDeviceFoundInScan = true;
                            if (progressBar != null) progressBar.setIndeterminate(false);

                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }

                            Utils.smartDeviceForDashboardActivity = deviceAdded;
                            connect(Utils.smartDeviceForDashboardActivity);
                        } else {
                            MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + macAddress);
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    // Called when a scan ends. If the target was never found and the activity is still alive, it
    // shows the error dialog with code 61, and dismissing that dialog starts another scan. The
    // search therefore repeats until the device appears or the user leaves the screen.
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();

        if (progressBar != null) progressBar.setIndeterminate(false);
        if (!isFinishing() && !IsDeviceFoundInScan) {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 61, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanToConnect();
                }
            });
        }
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {

    }

    // Prepares a fresh attempt: clears both flags, returns every icon to pending and shows the
    // disconnected state. The password from Utils.getBLEPassword for the device address is set on
    // the device before connectionManager.connect receives it.
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect");
        try {
            // Clearing this lets the first disconnect of this attempt raise the retry dialog.
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            progressBar.setIndeterminate(true);
            makeCommandList();

            IsConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true);
                if (connectionManager != null) connectionManager.connect(smartDevice);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Mirrors the connection state in the status text and the Bluetooth icon. It touches views,
    // and every caller already runs on the UI thread.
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

    // sendUpdate and the flag changes run on the calling thread; the view updates and
    // initExecuteForAssociation are moved to the UI thread. Setting IsConnectedSingleTime here
    // means later disconnects, including the deliberate ones after the sequence, show no retry
    // dialog.
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        smartDeviceType = smartDevice.getSmartDeviceType();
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

    // Builds smartDeviceDefaultConfiguration in two layers. The first is the type-wide settings
    // parsed from the JSON stored for the unassigned device's SmartDeviceTypeId. The second is the
    // per-device beacon identifiers taken from the unassigned row itself. The step methods read
    // only this object, so it must be complete before the sequence starts. If the device has no
    // unassigned row, nothing happens and the connection stays open. An empty JSON string goes to
    // configurationMissing.
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel model = new SqLiteSmartDeviceTypeConfigModel();
            // The lookup key is the connected device's address, which equals MACAddress after the
            // match in onDeviceFound.
            List<SqLiteUnassignedDeviceModel> list_unassign = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?",
                    new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});
            if (list_unassign.size() > 0) {
                SqLiteUnassignedDeviceModel UnassignedDeviceModel = list_unassign.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> list = model.load(getApplicationContext(), " SmartDeviceTypeId = ?",
                        new String[]{Integer.toString(UnassignedDeviceModel.getSmartDeviceTypeId())});
                if (list.size() > 0) {
                    if (TextUtils.isEmpty(list.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String jsonString = list.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + jsonString);
                        JSONObject json = new JSONObject(jsonString);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(json);
                        // The per-device values overwrite whatever the type-wide JSON supplied for
                        // these fields, so each beacon is programmed with its own identifiers.
                        smartDeviceDefaultConfiguration.URLstring = UnassignedDeviceModel.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = UnassignedDeviceModel.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = UnassignedDeviceModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = UnassignedDeviceModel.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = UnassignedDeviceModel.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = UnassignedDeviceModel.getIBeaconMinor();
                        // Waits 500 ms, then checks the link again. A dropped connection goes to
                        // the retry dialog instead of starting steps. Otherwise the machine is
                        // reset to start, with the detail kept equal, and the first step is
                        // queued.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionManager != null) {
                                    if (connectionManager.isDisconnected()) {
                                        IsConnectedSingleTime = false;
                                        ConnectionRetry();
                                    } else {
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
                    // No configuration row exists for the device type. The disconnect is posted to
                    // the UI thread, and dismissing the dialog with code 69 leads to the next
                    // screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                            if (connectionManager != null) connectionManager.disconnect(false);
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
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Progress text from the connection manager goes to the message line without a toast;
    // mightHaveFailed is only logged.
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean mightHaveFailed) {
        sendUpdate(state, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + state + " Failure : " + mightHaveFailed);
    }

    // Removes any pending timeout first, so it cannot fire against a closed link. If the sequence
    // was running, it then marks the awaited step failed, which drives the machine into fail. The
    // retry dialog appears only on the first disconnect after IsConnectedSingleTime was cleared.
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHandler != null) mHandler.removeCallbacks(cancelCommand);
                    if (isConfigurationRunning) updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                    sendUpdate(language.get("Disconnected", "Disconnected"), true);
                    IsConnected(false);
                    if (progressBar != null) progressBar.setIndeterminate(false);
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

    // Tag data, transfer progress and image downloads play no part in this flow; these callbacks
    // only log.
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> tags, ByteArrayOutputStream stream) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int progress, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    // Every step response arrives here. Only the first entry is examined: StatusId 1 passes the
    // awaited step and advances the machine, and any other value fails it. Responses outside the
    // sequence are ignored.
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onCommandData");
        if (isConfigurationRunning) {
            boolean isNextExecutionNeed = (commandData.get(0).StatusId == 1 ? true : false);
            updateExecutionCommandStatus(currentStepSetCommandDetail, isNextExecutionNeed);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int progress, int total) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isComplete, ByteArrayOutputStream stream) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    // Device messages are shown in the message line without a toast.
    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(message, false);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double distance, String proximity) {

    }

    // Can be called from any thread: the text is logged on the calling thread and the toast and
    // view update are posted to the UI thread. Used for status text, timeout notices and the scan
    // timer.
    private void sendUpdate(final String text, final Boolean showToast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showToast) Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                if (txt_message != null) txt_message.setText("" + text);
            }
        });
    }

    // Offers the Yes/No retry dialog with code 64, but only once a target device has been found.
    // Yes rescans and No returns home. The dialog itself is built on the UI thread.
    private synchronized void ConnectionRetry() {
        try {
            if ((Utils.smartDeviceForDashboardActivity) != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Common send path for every step, and it needs both a found device and a connection manager.
    // When the link is not ready it shows the retry dialog instead of sending, and no timeout is
    // armed for that step. Without a device or manager it only shows the dialog with code 68.
    private void FetchData(final Commands command, final byte[] data, int delayInMillis) {
        MyBugfender.Log.d(TAG, "FetchData command => " + command.name() + " value => " + Utils.bytesToHex(data));

        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(command, data, defaultCommandTimeout, false, delayInMillis);
            } else {
                ConnectionRetry();
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 68, "FF0000", true, null);
        }
    }

    // After delayInMillis it records the command for cancelCommand's message, replaces any pending
    // timeout with a fresh one of commandTimeout ms (none when zero or less), and sends. The
    // timeout is armed before the send, so even an immediate reply finds it and removes it.
    // FetchData passes notify false, so progress goes only to the log.
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer commandTimeout, final boolean notify, int delayInMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);
                if (commandTimeout > 0) mHandler.postDelayed(cancelCommand, commandTimeout);

                if (notify)
                    sendUpdate("Executing command:" + command.toString(), notify);
                else MyBugfender.Log.w(TAG, "Executing command:" + command.toString());

                if (connectionManager != null) connectionManager.sendCommand(command, data);
            }
        }, delayInMillis);
    }

    // Stops the scan with IsDeviceFoundInScan set so no not-found dialog is raised, and removes
    // the pending timeout. It then releases the connection manager; nulling the field makes the
    // null checks in later callbacks skip it.
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            IsDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        if (mHandler != null) mHandler.removeCallbacks(cancelCommand);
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

    // The single place a step result is applied. The timeout is removed first, on the caller's
    // thread, so a late timer cannot fail the next step. On success the icon becomes a green tick
    // and nextStepSetCommands advances the machine. On failure it becomes a red cross, the
    // sequence flag drops and the state becomes fail, so the same runnable routes to fail(). When
    // commandDetail has no icon, nothing advances.
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand commandDetail, final boolean isSuccess) {
        if (mHandler != null) mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    ImageView img = installationCommandImageViewKeyList.get(commandDetail);
                    if (img != null) {
                        if (isSuccess) {
                            img.setColorFilter(getResources().getColor(R.color.green));
                            img.setImageResource(R.drawable.ic_ok_black_24dp);
                            mHandler.post(nextStepSetCommands);
                        } else {
                            img.setColorFilter(getResources().getColor(R.color.coke_red));
                            img.setImageResource(R.drawable.ic_cancel_black_24dp);
                            isConfigurationRunning = false;
                            currentStepSetCommand = ProcessStepInstallationCommand.fail;
                            mHandler.post(nextStepSetCommands);
                        }
                    }
                }
            }
        });
    }

    // Resets every status icon to orange pending and rebuilds the step-to-icon map. It runs in
    // onCreate and again on every connect, so a retry starts from a clean board. Only one
    // advertising icon is mapped, chosen by the association place preference, matching the step
    // nextStepSetCommands will pick.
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
        img_Battery_Mode_Timeout.setColorFilter(getResources().getColor(R.color.orange));
        img_Battery_Mode_Timeout.setImageResource(R.drawable.ic_pending_black_24dp);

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
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setBatteryModeTimeout, img_Battery_Mode_Timeout);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveScannedCoolerSN, img_saveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveAssociateStatusWithTime, img_saveAssociationStatus);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentOFF, img_Set_Advertisment_OFF);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON, img_Set_Advertisment_ON);
        }
    }

    // Transition table of the step machine, run after each successful step and after a failure.
    // The path is linear from start through saveAssociateStatusWithTime, then branches on the
    // association place to the advertising-off or advertising-on step, then ends at doAssociation.
    // For example, after the UID broadcast step succeeds, the state becomes
    // updateEddystoneUrlCommand and the executor is queued.
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
                InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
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
                        currentStepSetCommand = ProcessStepInstallationCommand.setBatteryModeTimeout;
                        break;
                    case setBatteryModeTimeout:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveScannedCoolerSN;
                        break;
                    case saveScannedCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                        break;
                    case saveAssociateStatusWithTime:
                        // Only association place values 0 and 1 select a following step here.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentOFF;
                        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                            currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentON;
                        }
                        break;
                    case setAdvertismentOFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    case setAdvertismentON:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;

                    // updateExecutionCommandStatus has already set the state to fail; keeping it
                    // makes the executor run fail().
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                }
                // The detail follows the step about to run, so that step's result colours the
                // right icon.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    // Dispatches the current state to its step method. Each step builds a payload and sends one
    // command, then the sequence waits for onCommandData or the timeout. start sends nothing and
    // advances at once. fail and doAssociation end the sequence and post no further step.
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
            switch (currentStepSetCommand) {
                case start:
                    if (mHandler != null) mHandler.post(nextStepSetCommands);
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
                case setBatteryModeTimeout:
                    setBatteryModeTimeout();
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

    // The clock payload comes from SmartDeviceUtils for the connected device. Like every step, it
    // is sent through FetchData with a 100 ms delay.
    private void setRealTimeClock() {
        byte[] data = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        FetchData(Commands.SET_REAL_TIME_CLOCK, data, 100);
    }

    // One-byte payload: ByteArrayOutputStream.write(int) keeps only the low eight bits of
    // HealthInterval.
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(smartDeviceDefaultConfiguration.HealthInterval);

        byte[] data = stream.toByteArray();
        FetchData(Commands.SET_INTERVAL, data, 100);
    }

    // Two-byte little-endian payload; for example, AdvertisementFrequency 1000 (0x03E8) is sent as
    // E8 03. An IOException posts cancelCommand, so the step fails as it would on a timeout.
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            ByteBuffer AdvertisementFrequency = ByteBuffer.allocate(2);
            AdvertisementFrequency.order(ByteOrder.LITTLE_ENDIAN);
            AdvertisementFrequency.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);

            stream.write(AdvertisementFrequency.array());

            byte[] data = stream.toByteArray();
            FetchData(Commands.SET_ADVERTISING_PERIOD, data, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Payload is two fixed leading bytes followed by GlobalTXPower narrowed to one byte; a power
    // of -4 becomes 0xFC.
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            ByteBuffer GlobalTXPower = ByteBuffer.allocate(1);
            GlobalTXPower.order(ByteOrder.LITTLE_ENDIAN);
            GlobalTXPower.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);

            stream.write(GlobalTXPower.array());

            byte[] data = stream.toByteArray();
            FetchData(Commands.SET_GLOBAL_TX_POWER, data, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Ten-byte payload: two fixed leading bytes, then eight single-byte settings in fixed order.
    // The four frame values for iBeacon, UID, URL and TLM come first, then the four energy-saving
    // values. Only position tells these bytes apart, so reordering the writes changes which
    // setting each byte carries.
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x01);
        stream.write(0x01);

        stream.write(smartDeviceDefaultConfiguration.iBeaconframe);
        stream.write(smartDeviceDefaultConfiguration.UIDFrame);
        stream.write(smartDeviceDefaultConfiguration.URLframe);
        stream.write(smartDeviceDefaultConfiguration.TLMFrame);
        stream.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);

        byte[] data = stream.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, data, 100);
    }

    // Removes dashes from the per-device iBeacon UUID and appends its bytes after the two leading
    // bytes; a 36-character UUID leaves 32 hex digits. A null UUID is sent as an empty string, and
    // any conversion error posts cancelCommand to fail the step.
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x02);
            stream.write(0x01);
            String UUID = (smartDeviceDefaultConfiguration.iBeaconUUID != null ? smartDeviceDefaultConfiguration.iBeaconUUID : "");
            byte[] uuidBytes = Utils.hexToBytes(UUID.replace("-", ""));
            stream.write(uuidBytes);

            byte[] data = stream.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, data, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Seven-byte payload: two leading bytes, then Major and Minor as little-endian 16-bit values,
    // then RSSIat1meter as one byte. Only the low 16 bits of each number survive; for example,
    // Major 4660 (0x1234) is written as 34 12.
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x02);
        stream.write(0x02);

        int value;
        byte[] majorBytes = new byte[2];
        value = smartDeviceDefaultConfiguration.MajorVersion;
        majorBytes[0] = (byte) (value & 0xFF);
        majorBytes[1] = (byte) ((value >> 8) & 0xFF);
        try {
            stream.write(majorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        byte[] minorBytes = new byte[2];
        value = smartDeviceDefaultConfiguration.MinorVersion;
        minorBytes[0] = (byte) (value & 0xFF);
        minorBytes[1] = (byte) ((value >> 8) & 0xFF);
        try {
            stream.write(minorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        stream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] data = stream.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, data, 100);
    }

    // Broadcast settings for frame type 2, which updateEddystoneBroadcast maps to the iBeacon
    // fields, with action byte 3 as in all broadcast steps.
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(0x02, 0x03);
    }

    // Payload: frame type, action, TX power, advertising interval (LE u16),
    // energy-saving TX power, energy-saving advertising interval (LE u16)
    private void updateEddystoneBroadcast(int FrameType, int Action) {
        // Builds eight bytes in all: 1 + 1 + 1 + 2 + 1 + 2. The power values are narrowed to one
        // byte each and the intervals are written as shorts. For example, an interval of 100 is
        // written as 64 00. Any exception posts cancelCommand so the step fails.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(FrameType);
            stream.write(Action);

            short AdvertisementIntervalValue = 0;
            int TXPpwerValue = 0;
            int EnergySavingTXPowerValue = 0;
            short EnergySavingAdvertisementIntervalValue = 0;

            // Frame types 2 to 5 select the iBeacon, UID, URL or TLM settings. Any other type
            // leaves all four values at zero, so zeros are sent.
            switch (FrameType) {
                case 2:
                    TXPpwerValue = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertisementIntervalValue = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPowerValue = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertisementIntervalValue = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    TXPpwerValue = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPowerValue = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    TXPpwerValue = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPowerValue = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    TXPpwerValue = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPowerValue = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertisementIntervalValue = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            stream.write((byte) TXPpwerValue);

            ByteBuffer AdvertisementIntervalBuffer = ByteBuffer.allocate(2);
            AdvertisementIntervalBuffer.order(ByteOrder.LITTLE_ENDIAN);
            AdvertisementIntervalBuffer.putShort(AdvertisementIntervalValue);
            stream.write(AdvertisementIntervalBuffer.array());

            stream.write((byte) EnergySavingTXPowerValue);

            ByteBuffer EnergySavingAdvertisementIntervalBuffer = ByteBuffer.allocate(2);
            EnergySavingAdvertisementIntervalBuffer.order(ByteOrder.LITTLE_ENDIAN);
            EnergySavingAdvertisementIntervalBuffer.putShort(EnergySavingAdvertisementIntervalValue);
            stream.write(EnergySavingAdvertisementIntervalBuffer.array());

            byte[] data = stream.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, data, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Builds a fixed 19-byte (0x13) buffer. It starts with frame-type byte 3, the value
    // updateEddystoneBroadcast maps to the UID settings, and one more fixed byte. Arrays.copyOf
    // pads short values with zeros and truncates long ones, so the layout holds for any input
    // length. Since 2 + 10 + 6 = 18, the final byte always stays zero. A null namespace or
    // instance id throws and posts cancelCommand.
    private void eddyStoneUidCommand() {
        try {
            String NameSpace = smartDeviceDefaultConfiguration.UIDNameSpace;
            NameSpace = NameSpace.replace("-", "");

            String InstanceId = smartDeviceDefaultConfiguration.UIDInstanceId;
            InstanceId = InstanceId.replace("-", "");

            byte[] buffer = new byte[0x13];
            buffer[0] = 0x03;
            buffer[1] = 0x01;

            // 10-byte namespace followed by 6-byte instance id
            byte[] NameSpaceBytes = Arrays.copyOf(Utils.hexToBytes(NameSpace), 0x0A);
            byte[] InstanceIdBytes = Arrays.copyOf(Utils.hexToBytes(InstanceId), 0x06);

            System.arraycopy(NameSpaceBytes, 0, buffer, 2, NameSpaceBytes.length);
            // The instance id begins right after the namespace, at offset 12.
            System.arraycopy(InstanceIdBytes, 0, buffer, 2 + NameSpaceBytes.length, InstanceIdBytes.length);

            FetchData(Commands.SET_EDDYSTONE, buffer, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Broadcast settings for frame type 3, the UID settings in updateEddystoneBroadcast.
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(0x03, 0x03);
    }

    // Packs URLstring into a fixed 19-byte buffer. Offset 0 holds frame type 4, offset 1 a fixed
    // byte and offset 2 the scheme index, followed by the host text, one domain-code byte and the
    // remaining path. Everything is cut off at the buffer end, and unused bytes stay zero. The
    // send is delayed twice, 100 ms here and another 100 ms in FetchData. Any exception posts
    // cancelCommand and fails the step.
    private void updateEddystoneUrlCommand() {
        try {
            byte[] buffer = new byte[0x13];
            buffer[0] = 0x04;
            buffer[1] = 0x01;

            // data refers to the same array as buffer; it is captured by the delayed runnable at
            // the end.
            byte[] data = buffer;

            String updatedString = "";
            String url = smartDeviceDefaultConfiguration.URLstring;

            byte httpType = 0;
            // Lookup URL SCHEME for HTTPtype
            for (int prefixIndex = 0; prefixIndex < Utils.urlSchemePrefix.length; prefixIndex++) {
                // Every prefix contained in the URL is removed and the last matching index wins,
                // because the loop does not stop at a match; with no match httpType stays 0.
                if (url.indexOf(Utils.urlSchemePrefix[prefixIndex]) > -1) {
                    httpType = (byte) prefixIndex;
                    url = url.replace(Utils.urlSchemePrefix[prefixIndex], "");
                }
            }
            // Split the URL at the first known domain code; the rest is kept as suffix
            byte domainCode = -1;
            // domainCode stays -1 when no domain code occurs in the URL. Then no domain byte is
            // written and the suffix stays empty, so only the scheme index and the host text are
            // sent.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int domainIndex = url.indexOf(Utils.urlDomainCode[i]);
                if (domainIndex > -1) {
                    domainCode = (byte) i;
                    updatedString = url.substring(domainIndex + Utils.urlDomainCode[i].length(), url.length());
                    url = url.substring(0, domainIndex);
                    break;
                }
            }
            data[2] = httpType;

            // When the remaining host text contains the literal tested here and a '/', the text
            // after the first '/' is replaced by its trimmed form; other URLs pass through
            // unchanged.
            if (url.indexOf("eiot.co") > -1) {
                if (url.indexOf('/') > -1) {
                    String urlPath = url.substring(url.indexOf('/') + 1);

                    if (!urlPath.equalsIgnoreCase("")) {
                        url = url.replace(urlPath, String.valueOf(url.substring(url.indexOf('/') + 1).trim()));
                    }
                }
            }

            byte[] hostBytes = url.getBytes();

            // At most 16 bytes of host text fit, from offset 3 to the end of the 19-byte buffer, or
            // 15 when a domain code byte follows them.
            int copySize = Math.min(hostBytes.length, data.length - 3 - (domainCode > -1 ? 1 : 0));

            System.arraycopy(hostBytes, 0, data, 3, copySize);

            // When a domain code was found, its index goes right after the host text. The fixed
            // value 0x07 is written instead only when that index is 0 and there is no suffix.
            if (domainCode > -1) {
                if (!updatedString.isEmpty() || !updatedString.equalsIgnoreCase("") || updatedString.length() != 0 || domainCode != 0) {
                    data[3 + copySize] = domainCode;
                } else {
                    data[3 + copySize] = 0x07;
                }
            }

            // A non-empty suffix follows the domain byte and is clipped to the space left. For
            // example, with 5 host bytes it starts at offset 9 and at most 10 bytes fit.
            if (!updatedString.isEmpty() || !updatedString.equalsIgnoreCase("") || updatedString.length() > 0) {
                if (url.indexOf("eiot.co") > -1) {
                    updatedString = String.valueOf(updatedString);
                } else {
                    updatedString = updatedString;
                }
                byte[] suffixBytes = updatedString.getBytes();
                int endSize = suffixBytes.length;
                System.arraycopy(suffixBytes, 0, data, (4 + copySize), (4 + copySize) + endSize > data.length ? data.length - (4 + copySize) : endSize);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, data, 100);
                }
            }, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Broadcast settings for frame type 4, the URL settings in updateEddystoneBroadcast.
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(0x04, 0x03);
    }

    // Broadcast settings for frame type 5, the TLM settings in updateEddystoneBroadcast.
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(0x05, 0x03);
    }

    // The payload is a 0x00 byte followed by BatteryModeTimeOut, which the configuration holds as
    // text. It is parsed to an int and written with BinaryReader.writeUInt16. A value that does
    // not parse is logged, nothing is sent and cancelCommand is posted to fail the step.
    private void setBatteryModeTimeout() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x00);

            BinaryReader.writeUInt16(stream, Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut));
            byte[] data = stream.toByteArray();
            FetchData(Commands.WRITE_BATTERY_MODE_TIMEOUT, data, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // Sends a 0x03 byte followed by whatever the cooler serial edit field holds at this moment,
    // encoded in the platform default charset. saveOfflineAssociation stores the CoolerSN field
    // from the intent instead.
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x03);
            stream.write(edt_CoolerSN.getText().toString().getBytes());
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, stream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            // Current UTC time in seconds, little endian
            ByteBuffer timeStamp = ByteBuffer.allocate(4);
            timeStamp.order(ByteOrder.LITTLE_ENDIAN);
            // Integer division drops the milliseconds; a value of 1234567 s (0x0012D687) goes out
            // as 87 D6 12 00.
            int time = (int) (System.currentTimeMillis() / 1000);
            timeStamp.putInt(time);
            stream.write(timeStamp.array());

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, stream.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    // One-byte SET_DEEP_SLEEP payload 0x00, the step used when the association place is 0.
    private void setAdvertismentOFF() {
        byte[] data = new byte[]{0x00};
        FetchData(Commands.SET_DEEP_SLEEP, data, 100);
    }

    // One-byte SET_DEEP_SLEEP payload 0x01, the step used when the association place is 1.
    private void setAdvertismentON() {
        byte[] data = new byte[]{0x01};
        FetchData(Commands.SET_DEEP_SLEEP, data, 100);
    }

    // End state of a failed sequence. It resets the state to start and disconnects; no retry
    // dialog follows because onConnect set IsConnectedSingleTime. It then shows the dialog with
    // code 58, and dismissing it rescans for the same MAC so the whole flow starts over.
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;
            if (connectionManager != null) connectionManager.disconnect(false);
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanToConnect();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Runs once every step has succeeded. It disconnects, switches the Bluetooth adapter off and
    // records the association locally; saveOfflineAssociation switches the adapter back on a
    // second later. With a network it uploads every stored association, newest AssociatedOn first.
    // Without one, the dialog with code 63 leads home.
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
        if (connectionManager != null) connectionManager.disconnect(false);

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null) {
                boolean isBleEnabled = mBluetoothAdapter.isEnabled();
                if (isBleEnabled) {
                    mBluetoothAdapter.disable();
                    Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(this)) {
            // The query reads every AssignedDevice row, not only this device, so earlier stored
            // associations are uploaded in the same run.
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            if (listAssignedDeviceModel != null) {
                offline_associated_device_count = listAssignedDeviceModel.size();
                // With no stored rows, nothing further happens on this screen.
                if (offline_associated_device_count > 0 && offline_associated_device_count > 0) {
                    StartUploadOfflineAssociationData();
                }
            }
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            FGUtils.goToHome(FGGBR1Association.this);
                        }
                    });
        }
    }

    // Starts the upload only when none is running. On API 11 and later it uses the thread-pool
    // executor rather than the default serial one.
    private synchronized void StartUploadOfflineAssociationData() {

        if (null == asyncTask_UploadOfflineAssociationData) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask_UploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
            } else {
                asyncTask_UploadOfflineAssociationData.execute("UploadOfflineAssociationData");
            }
        }
    }

    // Called from onPreExecute on the UI thread. It binds the text views that the progress helpers
    // later update from the background and shows the current counters.
    private void ShowUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(this);
        DialogUploadAssociationBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);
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

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null) {
            if (uploadAssociationDialog.isShowing()) uploadAssociationDialog.dismiss();
        }
    }

    // Uploads the record at current_uploading_index. Through
    // setUploadOfflineAssociationDataResponse it recurses to the next one, so one background call
    // sends the whole list, one recursion level per record. It returns true once the index passes
    // the end. It returns false for a null or empty list, no network, an exception, or a server
    // reply that stops the chain. It runs on the AsyncTask thread, and UI text goes through the
    // runOnUiThread helpers.
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null && listAssignedDeviceModel.size() > 0) {
                    if (current_uploading_index < listAssignedDeviceModel.size()) {
                        MyBugfender.Log.d(TAG, "current_uploading_index => " + current_uploading_index);
                        updateCurrentUploadingCount(current_uploading_index + 1);
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));
                        // Each record is one blocking POST of token, user name, cooler id, MAC and
                        // association time.
                        Map<String, String> params = new HashMap<>();
                        params.put("bdToken", SPreferences.getBdToken(this));
                        params.put("userName", SPreferences.getUserName(this));
                        params.put("CoolerId", listAssignedDeviceModel.get(current_uploading_index).getCoolerId());
                        String macAddress = listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                        params.put("MacAddress", macAddress);
                        updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);
                        params.put("associatedOn", listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn());
                        String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
                        return setUploadOfflineAssociationDataResponse(new FGApiCallbackImpl(baseUrl, this).callAddAssociationV5(baseUrl, params), listAssignedDeviceModel.get(current_uploading_index));
                    }
                    return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
        }
        return false;
    }

    // Interprets one upload reply. HTTP 200 with success true copies the record into the success
    // table, deletes it from the pending table and moves on. 200 with success false copies it into
    // the fail table instead, deletes it and also removes the MAC from the white list. In both
    // cases the index advances, so a rejected record is not sent again. 401 sets the logout and
    // session-expired flags and stops with false.
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel) {
        if (isCancel) return false;

        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject json = new JSONObject(httpModel.getResponse());
                    if (json.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();

                        SqLiteSuccessAssociatedDeviceModel successAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        successAssociatedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        successAssociatedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        successAssociatedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        successAssociatedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        successAssociatedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        successAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        successAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successAssociatedDeviceModel.save(getApplicationContext());

                        sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        current_uploading_index++;
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        IncreaseFailToUpload_Association_Device_Count();
                        MyBugfender.Log.d(TAG, httpModel.getResponse());

                        SqLiteFailAssignedDeviceModel failAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        failAssignedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        failAssignedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        failAssignedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        failAssignedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        failAssignedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        failAssignedDeviceModel.setResponse("" + httpModel.getResponse());
                        failAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        failAssignedDeviceModel.save(this);

                        sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        current_uploading_index++;
                        FGUtils.deleteFromWhiteListData(this, sqLiteAssignedDeviceModel.getMacAddress());
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 62, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                FGUtils.logout(FGGBR1Association.this, false);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
                    return false;
                } else if (httpModel.getException() != null) {

                    if (!Utils.isNetworkAvailable(FGGBR1Association.this)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 65, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                    }
                } else {
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                }
                // Every non-200 branch ends the chain here with false.
                return false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        // A null reply, or an exception while handling one, falls through here without advancing
        // the index and ends the chain with dialog 63, so the record stays stored for a later
        // upload.
        FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gotoNextScreen();
            }
        });
        return false;
    }

    // Posts to the UI thread, and an empty message clears the line. The text view is bound in
    // ShowUploadAssociationDialog, so the dialog has to be shown first.
    private void updateMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(message)) {
                    txtFrigoUploadAssociationCurrentMessage.setText("");
                } else {
                    txtFrigoUploadAssociationCurrentMessage.setText(message);
                }
            }
        });
    }

    // Shows "Status n/total" with n counted from one; the first of 3 records shows 1/3.
    private void updateCurrentUploadingCount(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtFrigoUploadAssociationStatus.setText(language.get("FrigoQCStatus", "Status") + " " + String.valueOf(index) + "/" + String.valueOf(offline_associated_device_count));
            }
        });
    }

    // The counter is changed on the UI thread, the same thread on which onPostExecute later reads
    // it.
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success_upload_count++;
                if (txtFrigoAssociationUploadSuccessCount != null) {
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
                }
            }
        });
    }

    // Same pattern as the success counter; onPostExecute shows the failure dialog whenever this is
    // above zero.
    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failed_upload_count++;
                if (txtFrigoAssociationUploadFailedCount != null) {
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
                }
            }
        });
    }

    // Creates the offline association for MACAddress and CoolerSN through Common. It then moves
    // every unassigned row for that MAC into the white list, attaching the cooler id and setting
    // the password flag to 0, and deletes each unassigned row. Once those rows are gone,
    // initExecuteForAssociation finds nothing to configure for this MAC.
    private void saveOfflineAssociation() {
        Common.CreateOfflineAssociation(MACAddress, CoolerSN, getApplicationContext());

        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});
        for (SqLiteUnassignedDeviceModel unassignedDeviceModel : unassignedDeviceModelList) {
            SqLiteWhiteListDeviceModel modelTemp = new SqLiteWhiteListDeviceModel();
            modelTemp.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            modelTemp.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            modelTemp.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            modelTemp.setMacAddress(unassignedDeviceModel.getMacAddress());
            modelTemp.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            modelTemp.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            modelTemp.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            modelTemp.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            modelTemp.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            modelTemp.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            modelTemp.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            modelTemp.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            modelTemp.setPasswordFlag(0);
            modelTemp.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            modelTemp.setPasswordGroup1((unassignedDeviceModel.getPasswordGroup1()));
            modelTemp.setPasswordGroup2((unassignedDeviceModel.getPasswordGroup2()));
            modelTemp.setPasswordGroup3((unassignedDeviceModel.getPasswordGroup3()));
            modelTemp.setPasswordGroup4((unassignedDeviceModel.getPasswordGroup4()));
            modelTemp.setPasswordGroup5((unassignedDeviceModel.getPasswordGroup5()));
            modelTemp.setCoolerId(CoolerSN);
            modelTemp.save(FGGBR1Association.this);
            unassignedDeviceModel.delete(FGGBR1Association.this);
        }

        // Turn Bluetooth back on after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGGBR1Association.this, true);
                    if (mBluetoothAdapter != null) mBluetoothAdapter.enable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    // Starts the next activity with Selected_Device and finishes this one. The isFinishing check
    // keeps several dialog dismissals from launching it twice.
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", Selected_Device);
            startActivity(intent);
            finish();
        }
    }

    // Shows the dialog with code 59 and moves on when it is dismissed. The open connection is
    // released in onDestroy once gotoNextScreen finishes the activity.
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 59, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // onPreExecute shows the progress dialog on the UI thread and doInBackground runs the whole
    // recursive upload. onPostExecute then picks the outcome: any failed record gives the dialog
    // with code 60, otherwise a true result gives the success dialog, and both lead to the next
    // screen. A false result with no failures adds nothing here, leaving whatever dialog the
    // upload raised. Clearing the task field at the end allows a later upload.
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
            // Never null, because getUploadOfflineAssociationDataResponse returns a primitive
            // boolean that is boxed for the AsyncTask.
            boolean resultFlag = (Boolean) result;
            dismissUploadAssociationDialog();

            if (failed_upload_count > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGGBR1Association.this, 60, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            } else {
                if (resultFlag) {
                    FGUtils.showCustomSuccessDialog(FGGBR1Association.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
                }
            }
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    // Timing is based on uptimeMillis, so wall-clock changes do not affect it; the first tick runs
    // immediately.
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    private long startTime = 0L, updatedTime = 0L;
    // Refreshes the scan timer every 300 ms until stopTimer removes it. For example, 75,400 ms
    // elapsed gives 75 seconds, which is 1 minute and 15 seconds, shown as 01:15.
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                long milliseconds = updatedTime % 1000;

                sendUpdate("Scanning Timer - " + String.format("%02d", mins) + ":"
                        + String.format("%02d", secs), false);

                mHandler.postDelayed(updateTimerThread, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Yes/No form of the error dialog, used for connection retries. It is built on the activity's
    // UI thread and only while the activity is not finishing. The background is parsed from "#"
    // plus colorCode, so colorCode must be six or eight hex digits. Non-error dialogs switch all
    // text to black, and the message text is looked up by code. Yes rescans through scanToConnect;
    // No stops the progress spinner and goes home.
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode, final String colorCode, final boolean isErrorMessage) {
        if ((activity != null) && (!activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Language language = Language.getInstance();

                    final Dialog dialog = new Dialog(activity);
                    DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                        View view = dialogMessageBinding.getRoot();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);

                    LinearLayout rootDialogLayout = dialogMessageBinding.rootDialogLayout;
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

                    String messageString = (isErrorMessage ? FGUtils.getErrorMessage(activity, errorOrAlertCode) : FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode));
                    txtDialogTitle.setText((isErrorMessage ? language.get("FrigoQCError", "Error") : language.get("FrigoAlert", "Alert")) + " " + errorOrAlertCode);
                    txtDialogMessage.setText(messageString);

                    btnDialogYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                scanToConnect();
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });

                    btnDialogNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (progressBar != null) progressBar.setIndeterminate(false);
                                dialog.dismiss();
                                FGUtils.goToHome(FGGBR1Association.this);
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

    // States of the configuration sequence. Declaration order does not drive the flow;
    // nextStepSetCommands holds the transitions, and start, fail and doAssociation have no status
    // icon.
    private enum ProcessStepInstallationCommand {

        start, setRealTimeClock, updateHeartbeatInteral, updateAdvertisementFrequency, updateGlobalTXPower,
        eddyStoneFrameTypeCommand, eddyStoneIbeaconUUIDCommand, eddyStoneIbeaconMajorMinorCommand,
        eddyStoneIbeaconBroadcastCommand, eddyStoneUidCommand, eddyStoneUidBroadcastCommand,
        updateEddystoneUrlCommand, eddyStoneUrlBroadcastCommand, eddyStoneTlmBroadcastCommand,
        setBatteryModeTimeout, saveScannedCoolerSN, saveAssociateStatusWithTime,
        setAdvertismentOFF, setAdvertismentON, fail, doAssociation;
    }
}

/*
 * Configures one BLE tag over a live connection and then records its association with a cooler.
 * The screen scans for the tag whose MAC address came with the launching intent, connects to it,
 * and writes a fixed sequence of configuration commands. Scan, connection and command results
 * arrive through the scanner and device callbacks, and all UI work is moved onto the main thread.
 * The sequence is a state machine over ProcessStepInstallationCommand.
 * executeCurrentStepSetCommands runs the current step, and each step builds a payload and sends it
 * through FetchData and executeCommand. A reply in onCommandData, a timeout in cancelCommand or a
 * disconnect then marks that step's icon, and the machine either advances through
 * nextStepSetCommands or diverts to fail. After the last step, doAssociation stores the
 * association locally and, when online, uploads every pending association one at a time in an
 * AsyncTask before opening the next screen.
 */
package com.melreTia.frigoglass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.View.OnClickListener;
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
 * The activity is its own scanner and device callback. Callbacks that touch views wrap that work
 * in runOnUiThread, and the step machine, command delays and timeouts all run through mHandler on
 * the main looper.
 */
public class FrigoglassSmartTagAssociation extends Activity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FrigoglassSmartTag";
    // Frame type and operation codes of the SET_EDDYSTONE command payload
    private static final int edit = 1;
    /**
     * Written as the operation byte of the iBeacon major/minor payload. It has the same value as
     * iBeaconCode, so that payload starts with the bytes 02 02.
     */
    private static final int iBeaconMajorMinor = 2;
    /**
     * Operation byte used by every broadcast-parameter payload that updateEddystoneBroadcast
     * builds.
     */
    private static final int set = 3;
    /**
     * These type codes are written as the first byte of SET_EDDYSTONE payloads.
     * updateEddystoneBroadcast also switches on them to choose which frame's power and interval
     * settings it sends.
     */
    private static final int iBeaconCode = 2;
    private static final int eddyStoneUIDCode = 3;
    private static final int eddyStoneURLCode = 4;
    private static final int eddyStoneTLMCode = 5;
    /**
     * Read from the intent and only passed on to the next screen in gotoNextScreen.
     */
    private int Selected_Device = 0;
    /**
     * Filled from the intent extras and left empty when none are given. MACAddress limits scanning
     * and matching to one tag. CoolerSN is what saveOfflineAssociation records. BTSN is only shown
     * in its field.
     */
    private String CoolerSN = "", BTSN = "", MACAddress = "";
    private EditText edt_CoolerSN = null, edt_BTSN = null;
    private TextView txt_macaddress = null;
    private ImageView img_ble_status = null;
    private TextView txt_devicestatus = null, txt_firmware = null;
    private TextView txt_message = null;
    private ProgressBar progressBar = null;
    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    /**
     * Created on the main looper in onCreate. Every runnable posted here (steps, command delays,
     * timeouts, scan timer) runs on the UI thread, one at a time.
     */
    private Handler mHandler = null;
    /**
     * Stays false until onConnect succeeds. While it is false, onDisconnect sets it and shows the
     * retry dialog, so a failed attempt prompts once. cancelCommand clears it outside
     * configuration so that the disconnect it causes also prompts.
     */
    private boolean IsConnectedSingleTime = false;
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    private int fetchDataTimeout = 30000;
    /**
     * Milliseconds that executeCommand waits for a reply before cancelCommand runs. With 5000, a
     * command sent at t=0 and unanswered is failed at t=5000.
     */
    private int defaultCommandTimeout = 5000;
    /**
     * Set when a command is actually sent. It is read only to name the command in the timeout
     * message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True while the step sequence is running. While set, a timeout or disconnect counts as a
     * failure of the current step rather than a plain disconnect, and onCommandData only reacts
     * while it is true.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Links each step that talks to the tag to its status icon. start, fail and doAssociation have
     * no entry, so updateExecutionCommandStatus does nothing for those steps.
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
            img_saveCoolerSN = null,
            img_saveAssociationStatus = null,
            img_Set_Advertisment_ON = null;
    /**
     * Built from the device-type JSON in initExecuteForAssociation. Every step method reads its
     * fields, so steps can only run after that method has set it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Set true when the wanted MAC is seen, and also set on purpose before a scan is stopped.
     * onScanFinished shows the not-found dialog only while this is false.
     */
    private boolean IsDeviceFoundInScan = false;
    private Language language = null;
    /**
     * Runs when a sent command gets no reply within its timeout, or when a step method fails while
     * building its payload. It reports the time-out and stops the progress spinner, then fails the
     * running step or drops the connection.
     */
    private final Runnable cancelCommand = new Runnable() {
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false);
                if (progressBar != null)
                    progressBar.setIndeterminate(false);
                // During configuration the current step is marked failed, which sends the machine
                // to fail. Outside configuration the flag is cleared and the device disconnected,
                // so onDisconnect will show the retry dialog.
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
     * The step the machine is on. nextStepSetCommands advances it and
     * executeCurrentStepSetCommands dispatches on it. initExecuteForAssociation resets it to
     * start, and a failure forces it to fail.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;
    /**
     * To Hold current main step SetCommand which is Executing
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.start;
    /**
     * Moves currentStepSetCommand one step forward in a fixed order, from start through
     * setRealTimeClock to setAdvertismentON and then doAssociation, and posts the executor. Each
     * step is meant to move on only after the previous one has reported success.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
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
                        currentStepSetCommand = ProcessStepInstallationCommand.saveScannedCoolerSN;
                        break;
                    case saveScannedCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                        break;
                    case saveAssociateStatusWithTime:
                        currentStepSetCommand = ProcessStepInstallationCommand.setAdvertismentON;
                        break;
                    case setAdvertismentON:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    // fail and doAssociation map to themselves, so these are end states. A second
                    // post of this runnable would run the same end step again.
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                }
                // Results from onCommandData, cancelCommand and onDisconnect are credited to this
                // copy, so it must name the step whose command is now in flight.
                currentStepSetCommandDetail = currentStepSetCommand;
                // The executor is posted rather than called directly. This lets the current
                // handler message finish before the next command is built.
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * Calls the method for the current step. Each device step sends exactly one command and waits
     * for its result, while fail and doAssociation end the sequence.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            switch (currentStepSetCommand) {
                // start sends nothing to the tag. It only advances, so the first real command is
                // setRealTimeClock.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The fields set in onCreate are needed in this order. The views must exist before
        // makeCommandList colours them, and mHandler must exist before scanToConnect starts the
        // timer.
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        MyBugfender.Log.w(TAG, "onCreate");
        // Without extras, the IDs, serial numbers and MAC keep their defaults of 0 and "". With an
        // empty MAC, onDeviceFound ignores every device.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
            CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
            BTSN = getIntent().getExtras().getString("BTSN", "");
            MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        // This feature request must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setTitle("Smart Tag Association");
        setContentView(R.layout.activity_frigoglasssmarttagassociation);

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
        img_Set_Advertisment_ON = findViewById(R.id.img_Set_Advertisment_ON);

        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        // The scanner reports back to this activity and is limited to the MAC from the intent.
        mScanner = new BluetoothLeScanner("FrigoglassSmartTagAssociation", this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(MACAddress);
        mHandler = new Handler(getMainLooper());
        // Resets all step icons to pending and builds the step-to-icon map before any step can
        // report a result.
        makeCommandList();
        scanToConnect();
    }

    /**
     * The back key is consumed and only shows a toast, so the user cannot leave by going back
     * while scanning or configuring. Menu navigation still works.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu titles are replaced with localized text each time the menu is prepared, and the
        // database backup item is hidden when it exists.
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));

        MenuItem db_backup = menu.findItem(R.id.action_db_backup);
        if (db_backup != null) {
            db_backup.setVisible(false);
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item hands navigation to a helper. The method always falls through to super,
        // whatever item was chosen.
        switch (item.getItemId()) {
            case R.id.action_home:
                FrigoglassUtils.goToHome(this);
                break;
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(this);
                break;
            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts a 60-second scan that looks only for SmartTagInstallation devices and shows the
     * elapsed time in the message line. It is also the retry target of several dialogs.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            // The flag is set before stopping the previous scan. If stopping raises
            // onScanFinished, that call then sees "found" and shows no not-found dialog. The flag
            // is cleared again just before the new scan starts.
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (progressBar != null)
                progressBar.setIndeterminate(true);
            startTimer();
            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(60000, true, ScanType.SmartTagInstallation);
        }
    }

    /**
     * Called for each scanned device. Only a device whose address equals MACAddress, ignoring
     * case, stops the scan and is connected. Other addresses are only logged.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, SmartDevice smartDevice, Context context, boolean isDeviceAvailableInSdCard, SmartDeviceModel smartDeviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (smartDevice != null && mDeviceStore != null) {
                        if (!TextUtils.isEmpty(MACAddress)) {
                            String macAddressFound = smartDevice.getAddress();
                            if (MACAddress.equalsIgnoreCase(macAddressFound)) {
                                MyBugfender.Log.w(TAG, "Device Available MACAddress : " + macAddressFound);
                                IsDeviceFoundInScan = true;
                                if (progressBar != null)
                                    progressBar.setIndeterminate(false);
                                if (mScanner != null) {
                                    stopTimer();
                                    mScanner.stopScanDevice();
                                }
                                // The matched device is kept in a shared static field.
                                // initExecuteForAssociation, FetchData and ConnectionRetry read it
                                // back from there.
                                Utils.smartDeviceForDashboardActivity = smartDevice;
                                connect(Utils.smartDeviceForDashboardActivity);
                            } else {
                                MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + macAddressFound);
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
     * Runs when a scan ends without being stopped by a match. If the tag was not found and the
     * activity is still alive, an error dialog appears, and dismissing it starts another scan.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean isDeviceAvailableInSdCard) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();
        if (progressBar != null)
            progressBar.setIndeterminate(false);
        if (!isFinishing()) {
            if (!IsDeviceFoundInScan) {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 61, "FF0000", true, new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        scanToConnect();
                    }
                });
            }
        }
    }

    /**
     * Starts a fresh connection attempt. It clears the connection and configuration flags, resets
     * every step icon, shows the disconnected state and asks the manager to connect with the
     * password Utils gives for the tag's address.
     */
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect");
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            progressBar.setIndeterminate(true);
            // The icons are reset here as well, so a retry after a failed run starts again from an
            // all-pending list.
            makeCommandList();
            IsConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress(), null));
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
     * Only updates the status text and the Bluetooth icon. Green means connected and red means
     * disconnected. No connection state is kept here.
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
     * Records that a connection was made, which stops onDisconnect from offering a retry. On the
     * UI thread it shows the firmware number and starts preparing the configuration.
     */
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

    /**
     * Looks up the tag's unassigned-device row by MAC, then the configuration of that row's device
     * type. It builds smartDeviceDefaultConfiguration from the configuration JSON, overlays the
     * tag's own beacon identifiers and URL, and starts the step machine. If no unassigned row
     * matches, nothing happens and the connection stays open. A JSON parse error is only logged.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});
            if (listUnassignedDeviceModel.size() > 0) {
                sqLiteUnassignedDeviceModel = listUnassignedDeviceModel.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> listSqLiteSmartDeviceTypeConfigModel = sqLiteSmartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ?", new String[]{Integer.toString(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId())});
                if (listSqLiteSmartDeviceTypeConfigModel.size() > 0) {
                    if (TextUtils.isEmpty(listSqLiteSmartDeviceTypeConfigModel.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String SmartDeviceTypeConfig = listSqLiteSmartDeviceTypeConfigModel.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig);
                        JSONObject jsonSmartDeviceTypeConfig = new JSONObject(SmartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonSmartDeviceTypeConfig);

                        // Per-device values from the unassigned device override the type defaults
                        smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = sqLiteUnassignedDeviceModel.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = sqLiteUnassignedDeviceModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = sqLiteUnassignedDeviceModel.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = sqLiteUnassignedDeviceModel.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = sqLiteUnassignedDeviceModel.getIBeaconMinor();
                        // The sequence starts 500 ms later. If the link dropped in the meantime,
                        // the retry dialog is shown instead of running steps.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionManager != null) {
                                    if (connectionManager.isDisconnected()) {
                                        IsConnectedSingleTime = false;
                                        ConnectionRetry();
                                    } else {
                                        // Setting isConfigurationRunning before the first post
                                        // ensures that a disconnect or timeout from here on fails
                                        // a step.
                                        isConfigurationRunning = true;
                                        currentStepSetCommand = ProcessStepInstallationCommand.start;
                                        currentStepSetCommandDetail = currentStepSetCommand;
                                        mHandler.post(executeCurrentStepSetCommands);
                                    }
                                }
                            }
                        }, 500);//DelayInMills
                    }
                } else {
                    // No configuration row exists for the device type. The tag is disconnected and
                    // an error dialog is shown, and its dismissal leaves for the next screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                            if (connectionManager != null) {
                                connectionManager.disconnect(false);
                            }
                        }
                    });
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 69, "FF0000", true, new OnDismissListener() {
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

    /**
     * Only mirrors the library's status text into the message line, without a toast.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String statusMessage, Boolean showErrorMessage) {
        sendUpdate(statusMessage, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + statusMessage + " Failure : " + showErrorMessage);
    }

    /**
     * On the UI thread, it cancels any pending timeout and, during configuration, fails the
     * current step. It then shows the disconnected state. The retry dialog appears only if no
     * connection had been made in this attempt. After fail() or doAssociation() disconnect on
     * purpose, IsConnectedSingleTime is already true, so no dialog appears.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(cancelCommand);
                    }
                    if (isConfigurationRunning) {
                        updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                    }
                    sendUpdate(language.get("Disconnected", "Disconnected"), true);
                    IsConnected(false);
                    if (progressBar != null)
                        progressBar.setIndeterminate(false);
                    if (IsConnectedSingleTime == false) {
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
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> arrDownloaded, ByteArrayOutputStream downloadedData) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int blockNumber, int totalBlockNumber) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    /**
     * Only the first response entry is checked, and StatusId 1 counts as success. Replies that
     * arrive outside configuration are ignored.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> arrCommandRes, ByteArrayOutputStream downloadedData) {
        MyBugfender.Log.w(TAG, "onCommandData");
        if (isConfigurationRunning) {
            boolean isSuccess = false;
            if (arrCommandRes.get(0).StatusId == 1) {
                isSuccess = true;
            }
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txpower, double distance, String proximity) {

    }

    @Override
    public void onImageDownload(SmartDevice smartDevice, ByteArrayOutputStream downloadedData, Boolean showErrorMessage, int blockNumber, int totalBlockCount) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(message, false);
    }

    /**
     * Logs the message and, on the UI thread, puts it in the message line and optionally shows it
     * as a toast. It is safe to call from any thread.
     */
    private void sendUpdate(String message, Boolean showToast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        final String msgv = message;
        final Boolean showToastV = showToast;
        runOnUiThread(new Runnable() {
            @SuppressLint("ShowToast")
            public void run() {
                if (showToastV) {
                    Toast.makeText(getApplicationContext(), msgv, Toast.LENGTH_SHORT).show();
                }
                if (txt_message != null) {
                    txt_message.setText("" + msgv);
                }
            }
        });
    }

    /**
     * Shows the Yes/No dialog only when a matched device is stored. Yes rescans and No goes home.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Checks that a device and a connection exist before sending. In both failure branches no
     * timeout is armed, so the step machine waits until the user acts on the dialog. When ready,
     * the command is sent with the default 5000 ms timeout and no toast.
     */
    private void FetchData(Commands command, byte[] commandData, int delayTimeInMills) {
        if (Utils.smartDeviceForDashboardActivity == null || connectionManager == null) {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 68, "FF0000", true, null);
        } else {
            if (!connectionManager.isReady()) {
                ConnectionRetry();
            } else {
                executeCommand(command, commandData, defaultCommandTimeout, false, delayTimeInMills);
            }
        }
    }

    /**
     * Sends the command after delayTimeInMills on the main handler. At send time it records the
     * command, replaces any pending timeout with a new one, and logs or shows what is being sent.
     * A timeout of 0 or less arms no cancelCommand.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer timeout, final boolean showStatus, int delayTimeInMills) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                // Removing the old timeout first leaves at most one cancelCommand pending, tied to
                // the newest command.
                mHandler.removeCallbacks(cancelCommand);
                if (timeout > 0) {
                    mHandler.postDelayed(cancelCommand, timeout);
                }
                if (showStatus) {
                    sendUpdate("Executing command:" + command.toString(), showStatus);
                } else {
                    MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
                }

                if (connectionManager != null) {
                    connectionManager.sendCommand(command, data);
                }
            }
        }, delayTimeInMills);
    }

    /**
     * Stops everything this screen started: the upload chain and task, the scan and its timer, the
     * command timeout and the connection manager.
     */
    @Override
    protected void onDestroy() {
        // The running upload chain checks this flag before handling each response and stops with
        // false once it is set.
        isCancel = true;
        StopUploadOfflineAssociationData();
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Marked as found before stopping the scan, so any scan-finished callback shows no
            // dialog while the activity closes.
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
     * Settles a step: it clears the timeout and, on the UI thread, colours the step's icon green
     * or red. On success it advances the machine. On failure it stops configuration and forces the
     * fail step. Steps without an icon are ignored entirely, so a late result for such a step
     * moves nothing.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand commandDetail, final boolean isSuccess) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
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

    /**
     * Puts every icon back to the orange pending state and refills the step-to-icon map. Both
     * connect and onCreate call it so each run starts clean.
     */
    private void makeCommandList() {
        // reset every step icon to pending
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

        img_Set_Advertisment_ON.setColorFilter(getResources().getColor(R.color.orange));
        img_Set_Advertisment_ON.setImageResource(R.drawable.ic_pending_black_24dp);

        // rebuild the step to icon map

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
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveScannedCoolerSN, img_saveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveAssociateStatusWithTime, img_saveAssociationStatus);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON, img_Set_Advertisment_ON);

    }

    //<editor-fold desc="Step Process Or Main Point : Install And Associate Smart Devices">
    private void setRealTimeClock() {
        // The payload is whatever SmartDeviceUtils builds as the current UTC time for this device,
        // sent 100 ms after the step begins.
        byte[] data = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        FetchData(Commands.SET_REAL_TIME_CLOCK, data, 100);
    }

    /**
     * The heartbeat payload is a single byte holding only the low 8 bits of HealthInterval. For
     * example, 300 (0x012C) is sent as 0x2C.
     */
    private void updateHeartbeatInteral() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write((byte) smartDeviceDefaultConfiguration.HealthInterval);
        byte[] dataByte = data.toByteArray();
        FetchData(Commands.SET_INTERVAL, dataByte, 100);
    }

    /**
     * Sends AdvertisementFrequency as a two-byte little-endian short. For example, 1000 (0x03E8)
     * becomes E8 03. A write error fails the step through cancelCommand.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) smartDeviceDefaultConfiguration.AdvertisementFrequency);
            data.write(buffer.array());
            byte[] dataByte = data.toByteArray();
            FetchData(Commands.SET_ADVERTISING_PERIOD, dataByte, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void updateGlobalTXPower() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            // Two fixed leading bytes come before the one-byte power value. For example, a power
            // of 4 gives 01 01 04.
            data.write(0x01);
            data.write(0x01);
            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            data.write(buffer.array());
            byte[] dataByte = data.toByteArray();
            FetchData(Commands.SET_GLOBAL_TX_POWER, dataByte, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds a 10-byte SET_EDDYSTONE payload: two fixed bytes, then four frame-enable flags
     * (iBeacon, UID, URL, TLM), then four energy-saving flags in the same order. Each flag keeps
     * only its low 8 bits.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x01);
        data.write(0x01);
        data.write(smartDeviceDefaultConfiguration.iBeaconframe);
        data.write(smartDeviceDefaultConfiguration.UIDFrame);
        data.write(smartDeviceDefaultConfiguration.URLframe);
        data.write(smartDeviceDefaultConfiguration.TLMFrame);
        data.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        data.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        data.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        data.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] dataByte = data.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, dataByte, 100);
    }

    /**
     * The payload is the iBeacon type code, the edit operation, and then the UUID's hex digits
     * with dashes removed, decoded to bytes. A standard 36-character UUID gives 32 hex digits, so
     * 16 bytes, for 18 bytes in all. A null UUID is treated as an empty string.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(iBeaconCode);
            data.write(edit);
            data.write(Utils.hexToBytes((smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID).replace("-", "")));
            byte[] dataByte = data.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, dataByte, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 7-byte payload: type 2, operation 2, major and minor each as two little-endian
     * bytes, then the calibrated RSSI at 1 m as one byte. For example, major 258 and minor 1 give
     * 02 02 02 01 01 00 followed by the RSSI byte.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        //Type
        data.write(iBeaconCode);
        //value
        data.write(iBeaconMajorMinor);
        //MajorVersion
        byte[] MajorVersionByte = new byte[2];
        MajorVersionByte[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        MajorVersionByte[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF);
        try {
            data.write(MajorVersionByte);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        //MinorVersion
        byte[] MinorVersionByte = new byte[2];
        MinorVersionByte[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        MinorVersionByte[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF);
        try {
            data.write(MinorVersionByte);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        //Calibrated RSSI at 1M
        data.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] bytedata = data.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, bytedata, 100);
    }

    /**
     * Sends the iBeacon frame's transmit power and advertising intervals with the set operation.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(iBeaconCode, set);
    }

    /**
     * Picks the four broadcast values for the frame type and writes type, operation, power,
     * interval as a little-endian short, energy-saving power, and energy-saving interval as a
     * little-endian short. For example, type 3 with power 4, interval 1000, saving power 0 and
     * saving interval 5000 gives 03 03 04 E8 03 00 88 13. A type outside the four codes sends
     * zeros for all four values.
     */
    private void updateEddystoneBroadcast(int type, int operation) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(type);
            data.write(operation);
            //8 Byte length
            int txPower = 0, advertisementInterval = 0, energySavingTXPower = 0;
            short energySavingAdvertisementInteval = 0;
            switch (type) {
                case iBeaconCode:
                    txPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertisementInteval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case eddyStoneUIDCode:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertisementInteval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case eddyStoneURLCode:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertisementInteval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case eddyStoneTLMCode:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertisementInteval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }
            // Power values keep only their low byte and intervals their low 16 bits. An interval
            // of 70000 would therefore be sent as 4464 (0x1170).
            data.write((byte) txPower);
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) advertisementInterval);
            data.write(buffer.array());

            data.write((byte) energySavingTXPower);
            ByteBuffer Energybuffer = ByteBuffer.allocate(2);
            Energybuffer.order(ByteOrder.LITTLE_ENDIAN);
            Energybuffer.putShort((short) energySavingAdvertisementInteval);
            data.write(Energybuffer.array());

            byte[] dataByte = data.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, dataByte, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a fixed 19-byte payload: type 3 and edit at bytes 0 and 1, the namespace at bytes 2
     * to 11, the instance at bytes 12 to 17, and byte 18 left zero. A null namespace or instance
     * throws and fails the step through cancelCommand.
     */
    private void eddyStoneUidCommand() {
        try {
            String nameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instance = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");
            //Make 19 Byte
            byte[] finalByte = new byte[19];
            finalByte[0] = eddyStoneUIDCode;
            finalByte[1] = edit;
            byte[] nameSpaceByte = Utils.hexToBytes(nameSpace);
            // copyOf forces exactly 10 namespace bytes and 6 instance bytes. A shorter hex string
            // is padded with zeros and a longer one is cut. For example, 8 decoded bytes gain two
            // zero bytes.
            nameSpaceByte = Arrays.copyOf(nameSpaceByte, 10);
            byte[] instanceByte = Utils.hexToBytes(instance);
            instanceByte = Arrays.copyOf(instanceByte, 6);
            System.arraycopy(nameSpaceByte, 0, finalByte, 0 + 2, nameSpaceByte.length);
            System.arraycopy(instanceByte, 0, finalByte, nameSpaceByte.length + 2, instanceByte.length);
            FetchData(Commands.SET_EDDYSTONE, finalByte, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(eddyStoneUIDCode, set);
    }

    /**
     * Encodes URLstring into a 19-byte payload: type 4 and edit, a scheme index, the domain text,
     * an optional domain-code byte, and the path text. The payload is sent 100 ms later plus
     * FetchData's own 100 ms. Any exception, including a null URLstring, fails the step through
     * cancelCommand.
     */
    private void updateEddystoneUrlCommand() {
        try {
            //Make 19 Byte
            byte[] finalByte = new byte[19];
            finalByte[0] = eddyStoneURLCode;
            finalByte[1] = edit;
            byte urlScheme = 0;
            String urlPath = "";
            int domaincodeIndex = -1;

            String newDomain = smartDeviceDefaultConfiguration.URLstring;
            // Every prefix from Utils.urlSchemePrefix that occurs anywhere in the string is
            // removed. The scheme byte ends up as the index of the last prefix that matched, or 0
            // if none did.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (newDomain.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    urlScheme = (byte) i;
                    newDomain = newDomain.replace(Utils.urlSchemePrefix[i], "");
                }
            }
            // Only the first entry of Utils.urlDomainCode found in the remaining text counts. The
            // text before it becomes the domain and the text after it becomes the path. Without a
            // match the whole remainder is the domain and the path stays empty.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int indexOfCode = newDomain.indexOf(Utils.urlDomainCode[i]);
                if (indexOfCode > -1) {
                    domaincodeIndex = i;
                    urlPath = newDomain.substring(indexOfCode + Utils.urlDomainCode[i].length(), newDomain.length());
                    newDomain = newDomain.substring(0, indexOfCode);
                    break;
                }
            }
            finalByte[2] = urlScheme;

            // For domains containing this marker, the text after the first slash is replaced by
            // its trimmed form. Other domains pass through unchanged.
            if (newDomain.indexOf("shortlink.example") > -1) {
                if (newDomain.indexOf('/') > -1) {
                    String replaceStr = newDomain.substring(newDomain.indexOf('/') + 1);
                    if (!replaceStr.equalsIgnoreCase("")) {
                        newDomain = newDomain.replace(replaceStr, String.valueOf(newDomain.substring(newDomain.indexOf('/') + 1).trim()));
                    }
                }
            }
            // The domain bytes are copied from byte 3 and cut at 16 bytes, or 15 when a domain-code
            // byte follows, so they fit the 19-byte frame. getBytes uses the platform default
            // charset.
            byte[] encodedBytes = newDomain.getBytes();
            int firstDataLength = encodedBytes.length;
            if (firstDataLength > finalByte.length - 3) {
                firstDataLength = finalByte.length - 3;
            }
            if (domaincodeIndex > -1 && firstDataLength > finalByte.length - 4) {
                firstDataLength = finalByte.length - 4;
            }
            System.arraycopy(encodedBytes, 0, finalByte, 0 + 3, firstDataLength);
            // The domain-code byte goes right after the domain. Index 0 with an empty path is
            // written as 0x07 instead of 0.
            if (domaincodeIndex > -1) {
                if (urlPath.isEmpty() || urlPath.equalsIgnoreCase("") || urlPath.length() == 0) {
                    if (domaincodeIndex == 0) {
                        finalByte[firstDataLength + 3] = (byte) 0x07;
                    } else {
                        finalByte[firstDataLength + 3] = (byte) domaincodeIndex;
                    }
                } else {
                    finalByte[firstDataLength + 3] = (byte) domaincodeIndex;
                }
            }
            // The path starts one byte after the domain-code position and is cut so it ends at
            // byte 18. For example, domain "abc" with path "xyz" puts the code at byte 6 and the
            // path at bytes 7 to 9, leaving the rest zero.
            if (!urlPath.isEmpty() || !urlPath.equalsIgnoreCase("") || urlPath.length() > 0) {
                if (newDomain.indexOf("shortlink.example") > -1) {
                    urlPath = String.valueOf(urlPath);
                }
                encodedBytes = urlPath.getBytes();
                int secondDataLength = encodedBytes.length;
                if ((firstDataLength + 4) + secondDataLength > finalByte.length) {
                    secondDataLength = finalByte.length - (firstDataLength + 4);
                }
                System.arraycopy(encodedBytes, 0, finalByte, firstDataLength + 3 + 1, secondDataLength);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, finalByte, 100);
                }
            }, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Broadcast settings for the URL frame, with the set operation.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(eddyStoneURLCode, set);
    }

    /**
     * Broadcast settings for the TLM frame, with the set operation.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(eddyStoneTLMCode, set);
    }

    /**
     * The payload is a leading 0x03 followed by the text now in the Cooler SN field, in the
     * default charset. The device therefore gets the field's current text, while
     * saveOfflineAssociation later uses the intent's CoolerSN.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write((byte) 0x03);
            data.write(edt_CoolerSN.getText().toString().getBytes());
            byte[] dataByte = data.toByteArray();
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, dataByte, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 6-byte association payload: two fixed bytes 01 01, then the current time as Unix
     * seconds in a 32-bit little-endian int.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write((byte) 0x01);
            data.write(1);
            // Milliseconds divided by 1000 and cast to int. For example, 1,000,000 seconds
            // (0x000F4240) is sent as 40 42 0F 00.
            int time = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(time);
            data.write(buffer.array());
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, data.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * The last device step sends SET_DEEP_SLEEP with the single byte 0x01. Its success moves the
     * machine on to doAssociation.
     */
    private void setAdvertismentON() {
        byte[] dataByte = new byte[]{0x01};
        FetchData(Commands.SET_DEEP_SLEEP, dataByte, 100);
    }

    /**
     * Ends a failed run. It sets the machine back to start, disconnects and shows an error dialog,
     * and dismissing that dialog scans and connects again from the beginning.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanToConnect();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Finishes a successful run. It disconnects, turns the Bluetooth adapter off, stores the
     * association offline, and then either uploads every pending association or, when offline,
     * shows an error whose dismissal goes home.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            // The adapter is only disabled here. saveOfflineAssociation switches it back on after
            // one second.
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
                Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //insert data for offline association and do future association to server with off line.
        saveOfflineAssociation();
        if (Utils.isNetworkAvailable(FrigoglassSmartTagAssociation.this)) {
            SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
            // All AssignedDevice rows are loaded newest first. The upload covers every stored row,
            // not just the tag set up now.
            listAssignedDeviceModel = sqLiteAssignedDeviceModel.getAssociationData(FrigoglassSmartTagAssociation.this, "Select * from AssignedDevice ORDER BY strftime('%Y-%m-%d %H:%M:%S', AssociatedOn) DESC");
            if (listAssignedDeviceModel != null) {
                offline_associated_device_count = listAssignedDeviceModel.size();
                // A null or empty list starts no upload, and the screen stays as it is.
                if (offline_associated_device_count > 0 && offline_associated_device_count > 0) {
                    StartUploadOfflineAssociationData();
                }
            }
        } else {
            MyBugfender.Log.i(TAG, "Internet is not available");
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FrigoglassUtils.goToHome(FrigoglassSmartTagAssociation.this);
                }
            });
        }
    }

    //</editor-fold>

    //<editor-fold desc="UploadOfflineAssociationData">
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;

    /**
     * Starts the upload only if no task is running. The field is cleared again in onPostExecute
     * and StopUploadOfflineAssociationData. On HONEYCOMB and later it runs on the thread-pool
     * executor.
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

    private TextView txtFrigoAssociationUploadFailedCount = null, txtFrigoAssociationUploadSuccessCount = null, txtFrigoUploadAssociationCurrentMessage = null, txtFrigoUploadAssociationStatus = null;
    private Dialog uploadAssociationDialog = null;

    /**
     * Builds the progress dialog and shows the current fail and success counts. Its TextViews are
     * the ones the upload helpers update from the background thread.
     */
    private void ShowUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.dialog_frigoglass_upload_association, null);
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogView);
        txtFrigoAssociationUploadFailedCount = uploadAssociationDialog.findViewById(R.id.txtFrigoAssociationUploadFailedCount);
        txtFrigoAssociationUploadSuccessCount = uploadAssociationDialog.findViewById(R.id.txtFrigoAssociationUploadSuccessCount);
        txtFrigoUploadAssociationCurrentMessage = uploadAssociationDialog.findViewById(R.id.txtFrigoUploadAssociationCurrentMessage);
        txtFrigoUploadAssociationStatus = uploadAssociationDialog.findViewById(R.id.txtFrigoUploadAssociationStatus);
        txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
        txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
        uploadAssociationDialog.show();
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }


    /**
     * Upload counters. current_uploading_index is the position in listAssignedDeviceModel being
     * sent. offline_associated_device_count is the total shown as "n/total". The success and fail
     * counts are changed only on the UI thread.
     */
    private int failed_upload_count = 0, success_upload_count = 0, current_uploading_index = 0, offline_associated_device_count = 0;
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;

    /**
     * Shows the progress dialog, runs the whole upload chain in doInBackground, and on completion
     * dismisses the dialog and picks the closing dialog. Any failed record shows an error. A full
     * success with no failures shows the success dialog. Otherwise the dialog raised inside the
     * chain decides where to go.
     */
    private class AsyncTask_UploadOfflineAssociationData extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowUploadAssociationDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.e(TAG, "onPostExecute: result => " + result);
            dismissUploadAssociationDialog();
            if (failed_upload_count > 0) {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 60, "FF0000", true, new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            } else if (result == true) {
                FrigoglassUtils.showCustomSuccessDialog(FrigoglassSmartTagAssociation.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            }
            // Clearing the reference lets StartUploadOfflineAssociationData run again later.
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    /**
     * Set in onDestroy and never reset in this screen. Once set, the upload chain returns false at
     * its next response.
     */
    private boolean isCancel = false;

    /**
     * Uploads the record at current_uploading_index and hands the reply to
     * setUploadOfflineAssociationDataResponse. That method calls back here for the next record, so
     * the whole list is sent by mutual recursion, one stack level per record. It returns true once
     * the index has passed the end, and false when there is no list, no network, or an exception.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FrigoglassSmartTagAssociation.this)) {
            try {
                if (listAssignedDeviceModel == null || listAssignedDeviceModel.size() <= 0) {
                    return false;
                }

                if (current_uploading_index < listAssignedDeviceModel.size()) {
                    MyBugfender.Log.d(TAG, "current_uploading_index => " + current_uploading_index);
                    updateCurrentUploadingCount(current_uploading_index + 1);
                    // The shared credentials are rebuilt from stored preferences before every
                    // request.
                    Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FrigoglassSmartTagAssociation.this), SPreferences.getPassword(FrigoglassSmartTagAssociation.this), SPreferences.getPrefix_Index(FrigoglassSmartTagAssociation.this));
                    HttpTaskSynchronized hts = new HttpTaskSynchronized(null);
                    // Each request may take up to 120 seconds. The call below blocks this
                    // background thread until the response or the timeout.
                    hts.setConnectionTimeout(120 * 1000);
                    List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
                    listNameValuePair.add(new BasicNameValuePair("bdToken", SPreferences.getBdToken(FrigoglassSmartTagAssociation.this)));
                    listNameValuePair.add(new BasicNameValuePair("userName", SPreferences.getUserName(FrigoglassSmartTagAssociation.this)));
                    listNameValuePair.add(new BasicNameValuePair("CoolerId", listAssignedDeviceModel.get(current_uploading_index).getCoolerId()));
                    String MacAddress = listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                    listNameValuePair.add(new BasicNameValuePair("MacAddress", MacAddress));
                    updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + MacAddress);
                    listNameValuePair.add(new BasicNameValuePair("associatedOn", listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn()));
                    // The form carries the session token, user name, cooler ID, MAC address and
                    // association time. It is posted to the association/add path under the base
                    // URL for the stored prefix index.
                    HttpModel httpModel = hts.doInBackground(Config.getBaseURL(FrigoglassSmartTagAssociation.this, SPreferences.getPrefix_Index(FrigoglassSmartTagAssociation.this)) + "Controllers/mobilev2/association/add", listNameValuePair, "");
                    return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(current_uploading_index));
                } else if (current_uploading_index >= listAssignedDeviceModel.size()) {
                    return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 63, "FF0000", true, new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        }
        return false;
    }

    /**
     * Files one record by its response and decides whether to continue. On HTTP 200 the record is
     * moved to the success or fail table, deleted from AssignedDevice, and the chain moves to the
     * next index. On 401, on an exception, or on any other status the chain stops with false. A
     * null response, or an exception while parsing, stops it with error 63 and keeps the record.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(final HttpModel httpModel, final SqLiteAssignedDeviceModel assignedDevice) {
        if (isCancel)
            return false;

        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    // The JSON "success" flag decides the outcome, and a missing flag counts as
                    // false. In both branches the record is removed from AssignedDevice, so it is
                    // not sent again.
                    if (jsonObject.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();
                        SqLiteSuccessAssociatedDeviceModel sqLiteUploadAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        sqLiteUploadAssociatedDeviceModel.setCoolerId(assignedDevice.getCoolerId());
                        sqLiteUploadAssociatedDeviceModel.setMacAddress(assignedDevice.getMacAddress());
                        sqLiteUploadAssociatedDeviceModel.setStoreId(assignedDevice.getStoreId());
                        sqLiteUploadAssociatedDeviceModel.setSmartDeviceId(assignedDevice.getSmartDeviceId());
                        sqLiteUploadAssociatedDeviceModel.setAssociatedOn(assignedDevice.getAssociatedOn());
                        sqLiteUploadAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteUploadAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteUploadAssociatedDeviceModel.save(getApplicationContext());
                        assignedDevice.delete(getApplicationContext());
                        current_uploading_index++;
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        IncreaseFailToUpload_Association_Device_Count();
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        sqLiteFailAssignedDeviceModel.setCoolerId(assignedDevice.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(assignedDevice.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(assignedDevice.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(assignedDevice.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(assignedDevice.getAssociatedOn());
                        sqLiteFailAssignedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteFailAssignedDeviceModel.save(FrigoglassSmartTagAssociation.this);
                        assignedDevice.delete(getApplicationContext());
                        current_uploading_index++;
                        // A rejected association also removes the MAC from the white-list data.
                        FrigoglassUtils.deleteFromWhiteListData(FrigoglassSmartTagAssociation.this, assignedDevice.getMacAddress());
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 62, "FF0000", true, new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                FrigoglassUtils.Logout(FrigoglassSmartTagAssociation.this, false);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
                    return false;
                } else if (httpModel.getException() != null) {
                    if (!Utils.isNetworkAvailable(FrigoglassSmartTagAssociation.this)) {
                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 63, "FF0000", true, new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    } else {
                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 65, "FF0000", true, new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                    }
                } else {
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 63, "FF0000", true, new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gotoNextScreen();
                        }
                    });
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                }
                return false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        // Reached with no response or after a caught parse error. The index is unchanged and the
        // upload stops with error 63, so the record stays for a later upload.
        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassSmartTagAssociation.this, 63, "FF0000", true, new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gotoNextScreen();
            }
        });
        return false;
    }

    /**
     * Posts the text to the dialog's message line. An empty or null message clears it.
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
     * Shows progress as "count/total", where count is 1-based. For example, the third of five
     * records shows 3/5.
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
     * The increment runs on the UI thread together with the label update, so the counter and its
     * label stay in step.
     */
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ++success_upload_count;
                if (txtFrigoAssociationUploadSuccessCount != null)
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
            }
        });
    }

    /**
     * Same as the success counter. It is also read in onPostExecute to choose the closing dialog.
     */
    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ++failed_upload_count;
                if (txtFrigoAssociationUploadFailedCount != null)
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
            }
        });
    }

    //</editor-fold>

    private void saveOfflineAssociation() {
        // This call uses the MAC and cooler serial number from the intent, not the Cooler SN
        // field's current text.
        Common.CreateOfflineAssociation(MACAddress, CoolerSN, getApplicationContext());

        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});
        // Every unassigned row for this MAC is copied into the white-list table with the cooler
        // serial number attached and its password flag set to 0. The unassigned row is then
        // deleted, so a second run for the same tag finds nothing to move.
        for (int i = 0; i < listUnassignedDeviceModel.size(); i++) {
            sqLiteUnassignedDeviceModel = listUnassignedDeviceModel.get(i);
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            sqLiteWhiteListDeviceModel.setSmartDeviceId(sqLiteUnassignedDeviceModel.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(sqLiteUnassignedDeviceModel.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(sqLiteUnassignedDeviceModel.getMacAddress());
            sqLiteWhiteListDeviceModel.setIBeaconUuid(sqLiteUnassignedDeviceModel.getIBeaconUuid());
            sqLiteWhiteListDeviceModel.setIBeaconMajor(sqLiteUnassignedDeviceModel.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(sqLiteUnassignedDeviceModel.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(sqLiteUnassignedDeviceModel.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(sqLiteUnassignedDeviceModel.getEddystoneNameSpace());
            sqLiteWhiteListDeviceModel.setEddystoneURL(sqLiteUnassignedDeviceModel.getEddystoneURL());
            sqLiteWhiteListDeviceModel.setPrimarySASToken(sqLiteUnassignedDeviceModel.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(sqLiteUnassignedDeviceModel.getSecondrySASToken());
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(sqLiteUnassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(sqLiteUnassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(sqLiteUnassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(sqLiteUnassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(sqLiteUnassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(sqLiteUnassignedDeviceModel.getPasswordGroup5());
            sqLiteWhiteListDeviceModel.setCoolerId(CoolerSN);
            sqLiteWhiteListDeviceModel.save(this);
            sqLiteUnassignedDeviceModel.delete(this);
        }

        // Bluetooth was switched off in doAssociation. It is turned back on one second later on
        // the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FrigoglassSmartTagAssociation.this, true);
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
     * Opens the next screen with the selected-device value and closes this one. The isFinishing
     * check stops several dismiss callbacks from opening it more than once.
     */
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, FrigoglassCoolerSN.class);
            intent.putExtra("Selected_Device", Selected_Device);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Used when the device type has a configuration row whose configuration text is empty.
     * Dismissing the error moves to the next screen.
     */
    private void configurationMissing() {
        // Handle the request if configuration was missing for the particular
        // Device
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 59, "FF0000", true, new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private long startTime = 0L;
    private long updatedTime = 0L;

    /**
     * Records the start time and starts the repeating update of the elapsed-time label.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Shows the time since startTime as mm:ss in the message line and reposts itself every 300 ms
     * until stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                // Whole seconds are split into minutes and seconds. For example, 75,400 ms gives
                // 75 s, shown as 01:15.
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                int milliseconds = (int) (updatedTime % 1000);
                sendUpdate("Scanning Timer - " + String.format("%02d", mins) + ":" + String.format("%02d", secs), false);
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cancels the upload task with interruption and drops the reference. A task that was already
     * cancelled keeps its reference.
     */
    private void StopUploadOfflineAssociationData() {
        if (asyncTask_UploadOfflineAssociationData != null) {
            if (!asyncTask_UploadOfflineAssociationData.isCancelled()) {
                asyncTask_UploadOfflineAssociationData.cancel(true);
                asyncTask_UploadOfflineAssociationData = null;
            }
        }
    }

    //this is for handling the connectivity issue or busy
    public void showCustomErrorOrAlertMessageWithButtonDialog(
            final Activity activity, final int ErrorOrAlertCode,
            final String Background, final boolean isErrorCode) {
        // Shows a Yes/No dialog for a retryable connection problem. Yes scans and connects again,
        // and No stops the spinner and goes home. Nothing is shown once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Language language = Language.getInstance();
                final Dialog dialog = new Dialog(activity);
                final View dialogView = View
                        .inflate(activity,
                                R.layout.dialog_frigoglass_message,
                                null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                LinearLayout rootDialogLayout = (LinearLayout) dialog
                        .findViewById(R.id.rootDialogLayout);
                // Background is a hex colour string without the leading '#'. For example, "FF0000"
                // becomes "#FF0000".
                rootDialogLayout.setBackgroundColor(Color
                        .parseColor("#" + Background));
                TextView txtDialogTitle = (TextView) dialog
                        .findViewById(R.id.txtDialogTitle);
                TextView txtDialogMessage = (TextView) dialog
                        .findViewById(R.id.txtDialogMessage);
                Button btnDialogYes = (Button) dialog
                        .findViewById(R.id.btnDialogYes);
                Button btnDialogNo = (Button) dialog
                        .findViewById(R.id.btnDialogNo);
                if (!isErrorCode) {
                    txtDialogTitle.setTextColor(Color.BLACK);
                    txtDialogMessage.setTextColor(Color.BLACK);
                    btnDialogYes.setTextColor(Color.BLACK);
                    btnDialogNo.setTextColor(Color.BLACK);
                }
                btnDialogYes.setText(language.get("YES", "Yes"));
                btnDialogNo.setText(language.get("NO", "No"));
                // An error code takes its text from the error messages and gets a "Error <code>"
                // title. Any other code uses the alert messages and black text.
                String Message = isErrorCode ? FrigoglassUtils
                        .getErrorMessage(activity, ErrorOrAlertCode)
                        : FrigoglassUtils
                        .getFrigoglassAlertMessage(activity, ErrorOrAlertCode);
                txtDialogTitle.setText((isErrorCode ? language.get(
                        "FrigoQCError", "Error") : language.get(
                        "FrigoAlert", "Alert"))
                        + " " + ErrorOrAlertCode);
                txtDialogMessage.setText(Message);
                btnDialogYes.setOnClickListener(new OnClickListener() {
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
                btnDialogNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (progressBar != null)
                                progressBar.setIndeterminate(false);
                            dialog.dismiss();
                            FrigoglassUtils.goToHome(FrigoglassSmartTagAssociation.this);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The steps in run order. nextStepSetCommands follows this order from start to doAssociation,
     * while fail is entered only when a step fails.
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
        saveScannedCoolerSN,
        saveAssociateStatusWithTime,
        setAdvertismentON,
        fail,
        doAssociation,
    }

}

/*
 * Runs the association of one FFM-B beacon from a single screen. It scans for the Bluetooth device
 * whose MAC address came in the launching intent, connects to it, and then writes a fixed series
 * of configuration commands one at a time, ticking each row of an on-screen checklist as it goes.
 * Each step is sent through fetchData and executeCommand, which arm a timeout. Either the reply in
 * onCommandData or the timeout in cancelCommand then calls updateExecutionCommandStatus, which
 * marks the row and posts nextStepSetCommands to choose the next step for
 * executeCurrentStepSetCommands. After the last step, the association is saved locally and all
 * pending association rows are uploaded on a background task.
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
import com.melretia.main.databinding.ActivityFfmbAssociationBinding;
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
 * The activity is its own scanner and device callback, so scan results, connection changes and
 * command replies all arrive here. Every callback that touches views wraps that work in
 * runOnUiThread. All delayed work shares the single mHandler, which is bound to the main looper.
 */
public class FGFFMBAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FGFFMB";
    /**
     * This is the caller's device choice, read from the "Selected_Device" extra and handed back
     * unchanged by gotoNextScreen.
     */
    private int selectedDevice = 0;
    /**
     * coolerSN, deviceSerialNumber and macAddress all come from intent extras and default to empty
     * strings. macAddress filters the scan and is the key for the database rows moved in
     * saveOfflineAssociation. coolerSN is written into the whitelist row. deviceSerialNumber is
     * only shown on screen.
     */
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    private String macAddress = "";
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Gates the reconnect prompt in onDisconnect. connect() clears it, onConnect sets it, and the
     * first disconnect that finds it false sets it and prompts once. A link that drops after a
     * successful connect therefore shows no prompt.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Timeout in milliseconds for each configuration command. executeCommand arms it only when its
     * delayed post runs, which is 600 ms after fetchData. So cancelCommand fires about 5.6 s after
     * a step starts if no reply has arrived by then.
     */
    private int defaultCommandTimeout = Constants.defaultCommandTimeout;
    /**
     * Holds the last command handed to the manager. cancelCommand uses it only to name the command
     * in its timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True from the moment the step chain starts until a step fails. It decides whether a timeout
     * or disconnect marks the current checklist row as failed or just drops the link.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step to its checklist icon and label. makeCommandList rebuilds these maps, and
     * only the steps placed in them can be ticked. updateExecutionCommandStatus also needs both
     * views for a step before it moves the chain forward.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private HashMap<ProcessStepInstallationCommand, TextView> installationCommandTextViewKeyList = new HashMap<>();
    private ActivityFfmbAssociationBinding binding;
    private BluetoothLeScanner mScanner;
    /**
     * Set when the wanted MAC is seen. stopScanProcess shows the not-found dialog only while this
     * is false. scanToConnect and onDestroy set it briefly to true around stopScanDevice, so that
     * stopping the scan is not reported as a miss.
     */
    private boolean isDeviceFoundInScan = false;
    private Language language = null;
    /**
     * currentStepSetCommand drives the transitions in nextStepSetCommands and may be forced to
     * FAIL. currentStepSetCommandDetail is the step whose checklist row a reply, timeout or
     * disconnect will mark. nextStepSetCommands copies the first into the second after every
     * transition.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * failedUploadCount and successUploadCount are changed only on the main thread, inside
     * runOnUiThread. currentUploadingIndex walks listAssignedDeviceModel during an upload.
     * offlineAssociatedDeviceCount is that list's size and serves as the denominator in the status
     * text.
     */
    private int failedUploadCount = 0;
    private int successUploadCount = 0;
    private int currentUploadingIndex = 0;
    private int offlineAssociatedDeviceCount = 0;
    /**
     * startTime is the uptime at which the scan timer began. updatedTime is the time elapsed since
     * then, refreshed by updateTimerThread.
     */
    private long startTime = 0;
    private long updatedTime = 0;
    /**
     * A snapshot of the pending association rows, taken once in doAssociation. The upload loop
     * reads entries from it by index while deleting the matching database rows, so the list itself
     * never shrinks.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload task is running. startUploadOfflineAssociationData refuses to start
     * a second task, and onPostExecute clears the field.
     */
    private AsyncTaskUploadOfflineAssociationData asyncTaskUploadOfflineAssociationData = null;
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * Shows the time since startTime as mm:ss. For example, an updatedTime of 125400 ms gives 125
     * seconds, which is 2 minutes and 5 seconds, and the message reads "Scanning Timer - 02:05".
     * It uses the uptime clock, which only moves forward, so a change to the wall clock cannot
     * disturb it.
     */
    private final Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int seconds = (int) (updatedTime / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                String timerMessage = "Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", minutes) + ":"
                        + String.format(Locale.ENGLISH, "%02d", seconds);
                sendUpdate(timerMessage, false, false);
                // Reposts itself every 300 ms until stopTimer removes it from mHandler. A failure
                // is logged, and because the repost then never happens, the timer stops.
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Runs when a command gets no reply in time. During configuration it marks the current step
     * failed, which starts the FAIL path. Otherwise it clears isConnectedSingleTime before
     * disconnecting, so the resulting onDisconnect offers the reconnect dialog.
     */
    private final Runnable cancelCommand = () -> {
        try {
            MyBugfender.Log.w(TAG, "cancelCommand");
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
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffmb_association);

        // Extras are read before any view is filled in. Missing keys fall back to 0 or an empty
        // string, and an empty macAddress means onDeviceFound never matches anything.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "FFM-B Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtMacAddressLabel.setText(String.format("%s :", language.get("FrigoMACAddress", "MAC Address")));

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(macAddress);

        // Association place 0 shows the advertisement-OFF row and 1 shows the ON row. Any other
        // value leaves both rows as laid out. The same preference later chooses which of the two
        // steps runs.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            binding.layoutSetAdvertisementOFF.setVisibility(View.VISIBLE);
            binding.layoutSetAdvertisementON.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            binding.layoutSetAdvertisementOFF.setVisibility(View.GONE);
            binding.layoutSetAdvertisementON.setVisibility(View.VISIBLE);
        }

        // The manager reports back through this activity's SmartDeviceCallback methods. The limit
        // of two connection attempts is enforced by the manager itself.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        // The scanner is limited to the MAC from the intent. mHandler must exist before
        // scanToConnect, because startTimer posts to it. makeCommandList must run before the first
        // step so that the row maps are filled.
        mScanner = new BluetoothLeScanner("FGFFMB", this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(macAddress);
        mHandler = new Handler(getMainLooper());
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that a running configuration cannot be left by pressing
        // back. Only the menu entries and the dialogs navigate away from this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Replaces every menu title with its localized text each time the menu is shown, falling
        // back to the English default for each key.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each entry hands off to an FGUtils or UserFeedback helper. The selection still goes to
        // the superclass, and its result is returned.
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

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;

            case R.id.action_logout:
                FGUtils.logout(this, true);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the search from a clean state. Any earlier timer and scan are stopped first, with
     * isDeviceFoundInScan briefly set to true so that the stop is not reported as a miss. The flag
     * is then cleared and a new 60-second scan of type FFMBInstallation begins. With no scanner
     * this does nothing.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.FFMBInstallation);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel model) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        // Every advertisement is checked against macAddress, ignoring case and surrounding spaces.
        // On the first match the timer and scan stop, and the device is stored in the static
        // Utils.smartDeviceForDashboardActivity, which fetchData, connectionRetry and
        // initExecuteForAssociation read later.
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && store != null && !TextUtils.isEmpty(macAddress)) {
                    String tempMacAddress = smartDevice.getAddress().trim();
                    if (macAddress.equalsIgnoreCase(tempMacAddress)) {
                        MyBugfender.Log.w(TAG, "Device Available MACAddress : " + tempMacAddress);
                        isDeviceFoundInScan = true;
                        binding.progressBar.setIndeterminate(false);
                        if (this.mScanner != null) {
                            stopTimer();
                            this.mScanner.stopScanDevice();
                        }
                        Utils.smartDeviceForDashboardActivity = smartDevice;
                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        Log.w(TAG, "Device MACAddress Not Match : " + tempMacAddress);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdPartyScanEnable, int errorCode) {
        stopScanProcess();
    }

    /**
     * Called when a scan ends or fails. If the activity is still live and no match was seen, error
     * dialog 61 is shown, and dismissing it calls scanToConnect to search again.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);
        if (!isFinishing()) {
            if (!isDeviceFoundInScan) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 61, "FF0000", true, dialog -> scanToConnect());
            }
        }
    }

    /**
     * Prepares a fresh attempt. Both flags are cleared, every checklist row is reset to pending,
     * and the status is set to disconnected. The device's password is then looked up by its
     * trimmed MAC before the connection is started. A null device only resets the screen.
     */
    private void connect(SmartDevice device) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (device != null) {
                String password = Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null);
                device.setPassword(password);
                sendUpdate(this.language.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber(), true, false);
                if (connectionManager != null) {
                    connectionManager.connect(device);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only updates the status text and the Bluetooth icon. It does not query the link. true shows
     * connected in green, and false shows disconnected in red.
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
            binding.txtDevicestatus.setText(language.get("FrigoDeviceStatusConnected", "Device Status : CONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDevicestatus.setText(language.get("FrigoDeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(this.language.get("Connected", "Connected"), true, false);
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(String.format("%s : %s", language.get("FrigoFirmware", "Firmware"), connectionManager.getFirmwareNumber()));
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Loads the device's configuration in two database lookups. First the unassigned-device row is
     * found by MAC, then its type's configuration JSON is found by SmartDeviceTypeId. If no
     * unassigned row exists, nothing further happens and the link stays open. An empty JSON string
     * shows dialog 59 instead.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = new SqLiteUnassignedDeviceModel().load(getApplicationContext(),
                    " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});
            if (!listUnassignedDeviceModel.isEmpty()) {
                SqLiteUnassignedDeviceModel unassignedDeviceModel = listUnassignedDeviceModel.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> listSmartDeviceTypeConfigModel = smartDeviceTypeConfigModel.load(getApplicationContext(),
                        " SmartDeviceTypeId = ?", new String[]{Integer.toString(unassignedDeviceModel.getSmartDeviceTypeId())});
                if (!listSmartDeviceTypeConfigModel.isEmpty()) {
                    if (TextUtils.isEmpty(listSmartDeviceTypeConfigModel.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String SmartDeviceTypeConfig = listSmartDeviceTypeConfigModel.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig);
                        JSONObject jsonObject = new JSONObject(SmartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);

                        // The parsed defaults are type-wide. These per-device beacon identifiers
                        // from the unassigned row overwrite them before any step reads
                        // smartDeviceDefaultConfiguration.
                        smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = unassignedDeviceModel.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = unassignedDeviceModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = unassignedDeviceModel.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = unassignedDeviceModel.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = unassignedDeviceModel.getIBeaconMinor();
                        // Waits 500 ms and checks the link again before starting. If the link has
                        // dropped, the reconnect dialog is shown. Otherwise both step fields are
                        // reset to START and the chain is posted.
                        mHandler.postDelayed(() -> {
                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;
                                    connectionRetry();
                                } else {
                                    isConfigurationRunning = true;
                                    currentStepSetCommand = ProcessStepInstallationCommand.START;
                                    currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }, 500);
                    }
                } else {
                    // With no configuration row for the type, the link is dropped on the main
                    // thread and error dialog 69 sends the user back to the cooler-SN screen.
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 69, "FF0000", true, dialog -> gotoNextScreen());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean disconnect) {
        sendUpdate(state, false, true);
    }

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
                sendUpdate(this.language.get("Disconnected", "Disconnected"), true, true);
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

    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData) {
        // Only the first entry's StatusId is read. A value of 1 counts as success and anything
        // else counts as failure. Replies that arrive while no configuration is running are
        // ignored.
        if (isConfigurationRunning) {
            boolean isSuccessCommand = commandData.get(0).StatusId == 1 ? true : false;
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccessCommand);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false, false);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
        Log.w(TAG, "onUpdateRssi");
    }

    /**
     * Safe to call from any thread, because the view update is posted to the main thread. isToast
     * also shows a short toast, and isPrintLog sends the message to the remote log.
     */
    private void sendUpdate(String message, Boolean isToast, boolean isPrintLog) {
        if (isPrintLog) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        }
        runOnUiThread(() -> {
            if (isToast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            binding.txtMessage.setText(String.format("%s", message));
        });
    }

    /**
     * Shows dialog 64 with Yes and No buttons, but only while a scanned device is stored. Yes
     * scans again and No goes home, as set up in showCustomErrorOrAlertMessageWithButtonDialog.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(FGFFMBAssociation.this, 64, true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Every configuration step goes through here. It needs both a stored scanned device and a
     * manager, and shows error 68 if either is missing. If the manager is not ready, the reconnect
     * dialog is shown instead and no command is sent.
     */
    private void fetchData(Commands command, byte[] payload) {
        if (Utils.smartDeviceForDashboardActivity != null) {
            if (connectionManager != null) {
                if (!connectionManager.isReady()) {
                    connectionRetry();
                } else {
                    executeCommand(command, payload, defaultCommandTimeout, false);
                }
            } else {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 68, "FF0000", true, null);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 68, "FF0000", true, null);
        }
    }

    /**
     * The send is delayed by 600 ms on mHandler. Any older timeout is removed before the new one
     * is armed, so at most one cancelCommand is pending at a time. A timeout of zero or less sends
     * the command with no timeout.
     */
    private synchronized void executeCommand(Commands command, byte[] param, Integer timeOutInMillis, boolean isToastShow) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;
            mHandler.removeCallbacks(cancelCommand);
            if (timeOutInMillis > 0) {
                mHandler.postDelayed(cancelCommand, timeOutInMillis);
            }
            if (isToastShow) {
                sendUpdate("Executing command:" + command.toString(), isToastShow, true);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(command, param);
            }
        }, FGConstant.COMMAND_DELAY);
    }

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
            MyBugfender.Log.e(TAG, e);
        }
        super.onDestroy();
    }

    /**
     * Dispatches the current step to its command builder. Each builder ends in fetchData, except
     * START, which only advances the chain, and FAIL and DO_ASSOCIATION, which end it.
     */
    private final Runnable executeCurrentStepSetCommands = () -> {
        switch (currentStepSetCommand) {
            case START:
                if (mHandler != null) {
                    mHandler.post(this.nextStepSetCommands);
                }
                break;

            case SET_REAL_TIME_CLOCK:
                setRealTimeClock();
                break;

            case UPDATE_HEARTBEAT_INTERVAL:
                updateHeartbeatInterval();
                break;

            case UPDATE_ADVERTISEMENT_FREQUENCY:
                updateAdvertisementFrequency();
                break;
            case UPDATE_GLOBAL_TX_POWER:
                updateGlobalTXPower();
                break;

            case EDDY_STONE_FRAME_TYPE:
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

            case EDDYSTONE_URL_BROADCAST:
                eddyStoneUrlBroadcastCommand();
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

            case EDDYSTONE_TLM_BROADCAST:
                eddyStoneTlmBroadcastCommand();
                break;

            case SAVE_SCANNED_COOLER_SN:
                saveScannedCoolerSN();
                break;

            case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                saveAssociateStatusWithTime();
                break;

            case FAIL:
                fail();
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
        }
    };

    /**
     * Decides the order in which the steps run. The enum's declaration order is not used. The
     * chain runs START, RTC, heartbeat, advertising period, TX power, frame types, iBeacon UUID,
     * major/minor and broadcast, then Eddystone UID, URL and TLM settings, then cooler SN and
     * association time, and finally advertisement OFF or ON before DO_ASSOCIATION.
     */
    private final Runnable nextStepSetCommands = () -> {
        try {
            switch (currentStepSetCommand) {
                case START:
                    currentStepSetCommand = ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK;
                    break;

                case SET_REAL_TIME_CLOCK:
                    currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_HEARTBEAT_INTERVAL;
                    break;

                case UPDATE_HEARTBEAT_INTERVAL:
                    currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY;
                    break;

                case UPDATE_ADVERTISEMENT_FREQUENCY:
                    currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER;
                    break;
                case UPDATE_GLOBAL_TX_POWER:
                    currentStepSetCommand = ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE;
                    break;

                case EDDY_STONE_FRAME_TYPE:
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
                    currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;
                    break;

                case SAVE_SCANNED_COOLER_SN:
                    currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                    break;

                case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                    // The preference is read again at this point. With any value other than 0 or
                    // 1, the step stays SAVE_ASSOCIATE_STATUS_WITH_TIME and is dispatched again.
                    int associationPlace = SPreferences.getAssociationPlace(getApplicationContext());
                    if (associationPlace == 0) {
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                    } else if (associationPlace == 1) {
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_ON;
                    }
                    break;

                // Both advertisement steps lead to DO_ASSOCIATION. DO_ASSOCIATION and FAIL map to
                // themselves, and their handlers end the chain.
                case ADVERTISEMENT_OFF:
                case ADVERTISEMENT_ON:
                case DO_ASSOCIATION:
                    currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                    break;

                case FAIL:
                    currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    break;
            }
            // Keeps the marked row aligned with the step about to run, so that its reply or
            // timeout ticks the right checklist entry.
            currentStepSetCommandDetail = currentStepSetCommand;
            mHandler.post(executeCurrentStepSetCommands);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };

    /**
     * The one place where a step's result is recorded. The pending timeout is removed first so
     * that it cannot also fire for this step. A failure stops configuration and forces the next
     * transition to FAIL.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand currentCommand, boolean isSuccessCommand) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null && installationCommandTextViewKeyList != null) {
                ImageView imgView = installationCommandImageViewKeyList.get(currentCommand);
                TextView textView = installationCommandTextViewKeyList.get(currentCommand);
                // Steps with no mapped views, such as START, DO_ASSOCIATION and the advertisement
                // step not chosen in makeCommandList, change nothing here, and the chain is not
                // advanced. So the failure report made by onDisconnect after doAssociation's
                // disconnect has no effect.
                if (imgView != null && textView != null) {
                    if (isSuccessCommand) {
                        imgView.setColorFilter(getResources().getColor(R.color.green, null));
                        textView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                        imgView.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        textView.setTextColor(getResources().getColor(R.color.textColor, null));
                        imgView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Resets every checklist icon to an orange pending mark. It then rebuilds the step-to-view
     * maps from scratch, so repeated calls from connect() cannot leave stale entries behind.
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

        binding.imgConfigureMajorMinor.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);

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

        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertisementON.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementON.setImageResource(R.drawable.ic_pending_black_24dp);


        // Key Mapping To set and get
        installationCommandImageViewKeyList.clear();
        installationCommandTextViewKeyList.clear();

        // START, FAIL and DO_ASSOCIATION are deliberately left out of the maps, so they can never
        // be ticked or advance the chain through a reply.
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.imgSetRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_HEARTBEAT_INTERVAL, binding.imgUpdateHealthInterval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE, binding.imgEnableIBeaconEddystoneFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.imgConfigureIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.imgConfigureMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.imgConfigureIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.imgConfigureEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.imgConfigureEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.imgConfigureEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.imgConfigureEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.imgConfigureEddystoneTLMBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);

        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.txtSetRTC);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_HEARTBEAT_INTERVAL, binding.txtUpdateHealthInterval);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY, binding.txtUpdateAdvertisementFrequency);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER, binding.txtUpdateGlobalTXPower);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDY_STONE_FRAME_TYPE, binding.txtEnableIBeaconEddystoneFrame);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.txtConfigureIBeaconUUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.txtConfigureMajorMinor);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.txtConfigureIBeaconBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.txtConfigureEddystoneUID);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.txtConfigureEddystoneUIDBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.txtConfigureEddystoneURL);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.txtConfigureEddystoneURLBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.txtConfigureEddystoneTLMBroadcast);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.txtSaveCoolerSN);
        installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.txtSaveAssociationStatus);

        // Only the advertisement step that nextStepSetCommands will choose for this place gets a
        // row in the maps.
        int associationPlace = SPreferences.getAssociationPlace(getApplicationContext());
        if (associationPlace == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
            installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.txtSetAdvertisementOFF);
        } else if (associationPlace == 1) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.imgSetAdvertisementON);
            installationCommandTextViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.txtSetAdvertisementON);
        }
    }

    /**
     * Device installation command list
     */
    private void setRealTimeClock() {
        // The payload is whatever SmartDeviceUtils builds from the connected device as the current
        // UTC time.
        fetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
    }

    /**
     * Two bytes: the health interval and then the environment event interval.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits of each, so a value of 300 would
     * be sent as 44.
     */
    private void updateHeartbeatInterval() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(smartDeviceDefaultConfiguration.HealthInterval);
        stream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] bytes = stream.toByteArray();
        fetchData(Commands.SET_INTERVAL, bytes);
    }

    /**
     * Two bytes holding the advertising period as a little-endian short. For example, 1000
     * (0x03E8) is sent as E8 03. On an IOException the step is failed through cancelCommand.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final ByteBuffer valueBuffer = ByteBuffer.allocate(2);
            valueBuffer.order(ByteOrder.LITTLE_ENDIAN);
            valueBuffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            byte[] lv = valueBuffer.array();
            stream.write(lv);
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, bytes);
        } catch (IOException ioException) {
            MyBugfender.Log.e(TAG, ioException);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three bytes: 0x01, 0x01, then the global TX power cast to a byte. An IOException is only
     * logged.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            final ByteBuffer valueBuffer = ByteBuffer.allocate(1);
            valueBuffer.order(ByteOrder.LITTLE_ENDIAN);
            valueBuffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            byte[] lv = valueBuffer.array();
            stream.write(lv);
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, bytes);
        } catch (IOException ioException) {
            MyBugfender.Log.e(TAG, ioException);
        }
    }

    /**
     * Ten bytes sent with SET_EDDYSTONE: 0x01, 0x01, then the four frame flags for iBeacon, UID,
     * URL and TLM, followed by their four energy-saving flags. Each value keeps only its low byte.
     */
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
        byte[] bytes = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, bytes);
    }

    /**
     * The payload is 0x02, 0x01, followed by the UUID's hex digits with the dashes removed. A null
     * UUID is replaced with an empty string before conversion. Any exception fails the step
     * through cancelCommand.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x02);
            stream.write(0x01);
            String iBeaconUUID = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            stream.write(Utils.hexToBytes(iBeaconUUID.replace("-", "")));
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Major and minor are each written low byte first, and then the signed RSSI at 1 metre follows
     * as one byte. For example, major 0x1234 and minor 0x0005 give 02 02 34 12 05 00 followed by
     * the RSSI byte, seven bytes in all.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x02);
        stream.write(0x02);

        byte[] Major = new byte[2];
        Major[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        Major[1] = (byte) (smartDeviceDefaultConfiguration.MajorVersion >> 8 & 0xFF);
        try {
            stream.write(Major);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        byte[] Minor = new byte[2];
        Minor[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        Minor[1] = (byte) (smartDeviceDefaultConfiguration.MinorVersion >> 8 & 0xFF);
        try {
            stream.write(Minor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        stream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] bytes = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, bytes);
    }

    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2);
    }

    /**
     * Builds an eight-byte broadcast record: the frame Type, 0x03, the TX power byte, the
     * advertising interval as a little-endian short, the energy-saving TX power byte, and the
     * energy-saving interval as a little-endian short. The callers pass 2 for iBeacon, 3 for UID,
     * 4 for URL and 5 for TLM. Any other Type sends zeros.
     */
    private void updateEddystoneBroadcast(int Type) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(Type);
            stream.write(0x03);
            int TXPower = 0;
            int EnergySavingTXPower = 0;
            short AdvertisementIntervals = 0;
            short EnergySavingAdvertisementIntervals = 0;

            switch (Type) {
                case 2:
                    TXPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertisementIntervals = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertisementIntervals = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertisementIntervals = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }
            stream.write((byte) TXPower);
            final ByteBuffer AdvertisementIntervalValueBuffer = ByteBuffer.allocate(2);
            AdvertisementIntervalValueBuffer.order(ByteOrder.LITTLE_ENDIAN);
            AdvertisementIntervalValueBuffer.putShort(AdvertisementIntervals);
            byte[] AdvertisementIntervallv = AdvertisementIntervalValueBuffer.array();
            stream.write(AdvertisementIntervallv);
            stream.write((byte) EnergySavingTXPower);
            final ByteBuffer EnergySavingValueBuffer = ByteBuffer.allocate(2);
            EnergySavingValueBuffer.order(ByteOrder.LITTLE_ENDIAN);
            EnergySavingValueBuffer.putShort(EnergySavingAdvertisementIntervals);
            byte[] EnergySavinglv = EnergySavingValueBuffer.array();
            stream.write(EnergySavinglv);
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, bytes);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 19-byte record: 3, 1, a 10-byte namespace, a 6-byte instance id, and one trailing
     * zero byte. The values come from the per-device fields set in initExecuteForAssociation, with
     * dashes removed. A null field throws, and the step fails through cancelCommand.
     */
    private void eddyStoneUidCommand() {
        try {
            String nameSpacestring = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instanceIdString = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte[] newData = new byte[19];
            newData[0] = 3;
            newData[1] = 1;

            // Arrays.copyOf pads with zeros or truncates to the fixed field width. For example, an
            // 8-byte namespace gains two trailing zero bytes, and a 7-byte instance id loses its
            // last byte.
            byte[] bytesNameSpace = Arrays.copyOf(Utils.hexToBytes(nameSpacestring), 10);
            byte[] bytesInstanceId = Arrays.copyOf(Utils.hexToBytes(instanceIdString), 6);
            System.arraycopy(bytesNameSpace, 0, newData, 2, bytesNameSpace.length);
            System.arraycopy(bytesInstanceId, 0, newData, bytesNameSpace.length + 2, bytesInstanceId.length);

            fetchData(Commands.SET_EDDYSTONE, newData);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }

    /**
     * Packs the URL into 19 bytes: 4, 1, the scheme prefix code at index 2, then up to 16 bytes of
     * host text from index 3, then one domain-suffix code, then as much of the path as still fits.
     */
    private void updateEddystoneUrlCommand() {
        try {
            byte[] newData = new byte[19];
            newData[0] = 4;
            newData[1] = 1;
            String url = smartDeviceDefaultConfiguration.URLstring;
            int urlPrefixCode = 0, urlSuffix = -1;
            String path = "";

            // Every prefix in the table is tested with no break, so if several match, the last
            // one's index is kept. Each match is removed from the string before the next test.
            // With no match, the code stays 0 and the text is left as it is.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (url.contains(Utils.urlSchemePrefix[i])) {
                    urlPrefixCode = i;
                    url = url.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // Stops at the first domain code found. The text before it becomes the host part and
            // the text after it becomes the path. When no code is found, urlSuffix stays -1 and no
            // suffix byte is written.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int IndexOfEncode = url.indexOf(Utils.urlDomainCode[i]);
                if (IndexOfEncode > -1) {
                    urlSuffix = i;
                    path = url.substring(IndexOfEncode + Utils.urlDomainCode[i].length(), url.length());
                    url = url.substring(0, IndexOfEncode);
                    break;
                }
            }

            newData[2] = (byte) urlPrefixCode;

            if (url.contains("eiot.co") && url.indexOf('/') > -1) {
                String afterSlash = url.substring(url.indexOf('/') + 1);
                if (!afterSlash.equalsIgnoreCase("")) {
                    url = url.replace(afterSlash, String.valueOf(url.substring(url.indexOf('/') + 1).trim()));
                }
            }

            //add url
            byte[] bytesUrl = url.getBytes();
            // The host part is capped at 16 bytes, or 15 when a suffix byte follows it, so that it
            // fits between index 3 and the end of the buffer. getBytes uses the platform default
            // charset.
            int BytesLength = bytesUrl.length;
            int maxHostLength = urlSuffix > -1 ? newData.length - 4 : newData.length - 3;
            if (BytesLength > maxHostLength) {
                BytesLength = maxHostLength;
            }

            // copy url to newData
            System.arraycopy(bytesUrl, 0, newData, 3, BytesLength);

            // The suffix byte goes right after the host. Suffix code 0 with an empty path is sent
            // as 7. Every other case sends the suffix index itself.
            if (urlSuffix > -1) {
                if (path.isEmpty() || path.equalsIgnoreCase("") || path.length() == 0) {
                    if (urlSuffix == 0) {
                        newData[BytesLength + 3] = (byte) 7;
                    } else {
                        newData[BytesLength + 3] = (byte) urlSuffix;
                    }
                } else {
                    newData[BytesLength + 3] = (byte) urlSuffix;
                }
            }

            //add path
            if (!path.isEmpty() || !path.equalsIgnoreCase("") || path.length() > 0) {
                if (url.contains("eiot.co")) {
                    path += "";
                }
                byte[] bytesPath = path.getBytes();
                int BytesPathLenth = bytesPath.length;
                // The path is cut to fit the room left after the suffix byte. For example, a
                // 10-byte host puts the suffix at index 13, so the path may fill indexes 14 to 18
                // and keeps at most 5 bytes.
                if (BytesLength + 4 + BytesPathLenth > 19) {
                    BytesPathLenth = 19 - (BytesLength + 4);
                }
                System.arraycopy(bytesPath, 0, newData, BytesLength + 4, BytesPathLenth);
            }

            // The send gets an extra 100 ms on top of the usual 600 ms delay in executeCommand.
            // newData is captured as it stands when the post is made.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, newData), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    /**
     * Sends 0x03 followed by the cooler SN currently in the edit field, after FGUtils.trimV. Its
     * text bytes are not length-prefixed, so the command's length decides where they end.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x03);
            byte[] COOLERId = (FGUtils.trimV(binding.edtCoolerSN.getText().toString())).getBytes();
            stream.write(COOLERId);
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Sends 0x01, 0x01 and the current Unix time in seconds as a little-endian 4-byte int. For
     * example, 0x01020304 would go out as 04 03 02 01.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            int unixTime = (int) (System.currentTimeMillis() / 1000);
            final ByteBuffer valueBuffer = ByteBuffer.allocate(4);
            valueBuffer.order(ByteOrder.LITTLE_ENDIAN);
            valueBuffer.putInt(unixTime);
            byte[] lv = valueBuffer.array();
            stream.write(lv);
            byte[] bytes = stream.toByteArray();
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Both advertisement steps use SET_DEEP_SLEEP with a single byte: 0x00 here and 0x01 in
     * setAdvertisementON. Which one runs depends on the association-place preference.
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
     * Ends a failed run. The step is reset to START and the link is dropped.
     * isConfigurationRunning is already false at this point, so that disconnect marks no row.
     * Dismissing error dialog 58 scans again.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 58, "FF0000", true, dialog -> scanToConnect());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Finishes a successful run. The link is dropped and the association is saved locally. If a
     * network is available, every pending association row is uploaded. Without a network, dialog
     * 63 leads home and the saved rows wait for a later upload. If nothing is pending, no dialog
     * is shown.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(FGFFMBAssociation.this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FGFFMBAssociation.this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 63, "FF0000", true, dialog -> FGUtils.goToHome(FGFFMBAssociation.this));
        }
    }

    /**
     * Synchronized, and checks the task field, so only one upload task runs at a time. It uses the
     * shared thread pool rather than the serial executor. The argument string is not read by
     * doInBackground.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (asyncTaskUploadOfflineAssociationData == null) {
            asyncTaskUploadOfflineAssociationData = new AsyncTaskUploadOfflineAssociationData();
            asyncTaskUploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
        }
    }

    /**
     * Builds a fresh dialog each time and keeps its binding in dialogBinding. updateMessage and
     * the counter methods write through that binding, so they need this dialog to have been
     * created first.
     */
    private void showUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(FGFFMBAssociation.this);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FGFFMBAssociation.this), R.layout.dialog_upload_association, null, false);
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());
        dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        uploadAssociationDialog.show();
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null) {
            if (uploadAssociationDialog.isShowing()) {
                uploadAssociationDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the background task's thread. It uploads the row at currentUploadingIndex, and
     * setUploadOfflineAssociationDataResponse calls back into this method after each row, so the
     * list is walked by recursion. The result is true once the index passes the end of the list. A
     * lost network, an exception or a non-200 reply stops the walk with false. A null or empty
     * list also gives false.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        boolean isAllOfflineAssociationDataUploaded = false;

        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null) {
                    if (!listAssignedDeviceModel.isEmpty()) {
                        if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                            MyBugfender.Log.d(TAG, "current_uploading_index => " + currentUploadingIndex);
                            // The status is shown as a 1-based position. For example, index 0 of 3
                            // reads "Status 1/3".
                            updateCurrentUploadingCount(currentUploadingIndex + 1);

                            // Credentials are rebuilt from the stored preferences before every
                            // request, so each call uses the current login values.
                            Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this),
                                    SPreferences.getPassword(this),
                                    SPreferences.getPrefix_Index(this));

                            String mac_address = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                            Map<String, String> params = new HashMap<>();
                            params.put("bdToken", SPreferences.getBdToken(this));
                            params.put("userName", SPreferences.getUserName(this));
                            params.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                            params.put("MacAddress", mac_address);
                            params.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                            updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + mac_address);

                            String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
                            FGApiCallbackImpl apiCallback = new FGApiCallbackImpl(baseUrl, FGFFMBAssociation.this);
                            HttpModel httpModel = apiCallback.callAddAssociationV5(baseUrl, params);
                            // The request is made synchronously on this background thread, and its
                            // handling decides whether the walk goes on.
                            isAllOfflineAssociationDataUploaded = setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(currentUploadingIndex));
                        } else {
                            isAllOfflineAssociationDataUploaded = true;
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                isAllOfflineAssociationDataUploaded = false;
            }
        } else {
            isAllOfflineAssociationDataUploaded = false;
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
        }
        return isAllOfflineAssociationDataUploaded;
    }

    /**
     * A 200 reply advances the walk whether or not the body says success. Success rows are copied
     * to the success table and failure rows to the fail table. In both cases the pending row is
     * deleted and the index moves on. A failure also removes the MAC from the whitelist. 401 flags
     * the session as expired and stops the walk. Other statuses stop it with dialog 63 or 65.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response, SqLiteAssignedDeviceModel assignedDeviceModel) {
        if (response != null) {
            try {
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    if (jsonObject.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();

                        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssignedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        sqLiteSuccessAssignedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteSuccessAssignedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteSuccessAssignedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteSuccessAssignedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteSuccessAssignedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());

                        sqLiteSuccessAssignedDeviceModel.setResponse(response.getResponse());
                        sqLiteSuccessAssignedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteSuccessAssignedDeviceModel.save(getApplicationContext());

                        // delete from assign device table
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();

                        MyBugfender.Log.d(TAG, response.getResponse());
                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        sqLiteFailAssignedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());

                        sqLiteFailAssignedDeviceModel.setResponse(response.getResponse());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteFailAssignedDeviceModel.save(FGFFMBAssociation.this);

                        // delete from assign device table
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;

                        FGUtils.deleteFromWhiteListData(FGFFMBAssociation.this, assignedDeviceModel.getMacAddress());
                    }
                    return getUploadOfflineAssociationDataResponse();
                } else if (response.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 62, "FF0000", true, dialog -> {
                        try {
                            FGUtils.logout(FGFFMBAssociation.this, false);
                            return;
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            return;
                        }
                    });
                    return false;
                } else if (response.getException() != null) {
                    if (!Utils.isNetworkAvailable(FGFFMBAssociation.this)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
                        updateMessage(language.get("CheckInternet",
                                "Please check your internet connection and try again.") + " : " + response.getResponse());
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 65, "FF0000", true,
                                dialog -> gotoNextScreen());
                        updateMessage(language.get("ServerConnectivityIssue",
                                "Cannot connect to server, please try again.") + " : " + response.getResponse());
                    }
                    return false;
                } else {
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
                    updateMessage(language.get("CheckInternet",
                            "Please check your internet connection and try again.") + " : " + response.getResponse());
                    return false;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        // Reached when the response is null or the body parsing threw. The walk then stops with
        // dialog 63, and the row stays pending for a later upload.
        FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 63, "FF0000", true, dialog -> gotoNextScreen());
        return false;
    }

    /**
     * Wraps the upload walk in an AsyncTask. The progress dialog opens on the main thread before
     * the walk starts, and the result is handled on the main thread once it ends.
     */
    private class AsyncTaskUploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();

        }

        @Override
        protected Object doInBackground(String... params) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // The counter increments were posted to the main thread while doInBackground was still
            // running, so they are queued ahead of this callback. Any failed row takes precedence
            // and shows dialog 60. The success dialog appears only when the whole list was walked
            // with no failures.
            boolean isAllOfflineAssociationDataUploaded = (boolean) response;
            dismissUploadAssociationDialog();
            if (failedUploadCount > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 60, "FF0000", true, dialog -> gotoNextScreen());
            } else if (isAllOfflineAssociationDataUploaded) {
                // All Association data was uploaded successfully
                FGUtils.showCustomSuccessDialog(FGFFMBAssociation.this, "00CC00",
                        language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), dialog -> gotoNextScreen());
            }
            // Clears the guard so that a later doAssociation can start another upload.
            asyncTaskUploadOfflineAssociationData = null;
        }
    }

    /**
     * Posts the text to the upload dialog on the main thread. null and empty strings both clear
     * the line.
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
     * Callers pass the 1-based position, not the raw index.
     */
    private void updateCurrentUploadingCount(int currentUploadingCount) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(String.format("%s %s/%s",
                language.get("FrigoQCStatus", "Status"), currentUploadingCount, offlineAssociatedDeviceCount)));
    }

    /**
     * The counters change inside runOnUiThread, so only the main thread touches them while the
     * background walk runs.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d",
                    language.get("Success", "Success"), successUploadCount));
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d",
                    language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    /**
     * Records the association locally before any upload is tried. Common.CreateOfflineAssociation
     * stores the association for this MAC and cooler. Then each unassigned-device row for the MAC
     * is copied into the whitelist with this cooler SN and password flag 0, and deleted. A second
     * run therefore finds no rows to move.
     */
    private void saveOfflineAssociation() {
        Common.CreateOfflineAssociation(macAddress, coolerSN, getApplicationContext());
        List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = new SqLiteUnassignedDeviceModel()
                .load(getApplicationContext(),
                        " MacAddress = ?",
                        new String[]{macAddress});

        for (SqLiteUnassignedDeviceModel unassignedDeviceModel : listUnassignedDeviceModel) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            sqLiteWhiteListDeviceModel.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(unassignedDeviceModel.getMacAddress());
            sqLiteWhiteListDeviceModel.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            sqLiteWhiteListDeviceModel.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            sqLiteWhiteListDeviceModel.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            sqLiteWhiteListDeviceModel.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(unassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(unassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(unassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(unassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(unassignedDeviceModel.getPasswordGroup5());
            sqLiteWhiteListDeviceModel.setCoolerId(coolerSN);
            sqLiteWhiteListDeviceModel.save(FGFFMBAssociation.this);
            unassignedDeviceModel.delete(FGFFMBAssociation.this);
        }
    }

    /**
     * Returns to the cooler-SN screen with the same device choice and closes this screen. If the
     * activity is already finishing, nothing happens.
     */
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent intent = new Intent(FGFFMBAssociation.this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reached when the device type's configuration text is empty. Dismissing error dialog 59
     * returns to the cooler-SN screen.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFMBAssociation.this, 59, "FF0000", true, dialog -> gotoNextScreen());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Sets the start point and runs the first tick immediately. updateTimerThread then repeats
     * itself every 300 ms.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removes every pending timer tick from mHandler. This is safe to call when no timer is
     * running.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    // FFM-B Installation Command List Start

    private enum ProcessStepInstallationCommand {
        /**
         * Names every state of the step chain. The run order is set by nextStepSetCommands, not by
         * this declaration order. START, FAIL and DO_ASSOCIATION are control states with no
         * checklist row.
         */
        START,
        SET_REAL_TIME_CLOCK,
        UPDATE_HEARTBEAT_INTERVAL,
        UPDATE_ADVERTISEMENT_FREQUENCY,
        UPDATE_GLOBAL_TX_POWER,
        EDDY_STONE_FRAME_TYPE,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        IBEACON_BROADCAST,
        EDDYSTONE_UID,
        EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL,
        EDDYSTONE_URL_BROADCAST,
        EDDYSTONE_TLM_BROADCAST,
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF,
        ADVERTISEMENT_ON,
        FAIL,
        DO_ASSOCIATION,
    }

    // FFM-B Installation Command List End
    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity, int code, boolean isErrorMessage) {
        // Builds the reconnect prompt on the UI thread, and only while the activity is not
        // finishing. The dialog cannot be cancelled, so one of its two buttons must be chosen. The
        // title shows the localized Error or Alert word followed by the code, for example "Error
        // 64", and the body comes from FGUtils for that code.
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogMessageBinding.getRoot());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    if (!isErrorMessage) {
                        dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                    } else {
                        dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
                    }

                    dialogMessageBinding.btnDialogYes.setText(language.get("YES", "Yes"));
                    dialogMessageBinding.btnDialogNo.setText(language.get("NO", "No"));

                    String alertMessage = "";
                    String alertTitle = "";
                    if (isErrorMessage) {
                        // error message
                        alertMessage = FGUtils.getErrorMessage(activity, code);
                        alertTitle = language.get("FrigoQCError", "Error");
                    } else {
                        // alert message
                        alertMessage = FGUtils.getFrigoglassAlertMessage(activity, code);
                        alertTitle = language.get("FrigoAlert", "Alert");
                    }
                    dialogMessageBinding.txtDialogTitle.setText(String.format(Locale.ENGLISH, "%s %d", alertTitle, code));
                    dialogMessageBinding.txtDialogMessage.setText(alertMessage);

                    // Yes starts a new scan, which will reconnect on a match, and then closes the
                    // dialog.
                    dialogMessageBinding.btnDialogYes.setOnClickListener(view -> {
                        try {
                            scanToConnect();
                            dialog.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    // No stops the spinner, closes the dialog and goes home. The stored
                    // association state is left as it is.
                    dialogMessageBinding.btnDialogNo.setOnClickListener(view -> {
                        try {
                            binding.progressBar.setIndeterminate(false);
                            dialog.dismiss();
                            FGUtils.goToHome(FGFFMBAssociation.this);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    dialog.show();
                });
            }
        }
    }
}

/*
 * Runs a quality-control check that a Bluetooth LE smart device is associated with an expected
 * cooler serial number. The cooler SN, BT SN and MAC address arrive as intent extras. The activity
 * scans for up to 60 s for the device whose MAC matches, showing a running timer, and then
 * connects using a stored password. It then sends firmware-detail, event-count and
 * association-read commands one at a time, and each step advances only when onCommandData answers
 * the previous one. Shared flags (IsDeviceFoundInScan, IsConnectedSingleTime) and one main-looper
 * Handler decide whether the not-found, retry or result dialogs appear.
 */
package com.melretia.frigoglass.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityAssociationQcBinding;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Constants;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Acts as both the scan listener and the connection listener. Scanner and connection callbacks may
 * arrive off the UI thread, so every view change is routed through runOnUiThread or mHandler.
 */
public class FGAssociationQC extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FGAssociationQC";

    /**
     * Expected cooler serial read from the "CoolerSN" extra, or "" when absent. The association
     * step compares the device's stored cooler SN against it without regard to case.
     */
    private String CoolerSN = "";
    /**
     * Device serial from the "BTSN" extra; it is used only to fill the edit field and the result
     * messages.
     */
    private String BTSN = "";
    /**
     * The only device that onDeviceFound will connect to. If the "MACADDRESS" extra is missing it
     * stays "", no scan result can match, and the scan ends with the not-found dialog.
     */
    private String MACAddress = "";
    private BluetoothLeScanner mScanner;

    private ImageView img_ble_status = null;
    private TextView txt_device_status = null;
    private TextView txt_firmware = null;
    private TextView txt_message = null;
    private ProgressBar progressBar = null;
    /**
     * Created with this activity as its callback. onDestroy hands it to onDestroy() after a 100 ms
     * delay and then nulls it, which is why most uses check for null first.
     */
    private SmartDeviceManager connectionManager = null;
    /**
     * Bound to the main looper, so the step runnables, command timeouts and the scan timer all run
     * in sequence on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * Set true only in onConnect, and cleared by connect() and by a command timeout. onDisconnect
     * uses it to choose: if the device never connected, or a command timed out, the retry dialog
     * is offered. A normal disconnect after a successful check shows no retry dialog.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * Last command handed to the connection manager, kept so cancelCommand can name it in the
     * timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True once the target MAC was seen, or while a scan is being stopped on purpose.
     * onScanFinished shows "not found" only when it is still false.
     */
    private boolean IsDeviceFoundInScan = false;
    private Language language = null;
    /**
     * Records the outcome of the association comparison. It is true only when the read cooler SN
     * equals CoolerSN.
     */
    private boolean status = false;
    /**
     * Current position in the command sequence start → firmwareDetail → eventCount → readCoolerSN
     * → idle. onConnect resets it to start.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;

    /**
     * Reads the extras before setContentView so the fields and labels can be filled at once. It
     * builds the manager, scanner and handler, then starts scanning immediately. Every label comes
     * from Language with an English fallback.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        MyBugfender.Log.w(TAG, "onCreate");
        if (getIntent() != null && getIntent().getExtras() != null) {
            CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
            BTSN = getIntent().getExtras().getString("BTSN", "");
            MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
            MyBugfender.Log.d(TAG, "MACAddress => " + MACAddress);
        }
        ActivityAssociationQcBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_association_qc);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, language.get("FrigoQCSmartDeviceCheck", "Smart Device Check")));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.edtCoolerSN.setText(CoolerSN);
        binding.edtBTSN.setText(BTSN);

        binding.txtFrigoQCOfflineCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        binding.txtFrigoQCOfflineBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        binding.txtFrigoQCOfflineMacAddress.setText(language.get("FrigoMACAddress", "MAC Address"));

        binding.edtBTSN.setHint(language.get("FrigoBTSN", "BT SN"));
        binding.edtCoolerSN.setHint(language.get("FrigoCoolerSN", "Cooler SN"));

        binding.txtMacaddress.setText(MACAddress);
        img_ble_status = binding.imgBleStatus;
        txt_device_status = binding.txtDevicestatus;
        txt_firmware = binding.txtFirmware;
        progressBar = binding.progressBar;
        txt_message = binding.txtMessage;

        // The manager must exist before scanToConnect, because a fast scan hit calls connect(),
        // which uses it.
        connectionManager = new SmartDeviceManager(FGAssociationQC.this, FGAssociationQC.this, true);
        mScanner = new BluetoothLeScanner(TAG, FGAssociationQC.this, FGAssociationQC.this.getApplicationContext(), false, false);
        // Built on getMainLooper rather than the calling thread, so runnables posted from
        // callbacks on other threads still run on the UI thread.
        mHandler = new Handler(FGAssociationQC.this.getMainLooper());
        scanToConnect();
    }

    /**
     * The back key always leaves for the Cooler SN entry screen and finishes this one. Returning
     * true consumes the event so the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(FGAssociationQC.this, FGCoolerSNQC.class));
            FGAssociationQC.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the QC menu and replaces each title with its localized text. A missing item in the
     * menu resource would make the matching setTitle call throw.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem home = menu.findItem(R.id.action_home_qc);
        MenuItem details = menu.findItem(R.id.action_qc_details);
        MenuItem overview = menu.findItem(R.id.action_qc_overview);
        MenuItem smart_device = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem cooler = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem logout = menu.findItem(R.id.action_logout);

        home.setTitle(language.get("FrigoMenuHome", "Home"));
        details.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        overview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        smart_device.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        cooler.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        feedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    /**
     * Each menu item hands navigation to FGUtils. Unmatched ids fall through to the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home_qc:
                FGUtils.goToQCHome(FGAssociationQC.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGAssociationQC.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGAssociationQC.this, false);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(FGAssociationQC.this, FGUtils.QC_OFFLINE);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(FGAssociationQC.this, FGUtils.QC_ONLINE);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(FGAssociationQC.this);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(FGAssociationQC.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts scanning from a clean state and is used both on create and from the retry buttons.
     * The flag is set true while the old scan is stopped, so a finish notice for that scan does
     * not raise the not-found dialog. It is cleared again just before the new 60 000 ms scan for
     * smart devices starts.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            // Restarts the elapsed-time display from zero for the new scan.
            startTimer();
            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.SmartDevices);
        }
    }

    /**
     * Called for each advertised smart device, possibly off the UI thread, so matching runs inside
     * runOnUiThread. The first device whose address equals MACAddress (ignoring case) stops the
     * timer and the scan and is connected. Other devices are only logged.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, final SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel deviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        FGAssociationQC.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smartDevice != null && !TextUtils.isEmpty(MACAddress)) {
                        String deviceMACAddress = smartDevice.getAddress();
                        if (MACAddress.equalsIgnoreCase(deviceMACAddress)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + deviceMACAddress);
                            // Must be set before the scan is stopped, so the resulting finish does
                            // not report the device as missing.
                            IsDeviceFoundInScan = true;
                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }
                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }
                            // Published as the association screens do; FetchData sends commands
                            // only to the device held there.
                            Utils.smartDeviceForDashboardActivity = smartDevice;
                            connect(smartDevice);
                        } else {
                            MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + deviceMACAddress);
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {
        MyBugfender.Log.w(TAG, "onScanFailed : " + errorCode);
    }

    /**
     * Fires when the 60 s scan ends or is stopped. The not-found dialog appears only if no
     * matching device was seen and the activity is not finishing. It cannot be dismissed without a
     * choice: Retry rescans, Close returns to the Cooler SN screen.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore devicesFound, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        if (!isFinishing() && !IsDeviceFoundInScan) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FGAssociationQC.this);
            builder.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
            builder.setMessage(language.get("FrigoDeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
            builder.setPositiveButton(language.get("RETRY", "Retry"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    scanToConnect();
                }
            });
            builder.setNegativeButton(language.get("CLOSE", "Close"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    gotoHomeScreen();
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Shared exit path: opens the Cooler SN entry screen and finishes this activity so it is not
     * left on the back stack.
     */
    private void gotoHomeScreen() {
        startActivity(new Intent(FGAssociationQC.this, FGCoolerSNQC.class));
        FGAssociationQC.this.finish();
    }

    /**
     * Clears IsConnectedSingleTime first, so a connection that never completes leads onDisconnect
     * to offer a retry. The device password comes from Utils.getBLEPassword keyed by the device
     * address, and it must be set on the SmartDevice before connectionManager.connect. The UI
     * shows "disconnected" with a spinning bar until onConnect arrives.
     */
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect");
        try {
            IsConnectedSingleTime = false;
            progressBar.setIndeterminate(true);
            IsConnected(false);
            if (smartDevice != null) {
                String passcode = Utils.getBLEPassword(FGAssociationQC.this.getApplicationContext(), smartDevice.getAddress(), null);
                smartDevice.setPassword(passcode);
                sendUpdate(language.get("ConnectingTo", "Connecting To") + smartDevice.getSerialNumber(), true);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Switches the status text, icon and tint together, green for connected and red for
     * disconnected, so the three never disagree. It touches views directly and must run on the UI
     * thread.
     */
    private void IsConnected(boolean IsConnected) {
        if (IsConnected) {
            txt_device_status.setText(language.get("FrigoDeviceStatusConnected", "Device Status : CONNECTED"));
            img_ble_status.setColorFilter(getResources().getColor(R.color.green));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txt_device_status.setText(language.get("FrigoDeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            img_ble_status.setColorFilter(getResources().getColor(R.color.coke_red));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Marks the connection as having succeeded before any UI work, so a later disconnect will not
     * trigger the retry dialog. On the UI thread it shows the firmware number reported by the
     * manager. It then resets the step machine to start and posts the first step, which begins the
     * firmware → event count → association read sequence.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        IsConnectedSingleTime = true;
        FGAssociationQC.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IsConnected(true);
                    if (connectionManager != null) {
                        progressBar.setVisibility(View.GONE);
                        MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                        txt_firmware.setText(language.get("FrigoFirmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                        currentStepSetCommand = ProcessStepInstallationCommand.start;
                        mHandler.post(executeCurrentStepSetCommands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        });
    }

    /**
     * Forwards every intermediate connection state text to the message line without a toast. The
     * failure flag is only logged.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean disconnect) {
        sendUpdate(state, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + state + " Failure : " + disconnect);
    }

    /**
     * Always clears any pending command timeout, so a stale cancelCommand cannot fire after the
     * link is gone. It then shows the disconnected state. The retry dialog follows only when
     * IsConnectedSingleTime is false: a connection that never came up, or a command that timed
     * out.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect");
        FGAssociationQC.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mHandler != null) {
                                mHandler.removeCallbacks(cancelCommand);
                            }
                            sendUpdate(language.get("Disconnected", "Disconnected"), true);
                            IsConnected(false);
                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }
                            if (!IsConnectedSingleTime) {
                                ConnectionRetry();
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                }
        );
    }

    /**
     * Raw data, progress and image callbacks are only logged. The check relies solely on
     * onCommandData.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    /**
     * Answers the command sent for the current step. The pending 3 s timeout is cleared through
     * mHandler so the removal happens on the main looper. The first two steps just advance the
     * sequence; the association step looks for the cooler SN. Replies that arrive in the idle
     * state change nothing.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onCommandData");
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(cancelCommand);
                }
            });
        }
        // Stays -1 until a "Sub Command ID" entry is seen. That entry must come before "Cooler SN"
        // in the list. Example: [Sub Command ID = "3", Cooler SN = "X1"] sets the id to 3 and then
        // shows the dialog for "X1". The same entries in reverse order show nothing.
        int subCommandId = -1;
        if (currentStepSetCommand == ProcessStepInstallationCommand.firmwareDetail) {
            mHandler.post(nextStepSetCommands);
        } else if (currentStepSetCommand == ProcessStepInstallationCommand.eventCount) {
            mHandler.post(nextStepSetCommands);
        } else if (currentStepSetCommand == ProcessStepInstallationCommand.readCoolerSN) {
            for (CommandDataModel item : commandData) {
                MyBugfender.Log.d(TAG, "onCommandData Command => " + item.Command.name());
                if (item.Command == Commands.READ_ASSOCIATION_PARAMETER) {
                    if (item.Title.equalsIgnoreCase("Sub Command ID")) {
                        MyBugfender.Log.d(TAG, "onCommandData Sub Command Id => " + item.Data);
                        subCommandId = Integer.parseInt(item.Data);
                    }
                    if (subCommandId == 3) {
                        MyBugfender.Log.d(TAG, "onCommandData Title => " + item.Title);
                        if (item.Title.equalsIgnoreCase("Cooler SN")) {
                            MyBugfender.Log.d(TAG, "onCommandData Cooler SN  => " + item.Data);
                            showAssociationDialog(item.Data);
                            // Only the first matching Cooler SN entry is used. Leaving the loop
                            // keeps the dialog from being shown twice.
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Steps of the post-connect command sequence, in run order. Only start through readCoolerSN
     * have work in executeCurrentStepSetCommands. In idle, or any other state, nothing more is
     * sent.
     */
    private enum ProcessStepInstallationCommand {
        start,
        firmwareDetail,
        eventCount,
        readCoolerSN,
        fail,
        idle;
    }

    /**
     * Moves currentStepSetCommand one step forward and posts executeCurrentStepSetCommands to act
     * on the new state. Example: from eventCount it becomes readCoolerSN, and the association read
     * is sent. From readCoolerSN it becomes idle and nothing is sent. States without a case are
     * left unchanged.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepInstallationCommand.firmwareDetail;
                        break;
                    case firmwareDetail:
                        currentStepSetCommand = ProcessStepInstallationCommand.eventCount;
                        break;
                    case eventCount:
                        currentStepSetCommand = ProcessStepInstallationCommand.readCoolerSN;
                        break;
                    case readCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.idle;
                        break;
                }
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Sends the command for the current step through FetchData, with no delay and a 3 s timeout.
     * The start state sends nothing and advances at once, so the first real command is
     * FIRMWARE_DETAIL. The next advance comes from onCommandData, which keeps at most one command
     * outstanding.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            switch (currentStepSetCommand) {
                case start:
                    if (mHandler != null)
                        mHandler.post(nextStepSetCommands);
                    break;
                case firmwareDetail:
                    FetchData(Commands.FIRMWARE_DETAIL, null, 0);
                    break;
                case eventCount:
                    FetchData(Commands.EVENT_COUNT, null, 0);
                    break;
                case readCoolerSN:
                    // Sub command 3 reads the associated Cooler SN
                    ByteArrayOutputStream bas = new ByteArrayOutputStream();
                    bas.write((byte) 3);
                    FetchData(Commands.READ_ASSOCIATION_PARAMETER, bas.toByteArray(), 0);
                    break;
            }
        }
    };

    /**
     * Disconnects first, and IsConnectedSingleTime is still true at this point, so onDisconnect
     * shows no retry prompt. An empty read SN means the device is unassociated. Otherwise a
     * case-insensitive match with CoolerSN counts as success: expected "ab12" against read "AB12"
     * passes, "AB13" fails. The %S conversions in String.format print their arguments in upper
     * case.
     */
    private void showAssociationDialog(final String readCoolerSN) {
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }
        if (!TextUtils.isEmpty(readCoolerSN)) {
            if (CoolerSN.equalsIgnoreCase(readCoolerSN)) {
                status = true;
                String message = String.format(language.get("FrigoQCOfflineCheckSuccess", "Smart Device %S successfully associated with Cooler SN %S"), BTSN, CoolerSN);
                showAssociationAlertDialog(message);
            } else {
                status = false;
                String message = String.format(language.get("FrigoQCOfflineCheckFail", "Smart Device %S associated to another Cooler SN %S"), BTSN, readCoolerSN);
                showAssociationAlertDialog(message);
            }
        } else {
            status = false;
            String message = String.format(language.get("FrigoQCOfflineNotAssociated", "Smart Device %S is not associated."), BTSN);
            showAssociationAlertDialog(message);
        }
    }

    /**
     * Builds the result dialog on the UI thread, because it is reached from the command-data
     * callback. The message goes through Html.fromHtml, so markup in the localized strings is
     * rendered. OK only dismisses the dialog; the user stays on this screen.
     */
    private void showAssociationAlertDialog(final String message) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(FGAssociationQC.this)
                                .setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"))
                                .setCancelable(false)
                                .setMessage(Html.fromHtml(message))
                                .setPositiveButton(language.get("OK", "Ok"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
        );
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        MyBugfender.Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
        MyBugfender.Log.w(TAG, "onUpdateRssi");
    }

    /**
     * Progress text from the connection manager goes to the message line without a toast.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(message, false);
    }

    /**
     * Single route for status text from any thread. The Boolean is unboxed inside the runnable, so
     * it must not be null. Concatenating with "" shows a null msg as the text "null".
     */
    private void sendUpdate(final String msg, final Boolean showtoast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + msg);
        FGAssociationQC.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (showtoast) {
                            Toast.makeText(FGAssociationQC.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        if (txt_message != null) {
                            txt_message.setText("" + msg);
                        }
                    }
                }
        );
    }

    /**
     * Offered after a failed connection or when the link is not ready for a command. It only
     * appears while the library's shared Utils.smartDeviceForDashboardActivity is non-null;
     * otherwise nothing is shown. Yes starts a fresh scan, and Close stops the spinner and returns
     * to the Cooler SN screen.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(FGAssociationQC.this)
                        .setTitle(getString(R.string.qc_smart_device_check))
                        .setCancelable(false)
                        .setMessage(language.get("AreYouSureWantToConnect", "Cannot connect to the Smart Device, please change the Smart Device"))
                        .setPositiveButton(language.get("YES", "Yes"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    scanToConnect();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        })
                        .setNegativeButton(language.get("CLOSE", "Close"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }
                                    dialog.dismiss();
                                    gotoHomeScreen();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        })
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Entry point for every step command. If the shared device reference or the manager is
     * missing, it shows a "connect first" alert. If the link exists but is not ready, it offers a
     * retry. Otherwise it sends the command with a 3000 ms timeout and no toast.
     */
    private void FetchData(Commands command, byte[] commandData, int delay) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(command, commandData, Constants.commandTimeoutDuration, false, delay);
            } else {
                ConnectionRetry();
            }
        } else {
            Common.showAlertDialog(getString(R.string.application_name), language.get("ConnectDeviceFirst", "Device is not connected, please connect again"), FGAssociationQC.this, false);
        }
    }

    /**
     * Posts the send after the given delay on the main looper. Any earlier timeout is removed
     * before a new one is armed, so at most one cancelCommand is pending. A timeout of zero or
     * less sends the command with no watchdog. mCurrentCommand is set before sending so a timeout
     * can name it.
     */
    private synchronized void executeCommand(final Commands command, final byte[] commandData, final Integer timeout, final boolean showUpdate, final int delay) {
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mCurrentCommand = command;
                        mHandler.removeCallbacks(cancelCommand);
                        if (timeout.intValue() > 0) {
                            mHandler.postDelayed(cancelCommand, timeout.intValue());
                        }
                        if (showUpdate) {
                            sendUpdate(language.get("ExecutingCommand", "Executing command") + " : " + command.toString(), showUpdate);
                        } else {
                            MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
                        }
                        if (connectionManager != null) {
                            connectionManager.sendCommand(command, commandData);
                        }
                    }
                }, delay);
    }

    /**
     * Runs when a command gets no onCommandData within its timeout. It reports the command name
     * with "Time out", clears IsConnectedSingleTime and disconnects. The resulting onDisconnect
     * then offers the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand");
                sendUpdate(mCurrentCommand.toString() + ": " + language.get("FrigoTimeout", "Time out"), false);
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                IsConnectedSingleTime = false;
                if (connectionManager != null) {
                    connectionManager.disconnect(false);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Stops the scan with the found-flag set, so no not-found dialog is built for a finishing
     * activity, and drops any pending command timeout. The connection manager is destroyed 100 ms
     * later on the main looper and then set to null; later null checks rely on this.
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
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connectionManager != null) {
                        connectionManager.onDestroy();
                        connectionManager = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uptime in milliseconds when the current scan started; the basis for the elapsed-time
     * display.
     */
    private long startTime = 0;

    /**
     * Records the start time and posts the first tick at once. Each tick reposts itself, so
     * stopTimer must be called to end the loop.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removes the pending tick. Because every tick reposts itself through the same handler, this
     * fully stops the display updates.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Every 300 ms, writes the elapsed scan time as mm:ss to the message line. Example: 75 400 ms
     * elapsed gives 75 s, which is minute 1, second 15, shown as "01:15". It uses uptimeMillis, so
     * a wall-clock change does not affect it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                long timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
                int seconds = (int) (timeInMilliseconds / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                sendUpdate(language.get("ScanningTimer", "ScanningTimer") + " - " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds), false);
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}

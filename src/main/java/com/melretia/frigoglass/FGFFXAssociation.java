/*
 * Runs the on-site association of one Bluetooth cooler tag, identified by the MAC address, cooler
 * serial and BT serial passed in the launching intent. It scans for that MAC address, connects,
 * then drives a fixed chain of configuration commands through two handler runnables: one picks the
 * next step, the other executes it. Each command arms a timeout that either the device's reply or
 * the timeout resolves, and the outcome colours that step's status icon. After the last step it
 * disconnects, records the association offline and moves matching local device rows into the white
 * list. When a network is available it then uploads every pending association record on a
 * background task before moving to the cooler-serial screen.
 */
package com.melretia.frigoglass;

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
import com.melretia.main.databinding.ActivityFfxAssociationBinding;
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

public class FGFFXAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {
    private static final String TAG = "FrigoglassFFX";
    private ActivityFfxAssociationBinding binding;
    /**
     * Read from the "Selected_Device" intent extra and only ever handed back in the intent that
     * opens the cooler-serial screen, so the next screen keeps the same selection.
     */
    private int Selected_Device = 0;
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

    private TextView txtFrigoAssociationUploadFailedCount;
    private TextView txtFrigoAssociationUploadSuccessCount;
    private TextView txtFrigoUploadAssociationCurrentMessage;
    private TextView txtFrigoUploadAssociationStatus;

    private BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    /**
     * Guards against repeated retry dialogs. onConnect sets it to true, so a later disconnect does
     * not offer a reconnect. connect and the timeout path clear it, so the first disconnect after
     * a failed attempt shows exactly one retry prompt; onDisconnect sets it before prompting.
     */
    private boolean IsConnectedSingleTime = false;
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private int fetchDataTimeout = 30 * 1000;
    /**
     * Milliseconds each device command may wait for its reply before cancelCommand runs. FetchData
     * passes it to executeCommand for every configuration step.
     */
    private int defaultCommandTimeout = Constants.defaultCommandTimeout;
    /**
     * The command most recently handed to the connection manager, set inside executeCommand's
     * delayed runnable. cancelCommand reads it only to word its timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True only while the step chain is active. It decides whether replies, timeouts and
     * disconnects are counted against the current step. When it is false, a timeout simply drops
     * the connection.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each configuration step to its status icon. updateExecutionCommandStatus advances the
     * chain only for steps present in this map. makeCommandList rebuilds it with exactly one of
     * the two advertising steps, so both the map and the chain follow the same association-place
     * preference.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();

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
    private ImageView img_Configure_Main_Task_Interval = null;
    private ImageView img_Configure_Battery_Task_Interval = null;
    private ImageView img_saveCoolerSN = null;
    private ImageView img_saveAssociationStatus = null;

    private ImageView img_Set_Advertisment_OFF = null;
    private ImageView img_Set_Advertisment_ON = null;

    /**
     * Set to true once the wanted MAC address is seen, and also just before any deliberate scan
     * stop. onScanFinished reads it to decide between staying quiet and showing the not-found
     * dialog.
     */
    private boolean IsDeviceFoundInScan = false;

    private LinearLayout llay_Set_Advertisment_OFF = null;
    private LinearLayout llay_Set_Advertisment_ON = null;

    private Language language = null;

    /**
     * The steps of the configuration chain plus the markers start, fail and doAssociation. The run
     * order comes from the switch in nextStepSetCommands, not from the order declared here.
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

    /**
     * Timeout handler that executeCommand arms for every command. If a step is running it reports
     * that step as failed, which stops the chain through the fail step. Otherwise it clears
     * IsConnectedSingleTime and disconnects, so the following onDisconnect offers a retry.
     */
    private Runnable cancelCommand = new Runnable() {
        @Override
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
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * currentStepSetCommand is what the two runnables switch on. currentStepSetCommandDetail is
     * the copy that replies, timeouts and disconnects report against, so the icon of the step
     * actually sent is the one that gets marked.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.start;
    /**
     * Moves the chain one step forward and then posts the executor. Example: after a successful
     * saveScannedCoolerSN reply the step becomes saveAssociateStatusWithTime. After that,
     * association place 0 selects setAdvertismentOFF and 1 selects setAdvertismentON; both lead to
     * doAssociation. fail and doAssociation map to themselves, so a failure runs fail() exactly as
     * posted.
     */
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
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                }

                // The detail copy is refreshed only here and when the chain starts. A reply that
                // arrives later is therefore matched to the step that was just chosen.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception Ex) {
                MyBugfender.Log.e(TAG, Ex);
            }
        }
    };

    /**
     * Runs whatever currentStepSetCommand names. Each device step only sends its command, and the
     * chain continues once onCommandData, cancelCommand or onDisconnect reports through
     * updateExecutionCommandStatus. start sends nothing and jumps straight to the next step.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
            switch (currentStepSetCommand) {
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

    /**
     * Removes the pending timeout first, so a reply and its timeout cannot both report the same
     * step. It then marks the icon on the UI thread. Success posts the next step. Failure ends the
     * run by clearing isConfigurationRunning and routing to fail. A step with no icon in the map
     * is neither marked nor advanced.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand processStepInstallationCommand, final boolean status) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    ImageView imageView = installationCommandImageViewKeyList.get(processStepInstallationCommand);
                    if (imageView != null)
                        if (status) {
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
        });
    }

    /**
     * Sets every status icon to the orange pending look and then rebuilds the step-to-icon map.
     * connect calls it before each attempt, so a retry starts from a clean board. Only the
     * advertising step that matches the association-place preference gets an icon, which keeps it
     * in step with the row shown in onCreate.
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

        // Preference value 0 registers the OFF step and 1 registers the ON step. These are the
        // same values that nextStepSetCommands uses to choose between them.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentOFF, img_Set_Advertisment_OFF);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertismentON, img_Set_Advertisment_ON);
        }
    }

    /**
     * Sends the current UTC time as produced by SmartDeviceUtils for the connected device. The 100
     * ms start delay is the same for every step.
     */
    private void setRealTimeClock() {
        FetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), 100);
    }

    /**
     * Payload is two bytes: HealthInterval and then EnvironmentEventInterval.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value, so a configured
     * 300 becomes 44.
     */
    private void updateHeartbeatInteral() {

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        mByteArrayOutputStream.write(smartDeviceDefaultConfiguration.HealthInterval);
        mByteArrayOutputStream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] value = mByteArrayOutputStream.toByteArray();

        FetchData(Commands.SET_INTERVAL, value, 100);
    }

    /**
     * Packs AdvertisementFrequency as a two-byte little-endian short. Example: 1000 is 0x03E8 and
     * goes out as E8 03. If the write fails, the timeout runnable is posted at once instead of
     * waiting for it to fire.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            ByteBuffer advBuffer = ByteBuffer.allocate(2);
            advBuffer.order(ByteOrder.LITTLE_ENDIAN);
            advBuffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            mByteArrayOutputStream.write(advBuffer.array());
            byte[] value = mByteArrayOutputStream.toByteArray();

            FetchData(Commands.SET_ADVERTISING_PERIOD, value, 100);
        } catch (IOException EX) {
            MyBugfender.Log.e(TAG, EX);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload is the fixed bytes 0x01 0x01 followed by GlobalTXPower cast to one byte, for example
     * -4 becomes 0xFC. Byte order plays no part for a single byte.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            mByteArrayOutputStream.write(0x01);
            mByteArrayOutputStream.write(0x01);
            ByteBuffer TxPowerBuffer = ByteBuffer.allocate(1);
            TxPowerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            TxPowerBuffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            mByteArrayOutputStream.write(TxPowerBuffer.array());
            byte[] value = mByteArrayOutputStream.toByteArray();

            FetchData(Commands.SET_GLOBAL_TX_POWER, value, 100);
        } catch (IOException EX) {
            MyBugfender.Log.e(TAG, EX);
        }
    }

    /**
     * Payload is the fixed bytes 0x01 0x01, then eight single bytes in a fixed order: the four
     * frame flags (iBeacon, UID, URL, TLM), then the four matching energy-saving flags. Each value
     * is written with write(int), so only its low byte is kept.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream eddyStone_outputstream = new ByteArrayOutputStream();
        eddyStone_outputstream.write(0x01);
        eddyStone_outputstream.write(0x01);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.iBeaconframe);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.UIDFrame);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.URLframe);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.TLMFrame);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        eddyStone_outputstream.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] value = eddyStone_outputstream.toByteArray();

        FetchData(Commands.SET_EDDYSTONE, value, 100);
    }

    /**
     * Payload is 0x02 0x01 followed by the iBeacon UUID with dashes removed and converted from hex
     * by Utils.hexToBytes. A null UUID is replaced by the empty string, which gives a two-byte
     * payload. A conversion error posts the timeout runnable at once.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream eddyStone_outputstream = new ByteArrayOutputStream();
            eddyStone_outputstream.write(0x02);
            eddyStone_outputstream.write(0x01);

            String iBeaconUUID = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            iBeaconUUID = iBeaconUUID.replace("-", "");

            eddyStone_outputstream.write(Utils.hexToBytes(iBeaconUUID));
            byte[] value = eddyStone_outputstream.toByteArray();

            FetchData(Commands.SET_EDDYSTONE, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload is 0x02 0x02, then Major and Minor as two little-endian bytes each, then
     * RSSIat1meter as one byte. Example: Major 258 gives 02 01 and Minor 5 gives 05 00. Values
     * above 65535 lose their upper bits through the 0xFF masks.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream eddyStone_outputstream = new ByteArrayOutputStream();
        eddyStone_outputstream.write(0x02);
        eddyStone_outputstream.write(0x02);

        byte[] mMajor = new byte[2];
        int intMajor = smartDeviceDefaultConfiguration.MajorVersion;
        mMajor[0] = (byte) (intMajor & 0xFF);
        mMajor[1] = (byte) ((intMajor >> 8) & 0xFF);
        try {
            eddyStone_outputstream.write(mMajor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        byte[] mMinor = new byte[2];
        int intMinor = smartDeviceDefaultConfiguration.MinorVersion;
        mMinor[0] = (byte) (intMinor & 0xFF);
        mMinor[1] = (byte) ((intMinor >> 8) & 0xFF);
        try {
            eddyStone_outputstream.write(mMinor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        eddyStone_outputstream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] value = eddyStone_outputstream.toByteArray();
        FetchData(Commands.SET_EDDYSTONE, value, 100);
    }

    /**
     * The leading 2 here selects the iBeacon power and interval fields in
     * updateEddystoneBroadcast. The 3 is sent as the second byte unchanged.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2, 3);
    }

    /**
     * Builds an 8-byte payload: frametype, statustype, TX power (1 byte), interval (2 bytes LE),
     * energy-saving TX power (1 byte), energy-saving interval (2 bytes LE). Frame types 2, 3, 4
     * and 5 read the iBeacon, UID, URL and TLM fields. Any other value sends zeros.
     */
    private void updateEddystoneBroadcast(int frametype, int statustype) {
        try {
            ByteArrayOutputStream eddyStone_outputstream = new ByteArrayOutputStream();
            eddyStone_outputstream.write(frametype);
            eddyStone_outputstream.write(statustype);

            int TxPower = 0;
            short AdvertisentInterval = 0;
            int TxEnergySaving = 0;
            short AdvertisentEnergySavingInterval = 0;

            if (frametype == 2) {
                TxPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                AdvertisentInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                TxEnergySaving = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                AdvertisentEnergySavingInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
            } else if (frametype == 3) {
                TxPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                AdvertisentInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                TxEnergySaving = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                AdvertisentEnergySavingInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
            } else if (frametype == 4) {
                TxPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                AdvertisentInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                TxEnergySaving = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                AdvertisentEnergySavingInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
            } else if (frametype == 5) {
                TxPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                AdvertisentInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                TxEnergySaving = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                AdvertisentEnergySavingInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
            }

            // Example: frametype 3 with TX -8, interval 1000 and energy-saving TX -20 at 5000
            // sends 03 03 F8 E8 03 EC 88 13.
            eddyStone_outputstream.write((byte) TxPower);
            ByteBuffer AdvertisementIntervalBuffer = ByteBuffer.allocate(2);
            AdvertisementIntervalBuffer.order(ByteOrder.LITTLE_ENDIAN);
            AdvertisementIntervalBuffer.putShort(AdvertisentInterval);
            eddyStone_outputstream.write(AdvertisementIntervalBuffer.array());

            eddyStone_outputstream.write((byte) TxEnergySaving);
            ByteBuffer AdvertisementIntervalEnergySavingBuffer = ByteBuffer.allocate(2);
            AdvertisementIntervalEnergySavingBuffer.order(ByteOrder.LITTLE_ENDIAN);
            AdvertisementIntervalEnergySavingBuffer.putShort(AdvertisentEnergySavingInterval);
            eddyStone_outputstream.write(AdvertisementIntervalEnergySavingBuffer.array());

            byte[] value = eddyStone_outputstream.toByteArray();
            FetchData(Commands.SET_EDDYSTONE, value, 100);

        } catch (Exception Ex) {
            MyBugfender.Log.e(TAG, Ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a fixed 19-byte payload. Bytes 0 and 1 are the header, bytes 2 to 11 hold the
     * namespace and bytes 12 to 17 the instance, both dash-free hex. Byte 18 is left at zero. A
     * null field or bad hex posts the timeout runnable at once.
     */
    private void eddyStoneUidCommand() {
        try {
            String UIDNamespaceId = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String UIDInstanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte[] value = new byte[19];
            value[0] = 0x03;
            value[1] = 0x01;
            // Arrays.copyOf pads short input with zeros and cuts long input. A 6-byte namespace
            // therefore fills bytes 2 to 7 and leaves 8 to 11 at zero, while a 12-byte one loses
            // its last two bytes. This keeps the two copies below inside the 19-byte array.
            byte[] valUIDNamespaceId = Arrays.copyOf(Utils.hexToBytes(UIDNamespaceId), 10);
            byte[] valUIDInstanceId = Arrays.copyOf(Utils.hexToBytes(UIDInstanceId), 6);
            System.arraycopy(valUIDNamespaceId, 0, value, 2, valUIDNamespaceId.length);
            System.arraycopy(valUIDInstanceId, 0, value, 2 + valUIDNamespaceId.length, valUIDInstanceId.length);

            FetchData(Commands.SET_EDDYSTONE, value, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Same broadcast layout as the iBeacon step, but frametype 3 picks the Eddystone UID power and
     * interval fields.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3, 3);
    }

    /**
     * Encodes URLstring into a 19-byte payload. The layout is header 0x04 0x01, a scheme code at
     * byte 2, the host part from byte 3, then a domain code byte and the remaining path, all cut
     * to fit. Unlike the other steps, the send is posted 100 ms later and then waits another 100
     * ms inside executeCommand.
     */
    private void updateEddystoneUrlCommand() {
        try {
            byte[] value = new byte[19];
            value[0] = 0x04;
            value[1] = 0x01;

            String sURL = smartDeviceDefaultConfiguration.URLstring;

            byte URLHeaderValue = 0x00;
            String URLStringPath = "";
            // Tries every scheme prefix in Utils.urlSchemePrefix without stopping. A matching
            // prefix is removed from the URL and its index becomes the header code, so when
            // several match, the last matching index wins. With no match the code stays 0 and the
            // URL is left as it was.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (sURL.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    URLHeaderValue = (byte) i;
                    sURL = sURL.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            byte[] urlBody = null;
            byte[] urlSuffix = null;

            // Takes the first entry of Utils.urlDomainCode that occurs in the remaining text. Its
            // index becomes the suffix code, the text after it becomes URLStringPath, and the text
            // before it stays as the host body. With no match, URLSuffixValue stays -1 and no
            // suffix byte is written.
            int URLSuffixValue = -1;
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int index = sURL.indexOf(Utils.urlDomainCode[i]);
                if (index > -1) {
                    URLSuffixValue = i;
                    URLStringPath = sURL.substring(index + Utils.urlDomainCode[i].length(), sURL.length());
                    sURL = sURL.substring(0, index);
                    break;
                }
            }

            // With a 19-byte array and three header bytes, the host body may use at most 16 bytes,
            // from index 3 to index 18, or 15 bytes when a domain code byte must follow it.
            int MaxValueLength = value.length - 3 - (URLSuffixValue > -1 ? 1 : 0);

            value[2] = URLHeaderValue;

            // Only for a host containing "devices.example" and a '/': the part after the first
            // slash is replaced by its trimmed copy, so leading or trailing spaces in it are
            // removed before encoding.
            if (sURL.indexOf("devices.example") > -1 && (sURL.indexOf('/') > -1)) {
                String url = sURL.substring(sURL.indexOf('/') + 1);
                if (!url.equalsIgnoreCase(""))
                    sURL = sURL.replace(url, String.valueOf(url = sURL.substring(sURL.indexOf('/') + 1).trim()));
            }

            // Host bytes start at index 3. Example: a 5-byte host fills indexes 3 to 7, the suffix
            // code goes to index 8 and the path starts at index 9.
            urlBody = sURL.getBytes();
            int urlBodyIndex = 3;
            int uriLength = urlBody.length;
            if (uriLength > MaxValueLength)
                uriLength = MaxValueLength;
            System.arraycopy(urlBody, 0, value, urlBodyIndex, uriLength);

            // When there is no path and the matched domain index is 0, the byte 0x07 is written in
            // place of 0. Every other index, and index 0 followed by a path, is written as the
            // plain index.
            if (URLSuffixValue > -1) {
                if (URLStringPath.isEmpty() || URLStringPath.equalsIgnoreCase("") || URLStringPath.length() == 0) {
                    if (URLSuffixValue == 0) {
                        value[urlBodyIndex + uriLength] = 0x07;
                    } else {
                        value[urlBodyIndex + uriLength] = (byte) URLSuffixValue;
                    }
                } else {
                    value[urlBodyIndex + uriLength] = (byte) URLSuffixValue;
                }
            }

            if (!URLStringPath.isEmpty() || !URLStringPath.equalsIgnoreCase("") || URLStringPath.length() > 0) {
                if (sURL.indexOf("devices.example") > -1) {
                    urlSuffix = URLStringPath.getBytes();
                } else {
                    urlSuffix = URLStringPath.getBytes();
                }

                int SuffixLength = urlSuffix.length;
                // Cuts the path so it ends at the last array slot. Example: a 5-byte host leaves
                // 19 - (5 + 3 + 1) = 10 bytes, so a 14-byte path is copied as its first 10 bytes.
                if ((SuffixLength + uriLength + urlBodyIndex + 1) > value.length) {
                    SuffixLength = value.length - (uriLength + urlBodyIndex + 1);
                }
                System.arraycopy(urlSuffix, 0, value, urlBodyIndex + 1 + uriLength, SuffixLength);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FetchData(Commands.SET_EDDYSTONE, value, 100);
                }
            }, 100);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Frametype 4 picks the Eddystone URL power and interval fields for the broadcast payload.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4, 3);
    }

    /**
     * Frametype 5 picks the Eddystone TLM power and interval fields for the broadcast payload.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5, 3);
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
     * Payload is 0x03 followed by the text of the cooler serial field in the platform default
     * charset. The serial is read from the edit box at send time, not from the CoolerSN field set
     * by the intent. An empty box sends only the leading byte.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream serialNumber_outputstream = new ByteArrayOutputStream();
            serialNumber_outputstream.write(0x03);
            serialNumber_outputstream.write(edt_CoolerSN.getText().toString().getBytes());
            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, serialNumber_outputstream.toByteArray(), 100);

        } catch (Exception Ex) {
            MyBugfender.Log.e(TAG, Ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Payload is 0x01 0x01 followed by the current Unix time in seconds as a 4-byte little-endian
     * int. Example: 1,700,000,000 s is 0x6553F100 and goes out as 00 F1 53 65.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream associationProcessStatus_OutputStream = new ByteArrayOutputStream();
            associationProcessStatus_OutputStream.write(0x01);
            associationProcessStatus_OutputStream.write(0x01);

            int timeStamp = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer lBuffer = ByteBuffer.allocate(4);
            lBuffer.order(ByteOrder.LITTLE_ENDIAN);
            lBuffer.putInt(timeStamp);
            associationProcessStatus_OutputStream.write(lBuffer.array());

            FetchData(Commands.SET_ASSOSIATION_PARAMETERS, associationProcessStatus_OutputStream.toByteArray(), 100);

        } catch (Exception Ex) {
            MyBugfender.Log.e(TAG, Ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Sends the single byte 0x00 with SET_DEEP_SLEEP. This step runs only when the
     * association-place preference is 0.
     */
    private void setAdvertismentOFF() {
        byte[] value = new byte[]{(byte) 0x00};
        FetchData(Commands.SET_DEEP_SLEEP, value, 100);
    }

    /**
     * Sends the single byte 0x01 with SET_DEEP_SLEEP. This step runs only when the
     * association-place preference is 1.
     */
    private void setAdvertismentON() {
        byte[] value = new byte[]{(byte) 0x01};
        FetchData(Commands.SET_DEEP_SLEEP, value, 100);
    }

    /**
     * End of a failed run. It resets the step to start, so the next successful connection replays
     * the whole chain, and drops the link. It then shows an error dialog whose dismissal starts a
     * new scan, which leads back through connect and onConnect.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }

            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 58, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    scanToConnect();
                }
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Final step after every command has succeeded. It pins the step at doAssociation, disconnects
     * and turns the Bluetooth adapter off; saveOfflineAssociation turns it back on a second later.
     * After storing the association locally it uploads pending records if a network is available,
     * and otherwise shows an error and returns home.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;

        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            final BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGFFXAssociation.this, true);
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                    Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The local save always happens before any network check, so the association is kept even
        // when the upload cannot run.
        saveOfflineAssociation();


        // Loads every AssignedDevice row ordered by AssociatedOn with the newest first, and stores
        // the list and its size for the upload task. An empty or null list starts no upload, and
        // no dialog or navigation follows from here.
        if (Utils.isNetworkAvailable(this)) {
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
            MyBugfender.Log.d(TAG, "Internet is not available");
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FGUtils.goToHome(FGFFXAssociation.this);
                }
            });
        }
    }

    /**
     * Hands the MAC address and cooler serial to Common.CreateOfflineAssociation. It then copies
     * each unassigned row for this MAC into a white-list row, with the cooler serial as cooler id
     * and password flag 0, and deletes the original row, so the device moves from unassigned to
     * white-listed.
     */
    private void saveOfflineAssociation() {

        Common.CreateOfflineAssociation(MACAddress, CoolerSN, getApplicationContext());

        List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});
        for (SqLiteUnassignedDeviceModel unassignedDeviceModel : listUnassignedDeviceModel) {
            SqLiteWhiteListDeviceModel mSqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            mSqLiteWhiteListDeviceModel.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            mSqLiteWhiteListDeviceModel.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            mSqLiteWhiteListDeviceModel.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            mSqLiteWhiteListDeviceModel.setMacAddress(unassignedDeviceModel.getMacAddress());
            mSqLiteWhiteListDeviceModel.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            mSqLiteWhiteListDeviceModel.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            mSqLiteWhiteListDeviceModel.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            mSqLiteWhiteListDeviceModel.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            mSqLiteWhiteListDeviceModel.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            mSqLiteWhiteListDeviceModel.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            mSqLiteWhiteListDeviceModel.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            mSqLiteWhiteListDeviceModel.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            mSqLiteWhiteListDeviceModel.setPasswordFlag(0);
            mSqLiteWhiteListDeviceModel.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            mSqLiteWhiteListDeviceModel.setPasswordGroup1(unassignedDeviceModel.getPasswordGroup1());
            mSqLiteWhiteListDeviceModel.setPasswordGroup2(unassignedDeviceModel.getPasswordGroup2());
            mSqLiteWhiteListDeviceModel.setPasswordGroup3(unassignedDeviceModel.getPasswordGroup3());
            mSqLiteWhiteListDeviceModel.setPasswordGroup4(unassignedDeviceModel.getPasswordGroup4());
            mSqLiteWhiteListDeviceModel.setPasswordGroup5(unassignedDeviceModel.getPasswordGroup5());
            mSqLiteWhiteListDeviceModel.setCoolerId(CoolerSN);
            mSqLiteWhiteListDeviceModel.save(FGFFXAssociation.this);
            unassignedDeviceModel.delete(FGFFXAssociation.this);
        }

        // Re-enables the adapter 1000 ms later on the main looper. This pairs with the disable in
        // doAssociation and runs even after the activity has gone on to another screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FGFFXAssociation.this, true);
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.enable();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Upload state shared by the background task and the UI runnables. current_uploading_index
     * walks listAssignedDeviceModel, and the two counters feed the dialog and the final result
     * dialog. None of them is reset inside this activity.
     */
    private int failed_upload_count = 0;
    private int success_upload_count = 0;
    private int current_uploading_index = 0;
    private int offline_associated_device_count = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;
    private Dialog uploadAssociationDialog = null;
    private boolean isCancel = false;

    /**
     * Shows the progress dialog before work starts, uploads every pending record in
     * doInBackground, and chooses the closing dialog on the main thread. Both closing dialogs lead
     * to gotoNextScreen when dismissed.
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
         * Any failed record takes priority and shows an error dialog. Otherwise a true result
         * shows the success dialog. A false result with no failures shows nothing here, because
         * the failing path has already shown its own dialog. The field is cleared at the end so a
         * later start is not blocked.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            boolean boolVal = (boolean) result;
            dismissUploadAssociationDialog();
            if (failed_upload_count > 0) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 60, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            } else if (boolVal) {
                FGUtils.showCustomSuccessDialog(FGFFXAssociation.this, "00CC00", language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoNextScreen();
                    }
                });
            }
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    /**
     * Starts a new task only when none is running, so two calls cannot upload the same list twice.
     * On HONEYCOMB and newer it uses the thread-pool executor; older versions use the default
     * execute.
     */
    private synchronized void StartUploadOfflineAssociationData() {
        if (asyncTask_UploadOfflineAssociationData == null) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask_UploadOfflineAssociationData.
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UploadOfflineAssociationData"});
            } else {
                asyncTask_UploadOfflineAssociationData.execute(new String[]{"UploadOfflineAssociationData"});
            }
        }
    }

    /**
     * Builds the progress dialog and binds the four text views that updateMessage,
     * updateCurrentUploadingCount and the counter methods write to. Those writers assume this ran
     * first. The counters show their current values, normally zero.
     */
    private void ShowUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(this);
        DialogUploadAssociationBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);
        View dialogLayout = dialogBinding.getRoot();
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogLayout);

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
            if (uploadAssociationDialog.isShowing()) {
                uploadAssociationDialog.dismiss();
            }
        }
    }

    /**
     * Uploads the record at current_uploading_index and returns the outcome of the whole remaining
     * list. setUploadOfflineAssociationDataResponse advances the index and calls back here, so the
     * pair walks the list recursively. Example: with 3 records, a success on each gives index 0,
     * 1, 2 and then 3, which returns true.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FGFFXAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null && listAssignedDeviceModel.size() > 0) {
                    if (current_uploading_index < listAssignedDeviceModel.size()) {
                        MyBugfender.Log.d(TAG, "current_uploading_index => " + current_uploading_index);
                        updateCurrentUploadingCount(current_uploading_index + 1);

                        // Credentials and the request parameters are rebuilt from preferences for
                        // every record. Each record is posted as a blocking request on the task's
                        // background thread.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FGFFXAssociation.this), SPreferences.getPassword(FGFFXAssociation.this), SPreferences.getPrefix_Index(FGFFXAssociation.this));
                        Map<String, String> params = new HashMap<>();
                        final String token = SPreferences.getBdToken(FGFFXAssociation.this);
                        params.put("bdToken", token);
                        final String username = SPreferences.getUserName(FGFFXAssociation.this);
                        params.put("userName", username);

                        String CoolerId = listAssignedDeviceModel.get(current_uploading_index).getCoolerId();
                        params.put("CoolerId", CoolerId);

                        String macAddress = listAssignedDeviceModel.get(current_uploading_index).getMacAddress();
                        params.put("MacAddress", macAddress);
                        updateMessage(language.get("FrigoUploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);

                        String associatedOn = listAssignedDeviceModel.get(current_uploading_index).getAssociatedOn();
                        params.put("associatedOn", associatedOn);

                        String baseUrl = Config.getBaseURL(FGFFXAssociation.this, SPreferences.getPrefix_Index(FGFFXAssociation.this));
                        HttpModel httpModel = new FGApiCallbackImpl(baseUrl, FGFFXAssociation.this).callAddAssociationV5(baseUrl, params);

                        // The result of this call, which includes every later record, is what this
                        // method returns.
                        return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(current_uploading_index));
                    }
                    // Reached only when the index has passed the end of the list, meaning every
                    // record has been handled.
                    return true;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    gotoNextScreen();
                }
            });
        }
        return false;
    }

    /**
     * Interprets one upload reply. A 200 reply marked successful is logged to the success table. A
     * 200 reply not marked successful goes to the fail table and its MAC is removed from the white
     * list. In both cases the pending row is deleted and the next record follows. A 401 reply or
     * any other status stops the walk with false.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel offileAssociationModel) {
        if (isCancel) {
            return false;
        }

        if (httpModel != null) {
            try {
                // Only 200 counts as an answer from the server. The "success" flag inside the JSON
                // body then decides success or failure, and optBoolean treats a missing flag as
                // false.
                if (httpModel.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());

                    // Counter updates are posted to the UI thread, so the counts shown can trail
                    // the loop slightly.
                    if (jsonObject.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();
                        SqLiteSuccessAssociatedDeviceModel mSqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        mSqLiteSuccessAssociatedDeviceModel.setCoolerId(offileAssociationModel.getCoolerId());
                        mSqLiteSuccessAssociatedDeviceModel.setMacAddress(offileAssociationModel.getMacAddress());
                        mSqLiteSuccessAssociatedDeviceModel.setStoreId(offileAssociationModel.getStoreId());
                        mSqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(offileAssociationModel.getSmartDeviceId());
                        mSqLiteSuccessAssociatedDeviceModel.setAssociatedOn(offileAssociationModel.getAssociatedOn());
                        mSqLiteSuccessAssociatedDeviceModel.setResponse("" + httpModel.getResponse());

                        String currentDateandTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                        mSqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(currentDateandTime);
                        mSqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());
                        offileAssociationModel.delete(getApplicationContext());
                        current_uploading_index++;
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        // A record rejected by the server is deleted from the pending table just
                        // like a success, so it is not sent again. Its copy stays in the fail
                        // table with the server's response text.
                        IncreaseFailToUpload_Association_Device_Count();

                        MyBugfender.Log.d(TAG, httpModel.getResponse());

                        SqLiteFailAssignedDeviceModel mSqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        mSqLiteFailAssignedDeviceModel.setCoolerId(offileAssociationModel.getCoolerId());
                        mSqLiteFailAssignedDeviceModel.setMacAddress(offileAssociationModel.getMacAddress());
                        mSqLiteFailAssignedDeviceModel.setStoreId(offileAssociationModel.getStoreId());
                        mSqLiteFailAssignedDeviceModel.setSmartDeviceId(offileAssociationModel.getSmartDeviceId());
                        mSqLiteFailAssignedDeviceModel.setAssociatedOn(offileAssociationModel.getAssociatedOn());
                        mSqLiteFailAssignedDeviceModel.setResponse("" + httpModel.getResponse());

                        String currentDateandTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                        mSqLiteFailAssignedDeviceModel.setFailDateTime(currentDateandTime);

                        mSqLiteFailAssignedDeviceModel.save(FGFFXAssociation.this);
                        offileAssociationModel.delete(getApplicationContext());
                        current_uploading_index++;
                        FGUtils.deleteFromWhiteListData(FGFFXAssociation.this, offileAssociationModel.getMacAddress());
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    // Marks the session as logged out and expired in preferences. Dismissing the
                    // dialog calls Logout, and false ends the walk so later records stay pending.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 62, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                FGUtils.logout(FGFFXAssociation.this, false);
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    });
                    return false;
                } else {
                    // Any other status ends the walk. The dialog chosen depends on whether the
                    // reply carries an exception and whether a network is reported; each dismissal
                    // continues to gotoNextScreen. The response text is appended to the progress
                    // message.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FGFFXAssociation.this)) {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    gotoNextScreen();
                                }
                            });
                            String error = language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse();
                            updateMessage(error);
                        } else {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 65, "FF0000", true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    gotoNextScreen();
                                }
                            });
                            String error = language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse();
                            updateMessage(error);
                        }
                    } else {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gotoNextScreen();
                            }
                        });
                        String error = language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse();
                        updateMessage(error);
                    }
                    return false;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
        // Reached for a null reply or when reading the reply throws. The record is counted as
        // failed and stays pending for a later upload, and the walk moves on to the next one.
        IncreaseFailToUpload_Association_Device_Count();
        current_uploading_index++;
        return getUploadOfflineAssociationDataResponse();
    }

    /**
     * Posts to the UI thread because the upload runs on a background thread. Null or empty text
     * clears the message line.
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
     * Shows progress as position over total. Example: the second of 5 records reads "Status 2/5",
     * with the localized word for Status.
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
     * Increments the success count on the UI thread, so the count and its label change together.
     * The null check covers the case where the progress dialog views have not been bound.
     */
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success_upload_count = success_upload_count + 1;
                if (txtFrigoAssociationUploadSuccessCount != null) {
                    txtFrigoAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + success_upload_count);
                }
            }
        });
    }

    /**
     * Increments the failure count on the UI thread. onPostExecute reads this count when it
     * chooses the closing dialog.
     */
    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failed_upload_count = failed_upload_count + 1;
                if (txtFrigoAssociationUploadFailedCount != null) {
                    txtFrigoAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failed_upload_count);
                }
            }
        });
    }

    /**
     * Opens the cooler-serial screen with the same Selected_Device and finishes this one. finish()
     * makes isFinishing() true, so when several dismiss callbacks reach this method, only the
     * first one navigates.
     */
    private void gotoNextScreen() {
        if (!FGFFXAssociation.this.isFinishing()) {
            Intent intent = new Intent(FGFFXAssociation.this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", Selected_Device);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the target device from the intent, binds the views, and shows the advertising row that
     * matches the association-place preference. It then creates the connection manager, the
     * scanner for this MAC address and the main-thread handler, and starts scanning.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        MyBugfender.Log.w(TAG, "onCreate");
        // Missing extras leave Selected_Device at 0 and the three strings empty. With an empty
        // MACAddress, onDeviceFound never connects.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
                CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
                BTSN = getIntent().getExtras().getString("BTSN", "");
                MACAddress = getIntent().getExtras().getString("MACADDRESS", "");
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffx_association);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "FFX Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "Cooler SN"));

        binding.txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));

        binding.txtMacAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = binding.edtCoolerSN;
        edt_CoolerSN.setText(CoolerSN);

        edt_BTSN = binding.edtBTSN;
        edt_BTSN.setText(BTSN);

        txt_macaddress = binding.txtMacAddress;
        txt_macaddress.setText(MACAddress);

        img_ble_status = binding.imgBleStatus;
        txt_devicestatus = binding.txtDeviceStatus;
        txt_firmware = binding.txtFirmware;
        progressBar = binding.progressBar;
        txt_message = binding.txtMessage;

        img_setRTC = binding.imgSetRTC;
        img_updateHeartbeatInteral = binding.imgHeartbeatInterval;
        img_updateAdvertisementFrequency = binding.imgAdvtFrequency;
        img_updateGlobalTXPower = binding.imgGlobalTXPower;

        img_Enable_iBeacon_and_Eddystone_frame = binding.imgBeaconFrames;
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

        img_Set_Advertisment_OFF = binding.imgAdvertisementOFF;
        img_Set_Advertisment_ON = binding.imgAdvertisementON;

        llay_Set_Advertisment_OFF = binding.advertisementOffLayout;
        llay_Set_Advertisment_ON = binding.advertisementOnLayout;

        // Preference 0 shows the OFF row and 1 shows the ON row. Any other value leaves both rows
        // as the layout defines them.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            llay_Set_Advertisment_OFF.setVisibility(View.VISIBLE);
            llay_Set_Advertisment_ON.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            llay_Set_Advertisment_OFF.setVisibility(View.GONE);
            llay_Set_Advertisment_ON.setVisibility(View.VISIBLE);
        }

        // The connection manager reports back through this activity's SmartDeviceCallback methods
        // and is limited to two attempts per connect.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        // The scanner reports through this activity's ScannerCallback methods.
        // setSpecificMacAddressForScanning narrows it to the target MAC address, and onDeviceFound
        // still checks the address again.
        mScanner = new BluetoothLeScanner("FGFFXAssociation", this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(MACAddress);

        // The handler must exist before makeCommandList and scanToConnect run, because the scan
        // timer and every later step post to it.
        mHandler = new Handler(getMainLooper());
        makeCommandList();
        scanToConnect();
    }

    /**
     * Back is swallowed with a toast, so leaving this screen goes only through the menu, the
     * dialogs or gotoNextScreen.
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
     * Sets localized titles on the shared menu. Every item except the backup entry is assumed to
     * be present in frigoglass_general. The backup entry is hidden whenever it exists.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuHome = menu.findItem(R.id.action_home);
        menuHome.setTitle(language.get("FrigoMenuHome", "Home"));
        MenuItem menuUploadAssociationData = menu.findItem(R.id.action_upload_association_data);
        menuUploadAssociationData.setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        MenuItem menuSuccessAssociationInfo = menu.findItem(R.id.action_success_association_info);
        menuSuccessAssociationInfo.setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        MenuItem menuFailureAssociationInfo = menu.findItem(R.id.action_failure_association_info);
        menuFailureAssociationInfo.setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        MenuItem menuLogout = menu.findItem(R.id.action_logout);
        menuLogout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        MenuItem menuAssociationOverview = menu.findItem(R.id.action_association_overview);
        menuAssociationOverview.setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        MenuItem menuDBBackupItem = menu.findItem(R.id.action_db_backup);
        if (menuDBBackupItem != null) {
            menuDBBackupItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each entry hands navigation to FGUtils. The item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGFFXAssociation.this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGFFXAssociation.this);
                break;
            case R.id.action_home:
                FGUtils.goToHome(FGFFXAssociation.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGFFXAssociation.this, true);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGFFXAssociation.this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGFFXAssociation.this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /*****************
     * Start BLE Code
     ************/

    private void scanToConnect() {
        // Restarts the scan from scratch: stops the timer and any running scan, then starts a 60
        // 000 ms FFXInstallation scan with a fresh timer. The found flag is set true while the old
        // scan stops, so a finish reported by that stop does not show the not-found dialog, and it
        // is cleared just before the new scan.
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            startTimer();
            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.FFXInstallation);
        }
    }

    /**
     * The scanner may call this off the main thread, so the work is moved to the UI thread. Only
     * an exact case-insensitive match with MACAddress counts. Example: "aa:bb:cc:dd:ee:ff" matches
     * "AA:BB:CC:DD:EE:FF".
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel mSmartDeviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smartDevice != null) {
                        if (mDeviceStore != null) {
                            if (!TextUtils.isEmpty(MACAddress)) {
                                String scannedDeviceMACAddress = smartDevice.getAddress();
                                if (MACAddress.equalsIgnoreCase(scannedDeviceMACAddress)) {
                                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + scannedDeviceMACAddress);
                                    IsDeviceFoundInScan = true;
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }
                                    if (mScanner != null) {
                                        stopTimer();
                                        mScanner.stopScanDevice();
                                    }
                                    // The found device is kept in the shared static
                                    // Utils.smartDeviceForDashboardActivity.
                                    // initExecuteForAssociation, FetchData and ConnectionRetry all
                                    // read it from there.
                                    Utils.smartDeviceForDashboardActivity = smartDevice;
                                    connect(Utils.smartDeviceForDashboardActivity);
                                } else {
                                    MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + scannedDeviceMACAddress);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Called when the scan ends. If the device was seen, connect has already been called from
     * onDeviceFound and nothing more is needed. Otherwise an error dialog is shown and its
     * dismissal starts another scan. Nothing is shown once the activity is finishing.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean thirdPartyScanEnable) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopTimer();
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        if (!isFinishing()) {
            if (IsDeviceFoundInScan) {
                // connect
            } else {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 61, "FF0000", true, new DialogInterface.OnDismissListener() {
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

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {
    }

    /**
     * Prepares a fresh attempt: clears both flags, resets all icons to pending and shows the
     * disconnected state. It then sets the BLE password from Utils.getBLEPassword for the device's
     * address before asking the manager to connect. A null device only resets the screen.
     */
    private void connect(SmartDevice sd) {
        MyBugfender.Log.w(TAG, "connect");
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;

            progressBar.setIndeterminate(true);

            makeCommandList();
            IsConnected(false);

            if (sd != null) {
                String password = Utils.getBLEPassword(getApplicationContext(), sd.getAddress(), null);
                sd.setPassword(password);

                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + sd.getSerialNumber(), true);

                if (connectionManager != null) {
                    connectionManager.connect(sd);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Switches the status text and Bluetooth icon between the connected look (green) and the
     * disconnected look (red).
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
     * Marks that a connection was reached, so a later disconnect does not prompt for a retry. It
     * then shows the firmware number and starts the association on the UI thread.
     */
    @Override
    public void onConnect(SmartDevice sd) {
        sendUpdate(language.get("Connected", "Connected"), true);
        MyBugfender.Log.w(TAG, "onConnect");
        smartDeviceType = sd.getSmartDeviceType();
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
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Finds the unassigned row for the connected MAC address and that device type's stored default
     * configuration. It then overrides the beacon identity fields with the values stored for this
     * device and, 500 ms later, starts the step chain if the link is still up. If no unassigned
     * row exists, nothing further happens and the device stays connected.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();

            //Find UnassignedDeviceModel which store SmartDeviceTypeId & MACAddress
            SqLiteUnassignedDeviceModel mUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            // The lookup uses the address of the shared scanned device, not the intent extra.
            // onDeviceFound only sets that device when the two addresses match, so both refer to
            // the same tag.
            List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModel = mUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress()});
            if (listUnassignedDeviceModel.size() > 0) {
                mUnassignedDeviceModel = listUnassignedDeviceModel.get(0);
                //Load Default Configuration against Device Type Id
                List<SqLiteSmartDeviceTypeConfigModel> smartDeviceTypeConfigModels = smartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ?", new String[]{Integer.toString(mUnassignedDeviceModel.getSmartDeviceTypeId())});
                // Three outcomes: no config row disconnects, shows an error and goes to the next
                // screen; an empty config text goes to configurationMissing; otherwise the JSON is
                // parsed and the chain is scheduled.
                if (smartDeviceTypeConfigModels.size() > 0) {
                    //When we have default configuration for request device type id
                    if (TextUtils.isEmpty(smartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String strConfiguration = smartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + strConfiguration);
                        JSONObject configuration = new JSONObject(strConfiguration);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(configuration);

                        // Per-device values from the unassigned row replace the type defaults.
                        // These are the values the UUID, major/minor, UID and URL steps later
                        // encode.
                        smartDeviceDefaultConfiguration.URLstring = mUnassignedDeviceModel.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = mUnassignedDeviceModel.getEddystoneUid();
                        smartDeviceDefaultConfiguration.UIDInstanceId = mUnassignedDeviceModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.iBeaconUUID = mUnassignedDeviceModel.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = mUnassignedDeviceModel.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = mUnassignedDeviceModel.getIBeaconMinor();

                        // If the link dropped during the 500 ms wait, IsConnectedSingleTime is
                        // cleared and the retry dialog is offered. Otherwise the chain starts at
                        // start, which sets the clock first.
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                            if (connectionManager != null) {
                                connectionManager.disconnect(false);
                            }
                        }
                    });
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 69, "FF0000", true, new DialogInterface.OnDismissListener() {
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
     * Status text from the connection manager is only displayed and logged. It never advances or
     * fails a step.
     */
    @Override
    public void onConnectStateChange(SmartDevice sd, String status, Boolean error) {
        sendUpdate(status, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + status + " Failure : " + error);
    }

    /**
     * Cancels the pending timeout. During a run it fails the current step, which also leads to
     * fail(). It then updates the display and offers one retry if no connection was reached since
     * the last attempt. Example: a dropped first attempt prompts once; a disconnect after
     * onConnect does not.
     */
    @Override
    public void onDisconnect(SmartDevice sd) {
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
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                    }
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
     * Bulk data is not used here; it is only logged.
     */
    @Override
    public void onData(SmartDevice sd, Commands command, ArrayList<BLETagModel> BLETagModelArray, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice sd, int current, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress");
    }

    /**
     * The step's result comes from the first entry only: StatusId 1 marks success and any other
     * value marks failure. Replies outside a run are ignored.
     */
    @Override
    public void onCommandData(SmartDevice sd, ArrayList<CommandDataModel> aCommandData, ByteArrayOutputStream rawData) {
        MyBugfender.Log.w(TAG, "onCommandData");
        if (isConfigurationRunning) {
            boolean status = aCommandData.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommandDetail, status);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice sd, int current, int total) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice sd, boolean isImageDownloadComple, ByteArrayOutputStream blob) {
        MyBugfender.Log.w(TAG, "onImageDownload");
    }

    @Override
    public void onUpdate(SmartDevice sd, String status) {
        MyBugfender.Log.w(TAG, "onUpdate");
        sendUpdate(status, false);
    }

    /**
     * Logs every message and always shows it in the status line on the UI thread. A toast appears
     * only when showToastMessage is true.
     */
    private void sendUpdate(final String message, final Boolean showToastMessage) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showToastMessage) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                if (txt_message != null) {
                    txt_message.setText("" + message);
                }
            }
        });
    }

    /**
     * Shows the retry dialog only when a device has been found. Yes starts a fresh scan and No
     * returns home. It is synchronized because it is reached from the handler, from FetchData and
     * from the disconnect path.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(FGFFXAssociation.this, 64, "FF0000", true);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Builds a yes/no error or alert dialog on the activity's UI thread, unless the activity is
     * finishing. colorCode is a hex colour without the '#', which is added before parsing;
     * "FF0000" becomes #FF0000.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode, final String colorCode, final boolean isErrorMessage) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Language language = Language.getInstance();

                        final Dialog dialogMain = new Dialog(activity);
                        DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                        View dialogLayout = dialogMessageBinding.getRoot();
                        dialogMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogMain.setContentView(dialogLayout);

                        LinearLayout rootDialogLayout = dialogMessageBinding.rootDialogLayout;
                        rootDialogLayout.setBackgroundColor(Color.parseColor("#" + colorCode));
                        TextView txtDialogTitle = dialogMessageBinding.txtDialogTitle;
                        TextView txtDialogMessage = dialogMessageBinding.txtDialogMessage;
                        Button btnDialogYes = dialogMessageBinding.btnDialogYes;
                        Button btnDialogNo = dialogMessageBinding.btnDialogNo;

                        // Alerts use black text on the coloured background, and errors keep the
                        // layout's colours. The same flag also chooses which FGUtils
                        // lookup provides the message and whether the title reads Error or Alert,
                        // followed by the code.
                        if (!isErrorMessage) {
                            txtDialogTitle.setTextColor(Color.BLACK);
                            txtDialogMessage.setTextColor(Color.BLACK);
                            btnDialogYes.setTextColor(Color.BLACK);
                            btnDialogNo.setTextColor(Color.BLACK);
                        }

                        btnDialogYes.setText(language.get("YES", "Yes"));
                        btnDialogNo.setText(language.get("NO", "No"));

                        String tempMessage = "";
                        if (isErrorMessage) {
                            tempMessage = FGUtils.getErrorMessage(activity, errorOrAlertCode);
                        } else {
                            tempMessage = FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                        }

                        String tempTitle = "";
                        if (isErrorMessage) {
                            tempTitle = language.get("FrigoQCError", "Error") + " " + errorOrAlertCode;
                        } else {
                            tempTitle = language.get("FrigoAlert", "Alert") + " " + errorOrAlertCode;
                        }

                        txtDialogTitle.setText(tempTitle);
                        txtDialogMessage.setText(tempMessage);

                        // Yes starts a new scan before closing the dialog. The scan's results then
                        // go through onDeviceFound and connect as at the first start.
                        btnDialogYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    scanToConnect();
                                    dialogMain.dismiss();
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        });

                        // No stops the progress spinner, closes the dialog and returns to the home
                        // screen.
                        btnDialogNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }
                                    dialogMain.dismiss();

                                    FGUtils.goToHome(FGFFXAssociation.this);
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }

                            }
                        });
                        dialogMain.show();
                    }
                });
            }
        }
    }

    /**
     * Handles a device type whose stored configuration text is empty. It logs and shows an error,
     * and dismissing the error goes to the next screen. The device is not disconnected here.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 59, "FF0000", true, new DialogInterface.OnDismissListener() {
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
     * Gate used by every configuration step. It sends only when a scanned device and a ready
     * manager exist, using the 5000 ms reply timeout. A manager that is not ready gets the retry
     * dialog instead. Without a device or manager an error dialog is shown with no follow-up
     * action.
     */
    private void FetchData(final Commands mCommand, final byte[] value, final int delayDuration) {
        MyBugfender.Log.d(TAG, "FetchData command => " + mCommand.name() + " value => " + Utils.bytesToHex(value));
        // When either gate fails no command is sent and no timeout is armed, so the chain stays at
        // this step until the user acts.
        if ((Utils.smartDeviceForDashboardActivity != null) && (connectionManager != null)) {
            if (connectionManager.isReady()) {
                executeCommand(mCommand, value, defaultCommandTimeout, false, delayDuration);
            } else {
                ConnectionRetry();
            }
        } else {
            FGUtils.showCustomErrorOrAlertMessageDialog(FGFFXAssociation.this, 68, "FF0000", true, null);
        }
    }

    /**
     * After startDelay it records the command, replaces any pending timeout with a new one and
     * sends. Example: with delay 100 and timeout 5000, the command goes out at about 100 ms and
     * cancelCommand runs at about 5100 ms unless updateExecutionCommandStatus removes it first. A
     * timeout of 0 or less sends without a timeout.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer timeout, final boolean showToast, final int startDelay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);
                if (timeout > 0) {
                    mHandler.postDelayed(cancelCommand, timeout);
                }

                if (showToast) {
                    sendUpdate("Executing command:" + command.toString(), showToast);
                } else {
                    MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
                }

                if (connectionManager != null) {
                    connectionManager.sendCommand(command, data);
                }
            }
        }, startDelay);
    }

    /**
     * Records the start time and begins the repeating scan-timer display at once.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Start time and elapsed time, both in SystemClock.uptimeMillis milliseconds, used by
     * updateTimerThread.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;
    /**
     * Shows the elapsed scan time as mm:ss and reposts itself every 300 ms until stopTimer removes
     * it. scanToConnect, onDeviceFound, onScanFinished and onDestroy all stop it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                // Example: 75 300 ms elapsed gives 75 s, which is 1 minute and 15 seconds and
                // shows as "01:15".
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                long milliseconds = (updatedTime % 1000);
                sendUpdate("Scanning Timer - " + String.format("%02d", mins) + ":" + String.format("%02d", secs), false);
                mHandler.postDelayed(updateTimerThread, 300);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Stops scanning and the timer, removes a pending timeout and destroys the connection manager,
     * then drops the reference so later callbacks see it as null. Handler callbacks other than the
     * timeout and the timer are not removed here.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Setting the found flag before stopping the scan means that if a finish is reported
            // during teardown, onScanFinished shows no not-found dialog.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}

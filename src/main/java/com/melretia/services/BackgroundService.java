/*
 * Runs a one-shot sync after sign-in on the IntentService worker thread. onHandleIntent reads
 * credentials and boolean stage switches from the Intent, then runs the enabled stages in a fixed
 * order: local data reset, login, localization download, upload of queued offline associations,
 * firmware refresh, paged unassigned-device and whitelist downloads, smart device type download,
 * and the hand-off back to the login screen. Most stages pair a get… method, which builds a
 * request map and calls FGApiCallbackImpl, with a set… method, which parses the JSON reply into
 * SQLite tables or into SPreferences. The stages share instance state: the credentials and prefix
 * index, the page counters, the showProgressDialog flag that decides whether the static
 * Login.loginActivity receives progress text and alerts, and the stop flags that canStop checks
 * between stages. A failing stage dismisses progress, may show an alert, and calls stopSelf, so
 * later stages run only when the earlier enabled ones succeeded.
 */
package com.melretia.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melretia.common.AppInfoUtils;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.Login;
import com.melretia.network.FGApiCallbackImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.localization.webservice.LanguageUtils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.networkUtils.HttpStatus;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The caller picks stages by putting EXTRA_*_ENABLE booleans on the Intent; a missing extra reads
 * as false, so that stage is skipped.
 */
public class BackgroundService extends IntentService {
    private static final String TAG = "BackgroundService";
    private static final String WAKELOCK_TAG = "BackgroundService:WakeLockTag";

    /**
     * Account extras: the user name and password are read as strings, and the prefix index as an
     * int that selects the base URL through Config.getBaseURL and defaults to 0 when absent.
     */
    public static final String EXTRA_USERNAME = "extra_UserName";
    public static final String EXTRA_PASSWORD = "extra_Password";
    public static final String EXTRA_PREFIX_INDEX = "extra_Prefix_Index";

    /**
     * Each switch is read with getBooleanExtra(…, false). onHandleIntent checks them in its own
     * order (release data, login, localization, offline upload, firmware, unassigned devices,
     * whitelist, device types), not in the order they are declared here.
     */
    public static final String EXTRA_SHOW_PROGRESS_DIALOG_ENABLE = "extra_ShowProgressDialog_Enable";
    public static final String EXTRA_LOGIN_ENABLE = "extra_Login_Enable";
    public static final String EXTRA_LOCALIZATION_ENABLE = "extra_Localization_Enable";
    public static final String EXTRA_SMART_DEVICE_TYPE_FW_ENABLE = "extra_smart_device_type_fw_enable";
    public static final String EXTRA_SMART_DEVICE_TYPE_ENABLE = "extra_SmartDeviceType_Enable";
    public static final String EXTRA_WHITELIST_ENABLE = "extra_WhiteList_Enable";
    public static final String EXTRA_UNASSIGNED_DEVICES_ENABLE = "extra_UnassignedDevices_Enable";
    public static final String EXTRA_UPLOAD_OFFLINE_ASSOCIATION_DATA_ENABLE = "extra_UploadOfflineAssociationData_Enable";
    public static final String EXTRA_RELEASE_DATA_ENABLE = "extra_ReleaseData_Enable";

    /**
     * Copied from the Intent in onHandleIntent and reused by every request builder; loginSuccess
     * writes them to preferences only after all enabled stages have passed.
     */
    private String UserName = null;
    private String Password = null;
    /**
     * Server index; it builds the base URL and is matched against ServerInfoModel ids in
     * loginSuccess.
     */
    private int Prefix_Index = 0;

    /**
     * Set for each Intent from EXTRA_SHOW_PROGRESS_DIALOG_ENABLE. When it is false, the progress
     * helpers, the alert dialogs and loginSuccess leave the login screen untouched.
     */
    private boolean showProgressDialog = false;
    /**
     * Reset to false in onCreate and set to true in onDestroy; canStop combines it with the stored
     * isStop preference, so a destroyed instance stops at its next checkpoint.
     */
    private boolean stopService = false;

    private PowerManager powerManager = null;
    /**
     * Partial wake lock that keeps the CPU running with the screen off; it is acquired for each
     * Intent and released once in onDestroy.
     */
    private PowerManager.WakeLock wakeLock = null;
    private Language language = null;
    private FGApiCallbackImpl fgApiCallback = null;

    /**
     * Whitelist paging state. Page numbers start at 1, and a count of 0 means no reply has
     * reported pageCount yet; that switches the progress text between "Page : N" and "Page N/M".
     */
    private int WhiteListDevicesPageNumber = 1, WhiteListDevicesPageCount = 0;
    /**
     * The same paging state for unassigned devices. onHandleIntent resets this page number to 1
     * before each download, while the whitelist page number is reset only by the release-data
     * stage.
     */
    private int unassignedDevicesPageNumber = 1, unassignedDevicesPageCount = 0;

    /**
     * Runs once per service instance, before any Intent. It clears a stop flag left from an
     * earlier instance and prepares the wake lock and the Language table used for every localized
     * message.
     */
    public void onCreate() {
        super.onCreate();
        stopService = false;
        MyBugfender.Log.d(TAG, "BackgroundService onCreate!");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        // The lock is not reference-counted, so the single release in onDestroy frees it even when
        // several Intents each called acquire.
        wakeLock.setReferenceCounted(false);
        language = Language.getInstance();
    }

    /**
     * IntentService needs a name for its worker thread. With redelivery off, an Intent that was in
     * progress when the process was killed is not delivered again.
     */
    public BackgroundService() {
        super(BackgroundService.class.getName());
        setIntentRedelivery(false);
    }

    /**
     * Shows the progress dialog on the login screen. It is called from the worker thread, so the
     * actual call is posted to the activity's UI thread.
     */
    private void showProgress(final String message) {
        try {
            // The activity is checked before posting and again inside the runnable, because it can
            // finish or the static field can change between the two moments.
            if (Login.loginActivity != null && !Login.loginActivity.isFinishing()) {
                Login.loginActivity.runOnUiThread(() -> {
                    try {
                        if (Login.loginActivity != null && !Login.loginActivity.isFinishing()) {
                            String message_T = message;
                            // An empty message falls back to the localized "Please Wait" text;
                            // onHandleIntent relies on this when it opens the dialog with "".
                            if (TextUtils.isEmpty(message_T))
                                message_T = language.get("PleaseWait", "Please Wait");
                            Login.loginActivity.showProgress(message_T);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles one Intent at a time on the worker thread. Every early return dismisses progress and
     * calls stopSelf, and a run that reaches the end hits the stopSelf after the catch.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        MyBugfender.Log.d(TAG, "BackgroundService Started!");
        try {
            // Acquired before any work so that network paging and database writes continue while
            // the screen is off.
            if (wakeLock != null) {
                wakeLock.acquire();
                MyBugfender.Log.d(TAG, "BackgroundService wakeLock.acquire!");
            }
            if (intent != null) {
                showProgressDialog = intent.getBooleanExtra(EXTRA_SHOW_PROGRESS_DIALOG_ENABLE, false);
                // Opened with an empty message so that showProgress substitutes the localized
                // default text.
                if (showProgressDialog)
                    showProgress("");
                // HarborCredentials is built here from the raw extras, before login has checked
                // them; setLoginResponse builds it again after a successful login.
                try {
                    UserName = intent.getStringExtra(EXTRA_USERNAME);
                    Password = intent.getStringExtra(EXTRA_PASSWORD);
                    Prefix_Index = intent.getIntExtra(EXTRA_PREFIX_INDEX, 0);
                    Common.harborCredentials = new HarborCredentials(UserName, Password, Prefix_Index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Created once per Intent for the selected server and shared by every request
                // method below.
                fgApiCallback = new FGApiCallbackImpl(Config.getBaseURL(this, Prefix_Index), this);

                if (intent.getBooleanExtra(EXTRA_RELEASE_DATA_ENABLE, false)) {
                    //Release All Data
                    {
                        // Besides clearing the session-expired flag, this resets the stored
                        // whitelist page to 1 together with the in-memory counter, so the
                        // whitelist download below starts from the first page.
                        SPreferences.setIsSessionExpired(this, false);
                        WhiteListDevicesPageNumber = 1;
                        SPreferences.setInfoBDPageNumber(this, WhiteListDevicesPageNumber);
                        SPreferences.setOutletRecordCount(this, 0);
                        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(this);

                        // Location, Coolers, SmartDeviceType and WhiteListDevice hold server
                        // copies and are cleared on every reset.
                        db.delete("Location", null, null);
                        db.delete("Coolers", null, null);
                        db.delete("SmartDeviceType", null, null);
                        db.delete("WhiteListDevice", null, null);
                        // The user's pending data is kept only when both the stored user name and
                        // the stored prefix index equal the new ones.
                        if (SPreferences.getUserName(this).equals(UserName) && Prefix_Index == SPreferences.getPrefix_Index(this)) {

                        } else {
                            // A different user or server clears the tables tied to the previous
                            // account: pending unassigned devices, commands, association success
                            // and failure logs, and QC data. LastSentOn is blanked, so the next
                            // unassigned-device request omits lastSentOn.
                            MyBugfender.Log.d(TAG, "Login User Change Detected");
                            SPreferences.setLastSentOn(this, "");
                            db.delete("UnassignedDevice", null, null);
                            db.delete("DeviceCommand", null, null);
                            db.delete("SuccessAssociatedDevice", null, null);
                            db.delete("FailAssignedDevice", null, null);
                            db.delete("QCInformation", null, null);
                        }
                    }
                }

                // Login stage. A non-200 status stops the service; with the dialog on, 401 shows
                // the wrong-credentials message and any other status shows the connectivity
                // message.
                if (intent.getBooleanExtra(EXTRA_LOGIN_ENABLE, false)) {
                    HttpModel localHttpModel = getLoginResponse();
                    if (localHttpModel.getStatusCode() != HttpStatus.SC_OK) {
                        if (showProgressDialog) {
                            dismissProgress();
                            if (localHttpModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                                Common.showAlertDialog(Login.loginActivity, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                            } else
                                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                        }
                        stopSelf(); //Stop Method
                        return;
                    }
                    // A 200 reply can still be a rejection. In that case setLoginResponse has
                    // already shown its own alert, so only the dialog is dismissed here.
                    if (!setLoginResponse(localHttpModel)) {
                        dismissProgress();
                        stopSelf(); //Stop Method
                        return;
                    }
                }
                // Checkpoint between stages. A successful login has already cleared the stored
                // isStop flag, so after login only onDestroy or a later write of the preference
                // can end the run here.
                if (canStop()) {
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }

                // Uses the bdToken that setLoginResponse stored, or the value already in
                // preferences when the login stage is off.
                if (intent.getBooleanExtra(EXTRA_LOCALIZATION_ENABLE, false)) {
                    LanguageUtils.getInstance().getLocalizationFile(SPreferences.getBdToken(this), Prefix_Index);
                }
                if (canStop()) {
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }

                //UploadOfflineAssociationData
                if (intent.getBooleanExtra(EXTRA_UPLOAD_OFFLINE_ASSOCIATION_DATA_ENABLE, false)) {
                    // The upload runs only when a bdToken is stored, because each request carries
                    // it. getUploadOfflineAssociationDataResponse then repeats batch by batch on
                    // its own; its boolean result is not checked here.
                    String bdToken = SPreferences.getBdToken(this);
                    if(!TextUtils.isEmpty(bdToken))
                        getUploadOfflineAssociationDataResponse();
                }
                if (canStop()) {
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }

                // Deletes the base firmware folder, then starts SmartDeviceTypeManager on a
                // one-thread pool. shutdown lets that task finish but does not wait for it, so the
                // stages below run alongside it.
                if (intent.getBooleanExtra(EXTRA_SMART_DEVICE_TYPE_FW_ENABLE, false)) {
                    deleteFirmwareFiles();
                    ExecutorService executorService = getExecutorService();
                    executorService.execute(new SmartDeviceTypeManager(this, Prefix_Index, true, true));
                    executorService.shutdown();
                }
                // Unassigned-device stage: the page number is reset and the first page is fetched
                // to learn pageCount before the remaining pages are requested.
                if (intent.getBooleanExtra(EXTRA_UNASSIGNED_DEVICES_ENABLE, false)) {
                    unassignedDevicesPageNumber = 1;
                    HttpModel localHttpModel = getUnassignedDevicesResponse();
                    // A null reply, an empty reply or a reply without pageCount skips this stage
                    // without an alert and moves on to the next checkpoint.
                    if (localHttpModel != null && !TextUtils.isEmpty(localHttpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(localHttpModel.getResponse());
                        if (jsonObject.has("pageCount")) {
                            if (unassignedDevicesPageNumber == 1) {
                                unassignedDevicesPageCount = jsonObject.optInt("pageCount");
                            }
                            // A page that fails to store stops the whole service, not just this
                            // stage.
                            if (!setUnassignedDevicesResponse(localHttpModel)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileFetchUnassignedDevices", "Issue occur while getting Unassigned Devices."), null, false);
                                }
                                stopSelf(); //Stop Method
                                return;
                            } else {
                                // The loop runs only when pageCount is above 1, bumps the page
                                // number after each page that stores successfully until the number
                                // passes pageCount, and stops the service on the first page that
                                // fails.
                                while (unassignedDevicesPageNumber <= unassignedDevicesPageCount && unassignedDevicesPageCount > 1) {
                                    if (!setUnassignedDevicesResponse(getUnassignedDevicesResponse())) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileFetchUnassignedDevices", "Issue occur while getting Unassigned Devices."), null, false);
                                        }
                                        stopSelf(); //Stop Method
                                        return;
                                    } else {
                                        unassignedDevicesPageNumber++;
                                    }
                                }
                                Log.e(TAG, "onHandleIntent: while");
                            }
                        }
                    }
                }
                // Checkpoint after the unassigned download.
                if (canStop()) {
                    Log.e(TAG, "onHandleIntent: canStop() after Unassigned download");
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }

                // Whitelist stage, paged like the unassigned one. WhiteListDevicesPageNumber is
                // not reset here; it starts from the field's value or from the reset in the
                // release-data stage.
                if (intent.getBooleanExtra(EXTRA_WHITELIST_ENABLE, false)) {
                    //WhiteListDeviceDownload
                    {
                        HttpModel localHttpModel = getWhiteListDevicesResponse();
                        if (localHttpModel != null && !TextUtils.isEmpty(localHttpModel.getResponse())) {
                            JSONObject jsonObject = new JSONObject(localHttpModel.getResponse());
                            if (jsonObject.has("pageCount")) {
                                if (WhiteListDevicesPageNumber == 1) {
                                    // Only page 1 records the count, so a later reply cannot
                                    // change how many pages the loop expects.
                                    WhiteListDevicesPageCount = jsonObject.optInt("pageCount");
                                }
                                if (!setWhiteListDevicesResponse(localHttpModel)) {
                                    if (showProgressDialog) {
                                        dismissProgress();
                                        Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileFetchWhiteListDevices", "Issue occur while getting WhiteList Devices."), null, false);
                                    }
                                    stopSelf(); //Stop Method
                                    return;
                                } else {
                                    // The same paging rule as the unassigned loop: it runs only
                                    // when pageCount is above 1, and the first failing page stops
                                    // the service.
                                    while (WhiteListDevicesPageNumber <= WhiteListDevicesPageCount && WhiteListDevicesPageCount > 1) {
                                        if (!setWhiteListDevicesResponse(getWhiteListDevicesResponse())) {
                                            if (showProgressDialog) {
                                                dismissProgress();
                                                Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileFetchWhiteListDevices", "Issue occur while getting WhiteList Devices."), null, false);
                                            }
                                            stopSelf(); //Stop Method
                                            return;
                                        } else {
                                            WhiteListDevicesPageNumber++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Checkpoint after the whitelist download.
                if (canStop()) {
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }

                // Device-type stage. Here a 401 means the stored bdToken was not accepted, so the
                // alert reports an expired session instead of wrong credentials.
                if (intent.getBooleanExtra(EXTRA_SMART_DEVICE_TYPE_ENABLE, false)) {
                    HttpModel localHttpModel = getSmartDeviceTypeResponse();
                    if (localHttpModel.getStatusCode() != HttpStatus.SC_OK) {
                        if (showProgressDialog) {
                            dismissProgress();
                            if (localHttpModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                                Common.showAlertDialog(Login.loginActivity, language.get("SessionExpired", "Session expired, please check your internet connection and login again"), null, false);
                            } else
                                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                        }
                        stopSelf(); //Stop Method
                        return;
                    }
                    // setSmartDeviceTypeResponse returns false only when a stop was requested or
                    // the reply cannot be read as JSON.
                    if (!setSmartDeviceTypeResponse(localHttpModel)) {
                        if (showProgressDialog) {
                            dismissProgress();
                            Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileFetchSmartDeviceType", "Issue occur while getting Smart Device Type Configuration."), null, false);
                        }
                        stopSelf(); //Stop Method
                        return;
                    }
                }

                // Reached only when every enabled stage succeeded. loginSuccess saves the account
                // and moves to the next screen, but only when the dialog is in use.
                loginSuccess();
                if (canStop()) {
                    dismissProgress();
                    stopSelf(); //Stop Method
                    return;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            if (showProgressDialog) {
                dismissProgress();
                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
            }
        }
        stopSelf(); //Stop Method
    }

    /**
     * True once this instance is being destroyed or when the stored isStop preference is set.
     * Every set… method checks it before writing anything.
     */
    private boolean canStop() {
        return stopService || SPreferences.getIsStop(this);
    }

    /**
     * Releases the wake lock. Any Throwable from the release is swallowed, so stopService is still
     * set and the dialog is still dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyBugfender.Log.d(TAG, "BackgroundService onDestroy!");
        try {
            if (wakeLock != null) {
                wakeLock.release();
                MyBugfender.Log.d(TAG, "BackgroundService wakeLock.release()!");
            }
        } catch (Throwable ths) {

        }
        // Set after super.onDestroy so that any set… call still in progress sees canStop and
        // returns false.
        stopService = true;
        dismissProgress();
    }

    /**
     * Updates the dialog text. Empty messages are ignored, and nothing is posted unless this run
     * enabled the dialog and the activity is still alive.
     */
    private void showProgressMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (Login.loginActivity != null && showProgressDialog && !Login.loginActivity.isFinishing()) {
                Login.loginActivity.runOnUiThread(() -> {
                    try {
                        // showProgress is invoked from a UI-thread runnable, so the text goes
                        // through a second post before the dialog changes.
                        showProgress(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Dismisses only when this run turned the dialog on, and posts the call to the UI thread
     * because onHandleIntent runs off it.
     */
    private void dismissProgress() {
        if (Login.loginActivity != null && showProgressDialog && !Login.loginActivity.isFinishing()) {
            Login.loginActivity.runOnUiThread(() -> {
                try {
                    Login.loginActivity.dismissProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Builds the login form: bdId and password from the Intent, the Wi-Fi MAC as gwMAC, fixed
     * values gwRegFlag "false" and limit "1", and an AppInfo JSON string that includes the current
     * latitude and longitude text.
     */
    private synchronized HttpModel getLoginResponse() {
        showProgressMessage(language.get("RequestForLogin", "Request for Login."));
        Map<String, String> r_Map = new HashMap<>();
        r_Map.put("bdId", UserName);
        r_Map.put("password", Password);
        r_Map.put("gwMAC", Utils.getWIFIMacAddress(this));
        r_Map.put("gwRegFlag", "false");
        r_Map.put("limit", "1");
        r_Map.put("AppInfo", AppInfoUtils.getJsonString(this, GetLocationUtils.getLatitudeText(this), GetLocationUtils.getLongitudeText(this)));
        return fgApiCallback.callLogin(Config.getBaseURL(this, Prefix_Index), r_Map);
    }

    /**
     * Parses the login reply. It returns true only when success is true and every smart device
     * type config entry was stored; all other outcomes return false.
     */
    private synchronized boolean setLoginResponse(HttpModel mModel) {
        try {
            if (!TextUtils.isEmpty(mModel.getResponse())) {
                JSONObject jsonObject = new JSONObject(mModel.getResponse());
                if (jsonObject.has("success")) {
                    if (jsonObject.optBoolean("success")) {
                        Common.harborCredentials = new HarborCredentials(UserName, Password, Prefix_Index);
                        SPreferences.setIsStop(this, false);
                        // A missing HasConfigurationModule counts as false, and that one value
                        // grants or denies all three module permissions stored below.
                        boolean HasConfigurationModule = jsonObject.has("HasConfigurationModule") ? jsonObject.optBoolean("HasConfigurationModule") : false;
                        // optInt returns 0 when userId is not a number, and a missing key leaves
                        // the initial 0, so both cases store user id 0.
                        Integer userId = 0;
                        if (jsonObject.has("userId")) {
                            userId = jsonObject.optInt("userId");
                            if (userId == null) userId = 0;
                        }
                        // A missing bdToken stores an empty string, and that makes the
                        // offline-upload stage skip its work.
                        String bdToken = jsonObject.has("bdToken") ? jsonObject.optString("bdToken") : "";
                        SPreferences.setUserId(this, userId);
                        SPreferences.setFactorySetupModuleAccess(this, HasConfigurationModule);
                        SPreferences.setProvisionDeviceModuleAccess(this, HasConfigurationModule);
                        SPreferences.setDeviceDiagnosticsModuleAccess(this, HasConfigurationModule);
                        SPreferences.setLastLogin(this);
                        SPreferences.setBdToken(this, bdToken);
                        // The id and user name are handed to the logging helper so that later log
                        // entries are tied to this account.
                        Utils.sendBugfenderInfo(userId, UserName);

                        // isLimitLocation is written only when present; otherwise the previously
                        // stored value stays.
                        if (jsonObject.has("isLimitLocation")) {
                            SPreferences.setIsLimitLocation(this, jsonObject.optBoolean("isLimitLocation"));
                        }

                        new SqLiteSmartDeviceTypeConfigModel().delete(this);
                        // A missing or JSON-null smartDeviceTypeConfig leaves the config table as
                        // it was after the delete call above.
                        if (jsonObject.has("smartDeviceTypeConfig") && !jsonObject.isNull("smartDeviceTypeConfig")) {
                            JSONArray smartDeviceTypeConfigList = jsonObject.optJSONArray("smartDeviceTypeConfig");
                            Log.e(TAG, "setLoginResponse: smartDeviceTypeConfigList size => " + smartDeviceTypeConfigList.length());
                            for (int i = 0; i < smartDeviceTypeConfigList.length(); i++) {
                                JSONObject sdtcObject = smartDeviceTypeConfigList.optJSONObject(i);
                                int SmartDeviceTypeId = sdtcObject.optInt("SmartDeviceTypeId");
                                int ClientId = sdtcObject.optInt("ClientId");
                                int HwMajor = sdtcObject.optInt("HwMajor");
                                int HwMinor = sdtcObject.optInt("HwMinor");
                                // Float.parseFloat throws on an empty or non-numeric
                                // LatestFirmware. Entries saved before that point stay in the
                                // table, but the outer catch makes the whole login report failure.
                                float LatestFirmware = Float.parseFloat(sdtcObject.optString("LatestFirmware"));

                                // optJSONObject returns null when SmartDeviceTypeConfig is
                                // missing, and the toString call then throws into the same outer
                                // catch.
                                String SmartDeviceTypeConfig = sdtcObject.optJSONObject("SmartDeviceTypeConfig").toString();
                                String Client = sdtcObject.optString("Client");
                                String Reference = sdtcObject.optString("Reference");
                                String SerialNumberPrefix = sdtcObject.optString("SerialNumberPrefix");
                                String SmartDeviceType = sdtcObject.optString("SmartDeviceType");

                                SqLiteSmartDeviceTypeConfigModel config = new SqLiteSmartDeviceTypeConfigModel();
                                // Keeps one row per SmartDeviceTypeId and ClientId pair. The first
                                // stored match is deleted before the new row is saved, so a later
                                // duplicate in the array replaces an earlier one.
                                List<SqLiteSmartDeviceTypeConfigModel> list = config.load(this, " SmartDeviceTypeId = ?  AND ClientId = ?", new String[]{Integer.toString(SmartDeviceTypeId), Integer.toString(ClientId)});
                                if (list.size() > 0) {
                                    SqLiteSmartDeviceTypeConfigModel model_delete = list.get(0);
                                    model_delete.delete(this);
                                }
                                SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                                smartDeviceTypeConfigModel.setSmartDeviceTypeId(SmartDeviceTypeId);
                                smartDeviceTypeConfigModel.setSmartDeviceType(SmartDeviceType);
                                smartDeviceTypeConfigModel.setClientId(ClientId);
                                smartDeviceTypeConfigModel.setClient(Client);
                                smartDeviceTypeConfigModel.setReference(Reference);
                                smartDeviceTypeConfigModel.setSerialNumberPrefix(SerialNumberPrefix);
                                smartDeviceTypeConfigModel.setHwMajor(HwMajor);
                                smartDeviceTypeConfigModel.setHwMinor(HwMinor);
                                smartDeviceTypeConfigModel.setLatestFirmware(LatestFirmware);
                                smartDeviceTypeConfigModel.setConfiguration(SmartDeviceTypeConfig);
                                smartDeviceTypeConfigModel.save(this);

                            }
                        }

                        // Success text for the dialog; the remaining stages replace it with their
                        // own page messages.
                        showProgressMessage(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                        return true;
                    } else {
                        // Rejected login: the server's message is shown when present and
                        // non-empty, otherwise the localized generic text.
                        if (showProgressDialog) {
                            dismissProgress();
                            String message = null;
                            if (jsonObject.has("message"))
                                message = jsonObject.optString("message");
                            if (TextUtils.isEmpty(message)) {
                                Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), null, false);
                            } else {
                                Common.showAlertDialog(Login.loginActivity, message, null, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse or storage failure is logged and, with the dialog on, shown as the generic
            // login issue.
            MyBugfender.Log.e(TAG, ex);
            if (showProgressDialog) {
                dismissProgress();
                Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), null, false);
            }
        }
        // Also reached when the reply is empty or has no success key; no alert is shown in that
        // case.
        return false;
    }

    /**
     * Uploads queued offline associations one batch per request. The list call with argument 1
     * supplies the batch, and only the first entry's CoolerId, MacAddress and associatedOn are
     * sent.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        try {
            List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().list(getApplicationContext(), 1);
            // A null or empty list ends the chain with false; onHandleIntent does not read the
            // result.
            if (sqLiteAssignedDeviceModelList == null) return false;
            else if (sqLiteAssignedDeviceModelList.size() <= 0) {
                MyBugfender.Log.d(TAG, "getUploadOfflineAssociationDataResponse => No record found for upload.", MyBugfender.LogType.ALL);
                return false;
            } else {
                // The progress text names the cooler and MAC of the entry being sent.
                showProgressMessage(language.get("RequestForAssociateAssets", "Request for Associate Assets") +
                        " : " + sqLiteAssignedDeviceModelList.get(0).getCoolerId() + " " + language.get("WithDeviceMacAddress", "with Device MacAddress") +
                        " : " + sqLiteAssignedDeviceModelList.get(0).getMacAddress());
                Map<String, String> r_Map = new HashMap<>();
                r_Map.put("bdToken", SPreferences.getBdToken(this));
                r_Map.put("userName", UserName);
                r_Map.put("CoolerId", sqLiteAssignedDeviceModelList.get(0).getCoolerId());
                r_Map.put("MacAddress", sqLiteAssignedDeviceModelList.get(0).getMacAddress());
                r_Map.put("associatedOn", sqLiteAssignedDeviceModelList.get(0).getAssociatedOn());
                String baseUrl = Config.getBaseURL(this, Prefix_Index);
                // The reply is paired with the whole listed batch, and the handler calls back into
                // this method to send the next one.
                return setUploadOfflineAssociationDataResponse(fgApiCallback.callUploadAssociation(baseUrl, r_Map), sqLiteAssignedDeviceModelList);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return false;
    }

    /**
     * Moves every entry of the sent batch out of the pending table. A 200 reply with success true
     * copies them to SuccessAssociatedDevice; any other 200 reply copies them to
     * FailAssignedDevice and removes their MAC from the whitelist data.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel mModel, List<SqLiteAssignedDeviceModel> Offline_sqLiteAssignedDeviceModelList) {
        // A stop request leaves the batch queued and ends the chain.
        if (canStop()) {
            return false;
        } else if (mModel != null) {
            try {
                if (mModel.getStatusCode() == HttpStatus.SC_OK) {
                    JSONObject jsonObject = new JSONObject(mModel.getResponse());
                    // optBoolean gives false when success is missing, so such replies are filed as
                    // failures.
                    if (jsonObject.optBoolean("success")) {

                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : Offline_sqLiteAssignedDeviceModelList) {
                            SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                            sqLiteSuccessAssociatedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                            sqLiteSuccessAssociatedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                            sqLiteSuccessAssociatedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                            sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                            sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                            // The raw server reply is stored with each entry; the "" + prefix
                            // turns a null reply into the text "null".
                            sqLiteSuccessAssociatedDeviceModel.setResponse("" + mModel.getResponse());
                            // The success time is stored in local time with milliseconds, using
                            // the format yyyy-MM-dd HH:mm:ss.SSS.
                            sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        }

                    } else {
                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : Offline_sqLiteAssignedDeviceModelList) {
                            SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                            sqLiteFailAssignedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                            sqLiteFailAssignedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                            sqLiteFailAssignedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                            sqLiteFailAssignedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                            sqLiteFailAssignedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                            sqLiteFailAssignedDeviceModel.setResponse("" + mModel.getResponse());
                            sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteFailAssignedDeviceModel.save(this);
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                            // A failed association also removes the device from the local
                            // whitelist data by its MAC address.
                            FGUtils.deleteFromWhiteListData(this, sqLiteAssignedDeviceModel.getMacAddress());
                        }
                    }
                    // Each round deletes the rows it sent, so the recursion ends when the pending
                    // table is empty, a stop is requested, a non-200 status arrives or an
                    // exception is thrown.
                    return getUploadOfflineAssociationDataResponse();
                } else if (mModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    return false;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the request for the current whitelist page. The progress text shows "Page : N" until
     * the count is known, and "Page N/M" after that.
     */
    private synchronized HttpModel getWhiteListDevicesResponse() {
        if (WhiteListDevicesPageCount == 0) {
            showProgressMessage(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " : " + WhiteListDevicesPageNumber);
        } else {
            showProgressMessage(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " " + WhiteListDevicesPageNumber
                    + "/" + WhiteListDevicesPageCount);
        }
        Map<String, String> r_Map = new HashMap<>();
        r_Map.put("bdToken", SPreferences.getBdToken(this));
        r_Map.put("userName", UserName);
        r_Map.put("gwMAC", Utils.getWIFIMacAddress(this));
        r_Map.put("PageNumber", Integer.toString(WhiteListDevicesPageNumber));
        String baseUrl = Config.getBaseURL(this, Prefix_Index);
        return fgApiCallback.callWhiteListDeviceDownload(baseUrl, r_Map);
    }

    /**
     * Stores one whitelist page. It returns false on a stop, a null model, an empty reply that is
     * not retried, a JSON error or a failed insert transaction.
     */
    private synchronized boolean setWhiteListDevicesResponse(HttpModel mModel) {
        if (canStop()) {
            return false;
        } else if (mModel != null) {
            // On an empty reply, if the network is up and the call recorded an exception, the same
            // page is requested again and handled recursively; this repeats for as long as those
            // conditions hold.
            if (TextUtils.isEmpty(mModel.getResponse())) {
                if (mModel != null) {
                    if (Utils.isNetworkAvailable(this)) {
                        if (mModel.getException() != null) {
                            return setWhiteListDevicesResponse(getWhiteListDevicesResponse());
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(mModel.getResponse());
                    if (jsonObject.has("pageCount")) {
                        if (WhiteListDevicesPageNumber == 1) {
                            WhiteListDevicesPageCount = jsonObject.optInt("pageCount");
                        }
                    }

                    SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                    // On page 1 of a reply without an exception, the whitelist table is emptied,
                    // but only when no assigned devices are still queued. A null list from that
                    // query also keeps the table.
                    if (WhiteListDevicesPageNumber == 1 && mModel.getException() == null) {
                        List<SqLiteAssignedDeviceModel> deviceModels = new SqLiteAssignedDeviceModel().list(getApplicationContext());
                        if (deviceModels != null) {
                            if (deviceModels.size() <= 0) {
                                sqLiteWhiteListDeviceModel.delete(this);
                            }
                        }
                    }

                    // A pageCount of 0 or below leaves nothing to store and counts as success.
                    if (WhiteListDevicesPageCount <= 0) {
                        return true;
                    }
                    showProgressMessage(language.get("WhiteListDevicesSuccessfullyDownloadedPage", "WhiteList Devices Successfully Downloaded Page")
                            + " " + WhiteListDevicesPageNumber + "/" + WhiteListDevicesPageCount);

                    if (jsonObject.has("whitelist") && !jsonObject.isNull("whitelist")) {
                        JSONArray mArray = jsonObject.optJSONArray("whitelist");
                        // Page rows are positional arrays: row 0 carries the header names, which
                        // are collected into colHeaders, and each later row is read by index into
                        // the fields below.
                        List<String> colHeaders = new ArrayList<>();
                        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(this);
                        try {
                            // One compiled INSERT OR REPLACE statement is reused for every row,
                            // and a row that conflicts with a unique constraint replaces the
                            // stored one.
                            SQLiteStatement sqLiteStatement = db.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId," +
                                    "SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor," +
                                    "EddystoneUid,EddystoneNameSpace,EddystoneURL," +
                                    "PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword," +
                                    "PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId," +
                                    "LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus" +
                                    ") values (" +
                                    "?, ?, ?" +
                                    ", ?, ?, ?, ?" +
                                    ", ?, ?, ?" +
                                    ", ?, ?, ?, ?" +
                                    ", ?, ?, ?, ?, ?, ?" +
                                    ", ?, ?, ?, ?, ?" +
                                    ");");
                            // All rows of the page go in one transaction. An exception skips
                            // setTransactionSuccessful, so endTransaction in the finally block
                            // rolls back the whole page and the method returns false.
                            db.beginTransaction();
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONArray jArray = mArray.optJSONArray(i);
                                // the first row holds the column headers
                                if (i == 0) {
                                    for (int j = 0; j < jArray.length(); j++) {
                                        colHeaders.add(jArray.optString(j, ""));
                                    }
                                } else {
                                    int SmartDeviceId = jArray.optInt(0);
                                    int SmartDeviceTypeId = jArray.optInt(1);
                                    String SerialNumber = jArray.optString(2, "");
                                    String MacAddress = jArray.optString(3, "");
                                    String IBeaconUuid = jArray.optString(4, "");
                                    int IBeaconMajor = jArray.optInt(5);
                                    int IBeaconMinor = jArray.optInt(6);
                                    String EddystoneUid = jArray.optString(7, "");
                                    String EddystoneNameSpace = jArray.optString(8, "");
                                    String EddystoneURL = jArray.optString(9, "");
                                    String PrimarySASToken = jArray.optString(10, "");
                                    String SecondarySASToken = jArray.optString(11, "");
                                    // When the row has no value at index 12, the default password
                                    // from DefaultPassword.PWD_DEFAULT is stored instead.
                                    String defaultPassword = jArray.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
                                    String PasswordGroup1 = jArray.optString(13, "");
                                    String PasswordGroup2 = jArray.optString(14, "");
                                    String PasswordGroup3 = jArray.optString(15, "");
                                    String PasswordGroup4 = jArray.optString(16, "");
                                    String PasswordGroup5 = jArray.optString(17, "");
                                    String CoolerId = jArray.optString(18, "");
                                    String LastRecordEventTime = jArray.optString(19, "");
                                    String AccessToken = jArray.optString(20, "");

                                    SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                                    whiteListDeviceModel.setSmartDeviceId(SmartDeviceId);
                                    whiteListDeviceModel.setSmartDeviceTypeId(SmartDeviceTypeId);
                                    whiteListDeviceModel.setSerialNumber(SerialNumber);
                                    whiteListDeviceModel.setMacAddress(MacAddress);
                                    whiteListDeviceModel.setIBeaconUuid(IBeaconUuid);
                                    whiteListDeviceModel.setIBeaconMajor(IBeaconMajor);
                                    whiteListDeviceModel.setIBeaconMinor(IBeaconMinor);
                                    whiteListDeviceModel.setEddystoneUid(EddystoneUid);
                                    whiteListDeviceModel.setEddystoneNameSpace(EddystoneNameSpace);
                                    whiteListDeviceModel.setEddystoneURL(EddystoneURL);
                                    whiteListDeviceModel.setPrimarySASToken(PrimarySASToken);
                                    whiteListDeviceModel.setSecondrySASToken(SecondarySASToken);
                                    // PasswordFlag and StaticMac are not taken from the download;
                                    // they are set to fixed values here.
                                    whiteListDeviceModel.setPasswordFlag(0);
                                    whiteListDeviceModel.setDefaultPassword(defaultPassword);
                                    whiteListDeviceModel.setPasswordGroup1(PasswordGroup1);
                                    whiteListDeviceModel.setPasswordGroup2(PasswordGroup2);
                                    whiteListDeviceModel.setPasswordGroup3(PasswordGroup3);
                                    whiteListDeviceModel.setPasswordGroup4(PasswordGroup4);
                                    whiteListDeviceModel.setPasswordGroup5(PasswordGroup5);
                                    whiteListDeviceModel.setCoolerId(CoolerId);
                                    whiteListDeviceModel.setLastRecordEventTime(LastRecordEventTime);
                                    whiteListDeviceModel.setAccessToken(AccessToken);
                                    whiteListDeviceModel.setStaticMac("");
                                    whiteListDeviceModel.saveStatement(sqLiteStatement);
                                }
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                            return false;
                        } finally {
                            db.endTransaction();
                        }
                    }
                    if (WhiteListDevicesPageNumber == WhiteListDevicesPageCount) {
                        return true;
                    } else if (WhiteListDevicesPageNumber == WhiteListDevicesPageCount || WhiteListDevicesPageNumber == 0 || WhiteListDevicesPageCount == 0) {
                        return true;
                    } else {
                        return true;
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the same fields as the whitelist request, plus lastSentOn when the preference written
     * by the last page of an earlier download is non-empty.
     */
    private synchronized HttpModel getUnassignedDevicesResponse() {
        if (unassignedDevicesPageCount == 0) {
            showProgressMessage(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " : " + unassignedDevicesPageNumber);
        } else {
            showProgressMessage(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " " + unassignedDevicesPageNumber
                    + "/" + unassignedDevicesPageCount);
        }
        Map<String, String> r_Map = new HashMap<>();
        r_Map.put("bdToken", SPreferences.getBdToken(this));
        r_Map.put("userName", UserName);
        r_Map.put("gwMAC", Utils.getWIFIMacAddress(this));
        r_Map.put("PageNumber", Integer.toString(unassignedDevicesPageNumber));
        if (!TextUtils.isEmpty(SPreferences.getLastSentOn(this)))
            r_Map.put("lastSentOn", SPreferences.getLastSentOn(this));
        String baseUrl = Config.getBaseURL(this, Prefix_Index);
        return fgApiCallback.callUnassignedDeviceDownload(baseUrl, r_Map);
    }

    /**
     * Stores one unassigned-device page and prunes rows listed in linkedDevices. It returns false
     * on a stop, a null model, an empty reply that is not retried, or a JSON error.
     */
    private synchronized boolean setUnassignedDevicesResponse(HttpModel mModel) {
        if (canStop()) {
            return false;
        } else if (mModel != null) {
            if (TextUtils.isEmpty(mModel.getResponse())) {
                if (mModel != null) {
                    if (Utils.isNetworkAvailable(this)) {
                        // Unlike the whitelist, an empty reply is retried only after page 1, so an
                        // empty first page ends the stage with false.
                        if (mModel.getException() != null && unassignedDevicesPageNumber > 1) {
                            return setUnassignedDevicesResponse(getUnassignedDevicesResponse());
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                try {
                    UnassignedDevice unassignedDevice = new Gson().fromJson(mModel.getResponse(), UnassignedDevice.class);
                    JSONObject jsonObject = new JSONObject(mModel.getResponse());
                    if (jsonObject.has("pageCount")) {
                        if (unassignedDevicesPageNumber == 1) {
                            unassignedDevicesPageCount = jsonObject.optInt("pageCount");
                        }
                    }
                    // recordCount defaults to 0 when it is absent.
                    final int recordCount = jsonObject.has("recordCount") ? jsonObject.optInt("recordCount") : 0;
                    SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(this);

                    // Counted before this page is written, so when the table starts empty both
                    // delete passes below are skipped.
                    long UnassignedDevicesRecordCount = new SqLiteUnassignedDeviceModel().count(this);
                    if (UnassignedDevicesRecordCount > 0) {
                        // The linkedDevices ids are trimmed, parsed as longs and joined with
                        // commas, and an entry that does not parse is logged and left out. For
                        // ["12", "x", " 15 "] the clause becomes SmartDeviceId in (12,15).
                        if (jsonObject.has("linkedDevices") && !jsonObject.isNull("linkedDevices")) {
                            try {
                                JSONArray linkedDevicesArray = jsonObject.optJSONArray("linkedDevices");
                                StringBuilder smartDeviceIds = new StringBuilder();
                                if (linkedDevicesArray != null) {
                                    for (int i = 0; i < linkedDevicesArray.length(); i++) {
                                        String linkedDeviceId = linkedDevicesArray.optString(i, "").trim();
                                        try {
                                            long smartDeviceId = Long.parseLong(linkedDeviceId);
                                            if (smartDeviceIds.length() > 0) {
                                                smartDeviceIds.append(",");
                                            }
                                            smartDeviceIds.append(smartDeviceId);
                                        } catch (NumberFormatException ex) {
                                            MyBugfender.Log.e(TAG, ex);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(smartDeviceIds.toString())) {
                                    boolean isDeleted = db.delete("UnassignedDevice"
                                            , String.format("SmartDeviceId in (%s)", smartDeviceIds.toString())
                                            , null) > 0;
                                    Log.d(TAG, "setUnassignedDevicesResponse: isDeleted => " + isDeleted);
                                }
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    }


                    int devices_length = 0;

                    // With neither a page count nor a record count, the reply has nothing to store
                    // and counts as success.
                    if (unassignedDevicesPageCount <= 0 && recordCount <= 0) {
                        return true;
                    } else {
                        if (jsonObject.has("devices") && !jsonObject.isNull("devices")) {
                            JSONArray mArray = jsonObject.optJSONArray("devices");
                            // devices_length includes the header row, so any non-empty devices
                            // array makes it non-zero.
                            devices_length = mArray.length();

                            try {
                                // Rows for the incoming ids are deleted and then inserted again.
                                // Row 0 is the header, so ids start at row 1: ids 7 and 9 build
                                // ",7,9", and substring(1) drops the leading comma to give "7,9".
                                // A header-only array builds "" and skips the delete.
                                if (UnassignedDevicesRecordCount > 0) {
                                    StringBuilder smartDeviceIds = new StringBuilder();
                                    for (int i = 0; i < mArray.length(); i++) {
                                        // the first row holds the column headers
                                        if (i == 0) {
                                            continue;
                                        }
                                        JSONArray jArray = mArray.optJSONArray(i);
                                        smartDeviceIds.append(",").append(jArray.optInt(0));
                                    }
                                    if (!TextUtils.isEmpty(smartDeviceIds.toString())) {
                                        boolean isDeleted = db.delete("UnassignedDevice", String.format("SmartDeviceId in (%s)"
                                                , smartDeviceIds.substring(1)), null) > 0;
                                        Log.d(TAG, "setUnassignedDevicesResponse: isDeleted SmartDeviceIds => " + isDeleted);
                                    }
                                }

                                // The statement has 23 columns and 23 placeholders. UserId comes
                                // from the stored login user, not from the download.
                                SQLiteStatement sqLiteStatement = db.compileStatement("INSERT OR REPLACE into UnassignedDevice (SmartDeviceId,SmartDeviceTypeId," +
                                        "SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor," +
                                        "EddystoneUid,EddystoneNameSpace,EddystoneURL," +
                                        "PrimarySASToken,SecondarySASToken,UserId,DefaultPassword," +
                                        "PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5," +
                                        "LastRecordEventTime,ShippingId,AccessToken,StaticMac" +
                                        ") values (" +
                                        "?, ?, ?" +
                                        ", ?, ?, ?, ?" +
                                        ", ?, ?, ?" +
                                        ", ?, ?, ?, ?" +
                                        ", ?, ?, ?, ?, ?" +
                                        ", ?, ?, ?,?" +
                                        ");");
                                // The inserts run in one transaction. An exception rolls the page
                                // back through endTransaction but is only logged, so the method
                                // still goes on to report the page.
                                db.beginTransaction();
                                for (int i = 0; i < mArray.length(); i++) {
                                    if (i == 0) {
                                        continue;
                                    }
                                    JSONArray jArray = mArray.optJSONArray(i);
                                    SqLiteUnassignedDeviceModel deviceModel = new SqLiteUnassignedDeviceModel();

                                    deviceModel.setSmartDeviceId(jArray.optInt(0));
                                    deviceModel.setSmartDeviceTypeId(jArray.optInt(1));
                                    deviceModel.setSerialNumber(jArray.optString(2, ""));
                                    deviceModel.setMacAddress(jArray.optString(3, ""));
                                    deviceModel.setIBeaconUuid(jArray.optString(4, ""));
                                    deviceModel.setIBeaconMajor(jArray.optInt(5));
                                    deviceModel.setIBeaconMinor(jArray.optInt(6));
                                    deviceModel.setEddystoneUid(jArray.optString(7, ""));
                                    deviceModel.setEddystoneNameSpace(jArray.optString(8, ""));
                                    deviceModel.setEddystoneURL(jArray.optString(9, ""));
                                    deviceModel.setPrimarySASToken(jArray.optString(10, ""));
                                    deviceModel.setSecondrySASToken(jArray.optString(11, ""));
                                    deviceModel.setUserId(SPreferences.getUserId(this));
                                    // When index 12 is missing, the default password from
                                    // DefaultPassword.PWD_DEFAULT is stored, as in the whitelist
                                    // reader.
                                    deviceModel.setDefaultPassword(jArray.optString(12, DefaultPassword.PWD_DEFAULT.getPassword()));
                                    deviceModel.setPasswordGroup1(jArray.optString(13, ""));
                                    deviceModel.setPasswordGroup2(jArray.optString(14, ""));
                                    deviceModel.setPasswordGroup3(jArray.optString(15, ""));
                                    deviceModel.setPasswordGroup4(jArray.optString(16, ""));
                                    deviceModel.setPasswordGroup5(jArray.optString(17, ""));
                                    deviceModel.setShippingId(jArray.optString(18, ""));
                                    deviceModel.setStaticMac(jArray.optString(19, ""));
                                    deviceModel.saveStatement(sqLiteStatement);
                                }
                                db.setTransactionSuccessful();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            } finally {
                                db.endTransaction();
                            }
                        }
                    }
                    // The progress text uses the counters as they are now, so it reads "N/0" when
                    // no pageCount has been seen.
                    showProgressMessage(language.get("UnassignedDevicesSuccessfullyDownloadedPage", "Unassigned Devices Successfully Downloaded Page")
                            + " " + unassignedDevicesPageNumber + "/" + unassignedDevicesPageCount);
                    if (devices_length == 0) {
                        return true;
                    } else {
                        // On the last page, where the page number equals pageCount, sentOn is
                        // saved as LastSentOn, and the next getUnassignedDevicesResponse sends it
                        // as lastSentOn.
                        if (unassignedDevicesPageNumber == unassignedDevicesPageCount) {
                            if (jsonObject.has("sentOn")) {
                                SPreferences.setLastSentOn(this, jsonObject.optString("sentOn"));
                            }
                            return true;
                        } else if (unassignedDevicesPageNumber == unassignedDevicesPageCount || unassignedDevicesPageNumber == 0 || unassignedDevicesPageCount == 0) {
                            return true;
                        } else {
                            return true;
                        }
                    }


                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Requests up to 1000 device-type records starting at offset 0. The user name is URL-encoded
     * here, unlike the other requests, and AsArray "0" and action "list" are passed as a separate
     * field map.
     */
    private synchronized HttpModel getSmartDeviceTypeResponse() {
        showProgressMessage(language.get("RequestForSmartDeviceType", "Request for Smart Device Configuration"));
        Map<String, String> fields_Map = new HashMap<>();
        fields_Map.put("AsArray", "0");
        fields_Map.put("action", "list");
        Map<String, String> r_Map = new HashMap<>();
        r_Map.put("start", "0");
        r_Map.put("limit", "1000");
        r_Map.put("bdToken", SPreferences.getBdToken(this));
        r_Map.put("userName", Utils.getURLEncode(UserName));
        String baseUrl = Config.getBaseURL(this, Prefix_Index);
        return fgApiCallback.callSmartDeviceType(baseUrl, r_Map, fields_Map);
    }

    /**
     * Merges the downloaded device types into SmartDeviceType, matching rows by
     * SerialNumberPrefix. Errors inside the merge are logged, and the method still returns true.
     */
    private synchronized boolean setSmartDeviceTypeResponse(HttpModel mModel) {
        if (canStop()) {
            return false;
        }
        try {
            // A null mModel throws here and is caught below, so the method returns false instead
            // of crashing the run.
            if (!TextUtils.isEmpty(mModel.getResponse())) {
                JSONObject jsonObject = new JSONObject(mModel.getResponse());
                if (jsonObject.has("records") && !jsonObject.isNull("records")) {
                    String recordsJson = jsonObject.getJSONArray("records").toString();
                    try {
                        // The records array is read into SqLiteSmartDeviceTypeModel objects with
                        // the app's shared Gson settings.
                        Gson gson = Common.getGsonBuilder(false);
                        Type type_List_SDT = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>() {
                        }.getType();
                        ArrayList<SqLiteSmartDeviceTypeModel> smartDeviceTypeList = gson.fromJson(recordsJson, type_List_SDT);
                        if (smartDeviceTypeList != null) {
                            if (smartDeviceTypeList.size() > 0) {
                                showProgressMessage(language.get("SmartDeviceConfigurationDownloadedSuccessfully", "Smart Device Configuration Downloaded Successfully."));
                            }
                            for (int i = 0; i < smartDeviceTypeList.size(); i++) {
                                SqLiteSmartDeviceTypeModel model = smartDeviceTypeList.get(i);
                                String modifiedOn = model.getModifiedOn();
                                int SmartDeviceTypeId = model.getSmartDeviceTypeId();
                                String Name = model.getName();
                                boolean HasCabinetHealth = model.getHasCabinetHealth();
                                boolean HasPowerSensor = model.getHasPowerSensor();
                                boolean HasGPS = model.getHasGPS();
                                boolean HasVision = model.getHasVision();
                                String Reference = model.getReference();
                                String SerialNumberPrefix = model.getSerialNumberPrefix();
                                int HwMajor = model.getHwMajor();
                                int HwMinor = model.getHwMinor();
                                float LatestFirmware = model.getLatestFirmware();
                                String CreatedOn = model.getCreatedOn();
                                String FileName = model.getFileName();
                                float LatestSTMFirmware = model.getLatestSTMFirmware();
                                String STMFileName = model.getSTMFileName();
                                String MacAddressFrom = model.getMacAddressFrom();
                                String MacAddressTo = model.getMacAddressTo();
                                String ZIPFileName = model.getZIPFileName();

                                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                                // An existing row with the same prefix always takes the new
                                // SmartDeviceTypeId. Its other fields are rewritten only when the
                                // stored modifiedOn is null or differs from the downloaded one.
                                List<SqLiteSmartDeviceTypeModel> list = sqLiteSmartDeviceTypeModel.load(this, " SerialNumberPrefix = ?", new String[]{SerialNumberPrefix});
                                if (list.size() > 0) {
                                    sqLiteSmartDeviceTypeModel = list.get(0);
                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(SmartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.save(this);
                                    // When modifiedOn matches, the stored fields other than
                                    // SmartDeviceTypeId keep their values.
                                    if (sqLiteSmartDeviceTypeModel.getModifiedOn() != null && sqLiteSmartDeviceTypeModel.getModifiedOn().equals(modifiedOn)) {
                                        String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "SmartCooler" + File.separator;
                                        String fileUri = rootPath + Utils.GetModifiedHexFileName(ZIPFileName, true);
                                        File fileObj = new File(fileUri);
                                    } else {
                                        sqLiteSmartDeviceTypeModel.setId(SmartDeviceTypeId);
                                        sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(SmartDeviceTypeId);
                                        sqLiteSmartDeviceTypeModel.setName(Name);
                                        sqLiteSmartDeviceTypeModel.setHasCabinetHealth(HasCabinetHealth);
                                        sqLiteSmartDeviceTypeModel.setHasPowerSensor(HasPowerSensor);
                                        sqLiteSmartDeviceTypeModel.setHasGPS(HasGPS);
                                        sqLiteSmartDeviceTypeModel.setHasVision(HasVision);
                                        sqLiteSmartDeviceTypeModel.setReference(Reference);
                                        sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                                        sqLiteSmartDeviceTypeModel.setHwMajor(HwMajor);
                                        sqLiteSmartDeviceTypeModel.setHwMinor(HwMinor);
                                        sqLiteSmartDeviceTypeModel.setLatestFirmware(LatestFirmware);
                                        sqLiteSmartDeviceTypeModel.setCreatedOn(CreatedOn);
                                        sqLiteSmartDeviceTypeModel.setModifiedOn(modifiedOn);
                                        sqLiteSmartDeviceTypeModel.setFileName(FileName);
                                        // The STM firmware version and file name are kept only for
                                        // types with vision; other types store 0 and an empty
                                        // name.
                                        sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(HasVision ? LatestSTMFirmware : 0);
                                        sqLiteSmartDeviceTypeModel.setSTMFileName(HasVision ? STMFileName : "");
                                        sqLiteSmartDeviceTypeModel.setMacAddressFrom(MacAddressFrom);
                                        sqLiteSmartDeviceTypeModel.setMacAddressTo(MacAddressTo);
                                        sqLiteSmartDeviceTypeModel.setZIPFileName(ZIPFileName);
                                        sqLiteSmartDeviceTypeModel.save(this);
                                    }
                                } else {
                                    // A new row uses SmartDeviceTypeId as its id as well.
                                    sqLiteSmartDeviceTypeModel.setId(SmartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(SmartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.setName(Name);
                                    sqLiteSmartDeviceTypeModel.setHasCabinetHealth(HasCabinetHealth);
                                    sqLiteSmartDeviceTypeModel.setHasPowerSensor(HasPowerSensor);
                                    sqLiteSmartDeviceTypeModel.setHasGPS(HasGPS);
                                    sqLiteSmartDeviceTypeModel.setHasVision(HasVision);
                                    sqLiteSmartDeviceTypeModel.setReference(Reference);
                                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                                    sqLiteSmartDeviceTypeModel.setHwMajor(HwMajor);
                                    sqLiteSmartDeviceTypeModel.setHwMinor(HwMinor);
                                    sqLiteSmartDeviceTypeModel.setLatestFirmware(LatestFirmware);
                                    sqLiteSmartDeviceTypeModel.setCreatedOn(CreatedOn);
                                    sqLiteSmartDeviceTypeModel.setModifiedOn(modifiedOn);
                                    sqLiteSmartDeviceTypeModel.setFileName(FileName);
                                    sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(HasVision ? LatestSTMFirmware : 0);
                                    sqLiteSmartDeviceTypeModel.setSTMFileName(HasVision ? STMFileName : "");
                                    sqLiteSmartDeviceTypeModel.setMacAddressFrom(MacAddressFrom);
                                    sqLiteSmartDeviceTypeModel.setMacAddressTo(MacAddressTo);
                                    sqLiteSmartDeviceTypeModel.setZIPFileName(ZIPFileName);
                                    sqLiteSmartDeviceTypeModel.save(this);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            return false;
        }
        return true;
    }

    /**
     * Last step of a full run, used only when the dialog is on. It saves the user name and
     * password when non-empty, the prefix index, and the name and URL of the offline server entry
     * whose id equals that index, then dismisses the dialog and moves the login screen on.
     */
    private synchronized void loginSuccess() {
        if (Login.loginActivity != null && showProgressDialog && !Login.loginActivity.isFinishing()) {
            if (!TextUtils.isEmpty(UserName))
                SPreferences.setUserName(this, UserName);
            if (!TextUtils.isEmpty(Password))
                SPreferences.setPassword(this, Password);
            SPreferences.setPrefix_Index(this, Prefix_Index);
            List<ServerInfoModel> serverInfoModels = ServerConfig.getOfflineList(this);
            if (serverInfoModels != null) {
                // Only the first matching server entry is used; if none matches, the stored server
                // name and URL keep their old values.
                for (ServerInfoModel model : serverInfoModels) {
                    if (model.getId() == Prefix_Index) {
                        SPreferences.setServerName(this, "" + model.getName());
                        SPreferences.setServerURL(this, "" + model.getUrl());
                        break;
                    }
                }
            }
            Login.loginActivity.runOnUiThread(() -> {
                try {
                    Login.loginActivity.dismissProgress();
                    // The static field is checked again because the activity reference can be
                    // cleared between posting and running.
                    if (Login.loginActivity != null) {
                        Login.loginActivity.moveToNextPage();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Creates a new single-thread pool on every call; the caller shuts it down right after
     * submitting its one task.
     */
    private ExecutorService getExecutorService() {
        return Executors.newFixedThreadPool(1);
    }

    /**
     * Deletes everything under FGUtils.getBaseFolder recursively; onHandleIntent calls this just
     * before SmartDeviceTypeManager is started.
     */
    private void deleteFirmwareFiles() {
        Log.e(TAG, "deleteFirmwareFiles: Deleting files...");
        FileUtils.deleteRecursive(FGUtils.getBaseFolder(this));
        Log.e(TAG, "deleteFirmwareFiles: Files are deleted...");
    }
}

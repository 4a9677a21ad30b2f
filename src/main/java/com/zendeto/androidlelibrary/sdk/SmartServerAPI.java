/*
 * Wraps the cloud Web API for a hub app. Each request first takes the one permit of its own static
 * semaphore without blocking, then checks the stored API token, the user name and connectivity. It
 * then either hands the work to a web-service class or builds a binary or form payload itself and
 * posts it through HttpTaskAsync. The upload operations drain local SQLite tables one row per
 * request: they delete a row on success and start the next request from the success handler, until
 * the table is empty or a request fails. CallbackUtils receives the semaphore with the final
 * callback. onDestroy clears the context, after which new requests fail through their callbacks.
 */
package com.zendeto.androidlelibrary.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Constants;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.UrlPrefixUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpModelDeviceDataBinaryUploadTask;
import com.zendeto.androidlelibrary.connectivity.HttpModelDeviceDataUploadTask;
import com.zendeto.androidlelibrary.connectivity.HttpTaskAsync;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sdk.callback.WSAssociationCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSBinaryProgressCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSCoolerCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSDeviceCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSRemoveAssociationCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSStringCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSStringProgressCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSUploadCallback;
import com.zendeto.androidlelibrary.sdk.model.UploadStatusModel;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;
import com.zendeto.androidlelibrary.sdk.webservice.WSCheckCoolerAssociation;
import com.zendeto.androidlelibrary.sdk.webservice.WSCheckDeviceAssociation;
import com.zendeto.androidlelibrary.sdk.webservice.WSDataUploadDownloadLogStatus;
import com.zendeto.androidlelibrary.sdk.webservice.WSDeviceWhiteListData;
import com.zendeto.androidlelibrary.sdk.webservice.WSDoAssociation;
import com.zendeto.androidlelibrary.sdk.webservice.WSRemoteCommands;
import com.zendeto.androidlelibrary.sdk.webservice.WSRemoveAssociation;
import com.zendeto.androidlelibrary.sdk.webservice.WSSmartDeviceType;
import com.zendeto.androidlelibrary.sdk.webservice.WSWhiteListDevices;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteDataUploadDownloadLog;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Smart Device SDK. It allows smart devices to upload their sensor data to the cloud
 * and to download their configuration from it.
 * <p>
 * Uploads the advertised information of the smart device, and waits for configuration information from the cloud.
 */
public final class SmartServerAPI {
    private static final String TAG = SmartServerAPI.class.getName();

    /**
     * Context used for preferences, the database and connectivity checks. onDestroy sets it to
     * null, and nearly every method and HTTP handler tests it first, so later calls end in a
     * failure callback or a bare semaphore release instead of touching storage.
     */
    private Context context = null;
    /**
     * Both are filled once by the constructor and sent as query parameters on every binary upload.
     * An empty value, or a null versionName from the package manager, is sent as an empty
     * parameter because the URL builders test with TextUtils.isEmpty.
     */
    private String appVersion = "";
    private String appName = "";
    /**
     * Set true by the constructor and cleared while the first ping payload of this instance is
     * built, so only that payload carries the hub-info block. It is cleared before the request is
     * sent, so a failed first ping upload does not bring the block back. registerHubInfo neither
     * reads nor changes it.
     */
    private boolean hubInfoSentEnabled = false;
    /**
     * Hub Wi-Fi MAC as text, read at the start of each log upload and sent as the gwMac form
     * field. It becomes an empty string when the lookup throws, and the field is then left out of
     * the form.
     */
    private String hubMacAddress;
    /**
     * Hub Wi-Fi MAC as bytes, refreshed at the start of each ping, data or command-status upload
     * and written first in every payload of that chain. When the lookup throws it becomes an empty
     * array, and each payload then starts directly with the next field.
     */
    private byte[] hubMacAddressHex;

    /**
     * Each field holds the row currently in flight for one upload chain, so that chain's HTTP
     * success handler can delete exactly that row. Each chain clears its field before picking the
     * next row. The ping, data/image, log and command chains each use their own fields and
     * semaphores, so running chains of different kinds do not overwrite each other's row.
     */
    private SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel = null;
    private SqLiteDeviceData sqLiteDeviceData = null;
    private SqLiteLocalImageModel sqLiteLocalImageModel = null;
    private SqLiteDataUploadDownloadLog sqLiteDataUploadDownloadLog = null;
    private SqLiteDeviceCommand sqLiteDeviceCommandModel = null;


    /**
     * One permit per operation, so at most one request chain of each kind is in flight at any
     * time.
     */
    private static final int WHITELIST_MAX_AVAILABLE = 1;
    private static final int DEVICE_WHITELIST_MAX_AVAILABLE = 1;
    private static final int REGISTER_HUBINFO_MAX_AVAILABLE = 1;
    private static final int PING_MAX_AVAILABLE = 1;
    private static final int UPLOADDATA_MAX_AVAILABLE = 1;
    private static final int UPLOAD_DATA_UPLOAD_DOWNLOADLOG_MAX_AVAILABLE = 1;
    private static final int DOWNLOAD_REMOTE_COMMANDS_MAX_AVAILABLE = 1;
    private static final int UPLOAD_REMOTE_COMMAND_SSTATUS_MAX_AVAILABLE = 1;
    private static final int CHECK_COOLER_ASSOCIATION_MAX_AVAILABLE = 1;
    private static final int CHECK_DEVICE_ASSOCIATION_MAX_AVAILABLE = 1;
    private static final int DO_ASSOCIATION_MAX_AVAILABLE = 1;
    private static final int REMOVE_ASSOCIATION_MAX_AVAILABLE = 1;
    private static final int SMART_DEVICE_TYPE_DFU_MAX_AVAILABLE = 1;


    /**
     * Static, so one permit is shared by every SmartServerAPI instance in the process. The
     * fairness flag gives no ordering here, because every caller uses the untimed tryAcquire,
     * which takes a free permit at once and otherwise returns false without queuing. A permit
     * taken by a public method is handed back only through CallbackUtils or through an explicit
     * release in an HTTP handler.
     */
    private static final Semaphore whiteListSemaphore = new Semaphore(WHITELIST_MAX_AVAILABLE, true);
    private static final Semaphore deviceWhiteListSemaphore = new Semaphore(DEVICE_WHITELIST_MAX_AVAILABLE, true);
    private static final Semaphore registerHubInfoSemaphore = new Semaphore(REGISTER_HUBINFO_MAX_AVAILABLE, true);
    private static final Semaphore pingSemaphore = new Semaphore(PING_MAX_AVAILABLE, true);
    private static final Semaphore uploadDataSemaphore = new Semaphore(UPLOADDATA_MAX_AVAILABLE, true);
    private static final Semaphore uploadDataUploadDownloadLogSemaphore = new Semaphore(UPLOAD_DATA_UPLOAD_DOWNLOADLOG_MAX_AVAILABLE, true);
    private static final Semaphore downloadRemoteCommandsSemaphore = new Semaphore(DOWNLOAD_REMOTE_COMMANDS_MAX_AVAILABLE, true);
    private static final Semaphore uploadRemoteCommandsStatusSemaphore = new Semaphore(UPLOAD_REMOTE_COMMAND_SSTATUS_MAX_AVAILABLE, true);
    private static final Semaphore checkCoolerAssociationSemaphore = new Semaphore(CHECK_COOLER_ASSOCIATION_MAX_AVAILABLE, true);
    private static final Semaphore checkDeviceAssociationSemaphore = new Semaphore(CHECK_DEVICE_ASSOCIATION_MAX_AVAILABLE, true);
    private static final Semaphore doAssociationSemaphore = new Semaphore(DO_ASSOCIATION_MAX_AVAILABLE, true);
    private static final Semaphore removeAssociationSemaphore = new Semaphore(REMOVE_ASSOCIATION_MAX_AVAILABLE, true);
    private static final Semaphore smartDeviceTypeDFUSemaphore = new Semaphore(SMART_DEVICE_TYPE_DFU_MAX_AVAILABLE, true);


    /**
     * SmartServerAPI Constructor
     * Parameter Context: The context to use. Usually your Application or Activity object.
     */
    public SmartServerAPI(Context context) {
        this.context = context;
        // The first ping upload made through this instance therefore includes the hub-info block.
        // The app name and version are read only here. With a null context both stay empty
        // strings, and every later request fails its context check.
        hubInfoSentEnabled = true;
        getAppName();
        getAppVersion();
    }

    /**
     * Getting AppName
     */
    private void getAppName() {
        // Uses the string resource when labelRes is nonzero, and otherwise the non-localized
        // label. If that text is empty, the package manager's loadLabel result is used instead.
        // Any exception in the lookup, including from the casts to String, is logged and leaves
        // appName empty.
        try {
            if (context != null) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    int stringId = applicationInfo.labelRes;
                    appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
                    if (TextUtils.isEmpty(appName)) {
                        appName = (String) applicationInfo.loadLabel(context.getPackageManager());
                    }
                } else {
                    // Reached only when getApplicationInfo returned null. It asks the package
                    // manager again by package name and falls back to "Unknown" when that lookup
                    // throws NameNotFoundException and leaves applicationInfo null.
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "App Name not found", e);
            appName = "";
        }
    }

    /**
     * Getting AppVersion
     */
    private void getAppVersion() {
        try {
            if (context != null) {
                // Reads versionName of the installed package through the application context. Any
                // exception is logged and leaves appVersion as an empty string, which is sent as
                // an empty appVersion parameter.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                appVersion = pInfo.versionName;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "App Version name not found", e);
            appVersion = "";
        }
    }

    /**
     * Set APIKey for accessing the cloud Web API.
     * Parameter APIKey: Your SmartServer API key.
     */
    public final synchronized void setAPIKey(String APIkey) {
        // A null key or a missing context leaves the stored token unchanged. An empty string is
        // stored as given, but every isInitAvailable check then fails, because it tests the token
        // with TextUtils.isEmpty.
        if (context != null && APIkey != null) {
            SPreferences.setBdToken(context, APIkey);
        }
    }

    /**
     * Get SmartServer APIKey.
     */
    public final synchronized String getAPIKey() {
        // Reads the token fresh from preferences on each call. Once onDestroy has cleared the
        // context, it returns an empty string.
        if (context != null) {
            return SPreferences.getBdToken(context);
        }
        return "";
    }

    /**
     * Static check that callers can run before a request. It is true only when a context exists, a
     * non-empty API token is stored and the user name is non-empty. It reports nothing. The
     * overloads below run the same test but also end the request through a failure callback.
     */
    public static final synchronized boolean isInitAvailable(Context context, String Username) {
        if (context != null) {
            String APIKey = SPreferences.getBdToken(context);
            if (TextUtils.isEmpty(APIKey) || TextUtils.isEmpty(Username)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static final synchronized boolean isInitAvailable(Semaphore semaphore,
                                                             Context context,
                                                             String Username,
                                                             WSCallback wsCallback) {
        // Used by every request whose callback is a WSCallback. A missing token or user name is
        // reported with status 401 and a missing context with status 0. Both cases pass the
        // semaphore to CallbackUtils with the failure, which ends the request the caller opened.
        // Example: a stored key with an empty Username gives false and a 401 failure.
        if (context != null) {
            String APIKey = SPreferences.getBdToken(context);
            if (TextUtils.isEmpty(APIKey) || TextUtils.isEmpty(Username)) {
                CallbackUtils.onCallbackFailure(semaphore, wsCallback, "APIKey and UserName not correct.", 401, new Exception("APIKey and UserName not correct."));
                return false;
            } else {
                return true;
            }
        } else {
            CallbackUtils.onCallbackFailure(semaphore, wsCallback, "Context is Null", 0, new Exception("Context is Null"));
            return false;
        }
    }

    private synchronized boolean isInitAvailable(Semaphore semaphore,
                                                 Context context,
                                                 String Username,
                                                 WSUploadCallback wsUploadCallback) {

        // Same test as the WSCallback overload. uploadData selects it because its callback is a
        // WSUploadCallback. Failures go through onUploadFailCallbackFailure with a null
        // UploadStatusModel, because no upload has started yet.
        if (context != null) {
            String APIKey = SPreferences.getBdToken(context);
            if (TextUtils.isEmpty(APIKey) || TextUtils.isEmpty(Username)) {
                CallbackUtils.onUploadFailCallbackFailure(semaphore, wsUploadCallback, null, "APIKey and UserName not correct.", 401, new Exception("APIKey and UserName not correct."));
                return false;
            } else {
                return true;
            }
        } else {
            CallbackUtils.onUploadFailCallbackFailure(semaphore, wsUploadCallback, null, "Context is Null", 0, new Exception("Context is Null"));
            return false;
        }
    }

    private final synchronized boolean isNetworkAvailable(Context context) {
        // Plain connectivity test with no callback. It is false without a context, so Utils is
        // never asked about a null context.
        return context == null ? false : Utils.isNetworkAvailable(context);
    }

    private final synchronized boolean isNetworkAvailable(Semaphore semaphore,
                                                          Context context,
                                                          WSCallback wsCallback) {
        // Connectivity gate for WSCallback requests. When offline, or without a context, it
        // reports status 0 with "Internet not available." and hands the semaphore to CallbackUtils
        // with that failure.
        if (context == null ? false : Utils.isNetworkAvailable(context)) {
            return true;
        } else {
            CallbackUtils.onCallbackFailure(semaphore, wsCallback, "Internet not available.", 0, new Exception("Internet not available."));
            return false;
        }
    }

    private final synchronized boolean isNetworkAvailable(Semaphore semaphore,
                                                          Context context,
                                                          WSUploadCallback wsUploadCallback) {
        // Upload-callback variant of the same gate. It reports through onUploadFailCallbackFailure
        // with a null status model, so the caller's permit goes back the same way as in the init
        // check.
        if (context == null ? false : Utils.isNetworkAvailable(context)) {
            return true;
        } else {
            CallbackUtils.onUploadFailCallbackFailure(semaphore, wsUploadCallback, null, "Internet not available.", 0, new Exception("Internet not available."));
            return false;
        }
    }

    /**
     * Select the server used for accessing the cloud by its index.
     * Changing the server deletes the previously stored data.
     */
    public synchronized void setAccessURL(int Server_Index) {
        // resetData runs only when the index differs, and before the new index is stored, so
        // selecting the server already in use keeps all local data. Example: with stored index 0,
        // a call with 1 wipes the tables and the folder and then stores 1. A second call with 1
        // only stores 1 again. Without a context nothing is reset or stored.
        if (context != null) {
            if(SPreferences.getPrefix_Index(context) != Server_Index){
                resetData();
            }
            SPreferences.setPrefix_Index(context, Server_Index);
        }
    }

    /**
     * Deletes every row of the WhiteListDevice, DeviceCommand and SmartDeviceType tables and then
     * the base folder on disk. Ping, sensor, image and log rows are not in this list and stay
     * stored. An exception is logged and skips the steps after it, and setAccessURL still stores
     * the new index.
     */
    private synchronized void resetData() {
        if(context !=null){
            MyBugfender.Log.d(TAG, "Deleted Previous Data Because ServerInfoModel Change.", MyBugfender.LogType.QA);
            try {
                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(context);
                sqLiteDatabase.execSQL("DELETE FROM WhiteListDevice");
                sqLiteDatabase.execSQL("DELETE FROM DeviceCommand");
                sqLiteDatabase.execSQL("DELETE FROM SmartDeviceType");

                if (Constants.getBaseFolder(context).exists()) {
                    FileUtils.deleteRecursive(Constants.getBaseFolder(context));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

    /**
     * Get Current access Server URL.
     */
    public synchronized String getCurrentAccessURL() {
        if (context != null) {
            // Looks up the display name by the stored index in the array from
            // UrlPrefixUtils.getServerName(). Without a context it returns "PRODUCTION" without
            // reading preferences.
            return UrlPrefixUtils.getServerName()[SPreferences.getPrefix_Index(context)];
        } else {
            return "PRODUCTION";
        }
    }


    /**
     * Set Server Connection Timeout Interval, Timeout interval to wait for data to be returned from the server, in seconds.
     * Parameter serverTimeout: The timeout interval to wait, in Seconds.
     */
    public synchronized void setServerTimeoutInterval(long ServerConnectionTimeout) {
        // The value is in seconds. Each HTTP task multiplies it by 1000 and casts the result to
        // int milliseconds, so 30 becomes 30000 ms. Values above 2147483 seconds no longer fit an
        // int after that multiplication.
        if (context != null) {
            SPreferences.setServerConnectionTimeout(context, ServerConnectionTimeout);
        }
    }

    /**
     * Get Server Connection Timeout Interval.
     */
    public synchronized long getServerTimeoutInterval() {
        if (context != null) {
            // Falls back to 60 seconds once the context is gone, without reading preferences.
            return SPreferences.getServerConnectionTimeout(context);
        } else {
            return 60;
        }
    }

    /**
     * Get WhiteList data about sensors of smart devices which should be uploading to server.
     *
     * @param Username    UserName for identifying.
     * @param OutletCodes Name of the outlet codes
     * @param callback    Whitelist Data Callback.
     */
    public synchronized boolean getWhiteListDevices(String Username,
                                                    String[] OutletCodes,
                                                    WSStringCallback callback) {
        // Non-blocking entry: if another whitelist request holds the permit, the call returns
        // false at once and no callback fires. If tryAcquire itself throws, the exception is only
        // logged and the request carries on. Every public request method uses this same pattern
        // with its own semaphore.
        try {
            if (whiteListSemaphore != null
                    && !whiteListSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "WhiteList Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Once the permit is held, the method returns true whatever happens next, and init or
        // network failures arrive only through the callback. This overload always passes true for
        // PreviousDataDeleteEnable to WSWhiteListDevices.
        if (isInitAvailable(whiteListSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(whiteListSemaphore, context, callback)) {
                if (context != null) {
                    new WSWhiteListDevices(whiteListSemaphore,
                            context,
                            Username,
                            true,
                            OutletCodes,
                            callback).executeFromThreadPool("getWhiteListDevices");
                }
            }
        }
        return true;
    }


    /**
     * Get WhiteList data about sensors of smart devices which should be uploading to server.
     *
     * @param Username                 UserName for identifying.
     * @param PreviousDataDeleteEnable If true its delete the previous data of whitelist data.
     * @param OutletCodes Name of the outlet codes
     * @param callback                 Whitelist Data Callback.
     */
    public synchronized boolean getWhiteListDevices(String Username,
                                                    boolean PreviousDataDeleteEnable,
                                                    String[] OutletCodes,
                                                    WSStringCallback callback) {
        // Shares whiteListSemaphore with the three-argument overload, so either form gets false
        // while a whitelist download started by the other is running. PreviousDataDeleteEnable is
        // forwarded unchanged.
        try {
            if (whiteListSemaphore != null
                    && !whiteListSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "WhiteList Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(whiteListSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(whiteListSemaphore, context, callback)) {
                if (context != null) {
                    new WSWhiteListDevices(whiteListSemaphore,
                            context,
                            Username,
                            PreviousDataDeleteEnable,
                            OutletCodes,
                            callback).executeFromThreadPool("getWhiteListDevices");
                }
            }
        }
        return true;
    }


    /**
     * Get WhiteList data about sensors of smart device from Cloud.
     *
     * @param Username           Username is A required parameter to specify the UserName for identifying.
     * @param DeviceSerialNumber Device serial number of the smart device.
     * @param callback           Whitelist Data Callback.
     */
    public synchronized boolean getDeviceWhiteListData(String Username,
                                                    String DeviceSerialNumber,
                                                    WSStringCallback callback) {
        // Uses its own semaphore, separate from whiteListSemaphore. A per-device whitelist lookup
        // can therefore run alongside a full whitelist download, but not alongside another
        // per-device lookup.
        try {
            if (deviceWhiteListSemaphore != null
                    && !deviceWhiteListSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "Device WhiteList Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(deviceWhiteListSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(deviceWhiteListSemaphore, context, callback)) {
                if (context != null) {
                    new WSDeviceWhiteListData(deviceWhiteListSemaphore,
                            context,
                            Username,
                            DeviceSerialNumber,
                            callback).executeFromThreadPool("getDeviceWhiteListData");
                }
            }
        }
        return true;
    }

    /**
     * Send Current HubInfo to the cloud and wait an acknowledgement.
     *
     * @param latitude  latitude of the hub.
     * @param longitude longitude of the hub.
     * @param Username  UserName for identifying.
     * @param callback  Register Hub Info Callback.
     */
    public synchronized boolean registerHubInfo(double latitude,
                                                double longitude,
                                                final String Username,
                                                final WSBinaryCallback callback) {
        // Same permit and validation pattern as the other requests, but this method builds and
        // posts the binary payload itself instead of handing it to a web-service class.
        try {
            if (registerHubInfoSemaphore != null
                    && !registerHubInfoSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "RegisterHubInfo Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(registerHubInfoSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(registerHubInfoSemaphore, context, callback)) {
                if (context != null) {
                    try {
                        // Payload in write order: hub Wi-Fi MAC bytes, the byte 12, appVersion,
                        // latitude, longitude, Username, device model and OS release, then the
                        // getBatteryLevel and isChargerConnected values. Strings and doubles are
                        // encoded by BinaryReader. The ping upload repeats this sequence as its
                        // optional hub-info block.
                        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        String model = Build.MODEL;
                        String version = Build.VERSION.RELEASE;

                        // The MAC is read here without a fallback. If the lookup throws, the catch
                        // below ends the request with status 0 and nothing is sent. The upload
                        // methods instead continue with an empty MAC.
                        outputStream.write(Utils.hexToBytes(Utils.getWIFIMacAddress(context)));
                        outputStream.write(12);
                        BinaryReader.writeString(outputStream, appVersion);
                        BinaryReader.writeDouble(outputStream, latitude);
                        BinaryReader.writeDouble(outputStream, longitude);
                        BinaryReader.writeString(outputStream, Username);
                        BinaryReader.writeString(outputStream, model);
                        BinaryReader.writeString(outputStream, version);
                        outputStream.write(Utils.getBatteryLevel(context));
                        outputStream.write(Utils.isChargerConnected(context));


                        // The anonymous task supplies the context to HttpTaskAsync and turns the
                        // HTTP outcome into a single CallbackUtils call. That call also receives
                        // registerHubInfoSemaphore.
                        HttpTaskAsync httpTaskAsync = new HttpTaskAsync(null, new HttpModelDeviceDataBinaryUploadTask() {
                            @Override
                            public Context getContext() {
                                return context;
                            }

                            @Override
                            protected void onSuccess(HttpModel httpModel) {
                                // Once onDestroy clears the context, the result is dropped and no
                                // callback fires; only the semaphore is released.
                                if (context != null) {
                                    CallbackUtils.onBinaryCallbackSuccess(registerHubInfoSemaphore, callback, httpModel);
                                } else {
                                    registerHubInfoSemaphore.release();
                                }
                            }

                            @Override
                            protected void onFailure(HttpModel httpModel) {
                                // Status code and exception come from the HttpModel when one is
                                // given. A null HttpModel is reported as status 0 with an empty
                                // message and a null exception. As in onSuccess, a cleared context
                                // only releases the permit.
                                if (context != null) {
                                    int responseCode = 0;
                                    String message = "";
                                    Exception exception = null;
                                    if (httpModel != null) {
                                        responseCode = httpModel.getStatusCode();
                                        exception = httpModel.getException();
                                        if (httpModel.getException() != null) {
                                            message = httpModel.getException().getMessage();
                                        }
                                    }
                                    CallbackUtils.onCallbackFailure(registerHubInfoSemaphore, callback, message, responseCode, exception);
                                } else {
                                    registerHubInfoSemaphore.release();
                                }
                            }
                        });

                        // The stored seconds are turned into milliseconds here. The request posts
                        // to DataUploader.ashx on the base URL chosen by the stored server index.
                        // The query carries isOptimizedRemoteCommand=true, the token, the
                        // URL-encoded user name, a fixed sdkVersion, and the app name and version,
                        // sent empty when unknown.
                        httpTaskAsync.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                        httpTaskAsync.executeFromThreadPool(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Controllers/DataUploader.ashx" + "?isOptimizedRemoteCommand=true" +
                                "&bdToken=" + SPreferences.getBdToken(context) +
                                "&userName=" + Utils.getURLEncode(Username) +
                                "&sdkVersion=" + Utils.getURLEncode("8.8") +
                                "&appName=" + Utils.getURLEncode(TextUtils.isEmpty(appName) ? "" : appName) +
                                "&appVersion=" + Utils.getURLEncode(TextUtils.isEmpty(appVersion) ? "" : appVersion),
                                outputStream.toByteArray(), "application/octet-stream");

                    } catch (Exception e) {
                        // Any exception while building the payload or starting the task ends the
                        // request with status 0 and the exception's message, and the permit goes
                        // back through CallbackUtils.
                        MyBugfender.Log.e(TAG, e);
                        CallbackUtils.onCallbackFailure(registerHubInfoSemaphore, callback, e.getMessage(), 0, e);
                    }


                }
            }
        }
        return true;
    }


    /**
     * Checks whether any device ping data is available in local storage for upload.
     */
    public synchronized boolean isDevicePingDataAvailableForUpload() {
        // Wraps the count so that a database error reads as no data instead of propagating. It is
        // also false without a context.
        if (context != null) {
            try {
                return getDevicePingDataCountForUpload() > 0;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized long getDevicePingDataCountForUpload() {
        if (context != null) {
            try {
                // Counts every stored ping row, whatever device it belongs to. It returns 0 when
                // the count throws or the context is gone.
                SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel = new SqLiteSmartDevicePingModel();
                long count = sqLiteSmartDevicePingModel.count(context);
                return count;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Upload Device Ping Data to the cloud.
     *
     * @param Username Username is A required parameter to specify the UserName for identifying.
     * @param callback data upload callback.
     */
    public synchronized boolean uploadDevicePingData(String Username,
                                                     WSBinaryProgressCallback callback) {

        try {
            if (pingSemaphore != null
                    && !pingSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "Ping Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(pingSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(pingSemaphore, context, callback)) {
                // The MAC bytes are read once here and reused by every request in the chain
                // started below. When no ping rows exist, the permit is handed back through a
                // failure callback, yet the method still returns true. Only a permit that is
                // already held gives false.
                if (isDevicePingDataAvailableForUpload()) {
                    if (context != null) {
                        try {
                            hubMacAddressHex = Utils.hexToBytes(Utils.getWIFIMacAddress(context));
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            hubMacAddressHex = new byte[0];
                        }
                        uploadDevicePingDataRepeat(pingSemaphore, Username, callback);
                        return true;
                    }
                }
                CallbackUtils.onCallbackFailure(pingSemaphore, callback, "Device Ping Data not available for upload.", 0, new Exception("Device Ping Data not available for upload."));
            }
        }
        return true;
    }

    private synchronized void uploadDevicePingDataRepeat(final Semaphore semaphore,
                                                         final String Username,
                                                         final WSBinaryProgressCallback callback) {
        try {
            // Sends one stored ping per request and calls itself from the success handler until
            // the table is empty, so one permit covers the whole chain. The final success callback
            // or the first failure hands it back. Every branch that cannot send, and any
            // exception, reports "Device Ping Data not available for upload." with status 0.
            if (isDevicePingDataAvailableForUpload()) {
                if (callback != null) {
                    if (context != null) {
                        if (isDevicePingDataAvailableForUpload()) {
                            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel = new SqLiteSmartDevicePingModel();
                            // Only the first row the list returns is taken. An empty list makes
                            // get(0) throw, and the outer catch turns that into the not-available
                            // failure. The field is cleared before the new row is assigned, so
                            // this request's handler cannot delete a row left over from an earlier
                            // request.
                            List<SqLiteSmartDevicePingModel> sqLiteSmartDevicePingModels = sqLiteSmartDevicePingModel.list(context, 1);
                            sqLiteSmartDevicePingModel = sqLiteSmartDevicePingModels != null ? sqLiteSmartDevicePingModels.get(0) : null;
                            this.sqLiteSmartDevicePingModel = null;
                            if (sqLiteSmartDevicePingModel != null) {
                                // Progress reports the rows still stored, including the one about
                                // to be sent. With 3 rows the callbacks show 3, then 2, then 1, as
                                // each earlier row is deleted on success.
                                long count = getDevicePingDataCountForUpload();
                                callback.onProgress(count, sqLiteSmartDevicePingModel.getDeviceMacAddress() + " Device Ping Data Uploading...");
                                this.sqLiteSmartDevicePingModel = sqLiteSmartDevicePingModel;

                                // Location comes from LocationUpdate at the time of each request.
                                // It is written only when the hub-info block is included, as are
                                // the model and release strings read next.
                                double latitude = LocationUpdate.getLatitude(context);
                                double longitude = LocationUpdate.getLongitude(context);
                                String model = Build.MODEL;
                                String version = Build.VERSION.RELEASE;

                                outputStream.write(hubMacAddressHex);
                                // The hub info is sent only with the first ping upload of this instance.
                                if (hubInfoSentEnabled) {
                                    hubInfoSentEnabled = false;
                                    outputStream.write(12);
                                    BinaryReader.writeString(outputStream, appVersion);
                                    BinaryReader.writeDouble(outputStream, latitude);
                                    BinaryReader.writeDouble(outputStream, longitude);
                                    BinaryReader.writeString(outputStream, Username);
                                    BinaryReader.writeString(outputStream, model);
                                    BinaryReader.writeString(outputStream, version);
                                    outputStream.write(Utils.getBatteryLevel(context));
                                    outputStream.write(Utils.isChargerConnected(context));
                                }

                                // The byte 30 follows the optional hub-info block and comes right
                                // before the ping record fields, in every ping payload.
                                outputStream.write(30);

                                if (this.sqLiteSmartDevicePingModel != null) {
                                    // Record layout: device MAC bytes; RSSI and advertisement info
                                    // as single bytes, with the cast keeping the low eight bits;
                                    // last-seen and first-seen as unsigned 32-bit values;
                                    // latitude, longitude and accuracy as doubles; firmware
                                    // version as a double, 0.0 when absent; battery level as one
                                    // byte. Example: an RSSI of -70 is written as the byte 0xBA.
                                    outputStream.write(Utils.hexToBytes(this.sqLiteSmartDevicePingModel.getDeviceMacAddress()));
                                    outputStream.write((byte) this.sqLiteSmartDevicePingModel.getRSSI());
                                    outputStream.write((byte) this.sqLiteSmartDevicePingModel.getAdvertisementInfo());
                                    BinaryReader.writeUInt32(outputStream, this.sqLiteSmartDevicePingModel.getLastSeen());
                                    BinaryReader.writeUInt32(outputStream, this.sqLiteSmartDevicePingModel.getFirstSeen());
                                    BinaryReader.writeDouble(outputStream, this.sqLiteSmartDevicePingModel.getLatitude());
                                    BinaryReader.writeDouble(outputStream, this.sqLiteSmartDevicePingModel.getLongitude());
                                    BinaryReader.writeDouble(outputStream, this.sqLiteSmartDevicePingModel.getAccuracy());
                                    BinaryReader.writeDouble(outputStream, this.sqLiteSmartDevicePingModel.getFirmwareVersion() != null ? this.sqLiteSmartDevicePingModel.getFirmwareVersion() : 0.0);
                                    outputStream.write((byte) this.sqLiteSmartDevicePingModel.getBatteryLevel());
                                }

                                HttpTaskAsync httpTaskAsync = new HttpTaskAsync(null, new HttpModelDeviceDataBinaryUploadTask() {
                                    @Override
                                    public Context getContext() {
                                        return context;
                                    }

                                    @Override
                                    protected void onSuccess(HttpModel httpModel) {
                                        // The sent row is deleted before the next availability
                                        // check, so the recursive call picks up the following row.
                                        // When none remain, the binary success callback ends the
                                        // chain, and CallbackUtils receives the semaphore.
                                        if (context != null) {
                                            if (SmartServerAPI.this.sqLiteSmartDevicePingModel != null) {
                                                SmartServerAPI.this.sqLiteSmartDevicePingModel.delete(context);
                                            }
                                            if (isDevicePingDataAvailableForUpload()) {
                                                uploadDevicePingDataRepeat(semaphore, Username, callback);
                                            } else {
                                                CallbackUtils.onBinaryCallbackSuccess(semaphore, callback, httpModel);
                                            }
                                        } else {
                                            semaphore.release();
                                        }
                                    }

                                    @Override
                                    protected void onFailure(HttpModel httpModel) {
                                        // The failed row stays in the table and is the first one
                                        // sent on the next uploadDevicePingData call. A progress
                                        // message with the current count and a failure note comes
                                        // before the failure callback that ends the chain.
                                        if (callback != null) {
                                            if (SmartServerAPI.this.sqLiteSmartDevicePingModel != null) {
                                                callback.onProgress(getDevicePingDataCountForUpload(), SmartServerAPI.this.sqLiteSmartDevicePingModel.getDeviceMacAddress() + " Fail to Upload Device Ping");
                                                int responseCode = 0;
                                                String message = "";
                                                Exception exception = null;
                                                if (httpModel != null) {
                                                    responseCode = httpModel.getStatusCode();
                                                    exception = httpModel.getException();
                                                    if (httpModel.getException() != null) {
                                                        message = httpModel.getException().getMessage();
                                                    }
                                                }
                                                CallbackUtils.onCallbackFailure(semaphore, callback, message, responseCode, exception);
                                            }
                                        }
                                    }
                                });

                                httpTaskAsync.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                                // Same DataUploader.ashx endpoint as registerHubInfo, but without
                                // isOptimizedRemoteCommand, posted as application/octet-stream
                                // with the same timeout conversion.
                                httpTaskAsync.executeFromThreadPool(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Controllers/DataUploader.ashx" +
                                        "?bdToken=" + SPreferences.getBdToken(context) +
                                        "&userName=" + Utils.getURLEncode(Username) +
                                        "&sdkVersion=" + Utils.getURLEncode("8.8") +
                                        "&appName=" + Utils.getURLEncode(TextUtils.isEmpty(appName) ? "" : appName) +
                                        "&appVersion=" + Utils.getURLEncode(TextUtils.isEmpty(appVersion) ? "" : appVersion),
                                        outputStream.toByteArray(), "application/octet-stream");


                            }
                        } else {
                            String message = "Device Ping Data not available for upload.";
                            CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                        }
                    } else {
                        String message = "Device Ping Data not available for upload.";
                        CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                    }
                } else {
                    String message = "Device Ping Data not available for upload.";
                    CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                }

            } else {
                String message = "Device Ping Data not available for upload.";
                CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            String message = "Device Ping Data not available for upload.";
            CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
        }
    }


    /**
     * Checks whether any data is available in local storage for sensor/image upload to the cloud.
     */
    public synchronized boolean isDataAvailableForUpload() {
        // True when either sensor-event rows or image rows are stored. A database exception reads
        // as false, like every count helper below.
        if (context != null) {
            try {
                return isEventDataAvailableForUpload() || isImageDataAvailableForUpload();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized boolean isEventDataAvailableForUpload() {
        if (context != null) {
            try {
                return getEventDataCount() > 0;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized long getEventDataCount() {
        if (context != null) {
            try {
                SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
                return sqLiteDeviceData.count(context);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Sum used for upload progress. For example, 4 event rows and 2 image rows report 6. Each
     * count already returns 0 on error or without a context.
     */
    private synchronized long getTotalDataCount() {
        return getEventDataCount() + getImageDataCount();
    }

    private synchronized boolean isImageDataAvailableForUpload() {
        if (context != null) {
            try {
                return getImageDataCount() > 0;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized long getImageDataCount() {
        if (context != null) {
            try {
                SqLiteLocalImageModel sqLiteLocalImageModel = new SqLiteLocalImageModel();
                return sqLiteLocalImageModel.count(context);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Upload Sensor and Image Data to the cloud.
     *
     * @param Username Username is A required parameter to specify the UserName for identifying.
     * @param callback data upload callback.
     */
    public synchronized boolean uploadData(String Username,
                                           WSUploadCallback callback) {

        try {
            if (uploadDataSemaphore != null
                    && !uploadDataSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "UploadData Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(uploadDataSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(uploadDataSemaphore, context, callback)) {
                // Refreshes hubMacAddressHex once per chain and then starts uploadDeviceDataImage.
                // When nothing is stored, the permit is handed back with an upload failure
                // carrying a null status model, and the method still returns true.
                if (isDataAvailableForUpload()) {
                    if (context != null) {
                        try {
                            hubMacAddressHex = Utils.hexToBytes(Utils.getWIFIMacAddress(context));
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            hubMacAddressHex = new byte[0];
                        }
                        uploadDeviceDataImage(uploadDataSemaphore, Username, callback);
                        return true;
                    }
                }
                CallbackUtils.onUploadFailCallbackFailure(uploadDataSemaphore, callback, null, "Data not available for upload.", 0, new Exception("Data not available for upload."));
            }
        }
        return true;
    }

    private synchronized void uploadDeviceDataImage(final Semaphore semaphore,
                                                    final String Username,
                                                    final WSUploadCallback callback) {
        try {
            if (callback != null) {
                if (context != null) {
                    // Sends one record per request and recurses from the success handler until
                    // both tables are empty. Event rows always go first, and an image row is taken
                    // only once no event row remains. With 2 events and 1 image, the order is
                    // event, event, image.
                    if (isDataAvailableForUpload()) {

                        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        outputStream.write(hubMacAddressHex);
                        // Both record fields are cleared so that only the row chosen in this round
                        // is set. The handlers and saveDataUploadDownloadLog tell event from image
                        // by which field is non-null.
                        sqLiteDeviceData = null;
                        sqLiteLocalImageModel = null;
                        String contentType = "";
                        if (isEventDataAvailableForUpload()) {
                            List<SqLiteDeviceData> sqLiteDeviceDatas = new SqLiteDeviceData().list(context, 1);
                            if (sqLiteDeviceDatas != null && sqLiteDeviceDatas.size() > 0) {
                                sqLiteDeviceData = sqLiteDeviceDatas.get(0);
                                callback.onProgress(getTotalDataCount(), sqLiteDeviceData.getMacAddress(), "Data Uploading...");
                                MyBugfender.Log.d(TAG, "Uploading Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress(), MyBugfender.LogType.QA);
                                // The byte 1 comes right before the stored event data bytes, which
                                // are sent unchanged as application/octet-stream.
                                outputStream.write(1);
                                outputStream.write(sqLiteDeviceData.getData());
                                contentType = "application/octet-stream";
                            }
                        } else if (isImageDataAvailableForUpload()) {
                            // Image branch: the byte 2 comes right before the stored image bytes,
                            // sent as image/jpeg. An empty image list leaves the field null, the
                            // calls that follow then throw, and the outer catch reports the
                            // not-available failure.
                            List<SqLiteLocalImageModel> sqLiteLocalImageModels = new SqLiteLocalImageModel().list(context, 1);
                            if (sqLiteLocalImageModels != null && sqLiteLocalImageModels.size() > 0) {
                                sqLiteLocalImageModel = sqLiteLocalImageModels.get(0);
                            }

                            callback.onProgress(getTotalDataCount(), sqLiteLocalImageModel.getMacAddress(), "Image Uploading...");
                            MyBugfender.Log.d(TAG, "Uploading ImageData ID :" + sqLiteLocalImageModel.getId() + " MacAddress : " + sqLiteLocalImageModel.getMacAddress(), MyBugfender.LogType.QA);
                            outputStream.write(2);
                            outputStream.write(sqLiteLocalImageModel.getImage());
                            contentType = "image/jpeg";
                        }
                        // The start time is taken just before the task is created and parsed back
                        // to a long in both handlers. The finish time is read when the handler
                        // runs, so it includes network time.
                        final String uploadStartTime = String.valueOf(System.currentTimeMillis());
                        final HttpModelDeviceDataBinaryUploadTask uploadTask = new HttpModelDeviceDataBinaryUploadTask() {
                            @Override
                            public Context getContext() {
                                return context;
                            }

                            @Override
                            protected void onSuccess(HttpModel httpModel) {
                                if (callback != null && context != null) {
                                    UploadStatusModel uploadStatusModel = new UploadStatusModel();
                                    uploadStatusModel.setUploadStartTime(Long.parseLong(uploadStartTime));
                                    uploadStatusModel.setUploadFinishTime(System.currentTimeMillis());
                                    uploadStatusModel.setUploadFailureReason("");
                                    // The upload length covers the whole payload: hub MAC bytes,
                                    // the one type byte and the record bytes. With an empty hub
                                    // MAC and a 100-byte record, it is 101.
                                    uploadStatusModel.setUploadDataLength(outputStream.toByteArray().length);


                                    // The log entry is saved before the row is deleted, because
                                    // saveDataUploadDownloadLog reads the download figures from
                                    // that same record.
                                    if (sqLiteDeviceData != null) {
                                        uploadStatusModel.setMacAddress(sqLiteDeviceData.getMacAddress());
                                        saveDataUploadDownloadLog(true, uploadStatusModel);
                                        MyBugfender.Log.d(TAG, "Uploaded Success Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress(), MyBugfender.LogType.QA);
                                        sqLiteDeviceData.delete(context);
                                    }
                                    if (sqLiteLocalImageModel != null) {
                                        uploadStatusModel.setMacAddress(sqLiteLocalImageModel.getMacAddress());
                                        saveDataUploadDownloadLog(true, uploadStatusModel);
                                        MyBugfender.Log.d(TAG, "Uploaded Success ImageData ID :" + sqLiteLocalImageModel.getId() + " MacAddress : " + sqLiteLocalImageModel.getMacAddress(), MyBugfender.LogType.QA);
                                        sqLiteLocalImageModel.delete(context);
                                    }

                                    // The caller's onSuccess fires once per uploaded record. After
                                    // the last one, CallbackUtils reports that everything was
                                    // uploaded and receives the semaphore. Otherwise the next
                                    // record is sent while the permit stays held.
                                    if (isDataAvailableForUpload()) {
                                        callback.onSuccess(uploadStatusModel, httpModel);
                                        uploadDeviceDataImage(semaphore, Username, callback);
                                    } else {
                                        callback.onSuccess(uploadStatusModel, httpModel);
                                        CallbackUtils.onUploadCallbackAllDataUploaded(semaphore, callback);
                                    }

                                } else {
                                    semaphore.release();
                                }
                            }

                            @Override
                            protected void onFailure(HttpModel httpModel) {
                                if (callback != null) {
                                    int responseCode = 0;
                                    String message = "";
                                    Exception exception = null;
                                    if (httpModel != null) {
                                        responseCode = httpModel.getStatusCode();
                                        exception = httpModel.getException();
                                        if (httpModel.getException() != null) {
                                            message = httpModel.getException().getMessage();
                                        }
                                    }


                                    // A failure still writes a log row, whose reason is "Status
                                    // Code : " plus the code and message, for example "Status Code
                                    // : 500 Server error". The record is not deleted, so it is
                                    // sent first on the next uploadData call.
                                    UploadStatusModel uploadStatusModel = new UploadStatusModel();
                                    uploadStatusModel.setUploadStartTime(Long.parseLong(uploadStartTime));
                                    uploadStatusModel.setUploadFinishTime(System.currentTimeMillis());
                                    uploadStatusModel.setUploadFailureReason("Status Code : " + responseCode + " " + message);
                                    uploadStatusModel.setUploadDataLength(outputStream.toByteArray().length);

                                    if (sqLiteDeviceData != null) {
                                        uploadStatusModel.setMacAddress(sqLiteDeviceData.getMacAddress());
                                        saveDataUploadDownloadLog(false, uploadStatusModel);
                                    }
                                    if (sqLiteLocalImageModel != null) {
                                        uploadStatusModel.setMacAddress(sqLiteLocalImageModel.getMacAddress());
                                        saveDataUploadDownloadLog(false, uploadStatusModel);
                                    }

                                    CallbackUtils.onUploadFailCallbackFailure(semaphore, callback, uploadStatusModel, message, responseCode, exception);
                                }
                            }
                        };


                        HttpTaskAsync httpTaskAsync = new HttpTaskAsync(null, uploadTask);

                        httpTaskAsync.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                        // The content type chosen above goes with the request. The query string is
                        // the same as for the ping upload.
                        httpTaskAsync.executeFromThreadPool(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Controllers/DataUploader.ashx" +
                                "?bdToken=" + SPreferences.getBdToken(context) +
                                "&userName=" + Utils.getURLEncode(Username) +
                                "&sdkVersion=" + Utils.getURLEncode("8.8") +
                                "&appName=" + Utils.getURLEncode(TextUtils.isEmpty(appName) ? "" : appName) +
                                "&appVersion=" + Utils.getURLEncode(TextUtils.isEmpty(appVersion) ? "" : appVersion),
                                outputStream.toByteArray(), contentType);


                    } else {
                        String message = "Data not available for upload.";
                        CallbackUtils.onUploadFailCallbackFailure(semaphore, callback, null, message, 0, new Exception(message));
                    }

                } else {
                    String message = "Data not available for upload.";
                    CallbackUtils.onUploadFailCallbackFailure(semaphore, callback, null, message, 0, new Exception(message));
                }

            } else {
                String message = "Data not available for upload.";
                CallbackUtils.onUploadFailCallbackFailure(semaphore, callback, null, message, 0, new Exception(message));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            String message = "Data not available for upload.";
            CallbackUtils.onUploadFailCallbackFailure(semaphore, callback, null, message, 0, new Exception(message));
        }
    }


    /**
     * Save Device Upload Download Log to local storage for uploading the logs to the cloud.
     */
    private synchronized void saveDataUploadDownloadLog(boolean isUploaded, UploadStatusModel uploadStatusModel) {
        MyBugfender.Log.d(TAG, "saveDataUploadDownloadLog", MyBugfender.LogType.QA);
        // Does nothing when neither record field is set. Only one of them is set per round, so
        // each upload attempt writes at most one log row, recorded with data type 1 for event rows
        // and 2 for image rows.
        if (sqLiteDeviceData != null || sqLiteLocalImageModel != null) {
            if (context != null) {
                if (isUploaded) {
                    SqLiteDataUploadDownloadLog sqLiteDataUploadDownloadLog = new SqLiteDataUploadDownloadLog();
                    sqLiteDataUploadDownloadLog.setMacAddress(uploadStatusModel.getMacAddress());
                    if (sqLiteDeviceData != null) {
                        sqLiteDataUploadDownloadLog.setDataType(1);
                        // The download figures of the record are copied into both the log row and
                        // the UploadStatusModel, so the callback that receives the model sees them
                        // too. The record keeps them as strings, and Long.valueOf parses them, so
                        // a non-numeric value throws here.
                        uploadStatusModel.setDownloadStartTime(Long.valueOf(sqLiteDeviceData.getDownloadStartTime()));
                        sqLiteDataUploadDownloadLog.setDownloadStartTime(sqLiteDeviceData.getDownloadStartTime());
                        uploadStatusModel.setDownloadFinishTime(Long.valueOf(sqLiteDeviceData.getDownloadFinishTime()));
                        sqLiteDataUploadDownloadLog.setDownloadFinishTime(sqLiteDeviceData.getDownloadFinishTime());
                        uploadStatusModel.setDownloadFailureReason(sqLiteDeviceData.getDownloadFailureReason());
                        sqLiteDataUploadDownloadLog.setDownloadFailureReason(sqLiteDeviceData.getDownloadFailureReason());
                        uploadStatusModel.setDownloadDataLength(Long.valueOf(sqLiteDeviceData.getDownloadDataLength()));
                        sqLiteDataUploadDownloadLog.setDownloadDataLength(sqLiteDeviceData.getDownloadDataLength());
                        uploadStatusModel.setDownloadRecordCount(Long.valueOf(sqLiteDeviceData.getDownloadRecordCount()));
                        sqLiteDataUploadDownloadLog.setDownloadRecordCount(sqLiteDeviceData.getDownloadRecordCount());
                    } else if (sqLiteLocalImageModel != null) {
                        sqLiteDataUploadDownloadLog.setDataType(2);
                        uploadStatusModel.setDownloadStartTime(Long.valueOf(sqLiteLocalImageModel.getDownloadStartTime()));
                        sqLiteDataUploadDownloadLog.setDownloadStartTime(sqLiteLocalImageModel.getDownloadStartTime());
                        uploadStatusModel.setDownloadFinishTime(Long.valueOf(sqLiteLocalImageModel.getDownloadFinishTime()));
                        sqLiteDataUploadDownloadLog.setDownloadFinishTime(sqLiteLocalImageModel.getDownloadFinishTime());
                        uploadStatusModel.setDownloadFailureReason(sqLiteLocalImageModel.getDownloadFailureReason());
                        sqLiteDataUploadDownloadLog.setDownloadFailureReason(sqLiteLocalImageModel.getDownloadFailureReason());
                        uploadStatusModel.setDownloadDataLength(Long.valueOf(sqLiteLocalImageModel.getDownloadDataLength()));
                        sqLiteDataUploadDownloadLog.setDownloadDataLength(sqLiteLocalImageModel.getDownloadDataLength());
                        uploadStatusModel.setDownloadRecordCount(Long.valueOf(sqLiteLocalImageModel.getDownloadRecordCount()));
                        sqLiteDataUploadDownloadLog.setDownloadRecordCount(sqLiteLocalImageModel.getDownloadRecordCount());
                    }
                    // The success row gets an empty failure reason. Upload timings and length are
                    // stored as strings, and the upload record count is always written as 0.
                    sqLiteDataUploadDownloadLog.setUploadStartTime(String.valueOf(uploadStatusModel.getUploadStartTime()));
                    sqLiteDataUploadDownloadLog.setUploadFinishTime(String.valueOf(uploadStatusModel.getUploadFinishTime()));
                    sqLiteDataUploadDownloadLog.setUploadFailureReason("");
                    sqLiteDataUploadDownloadLog.setUploadDataLength(String.valueOf(uploadStatusModel.getUploadDataLength()));
                    sqLiteDataUploadDownloadLog.setUploadRecordCount(String.valueOf(0));
                    sqLiteDataUploadDownloadLog.save(context);
                } else {
                    // Same as the success branch, except that the failure reason from the
                    // UploadStatusModel is stored instead of an empty string.
                    SqLiteDataUploadDownloadLog sqLiteDataUploadDownloadLog = new SqLiteDataUploadDownloadLog();
                    sqLiteDataUploadDownloadLog.setMacAddress(uploadStatusModel.getMacAddress());
                    if (sqLiteDeviceData != null) {
                        sqLiteDataUploadDownloadLog.setDataType(1);
                        uploadStatusModel.setDownloadStartTime(Long.valueOf(sqLiteDeviceData.getDownloadStartTime()));
                        sqLiteDataUploadDownloadLog.setDownloadStartTime(sqLiteDeviceData.getDownloadStartTime());
                        uploadStatusModel.setDownloadFinishTime(Long.valueOf(sqLiteDeviceData.getDownloadFinishTime()));
                        sqLiteDataUploadDownloadLog.setDownloadFinishTime(sqLiteDeviceData.getDownloadFinishTime());
                        uploadStatusModel.setDownloadFailureReason(sqLiteDeviceData.getDownloadFailureReason());
                        sqLiteDataUploadDownloadLog.setDownloadFailureReason(sqLiteDeviceData.getDownloadFailureReason());
                        uploadStatusModel.setDownloadDataLength(Long.valueOf(sqLiteDeviceData.getDownloadDataLength()));
                        sqLiteDataUploadDownloadLog.setDownloadDataLength(sqLiteDeviceData.getDownloadDataLength());
                        uploadStatusModel.setDownloadRecordCount(Long.valueOf(sqLiteDeviceData.getDownloadRecordCount()));
                        sqLiteDataUploadDownloadLog.setDownloadRecordCount(sqLiteDeviceData.getDownloadRecordCount());
                    } else if (sqLiteLocalImageModel != null) {
                        sqLiteDataUploadDownloadLog.setDataType(2);
                        uploadStatusModel.setDownloadStartTime(Long.valueOf(sqLiteLocalImageModel.getDownloadStartTime()));
                        sqLiteDataUploadDownloadLog.setDownloadStartTime(sqLiteLocalImageModel.getDownloadStartTime());
                        uploadStatusModel.setDownloadFinishTime(Long.valueOf(sqLiteLocalImageModel.getDownloadFinishTime()));
                        sqLiteDataUploadDownloadLog.setDownloadFinishTime(sqLiteLocalImageModel.getDownloadFinishTime());
                        uploadStatusModel.setDownloadFailureReason(sqLiteLocalImageModel.getDownloadFailureReason());
                        sqLiteDataUploadDownloadLog.setDownloadFailureReason(sqLiteLocalImageModel.getDownloadFailureReason());
                        uploadStatusModel.setDownloadDataLength(Long.valueOf(sqLiteLocalImageModel.getDownloadDataLength()));
                        sqLiteDataUploadDownloadLog.setDownloadDataLength(sqLiteLocalImageModel.getDownloadDataLength());
                        uploadStatusModel.setDownloadRecordCount(Long.valueOf(sqLiteLocalImageModel.getDownloadRecordCount()));
                        sqLiteDataUploadDownloadLog.setDownloadRecordCount(sqLiteLocalImageModel.getDownloadRecordCount());
                    }
                    sqLiteDataUploadDownloadLog.setUploadStartTime(String.valueOf(uploadStatusModel.getUploadStartTime()));
                    sqLiteDataUploadDownloadLog.setUploadFinishTime(String.valueOf(uploadStatusModel.getUploadFinishTime()));
                    sqLiteDataUploadDownloadLog.setUploadFailureReason(uploadStatusModel.getUploadFailureReason());
                    sqLiteDataUploadDownloadLog.setUploadDataLength(String.valueOf(uploadStatusModel.getUploadDataLength()));
                    sqLiteDataUploadDownloadLog.setUploadRecordCount(String.valueOf(0));
                    sqLiteDataUploadDownloadLog.save(context);
                }
                MyBugfender.Log.d(TAG, "Device data upload download saved", MyBugfender.LogType.NONE);
            }
        }

    }


    /**
     * Checks whether any device log data is available in local storage for upload to the cloud.
     */
    public synchronized boolean isDataUploadDownloadLogAvailableForUpload() {
        if (context != null) {
            try {
                // True when at least one log row is stored. A database exception or a missing
                // context gives false.
                return getDataUploadDownloadLogCount() > 0;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized long getDataUploadDownloadLogCount() {
        if (context != null) {
            try {
                SqLiteDataUploadDownloadLog sqLiteDataUploadDownloadLog = new SqLiteDataUploadDownloadLog();
                return sqLiteDataUploadDownloadLog.count(context);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return 0;
    }


    /**
     * Upload Device Upload Download Log Data to the cloud.
     *
     * @param Username Username is A required parameter to specify the UserName for identifying.
     * @param callback data upload callback.
     */
    public synchronized boolean uploadDataUploadDownloadLog(String Username,
                                                            WSStringProgressCallback callback) {
        try {
            if (uploadDataUploadDownloadLogSemaphore != null
                    && !uploadDataUploadDownloadLogSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "UploadDataUploadDownloadLog Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(uploadDataUploadDownloadLogSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(uploadDataUploadDownloadLogSemaphore, context, callback)) {
                // Unlike the binary uploads, this chain needs the hub MAC as text, because it is
                // sent as a form field rather than as leading payload bytes.
                if (isDataUploadDownloadLogAvailableForUpload()) {
                    if (context != null) {

                        try {
                            hubMacAddress = Utils.getWIFIMacAddress(context);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            hubMacAddress = "";
                        }

                        uploadDataUploadDownloadLogStatus(uploadDataUploadDownloadLogSemaphore, Username, callback);
                        return true;
                    }
                }
                String message = "Data not available for upload.";
                CallbackUtils.onCallbackFailure(uploadDataUploadDownloadLogSemaphore, callback, message, 0, new Exception(message));
            }
        }
        return true;
    }

    private synchronized void uploadDataUploadDownloadLogStatus(final Semaphore semaphore,
                                                                final String Username,
                                                                final WSStringProgressCallback callback) {
        try {
            if (callback != null) {
                if (context != null) {
                    // Sends one log row per request and recurses from the success handler until
                    // the table is empty, holding uploadDataUploadDownloadLogSemaphore for the
                    // whole chain.
                    if (isDataUploadDownloadLogAvailableForUpload()) {

                        // Form post: bdToken always; userName and gwMac only when non-empty; and
                        // data, holding a JSON array with one log object.
                        List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
                        params.add(new org.apache.http.message.BasicNameValuePair("bdToken", SPreferences.getBdToken(context)));
                        if (!TextUtils.isEmpty(Username)) {
                            params.add(new org.apache.http.message.BasicNameValuePair("userName", Username));
                        }
                        if (!TextUtils.isEmpty(hubMacAddress)) {
                            params.add(new org.apache.http.message.BasicNameValuePair("gwMac", hubMacAddress));
                        }

                        sqLiteDataUploadDownloadLog = null;
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        // Only the first row the list returns is sent. If no row comes back, the
                        // array holds one empty object and the field stays null, so a successful
                        // response deletes nothing.
                        List<SqLiteDataUploadDownloadLog> sqLiteDataUploadDownloadLogs = new SqLiteDataUploadDownloadLog().list(context, 1);
                        if (sqLiteDataUploadDownloadLogs != null && sqLiteDataUploadDownloadLogs.size() > 0) {
                            sqLiteDataUploadDownloadLog = sqLiteDataUploadDownloadLogs.get(0);
                            callback.onProgress(getDataUploadDownloadLogCount(), sqLiteDataUploadDownloadLog.getMacAddress() + " Log Data Uploading...");
                            MyBugfender.Log.d(TAG, "Uploading Log Data ID :" + sqLiteDataUploadDownloadLog.getId() + " MacAddress : " + sqLiteDataUploadDownloadLog.getMacAddress(), MyBugfender.LogType.QA);
                            jsonObject.put("deviceMacaddress", sqLiteDataUploadDownloadLog.getMacAddress());
                            // Stored timings and lengths are parsed back to numbers with
                            // Long.parseLong. A non-numeric or null string throws, and the outer
                            // catch reports "Data not available for upload." without sending.
                            // Failure reasons are sent as stored strings.
                            jsonObject.put("downloadStartTime", Long.parseLong(sqLiteDataUploadDownloadLog.getDownloadStartTime()));
                            jsonObject.put("downloadFinishTime", Long.parseLong(sqLiteDataUploadDownloadLog.getDownloadFinishTime()));
                            jsonObject.put("downloadFailureReason", sqLiteDataUploadDownloadLog.getDownloadFailureReason());
                            jsonObject.put("downloadDataLength", Long.parseLong(sqLiteDataUploadDownloadLog.getDownloadDataLength()));
                            jsonObject.put("downloadRecordCount", Long.parseLong(sqLiteDataUploadDownloadLog.getDownloadRecordCount()));
                            jsonObject.put("uploadStartTime", Long.parseLong(sqLiteDataUploadDownloadLog.getUploadStartTime()));
                            jsonObject.put("uploadFinishTime", Long.parseLong(sqLiteDataUploadDownloadLog.getUploadFinishTime()));
                            jsonObject.put("uploadFailureReason", sqLiteDataUploadDownloadLog.getUploadFailureReason());
                            jsonObject.put("uploadDataLength", Long.parseLong(sqLiteDataUploadDownloadLog.getUploadDataLength()));
                            jsonObject.put("uploadRecordCount", Long.parseLong(sqLiteDataUploadDownloadLog.getUploadRecordCount()));
                        }

                        jsonArray.put(jsonObject);
                        params.add(new org.apache.http.message.BasicNameValuePair("data", jsonArray.toString()));

                        HttpModelDeviceDataUploadTask uploadTask = new HttpModelDeviceDataUploadTask() {
                            @Override
                            public Context getContext() {
                                return context;
                            }

                            @Override
                            protected void onSuccess(HttpModel httpModel) {
                                if (context != null) {
                                    try {
                                        // A response given to onSuccess is still checked. A JSON
                                        // body with success set to false ends the chain as a
                                        // failure, using the server's message when present, and
                                        // keeps the row. A body that cannot be parsed as JSON is
                                        // only logged and treated as success.
                                        if (httpModel != null && !TextUtils.isEmpty(httpModel.getResponse())) {
                                            JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                                            if (jsonObject.has("success") && !jsonObject.optBoolean("success", false)) {
                                                String message = "Response not get from server";
                                                if (jsonObject.has("message")) {
                                                    message = jsonObject.optString("message", "Response not get from server");
                                                }
                                                CallbackUtils.onCallbackFailure(semaphore, callback, message, httpModel.getStatusCode(), new Exception(message));
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }

                                    // The sent row is deleted before the next availability check,
                                    // so the recursion moves on. When no rows remain, the string
                                    // success callback ends the chain and receives the semaphore.
                                    if (sqLiteDataUploadDownloadLog != null) {
                                        MyBugfender.Log.d(TAG, "Uploaded Log Success Data ID :" + sqLiteDataUploadDownloadLog.getId() + " MacAddress : " + sqLiteDataUploadDownloadLog.getMacAddress(), MyBugfender.LogType.QA);
                                        sqLiteDataUploadDownloadLog.delete(context);
                                    }
                                    if (isDataUploadDownloadLogAvailableForUpload()) {
                                        uploadDataUploadDownloadLogStatus(semaphore, Username, callback);
                                    } else {
                                        CallbackUtils.onStringCallbackSuccess(semaphore, callback, httpModel);
                                    }
                                } else {
                                    semaphore.release();
                                }
                            }

                            @Override
                            protected void onFailure(HttpModel httpModel) {

                                // This handler does not check the context, so it calls
                                // CallbackUtils in every case. The unsent row stays stored and is
                                // sent first on the next call.
                                int responseCode = 0;
                                String message = "";
                                Exception exception = null;
                                if (httpModel != null) {
                                    responseCode = httpModel.getStatusCode();
                                    exception = httpModel.getException();
                                    // The response body is used as the message only when the
                                    // exception has no message of its own. Otherwise the
                                    // exception message is used.
                                    if (httpModel.getException() != null && !TextUtils.isEmpty(exception.getMessage())) {
                                        message = exception.getMessage();
                                    } else {
                                        message = httpModel.getResponse();
                                    }
                                }
                                CallbackUtils.onCallbackFailure(semaphore, callback, message, responseCode, exception);
                            }
                        };
                        HttpTaskAsync httpTaskAsync = new HttpTaskAsync(null, uploadTask);

                        httpTaskAsync.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                        // The endpoint path comes from WSDataUploadDownloadLogStatus.getURL(),
                        // appended to the base URL for the stored server index. The params list is
                        // sent as the form body.
                        httpTaskAsync.executeFromThreadPool(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + WSDataUploadDownloadLogStatus.getURL(), params, "");

                    } else {
                        String message = "Data not available for upload.";
                        CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                    }
                } else {
                    String message = "Data not available for upload.";
                    CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                }
            } else {
                String message = "Data not available for upload.";
                CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            String message = "Data not available for upload.";
            CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
        }
    }


    /**
     * Get remote commands from Server.
     *
     * @param UserName                 UserName for identifying.
     * @param PreviousDataDeleteEnable If true its delete the previous data.
     * @param OutletCodes Name of the outlet codes
     * @param callback                 Remote Commands Callback.
     */
    public synchronized boolean downloadRemoteCommands(String UserName,
                                                       boolean PreviousDataDeleteEnable,
                                                       String[] OutletCodes,
                                                       WSBinaryCallback callback) {
        try {
            if (downloadRemoteCommandsSemaphore != null
                    && !downloadRemoteCommandsSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "DownloadRemoteCommands Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Runs under its own semaphore. It is the only web-service request here that also receives
        // the app name and version read at construction.
        if (isInitAvailable(downloadRemoteCommandsSemaphore, context, UserName, callback)) {
            if (isNetworkAvailable(downloadRemoteCommandsSemaphore, context, callback)) {
                if (context != null) {
                    new WSRemoteCommands(downloadRemoteCommandsSemaphore,
                            context,
                            UserName,
                            appName,
                            appVersion,
                            PreviousDataDeleteEnable,
                            OutletCodes,
                            callback).executeFromThreadPool("downloadRemoteCommands");
                }
            }
        }
        return true;
    }

    /**
     * Checks whether any executed remote command status is available in local storage for upload to the cloud.
     */
    public synchronized boolean isRemoteCommandsExecutedStatusAvailableForUpload() {
        if (context != null) {
            try {
                return getRemoteCommandsExecutedStatusCount() > 0;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    private synchronized long getRemoteCommandsExecutedStatusCount() {
        if (context != null) {
            try {
                // Counts only rows whose ExecutedAt is greater than 0. Commands with ExecutedAt of
                // 0 or less are neither counted nor uploaded by the status chain.
                List<SqLiteDeviceCommand> sqLiteDeviceCommands = new SqLiteDeviceCommand().list(context, 0, "ExecutedAt > 0", null);
                return sqLiteDeviceCommands.size();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Upload Remote Commands DataStatus to Server.
     *
     * @param Username Username is A required parameter to specify the UserName for identifying.
     * @param callback data upload callback.
     */
    public synchronized boolean uploadRemoteCommandsStatus(String Username,
                                                           WSBinaryProgressCallback callback) {

        try {
            if (uploadRemoteCommandsStatusSemaphore != null
                    && !uploadRemoteCommandsStatusSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "UploadRemoteCommandsStatus Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (isInitAvailable(uploadRemoteCommandsStatusSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(uploadRemoteCommandsStatusSemaphore, context, callback)) {
                // Refreshes hubMacAddressHex once per chain before the first request. When no
                // executed command exists, the permit is handed back through a failure callback
                // and the method still returns true.
                if (isRemoteCommandsExecutedStatusAvailableForUpload()) {
                    if (context != null) {
                        try {
                            hubMacAddressHex = Utils.hexToBytes(Utils.getWIFIMacAddress(context));
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            hubMacAddressHex = new byte[0];
                        }
                        uploadRemoteCommandsStatusDataRepeat(uploadRemoteCommandsStatusSemaphore, Username, callback);
                        return true;
                    }
                }
                String message = "Remote Commands Status not available for upload.";
                CallbackUtils.onCallbackFailure(uploadRemoteCommandsStatusSemaphore, callback, message, 0, new Exception(message));
            }
        }
        return true;
    }

    private synchronized void uploadRemoteCommandsStatusDataRepeat(final Semaphore semaphore,
                                                                   final String Username,
                                                                   final WSBinaryProgressCallback callback) {
        try {
            if (callback != null) {
                if (context != null) {
                    // Sends one executed command per request and recurses on success until no
                    // executed command remains. uploadRemoteCommandsStatusSemaphore stays held for
                    // the whole chain.
                    if (isRemoteCommandsExecutedStatusAvailableForUpload()) {

                        sqLiteDeviceCommandModel = null;
                        SqLiteDeviceCommand sqLiteDeviceCommand = null;
                        List<SqLiteDeviceCommand> sqLiteDeviceCommands = new SqLiteDeviceCommand().list(context, 1, "ExecutedAt > 0", null);
                        if (sqLiteDeviceCommands != null && sqLiteDeviceCommands.size() > 0) {
                            sqLiteDeviceCommand = sqLiteDeviceCommands.get(0);
                        }

                        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        if (sqLiteDeviceCommand != null) {
                            // Progress shows the executed commands still stored, including this
                            // one, with the MAC formatted by Utils.getMacFormat.
                            callback.onProgress(getRemoteCommandsExecutedStatusCount(), Utils.getMacFormat(sqLiteDeviceCommand.getMacAddress()) + " RemoteCommands Status Data Uploading...");
                            sqLiteDeviceCommandModel = sqLiteDeviceCommand;

                            // Payload header: hub MAC bytes, the byte 3, then an unsigned 16-bit
                            // count of 1, matching the single command record that follows.
                            outputStream.write(hubMacAddressHex);
                            outputStream.write(3);
                            BinaryReader.writeUInt16(outputStream, 1);

                            if (sqLiteDeviceCommandModel != null) {
                                String mac = sqLiteDeviceCommandModel.getMacAddress();
                                // A missing MAC is replaced by twelve zero hex digits, so the
                                // record still starts with a MAC field of the length hexToBytes
                                // gives for twelve digits.
                                if (mac == null || mac.length() == 0) {
                                    mac = "000000000000";
                                }
                                outputStream.write(Utils.hexToBytes(mac));
                                // Command fields: both command ids and executedAt as unsigned
                                // 32-bit values, isSuccess as a byte 1 or 0, then the value and
                                // result strings and the modifying user id. The value is sent only
                                // when the command id is 0 or less, and otherwise a null string
                                // takes its place. Example: id 15 sends null, id 0 sends the
                                // stored value.
                                BinaryReader.writeUInt32(outputStream, sqLiteDeviceCommandModel.getSmartDeviceCommandId());
                                BinaryReader.writeUInt32(outputStream, sqLiteDeviceCommandModel.getSmartDeviceTypeCommandId());
                                outputStream.write((byte) (sqLiteDeviceCommandModel.getIsSuccess() ? 1 : 0));
                                BinaryReader.writeUInt32(outputStream, sqLiteDeviceCommandModel.getExecutedAt());
                                String value = sqLiteDeviceCommandModel.getSmartDeviceCommandId() > 0 ? null : sqLiteDeviceCommandModel.getValue();
                                BinaryReader.writeString(outputStream, value);
                                BinaryReader.writeString(outputStream, sqLiteDeviceCommandModel.getResult());
                                BinaryReader.writeUInt32(outputStream, sqLiteDeviceCommandModel.getModifiedByUserId());
                            }

                            HttpTaskAsync httpTaskAsync = new HttpTaskAsync(null, new HttpModelDeviceDataBinaryUploadTask() {
                                @Override
                                public Context getContext() {
                                    return context;
                                }

                                @Override
                                protected void onSuccess(HttpModel httpModel) {
                                    // Deletes the sent command row, then either sends the next
                                    // executed command or ends the chain with the binary success
                                    // callback. A cleared context only releases the permit.
                                    if (context != null) {
                                        if (sqLiteDeviceCommandModel != null) {
                                            MyBugfender.Log.d(TAG, "Uploaded Success RemoteCommand Status ID :" + sqLiteDeviceCommandModel.getId() +
                                                    " MacAddress : " + Utils.getMacFormat(sqLiteDeviceCommandModel.getMacAddress()));

                                            sqLiteDeviceCommandModel.delete(context);
                                        }

                                        if (isRemoteCommandsExecutedStatusAvailableForUpload()) {
                                            uploadRemoteCommandsStatusDataRepeat(semaphore, Username, callback);
                                        } else {
                                            CallbackUtils.onBinaryCallbackSuccess(semaphore, callback, httpModel);
                                        }
                                    } else {
                                        semaphore.release();
                                    }
                                }

                                @Override
                                protected void onFailure(HttpModel httpModel) {
                                    // Like the log handler, this does not look at the context. The
                                    // failed row remains and is sent first on the next call.
                                    int responseCode = 0;
                                    String message = "";
                                    Exception exception = null;
                                    if (httpModel != null) {
                                        responseCode = httpModel.getStatusCode();
                                        exception = httpModel.getException();
                                        if (httpModel.getException() != null) {
                                            message = httpModel.getException().getMessage();
                                        }
                                    }
                                    CallbackUtils.onCallbackFailure(semaphore, callback, message, responseCode, exception);
                                }
                            });

                            httpTaskAsync.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                            httpTaskAsync.executeFromThreadPool(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Controllers/DataUploader.ashx" +
                                    "?bdToken=" + SPreferences.getBdToken(context) +
                                    "&userName=" + Utils.getURLEncode(Username) +
                                    "&sdkVersion=" + Utils.getURLEncode("8.8") +
                                    "&appName=" + Utils.getURLEncode(TextUtils.isEmpty(appName) ? "" : appName) +
                                    "&appVersion=" + Utils.getURLEncode(TextUtils.isEmpty(appVersion) ? "" : appVersion),
                                    outputStream.toByteArray(), "application/octet-stream");

                        }
                    } else {
                        String message = "Remote Commands Status not available for upload.";
                        CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                    }

                } else {
                    String message = "Remote Commands Status not available for upload.";
                    CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
                }

            } else {
                String message = "Remote Commands Status not available for upload.";
                CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            String message = "Remote Commands Status not available for upload.";
            CallbackUtils.onCallbackFailure(semaphore, callback, message, 0, new Exception(message));
        }
    }

    /**
     * Clear Device Data and Images from local storage.
     */
    public synchronized boolean clearDataFromStorage() {
        if (context != null) {
            try {
                // Presence is measured before deleting, because the result depends on it. If both
                // tables had rows, both deletes must succeed. If only one had rows, its delete
                // result is returned. If neither had rows, the method returns false after both
                // calls. Example: only images stored and the image delete returns true gives true,
                // whatever the event delete returned.
                boolean eventDataAvailable = isEventDataAvailableForUpload();
                boolean imageDataAvailable = isImageDataAvailableForUpload();
                SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
                boolean sqLiteDeviceDataBoolean = sqLiteDeviceData.delete(context);
                SqLiteLocalImageModel sqLiteLocalImageModel = new SqLiteLocalImageModel();
                boolean sqLiteLocalImageModelBoolean = sqLiteLocalImageModel.delete(context);
                if (eventDataAvailable && imageDataAvailable) {
                    return sqLiteDeviceDataBoolean && sqLiteLocalImageModelBoolean;
                } else {
                    if (eventDataAvailable) {
                        return sqLiteDeviceDataBoolean;
                    } else if (imageDataAvailable) {
                        return sqLiteLocalImageModelBoolean;
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }

        }
        return false;
    }

    /**
     * Check Cooler Association
     *
     * @param Username    UserName for identifying.
     * @param coolerSerial Serial number of the cooler
     * @param callback    check cooler association Callback.
     */
    public synchronized boolean checkCoolerAssociation(String Username,
                                                       String coolerSerial,
                                                       WSCoolerCallback callback) {
        try {
            if (checkCoolerAssociationSemaphore != null
                    && !checkCoolerAssociationSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "CheckCoolerAssociation Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Same permit and validation pattern; the cooler serial is handed to
        // WSCheckCoolerAssociation together with the semaphore.
        if (isInitAvailable(checkCoolerAssociationSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(checkCoolerAssociationSemaphore, context, callback)) {
                if (context != null) {
                    new WSCheckCoolerAssociation(checkCoolerAssociationSemaphore,
                            context,
                            Username,
                            coolerSerial,
                            callback).executeFromThreadPool("checkCoolerAssociation");
                }
            }
        }
        return true;
    }

    /**
     * Check Device Association
     *
     * @param Username     UserName for identifying.
     * @param deviceSerial Serial number of the Device
     * @param callback     check device association Callback
     */
    public synchronized boolean checkDeviceAssociation(String Username,
                                                       String deviceSerial,
                                                       WSDeviceCallback callback) {
        try {
            if (checkDeviceAssociationSemaphore != null
                    && !checkDeviceAssociationSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "CheckDeviceAssociation Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Same pattern under checkDeviceAssociationSemaphore; the device serial goes to
        // WSCheckDeviceAssociation with the semaphore.
        if (isInitAvailable(checkDeviceAssociationSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(checkDeviceAssociationSemaphore, context, callback)) {
                if (context != null) {
                    new WSCheckDeviceAssociation(checkDeviceAssociationSemaphore,
                            context,
                            Username,
                            deviceSerial,
                            callback).executeFromThreadPool("checkDeviceAssociation");

                }
            }
        }
        return true;
    }

    /**
     * Do Device to Cooler Association
     *
     * @param Username          UserName for identifying.
     * @param coolerSerial      Serial number of the Cooler
     * @param deviceMACAddress  MAC address of the device.
     * @param callback          Do Association Callback
     */
    public synchronized boolean doAssociation(String Username,
                                              String coolerSerial,
                                              String deviceMACAddress,
                                              WSAssociationCallback callback) {
        try {
            if (doAssociationSemaphore != null
                    && !doAssociationSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "DoAssociation Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Association requests each use their own semaphore, so a do-association and a
        // remove-association can be in flight at the same time, but never two of the same kind.
        if (isInitAvailable(doAssociationSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(doAssociationSemaphore, context, callback)) {
                if (context != null) {
                    new WSDoAssociation(doAssociationSemaphore,
                            context,
                            Username,
                            coolerSerial,
                            deviceMACAddress,
                            callback).executeFromThreadPool("doAssociation");
                }
            }
        }
        return true;
    }


    /**
     * Remove Device association from Cooler
     *
     * @param Username          UserName for identifying.
     * @param coolerSerial      Serial number of the Cooler
     * @param deviceMACAddress  MAC address of the device.
     * @param callback          Remove Association Callback
     */
    public synchronized boolean removeAssociation(String Username,
                                                  String coolerSerial,
                                                  String deviceMACAddress,
                                                  WSRemoveAssociationCallback callback) {
        try {
            if (removeAssociationSemaphore != null
                    && !removeAssociationSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "RemoveAssociation Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // The cooler serial and device MAC are passed unchanged to WSRemoveAssociation, which runs
        // on the thread pool with removeAssociationSemaphore.
        if (isInitAvailable(removeAssociationSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(removeAssociationSemaphore, context, callback)) {
                if (context != null) {
                    new WSRemoveAssociation(removeAssociationSemaphore,
                            context,
                            Username,
                            coolerSerial,
                            deviceMACAddress,
                            callback).executeFromThreadPool("wsRemoveAssociation");
                }
            }
        }
        return true;
    }

    /**
     * Get Smart Device Type List
     *
     * @param Username    UserName for identifying.
     * @param callback    SmartDeviceType List Callback
     */
    public synchronized boolean getSmartDeviceTypeDFU(String Username,
                                                      WSStringCallback callback) {
        try {
            if (smartDeviceTypeDFUSemaphore != null
                    && !smartDeviceTypeDFUSemaphore.tryAcquire()) {
                MyBugfender.Log.d(TAG, "SmartDeviceTypeDFU Acquired");
                return false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Fetches the smart device type list through WSSmartDeviceType under its own semaphore.
        // This list is one of the tables resetData empties when the server changes.
        if (isInitAvailable(smartDeviceTypeDFUSemaphore, context, Username, callback)) {
            if (isNetworkAvailable(smartDeviceTypeDFUSemaphore, context, callback)) {
                if (context != null) {
                    new WSSmartDeviceType(smartDeviceTypeDFUSemaphore,
                            context,
                            Username,
                            callback).executeFromThreadPool("getSmartDeviceTypeDFU");
                }
            }
        }
        return true;
    }


    /**
     * Releasing the Database object.
     */
    public void onDestroy() {
        // The database helper is shut down first. If that throws, the context is not cleared and
        // the instance keeps working. Afterwards, HTTP handlers that check the context release
        // their permit without a callback, and new requests fail with "Context is Null" and status
        // 0.
        try {
            SQLiteHelper.onDestroy();
            this.context = null;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}

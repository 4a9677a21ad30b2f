/*
 * Rows queued in local SQLite tables (sensor readings, alarm records and device pings) are
 * uploaded either to a vision server or to a Dordelix endpoint, or are handed back to the app by
 * fetch calls that also delete what they return. Each of the five public upload and fetch methods
 * first tries to take a permit from its own static one-permit semaphore. It then starts an
 * AsyncTask on the thread pool, whose doInBackground checks settings and network and picks the
 * server from ClientSettings. The upload methods then send one batch, delete the rows the server
 * accepted and call themselves again while rows remain. Results go through CallbackUtils with the
 * semaphore attached; no code here calls release, so freeing a permit rests on CallbackUtils. Each
 * task's onPostExecute clears its instance field, which lets a later call on this instance start a
 * new task.
 */
package com.dordelix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import bugfender.sdk.MyLog;

import com.dordelix.ble.SmartDeviceType;
import com.dordelix.clienttype.dordelix.sqlite.SQLiteAlarmModel;
import com.dordelix.clienttype.dordelix.sqlite.SQLiteDordelixModel;
import com.dordelix.clienttype.dordelix.sqlite.SQLiteDordelixVisionDevicePingModel;
import com.dordelix.encryption.AES;
import com.dordelix.sdk.builder.AlarmSearchBy;
import com.dordelix.sdk.builder.SearchBy;
import com.dordelix.sdk.callback.DordelixAlarmResponseCallback;
import com.dordelix.sdk.callback.DordelixResponseCallback;
import com.dordelix.sdk.callback.WSCallback;
import com.dordelix.sdk.callback.WSStringProgressCallback;
import com.dordelix.sdk.model.DordelixAlarmData;
import com.dordelix.sdk.model.DordelixAlarmDataModel;
import com.dordelix.sdk.model.DordelixData;
import com.dordelix.sdk.model.DordelixDataModel;
import com.dordelix.sdk.model.HttpModel;
import com.dordelix.sdk.webservice.CallbackUtils;
import com.dordelix.sdk.webservice.VHApiCallbackImpl;
import com.dordelix.sdk.webservice.VHCommonApi;
import com.dordelix.sqlite.SQLiteHelper;
import com.dordelix.utils.AlarmUtils;
import com.dordelix.utils.AppInfoUtils;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.FileUtils;
import com.dordelix.utils.JSONUtils;
import com.dordelix.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point for queue counts, uploads and fetches. A Context is needed for every
 * database, resource and network step. Once onDestroy clears it, the count methods return zero and
 * the availability checks inside the tasks fail.
 */
public final class DordelixServerAPI {

    /**
     * The fully qualified class name, used as the tag for every MyLog call in this class and its
     * inner tasks.
     */
    private final static String TAG = DordelixServerAPI.class.getName();
    /**
     * Set by the constructor and set to null by onDestroy. Most methods test it for null before
     * reading the database or resources, and the inner tasks read this same field through the
     * outer instance.
     */
    private Context context;
    /**
     * Filled once by the constructor through getAppName. Sent as the appName header on every
     * vision-server upload, and left as an empty string when the lookup throws.
     */
    private String appName = "";
    /**
     * Filled once by the constructor from the package versionName. Sent as the appVersion header
     * on vision uploads, and an empty string when the package lookup throws.
     */
    private String appVersion = "";
    /**
     * Holds the running ping task of this instance. It is set when uploadDevicePingData starts a
     * task and reset to null by that task's onPostExecute, and while it is non-null no further
     * ping task is created here.
     */
    private UploadDevicePingDataRepeat uploadDevicePingDataRepeat = null;
    /**
     * Same lifecycle as the ping task field, for the DordelixDeviceData upload task started by
     * uploadDeviceData.
     */
    private UploadDeviceDataRepeat uploadDeviceDataRepeat = null;
    /**
     * Same lifecycle, for the task started by fetchDeviceData. It is cleared only after the fetch
     * callback has already been made from the background thread.
     */
    private FetchDeviceDataRepeat fetchDeviceDataRepeat = null;
    /**
     * Same lifecycle, for the alarm upload task started by uploadDeviceAlarmData.
     */
    private UploadDeviceAlarmDataRepeat uploadDeviceAlarmDataRepeat = null;
    /**
     * Same lifecycle, for the alarm fetch task started by fetchDeviceAlarmData.
     */
    private FetchDeviceAlarmDataRepeat fetchDeviceAlarmDataRepeat = null;

    /**
     * One permit, so at most one ping upload holds the semaphore at a time in the whole process.
     */
    private static final int PING_MAX_AVAILABLE = 1;
    /**
     * The five semaphores are static, so one permit per kind of work is shared by every
     * DordelixServerAPI instance in the process. The task fields, such as
     * uploadDevicePingDataRepeat, belong to each instance. The semaphore is the only guard that
     * spans instances.
     */
    private final static Semaphore pingSemaphore = new Semaphore(PING_MAX_AVAILABLE, true);

    private static final int UPLOADDATA_MAX_AVAILABLE = 1;
    /**
     * The true argument makes the semaphore fair. The callers here use the untimed tryAcquire,
     * which takes a free permit at once regardless of fairness and never waits.
     */
    private final static Semaphore uploadDataSemaphore = new Semaphore(UPLOADDATA_MAX_AVAILABLE, true);

    private static final int FETCHDATA_MAX_AVAILABLE = 1;
    /**
     * Guards fetchDeviceData across instances. A second fetch while one holds the permit returns
     * false without starting work.
     */
    private final static Semaphore fetchDataSemaphore = new Semaphore(FETCHDATA_MAX_AVAILABLE, true);

    private static final int UPLOADALARMDATA_MAX_AVAILABLE = 1;
    /**
     * Guards alarm uploads. It is handed to both the Dordelix and the vision alarm paths, so only
     * one alarm upload of either kind runs at a time.
     */
    private final static Semaphore uploadAlarmDataSemaphore = new Semaphore(UPLOADALARMDATA_MAX_AVAILABLE, true);

    private static final int FETCHALARMDATA_MAX_AVAILABLE = 1;
    /**
     * Guards alarm fetches, the same way fetchDataSemaphore guards device data fetches.
     */
    private final static Semaphore fetchAlarmDataSemaphore = new Semaphore(FETCHALARMDATA_MAX_AVAILABLE, true);

    /**
     * Reads the app label and version once here. Every vision upload of this instance reuses them,
     * so a null context leaves both as empty strings.
     */
    public DordelixServerAPI(Context context) {
        this.context = context;

        getAppName();
        getAppVersion();
    }

    /**
     * Resolves a display name for the host app into appName. The order is the label resource, then
     * the literal non-localized label, then PackageManager.loadLabel when the result is empty. Any
     * exception logs and resets the name to an empty string.
     */
    private void getAppName() {
        try {
            if (context != null) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();

                if (applicationInfo != null) {
                    int stringId = applicationInfo.labelRes;
                    // labelRes of zero means the manifest label is a literal string rather than a
                    // resource, so nonLocalizedLabel is read. Any other id is looked up in the
                    // current locale through getString.
                    appName = (stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() :
                            context.getString(stringId));
                    if (TextUtils.isEmpty(appName)) {
                        // Fallback when the label above came out empty; loadLabel asks the
                        // PackageManager for the label.
                        appName = (String) applicationInfo.loadLabel(context.getPackageManager());
                    }
                } else {
                    // Reached only when getApplicationInfo returned null. The code tries a
                    // PackageManager lookup by package name, and a NameNotFoundException is
                    // swallowed so the "Unknown" fallback below applies.
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    // With no ApplicationInfo available the name becomes "Unknown". Otherwise it
                    // is the label the PackageManager reports.
                    appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, "App Name not found", e);
            appName = "";
        }
    }

    private void getAppVersion() {
        try {
            if (context != null) {
                // Looks up this app's own package with flags 0. versionName is copied as is, so a
                // package without a versionName leaves appVersion null rather than empty.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                appVersion = pInfo.versionName;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, "App Version name not found", e);
            appVersion = "";
        }
    }

    /**
     * Static and synchronized, so it locks on the class rather than on an instance. It returns
     * true when the context is non-null and either the vision server is disabled or both the
     * vision access key and user name are non-empty. On a missing credential it reports failure
     * code 401 through CallbackUtils with the caller's semaphore and returns false. Example:
     * vision enabled, access key set, user name empty gives 401 and false; vision disabled skips
     * the credential check entirely.
     */
    private static final synchronized boolean isInitAvailable(Semaphore semphore, Context context, final WSCallback wsCallback) throws Exception {
        if (context != null) {
            if (ClientSettings.getInstance().isVisionServerEnable() &&
                    (TextUtils.isEmpty(ClientSettings.getInstance().getVisionAccess()) || TextUtils.isEmpty(ClientSettings.getInstance().getVisionUserName()))) {
                CallbackUtils.onCallbackFailure(semphore, wsCallback, context.getString(R.string.accesskey_and_username_invalid), 401, new Exception(context.getString(R.string.accesskey_and_username_invalid)));
            } else {
                return true;
            }
        } else {
            CallbackUtils.onCallbackFailure(semphore, wsCallback, context.getString(R.string.context_null), 0, new Exception(context.getString(R.string.context_null)));
        }

        return false;
    }

    /**
     * The single-argument overload only answers whether a network is available. It makes no
     * callback, so a caller that needs the failure reported uses the three-argument form below.
     */
    private final synchronized boolean isNetworkAvailable(Context context) {
        if (context != null) {
            if (Utils.isNetworkAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the context is non-null and Utils reports a network. Otherwise it reports
     * the internet_off message with code 0 through CallbackUtils, passing the given semaphore, and
     * returns false.
     */
    private final synchronized boolean isNetworkAvailable(Semaphore semphore, Context context, final WSCallback wsCallback) {
        if (context != null && Utils.isNetworkAvailable(context)) {
            return true;
        }
        CallbackUtils.onCallbackFailure(semphore, wsCallback, context.getString(R.string.internet_off), 0, new Exception(context.getString(R.string.internet_off)));
        return false;
    }

    /**
     * True when at least one ping row is waiting. It is also false when ping upload is disabled,
     * because the count below is then zero. Exceptions are logged and give false.
     */
    public synchronized boolean isDevicePingDataAvailableForUpload() {
        try {
            if (context != null) {
                if (getDevicePingDataCountForUpload() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Counts rows in the ping table, but only while ping upload is enabled in ClientSettings;
     * otherwise it returns 0. Because the upload loop rechecks availability through this count
     * before each row, switching the setting off stops a running loop at its next step.
     */
    public synchronized long getDevicePingDataCountForUpload() {

        long count = 0;
        try {

            if (context != null) {
                if (ClientSettings.getInstance().isPingUploadEnable()) {
                    SQLiteDordelixVisionDevicePingModel sqLiteDordelixVisionDevicePingModel = new SQLiteDordelixVisionDevicePingModel();
                    count = sqLiteDordelixVisionDevicePingModel.count(context);
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return count;
    }

    /**
     * Returns false only when another ping upload in the process already holds the permit. In
     * every other case it returns true, including when ping upload is disabled; there the failure
     * is reported through the callback with the semaphore just taken. When pings are enabled, the
     * work runs on a background task and the result arrives by callback, not by this return value.
     */
    public synchronized boolean uploadDevicePingData(final WSStringProgressCallback wsCallback) {

        boolean isRequestProceeded = false;
        try {

            if (pingSemaphore != null) {
                // tryAcquire does not block, so the calling thread, often the main thread, returns
                // at once when a ping upload is already running.
                if (!pingSemaphore.tryAcquire()) {
                    MyLog.Log.d(TAG, "Ping Acquired");
                    return isRequestProceeded;
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        try {

            // Checked after the permit is taken, so the failure callback receives the semaphore it
            // may have to free.
            if (!ClientSettings.getInstance().isPingUploadEnable()) {
                CallbackUtils.onCallbackFailure(pingSemaphore, wsCallback, context.getString(R.string.ping_upload_disable), 0, new Exception(context.getString(R.string.ping_upload_disable)));
                return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        // A new task is created only if this instance has none pending. executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets it run in parallel with the other upload and fetch tasks
        // instead of queuing behind them on AsyncTask's serial default executor.
        if (uploadDevicePingDataRepeat == null) {
            uploadDevicePingDataRepeat = new UploadDevicePingDataRepeat(pingSemaphore, wsCallback);
            uploadDevicePingDataRepeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;
    }

    /**
     * True when any DordelixDeviceData row is queued for upload. It stays false while data upload
     * is disabled, since the count is then zero.
     */
    public synchronized boolean isDeviceDataAvailableForUpload() {
        try {
            if (context != null) {
                if (getDeviceDataCountForUpload() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Row count of DordelixDeviceData, or 0 when data upload is disabled or the context is null.
     * The upload loops use it before each batch and in progress reports.
     */
    public synchronized long getDeviceDataCountForUpload() {

        long count = 0;
        try {

            if (context != null) {

                if (ClientSettings.getInstance().isDataUploadEnable()) {
                    SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                    count = sqLiteDordelixModel.count(context);
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return count;
    }

    /**
     * Same pattern as uploadDevicePingData, using uploadDataSemaphore and the data upload setting.
     * False means another data upload holds the permit; true means the request was taken or
     * already reported as disabled.
     */
    public synchronized boolean uploadDeviceData(final WSStringProgressCallback wsCallback) {

        boolean isRequestProceeded = false;
        try {

            if (uploadDataSemaphore != null) {
                if (!uploadDataSemaphore.tryAcquire()) {
                    MyLog.Log.d(TAG, "UploadData Acquired");
                    return isRequestProceeded;
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        try {

            if (!ClientSettings.getInstance().isDataUploadEnable()) {
                CallbackUtils.onCallbackFailure(uploadDataSemaphore, wsCallback, context.getString(R.string.data_upload_disable), 0, new Exception(context.getString(R.string.data_upload_disable)));
                return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        // The task runs its whole batch loop inside doInBackground. The field stays set, and
        // further calls on this instance start nothing new, until the loop ends and onPostExecute
        // clears it.
        if (uploadDeviceDataRepeat == null) {
            uploadDeviceDataRepeat = new UploadDeviceDataRepeat(uploadDataSemaphore, wsCallback);
            uploadDeviceDataRepeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;
    }

    /**
     * Availability for fetching. Unlike the upload check it ignores the data upload setting, so
     * fetches still see rows while uploads are disabled.
     */
    public synchronized boolean isDeviceDataAvailableForFetch() {
        try {
            if (context != null) {
                if (getDeviceDataCountForFetch() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Counts every DordelixDeviceData row with no settings check, or returns 0 for a null context
     * or an exception.
     */
    public synchronized long getDeviceDataCountForFetch() {

        long count = 0;
        try {

            if (context != null) {
                SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                count = sqLiteDordelixModel.count(context);
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return count;
    }

    /**
     * Takes the fetch permit and starts a task. No credential, network or settings check is made,
     * since fetching only reads and deletes local rows. A null searchBy is handled inside the task
     * by returning an empty DordelixDataModel.
     */
    public synchronized boolean fetchDeviceData(SearchBy searchBy, final DordelixResponseCallback dordelixResponseCallback) {

        boolean isRequestProceeded = false;
        try {

            if (fetchDataSemaphore != null) {
                if (!fetchDataSemaphore.tryAcquire()) {
                    MyLog.Log.d(TAG, "FetchDeviceData Acquired");
                    return isRequestProceeded;
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        if (fetchDeviceDataRepeat == null) {
            fetchDeviceDataRepeat = new FetchDeviceDataRepeat(fetchDataSemaphore, searchBy, dordelixResponseCallback);
            fetchDeviceDataRepeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;
    }

    /**
     * True when at least one alarm group is waiting for upload, as counted below; false when alarm
     * upload is disabled.
     */
    public synchronized boolean isDeviceAlarmDataAvailableForUpload() {
        try {
            if (context != null) {
                if (getDeviceAlarmDataCountForUpload() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Counts alarm groups rather than rows and returns 0 while alarm upload is disabled. Within a
     * group of one device and one timestamp, COUNT(DISTINCT timestamp) is 1, so the HAVING clause
     * keeps every group. The result is the number of distinct device and timestamp pairs. Example:
     * device A with rows at t1, t1, t2 and device B with one row at t1 gives 3, and each pair is
     * sent as one request by the alarm upload loop.
     */
    public synchronized long getDeviceAlarmDataCountForUpload() {

        int count = 0;
        try {

            if (context != null) {

                if (ClientSettings.getInstance().isAlarmUploadEnable()) {
                    SQLiteAlarmModel sqLiteAlarmModel = new SQLiteAlarmModel();
                    // The full rows of each group are loaded only to take the list size. The int
                    // count is widened to the declared long on return.
                    List<SQLiteAlarmModel> sqLiteAlarmModels = sqLiteAlarmModel.getDordelixAlarmData(context, "SELECT * FROM DordelixDeviceAlarmData GROUP BY dordelix_device_id, timestamp HAVING COUNT(DISTINCT timestamp)");
                    count = sqLiteAlarmModels.size();
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return count;
    }

    /**
     * Same pattern as the other upload entry points, using uploadAlarmDataSemaphore and the alarm
     * upload setting. False only when the permit is already held.
     */
    public synchronized boolean uploadDeviceAlarmData(final WSStringProgressCallback wsCallback) {

        boolean isRequestProceeded = false;
        try {

            if (uploadAlarmDataSemaphore != null) {
                if (!uploadAlarmDataSemaphore.tryAcquire()) {
                    MyLog.Log.d(TAG, "UploadAlarmData Acquired");
                    return isRequestProceeded;
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        try {

            if (!ClientSettings.getInstance().isAlarmUploadEnable()) {
                CallbackUtils.onCallbackFailure(uploadAlarmDataSemaphore, wsCallback, context.getString(R.string.alarm_data_upload_disable), 0, new Exception(context.getString(R.string.data_upload_disable)));
                return true;
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        if (uploadDeviceAlarmDataRepeat == null) {
            uploadDeviceAlarmDataRepeat = new UploadDeviceAlarmDataRepeat(uploadAlarmDataSemaphore, wsCallback);
            uploadDeviceAlarmDataRepeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;
    }

    /**
     * True when at least one device has alarm rows, regardless of the alarm upload setting.
     */
    public synchronized boolean isDeviceAlarmDataAvailableForFetch() {
        try {
            if (context != null) {
                if (getDeviceAlarmDataCountForFetch() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Counts distinct devices in DordelixDeviceAlarmData. Grouping by device with COUNT(DISTINCT
     * dordelix_device_id) equal to 1 keeps one row per device. Example: rows for A, A, B give 2.
     * Each fetch returns and deletes the rows of one device, so this is the number of fetches
     * before the table is empty.
     */
    public synchronized long getDeviceAlarmDataCountForFetch() {

        int count = 0;
        try {

            if (context != null) {
                SQLiteAlarmModel sqLiteAlarmModel = new SQLiteAlarmModel();
                List<SQLiteAlarmModel> sqLiteAlarmModels = sqLiteAlarmModel.getDordelixAlarmData(context, "SELECT * FROM DordelixDeviceAlarmData GROUP BY dordelix_device_id HAVING COUNT(DISTINCT dordelix_device_id)");
                count = sqLiteAlarmModels.size();
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return count;
    }

    /**
     * Takes the alarm fetch permit and starts the fetch task. As with fetchDeviceData, no
     * credential or network check is made, and a null alarmSearchBy produces an empty
     * DordelixAlarmDataModel.
     */
    public synchronized boolean fetchDeviceAlarmData(AlarmSearchBy alarmSearchBy, final DordelixAlarmResponseCallback dordelixAlarmResponseCallback) {

        boolean isRequestProceeded = false;
        try {

            if (fetchAlarmDataSemaphore != null) {
                if (!fetchAlarmDataSemaphore.tryAcquire()) {
                    MyLog.Log.d(TAG, "FetchDeviceAlarmData Acquired");
                    return isRequestProceeded;
                }
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        if (fetchDeviceAlarmDataRepeat == null) {
            fetchDeviceAlarmDataRepeat = new FetchDeviceAlarmDataRepeat(fetchAlarmDataSemaphore, alarmSearchBy, dordelixAlarmResponseCallback);
            fetchDeviceAlarmDataRepeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;
    }

    /**
     * Calls SQLiteHelper.onDestroy and then drops the context. The count methods then return 0,
     * and the availability checks in running or later tasks become false. Exceptions are only
     * logged.
     */
    public void onDestroy() {
        try {
            SQLiteHelper.onDestroy();
            context = null;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * Uploads queued pings one at a time. The vision server or the Dordelix ping endpoint is used,
     * depending on the settings.
     */
    private class UploadDevicePingDataRepeat extends AsyncTask<Void, Void, Boolean> {

        /**
         * The constructor stores the semaphore given by uploadDevicePingData. doInBackground uses
         * the static pingSemaphore directly, which is the same object.
         */
        private Semaphore semaphore;
        private WSStringProgressCallback wsStringProgressCallback;
        private SQLiteDordelixVisionDevicePingModel sqLiteDordelixVisionDevicePingModel = null;

        UploadDevicePingDataRepeat(Semaphore semaphore, WSStringProgressCallback wsStringProgressCallback) {
            this.semaphore = semaphore;
            this.wsStringProgressCallback = wsStringProgressCallback;
        }

        /**
         * Uploads one ping row to the Dordelix endpoint per call. It builds the "pings" JSON and
         * posts it as multipart form to the Dordelix URL plus "ping". On HTTP 200 with status "OK"
         * it deletes that row and recurses, so each further ping adds one nested call. The success
         * callback is made only once the table is empty. A 200 without "OK", or any other status,
         * ends the loop with a failure callback, and the row stays queued.
         */
        private synchronized void uploadDeviceDordelixPingDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDevicePingDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    SQLiteDordelixVisionDevicePingModel sqLiteDordelixVisionDevicePingModel = new SQLiteDordelixVisionDevicePingModel();
                    // Loads at most one row, so each pass sends a single ping.
                    List<SQLiteDordelixVisionDevicePingModel> sqLiteDordelixVisionDevicePingModels = sqLiteDordelixVisionDevicePingModel.list(context, 1);

                    if (sqLiteDordelixVisionDevicePingModels != null && sqLiteDordelixVisionDevicePingModels.size() > 0) {

                        sqLiteDordelixVisionDevicePingModel = sqLiteDordelixVisionDevicePingModels.get(0);
                        // The count passed includes the row about to be sent. Example: with 3
                        // pings queued, onProgress receives 3 and the row's serial number followed
                        // by the uploading message.
                        wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.ping_uploading));

                        String dordelixDeviceData = getDordelixDeviceData(sqLiteDordelixVisionDevicePingModel, false);

                        String baseUrl = ClientSettings.getInstance().getDordelixUrl();
                        // The API helper is built on the same Dordelix URL. The request target is
                        // passed separately below as the full route.
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);

                        // setup urls
                        String newUrl = ClientSettings.getInstance().getDordelixUrl();
                        String route = "ping";
                        // The route is appended with no separator, so a base URL ending in "/"
                        // gives ".../ping", while a base without the slash would run the two
                        // together.
                        newUrl = newUrl + route;

                        // setup header info
                        Map<String, String> additionalHeaders = new HashMap<>();
                        // The Dordelix access value from ClientSettings is sent as the
                        // Authorization header exactly as stored, with no scheme prefix added
                        // here.
                        additionalHeaders.put("Authorization", ClientSettings.getInstance().getDordelixAccess());


                        Map<String, RequestBody> mapDordelix = new HashMap<>();
                        // The "ident" form part carries the device's Android ID as a plain text
                        // part.
                        mapDordelix.put("ident", vhApiCallbackImpl.createStringPart(AppInfoUtils.getAndroidId(context)));

                        // The "data" part carries the ping JSON with a UTF-8 JSON media type.
                        RequestBody createStringPart = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dordelixDeviceData);
                        mapDordelix.put("data", createStringPart);

                        // The call returns the response directly, so the whole loop runs
                        // synchronously on this task's background thread.
                        final HttpModel httpModel = vhApiCallbackImpl.uploadDordelixPingData(context, newUrl, additionalHeaders, mapDordelix);

                        if (httpModel != null && context != null) {

                            if (httpModel.getStatusCode() == 200) {

                                // Stays empty when the reply body is empty or has no "status" key,
                                // so the failure callback then carries an empty message with code
                                // 200.
                                String errorMessage = "";

                                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                                    if (jsonObject.has("status")) {
                                        if (jsonObject.getString("status").equals("OK")) {
                                            if (sqLiteDordelixVisionDevicePingModel != null) {
                                                // Deleted before the recursive call, so the next
                                                // list(context, 1) returns a different row.
                                                sqLiteDordelixVisionDevicePingModel.delete(context);
                                            }

                                            // Rechecks the queue, which also rechecks the ping
                                            // upload setting. Example: 3 pings give three nested
                                            // calls, and only the last makes the success callback
                                            // with its own response.
                                            if (isDevicePingDataAvailableForUpload()) {
                                                uploadDeviceDordelixPingDataRepeat(semaphore, wsStringProgressCallback);
                                            } else {
                                                CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                            }

                                            // Returns so that the failure callback after this
                                            // block is not reached on success.
                                            return;
                                        } else {
                                            if (sqLiteDordelixVisionDevicePingModel != null && wsStringProgressCallback != null) {
                                                wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.fail_ping_uploading));
                                            }

                                            // Uses the exception text when the HTTP layer recorded
                                            // one; otherwise it uses the raw reply body.
                                            errorMessage = httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse();
                                        }
                                    }
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, errorMessage, httpModel.getStatusCode(), httpModel.getException());
                            } else {
                                if (sqLiteDordelixVisionDevicePingModel != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.fail_ping_uploading));
                                }

                                // Non-200 reply: the message is the exception text if present,
                                // else the body, and the HTTP status is passed as the failure
                                // code.
                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            // Reached when nothing is queued, when the callback or context is null, or when
            // anything above throws, such as a malformed JSON reply. All of these are reported as
            // no ping data with code 0.
            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_ping_data), 0, new Exception(context.getString(R.string.no_ping_data)));
        }

        /**
         * Vision-server variant of the ping loop. It writes the ping as an encrypted JSON file and
         * uploads it through VHCommonApi with isPingData set to "1". On HTTP 200 it deletes the
         * row and its file when the reply says success, or when it says failure with a "message".
         * Either way it continues with the next row or reports success. Status -1 drops the row
         * and continues; any other status ends the loop with a failure and keeps the row.
         */
        private synchronized void uploadDeviceVisionPingDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDevicePingDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    SQLiteDordelixVisionDevicePingModel sqLiteDordelixVisionDevicePingModel = new SQLiteDordelixVisionDevicePingModel();
                    List<SQLiteDordelixVisionDevicePingModel> sqLiteDordelixVisionDevicePingModels = sqLiteDordelixVisionDevicePingModel.list(context, 1);

                    if (sqLiteDordelixVisionDevicePingModels != null && sqLiteDordelixVisionDevicePingModels.size() > 0) {

                        sqLiteDordelixVisionDevicePingModel = sqLiteDordelixVisionDevicePingModels.get(0);
                        wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.ping_uploading));

                        // Returns the written file path, or null when writing failed. A null path
                        // is still passed to the upload call.
                        String thirdPartyFilePath = getDordelixDevicePingPath(context, sqLiteDordelixVisionDevicePingModel);

                        String baseUrl = ClientSettings.getInstance().getVisionUrl();
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);
                        VHCommonApi vhCommonApi = new VHCommonApi();

                        // setup header info
                        Map<String, String> additionalHeaders = new HashMap<>();
                        // These three headers are sent on every vision upload; appName and
                        // appVersion come from the constructor lookups.
                        additionalHeaders.put("appName", appName);
                        additionalHeaders.put("appVersion", appVersion);
                        // String.valueOf(1.7F) produces the text "1.7".
                        additionalHeaders.put("sdkVersion", String.valueOf(1.7F));

                        Map<String, RequestBody> map = new HashMap<>();
                        // Form field that marks this upload as ping data; the sensor data path
                        // posts to the vision server without it.
                        map.put("isPingData", vhApiCallbackImpl.createStringPart("1"));

                        final HttpModel httpModel = vhCommonApi.getUploadThirdPartyDeviceDataResponse(context, vhApiCallbackImpl, additionalHeaders, thirdPartyFilePath, map, 1, sqLiteDordelixVisionDevicePingModel.getSerialNumber());

                        if (httpModel != null && context != null) {

                            if (httpModel.getStatusCode() == 200) {

                                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                                    if (jsonObject.has("success")) {
                                        if (jsonObject.getBoolean("success")) {
                                            if (sqLiteDordelixVisionDevicePingModel != null) {
                                                // The row is deleted first. The temporary file is
                                                // then removed, and a deletion error is caught so it
                                                // cannot abort the loop.
                                                sqLiteDordelixVisionDevicePingModel.delete(context);

                                                if (!TextUtils.isEmpty(thirdPartyFilePath)) {
                                                    try {
                                                        FileUtils.deleteFile(new File(thirdPartyFilePath), "Deleting Dordelix Uploaded Ping Data JSON File : " + sqLiteDordelixVisionDevicePingModel.getSerialNumber());
                                                    } catch (Exception exx) {
                                                        exx.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            if (jsonObject.has("message")) {
                                                // A failure reply that carries a message is still
                                                // treated as consumed. The row and file are deleted,
                                                // and the server text only goes into the log line.
                                                String serverMessage = jsonObject.optString("message", "");

                                                if (sqLiteDordelixVisionDevicePingModel != null) {
                                                    sqLiteDordelixVisionDevicePingModel.delete(context);

                                                    if (!TextUtils.isEmpty(thirdPartyFilePath)) {
                                                        try {
                                                            FileUtils.deleteFile(new File(thirdPartyFilePath), "Deleting Dordelix Uploaded Ping Data JSON File : " + sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " ServerMessage : " + serverMessage);
                                                        } catch (Exception exx) {
                                                            exx.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Every HTTP 200 reaches this step whatever the body says. The
                                // loop continues while rows remain, and the final success callback
                                // carries the last response.
                                if (isDevicePingDataAvailableForUpload()) {
                                    uploadDeviceVisionPingDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else if (httpModel.getStatusCode() == -1) {
                                if (sqLiteDordelixVisionDevicePingModel != null) {

                                    if (wsStringProgressCallback != null) {
                                        wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.upload_file_missing));
                                    }

                                    sqLiteDordelixVisionDevicePingModel.delete(context);
                                }

                                if (isDevicePingDataAvailableForUpload()) {
                                    uploadDeviceVisionPingDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else {
                                // Any other status reports a failed ping for this serial and ends
                                // the loop with a failure. The row stays in the table.
                                if (sqLiteDordelixVisionDevicePingModel != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDevicePingDataCountForUpload(), sqLiteDordelixVisionDevicePingModel.getSerialNumber() + " " + context.getString(R.string.fail_ping_uploading));
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }

            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_ping_data), 0, new Exception(context.getString(R.string.no_ping_data)));
        }

        /**
         * Writes the ping JSON, in its vision form, to a new file named NDPingData_ plus the
         * current milliseconds plus ".json" in the app's external files directory. The content is
         * first encrypted with AES using the application context. It returns the path on a
         * successful write and null when the write fails or anything throws.
         */
        private synchronized String getDordelixDevicePingPath(Context context, SQLiteDordelixVisionDevicePingModel pingModel) {

            try {

                String tempAppPath = context.getExternalFilesDir(null) + File.separator + "NDPingData_" + System.currentTimeMillis() + ".json";
                if (Utils.WriteString(tempAppPath, new AES().encrypt(context.getApplicationContext(), getDordelixDeviceData(pingModel, true)))) {
                    MyLog.Log.i(TAG, "Dordelix Ping file path: " + tempAppPath, Log.INFO);
                    return tempAppPath;
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return null;
        }

        /**
         * Builds a JSON object holding an array with this single ping. Serial number, formatted
         * first and last seen, RSSI, latitude, longitude and accuracy are copied from the row. A
         * JSONException is printed, and whatever was built so far is returned, at worst "{}".
         */
        private synchronized String getDordelixDeviceData(SQLiteDordelixVisionDevicePingModel sqLiteDordelixVisionDevicePingModel, boolean isVision) {

            JSONObject jsonObject = new JSONObject();
            try {

                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("SerialNumber", sqLiteDordelixVisionDevicePingModel.getSerialNumber());
                jsonObjectData.put("FirstSeen", sqLiteDordelixVisionDevicePingModel.getFirstSeenFormatted());
                jsonObjectData.put("LastSeen", sqLiteDordelixVisionDevicePingModel.getLastSeenFormatted());
                // RSSI is sent as its absolute value, so a stored -67 becomes 67.
                jsonObjectData.put("Rssi", Math.abs(sqLiteDordelixVisionDevicePingModel.getRssi()));
                jsonObjectData.put("Latitude", sqLiteDordelixVisionDevicePingModel.getLatitude());
                jsonObjectData.put("Longitude", sqLiteDordelixVisionDevicePingModel.getLongitude());
                jsonObjectData.put("Accuracy", sqLiteDordelixVisionDevicePingModel.getAccuracy());
                jsonArray.put(jsonObjectData);

                // The same ping is wrapped under "Ping" for the vision server and under "pings"
                // for the Dordelix endpoint. The inner fields are identical in both cases.
                if (isVision) {
                    jsonObject.put("Ping", jsonArray);
                } else {
                    jsonObject.put("pings", jsonArray);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            MyLog.Log.i(TAG, "Dordelix Ping file json: " + jsonObject.toString(), Log.INFO);
            return jsonObject.toString();
        }

        /**
         * Runs the ping upload off the main thread. Credentials are checked first, then the
         * network, and each check reports its own failure. With both passing and rows queued, it
         * dispatches on the vision-server flag; with no rows it reports no ping data. It returns
         * false only when an exception escapes, and the result is not otherwise used.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // && stops at the first failed check, so at most one of the credential or network
                // failures is reported for a run.
                if (isInitAvailable(pingSemaphore, context, wsStringProgressCallback) && isNetworkAvailable(pingSemaphore, context, wsStringProgressCallback)) {
                    if (isDevicePingDataAvailableForUpload() && context != null) {

                        if (ClientSettings.getInstance().isVisionServerEnable()) {
                            uploadDeviceVisionPingDataRepeat(pingSemaphore, wsStringProgressCallback);
                        } else {
                            uploadDeviceDordelixPingDataRepeat(pingSemaphore, wsStringProgressCallback);
                        }

                        return true;
                    }

                    CallbackUtils.onCallbackFailure(pingSemaphore, wsStringProgressCallback, context.getString(R.string.no_ping_data), 0, new Exception(context.getString(R.string.no_ping_data)));
                }

                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread after doInBackground returns. Because the
            // upload loop is synchronous, the field is cleared only after the whole queue was sent
            // or failed, and only then can this instance start another ping task.
            uploadDevicePingDataRepeat = null;
        }
    }

    /**
     * Uploads DordelixDeviceData rows in batches of ClientSettings.getUploadLimit(), either to the
     * Dordelix endpoint or to the vision server. Each sent batch is deleted by its id list before
     * the next batch is read.
     */
    private class UploadDeviceDataRepeat extends AsyncTask<Void, Void, Boolean> {

        private Semaphore semaphore;
        private WSStringProgressCallback wsStringProgressCallback;

        UploadDeviceDataRepeat(Semaphore semaphore, WSStringProgressCallback wsStringProgressCallback) {
            this.semaphore = semaphore;
            this.wsStringProgressCallback = wsStringProgressCallback;
        }

        /**
         * Dordelix endpoint variant. It reads one batch, turns each row into a map of dotted keys
         * and posts the list. On any HTTP 200 it deletes the batch by id and recurses until the
         * table is empty, then reports success. On any other status it reports the device names of
         * the batch as failed, ends with a failure callback and keeps the rows.
         */
        private synchronized void uploadDeviceDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDeviceDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                    // The batch size is the upload limit from ClientSettings. Example: 25 rows
                    // with a limit of 10 give three passes of 10, 10 and 5.
                    List<SQLiteDordelixModel> sqLiteDordelixModels = sqLiteDordelixModel.list(context, ClientSettings.getInstance().getUploadLimit());

                    if (sqLiteDordelixModels != null && sqLiteDordelixModels.size() > 0) {

                        // The first argument is the whole queue and the text gives the batch size.
                        // Example: 25 queued with a limit of 10 reports 25 and "10 " plus the
                        // uploading message.
                        wsStringProgressCallback.onProgress(getDeviceDataCountForUpload(), sqLiteDordelixModels.size() + " " + context.getString(R.string.data_uploading));

                        String baseUrl = ClientSettings.getInstance().getEndPointUrl();
                        // A port above 0 is appended after a colon. Example: endpoint "host" with
                        // port 8080 gives "host:8080"; a port of 0 or below leaves the URL
                        // unchanged.
                        if (ClientSettings.getInstance().getEndPointPort() > 0) {
                            baseUrl = ClientSettings.getInstance().getEndPointUrl() + ":" + ClientSettings.getInstance().getEndPointPort();
                        }
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);

                        // setup header info
                        HashMap<String, String> additionalHeaders = new HashMap<>();

                        // setup dordelix post param data
                        List<Map<String, Object>> list = new ArrayList<>();

                        String ids = "";
                        String deviceNames = "";
                        for (SQLiteDordelixModel sqLiteDordelix : sqLiteDordelixModels) {

                            // Builds a comma-separated id list for the delete below. Example: rows
                            // 5, 9 and 12 give "5,9,12".
                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteDordelix.getId());
                            } else {
                                ids = ids + "," + sqLiteDordelix.getId();
                            }

                            // Joins device names with ", " and skips a name the string already
                            // contains. Example: A1, A1, B2 give "A1, B2". The check is a
                            // substring test, so a name contained inside an earlier one is also
                            // skipped.
                            if (TextUtils.isEmpty(deviceNames)) {
                                deviceNames = sqLiteDordelix.getDeviceName();
                            } else {
                                if (!deviceNames.contains(sqLiteDordelix.getDeviceName())) {
                                    deviceNames = deviceNames + ", " + sqLiteDordelix.getDeviceName();
                                }
                            }

                            Map<String, Object> map = new HashMap<>();
                            // Channel id, Android ID and device details are the same for every row
                            // in the batch. They are copied into each map because the server
                            // receives a flat list of records.
                            map.put("channel.id", ClientSettings.getInstance().getChannelId());
                            map.put("ident", AppInfoUtils.getAndroidId(context));
                            map.put("device.version", AppInfoUtils.getDeviceAllDetails(context));
                            map.put("event.enum", sqLiteDordelix.getEventEnum());
                            map.put("event.priority.enum", sqLiteDordelix.getEventPriorityEnum());
                            map.put("position.latitude", sqLiteDordelix.getPositionLatitude());
                            map.put("position.longitude", sqLiteDordelix.getPositionLongitude());
                            // The stored timestamp is in milliseconds and is sent in seconds by
                            // integer division. Example: "1234567" becomes 1234.
                            map.put("timestamp", Long.parseLong(sqLiteDordelix.getTimeStamp()) / 1000);
                            map.put("dordelix.user.id", sqLiteDordelix.getDordelixUserId());

                            // EMS100 rows send door and motion counts plus the appliance
                            // temperature, which is omitted when empty. Every other device type
                            // sends the full set and parses three temperatures with parseDouble.
                            // An empty or non-numeric value there throws NumberFormatException,
                            // which ends in the no data failure below and sends nothing.
                            if (sqLiteDordelix.getDeviceType() == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
                                if (!TextUtils.isEmpty(sqLiteDordelix.getDordelixApplianceTemperature())) {
                                    map.put("dordelix.appliance.temperature", Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                }
                                map.put("dordelix.door.counts", sqLiteDordelix.getDordelixDoorCounts());
                                map.put("dordelix.motion.counts", sqLiteDordelix.getDordelixMotionCounts());
                            } else {
                                map.put("dordelix.appliance.temperature", Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                map.put("dordelix.average.mains.power", sqLiteDordelix.getDordelixAverageMainsPower());
                                map.put("dordelix.average.mains.voltage", sqLiteDordelix.getDordelixAverageMainsVoltage());
                                map.put("dordelix.compressor.on.time", sqLiteDordelix.getDordelixCompressorOnTime());
                                map.put("dordelix.door.counts", sqLiteDordelix.getDordelixDoorCounts());
                                map.put("dordelix.evap.temperature", Double.parseDouble(sqLiteDordelix.getDordelixEvapTemperature()));
                                map.put("dordelix.fan.on.time", sqLiteDordelix.getDordelixFanOnTime());
                                map.put("dordelix.heater.on.time", sqLiteDordelix.getDordelixHeaterOnTime());
                                map.put("dordelix.ht.temperature", Double.parseDouble(sqLiteDordelix.getDordelixHtTemperature()));
                                map.put("dordelix.lights.on.time", sqLiteDordelix.getDordelixLightsOnTime());
                                map.put("dordelix.motion.counts", sqLiteDordelix.getDordelixMotionCounts());
                                map.put("dordelix.outputs.state", sqLiteDordelix.getDordelixOutputsState());
                            }

                            map.put("dordelix.asset.id", sqLiteDordelix.getDordelixAssetId());
                            map.put("dordelix.client.id", sqLiteDordelix.getDordelixClientId());
                            map.put("dordelix.device.id", sqLiteDordelix.getDordelixDeviceId());
                            map.put("dordelix.event.enum", sqLiteDordelix.getDordelixEventEnum());
                            map.put("dordelix.firmware.version", sqLiteDordelix.getDordelixFirmwareVersion());

                            list.add(map);
                        }
                        // The whole batch goes out in one request to the base URL.
                        HttpModel httpModel = vhApiCallbackImpl.uploadDordelixData(context, baseUrl, additionalHeaders, list);

                        if (httpModel != null && context != null) {

                            // Any HTTP 200 counts as accepted. The reply body is not read, and the
                            // batch is deleted.
                            if (httpModel.getStatusCode() == 200) {

                                if (!TextUtils.isEmpty(ids)) {
                                    // The ids come from getId, so the list is built only from the
                                    // row ids read above. All rows of the batch are deleted in one
                                    // statement.
                                    final String query = "DELETE FROM DordelixDeviceData WHERE Id IN (" + ids + ")";
                                    int totalDeleted = new SQLiteDordelixModel().executeUpdateDeleteStatement(context, query);
                                    MyLog.Log.d(TAG, "Total Deleted Record : " + totalDeleted);
                                }

                                // Recurses while rows remain, so each further batch adds one
                                // nested call. The success callback fires once, with the last
                                // response.
                                if (isDeviceDataAvailableForUpload()) {
                                    uploadDeviceDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else {
                                if (deviceNames != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDeviceDataCountForUpload(), deviceNames + " " + context.getString(R.string.fail_data_uploading));
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            // Reached when nothing is queued, when the callback or context is null, when the list
            // comes back empty, or when an exception is thrown. All of these are reported as no
            // data with code 0.
            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_data), 0, new Exception(context.getString(R.string.no_data)));
        }

        /**
         * Vision-server variant of the batch loop. It builds the same row maps, adds the vision
         * credentials and gateway fields, and posts to the vision upload handler. A 200 reply
         * deletes the batch when success is true, or when success is false with a message. Status
         * -1 deletes nothing and continues. Any other status ends with a failure and keeps the
         * rows.
         */
        private synchronized void uploadDeviceVisionDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDeviceDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                    List<SQLiteDordelixModel> sqLiteDordelixModels = sqLiteDordelixModel.list(context, ClientSettings.getInstance().getUploadLimit());

                    if (sqLiteDordelixModels != null && sqLiteDordelixModels.size() > 0) {

                        // Same progress shape as the Dordelix path, with the vision uploading
                        // message.
                        wsStringProgressCallback.onProgress(getDeviceDataCountForUpload(), sqLiteDordelixModels.size() + " " + context.getString(R.string.visioniot_data_uploading));

                        String baseUrl = ClientSettings.getInstance().getVisionUrl();
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);

                        // setup header info
                        Map<String, String> additionalHeaders = new HashMap<>();
                        additionalHeaders.put("appName", appName);
                        additionalHeaders.put("appVersion", appVersion);
                        // "1.7" as text, the same value the ping and alarm vision uploads send.
                        additionalHeaders.put("sdkVersion", String.valueOf(1.7F));

                        // setup dordelix post param data
                        List<Map<String, Object>> list = new ArrayList<>();

                        String ids = "";
                        String deviceNames = "";
                        for (SQLiteDordelixModel sqLiteDordelix : sqLiteDordelixModels) {

                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteDordelix.getId());
                            } else {
                                ids = ids + "," + sqLiteDordelix.getId();
                            }

                            if (TextUtils.isEmpty(deviceNames)) {
                                deviceNames = sqLiteDordelix.getDeviceName();
                            } else {
                                if (!deviceNames.contains(sqLiteDordelix.getDeviceName())) {
                                    deviceNames = deviceNames + ", " + sqLiteDordelix.getDeviceName();
                                }
                            }

                            Map<String, Object> map = new HashMap<>();
                            map.put("channel.id", ClientSettings.getInstance().getChannelId());
                            map.put("ident", AppInfoUtils.getAndroidId(context));
                            map.put("device.version", AppInfoUtils.getDeviceAllDetails(context));
                            map.put("event.enum", sqLiteDordelix.getEventEnum());
                            map.put("event.priority.enum", sqLiteDordelix.getEventPriorityEnum());
                            map.put("position.latitude", sqLiteDordelix.getPositionLatitude());
                            map.put("position.longitude", sqLiteDordelix.getPositionLongitude());
                            map.put("timestamp", Long.parseLong(sqLiteDordelix.getTimeStamp()) / 1000);
                            map.put("dordelix.user.id", sqLiteDordelix.getDordelixUserId());

                            if (sqLiteDordelix.getDeviceType() == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
                                if (!TextUtils.isEmpty(sqLiteDordelix.getDordelixApplianceTemperature())) {
                                    map.put("dordelix.appliance.temperature", Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                }
                                map.put("dordelix.door.counts", sqLiteDordelix.getDordelixDoorCounts());
                                map.put("dordelix.motion.counts", sqLiteDordelix.getDordelixMotionCounts());
                            } else {
                                map.put("dordelix.appliance.temperature", Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                map.put("dordelix.average.mains.power", sqLiteDordelix.getDordelixAverageMainsPower());
                                map.put("dordelix.average.mains.voltage", sqLiteDordelix.getDordelixAverageMainsVoltage());
                                map.put("dordelix.compressor.on.time", sqLiteDordelix.getDordelixCompressorOnTime());
                                map.put("dordelix.door.counts", sqLiteDordelix.getDordelixDoorCounts());
                                map.put("dordelix.evap.temperature", Double.parseDouble(sqLiteDordelix.getDordelixEvapTemperature()));
                                map.put("dordelix.fan.on.time", sqLiteDordelix.getDordelixFanOnTime());
                                map.put("dordelix.heater.on.time", sqLiteDordelix.getDordelixHeaterOnTime());
                                map.put("dordelix.ht.temperature", Double.parseDouble(sqLiteDordelix.getDordelixHtTemperature()));
                                map.put("dordelix.lights.on.time", sqLiteDordelix.getDordelixLightsOnTime());
                                map.put("dordelix.motion.counts", sqLiteDordelix.getDordelixMotionCounts());
                                map.put("dordelix.outputs.state", sqLiteDordelix.getDordelixOutputsState());
                            }

                            map.put("dordelix.asset.id", sqLiteDordelix.getDordelixAssetId());
                            map.put("dordelix.client.id", sqLiteDordelix.getDordelixClientId());
                            map.put("dordelix.device.id", sqLiteDordelix.getDordelixDeviceId());
                            map.put("dordelix.event.enum", sqLiteDordelix.getDordelixEventEnum());
                            map.put("dordelix.firmware.version", sqLiteDordelix.getDordelixFirmwareVersion());

                            list.add(map);
                        }

                        Map<String, String> mapThirdParty = new HashMap<>();
                        // The vision access key and user name are the two values that
                        // isInitAvailable requires to be non-empty before this path runs.
                        mapThirdParty.put("bdToken", ClientSettings.getInstance().getVisionAccess());
                        mapThirdParty.put("userName", ClientSettings.getInstance().getVisionUserName());
                        // The Wi-Fi MAC address is sent as gwMAC, and isDordelixDataAON is "1" for
                        // every Dordelix data and alarm upload.
                        mapThirdParty.put("gwMAC", AppInfoUtils.getWifiMacAddress(context));
                        mapThirdParty.put("isDordelixDataAON", "1");
                        // The full handler URL is built from the vision base URL. The third-party
                        // fields go in a separate map from the record list.
                        HttpModel httpModel = vhApiCallbackImpl.uploadThirdPartyDeviceData(ClientSettings.getInstance().getVisionUrl() + "controllers/DataUploadWellington.ashx?", additionalHeaders, mapThirdParty, list);

                        if (httpModel != null && context != null) {
                            if (httpModel.getStatusCode() == 200) {

                                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                                    if (jsonObject.has("success")) {
                                        if (jsonObject.getBoolean("success")) {
                                            // success true removes the uploaded batch by its id
                                            // list.
                                            if (!TextUtils.isEmpty(ids)) {
                                                final String query = "DELETE FROM DordelixDeviceData WHERE Id IN (" + ids + ")";
                                                int totalDeleted = new SQLiteDordelixModel().executeUpdateDeleteStatement(context, query);
                                                MyLog.Log.d(TAG, "Total Deleted Record : " + totalDeleted);
                                            }
                                        } else {
                                            if (jsonObject.has("message")) {
                                                String serverMessage = jsonObject.optString("message", "");

                                                // A false success that carries a message also
                                                // removes the batch. The server message is read but
                                                // not used further here.
                                                if (!TextUtils.isEmpty(ids)) {
                                                    final String query = "DELETE FROM DordelixDeviceData WHERE Id IN (" + ids + ")";
                                                    int totalDeleted = new SQLiteDordelixModel().executeUpdateDeleteStatement(context, query);
                                                    MyLog.Log.d(TAG, "Total Deleted Record : " + totalDeleted);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Every HTTP 200 continues the loop or finishes with success,
                                // whatever the body said.
                                if (isDeviceDataAvailableForUpload()) {
                                    uploadDeviceVisionDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else if (httpModel.getStatusCode() == -1) {
                                if (wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDeviceDataCountForUpload(), deviceNames + " " + context.getString(R.string.upload_file_missing));
                                }

                                if (isDeviceDataAvailableForUpload()) {
                                    uploadDeviceVisionDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else {
                                // Any other status reports the batch's device names as failed and
                                // ends with a failure callback; the rows stay queued.
                                if (deviceNames != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDeviceDataCountForUpload(), deviceNames + " " + context.getString(R.string.fail_data_uploading));
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_data), 0, new Exception(context.getString(R.string.no_data)));
        }

        /**
         * Writes the given text, AES-encrypted with the application context, to a new file named
         * ND_ plus the current milliseconds plus ".json" in the external files directory. It
         * returns the path on a successful write, or null on failure or exception.
         */
        private synchronized String getDordelixDevicePath(Context context, String allData) {

            try {

                String tempAppPath = context.getExternalFilesDir(null) + File.separator + "ND_" + System.currentTimeMillis() + ".json";
                if (Utils.WriteString(tempAppPath, new AES().encrypt(context.getApplicationContext(), allData))) {
                    MyLog.Log.i(TAG, "Dordelix Data file path: " + tempAppPath, Log.INFO);
                    return tempAppPath;
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return null;
        }

        /**
         * Same flow as the ping task: credentials, then network, then dispatch on the vision flag
         * while rows are queued. The inner try catches exceptions from either upload loop and
         * falls through to the no data failure.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                if (isInitAvailable(uploadDataSemaphore, context, wsStringProgressCallback) && isNetworkAvailable(uploadDataSemaphore, context, wsStringProgressCallback)) {
                    if (isDeviceDataAvailableForUpload() && context != null) {

                        try {
                            if (ClientSettings.getInstance().isVisionServerEnable()) {
                                uploadDeviceVisionDataRepeat(uploadDataSemaphore, wsStringProgressCallback);
                            } else {
                                uploadDeviceDataRepeat(uploadDataSemaphore, wsStringProgressCallback);
                            }

                            return true;
                        } catch (Exception e) {
                            MyLog.Log.e(TAG, e);
                        }
                    }

                    CallbackUtils.onCallbackFailure(uploadDataSemaphore, wsStringProgressCallback, context.getString(R.string.no_data), 0, new Exception(context.getString(R.string.no_data)));
                }

                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Cleared on the main thread after the loop ends, so a later uploadDeviceData call on
            // this instance can start a new task.
            uploadDeviceDataRepeat = null;
        }
    }

    /**
     * Reads up to a limit of DordelixDeviceData rows, optionally for one serial, converts them to
     * DordelixData and deletes them. The result goes to the callback as a list plus its JSON text.
     */
    private class FetchDeviceDataRepeat extends AsyncTask<Void, Void, Boolean> {

        private Semaphore semaphore;
        private SearchBy searchBy;
        private DordelixResponseCallback dordelixResponseCallback;

        FetchDeviceDataRepeat(Semaphore semaphore, SearchBy searchBy, DordelixResponseCallback dordelixResponseCallback) {
            this.searchBy = searchBy;
            this.semaphore = semaphore;
            this.dordelixResponseCallback = dordelixResponseCallback;
        }

        /**
         * Queries rows ordered by time, ascending or descending, and capped by the search limit.
         * When rows come back it builds DordelixData objects, deletes those rows and calls back
         * with the data. Any other outcome, including an exception or a null search, calls back
         * with DordelixDataModel(null, null).
         */
        private synchronized void fetchDeviceDataRepeat(final Semaphore semaphore, SearchBy search, final DordelixResponseCallback dordelixResponseCallback) {
            try {

                // A limit of zero or below skips the query and returns an empty DordelixDataModel.
                if (isDeviceDataAvailableForFetch() && dordelixResponseCallback != null && context != null && search.getLimit() > 0) {

                    String query;

                    if (TextUtils.isEmpty(search.getSerial())) {
                        // The sort key turns the millisecond timestamp into whole seconds by
                        // integer division and formats it, so the order has one-second resolution.
                        // Rows within the same second have no defined order between them.
                        query = "SELECT * FROM DordelixDeviceData ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) " + (search.isDesc() ? "DESC" : "ASC") + " LIMIT " + search.getLimit();
                    } else {
                        // quotes in the serial are doubled so it stays a single SQL string literal
                        query = "SELECT * FROM DordelixDeviceData WHERE dordelix_device_id = '" + search.getSerial().trim().replace("'", "''") + "' ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) " + (search.isDesc() ? "DESC" : "ASC") + " LIMIT " + search.getLimit();
                    }
                    // Runs the built query directly; the serial path relies on the quote doubling
                    // above.
                    List<SQLiteDordelixModel> sqLiteDordelixModels = new SQLiteDordelixModel().getDordelixData(context, query);

                    if (sqLiteDordelixModels != null && sqLiteDordelixModels.size() > 0) {

                        List<DordelixData> list = new ArrayList<>();

                        String ids = "";
                        for (SQLiteDordelixModel sqLiteDordelix : sqLiteDordelixModels) {

                            // Each DordelixData gets the same fields the upload maps carry, set
                            // through its setters instead of dotted map keys.
                            DordelixData dordelixData = new DordelixData();

                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteDordelix.getId());
                            } else {
                                ids = ids + "," + sqLiteDordelix.getId();
                            }

                            dordelixData.setChannel_id(ClientSettings.getInstance().getChannelId());
                            dordelixData.setIdent(AppInfoUtils.getAndroidId(context));
                            dordelixData.setDevice_version(AppInfoUtils.getDeviceAllDetails(context));
                            dordelixData.setEvent_enum(sqLiteDordelix.getEventEnum());
                            dordelixData.setEvent_priority_enum(sqLiteDordelix.getEventPriorityEnum());
                            dordelixData.setPosition_latitude(sqLiteDordelix.getPositionLatitude());
                            dordelixData.setPosition_longitude(sqLiteDordelix.getPositionLongitude());
                            // Milliseconds to seconds, as in the upload maps. Example: "1234567"
                            // becomes 1234.
                            dordelixData.setTimestamp(Long.parseLong(sqLiteDordelix.getTimeStamp()) / 1000);
                            dordelixData.setDordelix_user_id(sqLiteDordelix.getDordelixUserId());

                            // Same device-type split as the uploads. A non-EMS100 row with an
                            // empty or non-numeric temperature throws, and the fetch then returns
                            // the empty model without deleting anything.
                            if (sqLiteDordelix.getDeviceType() == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
                                if (!TextUtils.isEmpty(sqLiteDordelix.getDordelixApplianceTemperature())) {
                                    dordelixData.setDordelix_appliance_temperature(Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                }
                                dordelixData.setDordelix_door_counts(sqLiteDordelix.getDordelixDoorCounts());
                                dordelixData.setDordelix_motion_counts(sqLiteDordelix.getDordelixMotionCounts());
                            } else {
                                dordelixData.setDordelix_appliance_temperature(Double.parseDouble(sqLiteDordelix.getDordelixApplianceTemperature()));
                                dordelixData.setDordelix_average_mains_power(sqLiteDordelix.getDordelixAverageMainsPower());
                                dordelixData.setDordelix_average_mains_voltage(sqLiteDordelix.getDordelixAverageMainsVoltage());
                                dordelixData.setDordelix_compressor_on_time(sqLiteDordelix.getDordelixCompressorOnTime());
                                dordelixData.setDordelix_door_counts(sqLiteDordelix.getDordelixDoorCounts());
                                dordelixData.setDordelix_evap_temperature(Double.parseDouble(sqLiteDordelix.getDordelixEvapTemperature()));
                                dordelixData.setDordelix_fan_on_time(sqLiteDordelix.getDordelixFanOnTime());
                                dordelixData.setDordelix_heater_on_time(sqLiteDordelix.getDordelixHeaterOnTime());
                                dordelixData.setDordelix_ht_temperature(Double.parseDouble(sqLiteDordelix.getDordelixHtTemperature()));
                                dordelixData.setDordelix_lights_on_time(sqLiteDordelix.getDordelixLightsOnTime());
                                dordelixData.setDordelix_motion_counts(sqLiteDordelix.getDordelixMotionCounts());
                                dordelixData.setDordelix_outputs_state(sqLiteDordelix.getDordelixOutputsState());
                            }

                            dordelixData.setDordelix_asset_id(sqLiteDordelix.getDordelixAssetId());
                            dordelixData.setDordelix_client_id(sqLiteDordelix.getDordelixClientId());
                            dordelixData.setDordelix_device_id(sqLiteDordelix.getDordelixDeviceId());
                            dordelixData.setDordelix_event_enum(sqLiteDordelix.getDordelixEventEnum());
                            dordelixData.setDordelix_firmware_version(sqLiteDordelix.getDordelixFirmwareVersion());

                            list.add(dordelixData);
                        }

                        // Fetching removes what it returns. The rows are deleted from
                        // DordelixDeviceData before the callback runs, so a second fetch never
                        // returns the same records.
                        if (!TextUtils.isEmpty(ids)) {
                            final String deleteQuery = "DELETE FROM DordelixDeviceData WHERE Id IN (" + ids + ")";
                            int totalDeleted = new SQLiteDordelixModel().executeUpdateDeleteStatement(context, deleteQuery);
                            MyLog.Log.d(TAG, "Total Deleted Record : " + totalDeleted);
                        }

                        // The callback receives the object list and its JSON form built by
                        // JSONUtils, together with the semaphore.
                        CallbackUtils.onCallbackDordelixData(semaphore, dordelixResponseCallback, new DordelixDataModel(list, JSONUtils.getJSONData(list)));
                        return;
                    }
                }

            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            // Empty result for no matching rows, an exception, a null callback or context, or a
            // limit of zero or below.
            CallbackUtils.onCallbackDordelixData(semaphore, dordelixResponseCallback, new DordelixDataModel(null, null));
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // A null searchBy, an empty table or a null context skips the query and returns
                // the empty model.
                if (isDeviceDataAvailableForFetch() && context != null && searchBy != null) {
                    try {
                        // fetchDataSemaphore is the same object stored in the semaphore field, so
                        // either name refers to the same permit.
                        fetchDeviceDataRepeat(fetchDataSemaphore, searchBy, dordelixResponseCallback);
                        return true;
                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                    }
                }

                CallbackUtils.onCallbackDordelixData(semaphore, dordelixResponseCallback, new DordelixDataModel(null, null));

                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Cleared on the main thread after the callback has already been made from the
            // background thread.
            fetchDeviceDataRepeat = null;
        }
    }

    /**
     * Uploads alarms one group at a time, a group being all rows of one device sharing one
     * timestamp. Each group is sent as a single DordelixAlarmData with one sensor entry per row.
     */
    private class UploadDeviceAlarmDataRepeat extends AsyncTask<Void, Void, Boolean> {

        private Semaphore semaphore;
        private WSStringProgressCallback wsStringProgressCallback;

        UploadDeviceAlarmDataRepeat(Semaphore semaphore, WSStringProgressCallback wsStringProgressCallback) {
            this.semaphore = semaphore;
            this.wsStringProgressCallback = wsStringProgressCallback;
        }

        /**
         * Dordelix endpoint variant. It finds the oldest pending group, loads its rows, builds one
         * alarm object and posts it as JSON. On HTTP 200 it deletes the group's rows and recurses
         * while groups remain. Any other status reports that device as failed and ends with a
         * failure callback.
         */
        private synchronized void uploadDeviceAlarmDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDeviceAlarmDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    String dordelixDeviceID = null;
                    // One row per device and timestamp pair, because the HAVING count is 1 for
                    // every group. Ordering by timestamp ascending puts the oldest pending group
                    // first.
                    String query = "SELECT * FROM DordelixDeviceAlarmData GROUP BY dordelix_device_id, timestamp HAVING COUNT(DISTINCT timestamp) ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) ASC";
                    List<SQLiteAlarmModel> alarmGroups = new SQLiteAlarmModel().getDordelixAlarmData(context, query);
                    if (alarmGroups != null && alarmGroups.size() > 0) {
                        dordelixDeviceID = alarmGroups.get(0).getDordelixDeviceId();
                        // Loads every row of the chosen device and timestamp, ordered by
                        // alarm_timestamp. That column is treated as seconds here, with no
                        // division by 1000, unlike timestamp.
                        query = "SELECT * FROM DordelixDeviceAlarmData WHERE dordelix_device_id = '" + alarmGroups.get(0).getDordelixDeviceId() + "' AND timestamp = '" + alarmGroups.get(0).getTimeStamp() + "' ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(alarm_timestamp as int), 'unixepoch')) ASC";
                    }

                    String ids = "";
                    List<SQLiteAlarmModel> sqLiteAlarmModels = new SQLiteAlarmModel().getDordelixAlarmData(context, query);
                    if (sqLiteAlarmModels != null && sqLiteAlarmModels.size() > 0) {

                        // The header fields come from the group row. The channel id comes from
                        // ClientSettings and the ident is the Android ID.
                        DordelixAlarmData dordelixAlarmData = new DordelixAlarmData();
                        dordelixAlarmData.setChannel_id(ClientSettings.getInstance().getChannelId());
                        dordelixAlarmData.setDordelix_asset_id(alarmGroups.get(0).getDordelixAssetid());
                        dordelixAlarmData.setDordelix_client_id(alarmGroups.get(0).getDordelixClientId());
                        dordelixAlarmData.setDordelix_device_id(alarmGroups.get(0).getDordelixDeviceId());
                        dordelixAlarmData.setDordelix_event_enum(alarmGroups.get(0).getDordelixEventEnum());
                        dordelixAlarmData.setDordelix_firmware_version(alarmGroups.get(0).getDordelixFirmwareVersion());
                        dordelixAlarmData.setEvent_enum(alarmGroups.get(0).getEventEnum());
                        dordelixAlarmData.setEvent_priority_enum(alarmGroups.get(0).getEventPriorityEnum());
                        dordelixAlarmData.setIdent(AppInfoUtils.getAndroidId(context));
                        // The group timestamp is sent in seconds. Example: "1234567" becomes 1234.
                        dordelixAlarmData.setTimestamp(Long.parseLong(alarmGroups.get(0).getTimeStamp()) / 1000);
                        dordelixAlarmData.setPositionLatitude(alarmGroups.get(0).getPositionLatitude());
                        dordelixAlarmData.setPositionLongitude(alarmGroups.get(0).getPositionLongitude());

                        AlarmUtils alarmUtils = new AlarmUtils();

                        for (SQLiteAlarmModel sqLiteAlarmModel : sqLiteAlarmModels) {

                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteAlarmModel.getId());
                            } else {
                                ids = ids + "," + sqLiteAlarmModel.getId();
                            }

                            // Each row adds one parsed sensor entry built from its event bitmap
                            // and alarm timestamp. The cast to short keeps the low 16 bits, so
                            // 65537 becomes 1.
                            dordelixAlarmData.getDordelix_sensors().add(alarmUtils.getAlarmEventParsed((short) sqLiteAlarmModel.getEventBitmap(), Long.parseLong(sqLiteAlarmModel.getAlarmTimestamp())));
                        }

                        // The count is of pending groups, not rows. The text gives how many rows
                        // this request carries.
                        wsStringProgressCallback.onProgress(getDeviceAlarmDataCountForUpload(), sqLiteAlarmModels.size() + " " + context.getString(R.string.alarm_data_uploading));

                        String baseUrl = ClientSettings.getInstance().getEndPointUrl();
                        if (ClientSettings.getInstance().getEndPointPort() > 0) {
                            baseUrl = ClientSettings.getInstance().getEndPointUrl() + ":" + ClientSettings.getInstance().getEndPointPort();
                        }
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);

                        JsonParser parser = new JsonParser();
                        // The alarm object is serialised by JSONUtils and reparsed into a Gson
                        // JsonObject, the form the upload call takes.
                        JsonObject gsonObject = parser.parse(JSONUtils.getJSONData(dordelixAlarmData)).getAsJsonObject();

                        HttpModel httpModel = vhApiCallbackImpl.uploadDordelixAlarmData(context, baseUrl, gsonObject);

                        if (httpModel != null && context != null) {
                            if (httpModel.getStatusCode() == 200) {

                                // Only the rows of this group are deleted, by their ids, so other
                                // groups with the same device but another timestamp stay queued.
                                if (!TextUtils.isEmpty(ids)) {
                                    final String deleteQuery = "DELETE FROM DordelixDeviceAlarmData WHERE Id IN (" + ids + ")";
                                    int totalDeleted = new SQLiteAlarmModel().executeUpdateDeleteStatement(context, deleteQuery);
                                    MyLog.Log.d(TAG, "Total Deleted Alarm Record : " + totalDeleted);
                                }

                                // Recurses once per group. Example: 3 pending groups give three
                                // nested calls and one success callback at the end.
                                if (isDeviceAlarmDataAvailableForUpload()) {
                                    uploadDeviceAlarmDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else {
                                // The failure progress names the device of the group that was
                                // being sent.
                                if (dordelixDeviceID != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDeviceAlarmDataCountForUpload(), dordelixDeviceID + " " + context.getString(R.string.fail_alarm_data_uploading));
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            // Reached when nothing is queued, when the callback or context is null, when the group
            // has no rows, or when an exception is thrown. All of these are reported as no alarm
            // data with code 0.
            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_alarm_data), 0, new Exception(context.getString(R.string.no_alarm_data)));
        }

        /**
         * Vision-server variant of the alarm loop. It takes the same group selection and alarm
         * object, adds the vision headers and third-party fields, and posts to the vision upload
         * handler. A 200 reply deletes the group when success is true, or when success is false
         * with a message, and then continues. Any other status ends with a failure and keeps the
         * rows.
         */
        private synchronized void uploadDeviceAlarmVisionDataRepeat(final Semaphore semaphore, final WSStringProgressCallback wsStringProgressCallback) {
            try {

                if (isDeviceAlarmDataAvailableForUpload() && wsStringProgressCallback != null && context != null) {

                    String dordelixDeviceID = null;
                    String query = "SELECT * FROM DordelixDeviceAlarmData GROUP BY dordelix_device_id, timestamp HAVING COUNT(DISTINCT timestamp) ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) ASC";
                    List<SQLiteAlarmModel> alarmGroups = new SQLiteAlarmModel().getDordelixAlarmData(context, query);
                    if (alarmGroups != null && alarmGroups.size() > 0) {
                        dordelixDeviceID = alarmGroups.get(0).getDordelixDeviceId();
                        query = "SELECT * FROM DordelixDeviceAlarmData WHERE dordelix_device_id = '" + alarmGroups.get(0).getDordelixDeviceId() + "' AND timestamp = '" + alarmGroups.get(0).getTimeStamp() + "' ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(alarm_timestamp as int), 'unixepoch')) ASC";
                    }

                    String ids = "";
                    List<SQLiteAlarmModel> sqLiteAlarmModels = new SQLiteAlarmModel().getDordelixAlarmData(context, query);
                    if (sqLiteAlarmModels != null && sqLiteAlarmModels.size() > 0) {

                        DordelixAlarmData dordelixAlarmData = new DordelixAlarmData();
                        dordelixAlarmData.setChannel_id(ClientSettings.getInstance().getChannelId());
                        dordelixAlarmData.setDordelix_asset_id(alarmGroups.get(0).getDordelixAssetid());
                        dordelixAlarmData.setDordelix_client_id(alarmGroups.get(0).getDordelixClientId());
                        dordelixAlarmData.setDordelix_device_id(alarmGroups.get(0).getDordelixDeviceId());
                        dordelixAlarmData.setDordelix_event_enum(alarmGroups.get(0).getDordelixEventEnum());
                        dordelixAlarmData.setDordelix_firmware_version(alarmGroups.get(0).getDordelixFirmwareVersion());
                        dordelixAlarmData.setEvent_enum(alarmGroups.get(0).getEventEnum());
                        dordelixAlarmData.setEvent_priority_enum(alarmGroups.get(0).getEventPriorityEnum());
                        dordelixAlarmData.setIdent(AppInfoUtils.getAndroidId(context));
                        dordelixAlarmData.setTimestamp(Long.parseLong(alarmGroups.get(0).getTimeStamp()) / 1000);
                        dordelixAlarmData.setPositionLatitude(alarmGroups.get(0).getPositionLatitude());
                        dordelixAlarmData.setPositionLongitude(alarmGroups.get(0).getPositionLongitude());

                        AlarmUtils alarmUtils = new AlarmUtils();

                        for (SQLiteAlarmModel sqLiteAlarmModel : sqLiteAlarmModels) {

                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteAlarmModel.getId());
                            } else {
                                ids = ids + "," + sqLiteAlarmModel.getId();
                            }

                            dordelixAlarmData.getDordelix_sensors().add(alarmUtils.getAlarmEventParsed((short) sqLiteAlarmModel.getEventBitmap(), Long.parseLong(sqLiteAlarmModel.getAlarmTimestamp())));
                        }
                        wsStringProgressCallback.onProgress(getDeviceAlarmDataCountForUpload(), sqLiteAlarmModels.size() + " " + context.getString(R.string.alarm_data_uploading));

                        String baseUrl = ClientSettings.getInstance().getVisionUrl();
                        VHApiCallbackImpl vhApiCallbackImpl = new VHApiCallbackImpl(baseUrl, context);

                        Map<String, String> additionalHeaders = new HashMap<>();
                        additionalHeaders.put("appName", appName);
                        additionalHeaders.put("appVersion", appVersion);
                        // "1.7" as text, matching the other vision uploads.
                        additionalHeaders.put("sdkVersion", String.valueOf(1.7F));

                        JsonParser parser = new JsonParser();
                        JsonObject gsonObject = parser.parse(JSONUtils.getJSONData(dordelixAlarmData)).getAsJsonObject();

                        Map<String, String> mapThirdParty = new HashMap<>();
                        mapThirdParty.put("bdToken", ClientSettings.getInstance().getVisionAccess());
                        mapThirdParty.put("userName", ClientSettings.getInstance().getVisionUserName());
                        mapThirdParty.put("gwMAC", AppInfoUtils.getWifiMacAddress(context));
                        // The same four third-party fields as the vision data upload, including
                        // isDordelixDataAON set to "1".
                        mapThirdParty.put("isDordelixDataAON", "1");

                        // The alarm JSON goes in as a Gson object, next to the header and
                        // third-party maps.
                        HttpModel httpModel = vhApiCallbackImpl.uploadThirdPartyDordelixAlarmData(ClientSettings.getInstance().getVisionUrl() + "controllers/DataUploadWellington.ashx?", additionalHeaders, mapThirdParty, gsonObject);
                        if (httpModel != null && context != null) {
                            if (httpModel.getStatusCode() == 200) {

                                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                                    if (jsonObject.has("success")) {
                                        if (jsonObject.getBoolean("success")) {
                                            // A true success deletes only this group's rows.
                                            if (!TextUtils.isEmpty(ids)) {
                                                final String deleteQuery = "DELETE FROM DordelixDeviceAlarmData WHERE Id IN (" + ids + ")";
                                                int totalDeleted = new SQLiteAlarmModel().executeUpdateDeleteStatement(context, deleteQuery);
                                                MyLog.Log.d(TAG, "Total Deleted Alarm Record : " + totalDeleted);
                                            }
                                        } else {
                                            if (jsonObject.has("message")) {
                                                String serverMessage = jsonObject.optString("message", "");

                                                // A false success with a message is also treated as
                                                // consumed, and the group's rows are deleted.
                                                if (!TextUtils.isEmpty(ids)) {
                                                    final String deleteQuery = "DELETE FROM DordelixDeviceAlarmData WHERE Id IN (" + ids + ")";
                                                    int totalDeleted = new SQLiteAlarmModel().executeUpdateDeleteStatement(context, deleteQuery);
                                                    MyLog.Log.d(TAG, "Total Deleted Alarm Record : " + totalDeleted);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Every HTTP 200 leads here, whether or not the reply matched a
                                // branch above, so the loop goes on while groups remain.
                                if (isDeviceAlarmDataAvailableForUpload()) {
                                    uploadDeviceAlarmVisionDataRepeat(semaphore, wsStringProgressCallback);
                                } else {
                                    CallbackUtils.onStringCallbackSuccess(semaphore, wsStringProgressCallback, httpModel);
                                }
                            } else {
                                if (dordelixDeviceID != null && wsStringProgressCallback != null) {
                                    wsStringProgressCallback.onProgress(getDeviceAlarmDataCountForUpload(), dordelixDeviceID + " " + context.getString(R.string.fail_alarm_data_uploading));
                                }

                                CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, httpModel.getException() != null ? httpModel.getException().getMessage() : httpModel.getResponse(), httpModel.getStatusCode(), httpModel.getException());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            CallbackUtils.onCallbackFailure(semaphore, wsStringProgressCallback, context.getString(R.string.no_alarm_data), 0, new Exception(context.getString(R.string.no_alarm_data)));
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // Credentials, then network, then dispatch on the vision flag. Exceptions from
                // either upload loop are caught by the inner try and end in the no alarm data
                // failure.
                if (isInitAvailable(uploadAlarmDataSemaphore, context, wsStringProgressCallback) && isNetworkAvailable(uploadAlarmDataSemaphore, context, wsStringProgressCallback)) {
                    if (isDeviceAlarmDataAvailableForUpload() && context != null) {

                        try {
                            if (ClientSettings.getInstance().isVisionServerEnable()) {
                                uploadDeviceAlarmVisionDataRepeat(uploadAlarmDataSemaphore, wsStringProgressCallback);
                            } else {
                                uploadDeviceAlarmDataRepeat(uploadAlarmDataSemaphore, wsStringProgressCallback);
                            }
                            return true;
                        } catch (Exception e) {
                            MyLog.Log.e(TAG, e);
                        }
                    }

                    CallbackUtils.onCallbackFailure(uploadAlarmDataSemaphore, wsStringProgressCallback, context.getString(R.string.no_alarm_data), 0, new Exception(context.getString(R.string.no_alarm_data)));
                }

                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Cleared on the main thread once the whole alarm loop has returned.
            uploadDeviceAlarmDataRepeat = null;
        }
    }

    /**
     * Returns all alarm rows of one device as a single DordelixAlarmData and deletes them. The
     * device is either the given serial or, when no serial is given, the first device found in the
     * table.
     */
    private class FetchDeviceAlarmDataRepeat extends AsyncTask<Void, Void, Boolean> {

        private Semaphore semaphore;
        private AlarmSearchBy alarmSearchBy;
        private DordelixAlarmResponseCallback dordelixAlarmResponseCallback;

        FetchDeviceAlarmDataRepeat(Semaphore semaphore, AlarmSearchBy alarmSearchBy, DordelixAlarmResponseCallback dordelixAlarmResponseCallback) {
            this.alarmSearchBy = alarmSearchBy;
            this.semaphore = semaphore;
            this.dordelixAlarmResponseCallback = dordelixAlarmResponseCallback;
        }

        /**
         * Without a serial, it picks a device from the one-row-per-device grouping query and loads
         * every row of that device. With a serial, it loads that device's rows directly. The rows
         * become one alarm object with one sensor entry each, are deleted, and are returned with
         * their JSON. An empty result or exception returns DordelixAlarmDataModel(null, null).
         */
        private synchronized void fetchDeviceAlarmDataRepeat(final Semaphore semaphore, AlarmSearchBy alarmSearchBy, final DordelixAlarmResponseCallback dordelixAlarmResponseCallback) {
            try {

                if (isDeviceAlarmDataAvailableForFetch() && dordelixAlarmResponseCallback != null && context != null) {

                    String query;
                    if (TextUtils.isEmpty(alarmSearchBy.getSerial())) {
                        // One row per device, ordered by alarm_timestamp in the requested
                        // direction. The first device in that order is the one fetched.
                        query = "SELECT * FROM DordelixDeviceAlarmData GROUP BY dordelix_device_id HAVING COUNT(DISTINCT dordelix_device_id) ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(alarm_timestamp as int), 'unixepoch')) " + (alarmSearchBy.isDesc() ? "DESC" : "ASC");
                        List<SQLiteAlarmModel> alarmGroups = new SQLiteAlarmModel().getDordelixAlarmData(context, query);

                        // If the grouping query returns null, the query string is left as the
                        // grouping query and is run as is below.
                        if (alarmGroups != null) {

                            String dordelixDeviceID;
                            if (alarmGroups.size() > 0) {
                                dordelixDeviceID = alarmGroups.get(0).getDordelixDeviceId();
                            } else {
                                dordelixDeviceID = null;
                            }

                            // An empty table, or a device row with an empty id, gives the empty
                            // model and ends the fetch.
                            if (TextUtils.isEmpty(dordelixDeviceID)) {
                                CallbackUtils.onCallbackDordelixAlarmData(semaphore, dordelixAlarmResponseCallback, new DordelixAlarmDataModel(null, null));
                                return;
                            }

                            // The device id read from the table is placed inside quotes. All of
                            // that device's rows are returned, ordered by alarm_timestamp in the
                            // same direction.
                            query = "SELECT * FROM DordelixDeviceAlarmData WHERE dordelix_device_id = '" + dordelixDeviceID + "' ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(alarm_timestamp as int), 'unixepoch')) " + (alarmSearchBy.isDesc() ? "DESC" : "ASC");
                        }
                    } else {
                        // quotes in the serial are doubled so it stays a single SQL string literal
                        query = "SELECT * FROM DordelixDeviceAlarmData WHERE dordelix_device_id = '" + alarmSearchBy.getSerial().trim().replace("'", "''") + "' ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(alarm_timestamp as int), 'unixepoch')) " + (alarmSearchBy.isDesc() ? "DESC" : "ASC");
                    }

                    List<SQLiteAlarmModel> sqLiteAlarmModels = new SQLiteAlarmModel().getDordelixAlarmData(context, query);
                    if (sqLiteAlarmModels != null && sqLiteAlarmModels.size() > 0) {

                        // The header fields come from the first row of the result, which depends
                        // on the requested sort direction.
                        DordelixAlarmData dordelixAlarmData = new DordelixAlarmData();
                        dordelixAlarmData.setChannel_id(ClientSettings.getInstance().getChannelId());
                        dordelixAlarmData.setDordelix_asset_id(sqLiteAlarmModels.get(0).getDordelixAssetid());
                        dordelixAlarmData.setDordelix_client_id(sqLiteAlarmModels.get(0).getDordelixClientId());
                        dordelixAlarmData.setDordelix_device_id(sqLiteAlarmModels.get(0).getDordelixDeviceId());
                        dordelixAlarmData.setDordelix_event_enum(sqLiteAlarmModels.get(0).getDordelixEventEnum());
                        dordelixAlarmData.setDordelix_firmware_version(sqLiteAlarmModels.get(0).getDordelixFirmwareVersion());
                        dordelixAlarmData.setEvent_enum(sqLiteAlarmModels.get(0).getEventEnum());
                        dordelixAlarmData.setEvent_priority_enum(sqLiteAlarmModels.get(0).getEventPriorityEnum());
                        dordelixAlarmData.setIdent(AppInfoUtils.getAndroidId(context));
                        // The first row's timestamp is sent in seconds. Example: "1234567" becomes
                        // 1234.
                        dordelixAlarmData.setTimestamp(Long.parseLong(sqLiteAlarmModels.get(0).getTimeStamp()) / 1000);
                        dordelixAlarmData.setPositionLatitude(sqLiteAlarmModels.get(0).getPositionLatitude());
                        dordelixAlarmData.setPositionLongitude(sqLiteAlarmModels.get(0).getPositionLongitude());

                        String ids = "";

                        AlarmUtils alarmUtils = new AlarmUtils();

                        for (SQLiteAlarmModel sqLiteAlarmModel : sqLiteAlarmModels) {

                            if (TextUtils.isEmpty(ids)) {
                                ids = String.valueOf(sqLiteAlarmModel.getId());
                            } else {
                                ids = ids + "," + sqLiteAlarmModel.getId();
                            }

                            // One sensor entry per row. The event bitmap is narrowed to its low 16
                            // bits, so 65537 becomes 1.
                            dordelixAlarmData.getDordelix_sensors().add(alarmUtils.getAlarmEventParsed((short) sqLiteAlarmModel.getEventBitmap(), Long.parseLong(sqLiteAlarmModel.getAlarmTimestamp())));
                        }

                        // The returned rows are deleted before the callback, so the next fetch
                        // moves on to another device.
                        if (!TextUtils.isEmpty(ids)) {
                            final String deleteQuery = "DELETE FROM DordelixDeviceAlarmData WHERE Id IN (" + ids + ")";
                            int totalDeleted = new SQLiteAlarmModel().executeUpdateDeleteStatement(context, deleteQuery);
                            MyLog.Log.d(TAG, "Total Deleted Record : " + totalDeleted);
                        }

                        // All rows are returned as one DordelixAlarmData. The header is taken from
                        // the first row, and there is one sensor entry per row.
                        CallbackUtils.onCallbackDordelixAlarmData(semaphore, dordelixAlarmResponseCallback, new DordelixAlarmDataModel(dordelixAlarmData, JSONUtils.getJSONData(dordelixAlarmData)));
                        return;
                    }
                }

            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            // Empty result for no rows, a null callback or context, or any exception during the
            // query, parsing or delete.
            CallbackUtils.onCallbackDordelixAlarmData(semaphore, dordelixAlarmResponseCallback, new DordelixAlarmDataModel(null, null));
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // A null alarmSearchBy or an empty table skips the query and returns the empty
                // model.
                if (isDeviceAlarmDataAvailableForFetch() && context != null && alarmSearchBy != null) {
                    try {
                        // fetchAlarmDataSemaphore is the same permit stored in the semaphore field
                        // by the constructor.
                        fetchDeviceAlarmDataRepeat(fetchAlarmDataSemaphore, alarmSearchBy, dordelixAlarmResponseCallback);
                        return true;
                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                    }
                }

                CallbackUtils.onCallbackDordelixAlarmData(semaphore, dordelixAlarmResponseCallback, new DordelixAlarmDataModel(null, null));

                return true;
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Cleared on the main thread after the callback, so a later fetchDeviceAlarmData call
            // on this instance can start a new task.
            fetchDeviceAlarmDataRepeat = null;
        }
    }
}

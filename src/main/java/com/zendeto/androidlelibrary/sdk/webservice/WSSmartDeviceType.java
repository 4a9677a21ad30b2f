/*
 * Fetches the list of smart device types from the server on an AsyncTask worker thread, merges
 * each record into the local SQLite table matched by serial number prefix, then downloads the
 * firmware ZIP and boot code files those records name into the base folder. doInBackground runs
 * getSmartDeviceTypeResponse for the HTTP request, then setSmartDeviceTypeResponse to parse, store
 * and download. onPostExecute then reports through CallbackUtils. The fields httpModel, statusCode
 * and exception are written on the worker thread and read back in onPostExecute. Records are
 * stored and files fetched only while isLogin holds for the context and user name.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Constants;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.GetHTTPSClient;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.SmartServerAPI;
import com.zendeto.androidlelibrary.sdk.callback.WSStringCallback;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes Object params and yields a Boolean, but onPostExecute chooses success or failure from
 * httpModel alone, not from that Boolean.
 */
public final class WSSmartDeviceType extends AsyncTask<Object, Object, Boolean> {

    private final static String TAG = WSSmartDeviceType.class.getName();
    /**
     * Handed to CallbackUtils on both outcomes; this class never acquires or releases it itself.
     */
    private Semaphore semaphore = null;
    private Context context = null;
    /**
     * URL-encoded into the request query and passed to isLogin, so one instance always works for a
     * single user.
     */
    private String UserName = null;
    private WSStringCallback wsStringCallback = null;
    private HttpModel httpModel = null;
    /**
     * Copied from the HttpModel; stays 0 when no model reached that step, and is passed to the
     * failure callback.
     */
    private int statusCode = 0;
    private Exception exception = null;

    /**
     * Parameter names for the query string and the posted name/value pairs.
     */
    private final static class RQ_KEY {
        // WS Parameter - Requests
        public static final String USERNAME = "userName";
        public static final String BDTOKEN = "bdToken";
        public static final String START = "start";
        public static final String LIMIT = "limit";
        /**
         * ASARRAY is posted with the value "0"; LIST is passed as the last argument to
         * HttpTaskSynchronized.doInBackground.
         */
        public static final String ASARRAY = "AsArray";
        public static final String LIST = "list";
    }

    private final static class RQ_VALUE {
        // WS Parameter Values Of Requests.
    }

    /**
     * RECORDS is the JSON key of the array of device type records in the response body.
     */
    private final static class RS_KEY {
        // WS Parameter - Response
        private static final String RECORDS = "records";
    }


    /**
     * Only stores collaborators; no work starts until executeFromThreadPool or execute is called.
     */
    public WSSmartDeviceType(Semaphore semaphore, Context context, String userName, WSStringCallback wsStringCallback) {
        this.semaphore = semaphore;
        this.context = context;
        this.UserName = userName;
        this.wsStringCallback = wsStringCallback;

    }

    /**
     * From Honeycomb on, plain execute runs tasks one at a time, so THREAD_POOL_EXECUTOR is used
     * to let several tasks run in parallel; older versions fall back to execute.
     */
    public void executeFromThreadPool(Object... params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Run on Thread Pool.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // Run "One by One"
            this.execute(params);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clears the results before the background step fills them; statusCode is not reset here.
        httpModel = null;
        exception = null;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // An exception whose message is empty is replaced by one carrying the raw response body,
        // so the failure callback gets readable text; the method then returns false without
        // parsing anything.
        httpModel = getSmartDeviceTypeResponse();
        if (httpModel != null) {
            // Get HTTP Status Code.
            statusCode = httpModel.getStatusCode();
            // Get Exception.
            exception = httpModel.getException();

            if (exception != null) {
                if (TextUtils.isEmpty(exception.getMessage()))
                    exception = new Exception(httpModel.getResponse());

                return false;
            }
        }

        // Reached with no exception recorded; a null model makes setSmartDeviceTypeResponse return
        // false.
        return setSmartDeviceTypeResponse(httpModel);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The success path is taken whenever a model exists, whatever the Boolean result was;
        // CallbackUtils receives the model itself.
        if (httpModel != null) {
            // Run Copy String Response To Parameter.
            CallbackUtils.onStringCallbackSuccess(semaphore, wsStringCallback, httpModel);
        } else {

            // With no exception the failure callback gets an empty message and the last
            // statusCode.
            String error = exception == null ? "" : exception.getMessage();
            // Run Call Failure.
            CallbackUtils.onCallbackFailure(semaphore, wsStringCallback, error, statusCode, exception);
        }
    }

    /**
     * Called on a 401 response; its body is empty, so a 401 leaves local state unchanged.
     */
    private final void clearInit() {
        // Do Nothing.
    }

    /**
     * False for a null context; otherwise the answer comes from SmartServerAPI.isInitAvailable for
     * this user name.
     */
    private boolean isLogin() {

        if (context == null)
            return false;

        return SmartServerAPI.isInitAvailable(context, UserName);
    }

    /**
     * Synchronized on this instance. The URL is the base URL for the stored prefix index, plus
     * getURL(), plus a query, giving e.g.
     * "...SmartDeviceType.ashx?bdToken=<token>&userName=<encoded>&start=0&limit=1000". Only the
     * user name is URL-encoded.
     */
    private synchronized HttpModel getSmartDeviceTypeResponse() {

        HttpModel httpModel = new HttpModel();

        // The model returned here has an exception but no response, so doInBackground returns
        // false and the failure text is "Null Context Not Allow.".
        if (context == null) {
            httpModel.setException(new Exception("Null Context Not Allow."));
            return httpModel;
        }

        // Creating http task.
        HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
        // The preference is multiplied by 1000 for milliseconds, e.g. 30 becomes 30000; the
        // multiply is done in long and then cast to int.
        httpTaskSynchronized.setConnectionTimeout((int) (1000L * SPreferences.getServerConnectionTimeout(context)));
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair(RQ_KEY.ASARRAY, "0"));

        // Return Response.
        return httpTaskSynchronized.doInBackground(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + getURL() + "?" + RQ_KEY.BDTOKEN + "=" + SPreferences.getBdToken(context) + "&" + RQ_KEY.USERNAME + "=" + Utils.getURLEncode(UserName) + "&" + RQ_KEY.START + "=0&" + RQ_KEY.LIMIT + "=1000", nameValuePairs, RQ_KEY.LIST);
    }

    /**
     * Returns false when not logged in, on a null model or context, an empty body, a body without
     * the records key, or unparsable JSON. Returns true when records is null, and also after
     * processing even if storing or downloading failed.
     */
    private synchronized boolean setSmartDeviceTypeResponse(HttpModel httpModel) {

        // Check My Login State ( UserName, Token is Fix.)
        if (!isLogin())
            return false;

        try {

            if (httpModel == null || context == null)
                return false;

            // Get HTTP Status Code.
            statusCode = httpModel.getStatusCode();
            // Get Exception.
            exception = httpModel.getException();
            if (exception != null && TextUtils.isEmpty(exception.getMessage()))
                exception = new Exception(httpModel.getResponse());

            // Only the 401 case gets special handling here; other status codes still go on to
            // parse the body.
            if (httpModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
                clearInit();

            if (TextUtils.isEmpty(httpModel.getResponse()))
                return false;

            // Throws on invalid JSON; the outer catch logs it and returns false.
            JSONObject responseObj = new JSONObject(httpModel.getResponse());
            if (!responseObj.has(RS_KEY.RECORDS))
                return false;

            // A records key holding null counts as success with nothing stored.
            if (!responseObj.isNull(RS_KEY.RECORDS)) {
                JSONArray jsonArray = responseObj.getJSONArray(RS_KEY.RECORDS);

                // Errors while storing or downloading are logged only; the response still counts as handled.
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // SqLiteSmartDeviceTypeModel objects rather than maps.
                    Type clsType = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>() {
                    }.getType();

                    // URLs are collected first and downloaded after the loop, so all database
                    // writes finish before any network transfer starts.
                    ArrayList<String> listToDownload = new ArrayList<>();
                    ArrayList<String> listBootLoaderToDownload = new ArrayList<>();
                    ArrayList<SqLiteSmartDeviceTypeModel> items = gson.fromJson(jsonArray.toString(), clsType);
                    if (items != null) {

                        //ToDo: Check Version, If Different or File Not Exist Than add to list to download.
                        for (int i = 0; i < items.size(); i++) {

                            SqLiteSmartDeviceTypeModel rcItem = items.get(i);

                            String rc_ModifiedOn = rcItem.getModifiedOn();
                            int rc_SmartDeviceTypeId = rcItem.getSmartDeviceTypeId();
                            String rc_SmartDeviceTypeName = rcItem.getName();
                            boolean rc_HasCabinetHealth = rcItem.getHasCabinetHealth();
                            boolean rc_HasPowerSensor = rcItem.getHasPowerSensor();
                            boolean rc_HasGPS = rcItem.getHasGPS();
                            boolean rc_HasVision = rcItem.getHasVision();
                            String rc_Ref = rcItem.getReference();
                            String rc_SerialNumberPrefix = rcItem.getSerialNumberPrefix();
                            int rc_HWMajor = rcItem.getHwMajor();
                            int rc_HWMinor = rcItem.getHwMinor();
                            float rc_LatestFirmware = rcItem.getLatestFirmware();
                            String rc_CreatedOn = rcItem.getCreatedOn();
                            String rc_FileName = rcItem.getFileName();

                            float rc_LatestSTMFirmware = rcItem.getLatestSTMFirmware();
                            String rc_STMFileName = rcItem.getSTMFileName();

                            String rc_MacAddressFrom = rcItem.getMacAddressFrom();
                            String rc_MacAddressTo = rcItem.getMacAddressTo();

                            String rc_ZIPFileName = rcItem.getZIPFileName();

                            String rc_BootCodeFileName = rcItem.getBootCodeFileName();

                            // Built only for non-empty names, e.g. ZIP name "a.zip" gives base URL
                            // + "Firmware/a.zip"; otherwise the URL stays null.
                            String rc_ZIPFileURL = null;
                            if (!TextUtils.isEmpty(rc_ZIPFileName))
                                rc_ZIPFileURL = Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Firmware/" + rc_ZIPFileName;

                            String rc_BootCodeFileURL = null;
                            if (!TextUtils.isEmpty(rc_BootCodeFileName))
                                rc_BootCodeFileURL = Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Firmware/" + rc_BootCodeFileName;


                            // Rows are matched by SerialNumberPrefix; if several match, only the
                            // first is updated.
                            SqLiteSmartDeviceTypeModel myModel = new SqLiteSmartDeviceTypeModel();
                            List<SqLiteSmartDeviceTypeModel> myModelList = myModel.load(
                                    context,
                                    " SerialNumberPrefix = ?",
                                    new String[]{rc_SerialNumberPrefix});

                            if (myModelList.size() > 0) {
                                SqLiteSmartDeviceTypeModel mySQLiteModel = myModelList.get(0);
                                // Check If rc Version Changed.
                                if (mySQLiteModel.getModifiedOn() == null || !mySQLiteModel.getModifiedOn().equals(rc_ModifiedOn)) {

                                    // Update Local DB.
                                    mySQLiteModel.setId(rc_SmartDeviceTypeId);
                                    mySQLiteModel.setSmartDeviceTypeId(rc_SmartDeviceTypeId);
                                    mySQLiteModel.setName(rc_SmartDeviceTypeName);

                                    mySQLiteModel.setHasCabinetHealth(rc_HasCabinetHealth);
                                    mySQLiteModel.setHasPowerSensor(rc_HasPowerSensor);
                                    mySQLiteModel.setHasGPS(rc_HasGPS);
                                    mySQLiteModel.setHasVision(rc_HasVision);
                                    mySQLiteModel.setReference(rc_Ref);
                                    mySQLiteModel.setSerialNumberPrefix(rc_SerialNumberPrefix);
                                    mySQLiteModel.setHwMajor(rc_HWMajor);
                                    mySQLiteModel.setHwMinor(rc_HWMinor);

                                    mySQLiteModel.setLatestFirmware(rc_LatestFirmware);

                                    mySQLiteModel.setCreatedOn(rc_CreatedOn);
                                    mySQLiteModel.setModifiedOn(rc_ModifiedOn);

                                    mySQLiteModel.setFileName(rc_FileName);

                                    // STM firmware version and file name are kept only when
                                    // HasVision is true; otherwise they are stored as 0 and "".
                                    mySQLiteModel.setLatestSTMFirmware(rc_HasVision ? rc_LatestSTMFirmware : 0);
                                    mySQLiteModel.setSTMFileName(rc_HasVision ? rc_STMFileName : "");

                                    mySQLiteModel.setMacAddressFrom(rc_MacAddressFrom);
                                    mySQLiteModel.setMacAddressTo(rc_MacAddressTo);

                                    // Delete Previous Bin File If Changed.
                                    deletePreviousBinDFUFile(mySQLiteModel.getZIPFileName(), rc_ZIPFileName);

                                    // Set New File Set Name.
                                    mySQLiteModel.setZIPFileName(rc_ZIPFileName);

                                    // Set New Boot Code File Set Name.
                                    mySQLiteModel.setBootCodeFileName(rc_BootCodeFileName);

                                    // Update DB ( Insert was previously)
                                    mySQLiteModel.save(context);

                                    // For a changed record both files are queued whether or not
                                    // they already exist on disk, so they are downloaded again.
                                    if (!TextUtils.isEmpty(rc_ZIPFileURL))
                                        listToDownload.add(rc_ZIPFileURL);

                                    if (!TextUtils.isEmpty(rc_BootCodeFileURL))
                                        listBootLoaderToDownload.add(rc_BootCodeFileURL);
                                } else {
                                    // rc Version was not Changed, Check If Current File Exist.
                                    if (!TextUtils.isEmpty(mySQLiteModel.getZIPFileName()) && mySQLiteModel.getZIPFileName().equals(rc_ZIPFileName) && !TextUtils.isEmpty(rc_ZIPFileName)) {

                                        // For an unchanged record the ZIP is queued only when the
                                        // local and remote names match and the file is missing.
                                        // The path uses the same GetModifiedHexFileName transform
                                        // that getFileInBaseFolder uses when writing.
                                        String filePath = Constants.getBaseFolder(context) + File.separator;
                                        filePath += Utils.GetModifiedHexFileName(rc_ZIPFileName, true);

                                        // Check Is Exist.
                                        if (!(new File(filePath)).exists()) {
                                            // Add To Download list Data.
                                            listToDownload.add(rc_ZIPFileURL);
                                        }
                                    }

                                    // Check If Current Boot Code File Exist.
                                    if (!TextUtils.isEmpty(mySQLiteModel.getBootCodeFileName()) && mySQLiteModel.getBootCodeFileName().equals(rc_BootCodeFileName) && !TextUtils.isEmpty(rc_BootCodeFileName)) {

                                        // Same existence check for the boot code file; its URL is
                                        // added to listToDownload, so the first download loop
                                        // fetches it.
                                        String filePath = Constants.getBaseFolder(context) + File.separator;
                                        filePath += Utils.GetModifiedHexFileName(rc_BootCodeFileName, true);

                                        // Check Is Exist.
                                        if (!(new File(filePath)).exists()) {
                                            // Add To Download list Data.
                                            listToDownload.add(rc_BootCodeFileURL);
                                        }
                                    }

                                }
                            } else {
                                // Row Not Exist in SQLiteDB.
                                // Insert New.

                                // Insert New Option Store With Default Value.
                                myModel.setId(rc_SmartDeviceTypeId);
                                // A new row is built on the same myModel instance used for the
                                // lookup, with the same field rules as the update branch.
                                myModel.setSmartDeviceTypeId(rc_SmartDeviceTypeId);
                                myModel.setName(rc_SmartDeviceTypeName);
                                myModel.setHasCabinetHealth(rc_HasCabinetHealth);

                                myModel.setHasPowerSensor(rc_HasPowerSensor);
                                myModel.setHasGPS(rc_HasGPS);

                                myModel.setHasVision(rc_HasVision);

                                myModel.setReference(rc_Ref);
                                myModel.setSerialNumberPrefix(rc_SerialNumberPrefix);
                                myModel.setHwMajor(rc_HWMajor);
                                myModel.setHwMinor(rc_HWMinor);

                                myModel.setLatestFirmware(rc_LatestFirmware);

                                myModel.setCreatedOn(rc_CreatedOn);
                                myModel.setModifiedOn(rc_ModifiedOn);

                                myModel.setFileName(rc_FileName);

                                myModel.setLatestSTMFirmware(rc_HasVision ? rc_LatestSTMFirmware : 0);
                                myModel.setSTMFileName(rc_HasVision ? rc_STMFileName : "");

                                myModel.setMacAddressFrom(rc_MacAddressFrom);
                                myModel.setMacAddressTo(rc_MacAddressTo);

                                // Set New File Set Name.
                                myModel.setZIPFileName(rc_ZIPFileName);

                                // Set New Boot Code File Set Name.
                                myModel.setBootCodeFileName(rc_BootCodeFileName);

                                // Saves the new row; both files are then queued for download
                                // whenever their names are non-empty.
                                myModel.save(context);

                                if (!TextUtils.isEmpty(rc_ZIPFileURL))
                                    listToDownload.add(rc_ZIPFileURL);

                                if (!TextUtils.isEmpty(rc_BootCodeFileURL))
                                    listBootLoaderToDownload.add(rc_BootCodeFileURL);
                            }
                        }
                    }

                    // Download Files All Files To Download Folder.
                    for (String url : listToDownload) {
                        // Downloads run one after another; each result is ignored, and failures
                        // are only logged inside downloadFile.
                        downloadFile(url);
                    }

                    // Download Boot Loader Files All Files To Download Folder.
                    for (String url : listBootLoaderToDownload) {
                        downloadFile(url);
                    }
                } catch (Exception ex) {
                    // Errors after the records were parsed are logged only, and the method still
                    // returns true.
                    MyBugfender.Log.e(TAG, ex);
                }
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            return false;
        }

        return true;
    }

    /**
     * Creates the base folder if it is missing. Returns true only when FileUtils.deleteFile
     * reports success. Returns false when the names are equal, the previous name is empty, the
     * path resolves outside the base folder, or an exception occurs.
     */
    private boolean deletePreviousBinDFUFile(String previousFileName, String newFileName) {
        try {
            if (!TextUtils.isEmpty(previousFileName) && !previousFileName.equals(newFileName)) {

                if (!Constants.getBaseFolder(context).exists()) {
                    Constants.getBaseFolder(context).mkdirs();
                }

                File file = getFileInBaseFolder(previousFileName);
                if (file == null)
                    return false;

                return FileUtils.deleteFile(file, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the name through GetModifiedHexFileName inside the base folder. Returns null when
     * the canonical path of the result lies outside that folder, e.g. a name that resolves to
     * "../x".
     */
    private File getFileInBaseFolder(String fileName) throws IOException {
        File baseFolder = Constants.getBaseFolder(context);
        File file = new File(baseFolder + File.separator + Utils.GetModifiedHexFileName(fileName, true));
        String basePath = baseFolder.getCanonicalPath();
        // The trailing separator stops a sibling folder such as "base2" from passing a prefix test
        // against "base".
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        if (!file.getCanonicalPath().startsWith(basePath))
            return null;
        return file;
    }

    /**
     * Synchronized and gated by isLogin. Issues a GET whose connect and read timeouts both come
     * from the same preference. Saves the body under the last URL path segment and returns true
     * only after the body has been written.
     */
    private synchronized boolean downloadFile(String strUrl) {
        if (!isLogin())
            return false;

        FileOutputStream fos = null;
        HttpClient client = null;
        try {
            HttpGet httpGet = new HttpGet(strUrl);

            // Create Param For Client.
            HttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpParameters, (int) (1000L * SPreferences.getServerConnectionTimeout(context)));
            // Set the default socket timeout(SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, (int) (1000L * SPreferences.getServerConnectionTimeout(context)));


            GetHTTPSClient getHTTPSClient = new GetHTTPSClient();
            client = getHTTPSClient.getDefaultHttpClient(httpParameters);

            // Block For *ALL* Network Operations.
            HttpResponse response = client.execute(httpGet);

            // Only a 200 response with a body is saved; any other status is just logged, and the
            // method returns false.
            if (response != null) {
                HttpEntity entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();

                MyBugfender.Log.d(TAG, "Download File URL : " + strUrl + " Status Code : " + statusCode);

                if (statusCode == HttpStatus.SC_OK && entity != null) {

                    File file = null;

                    try {
                        // Takes the text after the last '/', e.g. ".../Firmware/a.zip" gives
                        // "a.zip"; with no '/', lastIndexOf gives -1, so the whole string is used.
                        String filename = strUrl.substring(strUrl.lastIndexOf('/') + 1, strUrl.length());
                        String FolderPath = Constants.getBaseFolder(context) + File.separator;

                        // If Folder is not Exist
                        File newDirectory = new File(FolderPath);
                        // mkdir creates only the last directory level, unlike the mkdirs call in
                        // deletePreviousBinDFUFile.
                        if (!newDirectory.exists())
                            newDirectory.mkdir();

                        file = getFileInBaseFolder(filename);
                        if (file == null)
                            return false;
                        // If File is not Exist
                        file.createNewFile();

                        // FileOutputStream truncates an existing file, so a new download replaces
                        // the old contents.
                        fos = new FileOutputStream(file);
                        entity.writeTo(fos);

                        MyBugfender.Log.d(TAG, "DownloadFile => " + file.getAbsolutePath());

                        return true;
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                        // Removes a partly written file; file is still null here if the failure
                        // came before getFileInBaseFolder returned.
                        FileUtils.deleteFile(file, null);
                    } finally {
                        // Runs before the return value is handed back; an IOException from close
                        // goes to the outer catch, and the method returns false.
                        if (fos != null)
                            fos.close();
                    }
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        } finally {
            // Shuts the connection manager down on every path once the client exists, including
            // the early returns inside the try.
            if (client != null)
                try {
                    if (client.getConnectionManager() != null)
                        client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
        }

        return false;
    }


    /**
     * Relative path appended directly after the base URL when building the request.
     */
    public static final String getURL() {
        // Relative to the base URL, which ends with / .
        return "Controllers/SmartDeviceType.ashx";
    }
}

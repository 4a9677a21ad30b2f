/*
 * Gives a host app one object for exchanging data with an upload server through a Context: it
 * keeps the API token, server index and timeout in shared preferences, and reads the app's label
 * and version once at construction. uploadData takes a snapshot of stored images and device data
 * rows into a shared list, then sends them one at a time. Each HTTP success deletes the sent row
 * and starts the next item, while the progress callback reports the position. Remote commands and
 * single ping payloads go out through their own async tasks. After onDestroy clears the context,
 * later calls return defaults, report failure through their callback or do nothing.
 */
package com.zendeto.androidlelibrary.ifsa;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.UrlPrefixUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpModelDeviceDataBinaryUploadTask;
import com.zendeto.androidlelibrary.connectivity.HttpTaskAsync;
import com.zendeto.androidlelibrary.ifsa.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.ifsa.callback.WSBinaryProgressCallback;
import com.zendeto.androidlelibrary.ifsa.callback.WSCallback;
import com.zendeto.androidlelibrary.ifsa.webservice.WSRemoteCommands;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SQLiteModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * uploadIndex, the upload list and the two in-flight row fields are instance state shared by every
 * call, so a second uploadData on the same instance resets the index and list that the pending
 * callbacks of an earlier chain still read.
 */
public final class SmartServerAPI
{
    private static final String TAG = SmartServerAPI.class.getName();
    private Context context = null;
    /**
     * sdkVersion is sent only as the SDKVersion query parameter of ping uploads; appName and
     * appVersion are filled by the constructor and stay empty when lookup fails or the context is
     * null.
     */
    private String appName = "", appVersion = "", sdkVersion = "1.5";

    /*
     * Create Contructor
     * Context must not be null
     * */
    public SmartServerAPI(Context context)
    {
        // Both helpers read this field, so it has to be assigned first; with a null context they
        // leave appName and appVersion empty.
        this.context = context;

        //Get App Name
        getAppName();

        //Get App Version Name
        getAppVersion();
    }

    /*
     * Get App name
     * */
    private void getAppName()
    {
        try
        {
            if (context != null)
            {
                final ApplicationInfo applicationInfo = context.getApplicationInfo();

                if (applicationInfo != null)
                {
                    final int stringId = applicationInfo.labelRes;
                    // A labelRes of 0 means the label is not a string resource, so the inline
                    // nonLocalizedLabel is used; if that is null too, toString throws and the
                    // outer catch sets appName to "".
                    appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);

                    // When the resource or inline label resolves to an empty string, the
                    // PackageManager is asked to load the label instead.
                    if (TextUtils.isEmpty(appName)) {
                        appName = (String) applicationInfo.loadLabel(context.getPackageManager());
                    }
                }
                else
                {
                    // If the package lookup throws NameNotFoundException, applicationInfo1 stays
                    // null and the name becomes "Unknown" rather than empty.
                    final PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo1 = null;

                    try {
                        applicationInfo1 = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                        //Not Found Exception
                    }

                    appName = (String) ((applicationInfo1 != null)
                            ? packageManager.getApplicationLabel(applicationInfo1)
                            : "Unknown");
                }
            }
        }
        catch (Exception e)
        {
            // Any failure leaves appName as "", which the ping upload then sends as an empty
            // AppName value.
            MyBugfender.Log.e(TAG,"App Name not found",e);
            appName = "";
        }
    }

    /*
     * Get App Version
     * */
    private void getAppVersion()
    {
        try
        {
            if (context != null)
            {
                // versionName may be null; the ping upload turns a null or empty version into ""
                // before encoding it.
                final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                appVersion = pInfo.versionName;
            }
        }
        catch (Exception e)
        {
            MyBugfender.Log.e(TAG,"App Version name not found",e);
            appVersion = "";
        }
    }
    /*
     * Store API key in shared preferences
     * BdToken must not be null
     * */
    public final synchronized void setAPIKey(String _APIKey)
    {
        //Store Shared preference for API Key
        if (context != null)
        {
            // A null key is ignored and the stored token is kept; an empty string is still
            // written.
            if (_APIKey != null)
                SPreferences.setBdToken(context, _APIKey);
        }
    }


    /*
    * Get APIkey from shared preferences
    * */
    public final synchronized String getAPIKey() {
        if (context != null)
            return SPreferences.getBdToken(context);

        // Returned only when the context has been cleared, for example after onDestroy.
        return "";
    }

    /*
     * Check if initialization of the object with API Key is proper
     * */
    public final static synchronized boolean isInitAvailable(Context _context, String _UserName, String _APIKey, WSCallback _Callback)
    {

        // Checks run in order: a null context with a callback reports code 0, otherwise an empty
        // key or user name reports 401. For example, a valid context with an empty key gives
        // "APIKey and UserName not correct." and 401, while a null context with an empty key
        // reports only "Context is Null". Without a callback the method just returns false.
        boolean isInitAvailable = false;

        if (_context != null && !TextUtils.isEmpty(_APIKey) && !TextUtils.isEmpty(_UserName))
        {
            isInitAvailable = true;
        }
        else if (_context == null && _Callback != null)
        {
            _Callback.onFailure("Context is Null", 0, new Exception("Context is Null"));
        }
        else if (_Callback != null)
        {
            _Callback.onFailure("APIKey and UserName not correct.", HttpURLConnection.HTTP_UNAUTHORIZED, new Exception("APIKey and UserName not correct."));
        }

        return isInitAvailable;
    }


    /*
     * Check internet availability with all cases
     * */
    private final synchronized boolean isNetworkAvailable(Context _context, WSCallback _Callback)
    {
        // A null context counts as no network; callers put isInitAvailable first with &&, so a
        // null context is reported there and this check is skipped.
        boolean isAvailble = true;

        if (_context == null || !Utils.isNetworkAvailable(_context))
        {
            isAvailble = false;
            if (_Callback != null)
                _Callback.onFailure("Internet not available.", 0, new Exception("Internet not available."));
        }

        return isAvailble;
    }

    /*
     * See the different URL in array UrlPrefixUtils in library
     * Set URL Index
     * */
    public synchronized void setAccessURL(int _Index)
    {
        if (context != null)
        {
            // Only a change of index empties the WhiteListDevice and DeviceCommand tables; setting
            // the same index again keeps them.
            int prevIndex = SPreferences.getPrefix_Index(context);
            if (prevIndex != _Index)
            {
                resetData();
            }

            // The new index is stored even if the deletion failed; getCurrentAccessURL uses it
            // directly as an array index, so it must lie within UrlPrefixUtils.getServerName().
            SPreferences.setPrefix_Index(context, _Index);
        }

    }

    /*
    *Reset all data because of URL change
    * */
    private synchronized void resetData()
    {
        if (context != null)
        {
            MyBugfender.Log.e(TAG, "Deleted Previous Data Because ServerInfoModel Change.");

            try
            {
                // Errors from the database are logged and swallowed, so setAccessURL never sees
                // them.
                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(context);
                sqLiteDatabase.execSQL("DELETE FROM WhiteListDevice");
                sqLiteDatabase.execSQL("DELETE FROM DeviceCommand");
            }catch (Exception e)
            {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

    /*
    * Get current URL
    * */
    public synchronized String getCurrentAccessURL() {

        if (context != null)
        {
            return UrlPrefixUtils.getServerName()[SPreferences.getPrefix_Index(context)];
        }
        // Fallback label used only when there is no context to read the stored index from.
        return "PRODUCTION";
    }

    /*
    * Set In Seconds.
    * By default is 60 Seconds
    * Work for binary upload interval
    * */
    public synchronized void setServerTimeoutInterval(long _Seconds)
    {
        if (context != null)
        {
            // Stored in seconds; each upload multiplies it by 1000 and casts to int, so 60 becomes
            // 60000 ms, and the value must stay below 2,147,484 seconds for the millisecond count
            // to fit an int.
            SPreferences.setServerConnectionTimeout(context, _Seconds);
        }
    }

    /*
    * Get current Interval value.
    * In Seconds
    * */
    public synchronized long getServerTimeoutInterval()
    {
        // 60 is the result only without a context; otherwise whatever the preferences hold is
        // returned.
        long interval = 60;
        if (context != null)
        {
            interval =  SPreferences.getServerConnectionTimeout(context);

        }
        return interval;
    }

    /*
     * Check Data available for upload.
     * Include both type of data.
     * Image and Device data
     * */
    public synchronized boolean isDataAvailableForUpload()
    {
        boolean availableForUpload = false;
        if (context != null)
        {
            try
            {
                SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
                long deviceDataCount = sqLiteDeviceData.count(context);

                SqLiteLocalImageModel sqLiteLocalImageModel = new SqLiteLocalImageModel();
                long ImageDataCount = sqLiteLocalImageModel.count(context);

                // True when either table holds at least one row; for example 0 device rows and 2
                // images gives true. Any exception leaves it false.
                availableForUpload = deviceDataCount + ImageDataCount > 0;

            }catch (Exception e)
            {
                MyBugfender.Log.e(TAG, e);
            }
        }


        return availableForUpload;
    }

    /*
    * Check data for upload
    * Include both type of data
    * Image and Device data
    * */
    private List<SQLiteModel> uploadDeviceLocalImageDatalist = new ArrayList<>();


    /**
     * Rebuilds uploadDeviceLocalImageDatalist from both tables and returns whether it holds
     * anything. For example, 3 device rows and 2 images give a list of 5, with the images at
     * indices 0 and 1 and device data at 2 to 4.
     */
    private synchronized boolean getDataAvailableForUpload()
    {
        boolean availableForUpload = false;

        if (context != null)
        {
            try {
                SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
                List<SqLiteDeviceData> deviceDataList = sqLiteDeviceData.list(context);
                int deviceDataCount = deviceDataList != null ? deviceDataList.size() : 0;

                SqLiteLocalImageModel sqLiteLocalImageModel = new SqLiteLocalImageModel();
                List<SqLiteLocalImageModel> localImageModelList = sqLiteLocalImageModel.list(context);
                int localImageDataCount = localImageModelList != null ? localImageModelList.size() : 0;

                // Cleared before the size test so an empty result leaves no items from an earlier
                // run; an exception thrown before this line leaves the old list in place.
                uploadDeviceLocalImageDatalist.clear();

                if (deviceDataCount + localImageDataCount > 0)
                {
                    if (deviceDataList != null)
                    {
                        // A new list object replaces the field here, copied from the device rows
                        // so the later insert does not change the list returned by list().
                        uploadDeviceLocalImageDatalist = new ArrayList<>(deviceDataList);
                    }

                    //Images are uploaded before device data
                    if (localImageModelList != null)
                    {
                        uploadDeviceLocalImageDatalist.addAll(0, localImageModelList);
                    }

                    // Set only once the list is built, so a true result always means the list
                    // holds at least one item.
                    availableForUpload = true;
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return availableForUpload;
    }

    /*
    * Upload both type of data
    * Image and Binary type of data
    * */

    private int uploadIndex = 0;

    public synchronized void uploadData(final String UserName, final String bdToken, final WSBinaryProgressCallback _Callback)
    {
        // Both checks report their own failure to the callback, so nothing further is sent when
        // either returns false.
        if (isInitAvailable(context, UserName, bdToken, _Callback) && isNetworkAvailable(context, _Callback))
        {
            if (getDataAvailableForUpload() == false || context == null)
            {
                if (_Callback != null)
                    _Callback.onFailure("Data not available for upload.", 0, new Exception("Data not available for upload."));
            }
            else
            {
                // The chain always starts from the first item of the freshly built list.
                uploadIndex = 0;

                uploadDeviceDataImage(UserName, bdToken, _Callback);
            }
        }
    }


    /**
     * Hold the row whose upload is in flight so the task's onSuccess knows what to delete; at most
     * one of them is non-null at a time.
     */
    private SqLiteDeviceData sqLiteDeviceData = null;
    private SqLiteLocalImageModel sqLiteLocalImageModel = null;

    /*
    * Recursive call for uploading data image
    * */
    private synchronized void uploadDeviceDataImage(final String UserName, final String bdToken, final WSBinaryProgressCallback callback) {

        try {
            // Sends the item at uploadIndex, or falls through to the final failure report when the
            // guard fails; a null callback also stops the chain.
            if (uploadDeviceLocalImageDatalist != null && callback != null && context != null && uploadDeviceLocalImageDatalist.size() > 0 && uploadIndex < uploadDeviceLocalImageDatalist.size()) {

                //Write Data to stream
                final ByteArrayOutputStream uploadData = new ByteArrayOutputStream();
                SQLiteModel deviceDataTemp = uploadDeviceLocalImageDatalist.get(uploadIndex);
                // Cleared for every item so a row from the previous step is never deleted again.
                sqLiteDeviceData = null;
                sqLiteLocalImageModel = null;

                String contentType = "";
                if (deviceDataTemp instanceof SqLiteDeviceData) {
                    callback.onProgress(uploadIndex, uploadDeviceLocalImageDatalist.size(), "Data Uploading...");

                    sqLiteDeviceData = (SqLiteDeviceData) deviceDataTemp;

                    MyBugfender.Log.d(TAG, "Uploading Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress());
                    uploadData.write(sqLiteDeviceData.getData());

                    // Device data goes as raw bytes, images as JPEG; an item of another
                    // SQLiteModel type is sent with an empty body and empty content type.
                    contentType = "application/octet-stream";

                } else if (deviceDataTemp instanceof SqLiteLocalImageModel) {
                    callback.onProgress(uploadIndex, uploadDeviceLocalImageDatalist.size(), "Image Uploading...");

                    sqLiteLocalImageModel = (SqLiteLocalImageModel) deviceDataTemp;

                    MyBugfender.Log.d(TAG, "Uploading ImageData ID :" + sqLiteLocalImageModel.getId() + " MacAddress : " + sqLiteLocalImageModel.getMacAddress());
                    uploadData.write(sqLiteLocalImageModel.getImage());

                    contentType = "image/jpeg";
                }

                //Upload Data to server
                HttpTaskAsync httpAsyncTask = new HttpTaskAsync(null, new HttpModelDeviceDataBinaryUploadTask()
                {
                    @Override
                    public Context getContext() {
                        return context;
                    }
                    @Override
                    protected void onSuccess(HttpModel _HttpModel)
                    {
                        if (callback != null && context != null)
                        {
                            // The local row is deleted only after the server accepted it, so a
                            // failed upload leaves it stored for a later uploadData.
                            if (sqLiteDeviceData != null)
                                sqLiteDeviceData.delete(context);

                            if (sqLiteLocalImageModel != null)
                                sqLiteLocalImageModel.delete(context);

                            // Advances and recurses until the end; with 5 items, after the fifth
                            // success uploadIndex is 5, onProgress(5, 5, "All Data Uploaded")
                            // fires and onSuccess gets the last response.
                            uploadIndex ++;
                            if (uploadDeviceLocalImageDatalist.size() > 0 && uploadIndex < uploadDeviceLocalImageDatalist.size())
                                uploadDeviceDataImage(UserName, bdToken, callback);
                            else
                            {
                                callback.onProgress(uploadIndex, uploadDeviceLocalImageDatalist.size(), "All Data Uploaded");
                                callback.onSuccess(_HttpModel);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpModel _HttpModel)
                    {
                        if (callback != null)
                        {
                            // Reports the index of the item that failed; the chain stops here,
                            // earlier items are already deleted and the rest remain in the
                            // database.
                            callback.onProgress(uploadIndex, uploadDeviceLocalImageDatalist.size(), "Fail to Upload");
                            int ErrorCode = 0;
                            Exception exception = null;
                            String errorMessage = "";
                            if (_HttpModel != null)
                            {
                                // Without a response model the failure carries code 0, an empty
                                // message and a null exception.
                                ErrorCode = _HttpModel.getStatusCode();
                                exception = _HttpModel.getException();
                                if (_HttpModel.getException() != null)
                                    errorMessage = _HttpModel.getException().getMessage();
                            }

                            callback.onFailure(errorMessage, ErrorCode, exception);
                        }
                    }
                });
                httpAsyncTask.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));
                // Only the user name goes through Utils.getURLEncode; bdToken is appended to the
                // query as given.
                httpAsyncTask.executeFromThreadPool("https://uploader.example/Controllers/DataUploader.ashx" + "?bdToken=" + bdToken + "&userName=" + Utils.getURLEncode(UserName), uploadData.toByteArray(), contentType);

                // Returning here keeps the failure report below for the cases where nothing was
                // sent.
                return;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Reached when the guard fails or preparing the request throws; both report "Data not
        // available for upload."
        if (callback != null)
        {
            callback.onFailure("Data not available for upload.", 0, new Exception("Data not available for upload."));
        }
    }

    /*
     * Download Remote Commands
     * */
    public synchronized void downloadRemoteCommands(final String UserName, final String bdToken, final WSBinaryCallback callback)
    {
        if (isInitAvailable(context, UserName, bdToken, callback) && isNetworkAvailable(context, callback))
        {
            if (context != null)
            {
                // The token is saved before the download, so getAPIKey returns it afterwards even
                // if the download fails.
                SPreferences.setBdToken(context, bdToken);

                //Sync Data
                WSRemoteCommands wsRemoteCommands = new WSRemoteCommands(context, UserName, bdToken, callback);
                // WSRemoteCommands receives the callback and reports the result itself; this
                // method returns before the download finishes.
                wsRemoteCommands.executeFromThreadPool("downloadRemoteCommands");
            }
        }
    }

    /*
     * Clear data From Storage.
     * */
    public synchronized boolean clearDataFromStorage()
    {
        boolean status = false;
        if (context != null)
        {
            try
            {
                boolean deviceDataExist = false;
                boolean ImageExist = false;

                // Both lists are read first only to know which tables had rows before deleting.
                SqLiteDeviceData sqLiteDeviceData = new SqLiteDeviceData();
                List<SqLiteDeviceData> sqLiteDeviceDatalist = sqLiteDeviceData.list(context);
                if (sqLiteDeviceDatalist != null && sqLiteDeviceDatalist.size() > 0)
                    deviceDataExist = true;

                SqLiteLocalImageModel sqLiteLocalImageModel = new SqLiteLocalImageModel();
                List<SqLiteLocalImageModel> sqLiteLocalImageModelList = sqLiteLocalImageModel.list(context);
                if (sqLiteLocalImageModelList != null && sqLiteLocalImageModelList.size() > 0)
                    ImageExist = true;


                // delete runs on fresh instances for both tables whatever the lists held.
                boolean deviceDataClear = new SqLiteDeviceData().delete(context);
                boolean imageDataClear = new SqLiteLocalImageModel().delete(context);

                // The result reflects only tables that had rows; with device rows but no images it
                // equals deviceDataClear alone, and with both tables empty it is false even though
                // both deletes ran.
                if (deviceDataExist && ImageExist)
                    status = deviceDataClear && imageDataClear;
                else if (deviceDataExist)
                    status = deviceDataClear;
                else if (ImageExist)
                    status = imageDataClear;

            }catch (Exception e)
            {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return status;
    }

    /*
    * Upload device Ping data
    * */
    public synchronized void uploadDevicePingData(final String UserName, final String bdToken, byte[] data, final WSBinaryCallback callback)
    {
        // Unlike uploadData this sends one payload in one request, with no progress reports and
        // nothing deleted locally.
        if (isInitAvailable(context, UserName, bdToken, callback) && isNetworkAvailable(context, callback))
        {
            if (data == null || context == null)
            {
                if (callback != null)
                    callback.onFailure("Device Ping Data not available for upload.", 0, new Exception("Device Ping Data not available for upload."));
            }
            else
            {
                // Reset before each ping upload.
                uploadDevicePingIndex = 0;
                uploadDevicePingDataRepeat(UserName, bdToken, data, callback);
            }
        }
    }

    private int uploadDevicePingIndex = 0;

    private synchronized void uploadDevicePingDataRepeat(final String UserName, final String bdToken, final byte[] data, final WSBinaryCallback callback) {

        try {
            // With a null callback nothing is sent and no error is reported.
            if (data != null && callback != null && context != null) {

                //Upload Data to server
                HttpTaskAsync httpAsyncTask = new HttpTaskAsync(null, new HttpModelDeviceDataBinaryUploadTask()
                {
                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    protected void onSuccess(HttpModel _HttpModel)
                    {
                        if (callback != null && context != null)
                        {
                            // The server response is handed straight to the caller; there is no
                            // follow-up request.
                            callback.onSuccess(_HttpModel);
                        }
                    }

                    @Override
                    protected void onFailure(HttpModel _HttpModel)
                    {
                        if (callback != null)
                        {
                            // Same failure mapping as the batch upload: code 0, empty message and
                            // null exception when no model is given.
                            int ErrorCode = 0;
                            Exception exception = null;
                            String errorMessage = "";
                            if (_HttpModel != null)
                            {
                                ErrorCode = _HttpModel.getStatusCode();
                                exception = _HttpModel.getException();
                                if (_HttpModel.getException() != null)
                                    errorMessage = _HttpModel.getException().getMessage();
                            }

                            callback.onFailure(errorMessage, ErrorCode, exception);
                        }
                    }
                });
                httpAsyncTask.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000));

                // Besides the token and user name, this request carries the SDK version and the
                // app name and version read at construction, each encoded and replaced by "" when
                // empty.
                httpAsyncTask.executeFromThreadPool("https://uploader.example/Controllers/DataUploader.ashx" + "?bdToken=" + bdToken + "&userName=" + Utils.getURLEncode(UserName)
                        + "&SDKVersion=" + Utils.getURLEncode(sdkVersion)
                        + "&AppName=" + Utils.getURLEncode(TextUtils.isEmpty(appName) ? "" : appName)
                        + "&AppVersion=" + Utils.getURLEncode(TextUtils.isEmpty(appVersion) ? "" : appVersion), data, "application/octet-stream");
            }
        } catch (Exception e) {
            // An exception while setting up the request is only logged; the callback is not told.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /*
    * onDestroy of smart sever api to avoid memory leaks
    * */
    public void onDestroy()
    {
        try
        {
            // The helper is shut down before the context is dropped; afterwards the context is
            // null, so most methods of this instance fall back to their null-context paths.
            SQLiteHelper.onDestroy();
            context = null;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }
}

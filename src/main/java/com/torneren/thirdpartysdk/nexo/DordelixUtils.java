/*
 * Runs one download from a Dordelix device and stores the result. connect resets the status flags
 * and opens a connection; once connected, the callback starts downloadData. When the download
 * ends, the device's data is requested from the Dordelix server by its id, and the returned JSON
 * is saved by a background AsyncTask to a file plus a SQLiteDordelixModel row. Progress, errors
 * and the final result go to the DordelixInternalCallback, and onCreate must come before connect
 * because the connection, server and storage calls all use the stored context.
 */
package com.torneren.thirdpartysdk.nexo;

import android.content.Context;
import android.os.AsyncTask;

import bugfender.sdk.MyLog;

import com.bugfender.sdk.MyBugfender;
import com.dordelix.sdk.DordelixDeviceConnect;
import com.dordelix.sdk.DordelixServerAPI;
import com.dordelix.sdk.builder.SearchBy;
import com.dordelix.sdk.callback.DordelixCallback;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.torneren.thirdpartysdk.nexo.callback.DordelixInternalCallback;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteDordelixModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.File;

import org.json.JSONArray;

/**
 * Dordelix device operation class, which connects to the device, fetches its data and stores it as a JSON file
 * together with a SQLite record.
 */

public class DordelixUtils {
    private static final String TAG = "DordelixUtils";
    private Context context;

    private DordelixInternalCallback dordelixInternalCallback = null;
    private DordelixDeviceConnect dordelixDeviceConnect = null;
    private SmartDevice smartDevice = null;
    private static final int NO_OF_CONNECTION_ATTEMPT = 1;
    /**
     * Set by the callbacks and read in onDeviceDisconnected to choose which error, if any, to
     * report; connect resets all three for each new attempt.
     */
    private boolean isConnected = false, isErrorGenerated = false;
    private boolean isDataDownloaded = false;

    /**
     * Initializes this helper
     *
     * @param context used for the connection, the server calls and storage
     * @param dordelixInternalCallback receives the progress, errors and results
     */
    public void onCreate(Context context, DordelixInternalCallback dordelixInternalCallback) {
        this.context = context;
        this.dordelixInternalCallback = dordelixInternalCallback;
    }

    /**
     * Releases the context and callback
     */
    public void onDestroy() {
        // After this, every callback skips reporting because each one checks the callback for
        // null, and a later connect would hand a null context to DordelixDeviceConnect.
        context = null;
        dordelixInternalCallback = null;
    }

    /**
     * Connects to the given device and starts the data download once connected
     *
     * @param smartDevice the device to connect to
     */
    public void connect(SmartDevice smartDevice) {
        // The flags are reset so the outcome of an earlier device cannot decide the error reported
        // for this one.
        this.isConnected = false;
        this.isErrorGenerated = false;
        this.isDataDownloaded = false;
        this.smartDevice = smartDevice;
        dordelixDeviceConnect = new DordelixDeviceConnect(context, true, true, smartDevice.getDevice(), dordelixCallback);

        MyLog.Log.e(TAG, "connect" + smartDevice.getAddress());
        // connectDevice starts only if the SDK reports the object as disconnected; otherwise this
        // call starts nothing.
        if (dordelixDeviceConnect != null && dordelixDeviceConnect.isDisconnected())
            dordelixDeviceConnect.connectDevice();
    }

    private DordelixCallback dordelixCallback = new DordelixCallback() {

        @Override
        public void onDeviceConnected(DordelixIdentifier dordelixIdentifier) {
            // Recording the connection makes a later disconnect without data report
            // DATA_SOURCE_NOT_FOUND rather than NOT_ABLE_TO_CONNECT.
            isConnected = true;
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixUpdate(smartDevice, "Connected");
            if (dordelixDeviceConnect != null)
                dordelixDeviceConnect.downloadData();
        }

        @Override
        public void onDeviceDisconnected(DordelixIdentifier dordelixIdentifier) {
            if (dordelixInternalCallback != null) {
                // An error is reported only if no error was sent and no data arrived: a connected
                // device gives DATA_SOURCE_NOT_FOUND and one that never connected gives
                // NOT_ABLE_TO_CONNECT. A disconnect after onDataDownloaded or onError reports
                // nothing.
                if (!isErrorGenerated && !isDataDownloaded && isConnected)
                    dordelixInternalCallback.onDordelixLoadError(smartDevice, new DordelixBleError(DordelixBleError.DordelixBleErrorType.DATA_SOURCE_NOT_FOUND));
                else if (!isErrorGenerated && !isDataDownloaded && !isConnected)
                    dordelixInternalCallback.onDordelixLoadError(smartDevice, new DordelixBleError(DordelixBleError.DordelixBleErrorType.NOT_ABLE_TO_CONNECT));
            }
        }

        @Override
        public void onDataDownloaded(DordelixIdentifier dordelixIdentifier, boolean success, String data) {
            // This is set before the server call and whatever the success value, so a disconnect
            // that comes while the server request is running raises no error.
            isDataDownloaded = true;
            // The server reads the device's data by its Dordelix id, and the saved JSON is written
            // on the thread pool to keep file and database work off the main thread.
            new DordelixServerAPI(context).
                    fetchDeviceData(
                            new SearchBy.Builder().
                                    setLimit(ROLLOVER_MAX_LIMIT_2MINUTES).
                                    setSerial(smartDevice.getOtherDeviceModel().getDordelixDeviceModel().getDordelixId()).create()
                            ,
                            model -> new DataSaveAsync(model.getJsonData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                    );

        }

        @Override
        public void onFWUpdate(DordelixIdentifier dordelixIdentifier, String message) {

        }

        @Override
        public void onDataProgress(DordelixIdentifier dordelixIdentifier, int progress, String message) {
            // Progress and message are passed through unchanged, tagged with the current
            // smartDevice.
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixProgress(smartDevice, progress, message);
        }

        @Override
        public void onUpdate(DordelixIdentifier dordelixIdentifier, String message) {
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixUpdate(smartDevice, message);
        }

        @Override
        public void onUpdateRssi(DordelixIdentifier dordelixIdentifier, int rssi, int txPower, double distance, String message) {

        }

        @Override
        public void onLogUpdate(DordelixIdentifier dordelixIdentifier, String message) {
            // Log lines go to the same onDordelixUpdate as status messages, so the receiver gets
            // both through one method.
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixUpdate(smartDevice, message);
        }

        @Override
        public void onError(DordelixIdentifier dordelixIdentifier, DordelixBleError dordelixBleError) {
            // Set before reporting so the disconnect that follows does not send a second error.
            isErrorGenerated = true;
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixLoadError(smartDevice, dordelixBleError);
        }
    };


    /*****************Store Download*******************/
    synchronized private boolean saveDownload(String jsonData) {
        // Synchronized on this instance, so save tasks on the thread pool write one at a time. It
        // returns false when no device or address is set, when the text is not a JSON array, or
        // when the file write fails; the database row is saved only after the file was written.
        try {
            if (smartDevice == null || smartDevice.getAddress() == null)
                return false;


            // Parsing and re-serializing checks that the text is a JSON array; invalid text throws
            // and ends in the catch, returning false.
            jsonData = new JSONArray(jsonData).toString();
            // The file name is "ED_" plus the current milliseconds plus ".json", inside the app's
            // external files directory.
            String path = getContext().getExternalFilesDir(null) + File.separator + "ED_" + System.currentTimeMillis() + ".json";
            if (Utils.WriteString(path, jsonData)) {
                SQLiteDordelixModel deviceDataModel = new SQLiteDordelixModel();
                deviceDataModel.setDeviceName(smartDevice.getName());
                deviceDataModel.setJsonFilePath(path);
                // LastSeen is in seconds and TimeStamp in milliseconds, taken from two clock
                // reads; for example, 12345678 ms gives a LastSeen of 12345.
                deviceDataModel.setLastSeen(System.currentTimeMillis() / 1000);
                deviceDataModel.setTimeStamp(System.currentTimeMillis());
                deviceDataModel.setIsUnEncrypted(1);
                deviceDataModel.save(context);

                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /*************Data Save Async**********************/
    private class DataSaveAsync extends AsyncTask<Void, Void, Boolean> {


        private String data;

        DataSaveAsync(String data) {
            this.data = data;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null data value or any exception leaves success false, and that false result is
            // still reported in onPostExecute.
            boolean success = false;
            try {
                if (data != null)
                    success = saveDownload(data);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Runs on the main thread and reports the raw server text with the save result;
            // nothing is reported if onDestroy has already cleared the callback.
            if (dordelixInternalCallback != null)
                dordelixInternalCallback.onDordelixLoadComplete(smartDevice, data, success);

        }
    }


    private Context getContext() {
        return context;
    }


    /**
     * 360 * 60 = 21600, passed to SearchBy's setLimit as the limit for the server query.
     */
    private final int ROLLOVER_MAX_LIMIT_2MINUTES = 360 * 60;

}

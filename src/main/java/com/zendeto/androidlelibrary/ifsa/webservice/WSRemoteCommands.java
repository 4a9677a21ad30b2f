/*
 * Downloads device commands from the server on a background thread and stores them in the local
 * SQLite command table. doInBackground builds a binary request body, posts it synchronously and
 * parses the reply, and onPostExecute then reports the outcome to the WSBinaryCallback. The
 * request and parse steps pass their outcome through the statusCode, exception and
 * httpResponseModel fields: parsing fills them on the worker thread and onPostExecute reads them
 * afterwards. If parsing fails and the response carries an exception, the request and parse run
 * once more while the network is available; the retried flag enforces the single retry.
 */
package com.zendeto.androidlelibrary.ifsa.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.ifsa.SmartServerAPI;
import com.zendeto.androidlelibrary.ifsa.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WSRemoteCommands extends AsyncTask<Object, Object, Boolean> {
    private static final String TAG = WSRemoteCommands.class.getName();
    private Context context = null;
    /**
     * Sent URL-encoded in the request URL and also passed to the login check.
     */
    private String UserName = null;
    /**
     * Sent in the request URL; the login check reads its token from preferences instead of this
     * field.
     */
    private String bdToken = null;
    private WSBinaryCallback wsBinaryCallback = null;
    /**
     * Filled during parsing; onPostExecute uses its message as the failure text, or an empty
     * string when it is null.
     */
    private Exception exception = null;
    private int statusCode = 0;
    private HttpModel httpResponseModel = null;
    /**
     * Set before the one retry, so a second failure returns false instead of recursing again.
     */
    private boolean retried = false;

    /**
     * Relative endpoint that already carries a query string, which is why
     * getRemoteCommandsResponse adds the token and user name after '&' and not '?'.
     */
    public static final String getURL() {
        return "Controllers/DataUploader.ashx?isOptimizedRemoteCommand=true";
    }

    public WSRemoteCommands(Context context, String userName, String bdToken, WSBinaryCallback wsBinaryCallback) {
        this.context = context;
        this.UserName = userName;
        this.bdToken = bdToken;
        this.wsBinaryCallback = wsBinaryCallback;
    }

    /**
     * On API 11 and later the task runs on the shared AsyncTask thread pool; older releases fall
     * back to plain execute().
     */
    public void executeFromThreadPool(Object... params) {
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // The params are ignored; both the network request and the parse run on the worker thread.
        return setRemoteCommandsResponse(getRemoteCommandsResponse());
    }

    @Override
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        // The success model always carries status 200 and a fixed message rather than the server's
        // own status, together with the raw reply bytes when a response model was kept.
        if (status) {
            HttpModel callbackHttpModel = new HttpModel();
            callbackHttpModel.setStatusCode(200);
            callbackHttpModel.setResponse("Remote Commands Downloaded Successfully.");
            if (httpResponseModel != null) {
                callbackHttpModel.setPostBinary(httpResponseModel.getPostBinary());
            }
            wsBinaryCallback.onSuccess(callbackHttpModel);
        } else {
            // When the login check fails before any response is examined, this sends an empty
            // message, status 0 and a null exception.
            String msg = "";
            if (exception != null) {
                msg = exception.getMessage();
            }
            wsBinaryCallback.onFailure(msg, statusCode, exception);
        }
    }

    private final void clearInit() {
    }

    /**
     * Returns false without a context; otherwise SmartServerAPI decides, using the token stored in
     * preferences rather than the bdToken field.
     */
    private boolean isLogin() {
        if (context != null) {
            return SmartServerAPI.isInitAvailable(context, UserName, SPreferences.getBdToken(context), null);
        } else {
            return false;
        }
    }

    /**
     * Posts synchronously on the calling thread. Any failure while building or sending is returned
     * as an HttpModel holding the exception rather than thrown, and the retry check in
     * setRemoteCommandsResponse relies on seeing that exception.
     */
    private synchronized HttpModel getRemoteCommandsResponse() {
        if (context != null) {
            try {
                // Body layout: the Wi-Fi MAC converted from its hex string to bytes, then a single
                // byte of value 11, then a zero written by BinaryReader.writeUInt32.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                String VHMacAddress = Utils.getWIFIMacAddress(context);
                MyBugfender.Log.d(TAG, "VHMacAddress = " + VHMacAddress);
                bos.write(Utils.hexToBytes(VHMacAddress));
                bos.write(11);
                BinaryReader.writeUInt32(bos, 0);

                HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
                // The preference value is scaled by 1000 in long arithmetic and then cast to int,
                // so a stored 30 becomes 30000.
                httpTaskSynchronized.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(context) * 1000l));

                // The user name is URL-encoded but the token is appended as given; the body is
                // sent as application/octet-stream.
                return httpTaskSynchronized.doInBackground("https://portal.example/" + getURL() + "&" + RQ_KEY.BDTOKEN + "=" + bdToken + "&" + RQ_KEY.USERNAME + "=" + Utils.getURLEncode(UserName), bos.toByteArray(), "application/octet-stream");
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                HttpModel httpModel = new HttpModel();
                httpModel.setException(e);
                return httpModel;
            }
        }
        // Without a context: an empty model with no exception, so the caller neither parses nor
        // retries.
        return new HttpModel();
    }

    /**
     * Parses the reply into SqLiteDeviceCommand records and writes them in two transactions,
     * inserts first and updates second. Returns true once a reply body has been processed, even if
     * single records or a transaction failed and were only logged. Returns false when logged out
     * or when there is no reply body, and also when an exception escapes the per-record catch. In
     * those cases it may first call itself once as a retry.
     */
    private synchronized boolean setRemoteCommandsResponse(HttpModel httpResponseModel) {
        // Checked before any field is set, so this early exit leaves statusCode at 0 and exception
        // null.
        if (!isLogin()) {
            return false;
        }
        try {
            if (httpResponseModel != null && context != null) {
                this.statusCode = httpResponseModel.getStatusCode();
                this.httpResponseModel = httpResponseModel;
                this.exception = httpResponseModel.getException();
                if (this.exception != null) {
                    // A message-less exception is swapped for one holding the response text, so
                    // the failure message can fall back on the server's reply; the retry check
                    // still reads the original from the model.
                    if (TextUtils.isEmpty(exception.getMessage())) {
                        exception = new Exception(httpResponseModel.getResponse());
                    }
                }
                if (httpResponseModel.getStatusCode() == 401) {
                    // 401: server rejected the auth
                    clearInit();
                }
                if (httpResponseModel.getPostBinary() != null) {
                    BinaryReader br = new BinaryReader(httpResponseModel.getPostBinary());
                    MyBugfender.Log.d(TAG, "ParseRemoteCommandsList Record available = " + br.available());
                    // Every record is collected here before any database write, so a logout
                    // detected in the loop returns false with nothing written.
                    Map<String, SqLiteDeviceCommand> map = new HashMap<String, SqLiteDeviceCommand>();
                    while (br.available() > 0) {
                        if (!isLogin()) {
                            return false;
                        }
                        // Each block starts with a leading byte. Only value 2 is handled, and any
                        // other value is consumed alone, after which the loop reads the next byte.
                        switch (br.read()) {
                            // remote commands block
                            case 2:
                                // Block 2 holds a record count from readWord, then that many
                                // records. Each record is a 32-bit big-endian command id, 6 MAC
                                // bytes read as hex, a length byte and that many command bytes.
                                // For example, a length byte of 3 reads three command bytes, and 0
                                // stores an empty array.
                                int totalRecords = br.readWord();
                                for (int i = 0; i < totalRecords; i++) {
                                    try {
                                        SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
                                        int SmartDeviceCommandID = (int) br.readInt32BE();
                                        // An existing local row is looked up by the server command
                                        // id; the first match supplies the local Id and
                                        // ExecutedAt, and with no match the record gets Id 0.
                                        List<SqLiteDeviceCommand> columnValueList = sqLiteDeviceCommand.load(context, " SmartDeviceCommandId = ?", new String[]{Integer.toString(SmartDeviceCommandID)});
                                        SqLiteDeviceCommand sqLiteDevice = null;
                                        if (columnValueList.size() > 0) {
                                            sqLiteDevice = columnValueList.get(0);
                                        }
                                        long ID = sqLiteDevice != null ? sqLiteDevice.getId() : 0;
                                        long ExecutedAt = sqLiteDevice != null ? sqLiteDevice.getExecutedAt() : 0;
                                        // Both branches read a record the same way. Only the
                                        // update flag differs, and the write step below uses it to
                                        // choose between update and insert.
                                        if (sqLiteDevice != null) {
                                            // RECORD UPDATE
                                            sqLiteDeviceCommand.setSmartDeviceCommandId(SmartDeviceCommandID);
                                            sqLiteDeviceCommand.setMacAddress(br.readHex(6));
                                            int count = br.read();
                                            if (count > 0) {
                                                byte[] commandBytes = new byte[count];
                                                br.read(commandBytes);
                                                sqLiteDeviceCommand.setCommandBytes(commandBytes);
                                            } else {
                                                sqLiteDeviceCommand.setCommandBytes(new byte[0]);
                                            }
                                            sqLiteDeviceCommand.setModifiedByUserId(0);
                                            if (ExecutedAt == 0) {
                                                sqLiteDeviceCommand.setExecutedAt(0);
                                            }
                                            sqLiteDeviceCommand.setId(ID);
                                            sqLiteDeviceCommand.setDBRecordUpdate(true);
                                            // Keying on the MAC string plus the id means a
                                            // repeated record in one reply overwrites the earlier
                                            // entry, so it is written only once; for example, a
                                            // MAC string "X" and id 12 give the key "X12".
                                            map.put(sqLiteDeviceCommand.getMacAddress() + SmartDeviceCommandID, sqLiteDeviceCommand);
                                        } else {
                                            // NEW RECORD
                                            sqLiteDeviceCommand.setSmartDeviceCommandId(SmartDeviceCommandID);
                                            sqLiteDeviceCommand.setMacAddress(br.readHex(6));
                                            int count = br.read();
                                            if (count > 0) {
                                                byte[] commandBytes = new byte[count];
                                                br.read(commandBytes);
                                                sqLiteDeviceCommand.setCommandBytes(commandBytes);
                                            } else {
                                                sqLiteDeviceCommand.setCommandBytes(new byte[0]);
                                            }
                                            sqLiteDeviceCommand.setModifiedByUserId(0);
                                            if (ExecutedAt == 0) {
                                                sqLiteDeviceCommand.setExecutedAt(0);
                                            }
                                            sqLiteDeviceCommand.setId(ID);
                                            sqLiteDeviceCommand.setDBRecordUpdate(false);
                                            map.put(sqLiteDeviceCommand.getMacAddress() + SmartDeviceCommandID, sqLiteDeviceCommand);
                                        }
                                    } catch (Exception e) {
                                        // One failed record ends this block's loop; records
                                        // already in the map are still saved, and the outer loop
                                        // reads the next byte as a block type.
                                        MyBugfender.Log.e(TAG, e);
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                    // INSERT RECORDS
                    List<SqLiteDeviceCommand> sqLiteList = new ArrayList<SqLiteDeviceCommand>();
                    // The inserts and updates run in separate transactions. An exception during
                    // the inserts skips the rest of them and ends that transaction without marking
                    // it successful, but the update pass still runs.
                    SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(context);
                    try {
                        sqLiteDatabase.beginTransaction();
                        for (String s : map.keySet()) {
                            SqLiteDeviceCommand sqLiteDeviceCommand = map.get(s);
                            if (sqLiteDeviceCommand.isDBRecordUpdate()) {
                                sqLiteList.add(sqLiteDeviceCommand);
                            } else {
                                sqLiteDeviceCommand.insert(context);
                            }
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    try {
                        sqLiteDatabase.beginTransaction();
                        for (SqLiteDeviceCommand sqLiteDeviceCommand : sqLiteList) {
                            // Each update is given the server command id, not the local Id copied
                            // above.
                            sqLiteDeviceCommand.updateRecord(context, sqLiteDeviceCommand.getSmartDeviceCommandId());
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    // Returns true even when a transaction failed, because those errors are only
                    // logged.
                    return true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Retries only on a transport exception while the network is up, and only once per task.
        if (!retried && httpResponseModel != null && Utils.isNetworkAvailable(context) && httpResponseModel.getException() != null) {
            retried = true;
            // The retry repeats both the request and the parse, and its result becomes this call's
            // result.
            return setRemoteCommandsResponse(getRemoteCommandsResponse());
        } else {
            return false;
        }
    }

    public static final class RS_KEY {
    }

    /**
     * Query parameter names appended to the request URL.
     */
    public static final class RQ_KEY {
        public static final String BDTOKEN = "bdToken";
        public static final String USERNAME = "userName";
    }

    public static final class RQ_VALUE {
    }
}

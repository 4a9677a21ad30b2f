/*
 * Fetches pending remote device commands from the server in a background task and stores them in
 * the local SQLite command table. doInBackground first calls getRemoteCommandsResponse, which
 * posts a binary body with query parameters. It then hands the resulting HttpModel to
 * setRemoteCommandsResponse, which parses the binary reply into SqLiteDeviceCommand records and
 * writes them to the database. These steps fill the statusCode, exception, httpResponseModel and
 * isRetried fields. onPostExecute later reads those fields on the main thread to choose the
 * success or failure callback. A pass that fails with an exception is requested and parsed again
 * once, when the network is available.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sdk.SmartServerAPI;
import com.zendeto.androidlelibrary.sdk.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * The Boolean result is true only when a successful reply carrying a binary body was parsed and
 * written, possibly on the retry pass; every other path yields false.
 */
public final class WSRemoteCommands extends AsyncTask<Object, Object, Boolean> {
    private static final String TAG = WSRemoteCommands.class.getCanonicalName();

    private Semaphore semaphore = null;
    private Context context = null;
    private String UserName = null;
    private String appName = null;
    private String appVersion = null;
    /**
     * When true, and the reply is successful with no exception, SqLiteDeviceCommand.delete is
     * called on the stored commands before the new ones are parsed.
     */
    private boolean PreviousDataDeleteEnable = false;
    /**
     * Sent as one comma-joined outletCode parameter; null or empty sends none, while more than 100
     * codes or any blank entry stops the request.
     */
    private String[] OutletCodes = null;
    private WSBinaryCallback wsBinaryCallback = null;
    private Exception exception = null;
    private int statusCode = 0;
    private HttpModel httpResponseModel = null;
    /**
     * Guards the single re-request so a failing exchange cannot recurse without end.
     */
    private boolean isRetried = false;

    public WSRemoteCommands(final Semaphore semaphore, final Context context, final String UserName, final String appName, final String appVersion, final boolean previousDataDeleteEnable, final String[] OutletCodes, final WSBinaryCallback wSBinaryCallback) {
        this.semaphore = semaphore;
        this.context = context;
        this.UserName = UserName;
        this.appName = appName;
        this.appVersion = appVersion;
        this.PreviousDataDeleteEnable = previousDataDeleteEnable;
        this.OutletCodes = OutletCodes;
        this.wsBinaryCallback = wSBinaryCallback;
    }


    /**
     * On Honeycomb and later this uses the shared THREAD_POOL_EXECUTOR so the task can run
     * alongside other AsyncTasks; older releases only offer execute().
     */
    public void executeFromThreadPool(Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Both the request and the parse run off the main thread, and the parse step may itself
        // request once more.
        final HttpModel postBinaryHttpModel = getRemoteCommandsResponse();
        return setRemoteCommandsResponse(postBinaryHttpModel);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);


        // Here httpResponseModel holds the last response parsed; the callback gets a fresh model
        // with status 200 and only that response's binary body.
        if (result) {
            final HttpModel callbackHttpModel = new HttpModel();
            callbackHttpModel.setStatusCode(200);

            if (this.httpResponseModel != null) {
                callbackHttpModel.setPostBinary(this.httpResponseModel.getPostBinary());
            }

            CallbackUtils.onBinaryCallbackSuccess(this.semaphore, this.wsBinaryCallback, callbackHttpModel);
        } else {

            // A false result with no recorded exception, such as a failed login check or a
            // successful reply without a binary body, reports an empty message with the stored
            // statusCode.
            String errorMsg = "";

            if (this.exception == null) {
                errorMsg = "";
            } else {
                errorMsg = this.exception.getMessage();
            }
            CallbackUtils.onCallbackFailure(this.semaphore, this.wsBinaryCallback, errorMsg, this.statusCode, exception);
        }
    }


    /**
     * True only when a context exists and SmartServerAPI reports initialisation for this user
     * name; it is checked before parsing and before each tag byte, so parsing stops if that state
     * changes.
     */
    private boolean isLogin() {
        if (this.context != null) {
            if (!SmartServerAPI.isInitAvailable(this.context, this.UserName)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Joins trimmed codes with commas, e.g. {" A1 ", "B2"} gives "A1,B2". Errors are reported by
     * setting an exception on httpModel, not through the return value: over 100 codes returns
     * null, and a blank entry stops the loop and returns the codes joined so far. Null or empty
     * input returns an empty string.
     */
    private String getCommonSeperatedString(final HttpModel httpModel, final String[] Codes) {

        final String separator = ",";
        boolean isBlankValueAvailable = false;
        final StringBuffer str = new StringBuffer();
        if (Codes != null) {
            try {
                // A single request accepts at most 100 outlet codes
                if (Codes.length > 100) {
                    httpModel.setException(new Exception("Single request max limit is 100 and It is exceed in this request, So please split request (outletCodes) data."));
                    return null;
                } else if (Codes.length > 0) {

                    for (String code : Codes) {
                        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {

                            isBlankValueAvailable = true;
                            break;
                        }
                        str.append(code.trim()).append(separator);
                    }

                    if (str.length() > 0) {
                        // Drops the trailing comma the loop leaves after the last code.
                        str.deleteCharAt(str.lastIndexOf(separator));
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        if (isBlankValueAvailable)
            httpModel.setException(new Exception("Blank OutletCodes Array Not Allow."));

        return str.toString();
    }

    /**
     * The request body is the Wi-Fi MAC address converted from hex to bytes, one format byte, and
     * the largest stored SmartDeviceCommandId as an unsigned 32-bit value. Exceptions while
     * building or sending are logged and stored in the returned model instead of being thrown. A
     * null context yields a model with its own exception.
     */
    private synchronized HttpModel getRemoteCommandsResponse() {
        HttpModel outHttpModel = new HttpModel();
        if (this.context != null) {
            ByteArrayOutputStream outputStream = null;
            String VHMacAddress = null;
            try {
                outputStream = new ByteArrayOutputStream();
                VHMacAddress = Utils.getWIFIMacAddress(this.context);
                MyBugfender.Log.d(TAG, "VHMacAddress = " + VHMacAddress, Log.INFO);
                outputStream.write(Utils.hexToBytes(VHMacAddress));
                // request format version byte
                outputStream.write(11);
                BinaryReader.writeUInt32(outputStream, new SqLiteDeviceCommand().getMAXSmartDeviceCommandId(this.context));

                final HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
                // The stored timeout is multiplied by 1000, so a stored 30 becomes a 30000
                // connection timeout.
                httpTaskSynchronized.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(this.context) * 1000L));

                final StringBuilder strBuilder = new StringBuilder();
                // Base URL for the stored prefix index, then the endpoint path, which already has
                // a query part, then bdToken, userName, sdkVersion, appName and appVersion. User
                // name and app values are URL-encoded, and empty app values are sent as empty
                // strings.
                strBuilder.append(Config.getBaseURL(this.context, SPreferences.getPrefix_Index(this.context))).
                        append(WSRemoteCommands.getURL()).
                        append("&").append(RQ_KEY.BDTOKEN).append("=").
                        append(SPreferences.getBdToken(this.context)).
                        append("&").append(RQ_KEY.USERNAME).append("=").
                        append(Utils.getURLEncode(this.UserName)).
                        append("&").append(RQ_KEY.SDKVERSION).append("=").
                        append(Utils.getURLEncode("8.8")).
                        append("&").append(RQ_KEY.APPNAME).append("=").
                        append(Utils.getURLEncode((TextUtils.isEmpty(appName)) ? "" : appName)).
                        append("&").append(RQ_KEY.APPVERSION).append("=").
                        append(Utils.getURLEncode((TextUtils.isEmpty(appVersion)) ? "" : appVersion));

                // A blank-code or over-limit exception set here stops the request before it is
                // sent.
                String outletCodes = getCommonSeperatedString(outHttpModel, this.OutletCodes);
                if (outHttpModel.getException() != null) {
                    return outHttpModel;
                }


                // outletCode is added only when at least one code was joined.
                if (!TextUtils.isEmpty(outletCodes)) {
                    strBuilder.append("&").append(RQ_KEY.OUTLETCODE).append("=").
                            append(Utils.getURLEncode(outletCodes));
                }

                // Posted as application/octet-stream; the returned model replaces the local one,
                // so nothing set on the earlier model survives.
                outHttpModel = httpTaskSynchronized.doInBackground(strBuilder.toString(), outputStream.toByteArray(), "application/octet-stream");

                strBuilder.setLength(0);
                return outHttpModel;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                outHttpModel.setException(e);
            }
        } else {
            outHttpModel.setException(new Exception("Null Context Not Allow."));
        }
        return outHttpModel;
    }

    /**
     * Returns false at once when the login check fails, before any response field is copied and
     * without a retry. Otherwise it records status, response and exception for onPostExecute. Only
     * a successful reply with a binary body is parsed and stored.
     */
    private synchronized boolean setRemoteCommandsResponse(final HttpModel httpModel) {

        if (!isLogin()) {
            return false;
        }

        try {
            if (httpModel != null && this.context != null) {
                this.statusCode = httpModel.getStatusCode();
                this.httpResponseModel = httpModel;
                this.exception = httpModel.getException();
                if (this.exception != null) {
                    // An exception with an empty message is replaced by one whose message is the
                    // response body, so the failure callback gets the server's text.
                    if (TextUtils.isEmpty(this.exception.getMessage()))
                        this.exception = new Exception(httpModel.getResponse());
                }

                if (httpModel.getStatusCode() == 401) {
                    clearInit();
                }

                if (httpModel.getPostBinary() != null && httpModel.isSuccess()) {

                    if (this.PreviousDataDeleteEnable) {
                        final SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
                        if (httpModel.getException() == null)
                            sqLiteDeviceCommand.delete(this.context);
                    }
                    // Keyed by the MAC string followed by the command id digits, e.g. id 42
                    // appends "42". A later record with the same key replaces the earlier one, so
                    // each MAC and id pair is written once.
                    Map<String, SqLiteDeviceCommand> mapCommands = new HashMap<>();
                    final BinaryReader binaryReader = new BinaryReader(httpModel.getPostBinary());
                    MyBugfender.Log.d(TAG, "ParseRemoteCommandsList Record available = " + binaryReader.available(), Log.DEBUG);

                    while (binaryReader.available() > 0) {
                        if (!isLogin()) {
                            return false;
                        }

                        // Only tag 2 is parsed. Any other tag value is consumed and ignored, so
                        // the loop advances one byte and reads the next byte as a tag.
                        switch (binaryReader.read()) {
                            // start byte of a smart device command block
                            case 2:
                                // Block layout: a word count of records, then for each record a
                                // big-endian 32-bit id, a 6-byte MAC, a length byte and that many
                                // command bytes.
                                final int SmartDeviceCommandCount = binaryReader.readWord();
                                for (int SmartDeviceCommandIndex = 0; SmartDeviceCommandIndex < SmartDeviceCommandCount; SmartDeviceCommandIndex++) {
                                    try {
                                        final SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();

                                        final int SmartDeviceCommandId = binaryReader.readInt32BE();
                                        // An existing row with the same SmartDeviceCommandId makes
                                        // this record an update and supplies the row id; with no
                                        // match the id stays 0 and the record is inserted.
                                        final List<SqLiteDeviceCommand> listSqLiteDeviceCommand = sqLiteDeviceCommand.load(this.context, "SmartDeviceCommandId = ?", new String[]{Integer.toString(SmartDeviceCommandId)});

                                        SqLiteDeviceCommand targetSqLiteDeviceCommand = null;
                                        if (listSqLiteDeviceCommand.size() > 0)
                                            targetSqLiteDeviceCommand = listSqLiteDeviceCommand.get(0);

                                        long tempId = 0;
                                        long tempExecutedAt = 0;

                                        if (targetSqLiteDeviceCommand != null)
                                            tempId = targetSqLiteDeviceCommand.getId();

                                        if (targetSqLiteDeviceCommand != null)
                                            tempExecutedAt = targetSqLiteDeviceCommand.getExecutedAt();

                                        // Both branches read the same fields in the same order to
                                        // stay aligned with the stream. They differ only in the
                                        // DBRecordUpdate flag: false for new rows and true for
                                        // rows to update.
                                        if (targetSqLiteDeviceCommand == null) {
                                            sqLiteDeviceCommand.setSmartDeviceCommandId(SmartDeviceCommandId);
                                            sqLiteDeviceCommand.setMacAddress(binaryReader.readHex(6));
                                            final int CommandBytesLength = binaryReader.read();
                                            // A zero length stores an empty array rather than
                                            // leaving the bytes unset.
                                            if (CommandBytesLength > 0) {
                                                final byte[] CommandBytes = new byte[CommandBytesLength];
                                                binaryReader.read(CommandBytes);
                                                sqLiteDeviceCommand.setCommandBytes(CommandBytes);
                                            } else
                                                sqLiteDeviceCommand.setCommandBytes(new byte[0]);
                                            sqLiteDeviceCommand.setModifiedByUserId(0);

                                            if (tempExecutedAt == 0) {
                                                sqLiteDeviceCommand.setExecutedAt(0L);
                                            }
                                            sqLiteDeviceCommand.setId(tempId);
                                            sqLiteDeviceCommand.setDBRecordUpdate(false);
                                            mapCommands.put(sqLiteDeviceCommand.getMacAddress() + SmartDeviceCommandId, sqLiteDeviceCommand);
                                        } else {
                                            sqLiteDeviceCommand.setSmartDeviceCommandId(SmartDeviceCommandId);
                                            sqLiteDeviceCommand.setMacAddress(binaryReader.readHex(6));
                                            final int CommandBytesLength = binaryReader.read();
                                            if (CommandBytesLength > 0) {
                                                final byte[] CommandBytes = new byte[CommandBytesLength];
                                                binaryReader.read(CommandBytes);
                                                sqLiteDeviceCommand.setCommandBytes(CommandBytes);
                                            } else
                                                sqLiteDeviceCommand.setCommandBytes(new byte[0]);
                                            sqLiteDeviceCommand.setModifiedByUserId(0);
                                            if (tempExecutedAt == 0) {
                                                sqLiteDeviceCommand.setExecutedAt(0L);
                                            }
                                            sqLiteDeviceCommand.setId(tempId);
                                            sqLiteDeviceCommand.setDBRecordUpdate(true);
                                            mapCommands.put(sqLiteDeviceCommand.getMacAddress() + SmartDeviceCommandId, sqLiteDeviceCommand);
                                        }
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                        // A read or load failure ends this block's record loop;
                                        // the outer while loop then goes on reading tags from
                                        // wherever the stream stopped.
                                        break;
                                    }
                                }
                                break;
                        }
                    }

                    List<SqLiteDeviceCommand> listSqLiteDeviceCommandUpd = new ArrayList<>();

                    // Inserts and updates run in two separate transactions. A failure in one is
                    // logged and its transaction ends without being marked successful. The other
                    // still runs, and true is still returned.
                    SQLiteDatabase localSQLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(this.context);
                    try {
                        localSQLiteDatabase.beginTransaction();
                        for (String commandId : mapCommands.keySet()) {
                            SqLiteDeviceCommand sqLiteDeviceCommand = mapCommands.get(commandId);
                            if (sqLiteDeviceCommand.isDBRecordUpdate()) {
                                listSqLiteDeviceCommandUpd.add(sqLiteDeviceCommand);
                            } else {
                                sqLiteDeviceCommand.insert(this.context);
                            }
                        }

                        localSQLiteDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    } finally {
                        localSQLiteDatabase.endTransaction();
                    }


                    try {
                        localSQLiteDatabase.beginTransaction();
                        for (SqLiteDeviceCommand sqLiteDeviceCommand : listSqLiteDeviceCommandUpd) {
                            // Updates are matched by SmartDeviceCommandId, the same key used for
                            // the earlier lookup.
                            sqLiteDeviceCommand.updateRecord(this.context, sqLiteDeviceCommand.getSmartDeviceCommandId());
                        }

                        localSQLiteDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    } finally {
                        localSQLiteDatabase.endTransaction();
                    }

                    return true;

                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

        }

        // Sends the request again and calls itself again once when the network is up and the
        // model holds an exception.
        if (httpModel != null && !this.isRetried && Utils.isNetworkAvailable(this.context)
                && httpModel.getException() != null) {
            this.isRetried = true;
            final HttpModel postBinaryHttpModel = getRemoteCommandsResponse();
            return setRemoteCommandsResponse(postBinaryHttpModel);
        }
        return false;
    }

    private final void clearInit() {

    }


    /**
     * Endpoint path relative to the base URL; it already carries a query part, so the builder
     * appends further parameters with "&".
     */
    public static final String getURL() {
        return "Controllers/DataUploader.ashx?isOptimizedRemoteCommand=true";
    }

    /**
     * Query parameter names appended to the request URL in getRemoteCommandsResponse.
     */
    public final static class RQ_KEY {
        public final static String BDTOKEN = "bdToken";
        public final static String USERNAME = "userName";
        public final static String SDKVERSION = "sdkVersion";


        public final static String APPNAME = "appName";
        public final static String APPVERSION = "appVersion";


        public final static String OUTLETCODE = "outletCode";

    }

    public final static class RQ_VALUE {

    }

    public final static class RS_KEY {

    }
}

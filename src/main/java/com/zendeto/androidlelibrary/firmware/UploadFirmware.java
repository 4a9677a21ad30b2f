/*
 * Reports the firmware versions of stored smart devices to the server, one device at a time.
 * uploadFirmware sends the request on an io thread and handles the reply on the main thread. An
 * accepted reply marks that device's SQLite row as uploaded and calls
 * checkForAvailableRecordsToUpload, which takes the next row still marked 0 and calls
 * uploadFirmware again. The cycle repeats until no row is pending or the server rejects one.
 * saveFirmwareVersion feeds the cycle by resetting a row to pending when its version changes, and
 * every step shares isUploadInProgress and the stored Disposable.
 */
package com.zendeto.androidlelibrary.firmware;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.UploadFirmwareModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallbackImpl;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFirmware {

    private static final String TAG = "UploadFirmware";

    /**
     * Holds only the latest request's subscription, and each callback disposes it before doing
     * work that may start the next request.
     */
    private Disposable uploadFirmwareDisposable;

    // Set while a firmware upload cycle is running
    public boolean isUploadInProgress = false;

    /**
     * The flag is set here but never read, so callers decide whether to start a cycle. A blank
     * version returns before the flag is set, so a cycle that reaches such a row ends with the
     * flag false and that row still pending.
     */
    public synchronized void uploadFirmware(final Context context, final String macAddress, final String serialNumber, final String firmwareVersion) {

        if (TextUtils.isEmpty(firmwareVersion)) {
            MyBugfender.Log.d(TAG, "Firmware version is blank cannot upload to the portal");
            return;
        }

        isUploadInProgress = true;

        MyBugfender.Log.d(TAG, "Process has been started");

        // subscribeOn acts upstream wherever it is placed, so the request runs on an io thread
        // while the callbacks run on the main thread. A null result from the callable reaches
        // onError as a NullPointerException, not onSuccess.
        Single.fromCallable(() -> getUploadFirmwareResponse(context, macAddress, serialNumber, firmwareVersion))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<HttpModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadFirmwareDisposable = d;
                    }

                    @Override
                    public void onSuccess(HttpModel httpModel) {
                        dispose();
                        // An accepted report starts the next upload, which sets the flag again.
                        isUploadInProgress = false;
                        parseUploadFirmwareResponse(context, httpModel, macAddress, firmwareVersion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        MyBugfender.Log.e(TAG, e);
                        isUploadInProgress = false;
                    }
                });
    }


    private void dispose() {
        if (uploadFirmwareDisposable != null && !uploadFirmwareDisposable.isDisposed()) {
            uploadFirmwareDisposable.dispose();
        }
    }


    private HttpModel getUploadFirmwareResponse(final Context context, String macAddress, String serialNumber, String firmwareVersion) {

        try {
            Map<String, String> stringParams = new HashMap<>();

            stringParams.put("bdToken", SPreferences.getBdToken(context));
            stringParams.put("Serial", serialNumber);
            stringParams.put("MACAddress", macAddress);
            stringParams.put("Firmware", firmwareVersion);

            // Milliseconds since the epoch, sent as a decimal string.
            stringParams.put("EpochDateTime", String.valueOf(System.currentTimeMillis()));

            // The token is left out of the log
            Map<String, String> loggedParams = new HashMap<>(stringParams);
            loggedParams.remove("bdToken");
            MyBugfender.Log.d(TAG, "Request Data => " + loggedParams);

            // userName is added after the log line, so it stays out of the log too. When it is
            // stored encrypted, it is decrypted with the resource-string key.
            if (SPreferences.isEncrypted(context)) {
                AdvancedEncryptionStandard AES = new AdvancedEncryptionStandard(context);
                stringParams.put("userName", AES.decrypt(context, SPreferences.getUserName(context)));
            } else {
                stringParams.put("userName", SPreferences.getUserName(context));
            }

            int prefixIndex = SPreferences.getPrefix_Index(context);
            String baseUrl = Config.getBaseURL(context, prefixIndex);

            ApiCallbackImpl apiCallbackImpl = new ApiCallbackImpl(baseUrl, context);
            return apiCallbackImpl.callFirmwareUpload(baseUrl, stringParams);

        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }

        // Any failure above, including a failed decryption, ends here with null, which the
        // observer receives through onError.
        return null;
    }


    private void parseUploadFirmwareResponse(Context context, HttpModel httpModel, String macAddress, String firmwareVersion) {

        if (httpModel != null) {
            // Only a 200 reply with valid JSON updates the row. Other replies are logged and leave
            // the row pending, and by this point the flag has already been cleared.
            if (httpModel.getStatusCode() == 200) {

                if (Utils.isJSONValid(httpModel.getResponse())) {

                    MyBugfender.Log.d(TAG, "Response => " + httpModel.getResponse());

                    Gson gson = new Gson();
                    UploadFirmwareModel firmwareModel = gson.fromJson(httpModel.getResponse(), UploadFirmwareModel.class);
                    updateRecord(context, macAddress, firmwareModel.isSuccess(), firmwareVersion);
                }

            } else {
                MyBugfender.Log.d(TAG, "Response Status Code => " + httpModel.getStatusCode());
            }

        } else {
            MyBugfender.Log.d(TAG, "Response HttpModel is null");
        }
    }


    private void updateRecord(Context context, String macAddress, boolean isSuccess, String firmwareVersion) {

        try {

            SqLiteSmartDeviceFirmwareDetailsModel sqLiteSmartDeviceFirmwareDetailsModel = new SqLiteSmartDeviceFirmwareDetailsModel();

            List<SqLiteSmartDeviceFirmwareDetailsModel> list = sqLiteSmartDeviceFirmwareDetailsModel.list(context, 0, "DeviceMacAddress = ? ", new String[]{macAddress});

            if (!list.isEmpty()) {

                SqLiteSmartDeviceFirmwareDetailsModel smartDeviceFirmwareDetailsModel = list.get(0);

                smartDeviceFirmwareDetailsModel.setFirmwareVersion(firmwareVersion);
                smartDeviceFirmwareDetailsModel.setIsFwUploaded(isSuccess ? 1 : 0);
                smartDeviceFirmwareDetailsModel.update(context, macAddress);
            }

            // A rejected row stays at 0, so going on would let checkForAvailableRecordsToUpload
            // pick that same row again and repeat the rejected request.
            if (isSuccess) {
                checkForAvailableRecordsToUpload(context);
            } else {
                isUploadInProgress = false;
                MyBugfender.Log.d(TAG, "Upload was not accepted, process has been stopped");
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Only the first pending row is sent, and the next one is chosen after its reply. With rows A
     * and B pending, A is sent and marked 1, then B is sent and marked 1, and the third call finds
     * no rows, clears the flag and logs completion.
     */
    public void checkForAvailableRecordsToUpload(Context context) {

        try {

            SqLiteSmartDeviceFirmwareDetailsModel sqLiteSmartDeviceFirmwareDetailsModel = new SqLiteSmartDeviceFirmwareDetailsModel();

            List<SqLiteSmartDeviceFirmwareDetailsModel> list = sqLiteSmartDeviceFirmwareDetailsModel.list(context, 0, "isFWUploaded = ? ", new String[]{String.valueOf(0)});

            if (!list.isEmpty()) {

                SqLiteSmartDeviceFirmwareDetailsModel smartDeviceFirmwareDetailsModel = list.get(0);

                String macAddress = smartDeviceFirmwareDetailsModel.getDeviceMacAddress();
                // The serial number is derived from the MAC address, not read from the row.
                String serialNumber = Utils.getMacToSerial(macAddress);
                String firmwareVersion = smartDeviceFirmwareDetailsModel.getFirmwareVersion();

                uploadFirmware(context, macAddress, serialNumber, firmwareVersion);

            } else {
                isUploadInProgress = false;
                MyBugfender.Log.d(TAG, "Process has been completed");
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Neither inserts a row nor starts an upload, so when no row matches the trimmed MAC nothing
     * changes.
     */
    public void saveFirmwareVersion(Context context, String firmwareVersion, String macAddress) {

        SqLiteSmartDeviceFirmwareDetailsModel modelStm = new SqLiteSmartDeviceFirmwareDetailsModel();
        List<SqLiteSmartDeviceFirmwareDetailsModel> listStm = modelStm.load(context, "DeviceMacAddress = ?", new String[]{macAddress.trim()});

        if (listStm.size() > 0) {
            SqLiteSmartDeviceFirmwareDetailsModel stmModel = listStm.get(0);
            stmModel.setStmFirmwareVersion(stmModel.getStmFirmwareVersion());

            // The comparison ignores case: a stored 1.2 and a new 1.3 resets the row to pending,
            // while a stored V1.2 and a new v1.2 keeps the current uploaded flag.
            if (!stmModel.getFirmwareVersion().equalsIgnoreCase(firmwareVersion)) {
                stmModel.setIsFwUploaded(0);
            } else {
                stmModel.setIsFwUploaded(stmModel.getIsFwUploaded());
            }

            stmModel.setFirmwareVersion(firmwareVersion);
            stmModel.update(context, macAddress);
        }
    }
}

/*
 * Fetches the list of smart device types from the server, stores the records for three specific
 * device-type ids in the local SQLite table, and downloads any firmware and boot-code files those
 * records need. run() creates the API callback, checks the network and optionally clears the
 * table. It then calls getSmartDeviceTypeResponse() for the HTTP result and passes that result to
 * setSmartDeviceTypeResponse(), which parses it, saves the records and calls downloadFile() for
 * each queued URL. The fgApiCallback field is set only in run(), so the helpers work only after
 * run() has begun. onDestroy() and a stop flag kept in shared preferences are both read through
 * canStop() between these stages.
 */
package com.melretia.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.network.FGApiCallbackImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.HttpStatus;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartDeviceTypeManager implements Runnable {


    /**
     * Used as the log tag; it is the class's fully qualified name.
     */
    private static final String TAG = SmartDeviceTypeManager.class.getName();

    /**
     * Used for preferences, the database, the base folder and the network check.
     */
    private Context mContext;
    /**
     * Selects the base URL for the list request. Firmware URLs are built from the prefix index
     * stored in preferences instead.
     */
    private int mPrefixIndex;

    /**
     * Set only by onDestroy() and read through canStop().
     */
    private boolean mStopManager;

    /**
     * Stays null until run() assigns it; getSmartDeviceTypeResponse() and downloadFile()
     * dereference it.
     */
    private FGApiCallbackImpl fgApiCallback = null;

    /**
     * When true, run() empties the SmartDeviceType table first, so every matching record takes the
     * new-row path and all of its files are queued.
     */
    private boolean mExtraReleaseDataEnabled;
    /**
     * When false, run() skips the whole fetch and goes straight to the stop check.
     */
    private boolean mSmartDeviceTypeEnabled;

    /**
     * Only stores its arguments; no network or database work happens until run().
     */
    SmartDeviceTypeManager(Context context, int prefixIndex, boolean extraReleaseDataEnabled,
                           boolean smartDeviceTypeEnabled) {
        MyBugfender.Log.d(TAG, "SmartDeviceTypeManager onCreate!", MyBugfender.LogType.NONE);
        mContext = context;
        mPrefixIndex = prefixIndex;
        mExtraReleaseDataEnabled = extraReleaseDataEnabled;
        mSmartDeviceTypeEnabled = smartDeviceTypeEnabled;
    }

    @Override
    public void run() {
        try {
            // When this is disabled, no request is made and the thread ends after the stop check
            // and the log line.
            if (mSmartDeviceTypeEnabled) {

                // A new callback is built on each run, pointing at the base URL chosen by
                // mPrefixIndex.
                fgApiCallback = new FGApiCallbackImpl(Config.getBaseURL(mContext,
                        mPrefixIndex), mContext);
                // Without a network this returns right away, before the table is cleared and
                // without writing the stopping log line.
                if (!Utils.isNetworkAvailable(mContext)) {
                    return;
                }
                if (mExtraReleaseDataEnabled) {
                    // The table is cleared before the request, so a failed request leaves it empty
                    // until a later run succeeds.
                    SQLiteHelper.getWritableDatabaseInstance(mContext).execSQL("DELETE FROM  SmartDeviceType");
                }

                HttpModel httpModel = getSmartDeviceTypeResponse();

                // Only a non-null result with HTTP 200 is processed; any other status ends the run
                // without the stopping log line.
                if(httpModel != null && httpModel.getStatusCode() == HttpStatus.SC_OK){
                    // A false result means the run was stopped, the body was empty, "records" was
                    // missing, or parsing failed outside the inner try.
                    if(!setSmartDeviceTypeResponse(httpModel)){
                        return;
                    }
                }else{
                    return;
                }
            }

            // The check only decides whether the stopping log line is written; there is no further
            // work after it.
            if (canStop())
                return;
        } catch (Exception e) {
            // Any exception from the steps above is logged here, and control then falls through to
            // the stopping log line.
            MyBugfender.Log.e(TAG, e);
        }
        MyBugfender.Log.d(TAG, "SmartDeviceTypeManager Stopping!");
    }

    /**
     * Synchronized on this instance, like the other helpers, so the request and the processing
     * never overlap on one manager.
     */
    private synchronized HttpModel getSmartDeviceTypeResponse() {
        // These go into the form body: action=list and AsArray=0.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("AsArray", "0");
        fields.put("action", "list");

        // These go to the callback as query parameters. Only the range starting at 0 with limit
        // 1000 is requested, and no further page is fetched.
        Map<String, String> params = new HashMap<>();
        params.put("start", "0");
        params.put("limit", "1000");

        String token = SPreferences.getBdToken(mContext);
        params.put("bdToken", token);
        String strUserName = SPreferences.getUserName(mContext);
        // The user name is URL-encoded before it goes into the map.
        params.put("userName", Utils.getURLEncode(strUserName));
        params.put("isFirmwareAvailable","true");
        // The trailing "?" is part of the URL handed to the callback; the parameters are supplied
        // separately.
        String url = Config.getBaseURL(mContext, mPrefixIndex) + "Controllers/SmartDeviceType.ashx?";
        // The network is checked again because it may have dropped since run() checked it; in that
        // case the method returns null.
        if (Utils.isNetworkAvailable(mContext))
            return fgApiCallback.callSmartDeviceTypeFW(url, params, fields);
        return null;
    }

    /**
     * Returns true whenever the JSON has a "records" key, even if its value is null, the list is
     * empty or the inner processing threw. It returns false when stopped, when the body is empty,
     * when the key is missing, or when the body is not valid JSON.
     */
    private synchronized boolean setSmartDeviceTypeResponse(HttpModel httpModel) {
        if (canStop())
            return false;

        try {

            if (httpModel != null) {

                Exception e = httpModel.getException();
                // A stored exception is printed only; the response text is still parsed.
                if (e != null) e.printStackTrace();

                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                    JSONObject jObj = new JSONObject(httpModel.getResponse());

                    if (jObj.has("records")) {
                        // A null "records" value counts as success, and nothing is stored or
                        // downloaded.
                        if (!jObj.isNull("records")) {
                            JSONArray mArray = jObj.getJSONArray("records");

                            // Errors in conversion, database work or downloads are logged here,
                            // and the method still returns true.
                            try {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic list type, so
                                // Gson can build SqLiteSmartDeviceTypeModel elements and not plain
                                // maps.
                                Type token = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>() {
                                }.getType();

                                ArrayList<SqLiteSmartDeviceTypeModel> lstSmartDeviceTypeModel;
                                // Holds the DFU URLs, plus boot-code URLs for existing rows; it is
                                // downloaded first.
                                ArrayList<String> filesListToDowsnload = new ArrayList<>();
                                // Holds boot-code URLs only for device types with no local row; it
                                // is downloaded after the first list.
                                ArrayList<String> filesListToDowsnloadBootCode = new ArrayList<>();



                                lstSmartDeviceTypeModel = gson.fromJson(mArray.toString(), token);

                                if (lstSmartDeviceTypeModel != null) {
                                    for (int i = 0;
                                         i < lstSmartDeviceTypeModel.size();
                                         i++) {
                                        SqLiteSmartDeviceTypeModel mSqLiteSmartDeviceTypeModel = lstSmartDeviceTypeModel.get(i);
                                        // Only these three device-type ids are handled; records
                                        // with any other id are skipped entirely.
                                        if(mSqLiteSmartDeviceTypeModel.getSmartDeviceTypeId() == SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId()
                                                || mSqLiteSmartDeviceTypeModel.getSmartDeviceTypeId() == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()
                                                || mSqLiteSmartDeviceTypeModel.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId())
                                        {

                                            String strModifiedOn = mSqLiteSmartDeviceTypeModel.getModifiedOn();

                                            int smartDeviceTypeId = mSqLiteSmartDeviceTypeModel.getSmartDeviceTypeId();
                                            String name = mSqLiteSmartDeviceTypeModel.getName();
                                            boolean hasCabinetHealth = mSqLiteSmartDeviceTypeModel.getHasCabinetHealth();
                                            boolean hasPowerSensor = mSqLiteSmartDeviceTypeModel.getHasPowerSensor();
                                            boolean hasGPS = mSqLiteSmartDeviceTypeModel.getHasGPS();
                                            boolean hasVision = mSqLiteSmartDeviceTypeModel.getHasVision();
                                            String reference = mSqLiteSmartDeviceTypeModel.getReference();
                                            String serialNumberPrefix = mSqLiteSmartDeviceTypeModel.getSerialNumberPrefix();
                                            int hwMajor = mSqLiteSmartDeviceTypeModel.getHwMajor();
                                            int hwMinor = mSqLiteSmartDeviceTypeModel.getHwMinor();
                                            float latestFirmware = mSqLiteSmartDeviceTypeModel.getLatestFirmware();
                                            String createdOn = mSqLiteSmartDeviceTypeModel.getCreatedOn();

                                            String fileName = mSqLiteSmartDeviceTypeModel.getFileName();
                                            float latestSTMFirmware = mSqLiteSmartDeviceTypeModel.getLatestSTMFirmware();
                                            String stmFileName = mSqLiteSmartDeviceTypeModel.getSTMFileName();
                                            String macAddressFrom = mSqLiteSmartDeviceTypeModel.getMacAddressFrom();
                                            String macAddressTo = mSqLiteSmartDeviceTypeModel.getMacAddressTo();
                                            String strFileDFUName = mSqLiteSmartDeviceTypeModel.getZIPFileName();
                                            String strFileBootCodeName = mSqLiteSmartDeviceTypeModel.getBootCodeFileName();


                                            // Built as base URL + "Firmware/" + file name; for
                                            // example, the name "a.zip" gives base +
                                            // "Firmware/a.zip". An empty name leaves the URL
                                            // empty, so nothing is queued for it.
                                            String binFirmwareUrl = "";
                                            if (!TextUtils.isEmpty(strFileDFUName)) {
                                                binFirmwareUrl = Config.getBaseURL(mContext, SPreferences.getPrefix_Index(mContext)) + "Firmware/" + strFileDFUName;
                                            }

                                            String hexFirmwareUrlBootcode = "";
                                            if (!TextUtils.isEmpty(strFileBootCodeName)) {
                                                hexFirmwareUrlBootcode = Config.getBaseURL(mContext, SPreferences.getPrefix_Index(mContext)) + "Firmware/" + strFileBootCodeName;
                                            }

                                            // Serves as the query helper for load(); in the
                                            // new-row branch this same object is filled and saved.
                                            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                                            // An existing row is matched by serial-number prefix,
                                            // and only the first match is used.
                                            List<SqLiteSmartDeviceTypeModel> smartDeviceTypeModels = sqLiteSmartDeviceTypeModel.load(mContext, " SerialNumberPrefix = ?", new String[]{serialNumberPrefix});
                                            if (smartDeviceTypeModels.size() > 0) {
                                                //get from local databae
                                                sqLiteSmartDeviceTypeModel = smartDeviceTypeModels.get(0);
                                                //check whether modified on dates are changed
                                                if (sqLiteSmartDeviceTypeModel.getModifiedOn() != null && sqLiteSmartDeviceTypeModel.getModifiedOn().equals(strModifiedOn)) {
                                                    //check DFU
                                                    String previousFileName = sqLiteSmartDeviceTypeModel.getZIPFileName();
                                                    // The file is checked only when the stored and new
                                                    // DFU names are equal and non-empty; if the names
                                                    // differ, nothing is queued in this branch.
                                                    if (!TextUtils.isEmpty(previousFileName) && previousFileName.equals(strFileDFUName) && !TextUtils.isEmpty(strFileDFUName)) {
                                                        //check in folder
                                                        String str = FGUtils.getBaseFolder(mContext) + File.separator;
                                                        // This uses the same name mapping as downloadFile(),
                                                        // so the existence check looks at the path the
                                                        // download writes to.
                                                        String binFile = str + Utils.GetModifiedHexFileName(strFileDFUName, true);
                                                        File file = new File(binFile);
                                                        if (!file.exists()) {
                                                            if (!TextUtils.isEmpty(binFirmwareUrl)) {
                                                                filesListToDowsnload.add(binFirmwareUrl);
                                                            }
                                                        }
                                                    }
                                                    //check bootcode
                                                    String previousFileNameBootCode = sqLiteSmartDeviceTypeModel.getBootCodeFileName();
                                                    if (!TextUtils.isEmpty(previousFileNameBootCode) && previousFileNameBootCode.equals(strFileBootCodeName) && !TextUtils.isEmpty(strFileBootCodeName)) {
                                                        //check in folder
                                                        String str = FGUtils.getBaseFolder(mContext) + File.separator;
                                                        String binFile = str + Utils.GetModifiedHexFileName(strFileBootCodeName, true);
                                                        File file = new File(binFile);
                                                        if (!file.exists()) {
                                                            if (!TextUtils.isEmpty(hexFirmwareUrlBootcode)) {
                                                                filesListToDowsnload.add(hexFirmwareUrlBootcode);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Changed record: the loaded row is overwritten with
                                                    // the server's values, and its id is set to the
                                                    // device-type id.
                                                    sqLiteSmartDeviceTypeModel.setId(smartDeviceTypeId);
                                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                                    sqLiteSmartDeviceTypeModel.setName(name);
                                                    sqLiteSmartDeviceTypeModel.setHasCabinetHealth(hasCabinetHealth);
                                                    sqLiteSmartDeviceTypeModel.setHasPowerSensor(hasPowerSensor);
                                                    sqLiteSmartDeviceTypeModel.setHasGPS(hasGPS);
                                                    sqLiteSmartDeviceTypeModel.setHasVision(hasVision);
                                                    sqLiteSmartDeviceTypeModel.setReference(reference);
                                                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(serialNumberPrefix);
                                                    sqLiteSmartDeviceTypeModel.setHwMajor(hwMajor);
                                                    sqLiteSmartDeviceTypeModel.setHwMinor(hwMinor);
                                                    sqLiteSmartDeviceTypeModel.setLatestFirmware(latestFirmware);
                                                    sqLiteSmartDeviceTypeModel.setCreatedOn(createdOn);
                                                    sqLiteSmartDeviceTypeModel.setModifiedOn(strModifiedOn);
                                                    sqLiteSmartDeviceTypeModel.setFileName(fileName);
                                                    // The STM firmware fields are kept only for types
                                                    // with vision; otherwise they are stored as 0.0f and
                                                    // an empty string.
                                                    sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(hasVision?latestSTMFirmware:0.0f);
                                                    sqLiteSmartDeviceTypeModel.setSTMFileName(hasVision?stmFileName:"");
                                                    sqLiteSmartDeviceTypeModel.setMacAddressFrom(macAddressFrom);
                                                    sqLiteSmartDeviceTypeModel.setMacAddressTo(macAddressTo);

                                                    //Delete Zip File from local if its new Modified DFU File.
                                                    deletePreviousBinDFUFile(sqLiteSmartDeviceTypeModel.getZIPFileName(), strFileDFUName);
                                                    // The old ZIP name must be read before this setter
                                                    // overwrites it, which is why the delete call comes
                                                    // first.
                                                    sqLiteSmartDeviceTypeModel.setZIPFileName(strFileDFUName);
                                                    sqLiteSmartDeviceTypeModel.setBootCodeFileName(strFileBootCodeName);
                                                    sqLiteSmartDeviceTypeModel.save(mContext);

                                                    // For a changed record both URLs are queued, even if
                                                    // the files already exist locally, so they are
                                                    // fetched again.
                                                    if (!TextUtils.isEmpty(binFirmwareUrl)) {
                                                        filesListToDowsnload.add(binFirmwareUrl);
                                                    }
                                                    if (!TextUtils.isEmpty(hexFirmwareUrlBootcode)) {
                                                        filesListToDowsnload.add(hexFirmwareUrlBootcode);
                                                    }
                                                }
                                            } else {
                                                // No local row for this prefix: a new model is
                                                // filled from the server record and saved.
                                                sqLiteSmartDeviceTypeModel.setId(smartDeviceTypeId);
                                                sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                                sqLiteSmartDeviceTypeModel.setName(name);
                                                sqLiteSmartDeviceTypeModel.setHasCabinetHealth(hasCabinetHealth);
                                                sqLiteSmartDeviceTypeModel.setHasPowerSensor(hasPowerSensor);
                                                sqLiteSmartDeviceTypeModel.setHasGPS(hasGPS);
                                                sqLiteSmartDeviceTypeModel.setHasVision(hasVision);
                                                sqLiteSmartDeviceTypeModel.setReference(reference);
                                                sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(serialNumberPrefix);
                                                sqLiteSmartDeviceTypeModel.setHwMajor(hwMajor);
                                                sqLiteSmartDeviceTypeModel.setHwMinor(hwMinor);
                                                sqLiteSmartDeviceTypeModel.setLatestFirmware(latestFirmware);
                                                sqLiteSmartDeviceTypeModel.setCreatedOn(createdOn);
                                                sqLiteSmartDeviceTypeModel.setModifiedOn(strModifiedOn);
                                                sqLiteSmartDeviceTypeModel.setFileName(fileName);
                                                sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(hasVision?latestSTMFirmware:0.0f);
                                                sqLiteSmartDeviceTypeModel.setSTMFileName(hasVision?stmFileName:"");
                                                sqLiteSmartDeviceTypeModel.setMacAddressFrom(macAddressFrom);
                                                sqLiteSmartDeviceTypeModel.setMacAddressTo(macAddressTo);
                                                sqLiteSmartDeviceTypeModel.setZIPFileName(strFileDFUName);
                                                sqLiteSmartDeviceTypeModel.setBootCodeFileName(strFileBootCodeName);
                                                sqLiteSmartDeviceTypeModel.save(mContext);

                                                if (!TextUtils.isEmpty(binFirmwareUrl)) {
                                                    filesListToDowsnload.add(binFirmwareUrl);
                                                }
                                                if (!TextUtils.isEmpty(hexFirmwareUrlBootcode)) {
                                                    // Unlike the other branches, the boot-code URL goes
                                                    // to the second list.
                                                    filesListToDowsnloadBootCode.add(hexFirmwareUrlBootcode);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Downloads run one after another on this thread; each call checks
                                // canStop(), so a stop skips the remaining files.
                                for (String mStrUpdateFirmware : filesListToDowsnload) {
                                    downloadFile(mStrUpdateFirmware);
                                }

                                for (String mStrUpdateFirmware : filesListToDowsnloadBootCode) {
                                    downloadFile(mStrUpdateFirmware);
                                }

                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                            return true;
                        } else
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Deletes the local file for the previous DFU name only when that name is non-empty and
     * differs from the new one. For example, "v1.zip" followed by "v2.zip" deletes the file mapped
     * from "v1.zip", while "v2.zip" followed by "v2.zip" deletes nothing.
     */
    private void deletePreviousBinDFUFile(String previousFileName, String currentFileName) {
        try {
            if (!TextUtils.isEmpty(previousFileName) && !previousFileName.equals(currentFileName)) {
                // Creates the base folder if it is missing before the path is built.
                if (!FGUtils.getBaseFolder(mContext).exists()) {
                    FGUtils.getBaseFolder(mContext).mkdirs();
                }
                String strFile = FGUtils.getBaseFolder(mContext) + File.separator + Utils.GetModifiedHexFileName(previousFileName, true);
                File mFile = new File(strFile);
                FileUtils.deleteFile(mFile, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void downloadFile(String fileUrl) {

        if (canStop())
            return;
        // The file name is the text after the last '/'. A URL that ends in '/' gives an empty name
        // and is skipped. With no '/' at all, lastIndexOf returns -1, so the whole string becomes
        // the name.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(fileName)) {
            String str = FGUtils.getBaseFolder(mContext) + File.separator;
            String filePath = str + Utils.GetModifiedHexFileName(fileName, true);
            Log.d(TAG, "downloadFile: path => " + filePath);
            // The callback is given both the source URL and the target local path.
            fgApiCallback.downloadFile(fileUrl, filePath);
        } else {
            Log.d(TAG, "downloadFile: File name is blank No need to download file");
        }
    }

    /**
     * Either the local flag or the shared-preference stop flag is enough to halt work.
     */
    private boolean canStop() {
        return mStopManager || SPreferences.getIsStop(mContext);
    }

    /**
     * Not synchronized, so it can set the flag while a helper holds the lock. Work in progress
     * stops only at the next canStop() check and does not interrupt a request already underway.
     */
    public void onDestroy() {
        mStopManager = true;
        MyBugfender.Log.d(TAG, "SmartDeviceTypeManager onDestroy!", MyBugfender.LogType.NONE);
    }
}

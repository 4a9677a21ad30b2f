/*
 * Runs one data download session with a cooler through the SCS communication SDK and hands the
 * result to the app's WellingtonCallback. onCreate must run first to set the context, a
 * main-thread handler and the SCS communication object. Connect then resets the per-session
 * fields, submits a track request and arms a 40-second connection timeout. The SDK answers through
 * the SCSTrackCoolerCallback methods on this object, which fill one shared JSON object and note
 * whether a reading block was reported. Request completion, disconnection after a reading block,
 * two cooler errors and the timeout all end the session through callConnectionState, which
 * disconnects and reports the device, download and failure flags. The encrypted JSON and a
 * database row are saved only after a reading block, and the newest event timestamp is then stored
 * so the next Connect asks only for later events.
 */
package com.torneren.thirdpartysdk.wellington;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.dravalix.scs.scscommunicationsdk.SCSBeaconConfiguration;
import com.dravalix.scs.scscommunicationsdk.SCSCommunication;
import com.dravalix.scs.scscommunicationsdk.SCSCooler;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerCapabilities;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEventTypes;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEventsAndStatistics;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerInfo;
import com.dravalix.scs.scscommunicationsdk.SCSException;
import com.dravalix.scs.scscommunicationsdk.SCSRequestStatus;
import com.dravalix.scs.scscommunicationsdk.SCSScannedBluetoothDevice;
import com.dravalix.scs.scscommunicationsdk.SCSStoreHours;
import com.dravalix.scs.scscommunicationsdk.SCSTrackCoolerCallback;
import com.dravalix.scs.scscommunicationsdk.SCSTrackRequestBuilder;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The type Wellington utility class that
 * provide the functionality of wellington sdk.
 */
public final class WellingtonUtils implements SCSTrackCoolerCallback {

    private static final String TAG = WellingtonUtils.class.getName();
    /**
     * Passed as the first argument of every track request built in Connect.
     */
    private static final String AUTHORISATION_KEY = "AUTHORISATION_KEY_PLACEHOLDER";
    /**
     * Substrings that onCoolerError looks for in an error event's processing description; a match
     * ends the session at once instead of waiting for other callbacks.
     */
    private static final String COOLER_ERROR_COOLER_OUT_OF_RANGE = "Cooler out of range.";
    private static final String COOLER_ERROR_AUTHORISATION_REQUEST_FAILED = "Authorisation request failed";
    /**
     * Delay in milliseconds before timeoutDisconnect reports a failure if the cooler has not
     * connected: 40000 ms is 40 s.
     */
    private static final int CONNECTION_TIMEOUT_DURATION = 40000; //40 Seconds
    /**
     * Compile-time switches that Connect reads to choose which items the track request asks for;
     * storeHours is not used as a switch but is passed into the builder constructor.
     */
    private static final boolean readRawClock = true;
    private static final boolean readCoolerInfo = true;
    private static final boolean readBeaconConfiguration = true;
    private final static boolean storeHours = false;
    private final static boolean readEventsAndStatistics = true;
    /**
     * The Wellington cooler call back.
     */
    private WellingtonCallback wellingtonCallback = null;
    private Context context = null;
    private SCSCommunication scsCommunication;
    private SCSCooler selectedSCSCooler;
    private SmartDevice smartDevice = null;
    /**
     * Set true only by saveDownload after the encrypted file is written, and reported to the app
     * as the download result.
     */
    private boolean isDataDownloaded = false;
    /**
     * Collects every piece of data retrieved in one session; each Connect replaces it with an
     * empty object.
     */
    private JSONObject coolerJsonObject = new JSONObject();
    /**
     * Event cursor passed to the events request. Connect loads it from the whitelist row, the
     * events callbacks advance it, and saveDownload writes it back to the whitelist after a
     * successful save.
     */
    private long LastEventsAndStatsTimestamp = 0L;
    /**
     * True until the first cooler info of the session is stored; onCoolerInfoRetrieved and
     * onCoolerDetailsUpdated share it so only one of them writes the info.
     */
    private boolean NoSCSCoolerInfo = true;
    /**
     * Starts each session true and turns false only in onSCSCoolerConnected; the timeout and two
     * request-complete codes set it back to true.
     */
    private boolean IsConnectionFailed = true;
    private boolean IsConnectedFalseCalled = false;
    /**
     * Set by a READING_BLOCK cooler event; AllDataDownload saves only while it is true and clears
     * it when it saves.
     */
    private boolean IsSingle_Reading_Block = false;
    /**
     * Handler on the main looper, used only to schedule and cancel timeoutDisconnect.
     */
    private Handler mHandler;

    /**
     * Fires on the main looper CONNECTION_TIMEOUT_DURATION after Connect unless
     * onSCSCoolerConnected or Disconnect removes it first. It reports a failed connection with no
     * data, and callConnectionState disconnects before reporting.
     */
    private Runnable timeoutDisconnect = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "timeoutDisconnect", MyBugfender.LogType.ALL);
            IsConnectionFailed = true;
            isDataDownloaded = false;
            callConnectionState();
        }
    };

    /**
     * On create.
     *
     * @param context       the context
     * @param callBackClass the application call back class
     */
    public void onCreate(Context context, WellingtonCallback callBackClass) {
        // Any exception here is only printed and can leave the handler or scsCommunication null.
        // Without scsCommunication, Connect skips the request and reports a failure; without the
        // handler, the timeout is never armed.
        try {
            MyBugfender.Log.d(TAG, "onCreate", MyBugfender.LogType.QA);
            this.context = context;
            // Uses the application context's main looper, so the timeout runs on the main thread
            // whichever thread calls onCreate.
            this.mHandler = new Handler(this.context.getApplicationContext().getMainLooper());
            this.wellingtonCallback = callBackClass;
            scsCommunication = SCSUtils.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get scs scanned bluetooth device scs scanned bluetooth device.
     * SCSScannedBluetoothDevice class
     * provide the required parameter for wellington sdk.
     *
     * @param otherDeviceModel the other device model
     * @return the scs scanned bluetooth device
     */
    private SCSScannedBluetoothDevice getSCSScannedBluetoothDevice(OtherDeviceModel otherDeviceModel) {
        SCSScannedBluetoothDevice scsScannedBluetoothDevice = null;
        // Returns null when the model or its wellington sub-model is missing, and Connect treats
        // that as nothing to connect to.
        if (otherDeviceModel != null && otherDeviceModel.getWellingtonDeviceModel() != null) {
            scsScannedBluetoothDevice = otherDeviceModel.getWellingtonDeviceModel().getFoundBluetoothDevice();
        }
        return scsScannedBluetoothDevice;
    }

    /**
     * Start connect to connect fridge.
     *
     * @param smartDevice         the smart device model
     * @param sqLiteWhiteListModel the sqlite whitelist model
     */
    public void Connect(SmartDevice smartDevice, SqLiteWhiteListDeviceModel sqLiteWhiteListModel) {
        // Logs the SDK version when the communication object exists. Otherwise it logs the device
        // name, or an empty name when smartDevice is null.
        MyBugfender.Log.d(TAG, "Connect" + (scsCommunication != null ? " Wellington SDK V : " + scsCommunication.getSCSVersionInfo() : " Name: " + ((smartDevice != null) ? smartDevice.getName() : "")), MyBugfender.LogType.QA);
        try {
            // Restores the event cursor saved by an earlier session, and an empty value means the
            // cursor starts at 0. A null whitelist model or a non-numeric value throws, and the
            // outer catch turns that into a failure report.
            if (!TextUtils.isEmpty(sqLiteWhiteListModel.getLastRecordEventTime())) {
                LastEventsAndStatsTimestamp = Long.parseLong(sqLiteWhiteListModel.getLastRecordEventTime());
            } else {
                LastEventsAndStatsTimestamp = 0;
            }

            // Resets all per-session state before the request is submitted, so the session starts
            // with an empty JSON object and the flags in their initial state.
            this.smartDevice = smartDevice;
            isDataDownloaded = false;
            NoSCSCoolerInfo = true;
            IsConnectionFailed = true;
            IsConnectedFalseCalled = false;
            IsSingle_Reading_Block = false;
            coolerJsonObject = new JSONObject();

            // If any link in this chain is null or invalid, control falls through to
            // callConnectionState below, which reports IsConnectionFailed true and no data.
            if (scsCommunication != null && smartDevice != null) {

                SCSScannedBluetoothDevice scsScannedBluetoothDevice = getSCSScannedBluetoothDevice(smartDevice.getOtherDeviceModel());

                if (scsScannedBluetoothDevice != null && scsScannedBluetoothDevice.isValid()) {

                    selectedSCSCooler = scsCommunication.getSCSCooler(scsScannedBluetoothDevice);

                    if (selectedSCSCooler != null) {

                        try {
                            // This object is registered before the request is submitted, so the
                            // callbacks for that request reach it.
                            selectedSCSCooler.registerCallback(this);

                            if (mHandler != null) {
                                // Removes any timeout left from an earlier Connect before arming a
                                // new one, so only one is pending.
                                mHandler.removeCallbacks(timeoutDisconnect);
                                mHandler.postDelayed(timeoutDisconnect, CONNECTION_TIMEOUT_DURATION);
                            }

                            MyBugfender.Log.d(TAG, "Wellington Connect RSSI = > " + selectedSCSCooler.getRssi() + " | Wellington Connect LastEventsAndStatsTimestamp = > " + LastEventsAndStatsTimestamp, MyBugfender.LogType.NONE);

                            // The request time is the current epoch time in milliseconds. Asking
                            // for a UTC calendar changes only the calendar fields, not that value.
                            SCSTrackRequestBuilder trackRequestBuilder = new SCSTrackRequestBuilder(AUTHORISATION_KEY, Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis(), storeHours, 0);

                            if (readRawClock)
                                trackRequestBuilder.requestSCSCoolerRawTimestamp();

                            if (readCoolerInfo)
                                trackRequestBuilder.requestSCSCoolerInfo();

                            if (readBeaconConfiguration)
                                trackRequestBuilder.requestSCSCoolerBeaconConfig();

                            if (readEventsAndStatistics)
                                trackRequestBuilder.requestSCSCoolerEventsAndStats(LastEventsAndStatsTimestamp);

                            selectedSCSCooler.submitRequest(trackRequestBuilder.build());

                            // On this path the results arrive through the callbacks, so the
                            // failure report after the try block is skipped.
                            return;

                        } catch (SCSException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on every path that did not submit a request, with IsConnectionFailed still true
        // and isDataDownloaded still false.
        callConnectionState();
    }

    /**
     * Disconnect from fridge.
     */
    private void Disconnect() {
        MyBugfender.Log.d(TAG, "Disconnect", MyBugfender.LogType.QA);
        // Clears the timeout first so it cannot fire after the session has ended. It then
        // unregisters this object and asks the cooler to disconnect once it is idle.
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(timeoutDisconnect);
                MyBugfender.Log.d(TAG, "Disconnect removeCallbacks timeoutDisconnect", MyBugfender.LogType.NONE);
            }

            if (selectedSCSCooler != null) {
                selectedSCSCooler.unRegisterCallback();
                selectedSCSCooler.disconnectIfIdle();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On destroy.
     */
    public void onDestroy() {
        // Ends any session without notifying the app, because callConnectionState is not called
        // here.
        Disconnect();
    }

    /**
     * call when wellington connection will established successfully.
     *
     * @param scsCoolerCommunicationEvent the scs cooler communication event
     */
    @Override
    public void onSCSCoolerConnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onSCSCoolerConnected", MyBugfender.LogType.QA);
        // A successful connection cancels the timeout. From then on, the session ends only through
        // request completion, disconnection after a reading block, or a matching cooler error.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutDisconnect);
            MyBugfender.Log.d(TAG, "onSCSCoolerConnected removeCallbacks timeoutDisconnect", MyBugfender.LogType.NONE);
        }
        // Marks the connection as good, though the request-complete failure codes can still set it
        // back to true.
        IsConnectionFailed = false;
    }

    /**
     * call when wellington connection will disconnect.
     *
     * @param scsCoolerCommunicationEvent the scs cooler communication event
     */
    @Override
    public void onSCSCoolerDisconnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onSCSCoolerDisconnected", MyBugfender.LogType.QA);
        IsConnectedFalseCalled = true;
        // Saves and reports here only if a reading block was seen. Otherwise the session is left
        // to onSCSRequestComplete, the timeout or a cooler error.
        if (IsSingle_Reading_Block) {
            AllDataDownload();
            callConnectionState();
        }
    }

    /**
     * Callback triggered when cooler information is retrieved from the cooler.
     * Only the first cooler info of a session is stored.
     *
     * @param scsCoolerInfo the scs cooler info
     */
    @Override
    public void onCoolerInfoRetrieved(SCSCoolerInfo scsCoolerInfo) {
        MyBugfender.Log.d(TAG, "onCoolerInfoRetrieved", MyBugfender.LogType.NONE);

        // Stores only the first non-null info of the session; any later info, or a null one,
        // leaves the JSON unchanged.
        if (NoSCSCoolerInfo && scsCoolerInfo != null) {
            NoSCSCoolerInfo = false;
            WellingtonJsonUtils.setCoolerInfoJson(coolerJsonObject, scsCoolerInfo);
        }
    }

    /**
     * Callback triggered when new beacon configuration is retrieved from cooler.
     *
     * @param scsBeaconConfiguration the scs beacon configuration
     */
    @Override
    public void onBeaconConfigurationRetrieved(SCSBeaconConfiguration scsBeaconConfiguration) {
        MyBugfender.Log.d(TAG, "onBeaconConfigurationRetrieved", MyBugfender.LogType.NONE);
        // Every beacon configuration callback writes into the same session JSON object.
        WellingtonJsonUtils.setBeaconConfigurationJson(coolerJsonObject, scsBeaconConfiguration);
    }

    /**
     * Callback triggered when new cooler events and statistics
     * are retrieved from the cooler.
     *
     * @param scsCoolerEventsAndStatistics the scs cooler events and statistics
     */
    @Override
    public void onStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics) {
        MyBugfender.Log.d(TAG, "onStatAndEventsRetrieved", MyBugfender.LogType.NONE);
        // The helper receives the current cursor, and its return value becomes the new cursor that
        // saveDownload later writes to the whitelist.
        LastEventsAndStatsTimestamp = WellingtonJsonUtils.setEventsAndStatisticsJson(coolerJsonObject, scsCoolerEventsAndStatistics, LastEventsAndStatsTimestamp);
    }

    /**
     * Callback triggered when there is no new cooler events and statistics.
     *
     * @param scsCoolerEventsAndStatistics the scs cooler events and statistics
     */
    @Override
    public void onNoNewStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics) {
        MyBugfender.Log.d(TAG, "onNoNewStatAndEventsRetrieved", MyBugfender.LogType.NONE);
        // Handled exactly like new data, so even when nothing new arrived the JSON and the cursor
        // still pass through the helper.
        LastEventsAndStatsTimestamp = WellingtonJsonUtils.setEventsAndStatisticsJson(coolerJsonObject, scsCoolerEventsAndStatistics, LastEventsAndStatsTimestamp);
    }

    /**
     * Callback triggered when the SCS request has completed.
     *
     * @param responseStatusFlag the response status flag
     */
    @Override
    public void onSCSRequestComplete(int responseStatusFlag) {
        MyBugfender.Log.d(TAG, "onSCSRequestComplete", MyBugfender.LogType.NONE);
        // The status text is only logged, and an unknown code leaves it empty. The only state the
        // switch changes is IsConnectionFailed.
        String status = "";
        switch (responseStatusFlag) {
            case SCSRequestStatus.FAILED_TO_CONNECT: {
                status = "Request failed.  Connection failure.";
                // Only this code and FINISHED_NO_ASSET_NUMBER mark the session failed; every other
                // code leaves IsConnectionFailed as onSCSCoolerConnected set it.
                IsConnectionFailed = true;
            }
            break;
            case SCSRequestStatus.IN_PROGRESS: {
                status = "Request failed.  Connection interrupted.";
            }
            break;
            case SCSRequestStatus.FINISHED_INCOMPLETE_DOWNLOAD: {
                status = "Request failed.  Not all requested data was retrieved.";
            }
            break;
            case SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD: {
                status = "Request completed. All requested data was retrieved.";
            }
            break;
            case SCSRequestStatus.FINISHED_NO_NEW_DATA_TO_DOWNLOAD: {
                status = "Request completed.  No new data was available.";
            }
            break;
            case SCSRequestStatus.FINISHED_NO_ASSET_NUMBER: {
                status = "Request failed. No asset number found.";
                IsConnectionFailed = true;
            }
            break;
            case SCSRequestStatus.FINISHED_UPDATE_COMPLETE: {
                status = "Request completed. Update successful.";
            }
            break;
            case SCSRequestStatus.FINISHED_UPDATE_FAILED: {
                status = "Request completed. Update failed.";
            }
            break;
            case SCSRequestStatus.FINISHED_COMMAND_EXECUTION: {
                status = "FINISHED_COMMAND_EXECUTION";
            }
            break;
            case SCSRequestStatus.FINISHED_GET_CAPABILITIES_REQUEST: {
                status = "Cooler capabilities request completed.";
            }
            break;
        }

        MyBugfender.Log.d(TAG, "onSCSRequestComplete Status : " + status, MyBugfender.LogType.ALL);

        // Saves before reporting, so isDataDownloaded is already set when callConnectionState
        // passes it on. For example, after a connection, a READING_BLOCK event and
        // FINISHED_COMPLETE_DOWNLOAD, the app gets isDataDownloaded true and IsConnectionFailed
        // false, provided the file write succeeded.
        AllDataDownload();

        callConnectionState();
    }

    /**
     * Callback triggered when the SCS request for capabilities has completed.
     *
     * @param scsCoolerCapabilities the scs cooler capabilities
     */
    @Override
    public void onSCSGetCapabilitiesRequestComplete(SCSCoolerCapabilities scsCoolerCapabilities) {
        MyBugfender.Log.d(TAG, "onSCSGetCapabilitiesRequestComplete", MyBugfender.LogType.NONE);
    }

    /**
     * Retrieving raw timestamp value from scs cooler.
     *
     * @param scsCoolerName the scs cooler name
     * @param rawTimestamp  the raw timestamp
     */
    @Override
    public void onCoolerRawTimestampRetrieved(String scsCoolerName, long rawTimestamp) {
        MyBugfender.Log.d(TAG, "onCoolerRawTimestampRetrieved SCSCoolerName : " + scsCoolerName + " Raw Timestamp : " + String.valueOf(rawTimestamp), MyBugfender.LogType.NONE);
    }

    private void callConnectionState() {
        try {
            // While no callback is registered nothing happens here, not even a disconnect.
            // Disconnect runs before the app is notified, so the timeout is cleared and this
            // object is unregistered first. The third argument passed is always false.
            if (wellingtonCallback != null) {
                Disconnect();
                wellingtonCallback.onWellingtonConnectionStateChanged(smartDevice, isDataDownloaded, false, IsConnectionFailed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDownload() {
        try {
            // A device name is required because it becomes both the row's device key and the
            // whitelist key under which the cursor is stored.
            if (smartDevice != null && smartDevice.getName() != null) {
                // The millisecond suffix keeps file names apart between saves made in different
                // milliseconds, e.g. WD_5000750.json.
                String jsonPath = context.getExternalFilesDir(null) + File.separator + "WD_" + System.currentTimeMillis() + ".json";
                String jsonData = coolerJsonObject.toString();

                // Only the encrypted text is written to disk; the JSON object itself stays in
                // memory.
                AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(context);
                jsonData = advancedEncryptionStandard.encrypt(jsonData);

                // The database row, the download flag and the cursor are updated only when the
                // write reports success. After a failed write the whitelist keeps the old cursor,
                // so the next Connect requests the same events again.
                if (Utils.WriteString(jsonPath, jsonData)) {
                    SqLiteWellingtonModel sqLiteWellingtonModel = new SqLiteWellingtonModel();
                    sqLiteWellingtonModel.setDeviceMacAddress(smartDevice.getName());
                    sqLiteWellingtonModel.setJSONFilePath(jsonPath);
                    // Last seen is stored in seconds and the timestamp in milliseconds; for
                    // example, 5000750 ms gives a last-seen value of 5000 through integer
                    // division.
                    sqLiteWellingtonModel.setLastSeen(System.currentTimeMillis() / 1000);
                    sqLiteWellingtonModel.setTimeStamp(System.currentTimeMillis());
                    sqLiteWellingtonModel.save(context);
                    isDataDownloaded = true;
                    // Storing the advanced cursor here lets the next Connect resume after the
                    // events just saved.
                    Utils.setWhitelistLastRecordEventTime(context, smartDevice.getName(), String.valueOf(LastEventsAndStatsTimestamp));
                    MyBugfender.Log.d(TAG, "Wellington Save File and LastEventsAndStatsTimestamp : " + LastEventsAndStatsTimestamp, MyBugfender.LogType.QA);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void AllDataDownload() {
        try {
            // The flag is cleared before saving, so a second trigger in the same session, such as
            // onSCSRequestComplete after onSCSCoolerDisconnected, writes no second file unless
            // another READING_BLOCK event arrives in between.
            if (IsSingle_Reading_Block) {
                IsSingle_Reading_Block = false;
                saveDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback triggered when the cooler details are updated.
     *
     * @param scsCoolerInfo the scs cooler info
     */
    @Override
    public void onCoolerDetailsUpdated(SCSCoolerInfo scsCoolerInfo) {
        MyBugfender.Log.d(TAG, "onCoolerDetailsUpdated", MyBugfender.LogType.NONE);
        // Shares the once-per-session guard with onCoolerInfoRetrieved, so whichever callback
        // arrives first supplies the stored info.
        if (NoSCSCoolerInfo && scsCoolerInfo != null) {
            NoSCSCoolerInfo = false;
            WellingtonJsonUtils.setCoolerInfoJson(coolerJsonObject, scsCoolerInfo);
        }
    }

    /**
     * Callback triggered when the store hours request has completed.
     *
     * @param coolerName     the cooler name
     * @param scsStoreHours  the scs store hours
     */
    @Override
    public void onSCSGetStoreHoursRequestComplete(String coolerName, List<SCSStoreHours> scsStoreHours) {
        MyBugfender.Log.d(TAG, "onSCSGetStoreHoursRequestComplete CoolerName : " + coolerName + " scsStoreHours : " + scsStoreHours.toString(), MyBugfender.LogType.NONE);
    }

    /**
     * This callback is called when the cooler responds to a block count request.
     *
     * @param coolerName                the cooler name
     * @param numberOfBlocksToDownload the number of blocks to download
     */
    @Override
    public void onSCSBlockCount(String coolerName, int numberOfBlocksToDownload) {
        MyBugfender.Log.d(TAG, "onSCSBlockCount CoolerName : " + coolerName + " numberOfBlocksToDownload : " + numberOfBlocksToDownload, MyBugfender.LogType.NONE);
    }

    /**
     * This is an error callback.
     *
     * @param scsCoolerCommunicationEvent the scs cooler communication event
     * @param scsException                the scs exception
     */
    @Override
    public void onCoolerError(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent, SCSException scsException) {
        MyBugfender.Log.e(TAG, "onCoolerError:", scsException);
        // Without a registered callback the error is only logged, and the session is not ended
        // here.
        if (wellingtonCallback != null) {
            wellingtonCallback.onWellingtonCoolerMessage(smartDevice, scsCoolerCommunicationEvent, scsException == null ? "" : scsException.toString());
            // Only out-of-range and failed-authorisation errors end the session at once. Other
            // errors are passed to the app, and the session waits for its other callbacks.
            if (scsCoolerCommunicationEvent.getProcessingEventDescription().contains(COOLER_ERROR_COOLER_OUT_OF_RANGE)) {
                callConnectionState();
            } else if (scsCoolerCommunicationEvent.getProcessingEventDescription().contains(COOLER_ERROR_AUTHORISATION_REQUEST_FAILED)) {
                callConnectionState();
            }
        }
    }

    /**
     * Cooler event.
     *
     * @param scsCoolerCommunicationEvent the scs cooler communication event
     */
    @Override
    public void onCoolerEvent(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onCoolerEvent", MyBugfender.LogType.NONE);

        // Every event type is only logged except READING_BLOCK; a type with no case falls through
        // the switch without a log line.
        switch (scsCoolerCommunicationEvent.getCoolerEventType()) {
            case SCSCoolerEventTypes.BLUETOOTH_DISCONNECTED: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : BLUETOOTH_DISCONNECTED", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.NO_NEW_EVENTS_OR_STATS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : NO_NEW_EVENTS_OR_STATS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.DOWNLOAD_COMPLETE: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : DOWNLOAD_COMPLETE", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.READING_BLOCK: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : READING_BLOCK", MyBugfender.LogType.ALL);
                // Enables the save that runs on the next request completion or disconnection.
                IsSingle_Reading_Block = true;
            }
            break;
            case SCSCoolerEventTypes.AUTH_REQUEST_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : AUTH_REQUEST_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.LOGIN_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : LOGIN_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.AUTHORISATION_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : AUTHORISATION_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.TIMESTAMP_VALUE: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : TIMESTAMP_VALUE", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_SCS_STATUS_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_SCS_STATUS_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_1_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_LIFETIME_COUNTS_1_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_2_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_LIFETIME_COUNTS_2_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_BEACON_INFO_SUCCESS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_BEACON_INFO_SUCCESS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.READING_EVENTS_AND_STATS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : READING_EVENTS_AND_STATS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.LAST_CACHE_TIMESTAMP: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : LAST_CACHE_TIMESTAMP", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.TIMESTAMP_IN_FUTURE: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : TIMESTAMP_IN_FUTURE", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.CONNECTING_TO_SCS_COOLER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : CONNECTING_TO_SCS_COOLER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.CONNECTED_TO_SCS_COOLER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : CONNECTED_TO_SCS_COOLER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.CONNECTED_TO_GATT_SERVER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : CONNECTED_TO_GATT_SERVER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.DISCONNECTED_FROM_GATT_SERVER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : DISCONNECTED_FROM_GATT_SERVER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.DISCONNECTED_FROM_SCS_COOLER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : DISCONNECTED_FROM_SCS_COOLER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.COOLER_ERROR: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : COOLER_ERROR", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_CAPABILITIES: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_CAPABILITIES", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_PARAMETER_DATA: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_PARAMETER_DATA", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_PERIPHERAL_DATA: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_PERIPHERAL_DATA", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.EXECUTE_COMMAND_COMPLETE: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : EXECUTE_COMMAND_COMPLETE", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.GOT_STORE_HOURS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : GOT_STORE_HOURS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.UPDATED_STORE_HOURS: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : UPDATED_STORE_HOURS", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.UPDATED_PARAMETER: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : UPDATED_PARAMETER", MyBugfender.LogType.ALL);
            }
            break;
            case SCSCoolerEventTypes.UPDATED_BEACON_CONFIG: {
                MyBugfender.Log.d(TAG, "onCoolerEvent Status : UPDATED_BEACON_CONFIG", MyBugfender.LogType.ALL);
            }
            break;
        }
        // Each event, whatever its type, is also forwarded to the app with an empty message, while
        // errors from onCoolerError carry the exception text.
        if (wellingtonCallback != null) {
            wellingtonCallback.onWellingtonCoolerMessage(smartDevice, scsCoolerCommunicationEvent, "");
        }
    }
}

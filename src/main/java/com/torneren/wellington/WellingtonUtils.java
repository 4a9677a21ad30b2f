/*
 * Drives one download session against a cooler through the SCS communication SDK and saves what it
 * returns as a JSON file plus a database record. onCreate must run first; Connect then resets the
 * per-session state and submits a single track request. The SDK calls back into this object, and
 * those callbacks fill one shared JSONObject. A request-complete callback, or a disconnect after a
 * data block was read, writes the file once and then reports the session outcome. Each report
 * first tears the connection down and then tells the WellingtonCallback whether data was saved and
 * whether the connection failed.
 */
package com.torneren.wellington;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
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
 * Registered as the SDK callback for the selected cooler, so all the on… methods below run for
 * whichever cooler Connect last submitted a request to.
 */
public final class WellingtonUtils implements SCSTrackCoolerCallback {
    private static final String TAG = WellingtonUtils.class.getName();

    private static final int CONNECTION_TIMEOUT_DURATION = 10 * 1000;

    /**
     * Passed as the first argument of every SCSTrackRequestBuilder this class creates.
     */
    private static final String AUTHORISATION_KEY = "YOUR_AUTHORISATION_KEY";

    /**
     * These compile-time switches choose which reads Connect adds to the track request: the four
     * read flags are on, and store hours are never requested.
     */
    private static final boolean readRawClock = true;
    private static final boolean readCoolerInfo = true;
    private static final boolean readBeaconConfiguration = true;
    private static final boolean readEventsAndStatistics = true;
    private static final boolean storeHours = false;

    /**
     * SCSCooler object representing the cooler to be connected to
     */
    private SCSCooler selectedSCSCooler;
    /**
     * Obtained from SCSUtils.getInstance in onCreate; while it is null, Connect cannot look up a
     * cooler and reports a failed connection straight away.
     */
    private SCSCommunication scsCommunication;
    /**
     * Bound to the main looper and used only to cancel timeoutDisconnect, which Connect,
     * Disconnect and onSCSCoolerConnected each remove.
     */
    private Handler mHandler;

    private WellingtonCallback wellingtonCallback = null;
    private Context context = null;
    private SmartDevice smartDevice = null;
    /**
     * Becomes true only inside saveDownload after both the file write and the database save
     * succeed; it is reset by Connect and by the timeout, and is passed on in every state report.
     */
    private boolean isDataDownloaded = false;

    /**
     * Accumulates cooler info, beacon configuration and events/statistics from the SDK callbacks;
     * Connect replaces it so data from an earlier session is never written again.
     */
    private JSONObject coolerJsonObject = new JSONObject();
    /**
     * Sent to the cooler as the starting point for events and statistics, replaced by the value
     * each events callback returns, and persisted only after a file is saved.
     */
    private long LastEventsAndStatsTimestamp = 0;
    /**
     * Guards the cooler-info section so that only the first non-null SCSCoolerInfo, from either
     * onCoolerInfoRetrieved or onCoolerDetailsUpdated, is written into the JSON.
     */
    private boolean NoSCSCoolerInfo = true;
    /**
     * Starts true and is cleared only by onSCSCoolerConnected; the timeout and the
     * FAILED_TO_CONNECT and FINISHED_NO_ASSET_NUMBER statuses set it back, so a session that never
     * connects reports failure.
     */
    private boolean IsConnectionFailed = true;
    /**
     * Set by onSCSCoolerDisconnected and reset by Connect; no method in this class reads it.
     */
    private boolean IsConnectedFalseCalled = false;
    /**
     * Set when the SDK signals READING_BLOCK; it gates saving, so a session in which no block was
     * read never writes a file, and AllDataDownload clears it so at most one file is written per
     * block signal.
     */
    private boolean IsSingle_Reading_Block = false;

    /**
     * Marks the session as failed with nothing downloaded, then disconnects and reports through
     * callConnectionState.
     */
    private Runnable timeoutDisconnect = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "timeoutDisconnect");
            IsConnectionFailed = true;
            isDataDownloaded = false;
            callConnectionState();
        }
    };

    /**
     * Must run before Connect; any exception here is only printed, which leaves the handler or SDK
     * instance null and makes later calls skip their work.
     */
    public void onCreate(Context context, WellingtonCallback wellingtonCallback) {
        try {
            MyBugfender.Log.d(TAG, "onCreate");
            this.context = context;
            // The application context's main looper is used so the handler is not tied to the
            // lifetime of the passed-in context.
            mHandler = new Handler(context.getApplicationContext().getMainLooper());
            this.wellingtonCallback = wellingtonCallback;
            scsCommunication = SCSUtils.getInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts one session: it resets all per-session flags, resolves the cooler from the device's
     * scanned Bluetooth record and submits one track request, returning at once on success. Every
     * other path falls through to callConnectionState, which reports isDataDownloaded false and
     * IsConnectionFailed true. Example: if the scanned device is null or not valid, no request is
     * sent and the caller gets a failure report synchronously.
     */
    public void Connect(SmartDevice smartDevice, long LastEventsAndStatsTimestamp) {
        MyBugfender.Log.d(TAG, "Connect");
        try {
            this.smartDevice = smartDevice;
            this.LastEventsAndStatsTimestamp = LastEventsAndStatsTimestamp;
            isDataDownloaded = false;
            NoSCSCoolerInfo = true;
            IsConnectionFailed = true;
            IsConnectedFalseCalled = false;
            IsSingle_Reading_Block = false;
            coolerJsonObject = new JSONObject();
            if (scsCommunication != null && smartDevice != null) {
                SCSScannedBluetoothDevice scannedBluetoothDevice = this.smartDevice.getSCSScannedBluetoothDevice();
                if (scannedBluetoothDevice != null && scannedBluetoothDevice.isValid()) {
                    // A null cooler here skips the submit and ends in the failure report below.
                    selectedSCSCooler = scsCommunication.getSCSCooler(scannedBluetoothDevice);
                    if (selectedSCSCooler != null) {
                        try {
                            // Set the callback that this cooler will return its events and statistics to.
                            selectedSCSCooler.registerCallback(this);
                            // Clears any pending timeout left from an earlier session before the
                            // new request starts.
                            if (mHandler != null)
                                mHandler.removeCallbacks(timeoutDisconnect);
                            MyBugfender.Log.d(TAG, "Wellington Connect RSSI = > " + selectedSCSCooler.getRssi());
                            MyBugfender.Log.d(TAG, "Wellington Connect LastEventsAndStatsTimestamp = > " + LastEventsAndStatsTimestamp);
                            // Calendar.getInstance in UTC yields epoch milliseconds, the same
                            // value as System.currentTimeMillis, so the request time does not
                            // depend on the phone's time zone.
                            SCSTrackRequestBuilder scsTrackRequestBuilder = new SCSTrackRequestBuilder(AUTHORISATION_KEY, Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis(), false, 0);
                            if (readRawClock) scsTrackRequestBuilder.requestSCSCoolerRawTimestamp();
                            if (readCoolerInfo) scsTrackRequestBuilder.requestSCSCoolerInfo();
                            if (readBeaconConfiguration) scsTrackRequestBuilder.requestSCSCoolerBeaconConfig();
                            // Passes the stored timestamp so the cooler is asked for events and
                            // statistics relative to the point saved after the last successful
                            // download.
                            if (readEventsAndStatistics) scsTrackRequestBuilder.requestSCSCoolerEventsAndStats(LastEventsAndStatsTimestamp);
                            if (storeHours) scsTrackRequestBuilder.requestSCSCoolerGetStoreHours();
                            // After submission, results arrive only through the callbacks; this
                            // method returns and does not wait.
                            selectedSCSCooler.submitRequest(scsTrackRequestBuilder.build());
                            return;
                        } catch (SCSException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when any lookup is null or invalid, or when an exception was thrown and caught.
        callConnectionState();
    }

    /**
     * Private teardown: it cancels the timeout, unregisters this object from the cooler and asks
     * the SDK to drop the link if nothing else is queued. It runs before every state report and
     * from onDestroy.
     */
    private void Disconnect() {
        MyBugfender.Log.d(TAG, "Disconnect");
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(timeoutDisconnect);
                MyBugfender.Log.d(TAG, "Disconnect removeCallbacks timeoutDisconnect");
            }
            if (selectedSCSCooler != null) {
                selectedSCSCooler.unRegisterCallback();
                // Disconnects BLE communications if no further commands need to be sent
                selectedSCSCooler.disconnectIfIdle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends the session without reporting a state change, since Disconnect is called directly and
     * callConnectionState is not.
     */
    public void onDestroy() {
        Disconnect();
    }

    /**
     * Interface definition for callbacks to be invoked by the communication module
     */

    @Override
    public void onSCSCoolerConnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onSCSCoolerConnected");
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutDisconnect);
            MyBugfender.Log.d(TAG, "onSCSCoolerConnected removeCallbacks timeoutDisconnect");
        }
        // The only place the failure flag is cleared, so a report made after this point shows
        // success unless a later status sets it again.
        IsConnectionFailed = false;
    }

    @Override
    public void onSCSCoolerDisconnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onSCSCoolerDisconnected");
        IsConnectedFalseCalled = true;
        // A disconnect ends the session here only when a data block was read: the data is saved
        // and the outcome reported. Without a block read, the later onSCSRequestComplete does the
        // reporting.
        if (IsSingle_Reading_Block) {
            AllDataDownload();
            callConnectionState();
        }
    }

    @Override
    public void onSCSGetCapabilitiesRequestComplete(SCSCoolerCapabilities scsCoolerCapabilities) {
        MyBugfender.Log.d(TAG, "onSCSGetCapabilitiesRequestComplete");
    }

    @Override
    public void onCoolerRawTimestampRetrieved(String coolerName, long rawTimestamp) {
        MyBugfender.Log.d(TAG, "onCoolerRawTimestampRetrieved SCSCoolerName : " + coolerName + " Raw Timestamp : " + String.valueOf(rawTimestamp));
    }

    @Override
    public void onCoolerInfoRetrieved(SCSCoolerInfo scsCoolerInfo) {
        MyBugfender.Log.d(TAG, "onCoolerInfoRetrieved");
        // The first non-null info wins; later updates within the same session do not overwrite the
        // JSON.
        if (NoSCSCoolerInfo && scsCoolerInfo != null) {
            NoSCSCoolerInfo = false;
            WellingtonJsonUtils.setCoolerInfoJson(coolerJsonObject, scsCoolerInfo);
        }
    }

    @Override
    public void onBeaconConfigurationRetrieved(SCSBeaconConfiguration scsBeaconConfiguration) {
        MyBugfender.Log.d(TAG, "onBeaconConfigurationRetrieved");
        // Adds the beacon section to the shared JSON; nothing is written to disk until
        // AllDataDownload runs.
        WellingtonJsonUtils.setBeaconConfigurationJson(coolerJsonObject, scsBeaconConfiguration);
    }

    @Override
    public void onStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics) {
        MyBugfender.Log.d(TAG, "onStatAndEventsRetrieved");
        // The helper writes the events into the JSON and returns the timestamp to keep, which then
        // becomes the value persisted by saveDownload.
        LastEventsAndStatsTimestamp = WellingtonJsonUtils.setEventsAndStatisticsJson(coolerJsonObject, scsCoolerEventsAndStatistics, LastEventsAndStatsTimestamp);
    }

    @Override
    public void onNoNewStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics) {
        MyBugfender.Log.d(TAG, "onNoNewStatAndEventsRetrieved");
        // Goes through the same path as new data, so the JSON and the stored timestamp are updated
        // even when the cooler reports nothing new.
        LastEventsAndStatsTimestamp = WellingtonJsonUtils.setEventsAndStatisticsJson(coolerJsonObject, scsCoolerEventsAndStatistics, LastEventsAndStatsTimestamp);
    }

    @Override
    public void onSCSRequestComplete(int requestStatus) {
        MyBugfender.Log.d(TAG, "onSCSRequestComplete");
        String Status = "";
        // Each status is only turned into log text, except that FAILED_TO_CONNECT and
        // FINISHED_NO_ASSET_NUMBER also mark the connection as failed. Unlisted codes leave the
        // text empty.
        switch (requestStatus) {
            case SCSRequestStatus.IN_PROGRESS:
                Status = "Request failed.  Connection interrupted.";
                break;
            case SCSRequestStatus.FAILED_TO_CONNECT:
                Status = "Request failed.  Connection failure.";
                IsConnectionFailed = true;
                break;
            case SCSRequestStatus.FINISHED_INCOMPLETE_DOWNLOAD:
                Status = "Request failed.  Not all requested data was retrieved.";
                break;
            case SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD:
                Status = "Request completed. All requested data was retrieved.";
                break;
            case SCSRequestStatus.FINISHED_NO_NEW_DATA_TO_DOWNLOAD:
                Status = "Request completed.  No new data was available.";
                break;
            case SCSRequestStatus.FINISHED_NO_ASSET_NUMBER:
                Status = "Request failed. No asset number found.";
                IsConnectionFailed = true;
                break;
            case SCSRequestStatus.FINISHED_UPDATE_COMPLETE:
                Status = "Request completed. Update successful.";
                break;
            case SCSRequestStatus.FINISHED_UPDATE_FAILED:
                Status = "Request completed. Update failed.";
                break;
            case SCSRequestStatus.FINISHED_COMMAND_EXECUTION:
                Status = "FINISHED_COMMAND_EXECUTION";
                break;
            case SCSRequestStatus.FINISHED_GET_CAPABILITIES_REQUEST:
                Status = "Cooler capabilities request completed.";
                break;
            default:
                break;
        }
        MyBugfender.Log.d(TAG, "onSCSRequestComplete " + "Status : " + Status);
        // Every completion status ends the session: data is saved if a block was read, then the
        // outcome is reported. Because AllDataDownload clears the block flag, a completion that
        // follows an earlier disconnect-triggered save reports again without writing a second
        // file.
        AllDataDownload();
        callConnectionState();
    }

    @Override
    public void onCoolerDetailsUpdated(SCSCoolerInfo scsCoolerInfo) {
        MyBugfender.Log.d(TAG, "onCoolerDetailsUpdated");

        if (NoSCSCoolerInfo && scsCoolerInfo != null) {
            NoSCSCoolerInfo = false;
            WellingtonJsonUtils.setCoolerInfoJson(coolerJsonObject, scsCoolerInfo);
        }
    }

    @Override
    public void onSCSGetStoreHoursRequestComplete(@NonNull String coolerName, @NonNull List<SCSStoreHours> storeHours) {
        MyBugfender.Log.d(TAG, "onSCSGetStoreHoursRequestComplete CoolerName : " + coolerName + " scsStoreHours : " + storeHours.toString());
    }

    @Override
    public void onSCSBlockCount(@NonNull String coolerName, int numberOfBlocksToDownload) {
        MyBugfender.Log.d(TAG, "onSCSBlockCount CoolerName : " + coolerName + " numberOfBlocksToDownload : " + numberOfBlocksToDownload);
    }

    /**
     * Interface definition for callbacks to be invoked for an error on a cooler
     */

    @Override
    public void onCoolerError(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent, SCSException exception) {
        MyBugfender.Log.d(TAG, "onCoolerError");
        if (wellingtonCallback != null) {
            // Forwards the error to the caller with the exception text, or an empty string when
            // there is none.
            wellingtonCallback.onWellingtonCoolerMessage(smartDevice, scsCoolerCommunicationEvent, exception == null ? "" : exception.toString());

            // Among errors, only an out-of-range description ends the session, and only when a
            // callback is registered; other errors are forwarded without a disconnect.
            if (scsCoolerCommunicationEvent.getProcessingEventDescription().contains("Cooler out of range.")) {
                callConnectionState();
            }
        }
    }

    /**
     * Interface definition for callbacks to be invoked for any other event related to a cooler
     */

    @Override
    public void onCoolerEvent(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent) {
        MyBugfender.Log.d(TAG, "onCoolerEvent");
        // Every event type is only logged, except READING_BLOCK, which also arms the one-time
        // save.
        switch (scsCoolerCommunicationEvent.getCoolerEventType()) {
            case SCSCoolerEventTypes.BLUETOOTH_DISCONNECTED:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : BLUETOOTH_DISCONNECTED");
                break;
            case SCSCoolerEventTypes.NO_NEW_EVENTS_OR_STATS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : NO_NEW_EVENTS_OR_STATS");
                break;
            case SCSCoolerEventTypes.DOWNLOAD_COMPLETE:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : DOWNLOAD_COMPLETE");
                break;
            case SCSCoolerEventTypes.READING_BLOCK:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : READING_BLOCK");
                IsSingle_Reading_Block = true;
                break;
            case SCSCoolerEventTypes.AUTH_REQUEST_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : AUTH_REQUEST_SUCCESS");
                break;
            case SCSCoolerEventTypes.LOGIN_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : LOGIN_SUCCESS");
                break;
            case SCSCoolerEventTypes.AUTHORISATION_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : AUTHORISATION_SUCCESS");
                break;
            case SCSCoolerEventTypes.TIMESTAMP_VALUE:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : TIMESTAMP_VALUE");
                break;
            case SCSCoolerEventTypes.GOT_SCS_STATUS_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_SCS_STATUS_SUCCESS");
                break;
            case SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_1_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_LIFETIME_COUNTS_1_SUCCESS");
                break;
            case SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_2_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_LIFETIME_COUNTS_2_SUCCESS");
                break;
            case SCSCoolerEventTypes.GOT_BEACON_INFO_SUCCESS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_BEACON_INFO_SUCCESS");
                break;
            case SCSCoolerEventTypes.READING_EVENTS_AND_STATS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : READING_EVENTS_AND_STATS");
                break;
            case SCSCoolerEventTypes.LAST_CACHE_TIMESTAMP:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : LAST_CACHE_TIMESTAMP");
                break;
            case SCSCoolerEventTypes.TIMESTAMP_IN_FUTURE:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : TIMESTAMP_IN_FUTURE");
                break;
            case SCSCoolerEventTypes.CONNECTING_TO_SCS_COOLER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : CONNECTING_TO_SCS_COOLER");
                break;
            case SCSCoolerEventTypes.CONNECTED_TO_SCS_COOLER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : CONNECTED_TO_SCS_COOLER");
                break;
            case SCSCoolerEventTypes.CONNECTED_TO_GATT_SERVER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : CONNECTED_TO_GATT_SERVER");
                break;
            case SCSCoolerEventTypes.DISCONNECTED_FROM_GATT_SERVER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : DISCONNECTED_FROM_GATT_SERVER");
                break;
            case SCSCoolerEventTypes.DISCONNECTED_FROM_SCS_COOLER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : DISCONNECTED_FROM_SCS_COOLER");
                break;
            case SCSCoolerEventTypes.COOLER_ERROR:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : COOLER_ERROR");
                break;
            case SCSCoolerEventTypes.GOT_CAPABILITIES:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_CAPABILITIES");
                break;
            case SCSCoolerEventTypes.GOT_PARAMETER_DATA:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_PARAMETER_DATA");
                break;
            case SCSCoolerEventTypes.GOT_PERIPHERAL_DATA:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_PERIPHERAL_DATA");
                break;
            case SCSCoolerEventTypes.EXECUTE_COMMAND_COMPLETE:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : EXECUTE_COMMAND_COMPLETE");
                break;
            case SCSCoolerEventTypes.GOT_STORE_HOURS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : GOT_STORE_HOURS");
                break;
            case SCSCoolerEventTypes.UPDATED_STORE_HOURS:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : UPDATED_STORE_HOURS");
                break;
            case SCSCoolerEventTypes.UPDATED_PARAMETER:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : UPDATED_PARAMETER");
                break;
            case SCSCoolerEventTypes.UPDATED_BEACON_CONFIG:
                MyBugfender.Log.d(TAG, "onCoolerEvent " + "Status : UPDATED_BEACON_CONFIG");
                break;
            default:
                break;
        }

        // Every event, including unlisted types, is forwarded with an empty message.
        if (wellingtonCallback != null)
            wellingtonCallback.onWellingtonCoolerMessage(smartDevice, scsCoolerCommunicationEvent, "");
    }

    /**
     * Disconnects and then reports the current isDataDownloaded and IsConnectionFailed values with
     * a constant false third argument. Nothing happens, not even the disconnect, when no callback
     * is registered.
     */
    private void callConnectionState() {
        try {
            if (wellingtonCallback != null) {
                Disconnect();
                wellingtonCallback.onConnectionStateChanged(smartDevice, isDataDownloaded, false, IsConnectionFailed);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the JSON to a file named WD_<millis>.json under the app's external files directory,
     * then records it in the database and persists the events timestamp. For example, at
     * 1700000000000 ms the file is WD_1700000000000.json and last-seen is 1700000000 seconds. If
     * the storage check or the write fails, nothing else is recorded and isDataDownloaded stays
     * false.
     */
    private void saveDownload() {
        try {
            // A device without a name is skipped entirely, because the name is the key for both
            // the database row and the stored timestamp.
            if (smartDevice != null && smartDevice.getName() != null) {
                String JSONFilePath = context.getExternalFilesDir(null) + (File.separator + "WD" + "_" + System.currentTimeMillis() + ".json");
                // The database row and the timestamp are saved only after the write succeeds, so
                // the next Connect does not resume from data that never reached a file.
                if (Utils.MemoryCardCheck() && Utils.WriteString(JSONFilePath, coolerJsonObject.toString())) {
                    SqLiteWellingtonModel sqLiteWellingtonModel = new SqLiteWellingtonModel();
                    sqLiteWellingtonModel.setDeviceMacAddress(smartDevice.getName());
                    sqLiteWellingtonModel.setJSONFilePath(JSONFilePath);
                    // Last-seen is stored in seconds while the timestamp is stored in
                    // milliseconds, both taken from the current time.
                    sqLiteWellingtonModel.setLastSeen(System.currentTimeMillis() / 1000);
                    sqLiteWellingtonModel.setTimeStamp(System.currentTimeMillis());
                    sqLiteWellingtonModel.save(context);
                    isDataDownloaded = true;
                    // Save Last Events And Stats Timestamp when File successfully saved
                    Utils.setWellingtonLastRecordEventTime(context, smartDevice.getName(), String.valueOf(LastEventsAndStatsTimestamp));
                    MyBugfender.Log.d(TAG, "Wellington Save File and LastEventsAndStatsTimestamp : " + LastEventsAndStatsTimestamp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves at most once per READING_BLOCK signal: the flag is cleared before saving, so a second
     * trigger in the same session finds it false and returns without writing.
     */
    private void AllDataDownload() {
        try {
            if (IsSingle_Reading_Block) {
                IsSingle_Reading_Block = false;
                saveDownload();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

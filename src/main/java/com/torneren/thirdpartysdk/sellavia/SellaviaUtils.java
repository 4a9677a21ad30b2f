/*
 * Runs one history download at a time through HistoryManager and passes the results to a
 * SellaviaCallback. onCreate must run first to set the context, the main-thread handler and the
 * listener. Connect then registers this object with HistoryManager, arms a 60-second timeout and
 * asks for history newer than the whitelist's last recorded event. Progress re-arms the timeout at
 * 45 seconds, and completion, error, timeout and onDestroy all end in unRegisterCallback. A
 * non-empty result is encrypted to a file, recorded as a SqLiteSellaviaModel row, and its newest
 * item time is written back to the whitelist so the next Connect resumes after it.
 */
package com.torneren.thirdpartysdk.sellavia;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.sellavia.callback.SellaviaCallback;
import com.torneren.thirdpartysdk.sellavia.sqlite.SqLiteSellaviaModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.zaldaro.utils.StaticKeyEncryptionManager;
import com.sellavia.beaconhistory.HistoryItem;
import com.sellavia.beaconhistory.HistoryManager;
import com.sellavia.beaconhistory.LogItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downloads Sellavia beacon history for one SmartDevice at a time, guarding each download with a
 * main-thread timeout that reports an error if no result arrives.
 */
public class SellaviaUtils implements HistoryManager.Callback {

    private static final String TAG = "SellaviaUtils";
    private Context context = null;
    private SellaviaCallback sellaviaCallback = null;
    /**
     * Set by each Connect and reported to the listener by every callback, whatever deviceId
     * HistoryManager passes.
     */
    private SmartDevice smartDevice = null;
    /**
     * Bound to the main looper, so timeoutDisconnect runs on the main thread; while it is null, no
     * timeout is armed or cancelled.
     */
    private Handler mHandler = null;
    /**
     * Makes sure removeCallback runs at most once per successful addCallback, however many paths
     * finish the download.
     */
    private boolean isCallbackRegistered = false;
    /**
     * The 60-second value covers the start of a download; once progress arrives, the 45-second
     * value is used instead.
     */
    private static final int CONNECTION_TIMEOUT_DURATION_60 = 60000;
    private static final int CONNECTION_TIMEOUT_DURATION_45 = 45000;

    private Context getContext() {
        return context;
    }

    /**
     * Static and instance-free: it installs one process-wide encryption manager on HistoryManager
     * that maps each key ID to its key bytes, with user ID 0.
     */
    public static final void init() {
        Map<String, byte[]> encryptionKeys = new HashMap<>();
        encryptionKeys.put("0001", Utils.hexToBytes("YOUR_SELLAVIA_ENCRYPTION_KEY_HEX"));
        encryptionKeys.put("000D", Utils.hexToBytes("YOUR_SELLAVIA_ENCRYPTION_KEY_HEX"));
        HistoryManager.setEncryptionManager(new StaticKeyEncryptionManager(encryptionKeys) {

            @Override
            public long getUserId() {
                return 0;
            }
        });
    }


    /**
     * Exceptions are only printed; with a null parentContext the handler and listener stay unset,
     * so later downloads get no timeout and no reports.
     */
    public void onCreate(Context parentContext, SellaviaCallback callback) {
        try {
            MyBugfender.Log.d(TAG, "onCreate", MyBugfender.LogType.QA);
            this.context = parentContext;
            this.mHandler = new Handler(context.getApplicationContext().getMainLooper());
            this.sellaviaCallback = callback;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Detaches from HistoryManager before reporting, so the listener gets the timeout error after
     * this object is no longer registered.
     */
    private final Runnable timeoutDisconnect = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, (smartDevice == null ? "" : smartDevice.getAddress() + " timeoutDisconnect"), MyBugfender.LogType.ALL);
            unRegisterCallback("timeoutDisconnect");
            try {
                if (sellaviaCallback != null) {
                    sellaviaCallback.onSellaviaLoadError(smartDevice, new Exception("timeoutDisconnect"));
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);

            }
        }

    };

    private void removeTimeout() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(timeoutDisconnect);
                MyBugfender.Log.d(TAG, "Disconnect removeCallbacks timeoutDisconnect", MyBugfender.LogType.NONE);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Removing any pending timeout before posting keeps repeated Connect calls to one armed
     * timeout; the flag is set only if addCallback did not throw.
     */
    private void registerCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutDisconnect);
            mHandler.postDelayed(timeoutDisconnect, CONNECTION_TIMEOUT_DURATION_60);
        }
        try {
            HistoryManager.addCallback(this);
            isCallbackRegistered = true;
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    private void unRegisterCallback(String unRegisterMethod) {
        Log.d(TAG, "unRegisterCallback: callingMethod => " + unRegisterMethod);
        removeTimeout();
        try {
            if (isCallbackRegistered) {
                isCallbackRegistered = false;
                HistoryManager.removeCallback(this);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * The listener is cleared first, so a timeout that still fires later finds it null and reports
     * nothing.
     */
    public void onDestroy() {
        MyBugfender.Log.d(TAG, "onDestroy", MyBugfender.LogType.QA);
        this.sellaviaCallback = null;
        this.mHandler = null;
        unRegisterCallback("onDestroy");
    }

    public void Connect(SmartDevice device, SqLiteWhiteListDeviceModel whiteListModel) {
        this.smartDevice = device;
        long fromTimeStamp = 0;
        // An empty stored time means a full download from 0; otherwise a non-numeric value makes
        // parseLong throw out of Connect, after smartDevice is set.
        if (!TextUtils.isEmpty(whiteListModel.getLastRecordEventTime())) {
            fromTimeStamp = Long.parseLong(whiteListModel.getLastRecordEventTime());
        }
        // Registered before the model check, so a device without a model starts no download and
        // ends in the timeout error 60 seconds later.
        registerCallback();
        MyBugfender.Log.d(TAG, "Connect : " + fromTimeStamp, MyBugfender.LogType.QA);
        if (device.getSmartDeviceModel() != null) {
            // Skips just past the last saved event: a stored 5000 requests from 6000, while 0
            // stays 0 for everything.
            HistoryManager.downloadHistory(getContext(), device.getSmartDeviceModel().getScanResult(), fromTimeStamp != 0 ? fromTimeStamp + 1000 : 0);
        }
    }

    /**
     * Unregisters before anything else; a null list is reported as an error, while an empty list
     * counts as complete but saves nothing. Saving happens only while a listener is set, and
     * before that listener is told.
     */
    @Override
    public void onHistoryLoadComplete(String deviceId, ArrayList<HistoryItem> arrayList, String historyEvents) {
        unRegisterCallback("onHistoryLoadComplete");
        if (sellaviaCallback != null) {
            if (arrayList != null) {
                if (arrayList.size() > 0) {
                    saveDownload(arrayList, historyEvents);
                }
                sellaviaCallback.onSellaviaLoadComplete(smartDevice, arrayList, historyEvents);
            } else {
                sellaviaCallback.onSellaviaLogEvent(smartDevice, "Sellavia Data  Size 0");
                sellaviaCallback.onSellaviaLoadError(smartDevice, new Exception("Sellavia Data  Size 0"));
            }
        }
    }


    @Override
    public void onLoadError(String deviceId, Exception e) {
        unRegisterCallback("onLoadError");
        if (sellaviaCallback != null) {
            sellaviaCallback.onSellaviaLoadError(smartDevice, e);
        }
    }

    /**
     * The file is written first, and the database row and whitelist time are updated only when the
     * write succeeds; any failure is logged and not passed on.
     */
    private synchronized void saveDownload(ArrayList<HistoryItem> arrayList, String historyEvents) {
        try {
            if (smartDevice != null && smartDevice.getAddress() != null) {
                // Each download gets its own file under the app's external files directory, named
                // with the current milliseconds.
                String path = getContext().getExternalFilesDir(null) + File.separator + "TC_" + System.currentTimeMillis() + ".json";
                String AESString = new AdvancedEncryptionStandard(context).encrypt(historyEvents);
                if (Utils.WriteString(path, AESString)) {
                    SqLiteSellaviaModel model = new SqLiteSellaviaModel();
                    model.setDeviceMacAddress(smartDevice.getAddress());
                    model.setJSONFilePath(path);
                    // LastSeen takes seconds and TimeStamp takes milliseconds from two separate
                    // clock reads.
                    model.setLastSeen(System.currentTimeMillis() / 1000);
                    model.setTimeStamp(System.currentTimeMillis());
                    model.save(context);
                    try {
                        JSONObject rootObject = new JSONObject(historyEvents);
                        if (arrayList != null && arrayList.size() > 0) {
                            // The last list item is taken as the newest, and its milliseconds
                            // become the whitelist value that Connect parses next time.
                            long value_ts = arrayList.get(arrayList.size() - 1).getTimestamp().getTime();
                            // Only logged, but if the key is missing getLong throws before the
                            // whitelist update, so the resume point is not advanced.
                            long json_last_timeStamp = rootObject.getLong("LastEventsAndStatsTimestamp");
                            Utils.setWhitelistLastRecordEventTime(context, smartDevice.getAddress().trim(), String.valueOf(value_ts));
                            MyBugfender.Log.d(TAG, "SellaviaBeacon Save File and LastEventsAndStatsTimestamp : " + value_ts + " LastEventsAndStatsTimestampJSON : " + json_last_timeStamp, MyBugfender.LogType.QA);
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }


    /**
     * Only downloadHistory is started here, so log-download callbacks and the generic completion
     * are ignored.
     */
    @Override
    public void onLogLoadProgress(String deviceId, int readItems, int totalItems) {

    }

    @Override
    public void onLogLoadComplete(String deviceId, ArrayList<LogItem> arrayList, String logEvents) {

    }

    @Override
    public void onHistoryLoadProgress(String deviceId, int readItems, int totalItems) {
        // With 0 of 60 the bump gives 1/60, which truncates to 1 percent; that is odd, so the
        // timeout is not re-armed and the listener is not told. The listener receives the bumped
        // count.
        if (readItems == 0) {
            readItems = readItems + 1;
        }
        // Progress is a percentage of readItems over totalItems: 30 of 60 gives 50, which is even and a multiple
        // of 5, so the timeout restarts and the listener is told. A totalItems of 0 yields an infinite or
        // NaN ratio instead of throwing.
        float progress = (float) readItems / totalItems;
        int _progress = (int) (progress * 100);
        // Every even percentage restarts the inactivity timeout
        if (_progress % 2 == 0) {
            if (mHandler != null) {
                mHandler.removeCallbacks(timeoutDisconnect);
                mHandler.postDelayed(timeoutDisconnect, CONNECTION_TIMEOUT_DURATION_45);
            }
            // An even multiple of 5 is a multiple of 10, so the listener hears at 0, 10, 20 and so
            // on up to 100 percent, once for each callback that lands there.
            if (_progress % 5 == 0)
                if (sellaviaCallback != null) {
                    sellaviaCallback.onSellaviaLoadProgress(smartDevice, readItems, totalItems);
                }
        }
    }

    @Override
    public void onLogEvent(String deviceId, String message) {
        // Empty messages and those beginning with "Received" are dropped, and everything else goes
        // to the listener.
        if (!TextUtils.isEmpty(message) && !message.startsWith("Received")) {
            if (sellaviaCallback != null) {
                sellaviaCallback.onSellaviaLogEvent(smartDevice, message);
            }
        }
    }

    @Override
    public void onLoadComplete(String deviceId) {

    }
}

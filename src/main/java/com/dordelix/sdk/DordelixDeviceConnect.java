/*
 * Runs one Bluetooth LE session: the constructor builds a device manager and a GEN1 or GEN2
 * protocol manager, which connectDevice, downloadData and disconnectDevice use. Device-manager
 * events arrive at dordelixSmartDeviceCallback and are re-posted to the app's DordelixCallback on
 * the main thread via mHandler. The protocol manager sends commands through responseCallback.
 * There executeCommand records each command, arms the cancelCommand timeout and sends it, and an
 * expired timeout disconnects. A finished download becomes JSON on a background AsyncTask and is
 * reported together with a disconnect notice. After onDestroy, connectDevice, downloadData and
 * disconnectDevice do nothing.
 */
package com.dordelix.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.ble.DordelixDeviceManager;
import com.dordelix.ble.callback.DordelixSmartDeviceCallback;
import com.dordelix.ble.command.DordelixProcedureCommand;
import com.dordelix.ble.protocol.DordelixBleGen1DeviceProtocolManager;
import com.dordelix.ble.protocol.DordelixBleGen2DeviceProtocolManager;
import com.dordelix.ble.protocol.ProtocolManager;
import com.dordelix.ble.protocol.ResponseCallback;
import com.dordelix.model.cloud.DordelixController;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.SyncDataBase;
import com.dordelix.model.device.DordelixDeviceInfo;
import com.dordelix.sdk.callback.DordelixCallback;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.EngineGEN1DataConverter;
import com.dordelix.utils.EngineGEN2DataConverter;
import com.dordelix.utils.JSONUtils;
import com.dordelix.utils.SPreferences;

public final class DordelixDeviceConnect {
    //
    //  Global Members
    //

    private static final String TAG = "DordelixDeviceConnect";

    private Context context = null;
    /**
     * Built from the Bluetooth device in the constructor. Its controller generation picks both the
     * protocol manager and the JSON converter. It is null after onDestroy.
     */
    private DordelixIdentifier dordelixIdentifier = null;

    /**
     * App listener. Every runnable this class posts to mHandler re-checks it inside the runnable,
     * because onDestroy sets it to null while posts may still be queued.
     */
    private DordelixCallback dordelixCallback = null;
    private DordelixDeviceManager dordelixDeviceManager = null;

    /**
     * Nothing in this class changes it from 0, so executeCommand posts with no delay but still
     * defers the send to the main looper.
     */
    private int commandDelay = 0;
    /**
     * Holds the GEN1 or GEN2 implementation chosen in the constructor. It stays null for any other
     * generation or if construction fails, which turns off downloads, characteristic handling and
     * disconnect reports to the app.
     */
    private ProtocolManager protocolManager = null;

    /**
     * Always false here, and passed unchanged to both payload converters in doInBackground.
     */
    private final boolean temp2MinutesMode = false;

    //
    //  Constructor
    //
    public DordelixDeviceConnect(final Context context, final DordelixDevice dordelixDevice,
                               final DordelixCallback dordelixCallback) {
        // Defaults are isMarketDeviceSend true and connection retry off.
        this(context, true, false, dordelixDevice, dordelixCallback);
    }

    public DordelixDeviceConnect(final Context context, final BluetoothDevice dordelixBluetoothDevice,
                               final DordelixCallback dordelixCallback) {
        this(context, true, false, dordelixBluetoothDevice, dordelixCallback);
    }

    public DordelixDeviceConnect(final Context context, final boolean isMarketDeviceSend,
                               final boolean isConnectionRetryEnable,
                               final DordelixDevice dordelixDevice,
                               final DordelixCallback dordelixCallback) {
        // dordelixDevice must not be null. getDevice() runs before delegation, so a null throws
        // out of the constructor instead of reaching the try block below.
        this(context, isMarketDeviceSend, isConnectionRetryEnable, dordelixDevice.getDevice(), dordelixCallback);
    }

    /**
     * @param context should not be null.
     * @param isMarketDeviceSend Market device Send true or false
     * @param isConnectionRetryEnable device connection retry enable true or false.
     * @param dordelixBluetoothDevice devices found on nearby. should not be null.
     * @param dordelixCallback for various listeners. should not be null.
     */
    public DordelixDeviceConnect(final Context context, final boolean isMarketDeviceSend,
                               final boolean isConnectionRetryEnable,
                               final BluetoothDevice dordelixBluetoothDevice,
                               final DordelixCallback dordelixCallback) {
        super();
        // Created before the try block, so a null context throws out of the constructor. Because
        // it uses the main looper, every callback and timeout posted here runs on the UI thread.
        // The field initializers for mHandler, cancelCommand and both callback objects run before
        // this body, so this assignment is not overwritten and the callbacks are already set when
        // passed below.
        this.mHandler = new Handler(context.getMainLooper());

        this.context = context;

        // Any failure here is only logged. The fields left null make the public methods do nothing
        // rather than throw.
        try {
            this.dordelixIdentifier = new DordelixIdentifier(dordelixBluetoothDevice);

            //Set dordelixCallback
            this.dordelixCallback = dordelixCallback;

            this.dordelixDeviceManager = new DordelixDeviceManager(context, dordelixSmartDeviceCallback,
                    isConnectionRetryEnable);

            if (dordelixIdentifier != null){
                if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN1){
                    // GEN1 receives an extra false flag and isMarketDeviceSend. GEN2 receives
                    // neither, so isMarketDeviceSend has no effect for GEN2 devices.
                    this.protocolManager = new DordelixBleGen1DeviceProtocolManager(context, false,
                            isMarketDeviceSend, dordelixDeviceManager,
                            responseCallback, dordelixCallback);
                }else if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN2){
                    this.protocolManager = new DordelixBleGen2DeviceProtocolManager(context,
                            dordelixDeviceManager, responseCallback, dordelixCallback);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    //
    //  Methods
    //

    /**
     *
     * Connect to Device
     */
    public synchronized void connectDevice(){
        MyLog.Log.d(TAG, "connectDevice", 2);

        // Both fields are null after onDestroy or a failed constructor. Connection progress is
        // reported later through dordelixSmartDeviceCallback, not returned here.
        if (dordelixIdentifier != null && context != null) {
            MyLog.Log.d(TAG, "Connecting to:" + dordelixIdentifier.getName(), 2);

            //connect DeviceManger
            if (dordelixDeviceManager != null)
                dordelixDeviceManager.connect(dordelixIdentifier);
        }
    }

    /**
     *
     * Download Data
     */
    public synchronized void downloadData() {
        MyLog.Log.d(TAG, "downloadData", 4);
        // Without a protocol manager the request is dropped silently. Results arrive later through
        // responseCallback.onDownloadFinish.
        if(protocolManager != null)
            protocolManager.requestDataDownload();
    }

    /**
     *
     * @return true if the device is disconnected, otherwise false.
     */
    public synchronized boolean isDisconnected(){
        // Returns false, not true, when there is no device manager, as after onDestroy or a failed
        // constructor.
        if (dordelixDeviceManager != null)
            return dordelixDeviceManager.isDisconnected();
        return false;
    }


    /**
     *
     * Method for disconnecting device
     */
    public synchronized void disconnectDevice(){
        MyLog.Log.d(TAG, "disconnectDevice", 2);
        // Also cancels any pending command timeout before asking the manager to disconnect.
        disconnect();
    }

    /**
     *
     * @return dordelixIdentifier
     */
    public DordelixIdentifier getDordelixIdentifier() {
        return dordelixIdentifier;
    }

    //
    //  Local Members
    //

    private Runnable cancelCommand = new Runnable() {
        // Timeout action, armed by executeCommand and onUpdateTimeout and run on the main thread.
        // It disconnects whenever a command has been recorded. Only executeCommand sets
        // dordelixProcedureCommand and only onDestroy clears it, so after the first command any
        // expired timeout disconnects.
        @Override
        public void run() {
            MyLog.Log.d(TAG, "cancelCommand");

            //Disconnect when a pending command timed out
            if (isCancelCommand(dordelixProcedureCommand, "Command Timed out"))
                disconnect();
        }
    };

    /**
     * Set to the main looper in the constructor and null after onDestroy. The callbacks check it
     * before posting.
     */
    private Handler mHandler = null;

    /**
     * Receives device-manager events. Events for the app are re-posted to mHandler, so this class
     * calls DordelixCallback only on the main thread. Characteristic changes go straight to the
     * protocol manager on the calling thread.
     */
    private DordelixSmartDeviceCallback dordelixSmartDeviceCallback =
            new DordelixSmartDeviceCallback() {
                @Override
                public void onError(DordelixIdentifier dordelixIdentifier, DordelixBleError dordelixBleError) {
                    //Send Callback to App UI Thread
                    if (mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dordelixCallback != null)
                                    dordelixCallback.onError(dordelixIdentifier, dordelixBleError);
                            }
                        });
                    }
                }

                // Only logs. The app learns of connection changes through onConnected and
                // onDisconnect.
                @Override
                public void onConnectStateChange(final DordelixIdentifier dordelixIdentifier,
                                                 final String call, final Boolean timedOut) {
                    MyLog.Log.d(TAG, "onConnectStateChange", 4);
                }

                // synchronized here locks the anonymous callback object, not
                // DordelixDeviceConnect. It therefore serialises only with onUpdate and
                // onUpdateRssi, not with executeCommand or disconnect.
                @Override
                public synchronized void onCharacteristicChanged(BluetoothGatt gatt,
                                                                 BluetoothGattCharacteristic characteristic) {
                    if (protocolManager != null){
                        protocolManager.onCharacteristicChanged(gatt, characteristic);
                    }
                }

                // Write confirmations for characteristics and descriptors are ignored in this
                // class.
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic, int status) {

                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt,
                                              BluetoothGattDescriptor descriptor, int status) {

                }

                @Override
                public void onConnected(final DordelixIdentifier dordelixIdentifier) {
                    MyLog.Log.d(TAG, "onConnect", 2);

                    //Send Callback to App UI Thread
                    if (mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dordelixCallback != null)
                                    dordelixCallback.onDeviceConnected(dordelixIdentifier);
                            }
                        });
                    }
                }

                @Override
                public synchronized void onUpdate(final DordelixIdentifier dordelixIdentifier,
                                                  final String message) {
                    MyLog.Log.d(TAG, "onUpdate : " + message, 2);

                    //Send Callback to App UI Thread
                    if (mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Null or empty messages are dropped.
                                    if (!TextUtils.isEmpty(message) &&
                                            dordelixCallback != null){
                                        // Messages starting with onLogUpdate go to onLogUpdate
                                        // with the prefix and surrounding spaces removed. All
                                        // others go to onUpdate unchanged.
                                        if (message.startsWith("onLogUpdate")){
                                            int index = message.indexOf("onLogUpdate");
                                            // startsWith already guarantees index 0, so index
                                            // becomes 11, the prefix length. For example,
                                            // "onLogUpdate  block 3" yields "block 3" after trim.
                                            if (index == 0)
                                                index += 11;
                                            dordelixCallback.onLogUpdate(dordelixIdentifier,
                                                    message.substring(index).trim());
                                        }else
                                            dordelixCallback.onUpdate(dordelixIdentifier,
                                                    message);
                                    }
                                }catch (Exception e){
                                    MyLog.Log.e(TAG, e);
                                }
                            }
                        });
                    }
                }

                @Override
                public synchronized void onUpdateRssi(final DordelixIdentifier dordelixIdentifier,
                                                      final int rssi, final int calibratedPower,
                                                      final double distance, final String range) {
                    //Send Callback to App UI Thread
                    if (mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dordelixCallback != null)
                                    dordelixCallback.onUpdateRssi(dordelixIdentifier,
                                            rssi, calibratedPower, distance, range);
                            }
                        });
                    }
                }

                @Override
                public void onDisconnect(final DordelixIdentifier dordelixIdentifier) {
                    MyLog.Log.d(TAG, "onDisconnect", 2);

                    if (mHandler != null){
                        // Drops the pending timeout first, so cancelCommand cannot fire and call
                        // disconnect after the link has gone.
                        mHandler.removeCallbacks(cancelCommand);

                        if (protocolManager != null){
                            // The app hears of the disconnect only when the protocol manager's
                            // onDisconnect returns true. With no protocol manager or handler,
                            // nothing is reported.
                            if (protocolManager.onDisconnect()){
                                //Send Callback to App UI Thread
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dordelixCallback != null)
                                            dordelixCallback.onDeviceDisconnected(dordelixIdentifier);
                                    }
                                });
                            }
                        }
                    }
                }
            };

    /**
     * The command most recently recorded by executeCommand. cancelCommand only tests it for null.
     */
    private DordelixProcedureCommand dordelixProcedureCommand = null;
    /**
     * Channel through which the protocol manager sends commands and controls the shared
     * cancelCommand timeout.
     */
    private ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onRemoveTimeout() {
            if (mHandler != null)
                mHandler.removeCallbacks(cancelCommand);
        }

        @Override
        public void onUpdateTimeout(long timeOut) {
            if (mHandler != null){
                // Removing before re-posting restarts the timer instead of stacking copies.
                // Calling onUpdateTimeout(5000) at 0 ms and again at 3000 ms leaves a single run
                // at 8000 ms.
                mHandler.removeCallbacks(cancelCommand);
                mHandler.postDelayed(cancelCommand, timeOut);
            }
        }

        @Override
        public void onExecuteCommand(DordelixProcedureCommand dordelixPCommand, int timeOut) {
            executeCommand(dordelixPCommand, timeOut);
        }

        @Override
        public void onDownloadFinish(PayLoad payLoad, boolean isFullDownload) {
            if (mHandler != null){
                mHandler.removeCallbacks(cancelCommand);

                    // Conversion runs on the shared pool executor, off the main thread, so
                    // separate downloads can convert in parallel.
                    MyAsyncThread downloadAsync = new MyAsyncThread(payLoad, isFullDownload);
                    downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // Exceptions reported by the protocol manager are ignored here.
        @Override
        public void onException(Exception e) {

        }
    };

    /**
     * Only checks that a command exists. The call text is used only in the log line.
     */
    private synchronized boolean isCancelCommand(DordelixProcedureCommand dordelixPCommand,
                                                 String call){
        MyLog.Log.d(TAG, "isCancelCommand Message: " + call, 2);
        if (dordelixPCommand != null)
            return true;
        return false;
    }

    private synchronized void executeCommand(final DordelixProcedureCommand dordelixPCommand,
                                             final int timeOut){
        // dordelixPCommand must not be null, since its procedure code is read here.
        MyLog.Log.d(TAG, "executeCommand : " + dordelixPCommand.getProcedureCode(), 4);

        if (mHandler != null && dordelixDeviceManager != null) {
            // Posted even when commandDelay is 0, so the command is recorded and sent on the main
            // thread after work already queued there.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dordelixProcedureCommand = dordelixPCommand;

                    //Send Delay Message Runnable to reset connection
                    if (mHandler != null){
                        // The enclosing check matters because onDestroy removes only
                        // cancelCommand, not this runnable. Once mHandler is null, the command is
                        // recorded but never sent.
                        mHandler.removeCallbacks(cancelCommand);
                        // With a timeOut of 0 or less the command is sent without a timer. The
                        // removal above has already cancelled any earlier timeout, so no timeout
                        // can disconnect this command.
                        if (timeOut > 0)
                            mHandler.postDelayed(cancelCommand, timeOut);
                        dordelixDeviceManager.sendCommand(dordelixPCommand);
                    }
                }
            }, commandDelay);
        }
    }

    private synchronized void disconnect(){
        MyLog.Log.d(TAG,"disconnect", 2);
        try {
            // Cancels the timeout first, so cancelCommand cannot call disconnect again later.
            // Errors are only logged.
            if (mHandler != null)
                mHandler.removeCallbacks(cancelCommand);

            if (dordelixDeviceManager != null)
                dordelixDeviceManager.disconnect(true);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * Handle When Activity/Context is Destroyed
     */
    public void onDestroy(){
        try {
            // Cleared first, so runnables already queued on mHandler find null and skip the app.
            dordelixCallback = null;

            // The protocol manager is shut down before the device manager it was given in the
            // constructor.
            if (protocolManager != null) {
                protocolManager.onDestroy();
                protocolManager = null;
            }

            // Not null-checked. A second onDestroy reaches this with mHandler null, and the
            // resulting exception is caught and logged below.
            mHandler.removeCallbacks(cancelCommand);

            if (dordelixDeviceManager != null) {
                dordelixDeviceManager.onDestroy();
                dordelixDeviceManager = null;
            }

            // Command runnables that are already posted still run, but they find mHandler null and
            // send nothing.
            mHandler = null;

            dordelixProcedureCommand = null;

            dordelixIdentifier = null;
            context = null;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     *
     * @param identifier Device identifier details
     * @return Generated controller data
     */
    public DordelixController generateControllerData(DordelixIdentifier identifier) throws Exception{
        // identifier must not be null. Copies identity fields from it and takes the last stored
        // latitude and longitude from SPreferences using context, which is null after onDestroy.
        MyLog.Log.d(TAG, "generateControllerData");

        DordelixController controller = new DordelixController();

        controller.setDordelixIdentifier(identifier);

        controller.setFirmwareVersion(identifier.getFWVersion());

        controller.setCustomerAssetId(identifier.getAssetId());

        controller.setClientId(identifier.getClientId());

        controller.setLatitude(SPreferences.getLatitude(context));

        controller.setLongitude(SPreferences.getLongitude(context));

        controller.setDeviceType(identifier.getSmartDeviceType());

        controller.setSmartDeviceTypeId(identifier.getSmartDeviceTypeId());

        return controller;
    }

    //AsyncTask
    private class MyAsyncThread extends AsyncTask<Void, Void, Void> {

        private PayLoad payLoad;
        private boolean fullDownloaded;

        /**
         * Starts empty and stays empty if dordelixIdentifier is null, if the generation is neither
         * GEN1 nor GEN2, or if conversion throws before assignment. In those cases the app
         * receives an empty string.
         */
        private String generatedJSON;

        MyAsyncThread(PayLoad payLoad, boolean isFullDownload){
            this.payLoad = payLoad;
            this.fullDownloaded = isFullDownload;

            this.generatedJSON = "";
        }

        /**
         * Runs on a pool thread and reads the outer fields without locking.
         */
        @Override
        protected Void doInBackground(Void... params) {
           //Convert Download payload to JSON
            if (dordelixIdentifier != null){
                try{
                    SyncDataBase syncDataBase = null;
                    if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN1){
                        // Controller data is built from the identifier the device manager
                        // currently holds, not from dordelixIdentifier.
                        syncDataBase = EngineGEN1DataConverter.payLoadToSyncData(context, temp2MinutesMode,
                                generateControllerData(dordelixDeviceManager.getDevice()), payLoad);
                        // A null SyncDataBase is passed on as null data instead of being
                        // dereferenced.
                        generatedJSON = JSONUtils.getJSONData(syncDataBase == null ? null
                                : syncDataBase.getData());
                    }else if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN2){
                        syncDataBase = EngineGEN2DataConverter.payLoadToSyncDataBase(
                                context, temp2MinutesMode,
                                generateControllerData(dordelixDeviceManager.getDevice()), payLoad);
                        generatedJSON = JSONUtils.getJSONData(syncDataBase == null ? null
                                : syncDataBase.getData());
                    }
                }catch (Exception e){
                    MyLog.Log.e(TAG, e);
                }
            }

            DordelixIdentifier logIdentifier = getDordelixIdentifier();
            // Logging only. A null result from getJSONData skips this line but is still delivered.
            if (generatedJSON != null && logIdentifier != null)
                MyLog.Log.d(TAG, logIdentifier.getName() + " JSON : "
                        + generatedJSON, 3);

            if (dordelixCallback != null && mHandler != null) {
                // Delivery happens on the main thread. The outer check only decides whether to
                // post.
                mHandler.post(() -> {
                    //Callback may be cleared by onDestroy before this runs
                    if (dordelixCallback == null)
                        return;

                    dordelixCallback.onDataDownloaded(getDordelixIdentifier(),
                            fullDownloaded, generatedJSON);

                    // Every finished download is followed by this disconnect notice, so the app
                    // may also get a second one from onDisconnect.
                    dordelixCallback.onDeviceDisconnected(getDordelixIdentifier());
                });
            }

            // Nothing is returned. Results reach the app only through the post above.
            return null;
        }
    }
}

/*
 * Manages one BLE controller session from connect to a downloaded JSON result. The constructor
 * picks a GEN1 or GEN2 protocol manager from the identifier's controller generation and wires it
 * to a device manager that reports link events through an inner smart-device callback. On
 * connection the app is told and a data download is requested. The protocol manager then drives
 * commands back through responseCallback; each send can arm a cancelCommand timeout that
 * disconnects. When the download finishes, the payload is converted to SyncData JSON on a worker
 * thread and handed to the app on the main looper, after which onDestroy releases everything.
 */
package com.dordelix.sdk.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dordelix.sdk.ble.callback.DordelixCallback;
import com.dordelix.sdk.ble.callback.DordelixSmartDeviceCallback;
import com.dordelix.sdk.ble.command.DordelixProcedureCommand;
import com.dordelix.sdk.ble.protocol.DordelixBleGen1DeviceProtocolManager;
import com.dordelix.sdk.ble.protocol.DordelixBleGen2DeviceProtocolManager;
import com.dordelix.sdk.ble.protocol.ProtocolManager;
import com.dordelix.sdk.ble.protocol.ResponseCallback;
import com.dordelix.sdk.core.JsonMapperProvider;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.log.MyLog;
import com.dordelix.sdk.model.cloud.DordelixController;
import com.dordelix.sdk.model.cloud.PayLoad;
import com.dordelix.sdk.model.cloud.SyncData;
import com.dordelix.sdk.model.device.DordelixDeviceInfo;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.EngineGEN1DataConverter;
import com.dordelix.sdk.utils.EngineGEN2DataConverter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class DordelixDevice {
    private final static String TAG = DordelixDevice.class.getSimpleName();

    private Context context = null;
    private DordelixIdentifier dordelixIdentifier = null;
    private DordelixCallback dordelixCallback = null;
    private DordelixDeviceManager dordelixDeviceManager = null;
    /**
     * Handler on the main looper; app callbacks, command sends and the timeout all run through it.
     * onDestroy sets it to null, and most paths check for that before posting.
     */
    private Handler mHandler;
    /**
     * Only ever assigned here, so sends are posted with no delay, though still deferred to a later
     * turn of the main loop.
     */
    private int commandDelay = 0;
    /**
     * Stays null when the identifier is null or its generation is neither GEN1 nor GEN2; then no
     * download is requested on connect and no disconnect is reported.
     */
    private ProtocolManager protocolManager = null;
    private boolean temp2MinutesMode = false;
    /**
     * The last command actually sent, recorded just before the send; only onDestroy clears it. The
     * timeout uses it to tell whether anything has been sent yet.
     */
    private DordelixProcedureCommand dordelixProcedureCommand = null;

    public DordelixDevice(Context context,
                        boolean temp2MinutesMode, boolean marketSet, DordelixIdentifier dordelixIdentifier,
                        DordelixCallback dordelixCallback) {
        // Needs a non-null context, because the main looper is taken from it.
        mHandler = new Handler(context.getMainLooper());
        this.context = context;
        this.temp2MinutesMode = temp2MinutesMode;
        this.dordelixIdentifier = dordelixIdentifier;
        this.dordelixCallback = dordelixCallback;
        // The device manager gets dordelixSmartDeviceCallback, which must be created first; field
        // initialisers run before the constructor body, so it is not null here.
        this.dordelixDeviceManager = new DordelixDeviceManager(context, dordelixSmartDeviceCallback, true);
        if (dordelixIdentifier != null) {
            if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN1) {
                //create GEN1 Protocol Manager
                protocolManager = new DordelixBleGen1DeviceProtocolManager(context, temp2MinutesMode, marketSet, dordelixDeviceManager, responseCallback, dordelixCallback);
            } else if (dordelixIdentifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN2) {
                //create GEN2 Protocol Manager
                protocolManager = new DordelixBleGen2DeviceProtocolManager(context, dordelixDeviceManager, responseCallback, dordelixCallback);
            }
        }
    }

    /**
     * Does nothing after onDestroy, because the identifier and context are null by then.
     */
    public synchronized void connectDevice() {
        MyLog.Log.d(TAG, "connectDevice", 2);
        if (dordelixIdentifier != null && context != null) {
            MyLog.Log.d(TAG, "Connecting to:" + dordelixIdentifier.getName(), 2);
            if (dordelixDeviceManager != null) {
                dordelixDeviceManager.connect(dordelixIdentifier.getBluetoothDevice());
            }
        }
    }

    /**
     * Reports false when the device manager is gone, so a destroyed device does not read as
     * disconnected.
     */
    public synchronized boolean isDisconnected() {
        if (dordelixDeviceManager != null) {
            return dordelixDeviceManager.isDisconnected();
        }
        return false;
    }

    public synchronized void disconnectDevice() {
        MyLog.Log.d(TAG, "disconnectDevice", 2);
        disconnect();
    }

    public DordelixIdentifier getDordelixIdentifier() {
        return dordelixIdentifier;
    }

    /**
     * The protocol manager's channel back into this object. It is a field initialiser, so it
     * exists before the constructor passes it on.
     */
    private ResponseCallback responseCallback = new ResponseCallback() {
        // Shared by the worker thread that builds it and the main-thread runnable that delivers
        // it, and reset at the start of each conversion.
        private String generatedJSON = "";

        @Override
        public void onRemoveTimeout() {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }
        }

        @Override
        public void onExecuteCommand(DordelixProcedureCommand dordelixPCommand, int timeouttime) {
            executeCommand(dordelixPCommand, timeouttime);
        }

        @Override
        public void onException(Exception exception) {
        }

        @Override
        public void onDownloadFinish(final PayLoad payLoad, final boolean fulldownloaded) {
            // Does nothing once onDestroy has nulled the handler. The disarmed timeout cannot
            // disconnect while the result is being built.
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                final Context deviceContext = context;
                final DordelixIdentifier identifier = dordelixIdentifier;
                final DordelixDeviceManager deviceManager = dordelixDeviceManager;
                final Handler handler = mHandler;

                // Conversion and serialisation run on a new thread so the main looper stays free.
                // The fields were copied into locals first, so onDestroy running meanwhile cannot
                // null them here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        generatedJSON = "";
                        if (identifier != null && deviceManager != null) {
                            if (identifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN1) {
                                // generateControllerData dereferences the device; the manager
                                // and identifier were captured before the thread started.
                                SyncData syncData = EngineGEN1DataConverter.payLoadToSyncData(deviceContext, temp2MinutesMode, generateControllerData(deviceManager.getDevice()), payLoad);
                                // syncDataAsString gives null on a serialisation failure, so null
                                // can reach the app as the JSON.
                                generatedJSON = syncDataAsString(syncData);
                            } else if (identifier.getControllerGeneration() == DordelixDeviceInfo.ControllerGeneration.GEN2) {
                                SyncData syncData = EngineGEN2DataConverter.payLoadToSyncData(deviceContext, temp2MinutesMode, generateControllerData(deviceManager.getDevice()), payLoad);
                                generatedJSON = syncDataAsString(syncData);
                            }
                        }
                        // The captured identifier is used here, so onDestroy clearing the field
                        // does not affect this conversion.
                        MyLog.Log.d(TAG, (identifier != null ? identifier.getName() : null) + " JSON : " + generatedJSON, 2);
                        // The callback field is read again on the main thread, since onDestroy may
                        // have cleared it between this check and the post.
                        if (dordelixCallback != null && handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DordelixCallback callback = dordelixCallback;
                                    if (callback != null) {
                                        // The app always gets the data first and then a disconnect
                                        // notice for the same identifier, without waiting for the
                                        // link's own onDisconnect.
                                        callback.onDataDownloaded(identifier, fulldownloaded, generatedJSON);
                                        callback.onDeviceDisconnected(identifier);
                                    }
                                }
                            });
                        }

                    }

                }).start();
            }
        }
    };

    /**
     * Receives link events from the device manager. Most are reposted to the main handler so the
     * app sees them on the main thread.
     */
    private DordelixSmartDeviceCallback dordelixSmartDeviceCallback = new DordelixSmartDeviceCallback() {
        @Override
        public void onConnected(final DordelixIdentifier dordelixIdentifier) {
            MyLog.Log.d(TAG, "onConnect", 2);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dordelixCallback != null) {
                            dordelixCallback.onDeviceConnected(dordelixIdentifier);
                        }
                        if (null != protocolManager) {
                            // The download starts only after the app has been told of the
                            // connection, within the same main-thread runnable.
                            protocolManager.requestDataDownload();
                        }
                    }
                });
            }
        }

        @Override
        public void onConnectStateChange(DordelixIdentifier dordelixIdentifier, String address, Boolean connected) {
            MyLog.Log.d(TAG, "onConnectStateChange", 4);
        }

        @Override
        public void onDisconnect(final DordelixIdentifier dordelixIdentifier) {
            MyLog.Log.d(TAG, "onDisconnect", 4);
            if (mHandler != null) {
                // Clears any pending timeout first so it cannot fire a second disconnect on a link
                // that is already down.
                mHandler.removeCallbacks(cancelCommand);

                isCancelCommand(dordelixProcedureCommand, "Disconnect Device");
                if (protocolManager != null) {
                    // The app hears of the disconnect only when the protocol manager returns true.
                    if (protocolManager.onDisconnect()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dordelixCallback != null) {
                                    dordelixCallback.onDeviceDisconnected(dordelixIdentifier);
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onError(final DordelixIdentifier dordelixIdentifier, final DordelixBleError dordelixBleError) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dordelixCallback != null) {
                            dordelixCallback.onError(dordelixIdentifier, dordelixBleError);
                        }
                    }
                });
            }
        }

        @Override
        public synchronized void onUpdateRssi(final DordelixIdentifier dordelixIdentifier, final int resultCode, final int rssi, final double distance, final String connectionLevel) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dordelixCallback != null) {
                            dordelixCallback.onUpdateRssi(dordelixIdentifier, resultCode, rssi, distance, connectionLevel);
                        }
                    }
                });
            }
        }

        @Override
        public synchronized void onUpdate(final DordelixIdentifier dordelixIdentifier, final String message) {
            MyLog.Log.d(TAG, "onUpdate : " + message, 2);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(message)) {
                                if (dordelixCallback != null) {
                                    // For "onLogUpdate 42%", startsWith holds, so indexOf gives 0,
                                    // logPos becomes 11 (the marker's length), and the substring "
                                    // 42%" trims to "42%".
                                    if (message.startsWith("onLogUpdate")) {
                                        int logPos = message.indexOf("onLogUpdate");
                                        logPos = (logPos == 0) ? logPos + 11 : logPos;
                                        dordelixCallback.onLogUpdate(dordelixIdentifier, message.substring(logPos).trim());
                                    } else {
                                        dordelixCallback.onUpdate(dordelixIdentifier, message);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Exceptions thrown by the app's callback are logged here rather than
                            // escaping into the main looper.
                            MyLog.Log.e(TAG, ex);
                        }
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        }

        @Override
        public synchronized void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            if (protocolManager != null) {
                // Notifications go straight to the protocol manager on the caller's thread,
                // without a post to the handler.
                protocolManager.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        }
    };

    /**
     * True once any command has been sent; errorMsg is only logged.
     */
    private synchronized boolean isCancelCommand(DordelixProcedureCommand dordelixProcedureCommand, String errorMsg) {
        MyLog.Log.d(TAG, "isCancelRemoteCommand Message: " + errorMsg, 2);
        return dordelixProcedureCommand != null;
    }

    /**
     * The same Runnable instance is posted and removed everywhere, so one removeCallbacks clears
     * every pending timeout.
     */
    private Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            MyLog.Log.d(TAG, "cancelCommand");
            // A timeout disconnects the device only once some command has been sent; before the
            // first send, dordelixProcedureCommand is still null and the timeout does nothing.
            if (isCancelCommand(dordelixProcedureCommand, "Command Timed out")) {
                disconnect();
            }
        }
    };

    /**
     * dordelixPCommand must not be null, since the log line reads its procedure code. Each send
     * replaces any pending timeout. With a timeouttime of 5000, if nothing removes cancelCommand
     * within 5 s, the device is disconnected. A timeouttime of zero or less arms no timeout.
     */
    private synchronized void executeCommand(final DordelixProcedureCommand dordelixPCommand, final int timeouttime) {
        MyLog.Log.d(TAG, "executeCommand : " + dordelixPCommand.getProcedureCode(), 4);
        if (mHandler != null) {
            if (dordelixDeviceManager != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Recorded inside the posted runnable, so the field reflects what was
                        // really sent, not merely queued.
                        dordelixProcedureCommand = dordelixPCommand;
                        if (mHandler != null) {
                            mHandler.removeCallbacks(cancelCommand);
                            if (timeouttime > 0) {
                                mHandler.postDelayed(cancelCommand, timeouttime);
                            }
                            dordelixDeviceManager.sendCommand(dordelixPCommand);
                        }
                    }
                }, commandDelay);
            }
        }
    }

    private synchronized void disconnect() {
        // Disarms the timeout before dropping the link so cancelCommand cannot call back in.
        // Errors from the device manager are logged, not thrown.
        MyLog.Log.d(TAG, "disconnect", 2);
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }
            if (dordelixDeviceManager != null) {
                dordelixDeviceManager.disconnect(true);
            }
        } catch (Exception ex) {
            MyLog.Log.e(TAG, ex);
        }
    }

    public void onDestroy() {
        try {
            // Clearing the app callback first means runnables that are still posted find null and
            // deliver nothing.
            dordelixCallback = null;
            if (protocolManager != null) {
                protocolManager.onDestroy();
            }
            protocolManager = null;
            // Uses mHandler without a null check; any exception from here on is caught below.
            mHandler.removeCallbacks(cancelCommand);
            if (dordelixDeviceManager != null) {
                dordelixDeviceManager.onDestroy();
                dordelixDeviceManager = null;
            }
            // Runnables already queued on the main looper still run after this, but they find the
            // handler and callback null.
            mHandler = null;
            dordelixProcedureCommand = null;
            dordelixIdentifier = null;
            context = null;
        } catch (Exception ex) {
            MyLog.Log.e(TAG, ex);
        }
    }

    /**
     * The device must not be null, and getDordelixType() must not be null, or this throws.
     */
    public DordelixController generateControllerData(DordelixIdentifier device) {
        MyLog.Log.d(TAG, "generateControllerData");
        // Builds the controller metadata that the GEN1 and GEN2 converters receive together with
        // the payload. The device type is the enum's toString value.
        DordelixController controller = new DordelixController();
        controller.setDordelixIdentifier(device);
        controller.setFirmwareVersion(device.getFWVersion());
        controller.setCustomerAssetId(device.getAssetId());
        controller.setDeviceType(device.getDordelixType().toString());
        controller.setSmartDeviceTypeId(device.getSmartDeviceTypeId());
        return controller;
    }

    private String syncDataAsString(SyncData dataObject) {
        try {
            // Serialises with the shared mapper from JsonMapperProvider. It returns null instead
            // of throwing when Jackson cannot write the object.
            ObjectMapper objectMapper = JsonMapperProvider.getJsonMapper();
            return objectMapper.writeValueAsString(dataObject);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

}

/*
 * Runs one BLE download session with a first-generation device as a chain of request/response
 * steps. requestDataDownload records the current time and sends the firmware-version command, and
 * each response parsed in onGetResponse sends the next command: asset and client identifiers, the
 * period counters, and then three history sections in the order motion, door, appliance
 * temperature. Commands are framed here and handed to ResponseCallback.onExecuteCommand.
 * Notifications arrive in onCharacteristicChanged, are reassembled into the pending
 * DordelixProcedureCommand held by the device manager, and are dispatched by procedure code. Each
 * history section is tracked by a PackageRequest built with this manager as its callback:
 * doRequest turns a period range into a history command, and downloadFinish either stores the
 * section in the shared PayLoad or moves on to the next section. Failed responses go through
 * handleError, which reports and disconnects; exceptions go to ResponseCallback.onException.
 */
package com.dordelix.sdk.ble.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dordelix.sdk.R;
import com.dordelix.sdk.ble.DordelixDeviceManager;
import com.dordelix.sdk.ble.callback.DordelixCallback;
import com.dordelix.sdk.ble.command.DordelixCommand;
import com.dordelix.sdk.ble.command.DordelixProcedureCommand;
import com.dordelix.sdk.ble.procedure.PackageRequest;
import com.dordelix.sdk.ble.procedure.ProceduresHelper;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.log.MyLog;
import com.dordelix.sdk.model.cloud.PayLoad;
import com.dordelix.sdk.model.cloud.PayLoadEntry;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Implements ProtocolManager for the BLE link and PackageRequestCallback for the paged history
 * reads. The mutable fields below make up the state of the session started by requestDataDownload.
 */
public final class DordelixBleGen1DeviceProtocolManager implements ProtocolManager, PackageRequest.PackageRequestCallback {

    // Define a unique TAG for this class used in log outputs
    private static final String TAG = "ElstatBleGen1DeviceProtocolManager";

    private final int FIX_LIMIT = 500;

    // Define constants representing the maximum limit for specific time intervals (rollover times)
    private final int ROLLOVER_MAX_LIMIT_1HOURS = 720;
    /**
     * Rollover limits passed to PackageRequest: 720 for the hourly motion and door sections, and
     * 21600 for the two-minute appliance temperature section. 720 hours and 21600 × 2 = 43200
     * minutes both come to 720 hours.
     */
    private final int ROLLOVER_MAX_LIMIT_2MINUTES = 21600;

    // Define an integer variable representing the maximum buffer size in bytes for a single packet
    private static final int PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH = 20;

    // Define integer constants for different packet types identified by their byte codes
    private static final int MIDDLE_PACKET_CODE = 0xFF;
    /**
     * The first byte of a notification is either a procedure code or one of these markers. With a
     * marker, the second byte carries the procedure code instead, and 0xFE closes a multi-packet
     * response.
     */
    private static final int END_PACKET_CODE = 0xFE;

    // Define integer constants for packet header details
    private static final int PROCEDURE_HEADER_BYTES_COUNT = 4;      // Total bytes in the header
    /**
     * Header bytes 2 and 3, read in onCharacteristicChanged as a little-endian unsigned length.
     */
    private static final int PROCEDURE_HEADER_INFO_BYTES_COUNT = 2; // Bytes containing header info
    /**
     * Trailing bytes of a response that are left out of the stored data; the header length counts
     * them.
     */
    private static final int PROCEDURE_CRC_BYTES_COUNT = 2;         // Bytes for the CRC checksum

    // Define a default timeout in milliseconds for commands
    private int defaultCommandTimeout = 35000;

    // Declare a variable to hold the payload data, initialized with a new instance
    private PayLoad payLoad = new PayLoad();

    // Declare a flag indicating whether the full data download completed
    private boolean fullDownload = false;

    // Store the count of 2-minute periods
    private int periods_Counter_2_Minutes = 0;

    // Store the count of 1-hour periods
    private int periods_Counter_1_Hour = 0;

    // Declare objects for handling individual package requests for motion, door status, and appliance temperature
    private PackageRequest packageRequestMotion = null;
    /**
     * Each of the three is created in getMarkerCount when its section's marker arrives, and set
     * back to null by the matching downloaded method. The history handlers and downloadFinish do
     * nothing for a section whose request is null.
     */
    private PackageRequest packageRequestDoor = null;
    private PackageRequest packageRequestApplianceTemp = null;

    // Declare a flag indicating whether 2-minute temperature mode is enabled
    private boolean temp2MinutesMode = false;

    // Declare a flag indicating whether the marker feature is enabled
    private boolean markerSet = false;

    // Reference to the Android Context, used for application resources and system services
    private Context context;

    // Reference to the DordelixDeviceManager responsible for managing the Bluetooth connection and device interaction
    private DordelixDeviceManager dordelixDeviceManager;

    // Counter to keep track of the sequence number of the messages sent to the device
    private int MessageId = 0;

    // Callback interface for handling responses and requests related to BLE commands
    private ResponseCallback responseCallback;

    // Callback interface for providing status updates (like progress or errors) to the application
    private DordelixCallback dordelixCallback;

    // Handler used to post actions to the main UI thread
    private Handler mHandler = null;

    // Calendar instance used for time-related operations
    private Calendar calendar = null;

    /**
     * Constructs a new DordelixBleGen1DeviceProtocolManager instance.
     *
     * @param context               The Android application context.
     * @param temp2MinutesMode      Flag indicating if 2-minute temperature mode is enabled.
     * @param markerSet             Flag indicating if the marker feature is active.
     * @param dordelixDeviceManager   Manager responsible for handling the BLE device.
     * @param responseCallback      Callback for handling BLE command responses and timeouts.
     * @param dordelixCallback        Callback for handling device status and progress updates.
     */
    public DordelixBleGen1DeviceProtocolManager(Context context,
                                              boolean temp2MinutesMode,
                                              boolean markerSet,
                                              DordelixDeviceManager dordelixDeviceManager,
                                              ResponseCallback responseCallback,
                                              DordelixCallback dordelixCallback) {

        // Initialize the handler with the main thread's Looper for UI interaction
        mHandler = new Handler(context.getMainLooper());

        // Store the application context
        this.context = context.getApplicationContext();

        // Set configuration flags
        this.temp2MinutesMode = temp2MinutesMode;
        // markerSet decides in downloadFinish whether a finished section first writes its end
        // period back to the device (procedure 41) or is stored at once.
        this.markerSet = markerSet;

        // Assign dependency managers
        this.dordelixDeviceManager = dordelixDeviceManager;
        // Sends commands with a timeout, cancels that timeout, reports exceptions and receives the
        // final payload. Every send path checks it for null, so once onDestroy clears it no
        // further command goes out.
        this.responseCallback = responseCallback;
        this.dordelixCallback = dordelixCallback;
    }

    /**
     * Retrieves the current Dordelix device identifier from the device manager.
     *
     * @return the DordelixIdentifier for the connected device.
     */
    private DordelixIdentifier getDordelixIdentifier() {
        // Read from the device manager on each call rather than cached, so progress and firmware
        // callbacks report whatever device the manager holds at that moment.
        return dordelixDeviceManager.getDevice();
    }

    //region Characteristics
    /**
     * Callback triggered when a characteristic value is changed (notification).
     *
     * @param bluetoothGatt           The BluetoothGatt instance for the device.
     * @param bluetoothGattCharacteristic The characteristic that changed.
     */
    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            // A null context means onDestroy has run, so notifications arriving after that are
            // ignored.
            if (this.context == null) {
                return;
            }

            // Wrap the incoming byte array in a ByteBuffer to easily handle binary data
            ByteBuffer buffer = ByteBuffer.wrap(bluetoothGattCharacteristic.getValue());
            // Only the length at bytes 2 and 3 spans more than one byte, so the little-endian
            // order matters only for getShort(2) below.
            buffer.order(ByteOrder.LITTLE_ENDIAN); // Set standard byte order (LSB first)

            // First byte: the procedure code, or a middle/end packet marker
            int procedureCode = buffer.get(0) & 0xFF;


            // Second byte: carries the procedure code on middle/end packets
            int subProcedureCode = buffer.get(1) & 0xFF;

            // Read the header length bytes
            buffer.get(2);
            // Absolute get calls do not move the buffer position, which is why the position is set
            // explicitly before each bulk read below.
            buffer.get(3);

            int readProcedureCode = procedureCode;
            // Middle and end packets carry the procedure code in the second byte
            if (procedureCode == MIDDLE_PACKET_CODE || procedureCode == END_PACKET_CODE) {
                // Example: a middle packet starting 0xFF 0x50 is matched against a pending
                // appliance temperature command (code 80).
                readProcedureCode = subProcedureCode;
            }

            DordelixDeviceManager dordelixDeviceManager = this.dordelixDeviceManager;
            // Notifications are accepted only for the command the device manager currently has
            // pending. Packets for any other procedure are dropped without logging.
            if (dordelixDeviceManager == null) {
                return; // Exit if the manager is not initialized
            } else if (dordelixDeviceManager.getNexoProcedureCommand() == null) {
                return; // Exit if no command is currently awaiting a response
            } else if (dordelixDeviceManager.getNexoProcedureCommand().getProcedureCode() != readProcedureCode) {
                return; // Exit if the received response does not match the current command
            }

            DordelixProcedureCommand command = this.dordelixDeviceManager.getNexoProcedureCommand();

            // Handle multi-packet or sequenced responses
            if (command.isResponseContinue()) {
                // Continuation packets: everything after the 4-byte header is data. Example: a
                // full 20-byte middle packet adds 16 bytes to the response.
                int dataLen = buffer.limit() - PROCEDURE_HEADER_BYTES_COUNT;
                byte[] responseBuffer = new byte[dataLen];
                ((Buffer) buffer).position(PROCEDURE_HEADER_BYTES_COUNT);
                buffer.get(responseBuffer);

                // Check if this is the last packet of a multi-packet message
                if (procedureCode == END_PACKET_CODE) {
                    // Drop the trailing CRC bytes
                    if (dataLen - PROCEDURE_CRC_BYTES_COUNT > 0) {
                        // Example: a 10-byte end packet gives dataLen 6, of which the first 4
                        // bytes are written. A 6-byte end packet holds only the two CRC bytes and
                        // writes nothing.
                        byte[] finalHistoryArray = Arrays.copyOfRange(responseBuffer, 0, dataLen - PROCEDURE_CRC_BYTES_COUNT);
                        command.getResponse().write(finalHistoryArray);
                    }

                    // The command completes only on the end marker. Middle packets leave it in
                    // RECEIVING and never reach onGetResponse, so its timeout is not removed until
                    // the end packet arrives.
                    command.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                    onGetResponse(command);
                } else {
                    command.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                    command.getResponse().write(responseBuffer);
                }
            } else {
                // Determine the total expected length of the data payload
                int dataLen = (int)buffer.getShort(2) & 0xFFFF;

                // First packet of a response. Example: length bytes 0x64 0x00 give dataLen 100,
                // and anything above 16 (20 minus the 4-byte header) cannot fit in one packet.
                if (dataLen > PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT) {
                    // Handle responses that span multiple packets
                    command.setMultipacketReponseSize(dataLen);
                    // The first packet is taken as full: exactly 16 data bytes are copied from
                    // offset 4. A shorter packet raises a BufferUnderflowException, which lands in
                    // the catch below.
                    int expectedDataLength = PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT;

                    byte[] responseBuffer = new byte[expectedDataLength];
                    ((Buffer) buffer).position(PROCEDURE_HEADER_BYTES_COUNT);
                    buffer.get(responseBuffer);
                    command.getResponse().write(responseBuffer);
                    // Nothing completes on this first packet. There is no state change and no call
                    // to onGetResponse; only the first 16 bytes are recorded.
                    command.setResponseIndex();
                } else {
                    // Handle responses contained in a single packet
                    int dataLength = dataLen - PROCEDURE_HEADER_BYTES_COUNT + PROCEDURE_HEADER_INFO_BYTES_COUNT;

                    // dataLen counts the data plus the 2 CRC bytes, so dataLen - 4 + 2 = dataLen -
                    // 2 bytes are copied. Example: dataLen 10 copies bytes 4 to 11 and leaves the
                    // CRC at 12 and 13 unread. A dataLen below 2 gives a negative array size, and
                    // that exception is reported through the catch below.
                    byte[] responseBuffer = new byte[dataLength];
                    ((Buffer) buffer).position(PROCEDURE_HEADER_BYTES_COUNT);
                    buffer.get(responseBuffer);

                    // Set by getExpectedResponseSize only for history reads; 0 skips the check.
                    // Example: a motion read of periods 10 to 15 expects 5 × 2 + 2 = 12, so a
                    // reply with dataLen 3 is treated as a failure status.
                    int expectedDataLen = command.getExpectedResponseSize();
                    if (expectedDataLen > 0 && expectedDataLen != dataLen) {
                        command.setState(DordelixCommand.DordelixCommandState.ERROR);

                        // The last data byte holds the failure status
                        int code = responseBuffer[dataLength - 1] & 0xFF;
                        // On a size mismatch, the last copied byte is taken as the device's
                        // failure status and mapped by resolveProcedureFailureStatus. The command
                        // still goes to onGetResponse, so its timeout is removed and handleError
                        // runs.
                        command.setError(new DordelixBleError(DordelixBleError.resolveProcedureFailureStatus(code)));
                        onGetResponse(command);
                        return;
                    }

                    command.getResponse().write(responseBuffer);
                    command.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                    onGetResponse(command);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while parsing, including array-size and buffer-underflow
            // errors, is handed to onException. The pending command's state is left as it was.
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    /**
     * Processes the reassembled or completed BLE command response.
     *
     * @param command The completed procedure command containing response data.
     */
    private synchronized void onGetResponse(DordelixProcedureCommand command) {
        // Reached from onCharacteristicChanged under the same lock, after the caller has set the
        // command to SUCCESS or ERROR.
        if (command == null || command.getDordelixIdentifier() == null) {
            return; // Abort if the command or its associated device is invalid
        }

        // Stop any active timeout timers for the current command
        if (this.responseCallback != null) {
            // The timeout is removed for success and failure alike, and before dispatch. A
            // follow-up command sent by a handler below is then queued with its own timeout.
            this.responseCallback.onRemoveTimeout();
        }

        // Verify if the command state matches the success definition
        if (command.getState() == DordelixCommand.DordelixCommandState.SUCCESS) {

            // The hex dump of the response is logged on the AsyncTask thread pool rather than on
            // the notification thread.
            new MyThread(command, " onGetResponse DataHex : ", command.getResponse().toByteArray())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // The handlers fix the session order: 2, then 35, then 4. After that, each of motion,
            // door and appliance temperature gets a 40 marker read, its history reads (85, 84 or
            // 80) and, with markerSet, a 41 marker write. Codes without a case complete and send
            // nothing further.
            switch (command.getProcedureCode()) {
                case 2:
                    this.getFWVersion(command);
                    break;
                case 35:
                    this.getAssetClientId(command);
                    break;
                case 4:
                    this.getPeriodCounter(command);
                    break;
                case 40:
                    this.getMarkerCount(command);
                    break;
                case 41:
                    this.setMarkerCount(command);
                    break;
                // History Temp
                case 80:
                    this.getApplianceTempXY(command);
                    break;
                case 84:
                    this.getDoorCountXY(command);
                    break;
                case 85:
                    this.getMotionCountXY(command);
                    break;
            }
        } else if (command.getState() == DordelixCommand.DordelixCommandState.ERROR) {
            // Errors set while parsing, such as a size mismatch, go to the application and
            // disconnect the link.
            this.handleError(command.getDordelixIdentifier(), command.getError());
        } else {
            this.handleError(command.getDordelixIdentifier(), new DordelixBleError(DordelixBleError.DordelixBleErrorType.UNKNOWN));
        }
    }

    /**
     * Internal AsyncTask for logging large byte arrays of response data.
     */
    private class MyThread extends AsyncTask<Void, Void, Void> {
        private DordelixProcedureCommand npc;
        private String prefixTitle;
        private byte[] value = null;

        MyThread(DordelixProcedureCommand npc, String prefixTitle, byte[] value) {
            this.npc = npc;
            this.prefixTitle = prefixTitle;
            this.value = value;
        }

        @Override
        protected synchronized Void doInBackground(Void... params) {
            try {
                // The identifier's name prefixes the hex dump. Any failure here, such as a null
                // identifier, only prints a stack trace.
                MyLog.Log.d(TAG, this.npc.getDordelixIdentifier().getName()+this.prefixTitle + EncodingUtils.byteArrayToHexString(this.value));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Write confirmations are not used; a command completes only through notifications in
     * onCharacteristicChanged.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {

    }

    /**
     * Afterwards notifications are ignored, no command is sent, and progress and firmware
     * callbacks are not posted. A delayed marker write that still fires finds responseCallback
     * null and sends nothing.
     */
    @Override
    public void onDestroy() {
        MyLog.Log.d(TAG, this.dordelixDeviceManager.getDeviceSerialText() + " onDestroy", 4);

        // Only these three are cleared. The device manager and DordelixCallback stay referenced,
        // so handleError can still report and disconnect.
        this.context = null;
        this.responseCallback = null;
        this.mHandler = null;
    }

    /**
     * Returns false after handing the payload over when at least one of the three sections was
     * stored, and true when none was. fullDownload becomes true only once appliance temperature
     * has finished or its read failed, so a session cut short by an error delivers its earlier
     * sections with false.
     */
    @Override
    public boolean onDisconnect() {
        if (this.payLoad != null && (this.payLoad.getAppTemp() != null || this.payLoad.getDoorCount() != null || this.payLoad.getMotionCount() != null)) {
            if (this.responseCallback != null) {
                this.responseCallback.onDownloadFinish(this.payLoad, this.fullDownload);
            }
            return false;
        }
        return true;
    }
    //endregion Characteristics

    //region Firmware Version
    /**
     * Processes the firmware version response packet.
     *
     * @param command The completed firmware version command.
     */
    private void getFWVersion(DordelixProcedureCommand command) {
        // With a null handler (after onDestroy), the version is neither stored nor reported. The
        // chain still calls requestAssetCode, which then sends nothing because responseCallback is
        // also null.
        if (this.mHandler != null) {
            // The whole response is decoded in the platform default charset, with the CRC already
            // left out by onCharacteristicChanged.
            command.getDordelixIdentifier().setFWVersion(new String(command.getResponse().toByteArray()));

            this.mHandler.post(new Runnable() {
                public void run() {
                    if (DordelixBleGen1DeviceProtocolManager.this.dordelixCallback != null) {
                        DordelixBleGen1DeviceProtocolManager.this.dordelixCallback.onFWUpdate(DordelixBleGen1DeviceProtocolManager.this.getDordelixIdentifier(), command.getDordelixIdentifier().getFWVersion());
                    }
                }
            });
        }

        this.requestAssetCode();
    }
    //endregion Firmware Version

    //region Asset Client ID
    /**
     * Parses the raw response buffer for the asset and client identifier strings.
     *
     * @param command The completed asset client command.
     */
    private void getAssetClientId(DordelixProcedureCommand command) {
        // The response is split at the first 0xFF byte, which reads as -1 when signed. Zero bytes
        // before it are dropped and the rest becomes the asset id; bytes after it, zeros included,
        // become the client id.
        byte[] tempResponse = command.getResponse().toByteArray();
        if (tempResponse != null) {
            ByteArrayOutputStream assetClientFrame;
            assetClientFrame = new ByteArrayOutputStream();
            boolean isAssetId = false;

            // Example: 'A', '1', 0x00, 0xFF, 'C', '7' gives asset id "A1" and client id "C7". With
            // no 0xFF at all, the asset id is left unset and all non-zero bytes become the client
            // id.
            for (int i = 0; i < tempResponse.length; ++i) {
                if (isAssetId && i < tempResponse.length) {
                    assetClientFrame.write(tempResponse[i]);
                }

                if (tempResponse[i] != -1) {
                    if (!isAssetId && tempResponse[i] != 0) {
                        assetClientFrame.write(tempResponse[i]);
                    }
                } else {
                    command.getDordelixIdentifier().setAssetId(new String(assetClientFrame.toByteArray()));
                    MyLog.Log.d(TAG, this.getDordelixIdentifier().getName() + " readAssetClientIdResponse AssetId : " + command.getDordelixIdentifier().getAssetId(), 2);
                    assetClientFrame = new ByteArrayOutputStream();
                    isAssetId = true;
                }
            }
            command.getDordelixIdentifier().setClientId(new String(assetClientFrame.toByteArray()));
            MyLog.Log.d(TAG, this.getDordelixIdentifier().getName() + " readAssetClientIdResponse ClientId : " + command.getDordelixIdentifier().getClientId(), 2);
        }
        // Called unconditionally, so the period counters are requested next even for a null
        // response.
        this.requestPeriodCounter();
    }
    //endregion Asset Client ID

    //region Period Counter
    /**
     * Extracts 2-min and 1-hour period counters from the response.
     *
     * @param command The completed period counter command.
     */
    private void getPeriodCounter(DordelixProcedureCommand command) {
        try {
            // Two unsigned shorts: the current 2-minute counter and then the 1-hour counter. Each
            // PackageRequest later receives the counter matching its section along with that
            // section's marker.
            int values[] = ProceduresHelper.getUnsignedShortValues(command.getResponse().toByteArray());
            this.periods_Counter_2_Minutes = values[0];
            this.periods_Counter_1_Hour = values[1];
            MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " onGetResponse 2 Minutes Periods Counter : " + this.periods_Counter_2_Minutes, 2);
            MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " onGetResponse 1 Hours Periods Counter : " + this.periods_Counter_1_Hour, 2);

            // Starts the history phase with the motion marker (sub-procedure 12). Door (11) and
            // appliance temperature (7) follow from downloadFinish or the downloaded methods.
            this.requestGetMarkerInfo(12);
        } catch (DordelixBleError e) {
            this.handleError(command.getDordelixIdentifier(), e);
        }
    }
    //endregion Period Counter

    //region General Error Handling
    /**
     * Centralized error handling for BLE commands.
     *
     * @param dordelixIdentifier The device that caused the error.
     * @param dordelixBleError   The specific error object.
     */
    private void handleError(DordelixIdentifier dordelixIdentifier, DordelixBleError dordelixBleError) {
        // Every DordelixBleError in this class ends up here. The error is reported before the
        // disconnect is requested, and no later section is attempted.
        if (this.dordelixCallback != null) {
            this.dordelixCallback.onError(dordelixIdentifier, dordelixBleError);
        }

        if (this.dordelixDeviceManager != null) {
            this.dordelixDeviceManager.disconnect(true);
        }
    }
    //endregion General Error Handling

    //region History - MotionCountXY
    private void getMotionCountXY(DordelixProcedureCommand command) {
        // Stores this page of motion history in the PackageRequest, then calls
        // generateRequest(false) on it. The call happens even when saving threw an IOException,
        // which is only printed.
        if (this.packageRequestMotion != null) {
            try {
                this.packageRequestMotion.saveResponse(command.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.packageRequestMotion.generateRequest(false);
        }
    }

    /**
     * Mobile time is the session start captured in requestDataDownload. Period time is that moment
     * truncated to the minute and moved back one hour per 2 bytes. Example: 24 bytes at 14:37:52
     * give a period time of 02:37:00.
     */
    private void setMotionCountPayload(byte[] array) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(array);

        // Cloned so the shared session time is not shifted. calendar must have been set by
        // requestDataDownload, or the clone call throws a NullPointerException.
        Calendar tcalendar = (Calendar) this.calendar.clone();
        entry.setMobileTimeUTC(tcalendar.getTime());
        tcalendar.set(Calendar.SECOND, 0);
        tcalendar.set(Calendar.MILLISECOND, 0);
        tcalendar.add(Calendar.HOUR_OF_DAY, -array.length/2);
        entry.setPeriodTimeUTC(tcalendar.getTime());

        TimeZone tz = TimeZone.getDefault();
        // getOffset at the period time returns milliseconds, including any daylight saving in
        // effect then. Dividing by 60000 gives minutes, so 7200000 ms becomes 120.
        int offset = tz.getOffset(entry.getPeriodTimeUTC().getTime()) / 60000;
        entry.setUtcOffSet(offset);

        this.payLoad.setMotionCount(entry);
    }
    //endregion History - MotionCountXY

    //region History - DoorCountXY
    private void getDoorCountXY(DordelixProcedureCommand command) {
        // Same flow as the motion handler, for door history (code 84).
        if (this.packageRequestDoor != null) {
            try {
                this.packageRequestDoor.saveResponse(command.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.packageRequestDoor.generateRequest(false);
        }
    }

    /**
     * Door history uses one byte per hour, so the period time moves back array.length hours.
     * Example: 24 bytes at 14:37:52 give 14:37:00 on the previous day.
     */
    private void setDoorCountPayload(byte[] array) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(array);

        Calendar tcalendar = (Calendar) this.calendar.clone();
        entry.setMobileTimeUTC(tcalendar.getTime());
        tcalendar.set(Calendar.SECOND, 0);
        tcalendar.set(Calendar.MILLISECOND, 0);
        tcalendar.add(Calendar.HOUR_OF_DAY, -array.length);
        entry.setPeriodTimeUTC(tcalendar.getTime());

        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(entry.getPeriodTimeUTC().getTime()) / 60000;
        entry.setUtcOffSet(offset);

        this.payLoad.setDoorCount(entry);
    }
    //endregion History - DoorCountXY

    //region History - ApplianceTempXY
    private void getApplianceTempXY(DordelixProcedureCommand command) {
        // Same flow as the motion handler, for appliance temperature history (code 80).
        if (this.packageRequestApplianceTemp != null) {
            try {
                this.packageRequestApplianceTemp.saveResponse(command.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.packageRequestApplianceTemp.generateRequest(false);
        }
    }

    /**
     * Appliance temperature uses two bytes per two-minute period, so moving back array.length
     * minutes covers the whole section. Example: 60 bytes are 30 periods, or 60 minutes, so
     * 14:37:52 gives 13:37:00.
     */
    private void setApplianceTempPayload(byte[] array) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(array);

        Calendar tcalendar = (Calendar) this.calendar.clone();
        entry.setMobileTimeUTC(tcalendar.getTime());
        tcalendar.set(Calendar.SECOND, 0);
        tcalendar.set(Calendar.MILLISECOND, 0);
        tcalendar.add(Calendar.MINUTE, -array.length);
        entry.setPeriodTimeUTC(tcalendar.getTime());

        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(entry.getPeriodTimeUTC().getTime()) / 60000;
        entry.setUtcOffSet(offset);

        this.payLoad.setAppTemp(entry);
    }
    //endregion History - ApplianceTempXY

    //region Marker
    private void getMarkerCount(DordelixProcedureCommand command) {
        // Creates the PackageRequest for the section named by the marker's sub-procedure code: 12
        // is motion (history code 85), 11 is door (84) and 7 is appliance temperature (80). Hourly
        // sections use the 1-hour counter with limit 720; temperature uses the 2-minute counter
        // with limit 21600. Nothing here sends a command, and an unmatched sub-procedure code
        // creates no request.
        try {
            int startMarkerValue;
            if (command.getSubProcedureCode() == 12) {
                startMarkerValue = ProceduresHelper.getUnsignedShortValue(command.getResponse().toByteArray());
                MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER MOTION : " + startMarkerValue + " SubProcedureCode : " + command.getSubProcedureCode(), 2);
                this.packageRequestMotion = new PackageRequest(85, ROLLOVER_MAX_LIMIT_1HOURS, startMarkerValue, this.periods_Counter_1_Hour, this);

            } else if (command.getSubProcedureCode() == 11) {
                startMarkerValue = ProceduresHelper.getUnsignedShortValue(command.getResponse().toByteArray());
                MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER DOOR : " + startMarkerValue + " SubProcedureCode : " + command.getSubProcedureCode(), 2);
                this.packageRequestDoor = new PackageRequest(84, ROLLOVER_MAX_LIMIT_1HOURS, startMarkerValue, this.periods_Counter_1_Hour, this);

            } else if (command.getSubProcedureCode() == 7) {
                startMarkerValue = ProceduresHelper.getUnsignedShortValue(command.getResponse().toByteArray());
                MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER APPLIANCE TEMP : " + startMarkerValue + " SubProcedureCode : " + command.getSubProcedureCode(), 2);
                this.packageRequestApplianceTemp = new PackageRequest(80, ROLLOVER_MAX_LIMIT_2MINUTES, startMarkerValue, this.periods_Counter_2_Minutes, this);
            }
        } catch (DordelixBleError e) {
            this.handleError(command.getDordelixIdentifier(), e);
        }
    }

    /**
     * Handles the reply to a marker write (41). Status 0 stores the section and moves on, as
     * downloadFinish does without markerSet. Any other status is mapped to an error and ends the
     * session without storing that section.
     */
    private void setMarkerCount(DordelixProcedureCommand command) {
        try {
            int response = ProceduresHelper.getUnsignedByteValue(command.getResponse().toByteArray());
            MyLog.Log.d(TAG, command.getDordelixIdentifier().getName() + " setMarkerCount SubProcedureCode : " + command.getSubProcedureCode() + " Response : " + response, 2);

            if (response == 0) {
                if (command.getSubProcedureCode() == 12) {
                    this.downloadedMotion();
                } else if (command.getSubProcedureCode() == 11) {
                    this.downloadedDoor();
                } else if (command.getSubProcedureCode() == 7) {
                    this.downloadedApplianceTemp();
                }
            } else {
                command.setState(DordelixCommand.DordelixCommandState.ERROR);
                command.setError(new DordelixBleError(DordelixBleError.resolveProcedureFailureStatus(response)));
                this.handleError(command.getDordelixIdentifier(), command.getError());
            }
        } catch (DordelixBleError e) {
            // A failure while decoding the status byte ends the session just as a non-zero status
            // does.
            this.handleError(command.getDordelixIdentifier(), e);
        }
    }
    //endregion Marker

    //region PackageRequestCallback
    @Override
    public void doRequest(int procedureCode, int startPeriod, int endPeriod) {
        // Each period range becomes one history command. The expected size derived from the range
        // is checked against the reply's length in onCharacteristicChanged.
        this.commandHoursCountXY(procedureCode, startPeriod, endPeriod);
    }

    /**
     * With success and data, a section either writes endPeriod back as its marker (markerSet, sent
     * one second later) or is stored at once. A failed section stores nothing and moves to the
     * next section's marker read. After appliance temperature there is no next section, so the
     * session is marked complete and disconnected. With success but no data, nothing further is
     * sent from here.
     */
    @Override
    public void downloadFinish(int procedureCode, int endPeriod, boolean success) {
        if (procedureCode == 85) {
            if (success) {
                if (this.packageRequestMotion != null && this.packageRequestMotion.hasData()) {
                    if (this.markerSet) {
                        this.requestSetMarkerInfo(12, endPeriod);
                    } else {
                        this.downloadedMotion();
                    }
                }
            } else {
                this.requestGetMarkerInfo(11);
            }
        } else if (procedureCode == 84) {
            if (success) {
                if (this.packageRequestDoor != null && this.packageRequestDoor.hasData()) {
                    if (this.markerSet) {
                        this.requestSetMarkerInfo(11, endPeriod);
                    } else {
                        this.downloadedDoor();
                    }
                }
            } else {
                this.requestGetMarkerInfo(7);
            }
        } else if (procedureCode == 80) {
            if (success) {
                if (this.packageRequestApplianceTemp != null && this.packageRequestApplianceTemp.hasData()) {
                    if (this.markerSet) {
                        this.requestSetMarkerInfo(7, endPeriod);
                    } else {
                        this.downloadedApplianceTemp();
                    }
                }
            } else {
                // A failed temperature read still sets fullDownload, which is the flag
                // onDisconnect reports.
                this.fullDownload = true;
                if (this.dordelixDeviceManager != null) {
                    this.dordelixDeviceManager.disconnect(true);
                }
            }
        }
    }
    //endregion PackageRequestCallback

    //region Handle downloaded sections
    private void downloadedMotion() {
        // Stores the accumulated bytes and releases the request. The field becomes null, so later
        // motion replies are ignored by getMotionCountXY.
        if (this.packageRequestMotion != null) {
            this.setMotionCountPayload(this.packageRequestMotion.getResponse().toByteArray());
            this.packageRequestMotion.onDestroy();
            this.packageRequestMotion = null;
        }

        // The door marker is requested even when no motion request existed.
        this.requestGetMarkerInfo(11);
    }

    private void downloadedDoor() {
        if (this.packageRequestDoor != null) {
            this.setDoorCountPayload(this.packageRequestDoor.getResponse().toByteArray());
            this.packageRequestDoor.onDestroy();
            this.packageRequestDoor = null;
        }

        // Appliance temperature (sub-procedure 7) is the last section read.
        this.requestGetMarkerInfo(7);
    }

    private void downloadedApplianceTemp() {
        if (this.packageRequestApplianceTemp != null) {
            this.setApplianceTempPayload(this.packageRequestApplianceTemp.getResponse().toByteArray());
            this.packageRequestApplianceTemp.onDestroy();
            this.packageRequestApplianceTemp = null;
        }

        // Only this path and a failed temperature read set fullDownload; onDisconnect then hands
        // the payload over with true.
        this.fullDownload = true;
        if (this.dordelixDeviceManager != null) {
            this.dordelixDeviceManager.disconnect(true);
        }
    }
    //endregion Handle downloaded sections

    //region Read History
    private void commandHoursCountXY(int procedureCode, int startPeriod, int endPeriod) {
        // Frame: code, message id, length 6, start and end period as shorts, then 0xFF 0xFF.
        // Example: motion periods 100 to 110 go out as 55 id 00 06 00 64 00 6E FF FF.
        MyLog.Log.d(TAG, "commandHoursCountXY procedure_code : " + procedureCode + " startCount : " + startPeriod + " count : " + endPeriod, 2);
        // 85 and 80 expect two bytes per period and 84 one byte per period, each plus 2; a reply
        // of another length is read as a failure status.
        DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "commandHoursCountXY", this.getDordelixIdentifier(), procedureCode, 0, this.getExpectedResponseSize(procedureCode, startPeriod, endPeriod));


        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             DataOutputStream demand = new DataOutputStream(outputStream)) {
            demand.writeByte(command.getProcedureCode());

            // MessageId is shared by every request. writeByte sends only its low 8 bits, so id 256
            // goes out as 0x00 while progress reports 256.
            ++this.MessageId;

            demand.writeByte(this.MessageId);
            // The length counts the bytes after the 4-byte header, the two 0xFF bytes included;
            // the same rule gives 2, 4, 3, 3 and 5 in the other requests. DataOutputStream writes
            // shorts high byte first, so 6 goes out as 00 06, while responses are read
            // little-endian.
            demand.writeShort(6);
            demand.writeShort(startPeriod);
            demand.writeShort(endPeriod);

            demand.write((byte) 0xFF);
            demand.write((byte) 0xFF);

            command.setRequest(outputStream.toByteArray());

            // Progress is posted before the command is queued. With no responseCallback, the frame
            // is built but neither reported nor sent.
            if (this.responseCallback != null) {
                this.updateProgress(this.MessageId, this.getProcedureCodeText(command.getProcedureCode()));
                this.responseCallback.onExecuteCommand(command, this.defaultCommandTimeout);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    /**
     * Maps a procedure code to a localized progress label, or to an empty string for other codes.
     * It reads context and is only reached while responseCallback is set, and onDestroy clears
     * both together.
     */
    private String getProcedureCodeText(int procedureCode) {
        if (procedureCode == 80) {
            return this.context.getResources().getString(R.string.appliance_temp);
        } else if (procedureCode == 85) {
            return this.context.getResources().getString(R.string.motion_count);
        } else if (procedureCode == 84) {
            return this.context.getResources().getString(R.string.door_count);
        } else if (procedureCode == 40) {
            return this.context.getResources().getString(R.string.get_marker_count);

        } else if (procedureCode == 41) {
            return this.context.getResources().getString(R.string.set_marker_count);
        } else if (procedureCode == 4) {
            return this.context.getResources().getString(R.string.get_period_count);
        } else if (procedureCode == 2) {
            return this.context.getResources().getString(R.string.firmware_version);
        } else if (procedureCode == 35) {
            return this.context.getResources().getString(R.string.get_asset);
        }
        return "";
    }

    /**
     * The time captured here is the reference for every payload timestamp, so this must run before
     * any section is stored.
     */
    @Override
    public synchronized void requestDataDownload() {
        this.calendar = Calendar.getInstance();
        this.requestFirmwareVersion();
    }
    //endregion Read History

    //region Commands
    private synchronized void requestFirmwareVersion() {
        MyLog.Log.d(TAG, "requestFirmwareVersion", 2);
        // No parameters: length 2 covers only the two 0xFF bytes.
        DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "requestFirmwareVersion", this.getDordelixIdentifier(), 2);

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             DataOutputStream demand = new DataOutputStream(outputStream)) {
            demand.writeByte(command.getProcedureCode());

            ++this.MessageId;
            demand.writeByte(this.MessageId);
            demand.writeShort(2);

            demand.write((byte) 0xFF);
            demand.write((byte) 0xFF);

            command.setRequest(outputStream.toByteArray());

            if (this.responseCallback != null) {
                this.updateProgress(this.MessageId, this.getProcedureCodeText(command.getProcedureCode()));
                this.responseCallback.onExecuteCommand(command, this.defaultCommandTimeout);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    private synchronized void requestAssetCode() {
        MyLog.Log.d(TAG, "requestAssetCode", 2);
        // One zero short is sent as the parameter, giving length 4.
        DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "requestAssetCode", this.getDordelixIdentifier(), 35);

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             DataOutputStream demand = new DataOutputStream(outputStream)) {
            demand.writeByte(command.getProcedureCode());

            ++this.MessageId;
            demand.writeByte(this.MessageId);
            demand.writeShort(4);

            demand.writeShort(0);

            demand.write((byte) 0xFF);
            demand.write((byte) 0xFF);

            command.setRequest(outputStream.toByteArray());


            if (this.responseCallback != null) {
                this.updateProgress(this.MessageId, this.getProcedureCodeText(command.getProcedureCode()));
                this.responseCallback.onExecuteCommand(command, this.defaultCommandTimeout);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    private synchronized void requestPeriodCounter() {
        MyLog.Log.d(TAG, "requestPeriodCounter", 2);
        DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "requestPeriodCounter", this.getDordelixIdentifier(), 4);

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             DataOutputStream demand = new DataOutputStream(outputStream)) {
            demand.writeByte(command.getProcedureCode());

            ++this.MessageId;
            demand.writeByte(this.MessageId);
            // One parameter byte, 0x01, is sent, giving length 3.
            demand.writeShort(3);

            demand.write((byte) 0x01);
            demand.write((byte) 0xFF);
            demand.write((byte) 0xFF);

            command.setRequest(outputStream.toByteArray());

            if (this.responseCallback != null) {
                this.updateProgress(this.MessageId, this.getProcedureCodeText(command.getProcedureCode()));
                this.responseCallback.onExecuteCommand(command, this.defaultCommandTimeout);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    private synchronized void requestGetMarkerInfo(int subProcedureCode) {
        MyLog.Log.d(TAG, "requestGetMarkerInfo : " + subProcedureCode, 2);
        // Reads the stored marker for one section. The sub-procedure code is kept on the command
        // so getMarkerCount can tell the sections apart when the reply arrives.
        DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "requestGetMarkerInfo", this.getDordelixIdentifier(), 40, subProcedureCode);

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             DataOutputStream demand = new DataOutputStream(outputStream)) {
            demand.writeByte(command.getProcedureCode());

            ++this.MessageId;
            demand.writeByte(this.MessageId);
            demand.writeShort(3);

            demand.writeByte(command.getSubProcedureCode());

            demand.write((byte) 0xFF);
            demand.write((byte) 0xFF);

            command.setRequest(outputStream.toByteArray());

            if (this.responseCallback != null) {
                this.updateProgress(this.MessageId, this.getProcedureCodeText(command.getProcedureCode()));
                this.responseCallback.onExecuteCommand(command, this.defaultCommandTimeout);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (this.responseCallback != null) {
                this.responseCallback.onException(e);
            }
        }
    }

    /**
     * Writes endPeriod back as the section's marker one second later, on the main thread. The
     * runnable runs outside this object's lock and reads the fields when it fires, not when it is
     * scheduled.
     */
    private synchronized void requestSetMarkerInfo(final int subProcedureCode, final int markerCount) {
        if (this.mHandler == null) {
            return;
        }
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                MyLog.Log.d(TAG, "requestSetMarkerInfo : " + subProcedureCode, 2);
                DordelixProcedureCommand command = new DordelixProcedureCommand(TAG + "requestSetMarkerInfo", DordelixBleGen1DeviceProtocolManager.this.getDordelixIdentifier(), 41, subProcedureCode);

                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                     DataOutputStream demand = new DataOutputStream(outputStream)) {
                    demand.writeByte(command.getProcedureCode());
                    ++DordelixBleGen1DeviceProtocolManager.this.MessageId;
                    demand.writeByte(DordelixBleGen1DeviceProtocolManager.this.MessageId);
                    // Frame: code 41, id, length 5, sub-procedure byte, marker short, then 0xFF
                    // 0xFF.
                    demand.writeShort(5);
                    demand.writeByte(command.getSubProcedureCode());
                    // writeShort sends only the low 16 bits of markerCount.
                    demand.writeShort(markerCount);
                    demand.write((byte) 0xFF);
                    demand.write((byte) 0xFF);
                    command.setRequest(outputStream.toByteArray());

                    if (DordelixBleGen1DeviceProtocolManager.this.responseCallback != null) {
                        DordelixBleGen1DeviceProtocolManager.this.updateProgress(DordelixBleGen1DeviceProtocolManager.this.MessageId, DordelixBleGen1DeviceProtocolManager.this.getProcedureCodeText(command.getProcedureCode()));
                        DordelixBleGen1DeviceProtocolManager.this.responseCallback.onExecuteCommand(command, DordelixBleGen1DeviceProtocolManager.this.defaultCommandTimeout);
                    }
                } catch (Exception e) {
                    MyLog.Log.e(TAG, e);
                    if (DordelixBleGen1DeviceProtocolManager.this.responseCallback != null) {
                        DordelixBleGen1DeviceProtocolManager.this.responseCallback.onException(e);
                    }
                }
            }
        }, 1000);
    }
    //endregion Commands

    //region UI update helper
    private void updateProgress(final int count, final String string) {
        // The count shown is the running MessageId, not a number of completed steps; it is posted
        // to the main thread with the label.
        if (this.mHandler == null) {
            return;
        }
        this.mHandler.post(new Runnable() {
            public void run() {
                if (DordelixBleGen1DeviceProtocolManager.this.dordelixCallback != null) {
                    DordelixBleGen1DeviceProtocolManager.this.dordelixCallback.onDataProgress(DordelixBleGen1DeviceProtocolManager.this.getDordelixIdentifier(), count, string);
                }
            }
        });
    }
    //endregion UI update helper

    //region Utility
    private int getExpectedResponseSize(int procedureCode, int jsonStarPeriod, int jsonEndPeriod) {
        // Returns the length a reply's header should carry: the data plus 2 CRC bytes. Example:
        // door periods 10 to 15 give 5 + 2 = 7, and motion over the same range gives 5 × 2 + 2 =
        // 12. Any other code returns 0, which turns the check off. A range whose end is below its
        // start gives a non-positive size, which also skips the check.
        int expectedResponseSize = 0;
        if (procedureCode == 82 ||
                procedureCode == 81 ||
                procedureCode == 84 ||
                procedureCode == 86 ||
                procedureCode == 83) {
            expectedResponseSize = jsonEndPeriod - jsonStarPeriod;
        } else if (procedureCode == 80 ||
                procedureCode == 85) {
            // Two bytes per period
            expectedResponseSize = (jsonEndPeriod - jsonStarPeriod) * 2;
        } else {
            return 0;
        }
        expectedResponseSize += 2;
        return expectedResponseSize;
    }
    //endregion Utility
}

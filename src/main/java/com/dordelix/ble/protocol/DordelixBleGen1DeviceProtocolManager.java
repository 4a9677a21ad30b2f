/*
 * Runs a fixed-order Bluetooth LE download session against one device and gathers three record
 * streams into a PayLoad. requestDataDownload starts a chain of requests: firmware version (code
 * 2), asset id (35), period counters (4), then for the motion (sub 12), door (sub 11) and
 * appliance temperature (sub 7) streams a marker read (40), paging through a PackageRequest, and
 * an optional marker write (41). Each request is framed here and handed to
 * ResponseCallback.onExecuteCommand. Notifications come back through onCharacteristicChanged,
 * which reassembles the reply into the device manager's current command and calls onGetResponse.
 * onGetResponse dispatches on the procedure code to the handler that continues the chain. Errors
 * and completion both end in a disconnect, after which onDisconnect hands over the collected
 * payload together with the fullDownload flag.
 */
package com.dordelix.ble.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import bugfender.sdk.MyLog;

import com.dordelix.ble.DordelixDeviceManager;
import com.dordelix.ble.command.DordelixCommand;
import com.dordelix.ble.command.DordelixProcedureCommand;
import com.dordelix.ble.procedure.PackageRequest;
import com.dordelix.ble.procedure.ProceduresHelper;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.PayLoadEntry;
import com.dordelix.sdk.R;
import com.dordelix.sdk.SDKInit;
import com.dordelix.sdk.callback.DordelixCallback;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the ProtocolManager for the device manager and as the callback of its PackageRequest
 * objects, which page the record streams through doRequest and downloadFinish.
 */
public final class DordelixBleGen1DeviceProtocolManager implements ProtocolManager, PackageRequest.PackageRequestCallback {

    private final int FIX_LIMIT = 500;

    /**
     * Every notification starts with a four-byte header: byte 0 is the procedure code or a
     * continuation marker, byte 1 is a sub code, and bytes 2 and 3 are a little-endian response
     * size.
     */
    private static final int PROCEDURE_HEADER_BYTES_COUNT = 4;
    private static final int PROCEDURE_HEADER_INFO_BYTES_COUNT = 2;
    private static final int PROCEDURE_CRC_BYTES_COUNT = 2;
    /**
     * A reply whose size field exceeds 20 - 4 = 16 is treated as the first packet of a
     * multi-packet reply.
     */
    private static final int PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH = 20;

    /**
     * Milliseconds every request except the paged data request waits on the main handler before it
     * goes to onExecuteCommand.
     */
    private static final int MULTI_PACKET_REQUEST_DELAY = 500;

    private static final String TAG = "ElstatBleGen1DeviceProtocolManager";

    /**
     * Values in byte 0 of continuation packets: 0xFE marks the last packet and 0xFF a middle one.
     * MIDDLE_PACKET_CODE is also written twice into the two checksum bytes of each request frame.
     */
    private static final int END_PACKET_CODE = 0xFE;
    private static final int MIDDLE_PACKET_CODE = 0xFF;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One less than the CPU count, clamped to the range 1..3: 8 cores give 3, 2 cores give 1, and
     * 1 core gives max(1, 0) = 1.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    /**
     * With the unbounded LinkedBlockingQueue used below, ThreadPoolExecutor never starts more than
     * the core threads, so this maximum has no effect.
     */
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private ResponseCallback responseCallback;
    private DordelixCallback dordelixCallback;
    private Context context;
    private DordelixDeviceManager dordelixDeviceManager;

    /**
     * Gets one entry per finished stream; onDisconnect checks it to decide whether there is
     * anything to deliver.
     */
    private PayLoad payLoad = new PayLoad();
    /**
     * Cleared at the start of each download and set only once the appliance temperature stream has
     * finished.
     */
    private boolean fullDownload = false;

    /**
     * Filled from the period counter reply (procedure 4) and passed to each PackageRequest as the
     * device's current period count.
     */
    private int periods_Counter_2_Minutes = 0;
    private int periods_Counter_1_Hour = 0;

    /**
     * Each of these is non-null only while its stream is being paged: getMarkerCount creates it
     * and the matching downloaded method destroys and clears it.
     */
    private PackageRequest packageRequestMotion = null;
    private PackageRequest packageRequestDoor = null;
    private PackageRequest packageRequestApplianceTemp = null;

    private boolean temp2MinutesMode = false;
    /**
     * When true, a finished stream writes its new start count back to the device (procedure 41)
     * before the next stream begins. When false, the next stream begins at once.
     */
    private boolean markerSet = false;

    /**
     * Rollover limits passed to PackageRequest: 45 * 16 = 720 for the hourly streams and 720 * 30
     * = 21600 for the appliance temperature stream.
     */
    private final int ROLLOVER_MAX_LIMIT_1HOURS = 45 * 16;
    private final int ROLLOVER_MAX_LIMIT_2MINUTES = 45 * 16 * 30;

    /**
     * Timeout in milliseconds passed with every command to onExecuteCommand.
     */
    private int defaultCommandTimeout = 35000;

    /**
     * Posts callbacks and delayed requests to the main thread. onDestroy sets it to null, which is
     * why every use checks it first.
     */
    private Handler mHandler = null;
    public Context getContext() {
        return context;
    }

    /**
     * Reference time captured in requestDataDownload and cloned by each set*Payload method. Those
     * methods need requestDataDownload to have run first, or the clone call throws on null.
     */
    private Calendar calendar = null;

    private ExecutorService executorService = null;

    /**
     * Increases once per request frame and is written with writeByte, so the device sees only the
     * low 8 bits (256 goes out as 0). It also serves as the progress value in updateProgress.
     */
    private int MessageId = 0;

    public DordelixBleGen1DeviceProtocolManager(Context appContext, boolean temp2MinutesMode, boolean markerSet, DordelixDeviceManager dordelixDeviceManager, final ResponseCallback responseCallback, final DordelixCallback dordelixCallback) {
        // The handler is bound to the main looper of the passed context, but only the application
        // context is kept, so the manager does not hold on to an activity.
        mHandler = new Handler(appContext.getMainLooper());
        context = appContext.getApplicationContext();
        this.temp2MinutesMode = temp2MinutesMode;
        this.markerSet = markerSet;
        this.dordelixDeviceManager = dordelixDeviceManager;
        this.responseCallback = responseCallback;
        this.dordelixCallback = dordelixCallback;
        // Each manager owns its own pool, which onDestroy shuts down.
        executorService = getExecutorService();
    }

    private ExecutorService getExecutorService() {
        // Tasks beyond the busy core threads wait in the unbounded queue rather than being
        // rejected.
        return new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>()
        );
    }


    private DordelixIdentifier getDordelixIdentifier() {
        // Identifier of the connected device; it is stamped on every new command and passed to the
        // user callbacks.
        return dordelixDeviceManager.getDevice();
    }


    /**
     * Writes need no handling here, because progress is driven entirely by notifications.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            // context is null only after onDestroy, so late notifications are dropped.
            if (context == null) {
                return;
            }
            ByteBuffer buffer = ByteBuffer.wrap(characteristic.getValue());
            // Little-endian order makes the size field low byte first: bytes 0x14 0x00 read as 20.
            buffer.order(ByteOrder.LITTLE_ENDIAN);


            int procedureId = (buffer.get(0) & 0xFF);
            int subProcedureCode = (buffer.get(1) & 0xFF);
            int responseSize = (buffer.getShort(2) & 0xFFFF);
            // Continuation packets carry the procedure code in the second byte
            int procedureCode = procedureId;
            // Continuation packets carry a marker in byte 0, so the code to match against comes
            // from byte 1 instead.
            if (procedureId == MIDDLE_PACKET_CODE || procedureId == END_PACKET_CODE) {
                procedureCode = subProcedureCode;
            }

            // Drops any notification that does not belong to the command the device manager is
            // currently waiting for, including packets that arrive when no command is pending.
            if (dordelixDeviceManager == null || dordelixDeviceManager.getDordelixProcedureCommand() == null || dordelixDeviceManager.getDordelixProcedureCommand().getProcedureCode() != procedureCode) {
                return;
            }

            DordelixProcedureCommand npc = dordelixDeviceManager.getDordelixProcedureCommand();
            // Keeps the raw packet before parsing, so the bytes are available even if parsing
            // below throws.
            npc.setLastRawResponse(characteristic.getValue());

            // Continuation branch: every byte after the four-byte header is reply data.
            if (npc.isResponseContinue()) {
                // For a full 20-byte packet this is 20 - 4 = 16 bytes.
                int responseContinueSize = buffer.limit() - PROCEDURE_HEADER_BYTES_COUNT;
                byte[] responseContinueData = new byte[responseContinueSize];
                buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                buffer.get(responseContinueData);
                // Only the last packet carries the two CRC bytes, which are dropped. A 12-byte end
                // packet holds 8 bytes after the header and appends 6 of them; an end packet
                // holding only the CRC appends nothing and still completes the command.
                if (procedureId == END_PACKET_CODE) {
                    int crcSize = 2;
                    if (responseContinueSize - crcSize > 0) {
                        npc.getResponse().write(Arrays.copyOfRange(responseContinueData, 0, responseContinueSize - crcSize));
                    }
                    npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                    onGetResponse(npc, true);
                } else {
                    // Middle packets append all of their data and leave the command open for
                    // further packets.
                    npc.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                    npc.getResponse().write(responseContinueData);
                }
            } else if (responseSize > PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT) {
                npc.setMultipacketReponseSize(responseSize);
                int responseInitSize = PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT;
                byte[] responseInitData = new byte[responseInitSize];
                buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                buffer.get(responseInitData);
                npc.getResponse().write(responseInitData);
                npc.setResponseIndex();
            } else {

                // Single-packet reply: the size field includes the two CRC bytes. A size of 6
                // copies the 4 data bytes at offsets 4..7 and leaves the CRC at 8..9 out. A size
                // below 2 gives a negative array length, and the exception goes to the catch
                // below.
                int responseSizeSingleFinal = responseSize - PROCEDURE_CRC_BYTES_COUNT;
                byte[] responseSizeSingeFinalData = new byte[responseSizeSingleFinal];
                buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                buffer.get(responseSizeSingeFinalData);

                int expectedResponseSize = npc.getExpectedResponseSize();
                // Only commandHoursCountXY sets a non-zero expected size, and the check runs only
                // for replies of 16 bytes or less. If 24 bytes plus CRC were expected but a 3-byte
                // reply arrives, its single data byte is read as the device's failure status.
                if (expectedResponseSize > 0 && expectedResponseSize != responseSize) {
                    npc.setState(DordelixCommand.DordelixCommandState.ERROR);
                    npc.setError(new DordelixBleError(DordelixBleError.resolveProcedureFailureStatus(responseSizeSingeFinalData[responseSizeSingleFinal - 1] & 0xFF)));
                    onGetResponse(npc, true);
                } else {
                    npc.getResponse().write(responseSizeSingeFinalData);
                    npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                    onGetResponse(npc, true);
                }
            }
        } catch (Exception e) {
            // Any parsing failure is logged and forwarded to the response callback without
            // changing the command's state.
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }

    }


    /**
     * Logs a hex dump of a reply on the executor, so the formatting stays off the thread that
     * delivers the Bluetooth callbacks.
     */
    private class MyThread implements Runnable {
        private DordelixProcedureCommand npc;
        private String prefixTitle;
        private byte[] value;

        MyThread(DordelixProcedureCommand npc, String prefixTitle, byte[] value) {
            this.npc = npc;
            this.prefixTitle = prefixTitle;
            this.value = value;
        }

        @Override
        public void run() {
            try {
                // Any failure while building the log line, such as a missing identifier, is
                // printed and swallowed so the pool thread keeps running.
                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + prefixTitle + EncodingUtils.byteArrayToHexString(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public synchronized void onGetResponse(final DordelixProcedureCommand npc, boolean shouldResetManager) {

        // Replies without a command or device identifier are ignored, and their timeout is not
        // cleared.
        if (npc != null && npc.getDordelixIdentifier() != null) {
            if (responseCallback != null) {
                // The pending command timeout is cleared before any dispatch or error handling.
                responseCallback.onRemoveTimeout();
            }

            if (npc.getState() == DordelixCommand.DordelixCommandState.SUCCESS) {

                // The hex dump is produced only when the SDK is not in debug mode.
                if (!SDKInit.isDebug()) {
                    if (executorService != null) {
                        executorService.execute(new MyThread(npc, " onGetResponse DataHex : ", npc.getResponse().toByteArray()));
                    }
                }

                // Codes without a case here complete silently, and no further request is sent for
                // them.
                switch (npc.getProcedureCode()) {

                    case 2: {
                        getFWVersion(npc);
                        break;
                    }

                    case 35: {
                        getAssetClientId(npc);
                        break;
                    }

                    case 4: {
                        getPeriodCounter(npc);
                        break;
                    }

                    case 40: {
                        getMarkerCount(npc);
                        break;
                    }

                    case 41: {
                        setMarkerCount(npc);
                        break;
                    }

                    case 80: {
                        getApplianceTempXY(npc);
                        break;
                    }

                    case 85: {
                        getMotionCountXY(npc);
                        break;
                    }

                    case 84: {
                        getDoorCountXY(npc);
                        break;
                    }

                }
            } else if (npc.getState() == DordelixCommand.DordelixCommandState.ERROR) {
                // The error stored by onCharacteristicChanged, for example the resolved status of
                // a size mismatch, is passed on as is.
                handleError(npc.getDordelixIdentifier(), npc.getError());
            } else {
                // A command that is neither SUCCESS nor ERROR is reported as UNKNOWN, which also
                // disconnects.
                handleError(npc.getDordelixIdentifier(), new DordelixBleError(DordelixBleError.DordelixBleErrorType.UNKNOWN));
            }
        }

    }


    @Override
    public void onDestroy() {
        // Log level argument 4 is used here, while most other log calls in this class pass 2.
        MyLog.Log.d(TAG, dordelixDeviceManager.getDeviceSerialText() + " onDestroy", 4);

        try {
            // shutdownNow also interrupts any hex-dump logging still running.
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            // Cancels requests still waiting in postDelayed, so no command is executed after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        // After this, notifications are dropped by the context check, and the mHandler and
        // responseCallback checks turn later posts and sends into no-ops. dordelixCallback and
        // dordelixDeviceManager are kept.
        context = null;
        responseCallback = null;
        mHandler = null;
        executorService = null;
    }


    @Override
    public boolean onDisconnect() {
        // If at least one stream reached the payload, it is delivered together with the
        // fullDownload flag and false is returned. Otherwise true is returned and nothing is
        // delivered.
        if (payLoad != null && (payLoad.getAppTemp() != null || payLoad.getDoorCount() != null || payLoad.getMotionCount() != null)) {
            if (responseCallback != null) {
                responseCallback.onDownloadFinish(payLoad, fullDownload);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Decodes the reply bytes as a String in the platform default charset and stores the result on
     * the command's identifier. The user callback is posted to the main thread.
     */
    private void getFWVersion(final DordelixProcedureCommand npc) {

        if (mHandler != null) {
            npc.getDordelixIdentifier().setFWVersion(new String(npc.getResponse().toByteArray()));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dordelixCallback != null) {
                        MyLog.Log.d(TAG, getDordelixIdentifier().getName() + " getFWVersion : " + npc.getDordelixIdentifier().getFWVersion());
                        dordelixCallback.onFWUpdate(getDordelixIdentifier(), npc.getDordelixIdentifier().getFWVersion());
                    }
                }
            });
        }
        // The chain continues to the asset request even when the handler is gone and no callback
        // was posted.
        requestAssetCode();
    }


    /**
     * The asset id is taken from the bytes before the first 0xFF, with zero bytes skipped: 41 42
     * 00 FF gives "AB".
     */
    private void getAssetClientId(DordelixProcedureCommand npc) {
        byte[] buffer = npc.getResponse().toByteArray();
        if (buffer != null) {
            ByteArrayOutputStream byte_aos = new ByteArrayOutputStream();
            boolean asset_adder = false;

            for (int i = 0; i < buffer.length; i++) {
                if (asset_adder && i < buffer.length) {
                    byte_aos.write(buffer[i]);
                }

                // -1 is the signed Java value of byte 0xFF.
                if (buffer[i] == -1) {
                    npc.getDordelixIdentifier().setAssetId(new String(byte_aos.toByteArray()));
                    MyLog.Log.d(TAG, getDordelixIdentifier().getName() + " readAssetClientIdResponse AssetId : " + npc.getDordelixIdentifier().getAssetId(), 2);
                    byte_aos = new ByteArrayOutputStream();
                    asset_adder = true;
                } else if (!asset_adder && buffer[i] != 0) {
                    byte_aos.write(buffer[i]);
                }
            }
            // The client id is copied from the device manager's identifier rather than parsed from
            // this reply.
            npc.getDordelixIdentifier().setClientId(getDordelixIdentifier().getClientId());
            MyLog.Log.d(TAG, getDordelixIdentifier().getName() + " readAssetClientIdResponse ClientId : " + npc.getDordelixIdentifier().getClientId(), 2);

        }
        // The period counter request is sent whether or not the reply could be read.
        requestPeriodCounter();
    }

    private void getPeriodCounter(DordelixProcedureCommand npc) {
        try {
            // The reply is read as unsigned 16-bit values: the first is the 2-minute period
            // counter and the second the hourly counter.
            int[] periodvalues = ProceduresHelper.getUnsignedShortValues(npc.getResponse().toByteArray());
            periods_Counter_2_Minutes = periodvalues[0];
            periods_Counter_1_Hour = periodvalues[1];
            MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " onGetResponse 2 Minutes Periods Counter : " + periods_Counter_2_Minutes, 2);
            MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " onGetResponse 1 Hours Periods Counter : " + periods_Counter_1_Hour, 2);

            // Sub code 12 starts the motion stream, the first of the three streams.
            requestGetMarkerInfo(12);
        } catch (DordelixBleError dordelixBleError) {
            handleError(npc.getDordelixIdentifier(), dordelixBleError);
        }
    }

    /**
     * Terminal failure path: the user is told first, then the device is disconnected, and
     * onDisconnect then decides whether a partial payload is delivered.
     */
    private void handleError(DordelixIdentifier dordelixIdentifier, DordelixBleError dordelixBleError) {

        if (dordelixCallback != null) {
            dordelixCallback.onError(dordelixIdentifier, dordelixBleError);
        }
        if (dordelixDeviceManager != null) {
            dordelixDeviceManager.disconnect(true);
        }

    }


    /**
     * Appends this page to the stream's buffer, then asks the PackageRequest for its next step,
     * which comes back as doRequest or downloadFinish. A failure to store the page is only printed
     * and paging continues.
     */
    private void getMotionCountXY(DordelixProcedureCommand npc) {
        if (packageRequestMotion != null) {
            try {
                packageRequestMotion.saveResponse(npc.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            packageRequestMotion.generateRequest(false);
        }
    }

    /**
     * Motion data uses two bytes per hourly record, so the period start lies length / 2 hours
     * before the capture time, truncated only to the whole minute. 48 bytes captured at
     * 10:37:22.500 give 10:37:00 on the previous day.
     */
    private void setMotionCountPayload(byte[] response) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(response);
        Calendar calendarTemp = (Calendar) calendar.clone();
        entry.setMobileTimeUTC(calendarTemp.getTime());
        calendarTemp.set(Calendar.SECOND, 0);
        calendarTemp.set(Calendar.MILLISECOND, 0);
        calendarTemp.add(Calendar.HOUR_OF_DAY, -(response.length / 2));
        entry.setPeriodTimeUTC(calendarTemp.getTime());

        // The default zone's offset at the period start, converted to minutes: a zone two hours
        // ahead of UTC gives 7200000 / 60000 = 120.
        entry.setUtcOffSet(TimeZone.getDefault().getOffset(entry.getPeriodTimeUTC().getTime()) / 60000);
        payLoad.setMotionCount(entry);

    }


    /**
     * Same paging step as getMotionCountXY, but for the door stream.
     */
    private void getDoorCountXY(DordelixProcedureCommand npc) {
        if (packageRequestDoor != null) {
            try {
                packageRequestDoor.saveResponse(npc.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            packageRequestDoor.generateRequest(false);
        }
    }

    /**
     * Door data uses one byte per hourly record, so 24 bytes move the period start back 24 hours.
     */
    private void setDoorCountPayload(byte[] response) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(response);
        Calendar calendarTemp = (Calendar) calendar.clone();
        entry.setMobileTimeUTC(calendarTemp.getTime());
        calendarTemp.set(Calendar.SECOND, 0);
        calendarTemp.set(Calendar.MILLISECOND, 0);
        calendarTemp.add(Calendar.HOUR_OF_DAY, -(response.length));
        entry.setPeriodTimeUTC(calendarTemp.getTime());

        entry.setUtcOffSet(TimeZone.getDefault().getOffset(entry.getPeriodTimeUTC().getTime()) / 60000);
        payLoad.setDoorCount(entry);
    }


    /**
     * Same paging step as getMotionCountXY, but for the appliance temperature stream.
     */
    private void getApplianceTempXY(DordelixProcedureCommand npc) {
        if (packageRequestApplianceTemp != null) {
            try {
                packageRequestApplianceTemp.saveResponse(npc.getResponse().toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            packageRequestApplianceTemp.generateRequest(false);
        }
    }

    /**
     * The start time goes back by the byte count in minutes. With two bytes per record, 30 records
     * are 60 bytes, and the start moves back 60 minutes.
     */
    private void setApplianceTempPayload(byte[] response) {
        PayLoadEntry entry = new PayLoadEntry();
        entry.setRawData(response);
        Calendar calendarTemp = (Calendar) calendar.clone();
        entry.setMobileTimeUTC(calendarTemp.getTime());
        calendarTemp.set(Calendar.SECOND, 0);
        calendarTemp.set(Calendar.MILLISECOND, 0);
        calendarTemp.add(Calendar.MINUTE, -(response.length));

        entry.setPeriodTimeUTC(calendarTemp.getTime());

        entry.setUtcOffSet(TimeZone.getDefault().getOffset(entry.getPeriodTimeUTC().getTime()) / 60000);
        payLoad.setAppTemp(entry);
    }


    /**
     * The sub code echoed in the command picks the stream. Its marker, read as an unsigned short,
     * becomes the start point of a new PackageRequest together with the matching counter and
     * rollover limit. No request is sent here: further paging is left to the PackageRequest, which
     * gets this object as its callback.
     */
    private void getMarkerCount(DordelixProcedureCommand npc) {
        try {
            int SetMarkerCount = 0;
            if (npc.getSubProcedureCode() == 12) {
                SetMarkerCount = ProceduresHelper.getUnsignedShortValue(npc.getResponse().toByteArray());

                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER MOTION : " + SetMarkerCount + " SubProcedureCode : " + npc.getSubProcedureCode(), 2);
                packageRequestMotion = new PackageRequest(85, ROLLOVER_MAX_LIMIT_1HOURS, SetMarkerCount, periods_Counter_1_Hour, this);
            } else if (npc.getSubProcedureCode() == 11) {
                SetMarkerCount = ProceduresHelper.getUnsignedShortValue(npc.getResponse().toByteArray());
                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER DOOR : " + SetMarkerCount + " SubProcedureCode : " + npc.getSubProcedureCode(), 2);
                packageRequestDoor = new PackageRequest(84, ROLLOVER_MAX_LIMIT_1HOURS, SetMarkerCount, periods_Counter_1_Hour, this);
            } else if (npc.getSubProcedureCode() == 7) {
                SetMarkerCount = ProceduresHelper.getUnsignedShortValue(npc.getResponse().toByteArray());
                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " onGetResponse GET_MARKER APPLIANCE TEMP : " + SetMarkerCount + " SubProcedureCode : " + npc.getSubProcedureCode(), 2);
                packageRequestApplianceTemp = new PackageRequest(80, ROLLOVER_MAX_LIMIT_2MINUTES, SetMarkerCount, periods_Counter_2_Minutes, this);
            }
        } catch (DordelixBleError dordelixBleError) {
            handleError(npc.getDordelixIdentifier(), dordelixBleError);
        }
    }

    /**
     * The marker write reply is a single status byte. 0 finishes the stream named by the sub code,
     * and any other value is resolved to an error that ends the session.
     */
    private void setMarkerCount(DordelixProcedureCommand npc) {
        try {
            int Response = ProceduresHelper.getUnsignedByteValue(npc.getResponse().toByteArray());
            MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + " setMarkerCount SubProcedureCode : " + npc.getSubProcedureCode() + " Response : " + Response, 2);
            if (Response == 0) {
                if (npc.getSubProcedureCode() == 12) {
                    downloadedMotion();
                } else if (npc.getSubProcedureCode() == 11) {
                    downloadedDoor();
                } else if (npc.getSubProcedureCode() == 7) {
                    downloadedApplianceTemp();
                }
            } else {
                npc.setState(DordelixCommand.DordelixCommandState.ERROR);
                npc.setError(new DordelixBleError(DordelixBleError.resolveProcedureFailureStatus(Response)));
                handleError(npc.getDordelixIdentifier(), npc.getError());
            }

        } catch (DordelixBleError dordelixBleError) {
            handleError(npc.getDordelixIdentifier(), dordelixBleError);
        }
    }


    @Override
    public void doRequest(int procedure, int FromCount, int ToCount) {
        commandHoursCountXY(procedure, FromCount, ToCount);
    }


    @Override
    public void downloadFinish(int procedure, int FromCount, boolean hasNewResponse) {
        if (procedure == 85) {
            if (hasNewResponse) {
                if (packageRequestMotion != null && packageRequestMotion.hasData()) {
                    if (markerSet) {
                        // FromCount is the value written back as the new marker for the stream.
                        requestSetMarkerInfo(12, FromCount);
                    } else {
                        downloadedMotion();
                    }

                }
            } else {
                //No More New Data so now lets go and sync the Door Count XY
                requestGetMarkerInfo(11);
            }
        } else if (procedure == 84) {
            if (hasNewResponse) {
                if (packageRequestDoor != null && packageRequestDoor.hasData()) {
                    if (markerSet) {
                        requestSetMarkerInfo(11, FromCount);
                    } else {
                        downloadedDoor();
                    }

                }
            } else {
                //No More New Data so now lets go and Sync the Appliance Temperature Count
                requestGetMarkerInfo(7);
            }
        } else if (procedure == 80) {
            if (hasNewResponse) {
                if (packageRequestApplianceTemp != null && packageRequestApplianceTemp.hasData()) {
                    if (markerSet) {
                        requestSetMarkerInfo(7, FromCount);
                    } else {
                        downloadedApplianceTemp();
                    }
                }
            } else {
                //We are done Download everything
                fullDownload = true;
                if (dordelixDeviceManager != null) {
                    dordelixDeviceManager.disconnect(true);
                }
            }
        }
    }

    /**
     * The stream's collected bytes go into the payload before the PackageRequest is destroyed,
     * because onDestroy may release that buffer. Door (sub 11) comes next.
     */
    private void downloadedMotion() {
        if (packageRequestMotion != null) {
            setMotionCountPayload(packageRequestMotion.getResponse().toByteArray());
            packageRequestMotion.onDestroy();
            packageRequestMotion = null;
        }
        requestGetMarkerInfo(11);
    }

    /**
     * The door stream closes the same way, and the appliance temperature stream (sub 7) comes
     * next.
     */
    private void downloadedDoor() {
        if (packageRequestDoor != null) {
            setDoorCountPayload(packageRequestDoor.getResponse().toByteArray());
            packageRequestDoor.onDestroy();
            packageRequestDoor = null;
        }
        requestGetMarkerInfo(7);
    }

    /**
     * The last stream marks the download as full before the disconnect, so onDisconnect reports a
     * full download.
     */
    private void downloadedApplianceTemp() {
        if (packageRequestApplianceTemp != null) {
            setApplianceTempPayload(packageRequestApplianceTemp.getResponse().toByteArray());
            packageRequestApplianceTemp.onDestroy();
            packageRequestApplianceTemp = null;
        }
        //We are done Download everything
        fullDownload = true;
        if (dordelixDeviceManager != null) {
            dordelixDeviceManager.disconnect(true);
        }
    }


    /**
     * Builds the paged data frame [code][id][00 06][start hi lo][count hi lo][FF FF] with
     * DataOutputStream's big-endian shorts, while replies are parsed little-endian. Procedure 85
     * with start 100 and count 110 becomes 55 id 00 06 00 64 00 6E FF FF and expects (110 - 100) *
     * 2 + 2 = 22 bytes.
     */
    private void commandHoursCountXY(int procedure_code, int startCount, int count) {
        MyLog.Log.d(TAG, "commandHoursCountXY procedure_code : " + procedure_code + " startCount : " + startCount + " count : " + count, 2);
        // Sub code 0, and the expected size turns on the size check in onCharacteristicChanged.
        DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "commandHoursCountXY", getDordelixIdentifier(), procedure_code, 0, getExpectedResponseSize(procedure_code, startCount, count));
        try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

             DataOutputStream writter = new DataOutputStream(ostr)) {

            //Procedure Command
            writter.writeByte(npc.getProcedureCode()); //Procedure Code

            // Message ID
            MessageId++;
            writter.writeByte(MessageId); //Message ID

            // Request Length
            int payload_size = 6;

            // In every frame in this class the length field counts the bytes after the four-byte
            // header, checksum included: here the two 2-byte counts plus the 2 checksum bytes make
            // 6.
            writter.writeShort(payload_size);


            // Initial Count
            writter.writeShort(startCount);

            // Count
            writter.writeShort(count);

            //Payload Checksum Hex (16 bits)
            writter.write(MIDDLE_PACKET_CODE);
            writter.write(MIDDLE_PACKET_CODE);


            npc.setRequest(ostr.toByteArray());


            // Unlike the other requests, this one is sent at once rather than after
            // MULTI_PACKET_REQUEST_DELAY. No progress is reported when responseCallback is null.
            if (responseCallback != null) {
                updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
                responseCallback.onExecuteCommand(npc, defaultCommandTimeout);
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);

            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Maps a procedure code to a localized progress label, and unknown codes to an empty string.
     * It reads resources through context, so a call after onDestroy throws, and the callers' catch
     * blocks handle that.
     */
    private String getProcedureCodeText(int procedureCode) {
        if (procedureCode == 80) {
            return context.getResources().getString(R.string.appliance_temp);
        } else if (procedureCode == 85) {
            return context.getResources().getString(R.string.motion_count);
        } else if (procedureCode == 84) {
            return context.getResources().getString(R.string.door_count);
        } else if (procedureCode == 40) {
            return context.getResources().getString(R.string.get_marker_count);
        } else if (procedureCode == 41) {
            return context.getResources().getString(R.string.set_marker_count);
        } else if (procedureCode == 4) {
            return context.getResources().getString(R.string.get_period_count);
        } else if (procedureCode == 2) {
            return context.getResources().getString(R.string.firmware_version);
        } else if (procedureCode == 35) {
            return context.getResources().getString(R.string.get_asset);
        } else {
            return "";
        }
    }


    @Override
    public synchronized void requestDataDownload() {
        calendar = Calendar.getInstance();
        fullDownload = false;
        requestFirmwareVersion();
    }

    // Fetch Version
    private synchronized void requestFirmwareVersion() {
        MyLog.Log.d(TAG, "requestFirmwareVersion", 2);
        DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "requestFirmwareVersion", getDordelixIdentifier(), 2);

        try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

             DataOutputStream writter = new DataOutputStream(ostr)) {

            //Procedure Command
            writter.writeByte(npc.getProcedureCode()); //Procedure Code


            // Message ID
            MessageId++;
            writter.writeByte(MessageId); //Message ID


            // Payload length
            int payload_size = 2;
            writter.writeShort(payload_size);

            //Payload Checksum Hex (16 bits)
            writter.write(MIDDLE_PACKET_CODE);
            writter.write(MIDDLE_PACKET_CODE);


            npc.setRequest(ostr.toByteArray());


            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null) {
                // The lambda reads responseCallback when it runs. onDestroy cancels it by clearing
                // the handler's queue.
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }


    // AssetCode and ClientCode
    private synchronized void requestAssetCode() {
        MyLog.Log.d(TAG, "requestAssetCode", 2);
        // The asset request sends two zero bytes as its payload, giving a length of 2 + 2 = 4.
        DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "requestAssetCode", getDordelixIdentifier(), 35);

        try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

             DataOutputStream writter = new DataOutputStream(ostr)) {

            //Procedure Command
            writter.writeByte(npc.getProcedureCode()); //Procedure Code


            // Message ID
            MessageId++;
            writter.writeByte(MessageId); //Message ID

            // Payload length
            int payload_size = 4;
            writter.writeShort(payload_size);

            writter.writeShort(0x0000);

            //Payload Checksum Hex (16 bits)
            writter.write(MIDDLE_PACKET_CODE);
            writter.write(MIDDLE_PACKET_CODE);

            npc.setRequest(ostr.toByteArray());

            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null) {
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    // Fetch Period Counter
    private synchronized void requestPeriodCounter() {
        MyLog.Log.d(TAG, "requestPeriodCounter", 2);
        DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "requestPeriodCounter", getDordelixIdentifier(), 4);

        try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

             DataOutputStream writter = new DataOutputStream(ostr)) {

            //Procedure Command
            writter.writeByte(npc.getProcedureCode()); //Procedure Code


            // Message ID
            MessageId++;
            writter.writeByte(MessageId); //Message ID


            // Payload length
            int payload_size = 3;
            writter.writeShort(payload_size);

            // The period counter request sends one byte with the value 1 as its payload.
            writter.write(1);

            //Payload Checksum Hex (16 bits)
            writter.write(MIDDLE_PACKET_CODE);
            writter.write(MIDDLE_PACKET_CODE);

            npc.setRequest(ostr.toByteArray());


            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null) {
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    // Get Marker Info
    private synchronized void requestGetMarkerInfo(int sub_procedure_code) {
        MyLog.Log.d(TAG, "requestGetMarkerInfo : " + sub_procedure_code, 2);
        // The sub code is stored on the command and echoed by the reply, which is how
        // getMarkerCount tells the streams apart.
        DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "requestGetMarkerInfo", getDordelixIdentifier(), 40, sub_procedure_code);

        try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

             DataOutputStream writter = new DataOutputStream(ostr)) {

            //Procedure Command
            writter.writeByte(npc.getProcedureCode()); //Procedure Code


            // Message ID
            MessageId++;
            writter.writeByte(MessageId); //Message ID


            // Payload length
            int payload_size = 3;
            writter.writeShort(payload_size);

            writter.writeByte(npc.getSubProcedureCode());

            //Payload Checksum Hex (16 bits)
            writter.write(MIDDLE_PACKET_CODE);
            writter.write(MIDDLE_PACKET_CODE);

            npc.setRequest(ostr.toByteArray());


            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null) {
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
            }

        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    // Set Marker Info
    private synchronized void requestSetMarkerInfo(int sub_procedure_code, int SetCount) {
        // The marker write is built only after 1000 ms and then sent after another 500 ms, about
        // 1.5 s after downloadFinish. Nothing is sent if the handler is already gone.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyLog.Log.d(TAG, "requestSetMarkerInfo : " + sub_procedure_code, 2);
                    DordelixProcedureCommand npc = new DordelixProcedureCommand("ElstatBleGen1DeviceProtocolManager" + "requestSetMarkerInfo", getDordelixIdentifier(), 41, sub_procedure_code);

                    try (ByteArrayOutputStream ostr = new ByteArrayOutputStream();

                         DataOutputStream writter = new DataOutputStream(ostr)) {

                        //Procedure Command
                        writter.writeByte(npc.getProcedureCode()); //Procedure Code


                        // Message ID
                        MessageId++;
                        writter.writeByte(MessageId); //Message ID

                        // Payload length
                        int payload_size = 5;
                        writter.writeShort(payload_size);

                        writter.writeByte(npc.getSubProcedureCode());

                        // writeShort keeps only the low 16 bits, so the marker cannot exceed
                        // 65535.
                        writter.writeShort(SetCount);

                        //Payload Checksum Hex (16 bits)
                        writter.write(MIDDLE_PACKET_CODE);
                        writter.write(MIDDLE_PACKET_CODE);

                        npc.setRequest(ostr.toByteArray());


                        updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
                        if (mHandler != null && responseCallback != null) {
                            mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
                        }

                    } catch (Exception e) {
                        MyLog.Log.e(TAG, e);
                        if (responseCallback != null) {
                            responseCallback.onException(e);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * The progress value is the message id, so it counts requests rather than a percentage. The
     * title comes from getProcedureCodeText.
     */
    private void updateProgress(int progress, String Title) {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (dordelixCallback != null) {
                    dordelixCallback.onDataProgress(getDordelixIdentifier(), progress, Title);
                }
            });
        }
    }


    /**
     * Bytes per record are 2 for codes 80 and 85 and 1 for 81 to 84 and 86, plus 2 CRC bytes: code
     * 84 from 10 to 34 gives 24 + 2 = 26. Other codes return 0, which turns the size check off.
     */
    private int getExpectedResponseSize(int procedureCode, int startCount, int count) {

        int size = 0;
        if (procedureCode == 80) {
            size = (count - startCount) * 2;
        } else if (procedureCode == 85) {
            size = (count - startCount) * 2;
        } else if (procedureCode == 84) {
            size = (count - startCount);
        } else if (procedureCode == 82) {
            size = (count - startCount);
        } else if (procedureCode == 81) {
            size = (count - startCount);
        } else if (procedureCode == 86) {
            size = (count - startCount);
        } else if (procedureCode == 83) {
            size = (count - startCount);
        } else {
            return 0;
        }

        return size + 2; //2 For CRC
    }

}

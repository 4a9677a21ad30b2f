/*
 * Drives a fixed download sequence over a BLE characteristic and turns the notified packets into a
 * payload. requestDataDownload starts by asking for the configuration. Each successful response
 * handled in onGetResponse queues the next request: the event alarm request when alarm storing is
 * enabled, then the 60 minute data request, after which the device is disconnected.
 * onCharacteristicChanged rebuilds multi-packet responses into the current procedure command held
 * by the device manager, checking the procedure code and the order of message ids. onDisconnect
 * then hands the payload, whole or cut to complete records, to the response callback, while the
 * capture calendar, the payload and the fullDownload flag are shared by all these steps.
 */
package com.dordelix.ble.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import bugfender.sdk.MyLog;

import com.dordelix.ble.DordelixDeviceManager;
import com.dordelix.ble.command.DordelixCommand;
import com.dordelix.ble.command.DordelixProcedureCommand;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.PayLoadEntry;
import com.dordelix.model.device.DordelixControllerConfiguration;
import com.dordelix.sdk.R;
import com.dordelix.sdk.SDKInit;
import com.dordelix.sdk.callback.DordelixCallback;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DordelixBleGen2DeviceProtocolManager implements ProtocolManager {
    /**
     * Bytes per 60 minute record; setData60MinutesPayload steps back one hour for each of these
     * after the leading header bytes.
     */
    public static final int SINGLE_DATA_SIZE = 21;
    /**
     * Leading bytes of a 60 minute response that come before the fixed-size records and are left
     * out when counting them.
     */
    public static final int DATA_EXTRA_HEADER_BYTES_COUNT = 3;
    private static final String TAG = "ElstatBleGen2DeviceProtocolManager";
    /**
     * Timeout in milliseconds handed with each request to onExecuteCommand.
     */
    private int defaultCommandTimeout = 35000; //35 second
    /**
     * Timeout in milliseconds applied again through onUpdateTimeout while a long response is still
     * arriving.
     */
    private int dataCommandTimeout = 15000; //15 second
    /**
     * Collects the event alarm and 60 minute entries of the current download; onDisconnect
     * delivers it.
     */
    private PayLoad payLoad = new PayLoad();
    /**
     * Set only once a 60 minute response holding at least one full record is stored, and cleared
     * by requestDataDownload. While false, onDisconnect tries partial parsing first.
     */
    private boolean fullDownload = false;

    /**
     * Bound to the main looper and used to post progress, firmware callbacks and delayed requests;
     * onDestroy sets it to null.
     */
    private Handler mHandler = null;
    private Context context;
    private DordelixDeviceManager dordelixDeviceManager;
    private ResponseCallback responseCallback;
    private DordelixCallback dordelixCallback;
    /**
     * Time captured by requestDataDownload; payload entries clone it, so every entry of one
     * download carries the same mobile time.
     */
    private Calendar calendar = null;

    /**
     * Latched true on a message id mismatch, so every later continuation packet also triggers a
     * disconnect; only the next first packet of a response resets it.
     */
    private boolean ignorePackets = false;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads are the CPU count minus one, clamped to 1..3: 8 cores give 3 and 1 core gives
     * 1. With the unbounded LinkedBlockingQueue the pool never grows past this core size, so the
     * maximum size has no effect.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Used only to log response hex away from the calling thread; shut down in onDestroy.
     */
    private ExecutorService executorService = null;
    /**
     * Counts requests sent since construction and is posted as the progress value of each request;
     * requestDataDownload does not reset it. Packet progress is posted only when it is above this
     * count.
     */
    private int MessageId = 0;
    /**
     * Every 60th packet index of a response refreshes the timeout.
     */
    private static final int TIMEOUT_UPDATE_AFTER = 60;
    /**
     * Every 10th packet index of a response posts progress.
     */
    private static final int PROGRESS = 10;


    /**
     * Largest payload of one notification. A first packet loses a 4 byte header from it and a
     * continuation packet loses a 1 byte message id.
     */
    private static final int PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH = 20;
    private static final int MESSAGE_LENGTH = 1; // Byte
    private static final int PROCEDURE_HEADER_BYTES_COUNT = 4;
    // Command procedure codes
    private static final int PROCEDURE_GET_CONFIG = 5;
    private static final int PROCEDURE_GET_EVENT_ALARM = 18;
    private static final int PROCEDURE_GET_60_MIN_DATA = 50;
    private static final int PROCEDURE_GET_ASSET_ID = 65;
    private static final int PROCEDURE_SET_ASSET_ID = 81;
    private static final int PROCEDURE_SET_CLIENT_ID = 82;
    /**
     * Delay in milliseconds before each request is handed to onExecuteCommand on the main handler.
     */
    private static final int MULTI_PACKET_REQUEST_DELAY = 500;


    public DordelixBleGen2DeviceProtocolManager(Context context, DordelixDeviceManager dordelixDeviceManager, ResponseCallback responseCallback, DordelixCallback dordelixCallback) {
        // The handler is built from the passed context's main looper before only the application
        // context is kept, so later posts land on the main thread without holding the caller's
        // context.
        mHandler = new Handler(context.getMainLooper());
        this.context = context.getApplicationContext();
        this.dordelixDeviceManager = dordelixDeviceManager;
        this.responseCallback = responseCallback;
        this.dordelixCallback = dordelixCallback;
        executorService = getExecutorService();
    }

    /**
     * Creates the pool used for hex logging; CORE_POOL_SIZE sets its size.
     */
    private ExecutorService getExecutorService() {
        return new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    public Context getContext() {
        return context;
    }

    /**
     * The identifier is read from the device manager on each call, not cached.
     */
    private DordelixIdentifier getDordelixIdentifier() {
        return dordelixDeviceManager.getDevice();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    /**
     * Called for each notification and synchronized with onGetResponse, so a packet and the
     * completion it triggers never interleave. It appends the packet body to the current command's
     * response and completes the command when the expected packet count is reached. Any exception
     * is logged and passed to onException.
     */
    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            if (getContext() != null) {
                final byte[] value;
                if (characteristic.getValue() != null) {
                    if (dordelixDeviceManager != null && dordelixDeviceManager.getDordelixProcedureCommand() != null) {
                        // For an event alarm command with alarm storing enabled, a packet whose
                        // hex text starts with this prefix has its first byte dropped, and the
                        // shorter copy is parsed in its place. Every other packet is parsed as
                        // received.
                        if (EncodingUtils.byteArrayToHexString(characteristic.getValue()).startsWith("001201")
                                && dordelixDeviceManager.getDordelixProcedureCommand().getProcedureCode() == PROCEDURE_GET_EVENT_ALARM
                                && ClientSettings.getInstance().isAlarmStoreEnable()) {
                            value = new byte[characteristic.getValue().length - 1];
                            System.arraycopy(characteristic.getValue(), 1, value, 0, characteristic.getValue().length - 1);
                        } else {
                            value = characteristic.getValue();
                        }
                    } else {
                        value = characteristic.getValue();
                    }
                } else {
                    value = characteristic.getValue();
                }

                // Byte 0 is the procedure code on a first packet but the message id on a
                // continuation packet; on a first packet, byte 1 holds the message id.
                ByteBuffer byteBuffer = ByteBuffer.wrap(value);
                int procedureCode = byteBuffer.get(0) & 0xFF;
                int msgId = byteBuffer.get(1) & 0xFF;

                if (dordelixDeviceManager != null && dordelixDeviceManager.getDordelixProcedureCommand() != null) {
                    DordelixProcedureCommand npc = dordelixDeviceManager.getDordelixProcedureCommand();
                    // The raw packet, after any byte drop above, is kept on the command for every
                    // packet, first or continuation.
                    npc.setLastRawResponse(value);

                    // A command not yet marked as continuing treats this packet as the start of
                    // its response.
                    boolean isResponseStart = !npc.isResponseContinue();     // is First Packet
                    // A first packet is rejected when the procedure code differs, which ends the
                    // command with PROCEDURE_ERROR.
                    if (isResponseStart && procedureCode != npc.getProcedureCode()) {
                        npc.setState(DordelixCommand.DordelixCommandState.ERROR);
                        npc.setError(new DordelixBleError(DordelixBleError.DordelixBleErrorType.PROCEDURE_ERROR));
                        onGetResponse(npc, true);
                        return;
                    }

                    if (isResponseStart) {
                        // Bytes 2..3 hold the total response length, big-endian. With 16 data
                        // bytes in the first packet and 19 in each continuation, a length of 50
                        // leaves 34 bytes and ceil(34/19) = 2 continuations, so 3 packets are
                        // expected. A length of 10 gives a negative remainder and 1 packet.
                        int packetSize = byteBuffer.getShort(2) & 0xFFFF;
                        int sizeInitialResponseSegment = PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT;
                        int sizeContinueResponseSegment = PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - MESSAGE_LENGTH;
                        int numberOfTotalExpectedPackets = packetSize - sizeInitialResponseSegment;
                        // if single packet : Expected Packet == 1
                        // if multiple packet : Expected Packet == 1 + number of continuation packets
                        if (numberOfTotalExpectedPackets <= 0) {
                            npc.setPacketExpectedNumber(1);
                        } else {
                            npc.setPacketExpectedNumber(1 + (int) Math.ceil(numberOfTotalExpectedPackets / (double) sizeContinueResponseSegment));
                            // Only a multi-packet response is put in RECEIVING here; a single
                            // packet goes straight to completion below.
                            npc.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                        }
                        npc.setMultipacketReponseSize(packetSize);
                        npc.setResponseIndex();
                        // The first packet's id from byte 1 becomes the command's current id,
                        // which the continuation ids are compared against.
                        npc.setMsgId(msgId);
                        ignorePackets = false;
                    } else {
                        npc.setResponseIndex();
                        npc.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                        // The previous id is saved before the new one is stored, so the difference
                        // below compares consecutive packets.
                        npc.setLastMsgId(npc.getMsgId());
                        // continuation packets carry the message id in the first byte
                        npc.setMsgId(procedureCode);
                    }

                    // Ids must rise by one and wrap as single bytes: 7 after 6 gives 1, and 0
                    // after 255 gives -255. Any other difference, such as a repeated or skipped
                    // packet, fails.
                    int msgIdDiff = npc.getMsgId() - npc.getLastMsgId();

                    if ((msgIdDiff != 1 && msgIdDiff != -255) || ignorePackets) {
                        ignorePackets = true;
                        // The packet is not appended, so a response that arrived out of order is
                        // never completed from this path.
                        MyLog.Log.e(TAG, "Dordelix device data sequence mismatch, Let's disconnect now");
                        if (dordelixDeviceManager != null) {
                            dordelixDeviceManager.disconnect(true);
                        }
                    } else {
                        int responseIndex = npc.getResponseIndex();
                        byte[] responseSegmentWithoutHeader;

                        if (isResponseStart) {
                            // The header is skipped, 4 bytes on a first packet or 1 byte on a
                            // continuation, and the rest of the notification is appended.
                            responseSegmentWithoutHeader = new byte[byteBuffer.limit() - PROCEDURE_HEADER_BYTES_COUNT];
                            byteBuffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                        } else {
                            responseSegmentWithoutHeader = new byte[byteBuffer.limit() - MESSAGE_LENGTH];
                            byteBuffer.position(MESSAGE_LENGTH);
                        }

                        byteBuffer.get(responseSegmentWithoutHeader);
                        npc.getResponse().write(responseSegmentWithoutHeader);

                        // For example, indexes 0, 60 and 120 refresh the timeout to 15 seconds,
                        // which keeps long responses alive.
                        if (responseIndex % TIMEOUT_UPDATE_AFTER == 0) {
                            if (responseCallback != null) {
                                responseCallback.onUpdateTimeout(dataCommandTimeout);
                            }
                        }
                        if (responseIndex % PROGRESS == 0) {
                            if (responseCallback != null) {
                                // For example, index 20 of 80 expected packets gives 25. Values
                                // over 100, or not above MessageId, are not posted.
                                final int progress = (responseIndex * 100) / npc.getPacketExpectedNumber();
                                if (progress <= 100 && MessageId < progress) {
                                    updateProgress(progress, getProcedureCodeText(npc.getProcedureCode()));
                                }
                            }
                        }
                        // Completion uses the command's own response index, which must reach one
                        // less than the expected count; the response is then processed with
                        // disconnect allowed.
                        if (responseIndex == (npc.getPacketExpectedNumber() - 1)) {
                            npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                            onGetResponse(npc, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        MyLog.Log.d(TAG, dordelixDeviceManager.getDeviceSerialText() + " onDestroy", Log.INFO);
        try {
            // shutdownNow interrupts running logging tasks and drops any queued ones.
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending posts are removed, then references are cleared after the pool stops, so later
        // posts and callbacks find null and are skipped.
        if (mHandler != null) {
            // Passing null removes every pending runnable and message of this handler, delayed
            // requests included.
            mHandler.removeCallbacksAndMessages(null);
        }
        context = null;
        responseCallback = null;
        mHandler = null;
        executorService = null;
    }

    @Override
    public boolean onDisconnect() {
        // Returns false when a payload was delivered to onDownloadFinish and true when nothing
        // was. If any entry exists, the payload is delivered, with a partial 60 minute parse tried
        // first unless a full download already stored one. With no entry, delivery happens only if
        // partial parsing succeeds.
        if (payLoad != null) {
            if (payLoad.getData60Minutes() != null || payLoad.getEventAlarm() != null) {
                if (!fullDownload) {
                    doPartialDataParsing();
                }
                if (responseCallback != null) {
                    responseCallback.onDownloadFinish(payLoad, fullDownload);
                }
                return false;
            } else {
                if (doPartialDataParsing()) {
                    if (responseCallback != null) {
                        responseCallback.onDownloadFinish(payLoad, fullDownload);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delivers whatever complete 60 minute records were received before the connection dropped.
     */
    private boolean doPartialDataParsing() {
        // Acts only while the current command is the 60 minute request. An 87 byte buffer (3 + 4 *
        // 21) is passed on unchanged. A 100 byte buffer is cut to 3 + 4 * 21 = 87 and its trailing
        // 13 bytes are dropped, and a 10 byte buffer fits neither case and returns false. A 3 byte
        // buffer counts as exact, but setData60MinutesPayload then stores nothing for it.
        if (dordelixDeviceManager != null && dordelixDeviceManager.getDordelixProcedureCommand() != null) {
            DordelixProcedureCommand npc = dordelixDeviceManager.getDordelixProcedureCommand();
            try {
                if (npc.getProcedureCode() == PROCEDURE_GET_60_MIN_DATA) {
                    if (npc.getResponse() != null) {
                        /*
                         * (DataBytes-DATA_EXTRA_HEADER_BYTES_COUNT) % SINGLE_DATA_SIZE == 0
                         * aka (DataBytes-3) % 21 == 0
                         * */
                        if ((npc.getResponse().toByteArray().length - DATA_EXTRA_HEADER_BYTES_COUNT) % SINGLE_DATA_SIZE == 0) {
                            npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                            // Passing false keeps get60MinutesData from calling disconnect again
                            // from this disconnect path.
                            onGetResponse(npc, false);
                            return true;
                        } else if (npc.getResponse().toByteArray().length > (SINGLE_DATA_SIZE + DATA_EXTRA_HEADER_BYTES_COUNT)) {
                            int size = ((npc.getResponse().toByteArray().length - DATA_EXTRA_HEADER_BYTES_COUNT) / SINGLE_DATA_SIZE);
                            int factorisedLength = SINGLE_DATA_SIZE * (int) Math.floor(size) + DATA_EXTRA_HEADER_BYTES_COUNT;
                            byte[] factorisedBytes = new byte[factorisedLength];
                            System.arraycopy(npc.getResponse().toByteArray(), 0, factorisedBytes, 0, factorisedLength);
                            // The response buffer is replaced with only the whole records, so any
                            // later read sees the cut data.
                            npc.initResponse();
                            npc.getResponse().write(factorisedBytes);
                            npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                            onGetResponse(npc, false);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
        return false;
    }

    /**
     * Clears the command timeout first. On SUCCESS it logs the response hex on the pool outside
     * debug builds and dispatches by procedure code; success for any other code does nothing more.
     * ERROR reports the command's own error and any other state reports UNKNOWN, each followed by
     * a disconnect through handleError, while commands without an identifier are ignored.
     */
    @Override
    public synchronized void onGetResponse(DordelixProcedureCommand npc, boolean isDisconnectAllow) {
        if (npc != null && npc.getDordelixIdentifier() != null) {
            if (responseCallback != null) {
                responseCallback.onRemoveTimeout();
            }
            if (npc.getState() == DordelixCommand.DordelixCommandState.SUCCESS) {
                if (!SDKInit.isDebug()) {
                    if (executorService != null) {
                        executorService.execute(new MyThread(npc, " onGetResponse DataHex : ", npc.getResponse().toByteArray()));
                    }
                }
                int procedureCode = npc.getProcedureCode();
                switch (procedureCode) {
                    case PROCEDURE_GET_CONFIG:
                        getConfiguration(npc);
                        break;
                    case PROCEDURE_GET_EVENT_ALARM:
                        getEventAlarmData(npc);
                        break;
                    case PROCEDURE_GET_60_MIN_DATA:
                        get60MinutesData(npc, isDisconnectAllow);
                        break;
                }
            } else if (npc.getState() == DordelixCommand.DordelixCommandState.ERROR) {
                handleError(npc.getDordelixIdentifier(), npc.getError());
            } else {
                handleError(npc.getDordelixIdentifier(), new DordelixBleError(DordelixBleError.DordelixBleErrorType.UNKNOWN));
            }
        }
    }

    /**
     * Stores the alarm entry and then moves on to the 60 minute request whatever the alarm data
     * held.
     */
    private void getEventAlarmData(DordelixProcedureCommand npc) {
        getEventAlarmDataPayload(npc == null ? null : npc.getResponse().toByteArray());
        request60MinutesData(); // Request 60 Minutes Data
    }

    private void getEventAlarmDataPayload(byte[] value) {
        // Responses shorter than 5 bytes are replaced by an 11 byte placeholder made of a byte of
        // 1, two zero ints and a zero short, so the payload still gets an alarm entry.
        if (value.length >= 5) {
            PayLoadEntry input = new PayLoadEntry();
            input.setRawData(value);
            input.setMobileTimeUTC(((Calendar) calendar.clone()).getTime());
            // Offset of the default time zone at the capture time, in minutes; an offset of
            // 3,600,000 ms gives 60.
            input.setUtcOffSet(TimeZone.getDefault().getOffset(input.getMobileTimeUTC().getTime()) / (60 * 1000));  //offset minutes
            payLoad.setEventAlarm(input);
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream)) {
                outputStream.writeByte(1);
                outputStream.writeInt(0);
                outputStream.writeInt(0);
                outputStream.writeShort(0);
                MyLog.Log.d(TAG, "NO ALARM DATA : " + EncodingUtils.byteArrayToHexString(byteArrayOutputStream.toByteArray()));
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
            PayLoadEntry input = new PayLoadEntry();
            input.setRawData(byteArrayOutputStream.toByteArray());
            input.setMobileTimeUTC(((Calendar) calendar.clone()).getTime());
            input.setUtcOffSet(TimeZone.getDefault().getOffset(input.getMobileTimeUTC().getTime()) / (60 * 1000));  //offset minutes
            payLoad.setEventAlarm(input);
        }
    }

    /**
     * Disconnects after storing only when the caller allows it; the notification path allows it
     * and the partial path does not.
     */
    private void get60MinutesData(DordelixProcedureCommand npc, boolean isDisconnectAllow) {
        setData60MinutesPayload(npc.getResponse().toByteArray());

        if (dordelixDeviceManager != null && isDisconnectAllow) {
            dordelixDeviceManager.disconnect(true);
        }
    }

    /*
     *
     *  Payload
     * */
    private void setData60MinutesPayload(byte[] value) {
        // Needs at least one header plus one record, 24 bytes. The period time is the captured
        // time with seconds and milliseconds cleared, moved back one hour per record. For example,
        // 87 bytes hold 4 records, so a capture at 10:37:45 gives 06:37:00 while the mobile time
        // keeps 10:37:45.
        if (value.length >= (DATA_EXTRA_HEADER_BYTES_COUNT + SINGLE_DATA_SIZE)) {
            PayLoadEntry minute60 = new PayLoadEntry();
            minute60.setRawData(value);
            Calendar mobileTimeUTC = (Calendar) calendar.clone();
            minute60.setMobileTimeUTC(mobileTimeUTC.getTime());
            mobileTimeUTC.set(Calendar.SECOND, 0);
            mobileTimeUTC.set(Calendar.MILLISECOND, 0);
            mobileTimeUTC.add(Calendar.HOUR_OF_DAY, (-((value.length - DATA_EXTRA_HEADER_BYTES_COUNT) / SINGLE_DATA_SIZE)));
            minute60.setPeriodTimeUTC(mobileTimeUTC.getTime());
            // The offset is taken at the period time, not at the capture time, so it is the offset
            // in force at the start of the covered hours.
            minute60.setUtcOffSet(TimeZone.getDefault().getOffset(minute60.getPeriodTimeUTC().getTime()) / (60 * 1000));  //offset minutes
            payLoad.setData60Minutes(minute60);

            fullDownload = true;
        }
    }

    /**
     * Reports the error on the SDK callback, then disconnects.
     */
    private void handleError(DordelixIdentifier dordelixIdentifier, DordelixBleError error) {
        if (dordelixCallback != null) {
            dordelixCallback.onError(dordelixIdentifier, error);
        }
        if (dordelixDeviceManager != null) {
            dordelixDeviceManager.disconnect(true);
        }
    }

    /*
     * Firmware Version Major.Minor.Build
     * Asset Id
     * Light state, alarm bitmask and parameter values/configs
     * */
    private void getConfiguration(DordelixProcedureCommand npc) {
        // Parses the configuration response by position. Each field after the asset id is read
        // only while enough bytes remain, so a short response leaves the later builder fields
        // unset. A response of 6 bytes or fewer is built from an untouched builder.
        DordelixControllerConfiguration configuration;

        DordelixControllerConfiguration.Builder builder = new DordelixControllerConfiguration.Builder();
        byte[] data = npc.getResponse().toByteArray();

        // The version parts are signed bytes joined with dots, so a byte of 0x81 prints as -127.
        if (data.length > 6) {
            //version //byte0.byte1.byte2
            builder.setFirmwareVersion(data[0] + "." + data[1] + "." + data[2]);
            //bytes 3..6 are skipped
            //asset id from byte 7, null terminated
            int startIndex = 7;
            // assetIdIndex ends on the last asset id byte. It stays 6 when byte 7 is already the
            // terminator, which gives an empty id. For example, bytes 7..9 holding 'A', 'B', 'C'
            // followed by 0 give length 3 and index 9.
            int assetIdIndex = startIndex - 1; // store end index.
            int asset_id_length = 0;
            // The scan also stops at the end of the data, so an id without a terminator runs to
            // the last byte.
            for (int i = startIndex; i < data.length && data[i] != 0x00; i++) { //Null termination to finish.
                asset_id_length++;
                assetIdIndex = i;
            }
            byte[] assetId = new byte[asset_id_length];
            int j = 0;
            for (int i = startIndex; i <= assetIdIndex; i++) {
                assetId[j++] = data[i];
            }
            // The bytes are decoded with the platform default charset.
            builder.setAssetId(new String(assetId));

            //Ligth mode, first byte after the terminator
            int nextStep = assetIdIndex + 2;
            // Two past the last id byte skips the terminator: index 9 gives 11, and an empty id
            // gives 8.
            if (nextStep < data.length) {
                builder.setLigthState(data[nextStep++] > 0x00);
            }
            //instantaneous alarm bitmask
            if (nextStep + 1 < data.length) {
                // Two-byte fields are read big-endian, ByteBuffer's default order, so bytes 0x01,
                // 0x02 give 258.
                builder.setInstantaneousAlarmBitmask(ByteBuffer.wrap(new byte[]{data[nextStep++], data[nextStep++]}).getShort());
            }
            //temperature parameter value
            if (nextStep < data.length) {
                builder.setTemperatureParameterValue(data[nextStep++]);
            }
            //temperature parameter config
            if (nextStep < data.length) {
                builder.setTemperatureParameterConfig(data[nextStep++]);
            }
            //ad parameter value
            if (nextStep < data.length) {
                builder.setAdParamValue(data[nextStep++]);
            }
            //ad parameter config
            if (nextStep < data.length) {
                builder.setAdParamConfig(data[nextStep++]);
            }
            //rsf parameter value
            if (nextStep < data.length) {
                builder.setRsfParamValue(data[nextStep++]);
            }
            //rsf parameter config
            if (nextStep < data.length) {
                builder.setRsfParamConfig(data[nextStep++]);
            }
            //parameter checksum
            if (nextStep + 1 < data.length) {
                builder.setParamChecksum(ByteBuffer.wrap(new byte[]{data[nextStep++], data[nextStep++]}).getShort());
            }
            //trailing two bytes, read but unused
            if (nextStep + 1 < data.length) {
                // Reads two bytes without storing them, only moving nextStep on.
                ByteBuffer.wrap(new byte[]{data[nextStep++], data[nextStep++]}).getShort();
            }
        }

        configuration = builder.build();
        // The command's identifier takes the parsed asset id and firmware version, plus the client
        // id of the device manager's current identifier.
        npc.getDordelixIdentifier().setAssetId(configuration.getAssetId());
        npc.getDordelixIdentifier().setClientId(getDordelixIdentifier().getClientId());
        npc.getDordelixIdentifier().setFWVersion(configuration.getFirmwareVersion());

        if (mHandler != null) {
            // The firmware callback runs on the main thread and reads the version from the
            // command's identifier when it runs.
            mHandler.post(() -> {
                if (dordelixCallback != null) {
                    MyLog.Log.d(TAG, getDordelixIdentifier().getName() + " getFWVersion : " + npc.getDordelixIdentifier().getFWVersion());
                    dordelixCallback.onFWUpdate(getDordelixIdentifier(), npc.getDordelixIdentifier().getFWVersion());
                }
            });
        }

        try {
            // The next step is the event alarm request when alarm storing is enabled, otherwise
            // straight to the 60 minute data.
            if (ClientSettings.getInstance().isAlarmStoreEnable()) {
                requestEventAlarm();
            } else {
                request60MinutesData(); // Request 60 Minutes Data
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }


    @Override
    public void requestDataDownload() {
        // Resets the per-download state before the first request, with a new capture time and
        // fullDownload false. The payload object is kept, not replaced.
        calendar = Calendar.getInstance();
        fullDownload = false;
        requestConfiguration();  // Request configuration
    }

    /**
     * Maps a procedure code to a localized label shown with progress; unknown codes give an empty
     * string.
     */
    private String getProcedureCodeText(int procedure_code) {
        if (procedure_code == PROCEDURE_GET_CONFIG) {
            return getContext().getResources().getString(R.string.get_configuration);
        } else if (procedure_code == PROCEDURE_GET_EVENT_ALARM) {
            return getContext().getResources().getString(R.string.event_alarm);
        } else if (procedure_code == PROCEDURE_GET_60_MIN_DATA) {
            return getContext().getResources().getString(R.string.min_60_data);
        } else if (procedure_code == PROCEDURE_SET_CLIENT_ID) {
            return getContext().getResources().getString(R.string.set_clientid);
        } else if (procedure_code == PROCEDURE_SET_ASSET_ID) {
            return getContext().getResources().getString(R.string.set_assetid);
        } else if (procedure_code == PROCEDURE_GET_ASSET_ID) {
            return getContext().getResources().getString(R.string.get_assetid);
        } else {
            return "";
        }
    }

    /**
     * Procedure 0x05 : get configuration (firmware version, asset id, parameters).
     */
    private synchronized void requestConfiguration() {
        // Builds a 4 byte request of procedure code, a byte of 1 and a zero short, giving 05 01 00
        // 00 here. The request count is posted as progress, and the command is handed to
        // onExecuteCommand after a 500 ms delay on the main thread. Nothing is sent when the
        // handler or response callback is already null.
        MyLog.Log.d(TAG, "requestConfiguration", Log.VERBOSE);
        DordelixProcedureCommand npc = new DordelixProcedureCommand(TAG + "requestConfiguration", getDordelixIdentifier(), PROCEDURE_GET_CONFIG);
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
             DataOutputStream dataOutputStream = new DataOutputStream(stream)) {
            dataOutputStream.writeByte(npc.getProcedureCode());
            MessageId++;
            dataOutputStream.writeByte(1);
            dataOutputStream.writeShort(0);
            npc.setRequest(stream.toByteArray());
            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));

            if (mHandler != null && responseCallback != null)
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Same 4 byte request layout as requestConfiguration, with the event alarm code 18, giving 12
     * 01 00 00 in hex.
     */
    private synchronized void requestEventAlarm() {
        MyLog.Log.d(TAG, "requestEventAlarm", Log.VERBOSE);
        DordelixProcedureCommand npc = new DordelixProcedureCommand(TAG + "requestEventAlarm",getDordelixIdentifier(), PROCEDURE_GET_EVENT_ALARM);
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
             DataOutputStream dataOutputStream = new DataOutputStream(stream)) {
            dataOutputStream.writeByte(npc.getProcedureCode());
            MessageId++;
            dataOutputStream.writeByte(1);
            dataOutputStream.writeShort(0);
            npc.setRequest(stream.toByteArray());
            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null)
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Same request layout again with code 50; its response ends the sequence.
     */
    private synchronized void request60MinutesData() {
        MyLog.Log.d(TAG, "request60MinutesData", Log.VERBOSE);
        DordelixProcedureCommand npc = new DordelixProcedureCommand(TAG + "request60MinutesData",getDordelixIdentifier(), PROCEDURE_GET_60_MIN_DATA);
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
             DataOutputStream dataOutputStream = new DataOutputStream(stream)) {
            dataOutputStream.writeByte(npc.getProcedureCode());
            MessageId++;
            dataOutputStream.writeByte(1);
            dataOutputStream.writeShort(0);
            npc.setRequest(stream.toByteArray());
            updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
            if (mHandler != null && responseCallback != null)
                mHandler.postDelayed(() -> responseCallback.onExecuteCommand(npc, defaultCommandTimeout), MULTI_PACKET_REQUEST_DELAY);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Posts to the main thread and drops the update once onDestroy has cleared the handler.
     */
    private void updateProgress(final int progress, final String procedureCodeText) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dordelixCallback != null) {
                        dordelixCallback.onDataProgress(getDordelixIdentifier(), progress, procedureCodeText);
                    }
                }
            });
        }
    }

    /**
     * Logs a command's response hex on a pool thread, prefixed with the device name; failures are
     * only printed.
     */
    private class MyThread implements Runnable {
        private byte[] value;
        private String prefixTitle;
        private DordelixProcedureCommand npc;

        MyThread(DordelixProcedureCommand npc, String prefixTitle, byte[] value) {
            this.npc = npc;
            this.prefixTitle = prefixTitle;
            this.value = value;
        }

        @Override
        public void run() {
            try {
                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + prefixTitle + EncodingUtils.byteArrayToHexString(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

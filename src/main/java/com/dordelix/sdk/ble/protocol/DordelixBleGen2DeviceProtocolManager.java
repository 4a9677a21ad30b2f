/*
 * Runs a two-request download from a Gen2 device over BLE. requestDataDownload stamps the start
 * time and sends a configuration request, and that reply's parsed values update the device
 * identifier and trigger a request for hourly data. Each request is a 4-byte frame handed to
 * ResponseCallback.onExecuteCommand with a 35-second timeout. onCharacteristicChanged rebuilds
 * each reply from notifications into the response buffer of the command the device manager reports
 * as current, and once enough packets have arrived onGetResponse cancels the timeout and
 * dispatches on procedure code. The hourly reply is stored in the PayLoad and the link is dropped,
 * after which onDisconnect hands the payload to onDownloadFinish; failures go to
 * DordelixCallback.onError and also disconnect.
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
import com.dordelix.sdk.ble.command.DordelixProcedureCodes;
import com.dordelix.sdk.ble.command.DordelixProcedureCommand;
import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.log.MyLog;
import com.dordelix.sdk.model.cloud.PayLoad;
import com.dordelix.sdk.model.cloud.PayLoadEntry;
import com.dordelix.sdk.model.device.DordelixControllerConfiguration;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class DordelixBleGen2DeviceProtocolManager implements ProtocolManager {

    // device data restriction
    private static final int PROCEDURE_HEADER_BYTES_COUNT = 4;
    /**
     * Each notification carries at most 20 bytes: the first spends 4 on a header (procedure code,
     * one further byte, big-endian length) and each later one spends 1, leaving 16 and 19 payload
     * bytes.
     */
    private static final int PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH = 20;

    private final static String TAG = "ElstatBleGen2DeviceProtocolManager";

    /**
     * Passed to onExecuteCommand with every request; onGetResponse cancels it through
     * onRemoveTimeout.
     */
    private int defaultCommandTimeout = 35 * 1000;//milisecond
    /**
     * Collects the hourly data; onDisconnect reports it only once setData60MinutesPayload has
     * filled it.
     */
    private PayLoad payLoad = new PayLoad();
    /**
     * Becomes true only after the hourly reply has been parsed, and is passed along with the
     * payload on disconnect.
     */
    private boolean fullDownload = false;
    /**
     * Bound to the main looper so progress and firmware callbacks reach DordelixCallback on the
     * main thread; null after onDestroy, which silently drops those posts.
     */
    private Handler mHandler = null;
    /**
     * Written as the second byte of each request frame and also used as the length of the prefix
     * skipped on continuation packets.
     */
    private static final int MESSAGE_LENGTH = 1;
    /**
     * Nulled by onDestroy, after which onCharacteristicChanged ignores every notification.
     */
    private Context context = null;
    /**
     * Download start time set by requestDataDownload; setData60MinutesPayload clones it, so
     * requestDataDownload must run first.
     */
    private Calendar calendar = null;
    private static final int MULTI_PACKET_REQUEST_DELAY = 500;

    /**
     * Counts requests over this instance's life and is never reset; the value after each increment
     * is the reported progress step, e.g. 1 for configuration and 2 for hourly data on the first
     * download.
     */
    private int MessageId = 0;
    private DordelixDeviceManager dordelixDeviceManager;
    private ResponseCallback responseCallback;
    private DordelixCallback dordelixCallback;

    public DordelixBleGen2DeviceProtocolManager(Context application, DordelixDeviceManager dordelixDeviceManager,
                                              ResponseCallback responseCallback, DordelixCallback dordelixCallback) {
        mHandler = new Handler(application.getMainLooper());
        this.context = application.getApplicationContext();

        this.dordelixDeviceManager = dordelixDeviceManager;
        this.responseCallback = responseCallback;
        this.dordelixCallback = dordelixCallback;
    }

    private com.dordelix.sdk.model.device.DordelixIdentifier getDordelixIdentifier() {
        return dordelixDeviceManager.getDevice();
    }

    /**
     * Appends one GATT notification to the current command's response; synchronized so two
     * notifications never write the buffer at once. Any exception, including one from a
     * notification shorter than the header it needs, is logged and sent to onException.
     */
    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        try {
            if (context != null) {
                //initiate short buffer to detect procedure and header contents
                ByteBuffer header = ByteBuffer.wrap(characteristic.getValue());
                // Byte 0 of a first packet must echo the request's procedure code.
                int headerError = header.get(0) & 0xFF;
                int headerDATA = header.get(MESSAGE_LENGTH) & 0xFF;

                // Notifications that arrive while no command is current are dropped.
                if (dordelixDeviceManager != null
                        && dordelixDeviceManager.getNexoProcedureCommand() != null) {
                    DordelixProcedureCommand npc = dordelixDeviceManager.getNexoProcedureCommand();

                    //handle all multi packet related protocol
                    boolean firstPacket = !npc.isResponseContinue();

                    // A command not yet continuing a response treats this packet as the first one,
                    // carrying the 4-byte header.
                    if (firstPacket) {

                        //check if current packed are matching the timeout request
                        if (headerError != npc.getProcedureCode()) {
                            // A mismatched code fails the command with PROCEDURE_ERROR, which
                            // onGetResponse turns into onError plus a disconnect.
                            npc.setState(DordelixCommand.DordelixCommandState.ERROR);
                            npc.setError(new DordelixBleError(DordelixBleError.DordelixBleErrorType.PROCEDURE_ERROR));
                            onGetResponse(npc);
                            return;
                        }

                        // Bytes 2 and 3 give the total payload length as an unsigned big-endian
                        // short.
                        int processDataLength = (header.getShort(2) & 0xFFFF);

                        //calculate packet expect number, we know first priority packet already have header 4 bytes
                        int priorityDataRange = processDataLength - PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH + PROCEDURE_HEADER_BYTES_COUNT;

                        //packet is small, no segments
                        if (priorityDataRange <= 0) {
                            // Lengths up to 16 fit in the first packet, e.g. 16 gives 16 - 20 + 4
                            // = 0, so one packet; here the state is not set to RECEIVING.
                            npc.setPacketExpectedNumber(1);
                        } else {
                            // Example: a length of 50 gives 50 - 20 + 4 = 34 bytes beyond the
                            // first packet's 16, so ceil(34 / 19) + 1 = 3 packets, holding 16 + 19
                            // + 19 = 54 bytes.
                            npc.setPacketExpectedNumber((int) Math.ceil(priorityDataRange / 19.0) + 1);
                            npc.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                        }

                        // Records the announced length; completion below is decided by packet
                        // count, not bytes.
                        npc.setMultipacketReponseSize(processDataLength);
                        npc.setResponseIndex();
                    } else {
                        npc.setResponseIndex();
                        npc.setState(DordelixCommand.DordelixCommandState.RECEIVING);
                    }

                    //get bytes based on packet payload type
                    int res_current = npc.getResponseIndex();
                    byte[] temp;

                    // The first packet's payload starts after the 4-byte header and later ones
                    // after a 1-byte prefix, matching the 16 and 19 bytes assumed in the packet
                    // count.
                    if (firstPacket) {
                        //use new header based buffer to get update header remain data
                        temp = new byte[header.limit() - PROCEDURE_HEADER_BYTES_COUNT];
                        ((Buffer) header).position(PROCEDURE_HEADER_BYTES_COUNT);
                    } else {
                        temp = new byte[header.limit() - MESSAGE_LENGTH];
                        ((Buffer) header).position(MESSAGE_LENGTH);
                    }

                    // Copies from the set position to the limit and appends those bytes to the
                    // response stream in arrival order.
                    header.get(temp);
                    npc.getResponse().write(temp);

                    // Completes when the response index equals the expected count minus one, e.g.
                    // index 2 for a 3-packet reply.
                    if (res_current == npc.getPacketExpectedNumber() - 1) {
                        npc.setState(DordelixCommand.DordelixCommandState.SUCCESS);
                        onGetResponse(npc);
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

    /**
     * Drops the references that notifications and main-thread posts depend on; dordelixCallback
     * and the device manager are kept.
     */
    @Override
    public void onDestroy() {
        MyLog.Log.d(TAG, dordelixDeviceManager.getDeviceSerialText() + " onDestroy", 4);
        this.context = null;
        responseCallback = null;
        mHandler = null;
    }

    /**
     * Reports the payload and returns false only when hourly data was captured; otherwise returns
     * true without notifying anyone.
     */
    @Override
    public boolean onDisconnect() {
        if (payLoad != null
                && payLoad.getData60Minutes() != null) {
            if (responseCallback != null) {
                responseCallback.onDownloadFinish(payLoad, fullDownload);
            }
            return false;
        }
        return true;
    }

    /**
     * Write results are ignored; command progress is driven by notifications and the callback's
     * timeout.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    /**
     * Final step for a command: cancels its timeout first, then branches on state. Commands
     * without an identifier are ignored here, so their timeout is left running.
     */
    private synchronized void onGetResponse(final DordelixProcedureCommand npc) {
        if (npc != null
                && npc.getDordelixIdentifier() != null) {

            if (responseCallback != null) {
                responseCallback.onRemoveTimeout();
            }

            if (npc.getState() == DordelixCommand.DordelixCommandState.SUCCESS) {
                // The hex dump of the full response is logged on the thread pool so it stays off
                // the calling thread.
                new MyThread(npc, " onGetResponse DataHex : ", npc.getResponse().toByteArray()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // Only codes 5 and 50 are followed up; any other successful code ends the sequence
                // here without a disconnect.
                switch (npc.getProcedureCode()) {
                    case 5:
                        getConfiguration(npc);
                        break;
                    case 50:
                        get60MinutesData(npc);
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
     * Last step of the download: stores the hourly data, marks the download full and disconnects
     * so that onDisconnect can report the payload.
     */
    private void get60MinutesData(DordelixProcedureCommand npc) {
        setData60MinutesPayload(npc.getResponse().toByteArray());

        fullDownload = true;
        if (dordelixDeviceManager != null) {
            dordelixDeviceManager.disconnect(true);
        }
    }

    /**
     * Responses under 24 bytes are dropped, leaving the payload without hourly data, so
     * onDisconnect then returns true without reporting.
     */
    private void setData60MinutesPayload(byte[] rawBytes) {
        if (rawBytes.length >= 24) {
            PayLoadEntry payLoadEntry = new PayLoadEntry();
            payLoadEntry.setRawData(rawBytes);
            // Cloning keeps the stored start time unchanged; the mobile time is read before this
            // same clone is truncated below.
            Calendar mobileUTC = (Calendar) calendar.clone();
            payLoadEntry.setMobileTimeUTC(mobileUTC.getTime());

            // Same object as mobileUTC, not a copy; getTime above already returned a separate
            // Date.
            Calendar deviceUTC = mobileUTC;
            deviceUTC.set(Calendar.SECOND, 0);
            deviceUTC.set(Calendar.MILLISECOND, 0);
            // Byte.SIZE / 4 * 10 + 1 is 21, so the period start is the download minute moved back
            // one hour per 21 bytes after the first 3, e.g. 24 bytes gives 21 / 21 = 1 hour and 50
            // bytes gives 47 / 21 = 2 hours by integer division.
            deviceUTC.add(Calendar.HOUR_OF_DAY, -((rawBytes.length - 3) / (Byte.SIZE / 4 * 10 + 1)));
            payLoadEntry.setPeriodTimeUTC(deviceUTC.getTime());

            // Offset of the phone's default time zone at the period start, in minutes, e.g.
            // 7200000 ms becomes 120.
            int utcOffsetMinute = TimeZone.getDefault().getOffset(payLoadEntry.getPeriodTimeUTC().getTime()) / 60000;
            payLoadEntry.setUtcOffSet(utcOffsetMinute);
            payLoad.setData60Minutes(payLoadEntry);
        }
    }

    /**
     * A failed command ends the session: the app is told first, then the link is dropped.
     */
    private void handleError(DordelixIdentifier DordelixIdentifier, DordelixBleError DordelixBleError) {
        if (dordelixCallback != null) {
            dordelixCallback.onError(DordelixIdentifier,DordelixBleError);
        }
        if (dordelixDeviceManager != null) {
            dordelixDeviceManager.disconnect(true);
        }
    }

    /**
     * Parses the configuration reply, writes firmware version and asset id onto the command's
     * identifier, tells the app the firmware version on the main thread, then always moves on to
     * the hourly request, even when the reply was too short to parse.
     */
    private void getConfiguration(final DordelixProcedureCommand npc) {
        DordelixControllerConfiguration.Builder builder = new DordelixControllerConfiguration.Builder();
        byte[] response = npc.getResponse().toByteArray();
        // Replies of 6 bytes or fewer skip parsing, so the configuration is built with no field
        // set.
        if (response.length > 6) {
            // asset id starts after the firmware version bytes
            int startOffset = 6;
            int endOffSet = startOffset;
            // Bytes 0 to 2 form the firmware version from signed byte values, e.g. 1, 4, 12 gives
            // "1.4.12"; bytes 3 to 5 are skipped.
            String readingData = String.valueOf(response[0])
                    + "."
                    + response[1]
                    + "."
                    + response[2];

            builder.setFirmwareVersion(readingData);

            // The asset id runs from offset 6 up to a zero byte, which must be present in the
            // reply.
            while (response[endOffSet] != 00) {
                endOffSet++;
            }

            byte[] fwData = new byte[endOffSet - startOffset];
            for (int i = 0; i < fwData.length; i++) {
                fwData[i] = response[startOffset++];
            }

            // Decoded with the platform default charset.
            builder.setAssetId(new String(fwData));

            // Pre-increment steps past the zero terminator, e.g. asset "AB" at offsets 6 and 7
            // with the zero at 8 puts the light byte at 9; each later field is read only if enough
            // bytes remain, so a short reply leaves the trailing fields unset.
            if (++endOffSet < response.length) {
                builder.setLigthState(response[endOffSet++] > 0);
            }

            // Two bytes read big-endian, the ByteBuffer default, e.g. 0x00 0x05 gives 5.
            if (endOffSet + 1 < response.length) {
                byte[] lsb = new byte[]{response[endOffSet++], response[endOffSet++]};
                builder.setInstantaneousAlarmBitmask(ByteBuffer.wrap(lsb).getShort());
            }

            if (endOffSet < response.length) {
                builder.setTemperatureParameterValue(response[endOffSet++]);
            }

            if (endOffSet < response.length) {
                builder.setTemperatureParameterConfig(response[endOffSet++]);
            }

            if (endOffSet < response.length) {
                builder.setAdParamValue(response[endOffSet++]);
            }

            if (endOffSet < response.length) {
                builder.setAdParamConfig(response[endOffSet++]);
            }

            if (endOffSet < response.length) {
                builder.setRsfParamValue(response[endOffSet++]);
            }

            if (endOffSet < response.length) {
                builder.setRsfParamConfig(response[endOffSet++]);
            }

            if (endOffSet + 1 < response.length) {
                byte[] lsb = new byte[]{response[endOffSet++], response[endOffSet++]};
                builder.setParamChecksum(ByteBuffer.wrap(lsb).getShort());
            }

            if (endOffSet + 1 < response.length) {
                byte[] lsb = new byte[]{response[endOffSet++], response[endOffSet++]};
                ByteBuffer.wrap(lsb).getShort();
            }
        }

        DordelixControllerConfiguration DordelixControllerConfiguration = builder.build();
        npc.getDordelixIdentifier().setAssetId(DordelixControllerConfiguration.getAssetId());
        npc.getDordelixIdentifier().setFWVersion(DordelixControllerConfiguration.getFirmwareVersion());

        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dordelixCallback != null) {
                        dordelixCallback.onFWUpdate(getDordelixIdentifier(), npc.getDordelixIdentifier().getFWVersion());
                    }
                }
            });
        }

        request60MinutesData();
    }

    /**
     * Stamps the start time used for the hourly period, then begins with configuration; the hourly
     * request follows only from a parsed configuration reply.
     */
    @Override
    public void requestDataDownload() {
        calendar = Calendar.getInstance();
        requestConfiguration();
    }

    /**
     * Label for progress updates; codes other than the two requests map to an empty string.
     */
    private String getProcedureCodeText(int Procedure_CODE) {
        if (Procedure_CODE == DordelixProcedureCodes.Gen2.GET_CONFIGURATION) {
            return context.getResources().getString(R.string.get_configuration);
        } else if (Procedure_CODE == DordelixProcedureCodes.Gen2.GET_60_M_DATA) {
            return context.getResources().getString(R.string.min_60_data);
        }

        return "";
    }

    /**
     * The frame is [procedure code, 1, 0, 0]: 4 bytes with a zero length field, so the request
     * carries no payload.
     */
    private synchronized void requestConfiguration() {
        MyLog.Log.d(TAG, "requestConfiguration", 2);

        DordelixProcedureCommand npc = new DordelixProcedureCommand(
                "ElstatBleGen2DeviceProtocolManager" + "requestConfiguration",
                getDordelixIdentifier(),
                DordelixProcedureCodes.Gen2.GET_CONFIGURATION);

        try {
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();
            try (DataOutputStream outputStream = new DataOutputStream(cmd)) {
                outputStream.writeByte(npc.getProcedureCode());
                // Incremented before sending, even when no callback is set to send the frame.
                MessageId++;
                outputStream.writeByte(MESSAGE_LENGTH);
                outputStream.writeShort(0);//16 tx size
                npc.setRequest(cmd.toByteArray());

                if (responseCallback != null) {
                    updateProgress(MessageId, getProcedureCodeText(npc.getProcedureCode()));
                    // Sending and timing out belong to the callback; without one the frame is
                    // built but never sent.
                    responseCallback.onExecuteCommand(npc, defaultCommandTimeout);
                }
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
                if (responseCallback != null) {
                    responseCallback.onException(e);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Same 4-byte frame as requestConfiguration with the hourly-data code; called only from
     * getConfiguration after a configuration reply.
     */
    private synchronized void request60MinutesData() {
        MyLog.Log.d(TAG, "request60MinutesData", 2);
        DordelixProcedureCommand npc = new DordelixProcedureCommand(
                "ElstatBleGen2DeviceProtocolManager" + "request60MinutesData",
                getDordelixIdentifier(),
                DordelixProcedureCodes.Gen2.GET_60_M_DATA);

        try {
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();
            try (DataOutputStream dataOutputStream = new DataOutputStream(cmd)) {
                dataOutputStream.writeByte(npc.getProcedureCode());
                MessageId++;
                dataOutputStream.writeByte(MESSAGE_LENGTH);
                dataOutputStream.writeShort(0);//16 tx size
                npc.setRequest(cmd.toByteArray());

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
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
    }

    /**
     * Posts to the main thread so onDataProgress runs there; skipped after onDestroy.
     */
    private void updateProgress(final int MessageId, final String name) {

        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dordelixCallback != null) {
                        dordelixCallback.onDataProgress(getDordelixIdentifier(), MessageId, name);
                    }
                }
            });
        }
    }

    /**
     * Logs the device name, a prefix and the response hex in the background; exceptions are
     * printed rather than thrown.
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
                MyLog.Log.d(TAG, npc.getDordelixIdentifier().getName() + prefixTitle + EncodingUtils.byteArrayToHexString(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

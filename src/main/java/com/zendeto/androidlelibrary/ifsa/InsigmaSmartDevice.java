/*
 * Drives one Bluetooth LE smart device by turning requests into command packets: full or paged
 * event download, image transfer, clock setting, beacon frame settings, remote commands and two
 * firmware-upgrade flows. executeCommand queues each packet on a main-looper Handler and hands it
 * to a SmartDeviceManager. Replies return through the SmartDeviceCallback methods, chiefly onData
 * and onCommandData, which clear the pending timeout runnable, choose the next command of a chain
 * (erase then clock set, next event page, next firmware packet) and report to SmartCallback, often
 * after a 2 s delay. Shared fields hold the running command, the remote command ids, the paging
 * indices and the upgrade counters, so one chain of each kind should run at a time. A command sent
 * with a positive timeout arms cancelCommand, which either reports a pending remote command as
 * timed out or drops the link, and onDestroy releases the manager and nulls the fields that later
 * calls check.
 */
package com.zendeto.androidlelibrary.ifsa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.ifsa.model.RemoteCommand;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both the device-link and the scanner callbacks, so one object receives command
 * replies and, after a device is put into DFU mode, the scan results that locate it.
 */
@SuppressWarnings({"ConstantConditions", "unused"})

public final class InsigmaSmartDevice implements SmartDeviceCallback, ScannerCallback {
    private static final String TAG = InsigmaSmartDevice.class.getName();
    // Highest event index a device holds; used as the end of a page when the device's current
    // event index has fallen below the last-read index.
    private final int totalNumberOfEventInDevice = 13568;
    // The same page-end bound for the six device types checked in downloadPartialEvent.
    private final int totalNumberOfEventsInSollatekDevice = 13056;
    private Context context = null;
    private SmartDevice smartDevice = null;
    private SmartCallback smartCallback = null;
    private SmartDeviceManager smartDeviceManager = null;
    // Timeouts in milliseconds passed to postDelayed for cancelCommand: erase, data fetch, remote
    // commands and each hub firmware packet; a value of zero or less given to executeCommand arms
    // no timeout at all.
    private int eraseDataTimeout = 5000;
    private int fetchDataTimeout = 20000;
    private int remoteCommandTimeout = 20000;
    private int directDFUTimeout = 5000;
    // Page size for paged event download; set by the public downloadPartialEvent and reused by
    // showCommandData to request the next page once the last-read index has been updated.
    private int numberOfEventInSinglePage = 0;
    private int totalEventPerPage = 0;
    // End index of the most recent READ_EVENT_X_TO_Y request; written back to the device as the
    // new last-read event index when that page's data arrives.
    private int modifiedEventIndex = 0;
    // Filled from the EVENT_COUNT reply in showCommandData; currentEventIndex is the device's
    // newest index and lastEventIndex the last one already read.
    private int currentEventIndex = 0;
    private int lastEventIndex = 0;
    // Bytes of this phone's Wi-Fi MAC address as decoded by Utils, placed at the head of every
    // remote-command result; an empty array when the lookup throws.
    private byte[] hubMacAddressHex = null;
    private boolean isSTMDFUInProgress = false;
    // Set only by eraseAllEvents, so an ERASE_EVENT_DATA reply reports onEraseAllEvents just for a
    // user-requested erase and not for the erase chained after a download; cleared once reported.
    private boolean isEraseAllEventsClick = false;
    // Assigned when a queued command actually runs on the handler, not when it is requested; read
    // by the timeout runnable and by onDataProgress.
    private Commands mCurrentCommand = null;
    // Main-looper handler that every send, timeout and delayed callback goes through; nulled by
    // onDestroy, after which executeCommand sends nothing.
    private Handler mHandler;
    // Timeout runnable armed by executeCommand, onDataProgress and onImageDownload and removed by
    // each reply. When a remote command is pending it is reported as a timed-out failure and the
    // link stays up; otherwise the device is disconnected.
    private Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "cancelCommand");
            MyBugfender.Log.d(TAG, (mCurrentCommand == null ? "cancelCommand" : (mCurrentCommand.toString() + ": Timed out")));

            if (!isCancelRemoteCommand(mCurrentCommand)) {
                disconnect();
            }
        }
    };
    // Command index of the remote command in progress, 0 when none; reply handlers compare a
    // reply's command index with it to decide whether the reply closes that remote command.
    private int commandId = 0;
    // Server-side id taken from the RemoteCommand and copied into the result record; cleared
    // together with commandId by sendRemoteCommandCallback.
    private int smartDeviceCommandId = 0;
    // Firmware image for the hub upgrade flow, sent in 16-byte pages by requestDFUDataPacket.
    private byte[] firmwareDataToSend = null;
    // totalRequests is the number of 16-byte pages in firmwareDataToSend; initDirectDFUPageNo is
    // the 1-based number of the last page sent, 0 before the first.
    private int totalRequests = 0, initDirectDFUPageNo = 0;
    // stmDfuPacketSequence is 0 until the header packet is sent and 1 afterwards;
    // stmOffsetPosition counts firmware bytes already sent in 20-byte chunks.
    private int stmDfuPacketSequence = 0, stmOffsetPosition = 0;
    private byte[] stmFirmwareDataToSend = null;
    // Scanner that looks for devices in DFU mode after SET_DEVICE_IN_DFU, reporting through
    // onDeviceFound.
    private BluetoothLeScanner mScanner = null;

    // The handler is bound to the context's main looper so sends and callbacks run on that thread.
    // The manager gets this object as its callback, so all link events and replies arrive here.
    public InsigmaSmartDevice(Context mContext, SmartDevice device, SmartCallback smartCall) {
        mHandler = new Handler(mContext.getMainLooper());
        context = mContext;
        smartDevice = device;
        smartCallback = smartCall;
        smartDeviceManager = new SmartDeviceManager(mContext, this, true);

        // Any failure while reading or decoding the Wi-Fi MAC leaves an empty array, so
        // getRemoteCommandResult writes no hub address bytes instead of failing.
        try {
            hubMacAddressHex = Utils.hexToBytes(Utils.getWIFIMacAddress(mContext));
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            hubMacAddressHex = new byte[0];
        }

        mScanner = new BluetoothLeScanner("IFSA", InsigmaSmartDevice.this, mContext, false, false);
    }

    // Both state queries return false once onDestroy has released the manager.
    public boolean isConnected() {
        if (smartDeviceManager != null) {
            return smartDeviceManager.isConnected();
        }
        return false;
    }

    public boolean isReady() {
        if (smartDeviceManager != null) {
            return smartDeviceManager.isReady();
        }
        return false;
    }

    // Connecting is asynchronous: the result arrives later through onConnect or onDisconnect.
    // Nothing happens when the device or context has been released by onDestroy, and the password
    // is stored on the device object before the manager connects.
    public synchronized void connectDevice(String password) {
        MyBugfender.Log.d(TAG, "connectDevice");

        if (smartDevice != null && context != null) {
            smartDevice.setPassword(password);

            MyBugfender.Log.d(TAG, "Connecting to:" + smartDevice.getSerialNumber());

            if (smartDeviceManager != null) {
                smartDevice.setPassword(password);
                smartDeviceManager.connect(smartDevice);
            }
        }
    }

    public synchronized void disconnectDevice() {
        disconnect();
    }

    // Returns false, not true, when there is no manager, so after onDestroy the object reports
    // itself neither connected nor disconnected.
    public synchronized boolean isDisconnected() {
        if (smartDeviceManager != null) {
            return smartDeviceManager.isDisconnected();
        }
        return false;
    }

    public synchronized boolean isEventDataAvailable() {
        MyBugfender.Log.d(TAG, "isEventDataAvailable");

        if (smartDevice != null) {
            return smartDevice.isEventDataAvailable();
        }
        return false;
    }

    // Starts or continues a paged event download. The page size is stored and EVENT_COUNT is sent;
    // showCommandData reads the reply's current and last-read indices and calls the private
    // overload, which requests one page. Each page's data reaches onData, which writes the page
    // end back as the last-read index, and that update's success reply calls this method again, so
    // the loop repeats until both indices are equal.
    public synchronized void downloadPartialEvent(int noOfEventsToRead) {
        numberOfEventInSinglePage = noOfEventsToRead;
        totalEventPerPage = noOfEventsToRead;
        executeCommand(Commands.EVENT_COUNT, null, fetchDataTimeout);
    }

    // Chooses the next page from the device indices, or finishes. Equal indices mean everything is
    // read; a current index above the last-read index gives a page inside that gap; a current
    // index below it gives a page ending no later than the device's capacity.
    private void downloadPartialEvent(int currentEventIndex, int lastEventIndex) {

        if (currentEventIndex >= lastEventIndex) {
            if (currentEventIndex == lastEventIndex) {
                Log.d(TAG, "downloadPartialEvent: completed.");

                // Erasing after the final page also leads to a clock set, because the
                // ERASE_EVENT_DATA reply in onCommandData always sends one.
                executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);

                if (mHandler != null) {
                    // The completion report is delayed 2 s and carries null lists with the final
                    // flag true, so a caller can tell it apart from the per-page reports made by
                    // onData, whose final flag is false.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (smartCallback != null) {
                                smartCallback.onPartialDataDownloaded(true, null, null, true);
                            }
                        }
                    }, 2000);
                }

            } else {
                // The page ends at the current index or one page past the last-read index,
                // whichever comes first. Example: current 250, last 100, page 64 gives 150 unread,
                // so events 101 to 164 are requested; with current 120 only 20 are unread and 101
                // to 120 are requested.
                int totalUnreadEvents = (currentEventIndex - lastEventIndex);

                int newLastEventIndex;

                if (totalUnreadEvents < numberOfEventInSinglePage) {
                    newLastEventIndex = (lastEventIndex + totalUnreadEvents);
                } else {
                    newLastEventIndex = (lastEventIndex + numberOfEventInSinglePage);
                }

                Log.d(TAG, "downloadPartialEvent: currentEventIndex => " + currentEventIndex + " lastEventIndex => " + lastEventIndex + " totalUnreadEvents => " + totalUnreadEvents + " numberOfEventInSinglePage => " + numberOfEventInSinglePage);

                downloadDataFromXToY(lastEventIndex + 1, newLastEventIndex);
            }

        } else {
            // Here totalUnreadEvents holds the page's end index, not a count. Example: last-read
            // 13500 and page 100 on a type not listed below gives 13600, above 13568, so events
            // 13501 to 13568 are requested.
            int totalUnreadEvents;

            // These six types hold fewer events, so their pages are capped at 13056 instead of
            // 13568.
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4) {

                if ((lastEventIndex + numberOfEventInSinglePage) > totalNumberOfEventsInSollatekDevice) {
                    totalUnreadEvents = totalNumberOfEventsInSollatekDevice;
                } else {
                    totalUnreadEvents = (lastEventIndex + numberOfEventInSinglePage);
                }
            } else {
                if ((lastEventIndex + numberOfEventInSinglePage) > totalNumberOfEventInDevice) {
                    totalUnreadEvents = totalNumberOfEventInDevice;
                } else {
                    totalUnreadEvents = (lastEventIndex + numberOfEventInSinglePage);
                }
            }

            downloadDataFromXToY(lastEventIndex + 1, totalUnreadEvents);
        }
    }

    // The request is one leading byte 1 followed by the start and end indices written with
    // BinaryReader.writeUInt16. The end index is kept in modifiedEventIndex before sending because
    // onData reads it to update the last-read index. No timeout is armed here; onDataProgress arms
    // one while the page's packets arrive.
    private void downloadDataFromXToY(int startEventIndex, int lastIndex) {
        try {
            Commands cmd = Commands.READ_EVENT_X_TO_Y;
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            Log.d(TAG, "downloadDataFromXToY: startEventIndex => " + startEventIndex + " lastIndex => " + lastIndex);

            os.write(1);
            BinaryReader.writeUInt16(os, startEventIndex);
            BinaryReader.writeUInt16(os, lastIndex);
            modifiedEventIndex = lastIndex;

            byte[] data = os.toByteArray();

            Log.d(TAG, "downloadDataFromXToY: request => " + Utils.bytesToHex(data));

            executeCommand(cmd, data, -1);

        } catch (IOException e) {
            // Only an IOException from the stream writes is caught; the request is then not sent
            // and the paging loop stops.
            e.printStackTrace();
        }
    }

    // MODIFY_LAST_READ_EVENT_INDEX is one of the commands writeByte encodes as the low then the
    // high byte of an int, so indices up to 65535 fit: 164 becomes A4 00. If encoding fails
    // nothing is sent and the paging loop ends.
    private void updateLastReadIndexCommand() {
        @SuppressWarnings("rawtypes")
        Class[] commandTypes = {Short.class};
        Commands cmd = Commands.MODIFY_LAST_READ_EVENT_INDEX;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (!writeByte(commandTypes[0], null, os, cmd, null, false, String.valueOf(modifiedEventIndex))) {
            return;
        }
        byte[] data = os.toByteArray();
        Log.d(TAG, "updateLastReadIndexCommand: data => " + Utils.bytesToHex(data));
        executeCommand(cmd, data, -1);
    }

    // Full download: READ_AVAILABLE_UNREAD_EVENT first returns a record count to onCommandData,
    // then the records to onData, which erases the device's events and reports them 2 s later; an
    // empty or failed result sets the device clock and reports false instead.
    public synchronized void downloadData() {
        MyBugfender.Log.d(TAG, "downloadData");
        executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
    }

    // No cancel command is sent to the device; dropping the link is how the download stops, and
    // the pending timeout is cleared on the way.
    public synchronized void cancelDownloadData() {
        MyBugfender.Log.d(TAG, "cancelDownloadData");

        disconnect();
    }

    // The flag must be set before sending so that the ERASE_EVENT_DATA reply knows to call
    // onEraseAllEvents.
    public synchronized void eraseAllEvents() {
        MyBugfender.Log.d(TAG, "eraseAllEvents");
        isEraseAllEventsClick = true;
        executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);
    }

    // Does nothing once the manager has been released.
    public synchronized void setClockTime() {
        if (smartDeviceManager != null) {
            setDeviceTime();
        }
    }

    // Sends the interval written by BinaryReader.writeUInt16 with no timeout; any failure is only
    // logged.
    private synchronized void setAdvertisementInterval(int interval) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            BinaryReader.writeUInt16(os, interval);

            executeCommand(Commands.SET_INTERVAL, os.toByteArray(), -1);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the power is sent as one
    // byte: -4 becomes FC.
    private synchronized void setTransmitPower(int power) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(power);

            executeCommand(Commands.SET_GLOBAL_TX_POWER, os.toByteArray(), -1);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    private synchronized void setBeaconFrameType(boolean uid, boolean url, boolean tlm, boolean ibeacon) {
        try {
            // A firmware number that is not a decimal number makes Float.parseFloat throw, and the
            // catch only logs it.
            boolean isPowerSupported = Utils.isPowerSavingModeFramesSupported(smartDevice.getSmartDeviceType(), Float.parseFloat(smartDeviceManager.getFirmwareNumber()));

            if (!isPowerSupported) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(1);
                os.write(1);
                os.write(uid ? 1 : 0);
                os.write(url ? 1 : 0);
                os.write(tlm ? 1 : 0);
                os.write(ibeacon ? 1 : 0);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // The SET_EDDYSTONE packet starts with bytes 1 and 1 followed by one 0 or 1 flag per frame
    // type. Firmware that supports power-saving frames, as judged by Utils from the type and
    // firmware number, gets four more flags, 10 bytes in all instead of 6. Example: all flags true
    // on such firmware gives ten bytes of 01.
    private synchronized void setBeaconFrameType(boolean uid, boolean url, boolean tlm, boolean ibeacon, boolean normalModeStatus, boolean googleFenceStatus, boolean googlePowerStatus, boolean lumenStatus) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // A firmware number that is not a decimal number makes parseFloat throw here, so
            // nothing is sent and the error is only logged.
            boolean isPowerSupported = Utils.isPowerSavingModeFramesSupported(smartDevice.getSmartDeviceType(), Float.parseFloat(smartDeviceManager.getFirmwareNumber()));

            if (!isPowerSupported) {
                os.write(1);
                os.write(1);
                os.write(uid ? 1 : 0);
                os.write(url ? 1 : 0);
                os.write(tlm ? 1 : 0);
                os.write(ibeacon ? 1 : 0);
            } else {
                os.write(1);
                os.write(1);
                os.write(uid ? 1 : 0);
                os.write(url ? 1 : 0);
                os.write(tlm ? 1 : 0);
                os.write(ibeacon ? 1 : 0);
                os.write(normalModeStatus ? 1 : 0);
                os.write(googleFenceStatus ? 1 : 0);
                os.write(googlePowerStatus ? 1 : 0);
                os.write(lumenStatus ? 1 : 0);
            }

            executeCommand(Commands.SET_EDDYSTONE, os.toByteArray(), -1);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // Forwards to updateEddystoneIbeaconUUID, which builds and sends the packet.
    private synchronized void setiBeaconUUID(String uuids) {
        updateEddystoneIbeaconUUID(uuids);
    }

    // The packet is 2, 1, then the UUID's hex digits with dashes removed, decoded by Utils into
    // bytes; a standard 36-character UUID gives 16 bytes and an 18-byte packet. Any exception is
    // logged and nothing is sent.
    private synchronized void updateEddystoneIbeaconUUID(String uuid) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(2);

            os.write(1);

            os.write(Utils.hexToBytes(uuid.replace("-", "")));

            byte[] data = os.toByteArray();

            executeCommand(Commands.SET_EDDYSTONE, data, -1);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);

        }
    }

    // The packet is 2, 2, major and minor each low byte first, then the transmit power through
    // writeByte's Byte path, which keeps the low 8 bits. Example: major 0x1234, minor 1, power -59
    // gives 02 02 34 12 01 00 C5. Major or minor values above 65535 lose their high bits.
    private synchronized void setiBeaconConfigurationWithMajor(int majorData, int minorData, short txPowerData) {
        try {
            @SuppressWarnings("rawtypes")
            Class[] commandTypes = {Short.class, Short.class, Byte.class};
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // The leading pair 2, 2 sits in the same series as 2, 1 for the UUID and 2, 3 for the
            // broadcast settings.
            os.write(2);
            os.write(2);

            //Major
            byte[] major = new byte[2];
            major[0] = (byte) (majorData & 0xFF);
            major[1] = (byte) ((majorData >> 8) & 0xFF);

            try {
                os.write(major);
            } catch (IOException e) {
                MyBugfender.Log.e(TAG, e);
            }
            //Minor
            byte[] minor = new byte[2];
            minor[0] = (byte) (minorData & 0xFF);
            minor[1] = (byte) ((minorData >> 8) & 0xFF);

            try {
                os.write(minor);
            } catch (IOException e) {
                MyBugfender.Log.e(TAG, e);
            }

            // A failed encoding returns without sending anything.
            if (!writeByte(commandTypes[2], null, os, Commands.SET_EDDYSTONE, null, false, String.valueOf(txPowerData))) {
                return;
            }

            byte[] data = os.toByteArray();

            executeCommand(Commands.SET_EDDYSTONE, data, -1);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);

        }
    }

    // The packet is 2, 3 then byte, short, byte, short through writeByte. SET_EDDYSTONE is not in
    // writeByte's unsigned list, so each short goes through Short.parseShort in little-endian
    // order and a value above 32767 makes the method return without sending; byte fields keep
    // their low 8 bits. Example: 10, 600, 5, 1000 gives 02 03 0A 58 02 05 E8 03.
    private synchronized void setiBeaconBroadcastConfiguration(int advInterval, int ignoreNearByDuration, int ignoreDisconnectDuration, int discoveryInterval) {
        @SuppressWarnings("rawtypes")
        Class[] commandTypes = {Byte.class, Short.class, Byte.class, Short.class};

        Commands cmd = Commands.SET_EDDYSTONE;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(2);
        os.write(3);

        if (!writeByte(commandTypes[0], null, os, cmd, null, false, String.valueOf(advInterval))) {
            return;
        }

        if (!writeByte(commandTypes[1], null, os, cmd, null, false, String.valueOf(ignoreNearByDuration))) {
            return;
        }

        if (!writeByte(commandTypes[2], null, os, cmd, null, false, String.valueOf(ignoreDisconnectDuration))) {
            return;
        }

        if (!writeByte(commandTypes[3], null, os, cmd, null, false, String.valueOf(discoveryInterval))) {
            return;
        }

        byte[] data = os.toByteArray();

        executeCommand(cmd, data, -1);
    }

    // Builds a 19-byte packet: 3, 1, a 10-byte namespace and a 6-byte instance, with the last byte
    // left 0. Arrays.copyOf pads short values with zero bytes and cuts long ones, so an
    // 8-hex-digit namespace fills 4 bytes followed by 6 zeros. Any exception is logged and nothing
    // is sent.
    private synchronized void setEddystoneUID(String namespace, String instance) {
        try {
            namespace = namespace.replace("-", "");
            instance = instance.replace("-", "");

            byte[] mainData = new byte[19];

            mainData[0] = 3;

            mainData[1] = 0x01;

            byte[] namespaceBytes = Arrays.copyOf(Utils.hexToBytes(namespace), 10);
            byte[] instanceBytes = Arrays.copyOf(Utils.hexToBytes(instance), 6);

            System.arraycopy(namespaceBytes, 0, mainData, 2, namespaceBytes.length);
            System.arraycopy(instanceBytes, 0, mainData, 2 + namespaceBytes.length, instanceBytes.length);

            executeCommand(Commands.SET_EDDYSTONE, mainData, -1);
        } catch (Exception ex) {

            MyBugfender.Log.e(TAG, ex);
        }
    }

    // Same field layout as setiBeaconBroadcastConfiguration under the leading pair 3, 3; the 3
    // matches the first byte of the UID frame packet. Any failed field ends the method with
    // nothing sent, and the bytes already written are dropped with the local stream.
    private synchronized void setEddystoneUIDConfiguration(int advInterval, int ignoreNearByDuration, int ignoreDisconnectDuration, int discoveryInterval) {
        @SuppressWarnings("rawtypes")
        Class[] commandTypes = {Byte.class, Short.class, Byte.class, Short.class};

        Commands cmd = Commands.SET_EDDYSTONE;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(3);
        os.write(3);

        if (!writeByte(commandTypes[0], null, os, cmd, null, false, String.valueOf(advInterval))) {
            return;
        }

        if (!writeByte(commandTypes[1], null, os, cmd, null, false, String.valueOf(ignoreNearByDuration))) {
            return;
        }

        if (!writeByte(commandTypes[2], null, os, cmd, null, false, String.valueOf(ignoreDisconnectDuration))) {
            return;
        }

        if (!writeByte(commandTypes[3], null, os, cmd, null, false, String.valueOf(discoveryInterval))) {
            return;
        }

        byte[] data = os.toByteArray();

        executeCommand(cmd, data, -1);
    }

    // Builds a 19-byte packet: 4, 1, the scheme index, the host text, one domain code byte, then
    // the rest of the URL, with unused bytes left 0; scheme and domain tables come from Utils.
    // Example: a 5-byte host with a 3-byte remainder puts the host in bytes 3 to 7, the domain
    // code at 8 and the remainder at 9 to 11.
    private synchronized void setEddystoneURL(String url) {
        byte[] mainData = new byte[19];
        mainData[0] = 4;

        mainData[1] = 0x01;

        String encodeSting = "";
        byte index = 0;
        // Index of the matched domain code, -1 when none matches
        int domainIndex = -1;

        // Every scheme prefix found anywhere in the text is removed, and index ends as the last
        // matching table position; with no match it stays 0, the same byte as the first table
        // entry.
        for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
            if (url.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                index = (byte) i;
                url = url.replace(Utils.urlSchemePrefix[i], "");
            }
        }

        // Only the first domain code in table order that occurs splits the text: what precedes it
        // becomes the host and what follows becomes the remainder.
        for (int i = 0; i < Utils.urlDomainCode.length; i++) {
            int domainPosition = url.indexOf(Utils.urlDomainCode[i]);

            if (domainPosition > -1) {
                int startPosition = domainPosition + Utils.urlDomainCode[i].length();
                encodeSting = url.substring(startPosition, url.length());
                url = url.substring(0, domainPosition);
                domainIndex = i;
                break;
            }
        }

        mainData[2] = index;

        // For hosts containing the marker string, the text after the first slash is replaced by
        // the decimal form of Utils.encodeSerial applied to it.
        if (url.indexOf("tag.example") > -1) {
            if (url.indexOf('/') > -1) {
                String serialNo = url.substring(url.indexOf('/') + 1);
                if (!serialNo.equalsIgnoreCase("")) {
                    int startPosition = url.indexOf('/') + 1;
                    String encodedSerial = String.valueOf(Utils.encodeSerial(url.substring(startPosition).trim()));
                    url = url.replace(serialNo, encodedSerial);
                }
            }
        }

        // String.getBytes uses the platform default charset, so non-ASCII text can take more than
        // one byte per character and count more toward the length limit.
        byte[] data = url.getBytes();
        int length = data.length;

        // The host part is cut to fit the 16 bytes after the header, the frame type, subcommand
        // and scheme, or 15 bytes when a domain code byte follows it.
        if (length > (mainData.length - 3)) {
            length = (mainData.length - 3);
        }
        // Example: a 20-byte host with a domain match is cut to 16 and then 15 bytes, so the
        // domain code lands in the last byte, index 18, and no room is left for the remainder.
        if (domainIndex > -1 && length > (mainData.length - 4)) {
            length = (mainData.length - 4);
        }

        System.arraycopy(data, 0, mainData, 3, length);

        if (domainIndex > -1) {
            // When nothing follows the matched domain and the match is the first table entry, code
            // 7 is written instead of 0.
            if ((encodeSting.isEmpty() || encodeSting.equalsIgnoreCase("")) || encodeSting.length() == 0) {

                if (domainIndex == 0) {
                    domainIndex = 7;
                }
            }
            // The domain code byte follows the host, which is at most 15 bytes here.
            mainData[3 + length] = (byte) domainIndex;
        }

        // True whenever the remainder is non-empty; the remainder starts right after the domain
        // code byte and is cut to whatever room is left. With no domain match the remainder stays
        // empty and this block is skipped.
        if ((!encodeSting.isEmpty() || !encodeSting.equalsIgnoreCase("")) || encodeSting.length() > 0) {
            byte[] dataURLEncodedString;

            // The encodeSerial conversion is applied to the remainder as well when the host
            // contains the marker string.
            if (url.indexOf("tag.example") > -1) {
                String newEncodeData = String.valueOf(Utils.encodeSerial(encodeSting));
                dataURLEncodedString = newEncodeData.getBytes();
            } else {
                dataURLEncodedString = encodeSting.getBytes();
            }

            int urlEncodeStringLength = dataURLEncodedString.length;

            if ((4 + length + urlEncodeStringLength) > mainData.length) {
                urlEncodeStringLength = (mainData.length - (4 + length));
            }

            System.arraycopy(dataURLEncodedString, 0, mainData, 4 + length, urlEncodeStringLength);
        }

        executeCommand(Commands.SET_EDDYSTONE, mainData, -1);
    }

    // Layout as in setiBeaconBroadcastConfiguration, under the leading pair 4, 3; the 4 matches
    // the first byte of setEddystoneURL's packet.
    private synchronized void setEddystoneURLConfiguration(int advInterval, int ignoreNearByDuration, int ignoreDisconnectDuration, int discoveryInterval) {
        @SuppressWarnings("rawtypes")
        Class[] commandTypes = {Byte.class, Short.class, Byte.class, Short.class};

        Commands cmd = Commands.SET_EDDYSTONE;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(4);
        os.write(3);

        if (!writeByte(commandTypes[0], null, os, cmd, null, false, String.valueOf(advInterval))) {
            return;
        }

        if (!writeByte(commandTypes[1], null, os, cmd, null, false, String.valueOf(ignoreNearByDuration))) {
            return;
        }

        if (!writeByte(commandTypes[2], null, os, cmd, null, false, String.valueOf(ignoreDisconnectDuration))) {
            return;
        }

        if (!writeByte(commandTypes[3], null, os, cmd, null, false, String.valueOf(discoveryInterval))) {
            return;
        }

        byte[] data = os.toByteArray();

        executeCommand(cmd, data, -1);
    }

    // Layout as in setiBeaconBroadcastConfiguration, under the leading pair 5, 3, with the same
    // failure rules for out-of-range values.
    private synchronized void setEddystoneTLMConfiguration(int advInterval, int ignoreNearByDuration, int ignoreDisconnectDuration, int discoveryInterval) {
        @SuppressWarnings("rawtypes")
        Class[] commandTypes = {Byte.class, Short.class, Byte.class, Short.class};

        Commands cmd = Commands.SET_EDDYSTONE;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(5);
        os.write(3);

        if (!writeByte(commandTypes[0], null, os, cmd, null, false, String.valueOf(advInterval))) {
            return;
        }

        if (!writeByte(commandTypes[1], null, os, cmd, null, false, String.valueOf(ignoreNearByDuration))) {
            return;
        }

        if (!writeByte(commandTypes[2], null, os, cmd, null, false, String.valueOf(ignoreDisconnectDuration))) {
            return;
        }

        if (!writeByte(commandTypes[3], null, os, cmd, null, false, String.valueOf(discoveryInterval))) {
            return;
        }

        byte[] data = os.toByteArray();

        executeCommand(cmd, data, -1);
    }

    public synchronized boolean isImageDataAvailable() {
        MyBugfender.Log.d(TAG, "isImageDataAvailable");

        if (smartDevice != null) {
            return smartDevice.isImageDataAvailable();
        }
        return false;
    }

    // The reply arrives in onCommandData as READ_IMAGE_FILE_TABLE entries, which
    // getImageSequenceTableJsonArray turns into JSON for onImageSequenceTableDownloaded.
    public synchronized void getImageSequenceTable() {
        MyBugfender.Log.d(TAG, "getImageSequenceTable");

        executeCommand(Commands.READ_IMAGE_FILE_TABLE, null, fetchDataTimeout);
    }

    // Image packets arrive through onImageDownload, which re-arms a 5 s timeout per packet; the 20
    // s fetch timeout armed here covers the wait for the first one.
    public synchronized void downloadImageData() {
        executeCommand(Commands.READ_IMAGE_DATA, null, fetchDataTimeout);
    }

    // The sequence number is encoded by Utils.getIntBytes, and the request runs under the 20 s
    // fetch timeout.
    public synchronized void downloadImageDataForSequence(int sequenceNumber) {
        executeCommand(Commands.READ_IMAGE_SPECIFIC_SEQUENCE, Utils.getIntBytes(sequenceNumber), fetchDataTimeout);
    }

    // The DELETE_IMAGE reply reaches onImageDeleted with true only for status 1.
    public synchronized void deleteImageDataForSequence(int sequenceNumber) {
        executeCommand(Commands.DELETE_IMAGE, Utils.getIntBytes(sequenceNumber), fetchDataTimeout);
    }

    private synchronized void cancelImageDownloadData() {
        MyBugfender.Log.d(TAG, "cancelImageDownloadData");

        disconnect();
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        // The firmware number is reported before the connect event, so a caller handling
        // onDeviceConnected already has it.
        MyBugfender.Log.d(TAG, "onConnect");
        if (smartCallback != null && smartDeviceManager != null) {
            smartCallback.onUpdateFirmwareNumber(smartDeviceManager.getFirmwareNumber());
        }

        if (smartCallback != null) {
            smartCallback.onDeviceConnected(smartDevice);
        }
    }

    // Connection-state messages are only logged and not passed on.
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean disconnect) {
        MyBugfender.Log.d(TAG, "onConnectStateChange");
    }

    // Clearing cancelCommand keeps a pending timeout from acting on a closed link. The disconnect
    // is reported only while mHandler exists, so nothing is reported after onDestroy.
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.d(TAG, "onDisconnect");

        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);

            if (smartCallback != null) {
                smartCallback.onDeviceDisconnected(smartDevice);
            }
        }
    }

    // Routes bulk data replies. Paged event data is handled first whatever commandId holds, then a
    // reply matching the pending remote command, then the full unread-event download. Nothing runs
    // once the handler or callback has been released, and any exception is only logged.
    @Override
    public void onData(final SmartDevice smartDevice, Commands cmd, final ArrayList<BLETagModel> dataList, final ByteArrayOutputStream rawData) {
        MyBugfender.Log.d(TAG, "onData");

        try {
            if (mHandler != null && smartCallback != null) {
                mHandler.removeCallbacks(cancelCommand);

                if (cmd == Commands.READ_EVENT_X_TO_Y) {
                    // Each page is reported with its final flag false and the last-read index is
                    // then advanced; the success reply to that update, in showCommandData, starts
                    // the next page, so paging is driven by replies rather than by a loop here.
                    smartCallback.onPartialDataDownloaded(true, dataList, createRawData(rawData), false);
                    updateLastReadIndexCommand();
                } else if (cmd.getCommandsIndex() == commandId) {
                    if (cmd == Commands.FETCH_DATA) {
                        if (dataList.size() > 0) {
                            updateCommandStatus(cmd, cmd.getCommandsIndex(), null, 1, "Success: FETCH_DATA successfully Downloaded");
                        } else {
                            smartCallback.onUpdate("No data found.");
                            updateCommandStatus(cmd, cmd.getCommandsIndex(), null, 1, "Success: FETCH_DATA successfully But Data Not Found");
                        }
                    }
                } else if (cmd == Commands.READ_AVAILABLE_UNREAD_EVENT) {
                    if (dataList.size() > 0) {
                        MyBugfender.Log.d(TAG, "Executing erase data command");

                        // Events are erased before the report is posted; the erase reply then sets
                        // the device clock, and as isEraseAllEventsClick is false it does not call
                        // onEraseAllEvents.
                        executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);

                        // The raw bytes are prefixed by createRawData with the phone MAC and
                        // marker byte 1 before reporting.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (smartCallback != null) {
                                        smartCallback.onDataDownloaded(true, dataList, createRawData(rawData));
                                    }
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        }, 2000);
                    } else {
                        MyBugfender.Log.d(TAG, "No data found.");

                        // With no records the clock is set at once and the empty list is reported
                        // as a failure 2 s later.
                        setDeviceTime();

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onDataDownloaded(false, dataList, null);
                                }
                            }
                        }, 2000);
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // Each progress packet outside the STM upgrade restarts the fetch timeout while offset is
    // below count and leaves none once they are equal, so a stalled transfer times out 20 s after
    // its last packet. Example: 10 of 40 re-arms the timeout; 40 of 40 clears it. STM upgrade
    // packets are skipped entirely, as they run without a timeout.
    @Override
    public void onDataProgress(SmartDevice smartDevice, int offset, int count) {
        if (mCurrentCommand != null) {
            if (mCurrentCommand != Commands.STM_DFU) {
                if (mHandler != null && smartCallback != null) {
                    mHandler.removeCallbacks(cancelCommand);

                    if (offset < count) {
                        mHandler.postDelayed(cancelCommand, fetchDataTimeout);
                    }

                    if (offset == count) {
                        mHandler.removeCallbacks(cancelCommand);
                    }

                    smartCallback.onDataProgress(offset, count);
                }
            }
        }
    }

    // Handles status replies; only the first entry's command and status are used for routing. A
    // reply matching the pending remote command is first offered to updateCommandStatus and the
    // method ends if that reported it; otherwise the command-specific branches run and
    // showCommandData finishes with the paging steps. A null or empty list does nothing beyond
    // clearing the timeout.
    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData) {
        MyBugfender.Log.d(TAG, "onCommandData");
        mHandler.removeCallbacks(cancelCommand);

        if ((commandData != null & context != null)) {
            if (commandData.size() > 0) {
                CommandDataModel dataModel = commandData.get(0);

                MyBugfender.Log.d(TAG, "onCommandData Command Value : " + dataModel.Command.getCommandsIndex() + " CommandId : " + commandId);

                // A successful remote FETCH_DATA is not closed here, because its records follow in
                // onData, which reports the result.
                if (dataModel.Command.getCommandsIndex() == commandId) {
                    if (dataModel.Command == Commands.FETCH_DATA) {
                        if (dataModel.StatusId == 1) {
                            MyBugfender.Log.d(TAG, "FETCH_DATA StatusId 1");
                            return;
                        }
                    }

                    // updateCommandStatus returns true only when it reported the result; otherwise
                    // handling falls through as for a local command.
                    if (updateCommandStatus(dataModel.Command, dataModel.Command.getCommandsIndex(), commandData, dataModel.StatusId, null)) {
                        return;
                    }
                }

                // A successful request to enter DFU mode starts a scan for DFU devices, and
                // onDeviceFound reports what it finds.
                if (dataModel.Command == Commands.SET_DEVICE_IN_DFU) {
                    if (dataModel.StatusId == 1) {
                        mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
                    }

                } else if (dataModel.Command == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                    // The reply's second byte is the packet identifier compared below with the 1,
                    // 2 and 3 that performFirmwareUpgrade and requestDFUDataPacket send; the first
                    // and third bytes are skipped.
                    BinaryReader reader = new BinaryReader(rawData.toByteArray());
                    reader.read();
                    int packetType = reader.read();
                    reader.read();

                    // Each accepted packet, init or data, triggers the next page; after the last
                    // page requestDFUDataPacket sends the validation packet instead. A rejected
                    // step reports onDirectDFUFailed and clears the upgrade state, but only when a
                    // callback is set.
                    if (packetType == 1) {
                        if (dataModel.StatusId == 1) {
                            requestDFUDataPacket();
                        } else {
                            if (smartCallback != null) {
                                smartCallback.onDirectDFUFailed("DFU Initialization failed.");
                                resetDirectDFUVariables();
                            }
                        }
                    } else if (packetType == 2) {
                        if (dataModel.StatusId == 1) {
                            requestDFUDataPacket();
                        } else {
                            if (smartCallback != null) {
                                smartCallback.onDirectDFUFailed("DFU Packet sending failed.");
                                resetDirectDFUVariables();
                            }
                        }
                    } else if (packetType == 3) {
                        if (dataModel.StatusId == 1) {
                            if (smartCallback != null) {
                                smartCallback.onDirectDFUSuccess();
                            }
                        } else {
                            if (smartCallback != null) {
                                smartCallback.onDirectDFUFailed("DFU Validation failed.");
                                resetDirectDFUVariables();
                            }
                        }
                    }

                } else if (dataModel.Command == Commands.STM_DFU) {
                    // Any status of 1 or more moves the STM upgrade on by one step: the header
                    // after the first empty STM_DFU command, then each 20-byte chunk. A failed
                    // step returns the sequence to 0 so a new attempt starts with the header.
                    if (dataModel.StatusId >= 1) {
                        MyBugfender.Log.w(TAG, "onCommandData STM_DFU");
                        startSTMDFU();
                    } else {
                        MyBugfender.Log.w(TAG, "onCommandData STM DFU Command Fail");
                        stmDfuPacketSequence = 0;
                        if (smartCallback != null) {
                            smartCallback.onSTMDFUCompleted(false, "Error While Upgrading STM");
                        }
                    }
                }

                // This second set of branches runs for every reply that did not return above,
                // including replies already handled by the first set.
                if (dataModel.Command == Commands.READ_IMAGE_FILE_TABLE) {
                    if (smartCallback != null) {
                        smartCallback.onImageSequenceTableDownloaded(dataModel.StatusId == 1, getImageSequenceTableJsonArray(commandData));
                    }
                } else if (dataModel.Command == Commands.DELETE_IMAGE) {
                    if (smartCallback != null) {
                        smartCallback.onImageDeleted(dataModel.StatusId == 1);
                    }
                } else if (dataModel.Command == Commands.READ_AVAILABLE_UNREAD_EVENT) {
                    // The record count is the second entry's Data. Zero means no records: the
                    // clock is set and a failure reported 2 s later; a positive count is only
                    // logged, because the records arrive through onData.
                    if (dataModel.StatusId == 1 && commandData.size() > 1) {
                        int count = Integer.parseInt(commandData.get(1).Data);
                        MyBugfender.Log.d(TAG, "RecordCount::" + count);

                        if (count == 0) {
                            MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : No record found.");

                            setDeviceTime();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    if (smartCallback != null) {
                                        smartCallback.onDataDownloaded(false, null, null);
                                    }
                                }
                            }, 2000);
                        } else {
                            MyBugfender.Log.d(TAG, String.format(smartDevice.getSerialNumber() + " : Fetching %d records...", count));
                        }
                    } else {
                        // A failed status or a missing count entry is reported the same way as an
                        // empty device.
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Fetch command failed.");

                        setDeviceTime();

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onDataDownloaded(false, null, null);
                                }
                            }
                        }, 2000);
                    }
                } else if (dataModel.Command == Commands.ERASE_EVENT_DATA) {
                    // The clock is set after every erase, whatever its status. onEraseAllEvents
                    // fires only for a user-requested erase, and the flag is cleared inside the
                    // delayed runnable.
                    mHandler.removeCallbacks(cancelCommand);

                    if (dataModel.StatusId == 1) {
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data Erased.");
                    } else {
                        MyBugfender.Log.d(TAG, smartDevice.getSerialNumber() + " : Data  Not Erased.");
                    }

                    setDeviceTime();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (isEraseAllEventsClick) {
                                isEraseAllEventsClick = false;
                                if (smartCallback != null) {
                                    smartCallback.onEraseAllEvents(dataModel.StatusId == 1);
                                }
                            }
                        }
                    }, 2000);
                } else if (dataModel.Command == Commands.SET_REAL_TIME_CLOCK) {
                    if (dataModel.StatusId == 1) {
                        MyBugfender.Log.d(TAG, "Clock Set");
                    } else {
                        MyBugfender.Log.d(TAG, "Clock Not Set");
                    }
                }

                // Runs for every non-empty reply that did not end early, so paging replies reach
                // showCommandData even after the branches above.
                showCommandData(commandData);
            }
        }
    }

    // Stops any running scan before starting a new DFU-device scan with the same arguments that
    // putDeviceInDFU uses.
    private void scanDFUDevice() {
        if (mScanner != null) {
            mScanner.stopScanDevice();
            mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
        }
    }

    // Processes paging replies entry by entry. The EVENT_COUNT page decision runs when the
    // range_of_event_id entry is read, so current_event_index must come earlier in the list or the
    // previous value is used. A failed READ_EVENT_X_TO_Y ends paging with a final failure report,
    // and a successful last-read update requests the next EVENT_COUNT with the same page size.
    private void showCommandData(ArrayList<CommandDataModel> commandData) {
        for (int index = 0; index < commandData.size(); index++) {
            CommandDataModel dataModel = commandData.get(index);
            if (dataModel.Command == Commands.EVENT_COUNT) {
                if (dataModel.Title.equalsIgnoreCase("current_event_index")) {
                    currentEventIndex = Integer.parseInt(dataModel.Data);
                }
                if (dataModel.Title.equalsIgnoreCase("range_of_event_id")) {
                    lastEventIndex = Integer.parseInt(dataModel.Data);
                    Log.d(TAG, "onCommandData: currentEventIndex => " + currentEventIndex + " lastEventIndex => " + lastEventIndex);
                    downloadPartialEvent(currentEventIndex, lastEventIndex);
                }
            } else if (dataModel.Command == Commands.READ_EVENT_X_TO_Y) {
                // A successful page request needs nothing here; its records arrive through onData.
                if (dataModel.StatusId == 1) {
                } else {
                    if (smartCallback != null) {
                        smartCallback.onUpdate("Partial Data Download Fail.");
                        smartCallback.onPartialDataDownloaded(false, null, null, true);
                    }
                }
            } else if (dataModel.Command == Commands.MODIFY_LAST_READ_EVENT_INDEX) {
                // A failed last-read update ends paging without any report.
                if (dataModel.StatusId == 1) {
                    downloadPartialEvent(numberOfEventInSinglePage);
                }
            }
        }
    }

    // Packets re-arm a 5 s timeout until completed is true. The percentage treats a zero index as
    // packet 1: index 0 of 8 gives 12, index 4 of 8 gives 50. Every packet, not only the last, is
    // reported after a 2 s delay.
    @Override
    public void onImageDownload(SmartDevice device, final ByteArrayOutputStream rawData, final Boolean completed, int index, int count) {
        if (mHandler != null && smartDevice != null && context != null) {
            mHandler.removeCallbacks(cancelCommand);
            if (!completed) {
                mHandler.postDelayed(cancelCommand, 5000);
            }

            final int currentIndex = index;
            final int totalCount = count;
            // A zero packet index is counted as the first packet for the percentage
            final int percentage = (int) ((float) (currentIndex == 0 ? currentIndex + 1 : currentIndex) / (float) totalCount * 100);

            MyBugfender.Log.d(TAG, "Index : " + currentIndex + ", Count : " + totalCount + ", Percentage : " + percentage);

            if (completed) {
                mHandler.removeCallbacks(cancelCommand);
                // A completed transfer with a non-zero count stores the whole raw image with the
                // device address in the local image table; in both cases the device clock is set
                // afterwards.
                if (count > 0) {
                    // Image data Save in database
                    byte[] imageData = rawData.toByteArray();
                    SqLiteLocalImageModel localDbObject = new SqLiteLocalImageModel();
                    localDbObject.setMacAddress(smartDevice.getAddress());
                    localDbObject.setImage(imageData);
                    localDbObject.save(context);
                    MyBugfender.Log.d(TAG, "Image Saved");

                    setDeviceTime();
                } else {
                    setDeviceTime();
                }
            }

            // The callback gets the raw bytes behind the phone MAC and marker byte 2 from
            // createImageRawData; an IOException there is only printed.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (smartCallback != null) {
                        try {
                            smartCallback.onImageDownload(createImageRawData(rawData), completed, currentIndex, totalCount, percentage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 2000);
        }
    }

    // Same layout as createRawData but with marker byte 2 instead of 1, so image and event
    // payloads differ only in that byte.
    private ByteArrayOutputStream createImageRawData(ByteArrayOutputStream rawData) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(Utils.hexToBytes(Utils.getWIFIMacAddress(context)));
        os.write(2);
        os.write(rawData.toByteArray());

        return os;
    }

    // Status text beginning with onLogUpdate goes to onLogUpdate; since it starts the text,
    // indexOf returns 0 and the whole trimmed text is kept. Other non-empty text goes to onUpdate,
    // and null or empty text is ignored.
    @Override
    public synchronized void onUpdate(SmartDevice smartDevice, String status) {
        MyBugfender.Log.d(TAG, "onUpdate : " + status);

        try {
            if (!TextUtils.isEmpty(status)) {
                if (smartCallback != null) {
                    if (status.startsWith("onLogUpdate")) {
                        int index = status.indexOf("onLogUpdate");
                        status = status.substring(index).trim();
                        smartCallback.onLogUpdate(status);
                    } else {
                        smartCallback.onUpdate(status);
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double distance_m, String message) {
        if (smartCallback != null) {
            smartCallback.onUpdateRssi(rssi, status, distance_m, message);
        }
    }

    // The result is the phone's Wi-Fi MAC bytes, marker byte 1, then the raw record bytes; a
    // failing MAC lookup throws to the caller.
    private byte[] createRawData(ByteArrayOutputStream rawData) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        os.write(Utils.hexToBytes(Utils.getWIFIMacAddress(context)));
        os.write(1);
        os.write(rawData.toByteArray());

        return os.toByteArray();
    }

    // Posting with zero delay makes every send run on the main looper after work already queued,
    // so mCurrentCommand is set when the command runs, not when it is requested. The previous
    // timeout is always cleared and a new one armed only for a positive timeout; two calls in a
    // row leave only the second command's timeout pending. Nothing is sent once mHandler is null,
    // either at post time or at run time.
    private synchronized void executeCommand(final Commands command, final byte[] data, final int timeoutTime) {
        MyBugfender.Log.d(TAG, "executeCommand");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mCurrentCommand = command;

                    int timeout = timeoutTime;

                    if (mHandler != null) {
                        mHandler.removeCallbacks(cancelCommand);

                        if (timeout > 0)
                            mHandler.postDelayed(cancelCommand, timeout);

                        smartDeviceManager.sendCommand(command, data);
                    }
                }
            }, 0);
        }
    }

    // Clears the pending timeout before asking the manager to disconnect, so the timeout cannot
    // fire during teardown; exceptions are only logged.
    private synchronized void disconnect() {
        MyBugfender.Log.d(TAG, "disconnect");

        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }

            if (smartDeviceManager != null) {
                smartDeviceManager.disconnect(false);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    // The time packet is built by SmartDeviceUtils for the device the manager holds and sent with
    // no timeout; the SET_REAL_TIME_CLOCK reply is only logged in onCommandData.
    private synchronized void setDeviceTime() {
        MyBugfender.Log.d(TAG, "setDeviceTime");
        if (smartDeviceManager != null) {
            executeCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.getDevice()), -1);
        }
    }

    // Stores the raw bytes under the device address; the list is used only for the count in the
    // log. Nothing is stored after onDestroy.
    private void saveDataInLocalDb(ArrayList<BLETagModel> dataList, ByteArrayOutputStream rawData) {
        MyBugfender.Log.d(TAG, "saveDataInLocalDb");
        MyBugfender.Log.d(TAG, dataList.size() + " records. Saving in local DB");

        if (smartDevice != null && context != null) {
            // Device data Save in database
            SqLiteDeviceData localDbObject = new SqLiteDeviceData();
            localDbObject.setMacAddress(smartDevice.getAddress());
            localDbObject.setData(rawData.toByteArray());
            localDbObject.save(context);
            MyBugfender.Log.d(TAG, "Device data saved");
        }
    }

    // Same as the other overload for an already built byte array.
    private void saveDataInLocalDb(byte[] rawData) {
        MyBugfender.Log.d(TAG, "saveDataInLocalDb");

        if (smartDevice != null && context != null) {
            // Device data Save in database
            SqLiteDeviceData localDbObject = new SqLiteDeviceData();
            localDbObject.setMacAddress(smartDevice.getAddress());
            localDbObject.setData(rawData);
            localDbObject.save(context);
            MyBugfender.Log.d(TAG, "Device data saved");
        }
    }

    // Entries arrive in groups: image_number starts a new object, status and file size add to it,
    // and image_sequence_number adds the last field and appends the object, so an object is kept
    // only once its sequence number is seen. A parse failure stops the loop and the images
    // gathered so far are returned. Example: 1, x, 2048, 7 gives one object with ImageNumber 1,
    // ImageStatus x, ImageFileSize 2048 and ImageSequenceNumber 7.
    private JSONArray getImageSequenceTableJsonArray(ArrayList<CommandDataModel> commandData) {
        JSONArray jArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            if (commandData != null) {
                for (CommandDataModel model : commandData) {
                    if (model.Title.equals("image_number")) {
                        jsonObject = new JSONObject();
                        jsonObject.put("ImageNumber", Integer.parseInt(model.Data));
                    } else if (model.Title.equals("image_status")) {
                        jsonObject.put("ImageStatus", model.Data);
                    } else if (model.Title.equals("image_file_size")) {
                        jsonObject.put("ImageFileSize", Integer.parseInt(model.Data));
                    } else if (model.Title.equals("image_sequence_number")) {
                        jsonObject.put("ImageSequenceNumber", Integer.parseInt(model.Data));

                        jArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return jArray;
    }

    // byteOrder -1 skips the serial-number character conversion in the full overload.
    private static boolean writeByte(Class<?> typeClass, EditText txtEdit, ByteArrayOutputStream os, Commands command, Spinner spnData, boolean useSpinner, String remoteCommandData) {
        return writeByte(typeClass, txtEdit, os, command, spnData, useSpinner, remoteCommandData, -1);
    }

    // Appends one value to os in the layout chosen by typeClass and command. The text comes from
    // remoteCommandData when non-empty, else from the spinner or the edit field; every caller in
    // this class passes remote text. Returns false on any exception or on a date that converts to
    // 0 seconds, and true after writing.
    private static boolean writeByte(Class<?> typeClass, EditText txtEdit, ByteArrayOutputStream os, Commands command, Spinner spnData, boolean useSpinner, String remoteCommandData, int byteOrder) {
        String commandData;
        try {
            if (!TextUtils.isEmpty(remoteCommandData)) {
                commandData = remoteCommandData;
            } else {
                if (useSpinner) {
                    commandData = spnData.getSelectedItem().toString();
                } else {
                    commandData = txtEdit.getText().toString();
                    // For SET_SERIAL_NUMBER with byteOrder 1 or 2 the text becomes the decimal
                    // code of its first character, so A becomes 65.
                    if (command == Commands.SET_SERIAL_NUMBER) {
                        if (byteOrder == 1) {
                            commandData = Integer.toString(commandData.charAt(0));
                        } else if (byteOrder == 2) {
                            commandData = Integer.toString(commandData.charAt(0));
                        }
                    }
                }
            }

            // This command is always written through BinaryReader.writeUInt16, whatever typeClass
            // says.
            if (command == Commands.WRITE_BATTERY_MODE_TIMEOUT) {
                int intValue = Integer.parseInt(commandData);
                BinaryReader.writeUInt16(os, intValue);
                return true;
            }

            // Dates are converted to seconds in the default time zone and written through
            // writeUInt32; 0 counts as a failed conversion.
            if (typeClass == Date.class) {
                long value = DateUtils.getSeconds(commandData, TimeZone.getDefault());

                if (value == 0) {
                    return false;
                }
                BinaryReader.writeUInt32(os, value);
            } else if (typeClass == Float.class) {
                float value = Float.parseFloat(commandData);
                ByteBuffer bb = ByteBuffer.allocate(Float.BYTES);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putFloat(value);
                os.write(bb.array());
            } else if (typeClass == Integer.class) {
                int value = Integer.parseInt(commandData);
                ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(value);
                os.write(bb.array());
            } else if (typeClass == Byte.class) {
                // The int is cast to byte, keeping the low 8 bits: 200 gives C8 and 256 gives 00.
                // Byte order has no effect on a single byte.
                byte value = (byte) (Integer.parseInt(commandData));
                ByteBuffer bb = ByteBuffer.allocate(Byte.BYTES);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(value);
                os.write(bb.array());
            } else if (typeClass == Short.class) {

                // These commands parse an int and write its low then high byte, so 0 to 65535 fit:
                // 40000 gives 40 9C.
                if (command == Commands.SET_MAJOR_MINOR_VERSION || command == Commands.MODIFY_LAST_READ_EVENT_INDEX || command == Commands.READ_OLDEST_N_EVENT || command == Commands.SET_REAL_TIME_CLOCK || command == Commands.WRITE_DIAGNOSTIC_EVENT_INTERVAL || command == Commands.WRITE_BATTERY_MODE_TIMEOUT) {
                    int value = Integer.parseInt(commandData);
                    byte[] data = new byte[2];
                    data[0] = (byte) (value & 0xFF);
                    data[1] = (byte) ((value >> 8) & 0xFF);
                    os.write(data);
                } else {
                    // Other shorts must lie in -32768 to 32767 or parsing throws and false is
                    // returned. Camera settings are big-endian and the rest little-endian: 258
                    // gives 01 02 and 02 01 respectively.
                    short value = Short.parseShort(commandData);

                    ByteBuffer bb = ByteBuffer.allocate(Short.BYTES);

                    if (command == Commands.SET_CAMERA_SETTING || command == Commands.SET_CAMERA2_SETTING) {
                        bb.order(ByteOrder.BIG_ENDIAN);
                    } else {
                        bb.order(ByteOrder.LITTLE_ENDIAN);
                    }

                    bb.putShort(value);
                    os.write(bb.array());
                }
            } else {
                // Any other type is written as text bytes in the default charset, except the
                // iBeacon UUID, which is decoded from hex with dashes removed.
                if (command == Commands.SET_IBEACON_UUID) {
                    byte[] arrData = Utils.hexToBytes(commandData.replace("-", ""));
                    os.write(arrData);
                } else {
                    os.write(commandData.getBytes());
                }
            }

            return true;
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            return false;
        }
    }

    // Releases the manager and scanner and nulls the fields that other methods check, so later
    // calls mostly do nothing or return false. Runnables already posted still run, but
    // executeCommand's runnable checks mHandler and sends nothing once it is null.
    public void onDestroy() {
        try {
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }

            smartCallback = null;
            mHandler = null;
            mCurrentCommand = null;
            smartDevice = null;
            context = null;

            if (mScanner != null) {
                mScanner.stopScanDevice();
                mScanner.onDestroy();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }


    // Runs a command meant for this device, matched by MAC compared without colons and ignoring
    // case. The first byte gives the command index and the rest the payload: 85 01 02 gives
    // commandId 133 and payload 01 02. A byte of 0xFF is kept as -1, not 255. A mismatched
    // address, null input or an unknown index is reported at once as a failure.
    public synchronized void performRemoteCommand(RemoteCommand remoteCommand) {
        if (remoteCommand != null && smartDevice != null) {
            if (smartDevice.getAddress().replace(":", "").equalsIgnoreCase(remoteCommand.getMacAddress())) {

                byte[] commandData = remoteCommand.getCommandBytes();
                byte commandsIndex = commandData[0];

                if (commandsIndex != -1) {
                    commandId = 0xFF & commandsIndex;
                } else {
                    commandId = commandsIndex;
                }

                MyBugfender.Log.d(TAG, "Remote CommandId : " + commandId);

                // A one-byte command is not trimmed, so that byte itself is passed on as the
                // payload.
                if (commandData.length > 1) {
                    commandData = Arrays.copyOfRange(commandData, 1, commandData.length);
                }

                MyBugfender.Log.d(TAG, "RemoteCommand Data Hex : " + Utils.bytesToHex(commandData));

                Commands cmd = null;
                int commandLength = Commands.values().length;

                // Linear search of the Commands values for the first whose index equals commandId;
                // cmd is null when none matches.
                for (int index = 0; index < commandLength; index++) {
                    cmd = Commands.values()[index];

                    if (cmd.getCommandsIndex() == commandId) {
                        MyBugfender.Log.d(TAG, "Remote CommandsSequence : " + cmd.getCommandsSequence());
                        break;
                    }
                    cmd = null;
                }

                // Set before any reporting so that every status record for this command carries
                // the server id.
                smartDeviceCommandId = remoteCommand.getSmartDeviceCommandId();

                if (cmd != null) {
                    if (cmd == Commands.MODIFY_LAST_READ_EVENT_INDEX) {

                        smartCallback.onUpdate("Modifying last read event index");

                        if (commandData.length < 2) {
                            sendRemoteCommandCallback(false, null, new Exception("Invalid Event Index"));
                            return;
                        }

                        // The first two data bytes are read big-endian as a signed 16-bit
                        // value. A negative result is taken as relative to the current event
                        // index.
                        int eventCurrentIndex = (short) (((commandData[0] & 0xFF) << 8) | commandData[1] & 0xFF);
                        // Example: bytes FF F6 give -10; with current index 500 that makes 490,
                        // sent as EA 01 when the last-read index is below 490. At 490 or more the
                        // command is reported as a success and nothing is sent. A non-negative
                        // index passes through unchanged.
                        if (eventCurrentIndex < 0) {
                            int dynamicIndex = (smartDeviceManager.getCurrentEventIndex() + eventCurrentIndex);
                            int lastReadEventIndex = smartDeviceManager.getLastReadEventIndex();
                            if (dynamicIndex <= smartDeviceManager.getLastReadEventIndex()) {
                                if (smartCallback != null) {
                                    smartCallback.onLogUpdate("Invalid Event Index");
                                }
                                updateCommandStatus(cmd, cmd.getCommandsIndex(), null, 1, "Success : Dynamic Last Read Event Index " + dynamicIndex + " is less than current Last Read Event Index " + lastReadEventIndex);
                                return;
                            } else {
                                commandData = new byte[2];
                                commandData[0] = (byte) (dynamicIndex & 0xFF);
                                commandData[1] = (byte) ((dynamicIndex >> 8) & 0xFF);
                            }
                        }
                    }

                    MyBugfender.Log.d(TAG, "Preparing data");

                    // Both upgrade commands are refused as remote commands with a failure status,
                    // and nothing is sent.
                    if (cmd == Commands.DFU) {
                        updateCommandStatus(cmd, cmd.getCommandsIndex(), null, 0, "Fail: SDK not supported DFU Remote Command.");
                        return;
                    }

                    if (cmd == Commands.STM_DFU) {
                        updateCommandStatus(cmd, cmd.getCommandsIndex(), null, 0, "Fail: SDK not supported STM DFU Remote Command.");
                        return;
                    }

                    String log = (cmd.toString()).replace("_", " ");

                    if (smartCallback != null) {
                        smartCallback.onUpdate("Executing command:" + log);
                    }
                    // The remote timeout is armed here; the reply is closed by onCommandData, or
                    // by onData for FETCH_DATA, and a timeout by cancelCommand through
                    // isCancelRemoteCommand.
                    executeCommand(cmd, commandData, remoteCommandTimeout);
                } else {
                    MyBugfender.Log.d(TAG, "This " + commandId + " RemoteCommand not supported in SDK");
                    sendRemoteCommandCallback(false, null, new Exception("This " + commandId + " RemoteCommand not supported in SDK"));
                }
            } else {
                sendRemoteCommandCallback(false, null, new Exception("Remote Command Not For This Device"));
            }
        } else {
            sendRemoteCommandCallback(false, null, new Exception("Remote Command Object Null"));
        }
    }

    // Clearing both ids first ends the remote command, so later replies are no longer matched to
    // it.
    private void sendRemoteCommandCallback(boolean isSuccess, byte[] result, Exception exception) {
        smartDeviceCommandId = 0;
        commandId = 0;

        if (smartCallback != null) {
            smartCallback.onPerformRemoteCommandExecutionFinished(isSuccess, result, exception);
        }
    }

    /*
    '  @param isSuccess '0' False & '1' For Success
    '  commandId should not be 0(zero) for update command status.
     */
    private synchronized boolean updateCommandStatus(Commands cmd, int commandId, ArrayList<CommandDataModel> commandData, int isSuccess, String singeData) {
        // Builds and reports the result of the pending remote command. It returns false, reporting
        // nothing, when a needed field has been released or commandId is 0, and true once
        // onPerformRemoteCommandExecutionFinished has been called. The result text is the Gson
        // JSON of all reply entries when there are any, otherwise a one-entry list titled Status
        // holding singeData.
        MyBugfender.Log.d(TAG, "updateCommandStatus > Message : " + singeData);

        try {
            if (context != null && mHandler != null && smartDevice != null && smartCallback != null) {
                mHandler.removeCallbacks(cancelCommand);

                if (this.commandId == 0) {
                    MyBugfender.Log.d(TAG, "Invalid CommandId");
                    return false;
                }

                // With no command, or with no entries and no text, result keeps singeData, and a
                // null becomes the text null when stored.
                String result = singeData;

                if (cmd != null) {
                    if (commandData != null) {
                        if (commandData.size() > 0) {
                            result = new Gson().toJson(commandData);

                            if (this.commandId == 0) {
                                this.commandId = commandId;
                            }
                        } else {
                            if (singeData != null) {
                                ArrayList<CommandDataModel> builder = new ArrayList<>();

                                CommandDataModel model = new CommandDataModel();
                                model.Command = cmd;
                                model.CommandId = commandId;
                                model.StatusId = isSuccess;
                                model.Data = singeData;
                                model.Title = "Status";
                                builder.add(model);

                                result = new Gson().toJson(builder);

                                if (this.commandId == 0) {
                                    this.commandId = commandId;
                                }
                            }
                        }
                    } else {
                        if (singeData != null) {
                            ArrayList<CommandDataModel> builder = new ArrayList<>();

                            CommandDataModel model = new CommandDataModel();
                            model.Command = cmd;
                            model.CommandId = commandId;
                            model.StatusId = isSuccess;
                            model.Data = singeData;
                            model.Title = "Status";
                            builder.add(model);

                            result = new Gson().toJson(builder);

                            if (this.commandId == 0) {
                                this.commandId = commandId;
                            }
                        }
                    }
                }

                SqLiteDeviceCommand model = new SqLiteDeviceCommand();
                model.setSmartDeviceCommandId(smartDeviceCommandId);
                model.setIsSuccess(isSuccess == 1);
                model.setResult("" + result);
                model.setExecutedAt(Utils.getUnixTime());
                model.setMacAddress(smartDevice.getAddress());

                // The type command id is filled only when the server id is 0.
                if (smartDeviceCommandId == 0) {
                    model.setSmartDeviceTypeCommandId(this.commandId);
                }

                model.setModifiedByUserId(0);

                if (smartDeviceCommandId == 0) {
                    smartCallback.onUpdate("Command Log Success : " + (isSuccess == 1 ? "true" : "false") + " ....Updating CommandId - " + this.commandId);
                } else {
                    smartCallback.onUpdate("Command Log Success : " + (isSuccess == 1 ? "true" : "false") + " ....Updating SmartDeviceCommandId - " + smartDeviceCommandId);
                }

                if (smartCallback != null) {
                    // The record is serialized by getRemoteCommandResult and handed over with the
                    // status; sendRemoteCommandCallback also clears both ids.
                    sendRemoteCommandCallback(isSuccess == 1, getRemoteCommandResult(model), null);
                    return true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return false;
    }

    // Layout: hub MAC bytes, byte 3, writeUInt16 of 1, device MAC bytes, writeUInt32 of the server
    // id and of the type command id, one success byte, writeUInt32 of the execution time,
    // writeString of the value only when the server id is 0, writeString of the result, and
    // writeUInt32 of the user id, 0 here. If any write throws, the bytes written so far are
    // returned.
    private synchronized byte[] getRemoteCommandResult(SqLiteDeviceCommand model) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            os.write(hubMacAddressHex);
            os.write(3);
            BinaryReader.writeUInt16(os, 1);
            String macAddress = model.getMacAddress();

            byte[] bytes = Utils.hexToBytes((macAddress == null || macAddress.length() == 0) ? "00:00:00:00:00:00" : macAddress);
            os.write(bytes);

            BinaryReader.writeUInt32(os, model.getSmartDeviceCommandId());//4

            BinaryReader.writeUInt32(os, model.getSmartDeviceTypeCommandId());//4

            os.write((byte) (model.getIsSuccess() ? 1 : 0));//1

            BinaryReader.writeUInt32(os, model.getExecutedAt());//4

            BinaryReader.writeString(os, model.getSmartDeviceCommandId() > 0 ? null : model.getValue());

            BinaryReader.writeString(os, model.getResult()); //x

            BinaryReader.writeUInt32(os, model.getModifiedByUserId()); //4
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return os.toByteArray();
    }

    // Only a pending remote command (commandId above 0) with a command that has run is closed
    // here, as a failure; returning true tells cancelCommand to keep the link. The message is
    // always the command name followed by Timed out, since the tested string is never empty.
    private synchronized boolean isCancelRemoteCommand(Commands command) {
        if (commandId > 0 && command != null) {
            updateCommandStatus(command, command.getCommandsIndex(), null, 0, TextUtils.isEmpty("Fail: " + command) ? "cancelCommand" : (command.toString() + ": Timed out"));
            return true;
        }

        return false;
    }

    // Sends the next 16-byte page, or the validation packet once every page has gone. A page
    // packet is 0x02, the page number through writeUInt16 and 16 data bytes, the last page padded
    // with zeros. Example: a 40-byte image has 3 pages; page 3 carries bytes 32 to 39 and 8 zeros.
    // Progress reports total, sent and remaining pages.
    private void requestDFUDataPacket() {
        try {
            if (totalRequests > initDirectDFUPageNo) {
                initDirectDFUPageNo++;

                if (smartCallback != null) {
                    smartCallback.onDirectDFUProgress(totalRequests, initDirectDFUPageNo, totalRequests - initDirectDFUPageNo);
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(0x02);
                BinaryReader.writeUInt16(os, initDirectDFUPageNo);

                int startIndex = (initDirectDFUPageNo - 1) * 16;
                int endIndex = startIndex + 16;

                if (firmwareDataToSend.length >= endIndex) {
                    os.write(Arrays.copyOfRange(firmwareDataToSend, startIndex, endIndex));
                } else {
                    int validDataLength = (firmwareDataToSend.length - startIndex);
                    os.write(Arrays.copyOfRange(firmwareDataToSend, startIndex, (startIndex + validDataLength)));
                    os.write((new byte[(16 - validDataLength)]));
                }

                Log.e(TAG, "requestDFUDataPacket: request => " + Utils.bytesToHex(os.toByteArray()));

                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), directDFUTimeout);
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(0x03);
                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), directDFUTimeout);
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void resetDirectDFUVariables() {
        totalRequests = 0;
        initDirectDFUPageNo = 0;
        firmwareDataToSend = null;
    }

    // Starts the hub upgrade when isValidDeviceForDFU returns empty text, otherwise reports its
    // message. The init packet holds 1, mode 0, the target id, two version bytes, the size through
    // writeUInt32, the CRC through writeUInt16 and three encryption bytes; its accepted reply in
    // onCommandData sends page 1. Example: 1000 bytes gives 62 full pages plus one partial, 63 in
    // all, and version 2.17 gives bytes 2 and 17.
    public void performFirmwareUpgrade(byte[] firmwareData, float updatedVersion, int isEncrypted, int encryptionType, int keyInfo) {
        try {
            String message = isValidDeviceForDFU();

            if (message.length() <= 0) {
                firmwareDataToSend = firmwareData;

                if (firmwareDataToSend.length % 16 == 0) {
                    totalRequests = (firmwareDataToSend.length / 16);
                } else {
                    totalRequests = (firmwareDataToSend.length / 16 + 1);
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(1);// DFU initialization packet identifier
                os.write(0);// Firmware Upgrade Mode
                os.write(getTargetDeviceId());// Target Device ID
                // String.valueOf of an ordinary float includes a dot, so 3.0 gives 3 and 0; each
                // part is written as one byte, keeping its low 8 bits.
                if (String.valueOf(updatedVersion).contains(".")) {
                    String doubleString = String.valueOf(updatedVersion);
                    int digitsBeforeDecimalPoint = doubleString.indexOf('.');
                    String digitsBefore = doubleString.substring(0, digitsBeforeDecimalPoint);
                    String digitsAfter = doubleString.substring((digitsBeforeDecimalPoint + 1), doubleString.length());
                    os.write(Integer.parseInt(digitsBefore));// Firmware Version before dot
                    os.write(Integer.parseInt(digitsAfter));// Firmware Version after dot
                } else {
                    os.write((0));// Firmware Version before dot
                    os.write((0));// Firmware Version after dot
                }
                BinaryReader.writeUInt32(os, firmwareDataToSend.length);// Firmware Size
                BinaryReader.writeUInt16(os, Utils.getCRC(firmwareDataToSend));// Firmware CRC
                os.write(isEncrypted);// Byte to check is binary file encrypted
                os.write(encryptionType);// Encryption Method Info
                os.write(keyInfo);// Key Info
                // initialization packet end

                Log.e(TAG, "performFirmwareUpgrade: request => " + Utils.bytesToHex(os.toByteArray()));

                executeCommand(Commands.DEVICE_FW_UPGRADE_USING_HUB, os.toByteArray(), directDFUTimeout);
            } else {
                if (smartCallback != null) {
                    smartCallback.onDirectDFUFailed(message);
                    resetDirectDFUVariables();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns empty text when the device may use the hub upgrade, otherwise the reason. Beacon and
    // tag types need firmware 1.32 or later, except one tag type that is always refused; the
    // vision type needs 2.17, and each other listed type has its own minimum of 1.28, 2.14 or 2.0.
    // Types not listed pass with any firmware.
    private String isValidDeviceForDFU() {
        String msg = "";

        if (SmartDeviceType.isSmartBeacon(smartDevice.getSmartDeviceType()) || SmartDeviceType.isSmartTag(smartDevice.getSmartDeviceType())) {
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag2G) {
                msg = "This SmartTag not supported for Direct DFU process";
            } else {
                if (smartDeviceManager.getFirmwareNumberFloat() < 1.32f) {
                    msg = "This SmartTag not supported for Direct DFU process";
                }
            }
        } else {
            if (SmartDeviceType.isSmartVision(smartDevice.getSmartDeviceType())) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 2.17f) {
                    msg = "This SmartVision not supported for Direct DFU process";
                }
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 1.28f) {
                    msg = "This Imbera not supported for Direct DFU process";
                }
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 2.14f) {
                    msg = "This Sollatek FFM-B not supported for Direct DFU process";
                }
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 2.0f) {
                    msg = "This Sollatek GBR1 not supported for Direct DFU process";
                }
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 2.0f) {
                    msg = "This Sollatek GBR3 not supported for Direct DFU process";
                }
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4) {
                if (smartDeviceManager.getFirmwareNumberFloat() < 2.14f) {
                    msg = "This Sollatek GBR4 not supported for Direct DFU process";
                }
            }
        }

        return msg;
    }

    // Maps the device type to the target id byte of the init packet. For the vision type the
    // firmware number also counts: 3.0 or later gives 0x0D, 2.0 or later gives 0x07, and older
    // gives 0x02. Tag types default to 1 with two exceptions. Types with no case give -1, which is
    // written as FF.
    private int getTargetDeviceId() {
        int targetDeviceID = -1;

        if (SmartDeviceType.isSmartTag(smartDevice.getSmartDeviceType())) {

            targetDeviceID = 1;

            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G) {
                targetDeviceID = 0x0F;
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G) {
                targetDeviceID = 0x0B;
            }
        } else if (SmartDeviceType.isSmartBeacon(smartDevice.getSmartDeviceType())) {
            targetDeviceID = 0x04;
        } else if (SmartDeviceType.isSmartVision(smartDevice.getSmartDeviceType())) {
            targetDeviceID = 0x02;

            if (smartDeviceManager.getFirmwareNumberFloat() >= 3.0f) {
                targetDeviceID = 0x0D;
            } else if (smartDeviceManager.getFirmwareNumberFloat() >= 2.0f) {
                targetDeviceID = 0x07;
            }
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB) {
            targetDeviceID = 0x83;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1) {
            targetDeviceID = 0x84;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX) {
            targetDeviceID = 0x88;
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD) {
            targetDeviceID = 0x81;
        }

        return targetDeviceID;
    }

    // Stops the scan at the first device reported while this object still holds its device, and
    // passes that device on through onDevicePutInDFU.
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice device, Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        if (smartDevice != null && bluetoothLeDeviceStore != null) {
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }

            if (smartCallback != null) {
                smartCallback.onDevicePutInDFU(true, device);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable) {

    }

    /**
     * Reset STM DFU variables
     */
    public void resetSTMDFUVariables() {
        // A zero sequence makes the next startSTMDFU call send the header again.
        stmDfuPacketSequence = 0;
        stmOffsetPosition = 0;
        stmFirmwareDataToSend = null;
    }

    // Advances the STM upgrade by one packet per accepted reply. At sequence 0 it sends a 20-byte
    // header: the big-endian length in 4 bytes, then the packet count and the CRC in 2 bytes each,
    // then 12 zeros. Later calls send 20-byte chunks, the last padded with zeros; when nothing is
    // left it resets, asks for FIRMWARE_DETAIL and reports success 2 s later. Every packet is sent
    // without a timeout, and errors or missing data report failure and reset.
    private void startSTMDFU() {
        try {
            if (stmFirmwareDataToSend != null) {
                int dataLength = stmFirmwareDataToSend.length;    //file size

                if (stmDfuPacketSequence == 0) {
                    //Initiate DFU Command
                    stmDfuPacketSequence = 1;         //sequence Number initialize
                    stmOffsetPosition = 0;            //Offset Position initialized
                    ByteArrayOutputStream os = new ByteArrayOutputStream();

                    // Set 4 byte integer, firmware length
                    ByteBuffer bbInt = ByteBuffer.allocate(Integer.BYTES);
                    bbInt.order(ByteOrder.BIG_ENDIAN);
                    bbInt.putInt(dataLength);
                    os.write(bbInt.array());

                    // Set 2 byte Int, number of packet
                    short numberOfPacket = (short) (((dataLength / 20f) % 1) != 0 ? ((Math.round(dataLength / 20)) + 1) : (dataLength / 20));
                    // Example for the packet count above: 45 bytes gives 2.25, which has a
                    // fraction, so 45 / 20 = 2 plus 1 makes 3 packets of 20, 20, and 5 bytes with
                    // 15 zeros.
                    ByteBuffer bbShort = ByteBuffer.allocate(Short.BYTES);
                    bbShort.order(ByteOrder.BIG_ENDIAN);
                    bbShort.putShort(numberOfPacket);
                    os.write(bbShort.array());

                    // Set 2 byte short, 2 byte Crc
                    short crc = (short) Utils.getCRC(stmFirmwareDataToSend);
                    ByteBuffer bbCrc = ByteBuffer.allocate(Short.BYTES);
                    bbCrc.order(ByteOrder.BIG_ENDIAN);
                    bbCrc.putShort(crc);
                    os.write(bbCrc.array());

                    os.write(new byte[12]);

                    executeCommand(Commands.STM_DFU, os.toByteArray(), 0);
                } else {
                    int dataWillSend = 20;

                    if (((dataLength - stmOffsetPosition) > 20)) {
                        //Data Will Remain
                    } else {
                        //Final Data Will Remain
                        dataWillSend = (dataLength - stmOffsetPosition);
                    }

                    if (dataWillSend > 0) {

                        byte[] chunk = Arrays.copyOfRange(stmFirmwareDataToSend, stmOffsetPosition, (stmOffsetPosition + dataWillSend));
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        if (chunk.length < 20) {
                            byte[] addBytesLowerSize = new byte[(20 - dataWillSend)];
                            os.write(chunk);
                            os.write(addBytesLowerSize);
                        } else {
                            os.write(chunk);
                        }
                        // Progress reports the bytes sent so far against the total: 20, 40 and 45
                        // of 45 in the example above.
                        stmOffsetPosition += dataWillSend;

                        if (smartCallback != null) {
                            smartCallback.onSTMDFUProgress(stmOffsetPosition, dataLength);
                        }

                        Log.e(TAG, "startSTMDFU: data => " + Utils.bytesToHex(os.toByteArray()));

                        executeCommand(Commands.STM_DFU, os.toByteArray(), 0);
                    } else {
                        resetSTMDFUVariables();
                        executeCommand(Commands.FIRMWARE_DETAIL, null, 0);

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (smartCallback != null) {
                                    smartCallback.onSTMDFUCompleted(true, "STM DFU successfully uploaded.");
                                }
                            }
                        }, 2000);
                    }
                }
            } else {
                if (smartCallback != null) {
                    smartCallback.onSTMDFUCompleted(false, "Error While Upgrading STM");
                }
                resetSTMDFUVariables();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            if (smartCallback != null) {
                smartCallback.onSTMDFUCompleted(false, "Error While Upgrading STM:" + "\n " + e.getMessage());
            }
            resetSTMDFUVariables();
        }
    }

    // Stores the image and sends an empty STM_DFU command; its accepted reply reaches startSTMDFU,
    // which sends the header only if the sequence is already 0. Null data does nothing.
    public void performStmDfuProcess(byte[] firmwareData) {
        Log.e(TAG, "performStmDfuProcess: ");
        if (firmwareData != null) {
            stmFirmwareDataToSend = firmwareData;

            executeCommand(Commands.STM_DFU, null, 0);
        }
    }

    // Sends the DFU-mode command, then starts a DFU scan 5 s later on a new main-looper handler,
    // independent of mHandler. A successful reply in onCommandData also starts a scan.
    public void putDeviceInDFU() {
        executeCommand(Commands.SET_DEVICE_IN_DFU, null, 0);

        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
            }
        }, 5000);

    }
}

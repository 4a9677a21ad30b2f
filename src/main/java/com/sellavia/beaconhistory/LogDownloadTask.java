/*
 * Downloads a beacon's event history over Bluetooth GATT, using SyncGatt's blocking reads and
 * writes for setup and notifications for the records themselves. downloadData reads the device
 * clock to get a phone-to-device time offset and reads the record total. It can optionally search
 * from a start timestamp, then sets the start index, enables notifications and requests a count.
 * It then polls the shared log, which onCharacteristicChanged fills, until enough records arrive
 * or 10 seconds pass with none. The log list, dataChar, timeDiff, toLoad and lastReceiveMillis are
 * shared between the two methods, so downloadData must set them up before any notification is
 * useful.
 */
package com.sellavia.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.zaldaro.utils.SyncGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

public class LogDownloadTask implements DownloadTask {

    final private static UUID HIST_SERVICE_UUID   = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    final private static UUID CFG_SERVICE_UUID    = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    final private static UUID TIME_CHAR_UUID      = UUID.fromString("00001528-1212-efde-1523-785feabcd127");
    final private static UUID TOTAL_CHAR_UUID     = UUID.fromString("00001624-1212-efde-1623-785feabcd127");
    final private static UUID CURRENT_CHAR_UUID   = UUID.fromString("00001625-1212-efde-1623-785feabcd127");
    final private static UUID DATA_CHAR_UUID      = UUID.fromString("00001626-1212-efde-1623-785feabcd127");
    final private static UUID SEQREAD_CHAR_UUID   = UUID.fromString("00001628-1212-efde-1623-785feabcd127");
    final private static UUID READFLAG_CHAR_UUID  = UUID.fromString("00001629-1212-efde-1623-785feabcd127");
    final private static UUID SEARCH_CHAR_UUID    = UUID.fromString("0000162A-1212-efde-1623-785feabcd127");
    final private static UUID CONFIG_DESCRIPTOR   = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Set by downloadData; onCharacteristicChanged keeps only notifications whose characteristic
     * is this same object.
     */
    private BluetoothGattCharacteristic dataChar;

    /**
     * Null skips the timestamp search.
     */
    private Long startTimestamp;
    /**
     * Null, zero or negative means no cap on the number of records requested.
     */
    private Integer maxRecords;

    /**
     * Phone time minus device time in milliseconds, added to each raw device timestamp; e.g. phone
     * 1,000,000 and device 400,000 give 600,000.
     */
    private long timeDiff;
    /**
     * Starts as the device total, may be replaced by the search result and is then capped by
     * maxRecords.
     */
    private int toLoad;
    /**
     * Volatile because notifications write it while the polling loop reads it to detect the 10
     * second silence.
     */
    private volatile long lastReceiveMillis = 0;

    private Callback callback;
    /**
     * Guarded by synchronizing on itself wherever an item is added or the size is read for the
     * stop test.
     */
    private final ArrayList<LogItem> log = new ArrayList<LogItem>();

    LogDownloadTask(Integer maxRecords, Long startTimestamp, Callback callback) {
        this.startTimestamp = startTimestamp;
        this.maxRecords = maxRecords;
        this.callback = callback;
    }

    @Override
    public void downloadData(SyncGatt syncGatt) throws Exception {
        BluetoothGattService service = syncGatt.getGatt().getService(HIST_SERVICE_UUID);
        BluetoothGattService cfgService = syncGatt.getGatt().getService(CFG_SERVICE_UUID);
        // Both services are required, and a missing one aborts before anything is written.
        if (service == null || cfgService == null)
            throw new SyncGatt.Exception("Service not found");

        BluetoothGattCharacteristic timeChar = cfgService.getCharacteristic(TIME_CHAR_UUID);
        BluetoothGattCharacteristic totalChar = service.getCharacteristic(TOTAL_CHAR_UUID);
        BluetoothGattCharacteristic currentChar = service.getCharacteristic(CURRENT_CHAR_UUID);
        dataChar = service.getCharacteristic(DATA_CHAR_UUID);
        BluetoothGattCharacteristic seqReadChar = service.getCharacteristic(SEQREAD_CHAR_UUID);
        BluetoothGattCharacteristic readFlagChar = service.getCharacteristic(READFLAG_CHAR_UUID);
        BluetoothGattCharacteristic searchChar = service.getCharacteristic(SEARCH_CHAR_UUID);

        // All seven characteristics must exist, including dataChar, which is now stored in the
        // field.
        if (timeChar == null || totalChar == null || currentChar == null ||
                dataChar == null || seqReadChar == null || readFlagChar == null || searchChar == null)
            throw new SyncGatt.Exception("Characteristic not found");

        updateState("Reading time");
        syncGatt.readCharacteristic(timeChar);
        // The value is read as little-endian longs; only the first one, the device time, feeds the
        // offset.
        ByteBuffer buf = ByteBuffer.wrap(timeChar.getValue()).order(ByteOrder.LITTLE_ENDIAN);
        timeDiff = System.currentTimeMillis() - buf.getLong();
        buf.getLong();

        updateState("Writing type");
        // This value is written to the same characteristic before it is read back as the total.
        totalChar.setValue(new byte[] { 1, 1 });
        syncGatt.writeCharacteristic(totalChar);

        updateState("Reading total");
        syncGatt.readCharacteristic(totalChar);
        // The first two bytes are read as a signed little-endian short; zero aborts with an
        // exception before any request is made.
        short total = ByteBuffer.wrap(totalChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (total == 0)
            throw new SyncGatt.Exception("Beacon history is empty");

        updateState("Total " + total + " values");

        toLoad = total;

        if (startTimestamp != null) {
            updateState("Searching for provided timestamp");

            // Converts the phone-clock millisecond start into device seconds, clamped to 0 when
            // the start precedes the offset; e.g. start 1,600,000 and timeDiff 600,000 give
            // (1,600,000 − 600,000) / 1000 = 1000.
            int startVal = startTimestamp < timeDiff ? 0 : (int) ((startTimestamp - timeDiff) / 1000);

            searchChar.setValue(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(startVal).array());
            syncGatt.writeCharacteristic(searchChar);
            syncGatt.readCharacteristic(searchChar);
            // After writing the search value, the read back from the same characteristic gives the
            // number of matching records.
            toLoad = ByteBuffer.wrap(searchChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();

            // With no matches, the current value of the data characteristic is read once and
            // reported as lastItem together with the empty log.
            if (toLoad == 0) {
                syncGatt.readCharacteristic(dataChar);
                updateState("No records matching provided timestamp");

                callback.onDownloadComplete(log, new LogItem(dataChar.getValue(), timeDiff));
                return;
            }
        }

        // The start index is total minus toLoad, so the read covers the newest toLoad records;
        // e.g. total 500 and 120 matches give 380, and with no search it is 0.
        currentChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)(total - toLoad)).array());

        updateState("Setting start element");
        syncGatt.writeCharacteristic(currentChar);

        updateState("Subscribing for data notifications");
        // Notifications are enabled on the device descriptor and locally before the count is
        // written, because the count write triggers the data stream.
        BluetoothGattDescriptor desc = dataChar.getDescriptor(CONFIG_DESCRIPTOR);
        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        syncGatt.writeDescriptor(desc);
        syncGatt.getGatt().setCharacteristicNotification(dataChar, true);

        // The cap is applied after the start index is written; e.g. total 500, 120 matches and
        // maxRecords 50 keep the start at 380 and request 50.
        if (maxRecords != null && maxRecords > 0)
            toLoad = Math.min(toLoad, maxRecords);

        updateState("Requesting " + toLoad + " history elements");
        seqReadChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)toLoad).array());
        syncGatt.writeCharacteristic(seqReadChar); //After request we will receive onCharacteristicChanged calls

        callback.onDownloadStarted();
        // Resets the silence timer so the 10 second window starts at the request, not at the last
        // setup step.
        lastReceiveMillis = System.currentTimeMillis();
        boolean shouldStop = false;
        boolean timeout = false;

        // Polls every 500 ms; it ends when the log reaches toLoad or when more than 10,000 ms have
        // passed since the last notification.
        while (!shouldStop) {
            synchronized (log) {
                shouldStop = log.size() >= toLoad;
            }

            updateState("Received " + log.size() + " of " + toLoad + " items");

            if (System.currentTimeMillis() - lastReceiveMillis > 10000) {
                timeout = true;
                break;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag before rethrowing, so code up the stack still sees
                // the interruption.
                Thread.currentThread().interrupt();
                throw ex;
            }
        }

        // On timeout, any partial log is handed to onDownloadComplete before the exception, so a
        // caller can get both.
        if (timeout) {
            if (log.size() > 0)
                callback.onDownloadComplete(log, log.get(log.size() - 1));
            throw new SyncGatt.Exception("Read timeout");
        }

        updateState("Successfully received " + log.size() + " items!");
        callback.onDownloadComplete(log, log.get(log.size() - 1));
    }

    private void updateState(String text) {
        callback.onLogMessage(text);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic == dataChar) {
            int received;
            // Adding and reading the size happen under the lock the polling loop uses; the
            // progress callback runs outside it.
            synchronized (log) {
                log.add(new LogItem(dataChar.getValue(), timeDiff));
                received = log.size();
            }
            callback.onDownloadProgress(received, toLoad);
            // Each notification pushes the timeout deadline forward.
            lastReceiveMillis = System.currentTimeMillis();
        }
    }

    /**
     * onLogMessage is called at each step and onDownloadStarted once after the request.
     * onDownloadProgress is called per notification, and onDownloadComplete is called at the end,
     * early when no records match, or with partial data before a timeout.
     */
    interface Callback {
        void onDownloadStarted();
        void onDownloadComplete(ArrayList<LogItem> log, LogItem lastItem);
        void onLogMessage(String text);
        void onDownloadProgress(int received, int total);
    }
}

/*
 * Performs one history download over a GATT session that is already connected. It reads the beacon
 * clock to get the offset from phone time, writes two zero bytes to the total characteristic, and
 * reads the record count. It can optionally ask the beacon how many records follow a given
 * timestamp, then sets the start index, enables notifications on the data characteristic and
 * requests a sequential read. Records arrive through onCharacteristicChanged on the Bluetooth
 * thread and are appended to the shared history list. Meanwhile downloadData polls that list every
 * 500 ms until enough records arrive or ten seconds pass without a new one.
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

public class HistoryDownloadTask implements DownloadTask {
    private static final UUID HIST_SERVICE_UUID = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    private static final UUID CFG_SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    private static final UUID TIME_CHAR_UUID = UUID.fromString("00001528-1212-efde-1523-785feabcd127");
    private static final UUID TOTAL_CHAR_UUID = UUID.fromString("00001624-1212-efde-1623-785feabcd127");
    private static final UUID CURRENT_CHAR_UUID = UUID.fromString("00001625-1212-efde-1623-785feabcd127");
    private static final UUID DATA_CHAR_UUID = UUID.fromString("00001626-1212-efde-1623-785feabcd127");
    private static final UUID SEQREAD_CHAR_UUID = UUID.fromString("00001628-1212-efde-1623-785feabcd127");
    private static final UUID READFLAG_CHAR_UUID = UUID.fromString("00001629-1212-efde-1623-785feabcd127");
    private static final UUID SEARCH_CHAR_UUID = UUID.fromString("0000162A-1212-efde-1623-785feabcd127");
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * A null startTimestamp starts from index 0; a null or non-positive maxRecords applies no
     * limit.
     */
    private Long startTimestamp;
    private Integer maxRecords;

    /**
     * Number of records to request; also read by the notification thread for progress reports.
     */
    private int toLoad;

    /**
     * Phone clock minus beacon clock, in the units of System.currentTimeMillis; passed to every
     * HistoryItem.
     */
    private long timeDiff;
    /**
     * Volatile because the notification thread writes it and the polling loop reads it.
     */
    private volatile long lastReceiveMillis = 0;

    /**
     * Shared with the notification thread; additions and size reads are synchronized on the list
     * itself.
     */
    private final ArrayList<HistoryItem> history = new ArrayList<>();

    private BluetoothGattCharacteristic dataChar;

    private Callback callback;

    interface Callback {
        void onDownloadStarted();
        void onDownloadProgress(int received, int total);
        void onDownloadComplete(ArrayList<HistoryItem> history, HistoryItem last);
        void onLogMessage(String message);
    }

    HistoryDownloadTask(Integer max, Long startTs, Callback cb){
        startTimestamp = startTs;
        maxRecords = max;
        callback = cb;
    }

    @Override
    public void downloadData(SyncGatt mGatt) throws Exception {
        BluetoothGattService hService = mGatt.getGatt().getService(HIST_SERVICE_UUID);
        BluetoothGattService cService = mGatt.getGatt().getService(CFG_SERVICE_UUID);

        if (hService == null || cService == null) throw new SyncGatt.Exception("Service not found");

        BluetoothGattCharacteristic timeChar = cService.getCharacteristic(TIME_CHAR_UUID);
        BluetoothGattCharacteristic totalChar = hService.getCharacteristic(TOTAL_CHAR_UUID);
        BluetoothGattCharacteristic currentChar = hService.getCharacteristic(CURRENT_CHAR_UUID);
        dataChar = hService.getCharacteristic(DATA_CHAR_UUID);
        BluetoothGattCharacteristic seqReadChar = hService.getCharacteristic(SEQREAD_CHAR_UUID);
        BluetoothGattCharacteristic readFlagChar = hService.getCharacteristic(READFLAG_CHAR_UUID);
        BluetoothGattCharacteristic searchChar = hService.getCharacteristic(SEARCH_CHAR_UUID);

        if (timeChar == null || totalChar == null || currentChar == null || dataChar == null || seqReadChar == null ||
                readFlagChar == null || searchChar == null)
            throw new SyncGatt.Exception("Characteristic not found");

        updateState("Reading time");
        mGatt.readCharacteristic(timeChar);
        // The beacon time is the first little-endian long in the value; its difference from the
        // phone clock is kept in timeDiff.
        ByteBuffer buf = ByteBuffer.wrap(timeChar.getValue()).order(ByteOrder.LITTLE_ENDIAN);
        timeDiff = System.currentTimeMillis() - buf.getLong();
        buf.getLong();

        updateState("Writing type");
        totalChar.setValue(new byte[]{0, 0});
        mGatt.writeCharacteristic(totalChar);

        updateState("Reading total");
        mGatt.readCharacteristic(totalChar);
        short total = ByteBuffer.wrap(totalChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort();

        // An empty history is reported as an error rather than an empty result.
        if(total == 0)
            throw new SyncGatt.Exception("Beacon history is empty");

        updateState("Total " + total + " values");

        toLoad = total;

        if(startTimestamp != null){
            updateState("Searching for provided timestamp");

            int mst = 0;
            // Converts the requested phone timestamp to whole beacon seconds, and searches from 0
            // when the timestamp is earlier than timeDiff. For example, startTimestamp 50,000 and
            // timeDiff 20,000 give mst 30.
            if(startTimestamp >= timeDiff)
                mst = (int)((startTimestamp - timeDiff) / 1000);

            searchChar.setValue(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(mst).array());
            mGatt.writeCharacteristic(searchChar);
            mGatt.readCharacteristic(searchChar);

            // The beacon's reply, read back from the same characteristic, replaces toLoad with the
            // number of records from the match onward.
            toLoad = ByteBuffer.wrap(searchChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();

            // With nothing to download, the data characteristic is read once to build the last
            // item, and completion is reported with an empty list.
            if(toLoad == 0){
                mGatt.readCharacteristic(dataChar);
                updateState("No records matching provided timestamp");
                callback.onDownloadComplete(history, new HistoryItem(dataChar.getValue(), timeDiff));
                return;
            }
        }

        // The start index is total minus toLoad, so the newest toLoad records are read. For
        // example, total 100 and toLoad 30 start at index 70.
        currentChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (total - toLoad)).array());
        updateState("Setting start element");
        mGatt.writeCharacteristic(currentChar);

        updateState("Subscribing for data notifications");
        // Writing the client configuration descriptor and calling setCharacteristicNotification
        // are both needed for the beacon to send notifications and for Android to deliver them.
        BluetoothGattDescriptor descriptor = dataChar.getDescriptor(CONFIG_DESCRIPTOR);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mGatt.writeDescriptor(descriptor);
        mGatt.getGatt().setCharacteristicNotification(dataChar, true);

        // Applied after the start index was written, so a limit only shortens the read. For
        // example, total 100, toLoad 30 and maxRecords 10 start at 70 and read 10 records.
        if(maxRecords != null && maxRecords > 0)
            toLoad = Math.min(toLoad, maxRecords);

        updateState("Requesting " + toLoad + " history elements");
        seqReadChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)toLoad).array());
        mGatt.writeCharacteristic(seqReadChar);
        callback.onDownloadStarted();

        // Starts the idle timer at the request, so the first record has ten seconds to arrive.
        lastReceiveMillis = System.currentTimeMillis();

        boolean timedOut = false;
        boolean completed = false;

        while(!completed){
            int received;
            synchronized (history){
                received = history.size();
                completed = received >= toLoad;
            }

            updateState("Received " + received + " of " + toLoad + " items");

            // Measured from the last received record, so a long download continues as long as
            // records keep coming.
            if(System.currentTimeMillis() - lastReceiveMillis > 10000){
                timedOut = true;
                break;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before rethrowing, so code higher up can still see
                // it.
                Thread.currentThread().interrupt();
                throw e;
            }
        }

        // On timeout, any partial history is delivered through onDownloadComplete before the error
        // is thrown.
        if(timedOut){
            if(history.size() > 0)
                callback.onDownloadComplete(history, history.get(history.size() - 1));
            throw new SyncGatt.Exception("Read timeout");
        }

        // Reached only after the full requested count has arrived.
        updateState("Clearing read flag");
        readFlagChar.setValue(new byte[]{1});
        mGatt.writeCharacteristic(readFlagChar);

        updateState("Successfully received " + history.size() + " items!");
        callback.onDownloadComplete(history, history.get(history.size() - 1));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications for other characteristics are ignored; dataChar stays null until
        // downloadData looks it up.
        if(characteristic == dataChar) {
            int received;
            synchronized (history) {
                // Each notification becomes one record, converted with the timeDiff read at the
                // start.
                history.add(new HistoryItem(dataChar.getValue(), timeDiff));
                received = history.size();
            }
            callback.onDownloadProgress(received, toLoad);
            lastReceiveMillis = System.currentTimeMillis();
        }
    }

    private void updateState(String message) {
        callback.onLogMessage(message);
    }
}

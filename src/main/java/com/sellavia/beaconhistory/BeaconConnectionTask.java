/*
 * Runs one beacon session on a worker thread. After confirming that no other app is already
 * downloading from this beacon, it connects, discovers services, and authenticates by reading a
 * challenge from the history service and writing back the signed bytes. It then raises the
 * connection priority and MTU, and takes DownloadTask objects from the Callback one at a time
 * until none remain. GATT notifications arrive through onCharacteristicChanged and are forwarded
 * to the current task, so currentTask is shared between the download thread and the Bluetooth
 * callback thread. Both the success path and the caught-failure path close the SyncGatt.
 */
package com.sellavia.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.zaldaro.utils.EncryptionManager;
import com.zaldaro.utils.SyncGatt;
import com.zaldaro.utils.SyosDescriptor;

import java.util.ArrayList;
import java.util.UUID;

class BeaconConnectionTask extends BluetoothGattCallback implements Runnable {
    private static final UUID HIST_SERVICE_UUID = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    private static final UUID AUTH_CHAR_UUID = UUID.fromString("00001627-1212-efde-1623-785feabcd127");

    /**
     * Read by the Bluetooth callback thread in onCharacteristicChanged; it is replaced only after
     * the previous task's downloadData has returned.
     */
    private DownloadTask currentTask;

    private SyncGatt mGatt;

    private String mac;
    private Context ctx;
    private SyosDescriptor descriptor;
    private EncryptionManager encManager;

    private Callback callback;

    BeaconConnectionTask(SyosDescriptor descr, EncryptionManager encMan, Context context, String macAddress, Callback cb){
        callback = cb;
        // SyncGatt gets this object as its GATT callback, which is how notifications reach
        // onCharacteristicChanged below.
        mGatt = new SyncGatt(context, macAddress, this);
        descriptor = descr;
        encManager = encMan;
        ctx = context;
        mac = macAddress;
    }

    /**
     * Called from another thread to stop the session; the work is done by SyncGatt.interrupt.
     */
    void interrupt(){
        mGatt.interrupt();
    }

    String getMac() {
        return mac;
    }

    @Override
    public void run() {
        try {
            updateState("Connecting");
            callback.onConnectionStarted();

            // Throws if another installed app reports that it is already downloading this beacon's
            // history, so the session ends before any Bluetooth connection is made.
            ConcurrentResolver.checkDownloadPossible(ctx, mac, descriptor);

            mGatt.connect(40000);

            updateState("Discovering services");
            mGatt.discoverServices();

            BluetoothGattService hService = mGatt.getGatt().getService(HIST_SERVICE_UUID);
            if (hService == null) throw new SyncGatt.Exception("Service not found");

            BluetoothGattCharacteristic authChar = hService.getCharacteristic(AUTH_CHAR_UUID);
            if (authChar == null) throw new SyncGatt.Exception("Characteristic not found");

            updateState("Authenticating");
            // The read fills authChar's value with what the beacon returns, and signData turns it
            // into the response written back on the same characteristic, so the read must finish
            // before setValue.
            mGatt.readCharacteristic(authChar);
            authChar.setValue(encManager.signData(descriptor, authChar.getValue()));

            mGatt.writeCharacteristic(authChar);

            updateState("Changing priority");
            mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 40000);

            updateState("Updating MTU");
            mGatt.requestMtu(517);

            // Tasks are pulled until getNextTask returns null. A task that throws does not stop
            // the loop, so later tasks still run on the same connection.
            currentTask = callback.getNextTask();

            ArrayList<Exception> exceptions = new ArrayList<>();

            while(currentTask != null) {
                try {
                    currentTask.downloadData(mGatt);
                } catch (Exception e){
                    exceptions.add(e);
                }
                currentTask = callback.getNextTask();
            }

            // Only the first collected failure is rethrown, after every task has run. For example,
            // if A succeeds and B and C both fail, B's exception reaches onDownloadError and C's
            // is dropped.
            if(!exceptions.isEmpty())
                throw exceptions.get(0);

            callback.onDownloadComplete();

            mGatt.close();
        } catch (Exception e) {
            // The exception message becomes the final log line before the connection is closed and
            // the error is reported.
            updateState(e.getMessage());
            mGatt.close();
            callback.onDownloadError(e);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Copied to a local so that a change to currentTask between the null check and the call
        // cannot cause a NullPointerException.
        DownloadTask task = currentTask;
        if(task == null) return;
        task.onCharacteristicChanged(gatt, characteristic);
    }

    private void updateState(String message) {
        callback.onLogMessage(message);
    }

    /**
     * getNextTask is called on the run thread and supplies work until it returns null.
     */
    interface Callback{
        DownloadTask getNextTask();
        void onConnectionStarted();
        void onDownloadComplete();
        void onDownloadError(Exception exception);
        void onLogMessage(String message);
    }
}

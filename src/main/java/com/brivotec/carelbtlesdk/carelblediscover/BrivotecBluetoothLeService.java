/*
 * Manages one Bluetooth LE GATT connection at a time as a bound Android service, and reports its
 * progress to listener interfaces. A client binds, calls initialize with the adapter and
 * listeners, then calls connect. The connection moves through several steps: connected, a 1 s
 * pause, a request for an MTU of 300, service discovery, and a check against the required service
 * and characteristic lists. Only then is the device reported as supported. Every failure path, and
 * a 30 s timeout, closes the gatt and reports a disconnect. Incoming notifications are stitched
 * into a shared 600-byte buffer until BrivotecBLEUtils.parse reports a whole packet.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLECharacteristic;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEService;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.util.UUID;

public class BrivotecBluetoothLeService extends Service {
    private final static String TAG = BrivotecBluetoothLeService.class.getSimpleName();

    /**
     * Bound clients cast this to LocalBinder and call getService to reach this instance directly,
     * so every public method runs on the caller's thread.
     */
    private IBinder mBinder = new BrivotecBluetoothLeService.LocalBinder();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BrivotecBLEListener mListener;
    private BrivotecBLEDevice mBrivotecBLEDevice;
    /**
     * Count of valid bytes in buffer: the next notification is copied in at this offset, and it
     * returns to 0 after a full packet, a parse error or an overflow.
     */
    private int index = 0;
    /**
     * Reassembly area for notification fragments; one logical packet larger than 600 bytes can
     * never be completed.
     */
    private byte[] buffer = new byte[600];
    private BrivotecBLEStatusListener brivotecBLEStatusListener;


    public class LocalBinder extends Binder {
        /**
         * Package-private, so only code in this package can reach the service object through the
         * binder.
         */
        BrivotecBluetoothLeService getService() {
            return BrivotecBluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Release the GATT connection when the client unbinds.
        closeConnection();


        // mHandler stays null until initialize runs, so unbinding before initialize skips the
        // timeout cancel.
        if(mHandler != null) {

            mHandler.removeCallbacks(connectionTimeout);
        }

        return super.onUnbind(intent);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @param bluetoothAdapter connection to the local Bluetooth adapter.
     * @param listener connection to the BLE listener for asynchronous updates.
     * @return Return true if the initialization is successful.
     */
    public boolean initialize(BluetoothAdapter bluetoothAdapter, BrivotecBLEListener listener, BrivotecBLEStatusListener statusBLEListener) {

        // The handler uses the main looper, so the timeout and the delayed MTU request run on the
        // main thread, not on the GATT callback thread.
        mHandler = new Handler(Looper.getMainLooper());
        mBluetoothAdapter = bluetoothAdapter;
        mListener = listener;
        brivotecBLEStatusListener = statusBLEListener;
        return true;
    }


    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {


            if(brivotecBLEStatusListener!=null)
            {
                // mBrivotecBLEDevice is set in reconnect() right after connectGatt, before any
                // callback can report its state.
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"onConnectionStateChange => Status : "+status+" newState : "+newState + " Device : "+mBrivotecBLEDevice.getAddress().trim(),null);
            }
            // Once connected, the pending timeout is cancelled and not posted again, so the MTU
            // and discovery steps that follow have no timeout of their own; their failures end the
            // connection through onMtuChanged or onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Connected to device " + mBrivotecBLEDevice.getAddress().trim(),null);
                }
                //kick off service discovery
                mBrivotecBLEDevice.bind(); //lets bind and register the listener for devices indicat/notify
                if (mHandler != null) {
                    mHandler.removeCallbacks(connectionTimeout);
                    // The MTU request waits 1000 ms and reads mBluetoothGatt at run time, so a
                    // connection closed in the meantime leaves it null and the request is skipped.
                    mHandler.postDelayed(() -> {
                        BluetoothGatt gattRef = mBluetoothGatt;
                        if (gattRef != null) {

                            // The MTU requested here must match the exact value that onMtuChanged
                            // accepts.
                            gattRef.requestMtu(300);
                            gattRef.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        }
                    }, 1000);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {


                if (mHandler != null) {
                    mHandler.removeCallbacks(connectionTimeout);
                }


                // A disconnect with status 133 triggers up to MAX_GATT_ERROR_RETRY reconnects.
                // With the counter reset to 0 by connect, counts 0 to 4 pass the check, so the
                // sixth such disconnect falls through to close and notify. The gatt has not been
                // closed at this point, so reconnect takes its mBluetoothGatt.connect() path for
                // the same device.
                if(status == 133 && GATT_ERROR_RETRY<MAX_GATT_ERROR_RETRY)
                {
                    GATT_ERROR_RETRY++;
                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Disconnected from device " + mBrivotecBLEDevice.getAddress().trim()+" Now reconnect. Retry Count => "+ GATT_ERROR_RETRY ,null);
                    }
                    BrivotecBluetoothLeService.this.reconnect(mBrivotecBLEDevice);

                }else
                {
                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Disconnected from device " + mBrivotecBLEDevice.getAddress().trim(),null);
                    }

                    // The gatt is closed before the listener hears of the disconnect, so a
                    // listener that calls connect again starts from a null mBluetoothGatt.
                    BrivotecBluetoothLeService.this.closeConnection();

                    if (mListener != null) {
                        mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                    }
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if(brivotecBLEStatusListener!=null)
            {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"onMtuChanged",null);
            }
            // Only an exact MTU of 300 granted with success goes on to discovery; any other
            // granted value or a failed status ends the connection.
            if (status == BluetoothGatt.GATT_SUCCESS && mtu == 300) {
                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Changed MTU to 300",null);
                }

                if (mBluetoothGatt != null) {
                    mBluetoothGatt.discoverServices();
                }

            } else {
                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"Cannot change MTU of device " + mBrivotecBLEDevice.getAddress().trim(),null);
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(connectionTimeout);
                }
                BrivotecBluetoothLeService.this.closeConnection();
                if (mListener != null) {
                    mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if(brivotecBLEStatusListener!=null)
            {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"onServicesDiscovered => Status : "+status,null);
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // valid becomes false if any required service is missing, and validChars if any
                // required characteristic of a present service is missing; a missing service's
                // characteristics are simply not checked.
                boolean valid = true;
                boolean validChars = true;
                for (UUID tmpService : BrivotecBLEConstants.BRIVOTEC_SERVICE_LIST) {
                    BluetoothGattService gattService = gatt.getService(tmpService);
                    valid &= (gattService != null);
                    // Device types 1 and 3 are checked against BRIVOTEC_CHARACTERISTIC_LIST, all
                    // others against BRIVOTEC_STD_CHARACTERISTIC_LIST; both maps need an entry for
                    // every UUID in BRIVOTEC_SERVICE_LIST.
                    if (gattService != null && brivotecBLEStatusListener != null && (brivotecBLEStatusListener.getBrivotecDeviceAccess().getDeviceType()==1 || brivotecBLEStatusListener.getBrivotecDeviceAccess().getDeviceType()==3)) //device types 1 and 3 are checked against the Brivotec characteristic list
                    {

                        for (UUID tmpCharac : BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_LIST.get(tmpService)) {
                            validChars &= (gattService.getCharacteristic(tmpCharac) != null);
                        }
                    } else if (gattService != null)
                    {
                        for (UUID tmpCharac : BrivotecBLEConstants.BRIVOTEC_STD_CHARACTERISTIC_LIST.get(tmpService)) {
                            validChars &= (gattService.getCharacteristic(tmpCharac) != null);
                        }
                    }
                }

                if (valid && validChars) {

                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Device is compatible with Brivotec Standards " + mBrivotecBLEDevice.getAddress().trim(),null);
                    }

                    // Save the services
                    for (BluetoothGattService tmpService : gatt.getServices()) {
                        BrivotecBLEService service = new BrivotecBLEService();
                        service.setGattService(tmpService);
                        for (BluetoothGattCharacteristic characteristic : tmpService.getCharacteristics()) {
                            BrivotecBLECharacteristic brivotecBLECharacteristic = new BrivotecBLECharacteristic();
                            brivotecBLECharacteristic.setCharacteristic(characteristic);
                            service.addCharacteristic(brivotecBLECharacteristic);
                        }
                        mBrivotecBLEDevice.addService(service);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacks(connectionTimeout);
                    }
                    // Unlike the other paths, this call does not check mListener for null, so
                    // initialize must have been given a listener before a device can pass
                    // discovery.
                    mListener.onSupportedDeviceConnected(mBrivotecBLEDevice);
                } else {
                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"Device is not compatible with Brivotec Standards " + mBrivotecBLEDevice.getAddress().trim(),null);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacks(connectionTimeout);
                    }
                    BrivotecBluetoothLeService.this.closeConnection();
                    if (mListener != null)
                        mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                    //Unsupported device send disconnection
                }
            } else {
                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"Cannot discover services of Device " +mBrivotecBLEDevice.getAddress().trim(),null);
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(connectionTimeout);
                }
                BrivotecBluetoothLeService.this.closeConnection();
                if (mListener != null)
                    mListener.onDeviceDisconnected(mBrivotecBLEDevice);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Failed reads are dropped silently; the device's read listener hears only successful
            // values.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    mBrivotecBLEDevice.getmRListener().onCharacteristicRead(characteristic.getValue());
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Each notification is appended to a log file in hex before any processing, including
            // fragments that are later dropped.
            Utils.addToFile("Characteristic Changed: " + BrivotecBLEUtils.bytesToHex(characteristic.getValue()));

            byte[] value = characteristic.getValue();
            // A null value or a fragment that does not fit discards everything gathered so far as
            // well as the fragment. For example, two 250-byte fragments bring index to 500; a
            // third 250-byte fragment finds only 100 bytes free, so index returns to 0 and the
            // third fragment is lost.
            if (value == null || value.length > buffer.length - index) { //packet does not fit in buffer
                index = 0;
                return;
            }
            System.arraycopy(value, 0, buffer, index, value.length);
            index += value.length;
            // parse sees only the first index bytes; its first value picks the outcome: 1 is a
            // complete packet, 3 is an error, and anything else keeps waiting for more fragments.
            Pair<Integer, Integer> pair = BrivotecBLEUtils.parse(buffer, index);
            if (pair.first == 1) { //finish packet
                try {
                    // The whole 600-byte array is passed with no length, so bytes past the packet
                    // may hold leftovers from earlier packets; the receiver must find the packet's
                    // end itself. It also gets the shared array that later notifications
                    // overwrite.
                    mBrivotecBLEDevice.getmRWListener().onRXChanged(buffer);
                    index = 0;
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else if (pair.first == 3) { //packet error
                index = 0;
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {

            // Descriptor writes only produce log entries; the outcome of enabling notification or
            // indication is not passed to mListener.
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",1,"Descriptor write SUCCESS "+descriptor.getUuid().toString() + " Device : "+mBrivotecBLEDevice.getAddress().trim(),null);
                    }

                } else {
                    if(brivotecBLEStatusListener!=null)
                    {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"Descriptor write FAILED "+descriptor.getUuid().toString() + " Device : "+mBrivotecBLEDevice.getAddress().trim(),null);
                    }

                }
            }  catch (Exception ex) {

                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"Descriptor write FAILED Device : "+mBrivotecBLEDevice.getAddress().trim(),ex);
                }
            }
        }
    };


    private Handler mHandler = null;
    /**
     * Value is in seconds; reconnect multiplies it by 1000 for postDelayed, so the timeout fires
     * 30000 ms after a connect attempt starts.
     */
    private int CONNECTION_TIMEOUT = 30;
    private Runnable connectionTimeout = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "Connection Timeout");
            if (mHandler != null) {
                mHandler.removeCallbacks(connectionTimeout);
            }
            // A timeout closes the gatt without disconnect(), so the device's unbind() is not
            // called on this path.
            BrivotecBluetoothLeService.this.closeConnection();
            if (mListener != null)
                mListener.onDeviceDisconnected(mBrivotecBLEDevice);
        }
    };


    /**
     * Counts status-133 reconnects since the last connect call; only connect resets it, and
     * reconnect does not.
     */
    private int GATT_ERROR_RETRY =0;
    private final int MAX_GATT_ERROR_RETRY = 5;

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param BrivotecBLEdevice The destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the {@code BrivotecBLEListener}
     * callbacks.
     */
    public synchronized boolean connect(final BrivotecBLEDevice BrivotecBLEdevice) {
        // Resetting here gives each connect request from outside a fresh set of retries, while the
        // internal retry path calls reconnect directly to keep the count.
        GATT_ERROR_RETRY =0;
        return reconnect(BrivotecBLEdevice);
    }

    public synchronized boolean reconnect(final BrivotecBLEDevice BrivotecBLEdevice) {
        // On this early exit the listener gets the previously stored device, which can be null,
        // rather than the one passed in.
        if (mBluetoothAdapter == null || BrivotecBLEdevice == null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(connectionTimeout);
            }
            if (mListener != null)
                mListener.onDeviceDisconnected(mBrivotecBLEDevice);
            return false;
        }
        // The stored gatt is reused only when equals() matches the stored device and the gatt has
        // not been closed; any other request closes the old connection and opens a new one.
        if (mBrivotecBLEDevice != null && BrivotecBLEdevice.equals(mBrivotecBLEDevice) && mBluetoothGatt != null) {
            //Try to reconnect
            if (mHandler != null) {
                mHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT * 1000);
            }
            return mBluetoothGatt.connect();
        }
        // The old gatt is closed before the new one is made, so a connection in progress to
        // another device is dropped without a disconnect callback to mListener.
        BrivotecBluetoothLeService.this.closeConnection();

        // The address comes from the caller's device; mBrivotecBLEDevice is switched only after the
        // new gatt exists.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(BrivotecBLEdevice.getAddress());
        if (device == null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(connectionTimeout);
            }
            if (mListener != null)
                mListener.onDeviceDisconnected(mBrivotecBLEDevice);
            return false;
        }
        if (mHandler != null) {
            mHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT * 1000);
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // Assigned after connectGatt returns; the callbacks read this field to name the device in
        // logs and listener calls.
        mBrivotecBLEDevice = BrivotecBLEdevice;
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection.
     */
    public void disconnect() {
        BluetoothGatt gattRef = mBluetoothGatt;
        if (mBluetoothAdapter == null || gattRef == null) {
            return;
        }
        // The device is unbound before the link goes down. The close and the onDeviceDisconnected
        // call come later from the STATE_DISCONNECTED callback, unless that callback carries
        // status 133 with retries left.
        if (mBrivotecBLEDevice != null)
            mBrivotecBLEDevice.unbind();
        gattRef.disconnect();
    }

    public void closeConnection() {
        try {
            if (mBluetoothGatt != null) {
                // Once closed, the gatt object cannot be reused; setting the field to null sends
                // the next reconnect down the full connectGatt path and makes the helper methods
                // below return false.
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        }catch (Exception ex)
        {
                if(brivotecBLEStatusListener!=null)
                {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO",4,"closeConnection => ",ex);

                }

        }


    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gattRef = mBluetoothGatt;
        if (mBluetoothAdapter == null || gattRef == null)
            return false;
        // The value arrives later in onCharacteristicRead, which passes it to the device's read
        // listener only on success.
        return gattRef.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                 boolean enabled) {
        BluetoothGatt gattRef = mBluetoothGatt;
        if (mBluetoothAdapter == null || gattRef == null)
            return false;
        // Writes the client characteristic configuration descriptor on the remote device. Android
        // also needs the local flag from setLocalCharacteristicNotification before
        // onCharacteristicChanged will fire. If the characteristic lacks this descriptor, desc is
        // null.
        BluetoothGattDescriptor desc = characteristic.getDescriptor(BrivotecBLEConstants.CLIENT_CHARACTERISTIC_CONFIG);
        if (enabled)
            desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else
            desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gattRef.writeDescriptor(desc);
    }

    /**
     * Enables or disables indication on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable indication.  False otherwise.
     */
    public boolean setCharacteristicInd(BluetoothGattCharacteristic characteristic,
                                        boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
            return false;
        BluetoothGattDescriptor desc = characteristic.getDescriptor(BrivotecBLEConstants.CLIENT_CHARACTERISTIC_CONFIG);
        if (enabled)
            desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        else
            desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return mBluetoothGatt.writeDescriptor(desc);
    }

    public boolean setLocalCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Besides setting the local notification flag, this makes later writeToCharacteristic
        // calls on the same characteristic go without a response; the write type is changed even
        // when there is no gatt.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        BluetoothGatt gattRef = mBluetoothGatt;
        if (gattRef != null)
            return gattRef.setCharacteristicNotification(characteristic, enabled);
        return false;
    }

    public boolean writeToCharacteristic(byte[] bytes, BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gattRef = mBluetoothGatt;
        if (gattRef == null)
            return false;
        // The value is stored on the shared characteristic object before the write is queued;
        // writeCharacteristic returns false if another GATT operation is still pending.
        // onCharacteristicWrite ignores the result.
        characteristic.setValue(bytes);
        return gattRef.writeCharacteristic(characteristic);
    }


    public boolean setMTUForDevice(int newMtu)
    {
        // onMtuChanged handles the result, and it closes the connection unless the granted MTU is
        // exactly 300, so asking for any other size disconnects the device.
        return mBluetoothGatt != null && mBluetoothGatt.requestMtu(newMtu);
    }



    public boolean discoverServices()
    {
        // Results go through onServicesDiscovered again, which repeats the compatibility check and
        // calls addService for every service once more.
        return mBluetoothGatt != null && mBluetoothGatt.discoverServices();
    }
}

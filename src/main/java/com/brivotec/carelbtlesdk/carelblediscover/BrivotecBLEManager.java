/*
 * Wraps the Android Bluetooth adapter for the SDK. The constructor checks for BLE support, fetches
 * the adapter from the system BluetoothManager and removes bonds with paired devices whose address
 * starts with MACPREFIX. Then connect() creates a BrivotecBluetoothLeService, hands it the adapter
 * and both listeners, and starts the connection. The read, write, notification, indication, MTU
 * and discovery methods forward to that service, passing the platform characteristic held in each
 * BrivotecBLECharacteristic. connect() must therefore run before any of them.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import static com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants.BRIVOTEC_BLE_TAG;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLECharacteristic;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelexceptions.UnsupportedDeviceException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class BrivotecBLEManager {

    /**
     * Bonded devices whose trimmed address starts with this string are unbonded in the
     * constructor. startsWith is case-sensitive, so the letter case must match how the adapter
     * reports addresses.
     */
    public static final String MACPREFIX = "00:0A:5C";

    // Bluetooth API entry points
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private ArrayList<BluetoothDevice> mBluetoothDeviceList;
    /**
     * Null until the first connect(), then replaced by a fresh instance on every later connect().
     */
    private BrivotecBluetoothLeService mBrivotecBluetoothLeService;

    private BrivotecBLEListener mListener;

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    /**
     * Returned by isScanning(); starts false.
     */
    private boolean isScanning = false;

    /**
     * Fails with UnsupportedDeviceException when the package manager reports no BLE feature or the
     * system returns no BluetoothManager. On success it also clears matching bonds, so building a
     * manager changes the phone's pairing list.
     */
    public BrivotecBLEManager(Context context, BrivotecBLEListener listener, BrivotecBLEStatusListener brivotecBLEStatusListener) throws SecurityException, UnsupportedDeviceException {

        this.mListener = listener;
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new UnsupportedDeviceException();
        }

        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null) {
            // A problem with Bluetooth is detected by attempting to get the BLUETOOTH_SERVICE.
            throw new UnsupportedDeviceException();
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Remove the bonds with devices whose address has the known prefix
        Set<BluetoothDevice> list;
        list = mBluetoothAdapter.getBondedDevices();
        if (list.size() > 0) {
            for (BluetoothDevice device : list) {
                if (device.getAddress().trim().startsWith(MACPREFIX)) {
                    // removeBond is looked up and called by reflection with no arguments. Any
                    // failure is only logged, and the loop goes on to the next device.
                    try {
                        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                        m.invoke(device, (Object[]) null);
                    } catch (Exception e) {
                        Log.w(BRIVOTEC_BLE_TAG, "Could not remove bond with device " + device.getAddress());
                    }
                }
            }

        }
        mBluetoothDeviceList = new ArrayList<>();
    }

    /**
     * Throws rather than returning false, so callers can tell a missing adapter from one that is
     * switched off.
     */
    public boolean isEnabled() throws UnsupportedDeviceException {
        if (mBluetoothAdapter == null) {
            throw new UnsupportedDeviceException("There's no BT scanner on this device");
        }

        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Asks the adapter to turn on only when it is off. It returns true whatever that request
     * yields, so the adapter may still be off when this returns.
     */
    public boolean enable() throws NullPointerException {
        if (mBluetoothAdapter == null) {
            Log.i(BRIVOTEC_BLE_TAG, "Internal adapter has not been initialized. Are you sure you're using a BT-powered device?");
            throw new NullPointerException();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        return true;
    }

    /**
     * Unlike enable(), passes back the adapter's own disable() result when the adapter was on; an
     * adapter that is already off gives true.
     */
    public boolean disable() throws NullPointerException {
        if (mBluetoothAdapter == null) {
            Log.i(BRIVOTEC_BLE_TAG, "Internal adapter has not been initialized. Are you sure you're using a BT-powered device?");
            throw new NullPointerException();
        }
        if (mBluetoothAdapter.isEnabled()) {
            return mBluetoothAdapter.disable();
        }
        return true;
    }

    //TODO implement!!!
    public boolean startScan(int timeout) {

        return true;
    }

    //TODO implement!!!
    public boolean stopScan() {

        return true;
    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Each call builds and initializes a new service before connecting and overwrites the earlier
     * reference, so disconnect() and closeConnection() act only on the most recent one.
     */
    public boolean connect(BrivotecBLEDevice mBrivotecBLEDevice) {
        mBrivotecBluetoothLeService = new BrivotecBluetoothLeService();
        mBrivotecBluetoothLeService.initialize(mBluetoothAdapter, mListener, brivotecBLEStatusListener);
        return mBrivotecBluetoothLeService.connect(mBrivotecBLEDevice);
    }

    /**
     * Does nothing before the first connect(); closeConnection() behaves the same way.
     */
    public void disconnect() {
        if (mBrivotecBluetoothLeService != null) {
            mBrivotecBluetoothLeService.disconnect();
        }
    }

    public void closeConnection() {
        if (mBrivotecBluetoothLeService != null) {
            mBrivotecBluetoothLeService.closeConnection();
        }
    }

    public boolean writeBuffer(byte[] data, BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        // These wrappers assume connect() has run. Before it, mBrivotecBluetoothLeService is null and
        // the call throws NullPointerException.
        return mBrivotecBluetoothLeService.writeToCharacteristic(data, mBrivotecBLECharacteristic.getCharacteristic());
    }

    public boolean readBuffer(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.readCharacteristic(mBrivotecBLECharacteristic.getCharacteristic());
    }

    public boolean enableLocalNotifForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setLocalCharacteristicNotification(mBrivotecBLECharacteristic.getCharacteristic(), true);
    }

    public boolean disableLocalNotifForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setLocalCharacteristicNotification(mBrivotecBLECharacteristic.getCharacteristic(), false);
    }

    public boolean enableNotifForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setCharacteristicNotification(mBrivotecBLECharacteristic.getCharacteristic(), true);
    }

    public boolean disableNotifForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setCharacteristicNotification(mBrivotecBLECharacteristic.getCharacteristic(), false);
    }

    public boolean enableIndForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setCharacteristicInd(mBrivotecBLECharacteristic.getCharacteristic(), true);
    }

    public boolean disableIndForCharacteristic(BrivotecBLECharacteristic mBrivotecBLECharacteristic) {
        return mBrivotecBluetoothLeService.setCharacteristicInd(mBrivotecBLECharacteristic.getCharacteristic(), false);
    }

    /**
     * Passes the requested size to the service and returns the service's boolean result.
     */
    public boolean setMTUForDevice(int size) {
        return mBrivotecBluetoothLeService.setMTUForDevice(size);
    }

    public boolean discoverServices() {
        return mBrivotecBluetoothLeService.discoverServices();
    }

}

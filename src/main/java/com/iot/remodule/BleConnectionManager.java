/*
 * Keeps one process-wide BLE GATT session and runs single characteristic reads and writes on a
 * fixed service through it. connectByName either connects to an address cached under the device
 * name or starts a low-power scan. connectDevice opens the GATT link with a callback that reports
 * state to the caller's DeviceStatus. A read or write call stores the target service, the pending
 * operation and its callback in shared fields, then starts service discovery. The discovery
 * callback finds the characteristic and issues the operation, and the completion callback hands
 * the result to the stored callback, so each new request overwrites the previous one's state.
 */
package com.iot.remodule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import androidx.core.content.ContextCompat;

import app.core.DeviceScanCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public final class BleConnectionManager {

    /**
     * Shared manager created lazily by getInstance; only that path also fills in the Bluetooth
     * objects and the address map.
     */
    public static BleConnectionManager instance = null;
    public final Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;
    public ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
    public BluetoothGatt gatt = null;
    public ReadCHCallback readCallback;
    public WriteCHCallback writeCallback;
    /**
     * Service looked up after discovery; the characteristic inside it comes from the UUID of the
     * pending bleService.
     */
    public final UUID serviceUuid = UUID.fromString("0000fdd0-0000-1000-8000-00805f9b34fb");
    public byte[] pendingWriteData;
    /**
     * Operation code: -1 before any request, 1 for a read and 0 for a write. It is set by
     * readCharacteristic and writeCharacteristic and never set back by this class, so a new
     * connection starts discovery on its own only while it is still -1.
     */
    public int pendingOperation = -1;
    public REBleModule.BleService bleService = null;
    public HashMap<String, String> deviceAddressMap = null;
    public String connectedAddress = null;
    public BluetoothGattCallback gattCallback = null;
    /**
     * When set, the next connected event drops the link at once instead of using it, and the flag
     * is cleared.
     */
    public boolean disconnectRequested = false;
    private DeviceScanCallback activeScanCallback = null;

    public BleConnectionManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept, and that call also fetches the adapter, the LE
     * scanner and an empty name-to-address map; later calls return the same object whatever
     * context they pass.
     */
    public static synchronized BleConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleConnectionManager(context);
            instance.bluetoothManager = ContextCompat.getSystemService(context, BluetoothManager.class);
            assert instance.bluetoothManager != null;
            instance.bluetoothAdapter = instance.bluetoothManager.getAdapter();
            instance.leScanner = instance.bluetoothAdapter.getBluetoothLeScanner();
            instance.deviceAddressMap = new HashMap<>();
        }
        return instance;
    }


    public final void connectByName(String deviceName, DeviceStatus callback) {
        // connectedAddress takes the lookup result even on a miss, so it is null while a scan
        // runs.
        connectedAddress = deviceAddressMap.get(deviceName);
        if (connectedAddress != null) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(connectedAddress);
            connectDevice(device, callback);
        } else {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            DeviceScanCallback scanCallback = new DeviceScanCallback(BleConnectionManager.this, deviceName, callback);
            // Stopping the previous scan first keeps at most one scan from this manager running;
            // the new callback gets this manager, the wanted name and the caller's status
            // callback.
            if (activeScanCallback != null) {
                leScanner.stopScan(activeScanCallback);
            }
            activeScanCallback = scanCallback;
            leScanner.startScan(null, scanSettings, scanCallback);
        }
    }

    public final void connectDevice(BluetoothDevice device, DeviceStatus deviceStatus) {
        // Any earlier GATT object is disconnected and closed before a new connection so its
        // callbacks stop and the client is released.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
                super.onConnectionStateChange(bluetoothGatt, status, newState);
                gatt = bluetoothGatt;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A disconnect requested during connection is applied here: the link is
                    // dropped and the caller gets GATT_SUCCESS, which is 0, the same value as
                    // STATE_DISCONNECTED.
                    if (disconnectRequested) {
                        bluetoothGatt.disconnect();
                        disconnectRequested = false;
                        deviceStatus.deviceStatus(BluetoothGatt.GATT_SUCCESS);
                        return;
                    }
                    // Once a read or write has been requested, discovery is left to
                    // readCharacteristic or writeCharacteristic.
                    if (pendingOperation == -1) {
                        bluetoothGatt.discoverServices();
                    }
                    deviceStatus.deviceStatus(BluetoothProfile.STATE_CONNECTED);
                }
                // The object is closed and cleared so the next connectDevice starts fresh, and the
                // caller again receives 0.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                    connectedAddress = null;
                    deviceStatus.deviceStatus(BluetoothGatt.GATT_SUCCESS);
                }
                // Checked apart from newState, so a failed transition can produce a second status
                // call after the connected or disconnected report.
                if (status == BluetoothGatt.GATT_FAILURE) {
                    deviceStatus.deviceStatus(BluetoothGatt.GATT_FAILURE);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
                super.onServicesDiscovered(bluetoothGatt, status);
                gatt = bluetoothGatt;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
                    // A missing service or characteristic becomes null, which fails a pending read
                    // with null data or a pending write with false.
                    BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(bleService.getUuid());
                    if (characteristic == null) {
                        if (pendingOperation == 1) {
                            readCallback.readCHCallBack(null);
                        } else if (pendingOperation == 0) {
                            writeCallback.writeCHCallBack(false, null);
                        }
                        return;
                    }
                    // Only one of read or write is issued; the result arrives in
                    // onCharacteristicRead or onCharacteristicWrite.
                    if (pendingOperation == 1) {
                        gatt = bluetoothGatt;
                        bluetoothGatt.readCharacteristic(characteristic);
                    } else if (pendingOperation == 0) {
                        characteristic.setValue(pendingWriteData);
                        bluetoothGatt.writeCharacteristic(characteristic);
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(bluetoothGatt, characteristic, status);
                gatt = bluetoothGatt;
                // A failed read reaches the read callback as null, the same signal used when the
                // characteristic is absent.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gatt = bluetoothGatt;
                    byte[] readData = characteristic.getValue();
                    readCallback.readCHCallBack(readData);
                } else {
                    readCallback.readCHCallBack(null);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
                gatt = bluetoothGatt;
                super.onCharacteristicWrite(bluetoothGatt, characteristic, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gatt = bluetoothGatt;
                    Boolean success = status == BluetoothGatt.GATT_SUCCESS;
                    // On success the callback gets pendingWriteData, the prefixed bytes actually
                    // written, not the caller's original array.
                    writeCallback.writeCHCallBack(success, success ? pendingWriteData : "".getBytes(StandardCharsets.UTF_8));
                } else {
                    writeCallback.writeCHCallBack(false, null);
                }
            }
        };
        this.gattCallback = gattCallback;
        // With autoConnect false the stack makes one direct attempt; the returned object is stored
        // at once, before the connection completes.
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        this.gatt = gatt;
    }

    /**
     * A null callback keeps the previously stored readCallback. Without a GATT object the result
     * is null at once; otherwise the read runs later, after discovery, inside the GATT callbacks.
     */
    public final void readCharacteristic(REBleModule.BleService service, ReadCHCallback callback) {
        bleService = service;
        pendingOperation = 1;
        if (gatt != null) {
            if (callback != null) {
                readCallback = callback;
            }
            gatt.discoverServices();
        } else {
            callback.readCHCallBack(null);
        }
    }

    public final void writeCharacteristic(REBleModule.BleService bleService, byte[] data, WriteCHCallback callback) {
        this.bleService = bleService;
        if (bleService == REBleModule.BleService.DSPLog || bleService == REBleModule.BleService.MCULog) {
            pendingOperation = 0;
        } else {
            pendingOperation = 0;
        }
        if (gatt != null) {
            if (callback != null) {
                writeCallback = callback;
            }

            // Each payload gets these two bytes in front, e.g. data {0x01, 0x02} is sent as {0x4C,
            // 0x4D, 0x01, 0x02}.
            byte[] prefix = new byte[]{0x4C, 0x4D};
            byte[] messageData = new byte[prefix.length + data.length];
            System.arraycopy(prefix, 0, messageData, 0, prefix.length);
            System.arraycopy(data, 0, messageData, prefix.length, data.length);

            pendingWriteData = messageData;
            // The write itself is issued from onServicesDiscovered once the characteristic is
            // found.
            gatt.discoverServices();
        } else {
            callback.writeCHCallBack(false, null);
        }
    }

    /**
     * Only requests the disconnect; gatt is cleared later by the disconnected-state callback, so
     * true means no GATT object was held when the method returned.
     */
    public final boolean disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
        return gatt == null;
    }
}

/*
 * Waits for a Bluetooth LE scan result whose device name equals the target name. On a match it
 * records the device's address on the shared manager, both as the connected address and in its
 * name-to-address map. It then stops this scan and asks the manager to connect, passing along the
 * stored status object.
 */
package app.core;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.iot.remodule.BleConnectionManager;
import com.iot.remodule.DeviceStatus;

import java.io.IOException;

public final class DeviceScanCallback extends ScanCallback {
    public final BleConnectionManager manager;
    public final String targetDeviceName;
    public final DeviceStatus deviceStatus;

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        Log.d("REBLEManager", "onScanResult: " + result.getDevice().getName() + " targetDevice:" + this.targetDeviceName);
        // Calling equals on the target means a device with a null name never matches, while a null
        // target name would throw on every result.
        if (targetDeviceName.equals(result.getDevice().getName())) {
            this.manager.connectedAddress = result.getDevice().getAddress();
            this.manager.deviceAddressMap.put(result.getDevice().getName(), this.manager.connectedAddress);
            // The scan stops before connecting, so later results for the same device cannot start
            // a second connection attempt.
            this.manager.leScanner.stopScan(this);
            try {
                this.manager.connectDevice(result.getDevice(), this.deviceStatus);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DeviceScanCallback(BleConnectionManager manager, String targetDeviceName, DeviceStatus deviceStatus) {
        this.manager = manager;
        this.targetDeviceName = targetDeviceName;
        this.deviceStatus = deviceStatus;
    }
}

package com.torneren.wellington.check;

import com.dravalix.scs.scscommunicationsdk.SCSScannedBluetoothDevice;

/**
 * Result of a device check; defaults to not valid with no device, which is what callers get when
 * the check fails.
 */
public final class WellingtonDeviceModel {

    private SCSScannedBluetoothDevice foundBluetoothDevice = null;
    private boolean isValidDevice = false;

    public SCSScannedBluetoothDevice getFoundBluetoothDevice() {
        return foundBluetoothDevice;
    }

    public void setFoundBluetoothDevice(SCSScannedBluetoothDevice foundBluetoothDevice) {
        this.foundBluetoothDevice = foundBluetoothDevice;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }
}

/*
 * Decides whether one Bluetooth scan result is a Wellington device by asking the shared SCSUtils
 * instance to build an SCSScannedBluetoothDevice from it, and wraps the outcome in a
 * WellingtonDeviceModel. Callers always get a model back; it stays invalid unless scanning is
 * enabled and the lookup returns a valid device.
 */
package com.torneren.thirdpartysdk.wellington.check;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.torneren.thirdpartysdk.wellington.SCSUtils;
import com.dravalix.scs.scscommunicationsdk.SCSScannedBluetoothDevice;

import java.util.Calendar;

public class WellingtonCheck {

    public synchronized static WellingtonDeviceModel isValid(Context context, boolean isScanWellington, String deviceName,
                                                             BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

        WellingtonDeviceModel isItWellingtonDevice = new WellingtonDeviceModel();

        if (isScanWellington) {

            try {
                // Stamps the lookup with the current wall-clock time in milliseconds; any
                // exception here leaves the model at its invalid default.
                SCSScannedBluetoothDevice foundDevice = SCSUtils.getInstance(context.getApplicationContext()).getSCSScannedBluetoothDevice(bluetoothDevice, deviceName, rssi, Calendar.getInstance().getTimeInMillis());

                if (foundDevice != null && foundDevice.isValid()) {
                    isItWellingtonDevice.setValidDevice(true);
                    isItWellingtonDevice.setFoundBluetoothDevice(foundDevice);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isItWellingtonDevice;
    }
}

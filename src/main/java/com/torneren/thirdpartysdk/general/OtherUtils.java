package com.torneren.thirdpartysdk.general;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Helpers shared by the third-party device families.
 */
public class OtherUtils {
    private static final String TAG = OtherUtils.class.getSimpleName();
    /**
     * Bonded Brivotec bridges (addresses starting with this prefix) are unpaired before a scan, so
     * that they advertise again and can be bonded afresh on connect.
     */
    public static final String BRIVOTEC_MAC_PREFIX = "00:0A:5C";

    public static void removeBondedDevices(Set<BluetoothDevice> bondedDevices) {
        if (bondedDevices == null) {
            return;
        }
        for (BluetoothDevice device : bondedDevices) {
            if (OtherDeviceControl.BRIVOTEC_ENABLE && device.getAddress().trim().startsWith(BRIVOTEC_MAC_PREFIX)) {
                try {
                    // removeBond is not public API, so it is reached by reflection.
                    Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                } catch (Exception e) {
                    Log.w(TAG, "Could not remove bond with device " + device.getAddress());
                }
            }
        }
    }
}

package com.dordelix.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.sdk.implementation.DordelixSyncProxy;

/**
 * DordelixSync SDK main class that will handle verification of devices.
 */
public class DordelixSync {

    /**
     * The instance is created lazily without synchronization, so two threads calling getInstance
     * at once may each build one; every instance delegates to the same static proxy.
     */
    private static DordelixSync sInstance;
    private static DordelixSyncProxy mSyncProxy = new DordelixSyncProxy();

    /**
     * @return - DordelixSync instance.
     */
    public static DordelixSync getInstance() {
        if (sInstance == null) {
            sInstance = new DordelixSync();
        }
        return sInstance;
    }

    // Singleton instance
    private DordelixSync() {
    }


    /**
     * Api method for verifying a device using beaconing.
     *
     * @param context - application context
     * @param device - BLuetooth device (dispenser)
     * @param rssi - rssi value
     */

    public DordelixVerificationResult verifyBeacon(Context context, BluetoothDevice device, int rssi) {
        // All work is delegated to the shared static proxy; this class holds no state of its own.
        return mSyncProxy.verifyBeacon(context, device, rssi);
    }
}

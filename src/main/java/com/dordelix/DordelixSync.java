package com.dordelix;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.implementation.DordelixSyncProxy;

public class DordelixSync {

    private static DordelixSync sInstance = null;
    private static DordelixSyncProxy mSyncProxy = new DordelixSyncProxy();

    public static DordelixSync getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DordelixSync();
        }

        return sInstance;
    }

    private DordelixSync()
    {

    }

    /**
     * Check the authorization of the device you want to sync. This decides which device is allowed to be synced with your app.
     *
     * @param ctx             Application context
     * @param deviceId        Index of the device
     * @param btDevice Bluetooth device object
     * @param rssi            Whats the RSSI of the device you want to connect
     *
     * @return  DordelixVerificationResult if the device is authorized or not
     */

    public synchronized DordelixVerificationResult verifyBeacon(Context ctx, int deviceId, BluetoothDevice btDevice, final int rssi){

        return mSyncProxy.verifyBeacon(ctx, deviceId, btDevice, rssi);
    }
}

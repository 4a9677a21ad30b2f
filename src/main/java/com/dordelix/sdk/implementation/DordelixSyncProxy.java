package com.dordelix.sdk.implementation;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.sdk.DordelixVerificationResult;
import com.dordelix.sdk.exception.DordelixErrorException;
import com.dordelix.sdk.usecase.VerifyBeaconUseCase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DordelixSyncProxy {

    private static final String TAG = DordelixSyncProxy.class.getSimpleName();

    private ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    /**
     * Never throws an DordelixErrorException to the caller; any such failure from the use case
     * becomes an unverified result with no payload.
     */
    public DordelixVerificationResult verifyBeacon(Context context, BluetoothDevice bluetoothDevice, int rssi) {
        try {
            return VerifyBeaconUseCase.getInstance(context).execute(rssi, bluetoothDevice);
        } catch (DordelixErrorException e) {
            // errors inside the SDK are not propagated; the beacon is reported as unverified
        }
        // Reached only when the use case threw; returns false with a null second argument.
        return new DordelixVerificationResult(false, null);
    }
}

package com.dordelix.implementation;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.DordelixVerificationResult;
import com.dordelix.sdk.exception.DordelixErrorException;
import com.dordelix.usecase.VerifyBeaconUseCase;

public class DordelixSyncProxy {

	private static final String TAG = "DordelixSyncProxy";

	/**
	 * Serialized per instance, so only one verification runs at a time on a given proxy. Any
	 * DordelixErrorException becomes a failed result with a null second argument instead of
	 * propagating.
	 */
	public synchronized DordelixVerificationResult verifyBeacon(Context context, int receiverHandle, BluetoothDevice device, int rssi) {
		try {
			return VerifyBeaconUseCase.getInstance(context).execute(rssi, receiverHandle, device);
		} catch (DordelixErrorException e) {
            return new DordelixVerificationResult(false, null);
		}
	}

}

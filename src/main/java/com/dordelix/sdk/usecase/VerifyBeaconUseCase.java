/*
 * Turns a discovered Bluetooth device into a verification result. The current parser, default or
 * custom, reads the device name; a name it does not recognise is rejected as not authorized, and a
 * recognised one gets its commissioned flag set before being wrapped.
 */
package com.dordelix.sdk.usecase;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.sdk.DordelixVerificationResult;
import com.dordelix.sdk.exception.DordelixError;
import com.dordelix.sdk.exception.DordelixErrorException;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.scanner.DordelixBleDeviceParser;
import com.dordelix.sdk.scanner.DordelixBleDeviceParserProvider;

public class VerifyBeaconUseCase {
    private static VerifyBeaconUseCase sInstance;
    private final Context mContext;

    public static VerifyBeaconUseCase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VerifyBeaconUseCase(context);
        }
        return sInstance;
    }

    private VerifyBeaconUseCase(Context context) {
        mContext = context.getApplicationContext();
    }

    public DordelixVerificationResult execute(int rssi, BluetoothDevice device) throws DordelixErrorException {
        DordelixBleDeviceParser parser = DordelixBleDeviceParserProvider.getInstance();
        // No scan record is passed, so only the name, RSSI and device reach the parser; the
        // default parser returns null for a null name.
        DordelixIdentifier deviceId = parser.parseBluetoothName(mContext, null, rssi, device, device.getName());

        if (deviceId == null) {
            throw new DordelixErrorException(DordelixError.NexoErrorType.DEVICE_NOT_AUTHORIZED);
        }
        // Runs only after a successful parse, because isCommissioned reads the identifier's name.
        deviceId.setCommissioned(parser.isCommissioned(deviceId));

        return new DordelixVerificationResult(true, deviceId);
    }
}

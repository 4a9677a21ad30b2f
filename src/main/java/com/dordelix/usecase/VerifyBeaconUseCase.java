/*
 * Turns one scanned Bluetooth device into a verification result using the shared BLE device
 * parser. The parser reads an identifier from the device name at the given parser index. When one
 * is found, the same parser fills in its commissioned flag and customer code, and a positive
 * result is returned. A parse failure and an unrecognised device both end in a
 * DEVICE_NOT_AUTHORIZED error. A single instance holding the application context is created
 * lazily.
 */
package com.dordelix.usecase;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.DordelixVerificationResult;
import com.dordelix.scanner.DordelixBleDeviceParser;
import com.dordelix.scanner.DordelixBleDeviceParserProvider;
import com.dordelix.sdk.exception.DordelixError;
import com.dordelix.sdk.exception.DordelixErrorException;
import com.dordelix.sdk.model.DordelixIdentifier;

public class VerifyBeaconUseCase {

    private static final String TAG = "VerifyBeaconUseCase";

    private static VerifyBeaconUseCase sInstance;

    private final Context mContext;

    /**
     * Later calls return the first instance, whatever context they pass.
     */
    public static VerifyBeaconUseCase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VerifyBeaconUseCase(context);
        }

        return sInstance;
    }

    private VerifyBeaconUseCase(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     *
     * Call to this method is requires permission check.
     * Check {@link CheckPermissionsUseCase} for more info.
     *
     * @param rssi signal strength of the scanned device
     * @param index parser index used to read the device
     * @param device scanned bluetooth device
     */
    public synchronized DordelixVerificationResult execute(
            int rssi,
            int index,
            BluetoothDevice device
    ) throws DordelixErrorException {
        // The method is synchronized on the instance, so concurrent callers verify one device at a
        // time. The parser is fetched from its provider on every call.
        DordelixBleDeviceParser parser = DordelixBleDeviceParserProvider.getInstance();

        DordelixIdentifier identifier;

        try {
            // The device's own name is passed alongside the device, and the third argument is
            // always null here.
            identifier = parser.parseBluetoothName(
                    mContext,
                    index,
                    null,
                    rssi,
                    device,
                    device.getName()
            );

            // The commissioned state and client id are looked up only after a successful parse,
            // both keyed by the same parser index.
            if (identifier != null) {
                identifier.setCommissioned(parser.isCommissioned(
                        index,
                        identifier
                ));

                identifier.setClientId(parser.getCustomerCode(index, identifier.getName()));

                return new DordelixVerificationResult(true, identifier);
            }

        } catch (Exception e) {
            // Any exception from parsing or enrichment, including one from reading the device
            // name, is logged and turned into DEVICE_NOT_AUTHORIZED. Callers therefore never see
            // the original exception type.
            MyLog.Log.e(TAG, e);
            throw new DordelixErrorException(DordelixError.NexoErrorType.DEVICE_NOT_AUTHORIZED);
        }

        // Reached only when parsing returned null without throwing, so an unrecognised name is
        // rejected the same way as a failure.
        if (identifier == null) {
            throw new DordelixErrorException(DordelixError.NexoErrorType.DEVICE_NOT_AUTHORIZED);
        }

        return new DordelixVerificationResult(false, null);
    }

}

package com.dordelix.sdk.api;

import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.device.DordelixIdentifier;

/**
 * Callback when errors happens while syncing with a device.
 */
public interface DordelixErrorListener {
    /**
     * The identifier passed here may refer to the device whose sync failed alongside the specific
     * BLE error.
     */
    void onError(DordelixIdentifier nexoId, DordelixBleError bleError);
}

package com.dordelix.api;

import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;

public interface DordelixErrorListener {

    /**
     * Invoked when there is a error when processing the device.
     * @param device Instance of {@link DordelixIdentifier} that is currently being processed.
     * @param error Instance of {@link DordelixBleError} error that occurred.
     */
    void onError(DordelixIdentifier device, DordelixBleError error);

}

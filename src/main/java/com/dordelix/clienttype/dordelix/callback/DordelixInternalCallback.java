/*
 * Listener for a device load: progress as a percentage with a message, completion with an error
 * flag, or failure with a DordelixBleError.
 */
package com.dordelix.clienttype.dordelix.callback;

import com.dordelix.sdk.DordelixDevice;
import com.dordelix.sdk.exception.DordelixBleError;

public interface DordelixInternalCallback {
    void onDordelixProgress(DordelixDevice dordelixDevice, int progressPercent, String message);
    void onDordelixLoadComplete(DordelixDevice dordelixDevice, String message, boolean hasErrors);
    void onDordelixLoadError(DordelixDevice dordelixDevice, DordelixBleError bleError);
}

package com.torneren.thirdpartysdk.nexo.callback;

import com.dordelix.sdk.exception.DordelixBleError;
import com.zendeto.androidlelibrary.ble.SmartDevice;

/**
 * Receives results of an Dordelix history download for one SmartDevice; isDownloadComplete tells
 * whether the download finished.
 */
public interface DordelixInternalCallback {
    void onDordelixLoadComplete(SmartDevice smartDevice,String historyItems, boolean isDownloadComplete);
    void onDordelixLoadError(SmartDevice smartDevice, DordelixBleError exception);
    void onDordelixProgress(SmartDevice smartDevice, int progress, String message);
    void onDordelixUpdate(SmartDevice smartDevice,String message);
}

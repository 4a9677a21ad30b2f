/*
 * Listener for events of one connection, each call naming the device by its DordelixIdentifier. It
 * covers connection changes, download progress and result, signal strength readings, log and
 * firmware text, generic updates and errors.
 */
package com.dordelix.sdk.callback;

import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.DordelixIdentifier;

public interface DordelixCallback {
    void onDeviceConnected(DordelixIdentifier identifier);

    void onDeviceDisconnected(DordelixIdentifier identifier);

    void onDataProgress(DordelixIdentifier identifier, int progress, String message);

    /**
     * The data string arrives with a success flag, so read the flag before treating the string as
     * valid.
     */
    void onDataDownloaded(DordelixIdentifier identifier, boolean success, String data);

    void onUpdateRssi(DordelixIdentifier identifier, int rssi, int index, double deviation, String clusterId);

    void onLogUpdate(DordelixIdentifier identifier, String log);

    void onFWUpdate(DordelixIdentifier identifier, String log);

    void onUpdate(DordelixIdentifier identifier, String update);

    /**
     * Errors arrive as DordelixBleError; getErrorType() gives the category and may be null.
     */
    void onError(DordelixIdentifier identifier, DordelixBleError error);
}

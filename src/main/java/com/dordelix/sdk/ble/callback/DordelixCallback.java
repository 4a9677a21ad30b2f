package com.dordelix.sdk.ble.callback;

import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.model.device.DordelixIdentifier;

/**
 * Receives events for one device, each tagged with its DordelixIdentifier; implementations must
 * handle every method, as there are no defaults.
 */
public interface DordelixCallback {

    void onDataProgress(DordelixIdentifier id, int dataProgress, String type);

    void onLogUpdate(DordelixIdentifier id, String log);

    void onError(DordelixIdentifier id, DordelixBleError error);

    void onFWUpdate(DordelixIdentifier id, String firmwareVersion);

    void onUpdate(DordelixIdentifier id, String update);

    /**
     * Reports the advertised transmit power and measured signal strength together with the derived
     * distance and proximity label.
     */
    void onUpdateRssi(DordelixIdentifier id, int txPower, int rssi, double distance, String proximity);

    void onDeviceConnected(DordelixIdentifier identifier);

    void onDeviceDisconnected(DordelixIdentifier identifier);

    void onDataDownloaded(DordelixIdentifier identifier, boolean success, String message);

}

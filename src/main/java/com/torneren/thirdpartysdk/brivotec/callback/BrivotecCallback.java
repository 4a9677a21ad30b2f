package com.torneren.thirdpartysdk.brivotec.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

/**
 * Callbacks for Brivotec device connection state and cooler messages, on top of the function
 * callbacks.
 */
public interface BrivotecCallback extends BrivotecFunctionCallback {

    void onBrivotecConnectionStateChanged(SmartDevice device, boolean isDataDownloaded, boolean isConnected, boolean isConnectionFailed);

    void onBrivotecCoolerMessage(SmartDevice device, String msg);

}

package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Events of a SmartDeviceManager connection: connect and login, state changes, command replies,
 * data and image downloads, and RSSI updates.
 */
public interface SmartDeviceCallback {

    void onConnect(SmartDevice smartDevice);

    void onConnectStateChange(SmartDevice smartDevice, String state, Boolean disconnect);

    void onDisconnect(SmartDevice smartDevice);

    void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream rawData);

    void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream rawData);

    void onDataProgress(SmartDevice smartDevice, int current, int total);

    void onImageDownloadProgress(SmartDevice smartDevice, int current, int total);

    void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData);

    void onUpdate(SmartDevice smartDevice, String message);

    void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance);

    /**
     * The earlier form of the image download callback, still implemented by older screens.
     */
    default void onImageDownload(SmartDevice smartDevice, ByteArrayOutputStream rawData, Boolean success, int current, int total) {
    }
}

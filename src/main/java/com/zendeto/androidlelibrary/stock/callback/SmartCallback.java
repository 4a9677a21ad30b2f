package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.stock.model.DoorStatus;
import com.zendeto.androidlelibrary.stock.model.DoorStock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Events from a connected smart device. Every method receives the device that raised the event.
 */
public interface SmartCallback {
    void onUpdate(SmartDevice smartDevice, String message);

    void onLogUpdate(SmartDevice smartDevice, String log);

    void onUpdateRssi(SmartDevice smartDevice, int rssi, int measuredTXPower, double accuracy, String distance);

    void onDeviceConnected(SmartDevice smartDevice);

    void onDeviceDisconnected(SmartDevice smartDevice);

    void onSetDeviceTime(SmartDevice smartDevice, boolean success);

    void onUpdateFirmwareNumber(SmartDevice smartDevice, String firmwareNumber);

    /**
     * Progress of a firmware update. It ends with onDFUSuccess or onDFUFailed.
     */
    void onDFUProgress(SmartDevice smartDevice, int percent, int speed, float avgSpeed, float speedTwo);

    void onDFUSuccess(SmartDevice smartDevice);

    void onDFUFailed(SmartDevice smartDevice, String errorMessage);

    void onDoorStatusSet(SmartDevice smartDevice, int doorNumber, boolean success);

    void onAllDoorStock(SmartDevice smartDevice, DoorStock doorStock, boolean success);

    void onALLDoorStatus(SmartDevice smartDevice, DoorStatus doorStatus, boolean success);

    void onEraseAllEvents(SmartDevice smartDevice, boolean success);

    void onDataDownloaded(SmartDevice smartDevice, boolean success, ArrayList<BLETagModel> tags);

    void onImageSequenceTableDownloaded(SmartDevice smartDevice, boolean success, JSONArray sequence);

    /**
     * Progress of an image download, as a percentage and as bytes read out of the total. It ends
     * with onImageDownloadCompleted.
     */
    void onImageDownloadProgress(SmartDevice smartDevice, int percentage, int bytesRead, int totalBytes);

    void onImageDeleted(SmartDevice smartDevice, boolean success);

    void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream byteArrayOutputStream);

    /**
     * Tag download progress, with the number of tags still to read, before onDataDownloaded.
     */
    void onDataProgress(SmartDevice smartDevice, int progressPercentage, int remainingTags);

    /**
     * Called for each remote command. remainingCommands counts down to zero out of totalCommands.
     */
    void onRemoteCommandsExecutionProcess(SmartDevice smartDevice, JSONObject commandData, int totalCommands, int remainingCommands);

    /**
     * statusCode is one of the RemoteCommandStatusCode values.
     */
    void onRemoteCommandsExecutionFinished(SmartDevice smartDevice, int statusCode, String msg);
}

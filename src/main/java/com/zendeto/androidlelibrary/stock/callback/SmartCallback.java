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

    void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance);

    void onDeviceConnected(SmartDevice smartDevice);

    void onDeviceDisconnected(SmartDevice smartDevice);

    void onSetDeviceTime(SmartDevice smartDevice, boolean success);

    void onUpdateFirmwareNumber(SmartDevice smartDevice, String firmwareNumber);

    /**
     * Progress of a firmware update. It ends with onDFUSuccess or onDFUFailed.
     */
    void onDFUProgress(SmartDevice smartDevice, int dfuType, int percent, float speed, float avgSpeed);

    void onDFUSuccess(SmartDevice smartDevice);

    void onDFUFailed(SmartDevice smartDevice, String errorMessage);

    void onDoorStatusSet(SmartDevice smartDevice, int doorNumber, boolean success);

    void onAllDoorStock(SmartDevice smartDevice, DoorStock doorStock, boolean success);

    void onALLDoorStatus(SmartDevice smartDevice, DoorStatus doorStatus, boolean success);

    void onEraseAllEvents(SmartDevice smartDevice, boolean success);

    void onDataDownloaded(SmartDevice smartDevice, boolean success, ArrayList<BLETagModel> tags);

    void onImageSequenceTableDownloaded(SmartDevice smartDevice, boolean success, JSONArray sequence);

    /**
     * Progress of an image download, as the packet reached out of the packet count and as a
     * percentage. It ends with onImageDownloadCompleted.
     */
    void onImageDownloadProgress(SmartDevice smartDevice, int packetId, int packetCount, int percentage);

    void onImageDeleted(SmartDevice smartDevice, boolean success);

    void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream byteArrayOutputStream);

    /**
     * Tag download progress, as the amount read so far out of the total, before onDataDownloaded.
     */
    void onDataProgress(SmartDevice smartDevice, int current, int total);

    /**
     * Called for each remote command. index counts up from 1 to count.
     */
    void onRemoteCommandsExecutionProcess(SmartDevice smartDevice, JSONObject commandData, int index, int count);

    /**
     * statusCode is one of the RemoteCommandStatusCode values.
     */
    void onRemoteCommandsExecutionFinished(SmartDevice smartDevice, int statusCode, String msg);
}

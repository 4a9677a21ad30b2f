/*
 * Listener contract for device events: one implementation receives connection changes,
 * signal-strength and firmware-number updates, log text, record-download progress and results,
 * firmware-update (DFU) progress and outcome, remote-command progress and completion, event
 * erasure, and image table, download and deletion results. Every method takes the SmartDevice the
 * event concerns as its first argument, so one implementation can serve several devices at once.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SmartCallback {
    void onDeviceConnected(SmartDevice device);

    void onDeviceDisconnected(SmartDevice device);

    /**
     * Delivers the RSSI together with a status code, an accuracy value and a message in a single
     * call.
     */
    void onUpdateRssi(SmartDevice device, int rssi, int status, double accuracy, String message);

    void onUpdate(SmartDevice device, String message);

    void onUpdateFirmwareNumber(SmartDevice device, String firmwareNumber);

    void onLogUpdate(SmartDevice device, String log);

    void onDataProgress(SmartDevice device, int current, int total);

    void onDataDownloaded(SmartDevice device, boolean isSuccess, ArrayList<BLETagModel> listRecords);

    void onDFUProgress(SmartDevice device, int dfuType, int percent, float speed, float avgSpeed);

    void onDFUSuccess(SmartDevice device);

    void onDFUFailed(SmartDevice device, String message);

    void onRemoteCommandsExecutionProcess(SmartDevice device, JSONObject jsonObject, int index, int count);

    void onRemoteCommandsExecutionFinished(SmartDevice device, int statusCode, String message);

    void onEraseAllEvents(SmartDevice device, boolean isSuccess);

    void onImageSequenceTableDownloaded(SmartDevice device, boolean isSuccess, JSONArray jsonArray);

    void onImageDownloadProgress(SmartDevice device, int packetId, int packetCount, int percentage);

    void onImageDownloadCompleted(SmartDevice device, boolean isSuccess, ByteArrayOutputStream imageBuffer);

    void onImageDeleted(SmartDevice device, boolean isSuccess);
}

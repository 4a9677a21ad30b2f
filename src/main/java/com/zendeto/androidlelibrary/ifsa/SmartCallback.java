package com.zendeto.androidlelibrary.ifsa;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Callbacks for device connection, data and image downloads, firmware updates and remote commands,
 * all reported through one interface.
 */
public interface SmartCallback {
    public void onLogUpdate(String message);

    public void onUpdateFirmwareNumber(String firmwareNumber);

    public void onUpdateRssi(int rssi, int status, double distance, String message);

    public void onImageSequenceTableDownloaded(boolean isDownloaded, JSONArray imageInfoList);

    /**
     * Called with the full result when a download ends; isDownloaded tells success from failure.
     */
    void onDataDownloaded(boolean isDownloaded, ArrayList<BLETagModel> smartHistoryList, byte[] _formattedData);

    /**
     * Called repeatedly during a download; isFinished marks the last chunk.
     */
    void onPartialDataDownloaded(boolean isDownloaded, ArrayList<BLETagModel> data, byte[] _formattedData, boolean isFinished);

    void onImageDeleted(boolean isImageDeleted);

    void onSTMDFUProgress(int progress, int total);

    void onSTMDFUCompleted(boolean isCompleted, String message);

    /**
     * Any failure is passed in e; result holds the command result record, or null.
     */
    public void onPerformRemoteCommandExecutionFinished(boolean isSuccess, byte[] result, Exception e);

    void onEraseAllEvents(boolean status);

    /**
     * The stream holds the image bytes received so far; _isImageComplete marks the final call.
     */
    void onImageDownload(ByteArrayOutputStream _streamWrite, Boolean _isImageComplete, int currentIndex, int totalCount, int percentage);

    void onDevicePutInDFU(boolean isOK, BluetoothLeDevice smartDeivce);

    void onDirectDFUFailed(String errorMessage);

    void onDirectDFUSuccess();

    /**
     * Reports the page count, the pages sent and the pages still to send for the direct firmware
     * update.
     */
    void onDirectDFUProgress(int total, int current, int remaining);

    void onDataProgress(int current, int total);

    void onUpdate(String message);

    void onDeviceConnected(SmartDevice device);

    void onDeviceDisconnected(SmartDevice device);
}

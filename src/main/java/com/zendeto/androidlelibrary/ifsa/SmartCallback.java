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
    public void onLogUpdate(String isUpdated);

    public void onUpdateFirmwareNumber(String firmwareNumber);

    public void onUpdateRssi(int i, int TXPower, double distance, String MAC);

    public void onImageSequenceTableDownloaded(boolean isDownloaded, JSONArray imageInfoList);

    /**
     * Called with the full result when a download ends; isDownloaded tells success from failure.
     */
    void onDataDownloaded(boolean isDownloaded, ArrayList<BLETagModel> smartHistoryList, byte[] _formattedImageData);

    /**
     * Called repeatedly during a download; isFinished marks the last chunk.
     */
    void onPartialDataDownloaded(boolean isDownloaded, ArrayList<BLETagModel> data, byte[] _formattedData, boolean isFinished);

    void onImageDeleted(boolean isImageDeleted);

    void onSTMDFUProgress(int progress, int total);

    void onSTMDFUCompleted(boolean isCompleted, String message);

    /**
     * Any failure is passed in e alongside the tag MAC that was addressed.
     */
    public void onPerformRemoteCommandExecutionFinished(boolean isFinished, byte[] tagMacAddress, Exception e);

    void onEraseAllEvents(boolean status);

    /**
     * The stream holds the image bytes received so far; _isImageComplete marks the final call for
     * imageId.
     */
    void onImageDownload(ByteArrayOutputStream _streamWrite, Boolean _isImageComplete, int imageId, int file_length, int i2);

    void onDevicePutInDFU(boolean isOK, BluetoothLeDevice smartDeivce);

    void onDirectDFUFailed(String errorMessage);

    void onDirectDFUSuccess();

    /**
     * Reports current and total along with a separate progress value for the direct firmware
     * update.
     */
    void onDirectDFUProgress(int current, int total, int progress);

    void onDataProgress(int current, int total);

    void onUpdate(String message);

    void onDeviceConnected(SmartDevice device);

    void onDeviceDisconnected(SmartDevice smartDevicePing);
}

/*
 * Upload listener that adds three callbacks to the failure path of WSUploadFailCallback: success
 * with a status model and HTTP response, progress keyed by device address, and a signal that
 * everything is done.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.model.UploadStatusModel;

public interface WSUploadCallback extends WSUploadFailCallback {
    void onSuccess(UploadStatusModel uploadStatusModel, HttpModel httpModel);

    void onProgress(long totalSize, String deviceAddress, String fileUploadProgress);

    void onAllDataUploaded();
}

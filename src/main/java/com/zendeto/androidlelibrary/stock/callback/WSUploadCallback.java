/*
 * Upload callback that reports byte progress, a success with its UploadStatusModel and HttpModel,
 * and the completion of all data. Failures come through WSUploadFailCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.stock.model.UploadStatusModel;

public interface WSUploadCallback extends WSUploadFailCallback {
    void onProgress(long uploadedBytes, String files, String progress);

    void onSuccess(UploadStatusModel uploadStatusModel, HttpModel httpModel);

    void onAllDataUploaded();
}

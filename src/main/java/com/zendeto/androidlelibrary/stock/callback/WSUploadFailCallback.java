/*
 * Upload failure callback; unlike WSCallback, it also receives the UploadStatusModel of the failed
 * upload.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.stock.model.UploadStatusModel;

public interface WSUploadFailCallback {
    void onFailure(UploadStatusModel uploadStatusModel, String message, int code, Exception ex);
}

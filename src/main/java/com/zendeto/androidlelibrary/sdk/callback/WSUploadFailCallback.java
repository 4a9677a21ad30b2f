/*
 * Failure handler that, unlike WSCallback.onFailure, also receives the UploadStatusModel involved
 * alongside the message, code and exception.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.sdk.model.UploadStatusModel;

public interface WSUploadFailCallback {
    void onFailure(UploadStatusModel uploadStatusModel, String message, int code, Exception ex);
}

/*
 * Adds a progress report, a total size plus a progress string, to WSStringCallback.
 */
package com.zendeto.androidlelibrary.sdk.callback;

public interface WSStringProgressCallback extends WSStringCallback {
    void onProgress(long totalSize, String fileUploadProgress);
}

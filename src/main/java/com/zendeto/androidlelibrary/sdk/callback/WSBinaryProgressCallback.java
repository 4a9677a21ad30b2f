/*
 * Adds a progress report, a total size plus a progress string, to WSBinaryCallback.
 */
package com.zendeto.androidlelibrary.sdk.callback;

public interface WSBinaryProgressCallback extends WSBinaryCallback {
    void onProgress(long totalSize, String fileDownloadProgress);
}

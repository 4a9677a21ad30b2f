/*
 * Adds progress reports, a total size and progress text, to WSBinaryCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

public interface WSBinaryProgressCallback extends WSBinaryCallback {
    void onProgress(long totalSize, String progress);
}

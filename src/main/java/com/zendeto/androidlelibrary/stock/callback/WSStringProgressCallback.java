/*
 * Adds progress reports, a total size and progress text, to WSStringCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

public interface WSStringProgressCallback extends WSStringCallback {
    void onProgress(long totalSize, String progress);
}

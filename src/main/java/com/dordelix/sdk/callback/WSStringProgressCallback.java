/*
 * String callback that also reports a running downloaded count per called URL.
 */
package com.dordelix.sdk.callback;

public interface WSStringProgressCallback extends WSStringCallback {

    void onProgress(long downloaded, String callUrl);
}

/*
 * Standalone failure hook with the same signature as WSCallback, but not extending it.
 */
package com.dordelix.sdk.callback;

public interface WSUploadFailCallback {

    void onFailure(String url, int statusCode, Exception e);
}

package com.zendeto.androidlelibrary.sdk.callback;

/**
 * Base failure path for web service callbacks. It reports the error message, the status code and
 * the exception.
 */
public interface WSCallback {
    void onFailure(String message, int code, Exception ex);
}

package com.zendeto.androidlelibrary.sdk.callback;

/**
 * Base failure path for web service callbacks. It reports the url, the caller's userDataField and
 * the exception.
 */
public interface WSCallback {
    void onFailure(String url, int userDataField, Exception ex);
}

package com.zendeto.androidlelibrary.stock.callback;

/**
 * Failure callback shared by the web service callbacks. It gives the error message, a code and the
 * cause.
 */
public interface WSCallback {
    void onFailure(String message, int code, Exception ex);
}

package com.zendeto.androidlelibrary.stock.callback;

/**
 * Failure callback shared by the web service callbacks. It gives the service name, a code and the
 * cause.
 */
public interface WSCallback {
    void onFailure(String webServiceName, int code, Exception ex);
}

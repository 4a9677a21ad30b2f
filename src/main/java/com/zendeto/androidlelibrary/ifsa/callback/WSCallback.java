/*
 * Base callback that reports a failure as a message, a status code and an exception.
 */
package com.zendeto.androidlelibrary.ifsa.callback;

public interface WSCallback {
    public void onFailure(String errorMessage, int code, Exception e);
}

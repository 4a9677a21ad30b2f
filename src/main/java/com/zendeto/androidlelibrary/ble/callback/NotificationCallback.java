/*
 * Two no-argument callbacks signal success or failure, carrying no further detail.
 */
package com.zendeto.androidlelibrary.ble.callback;

public interface NotificationCallback {
    void onSuccess();
    void onFail();
}

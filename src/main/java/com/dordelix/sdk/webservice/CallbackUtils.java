/*
 * Finishes a web-service call by releasing the caller's semaphore, if any, and then passing the
 * result to the matching callback, if any. All four methods are static synchronized on the class,
 * so no two hand-offs run at the same time. The release comes first, so a thread waiting on the
 * semaphore is freed even when the callback is null or throws.
 */
package com.dordelix.sdk.webservice;

import com.dordelix.sdk.callback.DordelixAlarmResponseCallback;
import com.dordelix.sdk.callback.DordelixResponseCallback;
import com.dordelix.sdk.callback.WSCallback;
import com.dordelix.sdk.callback.WSStringCallback;
import com.dordelix.sdk.model.DordelixAlarmDataModel;
import com.dordelix.sdk.model.DordelixDataModel;
import com.dordelix.sdk.model.HttpModel;

import java.util.concurrent.Semaphore;

public class CallbackUtils {

    public static synchronized void onStringCallbackSuccess(Semaphore locker, WSStringCallback callback, HttpModel httpModel) {
        if (locker != null) {
            locker.release();
        }
        if (callback != null) {
            callback.onSuccess(httpModel);
        }
    }

    /**
     * Forwards the message, status code and exception unchanged, and any of them may be null.
     */
    public static synchronized void onCallbackFailure(Semaphore locker, WSCallback wsCallback, String Message, int StatusCode, Exception exception) {
        if (locker != null) {
            locker.release();
        }
        if (wsCallback != null) {
            wsCallback.onFailure(Message, StatusCode, exception);
        }
    }

    public static synchronized void onCallbackDordelixData(Semaphore locker, DordelixResponseCallback responseCallback, DordelixDataModel model) {
        if (locker != null) {
            locker.release();
        }
        if (responseCallback != null) {
            responseCallback.onData(model);
        }
    }

    public static synchronized void onCallbackDordelixAlarmData(Semaphore locker, DordelixAlarmResponseCallback responseCallback, DordelixAlarmDataModel model) {
        if (locker != null) {
            locker.release();
        }
        if (responseCallback != null) {
            responseCallback.onData(model);
        }
    }
}

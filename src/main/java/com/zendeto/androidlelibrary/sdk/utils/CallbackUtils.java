/*
 * Static helpers that end an asynchronous request by first releasing an optional semaphore and
 * then invoking an optional callback, passing either a successful HttpModel or failure details.
 * Every method is static synchronized, so they all share the class lock and no two callbacks
 * dispatched through this class run at the same time.
 */
package com.zendeto.androidlelibrary.sdk.utils;

import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSStringCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSUploadCallback;
import com.zendeto.androidlelibrary.sdk.callback.WSUploadFailCallback;
import com.zendeto.androidlelibrary.sdk.model.UploadStatusModel;

import java.util.concurrent.Semaphore;

public class CallbackUtils {
    /**
     * A null semaphore and a null callback are each skipped on their own, so a caller that has
     * only one of them still gets that part.
     */
    public static synchronized void onStringCallbackSuccess(Semaphore semaphore, WSStringCallback wsStringCallback, HttpModel httpModel){
        if (semaphore != null) {
            // Releasing before the callback lets a thread blocked on acquire continue while
            // onSuccess is still running.
            semaphore.release();
        }
        if (wsStringCallback!= null) {
            wsStringCallback.onSuccess(httpModel);
        }
    }

    public static synchronized void onBinaryCallbackSuccess(Semaphore semaphore, WSBinaryCallback wsBinaryCallback, HttpModel httpModel){
        if (semaphore != null) {
            semaphore.release();
        }
        if (wsBinaryCallback!= null) {
            wsBinaryCallback.onSuccess(httpModel);
        }
    }

    /**
     * Takes the base WSCallback type, so the association tasks pass their cooler and device
     * callbacks here. Message, statusCode and exception are forwarded unchanged, even when they
     * are null or zero.
     */
    public static synchronized void onCallbackFailure(Semaphore semaphore, WSCallback wsCallback, String message, int statusCode, Exception exception){
        if (semaphore != null) {
            semaphore.release();
        }
        if (wsCallback != null) {
            wsCallback.onFailure(message, statusCode, exception);
        }
    }

    public static synchronized void onUploadCallbackAllDataUploaded(Semaphore semaphore, WSUploadCallback wsUploadCallback){
        if (semaphore != null) {
            semaphore.release();
        }
        if (wsUploadCallback != null) {
            wsUploadCallback.onAllDataUploaded();
        }
    }

    public static synchronized void onUploadFailCallbackFailure(Semaphore semaphore, WSUploadFailCallback wsUploadFailCallback
            , UploadStatusModel uploadStatusModel, String message, int statusCode, Exception exception){
        if (semaphore != null) {
            semaphore.release();
        }
        if (wsUploadFailCallback != null) {
            wsUploadFailCallback.onFailure(uploadStatusModel, message, statusCode, exception);
        }
    }
}

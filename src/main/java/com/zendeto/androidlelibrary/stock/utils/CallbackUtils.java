/*
 * Helpers that first release a Semaphore the caller may be waiting on and then pass a web-service
 * result or failure on to a callback. A null semaphore or callback is skipped, and the release
 * happens even when there is no callback. Every method is static synchronized, so all of them
 * share one class-wide lock. Callbacks therefore run one at a time, and a slow callback delays
 * every other helper call. Releasing before the call means a waiting thread can resume even if the
 * callback then throws.
 */
package com.zendeto.androidlelibrary.stock.utils;

import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.stock.callback.WSBinaryCallback;
import com.zendeto.androidlelibrary.stock.callback.WSCallback;
import com.zendeto.androidlelibrary.stock.callback.WSStringCallback;
import com.zendeto.androidlelibrary.stock.callback.WSUploadCallback;
import com.zendeto.androidlelibrary.stock.callback.WSUploadFailCallback;
import com.zendeto.androidlelibrary.stock.model.UploadStatusModel;

import java.util.concurrent.Semaphore;

public class CallbackUtils {
    public synchronized static void onStringCallbackSuccess(Semaphore semaphore, WSStringCallback callback, HttpModel response) {
        if (semaphore !=null){
            semaphore.release();
        }
        if(callback!=null){
            callback.onSuccess(response);
        }
    }

    public synchronized static void onBinaryCallbackSuccess(Semaphore semaphore, WSBinaryCallback callback, HttpModel response) {
        if (semaphore !=null){
            semaphore.release();
        }
        if(callback!=null){
            callback.onSuccess(response);
        }
    }

    /**
     * Shared by every callback type derived from WSCallback, so string and binary requests report
     * failure through this one method.
     */
    public synchronized static void onCallbackFailure(Semaphore semaphore, WSCallback callback,String message,int errorCode, Exception ex) {
        if (semaphore !=null){
            semaphore.release();
        }
        if(callback!=null){
            callback.onFailure(message, errorCode, ex);
        }
    }

    public synchronized static void onUploadCallbackAllDataUploaded(Semaphore semaphore, WSUploadCallback callback) {
        if (semaphore !=null){
            semaphore.release();
        }
        if(callback!=null){
            callback.onAllDataUploaded();
        }
    }

    /**
     * Unlike onCallbackFailure, also passes the UploadStatusModel so the callback learns which
     * upload state failed.
     */
    public synchronized static void onUploadFailCallbackFailure(Semaphore semaphore, WSUploadFailCallback callback,UploadStatusModel uploadStatusModel,String message,int errorCode, Exception ex) {
        if (semaphore !=null){
            semaphore.release();
        }
        if(callback!=null){
            callback.onFailure(uploadStatusModel, message, errorCode, ex);
        }
    }

}

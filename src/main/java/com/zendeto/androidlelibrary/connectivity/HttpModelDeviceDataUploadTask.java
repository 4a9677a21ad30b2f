/*
 * Reads the HttpModel delivered by an ICallBack run and routes it to onSuccess or onFailure.
 * taskStart clears, and onException stores, an exception that taskCompleted attaches to the model.
 * A 401 status first sets the unauthorized-login flag in SPreferences, using the Context from
 * getContext, which subclasses supply.
 */
package com.zendeto.androidlelibrary.connectivity;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.HttpModel;

public abstract class HttpModelDeviceDataUploadTask implements ICallBack<Object, Object, Object> {

    private Exception exception = null;
    private static final String TAG = HttpModelDeviceDataUploadTask.class.getName();

    @Override
    public void taskStart() {
        exception = null;
    }

    @Override
    public void taskProgress(Object... values) {

    }

    @Override
    public void taskCompleted(Object result) {

        // Empty fallback model, so a null result or a failed cast still gives onFailure an object
        // to carry the exception.
        HttpModel httpModel = new HttpModel();
        try {
            if (result != null) {
                httpModel = (HttpModel) result;
            }
            if (httpModel != null && httpModel.getStatusCode() == 401) {
                SPreferences.setIsUnauthorizedLoginRequired(getContext(), true);
            }

            // A stored exception ends the run here, before the status code is judged; if onFailure
            // throws, the catch below calls onFailure a second time with that error attached.
            if (exception != null && httpModel != null) {

                httpModel.setException(exception);
                MyBugfender.Log.e(TAG, exception);
                onFailure(httpModel);
                return;
            }

        } catch (Exception e) {

            if (e != null) {
                MyBugfender.Log.e(TAG, e);
                if (httpModel != null) {
                    httpModel.setException(e);
                }
            }
            onFailure(httpModel);
            return;
        }

        if (httpModel != null) {
            // Example: status 500 calls onFailure with an Exception whose message is the response
            // text, and status 0 calls onFailure with no exception added here.
            if (httpModel.getStatusCode() == 200) {
                onSuccess(httpModel);
            } else if (httpModel.getStatusCode() != 0) {
                httpModel.setException(new Exception(httpModel.getResponse()));
                onFailure(httpModel);
            } else {
                onFailure(httpModel);
            }
        } else {
            onFailure(httpModel);
        }
    }

    @Override
    public void onException(Exception e) {
        this.exception = e;
        if (e != null) {
            e.printStackTrace();
        }
    }

    protected abstract void onSuccess(HttpModel httpModel);

    protected abstract void onFailure(HttpModel httpModel);

}

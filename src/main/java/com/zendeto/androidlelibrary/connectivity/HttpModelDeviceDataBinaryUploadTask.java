/*
 * Reads the HttpModel delivered by an ICallBack run, replaces its response with hex text of its
 * binary body, and calls onSuccess or onFailure. taskStart clears, and onException stores, an
 * exception that taskCompleted attaches to the model. A 401 status sets the unauthorized-login
 * flag in SPreferences before any other check, even after a failure. It uses the Context from
 * getContext, which this class leaves to subclasses.
 */
package com.zendeto.androidlelibrary.connectivity;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;

public abstract class HttpModelDeviceDataBinaryUploadTask implements ICallBack<Object, Object, Object> {

    private Exception exception;
    private static final String TAG = HttpModelDeviceDataBinaryUploadTask.class.getName();

    @Override
    public void taskStart() {
        exception = null;
    }

    @Override
    public void taskProgress(Object... values) {

    }

    @Override
    public void taskCompleted(Object result) {

        // Starts from an empty model, so a null result still gives onFailure an object; a result
        // of another type throws ClassCastException, which the catch attaches to this empty model.
        HttpModel httpModel = new HttpModel();
        try {
            if (result != null) {
                httpModel = (HttpModel) result;
            }

            if (httpModel != null && httpModel.getStatusCode() == 401) {
                SPreferences.setIsUnauthorizedLoginRequired(getContext(), true);
            }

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

            // The hex text overwrites the response, so the error message built below for non-200
            // codes is that hex text.
            httpModel.setResponse(Utils.bytesToHex(httpModel.getPostBinary()));

            // Only 200 succeeds; any other non-zero code fails with a new Exception carrying the
            // response, and 0 fails with no exception added here.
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

/*
 * Turns a string response from an ICallBack run into a JSONObject for subclasses. taskStart clears
 * the stored exception, and onException records it and prints its stack trace. taskCompleted then
 * calls onFailure with that exception or onSuccess with the parsed response, logging the outcome
 * through MyBugfender.
 */
package com.zendeto.androidlelibrary.connectivity;

import android.content.Context;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;

import org.json.JSONObject;

public abstract class DeviceDataUploadTask implements ICallBack<Object, Object, Object> {

    private Exception exception = null;

    private Context context;
    private static final String TAG = DeviceDataUploadTask.class.getName();

    public DeviceDataUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void taskStart() {
        exception = null;
    }

    @Override
    public void taskProgress(Object... values) {

    }

    @Override
    public void taskCompleted(Object result) {

        // A recorded exception takes precedence, and the result is then neither logged nor parsed.
        if (exception != null) {
            MyBugfender.Log.e(TAG, exception);
            onFailure(exception);
            return;
        }
        try {
            String response = (String) result;
            MyBugfender.Log.d(TAG, "Response : " + response, Log.DEBUG);
            onSuccess(new JSONObject(response));
        } catch (Exception e) {
            if (e != null) {
                MyBugfender.Log.e(TAG, e);
            }
            onFailure(e);
        }
    }

    @Override
    public void onException(Exception e) {
        this.exception = e;
        if (e != null) {
            e.printStackTrace();
        }
    }

    protected abstract void onSuccess(JSONObject response);

    protected abstract void onFailure(Exception e);
}

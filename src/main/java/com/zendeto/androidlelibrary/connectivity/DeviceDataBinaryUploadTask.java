/*
 * Adapts the ICallBack lifecycle to a listener for binary results. taskStart clears the stored
 * exception and onException records one. taskCompleted then calls onFailure with that exception,
 * or onSuccess with the result as a byte array.
 */
package com.zendeto.androidlelibrary.connectivity;

import android.content.Context;

public abstract class DeviceDataBinaryUploadTask implements ICallBack<Object, Object, Object> {

    private Exception exception;

    private Context context;

    public DeviceDataBinaryUploadTask(Context context) {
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

        if (exception != null) {
            onFailure(exception);
            return;
        }
        // The result must be a byte[] or null; any other type throws ClassCastException here, and
        // neither callback runs.
        onSuccess((byte[]) result);
    }

    @Override
    public void onException(Exception e) {
        this.exception = e;
    }

    protected abstract void onSuccess(byte[] result);

    protected abstract void onFailure(Exception e);
}

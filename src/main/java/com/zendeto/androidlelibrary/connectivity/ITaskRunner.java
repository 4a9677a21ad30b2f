package com.zendeto.androidlelibrary.connectivity;

import android.os.AsyncTask;

/**
 * An AsyncTask that reports its start, progress and result to an ICallBack on the main thread.
 */
public abstract class ITaskRunner<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final ICallBack<Params, Progress, Result> callBack;

    public ITaskRunner(ICallBack<Params, Progress, Result> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.taskStart();
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(Progress... values) {
        if (callBack != null) {
            callBack.taskProgress(values);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callBack != null) {
            callBack.taskCompleted(result);
        }
    }
}

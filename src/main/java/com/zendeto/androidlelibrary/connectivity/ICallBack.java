package com.zendeto.androidlelibrary.connectivity;

import android.content.Context;

/**
 * Receives the stages of a background task: start, progress, result and the exception that ended
 * it, if any.
 */
public interface ICallBack<Params, Progress, Result> {

    void taskStart();

    void taskProgress(Progress... values);

    void taskCompleted(Result result);

    void onException(Exception e);

    Context getContext();
}

/*
 * Callback receiving a Retrofit response stream's subscription, responses, errors and completion.
 */
package com.zendeto.androidlelibrary.networkUtils;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public interface ApiCallback<T> {

    void onSubscribe(Disposable d);

    void onResponse(Response<T> t);

    void onError(Throwable e);

    void onComplete();
}

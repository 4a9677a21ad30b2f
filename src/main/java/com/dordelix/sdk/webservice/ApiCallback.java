/*
 * Receives the outcome of one Retrofit call that ApiClient.addObserver delivers on the main
 * thread.
 */
package com.dordelix.sdk.webservice;

import retrofit2.Response;

public interface ApiCallback<T> {
    void onResponse(Response<T> response);

    void onError(Throwable e);

    void onComplete();
}

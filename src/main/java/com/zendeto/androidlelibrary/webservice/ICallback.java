package com.zendeto.androidlelibrary.webservice;

/**
 * The second type parameter is named Throwable, so here it hides java.lang.Throwable.
 */
public interface ICallback<SuccessResultType,Throwable> {
    void onSuccess(SuccessResultType result);
    void onFailure(Throwable error);
    void onUpdate(String update);
}

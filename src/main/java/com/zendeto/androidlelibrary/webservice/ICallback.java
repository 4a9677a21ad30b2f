package com.zendeto.androidlelibrary.webservice;

/**
 * FailureType is the type of the error handed to onFailure.
 */
public interface ICallback<SuccessResultType,FailureType> {
    void onSuccess(SuccessResultType result);
    void onFailure(FailureType error);
    void onUpdate(String update);
}

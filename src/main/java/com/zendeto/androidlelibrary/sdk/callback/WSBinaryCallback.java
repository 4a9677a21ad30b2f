/*
 * Success handler receiving an HttpModel; failures come through the inherited
 * WSCallback.onFailure.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.model.HttpModel;

public interface WSBinaryCallback extends WSCallback {
    void onSuccess(HttpModel httpModel);
}

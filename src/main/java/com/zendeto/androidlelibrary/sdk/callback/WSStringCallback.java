/*
 * Success handler receiving an HttpModel, the same shape as WSBinaryCallback but a separate type.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.model.HttpModel;

public interface WSStringCallback extends WSCallback {
    void onSuccess(HttpModel httpModel);
}

/*
 * Web service callback that delivers the HttpModel response on success, with failures through
 * WSCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.model.HttpModel;

public interface WSBinaryCallback extends WSCallback {
    void onSuccess(HttpModel httpModel);
}

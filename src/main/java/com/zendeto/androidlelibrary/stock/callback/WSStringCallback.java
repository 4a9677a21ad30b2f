/*
 * Web service callback that delivers an HttpModel on success, with failures through WSCallback's
 * onFailure.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.model.HttpModel;

public interface WSStringCallback extends WSCallback {
    void onSuccess(HttpModel httpModel);
}

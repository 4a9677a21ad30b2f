/*
 * Web call callback that adds a success path receiving an HttpModel.
 */
package com.dordelix.sdk.callback;

import com.dordelix.sdk.model.HttpModel;

public interface WSStringCallback extends WSCallback {

    void onSuccess(HttpModel httpModel);
}

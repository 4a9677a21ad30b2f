/*
 * Adds a success method taking an HttpModel; WSRemoteCommands calls either this or onFailure.
 */
package com.zendeto.androidlelibrary.ifsa.callback;

import com.zendeto.androidlelibrary.model.HttpModel;

public interface WSBinaryCallback extends WSCallback {
	public void onSuccess(HttpModel httpResponseModel);
}

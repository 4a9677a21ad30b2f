/*
 * Success handler receiving a CoolerModel; failures come through the inherited
 * WSCallback.onFailure.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.sdk.model.CoolerModel;

public interface WSCoolerCallback extends WSCallback {
    void onSuccess(CoolerModel coolerModel);
}

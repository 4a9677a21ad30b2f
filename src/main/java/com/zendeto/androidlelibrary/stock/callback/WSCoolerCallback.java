/*
 * Web service callback that delivers a CoolerModel on success, with failures through WSCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.stock.model.CoolerModel;

public interface WSCoolerCallback extends WSCallback {
    void onSuccess(CoolerModel model);
}

/*
 * Web service callback that delivers a DeviceModel on success, with failures through WSCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.stock.model.DeviceModel;

public interface WSDeviceCallback extends WSCallback {
    void onSuccess(DeviceModel deviceModel);
}

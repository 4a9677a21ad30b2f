/*
 * Success handler receiving a DeviceModel; failures come through the inherited
 * WSCallback.onFailure.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.sdk.model.DeviceModel;

public interface WSDeviceCallback extends WSCallback {
    void onSuccess(DeviceModel serverModel);
}

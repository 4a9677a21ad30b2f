/*
 * Success handler receiving an AssociationModel; failures come through the inherited
 * WSCallback.onFailure.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.sdk.model.AssociationModel;

public interface WSAssociationCallback extends WSCallback {
    void onSuccess(AssociationModel serverModel);
}

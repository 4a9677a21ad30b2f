/*
 * Success handler receiving a RemoveAssociationModel result; failures come through the inherited
 * WSCallback.onFailure.
 */
package com.zendeto.androidlelibrary.sdk.callback;

import com.zendeto.androidlelibrary.sdk.model.RemoveAssociationModel;

public interface WSRemoveAssociationCallback extends WSCallback {
    void onSuccess(RemoveAssociationModel removeAssociationResultModel);
}

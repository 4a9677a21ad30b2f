/*
 * Web service callback that delivers a RemoveAssociationModel on success, with failures through
 * WSCallback's onFailure.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.stock.model.RemoveAssociationModel;

public interface WSRemoveAssociationCallback extends WSCallback {
    void onSuccess(RemoveAssociationModel model);
}

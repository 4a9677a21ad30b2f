/*
 * Web service callback that delivers an AssociationModel on success, with failures through
 * WSCallback.
 */
package com.zendeto.androidlelibrary.stock.callback;

import com.zendeto.androidlelibrary.stock.model.AssociationModel;

public interface WSAssociationCallback extends WSCallback {
    void onSuccess(AssociationModel model);
}

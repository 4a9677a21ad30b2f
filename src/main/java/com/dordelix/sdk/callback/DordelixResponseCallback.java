/*
 * Receiver for a batch of data records paired with their raw JSON.
 */
package com.dordelix.sdk.callback;

import com.dordelix.sdk.model.DordelixDataModel;

public interface DordelixResponseCallback {

    void onData(DordelixDataModel dataModel);

}

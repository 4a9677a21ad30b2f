/*
 * Receiver for one alarm result, wrapped together with its raw JSON.
 */
package com.dordelix.sdk.callback;

import com.dordelix.sdk.model.DordelixAlarmDataModel;

public interface DordelixAlarmResponseCallback {

    void onData(DordelixAlarmDataModel dataModel);
}

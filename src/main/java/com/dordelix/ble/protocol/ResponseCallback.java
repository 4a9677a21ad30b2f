/*
 * Hooks a protocol handler calls to run the next command after a delay, report an exception, move
 * or clear a timeout, and deliver the finished payload.
 */
package com.dordelix.ble.protocol;

import com.dordelix.ble.command.DordelixProcedureCommand;
import com.dordelix.model.cloud.PayLoad;

public interface ResponseCallback {
    void onExecuteCommand(DordelixProcedureCommand procedureCommand, int waitDelay);
    void onException(Exception e);
    void onUpdateTimeout(long timeoutUpdate);
    void onRemoveTimeout();
    void onDownloadFinish(PayLoad payLoadData, boolean errorFound);
}

/*
 * Calls a protocol manager makes outward: send a command with a timeout, cancel that timeout,
 * report exceptions and deliver the finished payload.
 */
package com.dordelix.sdk.ble.protocol;

import com.dordelix.sdk.ble.command.DordelixProcedureCommand;
import com.dordelix.sdk.model.cloud.PayLoad;

public interface ResponseCallback {

    void onExecuteCommand(DordelixProcedureCommand command, int timeout);

    void onRemoveTimeout();

    void onException(Exception exception);

    void onDownloadFinish(PayLoad payLoad, boolean fullDownload);

}

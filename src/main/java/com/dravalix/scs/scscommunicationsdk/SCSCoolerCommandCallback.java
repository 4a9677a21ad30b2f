/*
 * Adds one result callback for command execution, reporting success and timeout as separate flags.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerCommandCallback extends SCSCoolerCallback {

    void onCommandExecuted(String commandId, boolean success, boolean timeout);
}

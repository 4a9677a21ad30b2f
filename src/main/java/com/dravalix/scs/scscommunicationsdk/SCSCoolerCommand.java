/*
 * A cooler command: a name, and an id of the kind that SCSCooler.executeCommand takes.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerCommand {
    String getCommandId();

    String getCommandName();
}

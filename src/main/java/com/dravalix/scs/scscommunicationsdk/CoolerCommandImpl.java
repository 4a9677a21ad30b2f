/*
 * Pairs a command id with its display name, both fixed at construction. equals is not overridden,
 * so two instances holding the same values are still different objects.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * An immutable implementation of the SCSCoolerCommand interface.
 */
final class CoolerCommandImpl implements SCSCoolerCommand {

    private final String commandId;
    private final String commandName;

    CoolerCommandImpl(String commandId, String commandName) {
        this.commandId = commandId;
        this.commandName = commandName;
    }

    @Override
    public final String getCommandId() {
        return commandId;
    }

    @Override
    public final String getCommandName() {
        return commandName;
    }

}

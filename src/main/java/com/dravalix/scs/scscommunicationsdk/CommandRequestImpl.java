package com.dravalix.scs.scscommunicationsdk;

/**
 * Request that sends a command string to the cooler.
 */
final class CommandRequestImpl extends BaseRequest
        implements RequestHeader, CommandRequest {

    private final String commandId;

    CommandRequestImpl(String commandId) {
        // Every command request uses the fixed device identifier "ABC" and sequence number 0.
        super(new DeviceIdentifier("ABC"), 0,
                false, 0L, 0L, "CommandRequest");
        this.commandId = commandId;
    }

    /**
     * The command text.
     *
     * @return The command string.
     */
    @Override
    public final String getCommandId() {
        return commandId;
    }

    @Override
    public final long getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            // A null command id throws NullPointerException in equals and in hashCode.
            CommandRequestImpl that = (CommandRequestImpl) o;
            return commandId.equals(that.commandId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 89 + commandId.hashCode();
    }

    /**
     * Message code 4 identifies a command request.
     */
    @Override
    public final int getMessageCode() {
        return 4;
    }

    /**
     * Payload length.
     */
    @Override
    public final int getPayloadLength() {
        return 12;
    }

    @Override
    public final boolean isExtended() {
        return false;
    }


}

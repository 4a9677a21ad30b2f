package com.dravalix.scs.scscommunicationsdk;

/**
 * Header fields that describe a request on the wire.
 */
interface RequestHeader {

    /**
     * Sequence number of the request represented by this instance
     */
    int getSequenceNumber();

    /**
     * Whether the request represented by this instance is deferred
     */
    boolean isDeferred();

    /**
     * Message code of the request.
     *
     * @return the message code on the request
     */
    int getMessageCode();

    /**
     * Payload length
     */
    int getPayloadLength();

    /**
     * Whether the request is extended
     */
    boolean isExtended();

    /**
     * Time the request was created
     */
    long getRequestTimestamp();

    /**
     * Timeout for the request.
     */
    long getTimeout();

    /**
     * The request type is the message code.
     */
    default int getRequestType() {
        return getMessageCode();
    }

    boolean isFirstAttempt();

    default int getProgressScale() {
        return 1;
    }

    long getConnectionStartTimestamp();

    long getStartTime();

    int getIdleDisconnectSeconds();

    boolean isFullAccess();

}

/*
 * Holds the state shared by every request: target device, sequence number, deferred flag,
 * caller-supplied request timestamp, timeout and name, plus full-access and idle-disconnect
 * settings taken from a TimedRecord. A request is built either from all values directly or from a
 * TimedRecord, which fixes the sequence number at 0, the timeout at 0 and deferred at false. Three
 * getters report the same request timestamp, while startTime records the wall-clock moment of
 * construction. isFirstAttempt changes state, so only its first caller sees true.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Objects;

/**
 * Common state of a request: target, sequence number, timing and name.
 */
abstract class BaseRequest implements SCSRequest {

    BaseRequest(DeviceIdentifier target, int sequenceNumber, boolean deferred, long requestTimestamp, long timeout, String requestName) {
        this.target = target;
        this.sequenceNumber = sequenceNumber;
        this.deferred  = deferred;
        this.requestTimestamp = requestTimestamp;
        this.timeout = timeout;
        this.requestName = requestName;
    }

    BaseRequest(TimedRecord builder, String requestName) {
        this(builder.identifier, 0, false, builder.startedAt, 0L, requestName);
        // The delegating constructor does not take these two settings, so they are copied
        // afterwards; requests built through the other constructor keep false and 0.
        this.fullAccess = builder.isFullAccess();
        this.idleDisconnectSeconds = builder.idleDisconnectSeconds;
    }

    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    public final boolean isDeferred() {
        return deferred;
    }
    private final boolean deferred;

    DeviceIdentifier getTarget() {
        return target;
    }

    public long getTimeout() {
        return timeout;
    }

    public final long getRequestTimestamp() {
        return requestTimestamp;
    }

    /**
     * Returns the same value as getRequestTimestamp but, unlike it, is not final, so a subclass
     * can override it.
     */
    public long getTimestamp() {
        return requestTimestamp;
    }

    public final long getConnectionStartTimestamp() {
        return requestTimestamp;
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * True only on the first call, so a retried request keeps its retry count.
     */
    public final boolean isFirstAttempt() {
        boolean first = firstAttempt;
        firstAttempt = false;
        return first;
    }

    public final boolean isFullAccess() {
        return fullAccess;
    }

    public final int getIdleDisconnectSeconds() {
        return idleDisconnectSeconds;
    }

    /**
     * Equality includes timeout but hashCode does not. That stays consistent, since equal objects
     * still hash alike. A null target or name, as a request built without them has, is allowed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseRequest that = (BaseRequest) o;

        if (sequenceNumber != that.sequenceNumber) return false;
        if (deferred != that.deferred) return false;
        if (getTimeout() != that.getTimeout()) return false;
        if (!Objects.equals(getTarget(), that.getTarget())) return false;
        return Objects.equals(requestName, that.requestName);

    }



    @Override
    public int hashCode() {
        int result = Objects.hashCode(getTarget());
        result = 31 * result + sequenceNumber;
        result = 31 * result + (deferred ? 1 : 0);
        result = 31 * result + Objects.hashCode(requestName);
        return result;
    }



    private DeviceIdentifier target;
    private int sequenceNumber;
    private final long requestTimestamp;
    private final long timeout;
    private final String requestName;
    /**
     * Set from the wall clock in milliseconds when the object is built, independent of the
     * requestTimestamp the caller passes in.
     */
    private final long startTime = System.currentTimeMillis();
    private boolean firstAttempt = true;
    private boolean fullAccess;
    private int idleDisconnectSeconds;
}

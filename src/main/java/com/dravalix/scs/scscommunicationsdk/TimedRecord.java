package com.dravalix.scs.scscommunicationsdk;

/**
 * Common class for intake records that are timed - they have some sort of time stamp and duration.
 */
abstract class TimedRecord {
    /**
     * True if the built request may read registers that are not visible.
     */
    private final boolean fullAccess;

    final int idleDisconnectSeconds;

    /**
     * The device identifier the event stream comes from.
     */
    final DeviceIdentifier identifier;

    /**
     * The time in milliseconds that this event or stat started at.
     */
    final long startedAt;

    /**
     * Milliseconds between the start and the creation of this record.
     */
    private final long elapsedMillis;

    /**
     * The elapsed time is fixed at construction: a start 5000 ms before construction gives 5000. A
     * null startedAt throws on unboxing.
     */
    TimedRecord(String deviceId, Long startedAt, boolean fullAccess, int idleDisconnectSeconds) {
        this.fullAccess = fullAccess;
        this.idleDisconnectSeconds = idleDisconnectSeconds;
        identifier = new DeviceIdentifier(deviceId);
        this.startedAt = startedAt;
        // This goes negative if startedAt lies in the future.
        elapsedMillis = System.currentTimeMillis() - startedAt;
    }

    final long getElapsedMillis() {
        return elapsedMillis;
    }

    final boolean isFullAccess() {
        return fullAccess;
    }
}

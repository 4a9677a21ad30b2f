package com.dravalix.scs.scscommunicationsdk;

/**
 * Common class for intake records that are timed - they have some sort of time stamp and duration.
 */
abstract class TimedRecord {
    /**
     * True if this event/stat is ongoing.
     */
    private final boolean active;

    final int rank;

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
    TimedRecord(String deviceId, Long startedAt, boolean active, int rank) {
        this.active = active;
        this.rank = rank;
        identifier = new DeviceIdentifier(deviceId);
        this.startedAt = startedAt;
        // This goes negative if startedAt lies in the future.
        elapsedMillis = System.currentTimeMillis() - startedAt;
    }

    final long getElapsedMillis() {
        return elapsedMillis;
    }

    final boolean isActive() {
        return active;
    }
}

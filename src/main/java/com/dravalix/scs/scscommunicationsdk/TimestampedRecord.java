package com.dravalix.scs.scscommunicationsdk;

/**
 * Base class for records that carry both a raw device timestamp and a UTC timestamp. The label can
 * be set but has no getter.
 */
abstract class TimestampedRecord {
    private String label;

    public long getRawTimestamp() {
        return rawTimestamp;
    }

    private long rawTimestamp;

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    private long utcTimestamp;

    final void setCoolerName(String label) {
        this.label = label;
    }

    final void setTimestamp(long rawTimestamp) {
        this.rawTimestamp = rawTimestamp;
    }

    final void setLocalTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

}

package com.dravalix.scs.scscommunicationsdk;

/**
 * Base class for records that carry both a raw device timestamp and a UTC timestamp. The cooler name can
 * be set but has no getter.
 */
abstract class TimestampedRecord {
    private String coolerName;

    public long getRawTimestamp() {
        return rawTimestamp;
    }

    private long rawTimestamp;

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    private long utcTimestamp;

    final void setCoolerName(String coolerName) {
        this.coolerName = coolerName;
    }

    final void setTimestamp(long rawTimestamp) {
        this.rawTimestamp = rawTimestamp;
    }

    final void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

}

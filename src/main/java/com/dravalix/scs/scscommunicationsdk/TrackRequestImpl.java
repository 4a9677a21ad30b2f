/*
 * Holds one track request: which readings were requested, plus the starting timestamp and day
 * count for events and stats, all copied once from an SCSTrackRequestBuilder. It also keeps a
 * mutable stage number. Message code 0, the extended flag and a payload length of 5 or 1 are fixed
 * answers derived from these options. Equality and hashing combine the base request's values with
 * the timestamp and the five read flags.
 */
package com.dravalix.scs.scscommunicationsdk;

final class TrackRequestImpl extends BaseRequest implements SCSTrackRequest, RequestHeader {
    private final boolean readStoreHoursRequested;
    private boolean readInfoRequested = false;
    private boolean readRawTimestampRequested = false;
    private boolean readEventsAndStatsRequested = false;
    private boolean readBeaconConfigRequested = false;
    /**
     * Volatile so that a stage set on one thread is seen by a reader on another without locking.
     * It starts at 2 in the constructor and is changed only through setStage.
     */
    private volatile int state;
    private final long lastEventsAndStatsTimestamp;
    private final int lastEventsAndStatsNumberOfDays;

    TrackRequestImpl(SCSTrackRequestBuilder builder) {
        // The base constructor runs first with the builder and the label "TrackRequest". The
        // remaining options are then copied once, so later changes to the builder do not reach
        // this request.
        super(builder, "TrackRequest");
        this.readStoreHoursRequested = builder.isStoreHours();
        this.readInfoRequested = builder.isInfoRequested();
        this.readRawTimestampRequested = builder.isRawTimestampRequested();
        this.readEventsAndStatsRequested = builder.isEventsAndStatsRequested();
        this.lastEventsAndStatsTimestamp = builder.getEventsAndStatsTimestamp();
        this.lastEventsAndStatsNumberOfDays = builder.getEventsAndStatsNumberOfDays();
        this.readBeaconConfigRequested = builder.isBeaconConfigRequested();
        this.state = 2;
    }

    @Override
    public final boolean isReadInfoRequested() {
        return this.readInfoRequested;
    }

    @Override
    public final boolean isReadRawTimestampRequested() {
        return this.readRawTimestampRequested;
    }

    @Override
    public final boolean isReadEventsAndStatsRequested() {
        return this.readEventsAndStatsRequested;
    }

    @Override
    public final long getLastEventsAndStatsTimestamp() {
        return this.lastEventsAndStatsTimestamp;
    }

    @Override
    public final int getLastEventsAndStatsNumberOfDays() {
        return this.lastEventsAndStatsNumberOfDays;
    }

    @Override
    public final boolean isReadBeaconConfigRequested() {
        return this.readBeaconConfigRequested;
    }

    @Override
    public final boolean isReadStoreHoursRequested() {
        return this.readStoreHoursRequested;
    }

    @Override
    public final long getTimeout() {
        // Only delegates to the base class, but the final modifier stops any further override.
        return super.getTimeout();
    }

    @Override
    public final int getPayloadLength() {
        // The payload is 5 bytes when events and stats are requested, otherwise 1.
        return this.isReadEventsAndStatsRequested() ? 5 : 1;
    }

    @Override
    public final int getMessageCode() {
        return 0;
    }

    @Override
    public final boolean isExtended() {
        return true;
    }

    final int getStage() {
        return this.state;
    }

    final void setStage(int state) {
        this.state = state;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            // The base class comparison runs first, so two requests differing in base fields are
            // unequal whatever their flags.
            if (!super.equals(o)) {
                return false;
            } else {
                TrackRequestImpl that = (TrackRequestImpl)o;
                // Neither lastEventsAndStatsNumberOfDays nor the stage is compared, so requests
                // differing only in those are equal. hashCode leaves out the same two, which keeps
                // equals and hashCode consistent.
                return this.getLastEventsAndStatsTimestamp() == that.getLastEventsAndStatsTimestamp() && this.isReadBeaconConfigRequested() == that.isReadBeaconConfigRequested() && this.isReadEventsAndStatsRequested() == that.isReadEventsAndStatsRequested() && this.isReadInfoRequested() == that.isReadInfoRequested() && this.isReadStoreHoursRequested() == that.isReadStoreHoursRequested() && this.isReadRawTimestampRequested() == that.isReadRawTimestampRequested();
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 89 and adds the next part. Boolean.hashCode gives 1231 for true
        // and 1237 for false, and Long.hashCode folds the high and low 32 bits together with XOR.
        result = result * 89 + ((Long)this.getLastEventsAndStatsTimestamp()).hashCode();
        result = result * 89 + ((Boolean)this.isReadBeaconConfigRequested()).hashCode();
        result = result * 89 + ((Boolean)this.isReadEventsAndStatsRequested()).hashCode();
        result = result * 89 + ((Boolean)this.isReadInfoRequested()).hashCode();
        result = result * 89 + ((Boolean)this.isReadStoreHoursRequested()).hashCode();
        result = result * 89 + ((Boolean)this.isReadRawTimestampRequested()).hashCode();
        return result;
    }
}

package com.dravalix.scs.scscommunicationsdk;

/**
 * Request that writes a beacon configuration to the cooler.
 */
final class BeaconRequestImpl extends BaseRequest
        implements RequestHeader, ExtendedRequest {

    /**
     * The beacon setup to write.
     */
    private SCSBeaconConfiguration beaconConfiguration;

    /**
     * Kept volatile so a stage set on one thread is seen by the thread that later
     * reads it.
     */
    private volatile int stage;

    protected BeaconRequestImpl() {
        super(null, 0, false, 0L, 0L, null);
    }

    @Override
    public final long getTimestamp() {
        return super.getTimestamp();
    }

    /**
     * Two requests are equal only when the base fields match and both hold the very same
     * configuration object, because the configuration is compared by reference.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            BeaconRequestImpl that = (BeaconRequestImpl) o;
            if (beaconConfiguration == that.beaconConfiguration) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A missing beacon configuration, the state the no-argument constructor leaves,
        // contributes zero.
        return super.hashCode() * 89
                + (beaconConfiguration == null ? 0 : beaconConfiguration.hashCode());
    }

    /**
     * Message code 7 identifies a beacon configuration write on the wire.
     */
    @Override
    public final int getMessageCode() {
        return 7;
    }

    /**
     * Payload length.
     */
    @Override
    public final int getPayloadLength() {
        return 12;
    }

    /**
     * Beacon writes use the standard header, unlike store hours writes.
     */
    @Override
    public final boolean isExtended() {
        return false;
    }

    final int getStage() {
        return stage;
    }

    final void setStage(int stage) {
        this.stage = stage;
    }
}

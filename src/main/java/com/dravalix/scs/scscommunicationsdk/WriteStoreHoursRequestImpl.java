/*
 * Describes a write of store hours to the cooler. It also carries a time-based standby flag and a
 * second flag saying whether the standby flag was changed. It is sent as message code 5 with a
 * 12-byte extended payload. The store hours list is kept and returned as the builder's own object,
 * and a volatile stage number is the only state changed after construction. Equality and hashing
 * add the list and both flags to those of the base request.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;
import java.util.Objects;

/**
 * Request that writes the store hours to the cooler.
 */
final class WriteStoreHoursRequestImpl extends BaseRequest
        implements SCSWriteStoreHoursRequest, RequestHeader {

    private volatile int stage;
    private final List<SCSStoreHours> storeHours;
    private final boolean timeBasedStandbyMode;
    private final boolean timeBasedStandbyModeUpdated;

    WriteStoreHoursRequestImpl(SCSWriteStoreHoursRequestBuilder builder) {
        super(builder, "WriteStoreHoursRequest");
        storeHours = builder.getStoreHours();
        timeBasedStandbyMode = builder.getTimeBasedStandbyMode();
        timeBasedStandbyModeUpdated = builder.getTimeBasedStandbyModeUpdated();
    }

    /**
     * The store hours to write.
     */
    @Override
    public final List<SCSStoreHours> getStoreHours() {
        return storeHours;
    }

    @Override
    public final boolean getTimeBasedStandbyMode() {
        return timeBasedStandbyMode;
    }

    @Override
    public final boolean getTimeBasedStandbyModeUpdated() {
        return timeBasedStandbyModeUpdated;
    }

    @Override
    public final long getTimestamp() {
        return super.getTimestamp();
    }

    final int getStage() {
        return stage;
    }

    final void setStage(int stage) {
        this.stage = stage;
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
            WriteStoreHoursRequestImpl that = (WriteStoreHoursRequestImpl) o;
            // List equality compares elements in order, so the same hours given in a different
            // order make requests unequal.
            if (getTimeBasedStandbyMode() == that.getTimeBasedStandbyMode()
                    && getTimeBasedStandbyModeUpdated() == that.getTimeBasedStandbyModeUpdated()
                    && Objects.equals(getStoreHours(), that.getStoreHours())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash over the same fields as equals gives equal requests equal hashes, and a
        // null list contributes 0.
        return Objects.hash(super.hashCode(), getStoreHours(), getTimeBasedStandbyMode(),
                getTimeBasedStandbyModeUpdated());
    }

    @Override
    public final int getMessageCode() {
        return 5;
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
        return true;
    }
}

/*
 * Describes a write of one cooler parameter: its id plus the numeric value, the named value, or
 * both, as the builder gives them. It is sent as message code 3 with a 12-byte payload that is not
 * extended. A volatile stage number is the only state that changes after construction, so progress
 * set on one thread is seen by others. Equality and hashing add the id and both values to those of
 * the base request.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Objects;

/**
 * Request that writes a single parameter to the cooler.
 */
final class WriteParameterRequestImpl extends BaseRequest
        implements SCSWriteParameterRequest, RequestHeader {

    private volatile int stage;
    private final String parameterId;
    private final Float parameterValue;
    private final String namedParameterValue;

    /**
     * The request name is fixed as "WriteParameterRequest"; the base request takes the target and
     * start time from the builder, with a timeout of zero.
     */
    WriteParameterRequestImpl(SCSWriteParameterRequestBuilder builder) {
        super(builder, "WriteParameterRequest");
        parameterId = builder.getParameterId();
        parameterValue = builder.getParameterValue();
        namedParameterValue = builder.getNamedParameterValue();
    }

    @Override
    public final String getParameterId() {
        return parameterId;
    }

    @Override
    public final Float getParameterValue() {
        return parameterValue;
    }

    @Override
    public final String getNamedParameterValue() {
        return namedParameterValue;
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
            WriteParameterRequestImpl that = (WriteParameterRequestImpl) o;
            // A null parameter id throws NullPointerException here and in hashCode. The two values
            // may be null and are compared null-safely.
            if (getParameterId().equals(that.getParameterId())
                    && Objects.equals(getNamedParameterValue(), that.getNamedParameterValue())
                    && Objects.equals(getParameterValue(), that.getParameterValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Null values are skipped rather than hashed as zero. Example: base hash 1, both values
        // null and id hash 5 give 1 * 89 + 5 = 94.
        int hashCode = super.hashCode();
        if (getNamedParameterValue() != null) {
            hashCode = hashCode * 89 + getNamedParameterValue().hashCode();
        }
        return (getParameterValue() != null ? hashCode * 89 + getParameterValue().hashCode() : hashCode) * 89
                + getParameterId().hashCode();
    }

    @Override
    public final int getMessageCode() {
        return 3;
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

/*
 * Describes the fixed header of the cooler-capabilities request: message code 0x2, payload length
 * 10 and not extended, while target, timing and equality come from BaseRequest.
 */
package com.dravalix.scs.scscommunicationsdk;

final class CoolerCapabilitiesRequestImpl extends BaseRequest implements SCSCoolerCapabilitiesRequest, RequestHeader {

    CoolerCapabilitiesRequestImpl(SCSCoolerCapabilitiesRequestBuilder builder) {
        // The target and start time come from the builder; the timeout is 0 for this request type.
        super(builder, "CoolerCapabilitiesRequest");
    }

    @Override
    public final long getTimeout() {
        return super.getTimeout();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check keeps other BaseRequest subclasses with the same base fields from
        // comparing equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Delegates to the base hash, which stays consistent with equals because equals adds only
        // a class check.
        return super.hashCode();

    }

    @Override
    public final int getMessageCode() {
        return 0x2;
    }

    @Override
    public final int getPayloadLength() {
        return 0x0a;
    }

    @Override
    public final boolean isExtended() {
        return false;
    }
}

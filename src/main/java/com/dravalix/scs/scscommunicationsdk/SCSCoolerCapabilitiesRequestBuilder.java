package com.dravalix.scs.scscommunicationsdk;

/**
 *
 * Use the builder provided by this class to build requests. An example of this usage is shown below.
 *
 * SCSCoolerCapabilitiesRequest request = new SCSCoolerCapabilitiesRequestBuilder(requestIdentifier,
 *      requestSubmissionTimestamp, fullAccess, idleDisconnectSeconds)
 *      .build();
 *
 */
public final class SCSCoolerCapabilitiesRequestBuilder extends TimedRecord {
    /**
     * The timestamp is a boxed Long and may be null. Identifier, full-access flag and
     * idle-disconnect seconds are stored by TimedRecord and read back by the built request.
     */
    public SCSCoolerCapabilitiesRequestBuilder(String requestIdentifier,
                                               Long requestSubmissionTimestamp,
                                               boolean fullAccess,
                                               int idleDisconnectSeconds) {
        super(requestIdentifier,
                requestSubmissionTimestamp,
                fullAccess,
                idleDisconnectSeconds);
    }

    /**
     * Each call creates a new request from this builder's current state.
     */
    public SCSCoolerCapabilitiesRequest build() {
        return new CoolerCapabilitiesRequestImpl(this);
    }
}

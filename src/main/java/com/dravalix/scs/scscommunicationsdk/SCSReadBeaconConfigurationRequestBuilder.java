package com.dravalix.scs.scscommunicationsdk;

/**
 *
 * Use the builder provided by this class to build requests. An example of this usage is shown below.
 *
 * SCSReadBeaconConfigurationRequest request = new SCSReadBeaconConfigurationRequestBuilder(requestIdentifier,
 *      requestSubmissionTimestamp, fullAccess, idleDisconnectSeconds)
 *      .build();
 *
 */
public final class SCSReadBeaconConfigurationRequestBuilder extends TimedRecord {
    /**
     * The timestamp is a boxed Long and may be null. Identifier, full-access flag and
     * idle-disconnect seconds are stored by TimedRecord and passed to the built request.
     */
    public SCSReadBeaconConfigurationRequestBuilder(String requestIdentifier,
                                                    Long requestSubmissionTimestamp,
                                                    boolean fullAccess,
                                                    int idleDisconnectSeconds) {
        super(requestIdentifier,
                requestSubmissionTimestamp,
                fullAccess,
                idleDisconnectSeconds);
    }

    /**
     * A new BeaconConfigurationRequestImpl is created on each call from this builder's current
     * fields.
     */
    public SCSReadBeaconConfigurationRequest build() {
        return new BeaconConfigurationRequestImpl(this);
    }
}

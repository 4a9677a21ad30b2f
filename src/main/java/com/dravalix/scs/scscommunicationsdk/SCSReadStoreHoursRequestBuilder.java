package com.dravalix.scs.scscommunicationsdk;

/**
 * A SCSReadStoreHoursRequestBuilder is a helper builder class that can be used by a consuming application to build a
 * properly constructed SCSReadStoreHoursRequest. It uses the builder pattern.
 */
public final class SCSReadStoreHoursRequestBuilder extends TimedRecord {

    public SCSReadStoreHoursRequestBuilder(String mac, Long creationTime, boolean fullAccess, int idleDisconnectSeconds) {
        super(mac, creationTime, fullAccess, idleDisconnectSeconds);
    }

    /**
     * Build the SCSReadStoreHoursRequest and return it
     *
     * @return The SCSReadStoreHoursRequest object containing all of the values requested
     */
    public final SCSReadStoreHoursRequest build() {
        // No option is checked here, so build() always succeeds; the request carries only the
        // fields passed to the constructor.
        return new ReadStoreHoursRequestImpl(this);
    }
}

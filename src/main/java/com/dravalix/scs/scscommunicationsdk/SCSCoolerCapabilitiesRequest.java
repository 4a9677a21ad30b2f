package com.dravalix.scs.scscommunicationsdk;

/**
 * A request to read the capabilities of a cooler.
 */
public interface SCSCoolerCapabilitiesRequest extends SCSRequest {
}

package com.dravalix.scs.scscommunicationsdk;

/**
 * A request to read the beacon configuration of a cooler.
 */
public interface SCSReadBeaconConfigurationRequest extends SCSRequest {
}

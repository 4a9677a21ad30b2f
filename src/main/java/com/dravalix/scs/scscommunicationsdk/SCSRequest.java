package com.dravalix.scs.scscommunicationsdk;

/**
 * A request that can be submitted to an SCSCooler.
 */
public interface SCSRequest {
}

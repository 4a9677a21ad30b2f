package com.dravalix.scs.scscommunicationsdk;

/**
 * A request that also exposes a name.
 */
interface ScsNamedRequest extends SCSRequest {
    String getName();
}

/*
 * Marker interface: it adds no methods to SCSRequest, only a distinct type.
 */
package com.dravalix.scs.scscommunicationsdk;

interface ExtendedRequest extends SCSRequest {
}

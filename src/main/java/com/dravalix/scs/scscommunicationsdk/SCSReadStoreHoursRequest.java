package com.dravalix.scs.scscommunicationsdk;

/**
 * A request to read the store hours of a cooler.
 */
public interface SCSReadStoreHoursRequest extends SCSReadDataItemsRequest {
}

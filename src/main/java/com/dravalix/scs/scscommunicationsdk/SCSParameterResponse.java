/*
 * Parameter reply that adds availability and float bounds to the data-item response.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSParameterResponse extends SCSDataItemResponse {
    boolean isAvailable();

    float getMinValue();

    float getMaxValue();
}

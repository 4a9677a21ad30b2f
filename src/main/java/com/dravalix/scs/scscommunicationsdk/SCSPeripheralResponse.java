/*
 * Peripheral reply that adds whether the peripheral is present and whether that presence test
 * applies.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSPeripheralResponse extends SCSDataItemResponse {
    boolean isPeripheralPresent();

    boolean isPeripheralPresentTestApplies();
}

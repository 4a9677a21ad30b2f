/*
 * One data item's reply, all as strings: id, display name, units, and the value both raw and
 * formatted for display.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSDataItemResponse {
    String getDataItemId();

    String getDataItemDisplayName();

    String getRawValue();

    String getDisplayValue();

    String getUnits();
}

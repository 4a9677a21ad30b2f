/*
 * Peripheral descriptor that adds no new methods beyond the data-item getters it redeclares.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerPeripheral extends SCSCoolerDataItem {
    String getId();

    String getDisplayName();

    String getUnits();
}

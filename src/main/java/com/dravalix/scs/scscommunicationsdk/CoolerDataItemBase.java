/*
 * Shared base for cooler data items, keeping id, display name, units and precision in
 * package-visible fields that same-package code assigns directly; until assigned, getters return
 * null or 0.0.
 */
package com.dravalix.scs.scscommunicationsdk;

abstract class CoolerDataItemBase implements SCSCoolerDataItem {
    String id;
    String displayName;
    String units;
    double precision;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getUnits() {
        return units;
    }

    @Override
    public double getPrecision() {
        return precision;
    }


}

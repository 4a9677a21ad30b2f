/*
 * Keeps one data item's id, names, values and units as package-private strings, filled in by
 * same-package code and returned unchanged by the SCSDataItemResponse getters.
 */
package com.dravalix.scs.scscommunicationsdk;

abstract class AbstractDataItemResponse implements SCSDataItemResponse {
    String dataItemId;
    String dataItemDisplayName;
    String rawValue;
    String displayValue;
    /**
     * Unlike the other four fields this starts as "", so getUnits gives "" rather than null when
     * nothing assigns it.
     */
    String units = "";

    @Override
    public String getDataItemId() {
        return this.dataItemId;
    }

    @Override
    public String getDataItemDisplayName() {
        return this.dataItemDisplayName;
    }

    @Override
    public String getRawValue() {
        return this.rawValue;
    }

    @Override
    public String getDisplayValue() {
        return this.displayValue;
    }

    @Override
    public String getUnits() {
        return this.units;
    }
}

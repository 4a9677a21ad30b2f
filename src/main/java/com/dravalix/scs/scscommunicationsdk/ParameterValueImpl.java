/*
 * Builds a parameter read response by filling the inherited response fields from the constructor
 * arguments. It keeps its own min and max limits, which the getters return unchanged.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * The response is always available, and writeabe is accepted but not stored.
 */
final class ParameterValueImpl extends AbstractDataItemResponse implements SCSParameterResponse {

    ParameterValueImpl(String dataItemId, String dataItemDisplayName, String rawValue, String units,
                      String displayValue, boolean writeabe, float minValue, float maxValue) {
        this.dataItemId = dataItemId;
        this.dataItemDisplayName = dataItemDisplayName;
        this.rawValue = rawValue;
        this.units = units;
        this.displayValue = displayValue;
        // The limits are stored exactly as given, and the constructor does not check that minValue
        // is at most maxValue.
        this.minValue=minValue;
        this.maxValue=maxValue;
        this.available = true;
    }

    @Override
    public final boolean isAvailable() {
        return available;
    }

    @Override
    public final float getMinValue() {
        return minValue;
    }

    @Override
    public final float getMaxValue() {
        return maxValue;
    }

    private boolean available;
    private final float minValue;
    private final float maxValue;
}

/*
 * Holds one bottler parameter's id, lower and upper bounds, and writeable flag, all fixed at
 * construction. The constructor takes the minimum before the maximum. CoolerClientBase fills the
 * bounds with optDouble, so a missing bound arrives as NaN rather than null.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Immutable implementation of the SCSBottlerParameter interface.
 */
final class BottlerParameterImpl implements SCSBottlerParameter {
    private final String parameterId;
    private final Double maxValue;
    private final Double minValue;
    private final boolean writeable;

    BottlerParameterImpl(String parameterId, Double minValue, Double maxValue, boolean writeable) {
        this.parameterId = parameterId;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.writeable = writeable;
    }

    @Override
    public final String getParameterId() {
        return parameterId;
    }

    @Override
    public final Double getMaxValue() {
        return maxValue;
    }

    @Override
    public final Double getMinValue() {
        return minValue;
    }

    @Override
    public final boolean isWriteable() {
        return writeable;
    }
}

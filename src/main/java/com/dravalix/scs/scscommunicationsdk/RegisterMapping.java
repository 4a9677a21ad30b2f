/*
 * Stores one mapping's conversion settings once, in the constructor, and hands them out through
 * getters. Permissions and defaultValue are stored but have no getter.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Map;

/**
 * How a register's raw value maps to a displayed value: scale, limits, units and named values.
 */
final class RegisterMapping {
    private final Map<Integer, String> permissions;
    private final String defaultValue;
    /**
     * Boxed as Float, so it can hold null. getDisplayScale unboxes it to float, which throws
     * NullPointerException when the mapping was built with a null scale.
     */
    private final Float displayScale;
    private final int offset;
    private final String units;
    private final float minValue;
    private final float maxValue;
    private final double precision;
    private final Map<Integer, String> namedValues;

    RegisterMapping(Map<Integer, String> permissions, String defaultValue, Float displayScale, int offset,
                    String units, float minValue, float maxValue, double precision,
                    Map<Integer, String> namedValues) {
        this.permissions = permissions;
        this.defaultValue = defaultValue;
        this.displayScale = displayScale;
        this.offset = offset;
        this.units = units;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.precision = precision;
        this.namedValues = namedValues;
    }

    float getDisplayScale() {
        return displayScale;
    }

    int getOffset() {
        return offset;
    }

    String getUnits() {
        return units;
    }

    float getMinValue() {
        return minValue;
    }

    float getMaxValue() {
        return maxValue;
    }

    double getPrecision() {
        return precision;
    }

    /**
     * Returns the map as passed in, keyed by integer raw value as its Map<Integer, String> type
     * shows.
     */
    Map<Integer, String> getNamedValues() {
        return namedValues;
    }
}

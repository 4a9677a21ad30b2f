/*
 * Builds a peripheral read response. The constructor fills the inherited raw value, units and
 * display value and stores two flags that the getters return unchanged.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Presence flags are fixed at construction.
 */
final class SensorValueImpl extends AbstractDataItemResponse implements SCSPeripheralResponse {

    /**
     * The two booleans sit next to each other in the parameter list, so swapping them at a call
     * site still compiles.
     */
    SensorValueImpl(String rawValue, String units, String displayValue, boolean peripheralPresentTestApplies, boolean peripheralPresent) {
        this.peripheralPresentTestApplies = peripheralPresentTestApplies;
        this.rawValue = rawValue;
        this.units = units;
        this.displayValue = displayValue;
        this.peripheralPresent = peripheralPresent;
    }

    @Override
    public final boolean isPeripheralPresent() {
        return peripheralPresent;
    }

    @Override
    public final boolean isPeripheralPresentTestApplies() {
        return peripheralPresentTestApplies;
    }

    /**
     * Whether the peripheral is present
     */
    private final boolean peripheralPresent;

    /**
     * Whether the peripheral present test applies
     */
    private final boolean peripheralPresentTestApplies;
}

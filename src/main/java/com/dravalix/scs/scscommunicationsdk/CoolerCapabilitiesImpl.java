/*
 * Holds a cooler's reported capabilities: its name, bottler asset name, peripherals and parameters
 * keyed by string, and a command list, all passed to the constructor and kept in final fields.
 * Callers read them through the SCSCoolerCapabilities getters, which build new lists from the two
 * maps on each call.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoolerCapabilitiesImpl implements SCSCoolerCapabilities {

    private final Map<String, SCSCoolerPeripheral> peripherals;
    private final Map<String, SCSCoolerParameter> parameters;
    private final List<SCSCoolerCommand> commands;
    private final String scsCoolerName;
    private final String bottlerAssetName;
    private final int majorVersion;
    private final int minorVersion;
    private final int revision;

    CoolerCapabilitiesImpl(String coolerName,
                           int majorVersion,
                           int minorVersion,
                           int revision,
                           String bottlerAssetName,
                           Map<String, SCSCoolerPeripheral> peripherals,
                           Map<String, SCSCoolerParameter> parameters,
                           List<SCSCoolerCommand> commands) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.revision = revision;
        this.scsCoolerName = coolerName;
        this.bottlerAssetName = bottlerAssetName;
        this.peripherals = peripherals;
        this.parameters = parameters;
        this.commands = commands;
    }

    @Override
    public final List<SCSCoolerPeripheral> getPeripherals() {
        // Copies the map's values into a new ArrayList, so the list follows the map's iteration
        // order and adding to or removing from it leaves the stored map unchanged.
        return new ArrayList<>(peripherals.values());
    }

    @Override
    public final List<SCSCoolerParameter> getParameters(boolean writeableOnly) {
        List<SCSCoolerParameter> returnParameters = new ArrayList<>();
        for (SCSCoolerParameter scsCoolerParameter : parameters.values()) {
            // With writeableOnly false every parameter passes; with true only those whose
            // isWriteable() is true do, so three parameters with one writeable give one item
            // versus three. An empty map gives an empty list.
            if (!writeableOnly || scsCoolerParameter.isWriteable()) {
                returnParameters.add(scsCoolerParameter);
            }
        }
        return returnParameters;
    }

    @Override
    public final List<SCSCoolerCommand> getCommands() {
        // Unlike the two getters above, this returns the stored list itself, so the caller and
        // this object share the same list.
        return commands;
    }

    @Override
    public final String getBottlerAssetName() {
        return bottlerAssetName;
    }

    @Override
    public final String getScsCoolerName() {
        return scsCoolerName;
    }

}

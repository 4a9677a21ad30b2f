/*
 * Lists what a cooler offers: parameters, peripherals and commands. The boolean argument decides
 * whether read-only parameters are included.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSCoolerCapabilities {
    String getScsCoolerName();

    String getBottlerAssetName();

    List<SCSCoolerParameter> getParameters(boolean includeReadOnlyParameters);

    List<SCSCoolerPeripheral> getPeripherals();

    List<SCSCoolerCommand> getCommands();
}

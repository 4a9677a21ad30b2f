/*
 * Groups two enums: device model types, with UNKNOWN as the fallback, and controller generations.
 */
package com.dordelix.sdk.model.device;

public class DordelixDeviceInfo {
    public enum NexoType {
        CMS100,
        EMS100,
        CMS200,
        EMS3000,
        EMS3120,
        NEXO_NODE,
        NEXO_THERMOSTAT,
        NEXO_BEACON,
        SOLLATEK,
        UNKNOWN
    }

    public enum ControllerGeneration {
        GEN1,
        GEN2,
        GEN_SL
    }

}

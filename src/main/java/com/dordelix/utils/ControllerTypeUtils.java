/*
 * Maps smart device type ids to controller generations and tests whether a generation is among a
 * given set. typeToGeneration returns GEN1 for one listed type, GEN2 for two others, and null for
 * any other id.
 */
package com.dordelix.utils;

import com.dordelix.ble.SmartDeviceType;
import com.dordelix.model.device.DordelixDeviceInfo;
import com.dordelix.sdk.model.DordelixIdentifier;

public final class ControllerTypeUtils {

    private ControllerTypeUtils() {

    }

    /**
     * Any exception from getControllerGeneration propagates, and a null identifier throws
     * NullPointerException.
     */
    public static boolean isGeneration(DordelixIdentifier dordelixIdentifier,
                                       DordelixDeviceInfo.ControllerGeneration... controllerGenerations) throws Exception {
        return isGeneration(dordelixIdentifier.getControllerGeneration(), controllerGenerations);
    }

    public static boolean isGeneration(DordelixDeviceInfo.ControllerGeneration currentControllerGeneration,
                                       DordelixDeviceInfo.ControllerGeneration... controllerGenerations) {
        boolean result = false;

        // An empty list matches nothing, so the result is false.
        if (controllerGenerations.length == 0) {
            return result;
        }

        for (DordelixDeviceInfo.ControllerGeneration controllerGeneration : controllerGenerations) {
            // Compared with ==, so a null current generation matches only a null entry in the
            // list.
            if (currentControllerGeneration == controllerGeneration) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns null for unknown types, so isGeneration on that result is false unless null is among
     * the generations passed.
     */
    public static synchronized DordelixDeviceInfo.ControllerGeneration typeToGeneration(int type) {
        DordelixDeviceInfo.ControllerGeneration result = null;

        if (type == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
            result = DordelixDeviceInfo.ControllerGeneration.GEN1;
        } else if (type == SmartDeviceType.DordelixEMS3000.getSmartDeviceTypeId()) {
            result = DordelixDeviceInfo.ControllerGeneration.GEN2;
        } else if (type == SmartDeviceType.PR23BT.getSmartDeviceTypeId()) {
            result = DordelixDeviceInfo.ControllerGeneration.GEN2;
        }

        return result;
    }

}

/*
 * Classifies devices by controller generation or NexoType, accepting an DordelixIdentifier, a
 * NexoType or a ControllerGeneration. Type overloads turn their input into a generation through
 * typeToGeneration, while identifier overloads use the identifier's own getControllerGeneration;
 * both then reach the varargs isGeneration, which does an identity match. Type checks follow the
 * same path through isType. The class holds no state and cannot be instantiated.
 */
package com.dordelix.sdk.utils;

import com.dordelix.sdk.model.device.DordelixDeviceInfo;
import com.dordelix.sdk.model.device.DordelixDeviceInfo.ControllerGeneration;
import com.dordelix.sdk.model.device.DordelixIdentifier;

public final class ControllerTypeUtils {

    private ControllerTypeUtils() {
    }

    /**
     * A null model maps to a null generation and so gives false.
     */
    public static  boolean isGenSl(DordelixDeviceInfo.NexoType model) {
        return isGeneration(typeToGeneration(model), ControllerGeneration.GEN_SL);
    }

    public static  boolean isGenSl(ControllerGeneration generation) {
        return isGeneration(generation, ControllerGeneration.GEN_SL);
    }

    public static  boolean isGenSl(DordelixIdentifier identifier) {
        // A null identifier gives false here, because the isGeneration overload it calls would
        // dereference it.
        return identifier != null && isGeneration(identifier, ControllerGeneration.GEN_SL);
    }

    public static  boolean isGen2orSl(DordelixIdentifier identifier) {
        return identifier != null && isGeneration(identifier, ControllerGeneration.GEN2, ControllerGeneration.GEN_SL);
    }

    public static  boolean isGen2orSl(DordelixDeviceInfo.NexoType model) {
        return isGeneration(model, ControllerGeneration.GEN2, ControllerGeneration.GEN_SL);
    }

    public static  boolean isGen2orSl(ControllerGeneration generation) {
        return isGeneration(generation, ControllerGeneration.GEN2, ControllerGeneration.GEN_SL);
    }

    public static  boolean isGeneration(DordelixIdentifier identifier, ControllerGeneration... possibleGenerations){
        return isGeneration(identifier.getControllerGeneration(), possibleGenerations);
    }

    public static  boolean isGeneration(DordelixDeviceInfo.NexoType model, ControllerGeneration... possibleGenerations){
        return isGeneration(typeToGeneration(model), possibleGenerations);
    }

    /**
     * Enum constants are singletons, so == is a full match. An empty list gives false, and a null
     * generation (from a null NexoType) matches only if null itself is passed in the list.
     */
    public static  boolean isGeneration(ControllerGeneration generation, ControllerGeneration... possibleGenerations){
        if (possibleGenerations.length == 0) {
            return false;
        }
        for (ControllerGeneration someGeneration : possibleGenerations) {
            if (generation == someGeneration) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isType, a missing identifier or a null type counts as a match: isTypeOrNull with a
     * null identifier and NEXO_BEACON is true, while isType with the same arguments is false.
     */
    public static  boolean isTypeOrNull(DordelixIdentifier deviceIdentifier, DordelixDeviceInfo.NexoType... possibleTypes) {
        DordelixDeviceInfo.NexoType type = null;
        if (deviceIdentifier != null) {
            type = deviceIdentifier.getDordelixType();
        }
        return isTypeOrNull(type, possibleTypes);
    }

    public static  boolean isTypeOrNull(DordelixDeviceInfo.NexoType type, DordelixDeviceInfo.NexoType... possibleTypes) {
        return type == null || isType(type, possibleTypes);
    }

    public static  boolean isBeacon(DordelixIdentifier deviceIdentifier) {
        return isType(deviceIdentifier, DordelixDeviceInfo.NexoType.NEXO_BEACON);
    }

    public static  boolean isBeacon(DordelixDeviceInfo.NexoType type) {
        return isType(type, DordelixDeviceInfo.NexoType.NEXO_BEACON);
    }


    /**
     * A null identifier becomes a null type, so the result is false unless null itself is among
     * possibleTypes.
     */
    public static  boolean isType(DordelixIdentifier deviceIdentifier, DordelixDeviceInfo.NexoType... possibleTypes) {
        DordelixDeviceInfo.NexoType type = null;
        if (deviceIdentifier != null) {
            type = deviceIdentifier.getDordelixType();
        }
        return isType(type, possibleTypes);
    }

    public static  boolean isType(DordelixDeviceInfo.NexoType type, DordelixDeviceInfo.NexoType... possibleTypes) {
        if (possibleTypes.length == 0) {
            return false;
        }
        for (DordelixDeviceInfo.NexoType someType : possibleTypes) {
            if (type == someType) {
                return true;
            }
        }
        return false;
    }


    public static  int getParamValueBytesNumber(DordelixIdentifier deviceIdentifier) {
        // The identifier is dereferenced without a null check.
        return getParamValueBytesNumber(deviceIdentifier.getDordelixType());
    }


    public static  int getParamValueBytesNumber(DordelixDeviceInfo.NexoType type) {
        // Returns 1 for every type, null included; the argument is never read.
        return 1;
    }

    /**
     * SOLLATEK maps to GEN_SL and EMS3000 to GEN2. Null gives null, and every other type,
     * NEXO_BEACON included, falls through to GEN1.
     */
    public static  ControllerGeneration typeToGeneration(DordelixDeviceInfo.NexoType model) {
        if (model == DordelixDeviceInfo.NexoType.SOLLATEK) {
            return ControllerGeneration.GEN_SL;
        } else if (model == DordelixDeviceInfo.NexoType.EMS3000) {
            return ControllerGeneration.GEN2;
        } else if (model == null) {
            return null;
        }
        return ControllerGeneration.GEN1;
    }

}

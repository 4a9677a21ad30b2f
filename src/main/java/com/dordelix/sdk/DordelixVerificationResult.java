package com.dordelix.sdk;

import com.dordelix.sdk.model.device.DordelixIdentifier;

/**
 * Verification results.
 */
public class DordelixVerificationResult {
    private boolean isValidDevice = false;
    private DordelixIdentifier nexoIdentifier = null;

    /**
     * Validity and identifier are stored independently, so a result may be valid with a null
     * identifier or the reverse.
     */
    public DordelixVerificationResult(boolean isValidDevice, DordelixIdentifier nexoIdentifier) {
        this.isValidDevice = isValidDevice;
        this.nexoIdentifier = nexoIdentifier;
    }

    /**
     * Checks if verification success or fail.
     * @return - true if device is authorized, otherwise false.
     */
    public boolean isValidDevice() {
        return isValidDevice;
    }

    /**
     * @return - Returns Nexo Identifier.
     */
    public DordelixIdentifier getNexoIdentifier() {
        return nexoIdentifier;
    }

    /**
     * Nexo Id - machine serial number.
     * @return - Nexo Id if verification was a success, otherwise null.
     */
    public String getNexoId() {
        // Returns null whenever no identifier was supplied, regardless of isValidDevice.
        if (nexoIdentifier != null) {
            return nexoIdentifier.getSerialNumber();
        }
        return null;
    }

    /**
     * @return - Verification status:
     *          AUTHORIZED
     *          UNAUTHORIZED
     */
    public String getStatus() {
        if (isValidDevice && nexoIdentifier != null) {
            return "AUTHORIZED";
        }
        return "UNAUTHORIZED";
    }
}

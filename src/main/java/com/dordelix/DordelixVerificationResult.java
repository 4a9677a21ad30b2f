package com.dordelix;

import com.dordelix.sdk.model.DordelixIdentifier;

public class DordelixVerificationResult {

    /**
     * Whether the device is verified or not
     */
    private boolean isValidDevice;

    /**
     * Identifier of the device
     */
    private DordelixIdentifier dordelixIdentifier;

    public DordelixVerificationResult(boolean isValidDevice, DordelixIdentifier dordelixIdentifier)
    {
        this.isValidDevice = isValidDevice;
        this.dordelixIdentifier = dordelixIdentifier;
    }

    /**
     * Get if the device is valid or not
     * @return boolean based on the verification
     */
    public boolean isValidDevice(){
        return isValidDevice;
    }

    /**
     * Get the dordelixIdentifier
     * @return the identifier, or null if none
     */
    public DordelixIdentifier getDordelixIdentifier(){
        return dordelixIdentifier;
    }

    /**
     * Get the Device's serial number
     * @return the serial number, or null if there is no identifier
     */

    public String getDordelixId() {
        return dordelixIdentifier != null ? dordelixIdentifier.getSerialNumber() : null;
    }

    public String getStatus() {
        if (isValidDevice && dordelixIdentifier != null) {
            return "AUTHORIZED";
        } else {
            return "UNAUTHORIZED";
        }
    }
}

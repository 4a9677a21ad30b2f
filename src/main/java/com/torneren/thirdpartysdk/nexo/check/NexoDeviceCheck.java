/*
 * Checks whether a BLE scan result is a Nexo device and, if so, asks the DordelixSync singleton to
 * verify it, copying the result into a NexoDeviceModel. The method always returns a model. When
 * the name check fails or verification returns null, the caller gets the model's defaults: not
 * valid, with empty strings. If something throws partway, the caller gets whatever fields were set
 * before that.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.dordelix.sdk.DordelixSync;
import com.dordelix.sdk.DordelixVerificationResult;

public class NexoDeviceCheck {

    private static final String TAG = "NexoDeviceCheck";

    /**
     * Static and synchronized, so scan callbacks from several threads run this one at a time on
     * the class lock.
     */
    public synchronized static NexoDeviceModel isValid(Context context, ScanResult scanResult) {
        NexoDeviceModel nexoDeviceModel = new NexoDeviceModel();
        try {
            // Quality check 1st
            if (scanResult != null && scanResult.getDevice() != null && scanResult.getDevice().getName() != null && scanResult.getDevice().getName().toUpperCase().contains("NEXO")) {
                // Reached only when the device name, upper-cased, contains NEXO. For example
                // "my-nexo-7" passes, while a null name or "Beacon" is skipped.
                DordelixVerificationResult verificationResult = DordelixSync.getInstance().verifyBeacon(context, scanResult.getDevice(), scanResult.getRssi());
                if (verificationResult != null) {
                    if(verificationResult.getNexoIdentifier() != null) {
                        MyBugfender.Log.d(TAG, "verificationResult -> " + verificationResult.getNexoId() + " | isCommissioned -> " + verificationResult.getNexoIdentifier().isCommissioned() + " | Status -> " + verificationResult.getStatus(), MyBugfender.LogType.NONE);
                        nexoDeviceModel.setCommissioned(verificationResult.getNexoIdentifier().isCommissioned());
                        // A null enum becomes "" rather than null, so the model's string fields
                        // stay non-null; otherwise the enum constant's name() is stored.
                        nexoDeviceModel.setNexoType(verificationResult.getNexoIdentifier().getDordelixType() == null ? "" : verificationResult.getNexoIdentifier().getDordelixType().name());
                        nexoDeviceModel.setControllerGeneration(verificationResult.getNexoIdentifier().getControllerGeneration() == null ? "" : verificationResult.getNexoIdentifier().getControllerGeneration().name());
                    } else {
                        MyBugfender.Log.d(TAG, "verificationResult -> " + verificationResult.getNexoId() + " | Status -> " + verificationResult.getStatus(), MyBugfender.LogType.NONE);
                    }
                    // Set whether or not an identifier was present. Without one, the commissioned
                    // flag, type and generation keep their defaults of false and "".
                    nexoDeviceModel.setValid(verificationResult.isValidDevice());
                    nexoDeviceModel.setNexoId(verificationResult.getNexoId());
                    nexoDeviceModel.setStatus(verificationResult.getStatus());
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the model as filled so far is still
            // returned.
            MyBugfender.Log.e(TAG, e);
        }

        return nexoDeviceModel;
    }
}

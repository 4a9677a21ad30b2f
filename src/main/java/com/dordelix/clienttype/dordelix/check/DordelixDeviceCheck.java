/*
 * Screens a BLE scan result by its device name and, on a match, asks DordelixSync to verify the
 * beacon, then copies the verdict into a DordelixDeviceModel. The name must be at least 17
 * characters long, must start with a configured basic name, and must carry a configured device
 * code from index 7 onward. The position of the matching code is passed to verification. Any
 * failed check or caught exception yields the model in its default state or as far as it was
 * filled.
 */
package com.dordelix.clienttype.dordelix.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.DordelixSync;
import com.dordelix.DordelixVerificationResult;
import com.dordelix.utils.ClientSettings;

public class DordelixDeviceCheck {
    private static final String TAG = "DordelixDeviceCheck";

    /**
     * Static and synchronized, so checks run one at a time across all callers; it also locks on
     * the scan result itself.
     */
    public synchronized static DordelixDeviceModel isValid(Context context, final ScanResult result) {
        DordelixDeviceModel dordelixDeviceModel;
        synchronized (result) {
            // Created before any check, so callers always get a non-null model, which stays
            // invalid with empty strings unless verification fills it.
            dordelixDeviceModel = new DordelixDeviceModel();
            try {
                if (result != null) {
                    if (result.getDevice() != null) {
                        if (!TextUtils.isEmpty(result.getDevice().getName())) {
                            // The name must be at least this long before substring(7) and the
                            // prefix tests are tried.
                            if (result.getDevice().getName().length() >= 17) {
                                boolean validClientCode = false;
                                boolean validBasicName = false;
                                int clientCodeIndex = 0;
                                // clientCodeIndex counts the codes tried and stops at the first
                                // one that matches while the name also starts with a basic name,
                                // so it becomes that code's position in getDeviceCode(). Example:
                                // with codes [A, B] and a name that matches B, the index is 1.
                                for (String code : ClientSettings.getInstance().getDeviceCode()) {
                                    // Only the name is upper-cased, so a configured code or basic
                                    // name can match only if it is upper-case too.
                                    if (result.getDevice().getName().toUpperCase().substring(7).startsWith(code)) {
                                        for (String name : ClientSettings.getInstance().getBasicName()) {
                                            if (result.getDevice().getName().toUpperCase().startsWith(name)) {
                                                validBasicName = true;
                                                break;
                                            }
                                        }
                                        if (validBasicName) {
                                            validClientCode = true;
                                            break;
                                        }
                                    }
                                    clientCodeIndex++;
                                }
                                if (validClientCode) {
                                    // Further check !
                                    DordelixVerificationResult verificationResult = DordelixSync.getInstance().verifyBeacon(context, clientCodeIndex,
                                            result.getDevice(), result.getRssi());
                                    // A null verification leaves the default invalid model.
                                    // Identifier details are copied only when an identifier
                                    // exists, while validity, id and status are copied in both
                                    // cases.
                                    if (verificationResult != null) {
                                        if (verificationResult.getDordelixIdentifier() != null) {
                                            MyLog.Log.d(TAG, "verificationResult -> " + verificationResult.getDordelixId() + " | isCommissioned -> " + verificationResult.getDordelixIdentifier().isCommissioned() +
                                                    " | Status -> " + verificationResult.getStatus(), 4);
                                            dordelixDeviceModel.setCommissioned(verificationResult.getDordelixIdentifier().isCommissioned());
                                            dordelixDeviceModel.setSmartDeviceTypeId(verificationResult.getDordelixIdentifier().getSmartDeviceTypeId());
                                            // A null generation is stored as an empty string;
                                            // otherwise the enum constant's name is stored.
                                            dordelixDeviceModel.setControllerGeneration(verificationResult.getDordelixIdentifier().getControllerGeneration() == null ? "" : verificationResult.getDordelixIdentifier().getControllerGeneration().name());
                                            dordelixDeviceModel.setDordelixClientCode(verificationResult.getDordelixIdentifier().getClientId());
                                        } else
                                            MyLog.Log.d(TAG, "verificationResult -> " + verificationResult.getDordelixId() +
                                                    " | Status -> " + verificationResult.getStatus(), 4);
                                        dordelixDeviceModel.setValid(verificationResult.isValidDevice());
                                        dordelixDeviceModel.setDordelixId(verificationResult.getDordelixId());
                                        dordelixDeviceModel.setStatus(verificationResult.getStatus());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown anywhere in the checks is logged, and the model is returned
                // as far as it had been filled.
                MyLog.Log.e(TAG, e);
            }
        }
        return dordelixDeviceModel;
    }

}

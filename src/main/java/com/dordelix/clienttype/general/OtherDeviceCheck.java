/*
 * Builds a fresh OtherDeviceModel for a scan result and attaches it to the given SmartDeviceModel,
 * which is returned. DordelixDeviceCheck is consulted only when third-party scanning is enabled
 * and no scan type is given. Only in that case can the result become valid. In every other path,
 * the caller still gets a model holding the defaults.
 */
package com.dordelix.clienttype.general;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.dordelix.ble.ScanType;
import com.dordelix.ble.SmartDeviceModel;
import com.dordelix.clienttype.dordelix.check.DordelixDeviceCheck;
import com.dordelix.clienttype.dordelix.check.DordelixDeviceModel;
import com.dordelix.sdk.DordelixDevice;

public class OtherDeviceCheck {
    //region Public Methods
    public static synchronized SmartDeviceModel isValid(Context context, ScanType scanType, boolean thirdparty_scan_enable, ScanResult result, String dordelixDeviceName, BluetoothDevice device, int rssi, byte[] scanRecord, SmartDeviceModel smartDeviceModel) {

        // The method is static synchronized, so concurrent callers run it one at a time, locked on
        // the OtherDeviceCheck class.
        OtherDeviceModel otherDeviceModel = new OtherDeviceModel();

        if (thirdparty_scan_enable) {

            if(scanType == null && !otherDeviceModel.isValid()){

                DordelixDeviceModel dordelixDeviceModel = DordelixDeviceCheck.isValid(context,result);

                // Only a recognised device marks the model valid. Otherwise the defaults stay: not
                // valid, SMART_DEVICE, and no Dordelix model.
                if(dordelixDeviceModel.isValidDevice()){
                    otherDeviceModel.setValid(true);
                    otherDeviceModel.setBletype(DordelixDevice.BLETYPE.DORDELIX_DEVICE);
                    otherDeviceModel.setDordelixDeviceModel(dordelixDeviceModel);
                }
            }
        }

        // This is attached on every path, so the returned model never lacks an OtherDeviceModel
        // after this call.
        smartDeviceModel.setOtherDeviceModel(otherDeviceModel);

        return smartDeviceModel;
    }
}

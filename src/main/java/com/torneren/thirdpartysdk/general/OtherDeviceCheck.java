/*
 * Attaches a new, empty OtherDeviceModel to a SmartDeviceModel and returns that same model, under
 * a class-wide lock because the method is static synchronized.
 */
package com.torneren.thirdpartysdk.general;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;

public class OtherDeviceCheck {

    //Attaches an empty OtherDeviceModel to the given model and returns it.
    synchronized public static SmartDeviceModel isValid( Context context,
                                                         ScanType scanType,
                                                         boolean isAutoConnect,
                                                         ScanResult result,
                                                         String deviceName,
                                                         BluetoothDevice device,
                                                         int rssi,
                                                         byte[] scanRecord,
                                                         SmartDeviceModel model)
    {
        // Any sub-model already on the model is replaced by one whose isValid is false and whose
        // type is SMART_DEVICE; a null model throws NullPointerException here.
        model.setOtherDeviceModel(new OtherDeviceModel());

        // The caller gets back the instance it passed in, not a copy.
        return model;
    }
}

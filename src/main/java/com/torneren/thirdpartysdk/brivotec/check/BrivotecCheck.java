package com.torneren.thirdpartysdk.brivotec.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.brivotec.carelbtlesdk.utils.Utils;

public class BrivotecCheck {

    private static final String TAG = "BrivotecCheck";

    /**
     * Always returns a model. It is marked valid only when the Brivotec SDK accepts the device; a
     * missing scan record or any exception leaves it invalid.
     */
    public synchronized static BrivotecDeviceModel isValid(Context context, ScanResult result) {
        BrivotecDeviceModel model = new BrivotecDeviceModel();
        try {
            if (Utils.isBrivotecDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes())) {
                model.setValidDevice(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}

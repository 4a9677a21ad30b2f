/*
 * Asks the controller to refresh its EEPROM over BLE and reports only success or failure to the
 * status listener. The background step rejects a device whose info reads KO, selects the operation
 * class for the device type, and retries the refresh while the listener's refresh flag stays set.
 * onPostExecute runs on the UI thread and maps the status code to a boolean.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecIJM;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZ;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZSmall;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.IBrivotecDeviceOperation;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;

/**
 * The Void second element means the result pair carries only a status code.
 */
public class RefreshEEPROMTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    /**
     * Null until the device type is mapped; it stays null for types outside 0 to 3.
     */
    private IBrivotecDeviceOperation operation;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public RefreshEEPROMTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // A KO device info status ends the task with null, so no refresh is sent.
            if (brivotecBLEStatusListener.getDevice().getDeviceInfo().first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO) {
                return null;
            }
            // 0 and 1 select the two PJEZ classes, and 2 and 3 share IJM.
            if (brivotecDeviceAccess.getDeviceType() == 0)
                operation = new BrivotecPJEZ();
            else if (brivotecDeviceAccess.getDeviceType() == 1)
                operation = new BrivotecPJEZSmall();
            else if (brivotecDeviceAccess.getDeviceType() == 2 ||
                    brivotecDeviceAccess.getDeviceType() == 3)
                operation = new BrivotecIJM();
        } catch (InterruptedException exc) {
            exc.printStackTrace();
            return null;
        }

        if (operation == null) {
            return null;
        }

        // Retry after an interruption as long as the refresh is still requested
        while (brivotecBLEStatusListener.isRefreshEEPROM()) {
            try {
                // Any returned pair ends the loop, and its code is judged in onPostExecute; an
                // interruption tries again while the flag holds.
                return operation.refreshEEPROM(brivotecBLEStatusListener.getDevice(), 5000);
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> result) {
        super.onPostExecute(result);
        if (brivotecBLEStatusListener != null)

            if (result != null) {
                // Only REFRESHEEPROM_OK counts as success; any other code and a null result both
                // report false.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_REFRESHEEPROM_OK) {
                    brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(false);
                }


            } else {
                brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(false);
            }

    }


}

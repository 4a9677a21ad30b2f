/*
 * Reads the controller's timezone string over BLE on a background thread and passes it to the
 * status listener. It follows the same steps as the other device tasks: reject a device whose info
 * reads KO, choose the operation class from the device type, then retry the read while the
 * listener's read-timezone flag stays set. onPostExecute, on the UI thread, forwards the string on
 * success and an empty string otherwise.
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

public class ReadTimezoneTask extends AsyncTask<Void, Void, Pair<Integer, String>> {

    /**
     * Null until doInBackground maps the device type; it stays null for types outside 0 to 3.
     */
    private IBrivotecDeviceOperation operation;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadTimezoneTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, String> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // A KO device info status ends the task with null before the device type is read.
            if (brivotecBLEStatusListener.getDevice().getDeviceInfo().first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO) {
                return null;
            }
            // 0 maps to BrivotecPJEZ, 1 to BrivotecPJEZSmall, and both 2 and 3 to BrivotecIJM.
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

        // Retry after an interruption as long as the read is still requested
        while (brivotecBLEStatusListener.isReadTimezone()) {
            try {
                // The string in the returned pair is passed through unchanged; only an
                // interruption leads to another attempt.
                return operation.getTimezone(brivotecBLEStatusListener.getDevice(), 5000);
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, String> result) {
        super.onPostExecute(result);
        if (brivotecBLEStatusListener != null)

            if (result != null) {
                // Success hands over the device's string as it is; any other status, like a null
                // result, yields "".
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMEZONE_OK) {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(true, result.second);
                } else {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(false, "");
                }
            } else {
                // A null result from any early exit is reported as a plain failure, with no log
                // entry.
                brivotecBLEStatusListener.setReadTimezoneTaskResponse(false, "");
            }

    }

}

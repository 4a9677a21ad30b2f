/*
 * Clears the controller's logs over BLE and reports to the status listener whether the reset
 * succeeded. In the background it checks that device info is not KO, maps the device type to an
 * operation class, and retries the reset after interruptions while the listener's reset-logs flag
 * stays set. onPostExecute, on the UI thread, reduces the status code to true or false.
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
 * The pair holds only a status code, since the second element is Void.
 */
public class ResetLogsTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    /**
     * Chosen from the device type; it stays null for types outside 0 to 3, and the task then
     * returns null.
     */
    private IBrivotecDeviceOperation operation;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ResetLogsTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // A device whose info reads KO gets no reset, and the task ends with null.
            if (brivotecBLEStatusListener.getDevice().getDeviceInfo().first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO) {
                return null;
            }
            // Uses the same mapping as the other device tasks: 0 and 1 select the PJEZ classes, 2
            // and 3 select IJM.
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

        // Retry after an interruption as long as the reset is still requested
        while (brivotecBLEStatusListener.isResetLogs()) {
            try {
                // The first attempt that returns ends the loop, whatever its code; an interruption
                // goes back to the flag check.
                return operation.resetLogs(brivotecBLEStatusListener.getDevice(), 5000);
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
                // Only RESETLOGS_OK reports true; other codes and a null result report false.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_RESETLOGS_OK) {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(false);
                }


            } else {
                brivotecBLEStatusListener.setResetLogsTaskResponse(false);
            }

    }


}

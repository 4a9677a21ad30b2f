/*
 * Reads the controller's timestamp over BLE on a background thread and reports it to the status
 * listener in milliseconds. Like the other device tasks, it checks device info, picks an operation
 * class from the device type, and retries while the listener's read-timestamp flag stays set.
 * onPostExecute runs on the UI thread and converts the seconds value before calling the listener.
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

public class ReadTimestampTask extends AsyncTask<Void, Void, Pair<Integer, Integer>> {

    /**
     * Set from the device type in doInBackground; it stays null if the type is not 0 to 3.
     */
    private IBrivotecDeviceOperation operation;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadTimestampTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Integer> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // Device info is read first; a KO status ends the task with null before any operation
            // is built.
            if (brivotecBLEStatusListener.getDevice().getDeviceInfo().first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO) {
                return null;
            }
            // Uses the same type mapping as the other device tasks: 0 and 1 select the PJEZ
            // classes, and 2 and 3 select IJM.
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
        while (brivotecBLEStatusListener.isReadTimestamp()) {
            try {
                // An interrupted attempt falls through to the flag check and tries again; any
                // returned pair, success or not, ends the loop.
                return operation.getTimestamp(brivotecBLEStatusListener.getDevice(), 5000);
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Integer> result) {
        super.onPostExecute(result);
        if (brivotecBLEStatusListener != null)

            if (result != null) {
                // The cast applies to result.second before the multiplication, so the product is
                // computed as a long. For example, 1,700,000,000 seconds gives 1,700,000,000,000
                // ms, which would overflow an int.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMESTAMP_OK) {
                    // Seconds to milliseconds
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(true, (long) result.second * 1000);
                } else {
                    // A failed read reports zero as the time.
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(false, (long) 0);
                }


            } else {
                // A null result covers device info KO, an unknown type, an interruption and a
                // cleared flag; unlike the temperature task, nothing is logged.
                brivotecBLEStatusListener.setReadTimestampTaskResponse(false, (long) 0);
            }

    }


}

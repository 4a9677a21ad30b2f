/*
 * Reads the controller's temperature over BLE on a background thread and hands the value to the
 * status listener on the UI thread. doInBackground first checks that device info can be read, then
 * picks an operation object for the device type reported by the listener's device access. It
 * retries the read while the listener's read-temperature flag stays set. onPostExecute turns the
 * status code and float into a success flag and text for the listener.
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

public class ReadTempTask extends AsyncTask<Void, Void, Pair<Integer, Float>> {

    /**
     * Chosen in doInBackground from the device type; it stays null for a type other than 0 to 3,
     * which ends the task early.
     */
    private IBrivotecDeviceOperation operation;
    /**
     * Supplies the device, the device access and the retry flag, and also receives the result; if
     * it is null the task does nothing.
     */
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadTempTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Float> doInBackground(Void... params) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // If the device info status reads KO, no operation is built and the task ends with a
            // null result.
            if (brivotecBLEStatusListener.getDevice().getDeviceInfo().first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO) {
                return null;
            }
            // Types 0 and 1 pick the two PJEZ variants, and types 2 and 3 share the IJM operation;
            // any other value leaves operation null.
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
        while (brivotecBLEStatusListener.isReadTemp()) {
            try {
                // Returns on the first attempt that is not interrupted, whatever status code it
                // carries; only an interruption loops back to check the flag again.
                return operation.getTemperature(brivotecBLEStatusListener.getDevice(), 5000);
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
        // Reached when the flag is already clear, or is found clear after an interrupted attempt.
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Float> result) {
        super.onPostExecute(result);
        if (brivotecBLEStatusListener != null)
            if (result != null) {
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_GETTEMPERATURE_OK) {
                    // The float is sent as text, so 21.5f becomes "21.5".
                    brivotecBLEStatusListener.setReadTempTaskResponse(true, String.valueOf(result.second));
                } else {
                    brivotecBLEStatusListener.setReadTempTaskResponse(false, "");
                }
            } else {
                brivotecBLEStatusListener.clearLog();
                brivotecBLEStatusListener.updateLog("Unsupported controller\n");
                brivotecBLEStatusListener.setReadTempTaskResponse(false, "");
            }

    }

}

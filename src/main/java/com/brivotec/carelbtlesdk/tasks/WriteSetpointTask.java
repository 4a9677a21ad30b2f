/*
 * Writes a new setpoint to the controller over BLE and reports success or failure to the status
 * listener. The setpoint arrives as text and is parsed to a float in the background step, after
 * the device info check and the choice of operation class by device type. The write is retried
 * after interruptions while the listener's write-setpoint flag stays set. onPostExecute, on the UI
 * thread, maps the status code to a boolean.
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

public class WriteSetpointTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    /**
     * Null until the device type is mapped; it stays null for types outside 0 to 3, and the task
     * then returns null.
     */
    private IBrivotecDeviceOperation operation;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Kept as text until each attempt; "4.5" parses to 4.5f, while "4,5" fails the parse.
     */
    private String setPoint;

    public WriteSetpointTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String setPoint) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.setPoint = setPoint;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            // A KO device info status ends the task with null, before the setpoint text is parsed.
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

        // Retry after an interruption as long as the write is still requested
        while (brivotecBLEStatusListener.isWriteSetpoint()) {
            try {
                // setPoint is parsed on every attempt; a text that is not a float throws
                // NumberFormatException, which is reported as failure. Each attempt waits up
                // to 5000 ms.
                return operation.setSetpoint(brivotecBLEStatusListener.getDevice(),
                        Float.parseFloat(setPoint), 5000);
            } catch (InterruptedException exc) {
                // An interruption returns to the flag check, and the next attempt parses setPoint
                // again.
                exc.printStackTrace();
            } catch (NumberFormatException exc) {
                exc.printStackTrace();
                // A bad number ends the task at once instead of retrying, since the same text
                // would fail again.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> result) {
        super.onPostExecute(result);
        if (brivotecBLEStatusListener != null)

            if (result != null) {
                // Only SETSETPOINT_OK reports true; other codes and a null result report false.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_SETSETPOINT_OK) {
                    brivotecBLEStatusListener.setWriteSetpointTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
            }

    }


}

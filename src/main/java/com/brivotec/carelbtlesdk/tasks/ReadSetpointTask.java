/*
 * Reads the controller's setpoint on a background thread through an operation object chosen by
 * device type, then reports it to the listener on the UI thread as text. Types 0 and 1 use the two
 * PJEZ classes, and 2 and 3 share IJM. An unknown type, failed device info or an interruption
 * returns null.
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

public class ReadSetpointTask extends AsyncTask<Void, Void, Pair<Integer, Float>> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;
    private IBrivotecDeviceOperation operation = null;

    public ReadSetpointTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Float> doInBackground(Void... params) {
        if (brivotecBLEStatusListener == null)
            return null;

        BrivotecDeviceAccess access = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            Pair dev_info_pair = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // Device info is requested first and only its status is checked. The device type comes
            // from the listener's device access.
            if((Integer) dev_info_pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO){
                return null;
            }

            if(access.getDeviceType() == 0)
                operation = new BrivotecPJEZ();
            else if(access.getDeviceType() == 1)
                operation = new BrivotecPJEZSmall();
            else if(access.getDeviceType() == 2 || access.getDeviceType() == 3)
                operation = new BrivotecIJM();
            else
                return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }

        // Interruptions retry while the listener's read flag is set. The first completed call
        // returns its pair, whether it succeeded or not.
        while (brivotecBLEStatusListener.isReadSetpoint()) {
            try {
                Pair<Integer, Float> set_res = operation.getSetpoint(brivotecBLEStatusListener.getDevice(),5000);

                return set_res;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Float> result) {
        super.onPostExecute(result);

        if (brivotecBLEStatusListener != null) {
            // Any null result, whether from an unknown type, failed device info, interruption or a
            // cleared flag, is logged as an unsupported controller and reported with an empty
            // string.
            if(result != null) {
                // On success the Float setpoint is turned into text with String.valueOf, so 4.5
                // becomes "4.5". Other status codes give an empty string.
                if (result.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETSETPOINT_OK)
                    brivotecBLEStatusListener.setReadSetpointTaskResponse(true, "" + String.valueOf(result.second));
                else
                    brivotecBLEStatusListener.setReadSetpointTaskResponse(false, "");
            }
            else{
                brivotecBLEStatusListener.clearLog();
                brivotecBLEStatusListener.updateLog("Unsupported controller\n");
                brivotecBLEStatusListener.setReadSetpointTaskResponse(false, "");
            }
        }
    }
}

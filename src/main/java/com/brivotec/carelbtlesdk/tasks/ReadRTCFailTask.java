/*
 * Fetches the controller's RTC failure data on a background thread and hands the result to the
 * listener on the UI thread, either as success with the raw bytes or as failure with null.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadRTCFailTask extends AsyncTask<Void, Void, Pair<Integer, byte[]>> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;

    public ReadRTCFailTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, byte[]> doInBackground(Void... params) {
        if (brivotecBLEStatusListener == null)
            return null;

        // An interruption retries the call while the listener's flag stays set. The first call
        // that completes returns its result, whatever its status.
        while (brivotecBLEStatusListener.isReadRTCFail()) {
            try {
                return brivotecBLEStatusListener.getDevice().getRTCFail(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, byte[]> result) {
        super.onPostExecute(result);

        if (brivotecBLEStatusListener != null) {
            // A null result, from a cleared flag, is reported as failure, the same as a non-OK
            // status.
            if(result != null){
                if(result.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETRTCFAIL_OK)
                    brivotecBLEStatusListener.setReadRTCFailTaskResponse(true, result.second);
                else
                    brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
            }
            else{
                brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
            }
        }
    }
}

/*
 * Writes the device password on a background thread and reports to the status listener whether it
 * was accepted. It makes a single attempt, and only when the listener's write-password flag is
 * set, calling setPassword on the device directly with no device info or device type check.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WritePasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private String password;

    public WritePasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String password) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.password = password;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        // This is an if, not a loop, so there is no retry after an interruption.
        if (brivotecBLEStatusListener.isWritePassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setPassword(password, 5000L);
            } catch (Exception exc) {
                exc.printStackTrace();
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
                // Only SETPASSWORD_OK reports true; other codes and a null result report false.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_SETPASSWORD_OK) {
                    brivotecBLEStatusListener.setWritePasswordTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWritePasswordTaskResponse(false);
                }

            } else {
                brivotecBLEStatusListener.setWritePasswordTaskResponse(false);
            }

    }


}

/*
 * Sends a new password to the connected device on a background thread and reports success or
 * failure to the status listener. Unlike the tasks that pick an operation class, it calls the
 * device's setNewPassword directly, with no device info check or device type lookup. It retries
 * while the listener's write-new-password flag stays set.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteNewPasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Passed to the device as given; nothing here checks its content.
     */
    private String newPassword;

    public WriteNewPasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String newPassword) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.newPassword = newPassword;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if (brivotecBLEStatusListener == null) {
            return null;
        }

        // An interrupted attempt loops back; the loop stops once an attempt returns or the flag is
        // clear, and a clear flag yields null.
        while (brivotecBLEStatusListener.isWriteNewPassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setNewPassword(newPassword, 5000L);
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
                // A null result and any code other than SETNEWPASSWORD_OK both report false.
                if (result.first.intValue() == BrivotecBLEConstants.BRIVOTEC_BLE_SETNEWPASSWORD_OK) {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
                }

            } else {
                brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
            }

    }


}

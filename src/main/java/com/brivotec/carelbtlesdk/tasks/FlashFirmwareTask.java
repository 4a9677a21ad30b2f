/*
 * Runs a firmware flash off the main thread for the device held by a status listener. The
 * background step takes a partial wake lock and runs a handshake with a 5000 timeout. Only when
 * the handshake returns the OK constant does it mark the flash status true and flash the
 * listener's selected firmware; otherwise the status is set false. The wake lock is released in a
 * finally block however the flash ends.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class FlashFirmwareTask extends AsyncTask<Void, Void, Void> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public FlashFirmwareTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Void doInBackground (Void... param) {

        // Without a listener there is no context, device or firmware to use, so the task ends at
        // once.
        if (this.brivotecBLEStatusListener == null) {
            return null;
        }

        PowerManager pm = (PowerManager) this.brivotecBLEStatusListener.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;

        // A failure to get or acquire the lock is only logged, and the flash still goes ahead.
        try {
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "BRIVOTEC_BLE_DEMO:wakelock");
            wl.acquire();
        } catch (Exception e) {
            Log.i("BRIVOTEC_BLE_DEMO", "Can't add wakelock to the device");
        }


        try {
            // Flash only if the handshake reports the expected device state
            if (this.brivotecBLEStatusListener.getDevice().handShake(this.brivotecBLEStatusListener, 5000) ==
                    BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_OK) {
                this.brivotecBLEStatusListener.setFWFlashStatus(true);
                this.brivotecBLEStatusListener.getDevice().flashFirmware(this.brivotecBLEStatusListener.getSelectedFirmware(),
                        this.brivotecBLEStatusListener, 5000);
            } else {
                this.brivotecBLEStatusListener.setFWFlashStatus(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            this.brivotecBLEStatusListener.setFWFlashStatus(false);
        } finally {
            // wl stays null if newWakeLock failed, and isHeld skips a lock that was never
            // acquired.
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
        }
        return null;
    }
}

/*
 * Reacts to the upload action broadcast by starting a check for records to upload, unless an
 * upload is already running.
 */
package com.melretia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bugfender.sdk.MyBugfender;

public class FirmwareUploadReceiver extends BroadcastReceiver {

    private static final String TAG = "FirmwareUploadBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared without regard to case.
        if (intent != null && "com.zendeto.androidlelibrary.config.UPLOAD_ACTION".equalsIgnoreCase(intent.getAction())) {
            // The cast holds because LocalBroadcastManager passes its application context, the
            // AssociationApp, to onReceive.
            AssociationApp applicationInstance = (AssociationApp) context;

            // check for active upload
            if(!applicationInstance.getUploadFirmware().isUploadInProgress){
                applicationInstance.getUploadFirmware().checkForAvailableRecordsToUpload(context);
            }else{
                MyBugfender.Log.d(TAG, "Firmware uploading process running");
            }
        }
    }
}

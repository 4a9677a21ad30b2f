package com.zendeto.androidlelibrary.stock;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service that sends its notification taps to NotificationActivity.
 */
public class DFUService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Pressing the DFU notification opens an activity that closes itself right away
        return NotificationActivity.class;
    }
}

/*
 * DfuBaseService subclass that names NotificationActivity as its notification target; that
 * activity finishes itself at once.
 */
package com.zendeto.androidlelibrary.sdk;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DFUService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}

/*
 * Static helper taking an activity, message, title and action flag for an alert dialog.
 */
package com.melretia.frigoglass.barcode;

import android.app.Activity;

public class BarcodeUtils {

    public static synchronized void showAlertDialog(Activity activity, String message, String title, boolean shouldProvideActions) {
    }

}

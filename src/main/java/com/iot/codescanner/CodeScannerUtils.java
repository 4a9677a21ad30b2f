package com.iot.codescanner;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Starts the camera barcode scanner (the CaptureActivity of zxing-android-embedded) for a result.
 * On RESULT_OK the calling activity gets the scanned text in the "SCAN_RESULT" extra of the data
 * intent given to onActivityResult with the same request code.
 */
public class CodeScannerUtils {

    /** Scan mode that reads the one-dimensional barcodes and QR codes. */
    public static final String BARCODES_QR_CODE_MODE = "BARCODES_QR_CODE_MODE";
    /** Camera id -1 is the back camera, the scanner's default. */
    public static final int CAMERA_BACK = -1;

    private static final String ONE_D_AND_QR_FORMATS = "UPC_A,UPC_E,EAN_8,EAN_13,RSS_14,RSS_EXPANDED,"
            + "CODE_39,CODE_93,CODE_128,ITF,CODABAR,QR_CODE";

    // Frame given by its top, height and width in pixels
    public static void startCodeScanner(Activity activity, int requestCode, int frameTop, int frameHeight,
                                        int frameWidth, String scanMode, boolean autoFocusEnabled,
                                        boolean flashEnabled, AutoFocusMode autoFocusMode, int camera,
                                        String promptMessage) {
        activity.startActivityForResult(getScanIntent(activity, scanMode, flashEnabled, camera, promptMessage), requestCode);
    }

    // Frame given by its top and its height-to-width ratio
    public static void startCodeScanner(Activity activity, int requestCode, int frameTop, float frameRatio,
                                        String scanMode, boolean autoFocusEnabled, boolean flashEnabled,
                                        AutoFocusMode autoFocusMode, int camera, String promptMessage) {
        activity.startActivityForResult(getScanIntent(activity, scanMode, flashEnabled, camera, promptMessage), requestCode);
    }

    private static Intent getScanIntent(Activity activity, String scanMode, boolean flashEnabled, int camera,
                                        String promptMessage) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction(Intents.Scan.ACTION);
        if (BARCODES_QR_CODE_MODE.equals(scanMode)) {
            intent.putExtra(Intents.Scan.FORMATS, ONE_D_AND_QR_FORMATS);
        } else {
            intent.putExtra(Intents.Scan.MODE, scanMode);
        }
        if (camera != CAMERA_BACK) {
            intent.putExtra(Intents.Scan.CAMERA_ID, camera);
        }
        intent.putExtra(Intents.Scan.TORCH_ENABLED, flashEnabled);
        intent.putExtra(Intents.Scan.PROMPT_MESSAGE, promptMessage);
        return intent;
    }
}

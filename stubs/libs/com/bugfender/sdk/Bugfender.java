/*
 * Stand-in for the Bugfender Android SDK (com.bugfender.sdk:android), which no Maven repository
 * serves. Only the members this project calls: log lines go to android.util.Log, device strings
 * are logged, and the feedback intent opens a mail composer (chooser) with the feedback texts.
 */
package com.bugfender.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class Bugfender {
    private static final String TAG = "Bugfender";
    private static String appKey;
    private static boolean debug;
    private static long maximumLocalStorageSize;

    private Bugfender() {
    }

    public static synchronized void init(Context context, String key, boolean isDebug) {
        appKey = key;
        debug = isDebug;
    }

    public static void enableCrashReporting() {
        // Uncaught exceptions already reach logcat through the default handler.
    }

    public static void setMaximumLocalStorageSize(long bytes) {
        maximumLocalStorageSize = bytes;
    }

    public static void setDeviceString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void t(String tag, String text) {
        Log.v(tag, text);
    }

    public static void d(String tag, String text) {
        Log.d(tag, text);
    }

    public static void i(String tag, String text) {
        Log.i(tag, text);
    }

    public static void w(String tag, String text) {
        Log.w(tag, text);
    }

    public static void e(String tag, String text) {
        Log.e(tag, text);
    }

    /**
     * An intent that lets the user send feedback: a chooser over the mail apps, with the subject
     * hint as subject and the title, message and message hint as the body.
     */
    public static Intent getUserFeedbackActivityIntent(Context context, String title, String message,
                                                       String subjectHint, String messageHint, String sendButtonText) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_SUBJECT, subjectHint);
        send.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + messageHint + ":\n");
        return Intent.createChooser(send, title);
    }
}

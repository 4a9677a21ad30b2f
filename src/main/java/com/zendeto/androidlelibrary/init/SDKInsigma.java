/*
 * Holds one process-wide Context and debug flag in static fields; each init call overwrites both,
 * and the one-argument form resets debug logging to false.
 */
package com.zendeto.androidlelibrary.init;

import android.content.Context;

public class SDKInsigma {

    private static Context sContext;
    private static boolean isDebug;

    public static void init(Context context) {
        sContext = context;
        isDebug = false;
    }

    public static void init(Context context, boolean enableDebugLogging) {
        sContext = context;
        isDebug = enableDebugLogging;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return isDebug;
    }
}

/*
 * Keeps the application context for the SDK and performs startup. init stores the context, loads
 * the SQLCipher native libraries, then initialises logging and client settings, and any failure
 * propagates to the caller.
 */
package com.dordelix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import bugfender.sdk.MyLog;

import com.dordelix.utils.ClientSettings;

import net.sqlcipher.database.SQLiteDatabase;

public class SDKInit {

    //Global Objects
    private static Context sContext;
    private static boolean isDebug;

    public static void init(Context context, boolean isDebug) throws Exception{
        SDKInit.sContext = context;
        SQLiteDatabase.loadLibs(context);
        MyLog.init(context, isDebug);
        ClientSettings.init(context);
    }

    public static Context getContext(){
        return SDKInit.sContext;
    }

    /**
     *
     * @return true if debuggable build, false otherwise.
     */
    public static boolean isDebug() {
        // Returns false before init. Otherwise it reads the FLAG_DEBUGGABLE bit from the stored
        // context's application flags.
        return sContext == null ? false : (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

/*
 * Hands the given user credentials and the stored server prefix index to a separate validation app
 * by starting its activity with an explicit-package intent. Each value is encrypted with AESUtils
 * and placed in a Bundle under the SDK data extra. The launch happens only after an
 * installed-package check succeeds.
 */
package com.zendeto.androidlelibrary.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendeto.androidlelibrary.config.SPreferences;

public class ValidationUtils {
    private static final String SDK_DATA = "SDKData";
    private static final String USERNAME = "UserName";
    private static final String PASSWORD = "Password";
    private static final String SFA_USER_ID = "SFAUserId";
    private static final String PREFIX_INDEX = "PrefixIndex";

    private static final int SWIRE_QA = 1;
    private static final int SWIRE_PROD = 2;
    private static final String APP_ID = "com.melretia.smartcoolercn";
    private static final String VALIDATION_ACTION =
            "com.melretia.action.VALIDATION";

    /**
     * Returns false with no side effects when context is null, when any of the three strings is
     * null or empty, or when the app isn't installed. It also returns false if encryption or
     * startActivity throws, because the exception is only printed.
     */
    public static boolean launchValidationApp(Context context,
                                              String username,
                                              String password,
                                              String sfaUserId) {
        boolean isLaunched = false;
        if (context != null && !TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(sfaUserId)) {
            // The prefix index is sent as its decimal string, e.g. 2 becomes "2", and is encrypted
            // like the other values.
            int prefix = SPreferences.getPrefix_Index(context);
            if (isValidationAppExists(context)) {
                try {
                    AESUtils aesUtils = new AESUtils();
                    Intent intentValidationApp = new Intent(VALIDATION_ACTION);
                    // Setting the package makes the action resolve only to activities of that one
                    // app.
                    intentValidationApp.setPackage(APP_ID);
                    Bundle SDKData = new Bundle();
                    SDKData.putString(USERNAME, aesUtils.encrypt(username));
                    SDKData.putString(PASSWORD, aesUtils.encrypt(password));
                    SDKData.putString(SFA_USER_ID,
                            aesUtils.encrypt(sfaUserId));
                    SDKData.putString(PREFIX_INDEX,
                            aesUtils.encrypt(String.valueOf(prefix)));
                    intentValidationApp.putExtra(SDK_DATA, SDKData);
                    // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK, which
                    // only works together with it, clears any existing task of the target before
                    // it starts.
                    intentValidationApp.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intentValidationApp);
                    isLaunched = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return isLaunched;
    }

    public static boolean isValidationAppExists(Context context) {
        return appInstalledOrNot(context, APP_ID);
    }

    /**
     * Uses getPackageInfo as an existence check: NameNotFoundException means the package is not
     * installed.
     */
    private static boolean appInstalledOrNot(Context context, String packageName) {
        // Context must be non-null here; the public isValidationAppExists passes it through
        // without a check.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}

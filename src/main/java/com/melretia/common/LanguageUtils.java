/*
 * Gives localization settings: the stored language version read through SPreferences, plus a fixed
 * app id string and a fixed localization file name.
 */
package com.melretia.common;

import android.content.Context;

import com.zendeto.androidlelibrary.config.SPreferences;

public final class LanguageUtils {

    /**
     * Get Localization Version
     *
     * @param context Application context
     * @return The stored language version.
     */
    public static final int getLocalizationVersion(Context context) {
        return SPreferences.getLanguageVersion(context);
    }

    /**
     * Returns a constant literal; no lookup is made.
     */
    public static final String getAPPId() {
        return "YOUR_APPLICATION_ID";
    }

    public static final String getLanguageFile() {
        return "frigoglass_localization.json";
    }
}

/*
 * Reads and writes long values in the default SharedPreferences for a given Context.
 */
package com.torneren.thirdpartysdk.wellington;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class WellingtonPreference {

    /**
     * This is a format pattern with one %s slot for building a preference key.
     */
    private static final String LastEventsAndStatsTimestamp = "LastTime%s";

    private SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * The Long default is unboxed, so passing null throws.
     */
    private Long getPreferenceAsLong(Context context, String key, Long defaultvalue) {
        return getPreferences(context).getLong(key, defaultvalue);
    }

    private void setPreferenceAsLong(Context context, String key, Long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

}

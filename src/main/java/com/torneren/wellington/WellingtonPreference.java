/*
 * Holds per-cooler preference helpers backed by the app's default SharedPreferences. A BLE address
 * is reduced to a bare MAC string, and long values are read and written by key, with each write
 * committed straight away.
 */
package com.torneren.wellington;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The type Wellington preference.
 *
 * @Description : Preferences as per cooler mac address
 */
public final class WellingtonPreference {

    // Key format: prefix + value
    private static final String LastEventsAndStatsTimestamp = "LastTime%s";

    /**
     * Gets macaddress.
     *
     * @param BleAddress the ble address
     * @return the macaddress
     */
    public String getMACAddress(String BleAddress) {
        try {
            if (!TextUtils.isEmpty(BleAddress)) {

                // Strips every colon, so "AA:BB:CC" becomes "AABBCC". Empty or null input falls
                // through and returns an empty string.
                return BleAddress.replace(":", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private Long getPreferenceAsLong(Context context, String key, Long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    private void setPreferenceAsLong(Context context, String key, Long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

}

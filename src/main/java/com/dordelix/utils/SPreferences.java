/*
 * Keeps a small set of app settings in the context's default SharedPreferences: location accuracy
 * mode, RSSI range, calibrated TX power, device and server connection timeouts, a Wi-Fi MAC
 * address, the last latitude, longitude and accuracy as text, and a local-logs flag. Each public
 * getter and setter pair maps one key constant to one typed private helper. Setters open an
 * editor, put the value and commit. Getters fall back to a default when the context is null or the
 * key has never been written.
 */
package com.dordelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bugfender.sdk.MyLog;

@SuppressWarnings("unused")
public final class SPreferences {

    /**
     * Tag passed to MyLog when a write fails.
     */
    private static final String TAG = "SPreferences";

    /**
     * These key names are the persisted identifiers, so renaming one makes earlier saved values
     * unreachable and reads fall back to their defaults.
     */
    private static final String LOCATION_ACCURACY_MODE = "LocationAccuracyMode";
    private static final String RSSI_RANGE = "RSSIRange";
    private static final String CALIBRATED_TX_POWER = "CalibratedTXPower";
    private static final String DEVICE_CONNECTION_TIMEOUT = "DeviceConnectionTimeout";
    private static final String SERVER_CONNECTION_TIMEOUT = "ServerConnectionTimeout";
    private static final String WIFI_MAC_ADDRESS = "WIFIMACAddress";

    /**
     * Location values are stored as strings, so the text comes back exactly as the caller saved it
     * and no number parsing happens here.
     */
    private static final String LATITUDE = "sp_latitude";
    private static final String LONGITUDE = "sp_longitude";
    private static final String ACCURACY = "sp_accuracy";

    private static final String LOCAL_LOGS = "localLogs";

    /**
     * Private so the class is used only through its static methods.
     */
    private SPreferences() {
    }

    /**
     * The caller supplies the fallback, so different callers can get different results while the
     * key is unset.
     */
    public static int getLocationAccuracyMode(Context context, int defaultMode) {
        return getInteger(context, LOCATION_ACCURACY_MODE, defaultMode);
    }

    public static void setLocationAccuracyMode(Context context, int mode) {
        setInteger(context, LOCATION_ACCURACY_MODE, mode);
    }

    public static void setRSSIRange(Context context, int val) {
        setInteger(context, RSSI_RANGE, val);
    }

    public static int getRSSIRange(Context context) {
        // Returns -90 when nothing was stored or the context is null.
        return getInteger(context, RSSI_RANGE, -90);
    }

    public static void setCalibratedTXPower(Context context, int val) {
        setInteger(context, CALIBRATED_TX_POWER, val);
    }

    public static int getCalibratedTXPower(Context context) {
        // Returns -59 when nothing was stored or the context is null.
        return getInteger(context, CALIBRATED_TX_POWER, -59);
    }

    /**
     * Stores timeout and returns the stored value, using timeout as the default.
     */
    public static long setDeviceConnectionTimeout(Context context, long timeout) {
        // Reading back after the write returns the stored value when the commit succeeded. If the
        // write threw, the previously stored value comes back, or timeout itself when none exists
        // or the context is null.
        setLong(context, DEVICE_CONNECTION_TIMEOUT, timeout);
        return getLong(context, DEVICE_CONNECTION_TIMEOUT, timeout);
    }

    public static long getDeviceConnectionTimeout(Context context) {
        // An unset key or a null context gives 30.
        return getLong(context, DEVICE_CONNECTION_TIMEOUT, 30);
    }

    public static void setServerConnectionTimeout(Context context, long timeout) {
        setLong(context, SERVER_CONNECTION_TIMEOUT, timeout);
    }

    public static long getServerConnectionTimeout(Context context) {
        // An unset key or a null context gives 180.
        return getLong(context, SERVER_CONNECTION_TIMEOUT, 180);
    }

    public static void setWifiMacAddress(Context context, String address) {
        setString(context, WIFI_MAC_ADDRESS, address);
    }

    public static String getWifiMacAddress(Context context) {
        return getString(context, WIFI_MAC_ADDRESS, "");
    }

    public static void setLatitude(Context context, String latitude) {
        setString(context, LATITUDE, latitude);
    }

    public static String getLatitude(Context context) {
        return getString(context, LATITUDE, "0");
    }

    public static void setLongitude(Context context, String longitude) {
        setString(context, LONGITUDE, longitude);
    }

    public static String getLongitude(Context context) {
        return getString(context, LONGITUDE, "0");
    }

    public static String getAccuracy(Context context) {
        return getString(context, ACCURACY, "0");
    }

    public static void setAccuracy(Context context, String accuracy) {
        setString(context, ACCURACY, accuracy);
    }

    public static void setLocalLogsEnable(Context context, boolean isLogsEnable) {
        setBoolean(context, LOCAL_LOGS, isLogsEnable);
    }

    public static boolean isLocalLogsEnable(Context context) {
        // Off by default: this stays false until setLocalLogsEnable(true) has been committed.
        return getBoolean(context, LOCAL_LOGS, false);
    }

    /**
     * Each call resolves the app-wide default preferences file, so these keys share it with any
     * other code that uses the default preferences.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Exceptions are logged through MyLog and swallowed, so a failed write leaves the old value
     * and the caller gets no signal. commit writes synchronously, so the calling thread blocks on
     * disk I/O.
     */
    private static void setString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * A null context returns the default without touching the preferences.
     */
    private static String getString(Context context, String key, String defaultValue) {
        if (context != null) {
            return getPreferences(context).getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void setLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    private static long getLong(Context context, String key, long defaultValue) {
        if (context != null) {
            return getPreferences(context).getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void setInteger(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a non-int, so each key must
     * always be written with the same type it is read with.
     */
    private static int getInteger(Context context, String key, int defaultValue) {
        if (context != null) {
            return getPreferences(context).getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void setBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context != null) {
            return getPreferences(context).getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }
}

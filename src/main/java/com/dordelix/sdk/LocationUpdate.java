/*
 * Stores and reads, through SPreferences, the location that DordelixDeviceConnect copies into
 * controller data, plus accuracy values. Doubles are saved as their String.valueOf text and read
 * back with Double.parseDouble. Every method is static synchronized, so calls through this class
 * are serialised on the class lock.
 */
package com.dordelix.sdk;

import android.content.Context;

import com.dordelix.utils.SPreferences;

/**
 * Note : SDK users can update the Geo coordinates under safe conditions.
 *        Because while pinging data from the device.
 *        That will be used in geo coordinates.
 */
public final class LocationUpdate {

    public synchronized static void setLatitude(Context context, double value) {
        SPreferences.setLatitude(context, String.valueOf(value));
    }

    public synchronized static double getLatitude(Context context) {
        // Double.parseDouble throws if the stored text is null or not numeric. getLongitude and
        // getAccuracy behave the same way.
        return Double.parseDouble(SPreferences.getLatitude(context));
    }

    public synchronized static void setLongitude(Context context, double value) {
        SPreferences.setLongitude(context, String.valueOf(value));
    }

    public synchronized static double getLongitude(Context context) {
        return Double.parseDouble(SPreferences.getLongitude(context));
    }

    public synchronized static void setAccuracy(Context context, double value) {
        SPreferences.setAccuracy(context, String.valueOf(value));
    }

    public synchronized static double getAccuracy(Context context) {
        return Double.parseDouble(SPreferences.getAccuracy(context));
    }

    public synchronized static void setLocationAccuracyMode(Context context, int value) {
        SPreferences.setLocationAccuracyMode(context, value);
    }

    public synchronized static int getLocationAccuracyMode(Context context) {
        // Passes -1 to SPreferences as the fallback value.
        return SPreferences.getLocationAccuracyMode(context, -1);
    }

}

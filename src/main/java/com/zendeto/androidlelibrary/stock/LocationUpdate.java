/*
 * Keeps the last latitude, longitude and accuracy as text in SPreferences: each setter stores
 * String.valueOf of the double, and each getter parses that text back with Double.parseDouble.
 */
package com.zendeto.androidlelibrary.stock;

import android.content.Context;

import com.zendeto.androidlelibrary.config.SPreferences;

public final class LocationUpdate {

    public static final void setLatitude(Context context, double lat) {
        SPreferences.setLatitude(context, String.valueOf(lat));
    }

    public static final double getLatitude(Context context) {
        // Double.parseDouble throws NumberFormatException on stored text that is not a number and
        // NullPointerException on null; the other two getters behave the same.
        return Double.parseDouble(SPreferences.getLatitude(context));
    }

    public static final void setLongitude(Context context, double lon) {
        SPreferences.setLongitude(context, String.valueOf(lon));
    }

    public static final double getLongitude(Context context) {
        return Double.parseDouble(SPreferences.getLongitude(context));
    }

    public static final void setAccuracy(Context context, double accuracy) {
        SPreferences.setAccuracy(context, String.valueOf(accuracy));
    }

    public static final double getAccuracy(Context context) {
        return Double.parseDouble(SPreferences.getAccuracy(context));
    }

}

/*
 * Saves the last known latitude, longitude and accuracy to SPreferences as strings made by
 * String.valueOf, and reads them back with Double.parseDouble, so a value round-trips exactly:
 * 51.5 is stored as "51.5" and read back as 51.5. A getter throws if the stored string is null or
 * not a number.
 */
package com.zendeto.androidlelibrary.sdk;

import android.content.Context;

import com.zendeto.androidlelibrary.config.SPreferences;

public final class LocationUpdate {

    public static final void setLatitude(Context mContext, double Latitude) {
        SPreferences.setLatitude(mContext, String.valueOf(Latitude));
    }

    public static final double getLatitude(Context mContext) {
        return Double.parseDouble(SPreferences.getLatitude(mContext));
    }

    public static final void setLongitude(Context mContext, double Longitude) {
        SPreferences.setLongitude(mContext, String.valueOf(Longitude));
    }

    public static final double getLongitude(Context mContext) {
        return Double.parseDouble(SPreferences.getLongitude(mContext));
    }

    public static final void setAccuracy(Context mContext, double Accuracy) {
        SPreferences.setAccuracy(mContext, String.valueOf(Accuracy));
    }

    public static final double getAccuracy(Context mContext) {
        return Double.parseDouble(SPreferences.getAccuracy(mContext));
    }

}

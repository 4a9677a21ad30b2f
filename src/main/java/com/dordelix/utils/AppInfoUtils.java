/*
 * Collects app and device details as strings. Each getter catches and logs its own failures and
 * returns "", 0 or a fixed default instead of throwing. getDeviceAllDetails joins OS, model,
 * manufacturer and app values into one pipe-separated line. getWifiMacAddress derives a
 * MAC-formatted string from the Android ID rather than reading hardware. Every public method is
 * static and synchronized on the class.
 */
package com.dordelix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import java.lang.reflect.Field;

public class AppInfoUtils {

    private static final String TAG = "AppInfoUtils";

    private AppInfoUtils(){

    }

    /**
     * Uppercases only the first character, so "abc" becomes "Abc". Input that already starts
     * uppercase is returned unchanged, and null or empty input gives "".
     */
    private static final synchronized String capitalize(final String line) {
        try {
            if (!TextUtils.isEmpty(line)){
                char first = line.charAt(0);

                if (Character.isUpperCase(first)) {
                    return line;
                } else {
                    return Character.toUpperCase(first) + line.substring(1);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return "";
    }


    /**
     * Returns "" when the package lookup fails, though versionName itself may also be null.
     */
    public static final synchronized String getAppVersion(final Context context){
        String result = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    /**
     * Reads the int versionCode field and returns 0 when the lookup fails.
     */
    public static final synchronized int getAppVersionCode(final Context context){
        int result = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    @SuppressLint("HardwareIds")
    public static final synchronized String getAndroidId(Context context){
        String result = "";

        try {
            // Appending to "" turns a null lookup result into the text "null", which
            // getWifiMacAddress checks for.
            result += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    public static final synchronized String getWifiMacAddress(final Context context){
        // This default is returned unchanged when the Android ID is empty or "null", or when any
        // later step throws.
        String result = "02:00:00:00:00:00";

        try {
            String androidId = getAndroidId(context);

            if (!TextUtils.isEmpty(androidId) && !"null".equals(androidId)) {
                // Drops the last four characters before formatting, so a 16-character ID such as
                // "0123456789abcdef" leaves "0123456789AB" after uppercasing. An ID shorter than
                // four characters throws here, and the default is kept.
                String resultStripLast = androidId.substring(0, androidId.length() - 4);

                result = Utils.getMacFormat(resultStripLast.toUpperCase());
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    public static final synchronized String getOSName(){
        String result = "";

        try {
            // Picks the reflected field at position SDK_INT + 1. The result stays "" unless the
            // array is longer than that position.
            Field[] fieldArray = Build.VERSION_CODES.class.getFields();

            if (fieldArray != null && fieldArray.length > Build.VERSION.SDK_INT + 1) {
                result = fieldArray[(Build.VERSION.SDK_INT + 1)].getName();
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    public static final synchronized String getDeviceAllDetails(Context context) {
        String result = "";

        try {
            result = ""
                    + "Android:" + getOSVersion()
                    + "\u007COS SDK:" + getOSAPILevel()
                    + "\u007CModel:" + getDeviceModel()
                    + "\u007COEM:" + getDeviceManufacturer()
                    + "\u007CSDK C:7|V:1.7"
                    + "\u007CApp C:" + AppInfoUtils.getAppVersionCode(context)
                    + "\u007CApp V:" + AppInfoUtils.getAppVersion(context)
                    + "\u007CApp B:" + context.getPackageName();
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    public static final synchronized String getOSAPILevel(){
        String result = "";

        // Concatenating with "" converts the int to text, which cannot throw, so no try block is
        // needed.
        result += "" + Build.VERSION.SDK_INT;

        return result;
    }

    public static final synchronized String getOSVersion(){
        String result = "";

        result += "" + Build.VERSION.RELEASE;

        return result;
    }

    public static final synchronized String getDeviceModel(){
        String result = "";

        try {
            String model = Build.MODEL;

            // A null or empty model leaves the result as "".
            if (!TextUtils.isEmpty(model)) {
                result = capitalize(model);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

    public static final synchronized String getDeviceManufacturer(){
        String result = "";

        try {
            String manufacturer = Build.MANUFACTURER;

            if (!TextUtils.isEmpty(manufacturer)) {
                result = capitalize(manufacturer);
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }

        return result;
    }

}

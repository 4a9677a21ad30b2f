/*
 * Collects app and device facts, formats them as a JSON string or readable text, and logs failures
 * to MyBugfender instead of throwing. Each getter falls back to an empty or zero value, so callers
 * always get a result. getJsonString and toString call the same getters in the same order. Every
 * method synchronizes on the class, so only one runs at a time.
 */
package com.melretia.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melretia.main.R;
import com.zendeto.androidlelibrary.config.Utils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class AppInfoUtils {

    private static final String TAG = AppInfoUtils.class.getName();

    private AppInfoUtils() {
    }

    /**
     * Capitalize the first letter of string
     *
     * @param str input string
     * @return string
     */
    private static synchronized String capitalize(String str) {
        // A null or empty input falls through to the final "", and "pixel" becomes "Pixel".
        try {
            if (!TextUtils.isEmpty(str)) {
                char first = str.charAt(0);
                if (Character.isUpperCase(first)) {
                    return str;
                } else {
                    return Character.toUpperCase(first) + str.substring(1);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }


    /**
     * Get Application version name
     *
     * @param context Application context
     * @return Version for the application
     */
    public static synchronized String getAppVersion(Context context) {
        // Stays "" when the package lookup throws.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return version;
    }

    /**
     * Get Application version code
     *
     * @param context Application context
     * @return Version for the application
     */
    public static synchronized int getAppVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so 0 cannot be told apart from a failure.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return versionCode;
    }

    /**
     * Get Android ID
     *
     * @param context Application context
     * @return Android ID
     */
    public static synchronized String getAndroidId(Context context) {
        String andoird_id = "";
        try {
            // Concatenating with "" turns a null setting into the text "null" instead of a null
            // reference.
            andoird_id = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return andoird_id;
    }

    /**
     * Get WiFi Mac Address
     *
     * @param context Application context
     * @return WiFi MacAddress
     */
    public static final synchronized String getWifiMacAddress(Context context) {
        return Utils.getWIFIMacAddress(context);
    }

    /**
     * Get mobile Operating System Name ICE_CREAM_SANDWICH,LOLLIPOP ...etc
     *
     * @return OS Name
     */
    private static synchronized String getOSName() {
        String osName = "";
        try {
            // With SDK_INT 30, this takes the field at index 31 of getFields(). The length check
            // avoids an index error when the array is shorter.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            if (fields != null && fields.length > Build.VERSION.SDK_INT + 1)
                osName = fields[Build.VERSION.SDK_INT + 1].getName();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return osName;
    }

    /**
     * Get mobile Operating System API Level
     *
     * @return OS ApiLevel
     */
    private static synchronized String getOSAPILevel() {
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * Get Operating system Version Name
     *
     * @return OS Version Name
     */
    private static synchronized String getOSVersion() {
        return Build.VERSION.RELEASE + "";
    }

    private static synchronized String getDeviceModel() {
        String devicemodel = "";
        try {
            devicemodel = Build.MODEL;
            // A null or empty Build value is returned as "" rather than passed to capitalize.
            if (!TextUtils.isEmpty(devicemodel))
                devicemodel = capitalize(devicemodel);
            else
                devicemodel = "";

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return devicemodel;
    }

    private static synchronized String getDeviceManufacturer() {
        String manufacture = "";
        try {
            manufacture = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacture))
                manufacture = capitalize(manufacture);
            else
                manufacture = "";

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return manufacture;
    }

    /**
     * Get Mobile Information as JsonString
     *
     * @param context Context
     * @return Json String
     */
    public static synchronized String getJsonString(Context context, String latitude, String longitude) {
        // If any put throws, the catch keeps the entries added so far, and that partial object is
        // still serialized.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppName", context.getString(R.string.application_name));
            jsonObject.put("AppVersion", getAppVersion(context));
            // The version code is stored as a string, not a JSON number.
            jsonObject.put("AppVersionCode", getAppVersionCode(context) + "");
            // Latitude and Longitude keys are left out entirely when their argument is null.
            if (latitude != null)
                jsonObject.put("Latitude", latitude);
            if (longitude != null)
                jsonObject.put("Longitude", longitude);
            jsonObject.put("AndroidId", getAndroidId(context));
            jsonObject.put("WifiMacAddress", getWifiMacAddress(context));
            jsonObject.put("OSName", getOSName());
            jsonObject.put("OSAPILevel", getOSAPILevel());
            jsonObject.put("OSVersion", getOSVersion());
            jsonObject.put("DeviceModel", getDeviceModel());
            jsonObject.put("DeviceManufacturer", getDeviceManufacturer());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return jsonObject.toString();
    }

    /**
     * Get Mobile Information as readable text
     *
     * @param context Context
     * @return Information String
     */
    public static synchronized String toString(Context context) {
        // Unlike the JSON form, this omits location. It returns "" when building the text throws.
        String str = "";
        try {
            str = "AppName : " + context.getString(R.string.application_name) +
                    "\nAppVersion : " + getAppVersion(context) +
                    "\nAppVersionCode : " + getAppVersionCode(context) +
                    "\nAndroidId : " + getAndroidId(context) +
                    "\nWifiMacAddress : " + getWifiMacAddress(context) +
                    "\nOSName : " + getOSName() +
                    "\nOSAPILevel : " + getOSAPILevel() +
                    "\nOSVersion : " + getOSVersion() +
                    "\nDeviceModel : " + getDeviceModel() +
                    "\nDeviceManufacturer : " + getDeviceManufacturer();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return str;
    }
}

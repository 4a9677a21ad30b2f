/*
 * Adds a User-Agent header to each outgoing OkHttp request. The header describes the app's label,
 * version name and code, and package name, plus the device maker, model, SDK level and Android
 * release, and is URL-encoded as UTF-8. The string is rebuilt from the stored Context on every
 * request. If building it fails, an empty value is sent.
 */
package com.dordelix.sdk.webservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import bugfender.sdk.MyLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentIntercepter implements Interceptor {
    private static final String TAG = UserAgentIntercepter.class.getSimpleName();
    private Context context;

    public UserAgentIntercepter(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the original request, so the header goes on the copy that proceeds
        // down the chain. addHeader appends, so any User-Agent already present is kept alongside
        // this one.
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("User-Agent", buildUserAgent(context));
        return chain.proceed(builder.build());
    }


    /**
     * Returns an empty string, after logging, when the PackageManager is null or any step throws.
     * Examples are an unknown package name, or a null nonLocalizedLabel when labelRes is 0.
     */
    private String buildUserAgent(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {

                String appVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
                int appVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;

                ApplicationInfo applicationInfo = context.getApplicationInfo();
                int stringId = applicationInfo.labelRes;
                // labelRes is 0 when the app label is a literal string, so the non-localized label
                // is used; otherwise the resource is resolved in the current locale.
                String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);

                String phoneManufacturer = Build.MANUFACTURER;
                String phoneModel = Build.MODEL;
                String androidSDKVersion = String.valueOf(Build.VERSION.SDK_INT);
                String androidVersion = Build.VERSION.RELEASE;

                // For example "Demo / 1.2(12) com.example.app(Maker Model SDK 33 Android 13)".
                String info = appName + " / " + appVersionName + "(" + appVersionCode + ") " + context.getPackageName() + "(" + phoneManufacturer + " " + phoneModel + " SDK " + androidSDKVersion + " Android " + androidVersion + ")";

                // Form encoding turns spaces into "+" and "/", "(" into %2F, %28, so "Demo / 1.2"
                // becomes "Demo+%2F+1.2".
                return URLEncoder.encode(info, StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return "";
    }
}

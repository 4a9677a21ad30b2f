/*
 * Adds a User-Agent header to each outgoing OkHttp request, built on every call from the app's
 * package data and the device's build values. intercept copies the request, appends the header
 * from buildUserAgent and passes the copy down the chain. The Context given to the constructor is
 * the only state and is read again for each request.
 */
package com.zendeto.androidlelibrary.networkUtils.intercepter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bugfender.sdk.MyBugfender;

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
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // addHeader appends rather than replaces, so a User-Agent already on the request stays
        // alongside this one; an empty value is added when building fails.
        requestBuilder.addHeader("User-Agent", buildUserAgent(context));

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    private String buildUserAgent(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                final String packageName = context.getPackageName();
                final String packageVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                final int packageVersionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                final ApplicationInfo applicationInfo = context.getApplicationInfo();
                final int stringId = applicationInfo.labelRes;
                // labelRes is 0 when the label is not a string resource, so the plain
                // nonLocalizedLabel text is used instead.
                final String applicationName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                final String androidVersion = Build.VERSION.RELEASE;

                final String userAgent = applicationName
                        + " / " + packageVersionName
                        + "(" + packageVersionCode + ") "
                        + packageName
                        + "(" + manufacturer + " " + model + " SDK " + sdkVersion + " Android " + androidVersion + ")";
                // The whole string is form-encoded as UTF-8, so spaces become '+' and '/', '(' and
                // ')' become percent escapes, e.g. "My App / 1.2(5) " becomes
                // "My+App+%2F+1.2%285%29+".
                return URLEncoder.encode(userAgent, StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            // Any exception while gathering or encoding these values is only logged, and the
            // method then falls through to the empty string.
            MyBugfender.Log.e(TAG, e);
        }
        return "";

    }
}

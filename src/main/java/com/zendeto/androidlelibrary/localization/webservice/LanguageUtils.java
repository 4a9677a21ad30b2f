/*
 * Keeps the localization file current. It posts the bd token and app id to the server and compares
 * the returned version with the one stored in SPreferences. Only when the server's version is
 * higher does it download the file, save the new version and reload Language. Both public methods
 * are synchronized on the instance, which keeps the LanguageApiCallbackImpl created by one check
 * in place for the download that follows it, and any failure yields false rather than an
 * exception.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LanguageUtils {
    private static final String TAG = LanguageUtils.class.getSimpleName();

    private static LanguageUtils languageUtils;

    public static LanguageUtils getInstance() {

        try {
            if (languageUtils == null) {
                synchronized (LanguageUtils.class) {
                    if (languageUtils == null) {
                        languageUtils = new LanguageUtils();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return languageUtils;
    }

    /**
     * Created anew on every check and read by DownloadLocalizationFile, so a download is only
     * valid after a check has set it in the same call.
     */
    private LanguageApiCallbackImpl mLanguageApiCallback;

    /**
     * Same relative path as LanguageApiInterface's POST; here it only fills the URL recorded in
     * the HttpModel.
     */
    private static String getURL() {
        return "Controllers/mobilev2/get/localization";
    }

    /**
     * Get localization from default value.
     *
     * @return true if the local file is up to date or a new file was downloaded, otherwise false.
     */
    public synchronized boolean getLocalizationFile() {
        if (Language.getContext() == null)
            return false;
        // Reads the token and prefix index saved in SPreferences, then runs the same check as the
        // overload below.
        String bdToken = SPreferences.getBdToken(Language.getContext());
        int prefixIndex = SPreferences.getPrefix_Index(Language.getContext());
        return getLocalizationFile(bdToken, prefixIndex);
    }

    /**
     * Get localization, it must not be called from the main thread.
     *
     * @return true if the local file is up to date or a new file was downloaded, otherwise false.
     */
    public synchronized boolean getLocalizationFile(String bdToken, int prefixIndex) {

        if (Language.getContext() == null)
            return false;

        try {
            boolean status = false;

            Map<String, String> localizationParams = new HashMap<>();
            localizationParams.put("bdToken", bdToken);
            localizationParams.put("appId", Language.getAPPId(Language.getAppId()));

            String localizationUrl = Config.getBaseURL(Language.getContext(), prefixIndex) + getURL();
            mLanguageApiCallback = new LanguageApiCallbackImpl(Config.getBaseURL(Language.getContext(), prefixIndex), Language.getContext());
            HttpModel localizationResponse = mLanguageApiCallback.getLocalization(localizationUrl, localizationParams);

            // Only status 200 is parsed; any other code returns false without logging.
            if (localizationResponse != null && localizationResponse.getStatusCode() == 200) {
                JSONObject localizationResJson = new JSONObject(localizationResponse.getResponse());
                // optBoolean gives false when "success" is missing, which takes the branch that
                // logs the server's message.
                if (localizationResJson.optBoolean("success")) {
                    int newVersion = localizationResJson.optInt("version", 0);
                    int oldVersion = SPreferences.getLanguageVersion(Language.getContext());
                    // For example, server version 5 over stored 3 starts a download; 5 over stored
                    // 5 counts as up to date and returns true without a second request.
                    if (newVersion > oldVersion) {
                        //Download Localization File here
                        status = DownloadLocalizationFile(Language.getContext(), localizationResJson.optString("fileUrl"));
                        if (status) {
                            // The version is saved only after a successful download, so after a
                            // failed download the stored version stays lower and the next check
                            // tries again.
                            SPreferences.setLanguageVersion(Language.getContext(), newVersion);
                            Language.getInstance().reload(Language.getContext(), Language.getLocalizationFileName(Language.getAppId()));
                        } else {
                            MyBugfender.Log.d(TAG, "Language file not download", MyBugfender.LogType.ALL);
                        }

                    } else {
                        status = true;
                        MyBugfender.Log.d(TAG, "Language file version same which downloaded", MyBugfender.LogType.ALL);
                    }
                } else {
                    String errorMessage = localizationResJson.optString("message");
                    MyBugfender.Log.w(TAG, errorMessage, MyBugfender.LogType.QA);
                }
            }
            return status;
        } catch (Exception e) {
            // Malformed JSON throws JSONException from the JSONObject constructor and ends here,
            // returning false.
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    private synchronized boolean DownloadLocalizationFile(Context context, String filePath) {

        if (context == null)
            return false;

        return mLanguageApiCallback.downloadLocalizationFile(context, filePath);
    }

}

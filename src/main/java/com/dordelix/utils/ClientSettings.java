/*
 * Loads client settings from an encrypted asset file once per process and exposes them as a parsed
 * model. init creates the single instance, whose reload reads the asset, passes it through
 * AES.clientSettingsParse and stores the resulting JSONObject in a static field. getInstance later
 * converts that JSON into the model with Gson and caches it. getInstance returns null until init
 * has succeeded.
 */
package com.dordelix.utils;

import android.content.Context;

import com.dordelix.encryption.AES;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ClientSettings {

    private static final String TAG = "ClientSettings";
    public static final String DORDELIX_CLIENT_SETTINGS_FILE = "dordelix_client_settings";
    private static ClientSettings clientSettings;
    private static JSONObject rootJsonObject;
    private static com.dordelix.model.settings.ClientSettings clientSettingsModel;

    /**
     * Calls after the first successful one do nothing. A failed load leaves the field null, so
     * init can be called again.
     */
    public static void init(Context context) throws Exception {

        try {
            if (clientSettings == null) {
                synchronized (ClientSettings.class) {
                    if (clientSettings == null) {
                        clientSettings = new ClientSettings(context);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public ClientSettings(Context context) throws Exception {
            reload(context);
    }

    public static com.dordelix.model.settings.ClientSettings getInstance() throws Exception {
        try {
            // The conversion runs only once. After that the cached model is returned even if
            // reload later replaces rootJsonObject.
            if (clientSettingsModel == null && rootJsonObject != null) {
                clientSettingsModel = new Gson().fromJson(rootJsonObject.toString(), com.dordelix.model.settings.ClientSettings.class);
            }
        } catch (Exception e) {
            throw new Exception("DORDELIX_CLIENT_SETTINGS FILE INVALID OR MISSING!");
        }
        return clientSettingsModel;
    }

    protected synchronized void reload(Context context) throws Exception {
        try {
            String fileContents = Utils.getTextFromAssets(context, DORDELIX_CLIENT_SETTINGS_FILE);
            String fileParsed = new AES().clientSettingsParse(fileContents);
            // Errors from reading, decoding or JSON parsing all surface as the same generic
            // message, without the cause.
            rootJsonObject = new JSONObject(fileParsed);
        } catch (Exception e) {
            throw new Exception("DORDELIX_CLIENT_SETTINGS FILE INVALID OR MISSING!");
        }
    }
}

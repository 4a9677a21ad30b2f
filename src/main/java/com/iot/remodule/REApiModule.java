/*
 * Static HTTP client for the device activation service. setEnv selects the base address, and
 * getBaseURL reads it, also for REBleModule. Each query posts a small JSON body through
 * HttpUploader.HttpClient.post and returns the parsed response. Input and transport failures are
 * folded into a JSONObject with code 0 and a message instead of being thrown, so callers check the
 * code field rather than catching exceptions.
 */
package com.iot.remodule;

import app.core.HttpUploader;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * RE API 的模組
 *
 */
public class REApiModule {
    /**
     * Shared mutable static that starts on the production address. Changing it affects every later
     * request from both modules.
     */
    public static String baseUrl = "https://service.example";

    public enum ENV
    {
        DEV,
        PRE,
        PROD
    }

    /**
     * Returns whichever base address setEnv last stored.
     */
    public static String getBaseURL()
    {
        return baseUrl;
    }

    /**
     * 設定環境
     * @param env ENV.DEV, ENV.PRE, ENV.PROD
     */
    public static void setEnv(ENV env)
    {
        // All three constants have a case, so default matters only if new constants are added. A
        // null env throws NullPointerException at the switch.
        switch (env)
        {
            case DEV:
                baseUrl = "http://dev.service.example:8081";
                break;
            case PRE:
                baseUrl = "https://staging.service.example";
                break;
            case PROD:
                baseUrl = "https://service.example";
                break;
            default:
                baseUrl = "https://service.example";
                break;
        }
    }

    /**
     * queryData(IMEI)
     *
     * 查詢裝置回報資料
     *
     * @param IMEI 裝置IMEI
     *
     *               { code:0, message:{錯誤訊息} }
     * **/
    public static JSONObject queryData(String IMEI) {
        String urlPath = baseUrl + "/device-activate/report-info";

        // 檢查輸入是否有效
        if (IMEI == null || IMEI.trim().isEmpty()) {
            try {
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", 0);
                errorJson.put("message", "IMEI is empty");
                return errorJson;
            } catch (JSONException e) {
                // 理想情況下不會發生
                e.printStackTrace();
            }
        }

        // Posts {"device_code": IMEI}. A reply that is not valid JSON throws and comes back as a
        // code 0 error, the same as a network failure.
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("device_code", IMEI);
            String result = HttpUploader.HttpClient.post(urlPath, requestBodyJson);
            return new JSONObject(result);
        } catch (Exception e) {
            // If storing the exception message fails, a fresh object with a generic message
            // replaces the partial one.
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("code", 0);
                errorJson.put("message", e.getMessage());
            } catch (JSONException ex) {
                // 改回傳通用錯誤訊息
                errorJson = new JSONObject();
                try {
                    errorJson.put("code", 0);
                    errorJson.put("message", "Unknown error");
                } catch (JSONException ignored) {
                }
            }
            return errorJson;
        }
    }

    /**
     * queryIMEI(IMEI)
     *
     * 查詢 IMEI 是否存在
     *
     * @param IMEI 裝置IMEI
     *
     * 					{ code:0, message:{錯誤訊息} }
     * **/
    public static JSONObject queryIMEI(String IMEI) {
        String urlPath = baseUrl + "/device-activate/device-exists";
        // Created up front so the same object serves both the empty-input reply and the failure
        // reply at the end.
        JSONObject errorJson = new JSONObject();
        if (IMEI == null || IMEI.trim().isEmpty()) {
            try {
                errorJson = new JSONObject();
                errorJson.put("code", 0);
                errorJson.put("message", "IMEI is empty");
                return errorJson;
            } catch (JSONException e) {
                // 理想情況下不會發生
                e.printStackTrace();
                return errorJson;
            }
        }

        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("device_code", IMEI);
            String result = HttpUploader.HttpClient.post(urlPath, requestBodyJson);
            return new JSONObject(result);

        } catch (Exception e) {
            try {
                errorJson.put("code", 0);
                errorJson.put("message", e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return errorJson;
    }

    /**
     * submitData(JSONObject)
     *
     * 提交啟用資料
     *
     * @param JSONData 含 device_report_activate_log_id 與 data 的資料
     *
     *               { code:0, message:{錯誤訊息} }
     * **/
    public static JSONObject submitData(JSONObject JSONData) {
        // An empty object counts as missing input, the same as null.
        if (JSONData == null || JSONData.length() == 0) {
            try {
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", 0);
                errorJson.put("message", "input is empty");
                return errorJson;
            } catch (JSONException e) {
                // 理想情況下不會發生
                e.printStackTrace();
            }
        }

        String urlPath = baseUrl + "/device-activate/activate";
        JSONObject requestBodyJson = new JSONObject();
        try {
            // Only these two keys are forwarded, and any other keys in the input are dropped. A
            // missing key makes JSONObject.get throw, and that comes back as a code 0 error
            // carrying the exception's message.
            requestBodyJson.put("device_report_activate_log_id", JSONData.get("device_report_activate_log_id"));
            requestBodyJson.put("data", JSONData.get("data"));
            String result = HttpUploader.HttpClient.post(urlPath, requestBodyJson);
            return new JSONObject(result);
        } catch (Exception e) {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("code", 0);
                errorJson.put("message", e.getMessage());
            } catch (JSONException ex) {
                // 改回傳通用錯誤訊息
                errorJson = new JSONObject();
                try {
                    errorJson.put("code", 0);
                    errorJson.put("message", "Unknown error");
                } catch (JSONException ignored) {
                }
            }
            return errorJson;
        }
    }
}

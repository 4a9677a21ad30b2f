/*
 * Records the outcome of one HTTP exchange: URL, status code, any exception, posted bytes and
 * response text. Setting the status hands this model to a helper, and setting the posted bytes or
 * the response writes a log line that includes the current status. The order of calls therefore
 * decides what the helper sees and what the logs show.
 */
package com.zendeto.androidlelibrary.model;

import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.net.HttpURLConnection;

public final class HttpModel {
    private static final String UNASSIGNEDDEVICE_API = "Controllers/mobilev2/info/unassignedDevice2";
    private static final String WHITELISTDEVICE_API = "controllers/mobilev2/info/whiteListDevice";

    private static final String TAG = HttpModel.class.getCanonicalName();
    /**
     * With these defaults the status is 0, so isSuccess and isUnauthorized both return false until
     * a status is set.
     */
    private Exception exception = null;
    private String url = null;
    private int statusCode = 0;
    private byte[] postBinary = null;
    private String response = null;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * This is true only for exactly 200. Other 2xx codes such as 204 count as not successful.
     */
    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public boolean isUnauthorized() {
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        // This runs on every status change, after the new code is stored, and passes this model
        // and the SDK context to a helper. A response or binary set after this call is not yet
        // present when the helper runs.
        Utils.getHttpModel(SDKInsigma.getContext(), this);
    }

    public byte[] getPostBinary() {
        return postBinary;
    }

    public void setPostBinary(byte[] postBinary) {
        this.postBinary = postBinary;
        // The log line reads the current status, so setting the status code before the bytes makes
        // the log show the real code instead of 0.
        MyBugfender.Log.d(TAG, "Status Code :" + getStatusCode() + " ResponseBinary : " + Utils.bytesToHex(postBinary) , MyBugfender.LogType.ALL);
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
        // only a shortened copy of the response is logged
        if (!TextUtils.isEmpty(response)) {
            // A 60-character response logs its first 49 characters. One of exactly 50 characters
            // is logged whole, because the cut applies only above 50.
            if (response.length() > 50) {
                response = response.substring(0, 49);
            }
        } else {
            // Null or empty input is logged as the word null, while the field still keeps exactly
            // what was passed, including an empty string.
            response = null;
        }
        MyBugfender.Log.d(TAG, "Status Code :" + getStatusCode() + " Response : " + response, MyBugfender.LogType.NONE);
    }

}

/*
 * Performs one HTTP request through HttpHelperSynchronized and returns an HttpModel instead of
 * using a callback. The arguments choose the call as in the task classes: a URL alone for
 * getUrlResponse, a URL and a byte array for postBinary, a URL, a name-value list and a string for
 * post, or postFile once setUploadFile has given a path. Helper results go through
 * Utils.getHttpModel with the SDKInsigma context. On any Exception or OutOfMemoryError, a fresh
 * model carrying the error is returned instead of null.
 */
package com.zendeto.androidlelibrary.connectivity;

import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Synchronized http request task
 */
public final class HttpTaskSynchronized {

    private HttpParams httpParams = null;
    private String fileKey = null;
    private String filePath = null;
    private HarborCredentials credentials = null;
    private int requestTimeout = 0;
    private static final String TAG = HttpTaskSynchronized.class.getName();
    /**
     * Two minutes: 2 × 60 × 1000 = 120000 ms, applied while requestTimeout is 0 and shared by all
     * instances.
     */
    private static int defaultConnectionTimeout = 60 * 1000 * 2; // in milliseconds
    public HttpTaskSynchronized(HarborCredentials credentials) {
        this.credentials = credentials;
    }

    public void setCredentials(AbstractHttpMessage httpRequest) {
        if (credentials != null) {
            String userName = credentials.Username;
            String password = credentials.Password;
            if (userName == null || userName.isEmpty() == true)
                return;
            if (password == null || password.isEmpty() == true)
                return;
            httpRequest.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(userName, password), "UTF-8", false));
        }
    }

    public HttpParams getHttpParams() {
        if (httpParams == null)
            httpParams = new BasicHttpParams();
        return httpParams;
    }

    public void setHttpParams(HttpParams value) {
        httpParams = value;
    }

    public void setUploadFile(String key, String fileName) {
        fileKey = key;
        filePath = fileName;
    }

    public int getConnectionTimeout() {
        return requestTimeout;
    }

    /**
     * Unlike in the task classes, failures while applying the timeout are caught and only printed,
     * so the caller goes on without an error.
     */
    public void setConnectionTimeout(int milliseconds) {

        try {
            requestTimeout = milliseconds;
            HttpConnectionParams.setConnectionTimeout(getHttpParams(), milliseconds);
            HttpConnectionParams.setSoTimeout(getHttpParams(), milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing in this class starts a thread, so the helper call runs on the calling thread and
     * this method returns when the helper does.
     */
    public HttpModel doInBackground(Object... params) {
        // Fallback result for failures; it carries the exception from the catch blocks and, in the
        // form post and file upload branches, the URL.
        HttpModel httpModel = new HttpModel();
        try {

            if (requestTimeout == 0)
                setConnectionTimeout(defaultConnectionTimeout);

            MyBugfender.Log.d(TAG, "Request URI : " + params[0], Log.VERBOSE);

            if (filePath == null) {

                if (params.length > 1) {

                    if (params[1] instanceof byte[]) {
                        MyBugfender.Log.d(TAG, "Request Byte Parameters : " + Utils.bytesToHex((byte[]) params[1]), Log.VERBOSE);
                        return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperSynchronized.postBinary((String) params[0], (byte[])params[1], httpParams, this));
                    } else {
                        // The URL appears in the result only if the helper throws, because a
                        // successful call returns the model built by Utils.getHttpModel instead.
                        httpModel.setUrl((String) params[0]);
                        Utils.printNameValuePair((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null));
                        return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperSynchronized.post((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null), ((String) params[2]), httpParams, this));
                    }
                } else {
                    // Reads httpParams directly; it is non-null here when the default-timeout step
                    // above created it.
                    MyBugfender.Log.d(TAG, "Request Parameters : " + httpParams.toString(), Log.VERBOSE);
                    return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperSynchronized.getUrlResponse((String) params[0], httpParams, this));
                }
            } else {

                httpModel.setUrl((String) params[0]);
                Utils.printNameValuePair((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null));
                return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperSynchronized.postFile((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null), httpParams, this.fileKey, this.filePath, this));
            }
        } catch (OutOfMemoryError ex) {
            // The error is rewrapped as an Exception holding only its message, so callers reading
            // the model's exception get an Exception from both catch blocks.
            httpModel.setException( new Exception(ex.getMessage()) );
            MyBugfender.Log.e(TAG, new Exception(ex.getMessage()) );
        } catch (Exception ex) {
            httpModel.setException(ex);
            MyBugfender.Log.e(TAG, ex);
        }
        return httpModel;
    }
}

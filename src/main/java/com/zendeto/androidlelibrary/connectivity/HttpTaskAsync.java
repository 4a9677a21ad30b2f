/*
 * Uses the same argument-driven dispatch as HttpTask, here calling HttpHelperAsync on an AsyncTask
 * worker. A URL alone is fetched, a URL with a byte array is posted as binary, and a URL with a
 * name-value list and a string is posted as a form. A set upload file switches to postFile. Each
 * helper result passes through Utils.getHttpModel with the SDKInsigma context before becoming the
 * task result. On any exception, the callback's onException runs first, then the error is logged
 * and the task returns null.
 */
package com.zendeto.androidlelibrary.connectivity;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Background asynchronous http request task
 */
public final class HttpTaskAsync extends ITaskRunner<Object, Object, Object> {

    /**
     * Created on the first getHttpParams call; when no timeout was set earlier, doInBackground's
     * default-timeout step makes sure it exists.
     */
    private HttpParams httpParams = null;
    private String fileKey = null;
    private String filePath = null;
    private HarborCredentials credentials = null;
    private int requestTimeout = 0;
    private ICallBack<Object, Object, Object> callBack;
    private static final String TAG = HttpTaskAsync.class.getName();
    /**
     * 2 × 60 × 1000 = 120000 ms, the two-minute timeout used while requestTimeout is 0.
     */
    private static int defaultConnectionTimeout = 60 * 1000 * 2; // in milliseconds

    public HttpTaskAsync(HarborCredentials credentials, ICallBack<Object, Object, Object> callBack) {
        super(callBack);
        this.credentials = credentials;
        this.callBack = callBack;
    }

    /**
     * Adds a Basic Authorization header encoded as UTF-8, and only when credentials exist and both
     * the user name and the password are non-null and non-empty.
     */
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
     * Example: setConnectionTimeout(30000) gives 30 s for both connecting and reading;
     * setConnectionTimeout(0) leaves requestTimeout at 0, so the next run applies 120000 ms
     * instead.
     */
    public void setConnectionTimeout(int milliseconds) {
        requestTimeout = milliseconds;
        HttpConnectionParams.setConnectionTimeout(getHttpParams(), milliseconds);
        HttpConnectionParams.setSoTimeout(getHttpParams(), milliseconds);
    }

    /**
     * From API 11 (HONEYCOMB) the task runs on the shared AsyncTask.THREAD_POOL_EXECUTOR rather
     * than the default executor; older versions fall back to execute.
     */
    public void executeFromThreadPool(Object... input) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
        } else {
            this.execute(input);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {

            if (requestTimeout == 0)
                setConnectionTimeout(defaultConnectionTimeout);

            // Because of the String cast, a non-String URL or an empty argument array fails here
            // before any request and is reported through onException.
            MyBugfender.Log.d(TAG, "Request URI : " + (String) params[0], Log.VERBOSE);

            if (filePath == null) {

                if (params.length > 1) {

                    if (params[1] instanceof byte[]) {
                        MyBugfender.Log.d(TAG, "Request Byte Parameters : " + Utils.bytesToHex((byte[]) params[1]), Log.VERBOSE);
                        return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperAsync.postBinary((String) params[0], (byte[])params[1], httpParams, this));
                    } else {
                        Utils.printNameValuePair((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null));
                        // Needs a third argument for params[2]; a second argument that is not a
                        // list throws ClassCastException at the List cast and is reported like any
                        // other failure.
                        return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperAsync.post((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null), ((String) params[2]), httpParams, this));
                    }

                } else {
                    return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperAsync.getUrlResponse((String) params[0], httpParams, this));
                }
            } else {
                Utils.printNameValuePair((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null));
                return Utils.getHttpModel(SDKInsigma.getContext(), HttpHelperAsync.postFile((String) params[0], (params[1] != null ? (List<NameValuePair>) params[1] : null), httpParams, this.fileKey, this.filePath, this));
            }
        } catch (Exception ex) {
            callBack.onException(ex);
            MyBugfender.Log.e(TAG, ex);
        }
        return null;
    }
}

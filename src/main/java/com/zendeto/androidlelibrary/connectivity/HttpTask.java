/*
 * Runs one HTTP request on an AsyncTask worker and chooses the HttpHelper call from the execute
 * arguments. These are a URL alone for getUrlResponse, a URL and a byte array for postBinary, a
 * URL, a name-value list and a string for post, or postFile once setUploadFile has given a path.
 * Configuration fields are read on the worker, so they are set before execution. A thrown
 * exception goes to callBack.onException and the task returns null.
 */
package com.zendeto.androidlelibrary.connectivity;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.Utils;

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
public final class HttpTask extends ITaskRunner<Object, Object, Object> {

    /**
     * Created lazily by getHttpParams; when no timeout was set, the default-timeout step in
     * doInBackground creates it before any helper receives it.
     */
    private HttpParams httpParams = null;
    private String fileKey = null;
    /**
     * A non-null path sends doInBackground to the file upload branch, whatever the argument count.
     */
    private String filePath = null;
    private HarborCredentials credentials = null;
    private int requestTimeout = 0;
    private ICallBack<Object, Object, Object> callBack;
    private static final String TAG = HttpTask.class.getName();
    /**
     * 2 × 60 × 1000 = 120000 ms, two minutes, shared by all instances and used while
     * requestTimeout is still 0.
     */
    private static int defaultConnectionTimeout = 60 * 1000 * 2; // in milliseconds

    public HttpTask(HarborCredentials credentials, ICallBack<Object, Object, Object> callBack) {
        super(callBack);
        this.credentials = credentials;
        this.callBack = callBack;
    }

    /**
     * Adds a Basic Authorization header from the stored credentials with UTF-8 encoding; null
     * credentials, or a null or empty user name or password, leave the request untouched.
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
     * Sets both the connect and the socket read timeout on the lazily created params; passing 0
     * keeps requestTimeout at 0, so doInBackground later replaces it with the two-minute default.
     */
    public void setConnectionTimeout(int milliseconds) {
        requestTimeout = milliseconds;
        HttpConnectionParams.setConnectionTimeout(getHttpParams(), milliseconds);
        HttpConnectionParams.setSoTimeout(getHttpParams(), milliseconds);
    }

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

            MyBugfender.Log.d(TAG, "Request URI : " + params[0], Log.VERBOSE);

            if (filePath == null) {

                if (params.length > 1) {

                    if (params[1] instanceof byte[]) {
                        MyBugfender.Log.d(TAG, "Request Byte Parameters : " + Utils.bytesToHex((byte[]) params[1]), Log.VERBOSE);
                        return HttpHelper.postBinary((String) params[0], (byte[]) params[1], httpParams, this);
                    } else {
                        Utils.printNameValuePair((String) params[0], (List<NameValuePair>) (params[1] != null ? params[1] : null));
                        // params[2] is read here, so a form post needs at least three arguments;
                        // with only two, the ArrayIndexOutOfBoundsException is caught below and
                        // reported through onException.
                        return HttpHelper.post((String) params[0], (List<NameValuePair>) (params[1] != null ? params[1] : null), ((String) params[2]), httpParams, this);
                    }

                } else {
                    return HttpHelper.getUrlResponse((String) params[0], httpParams, this);
                }
            } else {
                Utils.printNameValuePair((String) params[0], (List<NameValuePair>) (params[1] != null ? params[1] : null));
                return HttpHelper.postFile((String) params[0], (List<NameValuePair>) (params[1] != null ? params[1] : null), httpParams, this.fileKey, this.filePath, this);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            callBack.onException(ex);
        }
        return null;
    }
}

package com.zendeto.androidlelibrary.connectivity;

import com.zendeto.androidlelibrary.model.HttpModel;

import org.apache.http.NameValuePair;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.util.List;

/**
 * Sends the requests of HttpTaskAsync (on its background thread) and returns them as HttpModels.
 */
public final class HttpHelperAsync {

    private HttpHelperAsync() {
    }

    public static HttpModel post(String url, List<NameValuePair> nameValuePairs, String action, HttpParams httpParams, HttpTaskAsync task) throws IOException {
        return HttpHelperSynchronized.execute(HttpHelperSynchronized.formPost(url, nameValuePairs, action), httpParams, task::setCredentials);
    }

    public static HttpModel postBinary(String url, byte[] data, HttpParams httpParams, HttpTaskAsync task) throws IOException {
        return HttpHelperSynchronized.execute(HttpHelperSynchronized.binaryPost(url, data), httpParams, task::setCredentials);
    }

    public static HttpModel getUrlResponse(String url, HttpParams httpParams, HttpTaskAsync task) throws IOException {
        return HttpHelperSynchronized.execute(new org.apache.http.client.methods.HttpGet(url), httpParams, task::setCredentials);
    }

    public static HttpModel postFile(String url, List<NameValuePair> nameValuePairs, HttpParams httpParams, String fileKey, String filePath, HttpTaskAsync task) throws IOException {
        return HttpHelperSynchronized.execute(HttpHelperSynchronized.filePost(url, nameValuePairs, fileKey, filePath), httpParams, task::setCredentials);
    }
}

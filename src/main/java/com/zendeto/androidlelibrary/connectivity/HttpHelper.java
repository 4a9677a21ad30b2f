package com.zendeto.androidlelibrary.connectivity;

import com.zendeto.androidlelibrary.model.HttpModel;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.util.List;

/**
 * Sends the requests of HttpTask and returns the response body; a status other than 200 throws.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    public static String post(String url, List<NameValuePair> nameValuePairs, String action, HttpParams httpParams, HttpTask task) throws IOException {
        return body(HttpHelperSynchronized.execute(HttpHelperSynchronized.formPost(url, nameValuePairs, action), httpParams, task::setCredentials));
    }

    public static String postBinary(String url, byte[] data, HttpParams httpParams, HttpTask task) throws IOException {
        return body(HttpHelperSynchronized.execute(HttpHelperSynchronized.binaryPost(url, data), httpParams, task::setCredentials));
    }

    public static String getUrlResponse(String url, HttpParams httpParams, HttpTask task) throws IOException {
        return body(HttpHelperSynchronized.execute(new HttpGet(url), httpParams, task::setCredentials));
    }

    public static String postFile(String url, List<NameValuePair> nameValuePairs, HttpParams httpParams, String fileKey, String filePath, HttpTask task) throws IOException {
        return body(HttpHelperSynchronized.execute(HttpHelperSynchronized.filePost(url, nameValuePairs, fileKey, filePath), httpParams, task::setCredentials));
    }

    private static String body(HttpModel httpModel) throws IOException {
        if (httpModel.getStatusCode() != 200) {
            throw new IOException("HTTP " + httpModel.getStatusCode() + " " + httpModel.getUrl() + ": " + httpModel.getResponse());
        }
        return httpModel.getResponse();
    }
}

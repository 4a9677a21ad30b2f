/*
 * Shared failure hook for web calls, giving the URL, status code and exception.
 */
package com.dordelix.sdk.callback;

public interface WSCallback {

    void onFailure(String url, int statusCode, Exception e);
}

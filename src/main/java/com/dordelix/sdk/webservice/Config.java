/*
 * Shared constants for the web-service layer: timeout values handed to ApiClient.getTimeoutHeader
 * by the upload calls, plus a charset name and media-type strings.
 */
package com.dordelix.sdk.webservice;

public class Config {
    /**
     * Each timeout is the number in its name times 1000, so 45 becomes 45000.
     */
    public static final int SERVER_TIMEOUT_45 = 45 * 1000;
    public static final int SERVER_TIMEOUT_60 = 60 * 1000;
    public static final int SERVER_TIMEOUT_120 = 120 * 1000;
    public static final int SERVER_TIMEOUT_200 = 200 * 1000;
    private static final String TAG = Config.class.getSimpleName();

    public static final class CHARSET {
        public static final String UTF_8 = "UTF-8";
    }

    public static final class MEDIA_TYPE {
        public static final String OCTET_STREAM = "application/octet-stream";
        public static final String TEXT_PLAIN = "text/plain";
    }
}

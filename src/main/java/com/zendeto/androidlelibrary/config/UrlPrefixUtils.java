/*
 * Maps a server-selection index to a base URL and supplies display labels and text prefixes for
 * the environments. PrefixIndex values serve both as the switch labels in getServerURL and as the
 * positions in the getServerName array, so all three must stay in step when an environment is
 * added.
 */
package com.zendeto.androidlelibrary.config;

public final class UrlPrefixUtils {

    private static final String TAG = UrlPrefixUtils.class.getName();

    /**
     * Indexes run from 0 to 7 with no gaps, and getServerName returns one label for each index in
     * the same order.
     */
    public final static class PrefixIndex {
        public static final int PRODUCTION = 0;
        public static final int STAGING = 1;
        public static final int QA = 2;
        public static final int DEVELOPMENT = 3;
        public static final int TEST = 4;
        public static final int SWIRE = 5;
        public static final int QASWIRE = 6;
        public static final int VISIONIOT = 7;
    }

    /**
     * Every index except production has a colon-terminated prefix here; production has none.
     */
    public final static class PrefixName {
        public static final String QA = "qa:";
        public static final String DEVELOPMENT = "dev:";
        public static final String TEST = "test:";
        public static final String STAGING = "stg:";
        public static final String SWIRE = "sw:";
        public static final String QASWIRE = "swqa:";
        public static final String VISIONIOT = "vi:";
    }


    /**
     * Builds a new array on each call, so a caller that edits it does not change what other
     * callers get.
     */
    public static final String[] getServerName() {
        return new String[]{"PRODUCTION", "STAGING", "QA", "DEVELOPMENT", "TEST", "CLIENT_A","QACLIENT_A", "CLIENT_B"};
    }

    /**
     * Every branch assigns a URL and default shares the production branch, so the result is never
     * null. For example, getServerURL(9) and getServerURL(-1) both return the production URL.
     */
    public static final String getServerURL(int index) {
        String serverURL = null;
        switch (index) {
            // Unknown indexes fall back to production
            default:
            case PrefixIndex.PRODUCTION:
                serverURL = "https://app.vendor-a.example/";
                break;

            case PrefixIndex.STAGING:
                serverURL = "https://app-stg.vendor-a.example/";
                break;

            case PrefixIndex.QA:
                serverURL = "https://app-qa.vendor-a.example/";
                break;

            case PrefixIndex.DEVELOPMENT:
                serverURL = "https://app-dev.vendor-a.example/";
                break;

            case PrefixIndex.TEST:
                serverURL = "https://test.vendor-b.example/";
                break;

            case PrefixIndex.SWIRE:
                serverURL = "https://app.vendor-c.example/";
                break;

            case PrefixIndex.QASWIRE:
                serverURL = "https://app-qa.vendor-c.example/";
                break;
            case PrefixIndex.VISIONIOT:
                serverURL = "https://hub.vendor-d.example/";
                break;
        }

        return serverURL;
    }

}

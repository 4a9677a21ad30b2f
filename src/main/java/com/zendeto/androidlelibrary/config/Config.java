/*
 * Looks up a server base URL by numeric id and groups timeout, charset and media-type constants.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

/**
 * This is class used for config URL of the server
 */
public class Config {

    private static final String TAG = Config.class.getSimpleName();

    /**
     * Each value is its suffix times 1000, e.g. SERVER_TIMEOUT_120 is 120000.
     */
    public final static int SERVER_TIMEOUT_45 = 45 * 1000;
    public final static int SERVER_TIMEOUT_60 = 60 * 1000;
    public final static int SERVER_TIMEOUT_120 = 120 * 1000;
    public final static int SERVER_TIMEOUT_200 = 200 * 1000;

    /**
     * Returns the URL of the first entry in ServerConfig's offline list whose id matches; a null
     * list or no match gives an empty string, so callers should test for empty.
     */
    public static String getBaseURL(Context mContext, int serverID) {
        List<ServerInfoModel> serverInfo = ServerConfig.getOfflineList(mContext);
        if (serverInfo != null) {
            for (ServerInfoModel modelObj : serverInfo) {
                if (modelObj.getId() == serverID) {
                    return modelObj.getUrl();
                }
            }
        }
        return "";
    }

    public static final class CHARSET {
        public static final String UTF_8 = "UTF-8";
    }

    //content type
    public static final class MEDIA_TYPE {
        public static final String TEXT_PLAIN = "text/plain";
        public static final String OCTET_STREAM = "application/octet-stream";
        public static final String IMAGE_JPEG = "image/jpeg";
    }
}

package com.zendeto.androidlelibrary.stock;

/**
 * Version details for this SDK. Add each new release to the history text.
 */
public class SDKInfo {
    //Release history, append to the String variable. Use \n to create a new line.
    public static final String SDK_RELEASE_HISTORY = "1.0 / 02-12-2022" + "\n"+
            "    > Basic Stock SDK";

    /**
     * Keep the code and the name in step when releasing.
     */
    public static final int VERSION_CODE = 1;
    public static final float VERSION_NAME = 1.0f;
}

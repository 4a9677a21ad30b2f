/*
 * Holds the SDK's version constants and a plain-text release history, newest release first.
 */
package com.zendeto.androidlelibrary.ifsa;

public class SDKInfo {
    /**
     * The version name is kept as a float beside a separate integer version code.
     */
    public static final float VERSION_NAME = 1.5F;
    public static final int VERSION_CODE = 5;

    /**
     * Each entry is a version and date line followed by an indented change note.
     */
    public static final String IFSA_SDK_RELEASE_HISTORY = "1.5 / 02-01-2019 \n" +
            "    Resolved issue with Remote Command Downloading \n\n" +
            "1.4 / 28-12-2018 \n" +
            "    Resolved issue with the STM DFU \n\n" +
            "1.3 / 17-12-2018 \n" +
            "    Added SmartHub to SmartDevice DFU, STM DFU and Nordic DFU\n" +
            "1.2 / 08-12-2018 \n" +
            "    Remote Command Execution function added.\n\n" +
            "1.1 / 03-12-2018\n" +
            "    Latest Captured Image Downloading method added.\n\n" +
            "1.0 / 22-11-2018\n" +
            "    IFSA SDK Phase 1 Stuff Implemented.\n\n";

}

package com.dravalix.scs.scscommunicationsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The status of an SCSRequest.   These indicate the state of the request, along with the result.   The status will
 * be communicated to the callback.
 */
public final class SCSRequestStatus {

    /**
     * The annotation is kept in source only and is dropped from class files, so it cannot be read
     * through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SCSRequestStatusTypeDef {
    }

    /**
     * Request is in progress
     */
    public static final int IN_PROGRESS = 0;
    /**
     * Failed to connect to the cooler before starting the download
     */
    public static final int FAILED_TO_CONNECT = 1;
    /**
     * Partial statistics and events downloaded - less than the number of blocks specified in the request
     */
    public static final int FINISHED_INCOMPLETE_DOWNLOAD = 2;
    /**
     * Statistics and events downloaded - the number of blocks requested in the request, or fewer if the remainder doesn't consist of a complete block
     */
    public static final int FINISHED_COMPLETE_DOWNLOAD = 3;
    /**
     * No more data to download
     */
    public static final int FINISHED_NO_NEW_DATA_TO_DOWNLOAD = 4;
    /**
     * Cooler asset number was missing
     */
    public static final int FINISHED_NO_ASSET_NUMBER = 5;
    /**
     * Firmware update completed successfully
     */
    public static final int FINISHED_UPDATE_COMPLETE = 6;
    /**
     * Firmware update failed to complete
     */
    public static final int FINISHED_UPDATE_FAILED = 7;
    /**
     * Command completed successfully
     */
    public static final int FINISHED_COMMAND_EXECUTION = 8;
    /**
     * Cooler Capabilities Request completed
     */
    public static final int FINISHED_GET_CAPABILITIES_REQUEST = 9;
}

package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * The store hours list is ordered Sunday through Saturday and holds seven entries.
 */
public interface SCSWriteStoreHoursRequest extends SCSRequest {

    /**
     * Returns the 7 day store hours set for time-based standby. The first item in the
     * list represents Sunday, and the 7th item in list represents Saturday.
     *
     * @return The list of SCSStoreHours objects to write to the cooler
     */

    List<SCSStoreHours> getStoreHours();

    /**
     * Returns the time based standby mode.
     *
     * @return True if the time based standby mode is enabled and there is valid storeHours set. If this command is
     * enabling time-based standby, then getStoreHours() needs to also return valid store hours.
     */
    boolean getTimeBasedStandbyMode();

    /**
     * Returns the updated flag for time based standbymode.
     *
     * @return True if the timeBasedStandbyMode flag got set in the SCSWriteStoreHoursRequestBuilder.
     */
    boolean getTimeBasedStandbyModeUpdated();
}

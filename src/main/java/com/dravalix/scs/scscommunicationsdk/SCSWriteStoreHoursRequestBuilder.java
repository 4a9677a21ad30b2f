package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * An SCSWriteStoreHoursRequestBuilder is a helper builder class that can be used by a consuming application to build a
 * properly constructed SCSWriteStoreHoursRequest. It uses the builder pattern and the builder methods each return the
 * builder to allow chaining of the builder methods.
 */
public final class SCSWriteStoreHoursRequestBuilder extends TimedRecord {

    private List<SCSStoreHours> storeHours;
    private boolean timeBasedStandbyMode;
    private boolean timeBasedStandbyModeUpdated;

    public SCSWriteStoreHoursRequestBuilder(String mac, Long creationTime, boolean fullAccess, int idleDisconnectSeconds) {
        super(mac, creationTime, fullAccess, idleDisconnectSeconds);

        // The flag becomes true only after setTimeBasedStandbyMode is called. It lets a write that
        // only changes hours leave the standby mode untouched.
        timeBasedStandbyModeUpdated = false;
    }

    /**
     * Set the 7 day store hours set for time based standby. The first item in the list represents Sunday, and the 7th
     * item in list represents Saturday.
     *
     * @param storeHours The list of SCSStoreHours objects to write to the cooler
     * @return The SCSWriteStoreHoursRequestBuilder with the parameter specified - allows chained calls to other builder
     * setter methods
     */

    public final SCSWriteStoreHoursRequestBuilder setStoreHours(List<SCSStoreHours> storeHours) {
        // The caller's list is stored by reference. Neither the day count nor null is checked here
        // or in build().
        this.storeHours = storeHours;
        return this;
    }

    /**
     * Sets the time based standby mode for enabling or disabling
     *
     * @param timeBasedStandbyMode True to enable time based standby mode with the currently set store hours,
     *                             false to disable that mode.
     * @return The SCSWriteStoreHoursRequestBuilder with the parameter specified - allows chained calls to other
     * builder setter methods
     */

    public final SCSWriteStoreHoursRequestBuilder setTimeBasedStandbyMode(boolean timeBasedStandbyMode) {
        this.timeBasedStandbyMode = timeBasedStandbyMode;
        this.timeBasedStandbyModeUpdated = true;
        return this;
    }

    /**
     * Build the SCSWriteStoreHoursRequest and return it.
     *
     * @return The SCSWriteStoreHoursRequest to write to the cooler
     */
    public final SCSWriteStoreHoursRequest build() {
        // No validation runs here, so a request can be built with null store hours and with the
        // mode never set.
        return new WriteStoreHoursRequestImpl(this);
    }

    public final List<SCSStoreHours> getStoreHours() {
        return storeHours;
    }

    public final boolean getTimeBasedStandbyMode() {
        return timeBasedStandbyMode;
    }

    final boolean getTimeBasedStandbyModeUpdated() {
        return timeBasedStandbyModeUpdated;
    }

}

package com.dravalix.scs.scscommunicationsdk;

/**
 * A SCSTrackRequestBuilder is a helper builder class that can be used by a consuming application to build a
 * properly constructed SCSTrackRequest. It uses the builder pattern and the builder methods each return the builder
 * to allow chaining of the builder methods.
 */
public final class SCSTrackRequestBuilder extends TimedRecord {

    private boolean infoRequested;
    private boolean rawTimestampRequested;
    private boolean eventsAndStatsRequested;
    private long eventsAndStatsTimestamp;
    private int eventsAndStatsNumberOfDays;
    private boolean beaconConfigRequested;
    private boolean storeHoursRequested;

    public SCSTrackRequestBuilder(String mac, Long creationTime, boolean fullAccess, int idleDisconnectSeconds) {
        super(mac, creationTime, fullAccess, idleDisconnectSeconds);

        //defaults - everything is false
        infoRequested = false;
        rawTimestampRequested = false;
        eventsAndStatsRequested = false;
        beaconConfigRequested = false;
        storeHoursRequested = false;
    }

    /**
     * Request the cooler provide the standard information available in the cooler.   The standard info includes the
     * following:
     * * cooler type and version number
     * * cooler asset number
     * * cooler serial number
     * * current date/time on the cooler in both local time and UTC
     * * cooler time zone
     * <p>
     * Builder requestReadInfo resets the same-named values in the resulting SCSTrackRequest object to that
     * given in the parameter.
     *
     * @return The SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerInfo() {
        this.infoRequested = true;
        return this;
    }

    /**
     * Request the raw timestamp of the cooler.
     *
     * @return The SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerRawTimestamp() {
        this.rawTimestampRequested = true;
        return this;
    }
    /**
     * Request the cooler provide events and statistics gathered after the timestamp performed on last cooler
     * communication .  This tells the cooler to start collecting events and statistics that occurred after this
     * timestamp.   If the cooler doesn't have any historical data beyond that timestamp, nothing will be found and
     * nothing will be added to the cooler's API.  If there is historical data, the cooler will provide the data in
     * ascending timestamp order.
     * <p>
     * Builder requestReadEventsAndStats resets the same-named values in the resulting SCSTrackRequest object to that
     * given in the parameter.
     *
     * @return The SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerEventsAndStats(long startDateTime) {
        // Only one events-and-stats call of either overload is allowed per builder. A second call
        // throws instead of silently replacing the earlier start time.
        if(this.eventsAndStatsRequested){
            throw new IllegalStateException("Only 1 requestSCSCoolerEventsAndStats parameter can be specified");
        }
        this.eventsAndStatsRequested = true;
        this.eventsAndStatsTimestamp = startDateTime;
        //-1: no number of days given, only the start date
        this.eventsAndStatsNumberOfDays = -1;
        return this;
    }

    /**
     * Request the cooler provide events and statistics gathered after the timestamp performed on last cooler
     * communication. This tells the cooler to start collecting events and statistics that occurred after this
     * timestamp. The number of days is computed to offset from the date parameter to generate the number of sets of
     * data to return. If the cooler doesn't have any
     * historical data beyond that timestamp, nothing will be found and nothing will be added to the cooler's API.
     * If there is historical data, the cooler will provide the data in ascending timestamp order.
     * <p>
     * Builder requestReadEventsAndStats resets the same-named values in the resulting SCSTrackRequest object to that
     * given in the parameter.
     *
     * @return The SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerEventsAndStats(long startDateTime, int numberOfDays) {
        if(this.eventsAndStatsRequested){
            throw new IllegalStateException("Only 1 requestSCSCoolerEventsAndStats parameter can be specified");
        }
        this.eventsAndStatsRequested = true;
        this.eventsAndStatsTimestamp = startDateTime;
        // The day count is stored exactly as given, with no range check, so 0 or a negative number
        // is passed through unchanged.
        this.eventsAndStatsNumberOfDays = numberOfDays;
        return this;
    }

    /**
     * Request the cooler Beacon Config data.
     *
     * @return The SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerBeaconConfig() {
        this.beaconConfigRequested = true;
        return this;
    }

    /**
     * Request the values that make up the store hours.
     *
     * @return the SCSTrackRequestBuilder with the parameter specified - allows chained calls to other builder setter
     *         methods
     */
    public final SCSTrackRequestBuilder requestSCSCoolerStoreHours() {
        storeHoursRequested = true;
        return this;
    }

    /**
     * Build the SCSTrackRequest and return it.
     *
     * @return The SCSTrackRequestObject containing all of the values requested
     */
    public final SCSTrackRequest build() {
        TrackRequestImpl request = new TrackRequestImpl(this);
        // The check runs on the built request rather than on the builder fields, so at least one
        // of the five read options must appear in the request. Otherwise build() throws
        // IllegalStateException.
        if (!(request.isReadBeaconConfigRequested() || request.isReadInfoRequested() || request.isReadRawTimestampRequested() || request.isReadEventsAndStatsRequested() || request.isReadStoreHoursRequested())) {
            throw new IllegalStateException();
        }
        return request;
    }


    final boolean isBeaconConfigRequested() {
        return beaconConfigRequested;
    }

    final boolean isInfoRequested() {
        return infoRequested;
    }

    final boolean isRawTimestampRequested() { return rawTimestampRequested; }

    final boolean isEventsAndStatsRequested() {
        return eventsAndStatsRequested;
    }

    final long getEventsAndStatsTimestamp() {
        return eventsAndStatsTimestamp;
    }

    final int getEventsAndStatsNumberOfDays() {
        return eventsAndStatsNumberOfDays;
    }

    /**
     * This accessor is public, unlike the other getters on this builder, which are
     * package-private.
     */
    public final boolean isStoreHours() {
        return storeHoursRequested;
    }
}

package com.dravalix.scs.scscommunicationsdk;

/**
 * An SCSTrackRequest identifies all of the types of data that is desired to be retrieved from the cooler, during the
 * download operation.   An SCSTrackRequest also identifies the specific cooler (MAC address) to use to retrieve data
 * from.  SCSTrackRequests will be created by calling applications, and then added to the SCSTrackCoolerProcessor to
 * execute.   As each cooler request is handled, the SCSRequestCallback passed to the SCSCoolerCommunicator will be
 * notified
 */
public interface SCSTrackRequest extends SCSRequest {
    /**
     * Returns an indication whether events and statistics have been requested
     *
     * @return Returns true if requested
     */
    boolean isReadEventsAndStatsRequested();

    /**
     * Returns the date that events and statistics were last requested from the cooler.  Zero can be used to indicate
     * that all events and statistics are desired. This is a timestamp in epoch (seconds since 1/1/1970 UTC)
     *
     * @return Returns the timestamp in epoch (seconds since 1/1/1970 UTC).
     */
    long getLastEventsAndStatsTimestamp();

    /**
     * Returns the number of days to go backwards compared to what is sent as the start date.
     *
     * @return Returns the number of days.
     */
    int getLastEventsAndStatsNumberOfDays();

    /**
     * Returns an indication whether standard info has been requested.  The standard info includes the
     * * cooler type and version number
     * * cooler asset number
     * * cooler serial number
     * * current date/time on the cooler in both local time and UTC
     * * cooler time zone
     *
     * @return Returns true if requested
     */
    boolean isReadInfoRequested();

    /**
     * Returns an indication whether beacon configuration data has been requested
     *
     * @return Returns true if requested
     */
    boolean isReadBeaconConfigRequested();

    /**
     * Returns an indication whether the 3 parameters that make up store hours have been requested.  Store hours must
     * always be sent in totality, so if any of the three parameters to make up store hours is specified, all three
     * must be specified
     *
     * @return Returns true if all store hours have been requested
     */
    boolean isReadStoreHoursRequested();

    /**
     * Returns an indication whether the raw cooler timestamp has been requested
     *
     * @return Returns true if requested
     */
    boolean isReadRawTimestampRequested();
}

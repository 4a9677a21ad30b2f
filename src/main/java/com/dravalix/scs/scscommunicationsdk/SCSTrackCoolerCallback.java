package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * Callback that is used from SCSTrackCoolerProcessor is notified when the data obtained via the issued
 * SCSTrackRequest has been updated.   Methods in this class are called on the thread that was consuming the processTrackCoolerRequest in the SCSTrackCoolerProcessor.
 */
public interface SCSTrackCoolerCallback extends SCSCoolerCallback {
    /**
     * Cooler Info on a cooler has been retrieved by Track
     * @param coolerInfo The retrieved cooler information
     */
    void onCoolerInfoRetrieved(SCSCoolerInfo coolerInfo);

    /**
     * Cooler Info has been written to the cooler
     * @param coolerInfo The cooler information from the cooler after the requested update has occurred
     */
    void onCoolerDetailsUpdated(SCSCoolerInfo coolerInfo);

    /**
     * Events and statistics have been retrieved for a given cooler, but no new events were returned because no data
     * was requested
     * @param scsCoolerEventsAndStatistics The events and statistics retrieved from the cooler
     */
    void onNoNewStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics);

    /**
     * Events and statistics have been retrieved for a given cooler
     * @param scsCoolerEventsAndStatistics The events and statistics retrieved from the cooler
     */
    void onStatAndEventsRetrieved(SCSCoolerEventsAndStatistics scsCoolerEventsAndStatistics);

    /**
     * The beacon configuration has been retrieved from the cooler
     *
     * @param scsBeaconConfiguration all of the settings for configuring all of the beacons on a given bottler
     */
    void onBeaconConfigurationRetrieved(SCSBeaconConfiguration scsBeaconConfiguration);

    /**
     * Receives a list of the store hours that have been retrieved from the cooler
     *
     * @param storeHours The list of SCSStoreHours objects, containing data for all 7 days with the first item in the
     *                   list representing Sunday, and the 7th item in list representing Saturday.
     */
    void onSCSGetStoreHoursRequestComplete(String coolerName, List<SCSStoreHours> storeHours);

    /**
     * The cumulative Block Count of Scs Blocks for a given Asset Number
     *
     * @param assetNumber The cooler Asset Number whose Scs block count is being provided
     * @param scsBlockCount   Updated Block Count to reflect read of Stored Data
     */
    void onSCSBlockCount(String assetNumber, int scsBlockCount);
}

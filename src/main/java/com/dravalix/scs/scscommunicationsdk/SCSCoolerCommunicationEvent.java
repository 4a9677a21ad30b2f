package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerCommunicationEvent {
    String getBottlerAssetName();

    String getSCSCoolerName();

    String getMacAddress();
    /**
     *
     * SCSCoolerEventTypes contains constants for all Event Types
     *
     * @return an int representing the current Cooler Event Type
     */
    int getCoolerEventType();

    boolean isError();

    boolean isConnected();

    String getProcessingEventDescription();

    long getTimeStampUtc();

    /**
     * Progress percentage reports the download's progress.
     */
    int getProgressPercentage();
}

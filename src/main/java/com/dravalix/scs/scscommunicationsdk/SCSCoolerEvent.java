package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerEvent {
    long getRawTimestamp();

    long getUtcTimestamp();

    /**
     * A value from SCSCoolerEventTypes, so the switch on it must track any new constants.
     */
    int getEventType(); // Will return a value in SCSCoolerEventTypes

    String getEventData();

    String toString();
}

/*
 * Carries one cooler communication event as a value record. The constructor takes all nine values
 * in one call, and each getter returns its field as stored. toString gives a short one-line
 * summary built from three of the fields.
 */
package com.dravalix.scs.scscommunicationsdk;

final class CommunicationEventImpl implements SCSCoolerCommunicationEvent {

    private final int coolerEventType;
    private final String scsCoolerName;
    private final String bottlerAssetName;
    private final String processingEventDescription;
    /**
     * Error and progress are not final, although no setter for them appears in this class.
     */
    private boolean error;
    private int progressPercentage;
    private final boolean connected;
    /**
     * Stored as passed; no unit or zone conversion happens in this class.
     */
    private final long timeStampUtc;
    private final String macAddress;

    /**
     * The parameter order differs from the field order: name and MAC address come first and the
     * event type is fourth, so positional calls must follow this list rather than the getters.
     */
    CommunicationEventImpl(String scsCoolerName,
                                 String macAddress,
                                 String bottlerAssetName,
                                 int coolerEventType,
                                 String processingEventDescription,
                                 boolean error,
                                 int progressPercentage,
                                 boolean connected,
                                 long timeStampUtc) {
        this.coolerEventType = coolerEventType;
        this.scsCoolerName = scsCoolerName;
        this.bottlerAssetName = bottlerAssetName;
        this.processingEventDescription = processingEventDescription;
        this.error = error;
        this.progressPercentage = progressPercentage;
        this.connected = connected;
        this.timeStampUtc = timeStampUtc;
        this.macAddress = macAddress;
    }

    @Override
    public final String getSCSCoolerName() {
        return scsCoolerName;
    }

    @Override
    public final String getBottlerAssetName() {
        return bottlerAssetName;
    }

    @Override
    public final String getProcessingEventDescription() {
        return processingEventDescription;
    }

    @Override
    public final boolean isError() {
        return error;
    }

    @Override
    public final long getTimeStampUtc() {
        return timeStampUtc;
    }

    @Override
    public final int getProgressPercentage() {
        return progressPercentage;
    }

    @Override
    public final int getCoolerEventType() {
        return coolerEventType;
    }

    /**
     * Only name, timestamp and description appear, so two events that differ in type, error,
     * progress, connection or MAC address can print alike; for cooler "C1" at 1000 with
     * description "Door open" the text is "C1 1000 Door open".
     */
    @Override
    public final String toString() {
        // The description is used as is, so a null one appears as "null" in the text.
        return getSCSCoolerName() + " " + timeStampUtc + " " + processingEventDescription;

    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    @Override
    public final String getMacAddress() {
        return macAddress;
    }

}

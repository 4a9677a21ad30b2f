/*
 * Carries one cooler event's type code and data string, filled in after construction through the
 * package-private setters, plus the timestamp state from TimestampedRecord.
 */
package com.dravalix.scs.scscommunicationsdk;

final class CoolerEventImpl extends TimestampedRecord implements SCSCoolerEvent {

    private int eventType;
    private String eventData;

    @Override
    public final int getEventType() {
        return eventType;
    }

    final void setCode(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final String getEventData() {
        return eventData;
    }

    final void setData(String eventData) {
        this.eventData = eventData;
    }


    @Override
    public final String toString() {
        // Only eventType appears; the description part is the fixed text 'null', and eventData is
        // not included.
        return "SCSCoolerEvent{eventType=" + eventType +
                       ", eventDescription='null'}";
    }

}

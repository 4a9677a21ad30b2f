/*
 * Listener for one cooler's communication: progress events, connection and disconnection, errors
 * paired with their SCSException, completion of capability and generic requests, and the raw
 * cooler timestamp. The command, data-item and store-hours callbacks extend it with
 * request-specific results.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerCallback {
    void onCoolerEvent(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent);

    void onSCSCoolerConnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent);

    void onSCSCoolerDisconnected(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent);

    void onCoolerError(SCSCoolerCommunicationEvent scsCoolerCommunicationEvent,
                       SCSException scsException);

    void onSCSGetCapabilitiesRequestComplete(SCSCoolerCapabilities scsCoolerCapabilities);

    void onSCSRequestComplete(int requestStatus);

    void onCoolerRawTimestampRetrieved(String coolerName, long rawTimeStamp);
}

/*
 * Handle on one scanned cooler. It exposes identity, signal strength, connection state and retry
 * counts, and registers a callback that the argument-free unRegisterCallback removes. It accepts
 * requests and commands, and submitRequest may throw SCSException.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCooler {
    String getBottlerAssetName();

    String getSCSCoolerName();

    String getMacAddress();

    int getRssi();

    String getOemSerialNumber();

    boolean isConnected();

    long getConnectionStartTimestamp();

    int getConnectionRetryCount();

    int getTimeoutRetryCount();

    void disconnectIfIdle();

    void registerCallback(SCSCoolerCallback coolerCallback);

    void unRegisterCallback();

    void submitRequest(SCSRequest scsRequest) throws SCSException;

    void executeCommand(String coolerName, String commandId);
}

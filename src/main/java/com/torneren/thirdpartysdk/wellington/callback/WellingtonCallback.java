/*
 * Listener contract for reporting a SmartDevice's connection, pairing and authentication flags,
 * and cooler communication events with their accompanying message text.
 */
package com.torneren.thirdpartysdk.wellington.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;

public interface WellingtonCallback {
    void onWellingtonConnectionStateChanged(SmartDevice device, boolean isConnected, boolean isPaired, boolean isAuthenticated);
    void onWellingtonCoolerMessage(SmartDevice device, SCSCoolerCommunicationEvent event, String message);
}

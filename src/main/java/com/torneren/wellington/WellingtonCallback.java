package com.torneren.wellington;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;

/**
 * The interface Wellington callback.
 *
 * @Description : interface has callback methods for view layer.
 */
public interface WellingtonCallback {

    /**
     * On wellington cooler message.
     *
     * @param smartDevice      the smart device
     * @param jsonTypeNo       the json type no
     * @param scsCommunication the scs communication
     */
    void onWellingtonCoolerMessage(SmartDevice smartDevice, SCSCoolerCommunicationEvent jsonTypeNo, String scsCommunication);

    /**
     * On connection state changed.
     *
     * @param smartDevice the smart device
     * @param device      the device
     * @param selected    the selected
     * @param closed      the closed
     */
    // Listens for connection updates.
    void onConnectionStateChanged(SmartDevice smartDevice, final boolean device, final boolean selected, boolean closed);
}

package com.torneren.thirdpartysdk.sellavia.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.sellavia.beaconhistory.HistoryItem;

import java.util.ArrayList;

/**
 * Listener for the outcome of a SellaviaUtils download; every method receives the device being
 * downloaded.
 */
public interface SellaviaCallback {
    void onSellaviaLoadComplete(SmartDevice device, ArrayList<HistoryItem> arrayList, String historyEvents);

    void onSellaviaLoadError(SmartDevice device, Exception e);

    void onSellaviaLoadProgress(SmartDevice device, int readItems, int totalItems);

    void onSellaviaLogEvent(SmartDevice device, String message);
}

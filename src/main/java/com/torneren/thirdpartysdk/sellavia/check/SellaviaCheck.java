package com.torneren.thirdpartysdk.sellavia.check;

import android.bluetooth.le.ScanResult;

import com.sellavia.beaconhistory.HistoryManager;
import com.sellavia.beaconhistory.PacketType;

/**
 * Tells from a Sellavia beacon's advertisement whether it holds history not read yet.
 */
public class SellaviaCheck {

    public static boolean isNewDataAvailable(ScanResult scanResult) {
        try {
            return HistoryManager.checkBLEPacket(scanResult) == PacketType.newDataAvailable;
        } catch (Exception e) {
            return false;
        }
    }
}

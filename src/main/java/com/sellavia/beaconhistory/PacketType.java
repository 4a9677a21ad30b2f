package com.sellavia.beaconhistory;

/**
 * Three named packet outcomes with no values or behaviour of their own.
 */
public enum PacketType {
    unknownBeacon,
    newDataAvailable,
    noNewData
}

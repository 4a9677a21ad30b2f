/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (device.beacon.BeaconType), which no
 * Maven repository serves.
 */
package uk.co.alt236.bluetoothlelib.device.beacon;

public enum BeaconType {
    NOT_A_BEACON,
    IBEACON
}

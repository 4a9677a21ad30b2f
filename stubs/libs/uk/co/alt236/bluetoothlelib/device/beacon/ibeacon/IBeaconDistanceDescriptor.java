/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (IBeaconDistanceDescriptor), which no
 * Maven repository serves.
 */
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

public enum IBeaconDistanceDescriptor {
    IMMEDIATE,
    NEAR,
    FAR,
    UNKNOWN
}

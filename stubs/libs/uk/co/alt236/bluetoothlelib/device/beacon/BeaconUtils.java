/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (device.beacon.BeaconUtils), which no
 * Maven repository serves. Finds the Apple iBeacon frame (company 0x004C, type 0x02, length 0x15)
 * in the advertising structures of the scan record.
 */
package uk.co.alt236.bluetoothlelib.device.beacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class BeaconUtils {
    private static final int AD_MANUFACTURER_SPECIFIC = 0xFF;

    private BeaconUtils() {
    }

    public static BeaconType getBeaconType(final BluetoothLeDevice device) {
        return getIBeaconDataOffset(device == null ? null : device.getScanRecord()) < 0
                ? BeaconType.NOT_A_BEACON : BeaconType.IBEACON;
    }

    /**
     * Offset in the scan record of the 21 iBeacon bytes (UUID, major, minor, tx power) that follow
     * 4C 00 02 15, or -1 when the record holds no iBeacon frame.
     */
    public static int getIBeaconDataOffset(final byte[] record) {
        if (record == null) {
            return -1;
        }
        int i = 0;
        while (i < record.length) {
            final int len = record[i] & 0xFF;
            if (len == 0 || i + len >= record.length) {
                break;
            }
            final int type = record[i + 1] & 0xFF;
            if (type == AD_MANUFACTURER_SPECIFIC && len >= 1 + 4 + 21
                    && (record[i + 2] & 0xFF) == 0x4C && (record[i + 3] & 0xFF) == 0x00
                    && (record[i + 4] & 0xFF) == 0x02 && (record[i + 5] & 0xFF) == 0x15) {
                return i + 6;
            }
            i += len + 1;
        }
        return -1;
    }
}

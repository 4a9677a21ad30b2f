/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (util.ByteUtils), which no Maven
 * repository serves. Only the member this project calls.
 */
package uk.co.alt236.bluetoothlelib.util;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** The unsigned value (0..255) of a byte. */
    public static int getIntFromByte(final byte bite) {
        return bite & 0xFF;
    }
}

/*
 * Reads signed and unsigned 8- and 16-bit values from bytes in big-endian order and tests single
 * bits of a short. The array overloads take the high byte at startIndex and the low byte at
 * startIndex + 1, so the array needs two bytes from there.
 */
package com.dordelix.utils;

public final class ByteUtils {

    private ByteUtils() {

    }

    public static int getByteUnSign(byte[] value, int startIndex) {
        return getByteUnSign(value[startIndex]);
    }

    public static int getShortSign(byte[] value, int startIndex) {
        return getShortSign(value[startIndex], value[startIndex + 1]);
    }

    public static int getShortUnSign(byte[] value, int startIndex) {
        return getShortUnSign(value[startIndex], value[startIndex + 1]);
    }

    public static boolean checkShortBitStatus(short value, int bit) {
        return ((value & (1 << bit)) != 0);
    }

    /**
     * Returns the byte read as an unsigned integer.
     */
    public static int getByteUnSign(byte value) {
        return value & 0xFF;
    }

    public static int getShortSign(byte high, byte low) {
        // The high byte keeps its sign while the low byte is masked, so 0xFF,0xFE gives -2. The
        // unsigned variant below masks both and gives 65534.
        return high << 8 | low & 0xFF;
    }

    public static int getShortUnSign(byte high, byte low) {
        return (high & 0xFF) << 8 | low & 0xFF;
    }

}

/*
 * Classifies a raw frame by testing its marker bits against five patterns in fixed order and
 * returns the first match, or null when none matches. Only bytes 0, 1 and 3 are read, so the array
 * needs at least four bytes.
 */
package com.zaldaro.utils;

/**
 * Enum with all possible SYOS frame types
 */
public enum ProtocolType
{
    SYOS_BEACON,
    SYOS_REPEATER,
    SYOS_NODE,
    SYOS_DONGLE,
    SYOS_BATTERY;

    public static ProtocolType valueOf(byte[] frameData)
    {
        if (checkDataMarker(frameData, 0xA3))
        {
            return SYOS_BEACON;
        }

        if (checkDataMarker(frameData, 0xC3))
        {
            return SYOS_REPEATER;
        }

            if (checkDataMarker(frameData, 0xB3))
        {
            return SYOS_NODE;
        }

            if (checkDataMarker(frameData, 0xA4))
        {
            return SYOS_DONGLE;
        }

            if (checkDataMarker(frameData, 0xA5))
        {
            return SYOS_BATTERY;
        }

        return null;
    }

    /**
     * Compares bits 0-1 of byte 0, 2-5 of byte 1 and 6-7 of byte 3 with the same bits of flags;
     * for 0xC3 that is 3, 0 and 0xC0.
     */
    private static boolean checkDataMarker(byte[] data, int flags)
    {
        return ((data[0] & 0x03) == (flags & 0x03) && (data[1] & 0x3C) == (flags & 0x3C) && (data[3] & 0xC0) == (flags & 0xC0));
    }
}

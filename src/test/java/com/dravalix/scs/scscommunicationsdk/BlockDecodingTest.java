/*
 * Checks the byte-level helpers used when decoding blocks: the CRC-16 checksum, little-endian
 * unsigned reads from a fixed offset, and string or hex conversion of a given range. Each test
 * feeds hand-built byte arrays straight to static helpers, with no device or Android context.
 */
package com.dravalix.scs.scscommunicationsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlockDecodingTest {

    @Test
    public void blockChecksumIsCrc16Ccitt() {
        // The ASCII digits "123456789" are the standard CRC-16/CCITT check input, giving 0x29B1
        // from an initial value of 0xFFFF; empty input leaves the initial value unchanged.
        assertEquals(0x29B1, BlockChecksum.calculate("123456789".getBytes()));
        assertEquals(0xFFFF, BlockChecksum.calculate(new byte[0]));
    }

    @Test
    public void headerAndRecordFieldsAreLittleEndian() {
        byte[] data = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x34, 0x12, (byte) 0xA0, (byte) 0xBC};
        // Four 0xFF bytes must come back as 4294967295, so the reader keeps the value unsigned in
        // a long.
        assertEquals(4294967295L, CommandExecutors.readUnsignedInt(data, 0));
        assertEquals(0x1234, CommandExecutors.readUnsignedShort(data, 4));
        // Bytes 0xA0 then 0xBC must give 0xBCA: the second byte forms the upper part and the first
        // byte's upper nibble, A, the lowest digit.
        assertEquals(0xBCA, CommandExecutors.readNibblePair(data, 6));
    }

    @Test
    public void beaconTextAndHexTakeTheirOwnRange() {
        byte[] reply = {66, 'a', 'b', 'c', 'd', 1, 2, (byte) 0xAB};
        assertEquals("bc", CommandExecutors.readAsciiString(reply, 2, 2));
        assertEquals("0102ab", CommandExecutors.toHexStringRange(reply, 5, 7));
        assertEquals("abcd", CommandExecutors.readNullTerminatedString(new byte[]{'a', 'b', 'c', 'd', 0, 'x'}));
    }
}

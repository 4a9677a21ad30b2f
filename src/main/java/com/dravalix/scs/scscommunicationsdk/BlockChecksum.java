package com.dravalix.scs.scscommunicationsdk;

/**
 * Simple non-cryptographic CRC16.
 */
final class BlockChecksum {

    private static int polynomial = 0x1021;
    private static int initialValue = 0xFFFF;
    private static int counter;
    
    /**
     * Computes CRC on a byte array.
     * 
     * @param data bytes to check
     * @return the 16-bit CRC
     */
    static int calculate(byte[] data) {
        int crc = initialValue;
        for (byte element : data) {
            // The byte is sign-extended. Bytes of 0x80 and above set high bits, which the final
            // mask then discards.
            int current = element;
            crc ^= current << 8;
            int bits = 8;
            while (bits > 0) {
                boolean shouldXor = (crc & 0x8000) != 0;
                crc = crc << 1;
                if (shouldXor) {
                    crc = crc ^ polynomial;
                }
                bits--;
            }
        }

        // The shifts let crc grow past 16 bits, so only the low 16 bits are returned.
        crc = crc & 0xFFFF;
        return crc;
    }      
}

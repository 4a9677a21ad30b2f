/*
 * Static byte helpers: uppercase hex formatting, MAC text to bytes, a CRC-8, and two native
 * encrypt/decrypt calls provided by the speck-lib library, which is loaded when the class is first
 * initialized.
 */
package com.zaldaro.utils;

public class Util {

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // and no method here can be used.
        System.loadLibrary("speck-lib");
    }

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String arrayToHexString(byte[] arr) {
        return arrayToHexString(arr, 0 , arr.length);
    }

    public static String arrayToHexString(byte[] arr, int offset, int length) {
        if(arr == null) {
            return null;
        }
        char[] hex = new char[length * 2];
        // j is recomputed from i after each step. For example, offset 1 and length 3 visit i = 1,
        // 2, 3 and write at j = 0, 2, 4, and byte 0xA5 becomes "A5".
        for (int i = offset, j = 0; i < offset + length; i++, j = (i - offset) * 2) {
            int v = arr[i] & 0xFF;
            hex[j] = HEX_ARRAY[v >>> 4];
            hex[j + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hex);
    }

    static byte[] macToArray(String mac) {
        String tempMac[] = mac.split(":");
        byte[] buff= new byte[tempMac.length];
        for(int i = 0; i<tempMac.length; i++) {
            buff[buff.length - i - 1] = Integer.decode("0x" + tempMac[i]).byteValue();
        }
        return buff;
    }

    /**
     * Uses polynomial 0x31 and start value 0xFF, shifts most significant bit first and applies no
     * final XOR; an empty array returns 0xFF. The byte shift keeps only the low 8 bits.
     */
    static byte crc8(byte[] data){
        int poly = 0x31;
        byte crc = (byte)0xff;
        for(byte each: data){
            crc ^= each;
            for(int i = 0; i < 8; i++){
                boolean msb = ((crc & 0x80) == 0x80);
                crc <<= 1;
                if(msb)
                    crc ^= poly;
            }

        }
        return crc;
    }

    public static native byte[] decryptData(byte[] encryptedData, byte[] key);

    public static native byte[] encryptData(byte[] data, byte[] key);
}

/*
 * Converts between hex text and byte arrays, and packs integer lists into lowercase hex, either as
 * two-byte little-endian pairs or as single low bytes. The integer helpers build small byte arrays
 * that are then rendered by the byte-to-hex method, so every hex output uses the same digit table.
 */
package com.dordelix.sdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class EncodingUtils {

    private static final char[] sHexDigits = "0123456789abcdef".toCharArray();

    private EncodingUtils() {
    }

    public static byte[] hexStringToByteArray(String hex) {

        try {
            // Null or empty input gives an empty array, and so does any exception during parsing,
            // after its stack trace is printed.
            if (!TextUtils.isEmpty(hex)) {
                // pad odd-length input with a leading zero
                if (hex.length() % 2 != 0) {
                    // Example: "abc" becomes "0abc", giving bytes 0x0a and 0xbc.
                    hex = "0".concat(hex);
                }
                int len = hex.length();
                byte[] data = new byte[len / 2];
                for (int i = 0; i < len; i += 2) {
                    data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
                }
                return data;
            }

            return new byte[0];
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return byteArrayToHexString(bytes, 0, bytes.length);
    }

    public static String byteArrayToHexString(byte[] bytes, int start, int len) {
        if (bytes == null) {
            return "";
        }

        // start and len are not checked against the array; an index outside it throws in the loop,
        // and the catch returns an empty string, dropping any digits already built.
        try {
            StringBuilder hex = new StringBuilder(2 * bytes.length);
            for (int i = 0; i < len; ++i) {
                // The mask after the shift removes sign extension: byte 0xFF shifts to -1, masking
                // yields 15, and the output is "ff".
                hex.append(sHexDigits[(bytes[start + i] >> 4) & 0x0F]).append(sHexDigits[bytes[start + i] & 0x0F]);
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static List<String> byteArrayToHexString(List<byte[]> list) {
        List<String> newList = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                newList.add(byteArrayToHexString(list.get(i)));
            }
        }
        return newList;
    }

    /**
     * Convert int values to little-endian 16-bit hex
     *
     * @param values int list
     * @return hex string
     */
    public static String convertToShortHexLittleEndiand(List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (Integer value : values) {
            // Example: [1, 300] gives "0100" followed by "2c01".
            sb.append(EncodingUtils.byteArrayToHexString(intToShortLittleEndian(value)));
        }

        return sb.toString();
    }

    /**
     * Convert int values to single-byte hex
     *
     * @param values int list
     * @return hex string
     */
    public static String convertToByteHexLittleEndiand(List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (Integer value : values) {
            sb.append(EncodingUtils.byteArrayToHexString(intToByteLittleEndian(value)));
        }

        return sb.toString();
    }

    /**
     * Convert int value to byte[] small end sequence
     */
    private static byte[] intToByteLittleEndian(int b) {
        // Only the low eight bits survive the cast, so 300 yields 0x2c.
        return new byte[]{(byte) b};
    }

    /**
     * Convert int value to byte[] small end sequence
     */
    private static byte[] intToShortLittleEndian(int b) {
        // Low byte first: 0x1234 gives {0x34, 0x12}, rendered "3412"; bits above 16 are dropped.
        return new byte[]{
                (byte) b,
                (byte) (b >>> 8)
        };
    }

}

/*
 * Converts between hex text and raw bytes, and packs lists of integers into little-endian hex
 * strings. Lowercase hex digits come from the shared sHexDigits table. The public converters catch
 * exceptions and return an empty array or string instead of throwing. The list converters build
 * each integer's bytes with the private little-endian helpers and join the hex of all of them in
 * list order.
 */
package com.dordelix.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class EncodingUtils {

    private static final char[] sHexDigits = "0123456789abcdef".toCharArray();

    private EncodingUtils() {
    }

    /**
     * Each pair of characters becomes one byte, high nibble first. An odd-length string is
     * left-padded with 0, so "abc" becomes "0abc" and yields bytes 0x0a and 0xbc. Null or empty
     * input returns an empty array.
     */
    public static byte[] hexStringToByteArray(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (str.length() % 2 != 0) str = "0" + str;
                int stringLength = str.length();
                byte[] b = new byte[stringLength / 2];
                for (int i = 0; i < stringLength; i += 2) {
                    b[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                            + Character.digit(str.charAt(i + 1), 16));
                }
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return byteArrayToHexString(bytes, 0, bytes == null ? 0 : bytes.length);
    }

    /**
     * Encodes len bytes from start as two lowercase hex digits each. The mask after the shift
     * drops sign extension, so byte -1 gives "ff". Reading past the array end is caught and
     * returns an empty string, as does a null array.
     */
    public static String byteArrayToHexString(byte[] bytes, int start, int len) {
        try {
            if (bytes != null) {
                final StringBuilder dest = new StringBuilder(bytes.length * 2);
                for (int idx = 0; idx < len; ++idx) {
                    byte b = bytes[start + idx];
                    dest.append(sHexDigits[(b >> 4) & 0x0f]).append(sHexDigits[b & 0x0f]);
                }

                return dest.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<String> byteArrayToHexString(List<byte[]> bytes) {
        List<String> strings = new ArrayList<>();

        if (bytes != null) {
            for (int i = 0; i < bytes.size(); i++)
                strings.add(byteArrayToHexString(bytes.get(i)));
        }
        return strings;
    }

    /**
     * Each integer contributes its low 16 bits, low byte first, so 0x1234 appends "3412".
     */
    public static String convertToShortHexLittleEndiand(List<Integer> address) {
        StringBuilder convertedValue = new StringBuilder();
        for (Integer addr : address) {
            convertedValue.append(byteArrayToHexString(intToShortLittleEndian(addr)));
        }
        return convertedValue.toString();
    }

    /**
     * Only the low 8 bits of each integer are kept, so 0x1ff appends "ff".
     */
    public static String convertToByteHexLittleEndiand(List<Integer> address) {
        StringBuilder convertedValue = new StringBuilder();
        for (Integer addr : address) {
            convertedValue.append(byteArrayToHexString(intToByteLittleEndian(addr)));
        }
        return convertedValue.toString();
    }

    private static byte[] intToByteLittleEndian(int input) {

        return new byte[]{(byte) (input & 0x00FF)};
    }

    private static byte[] intToShortLittleEndian(int input) {

        return new byte[]{(byte) (input & 0x00FF), (byte) ((input >>> 8) & 0x00FF)};
    }

}

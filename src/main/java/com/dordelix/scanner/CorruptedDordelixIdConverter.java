package com.dordelix.scanner;

import com.dordelix.utils.HashUtils;

/**
 * Class that could be used to convert device name provided by Dordelix into
 * constant value string
 * that will be based on current device name and will never change if device
 * name persist
 */
public final class CorruptedDordelixIdConverter {
    private CorruptedDordelixIdConverter() {
    }

    /**
     * Method for converting device name provided by Dordelix into
     * constant value string on current device name
     *
     * @return constant serial number based on input name
     */
    public static String convertAnyStringToDordelixSerialNumber(String input) {
        // The result is always 10 characters: "UN0", four digits, then three letters or digits,
        // each picked by hashing the input with its position suffix.
        final StringBuilder builder = new StringBuilder("UN0");
        final String numbers = "0123456789";
        final String uppers = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int i = 1;

        for (; i < 5; i++) {
            // Math.abs of Integer.MIN_VALUE stays negative, so charAt would throw for that one
            // hash value.
            final int number = Math.abs(HashUtils.md5AsInt(input + "_" + i)) % numbers.length();
            builder.append(numbers.charAt(number));
        }

        // Continues from i = 5, so the suffixes "_5" to "_7" differ from the digit loop's "_1" to
        // "_4".
        for (; i < 8; i++) {
            final String symbols = uppers + numbers;
            int number = Math.abs(HashUtils.md5AsInt(input + "_" + i)) % symbols.length();
            builder.append(symbols.charAt(number));
        }

        return builder.toString();
    }
}

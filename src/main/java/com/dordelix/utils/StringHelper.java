/*
 * Static string utilities: joining a list, left-padding, a letter-or-digit check, truncation, and
 * regex cleanup of text such as decimal input or ASCII-only values. Each method works only on its
 * arguments and keeps no state between calls.
 */
package com.dordelix.utils;

import java.util.Iterator;
import java.util.List;

public final class StringHelper {

    private static final String REGEX_NON_DIGITS_COMMA_AND_MINUS_SIGN = "[^\\d-.]"; // replace everything except numbers, dash, point
    private static final String REGEX_NON_ASCII_0_128 = "[^\\x00-\\x7F]"; // replace only non-ascii

    /**
     * Each of these patterns, used with replaceAll and an empty replacement, keeps only 0 and 1 or
     * only uppercase hex digits. REGEX_REMOVE_0 deletes every '0'.
     */
    public static final String REGEX_ONLY_01      = "[^01]";                         // only 0 and 1           allowed
    public static final String REGEX_ONLY_NUMBERS_AND_ABCDEF  = "[^0123456789ABCDEF]"; // only 0...9 and ABCDEF allowed
    public static final String REGEX_REMOVE_0     = "0";

    private static final char POINT = '.';
    private static final char COMMA = ',';
    private static final String WHITESPACE = " ";
    private static final String EMPTY = "";

    private StringHelper() {
    }

    /**
     * A null list gives the text "null" and an empty list gives "". For example, ["a","b"] with ",
     * " gives "a, b".
     */
    public static String listToString(List<String> list, String delimiter) {
        if (list == null)
            return "null";
        Iterator<String> it = list.iterator();
        StringBuilder sb = new StringBuilder();
        if (it.hasNext()) {
            sb.append(it.next().toString());
            while (it.hasNext()) {
                sb.append(delimiter).append(it.next().toString());
            }
        }
        return sb.toString();
    }

    /**
     * Example: padStart("7", 3, '0') adds 3-1=2 pad characters in front, giving "007". Strings
     * already at least minLength come back unchanged.
     */
    public static String padStart(String string, int minLength, char padChar) {
        if (string.length() >= minLength) {
            return string;
        }
        StringBuilder sb = new StringBuilder(minLength);
        for (int i = string.length(); i < minLength; i++) {
            sb.append(padChar);
        }
        sb.append(string);
        return sb.toString();
    }

    /* String Format Common */
    public static synchronized boolean matchesLetterOrDigit(String stringToMatch) {
        // An empty string stays true. Character.isLetter also accepts non-ASCII letters, so "é1"
        // matches, while "a-b" fails at the dash.
        boolean result = true;
        for (int i = 0; i < stringToMatch.length(); i++) {
            char chr = stringToMatch.charAt(i);
            if (!(Character.isDigit(chr)) && !(Character.isLetter(chr))) {
                result = false;
                break;
            }
        } return result;
    }

    /**
     * Only the space character is removed, not tabs or newlines, so "é a" becomes "a".
     */
    public static String ASCII_128_NO_WHITESPACES(String stringToTrim) {
        return  stringToTrim
                .replaceAll(WHITESPACE, EMPTY)
                .replaceAll(REGEX_NON_ASCII_0_128, EMPTY);
    }

    public static String COMMA_TO_POINT(String stringToTrim) {
        return  stringToTrim.replace(COMMA, POINT);
    }

    /**
     * Commas are removed too, so "-12,5" becomes "-125". Running COMMA_TO_POINT first gives
     * "-12.5".
     */
    public static String DIGITS_COMMA_AND_MINUS_SIGN(String stringToTrim) {
        return  stringToTrim.replaceAll(REGEX_NON_DIGITS_COMMA_AND_MINUS_SIGN, EMPTY);
    }

    /**
     * For example, ("abcdef", 3) gives "abc"; shorter inputs are returned as they are.
     */
    public static String truncateToLength(String inputString, int length) {
        if (inputString.length() > length) {
            return inputString.substring(0, length);
        } else {
            return inputString;
        }
    }

}

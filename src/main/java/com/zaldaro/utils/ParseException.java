/*
 * Checked exception whose message says why frame validation or decoding failed.
 */
package com.zaldaro.utils;

public class ParseException extends Exception
{
    public ParseException(String m) {
        super(m);
    }
}

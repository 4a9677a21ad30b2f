/*
 * Defines byte codes for response types; the values skip 3 and 4.
 */
package com.zendeto.androidlelibrary.config;

public class HarborResponseTypes {
    public final static byte WhitelistDevices = 1;
    public final static byte Commands = 2;
    public final static byte Time = 5;
    public final static byte AndroidVersion = 6;
}

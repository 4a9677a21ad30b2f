/*
 * Hands out one shared device-name parser, creating the default implementation on the first
 * getInstance call and reusing it afterwards.
 */
package com.dordelix.scanner;

public class DordelixBleDeviceParserProvider
{
    private static DordelixBleDeviceParser sInstance;

    public static DordelixBleDeviceParser getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new DordelixBleDeviceParserDefault();
        }
        return sInstance;
    }
}

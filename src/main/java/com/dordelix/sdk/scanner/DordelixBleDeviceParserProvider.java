package com.dordelix.sdk.scanner;

/**
 * Holds the parser shared by the whole SDK, creating the default one lazily.
 */
public class DordelixBleDeviceParserProvider {

    private static DordelixBleDeviceParser sInstance;

    public static DordelixBleDeviceParser getInstance() {
        // Not synchronized; concurrent first calls may create more than one instance.
        if (sInstance == null) {
            sInstance = new DordelixBleDeviceParserDefault();
        }

        return sInstance;
    }

    /**
     * Use only with caution. It can affect how all the SDK works.
     * The SDK uses it internally and the custom parser can make some queries not working properly if an implementation is not good enough.
     *
     * @param sdkAware a new custom parser
     */
    public static void setCustomParser(final DordelixBleDeviceParser sdkAware) {
        // Passing null restores the default on the next getInstance call.
        sInstance = sdkAware;
    }
}

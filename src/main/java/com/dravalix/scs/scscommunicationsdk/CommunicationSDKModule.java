/*
 * Supplies the SDK's shared helper objects, building a new instance on each provider call. Only
 * the time checker needs the Android context captured by the constructor, which is why it alone is
 * not static.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.content.Context;

/**
 * Provides the SDK's shared objects to DaggerCommunicationSDKComponent.
 */
public final class CommunicationSDKModule {
    /**
     * Held for the module's lifetime and handed to each AutoTimeChecker it creates.
     */
    private final Context context;

    public CommunicationSDKModule(Context context) {
        this.context = context;
    }

    static CoolerRepository providesFileHelper() {
        return new CoolerRepository();
    }

    static CryptoUtils providesSecurityUtils() {
        return new CryptoUtils();
    }

    static ScannedBluetoothDeviceFactory providesScannedBluetoothDeviceFactory() {
        return new ScannedBluetoothDeviceFactory();
    }

    AutoTimeChecker providesTimeUtils() {
        return new AutoTimeChecker(context);
    }

    static CommandExecutors providesAppExecutors() {
        return new CommandExecutors();
    }

    static ConnectionSlotScheduler providesBleConnectionManager() {
        return new ConnectionSlotScheduler();
    }
}

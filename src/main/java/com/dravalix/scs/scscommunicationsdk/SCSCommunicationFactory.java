package com.dravalix.scs.scscommunicationsdk;

import android.content.Context;

public final class SCSCommunicationFactory {
    /**
     * Volatile so the double-checked lock below publishes a fully constructed instance to other
     * threads.
     */
    private static volatile SCSCommunicationImpl instance;

    private SCSCommunicationFactory() {}

    /**
     * Only the first successful call uses its arguments. Later calls return the existing instance
     * and ignore a different context, SDK key or timestamp. If construction throws, instance
     * stays null and the next call retries.
     */
    public static SCSCommunication create(Context context,
                                          String sdkKey,
                                          long applicationDataStartTimestamp) throws SCSException {
        if (instance == null) {
            synchronized (SCSCommunicationImpl.class) {
                if (instance == null) {
                    instance = new SCSCommunicationImpl(context,
                            DaggerCommunicationSDKComponent.builder()
                                    .communicationSDKModule(new CommunicationSDKModule(context))
                                    .build(), sdkKey, applicationDataStartTimestamp);
                }
            }
        }

        return instance;
    }
}

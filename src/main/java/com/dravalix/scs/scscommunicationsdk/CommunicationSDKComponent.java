package com.dravalix.scs.scscommunicationsdk;

/**
 * Injects the SDK's shared objects; DaggerCommunicationSDKComponent implements it.
 */
public interface CommunicationSDKComponent {

    void inject(CoolerClientBase coolerClient);

    void inject(CoolerImpl coolerImpl);
}

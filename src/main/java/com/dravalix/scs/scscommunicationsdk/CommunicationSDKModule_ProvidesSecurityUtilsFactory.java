/*
 * Supplies a CryptoUtils object to Dagger through a chain from get to provideInstance to the proxy
 * method, which calls the module's static providesSecurityUtils. Each call reaches the module
 * again unless a caching provider wraps this factory, as the component's DoubleCheck does.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesSecurityUtilsFactory implements Factory<CryptoUtils> {
    private final CommunicationSDKModule module;
    public CommunicationSDKModule_ProvidesSecurityUtilsFactory(CommunicationSDKModule module) {
        this.module = module;
    }

    @Override public CryptoUtils get() {
        return provideInstance(module);
    }

    public static CryptoUtils provideInstance(CommunicationSDKModule module) {
        return proxyProvidesSecurityUtils(module);
    }

    public static CommunicationSDKModule_ProvidesSecurityUtilsFactory create(CommunicationSDKModule module) {
        return new CommunicationSDKModule_ProvidesSecurityUtilsFactory(module);
    }

    public static CryptoUtils proxyProvidesSecurityUtils(CommunicationSDKModule instance) {
        // A null from the module fails here with a NullPointerException carrying this message, so
        // it never reaches an injected field.
        return Preconditions.checkNotNull(CommunicationSDKModule.providesSecurityUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Supplies an AutoTimeChecker to Dagger from the module stored at construction. get passes that
 * module through provideInstance to the proxy, which calls providesTimeUtils on it, so every call
 * reaches the module unless the factory is wrapped in a caching provider.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesTimeUtilsFactory implements Factory<AutoTimeChecker> {
    private final CommunicationSDKModule module;
    public CommunicationSDKModule_ProvidesTimeUtilsFactory(CommunicationSDKModule module) {
        this.module = module;
    }

    @Override public AutoTimeChecker get() {
        return provideInstance(module);
    }

    public static AutoTimeChecker provideInstance(CommunicationSDKModule module) {
        return proxyProvidesTimeUtils(module);
    }

    public static CommunicationSDKModule_ProvidesTimeUtilsFactory create(CommunicationSDKModule module) {
        return new CommunicationSDKModule_ProvidesTimeUtilsFactory(module);
    }

    public static AutoTimeChecker proxyProvidesTimeUtils(CommunicationSDKModule instance) {
        // A null from providesTimeUtils throws NullPointerException with this message here rather
        // than reaching an injection site.
        return Preconditions.checkNotNull(instance.providesTimeUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Supplies CoolerRepository for injection. get goes through provideInstance to the module's static
 * providesFileHelper on every call, with nothing cached in this class.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesFileHelperFactory implements Factory<CoolerRepository> {
  private final CommunicationSDKModule module;

  public CommunicationSDKModule_ProvidesFileHelperFactory(CommunicationSDKModule module) {
    this.module = module;
  }

  @Override
  public final CoolerRepository get() {
    return provideInstance(module);
  }

  public static CoolerRepository provideInstance(CommunicationSDKModule module) {
    return proxyProvidesFileHelper(module);
  }

  public static CommunicationSDKModule_ProvidesFileHelperFactory create(
      CommunicationSDKModule module) {
    return new CommunicationSDKModule_ProvidesFileHelperFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message if the module returns null.
   */
  public static CoolerRepository proxyProvidesFileHelper(CommunicationSDKModule instance) {
    return Preconditions.checkNotNull(CommunicationSDKModule.providesFileHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

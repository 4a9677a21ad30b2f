/*
 * Supplies CommandExecutors for injection. get goes through provideInstance to the module's static
 * providesAppExecutors, so each call returns whatever that method returns, with nothing cached
 * here.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesAppExecutorsFactory implements Factory<CommandExecutors> {
  private final CommunicationSDKModule module;

  public CommunicationSDKModule_ProvidesAppExecutorsFactory(CommunicationSDKModule module) {
    this.module = module;
  }

  @Override
  public final CommandExecutors get() {
    return provideInstance(module);
  }

  public static CommandExecutors provideInstance(CommunicationSDKModule module) {
    return proxyProvidesAppExecutors(module);
  }

  public static CommunicationSDKModule_ProvidesAppExecutorsFactory create(
      CommunicationSDKModule module) {
    return new CommunicationSDKModule_ProvidesAppExecutorsFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message when the module method returns
   * null.
   */
  public static CommandExecutors proxyProvidesAppExecutors(CommunicationSDKModule instance) {
    return Preconditions.checkNotNull(CommunicationSDKModule.providesAppExecutors(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

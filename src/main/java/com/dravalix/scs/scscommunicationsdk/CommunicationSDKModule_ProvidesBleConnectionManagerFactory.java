/*
 * Supplies ConnectionSlotScheduler for injection. get goes through provideInstance to the module's
 * static providesBleConnectionManager, with no caching in this class, so each call yields whatever
 * that method returns.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesBleConnectionManagerFactory implements Factory<ConnectionSlotScheduler> {
  private final CommunicationSDKModule module;

  public CommunicationSDKModule_ProvidesBleConnectionManagerFactory(CommunicationSDKModule module) {
    this.module = module;
  }

  @Override
  public final ConnectionSlotScheduler get() {
    return provideInstance(module);
  }

  public static ConnectionSlotScheduler provideInstance(CommunicationSDKModule module) {
    return proxyProvidesBleConnectionManager(module);
  }

  public static CommunicationSDKModule_ProvidesBleConnectionManagerFactory create(
      CommunicationSDKModule module) {
    return new CommunicationSDKModule_ProvidesBleConnectionManagerFactory(module);
  }

  /**
   * A null result fails here with NullPointerException carrying the message below.
   */
  public static ConnectionSlotScheduler proxyProvidesBleConnectionManager(
      CommunicationSDKModule instance) {
    return Preconditions.checkNotNull(CommunicationSDKModule.providesBleConnectionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

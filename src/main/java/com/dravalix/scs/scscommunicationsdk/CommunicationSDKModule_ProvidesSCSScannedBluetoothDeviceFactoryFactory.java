/*
 * Supplies ScannedBluetoothDeviceFactory for injection. get goes through provideInstance to the
 * module's static providesScannedBluetoothDeviceFactory on every call. This class caches nothing,
 * so repeated calls return whatever that method returns each time.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationSDKModule_ProvidesSCSScannedBluetoothDeviceFactoryFactory implements Factory<ScannedBluetoothDeviceFactory> {
  private final CommunicationSDKModule module;

  public CommunicationSDKModule_ProvidesSCSScannedBluetoothDeviceFactoryFactory(
      CommunicationSDKModule module) {
    this.module = module;
  }

  @Override
  public final ScannedBluetoothDeviceFactory get() {
    return provideInstance(module);
  }

  public static ScannedBluetoothDeviceFactory provideInstance(CommunicationSDKModule module) {
    return proxyProvidesSCSScannedBluetoothDeviceFactory(module);
  }

  public static CommunicationSDKModule_ProvidesSCSScannedBluetoothDeviceFactoryFactory create(
      CommunicationSDKModule module) {
    return new CommunicationSDKModule_ProvidesSCSScannedBluetoothDeviceFactoryFactory(module);
  }

  /**
   * A null result fails here with NullPointerException carrying the message below.
   */
  public static ScannedBluetoothDeviceFactory proxyProvidesSCSScannedBluetoothDeviceFactory(
      CommunicationSDKModule instance) {
    return Preconditions.checkNotNull(CommunicationSDKModule.providesScannedBluetoothDeviceFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

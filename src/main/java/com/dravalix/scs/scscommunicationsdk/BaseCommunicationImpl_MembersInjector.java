/*
 * Fills five fields of a CoolerClientBase with objects taken from Dagger providers. injectMembers
 * asks each provider for one instance and passes it to a static setter. Each setter casts both the
 * target and the value before assigning the field. Field names differ from provider names: the
 * CryptoUtils lands in signatureVerifier, the ScannedBluetoothDeviceFactory in
 * scannedBluetoothDeviceFactory, the AutoTimeChecker in autoTimeChecker and the CommandExecutors
 * in commandExecutors.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCommunicationImpl_MembersInjector implements MembersInjector<CoolerClientBase> {
  /**
   * Providers are kept rather than instances, so every injectMembers call asks them again. Whether
   * two targets share one object depends on how each provider is scoped.
   */
  private final Provider<CoolerRepository> fileHelperProvider;

  private final Provider<CryptoUtils> securityUtilsProvider;

  private final Provider<ScannedBluetoothDeviceFactory> bluetoothDeviceFactoryProvider;

  private final Provider<AutoTimeChecker> timeUtilsProvider;

  private final Provider<CommandExecutors> appExecutorsProvider;

  public BaseCommunicationImpl_MembersInjector(Provider<CoolerRepository> fileHelperProvider,
      Provider<CryptoUtils> securityUtilsProvider,
      Provider<ScannedBluetoothDeviceFactory> bluetoothDeviceFactoryProvider,
      Provider<AutoTimeChecker> timeUtilsProvider,
      Provider<CommandExecutors> appExecutorsProvider) {
    this.fileHelperProvider = fileHelperProvider;
    this.securityUtilsProvider = securityUtilsProvider;
    this.bluetoothDeviceFactoryProvider = bluetoothDeviceFactoryProvider;
    this.timeUtilsProvider = timeUtilsProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  /**
   * Does the same as the constructor, but returns the interface type.
   */
  public static MembersInjector<CoolerClientBase> create(
      Provider<CoolerRepository> fileHelperProvider,
      Provider<CryptoUtils> securityUtilsProvider,
      Provider<ScannedBluetoothDeviceFactory> bluetoothDeviceFactoryProvider,
      Provider<AutoTimeChecker> timeUtilsProvider,
      Provider<CommandExecutors> appExecutorsProvider) {
    return new BaseCommunicationImpl_MembersInjector(fileHelperProvider, securityUtilsProvider, bluetoothDeviceFactoryProvider, timeUtilsProvider, appExecutorsProvider);
  }

  @Override
  public final void injectMembers(CoolerClientBase instance) {
    injectFileHelper(instance, fileHelperProvider.get());
    injectSecurityUtils(instance, securityUtilsProvider.get());
    injectScannedBluetoothDeviceFactory(instance, bluetoothDeviceFactoryProvider.get());
    injectTimeUtils(instance, timeUtilsProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  /**
   * Both arguments are cast, so anything other than a CoolerClientBase and a CoolerRepository
   * fails with ClassCastException. The value goes into the coolerRepository field.
   */
  public static void injectFileHelper(Object instance, Object fileHelper) {
    ((CoolerClientBase) instance).coolerRepository = (CoolerRepository) fileHelper;
  }

  public static void injectSecurityUtils(Object instance, Object securityUtils) {
    ((CoolerClientBase) instance).signatureVerifier = (CryptoUtils) securityUtils;
  }

  public static void injectScannedBluetoothDeviceFactory(Object instance,
      Object bluetoothDeviceFactory) {
    ((CoolerClientBase) instance).scannedBluetoothDeviceFactory = (ScannedBluetoothDeviceFactory) bluetoothDeviceFactory;
  }

  public static void injectTimeUtils(Object instance, Object timeUtils) {
    ((CoolerClientBase) instance).autoTimeChecker = (AutoTimeChecker) timeUtils;
  }

  public static void injectAppExecutors(Object instance, Object appExecutors) {
    ((CoolerClientBase) instance).commandExecutors = (CommandExecutors) appExecutors;
  }
}

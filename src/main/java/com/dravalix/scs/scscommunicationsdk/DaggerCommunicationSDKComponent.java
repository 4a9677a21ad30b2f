/*
 * Builds the SDK's object graph from one CommunicationSDKModule and injects its values into client
 * objects. The Builder requires a module, and the private constructor runs initialize once,
 * wrapping each module factory in a DoubleCheck provider. The two inject methods then copy the
 * cached values into a CoolerClientBase or a CoolerImpl through the static setters of their
 * members injectors. Because every provider caches, all objects injected by one component share
 * the same repository, crypto utilities and other instances.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommunicationSDKComponent implements CommunicationSDKComponent {
    private Provider<CoolerRepository> fileHelper;
    private Provider<CryptoUtils> securityUtils;
    private Provider<ScannedBluetoothDeviceFactory>
            scannedBluetoothDeviceFactory;
    private Provider<AutoTimeChecker> timeUtils;
    private Provider<CommandExecutors> appExecutors;
    private Provider<ConnectionSlotScheduler> bleConnectionManager;

    private DaggerCommunicationSDKComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(Builder builder) {
        // With DoubleCheck, the first get calls the module and later gets return that same object;
        // locking ensures that concurrent first calls still produce one instance.
        this.fileHelper =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesFileHelperFactory.create(builder.module));
        this.securityUtils =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesSecurityUtilsFactory.create(builder.module));
        this.scannedBluetoothDeviceFactory =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesSCSScannedBluetoothDeviceFactoryFactory
                                .create(builder.module));
        this.timeUtils =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesTimeUtilsFactory.create(builder.module));
        this.appExecutors =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesAppExecutorsFactory.create(builder.module));
        this.bleConnectionManager =
                DoubleCheck.provider(
                        CommunicationSDKModule_ProvidesBleConnectionManagerFactory.create(
                                builder.module));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sets five fields through the base-class injector, and bleConnectionManager is injected only
     * into CoolerImpl. On the first injection, the order of the get calls decides which module
     * methods run first.
     */
    @Override
    public void inject(CoolerClientBase coolerClient) {
        BaseCommunicationImpl_MembersInjector.
                injectFileHelper(coolerClient, fileHelper.get());
        BaseCommunicationImpl_MembersInjector.
                injectSecurityUtils(coolerClient, securityUtils.get());
        BaseCommunicationImpl_MembersInjector.
                injectScannedBluetoothDeviceFactory(coolerClient, scannedBluetoothDeviceFactory.get());
        BaseCommunicationImpl_MembersInjector.
                injectTimeUtils(coolerClient, timeUtils.get());
        BaseCommunicationImpl_MembersInjector.
                injectAppExecutors(coolerClient, appExecutors.get());
    }

    /**
     * Reuses the cached repository and crypto utilities, so a CoolerImpl shares those instances
     * with any client injected by this component.
     */
    @Override
    public void inject(CoolerImpl coolerImpl) {
        CoolerImpl_MembersInjector.
                injectFileHelper(coolerImpl, fileHelper.get());
        CoolerImpl_MembersInjector.
                injectSecurityUtils(coolerImpl, securityUtils.get());
        CoolerImpl_MembersInjector.
                injectBleConnectionManager(coolerImpl, bleConnectionManager.get());
    }

    public static final class Builder {
        private com.dravalix.scs.scscommunicationsdk.CommunicationSDKModule module;

        private Builder() {
        }

        public CommunicationSDKComponent build() {
            // build fails with IllegalStateException naming the module class when
            // communicationSDKModule was never called.
            if (module == null) {
                throw new IllegalStateException(
                        com.dravalix.scs.scscommunicationsdk.CommunicationSDKModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerCommunicationSDKComponent(this);
        }

        public Builder communicationSDKModule(com.dravalix.scs.scscommunicationsdk.CommunicationSDKModule module) {
            // A null module is rejected here with NullPointerException, so the check in build only
            // catches a module that was never set.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}

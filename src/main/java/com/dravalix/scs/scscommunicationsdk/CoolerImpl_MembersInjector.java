/*
 * Fills the three dependency fields of an already constructed CoolerImpl. injectMembers takes one
 * value from each stored Provider and hands it to a static setter that writes the matching field.
 * DaggerCommunicationSDKComponent.inject also calls these static setters directly, without
 * creating this object or using its providers.
 */
package com.dravalix.scs.scscommunicationsdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoolerImpl_MembersInjector implements MembersInjector<CoolerImpl> {
    /**
     * Field names differ from the targets they fill: this provider feeds
     * CoolerImpl.coolerRepository.
     */
    private final Provider<CoolerRepository> fileHelper;
    private final Provider<CryptoUtils> securityUtils;
    private final Provider<ConnectionSlotScheduler> bleConnectionManager;

    public CoolerImpl_MembersInjector(Provider<CoolerRepository> fileHelper,
                                      Provider<CryptoUtils> securityUtils,
                                      Provider<ConnectionSlotScheduler> bleConnectionManager) {
        this.fileHelper = fileHelper;
        this.securityUtils = securityUtils;
        this.bleConnectionManager = bleConnectionManager;
    }

    public static MembersInjector<CoolerImpl> create(Provider<CoolerRepository> fileHelperProvider,
                                                     Provider<CryptoUtils> securityUtilsProvider,
                                                     Provider<ConnectionSlotScheduler> bleConnectionManagerProvider) {
        return new CoolerImpl_MembersInjector(fileHelperProvider, securityUtilsProvider, bleConnectionManagerProvider);
    }

    @Override public void injectMembers(CoolerImpl instance) {
        // Fields are set in a fixed order: repository, crypto utilities, then slot scheduler. If a
        // later Provider.get throws, the earlier fields stay set.
        injectFileHelper(instance, fileHelper.get());
        injectSecurityUtils(instance, securityUtils.get());
        injectBleConnectionManager(instance, bleConnectionManager.get());
    }

    /**
     * Parameters are typed as Object and cast, so a wrong argument type fails with
     * ClassCastException at run time rather than at compile time.
     */
    public static void injectFileHelper(Object instance, Object fileHelper) {
        ((CoolerImpl) instance).coolerRepository = (CoolerRepository) fileHelper;
    }

    public static void injectSecurityUtils(Object instance, Object securityUtils) {
        ((CoolerImpl) instance).cryptoUtils = (CryptoUtils) securityUtils;
    }

    public static void injectBleConnectionManager(Object instance, Object bleConnectionManager) {
        ((CoolerImpl) instance).slotScheduler = (ConnectionSlotScheduler) bleConnectionManager;
    }
}

package com.zendeto.androidlelibrary.ble;

/**
 * Which devices a scan reports. LeScanParser switches on it to decide whether an advertisement is
 * kept: all devices, production or DFU devices, whitelisted ones, or the devices of one type that
 * are waiting to be installed (the *Installation types need an UnassignedDevice row).
 */
public enum ScanType {
    All,
    SollatekFDEOnlyDevices,
    Production,
    DfuDevices,
    WhitelistDevices,
    SmartTagInstallation,
    SmartTagAONInstallation,
    TemperatureTrackerInstallation,
    TemperatureGatewayInstallation,
    SmartHubBat,
    SingleCamAONREInstallation,
    SingleCamAONRE,
    SmartTagAON,
    SmartTrackAONInstallation,
    SmartTrackAON4GInstallation,
    GMC4Installation,
    GMC4V2Installation,
    FDEInstallation,
    FDEx2V2Installation,
    PencilVisionAssociation,
    SingleCamVisionAssociation,
    ImberaInstallation,
    JEAInstallation,
    FFXInstallation,
    FFXV2Installation,
    FFMBInstallation,
    FFM2BBInstallation,
    FFXYV2Installation,
    FFXYInstallation,
    GBR1Installation,
    GBR3Installation,
    GBR4Installation,
    SmartAndDFUDevice,
    SmartVisionInstallation,
    IceCamVisionInstallation,
    IceCam_AON,
    SollatekDevices,
    SmartHubInstallation,
    SmartBeaconInstallation,
    SmartTAG3G,
    SmartDevices,
    NewDevices,
    StockSensorDevices,
    CoolerVendingOnly
}

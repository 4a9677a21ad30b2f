/*
 * Read-only accessors for a beacon configuration: cooler and asset names, UUID with major and
 * minor numbers, Eddystone namespace, instance and URL, plus advertising interval, flags, transmit
 * power and rotation interval.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSBeaconConfiguration {
    String getSCSCoolerName();

    String getBottlerAssetName();

    String getBeaconUuid();

    int getBeaconMajor();

    int getBeaconMinor();

    String getBeaconEddystoneNamespace();

    String getBeaconEddystoneInstance();

    String getBeaconEddystoneUrl();

    int getBeaconAdvInterval();

    int getBeaconFlags();

    byte getBeaconTxPower();

    int getBeaconRotationInterval();

    @Override
    String toString();
}

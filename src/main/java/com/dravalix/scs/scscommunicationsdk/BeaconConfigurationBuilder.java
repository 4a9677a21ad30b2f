/*
 * Holds beacon settings as mutable fields for a configuration to read back later. The UUID is
 * fixed at construction. Each setter stores one value and returns this so calls can be chained,
 * and the getters return the values unchanged. Any field that is never set keeps its Java default:
 * null for strings and zero for numbers.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Collects the beacon values read from a cooler for BeaconConfigurationImpl.
 */
final class BeaconConfigurationBuilder {
    /**
     * Final, and the only field with no setter; every other value can be replaced any number of
     * times, with the last call winning.
     */
    private final String uuid;
    private String coolerName;
    private String assetName;
    private int major;
    private int minor;
    private int flags;
    private byte txPower;
    private int interval;
    private int altInterval;
    private String namespace;
    private String instance;
    private String hexId;

    BeaconConfigurationBuilder(String uuid) {
        this.uuid = uuid;
    }

    String getBeaconUuid() {
        return uuid;
    }

    BeaconConfigurationBuilder setCoolerName(String coolerName) {
        this.coolerName = coolerName;
        return this;
    }

    String getSCSCoolerName() {
        return coolerName;
    }

    BeaconConfigurationBuilder setAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }

    String getBottlerAssetName() {
        return assetName;
    }

    BeaconConfigurationBuilder setMajor(int major) {
        this.major = major;
        return this;
    }

    int getBeaconMajor() {
        return major;
    }

    BeaconConfigurationBuilder setMinor(int minor) {
        this.minor = minor;
        return this;
    }

    int getBeaconMinor() {
        return minor;
    }

    BeaconConfigurationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    int getBeaconFlags() {
        return flags;
    }

    /**
     * Stored as a signed byte, so only -128 to 127 fit; an int narrowed by the caller keeps just
     * its low 8 bits.
     */
    BeaconConfigurationBuilder setTxPower(byte txPower) {
        this.txPower = txPower;
        return this;
    }

    byte getBeaconTxPower() {
        return txPower;
    }

    BeaconConfigurationBuilder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    int getBeaconAdvInterval() {
        return interval;
    }

    /**
     * Read back through getBeaconRotationInterval, not through a getter named after this setter.
     */
    BeaconConfigurationBuilder setAltInterval(int altInterval) {
        this.altInterval = altInterval;
        return this;
    }

    int getBeaconRotationInterval() {
        return altInterval;
    }

    BeaconConfigurationBuilder setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    String getBeaconEddystoneNamespace() {
        return namespace;
    }

    BeaconConfigurationBuilder setInstance(String instance) {
        this.instance = instance;
        return this;
    }

    String getBeaconEddystoneInstance() {
        return instance;
    }

    /**
     * The stored hex id is exactly what getBeaconEddystoneUrl returns, with no conversion in
     * between.
     */
    BeaconConfigurationBuilder setHexId(String hexId) {
        this.hexId = hexId;
        return this;
    }

    String getBeaconEddystoneUrl() {
        return hexId;
    }
}

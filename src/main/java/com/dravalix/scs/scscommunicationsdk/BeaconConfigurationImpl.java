/*
 * Holds one beacon's settings as an immutable value: the constructor copies every value out of a
 * BeaconConfigurationBuilder once, and the SCSBeaconConfiguration getters return those copies
 * unchanged. Later changes to the builder do not reach an instance that is already built. The
 * values cover the cooler and bottler asset names, the iBeacon identifiers, radio timing and
 * power, and the Eddystone identifiers. toString prints all of them, one per line.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Internal representation of beacon data.
 */
final class BeaconConfigurationImpl implements SCSBeaconConfiguration {
    private final String coolerName;
    private final String bottlerAssetName;
    private final String beaconUuid;
    private final int beaconMajor;
    private final int beaconMinor;
    private final int beaconFlags;
    /**
     * Kept as a byte, so the stored power is whatever the builder returns, within -128 to 127.
     * Nothing here checks the range.
     */
    private final byte beaconTxPower;
    private final int beaconAdvInterval;
    private final int beaconRotationInterval;
    private final String beaconEddystoneNamespace;
    private final String beaconEddystoneInstance;
    private final String beaconEddystoneUrl;

    /**
     * Package-private, so only code in this package can build instances from a builder. Each
     * builder getter is called exactly once and nothing is validated, so a null string is stored
     * as null.
     */
    BeaconConfigurationImpl(BeaconConfigurationBuilder builder) {
        coolerName = builder.getSCSCoolerName();
        bottlerAssetName = builder.getBottlerAssetName();
        beaconUuid = builder.getBeaconUuid();
        beaconMajor = builder.getBeaconMajor();
        beaconMinor = builder.getBeaconMinor();
        beaconFlags = builder.getBeaconFlags();
        beaconTxPower = builder.getBeaconTxPower();
        beaconAdvInterval = builder.getBeaconAdvInterval();
        beaconRotationInterval = builder.getBeaconRotationInterval();
        beaconEddystoneNamespace = builder.getBeaconEddystoneNamespace();
        beaconEddystoneInstance = builder.getBeaconEddystoneInstance();
        beaconEddystoneUrl = builder.getBeaconEddystoneUrl();
    }

    @Override
    public final String getSCSCoolerName() {
        return coolerName;
    }

    /**
     * The Bottler Asset Name for the beacon.
     */
    @Override
    public final String getBottlerAssetName() {
        return bottlerAssetName;
    }

    /**
     * A UUID for an IBeacon beacon.
     */
    @Override
    public final String getBeaconUuid() {
        return beaconUuid;
    }

    @Override
    public final int getBeaconMajor() {
        return beaconMajor;
    }

    @Override
    public final int getBeaconMinor() {
        return beaconMinor;
    }

    @Override
    public final int getBeaconFlags() {
        return beaconFlags;
    }

    @Override
    public final byte getBeaconTxPower() {
        return beaconTxPower;
    }

    @Override
    public final int getBeaconAdvInterval() {
        return beaconAdvInterval;
    }

    @Override
    public final int getBeaconRotationInterval() {
        return beaconRotationInterval;
    }

    @Override
    public final String getBeaconEddystoneNamespace() {
        return beaconEddystoneNamespace;
    }

    @Override
    public final String getBeaconEddystoneInstance() {
        return beaconEddystoneInstance;
    }

    @Override
    public final String getBeaconEddystoneUrl() {
        return beaconEddystoneUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Read from the runtime on every call, so the separator between entries follows the
        // platform instead of being one fixed character.
        String newLine = System.getProperty("line.separator");
        // Plain concatenation prints a null string field as the text null instead of failing. The
        // order here is not the field order: the UUID comes first, ahead of the names.
        return "Beacon Uuid=" + this.getBeaconUuid() + 
                newLine + "Cooler Namer=" + this.getSCSCoolerName() + 
                newLine + "Bottler Asset Name=" + this.getBottlerAssetName() + 
                newLine + "Beacon Major=" + this.getBeaconMajor() +  
                newLine + "Beacon Minor=" + this.getBeaconMinor() +  
                newLine + "Beacon Flags=" + this.getBeaconFlags() +  
                newLine + "Beacon Tx Power=" + this.getBeaconTxPower() +  
                newLine + "Beacon Advertising Interval=" + this.getBeaconAdvInterval() +
                newLine + "Beacon Rotation Interval=" + this.getBeaconRotationInterval() +
                newLine + "Beacon Eddystone Namespace=" + this.getBeaconEddystoneNamespace() +
                newLine + "Beacon Eddystone Instance=" + this.getBeaconEddystoneInstance() +
                newLine + "Beacon Eddystone Url=" + this.getBeaconEddystoneUrl();
    }
}

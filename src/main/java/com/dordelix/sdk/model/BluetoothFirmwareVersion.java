package com.dordelix.sdk.model;

import org.parceler.Parcel;

/**
 * Bean serialization means the generated wrapper goes through the getters and setters rather than
 * the fields.
 */
@Parcel(Parcel.Serialization.BEAN)
public class BluetoothFirmwareVersion {
    private int mLmpPalVersion;
    private int mLmpPalSubVersion;

    public int getLmpPalVersion() {
        return mLmpPalVersion;
    }

    public void setLmpPalVersion(int lmpPalVersionInt) {
        this.mLmpPalVersion = lmpPalVersionInt;
    }

    public int getLmpPalSubVersion() {
        return mLmpPalSubVersion;
    }

    public void setLmpPalSubVersion(int lmpPalSubVersionInt) {
        this.mLmpPalSubVersion = lmpPalSubVersionInt;
    }

    @Override
    public String toString() {
        // Both parts print in hex, and every '0' character is removed from the sub-version, not
        // just leading ones; for example, version 6 and sub-version 0x2010 give "6.21".
        return Integer.toHexString(mLmpPalVersion) + "." + Integer.toHexString(mLmpPalSubVersion).replaceAll("0", "");
    }
}

/*
 * Holds two int version numbers, exposed as a bean through getters and setters for Parceler, and
 * prints them as a dotted hex string.
 */
package com.dordelix.model;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class BluetoothFirmwareVersion {
    private int mLmpPalVersion;
    private int mLmpPalSubVersion;

    public int getLmpPalVersion() {
        return mLmpPalVersion;
    }

    public void setLmpPalVersion(int mLmpPalVersion) {
        this.mLmpPalVersion = mLmpPalVersion;
    }

    public int getLmpPalSubVersion() {
        return mLmpPalSubVersion;
    }

    public void setLmpPalSubVersion(int mLmpPalSubVersion) {
        this.mLmpPalSubVersion = mLmpPalSubVersion;
    }

    @Override
    public String toString() {
        // Every '0' character is stripped from the hex sub-version, including zeros inside it:
        // version 6 with sub-version 0x105 prints "6.15", and sub-version 0 prints "6.".
        return Integer.toHexString(mLmpPalVersion) + "." + Integer.toHexString(mLmpPalSubVersion).replaceAll("0" ,"");
    }

}

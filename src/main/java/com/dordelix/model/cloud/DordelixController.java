/*
 * Describes a controller device for JSON through Jackson and for Parcels through Parceler bean
 * access. Each field maps to a capitalised JSON name, and the DordelixIdentifier is kept off JSON
 * except for its name, which appears as the derived SerialNumber. Identity for equals and hashCode
 * is the serial number plus firmware version only, so the asset, client, type and location values
 * do not affect equality.
 */
package com.dordelix.model.cloud;

import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.ObjectHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DordelixController {

    @JsonProperty("CustomerAssetId")
    private String mCustomerAssetId;
    @JsonProperty("SmartDeviceTypeId")
    private int mSmartDeviceTypeId;
    @JsonProperty("DeviceType")
    private String mDeviceType;
    @JsonProperty("ClientId")
    private String mClientId;
    /**
     * Latitude and longitude default to the text "0.0", not numbers, until a setter replaces them.
     */
    @JsonProperty("Latitude")
    private String mLatitude = "0.0";
    @JsonProperty("Longitude")
    private String mLongitude = "0.0";
    @JsonProperty("FirmwareVersion")
    private String mFirmwareVersion;
    private DordelixIdentifier mDordelixIdentifier;

    @JsonIgnore
    public void setDordelixIdentifier(DordelixIdentifier dordelixIdentifier) {
        this.mDordelixIdentifier = dordelixIdentifier;
    }

    /**
     * SerialNumber is computed on each call rather than stored: it is the identifier's name, or ""
     * when no identifier is set.
     */
    @JsonProperty("SerialNumber")
    public String getSerialNumber() {
        if (mDordelixIdentifier != null) {
            return this.mDordelixIdentifier.getName();
        }
        return "";
    }
    @JsonIgnore
    public DordelixIdentifier getDordelixIdentifier() {
        return mDordelixIdentifier;
    }

    /**
     * @return the mFirmwareVersion
     */
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    /**
     * @param mFirmwareVersion the mFirmwareVersion to set
     */
    public void setFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }



    /**
     * @return the mCustomerAssetId
     */
    public String getCustomerAssetId() {
        return mCustomerAssetId;
    }
    /**
     * @param customerAssetId the mCustomerAssetId to set
     */
    public void setCustomerAssetId(String customerAssetId) {
        this.mCustomerAssetId = customerAssetId;
    }
    /**
     * @return the mClientId
     */
    public String getClientId() {
        return mClientId;
    }
    /**
     * @param clientId the mClientId to set
     */
    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }
    /**
     * @return the mLatitude
     */
    public String getLatitude() {
        return mLatitude;
    }
    /**
     * @param latitude the mLatitude to set
     */
    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }
    /**
     * @return the mLongitude
     */
    public String getLongitude() {
        return mLongitude;
    }
    /**
     * @param longitude the mLongitude to set
     */
    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }
    /**
     * @return the smartDeviceTypeId
     */
    public int getSmartDeviceTypeId() {
        return mSmartDeviceTypeId;
    }
    /**
     * @param smartDeviceTypeId the mSmartDeviceTypeId to set
     */
    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.mSmartDeviceTypeId = smartDeviceTypeId;
    }
    public String getDeviceType() {
        return this.mDeviceType;
    }
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two values as equals, so equal controllers hash alike; changing
        // the identifier or firmware version after use as a map key or set element changes the
        // hash.
        return ObjectHelper.hashCode(this.getSerialNumber(), this.mFirmwareVersion);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        // Comparing exact classes means a subclass instance is never equal to a plain
        // DordelixController, even with matching values.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final DordelixController other = (DordelixController) obj;

        // Two controllers with serial "A1" and firmware "2.0" are equal even if their asset ids
        // differ, and two controllers with no identifier both have serial "", so they are equal
        // whenever their firmware versions match.
        return (ObjectHelper.equals(this.getSerialNumber(), other.getSerialNumber()) && ObjectHelper.equals(this.mFirmwareVersion, other.mFirmwareVersion));
    }
}

/*
 * Describes a controller as a model carried both as JSON, through Jackson names on four fields,
 * and as a Parcel, through Parceler bean access. The DordelixIdentifier is attached separately,
 * and its accessors are excluded from JSON. Equality and hashing use only the serial number taken
 * from that identifier and the firmware version.
 */
package com.dordelix.sdk.model.cloud;

import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.ObjectHelper;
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

    @JsonProperty("FirmwareVersion")
    private String mFirmwareVersion;

    /**
     * Has no JSON name, and its accessors are marked to be ignored by Jackson, so it has to be set
     * in code after the other fields are mapped.
     */
    private DordelixIdentifier mDordelixIdentifier;

    @JsonIgnore
    public void setDordelixIdentifier(DordelixIdentifier dordelixIdentifier) {
        mDordelixIdentifier = dordelixIdentifier;
    }

    @JsonIgnore
    public DordelixIdentifier getDordelixIdentifier() {
        return mDordelixIdentifier;
    }

    /**
     * Falls back to an empty string when no identifier is attached, so callers and equals never
     * see null from here.
     */
    public String getSerialNumber() {
        return mDordelixIdentifier != null ? mDordelixIdentifier.getName() : "";
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public String getCustomerAssetId() {
        return mCustomerAssetId;
    }

    public void setCustomerAssetId(String customerAssetId) {
        mCustomerAssetId = customerAssetId;
    }

    public int getSmartDeviceTypeId() {
        return mSmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.mSmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal controllers always hash alike.
        return ObjectHelper.hashCode(getSerialNumber(), mFirmwareVersion);
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        // Exact class match, so a subclass instance is never equal to a plain DordelixController.
        if (getClass() != o.getClass()) return false;
        DordelixController dordelixController = (DordelixController) o;
        // Asset id, device type and type id play no part; two controllers without an identifier
        // and with the same firmware version are equal, since both serial numbers are "".
        return ObjectHelper.equals(this.getSerialNumber(), dordelixController.getSerialNumber())
            && ObjectHelper.equals(this.mFirmwareVersion, dordelixController.mFirmwareVersion);
    }
}

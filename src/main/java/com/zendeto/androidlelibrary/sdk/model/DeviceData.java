/*
 * Server-supplied record for one smart device, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Parcelling writes and reads six fields in one fixed order: serial,
 * associated cooler serial, error type, hub flag, default password and device type id. The only
 * other logic is isAvailableForAssociation, which reads the error type.
 */
package com.zendeto.androidlelibrary.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData implements Parcelable {
    /**
     * Android looks up this public static CREATOR by name to rebuild instances; newArray returns
     * an array of nulls for the caller to fill.
     */
    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
    @Expose
    @SerializedName("DeviceSerialNumber")
    private String deviceSerialNumber;
    @Expose
    @SerializedName("AssociatedCoolerSerialNumber")
    private String associatedCoolerSerialNumber;
    @Expose
    @SerializedName("ErrorType")
    private int errorType = -1;
    @Expose
    @SerializedName("IsHub")
    private boolean isHub;
    @Expose
    @SerializedName("DefaultPassword")
    private String defaultPassword;
    @Expose
    @SerializedName("SmartDeviceTypeId")
    private int smartDeviceTypeId;

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field in one method
     * without the other shifts every later read.
     */
    protected DeviceData(Parcel in) {
        deviceSerialNumber = in.readString();
        associatedCoolerSerialNumber = in.readString();
        errorType = in.readInt();
        // The flag travels as one byte, and any nonzero value reads back as true.
        isHub = in.readByte() != 0;
        defaultPassword = in.readString();
        smartDeviceTypeId = in.readInt();
    }

    public boolean isHub() {
        return isHub;
    }

    public void setHub(boolean hub) {
        isHub = hub;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getAssociatedCoolerSerialNumber() {
        return associatedCoolerSerialNumber;
    }

    public void setAssociatedCoolerSerialNumber(String associatedCoolerSerialNumber) {
        this.associatedCoolerSerialNumber = associatedCoolerSerialNumber;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * True only when errorType is exactly 12; every other value, including -1, gives false.
     */
    public boolean isAvailableForAssociation() {
        return errorType == 12;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerialNumber);
        dest.writeString(associatedCoolerSerialNumber);
        dest.writeInt(errorType);
        dest.writeByte((byte) (isHub ? 1 : 0));
        dest.writeString(defaultPassword);
        dest.writeInt(smartDeviceTypeId);
    }
}

/*
 * Carries a device record from JSON (device serial, associated cooler serial, error type, hub
 * flag, default password, device type id) and passes it between Android components as a
 * Parcelable. Gson fills the fields through their @SerializedName keys. The Parcel constructor and
 * writeToParcel copy the same six fields in one fixed order, and CREATOR is what Android calls to
 * rebuild an instance from a Parcel.
 */
package com.zendeto.androidlelibrary.stock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData implements Parcelable {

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
    private boolean isHub ;

    @Expose
    @SerializedName("DefaultPassword")
    private String defaultPassword;

    @Expose
    @SerializedName("SmartDeviceTypeId")
    private int smartDeviceTypeId;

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
     * True only when errorType is exactly 12; the default -1 and every other value give false.
     */
    public boolean isAvailableForAssociation() {
        return errorType == 12;
    }


    /**
     * Reads must follow writeToParcel's order exactly: string, string, int, byte, string, int.
     * Reordering or adding a field on one side only shifts every later value into the wrong field.
     */
    protected DeviceData(Parcel in) {
        deviceSerialNumber = in.readString();
        associatedCoolerSerialNumber = in.readString();
        errorType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching how writeToParcel
        // encodes it.
        isHub = in.readByte() != 0;

        defaultPassword = in.readString();
        smartDeviceTypeId = in.readInt();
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

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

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
}

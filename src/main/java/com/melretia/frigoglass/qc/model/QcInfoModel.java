/*
 * Holds one quality-check record as plain getters and setters whose JSON keys come from the
 * `SerializedName` annotations, for Gson to fill or write. `Expose` only matters when Gson is
 * built to exclude fields without it.
 */
package com.melretia.frigoglass.qc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QcInfoModel {
    @SerializedName("AssetSerialNumber")
    @Expose
    private String assetSerialNumber;
    @SerializedName("DeviceSerialNumber")
    @Expose
    private String deviceSerialNumber;
    @SerializedName("AssociatedCoolerSerialNumber")
    @Expose
    private String associatedCoolerSerialNumber;
    @SerializedName("AssociatedSmartDeviceSerialNumber")
    @Expose
    private String associatedSmartDeviceSerialNumber;
    /**
     * `Integer` rather than `int`, so a record with no ErrorType key leaves this null instead of
     * 0; callers that unbox it must handle null.
     */
    @SerializedName("ErrorType")
    @Expose
    private Integer errorType;
    /**
     * Stored as the raw string from JSON, with no parsing or validation here.
     */
    @SerializedName("ColorCode")
    @Expose
    private String colorCode;

    public QcInfoModel() {
    }

    public String getAssetSerialNumber() {
        return assetSerialNumber;
    }

    public void setAssetSerialNumber(String assetSerialNumber) {
        this.assetSerialNumber = assetSerialNumber;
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

    public String getAssociatedSmartDeviceSerialNumber() {
        return associatedSmartDeviceSerialNumber;
    }

    public void setAssociatedSmartDeviceSerialNumber(String associatedSmartDeviceSerialNumber) {
        this.associatedSmartDeviceSerialNumber = associatedSmartDeviceSerialNumber;
    }

    public Integer getErrorType() {
        return errorType;
    }

    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

}

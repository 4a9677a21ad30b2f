/*
 * Holds the outcome of a device check and passes it between Android components as a Parcelable.
 * Fields default to false, 0 or empty strings. The Parcel constructor reads them back in the same
 * order writeToParcel writes them: valid, id, client code, status, commissioned, type id,
 * generation.
 */
package com.dordelix.clienttype.dordelix.check;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DordelixDeviceModel implements Parcelable {

    private boolean isValid = false;
    private String dordelixId = "";
    private String dordelixClientCode = "";
    private String status = "";
    private boolean isCommissioned = false;
    private int smartDeviceTypeId = 0;
    private String controllerGeneration = "";

    public DordelixDeviceModel() {
    }

    public boolean isValidDevice() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getDordelixId() {
        return dordelixId;
    }

    public void setDordelixId(String dordelixId) {
        this.dordelixId = dordelixId;
    }

    public String getDordelixClientCode() {
        return dordelixClientCode;
    }

    public void setDordelixClientCode(String dordelixClientCode) {
        this.dordelixClientCode = dordelixClientCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCommissioned() {
        return isCommissioned;
    }

    public void setCommissioned(boolean commissioned) {
        isCommissioned = commissioned;
    }

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    public String getControllerGeneration() {
        return controllerGeneration;
    }

    public void setControllerGeneration(String controllerGeneration) {
        this.controllerGeneration = controllerGeneration;
    }

    /**
     * The read order must match writeToParcel field for field; booleans travel as one byte, where
     * any non-zero value means true.
     */
    protected DordelixDeviceModel(Parcel in) {
        isValid = in.readByte() != 0;
        dordelixId = in.readString();
        dordelixClientCode = in.readString();
        status = in.readString();
        isCommissioned = in.readByte() != 0;
        smartDeviceTypeId = in.readInt();
        controllerGeneration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid ? 1 : 0));
        // TextUtils.isEmpty is true for null, so a null string is written as an empty one, and a
        // round trip turns null into "".
        dest.writeString(TextUtils.isEmpty(dordelixId) ? "" : dordelixId);
        dest.writeString(TextUtils.isEmpty(dordelixClientCode) ? "" : dordelixClientCode);
        dest.writeString(TextUtils.isEmpty(status) ? "" : status);
        dest.writeByte((byte) (isCommissioned ? 1 : 0));
        dest.writeInt(smartDeviceTypeId);
        dest.writeString(TextUtils.isEmpty(controllerGeneration) ? "" : controllerGeneration);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitives and strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<DordelixDeviceModel> CREATOR = new Creator<DordelixDeviceModel>() {
        @Override
        public DordelixDeviceModel createFromParcel(Parcel in) {
            return new DordelixDeviceModel(in);
        }

        @Override
        public DordelixDeviceModel[] newArray(int size) {
            return new DordelixDeviceModel[size];
        }
    };

}

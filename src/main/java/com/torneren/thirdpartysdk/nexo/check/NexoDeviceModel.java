/*
 * Holds the outcome of a Nexo device check: validity, id, status, commissioning flag, type and
 * controller generation. It is Parcelable so it can be passed between Android components. Fields
 * start as false or empty strings. writeToParcel and the Parcel constructor must keep the same
 * field order, because a parcel stores values by position, not by name.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NexoDeviceModel implements Parcelable {

    private boolean isValid = false;
    private String nexoId = "";
    private String status = "";
    private boolean isCommissioned = false;
    private String nexoType = "";
    private String controllerGeneration = "";

    public NexoDeviceModel() {

    }

    /**
     * Reads back exactly the sequence writeToParcel writes: a byte, two strings, a byte, then two
     * strings. A nonzero byte means true.
     */
    protected NexoDeviceModel(Parcel in) {
        isValid = in.readByte() != 0;
        nexoId = in.readString();
        status = in.readString();
        isCommissioned = in.readByte() != 0;
        nexoType = in.readString();
        controllerGeneration = in.readString();
    }

    /**
     * Android locates this through the public static field named CREATOR when rebuilding models or
     * arrays of models from a parcel.
     */
    public static final Creator<NexoDeviceModel> CREATOR = new Creator<NexoDeviceModel>() {
        @Override
        public NexoDeviceModel createFromParcel(Parcel in) {
            return new NexoDeviceModel(in);
        }

        @Override
        public NexoDeviceModel[] newArray(int size) {
            return new NexoDeviceModel[size];
        }
    };


    public boolean isValidDevice() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getNexoId() {
        return nexoId;
    }

    public void setNexoId(String nexoId) {
        this.nexoId = nexoId;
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

    public String getNexoType() {
        return nexoType;
    }

    public void setNexoType(String nexoType) {
        this.nexoType = nexoType;
    }

    public String getControllerGeneration() {
        return controllerGeneration;
    }

    public void setControllerGeneration(String controllerGeneration) {
        this.controllerGeneration = controllerGeneration;
    }

    @Override
    public int describeContents() {
        // Zero declares that no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isValid ? 1 : 0));
        parcel.writeString(TextUtils.isEmpty(nexoId) ? "" : nexoId);
        parcel.writeString(TextUtils.isEmpty(status) ? "" : status);
        parcel.writeByte((byte) (isCommissioned ? 1 : 0));
        parcel.writeString(TextUtils.isEmpty(nexoType) ? "" : nexoType);
        parcel.writeString(!TextUtils.isEmpty(controllerGeneration) ? controllerGeneration : "");
    }
}

/*
 * Holds one flag, whether a RetailEye device passed its check, and makes it Parcelable by writing
 * that flag as a single byte; a new instance starts as not valid until setValidDevice is called.
 */
package com.torneren.thirdpartysdk.retaileye.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the RetailEye device check; defaults to not valid.
 */
public final class RetailEyeDeviceModel implements Parcelable {

    private boolean isValidDevice = false;

    public RetailEyeDeviceModel() {
    }

    protected RetailEyeDeviceModel(Parcel in) {
        // Any nonzero byte reads as true; this must read exactly what writeToParcel writes, one
        // byte and nothing more, or later fields of the same Parcel would be read from the wrong
        // place.
        isValidDevice = in.readByte() != 0;
    }

    public static final Creator<RetailEyeDeviceModel> CREATOR = new Creator<RetailEyeDeviceModel>() {
        @Override
        public RetailEyeDeviceModel createFromParcel(Parcel in) {
            return new RetailEyeDeviceModel(in);
        }

        @Override
        public RetailEyeDeviceModel[] newArray(int size) {
            return new RetailEyeDeviceModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }
}

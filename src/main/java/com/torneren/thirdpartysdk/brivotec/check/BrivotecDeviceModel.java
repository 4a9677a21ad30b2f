/*
 * Parcelable carrier for one validity flag of a scanned device, false until set. It travels as a
 * single byte: 1 for true, 0 for false.
 */
package com.torneren.thirdpartysdk.brivotec.check;

import android.os.Parcel;
import android.os.Parcelable;

public class BrivotecDeviceModel implements Parcelable {

    private boolean isValidDevice = false;

    public BrivotecDeviceModel() {

    }

    /**
     * Reads back the byte that writeToParcel writes, and any nonzero value means valid. Any added
     * field must be read in the same order it is written.
     */
    protected BrivotecDeviceModel(Parcel in) {
        isValidDevice = in.readByte() != 0;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
    }

    /**
     * Android uses this creator to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<BrivotecDeviceModel> CREATOR = new Creator<BrivotecDeviceModel>() {
        @Override
        public BrivotecDeviceModel createFromParcel(Parcel in) {
            return new BrivotecDeviceModel(in);
        }

        @Override
        public BrivotecDeviceModel[] newArray(int size) {
            return new BrivotecDeviceModel[size];
        }
    };


}

/*
 * Carries the result of a Wellington device check, a validity flag and the matched scanned device,
 * and lets it cross Android component boundaries as a Parcel. Fresh instances start invalid with
 * no device.
 */
package com.torneren.thirdpartysdk.wellington.check;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravalix.scs.scscommunicationsdk.SCSScannedBluetoothDevice;

public final class WellingtonDeviceModel implements Parcelable {

    private SCSScannedBluetoothDevice foundBluetoothDevice = null;
    private boolean isValidDevice = false;

    public WellingtonDeviceModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, device then flag; changing one
     * side without the other corrupts the read.
     */
    protected WellingtonDeviceModel(Parcel in) {
        foundBluetoothDevice = in.readParcelable(SCSScannedBluetoothDevice.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isValidDevice = in.readByte() != 0;
    }

    public static final Creator<WellingtonDeviceModel> CREATOR = new Creator<WellingtonDeviceModel>() {
        @Override
        public WellingtonDeviceModel createFromParcel(Parcel in) {
            return new WellingtonDeviceModel(in);
        }

        @Override
        public WellingtonDeviceModel[] newArray(int size) {
            return new WellingtonDeviceModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(foundBluetoothDevice, flags);
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SCSScannedBluetoothDevice getFoundBluetoothDevice() {
        return foundBluetoothDevice;
    }

    public void setFoundBluetoothDevice(SCSScannedBluetoothDevice foundBluetoothDevice) {
        this.foundBluetoothDevice = foundBluetoothDevice;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }
}

/*
 * Groups a validity flag, a BLE type and two optional vendor sub-models, Wellington and RetailEye,
 * into one Parcelable value. Android rebuilds it through CREATOR, which calls the Parcel
 * constructor, and that constructor must read fields in exactly the order writeToParcel writes
 * them. Adding a sub-model therefore means a field, a getter and setter, a write and a matching
 * read at the same position.
 */
package com.torneren.thirdpartysdk.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.torneren.thirdpartysdk.retaileye.check.RetailEyeDeviceModel;
import com.torneren.thirdpartysdk.wellington.check.WellingtonDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;

public class OtherDeviceModel implements Parcelable {
    /**
     * A new instance is not valid until setValid(true) is called.
     */
    private boolean                 isValid = false;
    private SmartDevice.BLETYPE     bletype = SmartDevice.BLETYPE.SMART_DEVICE;

    //Insert all Other Devices Model over here
    private WellingtonDeviceModel   wellingtonDeviceModel = null;
    private RetailEyeDeviceModel    retailEyeDeviceModel = null;

    public OtherDeviceModel(){
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: flag byte, type, Wellington
     * model, RetailEye model.
     */
    protected OtherDeviceModel(Parcel in) {
        isValid = in.readByte() != 0;
        // readSerializable returns Object, so the cast is needed; a null type that was written
        // comes back as null.
        bletype = (SmartDevice.BLETYPE) in.readSerializable();
        wellingtonDeviceModel = in.readParcelable(WellingtonDeviceModel.class.getClassLoader());
        retailEyeDeviceModel = in.readParcelable(RetailEyeDeviceModel.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class, so it
     * must not be renamed.
     */
    public static final Creator<OtherDeviceModel> CREATOR = new Creator<OtherDeviceModel>() {
        @Override
        public OtherDeviceModel createFromParcel(Parcel in) {
            return new OtherDeviceModel(in);
        }

        @Override
        public OtherDeviceModel[] newArray(int size) {
            return new OtherDeviceModel[size];
        }
    };

    public SmartDevice.BLETYPE getBletype() {
        return bletype;
    }

    public void setBletype(SmartDevice.BLETYPE bletype) {
        this.bletype = bletype;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public WellingtonDeviceModel getWellingtonDeviceModel() {
        return wellingtonDeviceModel;
    }

    public void setWellingtonDeviceModel(WellingtonDeviceModel wellingtonDeviceModel) {
        this.wellingtonDeviceModel = wellingtonDeviceModel;
    }

    public RetailEyeDeviceModel getRetailEyeDeviceModel() {
        return retailEyeDeviceModel;
    }

    public void setRetailEyeDeviceModel(RetailEyeDeviceModel retailEyeDeviceModel) {
        this.retailEyeDeviceModel = retailEyeDeviceModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a byte of 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (isValid ? 1 : 0));
        dest.writeSerializable(bletype);
        dest.writeParcelable(wellingtonDeviceModel, flags);
        dest.writeParcelable(retailEyeDeviceModel, flags);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into the parcel.
        return 0;
    }
}

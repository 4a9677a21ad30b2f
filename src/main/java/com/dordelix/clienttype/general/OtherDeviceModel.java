/*
 * Holds the outcome of the third-party device check: a BLE type, a valid flag and any matched
 * Dordelix model. It is Parcelable, so it can be passed through Android parcels. A new instance
 * starts as SMART_DEVICE, not valid, with no Dordelix model. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: type ordinal, valid byte, then the
 * nested parcelable.
 */
package com.dordelix.clienttype.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordelix.clienttype.dordelix.check.DordelixDeviceModel;
import com.dordelix.sdk.DordelixDevice;

public class OtherDeviceModel implements Parcelable {

    private DordelixDevice.BLETYPE bletype;
    private boolean isValid;
    private DordelixDeviceModel dordelixDeviceModel;

    public OtherDeviceModel(){

        this.bletype = DordelixDevice.BLETYPE.SMART_DEVICE;
        this.isValid = false;
        this.dordelixDeviceModel = null;
    }

    //region Getters
    public DordelixDevice.BLETYPE getBletype() {
        return bletype;
    }

    public boolean isValid() {
        return isValid;
    }

    public DordelixDeviceModel getDordelixDeviceModel() {
        return dordelixDeviceModel;
    }
    //endregion

    //region Setters
    public void setBletype(DordelixDevice.BLETYPE bletype) {
        this.bletype = bletype;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public void setDordelixDeviceModel(DordelixDeviceModel dordelixDeviceModel) {
        this.dordelixDeviceModel = dordelixDeviceModel;
    }
    //endregion

    //region Parcelable Implementation
    @Override
    public int describeContents() {
        // Returns 0 to report that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal depends on the declaration order of BLETYPE constants, so writer and reader
        // must share the same enum.
        dest.writeInt(this.bletype == null ? -1 : this.bletype.ordinal());
        // The boolean travels as one byte; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.isValid ? 1 : 0));
        dest.writeParcelable(this.dordelixDeviceModel, flags);
    }

    protected OtherDeviceModel(Parcel in) {
        // bletype is parcelled as its ordinal, -1 for null
        int bletypeOrdinal = in.readInt();
        this.bletype = bletypeOrdinal == -1 ? null : DordelixDevice.BLETYPE.values()[bletypeOrdinal];
        this.isValid = in.readByte() != 0;
        // The class loader lets the parcel find DordelixDeviceModel's CREATOR; a null written
        // above reads back as null.
        this.dordelixDeviceModel = in.readParcelable(DordelixDeviceModel.class.getClassLoader());
    }

    /**
     * Android requires a public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<OtherDeviceModel> CREATOR = new Parcelable.Creator<OtherDeviceModel>() {
        @Override
        public OtherDeviceModel createFromParcel(Parcel source) {
            return new OtherDeviceModel(source);
        }

        @Override
        public OtherDeviceModel[] newArray(int size) {
            return new OtherDeviceModel[size];
        }
    };
    //endregion
}

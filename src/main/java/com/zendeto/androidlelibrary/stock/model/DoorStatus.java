/*
 * Open or closed flags for four doors, set once through the public constructor or read back from a
 * Parcel, with no setters afterwards. Gson maps each flag to the JSON key of the same name.
 * writeToParcel and the Parcel constructor encode the four flags as ints in door order 1 to 4, and
 * CREATOR rebuilds an instance from that layout.
 */
package com.zendeto.androidlelibrary.stock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoorStatus implements Parcelable {

    public DoorStatus(boolean isDoor1Open, boolean isDoor2Open, boolean isDoor3Open, boolean isDoor4Open) {
        this.isDoor1Open = isDoor1Open;
        this.isDoor2Open = isDoor2Open;
        this.isDoor3Open = isDoor3Open;
        this.isDoor4Open = isDoor4Open;
    }

    @Expose
    @SerializedName("isDoor1Open")
    private boolean isDoor1Open;

    @Expose
    @SerializedName("isDoor2Open")
    private boolean isDoor2Open;

    @Expose
    @SerializedName("isDoor3Open")
    private boolean isDoor3Open;

    @Expose
    @SerializedName("isDoor4Open")
    private boolean isDoor4Open;

    protected DoorStatus(Parcel in) {
        // Any non-zero int reads as open, though writeToParcel only writes 1 or 0; the read order
        // must match its door 1 to 4 order.
        isDoor1Open = in.readInt() != 0;
        isDoor2Open = in.readInt() != 0;
        isDoor3Open = in.readInt() != 0;
        isDoor4Open = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes a full int rather than a byte, so this layout differs from DeviceData's
        // byte-encoded boolean.
        dest.writeInt(isDoor1Open ? 1 : 0);
        dest.writeInt(isDoor2Open ? 1 : 0);
        dest.writeInt(isDoor3Open ? 1 : 0);
        dest.writeInt(isDoor4Open ? 1 : 0);
    }

    public static final Creator<DoorStatus> CREATOR = new Creator<DoorStatus>() {
        @Override
        public DoorStatus createFromParcel(Parcel in) {
            return new DoorStatus(in);
        }

        @Override
        public DoorStatus[] newArray(int size) {
            return new DoorStatus[size];
        }
    };

    public boolean isDoor1Open() {
        return isDoor1Open;
    }

    public boolean isDoor2Open() {
        return isDoor2Open;
    }

    public boolean isDoor3Open() {
        return isDoor3Open;
    }

    public boolean isDoor4Open() {
        return isDoor4Open;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}

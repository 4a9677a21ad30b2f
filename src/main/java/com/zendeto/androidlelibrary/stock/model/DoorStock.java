/*
 * Four per-door integer counts, fixed at construction and only readable through getters. Gson maps
 * them to the keys door1 to door4, and writeToParcel and the Parcel constructor move the same four
 * ints in door order so CREATOR can rebuild an equal instance.
 */
package com.zendeto.androidlelibrary.stock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoorStock implements Parcelable {

    @Expose
    @SerializedName("door1")
    private int door1;
    @Expose
    @SerializedName("door2")
    private int door2;
    @Expose
    @SerializedName("door3")
    private int door3;
    @Expose
    @SerializedName("door4")
    private int door4;

    public DoorStock(int door1, int door2, int door3, int door4) {
        this.door1 = door1;
        this.door2 = door2;
        this.door3 = door3;
        this.door4 = door4;
    }

    /**
     * Reads door1 through door4 in the order writeToParcel writes them; any mismatch would
     * silently swap counts between doors.
     */
    protected DoorStock(Parcel in) {
        door1 = in.readInt();
        door2 = in.readInt();
        door3 = in.readInt();
        door4 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(door1);
        dest.writeInt(door2);
        dest.writeInt(door3);
        dest.writeInt(door4);
    }

    public static final Creator<DoorStock> CREATOR = new Creator<DoorStock>() {
        @Override
        public DoorStock createFromParcel(Parcel in) {
            return new DoorStock(in);
        }

        @Override
        public DoorStock[] newArray(int size) {
            return new DoorStock[size];
        }
    };

    public int getDoor1() {
        return door1;
    }

    public int getDoor2() {
        return door2;
    }

    public int getDoor3() {
        return door3;
    }

    public int getDoor4() {
        return door4;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}

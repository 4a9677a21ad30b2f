/*
 * Holds a cooler peripheral's id, display name, units and precision and makes it Parcelable, with
 * CREATOR rebuilding instances through the private Parcel constructor.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class CoolerPeripheralImpl extends CoolerDataItemBase implements SCSCoolerPeripheral {

    CoolerPeripheralImpl(String id, String displayName, String units, double precision) {
        this.id = id;
        this.displayName = displayName;
        this.units = units;
        this.precision = precision;
    }


    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }


    @Override
    public final String getUnits() {
        return units;
    }


    private final String units;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Three strings are written, in the order the Parcel constructor reads them; precision is
        // not included, so a rebuilt peripheral does not get it from the parcel.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(units);
    }

    public static final Parcelable.Creator<SCSCoolerPeripheral> CREATOR = new Parcelable.Creator<SCSCoolerPeripheral>() {
        public SCSCoolerPeripheral createFromParcel(Parcel in) {
            return new CoolerPeripheralImpl(in);
        }

        public SCSCoolerPeripheral[] newArray(int size) {
            return new SCSCoolerPeripheral[size];
        }
    };

    /**
     * Reads must stay in the writer's order, because Parcel data carries no field names.
     */
    private CoolerPeripheralImpl(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        units = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}

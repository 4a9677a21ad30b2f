/*
 * Holds one cooler parameter, either a numeric range with units and precision or a list of
 * discrete values, and passes it between Android components as a Parcelable. The two package
 * constructors fill the two shapes; the private Parcel constructor rebuilds either shape from what
 * writeToParcel wrote, and CREATOR routes unparceling to it.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.List;

final class CoolerParameterImpl extends CoolerDataItemBase implements SCSCoolerParameter {

    CoolerParameterImpl(String id, String displayName, float minValue, float maxValue,
                              boolean writable, String units, double precision) {
        this.id = id;
        this.displayName = displayName;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.writeable = writable;
        this.discreteValues = null;
        this.units = units;
        this.precision = precision;
    }


    /**
     * Discrete form: the range is fixed at 0 to 0, units and precision are not set here, and the
     * collection must actually be a List because it is cast, not copied.
     */
    CoolerParameterImpl(String id, String displayName, boolean writable,
                              Collection<String> discreteValues) {
        this.id = id;
        this.displayName = displayName;
        this.writeable = writable;
        this.minValue = 0;
        this.maxValue = 0;
        this.discreteValues = (List<String>) discreteValues;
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

    @Override
    public final float getMinValue() {
        return minValue;
    }

    @Override
    public final float getMaxValue() {
        return maxValue;
    }

    @Override
    public final boolean isWriteable() {
        return writeable;
    }

    @Override
    public final List<String> getDiscreteValues() {
        return discreteValues;
    }


    private final float minValue;
    private final float maxValue;
    private final boolean writeable;
    private final List<String> discreteValues;

    /**
     * Writes id, display name, min, max, writable flag, discrete values, units and precision, in
     * that order. The Parcel constructor must read in the same order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
        dest.writeByte((byte) (writeable ? 1 : 0));
        // A null list, as the ranged constructor leaves, is written as a null marker and comes
        // back as null from createStringArrayList, so both shapes survive the round trip.
        dest.writeStringList(discreteValues);
        dest.writeString(units);
        dest.writeDouble(precision);
    }

    public static final Parcelable.Creator<SCSCoolerParameter> CREATOR
            = new Parcelable.Creator() {
        public SCSCoolerParameter createFromParcel(Parcel in) {
            return new CoolerParameterImpl(in);
        }

        public SCSCoolerParameter[] newArray(int size) {
            return new SCSCoolerParameter[size];
        }
    };

    private CoolerParameterImpl(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        minValue = in.readFloat();
        maxValue = in.readFloat();
        // Any nonzero byte reads as writable; the writer only emits 1 or 0.
        writeable = in.readByte() != 0;
        // An unparceled list is a new ArrayList, not the collection given to the original
        // constructor.
        discreteValues = in.createStringArrayList();
        units = in.readString();
        precision = in.readDouble();
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}

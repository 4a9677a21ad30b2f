/*
 * Represents one day's opening and closing times, together with the minimum and maximum hour and
 * minute allowed for each, and moves them between Android components as a Parcelable. Only the
 * four current time fields are mutable, through setters; the day, name, active flag and eight
 * limits are fixed at construction. CREATOR rebuilds an instance from a parcel by reading the
 * fields in the order writeToParcel wrote them.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

final class StoreHoursImpl implements SCSStoreHours {
    private int openTimeHour;
    private int openTimeMinute;
    private int closeTimeHour;
    private int closeTimeMinute;
    private final int dayIndex;
    private final String dayName;
    private final boolean active;
    private final int openHourMinimum;
    private final int openMinuteMinimum;
    private final int closeHourMinimum;
    private final int closeMinuteMinimum;
    private final int openHourMaximum;
    private final int openMinuteMaximum;
    private final int closeHourMaximum;
    private final int closeMinuteMaximum;

    @Override
    public final int getDayIndex() {
        return this.dayIndex;
    }

    @Override
    public final String getDayName() {
        return this.dayName;
    }

    @Override
    public final int getOpenTimeHour() {
        return this.openTimeHour;
    }

    @Override
    public final int getOpenTimeMinute() {
        return this.openTimeMinute;
    }

    @Override
    public final int getCloseTimeHour() {
        return this.closeTimeHour;
    }

    @Override
    public final int getCloseTimeMinute() {
        return this.closeTimeMinute;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final int getOpenHourMinimum() {
        return this.openHourMinimum;
    }

    @Override
    public final int getOpenMinuteMinimum() {
        return this.openMinuteMinimum;
    }

    @Override
    public final int getCloseHourMinimum() {
        return this.closeHourMinimum;
    }

    @Override
    public final int getCloseMinuteMinimum() {
        return this.closeMinuteMinimum;
    }

    @Override
    public final int getOpenHourMaximum() {
        return this.openHourMaximum;
    }

    @Override
    public final int getOpenMinuteMaximum() {
        return this.openMinuteMaximum;
    }

    @Override
    public final int getCloseHourMaximum() {
        return this.closeHourMaximum;
    }

    @Override
    public final int getCloseMinuteMaximum() {
        return this.closeMinuteMaximum;
    }

    @Override
    public final void setOpenTimeHour(int openTimeHour) {
        this.openTimeHour = openTimeHour;
    }

    @Override
    public final void setOpenTimeMinute(int openTimeMinute) {
        this.openTimeMinute = openTimeMinute;
    }

    @Override
    public final void setCloseTimeHour(int closeTimeHour) {
        this.closeTimeHour = closeTimeHour;
    }

    @Override
    public final void setCloseTimeMinute(int closeTimeMinute) {
        this.closeTimeMinute = closeTimeMinute;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final SCSStoreHours clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one. Since all of them are primitives or an
        // immutable String, changing the copy's times leaves this instance untouched.
        return (StoreHoursImpl)super.clone();
    }

    /**
     * The limit arguments come in min/max pairs for each of open hour, open minute, close hour and
     * close minute. This differs from the field order and the parcel order, which list all four
     * minimums before the maximums, and swapping two of these ints still compiles.
     */
    StoreHoursImpl(int day, String dayName, int openTimeHour, int openTimeMinute, int closeTimeHour,
                   int closeTimeMinute, boolean active, int openHourMinimum, int openHourMax,
                   int openMinuteMinimum, int openMinuteMax, int closeHourMin, int closeHourMax,
                   int closeMinuteMinimum, int closeMinuteMax) {
        this.dayIndex = day;
        this.dayName = dayName;
        this.openTimeHour = openTimeHour;
        this.openTimeMinute = openTimeMinute;
        this.closeTimeHour = closeTimeHour;
        this.closeTimeMinute = closeTimeMinute;
        // active is taken from the active argument.
        this.active = active;
        this.openHourMinimum = openHourMinimum;
        this.openMinuteMinimum = openMinuteMinimum;
        this.closeMinuteMinimum = closeMinuteMinimum;
        this.closeHourMinimum = closeHourMin;
        this.openHourMaximum = openHourMax;
        this.openMinuteMaximum = openMinuteMax;
        this.closeHourMaximum = closeHourMax;
        this.closeMinuteMaximum = closeMinuteMax;
    }

    @Override
    public final String toString() {
        // Each time part is zero-padded to two digits, so Monday with 9, 5, 17, 30 prints "Monday
        // openTime=09:05, closeTime=17:30". The limits and the active flag are left out.
        return String.format("%s openTime=%s:%s, closeTime=%s:%s", this.dayName,
                String.format(Locale.getDefault(), "%02d", this.openTimeHour),
                String.format(Locale.getDefault(), "%02d", this.openTimeMinute),
                String.format(Locale.getDefault(), "%02d", this.closeTimeHour),
                String.format(Locale.getDefault(), "%02d", this.closeTimeMinute));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: the Parcel constructor reads the same fifteen
        // values in the same sequence, so the two must change together.
        dest.writeInt(dayIndex);
        dest.writeString(dayName);
        dest.writeInt(openTimeHour);
        dest.writeInt(openTimeMinute);
        dest.writeInt(closeTimeHour);
        dest.writeInt(closeTimeMinute);
        // The active flag is written as one byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte((byte)(active ? 1 : 0));
        dest.writeInt(openHourMinimum);
        dest.writeInt(openMinuteMinimum);
        dest.writeInt(closeHourMinimum);
        dest.writeInt(closeMinuteMinimum);
        dest.writeInt(openHourMaximum);
        dest.writeInt(openMinuteMaximum);
        dest.writeInt(closeHourMaximum);
        dest.writeInt(closeMinuteMaximum);
    }

    /**
     * Private, so outside this class a parcel becomes an instance only through CREATOR.
     */
    private StoreHoursImpl(Parcel in) {
        dayIndex = in.readInt();
        dayName = in.readString();
        openTimeHour = in.readInt();
        openTimeMinute = in.readInt();
        closeTimeHour = in.readInt();
        closeTimeMinute = in.readInt();
        active = in.readByte() != 0;
        openHourMinimum = in.readInt();
        openMinuteMinimum = in.readInt();
        closeHourMinimum = in.readInt();
        closeMinuteMinimum = in.readInt();
        openHourMaximum = in.readInt();
        openMinuteMaximum = in.readInt();
        closeHourMaximum = in.readInt();
        closeMinuteMaximum = in.readInt();
    }

    /**
     * The public static CREATOR field is what Android's Parcel looks up by name to unparcel this
     * class. It produces the interface type SCSStoreHours.
     */
    public static final Parcelable.Creator<SCSStoreHours> CREATOR = new Parcelable.Creator<SCSStoreHours>() {
        @Override
        public final SCSStoreHours createFromParcel(Parcel in) {
            return new StoreHoursImpl(in);
        }

        @Override
        public final SCSStoreHours[] newArray(int size) {
            return new SCSStoreHours[size];
        }
    };
}

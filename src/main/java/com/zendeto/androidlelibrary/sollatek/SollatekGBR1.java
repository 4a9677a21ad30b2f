/*
 * Holds one set of readings for a second device model: a float and an int temperature, an alarm
 * count, eight boolean status, probe fault and door flags, and an operation status string. It is
 * parcelled the same way as SollatekFFXYV2: writeToParcel and the private Parcel constructor
 * follow one fixed field order with no tags, so the two must change together.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekGBR1 implements Parcelable{

    /**
     * This is the only float field. It is written with writeFloat and read with readFloat, so
     * changing its type means changing both calls, or every later field is misread.
     */
    private float probOneTemp;
    private int probTwoTemp;
    private int alarmCount;

    private boolean compressorStatus;
    private boolean fanStatus;
    private boolean heaterStatus;
    private boolean lightStatus;
    private boolean isProbOneFaulty;
    private boolean isProbTwoFaulty;
    private boolean isDoorOpen;
    private boolean isDoorDisabled;
    private String operationStatus;

    public SollatekGBR1() {
    }

    /**
     * The constructor is private, so a Parcel becomes an object only through CREATOR. Reads mirror
     * writeToParcel: one float, two ints, eight flag bytes, then the string.
     */
    private SollatekGBR1(Parcel in) {
        probOneTemp = in.readFloat();
        probTwoTemp = in.readInt();
        alarmCount = in.readInt();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        compressorStatus = in.readByte() != 0;
        fanStatus = in.readByte() != 0;
        heaterStatus = in.readByte() != 0;
        lightStatus = in.readByte() != 0;
        isProbOneFaulty = in.readByte() != 0;
        isProbTwoFaulty = in.readByte() != 0;
        isDoorOpen = in.readByte() != 0;
        isDoorDisabled = in.readByte() != 0;
        // readString gives back null if null was written.
        operationStatus = in.readString();
    }

    /**
     * Public static field that Android uses to recreate the object, and typed arrays of it, from a
     * Parcel.
     */
    public static final Creator<SollatekGBR1> CREATOR = new Creator<SollatekGBR1>() {
        @Override
        public SollatekGBR1 createFromParcel(Parcel in) {
            return new SollatekGBR1(in);
        }

        @Override
        public SollatekGBR1[] newArray(int size) {
            return new SollatekGBR1[size];
        }
    };

    public float getProbOneTemp() {
        return probOneTemp;
    }

    public void setProbOneTemp(float probOneTemp) {
        this.probOneTemp = probOneTemp;
    }

    public int getProbTwoTemp() {
        return probTwoTemp;
    }

    public void setProbTwoTemp(int probTwoTemp) {
        this.probTwoTemp = probTwoTemp;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public boolean isCompressorStatus() {
        return compressorStatus;
    }

    public void setCompressorStatus(boolean compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public boolean isFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(boolean fanStatus) {
        this.fanStatus = fanStatus;
    }

    public boolean isHeaterStatus() {
        return heaterStatus;
    }

    public void setHeaterStatus(boolean heaterStatus) {
        this.heaterStatus = heaterStatus;
    }

    public boolean isLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    public boolean isProbOneFaulty() {
        return isProbOneFaulty;
    }

    public void setProbOneFaulty(boolean probOneFaulty) {
        isProbOneFaulty = probOneFaulty;
    }

    public boolean isProbTwoFaulty() {
        return isProbTwoFaulty;
    }

    public void setProbTwoFaulty(boolean probTwoFaulty) {
        isProbTwoFaulty = probTwoFaulty;
    }

    public boolean isDoorOpen() {
        return isDoorOpen;
    }

    public void setDoorOpen(boolean doorOpen) {
        isDoorOpen = doorOpen;
    }

    public boolean isDoorDisabled() {
        return isDoorDisabled;
    }

    public void setDoorDisabled(boolean doorDisabled) {
        isDoorDisabled = doorDisabled;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must mirror the Parcel constructor, and the flags argument i is not used.
        parcel.writeFloat(probOneTemp);
        parcel.writeInt(probTwoTemp);
        parcel.writeInt(alarmCount);
        parcel.writeByte((byte) (compressorStatus ? 1 : 0));
        parcel.writeByte((byte) (fanStatus ? 1 : 0));
        parcel.writeByte((byte) (heaterStatus ? 1 : 0));
        parcel.writeByte((byte) (lightStatus ? 1 : 0));
        parcel.writeByte((byte) (isProbOneFaulty ? 1 : 0));
        parcel.writeByte((byte) (isProbTwoFaulty ? 1 : 0));
        parcel.writeByte((byte) (isDoorOpen ? 1 : 0));
        parcel.writeByte((byte) (isDoorDisabled ? 1 : 0));
        // writeString accepts null, so an unset status survives the round trip as null.
        parcel.writeString(operationStatus);

    }
}

/*
 * Holds two probe temperatures, an alarm counter, eight on/off flags and an operation status
 * string, with no voltage or relay type values, and supports Android Parcel transfer. Setters
 * store values unchecked. writeToParcel writes the fields in one sequence and CREATOR rebuilds
 * them via the Parcel constructor, which reads the same sequence.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekFDEx3 implements Parcelable {
    private int probOneTemp;
    private int probTwoTemp;
    /**
     * The third int in the parcel, following the two probe temperatures.
     */
    private int alarmCont;

    /**
     * The eight flags are written as one byte each, 1 or 0, after the three ints and before
     * operationStatus.
     */
    private boolean isProbOneFaulty;
    private boolean isProbTwoFaulty;
    private boolean isDoorOpen;
    private boolean isDoorDisabled;
    private boolean compressorStatus;
    private boolean relayThree;
    private boolean heaterStatus;
    private boolean relayTwo;

    /**
     * May be null. Parcel carries a null string through, and it comes back as null.
     */
    private String operationStatus;

    public int getProbOneTemp() {
        return probOneTemp;
    }

    public void setProbOneTemp(int probOneTemp) {
        this.probOneTemp = probOneTemp;
    }

    public int getProbTwoTemp() {
        return probTwoTemp;
    }

    public void setProbTwoTemp(int probTwoTemp) {
        this.probTwoTemp = probTwoTemp;
    }

    public int getAlarmCont() {
        return alarmCont;
    }

    public void setAlarmCont(int alarmCont) {
        this.alarmCont = alarmCont;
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

    public boolean isCompressorStatus() {
        return compressorStatus;
    }

    public void setCompressorStatus(boolean compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public boolean isRelayThree() {
        return relayThree;
    }

    public void setRelayThree(boolean relayThree) {
        this.relayThree = relayThree;
    }

    public boolean isHeaterStatus() {
        return heaterStatus;
    }

    public void setHeaterStatus(boolean heaterStatus) {
        this.heaterStatus = heaterStatus;
    }

    public boolean isRelayTwo() {
        return relayTwo;
    }

    public void setRelayTwo(boolean relayTwo) {
        this.relayTwo = relayTwo;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Ints start at 0, flags false and operationStatus null until setters are called.
     */
    public SollatekFDEx3() {
    }

    /**
     * Reads three ints, eight flag bytes and then the string, exactly as writeToParcel wrote them.
     * Any change in order here must be matched there.
     */
    protected SollatekFDEx3(Parcel in) {
        probOneTemp = in.readInt();
        probTwoTemp = in.readInt();
        alarmCont = in.readInt();
        // For example, isProbOneFaulty written as 1 reads back true and 0 reads back false,
        // because any non-zero byte is true.
        isProbOneFaulty = in.readByte() != 0;
        isProbTwoFaulty = in.readByte() != 0;
        isDoorOpen = in.readByte() != 0;
        isDoorDisabled = in.readByte() != 0;
        compressorStatus = in.readByte() != 0;
        relayThree = in.readByte() != 0;
        heaterStatus = in.readByte() != 0;
        relayTwo = in.readByte() != 0;
        operationStatus = in.readString();
    }

    /**
     * The Android runtime locates this factory by its name, so the name must not change.
     */
    public static final Creator<SollatekFDEx3> CREATOR = new Creator<SollatekFDEx3>() {
        @Override
        public SollatekFDEx3 createFromParcel(Parcel in) {
            return new SollatekFDEx3(in);
        }

        @Override
        public SollatekFDEx3[] newArray(int size) {
            return new SollatekFDEx3[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads back. Swapping two writes without
        // swapping their reads corrupts every field after them.
        dest.writeInt(probOneTemp);
        dest.writeInt(probTwoTemp);
        dest.writeInt(alarmCont);
        dest.writeByte((byte) (isProbOneFaulty ? 1 : 0));
        dest.writeByte((byte) (isProbTwoFaulty ? 1 : 0));
        dest.writeByte((byte) (isDoorOpen ? 1 : 0));
        dest.writeByte((byte) (isDoorDisabled ? 1 : 0));
        dest.writeByte((byte) (compressorStatus ? 1 : 0));
        dest.writeByte((byte) (relayThree ? 1 : 0));
        dest.writeByte((byte) (heaterStatus ? 1 : 0));
        dest.writeByte((byte) (relayTwo ? 1 : 0));
        dest.writeString(operationStatus);
    }
}

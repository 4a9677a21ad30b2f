/*
 * Holds a mutable set of values (two probe temperatures, an alarm count, an input voltage kept as
 * text, two relay type ints, eight on/off flags and an operation status string) and moves them
 * through an Android Parcel. Setters store values unchecked. writeToParcel emits a fixed field
 * order, and CREATOR rebuilds the object through the Parcel constructor, which must read that
 * order back exactly.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekFDE implements Parcelable {
    private int probOneTemp;
    private int probTwoTemp;
    private int alarmCount;
    /**
     * Kept as text, not a number, and written fourth in the parcel, between alarmCount and
     * relayTypeTwo. A null value comes back as null.
     */
    private String inputVoltage;
    /**
     * relayTypeTwo and relayTypeThree are ints stored independently of the relayTwo and relayThree
     * flags, and no code here ties a type to its flag.
     */
    private int relayTypeTwo;
    private int relayTypeThree;

    /**
     * The eight flags follow the six leading values in the parcel, one byte each, in this declared
     * order.
     */
    private boolean isProbOneFaulty;
    private boolean isProbTwoFaulty;
    private boolean isDoorOpen;
    private boolean isDoorDisabled;
    private boolean compressorStatus;
    private boolean relayThree;
    private boolean heaterStatus;
    private boolean relayTwo;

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

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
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

    public String getInputVoltage() {
        return inputVoltage;
    }

    public void setInputVoltage(String inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public int getRelayTypeTwo() {
        return relayTypeTwo;
    }

    public void setRelayTypeTwo(int relayTypeTwo) {
        this.relayTypeTwo = relayTypeTwo;
    }

    public int getRelayTypeThree() {
        return relayTypeThree;
    }

    public void setRelayTypeThree(int relayTypeThree) {
        this.relayTypeThree = relayTypeThree;
    }

    /**
     * Leaves numbers at 0, flags false and both strings null until set.
     */
    public SollatekFDE() {
    }

    /**
     * Mirrors writeToParcel: three ints, inputVoltage, two relay type ints, eight flag bytes, then
     * operationStatus. Being protected, subclasses and this package can also call it, but they
     * must hand it a Parcel positioned at the start of this layout.
     */
    protected SollatekFDE(Parcel in) {
        probOneTemp = in.readInt();
        probTwoTemp = in.readInt();
        alarmCount = in.readInt();
        inputVoltage = in.readString();
        relayTypeTwo = in.readInt();
        relayTypeThree = in.readInt();
        // The != 0 test turns the written 1 back into true. For example, relayTwo false was
        // written as 0 and reads back false.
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
     * The Android runtime looks this field up by name when reading these objects from a Parcel, so
     * renaming it breaks that lookup.
     */
    public static final Creator<SollatekFDE> CREATOR = new Creator<SollatekFDE>() {
        @Override
        public SollatekFDE createFromParcel(Parcel in) {
            return new SollatekFDE(in);
        }

        @Override
        public SollatekFDE[] newArray(int size) {
            return new SollatekFDE[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the only description of the layout. The reader consumes it slot by
        // slot, so any mismatch misplaces every later value.
        dest.writeInt(probOneTemp);
        dest.writeInt(probTwoTemp);
        dest.writeInt(alarmCount);
        dest.writeString(inputVoltage);
        dest.writeInt(relayTypeTwo);
        dest.writeInt(relayTypeThree);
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

/*
 * Holds two probe temperatures, an alarm count, an input voltage string, two relay type ints,
 * eight on/off flags and an operation status, and makes them Parcelable for Android. Values enter
 * through unchecked setters. writeToParcel serialises the fields in a fixed order, and CREATOR
 * calls the Parcel constructor, which reads them back in that same order. Its parcel layout
 * matches SollatekFDE's field for field.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekFDEx2V2 implements Parcelable {
    private int probOneTemp;
    private int probTwoTemp;
    private int alarmCount;
    /**
     * Null until set. It is written as the fourth item, and readString restores null as null.
     */
    private String inputVoltage;
    /**
     * Plain ints with no range check, written right after inputVoltage. They are independent of
     * the boolean relayTwo and relayThree.
     */
    private int relayTypeTwo;
    private int relayTypeThree;

    /**
     * Each flag becomes one byte in the parcel, in declaration order, after the six leading
     * values.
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
     * The final item in the parcel, written and read after all eight flag bytes.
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
     * Starts with zeros, false flags and null strings.
     */
    public SollatekFDEx2V2() {
    }

    /**
     * Reads in the write order: probOneTemp, probTwoTemp, alarmCount, inputVoltage, relayTypeTwo,
     * relayTypeThree, eight flags, operationStatus. Reading an item out of turn would hand its
     * value to the wrong field.
     */
    protected SollatekFDEx2V2(Parcel in) {
        probOneTemp = in.readInt();
        probTwoTemp = in.readInt();
        alarmCount = in.readInt();
        inputVoltage = in.readString();
        relayTypeTwo = in.readInt();
        relayTypeThree = in.readInt();
        // Any non-zero byte means true, matching the 1 that writeToParcel writes for a true flag.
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
     * Must keep the name CREATOR, because the Android runtime uses it to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SollatekFDEx2V2> CREATOR = new Creator<SollatekFDEx2V2>() {
        @Override
        public SollatekFDEx2V2 createFromParcel(Parcel in) {
            return new SollatekFDEx2V2(in);
        }

        @Override
        public SollatekFDEx2V2[] newArray(int size) {
            // Returns size null slots and builds no objects.
            return new SollatekFDEx2V2[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the wire order that the Parcel constructor depends on. Adding a field here
        // without the matching read in the same position shifts all later fields.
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

/*
 * Holds a mutable set of values (two probe temperatures, two separate alarm counters, fourteen
 * on/off flags and an operation status string) and carries them across an Android Parcel. Callers
 * fill it through setters, which store whatever they get without checks. writeToParcel flattens
 * every field in one fixed order, and CREATOR rebuilds an instance through the private Parcel
 * constructor, which reads that same order back. The parcel carries no field names or lengths, so
 * the two sequences must stay identical.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekFCAx3BB implements Parcelable {

    /**
     * probOneTemp, probTwoTemp and alarmCont are the three ints that open the parcel, in this
     * order.
     */
    private int probOneTemp;
    private int probTwoTemp;
    /**
     * Kept apart from alarmCount below: each has its own accessors and its own parcel slot, so
     * setting one never changes the other.
     */
    private int alarmCont;

    /**
     * Each of the fourteen flags travels as one byte (1 for true, 0 for false), placed between the
     * leading ints and operationStatus.
     */
    private boolean isProb1Faulty;
    private boolean isProb2Faulty;
    private boolean isLowVoltage;
    private boolean isHighVoltage;
    private boolean isCompressorRunning;
    private boolean isTempBelowZero;
    private boolean isTempAboveTen;
    private boolean isEcoModeOn;
    private boolean isDoorOpen;
    /**
     * Stored separately from isCompressorRunning, and nothing in this class keeps the two in step.
     */
    private boolean compressorStatus;
    private boolean fanStatus;
    private boolean heaterStatus;
    private boolean lightStatus;
    private boolean isDoorDisabled;

    /**
     * Null until set. Parcel.writeString accepts null and readString returns null, so an unset
     * status survives a round trip.
     */
    private String operationStatus;
    /**
     * Written last, after operationStatus. A new field must take the same position in both
     * writeToParcel and the Parcel constructor.
     */
    private int alarmCount;

    /**
     * Leaves every int at 0, every flag false and operationStatus null until setters run, and
     * writeToParcel on such an instance writes those defaults.
     */
    public SollatekFCAx3BB() {

    }

    public boolean isDoorDisabled() {
        return isDoorDisabled;
    }

    public void setDoorDisabled(boolean doorDisabled) {
        isDoorDisabled = doorDisabled;
    }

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

    public boolean isProb1Faulty() {
        return isProb1Faulty;
    }

    public void setProb1Faulty(boolean prob1Faulty) {
        isProb1Faulty = prob1Faulty;
    }

    public boolean isProb2Faulty() {
        return isProb2Faulty;
    }

    public void setProb2Faulty(boolean prob2Faulty) {
        isProb2Faulty = prob2Faulty;
    }

    public boolean isLowVoltage() {
        return isLowVoltage;
    }

    public void setLowVoltage(boolean lowVoltage) {
        isLowVoltage = lowVoltage;
    }

    public boolean isHighVoltage() {
        return isHighVoltage;
    }

    public void setHighVoltage(boolean highVoltage) {
        isHighVoltage = highVoltage;
    }

    public boolean isCompressorRunning() {
        return isCompressorRunning;
    }

    public void setCompressorRunning(boolean compressorRunning) {
        isCompressorRunning = compressorRunning;
    }

    public boolean isTempBelowZero() {
        return isTempBelowZero;
    }

    public void setTempBelowZero(boolean tempBelowZero) {
        isTempBelowZero = tempBelowZero;
    }

    public boolean isTempAboveTen() {
        return isTempAboveTen;
    }

    public void setTempAboveTen(boolean tempAboveTen) {
        isTempAboveTen = tempAboveTen;
    }

    public boolean isEcoModeOn() {
        return isEcoModeOn;
    }

    public void setEcoModeOn(boolean ecoModeOn) {
        isEcoModeOn = ecoModeOn;
    }

    public boolean isDoorOpen() {
        return isDoorOpen;
    }

    public void setDoorOpen(boolean doorOpen) {
        isDoorOpen = doorOpen;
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

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: three ints, fourteen flag bytes, the string,
     * then alarmCount. Being private, only CREATOR inside this class can call it.
     */
    private SollatekFCAx3BB(Parcel in) {
        probOneTemp = in.readInt();
        probTwoTemp = in.readInt();
        alarmCont = in.readInt();
        // Any non-zero byte reads as true. For example, a stored 1 gives isProb1Faulty true and a
        // 0 gives false.
        isProb1Faulty = in.readByte() != 0;
        isProb2Faulty = in.readByte() != 0;
        isLowVoltage = in.readByte() != 0;
        isHighVoltage = in.readByte() != 0;
        isCompressorRunning = in.readByte() != 0;
        isTempBelowZero = in.readByte() != 0;
        isTempAboveTen = in.readByte() != 0;
        isEcoModeOn = in.readByte() != 0;
        isDoorOpen = in.readByte() != 0;
        compressorStatus = in.readByte() != 0;
        fanStatus = in.readByte() != 0;
        heaterStatus = in.readByte() != 0;
        lightStatus = in.readByte() != 0;
        isDoorDisabled = in.readByte() != 0;
        operationStatus = in.readString();
        alarmCount = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so the name and its public
     * static modifiers must stay.
     */
    public static final Creator<SollatekFCAx3BB> CREATOR = new Creator<SollatekFCAx3BB>() {
        @Override
        public SollatekFCAx3BB createFromParcel(Parcel in) {
            return new SollatekFCAx3BB(in);
        }

        @Override
        public SollatekFCAx3BB[] newArray(int size) {
            // Returns size null slots and creates no instances.
            return new SollatekFCAx3BB[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 sets no content flags, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads position by position.
        // Moving a write without moving its read shifts every later field. The flags argument does
        // not affect the output.
        dest.writeInt(probOneTemp);
        dest.writeInt(probTwoTemp);
        dest.writeInt(alarmCont);
        dest.writeByte((byte) (isProb1Faulty ? 1 : 0));
        dest.writeByte((byte) (isProb2Faulty ? 1 : 0));
        dest.writeByte((byte) (isLowVoltage ? 1 : 0));
        dest.writeByte((byte) (isHighVoltage ? 1 : 0));
        dest.writeByte((byte) (isCompressorRunning ? 1 : 0));
        dest.writeByte((byte) (isTempBelowZero ? 1 : 0));
        dest.writeByte((byte) (isTempAboveTen ? 1 : 0));
        dest.writeByte((byte) (isEcoModeOn ? 1 : 0));
        dest.writeByte((byte) (isDoorOpen ? 1 : 0));
        dest.writeByte((byte) (compressorStatus ? 1 : 0));
        dest.writeByte((byte) (fanStatus ? 1 : 0));
        dest.writeByte((byte) (heaterStatus ? 1 : 0));
        dest.writeByte((byte) (lightStatus ? 1 : 0));
        dest.writeByte((byte) (isDoorDisabled ? 1 : 0));
        dest.writeString(operationStatus);
        dest.writeInt(alarmCount);
    }
}

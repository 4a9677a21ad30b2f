/*
 * Holds a status snapshot with two probe temperatures, an alarm count, 13 on/off flags and a
 * status string, as a mutable bean that Android can parcel. writeToParcel emits the three ints,
 * then thirteen flag bytes, then the string. The protected Parcel constructor, used by CREATOR,
 * reads them back in that same order. Unlike SollatekGBR3, the string comes last here, so the two
 * parcel layouts are not interchangeable. Setters store values without checks.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekGBR4 implements Parcelable {
    private int probOneTemp;
    private int probTwoTemp;
    private int alarmCount;
    private boolean isProb1Faulty;
    private boolean isProb2Faulty;
    private boolean isLowVoltage;
    private boolean isHighVoltage;
    /**
     * This flag and compressorStatus below are stored and parcelled separately. Nothing in this
     * class keeps the two in agreement.
     */
    private boolean isCompressorRunning;
    private boolean isTempBelowZero;
    private boolean isTempAboveTen;
    private boolean isEcoModeOn;
    private boolean isDoorOpen;
    private boolean compressorStatus;
    private boolean fanStatus;
    private boolean heaterStatus;
    private boolean lightStatus;
    /**
     * Declared last and also parcelled last; a null status round-trips as null through writeString
     * and readString.
     */
    private String operationStatus;

    /**
     * Leaves the ints at 0, all flags false and operationStatus null.
     */
    public SollatekGBR4() {
    }

    /**
     * Reads must mirror writeToParcel one for one. A line out of place shifts every later value
     * into the wrong field without an error.
     */
    protected SollatekGBR4(Parcel in) {
        probOneTemp = in.readInt();
        probTwoTemp = in.readInt();
        alarmCount = in.readInt();
        // Any nonzero byte is read as true, matching the 1 or 0 written for each flag.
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
        // The string is read only after all 13 flag bytes; reading it any earlier would treat flag
        // bytes as string data.
        operationStatus = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR, so it must stay public, static and named
     * exactly so.
     */
    public static final Creator<SollatekGBR4> CREATOR = new Creator<SollatekGBR4>() {
        @Override
        public SollatekGBR4 createFromParcel(Parcel in) {
            return new SollatekGBR4(in);
        }

        @Override
        public SollatekGBR4[] newArray(int size) {
            return new SollatekGBR4[size];
        }
    };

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

    public boolean isProb1Faulty() {
        return isProb1Faulty;
    }

    public void setProb1Faulty(boolean isProb1Faulty) {
        this.isProb1Faulty = isProb1Faulty;
    }

    public boolean isProb2Faulty() {
        return isProb2Faulty;
    }

    public void setProb2Faulty(boolean isProb2Faulty) {
        this.isProb2Faulty = isProb2Faulty;
    }

    public boolean isLowVoltage() {
        return isLowVoltage;
    }

    public void setLowVoltage(boolean isLowVoltage) {
        this.isLowVoltage = isLowVoltage;
    }

    public boolean isHighVoltage() {
        return isHighVoltage;
    }

    public void setHighVoltage(boolean isHighVoltage) {
        this.isHighVoltage = isHighVoltage;
    }

    public boolean isCompressorRunning() {
        return isCompressorRunning;
    }

    public void setCompressorRunning(boolean isCompressorRunning) {
        this.isCompressorRunning = isCompressorRunning;
    }

    public boolean isTempBelowZero() {
        return isTempBelowZero;
    }

    public void setTempBelowZero(boolean isTempBelowZero) {
        this.isTempBelowZero = isTempBelowZero;
    }

    public boolean isTempAboveTen() {
        return isTempAboveTen;
    }

    public void setTempAboveTen(boolean isTempAboveTen) {
        this.isTempAboveTen = isTempAboveTen;
    }

    public boolean isEcoModeOn() {
        return isEcoModeOn;
    }

    public void setEcoModeOn(boolean isEcoModeOn) {
        this.isEcoModeOn = isEcoModeOn;
    }

    public boolean isDoorOpen() {
        return isDoorOpen;
    }

    public void setDoorOpen(boolean isDoorOpen) {
        this.isDoorOpen = isDoorOpen;
    }

    /**
     * Returns compressorStatus, which is independent of isCompressorRunning.
     */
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

    /**
     * No field is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(probOneTemp);
        dest.writeInt(probTwoTemp);
        dest.writeInt(alarmCount);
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
        // This is the last value written, so it must also stay the last value read in the Parcel
        // constructor.
        dest.writeString(operationStatus);
    }
}

/*
 * Holds one set of device readings as a mutable bean (a status string, six int values and twenty
 * boolean flags) and lets Android pass it between components as a Parcelable. Callers fill an
 * instance through the setters after the no-argument constructor. writeToParcel flattens every
 * field into a Parcel, and CREATOR rebuilds a copy through the protected Parcel constructor. The
 * two sides share no state and agree only on field order, so the constructor must read exactly the
 * sequence that writeToParcel writes. No setter checks its argument, so any int, and any string
 * including null, is stored as given.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekFFMB implements Parcelable {

    /**
     * Free-form status text with no format enforced here. It stays null until setOperationStatus
     * is called, and it is the first value in this class's parcel layout.
     */
    private String operationStatus;

    /**
     * The six int readings are stored raw, with no range check or unit conversion. An unset field
     * also holds 0, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int regulationTemp;
    private int defrostTemp;
    private int condenserProbTemp;
    private int ambientProbTemp;
    private int inputVoltage;
    private int alarmCount;

    /**
     * Each of these twenty flags travels in the parcel as one byte after the ints. Their
     * declaration order matches the order used by writeToParcel and the Parcel constructor, so a
     * new flag must go at the same position in all three places.
     */
    private boolean isRegulationFaulty;
    private boolean isDefrostFaulty;
    private boolean isCondenserFaulty;
    private boolean isAmbientFaulty;
    private boolean isInputVoltageHigh;
    private boolean isInputVoltageLow;
    private boolean isCondenserTempHigh;
    private boolean isCondenserTempLow;
    private boolean isCompressorIsOn;
    private boolean isLightsIsOn;
    private boolean isCondenserIsOn;
    private boolean isEvaporatorIsOn;
    private boolean isHeaterIsOn;
    private boolean isDoorOpen;
    private boolean isDoorAlarm;
    private boolean isDoorMalfunction;
    private boolean isCoolerDisabledInLockDown;
    private boolean isDefrost;
    private boolean isPowerCut;
    private boolean isMovedOrTilted;

    /**
     * Leaves every int at 0, every flag false and operationStatus null until the setters fill them
     * in.
     */
    public SollatekFFMB() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Reads are positional, so each
     * read must line up with the write at the same step. One missing or reordered read shifts
     * every later value into the wrong field.
     */
    protected SollatekFFMB(Parcel in) {
        operationStatus = in.readString();
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        condenserProbTemp = in.readInt();
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // Each flag comes back from one byte, where 0 maps to false and any other value to true.
        // For example, isRegulationFaulty true is written as byte 1, read as 1, and 1 != 0 gives
        // true again, so the write side's 1/0 encoding round-trips exactly.
        isRegulationFaulty = in.readByte() != 0;
        isDefrostFaulty = in.readByte() != 0;
        isCondenserFaulty = in.readByte() != 0;
        isAmbientFaulty = in.readByte() != 0;
        isInputVoltageHigh = in.readByte() != 0;
        isInputVoltageLow = in.readByte() != 0;
        isCondenserTempHigh = in.readByte() != 0;
        isCondenserTempLow = in.readByte() != 0;
        isCompressorIsOn = in.readByte() != 0;
        isLightsIsOn = in.readByte() != 0;
        isCondenserIsOn = in.readByte() != 0;
        isEvaporatorIsOn = in.readByte() != 0;
        isHeaterIsOn = in.readByte() != 0;
        isDoorOpen = in.readByte() != 0;
        isDoorAlarm = in.readByte() != 0;
        isDoorMalfunction = in.readByte() != 0;
        isCoolerDisabledInLockDown = in.readByte() != 0;
        isDefrost = in.readByte() != 0;
        isPowerCut = in.readByte() != 0;
        isMovedOrTilted = in.readByte() != 0;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public void setRegulationTemp(int regulationTemp) {
        this.regulationTemp = regulationTemp;
    }

    public int getDefrostTemp() {
        return defrostTemp;
    }

    public void setDefrostTemp(int defrostTemp) {
        this.defrostTemp = defrostTemp;
    }

    public int getCondenserProbTemp() {
        return condenserProbTemp;
    }

    public void setCondenserProbTemp(int condenserProbTemp) {
        this.condenserProbTemp = condenserProbTemp;
    }

    public int getAmbientProbTemp() {
        return ambientProbTemp;
    }

    public void setAmbientProbTemp(int ambientProbTemp) {
        this.ambientProbTemp = ambientProbTemp;
    }

    public int getInputVoltage() {
        return inputVoltage;
    }

    public void setInputVoltage(int inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public boolean isRegulationFaulty() {
        return isRegulationFaulty;
    }

    public void setRegulationFaulty(boolean regulationFaulty) {
        isRegulationFaulty = regulationFaulty;
    }

    public boolean isDefrostFaulty() {
        return isDefrostFaulty;
    }

    public void setDefrostFaulty(boolean defrostFaulty) {
        isDefrostFaulty = defrostFaulty;
    }

    public boolean isCondenserFaulty() {
        return isCondenserFaulty;
    }

    public void setCondenserFaulty(boolean condenserFaulty) {
        isCondenserFaulty = condenserFaulty;
    }

    public boolean isAmbientFaulty() {
        return isAmbientFaulty;
    }

    public void setAmbientFaulty(boolean ambientFaulty) {
        isAmbientFaulty = ambientFaulty;
    }

    public boolean isInputVoltageHigh() {
        return isInputVoltageHigh;
    }

    public void setInputVoltageHigh(boolean inputVoltageHigh) {
        isInputVoltageHigh = inputVoltageHigh;
    }

    public boolean isInputVoltageLow() {
        return isInputVoltageLow;
    }

    public void setInputVoltageLow(boolean inputVoltageLow) {
        isInputVoltageLow = inputVoltageLow;
    }

    public boolean isCondenserTempHigh() {
        return isCondenserTempHigh;
    }

    public void setCondenserTempHigh(boolean condenserTempHigh) {
        isCondenserTempHigh = condenserTempHigh;
    }

    public boolean isCondenserTempLow() {
        return isCondenserTempLow;
    }

    public void setCondenserTempLow(boolean condenserTempLow) {
        isCondenserTempLow = condenserTempLow;
    }

    public boolean isCompressorIsOn() {
        return isCompressorIsOn;
    }

    public void setCompressorIsOn(boolean compressorIsOn) {
        isCompressorIsOn = compressorIsOn;
    }

    public boolean isLightsIsOn() {
        return isLightsIsOn;
    }

    public void setLightsIsOn(boolean lightsIsOn) {
        isLightsIsOn = lightsIsOn;
    }

    public boolean isCondenserIsOn() {
        return isCondenserIsOn;
    }

    public void setCondenserIsOn(boolean condenserIsOn) {
        isCondenserIsOn = condenserIsOn;
    }

    public boolean isEvaporatorIsOn() {
        return isEvaporatorIsOn;
    }

    public void setEvaporatorIsOn(boolean evaporatorIsOn) {
        isEvaporatorIsOn = evaporatorIsOn;
    }

    public boolean isHeaterIsOn() {
        return isHeaterIsOn;
    }

    public void setHeaterIsOn(boolean heaterIsOn) {
        isHeaterIsOn = heaterIsOn;
    }

    public boolean isDoorOpen() {
        return isDoorOpen;
    }

    public void setDoorOpen(boolean doorOpen) {
        isDoorOpen = doorOpen;
    }

    public boolean isDoorAlarm() {
        return isDoorAlarm;
    }

    public void setDoorAlarm(boolean doorAlarm) {
        isDoorAlarm = doorAlarm;
    }

    public boolean isDoorMalfunction() {
        return isDoorMalfunction;
    }

    public void setDoorMalfunction(boolean doorMalfunction) {
        isDoorMalfunction = doorMalfunction;
    }

    public boolean isCoolerDisabledInLockDown() {
        return isCoolerDisabledInLockDown;
    }

    public void setCoolerDisabledInLockDown(boolean coolerDisabledInLockDown) {
        isCoolerDisabledInLockDown = coolerDisabledInLockDown;
    }

    public boolean isDefrost() {
        return isDefrost;
    }

    public void setDefrost(boolean defrost) {
        isDefrost = defrost;
    }

    public boolean isPowerCut() {
        return isPowerCut;
    }

    public void setPowerCut(boolean powerCut) {
        isPowerCut = powerCut;
    }

    public boolean isMovedOrTilted() {
        return isMovedOrTilted;
    }

    public void setMovedOrTilted(boolean movedOrTilted) {
        isMovedOrTilted = movedOrTilted;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor, which is the only content
     * the CONTENTS_FILE_DESCRIPTOR bit would mark.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order: the status string, then the six ints, then the twenty
     * flags. The flags argument is not consulted. Reordering anything here without the same change
     * in the Parcel constructor corrupts every read after the first mismatch.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationStatus);
        dest.writeInt(regulationTemp);
        dest.writeInt(defrostTemp);
        dest.writeInt(condenserProbTemp);
        dest.writeInt(ambientProbTemp);
        dest.writeInt(inputVoltage);
        dest.writeInt(alarmCount);
        // Booleans go out as a single byte, 1 or 0, through the ternary and the cast. This is the
        // form the constructor's != 0 test decodes.
        dest.writeByte((byte) (isRegulationFaulty ? 1 : 0));
        dest.writeByte((byte) (isDefrostFaulty ? 1 : 0));
        dest.writeByte((byte) (isCondenserFaulty ? 1 : 0));
        dest.writeByte((byte) (isAmbientFaulty ? 1 : 0));
        dest.writeByte((byte) (isInputVoltageHigh ? 1 : 0));
        dest.writeByte((byte) (isInputVoltageLow ? 1 : 0));
        dest.writeByte((byte) (isCondenserTempHigh ? 1 : 0));
        dest.writeByte((byte) (isCondenserTempLow ? 1 : 0));
        dest.writeByte((byte) (isCompressorIsOn ? 1 : 0));
        dest.writeByte((byte) (isLightsIsOn ? 1 : 0));
        dest.writeByte((byte) (isCondenserIsOn ? 1 : 0));
        dest.writeByte((byte) (isEvaporatorIsOn ? 1 : 0));
        dest.writeByte((byte) (isHeaterIsOn ? 1 : 0));
        dest.writeByte((byte) (isDoorOpen ? 1 : 0));
        dest.writeByte((byte) (isDoorAlarm ? 1 : 0));
        dest.writeByte((byte) (isDoorMalfunction ? 1 : 0));
        dest.writeByte((byte) (isCoolerDisabledInLockDown ? 1 : 0));
        dest.writeByte((byte) (isDefrost ? 1 : 0));
        dest.writeByte((byte) (isPowerCut ? 1 : 0));
        dest.writeByte((byte) (isMovedOrTilted ? 1 : 0));
    }

    /**
     * The Parcelable machinery looks this factory up by its public static name CREATOR to recreate
     * instances. createFromParcel hands the Parcel straight to the protected constructor, so any
     * layout rule lives there.
     */
    public static final Creator<SollatekFFMB> CREATOR = new Creator<SollatekFFMB>() {
        @Override
        public SollatekFFMB createFromParcel(Parcel in) {
            return new SollatekFFMB(in);
        }

        @Override
        public SollatekFFMB[] newArray(int size) {
            return new SollatekFFMB[size];
        }
    };
}

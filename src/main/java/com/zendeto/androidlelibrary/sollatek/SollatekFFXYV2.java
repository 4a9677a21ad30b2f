/*
 * Holds one set of readings for a device: four int temperature fields, input voltage, an alarm
 * count, sixteen boolean fault, state and door flags, and an operation status string, each set and
 * read through plain accessors. Implementing Parcelable lets Android pass the object between
 * components. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Neither side writes tags or a
 * header, so the two sequences must be edited together; adding, removing or reordering a field in
 * only one of them shifts every later value.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The object is mutable and nothing is validated, so every setter stores whatever value it is
 * given and nothing ties the flags to the numeric readings.
 */
public class SollatekFFXYV2 implements Parcelable{

    private int regulationTemp; //int
    private int defrostTemp; //int
    private int condenserProbTemp; //int
    private int ambientProbTemp; //int
    /**
     * inputVoltage and alarmCount have no range check; negative or very large values are stored
     * and parcelled exactly as given.
     */
    private int inputVoltage;
    private int alarmCount;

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
    private String operationStatus;

    /**
     * Used when the object is filled through setters; until each is called, ints stay 0, flags
     * stay false and operationStatus stays null.
     */
    public SollatekFFXYV2() {}

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote: six ints, then
     * sixteen flag bytes, then the string. It is protected, so CREATOR and any subclass can call
     * it.
     */
    protected SollatekFFXYV2(Parcel in) {
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        condenserProbTemp = in.readInt();
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // Each flag comes back from one byte and any nonzero value counts as true: a written 1
        // restores true and a written 0 restores false.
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
        // The string is read last because it was written last; readString returns null where null
        // was written, so an unset status round-trips as null.
        operationStatus = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a Parcel, so
     * renaming or removing it breaks unparcelling.
     */
    public static final Creator<SollatekFFXYV2> CREATOR = new Creator<SollatekFFXYV2>() {
        @Override
        public SollatekFFXYV2 createFromParcel(Parcel in) {
            return new SollatekFFXYV2(in);
        }

        @Override
        public SollatekFFXYV2[] newArray(int size) {
            return new SollatekFFXYV2[size];
        }
    };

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

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object the Parcel must
     * track.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the layout the Parcel constructor expects, so any change here needs
        // the same change there.
        parcel.writeInt(regulationTemp);
        parcel.writeInt(defrostTemp);
        parcel.writeInt(condenserProbTemp);
        parcel.writeInt(ambientProbTemp);
        parcel.writeInt(inputVoltage);
        parcel.writeInt(alarmCount);
        // Each boolean is stored as one byte, 1 for true and 0 for false, which the constructor's
        // nonzero test turns back into the same value.
        parcel.writeByte((byte) (isRegulationFaulty ? 1 : 0));
        parcel.writeByte((byte) (isDefrostFaulty ? 1 : 0));
        parcel.writeByte((byte) (isCondenserFaulty ? 1 : 0));
        parcel.writeByte((byte) (isAmbientFaulty ? 1 : 0));
        parcel.writeByte((byte) (isInputVoltageHigh ? 1 : 0));
        parcel.writeByte((byte) (isInputVoltageLow ? 1 : 0));
        parcel.writeByte((byte) (isCondenserTempHigh ? 1 : 0));
        parcel.writeByte((byte) (isCondenserTempLow ? 1 : 0));
        parcel.writeByte((byte) (isCompressorIsOn ? 1 : 0));
        parcel.writeByte((byte) (isLightsIsOn ? 1 : 0));
        parcel.writeByte((byte) (isCondenserIsOn ? 1 : 0));
        parcel.writeByte((byte) (isEvaporatorIsOn ? 1 : 0));
        parcel.writeByte((byte) (isHeaterIsOn ? 1 : 0));
        parcel.writeByte((byte) (isDoorOpen ? 1 : 0));
        parcel.writeByte((byte) (isDoorAlarm ? 1 : 0));
        parcel.writeByte((byte) (isDoorMalfunction ? 1 : 0));
        // writeString accepts null, so an operationStatus that was never set is kept as null.
        parcel.writeString(operationStatus);
    }
}

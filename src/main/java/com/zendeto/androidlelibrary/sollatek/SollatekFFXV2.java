/*
 * Holds a flat record of six integer values, sixteen boolean flags and one status string so that
 * it can travel between Android components as a Parcelable. Callers either create it with the
 * no-argument constructor and fill it through the setters, or Android rebuilds it through CREATOR,
 * which hands the Parcel to the protected constructor. writeToParcel and that constructor must
 * walk the fields in exactly the same order, because a Parcel stores values one after another with
 * no field names. Apart from the fields themselves the object keeps no other state and checks
 * nothing.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain mutable holder. Every setter stores its argument unchanged with no range check, so
 * values such as a negative temperature or a zero voltage pass straight through to getters and the
 * parcel.
 */
public class SollatekFFXV2 implements Parcelable {


    /**
     * The six int fields go into the parcel first, in this declaration order. Their units and
     * scaling are whatever the caller of the setters used.
     */
    private int regulationTemp;
    private int defrostTemp;
    private int condenserProbTemp;
    private int ambientProbTemp;
    private int inputVoltage;
    private int alarmCount;
    /**
     * There are sixteen flags. Each one is carried in the parcel as a single byte, 1 for true and
     * 0 for false, placed after the six ints in this declaration order.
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
    /**
     * This is the only reference field, and it stays null until set. A null status goes through
     * writeString and readString and comes back as null.
     */
    private String operationStatus;




    /**
     * Leaves every int at 0, every flag false and operationStatus null until the setters are
     * called.
     */
    public SollatekFFXV2(){

    }

    /**
     * Reads back what writeToParcel wrote, in the same sequence: six ints, sixteen flag bytes,
     * then the string. Changing one side without the other shifts every later value. For example,
     * skipping the alarmCount read would give isRegulationFaulty the alarmCount value.
     */
    protected SollatekFFXV2(Parcel in) {
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        condenserProbTemp = in.readInt();
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // Any nonzero byte counts as true, while writeToParcel only ever writes 1 or 0. For
        // example, a written 1 reads as 1 != 0, which is true.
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
        operationStatus = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SollatekFFXV2> CREATOR = new Creator<SollatekFFXV2>() {
        @Override
        public SollatekFFXV2 createFromParcel(Parcel in) {
            return new SollatekFFXV2(in);
        }

        @Override
        public SollatekFFXV2[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new SollatekFFXV2[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regulationTemp);
        dest.writeInt(defrostTemp);
        dest.writeInt(condenserProbTemp);
        dest.writeInt(ambientProbTemp);
        dest.writeInt(inputVoltage);
        dest.writeInt(alarmCount);
        // Each flag is written as a byte through the ternary, 1 for true and 0 for false. For
        // example, a true isDoorOpen goes out as 1 and is read back as true.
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
        // The string is the last item, so it must also be the last read in the Parcel constructor.
        dest.writeString(operationStatus);
    }
}

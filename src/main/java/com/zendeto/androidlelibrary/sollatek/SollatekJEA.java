/*
 * Holds one snapshot of a device's readings: an operation status string, six integer readings and
 * 26 boolean status flags, all set and read through plain getters and setters. It implements
 * Android's Parcelable so a snapshot can be flattened into a Parcel and rebuilt, for example when
 * passed through a Bundle or Intent. The rebuild path runs through CREATOR into the Parcel
 * constructor, which reads fields in exactly the order writeToParcel writes them. No method
 * validates, converts or derives anything, so each value comes back exactly as it was stored.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every member is either a field accessor or part of the Parcelable contract; the class has no
 * behaviour of its own beyond carrying values.
 */
public class SollatekJEA implements Parcelable {

    /**
     * The only object field, so it is the only one that can be null; it stays null on an instance
     * built with the no-arg constructor until setOperationStatus is called.
     */
    private String operationStatus;
    /**
     * The integer readings are stored as given, with no unit conversion or range check, so their
     * scale is whatever the code that fills them uses.
     */
    private int regulationTemp;
    private int defrostTemp;
    private int condenserProbTemp;
    private int ambientProbTemp;
    private int inputVoltage;
    private int alarmCount;

    /**
     * All boolean flags start as false and change only through their setters or when read back
     * from a Parcel.
     */
    private boolean isRegulationFaulty;
    private boolean isDefrostFaulty;
    private boolean isCondenserFaulty;
    private boolean isAmbientFaulty;

    private boolean isInputVoltageHigh;
    private boolean isInputVoltageLow;
    private boolean isCondenserTempHigh;
    private boolean isCondenserTempLow;

    /**
     * Each of these on-state flags is independent; no code here keeps them consistent with each
     * other or with the fault flags.
     */
    private boolean isCompressorIsOn;
    private boolean isLightsIsOn;
    private boolean isCondenserIsOn;
    private boolean isEvaporatorIsOn;
    private boolean isHeaterIsOn;

    private boolean isDoorOpen;
    private boolean isDoorAlarm;
    private boolean isDoorMalfunction;
    private boolean isRefrigerationFaulty;

    private boolean isPowerCut;
    private boolean isMovedOrTilted;
    private boolean isCoolerDisabledLockedDown;
    private boolean isCoolerDisabledLockedOut;
    private boolean isRemoteShutDown;
    private boolean isHighHumidity;
    private boolean isPowerCutAlarm;
    private boolean isInitialPullDownOver;
    private boolean isDefrost;

    /**
     * Leaves every int at 0, every boolean false and operationStatus null, so callers must fill
     * the instance with setters before its values mean anything.
     */
    public SollatekJEA() {

    }

    /**
     * A Parcel carries no field names, so this constructor must read values in the same order and
     * with the same types that writeToParcel wrote them. If, say, defrostTemp were read before
     * regulationTemp, the two values would silently swap, and a read of the wrong type would shift
     * every later field.
     */
    protected SollatekJEA(Parcel in) {
        operationStatus = in.readString();
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        condenserProbTemp = in.readInt();
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // Each boolean was written as one byte; any nonzero byte becomes true, so the 1 written
        // for true comes back true and the 0 for false comes back false.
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
        isRefrigerationFaulty = in.readByte() != 0;
        isPowerCut = in.readByte() != 0;
        isMovedOrTilted = in.readByte() != 0;
        isCoolerDisabledLockedDown = in.readByte() != 0;
        isCoolerDisabledLockedOut = in.readByte() != 0;
        isRemoteShutDown = in.readByte() != 0;
        isHighHumidity = in.readByte() != 0;
        isPowerCutAlarm = in.readByte() != 0;
        isInitialPullDownOver = in.readByte() != 0;
        isDefrost = in.readByte() != 0;
    }

    /**
     * Android finds this object by its exact name CREATOR on a Parcelable class and uses it to
     * rebuild instances, so it must stay public, static and named this way.
     */
    public static final Creator<SollatekJEA> CREATOR = new Creator<SollatekJEA>() {
        @Override
        public SollatekJEA createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which is where the field order actually
            // matters.
            return new SollatekJEA(in);
        }

        @Override
        public SollatekJEA[] newArray(int size) {
            // Returns an array of the requested length with every slot null; callers fill it
            // themselves.
            return new SollatekJEA[size];
        }
    };

    /**
     * None of the setters below checks its argument, so negative or out-of-range readings are kept
     * as given.
     */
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

    /**
     * The doubled "Is" in names such as isCompressorIsOn comes from the field names; getters and
     * setters follow them, so renaming a field means renaming its accessors too.
     */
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

    /**
     * Returns the stored reference as is, which may be null if no status was ever set.
     */
    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public boolean isRefrigerationFaulty() {
        return isRefrigerationFaulty;
    }

    public void setRefrigerationFaulty(boolean refrigerationFaulty) {
        isRefrigerationFaulty = refrigerationFaulty;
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

    public boolean isCoolerDisabledLockedDown() {
        return isCoolerDisabledLockedDown;
    }

    public void setCoolerDisabledLockedDown(boolean coolerDisabledLockedDown) {
        isCoolerDisabledLockedDown = coolerDisabledLockedDown;
    }

    public boolean isCoolerDisabledLockedOut() {
        return isCoolerDisabledLockedOut;
    }

    public void setCoolerDisabledLockedOut(boolean coolerDisabledLockedOut) {
        isCoolerDisabledLockedOut = coolerDisabledLockedOut;
    }

    public boolean isRemoteShutDown() {
        return isRemoteShutDown;
    }

    public void setRemoteShutDown(boolean remoteShutDown) {
        isRemoteShutDown = remoteShutDown;
    }

    public boolean isHighHumidity() {
        return isHighHumidity;
    }

    public void setHighHumidity(boolean highHumidity) {
        isHighHumidity = highHumidity;
    }

    public boolean isPowerCutAlarm() {
        return isPowerCutAlarm;
    }

    public void setPowerCutAlarm(boolean powerCutAlarm) {
        isPowerCutAlarm = powerCutAlarm;
    }

    public boolean isInitialPullDownOver() {
        return isInitialPullDownOver;
    }

    public void setInitialPullDownOver(boolean initialPullDownOver) {
        isInitialPullDownOver = initialPullDownOver;
    }

    public boolean isDefrost() {
        return isDefrost;
    }

    public void setDefrost(boolean defrost) {
        isDefrost = defrost;
    }

    /**
     * Returns 0 because writeToParcel writes only a string, ints and bytes and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so the Parcel constructor must also read the string before any int.
        dest.writeString(operationStatus);
        // The six ints follow in declaration order: regulation, defrost, condenser, ambient, input
        // voltage, then alarm count.
        dest.writeInt(regulationTemp);
        dest.writeInt(defrostTemp);
        dest.writeInt(condenserProbTemp);
        dest.writeInt(ambientProbTemp);
        dest.writeInt(inputVoltage);
        dest.writeInt(alarmCount);
        // Booleans are stored as one byte each, 1 for true and 0 for false, to pair with the
        // readByte() != 0 checks in the Parcel constructor.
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
        dest.writeByte((byte) (isRefrigerationFaulty ? 1 : 0));
        dest.writeByte((byte) (isPowerCut ? 1 : 0));
        dest.writeByte((byte) (isMovedOrTilted ? 1 : 0));
        dest.writeByte((byte) (isCoolerDisabledLockedDown ? 1 : 0));
        dest.writeByte((byte) (isCoolerDisabledLockedOut ? 1 : 0));
        dest.writeByte((byte) (isRemoteShutDown ? 1 : 0));
        dest.writeByte((byte) (isHighHumidity ? 1 : 0));
        dest.writeByte((byte) (isPowerCutAlarm ? 1 : 0));
        dest.writeByte((byte) (isInitialPullDownOver ? 1 : 0));
        // This is the last value written, so isDefrost must also be the last value the Parcel
        // constructor reads.
        dest.writeByte((byte) (isDefrost ? 1 : 0));
    }
}

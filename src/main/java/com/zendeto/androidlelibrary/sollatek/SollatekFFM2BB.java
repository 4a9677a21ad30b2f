/*
 * Holds one snapshot of a device's readings and on/off and fault state as plain mutable fields,
 * and carries it between Android components through a Parcel. Callers fill it through setters;
 * writeToParcel flattens every field, and CREATOR rebuilds a copy through the protected Parcel
 * constructor, which must read the fields in exactly the order they were written. No getter
 * computes anything. Each returns the stored value, and no setter checks ranges or how one flag
 * relates to another.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are mutable value holders. Any value a caller sets, including a contradictory mix of
 * flags, is carried through parceling unchanged.
 */
public class SollatekFFM2BB implements Parcelable {
    /**
     * Axes are kept as short but travel through the parcel as int. The constructor narrows them
     * back with a cast, which is exact because every written value started as a short.
     */
    private short accelerometerX;
    private short accelerometerY;
    private short accelerometerZ;

    /**
     * Temperatures and voltage are plain ints with no unit or scale applied in this class.
     * Whatever number the caller stored is returned and parceled as is, with 0 as the default.
     */
    private int regulationTemp;
    private int defrostTemp;
    private int condenserProbTemp;
    private int ambientProbTemp;
    private int inputVoltage;

    /**
     * Not derived from the boolean flags below. The count is only what the caller set, so it can
     * disagree with how many alarm flags are true.
     */
    private int alarmCount;

    /**
     * The fault flags are independent fields. For example, regulation and defrost can both be
     * true, and nothing here aggregates them into isRefrigerationFaulty.
     */
    private boolean isRegulationFaulty;
    private boolean isDefrostFaulty;
    private boolean isCondenserFaulty;
    private boolean isAmbientFaulty;

    /**
     * Setters do not exclude each other, so high and low can both be true at once. The same holds
     * for the condenser temperature pair below.
     */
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
    private boolean isAccelerometerDataAvailable;
    private boolean isDefrost;
    private boolean isPowerCut;
    private boolean isMovedOrTitled;
    private boolean isCoolerDisabledLockDownMode;
    private boolean isCoolerDisabledLockOutMode;
    private boolean isRemoteShutdown;

    /**
     * The three strings may be null. Parcel.writeString and readString preserve null, so a null
     * status survives the round trip as null.
     */
    private String operationStatus;

    private String gprsStatus;
    private String gprsLastActivity;

    /**
     * Declared last and also parceled last among the flags, right after isRemoteShutdown. Its
     * parcel position follows the write order, not this declaration order.
     */
    private boolean isRefrigerationFaulty;

    /**
     * Returns the stored flag only. It is not recomputed from the individual probe fault flags.
     */
    public boolean isRefrigerationFaulty() {
        return isRefrigerationFaulty;
    }

    public void setRefrigerationFaulty(boolean refrigerationFaulty) {
        isRefrigerationFaulty = refrigerationFaulty;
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

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Axis values are not tied to isAccelerometerDataAvailable. A fresh instance reads 0 on every
     * axis whether or not data is flagged as available.
     */
    public short getAccelerometerX() {
        return accelerometerX;
    }

    public void setAccelerometerX(short accelerometerX) {
        this.accelerometerX = accelerometerX;
    }

    public short getAccelerometerY() {
        return accelerometerY;
    }

    public void setAccelerometerY(short accelerometerY) {
        this.accelerometerY = accelerometerY;
    }

    public short getAccelerometerZ() {
        return accelerometerZ;
    }

    public void setAccelerometerZ(short accelerometerZ) {
        this.accelerometerZ = accelerometerZ;
    }

    /**
     * The flag is set independently of the axis setters, so callers decide for themselves whether
     * to trust the axes.
     */
    public boolean isAccelerometerDataAvailable() {
        return isAccelerometerDataAvailable;
    }

    public void setAccelerometerDataAvailable(boolean accelerometerDataAvailable) {
        isAccelerometerDataAvailable = accelerometerDataAvailable;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getGprsLastActivity() {
        return gprsLastActivity;
    }

    public void setGprsLastActivity(String gprsLastActivity) {
        this.gprsLastActivity = gprsLastActivity;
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

    public boolean isMovedOrTitled() {
        return isMovedOrTitled;
    }

    public void setMovedOrTitled(boolean movedOrTitled) {
        isMovedOrTitled = movedOrTitled;
    }

    public boolean isCoolerDisabledLockDownMode() {
        return isCoolerDisabledLockDownMode;
    }

    public void setCoolerDisabledLockDownMode(boolean coolerDisabledLockDownMode) {
        isCoolerDisabledLockDownMode = coolerDisabledLockDownMode;
    }

    public boolean isCoolerDisabledLockOutMode() {
        return isCoolerDisabledLockOutMode;
    }

    public void setCoolerDisabledLockOutMode(boolean coolerDisabledLockOutMode) {
        isCoolerDisabledLockOutMode = coolerDisabledLockOutMode;
    }

    public boolean isRemoteShutdown() {
        return isRemoteShutdown;
    }

    public void setRemoteShutdown(boolean remoteShutdown) {
        isRemoteShutdown = remoteShutdown;
    }

    /**
     * Leaves Java defaults: every number 0, every flag false, every string null. The object is
     * then filled through setters.
     */
    public SollatekFFM2BB() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same sequence. Adding, removing or
     * reordering a field in one method without the other shifts every later read onto the wrong
     * bytes.
     */
    protected SollatekFFM2BB(Parcel in) {
        // Narrows the int read back to short. For example, an axis of -5 is written as int -5 and
        // the cast returns -5; a written 32767 returns 32767.
        accelerometerX = (short) in.readInt();
        accelerometerY = (short) in.readInt();
        accelerometerZ = (short) in.readInt();
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        condenserProbTemp = in.readInt();
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // Any nonzero byte decodes as true. writeToParcel only ever writes 1 or 0, so each flag
        // round-trips exactly.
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
        isAccelerometerDataAvailable = in.readByte() != 0;
        isDefrost = in.readByte() != 0;
        isPowerCut = in.readByte() != 0;
        isMovedOrTitled = in.readByte() != 0;
        isCoolerDisabledLockDownMode = in.readByte() != 0;
        isCoolerDisabledLockOutMode = in.readByte() != 0;
        isRemoteShutdown = in.readByte() != 0;
        // Last flag byte, matching its position after isRemoteShutdown in writeToParcel.
        isRefrigerationFaulty = in.readByte() != 0;
        // Strings come after all flag bytes. Reading them earlier would misinterpret flag bytes as
        // string data.
        operationStatus = in.readString();
        gprsStatus = in.readString();
        gprsLastActivity = in.readString();
    }

    /**
     * Parcelling Methods
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout. It must match the constructor above field for
        // field: nine ints, then twenty-four flag bytes, then three strings. A short widens to int
        // without loss, which is why the accelerometer axes can use writeInt here.
        dest.writeInt(accelerometerX);
        dest.writeInt(accelerometerY);
        dest.writeInt(accelerometerZ);
        dest.writeInt(regulationTemp);
        dest.writeInt(defrostTemp);
        dest.writeInt(condenserProbTemp);
        dest.writeInt(ambientProbTemp);
        dest.writeInt(inputVoltage);
        dest.writeInt(alarmCount);
        // Each boolean takes one byte because Parcel is used here without a boolean writer. The
        // constructor reverses this with a != 0 test.
        dest.writeByte((byte) (isRegulationFaulty ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isDefrostFaulty ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCondenserFaulty ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isAmbientFaulty ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isInputVoltageHigh ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isInputVoltageLow ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCondenserTempHigh ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCondenserTempLow ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCompressorIsOn ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isLightsIsOn ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCondenserIsOn ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isEvaporatorIsOn ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isHeaterIsOn ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isDoorOpen ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isDoorAlarm ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isDoorMalfunction ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isAccelerometerDataAvailable ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isDefrost ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isPowerCut ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isMovedOrTitled ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCoolerDisabledLockDownMode ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isCoolerDisabledLockOutMode ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isRemoteShutdown ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isRefrigerationFaulty ? 1 : 0));     //if myBoolean == true, byte == 1
        // Strings are written last and may be null; see the field comment for how null is
        // preserved.
        dest.writeString(operationStatus);
        dest.writeString(gprsStatus);
        dest.writeString(gprsLastActivity);
    }

    /**
     * Android locates this through a public static field named CREATOR when it unparcels the
     * class. Because it is nested in the class, it can call the protected Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SollatekFFM2BB> CREATOR = new Parcelable.Creator<SollatekFFM2BB>() {
        @Override
        public SollatekFFM2BB createFromParcel(Parcel in) {
            // Delegates all decoding to the Parcel constructor, so the read order lives in one
            // place.
            return new SollatekFFM2BB(in);
        }

        @Override
        public SollatekFFM2BB[] newArray(int size) {
            return new SollatekFFM2BB[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only primitives and strings, so no file descriptors are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

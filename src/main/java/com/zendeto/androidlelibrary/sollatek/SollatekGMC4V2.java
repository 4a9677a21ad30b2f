/*
 * Holds a device status snapshot with a smaller field set than SollatekGMC4: an operation status
 * string, four integer readings, an alarm count and eleven boolean flags, all filled and read
 * through plain setters and getters. writeToParcel and the protected Parcel constructor form a
 * matched pair that moves these fields through an Android Parcel in one fixed order, with CREATOR
 * calling the constructor on the receiving side. Its parcel layout differs from SollatekGMC4's, so
 * a parcel written by one class cannot be read correctly by the other.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

public class SollatekGMC4V2 implements Parcelable {

    /**
     * Android rebuilds instances from a Parcel through this required public static final field.
     */
    public static final Creator<SollatekGMC4V2> CREATOR = new Creator<SollatekGMC4V2>() {
        @Override
        public SollatekGMC4V2 createFromParcel(Parcel in) {
            return new SollatekGMC4V2(in);
        }

        @Override
        public SollatekGMC4V2[] newArray(int size) {
            return new SollatekGMC4V2[size];
        }
    };
    // OperationStatus
    private String operationStatus;
    // Temperatures
    private int regulationTemp;
    private int defrostTemp;
    private int ambientProbTemp;
    // Voltage
    private int inputVoltage;
    // Alarm count
    private int alarmCount;
    /**
     * Flags default to false on a new instance. isTempBelow16 and isTempAbove18 are independent
     * booleans, and nothing here stops both from being true at once.
     */
    private boolean isDoorOpen;
    private boolean isProbeOneFaulty;
    private boolean isProbeTwoFaulty;
    private boolean isProbeThreeFaulty;
    private boolean isLowVoltage;
    private boolean isHighVoltage;
    private boolean isCompressorRunningMoreThan24Hours;
    private boolean isTempBelow16;
    private boolean isTempAbove18;
    /**
     * Unlike the other flags, this field has no is prefix, but its getter is still isEcoMode and
     * it is parcelled like the rest.
     */
    private boolean ecoMode;
    private boolean doorSwitchEnabled;

    /**
     * Starts with a null operationStatus, zero ints and false flags.
     */
    public SollatekGMC4V2() {
    }

    /**
     * Reads one string, five ints and eleven bytes in exactly writeToParcel's order; a mismatch
     * shifts every later value rather than throwing.
     */
    protected SollatekGMC4V2(Parcel in) {
        operationStatus = in.readString();
        regulationTemp = in.readInt();
        defrostTemp = in.readInt();
        // Follows defrostTemp directly. This layout has one temperature slot fewer than
        // SollatekGMC4's, which is one reason the two are not interchangeable.
        ambientProbTemp = in.readInt();
        inputVoltage = in.readInt();
        alarmCount = in.readInt();
        // A nonzero byte means true; writeToParcel only ever writes 1 or 0.
        isDoorOpen = in.readByte() != 0;
        isProbeOneFaulty = in.readByte() != 0;
        isProbeTwoFaulty = in.readByte() != 0;
        isProbeThreeFaulty = in.readByte() != 0;
        isLowVoltage = in.readByte() != 0;
        isHighVoltage = in.readByte() != 0;
        isCompressorRunningMoreThan24Hours = in.readByte() != 0;
        isTempBelow16 = in.readByte() != 0;
        isTempAbove18 = in.readByte() != 0;
        ecoMode = in.readByte() != 0;
        doorSwitchEnabled = in.readByte() != 0;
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

    public boolean isDoorOpen() {
        return isDoorOpen;
    }

    public void setDoorOpen(boolean doorOpen) {
        isDoorOpen = doorOpen;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public boolean isProbeOneFaulty() {
        return isProbeOneFaulty;
    }

    public void setProbeOneFaulty(boolean probeOneFaulty) {
        isProbeOneFaulty = probeOneFaulty;
    }

    public boolean isProbeTwoFaulty() {
        return isProbeTwoFaulty;
    }

    public void setProbeTwoFaulty(boolean probeTwoFaulty) {
        isProbeTwoFaulty = probeTwoFaulty;
    }

    public boolean isProbeThreeFaulty() {
        return isProbeThreeFaulty;
    }

    public void setProbeThreeFaulty(boolean probeThreeFaulty) {
        isProbeThreeFaulty = probeThreeFaulty;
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

    public boolean isCompressorRunningMoreThan24Hours() {
        return isCompressorRunningMoreThan24Hours;
    }

    public void setCompressorRunningMoreThan24Hours(boolean compressorRunningMoreThan24Hours) {
        isCompressorRunningMoreThan24Hours = compressorRunningMoreThan24Hours;
    }

    public boolean isTempBelow16() {
        return isTempBelow16;
    }

    public void setTempBelow16(boolean tempBelow16) {
        isTempBelow16 = tempBelow16;
    }

    public boolean isTempAbove18() {
        return isTempAbove18;
    }

    public void setTempAbove18(boolean tempAbove18) {
        isTempAbove18 = tempAbove18;
    }

    public boolean isEcoMode() {
        return ecoMode;
    }

    public void setEcoMode(boolean ecoMode) {
        this.ecoMode = ecoMode;
    }

    public boolean isDoorSwitchEnabled() {
        return doorSwitchEnabled;
    }

    public void setDoorSwitchEnabled(boolean doorSwitchEnabled) {
        this.doorSwitchEnabled = doorSwitchEnabled;
    }

    /**
     * Zero signals that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Fields go out as the string, then the ints, then one byte per boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationStatus);
        dest.writeInt(regulationTemp);
        dest.writeInt(defrostTemp);
        dest.writeInt(ambientProbTemp);
        dest.writeInt(inputVoltage);
        dest.writeInt(alarmCount);
        dest.writeByte((byte) (isDoorOpen ? 1 : 0));
        dest.writeByte((byte) (isProbeOneFaulty ? 1 : 0));
        dest.writeByte((byte) (isProbeTwoFaulty ? 1 : 0));
        dest.writeByte((byte) (isProbeThreeFaulty ? 1 : 0));
        dest.writeByte((byte) (isLowVoltage ? 1 : 0));
        dest.writeByte((byte) (isHighVoltage ? 1 : 0));
        dest.writeByte((byte) (isCompressorRunningMoreThan24Hours ? 1 : 0));
        dest.writeByte((byte) (isTempBelow16 ? 1 : 0));
        dest.writeByte((byte) (isTempAbove18 ? 1 : 0));
        dest.writeByte((byte) (ecoMode ? 1 : 0));
        // Last byte of the layout; a new field must take the same position here and in the Parcel
        // constructor.
        dest.writeByte((byte) (doorSwitchEnabled ? 1 : 0));
    }
}

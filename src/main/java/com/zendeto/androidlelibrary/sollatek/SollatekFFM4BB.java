/*
 * Holds one snapshot of a refrigerated appliance's state: three accelerometer axes, four
 * temperature readings, an input voltage, an alarm count, twenty-four on/off flags and three
 * status strings, each kept in a plain field with its own getter and setter. The object can cross
 * Android component or process boundaries as a Parcelable. writeToParcel flattens the fields in a
 * fixed order, and CREATOR hands a Parcel to the protected constructor, which reads them back in
 * that same order. No setter checks or derives anything, so every value is exactly what a caller
 * or the parcel supplied.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable value holder with no synchronization, so an instance shared between threads needs
 * outside coordination. Two instances are compared by identity only, because equals and hashCode
 * are not overridden.
 */
public class SollatekFFM4BB implements Parcelable {

    // The object Creator
    public static final Parcelable.Creator<SollatekFFM4BB> CREATOR = new Parcelable.Creator<SollatekFFM4BB>() {
        @Override
        public SollatekFFM4BB createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume bytes in exactly the order
            // writeToParcel produced them.
            return new SollatekFFM4BB(in);  //using parcelable constructor
        }

        @Override
        public SollatekFFM4BB[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Android fills when it
            // unparcels typed arrays of this class.
            return new SollatekFFM4BB[size];
        }
    };
    /**
     * The accelerometer axes are kept as 16-bit signed values from -32768 to 32767, but they
     * travel through the parcel as full ints (see writeToParcel).
     */
    private short accelerometerX;
    private short accelerometerY;
    private short accelerometerZ;
    /**
     * Integer readings carry no unit or range check here; whatever the setter receives is stored
     * and parcelled unchanged.
     */
    private int regulationTemp;
    private int defrostTemp;
    private int condenserProbTemp;
    private int ambientProbTemp;
    private int inputVoltage;
    private int alarmCount;
    /**
     * Each of the 24 flags from here to isRemoteShutdown defaults to false on a new instance, and
     * each is independent: no setter changes any other flag.
     */
    private boolean isRefrigerationFaulty;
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
    private boolean isAccelerometerDataAvailable;
    private boolean isDefrost;
    private boolean isPowerCut;
    private boolean isMovedOrTitled;
    private boolean isCoolerDisabledLockDownMode;
    private boolean isCoolerDisabledLockOutMode;
    private boolean isRemoteShutdown;
    /**
     * Status strings default to null on a new instance and are stored and parcelled as given.
     */
    private String operationStatus;
    private String gprsStatus;
    private String gprsLastActivity;

    /**
     * Is true when refrigeration is faulty. Written to and read from a parcel.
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

    /**
     * Current operating status of the appliance.
     */
    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Callers receive the raw short, so any scaling to physical units happens outside this class.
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
     * This flag is not tied to the axis fields, so the axes keep their old values (zero on a new
     * instance) whatever it says.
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

    /**
     * True when the cooler has been moved or tilted.
     */
    public boolean isMovedOrTitled() {
        return isMovedOrTitled;
    }

    public void setMovedOrTitled(boolean movedOrTitled) {
        isMovedOrTitled = movedOrTitled;
    }

    /**
     * Boolean indicating whether current refrigeration appliance is in Lock Down or not.
     */
    public boolean isCoolerDisabledLockDownMode() {
        return isCoolerDisabledLockDownMode;
    }

    public void setCoolerDisabledLockDownMode(boolean coolerDisabledLockDownMode) {
        isCoolerDisabledLockDownMode = coolerDisabledLockDownMode;
    }

    /**
     * Boolean indicating whether current refrigeration appliance is in Lock Out or not.
     */
    public boolean isCoolerDisabledLockOutMode() {
        return isCoolerDisabledLockOutMode;
    }

    public void setCoolerDisabledLockOutMode(boolean coolerDisabledLockOutMode) {
        isCoolerDisabledLockOutMode = coolerDisabledLockOutMode;
    }

    /**
     * Cooler is shut down remotely
     */
    public boolean isRemoteShutdown() {
        return isRemoteShutdown;
    }

    public void setRemoteShutdown(boolean remoteShutdown) {
        isRemoteShutdown = remoteShutdown;
    }

    /**
     * Leaves every number at zero, every flag false and every string null until the setters fill
     * them in.
     */
    public SollatekFFM4BB() {

    }

    // Parcelable constructor
    protected SollatekFFM4BB(Parcel in) {
        // Read order mirrors writeToParcel field for field, because a Parcel stores no field
        // names. Adding, removing or reordering a field on one side alone shifts every later read
        // onto the wrong bytes. The (short) cast undoes the widening done on write, so an axis of
        // -5 goes out as int -5 and comes back as short -5.
        this.accelerometerX = (short) in.readInt();
        this.accelerometerY = (short) in.readInt();
        this.accelerometerZ = (short) in.readInt();
        // Temperatures, voltage and alarm count are full ints in both directions, so they
        // round-trip with no loss.
        this.regulationTemp = in.readInt();
        this.defrostTemp = in.readInt();
        this.condenserProbTemp = in.readInt();
        this.ambientProbTemp = in.readInt();
        this.inputVoltage = in.readInt();
        this.alarmCount = in.readInt();
        // Any nonzero byte reads as true. The writer emits only 1 or 0, so a flag that was true
        // comes back true and a false one comes back false.
        this.isRefrigerationFaulty = (in.readByte() != 0);
        this.isRegulationFaulty = (in.readByte() != 0);
        this.isDefrostFaulty = (in.readByte() != 0);
        this.isCondenserFaulty = (in.readByte() != 0);
        this.isAmbientFaulty = (in.readByte() != 0);
        this.isInputVoltageHigh = (in.readByte() != 0);
        this.isInputVoltageLow = (in.readByte() != 0);
        this.isCondenserTempHigh = (in.readByte() != 0);
        this.isCondenserTempLow = (in.readByte() != 0);
        this.isCompressorIsOn = (in.readByte() != 0);
        this.isLightsIsOn = (in.readByte() != 0);
        this.isCondenserIsOn = (in.readByte() != 0);
        this.isEvaporatorIsOn = (in.readByte() != 0);
        this.isHeaterIsOn = (in.readByte() != 0);
        this.isDoorOpen = (in.readByte() != 0);
        this.isDoorAlarm = (in.readByte() != 0);
        this.isDoorMalfunction = (in.readByte() != 0);
        this.isAccelerometerDataAvailable = (in.readByte() != 0);
        this.isDefrost = (in.readByte() != 0);
        this.isPowerCut = (in.readByte() != 0);
        this.isMovedOrTitled = (in.readByte() != 0);
        this.isCoolerDisabledLockDownMode = (in.readByte() != 0);
        this.isCoolerDisabledLockOutMode = (in.readByte() != 0);
        this.isRemoteShutdown = (in.readByte() != 0);
        // The strings come last and in the same order as the writes: operation status, then GPRS
        // status, then GPRS last activity.
        this.operationStatus = in.readString();
        this.gprsStatus = in.readString();
        this.gprsLastActivity = in.readString();
    }


    /**
     * Writes nine ints, then 24 flag bytes, then three strings. The flags argument is ignored
     * because nothing written depends on the write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each short is widened to int with its sign preserved. This costs four bytes per axis but
        // keeps the layout symmetric with the constructor's readInt-and-cast.
        dest.writeInt(this.accelerometerX);
        dest.writeInt(this.accelerometerY);
        dest.writeInt(this.accelerometerZ);
        // These six ints are regulation, defrost, condenser and ambient temperature, then input
        // voltage, then alarm count, the same sequence the constructor reads them in.
        dest.writeInt(this.regulationTemp);
        dest.writeInt(this.defrostTemp);
        dest.writeInt(this.condenserProbTemp);
        dest.writeInt(this.ambientProbTemp);
        dest.writeInt(this.inputVoltage);
        dest.writeInt(this.alarmCount);
        // Flags are written as 1 or 0 in a single byte each, 24 bytes in all, from
        // isRefrigerationFaulty through isRemoteShutdown.
        dest.writeByte((byte) (this.isRefrigerationFaulty ? 1 : 0));
        dest.writeByte((byte) (this.isRegulationFaulty ? 1 : 0));
        dest.writeByte((byte) (this.isDefrostFaulty ? 1 : 0));
        dest.writeByte((byte) (this.isCondenserFaulty ? 1 : 0));
        dest.writeByte((byte) (this.isAmbientFaulty ? 1 : 0));
        dest.writeByte((byte) (this.isInputVoltageHigh ? 1 : 0));
        dest.writeByte((byte) (this.isInputVoltageLow ? 1 : 0));
        dest.writeByte((byte) (this.isCondenserTempHigh ? 1 : 0));
        dest.writeByte((byte) (this.isCondenserTempLow ? 1 : 0));
        dest.writeByte((byte) (this.isCompressorIsOn ? 1 : 0));
        dest.writeByte((byte) (this.isLightsIsOn ? 1 : 0));
        dest.writeByte((byte) (this.isCondenserIsOn ? 1 : 0));
        dest.writeByte((byte) (this.isEvaporatorIsOn ? 1 : 0));
        dest.writeByte((byte) (this.isHeaterIsOn ? 1 : 0));
        dest.writeByte((byte) (this.isDoorOpen ? 1 : 0));
        dest.writeByte((byte) (this.isDoorAlarm ? 1 : 0));
        dest.writeByte((byte) (this.isDoorMalfunction ? 1 : 0));
        dest.writeByte((byte) (this.isAccelerometerDataAvailable ? 1 : 0));
        dest.writeByte((byte) (this.isDefrost ? 1 : 0));
        dest.writeByte((byte) (this.isPowerCut ? 1 : 0));
        dest.writeByte((byte) (this.isMovedOrTitled ? 1 : 0));
        dest.writeByte((byte) (this.isCoolerDisabledLockDownMode ? 1 : 0));
        dest.writeByte((byte) (this.isCoolerDisabledLockOutMode ? 1 : 0));
        dest.writeByte((byte) (this.isRemoteShutdown ? 1 : 0));
        // Strings go last so that the fixed-width fields before them sit at predictable offsets.
        // Any new field must be added here and in the constructor at the same position.
        dest.writeString(this.operationStatus);
        dest.writeString(this.gprsStatus);
        dest.writeString(this.gprsLastActivity);
    }

    /**
     * Zero tells Android that the flattened form contains no file descriptors, which holds because
     * only ints, bytes and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

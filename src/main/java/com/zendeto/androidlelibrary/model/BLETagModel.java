/*
 * Carries one Bluetooth tag reading: identity and device type, event data, timestamps,
 * environmental, electrical, motion and position values, version numbers and image transfer
 * details, all behind plain getters and setters. It can be passed between Android components as a
 * Parcelable. However, writeToParcel and readFromParcel move only door status, temperature,
 * humidity, ambient light, event time and Id, so every other field comes back at its default. A
 * nested Comparer sorts readings by Id.
 */
package com.zendeto.androidlelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.DateUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public final class BLETagModel implements Parcelable {
    /**
     * Id is the only field the Comparer looks at, and it survives parceling.
     */
    private int Id;
    private int eventType;
    /**
     * smartDeviceType and smartDeviceTypeText are set independently; nothing here keeps them in
     * step.
     */
    private SmartDeviceType smartDeviceType;
    /**
     * macAddress and deviceId are separate identifiers, and neither is filled by the Parcel
     * constructor.
     */
    private String macAddress;
    private long deviceId;
    private int batteryLevel;
    private int recordType;
    private int eventId;
    private int soundLevel;
    /**
     * Stored by reference, so later changes to the caller's map show through this model.
     */
    private Map<String, String> eventKeyValue;

    /**
     * The four Date fields are shared mutable references; the setters assign them without copying.
     */
    private Date eventTime;
    private Date startTime;
    private Date lastSeen;
    private Date firstSeen;

    private String visionErrorCodes;

    private float temperatureValue;
    private float humidityValue;
    private float ambientlightValue;
    private boolean doorStatus;
    // electrical sensor
    private float voltage;
    private int rssiValue;
    private float angle;
    private float angle2;
    private float instantCurrent;
    private float magnetX;
    private float magnetY;
    private float magnetZ;

    private float frequency;
    private float powerFactor;
    /**
     * Energy counters are long and powers are float, so an energy value above Integer.MAX_VALUE
     * still fits.
     */
    private long activeEnergy;
    private float activePower;
    private long reactivEnergy;
    private float reactivePower;
    private long apparentEnergy;
    private float apparentPower;

    private int posX;
    private int posY;
    private int posZ;
    private int negX;
    private int negY;
    private int negZ;
    /**
     * latitude and longitude are floats here, unlike the doubles in AssetDeviceInfoModel, so they
     * hold only about seven significant digits.
     */
    private float latitude;
    private float longitude;
    private long imageSize;
    /**
     * No getter combines distanceMsb and distanceLsb; each is stored and returned as given.
     */
    private int distanceMsb;
    private int distanceLsb;

    //BLE Smart Device
    private String smartDeviceTypeText;
    /**
     * Version parts are kept as separate ints, with no combined form in this class.
     */
    private int hwVersion;
    private int hwRevision;
    private int nordicMajor;
    private int nordicMinor;
    private int stmMajor;
    private int stmMinor;

    /**
     * Held as primitives but exposed as Long through the accessors below.
     */
    private long imageAddress;
    private long imageSequence;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setSmartDeviceType(SmartDeviceType smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    public Map<String, String> getEventKeyValue() {
        return eventKeyValue;
    }

    public void setEventKeyValue(Map<String, String> eventKeyValue) {
        this.eventKeyValue = eventKeyValue;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public float getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(float temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public float getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(float humidityValue) {
        this.humidityValue = humidityValue;
    }

    public float getAmbientlightValue() {
        return ambientlightValue;
    }

    public void setAmbientlightValue(float ambientlightValue) {
        this.ambientlightValue = ambientlightValue;
    }

    public int getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(int soundLevel) {
        this.soundLevel = soundLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getDistanceLsb() {
        return distanceLsb;
    }

    public void setDistanceLsb(int distanceLsb) {
        this.distanceLsb = distanceLsb;
    }

    public int getDistanceMsb() {
        return distanceMsb;
    }

    public void setDistanceMsb(int distanceMsb) {
        this.distanceMsb = distanceMsb;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle2() {
        return angle2;
    }

    public void setAngle2(float angle2) {
        this.angle2 = angle2;
    }

    public float getMagnetX() {
        return magnetX;
    }

    public void setMagnetX(float magnetX) {
        this.magnetX = magnetX;
    }

    public float getMagnetY() {
        return magnetY;
    }

    public void setMagnetY(float magnetY) {
        this.magnetY = magnetY;
    }

    public float getMagnetZ() {
        return magnetZ;
    }

    public void setMagnetZ(float magnetZ) {
        this.magnetZ = magnetZ;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getPosZ() {
        return posZ;
    }

    public void setPosZ(int posZ) {
        this.posZ = posZ;
    }

    public int getNegX() {
        return negX;
    }

    public void setNegX(int negX) {
        this.negX = negX;
    }

    public int getNegY() {
        return negY;
    }

    public void setNegY(int negY) {
        this.negY = negY;
    }

    public int getNegZ() {
        return negZ;
    }

    public void setNegZ(int negZ) {
        this.negZ = negZ;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public boolean getDoorStatus() {
        return this.doorStatus;
    }

    public void setDoorStatus(boolean doorStatus) {
        this.doorStatus = doorStatus;
    }

    /**
     * Text form of doorStatus; only these two values are ever produced.
     */
    public String getDoorStatusText() {
        return (this.doorStatus ? "OPEN" : "CLOSED");
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Long getImageSequence() {
        return imageSequence;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setImageSequence(Long imageSequence) {
        this.imageSequence = imageSequence;
    }

    /**
     * Same boxing as getImageSequence, so it never returns null.
     */
    public Long getImageAddress() {
        return imageAddress;
    }

    /**
     * Same unboxing as setImageSequence, so null throws NullPointerException.
     */
    public void setImageAddress(Long imageAddress) {
        this.imageAddress = imageAddress;
    }

    public void setVisionErrorCodes(String visionErrorCodes) {
        this.visionErrorCodes = visionErrorCodes;
    }

    public String getVisionErrorCodes() {
        return this.visionErrorCodes;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public float getInstantCurrent() {
        return instantCurrent;
    }

    public void setInstantCurrent(float instantCurrent) {
        this.instantCurrent = instantCurrent;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(float powerFactor) {
        this.powerFactor = powerFactor;
    }

    public long getActiveEnergy() {
        return activeEnergy;
    }

    public void setActiveEnergy(long activeEnergy) {
        this.activeEnergy = activeEnergy;
    }

    public float getActivePower() {
        return activePower;
    }

    public void setActivePower(float activePower) {
        this.activePower = activePower;
    }

    public long getReactivEnergy() {
        return reactivEnergy;
    }

    public void setReactivEnergy(long reactivEnergy) {
        this.reactivEnergy = reactivEnergy;
    }

    public float getReactivePower() {
        return reactivePower;
    }

    public void setReactivePower(float reactivePower) {
        this.reactivePower = reactivePower;
    }

    public long getApparentEnergy() {
        return apparentEnergy;
    }

    public void setApparentEnergy(long apparentEnergy) {
        this.apparentEnergy = apparentEnergy;
    }

    public float getApparentPower() {
        return apparentPower;
    }

    public void setApparentPower(float apparentPower) {
        this.apparentPower = apparentPower;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setSmartDeviceTypeText(String smartDeviceTypeText) {
        this.smartDeviceTypeText = smartDeviceTypeText;
    }

    public String getSmartDeviceTypeText() {
        return this.smartDeviceTypeText;
    }

    public void setHwVersion(int value) {
        this.hwVersion = value;
    }

    public int getHwVersion() {
        return this.hwVersion;
    }

    public void setHwRevision(int value) {
        this.hwRevision = value;
    }

    public int getHwRevision() {
        return this.hwRevision;
    }

    public void setNordicMajor(int value) {
        this.nordicMajor = value;
    }

    public int getNordicMajor() {
        return this.nordicMajor;
    }

    public void setNordicMinor(int value) {
        this.nordicMinor = value;
    }

    public int getNordicMinor() {
        return this.nordicMinor;
    }

    public void setStmMajor(int value) {
        this.stmMajor = value;
    }

    public int getStmMajor() {
        return this.stmMajor;
    }

    public void setStmMinor(int value) {
        this.stmMinor = value;
    }

    public int getStmMinor() {
        return this.stmMinor;
    }

    public void setRssiValue(int value) {
        this.rssiValue = value;
    }

    public int getRssiValue() {
        return this.rssiValue;
    }

    public void setLastSeen(Date date) {
        this.lastSeen = date;
    }

    public Date getLastSeen() {
        return this.lastSeen;
    }

    public void setFirstSeen(Date date) {
        this.firstSeen = date;
    }

    public Date getFirstSeen() {
        return this.firstSeen;
    }

    /**
     * Rebuilds a model from a parcel written by writeToParcel. Only the six parcelled fields are
     * filled and the rest keep Java defaults, so a model sent with rssiValue -60 arrives with 0
     * and a null macAddress.
     */
    public BLETagModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves every field at its default: numbers 0, booleans false, references null.
     */
    public BLETagModel() {

    }

    /**
     * No file descriptors or other special objects are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: readFromParcel reads the same six values in this exact
     * order, so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as the string "true" or "false" and is parsed back with
        // Boolean.parseBoolean.
        dest.writeString(Boolean.toString(this.doorStatus));
        dest.writeFloat(this.temperatureValue);
        dest.writeFloat(this.humidityValue);
        dest.writeFloat(this.ambientlightValue);
        // eventTime must be set before writing, since getTime is called on it; it is sent as epoch
        // milliseconds.
        dest.writeLong(this.eventTime.getTime());
        dest.writeInt(this.Id);

    }

    private void readFromParcel(Parcel in) {

        // parseBoolean returns true only for "true", ignoring case, so null or any other string
        // gives false.
        doorStatus = Boolean.parseBoolean(in.readString());
        temperatureValue = in.readFloat();
        humidityValue = in.readFloat();
        ambientlightValue = in.readFloat();
        // The milliseconds read back go through DateUtils.getDate with the device's default time
        // zone, and the result is wrapped in a new Date.
        eventTime = new Date(DateUtils.getDate(in.readLong(), TimeZone.getDefault()));
        Id = in.readInt();
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel when unmarshalling and
     * newArray when it needs an array of this type.
     */
    public static final Parcelable.Creator<BLETagModel> CREATOR = new Parcelable.Creator<BLETagModel>() {
        @Override
        public BLETagModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads fields in writeToParcel's order.
            return new BLETagModel(in);
        }

        @Override
        public BLETagModel[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new BLETagModel[size];
        }
    };


    /**
     * Orders models by ascending Id: Ids 3 and 7 give 3 - 7 = -4, so Id 3 sorts first, and equal
     * Ids compare as 0.
     */
    public static class Comparer implements Comparator<BLETagModel> {

        @Override
        public int compare(BLETagModel o1, BLETagModel o2) {
            return o1.getId() - o2.getId();
        }
    }
}

/*
 * Maps the readable payload JSON into seven named entries, each a PayloadEntryReadable. The
 * entries cover power status, the three sensor-failure kinds, door count, motion count and app
 * temperature. Every field starts null and is filled only through its setter. A SyncData builds an
 * empty instance of this class, and callers fill it through getPayload.
 */
package com.dordelix.sdk.model.cloud;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayloadReadable {

    /**
     * The power-status entry and the three failure entries that follow carry the same entry type
     * as the count entries, so they serialize with one shared shape.
     */
    @JsonProperty("PowerStatus")
    private PayloadEntryReadable mPowerStatus;

    @JsonProperty("TempSensorFailed")
    private PayloadEntryReadable mTempSensorFailed;

    @JsonProperty("DoorSensorFailed")
    private PayloadEntryReadable mDoorSensorFailed;

    @JsonProperty("MotionSensorFailed")
    private PayloadEntryReadable mMotionSensorFailed;

    /**
     * Any entry left null here stays null in the object, since nothing supplies a default.
     */
    @JsonProperty("DoorCount")
    private PayloadEntryReadable mDoorCount;

    @JsonProperty("MotionCount")
    private PayloadEntryReadable mMotionCount;

    @JsonProperty("AppTemp")
    private PayloadEntryReadable mAppTemp;

    public PayloadEntryReadable getPowerStatus() {
        return mPowerStatus;
    }

    public void setPowerStatus(PayloadEntryReadable powerStatus) {
        this.mPowerStatus = powerStatus;
    }

    public PayloadEntryReadable getTempSensorFailed() {
        return mTempSensorFailed;
    }

    public void setTempSensorFailed(PayloadEntryReadable tempSensorFailed) {
        this.mTempSensorFailed = tempSensorFailed;
    }

    public PayloadEntryReadable getDoorSensorFailed() {
        return mDoorSensorFailed;
    }

    public void setDoorSensorFailed(PayloadEntryReadable doorSensorFailed) {
        this.mDoorSensorFailed = doorSensorFailed;
    }

    public PayloadEntryReadable getMotionSensorFailed() {
        return mMotionSensorFailed;
    }

    public void setMotionSensorFailed(PayloadEntryReadable motionSensorFailed) {
        this.mMotionSensorFailed = motionSensorFailed;
    }

    public PayloadEntryReadable getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(PayloadEntryReadable doorCount) {
        this.mDoorCount = doorCount;
    }

    public PayloadEntryReadable getMotionCount() {
        return mMotionCount;
    }

    public void setMotionCount(PayloadEntryReadable motionCount) {
        this.mMotionCount = motionCount;
    }

    public PayloadEntryReadable getAppTemp() {
        return mAppTemp;
    }

    public void setAppTemp(PayloadEntryReadable appTemp) {
        this.mAppTemp = appTemp;
    }

}

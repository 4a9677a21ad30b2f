/*
 * Collects up to seven PayloadEntryReadable values under the JSON names PowerStatus,
 * TempSensorFailed, DoorSensorFailed, MotionSensorFailed, DoorCount, MotionCount and AppTemp. Each
 * starts null, and a caller fills only the kinds it has readings for. SyncData creates one of
 * these and exposes it for filling.
 */
package com.dordelix.model.cloud;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayloadReadable {
    /**
     * The four status and failure entries come first in the source; the three measurement entries
     * (door count, motion count, app temperature) follow. Field order here does not rename
     * anything, since each JSON name is fixed by its annotation.
     */
    @JsonProperty("PowerStatus")
    private PayloadEntryReadable mPowerStatus;
    @JsonProperty("TempSensorFailed")
    private PayloadEntryReadable mTempSensorFailed;
    @JsonProperty("DoorSensorFailed")
    private PayloadEntryReadable mDoorSensorFailed;
    @JsonProperty("MotionSensorFailed")
    private PayloadEntryReadable mMotionSensorFailed;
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
        mPowerStatus = powerStatus;
    }

    public PayloadEntryReadable getTempSensorFailed() {
        return mTempSensorFailed;
    }

    public void setTempSensorFailed(PayloadEntryReadable tempSensorFailed) {
        mTempSensorFailed = tempSensorFailed;
    }

    public PayloadEntryReadable getDoorSensorFailed() {
        return mDoorSensorFailed;
    }

    public void setDoorSensorFailed(PayloadEntryReadable doorSensorFailed) {
        mDoorSensorFailed = doorSensorFailed;
    }

    public PayloadEntryReadable getMotionSensorFailed() {
        return mMotionSensorFailed;
    }

    public void setMotionSensorFailed(PayloadEntryReadable motionSensorFailed) {
        mMotionSensorFailed = motionSensorFailed;
    }

    public PayloadEntryReadable getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(PayloadEntryReadable doorCount) {
        mDoorCount = doorCount;
    }

    public PayloadEntryReadable getMotionCount() {
        return mMotionCount;
    }

    public void setMotionCount(PayloadEntryReadable motionCount) {
        mMotionCount = motionCount;
    }

    public PayloadEntryReadable getAppTemp() {
        return mAppTemp;
    }

    public void setAppTemp(PayloadEntryReadable appTemp) {
        mAppTemp = appTemp;
    }
}

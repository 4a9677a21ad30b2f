package com.dordelix.sdk.model.cloud;

import java.util.List;

/**
 * Holds each sensor's list of readings of a certain type (e.g. appTemp).
 */
public class AllData60Minutes {

    List<PayloadData> mAppTemp = null;

    List<PayloadData> mDoorCount = null;

    List<PayloadData> mMotionCount = null;

    List<PayloadData> mPowerStatus = null;

    List<PayloadData> mTempSensorFailed = null;

    List<PayloadData> mDoorSensorFailed = null;

    List<PayloadData> mMotionSensorFailed = null;

    /**
     * Get data of all app temp recordings.
     * @return app temp recordings
     */
    public List<PayloadData> getAppTemp() {
        return mAppTemp;
    }

    public void setAppTemp(List<PayloadData> appTemp) {
        this.mAppTemp = appTemp;
    }

    /**
     * Get data of all door count recordings.
     * @return door count recordings.
     */
    public List<PayloadData> getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(List<PayloadData> mDoorCount) {
        this.mDoorCount = mDoorCount;
    }

    /**
     * Get data of all motion count recordings.
     * @return motion count recordings.
     */
    public List<PayloadData> getMotionCount() {
        return mMotionCount;
    }

    public void setMotionCount(List<PayloadData> mMotionCount) {
        this.mMotionCount = mMotionCount;
    }

    /**
     * Get power status recordings of device.
     * @return power status of device.
     */
    public List<PayloadData> getPowerStatus() {
        return mPowerStatus;
    }

    public void setPowerStatus(List<PayloadData> powerStatus) {
        this.mPowerStatus = powerStatus;
    }

    /**
     * Get all records of TempSensorFailed.
     * @return all failed temp readings.
     */
    public List<PayloadData> getTempSensorFailed() {
        return mTempSensorFailed;
    }

    public void setTempSensorFailed(List<PayloadData> mTempSensorFailed) {
        this.mTempSensorFailed = mTempSensorFailed;
    }

    /**
     * Get all records of DoorSensorFailed.
     * @return all failed door sensor readings.
     */
    public List<PayloadData> getDoorSensorFailed() {
        return mDoorSensorFailed;
    }

    public void setDoorSensorFailed(List<PayloadData> mDoorSensorFailed) {
        this.mDoorSensorFailed = mDoorSensorFailed;
    }

    /**
     * Get all records of MotionSensorFailed.
     * @return all failed motion sensor readings.
     */
    public List<PayloadData> getMotionSensorFailed() {
        return mMotionSensorFailed;
    }

    public void setMotionSensorFailed(List<PayloadData> mMotionSensorFailed) {
        this.mMotionSensorFailed = mMotionSensorFailed;
    }

}

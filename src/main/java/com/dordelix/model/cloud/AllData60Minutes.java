package com.dordelix.model.cloud;

import java.util.List;

/**
 * Holds one list per channel. Every list stays null until it is set, so callers must tell "not
 * set" apart from an empty list.
 */
public class AllData60Minutes {

	/**
	 * Package-private fields, so classes in this package can read and write them without the
	 * setters.
	 */
	List<PayloadData> mAppTemp = null;
	List<PayloadData> mDoorCount = null;
	List<PayloadData> mMotionCount = null;
	List<PayloadData> mPowerStatus = null;
	List<PayloadData> mTempSensorFailed = null;
	List<PayloadData> mDoorSensorFailed = null;
	List<PayloadData> mMotionSensorFailed = null;

	/**
	 * @return the appTemp
	 */
	public List<PayloadData> getAppTemp() {
		return mAppTemp;
	}
	/**
	 * @param appTemp the appTemp to set
	 */
	public void setAppTemp(List<PayloadData> appTemp) {
		this.mAppTemp = appTemp;
	}
	/**
	 * @return the doorCount
	 */
	public List<PayloadData> getDoorCount() {
		return mDoorCount;
	}
	/**
	 * @param doorCount the doorCount to set
	 */
	public void setDoorCount(List<PayloadData> doorCount) {
		this.mDoorCount = doorCount;
	}
	/**
	 * @return the motionCount
	 */
	public List<PayloadData> getMotionCount() {
		return mMotionCount;
	}
	/**
	 * @param motionCount the motionCount to set
	 */
	public void setMotionCount(List<PayloadData> motionCount) {
		this.mMotionCount = motionCount;
	}
	/**
	 * @return the powerStatus
	 */
	public List<PayloadData> getPowerStatus() {
		return mPowerStatus;
	}
	/**
	 * @param powerStatus the powerStatus to set
	 */
	public void setPowerStatus(List<PayloadData> powerStatus) {
		this.mPowerStatus = powerStatus;
	}
	/**
	 * @return the tempSensorFailed
	 */
	public List<PayloadData> getTempSensorFailed() {
		return mTempSensorFailed;
	}
	/**
	 * @param tempSensorFailed the tempSensorFailed to set
	 */
	public void setTempSensorFailed(List<PayloadData> tempSensorFailed) {
		this.mTempSensorFailed = tempSensorFailed;
	}
	/**
	 * @return the doorSensorFailed
	 */
	public List<PayloadData> getDoorSensorFailed() {
		return mDoorSensorFailed;
	}
	/**
	 * @param doorSensorFailed the doorSensorFailed to set
	 */
	public void setDoorSensorFailed(List<PayloadData> doorSensorFailed) {
		this.mDoorSensorFailed = doorSensorFailed;
	}
	/**
	 * @return the motionSensorFailed
	 */
	public List<PayloadData> getMotionSensorFailed() {
		return mMotionSensorFailed;
	}
	/**
	 * @param motionSensorFailed the motionSensorFailed to set
	 */
	public void setMotionSensorFailed(List<PayloadData> motionSensorFailed) {
		this.mMotionSensorFailed = motionSensorFailed;
	}
}

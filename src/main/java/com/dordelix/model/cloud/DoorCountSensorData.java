package com.dordelix.model.cloud;

import java.util.List;

/**
 * Subset holding only the door count and door-sensor-failure lists. Both are null until they are
 * set.
 */
public class DoorCountSensorData {

	List<PayloadData> mDoorCount = null;
	List<PayloadData> mDoorSensorFailed = null;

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
	 * @return the mDoorSensorFailed
	 */
	public List<PayloadData> getDoorSensorFailed() {
		return mDoorSensorFailed;
	}
	/**
	 * @param mDoorSensorFailed the mDoorSensorFailed to set
	 */
	public void setDoorSensorFailed(List<PayloadData> mDoorSensorFailed) {
		this.mDoorSensorFailed = mDoorSensorFailed;
	}
	
}

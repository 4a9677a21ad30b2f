package com.dordelix.model.cloud;

import java.util.List;

/**
 * Subset holding only the motion count and motion-sensor-failure lists. Both are null until they
 * are set.
 */
public class MotionCountSensorData {

	List<PayloadData> mMotionCount = null;
	List<PayloadData> mMotionSensorFailed = null;

	/**
	 * @return the mMotionCount
	 */
	public List<PayloadData> getMotionCount() {
		return mMotionCount;
	}
	/**
	 * @param motionCount the mMotionCount to set
	 */
	public void setMotionCount(List<PayloadData> motionCount) {
		this.mMotionCount = motionCount;
	}
	/**
	 * @return the mMotionSensorFailed
	 */
	public List<PayloadData> getMotionSensorFailed() {
		return mMotionSensorFailed;
	}
	/**
	 * @param mMotionSensorFailed the mMotionSensorFailed to set
	 */
	public void setMotionSensorFailed(List<PayloadData> mMotionSensorFailed) {
		this.mMotionSensorFailed = mMotionSensorFailed;
	}
	
}

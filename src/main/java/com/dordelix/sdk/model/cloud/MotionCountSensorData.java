/*
 * Groups motion-count readings with motion-sensor failure readings as PayloadData lists, each null
 * until a setter supplies one.
 */
package com.dordelix.sdk.model.cloud;

import java.util.List;

public class MotionCountSensorData {

    List<PayloadData> mMotionCount = null;

    List<PayloadData> mMotionSensorFailed = null;

    public List<PayloadData> getMotionCount() {
        return mMotionCount;
    }

    public void setMotionCount(List<PayloadData> motionCount) {
        this.mMotionCount = motionCount;
    }

    public List<PayloadData> getMotionSensorFailed() {
        return mMotionSensorFailed;
    }

    public void setMotionSensorFailed(List<PayloadData> motionSensorFailed) {
        this.mMotionSensorFailed = motionSensorFailed;
    }

}

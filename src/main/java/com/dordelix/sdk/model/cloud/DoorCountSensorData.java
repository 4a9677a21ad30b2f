/*
 * Groups the door-count readings with the door-sensor failure readings, both as PayloadData lists
 * that stay null until set.
 */
package com.dordelix.sdk.model.cloud;

import java.util.List;

public class DoorCountSensorData {

    List<PayloadData> mDoorCount = null;

    List<PayloadData> mDoorSensorFailed = null;

    public List<PayloadData> getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(List<PayloadData> doorCount) {
        this.mDoorCount = doorCount;
    }

    public List<PayloadData> getDoorSensorFailed() {
        return mDoorSensorFailed;
    }

    public void setDoorSensorFailed(List<PayloadData> doorSensorFailed) {
        this.mDoorSensorFailed = doorSensorFailed;
    }

}

/*
 * Groups three lists of PayloadData for app temperature, power status and
 * temperature-sensor-failure entries, each filled through its setter.
 */
package com.dordelix.model.cloud;

import java.util.List;

public class TempPowerSensorData {

    /**
     * All three lists start null and stay null until their setter runs, so each getter can return
     * null; the fields are package-private.
     */
    List<PayloadData> mAppTemp = null;
    List<PayloadData> mPowerStatus = null;
    List<PayloadData> mTempSensorFailed = null;

    public TempPowerSensorData() {

    }

    public List<PayloadData> getAppTemp() {
        return mAppTemp;
    }

    public void setAppTemp(List<PayloadData> appTemp) {
        this.mAppTemp = appTemp;
    }

    public List<PayloadData> getPowerStatus() {
        return mPowerStatus;
    }

    public void setPowerStatus(List<PayloadData> powerStatus) {
        this.mPowerStatus = powerStatus;
    }

    public List<PayloadData> getTempSensorFailed() {
        return mTempSensorFailed;
    }

    public void setTempSensorFailed(List<PayloadData> tempSensorFailed) {
        this.mTempSensorFailed = tempSensorFailed;
    }

}

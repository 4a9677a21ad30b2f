/*
 * Groups app-temperature readings, power-status readings and temperature-sensor failure readings
 * as PayloadData lists.
 */
package com.dordelix.sdk.model.cloud;

import java.util.List;

public class TempPowerSensorData {

    /**
     * Each list is null until its setter is called, so readers must handle null as well as empty.
     */
    List<PayloadData> mAppTemp = null;

    List<PayloadData> mPowerStatus = null;

    List<PayloadData> mTempSensorFailed = null;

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

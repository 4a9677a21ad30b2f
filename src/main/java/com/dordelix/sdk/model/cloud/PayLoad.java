/*
 * Holds up to four JSON entries, door count, motion count, app temperature and 60-minute data,
 * each a PayLoadEntry that stays null when absent.
 */
package com.dordelix.sdk.model.cloud;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayLoad {

    @JsonProperty("DoorCount")
    private PayLoadEntry mDoorCount = null;

    @JsonProperty("MotionCount")
    private PayLoadEntry mMotionCount = null;

    @JsonProperty("AppTemp")
    private PayLoadEntry mAppTemp = null;

    @JsonProperty("Data60Minutes")
    private PayLoadEntry mData60Minutes = null;

    public PayLoadEntry getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(PayLoadEntry doorCount) {
        this.mDoorCount = doorCount;
    }

    public PayLoadEntry getMotionCount() {
        return mMotionCount;
    }

    public void setMotionCount(PayLoadEntry motionCount) {
        this.mMotionCount = motionCount;
    }

    public PayLoadEntry getAppTemp() {
        return mAppTemp;
    }

    public void setAppTemp(PayLoadEntry appTemp) {
        this.mAppTemp = appTemp;
    }

    public PayLoadEntry getData60Minutes() {
        return mData60Minutes;
    }

    public void setData60Minutes(PayLoadEntry data60Minutes) {
        this.mData60Minutes = data60Minutes;
    }

    /**
     * True only when all four references are null; an entry that is present but holds no data
     * still makes this false.
     */
    public boolean isEmpty() {
        return mDoorCount == null && mMotionCount == null && mAppTemp == null && mData60Minutes == null;
    }

}

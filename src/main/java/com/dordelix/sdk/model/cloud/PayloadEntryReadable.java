package com.dordelix.sdk.model.cloud;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * Holds sensor specific contextual data of the payload.
 */
public class PayloadEntryReadable {

    @JsonProperty("PeriodTimeUTC")
    private Date mPeriodTimeUTC;

    @JsonProperty("MobileTimeUTC")
    private Date mMobileTimeUTC;

    /**
     * No unit or sign rule is applied here; the value is stored exactly as given.
     */
    @JsonProperty("UTCOffset")
    private int utcOffSet;

    /**
     * Element type is a wildcard, so setData accepts a list of any PayloadData subtype but nothing
     * can be added through getData.
     */
    @JsonProperty("Data")
    private List<? extends PayloadData> data;

    /**
     * Get period time in UTC.
     * @return time.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss.SSS", timezone = "UTC")
    public Date getPeriodTimeUTC() {
        return mPeriodTimeUTC;
    }

    public void setPeriodTimeUTC(Date periodTimeUTC) {
        this.mPeriodTimeUTC = periodTimeUTC;
    }

    /**
     * Get mobile time in UTC.
     * @return time.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss.SSS", timezone = "UTC")
    public Date getMobileTimeUTC() {
        return mMobileTimeUTC;
    }

    public void setMobileTimeUTC(Date mobileTimeUTC) {
        this.mMobileTimeUTC = mobileTimeUTC;
    }

    /**
     * Synced data contains times as UTC. This offset gives the local time relative to them.
     * @return offset.
     */
    public int getUtcOffSet() {
        return utcOffSet;
    }

    public void setUtcOffSet(int utcOffSet) {
        this.utcOffSet = utcOffSet;
    }

    /**
     * Contains any sensor specific data for a payload.
     * @return payload data
     */
    public List<? extends PayloadData> getData() {
        return data;
    }

    public void setData(List<? extends PayloadData> data) {
        this.data = data;
    }

}

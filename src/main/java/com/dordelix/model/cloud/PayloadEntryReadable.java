/*
 * One JSON payload entry: a period time, the phone's time, a UTC offset and a list of readings.
 * The two dates are marked for string output in a fixed UTC pattern.
 */
package com.dordelix.model.cloud;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class PayloadEntryReadable {

    @JsonProperty("PeriodTimeUTC")
    private Date mPeriodTimeUTC;
    @JsonProperty("MobileTimeUTC")
    private Date mMobileTimeUTC;
    @JsonProperty("UTCOffset")
    private int utcOffSet;
    /**
     * Accepts a list of any PayloadData subtype, so one entry class serves every reading kind.
     */
    @JsonProperty("Data")
    private List<? extends PayloadData> data;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss.SSS", timezone = "UTC")
    public Date getPeriodTimeUTC() {
        return mPeriodTimeUTC;
    }

    public void setPeriodTimeUTC(Date periodTimeUTC) {
        this.mPeriodTimeUTC = periodTimeUTC;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss.SSS", timezone = "UTC")
    public Date getMobileTimeUTC() {
        return mMobileTimeUTC;
    }

    public void setMobileTimeUTC(Date mobileTimeUTC) {
        this.mMobileTimeUTC = mobileTimeUTC;
    }

    public int getUtcOffSet() {
        return utcOffSet;
    }

    public void setUtcOffSet(int utcOffSet) {
        this.utcOffSet = utcOffSet;
    }

    public List<? extends PayloadData> getData() {
        return data;
    }

    public void setData(List<? extends PayloadData> data) {
        this.data = data;
    }
}

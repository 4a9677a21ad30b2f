package com.dordelix.sdk.model.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DordelixDevicePeriod {

    //default for errors
    public static DordelixDevicePeriod UNKNOWN_DEVICE_PERIOD = new DordelixDevicePeriod(0, 0, new Date(0));

    /**
     * 2-minute period
     */
    private int mPeriod;
    /**
     * hourly period
     */
    private int mHourlyPeriod;

    /**
     * date time the period was observed
     */
    private Date mPeriodObtained;

    public DordelixDevicePeriod() {

    }

    public DordelixDevicePeriod( int period, int hourlyPeriod, Date obtained) {
        this.mPeriod = period;
        this.mHourlyPeriod = hourlyPeriod;
        this.mPeriodObtained = obtained;
    }

    /**
     * 2-minutes period (actual period)
     */
    public int getPeriod() {
        return this.mPeriod;
    }

    public void setPeriod(int period) {
        this.mPeriod = period;
    }

    /**
     * date time this period was observed / retrieved
     */
    public Date getPeriodObtained() {
        return mPeriodObtained;
    }

    public void setPeriodObtained(Date periodObtained) {
        this.mPeriodObtained = periodObtained;
    }

    public int getHourlyPeriod() {
        return mHourlyPeriod;
    }

    public void setHourlyPeriod(int hourlyPeriod) {
        this.mHourlyPeriod = hourlyPeriod;
    }

    /**
     * retrieve date time for the provided 2-minute period. Same as computeDateTimeForPeriodHourly but for 2-minute periods
     */
    public Date computeDateTimeForPeriod2Min(Context context, int period) {
        Date dateTime = null;
        // 21600 two-minute periods span 30 days, matching the hourly log's 720-hour wrap.
        int maxPeriod = 21600; // 2-minute periods wrap around at this count
        int tempPeriod = period % maxPeriod;
        // A requested period at or past the current one lies in the previous cycle, so it is
        // shifted back by maxPeriod. Example: current 100, requested 21590 gives diff 100 - (21590
        // - 21600) = 110 periods, i.e. 13200 seconds before the observation time. Requesting the
        // current period itself gives diff maxPeriod, a full cycle back.
        int diff = this.mPeriod - (tempPeriod >= this.mPeriod ? tempPeriod - maxPeriod : tempPeriod);
        diff = diff*2*60;

        // Throws if mPeriodObtained is null, as with the no-argument constructor.
        dateTime = new Date(this.mPeriodObtained.getTime() - (diff*1000L));
        return dateTime;
    }

    /**
     * retrieve date time for each provided 2-minute period
     */
    public List<Date> computeDateTimeForPeriod2Min(Context context, List<Integer> data) {
        List<Date> dateTimeList = new ArrayList<>();

        // A null list yields an empty list; order of results matches the input.
        if (data != null) {
            for (int jIndex = 0; jIndex < data.size(); jIndex++) {
                dateTimeList.add(this.computeDateTimeForPeriod2Min(context, data.get(jIndex)));
            }
        }
        return dateTimeList;
    }


    /**
     * retrieve date time for the provided period (hourly) which represents position in period log
     */
    public Date computeDateTimeForPeriodHourly(Context context, int period) {
        Date dateTime = null;
        int maxPeriod = 24/*hours*/ *30/*days*/; //(month)
        int tempPeriod = period % maxPeriod;
        // Same wrap rule as the 2-minute case with 720 hourly slots. Example: current 5, requested
        // 700 gives diff 5 - (700 - 720) = 25 hours earlier.
        int diff = this.mHourlyPeriod - (tempPeriod >= this.mHourlyPeriod ? tempPeriod - maxPeriod : tempPeriod);
        diff = diff*60*60;

        dateTime = new Date(this.mPeriodObtained.getTime() - (diff*1000L));
        return dateTime;
    }

    public int computeHourlyPeriodForDateTime(Context context, Date dateTime) {
        // Whole hours elapsed, truncated toward zero, so a date less than an hour before
        // observation maps to the current slot.
        long diff = (this.mPeriodObtained.getTime() - dateTime.getTime()) / 1000 / 60 / 60;

        int period = (int) (mHourlyPeriod - diff);
        // Adds one wrap only, so dates more than two cycles old still return a negative period;
        // dates after the observation can return a period above 719.
        period = period < 0 ? period + 24*30 : period; //max
        return period;
    }

    /**
     * retrieve date time for each provided period (hourly) which represents position in period log
     */
    public List<Date> computeDateTimeForPeriodHourly(Context context, List<Integer> data) {
        List<Date> dateTimeList = new ArrayList<>();

        if (data != null) {
            for (int jIndex = 0; jIndex < data.size(); jIndex++) {
                dateTimeList.add(this.computeDateTimeForPeriodHourly(context, data.get(jIndex)));
            }
        }
        return dateTimeList;
    }
}

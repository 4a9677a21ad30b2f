package com.dordelix.model.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DordelixDevicePeriod {
    /**
     * Shared mutable instance with period zero obtained at the epoch; its setters change it for
     * every user.
     */
    public static DordelixDevicePeriod UNKNOWN_DEVICE_PERIOD = new DordelixDevicePeriod(0, 0, new Date(0));

    private int mPeriod;
    private int mHourlyPeriod;
    private Date mPeriodObtained;

    /**
     * Leaves mPeriodObtained null, so the date conversions throw until it is set.
     */
    public DordelixDevicePeriod() {

    }

    public DordelixDevicePeriod(int period, int hourlyPeriod, Date periodObtained) {
        mPeriod = period;
        mHourlyPeriod = hourlyPeriod;
        mPeriodObtained = periodObtained;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public void setPeriod(int period) {
        mPeriod = period;
    }

    public Date getPeriodObtained() {
        return mPeriodObtained;
    }

    public void setPeriodObtained(Date periodObtained) {
        mPeriodObtained = periodObtained;
    }

    public int getHourlyPeriod() {
        return mHourlyPeriod;
    }

    public void setHourlyPeriod(int hourlyPeriod) {
        mHourlyPeriod = hourlyPeriod;
    }

    /**
     * Converts a two-minute period counter, which wraps at 21600, to an approximate date before
     * mPeriodObtained. The context argument is unused here.
     */
    public Date computeDateTimeForPeriod2Min(Context context, int period) {

        // Compute approximate entry date from period
        // We need to rebase the period on the received one
        // Because it is relative to the controller
        // Also need to consider that period 0 is period 21600
        int subPeriod = period % 21600;
        // A sub-period at or beyond the current counter belongs to the previous cycle. Example:
        // mPeriod 100, period 21500 gives -100, so 200 periods or 24000 seconds earlier.
        if (subPeriod >= mPeriod) {
            subPeriod -= 21600;
        }

        // Periods are two minutes each; result is seconds, computed in int before widening to
        // long.
        long offset = (mPeriod - subPeriod) * 2 * 60;

        // This can be off by a few minutes
        return new Date(mPeriodObtained.getTime() - offset * 1000);
    }

    /**
     * A null list gives an empty list; each entry maps one to one in order.
     */
    public List<Date> computeDateTimeForPeriod2Min(Context context, List<Integer> periods) {
        List<Date> output = new ArrayList<Date>();

        if (periods != null) {
            for (Integer period : periods) {
                output.add(computeDateTimeForPeriod2Min(context, period));
            }
        }

        return output;
    }

    /**
     * Same rebasing as the two-minute version, but hourly periods wrap at 720. Example:
     * mHourlyPeriod 10, period 715 gives -5, so 15 hours earlier.
     */
    public Date computeDateTimeForPeriodHourly(Context context, int period) {

        // Compute approximate entry date from period
        // We need to rebase the period on the received one
        // Because it is relative to the controller
        // Also need to consider that period 0 is period 720
        int subPeriod = period % 720;
        if (subPeriod >= mHourlyPeriod) {
            subPeriod -= 720;
        }

        long offset = (mHourlyPeriod - subPeriod) * 60 * 60;

        // This can be off by an hour
        return new Date(mPeriodObtained.getTime() - offset * 1000);
    }

    /**
     * Inverse of the hourly conversion: whole elapsed hours are truncated. A date after
     * mPeriodObtained gives a value above mHourlyPeriod, and a gap over 720 hours can stay
     * negative after one wrap.
     */
    public int computeHourlyPeriodForDateTime(Context context, Date dateTime) {
        //calculate difference between dates in seconds
        long diff = mPeriodObtained.getTime() - dateTime.getTime();
        long offset = diff / 1000;

        //step back from the obtained hourly period by the elapsed hours, wrapping at 720
        int deltaInHours = (int) (offset / 3600);
        int anHourlyPeriod = mHourlyPeriod - deltaInHours;
        if (anHourlyPeriod < 0) {
            anHourlyPeriod += 720;
        }

        return anHourlyPeriod;
    }

    /**
     * Null input yields an empty list, order preserved.
     */
    public List<Date> computeDateTimeForPeriodHourly(Context context, List<Integer> periods) {
        List<Date> output = new ArrayList<Date>();

        if (periods != null) {
            for (Integer period : periods) {
                output.add(computeDateTimeForPeriodHourly(context, period));
            }
        }

        return output;
    }
}

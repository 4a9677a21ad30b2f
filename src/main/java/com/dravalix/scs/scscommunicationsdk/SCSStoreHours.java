package com.dravalix.scs.scscommunicationsdk;

import android.os.Parcelable;

/**
 * Days are indexed 0 to 6 starting with Sunday. Each setter value should fall within the matching
 * minimum and maximum getters.
 */
public interface SCSStoreHours extends Parcelable, Cloneable {
    /**
     * getDayIndex Returns the Zero-based day of the week (0=Sunday to 6=Saturday)
     *
     * @return Zero-based day of the week (0=Sunday to 6=Saturday)
     */
    int getDayIndex();

    /**
     * getDayName Returns the day of the week
     *
     * @return the day of the week
     */
    String getDayName();

    /**
     * isActive Represents the active status, whereby true = active executable hours for this day and false =
     * inactive hours for this day
     *
     * @return true if this days of the week are active for the executable hours
     */
    boolean isActive();

    /**
     * getOpenTimeHour Returns the hour value for the opening of a shop for a given day.
     *
     * @return the hour value for the opening of a shop for a given day.
     */
    int getOpenTimeHour();

    /**
     * getOpenTimeMinute Returns the minute value for the opening of a shop for a given day.
     *
     * @return the minute value for the opening of a shop for a given day.
     */
    int getOpenTimeMinute();

    /**
     * setOpenTimeHour Sets the hour value for the opening of a shop for a given day. note:: - The value should se
     * between its corresponding open hour and open minute range
     *
     * @param OpenTimeHour the hour value for the opening of a shop for a given day.
     */
    void setOpenTimeHour(int OpenTimeHour);

    /**
     * setOpenTimeMinute Sets the minute value for the opening of a shop for a given day. note: - The value should
     * se between its corresponding open hour and open minute range. Preferred value is 00, 15, 30 or 45 in order to
     * prevent the error of cooler.
     *
     * @param OpenTimeMinute the minute value for the opening of a shop for a given day.
     */
    void setOpenTimeMinute(int OpenTimeMinute);

    /**
     * getCloseTimeHour Returns the hour value for the closing of a shop for a given day.
     *
     * @return the hour value for the closing of a shop for a given day.
     */
    int getCloseTimeHour();

    /**
     * getCloseTimeMinute Returns the minute value for the closing of a shop for a given day
     *
     * @return the minute value for the closing of a shop for a given day
     */
    int getCloseTimeMinute();

    /**
     * setCloseTimeHour Sets the hour value for the closing of a shop for a given day. note:: - The value should be
     * between it's corresponding close hour and close minute range
     *
     * @param CloseTimeHour the hour value for the closing of a shop for a given day
     */
    void setCloseTimeHour(int CloseTimeHour);

    /**
     * setCloseTimeMinute Sets the minute value for the closing of a shop for a given day. note: - The value should
     *  be between it's corresponding close hour and close minute range. Preferred value is 00, 15, 30 or 45 in
     * order to prevent the error of cooler.
     * @param CloseTimeMinute the minute value for the closing of a shop for a given day.
     */
    void setCloseTimeMinute(int CloseTimeMinute);

    /**
     * getOpenHourMinimum Returns the minimum value for the opening hour setting
     *
     * @return the minimum value for the opening hour setting
     */
    int getOpenHourMinimum();

    /**
     * getOpenHourMaximum Returns the maximum value for the opening hour setting
     *
     * @return the maximum value for the opening hour setting
     */
    int getOpenHourMaximum();

    /**
     * getOpenMinuteMinimum Returns the minimum value for the opening minute setting
     *
     * @return the minimum value for the opening minute setting
     */
    int getOpenMinuteMinimum();

    /**
     * getOpenMinuteMaximum Returns the maximum value for the opening minute setting
     *
     * @return the maximum value for the opening minute setting
     */
    int getOpenMinuteMaximum();

    /**
     * getCloseHourMinimum Returns the minimum value for the closing hour setting
     *
     * @return the minimum value for the closing hour setting
     */
    int getCloseHourMinimum();

    /**
     * getCloseHourMaximum Returns the maximum value for the closing hour setting
     *
     * @return the maximum value for the closing hour setting
     */
    int getCloseHourMaximum();

    /**
     * getCloseMinuteMinimum Returns the minimum value for the closing minute setting
     *
     * @return the minimum value for the closing minute setting
     */
    int getCloseMinuteMinimum();

    /**
     * getCloseMinuteMaximum Returns the maximum value for the closing in minute setting
     *
     * @return the maximum value for the closing in minute setting
     */
    int getCloseMinuteMaximum();

    @Override
    String toString();

    /**
     * The override narrows the return type to SCSStoreHours and keeps the checked
     * CloneNotSupportedException, so callers must either handle it or declare it.
     */
    SCSStoreHours clone() throws CloneNotSupportedException;
}

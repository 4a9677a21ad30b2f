/*
 * Builds, splits, compares and converts java.util.Date values for the rest of the library, using
 * Calendar for field arithmetic and SimpleDateFormat or Android's DateFormat for text. Nothing is
 * cached between calls: each method creates its own Calendar or formatter, works in the device's
 * default time zone unless one is passed in, and returns a fresh value, so callers need no call
 * order. The string helpers log failures through MyBugfender and return "", null, 0 or "N/A"
 * instead of throwing. The exceptions are getDateParse, getDateInString and getServerDateTime,
 * which pass ParseException on to the caller.
 */
package com.zendeto.androidlelibrary.config;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.bugfender.sdk.MyBugfender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 *  DateUtils contains all neccessary methods to deal with dates.
 */

public final class DateUtils {

    /**
     * Logging tag shared by every MyBugfender call here, except the minute and second counters,
     * which log under their own tag.
     */
    private static final String TAG = DateUtils.class.getName();

    /**
     * Pattern strings for SimpleDateFormat and DateFormat. "HH" is the 0-23 hour, while "hh" is
     * the 1-12 hour and only makes sense with an "a" marker.
     */
    public static final class FORMAT {

        public static final String ALARM_DATETIME = "dd-MM-yyyy HH:mm:ss";

        public static final String SERVER_DATETIME_NEW = "yyyy-MM-dd HH:mm:ss a";
        public static final String SERVER_DATETIME_NEW_CAP = "yyyy-MM-dd HH:mm:ss A";
        public static final String SERVER_DATETIME_SLASH_AM_PM = "dd/MM/yyyy HH:mm:ss a";

        public static final String CONNECTED_COOLER_FORMAT = "dd/MM/yyyy HH:mm:ss";

        public static final String SERVER_DATETIME_SWIRE = "yyyy-MM-dd HH:mm:ss";

        public static final String SERVER_DATETIME = "yyyy-MM-dd HH:mm:ss.SSS";

        public static final String SERVER_DATE = "yyyy-MM-dd";

        public static final String SERVER_TIME = "HH:mm:ss";

        public static final String MOBILE_DATE = "dd-MM-yyyy";

        public static final String MOBILE_DATE_SLASH = "dd/MM/yyyy";

        public static final String MOBILE_DOT_DATE = "dd.MM.yyyy";

        public static final String SERVER_DATETIME_SLASH = "dd/MM/yyyy HH:mm:ss";

        public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd yyyy hh:mm a";

        public static final String EEE_DD_MMM_YYYY_HH_MM_A = "EEE dd MMM yyyy, hh:mm a";

        public static final String EEE_DD_MMM_HH_MM_A = "EEE dd MMM hh:mm a";

        public static final String EEE_DD_MMMM_YYYY_HH_MM_A = "EEE dd MMMM yyyy, hh:mm a";

        public static final String DD_MMM_YYYY = "dd-MMM-yyyy";

        public static final String DD_MMMM_YYYY = "dd MMMM yyyy";

        public static final String EEE_DD_MMM_YYYY = "EEE dd MMM yyyy";

        public static final String MMM_DD_YYYY = "MMM dd yyyy";

        public static final String DD_MMM = "dd MMM";

        public static final String EEE = "EEE";
        public static final String MMM = "MMM";
        public static final String MM = "MM";
        public static final String DD = "dd";
        public static final String D = "d";
        public static final String MMMM = "MMMM";
        public static final String YYYY = "yyyy";
        public static final String MMM_YYYY = "MMM, yyyy";

        public static final String hh_mm = "hh:mm";
        public static final String HH_MM = "HH:mm";
        public static final String HH = "HH";
        public static final String mm = "mm";

        public static final String hh = "hh";
        public static final String A = "a";
        public static final String hh_mm_a = "hh:mm a";
        public static final String hh_mm_ss = "hh:mm:ss";
        public static final String hh_mm_ss_a = "hh:mm:ss a";

    }

    public static final class MINUTES {
        public static final long MINUTES15 = 15L;
    }

    public static final class HOURS {
        public static final long HOURS24 = 24L;
    }

    /**
     * Zone used by the one-argument getSeconds, so text without a zone is read as UTC there.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    /**
     * Method to get current date of month
     *
     * @return the todays date
     */
    public static final synchronized Date getTodayDateOfMonth() {
        Calendar cal = Calendar.getInstance();

        return cal.getTime();
    }

    /**
     * Keeps the calendar day of dateValue in the default zone and moves it to local midnight. Two
     * dates on the same local day therefore give equal results.
     */
    public static final Date removeHoursMinutesSeconds(Date dateValue) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateValue);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Method to get the current date with 0 time components
     *
     * @return the todays date with 0 time
     */
    public static final synchronized Date getTodayDate() {
        // Same as removeHoursMinutesSeconds applied to the current moment; getDateOfDayMonthYear()
        // returns the same value.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Method to get current time
     *
     * @return the todays time
     */
    public static final synchronized Date getTodayTime() {
        Calendar cal = Calendar.getInstance();
        // This three-argument set writes year, month and day all as 0 while keeping the current
        // hour and minute. Every result therefore sits on one fixed date far in the past, and two
        // such values compare by time of day alone.
        cal.set(0, 0, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Current moment truncated to the whole minute.
     */
    public static final synchronized Date getTodayDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Method to get current date with hours
     * @return Date
     */
    public static final synchronized Date getTodayDateWithHours() {
        // Current moment truncated to the start of the hour.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static final synchronized Date getFirstDateOfMonth(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        // month is Calendar's zero-based month, so 0 is January. Only the day field is then
        // replaced, and the hour, minute and second of the current moment are kept.
        cal.set(year, month, day);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        // return first date of month
        return cal.getTime();
    }

    /**
     * Moves date to day 1 of its own month in the default zone and leaves the time of day
     * unchanged.
     */
    public static final synchronized Date getFirstDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        // return first date of month
        return cal.getTime();
    }

    /**
     * First day of the current month, carrying the current time of day.
     */
    public static final synchronized Date getFirstDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        // return first date of month
        return cal.getTime();
    }

    /**
     * Works like the first-day version but uses getActualMaximum. The value therefore follows
     * month length and leap years: 29 for month 1 in a leap year, 28 otherwise.
     */
    public static final synchronized Date getLastDateOfMonth(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // return last date of month
        return cal.getTime();
    }

    public static final synchronized Date getLastDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // return last date of month
        return cal.getTime();
    }

    public static final synchronized Date getLastDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.DATE is the same field as DAY_OF_MONTH, so this behaves like the other
        // last-date overloads.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        // return last date of month
        return cal.getTime();
    }

    public static final Date getDateOfDayMonthYear() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Unlike getTodayDate, the time of day is not cleared. The result carries the current hour,
     * minute, second and millisecond on the given zero-based month and day.
     */
    public static final synchronized Date getDateOfDayMonthYear(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.getTime();
    }

    /**
     * Epoch milliseconds for the given local date and minute. Seconds and milliseconds come from
     * the current moment, so two calls can differ by up to a minute.
     */
    public static final long getTimeInMillis(int year, int month, int day, int hour, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minutes);
        return cal.getTimeInMillis();
    }

    /**
     * Same fields as getTimeInMillis with five arguments, but seconds and milliseconds are zeroed,
     * so equal inputs always give equal Dates.
     */
    public static final Date getDateTime(int year, int month, int day, int hour, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minutes);

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public final static Calendar getCalendarTime(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // Uses the same fixed year-0 placeholder date as getTodayTime, so calendars built here
        // compare with each other by hour and minute only.
        cal.set(0, 0, 0, hourOfDay, minute);

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Date form of getCalendarTime with the same placeholder date.
     */
    public final static Date getTime(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, hourOfDay, minute);

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static synchronized Date getDateParse(String format, String value) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);

        Date date = null;

        // Parses with English month and day names in the default zone. A ParseException reaches
        // the caller unchanged, so date is never returned as null from this path.
        date = formatter.parse(value);

        return date;
    }

    public static synchronized String getDateInString(String format, String value) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);

        // The returned text is Date.toString's fixed English layout in the default zone, not the
        // layout given by format.
        return formatter.parse(value).toString();
    }

    /**
     * Formats the current moment with English names in the default zone.
     */
    public static String getDateTime(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    public static synchronized String getDateFormat(String format, Date date) {

        // Android's DateFormat uses the device locale, so month and day names may not be English.
        // That differs from getSimpleDateFormat, which forces Locale.ENGLISH.
        return DateFormat.format(format, date).toString();

    }

    public static final synchronized String getSimpleDateFormat(String format, Date date) {

        // Same as getDateFormat but always with English names, for text that must read the same on
        // any device locale.
        SimpleDateFormat simpleDateFmt = new SimpleDateFormat(format, Locale.ENGLISH);
        return simpleDateFmt.format(date);

    }

    /**
     * Takes real epoch milliseconds, unlike the getDate helpers below, which multiply their input
     * by 1000.
     */
    public static final synchronized int getDay(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static final synchronized int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static final synchronized int getDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns Calendar's zero-based month, so January is 0. Add 1 before showing it to a user.
     */
    public static final synchronized int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH);
    }

    public static final synchronized int getMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH);
    }

    public static final synchronized int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    public static final synchronized int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * 24-hour value, 0-23, in the default zone.
     */
    public static final synchronized int getHours(Date date) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static final synchronized int getMinutes(Date date) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);
    }

    /**
     * Sets only the hour and minute on today's date. Seconds and milliseconds stay at the current
     * values, so this is not aligned to the minute.
     */
    public static final long getTimeInMillis(int hour, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        return cal.getTimeInMillis();

    }

    /**
     * @param date1
     * @param date2
     * @return true if date1 is after or equal to date2
     */
    public static final boolean GreaterEqualDateTime(Date date1, Date date2) {
        // Because CompareDateTime returns 0 when either date is null, this returns true for any
        // null input. It also calls the comparison twice, so each call can log twice.
        return (CompareDateTime(date1, date2) > 0 ? true : false) ||
                ((CompareDateTime(date1, date2) == 0) ? true : false);
    }

    /**
     * @param date1
     * @param date2
     * @return true if date1 is after date2
     */
    public static final boolean GreaterDateTime(Date date1, Date date2) {
        // Returns false when either date is null, since the comparison yields 0 then.
        return (CompareDateTime(date1, date2) > 0 ? true : false);
    }

    /**
     * @param date1
     * @param date2
     * @return true if date1 is equal to date2
     */
    public static final boolean EqualDateTime(Date date1, Date date2) {
        // True when both dates are non-null and equal to the millisecond, and also whenever either
        // one is null.
        return (CompareDateTime(date1, date2) == 0 ? true : false);
    }

    /**
     * @param date1
     * @param date2
     * @return true if date1 is before date2
     */
    public static final boolean LessDateTime(Date date1, Date date2) {
        return (CompareDateTime(date1, date2) < 0 ? true : false);
    }

    /**
     * @param date1
     * @param date2
     * @return true if date1 is before or equal to date2
     */
    public static final boolean LessEqualDateTime(Date date1, Date date2) {
        // Mirror of GreaterEqualDateTime: true for null input and up to two logged comparisons.
        return (CompareDateTime(date1, date2) < 0 ? true : false) ||
                ((CompareDateTime(date1, date2) == 0) ? true : false);
    }

    /**
     * Compares two dates; returns 0 when either is null.
     *
     * @param date1
     * @param date2
     */
    public static final int CompareDateTime(Date date1, Date date2) {
        // Stays 0 unless both dates are present, so null is treated as equal to anything. Every
        // non-null comparison writes a debug log line.
        int returnValue = 0;

        if (date1 != null && date2 != null) {
            returnValue = date1.compareTo(date2);
            if (returnValue > 0) {
                MyBugfender.Log.d(TAG, "FIRST DATE is after SECOND DATE", MyBugfender.LogType.NONE);
            } else if (returnValue < 0) {
                MyBugfender.Log.d(TAG, "FIRST DATE is before SECOND DATE", MyBugfender.LogType.NONE);
            } else if (returnValue == 0) {
                MyBugfender.Log.d(TAG, "FIRST DATE is equal to SECOND DATE", MyBugfender.LogType.NONE);
            }
        }
        return returnValue;
    }

    /**
     * Adds one calendar day rather than 86,400,000 ms, so the local time of day is kept across
     * daylight-saving shifts.
     */
    public static final synchronized Date getNextDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);

        return cal.getTime();
    }

    /**
     * Moves the date to 23:59:00 of the same local day. Times in the last minute of the day, such
     * as 23:59:30, are therefore later than this bound.
     */
    public static final synchronized Date getSameDay24Hours(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Subtracts one calendar day and keeps the local time of day.
     */
    public static synchronized Date getPreviousDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);

        return cal.getTime();
    }

    public static synchronized String getDateTimeFormatted(String outputFormat, String dateStr) {
        String dateStrFormatted = "";
        try {
            // The input text must match FORMAT.SERVER_DATETIME. outputFormat is the output
            // pattern, formatted by getDateFormat with the device locale. Any parse error gives
            // "".
            Date date = getDateParse("yyyy-MM-dd HH:mm:ss.SSS", dateStr);
            if (date != null) {
                dateStrFormatted = getDateFormat(outputFormat, date);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return dateStrFormatted;
    }

    public static synchronized String getDateTimeInLocalTimeZone(String outputFormat, String dateStr) {
        String dateStrFormatted = "";
        try {
            // Reads the text as a UTC wall-clock time. The 24-hour HH field sets the hour, and the
            // trailing marker must still be present to parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dateFormat.parse(dateStr);
            if (date != null) {

                SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
                // The re-format shifts the value into the device zone. For example, 10:00:00 UTC
                // becomes 15:30 on a device set to UTC+05:30.
                sdf.setTimeZone(TimeZone.getDefault());

                dateStrFormatted = sdf.format(date);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return dateStrFormatted;
    }

    public static final synchronized long getServerDateTime(String toms, String currentms) throws ParseException {

        Calendar c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtils.FORMAT.SERVER_DATETIME, Locale.ENGLISH);

        // The first parse only checks toms: if it does not match FORMAT.SERVER_DATETIME, a
        // ParseException is thrown.
        c.setTime(dateFormat.parse(toms));

        // This setTime replaces the value from toms, so the returned milliseconds come from
        // currentms alone, read in the default zone.
        c.setTime(dateFormat.parse(currentms));

        return c.getTimeInMillis();
    }

    /**
     * Order of arguments does not matter, because the absolute difference is used and whole hours
     * are truncated. For example, 5,400,000 ms gives 1.
     */
    public static synchronized long getHours(long finalMS, long remainingMS) {
        long diff = finalMS - remainingMS;

        long diffHours = 0;

        try {
            diff = Math.abs(diff);
            diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            try {
                // Fallback does the same truncating division by 3,600,000 ms.
                diffHours = (diff / (60 * 60 * 1000));
            } catch (Exception e1) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return diffHours;
    }

    /**
     * Same absolute, truncating conversion as getHours(long, long): 5,400,000 ms gives 90. Each
     * call also writes a debug line tagged TOGGLE.
     */
    public static final synchronized long getMinutes(long finalMS, long remainingMS) {
        long diff = finalMS - remainingMS;

        long diffMinutes = 0;

        try {
            diff = Math.abs(diff);
            diffMinutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);

            MyBugfender.Log.d("TOGGLE", "TimeUnit MINUTES = " + diffMinutes, MyBugfender.LogType.NONE);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            try {
                diffMinutes = (diff / (60 * 1000));

                MyBugfender.Log.d("TOGGLE", "CUST Minutes = " + diffMinutes, MyBugfender.LogType.NONE);
            } catch (Exception e1) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return diffMinutes;
    }

    /**
     * Absolute difference in whole seconds: 1,999 ms gives 1. It logs under TOGGLE like
     * getMinutes.
     */
    public static final synchronized long getSeconds(long finalMS, long remainingMS) {
        long diff = finalMS - remainingMS;

        long diffSeconds = 0;

        try {
            diff = Math.abs(diff);
            diffSeconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

            MyBugfender.Log.d("TOGGLE", "TimeUnit SECONDS = " + diffSeconds, MyBugfender.LogType.NONE);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            try {
                diffSeconds = (diff / (1000));

                MyBugfender.Log.d("TOGGLE", "CUST Seconds = " + diffSeconds, MyBugfender.LogType.NONE);
            } catch (Exception e1) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return diffSeconds;
    }

    /**
     * Fixed US-style month/day order with a 12-hour clock and an AM/PM marker, in the device zone.
     */
    public static synchronized String getUSDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyy hh:mm a", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return (dateFormat.format(date));
    }

    /**
     * Produces exactly the same text as getUSDateTime. inputFormat does not affect the result.
     */
    public static synchronized String getFormatDatetoLocal(Date date, String inputFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyy hh:mm a", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Formats with the caller's pattern, in English and in the device zone.
     */
    public static synchronized String getLocalTimeZoneDate(Date date, String format) {
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        outputDateFormat.setTimeZone(TimeZone.getDefault());

        return outputDateFormat.format(date);
    }

    public static Date getDateFromMilliseconds(long milliseconds, TimeZone timeZone) {
        try {
            String strDate = getDate(milliseconds, timeZone);
            if (!TextUtils.isEmpty(strDate)) {
                // The text from getDate is the wall-clock time in timeZone, and it is parsed back
                // in the default zone. The resulting Date therefore shows that foreign wall-clock
                // time when displayed locally. A null or empty string from getDate gives null.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                return formatter.parse(strDate);
            }
        } catch (ParseException e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    public static Date getDateFromMillisecondsOtherFormat(long milliseconds, TimeZone timeZone) {
        try {
            String strDate = getDate(milliseconds, timeZone);
            if (!TextUtils.isEmpty(strDate)) {
                // The text from getDate is read with the same pattern it was written in. Any
                // ParseException is logged and the method returns null.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                return formatter.parse(strDate);
            }
        } catch (ParseException e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    public static String getDate(long epochSeconds, TimeZone timeZone) {
        try {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

            // A null timeZone leaves the formatter in the device zone, whereas the three-argument
            // getDate passes timeZone through unchecked.
            if (timeZone != null) {
                formatter.setTimeZone(timeZone);
            }

            // The value is multiplied by 1000 before formatting
            return formatter.format(new Date(epochSeconds * 1000));

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return null;
    }

    public static String getDate(long epochSeconds, String outputFormat, TimeZone timeZone) {
        try {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

            // Like the two-argument getDate, this expects epoch seconds and returns null after
            // logging any failure, for example a bad pattern.
            formatter.setTimeZone(timeZone);

            return formatter.format(new Date(epochSeconds * 1000));


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return null;
    }

    /**
     * Minute precision in US order with an AM/PM marker. It returns null instead of throwing when
     * formatting fails.
     */
    public static String getDateMinutesFormat(Date date, TimeZone timeZone) {
        try {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);

            formatter.setTimeZone(timeZone);

            return formatter.format(date);


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return null;
    }

    /**
     * Convenience form that reads the text as UTC.
     */
    public static long getSeconds(String date) {
        return getSeconds(date, utcTimeZone);
    }

    public static long getSeconds(String date, TimeZone timeZone) {
        try {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

            formatter.setTimeZone(timeZone);
            // Inverse of getDate(long, TimeZone): the same pattern parsed back into epoch seconds.
            // For example, text 1,000 ms after the epoch in that zone gives 1. Any parse failure
            // logs and returns 0.
            return (int) (formatter.parse(date).getTime() / 1000);


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return 0;
    }

    public static String getDateFormatWithTimezone(Date date) {
        try {
            // Appends the default zone's short standard-time name in English. The daylight flag is
            // false, so the standard name is used even while daylight time is in effect.
            return new SimpleDateFormat(FORMAT.CONNECTED_COOLER_FORMAT, Locale.ENGLISH).format(date) + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Only reached when formatting throws, for example on a null date.
        return "N/A";
    }

}

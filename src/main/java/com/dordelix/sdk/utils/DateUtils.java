/*
 * Builds, truncates, compares, parses and formats java.util.Date values and epoch timestamps using
 * the default Calendar and time zone, and holds pattern strings for SimpleDateFormat and Android's
 * DateFormat. Each call creates its own Calendar or formatter, so calls share no mutable state,
 * and most methods also serialise on the class lock. Months follow Calendar's zero-based
 * numbering. Methods that set only date fields keep the current clock time. The final helpers
 * convert between epoch seconds and the MM/dd/yyyy hh:mm:ss a pattern in a chosen zone.
 */
package com.dordelix.sdk.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dordelix.sdk.log.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * @DateUtils  Helper class for Extracting format of Date & Day
 */
public final class DateUtils {

    /**
     * Log tag for CompareDateTime's trace lines and for the parse errors logged by
     * getDateFromMilliseconds and getSeconds.
     */
    private static final String TAG = DateUtils.class.getName();
    /**
     * Zone used by the one-argument getSeconds, so its input is read as UTC wall-clock time rather
     * than device time.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    public static final class HOURS {
        /**
         * Constant HOURS24 for 24 Hours
         */
        public static final long HOURS24 = 24;
    }


    public static final class MINUTES {
        /**
         * Constant MINUTES15 for 15 Minutes
         */
        public static final long MINUTES15 = 15;
    }


    /**
     * HH is the 24-hour clock, while hh is the 12-hour clock and needs an a marker to be read back
     * unambiguously; MM is the month and mm is the minute.
     */
    public static final class FORMAT {
        public static final String ALARM_DATETIME = "dd-MM-yyyy HH:mm:ss";

        public static final String SERVER_DATETIME = "yyyy-MM-dd HH:mm:ss.SSS";
        public static final String SERVER_TIME = "HH:mm:ss";
        public static final String SERVER_DATETIME_SLASH = "dd/MM/yyyy HH:mm:ss";
        public static final String MOBILE_DATE_SLASH = "dd/MM/yyyy";
        public static final String SERVER_DATE = "yyyy-MM-dd";
        public static final String MOBILE_DATE = "dd-MM-yyyy";
        public static final String MOBILE_DOT_DATE = "dd.MM.yyyy";
        public static final String SERVER_DATETIME_SWIRE = "yyyy-MM-dd HH:mm:ss";

        public static final String SERVER_DATETIME_NEW = "yyyy-MM-dd HH:mm:ss a";
        /** Constant MMM_DD_YYYY */
        public static final String MMM_DD_YYYY = "MMM dd yyyy";

        /** Constant MMM_DD_YYYY_HH_MM_A */
        public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd yyyy hh:mm a";
        /** Constant MMMM */
        public static final String MMMM = "MMMM";

        /** Constant DD_MMM */
        public static final String DD_MMM = "dd MMM";
        public static final String EEE_DD_MMM_HH_MM_A = "EEE dd MMM hh:mm a";

        /** Constant EEE_DD_MMM_YYYY */
        public static final String EEE_DD_MMM_YYYY = "EEE dd MMM yyyy";

        /** Constant EEE_DD_MMM_YYYY_HH_MM_A */
        public static final String EEE_DD_MMM_YYYY_HH_MM_A = "EEE dd MMM yyyy, hh:mm a";

        /** Constant EEE_DD_MMMM_YYYY_HH_MM_A */
        public static final String EEE_DD_MMMM_YYYY_HH_MM_A = "EEE dd MMMM yyyy, hh:mm a";

        /** Constant DD_MMM_YYYY */
        public static final String DD_MMM_YYYY = "dd-MMM-yyyy";
        public static final String DD_MMMM_YYYY = "dd MMMM yyyy";

        /** Constant MMM_YYYY */
        public static final String MMM_YYYY = "MMM, yyyy";


        public static final String hh_mm = "hh:mm";
        public static final String hh_mm_ss = "hh:mm:ss";
        public static final String hh_mm_a = "hh:mm a";
        public static final String hh_mm_ss_a = "hh:mm:ss a";
        public static final String HH_MM = "HH:mm";
        public static final String YYYY = "yyyy";
        public static final String MM = "MM";
        public static final String MMM = "MMM";
        public static final String DD = "dd";
        public static final String EEE = "EEE";
        public static final String HH = "HH";
        public static final String mm = "mm";
        public static final String hh = "hh";
        public static final String A = "a";
        public static final String D = "d";

    }

    /**
     * Returns the current instant in full, with the time of day and milliseconds included.
     */
    public final static synchronized Date getTodayDateOfMonth() {
        return Calendar.getInstance().getTime();
    }


    /**
     * Gives midnight at the start of date's day in the default zone. HOUR_OF_DAY is set rather
     * than HOUR so that an afternoon time is cleared too, e.g. 14:07:09.123 becomes 00:00:00.000
     * on the same day.
     */
    public static final Date removeHoursMinutesSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0); //anything 0 - 999
        return cal.getTime();
    }

    public final static synchronized Date getTodayDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }


    public final static synchronized Date getTodayTime() {
        Calendar cal = Calendar.getInstance();
        // Sets year 0, January and day 0, and the lenient default calendar rolls day 0 back to the
        // last day of the preceding month. Only the current hour and minute carry meaning, and
        // getCalendarTime and getTime(int, int) produce the same placeholder date, so comparing
        // their results compares time of day alone.
        cal.set(0, 0, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }


    /**
     * Now, truncated to the minute, e.g. 14:07:09.123 becomes 14:07:00.000.
     */
    public final static synchronized Date getTodayDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Now, truncated to the hour, e.g. 14:07:09 becomes 14:00:00.
     */
    public final static synchronized Date getTodayDateWithHours() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public final static synchronized Date getFirstDateOfMonth(int Day, int Month, int Year) {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based, so 1 is February, and the current clock time is kept because only
        // date fields are set. Day matters only through leniency: day 31 of a 28-day February
        // first rolls to the 3rd of March, so the result is the 1st of March.
        cal.set(Year, Month, Day);
        int date = cal.getActualMinimum(Calendar.DATE);
        cal.set(Calendar.DATE, date);

        return cal.getTime();
    }


    public final static synchronized Date getFirstDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int ndate = cal.getActualMinimum(Calendar.DATE);
        cal.set(Calendar.DATE, ndate);

        return cal.getTime();
    }


    public final static synchronized Date getFirstDateOfMonth() {
        Calendar cal = Calendar.getInstance();


        int date = cal.getActualMinimum(Calendar.DATE);
        cal.set(Calendar.DATE, date);

        return cal.getTime();
    }


    public final static synchronized Date getLastDateOfMonth(int Day, int Month, int Year) {
        Calendar cal = Calendar.getInstance();

        cal.set(Year, Month, Day);
        // getActualMaximum follows month length and leap years, so February ends on the 29th in a
        // leap year and on the 28th otherwise, at the current clock time. An out-of-range Day
        // rolls into a later month before the maximum is taken.
        int date = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DATE, date);

        return cal.getTime();
    }

    public final static synchronized Date getLastDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        int date = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DATE, date);
        return cal.getTime();
    }

    public final static synchronized Date getLastDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int ndate = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DATE, ndate);
        return cal.getTime();
    }


    public final static synchronized Date getDateOfDayMonthYear(int Day, int Month, int Year) {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based and the current clock time is kept, so two calls with the same
        // arguments return different instants.
        cal.set(Year, Month, Day);
        return cal.getTime();
    }

    /**
     * The no-argument form returns today at midnight, the same value as getTodayDate, without
     * taking the class lock.
     */
    public static final Date getDateOfDayMonthYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public final static long getTimeInMillis(int Year, int Month, int Day, int HOUR_OF_DAY, int Minute) {

        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds come from the current clock, so the result varies within the
        // minute; getDateTime below zeroes them to give a repeatable value.
        cal.set(Year, Month, Day, HOUR_OF_DAY, Minute);
        return cal.getTimeInMillis();
    }


    public final static Date getDateTime(int Year, int Month, int Day, int HOUR_OF_DAY, int Minute) {

        Calendar cal = Calendar.getInstance();
        cal.set(Year, Month, Day, HOUR_OF_DAY, Minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static final Calendar getCalendarTime(int HOUR_OF_DAY, int Minute) {
        Calendar cal = Calendar.getInstance();
        // Uses the same placeholder date as getTodayTime, so only the given hour and minute are
        // meaningful; the caller receives a new Calendar.
        cal.set(0, 0, 0, HOUR_OF_DAY, Minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }


    public static final Date getTime(int HOUR_OF_DAY, int Minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, HOUR_OF_DAY, Minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }


    public final static synchronized Date getDateParse(String Format, String Date) throws ParseException {
        // Locale.ENGLISH makes month names, day names and AM/PM parse the same way on any device,
        // and parsing uses the default zone. A new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe. Text after a match is ignored, and a
        // mismatch at the start throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(Format, Locale.ENGLISH);
        Date date = formatter.parse(Date);

        return date;
    }

    public final static synchronized String getDateInString(String Format, String Date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(Format, Locale.ENGLISH);
        Date date = formatter.parse(Date);
        // Returns Date.toString(), whose fixed form is EEE MMM dd HH:mm:ss zzz yyyy in the default
        // zone, not the input pattern.
        return date.toString();
    }

    public static String getDateTime(String value) {
        // Formats the current instant with the given pattern in the device's default locale and
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat(value);
        Date date = new Date();
        return formatter.format(date);
    }

    public final static synchronized String getDateFormat(String Format, Date Date) {
        // Android's DateFormat uses the device locale, so month names and AM/PM follow the user's
        // language, unlike getSimpleDateFormat, which uses English.
        CharSequence Result = DateFormat.format(Format, Date); // if Date is not null
        return Result.toString();
    }


    public final static synchronized String getSimpleDateFormat(String Format, Date Date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Format, Locale.ENGLISH);//The format in which you want to convert should be used here.
        return simpleDateFormat.format(Date);
    }


    public final static synchronized int getDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // Day of the month, 1 to 31, in the default zone; timeInMillis is in epoch milliseconds.
        return calendar.get(Calendar.DATE);
    }

    public final static synchronized int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    public final static synchronized int getDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }


    public final static synchronized int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Zero-based month: January returns 0 and December returns 11.
        return calendar.get(Calendar.MONTH);
    }

    public final static synchronized int getMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    public final static synchronized int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public final static synchronized int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }


    public final static synchronized int getHours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Hour on the 24-hour clock, 0 to 23.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public final static synchronized int getMinutes(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }


    public final static long getTimeInMillis(int HOUR_OF_DAY, int Minute) {


        Calendar cal = Calendar.getInstance();


        // Today at the given hour and minute, with seconds and milliseconds left from the current
        // clock. An hour outside 0 to 23 rolls over, e.g. 25 gives 01:00 tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        cal.set(Calendar.MINUTE, Minute);
        return cal.getTimeInMillis();
    }


    public final static boolean GreaterEqualDateTime(Date FirstDate, Date SecondDate) {
        // If either side is null, CompareDateTime returns 0, so this method, EqualDateTime and
        // LessEqualDateTime return true while GreaterDateTime and LessDateTime return false. When
        // the first test fails, CompareDateTime runs and logs a second time.
        if (CompareDateTime(FirstDate, SecondDate) > 0 || (CompareDateTime(FirstDate, SecondDate) == 0)) {
            return true;
        } else {
            return false;
        }
    }

    public final static boolean GreaterDateTime(Date FirstDate, Date SecondDate) {
        if (CompareDateTime(FirstDate, SecondDate) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final static boolean EqualDateTime(Date FirstDate, Date SecondDate) {
        if (CompareDateTime(FirstDate, SecondDate) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final static boolean LessDateTime(Date FirstDate, Date SecondDate) {
        if (CompareDateTime(FirstDate, SecondDate) < 0) {
            return true;
        } else {
            return false;
        }
    }


    public final static boolean LessEqualDateTime(Date FirstDate, Date SecondDate) {
        if (CompareDateTime(FirstDate, SecondDate) < 0 || (CompareDateTime(FirstDate, SecondDate) == 0)) {
            return true;
        } else {
            return false;
        }
    }

    public final static int CompareDateTime(Date FirstDate, Date SecondDate) {
        int result = 0;
        // Compares to the millisecond through Date.compareTo; the log lines only trace the
        // outcome.
        if (FirstDate != null && SecondDate != null) {
            result = FirstDate.compareTo(SecondDate);
            if (result > 0) {
                MyLog.Log.d(TAG, "FIRST DATE is after SECOND DATE", 4);
            } else if (result < 0) {
                MyLog.Log.d(TAG, "FIRST DATE is before SECOND DATE", 4);
            } else if (result == 0) {
                MyLog.Log.d(TAG, "FIRST DATE is equal to SECOND DATE", 4);
            }
        }
        return result;
    }


    /**
     * Get the next day for a given date.
     *
     * @return date value of next day.
     */
    public final static synchronized Date getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add keeps the wall-clock time and carries over month and year ends, so the last
        // day of December moves to the 1st of January of the next year. Across a daylight-saving
        // change the gap is 23 or 25 hours.
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        return calendar.getTime();
    }

    public final static synchronized Date getSameDay24Hours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Gives 23:59:00.000 on the same day, so an instant at 23:59:30 that day compares as
        // later.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Get the previous day for a given date.
     *
     * @return date value of previous day.
     */
    public final static synchronized Date getPreviousDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Aware of month length and leap years: the 1st of March in a leap year moves to the 29th
        // of February, at the same clock time.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }


    public final static synchronized String getDateTimeFormatted(String format, String date) {
        String dateTemp = "";
        try {
            // Input must match SERVER_DATETIME, milliseconds included, and any failure returns the
            // empty string. Nested calls take the class lock again, which reentrant monitors
            // allow. Example: 14:07:09.123 formatted with hh:mm a gives 02:07 PM in an English
            // locale.
            Date mDateTime = DateUtils.getDateParse(FORMAT.SERVER_DATETIME, date);
            if (mDateTime != null) {
                dateTemp = DateUtils.getDateFormat(format, mDateTime);
                return dateTemp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTemp;

    }


    public final static synchronized long getServerDateTime(String ServerDate, String ServerTime) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Both arguments are parsed with the full date-time pattern including milliseconds, and a
        // string in any other form throws ParseException to the caller.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(ServerDate);
        Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(ServerTime);

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, timeCalendar.get(Calendar.MILLISECOND));


        return calendar.getTimeInMillis();


    }

    public final static synchronized long getHours(long Time_Stamp_1, long Time_Stamp_2) {
        long diff = Time_Stamp_1 - Time_Stamp_2;
        long second = 0;
        try {
            // Takes the absolute difference, so argument order does not matter. TimeUnit.convert
            // truncates toward zero, e.g. 5,400,000 ms (1.5 hours) gives 1.
            diff = Math.abs(diff);
            second = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                second = diff / (1000 * 60 * 60);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return second;
    }


    public final static synchronized long getMinutes(long Time_Stamp_1, long Time_Stamp_2) {
        long diff = Time_Stamp_1 - Time_Stamp_2;
        long minutes = 0;
        try {
            diff = Math.abs(diff);
            // Truncates, e.g. 90,500 ms gives 1; the value is also logged under the TOGGLE tag.
            minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
            MyLog.Log.d("TOGGLE", "TimeUnit MINUTES = " + minutes, 4);
            return minutes;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                minutes = diff / (1000 * 60);
                MyLog.Log.d("TOGGLE", "CUST Minutes = " + minutes, 4);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return minutes;
    }

    public final static synchronized long getSeconds(long Time_Stamp_1, long Time_Stamp_2) {
        long diff = Time_Stamp_1 - Time_Stamp_2;
        long seconds = 0;
        try {
            diff = Math.abs(diff);
            // Truncates, e.g. 2,999 ms gives 2.
            seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
            MyLog.Log.d("TOGGLE", "TimeUnit SECONDS = " + seconds, 4);
            return seconds;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                seconds = diff / (1000);
                MyLog.Log.d("TOGGLE", "CUST Seconds = " + seconds, 4);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return seconds;
    }


    public final static synchronized String getUSDateTime(Date date) {
        // Three y letters still print the full four-digit year, because SimpleDateFormat shortens
        // the year only with exactly two; a 14:07 time prints as 02:07 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyy hh:mm a", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(date);
    }

    public final static synchronized String getFormatDatetoLocal(Date date,String format) {
        // Uses the given pattern, and the AM/PM text follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static Date getDateFromMilliseconds(long milliseconds, TimeZone timeZone) {
        try {
            // The value is read as epoch seconds. It is formatted in timeZone and parsed back in
            // the device zone, so 0 with UTC gives 01/01/1970 12:00:00 AM local, which is two
            // hours earlier in UTC on a UTC+2 device. Sub-second precision is lost, and a null
            // string yields null.
            String date = getDate(milliseconds, timeZone);
            if (!TextUtils.isEmpty(date)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                return sdf.parse(date);
            }

        } catch (ParseException e) {
            MyLog.Log.e(TAG, e);
        }
        return null;
    }

    public static String getDate(long milliSeconds,TimeZone timeZone) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(timeZone);
            // milliSeconds is multiplied by 1000, so it is treated as epoch seconds; 0 with UTC
            // formats as 01/01/1970 12:00:00 AM.
            Date resultdate = new Date(milliSeconds* 1000L);
            return sdf.format(resultdate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static long getSeconds(String dateTime) {
        // Defaults to UTC, so getSeconds(getDate(s, utcTimeZone)) returns s.
        return getSeconds(dateTime, utcTimeZone);
    }


    public static long getSeconds(String dateTime, TimeZone timeZone) {
        long seconds = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(timeZone);
            Date sDate = sdf.parse(dateTime);
            // Inverse of getDate: 01/01/1970 12:00:00 AM read in UTC gives 0, and any parse
            // failure is logged and gives 0.
            seconds = (sDate.getTime()/1000);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        // Returned as a long, so values beyond 2,147,483,647 seconds after the epoch stay exact.
        return seconds;
    }


}

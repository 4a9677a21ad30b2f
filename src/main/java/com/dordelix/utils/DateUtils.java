/*
 * Static helpers that build, shift, compare, parse and format java.util.Date values using the
 * device's default Calendar and time zone. Most builders start from Calendar.getInstance(), which
 * is the current moment, and then overwrite some fields, so any field they leave alone keeps the
 * current time's value. Parsers and formatters create a fresh SimpleDateFormat on every call, and
 * most pin Locale.ENGLISH so month and weekday names do not follow the device locale. The nested
 * FORMAT class supplies the pattern strings. Comparisons all go through CompareDateTime, and the
 * interval helpers turn a millisecond difference into whole hours, minutes or seconds.
 */
package com.dordelix.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import bugfender.sdk.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateUtils {
    private static final String TAG = DateUtils.class.getName();
    /**
     * Zone used by the one-argument getSeconds(String), so those strings are read as UTC rather
     * than as device-local time.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    public static synchronized Date getTodayDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /**
     * Truncates to midnight in the default time zone and keeps the calendar day of the given date.
     */
    public static Date removeHoursMinutesSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Same midnight truncation as removeHoursMinutesSeconds, applied to the current moment.
     */
    public static synchronized Date getTodayDate() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Year, month and day are all set to 0, and the lenient calendar normalises day 0 back into
     * the previous month. Only the current hour and minute carry meaning in the result; seconds
     * and milliseconds are cleared.
     */
    public static synchronized Date getTodayTime() {

        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Rounds the current moment down to the whole minute, so 14:37:52.310 becomes 14:37:00.000.
     */
    public static synchronized Date getTodayDateTime() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Rounds the current moment down to the whole hour, keeping the date and the hour of day.
     */
    public static synchronized Date getTodayDateWithHours() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * @param Year  ex. 2018
     * @param Month 0=JAN - 11=DEC
     * @return first Date of month
     **/

    public static synchronized Date getFirstDateOfMonth(int Day, int Month, int Year) {
        // Day only matters through lenient rollover: month 1 with day 31 overflows into month 2,
        // so the result is the first of month 2. Hour, minute, second and millisecond are those of
        // the current moment.
        Calendar cal = Calendar.getInstance();
        cal.set(Year, Month, Day);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * First day of the month containing date, with the time of day left as it is in date.
     */
    public static synchronized Date getFirstDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * First day of the current month, at the current time of day.
     */
    public static synchronized Date getFirstDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        return cal.getTime();
    }

    public static synchronized Date getLastDateOfMonth(int Day, int Month, int Year) {
        Calendar cal = Calendar.getInstance();
        // getActualMaximum is read after set, so it reflects the requested month: month 1 gives
        // day 29 in a leap year and 28 otherwise. As in getFirstDateOfMonth, a Day that overflows
        // shifts the month first.
        cal.set(Year, Month, Day);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return cal.getTime();
    }
    public static synchronized Date getLastDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * Last day of the month containing date, keeping date's time of day.
     */
    public static synchronized Date getLastDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * Year, 0-based month and day replace the current date, while hour, minute, second and
     * millisecond stay those of now.
     */
    public static synchronized Date getDateOfDayMonthYear(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        return cal.getTime();
    }

    /**
     * Returns today's midnight, the same value getTodayDate builds.
     */
    public static Date getDateOfDayMonthYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }
    /**
     * Seconds and milliseconds are not reset here, so two calls with the same arguments generally
     * differ. getDateTime with the same fields zeroes them.
     */
    public static long getTimeInMillis(int year, int month, int day, int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, min);
        return c.getTimeInMillis();
    }

    public static Date getDateTime(int year, int month, int day, int hour, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Like getTodayTime, the date fields are set to 0 and normalised leniently, so only
     * HOUR_OF_DAY and MINUTE are meaningful. hour goes into HOUR_OF_DAY, so values 0 to 23 are
     * expected.
     */
    public static Calendar getCalendarTime(int hour, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, hour, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Date counterpart of getCalendarTime, with the same zeroed date fields.
     */
    public static Date getTime(int hour, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, hour, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Throws ParseException when the text does not match Format. Locale.ENGLISH fixes the language
     * of month and weekday names.
     */
    public static synchronized Date getDateParse(String Format, String Date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(Format, Locale.ENGLISH);
        return sdf.parse(Date);
    }

    /**
     * Parses with Format but returns Date.toString(), which uses its own fixed layout in the
     * default time zone, not Format.
     */
    public static synchronized String getDateInString(String Format, String Date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(Format, Locale.ENGLISH);
        return sdf.parse(Date).toString();
    }

    /**
     * Formats the current moment with the device's default locale, unlike the helpers pinned to
     * ENGLISH.
     */
    public static String getDateTime(String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        return formatter.format(date);
    }


    /**
     * Android's DateFormat.format takes SimpleDateFormat-style patterns and localises names to the
     * device's locale.
     */
    public static synchronized String getDateFormat(String Format, Date date) {
        CharSequence dateString = DateFormat.format(Format, date);
        return dateString.toString();
    }

    public static synchronized String getSimpleDateFormat(String Format, Date date) {
        SimpleDateFormat df = new SimpleDateFormat(Format, Locale.ENGLISH);
        return df.format(date);
    }

    /**
     * Day of month, counted from 1, of the instant in the default time zone.
     */
    public static synchronized int getDay(long timeInMilliseconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMilliseconds);
        return cal.get(Calendar.DATE);
    }

    public static synchronized int getDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DATE);
    }

    public static synchronized int getDay() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DATE);
    }

    /**
     * Month is 0-based, so January returns 0.
     */
    public static synchronized int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    public static synchronized int getMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MONTH);
    }

    public static synchronized int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public static synchronized int getYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 24-hour value in the range 0 to 23.
     */
    public static synchronized int getHours(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static synchronized int getMinutes(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Today's date at the given hour and minute; the current seconds and milliseconds are kept.
     */
    public static long getTimeInMillis(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        return (c.getTimeInMillis());
    }

    /**
     * Calls CompareDateTime twice, so it logs twice. Because CompareDateTime returns 0 when either
     * argument is null, GreaterEqual, Equal and LessEqual return true for null input, while the
     * strict Greater and Less return false.
     */
    public static boolean GreaterEqualDateTime(Date firstDate, Date secondDate) {
        return CompareDateTime(firstDate, secondDate) > 0 || CompareDateTime(firstDate, secondDate) == 0;
    }

    public static boolean GreaterDateTime(Date firstdate, Date seconddate) {
        return CompareDateTime(firstdate, seconddate) > 0;
    }

    public static boolean EqualDateTime(Date firstdate, Date seconddate) {
        return CompareDateTime(firstdate, seconddate) == 0;
    }

    public static boolean LessDateTime(Date firstDate, Date secondDate) {
        return CompareDateTime(firstDate, secondDate) < 0;
    }

    public static boolean LessEqualDateTime(Date firstDate, Date secondDate) {
        return CompareDateTime(firstDate, secondDate) < 0 || CompareDateTime(firstDate, secondDate) == 0;
    }

    /**
     * For two non-null dates, returns the sign of Date.compareTo: negative, zero or positive. If
     * either date is null, the comparison and logging are skipped and 0 is returned, so null reads
     * as equal.
     */
    public static int CompareDateTime(Date firstdate, Date seconddate) {
        int result = 0;
        if (firstdate != null && seconddate != null) {
            result = firstdate.compareTo(seconddate);
            if (result > 0) {
                MyLog.Log.d(TAG, "FIRST DATE is after SECOND DATE", 4);
            } else if (result < 0)
                MyLog.Log.d(TAG, "FIRST DATE is before SECOND DATE", 4);
            else if (result == 0)
                MyLog.Log.d(TAG, "FIRST DATE is equal to SECOND DATE", 4);
        }
        return result;
    }

    /**
     * Calendar.add moves one calendar day and keeps the wall-clock time across month and year
     * ends, so the last day of month 11 becomes day 1 of month 0 in the next year.
     */
    public static synchronized Date getNextDay(Date Date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Date);
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }

    /**
     * Latest whole minute of the same day, 23:59:00.000. Seconds are set to zero, not 59.
     */
    public static synchronized Date getSameDay24Hours(Date Date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Subtracts one calendar day, rolling back across month and year boundaries.
     */
    public static synchronized Date getPreviousDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Reads dateServer in SERVER_DATETIME and rewrites it with format through getDateFormat. Any
     * parse error is printed and an empty string is returned instead of an exception.
     */
    public static synchronized String getDateTimeFormatted(String format, String dateServer) {
        String birthDate = "";
        try {
            Date date = DateUtils.getDateParse(FORMAT.SERVER_DATETIME, dateServer);
            if (date != null)
                birthDate = DateUtils.getDateFormat(format, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthDate;
    }

    /**
     * Both strings are parsed with the full SERVER_DATETIME pattern, so each must carry a date and
     * a time with milliseconds, or ParseException is thrown.
     */
    public static synchronized long getServerDateTime(String ServerDate, String ServerTime) throws ParseException {
        Calendar cal = Calendar.getInstance();
        Date date = new SimpleDateFormat(FORMAT.SERVER_DATETIME, Locale.ENGLISH).parse(ServerDate);
        cal.setTime(date);

        Calendar time = Calendar.getInstance();
        time.setTime(new SimpleDateFormat(FORMAT.SERVER_DATETIME, Locale.ENGLISH).parse(ServerTime));
        cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, time.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));

        return cal.getTimeInMillis();
    }

    /**
     * Absolute difference in whole hours, truncated toward zero, so timestamps 5,400,000 ms apart
     * give 1. Argument order does not matter because Math.abs is applied.
     */
    public static synchronized long getHours(long Time_Stamp_1, long Time_Stamp_2) {
        long HOUR = 0;
        long diff = Time_Stamp_1 - Time_Stamp_2;
        try {
            HOUR = TimeUnit.HOURS.convert(Math.abs(diff), TimeUnit.MILLISECONDS);
            MyLog.Log.d("TOGGLE", "TimeUnit HOURS = " + HOUR, 4);
        } catch (Exception e) {
            // If the conversion throws, this path uses plain integer division by the milliseconds
            // in an hour, and the final Math.abs fixes the sign.
            e.printStackTrace();
            try {
                HOUR = diff / (60 * 60 * 1000);
                MyLog.Log.d("TOGGLE", "CUST HOURS = " + HOUR, 4);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return Math.abs(HOUR);
    }

    /**
     * Same scheme as getHours with 60,000 ms per minute, so timestamps 150,000 ms apart give 2.
     */
    public static synchronized long getMinutes(long Time_Stamp_1, long Time_Stamp_2) {
        long MIN = 0;
        long diff = Time_Stamp_1 - Time_Stamp_2;
        try {
            MIN = TimeUnit.MINUTES.convert(Math.abs(diff), TimeUnit.MILLISECONDS);
            MyLog.Log.d("TOGGLE", "TimeUnit MINUTES = " + MIN, 4);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                MIN = diff / (60 * 1000);
                MyLog.Log.d("TOGGLE", "CUST Minutes = " + MIN, 4);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return Math.abs(MIN);
    }

    /**
     * Same scheme in seconds, so 2,999 ms apart gives 2. Here Math.abs is applied to the
     * difference before dividing, in both paths.
     */
    public static synchronized long getSeconds(long Time_Stamp_1, long Time_Stamp_2) {
        long SEC = 0;
        long diff = Time_Stamp_1 - Time_Stamp_2;
        try {
            SEC = TimeUnit.SECONDS.convert(Math.abs(diff), TimeUnit.MILLISECONDS);
            MyLog.Log.d("TOGGLE", "TimeUnit SECONDS = " + SEC, 4);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                SEC = Math.abs(diff) / 1000;

                MyLog.Log.d("TOGGLE", "CUST Seconds = " + SEC, 4);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return SEC;
    }

    /**
     * Formats month/day/year on a 12-hour clock with an AM/PM marker, in the US locale and the
     * default zone. The three-letter year pattern still prints the full year.
     */
    public static synchronized String getUSDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyy hh:mm a", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * Uses the given pattern with the device's default locale, so the AM/PM marker follows that
     * locale.
     */
    public static synchronized String getFormatDatetoLocal(Date date, String format) {
        SimpleDateFormat formatLocal = new SimpleDateFormat(format);
        formatLocal.setTimeZone(TimeZone.getDefault());
        return formatLocal.format(date);
    }

    /**
     * Formats the seconds value in timeZone through getDate, then parses that text back in the
     * default zone. The returned Date therefore carries timeZone's wall-clock fields read as local
     * time. Returns null if parsing fails or getDate yields nothing.
     */
    public static Date getDateFromMilliseconds(long milliseconds, TimeZone timeZone) {
        try {
            String dateString = getDate(milliseconds, timeZone);
            if (!TextUtils.isEmpty(dateString)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                return sdf.parse(dateString);
            }
        } catch (ParseException e) {
            MyLog.Log.e(TAG, e);
        }
        return null;
    }

    public static String getDate(long milliSeconds, TimeZone timeZone) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            formatter.setTimeZone(timeZone);
            // The argument is treated as seconds since the epoch and multiplied by 1000, so 90
            // becomes 90,000 ms.
            Date calendar = new Date(milliSeconds * 1000);

            return formatter.format(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getSeconds(String dateTime) {
        return getSeconds(dateTime, utcTimeZone);
    }

    /**
     * Parses a 12-hour MM/dd/yyyy hh:mm:ss a string in timeZone and returns seconds since the
     * epoch, dropping the milliseconds. Any failure, including a null string, is logged and gives
     * 0.
     */
    public static long getSeconds(String dateTime, TimeZone timeZone) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            formatter.setTimeZone(timeZone);
            return formatter.parse(dateTime).getTime() / 1000;
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return 0;
    }

    /**
     * Pattern strings for SimpleDateFormat and DateFormat.format. Lower-case hh is the 12-hour
     * clock (01 to 12) used with a, and upper-case HH is the 24-hour clock. MM means month and mm
     * means minute.
     */
    public static final class FORMAT {
        public static final String SERVER_DATE = "yyyy-MM-dd";

        public static final String D = "d";
        public static final String DD = "dd";
        public static final String MMM = "MMM";
        public static final String MMMM = "MMMM";
        public static final String YYYY = "yyyy";
        public static final String MM = "MM";

        public static final String DD_MMMM_YYYY = "dd MMMM yyyy";
        public static final String DD_MMM_YYYY = "dd-MMM-yyyy";
        public static final String DD_MMM = "dd MMM";
        public static final String MMM_YYYY = "MMM, yyyy";
        public static final String MMM_DD_YYYY = "MMM dd yyyy";

        public static final String A = "a";
        public static final String hh = "hh";
        public static final String hh_mm = "hh:mm";
        public static final String hh_mm_a = "hh:mm a";
        public static final String mm = "mm";

        /**
         * Server timestamps include milliseconds; getDateTimeFormatted and getServerDateTime parse
         * with this pattern.
         */
        public static final String SERVER_DATETIME = "yyyy-MM-dd HH:mm:ss.SSS";
        public static final String SERVER_DATETIME_NEW = "yyyy-MM-dd HH:mm:ss a";
        public static final String SERVER_DATETIME_SWIRE = "yyyy-MM-dd HH:mm:ss";
        public static final String SERVER_TIME = "HH:mm:ss";
        public static final String SERVER_DATETIME_SLASH = "dd/MM/yyyy HH:mm:ss";

        public static final String ALARM_DATETIME = "dd-MM-yyyy HH:mm:ss";

        public static final String MOBILE_DATE = "dd-MM-yyyy";
        public static final String MOBILE_DATE_SLASH = "dd/MM/yyyy";
        public static final String MOBILE_DOT_DATE = "dd.MM.yyyy";
        public static final String HH_MM = "HH:mm";
        public static final String EEE_DD_MMMM_YYYY_HH_MM_A = "EEE dd MMMM yyyy, hh:mm a";
        public static final String EEE_DD_MMM_YYYY_HH_MM_A = "EEE dd MMM yyyy, hh:mm a";
        public static final String EEE_DD_MMM_HH_MM_A = "EEE dd MMM hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd yyyy hh:mm a";
        public static final String HH = "HH";
        public static final String EEE = "EEE";
        public static final String EEE_DD_MMM_YYYY = "EEE dd MMM yyyy";
        public static final String hh_mm_ss = "hh:mm:ss";
        public static final String hh_mm_ss_a = "hh:mm:ss a";
    }

    /**
     * HOURS24 and MINUTES15 hold plain counts of units, not milliseconds.
     */
    public static final class HOURS {
        public static final long HOURS24 = 24;
    }

    public static final class MINUTES {
        public static final long MINUTES15 = 15;
    }
}

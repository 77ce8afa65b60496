/*
 * Converts between millisecond timestamps, "HH:mm" strings, hour/minute Time objects and
 * horizontal positions on the daily-view timeline. Differences between two millisecond values have
 * their minutes rounded to a step, and the 24h variant wraps an end before the start around
 * midnight. The daily-view methods scale minutes to dps, where the daily_view_time_width dimension
 * covers 60 minutes, or 120 when FragmentDailyView.TOTAL_HOURS is 15. They map positions back to
 * rounded times and "HH:mm" strings. Parsing and formatting go through the shared SimpleDateFormat
 * fields.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewTimeToDps;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewToTime;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

public class TimeUtils {

    /**
     * Parsed "HH:mm" values carry only the time of day, placed on the epoch day in the default
     * time zone.
     */
    public static final SimpleDateFormat HHMM_TimeFormat = new SimpleDateFormat(
        "HH:mm", Locale.US);
    public static final SimpleDateFormat hh_TimeFormat = new SimpleDateFormat(
        "HH", Locale.US);
    public static final SimpleDateFormat mm_TimeFormat = new SimpleDateFormat(
        "mm", Locale.US);


    /**
     * Takes the absolute difference, truncates it to whole hours and whole minutes within the
     * hour, and drops the seconds. The minutes are then rounded to the nearest multiple of
     * roundingTo, carrying 60 into the hour. For 1h58m with roundingTo 5, 58/5 = 11.6 rounds to
     * 12, giving 60, which becomes 2h0m.
     */
    public static Time getHourMinutesBetweenTwoMilliseconds(long startTimeInMillis,
                                                            long endTimeInMillis,
                                                            int roundingTo) {
        //milliseconds
        long different = startTimeInMillis - endTimeInMillis;

        different = Math.abs(different);
        double differentThatIncludedSeconds = (double) different / 1000 / 60 / 60;

        int hours = (int) differentThatIncludedSeconds;
        int min = (int) ((different / 1000 / 60) % 60);

        min = (int) ((roundingTo) * Math.round((double) (min) / (roundingTo)));
        if (min == 60) {
            min = 0;
            hours++;
        }

        return new Time(hours, min);
    }

    /**
     * The first argument is the later time, so start < end means the interval crosses midnight,
     * and the result becomes 24h minus the plain difference. Shift 22:00 to 02:00 is called as
     * (02:00, 22:00): the base difference is 20h0m and 24 - 20 gives 4h. A base of 1h30m gives
     * 23-1 = 22 hours and 60-30 = 30 minutes. Equal times give 0h0m.
     */
    public static Time getHourMinutesBetweenTwoMillisecondsIn24HFormat(long startTimeInMillis,
                                                                       long endTimeInMillis,
                                                                       int roundingTo) {

        Time time = getHourMinutesBetweenTwoMilliseconds(startTimeInMillis, endTimeInMillis, roundingTo);
        int hours = time.getHours();
        int minutes = time.getMinutes();
        if (startTimeInMillis < endTimeInMillis) {
            if (minutes == 0) {
                hours = 24 - hours;
            } else {
                hours = 23 - hours;
                minutes = 60 - minutes;
            }
        }
        time.setHours(hours);
        time.setMinutes(minutes);
        return time;
    }

    /**
     * Synchronized because SimpleDateFormat keeps parse state and the formatter is shared. Null,
     * empty or unparseable text falls back to the current time.
     */
    public synchronized static long getTimeMillisFromString(String time) {
        Date date = new Date();
        if (!TextUtils.isEmpty(time)) {
            try {
                date = HHMM_TimeFormat.parse(time);
            } catch (ParseException ignored) {

            }
        }
        return date.getTime();
    }

    /**
     * Shares the synchronized lock with the parse method, since both use HHMM_TimeFormat.
     */
    public synchronized static String getTimeHHmm(long timeInMillis) {
        return HHMM_TimeFormat.format(timeInMillis);
    }

    /**
     * Uses its own "HH" formatter, so it does not touch HHMM_TimeFormat.
     */
    public static String getTimeHH(long timeInMillis) {
        return hh_TimeFormat.format(timeInMillis);
    }

    public static String getTimeMM(long timeInMillis) {
        return mm_TimeFormat.format(timeInMillis);
    }


    /**
     * Uses the default time zone, the same as the shared formatters, so parsing "09:30" and
     * reading the hour here gives 9.
     */
    public static int getHourFromMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.get(HOUR_OF_DAY);
    }

    public static int getMinutesFromMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.get(MINUTE);
    }

    public static int getSecondsFromMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.get(SECOND);
    }

    /**
     * Builds a Calendar for the current date with the hour, minute and second taken from
     * timeInMillis; the milliseconds field keeps the current instant's value.
     */
    public static Calendar getTimeCalendarFromMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(HOUR_OF_DAY, getHourFromMillis(timeInMillis));
        calendar.set(MINUTE, getMinutesFromMillis(timeInMillis));
        calendar.set(SECOND, getSecondsFromMillis(timeInMillis));
        return calendar;
    }

    /**
     * Like the above, but with explicit fields on the current date.
     */
    public static Calendar getTimeCalendarFromTime(int hours, int minutes, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(HOUR_OF_DAY, hours);
        calendar.set(MINUTE, minutes);
        calendar.set(SECOND, seconds);
        return calendar;
    }

    /**
     * The Time fields come from the local time of day of timeInMillis, with the date dropped.
     */
    public static Time getTimeObjFromMillis(long timeInMillis) {
        Time time = new Time();
        time.setHours(getHourFromMillis(timeInMillis));
        time.setMinutes(getMinutesFromMillis(timeInMillis));
        time.setSeconds(getSecondsFromMillis(timeInMillis));
        return time;
    }

    public static Time getTimeObjFromTime(int hours, int minutes, int seconds) {
        Time time = new Time();
        time.setHours(hours);
        time.setMinutes(minutes);
        time.setSeconds(seconds);
        return time;
    }

    /**
     * Splits minutes into hours and a remainder, rounds the remainder to the step and carries 60.
     * Hours of 24 or more have 24 taken off once. With 1438 minutes and step 5, 23h58m rounds to
     * 23h60m, carries to 24h0m and wraps to 0:00.
     */
    public static Time minutesTo24hTimeObj(int minutes, int roundingTo) {
        double differentThatIncludedSeconds = (double) (minutes) / 60;

        int hours = (int) differentThatIncludedSeconds;
        int min = minutes - hours * 60;

        min = (int) ((roundingTo) * Math.round((double) (min) / (roundingTo)));
        if (min == 60) {
            min = 0;
            hours++;
        }

        if (hours >= 24) {
            hours -= 24;
        }

        return new Time(hours, min);
    }

    /**
     * The width dimension is converted from px to dp and truncated to int before scaling. With an
     * 80dp width in the 15-hour mode, 90 minutes gives 80*90/120 = 60dp; the integer division
     * truncates.
     */
    public static int getDailyViewMinutesToDps(Context context, int minutes) {
        int totalMinutes = FragmentDailyView.TOTAL_HOURS == 15 ? 60 * 2 : 60;
        return (int) (context.getResources().getDimension(R.dimen.daily_view_time_width) / context.getResources().getDisplayMetrics().density) * minutes / totalMinutes;
    }

    /**
     * Inverse of the above: 60dp gives 60*120/80 = 90 minutes, truncated.
     */
    public static int getDailyViewDpsToMinutes(Context context, int dps) {
        int totalMinutes = FragmentDailyView.TOTAL_HOURS == 15 ? 60 * 2 : 60;
        return dps * totalMinutes / (int) (context.getResources().getDimension(R.dimen.daily_view_time_width) / context.getResources().getDisplayMetrics().density);
    }

    public static int hoursToMinutes(int hours) {
        return hours * 60;
    }

    /**
     * Truncates: 90 minutes gives 1.
     */
    public static int minutesToHours(int minutes) {
        return (int) ((double) minutes / 60d);
    }

    public static double minutesToHoursDouble(int minutes) {
        return (double) minutes / 60d;
    }

    /**
     * The start position comes from the local time of day. The duration passes (end, start) to the
     * 24h difference with 5-minute rounding, so an end earlier in the day than the start counts as
     * after midnight.
     */
    public static DailyViewTimeToDps getDailyViewStartXDpsAndDurationDps(Context context, long startDateMillis, long endDateMillis) {
        Time startTime = getTimeObjFromMillis(startDateMillis);
        int stepsFromXAxisZero = getDailyViewMinutesToDps(context, hoursToMinutes(startTime.getHours()) + startTime.getMinutes());

        Time duration = getHourMinutesBetweenTwoMillisecondsIn24HFormat(endDateMillis, startDateMillis, 5);
        int durationDps = getDailyViewMinutesToDps(context, hoursToMinutes(duration.getHours()) + duration.getMinutes());

        return new DailyViewTimeToDps(stepsFromXAxisZero, durationDps);
    }

    /**
     * Null, empty or unparseable strings become the current time before conversion.
     */
    public static DailyViewTimeToDps getDailyViewStartXDpsAndDurationDps(Context context, String startTime, String endTime) {
        long startTimeMillis = getTimeMillisFromString(startTime);
        long endTimeMillis = getTimeMillisFromString(endTime);

        return getDailyViewStartXDpsAndDurationDps(context, startTimeMillis, endTimeMillis);
    }

    /**
     * The view's x and its layout width are in pixels. Each edge is converted to dp, then to
     * minutes, then to a Time rounded to 5 minutes and wrapped past 24h, and both times are also
     * formatted as "HH:mm".
     */
    public static DailyViewToTime getDailyViewStartEndTimes(Context context, View view) {
        Time startTime = TimeUtils.minutesTo24hTimeObj(getDailyViewDpsToMinutes(context, Util.pixelsToDps(context, (int) view.getX())), 5);
        String startTimeInTime = String.format("%02d", startTime.getHours()) + ":" + String.format("%02d", startTime.getMinutes());
        Time endTime = TimeUtils.minutesTo24hTimeObj(getDailyViewDpsToMinutes(context,
                                                                              Util.pixelsToDps(context, (int) (view.getX() + view.getLayoutParams().width))), 5);
        String endTimeInTime = String.format("%02d", endTime.getHours()) + ":" + String.format("%02d", endTime.getMinutes());

        return new DailyViewToTime(startTime, startTimeInTime, endTime, endTimeInTime);
    }

    /**
     * Same conversion from explicit pixel edges, with the caller choosing the rounding step.
     */
    public static DailyViewToTime getDailyViewStartEndTimes(Context context, int startXPixels, int endXPixels, int roundingTo) {
        Time startTime = TimeUtils.minutesTo24hTimeObj(getDailyViewDpsToMinutes(context, Util.pixelsToDps(context, startXPixels)), roundingTo);
        String startTimeInTime = String.format("%02d", startTime.getHours()) + ":" + String.format("%02d", startTime.getMinutes());
        Time endTime = TimeUtils.minutesTo24hTimeObj(getDailyViewDpsToMinutes(context,
                                                                              Util.pixelsToDps(context, endXPixels)), roundingTo);
        String endTimeInTime = String.format("%02d", endTime.getHours()) + ":" + String.format("%02d", endTime.getMinutes());

        return new DailyViewToTime(startTime, startTimeInTime, endTime, endTimeInTime);
    }

    /**
     * Arguments go in as (end, start) with a step of 1, so the minutes stay exact and overnight
     * shifts wrap. "09:00" to "17:30" gives 8h30m, returned as 8.5; "22:00" to "02:00" gives 4.0.
     */
    public static double getShiftHoursByStartEndTimes(String startTime, String endTime) {
        Time timeSpend = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(
            TimeUtils.getTimeMillisFromString(endTime),
            TimeUtils.getTimeMillisFromString(startTime), 1);
        return (double) timeSpend.getHours() + minutesToHoursDouble(timeSpend.getMinutes());

    }
}

/*
 * Builds Calendar values set to a day's start in local time and works out a date's index within
 * its week, where the week starts on the day returned by Bar.getFirstDayOfWeek().
 * getPositionInAdapterForWorkingDateV2 calls getCalendarStartDateForWorkingDate to move back to
 * the week's first day, then steps forward one day at a time and compares yyyy-MM-dd strings from
 * getDateFormat_yyyy_MM_dd. Within this class the shared format_yyyy_MM_dd is used only inside
 * blocks synchronized on itself, because a SimpleDateFormat keeps parse and format state between
 * calls.
 */
package net.obdanor.template.utilities;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obdanor.template.database.Bar;

public class CalUtils {

    public final static SimpleDateFormat format_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Zeroing hour, minute, second and millisecond on the current moment gives today's local
     * midnight.
     */
    public static Calendar getDateCalendarNow(){
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * Null or empty text keeps the current time, and a parse failure is swallowed so startDate
     * also stays the current time. Valid yyyy-MM-dd text becomes that day's midnight in the
     * default time zone before it goes to the millisecond overload.
     */
    public static Calendar getCalendarForStartDate(String dateString){
        Date startDate = new Date();
        if (!TextUtils.isEmpty(dateString)) {
            try {
                synchronized (format_yyyy_MM_dd) {
                    startDate = format_yyyy_MM_dd.parse(dateString);
                }

            } catch (ParseException pe) {
            }
        }
        return getCalendarForStartDate(startDate != null ? startDate.getTime() : 0);
    }

    /**
     * setTimeInMillis runs last and recomputes every field from the given milliseconds, so the
     * Calendar holds exactly the given instant.
     */
    public static Calendar getCalendarForStartDate(long miliseconds){
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.setTimeInMillis(miliseconds);
        return date;
    }
    public static Calendar getCurrentCalendarWithStartDay() {
        int firstDayOfWeek = Bar.getFirstDayOfWeek();
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.setFirstDayOfWeek(firstDayOfWeek);

        return date;
    }
    /**
     * Setting the configured first day on the Calendar before setting DAY_OF_WEEK makes the day
     * resolve inside the same week, so the result moves back to that week's start. Example: with
     * Monday as the first day, a Wednesday instant becomes the Monday two days earlier, still at
     * the input's time of day.
     */
    public static Calendar getCalendarStartDateForWorkingDate(long miliseconds){
        int firstDayOfWeek = Bar.getFirstDayOfWeek();
        Calendar dateFirstDay = getCurrentCalendarWithStartDay();
        dateFirstDay.setTimeInMillis(miliseconds);
        dateFirstDay.setFirstDayOfWeek(firstDayOfWeek);
        dateFirstDay.add(Calendar.WEEK_OF_YEAR, 0);
        dateFirstDay.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        dateFirstDay.add(Calendar.DAY_OF_WEEK, 0);
        synchronized (format_yyyy_MM_dd) {
            String yyyy_MM_dd = format_yyyy_MM_dd.format(dateFirstDay.getTimeInMillis()).toUpperCase();
        }
        return dateFirstDay;
    }

    /**
     * Returns the offset 0 to 6 of the given day from its week's first day, comparing yyyy-MM-dd
     * strings so time of day plays no part. Example: in a Monday-first week a Thursday gives 3. If
     * no match is found in seven steps the result is 0.
     */
    public static int getPositionInAdapterForWorkingDateV2(long miliseconds){
        Calendar dateFirstDay = getCalendarStartDateForWorkingDate(miliseconds);
        String dateFieldStr = getDateFormat_yyyy_MM_dd(getCalendarForStartDate(miliseconds));
        for (int i = 0; i < 7; i++) {
            String dateFieldStrTemp = getDateFormat_yyyy_MM_dd(dateFirstDay);
            if (dateFieldStrTemp.equals(dateFieldStr)){
                return i;
            }
            else {
                dateFirstDay.add(Calendar.DAY_OF_WEEK, 1);
            }
        }
        return 0;
    }
    /**
     * A new formatter per call means this method needs no lock, unlike the shared
     * format_yyyy_MM_dd.
     */
    public static String getDateFormat_yyyy_MM_dd(Calendar date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(date.getTimeInMillis()).toUpperCase();
    }
}

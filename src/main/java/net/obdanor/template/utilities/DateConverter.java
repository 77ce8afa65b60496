/*
 * Static helpers that convert between epoch milliseconds and date strings with SimpleDateFormat,
 * read calendar fields, and count days from now to an instant. Formatters and Calendars are made
 * per call, and the synchronized methods all share the DateConverter.class lock. Parse failures
 * are caught and give 0 or an empty string instead of an exception. Formats use Locale.US except
 * the month-name methods, which use the device default, and getDateNormalFormat with a context,
 * which takes the application's selected language locale.
 */
package net.obdanor.template.utilities;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;

public class DateConverter {

    /**
     * Reads yyyy-MM-dd'T'HH:mm text in the default time zone. parse stops after the minutes, so
     * trailing seconds or a zone suffix are ignored rather than rejected; unparsable text gives 0.
     */
    public synchronized static Long getMillisecondDate(String datestring) {
        long milliseconds = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);

        Date date;
        try {
            date = f.parse(datestring);
            milliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Day/month/year with 24-hour time, in the device time zone.
     */
    public synchronized static String getDateNormalFormat(long milisecond) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

        return sdf.format(milisecond);
    }


    /**
     * Same as the single-argument version with a caller pattern; an invalid pattern throws
     * IllegalArgumentException from the SimpleDateFormat constructor, which is not caught.
     */
    public synchronized static long getMillisecondDate(String datestring, String format) {
        long milliseconds = 0;
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);

        Date date;
        try {
            date = f.parse(datestring);
            milliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * A null pattern or text raises NullPointerException and unparsable text raises
     * ParseException; both are caught, and the result is then "".
     */
    public static String parseAndFormat(String date, String inputFormat, String outputFormat) {
        String output = "";
        try {
            DateFormat inputFormatter = new SimpleDateFormat(inputFormat, Locale.US);
            DateFormat outputFormatter = new SimpleDateFormat(outputFormat, Locale.US);
            Date inputDate = inputFormatter.parse(date);
            output = outputFormatter.format(inputDate);
        } catch (NullPointerException | ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String getFormatedDate(long milisecond, String formatString) {
        String formattedDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.US);
            // DateFormat.format accepts a Number as milliseconds, which is why the long can be
            // passed straight in.
            formattedDate = formatter.format(milisecond);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public synchronized static String getDateNormalFormat(Context context, long milisecond, String format) {
        Locale locale = Locale.US;
        // The context is only checked for null; the locale itself comes from the application
        // instance.
        if (context != null)
            locale = CocoonApplication.getInstance().getSelectedLanguageLocale(context);
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(milisecond);
    }

    /**
     * Sets Calendar.MONTH to month + 1, so month 0 gives the second month's short name. The
     * formatter has no locale, so names follow the device default. The day of month is set to the
     * first.
     */
    public synchronized static String convertMonthToString(int month) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month + 1);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        month_date.setCalendar(cal);
        return month_date.format(cal.getTime());
    }

    /**
     * Same month + 1 offset as convertMonthToString, with a two-digit number: month 0 gives "02",
     * and month 11 sets MONTH to 12, which the lenient Calendar rolls into the next year, giving
     * "01".
     */
    public synchronized static String convertMonthToMM(int month) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month + 1);
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        month_date.setCalendar(cal);
        return month_date.format(cal.getTime());
    }

    /**
     * Full month name, with the same month + 1 offset and device default locale as the short-name
     * method.
     */
    public synchronized static String convertMonthToStringFullName(int month) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month + 1);
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        month_date.setCalendar(cal);
        return month_date.format(cal.getTime());

    }

    /**
     * month is the zero-based Calendar.MONTH, so 0 is the first month; only year, month and day
     * are set, so the current time of day is kept.
     */
    public synchronized static long convertDateToMillisecond(int month, int date, int year) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(year, month, date);
        return cal.getTimeInMillis();

    }

    /**
     * Returns DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, not a week of the year.
     */
    public synchronized static int getWeekNumber(long milisecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milisecond);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public synchronized static int getHours(long milisecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milisecond);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Long division truncates toward zero, so 36 hours ahead gives 1 and 36 hours ago gives -1.
     * The String.format round trip leaves the value unchanged as long as it fits an int.
     */
    public synchronized static int getDaysDifferentFromCurrentDate(long expireDateMiliSecond) {
        int days = 0;
        if (expireDateMiliSecond > System.currentTimeMillis()) {
            long milisDiff = expireDateMiliSecond - System.currentTimeMillis();
            days = Integer.parseInt(String.format(Locale.US, "%d", milisDiff / (1000 * 60 * 60 * 24)));
        } else {
            long milisDiff = expireDateMiliSecond - System.currentTimeMillis();
            days = Integer.parseInt(String.format(Locale.US, "%d", milisDiff / (1000 * 60 * 60 * 24)));
        }
        return days;
    }

    /**
     * Counts a started day as a whole one: 1 hour ahead gives 1, 36 hours ahead gives 2, and now
     * or any past instant gives 0.
     */
    public synchronized static int getDaysDifferentBetweenTwoDates(long expireDateMiliSecond) {
        int days = 0;
        if (expireDateMiliSecond > System.currentTimeMillis()) {
            long milisDiff = expireDateMiliSecond - System.currentTimeMillis();
            days = Integer.parseInt(String.format(Locale.US, "%d", milisDiff / (1000 * 60 * 60 * 24)));
            days = days + 1;
        } else {
            days = 0;
        }
        return days;

    }

    public synchronized static String getDateInFormat(Context context, long miliSecond, String format) {
        return getDateNormalFormat(context, miliSecond, format);
    }

}

/*
 * Builds week ranges, week offsets and day positions for schedule screens. Week ranges are built
 * by taking a midnight Calendar, setting its first day of week to Bar.getFirstDayOfWeek(),
 * optionally moving it by whole weeks, then snapping DAY_OF_WEEK to that start day and adding six
 * days for the end. The results are stored in WeekDates as "yyyy-MM-dd" strings and display
 * ranges. Stored start dates are parsed back through getCalendarForStartDate, and the
 * week-difference and "passed" checks compare them with the current week's start. Calendar day
 * constants are also mapped to PublicEnums.SQLITE_DAY.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.Bar;

public class CalendarUtils {

    /**
     * Midnight today, with the first day of week that the device locale gives a fresh Calendar
     * rather than Bar's setting.
     */
    public static Calendar getDateCalendarNow() {
        return getCurrentCalendarWithStartDay(Calendar.getInstance().getFirstDayOfWeek());
    }

    public static Calendar getTimeCalendarNow() {
        return Calendar.getInstance();
    }

    public static String getCurrentWeekStartDateYYYY_MM_dd() {
        return getWeekDatesByAddingWeeks(0).getStartDate_yyyy_MM_dd();
    }

    public static Calendar getCurrentWeekStartDateCalendar() {
        return getCalendarForStartDate(getCurrentWeekStartDateYYYY_MM_dd());
    }

    /**
     * Positive when the schedule starts after the current week's start, negative before it. Both
     * sides are midnights parsed from "yyyy-MM-dd".
     */
    public static int getWeeksDiffForScheduleStartDateToCurrentStartDate(String scheduleStartDate) {
        int scheduleToCurrentStartDateWeekDiff = 0;

        Calendar scheduleStartDateCal = getCalendarForStartDate(scheduleStartDate);
        Calendar currentStartDateCal = getCalendarForStartDate(getWeekDatesByAddingWeeks(0).getStartDate_yyyy_MM_dd());

        long diff = scheduleStartDateCal.getTimeInMillis() - currentStartDateCal.getTimeInMillis();
        // Integer division truncates toward zero, so a span shortened by a daylight-saving hour
        // counts one day fewer, e.g. 13 instead of 14.
        long diffDays = diff / (24 * 60 * 60 * 1000);
        double diffDaysD = diffDays / (double) 7;
        // Rounding absorbs that lost day: 13/7 = 1.857 rounds to 2, and -10/7 = -1.43 rounds to
        // -1.
        scheduleToCurrentStartDateWeekDiff = (int) Math.round(diffDaysD);

        return scheduleToCurrentStartDateWeekDiff;
    }

    /**
     * Measures from the current instant, not midnight, and truncates twice. For a start about 19.5
     * days ago, diffDays is -19, -19/7 is -2, and the method returns 2. A start in the future or
     * less than seven days back returns 0.
     */
    public static int getCalendarForStartDatePagerMinPosition(long calStartDateMillis) {
        int weeksPositionDifferencePostive = 0;
        Calendar calForStartDate = CalendarUtils.getCalendarForStartDate(calStartDateMillis);
        long diff = calForStartDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        weeksPositionDifferencePostive = (int) (diffDays / 7);
        if(weeksPositionDifferencePostive < 0){
            return Math.abs(weeksPositionDifferencePostive);
        }
        return 0;
    }

    /**
     * A null, empty or unparseable string leaves date at the current time. A parsed value is that
     * day's midnight in the default time zone.
     */
    public static Calendar getCalendarForStartDate(String startDate) {
        Date date = new Date();
        if(!TextUtils.isEmpty(startDate)) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(startDate);
            } catch (ParseException e) {
            }
        }
       return getCalendarForStartDate(date != null ? date.getTime() : 0);
    }

    /**
     * The returned calendar holds exactly startDateMillis, because setTimeInMillis sets the whole
     * instant. Callers that need midnight must pass a midnight value, as the String overload does.
     */
    public static Calendar getCalendarForStartDate(long startDateMillis) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeInMillis(startDateMillis);
        return cal;
    }

    /**
     * True only when the schedule starts strictly before the current week's start; a start on that
     * same day returns false.
     */
    public static boolean isStartDatePassed(String scheduleStartDate) {
        boolean passed = false;

        Calendar scheduleStartDateCal = getCalendarForStartDate(scheduleStartDate);
        Calendar currentStartDateCal = getCalendarForStartDate(getWeekDatesByAddingWeeks(0).getStartDate_yyyy_MM_dd());

        if (scheduleStartDateCal.getTimeInMillis() < currentStartDateCal.getTimeInMillis()) {
            passed = true;
        }

        return passed;
    }

    public static Calendar getCurrentCalendarWithStartDay(int startDay) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The first day of week decides which week a later set(DAY_OF_WEEK, ...) resolves into, so
        // it must be set before that call.
        cal.setFirstDayOfWeek(startDay);
        return cal;
    }

    /**
     * Returns only the two "yyyy-MM-dd" strings for the week that contains millis.
     */
    public static WeekDates getWeekDatesForWorkingDate(long millis) {
            WeekDates weekDates = new WeekDates();

            int weekstartDay = Bar.getFirstDayOfWeek();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Calendar cal = getCurrentCalendarWithStartDay(weekstartDay);
            // Replaces the midnight instant with millis; only the date is formatted, so the time
            // of day does not show in the result.
            cal.setTimeInMillis(millis);
            cal.setFirstDayOfWeek(weekstartDay);
            int startWeekOffset = 0;
            cal.add(Calendar.WEEK_OF_YEAR, startWeekOffset);
            // Snaps back within the week defined by weekstartDay. With Monday as start, a Sunday
            // moves back six days to its Monday; with Sunday as start, a Wednesday moves back
            // three days.
            cal.set(Calendar.DAY_OF_WEEK, weekstartDay);
            cal.add(Calendar.DAY_OF_WEEK, 0);

            String startDate = sdf.format(cal.getTimeInMillis()).toUpperCase();

            // Six more days gives the last day of the week; add rolls over month and year
            // boundaries.
            cal.add(Calendar.DAY_OF_WEEK, 6);

            String endDate = sdf.format(cal.getTimeInMillis()).toUpperCase();

            weekDates.setStartDate_yyyy_MM_dd(startDate);
            weekDates.setEndDate_yyyy_MM_dd(endDate);

            return weekDates;
    }

    /**
     * weekOffset counts weeks from the current one: 0 is this week, -1 the previous week, 2 the
     * week after next.
     */
    public static WeekDates getWeekDatesByAddingWeeks(int weekOffset) {
        WeekDates weekDates = new WeekDates();

        int weekstartDay = Bar.getFirstDayOfWeek();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd", Locale.US);

        Calendar cal = getCurrentCalendarWithStartDay(weekstartDay);

        int startWeekOffset = weekOffset;
        // Moves by whole weeks before snapping, so the snap lands in the shifted week.
        cal.add(Calendar.WEEK_OF_YEAR, startWeekOffset);
        cal.set(Calendar.DAY_OF_WEEK, weekstartDay);

        String startDate_MMM_dd = sdf2.format(cal.getTimeInMillis()).toUpperCase();
        String startDate_yyyy_MM_dd = sdf.format(cal.getTimeInMillis()).toUpperCase();
        // The localised strings are empty when no application instance exists, which leaves the
        // localised ranges as " - , " followed by the year.
        String startDate_MMM_dd_Localised = CocoonApplication.getInstance() != null ? CalUtils.getCalendarToFormat(CocoonApplication.getInstance(), cal, "MMM dd").toUpperCase() : "";
        // Read before adding six days, so a week running from December into January has startYear
        // one less than endYear. The range strings use only endYear.
        int startYear = cal.get(Calendar.YEAR);

        cal.add(Calendar.DAY_OF_WEEK, 6);

        String endDate_MMM_dd = sdf2.format(cal.getTimeInMillis()).toUpperCase();
        String endDate_yyyy_MM_dd = sdf.format(cal.getTimeInMillis()).toUpperCase();
        String endDate_MMM_dd_Localised = CocoonApplication.getInstance() != null ?  CalUtils.getCalendarToFormat(CocoonApplication.getInstance(), cal, "MMM dd").toUpperCase() : "";
        int endYear = cal.get(Calendar.YEAR);

        // The sdf2 parts use a US locale, so month abbreviations are English upper case. The
        // localised variants use the selected language; the plain form is "MMM dd - MMM dd, yyyy".
        String dateRangeStr = startDate_MMM_dd + " - " + endDate_MMM_dd + ", " + endYear;
        String dateRangeLocalisedStr = startDate_MMM_dd_Localised + " - " + endDate_MMM_dd_Localised + ", " + endYear;
        String dateRangeStr2 = startDate_MMM_dd + " - " + endDate_MMM_dd + " " + endYear;
        String dateRangeStr2Localised = startDate_MMM_dd_Localised + " - " + endDate_MMM_dd_Localised + " " +endYear;
        // Machine-readable form: "yyyy-MM-dd | yyyy-MM-dd".
        String dateRange = startDate_yyyy_MM_dd + " | " + endDate_yyyy_MM_dd;

        weekDates.setStartDate_MMM_dd(startDate_MMM_dd);
        weekDates.setEndDate_MMM_dd(endDate_MMM_dd);
        weekDates.setStartDate_yyyy_MM_dd(startDate_yyyy_MM_dd);
        weekDates.setEndDate_yyyy_MM_dd(endDate_yyyy_MM_dd);
        weekDates.setDateRangeStr(dateRangeStr);
        weekDates.setDateRangeStr2(dateRangeStr2);
        weekDates.setDateRangeLocalisedStr(dateRangeLocalisedStr);
        weekDates.setDateRangeLocalisedStr2(dateRangeStr2Localised);
        weekDates.setDateRange(dateRange);
        weekDates.setStartYear(startYear);
        weekDates.setEndYear(endYear);

        return weekDates;
    }

    /**
     * Same steps and results as getWeekDatesForWorkingDate: the week containing millis, as start
     * and end "yyyy-MM-dd".
     */
    public static WeekDates getStartEndDatesForWorkingDateInMillis(long millis) {
        WeekDates weekDates = new WeekDates();

        int weekstartDay = Bar.getFirstDayOfWeek();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar cal = getCurrentCalendarWithStartDay(weekstartDay);
        cal.setTimeInMillis(millis);
        cal.setFirstDayOfWeek(weekstartDay);
        int startWeekOffset = 0;
        cal.add(Calendar.WEEK_OF_YEAR, startWeekOffset);
        cal.set(Calendar.DAY_OF_WEEK, weekstartDay);
        cal.add(Calendar.DAY_OF_WEEK, 0);

        String startDate = sdf.format(cal.getTimeInMillis()).toUpperCase();

        cal.add(Calendar.DAY_OF_WEEK, 6);

        String endDate = sdf.format(cal.getTimeInMillis()).toUpperCase();

        weekDates.setStartDate_yyyy_MM_dd(startDate);
        weekDates.setEndDate_yyyy_MM_dd(endDate);

        return weekDates;
    }

    /**
     * Gives Cal day to SQLITE enum day.
     * @param dayOfWeekInt: 1...7  as per Cal.DAY_OF_WEEK
     * @return SQLITE DAY id
     */
    public static int getCALDayToSQLDay(int dayOfWeekInt){
        int sqlDay;
        switch (dayOfWeekInt){
            case Calendar.SUNDAY:
                sqlDay = PublicEnums.SQLITE_DAY.SUNDAY.getId();
                break;
            case Calendar.MONDAY:
                sqlDay = PublicEnums.SQLITE_DAY.MONDAY.getId();
                break;
            case Calendar.TUESDAY:
                sqlDay = PublicEnums.SQLITE_DAY.TUESDAY.getId();
                break;
            case Calendar.WEDNESDAY:
                sqlDay = PublicEnums.SQLITE_DAY.WEDNESDAY.getId();
                break;
            case Calendar.THURSDAY:
                sqlDay = PublicEnums.SQLITE_DAY.THURSDAY.getId();
                break;
            case Calendar.FRIDAY:
                sqlDay = PublicEnums.SQLITE_DAY.FRIDAY.getId();
                break;
            case Calendar.SATURDAY:
                sqlDay = PublicEnums.SQLITE_DAY.SATURDAY.getId();
                break;
            // Any value outside Calendar's 1 to 7 falls back to MONDAY's id.
            default:
                sqlDay = PublicEnums.SQLITE_DAY.MONDAY.getId();
                break;
        }
        return sqlDay;
    }

    /**
     * Returns SQLITE_DAY for the calendar's day of week.
     */
    public static PublicEnums.SQLITE_DAY getSQLITEDayFromCalendar(Calendar calendar) {
        // Returns the enum rather than its id; SUNDAY is what remains if no case matches.
        PublicEnums.SQLITE_DAY day = PublicEnums.SQLITE_DAY.SUNDAY;
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                day = PublicEnums.SQLITE_DAY.SUNDAY;
                break;
            case Calendar.MONDAY:
                day = PublicEnums.SQLITE_DAY.MONDAY;
                break;
            case Calendar.TUESDAY:
                day = PublicEnums.SQLITE_DAY.TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                day = PublicEnums.SQLITE_DAY.WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                day = PublicEnums.SQLITE_DAY.THURSDAY;
                break;
            case Calendar.FRIDAY:
                day = PublicEnums.SQLITE_DAY.FRIDAY;
                break;
            case Calendar.SATURDAY:
                day = PublicEnums.SQLITE_DAY.SATURDAY;
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * Adds pagerPosition days to the parsed start: 0 gives the start date itself, and 8 gives
     * eight days later, rolling into the next month when needed. An empty startDate counts from
     * today.
     */
    public static String getDailyViewPagerDateForPage(String startDate, int pagerPosition){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = getCalendarForStartDate(startDate);
        calendar.add(Calendar.DAY_OF_WEEK, pagerPosition);
        return sdf.format(calendar.getTimeInMillis()).toUpperCase();
    }

    /**
     * A null context falls back to the US locale. The output is "MMM dd - MMM dd, yyyy"
     * upper-cased, with the year taken from the end date only.
     */
    public static String getDatesRangeInCopySchedule(Context context, String scheduleStartDate, String scheduleEndDate){

        Locale selectedLocale = Locale.US;
        if(context != null){
            selectedLocale = SharedPrefs.getSelectedLanguageLocale(context);
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd", selectedLocale);
        Calendar startDate = CalendarUtils.getCalendarForStartDate(scheduleStartDate);
        Calendar endDate = CalendarUtils.getCalendarForStartDate(scheduleEndDate);
        return sdf2.format(startDate.getTimeInMillis()).toUpperCase() + " - " + sdf2.format(endDate.getTimeInMillis()).toUpperCase() + ", " + endDate.get(Calendar.YEAR);
    }
}

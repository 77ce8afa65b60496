/*
 * Describes one day off: its weekday, its DayOffShift, optional from/until times and a Calendar
 * moved to that weekday. The constructor derives isPartDayOff and dayCalendar from its arguments.
 * The static helpers convert between 1-based day numbers, DayOffShift values, Calendar weekdays
 * and localized full day names.
 */
package blend.androidapp.com.blend.models;

import android.content.Context;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

import java.io.Serializable;
import java.util.Calendar;

public class DayOffEnumModel implements Serializable{


    public DayOffEnumModel(PublicEnums.DAY day, DayOffShift dayOffShift,String fromTime,String untilTime){
        this.day = day;
        this.dayOffShift = dayOffShift;
        this.fromTime = fromTime;
        this.untilTime = untilTime;
        // TextUtils.isEmpty treats null as empty, so a day counts as partial only when both times
        // are non-empty. For example, fromTime "09:00" with untilTime null gives false.
        isPartDayOff = !TextUtils.isEmpty(fromTime)&&!TextUtils.isEmpty(untilTime);
        // Computed once here, so it points at the chosen weekday of the week in which the object
        // was built.
        dayCalendar = getDayCalendarByDay(day);

    }

    public PublicEnums.DAY day;
    public DayOffShift dayOffShift;
    public String fromTime;
    public String untilTime;
    public boolean isPartDayOff=false;
    public Calendar dayCalendar;


    // Maps a DayOffShift ordinal (1 = Monday ... 7 = Sunday); anything else falls back to Sunday
    public static DayOffShift getDaysOffShift(int day) {
        DayOffShift dayOffShift = DayOffShift.Sunday;

        switch (day) {
            case 1:
                dayOffShift = DayOffShift.Monday;
                break;
            case 2:
                dayOffShift = DayOffShift.Tuesday;
                break;
            case 3:
                dayOffShift = DayOffShift.Wednesday;
                break;
            case 4:
                dayOffShift = DayOffShift.Thursday;
                break;
            case 5:
                dayOffShift = DayOffShift.Friday;
                break;
            case 6:
                dayOffShift = DayOffShift.Saturday;
                break;

        }
        return dayOffShift;
    }

    /**
     * getOrdinal is 1-based and separate from Enum.ordinal(): Monday.getOrdinal() is 1 while
     * Monday.ordinal() is 0. getDaysOffShift takes the 1-based numbering.
     */
    public enum DayOffShift {
        Monday(1),
        Tuesday(2),
        Wednesday(3),
        Thursday(4),
        Friday(5),
        Saturday(6),
        Sunday(7);

        private int ordinal;

        DayOffShift(int ordinalValue) {
            this.ordinal = ordinalValue;
        }

        public int getOrdinal() {
            return ordinal;
        }

    }

    /**
     * Starts from the current date and time and sets only DAY_OF_WEEK. The time of day is kept,
     * and the date moves to that weekday within the current week as the default locale defines the
     * week. A DAY constant not listed leaves today's date, and a null day throws
     * NullPointerException at the switch.
     */
    public static Calendar getDayCalendarByDay(PublicEnums.DAY day){

        Calendar cal = Calendar.getInstance();
        switch (day) {
            case MONDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case TUESDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
            case FRIDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
            case SATURDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            case SUNDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
        }

        return cal;
    }




    /**
     * Returns the localized full day name from string resources. dayOffShift must be non-null,
     * since switching on a null enum throws NullPointerException. All seven constants have a case,
     * so the empty default is never returned for a non-null value.
     */
    public static String getDayText(Context context,DayOffShift dayOffShift){
        String day_string = "";
        switch (dayOffShift) {
            case Monday:
                day_string = context.getString(R.string.monday_full);
                break;
            case Tuesday:
                day_string = context.getString(R.string.tuesday_full);
                break;
            case Wednesday:
                day_string = context.getString(R.string.wednesday_full);
                break;
            case Thursday:
                day_string = context.getString(R.string.thursday_full);
                break;
            case Friday:
                day_string = context.getString(R.string.friday_full);
                break;
            case Saturday:
                day_string = context.getString(R.string.saturday_full);
                break;
            case Sunday:
                day_string = context.getString(R.string.sunday_full);
                break;
        }
        return day_string;
    }

}

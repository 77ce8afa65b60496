/*
 * Pairs an int day-of-week value with a PublicEnums.DAY constant for a spinner entry. It also
 * converts that constant to the id that Bar.BAR_FIRST_DAY_OF_WEEK uses. The int and the enum are
 * stored separately and never compared, so they can disagree.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Spinner;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

import net.obdanor.template.database.Bar;

public class SpinnerDayOfWeekEntry {
    private int dayOfWeek;
    private PublicEnums.DAY day;

    public SpinnerDayOfWeekEntry(int dayOfWeek, PublicEnums.DAY day) {
        this.dayOfWeek = dayOfWeek;
        this.day = day;
    }
    public int getDayOfWeek() {
        return dayOfWeek;
    }
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
    public PublicEnums.DAY getDay() {
        return day;
    }
    public void setDay(PublicEnums.DAY day) {
        this.day = day;
    }

    /**
     * Only the day field drives the result. Each of the seven named days maps to the Bar constant
     * of the same name, any other constant falls back to MONDAY, and a null day makes the switch
     * throw NullPointerException.
     */
    public int getBarFirstDayOfWeek() {
        switch (this.day) {
            case MONDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
            }
            case TUESDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.TUESDAY.getId();
            }
            case WEDNESDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.WEDNESDAY.getId();
            }
            case THURSDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.THURSDAY.getId();
            }
            case FRIDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.FRIDAY.getId();
            }
            case SATURDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.SATURDAY.getId();
            }
            case SUNDAY: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.SUNDAY.getId();
            }
            default: {
                return Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
            }
        }
    }
}

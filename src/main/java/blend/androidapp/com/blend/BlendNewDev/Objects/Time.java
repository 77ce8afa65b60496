package blend.androidapp.com.blend.BlendNewDev.Objects;

import java.util.Locale;

/**
 * A time of day or a duration in hours, minutes and seconds. Nothing here wraps or checks the
 * values: a duration may hold 24 hours or more.
 */
public class Time {

    private int hours;
    private int minutes;
    private int seconds;

    public Time() {
    }

    public Time(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public Time(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Hours and minutes together as minutes.
     */
    public int getTotalMinutes() {
        return hours * 60 + minutes;
    }

    /**
     * "HH:mm", e.g. 09:05.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }
}

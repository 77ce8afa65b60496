/*
 * Carries one day's shift as text times, millisecond times and a duration, all given at
 * construction; nothing here checks them against each other, so each setter changes only its own
 * field and callers keep them consistent.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

/**
 * One day's shift times with their length: the day's name, the start and end as "HH:mm" and in
 * milliseconds, and the duration between them.
 */
public class TimesDuration {

    private String dayName;
    private String startTime;
    private String endTime;
    /**
     * For example, a 09:00 to 17:30 shift spans 30,600,000 ms between start and end, which time
     * holds as 8 h 30 min.
     */
    private long startTimeMillis;
    private long endTimeMillis;
    /**
     * A Time used as a duration, so its hours may pass 23; getTotalMinutes gives 510 for 8 h 30.
     */
    private Time time;

    public TimesDuration(String dayName, String startTime, String endTime, long startTimeMillis, long endTimeMillis, Time time) {
        this.dayName = dayName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.time = time;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * The duration from start to end.
     */
    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}

/*
 * Pairs the start and end of a daily view time range, keeping each as a Time and as its text;
 * nothing here derives one form from the other, so a caller who changes a Time must set its text
 * as well.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.DailyView;

import blend.androidapp.com.blend.BlendNewDev.Objects.Time;

/**
 * The start and end times a position on the daily view stands for, each as a Time and as its
 * "HH:mm" text.
 */
public class DailyViewToTime {

    private Time startTime;
    /**
     * Matches startTime.toString() when built from it, e.g. "09:05" for Time(9, 5), since Time
     * formats as HH:mm.
     */
    private String startTimeStr;
    private Time endTime;
    private String endTimeStr;

    public DailyViewToTime(Time startTime, String startTimeStr, Time endTime, String endTimeStr) {
        this.startTime = startTime;
        this.startTimeStr = startTimeStr;
        this.endTime = endTime;
        this.endTimeStr = endTimeStr;
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
}

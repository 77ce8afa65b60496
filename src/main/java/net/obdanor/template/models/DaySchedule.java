package net.obdanor.template.models;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.ScheduleEntry;

/**
 * One day of a published week (WeekSchedule): the day's index in the week and the logged-in
 * user's shifts on that day. It is built in memory and not stored.
 */
public class DaySchedule {

    /**
     * 0 for the first day of the week up to 6 for the last; it is matched against
     * ScheduleEntry.getPositionInAdapter.
     */
    private int dayPosition;

    /**
     * Never null. The list is handed out as it is, so callers add to and sort it in place.
     */
    private List<ScheduleEntry> scheduleEntryList = new ArrayList<>();

    public DaySchedule(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    public int getDayPosition() {
        return dayPosition;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    public List<ScheduleEntry> getScheduleEntryList() {
        return scheduleEntryList;
    }

    public void setScheduleEntryList(List<ScheduleEntry> scheduleEntryList) {
        this.scheduleEntryList = scheduleEntryList != null ? scheduleEntryList : new ArrayList<ScheduleEntry>();
    }
}

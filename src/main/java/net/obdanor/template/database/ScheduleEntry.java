/*
 * Holds one row of the SCHEDULE_ENTRY table: a day's shift with its date, shift and role names,
 * start and end times, a second split time range, break length and paid flag, and the day's
 * position in an adapter. The all-fields constructor is the one used when rows are read back. The
 * JSON constructor turns missing or null values into 0 or null and derives the adapter position
 * from the parsed date. The day-index constructor builds a blank entry with only the date and
 * position set.
 */
package net.obdanor.template.database;

import java.util.Calendar;

import net.obdanor.template.utilities.CalUtils;
import net.obdanor.template.utilities.DateConverter;
import org.json.JSONObject;

/**
 * Entity mapped to table "SCHEDULE_ENTRY".
 * One shift of the logged-in user in a published week (my schedule).
 */
public class ScheduleEntry {

    private Long id;
    private long working_date;
    private String shift_name;
    private String role_name;
    private long start_time;
    private long end_time;
    private long start_time_split;
    private long end_time_split;
    private int break_time;
    /**
     * Defaults to true, so the no-argument and day-index constructors, which never set it, produce
     * a paid break.
     */
    private boolean break_is_paid = true;
    /**
     * Position of the day in the week's list; the day-index constructor stores the index itself, 0
     * to 6.
     */
    private int positionInAdapter;

    public ScheduleEntry() {
    }

    public ScheduleEntry(Long id, long working_date, String shift_name, String role_name, long start_time, long end_time, long start_time_split, long end_time_split, int break_time, boolean break_is_paid, int positionInAdapter) {
        this.id = id;
        this.working_date = working_date;
        this.shift_name = shift_name;
        this.role_name = role_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
        this.break_is_paid = break_is_paid;
        this.positionInAdapter = positionInAdapter;
    }

    /**
     * Parses one shift of the published week. Times are milliseconds of the HH:mm time on the epoch
     * day, as in WorkingTodayModel; a missing split time is 0. An entry without a shift name is an
     * off-duty day.
     */
    public ScheduleEntry(JSONObject jsonObject) {
        // id is null when the key is absent or JSON null; otherwise optLong reads it, giving 0 if
        // the value is not a number.
        this.id = jsonObject.has("id") && !jsonObject.isNull("id") ? jsonObject.optLong("id") : null;
        // isNull is also true when the key is missing, so an absent working_date becomes 0 without
        // being parsed.
        this.working_date = jsonObject.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("working_date"), "yyyy-MM-dd");
        this.shift_name = jsonObject.isNull("shift_name") ? null : jsonObject.optString("shift_name");
        this.role_name = jsonObject.isNull("role_name") ? null : jsonObject.optString("role_name");
        this.start_time = jsonObject.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time"), "HH:mm");
        this.end_time = jsonObject.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time"), "HH:mm");
        this.start_time_split = jsonObject.isNull("start_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time_split"), "HH:mm");
        this.end_time_split = jsonObject.isNull("end_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time_split"), "HH:mm");
        // optInt yields 0 when break_time is missing or not a number.
        this.break_time = jsonObject.optInt("break_time");
        // A missing break_is_paid keeps the same true default as the field.
        this.break_is_paid = jsonObject.optBoolean("break_is_paid", true);
        // Derived from working_date, so this line must stay after the assignment of working_date
        // above.
        this.positionInAdapter = CalUtils.getPositionInAdapterForWorkingDateV2(this.working_date);
    }

    /**
     * An empty entry for day index (0 to 6) of the week that starts on startDate (yyyy-MM-dd).
     */
    public ScheduleEntry(int index, String startDate, String endDate) {
        // Starts from the first day of the week parsed from startDate and moves index days
        // forward; index 3 on a week starting Monday gives Thursday, and Calendar.add rolls into
        // the next month or year as needed.
        Calendar calendar = CalUtils.getCalendarForStartDate(startDate);
        calendar.add(Calendar.DATE, index);
        this.working_date = calendar.getTimeInMillis();
        this.positionInAdapter = index;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWorking_date() {
        return working_date;
    }

    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time_split() {
        return start_time_split;
    }

    public void setStart_time_split(long start_time_split) {
        this.start_time_split = start_time_split;
    }

    public long getEnd_time_split() {
        return end_time_split;
    }

    public void setEnd_time_split(long end_time_split) {
        this.end_time_split = end_time_split;
    }

    public int getBreak_time() {
        return break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public boolean getBreak_is_paid() {
        return break_is_paid;
    }

    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
    }

    public int getPositionInAdapter() {
        return positionInAdapter;
    }

    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

}

/*
 * Collects the settings of one shift: its name and role; main and split start and finish times;
 * break length and whether the break is paid; the split and repeat switches; per-day requirements;
 * a user id, a date string and a selected day id; and the ids of the day shift and entry it came
 * from. It is built empty through the no-argument constructor and filled by setters. No method
 * checks that the values agree, for example that a finish time follows its start.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import blend.androidapp.com.blend.models.AdapterDay;

import java.util.ArrayList;
import java.util.List;

public class ShiftData {

    /**
     * -1 is the no-id default here and for userId; the two from-ids further down default to 0
     * instead, so the two groups use different no-value markers.
     */
    private long shiftId = -1;
    private String shiftName = "";
    private String shiftRole = "";
    /**
     * The four times have no initializer and start at 0; nothing in this class orders or compares
     * them.
     */
    private long startingTime;
    private long finishingTime;
    private long startingSplitTime;
    private long finishingSplitTime;
    private int breakTime = 0;
    /**
     * These defaults are a paid break, the split switch off and repeating on, so a new object
     * describes a repeating, non-split shift with a paid break until setters change it.
     */
    private boolean breakIsPaid = true;
    private boolean isSplitShiftSwitchOn = false;
    private boolean isRepeatingShift = true;
    /**
     * The constructor replaces this null with a new empty list, so the getter returns a list
     * unless a caller passes null to the setter.
     */
    private List<AdapterDay> dayRequirementsList = null;
    private long userId = -1;

    /**
     * Stored as given; the setter does not parse or validate the date string.
     */
    private String date_yyyy_MM_dd = "";
    /**
     * -1 is the default before setDaySelectedEnumId is called.
     */
    private int daySelectedEnumId = -1;

    public long getFromDayShiftId() {
        return fromDayShiftId;
    }

    public void setFromDayShiftId(long fromDayShiftId) {
        this.fromDayShiftId = fromDayShiftId;
    }

    public long getFromDayShiftEntryId() {
        return fromDayShiftEntryId;
    }

    public void setFromDayShiftEntryId(long fromDayShiftEntryId) {
        this.fromDayShiftEntryId = fromDayShiftEntryId;
    }

    /**
     * Declared after their accessors, which Java allows; these default to 0, not the -1 used for
     * shiftId and userId.
     */
    private long fromDayShiftId = 0;
    private long fromDayShiftEntryId = 0;

    public ShiftData() {
        this.dayRequirementsList = new ArrayList<>();
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftRole() {
        return shiftRole;
    }

    public void setShiftRole(String shiftRole) {
        this.shiftRole = shiftRole;
    }

    public long getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(long startingTime) {
        this.startingTime = startingTime;
    }

    public long getFinishingTime() {
        return finishingTime;
    }

    public void setFinishingTime(long finishingTime) {
        this.finishingTime = finishingTime;
    }

    public long getStartingSplitTime() {
        return startingSplitTime;
    }

    public void setStartingSplitTime(long startingSplitTime) {
        this.startingSplitTime = startingSplitTime;
    }

    public long getFinishingSplitTime() {
        return finishingSplitTime;
    }

    public void setFinishingSplitTime(long finishingSplitTime) {
        this.finishingSplitTime = finishingSplitTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public boolean isBreakIsPaid() {
        return breakIsPaid;
    }

    public void setBreakIsPaid(boolean breakIsPaid) {
        this.breakIsPaid = breakIsPaid;
    }

    public boolean isSplitShiftSwitchOn() {
        return isSplitShiftSwitchOn;
    }

    public void setSplitShiftSwitchOn(boolean splitShiftSwitchOn) {
        isSplitShiftSwitchOn = splitShiftSwitchOn;
    }

    public boolean isRepeatingShift() {
        return isRepeatingShift;
    }

    public void setRepeatingShift(boolean repeatingShift) {
        isRepeatingShift = repeatingShift;
    }

    public List<AdapterDay> getDayRequirementsList() {
        return dayRequirementsList;
    }

    public void setDayRequirementsList(List<AdapterDay> dayRequirementsList) {
        this.dayRequirementsList = dayRequirementsList;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public int getDaySelectedEnumId() {
        return daySelectedEnumId;
    }

    public void setDaySelectedEnumId(int daySelectedEnumId) {
        this.daySelectedEnumId = daySelectedEnumId;
    }
}

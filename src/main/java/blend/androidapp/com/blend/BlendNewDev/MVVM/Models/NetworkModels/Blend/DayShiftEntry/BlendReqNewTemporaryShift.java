/*
 * Builds the Gson request body for a temporary shift in one of two forms. One form is tied to an
 * employee on a working date and can reference an earlier entry through old_entry_id. The other
 * carries only schedule, name, role, times and break. Four constructors cover these two forms,
 * each with and without split start and end times. Fields a constructor does not set stay null
 * and, under Gson's default settings, are left out of the JSON.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqNewTemporaryShift {

    @SerializedName("schedule_id")
    @Expose
    private Long schedule_id;

    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    /**
     * A string passed through as given, with no date parsing here.
     */
    @SerializedName("working_date")
    @Expose
    private String working_date;

    /**
     * Null means no earlier entry. The employee-bound constructors turn -1 into null so it is not
     * sent, but setOld_entry_id stores whatever it is given.
     */
    @SerializedName("old_entry_id")
    @Expose
    private Long old_entry_id;

    @SerializedName("shift_name")
    @Expose
    private String shift_name;

    @SerializedName("role_id")
    @Expose
    private Long role_id;

    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("end_time")
    @Expose
    private String end_time;

    /**
     * A primitive, so it is always written to the JSON; the no-arg constructor leaves it at 0.
     */
    @SerializedName("break_time")
    @Expose
    private int break_time;

    @SerializedName("start_time_split")
    @Expose
    private String start_time_split;

    @SerializedName("end_time_split")
    @Expose
    private String end_time_split;

    public BlendReqNewTemporaryShift() {
    }

    public BlendReqNewTemporaryShift(Long schedule_id, Long employee_id, String working_date,
                                     Long old_entry_id, String shift_name, Long role_id, String start_time, String end_time, int break_time) {
        this.schedule_id = schedule_id;
        this.employee_id = employee_id;
        this.working_date = working_date;
        // Null is tested first so the comparison never unboxes a null Long. The comparison with
        // the long literal then unboxes and compares numerically, so -1L gives null and 42L is
        // kept as 42.
        this.old_entry_id = old_entry_id == null || old_entry_id == -1l ? null : old_entry_id;
        this.shift_name = shift_name;
        this.role_id = role_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
    }

    public BlendReqNewTemporaryShift(Long schedule_id, Long employee_id, String working_date,
                                     Long old_entry_id, String shift_name, Long role_id, String start_time, String end_time,
                                     int break_time, String start_time_split, String end_time_split) {
        this.schedule_id = schedule_id;
        this.employee_id = employee_id;
        this.working_date = working_date;
        // Applies the same -1-to-null mapping as the shorter employee-bound constructor, before
        // the split times are stored.
        this.old_entry_id = old_entry_id == null || old_entry_id == -1l ? null : old_entry_id;
        this.shift_name = shift_name;
        this.role_id = role_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
    }

    /**
     * Leaves employee_id, working_date and old_entry_id null, so the body carries no employee.
     * start_time_split and end_time_split are also left null.
     */
    public BlendReqNewTemporaryShift(Long schedule_id, String shift_name, Long role_id,
                                     String start_time, String end_time, int break_time) {
        this.schedule_id = schedule_id;
        this.shift_name = shift_name;
        this.role_id = role_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
    }

    /**
     * Same as the constructor above but with split times. employee_id, working_date and
     * old_entry_id stay null.
     */
    public BlendReqNewTemporaryShift(Long schedule_id, String shift_name, Long role_id, String start_time, String end_time, int break_time, String start_time_split, String end_time_split) {
        this.schedule_id = schedule_id;
        this.shift_name = shift_name;
        this.role_id = role_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
    }

    public Long getOld_entry_id() {
        return old_entry_id;
    }

    /**
     * Stores the value unchanged, so a -1 passed here stays -1 and is serialized, unlike on the
     * constructor path.
     */
    public void setOld_entry_id(Long old_entry_id) {
        this.old_entry_id = old_entry_id;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public Long getRole_id() {
        return role_id;
    }

    public void setRole_id(Long role_id) {
        this.role_id = role_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getBreak_time() {
        return break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public String getStart_time_split() {
        return start_time_split;
    }

    public void setStart_time_split(String start_time_split) {
        this.start_time_split = start_time_split;
    }

    public String getEnd_time_split() {
        return end_time_split;
    }

    public void setEnd_time_split(String end_time_split) {
        this.end_time_split = end_time_split;
    }

    public Long getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(Long schedule_id) {
        this.schedule_id = schedule_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }
}

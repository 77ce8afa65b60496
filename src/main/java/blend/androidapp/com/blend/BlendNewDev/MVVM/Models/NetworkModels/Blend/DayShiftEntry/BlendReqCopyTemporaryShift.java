/*
 * Describes, as a Gson-serialized request body, a shift entry to copy for an employee: its times,
 * its break, optional split times and an only_this_instance flag. The fields have defaults, so a
 * body built with the no-arg constructor and setters still sends a zero break, a paid break and
 * only_this_instance "1". The two constructors differ only in whether they set the split start and
 * end times. Nothing here checks the time strings or their order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqCopyTemporaryShift {

    @SerializedName("entry_id")
    @Expose
    private Long entry_id;

    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    @SerializedName("shift_id")
    @Expose
    private Long shift_id;

    /**
     * Times are plain strings passed through unchanged, in whatever format the caller supplies.
     */
    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("end_time")
    @Expose
    private String end_time;

    /**
     * This is a primitive, so it is always written to the JSON, as 0 when never set.
     */
    @SerializedName("break_time")
    @Expose
    private int break_time = 0;

    /**
     * Defaults to true, so a body built with the no-arg constructor reports a paid break unless
     * setBreak_is_paid(false) is called.
     */
    @SerializedName("break_is_paid")
    @Expose
    private boolean break_is_paid = true;

    @SerializedName("start_time_split")
    @Expose
    private String start_time_split;

    @SerializedName("end_time_split")
    @Expose
    private String end_time_split;

    /**
     * Sent as a string, not a boolean. It defaults to "1", and the constructors overwrite it with
     * whatever string the caller passes, including null.
     */
    @SerializedName("only_this_instance")
    @Expose
    private String only_this_instance = "1";

    public BlendReqCopyTemporaryShift() {
    }

    /**
     * Leaves start_time_split and end_time_split null, so under Gson's default settings those two
     * keys are absent from the body. The caller must pass break_time, break_is_paid and
     * only_this_instance explicitly, and these replace the field defaults.
     */
    public BlendReqCopyTemporaryShift(Long entry_id, Long employee_id, Long shift_id, String start_time,
                                      String end_time, int break_time, boolean break_is_paid, String only_this_instance) {
        this.entry_id = entry_id;
        this.employee_id = employee_id;
        this.shift_id = shift_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
        this.break_is_paid = break_is_paid;
        this.only_this_instance = only_this_instance;
    }

    /**
     * Works like the shorter constructor but also sets both split times. Passing null for either
     * one behaves like the shorter form for that key.
     */
    public BlendReqCopyTemporaryShift(Long entry_id, Long employee_id, Long shift_id,
                                      String start_time, String end_time, int break_time,
                                      boolean break_is_paid, String start_time_split, String end_time_split,
                                      String only_this_instance) {
        this.entry_id = entry_id;
        this.employee_id = employee_id;
        this.shift_id = shift_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.break_time = break_time;
        this.break_is_paid = break_is_paid;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.only_this_instance = only_this_instance;
    }

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Long getShift_id() {
        return shift_id;
    }

    public void setShift_id(Long shift_id) {
        this.shift_id = shift_id;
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

    public boolean isBreak_is_paid() {
        return break_is_paid;
    }

    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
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

    public String getOnly_this_instance() {
        return only_this_instance;
    }

    public void setOnly_this_instance(String only_this_instance) {
        this.only_this_instance = only_this_instance;
    }
}

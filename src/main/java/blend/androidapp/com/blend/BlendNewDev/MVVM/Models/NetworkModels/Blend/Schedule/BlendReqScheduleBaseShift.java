/*
 * Request body describing a base schedule shift: a name and role, a general start and end time
 * with an optional split range, and break settings. For each weekday from Monday to Sunday it also
 * holds a requirements count and that day's own start, end and split times. It is built empty with
 * the implicit constructor, filled through setters, and written by Gson under the snake_case keys.
 * Primitive fields start at fixed defaults and are always sent. String fields stay null until set,
 * and under Gson's default settings they are then left out of the JSON.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqScheduleBaseShift {
    @SerializedName("repeating_shift")
    @Expose
    private boolean repeating_shift = false;
    @SerializedName("shift_name")
    @Expose
    private String shift_name;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("start_time_split")
    @Expose
    private String start_time_split;
    @SerializedName("end_time_split")
    @Expose
    private String end_time_split;
    @SerializedName("break_time")
    @Expose
    private int break_time = 0;
    @SerializedName("break_is_paid")
    @Expose
    private boolean break_is_paid = true;
    @SerializedName("mo_requirements")
    @Expose
    private int mo_requirements = 0;
    @SerializedName("tu_requirements")
    @Expose
    private int tu_requirements = 0;
    @SerializedName("we_requirements")
    @Expose
    private int we_requirements = 0;
    @SerializedName("th_requirements")
    @Expose
    private int th_requirements = 0;
    @SerializedName("fr_requirements")
    @Expose
    private int fr_requirements = 0;
    @SerializedName("sa_requirements")
    @Expose
    private int sa_requirements = 0;
    @SerializedName("su_requirements")
    @Expose
    private int su_requirements = 0;
    @SerializedName("mo_start_time")
    @Expose
    private String mo_start_time;
    @SerializedName("mo_end_time")
    @Expose
    private String mo_end_time;
    @SerializedName("mo_start_time_split")
    @Expose
    private String mo_start_time_split;
    @SerializedName("mo_end_time_split")
    @Expose
    private String mo_end_time_split;
    @SerializedName("tu_start_time")
    @Expose
    private String tu_start_time;
    @SerializedName("tu_end_time")
    @Expose
    private String tu_end_time;
    @SerializedName("tu_start_time_split")
    @Expose
    private String tu_start_time_split;
    @SerializedName("tu_end_time_split")
    @Expose
    private String tu_end_time_split;
    @SerializedName("we_start_time")
    @Expose
    private String we_start_time;
    @SerializedName("we_end_time")
    @Expose
    private String we_end_time;
    @SerializedName("we_start_time_split")
    @Expose
    private String we_start_time_split;
    @SerializedName("we_end_time_split")
    @Expose
    private String we_end_time_split;
    @SerializedName("th_start_time")
    @Expose
    private String th_start_time;
    @SerializedName("th_end_time")
    @Expose
    private String th_end_time;
    @SerializedName("th_start_time_split")
    @Expose
    private String th_start_time_split;
    @SerializedName("th_end_time_split")
    @Expose
    private String th_end_time_split;
    @SerializedName("fr_start_time")
    @Expose
    private String fr_start_time;
    @SerializedName("fr_end_time")
    @Expose
    private String fr_end_time;
    @SerializedName("fr_start_time_split")
    @Expose
    private String fr_start_time_split;
    @SerializedName("fr_end_time_split")
    @Expose
    private String fr_end_time_split;
    @SerializedName("sa_start_time")
    @Expose
    private String sa_start_time;
    @SerializedName("sa_end_time")
    @Expose
    private String sa_end_time;
    @SerializedName("sa_start_time_split")
    @Expose
    private String sa_start_time_split;
    @SerializedName("sa_end_time_split")
    @Expose
    private String sa_end_time_split;
    @SerializedName("su_start_time")
    @Expose
    private String su_start_time;
    @SerializedName("su_end_time")
    @Expose
    private String su_end_time;
    @SerializedName("su_start_time_split")
    @Expose
    private String su_start_time_split;
    @SerializedName("su_end_time_split")
    @Expose
    private String su_end_time_split;

    /**
     * The accessors below mirror the fields one for one with no validation. Any value, including
     * null strings or negative ints, goes straight into the JSON.
     */
    public boolean isRepeating_shift() {
        return repeating_shift;
    }

    public void setRepeating_shift(boolean repeating_shift) {
        this.repeating_shift = repeating_shift;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public int getBreak_time() {
        return break_time;
    }

    /**
     * Accepts any int, including a negative one; nothing here bounds the break length.
     */
    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public boolean isBreak_is_paid() {
        return break_is_paid;
    }

    /**
     * Overwrites the true default. Passing false is the only way to send an unpaid break.
     */
    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
    }

    public int getMo_requirements() {
        return mo_requirements;
    }

    /**
     * Each per-day requirements setter replaces only that day's count; the other six days keep
     * their own values.
     */
    public void setMo_requirements(int mo_requirements) {
        this.mo_requirements = mo_requirements;
    }

    public int getTu_requirements() {
        return tu_requirements;
    }

    public void setTu_requirements(int tu_requirements) {
        this.tu_requirements = tu_requirements;
    }

    public int getWe_requirements() {
        return we_requirements;
    }

    public void setWe_requirements(int we_requirements) {
        this.we_requirements = we_requirements;
    }

    public int getTh_requirements() {
        return th_requirements;
    }

    public void setTh_requirements(int th_requirements) {
        this.th_requirements = th_requirements;
    }

    public int getFr_requirements() {
        return fr_requirements;
    }

    public void setFr_requirements(int fr_requirements) {
        this.fr_requirements = fr_requirements;
    }

    public int getSa_requirements() {
        return sa_requirements;
    }

    public void setSa_requirements(int sa_requirements) {
        this.sa_requirements = sa_requirements;
    }

    public int getSu_requirements() {
        return su_requirements;
    }

    public void setSu_requirements(int su_requirements) {
        this.su_requirements = su_requirements;
    }

    /**
     * The per-day time getters return null for any day that was never set, so code that reads them
     * back must handle null.
     */
    public String getMo_start_time() {
        return mo_start_time;
    }

    /**
     * Setting a day's time does not touch the general start_time or end_time, or any other day's
     * times.
     */
    public void setMo_start_time(String mo_start_time) {
        this.mo_start_time = mo_start_time;
    }

    public String getMo_end_time() {
        return mo_end_time;
    }

    public void setMo_end_time(String mo_end_time) {
        this.mo_end_time = mo_end_time;
    }

    public String getMo_start_time_split() {
        return mo_start_time_split;
    }

    /**
     * It is allowed to set only one end of a split pair. The other end stays null and is omitted
     * from the JSON.
     */
    public void setMo_start_time_split(String mo_start_time_split) {
        this.mo_start_time_split = mo_start_time_split;
    }

    public String getMo_end_time_split() {
        return mo_end_time_split;
    }

    public void setMo_end_time_split(String mo_end_time_split) {
        this.mo_end_time_split = mo_end_time_split;
    }

    public String getTu_start_time() {
        return tu_start_time;
    }

    public void setTu_start_time(String tu_start_time) {
        this.tu_start_time = tu_start_time;
    }

    public String getTu_end_time() {
        return tu_end_time;
    }

    public void setTu_end_time(String tu_end_time) {
        this.tu_end_time = tu_end_time;
    }

    public String getTu_start_time_split() {
        return tu_start_time_split;
    }

    public void setTu_start_time_split(String tu_start_time_split) {
        this.tu_start_time_split = tu_start_time_split;
    }

    public String getTu_end_time_split() {
        return tu_end_time_split;
    }

    public void setTu_end_time_split(String tu_end_time_split) {
        this.tu_end_time_split = tu_end_time_split;
    }

    public String getWe_start_time() {
        return we_start_time;
    }

    public void setWe_start_time(String we_start_time) {
        this.we_start_time = we_start_time;
    }

    public String getWe_end_time() {
        return we_end_time;
    }

    public void setWe_end_time(String we_end_time) {
        this.we_end_time = we_end_time;
    }

    public String getWe_start_time_split() {
        return we_start_time_split;
    }

    public void setWe_start_time_split(String we_start_time_split) {
        this.we_start_time_split = we_start_time_split;
    }

    public String getWe_end_time_split() {
        return we_end_time_split;
    }

    public void setWe_end_time_split(String we_end_time_split) {
        this.we_end_time_split = we_end_time_split;
    }

    public String getTh_start_time() {
        return th_start_time;
    }

    public void setTh_start_time(String th_start_time) {
        this.th_start_time = th_start_time;
    }

    public String getTh_end_time() {
        return th_end_time;
    }

    public void setTh_end_time(String th_end_time) {
        this.th_end_time = th_end_time;
    }

    public String getTh_start_time_split() {
        return th_start_time_split;
    }

    public void setTh_start_time_split(String th_start_time_split) {
        this.th_start_time_split = th_start_time_split;
    }

    public String getTh_end_time_split() {
        return th_end_time_split;
    }

    public void setTh_end_time_split(String th_end_time_split) {
        this.th_end_time_split = th_end_time_split;
    }

    public String getFr_start_time() {
        return fr_start_time;
    }

    public void setFr_start_time(String fr_start_time) {
        this.fr_start_time = fr_start_time;
    }

    public String getFr_end_time() {
        return fr_end_time;
    }

    public void setFr_end_time(String fr_end_time) {
        this.fr_end_time = fr_end_time;
    }

    public String getFr_start_time_split() {
        return fr_start_time_split;
    }

    public void setFr_start_time_split(String fr_start_time_split) {
        this.fr_start_time_split = fr_start_time_split;
    }

    public String getFr_end_time_split() {
        return fr_end_time_split;
    }

    public void setFr_end_time_split(String fr_end_time_split) {
        this.fr_end_time_split = fr_end_time_split;
    }

    public String getSa_start_time() {
        return sa_start_time;
    }

    public void setSa_start_time(String sa_start_time) {
        this.sa_start_time = sa_start_time;
    }

    public String getSa_end_time() {
        return sa_end_time;
    }

    public void setSa_end_time(String sa_end_time) {
        this.sa_end_time = sa_end_time;
    }

    public String getSa_start_time_split() {
        return sa_start_time_split;
    }

    public void setSa_start_time_split(String sa_start_time_split) {
        this.sa_start_time_split = sa_start_time_split;
    }

    public String getSa_end_time_split() {
        return sa_end_time_split;
    }

    public void setSa_end_time_split(String sa_end_time_split) {
        this.sa_end_time_split = sa_end_time_split;
    }

    /**
     * Sunday's four time accessors close the per-day group. Like the others, they store and return
     * the string unchanged.
     */
    public String getSu_start_time() {
        return su_start_time;
    }

    public void setSu_start_time(String su_start_time) {
        this.su_start_time = su_start_time;
    }

    public String getSu_end_time() {
        return su_end_time;
    }

    public void setSu_end_time(String su_end_time) {
        this.su_end_time = su_end_time;
    }

    public String getSu_start_time_split() {
        return su_start_time_split;
    }

    public void setSu_start_time_split(String su_start_time_split) {
        this.su_start_time_split = su_start_time_split;
    }

    public String getSu_end_time_split() {
        return su_end_time_split;
    }

    public void setSu_end_time_split(String su_end_time_split) {
        this.su_end_time_split = su_end_time_split;
    }
}

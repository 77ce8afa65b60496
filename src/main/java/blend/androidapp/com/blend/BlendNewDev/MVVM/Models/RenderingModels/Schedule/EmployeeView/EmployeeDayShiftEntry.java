/*
 * Describes one shift on one day for one user: the day and date as text plus the date in
 * milliseconds, start and end times as text and as milliseconds, a second start/end pair under the
 * split names, the shift name, break length and whether it is paid, an understaffing flag and
 * count, payment frequency and amount, ids, total hours and cost. It is a mutable bean with no
 * logic, and every value is set from outside. Nothing here keeps the text and millisecond forms in
 * step or derives hours or cost from the times.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

public class EmployeeDayShiftEntry<T> extends BaseRenderEntry<T> {
    private String week_day;
    /**
     * The date is kept twice, as text and as a long; the two are independent fields, so setting
     * one leaves the other unchanged.
     */
    private String working_date;
    private long working_date_millis;
    private String start_time;
    private String end_time;
    /**
     * Millisecond values default to 0 until set, and a reader cannot tell that apart from a real
     * value of 0.
     */
    private long start_time_ms;
    private long end_time_ms;
    /**
     * The split times follow the same text-plus-long pattern as the main times and get no check
     * that start comes before end.
     */
    private String start_time_split;
    private String end_time_split;
    private long start_time_split_ms;
    private long end_time_split_ms;
    private String shift_name;
    /**
     * Plain int with no unit enforced here; it defaults to 0.
     */
    private int break_time;
    /**
     * Defaults to true, so an entry built without calling setBreak_is_paid reports its break as
     * paid.
     */
    private boolean break_is_paid = true;

    /**
     * The flag and the count are separate fields, and setting one does not update the other, so a
     * false flag alongside a count of 2 can be stored.
     */
    private boolean isUnderStaff = false;
    private int underStaffNumber = 0;

    /**
     * Both payment fields default to 0 and are only stored here, never used in a calculation.
     */
    private int employee_payment_frequency = 0;
    private double employee_payment_amount = 0;

    /**
     * Primitive long, so an unset user reads as 0 rather than null.
     */
    private long user_id;

    /**
     * Two separate primitive ids, both reading 0 until set; nothing here ties either one to
     * user_id.
     */
    private long dayShiftId;
    private long dayShiftEntryId;

    /**
     * Not derived from the start, end or break fields here; whatever total the caller computed is
     * returned unchanged.
     */
    private double shiftTotalWorkingHours = 0;

    /**
     * Likewise stored as given rather than computed from the payment amount and the hours, and it
     * starts at 0.
     */
    private double employee_cost = 0;

    public EmployeeDayShiftEntry(T object, Class<T> clazz) {
        super(object, clazz);
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }

    public long getWorking_date_millis() {
        return working_date_millis;
    }

    public void setWorking_date_millis(long working_date_millis) {
        this.working_date_millis = working_date_millis;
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

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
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

    public long getStart_time_ms() {
        return start_time_ms;
    }

    public void setStart_time_ms(long start_time_ms) {
        this.start_time_ms = start_time_ms;
    }

    public long getEnd_time_ms() {
        return end_time_ms;
    }

    public void setEnd_time_ms(long end_time_ms) {
        this.end_time_ms = end_time_ms;
    }

    public long getStart_time_split_ms() {
        return start_time_split_ms;
    }

    public void setStart_time_split_ms(long start_time_split_ms) {
        this.start_time_split_ms = start_time_split_ms;
    }

    public long getEnd_time_split_ms() {
        return end_time_split_ms;
    }

    public void setEnd_time_split_ms(long end_time_split_ms) {
        this.end_time_split_ms = end_time_split_ms;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getDayShiftId() {
        return dayShiftId;
    }

    public void setDayShiftId(long dayShiftId) {
        this.dayShiftId = dayShiftId;
    }

    public long getDayShiftEntryId() {
        return dayShiftEntryId;
    }

    public void setDayShiftEntryId(long dayShiftEntryId) {
        this.dayShiftEntryId = dayShiftEntryId;
    }

    public boolean isUnderStaff() {
        return isUnderStaff;
    }

    public void setUnderStaff(boolean underStaff) {
        isUnderStaff = underStaff;
    }

    public int getUnderStaffNumber() {
        return underStaffNumber;
    }

    public void setUnderStaffNumber(int underStaffNumber) {
        this.underStaffNumber = underStaffNumber;
    }

    public int getEmployee_payment_frequency() {
        return employee_payment_frequency;
    }

    public void setEmployee_payment_frequency(int employee_payment_frequency) {
        this.employee_payment_frequency = employee_payment_frequency;
    }

    public double getEmployee_payment_amount() {
        return employee_payment_amount;
    }

    public void setEmployee_payment_amount(double employee_payment_amount) {
        this.employee_payment_amount = employee_payment_amount;
    }

    public double getShiftTotalWorkingHours() {
        return shiftTotalWorkingHours;
    }

    public void setShiftTotalWorkingHours(double shiftTotalWorkingHours) {
        this.shiftTotalWorkingHours = shiftTotalWorkingHours;
    }

    public double getEmployee_cost() {
        return employee_cost;
    }

    public void setEmployee_cost(double employee_cost) {
        this.employee_cost = employee_cost;
    }
}

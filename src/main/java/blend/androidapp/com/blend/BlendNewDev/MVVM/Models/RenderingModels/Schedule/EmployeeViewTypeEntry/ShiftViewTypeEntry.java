/*
 * Carries everything one shift cell needs: the day and date in string and long form, start and end
 * times for a main part and a split part, break settings, user and shift ids, pay and cost
 * figures, display flags and a position value. It holds no logic. Each private field has a getter
 * and setter that store and return the value as given. Any relation between fields, such as a time
 * string agreeing with its long counterpart, holds only if the caller sets both. Unset numbers are
 * zero and unset strings are null, except currency.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;

public class ShiftViewTypeEntry {
    private String week_day;
    private String working_date;
    /**
     * Kept separately from working_date; setting one leaves the other unchanged.
     */
    private long working_date_millis;
    private String start_time;
    private String end_time;
    /**
     * This long pair and the split long pair below are independent of the string times above, and
     * nothing here checks that an end follows its start.
     */
    private long start_time_ms;
    private long end_time_ms;
    /**
     * The split start and end stay null and zero until set, so a reader cannot tell an unset split
     * from one explicitly set to null and zero.
     */
    private String start_time_split;
    private String end_time_split;
    private long start_time_split_ms;
    private long end_time_split_ms;
    private String shift_name;
    /**
     * An int with no unit or range check; a negative value is stored as given.
     */
    private int break_time;
    /**
     * Starts true, unlike most flags in this class, so an entry whose break setting is never
     * written reports a paid break.
     */
    private boolean break_is_paid = true;
    private long user_id;
    /**
     * dayShiftId and dayShiftEntryId are separate ids that both start at zero, so an entry built
     * without setting them reports id zero for each.
     */
    private long dayShiftId;
    private long dayShiftEntryId;
    private String date_yyyy_MM_dd;
    private boolean isCardSelected = false;
    private boolean isCardSwapModeEnabled = false;
    /**
     * Also defaults to true; the remaining booleans in this class start false.
     */
    private boolean showLabourCostsAndProjectedSales = true;
    /**
     * Starts as an empty string rather than null, so getCurrency returns null only if setCurrency
     * was given null.
     */
    private String currency = "";
    /**
     * isUnderStaff and underStaffNumber are set separately; the flag does not follow from the
     * number, so a caller can change one without the other.
     */
    private boolean isUnderStaff = false;
    private int underStaffNumber = 0;
    /**
     * Null until set; the getter hands back the same reference the setter received.
     */
    private DutyRequestEntry dutyRequestEntry;
    /**
     * Stored as a plain int with no enum or range check.
     */
    private int employee_payment_frequency = 0;
    private double employee_payment_amount = 0;
    private double shiftTotalWorkingHours = 0;
    /**
     * Not computed from the payment amount, payment frequency or shiftTotalWorkingHours. It holds
     * whatever was last set, so changing any of those inputs needs a matching setEmployee_cost
     * call.
     */
    private double employee_cost = 0;
    /**
     * Plain int starting at zero; nothing here counts other shifts or keeps the value unique.
     */
    private int shiftNumberOnTheSameDay = 0;
    private boolean isSplitShiftView = false;
    /**
     * Starts at zero and is stored with no bounds check.
     */
    private int startTimeXDps = 0;
    /**
     * Starts at NONE, as in the other entry classes here.
     */
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;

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

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public long getDayShiftEntryId() {
        return dayShiftEntryId;
    }

    public void setDayShiftEntryId(long dayShiftEntryId) {
        this.dayShiftEntryId = dayShiftEntryId;
    }

    public boolean isCardSelected() {
        return isCardSelected;
    }

    public void setCardSelected(boolean cardSelected) {
        isCardSelected = cardSelected;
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

    public DutyRequestEntry getDutyRequestEntry() {
        return dutyRequestEntry;
    }

    public void setDutyRequestEntry(DutyRequestEntry dutyRequestEntry) {
        this.dutyRequestEntry = dutyRequestEntry;
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public boolean isCardSwapModeEnabled() {
        return isCardSwapModeEnabled;
    }

    public void setCardSwapModeEnabled(boolean cardSwapModeEnabled) {
        isCardSwapModeEnabled = cardSwapModeEnabled;
    }

    public boolean isShowLabourCostsAndProjectedSales() {
        return showLabourCostsAndProjectedSales;
    }

    public void setShowLabourCostsAndProjectedSales(boolean showLabourCostsAndProjectedSales) {
        this.showLabourCostsAndProjectedSales = showLabourCostsAndProjectedSales;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public int getShiftNumberOnTheSameDay() {
        return shiftNumberOnTheSameDay;
    }

    public void setShiftNumberOnTheSameDay(int shiftNumberOnTheSameDay) {
        this.shiftNumberOnTheSameDay = shiftNumberOnTheSameDay;
    }

    public boolean isSplitShiftView() {
        return isSplitShiftView;
    }

    public void setSplitShiftView(boolean splitShiftView) {
        isSplitShiftView = splitShiftView;
    }

    public int getStartTimeXDps() {
        return startTimeXDps;
    }

    public void setStartTimeXDps(int startTimeXDps) {
        this.startTimeXDps = startTimeXDps;
    }
}

/*
 * Rendering-model entry for one row of a reports screen. It passes an object of type T and its
 * class to the base entry. It carries a layout kind, a content kind and many bindable values. The
 * shift values are two sets of totals (cost, hours, count) plus per-shift text such as date, day,
 * name, start and end times, split times, duration, cost and payment details. The annual-leave
 * values are two sets of day counts plus leave dates, duration, the request reason and a
 * BlendResEmployeeAnnualLeaveReport. Every value is a plain mutable property. Nothing here ties
 * which group is filled to the content kind, so callers must set the relevant fields themselves.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResEmployeeAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import net.obdanor.template.database.User;

public class ReportsEntry <T> extends BaseRenderingModelEntry<T>{

    /**
     * Layout kinds with ids 1 to 5. fromId matches on these ids, not on ordinal position.
     */
    public enum ReportsType {

        STATS_TABS_VIEW(1),
        STATS_SUMMARY_CARD_VIEW(2),
        STATS_DIVIDER(3),
        STATS_USER_INFO_CARD_VIEW(4),
        STATS_CARD_VIEW(5);

        private int id;

        private ReportsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unmatched ids, such as 0 or 6, fall back to STATS_USER_INFO_CARD_VIEW, the same kind the
         * field defaults to, not to the first constant.
         */
        public static ReportsType fromId(int id) {
            for (ReportsType type : ReportsType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return STATS_USER_INFO_CARD_VIEW;
        }
    }

    /**
     * The accessors sit above their field. The value is always the one passed to the constructor
     * unless this setter replaces it.
     */
    public ReportsType  getReportsType () {
        return reportsType;
    }

    public void setReportsType (ReportsType reportsType) {
        this.reportsType = reportsType;
    }
    /**
     * This default is overwritten during construction, so it is never what a new entry reports.
     */
    private ReportsType reportsType = ReportsType.STATS_USER_INFO_CARD_VIEW;

    /**
     * Independent of ReportsType. It names which report data the entry holds, shifts or annual
     * leave.
     */
    public enum ReportsContentType {
        SHIFTS_REPORTS,
        ANNUAL_LEAVE_REPORTS;
    }


    public ReportsContentType getReportsContentType() {
        return reportsContentType;
    }

    public void setReportsContentType(ReportsContentType reportsContentType) {
        this.reportsContentType = reportsContentType;
    }

    /**
     * No constructor sets this, so every new entry is SHIFTS_REPORTS until setReportsContentType
     * is called.
     */
    private ReportsContentType reportsContentType = ReportsContentType.SHIFTS_REPORTS;

    /* BINDING PROPERTIES START*/
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * A boxed Long that starts null, unlike the primitive totals. It is stored apart from user, so
     * the two are kept in step only by whoever sets them.
     */
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * First set of shift totals. Cost and hours are doubles, so 7.5 hours fits, and each starts at
     * zero.
     */
    private double shiftsTotalCost = 0.0; //Shifts Reports

    public double getShiftsTotalCost() {
        return shiftsTotalCost;
    }

    public void setShiftsTotalCost(double shiftsTotalCost) {
        this.shiftsTotalCost = shiftsTotalCost;
    }

    private double shiftsTotalHours = 0.0; //Shifts Reports

    public double getShiftsTotalHours() {
        return shiftsTotalHours;
    }

    public void setShiftsTotalHours(double shiftsTotalHours) {
        this.shiftsTotalHours = shiftsTotalHours;
    }

    /**
     * The shift count is an int starting at 0. Nothing derives it from other fields.
     */
    private int shiftsNum = 0; //Shifts Reports

    public int getShiftsNum() {
        return shiftsNum;
    }

    public void setShiftsNum(int shiftsNum) {
        this.shiftsNum = shiftsNum;
    }

    /**
     * Second set of shift totals with the same shape as the one above. Neither set is computed
     * from the other, so a row showing both, for example 8.0 and 40.0 hours, needs both set
     * explicitly.
     */
    private double shiftsAllTotalCost = 0.0; //Shifts Reports

    public double getShiftsAllTotalCost() {
        return shiftsAllTotalCost;
    }

    public void setShiftsAllTotalCost(double shiftsAllTotalCost) {
        this.shiftsAllTotalCost = shiftsAllTotalCost;
    }

    private double shiftsAllTotalHours = 0.0; //Shifts Reports

    public double getShiftsAllTotalHours() {
        return shiftsAllTotalHours;
    }

    public void setShiftsAllTotalHours(double shiftsAllTotalHours) {
        this.shiftsAllTotalHours = shiftsAllTotalHours;
    }

    private int shiftsAllTotalNum = 0; //Shifts Reports

    public int getShiftsAllTotalNum() {
        return shiftsAllTotalNum;
    }

    public void setShiftsAllTotalNum(int shiftsAllTotalNum) {
        this.shiftsAllTotalNum = shiftsAllTotalNum;
    }

    /**
     * Empty by default. The numeric totals carry no currency of their own, so this string is the
     * only unit attached to them.
     */
    private String currency = ""; //Shifts Reports

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Per-shift details are strings that default to empty text, not null. Reading one before it is
     * set gives an empty string.
     */
    private String shiftDate = ""; //Shifts Reports

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    private String shiftDay = ""; //Shifts Reports

    public String getShiftDay() {
        return shiftDay;
    }

    public void setShiftDay(String shiftDay) {
        this.shiftDay = shiftDay;
    }

    private String shiftName = ""; //Shifts Reports

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    private String shiftStartTime = ""; //Shifts Reports

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    private String shiftEndTime = ""; //Shifts Reports

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    /**
     * A second time range within the shift. It stays empty when no split is recorded.
     */
    private String shiftSplitStartTime = ""; //Shifts Reports

    public String getShiftSplitStartTime() {
        return shiftSplitStartTime;
    }

    public void setShiftSplitStartTime(String shiftSplitStartTime) {
        this.shiftSplitStartTime = shiftSplitStartTime;
    }

    private String shiftSplitEndTime = ""; //Shifts Reports

    public String getShiftSplitEndTime() {
        return shiftSplitEndTime;
    }

    public void setShiftSplitEndTime(String shiftSplitEndTime) {
        this.shiftSplitEndTime = shiftSplitEndTime;
    }

    private String shiftDuration = ""; //Shifts Reports

    public String getShiftDuration() {
        return shiftDuration;
    }

    public void setShiftDuration(String shiftDuration) {
        this.shiftDuration = shiftDuration;
    }

    /**
     * shiftCost is text, separate from the numeric shiftsTotalCost, and the two are never
     * reconciled here.
     */
    private String shiftCost = ""; //Shifts Reports

    public String getShiftCost() {
        return shiftCost;
    }

    public void setShiftCost(String shiftCost) {
        this.shiftCost = shiftCost;
    }

    /**
     * The payment amount is text paired with a frequency. The frequency defaults to
     * LabourCostType.UNSET rather than null.
     */
    private String employeePaymentAmount = ""; //Shifts Reports

    public String getEmployeePaymentAmount() {
        return employeePaymentAmount;
    }

    public void setEmployeePaymentAmount(String employeePaymentAmount) {
        this.employeePaymentAmount = employeePaymentAmount;
    }

    private PublicEnums.LabourCostType employeePaymentFrequency = PublicEnums.LabourCostType.UNSET; //Shifts Reports

    public PublicEnums.LabourCostType getEmployeePaymentFrequency() {
        return employeePaymentFrequency;
    }

    public void setEmployeePaymentFrequency(PublicEnums.LabourCostType employeePaymentFrequency) {
        this.employeePaymentFrequency = employeePaymentFrequency;
    }

    /**
     * Leave counts are doubles, so half days fit. Remaining is not computed: 20.0 total and 5.5
     * taken still need 14.5 set by the caller.
     */
    private double annualLeaveTotalDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveTotalDays() {
        return annualLeaveTotalDays;
    }

    public void setAnnualLeaveTotalDays(double annualLeaveTotalDays) {
        this.annualLeaveTotalDays = annualLeaveTotalDays;
    }

    private double annualLeaveTotalTakenDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveTotalTakenDays() {
        return annualLeaveTotalTakenDays;
    }

    public void setAnnualLeaveTotalTakenDays(double annualLeaveTotalTakenDays) {
        this.annualLeaveTotalTakenDays = annualLeaveTotalTakenDays;
    }

    private double annualLeaveTotalRemainingDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveTotalRemainingDays() {
        return annualLeaveTotalRemainingDays;
    }

    public void setAnnualLeaveTotalRemainingDays(double annualLeaveTotalRemainingDays) {
        this.annualLeaveTotalRemainingDays = annualLeaveTotalRemainingDays;
    }

    /**
     * Second set of leave counts mirroring the three above, also set separately and starting at
     * zero.
     */
    private double annualLeaveAllTotalDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveAllTotalDays() {
        return annualLeaveAllTotalDays;
    }

    public void setAnnualLeaveAllTotalDays(double annualLeaveAllTotalDays) {
        this.annualLeaveAllTotalDays = annualLeaveAllTotalDays;
    }

    private double annualLeaveAllTotalTakenDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveAllTotalTakenDays() {
        return annualLeaveAllTotalTakenDays;
    }

    public void setAnnualLeaveAllTotalTakenDays(double annualLeaveAllTotalTakenDays) {
        this.annualLeaveAllTotalTakenDays = annualLeaveAllTotalTakenDays;
    }

    private double annualLeaveAllTotalRemainingDays = 0.0; //Annual Leave Reports

    public double getAnnualLeaveAllTotalRemainingDays() {
        return annualLeaveAllTotalRemainingDays;
    }

    public void setAnnualLeaveAllTotalRemainingDays(double annualLeaveAllTotalRemainingDays) {
        this.annualLeaveAllTotalRemainingDays = annualLeaveAllTotalRemainingDays;
    }

    /**
     * Leave dates are strings with empty defaults. The from, return and end dates are stored
     * independently, with no parsing or ordering check.
     */
    private String annualLeaveFromDate = ""; //Annual Leave Reports

    public String getAnnualLeaveFromDate() {
        return annualLeaveFromDate;
    }

    public void setAnnualLeaveFromDate(String annualLeaveFromDate) {
        this.annualLeaveFromDate = annualLeaveFromDate;
    }

    private String annualLeaveReturnDate = ""; //Annual Leave Reports

    public String getAnnualLeaveReturnDate() {
        return annualLeaveReturnDate;
    }

    public void setAnnualLeaveReturnDate(String annualLeaveReturnDate) {
        this.annualLeaveReturnDate = annualLeaveReturnDate;
    }

    private String annualLeaveEndDate = ""; //Annual Leave Reports

    public String getAnnualLeaveEndDate() {
        return annualLeaveEndDate;
    }

    public void setAnnualLeaveEndDate(String annualLeaveEndDate) {
        this.annualLeaveEndDate = annualLeaveEndDate;
    }

    /**
     * The duration exists as display text and as an int day count, and each must be set
     * separately.
     */
    private String annualLeaveDuration = ""; //Annual Leave Reports

    public String getAnnualLeaveDuration() {
        return annualLeaveDuration;
    }

    public void setAnnualLeaveDuration(String annualLeaveDuration) {
        this.annualLeaveDuration = annualLeaveDuration;
    }

    private int annualLeaveDurationDays = 0; //Annual Leave Reports

    public int getAnnualLeaveDurationDays() {
        return annualLeaveDurationDays;
    }

    public void setAnnualLeaveDurationDays(int annualLeaveDurationDays) {
        this.annualLeaveDurationDays = annualLeaveDurationDays;
    }

    private String reasonForRequest = ""; //Annual Leave Reports

    public String getReasonForRequest() {
        return reasonForRequest;
    }

    public void setReasonForRequest(String reasonForRequest) {
        this.reasonForRequest = reasonForRequest;
    }

    /**
     * Raw network report object. It is the one reference field in this group that starts null
     * rather than with a default.
     */
    private BlendResEmployeeAnnualLeaveReport dutyRequestReport; //Annual Leave Reports

    public BlendResEmployeeAnnualLeaveReport getDutyRequestReport() {
        return dutyRequestReport;
    }

    public void setDutyRequestReport(BlendResEmployeeAnnualLeaveReport dutyRequestReport) {
        this.dutyRequestReport = dutyRequestReport;
    }



    /*BINDING PROPERTIES END*/

    public ReportsEntry(T object, Class<T> clzz, ReportsType reportsType){
        // Sets only the layout kind. The content kind stays SHIFTS_REPORTS and every bound value
        // keeps its default until set.
        super(object, clzz);
        this.reportsType = reportsType;
    }
}

/*
 * Holds the shared state for schedule screens: the loaded week's entries, employee and shift rows,
 * summary totals, and the selections used to swap employees between day shifts. Most members are
 * plain getters and setters, but setScheduleDaysDataEntry also copies the schedule's id and dates
 * into their own fields. Swapping takes several calls. onLongDayOfShiftClick stores the first day
 * shift id and its users, onSecondSwapShiftClick stores the second set of users, and addSwapEntry
 * collects swap entries until isSwapEmployeeViewListFull reports two. loadUserForSpecificDayShift
 * and getScheduleStatus read DayShift and Schedule records through their static lookups rather
 * than from held state.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.SwapEntry;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;

public class BaseScheduleViewModel extends BaseViewModel {

    /**
     * These four are null until their setters run, and the getters return the same reference, so
     * callers see any later in-place change.
     */
    private List<WeekShiftRequirementAdapterModel> scheduleShiftEntries;
    private ScheduleDaysDataEntry scheduleDaysDataEntry;
    private List<EmployeeViewEntry> employeeViewEntries;
    private List<ShiftViewEntry> shiftViewEntries;

    //TODO:Re-organize these below items
    private boolean isShortOnStaff = false;
    private boolean hasPendingRequests = false;
    /**
     * Both positions are -1 until a setter stores one, so a negative value means no position has
     * been recorded.
     */
    private int firstPendingRequestPos = -1;
    private int firstShortOnStaffPos = -1;


    /**
     * The summary figures start at zero and change only through their setters; nothing here
     * recomputes them from the shift lists.
     */
    private long scheduleTotalWorkingShifts = 0;
    private double scheduleTotalWorkingHours = 0;
    private double scheduleLabourCost = 0;
    private double scheduleLabourCostPercentage = 0;
    private String scheduleCurrencySymbol = "";
    /**
     * The id is -1 and the dates are empty until setScheduleDaysDataEntry or the individual
     * setters supply a schedule.
     */
    private Long scheduleId = -1L;
    private String scheduleStartDate = "";
    private String scheduleEndDate = "";
    /**
     * These lists start empty and are refilled in place by the click and load methods, so a
     * reference fetched earlier stays current. A setter swaps in a new list instead, and later
     * refills go into that one.
     */
    private List<DayShiftRequirementAdapterModel.NameColor> usersOne = new ArrayList<>();
    private List<DayShiftRequirementAdapterModel.NameColor> usersTwo = new ArrayList<>();
    private List<User> usersOne1 = new ArrayList<>();

    private boolean isSwipeEnabled = false;
    /**
     * Stays -1 until onLongDayOfShiftClick records the first day shift of a swap.
     */
    private long shiftIdOne = -1;
    private List<SwapEntry> swapEmployeeViewList = new ArrayList<>();

    public BaseScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    public List<WeekShiftRequirementAdapterModel> getScheduleShiftEntries() {
        return scheduleShiftEntries;
    }

    public void setScheduleShiftEntries(List<WeekShiftRequirementAdapterModel> scheduleShiftEntries) {
        this.scheduleShiftEntries = scheduleShiftEntries;
    }

    public List<EmployeeViewEntry> getEmployeeViewEntries() {
        return employeeViewEntries;
    }

    public void setEmployeeViewEntries(List<EmployeeViewEntry> employeeViewEntries) {
        this.employeeViewEntries = employeeViewEntries;
    }

    public List<ShiftViewEntry> getShiftViewEntries() {
        return shiftViewEntries;
    }

    public void setShiftViewEntries(List<ShiftViewEntry> shiftViewEntries) {
        this.shiftViewEntries = shiftViewEntries;
    }

    public boolean isShortOnStaff() {
        return isShortOnStaff;
    }

    public void setShortOnStaff(boolean shortOnStaff) {
        isShortOnStaff = shortOnStaff;
    }

    public boolean isHasPendingRequests() {
        return hasPendingRequests;
    }

    public void setHasPendingRequests(boolean hasPendingRequests) {
        this.hasPendingRequests = hasPendingRequests;
    }

    public int getFirstPendingRequestPos() {
        return firstPendingRequestPos;
    }

    public void setFirstPendingRequestPos(int firstPendingRequestPos) {
        this.firstPendingRequestPos = firstPendingRequestPos;
    }

    public int getFirstShortOnStaffPos() {
        return firstShortOnStaffPos;
    }

    public void setFirstShortOnStaffPos(int firstShortOnStaffPos) {
        this.firstShortOnStaffPos = firstShortOnStaffPos;
    }

    public List<DayShiftRequirementAdapterModel.NameColor> getUsersOne() {
        return usersOne;
    }

    public void setUsersOne(List<DayShiftRequirementAdapterModel.NameColor> usersOne) {
        this.usersOne = usersOne;
    }

    public List<DayShiftRequirementAdapterModel.NameColor> getUsersTwo() {
        return usersTwo;
    }

    public void setUsersTwo(List<DayShiftRequirementAdapterModel.NameColor> usersTwo) {
        this.usersTwo = usersTwo;
    }

    public List<User> getUsersOne1() {
        return usersOne1;
    }

    public void setUsersOne1(List<User> usersOne1) {
        this.usersOne1 = usersOne1;
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        isSwipeEnabled = swipeEnabled;
    }

    public long getShiftIdOne() {
        return shiftIdOne;
    }

    public void setShiftIdOne(long shiftIdOne) {
        this.shiftIdOne = shiftIdOne;
    }

    public List<SwapEntry> getSwapEmployeeViewList() {
        return swapEmployeeViewList;
    }

    public void setSwapEmployeeViewList(List<SwapEntry> swapEmployeeViewList) {
        this.swapEmployeeViewList = swapEmployeeViewList;
    }

    /**
     * Records the first selection of a swap: the day shift id and a copy of its users. The held
     * list is cleared and refilled rather than replaced, so anyone holding the list from
     * getUsersOne keeps the same object.
     */
    public void onLongDayOfShiftClick(long dShiftId, List<DayShiftRequirementAdapterModel.NameColor> usersOne) {
        shiftIdOne = dShiftId;
        this.usersOne.clear();
        this.usersOne.addAll(usersOne);
    }

    /**
     * This is the second half of a swap selection. Only the users are stored, and they are
     * refilled in place like usersOne.
     */
    public void onSecondSwapShiftClick(long dShiftId, List<DayShiftRequirementAdapterModel.NameColor> usersTwo) {
        this.usersTwo.clear();
        this.usersTwo.addAll(usersTwo);
    }

    /**
     * Collects the user of each entry of the given day shift, in entry order, into a fresh list.
     * It then replaces usersOne1's contents with that list in one step.
     */
    public void loadUserForSpecificDayShift(long dShiftId, boolean isUsersOneObjSetBefore) {
        List<User> list = new ArrayList<>();

        DayShift dayShift = DayShift.getDayShift(dShiftId);
        for (DayShiftEntry dayShiftEntry : dayShift.getDayShiftEntries()) {
            list.add(dayShiftEntry.getUser());
        }

        usersOne1.clear();
        usersOne1.addAll(list);

    }

    /**
     * Finds the schedule whose start and end date strings match. With no match the result is NONE;
     * otherwise the stored status id is mapped through fromId.
     */
    public PublicEnums.SCHEDULE_STATUS getScheduleStatus(String startDate, String endDate) {
        PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.NONE;

        Schedule schedule = Schedule.getScheduleByStartEndDates(startDate, endDate);
        if (schedule != null) {
            scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus());
        } else {
            scheduleStatus = PublicEnums.SCHEDULE_STATUS.NONE;
        }

        return scheduleStatus;
    }

    public void addSwapEntry(SwapEntry swapEntry) {
        // adds entries similar to a queue
        // sort of for caching the first 2 selected emps/dayshifts for swapping
        if (swapEmployeeViewList.size() > 2) {
            swapEmployeeViewList.clear();
        }
        swapEmployeeViewList.add(swapEntry);
    }

    /**
     * True only when the list holds exactly two entries. A null list counts as not full.
     */
    public boolean isSwapEmployeeViewListFull() {
        return getSwapEmployeeViewList() != null && getSwapEmployeeViewList().size() == 2;
    }

    /**
     * Empties the list in place, so a reference obtained from getSwapEmployeeViewList also sees it
     * empty.
     */
    public void clearSwapEmployeeViewList() {
        swapEmployeeViewList.clear();
    }

    public long getScheduleTotalWorkingShifts() {
        return scheduleTotalWorkingShifts;
    }

    public void setScheduleTotalWorkingShifts(long scheduleTotalWorkingShifts) {
        this.scheduleTotalWorkingShifts = scheduleTotalWorkingShifts;
    }

    public double getScheduleTotalWorkingHours() {
        return scheduleTotalWorkingHours;
    }

    public void setScheduleTotalWorkingHours(double scheduleTotalWorkingHours) {
        this.scheduleTotalWorkingHours = scheduleTotalWorkingHours;
    }

    public double getScheduleLabourCost() {
        return scheduleLabourCost;
    }

    public void setScheduleLabourCost(double scheduleLabourCost) {
        this.scheduleLabourCost = scheduleLabourCost;
    }

    public double getScheduleLabourCostPercentage() {
        return scheduleLabourCostPercentage;
    }

    public void setScheduleLabourCostPercentage(double scheduleLabourCostPercentage) {
        this.scheduleLabourCostPercentage = scheduleLabourCostPercentage;
    }

    public String getScheduleCurrencySymbol() {
        return scheduleCurrencySymbol;
    }

    public void setScheduleCurrencySymbol(String scheduleCurrencySymbol) {
        this.scheduleCurrencySymbol = scheduleCurrencySymbol;
    }

    public ScheduleDaysDataEntry getScheduleDaysDataEntry() {
        return scheduleDaysDataEntry;
    }

    /**
     * Besides storing the entry, this copies the schedule id, start date and end date when both
     * the entry and its schedule are non-null. A null entry or schedule leaves the previous id and
     * dates untouched, so those fields can still describe an earlier schedule.
     */
    public void setScheduleDaysDataEntry(ScheduleDaysDataEntry scheduleDaysDataEntry) {
        this.scheduleDaysDataEntry = scheduleDaysDataEntry;
        if (scheduleDaysDataEntry != null && scheduleDaysDataEntry.getSchedule() != null) {
            setScheduleId(scheduleDaysDataEntry.getSchedule().getId());
            setScheduleStartDate(scheduleDaysDataEntry.getSchedule().getStart_date());
            setScheduleEndDate(scheduleDaysDataEntry.getSchedule().getEnd_date());
        }
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleStartDate() {
        return scheduleStartDate;
    }

    public void setScheduleStartDate(String scheduleStartDate) {
        this.scheduleStartDate = scheduleStartDate;
    }

    public String getScheduleEndDate() {
        return scheduleEndDate;
    }

    public void setScheduleEndDate(String scheduleEndDate) {
        this.scheduleEndDate = scheduleEndDate;
    }
}

/*
 * View model for the schedule review-and-publish screen. It forwards publish, enable-editing,
 * schedule-detail and shift-entry requests to the review-and-publish repository from the inherited
 * mRepository, and hands back the repository's LiveData for the screen to observe. It also runs
 * direct database queries for staffing shortfalls and week-bar reviews. A per-instance flag tracks
 * whether the schedule was already published, and onPublishSuccess records a completed publish.
 * getDayShiftsChooserData builds the ordered rows of a shift chooser for one tapped grid cell,
 * drawing on the cell type, the user's roles, each shift's staffing shortfall and the schedule's
 * status.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleChooserDayShiftsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;

public class ReviewAndPublishViewModel extends BaseScheduleViewModel {



    /**
     * Plain per-instance flag that starts false for every new view model and changes only through
     * setAlreadyPublished. It is not saved, so it is lost whenever the view model is recreated.
     */
    private boolean isAlreadyPublished = false;


    public ReviewAndPublishViewModel(Application application) {
        super(application);
    }


    //API calls
    public LiveData<Resource<BlendResponse>> apiPostPublishSchedule(String startDate, String endDate, Long scheduleId){
        // Each API method here only passes its arguments through and returns the repository's
        // LiveData unchanged; the request's loading, success or error state arrives through the
        // Resource wrapper to whoever observes it.
        return mRepository.getReviewAndPublishRepository().apiPostPublishSchedule(startDate, endDate, scheduleId);
    }

    public LiveData<Resource<BlendResponse>> apiPostEnableEditingModeSchedule(String startDate, String endDate, Long scheduleId){
        return  mRepository.getReviewAndPublishRepository().apiPostEnableEditingModeSchedule(startDate, endDate, scheduleId);
    }

    public LiveData<Resource<BlendResponse>> apiGetScheduleDetails(String startStr, String endStr){
        return mRepository.getReviewAndPublishRepository().apiGetScheduleDetails(startStr, endStr);
    }
    public LiveData<Resource<BlendResponse>> apiGetScheduleDetailsByStartEndDates(String start_date, String end_date){
        return mRepository.getReviewAndPublishRepository().apiGetScheduleDetailsByStartEndDates(start_date, end_date);
    }
    /**
     * Shift templates are handed to the repository together with the date range; this method does
     * no filtering or mapping itself.
     */
    public LiveData<Resource<BlendResponse>> dbGetScheduleShiftEntries(List<ShiftTemplateEntry> shiftTemplates, String start_date, String end_date) {return mRepository.getReviewAndPublishRepository().dbGetScheduleShiftEntries(shiftTemplates, start_date, end_date);}
    public LiveData<Resource<BlendResponse>> dbGetEmployeeWeekShiftEntries(String start_date, String end_date, PublicEnums.SchedulePageType schedulePageType){
        return mRepository.getReviewAndPublishRepository().dbGetEmployeeWeekShiftEntries(start_date, end_date, schedulePageType);
    }



    //Utilities
    public synchronized boolean dbIsScheduleShortOnStaff(Long scheduleId){
        // Synchronized on this view model, so this method and dbGetWeekBarReviewsForStartEndDates
        // never overlap on one instance. The result is returned directly rather than through
        // LiveData, so the caller blocks until the repository answers.
        return mRepository.getReviewAndPublishRepository().dbIsScheduleShortOnStaff(scheduleId);
    }

    public synchronized WeekBarReviewsEntry dbGetWeekBarReviewsForStartEndDates(String start_date, String end_date) {
        return mRepository.getReviewAndPublishRepository().dbGetWeekBarReviewsForStartEndDates(start_date, end_date);
    }



    public boolean isAlreadyPublished() {
        return isAlreadyPublished;
    }

    /**
     * Unsynchronized setter with no LiveData behind it; the screen must read isAlreadyPublished
     * again after changing it.
     */
    public void setAlreadyPublished(boolean alreadyPublished) {
        isAlreadyPublished = alreadyPublished;
    }

    /**
     * Call this only after the publish request has succeeded. It sets a boolean preference,
     * increments the published counter in SharedPrefs and then marks the schedule published in the
     * database, in that order; nothing here ever resets the preference to false.
     */
    public void onPublishSuccess(Long scheduleId) {
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_PUBLISHED_SCHEDULE", true);
        SharedPrefs.getInstance(getApplication()).sPrefsIncrementPublishedCount();
        //set status on database
        Schedule.setPublishedStatus(scheduleId);

    }






    /**
     * Rows are added in a fixed order: a selected shift or selected day-off row if one applies,
     * then the grouped shifts for the day, then an annual-leave row unless leave is already
     * approved, and the add-shift row last. Any other object type for dayEntryObj leaves every
     * cell value at its default: no day shift, an empty date and a null user id.
     */
    public List<ChooserDayShiftEntry> getDayShiftsChooserData(Long scheduleId, Object dayEntryObj, boolean buttonPublishClicked){

        List<ChooserDayShiftEntry> data = new ArrayList<>();

        // Stays NOT_FOUND when the cell has no duty request; that keeps the annual-leave row and,
        // for day-off cells, hides the selected day-off row.
        DutyRequestEntry.DUTY_REQUEST_TYPE selectedType = DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND;
        PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;


        Long dayShiftId = null;
        String date_yyyy_MM_dd = "";
        Long user_id = null;
        DutyRequestEntry dutyRequestEntry = null;
        boolean isDailyViewEmptyCell = false;
        boolean fromDayShiftEntry = false;
        // A null schedule leaves isInEditShiftRequirement false. Otherwise the statuses NONE,
        // INITIAL_SETUP and GENERATING switch it on, and every row carries the flag.
        Schedule schedule = Schedule.getScheduleById(scheduleId);
        boolean isInEditShiftRequirement = false;
        if(schedule != null){
            PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus());
            if(scheduleStatus == PublicEnums.SCHEDULE_STATUS.NONE || scheduleStatus == PublicEnums.SCHEDULE_STATUS.INITIAL_SETUP || scheduleStatus == PublicEnums.SCHEDULE_STATUS.GENERATING){
                isInEditShiftRequirement = true;
            }
        }

        // Only a shift cell supplies a dayShiftId, which later selects the branch with a
        // selected-shift row. A day-off cell leaves dayShiftId null but may mark itself as an
        // empty daily-view cell.
        if(dayEntryObj instanceof ShiftViewTypeEntry){
            ShiftViewTypeEntry shiftViewTypeEntry = (ShiftViewTypeEntry)dayEntryObj;
            isDailyViewEmptyCell = false;
            dayShiftId = shiftViewTypeEntry.getDayShiftId();
            date_yyyy_MM_dd = shiftViewTypeEntry.getDate_yyyy_MM_dd();
            user_id = shiftViewTypeEntry.getUser_id();
            dutyRequestEntry = shiftViewTypeEntry.getDutyRequestEntry();
            schedulePageType = shiftViewTypeEntry.getSchedulePageType();
            fromDayShiftEntry = true;
        }else if(dayEntryObj instanceof DayOffViewTypeEntry){
            DayOffViewTypeEntry dayOffViewTypeEntry = (DayOffViewTypeEntry) dayEntryObj;
            isDailyViewEmptyCell = dayOffViewTypeEntry.isDailyViewEmptyCell();
            date_yyyy_MM_dd = dayOffViewTypeEntry.getDate_yyyy_MM_dd();
            user_id = dayOffViewTypeEntry.getUser_id();
            dutyRequestEntry = dayOffViewTypeEntry.getDutyRequestEntry();
            schedulePageType = dayOffViewTypeEntry.getSchedulePageType();

        }

        boolean isDutyRequestRejected = false;
        if(dutyRequestEntry != null){
            selectedType = dutyRequestEntry.getDutyRequestType();
            isDutyRequestRejected = ScheduleUtils.hasRejectedDutyRequestType(getApplication(), dutyRequestEntry);
        }

        boolean hideCurrentDayOffFromList = false;
        // Example: a day-off cell with no duty request, or with a rejected one, gets no selected
        // day-off row. A shift cell never sets this flag, even when its request was rejected.
        if( (selectedType == DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND && !fromDayShiftEntry) ||
                (isDutyRequestRejected && !fromDayShiftEntry)){
            hideCurrentDayOffFromList = true;
        }


        User user = User.getUser(user_id);

        int yearlyLeavesTakenDays = 0;
        // The year is read from the cell date by formatting it as a yyyy string and parsing that
        // string as an integer. With no user or no date, the leave total stays 0. The cast narrows
        // the stored total to an int.
        if(user != null && !TextUtils.isEmpty(date_yyyy_MM_dd)){
            Calendar calendar = CalendarUtils.getCalendarForStartDate(date_yyyy_MM_dd);
            int yearNum = Integer.parseInt(TimeStrUtils.getTimeFormatStr(getApplication(), calendar.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy));
            yearlyLeavesTakenDays = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), yearNum);
        }

        // Roles are keyed by id so that each shift's role can be checked with a single
        // containsKey; roles with the same id collapse into one entry.
        HashMap<Long, Role> userRolesHashMap = new HashMap<>();
        if(user != null){
            List<Role> userRoles = user.getRoles();
            if(userRoles != null && userRoles.size() > 0){
                for(Role role : userRoles){
                    userRolesHashMap.put(role.getId(), role);
                }
            }
        }


        List<DayShift> dayShiftsMatchingUserRole = new ArrayList<>();
        List<DayShift> dayShiftsShortOnStaff = new ArrayList<>();
        List<DayShift> dayShiftsOther = new ArrayList<>();


        List<DayShift> dayShifts = mRepository.getReviewAndPublishRepository().dbGetAllDayShiftsByWorkingDateString(scheduleId, dayShiftId, date_yyyy_MM_dd);

        if(dayShifts != null && dayShifts.size() > 0){
            for(DayShift dayShift : dayShifts){
                // Shifts without both a start and an end time are dropped and never appear in the
                // chooser.
                if(!TextUtils.isEmpty(dayShift.getStart_time()) && !TextUtils.isEmpty(dayShift.getEnd_time())){
                    int underStaffNum = mRepository.getReviewAndPublishRepository().dbGetTotalShortOnStaffUsersForDayShiftId(dayShift.getId(), scheduleId);
                    // Shifts matching one of the user's roles come first. A fully staffed match is
                    // inserted at the front, while an understaffed match is appended. Example:
                    // matches A(0), B(2), C(0) in query order become C, A, B. Non-matching shifts
                    // split into understaffed and fully staffed groups, each kept in query order.
                    if(userRolesHashMap.containsKey(dayShift.getRoleId())){
                        if(underStaffNum == 0){
                            dayShiftsMatchingUserRole.add(0, dayShift);
                        }else{
                            dayShiftsMatchingUserRole.add(dayShift);
                        }
                    }else{
                        if(underStaffNum > 0){
                            dayShiftsShortOnStaff.add(dayShift);
                        }else{
                            dayShiftsOther.add(dayShift);
                        }
                    }
                }
            }
        }

        // The groups are concatenated as matching-role, then short-on-staff, then the rest; the
        // loops below build rows in this order.
        List<DayShift> aggregatedDayShifts = new ArrayList<>();
        aggregatedDayShifts.addAll(dayShiftsMatchingUserRole);
        aggregatedDayShifts.addAll(dayShiftsShortOnStaff);
        aggregatedDayShifts.addAll(dayShiftsOther);


        if(dayShiftId != null){

            // The tapped shift is loaded on its own and placed at the top with the selected
            // layout. Only this row carries the duty request and page type.
            DayShift selectedDayShift = mRepository.getReviewAndPublishRepository().dbGetDayShiftById(dayShiftId, scheduleId);
            int underStaffNum = mRepository.getReviewAndPublishRepository().dbGetTotalShortOnStaffUsersForDayShiftId(dayShiftId, scheduleId);

            ChooserDayShiftEntry itemSelectedDayShift = new ChooserDayShiftEntry<>(selectedDayShift, DayShift.class, ChooserDayShiftEntry.DayShiftType.SELECTED_DAY_SHIFT);
            itemSelectedDayShift.setLayoutIdWithHolder(R.layout.list_item_chooser_day_shift_selected,
                    ScheduleChooserDayShiftsAdapter.ChooserDayShiftSelectedViewHolder.class);
            itemSelectedDayShift.setDutyRequestEntry(dutyRequestEntry);
            itemSelectedDayShift.setSchedulePageType(schedulePageType);
            itemSelectedDayShift.setUnderStaffNumber(underStaffNum);
            // Example: a shortfall of 3 gives an under-staff count of 3 and a flag of true, while
            // 0 gives false.
            itemSelectedDayShift.setUnderStaff(underStaffNum > 0);
            itemSelectedDayShift.setInEditShiftRequirements(isInEditShiftRequirement);
            itemSelectedDayShift.setButtonPublishClicked(buttonPublishClicked);
            itemSelectedDayShift.setUser(user);
            itemSelectedDayShift.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
            data.add(itemSelectedDayShift);

            if(aggregatedDayShifts.size() > 0){
                for(DayShift dayShift : aggregatedDayShifts){
                    // Each listed shift gets the plain day-shift layout with its own shortfall
                    // count, plus the same edit-mode, publish-click, user and leave-total values
                    // as the selected row.
                    int underStaffNum2 = mRepository.getReviewAndPublishRepository().dbGetTotalShortOnStaffUsersForDayShiftId(dayShift.getId(), scheduleId);
                    ChooserDayShiftEntry itemDayShift = new ChooserDayShiftEntry<>(dayShift, DayShift.class, ChooserDayShiftEntry.DayShiftType.DAY_SHIFT);
                    itemDayShift.setLayoutIdWithHolder(R.layout.list_item_chooser_day_shift,
                            ScheduleChooserDayShiftsAdapter.ChooserDayShiftViewHolder.class);
                    itemDayShift.setUnderStaffNumber(underStaffNum2);
                    itemDayShift.setUnderStaff(underStaffNum2 > 0);
                    itemDayShift.setInEditShiftRequirements(isInEditShiftRequirement);
                    itemDayShift.setButtonPublishClicked(buttonPublishClicked);
                    itemDayShift.setUser(user);
                    itemDayShift.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
                    data.add(itemDayShift);
                }
            }
        }else{
            // The selected day-off row has an empty string as its payload. It appears only when
            // the day off was not hidden above and the cell is not an empty daily-view cell, so a
            // day-off tap may start directly with the shift rows.
            if(!hideCurrentDayOffFromList && !isDailyViewEmptyCell){
                ChooserDayShiftEntry selectedDayOffItem = new ChooserDayShiftEntry<>("", String.class, ChooserDayShiftEntry.DayShiftType.SELECTED_DAY_OFF);
                selectedDayOffItem.setLayoutIdWithHolder(R.layout.list_item_chooser_day_off_selected,
                        ScheduleChooserDayShiftsAdapter.ChooserDayOffSelectedViewHolder.class);
                selectedDayOffItem.setDutyRequestEntry(dutyRequestEntry);
                selectedDayOffItem.setSchedulePageType(schedulePageType);
                selectedDayOffItem.setInEditShiftRequirements(isInEditShiftRequirement);
                selectedDayOffItem.setButtonPublishClicked(buttonPublishClicked);
                selectedDayOffItem.setUser(user);
                selectedDayOffItem.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
                data.add(selectedDayOffItem);
            }
            if(aggregatedDayShifts.size() > 0){
                for(DayShift dayShift : aggregatedDayShifts){
                    // Same row construction as the shift branch; only the shortfall variable's
                    // name differs.
                    int underStaffNum1 = mRepository.getReviewAndPublishRepository().dbGetTotalShortOnStaffUsersForDayShiftId(dayShift.getId(), scheduleId);
                    ChooserDayShiftEntry itemDayShift = new ChooserDayShiftEntry<>(dayShift, DayShift.class, ChooserDayShiftEntry.DayShiftType.DAY_SHIFT);
                    itemDayShift.setLayoutIdWithHolder(R.layout.list_item_chooser_day_shift,
                            ScheduleChooserDayShiftsAdapter.ChooserDayShiftViewHolder.class);
                    itemDayShift.setUnderStaffNumber(underStaffNum1);
                    itemDayShift.setUnderStaff(underStaffNum1 > 0);
                    itemDayShift.setInEditShiftRequirements(isInEditShiftRequirement);
                    itemDayShift.setButtonPublishClicked(buttonPublishClicked);
                    itemDayShift.setUser(user);
                    itemDayShift.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
                    data.add(itemDayShift);
                }
            }

        }

        //annual leave
        if(selectedType != DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_ANNUAL_LEAVE){
            // Only a cell whose duty request is APPROVED_ANNUAL_LEAVE gets no annual-leave row;
            // every other type, including NOT_FOUND, offers one.
            ChooserDayShiftEntry itemAnnualLeave = new ChooserDayShiftEntry<>("", String.class, ChooserDayShiftEntry.DayShiftType.ANNUAL_LEAVE);
            itemAnnualLeave.setLayoutIdWithHolder(R.layout.list_item_chooser_day_off,
                    ScheduleChooserDayShiftsAdapter.ChooserDayOffViewHolder.class);
            itemAnnualLeave.setInEditShiftRequirements(isInEditShiftRequirement);
            itemAnnualLeave.setButtonPublishClicked(buttonPublishClicked);
            itemAnnualLeave.setUser(user);
            itemAnnualLeave.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
            data.add(itemAnnualLeave);
        }
        //add shift
        ChooserDayShiftEntry itemAddShift = new ChooserDayShiftEntry<>("", String.class, ChooserDayShiftEntry.DayShiftType.ADD_SHIFT);
        // The add-shift row is added whatever the input, so it is the last row on every path.
        itemAddShift.setLayoutIdWithHolder(R.layout.list_item_chooser_add_shift,
                ScheduleChooserDayShiftsAdapter.ChooserAddShiftViewHolder.class);
        itemAddShift.setInEditShiftRequirements(isInEditShiftRequirement);
        itemAddShift.setButtonPublishClicked(buttonPublishClicked);
        itemAddShift.setUser(user);
        itemAddShift.setUserYearVacationTakenDays(yearlyLeavesTakenDays);
        data.add(itemAddShift);

        // The list is never empty, because it holds at least the add-shift row.
        return data;
    }



}

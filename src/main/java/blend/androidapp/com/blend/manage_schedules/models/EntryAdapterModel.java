/*
 * Models one row of a shift's employee picker: a user or an empty slot, with its selection status,
 * leave and request flags, and working-hour totals. The empty-slot constructor needs no data, and
 * the user constructor marks an assigned user SELECTED. The JSON constructor derives AVAILABLE,
 * OFF_DUTY, CONSIDER, TIME_OFF or ANNUAL_LEAVE from off_duty_request_status and checks for a
 * pending duty request. The last two constructors finish in setCurrentWorkingHoursForUser, which
 * queries the local database and a ScheduleViewModel. getParseCreateManualData maps a JSON array
 * through the JSON constructor, and getCreateManualData maps day shift entries, moving empty slots
 * last.
 */
package blend.androidapp.com.blend.manage_schedules.models;

import android.app.Application;
import android.util.Log;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.EntityScheduleEmployeeDetails;
import net.obdanor.template.database.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryAdapterModel {
    public enum SELECTION_STATUS
    {
        EMPTY(0),
        MANUAL(1),
        AVAILABLE(2),
        SELECTED(3),
        OFF_DUTY(4),
        CONSIDER(5),
        ANNUAL_LEAVE(6),
        TIME_OFF(7);

        int status;
        SELECTION_STATUS(int status)
        {
            this.status = status;
        }
    }
    public User user;
    public SELECTION_STATUS selection_status;
    public boolean isInitialSelected;
    public boolean manual_assignment;//False if its not a manual entry. True otherwise
    /**
     * Read from the JSON key is_already_assigned, defaulting to false; the other constructors
     * always set false.
     */
    public boolean is_already_assigned = false;
    /**
     * Starts false in every constructor; EntryAdapterModelComparator orders entries by it.
     */
    public boolean showInfo;
    public String reason_for_request;
    /**
     * Set only by the JSON constructor, from the request object's automatic_offduty value.
     */
    public boolean automatic_offduty;
    public boolean isOffDuty;
    public boolean isTimeOff;
    public boolean isAnnualLeave;
    /**
     * True only when the first duty request found for the user on the shift's working date is
     * PENDING.
     */
    public boolean hasPendingRequest;
    public DutyRequest dutyRequest;
    public long scheduleID;
    public long dayShiftID;
    public Double userScheduleTotalWorkingHours = 0.0; // user total hours in the schedule
    /**
     * Taken from the stored user's max working hours, or 0 when that user isn't found.
     */
    public Double userMaxWorkingHours = 0.0;
    public Double dayShiftTotalWorkingHours = 0.0; // shift working time minus unpaid break time
    public Double userSchedulePlusShiftTotalWorkingHours = 0.0; // adding shift hours to schedule total hours
    public Double userScheduleMinusShiftTotalWorkingHours = 0.0; // subtracting shift hours from schedule total hours
    public Double userScheduleCurrentShiftTotalWorkingHours = 0.0; // current schedule hours on this given shift

    /**
     * Does nothing when user or application is null, leaving every total at its 0.0 initial value.
     * Max hours come from the stored copy of the user, looked up by id, not from the object passed
     * in.
     */
    private void setCurrentWorkingHoursForUser(Application application, long dayShift_id, long schedule_id, User user)
    {
        if(user!=null && application!=null) {
            User dbUser = User.getUser(user.getId());
            userMaxWorkingHours = (double)(dbUser != null ? dbUser.getMax_working_hours() : 0);

            int break_time = 0;
            boolean break_is_paid = true;
            // A missing shift means no break and a paid one, so nothing is deducted.
            DayShift dayShift = DayShift.getDayShift(dayShift_id);
            if(dayShift!=null)
            {
                break_time = dayShift.getBreak_time();
                break_is_paid = dayShift.getBreak_is_paid();
            }

            ScheduleViewModel scheduleViewModel = new ScheduleViewModel(application);

            this.userScheduleTotalWorkingHours = EntityScheduleEmployeeDetails.dbGetEmployeeScheduleWorkingHours(user.getId(), schedule_id);

            // Both duration and dayShiftTotalWorkingHours start as the raw shift length, and only
            // a positive unpaid break is subtracted. Example: an 8.0-hour shift with a 30-minute
            // unpaid break gives 30 / 60.0 = 0.5 and so 7.5 hours; with a schedule total of 20.0,
            // the plus and minus totals become 27.5 and 12.5.
            Double duration = this.dayShiftTotalWorkingHours = scheduleViewModel.dbGetDayShiftWorkingHoursByDayShiftId(dayShift_id);
            if (break_time > 0 && !break_is_paid) {
                // Dividing by 60.0 keeps the fraction; integer division would turn 45 minutes into
                // 0 hours.
                double breakDuration = (break_time / 60.0);
                this.dayShiftTotalWorkingHours = duration - breakDuration;
            }

            this.userSchedulePlusShiftTotalWorkingHours = this.userScheduleTotalWorkingHours + this.dayShiftTotalWorkingHours;
            this.userScheduleMinusShiftTotalWorkingHours = this.userScheduleTotalWorkingHours - this.dayShiftTotalWorkingHours;

            // The current-shift total is simply the schedule total, with no shift hours added or
            // removed.
            this.userScheduleCurrentShiftTotalWorkingHours = userScheduleTotalWorkingHours;
        }
    }

    /**
     * array_employees must be non-null. Models keep the array's order, and each one runs database
     * lookups in its constructor, so cost grows with the array length.
     */
    public static List<EntryAdapterModel> getParseCreateManualData(Application application, long dayShiftID, long scheduleID, JSONArray array_employees)
    {
        List<EntryAdapterModel> employees = new ArrayList<>();
        for(int i=0;i<array_employees.length();i++)
        {
            JSONObject employeeJson = array_employees.optJSONObject(i);
            employees.add(new EntryAdapterModel(application, dayShiftID, scheduleID, employeeJson));
        }
        return employees;
    }

    // empty slot without an assigned user
    public EntryAdapterModel()
    {
        // An empty slot gets a blank User rather than null, manual_assignment true and -1 for both
        // ids; its hours stay 0.0 because no lookup runs.
        this.selection_status = SELECTION_STATUS.EMPTY;
        this.user = new User();
        this.manual_assignment = true;
        this.is_already_assigned = false;
        this.showInfo = false;
        this.reason_for_request = null;
        this.automatic_offduty = false;
        this.isOffDuty = false;
        this.isAnnualLeave = false;
        this.isTimeOff = false;
        this.hasPendingRequest = false;
        this.scheduleID = -1;
        this.dayShiftID = -1;
        userScheduleTotalWorkingHours = 0.0;
        userMaxWorkingHours = 0.0;
        dayShiftTotalWorkingHours = 0.0;
        userSchedulePlusShiftTotalWorkingHours = 0.0;
        userScheduleMinusShiftTotalWorkingHours = 0.0;
        userScheduleCurrentShiftTotalWorkingHours = 0.0;
        isInitialSelected = false;
    }

    /**
     * Builds an entry from an employee json object, deriving the selection status
     * from its off_duty_request_status.
     */
    public EntryAdapterModel(Application application, long dayShiftID, long scheduleID, JSONObject json)
    {
        // Logs the whole employee JSON at debug level before parsing.
        Log.d("EntryAdapterModel", "getParseCreateManualData: "+ json.toString());
        this.user = new User(json, true);
        JSONObject offdutyRequest = null;
        // A missing key or a JSON null leaves offdutyRequest null, which makes the entry a manual
        // assignment with AVAILABLE status.
        if(!json.isNull("off_duty_request_status")) { offdutyRequest = json.optJSONObject("off_duty_request_status"); }
        this.is_already_assigned = json.optBoolean("is_already_assigned", false);
        // manual assignment is false if offdutyRequest status is not null
        this.manual_assignment = (offdutyRequest == null);
        this.showInfo = false;
        this.isOffDuty = false;
        this.isAnnualLeave = false;
        this.isTimeOff = false;
        this.hasPendingRequest = false;
        isInitialSelected = false;
        this.scheduleID = scheduleID;this.dayShiftID = dayShiftID;
        // AVAILABLE is the fallback, and only the cases below change it. A request with another
        // type or status, such as pending annual leave, leaves the entry AVAILABLE.
        this.selection_status = SELECTION_STATUS.AVAILABLE;
        // now lastly, we have to set the selection status of the user, whether OFF_DUTY/ANNUAL LEAVE
        if(offdutyRequest == null)
        {
            this.selection_status = SELECTION_STATUS.AVAILABLE;
        }
        else
        {
            // Missing val or request_type fields read as 0 through optInt.
            int val = offdutyRequest.optInt("val");
            int request_type = offdutyRequest.optInt("request_type");
            boolean automatic_offduty = offdutyRequest.optBoolean("automatic_offduty");
            String reason_for_request = offdutyRequest.optString("reason_for_request");
            this.automatic_offduty = automatic_offduty;
            this.reason_for_request = reason_for_request;
            PublicEnums.WORK_REQUEST_STATUS work_request_status = PublicEnums.WORK_REQUEST_STATUS.fromId(val);
            PublicEnums.WORK_REQUESTS_TYPES types = PublicEnums.WORK_REQUESTS_TYPES.fromId(request_type);
            // Only approved requests set a leave flag: off-duty types give OFF_DUTY, part-time
            // types give TIME_OFF and annual leave gives ANNUAL_LEAVE. An off-duty request under
            // CONSIDER gives CONSIDER with no flag.
            switch(types)
            {
                case OFFDUTY:
                case AUTOMATIC_OFFDUTY:
                {
                    switch(work_request_status)
                    {
                        case APPROVED:
                        {
                            this.selection_status = SELECTION_STATUS.OFF_DUTY;
                            this.isOffDuty = true;
                            break;
                        }
                        case CONSIDER:
                        {
                            this.selection_status = SELECTION_STATUS.CONSIDER;
                            break;
                        }
                        default: break;
                    }
                    break;
                }
                case PART_TIME:
                case AUTOMATIC_PART_TIME:
                {
                    switch(work_request_status)
                    {
                        case APPROVED:
                        {
                            this.selection_status = SELECTION_STATUS.TIME_OFF;
                            this.isTimeOff = true;
                            break;
                        }
                        default: break;
                    }
                    break;
                }
                case ANNUAL_LEAVE:
                {
                    switch(work_request_status)
                    {
                        case APPROVED:
                        {
                            this.selection_status = SELECTION_STATUS.ANNUAL_LEAVE;
                            this.isAnnualLeave = true;
                            break;
                        }
                        default: break;
                    }
                    break;
                }
                default:break;
            }
        }

        // check for a pending duty request on the shift's working date
        DayShift dayShift = DayShift.getDayShift(dayShiftID);
        // Starting at NONE keeps hasPendingRequest false when the shift or any duty request is
        // missing.
        PublicEnums.WORK_REQUEST_STATUS work_request_status = PublicEnums.WORK_REQUEST_STATUS.NONE;
        if(dayShift!=null && user != null)
        {
            List<DutyRequest> dutyRequests = DutyRequest.getDutyRequestsForEmployeeIdInWorkingDate(user.getId(), dayShift.getWorking_date());
            if(dutyRequests!=null && dutyRequests.size() > 0)
            {
                // Only the first request returned is examined.
                DutyRequest dutyRequest = dutyRequests.get(0);
                if(dutyRequest !=null)
                {
                    this.dutyRequest = dutyRequest;
                    // This status only drives hasPendingRequest; selection_status keeps the value
                    // set from the JSON above.
                    work_request_status = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
                }
            }

        }

        if(work_request_status == PublicEnums.WORK_REQUEST_STATUS.PENDING)
        {
            this.hasPendingRequest= true;
        }

        // Hours are computed last, once user has been built from the JSON.
        this.setCurrentWorkingHoursForUser(application, this.dayShiftID, this.scheduleID, this.user);
    }

    /**
     * Builds a selected entry for an already assigned user.
     */
    public EntryAdapterModel(Application application, long dayShiftID, long scheduleID, User user)
    {
        // user must be non-null, since it is dereferenced at once.
        this.user = user;
        this.user.profileColor = user.getProfileColor();
        // Always SELECTED, with no leave or duty request lookup, so the leave flags and
        // hasPendingRequest stay false.
        this.selection_status = SELECTION_STATUS.SELECTED;
        this.showInfo = false;
        this.reason_for_request = null;
        this.is_already_assigned = false;
        this.automatic_offduty = false;
        this.isOffDuty = false;
        this.isAnnualLeave = false;
        this.isTimeOff = false;
        this.hasPendingRequest = false;
        isInitialSelected = false;
        this.scheduleID = scheduleID;this.dayShiftID = dayShiftID;
        this.setCurrentWorkingHoursForUser(application, dayShiftID, scheduleID, user);
    }

    /**
     * Builds the entries for the given day shift entries, with empty slots sorted last.
     */
    public synchronized static List<EntryAdapterModel> getCreateManualData(Application application, long dayShiftID, long scheduleID, List<DayShiftEntry> manual)
    {
        List<EntryAdapterModel> sortedModelList = new ArrayList<>();

        if(manual != null) {
            for (DayShiftEntry entry : manual) {
                // An entry with a user becomes a SELECTED model; one without a user becomes an
                // empty slot.
                if(entry.getUser()!=null)
                {
                    EntryAdapterModel model = new EntryAdapterModel(application, dayShiftID, scheduleID, entry.getUser());
                    sortedModelList.add(model);
                }
                else
                {
                    EntryAdapterModel model = new EntryAdapterModel();
                    sortedModelList.add(model);
                }
            }
        }
        // The comparator ranks EMPTY as 1 and every other status as 0. Collections.sort is stable,
        // so for example [A, empty, B] becomes [A, B, empty], with entry order kept within each
        // group.
        Collections.sort(sortedModelList, new Comparator<EntryAdapterModel>()
        {
            @Override
            public int compare(EntryAdapterModel o1, EntryAdapterModel o2) {
                return Integer.compare(getAssignedValue(o1.selection_status), getAssignedValue(o2.selection_status));
            }

            int getAssignedValue(SELECTION_STATUS status)
            {
                switch(status)
                {
                    case EMPTY: return 1;
                    case MANUAL:
                    case AVAILABLE: return 0;
                    case SELECTED:
                        return 0;
                    case OFF_DUTY:
                        return 0;
                    case TIME_OFF:
                        return 0;
                    case CONSIDER:
                        return 0;
                    case ANNUAL_LEAVE:
                        return 0;
                    // Every current constant has a case above, so this value only applies to
                    // constants added later.
                    default:
                        return Integer.MAX_VALUE;

                }
            }
        });
        return sortedModelList;
    }


}

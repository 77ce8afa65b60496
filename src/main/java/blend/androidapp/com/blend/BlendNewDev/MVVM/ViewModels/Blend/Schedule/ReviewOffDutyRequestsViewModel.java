/*
 * Lets a manager review employees' off-duty requests and assign off duty, annual leave or
 * availability for one employee on one day. The LiveData queries pass straight to the review
 * repository, and a few fields hold the screen's current schedule, schedule status and week bar.
 * onAssignByManager fills the assign-by-manager fields and loads the employee's shifts for the
 * day. If any shifts would clash, a confirm dialog unassigns them locally first, then a JSON POST
 * goes out whose result reaches the caller's requester. The success or failure handler must run
 * after that and before the next assignment, since it reads those fields and then resets them.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.android.volley.Request;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnAssignByManagerListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnVolleyAPIListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WeekBarReviews;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.network.CocoonNetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every repository call goes through mRepository from BaseScheduleViewModel.
 */
public class ReviewOffDutyRequestsViewModel extends BaseScheduleViewModel {

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private WeekBarReviews mWeekBarReviews;

    public ReviewOffDutyRequestsViewModel(Application application) {
        super(application);
    }

    /**
     * Each query below hands its arguments to the review repository unchanged and returns its
     * LiveData, so results come back as Resource values.
     */
    public LiveData<Resource<BlendResponse>> apiGetOffDutyRequestsForStartEndDates(String startDate, String endDate) {
        return mRepository.getReviewOffDutyRequestsRepository().apiGetOffDutyRequestsForStartEndDates(startDate, endDate);
    }

    public LiveData<Resource<BlendResponse>> apiPostDayLabel(BlendReqDayLabel blendReqDayLabel) {
        return mRepository.getReviewOffDutyRequestsRepository().apiPostDayLabel(blendReqDayLabel);
    }

    public LiveData<Resource<BlendResponse>> dbGetOffDutyRequestsForStartEndDates(String startDate, String endDate) {
        return mRepository.getReviewOffDutyRequestsRepository().dbGetOffDutyRequestsForStartEndDates(startDate, endDate);
    }

    public LiveData<Resource<BlendResponse>> dbGetPendingDutyRequestsCount(String startDate, String endDate) {
        return mRepository.getReviewOffDutyRequestsRepository().dbGetPendingDutyRequestsCount(startDate, endDate);
    }

    /**
     * The Calendar is turned into the SQLite day string by CalendarUtils before the query. Unlike
     * the methods above, this returns the list directly rather than LiveData, so onAssignByManager
     * can use it at once.
     */
    public List<EmployeeDayShiftEntry> dbGetAllWorkingShiftsForUserIdInDay(Calendar calendar, Long userId, String schedule_start_date, String schedule_end_date) {
        return mRepository.getReviewOffDutyRequestsRepository().dbGetAllWorkingShiftsForUserIdInDay(CalendarUtils.getSQLITEDayFromCalendar(calendar), userId, schedule_start_date, schedule_end_date);
    }

    public WeekBarReviews getWeekBarReviews() {
        return mWeekBarReviews;
    }

    public void setWeekBarReviews(WeekBarReviews weekBarReviews) {
        this.mWeekBarReviews = weekBarReviews;
    }

    private boolean isEnableEditShiftRequirements;
    public boolean isEnableEditShiftRequirements() {
        return isEnableEditShiftRequirements;
    }

    public void setEnableEditShiftRequirements(boolean enableEditShiftRequirements) {
        isEnableEditShiftRequirements = enableEditShiftRequirements;
    }

    private Schedule schedule;
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * A null schedule is stored, but scheduleStatus keeps its previous value. A non-null one also
     * copies its status into scheduleStatus.
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
        if (schedule == null)
            return;

        setScheduleStatus(schedule.getStatus());

    }

    private int scheduleStatus;
    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    /**
     * Set only by apiSetAvailability to the id it was given, either a backend id or -1, and set
     * back to -1 on reset.
     */
    private Long duty_request_id = -1L;
    public Long getDuty_request_id() {
        return duty_request_id;
    }

    //region ApiAssignByManager
    // To Assign By Manger,we need EmployeeId,selectedRequestType and Date

    private Long userId = -1L;
    /**
     * The fields from here down are the assign-by-manager state. onAssignByManager fills them and
     * resetAssignByManagerProperties puts back these same defaults.
     */
    private String startDate = "", endDate = "";
    /**
     * The day being assigned. onApiAssignByManagerSuccessAndDutyRequestDBSynced reads its year, so
     * it must still be set when that runs.
     */
    private Calendar calendar;
    private Long requestId = -1L;
    private DutyRequest dutyRequest;
    private User user;
    /**
     * Backend id of the local duty request, or -1 when there is none; this is what
     * apiSetAvailability receives.
     */
    private Long dutyRequestID = -1L;
    private PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.NONE, assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;
    private PublicEnums.WORK_REQUEST_STATUS realStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;
    /**
     * Every assignment in this class sets DAY_WITH_NO_REQUEST, so the switch in onAssignByManager
     * always takes that case.
     */
    private PublicEnums.DayRequestType dayRequestType = PublicEnums.DayRequestType.DAY_WITH_NO_REQUEST;

    private boolean hasRejectedRequest;

    /**
     * The employee's shifts on the assigned day. It decides whether the deallocate dialog appears,
     * supplies the text of its message and gives the entries that deleteAllUserWorkingShifts
     * unassigns.
     */
    private List<EmployeeDayShiftEntry> userWorkingShiftsList = new ArrayList<>();

    DutyRequestEntry.DUTY_REQUEST_TYPE dutyRequestType = DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND;

    public PublicEnums.WORK_REQUESTS_TYPES getAssignByManagerSelection() {
        return assignByManagerSelection;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * A null dutyRequestEntry returns before any field changes, and no request or listener call
     * happens. In every other case the employee, dates, request and user are stored before
     * anything is sent.
     */
    public void onAssignByManager(Context mContext,
                                  long employeeId,
                                  String date,
                                  DutyRequestEntry dutyRequestEntry,
                                  String mSelectedSchedule_start_date,
                                  String mSelectedSchedule_end_date,
                                  PublicEnums.WORK_REQUESTS_TYPES selectedRequestType,
                                  CocoonNetworkResponse requester,
                                  OnVolleyAPIListener onVolleyAPIListener,
                                  OnAssignByManagerListener mOnAssignByManagerListener) {

        if (dutyRequestEntry == null)
            return;

        this.userId = employeeId;
        this.startDate = mSelectedSchedule_start_date;
        this.endDate = mSelectedSchedule_end_date;
        this.requestId = dutyRequestEntry.getId();
        // Looks up the local request by the entry's id; it may be null, which leads to the else
        // branch below.
        this.dutyRequest = DutyRequest.getDutyRequestWithId(requestId);
        this.user = User.getUser(userId);

        dutyRequestType = dutyRequestEntry.getDutyRequestType();
        // Stored for this assignment and cleared by reset.
        hasRejectedRequest = ScheduleUtils.hasRejectedDutyRequestType(mContext, dutyRequestEntry);

        // Without a local request that has a backend id, dutyRequestID is -1 and requestType and
        // realStatus are NONE. The selection keeps its current value until it is replaced below.
        if (this.dutyRequest != null && this.dutyRequest.getBackendId() != null) {
            this.dutyRequestID = this.dutyRequest.getBackendId();
            this.requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(this.dutyRequest.getRequest_type());
            this.realStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(this.dutyRequest.getStatus());
            this.dayRequestType = PublicEnums.DayRequestType.DAY_WITH_NO_REQUEST;

            // Only requests the manager added set a selection here. OFFDUTY and AUTOMATIC_OFFDUTY
            // both become OFFDUTY, ANNUAL_LEAVE stays itself, and every other type becomes NONE.
            if (this.dutyRequest.getAdded_by_manager()) {
                switch (this.requestType) {
                    case NONE:
                        this.assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;
                        break;
                    case OFFDUTY:
                    case AUTOMATIC_OFFDUTY:
                        this.assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY;
                        break;
                    case ANNUAL_LEAVE:
                        this.assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE;
                        break;
                    default:
                        this.assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;
                        break;
                }
                // An IGNORED request clears the selection, whatever its type.
                if (realStatus == PublicEnums.WORK_REQUEST_STATUS.IGNORED) {
                    this.assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;
                }
            }
        } else {
            this.dutyRequestID = -1L;
            this.requestType = PublicEnums.WORK_REQUESTS_TYPES.NONE;
            this.realStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;
        }

        // This calendar is to check if user has created working shifts on that day
        calendar = CalendarUtils.getCalendarForStartDate(date);

        // The four-digit year of the day is formatted as a string and parsed back to an int, then
        // used below to check the remaining vacation days.
        int year = Integer.parseInt(TimeStrUtils.getTimeFormatStr(mContext, calendar.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy));

        // Shifts are loaded before any dialog so that the message and the deallocation use the
        // same list.
        userWorkingShiftsList = dbGetAllWorkingShiftsForUserIdInDay(calendar, this.userId, mSelectedSchedule_start_date, mSelectedSchedule_end_date);
        // The caller's choice replaces whatever selection was derived above. This value is what
        // the annual leave check and the POST use.
        this.assignByManagerSelection = selectedRequestType;

        switch (this.dayRequestType) {
            case DAY_WITH_NO_REQUEST:

                // For annual leave with exactly 0 remaining days, nothing is posted and the
                // listener is asked to update the total days. With 3 remaining the request goes
                // ahead. If the listener is null nothing happens, and the stored state is not
                // reset here.
                if (this.assignByManagerSelection == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE && User.getUserVacationRemainingDays(userId, year) == 0) {
                    if (mOnAssignByManagerListener != null) {
                        mOnAssignByManagerListener.onAnnualLeaveNeedsUpdateTotalDays(userId);
                    }
                } else {
                    // The day is sent in CalUtils' full-day format, and the backend id or -1
                    // travels along.
                    apiCheckIfUserHasWorkingShiftsAndSetAvailability(mContext, this.dutyRequestID, this.userId,
                            CalUtils.getFullDayFormat(calendar),
                            this.assignByManagerSelection,
                            requester, onVolleyAPIListener);
                }
                break;
        }
    }

    /**
     * Puts every assign-by-manager field back to its initial default. A fresh empty list is
     * assigned, so the list the repository returned is not touched.
     */
    public void resetAssignByManagerProperties() {
        duty_request_id = -1L;
        startDate = "";
        endDate = "";
        requestId = -1L;
        this.dutyRequestID = -1L;
        this.dutyRequest = null;
        this.user = null;
        userId = -1L;
        calendar = null;
        hasRejectedRequest = false;
        userWorkingShiftsList = new ArrayList<>();

        dutyRequestType = DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND;
        requestType = PublicEnums.WORK_REQUESTS_TYPES.NONE;
        realStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;
        dayRequestType = PublicEnums.DayRequestType.DAY_WITH_NO_REQUEST;
        assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;
    }



    /**
     * Reads userId and calendar from the last onAssignByManager call, so it must run before reset.
     * The local userId and user shadow the fields.
     */
    public void onApiAssignByManagerSuccessAndDutyRequestDBSynced() {
        if (getAssignByManagerSelection() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
            Long userId = getUserId();
            User user = User.getUser(userId);
            if (user != null) {
                // The taken count is read for the year of the assigned day. One is added for the
                // day just assigned: 4 already stored gives 5 used days.
                long totalTakenAnnualLeaves = EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), calendar.get(Calendar.YEAR));
                totalTakenAnnualLeaves++;
                // The long count is cast to int for the stored used-days value.
                User.updateVacationUsedDays(userId, (int) totalTakenAnnualLeaves);
            }
        }
        // Reset follows the update so the next assignment starts from defaults.
        resetAssignByManagerProperties();
    }

    /**
     * On failure no local counts change; only the assign-by-manager state is cleared.
     */
    public void onApiAssignByManagerFailed() {
        resetAssignByManagerProperties();
    }

    // If the user has working shifts that day, asks to deallocate them before setting the availability
    private void apiCheckIfUserHasWorkingShiftsAndSetAvailability(Context context,
                                                                  Long duty_request_id,
                                                                  Long userId,
                                                                  String mSetAvailabilityWorkingDate,
                                                                  PublicEnums.WORK_REQUESTS_TYPES selectedRequestType,
                                                                  CocoonNetworkResponse requester,
                                                                  OnVolleyAPIListener onVolleyAPIListener) {
        // The dialog appears only for OFFDUTY or ANNUAL_LEAVE when shifts exist. AUTOMATIC_OFFDUTY
        // and the part-time types post at once even when the employee has shifts.
        if (hasUserWorkingShifts() && (selectedRequestType == PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY ||
                selectedRequestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE)) {
            // true selects the "assign" wording and keeps the shift list in the message.
            String messageToDisplay = getDeallocateWorkingShiftsPopupMessage(context, true, PublicEnums.WORK_REQUESTS_TYPES.fromId(selectedRequestType.getId()));
            Blend2BDialog mDeleteWorkingShiftsDialog = new Blend2BDialog(context,
                    context.getString(R.string.popup_title_deallocate_working_shifts), messageToDisplay,
                    context.getString(R.string.assign),
                    context.getString(R.string.cancel_lowercase),
                    false, new Blend2BDialog.Blend2BDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button goes on. Cancel leaves the shifts assigned and
                    // sends nothing, and the stored state stays until a handler or a new
                    // assignment replaces it.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The local shift entries lose their user before the request starts, so
                        // unassigning does not wait for the server's answer.
                        deleteAllUserWorkingShifts();
                        apiSetAvailability(duty_request_id,
                                userId,
                                mSetAvailabilityWorkingDate,
                                selectedRequestType,
                                requester, onVolleyAPIListener);
                    }
                }
            });
            mDeleteWorkingShiftsDialog.setDialogWidth(360);
            mDeleteWorkingShiftsDialog.show();

        } else {
            apiSetAvailability(duty_request_id,
                    userId,
                    mSetAvailabilityWorkingDate,
                    selectedRequestType,
                    requester, onVolleyAPIListener);
        }
    }

    /**
     * Same pattern as the set-availability check, but the dialog appears only when approving a
     * request that clashes with shifts. The message uses the requestType field stored by the last
     * onAssignByManager, or NONE after a reset.
     */
    private void apiCheckIfUserHasWorkingShiftsAndUpdateReviewRequest(Context context,
                                                                      Long duty_request_id,
                                                                      PublicEnums.WORK_REQUEST_STATUS updateStatusSelection,
                                                                      CocoonNetworkResponse requester,
                                                                      OnVolleyAPIListener onVolleyAPIListener) {
        if (hasUserWorkingShifts() && updateStatusSelection == PublicEnums.WORK_REQUEST_STATUS.APPROVED) {
            // false selects the "approve" wording. For annual leave, the helper then drops the
            // shift list and the "on that day" text.
            String messageToDisplay = getDeallocateWorkingShiftsPopupMessage(context, false, requestType);
            Blend2BDialog mDeleteWorkingShiftsDialog = new Blend2BDialog(context,
                    context.getString(R.string.popup_title_deallocate_working_shifts), messageToDisplay,
                    context.getString(R.string.approve),
                    context.getString(R.string.cancel_lowercase),
                    false, new Blend2BDialog.Blend2BDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteAllUserWorkingShifts();
                        apiUpdateReviewRequest(duty_request_id, updateStatusSelection, requester, onVolleyAPIListener);
                    }
                }
            });
            mDeleteWorkingShiftsDialog.setDialogWidth(360);
            mDeleteWorkingShiftsDialog.show();

        } else {
            apiUpdateReviewRequest(duty_request_id, updateStatusSelection, requester, onVolleyAPIListener);
        }
    }

    /**
     * Each entry's user id is set to null by its id, and the entries stay in the table. The list
     * itself is not cleared, so hasUserWorkingShifts stays true until reset or the next
     * assignment.
     */
    private void deleteAllUserWorkingShifts() {
        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0) {
            for (int i = 0; i < userWorkingShiftsList.size(); i++) {
                long id = userWorkingShiftsList.get(i).getDayShiftEntryId();
                DayShiftEntry.setUserIdToNullForDayShiftEntryId(id);
            }
        }
    }


    /**
     * True only for a non-null list with at least one entry.
     */
    private boolean hasUserWorkingShifts() {
        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0) {
            return true;
        }
        return false;

    }

    /**
     * Builds the dialog text from a single format resource. The seven arguments must stay in the
     * order its placeholders expect: name, shift word, "on that day", shift list, assign/approve
     * verb, request label, shift noun.
     */
    private String getDeallocateWorkingShiftsPopupMessage(Context context, boolean isFromAssignByManager, PublicEnums.WORK_REQUESTS_TYPES selectedRequestType) {
        //Deallocate working shifts popup message

        boolean more_than_one_shift = userWorkingShiftsList != null && userWorkingShiftsList.size() > 1;
        String on_that_day = context.getString(R.string.on_that_day);

        String employee_name = AppUtils.getUserDisplayName(User.getUser(userId));
        String assign_approve = "";

        String approve_request_type = "";
        if (isFromAssignByManager) {
            assign_approve = context.getString(R.string.assign);
        } else {
            assign_approve = context.getString(R.string.approve);
        }


        // The resource text is lowercased, using the default locale, so it fits mid-sentence.
        assign_approve = assign_approve.toLowerCase();

        // More than one entry picks the plural words. Exactly one picks "a shift" and "shift". An
        // empty list also gets the singular words, but the dialog only appears when the list is
        // non-empty.
        String shift = more_than_one_shift ? context.getString(R.string.shifts) : context.getString(R.string.a_shift);
        shift = shift.toLowerCase();

        String shift_s = more_than_one_shift ? context.getString(R.string.shifts) : context.getString(R.string.shift);
        shift_s = shift_s.toLowerCase();

        StringBuilder shifts = new StringBuilder();

        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0) {
            for (int i = 0; i < userWorkingShiftsList.size(); i++) {
                EmployeeDayShiftEntry employeeDayShiftEntry = userWorkingShiftsList.get(i);
                String shift_name = Util.getEmptyOrWithValueString(employeeDayShiftEntry.getShift_name());

                String start_end_date = employeeDayShiftEntry.getStart_time() + " - " + employeeDayShiftEntry.getEnd_time();
                start_end_date = Util.getEmptyOrWithValueString(start_end_date);

                String split_start_end_date = "";
                // The split range is added only when both split times are non-empty. It follows a
                // " | " after the main range.
                if (!TextUtils.isEmpty(employeeDayShiftEntry.getStart_time_split()) && !TextUtils.isEmpty(employeeDayShiftEntry.getEnd_time_split())) {
                    split_start_end_date = employeeDayShiftEntry.getStart_time_split() + " - " + employeeDayShiftEntry.getEnd_time_split();
                    split_start_end_date = Util.getEmptyOrWithValueString(split_start_end_date);
                }

                shifts.append(shift_name).append(" ").append(start_end_date);
                if (!TextUtils.isEmpty(split_start_end_date)) {
                    shifts.append(" | ").append(split_start_end_date);
                }

                // Entries are joined with ", " and none follows the last, so two entries give
                // "Early 07:00 - 15:00, Late 15:00 - 23:00".
                if (i != userWorkingShiftsList.size() - 1) {
                    shifts.append(", ");
                }
            }
        }

        String shiftString = shifts.toString();
        // Approving annual leave can cover more than one day, so the wording becomes generic and
        // the per-day shift list and "on that day" are blanked.
        if (!isFromAssignByManager && selectedRequestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
            shift = context.getString(R.string.a_shifts).toLowerCase();
            shift_s = context.getString(R.string.shift_s).toLowerCase();
            shiftString = "";
            on_that_day = "";
        }


        // NONE and any unlisted type leave the request label empty. Both part-time types share one
        // label.
        switch (selectedRequestType) {
            case NONE:
                break;
            case OFFDUTY:
                approve_request_type = context.getString(R.string.day_off_lower);
                break;
            case AUTOMATIC_OFFDUTY:
                approve_request_type = context.getString(R.string.fixed_day_off_lower);
                break;
            case ANNUAL_LEAVE:
                approve_request_type = context.getString(R.string.annual_leave_lower);
                break;
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                approve_request_type = context.getString(R.string.part_day_off_lower);
                break;
            default:
                break;
        }


        // The arguments are filled in by position, so reordering them changes the sentence.
        return String.format(context.getResources().getString(R.string.popup_desc_deallocate_working_shifts),
                employee_name,
                shift,
                on_that_day,
                shiftString,
                assign_approve,
                approve_request_type,
                shift_s);


    }


    /**
     * AUTOMATIC_OFFDUTY goes to the automatic off-duty endpoint, and OFFDUTY, ANNUAL_LEAVE and
     * both part-time types share the off-duty endpoint. NONE and any other type fall back to the
     * set-available endpoint. The request type id in the body tells the shared endpoint which kind
     * it is.
     */
    private String getSetAvailabilityUrl(PublicEnums.WORK_REQUESTS_TYPES selectedRequestType) {
        String url = "https://api.rota.example/api/shifts/manager/duty_requests/set_available/";
        switch (selectedRequestType) {
            case AUTOMATIC_OFFDUTY:
                url = "https://api.rota.example/api/shifts/manager/duty_requests/set_automaticoffduty/";
                break;
            case OFFDUTY:
            case ANNUAL_LEAVE:
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                url = "https://api.rota.example/api/shifts/manager/duty_requests/set_offduty/";
                break;
        }
        return url;

    }

    /**
     * The body carries employee, working_date and the request type id. The duty request id is only
     * stored in the field, not sent.
     */
    private void apiSetAvailability(Long duty_request_id,
                                    Long user_id,
                                    String working_date,
                                    PublicEnums.WORK_REQUESTS_TYPES selectedRequestType,
                                    CocoonNetworkResponse requester,
                                    OnVolleyAPIListener onVolleyAPIListener) {

        this.duty_request_id = duty_request_id;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("employee", user_id);
            jsonObject.put("working_date", working_date);
            jsonObject.put("request_type", selectedRequestType.getId());

            // The body is built first, so if a put throws, loading never starts and nothing is
            // sent. Otherwise the start callback fires before the async call, and the response
            // reaches requester.
            if (onVolleyAPIListener != null) {
                onVolleyAPIListener.onStartAPILoading();
            }

            CocoonJsonRequest.with(getSetAvailabilityUrl(selectedRequestType), requester)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .jsonObject(jsonObject)
                    .callAsync();

        } catch (JSONException e) {

        }
    }

    /**
     * Posts only the new status id to the URL that Url builds from the duty request id. As with
     * apiSetAvailability, the body is built before loading starts, and the result reaches
     * requester.
     */
    private void apiUpdateReviewRequest(Long duty_request_id,
                                        PublicEnums.WORK_REQUEST_STATUS selectedRequestStatus,
                                        CocoonNetworkResponse requester,
                                        OnVolleyAPIListener onVolleyAPIListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", selectedRequestStatus.getId());

            if (onVolleyAPIListener != null) {
                onVolleyAPIListener.onStartAPILoading();
            }

            CocoonJsonRequest.with(Url.getReviewRequestForID(duty_request_id), requester)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .jsonObject(jsonObject)
                    .callAsync();

        } catch (JSONException e) {

        }
    }

    //endregion
}

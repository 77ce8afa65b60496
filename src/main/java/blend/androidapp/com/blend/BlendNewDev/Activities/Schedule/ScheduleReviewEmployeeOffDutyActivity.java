/*
 * Shows one employee's duty request for a single day and lets a manager either answer it or assign
 * the day's availability. onCreate reads the request and user ids from the intent and loads the
 * DutyRequest and User. From them it derives dayRequestType, which picks between the RequestView
 * (approve or decline an employee request, or any annual leave) and the AssignOffDutyView (the
 * manager sets available, day off or annual leave). dayRequestType also drives the toolbar title,
 * the description and the Done button. The user's working shifts for the day are loaded once in
 * onCreate; approving or assigning time off while shifts exist first asks for confirmation, then
 * unassigns those shifts before the inherited API call. When the inherited sync callback fires,
 * the request type and the selected status go back to the caller as the activity result.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.AssignOffDutyView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RequestView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.User;

public class ScheduleReviewEmployeeOffDutyActivity extends BaseReviewEmployeeOffDutyActivity {
    private static final String TAG = "ScheduleReviewEmployeeOffDutyActivity";
    private static final int Activity_Layout = R.layout.activity_schedule_review_employee_off_duty;
    /**
     * Intent extra keys. The request id, user id and selected start and end dates are read in
     * onCreate; the request type and status keys carry the result back in onDutyRequestDBSynced.
     */
    public static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID_KEY";
    public static final String EXTRA_REQUEST_TYPE = "EXTRA_REQUEST_TYPE_KEY";
    public static final String EXTRA_STATUS_TYPE = "EXTRA_STATUS_TYPE_KEY";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
    public static final String EXTRA_SELECTED_START_DATE = "EXTRA_SELECTED_START_DATE_KEY";
    public static final String EXTRA_SELECTED_END_DATE = "EXTRA_SELECTED_END_DATE_KEY";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RequestView requestView;
    private AssignOffDutyView assignOffDutyView;
    private ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;
    /**
     * Local database id of the DutyRequest, taken from the intent; it is -1 when the extra is
     * absent.
     */
    private Long requestId = -1L;
    /**
     * Id of the employee whose day is reviewed; it is -1 when the extra is absent and is reused
     * for the vacation lookup, the shift query and the profile edit screen.
     */
    private Long userId = -1L;
    /**
     * Working shifts of the user on the request's day, filled once in onCreate. It decides whether
     * a confirmation dialog appears and is the set unassigned by deleteAllUserWorkingShifts.
     */
    private List<EmployeeDayShiftEntry> userWorkingShiftsList = new ArrayList<>();

    //variables
    private DutyRequest dutyRequest;
    private User user;
    /**
     * Backend id of the request, passed to both API paths; it stays -1 when the request is missing
     * or has no backend id.
     */
    private Long dutyRequestID = -1L;
    private PublicEnums.WORK_REQUEST_STATUS realStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;
    private PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.NONE;
    /**
     * Chooses which of the two views and toolbar layouts is used; it stays DAY_WITH_NO_REQUEST
     * when no request with a backend id is found.
     */
    private PublicEnums.DayRequestType dayRequestType = PublicEnums.DayRequestType.DAY_WITH_NO_REQUEST;
    /**
     * Current manager choice on the assign view. It is seeded from a manager-added request,
     * overwritten by the assign view's click listener and sent when Done is pressed.
     */
    private PublicEnums.WORK_REQUESTS_TYPES assignByManagerSelection = PublicEnums.WORK_REQUESTS_TYPES.NONE;

    /**
     * Day of the request, set by setCalendarForCurrentDay; it must exist before the shift query,
     * the toolbar title and the Done handler use it.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the review screen fills the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(ScheduleReviewEmployeeOffDutyActivity.this);

        mReviewOffDutyRequestsViewModel = new ViewModelProvider(this).get(ReviewOffDutyRequestsViewModel.class);
        // Missing extras fall back to -1, which finds no request or user in the lookups below.
        requestId = getIntent().getLongExtra(EXTRA_REQUEST_ID, -1L);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1L);

        // startDate and endDate are inherited fields and are only forwarded to the shift query at
        // the end of onCreate.
        startDate = getIntent().getStringExtra(EXTRA_SELECTED_START_DATE);
        endDate = getIntent().getStringExtra(EXTRA_SELECTED_END_DATE);

        //bonding
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        requestView = findViewById(R.id.requestView);
        assignOffDutyView = findViewById(R.id.assignOffDutyView);

        //get necessary data
        dutyRequest = DutyRequest.getDutyRequestWithId(requestId);
        user = User.getUser(userId);
        // Without a backend id nothing is parsed, so the type and status keep NONE and the assign
        // view is shown.
        if (dutyRequest != null && dutyRequest.getBackendId() != null) {
            dutyRequestID = dutyRequest.getBackendId();
            requestType = WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
            realStatus = WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());


            // Example: a PENDING request made by the employee gives DAY_WITH_REQUEST; an APPROVED
            // OFFDUTY added by a manager gives DAY_WITH_NO_REQUEST, so the manager can change the
            // assignment.
            if (realStatus != WORK_REQUEST_STATUS.NONE && !dutyRequest.getAdded_by_manager()) {
                dayRequestType = PublicEnums.DayRequestType.DAY_WITH_REQUEST;
            } else {
                dayRequestType = PublicEnums.DayRequestType.DAY_WITH_NO_REQUEST;
            }

            // Annual leave always uses the request view, even when a manager added it, which
            // overrides the choice made just above.
            if (requestType == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                dayRequestType = PublicEnums.DayRequestType.DAY_WITH_REQUEST;
            }

            //parse the status if its assigned by a manager. Assign-by-manager means a manager has selected the user to be offduty/annual leave on a specified day even though the user hasn't request anything. It is only used for assigning off duty/annual leave
            if (dutyRequest.getAdded_by_manager()) {
                // Manual and automatic day off both map to OFFDUTY, so the assign view only sees
                // three choices. Part-time and any other type map to NONE.
                switch (requestType) {
                    case NONE:
                        assignByManagerSelection = WORK_REQUESTS_TYPES.NONE;
                        break;
                    case OFFDUTY:
                    case AUTOMATIC_OFFDUTY:
                        assignByManagerSelection = WORK_REQUESTS_TYPES.OFFDUTY;
                        break;
                    case ANNUAL_LEAVE:
                        assignByManagerSelection = WORK_REQUESTS_TYPES.ANNUAL_LEAVE;
                        break;
                    default:
                        assignByManagerSelection = WORK_REQUESTS_TYPES.NONE;
                        break;
                }

                //if status is ignored than set back to none
                if (realStatus == PublicEnums.WORK_REQUEST_STATUS.IGNORED)
                    assignByManagerSelection = WORK_REQUESTS_TYPES.NONE;
            }
        }

        // Each case fills its view before making it visible and hides the other view, so only one
        // of the two is ever on screen.
        switch (dayRequestType) {
            case DAY_WITH_REQUEST:
                setRequestView();
                requestView.setVisibility(View.VISIBLE);
                assignOffDutyView.setVisibility(View.GONE);
                break;
            case DAY_WITH_NO_REQUEST:
                setAssignOffDutyView();
                assignOffDutyView.setVisibility(View.VISIBLE);
                requestView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Must run before initToolbar, whose title for a day without a request is formatted from
        // calendar.
        setCalendarForCurrentDay();
        // Runs after the calendar is set because the query is for that day. The later dialogs and
        // the deallocation work only on this snapshot.
        userWorkingShiftsList = mReviewOffDutyRequestsViewModel.dbGetAllWorkingShiftsForUserIdInDay(calendar, userId, startDate, endDate);
        initToolbar();
    }

    private void setCalendarForCurrentDay() {
        // Uses the request's working date, or 0 when there is no request.
        calendar = CalendarUtils.getCalendarForStartDate(dutyRequest != null ? dutyRequest.getWorking_date() : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void initToolbar() {
        // Sets up the toolbar and its click listener, then configures the right-hand Done text by
        // dayRequestType. The title and description are filled last because they depend on the
        // parsed state and the calendar.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle("");
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                ScheduleReviewEmployeeOffDutyActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onToolbarDoneClicked();
            }
        });

        // Done is active only for the assign view; a request is answered through the RequestView
        // buttons instead, so the right-hand text is emptied and made unclickable.
        switch (dayRequestType) {
            case DAY_WITH_REQUEST:
                toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
                toolbarBackTitleTextView.setToolbarRightText("");
                break;
            case DAY_WITH_NO_REQUEST:
                toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true);
                toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
                break;
        }

        setToolbarTitle();
        setToolbarDesc();
    }

    /**
     * For a request, builds the upper-cased day type followed by the request string, e.g. the
     * day-off text plus the request text. For the assign view, the title is the formatted date of
     * calendar. Types not listed, such as NONE, leave the title empty.
     */
    private void setToolbarTitle() {
        String Title = "";
        switch (dayRequestType) {
            case DAY_WITH_REQUEST:
                switch (requestType) {
                    case OFFDUTY:
                        Title = String.valueOf(
                                new StringBuilder()
                                        .append(getString(R.string.day_off_lower).toUpperCase())
                                        .append(" ")
                                        .append(getString(R.string.request_uppercase)));
                        break;
                    case AUTOMATIC_OFFDUTY:
                        Title = String.valueOf(
                                new StringBuilder()
                                        .append(getString(R.string.fixed_day_off_lower).toUpperCase())
                                        .append(" ")
                                        .append(getString(R.string.request_uppercase)));
                        break;
                    case ANNUAL_LEAVE:
                        Title = String.valueOf(
                                new StringBuilder()
                                        .append(getString(R.string.annual_leave_lower).toUpperCase())
                                        .append(" ")
                                        .append(getString(R.string.request_uppercase)));
                        break;
                    case PART_TIME:
                    case AUTOMATIC_PART_TIME:
                        Title = String.valueOf(
                                new StringBuilder()
                                        .append(getString(R.string.part_day_off_lower).toUpperCase())
                                        .append(" ")
                                        .append(getString(R.string.request_uppercase)));
                        break;
                }
                break;
            case DAY_WITH_NO_REQUEST:
                Title = CalUtils.getDateFormat2OfCalendar(this, calendar);
                break;
        }
        toolbarBackTitleTextView.setToolbarTitle(Title);
    }

    /**
     * Shows a request's status with a colour: pending and consider share grey, declined is red and
     * approved is green. The assign view sets no text, so the description ends up invisible even
     * though its colour is set to green.
     */
    private void setToolbarDesc() {
        String Desc = "";
        switch (dayRequestType) {
            case DAY_WITH_REQUEST:
                switch (realStatus) {
                    case PENDING:
                    case CONSIDER:
                        Desc = getString(R.string.pending_lowercase);
                        toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.grey_light2));
                        break;
                    case IGNORED:
                        Desc = getString(R.string.declined);
                        toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.red));
                        break;
                    case APPROVED:
                        Desc = getString(R.string.approved);
                        toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.green_light));
                        break;
                }
                break;
            case DAY_WITH_NO_REQUEST:
                toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.green_light));
                break;
        }

        // INVISIBLE, unlike GONE, keeps the description's space in the toolbar layout when there
        // is no text.
        if (!TextUtils.isEmpty(Desc)) {
            toolbarBackTitleTextView.setToolbarDesc(Desc);
            toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        } else {
            toolbarBackTitleTextView.setToolbarDesc("");
            toolbarBackTitleTextView.setToolbarDescVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the assign view reaches this code, because the Done button is disabled for a request.
     * Any other dayRequestType does nothing.
     */
    private void onToolbarDoneClicked() {
        switch (dayRequestType) {
            case DAY_WITH_NO_REQUEST:
                if (assignByManagerSelection == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                    // The year of the request day is found by formatting the calendar time as a
                    // four-digit year string and parsing it back to an int for the vacation
                    // lookup.
                    int Year = Integer.parseInt(TimeStrUtils.getTimeFormatStr(ScheduleReviewEmployeeOffDutyActivity.this, calendar.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy));
                    int userRemainingVacationDaysForCurrentYear = User.getUserVacationRemainingDays(userId, Year);
                    // Only exactly zero remaining days blocks the assignment, with a toast asking
                    // to update the days; the manager can do that through
                    // onAnnualLeaveUpdateSettingsClicked.
                    if (userRemainingVacationDaysForCurrentYear == 0) {
                        WidgetUtils.showToast(ScheduleReviewEmployeeOffDutyActivity.this, getString(R.string.update_annual_leave_days));
                       return;
                    }
                }
                // The day is sent as the full day format string of calendar, together with the
                // current manager choice.
                apiCheckIfUserHasWorkingShiftsAndSetAvailability(dutyRequestID, userId, CalUtils.getFullDayFormat(calendar), assignByManagerSelection);
                break;
        }
    }

    /**
     * Fills the expanded request view at full height. The button states mirror the status: for
     * example, IGNORED marks decline as the positive answer and approve as the negative one. A
     * status of NONE leaves the buttons as they are.
     */
    private void setRequestView() {
        requestView.setRequestExpanded(true);
        requestView.setUserProfile(user);
        requestView.setRequestCollapseViewProfileNameTv(AppUtils.getUserDisplayName(user));
        requestView.setRequestViewHeight(RequestView.RequestViewHeight.match_parent);
        requestView.setListener(requestViewListener);

        switch (realStatus) {
            case CONSIDER:
            case PENDING:
                requestView.setDeclineButtonState(RequestView.ButtonState.UNANSWERED);
                requestView.setApproveButtonState(RequestView.ButtonState.UNANSWERED);
                break;
            case IGNORED:
                requestView.setDeclineButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
                requestView.setApproveButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);
                break;
            case APPROVED:
                requestView.setApproveButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
                requestView.setDeclineButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);
                break;
        }

        requestView.setDutyRequestData(dutyRequest, user, true);
    }

    /**
     * Seeds the assign view with the parsed manager choice, so an existing manager assignment is
     * shown as the current selection.
     */
    private void setAssignOffDutyView() {
        assignOffDutyView.setProfileView(user);
        assignOffDutyView.setAssignByManagerSelection(assignByManagerSelection);
        assignOffDutyView.setListener(assignOffDutyViewListener);
    }

    /**
     * Both answers go through the shift check, but only approving can bring up the deallocation
     * dialog.
     */
    private RequestView.OnRequestViewListener requestViewListener = new RequestView.OnRequestViewListener() {
        @Override
        public void onRequestViewDeclined() {
            apiCheckIfUserHasWorkingShiftsAndUpdateReviewRequest(dutyRequestID, WORK_REQUEST_STATUS.IGNORED);
        }

        @Override
        public void onRequestViewApproved() {
            apiCheckIfUserHasWorkingShiftsAndUpdateReviewRequest(dutyRequestID, WORK_REQUEST_STATUS.APPROVED);
        }
    };

    /**
     * These clicks only update assignByManagerSelection; nothing is sent until Done is pressed.
     */
    private AssignOffDutyView.OnAssignOffDutyViewListener assignOffDutyViewListener = new AssignOffDutyView.OnAssignOffDutyViewListener() {

        @Override
        public void onAvailableClicked() {
            assignByManagerSelection = WORK_REQUESTS_TYPES.NONE;
        }

        @Override
        public void onDayOffClicked() {
            assignByManagerSelection = WORK_REQUESTS_TYPES.OFFDUTY;
        }

        @Override
        public void onAnnualLeaveClicked() {
            assignByManagerSelection = WORK_REQUESTS_TYPES.ANNUAL_LEAVE;
        }

        // Opens the employee's profile edit screen with a request code; onActivityResult reloads
        // the annual leave description when that screen returns OK.
        @Override
        public void onAnnualLeaveUpdateSettingsClicked() {
            //open the employee's settings page to update the annual leave days
            NavigatorHelper.navigateToProfileEditEmployeeActivity(ScheduleReviewEmployeeOffDutyActivity.this, userId, BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE);
        }
    };

    /**
     * Shifts only conflict when the day becomes a day off or annual leave. Choosing NONE
     * (available), or having no loaded shifts, sends the availability at once. Otherwise a dialog
     * asks first; cancelling does nothing and leaves the choice unsent.
     */
    private void apiCheckIfUserHasWorkingShiftsAndSetAvailability(Long duty_request_id, Long userId, String workingDate, PublicEnums.WORK_REQUESTS_TYPES selectedRequestType) {
        if (hasUserWorkingShifts()) {
            if (selectedRequestType == WORK_REQUESTS_TYPES.OFFDUTY
                    || selectedRequestType == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                // true selects the assign wording in the message, and the manager's selected type
                // supplies the day type text.
                String messageString = getDeallocateWorkingShiftsPopupMessage(true, WORK_REQUESTS_TYPES.fromId(selectedRequestType.getId()));
                String title = getString(R.string.popup_title_deallocate_working_shifts);
                String yesString = getString(R.string.assign);
                String cancelString = getString(R.string.cancel_lowercase);

                showAlertDialogWithNegPosButtons(
                        title, messageString, yesString, cancelString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Only the positive button acts; shifts are unassigned before the
                                // availability is sent.
                                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                    // Yes
                                    deleteAllUserWorkingShifts();
                                    apiSetAvailability(duty_request_id, userId, workingDate, selectedRequestType);
                                }
                            }
                        }
                );
            } else {
                apiSetAvailability(duty_request_id, userId, workingDate, selectedRequestType);
            }
        } else {
            apiSetAvailability(duty_request_id, userId, workingDate, selectedRequestType);
        }
    }

    private void apiCheckIfUserHasWorkingShiftsAndUpdateReviewRequest(Long duty_request_id, WORK_REQUEST_STATUS selectedStatus) {
        // Declining never prompts. Approving while shifts exist asks for confirmation, with the
        // message worded for the request's own type. Only the positive button unassigns the shifts
        // and sends the new status.
        if (hasUserWorkingShifts() && selectedStatus == WORK_REQUEST_STATUS.APPROVED) {
            String message = getDeallocateWorkingShiftsPopupMessage(false, requestType);
            String title = getString(R.string.popup_title_deallocate_working_shifts);
            String yesString = getString(R.string.approve);
            String cancelString = getString(R.string.cancel_lowercase);

            Blend2BDialog alertDialog = new Blend2BDialog(ScheduleReviewEmployeeOffDutyActivity.this, title, message, yesString, cancelString, false, new Blend2BDialog.Blend2BDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int buttonClicked) {
                    if (buttonClicked == DialogInterface.BUTTON_POSITIVE) {
                        // Yes
                        deleteAllUserWorkingShifts();
                        apiUpdateReviewRequest(duty_request_id, selectedStatus);
                    }
                }
            });
            alertDialog.setDialogWidth(360);
            alertDialog.show();
        } else {
            apiUpdateReviewRequest(duty_request_id, selectedStatus);
        }
    }

    /**
     * Unassigns each loaded shift by clearing its user id through its entry id. The list itself is
     * not emptied, so hasUserWorkingShifts still returns true afterwards.
     */
    private void deleteAllUserWorkingShifts() {
        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0) {
            for (int i = 0; i < userWorkingShiftsList.size(); i++) {
                DayShiftEntry.setUserIdToNullForDayShiftEntryId(userWorkingShiftsList.get(i).getDayShiftEntryId());
            }
        }
    }

    /**
     * True when at least one shift was loaded for the day in onCreate.
     */
    private boolean hasUserWorkingShifts() {
        return (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0);
    }

    /**
     * Fills the popup_desc_deallocate_working_shifts format with seven arguments in this order:
     * name, shifts word, on-that-day text, shift list, action verb, day type and shift word.
     * isAssignChange picks the assign verb; otherwise the approve verb is used.
     */
    private String getDeallocateWorkingShiftsPopupMessage(boolean isAssignChange, PublicEnums.WORK_REQUESTS_TYPES requestType) {
        boolean hasMultipleWorkingShifts = false;
        // Two or more shifts switch both shift words to their plural forms.
        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 1) {
            hasMultipleWorkingShifts = true;
        }

        //translations
        String onThatDay = getString(R.string.on_that_day);
        String employeeName = AppUtils.getUserDisplayName(User.getUser(userId));
        String assignText = getString(isAssignChange ? R.string.assign : R.string.approve).toLowerCase();
        String shifts = (hasMultipleWorkingShifts ? getString(R.string.shifts) : getString(R.string.a_shift)).toLowerCase();
        String shift = (hasMultipleWorkingShifts ? getString(R.string.shifts) : getString(R.string.shift)).toLowerCase();

        //EX: [evening 17:00 - 23:00, midday 17:00 - 23:00 | 19:00 - 21:00]
        StringBuilder builder = new StringBuilder();
        String shiftWithTime = "";
        String shiftWithSplitTime = "";
        if (userWorkingShiftsList != null && userWorkingShiftsList.size() > 0) {
            for (int i = 0; i < userWorkingShiftsList.size(); i++) {
                EmployeeDayShiftEntry entry = userWorkingShiftsList.get(i);
                // Each entry is written as its name plus its time range, with the split range
                // after " | " only when both split times are non-empty. For example, two entries
                // give "evening 17:00 - 23:00, midday 12:00 - 14:00 | 19:00 - 21:00".
                String shiftName = Util.getEmptyOrWithValueString(entry.getShift_name());
                shiftWithTime = Util.getEmptyOrWithValueString(entry.getStart_time() + " - " + entry.getEnd_time());
                if (!TextUtils.isEmpty(entry.getStart_time_split()) && !TextUtils.isEmpty(entry.getEnd_time_split())) {
                    shiftWithSplitTime = Util.getEmptyOrWithValueString(entry.getStart_time_split() + " - " + entry.getEnd_time_split());
                } else {
                    shiftWithSplitTime = "";
                }
                builder.append(shiftName)
                        .append(" ")
                        .append(shiftWithTime);
                if (!TextUtils.isEmpty(shiftWithSplitTime)) {
                    builder.append(" | ")
                            .append(shiftWithSplitTime);
                }
                // add a separator unless it's the last item
                if (i != (userWorkingShiftsList.size() - 1)) {
                    builder.append(", ");
                }
            }
        }

        String shiftsWithTimeText = builder.toString();

        // Approving annual leave uses generic wording: the shift list and the on-that-day text are
        // blanked, and the words change to a/shift(s) forms.
        if (!isAssignChange && requestType == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
            shifts = (getString(R.string.a_shifts)).toLowerCase();
            shift = (getString(R.string.shift_s)).toLowerCase();
            shiftsWithTimeText = "";
            onThatDay = "";
        }
        String dayType = "";
        // Types not listed, such as NONE, leave the day type empty in the message.
        switch (requestType) {
            case OFFDUTY:
                dayType = getString(R.string.day_off_lower);
                break;
            case AUTOMATIC_OFFDUTY:
                dayType = getString(R.string.fixed_day_off_lower);
                break;
            case ANNUAL_LEAVE:
                dayType = getString(R.string.annual_leave_lower);
                break;
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                dayType = getString(R.string.part_day_off_lower);
                break;
        }
        String messageString = String.format(getResources().getString(R.string.popup_desc_deallocate_working_shifts), employeeName, shifts, onThatDay, shiftsWithTimeText, assignText, dayType, shift);

        return messageString;
    }

    @Override
    protected void onDutyRequestDBSynced() {
        super.onDutyRequestDBSynced();
        // go back to parent with the request type and status
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REQUEST_TYPE, requestType.getId());
        intent.putExtra(EXTRA_STATUS_TYPE, selectedStatus.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the profile edit screen refreshes the annual leave text, so the
        // updated remaining days appear before Done is pressed again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE:
                    assignOffDutyView.reloadAnnualLeaveDesc();
                    break;
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}

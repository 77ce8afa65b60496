/*
 * Adds a new annual leave for an employee or shows an existing one that can be deleted, judging
 * the mode by the backend ID passed in the Intent. A backend ID of -1 means add mode: the title
 * reads add, the delete button is hidden, and Done validates the dates read from
 * AnnualLeaveDateSelectionView and posts them. An existing ID plus a parsed JSON request mean edit
 * mode: the saved note is shown, Done just closes, and delete runs through ShiftsViewModel and
 * closes with RESULT_OK on success. When a new leave spans the bar's vacation reset day,
 * submitAnnualLeave splits it into two POST requests. postDutyRequestsCount is set before sending
 * and both reply callbacks count replies against it, so the screen closes only after every reply
 * has arrived and the last one was a success.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.AnnualLeaveDateSelectionView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResAnnualLeaveDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.network.CocoonNetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAnnualLeaveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ManageAnnualLeaveActivity";

    private static final int Activity_Layout = R.layout.activity_manage_annual_leave;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private AnnualLeaveDateSelectionView mAnnualLeaveDateSelectionView;
    private Button deleteBtn;
    /**
     * Carries the existing leave request as a JSON string, parsed in onCreate into
     * apiAnnualLeaveDutyRequest.
     */
    public static final String EXTRA_DUTY_REQUEST_DATA = "EXTRA_DUTY_REQUEST_DATA_KEY";
    /**
     * Backend ID of an existing request; when it is missing the default -1 puts the screen into
     * add mode.
     */
    public static final String EXTRA_DUTY_REQUEST_BACKEND_ID = "EXTRA_DUTY_REQUEST_BACKEND_ID_KEY";
    public static final String EXTRA_SELECTED_EMPLOYEE_ID = "EXTRA_SELECTED_EMPLOYEE_ID_KEY";

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /******************** Data Members ************************/
    private long dutyRequestBackendID = -1;
    /**
     * -1 means no employee was passed; addNewAnnualLeave refuses to submit while it holds this
     * value.
     */
    private Long selectedEmployeeID = -1L;
    /**
     * Stays null when no JSON extra was supplied, which keeps Done and delete on their add-mode
     * paths.
     */
    private BlendResAnnualLeaveDutyRequest apiAnnualLeaveDutyRequest = null;
    private ShiftsViewModel mShiftsViewModel;

    /**
     * The callbacks are empty: addNewAnnualLeave reads the dates straight from the view's getters
     * when Done is pressed, not from these events.
     */
    private AnnualLeaveDateSelectionView.OnAnnualLeaveDateSelectionViewListener onAnnualLeaveDateSelectionViewListener =
            new AnnualLeaveDateSelectionView.OnAnnualLeaveDateSelectionViewListener() {

                @Override
                public void onChooseEmployeeClicked() {
                }

                @Override
                public void onStartDateSet(Calendar calendarStart, long startDateMillis) {
                }

                @Override
                public void onEndDateSet(Calendar calendarEnd, long endDateMillis) {
                }
            };


    /******************** Life Cycle Actions ************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mAnnualLeaveDateSelectionView = findViewById(R.id.annualLeaveDateSelectionView);
        deleteBtn = findViewById(R.id.deleteBtn);

        /******************** Initialize data ************************/
        selectedEmployeeID = getIntent().getLongExtra(EXTRA_SELECTED_EMPLOYEE_ID, -1);
        dutyRequestBackendID = getIntent().getLongExtra(EXTRA_DUTY_REQUEST_BACKEND_ID, -1);
        String jsonAnnualLeaveDutyRequest = getIntent().getStringExtra(EXTRA_DUTY_REQUEST_DATA);
        // isEmpty is true for both null and "", so the request is parsed only when real JSON was
        // passed.
        if (!TextUtils.isEmpty(jsonAnnualLeaveDutyRequest)) {
            apiAnnualLeaveDutyRequest = NetworkUtil.getInstance().getJsonToObject(jsonAnnualLeaveDutyRequest,
                    BlendResAnnualLeaveDutyRequest.class);
        }
        mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);
        mAnnualLeaveDateSelectionView.setListener(onAnnualLeaveDateSelectionViewListener);
        mAnnualLeaveDateSelectionView.setWhenTitleRLVisibility(View.VISIBLE);
        // The employee picker row is hidden because the employee ID already arrives through the
        // Intent.
        mAnnualLeaveDateSelectionView.setChooseEmployeeRLVisibility(View.GONE);
        mAnnualLeaveDateSelectionView.setUsedDaysRLVisibility(View.VISIBLE);
        // The backend ID and parsed request are handed to the view before initCalendarDatesAndData
        // runs in setAnnualLeaveDateSelectionViewInitData.
        mAnnualLeaveDateSelectionView.setDutyRequestBackendID(dutyRequestBackendID);
        mAnnualLeaveDateSelectionView.setApiAnnualLeaveDutyRequest(apiAnnualLeaveDutyRequest);
        // The used-days counter starts at 0.
        mAnnualLeaveDateSelectionView.setUsedDaysRightTVText(0);
        mAnnualLeaveDateSelectionView.setAnnualLeaveDateSelectionViewType(AnnualLeaveDateSelectionView.AnnualLeaveDateSelectionViewType.ManageAnnualLeave);
        // Delete is visible in edit mode only; onClick also requires the parsed request before it
        // deletes anything.
        deleteBtn.setVisibility(dutyRequestBackendID == -1 ? View.GONE : View.VISIBLE);
        deleteBtn.setOnClickListener(this);

        /****************************************************************/
        setAnnualLeaveDateSelectionViewInitData();
        initToolbar();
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

    /****************************************************************/

    private void setAnnualLeaveDateSelectionViewInitData() {
        // Edit mode needs both the backend ID and the parsed request; the note row is shown only
        // when a reason text exists, otherwise it is hidden and cleared.
        if (dutyRequestBackendID != -1 && apiAnnualLeaveDutyRequest != null) {
            mAnnualLeaveDateSelectionView.setNotesRLVisibility(TextUtils.isEmpty(apiAnnualLeaveDutyRequest.getReason_for_request()) ?
                    View.GONE : View.VISIBLE);
            mAnnualLeaveDateSelectionView.setTextInputEditTextNote(Util.getEmptyOrWithValueString(apiAnnualLeaveDutyRequest.getReason_for_request()));
        } else {
            mAnnualLeaveDateSelectionView.setNotesRLVisibility(View.GONE);
            mAnnualLeaveDateSelectionView.setTextInputEditTextNote("");
        }
        mAnnualLeaveDateSelectionView.initCalendarDatesAndData();
    }


    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // Title is the upper-cased edit or add word followed by the leave label, for example "ADD
        // " plus annual_leave_tab2.
        if (dutyRequestBackendID != -1) {
            toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit).toUpperCase() + " " +
                    getString(R.string.annual_leave_tab2));
        } else {
            toolbarBackTitleTextView.setToolbarTitle(getString(R.string.add).toUpperCase() + " " +
                    getString(R.string.annual_leave_tab2));
        }
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                ManageAnnualLeaveActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onDoneClick();
            }
        });
    }

    /****************************************************************/

    private void onDoneClick() {
        // In edit mode Done closes without sending anything and without setting a result; only add
        // mode submits.
        if (dutyRequestBackendID != -1 && apiAnnualLeaveDutyRequest != null) {
            onBackPressed();
        } else {
            addNewAnnualLeave();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == deleteBtn.getId()) {
            // Uses the same edit-mode test as Done, so a request is deleted only when both its ID
            // and its data were passed.
            if (dutyRequestBackendID != -1 && apiAnnualLeaveDutyRequest != null) {
                apiDeleteOffDutyRequest(dutyRequestBackendID);
            }
        }
    }

    /****************************************************************/

    private void addNewAnnualLeave() {
        Long selectedEmployeeID = this.selectedEmployeeID;
        Calendar calendarStart = mAnnualLeaveDateSelectionView.getCalendarStart();
        long startDateMillis = mAnnualLeaveDateSelectionView.getStartDateMillis();
        Calendar calendarEnd = mAnnualLeaveDateSelectionView.getCalendarEnd();
        long endDateMillis = mAnnualLeaveDateSelectionView.getEndDateMillis();

        // Submits only when the employee and both dates are set; otherwise the first missing item
        // is reported, in the order employee, start, end. If both calendars exist but either
        // millis value is 0, no branch matches and nothing happens.
        if (selectedEmployeeID != -1 && calendarStart != null && calendarEnd != null &&
                startDateMillis != 0 && endDateMillis != 0) {
            // The return date is built from endDateMillis: a leave ending on the 12th is sent with
            // a return date of the 13th as yyyy-MM-dd.
            Calendar calendarEndAddedOne = Calendar.getInstance();
            calendarEndAddedOne.setTimeInMillis(endDateMillis);
            calendarEndAddedOne.add(Calendar.DATE, 1); // the return date is the day after the last leave day
            String startDate = CalUtils.getDateFormat_yyyy_MM_dd(calendarStart);
            String endDate = CalUtils.getDateFormat_yyyy_MM_dd(calendarEndAddedOne);

            // -1L is passed as the off-duty ID, and this activity receives the network replies.
            submitAnnualLeave(-1L, selectedEmployeeID, startDate, endDate,
                    PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE, this);
        } else if (selectedEmployeeID == -1) {
            WidgetUtils.showToast(this, getString(R.string.choose_employee_error));
        } else if (calendarStart == null) {
            WidgetUtils.showToast(this, getString(R.string.choose_start_date_error));
        } else if (calendarEnd == null) {
            WidgetUtils.showToast(this, getString(R.string.choose_end_date_error));
        }
    }

    /****************************************************************/

    private void submitAnnualLeave(Long offDutyID, Long userID, String startDate, String endDate,
                                   PublicEnums.WORK_REQUESTS_TYPES workRequestsType, CocoonNetworkResponse networkResponse) {
        Bar activatedBar = MyProfile.getMyBar();
        boolean shouldSubmitTwoRequests = false;
        Calendar calendarSubmitOneRequestStart = Calendar.getInstance();
        Calendar calendarSubmitOneRequestEnd = Calendar.getInstance();
        Calendar calendarSubmitSecondRequestStart = Calendar.getInstance();
        Calendar calendarSubmitSecondRequestEnd = Calendar.getInstance();
        Calendar calendarStart = CalendarUtils.getCalendarForStartDate(startDate);
        Calendar calendarEnd = CalendarUtils.getCalendarForStartDate(endDate);
        // The bar's vacation reset day has its year replaced with the current one; the split check
        // below compares only the day of month and the month. With no bar this stays at now and is
        // never used, because the split requires a bar.
        Calendar calendarBarResetDay = Calendar.getInstance();
        if (activatedBar != null) {
            calendarBarResetDay.setTimeInMillis(activatedBar.getVacation_reset_day());
            calendarBarResetDay.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        }
        // The span in whole days runs from start to return date: the 10th to a return on the 13th
        // gives 3.
        long diff = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        // A return date before the start clamps to 0, which takes the single-request path.
        diffDays = diffDays < 0 ? 0 : diffDays;
        // split the leave into two requests when it crosses the bar's vacation reset day
        if (diffDays > 1 && activatedBar != null) {
            // Needs a span of at least 2 days, since the loop runs for i from 1 to diffDays - 1
            // and a shorter leave has no day to check.
            Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
            // The loop visits each leave day after the start date but not the return date. For the
            // 10th to the 13th it checks the 11th and 12th.
            calendar.add(Calendar.DATE, 1);
            for (int i = 1; i < diffDays; i++) {
                // The first day whose day and month equal the reset day splits the leave, and the
                // loop stops there.
                if (calendar.get(Calendar.DATE) == calendarBarResetDay.get(Calendar.DATE) &&
                        calendar.get(Calendar.MONTH) == calendarBarResetDay.get(Calendar.MONTH)) {
                    // The first request runs from the start up to the reset day, used as its
                    // return date; the second runs from the reset day to the original return date.
                    // Leave on the 10th to 13th with a reset on the 12th gives 10th–12th and
                    // 12th–13th.
                    calendarSubmitOneRequestStart = CalendarUtils.getCalendarForStartDate(startDate);
                    calendarSubmitOneRequestEnd = CalendarUtils.getCalendarForStartDate(calendar.getTimeInMillis());
                    calendarSubmitSecondRequestStart = CalendarUtils.getCalendarForStartDate(calendar.getTimeInMillis());
                    calendarSubmitSecondRequestEnd = CalendarUtils.getCalendarForStartDate(endDate);
                    shouldSubmitTwoRequests = true;
                    break;
                }
                calendar.add(Calendar.DATE, 1);
            }
        } else {
            // Covers a short leave or a missing bar; a long leave with no reset day inside falls
            // through to the single request too, because shouldSubmitTwoRequests stays false.
            calendarSubmitOneRequestStart = CalendarUtils.getCalendarForStartDate(startDate);
            calendarSubmitOneRequestEnd = CalendarUtils.getCalendarForStartDate(endDate);
        }

        if (shouldSubmitTwoRequests) {
            // Each split boundary is formatted as yyyy_MM_dd to match the strings sent in the
            // single-request case.
            String startTimeStrSubmitOneRequest = TimeStrUtils.getTimeFormatStr(this,
                    calendarSubmitOneRequestStart.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            String returnTimeStrSubmitOneRequest = TimeStrUtils.getTimeFormatStr(this,
                    calendarSubmitOneRequestEnd.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            String startTimeStrSubmitSecondRequest = TimeStrUtils.getTimeFormatStr(this,
                    calendarSubmitSecondRequestStart.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            String returnTimeStrSubmitSecondRequest = TimeStrUtils.getTimeFormatStr(this,
                    calendarSubmitSecondRequestEnd.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            // Set before either request goes out, so both replies are counted against 2.
            postDutyRequestsCount = 2;

            apiSetAvailability(offDutyID, userID, startTimeStrSubmitOneRequest,
                    returnTimeStrSubmitOneRequest, workRequestsType, networkResponse);
            apiSetAvailability(offDutyID, userID, startTimeStrSubmitSecondRequest,
                    returnTimeStrSubmitSecondRequest, workRequestsType, networkResponse);
        } else {
            postDutyRequestsCount = 1;
            // The single request reuses the original start and return strings unchanged.
            apiSetAvailability(offDutyID, userID, startDate, endDate, workRequestsType, networkResponse);
        }
    }

    private void apiSetAvailability(Long offDutyID, Long userID, String startDate, String endDate,
                                    PublicEnums.WORK_REQUESTS_TYPES workRequestsType, CocoonNetworkResponse networkResponse) {
        // Request body: employee ID, first leave day as working_date, return date, and the numeric
        // request type.
        JSONObject json = new JSONObject();
        try {
            json.put("employee", userID);
            json.put("working_date", startDate);
            json.put("return_date", endDate);
            json.put("request_type", workRequestsType.getId());
            // Shown once per request, so with a split it is shown twice; the reply callbacks hide
            // it.
            showBlendDialog();

            // POSTs asynchronously with the bar headers; the reply reaches networkResponse, which
            // is this activity.
            CocoonJsonRequest.with("https://api.shifts-service.example/api/shifts/manager/duty_requests/set_offduty/", networkResponse)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .jsonObject(json)
                    .callAsync();
        } catch (JSONException e) {
            // No request is sent when the body cannot be built, so the progress dialog is hidden
            // here.
            hideBlendDialog();
        }
    }

    /****************************************************************/

    private int postDutyRequestsCount = 1;
    /**
     * Counts replies to the current submission; both counters go back to 1 and 0 after the last
     * reply so a later submission starts clean.
     */
    private int dutyRequestResponses = 0;

    @Override
    public <T> void onResponse(T response, String tag) {
        // With two requests, the first success brings the count to 1 and waits; the second brings
        // it to 2, equal to postDutyRequestsCount, so the counters reset and the screen closes
        // with RESULT_OK.
        dutyRequestResponses += 1;
        if (dutyRequestResponses == postDutyRequestsCount) {
            //reset values
            postDutyRequestsCount = 1;
            dutyRequestResponses = 0;

            //finish activity
            hideBlendDialog();
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors count as replies too: if one of two requests fails first, the later success still
        // reaches 2 and closes the screen, while a failure that arrives last resets the counters
        // and leaves the screen open.
        dutyRequestResponses += 1;
        if (dutyRequestResponses == postDutyRequestsCount) {
            //reset values
            postDutyRequestsCount = 1;
            dutyRequestResponses = 0;
        }
        // The dialog is hidden on any error, even while the other request of a split is still
        // pending.
        hideBlendDialog();
        // getErrorMessage turns the Volley error into text; a null or empty message shows no
        // toast.
        String errorMessage = getErrorMessage(error);
        if (errorMessage != null && !errorMessage.isEmpty() && (errorMessage.equals(getString(R.string.duty_request_was_not_found)) ||
                errorMessage.equals(getString(R.string.This_request_was_added_by_the_manager)))) {
            if (!TextUtils.isEmpty(errorMessage)) {
                app.blend.corelib.Common.WidgetUtils.showToast(ManageAnnualLeaveActivity.this, errorMessage);
            }
        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                app.blend.corelib.Common.WidgetUtils.showToast(ManageAnnualLeaveActivity.this, errorMessage);
            }
        }
    }

    /****************************************************************/

    /**
     * call ApiDeleteOFFDuty
     */
    public void apiDeleteOffDutyRequest(Long filterID) {
        // Observes the delete LiveData: NETWORK LOADING shows the dialog, SUCCESS closes with
        // RESULT_OK and ERROR shows an alert holding the server message; DATABASE emissions are
        // ignored.
        mShiftsViewModel.apiDeleteOffDutyRequest(filterID).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null) {
                                        resource.data.getResults();
                                    }
                                    // The result is set before onBackPressed so the caller
                                    // receives RESULT_OK after a delete.
                                    setResult(Activity.RESULT_OK);
                                    onBackPressed();
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showAlertDialog("Error", resource.message, null);
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }


}

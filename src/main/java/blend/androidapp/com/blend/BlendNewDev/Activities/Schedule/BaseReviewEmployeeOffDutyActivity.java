/*
 * Base screen for managers reviewing an employee's off-duty or availability requests. It posts one
 * of two kinds of request and, on success, re-syncs the local DutyRequest table before calling a
 * hook for subclasses. apiSetAvailability and apiUpdateReviewRequest each show a dialog and post
 * JSON; onResponse or onError then receives the result. The response is routed by URL, and the
 * week to sync is worked out from the response unless a subclass has already set startDate and
 * endDate. Subclasses override onDutyRequestDBSynced to refresh once parsing is done.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.os.Bundle;
import android.text.TextUtils;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReviewEmployeeOffDutyActivity extends BaseActivity {
    private static final String TAG = BaseReviewEmployeeOffDutyActivity.class.getSimpleName();

    /**
     * Backend id of the duty request whose availability is being set; -1 means none, so responses
     * from the review path alone never delete a local row.
     */
    private Long duty_request_id = -1L;
    /**
     * Remembers the status last sent by apiUpdateReviewRequest, so subclasses can read it after
     * the response arrives.
     */
    protected PublicEnums.WORK_REQUEST_STATUS selectedStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;
    /**
     * When both dates stay empty, handleReviewResponse works out the sync range from the
     * response's working date instead.
     */
    protected String startDate = "";
    protected String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Stores dutyRequestID before the call so that onResponse can later delete the matching local
     * row once the server accepts the change.
     */
    protected void apiSetAvailability(Long dutyRequestID, Long user_id, String workingDate, PublicEnums.WORK_REQUESTS_TYPES request_type) {
        this.duty_request_id = dutyRequestID;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("employee", user_id);
            jsonObject.put("working_date", workingDate);
            jsonObject.put("request_type", request_type.getId());

            showBlendDialog();
            // The endpoint depends on request_type; see getSetAvailabilityUrl.
            CocoonJsonRequest.with(getSetAvailabilityUrl(request_type), this)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .jsonObject(jsonObject)
                    .callAsync();
        } catch (JSONException e) {

        }
    }

    protected void apiUpdateReviewRequest(Long reviewRequestID, PublicEnums.WORK_REQUEST_STATUS status) {
        this.selectedStatus = status;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status.getId());

            showBlendDialog();
            CocoonJsonRequest.with(Url.getReviewRequestForID(reviewRequestID), this)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .jsonObject(jsonObject)
                    .callAsync();
        } catch (JSONException e) {

        }
    }

    @Override
    public void onError(VolleyError error) {
        hideProgressDialog();

        // A message equal to either of the two known strings means the request can no longer be
        // acted on here, so the screen closes rather than showing a toast.
        String errorMsg = getErrorMessage(error);

        if (errorMsg != null && !errorMsg.isEmpty()
                && (errorMsg.equals(getString(R.string.duty_request_was_not_found))
                || errorMsg.equals(getString(R.string.This_request_was_added_by_the_manager)))) {
            super.onBackPressed();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                WidgetUtils.showToast(this, errorMsg);
            }
        }
    }

    @Override
    public <T> void onResponse(T response, String url) {
        // Review-request calls only resync; all other responses (the set-availability endpoints)
        // first drop the local copy of the affected duty request.
        if (url.contains("/review_request/")) {
            handleReviewResponse((JSONObject) response);
        } else {
            if (duty_request_id != null && duty_request_id.longValue() != -1) {
                DutyRequest.deleteDutyRequestsWithBackendID(this.duty_request_id);
            }
            handleReviewResponse((JSONObject) response);
        }

    }

    private void handleReviewResponse(JSONObject response) {
        hideBlendDialog();

        String workingDate = response.optString("working_date", "");
        // Both dates must be empty to take this path; if only one is set, the pair is passed on as
        // it is. The working date is turned into a timestamp and expanded to its surrounding week
        // range, in yyyy-MM-dd form.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            Calendar calendar = CalendarUtils.getCalendarForStartDate(workingDate);
            long timestamp = calendar.getTimeInMillis();

            WeekDates weekDates = CalendarUtils.getStartEndDatesForWorkingDateInMillis(timestamp);

            syncDutyRequest(weekDates.getStartDate_yyyy_MM_dd(), weekDates.getEndDate_yyyy_MM_dd(), response);
        } else {
            syncDutyRequest(startDate, endDate, response);
        }
    }

    /**
     * Parses the JSON into DutyRequest records on an async task, passing the date range as the
     * parser's extra arguments, then calls the subclass hook once parsing has finished.
     */
    private void syncDutyRequest(String startDate, String endDate, JSONObject jsonObject) {
        addAsyncTask(new CocoonAsyncParser<>(
                DutyRequest.class,
                jsonObject,
                new CocoonAsyncParser.ResultListener<DutyRequest>() {
                    @Override
                    public void onParse(List<DutyRequest> dutyRequests) {
                        onDutyRequestDBSynced();
                    }
                },
                new String[]{startDate, endDate}));
    }

    /**
     * Empty hook that subclasses override; it runs after the local duty requests have been
     * re-synced.
     */
    protected void onDutyRequestDBSynced() {

    }

    /**
     * Uses the set-available endpoint by default. Annual leave, off-duty and both part-time types
     * map to the set-offduty endpoint, and automatic off-duty has its own endpoint. Any other type
     * keeps the default.
     */
    private String getSetAvailabilityUrl(PublicEnums.WORK_REQUESTS_TYPES requestsTypes) {
        String baseUrl = "https://api.rota.example/api/shifts/manager/duty_requests/set_available/";

        switch (requestsTypes) {
            case ANNUAL_LEAVE:
            case OFFDUTY:
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                baseUrl = "https://api.rota.example/api/shifts/manager/duty_requests/set_offduty/";
                break;

            case AUTOMATIC_OFFDUTY:
                baseUrl = "https://api.rota.example/api/shifts/manager/duty_requests/set_automaticoffduty/";
                break;
        }

        return baseUrl;
    }
}

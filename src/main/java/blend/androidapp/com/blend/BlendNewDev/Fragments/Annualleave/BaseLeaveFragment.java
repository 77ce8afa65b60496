/*
 * Base fragment for leave and off-duty request screens: it keeps one request's dates, times,
 * reason, status and type, sets up its submit and cancel buttons from that status, and posts,
 * deletes or fetches through two view models. onCreate gets the view models, onViewCreated binds
 * the buttons, and initData has to run after both, once the setters have filled in the fields. A
 * post is observed as LiveData, and on success its results go to an async parser whose callback
 * calls onSubmitted. onSubmitted notifies OnAnnualLeaveFragmentListener only once the response
 * count reaches the expected count. Deletion goes through a confirmation dialog, and subclasses
 * can override the hook that runs after totals are fetched.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONObject;

/**
 * Subclasses fill the request fields through the setters, then call initData to turn the stored
 * status and type ids into button labels and states.
 */
public class BaseLeaveFragment extends BaseFragment {

    public final String TAG = BaseLeaveFragment.class.getSimpleName();
    protected Button submitBtn, cancelBtn;

    /**
     * Empty strings and -1 mark values that have not been set; nothing here checks them before
     * use.
     */
    public String scheduleStartDate = "";
    public String scheduleEndDate = "";
    /**
     * Stays -1 until a caller sets it; onDeleteClicked sends whatever value is stored to the
     * delete call.
     */
    public long workRequestBackendID = -1;
    public long workingDate = -1, startDate = -1;
    public long returnDate = -1, fromTime = -1, untilTime = -1;
    public String workingDateStr = "", reasonForRequest = "";
    public int workRequestStatus = -1, workRequestType = -1;

    /**
     * These defaults stay in force until initData replaces them, and they remain if the context is
     * null or the status is outside the listed cases.
     */
    public PublicEnums.WORK_REQUEST_STATUS status = PublicEnums.WORK_REQUEST_STATUS.NONE;
    public PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY;
    public PublicEnums.POSITIVE_BUTTON_STATES positiveButtonState = PublicEnums.POSITIVE_BUTTON_STATES.DONE;
    public PublicEnums.NEGATIVE_BUTTON_STATES negativeButtonState = PublicEnums.NEGATIVE_BUTTON_STATES.CANCEL;

    // onSubmitted() notifies the listener only once every posted duty request has responded
    public int postDutyRequestsCount = 1, dutyRequestResponses = 0;


    public ShiftsViewModel mShiftsViewModel;
    public AnnualLeaveViewModel mAnnualLeaveViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the fragment keeps both view models for as long as this fragment instance
        // exists, across configuration changes.
        mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);
    }

    /**
     * May be null; each notification below checks for null before calling it.
     */
    public OnAnnualLeaveFragmentListener annualLeaveFragmentListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclass layout must contain both ids, otherwise these stay null and initData or
        // setDeleteButtonBottomMargin throws.
        submitBtn = view.findViewById(R.id.submitBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    public long getWorkRequestBackendID() {
        return workRequestBackendID;
    }

    public void setWorkRequestBackendID(long workRequestBackendID) {
        this.workRequestBackendID = workRequestBackendID;
    }

    public void setWorkingDateLong(long workingDate) {
        this.workingDate = workingDate;
    }

    public long getWorkingDate() {
        return workingDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setWorkingDateString(String s) {
        this.workingDateStr = s;
    }

    public String getWorkingDateStr() {
        return workingDateStr;
    }

    public String getReasonForRequest() {
        return reasonForRequest;
    }

    public void setReasonForRequest(String reasonForRequest) {
        this.reasonForRequest = reasonForRequest;
    }

    public int getWorkRequestStatus() {
        return workRequestStatus;
    }

    public void setWorkRequestStatus(int workRequestStatus) {
        this.workRequestStatus = workRequestStatus;
    }

    public int getWorkRequestType() {
        return workRequestType;
    }

    public void setWorkRequestType(int workRequestType) {
        this.workRequestType = workRequestType;
    }

    public long getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(long returnDate) {
        this.returnDate = returnDate;
    }

    public long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public long getUntilTime() {
        return untilTime;
    }

    public void setUntilTime(long untilTime) {
        this.untilTime = untilTime;
    }

    protected void initData() {
        // Both enums are updated even when there is no context, but the button setup below is
        // skipped in that case.
        status = PublicEnums.WORK_REQUEST_STATUS.fromId(getWorkRequestStatus());
        requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(getWorkRequestType());

        if (getContext() != null) {
            switch (status) {
                // A new request: both buttons are shown, positive submits and negative cancels.
                case NONE:
                    submitBtn.setText(getContext().getString(R.string.submit_lc));
                    cancelBtn.setText(getContext().getString(R.string.cancel_lowercase));
                    submitBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    positiveButtonState = PublicEnums.POSITIVE_BUTTON_STATES.SUBMIT;
                    negativeButtonState = PublicEnums.NEGATIVE_BUTTON_STATES.CANCEL;
                    break;
                // An existing pending request can still be edited, so positive becomes update and
                // negative becomes delete.
                case PENDING:
                    submitBtn.setText(getContext().getString(R.string.update));
                    cancelBtn.setText(getContext().getString(R.string.delete));
                    submitBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    positiveButtonState = PublicEnums.POSITIVE_BUTTON_STATES.UPDATE;
                    negativeButtonState = PublicEnums.NEGATIVE_BUTTON_STATES.DELETE;
                    break;
                // Once considered or approved, submit is hidden and only delete stays visible,
                // with extra bottom margin to make up for the missing button.
                case CONSIDER:
                case APPROVED:
                    submitBtn.setText(getContext().getString(R.string.done));
                    cancelBtn.setText(getContext().getString(R.string.delete));
                    submitBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    positiveButtonState = PublicEnums.POSITIVE_BUTTON_STATES.DONE;
                    negativeButtonState = PublicEnums.NEGATIVE_BUTTON_STATES.DELETE;
                    setDeleteButtonBottomMargin();
                    break;
                // Same layout as the considered and approved case, kept as a separate branch for
                // canceled and ignored requests.
                case CANCELED:
                case IGNORED:
                    submitBtn.setText(getContext().getString(R.string.done));
                    cancelBtn.setText(getContext().getString(R.string.delete));
                    submitBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    positiveButtonState = PublicEnums.POSITIVE_BUTTON_STATES.DONE;
                    negativeButtonState = PublicEnums.NEGATIVE_BUTTON_STATES.DELETE;
                    setDeleteButtonBottomMargin();
                    break;
            }
        }
    }

    /**
     * Adds 20 dp to the cancel button's current bottom margin instead of setting it, so each call
     * stacks another 20 dp.
     */
    public void setDeleteButtonBottomMargin() {
        if (getContext() != null) {
            final int value = 20; //this value is the margin bottom
            // Converts dp to pixels for the screen density, so at density 2.0 the result is 40 px;
            // the cast drops any fraction, so density 1.5 gives 30 and 1.33 gives 26.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
            // The cast needs the cancel button's parent to be a RelativeLayout, otherwise a
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams deleteButtonParams = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();
            deleteButtonParams.setMargins(deleteButtonParams.leftMargin, deleteButtonParams.topMargin, deleteButtonParams.rightMargin, deleteButtonParams.bottomMargin + px);
            cancelBtn.setLayoutParams(deleteButtonParams);
        }
    }

    public void setAnnualLeaveFragmentListener(OnAnnualLeaveFragmentListener annualLeaveFragmentListener) {
        this.annualLeaveFragmentListener = annualLeaveFragmentListener;
    }

    protected void onCancelClicked() {
        if (annualLeaveFragmentListener != null) annualLeaveFragmentListener.onCancelled();
    }

    /**
     * Called once per parsed response. For example, with postDutyRequestsCount 3, the first two
     * calls return early and the third notifies the listener.
     */
    protected void onSubmitted() {
        if (dutyRequestResponses != postDutyRequestsCount) {
            return;
        }
        // Resets the counters so the next submission starts again from one expected response.
        postDutyRequestsCount = 1;
        dutyRequestResponses = 0;
        if (annualLeaveFragmentListener != null)
            annualLeaveFragmentListener.onSubmitted();
    }

    private void onDeleted() {
        if (annualLeaveFragmentListener != null)
            annualLeaveFragmentListener.onDeleted();
    }

    protected void onDeleteClicked() {
        // Only the delete button of the dialog has an action; it sends the stored backend id to
        // the delete call.
        showAlertDialogWithTwoButtons("", getString(R.string.delete_off_duty_confirmation), getString(R.string.delete_), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apiDeleteOffDutyRequest(getWorkRequestBackendID());
            }
        });
    }

    /**
     * Callbacks to the host for the three ways a request screen can end.
     */
    public interface OnAnnualLeaveFragmentListener {
        void onSubmitted();

        void onDeleted();

        void onCancelled();
    }

    /**
     * Each call starts a new observation tied to the fragment's own lifecycle rather than the
     * view's, and only updates whose data source is NETWORK are acted on.
     */
    public void apiPostOffDutyRequest(BlendReqOffDuty object) {

        LiveData<Resource<BlendResponse>> liveData = mShiftsViewModel.apiPostOffDutyRequest(object);
        liveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    // The loading dialog is shown for LOADING and hidden again on
                                    // both SUCCESS and ERROR.
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Only successful responses with results are counted, so
                                        // an error or empty result leaves the count short and
                                        // onSubmitted never notifies for that batch.
                                        dutyRequestResponses++;
                                        // Assumes getResults returns a JSONObject for this
                                        // endpoint; any other type throws a ClassCastException
                                        // here.
                                        handleRequestOffDuty((JSONObject) resource.data.getResults());
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showAlertDialog("Error", resource.message, null);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Passes the response and the schedule date range to a CocoonAsyncParser for DutyRequest, and
     * its callback finishes the submission.
     */
    private void handleRequestOffDuty(JSONObject jsonObject) {
        Class clazz = DutyRequest.class;
        // The dates are read now, on the calling thread, so later setter calls do not change what
        // this parser receives.
        String scheduleStartDate = getScheduleStartDate();
        String scheduleEndDate = getScheduleEndDate();

        CocoonAsyncParser asyncParser = new CocoonAsyncParser(clazz, jsonObject, new CocoonAsyncParser.ResultListener<DutyRequest>() {
            @Override
            public void onParse(List<DutyRequest> results) {
                //increment the stored duty requests count.
                if (getContext() != null) {
                    // The stored duty request count is raised only while the fragment still has a
                    // context, but onSubmitted below runs either way.
                    SharedPrefs.getInstance((Application) getContext().getApplicationContext()).sPrefsIncrementDutyRequestsCount();
                }
                onSubmitted();
            }
        }, scheduleStartDate, scheduleEndDate);
        // The callback only fires once the parser runs, so onSubmitted depends on addAsyncTask
        // starting it.
        addAsyncTask(asyncParser);

        Log.d("testResponse", " handleRequestOffDuty: " + jsonObject);
    }

    /**
     * Same observation pattern as the post; the listener's onDeleted fires on any network SUCCESS,
     * whatever the response data holds.
     */
    public void apiDeleteOffDutyRequest(Long id) {
        LiveData<Resource<BlendResponse>> liveData = mShiftsViewModel.apiDeleteOffDutyRequest(id);
        liveData.observe(this, new Observer<Resource<BlendResponse>>() {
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
                                    onDeleted();
                                    if (resource.data != null) {
                                        // The return value is not used, so the response body has
                                        // no effect on the delete flow.
                                        resource.data.getResults();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showAlertDialog("Error", resource.message, null);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    public void apiGetAllTotalAnnualLeaves() {
        // getViewLifecycleOwner throws when there is no view, so the call is skipped entirely
        // before onViewCreated or after the view is destroyed.
        if (getView() == null) {
            return;
        }
        LiveData<Resource<BlendResponse>> liveData = mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves();
        liveData.observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                // Subclasses are told only that the fetch succeeded with non-null
                                // results; the results themselves are not passed on.
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        onApiGetAllTotalAnnualLeavesSucceeded();
                                    }
                                    break;
                                case ERROR:
                                    // Stays null when the error response carries no results, and
                                    // is then handed to checkForRetrofitError as null.
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String errorDescription, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                            // Every error that RetrofitHelper reports back is
                                            // shown as a toast with its description.
                                            WidgetUtils.showToast(getContext(), errorDescription);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Empty by default; subclasses override it to react to a successful totals fetch.
     */
    protected void onApiGetAllTotalAnnualLeavesSucceeded() {

    }
}

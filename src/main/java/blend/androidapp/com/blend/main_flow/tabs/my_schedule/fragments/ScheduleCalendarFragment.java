/*
 * Loads one week's schedule for the start and end dates in its arguments through
 * MyScheduleViewModel, and passes each successful result to ScheduleContainerView. It fetches when
 * the view is created, on swipe-to-refresh, after a request screen returns a refresh flag, and on
 * onVisibleFragment. Only the last of these skips the refresh spinner. Tapping an unscheduled day
 * opens AnnualLeaveActivity for a result; an OK result may trigger a refetch and an in-app review
 * prompt. onResume clears unread counts for the two schedule notification types, then asks
 * MainActivity to refresh its badge. The offline message is hidden by a delayed runnable, which
 * onPause cancels.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.AnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.GoogleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.MyScheduleViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.OfflineCustomView;
import blend.androidapp.com.blend.cutom_views.RequestSubmittedView;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters.ScheduleRecyclerAdapter;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters.UnScheduleRecyclerAdapter;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.custom_views.ScheduleContainerView;
import blend.androidapp.com.blend.utilities.Helper;

import com.android.volley.VolleyError;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.WeekSchedule;
import net.obdanor.template.utilities.CocoonFragment;

/**
 * This fragment has following functionality
 * <p>
 * 1- A user can request duty here
 * 2- Get schedule for a specific week
 */
public class ScheduleCalendarFragment extends CocoonFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        UnScheduleRecyclerAdapter.OnEditRequestListener, ScheduleRecyclerAdapter.ClickOnPublishedSchedule {
    /**
     * handler is created in initViewsAndData. runnable holds the pending offline-message hide so
     * it can be cancelled.
     */
    private Handler handler;
    private Runnable runnable;
    ScheduleContainerView scheduleContainerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private OfflineCustomView offlineCustomView;
    private MyScheduleViewModel mMyScheduleViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider scoped to this fragment returns the same ViewModel instance across
        // configuration changes.
        mMyScheduleViewModel = new ViewModelProvider(this).get(MyScheduleViewModel.class);
    }

    /**
     * These stay empty unless arguments exist. Bundle.getString returns null when a key is absent,
     * so both can become null.
     */
    private String startDate = "";
    private String endDate = "";

    RequestSubmittedView requestSubmittedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept between calls, so inflation and view setup happen only once and later
        // calls return the same view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.layout_schedule_calendar_fragment, container, false);
            initViewsAndData();
        }
        return rootView;
    }

    private void initViewsAndData() {
        requestSubmittedView = rootView.findViewById(R.id.requestSubmittedView);
        scheduleContainerView = rootView.findViewById(R.id.scheduleContainerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        offlineCustomView = rootView.findViewById(R.id.offline_message_custom_View);
        swipeRefreshLayout.setOnRefreshListener(this);
        handler = new Handler();
        // This must run before any published schedule is shown, because ScheduleContainerView
        // passes the listener into its adapter when it builds it.
        scheduleContainerView.initListener(this);

        if (getArguments() != null) {
            // These dates are passed unchanged to the API call, the container view and
            // AnnualLeaveActivity.
            startDate = getArguments().getString("EXTRA_START_DATE_KEY");
            endDate = getArguments().getString("EXTRA_END_DATE_KEY");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fetchData(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Cancels a pending offline-message hide so it does not run while the fragment is
            // paused. A null runnable is allowed here.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadgeCount();
    }

    private void refreshBadgeCount() {
        // Clears the counts in the callable given to TaskRunner, then asks MainActivity to refresh
        // its badge in the callback.
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    String barId = MyProfile.getMyBarIdString();
                    // Without an activity or a bar id nothing is cleared and false is returned.
                    // Exceptions are swallowed and also return false.
                    if (getActivity() != null && !TextUtils.isEmpty(barId)) {
                        SharedPrefs.getInstance(getActivity().getApplication())
                                .sPrefsClearNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_GENERATED, barId);
                        SharedPrefs.getInstance(getActivity().getApplication())
                                .sPrefsClearNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_REGENERATED, barId);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                }
                return false;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean success) {
                // The badge refresh runs whatever the callable returned, but only when the host
                // activity is a MainActivity.
                if (getActivity() != null &&
                        getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).refreshBadgeCount();
                }
            }
        });
    }

    private void fetchData(boolean showClient) {
        apiGetMyWeekSchedule(showClient);
    }

    private void apiGetMyWeekSchedule(boolean showRefresh) {
        // Each call observes the LiveData returned for the current dates, with this fragment as
        // the lifecycle owner.
        mMyScheduleViewModel.apiGetMyWeekSchedule(startDate, endDate)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> responseResource) {
                        if (responseResource != null) {
                            // Only results whose data source is NETWORK are handled; every other
                            // source is ignored.
                            switch (responseResource.dataSource) {
                                case NETWORK:
                                    switch (responseResource.status) {
                                        case LOADING:
                                            // The spinner appears only for loads that asked for
                                            // it. onVisibleFragment passes false so it loads
                                            // silently.
                                            if (showRefresh) {
                                                swipeRefreshLayout.setRefreshing(true);
                                            }
                                            break;
                                        case SUCCESS:
                                            swipeRefreshLayout.setRefreshing(false);
                                            // Results are cast to WeekSchedule. A missing body or
                                            // missing results leave the current view unchanged.
                                            if (responseResource.data != null &&
                                                    responseResource.data.getResults() != null) {
                                                WeekSchedule weekSchedule = (WeekSchedule) responseResource.data.getResults();
                                                scheduleContainerView.setWeekSchedule(weekSchedule, startDate, endDate, ScheduleCalendarFragment.this);
                                            }
                                            break;
                                        case ERROR:
                                            swipeRefreshLayout.setRefreshing(false);
                                            Throwable throwable = null;
                                            if (responseResource.data != null &&
                                                    responseResource.data.getResults() != null) {
                                                // On error the results field carries the Throwable.
                                                // If it is absent, null goes to RetrofitHelper.
                                                throwable = (Throwable) responseResource.data.getResults();
                                            }
                                            if (getContext() != null) {
                                                // RetrofitHelper works out the error, and its
                                                // message is shown as a toast.
                                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError error) {
                                                        WidgetUtils.showToast(getContext(), message);
                                                    }
                                                });
                                            }
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onError(VolleyError error) {
        // This stops the spinner, shows the offline view and schedules it to hide.
        swipeRefreshLayout.setRefreshing(false);
        offlineCustomView.reveal();
        delayOfflineMessageUntilToHide();
    }

    /**
     * Removes any earlier hide before posting a new one, so only the latest 3000 ms timer counts.
     * Two errors one second apart hide the message 3 s after the second.
     */
    private void delayOfflineMessageUntilToHide() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                offlineCustomView.hide();
            }
        }, 3000);
    }

    @Override
    public void onRefresh() {
        // Without a connection this follows the same offline path as onError instead of fetching.
        if (Helper.isInternetConnectionAvailable(getActivity())) {
            fetchData(true);
            offlineCustomView.hide();
        } else {
            offlineCustomView.reveal();
            swipeRefreshLayout.setRefreshing(false);
            delayOfflineMessageUntilToHide();
        }
    }

    @Override
    public <T> void onResponse(T modelObject, String methodName) {
    }

    @Override
    public void onVisibleFragment() {
        super.onVisibleFragment();
        // Refetches without the spinner each time the fragment becomes visible.
        fetchData(false);
    }

    @Override
    public void onUnScheduleClicked(String workingDate, long workingDateMillis, DutyRequest dutyRequest) {
        // Requests for a week whose start date has passed are refused with a centred toast, and
        // nothing is opened.
        if (getContext() != null && CalendarUtils.isStartDatePassed(startDate)) {
            blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(getContext(),
                    getString(R.string.cannot_submit_request_past_weeks), Gravity.CENTER, Toast.LENGTH_SHORT);
            return;
        }
        // The week and working-date extras are always sent. The duty request fields are added only
        // when a dutyRequest is given.
        Intent intent = new Intent(getActivity(), AnnualLeaveActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", endDate);
        intent.putExtra("EXTRA_WORKING_DATE_STRING_KEY", workingDate);
        intent.putExtra("EXTRA_WORKING_DATE_LONG_KEY", workingDateMillis);
        if (dutyRequest != null) {
            intent.putExtra("EXTRA_WORK_REQUEST_BACKEND_ID_KEY", dutyRequest.getBackendId());
            intent.putExtra("EXTRA_WORK_REQUEST_STATUS_KEY", dutyRequest.getStatus());
            intent.putExtra("EXTRA_WORK_REQUEST_TYPE_KEY", dutyRequest.getRequest_type());
            intent.putExtra("EXTRA_WORK_REQUEST_RETURN_DATE_KEY", dutyRequest.getReturn_date());
            intent.putExtra("EXTRA_WORK_REQUEST_FROM_TIME_KEY", dutyRequest.getFrom_time());
            intent.putExtra("EXTRA_WORK_REQUEST_UNTIL_TIME_KEY", dutyRequest.getUntil_time());
            intent.putExtra("EXTRA_START_DATE_LONG_KEY", dutyRequest.getStart_date());
            // The reason extra is added only when it is non-null.
            if (dutyRequest.getReason_for_request() != null) {
                intent.putExtra("EXTRA_REASON_FOR_REQUEST_KEY", dutyRequest.getReason_for_request());
            }
        }
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, BlendConstants.REFRESH_UNSCHEDULED_DUTY_REQUEST_REQUEST_CODE);
    }

    @Override
    public void onDayClicked(long workingDateInMillis, String workingDateString) {
        // Taps on published days open the day's shift details through NavigatorHelper.
        NavigatorHelper.navigateToDayShiftDetailsActivity(this, workingDateInMillis, workingDateString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if it's the result of submitting a new request
        if (resultCode == Activity.RESULT_OK &&
                requestCode == BlendConstants.REFRESH_UNSCHEDULED_DUTY_REQUEST_REQUEST_CODE && data != null) {
            // A refetch happens only when the result sets this flag. The review check below runs
            // on every OK result with data.
            if (data.getBooleanExtra("EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH_KEY", false)) {
                fetchData(true);
            }
            checkDutyRequestsCountAndShowReviewPopup();
        }
    }

    /**
     * Reads the stored request count, default 0. The review prompt opens only at exactly 4, 12 or
     * 20, and only for users who are not managers.
     */
    private void checkDutyRequestsCountAndShowReviewPopup() {
        if (getActivity() != null) {
            SharedPrefs sharedPrefs = SharedPrefs.getInstance(((Application) getActivity().getApplicationContext()));
            int requestsCount = sharedPrefs.getIntPreference("PREFS_REQUESTS_COUNT_KEY", 0);
            if (requestsCount == 4 || requestsCount == 12 || requestsCount == 20) {
                if (!MyProfile.isManager()) {
                    // Both listener callbacks are empty, so the outcome of the review flow changes
                    // nothing here.
                    GoogleUtils.openInAppReviewPopup(getActivity(), new GoogleUtils.OnInAppReviewPopupListener() {
                        @Override
                        public void onInAppReviewPopupFlowCompleted() {
                        }

                        @Override
                        public void onInAppReviewPopupFlowError() {
                        }
                    });
                }
            }
        }
    }
}

/*
 * Works out which schedule page to show for the current start and end dates by fetching the
 * schedule details over the network through the review and publish view model. The fetch runs when
 * the page is selected and visible or when it is pulled to refresh. A successful result holding a
 * schedule with an id is passed to refreshPageByScheduleStatus, which maps the status to the page
 * to switch to. Only one fetch is observed at a time, held in scheduleLiveData. On error the
 * spinner stops, a toast shows the message, and the page stays.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.Schedule;

public class FragmentScheduleUnknownStatus extends BaseScheduleFragment implements SwipeRefreshLayout.OnRefreshListener {

    //objects
    public final String TAG = "FragmentScheduleUnknownStatus";
    /**
     * Holds the LiveData of the latest fetch so the next refresh can detach its observers before
     * starting a new one.
     */
    private LiveData<Resource<BlendResponse>> scheduleLiveData;

    public FragmentScheduleUnknownStatus() {
        schedulePageType = PublicEnums.SchedulePageType.NONE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root view is kept and reused when the view is recreated, so the layout is
        // inflated only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schedule_unknownstatus, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Only the swipe listener is set up; no adapter is attached to the recycler view on this
        // page.
        initWidgetListeners();
    }

    @Override
    protected void onPageSelectedAndVisible() {
        super.onPageSelectedAndVisible();
        // Every selection of this page starts a new network fetch of the schedule.
        onRefresh();
    }

    @Override
    protected String getPageClassName() {
        return TAG;
    }

    private void initWidgetListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    //<editor-fold desc="GENERAL">
    @Override
    public void onRefresh() {
        apiGetScheduleByStartEndDates();
    }

    //</editor-fold>

    //<editor-fold desc="API CALLS">
    private void refreshPageByScheduleStatus(@NonNull Schedule schedule, String startDate, String endDate) {
        // The schedule's numeric status is turned into a SCHEDULE_STATUS constant, and the switch
        // decides the target page from it.
        PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus());
        // NONE, INITIAL_SETUP, GENERATING and any constant not listed lead to edit shift
        // requirements; EDITING, GENERATED and GENERATION_FAILED lead to review and publish;
        // PUBLISHED leads to the published page.
        switch (scheduleStatus) {
            case NONE:
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                break;
            case INITIAL_SETUP:
                // The day-shift entry lookup runs only when the completion percentage is 0 or
                // less, because || stops at a true first operand.
                if (schedule.getCompletion_percentage() > 0
                        || DayShiftEntry.hasDayShiftEntries(getStartDate(), getEndDate())) {
                    changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                } else {
                    changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                }
                break;
            case GENERATING:
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                break;
            case EDITING:
            case GENERATED:
            case GENERATION_FAILED:
                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, new Bundle());
                break;
            case PUBLISHED:
                changeFragmentPageTo(PublicEnums.SchedulePageType.PUBLISHED, new Bundle());
                break;
            default:
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                break;
        }
    }

    private void apiGetScheduleByStartEndDates() {
        // Removing the old observers first keeps a result from an earlier fetch from also
        // switching page.
        if (scheduleLiveData != null) {
            scheduleLiveData.removeObservers(this);
        }
        scheduleLiveData = mReviewAndPublishViewModel.apiGetScheduleDetailsByStartEndDates(getStartDate(), getEndDate());
        // Observed against the fragment's own lifecycle. Only NETWORK results are acted on:
        // LOADING shows the spinner, SUCCESS stops it and may switch page, and ERROR stops it and
        // shows a toast.
        scheduleLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, true);
                                    break;
                                case SUCCESS:
                                    WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);

                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        //update the page here
                                        Schedule schedule = (Schedule) blendResponseResource.data.getResults();
                                        // A result without a schedule id causes no page switch;
                                        // the spinner is already stopped and the page stays.
                                        if (schedule != null && schedule.getId() != null) {
                                            refreshPageByScheduleStatus(schedule, schedule.getStart_date(), schedule.getEnd_date());
                                        }
                                    }
                                    break;
                                case ERROR:
                                    WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);

                                    // An error resource carries its Throwable in the results
                                    // field; when none is there, null is passed on to
                                    // checkForRetrofitError.
                                    Throwable error = (blendResponseResource.data != null && blendResponseResource.data.getResults() != null)
                                            ? (Throwable) blendResponseResource.data.getResults() : null;

                                    RetrofitHelper.checkForRetrofitError(getContext(), error,
                                            new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable error, RetrofitError retrofitErrorResponse) {
                                                    WidgetUtils.showToast(getContext(), message);
                                                }
                                            });
                                    break;
                                case NONE:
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

    //</editor-fold>
}

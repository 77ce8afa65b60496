/*
 * Shows the off-duty requests for the current schedule start and end dates as a list, and moves
 * from there to editing shift requirements or back to the page that opened it. When the page is
 * selected and visible, or pulled to refresh, onRefresh asks the network through the off-duty view
 * model. A successful reply reloads from the local database, and that result fills the adapter and
 * stores the week bar reviews, the enabled flag and the schedule on the view model before the
 * footer button is updated. The footer button either posts new shift requirements and then
 * switches page, or, when opened with the view-requests argument, returns to the page named in the
 * arguments. Coming back from the per-employee review screen with RESULT_OK reloads from the
 * database only.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.adapters.ReviewOffDutyRequestAdapter;

import java.util.List;

import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.WeekBarReviews;

/**
 * Implements the swipe listener so a pull calls onRefresh, and the adapter's row listener so a
 * tapped request reaches onRequestClick.
 */
public class FragmentScheduleReviewOffDutyRequests extends BaseScheduleFragment implements SwipeRefreshLayout.OnRefreshListener, ReviewOffDutyRequestAdapter.OnEmployeeRequestListener {

    //objects
    public final String TAG = "FragmentScheduleReviewOffDutyRequests";

    /**
     * Argument key read in onCreate; when true, the footer button shows "view schedule" and
     * navigates back instead of creating shift requirements.
     */
    public static final String EXTRA_IS_TO_VIEW_REQUESTS = "EXTRA_IS_TO_VIEW_REQUESTS_KEY";
    /**
     * Argument key for the TAG of the page to return to; viewSchedule compares it with the TAG
     * constants of the edit and review pages.
     */
    public static final String EXTRA_VIEW_REQUESTS_FROM_PAGE_NAME = "EXTRA_VIEW_REQUESTS_FROM_PAGE_NAME_KEY";

    /**
     * These defaults hold when the fragment is created without arguments.
     */
    private boolean isToViewRequests = false;
    private String viewRequestsFromPage = "";

    private ReviewOffDutyRequestAdapter adapter;
    /**
     * Kept so that setting up again removes the earlier decoration instead of stacking a second
     * set of offsets on the list.
     */
    private RecyclerViewOffsetsDecoration offsetsDecoration;

    public FragmentScheduleReviewOffDutyRequests() {
        // Set to NONE for this page.
        schedulePageType = PublicEnums.SchedulePageType.NONE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isToViewRequests = getArguments().getBoolean(EXTRA_IS_TO_VIEW_REQUESTS, false);
            // Bundle.getString with no default returns null when the key is absent; viewSchedule
            // checks it with TextUtils.isEmpty, which accepts null.
            viewRequestsFromPage = getArguments().getString(EXTRA_VIEW_REQUESTS_FROM_PAGE_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root view is kept and returned again when the view is recreated, so the
        // layout is inflated only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schedule_reviewoffdutyrequests, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be looked up before the two init calls below, because both use
        // swipeRefreshLayout and recyclerView.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        initWidgetListeners();
        initAdapterAndDecorators();
    }

    @Override
    protected void onPageSelectedAndVisible() {
        super.onPageSelectedAndVisible();
        // Every time the page becomes selected and visible it fetches from the network; the
        // database reload follows only after a successful network result.
        onRefresh();
    }

    @Override
    protected String getPageClassName() {
        return TAG;
    }

    private void initWidgetListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initAdapterAndDecorators() {
        // The fragment itself is passed as the row listener, so row taps come back to
        // onRequestClick.
        adapter = new ReviewOffDutyRequestAdapter(getContext(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //set decoration
        int marginTopPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());
        int marginBotPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        RecyclerViewOffsetsDecoration decoration =
                new RecyclerViewOffsetsDecoration(
                        new Rect(0, marginTopPx, 0, 0),
                        new Rect(0, 0, 0, 0),
                        new Rect(0, 0, 0, marginBotPx));
        // Removing the previous decoration first keeps repeated setup from adding the offsets
        // twice.
        if (offsetsDecoration != null) {
            recyclerView.removeItemDecoration(offsetsDecoration);
        }
        offsetsDecoration = decoration;
        recyclerView.addItemDecoration(decoration);

        // Loads whatever the database already holds, so the list can fill before any network
        // reply.
        onDBDataRefresh();
    }

    //<editor-fold desc="GENERAL">
    private void onDBDataRefresh() {
        // Single entry point for reading from the database; it runs at setup, after a successful
        // network fetch and after returning from the employee review screen.
        dbGetOffDutyRequestsForStartEndDates();
    }

    @Override
    public void onRefresh() {
        // Used both by the swipe gesture and by page selection; it only starts the network call,
        // and the list is redrawn later from the database.
        apiGetOffDutyRequestsForStartEndDates();
    }

    @Override
    public void onFragmentStateVisible() {
        super.onFragmentStateVisible();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void onHelp() {
        super.onHelp();
    }
    //</editor-fold>

    //<editor-fold desc="BAR BUTTON EVENTS">
    @Override
    public void onRepeatingShiftsClick() {
        // These bar and footer overrides only call through to BaseScheduleFragment, so this page
        // keeps the base behaviour for them.
        super.onRepeatingShiftsClick();
    }

    @Override
    public void onSortShiftsClick() {
        super.onSortShiftsClick();
    }

    @Override
    public void onSortEmployeesClick() {
        super.onSortEmployeesClick();
    }

    @Override
    public void onCopyPreviousSchedule() {
        super.onCopyPreviousSchedule();
    }

    @Override
    public void onManageDayLabelsClick() {
        super.onManageDayLabelsClick();
    }

    @Override
    public void onCostSalesClick() {
        super.onCostSalesClick();
    }

    @Override
    public void onPrint() {
        super.onPrint();
    }

    @Override
    public void onExportPrintableSchedule() {
        super.onExportPrintableSchedule();
    }

    @Override
    public void onScreenshot() {
        super.onScreenshot();
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onAutoFill() {
        super.onAutoFill();
    }

    @Override
    public void onPublish() {
        super.onPublish();
    }

    @Override
    public void onPublishError() {
        super.onPublishError();
    }
    //</editor-fold>

    //<editor-fold desc="FOOTER EVENTS">

    @Override
    public void onSwapModeClosed() {
        super.onSwapModeClosed();
    }

    @Override
    public void onSwapModeSwapped() {
        super.onSwapModeSwapped();
    }

    @Override
    public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE action_type, ShiftData shiftData) {
        super.onScheduleManageShift(action_type, shiftData);
    }

    @Override
    public void onEmployeeCostAndSalesClicked(Long employeeId) {
        super.onEmployeeCostAndSalesClicked(employeeId);
    }

    @Override
    public void onCreateSchedule() {
        // The base handling runs first, then the branch: in view mode the page only navigates
        // back, otherwise it posts shift requirements and navigates once the server returns a
        // schedule.
        super.onCreateSchedule();
        if (!isToViewRequests) {
            apiCreateScheduleShiftRequirements();
        } else {
            viewSchedule();
        }
    }

    private void viewSchedule() {
        // Only a source TAG equal to FragmentScheduleReviewAndPublish.TAG leads to the review and
        // publish page; an empty, null or unmatched value falls back to edit shift requirements.
        if (!TextUtils.isEmpty(viewRequestsFromPage)) {
            if (viewRequestsFromPage.equals(FragmentScheduleEditShiftRequirements.TAG)) {
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
            } else if (viewRequestsFromPage.equals(FragmentScheduleReviewAndPublish.TAG)) {
                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, new Bundle());
            } else {
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
            }
        } else {
            changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
        }
    }

    //</editor-fold>

    //<editor-fold desc="CALENDAR EVENTS">
    @Override
    public void onAddLabel(String description, String date, int colorId) {
        super.onAddLabel(description, date, colorId);
    }

    @Override
    public void onDayClicked(String date, int dayOfWeek, PublicEnums.SchedulePageType schedulePageType) {
        super.onDayClicked(date, dayOfWeek, schedulePageType);
    }
    //</editor-fold>

    //<editor-fold desc="ROW EVENTS">
    @Override
    public void onRequestClick(Long employeeId, long epochMillis) {
        // Opens the per-employee review screen for that employee and the request day in epoch
        // milliseconds, along with the current week range; passing this fragment routes the result
        // to onActivityResult here.
        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(this, employeeId, epochMillis, getStartDate(), getEndDate());
    }
    //</editor-fold>

    //<editorfold desc="DB CALLS">
    @Override
    protected void onDayLabelAdded(DayLabel dayLabel) {
        super.onDayLabelAdded(dayLabel);
        // A new day label only needs the labels redrawn, not the request list.
        onDayLabelsRefresh(false);
    }
    //</editorfold>

    //<editor-fold desc="UI HELPERS">
    @Override
    protected void onUserVisibilityHintVisible() {
        // When the page becomes visible the bar and footer are set for this page; the button state
        // comes from the view model and is set again once the database load finishes.
        super.onUserVisibilityHintVisible();
        setBarButtonsUIMode();
        setCreateScheduleButtonEnabled();
        setCreateScheduleButtonText();
    }

    @Override
    protected void setBarButtonsUIMode() {
        super.setBarButtonsUIMode();
    }

    private void setCreateScheduleButtonEnabled() {
        // Only a visible page changes the footer button, so a page loaded off screen does not
        // overwrite it.
        if (isFragmentVisible()) {
            boolean isEnable = mReviewOffDutyRequestsViewModel.isEnableEditShiftRequirements();
            // An enabled button is drawn green_light and a disabled one grey_light3.
            setCreateScheduleEnabled(isEnable, isEnable ? R.color.green_light : R.color.grey_light3);
        }
    }

    private void setCreateScheduleButtonText() {
        if (isFragmentVisible()) {
            // The label follows the same flag as onCreateSchedule: "view schedule" in
            // view-requests mode, otherwise "create schedule".
            setPublishTextChanged(getString(isToViewRequests ? R.string.view_schedule_ : R.string.create_schedule));
        }
    }
    //</editor-fold>

    //<editorfold desc="OTHER">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //check if the result is valid
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // returning from the employee off duty review screen
                case BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE:
                    // The review screen may have changed requests, so the list is read again from
                    // the database, not from the network.
                    onDBDataRefresh();
                    break;
                default:
                    break;
            }
        }
    }
    //</editorfold>

    //<editor-fold desc="API CALLS">
    private void apiGetOffDutyRequestsForStartEndDates() {
        // Observed against the fragment's own lifecycle. Only NETWORK results are handled: LOADING
        // shows the spinner, SUCCESS stops it and reloads from the database, and ERROR stops it
        // and shows a toast with the error message.
        mReviewOffDutyRequestsViewModel.apiGetOffDutyRequestsForStartEndDates(getStartDate(), getEndDate()).observe(this, new Observer<Resource<BlendResponse>>() {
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

                                    // The network payload is not shown directly; a non-null result
                                    // only starts the database read, which fills the list.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // get the data from the db
                                        onDBDataRefresh();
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

    private void dbGetOffDutyRequestsForStartEndDates() {
        // Observed against the view lifecycle owner, so the observer is tied to the current view.
        // Only a DATABASE SUCCESS result is handled.
        mReviewOffDutyRequestsViewModel.dbGetOffDutyRequestsForStartEndDates(getStartDate(), getEndDate()).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            break;
                        case DATABASE:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // The database result is cast to WeekBarReviewsEntry; a
                                        // different result type would throw ClassCastException
                                        // here.
                                        WeekBarReviewsEntry data = (WeekBarReviewsEntry) blendResponseResource.data.getResults();
                                        WeekBarReviews weekBarReviews = (data.getData() != null) ? (WeekBarReviews) data.getData() : null;
                                        boolean isEnableEditShiftRequirements = data.isEnableEditShiftRequirements();
                                        List reviewOffDutyEntryList = data.getReviewOffDutyEntryList();

                                        // All updates, including the adapter refresh, depend on
                                        // week bar reviews being present; without them the list
                                        // and the button stay as they were.
                                        if (weekBarReviews != null) {
                                            mReviewOffDutyRequestsViewModel.setWeekBarReviews(weekBarReviews);
                                            mReviewOffDutyRequestsViewModel.setEnableEditShiftRequirements(isEnableEditShiftRequirements);
                                            // The schedule for the same start and end dates is
                                            // read and stored alongside the reviews.
                                            mReviewOffDutyRequestsViewModel.setSchedule(Schedule.getScheduleByStartEndDates(getStartDate(), getEndDate()));
                                            adapter.refresh(reviewOffDutyEntryList);
                                            onDayLabelsRefresh(false);
                                            // The button is updated only after the view model
                                            // holds the new enabled flag, so it reflects the data
                                            // just loaded.
                                            setCreateScheduleButtonEnabled();
                                            setCreateScheduleButtonText();
                                        }
                                    }
                                    break;
                                case ERROR:
                                    break;
                                case NONE:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiCreateScheduleShiftRequirements() {
        // Posts shift requirements for the current start and end dates. Only NETWORK results are
        // handled: LOADING shows a blocking dialog, SUCCESS hides it and may switch page, and
        // ERROR hides it and shows a toast.
        mEditShiftRequirementsViewModel.apiPostCreateScheduleShiftRequirements(new BlendReqShiftRequirements(getStartDate(), getEndDate())).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        Schedule schedule = (Schedule) blendResponseResource.data.getResults();
                                        // Navigation happens only when the server returns a
                                        // schedule with an id; otherwise the dialog is already
                                        // hidden and the page stays.
                                        if (schedule != null && schedule.getId() != null) {
                                            changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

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

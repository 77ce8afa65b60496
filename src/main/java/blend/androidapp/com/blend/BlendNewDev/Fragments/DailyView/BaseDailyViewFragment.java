/*
 * Drives one page of the daily schedule pager inside ScheduleDailyViewActivity: it loads schedule
 * data, opens the activity's bottom-sheet shift chooser for a tapped shift or day-off card, and
 * turns the chooser's actions into server calls or screen navigation. Schedule details are fetched
 * first, and a successful fetch chains into the shift-category fetch, which ends in a hook for
 * subclasses. The assign, unassign, overlap-check and annual-leave calls each observe a view-model
 * LiveData and react only to NETWORK emissions. A successful change runs
 * onDBRefreshAndScrollToLastXY, closes the chooser and, for assignments, reloads annual-leave
 * totals. onCreate must run before anything that touches a view model, and onViewCreated must run
 * before the chooser can be opened.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyEmptyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewPager;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnAssignByManagerListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBottomSheetPendingRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBottomSheetRejectedRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnVolleyAPIListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqAssignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqUnassignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftEntryViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.DailyViewViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleShiftCategoryViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewEmptyTimeTouchListener;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONObject;

/**
 * Base page for the daily view pager. It registers itself as its own page-change listener, and
 * subclasses fill in the empty hooks (visibility, page selection, data loaded, DB refresh) to
 * render their content.
 */
public class BaseDailyViewFragment extends BaseFragment implements DailyViewPager.OnViewPagerFragmentChangeListener {
    //----------------------------------------------------------------------------------------------
    public final String TAG = "BaseDailyViewFragment";
    /**
     * Stored by setListener and returned by getListener; nothing in this class calls it, so
     * subclasses decide when the bar date and statistics callbacks fire.
     */
    protected BaseDailyViewFragment.OnBaseDailyViewFragmentListener listener;
    /**
     * Page date read from the EXTRA_DATE_KEY argument in onCreate. Bundle.getString returns null
     * when the key is absent, and while the value is empty or null setUserVisibleHint does not run
     * the visibility hook.
     */
    protected String date = "";
    /**
     * Set to this in onCreate, so the getter returns null before then and this fragment
     * afterwards.
     */
    private DailyViewPager.OnViewPagerFragmentChangeListener onViewPagerFragmentChangeListener;
    /**
     * Static, so one value is shared by every page instance in the process; both start at -1 and
     * are only declared here.
     */
    public static long currentScheduleId = -1, previousScheduleId = -1;
    /**
     * Static flags shared by all pages, both starting false; this class declares them but neither
     * reads nor sets them.
     */
    public static boolean isApiScheduleDetailsFetched = false,
            isApiScheduleOffDutyRequestsFetched = false;
    //----------------------------------------------------------------------------------------------
    protected ScheduleShiftCategoryViewModel mScheduleShiftCategoryViewModel;
    /**
     * Every view model is obtained with ViewModelProvider(this) in onCreate, so each page fragment
     * gets its own instances, and each field is null until onCreate has run.
     */
    protected DayShiftEntryViewModel mDayShiftEntryViewModel;
    protected ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;
    protected DailyViewViewModel mDailyViewViewModel;
    protected ReviewAndPublishViewModel mReviewAndPublishViewModel;
    protected ManageShiftViewModel mManageShiftViewModel;
    protected AnnualLeaveViewModel mAnnualLeaveViewModel;
    //----------------------------------------------------------------------------------------------
    private ScheduleShiftChooserView fragmentDayShiftChooser;
    /**
     * Card that last opened the chooser, either a ShiftViewTypeEntry or a DayOffViewTypeEntry; the
     * add-shift result handler reads it to rebuild the chooser list for the same employee and day.
     */
    protected Object bottomChooserLastSelectedData;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches CREATED. It handles the return from the add-shift screen
     * launched by onAddShiftClicked.
     */
    private final ActivityResultLauncher<Intent> addDayRepeatingOrTemporaryShiftActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelled or failed results leave the chooser untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        long addedNewDayShiftId = -1;
                        // The returned intent may be null, in which case the id stays -1 and no
                        // scrolling happens.
                        if (result.getData() != null)
                            addedNewDayShiftId = result.getData().getLongExtra("EXTRA_SCROLL_TO_NEW_ADDED_DAY_SHIFT_ID_KEY", -1);
                        // All three must be present: the shared chooser, a remembered card, and an
                        // attached activity to supply the week schedule id.
                        if (fragmentDayShiftChooser != null && bottomChooserLastSelectedData != null
                                && getActivity() != null) {
                            // Current week schedule id from the host activity, falling back to -1
                            // when the fragment is detached.
                            Long scheduleId = getActivity() != null
                                    ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId() : -1L;
                            // The remembered card's runtime type picks the overload of
                            // getDayShiftsChooserData; any other type leaves the chooser as it
                            // was.
                            if (bottomChooserLastSelectedData instanceof ShiftViewTypeEntry) {
                                ShiftViewTypeEntry bottomChooserLastSelectedShiftViewTypeEntry = (ShiftViewTypeEntry) bottomChooserLastSelectedData;
                                // The card is flagged selected again before the chooser list is
                                // rebuilt from it.
                                bottomChooserLastSelectedShiftViewTypeEntry.setCardSelected(true);
                                fragmentDayShiftChooser.setData(
                                        mReviewAndPublishViewModel.getDayShiftsChooserData(scheduleId, bottomChooserLastSelectedShiftViewTypeEntry, false),
                                        getActivity()
                                );
                                // A returned id other than -1 scrolls the rebuilt list to the
                                // shift just created, for example id 57 scrolls to the row for day
                                // shift 57.
                                if (addedNewDayShiftId != -1)
                                    fragmentDayShiftChooser.scrollToDayShiftId(addedNewDayShiftId);
                            } else if (bottomChooserLastSelectedData instanceof DayOffViewTypeEntry) {
                                // Same rebuild as the shift branch, but built from the day-off
                                // card.
                                DayOffViewTypeEntry bottomChooserLastSelectedDayOffViewTypeEntry = (DayOffViewTypeEntry) bottomChooserLastSelectedData;
                                bottomChooserLastSelectedDayOffViewTypeEntry.setCardSelected(true);
                                fragmentDayShiftChooser.setData(
                                        mReviewAndPublishViewModel.getDayShiftsChooserData(scheduleId, bottomChooserLastSelectedDayOffViewTypeEntry, false),
                                        getActivity()
                                );
                                // Without a returned id the list stays at its default scroll
                                // position.
                                if (addedNewDayShiftId != -1)
                                    fragmentDayShiftChooser.scrollToDayShiftId(addedNewDayShiftId);
                            }
                        }
                    }
                }
            }
    );
    /**
     * Handles the return from the edit-shift screen launched by onEditDayShiftClicked; unlike the
     * add launcher it does not rebuild the chooser but refreshes the page and closes it.
     */
    private final ActivityResultLauncher<Intent> editDayRepeatingOrTemporaryShiftActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK triggers the refresh and close; other result codes change
                    // nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        onBottomChooserDayShiftEdited();
                    }
                }
            }
    );
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering itself lets the pager reach onPageSelected through
        // getOnViewPagerFragmentChangeListener.
        onViewPagerFragmentChangeListener = this;
        // These lookups must happen before any API method or chooser opener runs, since all of
        // them dereference these fields.
        mDailyViewViewModel = new ViewModelProvider(this).get(DailyViewViewModel.class);
        mDayShiftEntryViewModel = new ViewModelProvider(this).get(DayShiftEntryViewModel.class);
        mReviewOffDutyRequestsViewModel = new ViewModelProvider(this).get(ReviewOffDutyRequestsViewModel.class);
        mReviewAndPublishViewModel = new ViewModelProvider(this).get(ReviewAndPublishViewModel.class);
        mScheduleShiftCategoryViewModel = new ViewModelProvider(this).get(ScheduleShiftCategoryViewModel.class);
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);
        // Without arguments date stays the empty string set at declaration.
        if (getArguments() != null) {
            date = getArguments().getString("EXTRA_DATE_KEY");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chooser belongs to the activity, so the fragment only keeps a reference. The same
        // lookup is repeated in onActivityCreated, and the field keeps whatever the activity
        // returns last.
        if (getActivity() != null)
            fragmentDayShiftChooser = ((ScheduleDailyViewActivity) getActivity()).getScheduleShiftChooserView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats the lookup from onViewCreated; the cast assumes the host is always a
        // ScheduleDailyViewActivity.
        if (getActivity() != null)
            fragmentDayShiftChooser = ((ScheduleDailyViewActivity) getActivity()).getScheduleShiftChooserView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the callback that subclasses use to read the bar date and push statistics to the
     * host.
     */
    public void setListener(BaseDailyViewFragment.OnBaseDailyViewFragmentListener listener) {
        this.listener = listener;
    }

    public BaseDailyViewFragment.OnBaseDailyViewFragmentListener getListener() {
        return this.listener;
    }

    /**
     * Returns null until onViewCreated has run or when the host was not attached; callers in this
     * class other than closeDayShiftChooser dereference it directly.
     */
    public ScheduleShiftChooserView getFragmentDayShiftChooser() {
        return fragmentDayShiftChooser;
    }

    /**
     * Used by pagers that drive visibility through user-visible hints; the hook runs only on
     * becoming visible and only when a page date is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions must hold: a hint of false, or a page created without EXTRA_DATE_KEY,
        // skips the hook.
        if (isVisibleToUser && !TextUtils.isEmpty(date)) {
            onUserVisibilityHintVisible();
        }
    }

    /**
     * Empty hook for subclasses, called each time the page becomes user-visible with a non-empty
     * date.
     */
    protected void onUserVisibilityHintVisible() {

    }

    // Called shortly after a page was selected, only if this fragment is then visible.
    protected void onPageSelectedAndVisible() {

    }

    /**
     * Lets the pager deliver page-change callbacks to this fragment without casting it.
     */
    public DailyViewPager.OnViewPagerFragmentChangeListener getOnViewPagerFragmentChangeListener() {
        return this.onViewPagerFragmentChangeListener;
    }

    /**
     * Defaults to the TAG constant; subclasses can return their own name.
     */
    protected String getPageClassName() {
        return TAG;
    }

    /**
     * All four checks must pass. getUserVisibleHint stays true unless a pager set it false, so the
     * first three checks carry the decision in that case.
     */
    public boolean isFragmentVisible() {
        return isAdded() && isVisible() && isResumed() && getUserVisibleHint();
    }

    public DailyViewViewModel getDailyViewViewModel() {
        return mDailyViewViewModel;
    }

    public String getDate() {
        return date;
    }

    /**
     * Instead of reacting at once, the page waits 700 ms and then checks whether it is still
     * visible, so a page swiped past quickly never runs onPageSelectedAndVisible.
     */
    @Override
    public void onPageSelected(final String nextDate) {
        // The Handler binds to the calling thread's Looper, so the runnable runs on that same
        // thread, the UI thread when the pager calls this.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Visibility is checked when the delay expires, not when the page was selected.
                if (isFragmentVisible())
                    onPageSelectedAndVisible();
                // Each call builds its own handler, so clearing it removes only what this one
                // handler still holds after the runnable has fired.
                handler.removeCallbacksAndMessages(null);
            }

        }, 700L);
        // The handler is handed to BaseFragment's addHandler.
        addHandler(handler);
    }

    /**
     * No action here; subclasses may override.
     */
    @Override
    public void onFragmentStateVisible() {

    }

    /**
     * Two-step load: schedule details for the week range, then, when a schedule id comes back, the
     * shift categories for that schedule, whose success calls
     * onApiGetAllScheduleShiftCategoriesSucceeded. showSwipeToRefresh only controls whether
     * LOADING starts the spinner; every path that stops it runs regardless of the flag.
     */
    protected void apiGetScheduleDetails(String startDate,
                                         String endDate,
                                         boolean showSwipeToRefresh,
                                         final SwipeRefreshLayout swipeRefreshLayout) {
        // Each call adds a new observer on the LiveData returned by the view model. Only
        // NETWORK-sourced emissions are handled; all other sources are ignored. On success with a
        // schedule the refresh indicator is left running, and the chained category fetch is the
        // step that stops it.
        mReviewAndPublishViewModel.apiGetScheduleDetailsByStartEndDates(startDate, endDate)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        // A null emission is ignored, leaving the spinner in its current state.
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        // A silent reload passes false here and starts no spinner.
                                        if (showSwipeToRefresh)
                                            WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, true);
                                        break;
                                    case SUCCESS:
                                        // On success the results object is cast to Schedule; if it
                                        // is missing or has no id, the spinner stops and no
                                        // category fetch or success hook runs.
                                        if (resource.data != null && resource.data.getResults() != null) {
                                            Schedule schedule = (Schedule) resource.data.getResults();
                                            if (schedule != null && schedule.getId() != null) {
                                                // The spinner is handed on to the category fetch,
                                                // which stops it on either success or error.
                                                apiGetAllScheduleShiftCategories(schedule.getId(), swipeRefreshLayout);
                                            } else {
                                                WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                            }
                                        } else {
                                            WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                        }
                                        break;
                                    case ERROR:
                                        // An error stops the spinner whether or not it was started
                                        // here.
                                        WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);

                                        // On error the payload's results carry the Throwable when
                                        // present; otherwise null goes to the helper.
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();

                                        // RetrofitHelper interprets the error and reports a title
                                        // through the listener.
                                        RetrofitHelper.checkForRetrofitError(getContext(),
                                                throwable,
                                                new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int responseCode,
                                                                                String title,
                                                                                RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                                Throwable throwable,
                                                                                RetrofitError retrofitError) {
                                                        // Only the title is shown; the response code, error
                                                        // type and parsed error are not used.
                                                        WidgetUtils.showToast(getContext(), title);
                                                    }
                                                });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Called from the schedule-details success path with that schedule's id; it stops the spinner
     * started there and notifies subclasses on success.
     */
    protected void apiGetAllScheduleShiftCategories(Long scheduleId, final SwipeRefreshLayout swipeRefreshLayout) {
        mScheduleShiftCategoryViewModel.apiGetAllScheduleShiftCategories(scheduleId)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    // LOADING does nothing here, since the spinner was already
                                    // started by the details fetch when requested.
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Success stops the spinner and calls the hook without
                                        // inspecting the returned data.
                                        WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                        onApiGetAllScheduleShiftCategoriesSucceeded();
                                        break;
                                    case ERROR:
                                        // On error the hook is not called, so subclasses are only
                                        // notified of successful loads.
                                        WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);

                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();

                                        RetrofitHelper.checkForRetrofitError(getContext(),
                                                throwable,
                                                new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int responseCode,
                                                                                String title,
                                                                                RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                                Throwable throwable,
                                                                                RetrofitError retrofitError) {
                                                        WidgetUtils.showToast(getContext(), title);
                                                    }
                                                });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Loads off-duty requests for the week range; success with non-null results calls
     * onApiGetScheduleOffDutyRequestsSucceeded, and errors show a toast. This method never changes
     * the refresh spinner.
     */
    protected void apiGetScheduleOffDutyRequests(String startDate, String endDate, final SwipeRefreshLayout swipeRefreshLayout) {
        mReviewOffDutyRequestsViewModel.apiGetOffDutyRequestsForStartEndDates(startDate, endDate)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Success with null results is dropped without calling the
                                        // hook.
                                        if (resource.data != null && resource.data.getResults() != null) {
                                            onApiGetScheduleOffDutyRequestsSucceeded();
                                        }
                                        break;
                                    case ERROR:
                                        // Same error handling as the other fetches: the Throwable
                                        // is taken from results when present.
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();

                                        RetrofitHelper.checkForRetrofitError(getContext(),
                                                throwable,
                                                new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int responseCode,
                                                                                String title,
                                                                                RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                                Throwable throwable,
                                                                                RetrofitError retrofitError) {
                                                        WidgetUtils.showToast(getContext(), title);
                                                    }
                                                });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Empty hook for subclasses, called after the shift categories load successfully.
     */
    protected void onApiGetAllScheduleShiftCategoriesSucceeded() {

    }

    /**
     * Empty hook for subclasses, called after off-duty requests load with non-null results.
     */
    protected void onApiGetScheduleOffDutyRequestsSucceeded() {

    }

    //----------------------------------------------------------------------------------------------
    public void openDayShiftChooserWithShiftSelected(ShiftViewTypeEntry bottomChooserLastSelectedData, View draggableView, ScheduleShiftChooserView.TopBarType topBarType,
                                                     OnBottomSheetPendingRequestListener onBottomSheetPendingRequestListener,
                                                     OnBottomSheetRejectedRequestListener onBottomSheetRejectedRequestListener) {
        // A null card leaves the chooser and the remembered selection unchanged.
        if (bottomChooserLastSelectedData == null) return;
        // Remembered so the add-shift result handler can rebuild the chooser for this same card.
        this.bottomChooserLastSelectedData = bottomChooserLastSelectedData;
        // The shared chooser is closed first so it can be reconfigured for this card; this
        // requires onViewCreated to have set the chooser.
        getFragmentDayShiftChooser().closeChooserIfOpened();
        bottomChooserLastSelectedData.setCardSelected(true);
        // Current week schedule id from the host, or -1 when detached.
        Long scheduleId = getActivity() != null
                ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId() : -1L;
        // Opens at position 0 with the card's existing shift and entry ids, so a later assignment
        // from here edits that entry instead of creating a new one.
        openDayShiftChooser(draggableView,
                mReviewAndPublishViewModel.getDayShiftsChooserData(scheduleId, bottomChooserLastSelectedData, false),
                0,
                ScheduleShiftChooserView.ChooserSource.FROM_WORKING_SHIFT,
                bottomChooserLastSelectedData.getUser_id(),
                bottomChooserLastSelectedData.getDate_yyyy_MM_dd(),
                bottomChooserLastSelectedData.getDayShiftId(),
                bottomChooserLastSelectedData.getDayShiftEntryId(),
                bottomChooserLastSelectedData.getDutyRequestEntry(),
                topBarType, onBottomSheetPendingRequestListener,
                onBottomSheetRejectedRequestListener);
    }

    /**
     * Day-off counterpart of the shift opener; the chooser source is FROM_DAY_OFF, which routes
     * shift taps through the duty-request type checks.
     */
    public void openDayShiftChooserWithDayOffSelected(DayOffViewTypeEntry bottomChooserLastSelectedData, View draggableView, ScheduleShiftChooserView.TopBarType topBarType,
                                                      OnBottomSheetPendingRequestListener onBottomSheetPendingRequestListener,
                                                      OnBottomSheetRejectedRequestListener onBottomSheetRejectedRequestListener) {
        // A null card is ignored, exactly as in the shift opener.
        if (bottomChooserLastSelectedData == null) return;
        this.bottomChooserLastSelectedData = bottomChooserLastSelectedData;
        getFragmentDayShiftChooser().closeChooserIfOpened();
        bottomChooserLastSelectedData.setCardSelected(true);
        Long scheduleId = getActivity() != null
                ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId() : -1L;
        // Day-off cards have no shift or entry, so -1 is passed for both. Later,
        // apiAssignEmployeeToDayShiftEntry sees old entry -1 and builds the create-new-entry
        // request.
        openDayShiftChooser(draggableView,
                mReviewAndPublishViewModel.getDayShiftsChooserData(scheduleId, bottomChooserLastSelectedData, false),
                0,
                ScheduleShiftChooserView.ChooserSource.FROM_DAY_OFF,
                bottomChooserLastSelectedData.getUser_id(),
                bottomChooserLastSelectedData.getDate_yyyy_MM_dd(),
                -1,
                -1,
                bottomChooserLastSelectedData.getDutyRequestEntry(),
                topBarType, onBottomSheetPendingRequestListener,
                onBottomSheetRejectedRequestListener);
    }

    /**
     * Configures the shared chooser and installs a fresh listener for this card. The listener
     * captures startDate, endDate and scheduleId as they are now, so callbacks after a week change
     * still use the values from when the chooser was opened.
     */
    private void openDayShiftChooser(View draggableView,
                                     List<ChooserDayShiftEntry> data, int position,
                                     ScheduleShiftChooserView.ChooserSource chooserSource,
                                     long user_id,
                                     String date_yyyy_MM_dd,
                                     long oldShiftId,
                                     long oldEntryId,
                                     DutyRequestEntry dutyRequestEntry,
                                     ScheduleShiftChooserView.TopBarType topBarType,
                                     OnBottomSheetPendingRequestListener onBottomSheetPendingRequestListener,
                                     OnBottomSheetRejectedRequestListener onBottomSheetRejectedRequestListener) {
        // Detached fragments return before touching the chooser, so the draggable view is not
        // highlighted either.
        if (getActivity() == null) return;
        String startDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekStartDate();
        String endDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekEndDate();
        ((ScheduleDailyViewActivity) getActivity()).getCurrentDateYYYY_MM_dd();
        // Captured by the listener for the unassign and overlap-check calls.
        Long scheduleId = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId();

        // update the parameters for the chooser view
        getFragmentDayShiftChooser().setOpenFromType(ScheduleShiftChooserView.OpenFromType.DAILY_VIEW);
        // These setters feed the values the chooser hands back in each listener callback (user,
        // date, old shift, old entry, duty request).
        getFragmentDayShiftChooser().setUser_id(user_id);
        getFragmentDayShiftChooser().setDate_yyyy_MM_dd(date_yyyy_MM_dd);
        getFragmentDayShiftChooser().setFromDayShiftId(oldShiftId);
        getFragmentDayShiftChooser().setFromDayShiftEntryId(oldEntryId);
        getFragmentDayShiftChooser().setFromDutyRequestEntry(dutyRequestEntry);
        // Data is set before the clicked position, source and top bar type, and everything is
        // configured before show() at the end.
        getFragmentDayShiftChooser().setData(data, getActivity());
        getFragmentDayShiftChooser().setRecyclerClickedPosition(position);
        getFragmentDayShiftChooser().setChooserSource(chooserSource);
        getFragmentDayShiftChooser().setTopBarType(topBarType);
        // Replaces any listener from an earlier opening, so only the most recent card's callbacks
        // are active.
        getFragmentDayShiftChooser().setListener(new ScheduleShiftChooserView.OnDayShiftChooserListener() {
            @Override
            public void onEditDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, DayShift dayShift, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Edit Shift has been clicked, navigate to ManageRepeatingShiftActivity
                if (dayShift != null) {
                    // A temporary shift is edited with the TEMPORARY render type and any other
                    // shift with REPEATING. Both go through the edit launcher, so RESULT_OK
                    // refreshes the page and closes the chooser. A null dayShift does nothing.
                    if (!dayShift.getIs_temporary()) {
                        NavigatorHelper.navigateToManageRepeatingShiftActivity(
                                editDayRepeatingOrTemporaryShiftActivityResultLauncher,
                                getActivity(),
                                ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY,
                                mManageShiftViewModel.getScheduleUserDayShiftData(oldShiftId,
                                        oldEntryId,
                                        user_id,
                                        date_yyyy_MM_dd,
                                        ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY),
                                startDate, endDate, false, false);
                    } else {
                        NavigatorHelper.navigateToManageRepeatingShiftActivity(
                                editDayRepeatingOrTemporaryShiftActivityResultLauncher,
                                getActivity(),
                                ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY,
                                mManageShiftViewModel.getScheduleUserDayShiftData(oldShiftId,
                                        oldEntryId,
                                        user_id,
                                        date_yyyy_MM_dd,
                                        ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY),
                                startDate, endDate, false, false);
                    }
                }
            }
            @Override
            public void onDeleteDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Delete sends an unassign for the old entry with the week values captured when
                // the chooser was opened.
                apiUnassignEmployeeFromDayShiftEntry(oldEntryId, user_id, scheduleId, startDate, endDate);
            }
            @Override
            public void onAnnualLeaveClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Annual leave assignment is delegated to the view model with the captured week
                // range; this fragment itself is passed as a callback argument.
                mReviewOffDutyRequestsViewModel.onAssignByManager(getContext(),
                        user_id,
                        date_yyyy_MM_dd,
                        dutyRequestEntry,
                        startDate,
                        endDate,
                        PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE,
                        BaseDailyViewFragment.this,
                        new OnVolleyAPIListener() {
                            @Override
                            public void onStartAPILoading() {
                                // The loading dialog shown here is hidden in handleReviewResponse
                                // once a response arrives.
                                showBlendDialog();
                            }
                        },
                        new OnAssignByManagerListener() {
                            @Override
                            public void onAnnualLeaveNeedsUpdateTotalDays(final Long employeeId) {
                                // The dialog needs a context and an activity that is not
                                // finishing; otherwise the prompt is skipped.
                                if (getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
                                    BlendDialog dialog = new BlendDialog(getContext(),
                                            getContext().getString(R.string.popup_update_annual_leave_title),
                                            getContext().getString(R.string.popup_update_annual_leave_desc),
                                            getContext().getString(R.string.popup_update_annual_leave_ok_button),
                                            true,
                                            new BlendDialog.BlendDialogOnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    // Only the positive button navigates. That screen's
                                                    // result comes back with
                                                    // UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE, and
                                                    // onActivityResult then refreshes the annual-leave
                                                    // cell.
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        // Navigate to the Edit Employee Activity
                                                        NavigatorHelper.navigateToProfileEditEmployeeActivity(BaseDailyViewFragment.this,
                                                                employeeId,
                                                                BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                    dialog.setDialogWidth(240);
                                    dialog.show();
                                }
                            }
                        });
            }
            @Override
            public void onDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, DayShift dayShift, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Tapping a shift in the chooser: from a working shift it reassigns directly, and
                // from a day off the duty request type decides the route.
                switch (chooserSource) {
                    case FROM_DAY_OFF:
                        // INFO : when day off category is shown the oldShiftId, oldEntryId could be -1
                        switch (dutyRequestEntry.getDutyRequestType()) {
                            case APPROVED_AUTOMATIC_DAY_OFF:
                            case APPROVED_DAY_OFF:
                                // Navigate to the INCLUDE OFF DUTY ACTIVITY
                                NavigatorHelper.navigateToIncludeOffDutyActivity(BaseDailyViewFragment.this,
                                        oldEntryId,
                                        user_id,
                                        dayShift.getId(),
                                        dutyRequestEntry.getBackendId(),
                                        dutyRequestEntry.getWorking_date_millis(),
                                        dutyRequestEntry.getReason_for_request(),
                                        dutyRequestEntry.getId());
                                break;
                            case APPROVED_PART_TIME:
                            case APPROVED_AUTOMATIC_PART_TIME:
                                // Do check for overlap, and handle it accordingly.
                                apiCheckForOverlappingDutyRequests(oldEntryId,
                                        user_id, dayShift.getId(),
                                        dutyRequestEntry.getBackendId(),
                                        dutyRequestEntry, scheduleId);
                                break;
                            case APPROVED_ANNUAL_LEAVE:
                                // Navigate to the INCLUDE OFF DUTY ACTIVITY
                                NavigatorHelper.navigateToIncludeOffDutyActivity(BaseDailyViewFragment.this,
                                        oldEntryId,
                                        user_id,
                                        dayShift.getId(),
                                        dutyRequestEntry.getBackendId(),
                                        dutyRequestEntry.getWorking_date_millis(),
                                        dutyRequestEntry.getReason_for_request(),
                                        dutyRequestEntry.getId());
                                break;
                            case NOT_FOUND:
                            case REJECTED_DAY_OFF:
                            case REJECTED_AUTOMATIC_DAY_OFF:
                            case REJECTED_PART_TIME:
                            case REJECTED_AUTOMATIC_PART_TIME:
                            case REJECTED_ANNUAL_LEAVE:
                                // No approved request is in the way, so the assignment is sent
                                // with a null include id.
                                apiAssignEmployeeToDayShiftEntry(oldEntryId, user_id, dayShift.getId(), null);
                                break;
                            default:
                                // Any type not listed above takes the same direct-assign route.
                                apiAssignEmployeeToDayShiftEntry(oldEntryId, user_id, dayShift.getId(), null);
                                break;
                        }
                        break;
                    case FROM_WORKING_SHIFT:
                        // From a working shift the old entry id is the card's real entry, so the
                        // request edits that entry instead of creating one.
                        apiAssignEmployeeToDayShiftEntry(oldEntryId, user_id, dayShift.getId(), null);
                        break;
                    // Other chooser sources ignore shift taps.
                    default:
                        break;
                }
            }
            @Override
            public void onAddShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource,
                                          long user_id,
                                          String date_yyyy_MM_dd,
                                          long oldShiftId,
                                          long oldEntryId,
                                          DutyRequestEntry dutyRequestEntry) {
                // Add Shift has been clicked, navigate to ManageRepeatingShiftActivity
                NavigatorHelper.navigateToManageRepeatingShiftActivity(
                        addDayRepeatingOrTemporaryShiftActivityResultLauncher,
                        getActivity(),
                        ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY,
                        mManageShiftViewModel.getScheduleUserDayShiftData(oldShiftId,
                                oldEntryId,
                                user_id,
                                date_yyyy_MM_dd,
                                ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY),
                        startDate, endDate, false, false);
            }
            @Override
            public void onChooserDismissed(ScheduleShiftChooserView.ChooserSource chooserSource, int position) {
                // Undoes the highlight set before show(). Empty-time views are cleared through the
                // touch listener's static last-clicked record instead of the view passed here.
                if (draggableView instanceof DragShiftView) {
                    ((DragShiftView) draggableView).setSelectedForBottomSheet(false);
                }
                DailyViewEmptyTimeTouchListener.dismissLastClickedDailyEmptyTimeView();
            }

            @Override
            public void onViewPendingRequestClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Without a pending-request listener the tap does nothing.
                if (onBottomSheetPendingRequestListener != null) {
                    onBottomSheetPendingRequestListener.onViewPendingRequest(dutyRequestEntry, user_id);
                }
            }

            @Override
            public void onViewRejectedRequestClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Without a rejected-request listener the tap does nothing.
                if (onBottomSheetRejectedRequestListener != null) {
                    onBottomSheetRejectedRequestListener.onViewRejectedRequest(dutyRequestEntry, user_id);
                }
            }

            @Override
            public void onEditDayOffClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long user_id, String date_yyyy_MM_dd, long oldShiftId, long oldEntryId, DutyRequestEntry dutyRequestEntry) {
                // Editing a day off goes to the same pending-request callback as viewing a pending
                // request.
                if (onBottomSheetPendingRequestListener != null) {
                    onBottomSheetPendingRequestListener.onViewPendingRequest(dutyRequestEntry, user_id);
                }
            }
        });
        // Shift cards and empty time slots each get their own selection highlight while the sheet
        // is open.
        if (draggableView instanceof DragShiftView) {
            ((DragShiftView) draggableView).setSelectedForBottomSheet(true);
        }
        if (draggableView instanceof DailyEmptyTimeView) {
            ((DailyEmptyTimeView) draggableView).setSelectedEmptyView(true);
        }
        // Shown last, after data, parameters and listener are all in place.
        getFragmentDayShiftChooser().show();
    }

    /**
     * Null-safe, so it can run from result callbacks when the chooser was never fetched.
     */
    private void closeDayShiftChooser() {
        if (getFragmentDayShiftChooser() != null)
            getFragmentDayShiftChooser().closeChooser();
    }

    /**
     * Refreshes first, then closes, the same order the assign and unassign successes use.
     */
    protected void onBottomChooserDayShiftEdited() {
        onDBRefreshAndScrollToLastXY();
        closeDayShiftChooser();
    }

    /**
     * Empty hook for subclasses to reload the page from the local database and restore its scroll
     * position.
     */
    protected void onDBRefreshAndScrollToLastXY() {

    }

    /**
     * Handles results from screens started through NavigatorHelper with this fragment and a
     * request code; the add and edit flows use the launchers instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_CONFIRM_REJECTION_OF_APPROVED_DAY_OFF_REQUEST_CODE) {
                // Now assign the employee to the entry using the old entryId as a reference
                // That Id is needed only in case the Manager decides to edit an existing entry
                // else we will create a new entry and assign the employee to it
                apiAssignEmployeeToDayShiftEntry(data.getLongExtra("EXTRA_OLD_ENTRY_ID_KEY", -1),
                        data.getLongExtra("EXTRA_EMPLOYEE_ID_KEY", -1),
                        data.getLongExtra("EXTRA_NEW_SHIFT_ID_KEY", -1),
                        data.getLongExtra("EXTRA_DUTY_REQUEST_BACKEND_ID_KEY", -1));
            } else if (requestCode == BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE) {
                // Close the Day shift view popup
                closeDayShiftChooser();
                // Refresh all total annual leaves.
                apiGetAllTotalAnnualLeaves();
            } else if (requestCode == BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE) {
                // Annual Leave was updated.
                // Now this fact needs to be reflected to the chooser view.
                getFragmentDayShiftChooser().updateAnnualLeaveChooserCell();
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private void apiUnassignEmployeeFromDayShiftEntry(Long old_entry_id, Long employee_id, Long scheduleId, String startDate, String endDate) {
        // Unassigns the employee from the entry and, on success, refreshes the page and closes the
        // chooser; unlike assignment it does not reload annual-leave totals. The dialog shows on
        // LOADING and is hidden on success or error.
        mDayShiftEntryViewModel.apiPostUnassignEmployeeFromDayShiftEntry(
                startDate,
                endDate,
                scheduleId,
                new BlendReqUnassignEmployee(old_entry_id, employee_id))
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        // Refresh before close, matching
                                        // onBottomChooserDayShiftEdited.
                                        onDBRefreshAndScrollToLastXY();
                                        closeDayShiftChooser();
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        // On failure the chooser stays open and the error title is
                                        // shown as a toast.
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();
                                        RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int responseCode, String title, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), title);
                                            }
                                        });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void apiCheckForOverlappingDutyRequests(Long old_entry_id,
                                                    Long employee_id,
                                                    Long new_shift_id,
                                                    Long dutyRequestBackendId,
                                                    DutyRequestEntry fromDutyRequestEntry,
                                                    Long scheduleId) {
        // Asks the server whether putting the employee on new_shift_id clashes with the duty
        // request identified by the backend id, within the given schedule.
        mDayShiftEntryViewModel.apiPostCheckForOverlappingDutyRequests(
                scheduleId,
                dutyRequestBackendId,
                new BlendReqCheckOverlapDutyRequest(new_shift_id, employee_id))
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        // The dialog is hidden before branching, and the assign
                                        // call below shows it again on its own LOADING emission.
                                        hideBlendDialog();
                                        if (resource.data != null && resource.data.getResults() != null) {
                                            // Here we get the response result and check if it is true
                                            // if it is, then we navigate to the Include Off Duty Activity
                                            // if it isn't then we just assign the employee to the new_shift_id
                                            Boolean isConflictInDutyRequest = (Boolean) resource.data.getResults();
                                            // True sends the manager to the include-off-duty
                                            // screen to decide; false assigns straight away with a
                                            // null include id. With null results the dialog is
                                            // hidden and nothing else happens.
                                            if (isConflictInDutyRequest) {
                                                // There has been found a conflict in the duty request
                                                // Take the user to the INCLUDE OFF DUTY ACTIVITY view
                                                // To review details.
                                                NavigatorHelper.navigateToIncludeOffDutyActivity(BaseDailyViewFragment.this,
                                                        old_entry_id, employee_id,
                                                        new_shift_id, dutyRequestBackendId,
                                                        fromDutyRequestEntry.getWorking_date_millis(),
                                                        fromDutyRequestEntry.getReason_for_request(),
                                                        fromDutyRequestEntry.getId());
                                            } else {
                                                // Now assign the employee to the new_shift_id
                                                apiAssignEmployeeToDayShiftEntry(old_entry_id, employee_id, new_shift_id, null);
                                            }
                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        // On error no assignment is made and the chooser stays
                                        // open.
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();
                                        RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int responseCode, String title, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), title);
                                            }
                                        });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    // includeDutyRequest holds the duty request backend id only when the Manager
    // includes the Shift with the off duty request, else it's null
    private void apiAssignEmployeeToDayShiftEntry(Long old_entry_id, Long employee_id, Long new_shift_id, Long includeDutyRequest) {
        // Week context is read at call time from the host, falling back to -1 and empty strings
        // when detached.
        Long scheduleId = getActivity() != null
                ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId() : -1L;
        String startDate = getActivity() != null
                ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekStartDate() : "";
        String endDate = getActivity() != null
                ? ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekEndDate() : "";
        BlendReqAssignEmployee blendReqAssignEmployee = null;
        // old_entry_id exists when a shift or day off has already been assigned
        if (old_entry_id == null || old_entry_id == -1) {
            // The two-argument request has no entry id, for example a day-off card passing old
            // entry -1 from openDayShiftChooserWithDayOffSelected.
            blendReqAssignEmployee = new BlendReqAssignEmployee(
                    employee_id,
                    new_shift_id);
        } else {
            // The three-argument request carries the existing entry id, as when reassigning from a
            // working-shift card.
            blendReqAssignEmployee = new BlendReqAssignEmployee(
                    old_entry_id,
                    employee_id,
                    new_shift_id);
        }
        // includeDutyRequest is passed through unchanged: null for a plain assignment, the duty
        // request backend id when the include flow returned through onActivityResult.
        mDayShiftEntryViewModel.apiPostAssignEmployeeToDayShiftEntry(startDate,
                endDate, scheduleId, blendReqAssignEmployee, includeDutyRequest)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        onDBRefreshAndScrollToLastXY();
                                        closeDayShiftChooser();
                                        // Assignment success also reloads annual-leave totals,
                                        // which the unassign success does not.
                                        apiGetAllTotalAnnualLeaves();
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();
                                        RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int responseCode, String title, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), title);
                                            }
                                        });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Returns when the view is gone, because getViewLifecycleOwner throws without a view. This
     * observer is tied to the view lifecycle, while the other calls here observe with the fragment
     * as owner.
     */
    private void apiGetAllTotalAnnualLeaves() {
        if (getView() == null) return;
        mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves()
                .observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource == null) return;
                        // Success takes no further action in this method; errors show the title as
                        // a toast.
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case SUCCESS:
                                        if (resource.data != null)
                                            resource.data.getResults();
                                        break;
                                    case ERROR:
                                        Throwable throwable = null;
                                        if (resource.data != null && resource.data.getResults() != null)
                                            throwable = (Throwable) resource.data.getResults();
                                        RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int responseCode, String title, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), title);
                                            }
                                        });
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    // BlendREST object interface
    //----------------------------------------------------------------------------------------------
    @Override
    public <T> void onResponse(T response, String TAG) {
        // Success
        if (TAG.contains("/review_request/")) {
            // Responses whose tag contains the review_request segment go straight to the shared
            // handler.
            JSONObject responseObject = (JSONObject) response;
            handleReviewResponse(responseObject);
        } else {
            // Remove the pending duty request that was handled by the manager assignment
            JSONObject responseObject = (JSONObject) response;
            // The view model holds the backend id of the pending request handled by this manager
            // assignment; null or -1 means there is nothing to remove.
            Long backend_id_to_delete_pending = mReviewOffDutyRequestsViewModel.getDuty_request_id();
            if (backend_id_to_delete_pending != null && backend_id_to_delete_pending != -1) {
                // Local pending records with that backend id are deleted before the response is
                // synced into the database.
                DutyRequest.deleteDutyRequestsWithBackendID(backend_id_to_delete_pending);
            }
            handleReviewResponse(responseObject);
        }
    }

    /**
     * Hides the dialog shown by onStartAPILoading, resolves the week range, then syncs the
     * returned duty request into the database.
     */
    private void handleReviewResponse(JSONObject responseObject) {
        hideBlendDialog();
        // Defaults used when detached; empty week strings trigger the fallback that derives the
        // week from the response.
        Long scheduleId = -1L;
        String startDate_yyyy_MM_dd = "";
        String endDate_yyyy_MM_dd = "";
        String date_yyyy_MM_dd = "";
        if (getActivity() != null) {
            startDate_yyyy_MM_dd = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekStartDate();
            endDate_yyyy_MM_dd = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekEndDate();
            date_yyyy_MM_dd = ((ScheduleDailyViewActivity) getActivity()).getCurrentDateYYYY_MM_dd();
            scheduleId = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId();
        }
        // If the week dates are empty, derive them from the working date of the response
        if (TextUtils.isEmpty(startDate_yyyy_MM_dd) && TextUtils.isEmpty(endDate_yyyy_MM_dd)) {
            // A missing working_date key gives the empty string, which is passed on to
            // CalendarUtils.
            String working_date_yyyy_MM_dd = responseObject.optString("working_date", "");
            Calendar workingDateCalendar = CalendarUtils.getCalendarForStartDate(working_date_yyyy_MM_dd);
            long workingDateInMillis = workingDateCalendar.getTimeInMillis();
            WeekDates weekDates = CalendarUtils.getStartEndDatesForWorkingDateInMillis(workingDateInMillis);
            startDate_yyyy_MM_dd = weekDates.getStartDate_yyyy_MM_dd();
            endDate_yyyy_MM_dd = weekDates.getEndDate_yyyy_MM_dd();
            // Both branches sync the same way; they differ only in where the week bounds came
            // from.
            syncDutyRequest(startDate_yyyy_MM_dd, endDate_yyyy_MM_dd, responseObject);
        } else {
            syncDutyRequest(startDate_yyyy_MM_dd, endDate_yyyy_MM_dd, responseObject);
        }
    }

    /**
     * Parses the response into DutyRequest records for the given week through CocoonAsyncParser,
     * registered with BaseFragment's addAsyncTask. When parsing finishes, onDutyRequestDBSynced
     * runs; the parsed list itself is not used here.
     */
    private void syncDutyRequest(String startDate_yyyy_MM_dd, String endDate_yyyy_MM_dd, JSONObject responseObject) {
        addAsyncTask(new CocoonAsyncParser<DutyRequest>(DutyRequest.class,
                responseObject,
                new CocoonAsyncParser.ResultListener<DutyRequest>() {
                    @Override
                    public void onParse(List<DutyRequest> records) {
                        onDutyRequestDBSynced();
                    }
                }, startDate_yyyy_MM_dd, endDate_yyyy_MM_dd));
    }

    /**
     * Runs after the duty request sync: the view model is told first, then the page refreshes, the
     * chooser closes and annual-leave totals reload.
     */
    protected void onDutyRequestDBSynced() {
        mReviewOffDutyRequestsViewModel.onApiAssignByManagerSuccessAndDutyRequestDBSynced();
        onDBRefreshAndScrollToLastXY();
        closeDayShiftChooser();
        // Refresh all the total annual leaves
        apiGetAllTotalAnnualLeaves();
    }

    //----------------------------------------------------------------------------------------------
    public interface OnBaseDailyViewFragmentListener {
        /**
         * Host callback returning the date shown in the bar, as a yyyy-MM-dd string.
         */
        String getBarDateYYYY_MM_dd();
        /**
         * Host callback receiving the schedule name and id, hour and cost totals, cover
         * percentage, user count and currency for the bar statistics.
         */
        void onSetBarStatisticsData(String scheduleName, Long scheduleId, double maxTotalHours, long startResultsDateInSeconds, double totalCost, double coverPercentage, int totalUsers, String currency);
    }
    //----------------------------------------------------------------------------------------------
}

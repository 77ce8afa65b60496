/*
 * Shows previously published schedule weeks in a grid and lets the user copy one of them into the
 * target week passed in by the caller. onCreate reads the target week from the intent, builds two
 * view models and the three-column grid, then fetches the latest published schedules. When that
 * network call succeeds, the list goes to the copy-week view model, and the entries it returns
 * from the database path fill the adapter. Tapping a Week entry reports the position to the view
 * model, and its selected-week LiveData turns the toolbar's Apply text on. Apply asks for
 * confirmation, then posts a copy request; on success the screen sets RESULT_OK and backs out.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleCopyWeekAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyWeekSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResLatestPublishedSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.CopyScheduleWeek.CopyScheduleWeekEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftEntryViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.CopyWeekScheduleViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import java.util.List;

public class ScheduleCopyFromActivity extends BaseActivity implements ScheduleCopyWeekAdapter.OnScheduleCopyWeekAdapterListener {
    private static final String TAG = "ScheduleCopyFromActivity";
    /**
     * Handed to the base class through getActivityLayoutStyle rather than set here.
     */
    private static final int Activity_Layout = R.layout.activity_schedule_copy_from;

    /**
     * Intent extra keys callers use to describe the target week; of the three values, only the
     * start date goes into the copy request.
     */
    public static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID_KEY";
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";

    // View Model
    private CopyWeekScheduleViewModel mCopyWeekScheduleViewModel;
    private DayShiftEntryViewModel mDayShiftEntryViewModel;

    /**
     * Defaults hold only until onCreate, which overwrites them with the intent values.
     */
    private Long scheduleId = -1L;
    private String startDate = "";
    private String endDate = "";

    // Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    // Views
    private RecyclerView copyScheduleRecyclerView;
    private TextView noResultsFoundTV;

    // Others
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;
    private ScheduleCopyWeekAdapter copyScheduleAdapter;

    /**
     * Written only by the selected-week observer when a non-null entry arrives; a later null
     * disables Apply but leaves the old entry here, which is why onApplyClicked still checks it.
     */
    private CopyScheduleWeekEntry copyScheduleWeekEntrySelected;

    // Activity Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // getLongExtra falls back to -1 when the extra is absent, while getStringExtra yields
        // null, so both dates can be null despite their empty-string initial values.
        scheduleId = getIntent().getLongExtra(EXTRA_SCHEDULE_ID, -1L);
        startDate = getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        endDate = getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);

        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so a recreated screen reattaches to the same view models.
        mCopyWeekScheduleViewModel = new ViewModelProvider(this).get(CopyWeekScheduleViewModel.class);
        mDayShiftEntryViewModel = new ViewModelProvider(this).get(DayShiftEntryViewModel.class);

        // Try to initialize UI Views
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        copyScheduleRecyclerView = findViewById(R.id.copyScheduleRecyclerView);
        noResultsFoundTV = findViewById(R.id.noResultsFoundTV);

        // Must run after toolbarBackTitleTextView is found, since initToolbar configures it and
        // starts Apply disabled.
        initToolbar();

        // Three columns stacked vertically; entries fill rows left to right.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3 /* item per row */, StaggeredGridLayoutManager.VERTICAL);

        // The click listener field is initialised when the activity object is constructed, so it
        // is already non-null when passed here.
        copyScheduleAdapter = new ScheduleCopyWeekAdapter(this, copyScheduleRecyclerViewClickListener, this);
        copyScheduleRecyclerView.setAdapter(copyScheduleAdapter);
        copyScheduleRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        // A 5dp margin converted to device pixels, then used on every side of each of the three
        // Rect arguments.
        int recyclerMargin = Util.dpsToPixels(this, 5);
        recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(
                new Rect(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin),
                new Rect(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin),
                new Rect(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin)
        );
        copyScheduleRecyclerView.addItemDecoration(recyclerViewOffsetsDecoration);

        // Keeps Apply enabled only while the view model reports a selected week, so Apply cannot
        // be pressed before a week is chosen.
        mCopyWeekScheduleViewModel.getWeekScheduleSelected().observe(this, new Observer<CopyScheduleWeekEntry>()
        {
            @Override
            public void onChanged(@Nullable CopyScheduleWeekEntry weekScheduleEntry)
            {
                if (weekScheduleEntry != null) {
                    copyScheduleWeekEntrySelected = weekScheduleEntry;
                    setToolbarRightTextViewActivation(true);
                } else {
                    setToolbarRightTextViewActivation(false);
                }
            }
        });

        // Started last because its success path calls dbGetAllCopyScheduleWeekEntries, which
        // refreshes the adapter created above.
        apiGetAllLatestPublishedSchedules();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    // Activity Functions
    private void initToolbar()
    {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // The title is upper-cased at runtime, so the string resource itself can stay in normal
        // case.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.copy_schedule_from).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.apply));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(getString(R.string.select_week_to_copy));
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Apply only opens a confirmation dialog; the copy request is sent only when the
                // positive button is pressed, and any other button just dismisses it.
                Blend2BDialog.showPopup(ScheduleCopyFromActivity.this, Blend2BDialog.Type.COPY_SCHEDULE_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onApplyClicked();
                        }
                    }
                });
            }
        });

        // Apply starts disabled until the selected-week observer enables it.
        setToolbarRightTextViewActivation(false);
    }

    /**
     * Changes the colour and clickability together, so a grey Apply text is never clickable and a
     * white one always is.
     */
    private void setToolbarRightTextViewActivation(boolean activate)
    {
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, activate? R.color.white : R.color.grey_light3));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(activate);
    }

    private void onApplyClicked()
    {
        // The cast below assumes the selected entry's data is a BlendResLatestPublishedSchedule,
        // which holds for Week entries built from the fetched schedules.
        if (copyScheduleWeekEntrySelected != null && copyScheduleWeekEntrySelected.getData() != null) {
            BlendResLatestPublishedSchedule blendResLatestPublishedSchedule = (BlendResLatestPublishedSchedule) copyScheduleWeekEntrySelected.getData();
            // The request pairs the target week's start date with the source week's range, e.g. a
            // target starting on the 15th and a source running from the 1st to the 7th give (15th,
            // 1st, 7th).
            apiPostCopyWeekSchedule(new BlendReqCopyWeekSchedule(startDate, blendResLatestPublishedSchedule.getStart_date(), blendResLatestPublishedSchedule.getEnd_date()));
        }
    }

    // View Click Listeners
    private final IRecyclerViewClickListener copyScheduleRecyclerViewClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, final int position)
        {
            // The position from the click is used directly as an index into the adapter's current
            // item list.
            if (copyScheduleAdapter != null && copyScheduleAdapter.getItems() != null) {
                CopyScheduleWeekEntry copyWeekScheduleEntry = copyScheduleAdapter.getItems().get(position);
                switch (copyWeekScheduleEntry.getCopyScheduleWeekType()) {
                    case Week: {
                        BlendResLatestPublishedSchedule blendResLatestPublishedSchedule = (BlendResLatestPublishedSchedule) copyWeekScheduleEntry.getData();
                        // The view model receives the adapter and the position; the chosen entry
                        // comes back through getWeekScheduleSelected, which drives the Apply
                        // button.
                        mCopyWeekScheduleViewModel.onScheduleWeekSelected(copyScheduleAdapter, position);
                        break;
                    }
                    // Entries of any type other than Week ignore taps.
                    default:
                        // Nothing here yet
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position)
        {
            // Nothing here yet
        }
    };

    // Observable
    private void dbGetAllCopyScheduleWeekEntries(List<BlendResLatestPublishedSchedule> apiData)
    {
        // Each call attaches a new observer to the LiveData the view model returns for this batch
        // of API data.
        mCopyWeekScheduleViewModel.dbGetAllCopyScheduleWeekEntries(apiData).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> blendResponseResource)
            {
                if (blendResponseResource != null) {
                    // Status is checked only when data and results are both present, so a resource
                    // without results is dropped silently, with no empty-state text.
                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                        switch (blendResponseResource.status) {
                            case SUCCESS:
                                switch (blendResponseResource.dataSource) {
                                    case DATABASE:
                                        List<CopyScheduleWeekEntry> copyScheduleWeekEntries = (List<CopyScheduleWeekEntry>) blendResponseResource.data.getResults();
                                        // The adapter is refreshed only with a non-empty list; an
                                        // empty result keeps whatever items it already had but
                                        // still shows the no-results text.
                                        if (copyScheduleWeekEntries != null && copyScheduleWeekEntries.size() > 0) {
                                            copyScheduleAdapter.refresh(copyScheduleWeekEntries);
                                        }
                                        noResultsFoundTV.setVisibility(copyScheduleWeekEntries != null && copyScheduleWeekEntries.size() > 0? View.GONE : View.VISIBLE);
                                        break;
                                    // Results reported from a network source are ignored here;
                                    // only the database-sourced entries fill the grid.
                                    case NETWORK:

                                        break;
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    // APIs Calling
    private void apiPostCopyWeekSchedule(BlendReqCopyWeekSchedule blendReqCopyWeekSchedule)
    {
        // Only NETWORK-sourced updates are handled; the progress dialog is shown on LOADING and
        // hidden on both SUCCESS and ERROR.
        mDayShiftEntryViewModel.apiPostCopyWeekSchedule(blendReqCopyWeekSchedule).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> blendResponseResource)
            {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                             switch (blendResponseResource.status) {
                                 case LOADING:
                                     showBlendDialog();
                                     break;
                                 case SUCCESS:
                                     hideBlendDialog();
                                     // The result is set before backing out so the calling screen
                                     // receives RESULT_OK when this activity closes.
                                     setResult(Activity.RESULT_OK);
                                     onBackPressed();
                                     break;
                                 case ERROR:
                                     hideBlendDialog();

                                     // On error the results field carries the Throwable; it stays
                                     // null when the resource has no results.
                                     Throwable t = null;
                                     if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                         t = (Throwable) blendResponseResource.data.getResults();
                                     }
                                     // RetrofitHelper works out the error message from the
                                     // throwable, and the callback shows only that message as a
                                     // toast.
                                     RetrofitHelper.checkForRetrofitError(ScheduleCopyFromActivity.this, t, new OnRetrofitErrorListener() {
                                         @Override
                                         public void onErrorResponse(int errorCode, String errorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError retrofitError) {
                                             WidgetUtils.showToast(ScheduleCopyFromActivity.this, errorMsg);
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

    private void apiGetAllLatestPublishedSchedules()
    {
        // Follows the same LOADING, SUCCESS and ERROR handling as the copy request, but success
        // hands the fetched list on for conversion instead of closing the screen.
        mCopyWeekScheduleViewModel.apiGetAllLatestPublishedSchedules().observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> blendResponseResource)
            {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // If the results are missing, nothing is converted and the
                                    // grid stays as it is, without the no-results text.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        List<BlendResLatestPublishedSchedule> blendResLatestPublishedSchedules = (List<BlendResLatestPublishedSchedule>) blendResponseResource.data.getResults();
                                        dbGetAllCopyScheduleWeekEntries(blendResLatestPublishedSchedules);
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    Throwable t = null;
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        t = (Throwable) blendResponseResource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(ScheduleCopyFromActivity.this, t, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ScheduleCopyFromActivity.this, errorMsg);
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

    // Base Activity
    @Override
    public int getActivityLayoutStyle()
    {
        // Supplies the layout resource the base activity uses for this screen.
        return Activity_Layout;
    }
}

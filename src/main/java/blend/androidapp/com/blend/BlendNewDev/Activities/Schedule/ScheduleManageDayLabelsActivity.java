/*
 * Lists the schedule's day labels for a start–end date range and sends label changes on. onCreate
 * reads the two date strings and creates the DayLabelsViewModel and the
 * ReviewOffDutyRequestsViewModel, then the adapter and the toolbar. It loads the labels for the
 * range from the local database into an AppAdapter. Done hands the range and the adapter's list to
 * DayLabelsViewModel. Any value published on its update live data, and also the toolbar back
 * arrow, goes through setResultOK. That method notifies the optional listener and, 200 ms later,
 * sets RESULT_OK and navigates back. A single added or edited label arriving through
 * OnDayLabelChangeListener is posted to the server through ReviewOffDutyRequestsViewModel.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDayLabelChangeListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendReqScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleDayLabelEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayLabelsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayLabel;

public class ScheduleManageDayLabelsActivity extends BaseActivity implements OnDayLabelChangeListener
{
    /**
     * Returned by getActivityLayoutStyle so that BaseActivity can supply the content layout.
     */
    private static final int Activity_Layout = R.layout.activity_schedule_manage_day_labels;
    private static final String TAG = "ScheduleManageDayLabelsActivity";

    /**
     * Key for the range start string. Together with the end key, it is passed unchanged to the
     * database query and to the Done handler.
     */
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";

    /**
     * Handles loading labels for a range and the bulk update live data that closes this screen.
     */
    private DayLabelsViewModel mDayLabelsViewModel;
    /**
     * Used only to post a single new or edited label from onDayLabelAdded.
     */
    private ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;

    //views
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView manageDayLabelsRecyclerView;
    private AppAdapter appAdapter;

    private String scheduleStartDate = "", scheduleEndDate = "";
    /**
     * Optional callback, which may be null. When set, setResultOK notifies it before the delayed
     * close.
     */
    private OnScheduleManageDayLabelsActivityListener labelsActivityListener;

    /**
     * Lets another object react when this screen is about to close with RESULT_OK.
     */
    public interface OnScheduleManageDayLabelsActivityListener
    {
        void onDoneBarButtonClicked();
    }

    @Override
    public int getActivityLayoutStyle() { return Activity_Layout; }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // force activity orientation
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // getStringExtra returns null when the extra is missing, which replaces the "" initial
        // values. The db query and the Done handler then receive null.
        this.scheduleStartDate = this.getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        this.scheduleEndDate = this.getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);

        mDayLabelsViewModel = new ViewModelProvider(this).get(DayLabelsViewModel.class);
        // Both view models come from providers scoped to this activity. They must exist before the
        // db load, the observe call and onDayLabelAdded use them.
        mReviewOffDutyRequestsViewModel = new ViewModelProvider(this).get(ReviewOffDutyRequestsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        manageDayLabelsRecyclerView = findViewById(R.id.manageDayLabelsRecyclerView);

        // instantiate adapter
        appAdapter = new AppAdapter(this, new ArrayList(), recyclerViewClickListener);
        // The adapter starts with an empty raw ArrayList and is filled later by refresh once the
        // database result arrives.
        manageDayLabelsRecyclerView.setAdapter(appAdapter);
        manageDayLabelsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Util.setRecyclerViewAdapter(this, manageDayLabelsRecyclerView, recyclerViewClickListener, new ArrayList<>(), false);

        // Runs after findViewById because initToolbar dereferences toolbarBackTitleTextView.
        this.initToolbar();

        // get local/db day labels for start end dates
        dbGetScheduleDayLabelsForStartEndDates(true, this.scheduleStartDate, this.scheduleEndDate);

        // observe label updates and close with result OK
        this.mDayLabelsViewModel.getUpdateScheduleDayLabelsLiveData().observe(this, new Observer<List<BlendReqScheduleDayLabel>>()
        {
            @Override
            public void onChanged(List<BlendReqScheduleDayLabel> blendReqScheduleDayLabels)
            {
                // The list value is not read. Any emission closes the screen through setResultOK,
                // with its 200 ms delay.
                ScheduleManageDayLabelsActivity.this.setResultOK();
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    } // end onResume

    @Override
    protected void onPause()
    {
        super.onPause();
    } // end onPause

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    } // end onDestroy

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    } // end onSaveInstanceState

    /**
     * May be called at any time before setResultOK runs. Passing null turns the notification off.
     */
    public void setLabelsActivityListener(OnScheduleManageDayLabelsActivityListener labelsActivityListener)
    {
        this.labelsActivityListener = labelsActivityListener;
    } // end setLabelsActivityListener

    private void initToolbar()
    {
        super.initializeToolbar(this.toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        this.toolbarBackTitleTextView.setToolbarTitle(getString(R.string.menu_add_day_note).toUpperCase());
        // The right-hand text reads "done" and triggers onDoneClicked, which does not close the
        // screen itself.
        this.toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        this.toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this,R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this,R.color.colorBlackMainBackground));

        this.toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        this.toolbarBackTitleTextView.setToolbarDesc(getString(R.string.your_team_can_view_in_schedule));

        this.toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                // The toolbar back arrow reports RESULT_OK through the same delayed path used
                // after a bulk update.
                ScheduleManageDayLabelsActivity.this.setResultOK();
            } // end onBackClick

            @Override
            public void onRightTextClick()
            {
                onDoneClicked();
            } // end onRightTextClick
        });
    } // end initToolbar

    /**
     * Notifies the listener synchronously. It then posts a runnable to the calling thread's
     * looper, which here is the main thread because all callers are UI or live-data callbacks.
     * Each call posts its own runnable, so two calls both set the result and navigate back 200 ms
     * after each.
     */
    private void setResultOK()
    {
        if(this.labelsActivityListener != null) { this.labelsActivityListener.onDoneBarButtonClicked(); }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // setResult comes before onBackPressed so that the caller sees RESULT_OK when the
                // activity finishes.
                ScheduleManageDayLabelsActivity.this.setResult(Activity.RESULT_OK);
                ScheduleManageDayLabelsActivity.this.onBackPressed();
            }
        }, 200);
    } // end setResultOK

    private IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, int position)
        {
            // Returns early while the adapter or its list is null. The position must be inside the
            // list, or get throws.
            if(ScheduleManageDayLabelsActivity.this.appAdapter == null
                    || ScheduleManageDayLabelsActivity.this.appAdapter.getList() == null)
            { return; }

            // The cast assumes every row in the adapter is a ScheduleDayLabelEntry. A row of
            // another type throws ClassCastException.
            ScheduleDayLabelEntry entry = (ScheduleDayLabelEntry) ScheduleManageDayLabelsActivity.this.appAdapter.getList().get(position);
            entry.getScheduleDayLabelType().ordinal();

        }

        @Override
        public void onLongClick(View view, int position){}
    };

    private void onDoneClicked()
    {
        // Passes the range strings, which may be null, and the adapter's live list object to the
        // view model.
        this.mDayLabelsViewModel.onScheduleManageDayLabelsToolbarDoneClicked(this.scheduleStartDate, this.scheduleEndDate, this.appAdapter.getList());
    } // end onDoneClicked

    /**
     * Handles only DATABASE results. SUCCESS refreshes the adapter with the results cast to a list
     * of ScheduleDayLabelEntry, and ERROR only stops the loading indicator. isInitialFetch is true
     * from onCreate, which scrolls the list back to row 0 after the refresh.
     */
    private void dbGetScheduleDayLabelsForStartEndDates(boolean isInitialFetch, String startDate, String endDate)
    {
        this.mDayLabelsViewModel.dbGetScheduleDayLabelsForStartEndDates(startDate, endDate).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendListResourceBlendResponse)
            {
                // A null resource is ignored, so the current rows stay.
                if(blendListResourceBlendResponse == null) { return; }

                switch(blendListResourceBlendResponse.dataSource)
                {
                    case DATABASE:
                        switch(blendListResourceBlendResponse.status)
                        {
                            case SUCCESS:
                                // Stopped before the data null check, so an empty success still
                                // clears the indicator.
                                stopLoadingIndicator();

                                if(blendListResourceBlendResponse.data == null) { return; } // nothing to update

                                List<ScheduleDayLabelEntry> result = (List<ScheduleDayLabelEntry>) blendListResourceBlendResponse.data.getResults();

                                if(appAdapter != null)
                                {
                                    appAdapter.refresh(result);
                                }

                                // data refreshed from database
                                if(isInitialFetch)
                                {
                                    // For example, if the list was scrolled to row 5, it jumps
                                    // back to row 0 after the initial load.
                                    manageDayLabelsRecyclerView.scrollToPosition(0);
                                } // end if

                                break;
                            case ERROR:
                                stopLoadingIndicator();

                                break;
                            default:
                                break; // wait for database success or error
                        } // end switch
                        break;
                    default:
                        break; // wait for the data from the database to be returned
                } // end switch
            } // end onChanged
        }); // end observe
    } // end dbGetScheduleDayLabelsForStartEndDates

    /**
     * Posts one label and handles only NETWORK results. There is no LOADING case, so this method
     * hides the blocking dialog but never shows it. On success the screen stays open and the list
     * is not reloaded here.
     */
    private void apiCreateOrUpdateDayLabel(BlendReqDayLabel blendReqDayLabel)
    {
        this.mReviewOffDutyRequestsViewModel.apiPostDayLabel(blendReqDayLabel).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendResourceBlendResponse)
            {
                if(blendResourceBlendResponse == null) { return; }
                switch (blendResourceBlendResponse.dataSource)
                {
                    case NETWORK:
                        switch (blendResourceBlendResponse.status)
                        {
                            case SUCCESS:
                                hideBlendDialog();

                                // A success with null data or results returns after hiding the
                                // dialog, with no other change.
                                if(blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) { return; } // nothing in network response

                                // The result is cast to DayLabel. A result of another type throws
                                // ClassCastException here.
                                DayLabel dayLabel = (DayLabel) blendResourceBlendResponse.data.getResults();

                                break;
                            case ERROR:
                                hideBlendDialog();

                                // On error, the results slot carries the Throwable, or null when
                                // it is absent. RetrofitHelper turns it into the message shown as
                                // a toast.
                                Throwable tError = (blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) ? null : (Throwable) blendResourceBlendResponse.data.getResults();
                                RetrofitHelper.checkForRetrofitError(ScheduleManageDayLabelsActivity.this, tError, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int retrofitErrorCode, String retrofitErrorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable tError, RetrofitError rError) {
                                        WidgetUtils.showToast(ScheduleManageDayLabelsActivity.this, retrofitErrorMsg);
                                    }
                                });

                                break;
                            default:
                                break;
                        } // end switch
                        break;
                    default:
                        break;
                } //end switch
            } // end onChanged
        }); // end observe
    } // end apiCreateOrUpdateDayLabel

    /**
     * Sends all labels for the range in one request. LOADING shows the blocking dialog, and
     * SUCCESS and ERROR hide it. Unlike setResultOK, a success with non-null results closes at
     * once and does not notify labelsActivityListener.
     */
    private void apiUpdateScheduleDayLabelsForStartEndDates(String startDate, String endDate, List<BlendReqScheduleDayLabel> blendReqScheduleDayLabels)
    {
        this.mDayLabelsViewModel.apiUpdateScheduleDayLabelsForStartEndDates(startDate, endDate, blendReqScheduleDayLabels).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendResourceBlendResponse)
            {
                if(blendResourceBlendResponse == null) { return; }
                switch (blendResourceBlendResponse.dataSource)
                {
                    case NETWORK:
                        switch (blendResourceBlendResponse.status)
                        {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();

                                // A success with null data or results leaves the screen open with
                                // no result set.
                                if(blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) { return; } // nothing in network response

                                // Recorded before onBackPressed so that the result is in place
                                // when the activity finishes.
                                setResult(Activity.RESULT_OK);

                                ScheduleManageDayLabelsActivity.this.onBackPressed();

                                break;
                            case ERROR:
                                hideBlendDialog();

                                // Uses the same error extraction as apiCreateOrUpdateDayLabel: a
                                // Throwable from the results slot, or null. The screen stays open
                                // after the toast.
                                Throwable tError = (blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) ? null : (Throwable) blendResourceBlendResponse.data.getResults();
                                RetrofitHelper.checkForRetrofitError(ScheduleManageDayLabelsActivity.this, tError, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int retrofitErrorCode, String retrofitErrorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable tError, RetrofitError rError) {
                                        WidgetUtils.showToast(ScheduleManageDayLabelsActivity.this, retrofitErrorMsg);
                                    }
                                });

                                break;
                            default:
                                break;
                        } // end switch
                        break;
                    default:
                        break;
                } //end switch
            } // end onChanged
        }); // end observe
    } // end apiUpdateScheduleDayLabelsForStartEndDates

    // ##################################################################################################
    //
    // Day Label Listener
    //
    // ##################################################################################################
    @Override
    public void onDayLabelAdded(String labelName, String labelDescription)
    {
        // notify remote of a new label added or existing one edited
        apiCreateOrUpdateDayLabel(new BlendReqDayLabel(labelName, labelDescription));
    } // end onDayLabelAdded
} //end class ScheduleManageDayLabelsActivity

/*
 * Shows the projected sales entries of one schedule in an editable vertical list and saves them.
 * onCreate reads the schedule id from the intent and creates the LabourCostsViewModel, the adapter
 * and the toolbar, in that order. It then loads the entries from the local database and starts
 * observing the view model's update live data. Save hands the adapter's current entries to the
 * view model. Each template published on the update live data is sent to the server, and a
 * successful response closes the screen with RESULT_OK. Errors are shown as a toast, and the
 * screen stays open.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.LabourCostsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.List;

public class ScheduleEditProjectedSalesActivity extends BaseActivity implements ProjectedSalesAdapter.OnProjectedSalesAdapterListener
{
    /**
     * Returned by getActivityLayoutStyle so that BaseActivity can supply the content layout for
     * this screen.
     */
    private static final int Activity_Layout = R.layout.activity_schedule_edit_projected_sales;
    private static final String TAG = "ScheduleEditProjectedSalesActivity";

    /**
     * Key for the long schedule id read in onCreate. If a caller omits it, the id falls back to
     * -1.
     */
    public static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID_KEY";
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";

    private LabourCostsViewModel mLabourCostsViewModel;

    //views
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView editProjectedSalesRecyclerView;
    private ProjectedSalesAdapter projectedSalesAdapter;

    /**
     * Holds -1 until onCreate replaces it with the intent value. That value also defaults to -1,
     * so an intent without the extra passes -1 to both the database load and the save.
     */
    private Long scheduleId = -1L;
    private String scheduleStartDate = "", scheduleEndDate = "";

    @Override
    public int getActivityLayoutStyle() { return Activity_Layout; }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Sets the fullscreen window flag so the status bar is hidden while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // force activity orientation
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // getLongExtra returns a primitive long, which is autoboxed into the Long field.
        this.scheduleId = this.getIntent().getLongExtra(EXTRA_SCHEDULE_ID, -1L);

        // getStringExtra returns null when the extra is absent, which overwrites the "" initial
        // values.
        this.scheduleStartDate = this.getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        this.scheduleEndDate = this.getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);

        // The provider scopes the view model to this activity. It must be created before
        // dbGetScheduleProjectedSales and the observe call below, because both dereference
        // mLabourCostsViewModel.
        mLabourCostsViewModel = new ViewModelProvider(this).get(LabourCostsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        editProjectedSalesRecyclerView = findViewById(R.id.editProjectedSalesRecyclerView);

        // instantiate adapter
        projectedSalesAdapter = new ProjectedSalesAdapter(this, recyclerViewClickListener, this);
        // The adapter receives this activity both as context and as its
        // OnProjectedSalesAdapterListener, along with the row click listener declared further
        // down.
        editProjectedSalesRecyclerView.setAdapter(projectedSalesAdapter);
        // Uses a vertical, non-reversed layout, so position 0 is the top row that the initial
        // fetch scrolls to.
        editProjectedSalesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Runs after findViewById because initToolbar dereferences toolbarBackTitleTextView.
        this.initToolbar();

        //get local/db projected sales template info and display them
        dbGetScheduleProjectedSales(true, this.scheduleId);

        //observing changes to the projected sales template data and notifying remote
        mLabourCostsViewModel.getUpdateScheduleProjectedSalesTemplateLiveData().observe(this, new Observer<BlendReqProjectedSalesTemplate>()
        {
            // Runs once per template published to the live data, and each run starts a separate
            // network request with its own observer. The observer is tied to this activity's
            // lifecycle, so delivery stops once the activity is destroyed.
            @Override
            public void onChanged(BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate)
            {
                // notify remote
                 apiUpdateScheduleProjectedSalesTemplate(scheduleId, blendReqProjectedSalesTemplate);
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
     * The back arrow only navigates back without calling setResult, so the caller gets RESULT_OK
     * only when the network save succeeds. The right-hand "save" text is routed to onSaveClicked.
     */
    private void initToolbar()
    {
        super.initializeToolbar(this.toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        this.toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_projected_sales).toUpperCase());
        this.toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
        this.toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this,R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this,R.color.colorBlackMainBackground));

        this.toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // Tells the user that saved changes apply to the current week.
        this.toolbarBackTitleTextView.setToolbarDesc(getString(R.string.changes_applied_to_current_week));

        this.toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                // Makes the toolbar back arrow behave the same as the activity's own back
                // handling.
                ScheduleEditProjectedSalesActivity.this.onBackPressed();
            } // end onBackClick

            @Override
            public void onRightTextClick()
            {
                onSaveClicked();
            } // end onRightTextClick
        });
    } // end initToolbar

    // ##################################################################################################
    //
    // Recycler View Items related variables and methods
    //
    // ##################################################################################################
    private final IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, int position)
        {
            // Returns early while the adapter or its item list is null. The position must lie
            // inside the list, or get throws.
            if(ScheduleEditProjectedSalesActivity.this.projectedSalesAdapter == null
                    || ScheduleEditProjectedSalesActivity.this.projectedSalesAdapter.getItems() == null)
            { return; }

            LabourCostProjectedSaleEntry entry = ScheduleEditProjectedSalesActivity.this.projectedSalesAdapter.getItems().get(position);
            entry.getLabourCostProjectedSaleType().ordinal();

        }

        @Override
        public void onLongClick(View view, int position){}
    };

    // ##################################################################################################
    //
    // Buttons click listener
    //
    // ##################################################################################################
    private void onSaveClicked()
    {
        // Passes the schedule id and the adapter's current item list to the view model. This
        // activity does not copy or validate the entries first.
        this.mLabourCostsViewModel.onScheduleProjectedSalesTemplateToolbarSaveClicked(scheduleId, projectedSalesAdapter.getItems());
    } // end onSaveClicked

    /**
     * Observes the local database resource for the schedule and handles only results whose
     * dataSource is DATABASE. SUCCESS refreshes the adapter, and ERROR only stops the loading
     * indicator. isInitialFetch is true when called from onCreate, which makes the list scroll
     * back to its top row after the refresh.
     */
    private void dbGetScheduleProjectedSales(boolean isInitialFetch, Long scheduleId)
    {
        this.mLabourCostsViewModel.dbGetScheduleProjectedSales(scheduleId).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendListResourceBlendResponse)
            {
                // A null resource is ignored, so the adapter keeps its current rows.
                if(blendListResourceBlendResponse == null) { return; }

                switch(blendListResourceBlendResponse.dataSource)
                {
                    case DATABASE:
                        switch(blendListResourceBlendResponse.status)
                        {
                            case SUCCESS:
                                // The indicator is stopped before the null check on data, so an
                                // empty success still clears it.
                                stopLoadingIndicator();

                                if(blendListResourceBlendResponse.data == null) { return; } // nothing to update

                                // The results are cast to a list of LabourCostProjectedSaleEntry.
                                // Because of generic erasure, an element of another type fails
                                // only when it is later read as an entry.
                                List<LabourCostProjectedSaleEntry> result = (List<LabourCostProjectedSaleEntry>) blendListResourceBlendResponse.data.getResults();

                                if(projectedSalesAdapter != null)
                                {
                                    projectedSalesAdapter.refresh(result);
                                }

                                // data refreshed from database
                                if(isInitialFetch)
                                {
                                    // For example, if the list was scrolled to row 7, it jumps
                                    // back to row 0 after the initial database result.
                                    editProjectedSalesRecyclerView.scrollToPosition(0);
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
    } // end dbGetScheduleProjectedSales

    /**
     * Each call obtains a new live data from the view model and handles only NETWORK results.
     * LOADING shows the blocking dialog, and both SUCCESS and ERROR hide it. A success with null
     * results leaves the screen open with no result set.
     */
    private void apiUpdateScheduleProjectedSalesTemplate(Long scheduleId, BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate)
    {
        this.mLabourCostsViewModel.apiUpdateScheduleProjectedSalesTemplate(scheduleId, blendReqProjectedSalesTemplate).observe(this, new Observer<Resource<BlendResponse>>()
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

                                if(blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) { return; } // nothing in network response

                                // setResult must come before onBackPressed so that RESULT_OK is
                                // already recorded when the activity finishes.
                                setResult(Activity.RESULT_OK);

                                ScheduleEditProjectedSalesActivity.this.onBackPressed();

                                break;
                            case ERROR:
                                hideBlendDialog();

                                // On error, the results slot carries the Throwable. The value is
                                // null when data or results are missing, and in that case
                                // checkForRetrofitError receives null.
                                Throwable tError = (blendResourceBlendResponse.data == null || blendResourceBlendResponse.data.getResults() == null) ? null : (Throwable) blendResourceBlendResponse.data.getResults();
                                RetrofitHelper.checkForRetrofitError(ScheduleEditProjectedSalesActivity.this, tError, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int retrofitErrorCode, String retrofitErrorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable tError, RetrofitError rError) {
                                        // Shows the message that RetrofitHelper derived from the
                                        // error as a toast.
                                        WidgetUtils.showToast(ScheduleEditProjectedSalesActivity.this, retrofitErrorMsg);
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
    } // end apiUpdateScheduleProjectedSalesTemplate
}

/*
 * Shows the pending duty requests for review, lets a row expand on tap, and sends an approve or
 * decline status for a request. On create it starts two network loads through view models: one for
 * the pending-request ids and one for the annual-leave totals. A successful result from either
 * load, and the duty-request sync callback, triggers a reload from the local database. That reload
 * is filtered by the ids currently stored in PendingRequestsViewModel. Its result replaces the
 * adapter's list and toggles the empty-state message.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.PendingRequests;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.BaseReviewEmployeeOffDutyActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RecyclerViewUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnPendingRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PendingRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PendingRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DutyRequest;

public class PendingRequestsActivity extends BaseReviewEmployeeOffDutyActivity implements OnPendingRequestListener
{
    private static final String TAG = "PendingRequestsActivity";

    //**********************************************************************************************
    // ACTIVITY lifecycle and related implementations
    //**********************************************************************************************
    private static final int Activity_Layout = R.layout.activity_pending_requests;  // sub class to provide appropriate layout values

    //**********************************************************************************************
    // View models
    //**********************************************************************************************
    private PendingRequestsViewModel mPendingRequestsViewModel;
    /**
     * Used only to start the annual-leave network load, whose success reloads the pending list
     * from the database.
     */
    private AnnualLeaveViewModel mAnnualLeaveViewModel;

    //**********************************************************************************************
    // UI references
    //**********************************************************************************************
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    private RecyclerView pendingRequestsRecyclerView;
    /**
     * Holds PendingRequestEntry rows; the click listener casts its list items to that type, so
     * nothing else may be put in it.
     */
    private AppAdapter appAdapter;

    /**
     * Visible only when the latest accepted database result is an empty list.
     */
    private TextView textViewMessageNoPendingRequestsTV;


    //**********************************************************************************************
    // Helper widget interfaces
    //**********************************************************************************************
    private IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View v, int position)
        {
            // Guards against clicks arriving before initRecyclerViews has built the adapter or
            // while its list is null.
            if (appAdapter != null && appAdapter.getList() != null)
            {
                PendingRequestEntry entry = (PendingRequestEntry) appAdapter.getList().get(position);

                switch (entry.getPendingRequestType())
                {
                    // Only PendingRequest rows toggle their expanded state; any other entry type
                    // ignores taps.
                    case PendingRequest:
                    {
                        boolean wasExpanded = entry.isExpanded();

                        ((PendingRequestEntry) appAdapter.getList().get(position)).setExpanded(!wasExpanded);
                        // Redraws just this row so it switches between expanded and collapsed
                        // layout without rebinding the whole list.
                        appAdapter.notifyItemChanged(position);

                        // Expanding the last row can push its content below the visible area, so
                        // the list scrolls to the end; with 5 rows only position 4 scrolls.
                        if (position == appAdapter.getItemCount()-1)
                        {
                            RecyclerViewUtils.scrollToBottom(pendingRequestsRecyclerView);
                        }
                    }
                    break;
                    default:
                        break;
                }

            }
        }


        // Long presses are deliberately ignored.
        @Override
        public void onLongClick(View view, int position)
        {

        }
    };


    //**********************************************************************************************
    // Activity lifecycle and other related implementations

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super method call with layout style as very first and all overriding/SuperCall methods now will have context of it
        super.onCreate(savedInstanceState);


        // find all view references
        findViews();

        // initialize all view models
        initViewModels();

        // initialize all recyclerviews
        initRecyclerViews();

        // init toolbar
        initToolbar();



        // start main loading
        apiGetAllPendingDutyRequests();
        // Both loads start together and each success path reloads the list from the local db, so
        // the list can be refreshed more than once on start; only reads of the latest ids show.
        apiGetAllTotalAnnualLeaves();
    }

    /**
     * These lifecycle overrides only delegate to the base activity.
     */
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



    //**********************************************************************************************
    // Methods for view initialization and initial values
    //**********************************************************************************************
    private void findViews()
    {
        // Must run before initRecyclerViews and initToolbar, which use these fields without null
        // checks.
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        pendingRequestsRecyclerView = findViewById(R.id.pendingRequestsRecyclerView);

        textViewMessageNoPendingRequestsTV = findViewById(R.id.textViewMessageNoPendingRequestsTV);
    }


    //**********************************************************************************************
    // Method implementations for logic and other functionalities
    //**********************************************************************************************
    private void initViewModels()
    {
        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so stored ids survive a rotation.
        mPendingRequestsViewModel = new ViewModelProvider(this).get(PendingRequestsViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);
    }


    private void initRecyclerViews()
    {
        Util.dpsToPixels(PendingRequestsActivity.this, 15);

        // Starts empty; rows arrive only through refresh in the database load.
        appAdapter = new AppAdapter(PendingRequestsActivity.this, new ArrayList<>(), recyclerViewClickListener);
        pendingRequestsRecyclerView.setAdapter(appAdapter);
        pendingRequestsRecyclerView.setLayoutManager(new LinearLayoutManager(PendingRequestsActivity.this, RecyclerView.VERTICAL, false));
        Util.setRecyclerViewAdapter(PendingRequestsActivity.this, pendingRequestsRecyclerView, recyclerViewClickListener, new ArrayList<>(), true);
    }


    private void initToolbar()
    {
        // Toolbar setup is delegated to the base class with scrolling flags off, so the toolbar
        // stays fixed.
        initializeToolbar(toolbarBackTitleTextView.getToolbar());
        initializeToolbarScrollingFlags(false);

        // Title is upper-cased with the default locale.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.pending_requests).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // Right-side text is empty and its clicks are disabled, which is why onRightTextClick does
        // nothing.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                // The toolbar back control behaves exactly like the system back button.
                PendingRequestsActivity.this.onBackPressed();
            }


            @Override
            public void onRightTextClick()
            {

            }
        });
    }


    //**********************************************************************************************
    // OnPendingRequestListener implementation
    //**********************************************************************************************
    @Override
    public void onPendingRequestViewDeclined(int position, PendingRequestEntry pendingRequestEntry)
    {
        if (appAdapter != null && appAdapter.getList() != null)
        {
            // update request status
            DutyRequest dutyRequest = (DutyRequest) pendingRequestEntry.getData();
            // The request is identified to the backend by its backend id, not by its adapter
            // position, which is unused here.
            long dutyRequestBackendId = dutyRequest.getBackendId();
            // Declining is sent as the IGNORED status.
            PublicEnums.WORK_REQUEST_STATUS declinedStatus = PublicEnums.WORK_REQUEST_STATUS.IGNORED;

            // The adapter list is not edited here; the row stays until a later database reload
            // replaces the list.
            apiUpdateReviewRequest(dutyRequestBackendId, declinedStatus);

            // show subscription alert after action
            SubscriptionsUtil.checkAndShowSubscriptionPopup(PendingRequestsActivity.this);
        }
    }


    @Override
    public void onPendingRequestViewApproved(int position, PendingRequestEntry pendingRequestEntry)
    {
        if (appAdapter != null && appAdapter.getList() != null)
        {
            // update request status
            DutyRequest dutyRequest = (DutyRequest) pendingRequestEntry.getData();
            long dutyRequestBackendId = dutyRequest.getBackendId();
            // Approve follows the same path as decline, differing only in the status sent.
            PublicEnums.WORK_REQUEST_STATUS approvedStatus = PublicEnums.WORK_REQUEST_STATUS.APPROVED;

            apiUpdateReviewRequest(dutyRequestBackendId, approvedStatus);

            // show subscription alert after action
            SubscriptionsUtil.checkAndShowSubscriptionPopup(PendingRequestsActivity.this);
        }
    }

    //**********************************************************************************************
    // Duty request sync callbacks
    //**********************************************************************************************
    @Override
    protected void onDutyRequestDBSynced()
    {
        // Base handling runs first, then the list is reloaded with the current ids; the
        // annual-leave fetch can trigger one more reload when it succeeds.
        super.onDutyRequestDBSynced();

        dbGetAllPendingDutyRequestsOrderByWorkingDate();
        apiGetAllTotalAnnualLeaves();
    }



    //**********************************************************************************************
    // Blend Backend API Retrofit calls
    //**********************************************************************************************
    private void apiGetAllPendingDutyRequests()
    {
        // Observed with this activity as lifecycle owner, so updates stop after destruction; only
        // NETWORK results are handled.
        mPendingRequestsViewModel.apiGetAllPendingDutyRequests().observe(this, (Observer<Resource<BlendResponse>>)resource ->
        {
            if (resource != null)
            {
                switch (resource.dataSource)
                {
                    case NETWORK:
                        switch (resource.status)
                        {
                            case LOADING:
                                // A blocking dialog is shown only for this load; the annual-leave
                                // load runs without one.
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();

                                if (resource.data != null && resource.data.getResults() != null)
                                {
                                    // Results are the backend ids of pending requests; they are
                                    // stored before the reload so both the query and the staleness
                                    // check see this list.
                                    List<Long> dutyRequests = (List<Long>) resource.data.getResults();
                                    mPendingRequestsViewModel.setPendingDutyRequestsIds(dutyRequests);
                                    dbGetAllPendingDutyRequestsOrderByWorkingDate();
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();

                                // On error the results field carries the Throwable; it stays null
                                // when absent and is still passed to the error checker.
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null)
                                {
                                    throwable = (Throwable) resource.data.getResults();
                                }

                                RetrofitHelper.checkForRetrofitError(PendingRequestsActivity.this, throwable, new OnRetrofitErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(int type, String methodName, RetrofitHelper.RetrofitErrorType systemAPIErrorType, Throwable t, RetrofitError retrofitError)
                                    {
                                        // The toast text is the methodName the error helper
                                        // reports.
                                        WidgetUtils.showToast(PendingRequestsActivity.this, methodName);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }



    /**
     * Success here does not use the returned totals directly; it only reloads the pending list so
     * newly stored records appear.
     */
    private void apiGetAllTotalAnnualLeaves()
    {
        mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves().observe(this, (Observer<Resource<BlendResponse>>)resource ->
        {
            if (resource != null)
            {
                switch (resource.dataSource)
                {
                    case NETWORK:
                        switch (resource.status)
                        {
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null)
                                {
                                    dbGetAllPendingDutyRequestsOrderByWorkingDate();  // call to fetch newly added/updated records
                                }
                                break;
                            case ERROR:
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null)
                                {
                                    throwable = (Throwable) resource.data.getResults();
                                }

                                RetrofitHelper.checkForRetrofitError(PendingRequestsActivity.this, throwable, new OnRetrofitErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(int type, String methodName, RetrofitHelper.RetrofitErrorType systemAPIErrorType, Throwable t, RetrofitError retrofitError)
                                    {
                                        WidgetUtils.showToast(PendingRequestsActivity.this, methodName);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }


    //**********************************************************************************************
    // Local db calls
    //**********************************************************************************************
    private void dbGetAllPendingDutyRequestsOrderByWorkingDate()
    {
        // The ids are read at call time. A reload started before the pending-requests response
        // arrives uses whatever ids the view model held then, and its result is dropped if it
        // comes back after those ids were replaced.
        List<Long> dutyRequestsIds = mPendingRequestsViewModel.getPendingDutyRequestsIds();
        // Only DATABASE results are handled; loading and error states from the local query are
        // ignored.
        mPendingRequestsViewModel.dbGetAllPendingDutyRequestsOrderByWorkingDate(dutyRequestsIds).observe(this, (Observer<Resource<BlendResponse>>)resource ->
        {
            if (resource != null)
            {
                switch (resource.dataSource)
                {
                    case DATABASE:
                        switch (resource.status)
                        {
                            case SUCCESS:
                                // Compares list identity, not contents: if ids L1 were read here
                                // and a network response then stored a new list L2, this result is
                                // dropped even when L2 holds the same numbers.
                                if (resource.data != null && resource.data.getResults() != null && dutyRequestsIds == mPendingRequestsViewModel.getPendingDutyRequestsIds())
                                {
                                    List<PendingRequestEntry> pendingRequestsList = (List<PendingRequestEntry>) resource.data.getResults();
                                    appAdapter.refresh(pendingRequestsList);

                                    // Example: a result of 0 entries shows the message; 3 entries
                                    // hide it.
                                    textViewMessageNoPendingRequestsTV.setVisibility(pendingRequestsList.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }




    //**********************************************************************************************
    // Implementations for base activity abstract methods
    //**********************************************************************************************
    @Override
    public int getActivityLayoutStyle()
    {
        // Supplies activity_pending_requests as this screen's layout style to the base activity.
        return Activity_Layout;
    }
}

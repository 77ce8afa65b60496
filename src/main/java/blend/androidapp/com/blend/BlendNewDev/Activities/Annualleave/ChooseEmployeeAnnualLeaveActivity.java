/*
 * Shows a list of employees read from the local database and hands the tapped employee's ID back
 * to the screen that opened it. onCreate finds the views, attaches the adapter to the
 * RecyclerView, sets up the toolbar and only then subscribes to ManageTeamViewModel's employee
 * LiveData. A successful, non-empty emission from the DATABASE source replaces the adapter's list.
 * Tapping a row of EMPLOYEE_TYPE stores that row's user ID in a result Intent with RESULT_OK and
 * closes the screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.AnnualLeave.ChooseEmployeeAnnualLeaveAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave.ChooseEmployeeAnnualLeaveEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ManageTeamViewModel;
import blend.androidapp.com.blend.R;

import java.util.List;

public class ChooseEmployeeAnnualLeaveActivity extends BaseActivity implements ChooseEmployeeAnnualLeaveAdapter.OnChooseEmployeeAnnualLeaveAdapterListener {
    private static final String TAG = "ChooseEmployeeAnnualLeaveActivity";

    private static final int Activity_Layout = R.layout.activity_choose_employee_annual_leave;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private ChooseEmployeeAnnualLeaveAdapter chooseEmployeeAnnualLeaveAdapter;
    /**
     * Key the caller reads the chosen user ID from in the returned Intent; its string value is the
     * same as ManageAnnualLeaveActivity.EXTRA_SELECTED_EMPLOYEE_ID, so the ID can be forwarded
     * under one key.
     */
    public static final String EXTRA_SELECTED_EMPLOYEE_ID = "EXTRA_SELECTED_EMPLOYEE_ID_KEY";

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /******************** Data Members ************************/
    private ManageTeamViewModel mManageTeamViewModel;

    /**
     * Given to the adapter as its row click handler; position indexes adapter.getItems(), so it
     * relies on the adapter's current list being the one on screen.
     */
    private IRecyclerViewClickListener chooseEmployeeAnnualLeaveItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (chooseEmployeeAnnualLeaveAdapter != null && chooseEmployeeAnnualLeaveAdapter.getItems() != null) {
                ChooseEmployeeAnnualLeaveEntry chooseEmployeeAnnualLeaveEntry = chooseEmployeeAnnualLeaveAdapter.getItems().get(position);
                // Only EMPLOYEE_TYPE rows produce a result; a tap on any other row type does
                // nothing and the screen stays open.
                switch (chooseEmployeeAnnualLeaveEntry.getChooseEmployeeAnnualLeaveType()) {
                    case EMPLOYEE_TYPE:
                        Long employeeID = chooseEmployeeAnnualLeaveEntry.getUserId();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(EXTRA_SELECTED_EMPLOYEE_ID, employeeID);
                        // The result has to be set before onBackPressed finishes the activity, or
                        // the caller would not receive the ID.
                        setResult(Activity.RESULT_OK, returnIntent);
                        onBackPressed();
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {
        }
    };

    /******************** Life Cycle Actions ************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);

        /******************** Initialize data ************************/
        mManageTeamViewModel = new ViewModelProvider(this).get(ManageTeamViewModel.class);
        // The activity is passed both as the Context and as the adapter's listener, next to the
        // row click handler above.
        chooseEmployeeAnnualLeaveAdapter = new ChooseEmployeeAnnualLeaveAdapter(this,
                chooseEmployeeAnnualLeaveItemClickListener, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before dbGetAllEmployeeEntries starts observing, so the first
        // emission already has a list to fill.
        mRecyclerView.setAdapter(chooseEmployeeAnnualLeaveAdapter);

        /****************************************************************/
        initToolbar();
        // true makes the list jump to the first row after each refresh.
        dbGetAllEmployeeEntries(true);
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

    /****************************************************************/

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.choose_employee).toUpperCase());
        // Right text is blank and its click is switched off below, so back is the only live
        // toolbar action.
        toolbarBackTitleTextView.setToolbarRightText("");
        // Left and right containers get the same width of 50.
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                ChooseEmployeeAnnualLeaveActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    /****************************************************************/

    private void dbGetAllEmployeeEntries(boolean scrollToTop) {
        // Observes with this activity as lifecycle owner, so updates stop once it is destroyed; it
        // is called once, from onCreate.
        mManageTeamViewModel.dbGetAllEmployeeEntries().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                // Null response, data or results is skipped, and only a SUCCESS status goes on to
                // the source check.
                if (blendResponseResource != null && blendResponseResource.data != null &&
                        blendResponseResource.data.getResults() != null) {
                    if (blendResponseResource.status == Resource.Status.SUCCESS) {
                        switch (blendResponseResource.dataSource) {
                            // Only database-sourced data is shown; emissions from any other source
                            // leave the current list unchanged.
                            case DATABASE:
                                List<EmployeeEntry> chooseEmployeeAnnualLeaveEntries = (List<EmployeeEntry>) blendResponseResource.data.getResults();
                                // An empty result does not clear the list, so previously shown
                                // employees stay visible.
                                if (chooseEmployeeAnnualLeaveEntries != null && chooseEmployeeAnnualLeaveEntries.size() > 0) {
                                    chooseEmployeeAnnualLeaveAdapter.refreshData(chooseEmployeeAnnualLeaveEntries);
                                    if (scrollToTop) {
                                        mRecyclerView.scrollToPosition(0);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /****************************************************************/


}

/*
 * Lets the user pick which employees a task is assigned to and returns the chosen ids to the
 * caller. The ids already chosen arrive in the EXTRA_SELECTED_EMPLOYEE_IDS extra and are handed to
 * the adapter and to the conversion of each database result. Each search text change reruns an
 * employee query through EmployeesViewModel, and each new LiveData replaces the previous observer,
 * so the adapter shows only the latest result. Tapping a row toggles it, updates the adapter and
 * view model, and recomputes whether Done is allowed. Done returns the selected ids under the same
 * extra key with RESULT_OK.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskAssignToAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskAssignToEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TaskListAssignToActivity extends BaseActivity implements TaskAssignToAdapter.OnTaskAssignToAdapterListener {
    private static final String TAG = "TaskListAssignToActivity";
    private static final int Activity_Layout = R.layout.activity_task_list_assign_to;
    /**
     * Key used both to read the preselected ids from the starting intent and to return the final
     * selection in the result intent.
     */
    public static final String EXTRA_SELECTED_EMPLOYEE_IDS = "EXTRA_SELECTED_EMPLOYEE_IDS_KEY";

    /**
     * Preselected ids from the intent, or null when the caller passes no extra. They are paired
     * with every query result when rows are built.
     */
    private ArrayList<Long> employeeIdsList;

    /**
     * Records whether Done may finish the activity. It is set only through
     * setToolbarRightTextEnabled and checked in onRightTextClick.
     */
    private boolean isAllValidationPassed = false;

    private RelativeLayout searchRL;
    private androidx.appcompat.widget.SearchView searchView;
    private RecyclerView mRecyclerView;
    private TaskAssignToAdapter taskAssignToAdapter;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    private TaskViewModel mTaskViewModel;
    private EmployeesViewModel mEmployeesViewModel;
    /**
     * LiveData of the current query, kept so that the next query can detach this one's observer
     * first.
     */
    private LiveData<Resource<BlendResponse>> mEmployeesQueryLiveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        searchRL = findViewById(R.id.searchRL);
        searchView = findViewById(R.id.searchView);
        mRecyclerView = findViewById(R.id.recyclerView);

        employeeIdsList = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_SELECTED_EMPLOYEE_IDS);

        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        mEmployeesViewModel = new ViewModelProvider(this).get(EmployeesViewModel.class);

        taskAssignToAdapter = new TaskAssignToAdapter(this, taskAssignToItemClickListener, employeeIdsList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(taskAssignToAdapter);

        // Makes the container able to hold focus, so onResume can move focus onto it instead of
        // the search field.
        searchRL.setFocusableInTouchMode(true);

        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnClickListener(searchViewClickListener);
        searchView.setOnQueryTextFocusChangeListener(searchFocusChangeListener);
        //FORMAT SEARCH VIEW HINT AND TEXT COLORS AND FONTS
        AppUtils.setSearchViewHintTextAndTextColors(searchView,
                getString(R.string.search_by_name_or_role),
                -1,
                -1,
                FontUtils.FontStyle.MontserratMedium,
                14);

        // The first load uses whatever text the search view holds at creation and goes through the
        // same path as typed queries.
        dbGetAllEmployeesForQuery(searchView.getQuery().toString());

        initToolbar();
        // Done starts enabled only when the caller passed a non-empty id list. With no extra or an
        // empty list, the flag is false and the text is grey.
        setToolbarRightTextEnabled((employeeIdsList != null && employeeIdsList.size() > 0));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen and takes focus away from the search view.
        searchRL.requestFocus();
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

    //SEARCH VIEW
    private androidx.appcompat.widget.SearchView.OnQueryTextListener onQueryTextListener
            = new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Every keystroke and every submit run the same database query. Returning true tells
            // the SearchView that the event was handled.
            getResultsForQuery(query);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            getResultsForQuery(query);
            return true;
        }

        private void getResultsForQuery(String query){
            dbGetAllEmployeesForQuery(query);
        }
    };
    private View.OnClickListener searchViewClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expands the search view when the view itself is tapped, not only its icon.
            searchView.setIconified(false);
        }
    };
    private View.OnFocusChangeListener searchFocusChangeListener
            = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The view's selected state tracks whether its query field has focus.
            searchView.setSelected(hasFocus);
        }
    };

    //TASK ASSIGN TO ITEM CLICK LISTENER
    private IRecyclerViewClickListener taskAssignToItemClickListener
            = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (taskAssignToAdapter != null && taskAssignToAdapter.getItems() != null) {
                TaskAssignToEntry entry = taskAssignToAdapter.getItems().get(position);
                // Only employee rows react: any other entry type falls through the switch and the
                // tap is ignored.
                switch (entry.getTaskAssignToType()) {
                    case TASK_ASSIGN_TO_EMPLOYEE:
                        //CURRENT VALUES
                        boolean currentIsSelected = entry.isSelected();
                        //MODIFIED VALUES
                        entry.setSelected(!currentIsSelected);
                        // The toggle is written into the entry before the row is redrawn and
                        // before the Done state is recomputed from all entries. For example,
                        // unselecting the last selected employee turns Done grey.
                        taskAssignToAdapter.notifyItemChanged(position);
                        setToolbarRightTextEnabled(taskAssignToAdapter.isAtLeastOneEmployeeSelected());

                        //ON EMPLOYEE CLICK ON ADAPTER
                        taskAssignToAdapter.onEmployeeClick(entry.getUserId(), entry.isSelected());

                        //SET SELECTED EMPLOYEE IDS ON VIEW MODEL
                        mEmployeesViewModel.setSelectedEmployeeIds(
                                taskAssignToAdapter.getSelectedEmployeeIdsList()
                        );

                        break;
                }

            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    //TOOLBAR
    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.assign_to_employees).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(
                ContextCompat.getColor(this, R.color.colorBlackMainBackground)
        );
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(
                ContextCompat.getColor(this, R.color.colorBlackMainBackground)
        );
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The right text stays clickable even when grey, so a tap with nothing selected
                // reaches the else branch and shows the toast.
                if (isAllValidationPassed) {
                    List<Long> selectedEmployeeIdsList = taskAssignToAdapter.getSelectedEmployeeIdsList();
                    // The adapter's list is copied into an ArrayList, which putExtra accepts as
                    // Serializable. A null adapter list returns an empty one.
                    ArrayList<Long> listIdsLists = new ArrayList<>();
                    if (selectedEmployeeIdsList != null) {
                        listIdsLists.addAll(selectedEmployeeIdsList);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_EMPLOYEE_IDS, listIdsLists);
                    // The result uses the same key that the caller used to pass in the preselected
                    // ids.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    WidgetUtils.showToast(TaskListAssignToActivity.this,
                            getString(R.string.select_at_least_one_employee),
                            Gravity.CENTER,
                            Toast.LENGTH_LONG);
                }
            }
        });
    }
    private void setToolbarRightTextEnabled(boolean isAllValidationPassed) {
        this.isAllValidationPassed = isAllValidationPassed;

        toolbarBackTitleTextView.setToolbarRightTextColor(
                isAllValidationPassed ?
                ContextCompat.getColor(this, R.color.white) :
                ContextCompat.getColor(this, R.color.grey_light3)
        );
        // Kept clickable whatever the flag, so only the colour shows whether Done will succeed.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true); //CLICKABLE AT ALL TIMES
    }

    //DATABASE
    private void dbGetAllEmployeesForQuery(String query) {
        // Without this removal, results from earlier queries would keep refreshing the adapter
        // after a newer query had started.
        if (mEmployeesQueryLiveData != null) {
            mEmployeesQueryLiveData.removeObservers(this);
        }
        mEmployeesQueryLiveData = mEmployeesViewModel.dbGetAllEmployeesWithQuery(query);
        mEmployeesQueryLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only results from the database source are handled. Any other data source,
                    // and any status other than SUCCESS or ERROR, is ignored.
                    switch (resource.dataSource) {
                        case DATABASE:
                            switch (resource.status){
                                case SUCCESS:
                                    stopLoadingIndicator();
                                    if(resource.data != null){
                                        // Results come back untyped and are cast to a raw List
                                        // before the adapter converts them, together with the
                                        // intent's id list, into row entries.
                                        List employees = (List) resource.data.getResults();
                                        //REFRESH ADAPTER WITH LATEST DATA
                                        taskAssignToAdapter.refresh(
                                                TaskAssignToAdapter.getUsersDataEntries(employees, employeeIdsList)
                                        );
                                        //SCROLL BACK TO THE TOP
                                        mRecyclerView.scrollToPosition(0);
                                    }
                                    break;
                                case ERROR:
                                    stopLoadingIndicator();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getActivityLayoutStyle() {return Activity_Layout;}
}

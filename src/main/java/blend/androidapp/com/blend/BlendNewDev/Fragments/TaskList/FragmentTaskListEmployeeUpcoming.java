/*
 * Shows an employee's upcoming tasks as a paged RecyclerView list with pull-to-refresh. Each load
 * first asks the fragment-scoped TaskViewModel for a page from the network, keeps that page's
 * current and next page ids, then hands the returned EntityTask list to a database step in the
 * same view model. That step yields the TaskListEntry rows for the adapter plus a list of render
 * ids, which is stored and passed into the next load unless isSync asks for a fresh start.
 * Scrolling to the end asks for the next page, and tapping a task opens a detail activity whose
 * RESULT_OK reruns only the database step.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskListAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PageDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskListEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityTask;

public class FragmentTaskListEmployeeUpcoming extends BaseTaskListFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final String TAG = "FragmentTaskListEmployeeUpcoming";

    private TaskViewModel mActivityTaskViewModel;
    /**
     * Fragment-scoped view model that every request in this fragment goes through; it holds the
     * page ids and render ids between calls.
     */
    private TaskViewModel mTaskViewModel;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TaskListAdapter taskListAdapter;


    /**
     * Bundle key for the manager flag, which is passed on to the task view activity when a task is
     * opened.
     */
    public static final String ARG_IS_MANAGER = "ARG_IS_MANAGER_KEY";
    private boolean isManager = false;


    @Override
    public int getFragmentID() {
        // pageId is read from the arguments in onCreate and is 0 when the bundle has no "pageId".
        return pageId;
    }

    public FragmentTaskListEmployeeUpcoming() {
        // Required empty public constructor
    }

    /**
     * The "pageId" and "screenName" keys written here must match the ones read back in onCreate;
     * arguments set this way are restored when the system recreates the fragment through the empty
     * constructor.
     */
    public static FragmentTaskListEmployeeUpcoming newInstance(int pageId, String screenName, boolean isManager) {
        FragmentTaskListEmployeeUpcoming fragment = new FragmentTaskListEmployeeUpcoming();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        args.putBoolean(ARG_IS_MANAGER, isManager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");

            // Defaults to false when the key is absent, so a plain employee view is assumed.
            isManager = getArguments().getBoolean(ARG_IS_MANAGER, false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tasklist_employee_upcoming, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // recyclerView is inherited from the base class, which is why it has no declaration in
        // this file.
        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the host activity, so any other component of that activity asking for
        // TaskViewModel gets this same instance.
        mActivityTaskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        // Scoped to this fragment, so paging state survives configuration changes but is not
        // shared with other fragments.
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The click listener is a field initializer, so it is already set when the adapter is
        // built here.
        taskListAdapter = new TaskListAdapter(view.getContext(), taskListClickListener);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(taskListAdapter);

        // load the next page once the list reaches its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView ryclView, int dx, int dy) {
                if (ryclView.getLayoutManager() != null && ryclView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) ryclView.getLayoutManager();

                    // Fires only when the last adapter item is visible; with 20 items that means
                    // last visible position 19 equals 20 - 1.
                    if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // so a partly visible last row does not trigger a load yet.
                        if (!ryclView.canScrollVertically(1)) {
                            // An empty next page id marks the last page, so scrolling at the end
                            // then does nothing.
                            if (!TextUtils.isEmpty(mTaskViewModel.getNextPageId())) {
                                // isSync is false here so the render ids of pages already shown go
                                // into the database step.
                                apiGetTasks(false, mTaskViewModel.getNextPageId());
                            }
                        }
                    }
                }

                super.onScrolled(ryclView, dx, dy);
            }
        });

        // get the list and display
        apiGetTasks(true, "1");
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated on first display, so page "1" is requested twice then; this
        // call keeps the stored render ids instead of clearing them.
        apiGetTasks(false, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // Same as the first load: page "1", render ids cleared, list scrolled to top.
        apiGetTasks(true, "1");
    }


    public void onButtonPressed(Uri uri) {
        // mListener stays null if the host activity does not implement the interface, and the URI
        // is then dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }

    private void apiGetTasks(boolean isSync, String offset) {
        apiGetEmployeeUpcomingTasks(isSync, offset);
    }


    private void apiGetEmployeeUpcomingTasks(boolean isSync, String offset) {
        // getViewLifecycleOwner throws when the fragment has no view, which happens before
        // onCreateView or after the view is destroyed.
        if (getView() == null) {
            return;
        }

        mTaskViewModel.apiGetEmployeeUpcomingTasks(offset).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only results that come from the network are handled; any other data source
                    // is ignored.
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case SUCCESS: {
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On success the results are expected to be a
                                        // PageDataEntry; a different type would fail this cast.
                                        PageDataEntry pageDataEntry = (PageDataEntry) resource.data.getResults();

                                        List<EntityTask> entityTaskList = (List<EntityTask>) pageDataEntry.getData();
                                        String currentPageId = pageDataEntry.getCurrentPageId();
                                        String nextPageId = pageDataEntry.getNextPageId();

                                        // Stored before the database step so the scroll listener
                                        // sees the new next page id on its next check.
                                        mTaskViewModel.setCurrentPageId(currentPageId);
                                        mTaskViewModel.setNextPageId(nextPageId);

                                        dbGetTasks(isSync, entityTaskList, PublicEnums.TaskViewType.EMPLOYEE_UPCOMING_TASK);
                                    }
                                    break;
                                }
                                case LOADING: {
                                    // Pull-to-refresh shows its own spinner, so the dialog is
                                    // shown only for loads started some other way.
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        showBlendDialog();
                                    }

                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();

                                    mSwipeRefreshLayout.setRefreshing(false);

                                    Throwable throwable = null;
                                    // In the error case the results carry the Throwable; when
                                    // there is no data, null is passed on to the error check.
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int responseCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            // Whatever message the error check produces is shown
                                            // as a toast.
                                            WidgetUtils.showToast(getContext(), errorMessage);
                                        }
                                    });

                                    break;
                                }
                            }
                            break;
                    }
                }
            }
        });
    }


    /**
     * Observed with the fragment itself as lifecycle owner, unlike the network call, which uses
     * the view's lifecycle owner.
     */
    private void dbGetTasks(boolean isSync, List<EntityTask> entityTaskList, final PublicEnums.TaskViewType taskViewType) {
        // Unless isSync is set, the render ids kept from the previous result are passed in, then
        // replaced by the ones this result returns (see below), so a page builds on the last one.
        mTaskViewModel.dbGetTasks(entityTaskList, isSync ? new ArrayList<Long>() : mTaskViewModel.getRenderIdsList(), taskViewType).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        // Only database results are handled here.
                        case DATABASE: {
                            switch (resource.status) {
                                case SUCCESS: {
                                    hideBlendDialog();

                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        TaskDataEntry taskDataEntry = (TaskDataEntry) resource.data.getResults();
                                        if (taskDataEntry.getData() != null) {
                                            List<TaskListEntry> taskListEntries = (List<TaskListEntry>) taskDataEntry.getData();
                                            List<Long> renderList = taskDataEntry.getRenderIdsList();

                                            // The adapter receives the whole list from the
                                            // database step, not just the rows of the latest page.
                                            taskListAdapter.refresh(taskListEntries);
                                            // Kept for the next non-sync call, which feeds these
                                            // ids back into the database step.
                                            mTaskViewModel.setRenderIdsList(renderList);
                                        }

                                        // Only sync loads (first load and pull-to-refresh) jump to
                                        // the top, so paging keeps the scroll position.
                                        if (isSync) {
                                            recyclerView.scrollToPosition(0);
                                        }
                                    }

                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();

                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }


    // handle task list item click
    private final IRecyclerViewClickListener taskListClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (taskListAdapter != null && taskListAdapter.getItems() != null) {
                // position is the adapter position passed by the click listener and indexes the
                // adapter's current items.
                TaskListEntry taskListEntry = taskListAdapter.getItems().get(position);
                // Only rows of type TASK_LIST open a task; other row types ignore the click.
                switch (taskListEntry.getTaskListType()) {
                    case TASK_LIST: {
                        EntityTask entityTask = (EntityTask) taskListEntry.getData();
                        // The launcher is passed so the detail activity's result returns to the
                        // callback registered below.
                        NavigatorHelper.navigateToTaskListViewActivity(updateTaskActivityResultLauncher, FragmentTaskListEmployeeUpcoming.this, PublicEnums.TaskViewType.EMPLOYEE_UPCOMING_TASK, entityTask.getId(), isManager);
                        break;
                    }
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };


    /**
     * Registered as a field initializer, so it exists before the fragment starts, when
     * registration is still allowed.
     */
    private final ActivityResultLauncher<Intent> updateTaskActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Reruns only the database step, with no network list and the render ids
                        // kept so far, so no page is fetched again.
                        dbGetTasks(false, null, PublicEnums.TaskViewType.EMPLOYEE_UPCOMING_TASK);
                    }
                }
            });

}

/*
 * Shows a paged list of in-progress tasks, for either a manager or an employee depending on a flag
 * passed in the arguments. Each request goes through the fragment-scoped TaskViewModel. On network
 * success, the page ids are saved in the view model and the page's tasks go to dbGetTasks, whose
 * database result replaces the adapter contents and updates the saved render ids. Page "1" is
 * requested when the view is created, on swipe refresh and on every resume. Later pages follow
 * when the list is scrolled to its end. A RESULT_OK from the task view triggers a database-only
 * reload.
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

public class FragmentTaskListInProgress extends BaseTaskListFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final String TAG = "FragmentTaskListInProgress";
    /**
     * Argument key under which newInstance stores the role flag; onCreate reads it back and falls
     * back to false when it is absent.
     */
    public static final String ARG_IS_MANAGER = "ARG_IS_MANAGER_KEY";

    /**
     * mTaskViewModel is scoped to this fragment and carries the paging state between calls: the
     * current and next page ids and the render ids from the last database result.
     */
    private TaskViewModel mActivityTaskViewModel, mTaskViewModel;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Picks the manager or employee endpoint and TaskViewType in every request, click and reload;
     * it stays false when the fragment has no arguments.
     */
    private boolean isManager = false;
    private TaskListAdapter taskListAdapter;

    /**
     * Opens the task view for a tapped row, passing the result launcher so a RESULT_OK comes back
     * to updateTaskActivityResultLauncher.
     */
    private final IRecyclerViewClickListener taskListClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Guards against a click arriving before the adapter is built in onViewCreated or
            // while it holds no list.
            if (taskListAdapter == null || taskListAdapter.getItems() == null)
                return;

            TaskListEntry entry = taskListAdapter.getItems().get(position);
            // Only TASK_LIST entries react to a click; any other entry type falls through and
            // nothing happens.
            switch (entry.getTaskListType()) {
                case TASK_LIST:
                    // The cast relies on TASK_LIST entries carrying an EntityTask as their data;
                    // its id selects the task to open.
                    EntityTask entityTask = (EntityTask) entry.getData();
                    NavigatorHelper.navigateToTaskListViewActivity(updateTaskActivityResultLauncher, FragmentTaskListInProgress.this,
                            isManager ? PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK : PublicEnums.TaskViewType.EMPLOYEE_IN_PROGRESS_TASK,
                            entityTask.getId(), isManager);
                    break;
            }
        }

        @Override
        public void onLongClick(View view, int position) {
            //not used
        }
    };

    /**
     * Registered as a field initializer so the launcher exists before the fragment reaches the
     * created state, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> updateTaskActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Other result codes, such as a cancelled view, leave the list untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Passing a null task list and scrollToTop false reloads from the database
                        // only, reusing the saved render ids and keeping the scroll position.
                        dbGetTasks(false, null, isManager ? PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK : PublicEnums.TaskViewType.EMPLOYEE_IN_PROGRESS_TASK);
                    }
                }
            });

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * Stores pageId, screenName and the role flag in the argument bundle so they are restored when
     * the system recreates the fragment; onCreate reads them back with defaults of 0, null and
     * false.
     */
    public static FragmentTaskListInProgress newInstance(int pageId, String screenName, boolean isManager) {
        FragmentTaskListInProgress fragment = new FragmentTaskListInProgress();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        args.putBoolean(FragmentTaskListInProgress.ARG_IS_MANAGER, isManager);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTaskListInProgress() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            isManager = getArguments().getBoolean(ARG_IS_MANAGER, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the swipeRefreshLayout and recyclerView ids; recyclerView is a
        // field of the base class.
        View view = inflater.inflate(R.layout.fragment_tasklist_inprogress, container, false);
        mSwipeRefreshLayout =  view.findViewById(R.id.swipeRefreshLayout);
        recyclerView =  view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first provider is tied to the activity, so its instance is shared with anything else
        // using the same activity; the second belongs to this fragment alone.
        mActivityTaskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is built here, after the view models exist, because the click listener and
        // the scroll listener both depend on state set up in this method.
        taskListAdapter = new TaskListAdapter(view.getContext(), taskListClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(taskListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loads the next page only when the last item is visible, the list cannot
                    // scroll further down and a next page id exists. For example, with 20 items,
                    // position 19 visible, at the bottom and a next id of "2", page "2" is
                    // requested. A null or empty next id stops paging.
                    if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1) &&
                            !recyclerView.canScrollVertically(1)
                            && !TextUtils.isEmpty(mTaskViewModel.getNextPageId())
                    ) {
                        apiGetTasks(false, mTaskViewModel.getNextPageId());
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load asks for page "1" and scrolls to the top once the database result
        // arrives.
        apiGetTasks(true, "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated on first display, so page "1" is also requested here, this time
        // keeping the scroll position; on later resumes it picks up changes made elsewhere.
        apiGetTasks(false, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is turned off again in the SUCCESS and ERROR branches of the network
        // and database observers.
        apiGetTasks(true, "1");
    }

    /**
     * Does nothing unless the host activity implemented the listener interface when it was
     * attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept as the listener; onDetach clears it so
        // the fragment holds no reference to a detached activity.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void apiGetTasks(boolean scrollToTop, String requestPageId) {
        if (isManager) {
            apiGetManagerInProgressTasks(scrollToTop, requestPageId);
        } else {
            apiGetEmployeeInProgressTasks(scrollToTop, requestPageId);
        }
    }

    private void apiGetManagerInProgressTasks(boolean scrollToTop, String requestPageId) {
        // getViewLifecycleOwner throws when there is no view, so requests made without a view are
        // skipped.
        if (getView() == null)
            return;

        // Each call observes a fresh LiveData with the view's lifecycle, so its updates stop once
        // the view is destroyed.
        mTaskViewModel.apiGetManagerInProgressTasks(requestPageId).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;

                // Only results from the NETWORK source are handled here; results from any other
                // source are ignored.
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);

                                // A success without results clears the indicators but leaves the
                                // list and page ids unchanged.
                                if (resource.data != null && resource.data.getResults() != null) {
                                    PageDataEntry pageDataEntry = (PageDataEntry) resource.data.getResults();
                                    List<EntityTask> taskList = (List<EntityTask>) pageDataEntry.getData();
                                    String currentPageId = pageDataEntry.getCurrentPageId();
                                    String nextPageId = pageDataEntry.getNextPageId();

                                    // The page ids are saved before the database step so the
                                    // scroll listener sees the new next id at once.
                                    mTaskViewModel.setCurrentPageId(currentPageId);
                                    mTaskViewModel.setNextPageId(nextPageId);

                                    dbGetTasks(scrollToTop, taskList, PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK);
                                }
                                break;
                            case LOADING:
                                // The blocking dialog is shown only when the swipe spinner is not
                                // already showing, so the two indicators never appear together.
                                if (!mSwipeRefreshLayout.isRefreshing())
                                    showBlendDialog();
                                break;
                            case ERROR:
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);

                                // The throwable is taken from the results when they are present;
                                // otherwise null is passed on, and the helper's errorStatus is
                                // shown as a toast.
                                Throwable t = null;
                                if (resource.data != null && resource.data.getResults() != null)
                                    t = (Throwable) resource.data.getResults();

                                RetrofitHelper.checkForRetrofitError(getContext(), t, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, String errorStatus, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError error) {
                                        WidgetUtils.showToast(getContext(), errorStatus);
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
     * Mirrors the manager flow step for step, but calls the employee endpoint and tags the
     * database step with EMPLOYEE_IN_PROGRESS_TASK.
     */
    private void apiGetEmployeeInProgressTasks(boolean scrollToTop, String requestPageId) {
        if (getView() == null)
            return;

        mTaskViewModel.apiGetEmployeeInProgressTasks(requestPageId).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;

                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (resource.data != null && resource.data.getResults() != null) {
                                    PageDataEntry pageDataEntry = (PageDataEntry) resource.data.getResults();
                                    List<EntityTask> taskList = (List<EntityTask>) pageDataEntry.getData();
                                    String currentPageId = pageDataEntry.getCurrentPageId();
                                    String nextPageId = pageDataEntry.getNextPageId();

                                    mTaskViewModel.setCurrentPageId(currentPageId);
                                    mTaskViewModel.setNextPageId(nextPageId);

                                    dbGetTasks(scrollToTop, taskList, PublicEnums.TaskViewType.EMPLOYEE_IN_PROGRESS_TASK);
                                }
                                break;
                            case LOADING:
                                if (!mSwipeRefreshLayout.isRefreshing())
                                    showBlendDialog();
                                break;
                            case ERROR:
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);

                                Throwable t = null;
                                if (resource.data != null && resource.data.getResults() != null)
                                    t = (Throwable) resource.data.getResults();

                                RetrofitHelper.checkForRetrofitError(getContext(), t, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, String errorStatus, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError error) {
                                        WidgetUtils.showToast(getContext(), errorStatus);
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
     * Called after each successful network page and after the task view returns RESULT_OK. Each
     * call adds another observer that lasts as long as the fragment.
     */
    private void dbGetTasks(boolean scrollToTop, List<EntityTask> taskList, PublicEnums.TaskViewType taskViewType) {
        // This observer is bound to the fragment's lifecycle, not the view's. Unless scrollToTop is
        // set, the render ids saved from the previous database result are passed back in. taskList
        // is null when only a reload from the database is wanted, as after a task view returns
        // RESULT_OK.
        mTaskViewModel.dbGetTasks(taskList, scrollToTop ? new ArrayList<Long>() : mTaskViewModel.getRenderIdsList(), taskViewType).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;

                switch (resource.dataSource) {
                    // Only DATABASE results are handled; results from any other source are
                    // ignored.
                    case DATABASE:
                        switch (resource.status) {
                            case SUCCESS:
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);

                                // When the entry has no data, the adapter and the saved render ids
                                // keep their old values, though a requested scroll still happens.
                                if (resource.data != null && resource.data.getResults() != null) {
                                    TaskDataEntry dataEntry = (TaskDataEntry) resource.data.getResults();
                                    if (dataEntry.getData() != null) {
                                        List<TaskListEntry> taskListEntries = (List<TaskListEntry>) dataEntry.getData();
                                        List<Long> renderIdsList = dataEntry.getRenderIdsList();
                                        // refresh receives the whole list from the database
                                        // result, and the returned render ids are saved for the
                                        // next non-reset call.
                                        taskListAdapter.refresh(taskListEntries);
                                        mTaskViewModel.setRenderIdsList(renderIdsList);
                                    }

                                    // Only the first load and swipe refresh scroll to the top;
                                    // next-page, resume and RESULT_OK reloads keep the user's
                                    // position.
                                    if (scrollToTop) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                }
                                break;
                            case ERROR:
                                // A database error only clears the indicators; unlike the network
                                // path, no message is shown.
                                hideBlendDialog();
                                mSwipeRefreshLayout.setRefreshing(false);
                                break;
                        }
                        break;
                }
            }
        });
    }
}

/*
 * Shows a paged list of completed tasks in a pull-to-refresh RecyclerView, using either manager or
 * employee data depending on a flag in the fragment arguments. Each load starts in apiGetTasks,
 * which asks the fragment-scoped TaskViewModel for one page from the network. On success, the
 * current and next page ids are stored in that view model and the page's tasks go to dbGetTasks,
 * whose database result fills the adapter. Because the page ids and the render ids list live in
 * mTaskViewModel, each call builds on the previous one unless clearData is set. Scrolling to the
 * bottom requests the next page, and tapping a task opens a detail screen whose RESULT_OK return
 * rebuilds the list from the database alone.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * The fragment implements OnRefreshListener itself, so the swipe layout's pull gesture calls
 * onRefresh here.
 */
public class FragmentTaskListCompleted extends BaseTaskListFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final String TAG = "FragmentTaskListCompleted";
    /**
     * newInstance writes this key and onCreate reads it back, so both must use the same constant.
     */
    public static final String ARG_IS_MANAGER = "ARG_IS_MANAGER_KEY";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Scoped to the host activity, so any fragment of that activity asking for TaskViewModel gets
     * this same instance; mTaskViewModel below is scoped to this fragment and holds this list's
     * paging state and render ids.
     */
    private TaskViewModel mActivityTaskViewModel;
    private TaskViewModel mTaskViewModel;

    /**
     * Chooses the manager or employee request in apiGetTasks, the view type given to dbGetTasks,
     * and the screen type sent on a tap; it stays false when no arguments are set.
     */
    private boolean isManager = false;

    /**
     * Created in onViewCreated; the click listener checks it for null because the field is empty
     * before then.
     */
    private TaskListAdapter taskListAdapter;

    @Override
    public int getFragmentID() {
        // Returns the id read from the arguments in onCreate, or 0 when the bundle has no
        // "pageId".
        return pageId;
    }

    /**
     * Values go through the arguments bundle rather than fields, so they come back in onCreate
     * when the framework recreates the fragment.
     */
    public static FragmentTaskListCompleted newInstance(int pageId, String screenName, boolean isManager) {
        FragmentTaskListCompleted fragment = new FragmentTaskListCompleted();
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
        // With no arguments, pageId and screenName keep their current values and isManager stays
        // false.
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            isManager = getArguments().getBoolean(ARG_IS_MANAGER, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tasklist_completed, container, false);
        // Views are only looked up here; the listener, adapter and scroll handling are attached in
        // onViewCreated, once the view exists.
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivityTaskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The click listener field is initialised when the fragment is constructed, so it is
        // already set when the adapter receives it here.
        taskListAdapter = new TaskListAdapter(view.getContext(), taskListClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(taskListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() != null) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // The bottom is reached when the last visible index equals the item count
                        // minus one, e.g. 19 of 20 items, and the list cannot scroll further down.
                        // Only then is the next page requested, without clearing. A null or empty
                        // next page id means there are no more pages, so no request is made.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            if (!recyclerView.canScrollVertically(1)) {
                                if (!TextUtils.isEmpty(mTaskViewModel.getNextPageId())) {
                                    apiGetTasks(false, mTaskViewModel.getNextPageId());
                                }
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load asks for page "1" with clearData set, so it starts from an empty render
        // id list and scrolls to the top.
        apiGetTasks(true, "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, page "1" is requested again without clearing, so the stored render ids are
        // passed on to dbGetTasks. On first display this runs after onViewCreated, so both loads
        // are issued.
        apiGetTasks(false, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull refresh restarts from page "1" and clears data. Because the swipe spinner is
        // already showing, the LOADING state does not also open the dialog.
        apiGetTasks(true, "1");
    }

    /**
     * Forwards the Uri only when onAttach found a host that implements the listener interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is kept only if the host context implements the interface; otherwise
        // mListener stays null and onButtonPressed does nothing.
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

    private final IRecyclerViewClickListener taskListClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (taskListAdapter != null) {
                if (taskListAdapter.getItems() != null) {
                    // The position indexes the adapter's current items. Only TASK_LIST entries
                    // react to a tap; their data is cast to EntityTask to get the id sent to the
                    // detail screen.
                    TaskListEntry taskListEntry = taskListAdapter.getItems().get(position);
                    switch (taskListEntry.getTaskListType()) {
                        case TASK_LIST:
                            EntityTask entityTask = (EntityTask) taskListEntry.getData();
                            // Passing updateTaskActivityResultLauncher routes the detail screen's
                            // result back to the callback at the end of this class.
                            NavigatorHelper.navigateToTaskListViewActivity(updateTaskActivityResultLauncher, FragmentTaskListCompleted.this, (isManager ? PublicEnums.TaskViewType.MANAGER_COMPLETED_TASK : PublicEnums.TaskViewType.EMPLOYEE_COMPLETED_TASK), entityTask.getId(), isManager);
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
     * Both branches take the same arguments and lead to dbGetTasks; they differ only in the
     * endpoint and the TaskViewType used.
     */
    private void apiGetTasks(boolean clearData, String requestedPageId) {
        if (isManager) {
            apiGetManagerCompletedTasks(clearData, requestedPageId);
        } else {
            apiGetEmployeeCompletedTasks(clearData, requestedPageId);
        }
    }

    private void apiGetManagerCompletedTasks(boolean clearData, String requestedPageId) {
        // getViewLifecycleOwner throws when the fragment has no view, so calls made before the
        // view exists or after it is gone return early.
        if (getView() == null) {
            return;
        }

        // Observed with the view's lifecycle, so updates stop once the view is destroyed.
        mTaskViewModel.apiGetManagerCompletedTasks(requestedPageId).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> responseResource) {
                if(responseResource != null) {
                    // Only NETWORK results are handled here; database results reach the list
                    // through dbGetTasks.
                    switch (responseResource.dataSource) {
                        case NETWORK:
                            switch (responseResource.status) {
                                case LOADING:
                                    // The dialog opens only when the swipe spinner is not already
                                    // showing, so a pull refresh shows one indicator, not two.
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        showBlendDialog();
                                    }
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (responseResource.data != null) {
                                        if (responseResource.data.getResults() != null) {
                                            // The page ids are stored before dbGetTasks runs, so
                                            // the scroll listener sees the new next id. For
                                            // example, current "1" and next "2" make the next
                                            // bottom scroll request "2".
                                            PageDataEntry pageDataEntry = (PageDataEntry) responseResource.data.getResults();
                                            List<EntityTask> networkTaskList = (List<EntityTask>) pageDataEntry.getData();
                                            String currentPageId = pageDataEntry.getCurrentPageId();
                                            String nextPageId = pageDataEntry.getNextPageId();
                                            mTaskViewModel.setCurrentPageId(currentPageId);
                                            mTaskViewModel.setNextPageId(nextPageId);

                                            // clearData is passed on unchanged, so a cleared
                                            // network load also starts the database step from an
                                            // empty render id list.
                                            dbGetTasks(clearData, networkTaskList, PublicEnums.TaskViewType.MANAGER_COMPLETED_TASK);
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    // When the response has no results, null is passed to
                                    // checkForRetrofitError; whatever message its listener reports
                                    // is shown as a toast.
                                    Throwable throwable = null;
                                    if(responseResource.data != null) {
                                        if(responseResource.data.getResults() != null) {
                                            throwable = (Throwable) responseResource.data.getResults();
                                        }
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError apiErrorResponse) {
                                            WidgetUtils.showToast(getContext(), message);
                                        }
                                    });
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

    /**
     * Mirrors the manager path step for step, with the employee endpoint and
     * EMPLOYEE_COMPLETED_TASK; a change to one path usually needs the same change in the other.
     */
    private void apiGetEmployeeCompletedTasks(boolean clearData, String requestedPageId) {
        if (getView() == null) {
            return;
        }

        mTaskViewModel.apiGetEmployeeCompletedTasks(requestedPageId).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> responseResource) {
                if(responseResource != null) {
                    switch (responseResource.dataSource) {
                        case NETWORK:
                            switch (responseResource.status) {
                                case LOADING:
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        showBlendDialog();
                                    }
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (responseResource.data != null) {
                                        if (responseResource.data.getResults() != null) {
                                            PageDataEntry pageDataEntry = (PageDataEntry) responseResource.data.getResults();
                                            List<EntityTask> networkTaskList = (List<EntityTask>) pageDataEntry.getData();
                                            String currentPageId = pageDataEntry.getCurrentPageId();
                                            String nextPageId = pageDataEntry.getNextPageId();
                                            mTaskViewModel.setCurrentPageId(currentPageId);
                                            mTaskViewModel.setNextPageId(nextPageId);

                                            dbGetTasks(clearData, networkTaskList, PublicEnums.TaskViewType.EMPLOYEE_COMPLETED_TASK);
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Throwable throwable = null;
                                    if(responseResource.data != null) {
                                        if(responseResource.data.getResults() != null) {
                                            throwable = (Throwable) responseResource.data.getResults();
                                        }
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError apiErrorResponse) {
                                            WidgetUtils.showToast(getContext(), message);
                                        }
                                    });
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

    /**
     * Observed with the fragment itself as owner, not the view lifecycle. The network list is null
     * when this is called from the activity result.
     */
    private void dbGetTasks(boolean clearData, List<EntityTask> networkEntityTaskList, PublicEnums.TaskViewType taskViewType) {
        // Unless clearData is set, the render ids from the previous result are passed in and
        // replaced below by the returned ones, so each page builds on what is already shown.
        mTaskViewModel.dbGetTasks(networkEntityTaskList, clearData ? new ArrayList<Long>() : mTaskViewModel.getRenderIdsList(), taskViewType).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> tasks) {
                if (tasks != null) {
                    switch (tasks.dataSource) {
                        case NETWORK:
                            break;
                        // Only DATABASE results are acted on; NETWORK results are ignored at this
                        // stage.
                        case DATABASE:
                            switch (tasks.status) {
                                case SUCCESS:
                                    // The indicators are cleared here as well, because the
                                    // activity-result path reaches this point without a network
                                    // call.
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (tasks.data != null) {
                                        if(tasks.data.getResults() != null) {
                                            TaskDataEntry taskDataEntry = (TaskDataEntry) tasks.data.getResults();
                                            if (taskDataEntry.getData() != null) {
                                                List<TaskListEntry> entityTaskList = (List<TaskListEntry>) taskDataEntry.getData();
                                                List<Long> renderIdsList = (List<Long>) taskDataEntry.getRenderIdsList();
                                                // The returned entries go to the adapter in one
                                                // call, and the new render ids are stored for the
                                                // next non-clearing call to use.
                                                taskListAdapter.refresh(entityTaskList);
                                                mTaskViewModel.setRenderIdsList(renderIdsList);
                                            }
                                            // Only cleared loads jump to the top, so appending a
                                            // page keeps the user's scroll position.
                                            if (clearData) {
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }
                                    }
                                    break;
                                // On error the indicators are cleared and the current list is left
                                // as it is.
                                case ERROR:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                            }
                    }
                }
            }

        });
    }

    /**
     * Registered in a field initializer, which runs when the fragment is constructed;
     * registerForActivityResult has to be called before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> updateTaskActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // On RESULT_OK, the list is rebuilt from the database with no network list
                        // and with the stored render ids, so changes made on the detail screen
                        // show without a network request; other result codes do nothing.
                        dbGetTasks(false, null, isManager ? PublicEnums.TaskViewType.MANAGER_COMPLETED_TASK : PublicEnums.TaskViewType.EMPLOYEE_COMPLETED_TASK);
                    }
                }
            });
}

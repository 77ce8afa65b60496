/*
 * Shows a paged list of task templates with sticky headers, pull-to-refresh, loading of further
 * pages when scrolled to the end, and a button that opens the create screen. apiGetTaskTemplates
 * observes a network resource from the fragment-scoped TaskViewModel. On success it stores the
 * current and next page ids and passes the templates to dbGetTaskTemplates, which observes a
 * database resource and replaces the adapter contents. Results returned from the create/edit
 * activity go through the same dbGetTaskTemplates path. The loading dialog and the swipe spinner
 * are shared by both paths, and every success or error branch hides both.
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
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PageDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskListEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;
import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityTaskTemplate;

public class FragmentTaskListManagerUpcoming extends BaseTaskListFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final String TAG = "FragmentTaskListManagerUpcoming";
    /**
     * Bundle key under which newInstance stores the manager flag; onCreate reads it back with a
     * default of false.
     */
    public static final String ARG_IS_MANAGER = "ARG_IS_MANAGER_KEY";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingActionButton addFab;

    /**
     * Scoped to this fragment; it holds the current and next page ids and the render ids reused
     * between merges, so they survive configuration changes but not the fragment.
     */
    private TaskViewModel mTaskViewModel;
    /**
     * Obtained from the host activity's ViewModelProvider, so any fragment of the same activity
     * asking for TaskViewModel receives this same instance.
     */
    private TaskViewModel mActivityTaskViewModel;

    /**
     * Filled only from the arguments bundle in onCreate; it stays false when no arguments are set.
     */
    private boolean isManager = false;
    private TaskListAdapter taskListAdapter;

    @Override
    public int getFragmentID() {
        return this.pageId;
    }

    /**
     * The values go into the arguments bundle rather than fields so they survive recreation by the
     * fragment manager; the "pageId" and "screenName" keys must match those read in onCreate.
     */
    public static FragmentTaskListManagerUpcoming newInstance(int layoutId, String screenName, boolean isManager) {
        FragmentTaskListManagerUpcoming fragment = new FragmentTaskListManagerUpcoming();
        Bundle args = new Bundle();
        args.putInt("pageId", layoutId);
        args.putString("screenName", screenName);
        args.putBoolean(ARG_IS_MANAGER, isManager);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTaskListManagerUpcoming() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // pageId and screenName are fields of the base class; a missing pageId becomes 0,
            // which getFragmentID then returns.
            this.pageId = getArguments().getInt("pageId", 0);
            this.screenName = getArguments().getString("screenName");
            this.isManager = getArguments().getBoolean(ARG_IS_MANAGER, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tasklist_manager_upcoming, container, false);

        this.mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // recyclerView is inherited from BaseTaskListFragment, so this assignment also makes the
        // view available to base-class code.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.addFab = rootView.findViewById(R.id.addFab);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Both view models must be created here, before the first apiGetTaskTemplates call at the
        // end of this method dereferences mTaskViewModel.
        this.mActivityTaskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        this.mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        this.addFab.setOnClickListener(this);

        this.mSwipeRefreshLayout.setOnRefreshListener(this);

        // taskListClickListener is a field initializer, so it is already non-null when the adapter
        // receives it.
        this.taskListAdapter = new TaskListAdapter(rootView.getContext(), this.taskListClickListener);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        this.recyclerView.setAdapter(this.taskListAdapter);

        this.recyclerView.addItemDecoration(new StickyHeaderItemDecoration(this.recyclerView, this.taskListAdapter));

        // Load the next page once the list is scrolled to its end
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() != null &&
                        recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Matches when the last item is on screen, for example index 19 of 20
                        // items; with an empty list both sides equal -1, so an empty list at rest
                        // can also trigger a page request.
                        if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                            // canScrollVertically(1) returns false only when the bottom edge has
                            // been reached, so a partly visible last row does not trigger loading.
                            if (!recyclerView.canScrollVertically(1)) {
                                // A null or empty next page id means the server reported no
                                // further pages; TextUtils.isEmpty covers both cases.
                                if (!TextUtils.isEmpty(mTaskViewModel.getNextPageId())) {
                                    apiGetTaskTemplates(false, mTaskViewModel.getNextPageId());
                                }
                            }
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load requests page "1" with scrollTop true, so the merge starts from an empty
        // render-id list.
        apiGetTaskTemplates(true, "1");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page "1" is requested again on every resume, including right after onViewCreated.
        // scrollTop is false, so the stored render ids are merged in and the scroll position is
        // kept.
        apiGetTaskTemplates(false, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh discards the stored render ids and scrolls back to the top once the
        // database merge succeeds.
        apiGetTaskTemplates(true, "1");
    }

    public void onButtonPressed(Uri uri) {
        // mListener is set only when the host context implements the interaction interface, so
        // this call does nothing otherwise.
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
        // Cleared here so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.addFab.getId()) {
            // Both ids are -1L because a new template has no existing id; the result arrives in
            // createEditTaskTemplateActivityResultLauncher.
            NavigatorHelper.navigateToTaskListCreateEditActivity(this.createEditTaskTemplateActivityResultLauncher, FragmentTaskListManagerUpcoming.this.getActivity(), PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE, -1L, -1L);
        }
    }

    private void apiGetTaskTemplates(boolean scrollTop, String pageId) {
        // getViewLifecycleOwner throws when the view does not exist, so calls made before
        // onViewCreated or after the view is destroyed return early. Each call that passes this
        // check adds a new observer.
        if (this.getView() == null) {
            return;
        }

        this.mTaskViewModel.apiGetTaskTemplates(pageId).observe(this.getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only NETWORK emissions are handled; any other data source, and statuses
                    // other than the three below, are ignored.
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    // The blocking dialog is skipped while the swipe spinner is
                                    // showing, so a pull-to-refresh shows only one progress
                                    // indicator.
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        showBlendDialog();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Throwable throwable = null;
                                    // On error the results slot carries the Throwable; when it is
                                    // absent, null is passed on to checkForRetrofitError.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        throwable = (Throwable) blendResponseResource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(FragmentTaskListManagerUpcoming.this.getContext(), throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String errorMessage, RetrofitHelper.RetrofitErrorType type, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(FragmentTaskListManagerUpcoming.this.getContext(), errorMessage);
                                        }
                                    });
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // Unchecked cast: on a NETWORK success the results are
                                        // expected to be a PageDataEntry wrapping the template
                                        // list.
                                        PageDataEntry<List<EntityTaskTemplate>> taskPageDataEntry = (PageDataEntry<List<EntityTaskTemplate>>) blendResponseResource.data.getResults();
                                        List<EntityTaskTemplate> entityTaskTemplates = taskPageDataEntry.getData();
                                        String currentPageId = taskPageDataEntry.getCurrentPageId();
                                        String nextPageId = taskPageDataEntry.getNextPageId();
                                        // The page ids are stored before the database merge
                                        // starts, so the scroll listener already sees the new next
                                        // page id while the merge runs.
                                        mTaskViewModel.setCurrentPageId(currentPageId);
                                        mTaskViewModel.setNextPageId(nextPageId);
                                        dbGetTaskTemplates(scrollTop, entityTaskTemplates);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void dbGetTaskTemplates(boolean scrollToTop, List<EntityTaskTemplate> entityTaskTemplateList) {
        // Unless scrollToTop is set, the render ids from the previous merge are passed in with the
        // new templates. The list returned replaces the adapter's contents as a whole.
        this.mTaskViewModel.dbGetTaskTemplates(entityTaskTemplateList, scrollToTop ? new ArrayList<Long>() : mTaskViewModel.getRenderIdsList()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> listBlendResponseResource) {
                if (listBlendResponseResource != null) {
                    // Only DATABASE emissions are handled; a LOADING status needs no branch
                    // because the network path has already shown the dialog.
                    switch (listBlendResponseResource.dataSource) {
                        case DATABASE:
                            switch (listBlendResponseResource.status) {
                                case ERROR:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (listBlendResponseResource.data != null && listBlendResponseResource.data.getResults() != null) {
                                        TaskDataEntry taskDataEntry = (TaskDataEntry) listBlendResponseResource.data.getResults();
                                        if (taskDataEntry.getData() != null) {
                                            // Unchecked cast of the merged rows; refresh replaces
                                            // the whole adapter list, not just the newly fetched
                                            // page.
                                            List<TaskListEntry> taskList = (List<TaskListEntry>) taskDataEntry.getData();
                                            List<Long> renderIds = taskDataEntry.getRenderIdsList();
                                            taskListAdapter.refresh(taskList);
                                            // The render ids from this merge are saved so the next
                                            // non-scrolling call to dbGetTaskTemplates passes them
                                            // back in.
                                            mTaskViewModel.setRenderIdsList(renderIds);
                                        }

                                        // Only full reloads (first load and pull-to-refresh) jump
                                        // to the top; paging, resume and edit results keep the
                                        // current position.
                                        if (scrollToTop) {
                                            recyclerView.scrollToPosition(0);
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Created when the fragment is constructed, before onViewCreated hands it to the adapter;
     * taskListAdapter is checked because it is null until then.
     */
    private final IRecyclerViewClickListener taskListClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (taskListAdapter != null && taskListAdapter.getItems() != null) {
                // position comes from the adapter callback and indexes the same list the adapter
                // is displaying.
                TaskListEntry taskListEntry = taskListAdapter.getItems().get(position);
                // Only rows of type TASK_LIST open the editor; any other row type falls through
                // with no action.
                switch (taskListEntry.getTaskListType()) {
                    case TASK_LIST:
                        EntityTaskTemplate taskTemplate = (EntityTaskTemplate) taskListEntry.getData();
                        // For TASK_LIST rows the payload is cast to EntityTaskTemplate, and its id
                        // tells the editor which template to update.
                        NavigatorHelper.navigateToTaskListCreateEditActivity(createEditTaskTemplateActivityResultLauncher, FragmentTaskListManagerUpcoming.this.getActivity(), PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE, taskTemplate.getId(), -1L);
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * registerForActivityResult must run before the fragment is started; a field initializer meets
     * this because it runs during construction.
     */
    private final ActivityResultLauncher<Intent> createEditTaskTemplateActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // A missing view type is treated as CREATE_TASK_TEMPLATE, and a missing template
                // id becomes -1L.
                int createEditTaskViewTypeId = result.getData().getIntExtra("EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID_KEY", PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE.getId());
                long taskTemplateId = result.getData().getLongExtra("EXTRA_TASK_TEMPLATE_ID_KEY", -1L);
                PublicEnums.TaskCreateEditViewType taskCreateEditViewType = PublicEnums.TaskCreateEditViewType.fromId(createEditTaskViewTypeId);
                switch (taskCreateEditViewType) {
                    case CREATE_TASK_TEMPLATE:
                        TaskRunner taskRunner = new TaskRunner();
                        // The first lambda loads the saved template by id; the second receives
                        // whatever it returned.
                        taskRunner.executeAsync(() -> {
                            EntityTaskTemplate taskTemplate = null;
                            try {
                                // Any exception is swallowed and leaves taskTemplate null, which
                                // then produces an empty list below.
                                taskTemplate = mTaskViewModel.dbGetTaskTemplateById(taskTemplateId);
                            } catch (Exception ignored) {

                            }

                            return taskTemplate;
                        }, (taskTemplate) -> {
                            List<EntityTaskTemplate> taskTemplateList = new ArrayList<>();
                            if (taskTemplate != null) {
                                taskTemplateList.add(taskTemplate);
                            }

                            // scrollToTop is false, so the new template is merged with the stored
                            // render ids instead of resetting the list.
                            dbGetTaskTemplates(false, taskTemplateList);
                        });
                        break;
                    case UPDATE_TASK_TEMPLATE:
                        // An update passes no templates, only the stored render ids, so the
                        // rebuilt list comes from what the view model produces from those ids.
                        dbGetTaskTemplates(false, null);
                        break;
                }
            }
        }
    });
}

/*
 * Shows the user's notification history as a paged list with pull-to-refresh. onCreate wires the
 * views, the NotificationHistoryViewModel, the adapter and a scroll listener, then requests page
 * "1". Every request goes through apiGetNotificationsHistory, which observes the view model's
 * LiveData and drives the loader dialog, the refresh spinner, error toasts and the adapter. The
 * view model holds the shared paging state: each successful response stores the rendered entries
 * and the next page id, and the scroll listener requests that id once the list is scrolled to its
 * end. Swipe refresh restarts from page "1" and scrolls back to the top.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Notifications;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Notifications.NotificationsHistoryAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications.NotificationHistoryEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.NotificationHistoryViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Notifications.NotificationHistoryData;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

public class NotificationsHistoryActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        NotificationsHistoryAdapter.OnNotificationsHistoryAdapterListener{

    private static final String TAG = "NotificationsHistoryActivity";
    private static final int Activity_Layout = R.layout.activity_notifications_history;

    // region VIEW MODELS
    private NotificationHistoryViewModel mNotificationHistoryViewModel;
    // endregion

    // region UI ELEMENTS
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView notificationHistoryErrorTV;

    private NotificationsHistoryAdapter notificationsHistoryAdapter;
    // endregion

    // region ACTIVITY LIFE CYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI ELEMENTS
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        notificationHistoryErrorTV = findViewById(R.id.notificationHistoryErrorTV);

        // VIEW MODELS
        mNotificationHistoryViewModel = new ViewModelProvider(this).get(NotificationHistoryViewModel.class);

        // REFRESH Listener
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // INIT ADAPTER
        notificationsHistoryAdapter = new NotificationsHistoryAdapter(this, notificationsHistoryItemClickListener, this);

        // INIT LAYOUT MANAGER
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // SET ADAPTER
        mRecyclerView.setAdapter(notificationsHistoryAdapter);

        // Set scroll listener for lazy load
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                    LinearLayoutManager recyclerViewLinearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

                    // Loads more only when the last item is visible, the list cannot scroll
                    // further down, and the view model holds a non-empty next page id. For
                    // example, with 20 items, last visible position 19 and next id "2", page "2"
                    // is requested with fromRefresh false. A null or empty id stops paging.
                    if (recyclerViewLinearLayoutManager != null
                            && recyclerViewLinearLayoutManager.findLastVisibleItemPosition() == (recyclerViewLinearLayoutManager.getItemCount() - 1)
                            && !recyclerView.canScrollVertically(1)
                            && !TextUtils.isEmpty(mNotificationHistoryViewModel.getNextPageId())) {
                        apiGetNotificationsHistory(false, mNotificationHistoryViewModel.getNextPageId());
                    }
                }

                // The lazy-load check runs before the superclass call, on every scroll event that
                // reaches this listener.
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // UI INIT
        initToolbar();

        // API CALL
        apiGetNotificationsHistory(true, "1");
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

    // region INIT UI
    private void initToolbar() {

        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // toUpperCase() without a Locale argument uses the device's default locale.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.notifications).toUpperCase());
        // The right side gets empty text and is made non-clickable, matching the empty
        // onRightTextClick handler below.
        toolbarBackTitleTextView.setToolbarRightText("");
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
                // The toolbar back arrow behaves the same as the system back action.
                NotificationsHistoryActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
            }
        });
    }
    // endregion

    // region SWIPE REFRESH LAYOUT LISTENER
    @Override
    public void onRefresh() {
        // Restarts from page "1" with fromRefresh true, so a successful reload scrolls the list
        // back to the top.
        apiGetNotificationsHistory(true, "1");
    }
    // endregion

    // region RECYCLER VIEW CLICK LISTENER
    private final IRecyclerViewClickListener notificationsHistoryItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Checks for a missing adapter or item list before the clicked position is used to
            // index the list.
            if(notificationsHistoryAdapter != null && notificationsHistoryAdapter.getItems() != null){
                NotificationHistoryEntry notificationHistoryEntry = notificationsHistoryAdapter.getItems().get(position);

                notificationHistoryEntry.getNotificationHistoryType().ordinal();
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };
    // endregion

    // region API CALLS
    private void apiGetNotificationsHistory(final boolean fromRefresh, String page_id){
        // Each call observes the LiveData returned for this page, with the activity as lifecycle
        // owner. fromRefresh only decides whether a successful load scrolls to the top.
        mNotificationHistoryViewModel.apiGetNotificationsHistory(page_id)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if(blendResponseResource != null){
                            // Only NETWORK-sourced updates are handled; any other data source
                            // falls to the default branch and is ignored.
                            switch (blendResponseResource.dataSource){
                                case NETWORK:

                                    switch (blendResponseResource.status){
                                        case ERROR:

                                            // dismiss loader
                                            hideBlendDialog();

                                            // dismiss refresher
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            // check error
                                            Throwable networkResultThrowable = null;
                                            // On error the results are cast to Throwable; when
                                            // data or results are missing, null is passed on
                                            // instead. Whatever message RetrofitHelper delivers to
                                            // onErrorResponse is shown as a toast.
                                            if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null){
                                                networkResultThrowable = (Throwable) blendResponseResource.data.getResults();
                                            }

                                            RetrofitHelper.checkForRetrofitError(NotificationsHistoryActivity.this, networkResultThrowable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int responseCode, String error, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError errorObject) {
                                                    WidgetUtils.showToast(NotificationsHistoryActivity.this, error);
                                                }
                                            });

                                            break;

                                        case LOADING:

                                            // The blocking dialog appears only when the swipe
                                            // spinner is not already running, so a pull-to-refresh
                                            // shows one loader rather than two. Page loads started
                                            // by scrolling do get the dialog.
                                            if(!mSwipeRefreshLayout.isRefreshing()){
                                                showBlendDialog();
                                            }

                                            break;

                                        case SUCCESS:

                                            // dismiss loader
                                            hideBlendDialog();

                                            // dismiss refresher
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            // The results are cast to NotificationHistoryData. The
                                            // entry list goes to the adapter and is also stored in
                                            // the view model, together with the next page id that
                                            // the scroll listener reads for the following page. A
                                            // missing next page id ends lazy loading.
                                            if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null){
                                                NotificationHistoryData notificationHistoryData = (NotificationHistoryData) blendResponseResource.data.getResults();
                                                notificationsHistoryAdapter.refresh(notificationHistoryData.getNotificationHistoryEntryList());

                                                mNotificationHistoryViewModel.setCurrentRenderingItems(notificationHistoryData.getNotificationHistoryEntryList());
                                                mNotificationHistoryViewModel.setNextPageId(notificationHistoryData.getNextPageId());

                                                if(fromRefresh){
                                                    mRecyclerView.scrollToPosition(0);
                                                }
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });
    }
    // endregion

    @Override
    public int getActivityLayoutStyle() {
        // Hands the activity_notifications_history layout to the overridden
        // getActivityLayoutStyle.
        return Activity_Layout;
    }
}

/*
 * Drives the dashboard tab of the main screen, which is a toolbar header plus a swipe-to-refresh
 * list of dashboard cards. On resume it asks DashboardViewModel for the dashboard over the
 * network, then feeds the result (or null) back through dbGetMyDashboard, whose database emission
 * fills DashboardAdapter. Profile lookups for the bar name, logo, guest and manager flags run
 * through TaskRunner, and their callbacks update the views only while a Context is still attached.
 * Inherited fields such as rootView, toolbar and drawer are filled in lifecycle order: onAttach,
 * then onCreateView, then onViewCreated, then onResume. The fragment registers itself and a sheet
 * listener with a MainActivity host, so MainActivity can call back into it to refresh.
 */
package blend.androidapp.com.blend.main_flow.tabs.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Activities.Announcement.AnnouncementsActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.ActivityUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.VolleyHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendReqAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnouncementsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DashboardViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.cutom_views.OfflineCustomView;
import blend.androidapp.com.blend.main_flow.AttrsDownloader;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters.DashboardAdapter;
import blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters.DashboardAdapterModel;
import blend.androidapp.com.blend.utilities.Helper;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.DashboardModel;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.CocoonFragment;

/**
 * Serves as the list adapter's DashboardListener, the click handler for the three toolbar
 * containers, the pull-to-refresh listener and the attributes listener, so one instance receives
 * all of these callbacks.
 */
public class DashboardFragment extends CocoonFragment implements View.OnClickListener, DashboardAdapter.DashboardListener, SwipeRefreshLayout.OnRefreshListener, AttrsDownloader.onAttrsListener {

    /**
     * Its spinner is switched on in initViewsAndData and switched off only by the network SUCCESS
     * or ERROR branch of apiGetMyDashboard, by onError, or by an offline refresh.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Banner that is revealed on network failure or no connection, then hidden 3000 ms later by
     * delayOfflineMessageUntilToHide.
     */
    private OfflineCustomView offlineCustomView;

    /**
     * The three toolbar containers route clicks through onClick by view id: the left one opens bar
     * settings for managers, the center one opens the sheet for non-guests, and the right one
     * opens notification history.
     */
    private LinearLayout toolbarCenterLinear;
    private ImageView toolbarBarSelectionImgView;
    private ImageView toolbarBarLogoLeftIV;
    private MaterialCardView toolbarBarLogoMCV;
    private BadgeView toolbarBadgeView;
    private ImageView burgerAttImageView;
    private BadgeView burgerBadgeView;
    private RelativeLayout toolbarLeftContainerRL;
    private RelativeLayout toolbarRightContainerRL;

    /**
     * All five view models come from ViewModelProvider(this), so they are scoped to this fragment
     * and survive configuration changes with it.
     */
    private AnnouncementsViewModel mAnnouncementsViewModel;
    private BarAccountsViewModel mBarAccountsViewModel;
    private UserConfigViewModel mUserConfigViewModel;
    private SubscriptionDetailsViewModel mSubscriptionDetailsViewModel;
    /**
     * Besides loading the dashboard, this view model holds the guest-account flag that
     * showToolbarArrow writes and the toolbar center click reads.
     */
    private DashboardViewModel mDashboardViewModel;

    /**
     * Created once per rootView in initViewsAndData and refreshed only from the DATABASE/SUCCESS
     * branch of dbGetMyDashboard.
     */
    private DashboardAdapter dashboardAdapter;
    /**
     * Handler made in initViewsAndData, so it is bound to the Looper of the thread that inflates
     * the view; it schedules the offline-banner hide.
     */
    private Handler handler;
    /**
     * Holds the most recently posted hide Runnable so onPause can remove it before it fires on a
     * paused fragment.
     */
    private Runnable runnable;

    /**
     * Only obtains the view models here; view work waits for onCreateView because the views do not
     * exist yet.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnnouncementsViewModel = new ViewModelProvider(this).get(AnnouncementsViewModel.class);
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);
        mUserConfigViewModel = new ViewModelProvider(this).get(UserConfigViewModel.class);
        mSubscriptionDetailsViewModel = new ViewModelProvider(this).get(SubscriptionDetailsViewModel.class);
        mDashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
    }

    /**
     * Inflates and initializes the layout only the first time; later calls return the cached
     * rootView unchanged, so listeners and the adapter are not created twice.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // contentLayout and rootView are inherited fields, so the base class can also see
            // which layout this fragment uses.
            contentLayout = R.layout.fragment_dashboard2;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewsAndData();
        }
        // When the fragment is restored from saved state, the drawer references are looked up
        // again from the current host activity.
        if (savedInstanceState != null) {
            if (rootView != null) {
                initializeActivityViews(getActivity());
            }
        }
        return rootView;
    }

    /**
     * Binds the toolbar, drawer toggle, header views, refresh layout and recycler view, then
     * starts the async profile lookups. It relies on drawer having been filled by onAttach before
     * onCreateView runs.
     */
    private void initViewsAndData() {
        toolbar = rootView.findViewById(R.id.toolbar);
        initializeToolbarScrollingFlags(toolbar, false);

        // drawer was set in onAttach through initializeActivityViews; if the host is not
        // MainActivity, it is whatever the base class holds.
        initializeActionBarDrawerToggle(drawer, toolbar);

        appBarLayout = rootView.findViewById(R.id.appbarLayout);

        burgerAttImageView = rootView.findViewById(R.id.burgerAttImageView);
        burgerBadgeView = rootView.findViewById(R.id.burgerBadgeView);
        // Starts with the burger attention icon hidden and a zero badge; refreshBurgerBadge later
        // passes the pending-request count through the same method.
        setBurgerAttViewBadgeView(false, 0);

        // Tints and swaps the toolbar's navigation button image when it exists, and then clears
        // the navigation icon from the toolbar on the next step.
        ImageButton navButtonView = getNavButtonView(toolbar);
        if (navButtonView != null && getActivity() != null) {
            navButtonView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDrawerBurgerIconBackground));
            navButtonView.setImageResource(R.drawable.ic_burger_menu_v2);
        }
        toolbar.setNavigationIcon(null);

        // Fills the bar name asynchronously; the same method reruns from onRefreshBarHeader when
        // MainActivity asks.
        setTitleAndUserImage();

        toolbarLeftContainerRL = rootView.findViewById(R.id.toolbarLeftContainerRL);
        toolbarRightContainerRL = rootView.findViewById(R.id.toolbarRightContainerRL);
        toolbarCenterLinear = rootView.findViewById(R.id.toolbarCenterContainerLL);
        // All three containers share this fragment as OnClickListener, and onClick tells them
        // apart by view id.
        toolbarCenterLinear.setOnClickListener(this);
        toolbarLeftContainerRL.setOnClickListener(this);
        toolbarRightContainerRL.setOnClickListener(this);
        toolbarBarSelectionImgView = rootView.findViewById(R.id.barSelectionImageView);
        toolbarBarLogoMCV = rootView.findViewById(R.id.barLogoMCV);
        toolbarBarLogoLeftIV = rootView.findViewById(R.id.barLogoLeftIV);
        toolbarBadgeView = rootView.findViewById(R.id.badgeView);

        offlineCustomView = rootView.findViewById(R.id.offline_message_custom_View);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_dashboard);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter gets this fragment as its DashboardListener, so card clicks arrive in the
        // onDashboard... methods below.
        dashboardAdapter = new DashboardAdapter(getActivity(), this);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_dashboard);
        recyclerView.setAdapter(dashboardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Assumes the host is MainActivity; the cast would throw for any other activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setSheetViewListener(sheetViewListener);
        }

        // Passing true shows the bar-selection arrow for non-guest accounts once the guest lookup
        // finishes.
        showToolbarArrow(true);
        handler = new Handler();
        // The spinner shows from the first layout until the first apiGetMyDashboard result stops
        // it.
        swipeRefreshLayout.setRefreshing(true);
        // Registers this fragment as MainActivity's listener; onResume repeats this so the
        // registration is restored after other screens.
        initInterface();
    }

    /**
     * Runs after onCreateView returns, so getView() is no longer null and the view-lifecycle
     * observer in apiGetAllAnnouncements can be attached.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiGetAllAnnouncements();
        // Loads the bar logo into the toolbar; the bar-settings launcher callback calls this again
        // when that screen returns.
        setToolbarBarLogo();
    }

    /**
     * Looks the drawer views up again once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeActivityViews(getActivity());
    }

    /**
     * Each resume re-registers listeners, marks the dashboard tab as selected, refreshes badges,
     * stores the seen flag and starts a fresh dashboard fetch, so returning to the tab always
     * reloads data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInterface();
        onTabResumedAndSelected();
        resetAndRefreshBadgeCount();
        // Persists that the dashboard has been shown at least once under the KEY_SEEN_DASHBOARD
        // preference key.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_DASHBOARD", true);
        apiGetMyDashboard();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).apiGetSubscriptionDetails();
        }
    }

    /**
     * Tells MainActivity to mark the DASHBOARD bottom tab as selected; this is skipped when the
     * host is not MainActivity.
     */
    private void onTabResumedAndSelected() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBottomNavigationViewTabSelected(NavigationComponentUtil.MainBottomTab.DASHBOARD);
        }
    }

    /**
     * Cancels a pending offline-banner hide so it does not run while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Both OK and CANCELED reload the logo, so the toolbar shows
     * any logo change however the settings screen closed.
     */
    private final ActivityResultLauncher<Intent> barEditGeneralSettingsActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == Activity.RESULT_CANCELED) {
                        setToolbarBarLogo();
                    }
                }
            });

    /**
     * Launcher for the notification history screen; its callback reads the result code and takes
     * no further action.
     */
    private final ActivityResultLauncher<Intent> notificationsHistoryActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    result.getResultCode();
                }
            });

    /**
     * Runs only with a MainActivity host. It clears the stored unread count for bar announcements,
     * asks MainActivity to refresh its badge, then updates the toolbar and burger badges; the
     * async steps finish in no fixed order.
     */
    private void resetAndRefreshBadgeCount() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            resetAnnouncementNotificationUnreadCountsAsync();
            ((MainActivity) getActivity()).refreshBadgeCount();
            setBarBadgeCount();
            refreshBurgerBadge();
        }
    }

    /**
     * Looks up the user's bar off the view callback, then either loads its logo URL with Glide or
     * falls back to the no-logo drawable. Any exception in the lookup leaves bar null, and a null
     * bar leaves the toolbar as it was.
     */
    private void setToolbarBarLogo() {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(() -> {
                    Bar bar = null;
                    try {
                        MyProfile myProfile = MyProfile.getMyProfile();
                        // A missing profile, user or bar at any level gives a null result instead
                        // of an exception.
                        if (myProfile != null
                                && myProfile.getUser() != null
                                && myProfile.getUser().getBar() != null) {

                            bar = myProfile.getUser().getBar();
                        }
                    } catch (Exception e) {

                    }

                    return bar;
                },
                (bar) -> {
                    // The view fields are checked as well, because the callback can arrive before
                    // initViewsAndData or after the view is gone.
                    if (getContext() != null
                            && bar != null
                            && toolbarBarLogoLeftIV != null
                            && toolbarBarLogoMCV != null) {

                        String barLogo = bar.getLogo();
                        if (barLogo != null && !TextUtils.isEmpty(barLogo)) {
                            // Glide.with needs a live Context, so the load is skipped for an
                            // invalid one; the empty-logo branch below has no such check.
                            if (ContextUtils.isValidContext(getContext())) {
                                toolbarBarLogoMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));

                                // Crops the logo to a circle and shows the no-logo drawable until
                                // it loads.
                                Glide.with(getContext())
                                        .load(barLogo)
                                        .apply(RequestOptions.circleCropTransform())
                                        .apply(RequestOptions.placeholderOf(R.drawable.ic_bar_no_logo_white_18dp))
                                        .into(toolbarBarLogoLeftIV);
                            }
                        } else {
                            // With an empty or null logo URL, the static no-logo icon is shown on
                            // the same dark card background as a loaded logo.
                            toolbarBarLogoLeftIV.setImageResource(R.drawable.ic_bar_no_logo_white_18dp);
                            toolbarBarLogoMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                        }
                    }
                });
    }
      
    /**
     * Clears the stored unread count for BLEND_BAR_ANNOUNCEMENT notifications of the user's own
     * bar, keyed by the bar id string. It returns true only when it cleared something, and the
     * empty callback ignores that result.
     */
    private void resetAnnouncementNotificationUnreadCountsAsync() {
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    String myBarIdString = MyProfile.getMyBarIdString();
                    // An empty bar id or a detached activity skips the clear and returns false.
                    if (getActivity() != null
                            && !TextUtils.isEmpty(myBarIdString)) {
                        SharedPrefs.getInstance(getActivity().getApplication())
                                .sPrefsClearNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_ANNOUNCEMENT,
                                        myBarIdString);
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception exception) {
                    // Any failure while reading the profile or preferences counts as "not cleared"
                    // instead of crashing.
                    return false;
                }
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
            }
        });
    }

    /**
     * Checks the manager flag asynchronously; only managers get the burger badge updated, and
     * exceptions leave isManager false.
     */
    private void refreshBurgerBadge() {
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean isManager = false;
                try {
                    isManager = MyProfile.isManager();
                } catch (Exception exception) {

                }

                return isManager;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean isManager) {
                if (getContext() != null
                        && isManager) {
                    // The count comes from the static BlendConstants.pendingRequestsCount, so it
                    // reflects whatever value another part of the app last stored there.
                    int pendingRequestsCount = BlendConstants.pendingRequestsCount;
                    setBurgerAttViewBadgeView(false, pendingRequestsCount);
                }
            }
        });
    }

    // The burger attention icon and badge stay hidden in both states.
    private void setBurgerAttViewBadgeView(boolean isVisible, int badgeCount) {
        if (isVisible) {
            burgerAttImageView.setVisibility(View.GONE);
            burgerBadgeView.setBadgeCount(0);
        } else {
            burgerAttImageView.setVisibility(View.GONE);
            burgerBadgeView.setBadgeCount(0);
        }
    }

    /**
     * Reads the guest flag, stores it in DashboardViewModel for onClick, and sets the
     * bar-selection arrow. For example, guest=true hides the arrow even when showArrow is true,
     * and guest=false with showArrow=true shows it.
     */
    private void showToolbarArrow(boolean showArrow) {
        new TaskRunner().executeAsync(() -> {
                    // A failed profile lookup counts as a non-guest account.
                    boolean isGuestAccount = false;

                    try {
                        isGuestAccount = MyProfile.isGuestAccount();
                    } catch (Exception e) {

                    }

                    return isGuestAccount;
                },
                (isGuestAccount) -> {
                    // The flag is written before the Context check, so onClick sees it even if the
                    // view is already gone.
                    if (mDashboardViewModel != null) {
                        mDashboardViewModel.setGuestAccount(isGuestAccount);
                    }
                    if (getContext() != null) {
                        if (isGuestAccount) {
                            toolbarBarSelectionImgView.setVisibility(View.GONE);
                        } else {
                            toolbarBarSelectionImgView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                        }
                        // Refreshes the other-bars badge whenever the arrow state is recomputed,
                        // such as after onSheetDataLoaded.
                        setBarBadgeCount();
                    }
                });
    }

    /**
     * Runs before onCreate and onCreateView, so drawer and navigationView exist when
     * initViewsAndData builds the drawer toggle.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeActivityViews(context);
    }

    /**
     * Copies the host's drawer layout, navigation view and drawer recycler view into inherited
     * fields; for a non-MainActivity context nothing changes.
     */
    private void initializeActivityViews(@NonNull Context context) {
        if (context instanceof Activity
                && context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            if (mainActivity != null) {
                drawer = mainActivity.findViewById(R.id.drawer_layout);

                navigationView = mainActivity.findViewById(R.id.nav_view);
                // The drawer recycler view is looked up only inside an existing navigation view.
                if (navigationView != null) {
                    drawerRecyclerView = navigationView.findViewById(R.id.recycler_drawer);
                }
            }
        }
    }

    /**
     * Points MainActivity.listener at this fragment so the activity can deliver callbacks such as
     * onMyTeamFetched or onRefreshBarHeader.
     */
    private void initInterface() {
        if (getActivity() != null) {
            try {
                ((MainActivity) getActivity()).listener = this;
            } catch (ClassCastException exc) {
                // A host that is not MainActivity only logs the cast failure, and the fragment
                // keeps working without activity callbacks.
                exc.printStackTrace();
            }
        }
    }

    /**
     * Reads the bar name from the profile asynchronously and writes it into the barName TextView.
     * A missing profile, user or bar, or an exception, yields an empty string.
     */
    private void setTitleAndUserImage() {
        // The view is looked up before the async call, so the callback writes to the view of the
        // rootView that existed when the lookup started.
        TextView barNameTextView = rootView.findViewById(R.id.barName);

        new TaskRunner().executeAsync(new Callable<String>() {
            @Override
            public String call() {
                String barName = "";
                try {
                    MyProfile myProfile = MyProfile.getMyProfile();
                    if (myProfile != null
                            && myProfile.getUser() != null
                            && myProfile.getUser().getBar() != null) {
                        barName = myProfile.getUser().getBar().getName();
                    }
                } catch (Exception e) {
                }
                return barName;
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                if (getContext() != null
                        && barNameTextView != null) {
                    // The name goes through Util.getEmptyOrWithValueString before it is displayed.
                    String barNameEmpty = Util.getEmptyOrWithValueString(result);
                    barNameTextView.setText(barNameEmpty);
                }
            }
        });
    }

    /**
     * Given to MainActivity in initViewsAndData; each time the sheet loads its data, the guest
     * flag and arrow are recomputed.
     */
    private MainActivity.SheetViewListener sheetViewListener = new MainActivity.SheetViewListener() {
        @Override
        public void onSheetDataLoaded(int instance) {
            showToolbarArrow(true);
        }
    };

    // region API

    private void dbGetMyDashboard(DashboardModel dashboardModel) {
        // Rebuilds the card list from the DashboardViewModel database path. Every caller passes
        // null except the network-success branch of apiGetMyDashboard, which passes the fetched
        // DashboardModel. The early return is needed because getViewLifecycleOwner throws when
        // there is no view.
        if (getView() == null) return;

        // Tied to the view lifecycle, so emissions stop when the view is destroyed; only
        // DATABASE/SUCCESS with non-null results updates the adapter, and all other sources and
        // statuses are ignored.
        mDashboardViewModel.dbGetMyDashboard(dashboardModel)
                .observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                case DATABASE:
                                    switch (blendResponseResource.status) {
                                        case SUCCESS:
                                            if (blendResponseResource.data != null) {
                                                if (blendResponseResource.data.getResults() != null) {
                                                    // On this path, the results are taken to be a list
                                                    // of DashboardAdapterModel already shaped for the
                                                    // adapter.
                                                    List<DashboardAdapterModel> dashboardObjectList = (List<DashboardAdapterModel>) blendResponseResource.data.getResults();
                                                    if (dashboardObjectList != null) {
                                                        dashboardAdapter.refreshDashboardData(dashboardObjectList);
                                                    }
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
     * Fetches the dashboard from the network and hands the outcome to the database path. The
     * observer uses the fragment lifecycle, not the view lifecycle, and only NETWORK emissions
     * with SUCCESS or ERROR are handled, so LOADING keeps the spinner running.
     */
    private void apiGetMyDashboard() {
        mDashboardViewModel.apiGetMyDashboard()
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        case SUCCESS:
                                            // Either outcome stops the spinner that
                                            // initViewsAndData or onRefresh started.
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (blendResponseResource.data != null) {
                                                if (blendResponseResource.data.getResults() != null) {
                                                    // On this path, the results hold the DashboardModel,
                                                    // which dbGetMyDashboard forwards to the view model.
                                                    DashboardModel dashboardModel = (DashboardModel) blendResponseResource.data.getResults();
                                                    dbGetMyDashboard(dashboardModel);
                                                    // Badges are refreshed again after new data, in
                                                    // addition to the refresh done in onResume.
                                                    resetAndRefreshBadgeCount();
                                                }
                                            }
                                            break;

                                        case ERROR:
                                            swipeRefreshLayout.setRefreshing(false);
                                            // On failure, the list is still rebuilt with null, so
                                            // the cards reflect stored data instead of staying
                                            // empty.
                                            dbGetMyDashboard(null);
                                            // The error object travels in the response results;
                                            // with no data, a null throwable is passed to
                                            // RetrofitHelper.
                                            Throwable rThrowable = null;
                                            if (blendResponseResource.data != null) {
                                                rThrowable = (Throwable) blendResponseResource.data.getResults();
                                            }
                                            if (getContext() != null) {
                                                // RetrofitHelper works out the error and reports a
                                                // message, which is shown as a toast.
                                                RetrofitHelper.checkForRetrofitError(getContext(), rThrowable, new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int responseErrorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, @Nullable RetrofitError retrofitError) {
                                                        WidgetUtils.showToast(getContext(), message);
                                                    }
                                                });
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    // endregion

    // region Interface Override Methods
    @Override
    public <T> void onResponse(T response, String URL) {

    }

    /**
     * Dispatches toolbar clicks by comparing the clicked id with each container's id; other ids do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The manager check runs asynchronously, and only a manager with an attached activity is
        // sent to the bar general-settings screen, whose result reloads the logo.
        if (viewId == toolbarLeftContainerRL.getId()) {
            TaskRunner taskRunner = new TaskRunner();
            taskRunner.executeAsync(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    boolean isManager = false;

                    try {
                        isManager = MyProfile.isManager();
                    } catch (Exception e) {

                    }

                    return isManager;
                }
            }, new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean isManager) {
                    if (isManager
                            && getActivity() != null) {
                        NavigatorHelper.navigateToBarEditGeneralSettingsActivity(barEditGeneralSettingsActivityResultLauncher, getActivity());
                    }
                }
            });
        } else if (viewId == toolbarCenterLinear.getId()) {
            // Opens the sheet only for non-guest accounts, using the flag showToolbarArrow stored;
            // the host is assumed to be MainActivity.
            if (getActivity() != null
                    && mDashboardViewModel != null
                    && !mDashboardViewModel.isGuestAccount()) {
                ((MainActivity) getActivity()).setSheetState(false);
            }
        } else if (viewId == toolbarRightContainerRL.getId()) {
            if (getActivity() != null) {
                NavigatorHelper.navigateToNotificationsHistoryActivity(notificationsHistoryActivityResultLauncher, getActivity());
            }
        }
    }

    /**
     * Volley failure callback: it stops the spinner and shows the offline banner unless the
     * failure is an authentication error, then schedules the banner hide in both cases.
     */
    @Override
    public void onError(VolleyError error) {
        swipeRefreshLayout.setRefreshing(false);
        if (!VolleyHelper.isAuthFailureVolleyError(getActivity(), error)) {
            offlineCustomView.reveal();
        }
        delayOfflineMessageUntilToHide();
    }

    /**
     * Opens the day-shift details for the tapped working user with an empty extra string.
     */
    @Override
    public void onDashboardWorkingUserClick(long barUserId) {
        NavigatorHelper.navigateToDayShiftDetailsActivity(this, barUserId, "");
    }

    /**
     * Hands the non-working user to MainActivity; a null user or a detached fragment does nothing.
     */
    @Override
    public void onDashboardNotWorkingUserClick(User user) {
        if (user != null
                && getActivity() != null) {
            ((MainActivity) getActivity()).onDashboardNotWorkingUserClicked(user);
        }
    }

    @Override
    public void onDashboardInviteUserClick() {
        NavigatorHelper.navigateToManageTeamActivity(this);
    }

    /**
     * Every dashboard button opens the schedule screen with empty arguments.
     */
    @Override
    public void onDashboardButtonClick(String actionLink) {
        NavigatorHelper.navigateToScheduleActivity(this, "", "");
    }

    /**
     * Starts the announcement screen in create mode; the result returns through onActivityResult,
     * not through an ActivityResultLauncher.
     */
    @Override
    public void onDashboardCreateNewAnnouncementClick() {
        Intent announcementsActivity = new Intent(getActivity(), AnnouncementsActivity.class);
        // -1 stands in for a primary key in the create flow. The request code is matched in
        // onActivityResult.
        announcementsActivity.putExtra("EXTRA_ANNOUNCEMENT_PK_ID_KEY", -1L);
        startActivityForResult(announcementsActivity, BlendConstants.CREATE_ANNOUNCEMENT_REQUEST_CODE);
    }

    /**
     * Opens the same announcement screen for the given primary key.
     */
    @Override
    public void onDashboardEditAnnouncementClick(long announcementPkId) {
        Intent announcementsActivity = new Intent(getActivity(), AnnouncementsActivity.class);
        // The edit flow's request code is matched in onActivityResult.
        announcementsActivity.putExtra("EXTRA_ANNOUNCEMENT_PK_ID_KEY", announcementPkId);
        startActivityForResult(announcementsActivity, BlendConstants.UPDATE_ANNOUNCEMENT_REQUEST_CODE);
    }

    /**
     * Asks for confirmation first; the delete request is sent only from the dialog listener passed
     * here.
     */
    @Override
    public void onDashboardDeleteAnnouncementClick(long announcementPkId) {
        showAlertDialogWithTwoButtons(getString(R.string.announcement_popup_title),
                getString(R.string.announcement_popup_message),
                getString(R.string.announcement_popup_ok),
                getString(R.string.announcement_popup_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        apiDeleteAnnouncement(announcementPkId);
                    }
                });
    }

    @Override
    public void onDashboardViewReadByAnnouncementClick(long announcementPkId) {
        if (getActivity() != null) {
            NavigatorHelper.navigateToAnnouncementReadByActivity(getActivity(), announcementPkId);
        }
    }

    /**
     * Marks the announcement as read with an empty string and false as the other request fields,
     * the same request shape the delete uses.
     */
    @Override
    public void onDashboardReadAnnouncementClick(long announcementPkId) {
        if (getActivity() != null) {
            apiPostMarkAsReadAnnouncement(new BlendReqAnnouncement(announcementPkId, "", false));
        }
    }

    /**
     * The update-app card reuses Util.rateUs to send the user to the store listing.
     */
    @Override
    public void onDashboardUpdateAppClick() {
        if (getActivity() != null) {
            Util.rateUs(getActivity());
        }
    }

    /**
     * Logs the guest out with the type for a guest who wants to sign up.
     */
    @Override
    public void onDashboardGuestLogoutClick() {
        if (getActivity() != null) {
            AppUtils.onSuccessLogout(getActivity(), PublicEnums.LogoutType.Logout_Guest_Account_SignUp);
        }
    }

    @Override
    public void onDashboardDemoAccountClick() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onDemoAccountRibbonClicked();
        }
    }

    /**
     * Same navigation as a tap on a working user, with the user id of the next shift.
     */
    @Override
    public void onWorkingNextShiftClick(long barUserId) {
        NavigatorHelper.navigateToDayShiftDetailsActivity(this, barUserId, "");
    }

    /**
     * Rebuilds the list from the database after the trial-expiry card is dismissed.
     */
    @Override
    public void onTrialGoingToExpiredDismissClick() {
        dbGetMyDashboard(null);
    }

    /**
     * Opens the bar's subscription page, or the pricing page when no subscription URL is stored.
     */
    @Override
    public void onTrialGoingToExpiredViewPlansClick() {
        String subscriptionUrl = mSubscriptionDetailsViewModel.dbGetBarSubscriptionUrl();
        if (getActivity() != null) {
            Util.openGoogleChromeTabsOrBrowser(getActivity(),
                    TextUtils.isEmpty(subscriptionUrl) ? "https://www.teamplanner.example/pricing/" : subscriptionUrl,
                    R.color.colorBlackMainBackground);
        }
    }

    /**
     * Opens the bar's subscription page, or the website when no subscription URL is stored.
     */
    @Override
    public void onTrialExpiredActivateSubscriptionClick() {
        String subscriptionUrl = mSubscriptionDetailsViewModel.dbGetBarSubscriptionUrl();
        if (getActivity() != null) {
            Util.openGoogleChromeTabsOrBrowser(getActivity(),
                    TextUtils.isEmpty(subscriptionUrl) ? "https://www.teamplanner.example" : subscriptionUrl,
                    R.color.colorBlackMainBackground);
        }
    }

    /**
     * Opens the stored subscription URL, or a fixed public page when none is stored, in a Chrome
     * tab or the browser.
     */
    @Override
    public void onActivateSubscriptionClick() {
        String subscriptionUrl = mSubscriptionDetailsViewModel.dbGetBarSubscriptionUrl();
        if (getActivity() != null) {
            Util.openGoogleChromeTabsOrBrowser(getActivity(),
                    TextUtils.isEmpty(subscriptionUrl) ? "https://www.teamplanner.example" : subscriptionUrl,
                    R.color.colorBlackMainBackground);
        }
    }

    /**
     * Same manage-team screen as the invite card.
     */
    @Override
    public void onDashboardNotInvitedMembersClick() {
        NavigatorHelper.navigateToManageTeamActivity(this);
    }

    /**
     * Opens the user's own profile, then stores a flag saying the employee welcome card's profile
     * link was used.
     */
    @Override
    public void onDashboardViewProfileClick() {
        if (getActivity() != null) {
            NavigatorHelper.navigateToProfileMyActivity(getActivity());
            PrefsUtilities.instance().saveBooleanToPrefs("KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED", true);
        }
    }

    /**
     * Pull-to-refresh: when online, it refetches the dashboard and announcements and hides the
     * banner, and the spinner stops when the dashboard fetch reports back; when offline, it shows
     * the banner, stops the spinner at once and schedules the hide.
     */
    @Override
    public void onRefresh() {
        if (Helper.isInternetConnectionAvailable(getActivity())) {
            apiGetMyDashboard();
            apiGetAllAnnouncements();

            offlineCustomView.hide();
        } else {
            offlineCustomView.reveal();
            swipeRefreshLayout.setRefreshing(false);
            delayOfflineMessageUntilToHide();
        }
    }

    /**
     * Hides the offline banner 3000 ms after the call; the Runnable is kept in the field so
     * onPause can cancel it.
     */
    private void delayOfflineMessageUntilToHide() {
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                offlineCustomView.hide();
            }
        }, 3000);
    }

    /**
     * MainActivity callback after the team is fetched; the list is rebuilt from the database so
     * team cards update.
     */
    @Override
    public void onMyTeamFetched() {
        dbGetMyDashboard(null);
    }

    /**
     * Lets MainActivity request a refresh of the other-bars unread badge in the toolbar.
     */
    @Override
    public void onSetToolbarBadgeCount() {
        setBarBadgeCount();
    }

    /**
     * Lets MainActivity trigger a new announcements fetch, which rebuilds the list on success.
     */
    @Override
    public void onRefreshAnnouncements() {
        apiGetAllAnnouncements();
    }

    /**
     * Reloads the bar name after MainActivity reports a header change; the logo is not reloaded
     * here.
     */
    @Override
    public void onRefreshBarHeader() {
        setTitleAndUserImage();
    }

    /**
     * Rebuilds the list once subscription details arrive, so subscription and trial cards reflect
     * them.
     */
    @Override
    public void onSubscriptionDetailsFetched() {
        dbGetMyDashboard(null);
    }
    // endregion

    // region Overriding Methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // Handles results from the announcement screens started with startActivityForResult; only
        // RESULT_OK for create or update rebuilds the list.
        super.onActivityResult(requestCode, resultCode, Data);
        if (requestCode == BlendConstants.CREATE_ANNOUNCEMENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                dbGetMyDashboard(null);
            }
        } else if (requestCode == BlendConstants.UPDATE_ANNOUNCEMENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                dbGetMyDashboard(null);
            }
        }
    }

    /**
     * Reads the total unread notification count for the user's other bars from SharedPrefs and
     * shows it on the toolbar badge. A missing context or an exception yields 0.
     */
    private void setBarBadgeCount() {
        new TaskRunner().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    if (getContext() != null) {
                        return SharedPrefs.getInstance((Application) getContext().getApplicationContext())
                                .sPrefsGetAllOtherBarsUnreadNotifications();
                    } else {
                        return 0;
                    }
                } catch (Exception exception) {
                    return 0;
                }
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer result) {
                // The callback may arrive after the activity is finishing or the view is gone, so
                // every reference is checked before the badge is set.
                if (result != null
                        && getActivity() != null
                        && !ActivityUtils.isActivityFinishingOrDestroyed(getActivity())
                        && getContext() != null
                        && toolbarBadgeView != null) {
                    int count = result.intValue();
                    toolbarBadgeView.setBadgeCount(count);
                }
            }
        });
    }

    // endregion

    // region API

    /**
     * Get all announcements
     */
    private void apiGetAllAnnouncements() {
        // Called from onViewCreated, onRefresh and onRefreshAnnouncements; it returns early
        // without a view because the observer uses the view lifecycle owner.
        if (getView() == null) return;

        mAnnouncementsViewModel.apiGetAllAnnouncements()
                .observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                // Only network emissions matter; LOADING is ignored, and SUCCESS
                                // rebuilds the list from the database so the announcement cards
                                // include the fetched items.
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        case SUCCESS:
                                            dbGetMyDashboard(null);
                                            break;

                                        case ERROR:
                                            // The error travels in the response results and is
                                            // turned into a toast through RetrofitHelper, as in
                                            // apiGetMyDashboard.
                                            Throwable throwable = null;
                                            if (blendResponseResource.data != null) {
                                                throwable = (Throwable) blendResponseResource.data.getResults();
                                            }
                                            if (getContext() != null) {
                                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(int responseErrorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, @Nullable RetrofitError retrofitError) {
                                                        WidgetUtils.showToast(getContext(), message);
                                                    }
                                                });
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
     * Delete an announcement
     */
    private void apiDeleteAnnouncement(long announcementPkId) {
        // Shows the progress dialog while loading and hides it on either outcome. On success the
        // list is rebuilt without the deleted item; on error the resource message is toasted.
        mAnnouncementsViewModel.apiDeleteAnnouncement(new BlendReqAnnouncement(announcementPkId, "", false))
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        // showBlendDialog and hideBlendDialog come from the base
                                        // fragment, and each terminal status hides the dialog so
                                        // it never stays open.
                                        case LOADING:
                                            showBlendDialog();
                                            break;

                                        case SUCCESS:
                                            hideBlendDialog();
                                            dbGetMyDashboard(null);
                                            break;

                                        case ERROR:
                                            hideBlendDialog();
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), blendResponseResource.message, Toast.LENGTH_SHORT).show();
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
     * Mark an announcement as read
     */
    private void apiPostMarkAsReadAnnouncement(BlendReqAnnouncement blendReqAnnouncement) {
        // Same status handling as apiDeleteAnnouncement: a dialog while loading, a database
        // rebuild on success and a toast with the resource message on error.
        mAnnouncementsViewModel.apiPostMarkAsReadAnnouncement(blendReqAnnouncement)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        // Observed with the fragment lifecycle, so the dialog can
                                        // still be hidden if the view is recreated during the
                                        // request.
                                        case LOADING:
                                            showBlendDialog();
                                            break;

                                        case SUCCESS:
                                            hideBlendDialog();
                                            dbGetMyDashboard(null);
                                            break;

                                        case ERROR:
                                            hideBlendDialog();
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), blendResponseResource.message, Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }
    // endregion
}

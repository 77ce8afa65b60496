/*
 * Hosts the main screen after login: a bottom navigation bar with schedule, dashboard, chat and
 * menu tabs, a bottom sheet of bar accounts to switch between, a second list sheet of actions on a
 * team member, a language picker, and a side drawer. onCreate finds the views, gets the
 * activity-scoped view models, registers the user with Firebase Realtime Database and listens to
 * the bar's employees node, posts the messaging token and opens the dashboard tab. Notification
 * payloads and local broadcasts pick a tab, sometimes open a further activity, and trigger tab
 * badge counts computed off the main thread through TaskRunner. onDestroy removes the Firebase
 * listener and the broadcast receiver that onCreate registered.
 */
package blend.androidapp.com.blend.main_flow;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.AppConstants;
import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.ActivityUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirebaseChatHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil.MainBottomTab;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.PermissionHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.UXCamUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarAccounts.BarAccountsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarAccountEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BlendChatViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DrawerViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.MenuViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.MyProfileViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BadgeCount;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployee;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.main_flow.menu.activities.BlendStoryActivity;
import blend.androidapp.com.blend.main_flow.menu.activities.EditRoleActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

/**
 * Acts as its own click listener for the drawer header, drawer footer and the top strip of the
 * bar-accounts sheet, and is handed to BarAccountsAdapter as that adapter's listener. Many members
 * used here, such as drawer, navigationView, drawerRecyclerView and listener, are inherited from
 * CometChatBaseActivity.
 */
public class MainActivity extends CometChatBaseActivity implements View.OnClickListener, BarAccountsAdapter.OnBarAccountsAdapterListener {
    // [ FIREBASE CHAT ]
    private FirebaseChatHelper mFirebaseChatHelper;
    /**
     * Points at bars/<barId>/employees and is set in registerEmployeeToFirebase. It stays null if
     * onCreate never reaches that point, which is why removeFirebaseEventListener checks for null
     * before detaching.
     */
    private DatabaseReference refEmployeesRoot;

    /**
     * Holds the bottom sheet. Its background is tinted by setBottomSheetBackgroundColor: a dark
     * translucent overlay while the sheet is expanded, transparent while it is collapsed.
     */
    private CoordinatorLayout coordinatorLSheetView;
    private View sheetView;
    private RecyclerView sheetRecyclerView;
    private RelativeLayout sheetTopRelative;
    /**
     * Activity-scoped, so the same instance survives configuration changes. It is used for the
     * sheet data, the account switch request, the demo account toggle and reading the current bar
     * id.
     */
    private BarAccountsViewModel mBarAccountsViewModel;
    private BarAccountsAdapter barAccountsAdapter;
    private MyProfileViewModel mMyProfileViewModel;
    private UserConfigViewModel mUserConfigViewModel;
    private SubscriptionDetailsViewModel mSubscriptionDetailsViewModel;
    private BlendChatViewModel mBlendChatViewModel;
    private MenuViewModel mMenuViewModel;
    private BottomNavigationView bottomNavigationView;
    private BottomListSheetView bottomListSheetView;
    private LinearLayout drawerHeaderRelative;
    private ImageView userImage;
    private ImageView userImageFrame;
    private TextView userInitials;
    private TextView userName;
    private TextView userRoles;
    private RelativeLayout drawerFooterRelative;
    private BadgeView helpCrunchBadgeView;

    private LanguageView languageView;

    private DrawerViewModel mDrawerViewModel;

    /**
     * Boolean extra read once in onCreate. A launch without it counts as false.
     */
    public static final String EXTRA_IS_SWITCH_BAR = "EXTRA_IS_SWITCH_BAR_KEY";

    /**
     * Only read by switchTabForMyProfile.
     */
    private boolean isFromSwitchBar = false;

    /**
     * Created in onCreate before checkEnableNotifications uses it. Permission results reach it
     * through onRequestPermissionsResult.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Lets another component learn how many bar-account rows were loaded. onSheetDataLoaded runs
     * on each completed setSheetData while the activity is not finishing or destroyed, including
     * with 0 when loading failed.
     */
    public interface SheetViewListener {
        void onSheetDataLoaded(int barAccountsCount);
    }

    /**
     * Holds at most one listener, and setSheetViewListener replaces it. When it is null, sheet
     * loads complete without notifying anyone.
     */
    public SheetViewListener sheetViewListener;

    /**
     * Kept in a field so that removeFirebaseEventListener can pass the same instance to
     * removeEventListener. Only added and changed children are forwarded. Removals, moves and
     * cancellations are ignored.
     */
    private ChildEventListener childEmployeesEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            onEmployeesChildAdded(snapshot);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            onEmployeesChildChanged(snapshot);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * The order of steps matters. Views are found before initializeSheetBehavior and the adapter
     * use them. The drawer fields are assigned before the first tab selection, because that
     * selection locks the drawer. The adapter exists before setSheetData, which skips refreshing
     * when the adapter is null. The bar accounts view model is created before
     * registerEmployeeToFirebase reads the bar id from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears the application's profile cache at the start of every creation, including the
        // restart made after a language change.
        CocoonApplication.getInstance().setMyProfileCache(null);
        UXCamUtils.startUXCamForManagerWithTeamCountLowerOfThree(MainActivity.this);
        OrientationUtil.setOrientationToDevicePortraitTabletUnspecified(this);

        // Read before any tab is selected, because switchTabForMyProfile depends on it later in
        // onCreate.
        isFromSwitchBar = getIntent().getBooleanExtra(EXTRA_IS_SWITCH_BAR, false);

        getAttrs();

        // ViewModelProvider(this) scopes every view model to this activity, so configuration
        // changes reuse the same instances and their LiveData.
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);
        mMyProfileViewModel = new ViewModelProvider(this).get(MyProfileViewModel.class);
        mUserConfigViewModel = new ViewModelProvider(this).get(UserConfigViewModel.class);
        mSubscriptionDetailsViewModel = new ViewModelProvider(this).get(SubscriptionDetailsViewModel.class);
        mBlendChatViewModel = new ViewModelProvider(this).get(BlendChatViewModel.class);
        mMenuViewModel = new ViewModelProvider(this).get(MenuViewModel.class);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        drawerHeaderRelative = findViewById(R.id.drawerHeaderRelative);
        drawerHeaderRelative.setOnClickListener(this);
        // Tells UXCam to hide the drawer header, which shows the user's name, roles and picture,
        // from session recordings.
        UXCam.occludeSensitiveView(drawerHeaderRelative);
        userImage = findViewById(R.id.user_image);
        userImageFrame = findViewById(R.id.user_image_frame);
        userInitials = findViewById(R.id.user_name_first_letter);
        userName = findViewById(R.id.userName);
        userRoles = findViewById(R.id.userRoles);
        drawerFooterRelative = findViewById(R.id.drawerFooterRelative);
        drawerFooterRelative.setOnClickListener(this);
        helpCrunchBadgeView = findViewById(R.id.helpCrunchBadgeView);
        // Starts at zero. Only setHelpCrunchBadgeView changes it later.
        helpCrunchBadgeView.setBadgeCount(0);


        // Assign values to the inherited drawer members
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Looked up inside navigationView, so navigationView has to be assigned on the line above
        // first.
        drawerRecyclerView = navigationView.findViewById(R.id.recycler_drawer);

        coordinatorLSheetView = findViewById(R.id.coordinatorLSheetView);
        sheetView = findViewById(R.id.sheetView);
        sheetRecyclerView = findViewById(R.id.sheetRecView);
        sheetTopRelative = findViewById(R.id.sheetTopRelative);
        sheetTopRelative.setOnClickListener(this);
        // mBottomSheetCallback is a field initializer, so it is already non-null when onCreate
        // runs. The callback recolours the overlay whenever the user drags the sheet to a new
        // state.
        initializeSheetBehavior(sheetView, mBottomSheetCallback, null, 0);
        // The activity is passed both as context and as the adapter's listener.
        // rSheetClickListener receives the row taps, which turn into account switches or account
        // creation.
        barAccountsAdapter = new BarAccountsAdapter(this, this,
                rSheetClickListener, this);
        sheetRecyclerView.setAdapter(barAccountsAdapter);

        // Has to exist before checkEnableNotifications at the end of onCreate and before any
        // permission result is forwarded.
        mPermissionHelper = new PermissionHelper(this);

        // Setup Bottom Navigation View
        setupBottomNavigationView();

        // Set Initial Selected Bottom Tab
        setInitialSelectedBottomTab(MainBottomTab.DASHBOARD, null);
        // Starts the bar-accounts sheet collapsed. Through setSheetBehaviorState this also sets a
        // transparent overlay.
        setSheetState(true);

        // The adapter is attached above. Here the recycler gets its vertical layout manager, and
        // rows appear only once both are set.
        Util.initRecyclerView(sheetRecyclerView, new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Initialize Bottom List Sheet View
        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);
        // The listener maps the sheet's ViewProfile, Call and Message items to navigation, dialing
        // or chat creation.
        bottomListSheetView.setListener(mBottomListSheetViewClickListener);

        languageView = findViewById(R.id.languageView);
        languageView.setListener(onLanguageViewListener);
        // Lets the language view update itself with this activity as context.
        languageView.refresh(this);

        // First load of the bar-accounts rows. Later loads follow badge refreshes, account syncs
        // and demo toggles.
        setSheetData();

        Util.initRecyclerView(drawerRecyclerView, new LinearLayoutManager(this));
        mDrawerViewModel = new ViewModelProvider(this).get(DrawerViewModel.class);

        // [ FIREBASE CHAT ]
        registerEmployeeToFirebase();

        checkPlayServices();

        // Get Token
        firebaseInstanceId();

        // Selects the dashboard again, this time through changeTab, which always passes a non-null
        // Bundle instead of the null used just above.
        switchTabForMyProfile();

        checkForIncomingNotification();

        // Hands any Intercom push that started the activity to the Intercom SDK.
        Intercom.client().handlePushMessage();


        // Register Receiver for Upcoming Notification
        registerReceiverUpcomingNotification();

        // The first fetch of chat timestamps. A result that reports unread messages also refreshes
        // the tab badges.
        apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts();

        // On Menu Item Click
        mMenuViewModel.getMenuEntryItem().observe(this, menuEntry -> {
            onMenuItemClick(menuEntry);
        });

        // Asks for the notification permission last, after all views and listeners are ready.
        checkEnableNotifications();
    }

    /**
     * Recomputes the badges each time the screen returns to the foreground, so counts changed on
     * other screens appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBadgeCount();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OrientationUtil.setOrientationToDevicePortraitTabletUnspecified(MainActivity.this);
    }

    // [ FIREBASE CHAT ]
    @Override
    protected void onDestroy() {
        // Both cleanup calls handle the case where registration never happened: one through a null
        // check, the other because unregistering is wrapped in a try.
        super.onDestroy();
        removeFirebaseEventListener();
        unregisterReceiverUpcomingNotification();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper after the base class has seen it, so that the helper
        // can answer its own pending request.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The four tab destinations are given to AppBarConfiguration as top-level destinations, so
     * none of them shows an Up arrow. The order here does not decide the order of the tabs.
     */
    private void setupBottomNavigationView() {
        NavigationComponentUtil.setupNavigationController(this, R.id.nav_host_fragment_activity_main, new AppBarConfiguration.Builder(
                MainBottomTab.getDestinationIdForTab(MainBottomTab.SCHEDULE),
                MainBottomTab.getDestinationIdForTab(MainBottomTab.DASHBOARD),
                MainBottomTab.getDestinationIdForTab(MainBottomTab.CHAT),
                MainBottomTab.getDestinationIdForTab(MainBottomTab.MENU))
                .build(), bottomNavigationView);
    }

    /**
     * Every tab change in this class goes through here: the first selection, switchTabForMyProfile
     * and changeTab for notifications. The bundle reaches the tab's destination as its start
     * arguments, and the drawer is locked again each time.
     */
    private void setInitialSelectedBottomTab(MainBottomTab tab, Bundle bundle) {
        NavigationComponentUtil.setNavigationGraphStartDestination(this, R.id.nav_host_fragment_activity_main,
                R.navigation.main_navigation, MainBottomTab.getDestinationIdForTab(tab), bundle);
        lockUnlockDrawerForTab(tab);
    }

    /**
     * Maps the tab to its destination id, because the bottom navigation badges are keyed by menu
     * item id.
     */
    private void setBottomTabBadgeCount(MainBottomTab tab, int count) {
        NavigationComponentUtil.setBottomNavigationViewItemBadge(bottomNavigationView, MainBottomTab.getDestinationIdForTab(tab), count);
    }

    /**
     * Called from outside this class when a tab is picked. Here it only re-applies the drawer
     * lock.
     */
    public void onBottomNavigationViewTabSelected(MainBottomTab tab) {
        lockUnlockDrawerForTab(tab);
    }

    /**
     * Callers pass the total count of unread support messages. The value is shown as given.
     */
    public void setHelpCrunchBadgeView(int totalNumberOfUnreadMessagesCount) {
        helpCrunchBadgeView.setBadgeCount(totalNumberOfUnreadMessagesCount);
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this process with one of these
     * three actions reach notification_receiver. The action strings must match the ones compared
     * in its onReceive.
     */
    private void registerReceiverUpcomingNotification() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED");
            filter.addAction("BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED");
            filter.addAction("BLEND_KEY_ACTION_NOTIFICATION_TYPE_NOTIFICATION_RECEIVED");
            LocalBroadcastManager.getInstance(this).registerReceiver(notification_receiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * The receiver is a field initializer and so is never null here. The try also covers a
     * receiver that was never registered.
     */
    private void unregisterReceiverUpcomingNotification() {
        try {
            if (notification_receiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(notification_receiver);
        } catch (Exception e) {

        }
    }

    /**
     * A back press with the start drawer open only closes the drawer. It does not leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // If the Navigation Drawer is open, close it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Compares the tapped view's id with the three clickable views that registered this listener
     * in onCreate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == drawerHeaderRelative.getId()) {
            NavigatorHelper.navigateToProfileMyActivity(MainActivity.this);
        } else if (id == drawerFooterRelative.getId()) {
            // An empty video id opens the general video list. The help notification path passes a
            // specific id instead.
            NavigatorHelper.navigateToYoutubeVideoListActivity(youtubeVideoListActivityResultLauncher, this, "");
        } else if (id == sheetTopRelative.getId()) {
            // Tapping the top strip collapses the sheet, because true means hidden in
            // setSheetState.
            setSheetState(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for the first shift template refreshes the drawer header.
            // Every other code or result is ignored.
            if (requestCode == BlendConstants.CREATE_FIRST_TIME_SHIFT_TEMPLATE_REQUEST_CODE) {
                refreshDrawerHeaderView();
            }
        }
    }

    /**
     * Expands the bar-accounts sheet and dims the overlay behind it.
     */
    public void onDemoAccountRibbonClicked() {
        setSheetState(false);
    }

    /**
     * Shows the no-shift-templates popup. Only the positive button acts, opening the screen for
     * adding shift templates. Any other button only closes the dialog.
     */
    public void showPopupToAddShiftTemplates() {
        BlendDialog.showPopup(MainActivity.this, BlendDialog.Type.TEAM_SCHEDULE_NO_SHIFT_TEMPLATES,
                new BlendDialog.BlendDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Navigate to Add Update Shift Templates Activity
                            NavigatorHelper.navigateToAddUpdateShiftTemplateActivity(MainActivity.this);
                        }
                    }
                });
    }

    /**
     * Shows the member actions sheet for anyone but the current user: the ids are compared with
     * equals against MyProfile.getMyUserId(). A null user also passes this check. Example:
     * clicking a user whose id is 42 while the signed-in id is 42 does nothing.
     */
    public void onDashboardNotWorkingUserClicked(User user) {
        if (user == null || !user.getId().equals(MyProfile.getMyUserId())) {
            bottomListSheetView.setBottomSheetData(MainActivity.this, BottomListSheetView.getMainActivityDashboardNotWorkingUserData(MainActivity.this, user));
            bottomListSheetView.setSheetState(false);
        }
    }

    /**
     * Both paths end on the dashboard tab. A launch flagged as a bar switch applies the same
     * change twice.
     */
    private void switchTabForMyProfile() {
        changeTab(MainBottomTab.DASHBOARD, null);
        if (isFromSwitchBar) {
            changeTab(MainBottomTab.DASHBOARD, null);
        }
    }

    /**
     * Reads the subscription URL through TaskRunner, away from the calling thread. A failure
     * returns an empty string, and an empty or null URL falls back to the fixed product web page.
     * The chosen page opens in a custom tab or in the browser.
     */
    private void activateSubscription() {
        new TaskRunner().executeAsync(() -> {
            try {
                return mSubscriptionDetailsViewModel.dbGetBarSubscriptionUrl();
            } catch (Exception e) {

            }
            return "";
        }, subscriptionUrl -> {
            Util.openGoogleChromeTabsOrBrowser(this, TextUtils.isEmpty(subscriptionUrl) ? "https://www.shiftapp.example" : subscriptionUrl, R.color.colorBlackMainBackground);
        });
    }

    /**
     * Fetches the current messaging token asynchronously. A failed task or a null result posts
     * nothing, and nothing is retried until the next onCreate.
     */
    private void firebaseInstanceId() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // [ FIREBASE ]
                    // Post the Firebase registration token
                    if (!task.isSuccessful()) {
                        return;
                    }
                    if (task.getResult() != null) {
                        String serverRegistrationToken = task.getResult();
                        AppUtils.apiPostRegistrationToken(MainActivity.this, serverRegistrationToken);
                    }
                });
    }

    /**
     * Parses the notification JSON into a BlendNotification and maps its type id through fromId to
     * a tab, sometimes with a follow-up screen. Manager-only types check the role off the calling
     * thread first. Example: a BLEND_DUTY_REQUEST for a non-manager leaves the current tab as it
     * is and opens nothing.
     */
    @Override
    protected void onNotificationReadyToRedirect(String notification) {
        super.onNotificationReadyToRedirect(notification);
        // A null or empty payload is ignored, and so is JSON that fails to parse into an object.
        if (notification != null && !notification.isEmpty()) {
            BlendNotification blendNotification = Util.getJsonToObject(this, notification, BlendNotification.class);
            if (blendNotification != null) {
                BlendNotification.NotificationType notificationType = BlendNotification.NotificationType.fromId(blendNotification.type);
                switch (notificationType) {
                    case NONE:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    case COMETCHAT:
                        changeTab(MainBottomTab.CHAT, blendNotification);
                        break;
                    case COMETCHAT_GROUP_TEAM_CHAT:
                        changeTab(MainBottomTab.CHAT, blendNotification);
                        break;
                    case COMETCHAT_GROUP_GLOBAL_CHAT:
                        changeTab(MainBottomTab.CHAT, blendNotification);
                        break;
                    case COMETCHAT_PRIVATE_CHAT:
                        changeTab(MainBottomTab.CHAT, blendNotification);
                        break;
                    case BLEND_BAR_ANNOUNCEMENT:
                        changeTab(MainBottomTab.DASHBOARD, blendNotification);
                        break;
                    case BLEND_DUTY_REQUEST:
                        // MyProfile.isManager() runs through TaskRunner, and an exception counts
                        // as not a manager. The tab change and the pending-requests screen happen
                        // in the callback, after the check finishes.
                        new TaskRunner().executeAsync(() -> {
                            try {
                                return MyProfile.isManager();
                            } catch (Exception e) {

                            }
                            return false;
                        }, isManager -> {
                            if (isManager) {
                                changeTab(MainBottomTab.MENU, blendNotification);
                                NavigatorHelper.navigateToPendingRequestsActivity(MainActivity.this);
                            }
                        });
                        break;
                    case BLEND_MANAGER_REPORTS:
                        // Same role check as for duty requests. Only managers reach the reports
                        // screen, which is opened through its result launcher.
                        new TaskRunner().executeAsync(() -> {
                            try {
                                return MyProfile.isManager();
                            } catch (Exception e) {

                            }
                            return false;
                        }, isManager -> {
                            if (isManager) {
                                changeTab(MainBottomTab.MENU, blendNotification);
                                NavigatorHelper.navigateToManageReportsActivity(manageReportsActivityResultLauncher, MainActivity.this);
                            }
                        });
                        break;
                    case BLEND_INFO_ALL_BARS:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    case BLEND_BAR:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    case BLEND_BAR_SCHEDULE_GENERATED:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    case BLEND_BAR_SCHEDULE_REGENERATED:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    // Unlike the manager-only branches, this one opens the team screen without any
                    // role check.
                    case BLEND_MANAGE_TEAM:
                        changeTab(MainBottomTab.MENU, blendNotification);
                        NavigatorHelper.navigateToManageTeamActivity(this, true);
                        break;
                    case BLEND_MY_SCHEDULE:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                    case BLEND_DASHBOARD:
                        changeTab(MainBottomTab.DASHBOARD, blendNotification);
                        break;
                    // The four schedule types share one branch. The raw notification JSON, not the
                    // parsed object, is forwarded to the schedule screen so that it can read the
                    // type itself.
                    case BLEND_SCHEDULE_SHIFT_VIEW:
                    case BLEND_SCHEDULE_EMPLOYEE_VIEW:
                    case BLEND_SCHEDULE_CREATE_SHIFT:
                    case BLEND_SCHEDULE_AUTOFILL:
                        new TaskRunner().executeAsync(() -> {
                            try {
                                return MyProfile.isManager();
                            } catch (Exception e) {

                            }
                            return false;
                        }, isManager -> {
                            if (isManager) {
                                changeTab(MainBottomTab.MENU, blendNotification);
                                NavigatorHelper.navigateToScheduleActivity(MainActivity.this, "", "", notification);
                            }
                        });
                        break;
                    case BLEND_HELP_SUPPORT:
                        changeTab(MainBottomTab.MENU, blendNotification);
                        // Opens the video list at the video named in the notification's video_id.
                        NavigatorHelper.navigateToYoutubeVideoListActivity(youtubeVideoListActivityResultLauncher, this, blendNotification.video_id);
                        break;
                    // In the extend-trial dialog, the negative button opens the subscription page
                    // and the positive button posts the extension request. Dismissing the dialog
                    // any other way does neither.
                    case BLEND_EXTEND_TRIAL:
                        changeTab(MainBottomTab.DASHBOARD, blendNotification);
                        Blend2BDialog.showPopup(MainActivity.this, Blend2BDialog.Type.EXTEND_TRIAL_CONFIRMATION,
                                (dialog, which) -> {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            activateSubscription();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            apiPostExtendTrial();
                                            break;
                                    }
                                });
                        break;
                    // Types not listed above fall back to the schedule tab.
                    default:
                        changeTab(MainBottomTab.SCHEDULE, blendNotification);
                        break;
                }
            }
        }
    }

    /**
     * Requests the notification permission through the helper. All three outcomes are ignored, so
     * the app carries on whether or not the permission is granted.
     */
    private void checkEnableNotifications() {
        mPermissionHelper.grantPermissions(PermissionHelper.PermissionReqCode.PERMISSIONS_REQUEST_POST_NOTIFICATIONS, false, true,
                new PermissionHelper.PermissionHelperListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {

                    }

                    @Override
                    public void onPermissionShowExplanation() {

                    }
                });
    }

    /**
     * Collects four counts off the main thread and applies them in the callback. Example: 2 unread
     * schedule-generated and 1 schedule-regenerated notifications for the current bar give a
     * schedule badge of 3. Any exception returns null, and then no badge changes. Each successful
     * refresh also notifies the toolbar listener and reloads the bar-accounts sheet.
     */
    public void refreshBadgeCount() {
        new TaskRunner().executeAsync(new Callable<BadgeCount>() {
            @Override
            public BadgeCount call() {
                try {
                    // The view model's total is cast to int before it is stored.
                    int chatCount = (int) mBlendChatViewModel.dbGetAllChatsTotalNumberOfUnreadMessagesCount();
                    // The schedule count adds the two schedule notification types, both keyed to
                    // the current bar id.
                    int scheduleCount = SharedPrefs.getInstance(getApplication())
                            .sPrefsGetNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_GENERATED, MyProfile.getMyBarIdString()) +
                            SharedPrefs.getInstance(getApplication())
                                    .sPrefsGetNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_REGENERATED, MyProfile.getMyBarIdString());
                    int announcementCount = SharedPrefs.getInstance(getApplication())
                            .sPrefsGetNotificationTypeUnreadMsgCount(BlendNotification.NotificationType.BLEND_BAR_ANNOUNCEMENT, MyProfile.getMyBarIdString());
                    // A static shared value read as it is at this moment. It is not fetched again
                    // here.
                    int pendingRequestsCount = BlendConstants.pendingRequestsCount;
                    return new BadgeCount(chatCount, scheduleCount, announcementCount, pendingRequestsCount);
                } catch (Exception e) {

                }
                // Null tells the callback that counting failed.
                return null;
            }
        }, new TaskRunner.Callback<BadgeCount>() {
            @Override
            public void onComplete(BadgeCount badgeCount) {
                // Skips all UI work when the counts failed or the activity is finishing or
                // destroyed, because the background task can outlive the screen.
                if (badgeCount != null && !ActivityUtils.isActivityFinishingOrDestroyed(MainActivity.this)) {
                    // Chat
                    setBottomTabBadgeCount(MainBottomTab.CHAT, badgeCount.getChatUnreadCount());
                    // Schedule
                    setBottomTabBadgeCount(MainBottomTab.SCHEDULE, badgeCount.getScheduleUnreadCount());
                    // Dashboard
                    setBottomTabBadgeCount(MainBottomTab.DASHBOARD, badgeCount.getAnnouncementUnreadCount());
                    // Menu
                    setBottomTabBadgeCount(MainBottomTab.MENU, badgeCount.getMenuUnreadCount());
                    // Toolbar
                    if (listener != null)
                        listener.onSetToolbarBadgeCount();
                    // Also reloads the bar-accounts rows, so that the sheet reflects the same
                    // refresh.
                    setSheetData();
                }
            }
        });
    }

    /**
     * Always builds a Bundle, even without a notification. When a notification is given, its JSON
     * is stored under the key "blendNotification" for the destination to read. Example:
     * changeTab(DASHBOARD, null) starts the dashboard with an empty bundle.
     */
    private void changeTab(MainBottomTab tab, BlendNotification blendNotification) {
        Bundle bundle = new Bundle();
        if (blendNotification != null) {
            bundle.putString("blendNotification", Util.getObjectToJson(MainActivity.this, blendNotification));
        }
        setInitialSelectedBottomTab(tab, bundle);
    }

    /**********************************************************************************************/
    // REST API
    private void apiPostExtendTrial() {
        // Only NETWORK results are handled. LOADING shows the progress dialog, and ERROR and
        // SUCCESS hide it. The error travels in the response's results field as a Throwable.
        // Success caches the subscription details before running
        // onAPIGetSubscriptionDetailsSucceeded, so the listener reads fresh data.
        mSubscriptionDetailsViewModel.apiPostExtendTrial().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    // The error handler shows the message as a toast, then a
                                    // dialog whose positive button opens the Intercom messenger.
                                    RetrofitHelper.checkForRetrofitError(MainActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(MainActivity.this, Util.getEmptyOrWithValueString(message));
                                            Blend2BDialog.showPopup(MainActivity.this, Blend2BDialog.Type.EXTEND_TRIAL_ERROR,
                                                    (dialog, which) -> {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                Intercom.client().present();
                                                                break;
                                                        }
                                                    });
                                        }
                                    });
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Casts the results to EntitySubscriptionDetails. Success
                                        // without results skips the cache update and the toast.
                                        EntitySubscriptionDetails subscriptionDetails = (EntitySubscriptionDetails) resource.data.getResults();
                                        CocoonApplication.getInstance().setSubscriptionDetailsCache(subscriptionDetails);
                                        onAPIGetSubscriptionDetailsSucceeded();
                                        WidgetUtils.showToast(MainActivity.this,
                                                getString(R.string.extend_trial_success_message));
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
     * Loads the entries through TaskRunner with getBarAccountData(true). An exception yields an
     * empty list, which still reaches refresh and then the listener with a size of 0.
     */
    public void setSheetData() {
        new TaskRunner().executeAsync(new Callable<List<BarAccountEntry>>() {
            @Override
            public List<BarAccountEntry> call() {
                try {
                    return mBarAccountsViewModel.getBarAccountData(true);
                } catch (Exception e) {

                }
                return new ArrayList<>();
            }
        }, new TaskRunner.Callback<List<BarAccountEntry>>() {
            @Override
            public void onComplete(List<BarAccountEntry> barAccountEntries) {
                // Nothing is refreshed when the activity is finishing or destroyed, because the
                // load can finish after the screen closes.
                if (barAccountEntries != null && barAccountsAdapter != null) {
                    if (!ActivityUtils.isActivityFinishingOrDestroyed(MainActivity.this)) {
                        barAccountsAdapter.refresh(barAccountEntries);
                        if (sheetViewListener != null)
                            sheetViewListener.onSheetDataLoaded(barAccountEntries.size());
                    }
                }
            }
        });
    }

    /**
     * true collapses the sheet and false expands it. The sheet height passed on is always 0.
     */
    public void setSheetState(boolean hidden) {
        if (hidden)
            setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, 0);
        else
            setSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Colours the overlay before the state change, so a change made in code matches the overlay
     * just as a drag does through mBottomSheetCallback.
     */
    @Override
    public void setSheetBehaviorState(int state, int sheetHeight) {
        setBottomSheetBackgroundColor(state);
        super.setSheetBehaviorState(state, sheetHeight);
    }

    // [ Sheet Behavior States ]
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            setBottomSheetBackgroundColor(newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Only the expanded and collapsed states change the colour. Dragging, settling and hidden
     * leave the current colour in place.
     */
    private void setBottomSheetBackgroundColor(int state) {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(this, R.color.blackSixtyTransparent));
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(this, R.color.Trans));
        }
    }

    /**
     * Both account versions switch by bar slug. CreateNewAccount opens registration, and any other
     * type does nothing.
     */
    private void onBarAccountClicked(BarAccountEntry barAccountEntry) {
        switch (barAccountEntry.barAccountType) {
            case BarAccountV1:
            case BarAccountV2:
                switchToBarAccount(barAccountEntry.bar_slug);
                break;
            case CreateNewAccount:
                onCreateNewBarAccount();
                break;
        }
    }

    /**
     * Replaces any listener set earlier. Passing null stops the notifications.
     */
    public void setSheetViewListener(SheetViewListener barAccountsFragmentToMainActivitySheetViewListener) {
        this.sheetViewListener = barAccountsFragmentToMainActivitySheetViewListener;
    }

    private void switchToBarAccount(String barSlug) {
        apiGetSwitchAccountLogin(barSlug);
    }

    /**
     * Reads the user token key on the calling thread. The registration screen is opened with that
     * key, empty strings for the other fields and the CREATE_NEW_ACCOUNT mode.
     */
    private void onCreateNewBarAccount() {
        String userTokenKey = mMyProfileViewModel.getRepository().getMyProfileRepository()
                .dbGetUserTokenKey();
        NavigatorHelper.navigateToRegisterAccountCreateBarActivity(MainActivity.this, userTokenKey, "", "",
                "", "", PublicEnums.BarAccount.CREATE_NEW_ACCOUNT);
    }

    /**********************************************************************************************/
    // REST API
    private void apiGetSwitchAccountLogin(String barSlug) {
        // Follows the same NETWORK-only pattern as apiPostExtendTrial, but shows errors in an
        // error dialog. A success with results hands off to AppUtils.onSuccessLogin with true.
        // Success without results only hides the progress dialog.
        mBarAccountsViewModel.apiGetSwitchAccountLogin(barSlug).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(MainActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            showErrorDialog(message);
                                        }
                                    });
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        MyProfile myProfile = (MyProfile) resource.data.getResults();
                                        AppUtils.onSuccessLogin(MainActivity.this, true);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiPostToggleDemoBarAccount(boolean demo_account_enabled) {
        // DATABASE results are ignored. A NETWORK success reloads the sheet. When demo mode was
        // turned on, it also expands the sheet so the demo account can be seen.
        mBarAccountsViewModel.apiPostToggleDemoBarAccount(demo_account_enabled).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case DATABASE:

                            break;
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(MainActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            showErrorDialog(message);
                                        }
                                    });
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    setSheetData();
                                    if (demo_account_enabled) {
                                        setSheetState(false);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**********************************************************************************************/
    // ON CLICK
    private void lockUnlockDrawerForTab(MainBottomTab mainBottomTab) {
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * The row position indexes the adapter's current items, and each item is cast to
     * BarAccountEntry. Long presses are ignored.
     */
    private final IRecyclerViewClickListener rSheetClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (barAccountsAdapter != null && barAccountsAdapter.getItems() != null) {
                BarAccountEntry barAccountEntry = (BarAccountEntry) barAccountsAdapter.getItems().get(position);
                onBarAccountClicked(barAccountEntry);
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Each menu content type maps to one action. Types without a case do nothing.
     */
    private void onMenuItemClick(MenuEntry menuEntry) {
        switch (menuEntry.getMenuContentType()) {
            case MENU_MY_PROFILE:
                NavigatorHelper.navigateToProfileMyActivity(MainActivity.this);
                break;
            case MENU_MANAGER_SCHEDULE:
                NavigatorHelper.navigateToScheduleActivity(MainActivity.this, "", "", "");
                break;
            case MENU_MANAGER_TEAM:
                startActivity(ManageTeamActivity.class, 0);
                break;
            case MENU_MANAGER_REPORTS:
                NavigatorHelper.navigateToManageReportsActivity(manageReportsActivityResultLauncher, MainActivity.this);
                break;
            case MENU_MANAGER_COST_SALES:
                NavigatorHelper.navigateToLabourCostsActivity(this);
                break;
            case MENU_MANAGER_REQUESTS:
                NavigatorHelper.navigateToPendingRequestsActivity(this);
                break;
            case MENU_MANAGER_ANNUAL_LEAVE:
                NavigatorHelper.navigateToManageReportsAnnualLeaveActivity(manageReportsAnnualLeaveActivityResultLauncher, MainActivity.this);
                break;
            case MENU_MANAGER_PRICING_BILLING:
                // Reads the subscription URL on the calling thread, unlike activateSubscription.
                // An empty URL falls back to the fixed product web page.
                String subscriptionUrl = mSubscriptionDetailsViewModel.dbGetBarSubscriptionUrl();
                Util.openGoogleChromeTabsOrBrowser(MainActivity.this, TextUtils.isEmpty(subscriptionUrl) ? "https://www.shiftapp.example" : subscriptionUrl, R.color.colorBlackMainBackground);
                break;
            case MENU_MANAGER_ACCOUNT_SETTINGS:
                NavigatorHelper.navigateToBarEditGeneralSettingsActivity(barEditGeneralSettingsActivityResultLauncher, MainActivity.this);
                break;
            case MENU_MANAGER_EDIT_ROLES:
                startActivity(EditRoleActivity.class, 0);
                break;
            case MENU_EMPLOYEE_TEAM:
                startActivity(ManageTeamActivity.class, 0);
                break;
            case MENU_EMPLOYEE_ANNUAL_LEAVE:
                // Opens the current user's annual leave report on the yearly tab, with the
                // upper-cased string resource as its title.
                NavigatorHelper.navigateToProfileReportsAnnualLeaveActivity(profileReportsAnnualLeaveActivityResultLauncher, MainActivity.this, MyProfile.getMyUserId(),
                        StatsTabsView.StatsTabsViewTab.YEARLY_TAB, 0, true, getString(R.string.annual_leave).toUpperCase());
                break;
            case MENU_EMPLOYEE_REPORTS:
                // Opens the current user's report on the weekly tab, titled with the upper-cased
                // string resource.
                NavigatorHelper.navigateToProfileReportsActivity(profileReportsActivityResultLauncher, MainActivity.this, MyProfile.getMyUserId(), StatsTabsView.StatsTabsViewTab.WEEKLY_TAB,
                        0, true, getString(R.string.drawer_section_my_logs_lc).toUpperCase());
                break;
            case MENU_SUPPORT_FULL_CARD:
            case MENU_SUPPORT_HALF_CARD:
                NavigatorHelper.navigateToYoutubeVideoListActivity(youtubeVideoListActivityResultLauncher, this, "");
                break;
            case MENU_SHARE_APP:
                // Sends a fixed share message, text plus a link, through a plain-text send intent.
                shareWithFriends("Hey checkout Blend - Find more at\nhttp://shiftapp.example");
                break;
            case MENU_ABOUT_BLEND:
                startActivity(BlendStoryActivity.class, 0);
                break;
            case MENU_CONTACT_US:
                contact_us();
                break;
            case MENU_TERMS_AND_CONDITIONS:
                Util.openGoogleChromeTabsOrBrowser(MainActivity.this, "https://www.shiftapp.example/terms-and-conditions/",
                        R.color.colorBlackMainBackground);
                break;
            case MENU_PRIVACY_POLICY:
                Util.openGoogleChromeTabsOrBrowser(MainActivity.this, "https://www.shiftapp.example/privacy-policy/",
                        R.color.colorBlackMainBackground);
                break;
            case MENU_LANGUAGE:
                // Expands the language sheet. Picking a language there restarts this activity
                // through onLanguageViewListener.
                languageView.setSheetToExpandedState();
                break;
            case MENU_ADD_NEW_BAR_ACCOUNT:
                onCreateNewBarAccount();
                break;
            case MENU_BACARDI_BAR_BAC_APP:
                Util.openUrl(this, AppConstants.getBacardiOpenAppUrl());
                break;
            case MENU_LOGOUT:
                forceLogout();
                break;
        }
    }

    /**
     * A sourceKey of 0 adds no extra. Every caller in this class passes 0, so no "source_key"
     * extra is added from here.
     */
    private void startActivity(Class activityClass, int sourceKey) {
        Intent intent = new Intent(MainActivity.this, activityClass);
        if (sourceKey != 0) {
            intent.putExtra("source_key", sourceKey);
        }
        startActivity(intent);
    }

    /**
     * Accepts any object and checks its string form. Example: a country code of 44 gives "44",
     * which is not empty, so the result is true. A null part or one that prints as empty gives
     * false.
     */
    private static boolean hasPhonePart(Object part) {
        return part != null && !TextUtils.isEmpty(part.toString());
    }

    /**
     * Starts a plain-text send intent with the message as EXTRA_TEXT. Which app receives it is
     * left to the system.
     */
    private void shareWithFriends(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(intent);
    }

    /**
     * Logs out only on the positive button, with Logout_Drawer as the logout type. Any other
     * button leaves the session as it is.
     */
    private void forceLogout() {
        Blend2BDialog.showPopup(MainActivity.this, Blend2BDialog.Type.LOGOUT, new Blend2BDialog.Blend2BDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    AppUtils.onSuccessLogout(MainActivity.this, PublicEnums.LogoutType.Logout_Drawer);
            }
        });
    }

    private void contact_us() {
        // With ACTION_SENDTO and a mailto URI, only email apps can take the intent. If none is
        // installed, the ActivityNotFoundException is caught and nothing is shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@shiftapp.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.getStackTrace();
        }
    }

    /**********************************************************************************************/
    // RESOURCE CALL BACKS
    @Override
    protected void refreshDrawerHeaderView() {
        super.refreshDrawerHeaderView();
    }

    @Override
    protected void onMyBarAccountsFetchedAndSynced() {
        super.onMyBarAccountsFetchedAndSynced();
        setSheetData();
    }

    @Override
    protected void onAPIGetEmployeeConversationsSucceeded() {
        super.onAPIGetEmployeeConversationsSucceeded();
        refreshBadgeCount();
    }

    @Override
    protected void onAPIGetSubscriptionDetailsSucceeded() {
        // Notifies the listener only after the base class has finished, so the listener sees the
        // updated data. A null listener is skipped.
        super.onAPIGetSubscriptionDetailsSucceeded();
        if (listener != null) {
            listener.onSubscriptionDetailsFetched();
        }
    }

    /**********************************************************************************************/
    // [ FIREBASE CHAT ]
    private void registerEmployeeToFirebase() {
        // The success callback caches the employee data in BlendApplication and then marks the
        // user online. The other callbacks are ignored.
        mFirebaseChatHelper = FirebaseChatHelper.getInstance(this);
        mFirebaseChatHelper.registerEmployeeToFirebase(this, new FirebaseChatHelper.OnFirebaseChatHelperInitListener() {
            @Override
            public void onSuccessBarRegistered() {

            }

            @Override
            public void onSuccessEmployeeRegistered(FirebaseEmployeeData firebaseEmployeeData) {
                // Set My Firebase Data Cache
                ((BlendApplication) getApplication()).setMyFirebaseEmployeeDataCache(firebaseEmployeeData);

                // Set user online on launch
                mFirebaseChatHelper.setMyOnlineStatus(MainActivity.this, firebaseEmployeeData, BlendChatConstants.UserStatus.USER_STATUS_ONLINE);
            }

            @Override
            public void onSuccessSignInEmployeeWithCustomToken() {

            }

            @Override
            public void onSuccessChatLaunch(Object chatEntry, FirebaseEmployeeData otherFirebaseUser, boolean quietLaunch, String activityType) {

            }

            @Override
            public void onError(String message) {

            }
        });
        // Initialize employees reference
        // Get My Bar ID
        Long barId = mBarAccountsViewModel.getRepository().getBarAccountsRepository().dbGetUserMyBarID();
        refEmployeesRoot = FirebaseDatabase.getInstance().getReference("bars")
                .child(String.valueOf(barId)).child("employees");
        // Attached once per creation and detached in onDestroy. The listener first receives one
        // onChildAdded for each existing employee.
        refEmployeesRoot.addChildEventListener(childEmployeesEventListener);
    }

    /**
     * Detaching uses the same listener instance that was attached. Any exception while detaching
     * is swallowed.
     */
    private void removeFirebaseEventListener() {
        try {
            if (refEmployeesRoot != null) {
                refEmployeesRoot.removeEventListener(childEmployeesEventListener);
            }
        } catch (Exception e) {

        }
    }

    private void onEmployeesChildAdded(DataSnapshot dataSnapshot) {
        // Snapshots without data are skipped. getValue maps the child's fields onto
        // FirebaseEmployee.
        if (dataSnapshot.exists()) {
            FirebaseEmployee firebaseEmployee = dataSnapshot.getValue(FirebaseEmployee.class);
            mFirebaseChatHelper.onEmployeesChildAdded(MainActivity.this, firebaseEmployee);
        }
    }

    /**
     * Changed children go to the helper's onEmployeesChildAdded as well, so an updated employee is
     * handled the same way as a new one.
     */
    private void onEmployeesChildChanged(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            FirebaseEmployee firebaseEmployee = dataSnapshot.getValue(FirebaseEmployee.class);
            mFirebaseChatHelper.onEmployeesChildAdded(MainActivity.this, firebaseEmployee);
        }
    }

    /**
     * Only a DATABASE SUCCESS with results is handled, and the results hold a boolean. Badges are
     * refreshed only when some chat has unread messages, but the view model is told the outcome
     * either way.
     */
    public void apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts() {
        mBlendChatViewModel.apiFirebaseGetAllChatsTimestamps()
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource != null) {
                            switch (resource.dataSource) {
                                case DATABASE:
                                    switch (resource.status) {
                                        case SUCCESS:
                                            if (resource.data != null && resource.data.getResults() != null) {
                                                boolean chatsHaveUnreadMessages = (boolean) resource.data.getResults();
                                                if (chatsHaveUnreadMessages)
                                                    refreshBadgeCount();
                                                // The view model is informed on every handled
                                                // result, whether it was true or false.
                                                mBlendChatViewModel.onApiFirebaseChatsTimestampsAndUnreadMessagesCountsRetrieved(chatsHaveUnreadMessages);
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }


    // Listeners
    private LanguageView.OnLanguageViewListener onLanguageViewListener = new LanguageView.OnLanguageViewListener() {
        // Restarts MainActivity with CLEAR_TASK and NEW_TASK, which removes every activity in the
        // current task. The whole screen stack is then rebuilt under the newly selected language.
        @Override
        public void onLanguageSelected(LanguageView.Language selectedLanguage, Context context) {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    private BottomListSheetView.OnBottomListSheetViewClickListener mBottomListSheetViewClickListener
            = new BottomListSheetView.OnBottomListSheetViewClickListener() {
        @Override
        public void onItemClick(int position, BottomSheetViewEntry item) {
            // The item data is cast to User for all three actions. After any item the sheet
            // collapses, including when a call is skipped.
            User user = (User) item.getData();
            switch (item.getBottomSheetListItemType()) {
                case ViewProfile:
                    NavigatorHelper.navigateToProfileEditEmployeeActivity(MainActivity.this, user.getId());
                    break;
                case Call:
                    // The dial string is "tel:+" followed by the country code and the national
                    // number. Example: codes 1 and 5550100 give "tel:+15550100". The call starts
                    // only when both parts are non-empty.
                    String phoneNumber = "tel:+" + user.getPhone_number_country_code() + user.getPhone_number_national_number();
                    if (hasPhonePart(user.getPhone_number_country_code()) && hasPhonePart(user.getPhone_number_national_number())) {
                        AppUtils.makeAPhoneCall(MainActivity.this, phoneNumber);
                    }
                    break;
                case Message:
                    // The user id is narrowed to int for the private chat request, with false as
                    // the second argument.
                    apiCreateCometChatPrivateChat(user.getId().intValue(), false);
                    break;
            }
            bottomListSheetView.setSheetState(true);
        }

        @Override
        public void onCancelClick() {
        }
    };

    // Activity Result Launchers
    private final ActivityResultLauncher<Intent> youtubeVideoListActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                }
            });

    private final ActivityResultLauncher<Intent> barEditGeneralSettingsActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                    // Only a RESULT_OK from the bar settings screen asks the listener to refresh
                    // the bar header. Cancelled results change nothing.
                    if (resultCode == RESULT_OK) {
                        if (listener != null)
                            listener.onRefreshBarHeader();
                    }
                }
            });

    private final ActivityResultLauncher<Intent> profileReportsActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                }
            });

    private final ActivityResultLauncher<Intent> manageReportsActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                }
            });

    private final ActivityResultLauncher<Intent> manageReportsAnnualLeaveActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                }
            });

    private final ActivityResultLauncher<Intent> profileReportsAnnualLeaveActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                }
            });

    /**
     * Both chat actions refresh the badges and fetch the chat timestamps again. The general
     * notification action refreshes the badges, and only when the bar id matches the current bar
     * does it look at the type. Example: extras with bar id "15" while the current bar is "15",
     * carrying the announcement type, refresh announcements. Bar id "16" updates only the badges.
     */
    private BroadcastReceiver notification_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED")) {
                    // Refresh tab badges
                    refreshBadgeCount();
                    // Get all chats timestamps to see if there are new chats
                    apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts();
                } else if (intent.getAction().equals("BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED")) {
                    // Refresh tab badges
                    refreshBadgeCount();
                    // Get all chats timestamps to see if there are new chats
                    apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts();
                } else if (intent.getAction().equals("BLEND_KEY_ACTION_NOTIFICATION_TYPE_NOTIFICATION_RECEIVED")) {
                    // Refresh tab badges
                    refreshBadgeCount();

                    String barId = intent.getStringExtra("BLEND_KEY_EXTRA_BAR_ID");
                    // A missing type extra defaults to NONE's value.
                    int notification_type = intent.getIntExtra("BLEND_KEY_EXTRA_NOTIFICATION_TYPE_ID",
                            BlendNotification.NotificationType.NONE.getValue());
                    String myBarId = MyProfile.getMyBarIdString();
                    // An empty bar id on either side, or two that differ, skips the type handling.
                    if (!TextUtils.isEmpty(barId) && !TextUtils.isEmpty(myBarId) && barId.equals(myBarId)) {
                        // A type id of 0 is skipped before the lookup. Among the rest, only
                        // announcements trigger the listener's refresh.
                        if (notification_type != 0) {
                            BlendNotification.NotificationType notificationType = BlendNotification.NotificationType.fromId(notification_type);
                            switch (notificationType) {
                                case BLEND_BAR_ANNOUNCEMENT:
                                    // Refresh Announcements
                                    if (listener != null)
                                        listener.onRefreshAnnouncements();
                                    break;
                            }
                        }
                    }
                }
            }
        }
    };
}

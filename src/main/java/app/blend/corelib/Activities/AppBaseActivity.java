package app.blend.corelib.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.CoordinatorLBehaviors.TopSheetBehavior;
import app.blend.corelib.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

/**
 * The core library's base activity, the activity counterpart of AppBaseFragment.
 * <p>
 * An activity names its layout in getActivityLayoutStyle(); onCreate sets it as the content view,
 * keeps it in activityLayoutStyle and calls initActivityLayoutStyle(), where the activity binds
 * the shared views (toolbar, app bar, title, drawer, pull-to-refresh) for its layout. It also
 * offers the toolbar, keyboard, drawer, bottom/top sheet and pull-to-refresh helpers, and hands an
 * opened push notification to onNotificationReadyToRedirect.
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    private static final String TAG = AppBaseActivity.class.getSimpleName();

    /**
     * The intent extra a notification's tap opens the app with: the notification as JSON.
     */
    public static final String EXTRA_NOTIFICATION_ENTRY = "NotificationEntry";

    // Layout styles built into the base, which lay out no resource of their own. Any other
    // activityLayoutStyle is a layout resource id.
    public static final int Activity_Toolbar_With_Drawer = 1;
    public static final int Activity_Toolbar1 = 2;
    public static final int Activity_Toolbar1_Livescore = 3;

    // DESIGN
    public int activityLayoutStyle;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public AppBarLayout appbar;
    public RelativeLayout barBtn1;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public RecyclerView drawerRecyclerView;
    public SwipeRefreshLayout refreshLayout;

    // FIELDS
    public BottomSheetBehavior mBottomSheetBehavior;
    public TopSheetBehavior mTopSheetBehavior;
    public View sheetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityLayoutStyle = getActivityLayoutStyle();
        if (isLayoutResource(activityLayoutStyle)) {
            setContentView(activityLayoutStyle);
        }
        int contentLayout = getContentViewForLayoutStyleInBase();
        if (isLayoutResource(contentLayout)) {
            ViewGroup contentRoot = findViewById(android.R.id.content);
            if (contentRoot != null) {
                ViewGroup parent = contentRoot.getChildCount() > 0 && contentRoot.getChildAt(0) instanceof ViewGroup
                        ? (ViewGroup) contentRoot.getChildAt(0) : contentRoot;
                LayoutInflater.from(this).inflate(contentLayout, parent, true);
            }
        }
        initActivityLayoutStyle();
    }

    private static boolean isLayoutResource(int value) {
        // Resource ids carry their package in the top byte, so they never collide with the
        // built-in styles or with 0 (no layout).
        return (value & 0xFF000000) != 0;
    }

    //region Layout
    /**
     * The activity's layout resource, or 0 when the activity sets its content itself.
     */
    public int getActivityLayoutStyle() {
        return 0;
    }

    /**
     * A layout inflated into the activity's layout after it is set, or 0 for none.
     */
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    public boolean isStickyHeaderEnabled() {
        return false;
    }

    /**
     * Binds the shared views found in the activity's layout: the toolbar, the app bar and the
     * pull-to-refresh layout. Activities override it to bind the views of their own layout, after
     * calling through.
     */
    protected void initActivityLayoutStyle() {
        View toolbarView = findViewById(R.id.toolbar);
        if (toolbarView instanceof Toolbar) {
            toolbar = (Toolbar) toolbarView;
        }
        View appBarView = findViewById(R.id.appbarLayout);
        if (appBarView instanceof AppBarLayout) {
            appbar = (AppBarLayout) appBarView;
        }
        View refreshView = findViewById(R.id.swipe_layout);
        if (refreshView instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) refreshView;
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onSwipeToRefresh();
                }
            });
        }
    }

    /**
     * A colour resource for the bottom banner area of the layout.
     */
    protected int getBottomAdBackgroundColor() {
        return android.R.color.transparent;
    }
    //endregion

    //region Toolbar and drawer
    /**
     * Makes toolbar the activity's action bar, without its title (the layouts draw their own).
     */
    public void initializeToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar != null) {
            try {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
            } catch (IllegalStateException e) {
                // The theme already gives the window an action bar.
                Log.w(TAG, "initializeToolbar: " + e.getMessage());
            }
        }
    }

    /**
     * Lets the toolbar set by initializeToolbar scroll away with the content (true) or pins it
     * (false).
     */
    public void initializeToolbarScrollingFlags(boolean scrollWithContent) {
        initializeToolbarScrollingFlags(toolbar, scrollWithContent);
    }

    public void initializeToolbarScrollingFlags(Toolbar toolbar, boolean scrollWithContent) {
        if (toolbar != null && toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(scrollWithContent
                    ? AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    : 0);
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * Called when the activity's navigation drawer opens or closes.
     */
    protected void onDrawer_Opened(View drawerView) {
    }

    protected void onDrawer_Closed(View drawerView) {
    }
    //endregion

    //region Pull to refresh
    public void stopLoadingIndicator() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called when the user pulls to refresh, and by activities that reload their content.
     */
    protected void onSwipeToRefresh() {
    }
    //endregion

    //region Keyboard
    /**
     * Hides the keyboard if it is showing for the focused view.
     */
    public void hideKeyboardIfOpened() {
        hideKeyboardIfOpened(getCurrentFocus());
    }

    public void hideKeyboardIfOpened(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
    //endregion

    //region Progress
    /**
     * Shows a blocking progress indicator; CocoonActivity gives it its dialog.
     */
    public void showProgressDialog(String title) {
    }

    public void hideProgressDialog() {
    }
    //endregion

    //region Sheets
    /**
     * Takes the bottom or top sheet behaviour the layout gave view (a direct child of a
     * CoordinatorLayout), registers the matching callback and collapses the sheet to height.
     */
    public void initializeSheetBehavior(View view, BottomSheetBehavior.BottomSheetCallback callBottom,
                                        TopSheetBehavior.TopSheetCallback callTop, int height) {
        sheetView = view;
        if (view != null && view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                mBottomSheetBehavior = BottomSheetBehavior.from(view);
                if (callBottom != null) {
                    mBottomSheetBehavior.setBottomSheetCallback(callBottom);
                }
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, height);
            } else if (behavior instanceof TopSheetBehavior) {
                mTopSheetBehavior = TopSheetBehavior.from(view);
                mTopSheetBehavior.setTopSheetCallback(callTop);
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, height);
            }
        }
    }

    /**
     * Expands (STATE_EXPANDED) or collapses (STATE_COLLAPSED, to height) the sheet.
     */
    public void setSheetBehaviorState(int state, int height) {
        if (mBottomSheetBehavior != null) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setPeekHeight(height);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        if (mTopSheetBehavior != null) {
            if (state == TopSheetBehavior.STATE_EXPANDED) {
                mTopSheetBehavior.setState(TopSheetBehavior.STATE_EXPANDED);
            } else if (state == TopSheetBehavior.STATE_COLLAPSED) {
                mTopSheetBehavior.setPeekHeight(height);
                mTopSheetBehavior.setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
    }
    //endregion

    //region Notifications
    /**
     * True when Google Play services, which deliver push notifications, are usable on the device.
     */
    public boolean checkPlayServices() {
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                Log.i(TAG, "Google Play services not available: " + resultCode);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "Google Play services not available: " + e.getMessage());
            return false;
        }
    }

    /**
     * When the activity was opened from a push notification, clears the app's notifications and
     * hands the notification's JSON to onNotificationReadyToRedirect, once.
     */
    public void checkForIncomingNotification() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String notification = intent.getStringExtra(EXTRA_NOTIFICATION_ENTRY);
        if (TextUtils.isEmpty(notification)) {
            return;
        }
        intent.removeExtra(EXTRA_NOTIFICATION_ENTRY);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
            onNotificationManagerCleared();
        }
        onNotificationReadyToRedirect(notification);
    }

    /**
     * Called after the app's notifications were cleared from the tray.
     */
    protected void onNotificationManagerCleared() {
    }

    /**
     * Called with the JSON of the notification the activity was opened from.
     */
    protected void onNotificationReadyToRedirect(String notification) {
    }
    //endregion
}

/*
 * Shows the user's team as a sectioned, swipeable list and lets managers add, arrange, enable and
 * invite members and rename or delete category dividers. The adapter is filled from the local
 * database: dbGetAllEmployeeEntries observes a LiveData from ManageTeamViewModel, and each network
 * call (team sync, category sync, enable, delete, resend invitation) reloads through it on success
 * instead of touching the adapter itself. Network results arrive as Resource objects whose
 * LOADING, SUCCESS and ERROR states drive a progress dialog and error toasts. Taps from the
 * adapter, the swipe controller, the two bottom sheets, the expandable add-member FAB menu and the
 * toolbar lead into a small set of private handlers. Screens opened for a result report back
 * through onActivityResult, which reloads the list.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BalloonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomFabs.ManageTeamFab;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageTeamListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.ItemTouchHelpers.SwipeTeamController.SwipeTeamController;
import blend.androidapp.com.blend.BlendNewDev.ItemTouchHelpers.SwipeTeamController.SwipeTeamControllerActions;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendReqResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendResResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ManageTeamViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfileEditEmployeeViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UsersViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.BottomOffsetDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

/**
 * Acts as its own listener for several roles: the adapter's team and category callbacks
 * (OnManageTeamListener and OnManageTeamAdapterListener) and plain view clicks, which come only
 * from the add-new-member FAB. The FAB menu, bottom sheet, swipe and row-click listeners are
 * fields instead, created when the object is constructed, so they already exist when onCreate
 * hands them out.
 */
public class ManageTeamActivity extends CometChatBaseActivity implements OnManageTeamListener, View.OnClickListener, ManageTeamAdapter.OnManageTeamAdapterListener {
    private static final String TAG = "ManageTeamActivity";

    /**
     * onCreate never sets a content view itself and looks up its views right after super.onCreate,
     * so the ids it finds are expected to come from this layout, which getActivityLayoutStyle
     * returns.
     */
    private static final int Activity_Layout = R.layout.activity_manage_team;
    /**
     * Senders must use this constant, because its string value is not the same as its name. When
     * the extra is true and the user is a manager, onCreate shows the add-members balloon whatever
     * the team size.
     */
    public static final String EXTRA_KEY_IS_FROM_DEEP_LINK = "EXTRA_KEY_IS_FROM_DEEP_LINK_KEY";

    protected ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView manageTeamRecyclerView;
    private RelativeLayout balloonsHelpRL;
    protected TextView errorMessageTV;
    private ManageTeamFab manageTeamFab;
    private FloatingActionButton mFabAddNewMember;
    private BottomListSheetView bottomListSheetView;
    private BottomListSheetView bottomListSheetViewInvite;

    private ManageTeamViewModel mManageTeamViewModel;
    private SubscriptionDetailsViewModel mSubscriptionDetailsViewModel;
    private EmployeesViewModel mEmployeesViewModel;
    private UsersViewModel mUsersViewModel;
    private ProfileEditEmployeeViewModel mProfileEditEmployeeViewModel;
    /**
     * The LiveData currently observed by dbGetAllEmployeeEntries. Each call removes this one's
     * observers before subscribing to a new query. Without that, every reload would add one more
     * observer, and each database emission would refresh the adapter and recount the toolbar
     * several times.
     */
    private LiveData<Resource<BlendResponse>> mDbEmployeeEntriesLiveData;

    private ManageTeamAdapter manageTeamAdapter;
    private ItemTouchHelper itemTouchhelper;
    /**
     * Cached once in onCreate from MyProfile.isManager(). It gates the add FAB, the toolbar count
     * text and the right toolbar action. initToolbar and the row click listener read MyProfile
     * again instead of this field.
     */
    private boolean isManager = false;
    private boolean isFromDeepLink = false;
    /**
     * Shared between showAddPhoneManuallyOrFromContactsBottomSheet, which stores the chosen user,
     * and checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded, which reloads that user when the
     * add-phone screen returns. It stays -1 until a sheet has been shown.
     */
    private Long invitedUserId = -1L;

    /**
     * Never assigned in this class, only read. initToolbar reads it from onCreate, so a subclass
     * has to set it before super.onCreate runs (for example in a field initializer). Setting it
     * later leaves the toolbar in normal mode, although the chat guards would still see the new
     * value.
     */
    protected boolean isFromOnboarding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first so the final deep-link check at the end of onCreate can use it. A missing
        // extra counts as false.
        isFromDeepLink = getIntent().getBooleanExtra(EXTRA_KEY_IS_FROM_DEEP_LINK, false);

        // Each ViewModelProvider(this) call is scoped to this activity, so all five view models
        // outlive configuration changes and are shared with nothing else here.
        mEmployeesViewModel = new ViewModelProvider(this).get(EmployeesViewModel.class);
        mManageTeamViewModel = new ViewModelProvider(this).get(ManageTeamViewModel.class);
        mSubscriptionDetailsViewModel = new ViewModelProvider(this).get(SubscriptionDetailsViewModel.class);
        mUsersViewModel = new ViewModelProvider(this).get(UsersViewModel.class);
        mProfileEditEmployeeViewModel = new ViewModelProvider(this).get(ProfileEditEmployeeViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        manageTeamRecyclerView = findViewById(R.id.manageTeamRecyclerView);
        errorMessageTV = findViewById(R.id.errorMessageTV);
        manageTeamFab = findViewById(R.id.fab);
        mFabAddNewMember = findViewById(R.id.fabAddNewMember);
        balloonsHelpRL = findViewById(R.id.balloonsHelpRL);
        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);
        bottomListSheetViewInvite = findViewById(R.id.bottomListSheetViewInvite);
        // The category sheet gets its listener once here. The invite sheet gets a new listener
        // each time it is shown, because that listener captures the user id and invite flag. Both
        // sheets start hidden.
        bottomListSheetView.setListener(this.mBottomListSheetViewClickListener);
        bottomListSheetView.setVisibility(View.GONE);
        // Dragging is turned off for the invite sheet only. The category sheet stays draggable.
        bottomListSheetViewInvite.setDisableDragging(true);
        bottomListSheetViewInvite.setVisibility(View.GONE);

        initToolbar();

        // Read after initToolbar. That order does not matter, because initToolbar reads MyProfile
        // into its own local variable.
        isManager = MyProfile.isManager();

        // The expandable menu FAB starts hidden. onAddNewTeamMemberClick swaps it in for
        // mFabAddNewMember, and onMenuCollapsed swaps them back.
        manageTeamFab.setListener(this.manageTeamFabListener);
        manageTeamFab.setVisibility(View.GONE);

        // Non-managers get neither the button nor a click listener. The menu FAB can therefore
        // only be expanded by managers.
        mFabAddNewMember.setVisibility(isManager ? View.VISIBLE : View.GONE);
        mFabAddNewMember.setOnClickListener(isManager ? this : null);

        // The activity is passed for several listener roles, plus the row click listener field.
        // Field initializers run before onCreate, so that field is already non-null here.
        manageTeamAdapter = new ManageTeamAdapter(this, this, manageTeamRecyclerViewClickListener, this);
        manageTeamRecyclerView.setAdapter(manageTeamAdapter);
        manageTeamRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        manageTeamRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(manageTeamRecyclerView, manageTeamAdapter));
        // Swipe actions come from the swipeTeamController field. The ItemTouchHelper must be
        // attached after the adapter is set, because the swipe callbacks index into
        // manageTeamAdapter.getItems().
        itemTouchhelper = new ItemTouchHelper(swipeTeamController);
        itemTouchhelper.attachToRecyclerView(manageTeamRecyclerView);

        // Converts 100 dp to pixels using the screen density, for example 300 px at density 3.0.
        // This bottom offset leaves that much space below the last row.
        float fabMenuHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        BottomOffsetDecoration decoration = new BottomOffsetDecoration((int) fabMenuHeight);
        manageTeamRecyclerView.addItemDecoration(decoration);

        // The view model can ask for a scroll by posting a position. Null and -1 are ignored.
        // Other values scroll the item to the top edge with no offset.
        mManageTeamViewModel.getRecyclerViewScrollToPosition().observe(this, new Observer<Integer> () {
            @Override
            public void onChanged(Integer position) {
                if (position != null && position != -1) {
                    scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // Startup order: the balloon check and member count run in the background, the cached list
        // is loaded from the database with a scroll to top, and then the team and categories are
        // fetched from the network. Each successful fetch reloads from the database again.
        showHelpBalloon(isManager);

        setToolbarDesc();

        dbGetAllEmployeeEntries(true);

        apiGetAllMyTeam();

        apiGetAllEmployeeCategories();

        // Runs after showHelpBalloon has only been queued. Its count callback comes later and can
        // show the same balloon again when the team has exactly one member.
        if (this.isFromDeepLink && this.isManager) {
            BalloonUtils.showAddTeamMembersFabBalloon(this, balloonsHelpRL, new ArrayList<>(), mFabAddNewMember);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads without scrolling so returning to the screen keeps the list position. On first
        // start this runs right after onCreate's load, so it replaces that observer through the
        // removeObservers step.
        dbGetAllEmployeeEntries(false);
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

    private void initToolbar() {
        // This local copy shadows the field, which onCreate has not assigned yet when initToolbar
        // runs.
        boolean isManager = MyProfile.isManager();

        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.my_team).toUpperCase());
        // Managers see the sort label. Others get a blank label, and onToolbarRightButtonClicked
        // ignores their taps anyway.
        toolbarBackTitleTextView.setToolbarRightText(isManager ? getString(R.string.sort) : "   ");
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description starts empty and is filled in later by setToolbarDesc's background
        // count.
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                ManageTeamActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                ManageTeamActivity.this.onToolbarRightButtonClicked();
            }
        });

        // In onboarding mode the right action reads "next", and the back arrow is hidden and
        // cannot be clicked. Subclasses can change the right action through
        // onToolbarRightButtonClicked.
        if (isFromOnboarding) {
            this.toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next));
            this.toolbarBackTitleTextView.setBackImageViewVisibility(View.INVISIBLE);
            this.toolbarBackTitleTextView.setToolbarLeftContainerClickActivation(false);
        }
    }

    private void showHelpBalloon(boolean isManager) {
        // TaskRunner runs the database count off the main thread and hands the result to
        // onComplete. Any exception becomes 0, so the balloon is not shown.
        new TaskRunner().executeAsync(new Callable<Long>() {
            @Override
            public Long call() {
                try {
                    return User.getAllTeamUsersCount();
                } catch (Exception exception) {
                    return 0L;
                }
            }
        }, new TaskRunner.Callback<Long>() {
            @Override
            public void onComplete(Long result) {
                // The balloon shows only when the user is a manager and the team count is exactly
                // 1.
                if (isManager && (result == 1)) {
                    BalloonUtils.showAddTeamMembersFabBalloon(ManageTeamActivity.this, balloonsHelpRL, new ArrayList<>(), mFabAddNewMember);
                }
            }
        });
    }

    private void setToolbarDesc() {
        new TaskRunner().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    // Passing an empty exclusion list counts every active user. A null list or an
                    // exception both give 0.
                    List<User> activeUsers = User.getActiveUsersNotInList(new ArrayList<>());

                    return activeUsers != null ? activeUsers.size() : 0;
                } catch (Exception exception) {
                    return 0;
                }
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer result) {
                ((BlendApplication)getApplication()).setActiveUsersCount(result);

                // The count is stored on the application object before this check, so it is
                // recorded for non-managers too. For managers a count of 5 shows "5 " followed by
                // the members string. Others get an empty description.
                if (isManager) {
                    toolbarBackTitleTextView.setToolbarDesc(String.valueOf(result + " " + getString(R.string.members)));
                } else {
                    toolbarBackTitleTextView.setToolbarDesc("");
                }
            }
        });
    }

    /**
     * Protected so subclasses can change the right toolbar action. By default it opens the arrange
     * screen with request 136, for managers only.
     */
    protected void onToolbarRightButtonClicked() {
        if (isManager) {
            NavigatorHelper.navigateToManageTeamArrangeActivity(this, BlendConstants.REORDER_EMPLOYEE_REQUEST_CODE);
        }
    }

    private void scrollOnTop() {
        if (this.manageTeamRecyclerView != null) {
            if (this.manageTeamRecyclerView.getLayoutManager() != null &&
                    this.manageTeamRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager)this.manageTeamRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
            }
            this.manageTeamRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Works only with a LinearLayoutManager and silently does nothing otherwise. Unlike
     * scrollToPosition, which scrolls only as far as needed, an offset of 0 places the item
     * exactly at the top edge.
     */
    private void scrollToPositionWithOffset(int position, int offset) {
        if (this.manageTeamRecyclerView != null) {
            if (this.manageTeamRecyclerView.getLayoutManager() != null &&
                    this.manageTeamRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager)this.manageTeamRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position,offset);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK returns are handled. Cancelled screens leave the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BlendConstants.CREATE_EMPLOYEE_CATEGORY_REQUEST_CODE:
                    // After a new divider is created, the list reloads and the arrange screen
                    // opens at once through the FAB listener. That screen returns
                    // REORDER_EMPLOYEE_REQUEST_CODE, which triggers another reload with a scroll
                    // to top.
                    dbGetAllEmployeeEntries(true);
                    if (manageTeamFabListener != null) {
                        manageTeamFabListener.onArrangeFabClick();
                    }
                    break;
                case BlendConstants.UPDATE_EMPLOYEE_CATEGORY_REQUEST_CODE:
                    // An edited divider keeps its place, so the reload does not scroll.
                    dbGetAllEmployeeEntries(false);
                    break;
                case BlendConstants.REORDER_EMPLOYEE_REQUEST_CODE:
                    dbGetAllEmployeeEntries(true);
                    break;
                case BlendConstants.PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE:
                    // The add-phone screens report through this extra whether an invitation should
                    // follow. A missing extra defaults to false, so only the empty-phone check
                    // runs.
                    checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded(data.getBooleanExtra("EXTRA_INVITE_EMPLOYEE_KEY", false));
                    break;
            }
        }
    }

    private void onAddNewTeamMemberClick() {
        // Swaps the single FAB for the menu FAB and clicks it programmatically, so one tap both
        // shows and expands the menu.
        mFabAddNewMember.setVisibility(View.GONE);
        manageTeamFab.setVisibility(View.VISIBLE);
        manageTeamFab.baseFabPerformClick();
    }

    private void dbGetAllEmployeeEntries(boolean isScrollToTop) {
        if (mDbEmployeeEntriesLiveData != null) {
            mDbEmployeeEntriesLiveData.removeObservers(this);
        }
        // Each call starts a new database query from the view model, so the latest data is loaded
        // even when the old LiveData would not emit again.
        mDbEmployeeEntriesLiveData = mManageTeamViewModel.dbGetAllEmployeeEntries();
        mDbEmployeeEntriesLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> result) {
                // Empty or partial emissions are ignored and the adapter keeps its current rows.
                if (result == null || result.data == null || result.data.getResults() == null) {
                    return;
                }

                // Network-sourced or non-success emissions from this query are skipped. Only
                // database results reach the adapter.
                if (result.status == Resource.Status.SUCCESS && result.dataSource == Resource.DataSource.DATABASE) {
                    List<EmployeeEntry> employeeEntries = (List<EmployeeEntry>) result.data.getResults();

                    // An empty result leaves the previous rows on screen instead of clearing them.
                    if (employeeEntries != null && employeeEntries.size() > 0) {
                        // The view model adds disabled employees, using EmployeesViewModel, to the
                        // database rows before they are displayed.
                        employeeEntries = mManageTeamViewModel.addDisabledEmployeesIfExists(mEmployeesViewModel, employeeEntries);

                        manageTeamAdapter.refreshData(employeeEntries);
                        // This flag is captured when the call is made, so a later emission of the
                        // same LiveData scrolls to top again if the original call asked for it.
                        if (isScrollToTop) {
                            manageTeamRecyclerView.scrollToPosition(0);
                        }

                        // The member count is recomputed after each refresh, so enabling or
                        // syncing users updates the toolbar.
                        setToolbarDesc();
                    }
                }
            }
        });
    }

    private void apiGetAllEmployeeCategories() {
        // Unlike the other calls, this one shows no progress dialog, because LOADING is not
        // handled. Emissions that are not from the network are ignored by the outer switch.
        mManageTeamViewModel.apiGetAllEmployeeCategories().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                dbGetAllEmployeeEntries(false);
                                break;
                            case ERROR:
                                // On error the Throwable travels in the response's results slot.
                                // It is null when there is no payload, and RetrofitHelper receives
                                // it that way.
                                Throwable error = (resource.data != null && resource.data.getResults()  != null) ?
                                        (Throwable) resource.data.getResults() : null;

                                // RetrofitHelper decides whether and how to report the error. This
                                // listener only turns its message into a toast.
                                RetrofitHelper.checkForRetrofitError(ManageTeamActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int httpErrorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                        WidgetUtils.showToast(ManageTeamActivity.this, errorMessage);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void apiDeleteEmployeeCategory(long categoryId) {
        // Only the category id varies. The other two constructor arguments are fixed values for a
        // delete.
        BlendReqEmployeeCategory data = new BlendReqEmployeeCategory(categoryId, "", -1L);

        mManageTeamViewModel.apiDeleteEmployeeCategory(data).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            // LOADING opens the blocking dialog, and both SUCCESS and ERROR close
                            // it, so a stream that ends in either state never leaves the dialog
                            // open.
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // The deleted category disappears once the database reload emits.
                                // The list does not scroll.
                                dbGetAllEmployeeEntries(false);
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable error = (resource.data != null && resource.data.getResults()  != null) ?
                                        (Throwable) resource.data.getResults() : null;

                                RetrofitHelper.checkForRetrofitError(ManageTeamActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int httpErrorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                        WidgetUtils.showToast(ManageTeamActivity.this, errorMessage);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void apiGetAllMyTeam() {
        mUsersViewModel.apiGetAllMyTeam().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                dbGetAllEmployeeEntries(false);
                                // The subclass hook runs after the reload has been requested, not
                                // after the rows are displayed.
                                onMyTeamSyncSucceed();
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable error = (resource.data != null && resource.data.getResults()  != null) ?
                                        (Throwable) resource.data.getResults() : null;

                                RetrofitHelper.checkForRetrofitError(ManageTeamActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int httpErrorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                        // The fully qualified name picks the app's own
                                        // WidgetUtils, because the corelib WidgetUtils of the same
                                        // simple name is the one imported.
                                        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, errorMessage);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void apiPostEnableEmployee(Long userId) {
        mUsersViewModel.apiPostEnableEmployee(userId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // Marks the user active locally first, then reloads with a scroll
                                // to top so the change shows at once, confirms with a toast, and
                                // resyncs the team from the server. That resync reloads the
                                // database again on success.
                                mEmployeesViewModel.dbSetEmployeeActiveFlag(userId, true);
                                dbGetAllEmployeeEntries(true);
                                showToast(R.string.employee_enabled);
                                // Starts a second observer on a new team-sync LiveData, which
                                // shows its own progress dialog while it runs.
                                apiGetAllMyTeam();
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable error = (resource.data != null && resource.data.getResults()  != null) ?
                                        (Throwable) resource.data.getResults() : null;

                                RetrofitHelper.checkForRetrofitError(ManageTeamActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int httpErrorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, errorMessage);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void apiPostResendInvitation(BlendReqResendInvitation data) {
        mProfileEditEmployeeViewModel.apiPostResendInvitation(data).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // Nothing happens when the payload is missing, not even the reload
                                // below.
                                if (resource.data != null && resource.data.getResults() != null) {
                                    BlendResResendInvitation res = (BlendResResendInvitation) resource.data.getResults();
                                    // A successful send shows a long, centred toast. Otherwise the
                                    // response says how long to wait before another invitation.
                                    if (res.isSent()) {
                                        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, getString(R.string.sms_invitation_sent_to_your_team), Gravity.CENTER, Toast.LENGTH_LONG);
                                    } else {
                                        // Remaining wait time arrives in seconds; split it into hours and minutes
                                        double timeInHours = (double) res.getTime_until_next_invitation() / 3600;
                                        // Worked example: 5400 seconds gives 1.5 hours, so hours
                                        // is 1 and minutes is 5400 % 3600 / 60 = 30. Both
                                        // truncate, so 3599 seconds shows 0 hours and 59 minutes,
                                        // and anything under 60 seconds shows 0 minutes.
                                        int hours = (int) timeInHours;
                                        int minutes = (int) (res.getTime_until_next_invitation() % 3600 / 60);

                                        // For example, 1800 seconds gives 0 hours, so this takes
                                        // the minutes-only string with 30. 7260 seconds gives 2
                                        // hours and 1 minute and uses the hours-and-minutes
                                        // string.
                                        if (hours > 0) {
                                            blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, String.format(getString(R.string.invitation_send_failed_hours_minutes), String.valueOf(hours), String.valueOf(minutes)));
                                        } else {
                                            blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, String.format(getString(R.string.invitation_send_failed_minutes), String.valueOf(minutes)));
                                        }
                                    }

                                    // Reloads whether the invitation was sent or refused, so
                                    // invite state in the rows can update.
                                    dbGetAllEmployeeEntries(false);
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable error = (resource.data != null && resource.data.getResults()  != null) ?
                                        (Throwable) resource.data.getResults() : null;

                                RetrofitHelper.checkForRetrofitError(ManageTeamActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int httpErrorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, errorMessage);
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
     * Required by the callback interface. Results from this path are ignored here.
     */
    @Override
    public <T> void onResponse(T resultData, String tag) {

    }

    @Override
    public void onError(VolleyError error) {
        // The base class handles the error first. The dialog is then closed so a failed request
        // does not leave it showing.
        super.onError(error);

        hideBlendDialog();
    }

    private void onUserEnabledConfirmed(Long userId) {
        apiPostEnableEmployee(userId);
    }

    private void onUserClick(Long userId) {
        NavigatorHelper.navigateToProfileEditEmployeeActivity(this, userId);
    }

    private void onPhoneClick(User user) {
        // Builds a tel: URI from the stored parts. For example, country code "1" and number
        // "5550100" give "tel:+15550100"; empty when either part is missing.
        String phone = TextUtils.isEmpty(user.getPhone_number_country_code()) || TextUtils.isEmpty(user.getPhone_number_national_number())
                ? "" : "tel:+" + user.getPhone_number_country_code() + user.getPhone_number_national_number();

        // An empty string means a missing code or number, and no call is attempted.
        if (!TextUtils.isEmpty(phone)) {
            AppUtils.makeAPhoneCall(this, phone);
        }
    }

    private void onMyProfileClick() {
        NavigatorHelper.navigateToProfileMyActivity(this);
    }

    private void onUserEnabledClick(Long userId) {
        // Enabling a user needs confirmation. Only the positive button runs the network call, and
        // cancel does nothing.
        showAlertDialogWithTwoButtons("", getString(R.string.enable_employee_confirmation), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onUserEnabledConfirmed(userId);
            }
        });
    }

    @Override
    public void onEmployeePhoneClicked(User user) {
        // A null user is ignored. The swipe path calls onPhoneClick directly after its own null
        // check.
        if (user != null) {
            onPhoneClick(user);
        }
    }

    @Override
    public void onEmployeeInvitePendingClicked(User user) {
    }

    @Override
    public void onEmployeeChatClicked(User user) {
        if (user != null) {
            // Chat is blocked in onboarding mode. Taps from this adapter pass false, while the
            // swipe action passes true to the same inherited call.
            if (!this.isFromOnboarding) {
                apiCreateCometChatPrivateChat(user.getId().intValue() , false);
            }
        }
    }

    @Override
    public void onEmployeeInviteClicked(User user) {
        if (user != null) {
            // A user with a stored phone gets the invitation at once. Otherwise the invite sheet
            // asks how to add a phone, and the invitation follows only when the add-phone screen
            // returns with the invite extra set.
            if (User.hasPhoneNumber(user.getId()))  {
                apiPostResendInvitation(new BlendReqResendInvitation(user.getId()));
            } else {
                showAddPhoneManuallyOrFromContactsBottomSheet(true, user.getId());
            }
        }
    }

    @Override
    public void onEmployeeCategoryMenuClick(EntityEmployeeCategory employeeCategory) {
        // The sheet's actions are built from the tapped category, and its listener casts each
        // entry's data back to that category.
        if (employeeCategory != null) {
            bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageTeamActivityEmployeeCategoryActionsListData(this, employeeCategory));
            // The sheet is opened with setSheetState(false) and closed with setSheetState(true) in
            // its listener.
            bottomListSheetView.setSheetState(false);
            bottomListSheetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmployeeCategoryEditClick(Long employeeDividerID) {
        NavigatorHelper.navigateToManageTeamAddDividerActivity(this, employeeDividerID, BlendConstants.UPDATE_EMPLOYEE_CATEGORY_REQUEST_CODE);
    }

    @Override
    public void onEmployeeCategoryDeleteClick(Long employeeCategoryID) {
        showAlertDialogWithTwoButtons(getString(R.string.employee_category_popup_title), getString(R.string.employee_category_popup_message)
                , getString(R.string.employee_category_popup_ok), getString(R.string.employee_category_popup_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apiDeleteEmployeeCategory(employeeCategoryID);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only mFabAddNewMember is registered with this listener, and only for managers.
        if (v.getId() == mFabAddNewMember.getId()) {
            onAddNewTeamMemberClick();
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /**
     * Empty by default. Subclasses override it to react after each successful team sync.
     */
    protected void onMyTeamSyncSucceed() {

    }

    private ManageTeamFab.OnManageTeamFabListener manageTeamFabListener = new ManageTeamFab.OnManageTeamFabListener() {
        @Override
        public void onAddMemberContactsFabClick() {
            // The subscription status is read on every tap. An ended trial and an ended
            // subscription show different popups, and any other status continues to the contacts
            // screen.
            PublicEnums.Subscription_Status subscriptionStatus = mSubscriptionDetailsViewModel.dbGetBarSubscriptionStatus();
            if (subscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_TRIAL) {
                SubscriptionsUtil.showSubscriptionEndedPopup(ManageTeamActivity.this, Blend2BDialog.Type.TRIAL_ENDED_FOR_TEAM_INVITE);
            } else if (subscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {
                SubscriptionsUtil.showSubscriptionEndedPopup(ManageTeamActivity.this, Blend2BDialog.Type.SUBSCRIPTION_ENDED_FOR_TEAM_INVITE);
            } else {
                NavigatorHelper.navigateToManageContactsActivity(ManageTeamActivity.this);
            }
        }

        @Override
        public void onAddMemberManuallyFabClick() {
            PublicEnums.Subscription_Status subscriptionStatus = mSubscriptionDetailsViewModel.dbGetBarSubscriptionStatus();
            if (subscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_TRIAL) {
                SubscriptionsUtil.showSubscriptionEndedPopup(ManageTeamActivity.this, Blend2BDialog.Type.TRIAL_ENDED_FOR_TEAM_INVITE);
            } else if (subscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {
                SubscriptionsUtil.showSubscriptionEndedPopup(ManageTeamActivity.this, Blend2BDialog.Type.SUBSCRIPTION_ENDED_FOR_TEAM_INVITE);
            } else {
                NavigatorHelper.navigateToAddTeamManuallyActivity(ManageTeamActivity.this);
            }
        }

        @Override
        public void onAddDividerFabClick() {
            // -1 marks a new divider. The edit path passes the real category id with the update
            // request code.
            NavigatorHelper.navigateToManageTeamAddDividerActivity(ManageTeamActivity.this, -1L, BlendConstants.CREATE_EMPLOYEE_CATEGORY_REQUEST_CODE);
        }

        @Override
        public void onArrangeFabClick() {
            NavigatorHelper.navigateToManageTeamArrangeActivity(ManageTeamActivity.this, BlendConstants.REORDER_EMPLOYEE_REQUEST_CODE);
        }

        @Override
        public void onMenuExpanded() {

        }

        // Collapsing swaps the menu back to the single FAB. That undoes onAddNewTeamMemberClick,
        // which only managers can trigger.
        @Override
        public void onMenuCollapsed() {
            mFabAddNewMember.setVisibility(View.VISIBLE);
            manageTeamFab.setVisibility(View.GONE);
        }
    };

    private BottomListSheetView.OnBottomListSheetViewClickListener mBottomListSheetViewClickListener = new BottomListSheetView.OnBottomListSheetViewClickListener() {
        @Override
        public void onItemClick(int position, BottomSheetViewEntry entry) {
            // Each entry from this sheet carries the category it was built for. Rename and delete
            // both act on its id.
            EntityEmployeeCategory employeeCategory = (EntityEmployeeCategory) entry.getData();

            switch (entry.getBottomSheetListItemType()) {
                case EmployeeDividerRename:
                    onEmployeeCategoryEditClick(employeeCategory.getId());
                    break;
                case EmployeeDividerDelete:
                    onEmployeeCategoryDeleteClick(employeeCategory.getId());
                    break;
                case Cancel:
                    break;
            }

            // The sheet closes and hides after every item, including Cancel, so a second tap
            // cannot act on a stale category.
            bottomListSheetView.setSheetState(true);
            bottomListSheetView.setVisibility(View.GONE);
        }

        @Override
        public void onCancelClick() {
            bottomListSheetView.setVisibility(View.GONE);
        }
    };

    private final SwipeTeamController swipeTeamController = new SwipeTeamController( new SwipeTeamControllerActions() {
        @Override
        public void onLeftClicked(int position) {

        }

        @Override
        public void onPhoneClicked(int position) {
            // Negative positions, such as -1 for a row that is no longer in the adapter, are
            // ignored.
            if (position < 0) {
                return;
            }

            EmployeeEntry entry = manageTeamAdapter.getItems().get(position);

            // Headers, the current user and inactive users have no phone action here. Only active
            // employees are called.
            if (entry.getEmployeeType() == EmployeeEntry.EmployeeType.EmployeeActive) {
                User user = (User) entry.getData();
                if (user != null) {
                    onPhoneClick(user);
                }
            }
        }

        @Override
        public void onMessageClicked(int position) {
            if (position < 0) {
                return;
            }

            EmployeeEntry entry = manageTeamAdapter.getItems().get(position);

            if (entry.getEmployeeType() == EmployeeEntry.EmployeeType.EmployeeActive) {
                User user = (User) entry.getData();
                if (user != null) {
                    if (!isFromOnboarding) {
                        apiCreateCometChatPrivateChat(user.getId().intValue() , true);
                    }
                }
            }
        }
    });

    private IRecyclerViewClickListener manageTeamRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Guards against clicks that arrive before the adapter has items.
            if (manageTeamAdapter == null || manageTeamAdapter.getItems() == null) {
                return;
            }

            EmployeeEntry data = manageTeamAdapter.getItems().get(position);

            // Own row opens the profile, active users open the editor for managers, inactive users
            // ask to be enabled, category headers do nothing, and the enabled/disabled header
            // toggles its section.
            switch (data.getEmployeeType()) {
                case EmployeeMe:
                    User user = (User) data.getData();
                    onMyProfileClick();
                    break;
                case EmployeeActive:
                    user = (User) data.getData();
                    // Reads the manager flag again instead of using the cached isManager field.
                    if (MyProfile.isManager()) {
                        onUserClick(user.getId());
                    }
                    break;
                case EmployeeInactive:
                    user = (User) data.getData();
                    onUserEnabledClick(user.getId());
                    break;
                case EmployeeHeaderCategory:
                    EntityEmployeeCategory category = (EntityEmployeeCategory) data.getData();
                    break;
                case EmployeeHeaderEnabledDisabled:
                    // The entry's expanded flag is flipped first, so the view model receives the
                    // new state when it updates the adapter's rows.
                    data.setExpanded(!data.isExpanded());
                    mManageTeamViewModel.onHeaderEnabledDisabledClick(manageTeamAdapter, position, data);
                    break;
            }
        }

        @Override
        public void onLongClick(View v, int position) {

        }
    };

    private void showAddPhoneManuallyOrFromContactsBottomSheet(boolean isForInvite, Long userId) {
        // Stored so checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded can reload this user when
        // the add-phone screen returns.
        invitedUserId = userId;

        bottomListSheetViewInvite.setBottomSheetData(this, BottomListSheetView.getProfileEditEmployeeActivityAddPhoneActionsListData(this, userId));
        // Replaces any earlier listener. This one captures the current userId and isForInvite, and
        // both add-phone screens receive them.
        bottomListSheetViewInvite.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int position, BottomSheetViewEntry entry) {
                switch (entry.getBottomSheetListItemType()) {
                    case AddPhoneActionContacts:
                        NavigatorHelper.navigateToProfileInviteAddPhoneContactsEmployeeActivity(ManageTeamActivity.this, userId, isForInvite);
                        break;
                    case AddPhoneActionManually:
                        NavigatorHelper.navigateToProfileInviteAddPhoneManuallyEmployeeActivity(ManageTeamActivity.this, userId, isForInvite);
                        break;
                    case Cancel:
                        onCancelClick();
                        break;
                }

                bottomListSheetViewInvite.setSheetState(true);
                bottomListSheetViewInvite.setVisibility(View.GONE);
            }

            @Override
            public void onCancelClick() {
                bottomListSheetViewInvite.setVisibility(View.GONE);
            }
        });
        // Opened the same way as the category sheet: state false, then visible. Every item closes
        // it again.
        bottomListSheetViewInvite.setSheetState(false);
        bottomListSheetViewInvite.setVisibility(View.VISIBLE);
    }

    private void checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded(boolean inviteEmployee) {
        // Loads the user stored in invitedUserId off the main thread. An exception yields null,
        // and then nothing is shown or sent.
        new TaskRunner().executeAsync(new Callable<User>() {
            @Override
            public User call() {
                try {
                    return User.getUser(invitedUserId);
                } catch (Exception exception) {
                    return null;
                }
            }
        }, new TaskRunner.Callback<User>() {
            @Override
            public void onComplete(User result) {
                // If both phone parts are still empty, the phone_already_exists toast is shown and
                // no invitation goes out. Otherwise an invitation is resent only when the
                // returning screen asked for one.
                if (result != null && TextUtils.isEmpty(result.getPhone_number_national_number()) && TextUtils.isEmpty(result.getPhone_number_country_code())) {
                    blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ManageTeamActivity.this, getString(R.string.phone_already_exists));
                } else if (result != null && inviteEmployee) {
                    // Uses the reloaded user's id, which equals invitedUserId when the lookup
                    // succeeds.
                    apiPostResendInvitation(new BlendReqResendInvitation(result.getId()));
                }
            }
        });
    }
}

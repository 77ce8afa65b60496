/*
 * Lets the user assign roles to team members chosen on an earlier screen and then invites them.
 * onCreate rebuilds the member list from a JSON intent extra, stores it in
 * AddTeamManuallyViewModel and shows it in a RecyclerView, with a ManageRolesView for picking
 * roles. Role changes and the toolbar's Next tap go through the view model, and the activity
 * reacts through LiveData observers. When every member has a role, members other than the user's
 * own profile are sent to InviteEmployeesViewModel, and on success the activity returns RESULT_OK
 * and finishes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRolesView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageRolesUserManuallyItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees.BlendReqInviteEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyRoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AddTeamManuallyViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.InviteEmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Member;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

public class AssignRolesManuallyActivity extends BaseActivity implements OnManageRolesUserManuallyItemListener {

    private final static String TAG = AssignRolesManuallyActivity.class.getSimpleName();

    /**
     * Intent extra key; its value must be a JSON array string that parses into Member objects, and
     * an absent or empty value leaves the view model's selected list unset.
     */
    public final static String EXTRA_SELECTED_TEAM_MEMBERS = "EXTRA_SELECTED_TEAM_MEMBERS_KEY";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView assignRolesRecyclerView;
    /**
     * Renders UserManuallyEntry rows and is refreshed from view model lists, not edited in place
     * by this class.
     */
    private AppAdapter<UserManuallyEntry> assignRolesTeamManuallyAdapter;
    private ManageRolesView manageRolesView;

    /**
     * Holds the selected members and their roles, decides when roles are complete and publishes
     * the lists the observers below react to.
     */
    private AddTeamManuallyViewModel mAddTeamManuallyViewModel;
    private InviteEmployeesViewModel mInviteEmployeesViewModel;
    /**
     * Built only in onCreate from the intent extra; it stays null when the extra parses to null or
     * an empty list.
     */
    private List<UserManuallyEntry> teamNamesAddedList;

    /**
     * Returned by getActivityLayoutStyle, which BaseActivity uses as the content layout.
     */
    private static final int Activity_Layout = R.layout.activity_assign_roles_manually;


    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /**
     * Row click handler passed to the adapter; it only looks up the tapped entry, and long clicks
     * do nothing.
     */
    private IRecyclerViewClickListener teamMembersRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (assignRolesTeamManuallyAdapter == null || assignRolesTeamManuallyAdapter.getList() == null)  return;
            UserManuallyEntry userManuallyEntry = assignRolesTeamManuallyAdapter.getList().get(position);
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes both view models to this activity, so they survive
        // configuration changes, while the intent list is rebuilt and set again on every onCreate.
        mAddTeamManuallyViewModel = new ViewModelProvider(this).get(AddTeamManuallyViewModel.class);
        mInviteEmployeesViewModel = new ViewModelProvider(this).get(InviteEmployeesViewModel.class);

        String memberListStr = getIntent().getStringExtra(EXTRA_SELECTED_TEAM_MEMBERS);
        if (!TextUtils.isEmpty(memberListStr)) {
            List<Member> memberList = NetworkUtil.getInstance().getJsonArrayFromJsonString(memberListStr, new TypeToken<ArrayList<Member>>(){});
            // If the JSON parses to null or an empty list, no entries are built and
            // setSelectedMembersList below receives null.
            if (memberList != null && memberList.size() > 0) {
                teamNamesAddedList = new ArrayList<>();
                for (Member m: memberList) {
                    // The empty string and String.class are passed as-is; id and the name fields
                    // are copied from the Member so they can later feed the invite request.
                    UserManuallyEntry userManuallyEntry = new UserManuallyEntry("", String.class, m.getId(), m.getNameInEditText(), m.getFirstName(), m.getLastName(), m.getDisplayName());
                    // Binds each entry to the assign-roles row layout and its view holder, which
                    // the adapter needs to inflate the row.
                    userManuallyEntry.setLayoutIdWithHolder(R.layout.list_item_assign_roles_manually_user, VHolders.AssignRolesManuallyUserViewHolder.class);
                    // Carries the own-profile flag forward, because the invite step later skips
                    // this entry.
                    userManuallyEntry.setMyProfile(m.isMyProfile());
                    teamNamesAddedList.add(userManuallyEntry);
                }
            }
            mAddTeamManuallyViewModel.setSelectedMembersList(teamNamesAddedList);
        }

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        assignRolesRecyclerView = findViewById(R.id.assignRolesRecyclerView);
        manageRolesView = findViewById(R.id.manageRolesView);

        assignRolesTeamManuallyAdapter = new AppAdapter<>(this, new ArrayList<>(), teamMembersRecyclerViewClickListener);
        assignRolesRecyclerView.setAdapter(assignRolesTeamManuallyAdapter);
        assignRolesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Util.setRecyclerViewAdapter(this, assignRolesRecyclerView, teamMembersRecyclerViewClickListener, new ArrayList<>(), false);
        // Fills the list from the view model, so rows match what onCreate just stored there.
        assignRolesTeamManuallyAdapter.refreshData(mAddTeamManuallyViewModel.getSelectedMembersList());

        // Fires when roles on selected members change; an empty or null list is ignored so the
        // screen keeps its current rows.
        mAddTeamManuallyViewModel.getFinalSelectedMembersOnNewRolesChangeList().observe(this, new Observer<List<UserManuallyEntry>>() {
            @Override
            public void onChanged(List<UserManuallyEntry> managedRolesMembersList) {
                if (managedRolesMembersList != null && managedRolesMembersList.size() > 0) {
                    assignRolesTeamManuallyAdapter.refreshData(managedRolesMembersList);
                    setManageRolesViewVisibility();
                    // Selected roles are cleared after each applied change, so the next assignment
                    // starts from an empty choice.
                    manageRolesView.clearAllSelectedRoles();
                }
            }
        });

        // Receives the final member list after the Next tap; invites are built here only when the
        // view model reports that every member has at least one role.
        mAddTeamManuallyViewModel.getFinalSelectedMembersWithRolesList().observe(this, new Observer<List<UserManuallyEntry>>() {
            @Override
            public void onChanged(List<UserManuallyEntry> memberListAfterApplyingUpdatedRoles) {
                if (memberListAfterApplyingUpdatedRoles != null && memberListAfterApplyingUpdatedRoles.size() > 0) {
                    if (mAddTeamManuallyViewModel.hasAllMembersAtLeastOneRole()) {
                        List<BlendReqInviteEmployee> employeesList = new ArrayList<>();
                        for (UserManuallyEntry userManuallyEntry: memberListAfterApplyingUpdatedRoles) {
                            // The view model returns the entry to use, with first, last and
                            // display names filled in, and that object replaces the loop variable.
                            userManuallyEntry = mAddTeamManuallyViewModel.retrieveFirstNameLastNameDisplayNameForUserManuallyEntry(userManuallyEntry);

                            String firstName = userManuallyEntry.getFirstName();
                            String lastName = userManuallyEntry.getLastName();
                            String displayName = userManuallyEntry.getDisplayName();
                            boolean isMyProfile = userManuallyEntry.isMyProfile();
                            List<UserManuallyRoleEntry> userManuallyRoleEntries = userManuallyEntry.getRoleEntryList();

                            // The user's own profile is not invited
                            if (!isMyProfile) {
                                List<String> rolesManuallyList = new ArrayList<>();
                                if (userManuallyRoleEntries != null && userManuallyRoleEntries.size() > 0) {
                                    for (UserManuallyRoleEntry userManuallyRoleEntry: userManuallyRoleEntries) {
                                        rolesManuallyList.add(userManuallyRoleEntry.getRoleName());
                                    }
                                }
                                // Only first name, last name and the collected role names come
                                // from the entry; the other arguments are fixed values. A member
                                // with no role entries still gets an empty role list.
                                employeesList.add(new BlendReqInviteEmployee(firstName, lastName, "", "", true, rolesManuallyList));
                            }
                        }
                        // Example: with two members where one is the user's own profile, one
                        // request is sent; if the only member is the own profile, the list is
                        // empty and an error toast is shown instead.
                        if (employeesList.size() > 0) {
                            apiPostInviteMultipleEmployees(employeesList);
                        } else {
                            WidgetUtils.showToast(AssignRolesManuallyActivity.this, getString(R.string.invite_members_error));
                        }
                    } else {
                        WidgetUtils.showToast(AssignRolesManuallyActivity.this, getString(R.string.no_roles_assigned), Gravity.CENTER, Toast.LENGTH_LONG);
                    }
                }
            }
        });

        mAddTeamManuallyViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    WidgetUtils.showToast(AssignRolesManuallyActivity.this, errorMsg, Gravity.CENTER, Toast.LENGTH_LONG);
                }
            }
        });

        mAddTeamManuallyViewModel.getHasAllMembersAtLeastOneRole().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasAllAtLeastOneRole) {
                // Next text is white when every member has a role and light grey otherwise, as a
                // hint; the tap itself is still forwarded to the view model.
                toolbarBackTitleTextView.setToolbarRightTextColor(hasAllAtLeastOneRole ? ContextCompat.getColor(AssignRolesManuallyActivity.this, R.color.white) : ContextCompat.getColor(AssignRolesManuallyActivity.this, R.color.grey_light3));
            }
        });

        // The roles view is set up before the toolbar, and its visibility depends on the view
        // model list set above.
        initManageRolesView();
        initToolbar();

        // Runs last, after the list, observers and roles view exist, so the own profile's roles
        // are set on entries already in the view model.
        mAddTeamManuallyViewModel.setMyUserProfileRoles();
    }

    /**
     * The lifecycle overrides below only call the superclass.
     */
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

    /**
     * Returns null until onCreate has run findViewById.
     */
    public ManageRolesView getManageRolesView() {
        return manageRolesView;
    }

    /**
     * Each call observes a new LiveData from the view model, and only results whose data source is
     * NETWORK are handled.
     */
    private void apiPostInviteMultipleEmployees(List<BlendReqInviteEmployee> employeesList) {
        mInviteEmployeesViewModel.apiPostInviteMultipleEmployeesWithoutPhoneNumber(employeesList).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    // The blocking dialog stays up until a SUCCESS or ERROR update
                                    // from the network arrives.
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // The results object is cast to a User list; each returned
                                        // user's id is collected to report which users were
                                        // invited.
                                        List<User> userList = (List<User>) blendResponseResource.data.getResults();
                                        if (userList != null && userList.size() > 0) {
                                            List<Long> usersIdsList = new ArrayList<>();
                                            for (User user: userList) {
                                                usersIdsList.add(user.getId());
                                            }
                                            // The shared user config view model is updated before
                                            // the result is set, then finish closes the screen
                                            // with RESULT_OK for the caller.
                                            userConfigViewModel.onInvitedUsersManually(usersIdsList);
                                            userConfigViewModel.onRolesAssignedAndAdded(new ArrayList<>());
                                            userConfigViewModel.checkAndSetIfTeamMembersHaveAllRoles();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            // A success response with no users keeps the activity
                                            // open and only shows a sync error toast.
                                            WidgetUtils.showToast(AssignRolesManuallyActivity.this, getString(R.string.sync_error_of_my_invited_team));
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable t = null;
                                    // On error, the results object is cast to a Throwable when
                                    // present; otherwise null is handed to the error helper.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        t = (Throwable) blendResponseResource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(AssignRolesManuallyActivity.this, t, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String errorResponse, RetrofitHelper.RetrofitErrorType errorType, Throwable error, RetrofitError errorObject) {
                                            // Only the helper's error text is shown; status code
                                            // and error type are not used here.
                                            WidgetUtils.showToast(AssignRolesManuallyActivity.this, errorResponse);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void initManageRolesView() {
        // Role chosen in the view are forwarded to the view model, and each roles API call shows
        // the blocking dialog while loading and hides it on success or failure.
        manageRolesView.setListener(new ManageRolesView.OnManageRolesViewListener() {
            @Override
            public void onAssignRoles(List<String> rolesManuallyListToAdd) {
                // The view model applies these role names to the selected members, which in turn
                // fires the roles-change observer registered in onCreate.
                mAddTeamManuallyViewModel.onAssignRoles(rolesManuallyListToAdd);
            }

            @Override
            public void onAssignRolesDisabled() {
                // Shown when the view reports that assigning is disabled, reminding the user that
                // each employee needs at least one role.
                WidgetUtils.showToast(AssignRolesManuallyActivity.this, getString(R.string.assign_at_least_one_role_to_each_employee), Gravity.CENTER, Toast.LENGTH_LONG);
            }

            @Override
            public void onAddRoleFocusChanged(boolean isRolesMultipleSelected, String roleName) {

            }

            @Override
            public void onRoleAdded(String roleName) {

            }

            @Override
            public void onAPIGetBarRolesLoading() {
                showBlendDialog();
            }

            @Override
            public void onAPIGetBarRolesSucceeded(List<Role> roleList) {
                hideBlendDialog();

            }

            @Override
            public void onAPIGetBarRolesFailed(String errorMsg) {
                hideBlendDialog();
                WidgetUtils.showToast(AssignRolesManuallyActivity.this, errorMsg);
            }

            @Override
            public void onAPIPostCreateBarRoleLoading() {
                showBlendDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleSucceeded(Role role) {
                hideBlendDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleFailed(String errorMsg) {
                hideBlendDialog();
                WidgetUtils.showToast(AssignRolesManuallyActivity.this, errorMsg);
            }
        });

        // Starts the roles list from default data, allows several roles to be picked at once, then
        // requests the role list from the API.
        manageRolesView.setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DefaultInitData, null, null);
        manageRolesView.setRolesMultipleSelected(true);
        manageRolesView.getAPIAllBarRoles();
        // Applied once at start so the roles view is hidden when no member is selected yet.
        setManageRolesViewVisibility();
    }

    /**
     * The roles panel is shown only while at least one member is selected; GONE removes it from
     * the layout instead of leaving blank space.
     */
    private void setManageRolesViewVisibility() {
        boolean isAtLeastOneMemberSelected = mAddTeamManuallyViewModel.isAtLeastOneMemberSelected();
        manageRolesView.setVisibility(isAtLeastOneMemberSelected ? View.VISIBLE : View.GONE);
    }

    private void initToolbar() {
        // BaseActivity takes the custom view's toolbar as the action bar, with scrolling flags
        // turned off so it stays fixed.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.assign_roles).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
        // Both side containers get the same height so the back button and the Next text line up.
        toolbarBackTitleTextView.setHeightForLeftContainer(30);
        toolbarBackTitleTextView.setHeightForRightContainer(30);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(getString(R.string.select_member_to_assign_role));

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Next only asks the view model to check roles; inviting happens in the final-list
                // observer when the view model publishes that list.
                mAddTeamManuallyViewModel.onAssignRolesManuallyNextClick();
            }
        });
    }

    @Override
    public void onRoleRemoved(UserManuallyEntry userManuallyEntry, String removedRoleName) {
        mAddTeamManuallyViewModel.onRoleRemoved(userManuallyEntry, removedRoleName);
    }

    @Override
    public void onUserSelection(UserManuallyEntry userManuallyEntry) {
        setManageRolesViewVisibility();
    }
}

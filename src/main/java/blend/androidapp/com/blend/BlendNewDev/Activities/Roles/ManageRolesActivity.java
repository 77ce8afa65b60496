/*
 * Lets the user pick which invited members to give roles to, choose bar roles for them and send
 * the assignments to the server. onCreate reads a JSON list of user ids from the launching intent,
 * gives the matching users to RolesViewModel and wires the views. It then observes the view
 * model's LiveData to refresh the member list, tint the toolbar action, show error toasts and
 * trigger the post. ManageRolesView fetches the bar roles and hands them to the view model through
 * its listener. A successful post updates userConfigViewModel, sets RESULT_OK and finishes the
 * activity.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Roles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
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
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageRolesAssignItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqAssignRolesEmployees;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

/**
 * Acts as the ManageRolesView item listener, so removing a role from an assigned employee is
 * passed on to the view model.
 */
public class ManageRolesActivity extends BaseActivity implements OnManageRolesAssignItemListener {
    private static final String TAG = "ManageRolesActivity";
    private static final int Activity_Layout = R.layout.activity_manage_roles;
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private ManageRolesView manageRolesView;
    private RecyclerView contactsRecyclerView;
    private AppAdapter contactsAdapter;
    private RelativeLayout contactsDismissRL;

    /**
     * Stays null when the intent carries no ids, and then no selected members are set.
     */
    private List<Long> invitedUserIds;

    private RolesViewModel mRolesViewModel;

    /**
     * Intent extra key whose value must be a JSON array of user ids, for example "[3,7]", parsed
     * as a list of Long.
     */
    public static final String EXTRA_INVITED_USER_IDS = "EXTRA_INVITED_USER_IDS_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        mRolesViewModel = new ViewModelProvider(this).get(RolesViewModel.class);

        String extra = getIntent().getStringExtra(EXTRA_INVITED_USER_IDS);
        // TextUtils.isEmpty is true for both null and "", so a missing extra skips parsing.
        if (!TextUtils.isEmpty(extra)) {
            invitedUserIds = NetworkUtil.getInstance()
                    .getJsonArrayFromJsonString(extra, new TypeToken<ArrayList<Long>>() {
                    });
            mRolesViewModel.setSelectedMembersList(User.getUsersInIdsList(invitedUserIds));
        }

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        manageRolesView = findViewById(R.id.manageRolesView);
        contactsRecyclerView = findViewById(R.id.contactsRecyclerView);
        contactsDismissRL = findViewById(R.id.contactsDismissRL);
        // The overlay appears while the add-role field has focus (see onAddRoleFocusChanged);
        // tapping it clears the field's text and focus and hides the overlay.
        contactsDismissRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageRolesView.hideKeyboardAndClearActiveFocusAndText();
                contactsDismissRL.setVisibility(View.GONE);
            }
        });

        // Starts the bar roles fetch and sets the roles view's first visibility, so the view model
        // must already exist here.
        initManageRolesView();
        initToolbar();
        // Must be created before the observers below run, because the member list observer
        // refreshes this adapter.
        contactsAdapter = new AppAdapter<>(this, new ArrayList<>(), contactsRecyclerViewClickListener);
        contactsRecyclerView.setAdapter(contactsAdapter);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Util.setRecyclerViewAdapter(this, contactsRecyclerView, contactsRecyclerViewClickListener, new ArrayList<>(), false);
        // Seeds the members data with no roles; the list is replaced when the bar roles fetch
        // succeeds.
        mRolesViewModel.setMembersData(new ArrayList<>());

        mRolesViewModel.getDataChooserMembers().observe(this, new Observer<List<RoleEntry>>() {
            @Override
            public void onChanged(List<RoleEntry> roleEntryList) {
                // A null emission is ignored, leaving the current rows in place.
                if (roleEntryList != null) {
                    contactsAdapter.refreshData(roleEntryList);
                    setManageRolesViewVisibility();
                }
            }
        });

        mRolesViewModel.getAssignRolesEmployees().observe(this, new Observer<List<BlendReqAssignRolesEmployees>>() {
            @Override
            public void onChanged(List<BlendReqAssignRolesEmployees> assignEmployees) {
                // Null or empty lists send no request.
                if (assignEmployees != null && assignEmployees.size() > 0) {
                    apiPostAssignEmployeesMultipleRoles(assignEmployees);
                }
            }
        });

        mRolesViewModel.getHasAllMembersAtLeastOneRole().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasAllMembersAtLeastOneRole) {
                // The Next text is white once every member has at least one role and light grey
                // otherwise; tapping it still reaches the view model either way.
                toolbarBackTitleTextView.setToolbarRightTextColor(
                        hasAllMembersAtLeastOneRole? ContextCompat.getColor(ManageRolesActivity.this, R.color.white)
                                : ContextCompat.getColor(ManageRolesActivity.this, R.color.grey_light3));
            }
        });

        mRolesViewModel.getDoneClickAssignRolesErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // Null or empty messages are skipped so no blank toast appears.
                if (!TextUtils.isEmpty(errorMessage)) {
                    WidgetUtils.showToast(ManageRolesActivity.this, errorMessage, Gravity.CENTER, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is non-null when passed to the
     * adapter.
     */
    private IRecyclerViewClickListener contactsRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (contactsAdapter != null && contactsAdapter.list != null) {
                // The position indexes the adapter's own list, which holds RoleEntry rows.
                RoleEntry roleEntry = (RoleEntry) contactsAdapter.list.get(position);
                switch (roleEntry.getRoleType()) {
                    // Only member rows react to taps; other row types fall through unchanged.
                    case MemberAssignRole:
                        User assignRole = (User) roleEntry.data;
                        // Toggles the row's selection in place and redraws just that row before
                        // recomputing the roles view visibility.
                        roleEntry.setSelected(!roleEntry.isSelected());
                        contactsAdapter.notifyItemChanged(position);
                        setManageRolesViewVisibility();
                        // Deselecting the last member also clears the chosen roles, so old
                        // selections are not applied to the next member picked.
                        if (mRolesViewModel.isAllMembersUnselected()) {
                            manageRolesView.clearAllSelectedRoles();
                        }
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {
            // nothing
        }
    };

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
     * Sets up the toolbar with an uppercased title, a Next action and a hint asking the user to
     * select a member.
     */
    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.assign_roles).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
        toolbarBackTitleTextView.setHeightForLeftContainer(30);
        toolbarBackTitleTextView.setHeightForRightContainer(30);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(getString(R.string.select_member_to_assign_role));
        // Back behaves like the system back button. Next asks the view model to finish the
        // assignment, and the activity reacts through the observers set in onCreate.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                mRolesViewModel.onDoneAssignRolesToEmployeesClick();
            }
        });
    }

    /**
     * Connects ManageRolesView callbacks to the view model and the loading dialog, then starts the
     * roles fetch.
     */
    private void initManageRolesView() {
        manageRolesView.setListener(new ManageRolesView.OnManageRolesViewListener() {
            @Override
            public void onRoleAdded(String name) {}

            @Override
            public void onAssignRoles(List<String> selectedRoles) {
                // Selected role names go to the view model, which applies them to the currently
                // selected members.
                mRolesViewModel.onAssignRoles(selectedRoles);
            }

            @Override
            public void onAssignRolesDisabled() {
                // Shown when roles cannot yet be assigned, telling the user each employee needs at
                // least one role.
                WidgetUtils.showToast(ManageRolesActivity.this,
                        getString(R.string.assign_at_least_one_role_to_each_employee),
                        Gravity.CENTER, Toast.LENGTH_LONG);
            }

            @Override
            public void onAddRoleFocusChanged(boolean isInFocus, String enteredText) {
                // Shows the dismiss overlay only while the add-role field is focused.
                contactsDismissRL.setVisibility(isInFocus? View.VISIBLE: View.GONE);
            }

            @Override
            public void onAPIGetBarRolesLoading() {
                // Each loading callback shows the dialog, and its matching success or failure
                // callback hides it.
                showBlendDialog();
            }

            @Override
            public void onAPIGetBarRolesSucceeded(List<Role> roles) {
                hideBlendDialog();
                // The fetched roles become the view model's members data, which drives the member
                // list observer.
                mRolesViewModel.setMembersData(roles);
            }

            @Override
            public void onAPIGetBarRolesFailed(String errorMessage) {
                hideBlendDialog();
                WidgetUtils.showToast(ManageRolesActivity.this, errorMessage);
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
            public void onAPIPostCreateBarRoleFailed(String errorMessage) {
                hideBlendDialog();
                WidgetUtils.showToast(ManageRolesActivity.this, errorMessage);
            }
        });

        // Set roles
        manageRolesView.setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DefaultInitData, null, null);
        // Lets more than one role be picked at once, so a member can get several roles in a single
        // assignment.
        manageRolesView.setRolesMultipleSelected(true);
        // Starts the async fetch; its outcome arrives through the loading, success and failure
        // callbacks above.
        manageRolesView.getAPIAllBarRoles();

        // Set manage roles view initial visibility
        setManageRolesViewVisibility();
    }

    public ManageRolesView getManageRolesView() {
        return manageRolesView;
    }

    @Override
    public void onRoleRemoved(User assignedEmployee, String role) {
        // Lets the view model update its state when a role is removed from an employee.
        mRolesViewModel.onRoleRemoved(assignedEmployee, role);
    }

    /**
     * The roles panel is hidden while no member is selected and shown as soon as one is.
     */
    private void setManageRolesViewVisibility() {
        manageRolesView.setVisibility(mRolesViewModel.isAllMembersUnselected()? View.GONE : View.VISIBLE);
    }

    private void apiPostAssignEmployeesMultipleRoles(final List<BlendReqAssignRolesEmployees> assignEmployees) {
        // Each call observes a new LiveData bound to this activity's lifecycle, and it stops
        // delivering when the activity is destroyed.
        mRolesViewModel.apiPostAssignEmployeesMultipleRoles(assignEmployees).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response != null) {
                    // Only results from the network are handled; any other data source is ignored.
                    switch (response.dataSource) {
                        case NETWORK:
                            switch (response.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    // A success with null data or null results hides the dialog
                                    // but keeps the screen open.
                                    if (response.data != null && response.data.getResults() != null) {
                                        if (assignEmployees != null && assignEmployees.size() > 0) {
                                            // Updates the user config state with the assignments
                                            // just posted, and then checks whether team members
                                            // now have all roles.
                                            userConfigViewModel.onRolesAssignedAndAdded(assignEmployees);
                                        }

                                        userConfigViewModel.checkAndSetIfTeamMembersHaveAllRoles();
                                        // Returns RESULT_OK to the caller before closing the
                                        // screen.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    // Error results carry the Throwable in their results field;
                                    // when data or results is null, null is passed on instead.
                                    final Throwable throwable = (response.data != null && response.data.getResults() != null)
                                            ? (Throwable) response.data.getResults() : null;
                                    // checkForRetrofitError turns the throwable into an error code
                                    // and message, and the callback only shows that message as a
                                    // toast.
                                    RetrofitHelper.checkForRetrofitError(ManageRolesActivity.this, throwable,
                                            new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode,
                                                                            String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType errorType,
                                                                            Throwable throwable, RetrofitError errorResponse) {
                                                    WidgetUtils.showToast(ManageRolesActivity.this, errorMessage);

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
}

/*
 * Onboarding variant of the team management screen that holds the user back until at least one
 * other active team member has been added. On each resume it hands TaskRunner.executeAsync a
 * Callable that reads the onboarding flags and both active-team lists, and a Consumer that uses
 * the result to set the toolbar's Next colour and an inline message. After a successful team sync
 * it re-checks the role flags and opens the roles screen while roles are still missing. The
 * toolbar's right button re-reads the team before moving on to the next onboarding step.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Onboarding.OnboardingData;
import blend.androidapp.com.blend.R;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ManageTeamOnboardingActivity extends ManageTeamActivity{

    private static final String TAG = "ManageTeamOnboardingActivity";
    private String skip = "";

    private UserConfigViewModel userConfigViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that anything the parent reads during its own onCreate
        // already sees onboarding mode.
        isFromOnboarding = true;
        super.onCreate(savedInstanceState);

        // Built directly with the application rather than through a ViewModelProvider, so it is a
        // plain object owned by this activity instance.
        userConfigViewModel = new UserConfigViewModel(getApplication());

        skip = getString(R.string.skip);
    }

    // region ACTIVITY LIFECYCLE METHODS
    @Override
    protected void onResume() {
        super.onResume();

        // Check users states and set UI
        checkOnboardingFlagsAndSetButtonState();
    }
    // endregion

    private void checkOnboardingFlagsAndSetButtonState(){
        // Runs on every resume, so the message and the Next colour pick up team changes made on
        // other screens before the user returns here.
        TaskRunner taskRunner = new TaskRunner();

        Callable<OnboardingData> callable = new Callable<OnboardingData>() {
            @Override
            public OnboardingData call() {
                // Any exception while reading flags or lists returns a bare OnboardingData
                // instead, and the consumer's null checks on both lists cover lists that were
                // never set.
                try{

                    boolean team_members_added = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED);
                    boolean team_roles_added = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_ROLES_ADDED);
                    boolean users_with_all_roles = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES);
                    boolean skipped = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_SKIPPED);

                    // Both lists are loaded: the consumer uses the first for the team-size checks
                    // and takes the name of the added member from the second.
                    List<User> allUsersWithMeList = MyProfile.getActiveTeamWithMe();
                    List<User> allUsersWithoutMeList = MyProfile.getActiveTeam();

                    OnboardingData onboardingData = new OnboardingData();
                    onboardingData.setOnboarding_team_members_added(team_members_added);
                    onboardingData.setOnboarding_roles_added(team_roles_added);
                    onboardingData.setOnboarding_team_members_have_all_roles(users_with_all_roles);
                    onboardingData.setOnboarding_skipped(skipped);
                    onboardingData.setMyActiveTeamWithMeList(allUsersWithMeList);
                    onboardingData.setMyActiveTeamList(allUsersWithoutMeList);

                    return onboardingData;

                }catch (Exception ex){
                    return new OnboardingData();
                }
            }
        };

        Consumer<OnboardingData> resultConsumer = new Consumer<OnboardingData>() {
            @Override
            public void accept(OnboardingData onboardingData) {
                if(onboardingData != null){

                    // Check team size
                    boolean isTeamMembersExist = onboardingData.getMyActiveTeamWithMeList() != null && onboardingData.getMyActiveTeamWithMeList().size() > 1;

                    // Set right text
                    toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
                    // Next is white only when the first list holds more than one user; for
                    // example, size 2 gives white, while size 1 or a null list gives grey_light3.
                    // Clickability is not changed here.
                    toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(ManageTeamOnboardingActivity.this, isTeamMembersExist ? R.color.white : R.color.grey_light3));

                    // Size 1 means only the current user is on the team, so the add-someone
                    // message is shown. A first list of size 2 with a single-entry second list
                    // names that member. Every other case, including 3 or more users or null
                    // lists, hides the message.
                    if(onboardingData.getMyActiveTeamWithMeList() != null && onboardingData.getMyActiveTeamWithMeList().size() == 1){
                        // User is alone. He needs to add someone first
                        errorMessageTV.setVisibility(View.VISIBLE);
                        errorMessageTV.setText(getString(R.string.no_members_added));
                    }else if(onboardingData.getMyActiveTeamWithMeList() != null &&
                            onboardingData.getMyActiveTeamWithMeList().size() == 2 &&
                            onboardingData.getMyActiveTeamList() != null && onboardingData.getMyActiveTeamList().size() == 1){
                        // User is with only one member

                        User attendingUser = onboardingData.getMyActiveTeamList().get(0);

                        errorMessageTV.setVisibility(View.VISIBLE);
                        errorMessageTV.setText(Util.getEmptyOrWithValueString(AppUtils.getUserDisplayName(attendingUser)) + " " + getString(R.string.member_has_been_added));
                    }else{
                        errorMessageTV.setVisibility(View.GONE);
                    }
                }
            }
        };

        taskRunner.executeAsync(callable, resultConsumer);
    }

    /**
     * Switches the colour and the clickability of the toolbar's right container together, so the
     * two cannot drift apart.
     */
    private void setToolbarRightTextViewActivation(boolean isActive){
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(ManageTeamOnboardingActivity.this, isActive ? R.color.white : R.color.grey_light3));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(isActive);
    }

    // region ManageTeamActivity callback
    @Override
    protected void onMyTeamSyncSucceed() {

        // Set USERS_HAVE_ALL_ROLES
        userConfigViewModel.checkAndSetIfTeamMembersHaveAllRoles();

        // Read after checkAndSetIfTeamMembersHaveAllRoles so that the have-all-roles value
        // reflects the team that was just synced.
        boolean team_members_added = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED);
        boolean team_roles_added = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_ROLES_ADDED);
        boolean users_with_all_roles = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES);

        // Both unfinished role states lead to the same roles screen. When no members were added,
        // or when roles exist and every member has them, the user stays here.
        if(team_members_added){
            // User has added team members
            if(!team_roles_added){
                // User was on screen but not yet added roles
                NavigatorHelper.navigateToManageRolesActivity(this, null);
            }else if(!users_with_all_roles){
                // User was on roles screen but not yet added roles to all members
                // We will navigate user to roles screen
                NavigatorHelper.navigateToManageRolesActivity(this, null);
            }
        }
    }

    // endregion

    // region BaseActivity Callbacks
    @Override
    protected void onToolbarRightButtonClicked(){
        TaskRunner taskRunner = new TaskRunner();

        Callable<List<User>> callable = new Callable<List<User>>() {
            @Override
            public List<User> call() {
                try{
                    // The team is re-read at click time instead of reusing the onResume result, so
                    // members added since then count.
                    return MyProfile.getActiveTeamWithMe();
                }catch (Exception ex){
                }

                return null;
            }
        };

        Consumer<List<User>> resultConsumer = new Consumer<List<User>>() {
            @Override
            public void accept(List<User> allUsersWithMeList) {
                // A null list from a failed read falls into the toast branch, as does a team made
                // up only of the current user.
                if(allUsersWithMeList != null && allUsersWithMeList.size() > 1){
                    // Means user has added at least another member
                    NavigatorHelper.checkUserStateAndNavigateToNextActivity(ManageTeamOnboardingActivity.this, false);
                }else{
                    WidgetUtils.showToast(ManageTeamOnboardingActivity.this, getString(R.string.add_at_least_one_member));
                }
            }
        };

        taskRunner.executeAsync(callable, resultConsumer);
    }
    // endregion

}

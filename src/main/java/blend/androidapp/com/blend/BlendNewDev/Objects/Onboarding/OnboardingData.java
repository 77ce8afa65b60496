/*
 * Carries onboarding state as four flags, for team members added, roles added, members having all
 * roles, and onboarding skipped. It also holds two user lists, myActiveTeamWithMeList and
 * myActiveTeamList. Flags default to false and lists to null until set. Values are stored and
 * returned as they are, with no rule linking the flags to each other or to the lists.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Onboarding;

import java.util.List;

import net.obdanor.template.database.User;

public class OnboardingData {
    private boolean onboarding_team_members_added;
    private boolean onboarding_roles_added;
    private boolean onboarding_team_members_have_all_roles;
    private boolean onboarding_skipped;
    /**
     * Both lists are kept by reference, so a caller that changes a returned list changes what
     * later readers see.
     */
    private List<User> myActiveTeamWithMeList;
    private List<User> myActiveTeamList;

    public boolean isOnboarding_team_members_added() {
        return onboarding_team_members_added;
    }

    public void setOnboarding_team_members_added(boolean onboarding_team_members_added) {
        this.onboarding_team_members_added = onboarding_team_members_added;
    }

    public boolean isOnboarding_roles_added() {
        return onboarding_roles_added;
    }

    public void setOnboarding_roles_added(boolean onboarding_roles_added) {
        this.onboarding_roles_added = onboarding_roles_added;
    }

    public boolean isOnboarding_team_members_have_all_roles() {
        return onboarding_team_members_have_all_roles;
    }

    public void setOnboarding_team_members_have_all_roles(boolean onboarding_team_members_have_all_roles) {
        this.onboarding_team_members_have_all_roles = onboarding_team_members_have_all_roles;
    }

    public boolean isOnboarding_skipped() {
        return onboarding_skipped;
    }

    public void setOnboarding_skipped(boolean onboarding_skipped) {
        this.onboarding_skipped = onboarding_skipped;
    }

    public List<User> getMyActiveTeamWithMeList() {
        return myActiveTeamWithMeList;
    }

    public void setMyActiveTeamWithMeList(List<User> myActiveTeamWithMeList) {
        this.myActiveTeamWithMeList = myActiveTeamWithMeList;
    }

    public List<User> getMyActiveTeamList() {
        return myActiveTeamList;
    }

    public void setMyActiveTeamList(List<User> myActiveTeamList) {
        this.myActiveTeamList = myActiveTeamList;
    }
}

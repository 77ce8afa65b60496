/*
 * Plain data holder for one user's onboarding flags: one boolean per step plus a skipped flag,
 * each mirroring one column of ENTITY_USER_CONFIG. EntityUserConfigDao fills it from a cursor and
 * writes it back through the getters, storing each flag as 1 or 0. The class does not relate the
 * flags to each other, so onboarding_skipped can be true alongside any mix of the step flags.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_USER_CONFIG".
 * Per-user onboarding progress; the id is the user's id.
 */
public class EntityUserConfig {

    /**
     * Null means the row is not stored yet; a value set before insert becomes the row's _id.
     */
    private Long id;
    private boolean onboarding_roles_added;
    private boolean onboarding_team_members_added;
    private boolean onboarding_all_members_have_role;
    private boolean onboarding_has_shift_template;
    private boolean onboarding_skipped;

    /**
     * All flags start false, Java's default for boolean fields, until they are set.
     */
    public EntityUserConfig() {
    }

    public EntityUserConfig(Long id, boolean onboarding_roles_added, boolean onboarding_team_members_added, boolean onboarding_all_members_have_role, boolean onboarding_has_shift_template, boolean onboarding_skipped) {
        this.id = id;
        this.onboarding_roles_added = onboarding_roles_added;
        this.onboarding_team_members_added = onboarding_team_members_added;
        this.onboarding_all_members_have_role = onboarding_all_members_have_role;
        this.onboarding_has_shift_template = onboarding_has_shift_template;
        this.onboarding_skipped = onboarding_skipped;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The getters use the get prefix rather than is, and the DAO calls these exact names.
     */
    public boolean getOnboarding_roles_added() {
        return onboarding_roles_added;
    }

    public void setOnboarding_roles_added(boolean onboarding_roles_added) {
        this.onboarding_roles_added = onboarding_roles_added;
    }

    public boolean getOnboarding_team_members_added() {
        return onboarding_team_members_added;
    }

    public void setOnboarding_team_members_added(boolean onboarding_team_members_added) {
        this.onboarding_team_members_added = onboarding_team_members_added;
    }

    public boolean getOnboarding_all_members_have_role() {
        return onboarding_all_members_have_role;
    }

    public void setOnboarding_all_members_have_role(boolean onboarding_all_members_have_role) {
        this.onboarding_all_members_have_role = onboarding_all_members_have_role;
    }

    public boolean getOnboarding_has_shift_template() {
        return onboarding_has_shift_template;
    }

    public void setOnboarding_has_shift_template(boolean onboarding_has_shift_template) {
        this.onboarding_has_shift_template = onboarding_has_shift_template;
    }

    public boolean getOnboarding_skipped() {
        return onboarding_skipped;
    }

    public void setOnboarding_skipped(boolean onboarding_skipped) {
        this.onboarding_skipped = onboarding_skipped;
    }

}

/*
 * Describes one entry of the menu rendering model. MenuType picks the layout of the row, and
 * MenuContentType picks what the row stands for; both are set by the constructor and can be
 * replaced through setters. MenuContentType bundles an id, a string resource key, a fallback label
 * and a drawable for each item. Its getName method chooses between the localized string and the
 * fallback. The other fields carry per-row extras (the profile user, a title, a spacer height and
 * a badge count), each holding a default until a caller sets it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu;

import android.content.Context;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.User;

public class MenuEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Ids start at 1, so there is no id 0 here; fromId(0) reaches the default below like any other
     * unknown value.
     */
    public enum MenuType {
        MENU_MY_PROFILE(1),
        MENU_BUTTON_LEFT(2),
        MENU_BUTTON_RIGHT(3),
        MENU_HELP_AND_SUPPORT(4),
        MENU_ITEM_ARROW(5),
        MENU_APP_VERSION(6),
        MENU_SPACE_VIEW(7)
        ;

        private int id;

        MenuType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over all constants. An unmatched id returns MENU_MY_PROFILE rather than
         * null, so fromId(0) and fromId(8) both yield the profile row type.
         */
        public static MenuType fromId(int id) {
            for (MenuType type : values()) {
                if (type.getId() == id) { return type; }
            }
            return MENU_MY_PROFILE;
        }
    }

    public enum MenuContentType {
        /**
         * Arguments follow the constructor order id, key, name, resId. The R.string value is the
         * key that getName resolves, the quoted text is the fallback label, and the R.drawable
         * value is the icon.
         */
        MENU_NONE(0, R.string.app_name, "", R.drawable.blend_logo_green),
        MENU_MY_PROFILE(1, R.string.profile, "My Profile", R.drawable.blend_logo_green),
        MENU_MANAGER_SCHEDULE(2, R.string.schedule ,"Schedule",R.drawable.ic_menu_schedule),
        MENU_MANAGER_TEAM(3, R.string.team_lc, "Team", R.drawable.ic_menu_team),
        MENU_MANAGER_REPORTS(4, R.string.reports, "Reports", R.drawable.ic_menu_reports),
        MENU_MANAGER_COST_SALES(5, R.string.drawer_row_costs_sales ,"Costs & Sales",R.drawable.ic_menu_cost_sales),
        MENU_MANAGER_REQUESTS(6, R.string.requests, "Requests", R.drawable.ic_menu_requests),
        MENU_MANAGER_ANNUAL_LEAVE(7, R.string.annual_leave, "Annual Leave", R.drawable.ic_menu_annual_leave),
        MENU_MANAGER_PRICING_BILLING(8, R.string.billing_and_invoices ,"Billing & Invoices",R.drawable.ic_menu_billing),
        MENU_MANAGER_ACCOUNT_SETTINGS(9, R.string.settings, "Settings", R.drawable.ic_menu_settings),
        MENU_MANAGER_EDIT_ROLES(10, R.string.drawer_row_edit_roles, "Edit roles", R.drawable.blend_logo_green),

        /**
         * The employee items reuse the manager items' keys, labels and icons but keep their own
         * ids, so fromId still tells them apart even though getName returns the same text.
         */
        MENU_EMPLOYEE_TEAM(11, R.string.team_lc, "Team", R.drawable.ic_menu_team),
        MENU_EMPLOYEE_ANNUAL_LEAVE(12, R.string.annual_leave, "Annual Leave", R.drawable.ic_menu_annual_leave),
        MENU_EMPLOYEE_REPORTS(13, R.string.reports, "Reports", R.drawable.ic_menu_reports),

        MENU_SUPPORT_FULL_CARD(14, R.string.help_and_support, "Help & support", R.drawable.blend_logo_green),
        MENU_SUPPORT_HALF_CARD(15, R.string.support, "Support", R.drawable.ic_menu_support),
        MENU_SHARE_APP(16, R.string.share_the_app, "Share the app", R.drawable.blend_logo_green),
        MENU_ABOUT_BLEND(17, R.string.about_blend, "About Blend", R.drawable.blend_logo_green),
        MENU_CONTACT_US(18, R.string.drawer_row_contact_us ,"Contact us",R.drawable.blend_logo_green),
        MENU_TERMS_AND_CONDITIONS(19, R.string.drawer_row_terms_and_conditions ,"Terms & Conditions",R.drawable.blend_logo_green),
        MENU_PRIVACY_POLICY(20, R.string.drawer_row_privacy_policy ,"Privacy Policy",R.drawable.blend_logo_green),
        MENU_LANGUAGE(21, R.string.drawer_row_language, "Language", R.drawable.blend_logo_green),
        MENU_ADD_NEW_BAR_ACCOUNT(22, R.string.add_new_business, "Add new business", R.drawable.blend_logo_green),
        MENU_APP_VERSION(23, R.string.app_name, "", R.drawable.blend_logo_green),
        MENU_DEMO_ACCOUNT(24, R.string.drawer_row_demo_account, "Demo account", R.drawable.blend_logo_green),
        MENU_BACARDI_BAR_BAC_APP(25, R.string.bar_bac, "BarBac", R.drawable.ic_menu_bacardi),

        MENU_LOGOUT(26, R.string.drawer_row_logout, "Logout", R.drawable.blend_logo_green);

        private int id;
        private String name;
        private int resId;
        /**
         * Holds the string resource that getName resolves; fromId never looks at it.
         */
        private int key;

        MenuContentType(int id, int key, String name, int resId) {
            this.id = id;
            this.key = key;
            this.name = name;
            this.resId = resId;
        }

        public int getId() {
            return id;
        }

        /**
         * With a Context, the label comes from the string resource in key, so it follows the app's
         * locale. With null, it returns the fixed fallback name, which is empty for MENU_NONE and
         * MENU_APP_VERSION.
         */
        public String getName(Context context) {
            if (context != null) {
                return context.getString(key);
            }
            return name;
        }

        public int getResId() {
            return resId;
        }

        public int getKey() {
            return key;
        }

        /**
         * Matches ids 0 to 26. Anything else, such as -1 or 27, falls back to MENU_NONE, so
         * MENU_NONE comes back both for id 0 and for unknown ids.
         */
        public static MenuContentType fromId(int id) {
            for (MenuContentType type : values()) {
                if (type.getId() == id) { return type; }
            }
            return MENU_NONE;
        }
    }

    private MenuType menuType = MenuType.MENU_MY_PROFILE;
    private MenuContentType menuContentType = MenuContentType.MENU_NONE;
    /**
     * Null until setMyProfileUser is called.
     */
    private User myProfileUser = null;
    private String menuTitle = "";
    /**
     * Defaults to 1 dp; it changes only through setSpaceViewHeightDp, which stores the value
     * without a range check.
     */
    private int spaceViewHeightDp = 1;
    /**
     * Starts at 0 and accepts any int, negative included, since the setter does not check it.
     */
    private int badgeCount = 0;

    /**
     * Stores both type arguments exactly as given after the base type receives the model object
     * and class, so the defaults for menuType and menuContentType are replaced on every
     * construction.
     */
    public MenuEntry(T modelObject, Class<T> classType, MenuType menuType, MenuContentType menuContentType) {
        super(modelObject, classType);
        this.menuType = menuType;
        this.menuContentType = menuContentType;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    public MenuContentType getMenuContentType() {
        return menuContentType;
    }

    public void setMenuContentType(MenuContentType menuContentType) {
        this.menuContentType = menuContentType;
    }

    public User getMyProfileUser() {
        return myProfileUser;
    }

    public void setMyProfileUser(User myProfileUser) {
        this.myProfileUser = myProfileUser;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getSpaceViewHeightDp() {
        return spaceViewHeightDp;
    }

    public void setSpaceViewHeightDp(int spaceViewHeightDp) {
        this.spaceViewHeightDp = spaceViewHeightDp;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}

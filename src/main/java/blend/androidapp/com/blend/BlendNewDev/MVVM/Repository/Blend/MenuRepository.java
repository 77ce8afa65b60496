/*
 * Builds the ordered list of side-menu entries from the stored profile, the subscription status
 * and the saved language, and hands it to observers as a Resource inside LiveData. dbGetMenuList
 * first publishes a loading value, then schedules dbGetAsyncMenuList through dbAsyncCallInTx from
 * the base repository. That method's Callable builds MenuEntry objects in display order, and the
 * listener turns the returned list, or null on failure, into a success or error Resource. The
 * repository is a process-wide singleton, and on construction it also obtains the subscription,
 * bar accounts and user config repository singletons.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.LocaleHelper;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

/**
 * Adds no state of its own beyond the injected API interface and the sibling repositories; the
 * application context, shared preferences and DaoSession come from BaseRepository through the
 * super call.
 */
public class MenuRepository extends BaseRepository {

    private static final String TAG = "MenuRepository";

    /**
     * Kept for the lifetime of the singleton and passed on to each sibling repository when they
     * are created in the constructor.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * The subscription repository is the only sibling used in the menu build, for the subscription
     * status and the billing-owner check.
     */
    private SubscriptionDetailsRepository mSubscriptionDetailsRepository;
    private BarAccountsRepository mBarAccountsRepository;
    private UserConfigRepository mUserConfigRepository;

    private MenuRepository(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession,
            APIInterfaceBlend apiInterfaceBlend) {

        // The base class has to be initialised first because the menu build later reads its
        // application field for strings and preferences.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;

        // Each sibling is fetched through its own getInstance with the same four dependencies, so
        // all of them share one DaoSession and API interface.
        mSubscriptionDetailsRepository = SubscriptionDetailsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mUserConfigRepository = UserConfigRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mBarAccountsRepository = BarAccountsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
    }

    /**
     * Holds the single instance; it is created lazily by getInstance and never reset in this
     * class.
     */
    private static MenuRepository INSTANCE;
    /**
     * Returns the shared instance; the arguments matter only on the first call, and later calls
     * return the existing object and ignore whatever is passed.
     */
    public static MenuRepository getInstance(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession,
            APIInterfaceBlend apiInterfaceBlend) {
        // The first check skips the lock on the common path where the instance already exists.
        if (INSTANCE == null) {
            synchronized (MenuRepository.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if (INSTANCE == null) {
                    INSTANCE = new MenuRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns LiveData that goes from loading to either success, carrying the menu list and its
     * size, or error with a null list and a count of zero. It calls setValue synchronously, so it
     * must be called on the main thread.
     */
    public LiveData<Resource<BlendResponse>> dbGetMenuList() {

        // A MediatorLiveData is used as a plain mutable holder here; no sources are added to it in
        // this method.
        MediatorLiveData result = new MediatorLiveData<Resource<BlendResponse>>();
        // Observers see a loading state with an empty response straight away, before the database
        // work finishes.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));

        try {
            // The listener may run after this method has returned, so it writes into the result
            // captured from the enclosing scope.
            dbGetAsyncMenuList(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result is how the Callable reports a failure, because its catch block
                    // returns null instead of throwing.
                    Object operationResult = operation.getResult();
                    // An empty list is non-null and still counts as success, with a count of zero.
                    if (operationResult != null) {
                        List menuResult = (List) operationResult;
                        BlendResponse blendResponse = new BlendResponse<>(menuResult, menuResult.size(), "DB Data Retrieved Success");
                        // postValue is used because the completion callback is not guaranteed to
                        // arrive on the main thread, where setValue would be required.
                        result.postValue(Resource.success(blendResponse, Resource.DataSource.DATABASE));
                    }
                    else {
                        BlendResponse blendResponse = new BlendResponse<>(null, 0L, "DB Data Retrieved Failed");
                        result.postValue(Resource.error("DB Data Retrieved Failed", blendResponse, Resource.DataSource.DATABASE));
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Only exceptions thrown while scheduling the operation land here; failures inside the
            // Callable come back as a null result instead.
            BlendResponse blendResponse = new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage());
            // setValue is acceptable here because this branch runs synchronously on the calling
            // thread, which is the main thread that setValue requires.
            result.setValue(Resource.error("DB Data Retrieved Failed", blendResponse, Resource.DataSource.DATABASE));
        }
        // The unchecked cast is needed because the holder was declared with a raw type.
        return (LiveData<Resource<BlendResponse>>)result;
    }

    /**
     * The lock on this instance is held only while the operation is handed to dbAsyncCallInTx. Two
     * callers cannot schedule at the same moment, but their operations can still complete in any
     * order.
     */
    private synchronized void dbGetAsyncMenuList(AsyncOperationListener listener) {
        // The Callable returns the full menu, ordered top to bottom, or null if any step throws.
        // Every entry pairs a MenuType with a layout and view holder from MenuAdapter.
        dbAsyncCallInTx(listener,new Callable<List<MenuEntry>>() {
            @Override
            public List<MenuEntry> call() {
                // Any exception, such as a missing string resource or a failing repository call,
                // throws away the partly built list and returns null.
                try {
                    final List<MenuEntry> menuEntryList = new ArrayList<>();
                    // Defaults to true, so the employee path shows the reports button when no
                    // profile is loaded.
                    boolean showMenuEmployeeReporting = true;

                    // Read before the profile check and kept even when the profile is missing; it
                    // is used only on the owner path.
                    boolean is_bacardi_user = MyProfile.isBacardiUser();
                    // NORMAL_ACCOUNT is the fallback whenever the profile or bar is missing, which
                    // also makes the Add Bar Account entry appear.
                    PublicEnums.BarAccountType barAccountType = PublicEnums.BarAccountType.NORMAL_ACCOUNT;

                    User myProfileUser = null;
                    boolean is_manager = false;
                    boolean is_owner = false;
                    boolean can_access_demo_account = false;
                    String bar_name = "";

                    // All role and bar values are taken from the profile only when user, bar and
                    // bar name are all present. Otherwise they keep the defaults above, so the
                    // user is treated as an employee with no name, reports shown and a normal
                    // account.
                    MyProfile myProfile = MyProfile.getMyProfile();
                    if (myProfile != null && myProfile.getUser() != null && myProfile.getUser().getBar() != null && myProfile.getUser().getBar().getName() != null) {
                        myProfileUser = myProfile.getUser();
                        is_manager = myProfile.getUser().getIs_manager();
                        is_owner = myProfile.getUser().getIs_bar_owner();
                        can_access_demo_account = myProfile.getUser().getCan_access_demo_account();
                        bar_name = myProfile.getUser().getBar().getName();
                        showMenuEmployeeReporting = myProfile.getUser().getBar().getShow_employee_reports();

                        // The stored account type id is mapped to the enum here; which types count
                        // as premium is decided later by comparing against NORMAL_ACCOUNT.
                        barAccountType = PublicEnums.BarAccountType.fromId(myProfile.getUser().getBar().getAccount_type());
                    }

                    // Read once from shared static state while the list is built, so the badge
                    // shows the count as it was at build time until the menu is built again.
                    int pendingRequestsCount = BlendConstants.pendingRequestsCount;

                    // The language index is stored as an int preference. When nothing is saved,
                    // the default is the id of the language matched from the device's default
                    // language code.
                    SharedPrefs sharedPrefs = SharedPrefs.getInstance(application);
                    LanguageView.Language language = LanguageView.Language.fromId(sharedPrefs.getIntPreference("PREFS_LANGUAGE_KEY", LanguageView.Language.fromCode(LocaleHelper.getDefaultLanguageCode()).getId()));
                    // Gives the suffix of the Language entry: the upper-case code, a space, then
                    // the flag symbol.
                    String language_code_upper = language.getCodeUpper() + " " + language.getFlagSymbol();

                    // Pricing/Billing button title
                    String manager_card_1_btn_title = application.getString(R.string.pricing);

                    // Set once a full-width support card has been added
                    boolean show_menu_support_full = false;

                    // Trial statuses keep the title as Pricing and subscription statuses switch it
                    // to Billing. Any other status keeps the Pricing default set above.
                    PublicEnums.Subscription_Status status = mSubscriptionDetailsRepository.dbGetBarSubscriptionStatus();
                    if (status == PublicEnums.Subscription_Status.ACTIVE_TRIAL || status == PublicEnums.Subscription_Status.INACTIVE_TRIAL) {
                        manager_card_1_btn_title = application.getString(R.string.pricing);
                    }
                    else if (status == PublicEnums.Subscription_Status.ACTIVE_SUBSCRIPTION || status == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {
                        manager_card_1_btn_title = application.getString(R.string.billing);
                    }

                    // Decides, on the owner or manager path of a normal account, whether the first
                    // extra button is Pricing/Billing or Support, and whether the full support
                    // card is added.
                    boolean dbIsBillingOwner = mSubscriptionDetailsRepository.dbIsBillingOwner();

                    // Profile
                    MenuEntry menuEntrySection1 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_MY_PROFILE, MenuEntry.MenuContentType.MENU_MY_PROFILE);
                    // The profile entry is always first. It holds the user object, which may be
                    // null, and a display name derived from that user.
                    menuEntrySection1.setLayoutIdWithHolder(R.layout.list_item_menu_my_profile, MenuAdapter.MyProfileViewHolder.class);
                    menuEntrySection1.setMenuTitle(AppUtils.getUserDisplayName(myProfileUser));
                    menuEntrySection1.setMyProfileUser(myProfileUser);
                    menuEntryList.add(menuEntrySection1);

                    // Show Operations Menu
                    if (is_owner || is_manager) {
                        // Manage Schedule
                        MenuEntry menuEntrySection2 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_MANAGER_SCHEDULE);
                        // Manager buttons are added in LEFT then RIGHT order. Every branch below
                        // keeps each LEFT followed by a RIGHT, so buttons always come in pairs.
                        menuEntrySection2.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection2.setMenuTitle(menuEntrySection2.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection2);

                        // Manage Team
                        MenuEntry menuEntrySection3 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_MANAGER_TEAM);
                        menuEntrySection3.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection3.setMenuTitle(menuEntrySection3.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection3);

                        // Reports
                        MenuEntry menuEntrySection4 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_MANAGER_REPORTS);
                        menuEntrySection4.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection4.setMenuTitle(menuEntrySection4.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection4);

                        // Cost&Sales
                        MenuEntry menuEntrySection5 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_MANAGER_COST_SALES);
                        menuEntrySection5.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection5.setMenuTitle(menuEntrySection5.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection5);

                        // Swap Requests
                        MenuEntry menuEntrySection6 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_MANAGER_REQUESTS);
                        menuEntrySection6.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection6.setMenuTitle(menuEntrySection6.getMenuContentType().getName(application));
                        // Only the swap requests button carries a badge, taken from the pending
                        // request count read earlier.
                        menuEntrySection6.setBadgeCount(pendingRequestsCount);
                        menuEntryList.add(menuEntrySection6);

                        // Annual Leave Tracker
                        MenuEntry menuEntrySection7 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_MANAGER_ANNUAL_LEAVE);
                        menuEntrySection7.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection7.setMenuTitle(menuEntrySection7.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection7);

                        // Show Premium Menu
                        if (barAccountType != PublicEnums.BarAccountType.NORMAL_ACCOUNT) {
                            // Any account type other than NORMAL_ACCOUNT replaces the pricing,
                            // settings and support buttons with a single full-width support card.
                            MenuEntry menuEntryMenuSupport = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_HELP_AND_SUPPORT, MenuEntry.MenuContentType.MENU_SUPPORT_FULL_CARD);
                            menuEntryMenuSupport.setLayoutIdWithHolder(R.layout.list_item_menu_help_support, MenuAdapter.HelpAndSupportViewHolder.class);
                            menuEntryMenuSupport.setMenuTitle(menuEntryMenuSupport.getMenuContentType().getName(application));
                            menuEntryList.add(menuEntryMenuSupport);

                            // Marks that a full card ends the top section, so the spacer before
                            // the lower items is skipped.
                            show_menu_support_full = true;
                        }
                        // Show Buttons Menu
                        else {
                            if (dbIsBillingOwner) {
                                // Pricing/Plans or Billing
                                MenuEntry menuEntrySection8 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_MANAGER_PRICING_BILLING);
                                // This branch runs only for normal accounts, so the left slot is
                                // Pricing/Billing for the billing owner and Support for everyone
                                // else.
                                menuEntrySection8.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                                // The empty check falls back to the Pricing string. The title is
                                // always set from a resource above, so this guards only against an
                                // empty resource.
                                menuEntrySection8.setMenuTitle(TextUtils.isEmpty(manager_card_1_btn_title) ? application.getString(R.string.pricing) : manager_card_1_btn_title);
                                menuEntryList.add(menuEntrySection8);
                            } else {
                                // Support
                                MenuEntry menuEntrySection8 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_SUPPORT_HALF_CARD);
                                menuEntrySection8.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                                menuEntrySection8.setMenuTitle(application.getString(R.string.support));
                                menuEntryList.add(menuEntrySection8);
                            }

                            // Account Settings
                            MenuEntry menuEntrySection9 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_MANAGER_ACCOUNT_SETTINGS);
                            // Account Settings fills the right slot beside whichever left button
                            // was chosen, so this pair is always complete.
                            menuEntrySection9.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                            menuEntrySection9.setMenuTitle(menuEntrySection9.getMenuContentType().getName(application));
                            menuEntryList.add(menuEntrySection9);

                            // Bacardi Advertisement
                            if (is_owner && barAccountType == PublicEnums.BarAccountType.NORMAL_ACCOUNT && is_bacardi_user) {
                                // BarApp Button
                                MenuEntry menuEntrySection10 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_BACARDI_BAR_BAC_APP);
                                // Owners of a normal account whose profile flag is set get a
                                // second button pair here. Because of the else-if, this pair and
                                // the full support card below are never both added.
                                menuEntrySection10.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                                menuEntrySection10.setMenuTitle(menuEntrySection10.getMenuContentType().getName(application));
                                menuEntryList.add(menuEntrySection10);

                                // Support Button
                                MenuEntry menuEntrySection11 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_SUPPORT_HALF_CARD);
                                menuEntrySection11.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                                menuEntrySection11.setMenuTitle(application.getString(R.string.support));
                                menuEntryList.add(menuEntrySection11);
                            }
                            // Support Card
                            else if (dbIsBillingOwner) {
                                // A billing owner without the flagged pair gets the full support
                                // card. A non-owner billing manager with the flag set also lands
                                // here, because the flagged branch needs is_owner.
                                MenuEntry menuEntrySection12 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_HELP_AND_SUPPORT, MenuEntry.MenuContentType.MENU_SUPPORT_FULL_CARD);
                                menuEntrySection12.setLayoutIdWithHolder(R.layout.list_item_menu_help_support, MenuAdapter.HelpAndSupportViewHolder.class);
                                menuEntrySection12.setMenuTitle(menuEntrySection12.getMenuContentType().getName(application));
                                menuEntryList.add(menuEntrySection12);

                                // When neither branch above runs, the flag stays false and the
                                // spacer is added later.
                                show_menu_support_full = true;
                            }
                        }
                    }
                    else {
                        // Employee Team
                        MenuEntry menuEntrySection12 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_EMPLOYEE_TEAM);
                        // Users who are neither owner nor manager, including those with no loaded
                        // profile, get the Team and Annual Leave pair.
                        menuEntrySection12.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection12.setMenuTitle(menuEntrySection12.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection12);

                        // Employee Annual Leave
                        MenuEntry menuEntrySection13 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_EMPLOYEE_ANNUAL_LEAVE);
                        menuEntrySection13.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                        menuEntrySection13.setMenuTitle(menuEntrySection13.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection13);

                        // Employee Reports
                        if (showMenuEmployeeReporting) {
                            // Show Employee Reports
                            MenuEntry menuEntrySection14 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_LEFT, MenuEntry.MenuContentType.MENU_EMPLOYEE_REPORTS);
                            // With employee reports enabled, the second pair is Reports and
                            // Support and no full card is shown.
                            menuEntrySection14.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                            menuEntrySection14.setMenuTitle(menuEntrySection14.getMenuContentType().getName(application));
                            menuEntryList.add(menuEntrySection14);

                            // Show Support
                            MenuEntry menuEntrySection15 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_BUTTON_RIGHT, MenuEntry.MenuContentType.MENU_SUPPORT_HALF_CARD);
                            menuEntrySection15.setLayoutIdWithHolder(R.layout.list_item_menu_button, MenuAdapter.ButtonViewHolder.class);
                            menuEntrySection15.setMenuTitle(application.getString(R.string.support));
                            menuEntryList.add(menuEntrySection15);

                            // Set explicitly even though nothing earlier on this path sets it to
                            // true.
                            show_menu_support_full = false;
                        }
                        else {
                            // Support Card
                            MenuEntry menuEntrySection16 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_HELP_AND_SUPPORT, MenuEntry.MenuContentType.MENU_SUPPORT_FULL_CARD);
                            // With reports disabled, the full support card takes the place of both
                            // the Reports and Support buttons.
                            menuEntrySection16.setLayoutIdWithHolder(R.layout.list_item_menu_help_support, MenuAdapter.HelpAndSupportViewHolder.class);
                            menuEntrySection16.setMenuTitle(menuEntrySection16.getMenuContentType().getName(application));
                            menuEntryList.add(menuEntrySection16);

                            show_menu_support_full = true;
                        }
                    }

                    // Now add Section 2 Menu Items

                    if (!show_menu_support_full) {
                        // The spacer goes in only when the top section ended with buttons rather
                        // than a full card. For example, a manager of a normal account who is not
                        // the billing owner gets Support and Settings, then this 14 dp spacer.
                        MenuEntry menuEntrySpaceView = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_SPACE_VIEW, MenuEntry.MenuContentType.MENU_NONE);
                        menuEntrySpaceView.setLayoutIdWithHolder(R.layout.list_item_menu_space_view, MenuAdapter.SpaceViewHolder.class);
                        menuEntrySpaceView.setMenuTitle(menuEntrySpaceView.getMenuContentType().getName(application));
                        menuEntrySpaceView.setSpaceViewHeightDp(14);
                        menuEntryList.add(menuEntrySpaceView);
                    }

                    // Share App
                    MenuEntry menuEntrySection17 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_SHARE_APP);
                    // The lower section below is common to all roles. Worked example: such a
                    // manager gets profile, six operation buttons, Support, Settings, the spacer,
                    // six arrow items, Add Bar Account, Logout and Version, 19 entries in total.
                    menuEntrySection17.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection17.setMenuTitle(menuEntrySection17.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection17);

                    // About App
                    MenuEntry menuEntrySection18 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_ABOUT_BLEND);
                    menuEntrySection18.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection18.setMenuTitle(menuEntrySection18.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection18);

                    // Contact Us
                    MenuEntry menuEntrySection19 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_CONTACT_US);
                    menuEntrySection19.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection19.setMenuTitle(menuEntrySection19.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection19);

                    // Terms and Conditions
                    MenuEntry menuEntrySection20 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_TERMS_AND_CONDITIONS);
                    menuEntrySection20.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection20.setMenuTitle(menuEntrySection20.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection20);

                    // Privacy Policy
                    MenuEntry menuEntrySection21 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_PRIVACY_POLICY);
                    menuEntrySection21.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection21.setMenuTitle(menuEntrySection21.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection21);

                    // Language
                    MenuEntry menuEntrySection22 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_LANGUAGE);
                    menuEntrySection22.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    // The title becomes the localised name, then " - ", then the language suffix
                    // built earlier, so the menu shows the active language code and flag.
                    menuEntrySection22.setMenuTitle(menuEntrySection22.getMenuContentType().getName(application) + " " + "- " + language_code_upper);
                    menuEntryList.add(menuEntrySection22);

                    // Show Add Bar Account if Normal Bar Account
                    if (barAccountType == PublicEnums.BarAccountType.NORMAL_ACCOUNT) {

                        // Add Bar Account
                        MenuEntry menuEntrySection23 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_ADD_NEW_BAR_ACCOUNT);
                        // Add Bar Account appears only for normal accounts. With no loaded profile
                        // the type defaults to normal, so the entry shows then as well.
                        menuEntrySection23.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                        menuEntrySection23.setMenuTitle(menuEntrySection23.getMenuContentType().getName(application));
                        menuEntryList.add(menuEntrySection23);
                    }

                    // Logout
                    MenuEntry menuEntrySection24 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_ITEM_ARROW, MenuEntry.MenuContentType.MENU_LOGOUT);
                    // Logout comes after the optional Add Bar Account entry, so it is always the
                    // second-to-last entry.
                    menuEntrySection24.setLayoutIdWithHolder(R.layout.list_item_menu_item_arrow, MenuAdapter.ItemArrowViewHolder.class);
                    menuEntrySection24.setMenuTitle(menuEntrySection24.getMenuContentType().getName(application));
                    menuEntryList.add(menuEntrySection24);

                    // App Version
                    MenuEntry menuEntrySection25 = new MenuEntry("", String.class, MenuEntry.MenuType.MENU_APP_VERSION, MenuEntry.MenuContentType.MENU_APP_VERSION);
                    // The version row is always last and uses its own type and layout rather than
                    // the arrow item layout.
                    menuEntrySection25.setLayoutIdWithHolder(R.layout.list_item_menu_app_version,  MenuAdapter.AppVersionViewHolder.class);
                    menuEntrySection25.setMenuTitle(getAppVersion(application));
                    menuEntryList.add(menuEntrySection25);

                    // Worked example: an employee with reports enabled on a normal account gets
                    // profile, Team, Leave, Reports, Support, the spacer, six arrow items, Add Bar
                    // Account, Logout and Version, 15 entries in total.
                    return menuEntryList;
                }
                catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Builds the version label purely from fixed strings; the context argument is not read.
     */
    private String getAppVersion(Context context) {
        String app_label = "V. ";
        String app_version_1 = "2.7.7";
        String app_version_2 = "206";

        String calendar_year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The result is the label, the first version string, a space, then the second version
        // string in parentheses.
        return app_label + app_version_1 + " " + "(" + app_version_2 + ")";
    }
}

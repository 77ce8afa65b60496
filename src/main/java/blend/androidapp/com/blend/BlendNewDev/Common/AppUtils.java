/*
 * Static helpers shared across the app: resource and screen-size lookups, display-name and avatar
 * rendering, and the session steps around login and logout. After login, onSuccessLogin asks
 * Firebase Messaging for the push token and passes it to apiPostRegistrationToken, which posts it
 * to the backend and also starts the Intercom and UXCam registration methods, each of which does
 * its work in a TaskRunner background task. onSuccessLogout first snapshots a set of device-wide
 * preferences, then clears user data, caches and third-party sessions according to the logout
 * type, and finally writes the snapshot back. Many methods catch every exception and return a
 * fallback value, so callers get a default rather than a failure.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.LocaleHelper;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.AppConstants;
import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroLoginOTPActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountCreateBarActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountVerifyCodeActivity;
import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppsFlyerHelpers.AppsFlyerHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.GoogleAnalyticsHelpers.GAHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Logout.BlendReqLogoutToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendReqToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AppViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Company;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.User;

/**
 * Declares no fields, only static methods, so the state these methods use comes from their
 * arguments and from singletons such as MyProfile, SharedPrefs, PrefsUtilities, Intercom.client()
 * and BlendApplication.getInstance().
 */
public class AppUtils {

    /**
     * Resolves a string resource by its name at runtime rather than through a compile-time
     * R.string id. getIdentifier returns 0 when no string resource of that name exists, and that
     * case returns defaultValue, as does any exception. For example, a key that matches no
     * resource gives back defaultValue unchanged, while a matching key returns the localized text
     * for the current configuration.
     */
    public static String getStringResourceByKey(Context context,String key,String defaultValue){
        try {
            String pkgName = context.getPackageName();
            // The lookup is by the bare resource name inside the app's own package, so the key
            // must not carry an R.string or package prefix.
            int slugId = context.getResources().getIdentifier(key, "string", pkgName);
            if(slugId==0){
                return defaultValue;
            }else {
                return context.getString(slugId);
            }
        }catch (Exception e){}
        return defaultValue;
    }

    /**
     * Builds an oval GradientDrawable filled with the given color resource. Its intrinsic size is
     * 120 dp square, converted by getDPToPixels, so on a screen with density 2.0 it reports 240 by
     * 240 pixels; views that stretch the drawable ignore this size.
     */
    public static Drawable getCircleBackgroundDrawable(Context ctx, int circleBackgroundColorResId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(ContextCompat.getColor(ctx,circleBackgroundColorResId));
        gradientDrawable.setSize(getDPToPixels(ctx,120),getDPToPixels(ctx,120));
        return gradientDrawable;
    }

    /**
     * The argument is treated as dp, whatever its name suggests, and scaled by the display
     * density; the int cast truncates. For example, 15 dp at density 1.5 gives 22.5, returned as
     * 22.
     */
    public static int getDPToPixels(Context ctx,int wantedPixelSize) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wantedPixelSize, ctx.getResources().getDisplayMetrics());
    }

    /**
     * Reads the metrics of the Activity's default display through its WindowManager and returns
     * the width in pixels; the Height variant below does the same for heightPixels.
     */
    public static int getScreenWidthPixels(Activity ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeightPixels(Activity ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Same measurement as getScreenHeightPixels but takes any Context and gets the WindowManager
     * from the WINDOW_SERVICE system service, for callers that hold no Activity.
     */
    public static int getScreenHeightInPixels(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Context-based width counterpart of getScreenHeightInPixels, using the same WINDOW_SERVICE
     * lookup.
     */
    public static int getScreenWidthInPixels(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }



    /**
     * Converts every string with Long.parseLong. The result is all-or-nothing: one unparsable
     * element, a null element or a null list throws inside the try and the method returns a new
     * empty list rather than a partial one. For example, ["1", "x", "3"] returns [], while ["1",
     * "3"] returns [1, 3].
     */
    public static List<Long> getLongListFromStringList(List<String> strList) {
        try {
            // Presizing the list to strList.size() also makes a null list throw here, which lands
            // in the catch.
            List<Long> longList = new ArrayList<>(strList.size());
            for (String str : strList) {
                longList.add(Long.parseLong(str));
            }
            return longList;
        }catch (Exception e){}
        return new ArrayList<>();
    }

    /**
     * Produces a sample "start - end" time range whose only purpose is measuring text width for
     * font sizing, so both halves are the current time rendered in the chosen format: HH_mm when
     * show24HoursNotation is true, otherwise hh_mma_lower. The real range values don't matter,
     * only the characteristic length of the format.
     */
    public static String getTimeFromToSampleStringForFontCalculation(Context context,boolean show24HoursNotation){
        TimeStrUtils.TimeFormat format = show24HoursNotation ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
        StringBuilder timeStr = new StringBuilder();
        timeStr.append( TimeStrUtils.getTimeFormatStr(context, Calendar.getInstance().getTimeInMillis(), format));
        timeStr.append(" - ");
        timeStr.append( TimeStrUtils.getTimeFormatStr(context, Calendar.getInstance().getTimeInMillis(), format));
        return timeStr.toString();
    }

    /**
     * Styles the EditText that appcompat's SearchView holds under R.id.search_src_text: hint, hint
     * color, text color, typeface from FontUtils and size in sp. Any failure, such as the inner
     * view not being found, is caught and leaves the SearchView partly styled with no error.
     */
    public static void setSearchViewHintTextAndTextColors(SearchView searchView,String hintText, int hintTextColor,int textColor, FontUtils.FontStyle fontStyle, float fontSize){
        try {
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHint(hintText);
            searchEditText.setHintTextColor(hintTextColor);
            searchEditText.setTextColor(textColor);
            searchEditText.setTypeface( FontUtils.getInstance(searchEditText.getContext()).getFontByEnum(fontStyle));
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // The hint is set both on the inner EditText and as the SearchView query hint, so it
            // stays in place whichever one the SearchView applies later.
            searchView.setQueryHint(hintText);
            searchView.setIconifiedByDefault(false); //Keeps search view expanded
        }catch (Exception e){}
    }



    /**
     * Ensures a leading plus sign on a phone country code. Null and empty input are returned as
     * they are; otherwise "44" becomes "+44" and "+44" is left untouched.
     */
    public static String getCountryCodeWithPlus(String countryCode){
        if(countryCode!=null&&TextUtils.isEmpty(countryCode)==false){
            if(countryCode.startsWith("+")){
                ///Do nothing
            }else {
                countryCode = "+"+countryCode; ///Add plus in the beginning
            }
        }
        return countryCode;
    }



    /**
     * Requests the current Firebase Messaging token asynchronously; the listener, registered
     * without an executor, runs on the main thread once the task completes. A failed task or a
     * null result ends there with no retry, so the backend is only told about the token when it is
     * actually available.
     */
    public static void setFirebaseInstanceIdAsync(Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {

                            return;
                        }
                        // Only a non-null token reaches apiPostRegistrationToken, which itself
                        // skips the post when the token is null.
                        if(task.getResult()!=null){
                            String token = task.getResult();
                            apiPostRegistrationToken(context,token);
                        }
                    }
                });
    }

    /**
     * Posts the push token to the backend and starts the Intercom and UXCam registrations, all
     * from the application context so no Activity is held. Nothing happens unless there is a
     * current user and a token. If MyProfile.getMyProfile() returns null, the call to getUser
     * throws and the catch discards the whole step, so no registration is sent.
     */
    public static void apiPostRegistrationToken(Context context, String token){
        try {
            AppViewModel viewModel = new AppViewModel((Application)context.getApplicationContext());
            UserConfigViewModel userConfigViewModel = new UserConfigViewModel((Application)context.getApplicationContext());
            User meUser = MyProfile.getMyProfile().getUser();
            if(meUser!=null&&token!=null){
                String phoneCountryCode = meUser.getPhone_number_country_code();
                String phoneNationalNumber = meUser.getPhone_number_national_number();

                ///Register with other services
                registerUserWithIntercomMessagingAsync(context,token,meUser);
                // The two third-party registrations run as background tasks and are not awaited,
                // so the backend post below starts independently of them.
                registerUserWithUXCamAsync(context,token,meUser);
                boolean termsAndConditions = meUser.getTerms_and_conditions();
                // The request carries the token, the user's terms-and-conditions flag and a
                // constant false third argument.
                BlendReqToken reqToken = new BlendReqToken(token,termsAndConditions,false);
                // observeForever needs no lifecycle owner, which lets this run from a plain
                // Context; the observer is not removed inside the callback.
                viewModel.apiPostUserRegistrationToken(reqToken).observeForever(new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> r) {
                        // Only a result that came from the network with SUCCESS status and
                        // non-null data is read; every other data source or status falls through
                        // to default and does nothing.
                        if(r!=null){
                            switch (r.dataSource){
                                case NETWORK:switch (r.status){
                                    case SUCCESS:if(r.data!=null){
                                        r.data.getResults();
                                    }break;
                                    default:break;
                                }break;
                                default:break;
                            }
                        }
                    }
                });
            }
        }catch (Exception e){}
    }



    /**
     * Refreshes only the Intercom and UXCam profiles with the current push token; unlike
     * setFirebaseInstanceIdAsync, it does not post the token to the backend. The try covers only
     * the registration of the listener, while work inside the callback runs later, outside that
     * try.
     */
    public static void apiPostDataToIntercomAsync(Context context) {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed token task means neither third-party service is updated this time.
                    if (!task.isSuccessful()) {

                        return;
                    }
                    if (task.getResult() != null) {
                        String token = task.getResult();
                        AppViewModel viewModel = new AppViewModel((Application) context.getApplicationContext());
                        // Checks the profile and user explicitly here, because an exception inside
                        // this callback would not be caught by the surrounding try.
                        if (MyProfile.getMyProfile() != null && MyProfile.getMyProfile().getUser() != null) {
                            User meUser = MyProfile.getMyProfile().getUser();
                            if (meUser != null && token != null) {
                                String phoneCountryCode = meUser.getPhone_number_country_code();
                                String phoneNationalNumber = meUser.getPhone_number_national_number();

                                ///Register with other services
                                registerUserWithIntercomMessagingAsync(context, token, meUser);
                                registerUserWithUXCamAsync(context, token, meUser);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Runs on a TaskRunner background task and only in RELEASE app mode. It logs the user into
     * Intercom by numeric id, collects company and user attributes from the local database,
     * preferences and application state, updates the Intercom user, and finally forwards the push
     * token to Intercom. The Callable returns true when it finishes without throwing, including
     * when the guards skip everything, and false only on an exception; the callback ignores the
     * result.
     */
    public static void registerUserWithIntercomMessagingAsync(Context context,String token,User meUser) {
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    if (meUser != null && token != null && context != null) {
                        // Every non-release mode skips all reporting, so those sessions never
                        // reach Intercom.
                        if(AppConstants.appMode == AppConstants.AppMode.RELEASE) {
                            if (meUser != null) {
                                Registration intercomRegistration = Registration.create().withUserId(String.valueOf(meUser.getId()));
                                // loginIdentifiedUser is asynchronous and its callbacks are empty;
                                // updateUser further down is sent without waiting for the login to
                                // finish.
                                Intercom.client().loginIdentifiedUser(intercomRegistration, new IntercomStatusCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure(@NonNull IntercomError intercomError) {

                                    }
                                });

                                // The view model reads subscription status, trial flags and
                                // subscription URL from the local database, which is why this runs
                                // off the main thread.
                                SubscriptionDetailsViewModel billingViewModel = new SubscriptionDetailsViewModel((Application) context.getApplicationContext());
                                // A null status would make the later getName calls throw; the
                                // catch then returns false and none of the following updates are
                                // sent.
                                PublicEnums.Subscription_Status bar_subscription_status = billingViewModel.dbGetBarSubscriptionStatus();
                                boolean is_trial_extended = billingViewModel.dbIsTrialExtended();
                                boolean is_in_trial = billingViewModel.dbIsInTrial();

                                String bar_subscription_url = billingViewModel.dbGetBarSubscriptionUrl();

                                // The subscription URL is kept only for the two inactive statuses;
                                // every other status sends it as an empty string. For example,
                                // INACTIVE_TRIAL keeps the stored URL, while any active status
                                // sends "".
                                if (bar_subscription_status == PublicEnums.Subscription_Status.INACTIVE_TRIAL ||
                                        bar_subscription_status == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {

                                } else {
                                    bar_subscription_url = ""; ///Clear it
                                }


                                // The company id defaults to -1 when the user has no bar id or a
                                // bar id of -1, and it is sent to Intercom as the string "-1".
                                long companyId = -1;
                                if(meUser.getBarId()!=null&&meUser.getBarId()!=-1){
                                    companyId = meUser.getBarId();
                                }
                                String barName = "";
                                if (meUser.getBar() != null && meUser.getBar().getName() != null) {
                                    barName = meUser.getBar().getName();
                                }
                                // The cast requires the application context to be a
                                // BlendApplication; otherwise a ClassCastException ends the task
                                // through the catch.
                                BlendApplication app = (BlendApplication) context.getApplicationContext();
                                // Shift template count, notification state and active user count
                                // feed only the manager-only company attributes below.
                                long allShifts = ShiftTemplate.getAllShiftTemplatesCount();
                                boolean notificationEnabled = app.hasNotificationsEnabled();
                                long employeesBar = app.getActiveUsersCount();

                                boolean is_guest_account = false;
                                if (meUser.getBar() != null) {
                                    is_guest_account = meUser.getBar().getGuest_account();
                                }

                                String subscription_name = EntitySubscriptionDetails.dbGetSubscriptionName();
                                boolean should_upgrade = EntitySubscriptionDetails.dbGetShouldUpgrade();
                                String bar_created_date = EntitySubscriptionDetails.dbGetBarDetailsCreatedDate();
                                long bar_published_schedules_count = EntitySubscriptionDetails.dbGetBarDetailsPublishedSchedulesCount();

                                // The created date is converted twice: to a number with its dashes
                                // removed by StringUtils, and to epoch milliseconds at the start
                                // of that date by CalendarUtils. The second goes through
                                // Util.getEmptyOrWithValueString before parsing.
                                long bar_created_date_num = StringUtils.getDateLongWithoutDashes(bar_created_date);
                                long bar_created_at = CalendarUtils.getCalendarForStartDate(Util.getEmptyOrWithValueString(bar_created_date)).getTimeInMillis();

                                ///register with GA bar status
                                GAHelper.logEventVenueStatus(context, bar_subscription_status.getName());
                                ///register with AppsFlyer
                                AppsFlyerHelper.logEventVenueStatus(context, meUser.getIs_bar_owner(), bar_subscription_status.getName(), subscription_name);

                                // The builder always carries the bar name and id; the created-at
                                // time and custom attributes are added to it conditionally below.
                                Company.Builder company = new Company.Builder().withName(barName).withCompanyId(String.valueOf(companyId));

                                // The created-at time is only set when a date string exists. It is
                                // divided by 1000 because Intercom takes Unix timestamps in
                                // seconds: 86,400,000 ms becomes 86,400.
                                if(!TextUtils.isEmpty(bar_created_date)) {
                                    company.withCreatedAt((bar_created_at / 1000));
                                }
                                // Subscription, trial, team and schedule attributes go on the
                                // company only when the current user is a manager, so a
                                // non-manager login sends just the company name, id and created-at
                                // time.
                                if(meUser.getIs_manager()) {
                                    company.withCustomAttribute("team_size", employeesBar);
                                    company.withCustomAttribute("number_of_shifts", allShifts);
                                    company.withCustomAttribute("venue_status", bar_subscription_status.getName());
                                    company.withCustomAttribute("subscription_url", bar_subscription_url);
                                    company.withCustomAttribute("subscription_name",subscription_name);
                                    company.withCustomAttribute("should_upgrade", should_upgrade);

                                    company.withCustomAttribute("venue_created_date",bar_created_date);
                                    company.withCustomAttribute("venue_created_num",bar_created_date_num);
                                    company.withCustomAttribute("published_schedules_count",bar_published_schedules_count);
                                    company.withCustomAttribute("has_extended_trial", is_trial_extended);
                                    company.withCustomAttribute("is_in_trial", is_in_trial);
                                }
                                Company intercomCompany = company.build();


                                    // Guest accounts send an empty name and email. The phone is
                                    // the country code followed by the national number as plain
                                    // text, or "0" if either part is null; for example "44" and
                                    // "7000" give "447000". The rest are feature-usage flags that
                                    // default to false, campaign strings read from preferences,
                                    // account-type flags from MyProfile, the Android ID, and the
                                    // company built above.
                                    UserAttributes intercomUserAttributes = new UserAttributes.Builder()
                                        .withUserId(String.valueOf(meUser.getId()))
                                        .withName(is_guest_account ? "" : Util.getEmptyOrWithValueString(meUser.getDisplay_name()))
                                        .withEmail(is_guest_account ? "" : Util.getEmptyOrWithValueString(meUser.getEmail()))
                                        .withPhone(meUser.getPhone_number_national_number() == null || meUser.getPhone_number_country_code() == null ? "0" : String.valueOf(meUser.getPhone_number_country_code()+meUser.getPhone_number_national_number()))
                                        .withCustomAttribute("is_manager", meUser.getIs_manager())
                                        .withCustomAttribute("is_venue_owner", meUser.getIs_bar_owner())

                                        .withCustomAttribute("first_name", Util.getEmptyOrWithValueString(meUser.getFirst_name()))
                                        .withCustomAttribute("last_name", Util.getEmptyOrWithValueString(meUser.getLast_name()))
                                        .withCustomAttribute("os", "android")
                                        .withCustomAttribute("app_mode", AppConstants.appMode.toString())
                                        .withCustomAttribute("app_version", "2.7.7 - " + 206)
                                        .withCustomAttribute("seen_dashboard", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_DASHBOARD"))
                                        .withCustomAttribute("seen_my_schedule", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_MY_SCHEDULE"))
                                        .withCustomAttribute("seen_messages", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_MESSAGES"))
                                        .withCustomAttribute("published_schedule", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_PUBLISHED_SCHEDULE"))
                                        .withCustomAttribute("seen_shift_view", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_SHIFT_VIEW"))
                                        .withCustomAttribute("seen_employee_view", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_EMPLOYEE_VIEW"))
                                        .withCustomAttribute("seen_day_view", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SEEN_DAY_VIEW"))
                                        .withCustomAttribute("clicked_autofill", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_AUTOFILL_CLICKED"))
                                        .withCustomAttribute("clicked_schedule_help", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SCHEDULE_HELP_CLICKED"))
                                        .withCustomAttribute("clicked_schedule_menu", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SCHEDULE_MENU_CLICKED"))

                                        .withCustomAttribute("utm_campaign", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_CAMPAIGN"))
                                        .withCustomAttribute("utm_source", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_SOURCE"))
                                        .withCustomAttribute("utm_medium", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_MEDIUM"))
                                        .withCustomAttribute("utm_term", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_TERM"))
                                        .withCustomAttribute("utm_content", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_CONTENT"))

                                        .withCustomAttribute("is_barback_user", MyProfile.isBacardiUser())
                                        .withCustomAttribute("is_clover_user", MyProfile.isCloverUser())

                                        .withCustomAttribute("install_id", IdentifierUtils.getAndroidID(context))

                                        .withCustomAttribute("add_new_shift_repeating_shift_clicked", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_ADD_NEW_SHIFT_REPEATING_SHIFT_CLICKED"))
                                        .withCustomAttribute("add_new_shift_shift_view_clicked", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_ADD_NEW_SHIFT_SHIFT_VIEW_CLICKED"))
                                        .withCustomAttribute("add_new_shift_employee_view_clicked", PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_ADD_NEW_SHIFT_EMPLOYEE_VIEW_CLICKED"))

                                        .withCustomAttribute("notifications_enabled", notificationEnabled)
                                        .withCompany(intercomCompany)
                                        .build();

                                // The user update is fire-and-forget: both callbacks are empty, so
                                // a failed update is neither retried nor reported.
                                Intercom.client().updateUser(intercomUserAttributes, new IntercomStatusCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure(@NonNull IntercomError intercomError) {

                                    }
                                });

                                // Handing the push token to Intercom's push client lets Intercom
                                // send push messages to this device; it repeats the
                                // BlendApplication cast made earlier.
                                IntercomPushClient intercomPushClient = new IntercomPushClient();
                                intercomPushClient.sendTokenToIntercom((BlendApplication) context.getApplicationContext(), token);
                            }
                        }
                    }
                    return true;
                }catch (Exception e){}
                return false;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {

            }
        });

    }

    /**
     * Runs in a TaskRunner background task, like the Intercom registration, and is also limited to
     * RELEASE mode. It tags the UXCam session with the user id and with the bar name and bar id,
     * which default to "" and -1. It returns false only if something inside throws.
     */
    public static void registerUserWithUXCamAsync(Context context,String token,User meUser) {
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    if (meUser != null && token != null && context != null) {
                        if(AppConstants.appMode == AppConstants.AppMode.RELEASE) {
                            if(meUser!=null){
                                long companyId = -1;
                                if(meUser.getBarId()!=null&&meUser.getBarId()!=-1){
                                    companyId = meUser.getBarId();
                                }
                                String barName = "";
                                if (meUser.getBar() != null && meUser.getBar().getName() != null) {
                                    barName = meUser.getBar().getName();
                                }
                                UXCam.setUserIdentity(String.valueOf(meUser.getId()));
                                UXCam.setUserProperty("bar_name", barName);
                                UXCam.setUserProperty("bar_id", companyId);
                            }
                        }
                    }
                    return true;
                }catch (Exception e){}
                return false;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {

            }
        });

    }



    /**
     * Builds a name from a User (its display name if non-empty, otherwise first name, a space and
     * last name) or from an EntityProfile (first and last name). Any other type or null gives "".
     * The name is then cut to a two-line badge by getDisplayNameInFourChars; it takes leading
     * characters, not initials, so "Ann Lee" becomes "An\nn ".
     */
    public static String getDisplayNameInitials(Object user){
        String displayName = "";
        if(user!=null){
            if(user instanceof User){
                if(TextUtils.isEmpty(((User)user).getDisplay_name())==false){
                    displayName = ((User)user).getDisplay_name();
                }else {
                    displayName = ((User)user).getFirst_name()+" "+((User)user).getLast_name();
                }
            }else if(user instanceof EntityProfile){
                displayName = ((EntityProfile)user).getFirst_name()+" "+((EntityProfile)user).getLast_name();
            }
        }
        displayName = getDisplayNameInFourChars(displayName);
        return displayName;
    }

    /**
     * Splits the first four characters of the name over two lines, two characters each.
     */
    public static String getDisplayNameInFourChars(String displayName){
        // Names of four or more characters keep only their first four, split two and two; a
        // three-character name splits two and one, so "Sam" becomes "Sa\nm"; names of zero to two
        // characters come back unchanged; null becomes "".
        if(displayName!=null){
            if(displayName.length()>=4) {
                displayName = displayName.substring(0, 2)+ "\n" + displayName.substring(2, 4);
            }else {
                if(displayName.length()==3){
                    displayName = displayName.substring(0,2)+ "\n" + displayName.substring(2, 3);
                }
            }
        }else {
            displayName = "";
        }
        return displayName;
    }



    /**
     * Same name rules as getDisplayNameInitials, but it also accepts EntityEmployee, taking its
     * display name, and returns the full name without truncation. A getter that throws is caught,
     * and a null result is turned into "", so callers always receive a non-null string.
     */
    public static String getUserDisplayName(Object user){
        String displayName = "";
        if(user!=null) {
            try {
                if (user instanceof User) {
                    if (TextUtils.isEmpty(((User) user).getDisplay_name()) == false) {
                        displayName = ((User) user).getDisplay_name();
                    } else {
                        displayName = ((User) user).getFirst_name() + " " + ((User) user).getLast_name();
                    }
                } else if (user instanceof EntityProfile) {
                    displayName = ((EntityProfile) user).getFirst_name() + " " + ((EntityProfile) user).getLast_name();
                } else if (user instanceof EntityEmployee) {
                    displayName = ((EntityEmployee) user).getDisplay_name();
                }
            }catch (Exception e){}
        }
        if(displayName==null){
            displayName = "";
        }
        return displayName;
    }

    /**
     * Renders a user avatar made of a photo view, a border view and a text view. The border takes
     * the profile color whenever one exists. With a photo URL and a valid context, Glide loads the
     * photo with a circle crop and the text is hidden; otherwise the photo view becomes a solid
     * tint, using the profile color or the black background color, with the two-line name text
     * shown on top. Color.parseColor throws for a malformed hex code, and nothing here catches it.
     */
    public static void setUserPhotoTextBorderBlack(User user, Context context, ImageView photo, ImageView borderImageView, TextView textView){
        photo.setVisibility(View.VISIBLE);

       if(user!=null&&user.getProfileColor()!=null){
           borderImageView.setColorFilter(Color.parseColor((user.getProfileColor().getHex_code())));
       }
       if(user!=null&&user.getProfile_photo()!=null&&ContextUtils.isValidContext(context)){
           // A color filter left by an earlier call on the same ImageView would otherwise tint the
           // loaded photo, so it is cleared before Glide loads.
           photo.clearColorFilter();
           textView.setVisibility(View.GONE);
           Glide.with(context).load(user.getProfile_photo()).apply(RequestOptions.circleCropTransform()).into(photo);
       }else {
           if(user!=null&&user.profileColor!=null){
               photo.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
           }else {
               // A null user or missing profile color falls back to the app's black background
               // color.
               photo.setColorFilter(ContextCompat.getColor(context,R.color.colorBlackMainBackground));
           }

           textView.setVisibility(View.VISIBLE);
           // A null user still gets text here, which is an empty string from
           // getDisplayNameInitials.
           textView.setText(getDisplayNameInitials(user));
       }
    }

    /**
     * Opens the dialer with the number filled in through ACTION_DIAL, which needs no call
     * permission and lets the user confirm the call. The string is parsed as a Uri exactly as
     * given, so it needs the tel: scheme, for example "tel:5550100", for a dialer to match. When
     * no activity can handle the intent, the exception becomes a long toast.
     */
    public static void makeAPhoneCall(Context context,String phoneNumber) {
        try {
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_DIAL);
            dial.setData(Uri.parse(phoneNumber));
            context.startActivity(dial);
        }catch (Exception e){
            Toast.makeText(context, "Phone call is not supported on this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Jumps without animation so the first item sits flush at the top. Only LinearLayoutManager
     * and its subclasses, GridLayoutManager among them, are handled; any other layout manager, or
     * a null view, leaves the list where it is.
     */
    public static void scrollRecyclerViewOnTop(RecyclerView recyclerView){
        if(recyclerView!=null&&recyclerView.getLayoutManager()!=null&&recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
        }
    }

    /**
     * Asks the server to create a private chat with the employee of the given UID.
     */
    public static void apiCometChatCreatePrivateChatServerAsync(Context context,String employeeUID){
        // The employee is found by UID in the local database; when none is found, no request is
        // sent and the method ends quietly. The request carries -1L and the employee's id cast to
        // int, and, as with the token post, only a successful network result is read.
        try {
            PrivateChatsViewModel viewModel = new PrivateChatsViewModel((Application)context.getApplicationContext());
            EntityEmployee employee = new EmployeesViewModel((Application)context.getApplicationContext()).dbGetEmployeeByUID(employeeUID);
            if(employee!=null){
                int employee_id = (int) employee.getId();
                viewModel.apiCometChatCreatePrivateChatServerAsync(new BlendReqPrivateChat(-1L,employee_id)).observeForever(new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> r) {
                        if(r!=null){
                            switch (r.dataSource){
                                case NETWORK:switch (r.status){
                                    case SUCCESS:if(r.data!=null){
                                        r.data.getResults();
                                    }break;
                                    default:break;
                                }break;
                                default:break;
                            }
                        }
                    }
                });
            }
        }catch (Exception e){}
    }


    /**
     * Called after a successful login. Registers the push token and, when called from one of
     * the login flow activities, navigates to the next screen.
     * @param activity
     */
    public static void onSuccessLogin(Activity activity, boolean isNewLogin){
        ///Set firebase instance id
        setFirebaseInstanceIdAsync(activity.getApplicationContext());

        // The push token is registered for every caller. Navigation to the next screen happens
        // only from the five login-flow activities listed; any other activity returns here.
        if(activity instanceof IntroActivity){
        }else if(activity instanceof IntroLoginOTPActivity){
        }else if(activity instanceof MainActivity){
        }else if(activity instanceof RegisterAccountCreateBarActivity){
        }else if(activity instanceof RegisterAccountVerifyCodeActivity){
        }else {
            return;
        }

        // Navigation runs right after the token request is issued and does not wait for the token
        // callback, so the push registration may finish after the next screen has opened.
        NavigatorHelper.checkUserStateAndNavigateToNextActivity(activity,isNewLogin);
    }


    /**
     * Clears the user data and signs the user out, keeping a few device-wide preferences.
     */
    public static void onSuccessLogout(Context appContext, PublicEnums.LogoutType logoutType){
        //Keep these values across logout
        String PREFS_TYPE_NOTIFICATIONS_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_TYPE_NOTIFICATIONS_KEY","");
        String PREFS_CHAT_NOTIFICATIONS_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_CHAT_NOTIFICATIONS_KEY","");
        String PREFS_IP_DETAILS_COUNTRY_CODE_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_COUNTRY_CODE_KEY","");
        String PREFS_IP_DETAILS_COUNTRY_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_COUNTRY_KEY","");
        String PREFS_IP_DETAILS_TIMEZONE_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_TIMEZONE_KEY","");
        String PREFS_IP_DETAILS_CURRENCY_CODE_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_CURRENCY_CODE_KEY","");
        // When no language has been stored, the default is the id of the LanguageView.Language
        // that matches the device's default language code, so a first logout still writes back a
        // meaningful value.
        int PREFS_LANGUAGE_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getIntPreference("PREFS_LANGUAGE_KEY", LanguageView.Language.fromCode(LocaleHelper.getDefaultLanguageCode()).getId());
        int PREFS_PUBLISHED_COUNT_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getIntPreference("PREFS_PUBLISHED_COUNT_KEY", 0);
        int PREFS_REQUESTS_COUNT_KEY_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getIntPreference("PREFS_REQUESTS_COUNT_KEY", 0);
        boolean SEEN_EMPLOYEE_PROFILE_CLICK_VALUE = SharedPrefs.getInstance((Application) appContext.getApplicationContext()).getBoolPreference("KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED", false);

        // Only the listed logout types do anything in this switch; any other value falls through
        // to the preference restore unchanged.
        switch (logoutType){
            case Logout_Guest_Account_Expired:case Logout_Guest_Account_SignUp:case Logout_Drawer:
                // The drawer and guest-account logouts proceed only when called with a
                // MainActivity or an Application; any other context breaks out, skipping server
                // logout and data clearing, though the preferences below are still rewritten.
                if (!(appContext instanceof MainActivity) && !(appContext instanceof Application)) {
                    break;
                }

                // The launcher is started from the Application rather than an Activity, which is
                // why FLAG_ACTIVITY_NEW_TASK is required on the intent below.
                Application application = (Application) appContext.getApplicationContext();
                ///Api call logout()
                apiPostLogout(appContext);

                // The order matters: apiPostLogout reads the user token and bar slug from the
                // database before it returns and only then waits for the push token, so clearing
                // the user data here does not take away the credentials that the logout request
                // needs.
                BlendApplication.getInstance().clearAllUserData();
                Cache.clearAll();

                ///Intercom logout
                logoutUserFromIntercomMessaging(appContext);


                ///Logout by firebase
                FirebaseAuth.getInstance().signOut();
                ///Open launcher with finishing all activities
                Intent intent = new Intent(application, LauncherActivity.class);
                // CLEAR_TASK together with NEW_TASK finishes every activity in the task and makes
                // the launcher its root, so Back cannot return to a logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);

                break;
            case Logout_Switch_Account:
                // Switching accounts acts only when called with an Application context. It clears
                // local data and signs out of Intercom and Firebase, but sends no server logout
                // and starts no activity.
                if (appContext instanceof Application) {
                } else {
                    break;
                }
                BlendApplication.getInstance().clearAllUserData();
                Cache.clearAll();
                logoutUserFromIntercomMessaging(appContext);

                ///Logout by firebase
                FirebaseAuth.getInstance().signOut();
                break;
        }



        // The snapshot taken at the start is written back after the switch, for every logout type,
        // so these device-wide settings survive whatever clearing happened above; when the switch
        // broke out early, the same values are simply rewritten.
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_TYPE_NOTIFICATIONS_KEY",PREFS_TYPE_NOTIFICATIONS_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_CHAT_NOTIFICATIONS_KEY",PREFS_CHAT_NOTIFICATIONS_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_IP_DETAILS_COUNTRY_CODE_KEY",PREFS_IP_DETAILS_COUNTRY_CODE_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_IP_DETAILS_COUNTRY_KEY",PREFS_IP_DETAILS_COUNTRY_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_IP_DETAILS_TIMEZONE_KEY",PREFS_IP_DETAILS_TIMEZONE_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setStringPreference("PREFS_IP_DETAILS_CURRENCY_CODE_KEY",PREFS_IP_DETAILS_CURRENCY_CODE_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setIntPreference("PREFS_LANGUAGE_KEY",PREFS_LANGUAGE_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setIntPreference("PREFS_PUBLISHED_COUNT_KEY",PREFS_PUBLISHED_COUNT_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setIntPreference("PREFS_REQUESTS_COUNT_KEY",PREFS_REQUESTS_COUNT_KEY_VALUE);
        SharedPrefs.getInstance((Application) appContext.getApplicationContext()).setBoolPreference("KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED", SEEN_EMPLOYEE_PROFILE_CLICK_VALUE);
    }

    /**
     * Sends the server logout with the stored user token and bar slug. Both are read synchronously
     * before the asynchronous push-token lookup. A failed or null push token is sent as an empty
     * string, so the server logout is still attempted. Only a successful network result is read,
     * and any exception during setup is discarded.
     */
    private static void apiPostLogout(Context context){
        try {
            BarAccountsViewModel viewModel = new BarAccountsViewModel((Application)context.getApplicationContext());
            String token = viewModel.dbGetUserToken();
            String appUrl = viewModel.dbGetUserBarSlugName();
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    String firebaseToken = "";
                    if (task.isSuccessful() && task.getResult() != null) {
                        firebaseToken = task.getResult();
                    }
                    BlendReqLogoutToken reqLogoutToken = new BlendReqLogoutToken(firebaseToken);
                    viewModel.apiPostLogout(reqLogoutToken, token, appUrl).observeForever(new Observer<Resource<BlendResponse>>() {
                        @Override
                        public void onChanged(Resource<BlendResponse> r) {
                            if (r != null) {
                                switch (r.dataSource) {
                                    case NETWORK:
                                        switch (r.status) {
                                            case SUCCESS:
                                                if (r.data != null) {
                                                    r.data.getResults();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            });
        }catch (Exception e){}
    }

    /**
     * Ends the Intercom session; any exception from the Intercom client is discarded so that
     * logout continues.
     */
    private static void logoutUserFromIntercomMessaging(Context context) {
        try {
            Intercom.client().logout();
        }catch (Exception e){}
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices get
     * an empty array and there is nothing to request.
     */
    public static String[] getPermissionsForPostNotifications(){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }else {
            return new String[]{};
        }
    }

    /**
     * Returns false as soon as any listed permission is not granted. A null context or array
     * returns true, as does an empty array, so combined with getPermissionsForPostNotifications on
     * a device below API 33 this reports the notification permission as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}

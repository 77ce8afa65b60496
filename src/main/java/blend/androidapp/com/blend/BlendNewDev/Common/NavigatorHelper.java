/*
 * Routes the user between screens. It works out which screen a signed-in user should land on from
 * the stored profile and the onboarding flags, and it offers static helpers that build explicit
 * Intents, attach extras and start the target activity. Screens open in one of three ways: plain
 * startActivity; startActivityForResult with a request code, where the result comes back to
 * whichever Activity or Fragment made the call; or an ActivityResultLauncher that the caller
 * registered, whose callback gets the result. The extra key strings written here are the contract
 * with each receiving activity, which must read the same keys. getNavigationClassV2 makes the
 * landing decision for the three checkUserState… entry points.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.AccountSetupCheckList.AccountSetupGuideActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually.AddTeamManuallyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually.AssignRolesManuallyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Announcement.AnnouncementReadByActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.ChooseEmployeeAnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.ManageAnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.ManageReportsAnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.ProfileReportsAnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Bar.BarEditGeneralSettingsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Bar.BarsAccountSelectionActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ChangeUsername.ChangeUsernameActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ChangeUsername.ChangeUsernameVerifyCodeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Contacts.ManageContactsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.DayShiftDetails.DayShiftDetailsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatImageViewerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatVideoViewerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword.ForgotPasswordChangePassActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword.ForgotPasswordVerifyCodeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroLoginOTPActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.LabourCosts.LabourCostsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamAddDividerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamArrangeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Notifications.NotificationsHistoryActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Onboarding.InfoStepActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.PendingRequests.PendingRequestsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileEditEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileEditNameEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileEditPhoneEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileInviteAddPhoneContactsEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileInviteAddPhoneManuallyEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileMyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RecurringDayOff.ManageRecurringDayOffActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RecurringDayOff.RecurringDayOffActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountAddBarWelcomeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountCreateBarActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountCreateUserActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountVerifyCodeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Reports.ManageReportsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Reports.ProfileReportsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Roles.ManageRolesActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleAddDayLabelActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleAddDividerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleCopyFromActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleEditProjectedSalesActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleManageDayLabelsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.SchedulePublishedMessageActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleReviewEmployeeOffDutyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ManageRepeatingShiftActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateAddDividerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.TaskList.TaskListAssignToActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.TaskList.TaskListCreateEditActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.TaskList.TaskListRecurringEveryActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.TaskList.TaskListViewActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Youtube.YoutubePlayerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Youtube.YoutubeVideoListActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentProfilePagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResAnnualLeaveDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.Member;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.activities.BlendPrivacy;
import blend.androidapp.com.blend.global.activities.verify_email.VerifyEmailActivity;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.manage_schedules.activities.GeneratingScheduleActivity;
import blend.androidapp.com.blend.manage_schedules.activities.IncludeOffDutyActivity;
import blend.androidapp.com.blend.manage_schedules.activities.SelectEmployeesForShiftHelper;
import blend.androidapp.com.blend.manage_schedules.activities.SelectEmployeesForShiftStepOne;
import blend.androidapp.com.blend.manage_schedules.activities.SelectEmployeesForShiftStepTwo;
import blend.androidapp.com.blend.manage_schedules.activities.SwapSelectionActivity;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.services.ScheduleCompletionStatusWork;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;
import blend.androidapp.com.blend.shifts.activities.ScheduleTemplateActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.User;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class NavigatorHelper {

    private static final String TAG = "NavigatorHelper";

    /**
     * The landing screens that the state resolvers can return, each tied to the activity class
     * that callers pass to new Intent. The constant names match the imported activity names. In
     * the constructor arguments the .class literals still refer to the activity types, because a
     * class literal only accepts a type name.
     */
    public enum NavigationClass {

        LauncherActivity(LauncherActivity.class),
        IntroActivity(IntroActivity.class),
        VerifyEmailActivity(VerifyEmailActivity.class),
        ProfileMyActivity(ProfileMyActivity.class),
        ManageTeamOnboardingActivity(ManageTeamOnboardingActivity.class),
        MainActivity(MainActivity.class);

        /**
         * Set once by the constructor and then only read through getCls(). This is the component
         * an Intent targets for this destination.
         */
        private Class<?> cls;

        NavigationClass(Class<?> cls) {
            this.cls = cls;
        }

        /**
         * Returns the class to put into an explicit Intent, for example new Intent(activity,
         * navigationClass.getCls()).
         */
        public Class<?> getCls() {
            return cls;
        }
    }

    /**
     * Picks a landing screen from MyProfile alone, without onboarding flags. No profile or no user
     * gives IntroActivity. An unfinished profile for a non-manager with an empty email gives
     * VerifyEmailActivity. Any other unfinished profile gives ProfileMyActivity, and a finished
     * profile gives MainActivity.
     */
    private static NavigationClass getNavigationClass() {
        // MainActivity is only a starting value; each branch below assigns the real result.
        NavigationClass navigationClass = NavigationClass.MainActivity;

        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            User.getAllTeamUsersCount();
            ShiftTemplate.getAllShiftTemplatesCount();

            if (user == null) navigationClass = NavigationClass.IntroActivity;
            else if (user.getProfile_setup_completed() == false && user.getIs_manager() == false &&
                    TextUtils.isEmpty(user.getEmail())) {

                // Example: profile setup not completed, not a manager, email null or "" gives
                // VerifyEmailActivity. The same user with a non-empty email falls through to the
                // next branch and gets ProfileMyActivity.
                navigationClass = NavigationClass.VerifyEmailActivity;
            } else if (user.getProfile_setup_completed() == false) {
                navigationClass = NavigationClass.ProfileMyActivity;
            } else {
                navigationClass = NavigationClass.MainActivity;
            }

        } else {
            navigationClass = NavigationClass.IntroActivity;
        }
        return navigationClass;
    }

    /**
     * Picks the landing screen from MyProfile plus the onboarding booleans held by
     * UserConfigViewModel. Managers go to MainActivity once onboarding is complete or skipped, and
     * to ManageTeamOnboardingActivity otherwise. Non-managers go to VerifyEmailActivity only when
     * setup is incomplete and the email is empty, and to MainActivity in every other case. With no
     * profile or no user the result is IntroActivity. All three checkUserState… methods use this
     * resolver.
     */
    private static NavigationClass getNavigationClassV2(Activity activity) {
        NavigationClass navigationClass = NavigationClass.MainActivity;

        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            // A new view model is created on every call from the activity's Application, so the
            // activity must already be attached when this runs. The flags are read fresh each time
            // rather than cached here.
            UserConfigViewModel userConfigViewModel = new UserConfigViewModel(activity.getApplication());

            boolean hasUserTeamMembersAdded = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED);
            boolean hasUserRolesAdded = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_ROLES_ADDED);
            userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_HAS_SHIFT_TEMPLATE);
            boolean hasAllRolesAssigned = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES);
            boolean isSkipped = userConfigViewModel.getBool(UserConfigViewModel.UserConfigBoolType.ONBOARDING_SKIPPED);

            if (user.getIs_manager()) {
                // Onboarding counts as complete only when team members, roles and all role
                // assignments are all true. Example: members added and roles added, but not all
                // roles assigned and not skipped, gives ManageTeamOnboardingActivity.
                if (hasUserTeamMembersAdded && hasUserRolesAdded && hasAllRolesAssigned) {
                    navigationClass = NavigationClass.MainActivity;
                } else {
                    // A skipped onboarding lets a manager reach MainActivity even when any of the
                    // three completion flags is still false.
                    if (isSkipped) navigationClass = NavigationClass.MainActivity;
                    else navigationClass = NavigationClass.ManageTeamOnboardingActivity;
                }
            } else if (user.getProfile_setup_completed() == false && user.getIs_manager() == false &&
                    TextUtils.isEmpty(user.getEmail())) {

                // Only a non-manager reaches this point, because managers were handled above. It
                // routes an unfinished profile with a null or empty email to email verification.
                navigationClass = NavigationClass.VerifyEmailActivity;
            } else if (user.getProfile_setup_completed() == false) {
                // An unfinished profile that has an email lands on MainActivity, the same as a
                // finished one. Unlike the first resolver, it does not go to ProfileMyActivity.
                navigationClass = NavigationClass.MainActivity;
            } else {
                navigationClass = NavigationClass.MainActivity;
            }

        } else {
            // No profile, or a profile without a user, means nobody is signed in, so the flow
            // starts at IntroActivity.
            navigationClass = NavigationClass.IntroActivity;
        }
        return navigationClass;
    }

    /**
     * Entry point for the launcher screen. It hands the state lookup to TaskRunner.executeAsync
     * and opens the chosen screen in the second lambda, which receives the first lambda's result.
     * The launcher then finishes, so pressing back never returns to it.
     */
    public static void checkUserStateAndRedirectFromLauncher(Activity activity, String entry) {
        new TaskRunner().executeAsync(() -> {
                    try {
                        // Any exception while reading the profile or the flags is caught, and
                        // MainActivity is used as the fallback. The launcher therefore always
                        // moves on instead of staying open.
                        return getNavigationClassV2(activity);
                    } catch (Exception e) {
                        return NavigationClass.MainActivity;
                    }
                },
                navigationClass -> {
                    Intent intent = new Intent(activity, navigationClass.getCls());
                    // Only MainActivity gets the notification entry string under
                    // "NotificationEntry" and the CLEAR_TOP and NEW_TASK flags. The other
                    // destinations start with no extra flags on top of the launcher, which
                    // finishes right after.
                    if (navigationClass == NavigationClass.MainActivity) {
                        intent.putExtra("NotificationEntry", entry);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                });
    }

    /**
     * Resolves the landing screen on the calling thread. isSwitchAccount is forwarded under
     * "EXTRA_IS_SWITCH_BAR_KEY" only when the destination is MainActivity.
     */
    public static void checkUserStateAndNavigateToNextActivity(Activity activity, boolean isSwitchAccount) {
        NavigationClass navigationClass = getNavigationClassV2(activity);
        Intent intent = new Intent(activity, navigationClass.getCls());
        if (navigationClass == NavigationClass.MainActivity) intent.putExtra("EXTRA_IS_SWITCH_BAR_KEY", isSwitchAccount);

        // Main and manager onboarding start a fresh task and close this screen
        if (navigationClass == NavigationClass.MainActivity
                || navigationClass == NavigationClass.ManageTeamOnboardingActivity) {

            // setFlags replaces any flags already on the Intent. NEW_TASK together with CLEAR_TASK
            // empties the existing task, so back cannot reach earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // IntroActivity and VerifyEmailActivity are pushed on top while the caller stays, so
            // back returns to the calling screen.
            activity.startActivity(intent);
        }
    }

    /**
     * After a language change this always clears the whole task and finishes the caller, whatever
     * the destination. No screen from the old task stays on the back stack.
     */
    public static void checkUserStateAndRedirectFromChangeLanguage(Activity activity) {
        NavigationClass navigationClass = getNavigationClassV2(activity);
        Intent intent = new Intent(activity, navigationClass.getCls());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Skips the resolver. After email verification it always opens ProfileMyActivity with the
     * onboarding flag set to true, and finishes the verify screen so back does not return to it.
     */
    public static void checkUserStateAndRedirectFromVerifyEmailActivity(Activity activity) {
        Intent intent = new Intent(activity, ProfileMyActivity.class);
        intent.putExtra("EXTRA_IS_FROM_ON_BOARDING_KEY", true);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void navigateToAddUpdateShiftTemplateActivity(Activity activity) {
        Intent intent = new Intent(activity, ScheduleTemplateActivity.class);
        // The result comes back to this activity's onActivityResult under
        // CREATE_FIRST_TIME_SHIFT_TEMPLATE_REQUEST_CODE. navigateToScheduleTemplateActivity opens
        // the same screen without asking for a result.
        activity.startActivityForResult(intent, BlendConstants.CREATE_FIRST_TIME_SHIFT_TEMPLATE_REQUEST_CODE);
    }

    /**
     * Fragment overload: the result goes to the fragment's onActivityResult, not the host
     * activity's. The Intent's context is the fragment's host activity.
     */
    public static void navigateToScheduleReviewEmployeeOffDutyActivity(Fragment fragment, Long requestId, long employeeId, String startDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleReviewEmployeeOffDutyActivity.class);
        // requestId is a boxed Long, so Java chooses the putExtra(String, Serializable) overload
        // rather than unboxing to long. A null id is stored as a null extra instead of throwing.
        intent.putExtra("EXTRA_REQUEST_ID_KEY", requestId);
        intent.putExtra("EXTRA_USER_ID_KEY", employeeId);
        intent.putExtra("EXTRA_SELECTED_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SELECTED_END_DATE_KEY", endDate);
        fragment.startActivityForResult(intent, BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE);
    }

    /**
     * Activity overload with the same extras and the same REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE.
     * The only difference is which onActivityResult gets the result.
     */
    public static void navigateToScheduleReviewEmployeeOffDutyActivity(Activity activity, Long requestId, long employeeId, String startDate, String endDate) {
        Intent intent = new Intent(activity, ScheduleReviewEmployeeOffDutyActivity.class);
        intent.putExtra("EXTRA_REQUEST_ID_KEY", requestId);
        intent.putExtra("EXTRA_USER_ID_KEY", employeeId);
        intent.putExtra("EXTRA_SELECTED_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SELECTED_END_DATE_KEY", endDate);
        activity.startActivityForResult(intent, BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE);
    }

    /**
     * Starts background polling of schedule completion and opens the generating screen. Nothing
     * happens if the fragment is null or has no context, so no work is queued and no screen opens.
     */
    public static void navigateToGeneratingScheduleActivity(Fragment fragment, Long scheduleId, String startDate, String endDate) {
        if (fragment != null && fragment.getContext() != null) {

            // A one-time WorkManager request for ScheduleCompletionStatusWork. The
            // "ScheduleCompletionStatus" tag lets other code find or cancel it by tag, and a zero
            // initial delay makes it eligible to run at once.
            OneTimeWorkRequest scheduleCompletionStatusWorkRequest = new OneTimeWorkRequest.Builder(ScheduleCompletionStatusWork.class)
                    .addTag("ScheduleCompletionStatus")
                    .setInitialDelay(0, TimeUnit.MILLISECONDS)
                    .setInputData(new Data.Builder().putLong("schedule_id", scheduleId).build())
                    .build();
            // The work is queued before the activity starts, so the worker and the screen both
            // receive the same "schedule_id".
            WorkManager.getInstance(fragment.getContext()).enqueue(scheduleCompletionStatusWorkRequest);

            Intent intent = new Intent(fragment.getActivity(), GeneratingScheduleActivity.class);
            intent.putExtra("schedule_id", scheduleId);
            // Tells GeneratingScheduleActivity that it was opened from this fragment path; the
            // value is always true here.
            intent.putExtra("is_from_fragment_edit_shift_requirements", true);
            intent.putExtra("EXTRA_START_DATE_KEY", startDate);
            intent.putExtra("EXTRA_END_DATE_KEY", endDate);
            fragment.startActivityForResult(intent, BlendConstants.AUTO_GENERATE_SCHEDULE_REQUEST_CODE);
        }
    }

    /**
     * Step one of choosing employees for a shift. The primitive shift_id goes in through the long
     * overload.
     */
    public static void navigateToSelectEmployeesForShiftStepOne(Fragment fragment, long shift_id) {
        Intent intent = new Intent(fragment.getActivity(), SelectEmployeesForShiftStepOne.class);
        intent.putExtra("shift_id", shift_id);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_ONE_REQUEST_CODE);
    }

    /**
     * Step two uses its own request code, so the fragment's onActivityResult can tell which step
     * returned.
     */
    public static void navigateToSelectEmployeesForShiftStepTwo(Fragment fragment, long shift_id) {
        Intent intent = new Intent(fragment.getActivity(), SelectEmployeesForShiftStepTwo.class);
        intent.putExtra("shift_id", shift_id);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_TWO_REQUEST_CODE);
    }

    /**
     * pageDate is passed through unchanged as a String; the daily view must parse it in whatever
     * format the caller used.
     */
    public static void navigateToScheduleDailyViewActivity(Fragment fragment, String pageDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleDailyViewActivity.class);
        intent.putExtra("EXTRA_PAGE_DATE_KEY", pageDate);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_DAILY_VIEW_REQUEST_CODE);
    }

    /**
     * Copy-from and projected-sales share the same three extra keys but have different request
     * codes, so each result can be handled separately.
     */
    public static void navigateToScheduleCopyFromActivity(Fragment fragment, Long scheduleId, String startDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleCopyFromActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_ID_KEY", scheduleId);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", endDate);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_COPY_SCHEDULE_WEEK_REQUEST_CODE);
    }

    public static void navigateToScheduleEditProjectedSalesActivity(Fragment fragment, Long scheduleId, String startDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleEditProjectedSalesActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_ID_KEY", scheduleId);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", endDate);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_EDIT_PROJECTED_SALES_REQUEST_CODE);
    }

    /**
     * The label screen gets only the date range, not a schedule id.
     */
    public static void navigateToScheduleManageDayLabelsActivity(Fragment fragment, String startDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleManageDayLabelsActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", endDate);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_MANAGE_DAY_LABELS_REQUEST_CODE);
    }

    /**
     * dayOfWeek is an int, so it uses the int overload; the receiver must read it with
     * getIntExtra.
     */
    public static void navigateToScheduleAddDayLabelActivity(Fragment fragment, String labelText, String labelDate, int dayOfWeek) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleAddDayLabelActivity.class);
        intent.putExtra("EXTRA_ADD_DAY_LABEL_TEXT_KEY", labelText);
        intent.putExtra("EXTRA_ADD_DAY_LABEL_DATE_KEY", labelDate);
        intent.putExtra("EXTRA_ADD_DAY_LABEL_DAY_KEY", dayOfWeek);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_ADD_UPDATE_LABEL_REQUEST_CODE);
    }

    /**
     * Opens the swap screen for two shifts. The second shift's list is always sent. The first
     * shift's list is sent under one of two keys, chosen by fromSelectByDay.
     */
    public static void navigateToSwapSelectionActivity(Fragment fragment, long shift_one_id, long shift_two_id, boolean fromSelectByDay,
                                                       List<User> UserListSelectBYDAY, List<DayShiftRequirementAdapterModel.NameColor> UserListShiftOne,
                                                       List<DayShiftRequirementAdapterModel.NameColor> UserListShiftTwo) {
        Intent intent = new Intent(fragment.getActivity(), SwapSelectionActivity.class);
        intent.putExtra("shift_one_id_swap", shift_one_id);
        intent.putExtra("shift_two_id_swap", shift_two_id);
        // The cast compiles for any List, but at run time the list must really implement
        // Serializable, such as ArrayList, or a ClassCastException is thrown. Its elements must
        // also be serializable so the Intent can be written. A null list passes the cast.
        intent.putExtra("shift_two_id_swap_user_list_two", (Serializable) UserListShiftTwo);
        intent.putExtra("from_select_by_day_shift", fromSelectByDay);

        // When fromSelectByDay is true, a User list goes under the "…_from_other_activity" key;
        // otherwise a NameColor list goes under "shift_one_id_swap_user_list_one". The receiver
        // must use "from_select_by_day_shift" to know which key to read.
        if (fromSelectByDay) {
            intent.putExtra("shift_one_id_swap_user_list_one_from_other_activity", (Serializable) UserListSelectBYDAY); // it has list of users
        } else {
            intent.putExtra("shift_one_id_swap_user_list_one", (Serializable) UserListShiftOne);
        }

        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_SWAP_REQUEST_CODE);
    }

    public static void navigateToSchedulePublishedMessageActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), SchedulePublishedMessageActivity.class);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_PUBLISHED_SCHEDULE_MESSAGE_REQUEST_CODE);
    }

    /**
     * The Fragment overload opens the week schedule without notification data and does not ask for
     * a result.
     */
    public static void navigateToScheduleActivity(Fragment fragment, String startDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleActivity.class);
        intent.putExtra("EXTRA_PAGE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_PAGE_END_DATE_KEY", endDate);
        fragment.startActivity(intent);
    }

    /**
     * The Activity overload also forwards a notification payload as a raw JSON string, which may
     * be null.
     */
    public static void navigateToScheduleActivity(Activity activity, String startDate, String endDate, String notificationJsonString) {
        Intent intent = new Intent(activity, ScheduleActivity.class);
        intent.putExtra("EXTRA_PAGE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_PAGE_END_DATE_KEY", endDate);
        intent.putExtra("EXTRA_NOTIFICATION_JSON_STRING_KEY", notificationJsonString);
        activity.startActivity(intent);
    }

    /**
     * First step of password recovery. Both steps use FORGOT_PASSWORD_REQUEST_CODE, so the caller
     * cannot tell the two screens apart by request code alone.
     */
    public static void navigateToForgotPasswordVerifyCodeActivity(Activity activity, String countryCode, String phoneNumber) {
        Intent intent = new Intent(activity, ForgotPasswordVerifyCodeActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_PHONE_NUMBER_KEY", phoneNumber);
        activity.startActivityForResult(intent, BlendConstants.FORGOT_PASSWORD_REQUEST_CODE);
    }

    /**
     * Second step: carries the country code and phone number forward together with the code the
     * user entered, so the change screen has all three.
     */
    public static void navigateToForgotPasswordChangePassActivity(Activity activity, String countryCode, String phoneNumber, String verifyCode) {
        Intent intent = new Intent(activity, ForgotPasswordChangePassActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_PHONE_NUMBER_KEY", phoneNumber);
        intent.putExtra("EXTRA_VERIFY_CODE_KEY", verifyCode);
        activity.startActivityForResult(intent, BlendConstants.FORGOT_PASSWORD_REQUEST_CODE);
    }

    /**
     * The change-username screen and its verify step share CHANGE_USERNAME_REQUEST_CODE, the same
     * pattern as the password flow.
     */
    public static void navigateToChangeUsernameActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangeUsernameActivity.class);
        activity.startActivityForResult(intent, BlendConstants.CHANGE_USERNAME_REQUEST_CODE);
    }

    public static void navigateToChangeUsernameVerifyCodeActivity(Activity activity, String countryCode, String phoneNumber) {
        Intent intent = new Intent(activity, ChangeUsernameVerifyCodeActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_PHONE_NUMBER_KEY", phoneNumber);
        activity.startActivityForResult(intent, BlendConstants.CHANGE_USERNAME_REQUEST_CODE);
    }

    /**
     * The registration chain below uses plain startActivity, so the callers get no result back.
     */
    public static void navigateToRegisterAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisterAccountActivity.class);
        activity.startActivity(intent);
    }

    public static void navigateToRegisterAccountVerifyCodeActivity(Activity activity, String countryCode, String phoneNumber) {
        Intent intent = new Intent(activity, RegisterAccountVerifyCodeActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_PHONE_NUMBER_KEY", phoneNumber);
        activity.startActivity(intent);
    }

    /**
     * Passes the three codes obtained during registration to the add-bar welcome screen as plain
     * String extras.
     */
    public static void navigateToRegisterAccountAddBarWelcomeActivity(Activity activity, String tokenCode, String passCode, String bvCode) {
        Intent intent = new Intent(activity, RegisterAccountAddBarWelcomeActivity.class);
        intent.putExtra("EXTRA_KEY_USER_TOKEN_CODE_KEY", tokenCode);
        intent.putExtra("EXTRA_KEY_USER_PASS_CODE_KEY", passCode);
        intent.putExtra("EXTRA_KEY_USER_BAR_VCODE_CODE_KEY", bvCode);
        activity.startActivity(intent);
    }

    /**
     * Opens role selection with earlier choices pre-selected. The list must be serializable at run
     * time, and the view's SELECT_SINGLE_ROLE constant is sent under the "user_id" key.
     */
    public static void navigateToAddSelectRolesTopViewActivity(Activity activity, List<Long> preSelectedRoleIds) {
        Intent intent = new Intent(activity, AddSelectRolesActivityTopView.class);
        intent.putExtra("selected__role_ids", (Serializable) preSelectedRoleIds);
        intent.putExtra("user_id", AddSelectRolesActivityTopView.SELECT_SINGLE_ROLE);
        activity.startActivityForResult(intent, BlendConstants.BASE_DAY_SHIFT_ACTIVITY_SELECT_ROLE_REQUEST_CODE);
    }

    /**
     * Fragment overload for the off-duty confirmation. It writes employeeId under both "USER_ID"
     * and "EXTRA_EMPLOYEE_ID_KEY", since the receiver may read either key.
     */
    public static void navigateToIncludeOffDutyActivity(Fragment fragment, Long pKID, Long employeeId, Long shiftTemplatePkId, Long dutyRequestId, Long workingDate, String reason, Long requestId) {
        Intent intent = new Intent(fragment.getActivity(), IncludeOffDutyActivity.class);
        intent.putExtra("USER_ID", employeeId);
        // TextUtils.isEmpty is true for both null and "", so a missing reason is replaced by the
        // didnt_let_reason string resource.
        intent.putExtra("REASON", TextUtils.isEmpty(reason) ? fragment.getString(R.string.didnt_let_reason) : reason);
        intent.putExtra("DATE", workingDate);
        intent.putExtra("EXTRA_OLD_ENTRY_ID_KEY", pKID);
        intent.putExtra("EXTRA_EMPLOYEE_ID_KEY", employeeId);
        intent.putExtra("EXTRA_NEW_SHIFT_ID_KEY", shiftTemplatePkId);
        intent.putExtra("EXTRA_DUTY_REQUEST_BACKEND_ID_KEY", dutyRequestId);
        intent.putExtra("EXTRA_REQUEST_ID_KEY", requestId);
        fragment.startActivityForResult(intent, BlendConstants.BASE_SCHEDULE_FRAGMENT_CONFIRM_REJECTION_OF_APPROVED_DAY_OFF_REQUEST_CODE);
    }

    /**
     * Activity overload with the same extras, but the result comes back under
     * SelectEmployeesForShiftHelper.INCLUDE_OFF_DUTY instead of the BlendConstants code. A result
     * handler must check the code that matches how the screen was opened.
     */
    public static void navigateToIncludeOffDutyActivity(Activity activity, Long pKID, Long employeeId, Long shiftTemplatePkId, Long dutyRequestId, Long workingDate, String reason, Long requestId) {
        Intent intent = new Intent(activity, IncludeOffDutyActivity.class);
        intent.putExtra("USER_ID", employeeId);
        intent.putExtra("REASON", TextUtils.isEmpty(reason) ? activity.getString(R.string.didnt_let_reason) : reason);
        intent.putExtra("DATE", workingDate);
        intent.putExtra("EXTRA_OLD_ENTRY_ID_KEY", pKID);
        intent.putExtra("EXTRA_EMPLOYEE_ID_KEY", employeeId);
        intent.putExtra("EXTRA_NEW_SHIFT_ID_KEY", shiftTemplatePkId);
        intent.putExtra("EXTRA_DUTY_REQUEST_BACKEND_ID_KEY", dutyRequestId);
        intent.putExtra("EXTRA_REQUEST_ID_KEY", requestId);
        activity.startActivityForResult(intent, SelectEmployeesForShiftHelper.INCLUDE_OFF_DUTY);
    }

    /**
     * workingDate is a primitive long and scheduleLabel may be null; no result is requested.
     */
    public static void navigateToDayShiftDetailsActivity(Fragment fragment, long workingDate, String scheduleLabel) {
        Intent intent = new Intent(fragment.getActivity(), DayShiftDetailsActivity.class);
        intent.putExtra("EXTRA_KEY_WORKING_DATE_KEY", workingDate);
        intent.putExtra("EXTRA_KEY_LABEL_KEY", scheduleLabel);
        fragment.startActivity(intent);
    }

    /**
     * The Fragment overload sends no deep-link flag, so ManageTeamActivity gets its default value
     * for that key.
     */
    public static void navigateToManageTeamActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ManageTeamActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * The Activity overload sets "EXTRA_KEY_IS_FROM_DEEP_LINK_KEY" explicitly from isFromDeepLink.
     */
    public static void navigateToManageTeamActivity(Activity activity, boolean isFromDeepLink) {
        Intent intent = new Intent(activity, ManageTeamActivity.class);
        intent.putExtra("EXTRA_KEY_IS_FROM_DEEP_LINK_KEY", isFromDeepLink);
        activity.startActivity(intent);
    }

    public static void navigateToScheduleTemplateActivity(Activity activity) {
        Intent intent = new Intent(activity, ScheduleTemplateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends the step's numeric id rather than the enum itself, so AccountSetupGuideActivity must
     * map the id back to an AccountSetupStepType.
     */
    public static void navigateToAccountSetupGuideActivity(Activity activity, PublicEnums.AccountSetupStepType type) {
        Intent intent = new Intent(activity, AccountSetupGuideActivity.class);
        intent.putExtra("EXTRA_KEY_ACCOUNT_SETUP_STEP_ID_KEY", type.getId());
        activity.startActivity(intent);
    }

    /**
     * Opens a chat screen. chat is typed as Object so that more than one chat entity type can be
     * passed; it is sent as JSON along with the caller's own employee data.
     */
    public static void navigateToBlendChatActivity(Activity activity, String barId, String employeeId, String chatId, Object chat, FirebaseEmployeeData data, boolean isGroupOwner, String uidGuid) {
        Intent intent = new Intent(activity, BlendChatActivity.class);
        intent.putExtra("EXTRA_KEY_BAR_ID_KEY", barId);
        intent.putExtra("EXTRA_KEY_EMPLOYEE_ID_KEY", employeeId);
        intent.putExtra("EXTRA_KEY_CHAT_ID_KEY", chatId);
        intent.putExtra("EXTRA_KEY_IS_GROUP_OWNER_KEY", isGroupOwner);
        // The private-chat flag comes from the runtime type. An EntityPrivateChats gives true, and
        // any other object, or null, gives false.
        intent.putExtra("EXTRA_KEY_IS_PRIVATE_CHAT_KEY", chat instanceof EntityPrivateChats);
        // Both objects are turned into JSON strings with Util.getObjectToJson, so the receiver
        // must parse them back into the right types.
        intent.putExtra("EXTRA_KEY_CHAT_KEY", Util.getObjectToJson(activity, chat));
        intent.putExtra("EXTRA_KEY_MY_FIREBASE_EMPLOYEE_DATA_KEY", Util.getObjectToJson(activity, data));
        intent.putExtra("EXTRA_KEY_UID_GUID_KEY", uidGuid);
        // CLEAR_TOP removes the activities above an existing BlendChatActivity in the task, so
        // repeated opens do not stack several chat screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Passes the login identity to the OTP screen; no result is requested.
     */
    public static void navigateToIntroLoginOTPActivity(Activity activity, String username, String countryCode, String phoneNumber) {
        Intent intent = new Intent(activity, IntroLoginOTPActivity.class);
        intent.putExtra("EXTRA_KEY_USERNAME_KEY", username);
        intent.putExtra("EXTRA_KEY_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_KEY_PHONE_NUMBER_KEY", phoneNumber);
        activity.startActivity(intent);
    }

    /**
     * sourceKey tells the privacy screen where it was opened from.
     */
    public static void navigateToBlendPrivacyActivity(Activity activity, int sourceKey) {
        Intent intent = new Intent(activity, BlendPrivacy.class);
        intent.putExtra("source_key", sourceKey);
        activity.startActivity(intent);
    }

    /**
     * The chosen bar comes back through onActivityResult under BAR_SELECTION_REQUEST_CODE.
     */
    public static void navigateToBarsAccountSelectionActivity(Activity activity) {
        Intent intent = new Intent(activity, BarsAccountSelectionActivity.class);
        activity.startActivityForResult(intent, BlendConstants.BAR_SELECTION_REQUEST_CODE);
    }

    /**
     * Carries the registration codes and phone forward to bar creation. The account type is sent
     * as its numeric id, and the result returns under CREATE_BAR_ACCOUNT_REQUEST_CODE.
     */
    public static void navigateToRegisterAccountCreateBarActivity(Activity activity, String tokenCode, String passCode, String bvCode, String countryCode, String phoneNumber, PublicEnums.BarAccount barAccountType) {
        Intent intent = new Intent(activity, RegisterAccountCreateBarActivity.class);
        intent.putExtra("EXTRA_KEY_USER_TOKEN_CODE_KEY", tokenCode);
        intent.putExtra("EXTRA_KEY_USER_PASS_CODE_KEY", passCode);
        intent.putExtra("EXTRA_KEY_USER_BAR_VCODE_CODE_KEY", bvCode);
        intent.putExtra("EXTRA_KEY_BAR_ACCOUNT_TYPE_KEY", barAccountType.getId());
        intent.putExtra("EXTRA_KEY_USER_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_KEY_USER_PHONE_NUMBER_KEY", phoneNumber);
        activity.startActivityForResult(intent, BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE);
    }

    /**
     * The result returns under CREATE_USER_AND_BAR_ACCOUNT_REQUEST_CODE once the user account step
     * is done.
     */
    public static void navigateToRegisterAccountCreateUserActivity(Activity activity, String countryCode, String phoneNumber, String verifyCode) {
        Intent intent = new Intent(activity, RegisterAccountCreateUserActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE_KEY", countryCode);
        intent.putExtra("EXTRA_PHONE_NUMBER_KEY", phoneNumber);
        intent.putExtra("EXTRA_VERIFY_CODE_KEY", verifyCode);
        activity.startActivityForResult(intent, BlendConstants.CREATE_USER_AND_BAR_ACCOUNT_REQUEST_CODE);
    }

    public static void navigateToIntroActivity(Activity activity) {
        Intent intent = new Intent(activity, IntroActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, the caller
        // included, so no finish() call is needed for it to leave the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens an onboarding info step identified by onboardingStep.getId().
     */
    public static void navigateToInfoStepActivity(Activity activity, String userTokenCode, String userCountryCode, String userPhoneNumber, PublicEnums.OnboardingStep onboardingStep) {
        Intent intent = new Intent(activity, InfoStepActivity.class);
        intent.putExtra("EXTRA_KEY_SCREEN_ID_KEY", onboardingStep.getId());

        // The user details are added only as a complete set. Example: a token and country code
        // with an empty phone number adds none of the three keys.
        if (!TextUtils.isEmpty(userTokenCode) && !TextUtils.isEmpty(userCountryCode) && !TextUtils.isEmpty(userPhoneNumber)) {
            intent.putExtra("EXTRA_USER_TOKEN_KEY", userTokenCode);
            intent.putExtra("EXTRA_USER_COUNTRY_CODE_KEY", userCountryCode);
            intent.putExtra("EXTRA_USER_PHONE_NUMBER_KEY", userPhoneNumber);
        }

        // Only CREATE_ACCOUNT_AND_NEW_TEAM asks for a result, under
        // CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE; every other step is started plainly.
        if (onboardingStep == PublicEnums.OnboardingStep.CREATE_ACCOUNT_AND_NEW_TEAM) {
            activity.startActivityForResult(intent, BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Shares CHOOSE_CONTACTS_ASSIGN_ROLES_REQUEST_CODE with navigateToManageRolesActivity, so one
     * handler receives results from both screens.
     */
    public static void navigateToManageContactsActivity(Activity activity) {
        Intent intent = new Intent(activity, ManageContactsActivity.class);
        activity.startActivityForResult(intent, BlendConstants.CHOOSE_CONTACTS_ASSIGN_ROLES_REQUEST_CODE);
    }

    public static void navigateToAddTeamManuallyActivity(Activity activity) {
        Intent intent = new Intent(activity, AddTeamManuallyActivity.class);
        activity.startActivityForResult(intent, BlendConstants.ADD_TEAM_MEMBERS_MANUALLY_REQUEST_CODE);
    }

    /**
     * The caller chooses the request code, so the same divider screen can report to different
     * handlers. There is an ActivityResultLauncher overload further down.
     */
    public static void navigateToManageTeamAddDividerActivity(Activity activity, Long selectedCategoryPkId, int requestCode) {
        Intent intent = new Intent(activity, ManageTeamAddDividerActivity.class);
        intent.putExtra("EXTRA_EMPLOYEE_CATEGORY_PK_ID_KEY", selectedCategoryPkId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void navigateToManageTeamArrangeActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ManageTeamArrangeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Invited user ids are sent as JSON only when the list is non-null. An empty list is still
     * serialized and sent.
     */
    public static void navigateToManageRolesActivity(Activity activity, List<Long> invitedUserPkIds) {
        Intent intent = new Intent(activity, ManageRolesActivity.class);
        if (invitedUserPkIds != null) {
            intent.putExtra("EXTRA_INVITED_USER_IDS_KEY", Util.getObjectToJson(activity, invitedUserPkIds));
        }
        activity.startActivityForResult(intent, BlendConstants.CHOOSE_CONTACTS_ASSIGN_ROLES_REQUEST_CODE);
    }

    /**
     * Opens the employee profile without a result and without an initial page, so the receiver's
     * default page is shown.
     */
    public static void navigateToProfileEditEmployeeActivity(Activity activity, Long userPkId) {
        Intent intent = new Intent(activity, ProfileEditEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", userPkId);
        activity.startActivity(intent);
    }

    /**
     * Also puts requestCode into the extras, so the opened screen can see which code it was
     * launched with, and opens on the SCHEDULING page by its id.
     */
    public static void navigateToProfileEditEmployeeActivity(Activity activity, Long userPkId, int requestCode) {
        Intent intent = new Intent(activity, ProfileEditEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", userPkId);
        intent.putExtra("EXTRA_REQUEST_CODE_KEY", requestCode);
        intent.putExtra("EXTRA_INIT_PAGE_KEY", FragmentProfilePagerAdapter.ProfilePageIds.SCHEDULING.getId());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment version of the previous overload: same extras, with the result going to the
     * fragment.
     */
    public static void navigateToProfileEditEmployeeActivity(Fragment fragment, Long userPkId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ProfileEditEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", userPkId);
        intent.putExtra("EXTRA_REQUEST_CODE_KEY", requestCode);
        intent.putExtra("EXTRA_INIT_PAGE_KEY", FragmentProfilePagerAdapter.ProfilePageIds.SCHEDULING.getId());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Phone and name edits each have their own request code.
     */
    public static void navigateToProfileEditPhoneEmployeeActivity(Activity activity, Long userPkId) {
        Intent intent = new Intent(activity, ProfileEditPhoneEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", userPkId);
        activity.startActivityForResult(intent, BlendConstants.PROFILE_CHANGE_EMPLOYEE_PHONE_REQUEST_CODE);
    }

    public static void navigateToProfileEditNameEmployeeActivity(Activity activity, Long userPkId) {
        Intent intent = new Intent(activity, ProfileEditNameEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", userPkId);
        activity.startActivityForResult(intent, BlendConstants.PROFILE_CHANGE_EMPLOYEE_NAME_REQUEST_CODE);
    }

    /**
     * Manual entry and contact pick both return under PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE.
     * isForInvite tells the screen whether the phone is being added in order to invite the
     * employee.
     */
    public static void navigateToProfileInviteAddPhoneManuallyEmployeeActivity(Activity activity, Long pkId, boolean isForInvite) {
        Intent intent = new Intent(activity, ProfileInviteAddPhoneManuallyEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", pkId);
        intent.putExtra("EXTRA_IS_FOR_INVITE_KEY", isForInvite);
        activity.startActivityForResult(intent, BlendConstants.PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE);
    }

    public static void navigateToProfileInviteAddPhoneContactsEmployeeActivity(Activity activity, Long pkId, boolean isForInvite) {
        Intent intent = new Intent(activity, ProfileInviteAddPhoneContactsEmployeeActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", pkId);
        intent.putExtra("EXTRA_IS_FOR_INVITE_KEY", isForInvite);
        activity.startActivityForResult(intent, BlendConstants.PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE);
    }

    public static void navigateToProfileMyActivity(Activity activity) {
        Intent intent = new Intent(activity, ProfileMyActivity.class);
        activity.startActivity(intent);
    }

    public static void navigateToBlendChatImageViewerActivity(Activity activity, String path, String fileName) {
        Intent intent = new Intent(activity, BlendChatImageViewerActivity.class);
        intent.putExtra("EXTRA_KEY_IMAGE_URL_KEY", path);
        intent.putExtra("EXTRA_KEY_IMAGE_FILE_NAME_KEY", fileName);
        activity.startActivity(intent);
    }

    public static void navigateToBlendChatVideoViewerActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, BlendChatVideoViewerActivity.class);
        intent.putExtra("EXTRA_KEY_VIDEO_PATH_KEY", path);
        activity.startActivity(intent);
    }

    public static void navigateToAnnouncementReadByActivity(Activity activity, Long pkId) {
        Intent intent = new Intent(activity, AnnouncementReadByActivity.class);
        intent.putExtra("EXTRA_ANNOUNCEMENT_PK_ID_KEY", pkId);
        activity.startActivity(intent);
    }

    public static void navigateToPendingRequestsActivity(Activity activity) {
        Intent intent = new Intent(activity, PendingRequestsActivity.class);
        activity.startActivity(intent);
    }

    public static void navigateToLabourCostsActivity(Activity activity) {
        Intent intent = new Intent(activity, LabourCostsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Members are sent as JSON only when the list is non-null and non-empty. This differs from
     * navigateToManageRolesActivity, which also sends an empty list.
     */
    public static void navigateToAssignRolesManuallyActivity(Activity activity, List<Member> members, int requestCode) {
        Intent intent = new Intent(activity, AssignRolesManuallyActivity.class);
        if (members != null && members.size() > 0) {
            intent.putExtra("EXTRA_SELECTED_TEAM_MEMBERS_KEY", Util.getObjectToJson(activity, members));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The launcher-based helpers from here on hand the result to the caller's registered
     * ActivityResultLauncher callback. The caller must register the launcher before calling, and
     * no request code is involved.
     */
    public static void navigateToTaskListCreateEditActivity(ActivityResultLauncher<Intent> activityResultLauncher, Activity activity,
                                                            PublicEnums.TaskCreateEditViewType taskCreateEditViewType,
                                                            Long taskTemplatePkId,
                                                            Long taskPkId) {
        Intent intent = new Intent(activity, TaskListCreateEditActivity.class);
        // Editing is true only for UPDATE_TASK_TEMPLATE and UPDATE_TASK; every other view type
        // sends false together with its id.
        intent.putExtra("EXTRA_IS_EDITING_TASK_KEY", taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE ||
                taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK);
        intent.putExtra("EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID_KEY", taskCreateEditViewType.getId());
        // Both ids are boxed Longs and go through the Serializable overload, so either can be
        // null, for example when creating rather than editing.
        intent.putExtra("EXTRA_TASK_TEMPLATE_ID_KEY", taskTemplatePkId);
        intent.putExtra("EXTRA_TASK_ID_KEY", taskPkId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToTaskListRecurringEveryActivity(Activity activity) {
        Intent intent = new Intent(activity, TaskListRecurringEveryActivity.class);
        activity.startActivity(intent);
    }

    public static void navigateToTaskListAssignToActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                          Activity activity,
                                                          ArrayList<Long> pkIds) {
        Intent intent = new Intent(activity, TaskListAssignToActivity.class);
        // ArrayList is Serializable, so the pre-selected ids are stored without a cast and a null
        // list is stored as null.
        intent.putExtra("EXTRA_SELECTED_EMPLOYEE_IDS_KEY", pkIds);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToTaskListViewActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                      Fragment fragment, PublicEnums.TaskViewType taskViewType,
                                                      Long taskPkId, boolean isManager) {
        // The context comes from the fragment's host activity, but the result returns through the
        // launcher the caller registered.
        Intent intent = new Intent(fragment.getActivity(), TaskListViewActivity.class);
        intent.putExtra("EXTRA_KEY_TASK_VIEW_TYPE_ID_KEY", taskViewType.getId());
        intent.putExtra("EXTRA_KEY_TASK_ID_KEY", taskPkId);
        intent.putExtra("EXTRA_KEY_IS_MANAGER_KEY", isManager);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToShiftTemplateAddDividerActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                                 Activity activity, Long selectedShiftTemplateCategoryPkId) {
        Intent intent = new Intent(activity, ShiftTemplateAddDividerActivity.class);
        intent.putExtra("EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID_KEY", selectedShiftTemplateCategoryPkId);
        activityResultLauncher.launch(intent);
    }

    /**
     * Launcher overload of the divider screen. It sends the same category key as the request-code
     * version but no request code.
     */
    public static void navigateToManageTeamAddDividerActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                              Activity activity, Long selectedCategoryPkId) {
        Intent intent = new Intent(activity, ManageTeamAddDividerActivity.class);
        intent.putExtra("EXTRA_EMPLOYEE_CATEGORY_PK_ID_KEY", selectedCategoryPkId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToManageAnnualLeaveActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                           Activity activity,
                                                           Long selectedEmployeeId,
                                                           Long selectedAnnualLeaveId,
                                                           BlendResAnnualLeaveDutyRequest annualLeaveData) {
        Intent intent = new Intent(activity, ManageAnnualLeaveActivity.class);
        intent.putExtra("EXTRA_SELECTED_EMPLOYEE_ID_KEY", selectedEmployeeId);
        intent.putExtra("EXTRA_DUTY_REQUEST_BACKEND_ID_KEY", selectedAnnualLeaveId);
        // The existing leave record is added as JSON only when given. A null means only the
        // employee and request ids travel.
        if (annualLeaveData != null) {
            intent.putExtra("EXTRA_DUTY_REQUEST_DATA_KEY", Util.getObjectToJson(activity, annualLeaveData));
        }
        activityResultLauncher.launch(intent);
    }

    public static void navigateToChooseEmployeeAnnualLeaveActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                                   Activity activity) {
        Intent intent = new Intent(activity, ChooseEmployeeAnnualLeaveActivity.class);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToManageRecurringDayOffActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                               Activity activity,
                                                               Long recurringDayOffId,
                                                               Long employeeId) {
        // Both ids are boxed Longs and may be null.
        Intent intent = new Intent(activity, ManageRecurringDayOffActivity.class);
        intent.putExtra("EXTRA_RECURRING_DAY_OFF_ID_KEY", recurringDayOffId);
        intent.putExtra("EXTRA_USER_ID_KEY", employeeId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToRecurringDayOffActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                         Activity activity,
                                                         Long employeeId) {
        Intent intent = new Intent(activity, RecurringDayOffActivity.class);
        intent.putExtra("EXTRA_USER_ID_KEY", employeeId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToYoutubeVideoListActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                          Activity activity,
                                                          String videoId) {
        // The same "EXTRA_VIDEO_ID_KEY" key feeds both the list screen and the player screen.
        Intent intent = new Intent(activity, YoutubeVideoListActivity.class);
        intent.putExtra("EXTRA_VIDEO_ID_KEY", videoId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToYoutubePlayerActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                       Activity activity,
                                                       String videoId) {
        Intent intent = new Intent(activity, YoutubePlayerActivity.class);
        intent.putExtra("EXTRA_VIDEO_ID_KEY", videoId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToManageRepeatingShiftActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                              Activity activity,
                                                              ManageRepeatingShiftView.DataRenderType dataRenderType,
                                                              ShiftData shiftData,
                                                              String scheduleStartDate,
                                                              String scheduleEndDate,
                                                              boolean shouldScrollToADay,
                                                              boolean openDayTimesPopup) {
        // The render type travels as its numeric id. The two booleans choose whether the screen
        // scrolls to a day and whether it opens the day-times popup.
        Intent intent = new Intent(activity, ManageRepeatingShiftActivity.class);
        intent.putExtra("EXTRA_DATA_RENDER_TYPE_ID_KEY", dataRenderType.getId());
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", scheduleStartDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", scheduleEndDate);
        intent.putExtra("EXTRA_SCROLL_TO_A_DAY_KEY", shouldScrollToADay);
        intent.putExtra("EXTRA_OPEN_DAY_TIMES_POPUP_KEY", openDayTimesPopup);
        // Shift data is sent as JSON only when present; otherwise the receiver gets no shift data
        // key.
        if (shiftData != null) {
            intent.putExtra("EXTRA_SHIFT_DATA_KEY", Util.getObjectToJson(activity, shiftData));
        }
        activityResultLauncher.launch(intent);
    }

    public static void navigateToScheduleAddDividerActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                            Activity activity,
                                                            Long selectedScheduleCategoryPkId,
                                                            String startDate,
                                                            String endDate) {
        Intent intent = new Intent(activity, ScheduleAddDividerActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_CATEGORY_PK_ID_KEY", selectedScheduleCategoryPkId);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", startDate);
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", endDate);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToBarEditGeneralSettingsActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                                Activity activity) {
        Intent intent = new Intent(activity, BarEditGeneralSettingsActivity.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * Launcher overload of navigateToLabourCostsActivity that also scopes the screen to one
     * employee id.
     */
    public static void navigateToLabourCostsActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                     Activity activity,
                                                     Long employeeId) {
        Intent intent = new Intent(activity, LabourCostsActivity.class);
        intent.putExtra("EXTRA_DATA_EMPLOYEE_ID_KEY", employeeId);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToManageReportsActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                       Activity activity) {
        Intent intent = new Intent(activity, ManageReportsActivity.class);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToProfileReportsActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                        Activity activity,
                                                        Long employeeId,
                                                        StatsTabsView.StatsTabsViewTab tab,
                                                        int page,
                                                        boolean isOpenDefaultTabPage,
                                                        String toolbarTitle) {
        // The tab goes as its id and page as an int. With the default-tab flag and the toolbar
        // title, this is the same key set that the annual-leave reports helper uses.
        Intent intent = new Intent(activity, ProfileReportsActivity.class);
        intent.putExtra("EXTRA_DATA_EMPLOYEE_ID_KEY", employeeId);
        intent.putExtra("EXTRA_DATA_SELECTED_TAB_KEY", tab.getId());
        intent.putExtra("EXTRA_DATA_SELECTED_PAGE_KEY", page);
        intent.putExtra("EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE_KEY", isOpenDefaultTabPage);
        intent.putExtra("EXTRA_DATA_TOOLBAR_TITLE_KEY", toolbarTitle);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToManageReportsAnnualLeaveActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                                  Activity activity) {
        Intent intent = new Intent(activity, ManageReportsAnnualLeaveActivity.class);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToProfileReportsAnnualLeaveActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                                   Activity activity,
                                                                   Long employeeId,
                                                                   StatsTabsView.StatsTabsViewTab tab,
                                                                   int page,
                                                                   boolean isOpenDefaultTabPage,
                                                                   String toolbarTitle) {
        // Same extras as navigateToProfileReportsActivity, but the target is the annual-leave
        // report screen.
        Intent intent = new Intent(activity, ProfileReportsAnnualLeaveActivity.class);
        intent.putExtra("EXTRA_DATA_EMPLOYEE_ID_KEY", employeeId);
        intent.putExtra("EXTRA_DATA_SELECTED_TAB_KEY", tab.getId());
        intent.putExtra("EXTRA_DATA_SELECTED_PAGE_KEY", page);
        intent.putExtra("EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE_KEY", isOpenDefaultTabPage);
        intent.putExtra("EXTRA_DATA_TOOLBAR_TITLE_KEY", toolbarTitle);
        activityResultLauncher.launch(intent);
    }

    public static void navigateToNotificationsHistoryActivity(ActivityResultLauncher<Intent> activityResultLauncher,
                                                              Activity activity) {
        // Opens notification history; any result goes to the caller's launcher callback.
        Intent intent = new Intent(activity, NotificationsHistoryActivity.class);
        activityResultLauncher.launch(intent);
    }
}

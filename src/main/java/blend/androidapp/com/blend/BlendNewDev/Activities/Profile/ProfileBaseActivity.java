/*
 * Base activity for the profile screens of either the signed-in user or an employee the user
 * manages. Subclasses set the view fields, userId and the mode flags. The page fragments and page
 * views register callbacks through the adapter and the three setters. Back and done both build the
 * whole profile as JSON on a background thread and send it: a POST for the user's own profile, or
 * a PUT to the employee update URL. onResponse then routes each reply to a handler that stores it,
 * refreshes the pages and either closes the screen or moves on. Results from launched screens come
 * back through onActivityResult, which refreshes the affected page and marks the profile as
 * changed.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.VolleyHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PaletteViews.PaletteView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileCardView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentProfilePagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentFixedDaysInfo;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentNumberPicker;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Profile.BaseProfileFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileColor.BlendReqProfileColor;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ColorsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.activities.verify_email.VerifyEmailActivity;
import blend.androidapp.com.blend.invite_employee.UserFullNameActivity;
import blend.androidapp.com.blend.models.FullNamePhone;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;
import blend.androidapp.com.blend.utilities.Helper;
import blend.androidapp.com.blend.utilities.image.ImageHelperActivity;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses are expected to assign profileCardView, paletteView, barContainerRelative and
 * viewPagerAdapter. This class null-checks the card, palette and adapter before each use.
 */
public abstract class ProfileBaseActivity extends ImageHelperActivity {

    /**
     * Key under which handleUserProfileResponse returns isForInvite in the result intent when an
     * invite flow finishes.
     */
    public static final String EXTRA_INVITE_EMPLOYEE = "EXTRA_INVITE_EMPLOYEE_KEY";
    private static final String TAG = ProfileBaseActivity.class.getSimpleName();
    /**
     * Starts true, and profileChanged only ever sets it true. Unless a subclass clears it, a back
     * press goes through the save path instead of leaving directly.
     */
    protected boolean profileHasAChange = true;
    /**
     * Stays -1 until a subclass sets it. It builds the employee update and disable URLs, feeds the
     * refreshData calls, and is the key that apiPutProfileDataAndFinish uses to load the employee
     * being edited.
     */
    protected Long userId = -1L;
    protected boolean isForInvite = false;
    /**
     * Any value above zero makes a successful employee save finish with RESULT_OK instead of
     * showing a toast and going back.
     */
    protected int requestCode = 0;
    /**
     * Chooses the save path in apiPutProfileDataAndFinish: true sends the employee PUT, false
     * sends the user's own profile POST.
     */
    protected boolean isEditEmployee = false;
    /**
     * These four flags, together with requestCode, decide in handleUserProfileResponse whether a
     * saved employee returns a result to the caller or simply goes back. The two invite flags also
     * attach EXTRA_INVITE_EMPLOYEE.
     */
    protected boolean isEditPhoneEmployee = false;
    protected boolean isEditNameEmployee = false;
    protected boolean isInviteAddPhoneManuallyEmployee = false;
    protected boolean isInviteAddPhoneContactsEmployee = false;
    /**
     * When set, a successful own-profile save moves on through NavigatorHelper's user-state check
     * instead of pressing back.
     */
    protected boolean isFromOnBoarding = false;
    /**
     * Set by apiUpdateMyProfilePhoto so that the shared own-profile response handler keeps the
     * screen open. The handler clears it again after that response.
     */
    protected boolean isUpdateMyProfilePhoto = false;
    protected EmployeesViewModel mEmployeesViewModel;
    protected ColorsViewModel mColorsViewModel;
    protected AnnualLeaveViewModel mAnnualLeaveViewModel;
    /**
     * Registered by the page views through the setters below. Each may be null, so every call site
     * checks it first.
     */
    protected OnProfilePersonalViewListener onProfilePersonalViewListener;
    protected OnProfileSchedulingViewListener onProfileSchedulingViewListener;
    protected OnProfilePayrollViewListener onProfilePayrollViewListener;
    /*Views*/
    protected ProfileCardView profileCardView;
    protected PaletteView paletteView;
    protected RelativeLayout barContainerRelative;
    protected FragmentProfilePagerAdapter viewPagerAdapter;
    /**
     * Drives the colour sheet in three steps. A changed colour is previewed on the card only, a
     * selected colour is sent to the server, and a cancel restores the stored colour. Scrolling of
     * the bar container is turned off while the sheet is in use and turned back on when it ends.
     */
    protected PaletteView.OnPaletteViewListener paletteViewListener = new PaletteView.OnPaletteViewListener() {
        @Override
        public void onPaletteColorChanged(long colorId, long userId) {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, false);
            User user = User.getUser(userId);
            if (profileCardView != null) {
                // Preview only: nothing is saved until onPaletteColorSelected fires.
                profileCardView.setCardProfileBackgroundColor(user, colorId);
            }
        }

        @Override
        public void onPaletteColorSelected(long colorId, long userId) {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, true);
            // The card is recoloured again from the server's reply in apiPostChangeEmployeeColor,
            // so it shows the colour that was actually stored.
            apiPostChangeEmployeeColor(new BlendReqProfileColor(userId, colorId));
        }

        @Override
        public void onPaletteColorCancelled(long userId) {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, true);
            User user = User.getUser(userId);
            // Falls back to the colour saved on the user. Nothing is restored when the user or its
            // colour cannot be found.
            if (profileCardView != null && user != null && user.getProfileColor() != null) {
                profileCardView.setCardProfileBackgroundColor(user, user.getProfileColor().getId());
            }
        }
    };
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Both recurring day-off screens report back here, and only
     * RESULT_OK reloads the fixed days off.
     */
    private final ActivityResultLauncher<Intent> recurringDayOffActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (onProfileSchedulingViewListener != null) {
                            onProfileSchedulingViewListener.refreshFixedDaysOff();
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched from an activity-scoped provider, so the same instances survive configuration
        // changes.
        mEmployeesViewModel = new ViewModelProvider(this).get(EmployeesViewModel.class);
        mColorsViewModel = new ViewModelProvider(this).get(ColorsViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);
        // Loads the colour list once at creation. apiGetAllProfileColors itself skips the request
        // for users who are neither manager nor bar owner.
        apiGetAllProfileColors();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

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

    public void setOnProfilePersonalViewListener(OnProfilePersonalViewListener listener) {
        this.onProfilePersonalViewListener = listener;
    }

    public void setOnProfileSchedulingViewListener(OnProfileSchedulingViewListener listener) {
        this.onProfileSchedulingViewListener = listener;
    }

    public void setOnProfilePayrollViewListener(OnProfilePayrollViewListener listener) {
        this.onProfilePayrollViewListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is sent down the same path as the toolbar back. Returning true
        // consumes the event, so the default back handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onToolbarBackClicked();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onToolbarBackClicked() {
        // With pending changes, the screen is closed later by the response handler once the save
        // succeeds, not here.
        if (profileHasAChange) {
            apiPutProfileDataAndFinish();
        } else {
            onBackPressed();
        }
    }

    protected void onToolbarDoneClicked() {
        // Fragments are told first, so whatever they store in their done callback is already in
        // place when the save payload is read.
        onDoneFragmentsClicked();
        apiPutProfileDataAndFinish();


    }

    protected void showPaletteColorsBottomSheet(User user) {
        // Does nothing unless the palette, the user and the user's current colour are all present.
        // The current colour is preselected in the sheet before it expands.
        if (paletteView != null && user != null && user.getProfileColor() != null) {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, false);
            paletteView.setSelectedColor(user.getProfileColor().getId(), user.getId());
            paletteView.setSheetToExpandedState();
        }
    }


    private void apiPutProfileDataAndFinish() {
        // An empty object is handed to the chosen API method, which fills it on a background
        // thread.
        JSONObject jsonObject = new JSONObject();
        if (isEditEmployee) {
            User user = User.getUser(userId);
            apiUpdateEmployeeProfile(user, jsonObject);
        } else {
            // The application's cached profile is cleared before MyProfile.getMyProfile() is
            // called for the payload.
            CocoonApplication.getInstance().setMyProfileCache(null);
            MyProfile myProfile = MyProfile.getMyProfile();
            apiUpdateMyProfile(myProfile, jsonObject);
        }
    }

    protected void profileChanged() {
        profileHasAChange = true;
    }


    private void onDoneFragmentsClicked() {
        // Sends the done event to every fragment the adapter holds, skipping a null list, null
        // fragments and fragments with no listener.
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null) {
            List<BaseProfileFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (BaseProfileFragment fragment : fragmentList) {
                    if (fragment != null && fragment.getProfileBaseActivityListener() != null) {
                        fragment.getProfileBaseActivityListener().onDoneBarButtonClicked();
                    }
                }
            }
        }
    }


    /**
     * Same as onDoneFragmentsClicked, but for the single fragment the adapter returns for the
     * given page position.
     */
    private void onDoneFragmentClicked(int position) {
        if (viewPagerAdapter != null) {
            BaseProfileFragment profileFragment = viewPagerAdapter.getFragmentByPosition(position);
            if (profileFragment != null && profileFragment.getProfileBaseActivityListener() != null) {
                profileFragment.getProfileBaseActivityListener().onDoneBarButtonClicked();
            }
        }
    }

    /**
     * Asks every held fragment to reload its data, with the same null checks as the done fan-out.
     */
    private void onRefreshAllFragmentsData() {
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null) {
            List<BaseProfileFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (BaseProfileFragment fragment : fragmentList) {
                    if (fragment != null && fragment.getProfileBaseActivityListener() != null) {
                        fragment.getProfileBaseActivityListener().onRefreshData();
                    }
                }
            }
        }
    }

    /**
     * Reloads one fragment. refreshByPageProfileData passes the page id as this position, so page
     * ids must match adapter positions.
     */
    private void onRefreshFragmentData(int position) {
        if (viewPagerAdapter != null) {
            BaseProfileFragment profileFragment = viewPagerAdapter.getFragmentByPosition(position);
            if (profileFragment != null && profileFragment.getProfileBaseActivityListener() != null) {
                profileFragment.getProfileBaseActivityListener().onRefreshData();
            }
        }
    }


    /**
     * A null user is ignored. The roles screen answers under PROFILE_ADD_ROLES_REQUEST_CODE, which
     * reloads the roles and runs onActivityRefresh.
     */
    protected void onAddRole(User user) {
        if (user != null) {
            Intent intent = new Intent(this, AddSelectRolesActivityTopView.class);
            intent.putExtra("user_id", user.getId());
            startActivityForResult(intent, BlendConstants.PROFILE_ADD_ROLES_REQUEST_CODE);
        }
    }


    protected void showSelectedOffDays(User user) {
        if (user != null) {
            // An empty stored list opens the manage screen directly, with -1L as its first id
            // argument. A non-empty list, or a null one, opens the day-off list instead. Both
            // screens report back through recurringDayOffActivityResultLauncher.
            List<DayOffModel> dayOfForSpecificUserById = DayOffModel.getDayOfForSpecificUserById(user.getId());
            if (dayOfForSpecificUserById != null && dayOfForSpecificUserById.size() == 0) {
                NavigatorHelper.navigateToManageRecurringDayOffActivity(recurringDayOffActivityResultLauncher, this, -1L, user.getId());
            } else {
                NavigatorHelper.navigateToRecurringDayOffActivity(recurringDayOffActivityResultLauncher, this, user.getId());
            }
        }
    }

    /**
     * The result comes back under PROFILE_CHANGE_NAME_REQUEST_CODE, where the name is read back
     * from MyProfile rather than from the result intent.
     */
    protected void startFullNameActivity() {
        Intent intent = new Intent(this, UserFullNameActivity.class);
        intent.putExtra("edit_my_profile", true);
        startActivityForResult(intent, BlendConstants.PROFILE_CHANGE_NAME_REQUEST_CODE);
    }

    protected void navigateToChangePhoneNumber(User user) {
        NavigatorHelper.navigateToChangeUsernameActivity(this);
    }

    /**
     * On RESULT_OK the new address is read back from MyProfile and passed to the personal page
     * listener.
     */
    protected void navigateToChangeEmail(User user) {
        Intent intent = new Intent(this, VerifyEmailActivity.class);
        startActivityForResult(intent, BlendConstants.PROFILE_CHANGE_EMAIL_REQUEST_CODE);
    }

    protected void showFixedDaysOffInfoPopup(User user) {
        Bundle args = new Bundle();
        args.putInt("manager_user_id", 0);
        BottomSheetDialogFragment fragmentFixedDaysInfo = new FragmentFixedDaysInfo();
        fragmentFixedDaysInfo.setArguments(args);
        fragmentFixedDaysInfo.show(getSupportFragmentManager(), fragmentFixedDaysInfo.getTag());
    }

    /**
     * The picker starts at 0 to 100 with a default of 0. With a known user, the default first
     * becomes this year's taken annual leave, and then the request type can change the bounds and
     * default. With a null user the picker opens at 0 to 100, default 0.
     */
    protected void showSelectNumberPicker(User user, FragmentNumberPicker.NumberPickerRequest numberPickerRequest) {
        int minValue = 0;
        int maxValue = 100;
        int defaultValue = 0;
        if (user != null) {
            // Reloads the user from the store, so the values shown are the stored ones rather than
            // those on the caller's object.
            user = User.getUser(user.getId());
            Calendar calendar = CalendarUtils.getDateCalendarNow();
            int currentYear = calendar.get(Calendar.YEAR);
            // The stored total is cast to int, which truncates any fractional part.
            int totalAnnualLeavesForYear = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), currentYear);
            defaultValue = totalAnnualLeavesForYear;
        }
        if (user != null) {
            switch (numberPickerRequest) {
                case VACATION_USED_DAYS:

                    break;
                case VACATION_TOTAL_DAYS:
                    defaultValue = user.getVacation_total_days();
                    break;
                case SHIFT_REMINDER_HOURS:
                    defaultValue = user.getShift_notification_hours();
                    maxValue = 24;
                    break;
                case SHIFT_REMINDER_MINUTES:
                    // The picker counts five-minute steps. For example, a stored 25 minutes gives
                    // 25 / 5 = 5, and the range 0 to 11 covers 0 to 55 minutes.
                    defaultValue = user.getShift_notification_minutes() / 5;
                    maxValue = 11;
                    break;
                case MIN_WORKING_HOURS:
                    // Each working-hours bound is limited by the other stored value, so the picker
                    // cannot set the minimum above the maximum or the maximum below the minimum.
                    maxValue = user.getMax_working_hours();
                    defaultValue = user.getMin_working_hours();
                    break;
                case MAX_WORKING_HOURS:
                    minValue = user.getMin_working_hours();
                    defaultValue = user.getMax_working_hours();
                    break;
                default:
                    defaultValue = 0;
                    break;
            }

        }
        FragmentNumberPicker fragmentNumberPicker = new FragmentNumberPicker();
        fragmentNumberPicker.setMinMaxDefaultValuesForRequest(minValue, maxValue, defaultValue, numberPickerRequest);
        fragmentNumberPicker.show(getSupportFragmentManager(), fragmentNumberPicker.getTag());
    }

    protected void showVacationsTakenDaysError() {
        showToast(getString(R.string.vacation_taken_days_validation_error));
    }

    protected void showVacationTotalDaysError() {
        showToast(getString(R.string.vacation_total_days_validation_error));
    }

    /**
     * When the superclass reports that a refresh has finished, every page is reloaded.
     */
    @Override
    protected void onRefreshFinished() {
        super.onRefreshFinished();
        refreshAllProfileData();
    }

    protected void refreshAllProfileData() {
        // Runs in a fixed order: the subclass hook, then all fragments, then each registered page
        // listener with the current userId.
        onActivityRefresh();
        onRefreshAllFragmentsData();
        if (onProfilePersonalViewListener != null) {
            onProfilePersonalViewListener.refreshData(userId);
        }
        if (onProfileSchedulingViewListener != null) {
            onProfileSchedulingViewListener.refreshData(userId);
        }

        if (onProfilePayrollViewListener != null) {
            onProfilePayrollViewListener.refreshData(userId);
        }
    }


    /**
     * Refreshes only the fragment at pageId.getId() and the listener for that same page. A page id
     * that matches none of the three leaves the listeners untouched.
     */
    protected void refreshByPageProfileData(FragmentProfilePagerAdapter.ProfilePageIds pageId) {
        onActivityRefresh();
        onRefreshFragmentData(pageId.getId());
        if (pageId.getId() == FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL.getId()) {
            if (onProfilePersonalViewListener != null) {
                onProfilePersonalViewListener.refreshData(userId);
            }
        } else if (pageId.getId() == FragmentProfilePagerAdapter.ProfilePageIds.SCHEDULING.getId()) {
            if (onProfileSchedulingViewListener != null) {
                onProfileSchedulingViewListener.refreshData(userId);
            }
        } else if (pageId.getId() == FragmentProfilePagerAdapter.ProfilePageIds.PAYROLL.getId()) {
            if (onProfilePayrollViewListener != null) {
                onProfilePayrollViewListener.refreshData(userId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BlendConstants.PROFILE_ADD_ROLES_REQUEST_CODE:
                    if (onProfileSchedulingViewListener != null) {
                        onProfileSchedulingViewListener.refreshRoles();
                    }
                    onActivityRefresh();
                    break;
                case BlendConstants.PROFILE_CHANGE_NAME_REQUEST_CODE:
                    if (onProfilePersonalViewListener != null) {
                        // The new name is read from MyProfile rather than from the result intent.
                        onProfilePersonalViewListener.setFullName(MyProfile.getMyFirstName(), MyProfile.getMyLastName());
                    }
                    refreshByPageProfileData(FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL);
                    break;
                case BlendConstants.CHANGE_USERNAME_REQUEST_CODE:
                    FullNamePhone fullNamePhone = new FullNamePhone();
                    // Rebuilds the phone from the stored country code and national number for the
                    // personal page.
                    fullNamePhone.setPhone(MyProfile.getMyCountryCode(), MyProfile.getMyNationalNumber());
                    if (onProfilePersonalViewListener != null) {
                        onProfilePersonalViewListener.setPhone(fullNamePhone);
                    }
                    break;
                case BlendConstants.PROFILE_CHANGE_EMAIL_REQUEST_CODE:
                    if (onProfilePersonalViewListener != null) {
                        onProfilePersonalViewListener.setEmail(MyProfile.getMyEmail());
                    }
                    break;
                case BlendConstants.PROFILE_ADD_FIXED_DAYS_OFF_REQUEST_CODE:
                    if (onProfileSchedulingViewListener != null) {
                        onProfileSchedulingViewListener.refreshFixedDaysOff();
                    }
                    break;
                case 100:
                    refreshAllProfileData();
                    break;
                case BlendConstants.PROFILE_CHANGE_EMPLOYEE_PHONE_REQUEST_CODE:
                    refreshAllProfileData();
                    break;
                case BlendConstants.PROFILE_CHANGE_EMPLOYEE_NAME_REQUEST_CODE:
                    refreshAllProfileData();
                    break;
                case BlendConstants.PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE:
                    refreshAllProfileData();
                    break;
            }
            // Marks the profile as changed, so the next back press sends a save.
            profileChanged();
        }
    }


    /******************************Web Services*******************************************/

    private final static String PROFILE_REQUEST_CODE = "1https://api.rosterapp.example/api/bars/employee_profile/my/";

    /**
     * Shows the progress dialog, then fills the given object off the main thread and posts it from
     * onPostExecute. The dialog is hidden later by the response or error handler. The fields every
     * user sends come first, and the schedule fields follow only for managers.
     */
    protected void apiUpdateMyProfile(MyProfile myProfile, JSONObject jsonObject) {
        showBlendDialog();
        AsyncTask<Void, Void, JSONObject> asyncTask = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    jsonObject.put("first_name", myProfile.getUser().getFirst_name());
                    jsonObject.put("last_name", myProfile.getUser().getLast_name());
                    jsonObject.put("display_name", myProfile.getUser().getDisplay_name());
                    jsonObject.put("vacation_total_days", myProfile.getUser().getVacation_total_days());
                    jsonObject.put("shift_notification_hours", myProfile.getUser().getShift_notification_hours());
                    jsonObject.put("shift_notification_minutes", myProfile.getUser().getShift_notification_minutes());
                    jsonObject.put("send_shift_reminder", myProfile.getUser().getSend_shift_reminder());
                    jsonObject.put("has_24_hour_format", myProfile.getUser().getHas_24_hour_format());
                    jsonObject.put("hide_phone_number", myProfile.getUser().getHide_phone_number());
                    jsonObject.put("payment_frequency", myProfile.getUser().getPayment_frequency());
                    jsonObject.put("payment_amount", myProfile.getUser().getPayment_amount());
                    // Only managers send the SMS flag, working hours, roles and days off.
                    if (myProfile.getUser().getIs_manager()) {
                        List<DayOffModel> dayOfForSpecificUserById = DayOffModel.getDayOfForSpecificUserById(myProfile.getUser().getId());
                        JSONArray jsonArrayDaysOff = new JSONArray();
                        Helper.getDaysOffOrPartDaysOffAsJsonArray(jsonArrayDaysOff, dayOfForSpecificUserById);
                        jsonObject.put(CallParams.SEND_SMS, myProfile.getUser().getIsSendSms());
                        jsonObject.put("max_working_hours", myProfile.getUser().getMax_working_hours());
                        jsonObject.put("min_working_hours", myProfile.getUser().getMin_working_hours());
                        List<Role> roles = myProfile.getUser().getRoles();
                        JSONArray jsonArrayRoles = new JSONArray();
                        for (Role role : roles) {
                            JSONObject jsonObjectRole = new JSONObject();
                            jsonObjectRole.put("id", role.getId());
                            jsonObjectRole.put("name", role.getName());
                            jsonArrayRoles.put(jsonObjectRole);
                        }
                        // The roles key is left out entirely when the user has no roles. The
                        // days-off array is sent even when it is empty.
                        if (jsonArrayRoles.length() > 0) {
                            jsonObject.put("roles", jsonArrayRoles);
                        }
                        jsonObject.put(CallParams.OFF_DUTY_DAYS, jsonArrayDaysOff);
                    }
                    String tempMyProfilePhoto = PrefsUtilities.instance().getStringFromPrefs("temp_photo_base_64");
                    // A photo kept in preferences under temp_photo_base_64 is attached only when
                    // that string is not empty.
                    if (!tempMyProfilePhoto.isEmpty()) {
                        jsonObject.put("profile_photo", tempMyProfilePhoto);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideBlendDialog();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // The request is queued on the main thread after the payload is built. Its reply
                // arrives in onResponse or onError.
                CocoonJsonRequest
                        .with("https://api.rosterapp.example/api/bars/employee_profile/my/", ProfileBaseActivity.this)
                        .jsonObject(jsonObject)
                        .method(com.android.volley.Request.Method.POST)
                        .headers(CallParams.getHeadersWithBar())
                        .callAsync();
            }
        };
        addAsyncTask(asyncTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    protected void apiUpdateEmployeeProfile(User user, JSONObject jsonObject) {
        // A null user returns before the dialog is shown, so nothing is sent and the screen stays
        // open.
        if (user == null)
            return;
        showBlendDialog();
        AsyncTask<Void, Void, JSONObject> asyncTask = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    jsonObject.put("first_name", user.getFirst_name());
                    jsonObject.put("last_name", user.getLast_name());
                    jsonObject.put("display_name", user.getDisplay_name());
                    jsonObject.put("is_manager", user.getIs_manager());
                    jsonObject.put("max_working_hours", user.getMax_working_hours());
                    jsonObject.put("min_working_hours", user.getMin_working_hours());
                    jsonObject.put("vacation_total_days", user.getVacation_total_days());
                    jsonObject.put("payment_frequency", user.getPayment_frequency());
                    jsonObject.put("payment_amount", user.getPayment_amount());
                    // The number is sent in international form only when both parts are present.
                    // For example, "49" and "1512345" become "+491512345". Otherwise an empty
                    // string is sent.
                    if (!TextUtils.isEmpty(user.getPhone_number_country_code())
                            && !TextUtils.isEmpty(user.getPhone_number_national_number())) {
                        jsonObject.put("phone_number", "+" + user.getPhone_number_country_code() + user.getPhone_number_national_number());
                    } else {
                        jsonObject.put("phone_number", "");
                    }
                    // Roles and days off are loaded by the userId field, not by user.getId().
                    List<Role> roles = Role.getUserRoles(userId);
                    List<DayOffModel> dayOfForSpecificUserById = DayOffModel.getDayOfForSpecificUserById(userId);
                    JSONArray jsonArrayRoles = new JSONArray();
                    JSONArray jsonArrayDaysOff = new JSONArray();
                    for (Role role : roles) {
                        JSONObject jsonObjectRole = new JSONObject();
                        jsonObjectRole.put("id", role.getId());
                        jsonObjectRole.put("name", role.getName());
                        jsonArrayRoles.put(jsonObjectRole);
                    }
                    jsonObject.put(CallParams.SEND_SMS, user.getIsSendSms());
                    Helper.getDaysOffOrPartDaysOffAsJsonArray(jsonArrayDaysOff, dayOfForSpecificUserById);
                    // As in the own-profile save, roles are left out when there are none, while
                    // days off are always included.
                    if (jsonArrayRoles.length() > 0) {
                        jsonObject.put("roles", jsonArrayRoles);
                    }
                    jsonObject.put(CallParams.OFF_DUTY_DAYS, jsonArrayDaysOff);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideBlendDialog();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // A PUT to the update URL for userId. onResponse matches its reply by a request
                // code built from that same URL.
                CocoonJsonRequest
                        .with(Url.getEmployeeUpdateUrl(userId), ProfileBaseActivity.this)
                        .jsonObject(jsonObject)
                        .method(com.android.volley.Request.Method.PUT)
                        .headers(CallParams.getHeadersWithBar())
                        .callAsync();
            }
        };
        addAsyncTask(asyncTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }


    protected void apiDisableEmployee(User user) {
        // Sends no body. onResponse recognises the reply by the disable URL for userId and hands
        // it to handleUserDisabled.
        showBlendDialog();
        CocoonJsonRequest
                .with(Url.getDisableEmployeeUrl(userId), this)
                .method(com.android.volley.Request.Method.POST)
                .headers(CallParams.getHeadersWithBar())
                .callAsync();
    }


    protected void apiUpdateMyProfilePhoto(String imgBase64) {
        // The flag is set before the request so that handleMyProfileResponse keeps the screen open
        // for this upload.
        isUpdateMyProfilePhoto = true;
        showBlendDialog();
        AsyncTask<Void, Void, JSONObject> asyncTask = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("profile_photo", imgBase64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // Goes to the same endpoint as the own-profile save, so the reply is handled by
                // handleMyProfileResponse. The body also passes through
                // CallParams.putNameSurnameAndColor before it is sent.
                CocoonJsonRequest
                        .with("https://api.rosterapp.example/api/bars/employee_profile/my/", ProfileBaseActivity.this)
                        .method(com.android.volley.Request.Method.POST)
                        .headers(CallParams.getHeadersWithBar())
                        .jsonObject(CallParams.putNameSurnameAndColor(jsonObject))
                        .callAsync();
            }
        };
        addAsyncTask(asyncTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    @Override
    public <T> void onResponse(T response, String request_code) {
        if (request_code.equals("2" + Url.getEmployeeUpdateUrl(userId))) {
            handleUserProfileResponse((JSONObject) response);
        } else if (request_code.equals("1" + Url.getDisableEmployeeUrl(userId))) {
            handleUserDisabled();
        } else {
            switch (request_code) {
                case PROFILE_REQUEST_CODE:
                    handleMyProfileResponse((JSONObject) response);
                    break;
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        super.onError(volleyError);
        hideBlendDialog();
        String volleyErrorMessage = VolleyHelper.getHtmlVolleyError(ProfileBaseActivity.this, volleyError);
        if (!TextUtils.isEmpty(volleyErrorMessage) && !this.isFinishing()) {
            showAlertDialog("Error", volleyErrorMessage, null);
        }
    }

    /**
     * Stores the reply through MyProfile.updateProfile off the main thread, then shows a toast,
     * refreshes the pages and hides the dialog. Onboarding is checked before the photo flag:
     * onboarding navigates on, a photo upload stays and clears the flag, and an ordinary save goes
     * back.
     */
    private void handleMyProfileResponse(final JSONObject response) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MyProfile.updateProfile(response);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                WidgetUtils.showToast(ProfileBaseActivity.this, getString(R.string.changes_saved), Gravity.CENTER, Toast.LENGTH_LONG);
                refreshAllProfileData();
                hideBlendDialog();
                if (isFromOnBoarding) {
                    NavigatorHelper.checkUserStateAndNavigateToNextActivity(ProfileBaseActivity.this, false);
                } else if (isUpdateMyProfilePhoto) {
                    isUpdateMyProfilePhoto = false;
                } else {
                    onBackPressed();
                }
            }
        };
        addAsyncTask(asyncTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    private void handleUserProfileResponse(final JSONObject response) {
        // Parses the reply into User objects. Results-based flows (edit phone or name, invite, or
        // requestCode above zero) finish with RESULT_OK, and the invite flows add
        // EXTRA_INVITE_EMPLOYEE without a toast. Otherwise the handler shows a toast, refreshes
        // the pages, hides the dialog and goes back.
        CocoonAsyncParser asyncTask = new CocoonAsyncParser<User>(User.class, response, new CocoonAsyncParser.ResultListener<User>() {
            @Override
            public void onParse(List<User> list) {
                if (isEditPhoneEmployee || isEditNameEmployee || isInviteAddPhoneManuallyEmployee || isInviteAddPhoneContactsEmployee || requestCode > 0) {
                    if (isInviteAddPhoneManuallyEmployee || isInviteAddPhoneContactsEmployee) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_INVITE_EMPLOYEE, isForInvite);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        WidgetUtils.showToast(ProfileBaseActivity.this, getString(R.string.changes_saved), Gravity.CENTER, Toast.LENGTH_LONG);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    WidgetUtils.showToast(ProfileBaseActivity.this, getString(R.string.changes_saved), Gravity.CENTER, Toast.LENGTH_LONG);
                    refreshAllProfileData();
                    hideBlendDialog();
                    onBackPressed();
                }
            }
        });
        addAsyncTask(asyncTask);
    }


    private void handleUserDisabled() {
        hideBlendDialog();
        // The active flag is cleared in the User store and in the view model's store before
        // leaving the screen.
        User.updateActiveFlag(userId, false);
        mEmployeesViewModel.dbSetEmployeeActiveFlag(userId, false);
        showToast(R.string.employee_disabled);
        onBackPressed();
    }

    private void apiPostChangeEmployeeColor(BlendReqProfileColor blendReqProfileColor) {
        // Observes the view model's result for this activity's lifecycle and acts only on NETWORK
        // results. LOADING shows the dialog. SUCCESS recolours the card from the returned user and
        // refreshes the personal page. ERROR shows the server message in a toast.
        mColorsViewModel.apiPostChangeEmployeeColor(blendReqProfileColor).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On success the results field holds a User. On error the
                                        // same field holds a Throwable, which is why the ERROR
                                        // branch casts it.
                                        User user = (User) resource.data.getResults();
                                        if (profileCardView != null && user != null && user.getProfileColor() != null) {
                                            profileCardView.setCardProfileBackgroundColor(user, user.getProfileColor().getId());
                                        }
                                        refreshByPageProfileData(FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL);
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable e = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                    // RetrofitHelper decodes the throwable and calls back with the
                                    // server message. A missing throwable is passed on as null.
                                    RetrofitHelper.checkForRetrofitError(ProfileBaseActivity.this, e, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String serverMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError errorObject) {
                                            WidgetUtils.showToast(ProfileBaseActivity.this, serverMessage);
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


    private void apiGetAllProfileColors() {
        // Only managers and bar owners fetch the colour list. Other users send no request and get
        // no dialog.
        if (MyProfile.isManager() || MyProfile.isBarOwner()) {
            mColorsViewModel.apiGetAllProfileColors().observe(this, new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> resource) {
                    if (resource != null) {
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (resource.data != null) {
                                            // The returned list is read but not used in this
                                            // method.
                                            resource.data.getResults();
                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        Throwable e = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                        RetrofitHelper.checkForRetrofitError(ProfileBaseActivity.this, e, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int statusCode, String serverMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError errorObject) {
                                                WidgetUtils.showToast(ProfileBaseActivity.this, serverMessage);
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


    /**
     * Empty hook for subclasses. It runs first in both refresh paths and after a roles result.
     */
    protected void onActivityRefresh() {

    }


    protected void apiGetAllTotalAnnualLeaves() {
        // Runs without the progress dialog. A successful reply with results reloads every page,
        // and errors appear only as a toast with the server message.
        mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        refreshAllProfileData();
                                    }
                                    break;
                                case ERROR:
                                    Throwable e = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(ProfileBaseActivity.this, e, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String serverMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError errorObject) {
                                            WidgetUtils.showToast(ProfileBaseActivity.this, serverMessage);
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

    /**
     * Interfaces
     */

    public interface OnProfileBaseActivityListener {
        /**
         * Implemented by the page fragments. onDoneFragmentsClicked calls this before every save
         * started from done, and the refresh methods call onRefreshData.
         */
        void onDoneBarButtonClicked();

        void onRefreshData();
    }

    /**
     * Used by the personal page. The setters push values changed on other screens, and refreshData
     * reloads the page for the given user id.
     */
    public interface OnProfilePersonalViewListener {
        void setFullName(String firstName, String lastName);

        void setPhone(FullNamePhone fullNamePhone);

        void setEmail(String email);

        void refreshData(Long userId);
    }

    public interface OnProfileSchedulingViewListener {
        /**
         * Called after RESULT_OK from either days-off flow. refreshRoles is called after RESULT_OK
         * from the roles screen.
         */
        void refreshFixedDaysOff();

        void refreshRoles();

        void setShiftReminderHours(int shiftReminderHours);

        void setShiftReminderMinutes(int shiftReminderMinutes);

        void setAllPickerViewCardToUnselectStrokeWidthColor();

        void setVacationUsedDays(int vacationUsedDays);

        void setVacationsTotalDays(int vacationTotalDays);

        void refreshData(Long userId);

        void setMinWorkingHours(int shiftProgressMinimum);

        void setMaxWorkingHours(int selectedProgress);
    }


    public interface OnProfilePayrollViewListener {
        /**
         * The payroll page only needs a reload, which both refresh paths trigger with the current
         * userId.
         */
        void refreshData(Long userId);
    }
}

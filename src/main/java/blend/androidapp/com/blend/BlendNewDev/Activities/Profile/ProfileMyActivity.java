/*
 * Shows the signed-in user's own profile and lets them edit it in place. onCreate clears the
 * cached profile, binds the user's User record to the card, sets up the tabbed pager and toolbar,
 * then calls the inherited apiGetMyProfile and apiGetAllTotalAnnualLeaves. The pager's views call
 * the listener methods below, which write edits through MyProfile's static setters and usually
 * follow with profileChanged(). A photo change runs from a camera permission check to the
 * EasyImage chooser, then onActivityResult, then resize and base64 encoding, then
 * apiUpdateMyProfilePhoto. Number picker results return to onNumberPicked, which echoes each value
 * to the scheduling view before validating and saving it.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.RequestPermissionUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PaletteViews.PaletteView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePayrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePersonalView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfileSchedulingView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ViewPagerViews.BlendViewPager;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentProfilePagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentFixedDaysInfo;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentNumberPicker;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnProfileListener;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Own-profile variant of ProfileBaseActivity: userId is always MyProfile.getMyUserId() and
 * isEditEmployee is false, so handlers that only make sense for managing another employee are left
 * empty.
 */
public class ProfileMyActivity extends ProfileBaseActivity implements
        OnProfileListener,
        ProfilePersonalView.OnProfilePersonalViewListener,
        ProfileSchedulingView.OnProfileSchedulingViewListener,
        ProfilePayrollView.OnProfilePayrollViewListener,
        FragmentFixedDaysInfo.OnFixedDaysInfoListener,
        FragmentNumberPicker.OnNumberPickerListener {

    private static final String TAG = "ProfileMyActivity";
    /**
     * Layout resource handed to the base class through getActivityLayoutStyle().
     */
    private static final int Activity_Layout = R.layout.activity_profile_my;

    /**
     * Boolean intent extra, false when absent; when true, onCreate opens the full-name editor as
     * soon as the screen is built.
     */
    public static final String EXTRA_IS_FROM_ON_BOARDING = "EXTRA_IS_FROM_ON_BOARDING_KEY";

    /**
     * Toolbar Instances
     */
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    /**
     * Layout Components Instances
     */
    private TabLayout tabLayout;

    private BlendViewPager viewPager;

    /**
     * Global Variables
     */
    private RequestPermissionUtil requestPermissionUtil;


    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the application's profile cache to null before any view is bound or any request
        // is sent.
        CocoonApplication.getInstance().setMyProfileCache(null);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        barContainerRelative = findViewById(R.id.barContainerRelative);

        tabLayout = findViewById(R.id.tabLayout);

        viewPager = findViewById(R.id.viewPager);

        profileCardView = findViewById(R.id.profileCardView);

        paletteView = findViewById(R.id.paletteView);

        // The palette listener is attached up front so that a colour chosen from the bottom sheet
        // opened by onProfileColorClick reaches the base class.
        paletteView.setListener(paletteViewListener);

        // Masks the profile card in UXCam session recordings, since it shows the user's personal
        // details.
        UXCam.occludeSensitiveView(profileCardView);

        Intent intent = getIntent();
        isFromOnBoarding = intent.getBooleanExtra(EXTRA_IS_FROM_ON_BOARDING, false);

        userId = MyProfile.getMyUserId();
        isEditEmployee = false;

        // The card and, in onActivityRefresh, later refreshes read the locally stored User for
        // userId, not the API response directly.
        User user = User.getUser(userId);

        profileCardView.setProfile(user);

        // Passing false keeps the card in own-profile mode; setCameraVisibility(true) exposes the
        // photo button that leads to onProfileClicked.
        profileCardView.setEditEmployee(user, false);
        profileCardView.setCameraVisibility(true);
        profileCardView.setListener(onProfileCardViewListener);


        // Only the CAMERA permission is requested; the helper is released in onDestroy.
        requestPermissionUtil = new RequestPermissionUtil(this,
                new String[]{Manifest.permission.CAMERA});

        WidgetUtils.setViewScrollingFlags(barContainerRelative, true);


        /**
         * Init Components
         */
        initViewPagerWithTabLayout();
        // The pager is built before the toolbar, and both are built before the API calls so the
        // views exist when data arrives.
        initToolbar();

        /**
         * Request My Profile Data
         */
        apiGetMyProfile();
        apiGetAllTotalAnnualLeaves();

        if(isFromOnBoarding) {
            // The User argument is ignored by onFullNameClick; it only opens the full-name screen.
            onFullNameClick(User.getUser(userId));
        }
    }


    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        // Passing false to the base class before the title and colours are set; the scrolling
        // flags on barContainerRelative were already set in onCreate.
        super.initializeToolbarScrollingFlags(false);
        /** Toolbar Data Configuration */
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.profile).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        // set  visibility of toolbarDesc
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description row is made visible but given empty text.
        toolbarBackTitleTextView.setToolbarDesc("");

        // Routes toolbar taps to the overridable back and done hooks, which here just defer to
        // ProfileBaseActivity.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onToolbarBackClicked();
            }

            @Override
            public void onRightTextClick() {
                onToolbarDoneClicked();
            }
        });
    }

    private void initViewPagerWithTabLayout() {
        viewPager.setListener(onBlendViewPagerListener);

        // The adapter is built for the current userId with its flag set to false, matching
        // isEditEmployee.
        viewPagerAdapter = new FragmentProfilePagerAdapter(
                this,
                getSupportFragmentManager(),
                userId,
                false);

        // Starts on page 0, the first tab.
        viewPager.initViewPagerAndSetPage(this, ProfileMyActivity.this.viewPagerAdapter, 0 );

        // Creates one tab per adapter page, titled from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Applies Montserrat Black at size 11 to the tab labels after the tabs exist; running it
        // earlier would find no tabs.
        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);
    }


    @Override
    protected void onToolbarBackClicked() {
        super.onToolbarBackClicked();
    }

    @Override
    protected void onToolbarDoneClicked() {
        super.onToolbarDoneClicked();
    }

    /**
     * After the base refresh, rebinds the card from the stored User so name or photo edits show
     * up.
     */
    @Override
    protected void onActivityRefresh() {
        super.onActivityRefresh();
        profileCardView.setProfile(User.getUser(userId));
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
        // Lets the permission helper drop its reference to this activity.
        requestPermissionUtil.onActivityDestroyed();
    }


    //-------------------------- PROFILE Image Click  ----------------------
    
    private void onProfileClicked() {
        // The chooser opens only once the camera permission is granted; on denial a toast is shown
        // and nothing else happens until the user taps again.
        requestPermissionUtil.checkPermissions(new RequestPermissionUtil.OnRequestPermissionListener() {
            @Override
            public void onPermissionsGranted() {
                EasyImage.openChooserWithGallery(ProfileMyActivity.this, "Pick your Image", 0);
            }

            @Override
            public void onPermissionsDenied(Map<String, Boolean> grantedPermissionMap) {
                WidgetUtils.showToast(ProfileMyActivity.this, "Permission Denied!");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage reads the chooser's result from this callback and dispatches to the handlers
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        // Handle result of picked image
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Handle the image picker error
                Toast.makeText(ProfileMyActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used; a null or empty list uploads nothing.
                if (imagesFiles != null && imagesFiles.size() > 0) {
                    // The file is resized with 1024 as the size argument before base64 encoding,
                    // which keeps the uploaded string bounded.
                    Bitmap bitmap = BitmapUtils.resizeImageAndGetBitmap(ProfileMyActivity.this, imagesFiles.get(0), 1024);
                    String imageString = BitmapUtils.getImageInBase64String(bitmap);
                    apiUpdateMyProfilePhoto(imageString);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can leave a photo file behind, so it is deleted; a
                // cancelled gallery pick leaves nothing to clean.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileMyActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    @Override
    public void onProfileActivityUIRefresh() {
        onActivityRefresh();
    }

    /**
     * Photo taps start the permission flow and detail taps open the full-name editor; phone, chat
     * and email buttons do nothing on one's own profile.
     */
    private ProfileCardView.OnProfileCardViewListener onProfileCardViewListener = new ProfileCardView.OnProfileCardViewListener() {
        @Override
        public void onProfileCardImageClicked() {
            ProfileMyActivity.this.onProfileClicked();
        }

        @Override
        public void onProfileCardButtonPhoneClicked() {
        }

        @Override
        public void onProfileCardButtonChatClicked() {
        }

        @Override
        public void onProfileCardButtonEmailClicked() {
        }

        @Override
        public void onProfileCardDetailsClicked() {
            startFullNameActivity();
        }
    };

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started.
     */
    private final ActivityResultLauncher<Intent> profileReportsAnnualLeaveActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Both RESULT_OK and RESULT_CANCELED refresh the profile, so returning with
                    // back also reloads the data; any other code is ignored.
                    if(result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == Activity.RESULT_CANCELED) {
                        refreshAllProfileData();
                    }
                }
            });

    /**
     *  ProfilePersonalView.OnProfilePersonalViewListener
     */

    @Override
    public void onFullNameClick(User user) {
        startFullNameActivity();
    }

    @Override
    public void onFirstNameTextChanged(User user, String firstName) {
        // Text-changed handlers store each keystroke without calling profileChanged; the matching
        // Done handlers store the final value, mark the profile changed and refresh all data.
        MyProfile.updateFirstName(firstName);
    }

    @Override
    public void onLastNameTextChanged(User user, String lastName) {
        MyProfile.updateLastName(lastName);
    }

    @Override
    public void onDisplayNameTextChanged(User user, String displayName) {
        MyProfile.updateDisplayName(displayName);
    }

    @Override
    public void onFirstNameDoneClicked(User user, String firstName) {
        MyProfile.updateFirstName(firstName);
        profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onLastNameDoneClicked(User user, String lastName) {
        MyProfile.updateLastName(lastName);
        profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onDisplayNameDoneClicked(User user, String displayName) {
        MyProfile.updateDisplayName(displayName);
        profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onPhoneClick(User user) {
        navigateToChangePhoneNumber(user);
    }

    @Override
    public void onEmailClick(User user) {
        navigateToChangeEmail(user);
    }

    @Override
    public void onProfileColorClick(User user) {
        showPaletteColorsBottomSheet(user);
    }

    @Override
    public void onTimeFormatSwitchStateChanged(User user, boolean isChecked) {
        // Switch handlers save the new state and mark the profile changed, but do not trigger a
        // full refresh.
        MyProfile.save24HFormat(isChecked);
        profileChanged();
    }

    @Override
    public void onHidePhoneNumberSwitchStateChanged(User user, boolean isChecked) {
        MyProfile.saveHidePhoneNumber(isChecked);
        profileChanged();
    }

    @Override
    public void onDisableEmployeeClick(User user) { }

    @Override
    public void onDeleteAccountClick(User user) {
        // Account deletion is not done locally; it opens the Intercom message composer prefilled
        // with the delete_my_account text.
        Intercom.client().displayMessageComposer(getString(R.string.delete_my_account));
    }

    @Override
    public void onEnablePayrollClick(User user) { }

    @Override
    public void onManagerStatusSwitchStateChanged(User user, boolean isChecked) { }

    /**
     * ProfileSchedulingView.OnProfileSchedulingViewListener
     */

    @Override
    public void onMaxHoursClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.MAX_WORKING_HOURS);
    }

    @Override
    public void onMinHoursClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.MIN_WORKING_HOURS);
    }

    @Override
    public void onAddRoleClick(User user) {
        // Role adding runs in the base class, then the profile is marked changed.
        super.onAddRole(user);
        profileChanged();
    }

    @Override
    public void onRoleRemoved(User user, int layoutPosition, Role role) { }

    @Override
    public void onDaysOff(User user) {
        super.showSelectedOffDays(user);
    }

    @Override
    public void onInfoClick(User user) {
        super.showFixedDaysOffInfoPopup(user);
    }

    @Override
    public void onVacationUsedDaysClick(User user) {
        // A null user is ignored. Both vacation-used handlers open the annual leave report for the
        // yearly tab with 0 and true as the remaining arguments, and its result comes back through
        // profileReportsAnnualLeaveActivityResultLauncher.
        if(user != null) {
            NavigatorHelper.navigateToProfileReportsAnnualLeaveActivity(
                    profileReportsAnnualLeaveActivityResultLauncher,
                    this,
                    user.getId(),
                    StatsTabsView.StatsTabsViewTab.YEARLY_TAB,
                    0,
                    true, getString(R.string.annual_leave).toUpperCase());
        }

    }

    @Override
    public void onVacationUsedDaysEmployeeClick(User user) {
        if(user != null) {
            NavigatorHelper.navigateToProfileReportsAnnualLeaveActivity(
                    profileReportsAnnualLeaveActivityResultLauncher,
                    this,
                    user.getId(),
                    StatsTabsView.StatsTabsViewTab.YEARLY_TAB,
                    0,
                    true, getString(R.string.annual_leave).toUpperCase());
        }
    }

    @Override
    public void onVacationTotalDaysClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.VACATION_TOTAL_DAYS);
    }

    @Override
    public void onSMSSwitchStateChanged(User user, boolean isChecked) {
        MyProfile.saveSMSNotification(isChecked);
        profileChanged();
    }

    @Override
    public void onShiftReminderHoursClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.SHIFT_REMINDER_HOURS);
    }

    @Override
    public void onShiftReminderMinutesClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.SHIFT_REMINDER_MINUTES);
    }

    @Override
    public void onShiftReminderSwitchStateChanged(User user, boolean isChecked) {
        MyProfile.saveShiftReminder(isChecked);
        profileChanged();
    }

    /**
     * ProfilePayrollView.OnProfilePayrollViewListener
     */
    @Override
    public void onLabourCostTypeChanged(User user, PublicEnums.LabourCostType labourCostType) {
        // Stores the LabourCostType's id, not the enum itself, as the payment frequency.
        MyProfile.savePaymentFrequency(labourCostType.getId());
        profileChanged();
    }

    @Override
    public void onLabourCostAmountChanged(User user, double amount) {
        MyProfile.savePaymentAmount(amount);
        profileChanged();
    }

    @Override
    public void onMessageToManagerClicked(long mangerUserId) {
        // Narrows the long id to int, so only ids within int range pass through unchanged.
        super.apiCreateCometChatPrivateChat((int) mangerUserId, true);
    }

    /**
     * OnNumberPicker Listener
     */
    @Override
    public void onNumberPicked(FragmentNumberPicker.NumberPickerRequest request, int newNumber) {
        // Returns early, skipping profileChanged, when either the stored User or the cached
        // MyProfile with its User is missing.
        User user = User.getUser(userId);
        if(user == null) return;

        MyProfile myProfile = MyProfile.getMyProfile();
        if(myProfile == null || myProfile.getUser() == null) return;

        switch (request) {
            case VACATION_USED_DAYS:
                // The view is updated before validation, so a rejected number still appears in the
                // view while the error is shown and nothing is saved.
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setVacationUsedDays(newNumber);
                if(User.isUserValidForNewDaysTaken(user, newNumber)) {
                    MyProfile.saveVacationUsedDays(newNumber);
                } else showVacationsTakenDaysError();
                break;
            case VACATION_TOTAL_DAYS:
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setVacationsTotalDays(newNumber);
                if(User.isUserValidForNewDaysTotal(user, newNumber)) {
                    MyProfile.saveVacationTotalDays(newNumber);
                } else showVacationTotalDaysError();
                break;
            case SHIFT_REMINDER_HOURS:
                // Reminder and working-hour values are saved without any check on their range.
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setShiftReminderHours(newNumber);
                MyProfile.saveShiftReminderHours(newNumber);
                break;
            case SHIFT_REMINDER_MINUTES:
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setShiftReminderMinutes(newNumber);
                MyProfile.saveShiftReminderMinutes(newNumber);
                break;
            case MIN_WORKING_HOURS:
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setMinWorkingHours(newNumber);
                MyProfile.saveMinWorkingHours(newNumber);
                break;
            case MAX_WORKING_HOURS:
                if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setMaxWorkingHours(newNumber);
                MyProfile.saveMaxWorkingHours(newNumber);
                break;
        }
        // Runs for every request, including vacation values that were rejected above.
        profileChanged();
    }

    @Override
    public void onNumberPickerOnPaused() {
        // When the picker pauses, every picker card in the scheduling view goes back to its
        // unselected stroke.
        if(onProfileSchedulingViewListener != null) onProfileSchedulingViewListener.setAllPickerViewCardToUnselectStrokeWidthColor();
    }

    /**
     * The pager callbacks are required by BlendViewPager but page changes need no handling on this
     * screen.
     */
    private BlendViewPager.OnBlendViewPagerListener onBlendViewPagerListener = new BlendViewPager.OnBlendViewPagerListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };
}

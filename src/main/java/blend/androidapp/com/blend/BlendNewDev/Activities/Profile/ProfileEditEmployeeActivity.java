/*
 * Android screen for editing one employee's profile, keyed by the user id read from the launching
 * Intent. onCreate wires up several pieces: a tabbed pager built by FragmentProfilePagerAdapter, a
 * profile card with call, chat and email actions, and a button that sends or re-sends an
 * invitation. Changes made in the personal, scheduling and payroll views arrive here as listener
 * callbacks, are written through static User update methods, and are then reported to the base
 * class with profileChanged. The invitation request goes through ProfileEditEmployeeViewModel as
 * observed LiveData. Most lookups re-read the stored User by userId, so userId must be set before
 * any of them run.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePayrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePersonalView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfileSchedulingView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ViewPagerViews.BlendViewPager;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentProfilePagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentFixedDaysInfo;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentNumberPicker;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnProfileListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendReqResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendResResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfileEditEmployeeViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;

import com.google.android.material.tabs.TabLayout;
import com.uxcam.UXCam;

import java.util.concurrent.Callable;

import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

/**
 * Acts as the single listener for the profile container views, the number picker, the fixed-days
 * info sheet and plain view clicks, so every edit on this screen is routed through this class.
 */
public class ProfileEditEmployeeActivity extends ProfileBaseActivity implements OnProfileListener, ProfilePersonalView.OnProfilePersonalViewListener, ProfileSchedulingView.OnProfileSchedulingViewListener, ProfilePayrollView.OnProfilePayrollViewListener,
        FragmentFixedDaysInfo.OnFixedDaysInfoListener, FragmentNumberPicker.OnNumberPickerListener,
        View.OnClickListener {

    private static final String TAG = ProfileEditEmployeeActivity.class.getSimpleName();
    /**
     * Layout resource handed to the base class through getActivityLayoutStyle.
     */
    private static final int Activity_Layout = R.layout.activity_profile_edit_employee;
    /**
     * Intent extra keys; when absent, the user id defaults to -1, the request code to 0 and the
     * initial page to the PERSONAL tab.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
    public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE_KEY";
    public static final String EXTRA_INIT_PAGE = "EXTRA_INIT_PAGE_KEY";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    private TabLayout tabLayout;
    private BlendViewPager viewPager;
    private Button resendInvitationBtn;
    private BottomListSheetView bottomListSheetView;

    /**
     * Replaced in onCreate by the EXTRA_INIT_PAGE value and then used once when the pager is
     * created.
     */
    private int initialPage = FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL.getId();

    private ProfileEditEmployeeViewModel mProfileEditEmployeeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained from an activity-scoped ViewModelProvider, so the same ViewModel instance
        // survives configuration changes of this activity.
        mProfileEditEmployeeViewModel = new ViewModelProvider(this).get(ProfileEditEmployeeViewModel.class);

        // init views
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        // barContainerRelative, profileCardView and paletteView are not declared in this class;
        // they are inherited fields of ProfileBaseActivity filled in here.
        barContainerRelative = findViewById(R.id.barContainerRelative);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        profileCardView = findViewById(R.id.profileCardView);
        resendInvitationBtn = findViewById(R.id.resendInvitationBtn);
        bottomListSheetView = findViewById(R.id.bottomListSheetView);

        paletteView = findViewById(R.id.paletteView);
        paletteView.setListener(paletteViewListener);

        // Dragging is turned off, so this class opens and closes the sheet itself through
        // setSheetState.
        bottomListSheetView.setDisableDragging(true);

        // Masks the profile card, which shows personal details, in UXCam session recordings.
        UXCam.occludeSensitiveView(profileCardView);

        // init vars from intent
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
        // userId is read before the invitation button, the profile card and the pager adapter are
        // set up, because all three look up the stored User by this id.
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        initialPage = getIntent().getIntExtra(EXTRA_INIT_PAGE, FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL.getId());

        // Inherited flag set before the card and the adapter are configured, marking that an
        // employee is being edited.
        isEditEmployee = true;

        // set listener
        resendInvitationBtn.setOnClickListener(this);

        // set resend invitation button - text and visibility
        setResendInvitationBtnStatusAndVisibility();

        // init profile card view
        User tempUser = User.getUser(userId);
        // tempUser may be null when no stored user matches the id, for example with the default id
        // of -1.
        profileCardView.setProfile(tempUser);
        profileCardView.setEditEmployee(tempUser, true);
        profileCardView.setCameraVisibility(false);
        profileCardView.setListener(onProfileCardViewListener);

        // Lets the bar container take part in scrolling, while initToolbar separately turns
        // scrolling off inside the toolbar.
        WidgetUtils.setViewScrollingFlags(barContainerRelative, true);

        // Must run after userId and initialPage are read from the Intent, since both are passed to
        // the adapter and the pager.
        initViewPagerWithTabLayout();

        // init toolbar
        initToolbar();

        // Base-class request for annual leave totals, started once the views exist.
        apiGetAllTotalAnnualLeaves();
    }

    /**
     * Derives the button label and visibility from the stored user. The button is shown only when
     * last_seen is not later than last_invite_at. If no invite is recorded (0 or -1), it is shown
     * as "send" only when the SMS invitation was skipped; otherwise it is shown as "resend".
     * Example: last_seen 0 and last_invite_at 1000 gives a visible "resend". last_seen 2000 and
     * last_invite_at 1000 hides the button. last_seen 0, last_invite_at 0 and skip true gives
     * "send".
     */
    private void setResendInvitationBtnStatusAndVisibility() {
        String resendBtnText = "";
        int resendBtnVisibility = View.GONE;
        User tempUser = User.getUser(userId);
        if (tempUser != null) {
            if (tempUser.getLast_seen() <= tempUser.getLast_invite_at()) {
                if (tempUser.getLast_invite_at() == 0 || tempUser.getLast_invite_at() == -1) {
                    // no invitation was sent yet and the SMS invitation was skipped
                    if (tempUser.getSkip_sms_invitation()) {
                        resendBtnText = getString(R.string.send_invitation);
                        resendBtnVisibility = View.VISIBLE;
                    }
                } else {
                    resendBtnText = getString(R.string.resend_invitation);
                    resendBtnVisibility = View.VISIBLE;
                }
            }
        }
        // Visibility and text are always set together, so a hidden button also carries an empty
        // label.
        resendInvitationBtn.setVisibility(resendBtnVisibility);
        resendInvitationBtn.setText(resendBtnText);
    }

    /**
     * Gives the base class the toolbar, then maps the back arrow and the right-hand "done" text to
     * the overridable back and done handlers.
     */
    private void initToolbar() {
        // save toolbar
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());

        // disallow scrolling inside the toolbar
        super.initializeToolbarScrollingFlags(false);

        // set toolbar title
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.profile).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));

        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description area is made visible but given empty text.
        toolbarBackTitleTextView.setToolbarDesc("");

        // set toolbar listener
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

    /**
     * The tabs are created by setupWithViewPager from the adapter, so the font change has to come
     * after that call to find any tabs to restyle.
     */
    private void initViewPagerWithTabLayout() {
        // set view pager listener
        viewPager.setListener(onBlendViewPagerListener);

        // create adapter
        viewPagerAdapter = new FragmentProfilePagerAdapter(this, getSupportFragmentManager(), userId, true);

        // set view pager adapter
        viewPager.initViewPagerAndSetPage(this, viewPagerAdapter, initialPage);

        // set view pager to tab layout
        tabLayout.setupWithViewPager(viewPager);

        // update tab layout font
        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);
    }

    /**
     * All pager callbacks are empty; page changes trigger no action on this screen.
     */
    private BlendViewPager.OnBlendViewPagerListener onBlendViewPagerListener = new BlendViewPager.OnBlendViewPagerListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Card actions. Each one except the details action re-reads the user by userId and does
     * nothing when that user or the needed contact data is missing.
     */
    private ProfileCardView.OnProfileCardViewListener onProfileCardViewListener = new ProfileCardView.OnProfileCardViewListener() {
        @Override
        public void onProfileCardDetailsClicked() {
            NavigatorHelper.navigateToProfileEditNameEmployeeActivity(ProfileEditEmployeeActivity.this, userId);
        }

        @Override
        public void onProfileCardButtonPhoneClicked() {
            User user = User.getUser(userId);
            // The dial string joins both phone parts after "tel:+"; for example, country code "1"
            // and national number "5551234" give "tel:+15551234". Both parts must be non-empty.
            if (user != null && !TextUtils.isEmpty(user.getPhone_number_country_code()) && !TextUtils.isEmpty(user.getPhone_number_national_number())) {
                AppUtils.makeAPhoneCall(ProfileEditEmployeeActivity.this,
                        "tel:+" + user.getPhone_number_country_code() + user.getPhone_number_national_number());
            }
        }

        @Override
        public void onProfileCardButtonChatClicked() {
            User user = User.getUser(userId);
            if (user != null) {
                // The long id is narrowed to int for the chat request; ids beyond the int range
                // would wrap.
                apiCreateCometChatPrivateChat((int) user.getId().longValue(), false);
            }
        }

        @Override
        public void onProfileCardButtonEmailClicked() {
            User user = User.getUser(userId);
            // only send to a verified email address
            if (user != null && user.getEmail_verified() && !TextUtils.isEmpty(user.getEmail())) {
                // Opens an email to the stored address with an empty subject and body.
                Util.sendEmailTo(ProfileEditEmployeeActivity.this, user.getEmail(), "", "");
            }
        }

        @Override
        public void onProfileCardImageClicked() {
        }
    };

    @Override
    protected void onToolbarBackClicked() {
        super.onToolbarBackClicked();
    }

    @Override
    protected void onToolbarDoneClicked() {
        super.onToolbarDoneClicked();
    }

    /**
     * After the base refresh, the card is redrawn from the stored user so it shows the latest
     * saved fields.
     */
    @Override
    protected void onActivityRefresh() {
        super.onActivityRefresh();

        // refresh profile card view
        profileCardView.setProfile(User.getUser(userId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    /**
     * The button sends the invitation directly when a phone number exists; otherwise it first
     * offers ways to add one, passing true so the add-phone screens are opened in invite mode.
     */
    @Override
    public void onClick(View view) {
        // check for resendInvitationBtn click
        if (view.getId() == resendInvitationBtn.getId()) {
            // check if user has phone number
            if (User.hasPhoneNumber(userId)) {
                apiPostResendInvitation(new BlendReqResendInvitation(userId));
            } else {
                // allow user to insert manually or from contacts
                showAddPhoneManuallyOrFromContactsBottomSheet(true);
            }
        }
    }

    // expects that the user has no phone number
    private void showAddPhoneManuallyOrFromContactsBottomSheet(boolean isForInvite) {
        // set bottom sheet data for the BottomListSheetView
        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getProfileEditEmployeeActivityAddPhoneActionsListData(this, userId));

        // set listener
        bottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int position, BottomSheetViewEntry clickedEntry) {
                // The flag given to the add-phone screens is captured from the enclosing call.
                // onActivityResult later reads a boolean extra from their result to decide whether
                // to send the invitation.
                switch (clickedEntry.getBottomSheetListItemType()) {
                    case AddPhoneActionManually:
                        // allow user to add phone
                        NavigatorHelper.navigateToProfileInviteAddPhoneManuallyEmployeeActivity(ProfileEditEmployeeActivity.this, userId, isForInvite);
                        break;

                    case AddPhoneActionContacts:
                        // allow user to select contact
                        NavigatorHelper.navigateToProfileInviteAddPhoneContactsEmployeeActivity(ProfileEditEmployeeActivity.this, userId, isForInvite);
                        break;

                    case Cancel:
                        // onCancelClick is empty, so the Cancel item only closes the sheet.
                        onCancelClick();
                        break;
                }
                // close bottom sheet
                bottomListSheetView.setSheetState(true);
            }

            @Override
            public void onCancelClick() {

            }
        });

        // show bottom sheet
        bottomListSheetView.setSheetState(false);
    }

    @Override
    public void onProfileActivityUIRefresh() {
        // Child views ask for a UI refresh through this hook, which reuses the same refresh path
        // as the activity.
        onActivityRefresh();
    }

    @Override
    public void onFullNameClick(User user) {
        NavigatorHelper.navigateToProfileEditNameEmployeeActivity(this, userId);
    }

    @Override
    public void onFirstNameTextChanged(User user, String s) {
        // The text-changed handlers save on every change but do not call profileChanged; only the
        // matching done handlers mark the profile changed and reload all data.
        User.updateFirstName(userId, s);
    }

    @Override
    public void onLastNameTextChanged(User user, String s) {
        User.updateLastName(userId, s);
    }

    @Override
    public void onDisplayNameTextChanged(User user, String s) {
        User.updateDisplayName(userId, s);
    }

    @Override
    public void onFirstNameDoneClicked(User user, String s) {
        User.updateFirstName(userId, s);
        // Marks the profile as changed and then reloads all profile data so every tab shows the
        // saved name.
        super.profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onLastNameDoneClicked(User user, String s) {
        User.updateLastName(userId, s);
        super.profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onDisplayNameDoneClicked(User user, String s) {
        User.updateDisplayName(userId, s);
        super.profileChanged();
        refreshAllProfileData();
    }

    @Override
    public void onPhoneClick(User user) {
        // phone is editable only while the user has never been seen
        if (user != null) {
            // Phone editing is allowed only while last_seen is 0; for any other value the click
            // does nothing.
            if (user.getLast_seen() == 0) {
                // if the user has a phone number
                if (User.hasPhoneNumber(userId)) {
                    NavigatorHelper.navigateToProfileEditPhoneEmployeeActivity(this, userId);
                } else {
                    // allow user to insert manually or from contacts
                    showAddPhoneManuallyOrFromContactsBottomSheet(false);
                }
            }
        }
    }

    @Override
    public void onProfileColorClick(User user) {
        // show palette colors bottom sheet
        this.showPaletteColorsBottomSheet(user);
    }

    @Override
    public void onEmailClick(User user) {

    }

    @Override
    public void onManagerStatusSwitchStateChanged(User user, boolean isOn) {
        // The user passed by the view is dereferenced directly, so callers must supply a non-null
        // user; the same holds for the other switch and labour-cost handlers below.
        User.updateManagerStatus(user.getId(), isOn);
        super.profileChanged();
    }

    @Override
    public void onDisableEmployeeClick(User user) {
        // show confirmation dialog
        Blend2BDialog.showPopup(this, Blend2BDialog.Type.REMOVE_EMPLOYEE_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only the positive button disables the employee; negative or any other button
                // closes the dialog without action.
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        apiDisableEmployee(user);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        });
    }

    @Override
    public void onDeleteAccountClick(User user) {

    }

    @Override
    public void onEnablePayrollClick(User user) {

    }


    @Override
    public void onMaxHoursClick(User user) {
        // show number picker
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.MAX_WORKING_HOURS);
    }

    @Override
    public void onMinHoursClick(User user) {
        // show number picker
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.MIN_WORKING_HOURS);
    }

    @Override
    public void onAddRoleClick(User user) {
        // show add role
        super.onAddRole(user);
        // notify profile changed
        super.profileChanged();
    }

    @Override
    public void onRoleRemoved(User user, int removedPosition, Role removedRole) {
        // do nothing
    }

    @Override
    public void onDaysOff(User user) {
        // show selected off days
        super.showSelectedOffDays(user);
    }

    @Override
    public void onInfoClick(User user) {
        // show fixed days off info
        super.showFixedDaysOffInfoPopup(user);
    }

    // view all used days
    @Override
    public void onVacationUsedDaysClick(User user) {
        // Opens the annual leave report on the yearly tab through the registered launcher, so this
        // screen reloads its data when that report closes.
        if (user != null) {
            // navigate to annual leave
            NavigatorHelper.navigateToProfileReportsAnnualLeaveActivity(profileReportsAnnualLeaveActivityResultLauncher, this, user.getId(), StatsTabsView.StatsTabsViewTab.YEARLY_TAB,
                    0, true, getString(R.string.annual_leave).toUpperCase());
        }
    }

    @Override
    public void onVacationUsedDaysEmployeeClick(User user) {

    }

    @Override
    public void onVacationTotalDaysClick(User user) {
        super.showSelectNumberPicker(user, FragmentNumberPicker.NumberPickerRequest.VACATION_TOTAL_DAYS);
    }

    @Override
    public void onMessageToManagerClicked(long userId) {

    }

    @Override
    public void onSMSSwitchStateChanged(User user, boolean isOn) {
        User.updateSMSNotification(user.getId(), isOn);
        super.profileChanged();
    }

    @Override
    public void onHidePhoneNumberSwitchStateChanged(User user, boolean isOn) {

    }

    @Override
    public void onTimeFormatSwitchStateChanged(User user, boolean isOn) {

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
    public void onShiftReminderSwitchStateChanged(User user, boolean isOn) {
        User.updateShiftReminder(user.getId(), isOn);
        super.profileChanged();
    }

    @Override
    public void onLabourCostTypeChanged(User user, PublicEnums.LabourCostType labourCostType) {
        // Stores the enum's numeric id, not the enum itself, as the payment frequency.
        User.updatePaymentFrequency(user.getId(), labourCostType.getId());
        super.profileChanged();
    }

    @Override
    public void onLabourCostAmountChanged(User user, double labourCostAmount) {
        User.updatePaymentAmount(user.getId(), labourCostAmount);
        super.profileChanged();
    }

    @Override
    public void onNumberPicked(FragmentNumberPicker.NumberPickerRequest numberPickerRequest, int numberPicked) {
        // The user is reloaded by userId instead of trusting the view. If no user is found,
        // nothing is written and profileChanged is not called.
        User user = User.getUser(userId);
        if (user == null) {
            return;
        }

        switch (numberPickerRequest) {
            case MIN_WORKING_HOURS:
                // The scheduling view listener is inherited and may be null; in that case only the
                // stored value is updated and the view is left as is.
                if (onProfileSchedulingViewListener != null) {
                    onProfileSchedulingViewListener.setMinWorkingHours(numberPicked);
                }
                User.updateMinWorkingHours(userId, numberPicked);
                break;

            case MAX_WORKING_HOURS:
                if (onProfileSchedulingViewListener != null) {
                    onProfileSchedulingViewListener.setMaxWorkingHours(numberPicked);
                }
                User.updateMaxWorkingHours(userId, numberPicked);
                break;

            case VACATION_TOTAL_DAYS:
                if (onProfileSchedulingViewListener != null) {
                    // The view shows the picked total before validation, so after a rejected value
                    // the view holds the new number while the store keeps the old one and an error
                    // is shown.
                    onProfileSchedulingViewListener.setVacationsTotalDays(numberPicked);
                }
                if (User.isUserValidForNewDaysTotal(user, numberPicked)) {
                    User.updateVacationTotalDays(userId, numberPicked);
                } else {
                    showVacationTotalDaysError();
                }
                break;

            case VACATION_USED_DAYS:
                if (onProfileSchedulingViewListener != null) {
                    onProfileSchedulingViewListener.setVacationUsedDays(numberPicked);
                }
                // Same order as the total-days case: the view is updated first, then the store is
                // written only if the value is valid.
                if (User.isUserValidForNewDaysTaken(user, numberPicked)) {
                    User.updateVacationUsedDays(userId, numberPicked);
                } else {
                    showVacationsTakenDaysError();
                }
                break;

            case SHIFT_REMINDER_HOURS:
                if (onProfileSchedulingViewListener != null) {
                    onProfileSchedulingViewListener.setShiftReminderHours(numberPicked);
                }
                User.updateShiftReminderHours(userId, numberPicked);
                break;

            case SHIFT_REMINDER_MINUTES:
                if (onProfileSchedulingViewListener != null) {
                    onProfileSchedulingViewListener.setShiftReminderMinutes(numberPicked);
                }
                User.updateShiftReminderMinutes(userId, numberPicked);
                break;
        }

        // Runs after every case, including vacation values that were rejected.
        super.profileChanged();
    }

    @Override
    public void onNumberPickerOnPaused() {
        // reset the stroke of all picker cards
        if (onProfileSchedulingViewListener != null) {
            // Called when the picker is paused, so no picker card stays highlighted after the
            // picker goes away.
            onProfileSchedulingViewListener.setAllPickerViewCardToUnselectStrokeWidthColor();
        }
    }

    /**
     * Registered in a field initializer, which satisfies the rule that registerForActivityResult
     * is called before the activity is started.
     */
    private final ActivityResultLauncher<Intent> profileReportsAnnualLeaveActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled result also triggers a reload, so leaving the report with back
                    // still refreshes this screen.
                    if (result.getResultCode() == RESULT_OK || result.getResultCode() == RESULT_CANCELED) {
                        refreshAllProfileData();
                    }
                }
            });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // phone added manually or from contacts
            case BlendConstants.PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE:
                // Only RESULT_OK is handled, and data is dereferenced then, so the add-phone
                // screens must return a non-null Intent with an OK result.
                if (resultCode == RESULT_OK) {
                    // check if phone number is valid - will show error to user
                    // boolean - tells if the resend invitation button was clicked
                    checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded(data.getBooleanExtra("EXTRA_INVITE_EMPLOYEE_KEY", false));
                }
                break;
        }
    }

    /**
     * Loads the user on a background thread through TaskRunner and checks the phone on the
     * callback, which may then start the invitation request and show toasts. An exception during
     * the load yields null, which skips the empty-phone check and goes to the invitation branch.
     */
    private void checkIfUserPhoneNumberIsEmptyAfterNewPhoneWasAdded(boolean isResendInvitationBtnClicked) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(
                new Callable<User>() {
                    @Override
                    public User call() {
                        User result = null;
                        try {
                            result = User.getUser(userId);
                        } catch (Exception e) {
                            return null;
                        }
                        return result;
                    }
                },
                new TaskRunner.Callback<User>() {
                    @Override
                    public void onComplete(User user) {
                        // check if phone number empty
                        if (user != null && TextUtils.isEmpty(user.getPhone_number_national_number()) && TextUtils.isEmpty(user.getPhone_number_country_code())) {
                            WidgetUtils.showToast(ProfileEditEmployeeActivity.this, getString(R.string.phone_already_exists));
                        } else {
                            // send the invitation if it was requested
                            if (isResendInvitationBtnClicked) {
                                apiPostResendInvitation(new BlendReqResendInvitation(userId));
                            }
                        }
                    }
                });
    }

    private void apiPostResendInvitation(BlendReqResendInvitation blendReqResendInvitation) {
        // Each call creates a fresh LiveData and observer bound to this activity's lifecycle, so
        // updates stop once the activity is destroyed.
        LiveData<Resource<BlendResponse>> liveData = this.mProfileEditEmployeeViewModel.apiPostResendInvitation(blendReqResendInvitation);

        liveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {

                    // Only NETWORK-sourced updates are handled; updates from any other data source
                    // are ignored.
                    switch (resource.dataSource) {

                        case NETWORK:
                            switch (resource.status) {

                                case LOADING:
                                    // LOADING shows the progress dialog, and both SUCCESS and
                                    // ERROR hide it, so every request should end in one of those
                                    // two states.
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On success the results object is cast to
                                        // BlendResResendInvitation; the cast assumes the ViewModel
                                        // returns that type for this request.
                                        BlendResResendInvitation response = (BlendResResendInvitation) resource.data.getResults();

                                        // check if invitation was sent
                                        if (response.isSent()) {
                                            WidgetUtils.showToast(ProfileEditEmployeeActivity.this, getString(R.string.sms_invitation_sent_to_your_team),
                                                    Gravity.CENTER_HORIZONTAL | Gravity.CENTER, Toast.LENGTH_LONG);
                                        } else {
                                            // get time until next invitation is valid
                                            double timeUntilNextInvitationHoursDouble = (double) response.getTime_until_next_invitation() / 3600;
                                            int timeUntilNextInvitationHoursInt = (int) timeUntilNextInvitationHoursDouble;
                                            int timeUntilNextInvitationMinutesInt = (int) (response.getTime_until_next_invitation() % 3600 / 60);

                                            // check if it's hours from time left
                                            if (timeUntilNextInvitationHoursInt > 0) {
                                                WidgetUtils.showToast(ProfileEditEmployeeActivity.this, String.format(getString(R.string.invitation_send_failed_hours_minutes),
                                                        String.valueOf(timeUntilNextInvitationHoursInt), String.valueOf(timeUntilNextInvitationMinutesInt)));
                                            } else {
                                                WidgetUtils.showToast(ProfileEditEmployeeActivity.this, String.format(getString(R.string.invitation_send_failed_minutes),
                                                        String.valueOf(timeUntilNextInvitationMinutesInt)));
                                            }
                                        }

                                        // update the resend invitation text and visibility
                                        setResendInvitationBtnStatusAndVisibility();

                                        // update profile card view
                                        profileCardView.setProfile(User.getUser(userId));
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();

                                    Throwable tempThrError = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On error the results object is treated as the Throwable;
                                        // it stays null when no results were attached.
                                        tempThrError = (Throwable) resource.data.getResults();
                                    }

                                    // Parsing of the error is left to RetrofitHelper, and only the
                                    // message it produces is shown as a toast.
                                    RetrofitHelper.checkForRetrofitError(ProfileEditEmployeeActivity.this, tempThrError, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable error, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ProfileEditEmployeeActivity.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                    }
                }
            }
        });
    }

    @Override
    public int getActivityLayoutStyle() {
        // The base class reads this to know which layout to inflate.
        return Activity_Layout;
    }
}

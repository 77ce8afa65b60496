/*
 * Shows the lower part of a profile screen: name, phone, email, roles, fixed days off, working
 * hours, vacation, SMS and shift reminder rows. Every constructor inflates one layout and looks up
 * its child views. setData fills them from a User and decides which rows are shown and clickable,
 * based on whether the user is a manager and whether the user matches the MyProfile record.
 * setEditEmployee and setInviteEmployee reshape the same rows for a manager working on someone
 * else. onClick maps each tapped view id to one OnProfileActionsListener callback, and
 * single-value setters refresh rows after such an edit.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.FullNamePhone;

import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

public class ProfileBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Receiver of every row tap. onClick drops all taps, including the SMS toggle and the roles
     * forwarding, while this is null, so it must be set through setOnActionClickListener or
     * setInviteEmployee first.
     */
    private OnProfileActionsListener listener;
    public RelativeLayout fullNameRelative;
    public RelativeLayout phoneRelative;
    public RelativeLayout emailRelative;
    public RelativeLayout rolesRelative;
    public RelativeLayout fixedDayOffRelative;
    public RelativeLayout passwordRelative;
    public RelativeLayout maxHoursRelative;
    public RelativeLayout minHoursRelative;
    public RelativeLayout vacationDaysRelative;
    /**
     * The vacation_*, shift_reminder_* and *Relative names match the layout ids switched on in
     * onClick, so renaming an id means changing both places.
     */
    public RelativeLayout vacation_used_relative;
    public RelativeLayout vacation_total_relative;
    public RelativeLayout smsRelative;
    public RelativeLayout shiftReminderRelative;
    public TextView rolesTextView;
    public TextView emailTextView;
    public TextView phoneTextView;
    public ImageView rolesImView;
    public ImageView emailImView;
    public ImageView phoneImView;
    public TextView fullNameTextViewValue;
    public TextView phoneTextViewValue;
    public TextView emailTextViewValue;
    public TextView passwordTextViewValue;
    public TextView maxHoursNumberTextView;
    public TextView minHoursNumberTextView;
    public TextView vacationUsedTextViewValue;
    public TextView vacationTotalTextViewValue;

    /**
     * The *RelativeImage views are the per-row shortcut icons. setData stores the User in the tags
     * of the name, phone and email icons so onClick can get that user back for the chat and call
     * callbacks.
     */
    public RelativeLayout fullNameRelativeImage;
    public RelativeLayout phoneRelativeImage;
    public RelativeLayout emailRelativeImage;
    public RelativeLayout rolesRelativeImage;
    public RelativeLayout fixedDayOffRelativeImage;
    public RelativeLayout smsRelativeImage;
    public RelativeLayout shiftReminderMinHourRelative;
    public HorizontalSlidingRolesView rolesView;
    public RelativeLayout rolesRelativeEmptyView;
    public HorizontalSlidingNotWorkingDaysCustomView horizontalSlidingNotWorkingDaysCustomView;
    public RelativeLayout fixedDayOffRelativeEmptyView;
    public RelativeLayout shift_reminder_mins_relative;
    public RelativeLayout shift_reminder_hrs_relative;
    public SwitchIndicatorView shiftReminderSwitchIndicatorView;
    public CustomCheckBoxWithMessagesCustomView customCheckBoxWithMessagesCustomView;
    public ImageView switchIndicatorImView;
    public ImageView switchBackImView;

    public TextView shiftReminderHrsValue;
    public TextView shiftReminderMinValue;

    /**
     * Registered by setListeners. It shows the hours and minutes row only while the shift reminder
     * switch is on and removes it from layout (GONE) when the switch is off.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener shiftReminderSwitchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean isOn) {
            shiftReminderMinHourRelative.setVisibility(isOn ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Callbacks for the host screen. Most carry no value, so the host reads and writes the data
     * and then pushes results back through setters such as setMaxWorkingHours. onChatToUserClick
     * and onPhoneToUserClick receive the User taken from the tapped icon's tag.
     */
    public interface OnProfileActionsListener {
        void onFullNameClick();
        void onPhoneClick();
        void onEmailClick();
        void onMaxHoursClick();
        void onMinHoursClick();
        void onVacationUsedDaysClick();
        void onVacationTotalDaysClick();
        void onShiftReminderHoursClick();
        void onShiftReminderMinutesClick();
        void onChatToUserClick(User user);
        void onPhoneToUserClick(User user);
        void onPasswordClick();
        void onAddRoleClick();
        void onDaysOff();
        void onInfoClick();
        void onRoleRemoved(int position, Role role);
    }

    /**
     * Stores the listener and also hands it, with the add-role and add-days-off icons, to the
     * roles and days-off strips. Those strips need the fields filled by init, which every
     * constructor runs first, so this is safe to call any time after construction.
     */
    public void setOnActionClickListener(OnProfileActionsListener listener) {
        this.listener = listener;
        rolesView.setOnAddRoleListenerAndAddRoleView(listener, rolesRelativeImage);
        horizontalSlidingNotWorkingDaysCustomView.setListenerAndAddDaysOffView(listener, fixedDayOffRelativeImage);
    }

    public ProfileBottomView(Context context) {
        super(context);
        init();
    }

    public ProfileBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so every public field is filled before any setter can run.
     */
    private void init() {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied. addView without parameters then uses FrameLayout's default parameters, which
        // fill this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_bottom_view2, null);
        addView(v);
        fullNameRelative = v.findViewById(R.id.fullNameRelative);
        phoneRelative = v.findViewById(R.id.phoneRelative);
        emailRelative = v.findViewById(R.id.emailRelative);
        rolesRelative = v.findViewById(R.id.rolesRelative);
        fixedDayOffRelative = v.findViewById(R.id.fixedDayOffRelative);
        passwordRelative = v.findViewById(R.id.passwordRelative);
        maxHoursRelative = v.findViewById(R.id.maxHoursRelative);
        minHoursRelative = v.findViewById(R.id.minHoursRelative);
        vacationDaysRelative = v.findViewById(R.id.vacationDaysRelative);
        vacation_used_relative = v.findViewById(R.id.vacation_used_relative);
        vacation_total_relative = v.findViewById(R.id.vacation_total_relative);
        smsRelative = v.findViewById(R.id.smsRelative);
        shiftReminderRelative = v.findViewById(R.id.shiftReminderRelative);
        shift_reminder_mins_relative = v.findViewById(R.id.shift_reminder_mins_relative);
        shift_reminder_hrs_relative = v.findViewById(R.id.shift_reminder_hrs_relative);

        rolesTextView = v.findViewById(R.id.rolesTextView);
        emailTextView = v.findViewById(R.id.emailTextView);
        phoneTextView = v.findViewById(R.id.phoneTextView);
        rolesImView = v.findViewById(R.id.rolesImageView);
        emailImView = v.findViewById(R.id.emailImageView);
        phoneImView = v.findViewById(R.id.phoneImageView);

        fullNameTextViewValue = v.findViewById(R.id.fullNameTextViewValue);
        phoneTextViewValue = v.findViewById(R.id.phoneTextViewValue);
        emailTextViewValue = v.findViewById(R.id.emailTextViewValue);
        passwordTextViewValue = v.findViewById(R.id.passwordTextViewValue);
        maxHoursNumberTextView = v.findViewById(R.id.maxHoursNumberTextView);
        minHoursNumberTextView = v.findViewById(R.id.minHoursNumberTextView);
        vacationUsedTextViewValue = v.findViewById(R.id.vacation_used_value);
        vacationTotalTextViewValue = v.findViewById(R.id.vacation_total_value);
        shiftReminderHrsValue = v.findViewById(R.id.shift_reminder_hrs_value);
        shiftReminderMinValue = v.findViewById(R.id.shift_reminder_mins_value);

        fullNameRelativeImage = v.findViewById(R.id.fullNameRelativeImage);
        phoneRelativeImage = v.findViewById(R.id.phoneRelativeImage);
        emailRelativeImage = v.findViewById(R.id.emailRelativeImage);
        rolesRelativeImage = v.findViewById(R.id.rolesRelativeImage);
        fixedDayOffRelativeImage = v.findViewById(R.id.fixedDayOffRelativeImage);
        smsRelativeImage = v.findViewById(R.id.smsRelativeImage);
        shiftReminderMinHourRelative = v.findViewById(R.id.shiftReminderMinHourRelative);
        rolesView = v.findViewById(R.id.rolesView);
        rolesRelativeEmptyView = v.findViewById(R.id.rolesRelativeEmptyView);
        horizontalSlidingNotWorkingDaysCustomView = v.findViewById(R.id.daysView);
        fixedDayOffRelativeEmptyView = v.findViewById(R.id.fixedDayOffRelativeEmptyView);
        shiftReminderSwitchIndicatorView = v.findViewById(R.id.shiftReminderSwitchIndicatorView);
        customCheckBoxWithMessagesCustomView = v.findViewById(R.id.customCheckBoxWithMessagesCustomView);
        // The SMS checkbox stays hidden. Its checked state is still used as the stored value
        // behind the separate switch images drawn by setSwitchState.
        customCheckBoxWithMessagesCustomView.setVisibility(View.GONE);
        switchIndicatorImView = v.findViewById(R.id.switchIndicatorImView);
        switchBackImView = v.findViewById(R.id.switchBackImView);
        // SRC_ATOP tints the switch track's background drawable with dark_blue2 and keeps the
        // drawable's shape.
        switchBackImView.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Turns the view into a manager editing another member. The name, phone and email rows lose
     * their listeners and are disabled, so only their chat and call icons react. Password and
     * shift reminder rows are hidden, email shows the no_email text, and the hours, vacation, SMS,
     * roles and days-off rows become tappable. setData calls this last when isEditMode is true, so
     * these settings override the ones setListeners just made.
     */
    public void setEditEmployee() {
        rolesView.setRolesText("Specify team member's role(s)");
        rolesView.rolesHorizontalAdapter.setIsManager(true);
        rolesRelativeEmptyView.setOnClickListener(this);
        rolesRelativeImage.setVisibility(VISIBLE);
        fixedDayOffRelativeEmptyView.setOnClickListener(this);
        fullNameRelative.setOnClickListener(null);
        phoneRelative.setOnClickListener(null);
        emailRelative.setOnClickListener(null);
        fullNameRelative.setEnabled(false);
        phoneRelative.setEnabled(false);
        emailRelative.setEnabled(false);
        emailTextViewValue.setText(getContext().getString(R.string.no_email));
        passwordRelative.setVisibility(GONE);
        passwordTextViewValue.setVisibility(GONE);
        maxHoursRelative.setOnClickListener(this);
        minHoursRelative.setOnClickListener(this);
        vacation_used_relative.setOnClickListener(this);
        vacation_total_relative.setOnClickListener(this);
        smsRelative.setVisibility(VISIBLE);
        smsRelativeImage.setEnabled(true);
        smsRelativeImage.setOnClickListener(this);
        fullNameRelativeImage.setVisibility(VISIBLE);
        fullNameRelativeImage.setOnClickListener(this);
        phoneRelativeImage.setVisibility(VISIBLE);
        phoneRelativeImage.setOnClickListener(this);
        emailRelativeImage.setVisibility(GONE);
        shiftReminderRelative.setVisibility(GONE);
    }

    //INVITE EMPLOYEE
    public void setInviteEmployee(OnProfileActionsListener listener) {
        fullNameRelative.setVisibility(VISIBLE);
        fullNameRelative.setOnClickListener(this);
        fullNameRelativeImage.setVisibility(GONE);
        fullNameRelativeImage.setOnClickListener(null);
        phoneRelative.setVisibility(VISIBLE);
        phoneRelative.setOnClickListener(this);
        phoneRelativeImage.setVisibility(GONE);
        phoneRelativeImage.setOnClickListener(null);
        emailRelative.setVisibility(GONE);
        emailRelativeImage.setVisibility(GONE);
        emailRelativeImage.setOnClickListener(null);
        rolesRelative.setVisibility(VISIBLE);
        rolesRelative.setOnClickListener(this);
        rolesRelativeImage.setVisibility(VISIBLE);
        rolesView.rolesHorizontalAdapter.setIsManager(true);
        rolesRelativeEmptyView.setOnClickListener(this);
        fixedDayOffRelative.setVisibility(VISIBLE);
        fixedDayOffRelative.setOnClickListener(this);
        fixedDayOffRelativeImage.setVisibility(VISIBLE);
        fixedDayOffRelativeEmptyView.setOnClickListener(this);
        // Runs after rolesRelativeImage and fixedDayOffRelativeImage were made visible, and passes
        // them to the strips as their add buttons.
        setOnActionClickListener(listener);
        maxHoursRelative.setVisibility(VISIBLE);
        maxHoursRelative.setOnClickListener(this);
        minHoursRelative.setVisibility(VISIBLE);
        minHoursRelative.setOnClickListener(this);
        vacationDaysRelative.setVisibility(VISIBLE);
        vacation_used_relative.setOnClickListener(this);
        vacation_total_relative.setOnClickListener(this);
        passwordRelative.setVisibility(GONE);
        smsRelative.setVisibility(VISIBLE);
        smsRelativeImage.setOnClickListener(this);
        shiftReminderRelative.setVisibility(GONE);
    }

    //VIEW MODE
    public void setData(User user, boolean isEditMode) {
        // A null user leaves every value as it was, but isEditMode is still applied at the end.
        if (user != null) {
            // The phone number is written only when both parts are present. For example, code "1"
            // and number "2345" give "+12345". Otherwise the earlier text stays.
            if (user.getPhone_number_national_number() != null && user.getPhone_number_country_code() != null)
                phoneTextViewValue.setText(String.valueOf("+" + user.getPhone_number_country_code() + user.getPhone_number_national_number()));
            // Both names are needed. If only the first name is set, the field is cleared instead
            // of showing half a name.
            if (user.getFirst_name() != null && user.getLast_name() != null) {
                fullNameTextViewValue.setText(String.valueOf(user.getFirst_name() + " " + user.getLast_name()));
            } else {
                fullNameTextViewValue.setText("");
            }

            int whiteFortyColor = ContextCompat.getColor(getContext(), R.color.whiteFortyTransparent);
            maxHoursNumberTextView.setText(String.valueOf(user.getMax_working_hours()));
            minHoursNumberTextView.setText(String.valueOf(user.getMin_working_hours()));
            MyProfile myProfile = MyProfile.getMyProfile();
            // Marks the user's own profile by comparing its id with the stored MyProfile user id.
            // It is false when no MyProfile record exists.
            boolean isMyProfile = myProfile != null && user.getId().equals(myProfile.getUserId());
            // Used days come from the stored annual leave total for this user and the current
            // calendar year, not from the User object. They are cast to int before display, so a
            // fractional total such as 2.5 shows as 2.
            vacationUsedTextViewValue.setText(String.valueOf((int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), CalendarUtils.getDateCalendarNow().get(Calendar.YEAR))));
            vacationTotalTextViewValue.setText(String.valueOf(user.getVacation_total_days()));

            // A verified email passes an empty string into the email_verified format. An
            // unverified one passes the unverified_email text. The whole heading is then
            // upper-cased.
            String isVerified = user.getEmail_verified() ? "" : getContext().getString(R.string.unverified_email);
            emailTextView.setText(getContext().getString(R.string.email_verified, isVerified).toUpperCase());

            // This only ever hides the chat, call and email shortcuts, for the user's own profile.
            // It never makes them visible again, so for other users they keep whatever visibility
            // they already had.
            if (isMyProfile) {
                fullNameRelativeImage.setVisibility(GONE);
                phoneRelativeImage.setVisibility(GONE);
                emailRelativeImage.setVisibility(GONE);
            }

            // The tags are set even when the icons are hidden. onClick reads the User back from
            // these tags.
            fullNameRelativeImage.setTag(user);
            phoneRelativeImage.setTag(user);
            emailRelativeImage.setTag(user);

            // The email row is shown only for the user's own profile with a non-null email, and it
            // is never made visible again here. Any other user, or a missing MyProfile record,
            // hides both the row and its value.
            if (user.getEmail() == null || myProfile == null || !user.getId().equals(myProfile.getUserId())) {
                emailRelative.setVisibility(View.GONE);
                emailTextViewValue.setVisibility(View.GONE);
            } else emailTextViewValue.setText(user.getEmail());

            // The SMS preference is kept in the hidden checkbox. setSwitchState sets it again with
            // the same value and moves the visible indicator to match.
            customCheckBoxWithMessagesCustomView.customCheckBox.setChecked(user.getIsSendSms());
            setSwitchState(customCheckBoxWithMessagesCustomView.customCheckBox.isChecked());
            setLetterSpacing();

            // Managers get clickable rows, editable roles and days off, and the SMS row. Other
            // users get read-only roles, no add-role icon, no SMS row, and row listeners limited
            // by setListeners.
            if (user.getIs_manager()) {
                setTextsColor(Color.WHITE);
                setListeners(true, isMyProfile);
                rolesView.setRolesText("Specify your role(s)");
                rolesView.rolesHorizontalAdapter.setIsManager(true);
                rolesRelativeImage.setVisibility(VISIBLE);
                horizontalSlidingNotWorkingDaysCustomView.daysOffHorizontalAdapter.setIsManager(true);
                smsRelative.setVisibility(VISIBLE);
                smsRelativeImage.setEnabled(true);
            } else {
                setTextsColor(whiteFortyColor);
                setListeners(false, isMyProfile);
                rolesView.setRolesText("My role(s)");
                rolesRelativeImage.setVisibility(GONE);
                smsRelative.setVisibility(GONE);
                smsRelativeImage.setEnabled(false);
            }

            // Runs after setListeners, which registered the listener that shows or hides the hours
            // and minutes row.
            shiftReminderSwitchIndicatorView.setChecked(user.getSend_shift_reminder());
            setShiftReminderHours(user.getShift_notification_hours());
            setShiftReminderMinutes(user.getShift_notification_minutes());
        }

        if (isEditMode) setEditEmployee();
    }

    /**
     * Inactive draws a light green2 row with dark_blue3 text and icon. Active draws a dark_blue3
     * row with white text and a green_light icon. The tint is applied to the row's background
     * drawable with SRC_ATOP.
     */
    public void setRolesBackgroundColor(boolean active) {
        if (!active) {
            rolesRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light2), PorterDuff.Mode.SRC_ATOP);
            rolesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
            rolesImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        } else {
            rolesRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
            rolesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.White));
            rolesImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light));
        }
    }

    /**
     * Same inactive and active scheme as the roles row, except that the active icon is tinted
     * white instead of green.
     */
    public void setEmailBackgroundColor(boolean active) {
        if (!active) {
            emailRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light2), PorterDuff.Mode.SRC_ATOP);
            emailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
            emailImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        } else {
            emailRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
            emailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.White));
            emailImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Same scheme as the email row, applied to the phone row.
     */
    public void setPhoneBackgroundColor(boolean active) {
        if (!active) {
            phoneRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light2), PorterDuff.Mode.SRC_ATOP);
            phoneTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
            phoneImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        } else {
            phoneRelative.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
            phoneTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.White));
            phoneImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Used after onMaxHoursClick to show the newly chosen value. Nothing is checked against the
     * minimum hours row.
     */
    public void setMaxWorkingHours(int hours) {
        maxHoursNumberTextView.setText(String.valueOf(hours));
    }

    public void setMinWorkingHours(int hours) {
        minHoursNumberTextView.setText(String.valueOf(hours));
    }

    public void setVacationUsedDays(int days) {
        vacationUsedTextViewValue.setText(String.valueOf(days));
    }

    public void setVacationsTotalDays(int days) {
        vacationTotalTextViewValue.setText(String.valueOf(days));
    }

    public void setShiftReminderHours(int hours) {
        shiftReminderHrsValue.setText(String.valueOf(hours));
    }

    public void setShiftReminderMinutes(int minutes) {
        shiftReminderMinValue.setText(String.valueOf(minutes));
    }

    /**
     * Empty or null parts are dropped, and a space is added only in front of a non-empty last
     * name. For example, "Ann" with no last name gives "Ann", and no first name with "Lee" gives "
     * Lee". A null argument clears the field.
     */
    public void setFullName(FullNamePhone fullNamePhone) {
        String firstName = "";
        String lastName = "";
        if (fullNamePhone != null) {
            firstName = fullNamePhone.firstName != null && !fullNamePhone.firstName.isEmpty() ? fullNamePhone.firstName : "";
            lastName = fullNamePhone.lastName != null && !fullNamePhone.lastName.isEmpty() ? " " + fullNamePhone.lastName : "";
        }
        fullNameTextViewValue.setText(String.valueOf(firstName + lastName));
    }

    /**
     * Null parts become empty strings before the plus check below.
     */
    public void setPhone(FullNamePhone fullNamePhone) {
        String countryCode = "";
        String phoneNumber = "";
        if (fullNamePhone != null) {
            countryCode = fullNamePhone.countryCode != null ? fullNamePhone.countryCode : "";
            phoneNumber = fullNamePhone.phoneNumber != null ? fullNamePhone.phoneNumber : "";
        }

        // The plus text is added only when the country code is non-empty and does not already
        // contain it. For example, code "1" and number "2345" give the plus text followed by
        // "12345". An empty code shows the bare number.
        if (countryCode.isEmpty() || countryCode.contains(getContext().getString(R.string.plus))) {
            phoneTextViewValue.setText(String.valueOf(countryCode + phoneNumber));
        } else {
            phoneTextViewValue.setText(String.valueOf(getContext().getString(R.string.plus) + countryCode + phoneNumber));
        }

    }

    private void setTextsColor(int color) {
    }

    /**
     * The value is in ems, so the password text gets extra spacing equal to 0.4 of the font size
     * between its characters.
     */
    private void setLetterSpacing() {
        passwordTextViewValue.setLetterSpacing(0.4f);
    }

    /**
     * Manager-only actions are days off, roles, hours, vacation and the SMS toggle. The phone row
     * also opens for the user's own profile. Name, password, email and the shift reminder rows are
     * always wired. The chat, call and email shortcut icons are wired only for someone else's
     * profile, where they act on the tagged User.
     */
    private void setListeners(boolean isManager, boolean isMyProfile) {
        fixedDayOffRelativeEmptyView.setOnClickListener(isManager ? this : null);
        rolesRelativeEmptyView.setOnClickListener(isManager ? this : null);
        rolesRelative.setOnClickListener(isManager ? this : null);
        fixedDayOffRelative.setOnClickListener(isManager ? this : null);

        maxHoursRelative.setOnClickListener(isManager ? this : null);
        minHoursRelative.setOnClickListener(isManager ? this : null);
        vacation_used_relative.setOnClickListener(isManager ? this : null);
        vacation_total_relative.setOnClickListener(isManager ? this : null);
        smsRelativeImage.setOnClickListener(isManager ? this : null);

        phoneRelative.setOnClickListener(isManager || isMyProfile ? this : null);
        fullNameRelative.setOnClickListener(this);
        passwordRelative.setOnClickListener(this);
        emailRelative.setOnClickListener(this);

        shiftReminderSwitchIndicatorView.setListener(shiftReminderSwitchIndicatorViewListener);
        shift_reminder_mins_relative.setOnClickListener(this);
        shift_reminder_hrs_relative.setOnClickListener(this);

        fullNameRelativeImage.setOnClickListener(isMyProfile ? null : this);
        phoneRelativeImage.setOnClickListener(isMyProfile ? null : this);
        emailRelativeImage.setOnClickListener(isMyProfile ? null : this);
    }

    /**
     * The hidden checkbox holds the state, and the indicator image is moved to show it. On is
     * tinted colorPrimary and aligned to the right or end. Off is tinted red and aligned to the
     * left or start.
     */
    private void setSwitchState(boolean isChecked) {
        customCheckBoxWithMessagesCustomView.customCheckBox.setChecked(isChecked);
        if (isChecked) {
            switchIndicatorImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchIndicatorImView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            // Setting a rule to 0 removes the opposite alignment. If both left and right alignment
            // were set, RelativeLayout would stretch the indicator across the whole track.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            // Setting the params back asks for a new layout, so the indicator actually moves.
            switchIndicatorImView.setLayoutParams(params);
        } else {
            switchIndicatorImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchIndicatorImView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            // Same as in the on branch: setting the params back moves the indicator to the left.
            switchIndicatorImView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;
        // Each case is a layout id that one of the setup methods registers with this class as its
        // click listener. Views that only get their listeners elsewhere, such as the add-role
        // icon, do not reach this method.
        switch (v.getId()) {
            case R.id.fullNameRelative:
                listener.onFullNameClick();
                break;
            case R.id.phoneRelative:
                listener.onPhoneClick();
                break;
            case R.id.emailRelative:
                listener.onEmailClick();
                break;
            case R.id.fullNameRelativeImage:
                // The instanceof check also fails on null, so an icon without a User tag does
                // nothing.
                if (v.getTag() != null && v.getTag() instanceof User) {
                    User user = (User) v.getTag();
                    listener.onChatToUserClick(user);
                }
                break;
            case R.id.phoneRelativeImage:
                if (v.getTag() != null && v.getTag() instanceof User) {
                    User user = (User) v.getTag();
                    listener.onPhoneToUserClick(user);
                }
                break;
            case R.id.passwordRelative:
                listener.onPasswordClick();
                break;
            case R.id.maxHoursRelative:
                listener.onMaxHoursClick();
                break;
            // The row and its empty placeholder act as the add-role icon. performClick runs
            // whatever listener rolesRelativeImage carries, which setOnActionClickListener handed
            // to the roles strip.
            case R.id.rolesRelativeEmptyView:
            case R.id.rolesRelative:
                if (rolesRelativeImage != null) {
                    rolesRelativeImage.performClick();
                }
                break;
            case R.id.minHoursRelative:
                listener.onMinHoursClick();
                break;
            case R.id.vacation_used_relative:
                listener.onVacationUsedDaysClick();
                break;
            case R.id.vacation_total_relative:
                listener.onVacationTotalDaysClick();
                break;

            case R.id.shift_reminder_mins_relative:
                listener.onShiftReminderMinutesClick();
                break;
            case R.id.shift_reminder_hrs_relative:
                listener.onShiftReminderHoursClick();
                break;
            // Only flips the local switch state. No callback is made, so the host must read the
            // checkbox to learn the choice.
            case R.id.smsRelativeImage:
                setSwitchState(!customCheckBoxWithMessagesCustomView.customCheckBox.isChecked());
                break;
            // The row and its empty placeholder both open the days-off picker through the same
            // callback.
            case R.id.fixedDayOffRelative:
            case R.id.fixedDayOffRelativeEmptyView:
                listener.onDaysOff();
                break;
        }
    }
}

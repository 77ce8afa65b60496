/*
 * Shows a user's personal profile fields and relays every edit, toggle and tap to an outside
 * callback; it saves nothing itself. setUserPersonalData stores the user and works out the
 * viewer's role from MyProfile. It then fills the name fields, phone, email, colour swatch and
 * three switches, and decides which rows are visible and clickable. Name edits flow from the text
 * watchers and editor actions, and from taps outside a focused field through dispatchTouchEvent,
 * into OnProfilePersonalViewListener. The activity pushes updated values back through the
 * ProfileBaseActivity interface methods at the end of the class.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.FullNamePhone;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

/**
 * The class implements ProfileBaseActivity.OnProfilePersonalViewListener so the activity can push
 * data in (refreshData, setFullName, setPhone, setEmail). Its own nested
 * OnProfilePersonalViewListener, which has the same simple name, is the outward callback held in
 * listener.
 */
public class ProfilePersonalView extends FrameLayout implements View.OnClickListener, ProfileBaseActivity.OnProfilePersonalViewListener {

    /**
     * Outward callback. Every handler checks it for null, so events raised before setListener are
     * dropped.
     */
    private OnProfilePersonalViewListener listener;

    /**
     * Profile being shown. It is null until setUserPersonalData gets a non-null user, and it is
     * passed back with every callback.
     */
    private User user;
    /**
     * True when this view edits another employee rather than the viewer's own account. It switches
     * several rows and switch listeners between the two modes.
     */
    private boolean isEditEmployee = false;
    /**
     * True only when the shown user's id equals the id stored in MyProfile.
     */
    private boolean isMyProfile = false;
    private boolean isUserManager = false;
    /**
     * Role flags for the person using the app, not for the shown user. They come from MyProfile
     * each time setUserPersonalData runs.
     */
    private boolean iAmBarOwner = false;
    private boolean iAmManager = false;

    /**
     * Name values as last loaded from the user. When a field is cleared they are reported in place
     * of the empty text, so the listener does not receive an empty name while a stored name
     * exists.
     */
    private String initialFirstName = "";
    private String initialLastName = "";
    private String initialDisplayName = "";

    private RelativeLayout firstNameRelative, lastNameRelative, displayNameRelative;
    private TextInputEditText firstNameTextViewValueEditText, lastNameTextViewValueEditText, displayNameTextViewValueEditText;

    private RelativeLayout phoneRelative, emailRelative;
    private TextView phoneTextView, phoneTextViewValue, emailTextView, emailTextViewValue;
    private ImageView phoneTextViewValueImageView, emailTextViewValueImageView;

    private RelativeLayout managerStatusRelative, managerStatusRelativeImage;
    private SwitchIndicatorView managerStatusSwitchView;
    private TextView managerStatusTextView, managerStatusTextViewValue;

    private RelativeLayout profileColorRelative, profileColorRelativeImage;
    private TextView profileColorTextView, profileColorTextViewValue;
    private MaterialCardView profileColorMCV;

    private RelativeLayout timeFormatRelative, timeFormatRelativeImage;
    private SwitchIndicatorView timeFormatSwitchView;
    private TextView timeFormatTextView, timeFormatTextViewValue;

    private RelativeLayout hidePhoneNumberRelative, hidePhoneNumberRelativeImage;
    private SwitchIndicatorView hidePhoneNumberSwitchView;
    private TextView hidePhoneNumberTextView, hidePhoneNumberTextViewValue;

    private RelativeLayout disableEmployeeRelative;
    private TextView disableEmployeeTextView, disableEmployeeTextViewValue;

    private RelativeLayout deleteAccountRelative;
    private TextView deleteAccountTextView;

    public ProfilePersonalView(Context context) {
        super(context);
        init();
    }

    public ProfilePersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfilePersonalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as this FrameLayout's only child,
        // so every findViewById below searches that subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_personal_view, null);
        addView(view);

        firstNameRelative = view.findViewById(R.id.firstNameRelative);
        firstNameTextViewValueEditText = view.findViewById(R.id.firstNameTextViewValueEditText);
        firstNameTextViewValueEditText.addTextChangedListener(firstNameTextWatcher);
        firstNameTextViewValueEditText.setOnEditorActionListener(firstNameTextEditorActionListener);

        lastNameRelative = view.findViewById(R.id.lastNameRelative);
        lastNameTextViewValueEditText = view.findViewById(R.id.lastNameTextViewValueEditText);
        lastNameTextViewValueEditText.addTextChangedListener(lastNameTextWatcher);
        lastNameTextViewValueEditText.setOnEditorActionListener(lastNameTextEditorActionListener);

        displayNameRelative = view.findViewById(R.id.displayNameRelative);
        displayNameTextViewValueEditText = view.findViewById(R.id.displayNameTextViewValueEditText);
        displayNameTextViewValueEditText.addTextChangedListener(displayNameTextWatcher);
        displayNameTextViewValueEditText.setOnEditorActionListener(displayNameTextEditorActionListener);

        phoneRelative = view.findViewById(R.id.phoneRelative);
        phoneTextView = view.findViewById(R.id.phoneTextView);
        phoneTextViewValue = view.findViewById(R.id.phoneTextViewValue);
        phoneTextViewValueImageView = view.findViewById(R.id.phoneTextViewValueImageView);

        emailRelative = view.findViewById(R.id.emailRelative);
        emailTextView = view.findViewById(R.id.emailTextView);
        emailTextViewValue = view.findViewById(R.id.emailTextViewValue);
        emailTextViewValueImageView = view.findViewById(R.id.emailTextViewValueImageView);

        managerStatusRelative = view.findViewById(R.id.managerStatusRelative);
        managerStatusTextView = view.findViewById(R.id.managerStatusTextView);
        managerStatusTextViewValue = view.findViewById(R.id.managerStatusTextViewValue);
        managerStatusRelativeImage = view.findViewById(R.id.managerStatusRelativeImage);
        managerStatusSwitchView = view.findViewById(R.id.managerStatusSwitchView);

        profileColorRelative = view.findViewById(R.id.profileColorRelative);
        profileColorTextView = view.findViewById(R.id.profileColorTextView);
        profileColorTextViewValue = view.findViewById(R.id.profileColorTextViewValue);
        profileColorRelativeImage = view.findViewById(R.id.profileColorRelativeImage);
        profileColorMCV = view.findViewById(R.id.profileColorMCV);

        timeFormatRelative = view.findViewById(R.id.timeFormatRelative);
        timeFormatTextView = view.findViewById(R.id.timeFormatTextView);
        timeFormatTextViewValue = view.findViewById(R.id.timeFormatTextViewValue);
        timeFormatRelativeImage = view.findViewById(R.id.timeFormatRelativeImage);
        timeFormatSwitchView = view.findViewById(R.id.timeFormatSwitchView);

        hidePhoneNumberRelative = view.findViewById(R.id.hidePhoneNumberRelative);
        hidePhoneNumberTextView = view.findViewById(R.id.hidePhoneNumberTextView);
        hidePhoneNumberTextViewValue = view.findViewById(R.id.hidePhoneNumberTextViewValue);
        hidePhoneNumberRelativeImage = view.findViewById(R.id.hidePhoneNumberRelativeImage);
        hidePhoneNumberSwitchView = view.findViewById(R.id.hidePhoneNumberSwitchView);

        disableEmployeeRelative = view.findViewById(R.id.disableEmployeeRelative);
        disableEmployeeTextView = view.findViewById(R.id.disableEmployeeTextView);
        disableEmployeeTextViewValue = view.findViewById(R.id.disableEmployeeTextViewValue);

        deleteAccountRelative = view.findViewById(R.id.deleteAccountRelative);
        deleteAccountTextView = view.findViewById(R.id.deleteAccountTextView);

        // The three switches get the same background height before any data is bound.
        managerStatusSwitchView.setSwitchBackgroundHeight(20);
        timeFormatSwitchView.setSwitchBackgroundHeight(20);
        hidePhoneNumberSwitchView.setSwitchBackgroundHeight(20);

        // Wires the default click listeners for own-profile mode. At this point no user is set and
        // both role flags are false, so the profile colour row starts without a click listener.
        setEditEmployee(false);
    }

    public void setListener(OnProfilePersonalViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only re-wires click listeners. Row visibility and the switch listeners read isEditEmployee
     * only inside setUserPersonalData, so call this before binding a user if the mode should
     * affect them too.
     */
    public void setEditEmployee(boolean editEmployee) {
        this.isEditEmployee = editEmployee;
        setClickListeners();
    }

    /**
     * A null user is ignored and leaves the view as it was. Otherwise the flags are computed first
     * because the setters below read them: isEditEmployee, iAmManager and iAmBarOwner decide
     * colours, switch listeners, visibility and click targets.
     */
    public void setUserPersonalData(User user) {
        if (user != null) {
            this.user = user;

            MyProfile myProfile = MyProfile.getMyProfile();
            // If no MyProfile is stored, the profile is treated as someone else's.
            this.isMyProfile = myProfile != null && user.getId().equals(myProfile.getUserId());
            this.isUserManager = user.getIs_manager();

            this.iAmManager = MyProfile.isManager();
            this.iAmBarOwner = MyProfile.isBarOwner();

            setFirstName();
            setLastName();
            setDisplayName();
            setPhoneVerifiedImage();
            setPhoneNumber();
            setEmailVerifiedImage();
            setEmail();
            setManagerStatus();
            setProfileColor();
            setTimeFormat();
            setHidePhoneNumber();
            setViewVisibilities();
            // Runs again here because the profile colour row's clickability depends on the role
            // flags, which were just refreshed.
            setClickListeners();
        }
    }

    /**
     * Role rules: manager status shows only when a bar owner edits an employee. Profile colour
     * shows for managers and owners. Time format shows only on one's own profile. Hide phone
     * number shows only for viewers who are neither. Exactly one of disable employee and delete
     * account is visible.
     */
    private void setViewVisibilities() {
        managerStatusRelative.setVisibility(isEditEmployee && iAmBarOwner ? VISIBLE : GONE);
        profileColorRelative.setVisibility(iAmManager || iAmBarOwner ? VISIBLE : GONE);
        timeFormatRelative.setVisibility(isMyProfile ? VISIBLE : GONE);
        hidePhoneNumberRelative.setVisibility((iAmManager || iAmBarOwner ? GONE : VISIBLE));
        disableEmployeeRelative.setVisibility(isEditEmployee ? VISIBLE : GONE);
        deleteAccountRelative.setVisibility(isEditEmployee ? GONE : VISIBLE);
    }

    /**
     * setText here fires firstNameTextWatcher, so a bound listener already receives the loaded
     * name. In the empty branch the initial value is cleared before setText, so the watcher's
     * fallback reports an empty string and not the previous user's name.
     */
    private void setFirstName() {
        if (user != null) {
            firstNameTextViewValueEditText.setEnabled(true);
            if (!TextUtils.isEmpty(user.getFirst_name())) {
                firstNameTextViewValueEditText.setText(user.getFirst_name());
                initialFirstName = user.getFirst_name();
            } else {
                initialFirstName = "";
                firstNameTextViewValueEditText.setText("");
            }
        }
    }

    /**
     * Same binding as the first name. setText fires lastNameTextWatcher, which uses the
     * initialLastName held at that moment as its fallback.
     */
    private void setLastName() {
        if (user != null) {
            lastNameTextViewValueEditText.setEnabled(true);
            if (!TextUtils.isEmpty(user.getLast_name())) {
                lastNameTextViewValueEditText.setText(user.getLast_name());
                initialLastName = user.getLast_name();
            } else {
                lastNameTextViewValueEditText.setText("");
                initialLastName = "";
            }
        }
    }

    /**
     * Same binding as the first name, feeding displayNameTextWatcher and the display-name
     * fallback.
     */
    private void setDisplayName() {
        if (user != null) {
            displayNameTextViewValueEditText.setEnabled(true);
            if (!TextUtils.isEmpty(user.getDisplay_name())) {
                displayNameTextViewValueEditText.setText(user.getDisplay_name());
                initialDisplayName = user.getDisplay_name();
            } else {
                displayNameTextViewValueEditText.setText("");
                initialDisplayName = "";
            }
        }
    }

    /**
     * The number is shown only when both parts are non-null, for example code "44" and number
     * "12345" give "+4412345". If either part is null, the field keeps whatever text it already
     * had.
     */
    private void setPhoneNumber() {
        if (user != null) {

            if (user.getPhone_number_national_number() != null && user.getPhone_number_country_code() != null) {
                phoneTextViewValue.setText(String.valueOf("+" + user.getPhone_number_country_code() + user.getPhone_number_national_number()));
            }

            // When editing an employee, the number stays white only while that user is not invited
            // or has an invite pending, and otherwise turns grey. On one's own profile it is
            // always white.
            if (isEditEmployee) {
                phoneTextViewValue.setTextColor(BlendUtils.isUserNotInvitedOrHasInvitePending(user) ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.grey_light3));
            }  else {
                phoneTextViewValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

        }
    }

    /**
     * A phone counts as verified when both number parts are non-empty and the user was last seen
     * strictly after the last invite. For example last_seen 200 and last_invite_at 100 adds
     * "(verified)" to the label, while equal values do not. The icon is always hidden and the
     * status shows only in the label text.
     */
    private void setPhoneVerifiedImage() {
        if (user != null) {
            boolean phoneVerified = !TextUtils.isEmpty(user.getPhone_number_national_number()) && !TextUtils.isEmpty(user.getPhone_number_country_code()) && user.getLast_seen() > user.getLast_invite_at();
            phoneTextViewValueImageView.setVisibility(GONE);
            phoneTextView.setText(phoneVerified ? getContext().getString(R.string.phone) + " (" +  getContext().getString(R.string.verified) + ")" : getContext().getString(R.string.phone));
        }
    }

    /**
     * Same scheme as the phone: the icon is hidden and verification is shown as a label suffix
     * driven by the email-verified flag.
     */
    private void setEmailVerifiedImage() {
        if (user != null) {
            emailTextViewValueImageView.setVisibility(GONE);
            emailTextView.setText(user.getEmail_verified() ? getContext().getString(R.string.email)  + " (" +  getContext().getString(R.string.verified) + ")" : getContext().getString(R.string.email));
        }
    }

    private void setEmail() {
        if (user != null) {

            // A null or empty email shows the no_email string instead of a blank row.
            if (user.getEmail() != null && !TextUtils.isEmpty(user.getEmail())) {
                emailTextViewValue.setText(user.getEmail());
            } else {
                emailTextViewValue.setText(getContext().getString(R.string.no_email));
            }

            // The email is grey when editing an employee and white on one's own profile.
            emailTextViewValue.setTextColor(isEditEmployee ? ContextCompat.getColor(getContext(), R.color.grey_light3) : ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    private void setManagerStatus() {
        if (user != null) {
            // The manager switch reports changes only in employee-edit mode. Otherwise its
            // listener is cleared, so toggles go nowhere.
            managerStatusSwitchView.setListener(isEditEmployee ? switchManagerStatusIndicatorViewListener : null);
            managerStatusSwitchView.setChecked(user.getIs_manager());
        }
    }

    private void setTimeFormat() {
        if (user != null) {
            // This is the opposite of the manager switch: time format changes are reported only
            // outside employee-edit mode.
            timeFormatSwitchView.setListener(isEditEmployee ? null : switchTimeFormatIndicatorViewListener);
            timeFormatSwitchView.setChecked(user.getHas_24_hour_format());
        }
    }

    private void setHidePhoneNumber() {
        if (user != null) {
            // Hide-phone changes are reported only when the viewer edits their own account and is
            // neither a manager nor a bar owner, which matches the rule that shows this row.
            hidePhoneNumberSwitchView.setListener((isEditEmployee || iAmManager || iAmBarOwner) ? null : switchHidePhoneNumberIndicatorViewListener);
            hidePhoneNumberSwitchView.setChecked(user.getHide_phone_number());
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example "#FF0000" for
     * red, and throws IllegalArgumentException on anything it cannot parse. A missing user, colour
     * or hex code falls back to black.
     */
    private void setProfileColor() {
        if (user != null && user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
            profileColorMCV.setCardBackgroundColor(Color.parseColor(user.getProfileColor().getHex_code()));
        } else {
            profileColorMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

    /**
     * The five data rows always get a click listener. Disable employee and delete account are
     * swapped by isEditEmployee. The colour row is clickable only for managers and owners, and
     * passing null removes an earlier listener.
     */
    private void setClickListeners() {
        firstNameRelative.setOnClickListener(this);
        lastNameRelative.setOnClickListener(this);
        displayNameRelative.setOnClickListener(this);
        phoneRelative.setOnClickListener(this);
        emailRelative.setOnClickListener(this);
        disableEmployeeRelative.setOnClickListener(isEditEmployee ? this : null);
        deleteAccountRelative.setOnClickListener(isEditEmployee ? null : this);
        profileColorRelative.setOnClickListener(iAmManager || iAmBarOwner ? this : null);
    }

    /**
     * Reports every keystroke in the first name field, including the programmatic setText calls in
     * setFirstName and setFullName.
     */
    private final TextWatcher firstNameTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String enteredFirstName = s.toString();
            // A cleared field reports the loaded first name instead of an empty string, unless no
            // first name was loaded.
            if (TextUtils.isEmpty(enteredFirstName)) {
                enteredFirstName = !TextUtils.isEmpty(initialFirstName) ? initialFirstName : "";
            }
            if (listener != null) {
                listener.onFirstNameTextChanged(user, enteredFirstName);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same per-keystroke reporting for the last name, with initialLastName as the fallback for an
     * empty field.
     */
    private final TextWatcher lastNameTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String enteredLastName = s.toString();
            if (TextUtils.isEmpty(enteredLastName)) {
                enteredLastName = !TextUtils.isEmpty(initialLastName) ? initialLastName : "";
            }
            if (listener != null) {
                listener.onLastNameTextChanged(user, enteredLastName);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same per-keystroke reporting for the display name, with initialDisplayName as the fallback
     * for an empty field.
     */
    private final TextWatcher displayNameTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String enteredDisplayName = s.toString();
            if (TextUtils.isEmpty(enteredDisplayName)) {
                enteredDisplayName = !TextUtils.isEmpty(initialDisplayName) ? initialDisplayName : "";
            }
            if (listener != null) {
                listener.onDisplayNameTextChanged(user, enteredDisplayName);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles the keyboard's Done action for the first name. Focus is cleared and the keyboard is
     * hidden before the value is reported. Returning true consumes Done, and any other action
     * returns false so the default IME handling runs.
     */
    private final TextView.OnEditorActionListener firstNameTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                firstNameTextViewValueEditText.clearFocus();
                // getSystemService can return null, so the keyboard is hidden only when the
                // manager is available.
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                String firstNameInput = v.getText().toString();

                // An empty submission is replaced by the loaded first name, the same rule the text
                // watcher uses.
                if (TextUtils.isEmpty(firstNameInput)) {
                    firstNameInput = !TextUtils.isEmpty(initialFirstName) ? initialFirstName : "";
                }

                if (listener != null) {
                    listener.onFirstNameDoneClicked(user, firstNameInput);
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Same Done handling as the first name, reporting through onLastNameDoneClicked with the
     * initialLastName fallback.
     */
    private final TextView.OnEditorActionListener lastNameTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                lastNameTextViewValueEditText.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                String lastNameInput = v.getText().toString();

                if (TextUtils.isEmpty(lastNameInput)) {
                    lastNameInput = !TextUtils.isEmpty(initialLastName) ? initialLastName : "";
                }

                if (listener != null) {
                    listener.onLastNameDoneClicked(user, lastNameInput);
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Same Done handling as the first name, reporting through onDisplayNameDoneClicked with the
     * initialDisplayName fallback.
     */
    private final TextView.OnEditorActionListener displayNameTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                displayNameTextViewValueEditText.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                String displayNameInput = v.getText().toString();

                if (TextUtils.isEmpty(displayNameInput)) {
                    displayNameInput = !TextUtils.isEmpty(initialDisplayName) ? initialDisplayName : "";
                }

                if (listener != null) {
                    listener.onDisplayNameDoneClicked(user, displayNameInput);
                }

                return true;
            }
            return false;
        }
    };

    // A touch outside the focused name field finishes editing as if "done" was pressed.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This override sees the touch before any child does. Only the press (ACTION_DOWN) is
        // checked, so a drag or release cannot finish editing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (firstNameTextViewValueEditText.hasFocus()) {
                Rect outRect = new Rect();
                // getGlobalVisibleRect gives screen coordinates, which is why it is compared with
                // getRawX and getRawY rather than view-local getX and getY.
                firstNameTextViewValueEditText.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // The editor action handlers read only actionId and the view, so the KeyEvent
                    // built here is never inspected.
                    firstNameTextEditorActionListener.onEditorAction(firstNameTextViewValueEditText, EditorInfo.IME_ACTION_DONE, new KeyEvent(KeyEvent.ACTION_DOWN, 20));
                }
            } else if (lastNameTextViewValueEditText.hasFocus()) {
                Rect outRect = new Rect();
                lastNameTextViewValueEditText.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    lastNameTextEditorActionListener.onEditorAction(lastNameTextViewValueEditText, EditorInfo.IME_ACTION_DONE, new KeyEvent(KeyEvent.ACTION_DOWN, 20));
                }
            } else if (displayNameTextViewValueEditText.hasFocus()) {
                Rect outRect = new Rect();
                displayNameTextViewValueEditText.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    displayNameTextEditorActionListener.onEditorAction(displayNameTextViewValueEditText, EditorInfo.IME_ACTION_DONE, new KeyEvent(KeyEvent.ACTION_DOWN, 20));
                }
            }
        }
        // The touch is always passed on, so the tapped view still gets its click even after
        // editing has been finished.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Installed on the manager switch only in employee-edit mode, through setManagerStatus.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchManagerStatusIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean checked) {
            if (listener != null) {
                listener.onManagerStatusSwitchStateChanged(user, checked);
            }
        }
    };

    /**
     * Installed on the time format switch only outside employee-edit mode, through setTimeFormat.
     */
    private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchTimeFormatIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean checked) {
            if (listener != null) {
                listener.onTimeFormatSwitchStateChanged(user, checked);
            }
        }
    };

    /**
     * Installed on the hide-phone switch only for a viewer editing their own account who is
     * neither a manager nor a bar owner.
     */
    private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchHidePhoneNumberIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean checked) {
            if (listener != null) {
                listener.onHidePhoneNumberSwitchStateChanged(user, checked);
            }
        }
    };

    /**
     * Rows are matched by view id, and each branch returns after its match. Tapping a name row
     * moves focus into its field instead of notifying the listener. Every other row forwards the
     * current user, which may still be null if no user has been bound.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == firstNameRelative.getId()) {
            firstNameTextViewValueEditText.requestFocus();
            return;
        }
        if (view.getId() == lastNameRelative.getId()) {
            lastNameTextViewValueEditText.requestFocus();
            return;
        }
        if (view.getId() == displayNameRelative.getId()) {
            displayNameTextViewValueEditText.requestFocus();
            return;
        }
        if (view.getId() == phoneRelative.getId()) {
            if (listener != null) {
                listener.onPhoneClick(user);
            }
            return;
        }
        if (view.getId() == emailRelative.getId()) {
            if (listener != null) {
                listener.onEmailClick(user);
            }
            return;
        }
        if (view.getId() == disableEmployeeRelative.getId()) {
            if (listener != null) {
                listener.onDisableEmployeeClick(user);
            }
            return;
        }
        if (view.getId() == profileColorRelative.getId()) {
            if (listener != null) {
                listener.onProfileColorClick(user);
            }
            return;
        }
        if (view.getId() == deleteAccountRelative.getId()) {
            if (listener != null) {
                listener.onDeleteAccountClick(user);
            }
        }
    }

    /**
     * Reloads the user by id and rebinds everything. If the lookup yields null,
     * setUserPersonalData ignores it and the view stays unchanged.
     */
    @Override
    public void refreshData(Long userId) {
        setUserPersonalData(User.getUser(userId));
    }

    @Override
    public void setFullName(String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            firstName = "";
        }
        if (TextUtils.isEmpty(lastName)) {
            lastName = "";
        }
        firstNameTextViewValueEditText.setText(Util.getEmptyOrWithValueString(firstName));
        lastNameTextViewValueEditText.setText(Util.getEmptyOrWithValueString(lastName));
    }

    @Override
    public void setPhone(FullNamePhone phone) {
        String countryCode = "";
        String phoneNumber = "";
        if (phone != null) {
            if (phone.countryCode != null) {
                countryCode = phone.countryCode;
            }
            if (phone.phoneNumber != null) {
                phoneNumber = phone.phoneNumber;
            }
        }
        if (!TextUtils.isEmpty(countryCode) && !countryCode.contains(getContext().getString(R.string.plus))) {
            phoneTextViewValue.setText(String.valueOf(getContext().getString(R.string.plus) + countryCode + phoneNumber));
        } else {
            phoneTextViewValue.setText(String.valueOf(countryCode + phoneNumber));
        }
    }

    @Override
    public void setEmail(String email) {
        emailTextViewValue.setText(email);
    }

    /**
     * Outward callbacks. Each one carries the user that was bound when the event fired, and the
     * name and switch callbacks also carry the new value.
     */
    public interface OnProfilePersonalViewListener {
        void onFullNameClick(User user);
        void onPhoneClick(User user);
        void onEmailClick(User user);
        void onDisableEmployeeClick(User user);
        void onProfileColorClick(User user);
        void onDeleteAccountClick(User user);

        void onFirstNameTextChanged(User user, String firstName);
        void onFirstNameDoneClicked(User user, String firstName);
        void onLastNameTextChanged(User user, String lastName);
        void onLastNameDoneClicked(User user, String lastName);
        void onDisplayNameTextChanged(User user, String displayName);
        void onDisplayNameDoneClicked(User user, String displayName);
        void onManagerStatusSwitchStateChanged(User user, boolean checked);
        void onTimeFormatSwitchStateChanged(User user, boolean checked);
        void onHidePhoneNumberSwitchStateChanged(User user, boolean checked);
    }
}

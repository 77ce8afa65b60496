/*
 * Lets a user change an employee's phone number and resend the invitation to it. onCreate reads
 * the employee id, builds a toolbar without a save action, and fills the PhoneView with the view
 * model's stored data for that id. Watchers on the number and country code ask the view model
 * after each change whether the resend button should be active, which both tints the button and
 * attaches or removes its click listener. Pressing it strips spacing and punctuation, writes the
 * number to the local User record and sends the refreshed user to the inherited profile update
 * API.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfileEditEmployeeViewModel;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;

import net.obdanor.template.database.User;

import org.json.JSONObject;

/**
 * Edit employee Phone activity
 */
public class ProfileEditPhoneEmployeeActivity extends ProfileBaseActivity implements View.OnClickListener
{
    private static final String TAG = "ProfileEditPhoneEmployeeActivity";
    /**
     * Same key string as the name editor; it carries the long employee id, and -1 is used when it
     * is absent.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
    private static final int Activity_Layout = R.layout.activity_profile_edit_phone_employee;

    //VIEW MODEL
    private ProfileEditEmployeeViewModel mProfileEditEmployeeViewModel;

    //Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    //Views
    private PhoneView phoneView;
    private Button resendInviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //ViewModelProvider provides our job to create required viewModels
        mProfileEditEmployeeViewModel = new ViewModelProvider(this).get(ProfileEditEmployeeViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        phoneView = findViewById(R.id.phoneView);
        resendInviteButton = findViewById(R.id.resend_invite_button);

        //Get user id from intent extra
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);

        //Set edit phone flag
        isEditPhoneEmployee = true;

        // This listener is removed again by setButtonEnabledState(false) at the end of onCreate,
        // so the button responds only after validate enables it.
        resendInviteButton.setOnClickListener(this);

        // initPhoneView loads data by userId, so the id has to be read before it runs.
        initToolbar();
        initPhoneView();
        setButtonEnabledState(false);
    }

    /**
     * Initialize toolbar
     */
    private void initToolbar()
    {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_phone).toUpperCase());
        // No right action on this screen: empty text, click activation off and an empty
        // onRightTextClick, so the resend button is the way to save.
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick()
            {
                ProfileEditPhoneEmployeeActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** Back key pressed */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initPhoneView()
    {
        phoneView.setHintEnabled(false);

        phoneView.setPhoneNumberTextColor(R.color.white);
        phoneView.setCountryCodeTextColor(R.color.white);
        phoneView.setPhoneNumberHint(getString(R.string.enter_phone_number));
        phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setCountryCodeTextSizeSP(14);//Same text size as number
        phoneView.setPhoneNumberTextSizeSP(14);

        //set values to PhoneView
        phoneView.setValuesToViews(mProfileEditEmployeeViewModel.getUserPhoneViewInitData(userId));

        phoneView.phoneNumberET.setHintTextColor(ContextCompat.getColor(this, R.color.light_grey_9));

        // The watchers are attached after setValuesToViews, so loading the stored number does not
        // call validate; the button stays disabled until the user edits the number or the country
        // code.
        phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Validate inputs every time user change
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Validate inputs every time user change
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

    @Override
    public void onClick(View v) {

        // Checked by id, although this class registers itself as a click listener only on the
        // resend button.
        if(v.getId() == resendInviteButton.getId())
        {
            //Resend invitation
            onResendInvitation();
        }
    }

    private void setButtonEnabledState(boolean enabled)
    {
        // SRC_ATOP tints the existing background, light green when enabled and dark green when
        // disabled; clearing the listener is what makes the disabled button ignore taps.
        resendInviteButton.getBackground().setColorFilter(ContextCompat.getColor(this, enabled ? R.color.green_light : R.color.green_dark1), PorterDuff.Mode.SRC_ATOP);
        resendInviteButton.setOnClickListener(enabled ? this : null);
    }

    private void validate()
    {
        String countryCode = phoneView.getCountryCode();
        String phoneNumber = phoneView.getPhone();

        // The view model decides on the raw text as shown; whitespace and punctuation are removed
        // only in onResendInvitation.
        setButtonEnabledState(mProfileEditEmployeeViewModel.isUserResendInviteButtonEnabled(countryCode, phoneNumber));
    }

    /**
     * Resend invitation with the entered phone number
     */
    private void onResendInvitation()
    {
        // Example: country code "+1 " becomes "+1", then "1" once the plus is cut below; the
        // number "(555) 123-4567" becomes "5551234567". Whitespace, parentheses and hyphens are
        // removed; other characters such as dots stay.
        String countryCode = phoneView.getCountryCode().trim();
        countryCode = countryCode.replaceAll("\\s+","").replaceAll("[()-]", "");
        String phoneNumber = phoneView.getPhone().trim();
        phoneNumber = phoneNumber.replaceAll("\\s+","").replaceAll("[()-]", "");
        // One leading plus is removed, after the cleanup, so " + 44" also ends as "44".
        if (!TextUtils.isEmpty(countryCode) && countryCode.startsWith("+"))
        {
            countryCode = countryCode.substring(1, countryCode.length());
        }

        //Update user data
        User.updatePhoneNumber(userId, countryCode, phoneNumber);

        //Call api
        apiUpdateEmployeeProfile(User.getUser(userId), new JSONObject()); //Empty because we update the phone only
    }

    @Override
    public int getActivityLayoutStyle() {
        return ProfileEditPhoneEmployeeActivity.Activity_Layout;
    }
}

/*
 * Lets the user edit one user's phone number (country code plus number) and save it. onCreate
 * reads the user id and invite flag from the intent, then builds the toolbar and phone input.
 * Every edit to either field re-runs validate, which only recolours the toolbar's right text using
 * the view model's check. Tapping that text saves only when the view model reports the button
 * enabled: the input is cleaned, written to the local User record, and the reloaded user is passed
 * to apiUpdateEmployeeProfile.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AddTeamManuallyViewModel;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;

import net.obdanor.template.database.User;

import org.json.JSONObject;

public class ProfileInviteAddPhoneManuallyEmployeeActivity extends ProfileBaseActivity{

	public static final String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
	public static final String EXTRA_IS_FOR_INVITE = "EXTRA_IS_FOR_INVITE_KEY";

	private static final String TAG = ProfileInviteAddPhoneManuallyEmployeeActivity.class.getSimpleName();
	private static final int Activity_Layout = R.layout.activity_profile_invite_add_phone_manually_employee;


	private AddTeamManuallyViewModel mAddTeamManuallyViewModel;
	private ToolbarBackTitleTextView toolbarBackTitleTextView;
	private PhoneView phoneView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAddTeamManuallyViewModel = new ViewModelProvider(ProfileInviteAddPhoneManuallyEmployeeActivity.this)
				.get(AddTeamManuallyViewModel.class);
		toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
		phoneView = findViewById(R.id.phoneView);

		// Falls back to -1 when the intent carries no user id.
		userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
		isForInvite = getIntent().getBooleanExtra(EXTRA_IS_FOR_INVITE, false);
		// The base class can read this flag, which is set on every launch of this screen.
		isInviteAddPhoneManuallyEmployee = true;

		// The views and userId must be set before these calls, because both use the toolbar and
		// phone views and initPhoneView loads data for userId.
		initToolbar();
		initPhoneView();
	}


	private void initToolbar() {
		super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
		super.initializeToolbarScrollingFlags(false);
		toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_phone).toUpperCase());

		toolbarBackTitleTextView.setToolbarRightText(isForInvite ? getString(R.string.invite_small) : getString(R.string.add));
		// Both side containers get the same width: 70 when inviting, 50 otherwise.
		toolbarBackTitleTextView.setWidthForLeftContainer(isForInvite ? 70 : 50);
		toolbarBackTitleTextView.setWidthForRightContainer(isForInvite == false ? 50: 70);
		// Starts in the grey colour that setToolbarButtonEnabledState uses for invalid input.
		toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(ProfileInviteAddPhoneManuallyEmployeeActivity.this, R.color.grey_light3));
		toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ProfileInviteAddPhoneManuallyEmployeeActivity.this, R.color.colorBlackMainBackground));
		toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ProfileInviteAddPhoneManuallyEmployeeActivity.this, R.color.colorBlackMainBackground));
		toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
		toolbarBackTitleTextView.setToolbarDesc("");

		toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
			@Override
			public void onBackClick() {
				ProfileInviteAddPhoneManuallyEmployeeActivity.this.onBackPressed();
			}

			@Override
			public void onRightTextClick() {

				// Saving is gated by the view model's enabled state, not by the colour set in
				// validate.
				if (mAddTeamManuallyViewModel.isInviteAddToolbarButtonEnabled()) {
					if(isForInvite){
						onAddUserPhoneNumber();
					}else{
						onAddUserPhoneNumber();
					}

				} else {
					// Shown instead of saving when the view model reports the button disabled.
					WidgetUtils.showToast(ProfileInviteAddPhoneManuallyEmployeeActivity.this,
							getString(R.string.phone_or_country_code_missing), Gravity.CENTER, Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and sent through onBackPressed, the same path as the
		// toolbar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPhoneView() {
		phoneView.setHintEnabled(false);
		phoneView.setPhoneNumberTextColor(R.color.white);
		phoneView.setCountryCodeTextColor(R.color.white);
		phoneView.setPhoneNumberHint(getString(R.string.enter_phone_number));
		phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
		phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);
		phoneView.setCountryCodeTextSizeSP(14f);
		phoneView.setPhoneNumberTextSizeSP(14f);

		// set initial values
		phoneView.setValuesToViews(mAddTeamManuallyViewModel.getUserPhoneViewInitData(userId));

		phoneView.phoneNumberET.setHintTextColor(ContextCompat.getColor( ProfileInviteAddPhoneManuallyEmployeeActivity.this,
				R.color.light_grey_9));

		// Each keystroke in the number field re-runs validate.
		phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				validate();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// Changes to the country code, such as picking a new country, also re-run validate.
		phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				validate();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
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

	@Override
	public int getActivityLayoutStyle() {

		// Supplies the layout for this screen through getActivityLayoutStyle.
		return Activity_Layout;
	}

	private void validate() {
		String countryCode = phoneView.getCountryCode();
		// Validation uses the raw field text; spaces, brackets, dashes and the plus are removed
		// only in onAddUserPhoneNumber.
		String phoneNumber = phoneView.getPhone();
		setToolbarButtonEnabledState(mAddTeamManuallyViewModel.isUserPhoneNumberValid(countryCode, phoneNumber));
	}

	private void setToolbarButtonEnabledState(boolean enabled) {
		// White for valid input and grey_light3 otherwise.
		int textColorId = enabled ? R.color.white: R.color.grey_light3;
		toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat
				.getColor(ProfileInviteAddPhoneManuallyEmployeeActivity.this,  textColorId));
	}

	private void onAddUserPhoneNumber() {

		// Spaces, brackets and dashes are removed from both values; for example "(555) 123-4567"
		// becomes "5551234567".
		String countryCode = phoneView.getCountryCode()
				.replaceAll("\\s+", "").trim()
				.replaceAll("[()-]", "");
		String phoneNumber = phoneView.getPhone()
				.replaceAll("\\s+", "").trim()
				.replaceAll("[()-]", "");

		// remove "+" from the code.
		if(!TextUtils.isEmpty(countryCode)){
			// For example "+44" becomes "44"; the empty check skips this for a blank code.
			if(countryCode.startsWith("+")){
				countryCode = countryCode.substring(1);
			}
		}

		// The local record is updated first, so the User reloaded below already holds the new
		// number when it is sent to the API.
		User.updatePhoneNumber(userId, countryCode, phoneNumber);

		// No extra fields are sent with this update.
		JSONObject extrasJson = new JSONObject();

		User user = User.getUser(userId);
		apiUpdateEmployeeProfile(user, extrasJson);

	}

}

/*
 * Takes the verification code for a phone number received as intent extras and posts code and
 * number as a verify request, enabling the Verify button only while the code field is non-empty. A
 * successful reply opens the create-bar screen if it carries a key, a nonce code and the no-bar
 * detail; otherwise it opens the create-user screen with the same country code, phone number and
 * code. When a launched screen returns RESULT_OK, sign-up ends as a login: either directly, or for
 * a joined team through an OTP login request on the bar-accounts view model. Errors from both
 * requests are shown as toasts of the server message.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLoginBarSlug;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.database.MyProfile;

public class RegisterAccountVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterAccountVerifyCodeActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_register_account_verify_code;

    // UI elements - Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    // UI elements
    private TextInputLayout verifyCodeTIL;

    private TextInputEditText verifyCodeET;

    private Button verifyButton;

    // Extras
    public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE_KEY";
    /**
     * Overwritten in onCreate by getStringExtra, so it is null when the extra is absent. It is
     * sent in the verify request, in the navigation to create-bar, and in the later OTP login.
     */
    private String countryCode = "";

    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER_KEY";
    /**
     * Follows the same null rule as countryCode and is forwarded to the same three places.
     */
    private String phoneNumber = "";

    //-------------------   API Calls ---------------
    private RegisterAccountViewModel mRegisterAccountViewModel;
    /**
     * Used only for the OTP login that follows joining an existing team from a launched screen.
     */
    private BarAccountsViewModel mBarAccountsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get Intents passed in
        this.countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        this.phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        // API's
        this.mRegisterAccountViewModel = new ViewModelProvider(this).get(RegisterAccountViewModel.class);
        this.mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        // UI elements - Toolbar
        this.toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        // UI elements
        this.verifyCodeTIL = findViewById(R.id.verify_code_TIL);
        this.verifyCodeET = findViewById(R.id.verify_code_ET);

        // ------------------------------------------------------------------------- Setup ---------------------------------------------------

        this.verifyButton = findViewById(R.id.verify_button);
        // This listener is removed again at the end of onCreate by setButtonEnabledState(false),
        // so the button stays inert until the code field has text.
        this.verifyButton.setOnClickListener(this);

        // Set text change listeners
        verifyCodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the code re-evaluates the button state.
                validate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setup Toolbar
        this.initToolbar();

        // Set Button state
        this.setButtonEnabledState(false);
    }

    // ------------------------------------------------------------------------- Toolbar ----------------------------------------------------------

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        this.toolbarBackTitleTextView.setToolbarTitle(getString(R.string.verify_phone).toUpperCase());
        // The right side is blank and made non-clickable, which is why onRightTextClick below has
        // an empty body. Both side containers get a width of 50.
        this.toolbarBackTitleTextView.setToolbarRightText("");
        this.toolbarBackTitleTextView.setWidthForLeftContainer(50);
        this.toolbarBackTitleTextView.setWidthForRightContainer(50);
        this.toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        this.toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        this.toolbarBackTitleTextView.setToolbarDesc("");
        this.toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                RegisterAccountVerifyCodeActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setButtonEnabledState(boolean isEnabled) {
        // Enabled state is shown by tint colour (SRC_ATOP over the background) plus attaching or
        // detaching the click listener. The button's own enabled flag is never changed, so a tap
        // while the state is off finds no listener to run. The annotation silences the deprecation
        // warning of this setColorFilter overload.
        this.verifyButton.getBackground().setColorFilter(ContextCompat.getColor(this, (isEnabled ? R.color.green_light : R.color.green_dark1)), PorterDuff.Mode.SRC_ATOP);

        // Set onClickListener
        this.verifyButton.setOnClickListener((isEnabled ? this : null));
    }

    private void validate() {

        // Validate
        boolean isNotEmpty = WidgetUtils.isTextInputEditTextNotEmpty(verifyCodeET);
        // Worked example: typing one digit makes the field non-empty, so the light green tint and
        // the listener are applied; deleting that digit restores the dark tint and removes the
        // listener.
        setButtonEnabledState(isNotEmpty);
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

    // ------------------------------------------------------------------------- On Click Listener -----------------------------------------------

    @Override
    public void onClick(View v) {
        // The button is the only view in this class given this listener, so the default branch is
        // reached only by other ids.
        switch (v.getId()) {
            case R.id.verify_button:
                onVerifyCode();
                break;
            default:
                break;
        }
    }

    private void onVerifyCode() {
        // The code is sent as typed, with a null Editable becoming an empty string; no length or
        // format check happens here.
        String verificationCode = "";
        if (verifyCodeET.getText() != null) {
            verificationCode = this.verifyCodeET.getText().toString();
        }

        // Api call request
        BlendReqRegisterAccountVerifyCode blendReqRegisterAccountVerifyCode = new BlendReqRegisterAccountVerifyCode(countryCode, phoneNumber, verificationCode);
        apiPostRegisterAccountVerifyCode(blendReqRegisterAccountVerifyCode);
    }


    // ------------------------------------------------------------------------- API Calls -------------------------------------------------------

    private void apiPostRegisterAccountVerifyCode(final BlendReqRegisterAccountVerifyCode blendReqRegisterAccountVerifyCode) {
        // Each verify tap creates and observes a new LiveData. Only NETWORK-sourced updates are
        // acted on.
        mRegisterAccountViewModel.apiPostRegisterAccountVerifyCode(blendReqRegisterAccountVerifyCode).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    // Loading data from network, show loading progress
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    // Check Response
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Results are cast to BlendResRegisterAccount; a result of
                                        // a different type would throw ClassCastException.
                                        BlendResRegisterAccount blendResLoginCheckPhone = (BlendResRegisterAccount) resource.data.getResults();

                                        String detail = blendResLoginCheckPhone.getDetail();
                                        String key = blendResLoginCheckPhone.getKey();
                                        // Create-bar is chosen only when key and nonce code are
                                        // non-empty and detail equals
                                        // API_ERROR_USER_DOES_NOT_HAVE_BAR, ignoring case. Any
                                        // other successful reply opens create-user, even one with
                                        // a key and nonce but a different detail. The create-user
                                        // screen gets its values from the request object rather
                                        // than from the fields.
                                        String nonceCode = blendResLoginCheckPhone.getNonce_code();

                                        // This user does not have a Blend bar, re-direct to create a bar process
                                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(nonceCode) && !TextUtils.isEmpty(detail) && detail.equalsIgnoreCase(BlendConstants.API_ERROR_USER_DOES_NOT_HAVE_BAR)) {
                                            // Navigate to create bar screen
                                            NavigatorHelper.navigateToRegisterAccountCreateBarActivity(RegisterAccountVerifyCodeActivity.this, key, "", nonceCode, countryCode, phoneNumber, PublicEnums.BarAccount.REGISTER_ACCOUNT);
                                        } else {
                                            // Open create user screen
                                            NavigatorHelper.navigateToRegisterAccountCreateUserActivity(RegisterAccountVerifyCodeActivity.this, blendReqRegisterAccountVerifyCode.getCountry_code(), blendReqRegisterAccountVerifyCode.getPhone_number(), blendReqRegisterAccountVerifyCode.getVerification_code());
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Request failed, show Toast or handle errors
                                    showErrorToast(resource);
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

    // ------------------------------------------------------------------------- Activity Result -------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bar creation (130, no data) and user creation (131, code 130) return RESULT_OK once the
        // new profile is stored: the sign-up ends as a login with it, as in IntroLoginOTPActivity.
        // A joined bar (code 152) logs in with its slug and the code entered here. A cancelled
        // screen keeps the user here.
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY", BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE) == BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE) {
            // The code is read from the field again, so it must still hold the value that was
            // verified. The two extra keys are the literal values of the constants
            // RegisterAccountCreateUserActivity declares. A missing request-code extra defaults to
            // the create-bar code and so takes the plain login branch below.
            String verificationCode = verifyCodeET.getText() != null ? verifyCodeET.getText().toString() : "";
            apiPostOTPLogin(new BlendReqOTPLoginBarSlug(verificationCode, countryCode, phoneNumber, data.getStringExtra("EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY")));
        } else if (resultCode == Activity.RESULT_OK) {
            // Every other RESULT_OK result logs in directly, including one with null data.
            onSuccessLogin();
        }
    }

    private void onSuccessLogin() {
        // Terms acceptance is recorded in MyProfile before handing over to the shared login
        // completion in AppUtils.
        MyProfile.saveTermsAndConditionsRead(true);
        AppUtils.onSuccessLogin(this, false);
    }

    private void showErrorToast(Resource<BlendResponse> resource) {
        // In the error state the results slot is cast to Throwable, or left null when absent.
        // Unlike the create-user screen, every error code here, 400 included, only shows a toast.
        Throwable result = null;
        if (resource.data != null && resource.data.getResults() != null) {
            result = (Throwable) resource.data.getResults();
        }
        RetrofitHelper.checkForRetrofitError(RegisterAccountVerifyCodeActivity.this, result, new OnRetrofitErrorListener() {
            @Override
            public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable failure, RetrofitError retrofitError) {
                blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(RegisterAccountVerifyCodeActivity.this, message);
            }
        });
    }

    private void apiPostOTPLogin(BlendReqOTPLoginBarSlug blendReqOTPLoginBarSlug) {
        mBarAccountsViewModel.apiPostOTPLogin(blendReqOTPLoginBarSlug).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                // Same handling as the verify observer, but with a single switch: updates from any
                // source other than NETWORK are skipped.
                if (resource != null && resource.dataSource == Resource.DataSource.NETWORK) {
                    switch (resource.status) {
                        case LOADING:
                            showBlendDialog();
                            break;
                        case SUCCESS:
                            hideBlendDialog();
                            // Results are cast to MyProfile. Login completes only when that
                            // profile has a user; otherwise the dialog is hidden and the user
                            // stays on this screen.
                            if (resource.data != null && resource.data.getResults() != null && ((MyProfile) resource.data.getResults()).getUser() != null) {
                                onSuccessLogin();
                            }
                            break;
                        case ERROR:
                            hideBlendDialog();
                            showErrorToast(resource);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}

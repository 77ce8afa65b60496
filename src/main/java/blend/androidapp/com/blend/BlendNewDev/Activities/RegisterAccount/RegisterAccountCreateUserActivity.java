/*
 * Collects first name, last name and email for a new account and sends them as one create-user
 * request. The request also carries the country code, phone number and verification code that
 * arrive as intent extras. Every keystroke and every change of the terms checkbox re-runs
 * validate, which enables the toolbar's right-hand Next text only when all three fields are
 * non-empty and the box is checked. Next checks the fields again with error messages, builds the
 * request and observes the view model's LiveData; a reply holding both a key and a nonce code
 * opens the create-bar screen. When that screen returns RESULT_OK for the create-bar request code,
 * this activity hands a result intent back to its own caller and finishes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.UXCamUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.TermsPrivacyView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateUser;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterAccountCreateUserActivity extends BaseActivity {
    private static final String TAG = RegisterAccountCreateUserActivity.class.getSimpleName();

    /**
     * Layout resource handed out through getActivityLayoutStyle at the end of the class.
     */
    private static final int Activity_Layout = R.layout.activity_register_account_create_user;

    // UI elements - Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    // UI elements
    private TextInputLayout firstNameTIL;
    private TextInputEditText firstNameEt;

    private TextInputLayout lastNameTIL;
    private TextInputEditText lastNameEt;

    private TextInputLayout emailTIL;
    private TextInputEditText emailEt;

    private TermsPrivacyView termsPrivacyView;

    // Extras
    public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE_KEY";
    /**
     * Starts as an empty string, but onCreate overwrites it with getStringExtra, which yields null
     * when the caller sent no such extra. The value is passed unchanged into the create-user
     * request and the create-bar navigation.
     */
    private String countryCode = "";

    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER_KEY";
    /**
     * Same rule as countryCode: it becomes null when the extra is absent, and it is forwarded both
     * in the request and to the create-bar screen.
     */
    private String phoneNumber = "";

    public static final String EXTRA_VERIFY_CODE = "EXTRA_VERIFY_CODE_KEY";
    /**
     * Read from the extras only to be forwarded inside the create-user request; nothing on this
     * screen shows or checks it.
     */
    private String verificationCode = "";

    // API's
    private RegisterAccountViewModel mRegisterAccountViewModel;

    // Result
    public static final String EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY = "EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY";

    /**
     * Used both to read the slug from the create-bar screen's result and to write it into this
     * activity's own result. RegisterAccountVerifyCodeActivity reads it back by the same literal
     * string.
     */
    public static final String EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY = "EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start UXCam
        UXCamUtils.startUXCam(this);

        // Get Intents passed in
        this.countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        // The extras are read before any view is set up, so the fields already hold their values
        // by the time a request can be built.
        this.phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        this.verificationCode = getIntent().getStringExtra(EXTRA_VERIFY_CODE);

        // API's
        this.mRegisterAccountViewModel = new ViewModelProvider(this).get(RegisterAccountViewModel.class);

        // UI elements - Toolbar
        this.toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        // UI elements
        this.firstNameTIL = findViewById(R.id.firstNameTIL);
        this.firstNameEt = findViewById(R.id.firstNameEt);

        this.lastNameTIL = findViewById(R.id.lastNameTIL);
        this.lastNameEt = findViewById(R.id.lastNameEt);

        this.emailTIL = findViewById(R.id.emailTIL);
        this.emailEt = findViewById(R.id.emailEt);

        this.termsPrivacyView = findViewById(R.id.termsPrivacyView);
        // The listener field is assigned by its initializer when the instance is constructed,
        // before onCreate runs, so it is non-null here. Checkbox toggles then reach validate in
        // the same way text edits do.
        this.termsPrivacyView.setListener(this.termsPrivacyViewListener);

        // ------------------------------------------------------------------------- Setup ---------------------------------------------------

        // Set text change listeners
        setTextChangeListeners();

        // Setup Toolbar
        this.initToolbar();
        // Next starts disabled because no TextWatcher has fired yet, so validate has not run and
        // an untouched form must not be submittable.
        this.setToolbarRightTextEnabled(false);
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

    // ------------------------------------------------------------------------- Toolbar ----------------------------------------------------------

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        this.toolbarBackTitleTextView.setToolbarTitle(getString(R.string.create_account).toUpperCase());
        this.toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
        this.toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description row is made visible but given blank text.
        this.toolbarBackTitleTextView.setToolbarDesc("");
        this.toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                RegisterAccountCreateUserActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Clicks arrive here only while setToolbarRightTextEnabled(true) has activated the
                // right container, that is, after validate found the form complete.
                RegisterAccountCreateUserActivity.this.onNextButtonClick();
            }
        });
    }

    /**
     * Sets colour and clickability together, so the Next text is grey exactly when it cannot be
     * tapped. onCreate passes false, and validate is the only caller that can pass true.
     */
    private void setToolbarRightTextEnabled(boolean isEnabled) {
        this.toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, isEnabled ? R.color.white : R.color.grey_light3));
        this.toolbarBackTitleTextView.setToolbarRightContainerClickActivation(isEnabled);
    }

    // ------------------------------------------------------------------------- UI --------------------------------------------------------------

    private void setTextChangeListeners() {
        // TextChange Listeners
        firstNameEt.addTextChangedListener(new TextWatcher() {

            // Each of the three watchers acts only in onTextChanged, so the Next state is
            // recomputed on every edit of any field. The before and after hooks are left empty.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int lengthAfter) {
                validate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lastNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int lengthAfter) {
                validate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int lengthAfter) {
                validate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Recomputes the Next state from the current form. It first clears any error set by
     * isPassAllValidations, so an error shown after a failed Next disappears on the next keystroke
     * or checkbox change.
     */
    private void validate() {

        // Disable warnings
        this.disableWarnings();

        // Validate
        boolean isFirstNameValid = WidgetUtils.isTextInputEditTextNotEmpty(firstNameEt);
        boolean isLastNameValid = WidgetUtils.isTextInputEditTextNotEmpty(lastNameEt);
        boolean isEmailValid = WidgetUtils.isTextInputEditTextNotEmpty(emailEt);

        // Update Toolbar right text
        boolean isVerified = termsPrivacyView.isChecked();
        // Worked example: first name "Ann", last name empty, email filled and box checked gives
        // isLastNameValid false, so the whole AND is false and Next stays grey.
        setToolbarRightTextEnabled((isFirstNameValid && isLastNameValid && isEmailValid && isVerified));
    }

    /**
     * This method disables warnings for TextViews
     */
    private void disableWarnings() {
        this.firstNameTIL.setErrorEnabled(false);
        this.lastNameTIL.setErrorEnabled(false);
        this.emailTIL.setErrorEnabled(false);
    }

    private void setFirstNameError(String errorMessage) {
        this.firstNameTIL.setError(errorMessage);
    }

    private void setLastNameError(String errorMessage) {
        this.lastNameTIL.setError(errorMessage);
    }

    private void setEmailError(String errorMessage) {
        this.emailTIL.setError(errorMessage);
    }


    // ------------------------------------------------------------------------- Validation ------------------------------------------------------

    private boolean isPassAllValidations(boolean showError) {
        // A null Editable is read as an empty string, so TextUtils.isEmpty treats the field as
        // missing.
        String firstName = "";
        if (firstNameEt.getText() != null) {
            firstName = this.firstNameEt.getText().toString();
        }

        String lastName = "";
        if (lastNameEt.getText() != null) {
            lastName = this.lastNameEt.getText().toString();
        }

        String email = "";
        if (emailEt.getText() != null) {
            email = this.emailEt.getText().toString();
        }

        // Understand the input and validate the inputs
        boolean result;

        // The checks form an else-if chain, so at most one field gets an error per call, in the
        // order first name, last name, email. With both first name and email empty, only the
        // first-name error is shown. Email is tested only for being non-empty, not for its format.
        if (TextUtils.isEmpty(firstName)) {
            result = false;
            if (showError) {
                setFirstNameError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(lastName)) {
            result = false;
            if (showError) {
                setLastNameError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(email)) {
            result = false;
            if (showError) {
                setEmailError(getString(R.string.field_empty));
            }
        } else {
            result = true;
        }

        return result;
    }


    // ------------------------------------------------------------------------- Button Click Listener -------------------------------------------

    private void onNextButtonClick() {
        // This re-check runs with showError true, so it sets an error on the first empty field,
        // which validate never does. Only when it passes are the fields read again to build the
        // request.
        if (isPassAllValidations(true)) {

            String firstName = "";
            if (firstNameEt.getText() != null) {
                firstName = this.firstNameEt.getText().toString();
            }

            String lastName = "";
            if (lastNameEt.getText() != null) {
                lastName = this.lastNameEt.getText().toString();
            }

            String email = "";
            if (emailEt.getText() != null) {
                email = this.emailEt.getText().toString();
            }

            // Clover Merchant ID from Clover creds
            BlendReqRegisterAccountCreateUser blendReqRegisterAccountCreateUser = new BlendReqRegisterAccountCreateUser(countryCode, phoneNumber, verificationCode, firstName, lastName, email, Cache.getCloverMerchantId());
            // Besides the extras read in onCreate and the three typed fields, the request carries
            // a merchant id read from Cache.
            apiPostRegisterAccountCreateUserAccount(blendReqRegisterAccountCreateUser);
        }
    }

    /**
     * Checkbox changes re-run validate. The two link clicks open the same privacy activity and
     * differ only by the int argument, 1 or 2.
     */
    private TermsPrivacyView.OnTermsPrivacyViewListener termsPrivacyViewListener = new TermsPrivacyView.OnTermsPrivacyViewListener() {

        @Override
        public void onCheckBoxStateChanged(boolean isChecked) {
            validate();
        }

        @Override
        public void onTermsAndConditionsClicked() {
            NavigatorHelper.navigateToBlendPrivacyActivity(RegisterAccountCreateUserActivity.this, 1);
        }

        @Override
        public void onPrivacyPolicyClicked() {
            NavigatorHelper.navigateToBlendPrivacyActivity(RegisterAccountCreateUserActivity.this, 2);
        }
    };


    // ------------------------------------------------------------------------- API Calls -------------------------------------------------------

    private void apiPostRegisterAccountCreateUserAccount(final BlendReqRegisterAccountCreateUser blendReqRegisterAccountCreateUser) {
        // Each call creates and observes a new LiveData bound to this activity's lifecycle. Only
        // updates whose dataSource is NETWORK are handled; any other source falls to the default
        // branch and is ignored.
        mRegisterAccountViewModel.apiPostRegisterAccountCreateUserAccount(blendReqRegisterAccountCreateUser).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    // LOADING shows the dialog, and SUCCESS and ERROR both hide
                                    // it, so every request that finishes removes the dialog it
                                    // raised.
                                    showBlendDialog();
                                    // Loading data from network, show loading progress
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    // Check Response
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On success the results object is cast to
                                        // BlendResRegisterAccount; a result of any other type
                                        // would throw ClassCastException.
                                        BlendResRegisterAccount blendResLoginCheckPhone = (BlendResRegisterAccount) resource.data.getResults();

                                        String key = blendResLoginCheckPhone.getKey();
                                        String nonceCode = blendResLoginCheckPhone.getNonce_code();

                                        // If either the key or the nonce code is empty, nothing
                                        // happens after the dialog is hidden, and the user stays
                                        // on this form.
                                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(nonceCode)) {
                                            // Navigate to create bar screen
                                            NavigatorHelper.navigateToRegisterAccountCreateBarActivity(RegisterAccountCreateUserActivity.this, key, "", nonceCode, countryCode, phoneNumber, PublicEnums.BarAccount.REGISTER_ACCOUNT);
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Request failed, show Toast or handle errors
                                    Throwable result = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On error the results slot holds a Throwable instead of a
                                        // response model. It stays null when data or results are
                                        // missing, and that null is passed on to
                                        // checkForRetrofitError.
                                        result = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(RegisterAccountCreateUserActivity.this, result, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable failure, RetrofitError retrofitError) {
                                            // Code 400 sends the user back to the intro screen.
                                            // Any other code, for example 500, only shows the
                                            // message as a toast and keeps the form. The fully
                                            // qualified WidgetUtils is needed because the imported
                                            // WidgetUtils is a different class.
                                            if (code != 400) {
                                                blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(RegisterAccountCreateUserActivity.this, message);
                                            } else {
                                                NavigatorHelper.navigateToIntroActivity(RegisterAccountCreateUserActivity.this);
                                            }
                                        }
                                    });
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
        Intent intent = new Intent();
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK for CREATE_BAR_ACCOUNT_REQUEST_CODE is handled; any other result
            // leaves this screen open. The empty Intent created above is filled and returned only
            // on this path.
            if (requestCode == BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE) {
                // Close keyboard if opened
                hideKeyboardIfOpened();

                // Joined an existing team bar, pass the selected bar slug back
                if (data != null && !TextUtils.isEmpty(data.getStringExtra(EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY))) {
                    // A non-empty slug means the create-bar screen joined an existing team. The
                    // caller then gets CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE plus the slug; for
                    // example, slug "downtown" travels back under the same key.
                    String teamSlugSelected = data.getStringExtra(EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY);
                    intent.putExtra(EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY, BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE);
                    intent.putExtra(EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY, teamSlugSelected);
                } else {
                    // Without a slug the caller receives CREATE_BAR_ACCOUNT_REQUEST_CODE and no
                    // slug. In both cases setResult runs before finish, so the caller's
                    // onActivityResult sees RESULT_OK with this intent.
                    intent.putExtra(EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY, BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE);
                }
                // Set result
                RegisterAccountCreateUserActivity.this.setResult(Activity.RESULT_OK, intent);
                // Finish
                RegisterAccountCreateUserActivity.this.finish();
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}

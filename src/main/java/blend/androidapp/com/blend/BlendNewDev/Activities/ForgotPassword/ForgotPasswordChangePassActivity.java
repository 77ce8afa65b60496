/*
 * Collects and checks a new password, then sends it to reset the account password, together with
 * the country code, phone number and verification code received as intent extras. Each keystroke
 * in either password field reruns validate, which clears field errors and turns the toolbar Save
 * text on only while both fields hold text. Pressing Save runs isPassAllValidations with errors
 * shown, and the request is posted through ForgotPasswordViewModel only when that check passes.
 * When a successful response carries results, they are serialized to JSON and returned under
 * EXTRA_RESULT_LOGIN_SUCCESS_DATA with RESULT_OK, and the activity finishes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPassConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendResForgotPass;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ForgotPasswordViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.tetxview.AsteriskAppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Used to set a new user password after the verification code of the reset password process has been entered
 */
public class ForgotPasswordChangePassActivity extends BaseActivity {
    /**
     * Key of the result extra that holds the JSON response; ForgotPasswordActivity reads this same
     * constant in onActivityResult.
     */
    public static final String EXTRA_RESULT_LOGIN_SUCCESS_DATA = "EXTRA_RESULT_LOGIN_SUCCESS_DATA_KEY";
    /**
     * Keys for the incoming extras that identify the account and carry the code the user entered;
     * onCreate reads all three.
     */
    public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE_KEY";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER_KEY";
    public static final String EXTRA_VERIFY_CODE = "EXTRA_VERIFY_CODE_KEY";

    private static final String TAG = ForgotPasswordChangePassActivity.class.getSimpleName();
    private static final int Activity_Layout = R.layout.activity_forgot_password_change_pass;
    private ForgotPasswordViewModel mForgotPasswordViewModel;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private AsteriskAppCompatEditText newPassEt;
    private TextInputLayout newPassTi;
    private AsteriskAppCompatEditText confirmPassEt;
    private TextInputLayout confirmPassTi;

    /**
     * These empty defaults only last until onCreate. getStringExtra returns null for an absent
     * extra, and that null is what then goes into the request.
     */
    private String countryCode = "";
    private String phoneNumber = "";
    private String verificationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        verificationCode = getIntent().getStringExtra(EXTRA_VERIFY_CODE);

        mForgotPasswordViewModel = new ViewModelProvider(this).get(ForgotPasswordViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        newPassTi = findViewById(R.id.newPassTi);
        newPassEt = findViewById(R.id.newPassEt);
        confirmPassTi = findViewById(R.id.confirmPassTi);
        confirmPassEt = findViewById(R.id.confirmPassEt);

        newPassEt.setIsPasswordCircleChar(true);
        confirmPassEt.setIsPasswordCircleChar(true);

        setTextChangeListeners();
        initToolbar();

        // Save starts inactive; validate enables it once both fields hold text.
        setToolbarRightTextEnabled(false);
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

    private void initToolbar() {
        /** Initialized Toolbar settings and it's click listener **/
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle("CHANGE PASSWORD".toUpperCase());
        // The right-hand toolbar text acts as the Save button. Its tap reaches onSaveButtonClick
        // through the listener below, but only while setToolbarRightTextEnabled has activated the
        // container.
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ForgotPasswordChangePassActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ForgotPasswordChangePassActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // backImageView click
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // save button click
                onSaveButtonClick();
            }
        });
    }

    private void setToolbarRightTextEnabled(boolean enable) {
        // White text marks Save as available and dark blue as unavailable; the click activation
        // flag set below is what actually blocks taps.
        toolbarBackTitleTextView.setToolbarRightTextColor(
                ContextCompat.getColor(ForgotPasswordChangePassActivity.this,
                        enable ? R.color.white : R.color.dark_blue2));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(enable);
    }

    private void setTextChangeListeners() {
        // Both watchers call validate on every change, so the Save state always follows the latest
        // contents of the two fields.
        newPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void validate() {
        /** Clears the field errors and enables saving only when both password fields are filled */

        disableWarnings();

        // Because disableWarnings runs first, errors shown by a failed save disappear on the next
        // keystroke.
        boolean newPass = WidgetUtils.isTextInputEditTextNotEmpty(newPassEt);
        boolean confirmPass = WidgetUtils.isTextInputEditTextNotEmpty(confirmPassEt);

        boolean isEnable = false;

        // Non-empty fields alone enable Save; length and matching are checked only when Save is
        // tapped, in isPassAllValidations.
        if (newPass && confirmPass) {
            isEnable = true;
        }

        setToolbarRightTextEnabled(isEnable);
    }

    /**
     * Checks the new and confirm password fields, optionally showing errors on them.
     *
     * @param shouldSetEror whether errors are shown on the fields
     * @return true if the password is long enough and both fields match
     */
    private boolean isPassAllValidations(boolean shouldSetEror) {
        // valid stays false unless every check below passes.
        boolean valid = false;

        // Both reads guard against getText returning null, so a null text counts as an empty
        // string and is reported as an empty field.
        String new_pass = "";
        if (newPassEt.getText() != null) {
            new_pass = newPassEt.getText().toString();
        } else {
            new_pass = "";
        }

        String confirm_pass = "";
        if (confirmPassEt.getText() != null) {
            confirm_pass = confirmPassEt.getText().toString();
        }

        // Checks run in order and stop at the first failure, so one problem is reported per tap.
        // For example, new "abc123" with confirm "abc123" fails the 8-character rule on the new
        // field even though the two values match.
        if (TextUtils.isEmpty(new_pass)) { // if new pass is empty
            if (shouldSetEror)
                setNewPasswordError(getString(R.string.field_empty));
        } else if (TextUtils.isEmpty(confirm_pass)) { // if confirm password is empty
            if (shouldSetEror)
                setConfirmPasswordError(getString(R.string.field_empty));
        } else if (new_pass.length() < 8) {
            // Length is counted in chars of the new password only, so the confirm field never gets
            // this error.
            if (shouldSetEror)
                setNewPasswordError("Your password must contain at least 8 characters.");
        } else if (new_pass.equals(confirm_pass)) {
            valid = true;
        } else {
            // Worked example: "password12" against "password13" passes the empty and length
            // checks, fails equals, and puts the mismatch error on both fields.
            if (shouldSetEror)
                setNewPasswordError("Password doesn't match");

            if (shouldSetEror)
                setConfirmPasswordError("Password doesn't match");
        }

        return valid;
    }

    private void disableWarnings() {
        // Turning error display off hides any message set through setNewPasswordError or
        // setConfirmPasswordError; the next setError call with a message shows one again.
        newPassTi.setErrorEnabled(false);
        confirmPassTi.setErrorEnabled(false);
    }

    private void setNewPasswordError(String error) {
        newPassTi.setError(error);
    }

    private void setConfirmPasswordError(String error) {
        confirmPassTi.setError(error);
    }

    private void onSaveButtonClick() {
        // Validation shows its errors here, and nothing is sent when it fails.
        if (isPassAllValidations(true)) {
            // The text is read again after validation, and both passwords go into the request
            // body.
            String new_pass = "";
            if (newPassEt.getText() != null) {
                new_pass = newPassEt.getText().toString();
            }

            String confirm_pass = "";
            if (confirmPassEt.getText() != null) {
                confirm_pass = confirmPassEt.getText().toString();
            }


            apiPostForgotPasswordPassConfirm(new BlendReqForgotPassPassConfirm(countryCode,
                    phoneNumber,
                    verificationCode,
                    new_pass,
                    confirm_pass));
        }
    }

    private void apiPostForgotPasswordPassConfirm(final BlendReqForgotPassPassConfirm body) {
        // The observer is tied to this activity's lifecycle, and each Save tap registers another
        // one on whatever LiveData the view model returns for that call.
        mForgotPasswordViewModel.apiPostForgotPasswordPassConfirm(body).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only NETWORK resources are handled; other data sources fall through
                    // untouched.
                    switch (blendResponseResource.dataSource) {
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING: {
                                    // show progress bar

                                    showBlendDialog();
                                    break;
                                }

                                case SUCCESS: {
                                    // progress bar dismiss
                                    hideBlendDialog();

                                    // Without results the dialog closes and the screen stays open
                                    // with no result set.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        BlendResForgotPass blendResForgotPass = (BlendResForgotPass) blendResponseResource.data.getResults();

                                        Intent intent = new Intent();
                                        // The parsed response results are serialized to JSON as
                                        // the result. ForgotPasswordActivity forwards it to its
                                        // own caller.
                                        intent.putExtra(EXTRA_RESULT_LOGIN_SUCCESS_DATA, Util.getObjectToJson(ForgotPasswordChangePassActivity.this, blendResForgotPass));
                                        setResult(RESULT_OK, intent);
                                        // finish hands the RESULT_OK intent back to whichever
                                        // activity started this one for a result.
                                        finish();
                                    }
                                    break;
                                }

                                case ERROR: {
                                    // dismiss the progress bar

                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // A missing Throwable leaves null, which is still passed
                                        // to RetrofitHelper.
                                        throwable = (Throwable) blendResponseResource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(ForgotPasswordChangePassActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, final String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            // This name is fully qualified because the import of
                                            // app.blend.corelib.Common.WidgetUtils already uses
                                            // the simple name WidgetUtils in this file.
                                            blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ForgotPasswordChangePassActivity.this, errorMessage);
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });


    }

    @Override
    public int getActivityLayoutStyle() {
        // Supplies this screen's layout resource to BaseActivity.
        return Activity_Layout;
    }
}

/*
 * Collects a country code and phone number and asks the server for a password-reset verification
 * code. Every edit to either field reruns validate, which tints the send button and attaches or
 * detaches its click listener, so onClick can only fire while both fields hold text. A tap strips
 * formatting from both values, posts them through ForgotPasswordViewModel and observes the
 * returned LiveData. On success it opens the verify-code screen through NavigatorHelper with the
 * cleaned values. A RESULT_OK that comes back under FORGOT_PASSWORD_REQUEST_CODE is copied into
 * this activity's own result before it finishes, which passes the login data up to its caller.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword;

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

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendResForgotPass;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ForgotPasswordViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;

/**
 * First step of resetting the user password.
 * The user enters his/her phone number and requests a verification code to reset the password.
 */

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    /**
     * Returned by getActivityLayoutStyle; onCreate makes no setContentView call of its own before
     * its findViewById lookups.
     */
    private static final int Activity_Layout = R.layout.activity_forgot_password_v2;
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and kept across
     * configuration changes such as rotation.
     */
    private ForgotPasswordViewModel mForgotPasswordViewModel;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private PhoneView phoneView;
    private Button sendVerificationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mForgotPasswordViewModel = new ViewModelProvider(this).get(ForgotPasswordViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        phoneView = findViewById(R.id.phoneView);
        sendVerificationButton = findViewById(R.id.send_verification_button);

        // The setButtonEnabledState(false) call at the end of onCreate replaces this listener with
        // null right away, and only validate restores it.
        sendVerificationButton.setOnClickListener(this);

        initToolbar();
        initPhoneView();

        // The button starts disabled until a text watcher runs validate and finds both fields
        // non-empty.
        setButtonEnabledState(false);
    }

    private void initPhoneView() {
        phoneView.setHintEnabled(false);
        phoneView.setPhoneNumberTextColor(R.color.white);
        phoneView.setCountryCodeTextColor(R.color.white);
        phoneView.setPhoneNumberHint(getString(R.string.enter_phone_number));
        phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);

        // Validation runs on every change to the number, and the country code watcher below does
        // the same, so editing either field re-evaluates the button.
        phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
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

        phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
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

    private void initToolbar() {
        /** Initialized Toolbar settings and it's click listener **/
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle("FORGOT PASSWORD".toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // The right container is made inert because this screen's right text is blank and its
        // click handler does nothing.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ForgotPasswordActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ForgotPasswordActivity.this, R.color.colorBlackMainBackground));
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
                // right text view click
            }
        });
    }

    private void setButtonEnabledState(boolean enable) {
        /** Tints the button by its state and only listens for clicks when enabled */
        sendVerificationButton.getBackground().setColorFilter(ContextCompat.getColor(this,
                enable ? R.color.green_light : R.color.green_dark1),
                PorterDuff.Mode.SRC_ATOP);

        // Removing the listener, not just dimming the button, is what keeps a tap from sending a
        // request while a field is empty.
        sendVerificationButton.setOnClickListener(enable ? this : null);
    }

    /**
     * Enables the send button only when both the country code and the phone number are entered
     */
    private void validate() {
        String countryCode = phoneView.getCountryCode();
        String phone = phoneView.getPhone();

        boolean userEnteredFields;

        // Only emptiness is checked here, with no length or format check; for example, country
        // code "+1" with phone "5" enables the button.
        userEnteredFields = !TextUtils.isEmpty(countryCode) &&
                !TextUtils.isEmpty(phone);

        setButtonEnabledState(userEnteredFields);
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
        // Only the send button is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.send_verification_button: {
                onSendVerificationCode();
                break;
            }
        }
    }

    private void onSendVerificationCode() {
        /** Strip whitespace, brackets and dashes from the entered number and request a verification code */
        String country_code = phoneView.getCountryCode();
        // The country code gets the same two passes as the number below, so neither part reaches
        // the request with spaces, brackets or dashes.
        country_code = country_code.replaceAll("\\s+", "").trim();
        country_code = country_code.replaceAll("[()-]", "");

        String phone_number = phoneView.getPhone();
        // Worked example: "(555) 123-45 67" loses its spaces and becomes "(555)123-4567", then the
        // bracket and dash pass gives "5551234567". A "+" is kept because neither pattern matches
        // it.
        phone_number = phone_number.replaceAll("\\s+", "").trim();
        phone_number = phone_number.replaceAll("[()-]", "");

        // The success branch later reads the cleaned values back from this request body and
        // forwards them to the next screen.
        apiPostForgotPasswordPhoneConfirm(new BlendReqForgotPassPhoneConfirm(country_code, phone_number));
    }

    private void apiPostForgotPasswordPhoneConfirm(final BlendReqForgotPassPhoneConfirm body) {
        // Each call registers a new observer on the LiveData the view model returns. The observer
        // is bound to this activity's lifecycle, so it stops receiving updates once the activity
        // is destroyed.
        mForgotPasswordViewModel.apiPostForgotPasswordPhoneConfirm(body).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only resources whose dataSource is NETWORK are handled; this switch ignores
                    // any other source.
                    switch (blendResponseResource.dataSource) {
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                // The dialog shown on LOADING is closed in both SUCCESS and ERROR,
                                // the only other statuses handled.
                                case LOADING: {
                                    // show progress bar

                                    showBlendDialog();
                                    break;
                                }

                                case SUCCESS: {
                                    // progress bar dismiss
                                    hideBlendDialog();
                                    // Navigation happens only when the response carries results. A
                                    // success with null data or null results just closes the
                                    // dialog and leaves the user on this screen.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        BlendResForgotPass blendResForgotPass = (BlendResForgotPass) blendResponseResource.data.getResults();
                                        // Country code and number come from body, the request that
                                        // was sent, not from the fields, so edits made while
                                        // waiting do not change what the next screen receives.
                                        NavigatorHelper.navigateToForgotPasswordVerifyCodeActivity(ForgotPasswordActivity.this, body.getCountry_code(), body.getPhone_number());
                                    }
                                    break;
                                }

                                case ERROR: {
                                    // dismiss the progress bar

                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    // On ERROR the results slot carries the failure as a
                                    // Throwable; when it is missing, null is passed to
                                    // RetrofitHelper.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        throwable = (Throwable) blendResponseResource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(ForgotPasswordActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, final String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            // Only the error message reaches the user, as a toast;
                                            // the code, error type, throwable and RetrofitError
                                            // are not used.
                                            WidgetUtils.showToast(ForgotPasswordActivity.this, errorMessage);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** Callback to get the result for each activity started from this activity for result, with help of resultCode (Success/failure)
         * and request code (type of Intent)*/
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as RESULT_CANCELED when the user backs out, leaves this
        // activity open.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case BlendConstants.FORGOT_PASSWORD_REQUEST_CODE: {
                    // The login data set by ForgotPasswordChangePassActivity is re-wrapped under
                    // the same key in a fresh Intent. This activity then finishes so that its own
                    // caller receives the data.
                    String result = data.getStringExtra(ForgotPasswordChangePassActivity.EXTRA_RESULT_LOGIN_SUCCESS_DATA);
                    Intent s = new Intent();
                    s.putExtra(ForgotPasswordChangePassActivity.EXTRA_RESULT_LOGIN_SUCCESS_DATA, result);
                    setResult(RESULT_OK, s);
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        // Supplies this screen's layout resource to BaseActivity.
        return Activity_Layout;
    }
}

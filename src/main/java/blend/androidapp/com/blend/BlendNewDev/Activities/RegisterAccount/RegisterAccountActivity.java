/*
 * Shows the phone-number step of account registration, where the user enters a country code and
 * number and asks for a verification code. Text watchers on both fields call validate, which tints
 * the send button and attaches or detaches its click listener, so a click only gets through while
 * both fields are non-empty. A click cleans both values into a request and posts it through the
 * view model. The returned LiveData drives a progress dialog, moves to the code-verification
 * screen on success, or shows a toast on error.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;

public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterAccountActivity";

    /**
     * Handed to BaseActivity through getActivityLayoutStyle rather than set here with
     * setContentView.
     */
    private static final int Activity_Layout = R.layout.activity_register_account;

    private Button sendVerificationButton;
    private PhoneView phoneView;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    private RegisterAccountViewModel mRegisterAccountViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        mRegisterAccountViewModel = new ViewModelProvider(this).get(RegisterAccountViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        phoneView = findViewById(R.id.phoneView);

        sendVerificationButton = findViewById(R.id.send_verification_button);
        // The listener attached here is removed again by setButtonEnabledState(false) at the end
        // of onCreate, so the button starts inert until validate re-enables it.
        sendVerificationButton.setOnClickListener(this);

        initToolbar();
        initPhoneView();
        setButtonEnabledState(false);
    }

    private void initPhoneView() {
        phoneView.setHintEnabled(false);
        phoneView.setPhoneNumberTextColor(R.color.white);
        phoneView.setCountryCodeTextColor(R.color.white);
        phoneView.setPhoneNumberHint(getString(R.string.enter_phone_number));
        phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);
        // Validation runs on every edit of the number field.
        phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                validate();
                
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The country code display is watched as well, so picking another country also re-runs
        // validation.
        phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                validate();

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // The string is uppercased with the device's default locale.
        toolbarBackTitleTextView.setToolbarTitle(this.getString(R.string.verify_phone).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        // Back goes through onBackPressed. The right-hand text is blank and its container is
        // deactivated above, so its callback does nothing.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    /**
     * Disabling does not call setEnabled. The button stays clickable, but with no listener its
     * clicks are dropped. SRC_ATOP tints the button's background drawable light green when enabled
     * and dark green when disabled.
     */
    private void setButtonEnabledState(boolean enabledState) {
        sendVerificationButton.getBackground().setColorFilter(ContextCompat.getColor(RegisterAccountActivity.this, enabledState ? R.color.green_light : R.color.green_dark1),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        sendVerificationButton.setOnClickListener(enabledState ? this : null);
    }

    private void validate() {

        // First we get full phone number. Country code and phone number.
        final String countryCode = phoneView.getCountryCode();
        final String phoneNumber = phoneView.getPhone();

        // Now we validate that both numbers are non empty.
        final boolean isValid = !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber);

        setButtonEnabledState(isValid);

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
        return Activity_Layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This is only reached while the listener is attached, meaning both fields were non-empty
        // at the last edit.
        if(id == R.id.send_verification_button) {
            onSendVerificationCode();
        }
    }

    /**
     * Cleans both values before sending. For example, "(555) 123-45 67" becomes "(555)123-4567"
     * once whitespace is removed, then "5551234567" once parentheses and dashes are removed. In
     * the character class, the dash is last, so it matches a literal '-'.
     */
    private void onSendVerificationCode() {

        // Strip all whitespace, parentheses and dashes from country code and phone number
        final String countryCode = phoneView.getCountryCode()
                .replaceAll("\\s+", "") // remove all spaces
                .trim() // remove all spaces in the end.
                .replaceAll("[()-]", ""); // remove all parantheses and dashes

        final String phoneNumber = phoneView.getPhone()
                .replaceAll("\\s+", "") // remove all spaces
                .trim() // remove all spaces in the end.
                .replaceAll("[()-]", ""); // remove all parantheses and dashes

        // The cleaned values in this request are also what gets forwarded to the next screen on
        // success.
        apiPostRegisterAccountPhoneConfirm(new BlendReqRegisterAccountPhoneConfirm(countryCode, phoneNumber));
    }

    /***************************************************************************
     *                              API Request
     **************************************************************************/
    private void apiPostRegisterAccountPhoneConfirm(final BlendReqRegisterAccountPhoneConfirm blendReqRegisterAccountPhoneConfirm) {

        // Each click builds and observes a new LiveData. Observing with the activity as lifecycle
        // owner delivers updates only while it is started and detaches the observer when it is
        // destroyed.
        mRegisterAccountViewModel.apiPostRegisterAccountPhoneConfirm(blendReqRegisterAccountPhoneConfirm).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> result) {

                if(result == null) {
                    return;
                }

                // Only results from the NETWORK source are handled; any other data source falls
                // through with no effect.
                switch (result.dataSource) {

                    case NETWORK:

                        switch (result.status) {

                            case LOADING:
                                // The dialog shown while loading is hidden in both the SUCCESS and
                                // ERROR branches.
                                showBlendDialog();
                                break;

                            case SUCCESS:
                                hideBlendDialog();

                                // Navigation happens only when the response carries results. The
                                // next screen receives the country code and number from the
                                // request sent, not values from the response.
                                if(result.data != null && result.data.getResults() != null) {
                                    BlendResRegisterAccount blendResRegisterAccount = (BlendResRegisterAccount) result.data.getResults();
                                    NavigatorHelper.navigateToRegisterAccountVerifyCodeActivity(RegisterAccountActivity.this, blendReqRegisterAccountPhoneConfirm.getCountry_code(), blendReqRegisterAccountPhoneConfirm.getPhone_number());
                                }
                                break;

                            case ERROR:
                                hideBlendDialog();

                                // If the response carries no results, null is passed on, and the
                                // helper decides what message, if any, to report.
                                Throwable error = null;

                                if(result.data != null && result.data.getResults() != null) {
                                    error = (Throwable) result.data.getResults();
                                }

                                RetrofitHelper.checkForRetrofitError(RegisterAccountActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable error, RetrofitError retrofitError) {
                                        // Whatever message the helper resolves is shown to the
                                        // user as a toast.
                                        WidgetUtils.showToast(RegisterAccountActivity.this, errorMessage);
                                    }
                                });

                                break;
                        }

                        break;

                }

            }
        });
    }
}

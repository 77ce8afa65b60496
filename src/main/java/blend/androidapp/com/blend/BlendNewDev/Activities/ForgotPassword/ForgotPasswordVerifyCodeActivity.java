/*
 * Verifies a password-reset code for a phone number the previous screen passes in as Intent
 * extras. A text watcher turns the verify button on and off as the code field fills or empties. A
 * tap builds a request from the country code, phone number and typed code and sends it through
 * ForgotPasswordViewModel, then observes the returned resource. Network results show a dialog
 * while loading, hand the same three values to NavigatorHelper's change-password navigation on
 * success, and show a toast on error. When an OK result arrives for FORGOT_PASSWORD_REQUEST_CODE,
 * the screen passes the login data back to its own caller and finishes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendResForgotPass;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ForgotPasswordViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ForgotPasswordVerifyCodeActivity extends BaseActivity implements View.OnClickListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTANTS

    private static final String         TAG                 = ForgotPasswordVerifyCodeActivity.class.getSimpleName();
    /**
     * Handed out by getActivityLayoutStyle at the bottom of the class.
     */
    private static final int            Activity_Layout     = R.layout.activity_forgot_password_verify_code;
    /**
     * The caller sets these two keys; onCreate reads both and puts them unchanged into the verify
     * request.
     */
    public static final String          EXTRA_COUNTRY_CODE  = "EXTRA_COUNTRY_CODE_KEY";
    public static final String          EXTRA_PHONE_NUMBER  = "EXTRA_PHONE_NUMBER_KEY";

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  UI

    private String                      countryCode         = "", phoneNumber = "";
    private ForgotPasswordViewModel     mForgotPasswordViewModel;
    private ToolbarBackTitleTextView    toolbarBackTitleTextView;
    private TextInputLayout             verifyCodeTIL;
    private TextInputEditText           verifyCodeET;
    private Button                      verifyButton;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INITS

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //  get data from bundle
        countryCode  = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        // A missing extra makes getStringExtra return null, which replaces the "" defaults and
        // goes into the request body as null.
        phoneNumber  = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        //  view-model
        mForgotPasswordViewModel = new ViewModelProvider(ForgotPasswordVerifyCodeActivity.this).get(ForgotPasswordViewModel.class);

        //  views
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        verifyCodeTIL = findViewById(R.id.verify_code_TIL);
        verifyCodeET = findViewById(R.id.verify_code_ET);
        verifyButton = findViewById(R.id.verify_button);

        // This listener is removed again by setButtonEnabledState(false) at the end of onCreate.
        // It comes back only once the field holds text.
        verifyButton.setOnClickListener(this);

        verifyCodeET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit, so deleting the last character disables the button again.
                validate();
            }

            @Override
            public void afterTextChanged(Editable s)
            {}
        });

        initToolbar();

        // Called last so that it overrides the listener attached above; the screen starts with the
        // button dark and inert.
        setButtonEnabledState(false);
    }

    private void initToolbar()
    {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // Upper-cases the title with the device's default locale.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.enter_code).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // The right side has empty text and no click handling, so onRightTextClick below is left
        // empty on purpose.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ForgotPasswordVerifyCodeActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ForgotPasswordVerifyCodeActivity.this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                // The toolbar back arrow behaves exactly like the system back button.
                onBackPressed();
            }

            @Override
            public void onRightTextClick()
            {}
        });
    }

    private void setButtonEnabledState(boolean state)
    {
        // green_light marks the enabled state and green_dark1 the disabled one.
        int color = ContextCompat.getColor(ForgotPasswordVerifyCodeActivity.this, state ? R.color.green_light : R.color.green_dark1);
        verifyButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // Disabling works by detaching the click listener, not by setEnabled. A disabled button
        // still takes touches but does nothing with them.
        verifyButton.setOnClickListener(state ? this : null);
    }

    private void validate()
    {
        // The button state follows whether the field holds any text, as judged by WidgetUtils. The
        // code's length and format are not checked.
        setButtonEnabledState(WidgetUtils.isTextInputEditTextNotEmpty(verifyCodeET));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  LIFE-CYCLE

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INTERFACE - OnClickListener

    @Override
    public void onClick(View v)
    {
        // verify_button is the only id handled; clicks from any other view are ignored.
        switch (v.getId())
        {
            case R.id.verify_button:
                onVerifyCode();
                break;
        }
    }

    private void onVerifyCode()
    {
        // Guards against getText returning null by sending "" instead. In practice a tap only gets
        // here while the field is non-empty.
        String verCode = verifyCodeET.getText() != null ? verifyCodeET.getText().toString() : "";

        // The observer below captures this body, so the values forwarded on success are the ones
        // that were sent, not values read from the field again.
        BlendReqForgotPassVerifyCode body = new BlendReqForgotPassVerifyCode(countryCode, phoneNumber, verCode);

        apiPostForgotPasswordVerifyCode(body);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  NETWORKING

    private void apiPostForgotPasswordVerifyCode(BlendReqForgotPassVerifyCode body)
    {
        // Each tap calls the view model again and attaches a new observer to what it returns. The
        // observer is bound to this activity's lifecycle, so LiveData drops it when the activity
        // is destroyed.
        mForgotPasswordViewModel
                .apiPostForgotPasswordVerifyCode(body)
                .observe(ForgotPasswordVerifyCodeActivity.this, new Observer<Resource<BlendResponse>>()
                {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource)
                    {
                        if (resource != null)
                        {
                            // Only NETWORK resources are acted on. Other data sources and other
                            // statuses fall to the empty default branches.
                            switch (resource.dataSource)
                            {
                                default:
                                    break;

                                case NETWORK:
                                    switch (resource.status)
                                    {
                                        default:
                                            break;

                                        case LOADING:
                                            // The dialog is hidden only on SUCCESS or ERROR, so a
                                            // request that never reaches either state leaves it
                                            // showing.
                                            showBlendDialog();
                                            break;

                                        case SUCCESS:
                                            hideBlendDialog();

                                            // A success with null data or null results does
                                            // nothing visible: it neither navigates nor shows a
                                            // message.
                                            if (resource.data != null && resource.data.getResults() != null)
                                            {
                                                // The results are cast to BlendResForgotPass. The
                                                // navigation call uses the request body's values,
                                                // not fields from this response.
                                                BlendResForgotPass resForgotPass = (BlendResForgotPass) resource.data.getResults();

                                                NavigatorHelper.navigateToForgotPasswordChangePassActivity(ForgotPasswordVerifyCodeActivity.this, body.getCountry_code(), body.getPhone_number(), body.getVerification_code());
                                            }
                                            break;

                                        case ERROR:
                                            hideBlendDialog();

                                            // In the ERROR case the results slot holds the
                                            // Throwable. When it is missing, null goes to
                                            // RetrofitHelper.
                                            Throwable throwable = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;

                                            RetrofitHelper.checkForRetrofitError(ForgotPasswordVerifyCodeActivity.this, throwable, new OnRetrofitErrorListener()
                                            {
                                                @Override
                                                public void onErrorResponse(int errorType, String errorMessage, RetrofitHelper.RetrofitErrorType error, Throwable throwable, RetrofitError retrofitError)
                                                {
                                                    // Every error type is shown the same way, as a toast
                                                    // with the supplied message. The name is fully
                                                    // qualified because the imported WidgetUtils is a
                                                    // different class from corelib.
                                                    blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ForgotPasswordVerifyCodeActivity.this, errorMessage);
                                                }
                                            });
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  ACTIVITY RESULT

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handled only when both checks pass: RESULT_OK and the forgot-password
        // request code. Any other result is ignored and this screen stays open.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == BlendConstants.FORGOT_PASSWORD_REQUEST_CODE)
            {
                // The serialized login payload is copied under the same key without being parsed.
                // Finishing here lets the success result pass back down the chain of screens to
                // whoever started this one.
                String serializedData = data.getStringExtra("EXTRA_RESULT_LOGIN_SUCCESS_DATA_KEY");

                Intent intent = new Intent();
                intent.putExtra("EXTRA_RESULT_LOGIN_SUCCESS_DATA_KEY", serializedData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getActivityLayoutStyle()
    {
        // Supplies the layout resource chosen in the constants at the top of the class.
        return Activity_Layout;
    }
}

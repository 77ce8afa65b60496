/*
 * Lets the user enter a country code and phone number and request a verification code for changing
 * the account's username. The ViewModel supplies the prefilled phone data and decides whether the
 * send button is active, and every edit to either field runs validate again. On click, whitespace,
 * parentheses and hyphens are stripped from both values. The request is then posted through the
 * ViewModel's LiveData: a progress dialog shows while it loads, success opens the verify-code
 * screen with the cleaned values, and an error shows a toast. When a RESULT_OK result for
 * CHANGE_USERNAME_REQUEST_CODE comes back, this screen also returns RESULT_OK and finishes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ChangeUsername;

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

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernamePhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendResChangeUsername;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ChangeUsernameViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;

public class ChangeUsernameActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChangeUsernameActivity";
    /**
     * Layout returned by getActivityLayoutStyle for the base activity to inflate.
     */
    private static final int Activity_Layout = R.layout.activity_change_username;
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }


    private ChangeUsernameViewModel mChangeUsernameViewModel;

    //Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    //PhoneView
    private PhoneView phoneView;

    //Button Verification
    private Button sendVerificationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity through ViewModelProvider, so the same ViewModel instance
        // survives configuration changes.
        mChangeUsernameViewModel = new ViewModelProvider(this).get(ChangeUsernameViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        phoneView = findViewById(R.id.phoneView);

        sendVerificationButton = findViewById(R.id.send_verification_button);
        // This listener does not last: setButtonEnabledState(false) at the end of onCreate removes
        // it, and validate reattaches it once the ViewModel reports valid input.
        sendVerificationButton.setOnClickListener(this);


        initToolbar();
        initPhoneView();

        //Init Button
        setButtonEnabledState(false);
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

        phoneView.setValuesToViews(mChangeUsernameViewModel.getMyPhoneViewInitData());

        // Unlike the text colour setters above, this one gets a colour that is already resolved
        // from the resource.
        phoneView.phoneNumberET.setHintTextColor(ContextCompat.getColor(this, R.color.light_grey_9));


        // The watchers are added after setValuesToViews, so prefilled values do not run validate,
        // and the button stays off until the user edits a field.
        phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Changing the country code revalidates too, because the ViewModel check uses both values.
        phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());

        ///Toolbar scrolling is disabled on this screen
        super.initializeToolbarScrollingFlags(false);


        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_phone).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // The right side shows empty text and does not react to clicks, which matches the empty
        // onRightTextClick below.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);

        toolbarBackTitleTextView.setToolbarBackgroundColor( ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor( ContextCompat.getColor(this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");


        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
               // The toolbar back icon behaves the same as the system back button.
               onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });

    }

    private void setButtonEnabledState(boolean isEnabled){
        // The state is shown only by tinting the background, green_light when active and
        // green_dark1 when inactive. Clicks are blocked by removing the listener; setEnabled is
        // never called.
        sendVerificationButton.getBackground().setColorFilter(ContextCompat.getColor(this, (isEnabled) ? R.color.green_light : R.color.green_dark1),
                PorterDuff.Mode.SRC_ATOP);
        sendVerificationButton.setOnClickListener((isEnabled) ? this : null);
    }



    private void validate(){
        final String countryCode = phoneView.getCountryCode();
        final String phoneNum = phoneView.getPhone();

        // The ViewModel gets the raw field text, before the cleaning that onSendVerificationCode
        // applies.
        final boolean flag = mChangeUsernameViewModel.isVerifyCodeButtonEnabled(countryCode, phoneNum);
        setButtonEnabledState(flag);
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
    public void onClick(final View view) {
        if(view.getId() == sendVerificationButton.getId()) {
            onSendVerificationCode();
        }
    }

    private void onSendVerificationCode() {
        String countryCode = phoneView.getCountryCode();
        // Whitespace is removed first and then parentheses and hyphens; for example, "(555)
        // 123-4567" becomes "(555)123-4567" and then "5551234567".
        countryCode = countryCode.replaceAll("\\s+", "").trim();

        countryCode = countryCode.replaceAll("[()-]", "");


        String phoneNumber = phoneView.getPhone();
        phoneNumber = phoneNumber.replaceAll("\\s+", "").trim();

        phoneNumber = phoneNumber.replaceAll("[()-]", "");


        BlendReqChangeUsernamePhoneConfirm body = new BlendReqChangeUsernamePhoneConfirm(countryCode, phoneNumber);
        // Each click starts a new request and adds a new observer to the LiveData that is
        // returned.
        apiPostChangeUsername(body);
    }


    private void apiPostChangeUsername(final BlendReqChangeUsernamePhoneConfirm body) {
        // The observer is bound to this activity's lifecycle. Only resources whose data source is
        // NETWORK are handled; any other source falls through to default and is ignored.
        mChangeUsernameViewModel.apiPostChangeUsername(body).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if(resource != null){
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case LOADING:
                                    // The dialog shown here is hidden in both the SUCCESS and
                                    // ERROR branches.
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    if(resource.data != null){
                                        if(resource.data.getResults() != null){
                                            final BlendResChangeUsername res = (BlendResChangeUsername)resource.data.getResults();
                                            // The next screen gets the cleaned values sent in the
                                            // request, not values from the response. If data or
                                            // results are null, the dialog closes and nothing else
                                            // happens.
                                            NavigatorHelper.navigateToChangeUsernameVerifyCodeActivity(ChangeUsernameActivity.this, body.getCountry_code(), body.getPhone_number());
                                        }
                                    }

                                    break;

                                case ERROR:
                                    hideBlendDialog();

                                    // The error is read from getResults and cast to Throwable.
                                    // When data or results are null, null is passed on to
                                    // checkForRetrofitError.
                                    Throwable t = null;
                                    if(resource.data != null){
                                         if(resource.data.getResults() != null){
                                             t = (Throwable)resource.data.getResults();
                                         }
                                    }


                                    RetrofitHelper.checkForRetrofitError(ChangeUsernameActivity.this, t, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(final int status, final String message, final RetrofitHelper.RetrofitErrorType errorType, final Throwable throwable, final RetrofitError retrofitError) {
                                            // Of the parsed error details, only the message is
                                            // shown to the user.
                                            WidgetUtils.showToast(ChangeUsernameActivity.this, message);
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


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for CHANGE_USERNAME_REQUEST_CODE passes success back to the caller and
        // closes this screen; any other result leaves it open.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case BlendConstants.CHANGE_USERNAME_REQUEST_CODE:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;
        }
    }
}

/*
 * Screen for entering the verification code in a username change that belongs to a country code
 * and phone number passed in as intent extras. Every edit of the code field re-runs validation,
 * which tints the verify button and attaches its click listener only while the field has text. A
 * click builds a request from the two extras and the typed code, then posts it through
 * ChangeUsernameViewModel and observes the returned resource. A network success that carries
 * results sets RESULT_OK and closes the screen, and a network error shows a toast with the message
 * that RetrofitHelper derives.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ChangeUsername;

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
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernameVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendResChangeUsername;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ChangeUsernameViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ChangeUsernameVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ChangeUsernameVerifyCodeActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_change_username_verify_code;
    /**
     * The launching screen must put both keys; getStringExtra returns null for a missing key, and
     * that null then replaces the empty defaults below and goes into the request.
     */
    public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE_KEY";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER_KEY";

    private ChangeUsernameViewModel mChangeUsernameViewModel;

    /**
     * These empty defaults are overwritten in onCreate before any request is built.
     */
    private String countryCode = "";
    private String phoneNumber = "";

    //Views
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TextInputLayout verifyCodeTIL;
    private TextInputEditText verifyCodeET;
    private Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        mChangeUsernameViewModel = new ViewModelProvider(this).get(ChangeUsernameViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        verifyCodeTIL = findViewById(R.id.verify_code_TIL);
        verifyCodeET = findViewById(R.id.verify_code_ET);
        verifyButton = findViewById(R.id.verify_button);

        // This listener is removed again by setButtonEnabledState(false) at the end of onCreate,
        // so clicks do nothing until the field holds text.
        verifyButton.setOnClickListener(this);
        verifyCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every insertion or deletion, so clearing the field disables the button
                // again straight away.
                validate();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        initToolbar();
        // Starts disabled because the code field is empty when the screen opens.
        setButtonEnabledState(false);
    }

    private void initToolbar(){
        initializeToolbar(toolbarBackTitleTextView.getToolbar());
        initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.enter_code).toUpperCase());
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
            public void onBackClick() {onBackPressed();}
            @Override
            public void onRightTextClick() {}
        });
    }

    /**
     * The button is shown as disabled by a darker green tint (green_dark1 instead of green_light)
     * and by dropping its click listener; the view itself stays enabled, so it can still be tapped
     * with no effect.
     */
    private void setButtonEnabledState(boolean isEnabled){
        verifyButton.getBackground().setColorFilter(ContextCompat.getColor(this, isEnabled? R.color.green_light:R.color.green_dark1), PorterDuff.Mode.SRC_ATOP);
        verifyButton.setOnClickListener(isEnabled? this : null);
    }

    private void validate(){
        // The only rule is that the field is not empty: a single character such as "1" is enough
        // to enable verification, and length and digits are left for the server to check.
        boolean isCodeValid = WidgetUtils.isTextInputEditTextNotEmpty(verifyCodeET);
        setButtonEnabledState(isCodeValid);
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
    public void onClick(View view) {
        int id = view.getId();
        // Only the verify button is handled; a click from any other view id falls through and is
        // ignored.
        switch (id){
            case R.id.verify_button:
                onVerifyCode();
                break;
        }
    }

    private void onVerifyCode() {
        // An Editable of null is sent as an empty code rather than throwing.
        String verifyCode = verifyCodeET.getText() != null? verifyCodeET.getText().toString():"";
        BlendReqChangeUsernameVerifyCode req = new BlendReqChangeUsernameVerifyCode(countryCode, phoneNumber, verifyCode);
        apiPostChangeUsernameVerifyCode(req);
    }

    private void apiPostChangeUsernameVerifyCode(final BlendReqChangeUsernameVerifyCode req) {
        // Each click asks the view model again and attaches another observer, tied to this
        // activity's lifecycle so callbacks stop once it is destroyed.
        mChangeUsernameViewModel.apiPostChangeUsernameVerifyCode(req).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> res) {
                if(res == null)return;
                // Only resources whose data source is NETWORK are acted on; any other source
                // leaves the dialog and screen as they are.
                switch (res.dataSource){
                    case NETWORK:
                        switch (res.status){
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // A success without a response body or results still hides the
                                // dialog but keeps the screen open and shows nothing.
                                if(res.data != null && res.data.getResults() != null){
                                    BlendResChangeUsername results = (BlendResChangeUsername) res.data.getResults();
                                    // RESULT_OK tells the screen that started this one for a
                                    // result that the username change went through.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();
                                // On error the Throwable travels in the response's results slot;
                                // when there is none, null is handed to RetrofitHelper.
                                Throwable errorObj = res.data != null && res.data.getResults() != null ? (Throwable) res.data.getResults():null;
                                RetrofitHelper.checkForRetrofitError(ChangeUsernameVerifyCodeActivity.this, errorObj, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int code, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError error) {
                                        // Only the derived message is shown; the HTTP code, error
                                        // type and RetrofitError object are not used here.
                                        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(ChangeUsernameVerifyCodeActivity.this, errorMessage);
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

/*
 * Runs the intro screen. It shows a paged walkthrough with a step indicator, a phone-number entry,
 * a language picker, and sign-up, login, demo and continue buttons. Continue, or the keyboard Done
 * action, hides the keyboard and reads the phone entries. It then runs an hCaptcha check and, with
 * the token, asks BarAccountsViewModel for an OTP code before opening the OTP login screen with
 * the cleaned number. Picking a language saves the typed number to Cache and restarts this
 * activity in a cleared task, and initPhoneView reads the number back.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CloverHelpers.CloverHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageButtonView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PageIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;
import blend.androidapp.com.blend.models.LoginModel;

import com.hcaptcha.sdk.HCaptcha;
import com.hcaptcha.sdk.HCaptchaConfig;
import com.hcaptcha.sdk.HCaptchaException;
import com.hcaptcha.sdk.HCaptchaSize;
import com.hcaptcha.sdk.HCaptchaTheme;
import com.hcaptcha.sdk.HCaptchaTokenResponse;
import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;

import net.obdanor.template.database.MyProfile;

/**
 * Implements View.OnClickListener itself, so one onClick serves all four buttons and tells them
 * apart by view id.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IntroActivity";
    /**
     * Layout id that initActivityLayoutStyle matches against activityLayoutStyle;
     * getActivityLayoutStyle returns it, so the view-binding case there is the one that applies to
     * this screen.
     */
    private static final int Activity_Layout = R.layout.activity_intro;

    //views
    private ViewPager viewPager;
    private PageIndicatorView indicatorView;
    private PhoneView phoneView;
    private Button signUpButton, loginButton, demoButton, continueButton;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Page the pager opens on; onCreate also passes it straight to onPageSelected so the indicator
     * matches it.
     */
    private int initPage = 0;
    private LanguageButtonView languageButtonView;

    //ViewModel
    private BarAccountsViewModel mBarAccountsViewModel;

    /**
     * Created in onCreate and told about each resume and pause of this activity.
     */
    private CloverHelper cloverHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run first: viewPager, indicatorView, phoneView and the buttons used below are
        // assigned only in initActivityLayoutStyle, never in this method, so they have to be bound
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        OrientationUtil.setOrientationToDevicePortraitTabletUnspecified(this);

        // Activity-scoped instance; both network calls below, the OTP request and the demo login,
        // go through it.
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        cloverHelper = new CloverHelper();

        initPage = 0;

        fragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager(),
                this,
                FragmentPagerAdapter.Tab.TabIntro);

        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setCurrentItem(initPage);

        // The step count is fixed at 6 here rather than taken from fragmentPagerAdapter, so the
        // two have to be kept in step by hand.
        indicatorView.setStepCount(6);
        indicatorView.setStepColors(R.color.dark_blue2, R.color.green_light);

        initPhoneView();

        // Called directly because setCurrentItem to the page that is already current (0 on a fresh
        // pager) does not notify listeners, so the indicator would otherwise never hear about the
        // first page.
        pageChangeListener.onPageSelected(initPage);

        signUpButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        demoButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Armed on each create so a first OTP request can start;
        // apiPostRequestOTPCodeOnSuccessReCAPTCHA clears it while a request is in flight.
        continueButtonEnableClick = true;
    }

    /**
     * Styles the phone entry and wires its listener and the keyboard Done action. It then fills
     * the entry from Cache, so a number typed before a language restart reappears.
     */
    private void initPhoneView() {
        //phone view
        phoneView.setHintEnabled(false);
        phoneView.setPhoneNumberTextColor(R.color.white);
        phoneView.setCountryCodeTextColor(R.color.white);

        phoneView.setPhoneNumberHint(getString(R.string.enter_phone));
        phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setPhoneNumberToFillWidth();

        phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);
        phoneView.setCountryCodeRightDrawable(R.drawable.ic_arrow_fill_white_down_8dp);

        phoneView.setCountryCodeTextSizeSP(14);
        phoneView.setPhoneNumberTextSizeSP(14);
        phoneView.phoneNumberET.setHintTextColor(ContextCompat.getColor(this, R.color.light_grey_9));
        phoneView.phoneNumberET.setOnEditorActionListener(phoneViewTextEditorActionListener);

        // Each country pick or keystroke re-tints the continue button through checkPhoneFields.
        phoneView.setListener(new PhoneView.PhoneViewListener() {
            @Override
            public void onCountrySelected(String countryCode) {
                checkPhoneFields();
            }

            @Override
            public void onPhoneNumberTextChanged(CharSequence s) {
                checkPhoneFields();
            }
        });

        // Defaults apply only when both cached values are empty. If just one is cached, for
        // example a country of "+44" with no phone, the else branch still runs and both values
        // come from the cache as they are.
        if (TextUtils.isEmpty(Cache.getCountryCode()) && TextUtils.isEmpty(Cache.getPhoneNumber())) {
            LoginModel loginModel = new LoginModel();

            loginModel.countryCode = "+1";
            loginModel.phone = "";

            phoneView.setValuesToViews(loginModel);
        } else {
            LoginModel loginModel = new LoginModel();

            loginModel.countryCode = Cache.getCountryCode();
            loginModel.phone = Cache.getPhoneNumber();

            phoneView.setValuesToViews(loginModel);
        }

        // Tints once for the prefilled values, so the button colour matches them from the start.
        checkPhoneFields();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onActivityPaused in onPause, so the helper sees every resume and pause of
        // this screen.
        cloverHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        cloverHelper.onActivityPaused(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();

        // Only the case for this screen's layout binds views; for any other style value none of
        // the view fields are assigned.
        switch (activityLayoutStyle) {
            case Activity_Layout:
                viewPager = findViewById(R.id.viewpager);
                indicatorView = findViewById(R.id.step_indicator_view);
                phoneView = findViewById(R.id.phoneView);
                signUpButton = findViewById(R.id.sign_up_bt);
                loginButton = findViewById(R.id.login_bt);
                demoButton = findViewById(R.id.try_demo_bt);
                continueButton = findViewById(R.id.continue_bt);
                languageButtonView = findViewById(R.id.languageButtonView);
                // Listeners are attached as soon as each language view is found, before onCreate
                // continues.
                languageButtonView.setListener(languageButtonViewListener);
                languageView = findViewById(R.id.languageView);
                languageView.setListener(languageViewListener);
                languageView.refresh(this);
                break;
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    //==============================================================================================
    // Language view
    //==============================================================================================

    private LanguageView languageView;
    /**
     * Opens the language sheet: it is made visible first, then expanded.
     */
    private LanguageButtonView.OnLanguageButtonViewListener languageButtonViewListener = new LanguageButtonView.OnLanguageButtonViewListener() {

        @Override
        public void onLanguageButtonClicked() {
            languageView.setVisibility(View.VISIBLE);
            languageView.setSheetToExpandedState();
        }
    };
    /**
     * On a pick, the button shows the new language and the screen is rebuilt through
     * refreshUIOnLanguageChanged.
     */
    private LanguageView.OnLanguageViewListener languageViewListener = new LanguageView.OnLanguageViewListener() {

        @Override
        public void onLanguageSelected(LanguageView.Language language, Context mContext) {
            languageButtonView.setLanguage(language);

            refreshUIOnLanguageChanged(language);
        }
    };

    /**
     * Saves whatever is typed to Cache, then relaunches this activity in a cleared task.
     * FLAG_ACTIVITY_CLEAR_TASK removes the current instance, and the new one rereads the number in
     * initPhoneView. Each field is saved only when it is non-empty, so an emptied field keeps its
     * older cached value.
     */
    private void refreshUIOnLanguageChanged(
            LanguageView.Language language
    ) {
        if (!TextUtils.isEmpty(phoneView.phoneNumberET.getText())) {
            Cache.setPhoneNumber(phoneView.phoneNumberET.getText().toString());
        }

        if (!TextUtils.isEmpty(phoneView.countryCodeTv.getText())) {
            // The country code passes through getCountryCodeWithPlus before caching, because
            // initPhoneView feeds the cached value straight back into phoneView.
            Cache.setCountryCode(
                    AppUtils.getCountryCodeWithPlus(phoneView.countryCodeTv.getText().toString())
            );
        }

        Intent intent = new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //==============================================================================================
    // OnClicks
    //==============================================================================================

    @Override
    public void onClick(View v) {
        // Views are compared by id. Continue ends in onPhoneDoneClick, while sign-up and login
        // open their screens without passing any data.
        if (v.getId() == continueButton.getId()) {
            onPhoneDoneClick();
        } else if (v.getId() == signUpButton.getId()) {
            startActivity(new Intent(this, IntroSignUpActivity.class));

        } else if (v.getId() == loginButton.getId()) {
            startActivity(new Intent(this, IntroLoginOTPActivity.class));

        } else if (v.getId() == demoButton.getId()) {
            // Demo login skips both the phone entry and the captcha.
            apiPostDemoAccountLogin();
        }
    }

    private View.OnTouchListener onPhoneViewRightDrawableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= phoneView.phoneNumberET.getRight()
                        - phoneView.phoneNumberET.getCompoundDrawables()[2].getBounds().width()) {
                    onPhoneDoneClick();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The keyboard Done key acts like the continue button; returning true consumes the action, so
     * the default IME handling does not also run.
     */
    private TextView.OnEditorActionListener phoneViewTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onPhoneDoneClick();
                return true;
            }
            return false;
        }
    };

    /**
     * Focus is cleared and the keyboard hidden before the captcha opens over the screen. When
     * phoneView.getEntries returns null, the phone or country is treated as missing: a toast is
     * shown and no request is made.
     */
    private void onPhoneDoneClick() {
        phoneView.phoneNumberET.clearFocus();

        InputMethodManager imm = (InputMethodManager) phoneView.phoneNumberET.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(phoneView.phoneNumberET.getWindowToken(), 0);

        PhoneView.PhoneEntries phone = phoneView.getEntries();
        if (phone != null) {
            apiPostRequestOTPCodeWithHCaptcha(phone);
        } else {
            Toast.makeText(this, getString(R.string.phone_or_country_code_missing),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only onPageSelected does anything: it moves the indicator to the selected page. It is public
     * and is also called directly from onCreate.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            indicatorView.setSelectedStep(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only tints the continue background, dark green when the fields are empty or invalid and
     * light green otherwise. The button stays clickable either way, and onPhoneDoneClick makes the
     * real check through getEntries.
     */
    private void checkPhoneFields() {
        if (phoneView.isFieldsEmptyOrInvalid()) {
            continueButton.getBackground().setColorFilter(
                    ContextCompat.getColor(this, R.color.green_dark1),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            continueButton.getBackground().setColorFilter(
                    ContextCompat.getColor(this, R.color.green_light),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Guards against overlapping OTP requests. It is cleared when a request is sent and set back
     * only when a NETWORK SUCCESS or ERROR arrives.
     */
    private boolean continueButtonEnableClick = true;

    private void setContinueButtonClickEnable(boolean enable) {
        continueButtonEnableClick = enable;
    }

    /**
     * Creates a new hCaptcha client on each call and attaches its three listeners before
     * setup(...).verifyWithHCaptcha() starts the challenge. Only a non-empty token leads to the
     * OTP request. A failure, or any exception thrown during setup, is shown as a toast with its
     * message, plus the status code for HCaptchaException.
     */
    private void apiPostRequestOTPCodeWithHCaptcha(final PhoneView.PhoneEntries phone) {
        try {
            HCaptcha hCaptcha = HCaptcha.getClient(this);
            hCaptcha.addOnSuccessListener(new OnSuccessListener<HCaptchaTokenResponse>() {
                @Override
                public void onSuccess(HCaptchaTokenResponse response) {
                    // Token will be in response.getTokenResult()
                    String userResponseToken = response.getTokenResult();
                    if (userResponseToken != null && !userResponseToken.isEmpty()) {
                        apiPostRequestOTPCodeOnSuccessReCAPTCHA(phone, userResponseToken);
                    } else {
                        WidgetUtils.showToast(IntroActivity.this, "No userResponseToken");
                    }
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(HCaptchaException e) {
                            int status = e.getStatusCode();
                            Log.d("hCaptcha", "hCaptcha failed: " + e.getMessage() + "(" + status + ")");
                            WidgetUtils.showToast(IntroActivity.this, e.getMessage() + "\nStatus Code: " + status);
                        }
                    })
                    .addOnOpenListener(new OnOpenListener() {
                        @Override
                        public void onOpen() {
                            Log.d("hCaptcha", "hCaptcha is now visible.");
                        }
                    });

            // The site key comes from BlendConstants; size and theme set how the challenge is
            // displayed.
            hCaptcha.setup(HCaptchaConfig.builder()
                    .siteKey(BlendConstants.H_CAPTCHA_SIDE_KEY)
                    .size(HCaptchaSize.NORMAL)
                    .theme(HCaptchaTheme.LIGHT)
                    .build()).verifyWithHCaptcha();
        } catch (Exception e) {
            WidgetUtils.showToast(IntroActivity.this, e.getMessage());
        }
    }

    /**
     * Returns at once while a request is pending. Otherwise it strips whitespace and the
     * characters (, ) and - from both parts and joins them. For example, "+1" and "(555) 123-4567"
     * give "5551234567" and userName "+15551234567", which is sent with the captcha token.
     */
    private void apiPostRequestOTPCodeOnSuccessReCAPTCHA(PhoneView.PhoneEntries phone, String userResponseToken) {
        if (!continueButtonEnableClick) {
            return;
        }

        setContinueButtonClickEnable(false);

        //=====
        //removing "(", ")" and "-" from the country code, so country code & phone number form one value "+10123456789"
        String patternA = "[()-]";
        // In "[()-]" the hyphen is literal only because it is last in the class; placed between
        // two other characters it would form a range.
        String countryCode = phone.countryCode.replaceAll("\\s+", "").trim().replaceAll(patternA, "");
        //=====
        //removing "(", ")" and "-" from the phone number, so country code & phone number form one value "+10123456789"
        String patternB = "[()-]";
        String phoneNumber = phone.phoneNumber.replaceAll("\\s+", "").trim().replaceAll(patternB, "");
        //=====
        String userName = countryCode + phoneNumber;

        // Each call gets a fresh LiveData and adds a new observer bound to this activity's
        // lifecycle, so delivery stops once the activity is destroyed.
        LiveData<Resource<BlendResponse>> responseLiveData = mBarAccountsViewModel
                .apiPostRequestOTPCode(
                        new BlendReqOTPCode(
                                userName,
                                userResponseToken));

        responseLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only results whose dataSource is NETWORK are acted on; anything else is
                    // ignored, and continueButtonEnableClick is left as it was.
                    switch (resource.dataSource) {
                        case NETWORK: {
                            switch (resource.status) {
                                case SUCCESS: {
                                    hideBlendDialog();
                                    setContinueButtonClickEnable(true);
                                    // The dialog is hidden and the guard reset before navigating;
                                    // the OTP screen gets both the joined userName and the two
                                    // cleaned parts.
                                    NavigatorHelper.navigateToIntroLoginOTPActivity(IntroActivity.this, userName, countryCode, phoneNumber);
                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();
                                    setContinueButtonClickEnable(true);
                                    // Results are cast to Throwable only when present; otherwise
                                    // null goes to checkForRetrofitError, and any message it
                                    // reports is shown through showErrorMessage.
                                    Throwable result = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        result = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(IntroActivity.this, result, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int serverCode, String message,
                                                                    RetrofitHelper.RetrofitErrorType type,
                                                                    Throwable t, RetrofitError retrofitError) {
                                            showErrorMessage(message);
                                        }
                                    });
                                    break;
                                }
                                case LOADING: {
                                    // LOADING shows the dialog; SUCCESS and ERROR hide it again.
                                    showBlendDialog();
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * Uses the same observe pattern as the OTP request, without captcha or phone input. On NETWORK
     * SUCCESS it calls AppUtils.onSuccessLogin only when results are present; if they are null,
     * only the dialog is hidden and the screen stays.
     */
    private void apiPostDemoAccountLogin() {
        LiveData<Resource<BlendResponse>> responseLiveData = mBarAccountsViewModel
                .apiPostDemoAccountLogin();

        responseLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK: {
                            switch (resource.status) {
                                case SUCCESS: {
                                    hideBlendDialog();
                                    if (resource.data != null &&
                                            resource.data.getResults() != null) {
                                        MyProfile result = (MyProfile) resource.data.getResults();

                                        AppUtils.onSuccessLogin(
                                                IntroActivity.this, false);
                                    }
                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();
                                    // Error handling here matches the OTP request, without a click
                                    // guard to reset.
                                    Throwable result = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        result = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(IntroActivity.this, result, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int serverCode, String message,
                                                                    RetrofitHelper.RetrofitErrorType type,
                                                                    Throwable t, RetrofitError retrofitError) {
                                            showErrorMessage(message);
                                        }
                                    });
                                    break;
                                }
                                case LOADING: {
                                    showBlendDialog();
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }
}

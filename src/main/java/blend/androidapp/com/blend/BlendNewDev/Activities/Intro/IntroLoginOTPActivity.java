/*
 * Collects a one-time login code typed into six single-character fields, or filled in from an SMS
 * caught by the SMS retriever, and posts it with the country code and phone number from the
 * launching intent. Text watchers and delete-key listeners move focus between the fields and turn
 * the verify button on only once every field holds text. The login response is routed by error
 * code to a resend prompt, an error message, registration screens or a bar-account sync followed
 * by bar selection. Results from those screens return through onActivityResult, which either
 * finishes login with the stored profile or re-posts the same code with a bar slug.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Intro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.SmsHelpers.SmsRetrievalHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLogin;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLoginBarSlug;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hcaptcha.sdk.HCaptcha;
import com.hcaptcha.sdk.HCaptchaConfig;
import com.hcaptcha.sdk.HCaptchaException;
import com.hcaptcha.sdk.HCaptchaSize;
import com.hcaptcha.sdk.HCaptchaTheme;
import com.hcaptcha.sdk.HCaptchaTokenResponse;
import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IntroLoginOTPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getActivityLayoutStyle; every view looked up in onCreate must exist in this
     * layout.
     */
    private final static int Activity_Layout = R.layout.activity_intro_login_otp;
    private final static String TAG = "IntroLoginOTPActivity";
    //extras keys
    public static final String EXTRA_KEY_USERNAME = "EXTRA_KEY_USERNAME_KEY";
    public static final String EXTRA_KEY_COUNTRY_CODE = "EXTRA_KEY_COUNTRY_CODE_KEY";
    public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER_KEY";
    //extras values
    private String username = "";
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null when the
     * launching intent did not put the extra.
     */
    private String country_code = "";
    private String phone_number = "";

    /**
     * Activity-scoped view model that supplies the LiveData for the login, resend and bar-account
     * sync requests.
     */
    private BarAccountsViewModel mBarAccountsViewModel;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private ScrollView scrollView;
    private TextView title_tv;
    /**
     * Each layout wraps the edit text with the same number; the text watchers set and clear errors
     * on these layouts.
     */
    private TextInputLayout textInputL1, textInputL2, textInputL3, textInputL4, textInputL5, textInputL6;
    private TextInputEditText textInputEt1, textInputEt2, textInputEt3, textInputEt4, textInputEt5, textInputEt6;
    /**
     * Both lists keep fields 1 to 6 in order, which requestNextFocus relies on to pick the first
     * empty field.
     */
    private List<TextInputLayout> textInputLayoutList;
    private List<TextInputEditText> editTextList;
    /**
     * The click listener on this button is attached and removed by setVerifyButtonEnabledState, so
     * whether a click does anything depends on that listener rather than on the view's enabled
     * flag.
     */
    private Button verify_button;
    private RelativeLayout resendButtonRL;

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Country code and phone number go into every login request built in
        // onSendVerificationCode, and the username goes into the title and into the resend
        // request.
        username = getIntent().getStringExtra(EXTRA_KEY_USERNAME);
        country_code = getIntent().getStringExtra(EXTRA_KEY_COUNTRY_CODE);
        phone_number = getIntent().getStringExtra(EXTRA_KEY_PHONE_NUMBER);

        // ViewModelProvider with the activity as owner returns the same view model instance across
        // configuration changes.
        mBarAccountsViewModel  = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        scrollView = findViewById(R.id.scrollView);
        title_tv = findViewById(R.id.title_tv);
        textInputL1 = findViewById(R.id.textInputL1);
        textInputL2 = findViewById(R.id.textInputL2);
        textInputL3 = findViewById(R.id.textInputL3);
        textInputL4 = findViewById(R.id.textInputL4);
        textInputL5 = findViewById(R.id.textInputL5);
        textInputL6 = findViewById(R.id.textInputL6);
        textInputEt1 = findViewById(R.id.textInputEt1);
        textInputEt2 = findViewById(R.id.textInputEt2);
        textInputEt3 = findViewById(R.id.textInputEt3);
        textInputEt4 = findViewById(R.id.textInputEt4);
        textInputEt5 = findViewById(R.id.textInputEt5);
        textInputEt6 = findViewById(R.id.textInputEt6);
        verify_button = findViewById(R.id.verify_button);
        resendButtonRL = findViewById(R.id.resendButtonRL);

        // For text input layout
        textInputLayoutList = new ArrayList<>();
        // Order of insertion fixes the scan order used when choosing which field gets focus next.
        textInputLayoutList.add(textInputL1);
        textInputLayoutList.add(textInputL2);
        textInputLayoutList.add(textInputL3);
        textInputLayoutList.add(textInputL4);
        textInputLayoutList.add(textInputL5);
        textInputLayoutList.add(textInputL6);

        // For text input edit text finds
        editTextList = new ArrayList<>();
        editTextList.add(textInputEt1);
        editTextList.add(textInputEt2);
        editTextList.add(textInputEt3);
        editTextList.add(textInputEt4);
        editTextList.add(textInputEt5);
        editTextList.add(textInputEt6);

        // This listener is removed again at the setVerifyButtonEnabledState(false) call below, so
        // the button starts unclickable until all six fields are filled.
        verify_button.setOnClickListener(this);
        resendButtonRL.setOnClickListener(this);
        // Each field has its own watcher so that it can set the error on its matching layout
        // before checkDigit runs.
        textInputEt1.addTextChangedListener(textWatcher1);
        textInputEt2.addTextChangedListener(textWatcher2);
        textInputEt3.addTextChangedListener(textWatcher3);
        textInputEt4.addTextChangedListener(textWatcher4);
        textInputEt5.addTextChangedListener(textWatcher5);
        textInputEt6.addTextChangedListener(textWatcher6);
        // Each key listener handles only the delete key and knows which field precedes its own.
        textInputEt1.setOnKeyListener(editorKeyAction1);
        textInputEt2.setOnKeyListener(editorKeyAction2);
        textInputEt3.setOnKeyListener(editorKeyAction3);
        textInputEt4.setOnKeyListener(editorKeyAction4);
        textInputEt5.setOnKeyListener(editorKeyAction5);
        textInputEt6.setOnKeyListener(editorKeyAction6);

        // Hides the title view from UXCam session recordings, since it will show the username.
        UXCam.occludeSensitiveView(title_tv);

        // The username is formatted into the prompt string; on auto-fill the title is later
        // replaced by the received-code message.
        title_tv.setText(getString(R.string.type_verification_code_sent_to, username));

        initToolbar();

        // Starts disabled because all fields are empty; this also detaches the click listener set
        // a few lines above.
        setVerifyButtonEnabledState(false);

        // Initialize the SmsRetrievalHelper
        smsRetrievalHelper = new SmsRetrievalHelper(this, otpReceivedInterfaceListener);
        // The receiver is registered before the listener starts so an SMS arriving right away can
        // still be delivered; onDestroy unregisters it.
        smsRetrievalHelper.registerSmsBroadcastReceiver();
        smsRetrievalHelper.startSMSListener();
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
        // Pairs with the registration in onCreate so the broadcast receiver does not outlive the
        // activity.
        smsRetrievalHelper.unRegisterSmsBroadcastReceiver();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Init the toolbar
     */
    private void initToolbar() {
        // The base class is given the custom view's toolbar before any titles, widths or colors
        // are set on it.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.enter_code).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.help));
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // Turns on clicks for the right container, which is what makes the help text reach
        // onRightTextClick.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // Back in the toolbar behaves the same as the system back button.
                IntroLoginOTPActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Both callbacks are empty, so a failed Intercom login is ignored and the
                // messenger is still opened below.
                Intercom.client().loginUnidentifiedUser(new IntercomStatusCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(@NonNull IntercomError intercomError) {

                    }
                });
                // Called right after starting the unidentified login, without waiting for its
                // callback.
                Intercom.client().present();
            }
        });
    }

    /**
     * Control the State of the Verify Button
     * @param isEnabled whether the button is enabled
     */
    private void setVerifyButtonEnabledState(boolean isEnabled) {
        // Lighter green marks the enabled state and darker green the disabled one; SRC_ATOP tints
        // the existing background drawable instead of replacing it.
        int colorId = isEnabled ? R.color.green_light : R.color.green_dark1;
        verify_button.getBackground().setColorFilter(ContextCompat.getColor(this, colorId), PorterDuff.Mode.SRC_ATOP);
        // Clicks are blocked by removing the listener; passing this reattaches onClick, so
        // performClick does nothing while the button is disabled.
        verify_button.setOnClickListener(isEnabled ? this : null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on the view id, comparing against the ids of the two views this activity
        // registered itself on.
        if(id == verify_button.getId()) {
            // A null slug makes onSendVerificationCode build the plain login request without a
            // bar.
            onSendVerificationCode(null);
        }else if(id == resendButtonRL.getId()) {
            // Resending restarts SMS listening and goes through hCaptcha before a new code is
            // requested.
            onResendCode();
        }
    }

    // ______________________OTP related methods and variables________________________-

    // Declare SmsRetrievalHelper
    private SmsRetrievalHelper smsRetrievalHelper;

    // Declare OtpReceivedInterface
    private SmsRetrievalHelper.OtpReceivedInterface otpReceivedInterfaceListener = new SmsRetrievalHelper.OtpReceivedInterface() {
        @Override
        public void onSmsRetrieverStarted() {
        }

        @Override
        public void onOtpReceived(String oneTimeCode, String retrievedOtp) {
            // Both the full message and the extracted code must be non-empty; otherwise the
            // callback changes nothing on screen.
            if (!TextUtils.isEmpty(oneTimeCode) && !TextUtils.isEmpty(retrievedOtp)) {
                String formattedMessage = oneTimeCode.replace("<#>", "");
                String demoAppName = formattedMessage.substring(0, formattedMessage.length() - 11);
                // Setting the digits fires each field's watcher; once the sixth field is filled
                // requestNextFocus enables the button, so the performClick below posts the login.
                // With a code shorter than six characters the button stays disabled and the click
                // has no effect.
                setOtpAutomatically(retrievedOtp);
                title_tv.setText(getString(R.string.verification_code_received));
                verify_button.performClick();
            }
        }

        @Override
        public void onOtpTimeout() {
            // A timeout only shows a toast; SMS listening is started again only through the resend
            // button.
            Toast.makeText(IntroLoginOTPActivity.this, "OTP Time Out - Resend a new one", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String errorMessage) {
            // Errors are reported as toasts and leave the fields untouched, so the user can still
            // type the code by hand.
            Toast.makeText(IntroLoginOTPActivity.this, "OTP error: " + errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSmsRetrieverFailed(String errorMessage) {
            Toast.makeText(IntroLoginOTPActivity.this, "SMS Retriever failed: " + errorMessage, Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Sets the digit number into its corresponding Editext.
     *
     * @param title the received code
     */
    private void setOtpAutomatically(String title) {
        // Only indexes 0 to 5 have a case, so extra characters are skipped and a shorter code
        // leaves the remaining fields as they were. For example "1234567" fills fields 1 to 6 with
        // 1, 2, 3, 4, 5 and 6 and drops the 7.
        for (int i = 0; i < title.length(); i++) {
            char ch = title.charAt(i);
            switch (i) {
                case 0:
                    textInputEt1.setText(String.valueOf(ch));
                    break;
                case 1:
                    textInputEt2.setText(String.valueOf(ch));
                    break;
                case 2:
                    textInputEt3.setText(String.valueOf(ch));
                    break;
                case 3:
                    textInputEt4.setText(String.valueOf(ch));
                    break;
                case 4:
                    textInputEt5.setText(String.valueOf(ch));
                    break;
                case 5:
                    textInputEt6.setText(String.valueOf(ch));
                    break;
            }
        }
    }

    /**
     * returns textInputEt1 content
     */
    private String getTextInput1EditText() {
        // Falls back to an empty string when the field has no Editable, so the code concatenation
        // in onSendVerificationCode never receives null; the five getters below follow the same
        // rule.
        String str = "";
        if (textInputEt1.getText() != null) {
            str = textInputEt1.getText().toString();
        }
        return str;
    }

    /**
     * returns textInputEt2 content
     */
    private String getTextInput2EditText() {
        String str = "";
        if (textInputEt2.getText() != null) {
            str = textInputEt2.getText().toString();
        }
        return str;
    }

    /**
     * returns textInputEt3 content
     */
    private String getTextInput3EditText() {
        String str = "";
        if (textInputEt3.getText() != null) {
            str = textInputEt3.getText().toString();
        }
        return str;
    }

    /**
     * returns textInputEt4 content
     */
    private String getTextInput4EditText() {
        String str = "";
        if (textInputEt4.getText() != null) {
            str = textInputEt4.getText().toString();
        }
        return str;
    }

    /**
     * returns textInputEt5 content
     */
    private String getTextInput5EditText() {
        String str = "";
        if (textInputEt5.getText() != null) {
            str = textInputEt5.getText().toString();
        }
        return str;
    }

    /**
     * returns textInputEt6 content
     */
    private String getTextInput6EditText() {
        String str = "";
        if (textInputEt6.getText() != null) {
            str = textInputEt6.getText().toString();
        }
        return str;
    }

    /**
     * Method that makes the request to send the OTP code for validation!
     */
    private void onSendVerificationCode(@Nullable String barSlugName) {
        // Joins the six fields in order; empty fields add nothing, so the code can be shorter than
        // six characters when this runs via onActivityResult.
        String otp = getTextInput1EditText()
                + getTextInput2EditText()
                + getTextInput3EditText()
                + getTextInput4EditText()
                + getTextInput5EditText()
                + getTextInput6EditText();
        // TextUtils.isEmpty treats both null and "" as no slug; with a slug the subtype request
        // carries it in addition to the code, country code and phone number.
        BlendReqOTPLogin mBaseRequest = TextUtils.isEmpty(barSlugName) ? new BlendReqOTPLogin(otp, country_code, phone_number) : new BlendReqOTPLoginBarSlug(otp, country_code, phone_number, barSlugName);
        apiPostOTPLogin(mBaseRequest);
    }

    /**
     * Method that makes the request to request a new OTP code via SMS
     */
    private void onResendCode() {
        // The listener is restarted before the new code is requested so the next SMS can be picked
        // up automatically.
        smsRetrievalHelper.startSMSListener();
        apiPostRequestOTPCodeWithHCaptcha(username);
    }

    /**
     * Moves focus to the next empty field, or disables the verify button when a field was cleared.
     *
     * @param charSequence the field's current text
     */
    private void checkDigit(String charSequence) {
        // Any text, even one just pasted into a filled field, sends focus on; clearing a field
        // only disables the button and leaves focus where it is.
        if (! TextUtils.isEmpty(charSequence)) {
            requestNextFocus();
        }else{
            setVerifyButtonEnabledState(false);
        }
    }

    /**
     * Remove all our existing TextInputLayouts Errors
     */
    private void removeAllErrors() {
        // Clearing every layout, not just the current one, removes errors left by earlier cleared
        // fields once any field receives text.
        for (TextInputLayout textInputLayout : textInputLayoutList) {
            textInputLayout.setError(null);
        }
    }

    /**
     * Focuses the first empty field in list order rather than the one after the current field; for
     * example with fields 1, 2 and 4 filled, typing into 4 moves focus to 3. When none is empty it
     * drops focus, hides the keyboard and enables the button.
     */
    private void requestNextFocus() {
        removeAllErrors();
        // WidgetUtils decides emptiness; the first empty field found ends the method with the
        // button disabled.
        for (TextInputEditText textInputEditText : editTextList) {
            if (! WidgetUtils.isTextInputEditTextNotEmpty(textInputEditText)) {
                textInputEditText.requestFocus();
                setVerifyButtonEnabledState(false);
                return;
            }
        }
        // Reached only when all six fields hold text; the focused field is captured before its
        // focus is cleared.
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        // Receives the view captured before clearFocus, which may be null when nothing had focus.
        KeyboardUtils.hideKeyboardIfOpened(view);
        setVerifyButtonEnabledState(true);
    }

    /**
     * Handles the delete key: clears field 1, or moves focus to field 6 when it is empty
     */
    private View.OnKeyListener editorKeyAction1 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Matching only ACTION_DOWN keeps a single delete press from being handled twice for
            // its down and up events.
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText1 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText1)) {
                    editText1.setText("");
                } else {
                    // Field 1 has no previous field, so an empty field 1 sends focus to field 6.
                    textInputEt6.requestFocus();
                }

                // Consuming the event stops the default delete handling from also running;
                // clearing the text above fires the watcher, which disables the button.
                return true;
            }
            return false;
        }
    };

    /**
     * Handles the delete key: clears field 2, or moves focus to field 1 when it is empty
     */
    private View.OnKeyListener editorKeyAction2 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText2 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText2)) {
                    editText2.setText("");
                } else {
                    // An empty field 2 hands focus back to field 1, so repeated delete presses
                    // walk backward through the fields one at a time.
                    textInputEt1.requestFocus();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Handles the delete key: clears field 3, or moves focus to field 2 when it is empty
     */
    private View.OnKeyListener editorKeyAction3 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText3 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText3)) {
                    editText3.setText("");
                } else {
                    textInputEt2.requestFocus();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Handles the delete key: clears field 4, or moves focus to field 3 when it is empty
     */
    private View.OnKeyListener editorKeyAction4 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText4 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText4)) {
                    editText4.setText("");
                } else {
                    textInputEt3.requestFocus();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Handles the delete key: clears field 5, or moves focus to field 4 when it is empty
     */
    private View.OnKeyListener editorKeyAction5 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText5 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText5)) {
                    editText5.setText("");
                } else {
                    textInputEt4.requestFocus();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Handles the delete key: clears field 6, or moves focus to field 5 when it is empty
     */
    private View.OnKeyListener editorKeyAction6 = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText editText6 = (EditText) v;
                if (WidgetUtils.isTextInputEditTextNotEmpty(editText6)) {
                    editText6.setText("");
                } else {
                    textInputEt5.requestFocus();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * TextWatcher to Edittext 1
     * @see TextWatcher
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs synchronously for both typing and setText calls, including those from
            // setOtpAutomatically.
            String charSequenceString = charSequence.toString();
            // Passes an empty message when the field becomes empty and null to clear the error
            // once it holds text.
            textInputL1.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            // Every text change re-evaluates focus and the verify button state across all six
            // fields.
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * TextWatcher to Edittext 2
     * @see TextWatcher
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String charSequenceString = charSequence.toString();
            textInputL2.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * TextWatcher to Edittext 3
     * @see TextWatcher
     */
    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String charSequenceString = charSequence.toString();
            textInputL3.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * TextWatcher to Edittext 4
     * @see TextWatcher
     */
    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String charSequenceString = charSequence.toString();
            textInputL4.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * TextWatcher to Edittext 5
     * @see TextWatcher
     */
    private TextWatcher textWatcher5 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String charSequenceString = charSequence.toString();
            textInputL5.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * TextWatcher to Edittext 6
     * @see TextWatcher
     */
    private TextWatcher textWatcher6 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String charSequenceString = charSequence.toString();
            textInputL6.setError(TextUtils.isEmpty(charSequenceString) ? "" : null);
            checkDigit(charSequenceString);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Method that runs after we log in user!
     *
     * @param myProfile the logged in profile
     */
    private void onSuccessOTPLogin(MyProfile myProfile) {
        // Hides the keyboard before either moving on or showing the error message.
        hideKeyboardIfOpened();
        // A profile without a user counts as a failed login and shows the unable-to-login message
        // instead.
        if (myProfile != null && myProfile.getUser() != null) {
            // Records the terms as read before AppUtils completes the login flow with false as its
            // second argument.
            MyProfile.saveTermsAndConditionsRead(true);
            AppUtils.onSuccessLogin(this, false);
        } else {
            showErrorMessage(getString(R.string.unable_to_login));
        }
    }

    /**
     * apiPostOTPLogin
     */
    private void apiPostOTPLogin(BlendReqOTPLogin mBaseRequest) {
        // Observes with the activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        mBarAccountsViewModel.apiPostOTPLogin(mBaseRequest).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only NETWORK resources are handled; any other data source is ignored.
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case ERROR:
                                    hideBlendDialog();
                                    // On ERROR the results field carries the Throwable, cast here;
                                    // with no data or results it is null and passed on as such.
                                    final Throwable throwable = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                    // RetrofitHelper turns the Throwable into an error code,
                                    // message and error body that the switch below branches on.
                                    RetrofitHelper.checkForRetrofitError(IntroLoginOTPActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, @Nullable Throwable throwable, RetrofitError retrofitError) {
                                            switch (errorCode){
                                                // Pressing OK on the dialog calls onResendCode, so
                                                // the user goes through hCaptcha and gets a new SMS.
                                                case 400:
                                                    // Code invalid or expired: offer to resend it
                                                    showAlertDialogWithTwoButtons("",
                                                            getString(R.string.verification_code_is_invalid_or_expired),
                                                            getString(R.string.ok), getString(R.string.cancel),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(final DialogInterface dialog, int id) {
                                                                    onResendCode();
                                                                }
                                                            });
                                                    break;
                                                // This code only shows a wrong-code message, leaving
                                                // the typed digits in place for correction.
                                                case 355:
                                                    showErrorMessage(getString(R.string.verification_code_is_wrong));
                                                    break;
                                                case 302:
                                                    // Needs a non-empty error body; without one this
                                                    // case does nothing visible.
                                                    if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getErrorBody())) {
                                                        try {
                                                            String errorBody = retrofitError.getErrorBody();
                                                            // Checks that the body is a JSON object before
                                                            // parsing it as one, so an array or plain value is
                                                            // skipped without opening the create-bar screen.
                                                            if (new JSONTokener(errorBody).nextValue() instanceof JSONObject) {
                                                                JSONObject mJSONObject = new JSONObject(errorBody);
                                                                String detail = mJSONObject.optString("detail", "");
                                                                String key = mJSONObject.optString("key", "");
                                                                String nonceCodeValue = mJSONObject.optString("nonce_code", "");

                                                                // All three fields must be present and detail must
                                                                // match the constant ignoring case; otherwise the
                                                                // user stays on this screen with no message, as does
                                                                // any parse failure caught below.
                                                                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(nonceCodeValue) && !TextUtils.isEmpty(detail) && detail.equalsIgnoreCase(BlendConstants.API_ERROR_USER_DOES_NOT_HAVE_BAR)){
                                                                    // The user has no bar yet: go to bar registration
                                                                    NavigatorHelper.navigateToRegisterAccountCreateBarActivity(IntroLoginOTPActivity.this, key, "", nonceCodeValue, country_code, phone_number, PublicEnums.BarAccount.REGISTER_ACCOUNT);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            // Do nothing!
                                                        }
                                                    }
                                                    break;
                                                // Same parsing steps as the case above, but only a
                                                // nonce code and detail are read, and detail must
                                                // match the not-registered constant.
                                                case 366:
                                                    if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getErrorBody())) {
                                                        try {
                                                            String errorBody = retrofitError.getErrorBody();
                                                            if (new JSONTokener(errorBody).nextValue() instanceof JSONObject) {
                                                                JSONObject mJSONObject = new JSONObject(errorBody);
                                                                String nonceCodeValue = mJSONObject.optString("nonce_code", "");
                                                                String detail = mJSONObject.optString("detail", "");

                                                                // Leads to user creation with the phone details and
                                                                // nonce; the result can come back as
                                                                // CREATE_USER_AND_BAR_ACCOUNT_REQUEST_CODE handled
                                                                // in onActivityResult.
                                                                if (!TextUtils.isEmpty(nonceCodeValue) && !TextUtils.isEmpty(detail) && detail.equalsIgnoreCase(BlendConstants.API_ERROR_USER_NOT_REGISTERED)) {
                                                                    // Go to Account Creation screen
                                                                    NavigatorHelper.navigateToRegisterAccountCreateUserActivity(IntroLoginOTPActivity.this, country_code, phone_number, nonceCodeValue);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            // Do nothing!
                                                        }
                                                    }
                                                    break;
                                                // Unlike the other cases the body is parsed as a
                                                // JSON array, and a parse failure is shown to the
                                                // user.
                                                case 300:
                                                    // The error body holds the user's bar accounts
                                                    if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getErrorBody())) {
                                                        try {
                                                            // Throws JSONException when the body is not a JSON
                                                            // array, which lands in the catch below.
                                                            JSONArray mJSONArray = new JSONArray(retrofitError.getErrorBody());
                                                            dbSyncMyBarAccountsFetchedFromAPI(mJSONArray);
                                                        } catch (JSONException e) {
                                                            // Shows the parser's own exception message as the
                                                            // error text.
                                                            showErrorMessage(e.getMessage());
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    // Any other code falls back to the message supplied
                                                    // by RetrofitHelper.
                                                    showErrorMessage(message);
                                                    break;
                                            }
                                        }
                                    });
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // Without results nothing happens after the dialog is hidden.
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        MyProfile myProfile = (MyProfile) resource.data.getResults();
                                        onSuccessOTPLogin(myProfile);
                                    }
                                    break;
                                case LOADING:
                                    // The dialog shown here is hidden on both ERROR and SUCCESS.
                                    showBlendDialog();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void dbSyncMyBarAccountsFetchedFromAPI(JSONArray mJSONArray){
        // Stores the bar accounts from the 300 response through the view model; only NETWORK
        // resources with ERROR or SUCCESS are acted on.
        mBarAccountsViewModel.dbSyncMyBarAccountsFetchedFromAPI(mJSONArray).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case ERROR:
                                    hideBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // The bar selection screen can return a slug through
                                    // BAR_SELECTION_REQUEST_CODE, which re-posts the login with
                                    // it.
                                    NavigatorHelper.navigateToBarsAccountSelectionActivity(IntroLoginOTPActivity.this);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }


    /**
     * apiPostRequestOTPCode
     */
    private void apiPostRequestOTPCodeWithHCaptcha(String usernameRequestOTP) {
        try {

            // A fresh client is obtained on each resend, and the listeners below are added before
            // setup so no result is missed.
            final HCaptcha hCaptcha = HCaptcha.getClient(this);
            hCaptcha.addOnSuccessListener(new OnSuccessListener<HCaptchaTokenResponse>() {
                @Override
                public void onSuccess(HCaptchaTokenResponse response) {
                    String tokenResult = response.getTokenResult();
                    // A null or empty token ends the resend with a toast and no request is sent.
                    if (tokenResult != null && !tokenResult.isEmpty()) {
                        BlendReqOTPCode mBlendReqOTPCode = new BlendReqOTPCode(usernameRequestOTP, tokenResult);
                        apiPostRequestOTPCodeOnSuccessReCAPTCHA(mBlendReqOTPCode);
                    }else{
                        WidgetUtils.showToast(IntroLoginOTPActivity.this, "No userResponseToken");
                    }
                }
            });
            hCaptcha.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(HCaptchaException e) {
                    // Logs and shows the hCaptcha message with its status code; no OTP request is
                    // sent.
                    int statusCode = e.getStatusCode();
                    Log.d("hCaptcha", "hCaptcha failed: " + e.getMessage() + "(" + statusCode + ")");
                    WidgetUtils.showToast(IntroLoginOTPActivity.this, e.getMessage() + "\nStatus Code: " + statusCode);
                }
            });
            hCaptcha.addOnOpenListener(new OnOpenListener() {
                @Override
                public void onOpen() {
                    Log.d("hCaptcha", "hCaptcha is now visible.");
                }
            });
            // Build the configuration and start the verification
            final HCaptchaConfig config = HCaptchaConfig.builder()
                    .siteKey(BlendConstants.H_CAPTCHA_SIDE_KEY)
                    .size(HCaptchaSize.NORMAL)
                    .theme(HCaptchaTheme.LIGHT)
                    .build();
            // Configures with the site key constant, normal size and light theme, then starts
            // verification; the outcome arrives through the listeners above.
            hCaptcha.setup(config).verifyWithHCaptcha();
        } catch (Exception e) {
            // Exceptions thrown while building or starting hCaptcha are shown as a toast with
            // their message.
            WidgetUtils.showToast(this, e.getMessage());
        }
    }

    /**
     * apiPostRequestOTPCode
     */
    private void apiPostRequestOTPCodeOnSuccessReCAPTCHA(BlendReqOTPCode mBlendReqOTPCode) {
        // Sends the username and the hCaptcha token to request a new code by SMS.
        mBarAccountsViewModel.apiPostRequestOTPCode(mBlendReqOTPCode).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case ERROR:
                                    hideBlendDialog();
                                    final Throwable throwable = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(IntroLoginOTPActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, @Nullable Throwable throwable, RetrofitError retrofitError) {
                                            // All error codes are treated the same way here,
                                            // showing the helper's message.
                                            showErrorMessage(message);
                                        }
                                    });

                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // Fully qualified because the imported WidgetUtils is the
                                    // corelib class, while this toast uses the app's own
                                    // WidgetUtils.
                                    blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(IntroLoginOTPActivity.this, getString(R.string.verification_code_has_been_sent));
                                    break;
                                case LOADING:
                                    showBlendDialog();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    // ________________________________Handle Activity Results Here__________________________

    /**
     * Receives and handles all activity results
     *
     * @param requestCode int of the request code
     * @param resultCode  int of the result code
     * @param data        Intent containing the results
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the user on the code screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BlendConstants.BAR_SELECTION_REQUEST_CODE:
                    // A bar account was selected: log in with its slug
                    if (data != null) {
                        // Re-posts the code already in the fields with the chosen slug; a missing
                        // slug falls back to the plain request.
                        String barSlugName = data.getStringExtra("EXTRA_SELECTED_BAR_SLUG_NAME_KEY");
                        onSendVerificationCode(barSlugName);
                    }
                    break;
                case BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE:
                    // The account was created on another screen, so login finishes with the stored
                    // profile; a missing profile shows the unable-to-login message.
                    onSuccessOTPLogin(MyProfile.getMyProfile());
                    break;
                case BlendConstants.CREATE_USER_AND_BAR_ACCOUNT_REQUEST_CODE:
                    if(data != null){
                        // When the extra is missing the default makes this behave like a created
                        // bar account; inner codes other than the two cases below do nothing.
                        int activityResultReqCode = data.getIntExtra("EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY", BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE);
                        switch (activityResultReqCode) {
                            case BlendConstants.CREATE_BAR_ACCOUNT_REQUEST_CODE:
                                onSuccessOTPLogin(MyProfile.getMyProfile());
                                break;
                            case BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE:
                                // Joined an existing team bar: log in with its slug
                                String barSlugName = data.getStringExtra("EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY");
                                // Logs in again with the same digits under the slug of the team
                                // bar that was joined.
                                onSendVerificationCode(barSlugName);
                                break;
                        }
                    }else{
                        // Without result data this case is handled the same way as a created bar
                        // account.
                        onSuccessOTPLogin(MyProfile.getMyProfile());
                    }
                    break;
            }
        }
    }

}

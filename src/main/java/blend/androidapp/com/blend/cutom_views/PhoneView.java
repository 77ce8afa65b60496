/*
 * Phone number input that pairs a country code text field with a CountryCodePicker and a number
 * field, all inflated from one layout into this FrameLayout. Each constructor reads two color
 * attributes and then builds the views, so the colors are ready when the layout applies them.
 * Picking a country writes its dialing code into the country field and tells the
 * PhoneViewListener. Each change in the number field clears the error states and forwards the
 * text. fieldsEmptyOrInvalid and isFieldsEmptyOrInvalid run the same four checks, but only the
 * first shows errors, and getEntries returns a copy of both fields only when that check passes.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.FullNamePhone;
import blend.androidapp.com.blend.models.LoginModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class PhoneView extends FrameLayout implements View.OnClickListener, CountryCodePicker.OnCountryChangeListener,
        TextWatcher {

    /**
     * Public so callers can reach the layouts and fields directly; they stay null until initLayout
     * has run in the constructor.
     */
    public TextInputLayout phoneInputLayout, countryInputLayout;
    public TextInputEditText phoneNumberET, countryCodeTv;
    CountryCodePicker ccp;
    /**
     * Last country delivered by onCountrySelected; null until the picker reports one.
     */
    Country country;
    /**
     * Resolved color resource ids; initAttrs must fill them before initLayout reads them.
     */
    PhoneViewAttrs phoneViewAttrs;
    /**
     * Optional password layout given through setPasswordTextInputLayout; its error is cleared
     * together with this view's errors on every number change.
     */
    public TextInputLayout passwordInput;

    private PhoneViewListener listener;

    public void setListener(PhoneViewListener listener) {
        this.listener = listener;
    }

    public PhoneView(@NonNull Context context) {
        super(context);
        // initAttrs must come before initLayout, which reads phoneViewAttrs for the text colors; a
        // null AttributeSet leaves both colors at their colorPrimary fallback.
        initAttrs(null);
        initLayout();
    }

    public PhoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initLayout();
    }

    public PhoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_phone_view, null);
        this.addView(view);

        phoneInputLayout = view.findViewById(R.id.phoneInputLayout);
        countryInputLayout = view.findViewById(R.id.countryInputLayout);
        phoneNumberET = view.findViewById(R.id.phoneNumberET);
        countryCodeTv = view.findViewById(R.id.countryCodeTv);

        ContextCompat.getColor(getContext(), phoneViewAttrs.bottomLineTextColor);
        countryCodeTv.setTextColor(ContextCompat.getColor(getContext(), phoneViewAttrs.textColor));
        phoneNumberET.setTextColor(ContextCompat.getColor(getContext(), phoneViewAttrs.textColor));

        // Hint animation is decided once, from the text present at inflation, and is not updated
        // as the user types.
        phoneInputLayout.setHintAnimationEnabled(!phoneNumberET.getText().toString().isEmpty());

        countryCodeTv.setOnClickListener(this);

        ccp = findViewById(R.id.countryCode);
        ccp.setOnCountryChangeListener(this);
        ccp.enableHint(false);
        // Registering the number field lets the picker's isValid and getPhoneNumber, which both
        // validation methods use, work on what the user typed.
        ccp.registerPhoneNumberTextView(phoneNumberET);
        // Preferred countries, given as comma-separated two-letter country codes.
        ccp.setCountryPreference("BE,CY,GR,NL,GB,US");

        phoneNumberET.addTextChangedListener(this);
    }

    private void initAttrs(AttributeSet attrs) {
        // Indices 0 and 1 below are positions in the R.styleable.PhoneViewTheme array; each falls
        // back to colorPrimary when its attribute is not set.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PhoneViewTheme,
                0, 0);
        phoneViewAttrs = new PhoneViewAttrs();
        try {
            phoneViewAttrs.bottomLineTextColor = typedArray.getResourceId(0, R.color.colorPrimary);
            phoneViewAttrs.textColor = typedArray.getResourceId(1, R.color.colorPrimary);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the country text field is passed on as a click on the picker's inner view with
        // id click_consumer_rly, so it acts like a tap on the picker itself.
        if (v.getId() == R.id.countryCodeTv) {
            if (ccp != null) {
                ccp.findViewById(R.id.click_consumer_rly).performClick();
            }
        }
    }

    @Override
    public void onCountrySelected(Country selectedCountry) {
        country = selectedCountry;
        // Written with a space after the plus: phone code 44 becomes "+ 44", and the listener gets
        // the same string.
        countryCodeTv.setText("+ " + country.getPhoneCode());
        // Both hints are cleared so no floating label sits over the code.
        countryCodeTv.setHint("");
        countryInputLayout.setHint("");

        // A new country may make the number valid, so earlier errors are dropped.
        setErrorMessagesOff();

        if (listener != null) {
            listener.onCountrySelected("+ " + country.getPhoneCode());
        }
    }

    /**
     * Validation with feedback: the checks run in order, and the first failure puts its message on
     * the matching layout and returns true; false means all four checks passed.
     */
    public boolean fieldsEmptyOrInvalid() {

        if (phoneNumberET == null || phoneNumberET.getText().toString().isEmpty()) {
            phoneInputLayout.setError(getContext().getString(R.string.phone_number_empty));
            return true;
        } else if (countryCodeTv == null || countryCodeTv.getText().toString().isEmpty()) {
            countryInputLayout.setError(getContext().getString(R.string.country_code_empty));
            return true;
        } else if (!ccp.isValid()) {
            phoneInputLayout.setError(getContext().getString(R.string.phone_number_format_error));
            return true;
        } else if (ccp.getPhoneNumber() == null) {
            phoneInputLayout.setError(getContext().getString(R.string.phone_number_empty));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same checks as fieldsEmptyOrInvalid, but no error is shown. Because && binds tighter than
     * ||, each first test reads: field missing, or text present and empty.
     */
    public boolean isFieldsEmptyOrInvalid() {
        if (phoneNumberET == null ||
                phoneNumberET.getText() != null && phoneNumberET.getText().toString().isEmpty()) {
            return true;
        } else if (countryCodeTv == null ||
                countryCodeTv.getText() != null && countryCodeTv.getText().toString().isEmpty()) {
            return true;
        } else if (!ccp.isValid()) {
            return true;
        } else if (ccp.getPhoneNumber() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when validation fails, after the error has been shown; otherwise PhoneEntries
     * copies the current text of both fields.
     */
    public PhoneEntries getEntries() {
        PhoneEntries entries = null;
        if (!fieldsEmptyOrInvalid()) {
            entries = new PhoneEntries(phoneNumberET, countryCodeTv);
        }
        return entries;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change drops the errors on both fields and on the optional password layout.
        setErrorMessagesOff();
        if (passwordInput != null) { passwordInput.setErrorEnabled(false); }

        if (listener != null) {
            listener.onPhoneNumberTextChanged(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setErrorMessagesOff() {
        phoneInputLayout.setErrorEnabled(false);
        countryInputLayout.setErrorEnabled(false);
    }

    public void setHintEnabled(boolean enabled) {
        phoneInputLayout.setHintEnabled(enabled);
        countryInputLayout.setHintEnabled(enabled);
    }

    ///////////////////INNER CLASSES//////////////////////////////

    public class PhoneEntries {

        /**
         * Strings copied at construction; later edits in the fields are not reflected.
         */
        public String phoneNumber;
        public String countryCode;

        PhoneEntries(EditText phoneNumberET, TextView countryCodeTV) {
            this.phoneNumber = phoneNumberET.getText().toString();
            this.countryCode = countryCodeTV.getText().toString();
        }
    }

    private class PhoneViewAttrs {
        /**
         * -1 marks unset; initAttrs overwrites both values before any use.
         */
        int bottomLineTextColor = -1;
        int textColor = -1;
    }

    public interface PhoneViewListener {

        void onCountrySelected(String selectedCountryCode);

        void onPhoneNumberTextChanged(CharSequence s);
    }

    public String getPhone() {
        return phoneNumberET.getText().toString();
    }

    public String getCountryCode() {
        return countryCodeTv.getText().toString();
    }

    /**
     * Fills both fields from a saved login; empty values keep the current text. Setting the number
     * fires onTextChanged, so the listener is told and errors are cleared. The code is also pushed
     * into the picker: "+44" becomes "44" and then 44, but text such as "+ 44", the form
     * onCountrySelected writes, leaves " 44", which parseInt rejects, so the picker keeps its
     * country.
     */
    public void setValuesToViews(LoginModel loginModel) {
        if (loginModel != null) {
            if (phoneNumberET != null && !TextUtils.isEmpty(loginModel.phone)) {
                phoneNumberET.setText(loginModel.phone);
            }

            if (loginModel != null && countryCodeTv != null && !TextUtils.isEmpty(loginModel.countryCode)) {
                countryCodeTv.setText(loginModel.countryCode);
                if (countryInputLayout != null) {
                    countryInputLayout.setHint("");
                }
                try {
                    int code = Integer.parseInt(loginModel.countryCode.replace("+", ""));
                    if (ccp != null) {
                        ccp.setCountryForPhoneCode(code);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }

    }

    /**
     * Unlike setValuesToViews, this only sets text and does not move the picker to the given code.
     */
    public void setPhone(FullNamePhone phone) {
        if (phone != null) {
            if (!TextUtils.isEmpty(phone.countryCode)) {
                countryCodeTv.setText(phone.countryCode);
            }
            if (!TextUtils.isEmpty(phone.phoneNumber)) {
                phoneNumberET.setText(phone.phoneNumber);
            }
        }
    }

    public void setPasswordTextInputLayout(TextInputLayout passwordInput) {
        this.passwordInput = passwordInput;
    }

    /**
     * textColor is a color resource id resolved through ContextCompat, not an ARGB value; the same
     * holds for setCountryCodeTextColor.
     */
    public void setPhoneNumberTextColor(int textColor) {
        phoneNumberET.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public void setCountryCodeTextColor(int textColor) {
        countryCodeTv.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    /**
     * resId names a color state list resource, for this method and
     * setPhoneNumberBackgroundTintList.
     */
    public void setCountryCodeBackgroundTintList(int resId) {
        ViewCompat.setBackgroundTintList(countryCodeTv, ContextCompat.getColorStateList(getContext(), resId));
    }

    public void setPhoneNumberBackgroundTintList(int resId) {
        ViewCompat.setBackgroundTintList(phoneNumberET, ContextCompat.getColorStateList(getContext(), resId));
    }

    public void setPhoneNumberHint(String hint) {
        phoneInputLayout.setHint(hint);
        phoneNumberET.setHint(hint);
    }

    public void setPhoneNumberFont(FontUtils.FontStyle fontStyle) {
        phoneNumberET.setTypeface(FontUtils.getInstance(getContext()).getFontByEnum(fontStyle));
    }

    public void setCountryCodeFont(FontUtils.FontStyle fontStyle) {
        countryCodeTv.setTypeface(FontUtils.getInstance(getContext()).getFontByEnum(fontStyle));
    }

    public void setCountryCodeRightDrawable(int resId) {
        countryCodeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setPhoneNumberRightDrawable(int resId) {
        phoneNumberET.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Size in scaled pixels, so it follows the user's font scale setting.
     */
    public void setCountryCodeTextSizeSP(float textSizeSP) {
        countryCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSP);
    }

    public void setPhoneNumberTextSizeSP(float textSizeSP) {
        phoneNumberET.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSP);
    }

    /**
     * Only the params object is changed and no requestLayout is issued here, so the new width
     * applies on the next layout pass.
     */
    public void setPhoneNumberToFillWidth() {
        phoneInputLayout.getLayoutParams().width = 0;
    }

    /**
     * Writes both fields into the supplied object instead of returning them; the getPhone()
     * overload returns only the number.
     */
    public void getPhone(FullNamePhone fullNamePhone) {
        fullNamePhone.countryCode = countryCodeTv.getText().toString();
        fullNamePhone.phoneNumber = phoneNumberET.getText().toString();
    }

    /**
     * Sets the floating hint shown on the country code layout.
     */
    public void getCountryCodeHint(String hint) {
        countryInputLayout.setHint(hint);
    }

    /**
     * Makes both fields focusable again, by touch and by keyboard navigation.
     */
    public void setEditTextsEnable() {
        countryCodeTv.setFocusableInTouchMode(true);
        countryCodeTv.setFocusable(true);
        phoneNumberET.setFocusableInTouchMode(true);
        phoneNumberET.setFocusable(true);
    }

}

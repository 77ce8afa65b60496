/*
 * Collects the details of a new business (name, country, city, timezone, currency, first day of
 * week and default annual leave days) and posts them as a create-bar request. onCreate loads
 * country, timezone and currency lists from bundled JSON assets, preselects the entries that match
 * cached values, and wires every input to validate, which only recolours the toolbar's Next text.
 * Pressing Next runs the stricter isPassAllValidations, resolves timezone and currency to their
 * ids and posts the request through RegisterAccountViewModel. A successful response is handed to
 * BarAccountsViewModel for a local sync, after which the barAccount mode decides whether the
 * screen finishes or the app logs in again.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.UXCamUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.InstantAutoCompleteTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews.FirstDayOfWeekSpinnerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews.NumberSpinnerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.Spinner.SpinnerDayOfWeekEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.obdanor.template.database.Bar;

import org.json.JSONObject;

/**
 * Serves as its own click listener only for the first-day-of-week and annual-leave-days rows; the
 * toolbar and the autocomplete fields get anonymous listeners in onCreate and initToolbar.
 */
public class RegisterAccountCreateBarActivity extends BaseActivity implements View.OnClickListener {
    private static final int Activity_Layout = R.layout.activity_register_account_create_bar;
    private static final String TAG = RegisterAccountCreateBarActivity.class.getSimpleName();

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RelativeLayout activityContent;
    private TextInputLayout barNameTIL;
    private TextInputEditText barNameEt;
    private TextInputLayout countryTIL;
    private InstantAutoCompleteTextView countryEt;
    private TextInputLayout cityTIL;
    private TextInputEditText cityEt;
    private TextInputLayout timezoneTIL;
    private InstantAutoCompleteTextView timezoneEt;
    private TextInputLayout currencyTIL;
    private InstantAutoCompleteTextView currencyEt;
    private LinearLayout countryLinear;
    private LinearLayout timezoneLinear;
    private LinearLayout currencyLinear;
    private View countryView;
    private View timezoneView;
    private View currencyView;
    private RelativeLayout firstDayOfWeekRL;
    private FirstDayOfWeekSpinnerView firstDayOfWeekSpinnerView;
    private TextView firstDayOfWeekTV;
    private RelativeLayout defaultAnnualLeaveDaysRL;
    private NumberSpinnerView defaultAnnualLeaveDaysSpinnerView;
    private TextView defaultAnnualLeaveDaysTV;

    /**
     * Both view models are scoped to this activity through ViewModelProvider(this); the first
     * sends the create request, the second syncs its result into local data.
     */
    private RegisterAccountViewModel mRegisterAccountViewModel;
    private BarAccountsViewModel mBarAccountsViewModel;

    /**
     * Keys of the launching intent's extras; onCreate reads the account type, user token, bar
     * code, country code and phone number under these.
     */
    public static final String EXTRA_KEY_BAR_ACCOUNT_TYPE = "EXTRA_KEY_BAR_ACCOUNT_TYPE_KEY";
    public static final String EXTRA_KEY_USER_TOKEN_CODE = "EXTRA_KEY_USER_TOKEN_CODE_KEY";
    public static final String EXTRA_KEY_USER_BAR_VCODE_CODE = "EXTRA_KEY_USER_BAR_VCODE_CODE_KEY";
    public static final String EXTRA_KEY_USER_COUNTRY_CODE = "EXTRA_KEY_USER_COUNTRY_CODE_KEY";
    public static final String EXTRA_KEY_USER_PHONE_NUMBER = "EXTRA_KEY_USER_PHONE_NUMBER_KEY";
    public static final String EXTRA_KEY_USER_PASS_CODE = "EXTRA_KEY_USER_PASS_CODE_KEY";

    /**
     * keyUserToken goes with the create request and with the early jump to the info step, and
     * barVCode goes into the request body; countryCode and phoneNumber are used only for that
     * jump.
     */
    private String keyUserToken = "";
    private String barVCode = "";
    private String countryCode = "";
    private String phoneNumber = "";

    /**
     * Filled once in onCreate from asset JSON and read again by findTimeZoneForText and
     * findCurrencyForText when Next is pressed; each may be null, and every reader checks for that
     * before iterating.
     */
    private List<Country> countryList;
    private List<TimeZone> timeZoneList;
    private List<Currency> currencyList;

    //By Default BarAccount.REGISTER_ACCOUNT
    private PublicEnums.BarAccount barAccount = PublicEnums.BarAccount.REGISTER_ACCOUNT;

    /**
     * Stays null until the user picks a day; while null, validate keeps the Next text grey and
     * onNextButtonClick falls back to Monday.
     */
    private SpinnerDayOfWeekEntry selectedDayOfWeekEntry = null;
    /**
     * Only the spinner's listener changes this value; if that listener never fires, 0 is sent as
     * the annual leave days.
     */
    private int selectedDefaultAnnualLeaveDays = 0;


    /**
     * Reads the extras, binds views, sets up the spinners, loads the lists, preselects cached
     * entries and only then attaches the text watchers, so the preselected text does not run
     * validate; setToolbarRightTextEnabled(false) afterwards leaves Next grey until the user edits
     * something.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initializing Bar Account type when exists
        barAccount = PublicEnums.BarAccount.fromId(getIntent().getIntExtra(EXTRA_KEY_BAR_ACCOUNT_TYPE, PublicEnums.BarAccount.REGISTER_ACCOUNT.getId()));
        // getStringExtra returns null for a missing extra, replacing the "" defaults; the later
        // TextUtils.isEmpty checks treat null and "" alike.
        keyUserToken = getIntent().getStringExtra(EXTRA_KEY_USER_TOKEN_CODE);
        barVCode = getIntent().getStringExtra(EXTRA_KEY_USER_BAR_VCODE_CODE);
        countryCode = getIntent().getStringExtra(EXTRA_KEY_USER_COUNTRY_CODE);
        phoneNumber = getIntent().getStringExtra(EXTRA_KEY_USER_PHONE_NUMBER);

        // The type extra falls back to the REGISTER_ACCOUNT id when absent, and UXCam is started
        // only in that mode.
        if (barAccount == PublicEnums.BarAccount.REGISTER_ACCOUNT) {
            UXCamUtils.startUXCam(this);
        }

        //Initializing ViewModel
        mRegisterAccountViewModel = new ViewModelProvider(this).get(RegisterAccountViewModel.class);
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        activityContent = findViewById(R.id.activity_content);
        barNameTIL = findViewById(R.id.barNameTIL);
        barNameEt = findViewById(R.id.barNameEt);
        countryTIL = findViewById(R.id.countryTIL);
        countryEt = findViewById(R.id.countryEt);
        cityTIL = findViewById(R.id.cityTIL);
        cityEt = findViewById(R.id.cityEt);
        timezoneTIL = findViewById(R.id.timezoneTIL);
        timezoneEt = findViewById(R.id.timezoneEt);
        currencyTIL = findViewById(R.id.currencyTIL);
        currencyEt = findViewById(R.id.currencyEt);
        countryLinear = findViewById(R.id.countryLinear);
        timezoneLinear = findViewById(R.id.timezoneLinear);
        currencyLinear = findViewById(R.id.currencyLinear);
        countryView = findViewById(R.id.countryView);
        timezoneView = findViewById(R.id.timezoneView);
        currencyView = findViewById(R.id.currencyView);

        firstDayOfWeekRL = findViewById(R.id.firstDayOfWeekRL);
        firstDayOfWeekSpinnerView = findViewById(R.id.firstDayOfWeekSpinnerView);
        firstDayOfWeekTV = findViewById(R.id.firstDayOfWeekTV);
        defaultAnnualLeaveDaysRL = findViewById(R.id.defaultAnnualLeaveDaysRL);
        defaultAnnualLeaveDaysSpinnerView = findViewById(R.id.defaultAnnualLeaveDaysSpinnerView);
        defaultAnnualLeaveDaysTV = findViewById(R.id.defaultAnnualLeaveDaysTV);

        firstDayOfWeekRL.setOnClickListener(this);
        firstDayOfWeekSpinnerView.setListener(new FirstDayOfWeekSpinnerView.OnFirstDayOfWeekSpinnerViewClickListener() {
            @Override
            public void onItemClick(int position, SpinnerDayOfWeekEntry spinnerDayOfWeekEntry) {
                // getDayOfWeek is passed to getString, so it holds a string resource id; the entry
                // is then stored and validate rerun, because validate needs this entry before Next
                // can turn white.
                firstDayOfWeekTV.setText(getString(spinnerDayOfWeekEntry.getDayOfWeek()));
                selectedDayOfWeekEntry = spinnerDayOfWeekEntry;
                validate();
            }
        });
        defaultAnnualLeaveDaysRL.setOnClickListener(this);
        defaultAnnualLeaveDaysSpinnerView.setListener(new NumberSpinnerView.OnNumberSpinnerViewClickListener() {
            @Override
            public void onItemClick(int position, Integer item) {
                // A null item is shown and stored as 0; this listener does not call validate,
                // since the leave days play no part in that check.
                defaultAnnualLeaveDaysTV.setText(item != null ? String.valueOf(item) : String.valueOf(0));
                selectedDefaultAnnualLeaveDays = item != null ? item : 0;
            }
        });
        //Range of annual leave days
        defaultAnnualLeaveDaysSpinnerView.initSpinnerData(0, 50);
        //The default value
        defaultAnnualLeaveDaysSpinnerView.setSelection(20);

        //Loading Static Local Jsons
        countryList = JsonUtils.getInstance().loadCountriesJsonFileFromAssets(this);
        // Any of these lists may come back null or empty; the preselection loops below check both
        // before iterating.
        timeZoneList = JsonUtils.getInstance().loadTimeZonesJsonFileFromAssets(this);
        currencyList = JsonUtils.getInstance().loadCurrenciesJsonFileFromAssets(this);

        //Preparing Auto Complete Text Views
        countryEt.setCountriesAdapter();
        timezoneEt.setTimezonesAdapter();
        currencyEt.setCurrenciesAdapter();

        //Preselecting cached country, timezone and currency
        if (!TextUtils.isEmpty(Cache.getCountry()) && countryList != null && countryList.size() > 0) {
            // The country is matched on its name, ignoring case, against the cached value, and the
            // first match wins; the entry is also stored as the view's tag, as the item-click
            // listener does.
            for (Country obj : countryList) {
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getCountry_name()) && obj.getCountry_name().toLowerCase().equals(Cache.getCountry().toLowerCase())) {
                        countryEt.setText(obj.getCountry_name());
                        countryEt.setTag(obj);
                        break;
                    }
                }
            }
        }

        // The timezone is matched on its id but shown by its display name, so the visible text can
        // differ from the cached value; findTimeZoneForText later accepts either form.
        if (!TextUtils.isEmpty(Cache.getTimeZone()) && timeZoneList != null && timeZoneList.size() > 0) {
            for (TimeZone obj : timeZoneList) {
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getTimezone()) && obj.getTimezone().toLowerCase().equals(Cache.getTimeZone().toLowerCase())) {
                        timezoneEt.setText(obj.getDisplay_timezone());
                        timezoneEt.setTag(obj);
                        break;
                    }
                }
            }
        }

        // The currency is matched on its code and shown as "name (symbol)"; with name Euro and
        // symbol € the field reads "Euro (€)", the first form findCurrencyForText compares
        // against.
        if (!TextUtils.isEmpty(Cache.getCurrencyCode()) && currencyList != null && currencyList.size() > 0) {
            for (Currency obj : currencyList) {
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getCc()) && obj.getCc().toLowerCase().equals(Cache.getCurrencyCode().toLowerCase())) {
                        currencyEt.setText(obj.getName() + " (" + obj.getSymbol() + ")");
                        currencyEt.setTag(obj);
                        break;
                    }
                }
            }
        }

        //Preparing Auto Complete Text Views Events
        countryEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is cast straight to Country, so the adapter set by
                // setCountriesAdapter has to hold Country objects; the chosen name is written back
                // and the object kept as the tag.
                Country selectedCountry = (Country) adapterView.getItemAtPosition(i);

                countryEt.setText(selectedCountry.getCountry_name());
                countryEt.setTag(selectedCountry);
            }
        });

        timezoneEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TimeZone selectedTimeZone = (TimeZone) adapterView.getItemAtPosition(i);

                // Setting the text fires the already attached watcher and so validate, and the tag
                // gives findTimeZoneForText an object to fall back on if the text later matches no
                // entry.
                timezoneEt.setText(selectedTimeZone.getDisplay_timezone());
                timezoneEt.setTag(selectedTimeZone);
            }
        });

        currencyEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Currency selectedCurrency = (Currency) adapterView.getItemAtPosition(i);

                // Uses the same "name (symbol)" form as the preselection, so text chosen from the
                // list matches the first comparison in findCurrencyForText.
                currencyEt.setText(selectedCurrency.getName() + " (" + selectedCurrency.getSymbol() + ")");
                currencyEt.setTag(selectedCurrency);
            }
        });


        //Setting Text Change Event Listeners
        setTextChangeListeners();
        //Initialize Toolbar
        initToolbar();
        //Toolbar Continue Button disabled
        setToolbarRightTextEnabled(false);

        //Navigate to the info step when registering with complete user data
        if (barAccount != null && barAccount == PublicEnums.BarAccount.REGISTER_ACCOUNT) {
            // In registration mode with all four extras non-empty, the info step for
            // CREATE_ACCOUNT_AND_NEW_TEAM opens straight away after the form is fully set up; if
            // any of them is null or empty the user stays on this form.
            if (!TextUtils.isEmpty(keyUserToken) && !TextUtils.isEmpty(barVCode) && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)) {
                NavigatorHelper.navigateToInfoStepActivity(this, keyUserToken, countryCode, phoneNumber, PublicEnums.OnboardingStep.CREATE_ACCOUNT_AND_NEW_TEAM);
            }
        }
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

    /**
     * Functions For Initializing
     */
    private void initToolbar() {
        // The back text runs onBackPressed and the right text runs onNextButtonClick; the
        // description line is made visible but given empty text, and the title is upper-cased.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.create_business).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onNextButtonClick();
            }
        });
    }

    /**
     * Only the colour depends on enabled, white or light grey; click activation is set to true
     * either way, so Next stays tappable and onNextButtonClick relies on isPassAllValidations
     * rather than on this state.
     */
    private void setToolbarRightTextEnabled(boolean enabled) {
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(RegisterAccountCreateBarActivity.this, enabled ? R.color.white : R.color.grey_light3));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true);
    }

    /**
     * Each of the five text fields reruns validate on every change, so the Next colour follows the
     * form live; the before and after callbacks do nothing.
     */
    private void setTextChangeListeners() {
        //Bar Name EditText Listener
        barNameEt.addTextChangedListener(new TextWatcher() {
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

        //Country Name EditText Listener
        countryEt.addTextChangedListener(new TextWatcher() {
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

        //City EditText Listener
        cityEt.addTextChangedListener(new TextWatcher() {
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

        //Timezone EditText Listener
        timezoneEt.addTextChangedListener(new TextWatcher() {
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

        //Currency EditText Listener
        currencyEt.addTextChangedListener(new TextWatcher() {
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

    /**
     * Clears all field errors, then turns Next white only when all five text checks pass and a
     * first day of week has been picked. It does not test whether country, timezone or currency
     * exist in their lists; only isPassAllValidations does that.
     */
    private void validate() {
        // Clearing first means an error shown after a Next press disappears as soon as any watched
        // field changes, even a field other than the one in error.
        disableWarnings();

        boolean isBarNameValueValid = WidgetUtils.isTextInputEditTextNotEmpty(barNameEt);
        boolean isCountryValueValid = WidgetUtils.isTextInputEditTextNotEmpty(countryEt);
        boolean isCityValueValid = WidgetUtils.isTextInputEditTextNotEmpty(cityEt);
        boolean isTimezoneValueValid = WidgetUtils.isTextInputEditTextNotEmpty(timezoneEt);
        boolean isCurrencyValueValid = WidgetUtils.isTextInputEditTextNotEmpty(currencyEt);

        boolean shouldEnableToolbarRightButton = false;

        // For example, with all five fields filled but no day picked this is false and Next stays
        // grey.
        shouldEnableToolbarRightButton = (isBarNameValueValid && isCountryValueValid && isCityValueValid && isTimezoneValueValid && isCurrencyValueValid && selectedDayOfWeekEntry != null);
        setToolbarRightTextEnabled(shouldEnableToolbarRightButton);
    }

    /**
     * setErrorEnabled(false) hides the error text set through the set…Error helpers below on each
     * TextInputLayout.
     */
    private void disableWarnings() {
        barNameTIL.setErrorEnabled(false);
        countryTIL.setErrorEnabled(false);
        cityTIL.setErrorEnabled(false);
        timezoneTIL.setErrorEnabled(false);
        currencyTIL.setErrorEnabled(false);
    }

    /**
     * Functions For Handling Views & Events
     */
    private void clearAllFocus() {
        // Moving focus to the content container takes it away from whichever field holds it, which
        // is what the spinner click handlers test before opening without delay.
        activityContent.requestFocus();
        KeyboardUtils.hideKeyboardIfOpened(this);
    }

    private void setBarNameError(String error) {
        barNameTIL.setError(error);
    }

    private void setCountryError(String error) {
        countryTIL.setError(error);
    }

    private void setCityError(String error) {
        cityTIL.setError(error);
    }

    private void setTimezoneError(String error) {
        timezoneTIL.setError(error);
    }

    private void setCurrencyError(String error) {
        currencyTIL.setError(error);
    }

    /**
     * Returns true only if all five fields are non-empty and country, timezone and currency each
     * pass their view's existence check; checks run in a fixed order and stop at the first
     * failure, so with showWarning only that one field gets an error. Example: an empty city plus
     * an unknown country shows just the city's field-empty error. The day and leave-day selections
     * are not checked here.
     */
    private boolean isPassAllValidations(boolean showWarning) {
        //Bar Name
        String barName = barNameEt.getText() != null ? barNameEt.getText().toString() : "";
        //Country Name
        String countryName = countryEt.getText() != null ? countryEt.getText().toString() : "";
        //City
        String city = cityEt.getText() != null ? cityEt.getText().toString() : "";
        //Timezone
        String timezone = timezoneEt.getText() != null ? timezoneEt.getText().toString() : "";
        //Currency
        String currency = currencyEt.getText() != null ? currencyEt.getText().toString() : "";

        if (TextUtils.isEmpty(barName)) {
            if (showWarning) {
                setBarNameError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(countryName)) {
            if (showWarning) {
                setCountryError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(city)) {
            if (showWarning) {
                setCityError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(timezone)) {
            if (showWarning) {
                setTimezoneError(getString(R.string.field_empty));
            }
        } else if (TextUtils.isEmpty(currency)) {
            if (showWarning) {
                setCurrencyError(getString(R.string.field_empty));
            }
        } else if (!countryEt.isCountryNameExists()) {
            // The existence checks run only after all five fields are non-empty, and they are
            // methods of InstantAutoCompleteTextView.
            if (showWarning) {
                setCountryError(getString(R.string.please_select_correct_country_name));
            }
        } else if (!timezoneEt.isTimeZoneExists()) {
            if (showWarning) {
                setTimezoneError(getString(R.string.please_select_correct_timezone));
            }
        } else if (!currencyEt.isCurrencyExists()) {
            if (showWarning) {
                setCurrencyError(getString(R.string.please_select_correct_currency));
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Functions For Handling Views & Events
     */

    private void onNextButtonClick() {
        // Builds the request only after isPassAllValidations(true) succeeds; otherwise the field
        // error from that call is shown together with a long centred toast.
        if (isPassAllValidations(true)) {
            String barName = barNameEt.getText() != null ? barNameEt.getText().toString() : "";
            String countryName = countryEt.getText() != null ? countryEt.getText().toString() : "";
            String city = cityEt.getText() != null ? cityEt.getText().toString() : "";
            // Timezone and currency are sent as the timezone id and currency code of the list
            // entry matching the visible text, falling back to the tagged object. With neither
            // they are sent as "". Country and city are sent exactly as typed.
            TimeZone selectedTimeZone = findTimeZoneForText(timezoneEt.getText() != null ? timezoneEt.getText().toString() : "");
            Currency selectedCurrency = findCurrencyForText(currencyEt.getText() != null ? currencyEt.getText().toString() : "");
            String timezone = selectedTimeZone != null ? selectedTimeZone.getTimezone() : "";
            String currency = selectedCurrency != null ? selectedCurrency.getCc() : "";
            // With no day chosen, Monday's id from Bar.BAR_FIRST_DAY_OF_WEEK is sent; this branch
            // is reachable because Next stays clickable while grey.
            int firstDayOfWeek = selectedDayOfWeekEntry != null ? selectedDayOfWeekEntry.getBarFirstDayOfWeek() : Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
            // Whatever the leave-days listener last stored, or 0 if it never fired.
            int annualLeaveDays = selectedDefaultAnnualLeaveDays;

            BlendReqRegisterAccountCreateBar blendReqRegisterAccountCreateBar = new BlendReqRegisterAccountCreateBar(barName, countryName, city, timezone, barVCode, currency, firstDayOfWeek, annualLeaveDays);
            apiPostRegisterAccountCreateBarAccount(blendReqRegisterAccountCreateBar);
        } else {
            WidgetUtils.showToast(this, getString(R.string.complete_all_fields_error), Gravity.CENTER, Toast.LENGTH_LONG);
        }
    }

    /**
     * Trims the text and returns the first entry whose display name or timezone id equals it,
     * ignoring case, so both the shown label and a typed id resolve. If none matches, the view's
     * tag is returned, which is null when nothing was picked or preselected, and then "" is sent.
     */
    private TimeZone findTimeZoneForText(String text) {
        String value = text.trim();
        if (timeZoneList != null) {
            for (TimeZone obj : timeZoneList) {
                if (obj != null && ((obj.getDisplay_timezone() != null && obj.getDisplay_timezone().equalsIgnoreCase(value)) || (obj.getTimezone() != null && obj.getTimezone().equalsIgnoreCase(value)))) {
                    return obj;
                }
            }
        }
        return (TimeZone) timezoneEt.getTag();
    }

    /**
     * Tries three forms per entry, ignoring case: the "name (symbol)" label, the bare name and the
     * code. With name Euro, symbol € and code EUR, each of "euro (€)", "Euro" and "eur" returns
     * that entry; otherwise the tag is the fallback, null if never set.
     */
    private Currency findCurrencyForText(String text) {
        String value = text.trim();
        if (currencyList != null) {
            for (Currency obj : currencyList) {
                if (obj != null && ((obj.getName() + " (" + obj.getSymbol() + ")").equalsIgnoreCase(value) || (obj.getName() != null && obj.getName().equalsIgnoreCase(value)) || (obj.getCc() != null && obj.getCc().equalsIgnoreCase(value)))) {
                    return obj;
                }
            }
        }
        return (Currency) currencyEt.getTag();
    }

    /**
     * Dispatches by view id, so the two rows need distinct ids in the layout.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == firstDayOfWeekRL.getId()) {
            onFirstDayOfWeekClicked();
        } else if (view.getId() == defaultAnnualLeaveDaysRL.getId()) {
            onDefaultAnnualLeaveDaysClicked();
        }
    }

    /**
     * If the content container already has focus the spinner opens at once; otherwise, including
     * when nothing has focus, focus is moved and the keyboard hidden, and the spinner opens 300 ms
     * later on the main thread, letting the keyboard close first.
     */
    private void onFirstDayOfWeekClicked()  {
        View currentFocus = getCurrentFocus();

        if (currentFocus != null && activityContent.getId() == currentFocus.getId()) {
            firstDayOfWeekSpinnerView.openSpinner();
        } else {
            clearAllFocus();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          firstDayOfWeekSpinnerView.openSpinner();
                      }
                  },
                    300L // Delay time millisecond
            );
        }
    }

    /**
     * Same focus-then-delay handling as onFirstDayOfWeekClicked, applied to the annual leave days
     * spinner.
     */
    private void onDefaultAnnualLeaveDaysClicked()  {
        View currentFocus = getCurrentFocus();

        if (currentFocus != null && activityContent.getId() == currentFocus.getId()) {
            defaultAnnualLeaveDaysSpinnerView.openSpinner();
        } else {
            clearAllFocus();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          defaultAnnualLeaveDaysSpinnerView.openSpinner();
                      }
                  },
                    300L // Delay time millisecond
            );
        }
    }

    /**
     * MVVM Of Network Requests
     */
    private void apiPostRegisterAccountCreateBarAccount(BlendReqRegisterAccountCreateBar blendReqRegisterAccountCreateBar) {
        // Observes the LiveData returned for this request with the activity as lifecycle owner;
        // only resources whose dataSource is NETWORK are handled, with the dialog shown on LOADING
        // and hidden on SUCCESS or ERROR.
        mRegisterAccountViewModel.apiPostRegisterAccountCreateBarAccount(keyUserToken, blendReqRegisterAccountCreateBar).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();

                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    // On success the results slot is cast to JSONObject and passed
                                    // on for the local sync; with null data or results nothing
                                    // more happens, and the user stays on the form with the dialog
                                    // hidden.
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        JSONObject results = (JSONObject) resource.data.getResults();

                                        dbSyncMyProfileInfoOnCreateBarAccount(results);
                                    }

                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    // On error the same results slot is cast to Throwable instead,
                                    // so its content depends on the status.
                                    Throwable t = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(RegisterAccountCreateBarActivity.this, t, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable responseBodyErrorThrowable, RetrofitError retrofitErr) {
                                            // An error code of 400 sends the user to the intro
                                            // screen; any other code shows the returned message as
                                            // a toast.
                                            if(errorCode == 400) {
                                                NavigatorHelper.navigateToIntroActivity(RegisterAccountCreateBarActivity.this);
                                            } else {
                                                // This is the app's own WidgetUtils, written out in
                                                // full because the imported WidgetUtils is the
                                                // corelib one.
                                                blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(RegisterAccountCreateBarActivity.this, errorMsg);
                                            }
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

    /**
     * For CREATE_NEW_ACCOUNT the current session is first logged out as a switch-account logout,
     * then BarAccountsViewModel syncs the profile from the create-bar response. On a NETWORK
     * success it sets RESULT_OK and finishes in registration mode or logs in again for a new
     * account; on error it shows a generic toast, and a new-account flow, already logged out, goes
     * to the intro screen.
     */
    public void dbSyncMyProfileInfoOnCreateBarAccount(JSONObject responseBody) {
        if (barAccount != null && barAccount == PublicEnums.BarAccount.CREATE_NEW_ACCOUNT) {
            AppUtils.onSuccessLogout((Application) (getApplicationContext()), PublicEnums.LogoutType.Logout_Switch_Account);
        }

        mBarAccountsViewModel.dbSyncMyProfileInfoOnCreateBarAccount(responseBody)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<BlendResponse> resource) {
                        if (resource != null) {
                            switch (resource.dataSource) {
                                case NETWORK:
                                    switch (resource.status) {
                                        case LOADING:
                                            // Nothing is shown on LOADING; the dialog from the
                                            // create request was already hidden on its success.
                                            break;

                                        case SUCCESS:
                                            hideBlendDialog();

                                            hideKeyboardIfOpened();

                                            // Set before the mode switch, so the caller gets
                                            // RESULT_OK whichever branch runs, including modes
                                            // with no case below.
                                            setResult(RESULT_OK);

                                            switch (barAccount) {
                                                case REGISTER_ACCOUNT: {
                                                    finish();
                                                }
                                                break;

                                                case CREATE_NEW_ACCOUNT: {
                                                    //Re-Login
                                                    AppUtils.onSuccessLogin(RegisterAccountCreateBarActivity.this, true);
                                                }
                                                break;
                                            }
                                            break;

                                        case ERROR:
                                            hideBlendDialog();

                                            // The sync error carries no throwable, so a fixed message is shown.
                                            WidgetUtils.showToast(RegisterAccountCreateBarActivity.this, getString(R.string.an_error_occurred));

                                            if (barAccount == PublicEnums.BarAccount.CREATE_NEW_ACCOUNT) {
                                                NavigatorHelper.navigateToIntroActivity(RegisterAccountCreateBarActivity.this);
                                            }

                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Relays a successful CREATE_ACCOUNT_AND_NEW_TEAM result: the selected bar slug is copied
        // into a fresh intent with that request code, set as this screen's OK result, and the
        // screen finishes. Any other code, a non-OK result or null data is ignored.
        if (resultCode == RESULT_OK && requestCode == BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE) {
            if (data != null) {
                String barSlug = data.getStringExtra("EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY");

                Intent i = new Intent();
                i.putExtra("EXTRA_ACTIVITY_RESULT_REQUEST_CODE_KEY", BlendConstants.CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE);
                i.putExtra("EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY", barSlug);

                setResult(RESULT_OK, i);

                finish();
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        // Returns the layout resource fixed in Activity_Layout.
        return Activity_Layout;
    }
}

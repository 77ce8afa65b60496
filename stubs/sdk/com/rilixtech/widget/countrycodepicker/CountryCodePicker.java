// Stand-in for CountryCodePicker (com.rilixtech.widget.countrycodepicker), which the registry does not
// serve. A small working replacement of the members the app calls: a view showing the chosen country's
// calling code which, when tapped, lists the countries of libphonenumber's regions (preferred ones
// first) in a dialog; it checks the number typed in the registered text field with libphonenumber
// (io.michaelrocks:libphonenumber-android, on the class path).
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.CountryCodeToRegionCodeMap;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryCodePicker extends RelativeLayout {

    /** libphonenumber's region for calling codes that belong to no country. */
    private static final String NON_GEOGRAPHIC_REGION = "001";
    private static final String FALLBACK_REGION = "US";

    private static PhoneNumberUtil phoneNumberUtil;
    private static Context phoneNumberUtilContext;

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private TextView selectedView;
    private Country selectedCountry;
    private OnCountryChangeListener onCountryChangeListener;
    private boolean hintEnabled = true;
    private TextView phoneNumberView;
    private final List<String> preferredRegions = new ArrayList<>();

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selectedView = new TextView(getContext());
        // the app taps this part through the id it knows it by (R.id.click_consumer_rly)
        int clickId = getResources().getIdentifier("click_consumer_rly", "id", getContext().getPackageName());
        selectedView.setId(clickId != 0 ? clickId : View.generateViewId());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        selectedView.setPadding(padding, padding, padding, padding);
        selectedView.setGravity(Gravity.CENTER_VERTICAL);
        selectedView.setClickable(true);
        selectedView.setFocusable(true);
        selectedView.setOnClickListener(v -> showCountryList());
        addView(selectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Country initial = countryForRegion(Locale.getDefault().getCountry());
        if (initial == null) {
            initial = countryForRegion(FALLBACK_REGION);
        }
        select(initial, false);
    }

    // ---------------------------------------------------------------------------------- app calls

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.onCountryChangeListener = listener;
    }

    /** Whether the registered number field shows an example number of the chosen country as its hint. */
    public void enableHint(boolean enabled) {
        this.hintEnabled = enabled;
        updateHint();
    }

    /** The field whose text isValid() and getPhoneNumber() read. */
    public void registerPhoneNumberTextView(TextView textView) {
        this.phoneNumberView = textView;
        updateHint();
    }

    /** Region codes, comma separated (e.g. "BE,GB,US"), listed first in the country list. */
    public void setCountryPreference(String regionCodes) {
        preferredRegions.clear();
        if (regionCodes == null) {
            return;
        }
        for (String code : regionCodes.split(",")) {
            String region = code.trim().toUpperCase(Locale.ROOT);
            if (!region.isEmpty() && countryForRegion(region) != null && !preferredRegions.contains(region)) {
                preferredRegions.add(region);
            }
        }
    }

    /** Chooses the main country of a calling code (44: United Kingdom); unknown codes change nothing. */
    public void setCountryForPhoneCode(int phoneCode) {
        List<String> regions = CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().get(phoneCode);
        if (regions == null) {
            return;
        }
        for (String region : regions) {
            Country country = countryForRegion(region);
            if (country != null) {
                select(country, true);
                return;
            }
        }
    }

    /** True when the registered field holds a valid number of the chosen country. */
    public boolean isValid() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        return number != null && util(getContext()).isValidNumber(number);
    }

    /** The registered field's text read as a number of the chosen country, or null if it is not one. */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        if (phoneNumberView == null || selectedCountry == null) {
            return null;
        }
        String text = phoneNumberView.getText() != null ? phoneNumberView.getText().toString().trim() : "";
        if (text.isEmpty()) {
            return null;
        }
        try {
            return util(getContext()).parse(text, selectedCountry.nameCode);
        } catch (NumberParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------- list

    private void showCountryList() {
        final List<Country> countries = new ArrayList<>();
        for (String region : preferredRegions) {
            Country country = countryForRegion(region);
            if (country != null) {
                countries.add(country);
            }
        }
        for (Country country : allCountries()) {
            if (!preferredRegions.contains(country.nameCode)) {
                countries.add(country);
            }
        }
        CharSequence[] labels = new CharSequence[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i).toString();
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> select(countries.get(which), true))
                .show();
    }

    private void select(Country country, boolean notify) {
        if (country == null) {
            return;
        }
        selectedCountry = country;
        selectedView.setText(country.nameCode + " +" + country.phoneCode);
        updateHint();
        if (notify && onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected(country);
        }
    }

    private void updateHint() {
        if (!hintEnabled || phoneNumberView == null || selectedCountry == null) {
            return;
        }
        try {
            PhoneNumberUtil util = util(getContext());
            Phonenumber.PhoneNumber example = util.getExampleNumberForType(selectedCountry.nameCode,
                    PhoneNumberUtil.PhoneNumberType.MOBILE);
            if (example != null) {
                phoneNumberView.setHint(util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
            }
        } catch (RuntimeException e) {
            // no example for this region: the hint stays as it is
        }
    }

    /** Every country of libphonenumber's regions, by name in the device's language. */
    private static List<Country> allCountries() {
        List<Country> countries = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry
                : CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().entrySet()) {
            for (String region : entry.getValue()) {
                if (!NON_GEOGRAPHIC_REGION.equals(region)) {
                    countries.add(new Country(region, String.valueOf(entry.getKey()),
                            new Locale("", region).getDisplayCountry()));
                }
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a.name, b.name));
        return countries;
    }

    private static Country countryForRegion(String region) {
        if (region == null || region.isEmpty()) {
            return null;
        }
        for (Map.Entry<Integer, List<String>> entry
                : CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().entrySet()) {
            if (entry.getValue().contains(region) && !NON_GEOGRAPHIC_REGION.equals(region)) {
                return new Country(region, String.valueOf(entry.getKey()), new Locale("", region).getDisplayCountry());
            }
        }
        return null;
    }

    private static synchronized PhoneNumberUtil util(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (phoneNumberUtil == null || phoneNumberUtilContext != app) {
            phoneNumberUtil = PhoneNumberUtil.createInstance(app);
            phoneNumberUtilContext = app;
        }
        return phoneNumberUtil;
    }
}

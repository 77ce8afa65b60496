/*
 * Gives a text field that lists countries, time zones or currencies as suggestions and checks
 * typed text against the same data. init loads each data set from assets twice: one list feeds
 * that kind's adapter and the other, the *OriginalList field, is read only by the exists checks. A
 * caller picks which suggestions appear by calling one of the set*Adapter methods. Once an adapter
 * is attached, gaining focus filters on the current text and opens the dropdown at once, because
 * enoughToFilter accepts any text length, including none.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import blend.androidapp.com.blend.BlendNewDev.ArrayAdapters.CountriesAdapter;
import blend.androidapp.com.blend.BlendNewDev.ArrayAdapters.CurrenciesAdapter;
import blend.androidapp.com.blend.BlendNewDev.ArrayAdapters.TimezonesAdapter;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;

import java.util.List;

// AutoCompleteTextView that filters and shows its dropdown as soon as it gains focus,
// even when no text has been typed yet
public class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Each data kind has two lists: the plain one is handed to that kind's adapter and the
     * Original one is only read by the matching exists check.
     */
    private List<Country> countryList;
    private List<Country> countryOriginalList;

    private List<TimeZone> timeZoneList;
    private List<TimeZone> timeZoneOriginalList;

    private List<Currency> currencyList;
    private List<Currency> currencyOriginalList;

    /**
     * Built once in init and kept, so switching between data kinds through the set*Adapter methods
     * reuses the same adapter objects.
     */
    private CountriesAdapter countriesAdapter;
    private TimezonesAdapter timezonesAdapter;
    private CurrenciesAdapter currenciesAdapter;

    public InstantAutoCompleteTextView(final Context context) {
        super(context);
        init();
    }

    public InstantAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstantAutoCompleteTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor, so all three data sets are loaded from assets for each
     * instance, even though only one adapter is shown at a time.
     */
    private void init() {

        //COUNTRY
        countryOriginalList = JsonUtils.getInstance().loadCountriesJsonFileFromAssets(getContext());
        //TIMEZONE
        timeZoneOriginalList = JsonUtils.getInstance().loadTimeZonesJsonFileFromAssets(getContext());
        //CURRENCY
        currencyOriginalList = JsonUtils.getInstance().loadCurrenciesJsonFileFromAssets(getContext());

        // A second load for each kind, kept apart from the Original fields; only these lists are
        // passed to the adapters.
        countryList = JsonUtils.getInstance().loadCountriesJsonFileFromAssets(getContext());
        timeZoneList = JsonUtils.getInstance().loadTimeZonesJsonFileFromAssets(getContext());
        currencyList = JsonUtils.getInstance().loadCurrenciesJsonFileFromAssets(getContext());

        //COUNTRY
        countriesAdapter = new CountriesAdapter(getContext(), android.R.layout.select_dialog_item, countryList);

        //TIMEZONE
        timezonesAdapter = new TimezonesAdapter(getContext(), android.R.layout.select_dialog_item, timeZoneList);

        //CURRENCY
        currenciesAdapter = new CurrenciesAdapter(getContext(), android.R.layout.select_dialog_item, currencyList);
    }

    /**
     * When focus arrives and an adapter is set, suggestions open without waiting for a keystroke;
     * losing focus only runs the superclass behaviour.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            // getFilter returns null until an adapter has been attached through one of the
            // set*Adapter methods, so nothing opens before then.
            if (getFilter() !=null){
                // The current text, which may be empty, is passed as the filter constraint; with
                // enoughToFilter always true, an empty field still filters and shows the dropdown.
                performFiltering(getText(), 0);
                showDropDown();
            }
        }
    }

    public void setCountriesAdapter(){
        setAdapter(countriesAdapter);
    }
    public void setTimezonesAdapter(){
        setAdapter(timezonesAdapter);
    }
    public void setCurrenciesAdapter(){
        setAdapter(currenciesAdapter);
    }

    /**
     * True only when the whole trimmed-or-not input equals a country name, ignoring case; empty
     * input, a null list or an empty list give false.
     */
    public boolean isCountryNameExists(){
        final String strInput = (getText()!=null) ? getText().toString() : "";

        if (!TextUtils.isEmpty(strInput)
                && countryOriginalList != null
                && countryOriginalList.size() > 0){

            for (Country country : countryOriginalList){
                if (country != null && !TextUtils.isEmpty(country.getCountry_name()) && country.getCountry_name().toLowerCase().equals(strInput.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTimeZoneExists(){
        final String strInput = (getText()!=null) ? getText().toString() : "";

        if (!TextUtils.isEmpty(strInput)
                && timeZoneOriginalList != null
                && timeZoneOriginalList.size() > 0){

            for (TimeZone timeZone : timeZoneOriginalList){
                if (timeZone != null && !TextUtils.isEmpty(timeZone.getDisplay_timezone()) && timeZone.getDisplay_timezone().toLowerCase().equals(strInput.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The input must match the shown form "name (symbol)": a currency named Dollar with symbol $
     * matches "dollar ($)" but not "dollar" alone.
     */
    public boolean isCurrencyExists(){
        final String strInput = (getText()!=null) ? getText().toString() : "";

        if (!TextUtils.isEmpty(strInput)
                && currencyOriginalList != null
                && currencyOriginalList.size() > 0){

            for (Currency country : currencyOriginalList){
                // Entries with an empty name or an empty symbol are skipped, since the composed
                // label would be incomplete.
                if (country != null && !TextUtils.isEmpty(country.getName()) && !TextUtils.isEmpty(country.getSymbol()) &&
                        String.valueOf(country.getName()+" ("+country.getSymbol()+")").toLowerCase().equals(strInput.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always true, so filtering runs at any text length, including zero characters.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}

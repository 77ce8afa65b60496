/*
 * Loads bundled JSON asset files into lists and maps of country, time zone and currency objects,
 * and finds single entries in them. Each lookup method calls the matching loader, which reads and
 * parses the asset again through loadJSONFromAsset on every call. It then scans the result in
 * order with a case-insensitive comparison and returns the first match, or null. Loaders catch any
 * exception and return whatever they had collected before it, which may be nothing. Callers reach
 * the methods through one lazily created instance, which holds no other state.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.obdanor.template.database.MyProfile;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    private static JsonUtils INSTANCE = null;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each constructing one.
     */
    public static JsonUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (JsonUtils.class) {
                if (INSTANCE == null)
                    INSTANCE = new JsonUtils();
            }
        }
        return INSTANCE;
    }

    private JsonUtils() {
    }


    /**
     * Maps country name to country code in file order, since LinkedHashMap keeps insertion order.
     * A missing field becomes an empty string.
     */
    public LinkedHashMap<String, String> loadCountriesMapJsonFileFromAssets(Context context) {

        LinkedHashMap<String, String> countriesHashMap = new LinkedHashMap<>();
        try {

            // Any exception while reading or parsing is caught below, so the caller gets the
            // entries added before it and never an exception.
            String jsonString = loadJSONFromAsset(context, "countries_phone_codes.json");

            JSONArray json = new JSONArray(jsonString);

            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                if (jsonObject != null) {
                    String country_name = jsonObject.optString("country_name", "");
                    String country_code = jsonObject.optString("country_code", "");


                    // A repeated country name overwrites the earlier code but keeps the first
                    // entry's position, so the map can hold fewer entries than the array.
                    countriesHashMap.put(country_name, country_code);
                }
            }
        } catch (Exception e) {

        }

        return countriesHashMap;
    }

    /**
     * Reads the same asset as the map loader but keeps every entry, duplicates included, as
     * Country objects in file order.
     */
    public List<Country> loadCountriesJsonFileFromAssets(Context context) {

        List<Country> countryList = new ArrayList<>();
        try {

            String jsonString = loadJSONFromAsset(context, "countries_phone_codes.json");

            JSONArray json = new JSONArray(jsonString);

            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                if (jsonObject != null) {
                    String country_name = jsonObject.optString("country_name", "");
                    String country_code = jsonObject.optString("country_code", "");

                    Country country = new Country(country_name, country_code);

                    countryList.add(country);
                }
            }
        } catch (Exception e) {

        }

        return countryList;
    }

    /**
     * The time zone asset is a single object whose keys are time zone codes and whose values are
     * display strings, rather than an array.
     */
    public List<TimeZone> loadTimeZonesJsonFileFromAssets(Context context) {

        List<TimeZone> timeZoneList = new ArrayList<>();
        try {

            String jsonString = loadJSONFromAsset(context, "basic_timezones.json");

            JSONObject json = new JSONObject(jsonString);

            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A non-string value makes this cast throw, which ends the loop and returns only
                // the zones read before it.
                String display_timezone = (String) json.get(key);


                TimeZone timeZone = new TimeZone(key, display_timezone);

                timeZoneList.add(timeZone);
            }
        } catch (Exception e) {

        }

        return timeZoneList;
    }

    /**
     * Each array element yields a currency from its cc, symbol and name fields, with an empty
     * string for any field that is absent.
     */
    public List<Currency> loadCurrenciesJsonFileFromAssets(Context context) {

        List<Currency> currencyList = new ArrayList<>();
        try {

            String jsonString = loadJSONFromAsset(context, "currencies.json");

            JSONArray json = new JSONArray(jsonString);

            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                if (jsonObject != null) {
                    String cc = jsonObject.optString("cc", "");
                    String symbol = jsonObject.optString("symbol", "");
                    String name = jsonObject.optString("name", "");

                    Currency currency = new Currency(cc, symbol, name);

                    currencyList.add(currency);
                }
            }
        } catch (Exception e) {

        }

        return currencyList;
    }

    /**
     * Matches the code ignoring case, so "utc" finds "UTC". A null or empty argument returns null,
     * but only after the file has been loaded.
     */
    public TimeZone getTimeZoneByCode(Context context, String timezone) {
        List<TimeZone> timeZoneList = getInstance().loadTimeZonesJsonFileFromAssets(context);

        if ( !TextUtils.isEmpty(timezone) && timeZoneList != null && timeZoneList.size() > 0) {
            for (TimeZone timeZone : timeZoneList) {
                // Entries with an empty code are skipped, so an empty code can never match.
                if (timeZone != null && !TextUtils.isEmpty(timeZone.getTimezone()) && timeZone.getTimezone().toLowerCase().equals(timezone.toLowerCase())) {
                    return timeZone;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as the code lookup, but compares the display string.
     */
    public TimeZone getTimeZoneByDisplayName(Context context, String display_timezone) {
        List<TimeZone> timeZoneList = getInstance().loadTimeZonesJsonFileFromAssets(context);

        if ( !TextUtils.isEmpty(display_timezone) && timeZoneList != null && timeZoneList.size() > 0) {
            for (TimeZone timeZone : timeZoneList) {
                if (timeZone != null && !TextUtils.isEmpty(timeZone.getDisplay_timezone()) && timeZone.getDisplay_timezone().toLowerCase().equals(display_timezone.toLowerCase())) {
                    return timeZone;
                }
            }
        }

        return null;
    }

    /**
     * Finds a country by name ignoring case. When the file repeats a name, the first entry wins.
     */
    public Country getCountryByCountryName(Context context, String country_name) {
        List<Country> countryList = getInstance().loadCountriesJsonFileFromAssets(context);

        if ( !TextUtils.isEmpty(country_name) && countryList != null && countryList.size() > 0) {
            for (Country country : countryList) {
                if (country != null && !TextUtils.isEmpty(country.getCountry_name()) && country.getCountry_name().toLowerCase().equals(country_name.toLowerCase())) {
                    return country;
                }
            }
        }

        return null;
    }

    /**
     * Finds a currency by its code ignoring case, so "usd" and "USD" both match.
     */
    public Currency getCurrencyByCurrencyCode(Context context, String cc) {
        List<Currency> currencyList = getInstance().loadCurrenciesJsonFileFromAssets(context);

        if ( !TextUtils.isEmpty(cc) && currencyList != null && currencyList.size() > 0) {
            for (Currency currency : currencyList) {
                if (currency != null && !TextUtils.isEmpty(currency.getCc()) && currency.getCc().toLowerCase().equals(cc.toLowerCase())) {
                    return currency;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as the code lookup, but compares the currency name.
     */
    public Currency getCurrencyByCurrencyName(Context context, String name) {
        List<Currency> currencyList = getInstance().loadCurrenciesJsonFileFromAssets(context);

        if ( !TextUtils.isEmpty(name) && currencyList != null && currencyList.size() > 0) {
            for (Currency currency : currencyList) {
                if (currency != null && !TextUtils.isEmpty(currency.getName()) && currency.getName().toLowerCase().equals(name.toLowerCase())) {
                    return currency;
                }
            }
        }

        return null;
    }


    /**
     * Sizes the buffer from available() and fills it with one read, then decodes the bytes as
     * UTF-8. On IOException it prints the trace and returns null, which makes every loader return
     * an empty result.
     */
    public String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public String getMyBarCurrencySymbol(Context context) {
        // Looks up the currency code stored in the profile. An unknown, empty or null code gives
        // an empty string rather than null.
        Currency currency = JsonUtils.getInstance().getCurrencyByCurrencyCode(context, MyProfile.getMyBarCurrencyCode());
        if (currency != null) {
            return currency.getSymbol();
        } else {
            return "";
        }
    }

    private static final String TAG = "JsonUtils";
}

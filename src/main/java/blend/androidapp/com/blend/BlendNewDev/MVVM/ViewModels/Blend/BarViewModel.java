/*
 * Builds the rows of a venue settings screen and turns the user's edits into a save request. Both
 * row builders read the locally stored bar through the repository's dbGetMyBar. getBarVenueData
 * fills six rows: name, country, city, time zone, currency and an employee-reports switch.
 * getBarVacationData fills one row for the vacation reset day, going through setCalendarVacResDay,
 * which updates the shared calendar, millisecond and formatted-string fields. onSaveClicked packs
 * the edited values into a BlendReqBarSettings and publishes it on navigateToUpdateBar; whoever
 * observes that LiveData is expected to pass it on to apiUpdateBar.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarSettings.BarSettingsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendReqBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.Bar;
import net.obdanor.template.utilities.DateConverter;

public class BarViewModel extends BaseViewModel
{
    // Venue Data List
    private List<BarEntry> venueData = new ArrayList<>();
    /**
     * Reused on every call to getBarVacationData, so a caller that keeps an earlier returned list
     * will see it cleared and refilled.
     */
    private List<BarEntry> vacationData = new ArrayList<>();

    // Vacation Reset Day Calendar
    private Calendar calendarVacResDay = Calendar.getInstance();
    /**
     * Stays 0 until setCalendarVacResDay runs, so a vacation row built when no bar is stored
     * carries 0 as its millisecond value.
     */
    private long vac_res_day_millis = 0L;
    /**
     * The reset day formatted as yyyy-MM-dd, written together with vac_res_day_millis so that the
     * two always describe the same day.
     */
    private String vacationResetDay = "";


    /** *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     ********************************************************************************************* **/
    public BarViewModel(Application application)
    {
        // The fields are already initialised, so these two assignments simply replace them with
        // fresh empty lists before any row builder runs.
        super(application);
        venueData = new ArrayList<>();
        vacationData = new ArrayList<>();
    }



    /** *********************************************************************************************
     *
     *
     *  API CALLS
     *
     *
     ********************************************************************************************* **/
    public LiveData<Resource<BlendResponse>> apiGetBar()
    { return mRepository.getBarRepository().apiGetBar(); }

    /**
     * Returns the repository's LiveData directly; the request body is normally the object that
     * onSaveClicked published on navigateToUpdateBar.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateBar(BlendReqBarSettings blendReqBarSettings)
    { return mRepository.getBarRepository().apiUpdateBar(blendReqBarSettings); }



    /** *********************************************************************************************
     *
     *
     *  API CALLS - LOGS LISTENERS
     *
     *
     ********************************************************************************************* **/

    private MutableLiveData<BlendReqBarSettings> navigateToUpdateBar;
    /**
     * Created lazily on first access, so every caller, including onSaveClicked, shares one
     * instance for as long as this ViewModel lives.
     */
    public MutableLiveData<BlendReqBarSettings> getNavigateToUpdateBar() {
        if (navigateToUpdateBar == null) { navigateToUpdateBar = new MutableLiveData<>(); }
        return navigateToUpdateBar;
    }


    /** *********************************************************************************************
     *
     *
     *  DATA LIST TO RENDER ON VIEW
     *
     *
     ********************************************************************************************* **/

    public void setCalendarVacResDay(int year, int month, int day)
    {
        // Guards against a null calendar so that the later set calls cannot throw.
        if(calendarVacResDay == null) { calendarVacResDay = Calendar.getInstance(); }
        calendarVacResDay.set(Calendar.YEAR, year);
        // The month is zero-based, as Calendar uses it, so a value of 2 means March.
        calendarVacResDay.set(Calendar.MONTH, month);
        calendarVacResDay.set(Calendar.DAY_OF_MONTH, day);
        // Reads the fields back in month, day, year order because that is the argument order this
        // converter takes, and it returns the day as milliseconds.
        vac_res_day_millis = DateConverter.convertDateToMillisecond(calendarVacResDay.get(Calendar.MONTH), calendarVacResDay.get(Calendar.DAY_OF_MONTH), calendarVacResDay.get(Calendar.YEAR));
        // The formatted string is derived from the millis just computed rather than from the
        // calendar, which keeps the two consistent.
        vacationResetDay = DateConverter.getDateNormalFormat(getApplication(), vac_res_day_millis, "yyyy-MM-dd");
    }

    private long getVacationResetDayMillis() { return vac_res_day_millis; }
    private String getVacationResetDay() { return vacationResetDay; }


    /**
     * Returns the shared venueData list, rebuilt from scratch on every call; each row gets its
     * display text plus the layout and view holder type the adapter should use for it.
     */
    public List<BarEntry> getBarVenueData()
    {
        Context context = getApplication().getApplicationContext();

        // A null bar is allowed: every row is still built, with empty text, null time zone and
        // currency, and the switch left on.
        Bar bar = mRepository.getBarRepository().dbGetMyBar();
        String fullname = "";
        String country = "";
        String city = "";
        TimeZone timeZone = null;
        String timezoneName = "";
        Currency currency = null;
        String currencyName = "";
        // Defaults to true so that the switch shows as on when no bar is stored.
        boolean showEmployeeReports = true;

        if(bar != null)
        {
            fullname = bar.getName();
            bar.getLogo();
            country = bar.getCountry();
            city = bar.getCity();
            showEmployeeReports = bar.getShow_employee_reports();

            String timezoneCode = bar.getTimezone_code();
            // Turns the stored code into a full TimeZone object; if the lookup fails, the row
            // shows empty text and carries a null TimeZone.
            timeZone = JsonUtils.getInstance().getTimeZoneByCode(context, timezoneCode);
            timezoneName = timeZone != null ? timeZone.getDisplay_timezone() : "";

            String currencyCode = bar.getCurrency_code();
            currency = JsonUtils.getInstance().getCurrencyByCurrencyCode(context, currencyCode);
            // Builds text such as "US Dollar ($)" from a currency named "US Dollar" with symbol
            // "$"; if the code cannot be resolved, the text is empty.
            currencyName = currency != null ? currency.getName() + " (" + currency.getSymbol() + ")" : "";
        }

        // Cleared before refilling so that repeated calls do not append duplicate rows to the
        // reused list.
        venueData.clear();

        BarEntry barEntryFullName = new BarEntry("",
                                                  String.class,
                                                  BarEntry.BarSettingsKey.FullName,
                                                  context.getString(R.string.business_name),
                                                  fullname,
                                                  "");
        barEntryFullName.setLayoutIdWithHolder(R.layout.list_item_bar_settings, BarSettingsAdapter.BarSettingsViewHolder.class);
        venueData.add(barEntryFullName);

        BarEntry barEntryCountry = new BarEntry("",
                                                  String.class,
                                                  BarEntry.BarSettingsKey.Country,
                                                  context.getString(R.string.country),
                                                  country,
                                                  "");
        // Country, time zone and currency use the autocomplete layout, while name and city use the
        // plain text layout.
        barEntryCountry.setLayoutIdWithHolder(R.layout.list_item_bar_settings_autocomplete, BarSettingsAdapter.BarSettingsAutoCompleteViewHolder.class);
        venueData.add(barEntryCountry);

        BarEntry barEntryCity = new BarEntry("",
                                                  String.class,
                                                  BarEntry.BarSettingsKey.City,
                                                  context.getString(R.string.city),
                                                  city,
                                                  "");
        barEntryCity.setLayoutIdWithHolder(R.layout.list_item_bar_settings, BarSettingsAdapter.BarSettingsViewHolder.class);
        venueData.add(barEntryCity);

        BarEntry barEntryTimezone = new BarEntry("",
                                                  String.class,
                                                  BarEntry.BarSettingsKey.Timezone,
                                                  context.getString(R.string.timezone),
                                                  timezoneName,
                                                  "");
        barEntryTimezone.setLayoutIdWithHolder(R.layout.list_item_bar_settings_autocomplete, BarSettingsAdapter.BarSettingsAutoCompleteViewHolder.class);
        // Attaches the resolved object as well as its display text, so that the row can hand back
        // the real time zone and not just the label.
        barEntryTimezone.setTimezone(timeZone);
        venueData.add(barEntryTimezone);

        BarEntry barEntryCurrency = new BarEntry("",
                                                  String.class,
                                                  BarEntry.BarSettingsKey.Currency,
                                                  context.getString(R.string.currency),
                                                  currencyName,
                                                  "");
        barEntryCurrency.setLayoutIdWithHolder(R.layout.list_item_bar_settings_autocomplete, BarSettingsAdapter.BarSettingsAutoCompleteViewHolder.class);
        barEntryCurrency.setCurrency(currency);
        venueData.add(barEntryCurrency);

        // This constructor call takes a title, a description and a boolean instead of a plain
        // value, and the boolean sets the switch's starting state.
        BarEntry barEntryShowEmployeeReports = new BarEntry("",
                                                 String.class,
                                                 BarEntry.BarSettingsKey.ShowEmployeeReports,
                                                 context.getString(R.string.show_employee_reports_title),
                                                 context.getString(R.string.show_employee_reports_desc), "",
                                                 showEmployeeReports);
        barEntryShowEmployeeReports.setLayoutIdWithHolder(R.layout.list_item_bar_settings_switch, BarSettingsAdapter.BarSettingsSwitchViewHolder.class);
        venueData.add(barEntryShowEmployeeReports);

        // Returns the field itself, not a copy, so the next call changes what the caller holds.
        return venueData;
    }
    /**
     * Only the month and day stored on the bar are kept; the year is always replaced with the
     * current one.
     */
    public List<BarEntry> getBarVacationData()
    {
        Context context = getApplication().getApplicationContext();

        Bar bar = mRepository.getBarRepository().dbGetMyBar();
        // This local variable hides the field of the same name; it is filled from the field
        // through getVacationResetDay only when a bar exists.
        String vacationResetDay = "";

        if(bar != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(bar.getVacation_reset_day());

            Calendar currentDate = CalendarUtils.getDateCalendarNow();
            // For example, a stored reset day of month 2, day 15 from any year becomes 15 March of
            // the current year, and the field setter recomputes both the millis and the yyyy-MM-dd
            // text.
            setCalendarVacResDay(currentDate.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            vacationResetDay = getVacationResetDay();
        }

        vacationData.clear();

        BarEntry barEntryVacationReset = new BarEntry("",
                String.class,
                BarEntry.BarSettingsKey.VacationsDaysResetDay,
                context.getString(R.string.vacations_reset_day),
                vacationResetDay,
                "", getVacationResetDayMillis());

        // Uses the read-only text layout and not the editable one used for the venue rows.
        barEntryVacationReset.setLayoutIdWithHolder(R.layout.list_item_bar_settings_text, BarSettingsAdapter.BarSettingsTextViewHolder.class);
        vacationData.add(barEntryVacationReset);

        return vacationData;
    }



    /** *********************************************************************************************
     *
     *
     *  CLICK EVENTS
     *
     *
     ********************************************************************************************* **/

    public void onSaveClicked(String logo, String fullname, String country, String city, String vacationResetDay, boolean show_employee_reports, String timezone_code, String currency_code)
    {
        Bar bar = mRepository.getBarRepository().dbGetMyBar();
        // Falls back to -1 when no bar is stored locally, so the request is still built, with that
        // id.
        Long bar_id = bar != null ? bar.getId() : -1L;

        if(TextUtils.isEmpty(fullname)) {}

        BlendReqBarSettings blendReqBarSettings = new BlendReqBarSettings(bar_id, logo, fullname, country, city, vacationResetDay, show_employee_reports, timezone_code, currency_code);
        // setValue must run on the main thread; observers receive the request object and are
        // responsible for sending it.
        getNavigateToUpdateBar().setValue(blendReqBarSettings);
    }
}

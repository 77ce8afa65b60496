package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bar's general settings as the settings screen saves them (BarViewModel.onSaveClicked). The
 * id also goes in the URL; -1 when the bar is not stored locally.
 */
public class BlendReqBarSettings {
    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * A newly picked logo as a base64 string; empty when no new picture was picked.
     */
    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * The day the annual-leave days start again, "yyyy-MM-dd" (only day and month count).
     */
    @SerializedName("vacation_reset_day")
    @Expose
    private String vacation_reset_day;

    /**
     * Whether employees may see their own reports.
     */
    @SerializedName("show_employee_reports")
    @Expose
    private boolean show_employee_reports;

    /**
     * Time zone id, e.g. "Europe/London".
     */
    @SerializedName("timezone_code")
    @Expose
    private String timezone_code;

    /**
     * ISO 4217 code, e.g. "EUR".
     */
    @SerializedName("currency_code")
    @Expose
    private String currency_code;

    public BlendReqBarSettings() {
    }

    public BlendReqBarSettings(Long id, String logo, String name, String country, String city, String vacation_reset_day, boolean show_employee_reports, String timezone_code, String currency_code) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.country = country;
        this.city = city;
        this.vacation_reset_day = vacation_reset_day;
        this.show_employee_reports = show_employee_reports;
        this.timezone_code = timezone_code;
        this.currency_code = currency_code;
    }

    public Long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getVacation_reset_day() {
        return vacation_reset_day;
    }

    public boolean isShow_employee_reports() {
        return show_employee_reports;
    }

    public String getTimezone_code() {
        return timezone_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }
}

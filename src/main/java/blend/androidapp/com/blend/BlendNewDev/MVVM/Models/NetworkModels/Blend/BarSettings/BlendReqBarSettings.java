package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bar's general settings as the settings screen saves them. The id also goes in the URL; -1
 * when the bar is not stored locally.
 */
public class BlendReqBarSettings {
    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("zip_code")
    @Expose
    private String zip_code;

    @SerializedName("address")
    @Expose
    private String address;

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

    public BlendReqBarSettings(Long id, String country, String name, String city, String zip_code, String address, boolean show_employee_reports, String timezone_code, String currency_code) {
        this.id = id;
        this.country = country;
        this.name = name;
        this.city = city;
        this.zip_code = zip_code;
        this.address = address;
        this.show_employee_reports = show_employee_reports;
        this.timezone_code = timezone_code;
        this.currency_code = currency_code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShow_employee_reports() {
        return show_employee_reports;
    }

    public void setShow_employee_reports(boolean show_employee_reports) {
        this.show_employee_reports = show_employee_reports;
    }

    public String getTimezone_code() {
        return timezone_code;
    }

    public void setTimezone_code(String timezone_code) {
        this.timezone_code = timezone_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }
}

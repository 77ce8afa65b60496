/*
 * Request body for creating a bar during account registration: name, location, timezone, nonce,
 * currency and two schedule settings. It can be built in one step with the full constructor. It
 * can also be built empty and filled with setters, in which case the two int fields keep their
 * defaults. Gson serializes each field under its SerializedName key.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.obdanor.template.database.Bar;

public class BlendReqRegisterAccountCreateBar {
    @SerializedName("bar_name")
    @Expose
    private String bar_name;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("nonce_code")
    @Expose
    private String nonce_code;
    @SerializedName("currency_code")
    @Expose
    private String currency_code;
    @SerializedName("schedule_weekday_start")
    @Expose
    private int schedule_weekday_start = Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
    @SerializedName("default_bar_annual_leave_days")
    @Expose
    private int default_bar_annual_leave_days = 20;

    /**
     * Assigns every field, so the defaults above are replaced by whatever the caller passes,
     * including 0 for either int.
     */
    public BlendReqRegisterAccountCreateBar(String bar_name, String country, String city, String timezone, String nonce_code, String currency_code, int schedule_weekday_start, int default_bar_annual_leave_days) {
        this.bar_name = bar_name;
        this.country = country;
        this.city = city;
        this.timezone = timezone;
        this.nonce_code = nonce_code;
        this.currency_code = currency_code;
        this.schedule_weekday_start = schedule_weekday_start;
        this.default_bar_annual_leave_days = default_bar_annual_leave_days;
    }

    /**
     * Leaves the six strings null and the two ints at their defaults. Under Gson's default
     * settings, strings that are never set are left out of the JSON.
     */
    public BlendReqRegisterAccountCreateBar() {
    }

    public String getBar_name() {
        return bar_name;
    }

    public void setBar_name(String bar_name) {
        this.bar_name = bar_name;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getNonce_code() {
        return nonce_code;
    }

    public void setNonce_code(String nonce_code) {
        this.nonce_code = nonce_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getSchedule_weekday_start() {
        return schedule_weekday_start;
    }

    public void setSchedule_weekday_start(int schedule_weekday_start) {
        this.schedule_weekday_start = schedule_weekday_start;
    }

    public int getDefault_bar_annual_leave_days() {
        return default_bar_annual_leave_days;
    }

    public void setDefault_bar_annual_leave_days(int default_bar_annual_leave_days) {
        this.default_bar_annual_leave_days = default_bar_annual_leave_days;
    }
}

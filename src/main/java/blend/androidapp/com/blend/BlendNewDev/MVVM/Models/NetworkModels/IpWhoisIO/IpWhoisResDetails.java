/*
 * Plain holder that the shared Gson set-up from NetworkUtil.newGsonBuilder, used by
 * APIRetrofitClient's converter, fills from the IP lookup's JSON reply. Each field is matched to
 * the key in its SerializedName, and the getters and setters only read and write that field. A key
 * absent from the reply leaves its field at the Java default: null for the strings, false for
 * success.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.IpWhoisIO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the device's public IP address is, as the ipwhois JSON lookup answers it. The app uses the
 * country, time zone and currency to prefill sign-up.
 */
public class IpWhoisResDetails {
    /**
     * The looked-up address as the reply gives it, kept as text and not parsed.
     */
    @Expose
    @SerializedName("ip")
    private String ip;

    /**
     * Primitive, so a reply without this key reads as false, the same as a reply that says false;
     * check it before reading the other fields.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("country")
    private String country;

    /**
     * ISO 3166 code, e.g. "GB".
     */
    @Expose
    @SerializedName("country_code")
    private String country_code;

    /**
     * International dialling prefix, e.g. "+44".
     */
    @Expose
    @SerializedName("country_phone")
    private String country_phone;

    /**
     * Time zone id, e.g. "Europe/London".
     */
    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * ISO 4217 code, e.g. "GBP".
     */
    @Expose
    @SerializedName("currency_code")
    private String currency_code;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The underscore names mirror the JSON keys; renaming a field or accessor leaves parsing
     * unchanged as long as its SerializedName keeps the key.
     */
    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_phone() {
        return country_phone;
    }

    public void setCountry_phone(String country_phone) {
        this.country_phone = country_phone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }
}

package blend.androidapp.com.blend.BlendNewDev.Objects;

/**
 * A country of the bundled countries_phone_codes.json: its name and its phone code.
 */
public class Country {

    private String country_name;
    private String country_code;

    public Country(String country_name, String country_code) {
        this.country_name = country_name;
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * The name, which is what list adapters show for an item.
     */
    @Override
    public String toString() {
        return country_name != null ? country_name : "";
    }
}

/*
 * Holds a phone number as typed, together with its normalized form, and the country code and
 * national number split out both as numbers and as text. The no-argument constructor gives empty
 * strings and zero numbers, and the copy constructor duplicates another instance field by field.
 * Setters store values as given, with no parsing or cross-checking between the parts.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Contacts;

public class Phone {
    /**
     * A simple object implementation to represent a phone number and its parsed version.
     *
     * */
    private String phoneNumber;
    private String phoneNormalizedNumber;
    private int countryCode;
    private long nationalNumber;
    private String countryCodeStr;
    private String nationalNumberStr;

    /**
     * The numeric fields stay at Java's default of 0, while every string starts empty rather than
     * null.
     */
    public Phone() {
        this.phoneNumber = "";
        this.phoneNormalizedNumber = "";
        this.countryCodeStr = "";
        this.nationalNumberStr = "";
    }

    /**
     * Strings are immutable, so sharing the references still gives an independent copy; passing
     * null throws NullPointerException.
     */
    public Phone(Phone ph) {
        this.phoneNumber = ph.phoneNumber;
        this.phoneNormalizedNumber = ph.phoneNormalizedNumber;
        this.countryCode = ph.countryCode;
        this.nationalNumber = ph.nationalNumber;
        this.countryCodeStr = ph.countryCodeStr;
        this.nationalNumberStr = ph.nationalNumberStr;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNormalizedNumber() {
        return phoneNormalizedNumber;
    }

    public void setPhoneNormalizedNumber(String phoneNormalizedNumber) {
        this.phoneNormalizedNumber = phoneNormalizedNumber;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public long getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(long nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public String getCountryCodeStr() {
        return countryCodeStr;
    }

    public void setCountryCodeStr(String countryCodeStr) {
        this.countryCodeStr = countryCodeStr;
    }

    public String getNationalNumberStr() {
        return nationalNumberStr;
    }

    public void setNationalNumberStr(String nationalNumberStr) {
        this.nationalNumberStr = nationalNumberStr;
    }
}

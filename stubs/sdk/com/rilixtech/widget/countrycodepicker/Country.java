// Stand-in for CountryCodePicker (com.rilixtech.widget.countrycodepicker), which the registry does not
// serve: one country of the picker's list, made from a libphonenumber region.
package com.rilixtech.widget.countrycodepicker;

public class Country {

    /** ISO 3166 region code, e.g. "BE". */
    final String nameCode;
    /** Calling code without "+", e.g. "32". */
    final String phoneCode;
    /** The country's name in the device's language. */
    final String name;

    Country(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }
}

/*
 * Holds device identifiers and the user's country, phone, time zone, currency and merchant id in
 * static String fields shared across the process, each starting as an empty string. Getters and
 * setters read and write them directly, and the clear methods reset groups back to "".
 * setCountryCodeCountryTimeZoneCurrencyCode fills only fields that are still empty, so a value
 * must be cleared before that method can replace it.
 */
package blend.androidapp.com.blend.BlendNewDev.Cache;

import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;

public class Cache {
    private static final String TAG = Cache.class.getSimpleName();

    /**
     * An empty string, not null, marks a value as unset; the fill method below tests this with
     * TextUtils.isEmpty.
     */
    public static String deviceId = "", deviceFingerprint = "", deviceStableFingerprint = "", deviceUniqueFingerprint = "", countryCode = "", phoneNumber = "", country = "", timeZone = "", currencyCode = "";
    public static String cloverMerchantId = "";

    /**
     * The body is empty, so this call resets none of the fields; the group clear methods below do
     * the resetting.
     */
    public static void clearAll() {
    }

    public static String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public static void setDeviceFingerprint(String deviceFingerprint) {
        Cache.deviceFingerprint = deviceFingerprint;
    }

    public static String getDeviceStableFingerprint() {
        return deviceStableFingerprint;
    }

    public static void setDeviceStableFingerprint(String deviceStableFingerprint) {
        Cache.deviceStableFingerprint = deviceStableFingerprint;
    }

    public static String getDeviceUniqueFingerprint() {
        return deviceUniqueFingerprint;
    }

    public static void setDeviceUniqueFingerprint(String deviceUniqueFingerprint) {
        Cache.deviceUniqueFingerprint = deviceUniqueFingerprint;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        Cache.deviceId = deviceId;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String countryCode) {
        Cache.countryCode = countryCode;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        Cache.phoneNumber = phoneNumber;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        Cache.country = country;
    }

    public static String getTimeZone() {
        return timeZone;
    }

    public static void setTimeZone(String timeZone) {
        Cache.timeZone = timeZone;
    }

    public static String getCurrencyCode() {
        return currencyCode;
    }

    public static void setCurrencyCode(String currencyCode) {
        Cache.currencyCode = currencyCode;
    }

    public static String getCloverMerchantId() {
        return cloverMerchantId;
    }

    public static void setCloverMerchantId(String cloverMerchantId) {
        Cache.cloverMerchantId = cloverMerchantId;
    }

    public static void clearCountryCodeAndPhoneNumber() {
        setCountryCode("");
        setPhoneNumber("");
    }

    public static void clearCountryTimeZoneAndCurrency() {
        setCountry("");
        setTimeZone("");
        setCurrencyCode("");
    }

    public static void clearCloverMerchantId() {
        setCloverMerchantId("");
    }

    /**
     * Each argument is stored only when it is non-empty and the cached value is empty, so the
     * first non-empty value wins. For example, with countryCode already set, a later call with
     * another code leaves it unchanged while still filling an empty country. The country code goes
     * through AppUtils.getCountryCodeWithPlus before being stored. Null arguments are skipped
     * because TextUtils.isEmpty treats null as empty.
     */
    public static void setCountryCodeCountryTimeZoneCurrencyCode(String countryCode, String country, String timeZone, String currencyCode) {
        if (!TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(getCountryCode()))
            setCountryCode(AppUtils.getCountryCodeWithPlus(countryCode));
        if (!TextUtils.isEmpty(country) && TextUtils.isEmpty(getCountry()))
            setCountry(country);
        if (!TextUtils.isEmpty(timeZone) && TextUtils.isEmpty(getTimeZone()))
            setTimeZone(timeZone);
        if (!TextUtils.isEmpty(currencyCode) && TextUtils.isEmpty(getCurrencyCode()))
            setCurrencyCode(currencyCode);
    }
}

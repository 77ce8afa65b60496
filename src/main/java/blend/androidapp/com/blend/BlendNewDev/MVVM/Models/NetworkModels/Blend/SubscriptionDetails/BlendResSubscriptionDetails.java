/*
 * Carries a subscription status response read by Gson: flags, display strings, a status code and a
 * nested BlendResBarDetails object reached through bar_details. Gson fills the fields directly by
 * reflection using the SerializedName keys, so the getters and setters only expose the stored
 * values. Renaming a Java field leaves the mapping unchanged, while changing a key string changes
 * which JSON key is matched.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.SubscriptionDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResSubscriptionDetails {

    /**
     * Each boolean here is primitive, so a key that is missing or null reads as false.
     */
    @Expose
    @SerializedName("is_in_trial")
    private boolean is_in_trial;
    @Expose
    @SerializedName("trial_extended")
    private boolean trial_extended;
    /**
     * Stays null when the response has no bar_details key, so callers must check it before reading
     * its count or date.
     */
    @Expose
    @SerializedName("bar_details")
    private BlendResBarDetails bar_details;
    @Expose
    @SerializedName("should_upgrade")
    private boolean should_upgrade;
    /**
     * The name, owner display name, billing URL and trial end date are stored as sent, with no
     * parsing, so trial_end_date is text and not a date object.
     */
    @Expose
    @SerializedName("subscription_name")
    private String subscription_name;
    @Expose
    @SerializedName("billing_owner_display_name")
    private String billing_owner_display_name;
    @Expose
    @SerializedName("is_billing_owner")
    private boolean is_billing_owner;
    @Expose
    @SerializedName("billing_url")
    private String billing_url;
    @Expose
    @SerializedName("trial_end_date")
    private String trial_end_date;
    /**
     * Held as a plain int whose values this class does not interpret; an absent key gives 0, the
     * same as an explicit 0.
     */
    @Expose
    @SerializedName("subscription_status")
    private int subscription_status;

    public int getSubscription_status() {
        return subscription_status;
    }

    public void setSubscription_status(int subscription_status) {
        this.subscription_status = subscription_status;
    }

    public String getTrial_end_date() {
        return trial_end_date;
    }

    public void setTrial_end_date(String trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    public String getBilling_url() {
        return billing_url;
    }

    public void setBilling_url(String billing_url) {
        this.billing_url = billing_url;
    }

    public boolean isIs_billing_owner() {
        return is_billing_owner;
    }

    public void setIs_billing_owner(boolean is_billing_owner) {
        this.is_billing_owner = is_billing_owner;
    }

    public String getBilling_owner_display_name() {
        return billing_owner_display_name;
    }

    public void setBilling_owner_display_name(String billing_owner_display_name) {
        this.billing_owner_display_name = billing_owner_display_name;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public boolean isShould_upgrade() {
        return should_upgrade;
    }

    public void setShould_upgrade(boolean should_upgrade) {
        this.should_upgrade = should_upgrade;
    }

    public BlendResBarDetails getBar_details() {
        return bar_details;
    }

    public void setBar_details(BlendResBarDetails bar_details) {
        this.bar_details = bar_details;
    }

    public boolean isIs_in_trial() {
        return is_in_trial;
    }

    public void setIs_in_trial(boolean is_in_trial) {
        this.is_in_trial = is_in_trial;
    }

    public boolean isTrial_extended() {
        return trial_extended;
    }

    public void setTrial_extended(boolean trial_extended) {
        this.trial_extended = trial_extended;
    }
}

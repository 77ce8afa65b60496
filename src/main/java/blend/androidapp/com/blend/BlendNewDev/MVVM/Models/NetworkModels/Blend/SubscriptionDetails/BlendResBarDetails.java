/*
 * Holds a nested JSON object from a subscription response, which Gson maps field by field through
 * the SerializedName keys.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.SubscriptionDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResBarDetails {
    /**
     * This is a primitive long, so a missing or null key leaves 0, and an absent count reads the
     * same as zero.
     */
    @Expose
    @SerializedName("published_schedules_count")
    private long published_schedules_count;
    @Expose
    @SerializedName("created_date")
    private String created_date;

    public long getPublished_schedules_count() {
        return published_schedules_count;
    }

    public void setPublished_schedules_count(long published_schedules_count) {
        this.published_schedules_count = published_schedules_count;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}

/*
 * Response body holding the BlendResDayShiftEntry items that Gson parses from the JSON array under
 * the key entries.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResManualAssignment extends BaseEntry {

    /**
     * Null when the response has no entries key, so check it before iterating.
     */
    @SerializedName("entries")
    @Expose
    private List<BlendResDayShiftEntry> entries;

    public List<BlendResDayShiftEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<BlendResDayShiftEntry> entries) {
        this.entries = entries;
    }
}

/*
 * Gson response model holding the latest version number for each platform plus a server message,
 * along with whatever BaseEntry itself carries. Only fields marked @Expose take part when the Gson
 * instance excludes fields without that annotation. The setters let code or tests fill an instance
 * directly, without parsing.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResApp extends BaseEntry {
    /**
     * Stored as a primitive long, so a response missing this key leaves it at 0, not null.
     */
    @Expose
    @SerializedName("latest_version_ios")
    private long latest_version_ios;

    @Expose
    @SerializedName("latest_version_android")
    private long latest_version_android;

    /**
     * Null when the response has no message key.
     */
    @Expose
    @SerializedName("message")
    private String message;

    public long getLatest_version_ios() {
        return latest_version_ios;
    }

    public void setLatest_version_ios(long latest_version_ios) {
        this.latest_version_ios = latest_version_ios;
    }

    public long getLatest_version_android() {
        return latest_version_android;
    }

    public void setLatest_version_android(long latest_version_android) {
        this.latest_version_android = latest_version_android;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

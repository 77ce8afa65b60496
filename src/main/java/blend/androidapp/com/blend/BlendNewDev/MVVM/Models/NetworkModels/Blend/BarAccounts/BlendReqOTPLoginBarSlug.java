/*
 * Login request that adds a bar slug name to the fields BlendReqOTPLogin already carries.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqOTPLoginBarSlug extends BlendReqOTPLogin {

    @Expose
    @SerializedName("bar_slug_name")
    private String bar_slug_name;

    public BlendReqOTPLoginBarSlug() {
        super();
    }

    /**
     * Passes the credentials and device type up to BlendReqOTPLogin, then stores the slug, which
     * is serialized under bar_slug_name.
     */
    public BlendReqOTPLoginBarSlug(String username, String user_password, String device_type, String bar_slug_name) {
        super(username, user_password, device_type);
        this.bar_slug_name = bar_slug_name;
    }

    public String getBar_slug_name() {
        return bar_slug_name;
    }

    public void setBar_slug_name(String bar_slug_name) {
        this.bar_slug_name = bar_slug_name;
    }
}

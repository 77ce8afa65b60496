package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Switches the signed-in user to the demo bar (true) or back to the real one (false).
 */
public class BlendReqDemoAccount {
    @Expose
    @SerializedName("is_demo")
    private boolean is_demo;

    public BlendReqDemoAccount() {
    }

    public BlendReqDemoAccount(boolean is_demo) {
        this.is_demo = is_demo;
    }

    public boolean isDemo() {
        return is_demo;
    }

    public void setDemo(boolean is_demo) {
        this.is_demo = is_demo;
    }
}

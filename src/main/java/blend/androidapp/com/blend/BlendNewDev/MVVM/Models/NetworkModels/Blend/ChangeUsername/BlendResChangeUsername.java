package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to both change-username steps; detail is the server's message.
 */
public class BlendResChangeUsername {
    @Expose
    @SerializedName("detail")
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}

/*
 * Response to an invitation resend, filled by Gson from JSON. It reports whether an invitation was
 * sent and holds a wait value for the next one.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResResendInvitation {
    @SerializedName("time_until_next_invitation")
    @Expose
    private Long time_until_next_invitation;
    /**
     * This is a primitive boolean, so a reply without the sent key reads as false. A missing
     * time_until_next_invitation stays null instead.
     */
    @SerializedName("sent")
    @Expose
    private boolean sent;

    public Long getTime_until_next_invitation() {
        return time_until_next_invitation;
    }

    public void setTime_until_next_invitation(Long time_until_next_invitation) {
        this.time_until_next_invitation = time_until_next_invitation;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}

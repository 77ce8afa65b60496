/*
 * Carries a single id as the JSON body {"id": ...}. The no-argument constructor lets Gson build
 * the object, and the other constructor sets the id at creation.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sends an employee's invitation again; the id is the employee's.
 */
public class BlendReqResendInvitation {
    @SerializedName("id")
    @Expose
    private Long id;

    public BlendReqResendInvitation() {
    }

    public BlendReqResendInvitation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

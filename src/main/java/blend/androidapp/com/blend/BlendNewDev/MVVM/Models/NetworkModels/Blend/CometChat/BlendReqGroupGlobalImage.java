/*
 * Group request body that adds an image string to the fields BlendReqGroupGlobal holds.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqGroupGlobalImage extends BlendReqGroupGlobal {

    @Expose
    @SerializedName("image")
    private String image;

    public BlendReqGroupGlobalImage() {
        super();
    }

    /**
     * Forwards id, name, type, uid, isNew and the member and owner id lists unchanged to
     * BlendReqGroupGlobal, then stores image.
     */
    public BlendReqGroupGlobalImage(long id, String name, int type, String uid, boolean isNew, List<Long> members, List<Long> owners, String image) {
        super(id, name, type, uid, isNew, members, owners) ;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

/*
 * Group response that adds member and owner lists, each made of BlendResProfile objects, to the
 * fields of BlendResGroup.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResGroupGlobal extends BlendResGroup {

    /**
     * Null when the members key is absent, and likewise for owners below.
     */
    @Expose
    @SerializedName("members")
    private List<BlendResProfile> members;

    @Expose
    @SerializedName("owners")
    private List<BlendResProfile> owners;

    public List<BlendResProfile> getMembers() {
        return members;
    }

    public void setMembers(List<BlendResProfile> members) {
        this.members = members;
    }

    public List<BlendResProfile> getOwners() {
        return owners;
    }

    public void setOwners(List<BlendResProfile> owners) {
        this.owners = owners;
    }
}

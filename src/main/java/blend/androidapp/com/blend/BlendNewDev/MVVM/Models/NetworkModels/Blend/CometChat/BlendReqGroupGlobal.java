package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Create, update, join or leave request for a global chat group. Members and owners are profile
 * ids, as in BlendResGroupGlobal.
 */
public class BlendReqGroupGlobal extends BlendReqGroup {
    @Expose
    @SerializedName("members")
    private List<Long> members;

    @Expose
    @SerializedName("owners")
    private List<Long> owners;

    public BlendReqGroupGlobal() {
        super();
    }

    /**
     * Join and leave name only the group.
     */
    public BlendReqGroupGlobal(long id) {
        super(id);
    }

    public BlendReqGroupGlobal(long id, String name, int type, String password, boolean isNew, List<Long> members, List<Long> owners) {
        super(id, name, type, password, isNew);
        this.members = members;
        this.owners = owners;
    }

    public List<Long> getMembers() {
        return members;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }

    public List<Long> getOwners() {
        return owners;
    }

    public void setOwners(List<Long> owners) {
        this.owners = owners;
    }
}

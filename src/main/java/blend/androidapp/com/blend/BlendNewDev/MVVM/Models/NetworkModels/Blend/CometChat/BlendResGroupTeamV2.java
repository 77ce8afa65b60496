package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A team group as the conversations v2 reply sends it: members and owners come as employee ids
 * only, and the bar is filled in by the caller from the enclosing conversation when the reply
 * leaves it out.
 */
public class BlendResGroupTeamV2 extends BlendResGroup {
    @Expose
    @SerializedName("employees")
    private List<Long> employees;

    @Expose
    @SerializedName("owners")
    private List<Long> owners;

    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    public List<Long> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Long> employees) {
        this.employees = employees;
    }

    public List<Long> getOwners() {
        return owners;
    }

    public void setOwners(List<Long> owners) {
        this.owners = owners;
    }

    public BlendResBar getBar() {
        return bar;
    }

    public void setBar(BlendResBar bar) {
        this.bar = bar;
    }
}

/*
 * Group response that, beyond BlendResGroup's fields, lists employees and owners as
 * BlendResEmployee records and names the bar. Unlike BlendResGroupGlobal, its members are full
 * employee records with role, bar and vacation data, not bare profiles.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResGroupTeam extends BlendResGroup {

    /**
     * Null rather than empty when the employees key is absent.
     */
    @Expose
    @SerializedName("employees")
    private List<BlendResEmployee> employees;

    @Expose
    @SerializedName("owners")
    private List<BlendResEmployee> owners;

    /**
     * Null when the response carries no bar object.
     */
    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    public List<BlendResEmployee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<BlendResEmployee> employees) {
        this.employees = employees;
    }

    public List<BlendResEmployee> getOwners() {
        return owners;
    }

    public void setOwners(List<BlendResEmployee> owners) {
        this.owners = owners;
    }

    public BlendResBar getBar() {
        return bar;
    }

    public void setBar(BlendResBar bar) {
        this.bar = bar;
    }
}

/*
 * Request body for a team chat group that adds the employee and owner id lists to the fields
 * BlendReqGroup holds; Gson writes them under the JSON keys employees and owners.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Create or update request for a team chat group. Employees and owners are employee ids, as in
 * BlendResGroupTeam.
 */
public class BlendReqGroupTeam extends BlendReqGroup {
    @Expose
    @SerializedName("employees")
    private List<Long> employees;

    @Expose
    @SerializedName("owners")
    private List<Long> owners;

    public BlendReqGroupTeam() {
        super();
    }

    /**
     * Only the id reaches the superclass; employees and owners stay null.
     */
    public BlendReqGroupTeam(long id) {
        super(id);
    }

    /**
     * The two lists are stored as passed, not copied, so later edits to them change this request.
     */
    public BlendReqGroupTeam(long id, String name, int type, String password, boolean isNew, List<Long> employees, List<Long> owners) {
        super(id, name, type, password, isNew);
        this.employees = employees;
        this.owners = owners;
    }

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
}

/*
 * Gson model of a role's id and name. The app can also build one itself through the two-argument
 * constructor.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A role of the bar (such as bartender), as Role reads it.
 */
public class BlendRole extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Creates an empty role whose id and name stay null until the setters run.
     */
    public BlendRole() {
    }

    /**
     * Stores the values as given, including null.
     */
    public BlendRole(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

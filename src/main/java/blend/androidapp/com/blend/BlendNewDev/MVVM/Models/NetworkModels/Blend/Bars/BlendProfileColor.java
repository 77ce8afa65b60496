/*
 * Gson model of an id and a colour given as a hex string.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The colour an employee is shown in, as nested under "profile_color".
 */
public class BlendProfileColor extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * e.g. "#FF8800".
     */
    @SerializedName("hex_code")
    @Expose
    private String hexCode;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returned as raw, unchecked text. A caller that parses it into a colour int must handle null
     * or a malformed value.
     */
    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }
}

/*
 * Request body that pairs an employee id with a color id. Gson writes each field under the key
 * named in its SerializedName annotation, so renaming a Java field does not change the JSON key.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileColor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqProfileColor {
    @SerializedName("employee_id")
    @Expose
    private Long employee_id;
    @SerializedName("color_id")
    @Expose
    private Long color_id;

    /**
     * Both ids are boxed Long, so either may be null. Under Gson's default settings a null field
     * is left out of the JSON instead of being sent as null.
     */
    public BlendReqProfileColor(Long employee_id, Long color_id) {
        this.employee_id = employee_id;
        this.color_id = color_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Long getColor_id() {
        return color_id;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }
}

package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bar the user has an account at. The slug goes in the bar-slug-name header to act in that
 * bar.
 */
public class BlendResBarAccounts {
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * URL of the bar's logo, or null.
     */
    @Expose
    @SerializedName("logo")
    private String logo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

package net.obdanor.template.database;

import net.obdanor.template.application.CocoonApplication;
import org.json.JSONObject;

/**
 * Entity mapped to table "ENTITY_REFERRER_COMPANY".
 * The company that referred a bar to the app; a bar links to it through referrerCompanyId.
 */
public class EntityReferrerCompany {

    private Long id;
    private String name;
    private String slug;

    public EntityReferrerCompany() {
    }

    public EntityReferrerCompany(Long id, String name, String slug) {
        this.id = id;
        this.name = name;
        this.slug = slug;
    }

    /**
     * Parses a referrer company and saves it, replacing any stored row with the same id.
     */
    public EntityReferrerCompany(JSONObject jsonObject) {
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.isNull("name") ? null : jsonObject.optString("name");
        this.slug = jsonObject.isNull("slug") ? null : jsonObject.optString("slug");
        CocoonApplication.getInstance().getDaoSession().getEntityReferrerCompanyDao().insertOrReplace(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

}

/*
 * Plain data holder for one bar account row, with id, slug, name and logo each mirroring one
 * column. EntityUserBarAccountDao fills it from a cursor and reads it back through the getters
 * when writing. The class performs no checks, and every field may be null.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_USER_BAR_ACCOUNT".
 * One of the bar accounts the logged-in user can switch to.
 */
public class EntityUserBarAccount {

    private Long id;
    private String slug;
    private String name;
    private String logo;

    public EntityUserBarAccount() {
    }

    public EntityUserBarAccount(Long id, String slug, String name, String logo) {
        this.id = id;
        this.slug = slug;
        this.name = name;
        this.logo = logo;
    }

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

/*
 * Holds the values of one ENTITY_BAR_DETAILS row, which EntityBarDetailsDao fills and reads; it
 * keeps no session and has no relations.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_BAR_DETAILS".
 * Facts about the bar that the subscription screens show.
 */
public class EntityBarDetails {

    /**
     * Null until the first insert, when EntityBarDetailsDao.updateKeyAfterInsert stores the row id
     * SQLite picked.
     */
    private Long id;
    /**
     * Kept as text as stored in the TEXT column; no date parsing happens here.
     */
    private String created_date;
    private long published_schedules_count;

    public EntityBarDetails() {
    }

    public EntityBarDetails(Long id, String created_date, long published_schedules_count) {
        this.id = id;
        this.created_date = created_date;
        this.published_schedules_count = published_schedules_count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public long getPublished_schedules_count() {
        return published_schedules_count;
    }

    public void setPublished_schedules_count(long published_schedules_count) {
        this.published_schedules_count = published_schedules_count;
    }

}

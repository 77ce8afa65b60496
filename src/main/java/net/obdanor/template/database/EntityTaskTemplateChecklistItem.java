/*
 * Plain data holder for one checklist item row, where each field mirrors one column.
 * EntityTaskTemplateChecklistItemDao fills it from a cursor, through the full constructor or the
 * setters, and reads it back through the getters when binding an insert or update. The class runs
 * no checks and holds no references to other objects, only the task_template_id number.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM".
 * One checklist item of a task template.
 */
public class EntityTaskTemplateChecklistItem {

    /**
     * Null means the item is not stored yet; after an insert the DAO writes the row id SQLite
     * assigned back through setId.
     */
    private Long id;
    private String description;
    private int type;
    private int order;
    /**
     * Each timestamp is kept twice, as text and as a millisecond count, and the class never
     * derives one from the other, so both are set separately.
     */
    private String created_date;
    private String last_update;
    private long created_date_msec;
    private long last_update_msec;
    /**
     * Number of the owning template; the DAO's checklist query selects items by equality on this
     * value.
     */
    private Long task_template_id;

    /**
     * Leaves the int and long fields at 0 and the object fields null until they are set.
     */
    public EntityTaskTemplateChecklistItem() {
    }

    public EntityTaskTemplateChecklistItem(Long id, String description, int type, int order, String created_date, String last_update, long created_date_msec, long last_update_msec, Long task_template_id) {
        this.id = id;
        this.description = description;
        this.type = type;
        this.order = order;
        this.created_date = created_date;
        this.last_update = last_update;
        this.created_date_msec = created_date_msec;
        this.last_update_msec = last_update_msec;
        this.task_template_id = task_template_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public long getCreated_date_msec() {
        return created_date_msec;
    }

    public void setCreated_date_msec(long created_date_msec) {
        this.created_date_msec = created_date_msec;
    }

    public long getLast_update_msec() {
        return last_update_msec;
    }

    public void setLast_update_msec(long last_update_msec) {
        this.last_update_msec = last_update_msec;
    }

    public Long getTask_template_id() {
        return task_template_id;
    }

    public void setTask_template_id(Long task_template_id) {
        this.task_template_id = task_template_id;
    }

}

/*
 * Holds one checklist item row of a task as a plain object with no session, relations or lazy
 * loading; EntityTaskChecklistItemDao maps its fields to columns and sets its id after insert.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_TASK_CHECKLIST_ITEM".
 * One checklist item of a task.
 */
public class EntityTaskChecklistItem {

    /**
     * Null until the item is inserted, when the DAO writes the new row id back here.
     */
    private Long id;
    private String description;
    private int type;
    /**
     * Sequence value stored in a column named ORDER; the DAO quotes column names, which lets this
     * SQL keyword be used.
     */
    private int order;
    private String image_evidence;
    /**
     * Stored as INTEGER 1 or 0 by the DAO and read back as true for any non-zero value.
     */
    private boolean mark_completed;
    private String note;
    /**
     * Nullable number; the DAO binds it only when set, so null is stored as SQL NULL.
     */
    private Long completed_by;
    private String completed_at_datetime;
    private Long completed_at_datetime_msec;
    /**
     * Links the item to its task: EntityTask.getCheckListItems loads the items whose TASK_ID
     * equals the task's id, so changing this moves the item to another task's list once that list
     * is reset.
     */
    private Long task_id;

    public EntityTaskChecklistItem() {
    }

    public EntityTaskChecklistItem(Long id, String description, int type, int order, String image_evidence, boolean mark_completed, String note, Long completed_by, String completed_at_datetime, Long completed_at_datetime_msec, Long task_id) {
        this.id = id;
        this.description = description;
        this.type = type;
        this.order = order;
        this.image_evidence = image_evidence;
        this.mark_completed = mark_completed;
        this.note = note;
        this.completed_by = completed_by;
        this.completed_at_datetime = completed_at_datetime;
        this.completed_at_datetime_msec = completed_at_datetime_msec;
        this.task_id = task_id;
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

    public String getImage_evidence() {
        return image_evidence;
    }

    public void setImage_evidence(String image_evidence) {
        this.image_evidence = image_evidence;
    }

    public boolean getMark_completed() {
        return mark_completed;
    }

    public void setMark_completed(boolean mark_completed) {
        this.mark_completed = mark_completed;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCompleted_by() {
        return completed_by;
    }

    public void setCompleted_by(Long completed_by) {
        this.completed_by = completed_by;
    }

    public String getCompleted_at_datetime() {
        return completed_at_datetime;
    }

    public void setCompleted_at_datetime(String completed_at_datetime) {
        this.completed_at_datetime = completed_at_datetime;
    }

    public Long getCompleted_at_datetime_msec() {
        return completed_at_datetime_msec;
    }

    public void setCompleted_at_datetime_msec(Long completed_at_datetime_msec) {
        this.completed_at_datetime_msec = completed_at_datetime_msec;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

}
